package selveria.cfmu.chmi.view.treetable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static selveria.cfmu.chmi.desktop.ModalDialogDriver.find;

import selveria.cfmu.chmi.view.treetable.test.TestTreeTable;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class TreeTableTableTest {

    @Test
    void clickOnTheHandleOfN2ShowsItsThreeChildRows() throws Exception {
        // MouseEvent is set up here, before any window shows: its set-up takes the toolkit lock, and the
        // toolkit thread waits for it while holding that lock when the pointer enters a new window.
        Class.forName(MouseEvent.class.getName());
        SwingUtilities.invokeAndWait(() -> {
            TestTreeTable demo = new TestTreeTable();
            demo.setVisible(true);
            try {
                TreeTableTable<?> table = find(demo.getContentPane(), TreeTableTable.class);
                // Sixteen rows are visible before the click, and row 1 is N2.
                assertEquals(16, table.getRowCount());
                assertEquals("N2", table.getValueAt(1, 0));

                Rectangle cell = table.getCellRect(1, 0, false);
                // The press lands 2 pixels inside the left edge of N2's first cell, where the
                // handle is. dispatchEvent handles it on this thread, so the row count has changed
                // by the next line.
                table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK,
                        cell.x + 2, cell.y + 2, 1, false, MouseEvent.BUTTON1));

                // N13 shares N2's children but stays collapsed.
                assertEquals(19, table.getRowCount());
                assertEquals("FPL", table.getValueAt(2, 0));
                assertEquals("IFPS errors", table.getValueAt(3, 0));
                assertEquals("ETFMS Message", table.getValueAt(4, 0));
                assertEquals("N3", table.getValueAt(5, 0));
                // Row 3 is a child row, so it is not top level.
                assertFalse(((AbstractTreeTableModel<?>) table.getModel()).isTopLevel(3));
            } finally {
                demo.dispose();
            }
        });
    }
}
