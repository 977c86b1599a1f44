/*
 * Untitled ticket dialog for one check-in. It shows the space address, logo and name, the user's
 * photo and name, the check-in day, month and year, and a running elapsed-time counter.
 * newInstance wraps the Space and CheckIn with Parceler into the arguments, and onViewCreated
 * unwraps them, fills the views and starts the counter. The counter is a java.util.Timer that
 * ticks every second on its own thread; onPause cancels it and onResume restarts it from the
 * stored check-in date. When the dialog is dismissed, a host activity implementing
 * TicketDialogListener is told.
 */
package com.elrodor.spaceDetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodor.R;
import com.elrodor.models.CheckIn;
import com.elrodor.models.Space;
import com.elrodor.util.FragmentArgs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.parceler.Parcels;

public class TicketDialog extends DialogFragment {
    /**
     * Set in onViewCreated and null until then, which makes onResume skip starting the timer.
     */
    Date checkInDate;
    Timer timer;
    TextView elapsedView;

    public TicketDialog(){

    }

    public static TicketDialog newInstance(Space space, CheckIn checkIn) {
        TicketDialog fragment = new TicketDialog();

        return FragmentArgs.newBuilder()
                .withSpace(
                        Parcels.wrap(Space.class, space)
                )
                .withCheckIn(
                        Parcels.wrap(CheckIn.class, checkIn)
                )
                .attachTo(
                        fragment
                );
    }

    /**
     * Takes the check-in time in milliseconds since the epoch.
     */
    private void startTimer(long checkInTimestamp){
        // Only one ticking timer at a time, onPause cancels just the latest one
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Runs on the timer thread; the fragment may already be detached, in which case
                // getActivity returns null and this tick is dropped.
                Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                // Views may be touched only on the UI thread, so the update is posted there;
                // isAdded then skips ticks that arrive after the fragment has left its activity.
                activity.runOnUiThread(() -> {
                    if(TicketDialog.this.isAdded()) {
                        // Whole seconds since check-in; 90061000 ms elapsed gives 90061 s, which
                        // formatElapsedTime renders as "25:01:01".
                        long elapsed = (System.currentTimeMillis() - checkInTimestamp)/1000;
                        String elapsedTime = DateUtils.formatElapsedTime(elapsed);
                        elapsedView.setText(getString(R.string.ticket_timer, elapsedTime));
                    }
                });
            }
        }, 0, 1000);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_ticket, container, false);

        return view;
    }

    @Override public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only host activities that implement the listener are notified; any other activity is
        // ignored.
        if(getActivity() instanceof TicketDialogListener){
            ((TicketDialogListener) getActivity()).onTicketDismissed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the per-second ticks while paused, so no updates are posted for a dialog that
        // isn't visible.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(checkInDate != null){
            startTimer(checkInDate.getTime());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Space space = Parcels.unwrap(FragmentArgs.getSpace(this));
        CheckIn checkIn = Parcels.unwrap(FragmentArgs.getCheckIn(this));
        TextView addressView = (TextView) view.findViewById(R.id.space_address);
        addressView.setText(space.location().street());

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(space.logo(), (ImageView) view.findViewById(R.id.space_logo));
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(checkIn.profileImage(), (ImageView) view.findViewById(R.id.user_photo));
        ((TextView) view.findViewById(R.id.user_name)).setText(checkIn.name());
        long checkInTimestamp = checkIn.timestamp();
        // The CheckIn timestamp is in seconds; multiplying by 1000 gives the milliseconds that
        // Date expects.
        checkInDate = new Date(checkInTimestamp*1000);
        // The first tick is posted to the UI thread, which is busy running this method, so it runs
        // only after elapsedView has been assigned below.
        startTimer(checkInDate.getTime());

        // Fixed patterns with Locale.US give a two-digit day and month and a four-digit year,
        // formatted in the device's default time zone.
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.US);
        dayFormat.setTimeZone(TimeZone.getDefault());
        timber.log.Timber.d("mCheckInDate formatted: %s,  %s", dayFormat.format(checkInDate), checkInDate.toString());
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);
        monthFormat.setTimeZone(TimeZone.getDefault());
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        yearFormat.setTimeZone(TimeZone.getDefault());

        elapsedView = ((TextView) view.findViewById(R.id.elapsed));
        ((TextView) view.findViewById(R.id.day)).setText(dayFormat.format(checkInDate));
        ((TextView) view.findViewById(R.id.month)).setText(monthFormat.format(checkInDate));
        ((TextView) view.findViewById(R.id.year)).setText(yearFormat.format(checkInDate));

        ((TextView) view.findViewById(R.id.space_name)).setText(checkIn.spaceName());

    }

    public interface TicketDialogListener{
        void onTicketDismissed();
    }
}
