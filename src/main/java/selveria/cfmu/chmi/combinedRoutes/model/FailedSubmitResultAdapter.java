/*
 * SubmitResult used when a submission failed. succeeded and isFile are false and every detail
 * getter returns null. The only content is the route comments, built from the message given to the
 * constructor.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.atfcm.IFPSError;

import org.apache.commons.lang.StringUtils;

public class FailedSubmitResultAdapter implements SubmitResult {

    private String comment;

    public FailedSubmitResultAdapter(String comment) {
        this.comment = comment;
    }

    public boolean succeeded() {
        return false;
    }

    public boolean isFile() {
        return false;
    }

    public String getArcId() {
        return null;
    }

    public String getAdep() {
        return null;
    }

    public String getAdes() {
        return null;
    }

    public String getIobd() {
        return null;
    }

    public String getIobt() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getRouteId() {
        return null;
    }

    public String getTot() {
        return null;
    }

    public String getRouteLength() {
        return null;
    }

    public String getMostPenalisingRegulation() {
        return null;
    }

    public String getDelay() {
        return null;
    }

    public String getEet() {
        return null;
    }

    public String getExceptionalCondition() {
        return null;
    }

    public String[] getOverloadedTVs() {
        return null;
    }

    public String getIfpsMessage() {
        return null;
    }

    public IFPSError[] getIfpsErrors() {
        return null;
    }

    public String getSlotComment() {
        return null;
    }

    /**
     * Always starts with the fixed not-filed sentence, then appends the stored comment unless
     * StringUtils.isEmpty says it is null or empty. For example, a null comment gives one line,
     * and "Timeout" gives two lines with the fixed sentence first.
     */
    public String[] getRouteComments() {
        final String NOT_FILED = "Your Flight was not filed.";
        if (StringUtils.isEmpty(comment)) {
            return new String[]{NOT_FILED};
        } else {
            return new String[]{NOT_FILED, comment};
        }
    }
}
