/*
 * Scores the sentiment of one text input with the Zia sentiment analyser and returns the
 * "Polarity" value of the first result.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.vertical.SentimentAnalyser;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZiaSentiment extends ZiaService {
	private SentimentAnalyser sentiment;
	private static Logger logger = Logger.getLogger(ZiaObjectDetector.class.getName());
	
	public ZiaSentiment(ZCFormField field) {
		super(field);
		sentiment = Zia.getSentimentAnalyser();
	}

	@Override
	public Object getOutput(Map<String, Object>  input) throws Exception {
		// The first input value is cast to String, so a value of another type fails here; null or
		// empty text returns an empty string without calling the analyser.
		String inputText = (String) input.values().toArray()[0];
		if (inputText != null && !(inputText.equals(""))) {
			JSONArray results = sentiment.getSentiment(inputText);
			JSONObject result = results.getJSONObject(0);
			if(result == null) {
				logger.log(Level.INFO, "Zia Sentiment Output is null for ziafield {0}", field.getFormComponentId());
				return "";
			}
			String polarity = result.getString("Polarity");
			return polarity;
		}
		return "";
		
	}
	

}
