/*
 * Turns a form field's stored value into display text. The field's integer component type picks
 * the conversion, and for type 15 the field's column data type picks it instead. Most branches
 * either format dates, times and numbers with formatters inherited from SimpleDataFormatter, or
 * pass the text through an escaping or XSS-filtering helper. Any type not matched falls through to
 * tag encoding.
 */
package com.zoho.creator.security;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.clib.Pair;
import com.zoho.creator.cpa.util.CPAConstants;
import com.zoho.creator.cpaimpl.formatter.SimpleDataFormatter;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SecurityDataFormatter extends SimpleDataFormatter{
	
	private final static Logger LOGGER = Logger.getLogger(SecurityDataFormatter.class.getName());
	/**
	 * Read once, when the instance is built, from the thread-bound AuthUtil variables. It is null
	 * when no variables are bound, and getScriptFieldValueString then returns unmatched column
	 * types as plain text.
	 */
	private HttpServletRequest request =  (AuthUtil.variables.get() != null) ? AuthUtil.variables.get().getRequest() : null;
	
	public SecurityDataFormatter(String dateFormat, String timeZone, boolean is24hrTimeFormat, int secLevel) {
		// The zone ID string is resolved by TimeZone.getTimeZone, which gives GMT for an ID it
		// does not recognise.
		super(dateFormat,TimeZone.getTimeZone(timeZone),is24hrTimeFormat);
	}
	
	@Override
	protected String formattedValue(Object value, ZCFormField formField) throws Exception {
		// Output is escaped or filtered according to the field's component type code
		int componentType = formField.getComponentType().getIntValue();
		if (componentType == 38) {
			return value.toString();
		}
		else if (componentType == 15) {
			return getScriptFieldValueString(value, formField);
		}
		else if (formField.getFormNumberFieldEntity() != null) {
			if (formField.isEncrypted()) {
				// Only encrypted number fields turn a null value into an empty string. Unencrypted
				// ones pass the value to getFormatedNumberString as it is.
				if(value != null ) {
					return getFormatedNumberString(value, formField);
				}
				else {
					return "";
				}
			}
			else {
				return getFormatedNumberString(value, formField);
			}
		}
		else if (componentType == 10) {
			// Encrypted date values return here, before the logging below, so their text is not
			// written to the log.
			if (value != null && formField.isEncrypted()) {
				return dateFormatter.format(value);
			}
			SimpleDateFormat sdf = (SimpleDateFormat)dateFormatter;
			Logger.getLogger(SimpleDataFormatter.class.getName()).log(Level.INFO, "## Date value before the formatting *"+ value + "%%% required format is $$" + sdf.toLocalizedPattern() + "@@");
			String dateFormattedValue =dateFormatter.format(value);
			Logger.getLogger(SimpleDataFormatter.class.getName()).log(Level.INFO, "## Date value after the formatting *"+ dateFormattedValue + "%%% required format is $$" + sdf.toLocalizedPattern() + "@@");
			return dateFormattedValue;
		}
		else if (componentType == 11) {
			// The key pairs the 24-hour flag with the field's show-seconds flag. For example, a
			// 24-hour formatter showing seconds looks up the cached formatter under (true, true).
			Pair<Boolean, Boolean> booleanPair = new Pair(is24hrFormat, formField.isShowSecondsEnabled());
			Time time = Time.from(value.toString());
			return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		else if (componentType == 22) {
			// The show-seconds setting picks between the two inherited date-time formatters.
			if (formField.isShowSecondsEnabled()) {
				return dateTimeFormatterWithSeconds.format(value);
			} else {
				return dateTimeFormatterWithoutSeconds.format(value);
			}
		}
		else if (componentType == 24) {
			return AppScriptUtil.filterXssContent(value.toString());
		}
		else if (componentType == 3 || componentType == 4 || componentType == 37) {
			return AppCreatorUtil.encodeTags(value.toString());
		}
		else if (componentType == 137 || componentType == 138 || componentType == 18 || componentType == 36){
			return AppScriptUtil.filterXssContent(value.toString());
		}
		else if (componentType == 20) {
			return ReportsUtil.encodeImgString(value.toString());
		}
		else if (componentType == 21) {
			return ViewUtil.encodeUrlField(value.toString());
		}
		return AppCreatorUtil.encodeTags(value.toString());
	}
	
	@Override
	protected String getScriptFieldValueString(Object value, ZCFormField formField) throws Exception {
		String columnType = formField.getColumnDataType();
		// Script fields are formatted by the data type of their computed column, not by their
		// component type.
		if (columnType.equals("DATETIME")) {
			return dateTimeFormatterWithSeconds.format(value);
		}
		else if (columnType.equals("DATE")) {
			return dateFormatter.format((Date)value);
		}
		else if (columnType.equals("TIME")) {
			// Script TIME values always show seconds, whereas time fields follow
			// isShowSecondsEnabled.
			Pair<Boolean, Boolean> booleanPair = new Pair(is24hrFormat, true);
			Time time = Time.from(value.toString());
			return time.format(CPAConstants.SIMPLE_TIME_FORMATTER.get(booleanPair));
		}
		else if (columnType.equals("DOUBLE")) {
			// Going through BigDecimal.toPlainString avoids exponent notation; for example, a
			// value whose text is 1.5E7 is returned as 15000000.
			BigDecimal bigDecValue = new BigDecimal(value.toString());
			return bigDecValue.toPlainString();
		}
		else if (columnType.equals("CHAR")) {
			// CHAR formulas shown as html keep their markup after XSS filtering, while other CHAR
			// formulas have their tags encoded.
			if(formField.getFormulaCharDisplayType().equals("html")) {
				return AppScriptUtil.filterXssContent(value.toString());
			}
			return AppCreatorUtil.encodeTags(value.toString());
		}
		return (request != null)? AppCreatorUtil.detectAndFilterXSS(request,value.toString()):value.toString();
	}
	
}
