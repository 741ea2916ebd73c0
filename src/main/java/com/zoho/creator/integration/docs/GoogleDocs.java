/*
 * Reaches a document store through GADGETSURL endpoints. It downloads a document stream by docId
 * and docType, uploads a file into the folder given by fid, and lists up to 500 documents. The
 * download URL-encodes both values and passes the limit from getFileSizeLimit. The upload copies a
 * fixed set of keys from the JSON reply, and the listing parses the reply only when it starts with
 * '['. Upload failures are logged and end in an empty object instead of an exception.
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

public class GoogleDocs extends DocsIntegration {

	/**
	 * Sent as the fId parameter of the upload URL.
	 */
	private String fid = null;
	private static Logger logger = Logger.getLogger(GoogleDocs.class.getName());
	
	
	public GoogleDocs(String sharedBy) {
		super(sharedBy);
	}

	@Override
	public InputStream downloadDocument(JSONObject fileDetailsObj)
			throws Exception {
		String docId = (String) fileDetailsObj.get("docId");
		// Both values must be strings. A missing key makes get throw JSONException.
		String docType = (String) fileDetailsObj.get("docType");
		String urlString = GADGETSURL + "/cloudpicker.do?source=gdrive&mode=download";
		urlString+="&docType="+URLEncoder.encode(docType, "UTF-8");
		urlString+="&docId="+URLEncoder.encode(docId, "UTF-8");
		urlString+="&zservice=zcreator";
		// Response returns the InputStream of the document
		return getResponseFromUrlGet(urlString, Boolean.TRUE,getFileSizeLimit());
	}

	@Override
	public JSONObject uploadDocument(File file,String fileName) throws IOException, JSONException {
		String urlString = GADGETSURL + "/zgdocs.do?mode=uploadInFolder&fId="+fid;
		HttpClientResponse response = null;
		try
		{
			HttpClientFactory request = HttpClientFactory.getInstance(GAppsIntegrationUtil.appendTicketInURL(urlString), HttpClientFactory.HttpMethod.POST);	
			ContentPart filePart = new ContentPart();
			filePart.setFilePart("dataFile",file);
			request.setContentPart(filePart);
			request.setHeaders(GAppsIntegrationUtil.getOAuthForHeaders());
			response = request.execute();
			JSONObject resultJson = new JSONObject();
			int status = response.getStatusCode();
			// On a 200 reply with a body, docName is copied as fileName, while docType, docId and
			// editUrl keep their names. A non-200 status or an empty body gives an empty object.
			// If the reply lacks any of the four keys, get throws, the generic catch logs it, and
			// the empty object after the finally block is returned.
			if(status == 200){
				String responseStr = response.getResponse();
				if(!responseStr.isEmpty()){
					JSONObject jsonObj = new JSONObject(responseStr);
					resultJson.put("docType", jsonObj.get("docType"));
					resultJson.put("docId", jsonObj.get("docId"));
					resultJson.put("editUrl", jsonObj.get("editUrl"));
					resultJson.put("fileName", jsonObj.get("docName"));
				}
			}
			return resultJson;
		}
		catch(HttpClientException hce)
		{
			// Neither catch rethrows, so callers get an empty object for any failure, the same
			// result as a non-200 reply.
			logger.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
		}
		finally
		{
			HttpClientFactory.closeResource(response);
		}
		return new JSONObject();
	}
	
	@Override
	public Map<String, String> getDocuments(String docpath) throws ParserConfigurationException,
    SAXException, IOException, XPathExpressionException, JSONException {
		
		Map<String,String> hm = new HashMap<String, String>();
		String urlString = GADGETSURL + "/zgsyncoauth.do?";
		
		urlString += "mode=getMoreDocs";
		// The listing asks for at most 500 documents, and docpath is not used in the request.
		urlString += "&docsLimit="+500;
	
		urlString += "&zservice=zcreator";
		
		InputStream inputStream =  getResponseFromUrl(urlString);
		if(inputStream == null)
		{
			return hm;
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
				JSONArray jsonArrUsers = new JSONArray(jsonString);
				
				for(int i=0;i<jsonArrUsers.length();i++)
				{
					JSONObject jsObj = (JSONObject) jsonArrUsers.get(i);
					// These casts throw ClassCastException when any of the three values is not a
					// string.
					String docName = (String) jsObj.get("docName");
					String docId = (String) jsObj.get("docId");
					String docType = (String) jsObj.get("docType");
					// The key joins id and type with a comma. For example, docId abc with docType
					// document maps "abc,document" to the document's name.
					hm.put(docId+","+docType, docName);
				}
			}
		}
		return (Map<String, String>) hm;
	}

	@Override
	public List<Map<String, String>> getFolders(String folderParam) throws JSONException {
		// Returns null rather than an empty list, so callers have to check for null.
		return null;
	}
}
