/*
 * Handles a click by checking whether the current song may be ordered, then calls
 * bar.orderColorRing. It asks the bound service for the current path: only paths beginning with
 * "http:" go ahead, other paths get the can_not_crbt tip, and a null path or an unbound service
 * does nothing. Going ahead needs a network and, when the saved carrier preference is "cu", a
 * stored cu_tonkey and phone number; if either is missing, the login dialog is shown instead.
 */
package com.evrevia.music;

import android.os.RemoteException;
import android.view.View;

import com.evrevia.music.devicenet.NetWorkHelper;
import com.evrevia.music.util.MusicUtils;
import com.evrevia.music.util.Preferences;

final class CrbtClickListener implements View.OnClickListener {
    final MiniMusicPlayBar bar;
    CrbtClickListener(final MiniMusicPlayBar miniBar) {
        bar = miniBar;
    }
    @Override
    public final void onClick(View view) {
        if (bar.musicService != null) {
            try {
                String path = bar.musicService.getCurrentPath();
                if (path != null && path.startsWith("http:")) {
                    if (!NetWorkHelper.hasAvailableNetwork(bar.appContext)) {
                        // 当前没有网络，不能设置彩铃.
                        bar.postStateUpdate(R.string.net_work_disable_tip);
                    } else {
                        String carrier = MusicUtils.getPreference(
                                bar.appContext, "carrier", "");
                        // 判断中国联通是否认证...
                        if (carrier.equals("cu")) {
                            String mobile = MusicUtils.getPreference(
                                    bar.appContext, "phoneNumber", "");
                            // Both values must be present: for example, a saved phone number with
                            // an empty cu_tonkey still opens the login dialog and ends the click.
                            if (MusicUtils.isEmpty((String) Preferences.getPreference(bar.appContext, "cu_tonkey", ""))
                                    || MusicUtils.isEmpty(mobile)) {
                                    bar.showLoginDialog();
                                    return;
                            }
                        }
                        // orderColorRing runs only when the service reports lyrics that are not null.
                        if (bar.musicService.getLyrics() != null) {
                            bar.orderColorRing();
                        }
                    }

                } else if (path != null && !path.startsWith("http:")) {
                    bar.postStateUpdate(R.string.can_not_crbt);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
