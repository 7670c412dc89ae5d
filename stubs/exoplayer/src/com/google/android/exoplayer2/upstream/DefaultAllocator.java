package com.google.android.exoplayer2.upstream;

/**
 * Stand-in for ExoPlayer r2's DefaultAllocator (stubs/exoplayer): it only holds its values, since the
 * stand-in keeps no media in memory.
 */
public final class DefaultAllocator {
    private final boolean trimOnReset;
    private final int individualAllocationSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
