// Stand-in for the game's class_4234 (audio stream); the real one is not available here.
package net.minecraft;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import javax.sound.sampled.AudioFormat;

public interface class_4234 extends Closeable {
    AudioFormat method_19719();

    /** At least size bytes of 16-bit little-endian audio, unless the stream ends first. */
    ByteBuffer method_19720(int size) throws IOException;
}
