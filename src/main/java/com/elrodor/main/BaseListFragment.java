/*
 * Holds the binding and state for a list screen that a separate Fragment drives. This class is not
 * itself a Fragment. createView inflates the list layout and binds ListViewState, and
 * setup(fragment) must follow because it uses that binding. setup sets the layout manager, turns
 * pull-to-refresh on or off, and mirrors refreshingState onto the swipe spinner. Subclasses supply
 * the adapter and can disable refreshing.
 */
package com.elrodor.main;

import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrodor.databinding.FragmentListBinding;

import java.util.List;

public abstract class BaseListFragment<T> implements SwipeRefreshLayout.OnRefreshListener {

    protected FragmentListBinding binding;

    protected ListViewState viewState;
    private Fragment fragment;
    /**
     * onRefresh emits one object here for each pull-to-refresh gesture.
     */
    private io.reactivex.subjects.PublishSubject<Object> refreshSubject = io.reactivex.subjects.PublishSubject.create();
    protected io.reactivex.subjects.PublishSubject<T> dataSubject = io.reactivex.subjects.PublishSubject.create();
    public ObservableBoolean refreshingState = new ObservableBoolean();
    /**
     * An absent Optional is kept distinct from a present list, which may be empty.
     */
    public ObservableField<com.google.common.base.Optional<List<T>>> dataState = new ObservableField<>();

    public BaseListFragment() {
        this.viewState = new ListViewState();
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentListBinding.inflate(inflater, container, false);
        binding.setViewModel(viewState);
        return binding.getRoot();
    }

    @Override public void onRefresh() {
        refreshSubject.onNext(new Object());
    }

    public void setup(Fragment fragment) {
        this.fragment = fragment;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        // When disabled, the SwipeRefreshLayout ignores the gesture, so onRefresh is never
        // triggered.
        if (isPullToRefreshEnabled()) {
            binding.swipeRefresh.setOnRefreshListener(this);
        } else {
            binding.swipeRefresh.setEnabled(false);
        }

        refreshingState.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override public void onPropertyChanged(Observable sender, int propertyId) {
                // Every change to refreshingState, including one made through setRefreshing, shows
                // or hides the swipe spinner.
                binding.swipeRefresh.setRefreshing(refreshingState.get());
            }
        });
    }

    protected abstract RecyclerView.Adapter createAdapter();

    public void setRefreshing(boolean refreshing) {
        refreshingState.set(refreshing);
    }

    /**
     * Subclasses return false to turn off the pull gesture in setup.
     */
    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    public void setData(com.google.common.base.Optional<List<T>> data) {
        dataState.set(data);
    }

    public void setContentVisible(boolean visible) {
        // Writes emptyState, VISIBLE for true and GONE for false. Until the first call it stays
        // INVISIBLE, as set in ListViewState.
        viewState.emptyState.set(visible
                ? View.VISIBLE
                : View.GONE);
    }
}
