package com.elrodor.main.spaces;

import android.arch.lifecycle.s;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elrodor.R;
import com.elrodor.databinding.FragmentSpacesBinding;
import com.elrodor.location.ImmutablePermissionRequest;
import com.elrodor.location.PermissionManager;
import com.elrodor.main.spaces.events.SpaceEvents;
import com.elrodor.main.spaces.events.SpacesUiState;
import com.elrodor.main.spaces.events.ViewMode;
import com.elrodor.qr.QrCodeActivity;
import com.elrodor.spaceDetail.SpaceActivity;

import io.a.f_2;

/**
 * Hosts the list and map child fragments and switches between them from the shared view model
 * state.
 */
public class SpacesFragment extends android.arch.lifecycle.e {
    private FragmentSpacesBinding binding;
    MenuItem switchMenuItem;
    private SpacesViewModel viewModel;
    private SpacesListFragment listFragment;
    private SpacesMapFragment mapFragment;
    private io.a.b.a_2 disposables = new io.a.b.a_2();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentSpacesBinding.inflate(inflater, container, false);
        return binding.e();
    }

    /**
     * Hides one child fragment's view and shows the other; the icon shows the mode the user would
     * switch to next.
     */
    private void applyViewMode(ViewMode viewMode) {
        switch (viewMode) {
            case MAP:
                listFragment.getView().setVisibility(View.GONE);
                mapFragment.getView().setVisibility(View.VISIBLE);
                switchMenuItem.setIcon(R.drawable.ic_view_list_black_24dp);
                break;

            case LIST:
                listFragment.getView().setVisibility(View.VISIBLE);
                mapFragment.getView().setVisibility(View.GONE);
                switchMenuItem.setIcon(R.drawable.ic_place_black_24dp);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions live until onDestroy, not onDestroyView, so a recreated view adds new ones
        // while the old stay active.
        disposables.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A refresh is posted whenever the screen leaves the foreground, and a dismiss when it
        // returns.
        viewModel.postUiEvent(new SpaceEvents.SpaceRefreshEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.postUiEvent(new SpaceEvents.SpaceDismissEvent());
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(getString(R.string.spaces_title));
        binding.checkInButton.setOnClickListener(view -> startActivity(new Intent(getContext(), QrCodeActivity.class)));

        // Child fragments are looked up here, so this must run after the view and its fragment
        // tags exist.
        listFragment = (SpacesListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_spaces_list);
        mapFragment = (SpacesMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_spaces_map);

        binding.toolbar.inflateMenu(R.menu.menu_spaces);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            boolean eventConsumed = false;

            switch (item.getItemId()) {
                case R.id.action_switch_map_list:
                    // The switch item posts a load event; the resulting state's current tab
                    // decides which mode is shown.
                    viewModel.postUiEvent(new SpaceEvents.SpaceLoadEvent());
                    eventConsumed = true;
                    break;
            }
            return eventConsumed;
        });

        // Cached for applyViewMode, which must not run before this is set.
        switchMenuItem = binding.toolbar.getMenu().findItem(
                R.id.action_switch_map_list);
    }

    public Toolbar getToolbar() {
        return binding.toolbar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupToolbar();

        // Scoped to this fragment, so the list and map children get the same instance through
        // getParentFragment.
        viewModel = s.a(this).a(SpacesViewModel.class);

        // The shared state stream is made connectable so all subscriptions below attach before any
        // state flows.
        final io.a.d.a_2<SpacesUiState> uiStates = f_2.a(android.arch.lifecycle.k.a(this, viewModel.getUiState())).g();

        disposables.a(
                PermissionManager.getInstance().request(getActivity(), ImmutablePermissionRequest.builder()
                        .permissionType(PermissionManager.PermissionType.LOCATION)
                        .rationaleTitle(com.b.a.b.b_2.d())
                        .rationaleMessage(com.b.a.b.b_2.d())
                        .build())
                        .check(),
                uiStates.b(SpacesUiState::getCurrentTab)
                        .c()
                        .a(this::applyViewMode),
                uiStates
                        .b(uiState -> com.b.a.b.b_2.c(uiState.getSpaceDetailsToShow()))
                        .c()
                        .a(optional -> optional.b())
                        .b(optional -> optional.c())
                        .a(space -> {
                            // After opening details the event is posted so the state stops
                            // carrying the space and it does not open again.
                            SpaceActivity.start(getActivity(), space);
                            viewModel.postUiEvent(new SpaceEvents.SpaceDetailsOpenedEvent());
                        })
        );
        // Connected only after every subscriber is registered, so none misses the first state.
        uiStates.i();
    }
}
