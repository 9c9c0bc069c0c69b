/*
 * Keeps one place's image resource id, name, coordinates and favorite string, and exposes the
 * image id, the label and the cached coordinates through four getters.
 */
package com.ZaldaNia.livestreetview.livemap.models;

/**
 * Named point with an image. Label and the cached coordinates are copied once in the constructor and
 * never change afterwards.
 */
public final class Origin {
   
    private final int imageResId;
    private final String name;
    private final double longitude;
    private final double latitude;
    private final String favorite;
    private final String label;
    private final double cachedLatitude;
    private final double cachedLongitude;

    /**
     * Takes latitude before longitude, opposite to the field declarations, so a call that passes
     * longitude first silently swaps the two.
     */
    public Origin(final int imageResId, final String name,
                  final double latitude, final double longitude,
                  final String favorite
    ) {
    
        this.imageResId = imageResId;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.favorite = favorite;

        this.label = this.name;
        // The cached pair equals the raw arguments, so the getters return them unchanged.
        this.cachedLatitude = latitude;
        this.cachedLongitude = longitude;
    }

    public final double getCachedLatitude() {return this.cachedLatitude;}
    
    public final double getCachedLongitude() {return this.cachedLongitude;}
    
    public final int getImageResId() {return this.imageResId;}
    
    public final String getLabel() {return this.label;}
}
