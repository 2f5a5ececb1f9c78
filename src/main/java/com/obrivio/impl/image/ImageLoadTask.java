/*
 * Loads a bitmap for a URL through BaseTask: doInBackground first decodes a PNG from the app cache
 * directory and, failing that, fetches the URL by HTTP GET and writes the result back to that
 * file. onPostExecute then sets the bitmap on the ImageView or reports to a StateListener,
 * depending on which constructor built the task.
 */
package com.obrivio.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.obrivio.impl.ads.BaseTask;
import com.obrivio.impl.preload.StateListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片加载异步任务
 */
public final class ImageLoadTask extends BaseTask {

    /**
     * 执行此次异步任务的上下文
     */
    private Context context;
    /**
     * 加载图片的view控件
     */
    private ImageView imageView;
    /**
     * 请求地址
     */
    private String url;
    /**
     * 状态回调
     */
    private StateListener callback;

    /**
     * Echoed unchanged to StateListener.onLoaded on success.
     */
    private int requestCode;

    /**
     * View-bound form: the context comes from the view and no callback is set, so results go only
     * to the view.
     */
    public ImageLoadTask(ImageView imageView, final String url, int requestCode) {
        this.context = imageView.getContext();
        this.imageView = imageView;
        this.url = url;
        this.requestCode = requestCode;
    }

    /**
     * Listener form: with no view, a result is reported only through the callback.
     */
    public ImageLoadTask(final Context context, final String url, StateListener listener, int requestCode) {
        this.context = context;
        this.imageView = null;
        this.url = url;
        this.callback = listener;
        this.requestCode = requestCode;
    }

    /**
     * 缓存目录中以url哈希命名的图片文件
     */
    private static File getBitmapFile(Context context, String url) {
        // The same URL always maps to the same file; hashCode can be negative, giving names such
        // as -42.png.
        return new File(context.getCacheDir(), String.format("%d.png", url.hashCode()));
    }

    /**
     * 将图片保存到缓存文件,失败时忽略
     */
    private static void bitmap2File(Context context, String url, Bitmap bitmap) {
        File file = getBitmapFile(context, url);
        // try-with-resources closes the stream even when compress throws, and any failure is
        // swallowed so a failed cache write never fails the load.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (Exception e) {
        }
    }

    /**
     * A cache hit returns without touching the network; a non-200 response or any exception ends
     * in null. Connect and read each time out after 8000 ms.
     */
    private Bitmap downloadBitmap() {
        Bitmap bitmap;
        bitmap = BitmapFactory.decodeFile(getBitmapFile(context, url).getAbsolutePath());
        if (bitmap == null) {
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("GET");
                conn.setConnectTimeout(8000);
                conn.setReadTimeout(8000);
                final int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    // Writing before returning lets the next load of this URL decode from disk;
                    // the finally block still closes the stream and disconnects after the return.
                    bitmap2File(context, url, bitmap);
                    return bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached after a non-200 response or a caught exception.
            return null;
        } else {
            return bitmap;
        }
    }

    @Override
    public Object doInBackground() {
        return downloadBitmap();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Null when both the cache read and the download failed.
        final Bitmap bitmap = (Bitmap) result;
        if (this.imageView != null) {
            this.imageView.setImageBitmap(bitmap);
        }
        // A success reports onLoaded with the request code; a failure reports onFailed
        // instead.
        if (this.callback != null) {
            if (bitmap != null) {
                this.callback.onLoaded(null, this.requestCode);
            } else {
                this.callback.onFailed();
            }
        }

    }

}
