/*
 * Gives the same base behaviour as the plain activity base, built on the support FragmentActivity.
 * On creation it registers with AppLocal.addActivity and sets up the platform action bar with an
 * up arrow that finishes the screen. Touch calls print any Exception and report the event as
 * unhandled. There are no progress dialog helpers here.
 */
package com.evrevia.music.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.evrevia.music.AppLocal;
import com.evrevia.music.R;

public class BaseFragmentActivity extends FragmentActivity {
    
    @Override  
    public boolean dispatchTouchEvent(MotionEvent event) {  
        // Left false if super throws, so the event is treated as not consumed.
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
        
        // This is the platform action bar, not a support-library one; it is null for themes
        // without one.
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setIcon(R.drawable.ic_null_icom);
            if (ViewConfiguration.get(this).hasPermanentMenuKey() == false) {
                actionBar.setDisplayShowCustomEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow finishes this activity; any other item goes to the superclass, and its
            // result is returned.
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
        // Same guard as dispatchTouchEvent: an exception yields false instead of ending the app.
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
