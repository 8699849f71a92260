/*
 * Builds a tab component for a JTabbedPane: a label followed by either an add button or a close
 * button, chosen by the add flag. The label text is worked out on every getText call from the
 * header's current index in the pane, so the numbering follows tabs as they are inserted or
 * removed. Callers react to the button through addActionListener.
 */
package selveria.cfmu.chmi.combinedRoutes.view.impl;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabHeader extends JPanel {

    private static final long serialVersionUID = 8915288165848219648L;
    private JButton button;

    public TabHeader(final JTabbedPane tabbedPane, final boolean add) {
        super(new FlowLayout(FlowLayout.LEFT, 0, 0));
        setOpaque(false);

        final JLabel label = new JLabel() {

            private static final long serialVersionUID = 3313752171673894891L;

            @Override
            public String getText() {
                if (add) {
                    return "";
                } else {
                    // A close header shows its 1-based position, so index 2 gives "...3". Until
                    // the header is installed as a tab component, indexOfTabComponent returns -1
                    // and the text is null.
                    final int i = tabbedPane.indexOfTabComponent(TabHeader.this);
                    if (i != -1) {
                        return "..." + (i + 1);
                    }
                }
                return null;
            }
        };

        add(label);

        label.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));
        this.button = add ? new AddButton() : new CloseButton();
        add(button);

        setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 0));
    }

    /**
     * Forwards to whichever button the constructor created; the label produces no events.
     */
    public void addActionListener(final ActionListener actionListener) {
        button.addActionListener(actionListener);
    }
}
