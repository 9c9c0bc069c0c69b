package com.ZaldaNia.livestreetview.livemap.models;

public class Detail {
    int count, rank;
    private int code;
    String label;
    private String title;


    /**
     * Parameter order is rank then count, the reverse of the field declaration; swapping the
     * arguments swaps the values.
     */
    public Detail(int rank, int count, String label, int code) {
        this.rank = rank;
        this.count = count;
        this.label = label;
        this.code = code;
    }

    public int getCount() {
        return count;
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

    public int getCode() {
        return code;
    }
}
