// Stand-in for the Firebase Realtime Database client's Event.EventType (an event type), used by the
// seven held files in src/main/java/com/google/android/gms/c.
package com.google.android.gms.c;

enum EventType {
    /**
     * Firebase also has CHILD_MOVED.
     */
    CHILD_ADDED, CHILD_REMOVED, CHILD_CHANGED, VALUE
}
