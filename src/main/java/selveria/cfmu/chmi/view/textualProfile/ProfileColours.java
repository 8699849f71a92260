/*
 * Immutable set of eight colours, one for each kind named by its getters, including profile
 * background and selection, point kinds, intermediate points, restriction violation and
 * compliance, and an other colour. The values are fixed in the constructor and are only read
 * afterwards.
 */
package selveria.cfmu.chmi.view.textualProfile;

import java.awt.Color;

public class ProfileColours {

  private final Color profileBackground;
  private final Color profileSelection;
  private final Color pointNva;
  private final Color pointPwp;
  private final Color intermediatePoint;
  private final Color restrictionViolation;
  private final Color restrictionCompliance;
  private final Color other;

  /**
   * Each argument is stored as given, with no null check, so each getter returns exactly what was
   * passed, null included.
   */
  public ProfileColours(final Color profileBackground, final Color profileSelection, final Color pointNva,
    final Color pointPwp, final Color intermediatePoint, final Color restrictionViolation,
    final Color restrictionCompliance, final Color other) {
    super();
    this.profileBackground = profileBackground;
    this.profileSelection = profileSelection;
    this.pointNva = pointNva;
    this.pointPwp = pointPwp;
    this.intermediatePoint = intermediatePoint;
    this.restrictionViolation = restrictionViolation;
    this.restrictionCompliance = restrictionCompliance;
    this.other = other;
  }

  public Color getIntermediatePoint() {
    return this.intermediatePoint;
  }

  public Color getOther() {
    return this.other;
  }

  public Color getPointNva() {
    return this.pointNva;
  }

  public Color getPointPwp() {
    return this.pointPwp;
  }

  public Color getProfileBackground() {
    return this.profileBackground;
  }

  public Color getProfileSelection() {
    return this.profileSelection;
  }

  public Color getRestrictionCompliance() {
    return this.restrictionCompliance;
  }

  public Color getRestrictionViolation() {
    return this.restrictionViolation;
  }

}
