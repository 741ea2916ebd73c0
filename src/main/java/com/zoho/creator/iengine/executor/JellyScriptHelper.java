/*
 * Encodes text as four-digit lowercase hex code units, with null passing through, and parses JSON
 * text into an org.json object.
 */
package com.zoho.creator.iengine.executor;

import org.json.JSONObject;

public class JellyScriptHelper {
    
    public String convertStringToUnicode(String content) {
        if(content != null) {
            String encodedContent = "";
            for(int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                // OR-ing in 0x10000 forces five hex digits, so dropping the first keeps four: 'A'
                // (0x41) gives 10041, then 0041.
                String unicode = Integer.toHexString(c | 0x10000).substring(1);
                while(unicode.length() < 4) {
                    unicode = "0" + unicode;
                }
                encodedContent += unicode;
            }
            return encodedContent;
        }
        return null;
    }
    
    public JSONObject convertToJSON(String data) {
        return new JSONObject(data);
    }
}
