// Stand-in for protobuf-nano's MessageNano (a message), used by the seven held files in
// src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

abstract class MessageNano implements Cloneable {
    /** The message's encoded bytes (written by Extension). */
    abstract byte[] toByteArray();

    @Override
    public MessageNano clone() throws CloneNotSupportedException {
        return (MessageNano) super.clone();
    }
}
