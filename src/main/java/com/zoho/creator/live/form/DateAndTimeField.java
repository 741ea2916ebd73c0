/*
 * Copies a date-time field's work week, working hours, time interval and show-seconds setting,
 * plus the context's date format, into dataMap for rendering.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.DataModelConstants;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class DateAndTimeField extends LiveField {

	DateAndTimeField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}

	protected void fillMetaInfo() throws Exception {
		dataMap.put(RendererCons.WORKWEEK, field.getFormDateFieldEntity().getWorkWeek());
		dataMap.put(RendererCons.WORKHOURSTART, field.getFormDateFieldEntity().getWhstart());
		dataMap.put(RendererCons.WORKHOUREND, field.getFormDateFieldEntity().getWhend());
		dataMap.put(RendererCons.dateFormat, context.getDateFormat());
		dataMap.put(RendererCons.TIMEINTERVAL, field.getFormDateFieldEntity().getTimeInterval());
		dataMap.put(RendererCons.SHOWSECONDS, field.isShowSecondsEnabled());
		String language = TranslationUtil.getAppLangCode();
		// LANGUAGE is set only when the app language is non-null, is not "en" and the context date
		// format is in DATEPICKER_SUPORTED_FORMATS. For example, "fr" with a supported format sets
		// "fr", while "en" or an unsupported format leaves it unset.
		if (language != null && !language.equals("en") && DataModelConstants.DATEPICKER_SUPORTED_FORMATS.contains(context.getDateFormat())) {
			dataMap.put(RendererCons.LANGUAGE, language);
		}
	}
}
