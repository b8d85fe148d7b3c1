// Stand-in for the Facebook SDK 3.x class com.facebook.Session. There is no Facebook sign-in in this
// program: a session opens only for a user that a test handed over through setTestUser; otherwise
// the sign-in fails (CLOSED_LOGIN_FAILED).
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.model.GraphUser;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Session {

	/** How long an access token stays valid after the sign-in. */
	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		/** Every permission would be asked of the user; with no Facebook sign-in there is nobody to ask. */
		public OpenRequest setPermissions(List permissions) {
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Session build() {
			return new Session();
		}
	}

	private static Session activeSession;
	private static GraphUser testUser;

	private SessionState state = SessionState.CREATED;
	private GraphUser user;
	private String accessToken;
	private Date expirationDate;

	/**
	 * Test-only: names the Facebook user that the next sign-ins return (there is no real Facebook
	 * sign-in here). A null id takes the user back, so sign-ins fail again.
	 */
	public static void setTestUser(final String id, final String name) {
		if (id == null) {
			testUser = null;
			return;
		}
		testUser = new GraphUser() {
			@Override
			public String getId() {
				return id;
			}

			@Override
			public String getName() {
				return name;
			}
		};
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Makes a new session the active one and signs in at once; the callback hears the outcome. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Builder(activity).build();
		setActiveSession(session);
		session.openForRead(new OpenRequest(activity).setCallback(callback));
		return session;
	}

	public void openForRead(OpenRequest openRequest) {
		Exception exception = null;
		if (testUser != null) {
			user = testUser;
			accessToken = UUID.randomUUID().toString();
			expirationDate = new Date(System.currentTimeMillis() + TOKEN_LIFETIME);
			state = SessionState.OPENED;
		} else {
			exception = new Exception("Facebook sign-in is not available");
			state = SessionState.CLOSED_LOGIN_FAILED;
		}
		if (openRequest.callback != null) {
			openRequest.callback.call(this, state, exception);
		}
	}

	/** No login screen is ever started by this session, so no activity result is its own. */
	public boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	/** The signed-in user, for the me-request; null unless the session is open. */
	GraphUser getUser() {
		return isOpened() ? user : null;
	}
}
