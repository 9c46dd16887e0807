/*
 * Connects WebViewFragment's annotated fields and retry click to views found in the inflated
 * layout, and clears them again on unbind. The constructor looks up each required view by id and
 * assigns it to the fragment. unbind nulls the same fields and removes the click listener, and it
 * can run only once per binding.
 */
package com.calterel.ui.common;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calterel.R;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  /**
   * Kept so unbind can detach the click listener from the retry button.
   */
  private View viewErrorConnectionButton;

  public WebViewFragment_ViewBinding(final WebViewFragment target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups fail when a view with that id is missing or has the wrong type. The
    // string argument names the field or method in that failure.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.srlWebView = Utils.findRequiredViewAsType(source, R.id.srl_webview, "field 'srlWebView'", SwipeRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
    target.errorLayout = Utils.findRequiredView(source, R.id.layout_error, "field 'errorLayout'");
    view = Utils.findRequiredView(source, R.id.error_connection_button, "method 'onRetryClick'");
    viewErrorConnectionButton = view;
    // A debouncing listener keeps rapid repeated taps from each triggering a reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetryClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.srlWebView = null;
    target.progressBar = null;
    target.errorLayout = null;

    viewErrorConnectionButton.setOnClickListener(null);
    viewErrorConnectionButton = null;
  }
}
