/*
 * Links the document integration to a drive service whose base address is read from the
 * integrationWorkDriveUrl property when each instance is created. Downloads request
 * /api/v1/download/ with the encoded doc id. Uploads POST the file as a 'content' part and read an
 * XML reply. The document and folder listings read a JSON reply as text. These listings do not
 * check the first character, so an empty or non-JSON body makes the JSONObject or JSONArray
 * constructor throw JSONException to the caller.
 */
package com.zoho.creator.integration.docs;

import com.adventnet.appcreator.util.GAppsIntegrationUtil;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.config.util.PropertiesUtil;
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

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Workdrive extends  DocsIntegration {
	public String zohoWorkdriveUrl = PropertiesUtil.ZCProperties
			.getHttpsServiceUrl("integrationWorkDriveUrl");
	private static Logger logger = Logger.getLogger(Workdrive.class.getName());
	
	
	public Workdrive(String sharedBy) {
		super(sharedBy);
	}
	
	@Override
	public InputStream downloadDocument(JSONObject fileDetailsObj)throws Exception {
		String docid = (String) fileDetailsObj.get("docId");
		// The id is URL-encoded into the path, so a '/' in an id becomes %2F rather than starting
		// a new path segment.
		String urlString = zohoWorkdriveUrl + "/api/v1/download/"+URLEncoder.encode(docid, "UTF-8")+"?";
		return getResponseFromUrlGet(urlString, Boolean.TRUE,getFileSizeLimit());
	}

	@Override
	public JSONObject uploadDocument(File file,String fileName)
			throws IOException, DOMException, JSONException,
			ParserConfigurationException, XPathExpressionException,
			SAXException {
		JSONObject resultJson = new JSONObject();
		// The stored name comes from the fileName argument, sent as the filename query parameter,
		// not from the File.
		String urlString = zohoWorkdriveUrl+"/api/private/xml/uploaddocument?filename=" + URLEncoder.encode(fileName, "UTF-8");
		// The status stays 0 when the request fails, which skips XML parsing below and leaves the
		// result empty.
		int status = 0;
		HttpClientResponse response = null;
		try
		{
			HttpClientFactory request = HttpClientFactory.getInstance(GAppsIntegrationUtil.appendTicketInURL(urlString), HttpClientFactory.HttpMethod.POST);	
			ContentPart filePart = new ContentPart();
			filePart.setFilePart("content",file);
			request.setContentPart(filePart);
			request.setHeaders(GAppsIntegrationUtil.getOAuthForHeaders());
			response = request.execute();
		    status = response.getStatusCode();
		}
		catch(HttpClientException hce)
		{
			logger.log(Level.SEVERE,hce.getMessage(),hce);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage());
		}
		// No response when the request failed; the empty result is returned then
		try(InputStream is = response != null ? response.getResponseStream() : null)
		{
			// Parsing happens only on a 200 reply. For other statuses the stream is still opened
			// and closed, and the empty object is returned.
			if(status == 200){
				DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
				Document document = builder.parse(is);
				XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
				// Only the first /response/result element is read. Each of its child nodes becomes
				// a key holding that node's text, and documentName is renamed to fileName. Because
				// getChildNodes includes text nodes, whitespace between elements adds a "#text"
				// key.
				NodeList resultNodeList =  (NodeList) apiXmlXPath.evaluate("/response/result", document, XPathConstants.NODESET);
				Map<String,String> resultMap = new HashMap<String, String>();
				if(resultNodeList.getLength() > 0){
					Node node = resultNodeList.item(0);
					NodeList childNodeList = node.getChildNodes();
					for(int i=0;i<childNodeList.getLength();i++){
						Node childNode = childNodeList.item(i);
						String key = childNode.getNodeName().equals("documentName") ? "fileName" : childNode.getNodeName();
						resultJson.put(key, childNode.getTextContent());
					}
				}
				// A Message of UPLOAD_SUCCESS is removed, and any other Message value stays in the
				// result.
				if(resultJson.has("Message")){
					if("UPLOAD_SUCCESS".equals(resultJson.get("Message"))){
						resultJson.remove("Message");
					}
				}
			}
		}
		catch(HttpClientException hce)
		{
			logger.log(Level.SEVERE,hce.getMessage(),hce);
		}
		finally{
			HttpClientFactory.closeResource(response);
		}
		return resultJson;
	}
	
	@Override
    public Map<String, String> getDocuments(String docpath) throws ParserConfigurationException,
    SAXException, IOException, XPathExpressionException, JSONException {

		Map<String,String>hm = new HashMap<String, String>();
		// docpath is put into the URL path as given, without encoding.
		String docsUrl = zohoWorkdriveUrl + "/api/private/json/"+docpath+"?";
		InputStream is = getResponseFromUrl(docsUrl);
		StringBuilder strBuilder = new StringBuilder();
		String line = "";
		// A null stream leaves the text empty, and the JSONObject constructor then throws
		// JSONException.
		if(is != null)
		{
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while((line = reader.readLine())!=null)
				{
					strBuilder.append(line).append("\n");
				}
			}finally{
				is.close();
			}
		}

		String jsonString = strBuilder.toString();
		JSONObject docDetailsObj = new JSONObject(jsonString);
		// The reply must contain a DOC array. Each entry maps DOCID to DOCNAME, so a repeated id
		// keeps the last name.
		JSONArray filesArr = (JSONArray) docDetailsObj.get("DOC");

		for(int i=0; i<filesArr.length(); i++)
		{
			JSONObject fileObj = (JSONObject) filesArr.get(i);
			String fileName = (String) fileObj.get("DOCNAME");
			String docId = (String) fileObj.get("DOCID");
			hm.put(docId, fileName);
		}
		
		return (Map<String, String>) hm;
    }

	@Override
	public List<Map<String, String>> getFolders(String folderParam) throws JSONException,
			IOException {
		Map<String,String>hm = new HashMap<String, String>();
		String docsUrl = zohoWorkdriveUrl + "/api/private/json/list/folderlist?";
		// Without folderParam no folderid is sent. With it, the query reads "?&folderid=..."
		// because the base already ends in '?'.
		if(folderParam != null)
		{
			docsUrl = docsUrl + "&folderid="+URLEncoder.encode(folderParam, "UTF-8");
		}
		InputStream inputStream =  getResponseFromUrl(docsUrl);
		StringBuilder strBuilder = new StringBuilder();
		String line = "";
		if(inputStream != null)
		{
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
				while((line = reader.readLine())!=null)
				{
					strBuilder.append(line).append("\n");
				}
			}finally{
				inputStream.close();
			}
		}
		
		String jsonString = strBuilder.toString();
		// The reply must be a top-level array. Only elements that are arrays themselves are read,
		// and from each only the first object, for FOLDER_ID and FOLDER_NAME.
		JSONArray folderArr = new JSONArray(jsonString);
		for(int i=0;i<folderArr.length();i++)
		{
			Object tempObject = folderArr.get(i);
			if(tempObject instanceof JSONArray){
				JSONObject jsonObj = (JSONObject) ((JSONArray) tempObject).get(0);
				String folderId = (String) jsonObj.get("FOLDER_ID");
				String folderName = (String) jsonObj.get("FOLDER_NAME");
				hm.put(folderId, folderName);
			}
		}
		// Every folder goes into one map keyed by folder id, which is returned as a list with a
		// single element.
		List<Map<String,String>> folderList = new ArrayList<Map<String,String>>();
		folderList.add(hm);
		return folderList;
	}

}
