/*
 * Untitled dialog fragment that shows one info text next to an icon. newInstance packs both values
 * into the fragment's arguments through FragmentArgs. onViewCreated reads them back and fills the
 * inflated dialog_space_info layout.
 */
package com.elrodor.spaceDetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrodor.R;
import com.elrodor.util.FragmentArgs;

public class SpaceInfoDialog extends DialogFragment {

  public SpaceInfoDialog() {
  }

  public static SpaceInfoDialog newInstance(String infoText, int infoIconRes) {
    SpaceInfoDialog fragment = new SpaceInfoDialog();

    return FragmentArgs.newBuilder()
        .withInfoIcon(
            infoIconRes
        )
        .withInfoText(
            infoText
        )
        .attachTo(
            fragment
        );
  }

  @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    // Has to be called before the dialog's content is set, which happens after onCreateDialog
    // returns; it removes the title bar so only the inflated layout shows.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    return dialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_space_info, container, false);

    return view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    // The text and icon come from the arguments attached in newInstance, not from fields, so a
    // fragment built with the empty constructor alone has nothing to show.
    super.onViewCreated(view, savedInstanceState);
    ((TextView) view.findViewById(R.id.text)).setText(FragmentArgs.getInfoText(this));
    ((ImageView) view.findViewById(R.id.icon)).setImageResource(FragmentArgs.getInfoIcon(this));
  }
}
