// Stand-in for the maker's licence command helper: licence files are not read by this build.
package com.adventnet.tools.prevalent;

import java.util.Vector;

public class CMDClass {

	/** Refused: the licence file is not read. */
	public Vector<String> getUserList(String licenseFile) {
		throw new IllegalArgumentException("Licence file not accepted: " + licenseFile);
	}
}
