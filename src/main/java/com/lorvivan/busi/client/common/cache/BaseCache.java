/*
 * Stores values as Java-serialized files, one per key, under a directory that each subclass
 * supplies, and reads them back. Failures are logged under the subclass's tag and never thrown.
 */
package com.lorvivan.busi.client.common.cache;

import com.lorvivan.busi.client.common.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Each entry is one serialized file under getCacheDir(), so it outlives a restart.
 */
public abstract class BaseCache {
    protected abstract String getTAG();

    protected abstract String getCacheDir();

    /**
     * Returns null when no file exists and also when reading or deserializing fails, so a caller
     * cannot tell a miss from a broken entry or a stored null.
     */
    public Object getCache(String key) {
        File file = new File(getCacheDir(), key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            LogUtil.error(getTAG(), e);
            return null;
        }
    }

    public void putCache(String key, Object value) {
        File file = new File(getCacheDir(), key);
        // Creates the cache directory on first write. If a key contains a separator, this creates
        // that subfolder.
        file.getParentFile().mkdirs();
        // The value must be Serializable. If it is not, writeObject throws an IOException, which
        // is logged here instead of reaching the caller.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            LogUtil.error(getTAG(), e);
        }
    }

    /**
     * A missing file is ignored, and the result of delete is dropped.
     */
    public void remove(String key) {
        new File(getCacheDir(), key).delete();
    }
}
