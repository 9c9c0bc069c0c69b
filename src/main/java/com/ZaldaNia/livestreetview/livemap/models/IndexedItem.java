package com.ZaldaNia.livestreetview.livemap.models;

import com.ZaldaNia.livestreetview.livemap.model.CountryDetail;

/**
 * Pairs a CountryDetail with the background it was created with; item and currentBackgroundResId
 * start out equal to those constructor arguments.
 */
public final class IndexedItem {
   
  private final CountryDetail originItem;
  private      int            currentBackgroundResId;
  private CountryDetail item;
  private final int backgroundResId;

  public
  IndexedItem(final CountryDetail item, final int backgroundResId) {

    this.originItem = item;
    this.backgroundResId = backgroundResId;

    this.item         = originItem;
    this.currentBackgroundResId = backgroundResId;
  }

  public final CountryDetail getItem() {return this.item;}
  
  public final int getBackgroundResId() {return this.currentBackgroundResId;}
  
}
