// Stand-in for the maker's antivirus scanner service: a plain local stand-in that finds nothing (returns false = no virus).
package com.adventnet.iam.security.antivirus;

import com.adventnet.iam.security.SecurityFilterProperties;

public class Agent {
	public static boolean scanForFileByte(byte[] content, SecurityFilterProperties properties) {
		return false;
	}
}
