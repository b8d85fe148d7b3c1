// Stand-in for the Google Play services class com.google.android.gms.common.api.Api: a service API
// that a GoogleApiClient is built for; the callers only pass it along.
package com.google.android.gms.common.api;

public final class Api {
}
