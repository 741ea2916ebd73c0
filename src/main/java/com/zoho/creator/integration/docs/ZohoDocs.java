/*
 * Wraps a remote document service's HTTP API for a shared integration: it downloads a file's
 * content by id, uploads a local file, and lists documents and folders as id-to-name maps. Each
 * call builds a URL from the configured service base URL held in zohoDocUrl, then hands it to
 * request helpers inherited from DocsIntegration or to HttpClientFactory. Upload replies are read
 * as XML and listing replies as JSON text. No state is shared between calls beyond the base URL
 * and the sharedBy value passed to the parent.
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
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public class ZohoDocs extends DocsIntegration {

	/**
	 * Base URL read from configuration; every request URL in this class starts with it.
	 */
	public String zohoDocUrl = PropertiesUtil.ZCProperties.getHttpsServiceUrl("integrationDocsUrl");
	private static Logger logger = Logger.getLogger(ZohoDocs.class.getName());

	public ZohoDocs(String sharedBy)
	{
		super(sharedBy);
	}
	
	@Override
	public InputStream downloadDocument(JSONObject fileDetailsObj) throws Exception {
		
		String docid = (String)fileDetailsObj.get("docId");
		// The docId is appended to the path as is, and the trailing "?" leaves room for the query
		// text that the inherited helper may add.
		String urlString = zohoDocUrl + "/files/v1/content/"+docid+"?";
		return getResponseFromUrlGet(urlString, Boolean.TRUE, getFileSizeLimit());
	}

	@Override
	public JSONObject uploadDocument(File file, String fileName)
			throws IOException, DOMException, JSONException, ParserConfigurationException, XPathExpressionException,
			SAXException {
		JSONObject resultJson  = new JSONObject();
		// The file name is appended to the query unencoded.
		String urlString = zohoDocUrl + "/api/private/xml/uploaddocument?filename="+fileName;
		int status = 0 ;
		HttpClientResponse response=null;
		try {
		try{
	
			// The ticket is added to the URL and the OAuth headers are set below, so the request
			// carries both.
			HttpClientFactory request = HttpClientFactory.getInstance(GAppsIntegrationUtil.appendTicketInURL(urlString), HttpClientFactory.HttpMethod.POST); 	

			ContentPart filePart = new ContentPart();
			// The file is sent as a multipart part named "content".
			filePart.setFilePart("content", file);
			 
			request.setContentPart(filePart);
			request.setHeaders(GAppsIntegrationUtil.getOAuthForHeaders());
			
			response = request.execute();
			status = response.getStatusCode();
			
		}catch(HttpClientException hce){
			logger.log(Level.SEVERE,hce.getMessage(),hce);
		}catch(Exception e){
			logger.log(Level.SEVERE,e.getMessage());
		}
		// A failed or thrown request leaves response null, so the caller gets an empty JSON object
		// instead of an exception.
		if(response == null) {
			return resultJson;
		}
	
		try(InputStream is = response.getResponseStream()) {
			// Any status other than 200 also returns the empty object, but the try-with-resources
			// still closes the stream.
			if(status == 200)
			{
				DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
				Document document = builder.parse(is);
				XPath apiXmlXPath = XPathFactory.newInstance().newXPath();
				NodeList resultNodeList = (NodeList) apiXmlXPath.evaluate("/response/result", document, XPathConstants.NODESET);

				Map<String,String> hm = new HashMap<String,String>();
				if(resultNodeList.getLength()>0)
				{
					// Only the first result element is read; each child becomes a key, for example
					// documentName "a.txt" becomes fileName "a.txt".
					Node node = resultNodeList.item(0);
					NodeList childNodeList =  node.getChildNodes();
					
					for(int i=0; i<childNodeList.getLength();i++)
					{
						Node childNode = childNodeList.item(i);
						String key = childNode.getNodeName().equals("documentName")?"fileName":childNode.getNodeName();
						resultJson.put(key , childNode.getTextContent());
					}
				}
				
				// A success message is dropped so that only the document fields remain; any other
				// message is kept for the caller.
				if(resultJson.has("Message") && "UPLOAD_SUCCESS".equals(resultJson.get("Message"))) 
				{
					resultJson.remove("Message");
				}
			}
		}catch(HttpClientException hce) {
			logger.log(Level.SEVERE,hce.getMessage(),hce);
		}
	}finally {
		// Runs on every path, including the early return, so the response is always released.
		HttpClientFactory.closeResource(new Closeable[]{response});
	}
		return resultJson;

	}

    @Override
    public Map<String, String> getDocuments(String docpath)
            throws ParserConfigurationException, SAXException, IOException, XPathExpressionException, JSONException {
        Map<String, String> hm = new HashMap<String, String>();
        String docsUrl = zohoDocUrl + "/api/private/json/" + docpath + "?";
        InputStream is = getResponseFromUrl(docsUrl);
        StringBuilder strBuilder = new StringBuilder();
        String line = "";
        if (is != null) {
            try {
                // The body is decoded as UTF-8 and joined line by line into one string before JSON
                // parsing.
                BufferedReader r1 = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                while ((line = r1.readLine()) != null) {
                    strBuilder.append(line).append("\n");
                }
            } finally {
                is.close();
            }
        }
        String jsonString = strBuilder.toString();
        JSONObject docDetailsObj = new JSONObject(jsonString);
        // The reply is expected to hold a DOC array; a missing key or a non-string field makes get
        // or the cast throw.
        JSONArray filesArr = (JSONArray) docDetailsObj.get("DOC");
        for (int i = 0; i < filesArr.length(); i++) {
            JSONObject fileObj = (JSONObject) filesArr.get(i);
            String fileName = (String) fileObj.get("DOCNAME");
            String docId = (String) fileObj.get("DOCID");
            // Keyed by document id, so a repeated id keeps the last name seen.
            hm.put(docId, fileName);
        }
        return hm;
    }

    @Override
    public List<Map<String, String>> getFolders(String folderParam) throws JSONException, IOException {
        Map<String, String> hm = new HashMap<String, String>();
        String docsUrl = zohoDocUrl + "/api/private/json/list/folderlist?";
        if (folderParam != null) {
            // Because the URL already ends in "?", this gives "?&folderid=" followed by the folder
            // id.
            docsUrl += "&folderid=" + folderParam;
        }
        InputStream inputStream = getResponseFromUrl(docsUrl);
        StringBuilder strBuilder = new StringBuilder();
        String line = "";
        if (inputStream != null) {
            try {
                BufferedReader r1 = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                while ((line = r1.readLine()) != null) {
                    strBuilder.append(line).append("\n");
                }
            } finally {
                inputStream.close();
            }
        }
        String jsonString = strBuilder.toString();
        JSONArray folderArr = new JSONArray(jsonString);
        for (int i = 0; i < folderArr.length(); i++) {
            Object tempObject = folderArr.get(i);
            // Only elements that are nested arrays are read, and from each only its first object;
            // other elements are skipped.
            if (tempObject instanceof JSONArray) {
                JSONObject jsonObj = (JSONObject) ((JSONArray) tempObject).get(0);
                String folderId = (String) jsonObj.get("FOLDER_ID");
                String folderName = (String) jsonObj.get("FOLDER_NAME");
                hm.put(folderId, folderName);
            }

        }

        List<Map<String, String>> folders = new ArrayList<Map<String, String>>();
        // All folders go into one map, so the returned list always holds exactly one entry.
        folders.add(hm);
        return folders;
    }

}
