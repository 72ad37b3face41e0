/*
 * Base activity for the app's screens. On creation it passes itself to AppLocal.addActivity and
 * sets up the platform action bar with an up arrow, no logo and a fixed icon; tapping the up arrow
 * closes the screen. Touch dispatch and touch handling are wrapped so any Exception from the
 * framework is printed and the event is reported as not handled. A single spinner dialog is built
 * on first use and is shown and hidden through the start and stop pair.
 */
package com.evrevia.music.base;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evrevia.music.AppLocal;
import com.evrevia.music.R;

public class BaseActivity extends Activity{

    /**
     * Created by the first start call and set back to null by stop, so it exists only between a
     * start and the matching stop.
     */
    private ProgressDialog mBaseProgressDialog;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stays false when super throws, so a failing event counts as not consumed instead of
        // crashing the screen.
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLocal.addActivity(this);

        // getActionBar returns null for themes without an action bar, and then all of the setup
        // below is skipped.
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setIcon(R.drawable.ic_null_icom);
            // Custom view display is switched on only on devices that lack a hardware menu key.
            if (ViewConfiguration.get(this).hasPermanentMenuKey() == false) {
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in onCreate; it closes this screen and returns
            // true to mark the item consumed.
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void startBaseProgressDialog() {
        if (null == mBaseProgressDialog) {
            mBaseProgressDialog = new ProgressDialog(this);
            mBaseProgressDialog.setIndeterminate(true);
            mBaseProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back can cancel the dialog without stop being called; the field then still holds it,
            // and a later start shows the same dialog again.
            mBaseProgressDialog.setCancelable(true);
            mBaseProgressDialog.setMessage(getResources().getString(R.string.dialog_wait));
        }
        // Prevents show from being called twice when start is called repeatedly.
        if (false == mBaseProgressDialog.isShowing()) {
            mBaseProgressDialog.show();
        }
    }

    public void stopBaseProgressDialog() {
        if (null != mBaseProgressDialog) {
            mBaseProgressDialog.dismiss();
            // Cleared so that the next start builds a new dialog.
            mBaseProgressDialog = null;
        }
    }
}
