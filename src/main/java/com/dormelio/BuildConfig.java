package com.dormelio;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
