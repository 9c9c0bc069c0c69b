package com.ZaldaNia.livestreetview.livemap.models;

/**
 * Numbered, named point. Label and the cached coordinates are copied once in the constructor and
 * never change afterwards.
 */
public final class Waypoint {
   
    private final int number;
    private final String name;
    private final double longitude;
    private final double latitude;
    private final String favorite;
    private final String label;
    private final double cachedLatitude;
    private final double cachedLongitude;

    /**
     * Latitude comes before longitude. Passing (10.0, 20.0) gives latitude 10 and longitude 20;
     * swapping them moves the point.
     */
    public Waypoint(final int number, final String pName,
                    final double latitude, final double longitude,
                    final String iFave
    ) {
    
        this.number = number;
        this.name = pName;
        this.longitude = longitude;
        this.latitude = latitude;
        this.favorite = iFave;

        this.label = name;
        this.cachedLatitude = latitude;
        this.cachedLongitude = longitude;
    }

    public final double getCachedLatitude() {return this.cachedLatitude;}
    
    public final double getCachedLongitude() {return this.cachedLongitude;}
    
    public final int getNumber() {return this.number;}
    
    public final String getLabel() {return this.label;}
}
