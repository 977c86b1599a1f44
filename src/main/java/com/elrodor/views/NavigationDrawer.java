package com.elrodor.views;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.c.a.b.d_2;
import com.elrodor.R;
import com.elrodor.models.UserBasicInfo;

/**
 * Side navigation drawer showing the signed-in user's picture, name and a loading spinner, and
 * hiding member-only menu entries when nobody is signed in.
 */
public class NavigationDrawer extends NavigationView {

    ImageView userImageView;

    ProgressBar userImageLoader;
    TextView userNameView;
    ProgressBar loader;
    MenuItem voucherMenuItem;
    MenuItem membershipMenuItem;

    public NavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The user views live in header view 0 of the drawer, so the layout must declare that
        // header or these lookups fail.
        userImageView = c(0).findViewById(R.id.side_nav_user_image);
        userImageLoader = c(0).findViewById(R.id.side_nav_user_image_loader);
        userNameView = c(0).findViewById(R.id.side_nav_user_name);
        loader = c(0).findViewById(R.id.side_nav_loader);

        voucherMenuItem = getMenu().findItem(R.id.nav_voucher);
        membershipMenuItem = getMenu().findItem(R.id.nav_membership);
    }


    /**
     * Builds a profile picture URL from a Facebook user id; width=9999 asks for the largest
     * available size.
     */
    private String buildPictureUrl(String facebookUserId) {
        return "http://graph.facebook.com/" + facebookUserId + "/picture?width=9999";
    }

    /**
     * Also hides the loader, so a login state arriving ends any pending loading display.
     */
    public void setLoginState(boolean isLoggedIn) {
        loader.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the header's layout size when logged out.
        userImageView.setVisibility(isLoggedIn ? View.VISIBLE : View.INVISIBLE);
        userNameView.setVisibility(isLoggedIn ? View.VISIBLE : View.INVISIBLE);
        membershipMenuItem.setVisible(isLoggedIn);
        voucherMenuItem.setVisible(isLoggedIn);

    }

    public void setError(String s) {
    }

    /**
     * With no user, or a user without a Facebook id, a null URL is passed to the image loader, and
     * an absent user shows an empty name.
     */
    public void setMember(com.b.a.b.b_2<UserBasicInfo> userInfoOptional) {
        d_2.a().a(userInfoOptional.b() && userInfoOptional.c().getFacebookUserId().b() ? buildPictureUrl(userInfoOptional.c().getFacebookUserId().c()) : null, userImageView);

        userNameView.setText(!userInfoOptional.b() ? "" : userInfoOptional.c().getName());
    }


    public void setUserLoading(boolean isLoading) {
        loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

}
