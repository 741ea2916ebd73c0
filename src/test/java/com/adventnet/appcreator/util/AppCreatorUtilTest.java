/*
 * Tests AppCreatorUtil and DataModelConstants mostly as round trips rather than as single calls. A
 * URL or image value is built from form keys ending in a dash, then parsed back and checked under
 * result keys without the dash. Currency values are rounded, then formatted for each locale, and
 * locale samples are sorted into SeparatorFormats. Component types are mapped first to a generic
 * type and then to a column type. Each test builds its own inputs, so no state is shared and the
 * tests run in any order.
 */
package com.adventnet.appcreator.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.zoho.creator.edit.util.FormFieldPropertiesUtil.SeparatorFormats;

/** The parsing, formatting and conversion members that the actions and handlers build on. */
class AppCreatorUtilTest
{
	@Test
	void urlValueThatParseUrlFieldBuildsReadsBackUnderTheKeysCallersUse() throws Exception
	{
		Map<String, String> fields = new HashMap<>();
		// The query string holds '&' and '=', so this shows that separators inside the URL survive
		// both the build and the parse.
		fields.put("zcurl-", "https://example.com/a?b=1&c=2");
		fields.put("zclnkname-", "Home page");
		fields.put("zctitle-", "Our site");
		fields.put("zctarg-", "same");
		String value = AppCreatorUtil.parseUrlField(fields, "");
		// Passing true selects the parse that, as the next test shows, throws
		// IllegalArgumentException on a plain URL instead of returning an empty result.
		Hashtable parsed = AppCreatorUtil.parseUrlString(value, true);
		assertEquals("https://example.com/a?b=1&c=2", parsed.get("zcurl"));
		assertEquals("Home page", parsed.get("zclnkname"));
		assertEquals("Our site", parsed.get("zctitle"));
		assertEquals("checked", parsed.get("zctargsame"));
		// splitHash keeps the dash-suffixed input keys, so feeding it back into parseUrlField must
		// give the same string it was parsed from.
		assertEquals(value, AppCreatorUtil.parseUrlField((Hashtable) parsed.get("splitHash"), ""), "script edits rebuild the same value");
		// With the target key removed, the parse reports zctargnew instead of zctargsame.
		fields.remove("zctarg-");
		assertEquals("checked", AppCreatorUtil.parseUrlString(AppCreatorUtil.parseUrlField(fields, "")).get("zctargnew"), "a new window unless 'same'");
	}

	@Test
	void plainUrlIsNoUrlFieldValue()
	{
		Hashtable parsed = AppCreatorUtil.parseUrlString("https://example.com");
		assertFalse(parsed.containsKey("zcurl"), "ZCDataValidation.isUrl: only a parsed anchor has zcurl");
		assertTrue(((Hashtable) parsed.get("splitHash")).isEmpty(), "ZCDataValidation.getUrl fills an empty splitHash");
		// The two parse forms differ only on input that does not parse: the one-argument form
		// returns an empty splitHash, while the form with true throws.
		assertThrows(IllegalArgumentException.class, () -> AppCreatorUtil.parseUrlString("https://example.com", true), "the sanitizer wraps what does not parse");
	}

	@Test
	void imageValueThatParseImageFieldBuildsReadsBack() throws Exception
	{
		Map<String, String> fields = new HashMap<>();
		fields.put("zcsource-", "https://example.com/p.png");
		fields.put("zctitle-", "Logo");
		fields.put("zcalttext-", "Company logo");
		fields.put("zcfieldlink-", "https://example.com");
		Hashtable parsed = AppCreatorUtil.parseImgString(AppCreatorUtil.parseImageField(fields, ""));
		assertEquals("https://example.com/p.png", parsed.get("imgsource"));
		assertEquals("Logo", parsed.get("imgtitle"));
		assertEquals("Company logo", parsed.get("imgalttext"));
		assertEquals("https://example.com", parsed.get("imgfieldlink"));
		// No target key was put in the fields, yet imgtargetnew comes back checked, so a new
		// window is what an image link gets without one.
		assertEquals("checked", parsed.get("imgtargetnew"));
		// The top-level keys use the img prefix, but splitHash still holds the dash-suffixed keys
		// as they were given.
		assertEquals("https://example.com/p.png", ((Hashtable) parsed.get("splitHash")).get("zcsource-"), "script fetch of image.source");
	}

	@Test
	void currencyIsRoundedThenWrittenWithTheSymbolOfItsType()
	{
		// With 2 decimals, 1234.5 is padded to 1234.50, the value the locale formatting calls
		// below start from.
		String stored = AppCreatorUtil.getCurrValuesCorrectedToDecimal("1234.5", 2);
		assertEquals("1234.50", stored);
		assertEquals("2.35", AppCreatorUtil.getCurrValuesCorrectedToDecimal("2.345", 2), "half up");
		// The symbol is followed by a space, and grouping follows the locale: a comma groups
		// thousands for the US, while Germany uses a dot for groups and a comma for decimals.
		assertEquals("$ 1,234.50", AppCreatorUtil.currencyFormatByLocale(Locale.US, stored, 2, "USD"));
		assertEquals("€ 1.234,50", AppCreatorUtil.currencyFormatByLocale(Locale.GERMANY, stored, 2, "EUR"));
		assertEquals("1,234.50", AppCreatorUtil.currencyFormatByLocale(Locale.US, stored, 2, null), "mobile lists pass no type");
		assertEquals("n/a", AppCreatorUtil.currencyFormatByLocale(Locale.US, "n/a", 2, "USD"), "text is shown as it is");
	}

	@Test
	void localeNumbersAreOfTheSeparatorFormatsAndReadBack() throws Exception
	{
		Locale[] locales = {Locale.US, Locale.GERMANY, Locale.FRANCE, new Locale("de", "CH")};
		SeparatorFormats[] formats = {SeparatorFormats.COMMADOTWESTERN, SeparatorFormats.DOTCOMMA, SeparatorFormats.SPACECOMMA, SeparatorFormats.QUOTEDOT};
		// Locales and expected formats are paired by index, so both arrays must keep the same
		// length and order.
		for(int i = 0; i < locales.length; i++)
		{
			// as ZohoCreatorUtil.getFormatFromCurrencyType reads the sample of a currency's locale
			String sample = AppCreatorUtil.currencyFormatByLocaleWithoutSymbol(locales[i], "1234567.89").replace('\u00A0', ' ');
			// The sample is passed as the failure message, so a mismatch shows the text that was
			// actually formatted.
			assertEquals(formats[i].getFormatValue().intValue(), SeparatorFormats.getFormatTypeFromDisplayValue(sample), sample);
		}
		assertEquals("1.234,50", AppCreatorUtil.currencyFormatByLocaleWithoutSymbol(Locale.GERMANY, "1234.5", 2));
		// Reading back in the German locale treats the dot as grouping, so 1.234,5 becomes 1234.5.
		assertEquals(1234.5, AppCreatorUtil.currencyFormatForLocale(Locale.GERMANY, "1.234,5"), "criteria values typed in the locale");
	}

	@Test
	void valueIsConvertedToTheReferencedColumnType()
	{
		assertEquals(42L, AppCreatorUtil.convertValue("42", "BIGINT"));
		// A Long asked for as INTEGER comes back as an Integer, which is why the expected value is
		// the int 7.
		assertEquals(7, AppCreatorUtil.convertValue(7L, "INTEGER"));
		assertEquals("42", AppCreatorUtil.convertValue(42L, "CHAR"));
		assertEquals(2.5, AppCreatorUtil.convertValue("2.5", "DOUBLE"));
		assertEquals(Boolean.TRUE, AppCreatorUtil.convertValue("1", "BOOLEAN"));
		assertEquals("abc", AppCreatorUtil.convertValue("abc", "BIGINT"), "a value that is no number is kept");
	}

	@Test
	void markupIsEscapedSoThatItShowsAsText()
	{
		assertEquals("a &lt;b&gt; &amp; &quot;c&quot; &apos;d&apos;", AppCreatorUtil.escapeXml("a <b> & \"c\" 'd'"));
		// An entity that is already present is escaped again, so &amp; becomes &amp;amp; and
		// repeated calls keep growing the text.
		assertEquals("&lt;script&gt;x&amp;amp;y&lt;/script&gt;", AppCreatorUtil.encodeTags("<script>x&amp;y</script>"));
	}

	@Test
	void onlyAJsonObjectIsAFileJson()
	{
		// Whitespace around the object is allowed.
		assertTrue(AppCreatorUtil.isFileJson(" {\"source\":\"upload\",\"docName\":\"a.png\"} "));
		assertFalse(AppCreatorUtil.isFileJson("a.png"), "a stored file path");
		assertFalse(AppCreatorUtil.isFileJson("{\"source\":"));
		assertFalse(AppCreatorUtil.isFileJson("[{\"source\":\"upload\"}]"));
	}

	@Test
	void fieldKindsMapToTheScriptAndColumnTypes()
	{
		// Each row holds a component type and a decimal count; type 5 ends in BIGINT with -1 but
		// in DECIMAL with 2, so the decimal count takes part in the choice.
		int[][] typeAndDecimals = {{5, -1}, {5, 2}, {6, 2}, {7, 2}, {19, 3}, {31, -1}, {10, -1}, {22, -1}, {9, -1}, {1, -1}, {4, -1}, {8, -1}};
		String[] columnTypes = {"BIGINT", "DECIMAL", "DECIMAL", "DECIMAL", "DECIMAL", "BIGINT", "TIMESTAMP", "TIMESTAMP", "BOOLEAN", "STRING", "STRING", "STRING"};
		for(int i = 0; i < columnTypes.length; i++)
		{
			// as ZohoCreatorUtil.getFieldDataType does for a form field
			String generic = DataModelConstants.getGenericType(typeAndDecimals[i][0], typeAndDecimals[i][1]);
			assertEquals(columnTypes[i], DataModelConstants.getPopulationDataType(generic), "component type " + typeAndDecimals[i][0]);
		}
		// A formula's type name goes through getDataType instead of getGenericType but lands on
		// the same column type names.
		assertEquals("DECIMAL", DataModelConstants.getPopulationDataType(DataModelConstants.getDataType("double")), "formula expression type");
		assertTrue(DataModelConstants.isCurrencyType(6));
		assertFalse(DataModelConstants.isCurrencyType(8), "8 is a phone number");
	}
}
