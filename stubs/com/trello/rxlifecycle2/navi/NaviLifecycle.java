// Stand-in for rxlifecycle-navi's NaviLifecycle (not served; called by the four Navi activities):
// an activity's lifecycle provider built on RxNavi and RxLifecycle.
package com.trello.rxlifecycle2.navi;

import com.trello.navi2.Event;
import com.trello.navi2.NaviComponent;
import com.trello.navi2.rx.RxNavi;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Only the activity provider is offered here; rxlifecycle-navi's NaviLifecycle also has
 * createFragmentLifecycleProvider for fragments.
 */
public final class NaviLifecycle {

    private NaviLifecycle() {
    }

    public static LifecycleProvider<ActivityEvent> createActivityLifecycleProvider(NaviComponent activity) {
        return new ActivityLifecycleProvider(activity);
    }

    /** Follows the activity's lifecycle events; the newest is replayed to late subscribers. */
    private static final class ActivityLifecycleProvider implements LifecycleProvider<ActivityEvent> {
        private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

        ActivityLifecycleProvider(NaviComponent activity) {
            if (!activity.handlesEvents(Event.CREATE, Event.START, Event.RESUME, Event.PAUSE,
                    Event.STOP, Event.DESTROY)) {
                throw new IllegalArgumentException("NaviComponent does not handle all required events");
            }
            RxNavi.observe(activity, Event.ALL)
                    .filter(type -> toActivityEvent(type) != null)
                    .map(ActivityLifecycleProvider::toActivityEvent)
                    .subscribe(lifecycleSubject);
        }

        private static ActivityEvent toActivityEvent(Event.Type type) {
            switch (type) {
                case CREATE:
                    return ActivityEvent.CREATE;
                case START:
                    return ActivityEvent.START;
                case RESUME:
                    return ActivityEvent.RESUME;
                case PAUSE:
                    return ActivityEvent.PAUSE;
                case STOP:
                    return ActivityEvent.STOP;
                case DESTROY:
                    return ActivityEvent.DESTROY;
                default:
                    return null;
            }
        }

        @Override
        public Observable<ActivityEvent> lifecycle() {
            return lifecycleSubject.hide();
        }

        @Override
        public <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
            return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
        }

        @Override
        public <T> LifecycleTransformer<T> bindToLifecycle() {
            return RxLifecycleAndroid.bindActivity(lifecycleSubject);
        }
    }
}
