/*
 * Maps a compass heading in degrees to a localized direction label. The eight direction labels and
 * the true and magnetic north captions are static fields read from string resources through
 * CompassActivity.context. The fields are filled when the class is first loaded, so that context
 * must already be set by then. loadLabels reads them again from the same context.
 */
package com.student.studio.app.compass;

import com.student.studio.app.smarttoolbox.R;

public final class CompassDirections {

    public static String n  = CompassActivity.context.getResources().getString(R.string.s_north);
    public static String nw = CompassActivity.context.getResources().getString(R.string.NORTH_WEST);
    public static String w  = CompassActivity.context.getResources().getString(R.string.s_west);
    public static String sw = CompassActivity.context.getResources().getString(R.string.SOUTH_WEST);
    public static String s  = CompassActivity.context.getResources().getString(R.string.s_south);
    public static String se = CompassActivity.context.getResources().getString(R.string.SOUTH_EAST);
    public static String e  = CompassActivity.context.getResources().getString(R.string.s_east);
    public static String ne = CompassActivity.context.getResources().getString(R.string.NORTH_EAST);
    public static String trueNorth = CompassActivity.context.getResources().getString(R.string.TRUE_NORTH);
    public static String magneticNorth = CompassActivity.context.getResources().getString(R.string.MAGNETIC_NORTH);

    /**
     * Splits the circle into eight 45-degree sectors centred on the cardinal and intercardinal
     * points, with north covering both ends: 350 falls in [337.5, 360) and gives n, 200 gives s,
     * and 45 gives ne. Angles below 0, at 360 or above, or NaN match no range and give "??", so
     * callers must normalize into [0, 360) first.
     */
    public static String getDirection(float angle){

        return ( angle >= 0 && angle < 22.5 ) ? n :
                (angle >= 22.5 && angle < 67.5 ) ? ne :
                        (angle >= 67.5 && angle < 112.5) ? e :
                                (angle >= 112.5 && angle < 157.5) ? se :
                                        (angle >= 157.5 && angle < 202.5) ? s :
                                                (angle >= 202.5 && angle < 247.5) ? sw :
                                                        (angle >= 247.5 && angle < 292.5) ? w :
                                                                (angle >= 292.5 && angle < 337.5) ? nw :
                                                                        (angle >= 337.5 && angle < 360) ? n :
                                                                                "??";

    }

    /**
     * Overwrites every label with a fresh lookup, so later calls to getDirection use whatever the
     * resources return now.
     */
    public static void loadLabels(){
        n  = CompassActivity.context.getResources().getString(R.string.s_north);
        nw = CompassActivity.context.getResources().getString(R.string.NORTH_WEST);
        w  = CompassActivity.context.getResources().getString(R.string.s_west);
        sw = CompassActivity.context.getResources().getString(R.string.SOUTH_WEST);
        s  = CompassActivity.context.getResources().getString(R.string.s_south);
        se = CompassActivity.context.getResources().getString(R.string.SOUTH_EAST);
        e  = CompassActivity.context.getResources().getString(R.string.s_east);
        ne = CompassActivity.context.getResources().getString(R.string.NORTH_EAST);
        trueNorth = CompassActivity.context.getResources().getString(R.string.TRUE_NORTH);
        magneticNorth = CompassActivity.context.getResources().getString(R.string.MAGNETIC_NORTH);

    }

}
