/*
 * Tracks connectivity broadcasts for the search fragment, toasting each change and recording it in
 * networkConnected. On connect it refreshes only when the last load failed for lack of network.
 */
package com.evrevia.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SearchNetworkReceiver extends BroadcastReceiver {
  SearchNetworkReceiver(OnlineSearchFragment onlinesearchfragment) {
    super();
    this.fragment = onlinesearchfragment;
  }

  public final void onReceive(Context context, Intent intent) {
    String s = intent.getAction();
    if (s.equals("newwork_connected")) {
      this.fragment.networkConnected = true;
      Toast.makeText(this.fragment.context, R.string.network_connected, Toast.LENGTH_SHORT).show();
      // A loaded or empty list is left alone on reconnect; other actions are ignored.
      if (this.fragment.networkState == LoadState.NETWORK_UNAVAIL)
        this.fragment.refresh();
    } else if (s.equals("network_disconnected")) {
      Toast.makeText(this.fragment.context, R.string.network_disconnected, Toast.LENGTH_SHORT).show();

      this.fragment.networkConnected = false;
    }
  }

  final OnlineSearchFragment fragment;
}
