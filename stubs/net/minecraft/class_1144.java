// Stand-in for the game's class_1144 (sound manager: keeps what plays, ticks it and reads its audio stream); the real one is not available here.
package net.minecraft;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Setting standin.sound.output names a file that gets the audio read from the streams (48 kHz 16-bit stereo). */
public class class_1144 {
    private static final int BYTES_PER_TICK = 48000 * 4 / 20;

    private final Map<class_1113, class_4234> playing = new LinkedHashMap<>();
    private final OutputStream output;

    public class_1144() {
        String file = System.getProperty("standin.sound.output");
        try {
            output = file == null ? null : new BufferedOutputStream(new FileOutputStream(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void method_4873(class_1113 sound) {
        playing.put(sound, sound.getAudioStream(new class_4237(), sound.method_4776().id(), true).join());
    }

    public boolean method_4877(class_1113 sound) {
        return playing.containsKey(sound);
    }

    public List<class_1113> playing() {
        return List.copyOf(playing.keySet());
    }

    public void method_4870(class_1113 sound) {
        class_4234 stream = playing.remove(sound);
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** One game tick: ticks the moving sounds, drops finished ones and reads a tick of audio from each. */
    public void tick() {
        for (class_1113 sound : List.copyOf(playing.keySet())) {
            if (sound instanceof class_1101 moving) {
                moving.method_16896();
                if (moving.method_4793()) {
                    method_4870(sound);
                    continue;
                }
            }
            try {
                ByteBuffer audio = playing.get(sound).method_19720(BYTES_PER_TICK);
                if (output != null) {
                    output.write(audio.array(), 0, audio.limit());
                    output.flush();
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
