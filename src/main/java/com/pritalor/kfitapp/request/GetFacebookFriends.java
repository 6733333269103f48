/*
 * Fetches a user's Facebook friends page by page on a background thread. doInBackground starts
 * from the given next-page URL. getMoreFacebookFriends checks the URL, copies its limit and offset
 * onto a new friends request, parses the raw response with Gson, adds the page to a shared list,
 * and calls itself with the response's next link. onPostExecute passes the gathered list to the
 * callback on the main thread. Any stop condition ends paging but keeps the pages already added.
 */
package com.pritalor.kfitapp.request;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.google.gson.JsonSyntaxException;
import com.pritalor.kfitapp.model.FriendDataEntity;
import com.pritalor.kfitapp.model.FriendsEntity;
import com.pritalor.kfitapp.util.Logger;
import com.pritalor.kfitapp.util.gson.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class GetFacebookFriends extends AsyncTask<Void, Void, List<FriendDataEntity>> {
  private static final String TAG = GetFacebookFriends.class.getSimpleName();

  private static final String FACEBOOK_BASE_URL_23 = "https://graph.facebook.com/v2.3";
  private static final String FACEBOOK_BASE_URL_24 = "https://graph.facebook.com/v2.4";
  private static final String FACEBOOK_BASE_URL_25 = "https://graph.facebook.com/v2.5";

  private final String mUserId;
  private final String mFirstNextUrl;
  /**
   * Shared by every recursive call; the same list is returned from doInBackground and given to the
   * callback.
   */
  private final List<FriendDataEntity> mFriendList;
  private final IGetFacebookFriendsCallback mCallback;

  public GetFacebookFriends(String userId, String firstNextUrl,
      IGetFacebookFriendsCallback callback) {
    mFriendList = new ArrayList<>();
    mUserId = userId;
    mFirstNextUrl = firstNextUrl;
    mCallback = callback;
  }

  /**
   * Each check returns quietly, so a bad URL, missing token data or failed request cuts paging
   * short without an error. The method recurses once per page.
   */
  private void getMoreFacebookFriends(String nextUrl) {
    Logger.debug("Facebook", "getMoreFacebookFriends()");
    if (TextUtils.isEmpty(mUserId)) {
      return;
    }

    if (TextUtils.isEmpty(nextUrl)) {
      return;
    }

    // A next URL outside these three Graph API version prefixes ends paging.
    if (!nextUrl.startsWith(FACEBOOK_BASE_URL_23)
        && !nextUrl.startsWith(FACEBOOK_BASE_URL_24)
        && !nextUrl.startsWith(FACEBOOK_BASE_URL_25)) {
      return;
    }

    Uri uri = Uri.parse(nextUrl);
    String limit = uri.getQueryParameter("limit");
    String offset = uri.getQueryParameter("offset");

    if (TextUtils.isEmpty(limit) || TextUtils.isEmpty(offset)) {
      return;
    }

    Logger.debug("Facebook", "Limit/Offset: " + limit + "/" + offset);

    // Only limit and offset are reused from the next URL. For example, a URL with
    // limit=25&offset=50 asks the user's friends path for 25 friends starting at 50.
    String path = String.format("%s/friends", mUserId);

    GraphRequest request = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(),
        path, null);
    Bundle parameters = new Bundle();
    parameters.putString("limit", limit);
    parameters.putString("offset", offset);
    request.setParameters(parameters);
    GraphResponse response;
    FriendsEntity entity;
    try {
      // Blocks until the response arrives, so this must run off the main thread, as it does from
      // doInBackground.
      response = request.executeAndWait();

      if (response.getRawResponse() == null) {
        return;
      }

      entity = GsonUtils.getGson().fromJson(response.getRawResponse(), FriendsEntity.class);
    } catch (JsonSyntaxException | FacebookException e) {
      Logger.logException(e);
      return;
    }

    // An empty data page ends paging even if a next link is present.
    if (entity == null || entity.getData().isEmpty()) {
      return;
    }

    mFriendList.addAll(entity.getData());

    if (TextUtils.isEmpty(entity.getPaging().getNext())) {
      return;
    }

    Logger.debug("Facebook", "Next Page: " + entity.getPaging().getNext());
    getMoreFacebookFriends(entity.getPaging().getNext());
  }

  /**
   * Returns only after all reachable pages have been fetched.
   */
  @Override protected List<FriendDataEntity> doInBackground(Void... params) {
    getMoreFacebookFriends(mFirstNextUrl);
    return mFriendList;
  }

  @Override protected void onPostExecute(List<FriendDataEntity> friendList) {
    if (mCallback != null) {
      Logger.debug("Facebook", "onGetFacebookFriends()");
      mCallback.onGetFacebookFriends(friendList);
    }
  }

  public interface IGetFacebookFriendsCallback {
    void onGetFacebookFriends(List<FriendDataEntity> friendList);
  }
}
