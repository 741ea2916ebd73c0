/*
 * Fills renderer metadata for a time field. The time interval and duration range come from the
 * field's time entity, and the show-seconds flag comes from the field itself.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class TimeField extends LiveField
{

	TimeField(ZCFormField formfield, FormLiveContext context)
			throws Exception
	{
		super(formfield, context);
	}

	protected void fillMetaInfo() throws Exception
	{
		dataMap.put(RendererCons.TIMEINTERVAL, field.getFormTimeFieldEntity().getTimeInterval());
		dataMap.put(RendererCons.DURATIONRANGE, field.getFormTimeFieldEntity().getDurationRange());
		dataMap.put(RendererCons.SHOWSECONDS,field.isShowSecondsEnabled());
	}
}
