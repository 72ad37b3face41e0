/*
 * Server side of a Binder interface for music playback. It is an abstract Binder that registers
 * itself under a fixed descriptor string and turns each incoming transaction code into one call on
 * the IPlaybackService methods that a subclass implements. Every numbered case first checks the
 * descriptor at the head of the request parcel, then reads the arguments in a fixed order and
 * calls the matching method. It then writes a no-exception header followed by any result.
 * asInterface hands back the local object only when the binder was created in this process, and
 * codes not handled here fall through to Binder's default handling.
 */
package com.evrevia.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 播放服务桩
 */
public abstract class MediaPlaybackServiceStub extends Binder implements IPlaybackService
{
    /**
     * Subclasses supply the playback behaviour; building one registers it so it can be found by
     * descriptor.
     */
    public MediaPlaybackServiceStub()
    {
        // attachInterface links this object to the descriptor, which lets queryLocalInterface in
        // asInterface return it. Without this call asInterface would return null even inside this
        // process.
        attachInterface(this, "com.evrevia.music.IMediaPlaybackService");
    }

    /**
     * Returns null for a null binder; otherwise returns the binder's local interface for the
     * descriptor, cast to IPlaybackService, provided it implements that type.
     */
    public static IPlaybackService asInterface(IBinder iBinder)
    {
        if (iBinder == null) {
            return null;
        }

        IInterface iInterface = iBinder.queryLocalInterface("com.evrevia.music.IMediaPlaybackService");
        if (null != iInterface && iInterface instanceof IPlaybackService) {
            return (IPlaybackService) iInterface;
        } else {
            // The service runs in this process only, so a binder from elsewhere is not served.
            return null;
        }
    }

    @Override
    public IBinder asBinder()
    {
        // The stub is itself the Binder, so the object and its binder are the same instance.
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
    {
        // Each case must read its arguments in the same order and with the same types the caller
        // wrote them, or the parcel is misread. Replies follow the AIDL layout of writeNoException
        // first and then the result, which the caller's readException step expects.
        switch (code) {
            /** 返回接口描述符 **/
            case INTERFACE_TRANSACTION:
                // INTERFACE_TRANSACTION is Binder's built-in code for asking the descriptor, so it
                // is answered without enforceInterface and without a no-exception header.
                reply.writeString("com.evrevia.music.IMediaPlaybackService");
                return true;

            /** 打开文件播放 **/
            case 1: {
                // enforceInterface consumes the interface token the caller wrote with
                // writeInterfaceToken and throws SecurityException when it names a different
                // descriptor, so no arguments are read from a foreign request.
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String path = data.readString();
                open(path);
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // createLongArray yields null when the caller wrote a null array, so open(long[],
                // int) can receive null.
                long[] listIds = data.createLongArray();
                int type = data.readInt();
                open(listIds, type);
                reply.writeNoException();
                return true;
            }
            case 3: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // As with the long-array overload, a null string array written by the caller
                // arrives as null.
                String[] listIds = data.createStringArray();
                int type = data.readInt();
                open(listIds, type);
                reply.writeNoException();
                return true;
            }
            /** 当前播放列表位置 **/
            case 4: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int pos = getTrackIndex();
                reply.writeNoException();
                reply.writeInt(pos);
                return true;
            }
            /** 获取当前播放状态（是否正在播放？）**/
            case 5: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                boolean res = isPlaying();
                reply.writeNoException();
                // Parcel carries booleans here as an int, 1 for true and 0 for false, and the
                // caller decodes them the same way.
                reply.writeInt(res ? 1 : 0);
                return true;
            }
            /** 停止 **/
            case 6: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                stop();
                reply.writeNoException();
                return true;
            }
            /** 暂停 **/
            case 7: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                pause();
                reply.writeNoException();
                return true;
            }
            /** 播放 **/
            case 8: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                play();
                reply.writeNoException();
                return true;
            }
            /** 播放上一首 **/
            case 9: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                previous();
                reply.writeNoException();
                return true;
            }
            /** 播放下一首 **/
            case 10: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                next();
                reply.writeNoException();
                return true;
            }
            case 11: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // Duration and, in the next case, position are sent as longs; the unit is whatever
                // the implementation returns.
                long res = getDuration();
                reply.writeNoException();
                reply.writeLong(res);
                return true;
            }
            case 12: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                long res = getPosition();
                reply.writeNoException();
                reply.writeLong(res);
                return true;
            }
            /** 移动进度 **/
            case 13: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // The target comes in as a long, and the value seek returns is written back to the
                // caller rather than the requested one.
                long when = data.readLong();
                long res = seek(when);
                reply.writeNoException();
                reply.writeLong(res);
                return true;
            }
            /** 当前播放的标题 **/
            case 14: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String name = getTitle();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            /** 获取专辑名称 **/
            case 15: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String name = getAlbum();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            /** 获取当前播放的专辑的ID**/
            case 16: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                long id = getAlbumId();
                reply.writeNoException();
                reply.writeLong(id);
                return true;
            }
            /** 获取歌手 **/
            case 17: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String name = getArtist();
                reply.writeNoException();
                reply.writeString(name);
                return true;
            }
            case 18: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String path = getPath();
                reply.writeNoException();
                reply.writeString(path);
                return true;
            }
            case 19: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // An id array followed by an int is passed straight to enqueue with no checks on
                // length or value here.
                long[] ids = data.createLongArray();
                int action = data.readInt();
                enqueue(ids, action);
                reply.writeNoException();
                return true;
            }
            case 20:
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // Java evaluates arguments left to right, so the five strings and the final int
                // are read in parcel order. The caller must write them in exactly that order,
                // because swapping any two strings would silently mix up the fields.
                this.enqueueNet(data.readString(), data.readString(), data.readString(), data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            case 21: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // Reads a long id and then an int, which are handed to enqueueLocal.
                long id = data.readLong();
                int rating = data.readInt();
                enqueueLocal(id, rating);
                reply.writeNoException();
                return true;
            }
            case 22: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                long[] listIds = getQueueIds();
                reply.writeNoException();
                // writeLongArray writes -1 as the length for a null array, so a null queue reaches
                // the caller as null rather than as an empty array.
                reply.writeLongArray(listIds);
                return true;
            }
            case 23: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // Two ints, the from index and then the to index, go to moveSong unchecked, so
                // range handling rests with the implementation.
                int from = data.readInt();
                int to = data.readInt();
                moveSong(from,to);
                reply.writeNoException();
                return true;
            }
            case 24: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int mode = data.readInt();
                setShuffleMode(mode);
                reply.writeNoException();
                return true;
            }
            case 25: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int mode = data.readInt();
                setRepeatMode(mode);
                reply.writeNoException();
                return true;
            }
            case 26: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String path = getCurrentPath();
                reply.writeNoException();
                reply.writeString(path);
                return true;
            }
            case 27: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                long num = getSongId();
                reply.writeNoException();
                reply.writeLong(num);
                return true;
            }
            case 28: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // The position is passed to setQueuePosition without bounds checking.
                int pos = data.readInt();
                setQueuePosition(pos);
                reply.writeNoException();
                return true;
            }
            case 29: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int mode = getShuffleMode();
                reply.writeNoException();
                reply.writeInt(mode);
                return true;
            }
            case 30: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // Two ints, the first and last index, are read in that order, and the int
                // removeSongAt returns is written back.
                int index = data.readInt();
                int index_last = data.readInt();
                int num = removeSongAt(index, index_last);
                reply.writeNoException();
                reply.writeInt(num);
                return true;
            }
            case 31: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // Removal by id returns an int that is sent back unchanged.
                long id = data.readLong();
                int num = removeTrack(id);
                reply.writeNoException();
                reply.writeInt(num);
                return true;
            }
            case 32: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // The int read here is passed to setPlayMode as the mode value.
                int pos = data.readInt();
                setPlayMode(pos);
                reply.writeNoException();
                return true;
            }
            case 33: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int mode = getRepeatMode();
                reply.writeNoException();
                reply.writeInt(mode);
                return true;
            }
            case 34: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int num = getQueueSize();
                reply.writeNoException();
                reply.writeInt(num);
                return true;
            }
            case 35: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int id = getAudioSessionId();
                reply.writeNoException();
                reply.writeInt(id);
                return true;
            }
            case 36: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String path = getLyrics();
                reply.writeNoException();
                reply.writeString(path);
                return true;
            }
            case 37: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                long id = data.readLong();
                // The nullable result is sent as a flag int followed by the parcelable only when
                // present, so the caller reads the flag before deciding whether to unparcel. For
                // example, an unknown id that yields null produces a reply holding just the header
                // and a 0.
                MusicSongInfo musicSongInfo = getSongInfo(id);
                reply.writeNoException();
                if (null != musicSongInfo) {
                    reply.writeInt(1);
                    // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking that the object
                    // is written as a return value.
                    musicSongInfo.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case 38: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // createTypedArray rebuilds each element through MusicSongInfo.CREATOR and matches
                // a caller that used writeTypedArray; a null array written by the caller arrives
                // as null.
                MusicSongInfo[] list = data.createTypedArray(MusicSongInfo.CREATOR);
                insertSongs(list);
                reply.writeNoException();
                return true;
            }
            case 39: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // Whatever int getPlayState returns is written back as is.
                int position = getPlayState();
                reply.writeNoException();
                reply.writeInt(position);
                return true;
            }
            case 40: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                int id = getPlaylistId();
                reply.writeNoException();
                reply.writeInt(id);
                return true;
            }
            case 41: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                boolean result1 = isLooping();
                reply.writeNoException();
                // Sent as 1 or 0, like isPlaying.
                reply.writeInt(result1 ? 1 : 0);
                return true;
            }
            case 42: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // The package name is read before the binder, matching the order the caller writes
                // them.
                String pkgName = data.readString();
                // readStrongBinder returns null when the caller wrote no binder, which leads to a
                // null listener below.
                IBinder callback = data.readStrongBinder();
                IPlaybackStateObserver iInfoListener;
                if (callback == null) {
                    iInfoListener = null;
                } else {
                    // Only a listener in the same process is used; the service is not served to
                    // other processes.
                    IInterface iInterface = callback.queryLocalInterface("com.evrevia.music.IPlaybackStateObserver");
                    iInfoListener = iInterface != null && iInterface instanceof IPlaybackStateObserver
                            ? (IPlaybackStateObserver) iInterface
                            : null;
                }
                // registerCallback receives null both when no binder was sent and when the binder
                // does not resolve to a local IPlaybackStateObserver, so the implementation has to
                // tolerate a null listener.
                registerCallback(pkgName, iInfoListener);
                reply.writeNoException();
                return true;
            }
            case 43: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                String path = data.readString();
                // The single string read here is passed to setArtist.
                setArtist(path);
                reply.writeNoException();
                return true;
            }
            case 44: {
                data.enforceInterface("com.evrevia.music.IMediaPlaybackService");
                // The artist id is returned as a string, not a long like the album and song ids.
                String id = getArtistId();
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
            default:
                // Unknown codes go to Binder.onTransact, which handles Binder's own system codes
                // and returns false for anything else, signalling the code was not understood.
                return  super.onTransact(code, data, reply, flags);
        }
    }
}
