package selveria.cfmu.chmi.view.timecombo;

import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the times of a {@link TimeComboBox} list as HH:mm, e.g. "09:20", the form its editor
 * writes them in.
 */
public class TimeComboBoxRenderer extends DefaultListCellRenderer {

    private static final long serialVersionUID = -6218771925213376702L;

    private final TimeHHMMFormat format = new TimeHHMMFormat("HH:mm");

    @Override
    public Component getListCellRendererComponent(final JList<?> list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        // Values that are not times are passed on as they are; the default renderer shows their
        // text, and null as empty text.
        final Object text = value instanceof TimeHHMM ? format.format(value) : value;
        return super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
    }
}
