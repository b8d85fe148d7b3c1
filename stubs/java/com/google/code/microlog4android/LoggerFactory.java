// Stand-in for microlog4android's com.google.code.microlog4android.LoggerFactory: gives the logger
// named after a class.
package com.google.code.microlog4android;

public class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}
}
