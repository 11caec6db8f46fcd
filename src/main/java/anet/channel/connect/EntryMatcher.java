/*
 * Registry filter that accepts a node only when its port equals the config's port and its host and
 * SessionKey equal the given key and strategy. success casts its argument, so every node must be a
 * ConnectionInfo2.
 */
package anet.channel.connect;

class EntryMatcher implements ConnectionRegistry.Filter {
    final ConnectionRegistry registry;
    final ConnectionSpec.Config config;
    final String key;
    final SessionKey strategy;

    EntryMatcher(ConnectionRegistry registry, ConnectionSpec.Config config, String key, SessionKey strategy) {
        this.registry = registry;
        this.config = config;
        this.key = key;
        this.strategy = strategy;
    }

    @Override
    public boolean success(Object node) {
        return matches((ConnectionInfo2) node);
    }

    public boolean matches(ConnectionInfo2 node) {
        return node.getMaxRetries() == config.port && node.getHost().equals(key) && node.strategy.equals(strategy);
    }
}
