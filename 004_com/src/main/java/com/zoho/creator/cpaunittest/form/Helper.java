/*
 * Maps a field label on a form to that field's component id.
 */
package com.zoho.creator.cpaunittest.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class Helper {
	public static Long getFieldId(ZCForm form, String labelName) throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = form.getFormField(labelName);
		
		// A null from getFormField becomes a NullPointerException naming the label and the form
		// link name.
		if(formField != null) {
			return formField.getFormComponentId();
		}
		else {
			throw new NullPointerException("Hey, can't find any formfield with given lableName:"+labelName+" formLinkName: "+form.getLinkName());
		}
	}
}
