// Stand-in for the Facebook SDK 3.x interface com.facebook.model.GraphUser: a Facebook user.
package com.facebook.model;

public interface GraphUser {
	String getId();

	String getName();
}
