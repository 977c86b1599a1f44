package com.elrodor.main;

import android.a.h;
import android.a.i;
import android.a.j;
import android.view.View;

public class ListViewState {

    public h refreshState;
    public i<String> errorMessage;
    public j emptyState;

    public ListViewState() {
        refreshState = new h();
        errorMessage = new i<>();
        // The empty view starts invisible, keeping its space in the layout.
        emptyState = new j(View.INVISIBLE);
    }
}
