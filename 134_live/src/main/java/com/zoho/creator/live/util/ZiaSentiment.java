/*
 * Returns the sentiment polarity of a text input from Zia's sentiment analyser as a string, or ""
 * when usage is refused, the text is null or empty, or no result comes back.
 */
package com.zoho.creator.live.util;

import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.ml.consumer.vertical.SentimentAnalyser;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;

public class ZiaSentiment extends ZiaService
{
	private SentimentAnalyser sentiment = Zia.getSentimentAnalyser();
	private static Logger logger = Logger.getLogger(ZiaObjectDetector.class.getName());

	public ZiaSentiment(ZCFormField field) 
	{
		super(field);
	}

	@Override
	public Object getOutput(Map<String, Object> input) throws Exception
	{
		if(!validateZiaUsage()) 
		{
			return "";
		}
		
		// Only the first value is read, and it must be a String or the cast throws
		// ClassCastException.
		String inputText = (String) input.values().toArray()[0];
		if(inputText == null || inputText.equals("")) 
		{
			return "";
		}
		JSONArray result = sentiment.getSentiment(inputText);
		if(result != null && (result.getJSONObject(0) != null))
		{
			return result.getJSONObject(0).getString("Polarity");
		}
		logger.log(Level.INFO, "Zia Sentiment Output is null for ziafield {0}", field.getFormComponentId());
		return "";
	}
}
