/*
 * Shows an activated voucher's details in a non-cancelable alert and reports the OK press as a
 * one-shot Maybe. The voucher travels as a parcel in the fragment arguments, so the dialog can be
 * rebuilt after recreation.
 */
package com.elrodor.voucher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.elrodor.R;
import com.elrodor.models.Voucher;
import com.elrodor.util.FragmentArgs;

import io.reactivex.Maybe;
import io.reactivex.subjects.PublishSubject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.Parcels;

public class VoucherDialogFragment extends DialogFragment {

    /**
     * Each OK press pushes an item here; a PublishSubject does not replay, so subscribers attached
     * after a press miss it.
     */
    PublishSubject<Object> confirmations = PublishSubject.create();

    public static VoucherDialogFragment newInstance(Voucher voucher) {

        return FragmentArgs.newBuilder().withVoucher(Parcels.wrap(Voucher.class, voucher)).attachTo(new VoucherDialogFragment());
    }

    /**
     * firstElement completes the Maybe after the first confirmation.
     */
    public Maybe<Object> onConfirmed() {
        return confirmations.firstElement();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        Voucher v = Parcels.unwrap(FragmentArgs.getVoucher(this));
        // Starts as the raw expiry string, which is shown unchanged if parsing fails.
        String expirationDate = v.expiryDate();
        SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.US);
        SimpleDateFormat dateFormatShort = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        dateFormatShort.setTimeZone(TimeZone.getDefault());
        Date date;
        // A null expiry is shown as the literal Indefinite. Otherwise a value in the long
        // year-month-day hour:minute:second form is reduced to its year-month-day part.
        if (v.expiryDate() == null) {
            expirationDate = "Indefinite";
        } else {
            try {
                date = dateFormatLong.parse(v.expiryDate());
                expirationDate = dateFormatShort.format(date);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.voucher_dialog_title)
                .setMessage(getString(R.string.voucher_dialog_text, v.name(), v.maxCheckinsCount(), v.timeReference(), expirationDate, v.consortiumName()))
                .setPositiveButton(R.string.dialog_ok, (dialog, id) -> confirmations.onNext(new Object()));

        // With back and outside-touch dismissal disabled, the user can close the dialog only
        // through OK, which emits a confirmation.
        setCancelable(false);
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
