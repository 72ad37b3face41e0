/*
 * Serves the playback interface by forwarding each call to a MediaPlaybackService, which it holds
 * only through a WeakReference, so the stub does not keep the service alive. Most methods cast
 * serviceRef.get() and pass their arguments through unchanged. Some map to service methods with
 * other names, the queue-filling ones go to the service's Async methods, and setArtist does
 * nothing.
 */
package com.evrevia.music;

import com.evrevia.music.util.AppLog;

import java.lang.ref.WeakReference;

final class PlaybackServiceStub extends MediaPlaybackServiceStub {
    /**
     * Read afresh on every call; the stub keeps no other state.
     */
    WeakReference serviceRef;

    PlaybackServiceStub(MediaPlaybackService service)
    {
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public final void open(String path)
    {
        // Only open is traced; the other forwarders log nothing.
        AppLog.info("shiting", "public void openFile(String path)");
        ((MediaPlaybackService) serviceRef.get()).open(path);
    }
    
    @Override
    public final int getTrackIndex()
    {
        return ((MediaPlaybackService) serviceRef.get()).getQueuePosition();
    }
    
    @Override
    public final boolean isPlaying()
    {
        return ((MediaPlaybackService) serviceRef.get()).isPlaying();
    }
    
    @Override
    public final void stop()
    {
        ((MediaPlaybackService) serviceRef.get()).stop();
    }
    
    @Override
    public final void pause()
    {
        ((MediaPlaybackService) serviceRef.get()).pause();
    }
    
    @Override
    public final void play()
    {
        ((MediaPlaybackService) serviceRef.get()).play();
    }
    
    /**
     * The interface's previous and next map to the service's prev and to gotoNext with true.
     */
    @Override
    public final void previous()
    {
        ((MediaPlaybackService) serviceRef.get()).prev();
    }
    
    @Override
    public final void next()
    {
        ((MediaPlaybackService) serviceRef.get()).gotoNext(true);
    }
    
    /**
     * The enqueue family (ids, a local id, a net path, song infos) all reach the service's Async
     * methods with their arguments unchanged; action is not checked here.
     */
    @Override
    public final void enqueue(long arrayList[], int action)
    {
        ((MediaPlaybackService) serviceRef.get()).enqueueAsync(arrayList, action);
    }
    
    @Override
    public final void setQueuePosition(int index)
    {
        ((MediaPlaybackService) serviceRef.get()).setQueuePosition(index);
    }
    
    @Override
    public final void setPlayMode(int playMode)
    {
        ((MediaPlaybackService) serviceRef.get()).playAt(playMode);
    }
    
    @Override
    public final String getTitle()
    {
        return ((MediaPlaybackService) serviceRef.get()).getTitle();
    }
    
    @Override
    public final long getAlbumId()
    {
        return ((MediaPlaybackService) serviceRef.get()).getAlbumId();
    }

    @Override
    public final String getAlbum()
    {
        return ((MediaPlaybackService) serviceRef.get()).getAlbum();
    }
    
    /**
     * Returns whatever position the service's seek reports; pos is passed as is.
     */
    @Override
    public final long seek(long pos)
    {
        return ((MediaPlaybackService) serviceRef.get()).seek(pos);
    }
    
    @Override
    public final String getArtist()
    {
        return ((MediaPlaybackService) serviceRef.get()).getArtist();
    }
    
    @Override
    public final long[] getQueueIds()
    {
        return ((MediaPlaybackService) serviceRef.get()).getQueue();
    }
    
    /**
     * The service lookup here discards its result: the info comes from the static
     * MediaPlaybackService.getSongInfo, so it depends on the id alone and not on this stub's
     * service.
     */
    @Override
    public final MusicSongInfo getSongInfo(long id) {
        serviceRef.get();
        return MediaPlaybackService.getSongInfo(id);
    }
    
    @Override
    public final void moveSong(int from, int to)
    {
        ((MediaPlaybackService) serviceRef.get()).moveQueueItem(from, to);
    }
    
    @Override
    public final String getPath()
    {
        return ((MediaPlaybackService) serviceRef.get()).getPath();
    }

     /**
      * Reads the service's getSongPath, a different method from the one getPath forwards to;
      * CrbtClickListener checks this value for the http: prefix.
      */
     @Override
    public final String getCurrentPath()  {
         return ((MediaPlaybackService) serviceRef.get()).getSongPath();
    } 
    
    @Override
    public final long getSongId()
    {
        return ((MediaPlaybackService) serviceRef.get()).getCurrentSongId();
    }
    
    @Override
    public final int getPlaylistId()    {
        return ((MediaPlaybackService) serviceRef.get()).getBufferPercent();
    }

     @Override
     public final int getPlayState()  {
        return ((MediaPlaybackService) serviceRef.get()).getPlayerState();
    }
    
    /**
     * Duration and position come from the service's duration and position methods, which set their
     * unit.
     */
    @Override
    public final long getDuration()
    {
        return ((MediaPlaybackService) serviceRef.get()).duration();
    }
    
    @Override
    public final long getPosition()
    {
        return ((MediaPlaybackService) serviceRef.get()).position();
    }
    
    @Override
    public final int getAudioSessionId() {
        return ((MediaPlaybackService) serviceRef.get()).getAudioSessionId();
    }
    
    /**
     * Both overloads that take a list and a start position go to the service's openAsync
     * overloads, while the single-path open calls the service's open directly.
     */
    @Override
    public final void open(long [] ids, int position)
    {
        ((MediaPlaybackService) serviceRef.get()).openAsync(ids, position);
    }
    
    /**
     * Returns the service's removeTracks result for the range first to last; the stub adds no
     * bounds checks.
     */
    @Override
    public final int removeSongAt(int first, int last)
    {
        return ((MediaPlaybackService) serviceRef.get()).removeTracks(first, last);
    }
     
     @Override
    public final int removeTrack(long id)
    {
        return ((MediaPlaybackService) serviceRef.get()).removeTrack(id);
    }
    
    @Override
    public final boolean isLooping()
    {
        return ((MediaPlaybackService) serviceRef.get()).isPlayerPlaying();
    }
     @Override
    public final int getRepeatMode()  {
         return ((MediaPlaybackService) serviceRef.get()).getRepeatMode();
     }
     @Override
     public final int getShuffleMode()   {
         return ((MediaPlaybackService) serviceRef.get()).getShuffleMode();
     }
     /**
      * Mode values pass through unchanged; their meaning and range belong to the service.
      */
     @Override
     public final void setShuffleMode(int shufflemode)   {
         ((MediaPlaybackService) serviceRef.get()).setShuffleMode(shufflemode);
     }

     @Override
     public final void setRepeatMode(int repeatmode)   {
         ((MediaPlaybackService) serviceRef.get()).setRepeatMode(repeatmode);
     }

    @Override
    public final void open(String[] paths, int position) {
        ((MediaPlaybackService) serviceRef.get()).openAsync(paths, position);
    }

    /**
     * packageName is not used.
     */
    @Override
    public final void registerCallback(String packageName, IPlaybackStateObserver observer){
        // One observer at a time; a null one stops the calls.
        MediaPlaybackService service = (MediaPlaybackService) serviceRef.get();
        service.playStateObserver = observer;
        // observerEnabled follows the observer, so it is false exactly when the stored observer is
        // null.
        service.observerEnabled = observer != null;
    }

    @Override
    public final void enqueueLocal(long songid, int action) {
        ((MediaPlaybackService) serviceRef.get()).enqueueLocalAsync(songid, action);
    }

    @Override
    public final String getLyrics() {
        return ((MediaPlaybackService) serviceRef.get()).getNetId();
    }
    
     @Override
     public final void setArtist(String artist) {
         // The service keeps no artist of its own: the song's info names it.
     }

     @Override
    public final void enqueueNet(String path, String netId, String panelId, String panelName, String panelSource, int action) {
        ((MediaPlaybackService) serviceRef.get()).enqueueNetAsync(path, netId, panelId, panelName, panelSource, action);
    }
    
     /**
      * Counted from the length of the array getQueue returns, so it matches the size of
      * getQueueIds for the same queue.
      */
     @Override
    public final int getQueueSize() {
        return ((MediaPlaybackService) serviceRef.get()).getQueue().length;
    }

     @Override
    public final String getArtistId() {
        return ((MediaPlaybackService) serviceRef.get()).getArtistId();
    }

     @Override
     public final void insertSongs(MusicSongInfo songs[]) {
         ((MediaPlaybackService) serviceRef.get()).enqueueInfosAsync(songs);
     }
}
