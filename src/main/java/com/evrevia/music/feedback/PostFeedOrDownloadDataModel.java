/*
 * Collects PostFeedOrDownloadData entries and builds a RequestParams with a single report value
 * holding a JSON array of them. The mode given at construction picks the key:
 * "downTrialFeedbackReport" for 0 and "orderFeedbackReport" for 1.
 */
package com.evrevia.music.feedback;

import com.evrevia.music.code.api.RequestParams;
import com.evrevia.music.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每个条目信息
 * 
 * @Title: PostFeedOrDownloadDataModel.java
 * @ClassName: PostFeedOrDownloadDataModel
 */
public final class PostFeedOrDownloadDataModel {
    /**
     * items is public and may be replaced from outside. add and buildReport both treat a null list
     * as empty: add drops the item and buildReport returns empty params.
     */
    public List items;
    /**
     * 标记当前行为是什么 下载试听 ==0 下载购买==1
     */
    private int mode;

    public PostFeedOrDownloadDataModel(int mode) {
        super();
        // 下载试听，下载购买 0 1 两个值 其他无效
        if (mode == 0 || mode == 1) {
            this.mode = mode;
        } else {
            // Any mode other than 0 or 1 fails at construction, so buildReport only ever chooses
            // between two keys.
            throw new RuntimeException("PostAdOrChartDataModel data format error");
        }
        items = new ArrayList();
    }

    public final void add(PostFeedOrDownloadData item) {
        if (items != null)
            items.add(item);
    }

    public final RequestParams buildReport() {
        RequestParams params = new RequestParams();
        String jsonStr = null;
        try {
            // With no entries the params come back without a report key.
            if (items == null || items.size() == 0) {
                return params;
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < items.size(); i++) {
                PostFeedOrDownloadData item = (PostFeedOrDownloadData) items.get(i);
                JSONObject json = new JSONObject();
                if (item.chartOrAdId != null) {
                    json.put("adId", item.chartOrAdId);
                }
                json.put("musicId", item.musicId);
                json.put("musicName", item.musicName);
                json.put("sourceType", String.valueOf(item.sourceType));
                json.put("musicType", String.valueOf(item.musicType));
                json.put("musicSource", item.musicSource);
                json.put("singerId", item.singerId);
                json.put("singerName", item.singerName);
                // -1 marks operation and downloadType as unset. Only the constructor that takes
                // chartOrAdId first produces that value.
                if (item.operation != -1) {
                    json.put("operation", String.valueOf(item.operation));
                }
                if (item.downloadType != -1) {

                    // Unlike the other numeric fields, downtype stays a JSON number: sourceType 2
                    // is sent as "2", but downloadType 3 is sent as 3.
                    json.put("downtype", item.downloadType);
                }
                // A null price removes the key, because JSONObject.put with null does that.
                json.put("price", item.price);

                AppLog.debugTagged("jsonArray", json.toString());

                jsonArray.put(json);
            }
            AppLog.debugTagged("PostFeedOrDownloadDataModel", "jsonArray : " + jsonArray.toString());
            jsonStr = jsonArray.toString();
        } catch (JSONException localJSONException) {
        }

        // jsonStr is null here only after a JSONException, and then no report key is written.
        if (jsonStr != null) {
            String str;
            if(mode==0){
                str="downTrialFeedbackReport";
            }else{
                str="orderFeedbackReport";
            }
            params.putString(str, jsonStr);
        }
        return params;
    }
}
