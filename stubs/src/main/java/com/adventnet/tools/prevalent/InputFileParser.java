// Stand-in for the maker's licence file parser: licence files are not read by this build, so parsing fails.
package com.adventnet.tools.prevalent;

import java.util.List;

public class InputFileParser {

	/** The users of a parsed licence file. */
	public static final class DataClass {
		private final List<User> users;

		DataClass(List<User> users) {
			this.users = users;
		}

		public List<User> getUsers() {
			return users;
		}
	}

	public InputFileParser(String licenseFile) {
		throw new IllegalArgumentException("Licence file not accepted: " + licenseFile);
	}

	public DataClass getDataClass() {
		throw new IllegalStateException("No licence file was parsed");
	}
}
