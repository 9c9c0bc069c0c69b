package com.ZaldaNia.livestreetview.livemap.models;

import com.ZaldaNia.livestreetview.livemap.model.CountryDetail;

/**
 * Pairs a CountryDetail with the index it was created with; item and currentIndex start out equal
 * to those constructor arguments.
 */
public final class IndexedItem {
   
  private final CountryDetail originItem;
  private      int            currentIndex;
  private CountryDetail item;
  private final int index;

  public
  IndexedItem(final CountryDetail item, final int index) {

    this.originItem = item;
    this.index = index;

    this.item         = originItem;
    this.currentIndex = index;
  }

  public final CountryDetail getItem() {return this.item;}
  
  public final int getCurrentIndex() {return this.currentIndex;}
  
}
