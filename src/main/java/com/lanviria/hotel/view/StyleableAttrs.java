/*
 * Holds integer arrays of attribute ids, each filled once in the static initializer, plus
 * calendarAttrs taken directly from R.styleable.DayPickerView. Every array with more than one
 * value lists its values in ascending order, with the smaller values placed before the larger
 * ones. viewPagerSubsetAttrs and the first value of sharedCustomAttrs repeat values from
 * viewPagerAttrs. Apart from those, the larger values in the other arrays form one run without
 * gaps or repeats, from customAttrs through dozenCustomAttrs in the order of assignment.
 */
package com.lanviria.hotel.view;

public final class StyleableAttrs {

    /**
     * Seven consecutive values, from 2130772049 through 2130772055.
     */
    public static final int[] customAttrs;
    public static final int[] minWidthAttrs;
    public static final int[] viewPagerSubsetAttrs;
    public static final int[] pairAttrs;
    public static final int[] singleCustomAttrs;
    public static final int[] largeCustomAttrs;
    /**
     * Continues the run right after largeCustomAttrs.
     */
    public static final int[] extraPairAttrs;
    public static final int[] sharedCustomAttrs;
    public static final int[] menuGroupAttrs;
    public static final int[] menuItemAttrs;
    public static final int[] menuViewAttrs;
    public static final int[] trailingPairAttrs;
    public static final int[] mediumCustomAttrs;
    public static final int[] extraSingleAttrs;
    public static final int[] inputAttrs;
    public static final int[] dropDownAttrs;
    public static final int[] smallCustomAttrs;
    public static final int[] focusableAttrs;
    public static final int[] dozenCustomAttrs;
    public static final int[] emptyAttrs;
    public static final int[] gravityAttrs;
    public static final int[] viewPagerAttrs;
    /** The calendar's attributes (attrs.xml, DayPickerView); index 18 highlights today (and starts the list at this month), 19 selects today, 21 is the selection mode. */
    public static final int[] calendarAttrs = R.styleable.DayPickerView;

    static {
        // Nineteen values: 2130772001 followed by the run 2130772031 to 2130772048, so valid
        // indices are 0 to 18.
        viewPagerAttrs = new int[]{2130772001, 2130772031, 2130772032, 2130772033, 2130772034, 2130772035, 2130772036, 2130772037, 2130772038, 2130772039, 2130772040, 2130772041, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048};
        gravityAttrs = new int[]{16842931};
        customAttrs = new int[]{2130772049, 2130772050, 2130772051, 2130772052, 2130772053, 2130772054, 2130772055};
        minWidthAttrs = new int[]{16843071};
        // Zero-length array, so any index read from it is out of range.
        emptyAttrs = new int[0];
        // Five values, each also in viewPagerAttrs, where they sit at indices 0, 5, 6, 10 and 12.
        viewPagerSubsetAttrs = new int[]{2130772001, 2130772035, 2130772036, 2130772040, 2130772042};
        pairAttrs = new int[]{2130772056, 2130772057};
        singleCustomAttrs = new int[]{2130772058};
        // Twenty-two consecutive values, so valid indices are 0 to 21.
        largeCustomAttrs = new int[]{2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073, 2130772074, 2130772075, 2130772076, 2130772077, 2130772078, 2130772079, 2130772080};
        extraPairAttrs = new int[]{2130772081, 2130772082};
        // The first value is also index 9 of viewPagerAttrs; the other two continue the run after
        // extraPairAttrs.
        sharedCustomAttrs = new int[]{2130772039, 2130772083, 2130772084};
        // Six values, five of which also appear in menuItemAttrs.
        menuGroupAttrs = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
        // Seventeen values: thirteen smaller ones, then 2130772085 to 2130772088 at indices 13 to
        // 16.
        menuItemAttrs = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130772085, 2130772086, 2130772087, 2130772088};
        menuViewAttrs = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 16843829};
        trailingPairAttrs = new int[]{2130772089, 2130772090};
        // Nineteen consecutive values, so valid indices are 0 to 18.
        mediumCustomAttrs = new int[]{2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109};
        extraSingleAttrs = new int[]{2130772110};
        inputAttrs = new int[]{16843039, 16843296, 16843364, 2130772111, 2130772112};
        dropDownAttrs = new int[]{16842927, 16843125, 16843126, 16843362, 16843436, 16843437, 2130772113, 2130772114, 2130772115, 2130772116};
        smallCustomAttrs = new int[]{2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122};
        focusableAttrs = new int[]{16842970, 2130772123, 2130772124};
        // Twelve consecutive values, ending the run at 2130772136.
        dozenCustomAttrs = new int[]{2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136};
    }

}
