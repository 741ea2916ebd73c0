/*
 * Turns the outcome of an API request into a response body, as XML or JSON depending on
 * responseFormat. The constructor reads the processor's response models and errors; getResponse is
 * the entry point and picks a builder from the format, the bulk-action URI and the file-upload
 * flag. A non-empty error list always replaces the normal output. Otherwise each model map gives
 * one operation block carrying a status text, read through keys such as "action", "mainContext",
 * "recordContext", "recordMap", "formName", "criteria" and "nodeElement". In XML, an add on a
 * payment-enabled form can also create a hosted payment page and store a payment history row. The
 * XML helpers write into responseXMLDocument and responseElement, which exist only after
 * getResponse has created them on the XML path.
 */
package com.zoho.creator.api;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cassandra.common.CassandraOperations;
import com.zoho.creator.chain.liveupdate.DelugeRulePredicate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext.Action;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult.IntegrationFormPushResults;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult.OnCommitFormRuleResults;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult.OnCommitResults;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Payment_Config;
import com.zoho.creator.iengine.constants.ConnectionConstants.ConfigParam;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.constants.PaymentConstants.HostedPageStatusVsDisplayStatus;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.dto.payment.TransactionInfo;
import com.zoho.creator.iengine.dto.payment.TransactionRequestInfo;
import com.zoho.creator.iengine.exception.ResourceException;
import com.zoho.creator.iengine.handler.ResponseHandler.ResponseStatus;
import com.zoho.creator.iengine.integrator.zohocheckout.PaymentPageIntegrator;
import com.zoho.creator.live.transformers.FormBaseRecords;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField.ComponentType;
import com.zoho.creator.metaobject.ZCDBFormField.CurrencyTypes;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One instance serves one request. getResponse reads the fields set by the constructor and
 * setFileUploadApi, and each call builds a new XML document or JSON object, so the private
 * builders must run only from inside it.
 */
public class ConstructApiResponse {

	private static Logger logger = Logger.getLogger(ConstructApiResponse.class.getName());
	/**
	 * Created only on the XML path of getResponse and left null on the JSON path;
	 * generateValueFromMap tests it so it can also be called when the format is JSON.
	 */
	private Document responseXMLDocument;
	/**
	 * Root "response" element; every XML builder appends its result or errorlist blocks here.
	 */
	private Element responseElement;
	/**
	 * Created only on the JSON path; each JSON builder puts its top-level keys into it.
	 */
	private JSONObject responseJsonObj;
	/**
	 * Set through setFileUploadApi before getResponse; switches both formats to the single-file
	 * upload layout.
	 */
	private boolean isFileUploadApi;
	/**
	 * One map per processed operation, read by string keys; the casts in the builders assume each
	 * key holds the expected type.
	 */
	List<Map<String,Object>> responseModels;
	/**
	 * A non-empty array takes priority: the builders then emit only these error objects and ignore
	 * responseModels.
	 */
	JSONArray errors;
	/**
	 * Only "xml" and "json" produce a body; getResponse returns null for any other value.
	 */
	String responseFormat;
	HttpServletResponse response;
	HttpServletRequest request;
	/**
	 * Enables extra XML output (subform rows, openurl, SuccessMessage) and is passed on to the
	 * status helper.
	 */
	boolean errorLog = false;
	/**
	 * Selects the bulk JSON layout; set by the constructor from the request URI.
	 */
	boolean bulkAdd = false;
	
	/**
	 * Reads everything it needs from the processor and request at construction, so later methods
	 * only consult fields. requestProcesser, request and response must be non-null.
	 */
	public ConstructApiResponse(HttpServletRequest request,HttpServletResponse response, ApiProcessor requestProcesser, String responseFormat)
	{
		this.responseModels = requestProcesser.getResponseModels();
		this.errors = requestProcesser.getErrors();
		this.responseFormat = responseFormat;
		this.response = response;
		this.request = request;
		// The URI is compared exactly, so a request path carrying a context-path prefix or a
		// trailing slash does not count as bulk.
		this.bulkAdd ="/restapibulkaction.do".equals(request.getRequestURI());
		// Boolean.valueOf gives true only for "true" ignoring case; any other value, such as "1"
		// or "yes", gives false, and an absent parameter gives false.
		this.errorLog = request.getParameter("errorLog") != null ? Boolean.valueOf(request.getParameter("errorLog")) : false;
		
	}

	public void setFileUploadApi(boolean isFileUploadApi)
	{
		this.isFileUploadApi = isFileUploadApi;
	}
	
	/**
	 * Builds the whole body in one pass and sets the matching content type on the servlet response
	 * as a side effect. Exceptions from the builders, such as a missing map key or a failed
	 * payment database update, propagate to the caller.
	 */
	public String getResponse() throws Exception
	{
			if("xml".equals(responseFormat))
			{
				// A fresh document is made on each call, so calling again rebuilds the XML instead
				// of appending to an earlier result.
				DocumentBuilder docBuilder = SecurityUtil.getDocumentBuilder();
				responseXMLDocument = docBuilder.newDocument();
				responseElement = responseXMLDocument.createElement("response");
				responseXMLDocument.appendChild(responseElement);
				// The file-upload flag is checked only here and in the JSON branch; in XML, bulk
				// requests fall through to constructXMLResponse.
				if(isFileUploadApi)
				{
					constructFileUploadResponse();
				}
				else
				{
					constructXMLResponse();
				}
				
				StringWriter sw = new StringWriter();
				TransformerFactory  transformerFactory=TransformerFactory.newInstance();
				// An empty string for these JAXP attributes allows no protocols, so the
				// transformer cannot load external DTDs or stylesheets.
				transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
	            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
				Transformer transformer = transformerFactory.newTransformer();
				// The serialized body starts directly with the response element and has no XML
				// declaration.
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
				transformer.transform(new DOMSource(responseXMLDocument), new StreamResult(sw));
				// The content type is set only after serialization succeeds; if the transform
				// throws, no body and no content type are set here.
				response.setContentType("text/xml");
				return sw.toString();
			}
			else if("json".equals(responseFormat))
			{
				responseJsonObj = new JSONObject();
				
				// The bulk test comes first, so a bulk URI uses the bulk layout even when the
				// file-upload flag is also set.
				if(bulkAdd)
				{	
					constructJsonResponseBulkAction();
				}
				else if(isFileUploadApi)
				{
					constructFileUploadJsonResponse();				
				}
				else
				{
					constructJsonResponse();
				}
				
				// JSON bodies are sent with the content type "text" and not an application/json
				// type.
				response.setContentType("text");
				return responseJsonObj.toString();
			}
			// Neither a body nor a content type is produced for an unknown format.
			return null;
	}
	
	
	/**
	 * Converts one record's value map into either a DOM element named parentTag or a JSONObject,
	 * depending on responseFormat. The return type follows the format, so callers cast it; JSON
	 * callers pass "json" as parentTag, which is then unused. A null map gives an empty element or
	 * an empty object. Example in JSON: {"Name":"Ann","Agree":["zc_checked"]} gives
	 * {"Name":"Ann","Agree":["true"]}.
	 */
	public Object generateValueFromMap(Map<String,Object> valuesMap,String parentTag) throws Exception
	{
		// On the JSON path the document is null, so valuesEle stays null; the XML-only branches
		// below must never run in JSON mode.
		Element valuesEle = responseXMLDocument != null ? responseXMLDocument.createElement(parentTag) : null;
		JSONObject jObject = new JSONObject();
		if(valuesMap != null)
		{
			// Output order follows the map's own key iteration order.
			Iterator<String> valuesMapItr = valuesMap.keySet().iterator();
			while(valuesMapItr.hasNext())
			{
				String fieldName = valuesMapItr.next();
				// These four keys carry request settings and not field values, so they never
				// appear in the values block; the add path writes dateFormat and timeZone on its
				// own.
				if(!"locale".equals(fieldName) && !"dateFormat".equals(fieldName) && !"timeZone".equals(fieldName) && !"ZCGridActionForm".equals(fieldName))
				{
					Object value = valuesMap.get(fieldName);
					// Multi-select values come as String[]; each element goes through
					// decisionValueCheck, so checkbox markers become "true"/"false" in both
					// formats.
					if(value instanceof String[]){
						String[] valueArray = (String[]) value;
						if("json".equals(responseFormat)) {
							JSONArray valJsonArr = new JSONArray();
						for(int i =0; i<valueArray.length; i++) {
							valJsonArr.put(decisionValueCheck(valueArray[i]));
						}
						jObject.put(fieldName, valJsonArr);
						}
						else {
							// XML layout for an array: <field
							// name="F"><options><option>a</option>...</options></field>, one
							// option per array element and in array order.
							Element fieldEle=responseXMLDocument.createElement("field");
							fieldEle.setAttribute("name", fieldName);
							Element optionsEle =  responseXMLDocument.createElement("options");
							for(int i =0; i<valueArray.length; i++)
							{
								Element optionEle =  responseXMLDocument.createElement("option");
								optionsEle.appendChild(optionEle);
								// Jsoup text() drops tags and decodes entities before the DOM
								// escapes the text, so "<b>a&amp;b</b>" becomes "a&b".
								optionEle.setTextContent(Jsoup.parse(decisionValueCheck(valueArray[i])).text()); 									
							}
							fieldEle.appendChild(optionsEle);
							valuesEle.appendChild(fieldEle);
						}	
					}	
					else
					{	
						// Scalars are stored unchanged in JSON; with org.json, putting a null
						// value leaves the key out instead of writing null.
						if("json".equals(responseFormat))
						{
							jObject.put(fieldName, value);
						}
						else
						{	
							// In XML the scalar becomes text through String.valueOf, so a null
							// value is written as the text "null".
							Element fieldEle = createNewElement(fieldName, value);
							valuesEle.appendChild(fieldEle);
						}	
					}	
				}
			}
		}
		if("json".equals(responseFormat))
		{
			return jObject;
		}
		else
		{
			return valuesEle;
		}
	}

	// Maps the checkbox markers "zc_checked"/"zc_unchecked" to "true"/"false"
	private String decisionValueCheck(String value)
	{
		// The input must be non-null. Matching is exact and case-sensitive, so "ZC_CHECKED" is
		// returned unchanged.
		value = value.equals("zc_checked")? "true":value;
		value = value.equals("zc_unchecked")? "false":value;
		return value;
	}
	
	/**
	 * Builds response/result/form[name]/fileupdate. On success it holds values/field/value with
	 * the stored file path, and on failure one error element per error object; status comes last
	 * in both cases.
	 */
	private void constructFileUploadResponse() throws JSONException, Exception
	{
		Element form = responseXMLDocument.createElement("form");
		Element result = responseXMLDocument.createElement("result");
		Element status = responseXMLDocument.createElement("status");
		Element fileupdate = responseXMLDocument.createElement("fileupdate");
		// The status depends only on the error list; the model's content does not affect it.
		String statusMsg = errors != null && errors.length()> 0 ? "Failure":"Success";
		// The first model is read on both paths, so responseModels must hold at least one entry
		// even when the upload failed.
		Map<String,Object> responseModel = responseModels.get(0);
		form.setAttribute("name", String.valueOf(responseModel.get("formName")));
		if("Success".equals(statusMsg))
		{
			Element values = responseXMLDocument.createElement("values");
			Element field = responseXMLDocument.createElement("field");
			Element value = responseXMLDocument.createElement("value");
			field.setAttribute("name", String.valueOf(responseModel.get("fieldName")));
			// Jsoup text() removes any markup from the path before the DOM escapes it; a null
			// filePath throws here.
			value.setTextContent(Jsoup.parse(responseModel.get("filePath").toString()).text());
			field.appendChild(value);
			values.appendChild(field);
			fileupdate.appendChild(values);
		}
		else
		{
			for(int i = 0; i< errors.length() ; i++)
			{
				// Each error object is flattened: every key becomes a child element name, so keys
				// must be valid XML names or createElement throws a DOMException.
				JSONObject errorObj = (JSONObject) errors.get(i);
				Element errorEle = responseXMLDocument.createElement("error");
				Iterator<String> errorItr = errorObj.keys();
				while(errorItr.hasNext())
				{
					String key = errorItr.next();
					String value = errorObj.get(key).toString();
					Element keyEle = responseXMLDocument.createElement(key);
					keyEle.setTextContent(Jsoup.parse(value).text());
					errorEle.appendChild(keyEle);
				}
				fileupdate.appendChild(errorEle);
			}
		}
		// Jsoup leaves "Success" and "Failure" unchanged; the parse only matters if the texts ever
		// contain markup.
		status.setTextContent(Jsoup.parse(statusMsg).text());
		fileupdate.appendChild(status);
		form.appendChild(fileupdate);
		result.appendChild(form);
		responseElement.appendChild(result);
	}
	
	/**
	 * JSON counterpart of the upload response. A failure gives a fixed message without the error
	 * details, and success reads formName, fieldName and filePath from the first model.
	 */
	private void constructFileUploadJsonResponse() throws JSONException, Exception
	{
		if(errors != null && errors.length()> 0)
		{
			responseJsonObj.put("status", "failure");
			responseJsonObj.put("message", "Failed to upload file");
		}
		else
		{
			Map<String,Object> responseModel = responseModels.get(0);
			responseJsonObj.put("status", "success");
			responseJsonObj.put("message", "File uploaded successfully");
			responseJsonObj.put("operation", "update");
			responseJsonObj.put("formname",responseModel.get("formName").toString());
			JSONObject fileFieldObj = new JSONObject();
			// The values object has a single key, the field name, whose value is the file path
			// with markup removed.
			fileFieldObj.put(responseModel.get("fieldName").toString(), Jsoup.parse(responseModel.get("filePath").toString()).text());
			responseJsonObj.put("values", fileFieldObj);
		}
	}
	
	/**
	 * XML builder for single-record and criteria-based operations. Errors become
	 * <errorlist><error><code/><message/></error>; otherwise each model adds its own <result><form
	 * name><operation-element>...</form></result> under the root. ADD, UPDATE, DUPLICATE and
	 * ADDORUPDATE share one branch and DELETE has its own; other actions add nothing.
	 */
	private void constructXMLResponse() throws JSONException,Exception
	{
		if(errors != null && errors.length() > 0)
		{
			Element errorlistNode = responseXMLDocument.createElement("errorlist");
			responseElement.appendChild(errorlistNode);
			for(int i = 0 ; i < errors.length();i++)
			{
				JSONObject error = errors.getJSONObject(i);
				// getInt requires every error to carry a numeric "code"; an error without one
				// throws and aborts the whole response.
				int code = error.getInt("code");
				// Only code 1130 changes the HTTP status, to 403; every other code keeps the
				// current status while still being listed.
				if (code == 1130) {
					response.setStatus(403);
				}
				String message = String.valueOf(error.get("message"));
				Element errorNode = responseXMLDocument.createElement("error");
				Element codeNode =responseXMLDocument.createElement("code");
				Element messageNode =responseXMLDocument.createElement("message");
				// The message goes into CDATA, so markup in it is written literally and not
				// escaped as entities.
				CDATASection messageData = responseXMLDocument.createCDATASection(message);
				messageNode.appendChild(messageData);
				codeNode.setTextContent(String.valueOf(code));
				errorNode.appendChild(codeNode);
				errorNode.appendChild(messageNode);
				errorlistNode.appendChild(errorNode);
			}
		}
		else
		{
			for(int i = 0 ; i < responseModels.size();i++)
			{	
				Map<String,Object> responseModel = responseModels.get(i);
				// A model without an "action" entry would fail in the switch, because switching on
				// a null enum throws.
				Action action = (Action) responseModel.get("action");
				Element form = responseXMLDocument.createElement("form");
				Element result = responseXMLDocument.createElement("result");
				Element status = responseXMLDocument.createElement("status");
				// The action's text value becomes the element name for the add-like operations,
				// for example the add block element.
				String tagName = action.getTextValue();
				Element operationtEle = responseXMLDocument.createElement("operation");
				switch (action) {
				case ADDORUPDATE:
				case DUPLICATE:
				case UPDATE:
				case ADD:
					String statusMsg = "Success";
					// All three context objects are optional here, but several later steps assume
					// at least one of mainContext or recordContext is present.
					LiveUpdateContext mainContext = responseModel.get("mainContext") != null ? (LiveUpdateContext)responseModel.get("mainContext") : null;
					FormRecordContext recordContext = responseModel.get("recordContext") != null ? (FormRecordContext)responseModel.get("recordContext") : null;
					HashMap recordMap = responseModel.get("recordMap") != null ? (HashMap)responseModel.get("recordMap") : null;
					// When the record limit was exceeded on an UPDATE under the V1 restriction, an
					// errorlist with code 8009 is added and this model produces no result block;
					// later models are still processed.
					if(action == Action.UPDATE && ApiUtil.applyV1ApiRestriction() && mainContext != null && mainContext.getApiRecordLimitExceeded()){
						Element errorlistNode = responseXMLDocument.createElement("errorlist");
						responseElement.appendChild(errorlistNode);
						String message ="The number of records matching the criteria is more than 200.";
						Element errorNode = responseXMLDocument.createElement("error");
						Element codeNode =responseXMLDocument.createElement("code");
						Element messageNode =responseXMLDocument.createElement("message");
						CDATASection messageData = responseXMLDocument.createCDATASection(message);
						messageNode.appendChild(messageData);
						codeNode.setTextContent(String.valueOf(8009));
						errorNode.appendChild(codeNode);
						errorNode.appendChild(messageNode);
						errorlistNode.appendChild(errorNode);
						break;
					}

					// Only the first base error is reported, as "Failure, <error>".
					if(mainContext != null && mainContext.getContextBaseErrors().size()> 0)
					{
						statusMsg = "Failure, "+mainContext.getContextBaseErrors().get(0);
					}
					else
					{
						// The first record context of the main context takes priority over the one
						// stored in the model, which is kept only when the iterator is empty.
						if(mainContext != null) {
							Iterator<FormRecordContext> frmRecContextItr = mainContext.getRecordContextIterator();
							recordContext = frmRecContextItr.hasNext() ? frmRecContextItr.next() : recordContext;
						}
						if(recordContext !=null) {
							statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext,request.getLocale(),errorLog);
						}
					}
						
					
					// When "formName" is absent the name comes from the record context, which must
					// then be non-null.
					String updateFrmName = responseModel.get("formName") != null ? String.valueOf(responseModel.get("formName")) : recordContext.getMainContext().getForm().getLinkName();
					form.setAttribute("name",updateFrmName);
					Node operationNode = null;
					if(responseModel.get("nodeElement")!=null) {
						// importNode makes a deep copy owned by this document, leaving the
						// processor's node unchanged and allowing it to be appended here.
						operationNode = responseXMLDocument.importNode((Node)responseModel.get("nodeElement"), true);
					}
					if(action == Action.ADDORUPDATE || action == Action.ADD || action == Action.DUPLICATE) {
						Element addTag = responseXMLDocument.createElement(tagName);
						// Placeholder only; one of the two branches below always replaces it.
						Node valueNodeCopy = responseXMLDocument.createElement("values");
						// The values block is built from responseValueMap only when no prebuilt
						// node exists; otherwise the imported node is renamed to "values" in
						// place.
						if(operationNode == null && recordMap != null){	
							valueNodeCopy = (Element) generateValueFromMap((Map)recordMap.get("responseValueMap"),"values");
						}
						else {
							valueNodeCopy = responseXMLDocument.renameNode(operationNode, null , "values");
							// Subform rows are rebuilt only for a successful ADD with errorLog on;
							// the comparison ignores case, unlike the "Success" checks further
							// down.
							if("success".equalsIgnoreCase(statusMsg) && action == Action.ADD && errorLog)
								subformResponseGeneration(valueNodeCopy,recordContext);
						}
						addTag.appendChild(valueNodeCopy);
						String operationType ="";
						if(action == Action.ADDORUPDATE){
							// The choice uses the model's own "recordContext" entry, not the one
							// taken from mainContext above: present means "add", absent means
							// "update".
							operationType = responseModel.get("recordContext") != null ? "add":"update";
							operationtEle.setTextContent(Jsoup.parse(operationType).text());
							addTag.appendChild(operationtEle);
						}
						// ID, dateFormat and timeZone are appended for ADD, DUPLICATE, and
						// ADDORUPDATE resolved as "add".
						if(action == Action.ADD || "add".equals(operationType) || action == Action.DUPLICATE || "duplicate".equals(operationType)) {
							// Falls back to the record context's main context, so one of the two
							// must be non-null here.
							mainContext = mainContext == null ? recordContext.getMainContext() : mainContext;
							String dateFormat = mainContext.getDateFormat();
							String timeZone = mainContext.getTimeZone();
							
							Element timeValueEle = createNewElement("timeZone",timeZone);
							Element dateValueEle = createNewElement("dateFormat", dateFormat);
							
							ZCForm zcform = mainContext.getForm();
							boolean isThirdPartyForm = false;
							if(zcform !=null) {
								 isThirdPartyForm = zcform.isThirdpartyForm(); 
							}
							
							// For a third-party form the status comes from the integration push
							// result, and a failure becomes "Failure,<error message>", for example
							// "Failure,Timeout".
							if(isThirdPartyForm) {
								RecordContextResult reccontresult = recordContext.getRecordContextResult();
								if(reccontresult.hasIntegrationFormPushResults()) {
									IntegrationFormPushResults resultSet =reccontresult.getIntegrationFormPushResults();
									statusMsg = resultSet.getStatusMsg();
									if("Failure".equals(statusMsg)) {
										statusMsg = statusMsg+","+resultSet.getErrorMsg();
									}
								}
							}
							// The ID is added only when the status is exactly "Success" and the
							// form is not third-party; it is the record link id of the updated
							// row.
							if("Success".equals(statusMsg) && !isThirdPartyForm) {
								Long recid = (Long)recordContext.getUpdatedRow().get(DataModelConstants.COLUMN_RECORDLINKID);
								Element idValueEle = createNewElement("ID", recid);
								valueNodeCopy.appendChild(idValueEle);
							}
							// Order inside values is the fields, then ID when present, then
							// dateFormat, then timeZone.
							valueNodeCopy.appendChild(dateValueEle);
							valueNodeCopy.appendChild(timeValueEle);
						}
						// From here on operationNode is the add-like element, so status, lookup,
						// openurl and Payment blocks are appended inside it.
						operationNode = addTag;
					}
					else {
						if(operationNode == null && recordMap != null && action == Action.UPDATE) {
							// A criteria-based UPDATE without a prebuilt node is shown as
							// <update><criteria/><newvalues>...</newvalues></update>.
							operationNode = responseXMLDocument.createElement("update");
							String criteriaStr = responseModel.get("criteria")!= null ? (String)responseModel.get("criteria") : "";
							Node criteriaNode = responseXMLDocument.createElement("criteria");
							criteriaNode.setTextContent(Jsoup.parse(criteriaStr).text());
							Node valueNodeCopy = (Element) generateValueFromMap((Map)recordMap.get("responseValueMap"),"newvalues");
							operationNode.appendChild(criteriaNode);
							operationNode.appendChild(valueNodeCopy);
						}
						else if(operationNode != null && action == Action.UPDATE && errorLog && "success".equalsIgnoreCase(statusMsg)) {
							// For a successful UPDATE with errorLog, every newvalues child of the
							// imported node gets its subform rows rebuilt.
							NodeList childNode = operationNode.getChildNodes();
							for(int k = 0; k < childNode.getLength(); k++) {
								Node node = childNode.item(k);
								if(node.getNodeType() == Node.ELEMENT_NODE) {
									Element childEle = (Element) node;
									if("newvalues".equals(childEle.getTagName())) {
										subformResponseGeneration(childEle,recordContext);
									}
								}
							}
						}
					}
					// The status text has markup removed before it is written; the same stripped
					// text is compared with "Success" on the next line.
					status.setTextContent(Jsoup.parse(statusMsg).text());
					if(Jsoup.parse(statusMsg).text().equals("Success")){
						// The combined lookup block is added only when zc_lookupCount is sent; the
						// childAppLinkName, childFormLinkName and childFieldLabelName parameters
						// name the lookup field to resolve and must match existing metadata.
						if(request.getParameter("zc_lookupCount")!= null){
							boolean zcRefValue = request.getParameter("zcRefValue") != null ? Boolean.valueOf(request.getParameter("zcRefValue")) : false;
							Element combinedlookupvalue = responseXMLDocument.createElement("combinedlookupvalue");
							Row updatedRow = recordContext.getUpdatedRow();
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							ZCApplication app = mmb.getApplication(request.getParameter("childAppLinkName"));
							ZCForm newForm = app.getForm(request.getParameter("childFormLinkName"));
							ZCFormField	ffield = newForm.getFormField(request.getParameter("childFieldLabelName"));
							// When the named field is a subform, the field given by
							// zc_childsubformfield_1 is used instead, but only if it exists and is
							// a lookup.
							if(ffield.isSubForm()) {
								String subformFieldName = request.getParameter("zc_childsubformfield_1");
								ZCFormField subFormField = ffield.getRefForm().getFormField(subformFieldName);
								if(subFormField !=null && subFormField.isLookupField()) {
									ffield = subFormField;
								}
							}
							String combinedValue = CommonUtil.getCombinedLookupValues(ffield, updatedRow, null,null,CommonUtil.getAppDateTimeFormat(app)); 
							String refColumnName = ffield.getRefFieldColumnName();
							// The value attribute holds the combined display text, unless the
							// field is a combined-value field or zcRefValue is true; in those
							// cases it holds the updated row's reference column value and the
							// element text still shows the combined text.
							String key = !ApiUtil.isCombinedValue(ffield) && !zcRefValue ? combinedValue : updatedRow.get(refColumnName).toString();
							combinedlookupvalue.setAttribute("value", key);
							combinedlookupvalue.setTextContent(combinedValue);
							operationNode.appendChild(combinedlookupvalue);
						}
					}
					// The status is appended after the lookup block, so it follows the values and
					// operation children.
					operationNode.appendChild(status);
					if(errorLog)
					{
						RecordContextResult recordContextResult = recordContext != null ? recordContext.getRecordContextResult() : null;
						if(recordContextResult != null){
							
							boolean hasOnCommitOpenURL = false;
							boolean hasOnCommitSuccessMsg = false;
							// Open-url data comes from the on-commit script, parsed by
							// openUrlParser; keys with empty values are skipped, but the openurl
							// element is still appended even when all of them are empty.
							if(recordContextResult.hasOnCommitResults() && recordContextResult.getOnCommitResults() != null) {
								OnCommitResults onCommitRs = recordContextResult.getOnCommitResults();
								Element openUrlNode = responseXMLDocument.createElement("openurl");
								// This reads mainContext, which is non-null on this path only when
								// the model or the add branch provided it.
								boolean isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
								JSONObject openUrlObj = openUrlParser(onCommitRs.getGeneratedJs(),isNewPopulation );
								Iterator<String> openUrlItr = openUrlObj.keys();
								while(openUrlItr.hasNext()) {
									String key = openUrlItr.next();
									String valStr = (String) openUrlObj.get(key);
									if(!"".equals(valStr)) {
										Element keyEle = responseXMLDocument.createElement(key);
										keyEle.setTextContent(Jsoup.parse(valStr).text());
										openUrlNode.appendChild(keyEle);
										hasOnCommitOpenURL = true;
									}
								}
								operationNode.appendChild(openUrlNode);
								// A non-null on-commit success message is written as plain text in
								// SuccessMessage.
								if(onCommitRs.getSuccessMsg() != null) {
									Element successEle = responseXMLDocument.createElement("SuccessMessage");
									successEle.setTextContent(onCommitRs.getSuccessMsg());
									operationNode.appendChild(successEle);
									hasOnCommitSuccessMsg = true;
								}
							}
							// Form-rule results fill only what on-commit results did not, so an
							// on-commit openurl or success message takes priority over the
							// form-rule one.
							if(recordContextResult.hasOnCommitFormRuleResults() && recordContextResult.getOnCommitFormRuleResults() != null) {
								JSONObject notifications = getNotificationResponse(recordContextResult.getOnCommitFormRuleResults());
								if(notifications.length()>0) {
									if(notifications.has("openurl") && !hasOnCommitOpenURL) {
										Element openUrlNode = responseXMLDocument.createElement("openurl");
										JSONObject openUrlObj = notifications.getJSONObject("openurl");
										Iterator<String> openUrlItr = openUrlObj.keys();
										while(openUrlItr.hasNext()) {
											String key = openUrlItr.next();
											String valStr = (String) openUrlObj.get(key);
											if(!"".equals(valStr)) {
												Element keyEle = responseXMLDocument.createElement(key);
												keyEle.setTextContent(Jsoup.parse(valStr).text());
												openUrlNode.appendChild(keyEle);
											}
										}
										operationNode.appendChild(openUrlNode);
									}
									if(notifications.has("SuccessMessage") && !hasOnCommitSuccessMsg){
										Element successEle = responseXMLDocument.createElement("SuccessMessage");
										successEle.setTextContent(String.valueOf(notifications.get("SuccessMessage")));
										operationNode.appendChild(successEle);
									}
								}
							}							
						}
					}
					
					// Payment handling runs only for ADD; it needs mainContext for the form id,
					// and records the result in a Payment element under the add block.
					if(action == Action.ADD) {
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCForm zcForm = (ZCForm) mmb.getForm(mainContext.getFormId());
						boolean isPaymentForm = zcForm.isC5PaymentForm();
						boolean isC5 = ZohoCreatorUtil.isCreator5App(mainContext.getApplication());
						// Both the application check and the form's payment-form check must pass,
						// or no Payment element is added.
						if(isC5 && isPaymentForm){
							
							Element paymentResp = responseXMLDocument.createElement("Payment");
							Iterator<Payment_Config> pmtConfigs = zcForm.getPaymentConfigEntities();
							while(pmtConfigs.hasNext()) {
								Payment_Config pmtConfig = pmtConfigs.next();
								// The checkout system connection is fetched for each config; a
								// config is skipped when the connection is missing or not
								// connected.
								ZCConnection systemConnection = ZCConnection.getInstance(Connections.SystemService.ZOHOCHECKOUT);
								if(systemConnection !=null && systemConnection.isConnected())
								{
									Long criteriaId = pmtConfig.getCriteriaId();
									DelugeRulePredicate predicate = new DelugeRulePredicate(criteriaId);
									// Each config has a criteria that is evaluated against the new
									// record; the first config whose criteria holds and whose
									// workflow status is 1 is the one processed.
									boolean criteriaFlag = predicate.evaluate(recordContext);
									if(criteriaFlag)
									{
										Long workflowId = pmtConfig.getWorkflowId();
										App_Workflows workflow = zcForm.getApplication().getWorkflowtEntity(workflowId);
										if(workflow.getStatus().intValue() == 1) {
											Long recLinkID = (Long) recordContext.getRecordLinkId();
											// Reloads the saved record by its link id so the
											// payment amount is read from stored data, keyed by
											// the field's label name.
											FormBaseRecords formBaseRecords = new  FormBaseRecords(zcForm, Arrays.asList(""+recLinkID));
											Map<String, Object> recordObj = (Map<String, Object>)formBaseRecords.getAllRecordsMap().get(""+recLinkID);
											Long formCompId = pmtConfig.getFormComponentId();
											ZCFormField field = zcForm.getFormField(formCompId);
											Object pmtFieldVal = (Object) recordObj.get(field.getLabelName());
											new JSONObject();
											// An empty stored value fails validation, which adds
											// the error element below.
											boolean validate = !pmtFieldVal.toString().equals("");
											// For currency fields the connection's currency code
											// must match the field's currency type; on a mismatch
											// an error is added and the config loop ends without
											// creating a page.
											if(validate && field.getComponentType() == ComponentType.CURRENCY)
											{
												JSONObject confParam = systemConnection.getConfigParams();
												String baseCurrency = confParam.optString(ConfigParam.CURRENCY_CODE.getKey());
												int checkoutCurrency = CurrencyTypes.fromScriptValue(baseCurrency).getIntValue();
												
												if(checkoutCurrency != field.getFormCurrencyEntity().getCurrencyType().intValue())
												{
													Element errorTag =  responseXMLDocument.createElement("error");
													errorTag.setTextContent(LiveUtil.getMessage(mainContext.getLocale(), "zc.payment.currencyvalidation"));
													paymentResp.appendChild(errorTag);
													break;
												}
												
												// The amount must be greater than zero; for example
												// "0.00" gives an error, while "12.5" continues to
												// page creation.
												validate = Double.parseDouble(pmtFieldVal.toString()) > 0 ? true : false;
											}
											else if(validate && field.getComponentType() == ComponentType.NUMBER && field.getGenericComponentType() == ComponentType.DECIMAL)
												validate = Double.parseDouble(pmtFieldVal.toString()) > 0 ? true : false;
											else if(validate && field.getComponentType() == ComponentType.NUMBER)
												validate = Integer.parseInt(pmtFieldVal.toString()) > 0 ? true : false;
											if(!validate)
											{
												Element errorTag =  responseXMLDocument.createElement("error");
												errorTag.setTextContent(LiveUtil.getMessage(mainContext.getLocale(), "zc.payment.currencyvalidation"));
												paymentResp.appendChild(errorTag);
											}
											else
											{
											  
												// The hosted page gets one item named after the
												// workflow, with the stored amount and quantity 1.
												JSONArray items = new JSONArray();
												JSONObject item = new JSONObject();
												item.put("name", workflow.getName());
												item.put("amount", pmtFieldVal);
												item.put("description", "item");
												item.put("quantity", 1);
												items.put(item);
												
												String appUrl = request.getScheme() + "://" + request.getServerName() + "/" + mainContext.getSharedByDisp() + "/" + mainContext.getApplication().getApplicationLinkName();
												
												String refererUrl = request.getScheme() + "://" + request.getServerName() + "/" + mainContext.getSharedByDisp() + "/" + mainContext.getApplication().getApplicationLinkName();
												
												if(refererUrl.equals(appUrl) || refererUrl.equals(appUrl+"/"))
												{			
													if(request.getParameter("viewLinkName") != null)
													{
														refererUrl = refererUrl + "#Report:"+mainContext.getViewLinkName();
													}
													else
													{		
														refererUrl = refererUrl + "#Form:"+mainContext.getForm().getLinkName();
													}	
												}

												CassandraOperations cassandraOPObj = CassandraOperations.getInstance();
												// Stores the callback details keyed by a new UUID;
												// that id is then used as sessionId in the callback
												// URL so the callback can find this record.
												UUID uuid = cassandraOPObj.savePaymentCallBackDetails(Long.parseLong(mainContext.getSharedBy()), pmtConfig.getFormId(), pmtConfig.getPaymentConfigId(), recLinkID, refererUrl);

												String callBackUrl = request.getScheme() + "://" + request.getServerName() + "/" + mainContext.getSharedByDisp() + "/" + mainContext.getApplication().getApplicationLinkName() + "/paymentCallBack?"+"sessionId="+uuid;
												
												// The payment type is read from the config's JSON
												// text, and "paymentType" must be present or get
												// throws.
												JSONObject pmtMeta = new JSONObject(pmtConfig.getPaymentConfig());
												String pmtType = String.valueOf(pmtMeta.get("paymentType"));
												String paymentPageId = String.valueOf(pmtConfig.getCheckoutPaymentPageId());
												try
												{
													TransactionRequestInfo transactionRequestInfo = new TransactionRequestInfo();													
													transactionRequestInfo.setPaymentType(pmtType);
													transactionRequestInfo.setPaymentPageId(paymentPageId);
													transactionRequestInfo.setCallBackUrl(callBackUrl);
													transactionRequestInfo.setRefererUrl(refererUrl);
													transactionRequestInfo.setItemsArray(items);
													
													// Only a SUCCESS status writes the payment history
													// row and returns the page URL; any other status
													// adds nothing to the Payment element.
													TransactionInfo transactionInfo = PaymentPageIntegrator.getInstance().createHostedPage(transactionRequestInfo);
													if(transactionInfo.getResponseStatus() == ResponseStatus.SUCCESS)
													{
														String phTableName = zcForm.getPaymentHistoryTable();
														Row phRow = new Row(phTableName);
														
														// The history row is linked to the record through
														// the column named "<table>_PK" and starts in the
														// INITIATED status.
														Long pkColValue = (Long) recordContext.getUpdatedRow().get(zcForm.getPKColumnName());
														phRow.set(phTableName+"_PK", pkColValue);
														phRow.set("HOSTED_PAGE_ID", transactionInfo.getDecryptedHostedPageId());
														phRow.set("STATUS", HostedPageStatusVsDisplayStatus.INITIATED.getKey());
														
														DataObject dob = DataAccess.constructDataObject();
														dob.addRow(phRow);
														// The row is persisted before the URL is returned,
														// so a persistence failure propagates out of
														// getResponse and no response body is built.
														ZohoCreatorUtil.getPersistence().update(dob);
														
														Element resp = responseXMLDocument.createElement("url");
														resp.setTextContent(transactionInfo.getHostedPageUrl());
														paymentResp.appendChild(resp);
													}
												}
												catch(ResourceException resourceException)
												{
													Element errorTag =  responseXMLDocument.createElement("error");
													errorTag.setTextContent("Error in redirecting to Payment Gateway : "+resourceException.getErrorResponse());
													paymentResp.appendChild(errorTag);
												}
											}
											// Processing stops after the first active matching
											// config, so a record gets at most one hosted page
											// attempt.
											break;
										}
									}
								}
							}
							// The Payment element is appended even when it is empty, for example
							// when no config matched.
							operationNode.appendChild(paymentResp);
						}
					}
					
					form.appendChild(operationNode);
					// more_records is reported for UPDATE only without base errors and when
					// process_until_limit is sent or the V1 restriction applies.
					if (action == Action.UPDATE && mainContext != null && mainContext.getContextBaseErrors().size() == 0 && (request.getParameter("process_until_limit") != null || (ApiUtil.applyV1ApiRestriction()))){
						Element hasMoreRecs = responseXMLDocument.createElement("more_records");
						hasMoreRecs.setTextContent(String.valueOf(mainContext.getHasMoreRecords()));
						form.appendChild(hasMoreRecs);
					}
					result.appendChild(form);
					responseElement.appendChild(result);
					break;
				
				// DELETE reports the criteria or a prebuilt node plus a status, and optionally an
				// openurl from the on-delete success script.
				case DELETE :
					String deleteStatusMsg = "Success";
					mainContext = (LiveUpdateContext) responseModel.get("mainContext");
					FormRecordContext recordContxt = responseModel.get("recordContext") != null ? (FormRecordContext)responseModel.get("recordContext") : null;
					Element             openUrlNode    = null;
					
					// As with UPDATE, an exceeded record limit under the V1 restriction gives an
					// errorlist with code 8009 and no result block for this model.
					if(ApiUtil.applyV1ApiRestriction() && mainContext != null && mainContext.getApiRecordLimitExceeded()){
						Element errorlistNode = responseXMLDocument.createElement("errorlist");
						responseElement.appendChild(errorlistNode);
						String message ="The number of records matching the criteria is more than 200.";
						Element errorNode = responseXMLDocument.createElement("error");
						Element codeNode =responseXMLDocument.createElement("code");
						Element messageNode =responseXMLDocument.createElement("message");
						CDATASection messageData = responseXMLDocument.createCDATASection(message);
						messageNode.appendChild(messageData);
						codeNode.setTextContent(String.valueOf(8009));
						errorNode.appendChild(codeNode);
						errorNode.appendChild(messageNode);
						errorlistNode.appendChild(errorNode);
						break;
					}
					
					if(mainContext.getContextBaseErrors().size()> 0)
					{
						deleteStatusMsg = "Failure, "+mainContext.getContextBaseErrors().get(0);
					}
					
					if(mainContext !=null) {
						Iterator<FormRecordContext> frmRecContextItr = mainContext.getRecordContextIterator();
						recordContxt = frmRecContextItr.hasNext() ? frmRecContextItr.next() : recordContxt;
						if(recordContxt != null) {
							RecordContextResult recordContextResult = recordContxt.getRecordContextResult();
							RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
							// A failed validation with an alert overrides the base-error status
							// with "Failure " followed by each td cell's HTML; for example
							// "<td>A</td><td>B</td>" gives "Failure ,<td>A</td>,<td>B</td>", which
							// is written as "Failure ,A,B".
							if(!onValidateResults.getStatus() && onValidateResults.getAlertMessage()!=null && onValidateResults.getAlertMessage().length()>0) {
								deleteStatusMsg =  "Failure ";
								org.jsoup.nodes.Document doc = Jsoup.parse(onValidateResults.getAlertMessage().get(0).toString());
								Elements tds = doc.getElementsByTag("td");
								for ( int tdCount=0; tdCount < tds.size(); tdCount++ ) {
								    deleteStatusMsg = deleteStatusMsg+","+tds.get(tdCount);
								}
							}
							// Parsing failures are logged and leave openUrlNode null, so the
							// delete block is sent without an openurl.
							try {
								RecordContextResult.OnCommitResults onSuccessResults = recordContextResult.getOnCommitResults();
								if(onSuccessResults != null && onSuccessResults.getGeneratedJs() != null )
								{
									openUrlNode = responseXMLDocument.createElement("openurl");
									boolean isNewPopulation = mainContext.getConfiguration().getIsNewPopulation();
									JSONObject openUrlObj = openUrlParser(onSuccessResults.getGeneratedJs(),isNewPopulation );
									Iterator<String> openUrlItr = openUrlObj.keys();
									while(openUrlItr.hasNext())
									{
										String key = openUrlItr.next();
										String valStr =(String) openUrlObj.get(key);
										if(!"".equals(valStr))
										{
											Element keyEle = responseXMLDocument.createElement(key);
											keyEle.setTextContent(Jsoup.parse(valStr).text());
											openUrlNode.appendChild(keyEle);
										}
									}
								}
							}
							catch(Exception e)
							{
								logger.log(Level.SEVERE, "Exception while parsing On Delete On Success response", e);
							}
							
						}
					}
					
					form.setAttribute("name", String.valueOf(responseModel.get("formName")));
					// A prebuilt node is imported as a deep copy; otherwise the block is
					// <delete><criteria>text</criteria></delete>.
					Node deleteNode = responseModel.get("nodeElement")!=null ? (Node)responseModel.get("nodeElement") : null;
					if(deleteNode !=null) {
						deleteNode = responseXMLDocument.importNode(deleteNode, true);
					}
					else {
						deleteNode = responseXMLDocument.createElement("delete");
						String criteriaStr = responseModel.get("criteria")!= null ? (String)responseModel.get("criteria") : "";
						Node criteriaNode = responseXMLDocument.createElement("criteria");
						criteriaNode.setTextContent(Jsoup.parse(criteriaStr).text());
						deleteNode.appendChild(criteriaNode);
					}
					result.appendChild(form);
					form.appendChild(deleteNode);
					// more_records follows the delete element inside the form element.
					if (mainContext != null && mainContext.getContextBaseErrors().size() == 0 && (request.getParameter("process_until_limit") != null || (ApiUtil.applyV1ApiRestriction()))){
						Element hasMoreRecs = responseXMLDocument.createElement("more_records");
						hasMoreRecs.setTextContent(String.valueOf(mainContext.getHasMoreRecords()));
						form.appendChild(hasMoreRecs);
					}
					deleteNode.appendChild(status);
					if(openUrlNode!=null) {
						deleteNode.appendChild(openUrlNode);
					}
					responseElement.appendChild(result);
					// Setting the text after appending is fine because DOM nodes are live; the
					// status element is already in the tree.
					status.setTextContent(Jsoup.parse(deleteStatusMsg).text());
					break;
				default :
					break;
				}
			}
		}
	}
	
	/**
	 * Replaces <field> children of operationNode with values read from the record's updated row,
	 * for fields whose component type is in allowedFields or that are formula fields. Any
	 * exception is logged and whatever was replaced so far is kept.
	 */
	private void	getPersistedValues(FormRecordContext recordContext, String updateFrmName, Node operationNode){
		try {
			
			List<Integer> allowedFields = new ArrayList<>();
			allowedFields.add(Integer.valueOf(1));
			allowedFields.add(Integer.valueOf(3));
			allowedFields.add(Integer.valueOf(4));
			allowedFields.add(Integer.valueOf(24));
			allowedFields.add(Integer.valueOf(5));
			allowedFields.add(Integer.valueOf(19));
			allowedFields.add(Integer.valueOf(7));
			allowedFields.add(Integer.valueOf(6));
			allowedFields.add(Integer.valueOf(31));
			ZCApplication application = recordContext.getMainContext().getApplication();
			if(application != null	&& updateFrmName != null ) {
				ZCForm zcform = application.getForm(updateFrmName);
				if(zcform !=null)
				{
					NodeList childNodes = operationNode.getChildNodes();
					for(int ch=0; ch<childNodes.getLength() ; ch++) {
						Node eachNode = childNodes.item(ch);
						if(eachNode.getNodeType() == Node.ELEMENT_NODE && "field".equalsIgnoreCase(eachNode.getNodeName())) {
							Element nodeElement = (Element) eachNode;
							if("field".equalsIgnoreCase(eachNode.getNodeName())) {
								String fieldLableName = nodeElement.getAttribute("name");
								boolean isCdata = false;
								
								// CDATA is detected when the field's first child (the value
								// element) itself starts with a CDATA section; the replacement
								// keeps the same wrapping.
								if(nodeElement.hasChildNodes() && nodeElement.getFirstChild().hasChildNodes() && nodeElement.getFirstChild().getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) {
									isCdata = true;
								}
								
								ZCFormField formfield = zcform.getFormField(fieldLableName);
								// Labels are resolved through the form, and the component type's
								// numeric value is checked against the list.
								int componentType = formfield.getComponentType().toValue();
								if(allowedFields.contains(componentType) || formfield.isFormulaField()) {
									Element fieldElement = constructField(recordContext,formfield,isCdata);
									// replaceChild keeps the same index, so the live NodeList
									// being iterated stays aligned and no sibling is skipped.
									operationNode.replaceChild(fieldElement, nodeElement);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "L574 Error in getPersistedValues", e);
		}
	}
	
	/**
	 * Builds <field name><value> from the updated row's column for the field; a null value becomes
	 * an empty string. On an exception the partly built field element is still returned.
	 */
	private Element constructField(FormRecordContext recordContext, ZCFormField formfield, boolean iscdata) {
		Element field =responseXMLDocument.createElement("field");
		try {
			Object val = recordContext.getUpdatedRow().get(formfield.getColumnName());
			field.setAttribute("name", formfield.getLabelName());
			Element fieldvaue = responseXMLDocument.createElement("value");
			if(iscdata) {
				fieldvaue.appendChild(responseXMLDocument.createCDATASection(val!=null?val.toString():""));
			}
			else {
				fieldvaue.setTextContent(val!=null?val.toString():"");	
			}
			field.appendChild(fieldvaue);
			
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception in constructField : val:" , e);
		}
		return field;
	}
	
	/**
	 * Finds the subform fields of the main form by label, then rebuilds the rows of each child
	 * element whose name attribute matches one. Errors are logged at INFO and the node is left as
	 * it was at the point of failure.
	 */
	private void subformResponseGeneration(Node valueNodeCopy, FormRecordContext recordContext){
		try {
			
			ZCForm form = recordContext.getMainContext().getForm();
			 Iterator<ZCFormField> subformFieldItr = form.getSubformFields().iterator();
			 List<String> subFormFieldList = new ArrayList<>();
			 while(subformFieldItr.hasNext()) {
				 subFormFieldList.add(subformFieldItr.next().getLabelName());
			 }
			
			if(subFormFieldList.size()>0) {
				 NodeList nodeList = valueNodeCopy.getChildNodes();
				for (int i = 0; i < nodeList.getLength(); i++) {
						Node node = nodeList.item(i);
						switch (node.getNodeType()) {
						// Only element children are checked; text and CDATA nodes are passed over.
						case 1: {// Element
							Element childEle = (Element) node;
							String fieldName = childEle.getAttribute("name");
							if (subFormFieldList.contains(fieldName)) {
								subformRowGenerate(childEle,recordContext,fieldName);
							}
							break;
						}
						}
					}
			}
		 } catch (Exception e) {
				logger.log(Level.INFO, e.getMessage(), e);
		}
	}
	
	
	/**
	 * For one subform field element: collects the IDs of its update and delete children, removes
	 * its add children, and then appends one <add ID> element per stored row matching those IDs.
	 * Each new element carries CDATA field values for user-input fields other than nested
	 * subforms.
	 */
	private void subformRowGenerate(Element ele, FormRecordContext recordContext, String fieldName) throws Exception{
				ZCForm baseForm = recordContext.getMainContext().getForm();
				ZCFormField subFormform = baseForm.getFormField(fieldName);
				String dateFormat = baseForm.getApplication().getDateFormat();
				String timeZone = baseForm.getApplication().getTimeZone();
				ZCForm form = subFormform.getRefForm();
				// The stored rows come from the record context's value table under the subform's
				// label and must be a DataObject.
				DataObject dataObject = (DataObject) recordContext.getValueTable().get(fieldName);
				List<Long> updateDeleteList = new ArrayList<>();
				List<Node> addNodeList = new ArrayList<>();
				NodeList childNodeList = ele.getChildNodes();
				for (int i = 0; i < childNodeList.getLength(); i++) {
					Node childNode = childNodeList.item(i);
					switch (childNode.getNodeType()) {
					case 1: {// Element
						Element childEle = (Element) childNode;
						String tageName = childEle.getTagName();
						if (tageName.equals("update") || tageName.equals("delete")) {
							// The ID attribute must be numeric; a NumberFormatException ends this
							// method and is logged by subformResponseGeneration.
							Long subFrmRecid = Long.parseLong(childEle.getAttribute("ID"));
							updateDeleteList.add(subFrmRecid);
						} else if (tageName.equals("add")) {
							addNodeList.add(childNode);
						}
						break;
					}
					}
				}
				// Removal happens after the scan because removing nodes from the live NodeList
				// while iterating it would shift indices and skip siblings.
				Iterator<Node> addNodeItr = addNodeList.iterator();
				while (addNodeItr.hasNext()) {
					Node addNode = addNodeItr.next();
					ele.removeChild(addNode);
				}
				Long[] recArr = updateDeleteList.toArray(new Long[updateDeleteList.size()]);
				// The Criteria matches the subform table's record link id column against the
				// collected ID array.
				Criteria cri = new Criteria(new Column(form.getTableName(), DataModelConstants.COLUMN_RECORDLINKID), recArr,9);
				for (Iterator<Row> rowItr = dataObject.getRows(form.getTableName(), cri); rowItr.hasNext();) {
					Row dataRow = rowItr.next();
					Long recid = (Long) dataRow.get(DataModelConstants.COLUMN_RECORDLINKID);
					String tagName = "add";
					Element addEle = responseXMLDocument.createElement(tagName);
					addEle.setAttribute("ID", ""+recid);
					for (Iterator<ZCFormField> formFieldItr = form.getFormFields(); formFieldItr.hasNext();) {
						ZCFormField formField = formFieldItr.next();
						if (formField.isUserInputField() && !formField.isSubForm()) {
							Element fieldEle = responseXMLDocument.createElement("field");
							fieldEle.setAttribute("name", formField.getLabelName());
							// Values are formatted with the application's time zone and date
							// format; a null value becomes an empty CDATA section.
							Object value = CommonUtil.getValueFromRowBasedOnCompType(dataObject, dataRow, formField, timeZone, dateFormat, false);
							String valueStr = value != null ? value.toString() : "";
							CDATASection cdataSection = responseXMLDocument.createCDATASection(valueStr);
							fieldEle.appendChild(cdataSection);
							addEle.appendChild(fieldEle);
						}
					}
					ele.appendChild(addEle);
				}
	}
	
	
	/**
	 * Converts form-rule results into {"openurl":{"type","url"},"SuccessMessage"}, each key
	 * present only when its source exists. Example: {"type":"form","component":"Orders"} with no
	 * "nxtUrl" key gives {"openurl":{"type":"Same window","url":"#Form:Orders"}}. Exceptions are
	 * logged and the partial object is returned.
	 */
	public JSONObject getNotificationResponse(OnCommitFormRuleResults formRules) {
		JSONObject notification = new JSONObject();
		try {
			JSONObject nxtUrl = formRules.getNexturl();
			if(nxtUrl!= null && nxtUrl.has("type")) {
				String url   = "";
				String type = nxtUrl.get("type").toString();
				// view, form and html targets become "#Report:", "#Form:" and "#Page:" fragments;
				// any other type uses the raw "nexturl" value.
				switch (type) {
				case "view": 
					url = "#Report:"+nxtUrl.get("component");
					break;
				case "form": 
					url = "#Form:"+nxtUrl.get("component");
					break;
				case "html": 
					url = "#Page:"+nxtUrl.get("component");
					break;
				default: 
					url = String.valueOf(nxtUrl.get("nexturl"));
					break;
				}
				String openin = nxtUrl.has("nxtUrl") ?  nxtUrl.get("nxtUrl").toString() : "1";
				// "1" gives "Same window", "2" gives "New window", and any other value gives
				// "Parent window"; a missing key counts as "1".
				openin =  "1".equalsIgnoreCase(openin) ? "Same window" : "2".equalsIgnoreCase(openin) ? "New window" : "Parent window";
				JSONObject op = new JSONObject();
				op.put("type", openin);
				op.put("url", url);
				notification.put("openurl",op);		
			}
			String successMessage = formRules.getSuccessMsg();
			if(successMessage != null) {
				notification.put("SuccessMessage",successMessage);
			}
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Error in notification Response : "+e.getMessage(),e);
		}
		return notification;
	}
	
	/**
	 * Extracts url, type and iframe name from a generated openWindowTask('url','type','name')
	 * call. When no call is present, url and type are "" and iFrameName is left out. Exceptions
	 * are logged, and the values assigned before the failure are still returned.
	 */
	public JSONObject openUrlParser(String value, boolean isNewPopulation) throws JSONException
	{
		JSONObject jsonObj = new JSONObject();
		String url ="";
		String type ="";
		String iFrameName ="";
		try {
			if(value != null && value.contains("openWindowTask(")){
				String afterPrefix = value.substring(value.indexOf("openWindowTask(") + "openWindowTask('".length());
				String[] parts = afterPrefix.split(",");
				url = parts[0].substring(0, parts[0].length());
				type = "";
				String quote ="'";
				String newWindow = "'new window'";
				String sameWindow = "'same window'";
				String parentWindow = "'parent window'";
				String popupWwindow = "'popup window'";
				String iframeWindow = "'iframe'";
				if(url.contains(quote)){
					url = parts[0].substring(0, parts[0].length()-1);
					type = parts[1].substring(1, parts[1].length()-1);
				}
				else {
					// The url itself contains commas: join parts until the window type argument is found
					for(int j=1;j<parts.length; j++){
						if(j < parts.length-1) {
							String nextSubstring = parts[j+1].toLowerCase();
							if(nextSubstring.contains(newWindow) || nextSubstring.contains(sameWindow) || nextSubstring.contains(parentWindow) || nextSubstring.contains(popupWwindow) || nextSubstring.contains(iframeWindow)){
								url = url + "," + parts[j].substring(0, parts[j].length()-1);
								type = parts[j + 1].substring(1, parts[j + 1].length() - 1);
								break;
							} else {
								url = url + "," + parts[j];
							}
						}
					}
				}
				// Only iframe targets read the third argument; the regex allows optional angle
				// brackets around it, and the text "null" counts as no name.
				if(type.equalsIgnoreCase("iframe")){
					Matcher matchedPattern = Pattern.compile("openWindowTask\\(\\'(.*?)\\',\\'(.*?)\\',\\'\\<?(.*?)\\>?\\'\\)\\;").matcher(value);
					iFrameName = matchedPattern.find() && matchedPattern.group(3) != null && !"null".equals(matchedPattern.group(3)) ? matchedPattern.group(3) : "";
				}
			}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception",e);
		}
		jsonObj.put("url", url);
		jsonObj.put("type", type);
		// With org.json, putting null leaves the "iFrameName" key out of the object entirely.
		jsonObj.put("iFrameName", !iFrameName.equals("") && !iFrameName.equals("null") ? iFrameName : null);
		return jsonObj;
	}
	
	/**
	 * Builds an errorlist whose error elements contain the given strings with markup removed.
	 */
	private Element createErrorListEle(List<String> errorList)
	{
		Element errorlistNode = responseXMLDocument.createElement("errorlist");
		Iterator<String> errorItr = errorList.iterator();
		while(errorItr.hasNext())
		{
			String errorString = errorItr.next();
			Element errorNode =responseXMLDocument.createElement("error");
			errorNode.setTextContent(Jsoup.parse(errorString).text());
			errorlistNode.appendChild(errorNode);
		}
		return errorlistNode;
	}
	
	/**
	 * JSON builder for single operations. Errors become {"errorlist":{"error":[...]}}; otherwise
	 * ADD, UPDATE and DELETE each put a "formname" array, so with several models the last one
	 * processed is what remains.
	 */
	private void constructJsonResponse() throws JSONException,Exception
	{
		if(errors != null && errors.length()> 0)
		{
			JSONArray errorArrayList = new JSONArray();
			for(int i = 0 ; i < errors.length();i++)
			{
				JSONObject error = errors.getJSONObject(i);
				errorArrayList.put(error);
			}
			JSONObject errorListObj = new JSONObject();
			errorListObj.put("error", errorArrayList);
			responseJsonObj.put("errorlist", errorListObj);
		}
		else
		{
			for(int i = 0 ; i < responseModels.size();i++)
			{					
				Map<String,Object> responseModel = responseModels.get(i);
				Action action = (Action) responseModel.get("action");
				switch (action) {

				case ADD:
				case UPDATE:
					String statusMsg = "Success";
					LiveUpdateContext mainContext = responseModel.get("mainContext") != null ? (LiveUpdateContext)responseModel.get("mainContext") : null;
					FormRecordContext recordContext = responseModel.get("recordContext") != null ? (FormRecordContext)responseModel.get("recordContext") : null;
					HashMap recordMap = responseModel.get("recordMap") != null ? (HashMap)responseModel.get("recordMap") : null;	

					if(mainContext != null && (mainContext.getContextBaseErrors().size()> 0 || (action == Action.UPDATE && ApiUtil.applyV1ApiRestriction() && mainContext.getApiRecordLimitExceeded())))
					{
						// This branch is also entered when the record limit is exceeded
						// without base errors. The return ends the whole response, skipping any remaining
						// models.
						if(action == Action.UPDATE && ApiUtil.applyV1ApiRestriction() && mainContext != null && mainContext.getApiRecordLimitExceeded()){
							// Gives the same code 8009 error as the XML builder, but in JSON it
							// replaces the whole response instead of one model's block.
							JSONObject errorListObj = new JSONObject();
							JSONObject error = new JSONObject();
							JSONArray errorArrayList = new JSONArray();
							error.put("code",8009);
							error.put("message", "The number of records matching the criteria is more than 200.");
							errorArrayList.put(error);
							errorListObj.put("error", errorArrayList);
							responseJsonObj.put("errorlist", errorListObj);
							return;
						}
						
						// Reached only with base errors present; only the first is reported.
						statusMsg = "Failure, "+mainContext.getContextBaseErrors().get(0);
					}
					else
					{
						if(mainContext != null) {
							Iterator<FormRecordContext> frmRecContextItr = mainContext.getRecordContextIterator();
							recordContext = frmRecContextItr.hasNext() ? frmRecContextItr.next() : recordContext;
						}
						
						if(recordContext !=null) {
							statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext,request.getLocale(),errorLog);
						}
					}
					
					// Needs recordContext when "formName" is missing, just as in the XML builder.
					String updateFrmName = responseModel.get("formName") != null ? String.valueOf(responseModel.get("formName")) : recordContext.getMainContext().getForm().getLinkName();
					// Layout: {"formname":[name,{"operation":[op,{values or criteria/newvalues,
					// status}]}]}, e.g.
					// ["Orders",{"operation":["add",{"values":{...},"status":"Success"}]}].
					JSONArray	formArray =	new JSONArray();
					responseJsonObj.put("formname", formArray);
					formArray.put(updateFrmName);
					// recordMap and its "responseValueMap" entry must be present on this path; a
					// null recordMap throws.
					JSONObject jsonValueObj = (JSONObject) generateValueFromMap((Map)recordMap.get("responseValueMap"),"json");
					JSONObject valuesobj = new JSONObject();
					// UPDATE reports the criteria text and wraps the new values in a one-element
					// array; ADD puts them directly under "values".
					if(action == Action.UPDATE)
					{
						String criteriaStr = responseModel.get("criteria")!= null ? (String)responseModel.get("criteria") : "";
						valuesobj.put("criteria", criteriaStr);
						JSONArray valueArr = new JSONArray();
						valueArr.put(jsonValueObj);
						valuesobj.put("newvalues", valueArr);
					}
					else
					{	
						valuesobj.put("values", jsonValueObj);
					}
					valuesobj.put("status", Jsoup.parse(statusMsg).text());
					String operationStr = action == Action.UPDATE ? "update" : "add";
					JSONArray operArr = new JSONArray();
					operArr.put(operationStr);
					operArr.put(valuesobj);
					JSONObject operObject = new JSONObject();
					operObject.put("operation", operArr);
					if (action == Action.UPDATE && mainContext != null && mainContext.getContextBaseErrors().size() == 0 && (request.getParameter("process_until_limit") != null || ApiUtil.applyV1ApiRestriction())){
						operObject.put("more_records",mainContext.getHasMoreRecords());
					}
					formArray.put(operObject);
					// The ID is added after jsonValueObj was placed in the tree; since the tree
					// holds the same object, the ID still appears in the output.
					if(action == Action.ADD && "Success".equals(statusMsg))
					{
						Long recid = (Long)recordContext.getRecordLinkId();
						// The ID is written as a string when isPlatform holds and as a number
						// otherwise.
						jsonValueObj.put("ID", AuthUtil.isPlatform() ? recid.toString() : recid);					
					}
					break;
				
				case DELETE :
					String deleteStatusMsg = "Success";
					mainContext = (LiveUpdateContext) responseModel.get("mainContext");
					if(ApiUtil.applyV1ApiRestriction() && mainContext != null && mainContext.getApiRecordLimitExceeded()){
						JSONObject errorListObj = new JSONObject();
						JSONObject error = new JSONObject();
						JSONArray errorArrayList = new JSONArray();
						error.put("code",8009);
						error.put("message", "The number of records matching the criteria is more than 200.");
						errorArrayList.put(error);
						errorListObj.put("error", errorArrayList);
						responseJsonObj.put("errorlist", errorListObj);
						return;
					}
					if(mainContext.getContextBaseErrors().size()> 0)
					{
						deleteStatusMsg = "Failure, "+mainContext.getContextBaseErrors().get(0);
					}
					// DELETE reports only the criteria and status, without values.
					String criteriaStr = responseModel.get("criteria")!= null ? (String)responseModel.get("criteria") : "";
					JSONObject valuesobj1 = new JSONObject();
					valuesobj1.put("criteria", criteriaStr);
					valuesobj1.put("status", Jsoup.parse(deleteStatusMsg).text());
					JSONArray operArr1 = new JSONArray();
					operArr1.put("delete");
					operArr1.put(valuesobj1);
					JSONObject operObject1 = new JSONObject();
					operObject1.put("operation", operArr1);
					if (mainContext != null && mainContext.getContextBaseErrors().size() == 0 && (request.getParameter("process_until_limit") != null || ApiUtil.applyV1ApiRestriction())){
						operObject1.put("more_records",mainContext.getHasMoreRecords());
					}
					JSONArray formArray1 =	new JSONArray();
					// "formName" is required for DELETE; a missing entry throws here.
					formArray1.put(responseModel.get("formName").toString());
					formArray1.put(operObject1);
					responseJsonObj.put("formname", formArray1);
				default :
					break;
				}
			}
		}
	}
	
	/**
	 * Wraps one value as <field name="N"><value>text</value></field>; String.valueOf writes null
	 * as "null".
	 */
	private Element createNewElement(String fieldName, Object value) throws Exception
	{
		Element fieldEle=responseXMLDocument.createElement("field");
		Element valueEle=responseXMLDocument.createElement("value");
		fieldEle.setAttribute("name", fieldName);
		valueEle.setTextContent(String.valueOf(value));
		fieldEle.appendChild(valueEle);
		return fieldEle;
	}
	
	/**
	 * Bulk JSON builder. Errors become {"error":[...]}; otherwise the output is
	 * {"data":[{values/criteria, status},...],"formname":...,"operation":...}, one data entry per
	 * model. formname and operation come from the last model; with no models they are "" and ADD's
	 * text value.
	 */
	private void constructJsonResponseBulkAction() throws JSONException, Exception {
		if (errors != null && errors.length() > 0) {
			JSONArray errorArrayList = new JSONArray();
			for (int i = 0; i < errors.length(); i++) {
				JSONObject error = errors.getJSONObject(i);
				errorArrayList.put(error);
			}
			responseJsonObj.put("error", errorArrayList);
		} else {
			String formName = "";
			Action action = Action.ADD;
			JSONArray dataArray =new JSONArray();
			for (int i = 0; i < responseModels.size(); i++) {
				JSONObject respJsonObj = new JSONObject();
				Map<String, Object> responseModel = responseModels.get(i);
				action = (Action) responseModel.get("action");
				String statusMsg = "Success";
				// A missing "formName" gives "", which the ADD/UPDATE branch then replaces with
				// the record context's form link name.
				formName = responseModel.get("formName") != null ? responseModel.get("formName").toString() : "";
				LiveUpdateContext mainContext = responseModel.get("mainContext") != null ? (LiveUpdateContext) responseModel.get("mainContext") : null;
				switch (action) {
				case ADD:
				case UPDATE:
					FormRecordContext recordContext = responseModel.get("recordContext") != null ? (FormRecordContext) responseModel.get("recordContext") : null;
					HashMap recordMap = responseModel.get("recordMap") != null ? (HashMap) responseModel.get("recordMap") : null;
					// Only the first base error is reported, as "Failure, <error>".
					if (mainContext != null && mainContext.getContextBaseErrors().size() > 0) {				
						statusMsg = "Failure, "+mainContext.getContextBaseErrors().get(0);
					} else {
						if(mainContext != null) {
							Iterator<FormRecordContext> frmRecContextItr = mainContext.getRecordContextIterator();
							recordContext = frmRecContextItr.hasNext() ? frmRecContextItr.next() : recordContext;
						}
						if(recordContext !=null) {
							statusMsg = CommonUtil.commonResponseFromRecordContext(recordContext,request.getLocale(),errorLog);
						}
					}
					formName = formName.isEmpty() ? recordContext.getMainContext().getForm().getLinkName() : formName;
					// recordMap must be present for ADD and UPDATE in bulk too.
					JSONObject jsonValueObj = (JSONObject) generateValueFromMap((Map) recordMap.get("responseValueMap"),"json");
					respJsonObj.put("values",jsonValueObj);
					if (action == Action.UPDATE) {
						String criteriaStr = responseModel.get("criteria") != null ? (String) responseModel.get("criteria") : "";
						respJsonObj.put("criteria", criteriaStr);
					}
					if (action == Action.ADD && "Success".equals(statusMsg)) {
						Long recid = (Long) recordContext.getRecordLinkId();
						// The ID is numeric here, even where the single-operation builder would
						// write it as a string.
						jsonValueObj.put("ID", recid);
					}
					break;
				case DELETE:
					// DELETE needs mainContext in bulk; its entry holds only the criteria and the
					// status.
					if (mainContext.getContextBaseErrors().size() > 0) {	
						statusMsg = "Failure, "+mainContext.getContextBaseErrors().get(0);
					}
					String criteriaStr = responseModel.get("criteria") != null ? (String) responseModel.get("criteria") : "";
					respJsonObj.put("criteria", criteriaStr);
					break;
				default:
					break;
				}
				// Every model gets a status, including actions handled by default, which keep
				// "Success".
				respJsonObj.put("status", Jsoup.parse(statusMsg).text());
				dataArray.put(respJsonObj);
			}
			responseJsonObj.put("data", dataArray);
			responseJsonObj.put("formname", formName);
			// The operation is the text value of the last model's action, so a mixed batch reports
			// only the last action.
			responseJsonObj.put("operation", action.getTextValue());
		}
	}	
}
