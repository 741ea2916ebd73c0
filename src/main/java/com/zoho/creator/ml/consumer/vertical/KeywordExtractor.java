package com.zoho.creator.ml.consumer.vertical;

import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.vertical.query.KEQuery;
import com.zoho.creator.mlengine.vertical.result.KEResult;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class KeywordExtractor
{
	private static final Logger LOGGER = Logger.getLogger(KeywordExtractor.class.getName());
	private String inputText;
	private JSONObject result;
	
	KeywordExtractor()
	{
		
	}
	/**
	 * Extracts Keywords and Categories from textual data 
	 * @param input Text from which Keywords to be extracted
	 * @return Json object of Categories and Keywords extracted, null if no extraction has succeeded
	 */
	public JSONObject extractKeyWords(String input) 
	{
		// Null or empty input skips the service. The returned value is then null on a fresh
		// instance, or the previous call's result.
		if(StringUtils.isNotEmpty(input)) 
		{
			try
			{
				this.inputText = input;
				initKeywordExtraction();
			}
			catch(Exception e) 
			{
				LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [KEYWORD-EXTRACTOR-ALERT] : : : Exception while extracting Keywords ::: "+e.getMessage(),e);
				this.result = null;
			}
		}

		return this.result;
	}
	
	
	private void initKeywordExtraction() throws JSONException 
	{
		MLService<KEQuery, KEResult> mlService = MLServiceFactory.getKeyWordExtractor();
		KEQuery keQuery = mlService.getQueryInstance();
		keQuery.setQueryText(this.inputText);
		KEResult result = mlService.getResult(keQuery);
		// Replaced only after the service returns. If a put then throws, extractKeyWords discards
		// the partly filled object and returns null.
		this.result = new JSONObject();
		this.result.put("KEYWORDS", result.getKeywords());
		this.result.put("CATEGORIES", result.getCategories());
	}
}
