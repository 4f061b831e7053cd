/*
 * Loads bitmaps from the app's assets on a background thread and delivers them to callbacks on the
 * thread that created the loader. load answers a cache hit at once; otherwise it queues a request,
 * makes sure a loader thread is running and returns null. The thread drains the shared queue in
 * order, decodes misses with BitmapDecoder, caches them and posts each result through mainHandler.
 * The request list and the loaderThread field are used from both sides and replaced or changed
 * under the list's lock.
 */
package com.mivorio.dev537509.app660162;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader {

    private static final String tag = ImageLoader.class.getName();

    /**
     * new Handler() binds to the creating thread's Looper, so create must run on a thread that has
     * one, and callbacks run there.
     */
    private final Handler mainHandler;
    private final LoaderTask loaderRunnable;
    /**
     * Held weakly; once the context is collected, queued misses are dropped with no callback.
     */
    private WeakReference<Context> mContextRef = null;
    private Thread loaderThread;
    final ImageCache cache;
    private final List<LoadRequest> pendingRequests;

    private ImageLoader(ImageCache cache, Context context) {
        this.mainHandler = new Handler();
        this.loaderRunnable = new LoaderTask();
        this.loaderThread = new Thread(loaderRunnable);
        this.cache = cache;
        this.pendingRequests = Collections.synchronizedList(new ArrayList<LoadRequest>());
        mContextRef = new WeakReference<>(context);
    }

    public static ImageLoader create(Context context) {
        return new ImageLoader(new MemoryCache(), context);
    }

    public final BitmapDrawable load(String url, LoadCallback callback) {
        // A key can be present while its soft reference was cleared; get then returns null and the
        // request falls through to a reload.
        if (cache.contains(url)) {
            final Bitmap bmp = cache.get(url);
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }
        final LoadRequest request = new LoadRequest(url, callback);
        // Under the list's lock, so the loader thread either takes this request or has already left
        // a new thread in its place.
        synchronized (pendingRequests) {
            pendingRequests.add(request);

            if (loaderThread.getState() == Thread.State.NEW) {
                loaderThread.start();
            } else if (loaderThread.getState() == Thread.State.TERMINATED) {
                loaderThread = new Thread(loaderRunnable);
                loaderThread.start();
            }
        }
        // Null means the drawable comes later through the callback; if the asset can't be opened
        // or decoded, the callback never fires.
        return null;
    }

    /**
     * contains may be true while get returns null, so callers check both.
     */
    protected interface ImageCache {
        Bitmap get(String key);

        void put(String key, Bitmap bmp);

        boolean contains(String key);
    }

    protected static final class MemoryCache implements ImageCache {

        private final Map<String, SoftReference<Bitmap>> entries =
                Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

        public MemoryCache() {
        }

        @Override
        public final Bitmap get(String key) {
            // Only valid for present keys: for a missing key entries.get returns null and the
            // dereference throws, so callers test contains first.
            return entries.get(key).get();
        }

        @Override
        public final void put(String key, Bitmap bmp) {
            // Soft references let the garbage collector reclaim bitmaps under memory pressure,
            // which is how get can return null for a stored key.
            entries.put(key, new SoftReference<>(bmp));
        }

        @Override
        public final boolean contains(String key) {
            return entries.containsKey(key);
        }
    }

    final class LoadRequest {
        final String url;
        final LoadCallback callback;

        public LoadRequest(String url, LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    /**
     * Every loader thread runs this one instance, so the lock on it lets only one thread drain the
     * queue at a time.
     */
    final class LoaderTask implements Runnable {
        private LoaderTask() {
        }

        @Override
        public final void run() {
            // Locks on the task itself, which is separate from the list's own lock that load takes.
            synchronized (this) {
                while (true) {
                    synchronized (pendingRequests) {
                        // The thread that load starts next is left in place before this one leaves.
                        if (pendingRequests.isEmpty()) {
                            loaderThread = new Thread(loaderRunnable);
                            break;
                        }
                    }
                    // Takes the oldest request, so requests are served in the order load queued
                    // them.
                    final LoadRequest request = pendingRequests.remove(0);
                    if (request == null) break;
                    // A URL cached since it was queued is served from the cache; the posted code
                    // reads it again and skips the callback if the bitmap was reclaimed meanwhile.
                    if (cache.contains(request.url) && cache.get(request.url) != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public final void run() {
                                if (request.callback != null) {
                                    final Bitmap bitmap = cache.get(request.url);
                                    if (bitmap != null) {
                                        request.callback.onLoaded(new BitmapDrawable(bitmap));
                                    }
                                }
                            }
                        });
                        continue;
                    }
                    Context context = null;
                    if (mContextRef != null) {
                        context = mContextRef.get();
                    }
                    if (context != null) {
                        // An IOException from opening or closing the asset drops this request with
                        // no callback, and the loop moves on.
                        try {
                            final AssetManager assets = context.getResources().getAssets();
                            // The url is a path inside the app's assets, not a network address.
                            final InputStream inputStream = assets.open(request.url);
                            try {
                                final Bitmap bitmap = BitmapDecoder.decode(inputStream);
                                if (bitmap != null) {
                                    cache.put(request.url, bitmap);
                                    final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) request.callback.onLoaded(drawable);
                                        }
                                    });
                                }
                            } finally {
                                inputStream.close();
                            }
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on the thread that created the loader, and only when a bitmap was obtained.
     */
    public interface LoadCallback {
        void onLoaded(BitmapDrawable drawable);
    }
}
