package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.server.IfpsServer;

/**
 * Ends the server's edit session of a flight plan being created (its FPD key), once its editor is
 * closed. Nothing is handed back; a session the server already closed is no error.
 */
public class EndFpdEditTask extends AbstractTask<Object> {

    private final String fpdKey;

    public EndFpdEditTask(UsageContext usageContext, String fpdKey, FPServer server) {
        super(usageContext);
        this.fpdKey = fpdKey;
    }

    @Override
    protected void run() {
        // Nothing is handed to a stub, so the task declares Object for STUB. The key is sent as
        // given.
        IfpsServer.getInstance().endFpdEdit(fpdKey);
    }
}
