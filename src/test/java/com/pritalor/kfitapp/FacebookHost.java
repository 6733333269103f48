package com.pritalor.kfitapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.FacebookActivity;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.util.Base64;

/**
 * Facebook's sign-in page and Graph API, which can't be had: the SDK's own FacebookActivity runs, and its web
 * login gets the redirect that page sends; Graph "me" requests (robolectric.properties installs {@link GraphShadow}) get {@link #me}.
 */
public final class FacebookHost {
    public static String me = "{\"id\":\"10001\"}";

    /** Signs in with the token in the FacebookActivity that a Facebook button of from started, and hands its result back. */
    public static void signIn(Activity from, String token) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<FacebookActivity> controller = Robolectric.buildActivity(FacebookActivity.class, started);
        shadowOf(controller.get()).setCallingActivity(from.getComponentName());
        FacebookActivity facebook = controller.setup().get();
        signInOnPage(token);
        AppHost.result(from, facebook);
    }

    /** Signs in on the sign-in page that shows, as Facebook's page would: the SDK's web login gets its redirect with the token. */
    public static void signInOnPage(String token) {
        WebView page = AppHost.dialog() == null ? null : webView(AppHost.dialog().getWindow().getDecorView());
        if (page == null) throw new AssertionError("Facebook's sign-in page doesn't show");
        String signed = b64("{}") + "." + b64("{\"user_id\":\"10001\"}");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "fbconnect://success#access_token=" + token + "&expires_in=3600&signed_request=" + signed);
    }

    private static String b64(String text) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes());
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Answers Graph "me" requests on the main thread with {@link #me}; other paths get no answer. */
    @Implements(GraphRequest.class)
    public static class GraphShadow {
        @RealObject
        private GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            if ("me".equals(request.getGraphPath())) {
                Constructor<GraphResponse> answer = GraphResponse.class.getDeclaredConstructor(GraphRequest.class,
                        HttpURLConnection.class, String.class, JSONObject.class);
                answer.setAccessible(true);
                GraphResponse response = answer.newInstance(request, null, me, new JSONObject(me));
                new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(response));
            }
            return null;
        }
    }
}
