// Stand-in for the Facebook SDK 3, a sign-in service that is not rebuilt here (see README, stubs/).
// Nobody is signed in unless a test's own call to signIn names a user: the session then opens with
// public_profile and email, and the me-request returns that user. Otherwise it stays closed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	private static GraphUser signedInUser;
	private static Session activeSession;

	final GraphUser user;
	private final StatusCallback callback;
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state;

	private Session(GraphUser user, StatusCallback callback) {
		this.user = user;
		this.callback = callback;
		if (user == null) {
			state = SessionState.CLOSED_LOGIN_FAILED;
		} else {
			state = SessionState.OPENED;
			permissions.addAll(Arrays.asList("public_profile", "email"));
		}
	}

	/** For tests: the user who is signed in to Facebook on this device, or none for null. */
	public static void signIn(Map<String, Object> user) {
		signedInUser = user == null ? null : new GraphUser.MapUser(user);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI,
			StatusCallback callback) {
		activeSession = new Session(signedInUser, callback);
		callback.call(activeSession, activeSession.state, null);
		return activeSession;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		if (isOpened()) {
			permissions.addAll(request.permissions);
			state = SessionState.OPENED_TOKEN_UPDATED;
			callback.call(this, state, null);
		}
	}

	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
