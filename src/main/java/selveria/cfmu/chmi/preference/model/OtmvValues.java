/*
 * Holds the four results of an OTMV analysis as mutable fields with plain getters and setters;
 * toString joins them into one labelled line.
 */
package selveria.cfmu.chmi.preference.model;

/**
 * Helper class embodying the values output by an OTMV analysis.
 * 
 *
 */
public class OtmvValues {

    /**
     * Each field is an Integer rather than an int, so it starts as null until its setter is
     * called, and toString then prints "null" for it.
     */
    private Integer peakOtmv;

    private Integer sustainedOtmv;

    private Integer highOtmvOccurrence;

    private Integer highOtmvElapse;

    public Integer getPeakOtmv() {
        return peakOtmv;
    }

    public void setPeakOtmv(Integer peakOtmv) {
        this.peakOtmv = peakOtmv;
    }

    public Integer getSustainedOtmv() {
        return sustainedOtmv;
    }

    public void setSustainedOtmv(Integer sustainedOtmv) {
        this.sustainedOtmv = sustainedOtmv;
    }

    public Integer getHighOtmvOccurrence() {
        return highOtmvOccurrence;
    }

    public void setHighOtmvOccurrence(Integer highOtmvOccurrence) {
        this.highOtmvOccurrence = highOtmvOccurrence;
    }

    public Integer getHighOtmvElapse() {
        return highOtmvElapse;
    }

    public void setHighOtmvElapse(Integer highOtmvElapse) {
        this.highOtmvElapse = highOtmvElapse;
    }

    @Override
    public String toString() {
        return "Peak OTMV = " + peakOtmv + ", Sustained OTMV = " + sustainedOtmv + ", High OTMV Occurrence = "
                + highOtmvOccurrence + ", High OTMV Elapse = " + highOtmvElapse;
    }
}
