/*
 * Builds the User-Agent and Accept-Language header values sent with API calls and wraps them in
 * two interceptors, one for Retrofit 1 and one for OkHttp 3. Both interceptors get the product
 * name and version from VersionUtil and pass them, with the Android release comment, through
 * getUserAgentHeader; both take the language list from getAcceptLanguageHeader. The Retrofit
 * interceptor computes both values once, when it is created. The OkHttp one recomputes them on
 * every request, so only the OkHttp one follows a locale change made after it is built.
 */
package com.pritalor.kfitapp.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit.RequestInterceptor;

/**
 * HTTP Headers Helper
 */
public class HTTPHeaderUtils {
    // Default values for User-Agent and Accept-Language headers
    private static final String DEFAULT_USER_AGENT = "(Android " + Build.VERSION.RELEASE + ")";
    /**
     * Compared case-insensitively against the device locale, so a device already set to English-US
     * or plain English gets only these two defaults.
     */
    private static final String DEFAULT_ACCEPTED_LANGUAGE_COUNTRY = "en-us";
    private static final String DEFAULT_ACCEPTED_LANGUAGE = "en";

    /**
     * Constructs a HTTP Accepted-Language header value using default Locale and the
     * English Locale as fallback.
     */
    public static String getAcceptLanguageHeader() {
        final Locale defaultLocale = Locale.getDefault();
        final List<String> acceptedLanguages = new ArrayList<>();
        if (defaultLocale != null) {
            final String language = defaultLocale.getLanguage();
            final String country = defaultLocale.getCountry();
            if (!TextUtils.isEmpty(language)) {
                // Language and country are joined with a hyphen, e.g. Korean in Korea gives
                // "ko-KR"; a locale with no country gives just the language, e.g. "ko".
                StringBuilder lang = new StringBuilder(language);
                // Make sure we have valid content
                if (!TextUtils.isEmpty(country)) {
                    lang.append('-');
                    lang.append(country);
                }
                String langString = lang.toString();
                // A non-English tag goes first, followed by both English defaults. "en-US" or "en"
                // is skipped here, and the empty list is refilled below, so English never appears
                // twice.
                if (!DEFAULT_ACCEPTED_LANGUAGE_COUNTRY.equalsIgnoreCase(langString) &&
                        !DEFAULT_ACCEPTED_LANGUAGE.equalsIgnoreCase(langString)) {
                    acceptedLanguages.add(langString);
                    acceptedLanguages.add(DEFAULT_ACCEPTED_LANGUAGE_COUNTRY);
                    acceptedLanguages.add(DEFAULT_ACCEPTED_LANGUAGE);
                }
            }
        }
        // Fill up with default locale
        if (acceptedLanguages.isEmpty()) {
            acceptedLanguages.add(DEFAULT_ACCEPTED_LANGUAGE_COUNTRY);
            acceptedLanguages.add(DEFAULT_ACCEPTED_LANGUAGE);
        }
        final int maxLanguagesAllowed = 5;
        final List<String> outputList =
                acceptedLanguages.subList(0, (acceptedLanguages.size() <= maxLanguagesAllowed)
                        ? acceptedLanguages.size() : maxLanguagesAllowed);
        final StringBuilder acceptLangValue = new StringBuilder();
        // Weights fall by 0.1 per entry in list order, so "ko-KR", "en-us", "en" give
        // "ko-KR;q=1.0, en-us;q=0.9, en;q=0.8".
        double q = 1.0;
        final double stepSize = 0.1;
        boolean first = true;
        for (String lang : outputList) {
            if (!first) {
                acceptLangValue.append(", ");
            } else {
                first = false;
            }
            acceptLangValue.append(lang);
            acceptLangValue.append(";q=");
            // Locale.US keeps the decimal point a dot on devices whose locale uses a comma, and
            // %.1f rounds float drift such as 0.7999... to 0.8.
            acceptLangValue.append(String.format(Locale.US, "%.1f", q));
            q -= stepSize;
            if (q < 0) q = 0; // Just in case the input list exceeds 10
        }
        return acceptLangValue.toString();
    }

    public static final String getDefaultUserAgentHeader(Context context) {
        return getUserAgentHeader(VersionUtil.getInternalProductName(), VersionUtil.getInternalVersion(context), DEFAULT_USER_AGENT);
    }

    /**
     * Joins the non-empty parts as product/version comments, e.g. "App", "1.2", "(Android 9)"
     * gives "App/1.2 (Android 9)". The slash needs both product and version, and the space needs
     * both version and comments. So product plus comments alone gives "App(Android 9)", and
     * all-empty input gives "".
     */
    public static final String getUserAgentHeader(
            String product, String internalVersion, String comments) {
        StringBuilder user_agent = new StringBuilder();

        boolean hasProduct = !TextUtils.isEmpty(product);
        boolean hasVersion = !TextUtils.isEmpty(internalVersion);
        boolean hasComments = !TextUtils.isEmpty(comments);

        if (hasProduct) {
            user_agent.append(product);
            if (hasVersion) {
                user_agent.append("/");
            }
        }
        if (hasVersion) {
            user_agent.append(internalVersion);
            if (hasComments) {
                user_agent.append(" ");
            }
        }
        if (hasComments) {
            user_agent.append(comments);
        }
        return user_agent.toString();
    }

    public static RequestInterceptor createRequestInterceptor(Context context) {
        return KFAPIHeadersInterceptor.newInstance(context);
    }

    private static class KFAPIHeadersInterceptor implements RequestInterceptor {

        private final String mUserAgentValue;
        private final String mAccepLanguageValue;

        private KFAPIHeadersInterceptor(String userAgentValue, String acceptLanguageValue) {
            mUserAgentValue = userAgentValue;
            mAccepLanguageValue = acceptLanguageValue;
        }

        /**
         * Resolves product, version and language once, so every request through this instance
         * carries the same two header values.
         */
        public static final KFAPIHeadersInterceptor newInstance(Context context) {
            String product = VersionUtil.getInternalProductName();
            String internalVersion = VersionUtil.getInternalVersion(context);
            String userAgentValue = getUserAgentHeader(product, internalVersion, DEFAULT_USER_AGENT);
            String acceptLanguageValue = HTTPHeaderUtils.getAcceptLanguageHeader();
            return new KFAPIHeadersInterceptor(userAgentValue, acceptLanguageValue);
        }

        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("Accept-Language", mAccepLanguageValue);
            request.addHeader("User-Agent", mUserAgentValue);
        }
    }

    /**
     * Returns an OkHttp 3 interceptor that keeps the context so it can look up the version on each
     * request.
     */
    public static RequestInterceptorOkHttp3 createRequestInterceptorOK3(Context context) {
        return new RequestInterceptorOkHttp3(context);
    }

    public static class RequestInterceptorOkHttp3 implements Interceptor {

        private final Context context;

        private RequestInterceptorOkHttp3(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            String product = VersionUtil.getInternalProductName();
            String internalVersion = VersionUtil.getInternalVersion(context);
            Request originalRequest = chain.request();

            // OkHttp requests are immutable, so the headers go on a rebuilt copy; addHeader
            // appends rather than replaces, so any values the caller already set are kept.
            Request requestWithUserAgent = originalRequest.newBuilder()
                    .addHeader("User-Agent", getUserAgentHeader(product, internalVersion, DEFAULT_USER_AGENT))
                    .addHeader("Accept-Language", HTTPHeaderUtils.getAcceptLanguageHeader())
                    .build();

            return chain.proceed(requestWithUserAgent);
        }
    }
}
