/*
 * Holds the id, name and type of one ad or chart entry, which PostAdOrChartDataModel turns into a
 * JSON report object.
 */
package com.evrevia.music.feedback;

import android.text.TextUtils;

import com.evrevia.music.util.AppLog;

/**
 * 广告或top榜
 */
public final class PostAdOrChartData {
    /** 广告或top榜ID **/
    public String id;
    /** 广告或top榜名 **/
    public String name;
    /** 类型 **/
    public int type;

    public PostAdOrChartData(String id, String name, int type) {
        // An empty id or name is only logged, and the object is still built with those values.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name))
            AppLog.error("PostAdOrChartData has null params ,please check");
        this.id = id;
        this.name = name;
        this.type = type;
    }

    @Override
    public final String toString() {
        return "PostAdOrChartData [mId=" + id + ", mName=" + name + ", mType=" + type + "]";
    }
}
