/*
 * Groups a Destination, a Waypoint, an Origin and a Location2 with an enabled flag; each getter
 * returns the same reference the constructor was given, read from a second field that aliases the
 * first.
 */
package com.ZaldaNia.livestreetview.livemap.models;

public final class ModelBundle {
   
  private final Destination firstRef;
  private final Waypoint    secondRef;
  private final Origin      thirdRef;
  private final Location2   fourthRef;
  private final boolean     enabled;
  private final Destination firstModel;
  private final Waypoint    secondModel;
  private final Origin      thirdModel;
  private final Location2   fourthModel;

  /**
   * No argument is checked, so a null passed in comes back as null from its getter.
   */
  public
  ModelBundle(final Destination fModel, final Waypoint sModel,
              final Origin tModel, final Location2 foModel, final boolean enabled
  ) {
    
    this.firstRef = fModel;
    this.secondRef = sModel;
    this.thirdRef = tModel;
    this.fourthRef = foModel;
    this.enabled = enabled;

    // These must follow the assignments above, since reading a blank final field by its simple
    // name before it is assigned does not compile.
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
