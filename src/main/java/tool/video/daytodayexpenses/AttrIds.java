/*
 * Holds named int constants whose values run consecutively from categories_0 upward, with the
 * categories entries numbered in text order rather than by their numeric suffix. For example,
 * categories_10 comes right after categories_1, and categories_2 is twelve above categories_0. An
 * id therefore cannot be computed by adding a suffix number to categories_0. The last two
 * constants continue the same sequence.
 */
package tool.video.daytodayexpenses;

public final class AttrIds {
    public static final int categories_0 = 2130903040;
    public static final int categories_1 = 2130903041;
    public static final int categories_10 = 2130903042;
    public static final int categories_11 = 2130903043;
    public static final int categories_12 = 2130903044;
    public static final int categories_13 = 2130903045;
    public static final int categories_14 = 2130903046;
    public static final int categories_15 = 2130903047;
    public static final int categories_16 = 2130903048;
    public static final int categories_17 = 2130903049;
    public static final int categories_18 = 2130903050;
    public static final int categories_19 = 2130903051;
    public static final int categories_2 = 2130903052;
    public static final int categories_20 = 2130903053;
    public static final int categories_21 = 2130903054;
    public static final int categories_22 = 2130903055;
    public static final int categories_23 = 2130903056;
    public static final int categories_24 = 2130903057;
    public static final int categories_3 = 2130903058;
    public static final int categories_4 = 2130903059;
    public static final int categories_5 = 2130903060;
    public static final int categories_6 = 2130903061;
    public static final int categories_7 = 2130903062;
    public static final int categories_8 = 2130903063;
    public static final int categories_9 = 2130903064;
    public static final int expenseCategoryNameArr = 2130903065;
    public static final int rainbow = 2130903066;
}
