/*
 * Identifies panel sources; categoryNames is built once from CategoryNameList when the enum class
 * initializes.
 */
package com.evrevia.music;

import java.util.ArrayList;

public enum PanelSource {
	CRBT_COMMON, CRBT_CU, CRBT_CT, CRBT_CM, FAVORITE, 
	TONE, LATEST, SEARCH, CHART, RB_LIST, RINGBOX, 
	SINGER, ALBUM, AD, PUSH, LOCAL, HISTORY, OTHER;
	
	public static ArrayList categoryNames;
	
	static {
		categoryNames = new CategoryNameList();
	}
}
