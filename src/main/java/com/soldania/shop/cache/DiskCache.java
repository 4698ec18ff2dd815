/*
 * Keeps string values as files in a cache directory, one file per key, and evicts the least
 * recently accessed files once a byte or file-count limit would be passed. Instances are shared
 * per directory and process. put deletes the old file through DiskLruTracker, writes the value,
 * then has the tracker count it and evict; get records the access, reads the file, deletes it if
 * its expiry header has passed and otherwise returns the text without the header. The tracker's
 * counts and access map are also filled by a background scan started in its constructor.
 */
package com.soldania.shop.cache;

import android.content.Context;

import com.soldania.shop.app.CmppApp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    private static String cacheName = "CMPP_ACACHE";

    /**
     * Keyed by absolute directory path plus "_" and the process id, so each process gets its own
     * instance per directory.
     */
    private static Map<String, DiskCache> instances;

    private DiskLruTracker tracker;

    static {
        instances = new HashMap();
    }

    private DiskCache(File cacheDir, long maxSizeBytes, int maxFiles) {
        // Throws RuntimeException when the directory is missing and cannot be created; an existing
        // directory is used as is.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        this.tracker = new DiskLruTracker(cacheDir, maxSizeBytes, maxFiles);
    }

    public static DiskCache getDefault() {
        CmppApp app = CmppApp.getInstance();
        return fromContext(app.getApplicationContext(), cacheName);
    }

    /**
     * Gives "_" plus the process id, for example "_1234".
     */
    private static String getProcessSuffix(){
        int pid = android.os.Process.myPid();
        return "_"+pid;
    }

    public static DiskCache fromContext(Context context, String uniqueSubDir) {
        // Caps the subdirectory at 50,000,000 bytes; with Integer.MAX_VALUE as the file limit, the
        // byte limit is the one reached in practice.
        return getInstance(new File(context.getCacheDir(), uniqueSubDir), 50000000L, Integer.MAX_VALUE);
    }

    public boolean remove(String key) {
        return this.tracker.delete(key);
    }

    public static DiskCache getInstance(File cacheDir, long maxSizeBytes, int maxFiles) {
        // getAbsoluteFile() prints as the same string as getAbsolutePath(), so this lookup and the
        // put below use the same key.
        DiskCache instance = instances.get(cacheDir.getAbsoluteFile()+getProcessSuffix());
        // The first call for a directory fixes its limits; later calls with other limits get the
        // existing instance unchanged.
        if (instance == null) {
            instance = new DiskCache(cacheDir, maxSizeBytes, maxFiles);
            instances.put(cacheDir.getAbsolutePath()+getProcessSuffix(), instance);
        }
        return instance;
    }

    public void put(String key, String value) {
        File file = this.tracker.fileFor(key);
        // Deleting first takes the old file's size and count out of the tracker; without it,
        // enforceLimits would count the same file twice.
        this.tracker.delete(key);
        BufferedWriter bw = null;
        try {
            // FileWriter truncates the file and the value is written exactly as given, so any
            // expiry header must already be part of it.
            bw = new BufferedWriter(new FileWriter(file), 1024);
            bw.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.flush();
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so it runs even when writing failed; a file that was never created
            // then counts as one file of 0 bytes, since File.length returns 0.
            this.tracker.enforceLimits(file);
        }
    }

    public String get(String key) {
        String result = null;
        // Records the access even when no file exists, leaving an entry that evictOldest drops if
        // it picks it, because the file is missing.
        File file = this.tracker.touchAndGet(key);
        if (!file.exists()) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            String content = "";
            while (true) {
                String line = br.readLine();
                if (line == null) {
                    break;
                }
                // readLine strips line ends and lines are joined directly, so text stored as a,
                // newline, b comes back as "ab".
                content = content + line;
            }
            // Expired content is closed and deleted through remove, which also takes it out of the
            // tracker counts, and null is returned.
            if (ExpiryCodec.isExpired(content)) {
                result = null;
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                remove(key);
            } else {
                // Text without a valid header comes back unchanged; with one, everything up to and
                // including the first space is removed.
                result = ExpiryCodec.stripHeader(content);
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // A stored value may start with a header: a 13-digit timestamp, '-', the lifetime in seconds and a space.
    private static class ExpiryCodec {
        /**
         * Example: "0000000001000-60 x" parses to "0000000001000" and "60"; the zeros are stripped
         * to "1000", so it expires once the clock passes 1000 + 60000 = 61000 ms. No header, or
         * numbers that do not parse, count as not expired.
         */
        private static boolean isExpired(byte[] value) {
            String[] header = parseHeader(value);
            if (header != null && header.length == 2) {
                String timeStamp = header[0];
                // An all-zero timestamp is stripped to an empty string, which Long.parseLong
                // rejects, so such a value never expires.
                while (timeStamp.startsWith("0")) {
                    timeStamp = timeStamp.substring(1, timeStamp.length());
                }
                long added;
                long expireMillis;
                try {
                    added = Long.parseLong(timeStamp);
                    expireMillis = Long.parseLong(header[1]) * 1000;
                } catch (NumberFormatException e) {
                    return false;
                }
                if (System.currentTimeMillis() > added + expireMillis) {
                    return true;
                }
            }
            return false;
        }

        private static boolean isExpired(String content) {
            return isExpired(content.getBytes());
        }

        private static String[] parseHeader(byte[] value) {
            String[] result = null;
            if (isValidHeader(value)) {
                // Splits into the 13 timestamp bytes and the lifetime bytes between the '-' at
                // index 13 and the first space.
                result = new String[]{new String(copyRange(value, 0, 13)), new String(copyRange(value, 14, indexOf(value, ' ')))};
            }
            return result;
        }

        private static boolean isValidHeader(byte[] value) {
            // Requires more than 15 bytes, '-' at index 13, a first space after index 14 so the
            // lifetime has at least one digit, and digits in both fields; "0000000001000-60 x"
            // passes, "0000000001000- x" fails.
            return value != null && value.length > 15 && value[13] == 45 && indexOf(value, ' ') > 14
                    && isDigits(value, 0, 13) && isDigits(value, 14, indexOf(value, ' '));
        }

        private static boolean isDigits(byte[] data, int begin, int end) {
            for (int i = begin; i < end; i++) {
                if (data[i] < '0' || data[i] > '9') {
                    return false;
                }
            }
            return true;
        }

        private static int indexOf(byte[] data, char c) {
            for (int i = 0; i < data.length; i++) {
                if (data[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        private static byte[] copyRange(byte[] src, int begin, int end) {
            int len = end - begin;
            if (len < 0) {
                throw new IllegalArgumentException(begin + " > " + end);
            }
            byte[] result = new byte[len];
            // Copies at most what src holds after begin, leaving any remaining bytes of the result
            // zero.
            System.arraycopy(src, begin, result, 0, Math.min(src.length - begin, len));
            return result;
        }

        private static String stripHeader(String value) {
            if (value != null && isValidHeader(value.getBytes())) {
                // With Android's UTF-8 default charset the header is one byte per character, so
                // this character index of the space matches the byte index isValidHeader checked.
                value = value.substring(value.indexOf(' ') + 1, value.length());
            }
            return value;
        }
    }

    /**
     * Counts bytes and files in the directory and keeps each file's last access time, which
     * eviction uses to pick the oldest file.
     */
    public class DiskLruTracker {
        /**
         * Synchronized map from file to last access in milliseconds; iterating it needs an
         * explicit lock on the map, as evictOldest takes.
         */
        private final Map<File, Long> lastAccess;
        private final long maxBytes;
        private final int maxFiles;
        protected File dir;
        private final AtomicLong totalBytes;
        private final AtomicInteger fileCount;

        private DiskLruTracker(File dir, long maxBytes, int maxFiles) {
            this.lastAccess = Collections.synchronizedMap(new HashMap());
            this.dir = dir;
            this.maxBytes = maxBytes;
            this.maxFiles = maxFiles;
            this.totalBytes = new AtomicLong();
            this.fileCount = new AtomicInteger();
            // The scan runs on its own thread, so the counts start at zero until it finishes and
            // adds to them.
            scanExisting();
        }

        /**
         * Drops the tracking entry and reduces the counts when the file is deleted.
         */
        private boolean delete(String key) {
            File file = fileFor(key);
            // Size is read before the delete, since File.length gives 0 once the file is gone.
            long size = sizeOf(file);
            this.lastAccess.remove(file);
            boolean deleted = file.delete();
            if (deleted) {
                this.totalBytes.addAndGet(-size);
                this.fileCount.addAndGet(-1);
            }
            return deleted;
        }
        private void scanExisting() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // listFiles returns null when the directory cannot be read, and then nothing
                    // is added.
                    File[] existing = DiskLruTracker.this.dir.listFiles();
                    if (existing != null) {
                        int bytes = 0;
                        int files = 0;
                        for (File f : existing) {
                            bytes = (int) (bytes + DiskLruTracker.this.sizeOf(f));
                            files++;
                            // Uses the on-disk modification time as the access time; enforceLimits
                            // and touchAndGet keep it current, so access order carries over to a
                            // new tracker.
                            DiskLruTracker.this.lastAccess.put(f, f.lastModified());
                        }
                        DiskLruTracker.this.totalBytes.addAndGet(bytes);
                        DiskLruTracker.this.fileCount.addAndGet(files);
                    }
                }
            }).start();
        }

        private void enforceLimits(File file) {
            int fileCount = this.fileCount.get();
            // Example with maxFiles 3 and 3 counted files: 4 > 3 evicts the oldest and drops the
            // count to 2, then the new file brings it back to 3.
            while (fileCount + 1 > this.maxFiles) {
                this.totalBytes.addAndGet(-evictOldest());
                fileCount = this.fileCount.addAndGet(-1);
            }
            this.fileCount.addAndGet(1);
            long incomingSize = sizeOf(file);
            long ourTotalBytes = this.totalBytes.get();
            // Example with maxBytes 100, 90 counted and a 30-byte file: evicting a 40-byte oldest
            // file leaves 50, 50 + 30 fits, and the total becomes 80. The loop also stops once
            // nothing is tracked.
            while (ourTotalBytes + incomingSize > this.maxBytes && !this.lastAccess.isEmpty()) {
                ourTotalBytes = this.totalBytes.addAndGet(-evictOldest());
            }
            this.totalBytes.addAndGet(incomingSize);
            // The new file was taken out of lastAccess by the delete in put and is only added back
            // here, so the eviction loops above pass over it.
            long now = System.currentTimeMillis();
            file.setLastModified(now);
            this.lastAccess.put(file, now);
        }

        private File touchAndGet(String key) {
            File file = fileFor(key);
            long now = System.currentTimeMillis();
            file.setLastModified(now);
            this.lastAccess.put(file, now);
            return file;
        }

        private long sizeOf(File file) {
            return file.length();
        }

        private File fileFor(String key) {
            // Names the file by the key's hashCode, so "abc" becomes "96354"; keys with equal hash
            // codes share one file.
            return new File(this.dir, "" + key.hashCode());
        }

        /**
         * Returns 0 when nothing is tracked. A missing file is dropped from tracking. If the delete
         * of an existing file fails, the entry stays tracked and its size is still returned.
         */
        private long evictOldest() {
            if (this.lastAccess.isEmpty()) {
                return 0;
            }
            File oldest = null;
            Set<Map.Entry<File, Long>> entries = this.lastAccess.entrySet();
            // Iterating a synchronized map's entry set needs its lock, or a concurrent put or
            // remove could break the iteration.
            synchronized (this.lastAccess) {
                Long oldestClearTime = null;
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldest == null) {
                        oldestClearTime = entry.getValue();
                        oldest = entry.getKey();
                    } else {
                        Long clearTime = entry.getValue();
                        if (clearTime < oldestClearTime) {
                            oldestClearTime = clearTime;
                            oldest = entry.getKey();
                        }
                    }
                }
            }
            long evictedSize = sizeOf(oldest);
            // The size was read before the delete, so a file that was already missing reports 0
            // bytes.
            if (oldest.delete() || !oldest.exists()) {
                this.lastAccess.remove(oldest);
            }
            return evictedSize;
        }
    }
}
