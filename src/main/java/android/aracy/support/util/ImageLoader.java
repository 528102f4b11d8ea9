/*
 * Fetches a picture from its URL on one of two shared worker threads, decodes it, and posts the
 * result to the main thread. The URL is stored as the view's tag when loading starts and checked
 * again before the bitmap is set. That way, when a view is reused for another URL, only the latest
 * request changes it. A placeholder or error resource of 0 means none.
 */
package android.aracy.support.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture from its address into an ImageView on a worker thread, showing the placeholder
 * meanwhile and the error picture when it can't be had.
 */
public class ImageLoader {
    /**
     * At most two downloads run at once; further loads wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    /**
     * Loads with neither a placeholder nor an error picture.
     */
    public static void load(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, 0);
    }

    public static void load(Context context, final ImageView imageView, final String url,
                            int placeholderRes, final int errorRes) {
        if (placeholderRes != 0) {
            imageView.setImageResource(placeholderRes);
        }
        // Tagged before the empty check, so an empty URL still overrides an earlier pending load
        // for this view.
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            if (errorRes != 0) {
                imageView.setImageResource(errorRes);
            }
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream returns null for data it can't decode, which is then handled
                    // like a failed download.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    LogUtils.error("ImageLoader", e.toString());
                }
                final Bitmap loaded = bitmap;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later load for the same view has changed the tag, so this older result
                        // is dropped.
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        if (loaded != null) {
                            imageView.setImageBitmap(loaded);
                        } else if (errorRes != 0) {
                            imageView.setImageResource(errorRes);
                        }
                    }
                });
            }
        });
    }
}
