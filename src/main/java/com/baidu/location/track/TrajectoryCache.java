/*
 * Packs location points into compact text trajectories and stores them as encoded records in a
 * ring file of fixed 1024-byte slots, which readNext drains. addLocation starts a record with the
 * user tag, absolute time and coordinates, then appends time and coordinate deltas in units of
 * 1e-5 degree, and hands the record to writeRecord once it nears 750 characters. The file header
 * holds record count, read slot and write slot; writeRecord advances the write slot and, once the
 * file is full, wraps around and pushes the read slot ahead. Most point state is static and
 * shared; resetFile rewrites the header and clears that state.
 */
package com.baidu.location.track;

import android.location.Location;

import com.baidu.location.Jni;
import com.baidu.location.config.ClientInfo;
import com.baidu.location.config.StoragePaths;
import com.baidu.location.config.TrackConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

public class TrajectoryCache {

    private static TrajectoryCache instance = null;

    /**
     * Counts trajectory records started since the last reset, not single points; addLocation
     * disables this instance once it reaches TrackConfig.maxRecords.
     */
    private static int pointCount = 0;
    private static int bufferLength = 0;
    /**
     * Differences from the previous appended point: seconds for time, 1e-5 degree units for
     * longitude and latitude.
     */
    private static int timeDelta = 0;
    private static int lonDelta = 0;
    private static int latDelta = 0;
    private static StringBuffer buffer = null;
    private String userTag = null;
    /**
     * Instance field that resetState leaves untouched, so once addLocation clears it this instance
     * rejects every later point.
     */
    private boolean enabled = true;
    private static boolean first = true;

    /**
     * Time of the last point in seconds; the E5 fields hold rounded coordinates for deltas, the
     * double fields raw ones for distance checks.
     */
    private static long lastTime = 0L;
    private static long lastLonE5 = 0L;
    private static long lastLatE5 = 0L;
    private static double lastLongitude = 0.0D;
    private static double lastLatitude = 0.0D;

    private static String tempFileName = "Temp_in.dat";
    // Header of three ints (record count, read slot, write slot), then slots of 1024 bytes each.
    private static File cacheFile = new File(StoragePaths.dataDir, tempFileName);

    /**
     * A null tag becomes the empty string and longer tags are cut to 100 characters before being
     * written into each record's "&nr=" field.
     */
    private TrajectoryCache(String tag) {
        if (tag != null) {
            if (tag.length() > 100) {
                tag = tag.substring(0, 100);
            }
        } else {
            tag = "";
        }

        this.userTag = tag;
    }

    public static TrajectoryCache getInstance() {
        if (instance == null) {
            instance = new TrajectoryCache(ClientInfo.getInstance().getUserTag());
        }

        return instance;
    }

    /**
     * Returns the stored, still encoded, text of a 1-based slot; yields null for index 0 or
     * recordCount + 1, a missing file or an I/O error, and recreates the file on a bad header.
     */
    private String readRecord(int index) {
        if (!cacheFile.exists()) {
            return null;
        }

        try {
            RandomAccessFile file = new RandomAccessFile(cacheFile, "rw");
            file.seek(0L);
            int recordCount = file.readInt();
            int readIndex = file.readInt();
            int writeIndex = file.readInt();
            if (!isValidHeader(recordCount, readIndex, writeIndex)) {
                file.close();
                resetFile();
                return null;
            }

            if (index != 0 && index != recordCount + 1) {
                // Slot n starts at 12 + 1024 * (n - 1), e.g. slot 3 at 2060, with a 4-byte length
                // before the text.
                long offset = 12L + (long) (1024 * (index - 1));
                file.seek(offset);
                int length = file.readInt();
                byte[] b = new byte[length];
                file.seek(offset + 4L);

                for (int j = 0; j < length; ++j) {
                    b[j] = file.readByte();
                }

                file.close();
                return new String(b);
            }

            file.close();
        } catch (IOException e) {
        }

        return null;
    }

    /**
     * Accepts count 0..maxRecords, read slot 0..count + 1 and write slot 1..count + 1 but no
     * higher than maxRecords; the fresh header 0,0,1 passes.
     */
    private static boolean isValidHeader(int recordCount, int readIndex, int writeIndex) {
        if (recordCount < 0) {
            return false;
        } else if (recordCount > TrackConfig.maxRecords) {
            return false;
        } else if (readIndex < 0) {
            return false;
        } else if (readIndex > recordCount + 1) {
            return false;
        } else if (writeIndex >= 1 && writeIndex <= recordCount + 1) {
            return writeIndex <= TrackConfig.maxRecords;
        } else {
            return false;
        }
    }

    private boolean addLocation(Location location, int distance, int interval) {
        if (location != null && TrackConfig.trackEnabled) {
            if (!enabled) {
                return false;
            } else {
                // The clamps write back into TrackConfig, so the limits change globally: distance
                // 5..1000, interval 5..3600.
                if (TrackConfig.minDistance < 5) {
                    TrackConfig.minDistance = 5;
                } else if (TrackConfig.minDistance > 1000) {
                    TrackConfig.minDistance = 1000;
                }

                if (TrackConfig.minInterval < 5) {
                    TrackConfig.minInterval = 5;
                } else if (TrackConfig.minInterval > 3600) {
                    TrackConfig.minInterval = 3600;
                }

                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                long time = location.getTime() / 1000L;
                // The first point after a reset opens a record with the tag and absolute values
                // and counts as record 1.
                if (first) {
                    pointCount = 1;
                    buffer = new StringBuffer("");
                    buffer.append(String.format(Locale.CHINA, "&nr=%s&traj=%d,%.5f,%.5f|", new Object[]{this.userTag, Long.valueOf(time), Double.valueOf(longitude), Double.valueOf(latitude)}));
                    bufferLength = buffer.length();
                    lastTime = time;
                    lastLongitude = longitude;
                    lastLatitude = latitude;
                    // Rounds to 1e-5 degree, e.g. 116.123456 becomes 11612346.
                    lastLonE5 = (long) Math.floor(longitude * 100000.0D + 0.5D);
                    lastLatE5 = (long) Math.floor(latitude * 100000.0D + 0.5D);
                    first = false;
                    return true;
                } else {
                    float[] results = new float[1];
                    Location.distanceBetween(latitude, longitude, lastLatitude, lastLongitude, results);
                    long elapsed = time - lastTime;
                    // A point is dropped only when it is both closer than minDistance and sooner
                    // than minInterval; with 5 m and 5 s, a point 3 m away after 10 s is kept.
                    if (!(results[0] >= TrackConfig.minDistance) && elapsed < TrackConfig.minInterval) {
                        return false;
                    } else {
                        // A null buffer means the last record was flushed, so the next record
                        // restarts with absolute values.
                        if (buffer == null) {
                            pointCount++;
                            bufferLength = 0;
                            buffer = new StringBuffer("");
                            buffer.append(String.format(Locale.CHINA, "&nr=%s&traj=%d,%.5f,%.5f|", new Object[]{this.userTag, Long.valueOf(time), Double.valueOf(longitude), Double.valueOf(latitude)}));
                            bufferLength = buffer.length();
                            lastTime = time;
                            lastLongitude = longitude;
                            lastLatitude = latitude;
                            lastLonE5 = (long) Math.floor(longitude * 100000.0D + 0.5D);
                            lastLatE5 = (long) Math.floor(latitude * 100000.0D + 0.5D);
                        } else {
                            // Raw coordinates always move forward here, so the distance check
                            // compares against the latest kept point.
                            lastLongitude = longitude;
                            lastLatitude = latitude;
                            long lonE5 = (long) Math.floor(longitude * 100000.0D + 0.5D);
                            long latE5 = (long) Math.floor(latitude * 100000.0D + 0.5D);
                            // Example: lastTime 1000 and time 1010, longitude 11612346 to
                            // 11612400, latitude unchanged, appends "10,54,0|".
                            timeDelta = (int) (time - lastTime);
                            lonDelta = (int) (lonE5 - lastLonE5);
                            latDelta = (int) (latE5 - lastLatE5);
                            buffer.append(String.format(Locale.CHINA, "%d,%d,%d|", new Object[]{Integer.valueOf(timeDelta), Integer.valueOf(lonDelta), Integer.valueOf(latDelta)}));
                            bufferLength = buffer.length();
                            lastTime = time;
                            lastLonE5 = lonE5;
                            lastLatE5 = latE5;
                        }

                        // Flushes once the buffer passes 735 characters; the buffer is dropped
                        // whatever writeRecord returns.
                        if (bufferLength + 15 > 750) {
                            writeRecord(buffer.toString());
                            buffer = null;
                        }

                        if (pointCount >= TrackConfig.maxRecords) {
                            enabled = false;
                        }

                        return true;
                    }
                }
            }
        } else {
            return false;
        }
    }


    /**
     * Stores one trajectory string that starts with "&nr" in the current write slot and updates
     * the header; returns false when the input is rejected, the record is a duplicate, the file
     * cannot be made or an I/O error occurs.
     */
    private boolean writeRecord(String record) {
        if (record != null && record.startsWith("&nr")) {
            if (!cacheFile.exists() && !resetFile()) {
                return false;
            } else {
                try {
                    RandomAccessFile file = new RandomAccessFile(cacheFile, "rw");
                    file.seek(0L);
                    int recordCount = file.readInt();
                    int readIndex = file.readInt();
                    int writeIndex = file.readInt();
                    if (!isValidHeader(recordCount, readIndex, writeIndex)) {
                        file.close();
                        resetFile();
                        return false;
                    }

                    // Only the most recently written slot is compared, in its stored (encoded)
                    // form; when full and the write slot is 1, that is the last slot.
                    if (TrackConfig.skipDuplicates) {
                        String stored = Jni.encode(record);
                        String previous;
                        if (recordCount != TrackConfig.maxRecords) {
                            if (writeIndex > 1) {
                                previous = this.readRecord(writeIndex - 1);
                                if (stored.equals(previous)) {
                                    file.close();
                                    return false;
                                }
                            }
                        } else {
                            previous = this.readRecord(writeIndex == 1 ? TrackConfig.maxRecords : writeIndex - 1);
                            if (stored.equals(previous)) {
                                file.close();
                                return false;
                            }
                        }
                    }

                    // Writes into slot writeIndex, e.g. slot 2 at offset 1036.
                    long offset = (long) (12 + 1024 * (writeIndex - 1));
                    // Text over 750 characters, or encoded text over 1020 bytes, is refused,
                    // because a 1024-byte slot holds the 4-byte length plus the text.
                    if (record.length() > 750) {
                        file.close();
                        return false;
                    } else {
                        String encoded = Jni.encode(record);
                        int length = encoded.length();
                        if (length > 1020) {
                            file.close();
                            return false;
                        } else {
                            file.seek(offset);
                            file.writeInt(length);
                            file.writeBytes(encoded);
                            // First record: the header becomes count 1, read slot 1, write slot 2.
                            if (recordCount == 0) {
                                file.seek(0L);
                                file.writeInt(1);
                                file.writeInt(1);
                                file.writeInt(2);
                            } else if (recordCount < TrackConfig.maxRecords - 1) {
                                file.seek(0L);
                                file.writeInt(recordCount + 1);
                                file.seek(8L);
                                file.writeInt(recordCount + 2);
                            } else if (recordCount == TrackConfig.maxRecords - 1) {
                                file.seek(0L);
                                file.writeInt(TrackConfig.maxRecords);
                                if (readIndex == 0 || readIndex == 1) {
                                    file.writeInt(2);
                                }

                                file.seek(8L);
                                file.writeInt(1);
                            } else {
                                // The file is full: the write slot wraps around and pushes the read slot ahead of it.
                                int next;
                                int after;
                                // Example with maxRecords 10, write and read both at 10: next is 1
                                // and the read slot becomes 2. After the write at offset 4 the
                                // file pointer sits at 8, so the final writeInt stores the write
                                // slot.
                                if (writeIndex == readIndex) {
                                    next = writeIndex == TrackConfig.maxRecords ? 1 : writeIndex + 1;
                                    after = next == TrackConfig.maxRecords ? 1 : next + 1;
                                    file.seek(4L);
                                    file.writeInt(after);
                                } else {
                                    next = writeIndex == TrackConfig.maxRecords ? 1 : writeIndex + 1;
                                    // The read slot is pushed only when it is the slot to be
                                    // written next; e.g. write 4 and read 5 gives next 5 and read
                                    // 6.
                                    if (next == readIndex) {
                                        after = next == TrackConfig.maxRecords ? 1 : next + 1;
                                        file.seek(4L);
                                        file.writeInt(after);
                                    }

                                    file.seek(8L);
                                }

                                file.writeInt(next);
                            }

                            file.close();
                            return true;
                        }
                    }
                } catch (IOException e) {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Clears the shared point state so the next point opens a fresh record; enabled and userTag
     * are left as they are.
     */
    private static void resetState() {
        first = true;
        buffer = null;
        pointCount = 0;
        bufferLength = 0;
        lastTime = 0L;
        lastLonE5 = 0L;
        lastLatE5 = 0L;
        lastLongitude = 0.0D;
        lastLatitude = 0.0D;
        timeDelta = 0;
        lonDelta = 0;
        latDelta = 0;
    }

    /**
     * Returns the encoded record at the read slot and advances that slot; yields null when the
     * read slot is 0 or equals the write slot, the file is missing or an I/O error occurs, and
     * recreates the file on a bad header.
     */
    public static String readNext() {
        if (cacheFile == null) {
            return null;
        } else if (!cacheFile.exists()) {
            return null;
        } else {
            try {
                RandomAccessFile file = new RandomAccessFile(cacheFile, "rw");
                file.seek(0L);
                int recordCount = file.readInt();
                int readIndex = file.readInt();
                int writeIndex = file.readInt();
                if (!isValidHeader(recordCount, readIndex, writeIndex)) {
                    file.close();
                    resetFile();
                    return null;
                }

                if (readIndex != 0 && readIndex != writeIndex) {
                    long offset = (long) (12 + 1024 * (readIndex - 1));
                    file.seek(offset);
                    int length = file.readInt();
                    byte[] bytes = new byte[length];
                    file.seek(offset + 4L);

                    for (int i = 0; i < length; ++i) {
                        bytes[i] = file.readByte();
                    }

                    String record = new String(bytes);
                    // Until the file is full the read slot just moves up; once full it wraps from
                    // maxRecords back to 1.
                    if (recordCount < TrackConfig.maxRecords) {
                        readIndex += 1;
                    } else if (readIndex != TrackConfig.maxRecords) {
                        readIndex += 1;
                    } else {
                        readIndex = 1;
                    }

                    file.seek(4L);
                    file.writeInt(readIndex);
                    file.close();
                    return record;
                }

                file.close();
            } catch (IOException e) {
            }

            return null;
        }
    }

    /**
     * Deletes the file, creates its parent folders, writes the empty header 0,0,1 and clears point
     * state; returns false on an I/O error, with state left uncleared, and otherwise whether the
     * file now exists.
     */
    static boolean resetFile() {
        if (cacheFile.exists()) {
            cacheFile.delete();
        }

        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }

        try {
            cacheFile.createNewFile();
            RandomAccessFile file = new RandomAccessFile(cacheFile, "rw");
            file.seek(0L);
            file.writeInt(0);
            file.writeInt(0);
            file.writeInt(1);
            file.close();
            resetState();
        } catch (IOException e) {
            return false;
        }

        boolean exists = true;
        if (!cacheFile.exists()) {
            exists = false;
        }

        return exists;
    }

    /**
     * Public entry; passes the current TrackConfig limits to addLocation.
     */
    public boolean onLocation(Location location) {
        return this.addLocation(location, TrackConfig.minDistance, TrackConfig.minInterval);
    }

}
