// Stand-in for microlog4android's com.google.code.microlog4android.Logger: a named logger; the
// callers only hold one.
package com.google.code.microlog4android;

public class Logger {
	private final String name;

	Logger(String name) {
		this.name = name;
	}
}
