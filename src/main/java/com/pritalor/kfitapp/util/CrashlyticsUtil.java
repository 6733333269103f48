/*
 * Tags Crashlytics reports with the user's id, plus the email and name when they are non-null; a
 * null user is ignored.
 */
package com.pritalor.kfitapp.util;

import com.crashlytics.android.Crashlytics;
import com.pritalor.kfitapp.model.User;

public class CrashlyticsUtil {

	public static void sendUserIdentity(User user) {
		if (user == null) {
			return;
		}
		Crashlytics.setUserIdentifier(user.getId() + "");
		if (user.getEmail() != null) {
			Crashlytics.setUserEmail(user.getEmail());
		}
		if (user.getName() != null) {
			Crashlytics.setUserName(user.getName());
		}
	}
}
