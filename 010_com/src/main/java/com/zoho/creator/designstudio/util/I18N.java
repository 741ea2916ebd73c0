/*
 * Holds a language and locale pair to look up translated strings through TranslationUtil under the
 * "Miscellaneous." prefix, fill numbered placeholders and wrap the results as FaceValue strings.
 */
package com.zoho.creator.designstudio.util;

import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.face.runtime.FaceValue;

import java.util.Locale;

public class I18N {

    private final String language;
    private final Locale locale;
    
    ////////////////Constructor
    
    I18N(String language,Locale locale)
    {
        this.language=language;
        this.locale=locale;
    }

    public static I18N getInstance(String language,Locale locale)
    {
        return new I18N(language,locale);
    }
    
    ////////////////Methods

    public String geti18NValue(String key)
    {
	    return TranslationUtil.getValue("Miscellaneous." + key, key, language, locale);
    }
    
    public String geti18NValue(String key,String[] messageFormatParams)
    {
        String message = geti18NValue(key);
        // Each non-null params[i] replaces every "{i}" in the translated text, so "{0} of {1}"
        // with ["3","5"] gives "3 of 5"; null entries leave their placeholder.
        for (int i = 0; i < messageFormatParams.length; i++) {
            if(messageFormatParams[i] != null){
                message = message.replace("{" + i + "}", messageFormatParams[i]);
            }
        }
        return message;
    }
    
    public FaceValue<String> get(FaceValue<String> key){
        return new FaceValue<>(geti18NValue(key.toString()));
    }
    
    public FaceValue<String> get(FaceValue<String> key,FaceValue<String[]> params){
        return new FaceValue<>(geti18NValue(key.toString(),(String[]) params.toObject()));
    }
}
