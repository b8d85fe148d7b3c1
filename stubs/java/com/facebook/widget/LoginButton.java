// Stand-in for the Facebook SDK 3.x class com.facebook.widget.LoginButton; the callers only use it
// as a type.
package com.facebook.widget;

public class LoginButton {
}
