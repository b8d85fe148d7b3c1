// Stand-in for the Facebook SDK 3.x class com.facebook.Response: the answer to a Request; the callers
// only receive it.
package com.facebook;

public class Response {
}
