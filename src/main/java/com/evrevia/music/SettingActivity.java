/*
 * Settings screen built from three list views (push settings, update items and a carrier-dependent
 * bottom list) plus a desktop-lyric list. onCreate registers a version-check receiver and a
 * receiver for four desktop-lyric actions, then configures the action bar. onStart rebuilds all
 * three lists through setupLists each time the screen becomes visible, and onResume broadcasts a
 * transient-lyric action and refreshes the desktop-lyric adapter, creating it on first use. The
 * carrier and phoneNumber preferences, together with a stored token, decide which string array the
 * bottom list uses and whether the logout button appears. onDestroy unregisters both receivers.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.evrevia.music.devicenet.DeviceInfoManager;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.AppLog2;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

public class SettingActivity extends BaseActivity
{
  private final String musicSettingKey = "music_setting_music_fx";
  
  private final String settingAction = "com.evrevia.music.setting";
  
  LayoutInflater inflater;
  

    /**
     * 2 when AppLocal.shareScene is set, otherwise 1; fixed once when the class loads.
     */
    static final int listMode = AppLocal.shareScene?2:1;
 
  private BroadcastReceiver lyricReceiver;
  
  private VersionCheckReceiver versionReceiver;
  
  ListView desktopLyricList;
  SettingsAdapter desktopLyricAdapter;

  
  private ActionBar actionBar;
  PushSettingAdapter upAdapter;
  private ListView list;
  
  private ArrayAdapter listAdapter;
  private String carrier;
  final Handler handler = new SettingHandler(this);
  ProgressDialog progressDialog;
  
  /**
   * Set to this in onCreate, which runs before onStart, so setupLists and bindAutoPushItem see it
   * non-null.
   */
  Context context;

  
  /**
   * The single list field is reused for three views in turn; after this returns it refers to the
   * bottom list.
   */
  final void setupLists()
  {
    list = (ListView) findViewById(R.id.msettings_up);

    upAdapter = new PushSettingAdapter(this,this);

    list.setAdapter(upAdapter);
    list.setOnItemClickListener(new SettingFxClickListener(this, (byte) 0));

    list = (ListView) findViewById(R.id.msettings_down);
    
      listAdapter = new ArrayAdapter(this, R.layout.music_settings_text, R.id.setting_text,
          getResources().getStringArray(R.array.setting_down));
    list.setAdapter(listAdapter);
    list.setOnItemClickListener(new SettingUpdateClickListener(this, (byte) 0));
    
    
    list=(ListView)findViewById(R.id.msettings_bottom);
    // 运营商版本控制 （判断执行哪个cell选项的方法）
    carrier = MusicUtils.getPreference(this,"carrier","cm");
    
    // In the "cu" branch this is read again after DeviceInfoManager.getPhoneNumber runs.
    String phoneNumber = MusicUtils.getPreference(this, "phoneNumber", "");
    
    if(carrier!=null&&carrier.equals("cu")){
        DeviceInfoManager.getPhoneNumber(context);
        phoneNumber = MusicUtils.getPreference(context, "phoneNumber", "");
        String token = (String) Preferences.getPreference(context,"cu_tonkey"
                , "");
        
        // Logs only whether a token exists, never its value.
        AppLog2.infoWithTag("cu_token", "cu_token present = " + (token != null && token.length() > 0));
        // Both token and phone number must be non-empty to get the setting_bottom_cm items and the
        // logout button; otherwise setting_bottom is used without logout.
        if(!MusicUtils.isEmpty(token) && !MusicUtils.isEmpty(phoneNumber))
        {
            listAdapter=new ArrayAdapter(this,R.layout.music_settings_text,R.id.setting_text,
                    getResources().getStringArray(R.array.setting_bottom_cm));
            
            list.setAdapter(listAdapter);
                        
            list.setOnItemClickListener(new SettingCarrierClickListener(this, (byte) 0));
          
      //设置注销  判断登陆状态
            
            Button logOut=(Button)findViewById(R.id.logout);
            // Logout is made visible only on this path, and nothing in this class hides it again.
            logOut.setVisibility(View.VISIBLE);
            
            logOut.setOnTouchListener(new LogoutTouchListener(this, logOut));
        }
        else
        {
            listAdapter=new ArrayAdapter(this,R.layout.music_settings_text,R.id.setting_text,
                    getResources().getStringArray(R.array.setting_bottom));
            
            list.setAdapter(listAdapter);
                        
            list.setOnItemClickListener(new SettingCarrierClickListener(this, (byte) 0));
        }
    }else{
        // Any carrier other than "cu", including the "cm" default, uses setting_bottom_cm with no
        // logout button.
        listAdapter=new ArrayAdapter(this,R.layout.music_settings_text,R.id.setting_text,
                getResources().getStringArray(R.array.setting_bottom_cm));
        
        list.setAdapter(listAdapter);
                    
        list.setOnItemClickListener(new SettingCarrierClickListener(this, (byte) 0));
    }
  }

  /**
   * Fills a settings row with the auto-push title, makes it focusable and shows on or off
   * according to PushListService.isAutoGetInfoEnabled.
   */
  static void bindAutoPushItem(SettingActivity activity, SettingViewHolder holder)
  {
    holder.titleView.setText(R.string.setting_auto_push);
    holder.container.setFocusable(true);
    if (PushListService.isAutoGetInfoEnabled(activity.context))
      holder.summaryView.setText(R.string.switch_on);
    else
      holder.summaryView.setText(R.string.switch_off);
  }

  static void showConfirmDialog(SettingActivity activity, String title, String message,
      DialogInterface.OnClickListener listener)
  {
    // Showing a dialog on a finishing activity is skipped; the dialog can't be dismissed by back,
    // and Cancel simply closes it.
    if (!activity.isFinishing())
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(activity);
      builder.setTitle(title);
      builder.setCancelable(false);
      builder.setMessage(message);
      builder.setPositiveButton(R.string.confirm, listener);
      builder.setNegativeButton(R.string.cancel, null);
      builder.show();
    }
  }

  Intent intent;

  
  DialogInterface.OnClickListener dialogListener = new LoginClickListener2(this);
  
  @Override
  protected void onCreate(Bundle inState)
  {
    super.onCreate(inState);

    setContentView(R.layout.music_settings);
    inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    versionReceiver = new VersionCheckReceiver(SettingActivity.this);
    // Always registered here, which is why onDestroy unregisters it without a null check.
    registerReceiver(versionReceiver, new IntentFilter("com.evrevia.music.VERSION_CHECK_FINISH"));
    
    lyricReceiver = new AdapterRefreshReceiver(this);
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.evrevia.music.action.HIDE_DESKTOP_LRC");
    filter.addAction("com.evrevia.music.action.SHOW_DESKTOP_LRC");
    filter.addAction("com.evrevia.music.action.LOCK_DESKTOP_LRC");
    filter.addAction("com.evrevia.music.action.UNLOCK_DESKTOP_LRC");
    // One receiver covers hide, show, lock and unlock of the desktop lyric.
    registerReceiver(lyricReceiver, filter);
    
    View v = findViewById(R.id.msettings_desktoplyric);
    // The desktop-lyric section is shown only when AppLocal.adEnabled is true.
    v.setVisibility(AppLocal.adEnabled?View.VISIBLE:View.GONE);
    
    context = SettingActivity.this;   
    actionBar = getActionBar();
    actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
        ActionBar.DISPLAY_HOME_AS_UP);
    actionBar.setTitle(R.string.settings);
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayUseLogoEnabled(false);
  }

  @Override
  protected void onDestroy()
  {
	 
    super.onDestroy(); 
    unregisterReceiver(versionReceiver);
    if(lyricReceiver!=null){
        unregisterReceiver(lyricReceiver);
    }
  }

  @Override
  protected void onResume() 
  {
    super.onResume();
    // Sent on every resume, like the other activities in this package.
    Intent intent = new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC");
    sendBroadcast(intent);

    if (inflater == null)
      inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    // The desktop-lyric list and its adapter are created once and just refreshed on later resumes.
    if (desktopLyricList == null)
      desktopLyricList = (ListView) findViewById(R.id.msettings_desktoplyric);
    
    if (desktopLyricAdapter == null)
    {
      desktopLyricAdapter = new SettingsAdapter(this);
      desktopLyricList.setAdapter(desktopLyricAdapter);
    }
    
    desktopLyricAdapter.notifyDataSetChanged(); 
  }

  @Override
  protected void onStart() 
  {
    super.onStart();
    
    
    // Runs on every start, so fresh adapters and listeners pick up carrier or login changes made
    // while the screen was hidden.
    setupLists();
  }
}
