/*
 * Copies the phone field's default country and allowed countries from its phone field entity into
 * dataMap as its render metadata.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.metaobject.instance.ZCFormField;

class PhoneNumberField extends LiveField{

	PhoneNumberField (ZCFormField formfield, FormLiveContext context) throws Exception
	{
		super (formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception 
	{
			 dataMap.put(RendererCons.DEFAULTCOUNTRY, field.getFormPhoneFieldEntity().getDefaultCountry());
			 dataMap.put(RendererCons.ALLOWEDCOUNTRIES, field.getFormPhoneFieldEntity().getAllowedCountries());
	}
}
