// Stand-in for the maker's VersionHandler: tells a server's version and whether another version can join it.
package com.adventnet.mfw;

public interface VersionHandler {

	String getCurrentVersion();

	boolean isCompatible(String version);

	long getCurrentBuildNumber();
}
