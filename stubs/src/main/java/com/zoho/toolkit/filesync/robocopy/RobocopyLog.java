// Stand-in for the maker's file-sync toolkit: where robocopy output goes.
package com.zoho.toolkit.filesync.robocopy;

public enum RobocopyLog {
	NONE,
	FILE,
	CONSOLE,
	BOTH
}
