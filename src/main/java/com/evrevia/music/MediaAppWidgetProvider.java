/*
 * Draws the home-screen widget in two ways. onUpdate, called by the system, draws a placeholder
 * title and asks the playback service by broadcast to fill the widgets in. notifyWidgets and
 * update take a MediaPlaybackService and redraw from its title, artist and play state. Both paths
 * wire the same three click targets through linkButtons, because every update replaces the whole
 * RemoteViews.
 */
package com.evrevia.music;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * 桌面小部件: the song playing, a play/pause and a next button; tapping the song opens the app.
 */
public class MediaAppWidgetProvider extends AppWidgetProvider {

	/**
	 * A new widget asks the playback service for its content; without the service it shows the
	 * app's name.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.album_appwidget);
		// Until the service answers, the widget shows the app name and a blank artist.
		views.setTextViewText(R.id.widget_title, context.getString(R.string.app_name_joygor));
		views.setTextViewText(R.id.widget_artist, "");
		linkButtons(context, views);
		manager.updateAppWidget(appWidgetIds, views);
		Intent updateIntent = new Intent("com.evrevia.music.musicservicecommand");
		updateIntent.putExtra("command", "appwidgetupdate");
		// The ids let the service redraw just these widgets rather than all of them.
		updateIntent.putExtra("appWidgetIds", appWidgetIds);
		// Only receivers registered at runtime get this broadcast, so no process is started just
		// to deliver it.
		updateIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
		context.sendBroadcast(updateIntent);
	}

	/**
	 * The service's state changed: meta and play-state changes redraw the widgets that exist.
	 */
	final void notifyWidgets(MediaPlaybackService service, String what) {
		if ("com.evrevia.music.metachanged".equals(what) || "com.evrevia.music.playstatechanged".equals(what)) {
			update(service, what);
		}
	}

	final void update(MediaPlaybackService service, String what) {
		// Passes null ids, so every widget of this provider is redrawn.
		update(service, (int[]) null);
	}

	/**
	 * Draws the song and the play state; null ids mean every widget of this provider.
	 */
	final void update(MediaPlaybackService service, int[] appWidgetIds) {
		AppWidgetManager manager = AppWidgetManager.getInstance(service);
		if (appWidgetIds == null) {
			appWidgetIds = manager.getAppWidgetIds(new ComponentName(service, MediaAppWidgetProvider.class));
		}
		// With no widget placed there is nothing to draw.
		if (appWidgetIds == null || appWidgetIds.length == 0) {
			return;
		}
		RemoteViews views = new RemoteViews(service.getPackageName(), R.layout.album_appwidget);
		String title = service.getTitle();
		views.setTextViewText(R.id.widget_title,
				title == null || title.length() == 0 ? service.getString(R.string.app_name_joygor) : title);
		String artist = service.getArtist();
		// A null artist or the media store's "<unknown>" shows the localised unknown-artist
		// string.
		views.setTextViewText(R.id.widget_artist, artist == null || artist.equals("<unknown>")
				? service.getString(R.string.unknown_artist_name) : artist);
		// The button shows pause while playing and play otherwise.
		views.setImageViewResource(R.id.widget_play,
				service.isPlaying() ? R.drawable.btn_mini_player_pause : R.drawable.btn_mini_player_play);
		linkButtons(service, views);
		manager.updateAppWidget(appWidgetIds, views);
	}

	private static void linkButtons(Context context, RemoteViews views) {
		// Both broadcasts use request code 0 and no flags; their actions differ, so they stay two
		// separate pending intents.
		views.setOnClickPendingIntent(R.id.widget_play, PendingIntent.getBroadcast(context, 0,
				new Intent("com.evrevia.music.musicservicecommand.togglepause"), 0));
		views.setOnClickPendingIntent(R.id.widget_next, PendingIntent.getBroadcast(context, 0,
				new Intent("com.evrevia.music.musicservicecommand.next"), 0));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(new ComponentName(context, StartActivity.class));
		views.setOnClickPendingIntent(R.id.widget_title, PendingIntent.getActivity(context, 0, launch, 0));
	}
}
