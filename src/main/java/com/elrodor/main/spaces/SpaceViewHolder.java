/*
 * Binds one space row: its title, its district, the remaining seat count on a colour-coded
 * background, and its first image. A click on the row reports the currently bound space to the
 * listener.
 */
package com.elrodor.main.spaces;

import com.elrodor.OneCoApp;
import com.elrodor.R;
import com.elrodor.databinding.ListitemSpaceBinding;
import com.elrodor.models.Space;

public class SpaceViewHolder extends ListItemViewHolder<Space> {

    private ListitemSpaceBinding binding;
    private Space space;

    public SpaceViewHolder(ListitemSpaceBinding binding, OnSpaceClickListener onSpaceClickListener) {
        super(binding.getRoot());
        this.binding = binding;
        // The handler reads the space field when the click happens, so after the holder is rebound
        // to another position it reports the new space rather than the one bound at creation.
        this.binding.getRoot().setOnClickListener(v -> {
            onSpaceClickListener.onSpaceClick(space);
        });
    }

    @Override
    public void bind(Space item) {
        space = item;
        int maxSeats = item.maxCheckIns();
        int currentSeats = item.currentCheckIns();
        // Seats left go negative when check-ins exceed the maximum.
        int seatsLeft = maxSeats - currentSeats;

        binding.title.setText(item.name());
        binding.district.setText(item.district());
        binding.checkInCount.setText(OneCoApp.getInstance().getString(R.string.space_seats_available, seatsLeft));
        int backgroundRes;
        // Zero or fewer seats gives red, one to five gives orange, and six or more gives green;
        // for example, ten max with seven checked in leaves three, which is orange.
        if (seatsLeft < 1)
            backgroundRes = R.drawable.seats_bg_red;
        else if (seatsLeft < 6)
            backgroundRes = R.drawable.seats_bg_orange;
        else
            backgroundRes = R.drawable.seats_bg_green;
        binding.checkInCount.setBackgroundResource(backgroundRes);

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(item.images().get(0), binding.image);
    }

    public interface OnSpaceClickListener {
        void onSpaceClick(Space space);
    }
}
