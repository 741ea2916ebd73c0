/*
 * Builds a payload from form records and POSTs it to every webhook URL configured for the form.
 * webhookIntegrationTask turns the records into rows, wraps them with application and form
 * details, then picks JSON or XML per webhook from its properties value. For XML,
 * constructXMlResponse walks the JSON tree through convertJsonToXML under a "webhook" root.
 * sendRequest posts the body and removes a webhook entry whose endpoint answers 410. Nothing is
 * built or sent when no webhook entity matches webhookList.
 */
package com.adventnet.appcreator.util;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.entitymodel.appcreator.Webhook_Integration;
import com.zoho.creator.iengine.httpclient.HttpClientException;
import com.zoho.creator.iengine.httpclient.HttpClientFactory;
import com.zoho.creator.iengine.httpclient.HttpClientResponse;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WebhookIntegUtil
{
	private static Logger logger = Logger.getLogger(WebhookIntegUtil.class.getName());
	
	/**
	 * The payload has the shape {"application":{...},"form":{...},"records":[...]}. Errors while
	 * building rows propagate to the caller, but errors while sending are logged inside
	 * sendRequest, so one failing URL does not stop the remaining webhooks.
	 */
	public static void webhookIntegrationTask(ZCForm form,Map<String,Map<String,Object>> recordObject, List<Long> webhookList, int actionType,Map<Long,Map<String,String>> compositeFieldsMap) throws Exception
	{
		Iterator<Webhook_Integration> webhookItr = form.getFormEventsDetails().getWebHookIntegrationEntities(webhookList);
		// The iterator is tested once here and drained by the send loop below, so the payload is
		// built only when at least one webhook matched, and that one payload is shared by all of
		// them.
		if(webhookItr.hasNext()){
			JSONArray rowsArr = new JSONArray();
			// For deletes, each row carries only the record link ID taken from the recordObject
			// key, because no field values are sent.
			if(FormRecordContext.Action.fromIntValue(actionType) == FormRecordContext.Action.DELETE)
			{
				for(String key : recordObject.keySet())
				{
					JSONObject jsonObj = new JSONObject();
					jsonObj.put(DataModelConstants.DISPLAY_RECORDLINKID, key);
					
					rowsArr.put(jsonObj);
				}
			}
			else
			{
				// Subform and composite fields are collected once per form rather than once per
				// record.
				List<String> subFormFields = new ArrayList<String>(); 
		    	Iterator<ZCFormField> formFieldItr = form.getFormFields();
		    	List<ZCFormField> compositeFields = new ArrayList<ZCFormField>();
		    	while(formFieldItr.hasNext())
		    	{
		    		ZCFormField formField = formFieldItr.next();
				    if(formField.isSubForm())
				    {
				    	subFormFields.add(formField.getLabelName());
				    }
				    if(formField.isCompositeField())
				    {
				    	compositeFields.add(formField);
				    }
		    	}
				for(Map.Entry<String, Map<String,Object>> recEntry : recordObject.entrySet())
				{
					Map<String,Object> recordMap = recEntry.getValue();
					// Starts from the flat record map; the subform and composite steps below
					// overwrite the same keys with converted values.
					JSONObject jsonData = new JSONObject(recordMap); 
					
					for(int i=0; i < subFormFields.size();i++)
					{
						String fieldName = subFormFields.get(i);
						// Every record is expected to hold a list of row maps under each subform
						// label; each row becomes one JSONObject in the array.
						List<Map<String, Object>> subformRecList = (List<Map<String, Object>>) recordMap.get(fieldName);
						JSONArray jsonArr = new JSONArray();
						for (int j=0; j < subformRecList.size(); j++)
						{
							Map<String, Object> subFormMap = subformRecList.get(j);
							jsonArr.put(new JSONObject(subFormMap));
						}
						jsonData.put(fieldName, jsonArr);
					}
					// The isEmpty check skips composite merging when no composite values were
					// supplied; otherwise the record key must parse as a Long and have an entry in
					// compositeFieldsMap.
					for(int i=0; i < compositeFields.size() && !compositeFieldsMap.isEmpty();i++)
					{
						String fieldName = compositeFields.get(i).getLabelName();
						jsonData.put(fieldName, compositeFieldsMap.get(Long.parseLong(recEntry.getKey())).get(fieldName));
					}
					rowsArr.put(jsonData);
				}
			}
			JSONObject appObject = new JSONObject();
			appObject.put("application_name",form.getApplication().getApplicationName());
			appObject.put("link_name",form.getApplication().getApplicationLinkName());
			
			JSONObject formObject = new JSONObject();
			formObject.put("displayname",form.getDisplayName());
			formObject.put("componentname",form.getFormLinkName());
			formObject.put("linkid",form.getFormLinkID());
			
			JSONObject finalObj = new JSONObject();
			finalObj.put("application",appObject);
			finalObj.put("form",formObject);
			finalObj.put("records",rowsArr);
			
			logger.log(Level.INFO, "Trigger Scheduler Task finalObj ::: {0}",new Object[]{finalObj.toString()});
			
			while(webhookItr.hasNext()){
				Webhook_Integration webhookInteg = webhookItr.next();
				String urlString = webhookInteg.getUrl();
				
				if(urlString == null || "".equals(urlString)){
					continue;
				}
				// lowest bit of the hex properties value selects a JSON payload instead of XML
				String webhookProperty = webhookInteg.getProperties() != null ? webhookInteg.getProperties() : "0"; 
				// Worked values: properties "3" gives 3 & 1 = 1, so JSON; "A" gives 10 & 1 = 0, so
				// XML; a null value falls back to "0", so XML. A value that is not hex throws
				// NumberFormatException out of the task.
				boolean isJson = (Integer.parseInt(webhookProperty,16) & 1) == 1;
				// XML is rebuilt for each XML webhook from the same JSON object.
				String formData = !isJson ? constructXMlResponse(finalObj) : finalObj.toString();
				// The empty urlParams adds no query string, and the returned response stream is
				// not used.
				sendRequest(urlString, formData, "",webhookInteg,isJson);
			}
		}
	} 
	
	/**
	 * Example: {"form":{"linkid":5}} becomes <webhook><form><linkid>5</linkid></form></webhook>,
	 * serialized without an XML declaration.
	 */
	private static String constructXMlResponse(JSONObject jsonObj) throws MissingMetaObjectException, DataAccessException, MetaDataException, JSONException, ParserConfigurationException, TransformerFactoryConfigurationError, TransformerException {
		DocumentBuilder docBuilder = com.adventnet.iam.security.SecurityUtil.getDocumentBuilder();
        Document responseXMLDocument = docBuilder.newDocument();
        Element responseElement = responseXMLDocument.createElement("webhook");
        convertJsonToXML(jsonObj,responseXMLDocument,responseElement,false);
		responseXMLDocument.appendChild(responseElement);
		StringWriter sw = new StringWriter();
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
        // Empty strings allow no protocol, so the transformer cannot fetch an external DTD or
        // stylesheet while serializing.
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD ,"" );
        transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET,"" );
		Transformer t = transformerFactory.newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		t.transform(new DOMSource(responseXMLDocument), new StreamResult(sw));
		return sw.toString();
	}
	
	/**
	 * isRecord is true while filling a record element; there, scalar values become <column
	 * name="key"><value>v</value></column> instead of <key>v</key>.
	 */
	private static void convertJsonToXML(JSONObject jsonObj, Document responseXMLDocument, Element parentEle, boolean isRecord) throws JSONException
	{
		Iterator<String> keyItr = jsonObj.keys();
		while(keyItr.hasNext())
		{
			String key = keyItr.next();
			Object valueObj = jsonObj.get(key);
			if(valueObj instanceof JSONObject)
			{
				Element parEle = responseXMLDocument.createElement(key);
				logger.log(Level.INFO, "Trigger Scheduler Task valueObj ::: {0}",new Object[]{valueObj.toString()});
				// Nested objects always recurse with isRecord false, so an object inside a record
				// is written as plain tags.
				convertJsonToXML((JSONObject)valueObj,responseXMLDocument,parEle,false);
				parentEle.appendChild(parEle);
			}
			else if(valueObj instanceof JSONArray)
			{
				JSONArray rowArr = (JSONArray)valueObj;
				// Only the first element decides: if it is a JSONObject, every element is cast to
				// JSONObject and treated as a row; arrays of scalars are joined below; empty
				// arrays produce no element.
				if(rowArr.length() > 0 && rowArr.get(0) instanceof JSONObject)
				{
					Element parEle = null;
					// Inside a record, a row array is a subform field: it is wrapped as <column
					// name="field"> and its rows are named "record". At the top level,
					// "records":[{"a":1}] becomes <records><record><column
					// name="a"><value>1</value></column></record></records>.
					if(isRecord)
					{
						parEle = responseXMLDocument.createElement("column");
						parEle.setAttribute("name", key);
						key = "records";
					}
					else
					{
						 parEle = responseXMLDocument.createElement(key);
					}
					// An array under any other key at the top level uses that key both for the
					// wrapper and for each row element.
					String temp = "records".equals(key)?"record" : key;
					for(int i=0; i < rowArr.length(); i++)
					{
						Element recEle = responseXMLDocument.createElement(temp);
						logger.log(Level.INFO, "Trigger Scheduler Task rowArr[{0}] ::: {1}",new Object[]{i,rowArr.get(i)});
						JSONObject rowObj = (JSONObject)rowArr.get(i);
						convertJsonToXML(rowObj,responseXMLDocument,recEle,true);
						parEle.appendChild(recEle);
					}
					parentEle.appendChild(parEle);
				}
				else if(rowArr.length() > 0)
				{
					// Example: "tags":[1,2,3] becomes <column
					// name="tags"><value>1,2,3</value></column>, whether or not it is inside a
					// record.
					Element recordEle = responseXMLDocument.createElement("column");
					recordEle.setAttribute("name",key);
					Element valueEle = responseXMLDocument.createElement("value");
					StringBuilder values = new StringBuilder();
					for(int i=0; i < rowArr.length(); i++)
					{
						values.append(String.valueOf(rowArr.get(i)));
						if(i < rowArr.length()-1)
						{
							values.append(",");
						}
					}
					valueEle.setTextContent(values.toString());
					recordEle.appendChild(valueEle);
					parentEle.appendChild(recordEle);
				}
			}
			else
			{
				if(!isRecord){
					Element tagElement = responseXMLDocument.createElement(key);
					tagElement.setTextContent(String.valueOf(valueObj));
					parentEle.appendChild(tagElement);
				}
				else
				{
					Element recordEle = responseXMLDocument.createElement("column");
					recordEle.setAttribute("name",key);
					Element valueEle = responseXMLDocument.createElement("value");
					valueEle.setTextContent(String.valueOf(valueObj));
					recordEle.appendChild(valueEle);
					parentEle.appendChild(recordEle);
				}
			}
		}
	}
	
	/**
	 * Returns the response stream when the status is below 400, and null on an error status or on
	 * any exception, which is logged rather than thrown.
	 */
	private static InputStream sendRequest(String urlString, String requestBody, String urlParams,Webhook_Integration webhookInteg,boolean isJson)
			throws IOException
	{
		DataOutputStream dataOutStream = null;
		HttpClientResponse httpresp = null;
		try
		{
			
			// A non-empty urlParams is appended as the query string.
			if (!"".equals(urlParams)) {
				urlString = urlString + "?" + urlParams;
			}

			HttpClientFactory requestObj = HttpClientFactory.getInstance(urlString, HttpClientFactory.HttpMethod.POST);
			HttpClientFactory.ContentType requesContentType = isJson ? HttpClientFactory.ContentType.JSON : HttpClientFactory.ContentType.XMLTEXT;
			requestObj.setRequestBody(requestBody, requesContentType);
			httpresp = requestObj.execute();
			if (httpresp.getStatusCode() >= 400) {
				// A 410 response deletes this webhook's row by its primary key, so it is not
				// triggered again; other error codes leave the entry in place.
				if (httpresp.getStatusCode() == 410) {
					logger.log(Level.SEVERE, "Deleted Webhook Entry due to Response code got 410(gone) :::: Form ID -- {0}", new Object[]{webhookInteg.getFormId()});
					AppCreatorUtil.getPersistence().delete(webhookInteg.getPrimaryKeyCriteria());
				}
				return null;
			}
			
			return httpresp.getResponseStream();
		}
		catch (HttpClientException hce)
		{
			logger.log(Level.SEVERE, hce.getMessage(), hce);
			return null;
		}
		catch (Exception e)
		{
			logger.log(Level.SEVERE, e.getMessage(), e);
			return null;
		}
		finally
		{
			if (dataOutStream != null)
			{
				try {
					dataOutStream.close();
				}
				catch (Exception ex)
				{
					logger.log(Level.SEVERE, ex.getMessage(), ex);
				}
			}
		}
	}
}
