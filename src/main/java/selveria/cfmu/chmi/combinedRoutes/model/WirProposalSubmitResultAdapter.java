/*
 * Presents a successful reroute submission as SubmitResult display text. Most values are read from
 * the WirProposal on each call, while arcId, iobd, iobt, the timestamp and the file flag come from
 * the constructor. Optional numbers are tested through the proposal's isXxxNull checks, so an
 * unset value yields null rather than a formatted zero. The file flag drives both isFile and the
 * closing route comments. The three formatters are static and shared by every instance.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.format.StdRouteIdFormat;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.WirProposal;
import selveria.cfmu.cua.domain.atfcm.XdcInfo;

import java.text.Format;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class WirProposalSubmitResultAdapter implements SubmitResult {
    private final WirProposal wirProposal;
    private final String arcId;
    private final String iobd;
    private final String iobt;
    private final DateTime timestamp;
    private final boolean file;

    /**
     * The title timestamp is shown with the dd-HH:mm pattern and the new time in getTot with
     * HH:mm.
     */
    private static final DateTimeFormat DATE_TIME_FORMAT = new DateTimeFormat("dd-HH:mm");
    private static final TimeHHMMFormat TIME_FORMAT = new TimeHHMMFormat("HH:mm");
    private static final Format ROUTE_ID_FORMAT = new StdRouteIdFormat();

    public WirProposalSubmitResultAdapter(WirProposal wirProposal, String iobd, String iobt, String arcId, DateTime timestamp, boolean file) {
        this.wirProposal = wirProposal;
        this.arcId = arcId;
        this.iobd = iobd;
        this.iobt = iobt;
        this.timestamp = timestamp;
        this.file = file;
    }

    /**
     * Returns true unconditionally without consulting the proposal.
     */
    public boolean succeeded() {
        return true;
    }

    // refiled
    public boolean isFile() {
        return file;
    }

    public String getArcId() {
        return arcId;
    }

    public String getAdep() {
        // Reads through getStdRouteId().getStandardRouteId() with no null check, so a proposal
        // without a route id throws NullPointerException here and in getAdes.
        return wirProposal.getStdRouteId().getStandardRouteId().getFrom();
    }

    public String getAdes() {
        return wirProposal.getStdRouteId().getStandardRouteId().getTo();
    }

    public String getIobd() {
        return iobd;
    }

    public String getIobt() {
        return iobt;
    }

    public String getTitle() {
        return "Reroute (Upd " + DATE_TIME_FORMAT.format(timestamp) + ")";
    }

    public String getRouteId() {
        return ROUTE_ID_FORMAT.format(wirProposal.getStdRouteId());
    }

    public String getTot() {
        if (wirProposal.getNewCTot() == null) {
            return null;
        }
        return TIME_FORMAT.format(wirProposal.getNewCTot());
    }

    public String getRouteLength() {
        if (wirProposal.isRouteLengthNull()) {
            return null;
        }
        // Appends the unit as text, so a route length of 312 gives "312 NM".
        return Integer.toString(wirProposal.getRouteLength()) + " NM";
    }

    public String getMostPenalisingRegulation() {
        return wirProposal.getMostPenalisingRegulation();
    }

    public String getDelay() {
        if (wirProposal.isObtainedShiftDelayNull()) {
            return null;
        }
        // A shift delay of 15 reads "15 minutes", and a negative value is formatted as it is, so
        // -5 reads "-5 minutes".
        return Integer.toString(wirProposal.getObtainedShiftDelay()) + " minutes";
    }

    public String getEet() {
        if (wirProposal.isNewEetNull()) {
            return null;
        }
        return Integer.toString(wirProposal.getNewEet()) + " minutes";
    }

    // exceptional condition code, followed by the RVR when one is set
    public String getExceptionalCondition() {
        XdcInfo xdcInfo = wirProposal.getXdcInfo();
        // Null is returned when there is no XdcInfo or when its code is null, empty or whitespace
        // only, since StringUtils.isBlank treats all three as blank.
        if (xdcInfo == null ||
                StringUtils.isBlank(xdcInfo.getXcd())) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        sb.append(xdcInfo.getXcd());
        if (!xdcInfo.isRvrNull()) {
            sb.append(" - RVR = ");
            sb.append(xdcInfo.getRvr());
        }
        return sb.toString();
    }

    public String[] getOverloadedTVs() {
        // A null id array maps to the shared empty array, so callers can loop without a null
        // check.
        return wirProposal.getOverloadedTvId() == null ?
                ArrayUtils.EMPTY_STRING_ARRAY :
                wirProposal.getOverloadedTvId();
    }

    public String getIfpsMessage() {
        return wirProposal.getIfpsMessage();
    }

    public IFPSError[] getIfpsErrors() {
        return wirProposal.getIfpsErrors();
    }

    public String getSlotComment() {
        // A null or negative delay means no slot, while zero or more counts as booked, so a delay
        // of 0 gives "A new slot has been booked."
        return wirProposal.isObtainedShiftDelayNull() ||
                wirProposal.getObtainedShiftDelay() < 0 ?
                "No Slot required with this rerouting." :
                "A new slot has been booked.";
    }

    public String[] getRouteComments() {
        // Filing gives one sentence; otherwise two sentences say the plan was cancelled and must
        // be refiled within 30 minutes. A new array is built on every call.
        return file ?
                new String[]{"Your Flight Plan has been refiled using the route above."} :
                new String[]{"Your Flight Plan has been cancelled.",
                        "You must refile using the route above within 30 minutes."};
    }
}
