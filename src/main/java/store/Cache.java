/*
 * A string cache keyed by string. It keeps the 64 most recently used entries in memory; built
 * with a ContextModule it also keeps every entry as a file under cacheDir/graph (named by the MD5
 * of the key), so entries outlive the process until the system clears the cache directory. Built
 * without one it is memory only. get() returns the cache itself, which is how AppComponent hands it
 * out through a Provider. All methods lock on the cache.
 */
package store;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import modules.ContextModule;
import provider.Provider;

public final class Cache implements Provider<Cache> {
    private static final int MAX_ENTRIES = 64;

    /**
     * Null for a memory-only cache.
     */
    private final ContextModule contextModule;

    // Access order, so the eldest entry is the least recently used one.
    private final LinkedHashMap<String, String> memory = new LinkedHashMap<String, String>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public Cache(ContextModule contextModule) {
        this.contextModule = contextModule;
    }

    public Cache() {
        this.contextModule = null;
    }

    @Override
    public Cache get() {
        return this;
    }

    /**
     * Returns the cached value or null; a value found only on disk is brought back into memory.
     */
    public synchronized String read(String key) {
        String value = memory.get(key);
        if (value != null || contextModule == null) {
            return value;
        }
        File file = file(key);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            value = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        memory.put(key, value);
        return value;
    }

    /**
     * Stores value under key; a null value removes the entry. A failed disk write leaves the entry
     * in memory only.
     */
    public synchronized void write(String key, String value) {
        if (value == null) {
            memory.remove(key);
            if (contextModule != null) {
                file(key).delete();
            }
            return;
        }
        memory.put(key, value);
        if (contextModule == null) {
            return;
        }
        File file = file(key);
        // Written to a temporary file first, so a reader never sees half an entry.
        File tmp = new File(file.getPath() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            tmp.delete();
            return;
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
        }
    }

    private File file(String key) {
        File dir = new File(contextModule.get().getCacheDir(), "graph");
        dir.mkdirs();
        return new File(dir, md5(key));
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(key.hashCode());
        }
    }
}
