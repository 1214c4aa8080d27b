/*
 * Holds three public static int values in an abstract holder that cannot be instantiated.
 */
package app.res;

public abstract class AttrIds{
    public static int attrFirst = 2130968619;

    public static int attrSecond = 2130968848;

    public static int attrThird = 2130968969;
}
