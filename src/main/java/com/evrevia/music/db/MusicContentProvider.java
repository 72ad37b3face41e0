/*
 * Serves the netaudio and download SQLite tables through a content provider on the "evrevia.music"
 * authority. A trailing number in the URI selects rows by audio_id and is joined with any caller
 * where clause. insert never adds a second row for the same audio_id (and, for downloads, the same
 * type) but returns a URI for the row already there, and bulkInsert feeds each value through
 * insert inside one transaction. Every operation reads dbHelper, which onCreate sets, and delete,
 * insert and update notify observers of the URI.
 */
package com.evrevia.music.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class MusicContentProvider extends ContentProvider
{
    private MusicDBHelper dbHelper; // 自定义的SQLiteOpenHelper类的对象实例
    private static UriMatcher uriMatcher; // UriMatcher类用来匹配Uri，可以自动将传入的Uri匹配到正确的数据的URI
    /**
     * Codes that uriMatcher returns; the plural codes address a whole table, the singular ones a
     * single audio_id within it.
     */
    private static final int NETAUDIOS_CODE = 1;
    private static final int NETAUDIO_CODE = 2;
    private static final int DOWNLOADS_CODE = 3;
    private static final int DOWNLOAD_CODE = 4;
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH); // 创建一个Uri匹配器，传入UriMatcher。NO_MATCH表示UriMatcher对象不匹配任何的URI
        uriMatcher.addURI("evrevia.music", "netaudio",
                NETAUDIOS_CODE);// 添加URI和该URI的标识
        uriMatcher.addURI("evrevia.music", "netaudio/#",
                NETAUDIO_CODE);
        // The "downloadaudio" path is served by the table named "download", not by a table of the
        // same name.
        uriMatcher.addURI("evrevia.music", "downloadaudio",
                DOWNLOADS_CODE);
        uriMatcher.addURI("evrevia.music", "downloadaudio/#",
                DOWNLOAD_CODE);
    }
    
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
        int numInserted = 0;
        // Each element is passed to insert, so an element whose audio_id already exists still
        // counts, while one that insert turns into null does not; three values with one null
        // element give 2.
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase();
        if (null != sqlDB && values != null)
        {
            try
            {
                sqlDB.beginTransaction();
                for (int i = 0; i < values.length; i++)
                {
                    // insert also sends its own change notification for each row it returns,
                    // before this transaction commits.
                    Uri value = insert(uri, values[i]);
                    if (value != null)
                    {
                        numInserted++;
                    }
                }
                // Reached only when no insert threw; an unmatched URI makes insert throw
                // IllegalArgumentException, which is logged, the transaction ends unmarked and the
                // count reports the inserts made before the throw.
                sqlDB.setTransactionSuccessful();
            }
            catch (Exception e)
            {
                Log.e("NBMusicContentProvider", "bulkInsert throw Exception");
            }
            finally
            {
                // endTransaction always runs, committing when the success flag was set and rolling
                // back otherwise.
                sqlDB.endTransaction();
            }
        }
        return numInserted;
    }
    
    @Override
    public int delete(Uri uri, String where, String[] selectionArgs)
    {
        int count = 0;
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase(); // 获取数据库
        if (sqlDB == null)
        {
            return count;
        }
        switch (uriMatcher.match(uri)) // uriMatch匹配器
        {
            case NETAUDIOS_CODE:
                count = sqlDB.delete("netaudio", where, selectionArgs); // 按条件删除netaudio表中的数据
                break;
            case NETAUDIO_CODE:
                // Item URIs filter on audio_id, not _id: deleting .../netaudio/42 with where
                // "type=1" runs with "audio_id = 42 and type=1", and selectionArgs still bind to
                // the ? marks of the caller's part.
                String audioId = "audio_id = " + ContentUris.parseId(uri);
                if (where != null && !where.equals(""))
                {
                    audioId += " and " + where;
                }
                count = sqlDB.delete("netaudio", audioId, selectionArgs); // 根据ID删除数据
                break;
            case DOWNLOADS_CODE:
                count = sqlDB.delete("download", where, selectionArgs); // 按条件删除download表中的数据
                break;
            case DOWNLOAD_CODE:
                String downloadId = "audio_id = " + ContentUris.parseId(uri);
                if (where != null && !where.equals(""))
                {
                    downloadId += " and " + where;
                }
                count = sqlDB.delete("download", downloadId, selectionArgs); // 根据ID删除数据
                break;
            default:
                // An unmatched URI throws before any notification is sent.
                throw new IllegalArgumentException("can not insert for this uri:" + uri);
        }
        // Observers are notified even when no row was removed.
        getContext().getContentResolver().notifyChange(uri, null); // 发送数据更新通知
        return count;
    }
    
    @Override
    public String getType(Uri uri)
    {
        // Unmatched URIs fall through the switch and return null.
        String type = null;
        switch (uriMatcher.match(uri))
        {
            case NETAUDIOS_CODE:
                type = "vnd.android.cursor.dir/netaudio";
                break;
            case NETAUDIO_CODE:
                type = "vnd.android.cursor.item/netaudio";
                break;
            case DOWNLOADS_CODE:
                type = "vnd.android.cursor.dir/downloadaudio";
                break;
            case DOWNLOAD_CODE:
                type = "vnd.android.cursor.item/downloadaudio";
                break;
        }
        return type;
    }
    
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        long rowID = 0;
        Uri result = null;
        SQLiteDatabase sqlDb = dbHelper.getReadableDatabase(); // 支持读的数据库
        // A null values object returns null without reading the database.
        if (sqlDb == null || values == null)
        {
            return result;
        }
        switch (uriMatcher.match(uri))
        {
            case DOWNLOADS_CODE:
                String audioId2 = values.getAsString("audio_id");
                // The "type" key is required for downloads: getAsInteger yields null when it is
                // absent, and unboxing that null into int throws a NullPointerException before
                // audio_id is checked.
                int type = values.getAsInteger("type");
                if (audioId2 != null)
                {
                    // Duplicates are judged by audio_id plus type: inserting audio_id "a1" with
                    // type 2 when such a row exists returns that row's _id and writes nothing,
                    // while "a1" with type 3 gets a new row.
                    String where = "audio_id=? AND type=" + type;
                    String[] parameters = new String[] { audioId2 };
                    Cursor cursor = sqlDb.query("download", null, where,
                            parameters, null, null, null);
                    if (cursor != null && cursor.moveToFirst())
                    { // 数据库里已有相关数据的话，则使用已有行的ID
                        // The existing row is left as it was; the new values are not merged into
                        // it.
                        rowID = cursor.getInt(cursor.getColumnIndex("_id"));
                    }
                    else
                    {
                        // SQLiteDatabase.insert returns -1 on failure, which skips the result and
                        // the notification below.
                        rowID = sqlDb.insert("download", null, values);
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
                else
                {
                    // A missing audio_id returns null with no insert and no notification.
                    return result;
                }
                break;
            case NETAUDIOS_CODE:
                String audioId = values.getAsString("audio_id");
                if (audioId != null)
                {
                    // Netaudio rows are unique by audio_id alone.
                    String where = "audio_id= ?";
                    String[] parameters = new String[] { audioId };
                    Cursor cursor = sqlDb.query("netaudio", null, where,
                            parameters, null, null, null);
                    if (cursor != null && cursor.moveToFirst())
                    { // 数据库里已有相关数据的话，则使用已有行的ID
                        rowID = cursor.getInt(cursor.getColumnIndex("_id"));
                    }
                    else
                    {
                        rowID = sqlDb.insert("netaudio", null, values); // 向netaudio表，添加ContentValues数据
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }
                }
                else
                {
                    return result;
                }
                break;
            // Item URIs cannot be inserted into and throw like unknown ones.
            default:
                throw new IllegalArgumentException("can not insert for this uri:" + uri);
        }
        if (rowID >= 0)
        {
            // The appended id is the _id of the found or new row, so _id 7 under .../netaudio
            // gives .../netaudio/7.
            result = ContentUris.withAppendedId(uri, rowID); // 在结尾添加ID
            // The notification fires for a reused row as well as a new one.
            getContext().getContentResolver().notifyChange(uri, null); // 发送数据更新的通知
        }
        return result;
    }
    
    @Override
    public boolean onCreate()
    {
        // Every other method dereferences dbHelper, so they rely on this having run, which the
        // system does when it creates the provider.
        dbHelper = MusicDBHelper.getInstance(getContext()); // 获取数据库辅助类实例
        return true; // 表示数据库的实例创建成功
    }
    
    @Override
    public Cursor query(Uri uri, String[] projection, String where, String[] selectionArgs,
            String sortOrder)
    {
        Cursor cursor = null; // 存放查询的数据
        SQLiteDatabase sqlDb = dbHelper.getReadableDatabase(); // 获取支持读的数据库
        if (sqlDb == null)
        {
            return cursor;
        }
        switch (uriMatcher.match(uri)) // uriMatch匹配器
        {
            case NETAUDIOS_CODE:
                // The collection cases pass where, selectionArgs and sortOrder straight to SQLite.
                cursor = sqlDb.query("netaudio", projection, where,
                        selectionArgs, null, null, sortOrder); // 按条件查询数据
                break;
            case DOWNLOADS_CODE:
                cursor = sqlDb.query("download", projection, where, selectionArgs,
                        null, null, sortOrder); // 按条件查询数据
                break;
            case DOWNLOAD_CODE:
                // As in delete, the trailing number is matched against audio_id and combined with
                // the caller's where using "and".
                String downloadId = "audio_id = " + ContentUris.parseId(uri);
                if (where != null && !where.equals(""))
                {
                    downloadId += " and " + where;
                }
                cursor = sqlDb.query("download", projection, downloadId,
                        selectionArgs, null, null, sortOrder); // 根据ID查询数据
                break;
            case NETAUDIO_CODE:
                String audioId = "audio_id = " + ContentUris.parseId(uri);
                if (where != null && !where.equals(""))
                {
                    audioId += " and " + where;
                }
                cursor = sqlDb.query("netaudio", projection, audioId,
                        selectionArgs, null, null, sortOrder); // 根据ID查询数据
                break;
            // Unmatched URIs throw instead of returning an empty cursor.
            default:
                throw new IllegalArgumentException("can not insert for this uri:" + uri);
        }
        return cursor;
    }
    
    @Override
    public int update(Uri uri, ContentValues values, String where, String[] selectionArgs)
    {
        int count = 0; // 存放更新的行数
        // audioId starts as the caller's where but is read only after the item cases overwrite it.
        String audioId = where;
        SQLiteDatabase sqlDB = dbHelper.getReadableDatabase(); // 获取数据库
        if (sqlDB == null)
        {
            return count;
        }
        switch (uriMatcher.match(uri)) // uriMatch匹配器
        {
            case NETAUDIOS_CODE:
                count = sqlDB.update("netaudio", values, where, selectionArgs); // 按条件更新netaudio表的数据
                break;
            case DOWNLOADS_CODE:
                count = sqlDB.update("download", values, where, selectionArgs); // 按条件更新download表的数据
                break;
            case DOWNLOAD_CODE:
                audioId = "audio_id = " + ContentUris.parseId(uri);
                if (where != null && !where.equals(""))
                {
                    audioId += " and " + where;
                }
                count = sqlDB.update("download", values, audioId, selectionArgs); // 根据ID更新数据
                break;
            case NETAUDIO_CODE:
                audioId = "audio_id = " + ContentUris.parseId(uri);
                if (where != null && !where.equals(""))
                {
                    audioId += " and " + where;
                }
                count = sqlDB.update("netaudio", values, audioId, selectionArgs); // 根据ID更新数据
                break;
            default:
                throw new IllegalArgumentException("can not insert for this uri:" + uri);
        }
        // Observers are notified whether or not any row changed.
        getContext().getContentResolver().notifyChange(uri, null); // 发送数据更新通知
        return count; // 操作数据库成功的数据行数
    }
}
