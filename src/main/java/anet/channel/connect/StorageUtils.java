package anet.channel.connect;

import anet.channel.storage.PersistRequest;
import anet.channel.util.ALog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;

/**
 * Serialized objects, one file per key, in one directory that keeps the 10 newest files.
 */
class StorageUtils {
    private static final int MAX_FILES = 10;
    private static volatile File dir;

    static void init(File directory) {
        directory.mkdirs();
        dir = directory;
    }

    static File fileFor(String key) {
        return dir == null ? null : new File(dir, key);
    }

    static boolean persist(Serializable obj, String key, PersistRequest request) {
        File file = fileFor(key);
        if (file == null) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(obj);
        } catch (Exception e) {
            ALog.e("awcn.StorageUtils", "persist failed type=" + request.type, key, e);
            return false;
        }
        trim();
        return true;
    }

    static Serializable restore(String key) {
        File file = fileFor(key);
        if (file == null || !file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (Serializable) in.readObject();
        } catch (Exception e) {
            ALog.e("awcn.StorageUtils", "restore failed", key, e);
            file.delete();
            return null;
        }
    }

    private static void trim() {
        File[] files = dir.listFiles();
        if (files == null || files.length <= MAX_FILES) {
            return;
        }
        Arrays.sort(files, new NewestFirstComparator());
        for (int i = MAX_FILES; i < files.length; i++) {
            files[i].delete();
        }
    }
}
