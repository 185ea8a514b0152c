/*
 * Drives lockscreen music controls. The constructor wires the play, pause, next and previous
 * buttons to this click handler and binds to the host's lockscreen service. On connection it
 * registers a callback stub whose metadata and play-state reports are posted to a handler, then
 * applied to the track views and the play/pause switcher. Clicks first tell the PlaybackListener,
 * then forward prev, next, play or pause to the remote player when one is bound. release unbinds,
 * clears the remote callback and nulls the views, and the released flag makes reports still queued
 * return early.
 */
package com.lansavia.xperia.common.generic;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.lansavia.xperia.common.ResourceIds;
import com.lansavia.xperia.common.settings.LockSettings;
import com.velvavex.core.sdk.music.IMusicPlayer;
import com.velvavex.core.sdk.music.IMusicStateCallback;

/**
 * Media playback controls bound to the lockscreen host's music service.
 *
 */
public class MusicControls implements View.OnClickListener, IMusicStateCallback {

  /**
   * Listen for actions on the playback controls
   */
  public static interface PlaybackListener {
    /**
     * A user touch the playback controls
     */
    void onUserAction();

    /**
     * The player started playing without a user touch.
     * @param resume always true when called from the playback state update.
     */
    void onPlaybackChanged(boolean resume);
  }

  /**
   * Holds the last track info received.
   */
  private static class Metadata {
    private String artist;
    private String title;
    private String album;

    @Override
    public String toString() {
      return "Metadata[" +
          "artist=" + artist + " " +
          "trackTitle=" + title + " " +
          "albumTitle=" + album +
          "]";
    }
  }

  // 0 = playing, 1 = paused
  private int playState = 1;
  private Context context;
  /**
   * One instance is overwritten field by field on each metadata report.
   */
  private Metadata metadata = new Metadata();
  /**
   * Created on the constructing thread; binder callbacks arrive on other threads and are posted
   * here before any view is touched.
   */
  private Handler handler = new Handler();
  private boolean released;
  /**
   * Once set, either by a click or by the first reported start, it is never cleared in this class,
   * so onPlaybackChanged fires at most once per instance, and never after any click.
   */
  private boolean clickedByUser = false;

  private PlaybackListener listener;
  private TextView artistView;
  private TextView titleView;
  private ViewSwitcher playPauseSwitcher;
  private ImageButton next;
  private ImageButton previous;
  private ImageButton play;
  private ImageButton pause;
  private IMusicPlayer player;

  private ServiceConnection serviceConnection = new ServiceConnection() {
    public void onServiceConnected(ComponentName className,
        IBinder service) {
      if (service != null) {
        player = IMusicPlayer.Stub.asInterface(service);
        if (player != null) {
          try {
            // A new callback stub is registered on each connection, so a reconnect registers a
            // fresh one.
            player.registerStateCallback(new MusicCallback());
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
    }
    public void onServiceDisconnected(ComponentName className) {
      // Once cleared, clicks skip their remote calls until the service connects again.
      if (player != null) {
        player = null;
      }
    }
  };

  public MusicControls(ViewGroup controls, PlaybackListener listener) {
    this.listener = listener;
    artistView = (TextView) controls.findViewById(ResourceIds.IdResources.track_artist);
    titleView = (TextView) controls.findViewById(ResourceIds.IdResources.track_title);
    playPauseSwitcher = (ViewSwitcher) controls.findViewById(ResourceIds.IdResources.play_pause);
    play = (ImageButton) controls.findViewById(ResourceIds.IdResources.play);
    play.setOnClickListener(this);
    pause = (ImageButton) controls.findViewById(ResourceIds.IdResources.pause);
    pause.setOnClickListener(this);
    next = (ImageButton) controls.findViewById(ResourceIds.IdResources.next);
    next.setOnClickListener(this);
    previous = (ImageButton) controls.findViewById(ResourceIds.IdResources.previous);
    previous.setOnClickListener(this);
    context = controls.getContext();
    Intent i = new Intent("com.velvavex.intent.action.LOCKSCREEN_SERVICE");
    // From Android 5.0, bindService rejects implicit service intents, so an explicit component is
    // set there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      i.setComponent(new ComponentName("com.velvavex.host", "com.velvavex.host.app.LockscreenService"));
    }
    // BIND_AUTO_CREATE starts the service if needed; the player becomes available only later, in
    // onServiceConnected.
    context.bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
  }

  private void showMetadata() {
    // When both artist and title are empty, the no-music text is shown and the switcher is forced
    // to the play button. Otherwise the title and artist are shown as received.
    if (TextUtils.isEmpty(metadata.artist) && TextUtils.isEmpty(metadata.title)) {
      showPlayButton(true);
      titleView.setText(ResourceIds.StringResources.lockscreen_no_music_available);
      artistView.setText("");
    } else {
      titleView.setText(metadata.title);
      artistView.setText(metadata.artist);
    }
  }

  private void showPlayButton(boolean show) {
    if (playPauseSwitcher != null) {
      // Child 0 is taken as the play button and child 1 as pause; the switcher is changed only
      // when a different child is wanted.
      final int child = show ? 0 : 1;
      if (playPauseSwitcher.getDisplayedChild() != child) {
        playPauseSwitcher.setDisplayedChild(child);
      }
    }
  }

  /**
   * The connection is unbound first, then the callback is cleared through the proxy still held.
   * After this the view and listener fields are null, and reports still queued are ignored.
   */
  public void release(Context context) {
    if (this.context != null) {
      this.context.unbindService(serviceConnection);
      if (player != null) {
        try {
          player.registerStateCallback(null);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }
    }
    artistView = null;
    titleView = null;
    previous = null;
    next = null;
    play = null;
    pause = null;
    playPauseSwitcher = null;
    listener = null;
    released = true;
  }

  /**
   * Only the MusicCallback stub is passed to the service, so this object returns no binder of its
   * own.
   */
  public IBinder asBinder() { return null; }

  public void start(Context context) {}

  public void stop(Context context) {}

  public void onClick(View v) {
    // The listener is told before any remote call. The flag is set so that a later switch to state
    // 0 is not reported as a start without a user touch.
    listener.onUserAction();
    clickedByUser = true;
    try {
      // Buttons are matched by identity against the stored views. A RemoteException from any
      // command ends the click silently.
      if (v == previous) {
        if (player != null) {
          player.prev();
        }
      } else if (v == next) {
        if (player != null) {
          player.next();
        }
      } else if (v == play) {
        if (player != null) {
          player.play();
        }
      } else if (v == pause) {
        if (player != null) {
          player.pause();
        }
      }
    } catch (RemoteException e) {}
  }

  private class MusicCallback extends IMusicStateCallback.Stub {
    @Override
    public void updateMetaData(final Bundle data) {
      // Runs on a binder thread; the final bundle is captured and handled on the handler's thread.
      handler.post(new Runnable() {
        @Override
        public void run() {
          MusicControls.this.updateMetaData(data);
        }
      });
    }

    @Override
    public void updatePlayPauseState(final int state) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          MusicControls.this.updatePlayPauseState(state);
        }
      });
    }
  }

  /**
   * && binds tighter than ||, so this returns after release, when the music widget is off, or when
   * neither the primary nor the secondary widget type is 0.
   */
  public void updateMetaData(Bundle data) {
    if (released || !LockSettings.isMusicWidgetEnabled(context)
        || LockSettings.getLeftShortcutType(context) != 0
          && LockSettings.getRightShortcutType(context) != 0)
    {
      return;
    }

    // The artist comes from the "artist" key, falling back to the key formed from the album-artist
    // constant's decimal string. Title and album come from "track" and "album".
    metadata.artist = data.getString("artist");
    if (TextUtils.isEmpty(metadata.artist)) {
      // Check alternative key (album artist)
      metadata.artist = data.getString(Integer.toString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
    }
    metadata.title = data.getString("track");
    metadata.album = data.getString("album");
    showMetadata();
  }

  public void updatePlayPauseState(int state) {
    if (released || !LockSettings.isMusicWidgetEnabled(context)
        || LockSettings.getLeftShortcutType(context) != 0
          && LockSettings.getRightShortcutType(context) != 0)
    {
      return;
    }

    // Repeated states are ignored. Because playState starts at 1, a first report of 1 changes
    // nothing.
    if (state == playState) {
      return;
    }
    switch (state) {
      case 0:
        // Example: with no earlier click, a first report of 0 calls onPlaybackChanged(true), shows
        // the pause button and stores 0; a later 0 then returns early above.
        if (!clickedByUser) {
          listener.onPlaybackChanged(true);
          clickedByUser = true;
        }
        showPlayButton(false);
        break;
      case 1:
        showPlayButton(true);
        break;
      // Any other value shows the play button like state 1, and it is still stored, so a following
      // 1 is treated as a change.
      default:
        showPlayButton(true);
        break;

    }
    playState = state;
  }
}
