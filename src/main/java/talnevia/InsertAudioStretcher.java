/*
 * Fills a larger output by spreading input frames among low-level random filler frames. Each step
 * emits whichever kind still has the larger share left, so input ends up evenly spaced between
 * filler.
 */
package talnevia;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;
import java.util.Random;

public class InsertAudioStretcher implements AudioStretcher {

    /**
     * Shared by every instance; filler values fall in 0 to 299.
     */
    public static final Random random = new Random();

    public static float ratio(int n, int n2) {
        return (float)n / (float)n2;
    }

    @Override
    public void stretch(@NonNull ShortBuffer shortBuffer, @NonNull ShortBuffer shortBuffer2, int n) {
        // The output must have strictly more room than the input, and only 1 or 2 channels are
        // accepted.
        if (shortBuffer.remaining() >= shortBuffer2.remaining()) {
            throw new IllegalArgumentException("Illegal use of AudioStretcher.INSERT");
        }
        if (n != 1 && n != 2) {
            throw new IllegalArgumentException("Illegal use of AudioStretcher.INSERT. Channels:" + n);
        }
        int inputSamples = shortBuffer.remaining() / n;
        // The filler frame count is the size difference divided by channels, rounded down; for
        // example, stereo with 1000 input and 1300 output shorts gives 500 input frames and 150
        // filler frames.
        int noiseSamples = (int) Math.floor((double) (shortBuffer2.remaining() - shortBuffer.remaining()) / n);
        // Both ratios start at 1, and a zero count gives NaN here, but then the loop does not run.
        float inputRatio = InsertAudioStretcher.ratio(inputSamples, inputSamples);
        float noiseRatio = InsertAudioStretcher.ratio(noiseSamples, noiseSamples);
        int remainingInputSamples = inputSamples;
        int totalNoiseSamples = noiseSamples;
        // Interleave input samples with low-level random noise until one of them runs out
        while (remainingInputSamples > 0 && noiseSamples > 0) {
            // Ties go to input: from 500 and 150 frames, one input frame drops inputRatio to
            // 0.998, below 1.0, so a filler frame comes next.
            if (inputRatio >= noiseRatio) {
                shortBuffer2.put(shortBuffer.get());
                if (n == 2) {
                    shortBuffer2.put(shortBuffer.get());
                }
                remainingInputSamples--;
                inputRatio = InsertAudioStretcher.ratio(remainingInputSamples, inputSamples);
                continue;
            }
            shortBuffer2.put((short) random.nextInt(300));
            if (n == 2) {
                shortBuffer2.put((short) random.nextInt(300));
            }
            // Filler frames stop once this count reaches zero, which ends the loop.
            noiseSamples--;
            noiseRatio = InsertAudioStretcher.ratio(noiseSamples, totalNoiseSamples);
        }
    }
}
