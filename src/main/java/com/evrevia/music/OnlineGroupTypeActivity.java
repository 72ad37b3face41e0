/*
 * Screen for one singer category. onCreate reads type_id and type_name from the launching intent's
 * extras into static fields and titles the action bar with the name. It then places a single
 * SingerGridFragment into R.id.singers_fragment. The fragment reads those statics when it loads,
 * so they are set before it is added, and a later category screen overwrites them.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;

import com.evrevia.music.base.BaseFragmentActivity;
import com.evrevia.music.util.AppLog;

public class OnlineGroupTypeActivity extends BaseFragmentActivity {

    /**
     * Static so the grid fragment can read the category without a reference to this activity.
     */
    static int typeId;
    static String typeName;
    private ActionBar mActionBar;

    private OnlineGroupTypeActivity$SingerGridFragment singerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_singer_group_activity);

        Intent bitmapIntent = getIntent();
        // getExtras() is used directly, so the activity must be started with extras. A missing
        // type_id reads as 0 and a missing type_name as null.
        typeId = (bitmapIntent.getExtras()).getInt("type_id");
        typeName = (bitmapIntent.getExtras()).getString("type_name");

        Log.d("OnlineGroupTypeActivityTemp", "onCreate mSingerTypeID" + typeId + "mSingerTypeName = "
                + typeName);
        mActionBar = getActionBar();
        // The mask limits the change to the home-as-up flag.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
        mActionBar.setTitle(typeName);
        mActionBar.setDisplayHomeAsUpEnabled(true);

        AppLog.debugTagged("OnlineGroupTypeActivityTemp", "addMusicFragment");
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment singerGroupFragment = fragmentManager.findFragmentById(R.id.singers_fragment);

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // On a first launch the container is empty and a new fragment is added. When the activity
        // is recreated, the fragment manager has already restored the previous fragment, so adding
        // another would stack a second grid.
        if (singerGroupFragment == null) {
            singerFragment = new OnlineGroupTypeActivity$SingerGridFragment();
            fragmentTransaction.add(R.id.singers_fragment, singerFragment);
            fragmentTransaction.commit();
        } else {
            fragmentTransaction.attach(singerGroupFragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = false;

        switch (item.getItemId()) {

            // The up arrow just finishes this screen; other items go to the superclass.
            case android.R.id.home:
                finish();
                returnValue = true;
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Let the desktop lyrics know they should only be shown transiently.
        this.sendBroadcast(new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC"));
    }
}
