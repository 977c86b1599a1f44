/*
 * Hosts a list child fragment and a map child fragment of spaces, shows one at a time, and turns
 * the shared view model's UI state into screen actions. onViewCreated sets up the toolbar and
 * finds the children first, then subscribes to one published stream of states. The current tab
 * decides which child is visible, and a space to show starts the detail screen and posts an opened
 * event back. Lifecycle callbacks post paused and resumed events and the toolbar's switch item
 * posts a switch event, so every mode change goes through the view model.
 */
package com.elrodor.main.spaces;

import android.arch.lifecycle.ViewModelProviders;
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

import io.reactivex.Flowable;

public class SpacesFragment extends android.support.v4.app.Fragment {
    private FragmentSpacesBinding binding;
    /**
     * Assigned at the end of setupToolbar, and applyViewMode sets its icon, so the menu must be
     * inflated before the first state arrives.
     */
    MenuItem switchMenuItem;
    private SpacesViewModel viewModel;
    private SpacesListFragment listFragment;
    private SpacesMapFragment mapFragment;
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentSpacesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * In map mode the item shows the list icon, and in list mode the place icon, so the icon
     * always offers the mode that is hidden. Both child views are dereferenced here, so this must
     * only run after the children have views.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Subscriptions live as long as the view, so a recreated view's new ones replace the old.
        disposables.clear();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A paused event is posted when the screen leaves the foreground, and a resumed one when it
        // returns.
        viewModel.postUiEvent(new SpaceEvents.SpacesPausedEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.postUiEvent(new SpaceEvents.SpacesResumedEvent());
    }

    private void setupToolbar() {
        binding.toolbar.setTitle(getString(R.string.spaces_title));
        binding.checkInButton.setOnClickListener(view -> startActivity(new Intent(getContext(), QrCodeActivity.class)));

        listFragment = (SpacesListFragment) getChildFragmentManager().findFragmentById(R.id.fragment_spaces_list);
        mapFragment = (SpacesMapFragment) getChildFragmentManager().findFragmentById(R.id.fragment_spaces_map);

        binding.toolbar.inflateMenu(R.menu.menu_spaces);
        binding.toolbar.setOnMenuItemClickListener(item -> {
            boolean eventConsumed = false;

            switch (item.getItemId()) {
                case R.id.action_switch_map_list:
                    // The switch item posts a switch event; the resulting state's current tab
                    // decides which mode is shown.
                    viewModel.postUiEvent(new SpaceEvents.ViewModeSwitchEvent());
                    eventConsumed = true;
                    break;
            }
            // Returning false for any other item tells the toolbar the click was not handled.
            return eventConsumed;
        });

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

        // ViewModelProviders.of(this) scopes the model to this fragment, and the child fragments
        // request it with getParentFragment(), so all three share one instance.
        viewModel = ViewModelProviders.of(this).get(SpacesViewModel.class);

        // publish makes the two state subscribers below share one upstream subscription that is
        // tied to this fragment's lifecycle. Nothing flows until connect is called.
        final io.reactivex.flowables.ConnectableFlowable<SpacesUiState> uiStates = Flowable.fromPublisher(android.arch.lifecycle.LiveDataReactiveStreams.toPublisher(this, viewModel.getUiState())).publish();

        // The location permission request is subscribed only to start it, and its result is not
        // used here.
        disposables.addAll(
                PermissionManager.getInstance().request(getActivity(), ImmutablePermissionRequest.builder()
                        .setPermission(PermissionManager.PermissionType.LOCATION)
                        .setRationaleTitle(com.google.common.base.Optional.absent())
                        .setRationaleMsg(com.google.common.base.Optional.absent())
                        .build())
                        .subscribe(),
                uiStates.map(SpacesUiState::getCurrentTab)
                        .distinctUntilChanged()
                        .subscribe(this::applyViewMode),
                uiStates
                        .map(uiState -> com.google.common.base.Optional.fromNullable(uiState.getSpaceDetailsToShow()))
                        .distinctUntilChanged()
                        .filter(optional -> optional.isPresent())
                        .map(optional -> optional.get())
                        .subscribe(space -> {
                            // The space is wrapped in an Optional before distinctUntilChanged, so
                            // a state with no space counts as a change. For example, states
                            // carrying A, A, none, A open the detail screen twice, not three
                            // times.
                            SpaceActivity.start(getActivity(), space);
                            viewModel.postUiEvent(new SpaceEvents.SpaceDetailsOpenedEvent());
                        })
        );
        // connect comes last so both subscriptions above receive the first state.
        uiStates.connect();
    }
}
