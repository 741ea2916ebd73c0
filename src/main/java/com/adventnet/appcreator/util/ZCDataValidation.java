/*
 * Infers and checks column data types for imported text values, converts those values to typed
 * objects, and renders stored values back as display strings. getDataType runs a fixed chain of
 * per-type tests over a column's sample values. Each array test skips blank values and most stop
 * at the first value that fails. Many tests read and write a shared columnProps map under keys
 * such as LOCALE, BOOLEANVALUES, DATE_PATTERNS, DATE_PATTERN and PREV_COLUMN_TYPE, so the first
 * values fix the locale, boolean pair or date patterns that later values must match, and one map
 * should be kept per column. getDataTypeObject turns a value into a typed object according to the
 * form component type, and formatFieldValue does the reverse for display using the user's locale.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.objects.FormComponent;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.io.File;
import java.io.FileFilter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVUtils;

public class ZCDataValidation {

	private static Logger logger = Logger.getLogger(ZCDataValidation.class
			.getName());

	/**
	 * Literals recognised when boolean detection starts; isBoolean and getBoolean lowercase the
	 * value before looking it up here, so in practice only the lowercase entries ever match.
	 */
	public static final List<String> BOOLEANVALUES = Arrays.asList(new String[] {
			"true", "TRUE", "false", "FALSE", "yes", "YES", "no", "NO", "1", "0" });

	/**
	 * Cap on how many leading array positions hasDigit(String[]) inspects; blank positions count
	 * toward the cap too.
	 */
	public static final int MULTIVAL_INTERVAL = 10;
	/**
	 * Divisor used by isUnique, which uses integer division: 100 values need at least 100 / 20 = 5
	 * repeats, while 10 values give 10 / 20 = 0, so a single repeat is enough.
	 */
	public static final int SIMILARVAL_INTERVAL = 20;

	/**
	 * Compiled once from the international phone format; isPhoneNumber requires the whole value to
	 * match, not just a part of it.
	 */
	public static final Pattern PHONE_NUMBER_PATTERN = Pattern
			.compile(ZohoCreatorUtil.PhoneFormats.getRegex("INTERNATIONAL"));

	/**
	 * NumberFormat instances keep parse state and are not synchronized, so each thread gets its
	 * own integer parser in the default locale. It parses integers only, so "12.5" stops at the
	 * dot and isParsable rejects it.
	 */
	public static final ThreadLocal<NumberFormat> INTEGERFORMAT = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return NumberFormat.getIntegerInstance();
		}
	};

	/**
	 * Per-thread general number parser in the default locale; it accepts a fraction, so isDecimal
	 * relies on it.
	 */
	public static final ThreadLocal<NumberFormat> DECIMALFORMAT = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return NumberFormat.getNumberInstance();
		}
	};

	/**
	 * Per-thread percent parser in the default locale; isPercent uses it to decide whether a value
	 * carries percent formatting.
	 */
	public static final ThreadLocal<NumberFormat> PERCENTFORMAT = new ThreadLocal() {
		protected synchronized Object initialValue() {
			return NumberFormat.getPercentInstance();
		}
	};

	/**
	 * A null value is returned unchanged, so callers can pass nullable values through without a
	 * separate check.
	 */
	public static String getTrimmedVal(String columnValue) {
		if (columnValue != null) {
			columnValue = columnValue.trim();
		}

		return columnValue;
	}

	/**
	 * This will test each value of columns with their respective data types.
	 */
	public static boolean isType(String[] columnValues, Map columnProps,
			String dataType) {
		// Dispatches on the type name. TEXT always passes, and an unknown name, including NONE,
		// gives false. The PERCENT, CURRENCY, BOOLEAN and DATE checks can record state in
		// columnProps.
		boolean isType = false;

		if (dataType.equals("NUMBER")) {
			isType = isInteger(columnValues);
		} else if (dataType.equals("DECIMAL")) {
			isType = isDecimal(columnValues);
		} else if (dataType.equals("PERCENT")) {
			isType = isPercent(columnValues, columnProps);
		} else if (dataType.equals("CURRENCY")) {
			isType = isCurrency(columnValues, columnProps);
		} else if (dataType.equals("BOOLEAN")) {
			isType = isBoolean(columnValues, columnProps);
		} else if (dataType.equals("EMAIL")) {
			isType = isEmail(columnValues);
		} else if (dataType.equals("URL")) {
			isType = isUrl(columnValues);
		} else if (dataType.equals("IMAGE")) {
			isType = isImage(columnValues);
		} else if (dataType.equals("MULTILINE")) {
			isType = isMultiLine(columnValues);
		} else if (dataType.equals("DATE")) {
			isType = isDate(columnValues, columnProps, false);
		} else if (dataType.equals("DATETIME")) {
			isType = isDate(columnValues, columnProps, true);
		} else if (dataType.equals("TIME")) {
			isType = isTime(columnValues);
		} else if (dataType.equals("TEXT")) {
			isType = true;
		} else if (dataType.equals("PHONE")) {
			isType = isPhoneNumber(columnValues);
		}

		return isType;
	}

	public static String getDataType(String[] columnValues, Map columnProps) {
		String dataType = "NONE";

		// An empty array yields NONE. The numeric tests run only when every non-blank value among
		// the first ten positions contains a digit. NUMBER is tried before PERCENT, DECIMAL and
		// CURRENCY because isDecimal also accepts plain integers, so trying it first would hide
		// NUMBER.
		if (columnValues.length > 0) {
			if (hasDigit(columnValues)) {
				if (isInteger(columnValues)) {
					dataType = "NUMBER";
				} else if (isPercent(columnValues, columnProps)) {
					dataType = "PERCENT";
				} else if (isDecimal(columnValues)) {
					dataType = "DECIMAL";
				} else if (isCurrency(columnValues, columnProps)) {
					dataType = "CURRENCY";
				}
			}

			// Non-numeric candidates are tried in a fixed order, and whatever passes none of them
			// becomes TEXT. The percent, currency and date tests may already have written
			// PREV_COLUMN_TYPE, LOCALE or DATE_PATTERNS into columnProps by this point, even when
			// they failed.
			if (dataType.equals("NONE")) {
				if (isMultiLine(columnValues)) {
					dataType = "MULTILINE";
				} else if (isBoolean(columnValues, columnProps)) {
					dataType = "BOOLEAN";
				} else if (isEmail(columnValues)) {
					dataType = "EMAIL";
				} else if (isUrl(columnValues)) {
					dataType = "URL";

					// Checking for image format.
					// Since, image column will be identified as url.
					if (isImage(columnValues)) {
						dataType = "IMAGE";
					}
				} else if (isDate(columnValues, columnProps, false)) {
					dataType = "DATE";
				} else if (isDate(columnValues, columnProps, true)) {
					dataType = "DATETIME";
				} else if (isTime(columnValues)) {
					dataType = "TIME";
				} else {
					dataType = "TEXT";
				}
			}
		}

		return dataType;
	}

	/**
	 * Maps a component type code to its type name, and any code not listed falls through to TEXT.
	 * Code 5 is split by the component's decimalLength: a value of 2 gives DECIMAL and 0 gives
	 * NUMBER.
	 */
	public static String getColumnType(FormComponent formComponent) {
		int componentType = formComponent.componentType;
		switch(componentType) {
		case 3:
			return "MULTILINE";
		case 4:
			return "EMAIL";
		case 5:
			if(formComponent.decimalLength > 0) {
				return  "DECIMAL";
			}
			return "NUMBER";
		case 6:
			return "CURRENCY";
		case 7:
			return "PERCENT";
		case 8:
			return "PHONE";
		case 9:
			return "BOOLEAN";
		case 10:
			return "DATE";
		case 11:
			return "TIME";
		case 12:
		case 13:
			// Lookup fields take the type of the referenced field.
			if(formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype == 18)
			{
				FormComponent formcomp = formComponent.getRefFormComponent(formComponent.refDispCompID);
				return getColumnType(formcomp);
			}
			else
			{
				FormComponent formcomp = formComponent.getRefFormComponentForImport();
				return getColumnType(formcomp);
			}
		case 20:
			return "IMAGE";
		case 21:
			return "URL";
		case 22:
			return "DATETIME";
		}
		return "TEXT";
	}
	
	/**
	 * Reverse mapping from a type name to a component type code. Any name not listed, such as TEXT
	 * or NONE, gets 1.
	 */
	public static int getComponentType(String dataType)
	{	
		if (dataType.equals("NUMBER")) {
			return(5);
		} else if (dataType.equals("DECIMAL")) {
			return(19);
		} else if (dataType.equals("PERCENT")) {
			return(7);
		} else if (dataType.equals("CURRENCY")) {
			return(6);
		} else if (dataType.equals("BOOLEAN")) {
			return(9);
		} else if (dataType.equals("EMAIL")) {
			return(4);
		} else if (dataType.equals("URL")) {
			return(21);
		} else if (dataType.equals("IMAGE")) {
			return(20);
		} else if (dataType.equals("MULTILINE")) {
			return(3);
		} else if (dataType.equals("DATE")) {
			return(10);
		} else if (dataType.equals("DATETIME")) {
			return(22);
		} else if (dataType.equals("TIME")) {
			return(11);
		} else if (dataType.equals("SINGLE_SELECT")) {
			return(12);
		} else if (dataType.equals("MULTIPLE_SELECT")) {
			return(13);
		}
		
		return(1);
	}

	/**
	 * A non-null object is turned into a string and checked as text, so a stored Long 0 is not
	 * blank but the text "null" is.
	 */
	public static boolean isBlank(Object toTestObj) {
		if (toTestObj != null) {
			return isBlank(String.valueOf(toTestObj));
		}
		return Boolean.TRUE;
	}

	/**
	 * Blank when the data is null or reports an empty value.
	 */
	public static boolean isBlank(CompositeData compData) {
		if (compData != null && !compData.isValEmpty()) {
			return false;
		}
		return Boolean.TRUE;
	}

	/**
	 * Blank means null, whitespace only, or the word null in any case after trimming; for example
	 * "  NULL " counts as blank.
	 */
	public static boolean isBlank(String columnValue) {
		boolean isBlank = true;

		if (columnValue != null) {
			columnValue = getTrimmedVal(columnValue);

			if (columnValue.length() > 0 && !isNull(columnValue)) {
				isBlank = false;
			}
		}

		return isBlank;
	}

	/**
	 * True for a null reference and for the text null in any letter case once surrounding spaces
	 * are removed.
	 */
	public static boolean isNull(String columnValue) {
		boolean isNull = true;

		if (columnValue != null) {
			columnValue = getTrimmedVal(columnValue);
			columnValue = columnValue.toLowerCase();

			if ("null".equals(columnValue) == false) {
				isNull = false;
			}
		}

		return isNull;
	}

	// Checks for any of the columnValues have a digit.
	public static boolean hasDigit(String[] columnValues) {
		// The result is true only when every non-blank value seen before the cap has a digit. An
		// array of only blanks returns false, so getDataType skips the numeric tests for it.
		boolean hasDigit = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			// Inspecting only sample values of length 10.
			if (valueCount == MULTIVAL_INTERVAL) {
				break;
			}

			if (isBlank(columnValue) == false) {
				hasDigit = hasDigit(columnValue);

				if (hasDigit == false) {
					break;
				}
			}
		}

		return hasDigit;
	}

	public static boolean hasDigit(String columnValue) {
		boolean hasDigit = false;

		// Looks for each code from '0' to '9' with indexOf and stops at the first one found. Only
		// ASCII digits count.
		for (int asciiCode = 48; asciiCode < 58; asciiCode++) {
			if (columnValue.indexOf(asciiCode) >= 0) {
				hasDigit = true;
				break;
			}
		}

		return hasDigit;
	}

	// Constants which look like numbers.
	public static boolean isNumConstant(String columnValue) {
		return "NA".equalsIgnoreCase(columnValue)
				|| "NAN".equalsIgnoreCase(columnValue);
	}

	public static boolean checkForNumber(String columnValue) {
		// Every character must be an ASCII digit, a NUL, a space or one of the listed formatting
		// symbols. The loop does not stop early, but a single failing character keeps the result
		// false. An empty string returns true.
		boolean canBeANumber = true;
		char charAt;
		char[] charArray = columnValue.toCharArray();
		int dataLength = charArray.length;

		for (int charIDX = 0; charIDX < dataLength; charIDX++) {
			charAt = charArray[charIDX];

			// 0 - Ascii code 48.
			// 9 - Ascii code 57.
			if (!((charAt >= 48 && charAt <= 57) || charAt == 0 // null charater.
					|| charAt == ' ' // Space.
					|| charAt == '#' || charAt == '%' || charAt == '(' || charAt == ')' || charAt == '+'	|| charAt == ',' || charAt == '-' || charAt == '.' || charAt == '~' // Number formatting.
					)) {
				// This means its a String.
				canBeANumber = false;
			}
		}

		return canBeANumber;
	}

	public static String removeNumFormatting(String columnValue) {
		// Only one leading plus is removed. All commas and spaces are removed anywhere in the
		// value, while minus signs and percent signs stay. Example: "+1, 234" becomes "1234".
		if (columnValue.startsWith("+")) {
			columnValue = columnValue.substring(1);
		}

		columnValue = columnValue.replaceAll(",", "");
		columnValue = columnValue.replaceAll(" ", "");

		return columnValue;
	}

	public static boolean isInteger(String[] columnValues) {
		// Blank values are skipped. An empty or all-blank array returns false, and the first value
		// that is not an integer ends the scan.
		boolean isInteger = false;
		int totalValues = columnValues.length;

		for (int count = 0; count < totalValues; count++) {
			String columnValue = columnValues[count];

			if (isBlank(columnValue) == false) {
				isInteger = isInteger(columnValue);

				if (isInteger == false) {
					break;
				}
			}
		}

		return isInteger;
	}

	public static boolean isInteger(String columnValue) {
		// Formatting is removed first and the whole string must then be consumed: "1,234" becomes
		// "1234" and passes, "-5" passes, and "12.5" fails at the dot.
		columnValue = removeNumFormatting(columnValue);

		return isParsable(INTEGERFORMAT.get(), columnValue);
	}

	public static boolean isPercent(String[] columnValues, Map columnProps) {
		// Each non-blank value is stripped and must parse with the percent format. A value that
		// does not is still accepted as a plain number when COLUMN_TYPE or PREV_COLUMN_TYPE is
		// already PERCENT.
		boolean isPercent = false;
		int totalValues = columnValues.length;

		for (int count = 0; count < totalValues; count++) {
			String columnValue = columnValues[count];

			if (isBlank(columnValue) == false) {
				columnValue = removeNumFormatting(columnValue);

				isPercent = isPercent(columnValue);

				if (isPercent == false) {
					String columnType = (String) columnProps
							.get("COLUMN_TYPE");
					String prevColumnType = (String) columnProps
							.get("PREV_COLUMN_TYPE");

					if ("PERCENT".equals(columnType)
							|| "PERCENT"
									.equals(prevColumnType)) {
						isPercent = isDecimal(columnValue)
								|| isInteger(columnValue);
					}

					if (!isPercent) {
						break;
					}
				}

				// Each accepted value marks the column as PERCENT in the shared map. For ["50%",
				// "12"], the first value passes and sets the mark, and "12" is then accepted
				// through the plain-number fallback. The mark stays in the map after this call.
				columnProps.put("PREV_COLUMN_TYPE", "PERCENT");
			}
		}

		return isPercent;
	}

	public static boolean hasPercentSign(String columnValue) {
		// The sign may appear at any position.
		return columnValue.indexOf('%') != -1;
	}

	public static boolean isPercent(String columnValue) {
		return isParsable(PERCENTFORMAT.get(), columnValue);
	}

	public static String removePercentSign(String columnValue) {
		// Whenever a percent sign appears anywhere, the last character is dropped, so the sign is
		// expected at the end: "25%" becomes "25".
		if (hasPercentSign(columnValue)) {
			columnValue = columnValue.substring(0, columnValue.length() - 1);
		}

		return columnValue;
	}

	public static boolean isDecimal(String[] columnValues) {
		// A value passes if it has exactly one dot and parses as a decimal, or if it parses as an
		// integer. A column of plain integers therefore passes too, which is why getDataType tests
		// NUMBER first.
		boolean isDecimal = false;
		int totalValues = columnValues.length;

		for (int count = 0; count < totalValues; count++) {
			String columnValue = columnValues[count];

			if (isBlank(columnValue) == false) {
				isDecimal = hasDecimalPoint(columnValue)
						&& isDecimal(columnValue);

				if (isDecimal == false) {
					isDecimal = isInteger(columnValue);
				}

				if (isDecimal == false) {
					break;
				}
			}
		}

		return isDecimal;
	}

	public static boolean hasDecimalPoint(String columnValue) {
		// Counts the dots and returns true only for exactly one: "1.5" is true, while "15" and
		// "1.2.3" are false.
		int decimalPtCount = 0;
		int decimalPtIndex = columnValue.indexOf('.');

		while (decimalPtIndex != -1) {
			decimalPtCount++;
			decimalPtIndex = columnValue.indexOf('.', decimalPtIndex + 1);
		}

		return decimalPtCount == 1;
	}

	public static boolean isDecimal(String columnValue) {
		// Commas, spaces and a leading plus are stripped before parsing with the default-locale
		// number format, and the whole string must be consumed.
		columnValue = removeNumFormatting(columnValue);

		return isParsable(DECIMALFORMAT.get(), columnValue);
	}

	public static int getDecimalLength(String columnValue) {
		// Counts every character after the single dot, with the value left untrimmed: "12.345"
		// gives 6 - 3 = 3 and "12.5%" gives 2. Blank values and values without exactly one dot
		// give 0.
		int decimalLength = 0;

		if (isBlank(columnValue) == false) {
			if (hasDecimalPoint(columnValue)) {
				decimalLength = (columnValue.length() - (columnValue
						.indexOf('.') + 1));
			}
		}

		return decimalLength;
	}

	public static boolean isCurrency(String[] columnValues, Map columnProps) {
		// skipLocaleCheck and the index reset below make the loop stop at the next non-blank value
		// once a value has failed the locale check. The result then comes from that failing value
		// after the CURRENCY fallback.
		boolean isCurrency = false;
		boolean skipLocaleCheck = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			if (isBlank(columnValue) == false) {
				if (skipLocaleCheck) {
					break;
				}

				Locale locale = (Locale) columnProps
						.get("LOCALE");

				// With no locale known yet, every available locale that has a country is tried,
				// and the first one whose currency format parses the value is stored as LOCALE for
				// later values and for getCurrency. The value is always tried in its negative
				// form, with a '-' added in front when it does not already start with one.
				if (locale == null) {
					Locale[] locales = Locale.getAvailableLocales();
					int totalLocales = locales.length;
					Character firstChar = columnValue.charAt(0);
					String cvalue = columnValue;

					// To check for negative sign.
					if (firstChar.equals('-') == false) {
						cvalue = "-" + columnValue;
					}

					for (int localeCount = 0; localeCount < totalLocales; localeCount++) {
						Locale CurrLocale = locales[localeCount];

						// Only country related locales will be used.
						if (CurrLocale.getDisplayCountry().equals("") != true) {
							isCurrency = isCurrency(cvalue, CurrLocale);

							if (isCurrency) {
								columnProps.put("LOCALE",
										CurrLocale);
								break;
							}
						}
					}
				} else {
					isCurrency = isCurrency(columnValue, locale);
				}

				// Setting the index to -1 makes the loop resume at 0, where the next non-blank
				// value hits the break above. Values after a failure are therefore not examined.
				if (isCurrency == false) {
					valueCount = -1;
					skipLocaleCheck = true;
				}

				// A success marks the column as CURRENCY. A failure is still accepted as a plain
				// decimal or integer when the column is already typed or marked as CURRENCY.
				if (isCurrency) {
					columnProps.put("PREV_COLUMN_TYPE",
							"CURRENCY");
				} else {
					String columnType = (String) columnProps
							.get("COLUMN_TYPE");
					String prevColumnType = (String) columnProps
							.get("PREV_COLUMN_TYPE");

					if ("CURRENCY".equals(columnType)
							|| "CURRENCY"
									.equals(prevColumnType)) {
						isCurrency = isDecimal(columnValue)
								|| isInteger(columnValue);
					}
				}
			}
		}

		return isCurrency;
	}

	public static boolean isCurrency(String columnValue, Locale locale) {
		// A currency format is created for the locale on every call, and the whole value must be
		// consumed for a match.
		return isParsable(NumberFormat.getCurrencyInstance(locale), columnValue);
	}

	public static String removeCurrencyCode(String columnValue,
			String currencyCode) {
		// A blank value is returned untrimmed. Otherwise the value is trimmed, and replaceAll
		// treats the currency code as a regular expression.
		if (isBlank(columnValue) == false) {
			columnValue = getTrimmedVal(columnValue);

			if (currencyCode != null) {
				columnValue = columnValue.replaceAll(currencyCode, "");
			}
		}

		return columnValue;
	}

	public static boolean isParsable(NumberFormat numFormat, String columnValue) {
		// Parsing begins at index 0. The value passes only when parsing yields a number and stops
		// exactly at the end, so "12abc" fails, because it stops at index 2 instead of 5, and an
		// empty string fails with no number.
		ParsePosition parsePos = new ParsePosition(0);
		Number parNum = numFormat.parse(columnValue, parsePos);

		return ((parNum != null) && (parsePos.getIndex() == columnValue
				.length()));
	}

	public static boolean isBoolean(String[] columnValues, Map columnProps) {
		// The first non-blank value fixes which boolean pair the column uses, through columnProps,
		// and every later non-blank value must belong to that pair.
		boolean isBoolean = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			if (isBlank(columnValue) == false) {
				isBoolean = isBoolean(columnValue, columnProps);

				if (isBoolean == false) {
					break;
				}
			}
		}

		return isBoolean;
	}

	/**
	 * Possible Boolean values -> true/false, TRUE/FALSE, Yes/No, YES/NO, 0/1.
	 */
	public static boolean isBoolean(String columnValue, Map columnProps) {
		// When no pair is stored yet, a recognised literal picks its pair and stores it under
		// BOOLEANVALUES. Once a pair is stored, the value must be in it. Example: "Yes" stores
		// yes/no and returns true, and a later "true" then returns false. An unrecognised first
		// value returns false and stores nothing.
		boolean isBoolean = false;

		columnValue = columnValue.toLowerCase();
		List booleanValues = (List) columnProps.get("BOOLEANVALUES");

		if (booleanValues == null && BOOLEANVALUES.contains(columnValue)) {
			booleanValues = new ArrayList();

			if ("yes".equalsIgnoreCase(columnValue)
					|| "no".equalsIgnoreCase(columnValue)) {
				booleanValues.add("yes");
				booleanValues.add("no");

				booleanValues.add("YES");
				booleanValues.add("NO");
			} else if ("true".equalsIgnoreCase(columnValue)
					|| "false".equalsIgnoreCase(columnValue)) {
				booleanValues.add("true");
				booleanValues.add("false");

				booleanValues.add("TRUE");
				booleanValues.add("FALSE");
			} else if ("1".equals(columnValue) || "0".equals(columnValue)) {
				booleanValues.add("1");
				booleanValues.add("0");
			}

			if (booleanValues.isEmpty() == false) {
				columnProps.put("BOOLEANVALUES", booleanValues);
				isBoolean = true;
			}
		} else if (booleanValues != null) {
			isBoolean = booleanValues.contains(columnValue);
		}

		return isBoolean;
	}

	public static boolean isEmail(String[] columnValues) {
		// True only when every non-blank value is a valid email address; the scan stops at the
		// first invalid one.
		boolean isEmail = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			if (isBlank(columnValue) == false) {
				isEmail = isEmail(columnValue);

				if (isEmail == false) {
					break;
				}
			}
		}

		return isEmail;
	}

	public static boolean isEmail(String columnValue) {
		// The address check is delegated to Validation.
		return Validation.isValidEmailAddress(columnValue);
	}

	public static boolean isUrl(String[] columnValues) {
		// Every non-blank value must look like a URL; a blank or empty array returns false.
		boolean isUrl = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			if (isBlank(columnValue) == false) {
				isUrl = isUrl(columnValue);

				if (isUrl == false) {
					break;
				}
			}
		}

		return isUrl;
	}

	public static boolean isUrl(String columnValue) {
		// The http, https and ftp prefixes are case-sensitive and are checked on the untrimmed
		// value, while the www prefix ignores case. Anchor markup is then parsed, and it counts as
		// a URL when the parsed result has a zcurl entry. A parse failure is logged and the result
		// stays false.
		boolean isURL = (columnValue.startsWith("http://")
				|| columnValue.startsWith("https://")
				|| columnValue.startsWith("ftp://") || columnValue
					.toLowerCase().startsWith("www"));

		if (isURL == false && getTrimmedVal(columnValue).startsWith("<a")) {
			try {
				Hashtable zcURLHash = AppCreatorUtil.parseUrlString(columnValue);
				isURL = zcURLHash.containsKey("zcurl");
			} catch (Exception excp) {
				logger.log(Level.SEVERE, "Exception", excp);
			}
		}
		return isURL;
	}

	public static boolean isImage(String[] columnValues) {
		// Every non-blank value must pass the image test; getDataType runs it only after the URL
		// test has passed.
		boolean isImage = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			if (isBlank(columnValue) == false) {
				isImage = isImage(columnValue);

				if (isImage == false) {
					break;
				}
			}
		}

		return isImage;
	}

	public static boolean isImage(String columnValue) {
		// The extension check ignores case, so "PHOTO.JPG" passes. Otherwise, img markup counts
		// when parsing it gives an imgsource entry, and any parse failure is logged and treated as
		// false.
		String tempStr = columnValue.toLowerCase();
		boolean isImage = (tempStr.endsWith(".bmp") || tempStr.endsWith(".gif")
				|| tempStr.endsWith(".jpeg") || tempStr.endsWith(".jpg") || tempStr
					.endsWith(".png"));

		if (!isImage && getTrimmedVal(columnValue).startsWith("<img")) {
			try {
				Hashtable zcIMGHash = AppCreatorUtil
						.parseImgString(columnValue);
				isImage = zcIMGHash.containsKey("imgsource");
			} catch (Exception excp) {
				logger.log(Level.SEVERE, "Exception", excp);
			}
		}

		return (isImage);
	}

	public static boolean isMultiLine(String[] columnValues) {
		// Unlike the other array tests, this returns true as soon as any one non-blank value
		// qualifies.
		boolean isMultiLine = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			if (isBlank(columnValue) == false) {
				isMultiLine = isMultiLine(columnValue);

				if (isMultiLine) {
					break;
				}
			}
		}

		return isMultiLine;
	}

	public static boolean isMultiLine(String columnValue) {
		// Looks for the two characters backslash and n, not for an actual newline character.
		return columnValue.indexOf("\\n") != -1;
	}

	public static boolean isDate(String[] columnValues, Map columnProps,
			boolean checkTime) {
		boolean isDate = false;
		int totalValues = columnValues.length;

		for (int colCount = 0; colCount < totalValues; colCount++) {
			String columnValue = columnValues[colCount];

			if (isBlank(columnValue) == false) {
				isDate = isDate(columnValue, columnProps, checkTime);

				if (!isDate) {
					String columnType = (String) columnProps
							.get("COLUMN_TYPE");
					String prevColumnType = (String) columnProps
							.get("PREV_COLUMN_TYPE");

					if ("DATE".equals(columnType)
							|| "DATE".equals(prevColumnType)
							|| "DATETIME".equals(columnType)
							|| "DATETIME"
									.equals(prevColumnType)) {
						isDate = isDate(columnValue, columnProps,
								(checkTime == false));
					}

					if (!isDate) {
						break;
					}
				}

				// Each value that passes, on its own or after the fallback, marks the column as
				// DATETIME or DATE depending on the checkTime value that was requested.
				columnProps.put("PREV_COLUMN_TYPE", (checkTime == true) ? "DATETIME" : "DATE");
			}
		}

		// When the column is a date, the first surviving candidate pattern becomes the fixed
		// DATE_PATTERN, and later calls such as getDateTime use only that pattern.
		if (isDate && !columnProps.containsKey("DATE_PATTERN")) {
			List datePatterns = (List) columnProps.get("DATE_PATTERNS");

			if (datePatterns != null && !datePatterns.isEmpty()) {
				columnProps.put("DATE_PATTERN",
						(String) datePatterns.get(0));
			}
		}

		return isDate;
	}

	public static boolean isDate(String columnValue, Map columnProps,
			boolean checkTime) {
		boolean isDate = false;
		// A non-lenient parser rejects values that are out of range, such as month 13. Parsing
		// with a ParsePosition does not require the whole value to be consumed, so trailing text
		// after a match is allowed.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

		simpleDateFormat.setLenient(false);

		String datePatternStr = (String) columnProps.get("DATE_PATTERN");
			
			// When a fixed pattern exists together with FORMATE_LIST, slashes, commas, dashes and
			// dots become spaces and every listed pattern is tried. The value passes if any of
			// them parses, so the listed patterns are expected to use spaces as separators.
			if(datePatternStr != null) {
				
				String[] dateTypeList = (String[])(String[]) columnProps.get("FORMATE_LIST");
				if(dateTypeList != null) {
					columnValue = columnValue.replaceAll("/", " ").replaceAll(",", " ")
							.replaceAll("-", " ").replaceAll("\\.", " ");
					
					for(int i =0;i<dateTypeList.length;i++) {
						datePatternStr = dateTypeList[i];
						
						if (checkTime) {
							datePatternStr += " HH:mm:ss";
						}
						
						simpleDateFormat.applyPattern(datePatternStr);
						Date parsedDate = simpleDateFormat.parse(columnValue,
								new ParsePosition(0));
						
						if (parsedDate != null) {
							isDate = true;
						}
					}
				}
				else {
				
					if (checkTime) {
						datePatternStr += " HH:mm:ss";
					}
					
					simpleDateFormat.applyPattern(datePatternStr);
					
					Date parsedDate = simpleDateFormat.parse(columnValue,
							new ParsePosition(0));
	
					if (parsedDate != null) {
						simpleDateFormat.format(parsedDate);
						isDate = true;
					}	
				}
			
		} else {
			// Without a fixed pattern, the candidate list is narrowed: every pattern that cannot
			// parse this value is removed, and the column stays a date while any pattern remains.
			List datePatterns = (List) columnProps.get("DATE_PATTERNS");

			if (datePatterns != null && !datePatterns.isEmpty()) {
				Iterator datePatternItr = datePatterns.iterator();

				while (datePatternItr.hasNext()) {
					String datePattern = (String) datePatternItr.next();

					if (checkTime) {
						datePattern += " HH:mm:ss";
					}

					simpleDateFormat.applyPattern(datePattern);

					Date parsedDate = simpleDateFormat.parse(columnValue,
							new ParsePosition(0));

					if (parsedDate != null) {
						simpleDateFormat.format(parsedDate);
					} else {
						datePatternItr.remove();
					}
				}

				isDate = (!datePatterns.isEmpty());
			} else {
				// The first value builds the candidate list from every pattern in
				// DateTimeUtil.dateFormatList that parses it. The time suffix is removed before
				// each pattern is stored, so the list always holds date-only patterns.
				datePatterns = new ArrayList();
				columnProps.put("DATE_PATTERNS", datePatterns);

				int totalFormats = DateTimeUtil.dateFormatList.length;

				for (int dateFormatCount = 0; dateFormatCount < totalFormats; dateFormatCount++) {
					String datePattern = DateTimeUtil.dateFormatList[dateFormatCount];

					if (checkTime) {
						datePattern += " HH:mm:ss";
					}

					simpleDateFormat.applyPattern(datePattern);

					Date parsedDate = simpleDateFormat.parse(columnValue,
							new ParsePosition(0));

					if (parsedDate != null) {
						simpleDateFormat.format(parsedDate);

						isDate = true;

						if (datePattern.contains(" HH:mm:ss")) {
							datePattern = datePattern.replaceAll(" HH:mm:ss", "");
						}

						datePatterns.add(datePattern);
					}
				}
			}
		}
		return isDate;
	}

	private static boolean isPhoneNumber(String[] columnValues) {
		boolean isPhone = false;
		int totalValues = columnValues.length;

		for (int valueCount = 0; valueCount < totalValues; valueCount++) {
			String columnValue = columnValues[valueCount];

			if (isBlank(columnValue) == false) {
				isPhone = isPhoneNumber(columnValue);

				if (!isPhone) {
					break;
				}
			}
		}

		return isPhone;
	}

	private static boolean isPhoneNumber(String columnValue) {
		// The whole value must match the international phone pattern.
		Matcher matcher = PHONE_NUMBER_PATTERN.matcher(columnValue);

		return matcher.matches();
	}

	public static boolean isUnique(String[] columnValues, Map columnProps) {
		// Builds a temporary UNIQUEDATALIST in columnProps and counts exact repeats among the
		// non-blank values; case and inner spaces matter. Example: 40 values with 2 repeats gives
		// 2 >= 40 / 20 = 2, which is true.
		int similarValueCount = 0;

		List<String> uniqueDataList = (List<String>) columnProps
				.get("UNIQUEDATALIST");

		if (uniqueDataList == null) {
			uniqueDataList = new ArrayList();
			columnProps.put("UNIQUEDATALIST", uniqueDataList);
		}

		int totalValues = columnValues.length;

		for (int colCount = 0; colCount < totalValues; colCount++) {
			String columnValue = columnValues[colCount];

			if (isBlank(columnValue) == false) {
				if (uniqueDataList.contains(columnValue)) {
					similarValueCount++;
				} else {
					uniqueDataList.add(columnValue);
				}
			}
		}

		// The temporary list is removed so that the next call starts empty.
		columnProps.remove("UNIQUEDATALIST");

		return (similarValueCount > 0 && similarValueCount >= (totalValues / SIMILARVAL_INTERVAL));
	}

	public static boolean hasMultipleValues(String[] columnValues,
			Map columnProps) {
		// The result depends only on whether at least one non-blank value contains a comma and
		// splits into more than one CSV field. A quoted value such as "a,b" in quotes parses as a
		// single field and does not count.
		boolean isMultiSelect = false;
		int similarValueCount = 0;
		int multiValuesCount = 0;

		List<String> uniqueDataList = (List<String>) columnProps
				.get("UNIQUEDATALIST");

		if (uniqueDataList == null) {
			uniqueDataList = new ArrayList();
			columnProps.put("UNIQUEDATALIST", uniqueDataList);
		}

		int totalValues = columnValues.length;

		for (int colCount = 0; colCount < totalValues; colCount++) {
			String columnValue = columnValues[colCount];

			if (isBlank(columnValue) == false) {
				String multiSelectValues[] = { columnValue };

				if (hasComma(columnValue)) {
					String parsedValues[] = parseLine(columnValue);

					// A value the CSV parser fails on is kept whole, as one value.
					if (parsedValues != null) {
						multiSelectValues = parsedValues;
					}

					if (multiSelectValues.length > 1) {
						multiValuesCount++;
					}
				}

				int totalMultiVals = multiSelectValues.length;

				for (int valCount = 0; valCount < totalMultiVals; valCount++) {
					String multiSelectVal = multiSelectValues[valCount];

					if (uniqueDataList.contains(multiSelectVal)) {
						similarValueCount++;
					} else {
						uniqueDataList.add(columnValue);
					}
				}
			}
		}

		columnProps.remove("UNIQUEDATALIST");

		return (multiValuesCount > 0);
	}

	public static boolean hasComma(String columnValue) {
		// Blank values never count as having a comma.
		return (isBlank(columnValue) == false) && columnValue.indexOf(',') != -1;
	}

	public static List<String> getMultiSelectValue(String columnValue) {
		// Splits the value as one CSV line, drops null and repeated options, and keeps them in
		// first-seen order: "a,b,a" gives [a, b]. A value that fails to parse gives an empty list.
		List<String> multiSelectValue = new ArrayList();

		String columnValues[] = parseLine(columnValue);

		if (columnValues != null) {
			for (int optionCount = 0; optionCount < columnValues.length; optionCount++) {
				String optionValue = columnValues[optionCount];

				if (optionValue != null && !multiSelectValue.contains(optionValue)) {
					multiSelectValue.add(optionValue);
				}
			}
		}

		return multiSelectValue;
	}

	public static String[] parseLine(String columnValue) {
		// Returns null when CSVUtils throws, after logging, so every caller has to handle a null
		// array.
		String columnValues[] = null;

		try {
			columnValues = CSVUtils.parseLine(columnValue);
		} catch (Exception excp) {
			logger.log(Level.SEVERE, "Exception", excp);
		}

		return columnValues;
	}

	public static String formatFieldValue(FormComponent formComponent,
			Object fieldValue, Map configMap) {
		String formattedFieldVal = null;
		// A blank value or a DataObject yields null. For other values the switch chooses a
		// formatter by component type code.
		if (isBlank(fieldValue) == false
				&& (fieldValue instanceof DataObject) == false) {
			Locale userLocale = (Locale) configMap.get("CURRENT_LOCALE");
			String dateFormat = (String) configMap.get("DATE_FORMAT");

			switch (formComponent.componentType) {
			case 3: {
				formattedFieldVal = formatMultiLine(fieldValue.toString());
				break;
			}

			// formatNumber returns null unless the value is a Long, or a Double with a positive
			// decimalLength, and formatCurrency and formatPercent behave the same way.
			case 5: {
				formattedFieldVal = formatNumber(fieldValue, formComponent.decimalLength, userLocale);
				break;
			}

			case 6: {
				formattedFieldVal = formatCurrency(fieldValue,	formComponent.decimalLength, userLocale);
				break;
			}

			case 7: {
				formattedFieldVal = formatPercent(fieldValue, formComponent.decimalLength, userLocale);
				break;
			}

			case 10: {
				// A date uses the configured DATE_FORMAT when one exists; otherwise it defaults to
				// day-month-year.
				if (dateFormat == null) {
					dateFormat = "dd-MMM-yyyy";
				}

				formattedFieldVal = formatDate(fieldValue, dateFormat, false);

				break;
			}

			case 22: {
				// For datetime values the fallback default adds hours, minutes and seconds to the
				// same date layout.
				if (dateFormat == null) {
					dateFormat = "dd-MMM-yyyy HH:mm:ss";
				}

				formattedFieldVal = formatDate(fieldValue, dateFormat, true);

				break;
			}

			case 12: {
				// A single-select value is formatted by the referenced component, recursively.
				formattedFieldVal = formatFieldValue(formComponent.getRefFormComponent(), fieldValue, configMap);

				break;
			}

			case 13: {
				FormComponent refFormComponent = formComponent.getRefFormComponent();

				// A multi-select value must be a List. Each item is formatted by the referenced
				// component, and the non-blank results are joined with ", ".
				List multiSelectValList = (List) fieldValue;

				Iterator multiValItr = multiSelectValList.iterator();

				while (multiValItr.hasNext()) {
					Object multiVal = multiValItr.next();

					String formattedVal = formatFieldValue(refFormComponent, multiVal, configMap);

					if (isBlank(formattedVal) == false) {
						if (isBlank(formattedFieldVal)) {
							formattedFieldVal = formattedVal;
						} else {
							formattedFieldVal += ", " + formattedVal;
						}
					}
				}

				break;
			}

			default: {
				// Any other component type is shown through String.valueOf.
				formattedFieldVal = String.valueOf(fieldValue);
			}
			}
		}

		return formattedFieldVal;
	}

	public static Object getDataTypeObject(FormComponent formComponent, Map columnProperties, String columnValue, boolean skipTimeZone) {
		// A blank value yields null. Otherwise the value is trimmed and converted according to the
		// component type; a conversion that fails gives null rather than an exception for most
		// types.
		Object columnValObj = null;
		if (isBlank(columnValue) == false) {
			columnValue = columnValue.trim();
			switch(formComponent.componentType) {
			case 4:
				columnValObj = getEmail(columnValue);
				break;	
			case 5:
			case 19:
				columnValObj = getNumber(columnValue, formComponent.decimalLength);
				break;
			// The currency parse is tried first, and when it yields nothing the value is parsed as
			// a plain number with the same decimalLength.
			case 6:
				columnValObj = getCurrency(columnValue, columnProperties, formComponent.decimalLength);
				if(isBlank(columnValObj)){
					columnValObj = getNumber(columnValue, formComponent.decimalLength);
				}					
				break;
			case 7:
				columnValObj = getPercent(columnValue, formComponent.decimalLength);
				break;	
			case 8:
				columnValObj = DataModelConstants.PhoneNumberUtil.removeAllValidCharacters(columnValue);
				break;
			case 9:
				columnValObj = getBoolean(columnValue, columnProperties);
				break;		
			case 10:
				columnValObj = getDate(columnValue, columnProperties, skipTimeZone);
				break;
			case 11:
				columnValObj = getTime(columnValue);
				break;	
			case 12:
				FormComponent refFormComponent = null;
				// The single-select value is converted as its referenced component's type, using
				// the display component in the CRM module case. With no reference found, the
				// result is null.
				if(formComponent.isZohoCrmModule() && formComponent.zohoCrmModuletype == 18)
				{
					refFormComponent = formComponent.getRefFormComponent(formComponent.refDispCompID);
				}
				else
				{
					refFormComponent = formComponent.getRefFormComponentForImport();
				}
				if(refFormComponent != null) {
					columnValObj = getDataTypeObject(refFormComponent, columnProperties,
							columnValue,skipTimeZone);
				}
				break;
			case 13:
				// Each non-blank CSV field is converted through the referenced component, and
				// fields that fail to convert add null items. When there is no reference or the
				// CSV parse fails, the result is an empty list.
				FormComponent refFormComponent1 = null;
				refFormComponent1 = formComponent.getRefFormComponentForImport();
				List multiSelectValList = new ArrayList();
				if(refFormComponent1 != null) {
					String multiSelValues[] = parseLine(columnValue);
					for(int valCount = 0; multiSelValues != null && valCount < multiSelValues.length; valCount ++) {
						String multiSelValue = multiSelValues[valCount];
						if(isBlank(multiSelValue) == false) {						
							multiSelectValList.add(getDataTypeObject(refFormComponent1, columnProperties,
									multiSelValue,skipTimeZone));
						}						
					}
				}
				columnValObj = multiSelectValList;
				break;	
			case 20:
				columnValObj = getImage(columnValue);
				break;
			case 21:
				columnValObj = getUrl(columnValue);
				break;
			case 22:
				columnValObj = getDateTime(columnValue, columnProperties, skipTimeZone);
				break;
			case 30:
				// The field metadata decides whether the value is split into a list of non-blank
				// strings or kept as one string. Any exception here, including one caused by a
				// failed CSV parse, is logged and leaves the result null.
				try{
					if (MetaManagerBeanImpl.getInstance().getFormField(formComponent.formComponentID)
							.isMultiSelectSystemLookupField()) {
						List multiSelectValList1 = new ArrayList();
						String[] multiSelValues = parseLine(columnValue);
						for(int valCount = 0; valCount < multiSelValues.length; valCount ++) {
							String multiSelValue = multiSelValues[valCount];
							if(isBlank(multiSelValue) == false) {						
								multiSelectValList1.add(multiSelValue);
							}						
						}
						columnValObj = multiSelectValList1;
					} else {
						columnValObj = columnValue;
					}
				}catch(Exception e){
					logger.log(Level.SEVERE, "Exception in users field parsing ", e.getMessage());
				}	
				break;	
			default:
				columnValObj = columnValue;
			}
		}
		return columnValObj;
	}
	
	/**
	 * If the numberValue contains '%', the extra % will be removed.
	 */
	public static Object getNumber(String columnValue, int decimalLength) {
		// Formatting and a trailing percent sign are removed first. With decimalLength > 0 and a
		// decimal value, the result is a Double; otherwise an integer value gives a Long, and
		// anything else gives null. Example: "+1,234.50" with 2 gives 1234.5, and "12.5" with 0
		// gives null. longValue keeps only the low 64 bits, so integers beyond the long range
		// wrap.
		columnValue = removeNumFormatting(columnValue);

		// Possible percentage data.
		// Since, the column could not be identified as PERCENT.
		if (hasPercentSign(columnValue)) {
			columnValue = removePercentSign(columnValue);
		}

		if (decimalLength > 0 && isDecimal(columnValue)) {
			BigDecimal bigDecimal = new BigDecimal(columnValue);
			return new Double(bigDecimal.doubleValue());
		} else if (isInteger(columnValue)) {
			BigInteger bigInteger = new BigInteger(columnValue);

			return new Long(bigInteger.longValue());
		}

		return null;
	}

	public static Object getPercent(String columnValue, int decimalLength) {
		// The sign is removed here only when the percent format parses the value, and getNumber
		// removes any sign that is left. "50%" therefore becomes Long 50, not 0.5.
		if (isPercent(columnValue)) {
			columnValue = removePercentSign(columnValue);
		}

		return getNumber(columnValue, decimalLength);
	}

	public static Object getCurrency(String columnValue, Map columnProperties, int decimalLength) {
		Object currencyVal = null;

		// Pre- condition check.
		String columnType = (String) columnProperties.get("COLUMN_TYPE");

		Locale locale = (Locale) columnProperties.get("LOCALE");

		if (locale == null) {
			isCurrency(new String[] { columnValue }, columnProperties);

			locale = (Locale) columnProperties.get("LOCALE");
		}

		if (locale != null) {
			ParsePosition parsePos = new ParsePosition(0);
			NumberFormat currFormat = NumberFormat.getCurrencyInstance(locale);
			currFormat.setMaximumFractionDigits(decimalLength);
			
			Number currencyNum = currFormat.parse(columnValue, parsePos);

			if ((currencyNum != null)
					&& (parsePos.getIndex() == columnValue.length())) {
				currencyVal = getNumber(currencyNum.toString(), decimalLength);
			}
			
		}
		

		// When the currency parse fails and the column is typed as CURRENCY, the raw value is read
		// as a plain number instead.
		if (currencyVal == null
				&& "CURRENCY".equals(columnType)) {
			return getNumber(columnValue, decimalLength);
		}

		return currencyVal;
	}

	public static Boolean getBoolean(String columnValue, Map columnProps) {
		Boolean booleanValue = null;

		// Returns null unless a boolean pair is known, either stored already or established by
		// this value. yes, true and 1 map to TRUE, and no, false and 0 map to FALSE. A stored pair
		// does not restrict the mapping, so "true" maps to TRUE even when the stored pair is
		// yes/no.
		columnValue = columnValue.toLowerCase();

		List booleanValues = (List) columnProps.get("BOOLEANVALUES");

		if (booleanValues == null && BOOLEANVALUES.contains(columnValue)
				&& isBoolean(columnValue, columnProps)) {
			booleanValues = (List) columnProps.get("BOOLEANVALUES");
		}

		if (booleanValues != null) {
			if ("yes".equalsIgnoreCase(columnValue)
					|| "true".equalsIgnoreCase(columnValue)
					|| "1".equals(columnValue)) {
				booleanValue = new Boolean(true);
			} else if ("no".equalsIgnoreCase(columnValue)
					|| "false".equalsIgnoreCase(columnValue)
					|| "0".equals(columnValue)) {
				booleanValue = new Boolean(false);
			}
		}

		return booleanValue;
	}

	public static String getEmail(String columnValue) {
		// Returns the value unchanged if it is a valid address, otherwise null.
		if (isEmail(columnValue)) {
			return columnValue;
		}

		return null;
	}

	public static String getUrl(String columnValue) {
		// A bare URL produces an empty split table. It is filled with the value itself and with
		// the target new before parseUrlField rebuilds the stored form. An invalid value or a
		// parse failure gives null.
		if (isUrl(columnValue)) {
			try {
				Hashtable zcURLHash = AppCreatorUtil
						.parseUrlString(columnValue);
				Hashtable splitHash = (Hashtable) zcURLHash.get("splitHash");
				
				// If Hashtable is empty, url-linkname and new tab value are not
				// provided.
				if (splitHash.size() == 0) {
					// Splithash adts if url starts directly with 'www' or
					// 'http'.
					splitHash.put("zctarg-", "new");
					splitHash.put("zcurl-", columnValue);
				}

				return AppCreatorUtil.parseUrlField(splitHash, "");
			} catch (Exception excp) {
				logger.log(Level.SEVERE, "Exception", excp);
			}
		}

		return null;
	}

	public static String getImage(String columnValue) {
		// A bare image path is filled in as the source before parseImageField builds the stored
		// form. An invalid value or a parse failure gives null.
		if (isImage(columnValue)) {
			try {
				Hashtable zcURLHash = AppCreatorUtil.parseImgString(columnValue);
				Hashtable splitHash = (Hashtable) zcURLHash.get("splitHash");

				if (splitHash.size() == 0) {
					splitHash.put("zcsource-", columnValue);
				}

				return AppCreatorUtil.parseImageField(splitHash, "");
			} catch (Exception excp) {
				logger.log(Level.SEVERE, "Exception", excp);
			}
		}

		return null;
	}

	public static Time getTime(String value) {
		// A parse failure is logged at FINE level and gives null.
		Time time = null;
		try {
			time = getCDATime(value).getSQLTime();
		} catch (Exception e) {
			logger.log(Level.FINE, e.getMessage(), e);
		}

		return time;
	}

	public static boolean isTime(String value[]) {
		// An empty or all-blank array returns true, unlike the other array tests. Otherwise every
		// non-blank value must parse as a time.
		boolean isTime = Boolean.TRUE;
		for (int i = 0; i < value.length; i++) {
			if (!isBlank(value[i]) && !isTime(value[i])) {
				isTime = Boolean.FALSE;
				break;
			}
		}
		return isTime;
	}

	public static boolean isTime(String value) {
		// A value counts as a time when Time.from does not throw.
		boolean isTime = Boolean.TRUE;
		try {
			getCDATime(value);
		} catch (Exception e) {
			isTime = Boolean.FALSE;
			logger.log(Level.FINE, e.getMessage(), e);
		}

		return isTime;
	}

	private static com.zoho.creator.cda.dbtype.Time getCDATime(String value) {
		return com.zoho.creator.cda.dbtype.Time.from(value);
	}

	public static com.zoho.creator.cda.dbtype.Time getCDATime(java.sql.Time time) {
		return com.zoho.creator.cda.dbtype.Time.from(time);
	}

	public static Timestamp getDateTime(String columnValue,
			Map columnProperties, boolean skipTimeZone) {
		// Always parses in datetime mode, so the time part is required and the time zone
		// conversion rules apply.
		return getDateTime(columnValue, columnProperties, Boolean.TRUE, skipTimeZone);
	}

	private static Timestamp getDateTime(String columnValue,
			Map columnProperties, boolean isDateTime, boolean skipTimeZone) {
		Timestamp dateStamp = null;
		
		// When FORMATE_LIST is present, getTimestamp does all the work and DATE_PATTERN is
		// ignored.
		String dateType[] = (String[])(String[]) columnProperties.get("FORMATE_LIST");
		
		if(dateType != null) {
			dateStamp = getTimestamp(columnValue, columnProperties, isDateTime, skipTimeZone);
			return dateStamp;
		}
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		
		simpleDateFormat.setLenient(false);

		String datePattern = (String) columnProperties.get("DATE_PATTERN");

		// When no fixed pattern exists yet, isDate runs on this single value, which can set
		// DATE_PATTERN in the shared map for later values.
		if (datePattern == null) {
			isDate(new String[] { columnValue }, columnProperties, isDateTime);
			datePattern = (String) columnProperties.get("DATE_PATTERN");
		}

		if (datePattern != null) {
			if (isDateTime) {
				datePattern += " HH:mm:ss"; // No I18N
			}

			simpleDateFormat.applyPattern(datePattern);

			Date parsedDate = simpleDateFormat.parse(columnValue,
					new ParsePosition(0));

			if (parsedDate != null) {
				dateStamp = new Timestamp(parsedDate.getTime());
			}
		}

		// Datetime values are converted from the TIME_ZONE property to the default zone unless
		// skipTimeZone is set. TIME_ZONE must be present in that case.
		if (isDateTime && skipTimeZone == false) {
			String appTimeZone 	  = (String) columnProperties.get("TIME_ZONE");
			String toTimeZone  	  = DataModelConstants.DEFAULTTIMEZONE;

			if (appTimeZone.equals(toTimeZone) == false) {
				dateStamp = DateTimeUtil.convertTimeZone(dateStamp, appTimeZone, toTimeZone);
			}
		}


		return (dateStamp);
	}

	public static Date getDate(String columnValue, Map columnProperties, boolean skipTimeZone) {
		// Runs the same path in date mode, with no time suffix and no zone conversion, and wraps
		// the result as a java.sql.Date; an unparsable value gives null.
		Timestamp timestamp = getDateTime(columnValue, columnProperties, Boolean.FALSE, skipTimeZone);

		return ((timestamp != null) ? new java.sql.Date(timestamp.getTime())
				: null);
	}

	public static Timestamp convertTimeZone(Timestamp timestamp, String from,
			String to) {
		Timestamp convertedTimestamp = null;

		// When both zones are equal, the input timestamp is returned unchanged.
		if (from.equals(to)) {
			convertedTimestamp = timestamp;
		} else {
			convertedTimestamp = DateTimeUtil.convertTimeZone(timestamp, from,
					to);
		}

		return convertedTimestamp;
	}

	public static Timestamp getTimestamp(String columnValue,	Map columnProperties, boolean isDateTime, boolean skipTimeZone) {
		Timestamp dateStamp = null;
		
		String dateFormatList[] = (String[]) (String[]) columnProperties.get("FORMATE_LIST");
		
		// Separators are turned into spaces so that the listed patterns can use spaces throughout.
		// FORMATE_LIST must be present, and the first pattern that parses wins.
		columnValue = columnValue.replaceAll("/", " ").replaceAll(",", " ").replaceAll("-", " ").replaceAll("\\.", " ");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		
		simpleDateFormat.setLenient(false);
		List<String> tformatList = new ArrayList();
		if(isDateTime)
		{
			tformatList.add("hh");
			tformatList.add("hh:mm");
			tformatList.add("hh:mm:ss");
		}
		for(int i=0;i<dateFormatList.length;i++) {
			String datePatternStr = dateFormatList[i];
			
				if (isDateTime) {
					// When AM or PM appears after the first character, the number of colons
					// chooses the hour pattern. "5 3 2020 10:30 PM" splits into 2 parts at the
					// colon, giving index 1 and the suffix "hh:mm aa". The time part may hold at
					// most two colons.
					if (columnValue.indexOf("AM")>0 ||columnValue.indexOf("am")>0 || columnValue.indexOf("PM")>0 || columnValue.indexOf("pm")>0)
					{
						int indx = (columnValue.split(":").length)-1;
						datePatternStr += " "+tformatList.get(indx)+" aa"; //No i18N
					}
					else
					{
						datePatternStr += " HH:mm:ss";
					}
					
				}

				simpleDateFormat.applyPattern(datePatternStr);

				Date parsedDate = simpleDateFormat.parse(columnValue, new ParsePosition(0));
				// If a datetime value has no time, it is tried again with 00:00:00 added, so it
				// falls on midnight.
				if(parsedDate == null && isDateTime)//If its a datetime column but the format does not have time, take the time as 00:00:00
				{
					String timeAttached = columnValue+" 00:00:00";//NO I18N
					parsedDate = simpleDateFormat.parse(timeAttached, new ParsePosition(0));
				}

				if (parsedDate != null) {
					dateStamp = new Timestamp(parsedDate.getTime());						
					break;
				}
			
		}


		// The zone conversion runs only for a parsed datetime when skipTimeZone is false, and it
		// then needs TIME_ZONE.
		if (skipTimeZone == false && isDateTime && dateStamp != null) {
			String appTimeZone 	  = (String) columnProperties.get("TIME_ZONE");
			String toTimeZone  	  = DataModelConstants.DEFAULTTIMEZONE;

			if (appTimeZone.equals(toTimeZone) == false) {
				dateStamp = DateTimeUtil.convertTimeZone(dateStamp, appTimeZone, toTimeZone);
			}
		}


		return (dateStamp);
	}

	public static String formatNumber(Object numberObj, int decimalLength, Locale userLocale) {
		String formattedNumber = null;

		// A Double is formatted only when decimalLength > 0, with at most that many fraction
		// digits, and a Long uses the integer format. Any other input gives null. With Locale.US,
		// 1234.5 and 2 gives "1,234.5".
		if (decimalLength > 0 && numberObj instanceof Double) {
			NumberFormat numberFormat = DecimalFormat
					.getInstance(userLocale);
			numberFormat.setMaximumFractionDigits(decimalLength);
			formattedNumber = numberFormat.format(((Double) numberObj).doubleValue());
		} else if (numberObj instanceof Long) {
			formattedNumber = NumberFormat.getIntegerInstance(userLocale).format(((Long) numberObj).longValue());
		}

		return formattedNumber;
	}

	public static String formatPercent(Object numberObj, int decimalLength, Locale userLocale) {
		String formattedNumber = null;

		// The percent format multiplies by 100, so 0.5 is rendered as 50%. A Double with a
		// decimalLength of 0 gives null.
		NumberFormat numberFormat = DecimalFormat
				.getPercentInstance(userLocale);

		if (decimalLength > 0 && numberObj instanceof Double) {
			numberFormat.setMaximumFractionDigits(decimalLength);
			formattedNumber =  numberFormat.format(((Double) numberObj)
					.doubleValue());
		} else if (numberObj instanceof Long) {
			formattedNumber = numberFormat.format(((Long) numberObj)
					.longValue());
		}

		return formattedNumber;
	}

	public static String formatCurrency(Object numberObj, int decimalLength, Locale userLocale) {
		String formattedNumber = null;

		// Uses the locale's currency symbol and grouping. A Long is always formatted, while a
		// Double needs a positive decimalLength, otherwise the result is null.
		NumberFormat numberFormat = DecimalFormat
				.getCurrencyInstance(userLocale);

		if (decimalLength > 0 && numberObj instanceof Double) {
			numberFormat.setMaximumFractionDigits(decimalLength);
			formattedNumber = numberFormat.format(((Double) numberObj).doubleValue());
		} else if (numberObj instanceof Long) {
			formattedNumber = numberFormat.format(((Long) numberObj).longValue());
		}

		return formattedNumber;
	}

	/**
	 * A CRLF pair becomes a single "<br>". Spaces are turned into "&nbsp;" only when the value
	 * contains a line break.
	 */
	public static String formatMultiLine(String multiLineValue) {
		// Displaying multiline value in the imported list.
		Pattern multiLinePattern = Pattern.compile("(\r\n|\r|\n|\n\r)");

		Matcher multiLineMatcher = multiLinePattern.matcher(multiLineValue
				.toString());

		// Replacement happens only when at least one line break is found. The alternation tries a
		// CR followed by LF before the other forms, so an LF followed by a CR produces two <br>
		// tags.
		if (multiLineMatcher.find()) {
			multiLineValue = multiLineMatcher.replaceAll("<br>");
			multiLineValue = multiLineValue.replaceAll(" ", "&nbsp;");
		}

		return multiLineValue;
	}

	public static String formatDate(Object fieldValue, String datePattern, boolean isDateTime) {
		String dateVal = null;

		// A datetime value must be a Timestamp, and any other value must be a java.util.Date. The
		// cast fails for any other type.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

		simpleDateFormat.setLenient(false);
		simpleDateFormat.applyPattern(datePattern);

		if (isDateTime) {
			dateVal = simpleDateFormat.format(new Date(((Timestamp) fieldValue)
					.getTime()));
		} else {
			dateVal = simpleDateFormat.format(((java.util.Date) fieldValue));
		}

		return dateVal;
	}

	public static boolean deleteUploadedFiles(Long id) {

		try {
			// Deletes the files in the importfiles folder under the custom directory that the
			// filter built from the id selects, and ignores the result of each delete. The method
			// always returns true, and any exception, including one caused by a missing folder, is
			// logged.
			File fpath = new File(PropertiesUtil.DeprecatedProperties
					.getCustomDirPath()
					+ File.separator + "importfiles" + File.separator);
			FileFilter fileFilter = new FileFilterExt(id.toString());
			File[] deletedList = fpath.listFiles(fileFilter);
			for (File fileval : deletedList) {
				fileval.delete();
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception", ex);
		}
		return true;
	}
}
