// Stand-in for the Google Play services class com.google.android.gms.plus.PlusClient; the callers
// only use it as a type.
package com.google.android.gms.plus;

public class PlusClient {
}
