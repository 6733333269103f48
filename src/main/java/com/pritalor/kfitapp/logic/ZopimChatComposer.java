/*
 * Opens a Zopim chat screen prefilled with the cached user's name and email and tagged with the
 * user's city. On Android M and later, it first needs the draw-over-other-apps permission. Without
 * it, the user is sent to the settings screen with request code 102, and onActivityResult resumes
 * the flow. The department name is fetched once and then cached in mDepartmentName for later
 * opens. While it is fetched from a BaseActivity, a progress dialog is shown, and the subscription
 * ends when that activity is destroyed.
 */
package com.pritalor.kfitapp.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.pritalor.kfitapp.R;
import com.pritalor.kfitapp.activity.New.BaseActivity;
import com.pritalor.kfitapp.model.City;
import com.pritalor.kfitapp.model.User;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.NewCacheManager;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ZopimChatComposer {
    /**
     * This field is null until the first lookup finishes. After that it holds the stored name,
     * which may be "". Only null is filtered out, so a stored "" also counts as cached, and the
     * fetcher is not asked again.
     */
    private String mDepartmentName;
    private ChatDepartmentFetcher mChatDepartmentFetcher;

    public ZopimChatComposer(ChatDepartmentFetcher chatDepartmentFetcher) {
        mChatDepartmentFetcher = chatDepartmentFetcher;
    }

    public void openMessageComposer(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        final Context context = fragment.getContext();

        // On versions below M, the overlay check is skipped and the chat opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + context.getPackageName()));
                // The permission request is started from the fragment, so Android delivers its
                // result to that fragment's onActivityResult.
                fragment.startActivityForResult(intent, 102);
                return;
            }
        }

        openMessageComposerInternal(context);
    }

    public void openMessageComposer(Activity activity) {
        if (activity == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 102);
                return;
            }
        }

        openMessageComposerInternal(activity);
    }

    @SuppressLint("RxLeakedSubscription")
    private void openMessageComposerInternal(final Context context) {
        final BaseActivity baseActivity;
        // Only a BaseActivity context gets the progress dialog and the lifecycle binding. Any
        // other context subscribes without them.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        } else {
            baseActivity = null;
        }

        // concat emits the cached name first when it is not null, and take(1) then unsubscribes
        // before the fetcher's observable is subscribed. When the cache is null, filter drops it
        // and the fetched value is used instead. doOnNext stores whichever value passed through.
        Observable<String> chatDepartmentName = Observable.concat(
                Observable.just(mDepartmentName)
                        .filter(new Func1<String, Boolean>() {
                            @Override
                            public Boolean call(String s) {
                                return s != null;
                            }
                        }),
                mChatDepartmentFetcher.getChatDepartmentName())
                .take(1)
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        mDepartmentName = s;
                    }
                });

        if (baseActivity != null) {
            baseActivity.showProgressDialog();
            chatDepartmentName.compose(baseActivity.<String>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String departmentName) {
                            // The dialog is dismissed on both the success path and the error path
                            // before the chat opens.
                            baseActivity.dismissProgressDialog();
                            openMessageComposerInternal(context, departmentName);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            baseActivity.dismissProgressDialog();
                            // On error the chat still opens, but without a department.
                            openMessageComposerInternal(context, null);
                            Logger.logException(throwable);
                        }
                    });
        } else {
            chatDepartmentName.subscribe(new Action1<String>() {
                @Override
                public void call(String departmentName) {
                    openMessageComposerInternal(context, departmentName);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    openMessageComposerInternal(context, null);
                    Logger.logException(throwable);
                }
            });
        }
    }

    private void openMessageComposerInternal(Context context, String departmentName) {
        User user = NewCacheManager.getUser();

        // The visitor info comes from the cached user, and the phone number is always set to an
        // empty string.
        VisitorInfo visitorInfo = new VisitorInfo.Builder()
                .name(user.getName())
                .email(user.getEmail())
                .phoneNumber("")
                .build();

        City city = NewCacheManager.getUserCityWithFallback();
        // The city tag falls back to "" when there is no city or the city has no slug.
        String tagCity = city == null || TextUtils.isEmpty(city.getSlug()) ? "" : city.getSlug();

        ZopimChat.SessionConfig sessionConfig = new ZopimChat.SessionConfig()
                .tags("kfit", tagCity);

        // The department and the required pre-chat department field are set only when a name is
        // known. An empty name, which is the fetcher's error value, opens the chat without them.
        if (!TextUtils.isEmpty(departmentName)) {
            PreChatForm preChatForm = new PreChatForm.Builder()
                    .department(PreChatForm.Field.REQUIRED)
                    .build();

            sessionConfig.department(departmentName)
                    .preChatForm(preChatForm);
        }

        ZopimChat.setVisitorInfo(visitorInfo);
        ZopimChatActivity.startActivity(context, sessionConfig);
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (context == null) {
            return;
        }

        // Only request code 102 is handled here. When the permission is now granted, the flow
        // restarts through the department lookup; otherwise a toast explains that the permission
        // is needed. On versions below M the condition is false, so the toast is shown.
        if(requestCode == 102) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(context)) {
                openMessageComposerInternal(context);
            } else {
                Toast.makeText(context, R.string.faq_activity_overlay_permission, Toast.LENGTH_LONG).show();
            }
        }
    }
}
