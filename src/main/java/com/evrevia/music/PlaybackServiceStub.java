package com.evrevia.music;

import com.evrevia.music.util.TraceLog;

import java.lang.ref.WeakReference;

/**
 * Binder-side stub that forwards every call to the playback service it was built for. The service
 * is held weakly, so once it is collected each forwarding method fails with a NullPointerException
 * on the cast result.
 */
final class PlaybackServiceStub extends MediaPlaybackServiceStub {
    WeakReference serviceRef;

    PlaybackServiceStub(MediaPlaybackService service)
    {
        // A weak reference lets the service be collected even while clients still hold this stub.
        serviceRef = new WeakReference<>(service);
    }

    @Override
    public final void openFile(String path)
    {
        // Only openFile is traced; the other forwarders log nothing.
        TraceLog.info("shiting", "public void openFile(String path)");
        ((MediaPlaybackService) serviceRef.get()).openFile(path);
    }
    
    @Override
    public final int getQueuePosition()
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
     * Always passes true to the service's prev, whatever the caller intends.
     */
    @Override
    public final void prev()
    {
        ((MediaPlaybackService) serviceRef.get()).prev(true);
    }
    
    @Override
    public final void next()
    {
        ((MediaPlaybackService) serviceRef.get()).next();
    }
    
    @Override
    public final void enqueue(long arrayList[], int action)
    {
        ((MediaPlaybackService) serviceRef.get()).enqueue(arrayList, action);
    }
    
    @Override
    public final void setQueuePosition(int index)
    {
        ((MediaPlaybackService) serviceRef.get()).setQueuePosition(index);
    }
    
    @Override
    public final void setPlayMode(int playMode)
    {
        ((MediaPlaybackService) serviceRef.get()).setPlayMode(playMode);
    }
    
    @Override
    public final String getTrackName()
    {
        return ((MediaPlaybackService) serviceRef.get()).getTrackName();
    }
    
    @Override
    public final long getAlbumId()
    {
        return ((MediaPlaybackService) serviceRef.get()).getAlbumId();
    }

    @Override
    public final String getAlbumName()
    {
        return ((MediaPlaybackService) serviceRef.get()).getAlbumName();
    }
    
    @Override
    public final long getAlbumIdOf(long songid)
    {
        return ((MediaPlaybackService) serviceRef.get()).getAlbumIdOf(songid);
    }
    
    @Override
    public final String getArtistName()
    {
        return ((MediaPlaybackService) serviceRef.get()).getArtistName();
    }
    
    @Override
    public final long[] getQueue()
    {
        return ((MediaPlaybackService) serviceRef.get()).getQueue();
    }
    
    @Override
    public final MusicSongInfo getSongInfo(long id) {
        // The referenced service is fetched but not used; getSongInfo is static on
        // MediaPlaybackService, so the result does not depend on which service instance this stub
        // wraps.
        serviceRef.get();
        return MediaPlaybackService.getSongInfo(id);
    }
    
    @Override
    public final void moveQueueItem(int from, int to)
    {
        ((MediaPlaybackService) serviceRef.get()).moveQueueItem(from, to);
    }
    
    @Override
    public final String getPath()
    {
        return ((MediaPlaybackService) serviceRef.get()).getPath();
    }

     @Override
    public final String getSongPath()  {
         return ((MediaPlaybackService) serviceRef.get()).getSongPath();
    } 
    
    @Override
    public final long getAudioId()
    {
        return ((MediaPlaybackService) serviceRef.get()).getAudioId();
    }
    
    @Override
    public final int getPlaylist()    {
        return ((MediaPlaybackService) serviceRef.get()).getPlaylist();
    }

     @Override
     public final int getPlayMode()  {
        return ((MediaPlaybackService) serviceRef.get()).getPlayMode();
    }
    
    @Override
    public final long duration()
    {
        return ((MediaPlaybackService) serviceRef.get()).duration();
    }
    
    @Override
    public final long position()
    {
        return ((MediaPlaybackService) serviceRef.get()).position();
    }
    
    @Override
    public final int getAudioSessionId() {
        return ((MediaPlaybackService) serviceRef.get()).getAudioSessionId();
    }
    
    @Override
    public final void removeTrack(long [] ids, int action)
    {
        ((MediaPlaybackService) serviceRef.get()).removeTrack(ids, action);
    }
    
    @Override
    public final int removeTracks(int first, int last)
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
        return ((MediaPlaybackService) serviceRef.get()).isLooping();
    }
     @Override
    public final int getRepeatMode()  {
         return ((MediaPlaybackService) serviceRef.get()).getRepeatMode();
     }
     @Override
     public final int getShuffleMode()   {
         return ((MediaPlaybackService) serviceRef.get()).getShuffleMode();
     }
     @Override
     public final void setShuffleMode(int shufflemode)   {
         ((MediaPlaybackService) serviceRef.get()).setShuffleMode(shufflemode);
     }

     @Override
     public final void setRepeatMode(int repeatmode)   {
         ((MediaPlaybackService) serviceRef.get()).setRepeatMode(repeatmode);
     }

    @Override
    public final void enqueuePaths(String[] paths, int action) {
        ((MediaPlaybackService) serviceRef.get()).enqueuePaths(paths, action);
    }

    @Override
    public final void registerCallback(String packageName, IPlaybackStateObserver observer){
        // Neither the service, the proxy nor the registry is kept or used here, so the observer
        // ends up registered nowhere by this method.
        serviceRef.get();
        new PlaybackObserverProxy(observer);
        MediaPlaybackService.getCallbackRegistry();
    }

    @Override
    public final void setSongRating(long songid, int rating) {
        ((MediaPlaybackService) serviceRef.get()).setSongRating(songid, rating);
    }

    @Override
    public final String getLyrics() {
        return ((MediaPlaybackService) serviceRef.get()).getLyrics();
    }
    
     @Override
     public final void setLyricsPath(String lyricspath) {
         // The lyricspath argument is never read; only the static lyrics loader is fetched and
         // discarded.
         serviceRef.get();
         MediaPlaybackService.getLyricsLoader();
     }

     @Override
    public final void savePreview(String mName, String artistName, String albumName, String albumImgUrl, String s, int pos) {
        ((MediaPlaybackService) serviceRef.get()).savePreview(mName, artistName, albumName, albumImgUrl, s, pos);
    }
    
     @Override
    public final int getTrackIndex() {
        return ((MediaPlaybackService) serviceRef.get()).getTrackIndex();
    }

     @Override
     public final void insertAddSongs(MusicSongInfo songs[]) {
         ((MediaPlaybackService) serviceRef.get()).insertAddSongs(songs);
     }
}
