// Stand-in for the Google Play services class com.google.android.gms.common.api.Scope: an access
// scope that a GoogleApiClient asks for; the callers only pass it along.
package com.google.android.gms.common.api;

public final class Scope {
}
