/*
 * Lists the PanelSource constant names as strings for PanelSource.categoryNames, filled by an
 * instance initializer.
 */
package com.evrevia.music;

import java.util.ArrayList;

final class CategoryNameList extends ArrayList {

	{
		// The order here differs from the enum's declaration order, because CRBT_CM comes before
		// CRBT_CU and CRBT_CT, so an index into this list is not an ordinal.
		add(PanelSource.CRBT_COMMON.name());
		add(PanelSource.CRBT_CM.name());
		add(PanelSource.CRBT_CU.name());
		add(PanelSource.CRBT_CT.name());
		add(PanelSource.FAVORITE.name());
		add(PanelSource.TONE.name());
		add(PanelSource.LATEST.name());
		add(PanelSource.SEARCH.name());
		add(PanelSource.CHART.name());
		add(PanelSource.RB_LIST.name());
		add(PanelSource.RINGBOX.name());
		add(PanelSource.SINGER.name());
		add(PanelSource.ALBUM.name());
		add(PanelSource.AD.name());
		add(PanelSource.PUSH.name());
		add(PanelSource.LOCAL.name());
		add(PanelSource.HISTORY.name());
		add(PanelSource.OTHER.name());
	}
}
