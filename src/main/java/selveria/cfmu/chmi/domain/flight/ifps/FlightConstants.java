package selveria.cfmu.chmi.domain.flight.ifps;

import selveria.cfmu.cua.domain.flight.ifps.FlightPlanFormat;
import selveria.cfmu.cua.domain.flight.ifps.MessageErrorFlag;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Display formats of IFPS flight plan values.
 */
public final class FlightConstants {

    private FlightConstants() {
    }

    /**
     * Names a flight plan format: "ADEXP", "ICAO" or "None".
     */
    public static final Format FlightPlanFormatFormat = new ConstantFormat<FlightPlanFormat>(FlightPlanFormat.values()) {
        private static final long serialVersionUID = 2473409106287935815L;

        @Override
        protected String getText(FlightPlanFormat format) {
            switch (format) {
            case ADEXPMESSAGE:
                return "ADEXP";
            case ICAOMESSAGE:
                return "ICAO";
            case NONE:
                return "None";
            default:
                return format.name();
            }
        }
    };

    /**
     * Names an error flag by the IFP indicator it puts in the message, for example "IFP/ERRLEVEL".
     */
    public static final Format FlightPlanErrorFlagTitleFormat = new ConstantFormat<MessageErrorFlag>(MessageErrorFlag.values()) {
        private static final long serialVersionUID = -3861145200460431457L;

        @Override
        protected String getText(MessageErrorFlag flag) {
            return "IFP/" + flag.name();
        }
    };

    /**
     * Says what setting an error flag does.
     */
    public static final Format FlightPlanErrorFlagDetailFormat = new ConstantFormat<MessageErrorFlag>(MessageErrorFlag.values()) {
        private static final long serialVersionUID = 6907316474003251339L;

        @Override
        protected String getText(MessageErrorFlag flag) {
            return "Adds the indicator IFP/" + flag.name() + " to field 18 of the message";
        }
    };

    /**
     * Writes each of a fixed set of constants as its own text and reads the text back.
     */
    private abstract static class ConstantFormat<T> extends Format {
        private static final long serialVersionUID = -1504623806652003520L;

        /**
         * values() returns a new array each call, so no other code holds this one.
         */
        private final T[] constants;

        ConstantFormat(T[] constants) {
            this.constants = constants;
        }

        protected abstract String getText(T constant);

        @SuppressWarnings("unchecked")
        @Override
        public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
            // An object of another type throws ClassCastException.
            return toAppendTo.append(getText((T) obj));
        }

        @Override
        public Object parseObject(String source, ParsePosition pos) {
            // Constants are tried in declaration order and the first whose text starts at the
            // index wins. A text that is a prefix of a later one, like "IFP/A" before "IFP/AB",
            // would hide it. Only the matched text is consumed.
            for (T constant : constants) {
                String text = getText(constant);
                if (source.startsWith(text, pos.getIndex())) {
                    pos.setIndex(pos.getIndex() + text.length());
                    return constant;
                }
            }
            // On failure the index is left unchanged and null returned, as Format requires.
            pos.setErrorIndex(pos.getIndex());
            return null;
        }
    }
}
