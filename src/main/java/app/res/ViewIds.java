/*
 * Groups 45 public static int values, 19 upper and 26 lower, that other code reads by field name.
 * The fields are not final, so they are plain mutable statics rather than compile-time constants.
 */
package app.res;

public abstract class ViewIds {

    /**
     * Upper A through G take seven consecutive values starting one past viewIdLowerZ, so no two
     * fields in this class share a value.
     */
    public static int viewIdUpperA = 2131296295;

    public static int viewIdUpperB = 2131296296;

    public static int viewIdUpperC = 2131296297;

    public static int viewIdUpperD = 2131296298;

    public static int viewIdUpperE = 2131296299;

    public static int viewIdUpperF = 2131296300;

    public static int viewIdUpperG = 2131296301;

    /**
     * Upper H through S form a second consecutive run, apart from one skipped value between P and
     * Q.
     */
    public static int viewIdUpperH = 2131296662;
    public static int viewIdUpperI = 2131296663;
    public static int viewIdUpperJ = 2131296664, viewIdUpperK = 2131296665, viewIdUpperL = 2131296666, viewIdUpperM = 2131296667, viewIdUpperN = 2131296668, viewIdUpperO = 2131296669, viewIdUpperP = 2131296670, viewIdUpperQ = 2131296672, viewIdUpperR = 2131296673, viewIdUpperS = 2131296674;

    // lower id
    public static int viewIdLowerA = 2131296269, viewIdLowerB = 2131296270, viewIdLowerC = 2131296271, viewIdLowerD = 2131296272, viewIdLowerE = 2131296273, viewIdLowerF = 2131296274, viewIdLowerG = 2131296275, viewIdLowerH = 2131296276, viewIdLowerI = 2131296277, viewIdLowerJ = 2131296278, viewIdLowerK = 2131296279, viewIdLowerL = 2131296280, viewIdLowerM = 2131296281, viewIdLowerN = 2131296282, viewIdLowerO = 2131296283, viewIdLowerP = 2131296284, viewIdLowerQ = 2131296285, viewIdLowerR = 2131296286, viewIdLowerS = 2131296287, viewIdLowerT = 2131296288, viewIdLowerU = 2131296289, viewIdLowerV = 2131296290, viewIdLowerW = 2131296291, viewIdLowerX = 2131296292, viewIdLowerY = 2131296293, viewIdLowerZ = 2131296294;
}
