/*
 * Side navigation panel that looks up its header views and two menu items once at construction,
 * then lets callers switch between a loading spinner, a logged-in look and a logged-out look, and
 * fill in the user's picture and name. setLoginState also hides the spinner, so it ends any
 * loading shown by setUserLoading.
 */
package com.elrodor.views;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elrodor.R;
import com.elrodor.models.UserBasicInfo;

public class NavigationDrawer extends NavigationView {

    ImageView userImageView;

    ProgressBar userImageLoader;
    TextView userNameView;
    ProgressBar loader;
    MenuItem voucherMenuItem;
    MenuItem membershipMenuItem;

    public NavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All four header views come from the first header, so the layout must declare a header
        // that contains these ids; the lookups happen once and the references are reused
        // afterwards.
        userImageView = getHeaderView(0).findViewById(R.id.side_nav_user_image);
        userImageLoader = getHeaderView(0).findViewById(R.id.side_nav_user_image_loader);
        userNameView = getHeaderView(0).findViewById(R.id.side_nav_user_name);
        loader = getHeaderView(0).findViewById(R.id.side_nav_loader);

        voucherMenuItem = getMenu().findItem(R.id.nav_voucher);
        membershipMenuItem = getMenu().findItem(R.id.nav_membership);
    }


    private String buildPictureUrl(String facebookUserId) {
        return "http://graph.facebook.com/" + facebookUserId + "/picture?width=9999";
    }

    public void setLoginState(boolean isLoggedIn) {
        loader.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the header's space reserved, so the layout does not
        // shift when the user logs in or out.
        userImageView.setVisibility(isLoggedIn ? View.VISIBLE : View.INVISIBLE);
        userNameView.setVisibility(isLoggedIn ? View.VISIBLE : View.INVISIBLE);
        membershipMenuItem.setVisible(isLoggedIn);
        voucherMenuItem.setVisible(isLoggedIn);

    }

    public void setError(String s) {
    }

    public void setMember(com.google.common.base.Optional<UserBasicInfo> userInfoOptional) {
        // The picture URL is built only when both the user and a Facebook id are present;
        // otherwise null is passed as the URI for the image view.
        ImageLoader.getInstance().displayImage(userInfoOptional.isPresent() && userInfoOptional.get().getFacebookUserId().isPresent() ? buildPictureUrl(userInfoOptional.get().getFacebookUserId().get()) : null, userImageView);

        // An absent user clears the name to the empty string.
        userNameView.setText(!userInfoOptional.isPresent() ? "" : userInfoOptional.get().getName());
    }


    public void setUserLoading(boolean isLoading) {
        loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

}
