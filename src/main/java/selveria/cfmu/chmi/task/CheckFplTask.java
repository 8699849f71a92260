package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.TaskStatus;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.cua.domain.flight.ifps.CheckReply;
import selveria.cfmu.cua.domain.flight.ifps.MessageDetail;
import selveria.cfmu.cua.domain.flight.ifps.ProcessingAnswer;
import selveria.cfmu.server.IfpsServer;

import java.util.List;

/**
 * Sends a message to the flight plan server to be checked, and with apply processed (or with
 * suspend put aside), together with the answers given so far to its processing questions. The reply
 * goes to {@link FlightManagementControllerStub#setCheckReply}.
 * <p>
 * Its status texts are meant to be muted by Flight Management, which shows its own outcome of the
 * check, so they are never empty.
 */
public class CheckFplTask extends AbstractTask<FlightManagementControllerStub> {

    private final MessageDetail messageDetail;
    private final boolean apply;
    private final boolean autoCorrect;
    private final boolean suspend;
    private final boolean autoCheck;
    /**
     * The answers list is kept, not copied, so caller changes made before run reach the server.
     */
    private final List<ProcessingAnswer> answers;
    private final FPServer server;

    public CheckFplTask(MessageDetail messageDetail, boolean apply, boolean autoCorrect, boolean suspend,
            boolean autoCheck, List<ProcessingAnswer> answers, FPServer server, UsageContext usageContext) {
        super(usageContext);
        this.messageDetail = messageDetail;
        this.apply = apply;
        this.autoCorrect = autoCorrect;
        this.suspend = suspend;
        this.autoCheck = autoCheck;
        this.answers = answers;
        this.server = server;
    }

    @Override
    protected void run() {
        // Suspend wins over apply: with both set, the text is "Suspending".
        String action = suspend ? "Suspending" : apply ? "Submitting" : "Checking";
        // The server's own string appears in parentheses, for example "Checking flight plan
        // (...)".
        reportProgress(action + " flight plan (" + server + ")");
        CheckReply reply = IfpsServer.getInstance().check(messageDetail, apply, autoCorrect, suspend, autoCheck,
                answers);
        getControllerStub().setCheckReply(getTaskId(), reply);
        // The status is always FINISHED_SUCCESS, even when the reply reports errors. Only the text
        // varies, "Flight plan processed" when the reply says it finished. It is never empty, so
        // Flight Management can mute it.
        setFinalStatus(TaskStatus.FINISHED_SUCCESS, reply.getFinished() ? "Flight plan processed" : "Check completed");
    }
}
