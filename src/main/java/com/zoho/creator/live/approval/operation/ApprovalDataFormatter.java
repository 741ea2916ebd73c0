/*
 * Turns one field of an approval record into display text, partly HTML, for the approval summary.
 * getValue reads the record's display value and picks a formatter by the field's component type
 * number, or joins the visible sub-fields of a composite field. The other public format helpers
 * can also be called on their own. getLocale gives the locale used for currency, and escape
 * protects values placed inside single-quoted HTML attributes.
 */
package com.zoho.creator.live.approval.operation;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class ApprovalDataFormatter {
	private static Variables variables;
	private static HttpServletRequest request;

	/**
	 * A collection gives one entry per element, each followed by a comma, and the whole ends with
	 * "<br>": elements "a" and "b" of type 3 give "a,b,<br>". A null element or null single value
	 * adds no text, so an entry can be just a comma. For a composite field, the whole joined
	 * composite is appended once per element, because formatComposite reads the record and not the
	 * element. Type 6 currency formatting applies only to single values; inside a collection such
	 * values go to formatDefault.
	 */
	public static String getValue(Record record, ZCFormField field) throws Exception {
		int formCompType = field.getComponentType().getIntValue();
		StringBuilder sb = new StringBuilder();
		Object value = record.getDisplayValue(field.getFormComponentId());
		if (value instanceof Collection) {
			for (Object fieldVal : (Collection<?>)value) {
				if (field.isCompositeField()) {
					sb.append(formatComposite(field, record));
				}else {
					if(fieldVal == null) {
						fieldVal = "";
					}else if (formCompType == 3) {
						sb.append(fieldVal);
					}else if(formCompType == 12 || formCompType == 13) {
						sb.append(formatSelect(fieldVal));
					}else if(formCompType == 30) {
						sb.append(formatSystemLookup(fieldVal));
					}else {
						sb.append(formatDefault(fieldVal));
					}
				}
				sb.append(",");
			}
			sb.append("<br>");
		}else {
			if (field.isCompositeField()) {
				sb.append(formatComposite(field, record));
			}else {
				if(value == null) {
					value = "";
				}else if (formCompType == 3) {
					sb.append(value);
				}else if(formCompType == 12 || formCompType == 13) {
					sb.append(formatSelect(value));
				}else if(formCompType == 30) {
					sb.append(formatSystemLookup(value));
				}else if(formCompType == 6) {
					sb.append(formatCurrencyField(value, field));
				}else {
					sb.append(formatDefault(value));
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Falls back to the JVM default locale when there is no current request.
	 */
	public static Locale getLocale() {
		Variables variables = (Variables) AuthUtil.variables.get();
		HttpServletRequest request = variables != null ? variables.getRequest() : null;
		return request != null ? request.getLocale() : Locale.getDefault();
	}
	private static String escape(Object value) {
		// escapeHtml from commons-lang leaves single quotes as they are, so they are replaced by
		// hand. The markup built here puts values inside single-quoted attributes, where a raw
		// quote would end the attribute.
		return StringEscapeUtils.escapeHtml(String.valueOf(value)).replace("'", "&#39;");
	}
	public static Object formatEmail(Object value) throws Exception {
		// The same escaped value is both the mailto target and the link text.
		return "<a class='view-alink' href='mailto:"+escape(value)+"'>"+escape(value)+"</a>";
	}
	
	public static Object formatNumber(ZCFormField field, Object value) throws Exception {
		// Only fields with a currency entity are reformatted, using the number field entity's
		// format. Any other value, null included, comes back unchanged.
		if (value != null && field.getFormCurrencyEntity() != null) {
			int format = field.getFormNumberFieldEntity().getFormat();
			value = ZohoCreatorUtil.getFormattedCurrency(value.toString(), format);
		}
		return value;
	}
	
	public static Object formatPhoneNumber(Record record, ZCFormField field) throws Exception {
		Object value = record.getValue(field.getFormComponentId());
		String linkValue = "";
		String flagValue = "";
		String retValue = "";
		// The value of the form's first field (index 0) goes, escaped, into both the elname suffix
		// and the recLinkId attribute.
		String recordLinkID =  String.valueOf(record.getValue(field.getForm().getFormField(0).getFormComponentId()));
        // The double negation amounts to isBlank: null, empty or whitespace-only values give an
        // empty string.
        if (value == null || !StringUtils.isNotBlank("" + value)) {
            return retValue;
        }
        String actualValue = String.valueOf(value);
        boolean hasLink = linkValue.length() > 0;
        String linkClass = hasLink ? "tellink" : "";
        retValue += linkValue + "<span elname='zc-PhoneEl_" + escape(recordLinkID) + "' recLinkId='" + escape(recordLinkID) + "'> " + flagValue + "<span class='" + linkClass + "'> " + escape(actualValue) + "</span></span>";
        retValue = hasLink ?  retValue + "</a>" : retValue ;
        return retValue;
	}
	public static Object formatSelect(Object value) throws Exception {
		if(value instanceof Collection<?>) {
			StringBuilder sb = new StringBuilder();
			for(Object val : (Collection<?>)value) {
				// Every element, the last one included, is followed by "<br>".
				sb.append(val.toString());
				sb.append("<br>");
			}
			return sb.toString();
		}
		// getValue never passes null here; a null value would fail on toString.
		return value.toString();
	}
	public static Object formatComposite(ZCFormField field, Record record) throws Exception {
		String value = "";
		String seperator = " ";
		// Component type 34 joins its parts with ", "; every other composite type joins them with
		// a single space.
		if(field.getComponentType().getIntValue() == 34) {
			 seperator = ", ";
		}
		Collection<ZCFormField> compFields = field.getCompositeGroupFields().values();
		Object compFieldVal = "";
		for(Iterator<ZCFormField> compFieldItr = compFields.iterator();compFieldItr.hasNext();) {
			ZCFormField compField = compFieldItr.next();
			// Only sub-fields with visibility type 1 are joined, the same ones
			// SummaryApprovalOperation selects in its query. Null values are skipped, and the
			// separator is added only once there is text. With type 34 and values "12 Main St",
			// null, "Springfield", the result is "12 Main St, Springfield".
			if(compField.getVisiblityType() == 1) {								
				compFieldVal = record.getDisplayValue(compField.getFormComponentId());
				if(compFieldVal != null) {
					if(!"".equals(value)) {
						value+=seperator;
					}
					value+=compFieldVal;
				}
			}
		}
		return value;
	}
	public static Object formatDefault(Object value) throws Exception {
		if(value == null) {
			value = "";
		}
		return value;
	}
	public static Object formatSystemLookup(Object value) throws Exception {
		return value;
	}
	
	public static Object formatCurrencyField(Object value, ZCFormField field) throws Exception {
    	// The value must be a String, or the cast throws ClassCastException. Decimal places and
    	// symbol come from the field, and the locale comes from getLocale.
    	return AppCreatorUtil.currencyFormatByLocale(getLocale(), (String)value, field.getDecimalLength(), field.getFormCurrencySymbol());
	}

}
