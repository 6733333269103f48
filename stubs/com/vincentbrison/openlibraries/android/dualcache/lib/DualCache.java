// Stand-in for the dualcache 2.x library (only 3.x, in another package and API, is served): a
// String-keyed cache of Jackson JSON, in an LRU map in RAM and in files under the app's cache dir.
package com.vincentbrison.openlibraries.android.dualcache.lib;

import android.content.Context;
import android.util.Log;
import android.util.LruCache;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class DualCache<T> {
    private static final String TAG = "DualCache";
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final String mId;
    private final int mAppVersion;
    private final Class<T> mClass;
    private final LruCache<String, String> mRam;
    /**
     * The application the RAM part belongs to; a new one (a new process) starts it empty.
     */
    private Context mApplication;

    DualCache(String id, int appVersion, Class<T> clazz, int maxRamSize) {
        mId = id;
        mAppVersion = appVersion;
        mClass = clazz;
        mRam = new LruCache<String, String>(Math.max(1, maxRamSize)) {
            @Override
            protected int sizeOf(String key, String value) {
                return value.getBytes(StandardCharsets.UTF_8).length;
            }
        };
    }

    /**
     * @return the object, or null when it is in neither RAM nor disk or cannot be read back
     */
    public synchronized T get(String key) {
        File file = file(key);
        String json = mRam.get(key);
        if (json == null && file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                byte[] bytes = new byte[(int) file.length()];
                int read = 0;
                while (read < bytes.length) {
                    int n = in.read(bytes, read, bytes.length - read);
                    if (n < 0) {
                        break;
                    }
                    read += n;
                }
                json = new String(bytes, 0, read, StandardCharsets.UTF_8);
                mRam.put(key, json);
            } catch (IOException e) {
                Log.w(TAG, "cannot read " + file, e);
            }
        }
        if (json == null) {
            return null;
        }
        try {
            return MAPPER.readValue(json, mClass);
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + mId + "/" + key, e);
            return null;
        }
    }

    public synchronized void put(String key, T object) {
        File file = file(key);
        String json;
        try {
            json = MAPPER.writeValueAsString(object);
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot serialize " + mClass.getName(), e);
        }
        mRam.put(key, json);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + file, e);
        }
    }

    public synchronized void delete(String key) {
        mRam.remove(key);
        file(key).delete();
    }

    /**
     * The disk file of a key; also resets the RAM part when the application changed.
     */
    private File file(String key) {
        Context application = currentApplication();
        if (application != mApplication) {
            mRam.evictAll();
            mApplication = application;
        }
        File dir = new File(application.getCacheDir(), "dualcache/" + mId + "/" + mAppVersion);
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The library's callers give it no Context, so it asks the framework for the application.
     */
    private static Context currentApplication() {
        Context application;
        try {
            application = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application", e);
        }
        if (application == null) {
            throw new IllegalStateException("no application yet");
        }
        return application;
    }
}
