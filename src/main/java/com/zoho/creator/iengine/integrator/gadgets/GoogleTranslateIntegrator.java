/*
 * Translates a list of quoted text entries. It joins them with commas, splits the result into
 * chunks of about equal size that end on an entry boundary, and sends each chunk as a JSON array
 * through the inherited gadgets proxy. The translatedText arrays of the replies are stitched into
 * one JSONArray. For each chunk, parameters go to setRequestParams before connectAndExecute fills
 * the inherited responseInfo. A failing chunk aborts the whole call, while an unparsable final
 * result yields null.
 */
package com.zoho.creator.iengine.integrator.gadgets;

import com.zoho.creator.iengine.adapter.ZohoGadgetsProxy;
import com.zoho.creator.iengine.factory.IEClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.resource.GoogleTranslateAPI;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GoogleTranslateIntegrator extends ZohoGadgetsProxy<GoogleTranslateAPI>
{

  private static final String SERVICE_NAME="zservice";
	private static final String TARGET_NAME="target";
	private static final String SOURCE = "source";
	private static final String MODE="mode";
	private static final String QUERY="query";
	private static final String SERVICE_VALUE="zcreator";
	private static final String TRANSLATE_VALUE="zgtranslate";
	private static final String CONTENT_TYPE="Content-Type";
	private static final String RETURN_TYPE="application/json; charset=UTF-8";
	private static final String TRANSLATED_TEXT="translatedText";
	private static final String RESPONSE = "response";
  private static final String MESSAGE = "message";
  private static final String CODE = "CODE";
  private static final String SINGLE_QUOTE = "&#39;";
  private static final String DOUBLE_QUOTE = "&quot;";
  private static final String COMMA = ",";
  private static final String OPEN_SQUARE_BRACKET = "[";
  private static final String CLOSE_SQUARE_BRACKET = "]";
  private static final Logger LOGGER = Logger.getLogger(GoogleTranslateIntegrator.class.getName());

	public static GoogleTranslateIntegrator getInstance() throws Exception {
		return new GoogleTranslateIntegrator();
	}
	public JSONArray getSplTranslatedArray(List<String> translationList, String source, String target)throws Exception {
		return getSplTranslatedArray(translationList, source, target, null);
	}
	public JSONArray getSplTranslatedArray(List<String> translationList, String source, String target, String ticket)throws Exception {
		// An empty list returns null rather than an empty array.
		if (translationList.size() == 0) {
			return null;
		}
		String queryString = StringUtils.join(translationList, COMMA);
		// For a 10000-character query, loopCount is 10000/4500+1 = 3 and splitindex is 10000/3-1 =
		// 3332, so the windows end at 3332 and 6664, and the last chunk takes whatever is left.
		int loopCount = (int) ((queryString.length() / 4500) + 1);
		int startindex = 0;
		String resultString = OPEN_SQUARE_BRACKET;
		String splitQuery2;
		int splitindex = queryString.length() / loopCount - 1;
		int endindex = splitindex;
		while (loopCount > 0)
		{
			// Math.max keeps the substring valid when an earlier extension moved startindex past
			// endindex, which gives an empty window instead of an exception.
			String splitQuery1 = queryString.substring(startindex, Math.max(startindex, endindex));
			if (loopCount > 1 && splitQuery1.lastIndexOf("\",") < 0)
			{
				// no complete entry in the window: extend it to the end of the next entry
				int nextindex = queryString.indexOf("\",", startindex);
				// If no quote-comma boundary lies anywhere ahead, loopCount drops to 1 so that
				// this chunk takes the rest of the text.
				if (nextindex < 0) {
					loopCount = 1;
				} else {
					splitQuery1 = queryString.substring(startindex, nextindex + 2);
				}
			}
			splitQuery2 = "";
			if (loopCount == 1) 
			{				
				splitQuery2 = queryString.substring(startindex, queryString.length());
			} 
			else 
			{
				// cut at the last complete quoted entry of this chunk
				splitQuery2 = queryString.substring(startindex, startindex + splitQuery1.lastIndexOf("\",") + 1);
			}
			// Each chunk is wrapped in brackets so that the query value is a JSON array of the
			// selected entries, for example ["Hi","Bye"].
			splitQuery2 = OPEN_SQUARE_BRACKET + splitQuery2 + CLOSE_SQUARE_BRACKET;			
			HashMap<String, String> requestData = new HashMap<String, String>();
			requestData.put(MODE, TRANSLATE_VALUE);
			requestData.put(QUERY, splitQuery2);
			requestData.put(SERVICE_NAME, SERVICE_VALUE);
			requestData.put(TARGET_NAME, target);			
      // A null ticket falls back to the current account's ticket. source is sent only when it is
      // not the empty string, so a null source is still put into the map.
      if(ticket == null)
		  {				
			  requestData.put("ticket", IEClientFactory.getInstance().getClientAccountsInfo().getCurrentTicket());
		  }
		  else
		  {
			  requestData.put("ticket", ticket);
		  }
      if(!"".equals(source)) 
      {
		  requestData.put(SOURCE,source);
      }
		  try
		  {
          StringBuilder strBuilder = new StringBuilder();          
          setRequestParams(requestData);
          responseInfo = connectAndExecute(GoogleTranslateAPI.FETCH_SPL_TRANSLATED_ARRAY, GoogleTranslateAPI.FETCH_SPL_TRANSLATED_ARRAY.get());
		      String responseStr = responseInfo.getData();
       		InputStream inputStream = new ByteArrayInputStream(responseStr.getBytes("UTF-8"));
          String line = "";
         
          try
          {
        	  BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
	          while((line = reader.readLine()) != null)
	          {
	      		strBuilder.append(line).append("\n");
	          }
	        }
          catch(Exception e)
          {
        	  // A read failure is only logged; the partial text then goes to the JSONObject parse
        	  // below, where it may fail.
        	  LOGGER.log(Level.SEVERE, "Exception", e);
          }
          finally
          {
        	  HttpClientFactory.closeResource(inputStream);
          }
       		String jsonString = strBuilder.toString();           
       		JSONObject jsonobj = new JSONObject(jsonString);
       		// getJSONArray throws if translatedText is missing or is not an array, and the catch
       		// below then aborts the whole call.
       		String responseString = jsonobj.getJSONArray(TRANSLATED_TEXT).toString();
       		// The outer brackets of each translatedText array are stripped so the chunk results
       		// join into one array. &#39; is turned back into an apostrophe across the whole
       		// accumulated text.
       		resultString = resultString.concat(responseString.substring(1, responseString.lastIndexOf(CLOSE_SQUARE_BRACKET)));
       		resultString = resultString.replaceAll(SINGLE_QUOTE, "'");
       		
       		// A comma separates this chunk's results from the next chunk's; the last chunk
       		// (loopCount 1) gets none, so the closing bracket follows it directly.
       		if (loopCount != 1) {
       			resultString = resultString.concat(COMMA);
       		}
		  }
		  catch(Exception e)
		  {   
       		// A failed chunk is logged and the exception is passed on to the caller.
       		LOGGER.log(Level.SEVERE, "Exception in getting special translated Array for text :: " + splitQuery2, e);
       		throw e;
		  }       
       	// The start position advances past the last complete entry of this chunk.
       	startindex = startindex + splitQuery1.lastIndexOf("\",") + 2;
       	loopCount--;
       	// endindex advances by splitindex from its own previous value rather than from startindex,
       	// so the windows keep their original spacing even after a chunk was extended or cut short.
       	endindex += splitindex;
		}
		try {
			resultString = resultString.concat(CLOSE_SQUARE_BRACKET);
			return new JSONArray(resultString);
		} catch (Exception e) {
			// Text that does not parse as a JSON array yields null instead of an exception.
			return null;
		}
	}
  }
