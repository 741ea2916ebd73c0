/*
 * Checks NamingUtil's name helpers against fixed inputs: getWordParts pairs each word with its
 * part-of-speech tag and groups them by NAMING_PARTS, and the string helpers trim trailing words
 * and recase.
 */
package com.zoho.creator.mlengine.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class NamingUtilTest
{
	@Test
	void splitsVerbFromNounPartsByTheFirstMatchingRule()
	{
		Map<NamingUtil.NAMING_PARTS, List<String>> parts = NamingUtil.getWordParts(
				Arrays.asList("add", "new", "item"), Arrays.asList("VB", "JJ", "NN"));
		assertEquals(Arrays.asList("add"), parts.get(NamingUtil.NAMING_PARTS.BASE_VERB));
		assertEquals(Arrays.asList("new", "item"), parts.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));

		// With a past-tense tag (VBD), the verb is dropped and only the noun is kept, so no
		// BASE_VERB key appears.
		Map<NamingUtil.NAMING_PARTS, List<String>> past = NamingUtil.getWordParts(
				Arrays.asList("added", "order"), Arrays.asList("VBD", "NN"));
		assertEquals(Arrays.asList("order"), past.get(NamingUtil.NAMING_PARTS.NOUN_PARTS));
		assertTrue(!past.containsKey(NamingUtil.NAMING_PARTS.BASE_VERB));

		// A lone adverb tag matches no rule, so the map comes back empty.
		assertTrue(NamingUtil.getWordParts(Arrays.asList("x"), Arrays.asList("RB")).isEmpty());
	}

	@Test
	void stripsTrailingFormAndApplicationWords()
	{
		assertEquals("Order", NamingUtil.preProcessFormName("Order Form"));
		// A name that is nothing but "Form" is left as it is.
		assertEquals("Form", NamingUtil.preProcessFormName("Form"));
		// App names come back lower-cased, with the trailing word removed.
		assertEquals("sales", NamingUtil.preProcessAppName("Sales Applications"));
		assertEquals("Hello World", NamingUtil.getTitleCase("hELLO wORLD"));
	}
}
