// Stand-in for the game's class_9673 (audio stream that hands out float samples); the real one is not available here.
package net.minecraft;

import it.unimi.dsi.fastutil.floats.FloatArrayList;
import it.unimi.dsi.fastutil.floats.FloatConsumer;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public interface class_9673 extends class_4234 {
    /** Hands some samples to the consumer; false once the stream has ended. */
    boolean method_59758(FloatConsumer consumer) throws IOException;

    @Override
    default ByteBuffer method_19720(int size) throws IOException {
        FloatArrayList samples = new FloatArrayList();
        while (samples.size() * 2 < size && method_59758(samples::add)) {
            // keep reading
        }
        ByteBuffer out = ByteBuffer.allocate(samples.size() * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < samples.size(); i++) {
            out.putShort((short) Math.max(-32768, Math.min(32767, Math.round(samples.getFloat(i) * 32767))));
        }
        return out.flip();
    }
}
