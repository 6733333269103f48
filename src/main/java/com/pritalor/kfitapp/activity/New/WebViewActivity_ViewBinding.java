/*
 * Binds WebViewActivity's content layout and WebView on top of the bindings made by
 * ProgressEnabledActivity_ViewBinding. The constructor runs the parent binding first. unbind
 * clears its own two fields, then calls the parent's unbind so that the inherited views are
 * released as well. Calling unbind twice throws.
 */
package com.pritalor.kfitapp.activity.New;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.pritalor.kfitapp.R;

public class WebViewActivity_ViewBinding extends ProgressEnabledActivity_ViewBinding {
	private WebViewActivity target;

	@UiThread
	public WebViewActivity_ViewBinding(WebViewActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
		super(target, source);

		this.target = target;

		target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.web_view_ll_content, "field 'contentLinearLayout'", LinearLayout.class);
		target.contentWebView = Utils.findRequiredViewAsType(source, R.id.web_view_wv_content, "field 'contentWebView'", WebView.class);
	}

	@Override
	public void unbind() {
		WebViewActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.contentLinearLayout = null;
		target.contentWebView = null;

		// Called last, so the parent clears its own fields only after this class's fields are
		// cleared.
		super.unbind();
	}
}
