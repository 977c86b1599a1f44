/*
 * Fills an option row's text view with a voucher's name, code and expiry.
 */
package com.elrodor.spaceDetail.options;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elrodor.R;
import com.elrodor.models.Voucher;

public class VoucherViewHolder extends RecyclerView.ViewHolder {

    public VoucherViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(Voucher voucher) {
        // A null expiry date shows as "Indefinite", giving text such as "Voucher: Name - CODE
        // (Expires: Indefinite)".
        String expirationDate = voucher.expiryDate() == null ? "Indefinite" : voucher.expiryDate();
        ((TextView) itemView.findViewById(R.id.dialog_name)).setText("Voucher: " + voucher.name() + " - " +  voucher.code() + " (Expires: " + expirationDate + ")");
    }
}
