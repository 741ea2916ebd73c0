/*
 * Turns a stored numeric user id into display text: the account user's email id when the field's
 * lookup template is exactly "$2", otherwise the user name.
 */
package com.zoho.creator.live.report.data;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;

class SystemLookupFormatter<M> extends DefaultFormatter<M>{

	protected SystemLookupFormatter(M meta) throws Exception {
		super(meta);
	}

	@Override
	protected Object formatValueByForm(ZCFormField field, Object value) throws Exception {
		String lookupTemplate = field.getSysteLookupDisplayEntity() != null ? field.getSysteLookupDisplayEntity().getTemplate() : null;
		if(lookupTemplate != null && lookupTemplate.equals("$2")) {
			// The value is parsed through its string form, so a Long or a numeric String both
			// work, while null becomes "null" and makes Long.parseLong throw.
			value = ZCAccountUsers.getInstance().getEmailId(Long.parseLong( "" + value));
		} else {
			value = ZCAccountUsers.getInstance().getUserName(Long.parseLong( "" + value));
		}
		return value;
	}

}
