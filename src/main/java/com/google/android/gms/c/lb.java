package com.google.android.gms.c;

// Child source that never supplies anything.
final class lb implements lj {
    lb() {
    }

    @Override
    public final mo a(mh ordering, mo child, boolean reverse) {
        return null;
    }

    @Override
    public final mp a(ls childKey) {
        return null;
    }
}
