/*
 * Fills a video field's meta info by copying the media entity's duration into dataMap under the
 * media duration key.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class VideoField extends LiveField
	{
	VideoField(ZCFormField formfield, FormLiveContext context) throws Exception
		{
		super(formfield, context);		
		}

	protected void fillMetaInfo() throws Exception
		{
		Integer duration = field.getFormMediaFieldEntity().getDuration();
		dataMap.put(RendererCons.MEDIADURATION, duration);
		}
	}
