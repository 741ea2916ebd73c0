package com.zoho.creator.designstudio.util;

import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.face.runtime.FaceValue;

import java.util.Locale;

/**
 * 
 * i18N is the class, to fetch zgt property value based on lang,Locale
 * like TranslationUtil.getValue()
 * 
 */
public class I18N
{
	private final String language;
	private final Locale locale;

	/**
	 * This is package-private, so code outside the package goes through getInstance, which always
	 * builds a new instance.
	 */
	I18N(String language,Locale locale)
	{
		this.language = language;
		this.locale = locale;
	}
	/**
	 * Getting a value of language,locale to this I18N instance
	 *
	 * @param language
	 * @param locale
	 *
	 * @return an instance of i18n
	 */
	public static I18N getInstance(String language,Locale locale)
	{
		return new I18N(language,locale);
	}
	/**
	 *  Fetching my i18n value using the key
	 *
	 * @param key
	 *
	 * @return the value of key from zgt property
	 */
	public String geti18NValue(String key)
	{
		// Keys are looked up under the "Miscellaneous." prefix, so "save" is looked up as
		// "Miscellaneous.save".
		return TranslationUtil.getValue("Miscellaneous."+key, key, language, locale);
	}
	/**
	 *  Fetching my i18n value using the key and content include placeholders
	 *
	 * @param key
	 * @param messageFormatParams
	 *
	 * @return  a string content of I18N Value
	 */
	public String geti18NValue(String key,String[] messageFormatParams)
	{
		String message = geti18NValue(key);
		// A failed lookup returns the bare key with no placeholder substitution.
		if (message == null)
		{
			return key;
		}
		// Placeholders are positional: "{0} of {1}" with {"3","5"} gives "3 of 5". A null entry
		// leaves its placeholder as is, and a null array throws.
		for (int i = 0; i < messageFormatParams.length; i++) 
		{
			if (messageFormatParams[i] != null) 
			{
				message = message.replace("{" + i + "}", messageFormatParams[i]);
			}
		}
		return message;
	}
	public FaceValue<String> get(FaceValue<String> key)
	{
		return new FaceValue<String>(geti18NValue(key.toString()));
	}
	public FaceValue<String> get(FaceValue<String> key,FaceValue<String[]> messageFormatParams)
	{
		return new FaceValue<String>(geti18NValue(key.toString(),messageFormatParams.toObject()));
	}
}
