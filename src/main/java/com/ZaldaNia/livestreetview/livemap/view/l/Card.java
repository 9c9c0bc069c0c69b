package com.ZaldaNia.livestreetview.livemap.view.l;

public final class Card {
    private final String iconKey;
    private final String labelKey;
    private final String templateKey;
    private String icon;
    private String label;
    private String template;

    /**
     * Both sets of fields start with the same arguments. Only the mutable copies are returned by
     * the getters.
     */
    public Card(String ico, String d, String tem) {
        iconKey = ico;
        labelKey = d;
        templateKey = tem;
        this.icon = ico;
        this.label = d;
        this.template = tem;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getTemplate() {
        return this.template;
    }
}
