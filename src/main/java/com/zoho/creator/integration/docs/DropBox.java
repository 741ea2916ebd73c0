/*
 * Links the document integration to a cloud file store through endpoints built on GADGETSURL.
 * Downloads call the v1 download API with the account id and file path URL-encoded. Uploads post
 * the file as a multipart 'datafile' part with OAuth headers. Both listings fetch folder metadata,
 * read the whole reply as text, and parse it only when it starts with '['. The instance field
 * dropBoxUid is appended as uid to the upload and listing URLs.
 */
package com.zoho.creator.integration.docs;

import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.zoho.creator.iengine.httpclient.ContentPart;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

public class DropBox extends DocsIntegration{
	private String dropBoxUid="";
	private static Logger logger = Logger.getLogger(DropBox.class.getName());
	public DropBox(String sharedBy) {
		super(sharedBy);
	}

	@Override
	public InputStream downloadDocument(JSONObject fileDetailsObj)
			throws Exception {
		// Both casts need string values: a missing key makes get throw JSONException, and a
		// non-string value throws ClassCastException.
		String filePath = (String) fileDetailsObj.get("docId");
		String accountId = (String) fileDetailsObj.get("accountId");
		// Each value is URL-encoded as UTF-8, so a path such as /a b.txt is sent as %2Fa+b.txt.
		String urlString =  GADGETSURL + "/api/dropbox/v1/download?zservice=zcreator&accountId="+URLEncoder.encode(accountId, "UTF-8");
		urlString+="&response_type=raw&filePath=" + URLEncoder.encode(filePath, "UTF-8");
		// Response returns the InputStream of the document
		return getResponseFromUrlGet(urlString, Boolean.TRUE, getFileSizeLimit());
	}

	@Override
	public JSONObject uploadDocument(File file,String fileName) throws IOException,
			JSONException {
		// The target folder is fixed at /Sample, and fileName is not part of the request.
		String urlString = GADGETSURL + "/zdropbox.do?mode=pushFiles&folderPath=/Sample&uid="+dropBoxUid;
		HttpClientResponse response = null;
		try
		{
			// The URL goes through appendTicketInURL before the POST is built, and the OAuth
			// headers are set after the file part but before execute.
			HttpClientFactory request = HttpClientFactory.getInstance(GAppsIntegrationUtil.appendTicketInURL(urlString), HttpClientFactory.HttpMethod.POST);	
			ContentPart filePart = new ContentPart();
			filePart.setFilePart("datafile",file);
			request.setContentPart(filePart);
			request.setHeaders(GAppsIntegrationUtil.getOAuthForHeaders());
			response = request.execute();
			JSONObject resultJson = new JSONObject();
			int status = response.getStatusCode();
			// Only a 200 whose body starts with '[' gives a result, and then only the first array
			// element. Any other reply gives an empty object. An empty array makes get(0) throw,
			// and the catch below passes that on to the caller.
			if(status == 200){
				String responseStr = response.getResponse();
				if(!responseStr.isEmpty())
				{
					if(responseStr.indexOf("[")==0)
					{
						JSONArray jsonArr = new JSONArray(responseStr);
						resultJson = (JSONObject) jsonArr.get(0);
						return resultJson;
					}
				}
			}
			return resultJson;
		}
		catch(HttpClientException hce)
		{
			// Errors are logged and passed on, so callers can tell a failure from an empty reply.
			logger.log(Level.SEVERE,hce.getMessage(),hce);
			throw new IOException(hce.getMessage(), hce);
		}
		catch(Exception e)
		{
			// Other failures log only the message. IOException and JSONException are rethrown
			// unchanged, but any other type is dropped and the empty object after the finally
			// block is returned. A ClassCastException, raised when the first array element is not
			// an object, is one example.
			logger.log(Level.SEVERE, e.getMessage());
			if(e instanceof IOException)
			{
				throw (IOException) e;
			}
			if(e instanceof JSONException)
			{
				throw (JSONException) e;
			}
		}
		finally
		{
			// This runs on every path, including returns and rethrows, so the response is released
			// whether or not parsing succeeded.
			HttpClientFactory.closeResource(response);
		}
		return new JSONObject();
	}

	@Override
    public Map<String, String> getDocuments(String docpath) throws ParserConfigurationException, SAXException, 
    IOException, XPathExpressionException, JSONException {
		// The map is keyed by lastModifiedDate and each value is "name,path". An entry with date
		// D, fileName a.txt and filePath /Sample/a.txt gives D -> "a.txt,/Sample/a.txt". Two files
		// with the same date share one key, and the later array entry wins.
		Map<String,String> hm = new HashMap<String, String>();
		
		// The listed folder is fixed at /Sample whatever docpath holds.
		String urlString = GADGETSURL + "/zdropbox.do?mode=getMetaData&folderPath=/Sample&uid="+dropBoxUid+"&zservice=zcreator";
		
		InputStream inputStream =  getResponseFromUrl(urlString);
		// When no stream comes back, the caller gets an empty map instead of an exception.
		if(inputStream == null)
		{
			return hm;
		}
		
		StringBuilder strBuilder = new StringBuilder();
		String line = "";
		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			// Lines are joined again with '\n', so the text ends with a newline. The check for '['
			// at index 0 below therefore rejects a body that starts with whitespace.
			while((line = reader.readLine())!=null)
			{
				strBuilder.append(line).append("\n");
			}
		}finally{
			// Closing in finally releases the stream even when reading throws.
			inputStream.close();
		}
		
		String jsonString = strBuilder.toString();
		if(!jsonString.isEmpty())
		{
			// A non-empty body that does not start with '[', such as a JSON object, gives an empty
			// map.
			if(jsonString.indexOf("[")==0)
			{
				JSONArray jsonArr = new JSONArray(jsonString);
				for(int i=0;i<jsonArr.length();i++)
				{
					JSONObject jsonObj = (JSONObject) jsonArr.get(i);
					String key = jsonObj.get("lastModifiedDate").toString();
					String name = jsonObj.get("fileName").toString();
					String path = jsonObj.get("filePath").toString();
					hm.put(key, name+","+path);
				}
			}
		}
		return (Map<String, String>) hm;	
	}

	@Override
	public List<Map<String, String>> getFolders(String folderParam) throws JSONException,
			IOException {
		List<Map<String,String>> folderList = new ArrayList<Map<String,String>>();
		// A null folderParam lists the root "/".
		folderParam = folderParam == null ? "/" : folderParam;
		String urlString = GADGETSURL + "/zdropbox.do?mode=getMetaData&folderPath="+URLEncoder.encode(folderParam, "UTF-8")+"&uid="+dropBoxUid+"&zservice=zcreator";
		InputStream inputStream =  getResponseFromUrl(urlString);
		if(inputStream == null)
		{
			return folderList;
		}
		
		StringBuilder strBuilder = new StringBuilder();
		String line = "";
		
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
			while((line = reader.readLine())!=null)
			{
				strBuilder.append(line).append("\n");
			}
		}finally{
			inputStream.close();
		}
		
		String jsonString = strBuilder.toString();
		
		if(!jsonString.isEmpty())
		{
			if(jsonString.indexOf("[")==0)
			{
				JSONArray jsonArr = new JSONArray(jsonString);
				for(int i=0;i<jsonArr.length();i++)
				{
					// A new map is built for each entry, but only directories are added to the
					// list.
					Map<String,String> hm = new HashMap<String, String>();
					JSONObject jsonObj = (JSONObject) jsonArr.get(i);
					// The boolean cast unboxes a Boolean, so a missing or non-boolean isDirectory
					// throws. Entries that are not directories are skipped.
					boolean isDirectory = (boolean) jsonObj.get("isDirectory");
					if(isDirectory)
					{
						String folderName =  jsonObj.get("fileName").toString();
						String filePath = jsonObj.get("filePath").toString();
						String parentPath = jsonObj.get("parentPath").toString();
						hm.put("displayName", folderName);
						// Folders are identified by path: folderid is the entry's own path and
						// parentid is the path of its parent.
						hm.put("folderid", filePath);
						hm.put("parentid", parentPath);
						folderList.add(hm);
					}
				}
			}
		}
		return folderList;
	}
}
