/*
 * Static int constants copied from R.id, with no methods and no instances. Because each field is
 * static final and set from R.id, a removed or renamed layout id stops this class from compiling
 * rather than failing at run time.
 */
package com.ZaldaNia.livestreetview.livemap;

/**
 * View ids the screens read through one class; each equals R.id of the same name, so a click
 * handler can compare v.getId() with either.
 */
public final class ViewIds {
    /**
     * Each field keeps the R.id name unchanged, so a new id needs one more line of this same form
     * before screens can read it through this class.
     */
    public static final int allow = R.id.allow;
    public static final int allowNext = R.id.allowNext;
    public static final int btn_mic = R.id.btn_mic;
    public static final int button = R.id.button;
    public static final int cur_speed = R.id.cur_speed;
    public static final int finishApp = R.id.finishApp;
    public static final int gotopolicy = R.id.gotopolicy;
    public static final int hybrid = R.id.hybrid;
    public static final int icon = R.id.icon;
    public static final int lll = R.id.lll;
    public static final int max_speed = R.id.max_speed;
    public static final int no = R.id.no;
    public static final int normal = R.id.normal;
    public static final int ppp = R.id.ppp;
    public static final int readpolicy = R.id.readpolicy;
    public static final int reset = R.id.reset;
    public static final int rv_nearby = R.id.rv_nearby;
    public static final int satellite = R.id.satellite;
    public static final int skip = R.id.skip;
    public static final int start = R.id.start;
    public static final int street_btn_mic = R.id.street_btn_mic;
    public static final int terain = R.id.terain;
    public static final int timer = R.id.timer;
    public static final int tv_address = R.id.tv_address;
    public static final int yes = R.id.yes;

    /**
     * The private constructor keeps the class a pure holder of constants; nothing creates an
     * instance.
     */
    private ViewIds() {
    }
}
