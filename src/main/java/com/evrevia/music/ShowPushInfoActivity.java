/*
 * Shows one push message passed in the "pushInfo" extra, choosing layout and actions by its
 * messageType. Types "2" and "3" get a type-specific image and plain title and content, while any
 * other type gets labelled title and content text. onStart then adds an action: type "2" shows a
 * listen button and the mini player bar, and type "3" shows a link button. Without the extra, the
 * views keep their layout defaults, the action bar is not configured and onStart does nothing.
 */
package com.evrevia.music;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrevia.music.code.api.ResponseCallback;
import com.evrevia.music.api.response.PushMessageInfo;
import com.evrevia.music.api.response.SongInfo;
import com.evrevia.music.api.response.SongUrlListResponse;
import com.evrevia.music.base.BaseActivity;
import com.evrevia.music.util.AppLog;

public class ShowPushInfoActivity extends BaseActivity
{
	
	PushMessageInfo pushInfo = null;
	
    private ActionBar actionBar;
    Context context;
    private Button clickButton;
    private MiniMusicPlayBar playerBar;
    SongInfo songInfo;
    SongUrlListResponse songUrlResponse;
    protected ResponseCallback listener = new PushInfoCallback(this);
	
  @Override
  protected void onCreate(Bundle inState)
  {
    super.onCreate(inState);
    
    setContentView(R.layout.pushinfo);
    
    // Null when the extra is absent, in which case the whole setup block below is skipped.
    pushInfo = (PushMessageInfo)getIntent().getSerializableExtra("pushInfo");
    
	if(pushInfo!=null){
		AppLog.verboseTagged("PushList", pushInfo.toString());
		// messageType must be non-null here and in onStart, because equals is called on it.
		if(pushInfo.messageType.equals("2")){
			((ImageView) findViewById(R.id.img)).setBackgroundResource(R.drawable.push_2);
			((TextView) findViewById(R.id.title)).setText(pushInfo.title);
			((TextView) findViewById(R.id.content)).setText(pushInfo.content);
		}else if(pushInfo.messageType.equals("3")){
			((ImageView) findViewById(R.id.img)).setBackgroundResource(R.drawable.push_3);
			((TextView) findViewById(R.id.title)).setText(pushInfo.title);
			((TextView) findViewById(R.id.content)).setText(pushInfo.content);
		}else{
			((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.push_title)+pushInfo.title);
			((TextView) findViewById(R.id.content)).setText(getResources().getString(R.string.push_message)+pushInfo.content);
		}
		clickButton = (Button)findViewById(R.id.click);
		// Hidden until onStart decides whether the message type has an action.
		clickButton.setVisibility(View.GONE);
		context = ShowPushInfoActivity.this;   
		// The action bar is set up only when a message is present.
		actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP,
		        ActionBar.DISPLAY_HOME_AS_UP);
		actionBar.setTitle(R.string.push_local);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayUseLogoEnabled(false);
		    
	}
    
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
      // Up/Home just finishes this screen rather than navigating to a parent.
      switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
          finish();
          return true;
      }

      return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onResume() 
  {
    super.onResume();
    Intent intent = new Intent("com.evrevia.music.action.TRANSIENT_DESKTOP_LRC");
    sendBroadcast(intent);
  }

  @Override
  protected void onStart() 
  {
    super.onStart();
    // Without a message there is no button to configure.
    if(pushInfo == null){
		return;
    }
    // Type "2" gets a listen button and the visible player bar.
    if(pushInfo.messageType.equals("2")){
		clickButton.setVisibility(View.VISIBLE);
		clickButton.setText(R.string.push_listen);
		clickButton.setOnClickListener(new PushPlayClickListener(this));

		playerBar = (MiniMusicPlayBar)findViewById(R.id.music_player_layout);
		playerBar.setVisibility(View.VISIBLE);
    }else if(pushInfo.messageType.equals("3")){
		clickButton.setVisibility(View.VISIBLE);
		clickButton.setText(R.string.push_wap);
		clickButton.setOnClickListener(new PushLinkClickListener(this));
    }

  }
  
}
