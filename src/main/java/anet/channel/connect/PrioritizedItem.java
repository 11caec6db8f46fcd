package anet.channel.connect;

/**
 * A named item ordered by priority (see PriorityComparator).
 */
class PrioritizedItem {
    final long priority;
    final String name;

    PrioritizedItem(long priority, String name) {
        this.priority = priority;
        this.name = name;
    }
}
