/*
 * Fits the input into the room left in the output. Shorter input is handed to INSERT, longer input
 * is cut at the end, and equal sizes are copied whole.
 */
package talnevia;

import androidx.annotation.NonNull;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public class CutAudioStretcher implements AudioStretcher {

    @Override
    public void stretch(@NonNull ShortBuffer shortBuffer, @NonNull ShortBuffer shortBuffer2, int n) {
        // Sizes are compared in shorts, not frames, and n is used only when handing off to INSERT.
        if (shortBuffer.remaining() < shortBuffer2.remaining()) {
            AudioStretcher.INSERT.stretch(shortBuffer, shortBuffer2, n);
        } else {
            if (shortBuffer.remaining() > shortBuffer2.remaining()) {
                if (shortBuffer.remaining() >= shortBuffer2.remaining()) {
                    // Lowering the limit hides the surplus, then the rest is copied, the limit is
                    // restored, and position moves to it so the cut shorts count as consumed; for
                    // example, 1000 remaining into 800 copies 800 and skips 200.
                    int n2 = shortBuffer.remaining() - shortBuffer2.remaining();
                    ((Buffer) shortBuffer).limit(shortBuffer.limit() - n2);
                    shortBuffer2.put(shortBuffer);
                    ((Buffer) shortBuffer).limit(shortBuffer.limit() + n2);
                    ((Buffer) shortBuffer).position(shortBuffer.limit());
                    return;
                }
                throw new IllegalArgumentException("Illegal use of CutAudioStretcher");
            }
            if (shortBuffer.remaining() <= shortBuffer2.remaining()) {
                // When the sizes are equal, everything is copied.
                shortBuffer2.put(shortBuffer);
                return;
            }
            throw new IllegalArgumentException("Illegal use of PassThroughAudioStretcher");
        }
    }
}
