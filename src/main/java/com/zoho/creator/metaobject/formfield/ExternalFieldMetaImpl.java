/*
 * Wraps one Form_External_Field and exposes it together with its first Form_External_Link_Field
 * child.
 */
package com.zoho.creator.metaobject.formfield;

import com.zoho.creator.entitymodel.appcreator.Form_External_Field;
import com.zoho.creator.entitymodel.appcreator.Form_External_Link_Field;

import java.util.Iterator;

public class ExternalFieldMetaImpl implements ExternalFieldMeta { 

	private Form_External_Field formExternalField;
	
	ExternalFieldMetaImpl(Form_External_Field formExternalField){
		this.formExternalField = formExternalField;
	}
	static ExternalFieldMetaImpl getInstance(Form_External_Field formExternalField){
		return new ExternalFieldMetaImpl(formExternalField);
	}
	
	@Override
	public Form_External_Field getFormExternalFieldEntity() {
		return formExternalField;
	}

	@Override
	public Form_External_Link_Field getFormExternalLinkFieldEntity() {
		// Keys the child lookup on LINK_FORM_COMPONENT_ID rather than FORM_COMPONENT_ID, queries
		// again on every call, and returns the first child found or null.
		Iterator<Form_External_Link_Field> itr = formExternalField.getChildEntities("Form_External_Link_Field", new String[]{"LINK_FORM_COMPONENT_ID"});
		if(itr.hasNext())
			return itr.next();
		return null;
	}

}
