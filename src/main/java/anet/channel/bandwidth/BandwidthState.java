package anet.channel.bandwidth;

public enum BandwidthState {
    Slow, Fast
}
