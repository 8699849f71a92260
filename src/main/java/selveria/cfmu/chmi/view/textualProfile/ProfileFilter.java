/*
 * Decides, per profile event type, whether the textual profile shows events of that type, using
 * seventeen flags fixed at construction. The flags enter through one positional boolean
 * constructor and are read by the getters and by accept; copy rebuilds an instance with the same
 * values. A null type, and any type with no flag, is always accepted, so turning every flag off
 * still leaves such events visible.
 */
package selveria.cfmu.chmi.view.textualProfile;

import selveria.cfmu.chmi.model.flight.profile.ProfileEventType;

/**
 * Immutable object with configuration of airspace events to be shown in the 
 * textual profile.
 * 
 */
public class ProfileFilter {
    
    /**
     * One flag for each ProfileEventType case handled in accept; true means events of that type
     * are shown.
     */
    private final boolean showAoi;
    private final boolean showAop;
    private final boolean showArea;
    private final boolean showAua;
    private final boolean showAuag;
    private final boolean showCs;
    private final boolean showEs;
    private final boolean showIntermediatePoint;
    private final boolean showIr;
    private final boolean showNas;
    private final boolean showRegion;
    private final boolean showCrsa;
    private final boolean showErsa;
    private final boolean showCras;
    private final boolean showEras;
    private final boolean showRsComplying;
    private final boolean showRsViolating;
    
    /**
     * All seventeen parameters are booleans passed by position, so swapping two of them, for
     * example showCrsa and showErsa, still compiles and silently mixes up the filters.
     * showIntermediatePoint sits between showEs and showIr, not with the restriction flags.
     */
    public ProfileFilter(final boolean showAoi, final boolean showAop, final boolean showArea,
        final boolean showAua, final boolean showAuag, final boolean showCs, final boolean showEs,
        final boolean showIntermediatePoint, final boolean showIr, final boolean showNas, final boolean showRegion, 
        final boolean showCrsa, final boolean showErsa, final boolean showCras, final boolean showEras,
        final boolean showRsComplying, final boolean showRsViolating) {
        super();
        this.showAoi = showAoi;
        this.showAop = showAop;
        this.showArea = showArea;
        this.showAua = showAua;
        this.showAuag = showAuag;
        this.showCs = showCs;
        this.showEs = showEs;
        this.showIntermediatePoint = showIntermediatePoint;
        this.showIr = showIr;
        this.showNas = showNas;
        this.showRegion = showRegion;
        this.showCrsa = showCrsa;
        this.showErsa = showErsa;
        this.showCras = showCras;
        this.showEras = showEras;
        this.showRsComplying = showRsComplying;
        this.showRsViolating = showRsViolating;
    }

    public boolean accept(final ProfileEventType type) {
        // A null type is treated as unfiltered and is always shown.
        if (type == null) {
            return true;
        }
        // Example: a filter built with only showAua false returns false for AIRSPACE_AUA and true
        // for AIRSPACE_AREA.
        switch (type) {
            case AIRSPACE_AOI:
                return this.showAoi;
            case AIRSPACE_AOP:
                return this.showAop;
            case AIRSPACE_AREA:
                return this.showArea;
            case AIRSPACE_AUA:
                return this.showAua;
            case AIRSPACE_AUAG:
                return this.showAuag;
            case AIRSPACE_CS:
                return this.showCs;
            case AIRSPACE_ES:
                return this.showEs;
            case INTERMEDIATE_POINT:
                return this.showIntermediatePoint;
            case AIRSPACE_IR:
                return this.showIr;
            case AIRSPACE_NAS:
                return this.showNas;
            case AIRSPACE_REG:
                return this.showRegion;
            case AIRSPACE_CRSA:
                return this.showCrsa;
            case AIRSPACE_ERSA:
                return this.showErsa;
            case AIRSPACE_CRAS:
                return this.showCras;
            case AIRSPACE_ERAS:
                return this.showEras;
            case RESTRICTION_COMPLYING:
                return this.showRsComplying;
            case RESTRICTION_VIOLATING:
                return this.showRsViolating;
            // Any event type not named above passes every filter.
            default:
                return true;
        }
    }
    
    /**
     * Passes each field back in the constructor's parameter order, so the result accepts exactly
     * the same types; a flag added to the class must also be added to this call.
     */
    public ProfileFilter copy() {
      return new ProfileFilter(this.showAoi, this.showAop, this.showArea, this.showAua, this.showAuag, 
          this.showCs, this.showEs, this.showIntermediatePoint, this.showIr, this.showNas, this.showRegion,
          this.showCrsa , this.showErsa, this.showCras, this.showEras,
          this.showRsComplying, this.showRsViolating);
    }

    /**
     * The getters return the flags unchanged; ProfileFilterDialogue uses them to set the initial
     * state of its check boxes.
     */
    public boolean isShowAoi() {
        return this.showAoi;
    }

    public boolean isShowArea() {
        return this.showArea;
    }

    public boolean isShowAua() {
        return this.showAua;
    }

    public boolean isShowAuag() {
        return this.showAuag;
    }

    public boolean isShowCrsa() {
        return this.showCrsa;
    }
    
    public boolean isShowCras() {
        return this.showCras;
    }

    public boolean isShowCs() {
        return this.showCs;
    }
    
    public boolean isShowErsa() {
        return this.showErsa;
    }

    
    public boolean isShowEras() {
        return this.showEras;
    }
    
    public boolean isShowEs() {
        return this.showEs;
    }

    public boolean isShowIntermediatePoint() {
        return this.showIntermediatePoint;
    }
    
    public boolean isShowIr() {
        return this.showIr;
    }

    public boolean isShowNas() {
        return this.showNas;
    }

    public boolean isShowRegion() {
        return this.showRegion;
    }

    public boolean isShowRsComplying() {
      return this.showRsComplying;
    }
    
    public boolean isShowRsViolating() {
      return this.showRsViolating;
    }

    public boolean isShowAop() {
        return this. showAop;
    }
    
}
