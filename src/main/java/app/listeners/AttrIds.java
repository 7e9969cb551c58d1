/*
 * Holds four tables of attribute ids, filled once by the static initializer when the class loads
 * and read by other code through the public fields.
 */
package app.listeners;

/** Styleable attribute id arrays. */
public final class AttrIds {
    public static final int[] attrIdsSingle;//1
    public static final int[] attrIdsSmall;//14
    public static final int[] attrIdsMedium;//28
    public static final int[] attrIdsLarge;//37

    static {
        // Its lone id is also the eighteenth entry of the large array.
        attrIdsSingle = new int[]{
                2130969474,
        };

        // Each array is sorted in ascending order, and every id of this one recurs in the medium
        // array; keep that order when editing any list.
        attrIdsSmall = new int[]{
                2130968617, 2130968618, 2130968666, 2130968667, 2130968708, 2130969440, 2130969441,
                2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969723, 2130969747,
        };

        attrIdsMedium = new int[]{
                2130968617, 2130968618, 2130968631, 2130968666, 2130968667, 2130968708, 2130968894,
                2130969034, 2130969440, 2130969441, 2130969472, 2130969477, 2130969487, 2130969488, 2130969489, 2130969490,
                2130969491, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538,
                2130969695, 2130969723, 2130969747,
        };

        // Contains all but four of the medium array's ids, plus extra ones.
        attrIdsLarge = new int[]{
                2130968617, 2130968618, 2130968631, 2130968649, 2130968666, 2130968667, 2130968708,
                2130968894, 2130968937, 2130969034, 2130969125, 2130969126, 2130969187, 2130969440, 2130969441, 2130969442,
                2130969472, 2130969474, 2130969477, 2130969487, 2130969488, 2130969489, 2130969490, 2130969491, 2130969530,
                2130969535, 2130969536, 2130969537, 2130969538, 2130969540, 2130969605, 2130969695, 2130969723, 2130969747,
                2130969752, 2130969753, 2130969754,
        };
    }
}
