// Stand-in for the Facebook SDK 3.x class com.facebook.UiLifecycleHelper; the callers only use it as
// a type.
package com.facebook;

public class UiLifecycleHelper {
}
