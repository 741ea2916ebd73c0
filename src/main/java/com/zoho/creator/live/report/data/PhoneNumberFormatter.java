/*
 * Formats phone-number values: the form path returns the plain string, while the report path
 * builds HTML with a country-flag icon and the nationally formatted number, which a display option
 * can wrap in a call link. The report field's display options can drop the flag or add the link.
 * Both spans carry a record link id taken from the form's first field, read from the record that
 * getRecord supplies.
 */
package com.zoho.creator.live.report.data;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.live.util.AddressUtil;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.List;

import org.apache.commons.lang.StringUtils;

class PhoneNumberFormatter<M> extends DefaultFormatter<M> {

	protected PhoneNumberFormatter(M meta) throws Exception {
		super(meta);
	}

	@Override
	protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
		return String.valueOf(value);
	}

	@Override
	protected Object formatValueByReport(ZCViewField field, Object value) throws Exception {
		String linkValue = "";
		String flagValue = "", retValue = "";
		String fmtOpts = field.getDisplayFormattingOption();
		ZCFormField formField = field.getFormField();
		Record record = getRecord();
		String recordLinkID = String.valueOf(record.getValue(formField.getForm().getFormField(0).getFormComponentId()));
		// Null or blank values return an empty string, so no markup is produced for them.
		if (value != null && StringUtils.isNotBlank(value + "")) {
			String actualValue = String.valueOf(value);
			flagValue = "<i style='display:inline-block;' class='iti-flag "
					+ AddressUtil.getCountryCode(actualValue).toLowerCase() + "'></i>";
			// Each recognised display option changes one piece: FORMAT_NUMBER removes the flag,
			// and CALLTO_NUMBER opens an anchor whose href is the RFC3966 form of the number.
			if (StringUtils.isNotBlank(fmtOpts)) {
				List<ViewConstants.FieldDisplayFormat> displayFormats = ViewConstants.FieldDisplayFormat.getFieldDisplayFormats(formField.getComponentType().getIntValue(),  fmtOpts);
				for (ViewConstants.FieldDisplayFormat displayFormat : displayFormats) {
					switch (displayFormat) {
					case FORMAT_NUMBER:
						flagValue = "";
						break;
					case CALLTO_NUMBER:
						linkValue = "<a elname='zc-PhoneEl_" + recordLinkID + "' recLinkId='" + recordLinkID + "'"
								+ " class='zc-callto' href='"
								+ AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.RFC3966)
								+ "'><i class='fa fa-phone'></i>";
						break;
					default:
						break;
					}
				}
			}
			// The anchor is closed only when it was opened, and in that case the inner span gets
			// the tellink class.
			boolean hasLink = linkValue.length() > 0;
			String linkClass = hasLink ? "tellink" : "";
			retValue = linkValue + "<span elname='zc-PhoneEl_" + recordLinkID + "' recLinkId='" + recordLinkID + "'>"
					+ " " + flagValue + "<span class='" + linkClass + "'>" + " "
					+ AddressUtil.formatPhoneNumber(actualValue, PhoneNumberUtil.PhoneNumberFormat.NATIONAL) + "</span></span>";
			retValue = hasLink ? retValue + "</a>" : retValue;
		}
		return retValue;
	}

}
