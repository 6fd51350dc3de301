// Stand-in for a sound output device's line: it plays at the real rate and, when the setting standin.line.output
// names a file, writes what it plays there; no sound device exists here.
package standin.sound;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

/**
 * Frames written while stopped queue up to the buffer size and play on start; while running, each
 * write plays at once and is held back to about one buffer ahead of the clock.
 */
final class StandInLine implements SourceDataLine {
    private final ByteArrayOutputStream pending = new ByteArrayOutputStream();
    private AudioFormat format = new AudioFormat(48000, 16, 2, true, false);
    private int bufferSize;
    private boolean open;
    private boolean running;
    private long framesPlayed;
    private long startNanos;
    private OutputStream output;

    @Override
    public synchronized void open(AudioFormat format, int bufferSize) throws LineUnavailableException {
        if (!format.matches(StandInMixer.LINE_INFO.getFormats()[0])) {
            throw new LineUnavailableException("Unsupported format " + format);
        }
        this.format = format;
        this.bufferSize = bufferSize > 0 ? bufferSize : (int) format.getFrameRate() * format.getFrameSize() / 2;
        String file = System.getProperty("standin.line.output");
        try {
            output = file == null ? null : new FileOutputStream(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        open = true;
    }

    @Override
    public void open(AudioFormat format) throws LineUnavailableException {
        open(format, 0);
    }

    @Override
    public void open() throws LineUnavailableException {
        open(format, 0);
    }

    /** Stopped, the line only fills its buffer; running, it plays and blocks while a buffer ahead of real time. */
    @Override
    public synchronized int write(byte[] b, int off, int len) {
        // A partial trailing frame is dropped silently here, whereas Java Sound's write throws
        // IllegalArgumentException for a length that is not a whole number of frames.
        len -= len % format.getFrameSize();
        if (!running) {
            int taken = Math.min(len, bufferSize - pending.size());
            taken -= taken % format.getFrameSize();
            pending.write(b, off, taken);
            return taken;
        }
        play(b, off, len);
        return len;
    }

    private void play(byte[] b, int off, int len) {
        try {
            if (output != null) {
                output.write(b, off, len);
            }
            framesPlayed += len / format.getFrameSize();
            long bufferFrames = bufferSize / format.getFrameSize();
            long dueNanos = startNanos + (long) ((framesPlayed - bufferFrames) * 1e9 / format.getFrameRate());
            long wait = dueNanos - System.nanoTime();
            if (wait > 0) {
                Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public synchronized void start() {
        if (!running) {
            running = true;
            startNanos = System.nanoTime() - (long) (framesPlayed * 1e9 / format.getFrameRate());
            byte[] buffered = pending.toByteArray();
            pending.reset();
            play(buffered, 0, buffered.length);
        }
    }

    @Override
    public synchronized void stop() {
        running = false;
    }

    /**
     * Returns at once, whereas Java Sound's drain blocks until the queued data has played.
     */
    @Override
    public void drain() {
    }

    @Override
    public synchronized void flush() {
        pending.reset();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean isActive() {
        return running;
    }

    @Override
    public AudioFormat getFormat() {
        return format;
    }

    @Override
    public int getBufferSize() {
        return bufferSize;
    }

    @Override
    public synchronized int available() {
        return running ? bufferSize : bufferSize - pending.size();
    }

    @Override
    public int getFramePosition() {
        return (int) framesPlayed;
    }

    @Override
    public long getLongFramePosition() {
        return framesPlayed;
    }

    @Override
    public long getMicrosecondPosition() {
        return (long) (framesPlayed * 1e6 / format.getFrameRate());
    }

    @Override
    public float getLevel() {
        return -1;
    }

    @Override
    public Line.Info getLineInfo() {
        return StandInMixer.LINE_INFO;
    }

    @Override
    public synchronized void close() {
        open = false;
        running = false;
        try {
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public Control[] getControls() {
        return new Control[0];
    }

    @Override
    public boolean isControlSupported(Control.Type control) {
        return false;
    }

    @Override
    public Control getControl(Control.Type control) {
        throw new IllegalArgumentException("No controls");
    }

    /**
     * Listeners are ignored, so the open, close, start and stop events that Java Sound lines send
     * never arrive.
     */
    @Override
    public void addLineListener(LineListener listener) {
    }

    @Override
    public void removeLineListener(LineListener listener) {
    }
}
