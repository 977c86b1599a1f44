// Stand-in for protobuf-nano's CodedOutputByteBufferNano (coded output), used by the seven held
// files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.io.IOException;

/** Writes varints and raw bytes into a fixed array. */
final class CodedOutputByteBufferNano {
    private final byte[] buffer;
    private int position;

    private CodedOutputByteBufferNano(byte[] buf) {
        this.buffer = buf;
    }

    static CodedOutputByteBufferNano newInstance(byte[] bytes) {
        return new CodedOutputByteBufferNano(bytes);
    }

    /** Size of value as a varint32 (unsigned). */
    static int computeRawVarint32Size(int value) {
        int size = 1;
        while ((value >>>= 7) != 0) {
            size++;
        }
        return size;
    }

    /** Writes value as a varint32 (unsigned). */
    void writeRawVarint32(int value) throws IOException {
        while ((value & ~0x7F) != 0) {
            writeRawBytes(new byte[] {(byte) ((value & 0x7F) | 0x80)});
            value >>>= 7;
        }
        writeRawBytes(new byte[] {(byte) value});
    }

    void writeRawBytes(byte[] bytes) throws IOException {
        if (bytes.length > buffer.length - position) {
            // Plain IOException here; protobuf-nano throws its OutOfSpaceException subclass.
            throw new IOException("out of space");
        }
        System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
    }
}
