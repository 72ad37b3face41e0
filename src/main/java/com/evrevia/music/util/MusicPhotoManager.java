/*
 * Loads album art into ImageViews through two caches and a background loader thread, dispatching
 * on a Handler bound to the thread that built the manager. load either binds a view straight from
 * the caches or records it in pendingRequests and posts message 1, which starts the loader thread
 * once and asks it to load. deliverBitmap turns a found bitmap into a rounded copy in bitmapCache,
 * with a ready CacheEntry in entryCache under the same key. Message 2 rebinds every pending view,
 * drops those now ready and reposts while any remain. onTrimMemory empties everything under memory
 * pressure.
 */
package com.evrevia.music.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import com.evrevia.music.R;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class MusicPhotoManager extends AlbumArtLoader implements Handler.Callback {
    /**
     * Shared across instances and decoded once with equal source and target density, so the
     * resource is not rescaled. onTrimMemory recycles it, and the next constructor decodes it
     * again.
     */
    private static Bitmap artistBackground;

    /**
     * Maps each ImageView to its ImageRequest, so a view reused for another album replaces its
     * earlier request instead of queueing a second one.
     */
    final ConcurrentHashMap pendingRequests = new ConcurrentHashMap();

    /**
     * Handler(Callback) binds to the looper of the constructing thread, so handleMessage runs
     * there, and that thread must have a Looper.
     */
    final Handler handler = new Handler(this);

    final Context context;

    /**
     * Holds a CacheEntry per key. ready marks a finished lookup, and a non-null bitmap marks a
     * result that is not yet bound to a view.
     */
    final LruCache entryCache;
    final LruCache bitmapCache;
    /**
     * Together with freshCount, counts overwrites in cacheRoundedBitmap of entries whose result
     * was never bound, split by the old entry's ready flag.
     */
    final AtomicInteger staleCount = new AtomicInteger();
    final AtomicInteger freshCount = new AtomicInteger();
    /**
     * Stays true while a message 1 is queued, so repeated load calls post at most one message
     * until handleMessage clears it.
     */
    private boolean refreshScheduled;
    /**
     * Created and started on the first message 1.
     */
    private AlbumArtLoader2 loaderThread;

    int itemWidth;
    int itemHeight;

    private boolean paused;
    final int trimThreshold;

    public MusicPhotoManager(Context context2) {
        context = context2;

        if (artistBackground == null) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inDensity = context2.getResources().getDisplayMetrics().densityDpi;
            option.inTargetDensity = context2.getResources().getDisplayMetrics().densityDpi;
            artistBackground = BitmapFactory.decodeResource(context2.getResources(), R.drawable.artist_back, option);
        }

        // Both budgets are halved when BootTimer.getStartTime() is below 640 MiB. For example, the
        // bitmap budget goes from 7,077,888 to 3,538,944 and the entry budget from 8,000,000 to
        // 4,000,000.
        float reductionFactor = 1f;
        if (BootTimer.getStartTime() < 640 * 1024 * 1024) {
            reductionFactor = 0.5f;
        }

        bitmapCache = new BitmapLruCache(this, (int) (7.077888E6f * reductionFactor));

        int cacheSize = (int) (8.0E6f * reductionFactor);
        entryCache = new EntryLruCache(this, cacheSize);

        // 75% of the entry budget: 6,000,000, or 3,000,000 when halved.
        trimThreshold = (int) (cacheSize * 0.75);

        AppLog.debugTagged("MusicPhotoManager", "Cache size: " + formatKilobytes(entryCache.maxSize()) + " + "
                                                + formatKilobytes(bitmapCache.maxSize()));

        itemWidth = context2.getResources().getDimensionPixelSize(R.dimen.category_item_width);
        itemHeight = context2.getResources().getDimensionPixelSize(R.dimen.category_item_height);
    }

    /**
     * Rounds up to whole kilobytes. For example, 8,000,000 gives (8,000,000 + 1023) / 1024 =
     * 7813K, and 7,077,888 gives exactly 6912K.
     */
    private static String formatKilobytes(int bytes) {
        return ((bytes + 1023) / 1024) + "K";
    }

    // 生成圆角图片并放入缓存
    final void cacheRoundedBitmap(Object key, Bitmap bitmap) {
        try {
            Bitmap rounded = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(rounded);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(-12434878);
            canvas.drawRoundRect(rectF, 15.0f, 15.0f, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            // The source is recycled here, so callers must not use the bitmap they passed once
            // this returns.
            if (bitmap != null) {
                bitmap.recycle();
            }
            if (rounded != null) {
                bitmapCache.put(key, rounded);
            }

            // An existing entry that still holds a bitmap was never bound to a view, so
            // overwriting it is logged and counted.
            CacheEntry existing = (CacheEntry) entryCache.get(key);
            if (existing != null && existing.bitmap != null) {
                AppLog.debugTagged("MusicPhotoManager",
                    "Overwriting cache: key=" + key + (existing.ready ? " FRESH" : " stale"));
                if (existing.ready) {
                    freshCount.incrementAndGet();
                } else {
                    staleCount.incrementAndGet();
                }
            }

            // The new entry is ready and keeps the rounded bitmap until bindFromCache or message 2
            // clears it.
            CacheEntry entry = new CacheEntry(rounded);
            entry.ready = true;
            entry.bitmap = rounded;
            entryCache.put(key, entry);
        } catch (Exception e) {
        }
    }

    /**
     * Caches what the loader thread found for a key; a key with no art is cached as ready and
     * empty, so its view shows the default art and the request ends.
     */
    static void deliverBitmap(MusicPhotoManager owner, Object key, Bitmap bitmap) {
        if (bitmap != null) {
            owner.cacheRoundedBitmap(key, bitmap);
        } else {
            owner.entryCache.put(key, new CacheEntry(null));
        }
    }

    // 收集尚未加载完成的请求
    final void collectPendingRequests(Set photoIds, Set photoIdStrings, Set uris) {
        // The three output sets are emptied first, so they hold only this pass's results.
        photoIds.clear();
        photoIdStrings.clear();
        uris.clear();
        for (ImageRequest request : (Collection<ImageRequest>) pendingRequests.values()) {
            CacheEntry entry = (CacheEntry) entryCache.get(request.getKey());
            // A ready entry means the lookup is finished; a missing or unready entry still needs
            // loading.
            if (entry != null && entry.ready) {
                continue;
            }
            // A request with a uri goes only into uris. Otherwise its albumId goes into photoIds
            // and, as text, into photoIdStrings.
            if (request.hasUri()) {
                uris.add(request.uri);
                continue;
            }
            photoIds.add(request.albumId);
            photoIdStrings.add(String.valueOf(request.albumId));
        }
    }

    /**
     * Shows whatever the caches hold for the request. Returns true only when its entry is ready,
     * which tells callers the request can leave pendingRequests.
     */
    private boolean bindFromCache(ImageView imageView, ImageRequest imageRequest) {
        CacheEntry entry = (CacheEntry) entryCache.get(imageRequest.getKey());

        // With no entry yet the request is still loading, so returning false keeps it pending.
        if (entry == null) {
            // 否则就显示默认的图片
            imageRequest.displayOn(imageView);
            return false;
        }

        Bitmap cachedBitmap = (Bitmap) bitmapCache.get(imageRequest.getKey());

        // The key's string form must parse as an int. Key -1 always gets the default art, whatever
        // bitmapCache holds.
        if (Integer.parseInt(imageRequest.getKey().toString()) == -1) {
            imageRequest.displayDefault(imageView);
            entry.bitmap = null;
            return entry.ready;
        }

        if (cachedBitmap != null) {
            imageView.setBackgroundDrawable(null);
            imageView.setImageBitmap(cachedBitmap);
        } else {
            // 如果内存缓存中没有找到该图片,就显示默认的图片
            imageRequest.displayOn(imageView);
        }

        // Clearing bitmap marks the result as bound, so a later overwrite of this key is not
        // counted as stale or fresh.
        entry.bitmap = null;

        return entry.ready;
    }

    final void checkCacheSize() {
        for (Bitmap bitmap : (Collection<Bitmap>) bitmapCache.snapshot().values()) {
            bitmap.getByteCount();
        }
    }

    private void scheduleDispatch() {
        if (!refreshScheduled) {
            refreshScheduled = true;
            handler.sendEmptyMessage(1);
        }
    }

    // 加载图片
    @Override
    public final void load(ImageView imageView, long photoId, ArtPlaceholder artPlaceholder) {
        AppLog.debugTagged("MusicPhotoManager", "--------------1 loadPhoto + photoId = " + photoId);
        // Album id -1 never reaches the caches: the new default art is set at once, and any older
        // request for this view is dropped.
        if (photoId == -1) {
            AppLog.debugTagged("MusicPhotoManager", "--------------2 loadPhoto photoId == -1 ");
            artPlaceholder.showNewDefaultArt(imageView);
            pendingRequests.remove(imageView);
        } else {
            ImageRequest tempImageRequest = ImageRequest.create(photoId, artPlaceholder);
            AppLog.debugTagged("MusicPhotoManager", "--------------1 loadPhotoByIdOrUri ");
            // A ready cache hit ends any earlier request for the view. Otherwise the request is
            // stored and, unless paused, a dispatch is posted.
            if (bindFromCache(imageView, tempImageRequest)) {
                pendingRequests.remove(imageView);
            } else {
                pendingRequests.put(imageView, tempImageRequest);
                if (!paused) {
                    scheduleDispatch();
                }
            }
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean result = false;
        switch (msg.what) {
            case 1:
                // Cleared first, so load calls that arrive while the loader works can post a new
                // message 1.
                refreshScheduled = false;
                if (!paused) {
                    if (loaderThread == null) {
                        loaderThread = new AlbumArtLoader2(this, context.getContentResolver());
                        loaderThread.start();
                    }

                    loaderThread.requestLoadNow();
                }
                result = true;
                break;

            case 2:
                if (!paused) {
                    // ConcurrentHashMap's iterator supports remove and tolerates concurrent puts,
                    // so views bound as ready are dropped during the walk.
                    Iterator iterator = ((AbstractMap) pendingRequests).keySet().iterator();
                    while (iterator.hasNext()) {
                        ImageView imageView = (ImageView) iterator.next();
                        if (bindFromCache(imageView, (ImageRequest) pendingRequests.get(imageView))) {
                            iterator.remove();
                        }
                    }

                    // Marks every cached result as bound, including keys that no pending view
                    // asked for.
                    Iterator iterator1 = entryCache.snapshot().values().iterator();
                    while (iterator1.hasNext()) {
                        ((CacheEntry) iterator1.next()).bitmap = null;
                    }

                    // Keeps asking the loader while views still wait.
                    if (!pendingRequests.isEmpty()) {
                        scheduleDispatch();
                    }
                }
                checkCacheSize();
                result = true;
                break;

            default:
                break;
        }

        return result;
    }

    @Override
    public final void onTrimMemory(int memoryLevel) {
        super.onTrimMemory(memoryLevel);
        AppLog.debugTagged("MusicPhotoManager", "onTrimMemory: " + memoryLevel);
        // 60 is ComponentCallbacks2.TRIM_MEMORY_MODERATE. At that level or above, pending views
        // keep whatever they show until load is called for them again.
        if (memoryLevel >= 60) {
            AppLog.debugTagged("MusicPhotoManager", "clear");
            if (artistBackground != null) {
                artistBackground.recycle();
                artistBackground = null;
            }

            pendingRequests.clear();
            entryCache.evictAll();
            bitmapCache.evictAll();
        }
    }
}
