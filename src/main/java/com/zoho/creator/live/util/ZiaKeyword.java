/*
 * Turns the text in a field's input into a comma-separated keyword string using the Zia keyword
 * extractor, returning an empty string when usage validation fails, the text is empty, or the
 * extractor gives no KEYWORDS.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.vertical.KeywordExtractor;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaKeyword extends ZiaService{
    private KeywordExtractor keyword=Zia.getKeywordExtractor();
    private static Logger logger = Logger.getLogger(ZiaKeyword.class.getName());
    
    public ZiaKeyword(ZCFormField field) {
        super(field);
    }

    @Override
    public Object getOutput(Map<String, Object> input) throws Exception {
        if (!validateZiaUsage()) {
            return "";
        }
        // Only the first value of the map is read, cast to String; an empty map throws
        // ArrayIndexOutOfBoundsException and a non-String value throws ClassCastException.
        String inputText = (String)input.values().toArray()[0];
        if(inputText!=null && !inputText.equals("")){
            StringBuilder output = new StringBuilder();
            String delimiter=",";
            JSONObject result = keyword.extractKeyWords(inputText);
            if(result!=null && result.has("KEYWORDS")){                
                JSONArray keywords=result.getJSONArray("KEYWORDS");
                int size=keywords.length();
                for(int i=0;i<size;i++)
                {
                    JSONObject keyobj = keywords.getJSONObject(i);
                    output.append(keyobj.getString("keyword"));
                    // The delimiter is skipped after the last keyword, e.g. keywords tax and
                    // invoice give "tax,invoice"; an empty KEYWORDS array gives an empty string.
                    if(i!=size-1)
                    {
                        output.append(delimiter);
                    }
                }
                return output.toString();         
            }else {
                logger.log(Level.INFO, "Zia KeywordExtractor Output is null for ziafield {0}", field.getFormComponentId());
                return "";
            }
            
        }else {
            return "";
        }
    }

}
