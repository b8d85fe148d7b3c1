// Stand-in for the Google Play services interface com.google.android.gms.plus.model.people.Person:
// a Google+ profile.
package com.google.android.gms.plus.model.people;

public interface Person {
	String getDisplayName();

	Image getImage();

	String getUrl();

	interface Image {
		String getUrl();
	}
}
