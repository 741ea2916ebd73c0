package com.adventnet.appcreator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** Message keys filled from the AppMessageResources bundle, and whole-file reads. */
class GeneralUtilTest
{
	@Test
	void aKeyMissingFromTheBundleKeepsTheRestOfTheMessage()
	{
		assertEquals("Zone: Time zone, then ${zc.no.such.key} and the end.",
				GeneralUtil.replaceResourceBundle("Zone: ${zc.app.timezone}, then ${zc.no.such.key} and the end.", Locale.ENGLISH));
	}

	@Test
	void readingAMissingFileThrowsTheDeclaredIOException()
	{
		assertThrows(IOException.class, () -> GeneralUtil.readFile("/nonexistent/dir/no-such-file.html"));
	}
}
