/*
 * Holds observable fields a list layout binds to, namely a refresh flag, an error message and a
 * View visibility value, emptyState, that starts INVISIBLE.
 */
package com.elrodor.main;

import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

public class ListViewState {

    public ObservableBoolean refreshState;
    public ObservableField<String> errorMessage;
    public ObservableInt emptyState;

    public ListViewState() {
        refreshState = new ObservableBoolean();
        errorMessage = new ObservableField<>();
        emptyState = new ObservableInt(View.INVISIBLE);
    }
}
