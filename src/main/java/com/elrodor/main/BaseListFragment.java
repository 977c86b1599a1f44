package com.elrodor.main;

import android.a.g;
import android.a.h;
import android.a.i;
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

/**
 * Shared list logic used by composition: a fragment calls createView, then setup with itself.
 */
public abstract class BaseListFragment<T> implements SwipeRefreshLayout.b_2 {

    protected FragmentListBinding binding;

    protected ListViewState viewState;
    private Fragment fragment;
    private io.a.k.b_2<Object> refreshSubject = io.a.k.b_2.a();
    protected io.a.k.b_2<T> dataSubject = io.a.k.b_2.a();
    public h refreshingState = new h();
    public i<com.b.a.b.b_2<List<T>>> dataState = new i<>();

    public BaseListFragment() {
        this.viewState = new ListViewState();
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentListBinding.inflate(inflater, container, false);
        binding.setViewModel(viewState);
        return binding.e();
    }

    @Override public void a() {
        refreshSubject.onNext(new Object());
    }

    /**
     * Must run after createView, since it uses the binding.
     */
    public void setup(Fragment fragment) {
        this.fragment = fragment;
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(fragment.getContext());
        binding.recyclerView.setLayoutManager(layoutManager);

        // Subclasses that disable pull-to-refresh get a disabled swipe layout rather than no
        // listener alone.
        if (isPullToRefreshEnabled()) {
            binding.swipeRefresh.setOnRefreshListener(this);
        } else {
            binding.swipeRefresh.setEnabled(false);
        }

        // Mirrors the observable refreshing flag onto the swipe layout so setRefreshing drives the
        // spinner.
        refreshingState.a(new g.a_2() {
            @Override public void a(g sender, int propertyId) {
                binding.swipeRefresh.setRefreshing(refreshingState.b());
            }
        });
    }

    protected abstract RecyclerView.Adapter createAdapter();

    public void setRefreshing(boolean refreshing) {
        refreshingState.a(refreshing);
    }

    protected boolean isPullToRefreshEnabled() {
        return true;
    }

    public void setData(com.b.a.b.b_2<List<T>> data) {
        dataState.a(data);
    }

    /**
     * Despite the name, true shows the empty-state view.
     */
    public void setContentVisible(boolean visible) {
        viewState.emptyState.b(visible
                ? View.VISIBLE
                : View.GONE);
    }
}
