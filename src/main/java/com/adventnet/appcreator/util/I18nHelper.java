package com.adventnet.appcreator.util;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class I18nHelper {
    private static final Logger LOGGER = Logger.getLogger(I18nHelper.class.getName());
	/**
	 * Finds the occurrences of the support mail address in the given text and substitutes them with ${ZCGlobal.mailIDs.supportMailId}
	 * @param value text to change
	 * @return the changed text
	 */
	public static String changeMailIdBasedOnDC(String value) {
		try {
			// The contains check skips compiling a pattern when there is nothing to replace. Null
			// input is returned as null.
			if (value != null && value.contains("support@appbuilder.example")) {//NO I18N
				Matcher matcher = Pattern.compile("support@appbuilder.example").matcher(value);//NO I18N
				// quoteReplacement makes "${...}" literal text rather than a group reference.
				value = matcher.replaceAll(Matcher.quoteReplacement("${ZCGlobal.mailIDs.supportMailId}"));//NO I18N
			}
		}
		catch(Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while executing changeMailIdBasedOnDC function : "+e.getMessage(), e);
		}

		return value;
	}
}
