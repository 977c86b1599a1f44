// Stand-in for a Firebase Realtime Database client internal type (an operation), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

/** An operation at a path; a ListenComplete is a plain ja. */
class ja {
    private final jb type;
    private final jc source;
    private final gh path;

    ja(jb type, jc source, gh path) {
        this.type = type;
        this.source = source;
        this.path = path;
    }

    gh c() {
        return path;
    }

    jc d() {
        return source;
    }

    jb e() {
        return type;
    }
}
