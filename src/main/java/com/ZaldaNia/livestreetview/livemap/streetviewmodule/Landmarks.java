/*
 * Fixed catalogue of 30 famous places, each a name with a latitude and longitude in decimal
 * degrees, plus a random index into it. getLandmarks builds a new ArrayList on every call, so a
 * caller may change its copy without affecting others. randomIndex rebuilds the list only to read
 * its size.
 */
package com.ZaldaNia.livestreetview.livemap.streetviewmodule;

import com.ZaldaNia.livestreetview.livemap.model.NamedLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Landmarks {

    public static List<NamedLocation> getLandmarks() {
        // Order matters: an index from randomIndex selects by position, so adding, removing or
        // reordering entries changes which place each index names.
        List<NamedLocation> landmarks = new ArrayList<>();
        landmarks.add(new NamedLocation( "Statue of Liberty", 40.69031, -74.04421));
        landmarks.add(new NamedLocation( "Eiffel tower", 48.85890, 2.29351));
        landmarks.add(new NamedLocation( "Taj Mahal", 27.17468, 78.04073));
        // Non-ASCII letters are written as Unicode escapes, so the source stays ASCII. Sagrada
        // Família also appears later in plain ASCII at a nearby point, so it takes two of the 30
        // positions.
        landmarks.add(new NamedLocation( "Sagrada Fam\u00edlia", 41.40401, 2.17513));
        landmarks.add(new NamedLocation( "Louvre rivoli", 48.860770, 2.340688));
        landmarks.add(new NamedLocation( "Tower of London", 51.507830, -0.07548));
        landmarks.add(new NamedLocation( "Roman Forum", 41.8927, 12.48528));
        landmarks.add(new NamedLocation( "Colosseum", 41.8899, 12.49333));
        landmarks.add(new NamedLocation( "Buckingham Palace", 51.50180, -0.14137));
        landmarks.add(new NamedLocation( "Acropolis of Athens", 37.97123, 23.72607));
        landmarks.add(new NamedLocation( "Siena", 43.318910, 11.330940));
        landmarks.add(new NamedLocation( "Notre-Dame de Paris", 48.852310, 2.349810));
        landmarks.add(new NamedLocation( "Edinburgh Castle", 55.948710, -3.200130));
        landmarks.add(new NamedLocation( "Tower Bridge", 51.506020, -0.07505));
        landmarks.add(new NamedLocation( "Van Gogh Museum", 52.358490, 4.88073));
        landmarks.add(new NamedLocation( "Stonehenge", 51.179150, -1.826430));
        landmarks.add(new NamedLocation( "London Eye", 51.503324, -0.119543));
        landmarks.add(new NamedLocation( "Zandvoort", 52.37085, 4.533810));
        landmarks.add(new NamedLocation( "Centre Georges Pompidou", 48.860380, 2.35235));
        landmarks.add(new NamedLocation( "Ming tombs", 40.255149, 116.223556));
        landmarks.add(new NamedLocation( "Kaaba", 21.42239, 39.82527));
        landmarks.add(new NamedLocation( "Burj Khalifa", 25.19607, 55.27301));
        landmarks.add(new NamedLocation( "Sagrada Familia", 41.40320, 2.17358));
        landmarks.add(new NamedLocation( "Saint Basil's Cathedral", 55.75245, 37.623860));
        landmarks.add(new NamedLocation( "St. Peter's Basilica", 41.90311, 12.45422));
        landmarks.add(new NamedLocation( "Westminster Abbey", 51.499810, -0.12891));
        landmarks.add(new NamedLocation( "Church of the Nativity", 31.7043, 35.2075));
        landmarks.add(new NamedLocation( "Church of Holy Sepulchre", 31.7785, 35.2296));
        landmarks.add(new NamedLocation( "SAINT MARK\u2019S BASILICA", 45.43460, 12.33970));
        landmarks.add(new NamedLocation( "HAGIA SOPHIAA", 41.008600, 28.980200));

        return landmarks;
    }

    /**
     * Returns an index into the list from getLandmarks(). nextInt needs a positive bound, so the
     * list must hold at least one entry, or an IllegalArgumentException is thrown.
     */
    public static int randomIndex() {
        Random rand = new Random();
        // The bound is 30, so the result is 0 to 29, each equally likely, and valid for get() on
        // any fresh getLandmarks() list.
        return rand.nextInt(getLandmarks().size());
    }
}
