// Stand-in for protobuf-nano's Extension (an extension codec), used by the seven held files in
// src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Codec of a length-delimited extension (byte[] or MessageNano, single or repeated) under one tag. */
final class Extension<M, T> {
    final Class<T> clazz;
    private final int tag;

    Extension(Class<T> type, int tag) {
        this.clazz = type;
        this.tag = tag;
    }

    /** Encoded size of value. */
    int computeSerializedSize(Object value) {
        int size = 0;
        for (byte[] part : parts(value)) {
            size += CodedOutputByteBufferNano.computeRawVarint32Size(tag) + CodedOutputByteBufferNano.computeRawVarint32Size(part.length) + part.length;
        }
        return size;
    }

    /** Writes exactly the bytes computeSerializedSize(value) measures. */
    void writeTo(Object value, CodedOutputByteBufferNano out) throws IOException {
        for (byte[] part : parts(value)) {
            out.writeRawVarint32(tag);
            out.writeRawVarint32(part.length);
            out.writeRawBytes(part);
        }
    }

    private static List<byte[]> parts(Object value) {
        Object[] all = value instanceof Object[] ? (Object[]) value : new Object[] {value};
        List<byte[]> parts = new ArrayList<>();
        for (Object one : all) {
            // Other values are dropped; protobuf-nano also encodes primitive field types.
            if (one instanceof byte[]) {
                parts.add((byte[]) one);
            } else if (one instanceof MessageNano) {
                parts.add(((MessageNano) one).toByteArray());
            }
        }
        return parts;
    }
}
