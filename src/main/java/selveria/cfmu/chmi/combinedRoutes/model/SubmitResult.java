/*
 * Result of a submission: a success flag, whether it is a file, identifying strings and times,
 * delay and regulation data, overloaded TV ids, the IFPS message and errors, and comments.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.cua.domain.atfcm.IFPSError;

public interface SubmitResult {
    boolean succeeded();

    boolean isFile();

    String getArcId();

    String getAdep();

    String getAdes();

    String getIobd();

    String getIobt();

    String getRouteId();

    String getTitle();

    String getTot();

    String getRouteLength();

    String getMostPenalisingRegulation();

    String getDelay();

    String getEet();

    String getExceptionalCondition();

    String[] getOverloadedTVs();

    String getIfpsMessage();

    IFPSError[] getIfpsErrors();

    String getSlotComment();

    String[] getRouteComments();
}
