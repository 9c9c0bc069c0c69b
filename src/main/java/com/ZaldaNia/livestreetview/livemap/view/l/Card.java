package com.ZaldaNia.livestreetview.livemap.view.l;

/**
 * Card keeps each constructor argument twice, once in a final field named with Key and once in a
 * non-final field. The getters return the non-final copies, and nothing shown changes them, so
 * they equal the constructor arguments.
 */
public final class Card {
    private final String iconKey;
    private final String labelKey;
    private final String temperatureKey;
    private String icon;
    private String label;
    private String temperature;

    public Card(String icon, String label, String temperature) {
        iconKey = icon;
        labelKey = label;
        temperatureKey = temperature;
        this.icon = icon;
        this.label = label;
        this.temperature = temperature;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getTemperature() {
        return this.temperature;
    }
}
