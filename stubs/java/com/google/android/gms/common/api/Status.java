// Stand-in for the Google Play services class com.google.android.gms.common.api.Status: the outcome
// of a call to the services; the callers only use it as a type (no call reaches the services here).
package com.google.android.gms.common.api;

public final class Status {
}
