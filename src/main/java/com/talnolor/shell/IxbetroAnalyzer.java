package com.talnolor.shell;

/**
 * This build sends no analytics.
 */
public class IxbetroAnalyzer {

	public static void init() {
	}
}
