package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer r2's DefaultExtractorsFactory (stubs/exoplayer): the stand-in extracts
 * nothing.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
