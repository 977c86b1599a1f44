/*
 * List adapter for the check-in options dialog that renders each VoucherBase as either a voucher
 * row or a membership row. Both kinds inflate the same listitem_dialog_option layout, keep their
 * holder in the row's tag and bind through that holder.
 */
package com.elrodor.spaceDetail.options;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elrodor.R;
import com.elrodor.models.MembershipOption;
import com.elrodor.models.Voucher;
import com.elrodor.models.VoucherBase;

import java.util.List;

public class OptionsAdapter extends ArrayAdapter<VoucherBase> {
    private List<VoucherBase> items;
    /**
     * Voucher items map to type 0 and every other item maps to type 1.
     */
    private static int TYPE_VOUCHER = 0;
    private static int TYPE_MEMBERSHIP = 1;

    public OptionsAdapter(Context context, List<VoucherBase> objects) {
        super(context, 0, objects);
        items = objects;
    }

    @Override public int getItemViewType(int position) {
        return items.get(position) instanceof Voucher ? TYPE_VOUCHER : TYPE_MEMBERSHIP;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the list reuse a convertView only for a row of the same type,
        // so the holder cast from the tag matches.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already holds its holder in the tag, so the layout is inflated only when
        // convertView is null.
        if (getItemViewType(position) == TYPE_VOUCHER) {
            VoucherViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.listitem_dialog_option, parent, false);
                holder = new VoucherViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (VoucherViewHolder) convertView.getTag();
            }

            // Setup
            holder.bind((Voucher) getItem(position));
        } else {
            // Any item that isn't a Voucher lands here and is cast to MembershipOption for
            // binding.
            MembershipViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.listitem_dialog_option, parent, false);
                holder = new MembershipViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MembershipViewHolder) convertView.getTag();
            }

            // Setup
            holder.bind((MembershipOption) getItem(position));
        }
        return convertView;
    }
}
