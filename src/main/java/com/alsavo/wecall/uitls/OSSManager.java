package com.alsavo.wecall.uitls;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.alsavo.wecall.WeweApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads voice recordings to the file store at "http://" + WeweApplication.SERVER + "/oss/".
 * A file goes up by HTTP PUT to /oss/&lt;name&gt; with the file as the body; the store then serves
 * it by GET at the same URL, which is where playback fetches it. The object key reported back is
 * the name.
 */
public class OSSManager {

    private static final String TAG = "OSSManager";
    private static final OSSManager instance = new OSSManager();
    private Context context;

    public interface UploadLishener {
        void onSuccess(String objectKey);

        void onFailure();
    }

    public static OSSManager getInstance() {
        return instance;
    }

    public void Init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Uploads the file at path as name on a worker thread and reports on the activity's main thread.
     */
    public void uploadMp3(final Activity activity, final String name, final String path, final UploadLishener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = put(name, new File(path));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onSuccess(name);
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private boolean put(String name, File file) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL("http://" + WeweApplication.SERVER + "/oss/" + URLEncoder.encode(name, "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "audio/mpeg");
            conn.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            int code = conn.getResponseCode();
            Log.i(TAG, "PUT " + url + " -> " + code);
            return code / 100 == 2;
        } catch (IOException e) {
            Log.e(TAG, "upload of " + name + " failed", e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
