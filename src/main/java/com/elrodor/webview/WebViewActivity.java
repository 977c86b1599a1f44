package com.elrodor.webview;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebViewClient;

import com.elrodor.R;
import com.elrodor.databinding.ActivityWebViewBinding;

/**
 * Shows the web page of one flow type (buying a plan or the check-in credits) under a toolbar.
 */
public class WebViewActivity extends AppCompatActivity {

    /**
     * Key of the intent extra that start() sets and onCreate reads.
     */
    private static final String EXTRA_FLOW_TYPE = "flow_type";
    /**
     * Only this value selects the credits page; null or any other string loads the buy-plan page.
     */
    private static final String FLOW_TYPE_CHECK_CREDITS = "flow_type_check_credits";

    private ActivityWebViewBinding binding;

    /**
     * flowType may be null, which leads to the buy-plan page.
     */
    public static void start(Context context, String flowType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_FLOW_TYPE, flowType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setSupportActionBar uses its toolbar.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        setSupportActionBar(binding.toolbar);

        // Links stay in this view instead of opening a browser.
        binding.webView.setWebViewClient(new WebViewClient());
        // Any other flow type is the buy-plan flow.
        binding.webView.loadUrl(getString(FLOW_TYPE_CHECK_CREDITS.equals(getIntent().getStringExtra(EXTRA_FLOW_TYPE))
                ? R.string.url_check_in_credits
                : R.string.url_buy_plan));
    }
}
