/*
 * Translates a list of strings through a gadgets proxy service and returns the translations as one
 * JSONArray. The strings are joined into one comma-separated query, sent in chunks of about 4500
 * characters or less, and the translatedText array from each chunk is merged into the result. The
 * four-argument overload does all the work, and lastItemEnd picks the cut points between quoted
 * items. Requests go out one after another through the inherited setRequestParams and
 * connectAndExecute, and each reply is read from the inherited responseInfo.
 */
package com.zoho.creator.iengine.integrator.gadgets;

import com.zoho.creator.iengine.adapter.ZohoGadgetsProxy;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.service.GoogleTranslateAPI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleTranslateIntegrator extends ZohoGadgetsProxy<GoogleTranslateAPI>{
    
	private static final String SERVICE_NAME = "zservice", TARGET_NAME = "target";
	private static final String SOURCE = "source";
	private static final String MODE = "mode";
	private static final String QUERY = "query";
	private static final String SERVICE_VALUE = "zcreator";//No I18N
	private static final String TRANSLATE_VALUE = "zgtranslate";//No I18N
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String RETURN_TYPE = "application/json; charset=UTF-8";//No I18N
	private static final String TRANSLATED_TEXT = "translatedText";
	private static final String RESPONSE = "response";
	private static final String MESSAGE = "message";
	private static final String CODE = "CODE";
	private static final String SINGLE_QUOTE = "&#39;";
	private static final String DOUBLE_QUOTE = "&quot;";
	private static final String COMMA = ",";
	private static final String OPEN_SQUARE_BRACKET = "[";
	private static final String CLOSE_SQUARE_BRACKET = "]";
	
	private static final Logger LOGGER = Logger.getLogger(GoogleTranslateIntegrator.class.getName());
	/**
	 * Returns a new instance on every call.
	 */
	public static GoogleTranslateIntegrator getInstance() throws Exception
	{
		return new GoogleTranslateIntegrator();
	}
	
	public JSONArray getSplTranslatedArray(List<String> translationList, String source, String target) throws Exception
	{
		// Passing a null ticket makes every chunk request use the current client account's ticket.
		return getSplTranslatedArray(translationList, source, target, null);
	}
	
	public JSONArray getSplTranslatedArray(List<String> translationList, String source, String target, String ticket) throws Exception
	{
		// An empty list returns null rather than an empty array.
		if(translationList.size() == 0)
		{
			return null;
		}
		String queryString = StringUtils.join(translationList, COMMA);
		// For a 10000-character query, loopCount is 10000/4500+1 = 3 and splitindex is 10000/3-1 =
		// 3332, so the windows end at 3332 and 6664 and the third chunk takes the rest; a query
		// under 4500 characters goes out in one request.
		int loopCount = (queryString.length()/4500) + 1;
		int startindex = 0;
		String resultString = OPEN_SQUARE_BRACKET;
		int splitindex = queryString.length()/loopCount;
		splitindex -= 1;
		int endindex = splitindex;
		while(loopCount > 0)
		{
			String splitQuery1 = queryString.substring(startindex, endindex);
			String splitQuery2 = "";
			if(loopCount == 1)
			{
				splitQuery2 = queryString.substring(startindex, queryString.length());
			}
			else
			{
				// Each non-final chunk ends after the last item closing quote that is followed by a
				// comma inside the window. Items must therefore be double-quoted for chunks to break between items;
				// the +1 keeps the quote and drops the comma.
				splitQuery2 = queryString.substring(startindex, startindex+lastItemEnd(splitQuery1)+1);
			}
			splitQuery2 = OPEN_SQUARE_BRACKET+splitQuery2+CLOSE_SQUARE_BRACKET;
			HashMap<String,String> requestData = new HashMap<String, String>();
			requestData.put(MODE, TRANSLATE_VALUE);
			requestData.put(QUERY, splitQuery2);
			requestData.put(SERVICE_NAME, SERVICE_VALUE);
			requestData.put(TARGET_NAME, target);
			if(ticket == null)
			{
				requestData.put("ticket", IEClientFactory.getInstance().getClientAccountsInfo().getCurrentTicket());
			}
			else
			{
				requestData.put("ticket", ticket);
			}
			
			// An empty source is left out of the request.
			if(!"".equals(source))
			{
				requestData.put(SOURCE, source);
			}
			
			try
			{
				StringBuilder strBuilder = new StringBuilder();
				// The parameters are handed to the proxy before the call that sends them, and the
				// reply lands in the inherited responseInfo.
				setRequestParams(requestData);
				responseInfo = connectAndExecute(GoogleTranslateAPI.FETCH_SPL_TRANSLATED_ARRAY, GoogleTranslateAPI.FETCH_SPL_TRANSLATED_ARRAY.get());
				String responseStr = responseInfo.getData();
				// The reply is re-read line by line as UTF-8, each line ending with a newline,
				// before it is parsed as a JSON object.
				InputStream inputStream = new ByteArrayInputStream(responseStr.getBytes("UTF-8"));
				String line = "";
				try 
				{
					BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,"UTF-8"));
					while((line = reader.readLine())  != null)
					{
						strBuilder.append(line).append("\n");
					}
		        }
				catch (Exception e) 
				{
					LOGGER.log(Level.SEVERE, "Exception", e);
		        } 
				finally
				{
		        	HttpClientFactory.closeResource(inputStream);
		        }
				String jsonString = strBuilder.toString();
				JSONObject jsonobj = new JSONObject(jsonString);
				String responseString = jsonobj.getJSONArray(TRANSLATED_TEXT).toString();
				// The outer brackets of the returned array are stripped so its items can be
				// appended to the single array being built, and a comma is added between chunks.
				resultString = resultString.concat(responseString.substring(1, responseString.lastIndexOf(CLOSE_SQUARE_BRACKET)));
				// The HTML entity for an apostrophe is turned back into a plain quote across
				// everything gathered so far.
				resultString = resultString.replaceAll(SINGLE_QUOTE, "'");//No I18N
				if(loopCount != 1)
				{
					resultString = resultString.concat(COMMA);
				}
			}
			catch (Exception e)
			{
				// A failed chunk is logged and the result is empty, since later positions would no longer align.
				LOGGER.log(Level.SEVERE, "Exception in getting special translated Array for text :: "+splitQuery2, e);
				return new JSONArray();
			}
			// Advancing by lastItemEnd+2 passes the kept closing quote and the dropped comma, so
			// the next chunk starts at the next item's opening quote.
			startindex = (startindex + lastItemEnd(splitQuery1)+2);
			loopCount--;
			// The window end grows by a fixed step from the previous end, not from where the last
			// chunk was cut.
			endindex = endindex+splitindex;
		}
		try 
		{
			// If the merged text does not parse as a JSONArray, null is returned.
			resultString = resultString.concat(CLOSE_SQUARE_BRACKET);
			return new JSONArray(resultString);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	/**
	 * Scans a chunk while tracking whether it is inside a double-quoted string, skipping the
	 * character after a backslash inside one. It returns the index of the last closing quote that
	 * is directly followed by a comma, or -1 if there is none. For "a","b","c it returns 6, the
	 * quote after b, because the quote before c is never closed.
	 */
	private static int lastItemEnd(String chunk)
	{
		int last = -1;
		boolean inString = false;
		for(int i = 0; i < chunk.length(); i++)
		{
			char c = chunk.charAt(i);
			if(inString && c == '\\')
			{
				i++;
			}
			else if(c == '"')
			{
				inString = !inString;
				if(!inString && i+1 < chunk.length() && chunk.charAt(i+1) == ',')
				{
					last = i;
				}
			}
		}
		return last;
	}
}
