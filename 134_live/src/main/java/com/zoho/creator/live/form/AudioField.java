/*
 * Fills an audio field's render metadata by copying the media duration from the field's media
 * entity into the shared data map under the media-duration key.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class AudioField extends LiveField {
		
	AudioField(ZCFormField formfield, FormLiveContext context) throws Exception
	{
		super(formfield, context);
		
	}

	@Override
	protected void fillMetaInfo() throws Exception {
		Integer duration = this.field.getFormMediaFieldEntity().getDuration();
		this.dataMap.put(RendererCons.MEDIADURATION, duration);
	}

}
