/*
 * Declares the Binder interface to the playback service: building a queue from local media ids,
 * string lists or net songs, transport controls, seeking, queue editing, shuffle, repeat and play
 * modes, and getters for the current track and state. Because it extends IInterface, a call may
 * cross processes, and each method declares RemoteException for when the remote side cannot be
 * reached. Clients pass IPlaybackStateObserver objects to registerCallback.
 */
package com.evrevia.music;

import android.os.IInterface;
import android.os.RemoteException;

public interface IPlaybackService extends IInterface {

    long seek(long pos) throws RemoteException;

    /**
     * This queues one local song by its media id; action 1 plays it now.
     */
    void enqueueLocal(long id, int action) throws RemoteException;

    boolean isPlaying() throws RemoteException;

    boolean isLooping() throws RemoteException;

    void play() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void previous() throws RemoteException;

    void next() throws RemoteException;

    /**
     * Multi-song counterpart of enqueueLocal, taking an array of ids and the same action argument.
     */
    void enqueue(long[] list, int action) throws RemoteException;

    /**
     * This replaces the queue with local songs and plays the one at position.
     */
    void open(long[] list, int position) throws RemoteException;

    /**
     * Same shape as the long[] overload, but the queue entries are passed as strings.
     */
    void open(String[] list, int position) throws RemoteException;

    /**
     * Takes the range as a first and a last index rather than a start and a length.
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
     * This queues one net song with the list it comes from; action 1 plays it now.
     */
    void enqueueNet(String path, String netId, String panelId, String panelName,
                     String panelSource, int action) throws RemoteException;

    int removeTrack(long id) throws RemoteException;

    void setQueuePosition(int pos) throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    void setPlayMode(int playmode) throws RemoteException;

    int getPlayState() throws RemoteException;

    String getArtistId() throws RemoteException;

    String getLyrics() throws RemoteException;

    /**
     * Unlike the id-based calls, this passes whole MusicSongInfo records.
     */
    void insertSongs(MusicSongInfo[] results) throws RemoteException;
}
