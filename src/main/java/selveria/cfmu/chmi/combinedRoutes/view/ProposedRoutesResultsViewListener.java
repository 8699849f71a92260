package selveria.cfmu.chmi.combinedRoutes.view;

import java.util.Collection;
import java.util.EventListener;

/**
 * selectFired picks one result, while plotFired takes a group of additional information rows.
 */
public interface ProposedRoutesResultsViewListener extends EventListener {
    void selectFired(ProposedRoutesResult result);

    void plotFired(Collection<ProposedRoutesResult> additionalInformations);
}
