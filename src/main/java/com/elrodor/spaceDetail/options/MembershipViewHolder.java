/*
 * Fills an option row's text view with a membership's name and its check-in usage.
 */
package com.elrodor.spaceDetail.options;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrodor.R;
import com.elrodor.models.MembershipOption;

public class MembershipViewHolder extends RecyclerView.ViewHolder {

    public MembershipViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(MembershipOption membershipOption) {
        // For example, current 2 and max 5 give "2/5", which shows as "Membership: Gold (2/5
        // check-ins this month)" for a name of Gold and a timeReference of month.
        String checkins = membershipOption.currentCheckinsCount() + "/" + membershipOption.maxCheckinsCount();
        ((TextView) itemView.findViewById(R.id.dialog_name)).setText("Membership: " + membershipOption.name() + " (" + checkins+ " check-ins this " + membershipOption.timeReference() + ")");
    }
}
