package selveria.cfmu.chmi.view;

import java.awt.Component;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * A makeshift solution to ensure the preferred width of one column matches the max possible
 * (whatever the data) while the other columns fill the remaining width.<br>
 * <br>To apply this hack, specify the column in the constructor. This can be any column from 0 .. n.<br>
 * The width of the scroll pane is monitored as well as the table model.
 * <br>On changes, the optimum width is calculated. The width of the column is set. The preferred width, min and max
 * are all set to the optimum.
 * <br>The {@link DataSource} provides the text shown in that column for each row.
 *
 */
public class TableColumnResizeHack {

    private JTable table;
    private int widthOffset;
    private DataSource dataSource;
    private Component scrollViewPort;
    private int colWidth;
    private TableColumn errorTxtCol;

    /**
     * @param table the table to apply the hack on
     * @param widthOffset the amount to leave for the other colums
     * @param errorColumnIndex the column index to apply this second column hack on
     * @param source provides the text of the resized column for each row
     */
    public TableColumnResizeHack (JTable table, int widthOffset, int errorColumnIndex, DataSource source) {
        this.table = table;
        this.widthOffset = widthOffset;
        this.dataSource = source;
        // The parent is read only once, so the table must already be inside its viewport when this
        // is built. A null parent fails when the listener is registered below.
        this.scrollViewPort = table.getParent();

        errorTxtCol = table.getColumnModel().getColumn(errorColumnIndex);
        // The user cannot drag this column; only resize changes its width.
        errorTxtCol.setResizable(false);

        table.getModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Recomputed on every model change, adding 8 pixels of padding. Example: a widest
                // text of 120 px gives colWidth 128.
                colWidth = getWidthWidest2ndCol() + 8;
                resize();
            }
        });

        scrollViewPort.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                resize();
            }
        });
    }

    private void resize () {

        // Example: a 600 px viewport with offset 200 gives 400. A colWidth of 128 yields 400,
        // while a colWidth of 450 yields 450, wider than the space left.
        int viewW = scrollViewPort.getSize().width - widthOffset;

        /* the max width is the maximum between the scrollpane part available or the largest possible error message */
        int newW = colWidth < viewW ? viewW : colWidth;

        // Min, max and preferred are all equal, so the column stays at exactly this width.
        this.errorTxtCol.setMinWidth (newW);
        this.errorTxtCol.setMaxWidth(newW);
        this.errorTxtCol.setPreferredWidth(newW);
        this.table.invalidate();
    }

    /**
     * Measures each row's text with the table font on an offscreen image. An empty table gives 0.
     * Until the first model change colWidth stays 0, so the column just fills the space left.
     */
    private int getWidthWidest2ndCol() {
        // create a dummy BufferedImage from which we can get the graphics context
        Image dummy = new BufferedImage(1, 1, BufferedImage.TYPE_3BYTE_BGR);
        int w = 0;

        for (int i=0; i<table.getRowCount(); i++) {
            String txt = dataSource.getData(i);
            int w1 = dummy.getGraphics().getFontMetrics(table.getFont()).stringWidth(txt);
            if (w1 > w) w = w1;
        }
        return w;
    }

    public interface DataSource {
        String getData (int index);
    }
}
