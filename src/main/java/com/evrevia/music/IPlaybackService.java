package com.evrevia.music;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * This is the remote interface of the playback service. Every call crosses a Binder and can throw
 * RemoteException, so callers must handle a dead or unbound service.
 */
public interface IPlaybackService extends IInterface {

    long seek(long pos) throws RemoteException;

    void setSongRating(long rating, int type) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isLooping() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    /**
     * The action code chooses how the list joins the queue. Its values are defined by the service.
     */
    void enqueue(long[] list, int action) throws RemoteException;

    void removeSongs(long[] ids, int action) throws RemoteException;

    void enqueuePaths(String[] paths, int action) throws RemoteException;

    /**
     * This removes the queue entries from first to last and returns an int result from the
     * service.
     */
    int removeSongAt(int first, int last) throws RemoteException;

    void moveSong(int index1, int index2) throws RemoteException;

    String getPath() throws RemoteException;

    String getCurrentPath() throws RemoteException;

    MusicSongInfo getSongInfo(long songId) throws RemoteException;

    long[] getQueueIds() throws RemoteException;

    long getSongId() throws RemoteException;

    String getArtist() throws RemoteException;

    long getAlbumId() throws RemoteException;

    String getAlbum() throws RemoteException;

    String getTitle() throws RemoteException;

    long getDuration() throws RemoteException;

    long getPosition() throws RemoteException;

    void registerCallback(String callbackName,
                          IPlaybackStateObserver callback) throws RemoteException;

    int getQueueSize() throws RemoteException;

    int getPlaylistId() throws RemoteException;

    void setArtist(String artist) throws RemoteException;

    void open(String path) throws RemoteException;

    void setShuffleMode(int shufflemode) throws RemoteException;

    int getShuffleMode() throws RemoteException;

    void setRepeatMode(int repeatmode) throws RemoteException;

    int getRepeatMode() throws RemoteException;

    int getTrackIndex() throws RemoteException;

    /**
     * This saves a ringtone preview's address, song, tone and local path. The mode distinguishes
     * the preview source.
     */
    void savePreview(String url, String songid, String toneid, String tonename,
                     String audioPath, int mode) throws RemoteException;

    int getSongIndex(long id) throws RemoteException;

    void setVolume(int volume) throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    void setPlayMode(int playmode) throws RemoteException;

    int getPlayMode() throws RemoteException;

    String getLyrics() throws RemoteException;

    /**
     * This adds the full song records to the service in one call.
     */
    void insertSongs(MusicSongInfo[] results) throws RemoteException;
}
