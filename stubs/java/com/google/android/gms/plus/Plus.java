// Stand-in for the Google Play services class com.google.android.gms.plus.Plus (Google+ sign-in).
// A GoogleApiClient never connects here, so every call that needs a connection throws
// IllegalStateException, as the services do for a client that is not connected.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
	public static final Api API = new Api();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope();
	public static final People PeopleApi = new People();
	public static final Account AccountApi = new Account();

	private Plus() {
	}

	public static final class People {
		private People() {
		}

		public Person getCurrentPerson(GoogleApiClient client) {
			throw notConnected();
		}
	}

	public static final class Account {
		private Account() {
		}

		public String getAccountName(GoogleApiClient client) {
			throw notConnected();
		}

		public void clearDefaultAccount(GoogleApiClient client) {
			throw notConnected();
		}

		public PendingResult<Status> revokeAccessAndDisconnect(GoogleApiClient client) {
			throw notConnected();
		}
	}

	private static IllegalStateException notConnected() {
		return new IllegalStateException("GoogleApiClient is not connected");
	}
}
