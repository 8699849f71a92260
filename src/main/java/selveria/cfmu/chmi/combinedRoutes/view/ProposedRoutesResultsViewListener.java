package selveria.cfmu.chmi.combinedRoutes.view;

import java.util.Collection;
import java.util.EventListener;

/**
 * selectFired picks one result, while plotFired takes the selected or all proposed routes.
 */
public interface ProposedRoutesResultsViewListener extends EventListener {
    void selectFired(ProposedRoutesResult result);

    void plotFired(Collection<ProposedRoutesResult> proposedRoutesResults);
}
