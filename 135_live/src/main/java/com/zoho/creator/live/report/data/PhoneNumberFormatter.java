/*
 * Renders phone numbers. Form values become plain strings, while report values become HTML with a
 * country-flag icon, the number in national format and, when the field's display options ask for
 * it, a call link. Display options are parsed from the report field's formatting string for the
 * form field's component type.
 */
package com.zoho.creator.live.report.data;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCViewField;

import java.util.List;

import org.apache.commons.lang.StringUtils;

class PhoneNumberFormatter<M> extends DefaultFormatter<M> {
	protected PhoneNumberFormatter(M meta) throws Exception {
		super(meta);
	}

	protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
		return String.valueOf(value);
	}
	
	protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
		String linkValue = "";
		String flagValue = "";
		String retValue = "";
		String fmtOpts = field.getDisplayFormattingOption();
		ZCFormField formField = field.getFormField();
		Record record = getRecord();
		// The record's value for the form's first field serves as the elname suffix and recLinkId
		// on both the link and the span.
		String recordLinkID = String.valueOf(record.getValue(formField.getForm().getFormField(0).getFormComponentId()));

		// Null or blank values skip all markup and return the empty string.
		if (value != null && StringUtils.isNotBlank(value +"")) {
			String actualValue = String.valueOf(value);
			flagValue = "<i style='display:inline-block;' class='iti-flag "+AddressUtil.getCountryCode(actualValue).toLowerCase()+"'></i>";
			if (StringUtils.isNotBlank(fmtOpts)) {
				List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(formField.getComponentType().getIntValue(), fmtOpts);
				// Options apply in list order: CALLTO_NUMBER opens an anchor whose href is the
				// number in RFC 3966 form, and FORMAT_NUMBER drops the flag.
				for (ViewConstants.FieldDisplayFormat displayFormat : displayFormats) {
					switch (displayFormat) {
						case CALLTO_NUMBER:
							linkValue = "<a elname='zc-PhoneEl_"+recordLinkID+"' recLinkId='"+recordLinkID+"' class='zc-callto' href='" + AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.RFC3966) + "'><i class='fa fa-phone'></i>";
							break;
						case FORMAT_NUMBER:
							flagValue = "";
							break;
						default:break;
					}
				}
			}
			// The same flag decides both the span class and the closing anchor, so an anchor
			// opened above is always closed.
			boolean hasLink = linkValue.length() > 0;
			String linkClass = hasLink ? "tellink":"";		
			retValue = linkValue + "<span elname='zc-PhoneEl_"+ recordLinkID +"' recLinkId='"+ recordLinkID +"'> "+flagValue+"<span class='"+linkClass+"'> "+ AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.NATIONAL) + "</span></span>";		
			retValue = hasLink ? retValue + "</a>" : retValue;
		}
		return retValue;
	}
}
