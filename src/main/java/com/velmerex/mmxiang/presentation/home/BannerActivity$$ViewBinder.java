/*
 * Binds BannerActivity's `webView` field to the layout view with id `webview` and returns an
 * unbinder that clears that field again. The lookup is required, so a layout without that id fails
 * at bind time rather than leaving the field null.
 */
package com.velmerex.mmxiang.presentation.home;

import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.velmerex.mmxiang.R;

public class BannerActivity$$ViewBinder<T extends BannerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new BannerActivity$$ViewBinder.BannerActivityUnbinder(target, finder, source);
  }

  protected static class BannerActivityUnbinder<T extends BannerActivity> implements Unbinder {
    protected T target;

    protected BannerActivityUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.webView = finder.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call to unbind finds the target already cleared and throws, so each binding can
      // be released once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.webView = null;

      this.target = null;
    }
  }
}
