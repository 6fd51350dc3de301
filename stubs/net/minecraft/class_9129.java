// Stand-in for the game's class_9129 (network byte buffer); the real one is not available here.
package net.minecraft;

import java.util.Arrays;

/**
 * Unlike the game's buffer, this one wraps no Netty buffer and carries no registry access.
 */
public class class_9129 {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    public class_9129() {
        this(new byte[0]);
    }

    public class_9129(byte[] data) {
        bytes = data.clone();
        writerIndex = data.length;
    }

    public void writeByte(int b) {
        if (writerIndex == bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(16, bytes.length * 2));
        }
        bytes[writerIndex++] = (byte) b;
    }

    public int readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("Read past the end of the buffer");
        }
        return bytes[readerIndex++];
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(bytes, writerIndex);
    }
}
