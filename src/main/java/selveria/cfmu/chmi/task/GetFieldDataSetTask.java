package selveria.cfmu.chmi.task;

import selveria.cfmu.chmi.controller.FlightManagementControllerStub;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.server.EtfmsServer;

/**
 * Asks ETFMS for the data of the flight the query selects (ADEP, ARCID, IOBT, IFPL id, filing rule,
 * route length) and hands it to {@link FlightManagementControllerStub#setFieldDataSet}: null when no
 * flight matches.
 */
public class GetFieldDataSetTask extends AbstractTask<FlightManagementControllerStub> {

    private final DbqFlightGeneral query;

    public GetFieldDataSetTask(DbqFlightGeneral query, UsageContext usageContext) {
        super(usageContext);
        this.query = query;
    }

    @Override
    protected void run() {
        reportProgress("Reading flight data");
        FieldDataSet fieldDataSet = EtfmsServer.getFieldDataSet(query);
        // A null data set, when no flight matches, is handed over as is; the task still ends
        // FINISHED_SUCCESS.
        getControllerStub().setFieldDataSet(getTaskId(), fieldDataSet);
    }
}
