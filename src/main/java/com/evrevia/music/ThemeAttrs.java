/*
 * Holds a fixed array of three attribute resource ids.
 */
package com.evrevia.music;

public final class ThemeAttrs {
    public static final int[] attrIds = {2130771968, 2130771969, 2130771970};

}
