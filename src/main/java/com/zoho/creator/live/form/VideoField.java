/*
 * Supplies a video field's renderer metadata, adding only the media duration from its media
 * entity.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class VideoField extends LiveField {

	VideoField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception{
		Integer duration = field.getFormMediaFieldEntity().getDuration();
		dataMap.put(RendererCons.MEDIADURATION,duration);
	}
}
