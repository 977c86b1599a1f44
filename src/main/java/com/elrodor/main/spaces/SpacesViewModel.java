/*
 * Builds the spaces screen state as one reactive fold. UI events posted through postUiEvent, a
 * date-keyed data query and location updates become SpacesEvent values, which are scanned into
 * immutable SpacesUiState snapshots. getUiState builds the pipeline lazily, once, and exposes the
 * latest state as LiveData. The data query restarts when the formatted date changes, and location
 * is observed between resumed and paused events. Events posted before getUiState is first called
 * are lost, because uiEvents is a PublishSubject with no subscribers yet.
 */
package com.elrodor.main.spaces;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;

import com.elrodor.api.ApiError;
import com.elrodor.api.ApiResult;
import com.elrodor.api.FirebaseDataSource;
import com.elrodor.location.Coordinates;
import com.elrodor.location.LocationProvider;
import com.elrodor.main.spaces.events.LocationReceived;
import com.elrodor.main.spaces.events.MapSpacePinSelected;
import com.elrodor.main.spaces.events.SpaceEvents;
import com.elrodor.main.spaces.events.SpaceSelected;
import com.elrodor.main.spaces.events.SpacesEvent;
import com.elrodor.main.spaces.events.SpacesLoadError;
import com.elrodor.main.spaces.events.SpacesLoaded;
import com.elrodor.main.spaces.events.SpacesUiModel;
import com.elrodor.main.spaces.events.SpacesUiState;
import com.elrodor.main.spaces.events.ViewMode;
import com.elrodor.models.City;
import com.elrodor.models.Space;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.observables.ConnectableObservable;
import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class SpacesViewModel extends AndroidViewModel {

    /**
     * Single entry point for every screen event; each stream below filters it by type, so an event
     * reaches only the streams that select its type.
     */
    private PublishSubject<SpaceEvents> uiEvents = PublishSubject.create();
    /**
     * Built on the first getUiState call and reused afterwards, so every observer shares one
     * pipeline.
     */
    private LiveData<SpacesUiState> uiState;

    public SpacesViewModel(Application application) {
        super(application);
    }

    private LiveData<SpacesUiState> createUiState() {
        FirebaseDataSource firebaseInstance = FirebaseDataSource.getInstance();
        LocationProvider locationProvider = LocationProvider.getInstance();
        // Publishes one trigger that is held back until connect, so the first date computation
        // happens only after every downstream stream is attached.
        ConnectableObservable<Object> initialLoad = Observable.just(new Object()).publish();
        // A resumed event recomputes the date, and distinctUntilChanged only lets a new string
        // through once the day has changed, for example "2024-01-01" to "2024-01-02".
        Observable<String> techDateSetup = Observable.merge(initialLoad, uiEvents.ofType(SpaceEvents.SpacesResumedEvent.class).map(ignored -> new Object()))
                .map(__ -> {
                    Date today = new Date();
                    // Locale.US fixes the digits and the pattern whatever the device locale is;
                    // the day itself follows the default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String dateTextFormatted = formatter.format(today);
                    return dateTextFormatted;
                })
                .doOnNext(dateTextFormatted -> timber.log.Timber.d("considering date string %s", dateTextFormatted))
                .distinctUntilChanged()
                .doOnNext(dateTextFormatted -> timber.log.Timber.d("distinct change date string %s", dateTextFormatted));
        // switchMap drops the previous day's query when a new date arrives, and share makes the
        // success and error filters use one subscription instead of each opening its own.
        Observable<ApiResult<List<City>>> dataSource = techDateSetup.switchMap(todayDateString -> firebaseInstance.observeSpaces(todayDateString)).share();
        Observable<List<City>> success = dataSource.filter(ApiResult::isSuccessful).map(ApiResult::getResult);
        Observable<ApiError> error = dataSource.filter(result -> !result.isSuccessful()).map(ApiResult::getError);
        // Location updates until a paused event arrives; an empty value is emitted after one second,
        // and a present location is never replaced by a later empty one.
        Observable<com.google.common.base.Optional<Coordinates>> userLocation = uiEvents.ofType(SpaceEvents.SpacesResumedEvent.class)
                .switchMap(resumedEvent -> {
                    // Each resume starts a fresh location stream, and switchMap ends the previous
                    // one. For example, a location at half a second is emitted, and the absent
                    // value at one second is turned back into that location by scan and then
                    // dropped by distinctUntilChanged.
                    return Observable.merge(locationProvider.observeLocation(getApplication(), LocationProvider.createRequest())
                                    .takeUntil(uiEvents.ofType(SpaceEvents.SpacesPausedEvent.class)),
                            Observable.just(com.google.common.base.Optional.<Coordinates>absent()).delay(1, TimeUnit.SECONDS))
                            .scan((previous, current) -> current.isPresent() ? current : previous)
                            .distinctUntilChanged();
                });


        // User actions map one-to-one onto state events: a map pin preview, a details request,
        // details opened (which clears the details), and a view mode toggle.
        Observable<SpacesEvent> spacesSetup = Observable.merge(uiEvents.ofType(SpaceEvents.SpaceMapPreviewRequest.class).map(t -> MapSpacePinSelected.builder().setSpace(t.getSpace()).build()),
                uiEvents.ofType(SpaceEvents.SpaceDetailsRequest.class).map(t -> SpaceSelected.builder().setSpace(t.getSpace()).build()),
                uiEvents.ofType(SpaceEvents.SpaceDetailsOpenedEvent.class).map(t -> new SpacesEvent.SpaceDetailsClearedEvent()),
                uiEvents.ofType(SpaceEvents.ViewModeSwitchEvent.class).map(t -> new SpacesEvent.SwitchViewModeEvent()));

        // techDateSetup is subscribed both here and inside dataSource, each subscription with its
        // own distinctUntilChanged, and both receive the single published trigger. Every date
        // emission yields a loading event, so a day change clears the spaces before the new data
        // arrives.
        Observable<SpacesEvent> apiResolvedState = Observable.merge(techDateSetup.map(i -> new SpacesEvent.SpacesLoadingEvent()),
                success.map(spaces -> SpacesLoaded.builder().setSpacesLoaded(spaces).build()),
                error.map(e -> SpacesLoadError.builder().setError(e).build()),
                userLocation.map(loc -> LocationReceived.builder().setLocation(loc).build()));

        // scan emits the seed first and then one state per event; replay(1) hands the latest state
        // to each late subscriber at once.
        ConnectableObservable<SpacesUiState> uiEventDrivenStateStream = Observable.merge(
                spacesSetup,
                apiResolvedState)
                .<SpacesUiState>scan(

                        SpacesUiModel.builder()
                                .setLoading(false)      //initial state
                                .setCurrentTab(ViewMode.LIST)
                                .build(),

                        (uiState, spacesEvent) -> {
                            // An event that no branch matches returns the previous state instance
                            // unchanged.
                            SpacesUiState newState = uiState;
                            timber.log.Timber.d("viewModelUiEvents Scan %s", spacesEvent.toString());

                            if (spacesEvent instanceof SpacesEvent.SpacesLoadingEvent) {
                                // Starting a load also clears the spaces, so an old list is not
                                // shown while the new one loads.
                                newState = SpacesUiModel.copyOf(newState)
                                        .withLoading(true)
                                        .withSpaces((City[]) null);
                            } else if (spacesEvent instanceof SpacesEvent.SwitchViewModeEvent) {
                                // LIST becomes MAP, and any other tab becomes LIST.
                                ViewMode selectedMode = newState.getCurrentTab() == ViewMode.LIST ? ViewMode.MAP : ViewMode.LIST;
                                newState = SpacesUiModel.copyOf(newState)
                                        .withCurrentTab(selectedMode);
                            } else if (spacesEvent instanceof SpacesEvent.LocationEvent) {
                                SpacesEvent.LocationEvent event = (SpacesEvent.LocationEvent) spacesEvent;
                                // Loading stays on only while spaces are still missing: with no
                                // spaces it stays true, and once spaces exist a location event
                                // turns it off.
                                newState = SpacesUiModel.copyOf(newState)
                                        .withUserLocation(event.getLocation())
                                        .withLoading(newState.getSpaces() == null && newState.isLoading());
                            } else if (spacesEvent instanceof SpacesEvent.MapSpacePinEvent) {
                                SpacesEvent.MapSpacePinEvent event = (SpacesEvent.MapSpacePinEvent) spacesEvent;
                                newState = SpacesUiModel.copyOf(newState)
                                        .withSpaceMapPreviewToShow(event.getSpace());
                            } else if (spacesEvent instanceof SpacesEvent.SpaceSelectEvent) {
                                SpacesEvent.SpaceSelectEvent event = (SpacesEvent.SpaceSelectEvent) spacesEvent;
                                newState = SpacesUiModel.copyOf(newState)
                                        .withSpaceDetailsToShow(event.getSpace());
                            } else if (spacesEvent instanceof SpacesEvent.SpaceDetailsClearedEvent) {
                                newState = SpacesUiModel.copyOf(newState)
                                        .withSpaceDetailsToShow((Space) null);
                            } else if (spacesEvent instanceof SpacesEvent.SpacesLoadedEvent) {
                                // Loading stays on only while no location event has set
                                // userLocation; spaces arriving first keep loading true, and the
                                // first location event, even an absent one, then ends it.
                                newState = SpacesUiModel.copyOf(newState)
                                        .withSpaces(((SpacesEvent.SpacesLoadedEvent) spacesEvent).getSpaces())
                                        .withLoading(newState.getUserLocation() == null && newState.isLoading());
                            } else if (spacesEvent instanceof SpacesEvent.SpacesLoadErrorEvent) {
                                // The state holds no error, so a failed load only ends the loading.
                                newState = SpacesUiModel.copyOf(newState)
                                        .withLoading(false);
                            }

                            return newState;
                        }).replay(1);

        // The state is folded from now on for as long as this view model lives, whether or not the
        // screen observes it; connecting the trigger last lets it reach the streams attached above.
        uiEventDrivenStateStream.connect();
        initialLoad.connect();
        // LATEST keeps only the newest state when the LiveData side falls behind. LiveData
        // subscribes while it is active and cancels when it is inactive, and replay(1) restores
        // the current state on each new subscription.
        return LiveDataReactiveStreams.fromPublisher(uiEventDrivenStateStream.toFlowable(BackpressureStrategy.LATEST));
    }

    /**
     * Resumed and paused events also start and stop location updates, and each resumed event
     * triggers a date recheck.
     */
    public void postUiEvent(SpaceEvents spaceEvents) {
        timber.log.Timber.d("postUiEvent %s", spaceEvents.toString());
        uiEvents.onNext(spaceEvents);
    }

    public LiveData<SpacesUiState> getUiState() {

        // The first call subscribes the whole pipeline and starts the data query; later calls
        // return the same LiveData.
        if (uiState == null) {
            uiState = createUiState();
        }

        return uiState;
    }
}
