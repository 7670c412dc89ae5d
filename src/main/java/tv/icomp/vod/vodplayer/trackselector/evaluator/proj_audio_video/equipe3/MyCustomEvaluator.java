/*
 * Picks a track index from the buffered duration, 80% of the bandwidth estimate, and a tolerance
 * counter that persists across calls. The counter goes down when the scaled estimate does not
 * exceed the current bitrate and 10–20 s is buffered. It goes up on every call where the estimate
 * does exceed it, and stays within -2 to 2. In the 10–20 s band, one step is taken only when the
 * counter is at a limit, so a change needs repeated agreeing calls. Outside that band the buffer
 * alone decides: index 0 under 10 s with low bandwidth, or the top index at 20 s or more with high
 * bandwidth.
 */
package tv.icomp.vod.vodplayer.trackselector.evaluator.proj_audio_video.equipe3;

import android.util.Log;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.chunk.MediaChunk;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import tv.icomp.vod.vodplayer.trackselector.evaluator.source.Evaluator;

public class MyCustomEvaluator  implements Evaluator
{
    /**
     * Shared by every call on this instance. Starting at 0, two low-bandwidth calls in the 10–20 s
     * band bring it to -2, and the second of them steps down.
     */
    private int tolerance = 0;
    private int tolerance_MaxLimit =  2;
    private int tolerance_MinLimit = -2; //(abs == 2)

    @Override
    public int getSelectedTrack (long bufferedDurationUs, MediaChunk previousChunk, TrackGroup trackGroup, int selectedIndex, BandwidthMeter bandwidthMeter)
    {
        int idealSelectedTrack;
        boolean canDecrease;
        boolean canIncrease;

        // With no previous chunk, no meter or an empty buffer, the lowest index is returned and
        // the tolerance is left unchanged.
        if ( previousChunk ==  null || bandwidthMeter ==  null || bufferedDurationUs == 0 )
        {
            idealSelectedTrack = 0;
            Log.d("Track Selected", "chunk == null || bandwidthmeter == null || bufferTime == 0: " + Integer.toString(idealSelectedTrack));
        }
        else
        {
            long currentBitRate = getEightyPercentOfBandWidthMeter(bandwidthMeter);
            // An equal value counts as not enough bandwidth, so the current bitrate must be
            // strictly exceeded before a call counts toward a step up.
            if ( currentBitRate <= trackGroup.getFormat(selectedIndex).bitrate )
            {
                if ( bufferedDurationUs < 10000000 )
                {
                    idealSelectedTrack = 0;
                    Log.d("Track Selected", "Case (currentBitRate <= selectedIndexBitRate) && duration < 10s: " + Integer.toString(idealSelectedTrack));
                }
                else if ( bufferedDurationUs < 20000000 )
                {
                    if(tolerance > tolerance_MinLimit) {
                        tolerance--;
                    }
                    canDecrease = canDecreaseTrackFormatIndex(selectedIndex);
                    // Once at -2 the counter stays there until a high-bandwidth call, so each
                    // further low call in this band steps down again.
                    if( canDecrease && tolerance <= tolerance_MinLimit)
                    {
                        idealSelectedTrack = selectedIndex - 1;
                        Log.d("Track Selected", "Case (currentBitRate <= selectedIndexBitRate) && duration < 20s && CanDecrease: " + Integer.toString(idealSelectedTrack));
                    }
                    else
                    {
                        idealSelectedTrack = selectedIndex;
                        Log.d("Track Selected", "Case (currentBitRate <= selectedIndexBitRate) && duration < 20s && CanDecrease: " + Integer.toString(idealSelectedTrack));
                    }

                }
                else // bufferTime >= 20s
                {
                    idealSelectedTrack = selectedIndex;
                    Log.d("Track Selected", "Case (currentBitRate <= selectedIndexBitRate) && duration < 30s: " + Integer.toString(idealSelectedTrack));
                }
            }
            else //( currentBitRate > trackGroup.getFormat(selectedIndex).bitrate )
            {
                // Raised before the buffer checks, so calls under 10 s or at 20 s and above also
                // move a later step up closer.
                if(tolerance < tolerance_MaxLimit) {
                    tolerance++;
                }
                if (bufferedDurationUs < 10000000) {
                    idealSelectedTrack = selectedIndex;
                    Log.d("Track Selected", "Case (currentBitRate > selectedIndexBitRate) && duration < 10s: " + Integer.toString(idealSelectedTrack));
                } else if (bufferedDurationUs < 20000000) {

                    canIncrease = canIncreaseTrackFormatIndex(selectedIndex, trackGroup.length);
                    if (canIncrease && tolerance >= tolerance_MaxLimit)
                    {
                        idealSelectedTrack = selectedIndex + 1;
                        Log.d("Track Selected", "Case (currentBitRate > selectedIndexBitRate) && duration < 20s && CanIncrease: " + Integer.toString(idealSelectedTrack));
                    }
                    else
                    {
                        idealSelectedTrack = selectedIndex;
                        Log.d("Track Selected", "Case (currentBitRate > selectedIndexBitRate) && duration < 20s && !CanIncrease: " + Integer.toString(idealSelectedTrack));
                    }
                } else /*bufferTime >= 20000000 */ {
                    // Jumps straight to the highest index rather than taking one step.
                    idealSelectedTrack = trackGroup.length - 1;
                    Log.d("Track Selected", "Case (currentBitRate > selectedIndexBitRate) && duration < 30s: " + Integer.toString(idealSelectedTrack));
                }
            }
        }
        return idealSelectedTrack;
    }

    public boolean canDecreaseTrackFormatIndex(int currentFormat)
    {
        int formatDecreased = currentFormat - 1;
        if( formatDecreased >= 0)
        {
            return true;
        }

        return false;
    }

    public boolean canIncreaseTrackFormatIndex(int currentFormat, int amountOfFormats)
    {
        int formatIncreased = currentFormat  + 1;
        if( formatIncreased < amountOfFormats)
        {
            return true;
        }

        return false;
    }

    /**
     * Multiplies as a double and truncates, so 1000001 gives 800000.
     */
    public long getEightyPercentOfBandWidthMeter(BandwidthMeter bandwidthMeter)
    {
        long bitRate = bandwidthMeter.getBitrateEstimate();
        double result = bitRate * .8;
        return (long)result;
    }
}
