/*
 * Contract for moving short samples from an input buffer into an output buffer of a different
 * size, with INSERT as a shared InsertAudioStretcher instance.
 */
package talnevia;

import androidx.annotation.NonNull;

import java.nio.ShortBuffer;

public interface AudioStretcher {

    AudioStretcher INSERT = new InsertAudioStretcher();

    void stretch(@NonNull ShortBuffer input, @NonNull ShortBuffer output, int channels);
}
