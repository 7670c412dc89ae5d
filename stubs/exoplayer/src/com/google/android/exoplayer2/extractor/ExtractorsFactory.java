package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer r2's ExtractorsFactory (stubs/exoplayer): the stand-in extracts nothing.
 */
public interface ExtractorsFactory {
}
