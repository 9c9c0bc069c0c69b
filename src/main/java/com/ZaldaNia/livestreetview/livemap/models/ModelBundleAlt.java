/*
 * Holds one Destination, Waypoint, Origin and Location2 plus an enabled flag; every getter hands
 * back the reference passed to the constructor, via a *Model field copied from the matching *Ref
 * field.
 */
package com.ZaldaNia.livestreetview.livemap.models;

public final class ModelBundleAlt {
   
  private final Destination firstRef;
  private final Waypoint    secondRef;
  private final Origin      thirdRef;
  private final Location2   fourthRef;
  private final boolean     enabled;
  private final Destination firstModel;
  private final Waypoint    secondModel;
  private final Origin      thirdModel;
  private final Location2   fourthModel;

  public ModelBundleAlt(final Destination fModel, final Waypoint sModel,
                        final Origin tModel, final Location2 foModel,
                        final boolean enabled
  ) {
    
    // References are stored as given, without copying or null checks.
    this.firstRef = fModel;
    this.secondRef = sModel;
    this.thirdRef = tModel;
    this.fourthRef = foModel;
    this.enabled = enabled;

    // Must stay below the *Ref assignments, since a final field read by simple name before its
    // assignment is a compile error.
    this.firstModel = firstRef;
    this.secondModel = secondRef;
    this.thirdModel = thirdRef;
    this.fourthModel = fourthRef;
  }

  public final Destination getFirstModel() {return this.firstModel;}
  
  public final Location2 getFourthModel() {return this.fourthModel;}
  
  public final Waypoint getSecondModel() {return this.secondModel;}
  
  public final Origin getThirdModel() {return this.thirdModel;}
  
}
