/*
 * Stores one field in one of two forms: a list of raw entries in c, each a tag plus bytes, or a
 * value in b that is sized and written through the Extension in a. When b is set it takes
 * precedence, and a(), writeTo and most of equals use it and ignore c. toByteArray serializes into
 * an array sized by a(), and hashCode and one branch of equals rely on it, so size and write must
 * agree. clone returns the deep copy described on deepCopy.
 */
package com.google.android.gms.c;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class FieldData implements Cloneable {
    /**
     * Raw entries in arrival order; they are only used while b is null and are written back in
     * this same order.
     */
    private List<UnknownFieldData> c = new ArrayList<>();
    private Extension<?, ?> a;
    /**
     * Once this is non-null, sizing, writing and equality go through it and a.
     */
    private Object b;

    FieldData() {
    }

    private final byte[] toByteArray() throws IOException {
        // The array is sized by a() before writing, so this relies on a() matching exactly what
        // writeTo emits.
        byte[] bytes = new byte[a()];
        writeTo(CodedOutputByteBufferNano.newInstance(bytes));
        return bytes;
    }

    /**
     * Deep copy: the entry list is copied shallowly, but a decoded value is cloned, including each
     * element of a byte[][] or MessageNano[], so the copy never shares mutable arrays.
     */
    private FieldData deepCopy() {
        FieldData copy = new FieldData();
        try {
            int i;
            copy.a = this.a;
            if (this.c == null) {
                copy.c = null;
            } else {
                copy.c.addAll(this.c);
            }
            if (this.b != null) {
                if (this.b instanceof MessageNano) {
                    copy.b = ((MessageNano) this.b).clone();
                } else if (this.b instanceof byte[]) {
                    copy.b = ((byte[]) this.b).clone();
                } else if (this.b instanceof byte[][]) {
                    byte[][] source = (byte[][]) this.b;
                    byte[][] target = new byte[source.length][];
                    copy.b = target;
                    for (i = 0; i < source.length; i++) {
                        target[i] = source[i].clone();
                    }
                } else if (this.b instanceof boolean[]) {
                    copy.b = ((boolean[]) this.b).clone();
                } else if (this.b instanceof int[]) {
                    copy.b = ((int[]) this.b).clone();
                } else if (this.b instanceof long[]) {
                    copy.b = ((long[]) this.b).clone();
                } else if (this.b instanceof float[]) {
                    copy.b = ((float[]) this.b).clone();
                } else if (this.b instanceof double[]) {
                    copy.b = ((double[]) this.b).clone();
                } else if (this.b instanceof MessageNano[]) {
                    MessageNano[] source = (MessageNano[]) this.b;
                    MessageNano[] target = new MessageNano[source.length];
                    copy.b = target;
                    for (i = 0; i < source.length; i++) {
                        target[i] = source[i].clone();
                    }
                }
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            // Array clone throws no checked exception, so only the MessageNano clone calls can
            // reach this catch.
            throw new AssertionError(e);
        }
    }

    final int a() {
        if (this.b != null) {
            return this.a.computeSerializedSize(this.b);
        }
        // With no value, the size is each entry's tag as a raw varint plus its bytes; example: a
        // one-byte tag with 4 bytes counts 5.
        int size = 0;
        for (UnknownFieldData entry : this.c) {
            size = ((CodedOutputByteBufferNano.computeRawVarint32Size(entry.tag) + 0) + entry.bytes.length) + size;
        }
        return size;
    }

    final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.b != null) {
            this.a.writeTo(this.b, output);
            return;
        }
        // Entries are replayed verbatim, tag then bytes, with no length prefix added.
        for (UnknownFieldData entry : this.c) {
            output.writeRawVarint32(entry.tag);
            output.writeRawBytes(entry.bytes);
        }
    }

    final void addUnknownField(UnknownFieldData entry) {
        this.c.add(entry);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return deepCopy();
    }

    @Override
    public final boolean equals(Object obj) {
        boolean same;
        if (obj == this) {
            return true;
        }
        if (obj instanceof FieldData) {
            FieldData other = (FieldData) obj;
            // When both values are present, they are equal only if they share the same Extension
            // instance and their values are equal.
            if (!(this.b == null || other.b == null)) {
                if (this.a == other.a) {
                    // Non-array values use equals. Primitive arrays are compared element by
                    // element by type, and other object arrays, including nested ones, by
                    // deepEquals.
                    if (!this.a.clazz.isArray()) {
                        return this.b.equals(other.b);
                    }
                    if (this.b instanceof byte[]) {
                        return Arrays.equals((byte[]) this.b, (byte[]) other.b);
                    }
                    if (this.b instanceof int[]) {
                        return Arrays.equals((int[]) this.b, (int[]) other.b);
                    }
                    if (this.b instanceof long[]) {
                        return Arrays.equals((long[]) this.b, (long[]) other.b);
                    }
                    if (this.b instanceof float[]) {
                        return Arrays.equals((float[]) this.b, (float[]) other.b);
                    }
                    if (this.b instanceof double[]) {
                        return Arrays.equals((double[]) this.b, (double[]) other.b);
                    }
                    if (this.b instanceof boolean[]) {
                        return Arrays.equals((boolean[]) this.b, (boolean[]) other.b);
                    }
                    return Arrays.deepEquals((Object[]) this.b, (Object[]) other.b);
                }
                return false;
            } else if (this.c == null || other.c == null) {
                try {
                    same = Arrays.equals(toByteArray(), other.toByteArray());
                    return same;
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            } else {
                // Otherwise the raw entry lists decide, each entry by its own equals.
                same = this.c.equals(other.c);
                return same;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        try {
            // The hash comes from the serialized bytes, so every call costs a full serialization.
            return Arrays.hashCode(toByteArray()) + 527;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
