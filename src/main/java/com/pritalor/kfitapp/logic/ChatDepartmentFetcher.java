/*
 * Fetches the chat department name for a fixed city slug and delivers it as a single string. The
 * request runs on the IO scheduler, and the result is observed on the Android main thread. Any
 * failure, including one thrown inside the mapping, becomes an empty string, so subscribers
 * receive either a name or "" and never an error.
 */
package com.pritalor.kfitapp.logic;

import android.text.TextUtils;

import com.pritalor.kfitapp.network.api.ChatDepartmentAPI;
import com.pritalor.kfitapp.network.pojo.response.ChatDepartmentResponse;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ChatDepartmentFetcher {
    private ChatDepartmentAPI mChatDepartmentAPI;

    public ChatDepartmentFetcher(ChatDepartmentAPI chatDepartmentAPI) {
        mChatDepartmentAPI = chatDepartmentAPI;
    }

    public Observable<String> getChatDepartmentName() {
        return mChatDepartmentAPI.getChatDepartment("kuala-lumpur")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<ChatDepartmentResponse, String>() {
                    @Override
                    public String call(ChatDepartmentResponse response) {
                        String name = response.getChatDepartment().getName();
                        // TextUtils.isEmpty treats null and "" alike, so a null name is mapped to
                        // "".
                        return TextUtils.isEmpty(name) ? "" : name;
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        return "";
                    }
                });
    }
}
