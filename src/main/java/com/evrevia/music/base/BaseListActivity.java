/*
 * Base for list screens built on ListActivity, with the same setup as the other bases. On creation
 * it calls AppLocal.addActivity and sets up the action bar with an up arrow that finishes the
 * screen. Both touch paths catch any Exception, print it and return false.
 */
package com.evrevia.music.base;

import android.app.ActionBar;
import android.app.ListActivity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evrevia.music.AppLocal;
import com.evrevia.music.R;

public class BaseListActivity extends ListActivity{
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Remains false when the framework throws during dispatch.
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
        // Null for themes without an action bar, and then the setup is skipped.
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setIcon(R.drawable.ic_null_icom);
            // Custom view display is enabled only when there is no hardware menu key.
            if (ViewConfiguration.get(this).hasPermanentMenuKey() == false) {
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Handles the up arrow by closing the list screen and returning true.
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
        // Left false if the superclass throws, so the touch counts as unhandled.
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

}
