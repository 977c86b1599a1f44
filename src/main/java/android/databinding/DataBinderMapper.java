/*
 * Translates between layout resource ids, root view tag strings, binding classes and variable
 * names for the app's data-bound layouts. getLayoutId turns a root tag such as
 * layout/activity_main_0 into its layout id, getDataBinder turns that id and the inflated root
 * view into the matching binding, and convertBrIdToString turns a numeric variable id into its
 * name. Unrecognised input yields null or 0 rather than an exception. The only state is the static
 * table of variable names.
 */
package android.databinding;

/**
 * Maps each data-bound layout to its binding class, as the data binding compiler would generate it.
 * DataBindingUtil and ViewDataBinding look it up by this name.
 */
public class DataBinderMapper {
    // The manifest's minSdkVersion. From 14 on the runtime keeps the binding in a keyed view tag.
    final static int TARGET_MIN_SDK = 19;
    public DataBinderMapper() {
    }
    /**
     * The view must be the root inflated from layoutId: MainBinding.bind, for example, throws a
     * RuntimeException unless the view's tag is layout/activity_main_0.
     */
    public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View view, int layoutId) {
        switch(layoutId) {
                case com.elrodor.R.layout.activity_main:
                    return com.elrodor.databinding.MainBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.activity_membership_sign_in:
                    return com.elrodor.databinding.MembershipSignInBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.activity_qr_code_scanner:
                    return com.elrodor.databinding.ActivityQrCodeBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.activity_sign_in:
                    return com.elrodor.databinding.ActivitySignInBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.activity_space:
                    return com.elrodor.databinding.SpaceBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.activity_voucher:
                    return com.elrodor.databinding.ActivityVoucherBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.activity_web_view:
                    return com.elrodor.databinding.ActivityWebViewBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.fragment_list:
                    return com.elrodor.databinding.FragmentListBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.fragment_spaces:
                    return com.elrodor.databinding.FragmentSpacesBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.listitem_city_header:
                    return com.elrodor.databinding.ListitemCityHeaderBinding.bind(view, bindingComponent);
                case com.elrodor.R.layout.listitem_space:
                    return com.elrodor.databinding.ListitemSpaceBinding.bind(view, bindingComponent);
        }
        // Any id not listed, including the 0 that getLayoutId returns for an unknown tag, has no
        // binding here.
        return null;
    }
    // No layout has a <merge> root, so no binding spans several views.
    android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, android.view.View[] views, int layoutId) {
        return null;
    }
    /**
     * Each string here is the one a binding's bind compares with the root tag, as
     * MembershipSignInBinding does for layout/activity_membership_sign_in_0, so the two must stay
     * identical.
     */
    int getLayoutId(String tag) {
        // Checked first because switching on a null String throws NullPointerException; a null tag
        // is treated like an unknown one.
        if (tag == null) {
            return 0;
        }
        switch(tag) {
            case "layout/activity_main_0":
                return com.elrodor.R.layout.activity_main;
            case "layout/activity_membership_sign_in_0":
                return com.elrodor.R.layout.activity_membership_sign_in;
            case "layout/activity_qr_code_scanner_0":
                return com.elrodor.R.layout.activity_qr_code_scanner;
            case "layout/activity_sign_in_0":
                return com.elrodor.R.layout.activity_sign_in;
            case "layout/activity_space_0":
                return com.elrodor.R.layout.activity_space;
            case "layout/activity_voucher_0":
                return com.elrodor.R.layout.activity_voucher;
            case "layout/activity_web_view_0":
                return com.elrodor.R.layout.activity_web_view;
            case "layout/fragment_list_0":
                return com.elrodor.R.layout.fragment_list;
            case "layout/fragment_spaces_0":
                return com.elrodor.R.layout.fragment_spaces;
            case "layout/listitem_city_header_0":
                return com.elrodor.R.layout.listitem_city_header;
            case "layout/listitem_space_0":
                return com.elrodor.R.layout.listitem_space;
        }
        return 0;
    }
    /**
     * The array index is the id: with three names, 0 gives _all and 2 gives ui, while 3 or -1 fail
     * the range check and give null.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }
    // Variable ids as the bindings use them: 1 is viewModel, 2 is ui.
    private static class InnerBrLookup {
        /**
         * Order matters, since MembershipSignInBinding uses 2 for ui in setVariable and setUi;
         * inserting a name before ui would shift that id.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"viewModel"
            ,"ui"};
    }
}
