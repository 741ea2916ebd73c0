package com.zoho.creator.common;

public class RegexConstants {

	/** Min-max placeholder in regex template like {{MIN_MAX}} */
	public static final String MIN_MAX_PLACEHOLDER = "{{MIN_MAX}}";

	// Templates
	public static final String SAFE_DISPLAY_NAME = "^[\\p{L}\\p{M}\\p{N}\\-_\\r\\t\\f \\*@/\\\\!\\.:\\|~&]{{MIN_MAX}}$";

	/**
	 * The quantifier covers only the middle characters, so a match is min+2 to max+2 long. For
	 * example, getRegex(LINK_NAME, 1, 3) accepts 3 to 5 characters.
	 */
	public static final String LINK_NAME = "^[a-zA-Z][a-zA-Z0-9_]{{MIN_MAX}}[a-zA-Z0-9]$";

	/**
	 * Converts a regex template to a concrete regex by replacing {{MIN_MAX}}
	 * with {min,max}.
	 *
	 * @param regexTemplate
	 *            template with {{MIN_MAX}} placeholder
	 * @param min
	 *            minimum occurrence
	 * @param max
	 *            maximum occurrence
	 * @return concrete regex string
	 * @throws IllegalArgumentException
	 *             if template is null or min/max invalid
	 */
	public static String getRegex(String regexTemplate, int min, int max) {
		if (regexTemplate == null || regexTemplate.isEmpty()) {
			throw new IllegalArgumentException("regexTemplate cannot be null or empty");
		}
		if (min < 0 || max < min) {
			throw new IllegalArgumentException("Invalid min/max range");
		}

		// A template without the placeholder is returned unchanged, though min and max were still
		// checked above.
		if (regexTemplate.contains(MIN_MAX_PLACEHOLDER)) {
			// For example, min 2 and max 5 give "{2,5}". replace swaps every occurrence of the
			// placeholder.
			String minMax = "{" + min + "," + max + "}";
			return regexTemplate.replace(MIN_MAX_PLACEHOLDER, minMax);
		}
		return regexTemplate; // fallback: return as-is
	}

}
