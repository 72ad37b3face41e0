/*
 * Shows a bottom-anchored dialog in which the user picks a share target from a two-cell grid, and
 * offers two JPEG compressors for share images. showShareDialog wires its own listeners:
 * ShareDialogDismissListener on the cancel button, and ShareItemClickListener feeding a
 * ShareChoiceHandler that performs the share. Each compressor re-encodes the whole bitmap at
 * falling quality until the byte count fits its size limit.
 */
package com.evrevia.music.wxapi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.evrevia.music.R;
import com.evrevia.music.util.AppLog2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 微信分享
 */
public final class ShareUtil {

    /**
     * 弹出微信分享目标（好友 / 朋友圈）选择对话框
     * @param context 上下文对象
     * @param api 微信接口
     */
    public static void showShareDialog(final Context context, final com.tencent.mm.sdk.openapi.e api, final String sharetitle, final String sharetext, final String shareurl, final String sharetag, final Bitmap bmp) {
        // Each map is one grid cell, and list order fixes the positions ShareChoiceHandler
        // switches on: friend at 0, moments at 1. Reordering these cells changes which target each
        // one shares to.
        final ArrayList<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>();
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.logo_wechat);
        map.put("ItemText", context.getString(R.string.mm_fri));
        itemList.add(map);
        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.logo_wechatmoments);// 图片
        map.put("ItemText", context.getString(R.string.mm_quan));
        itemList.add(map);


        final String shareTitle = context.getString(R.string.send_music);
        // The handler captures all the share data now; later the dialog only hands it a position.
        final ShareChoiceHandler choice = new ShareChoiceHandler(api, sharetitle, sharetext, shareurl, sharetag, bmp);


        final String share_cancel = context.getString(R.string.app_cancel);
        final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.alert_dialog_menu_layout, null);
        final TextView title = (TextView) layout.findViewById(R.id.textViewTitle);
        final Button cancel = (Button) layout.findViewById(R.id.textViewCancel);
        
        // An empty string keeps whatever text the inflated layout already holds for the title or
        // the cancel button.
        if (!TextUtils.isEmpty(shareTitle)) {
            title.setText(shareTitle);
        }
        if (!TextUtils.isEmpty(share_cancel)) {
            cancel.setText(share_cancel);
        }
        cancel.setOnClickListener(new ShareDialogDismissListener(dialog));
        // A minimum far wider than any screen makes the layout take the full width its window
        // allows.
        layout.setMinimumWidth(10000);
        
        GridView content_gridview = (GridView) layout.findViewById(R.id.content_gridview);
        // The from keys must match the map keys above, and are paired by array index with the view
        // ids: ItemImage to the image view, ItemText to the text view.
        SimpleAdapter sim_adapter = new SimpleAdapter(context, itemList, R.layout.night_item,
        		new String[] {"ItemImage", "ItemText"}, new int[] {R.id.ItemImage, R.id.ItemText});
        content_gridview.setAdapter(sim_adapter);
        
        // The dialog title string also serves as the gate ShareItemClickListener checks before
        // acting on a tap.
        content_gridview.setOnItemClickListener(new ShareItemClickListener(shareTitle,choice,dialog,content_gridview));
        
        final Window dialogWindow = dialog.getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = -500; // 新位置Y坐标

        // The window attributes are changed and applied before the content is set and the dialog
        // is shown.
        lp.gravity = Gravity.BOTTOM;
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }

    /**
     * 压缩微信分享图片，直到不超过100KB
     * @param original
     * @return
     */
    public static Bitmap compressBitmapToLimit(Bitmap original) {
        // Starts from a quality-100 encoding, then retries at 90, 80 and so on down to 0. The
        // stream is cleared before each pass so it holds only the latest attempt, and the returned
        // bitmap is decoded from that final, lossy JPEG.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        original.compress(Bitmap.CompressFormat.JPEG, 100, out);
        int quality = 100;
        // Integer division lets sizes just over 100 KB pass. For example, 103,423 bytes gives 100
        // and stops, while 150,000 bytes gives 146 and triggers another pass.
        while (out.toByteArray().length / 1024 > 100 && quality > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            out.reset();
            // Quality stops at zero when no level gets small enough.
            quality -= 10;
            original.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        //重新读取输出流
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
    }

	/**
	 * 将图片压缩为不超过30KB的JPEG数据
	 * @return 图片为空时返回null
	 */
	public static byte[] compressBitmapToBytes(Bitmap bitMap){
		if(bitMap == null){
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		int options = 100;

		// The size is compared as a float, so unlike the 100 KB version any fraction over the
		// limit counts: 30,721 bytes is about 30.001 KB and loops again.
		float needSize = 30.0f;

		while (baos.toByteArray().length / (float)1024 > needSize) { // 循环判断如果压缩后图片是否大于30kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			// Quality steps down by 4, so passes run at 96, 92 and so on to 4. Each pass
			// re-encodes the original bitmap, not the previous output.
			options -= 4;

			if(options <= 0){
				break;
			}

			bitMap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			AppLog2.info("------质量--------" + baos.toByteArray().length / (float)1024);
		}

		return baos.toByteArray();
	}
}
