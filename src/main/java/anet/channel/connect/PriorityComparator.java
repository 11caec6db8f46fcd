/*
 * Sorts PrioritizedItems by ascending priority and breaks ties by name. The arguments are cast, so
 * any other type throws ClassCastException.
 */
package anet.channel.connect;

import java.util.Comparator;

final class PriorityComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return comparePriority((PrioritizedItem)o1, (PrioritizedItem)o2);
    }

    public int comparePriority(PrioritizedItem item1, PrioritizedItem item2) {
        return item1.priority != item2.priority ? (int) (item1.priority - item2.priority) : item1.name.compareTo(item2.name);
    }
}
