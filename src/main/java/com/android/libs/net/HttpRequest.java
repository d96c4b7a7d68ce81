package com.android.libs.net;

import android.content.Context;

import com.android.libs.utils.ContextHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequest {

    /**
     * Reports a download running on its own thread. Progress is the percent done (0 while the
     * length is unknown) and the bytes received so far.
     */
    public static abstract class OnDownloadProgress {
        public abstract void onCompleted(long totalBytes);

        public abstract void onError(Exception e);

        public abstract void onProgressChanged(int percent, float downloaded);
    }

    /**
     * Starts a thread that saves url to path, a full file path, or with internal a bare name in
     * the app's private files. Interrupting the thread stops the download without a callback.
     */
    public static Thread downloadFile(final String url, final String path, final boolean internal,
                                      final OnDownloadProgress listener) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                OutputStream out = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    InputStream in = connection.getInputStream();
                    long total = connection.getContentLength();
                    if (internal) {
                        out = ContextHelper.getContext().openFileOutput(path, Context.MODE_PRIVATE);
                    } else {
                        out = new FileOutputStream(path);
                    }
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (listener != null && percent != lastPercent) {
                            lastPercent = percent;
                            listener.onProgressChanged(percent, done);
                        }
                    }
                    in.close();
                    out.close();
                    out = null;
                    if (listener != null) {
                        listener.onCompleted(done);
                    }
                } catch (InterruptedIOException e) {
                } catch (Exception e) {
                    if (listener != null && !Thread.currentThread().isInterrupted()) {
                        listener.onError(e);
                    }
                } finally {
                    try {
                        if (out != null) {
                            out.close();
                        }
                    } catch (Exception e) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        thread.start();
        return thread;
    }
}
