// Stand-in for the Facebook SDK 3.x class com.facebook.Request: only the "me" request, which answers
// with the user the session signed in (null when the session is not open).
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final Session session;
	private final GraphUserCallback callback;

	private Request(Session session, GraphUserCallback callback) {
		this.session = session;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(session, callback);
	}

	/** Nothing goes over the network, so the callback is called at once, on the calling thread. */
	public void executeAsync() {
		GraphUser user = session == null ? null : session.getUser();
		if (callback != null) {
			callback.onCompleted(user, new Response());
		}
	}
}
