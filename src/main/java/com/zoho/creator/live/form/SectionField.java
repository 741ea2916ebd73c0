/*
 * Fills renderer metadata for a section field with only its enabled flag.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class SectionField extends LiveField{

	SectionField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield, context);
	}
	
	@Override
	protected void fillMetaInfo() throws Exception{
		// A field without a section entity is treated as enabled, so the default is true rather
		// than false.
		dataMap.put(RendererCons.SECTIONISENABLED, (field.getFormSectionFieldEntity() != null ? field.getFormSectionFieldEntity().getIsEnabled() : true) );
	}
}
