/*
 * Puts the media field's configured duration into dataMap for rendering; the Integer is stored as
 * it is, null included.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class AudioField extends LiveField {

	AudioField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception {
		
		Integer duration = field.getFormMediaFieldEntity().getDuration();
		dataMap.put(RendererCons.MEDIADURATION, duration);
		
	}

}
