package selveria.cfmu.chmi.model.flight;

import selveria.cfmu.cua.domain.flight.shared.DefaultAircraftTypeChoice;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Names a default aircraft type, the performance category used to compute a profile when the
 * flight's own aircraft type is unknown: the code followed by what it stands for, for example
 * "TPPP - turboprop".
 */
public class DefaultAircraftTypeFormat extends Format {

    private static final long serialVersionUID = 5012719480366190452L;

    public static final DefaultAircraftTypeFormat DefaultAircraftTypeFormat = new DefaultAircraftTypeFormat();

    private static String getText(DefaultAircraftTypeChoice choice) {
        switch (choice) {
        case SEEE:
            return "SEEE - single engine";
        case MEEE:
            return "MEEE - multi engine";
        case TPPP:
            return "TPPP - turboprop";
        case TJJJD:
            return "TJJJD - turbojet";
        case NONE:
            return "None";
        case NOTDEFINED:
            return "Not defined";
        default:
            // A choice without a text of its own shows its constant name, which parseObject then
            // reads back the same way.
            return choice.name();
        }
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        // Anything but a DefaultAircraftTypeChoice fails the cast, and a null obj fails in the
        // switch of getText.
        return toAppendTo.append(getText((DefaultAircraftTypeChoice) obj));
    }

    /**
     * Reads back a text written by format.
     */
    @Override
    public Object parseObject(String source, ParsePosition pos) {
        for (DefaultAircraftTypeChoice choice : DefaultAircraftTypeChoice.values()) {
            String text = getText(choice);
            // The first choice in declaration order whose text starts at the parse position wins,
            // and the position then moves just past that text.
            if (source.startsWith(text, pos.getIndex())) {
                pos.setIndex(pos.getIndex() + text.length());
                return choice;
            }
        }
        // When no text matches, the index stays where it was and the error index marks the
        // failure, as callers of Format.parseObject expect.
        pos.setErrorIndex(pos.getIndex());
        return null;
    }
}
