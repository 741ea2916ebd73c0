/*
 * Supplies a time field's renderer metadata: the interval and duration range from its time entity,
 * plus whether seconds are shown.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class TimeField extends LiveField {
	
	TimeField(ZCFormField formfield, FormLiveContext context) throws Exception{
		super(formfield,context);
	}
	
	protected void fillMetaInfo()throws Exception
	{
		dataMap.put(RendererCons.TIMEINTERVAL,field.getFormTimeFieldEntity().getTimeInterval());
		dataMap.put(RendererCons.DURATIONRANGE,field.getFormTimeFieldEntity().getDurationRange());
		dataMap.put(RendererCons.SHOWSECONDS,field.isShowSecondsEnabled());
	}
}
