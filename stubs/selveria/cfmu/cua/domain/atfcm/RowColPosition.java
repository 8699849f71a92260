// Stand-in for the server's domain library (selveria.cfmu.cua.domain.atfcm).
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.flight.shared.TextLocation;

/**
 * A position in a flight plan text given by row and column.
 */
public class RowColPosition extends TextLocation {
}
