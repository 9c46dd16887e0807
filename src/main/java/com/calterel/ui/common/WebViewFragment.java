/*
 * Shows one web page in a WebView inside a pull-to-refresh layout, together with a progress bar
 * and an error panel that has a retry button. The address comes from the arguments set by
 * newInstance, with a built-in default as fallback. A WebViewClient stops both loading indicators
 * when a page finishes or fails. It shows the error panel for a network error on the main frame,
 * or for an HTTP error on the page that is currently loading. The hosting activity calls goBack to
 * pass the back key into the page history.
 */
package com.calterel.ui.common;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calterel.R;

public class WebViewFragment extends Fragment {

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.srl_webview)
    SwipeRefreshLayout srlWebView;
    @BindView(R.id.pb_loading)
    ProgressBar progressBar;
    @BindView(R.id.layout_error)
    View errorLayout;
    /**
     * Default address, used only when the arguments carry no url key. It is replaced in
     * onViewCreated before loading.
     */
    String url = "http://app-portal.example/";

    /**
     * The address travels in the fragment arguments, so it is still there when the system
     * recreates the fragment.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment webViewFrameFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        webViewFrameFragment.setArguments(bundle);

        return webViewFrameFragment;
    }

    @OnClick(R.id.error_connection_button)
    void onRetryClick() {
        webView.reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // Binds the annotated views and the retry click. Those fields stay null until this runs,
        // and onViewCreated depends on them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A url key that is present wins even when its value is empty, and the activity passes an
        // empty string for a missing extra.
        if (getArguments() != null && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
        }
        srlWebView.setColorSchemeResources(R.color.colorPrimary);
        // Pulling down reloads the current page. onPageFinished or an error callback then turns
        // the refresh indicator off.
        srlWebView.setOnRefreshListener(() -> webView.reload());

        webView.setWebViewClient(new WebViewClient() {

            // Address of the page that last started loading. It lets HTTP errors for subresources
            // be told apart from errors for the page itself.
            String actualUrl;

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                srlWebView.setRefreshing(false);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                actualUrl = url;
                // Every new page load hides any error panel left from an earlier failure,
                // including the load started by a retry.
                errorLayout.setVisibility(View.GONE);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                progressBar.setVisibility(View.GONE);
                srlWebView.setRefreshing(false);
                // The address check runs only on M and later. On older versions an HTTP error only
                // stops the loading indicators.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only an error for the address that started loading shows the panel. For
                    // example, a 404 for an image on the page leaves the panel hidden.
                    if (request.getUrl().toString().equals(actualUrl)) {
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                srlWebView.setRefreshing(false);
                // Only a network error on the main frame shows the error panel.
                if (request.isForMainFrame()) {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // A fully transparent background lets the layout behind the WebView show through while the
        // page is blank.
        webView.setBackgroundColor(0x00000000);
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only while the fragment reports itself visible to the user, and shows the
        // progress bar until a finish or error callback hides it. The first resume comes after
        // onViewCreated, so it also reloads the page that loadUrl has just started.
        if (getUserVisibleHint()) {
            progressBar.setVisibility(View.VISIBLE);
            webView.reload();
        }
    }

    /**
     * Returns true when it used the back action to step back in history, and false when there is
     * no earlier page, so the caller can fall back to its own handling.
     */
    public boolean goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
