/*
 * Fetches the carrier's product list and shows it, reacting to results and errors through handler
 * messages. The product request goes through SongDownloadApi with productCallback. It is sent from
 * onCreate with a spinner, from onRestart without one, and again after a sub-activity returns
 * RESULT_OK. handleMessage runs on the handler created with this activity as its callback. It
 * builds or refreshes the list adapter, dismisses the spinner, shows toasts, and maps error codes
 * to dialogs. Without a network connection the screen shows a toast and closes.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.code.CrbtCode;
import com.evrevia.music.code.ResultCode;
import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.code.api.SongDownloadApi;
import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.api.response.BaseResponse;
import com.evrevia.music.api.response.ToneBizListInfo;
import com.evrevia.music.util.AppLog;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;

public class CarrierProductActivity extends BaseActivity implements Handler.Callback {
    private ActionBar actionBar;

    private ListView productList;
    ProgressDialog progressDialog;

    /**
     * Created with this activity as its Handler.Callback, so messages sent to it reach
     * handleMessage on the main thread.
     */
    Handler handler = new Handler(this);

    private ProductAdapter productAdapter = null;
    ToneBizListInfo productInfo;
    Context context = null;
    /**
     * Receives the product list reply for every request sent from this activity.
     */
    ResponseCallback productCallback = new ProductListCallback(this);
    /**
     * Both listeners hold this activity; the confirm one redirects to login and the cancel one
     * runs BuyClickListener.
     */
    DialogInterface.OnClickListener confirmListener = new LoginRedirectListener(this);
    DialogInterface.OnClickListener cancelListener = new BuyClickListener(this);
    int status;

    /**
     * Makes a new spinner on each call; message code 1 dismisses whichever spinner the field last
     * held.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.getting_product_info));
        progressDialog.show();
    }

    static void showConfirmDialog(CarrierProductActivity activity, String title, String message,
            DialogInterface.OnClickListener listener) {
        // Same as showDialog with a cancel button, which just closes the dialog because its
        // listener is null.
        activity.showDialog(title, message, true, listener);
    }

    final void showDialog(String title, String confirm, boolean showcancel,
            DialogInterface.OnClickListener listener) {
        // Builds a dialog that outside taps cannot close, and skips it while the activity is
        // finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(title);
            builder.setCancelable(false);
            builder.setMessage(confirm);
            builder.setPositiveButton(R.string.confirm, listener);
            if (showcancel) {
                builder.setNegativeButton(R.string.cancel, null);
            }
            builder.show();
        }
    }

    Toast toast;

    /**
     * The request is sent before the spinner appears; with no network the screen finishes instead
     * of showing an empty list.
     */
    private void queryProducts(boolean needShowProgress) {
        if (NetWorkHelper.hasAvailableNetwork(this)) {
            SongDownloadApi.getProductByCarrier(this, productCallback);
            if (needShowProgress) {
                showProgressDialog();
            }
        } else {
            Toast.makeText(this, R.string.network_is_not_connected, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        AppLog2.infoWithTag("CarrierProductActivity", "handle message:" + msg.toString());
        // Codes: 0 shows the list, 1 dismisses the spinner, 2 confirms a purchase, 3 toasts the
        // object's text, 10 handles a failed response.
        switch (msg.what) {
            case 0:
                AppLog.debugTagged("CarrierProductActivity", "HANDLER_MSG_SHOWLIST");
                ToneBizListInfo info = (ToneBizListInfo) msg.obj;
                // The first list creates the adapter and attaches it; later lists replace its
                // items and redraw, so the ListView keeps one adapter.
                if (productAdapter == null) {
                    AppLog.errorTagged("CarrierProductActivity",
                            "initProductList");
                    this.productAdapter = new ProductAdapter(this, this, info.bizItems);
                    AppLog.errorTagged("CarrierProductActivity",
                            "initProductList 2");
                    productList.setAdapter(productAdapter);
                } else {
                    productAdapter.setProducts(info.bizItems);
                    productAdapter.notifyDataSetChanged();
                }
                // Kept so the latest list object stays available after the message.
                this.productInfo = info;
                break;
            case 3:
                Toast.makeText(this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                break;
            case 2:
                Object result = msg.obj;
                Toast.makeText(this, getString(R.string.buy_product_success), Toast.LENGTH_SHORT)
                        .show();
                break;
            case 10:
                // A null response and any unmatched code both fall back to the generic request
                // failed dialog.
                BaseResponse info1 = (BaseResponse) msg.obj;
                if (info1 != null) {
                    AppLog2.infoWithTag("BUY_PRODUCT_ERROR", info1.toString());
                }
                if (info1 == null) {
                    this.showDialog(getString(R.string.tip),
                            getString(R.string.req_product_failed), false, null);
                } else if (info1.resCode.equals(CrbtCode.CRBT_WAITING.code)) {
                    this.showDialog(getString(R.string.open_ring_title),
                            getResources().getString(R.string.open_ring_wait), false, null);
                } else if (info1.resCode.equals("200002")) {
                    String str = MusicUtils.pickString(getBaseContext(), R.string.no_insert_card,
                            R.string.no_insert_card_cuct);
                    handler.post(new ToastMessageRunnable(this, str));

                } else if (info1.resCode.equals("200003")
                        || info1.resCode.equals("200006")) {
                    this.showDialog(getString(R.string.tip), MusicUtils.pickString(getBaseContext(), R.string.no_insert_card,
                                    R.string.no_insert_card_cuct), false, null);
                } else if (info1.resCode.equals(ResultCode.ERROR.code)
                        && 1 == msg.arg1) {
                    AppLog2.infoWithTag("BUY_PRODUCT_ERROR", "info.mStateCode = "
                            + info1.resCode);
                    this.showDialog(getString(R.string.tip),
                            getString(R.string.product_none), false, null);
                } else {
                    this.showDialog(getString(R.string.tip),
                            getString(R.string.req_product_failed), false, null);
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.verboseTagged("CarrierProductActivity", "resultCode:" + resultCode
                + ",requestCode:" + requestCode);
        // Only RESULT_OK refetches, with a spinner; any other result leaves the list as it is.
        switch (resultCode) {
            case Activity.RESULT_OK:

                SongDownloadApi.getProductByCarrier(this, productCallback);
                showProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_carrierproduct);
        context = this;
        // 初始化ActionBar
        actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);

        actionBar.setTitle(R.string.music_product_info);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(false);

        productList = (ListView) this.findViewById(R.id.productlist);
        // productList must be looked up before this call, because a reply builds the adapter on
        // it.
        queryProducts(true);

    }

    @Override
    public void onDestroy() {
        // Drops queued messages so no toast or dialog is raised after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the list without a spinner when the activity comes back from being stopped.
        queryProducts(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }

}
