/*
 * Turns the first value of the input map into a comma-separated string of keywords using Zia's
 * keyword extractor. It returns an empty string when the text is null or empty, or when the
 * extractor returns null.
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

public class ZiaKeyword extends ZiaService {

	private KeywordExtractor keyword = Zia.getKeywordExtractor();
	
	private static Logger logger = Logger.getLogger(ZiaKeyword.class.getName());
	
	public ZiaKeyword(ZCFormField field){
		super(field);
	}

	@Override
	public Object getOutput(Map<String, Object> input) throws Exception {
		// The value taken is the first in the map's iteration order. An empty map throws
		// ArrayIndexOutOfBoundsException, and a value that is not a String throws
		// ClassCastException.
		String inputText = (String) input.values().toArray()[0];
		
		if(inputText != null && !inputText.equals("")){
			StringBuilder output = new StringBuilder();
			String delimiter = ",";
			
			JSONObject result = keyword.extractKeyWords(inputText);
			
			if(result != null){
				// Each element of KEYWORDS must be an object with a "keyword" entry. For example,
				// [{keyword:"a"},{keyword:"b"}] becomes "a,b", with no trailing comma.
				JSONArray keywords = result.getJSONArray("KEYWORDS");
				int size = keywords.length();
				
				for(int i = 0; i < size; i++){
					JSONObject keyobj = keywords.getJSONObject(i);
					
					output.append(keyobj.getString("keyword"));
					
					if(i != size-1){
						output.append(delimiter);
					}
				}
				
				return output.toString();
			}else{
				logger.log(Level.INFO,"Zia KeywordExtractor Output is null for ziafield {0}",field.getFormComponentId());
				return "";
			}
		}else{
			return "";
		}
	}

}
