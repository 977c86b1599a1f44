// Stand-in for Firebase Realtime Database's DataSnapshot under its obfuscated name
// (`com.google.firebase.database.a_2`), the type api/SpaceParser reads; every snapshot made is a
// DataSnapshot, which extends this.
package com.google.firebase.database;

public abstract class a_2 {

    /** child(path): never null; a missing child is an empty snapshot. */
    public abstract a_2 a(String path);

    /** exists(). */
    public abstract boolean a();

    /** getValue(): String, Long, Double, Boolean or Map, or null. */
    public abstract Object b();

    /** getChildrenCount(). */
    public abstract long c();

    /** getKey(): the last path segment, null at the root. */
    public abstract String e();

    /** getChildren(), in Firebase key order. */
    public abstract Iterable<? extends a_2> f();
}
