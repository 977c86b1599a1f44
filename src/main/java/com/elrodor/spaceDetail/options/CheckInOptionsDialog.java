/*
 * Single-choice dialog that can't be cancelled and lists a check-in's vouchers followed by its
 * memberships. The OK button stays disabled until a row is chosen. Pressing OK pushes the chosen
 * item into selectionSubject, which callers read through firstSelection.
 */
package com.elrodor.spaceDetail.options;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;

import com.elrodor.R;
import com.elrodor.models.CheckInOptions;
import com.elrodor.models.VoucherBase;
import com.elrodor.util.FragmentArgs;

import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class CheckInOptionsDialog extends DialogFragment {

  private Button positiveButton;
  private List<VoucherBase> options;
  /**
   * -1 means no row is checked, so setSingleChoiceItems starts with nothing checked.
   */
  private int selectedIndex = -1;

  public CheckInOptionsDialog() {
    // required empty constructor
  }

  public static CheckInOptionsDialog newInstance(CheckInOptions options) {
    CheckInOptionsDialog fragment = new CheckInOptionsDialog();
    // Back presses and outside touches don't close the dialog; only its buttons do.
    fragment.setCancelable(false);
    fragment.setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light);

    return FragmentArgs.newBuilder()
        .withCheckInOptions(
            Parcels.wrap(CheckInOptions.class, options)
        )
        .attachTo(
            fragment
        );
  }

  // region Action ::

  io.reactivex.subjects.PublishSubject<VoucherBase> selectionSubject = io.reactivex.subjects.PublishSubject.create();

  // endregion

  public Maybe<VoucherBase> firstSelection() {
    // PublishSubject replays nothing, so a caller must subscribe before OK is pressed; the Maybe
    // emits only the first choice.
    return selectionSubject.firstElement();
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    CheckInOptions checkInOptions = Parcels.unwrap(FragmentArgs.getCheckInOptions(this));

    // Row positions index this list, vouchers first and then memberships, so which and
    // selectedIndex map straight into it.
    options = new ArrayList<>();
    options.addAll(checkInOptions.vouchers());
    options.addAll(checkInOptions.memberships());

    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    builder.setTitle(R.string.checkin_options_dialog_title)
        .setSingleChoiceItems(new OptionsAdapter(getActivity(), options), selectedIndex, (dialog, which) -> {
          positiveButton.setEnabled(true);
          selectedIndex = which;
        })
        .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
          // selectedIndex is valid here because OK stays disabled until a row click sets it.
          selectionSubject.onNext(options.get(selectedIndex));
        })
        .setNegativeButton(R.string.cancel, (dialog, which) -> {
          // Closes without emitting, so the Maybe from firstSelection receives nothing.
          dialog.dismiss();
        });

    AlertDialog dialog = builder.create();
    dialog.getListView().setSelector(R.color.whitish);

    dialog.setOnShowListener(dialog1 -> {
      // The button exists only once the dialog is shown, so it is fetched and disabled here rather
      // than through the builder.
      positiveButton = ((AlertDialog) dialog1).getButton(AlertDialog.BUTTON_POSITIVE);
      positiveButton.setEnabled(false);
    });

    return dialog;
  }
}
