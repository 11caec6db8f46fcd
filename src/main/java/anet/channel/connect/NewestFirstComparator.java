package anet.channel.connect;

import java.io.File;
import java.util.Comparator;

/**
 * Class used to sort entries from newest to oldest in terms of modified time.
 */
final class NewestFirstComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByModifiedTime((File)o1, (File)o2);
    }

    public int compareByModifiedTime(File file1, File file2) {
        // Arguments are swapped so that a larger lastModified sorts first; Long.compare avoids
        // overflow from subtracting timestamps.
        return Long.compare(file2.lastModified(), file1.lastModified());
    }
}
