/*
 * Shows an http or https page inside an in-app WebView, taking the title and URL from intent
 * extras. onCreate checks the URL and closes the screen with a toast when it is empty or has no
 * http(s) scheme or host. setup then configures the WebView, attaches CustomWebViewClient, resets
 * cookies and loads the page with extra headers. The client keeps links on the starting host
 * inside the WebView with the same headers, hands tel: and mailto: links to other apps, and
 * switches between the loading and content views. The back key walks the WebView history before it
 * leaves the screen.
 */
package com.pritalor.kfitapp.activity.New;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.util.CacheManager;
import com.pritalor.kfitapp.util.HTTPHeaderUtils;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends ProgressEnabledActivity {
	/**
	 * Extra keys are prefixed with the class name so they cannot clash with other extras that
	 * share the same intent.
	 */
	private static final String EXTRA_PREFIX = WebViewActivity.class.getName() + ".";
	@SuppressWarnings("WeakerAccess")
	public static final String EXTRA_TITLE = EXTRA_PREFIX + "EXTRA_TITLE";
	@SuppressWarnings("WeakerAccess")
	public static final String EXTRA_URL = EXTRA_PREFIX + "EXTRA_URL";

	@BindView(R.id.web_view_ll_content) LinearLayout contentLinearLayout;
	@BindView(R.id.web_view_wv_content) WebView contentWebView;

	private String mTitle;
	private String mUrl;
	private Uri mUri;
	private String mScheme;
	/**
	 * Host of the starting URL; CustomWebViewClient compares each followed link against it.
	 */
	private String mHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		mTitle = intent.getStringExtra(EXTRA_TITLE);
		mUrl = intent.getStringExtra(EXTRA_URL);

		if (TextUtils.isEmpty(mUrl)) {
			Toast.makeText(this, R.string.msg_invalid_link, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		mUri = Uri.parse(mUrl);
		if (mUri == null) {
			Toast.makeText(this, R.string.msg_invalid_link, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		mScheme = mUri.getScheme();
		mHost = mUri.getHost();
		// The comparison is case-sensitive, so only the lower-case schemes "http" and "https" are
		// accepted.
		if (!"http".equals(mScheme) && !"https".equals(mScheme)) {
			Toast.makeText(this, R.string.msg_invalid_link, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// A non-empty host is required here because CustomWebViewClient calls mHost.equals on
		// every link.
		if (TextUtils.isEmpty(mHost)) {
			Toast.makeText(this, R.string.msg_invalid_link, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		setBarTitle(mTitle);

		setup();
	}
	@SuppressWarnings("deprecation")
	private void setup() {
		contentWebView.getSettings().setJavaScriptEnabled(true);
		contentWebView.getSettings().setPluginState(WebSettings.PluginState.OFF);
		contentWebView.getSettings().setAllowFileAccess(false);
		contentWebView.getSettings().setUserAgentString(HTTPHeaderUtils.getDefaultUserAgentHeader(this));

		// The same header map is used for the first load and for every same-host link, so all of
		// those requests send identical headers.
		final Map<String, String> additionalHeaders = getAdditionalHttpHeaders(this);
		contentWebView.setWebViewClient(new CustomWebViewClient(additionalHeaders));

		// Session cookies are cleared first and the cached cookie is set for this URL afterwards,
		// so the first request carries that cookie. From Lollipop the clearing runs
		// asynchronously, so the cookie is set and the page loaded once it has finished.
		CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(contentWebView.getContext());
		final CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
				@Override
				public void onReceiveValue(Boolean value) {
					// Runs only after the session cookies have been removed, so the cookie set
					// here is not wiped before the page loads.
					cookieManager.setCookie(mUrl, CacheManager.getCookie(getApplicationContext()));
					cookieManager.flush();
					contentWebView.loadUrl(mUrl, additionalHeaders);
				}
			});
		} else {
			cookieManager.removeSessionCookie();
			cookieManager.setCookie(mUrl, CacheManager.getCookie(getApplicationContext()));
			cookieSyncManager.sync();
			contentWebView.loadUrl(mUrl, additionalHeaders);
		}
	}
	private static Map<String, String> getAdditionalHttpHeaders(Context context) {
		Map<String, String> headers = new HashMap<>();
		headers.put("Accept-Language", HTTPHeaderUtils.getAcceptLanguageHeader());
		headers.put("User-Agent", HTTPHeaderUtils.getDefaultUserAgentHeader(context));
		return headers;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back navigates inside the page history first, and the activity handles it only when
		// there is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && contentWebView != null && contentWebView.canGoBack()) {
			contentWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.activity_web_view;
	}

	private final class CustomWebViewClient extends WebViewClient {
		private final Map<String, String> mAdditionalHeaders;

		public CustomWebViewClient(Map<String, String> additionalHeaders) {
			mAdditionalHeaders = additionalHeaders;
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A dialer is opened for tel: links; if no app can handle it, the exception is logged
			// and the URL falls through to the host check below.
			if (url != null && url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				try {
					startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					Logger.locallyLogException(e);
				}
			} else if (url != null && MailTo.isMailTo(url)) {
				try {
					MailTo mailTo = MailTo.parse(url);

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("message/rfc822");

					if (!TextUtils.isEmpty(mailTo.getTo())) {
						intent.putExtra(Intent.EXTRA_EMAIL, Utils.splitStringToArray(mailTo.getTo(), ','));
					}
					if (!TextUtils.isEmpty(mailTo.getSubject())) {
						intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
					}
					if (!TextUtils.isEmpty(mailTo.getBody())) {
						intent.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
					}

					startActivity(intent);
					return true;
				} catch (Exception e) {
					Logger.locallyLogException(e);
				}
			}
			Uri uri = Uri.parse(url);
			if (uri != null) {
				String host = uri.getHost();
				if (mHost.equals(host)) {
					contentWebView.loadUrl(url, mAdditionalHeaders);
					return true;
				}
			}
			// Links to other hosts are left to the default handling, which loads them in this
			// WebView without the extra headers.
			return super.shouldOverrideUrlLoading(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The loading view is shown on every page start, including same-host redirects, and
			// onPageFinished switches back to the content.
			displayLoadingView();
			super.onPageStarted(view, url, favicon);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			displayContentView();
		}
	}
}
