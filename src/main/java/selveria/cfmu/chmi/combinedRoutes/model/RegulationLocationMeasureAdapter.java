/*
 * Presents a RegulationLocation as a MeasuresView.Measure. The measure is the regulation id, and
 * the reference location is the id string taken from whichever variant the location's id holds.
 * Selection is allowed for every variant except ReferenceLocationIdAd.
 */
package selveria.cfmu.chmi.combinedRoutes.model;

import selveria.cfmu.chmi.combinedRoutes.view.MeasuresView;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdDbp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.RegulationLocation;

public class RegulationLocationMeasureAdapter implements MeasuresView.Measure {
    private final RegulationLocation regulationLocation;

    public RegulationLocationMeasureAdapter(RegulationLocation regulationLocation) {
        this.regulationLocation = regulationLocation;
    }

    @Override
    public String getMeasure() {
        return regulationLocation.getRegulationId();
    }

    @Override
    public String getReferenceLocation() {
        // The discriminator names the variant the id actually holds, so each branch casts only to
        // the matching type. The cast goes through Object so that the compiler accepts a cast from
        // the id's declared type to each variant.
        switch (ReferenceLocationId.discriminator(regulationLocation.getReferenceLocationId().getId())) {
            case _atfcm_ReferenceLocationIdAd:
                return ((ReferenceLocationIdAd) (Object) regulationLocation.getReferenceLocationId().getId()).getId();
            case _atfcm_ReferenceLocationIdAz:
                return ((ReferenceLocationIdAz) (Object) regulationLocation.getReferenceLocationId().getId()).getId();
            case _atfcm_ReferenceLocationIdAs:
                return ((ReferenceLocationIdAs) (Object) regulationLocation.getReferenceLocationId().getId()).getId();
            case _atfcm_ReferenceLocationIdSp:
                return ((ReferenceLocationIdSp) (Object) regulationLocation.getReferenceLocationId().getId()).getId();
            case _atfcm_ReferenceLocationIdDbp:
                return ((ReferenceLocationIdDbp) (Object) regulationLocation.getReferenceLocationId().getId()).getId();
            // An unlisted variant gives an empty string, not null.
            default:
                return "";
        }
    }

    @Override
    public boolean canSelect() {
        // Only the Ad variant is refused. Any other variant is selectable, including those for
        // which getReferenceLocation returns "".
        return ReferenceLocationId.discriminator(regulationLocation.getReferenceLocationId().getId()) != ReferenceLocationId.Discriminator._atfcm_ReferenceLocationIdAd;
    }
}
