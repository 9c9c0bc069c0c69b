package com.ZaldaNia.livestreetview.livemap.models;

public class Detail {
    int iconResId, rank;
    private int colorResId;
    String label;
    private String title;


    /**
     * Parameter order is rank then iconResId, the reverse of the field declaration; swapping the
     * arguments swaps the values.
     */
    public Detail(int rank, int iconResId, String label, int colorResId) {
        this.rank = rank;
        this.iconResId = iconResId;
        this.label = label;
        this.colorResId = colorResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getRank() {
        return rank;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns null, because nothing in this class ever assigns title.
     */
    public String getTitle() {
        return this.title;
    }

    public int getColorResId() {
        return colorResId;
    }
}
