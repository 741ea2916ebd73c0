/*
 * Saves edited grid records that arrive as XML in the request, and answers with a JSON array of
 * outcomes for each record. Field initializers read the request parameters and parse the data
 * parameter into a map from record id to a map of field values. The constructor's parse() then
 * fills the id array and the field-name list from that map. executeBean hands these to
 * ZohoCreator.saveGridRecord, and SaveRecordStatusHandler walks the returned record contexts,
 * sorting each one into the error, success or per-record error lists and setting the shared
 * isError flag that decides whether a general success message is added.
 */
package com.zoho.creator.live.record;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.iam.security.SecurityUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.live.util.LiveUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class SaveOperation extends Record {
	
	private static Logger logger = Logger.getLogger(SaveOperation.class.getName());
	
	/**
	 * These initializers run after super(request) returns and before the constructor calls
	 * parse(), so parse() sees the filled dataMap and the sized recLinkIDs.
	 */
	String dataString = request.getParameter("data");
	String viewLinkName = request.getParameter("viewLinkName");
	/**
	 * Appending "" turns a missing parameter into the text "null", which parseInt rejects with a
	 * NumberFormatException, so construction fails.
	 */
	Integer reportType = Integer.parseInt(request.getParameter("reportType")+"");
	String appLinkName = request.getParameter("appLinkName");
	
	HashMap<String, HashMap<String, Object>> dataMap = getDataFromXmlString(dataString);
	
	/**
	 * Sized from dataMap, which is never null because getDataFromXmlString always returns a map;
	 * an empty or unparsable data string gives length zero.
	 */
	String[] recLinkIDs = new String[dataMap.size()];
	List<String> gridFieldList = new ArrayList<String>();
	/**
	 * Shared with the status handler and only ever set to true, so once any record fails it stays
	 * true for this instance.
	 */
	boolean isError = false;

	
	public SaveOperation(HttpServletRequest request) {
		super(request);
		parse();
	}

	@Override
	protected LiveUpdateContext executeBean() throws Exception {
		request.setAttribute("isFromNewLive", true);
		// Relies on parse() having filled recLinkIDs and gridFieldList during construction.
		return ZohoCreator.saveGridRecord(request, recLinkIDs, dataMap, gridFieldList);
	}

	@Override
	protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception {
		return new SaveRecordStatusHandler(context);
	}

	/**
	 * Copies dataMap's keys into recLinkIDs in HashMap iteration order, which need not match the
	 * order of records in the XML. gridFieldList gets the labels of whichever record comes first
	 * in that order, and other records' labels are not compared with it.
	 */
	private void parse(){
			if(dataMap != null){
			Iterator itr = dataMap.keySet().iterator();
			int i=0;
			while(itr.hasNext()){
				recLinkIDs[i]=(String) itr.next();
				i++;
			}
			// Field names are taken from the first record
			if(dataMap.size()>0 && recLinkIDs.length>0){
				HashMap<String, Object> keyValueMap = dataMap.get(recLinkIDs[0]);
				Iterator<String> fieldNameItr = keyValueMap.keySet().iterator();
				while(fieldNameItr.hasNext()){
					String fieldName = fieldNameItr.next();
					gridFieldList.add(fieldName);
				}
			}
		}
	}
	
	class SaveRecordStatusHandler extends StatusHandler{

		public SaveRecordStatusHandler(LiveUpdateContext context) throws Exception {
			super(context);
		}

		@Override
		protected StatusHandler.Status processResponse() throws Exception {
			// A null mainContext leaves the iterator null, so all per-record work is skipped and
			// the response holds only the success message, if isError is still false.
			Iterator<FormRecordContext> recordContextItr = ((mainContext != null) ? mainContext.getRecordContextIterator() : null);
			JSONArray responseArr = new JSONArray();
			JSONObject recErrorsObj = new JSONObject();
			boolean isScriptCancelSubmit = false;
			
			Locale locale = LiveUtil.getLocale(request);	
			
			if ((recordContextItr != null)) {
				JSONArray recErrorsArr = new JSONArray();
				JSONArray errorListArray = new JSONArray();
				JSONArray successListArray = new JSONArray();
				
				while (recordContextItr.hasNext()) {
					FormRecordContext recordContext = recordContextItr.next();
					RecordContextResult recordContextResult = recordContext.getRecordContextResult();
					JSONObject recStatusObj = new JSONObject();
					List errorList = new ArrayList();
					// A single error message takes precedence; the form validation errors are used
					// only when there is none.
					if (recordContextResult.getErrorMsg() != null) {
						errorList.add(recordContextResult.getErrorMsg());
					}
					if ((errorList == null) || (errorList.isEmpty())) {
						errorList = recordContextResult.getFormDataValidateErrors();
					}
					if ((errorList != null) && (errorList.size() > 0)) {
						isError = true;
						// reportType is unboxed for the comparison. A value of 6 gives label and
						// message objects for each error, and any other value gives one numbered
						// string per record.
						if (reportType==6) {
							JSONArray recNewErrorsArr = new JSONArray();
							for (int i = 0; i < errorList.size(); i++) {
								String tempStr = (String) errorList.get(i);
								// Errors come as "label*message"
								if(tempStr.indexOf("*")!=-1){
								// For example, "Name*Must be <strong>unique</strong>" gives
								// lableName "Name" and errorMSg "Must be unique".
								String labelName = tempStr.substring(0, tempStr.indexOf("*"));
								String errorMsg = tempStr.substring(tempStr.indexOf("*") + 1);
								errorMsg = errorMsg.replace("<strong>", "");
								errorMsg = errorMsg.replace("</strong>", "");
								JSONObject ErrorObj = new JSONObject();
								ErrorObj.put("lableName", labelName);
								ErrorObj.put("errorMSg", errorMsg);
								recNewErrorsArr.put(ErrorObj);
								}else{
									// Without a separator, the list index is used as the label and
									// the whole string as the message.
									JSONObject ErrorObj = new JSONObject();
									ErrorObj.put("lableName", i);
									ErrorObj.put("errorMSg", tempStr);
									recNewErrorsArr.put(ErrorObj);
								}
							}
							JSONObject recErrorObj = new JSONObject();
							recErrorObj.put(recordContext.getRecordLinkId().toString(), recNewErrorsArr);
							recErrorsArr.put(recErrorObj);
						} else {
							StringBuffer errorsStr = new StringBuffer();
							for (int i = 0; i < errorList.size(); i++) {
								String tempStr = (String) errorList.get(i);
								// When there is no "*", indexOf gives -1, so the substring starts
								// at 0 and the whole string is kept.
								tempStr = tempStr.substring(tempStr.indexOf("*") + 1);
								errorsStr.append((i + 1) + " . " + tempStr+".");
							}
							// For example, errors ["A*x", "B*y"] produce "1 . x.2 . y.<br>".
							String recError = errorsStr.toString() + "<br>";
							JSONObject recErrorObj = new JSONObject();
							recErrorObj.put(recordContext.getRecordLinkId().toString(), recError);
							recErrorsArr.put(recErrorObj);
						}
					} else {
						String statusMsg = "";
						String errorMsg = "";
						boolean isRecordError = false;
						isScriptCancelSubmit = false;
						JSONArray alertMsgsList = new JSONArray();
						JSONObject infoMsg = new JSONObject();
						if (recordContextResult.hasOnValidateResults()) {
							RecordContextResult.OnValidateResults onValidateResult = recordContextResult.getOnValidateResults();
							statusMsg = onValidateResult.getStatusMsg();
							// A failed validate status marks this record and sets isError, which
							// stays set once any record has failed.
							isRecordError = !onValidateResult.getStatus();
							isError = isError || isRecordError;
							errorMsg = onValidateResult.getErrorMsg();
							// isScriptCancelSubmit is reset for each record and assigned here, so a
							// record without validate results reports false.
							isScriptCancelSubmit = onValidateResult.isScriptCancelSubmit();
							if ((onValidateResult.getAlertMessage() != null) && (onValidateResult.getAlertMessage().length() > 0)) {
								alertMsgsList = onValidateResult.getAlertMessage();
							}
							if ((onValidateResult.getInfoMessage() != null) && (onValidateResult.getInfoMessage().length() > 0)) {
								infoMsg.put("12", onValidateResult.getInfoMessage());
							}
						}

						// Commit results and then update results overwrite statusMsg and errorMsg
						// in turn, so the last stage present wins. Each stage writes its info
						// message under its own key, so all three can appear together.
						if (recordContextResult.hasOnCommitResults()) {
							RecordContextResult.OnCommitResults onCommitresult = recordContextResult.getOnCommitResults();
							statusMsg = onCommitresult.getStatusMsg();
							errorMsg = onCommitresult.getErrorMsg();
							if ((onCommitresult.getInfoMessage() != null) && (onCommitresult.getInfoMessage().length() > 0)) {
								infoMsg.put("13", onCommitresult.getInfoMessage());
							}
						}

						if (recordContextResult.hasOnUpdateResults()) {
							RecordContextResult.OnUpdateResults onUpdateResult = recordContextResult.getOnUpdateResults();
							statusMsg = onUpdateResult.getStatusMsg();
							errorMsg = onUpdateResult.getErrorMsg();
							if ((onUpdateResult.getInfoMessage() != null) && (onUpdateResult.getInfoMessage().length() > 0)) {
								infoMsg.put("10", onUpdateResult.getInfoMessage());
							}
						}
						JSONArray recStatusArray = new JSONArray();
						// Status and message are added only when the error message is non-empty; a
						// status message on its own is not sent.
						if ((errorMsg != null) && (!("".equals(errorMsg)))) {
							JSONObject statusObj = new JSONObject();
							statusObj.put("status", statusMsg);
							recStatusArray.put(statusObj);
							JSONObject msgObj = new JSONObject();
							msgObj.put("msg", errorMsg);
							recStatusArray.put(msgObj);
						}
						if (infoMsg.length() > 0) {
							JSONObject infoObj = new JSONObject();
							infoObj.put("info", infoMsg);
							recStatusArray.put(infoObj);
						}
						if (alertMsgsList.length() > 0) {
							JSONObject alertObj = new JSONObject();
							alertObj.put("alert", alertMsgsList);
							recStatusArray.put(alertObj);
							
						}
						// The cancel flag is appended last and only when something else was added,
						// so a record with nothing to report goes into neither list.
						if (recStatusArray.length() > 0) {
							JSONObject cancelSubmit = new JSONObject();
							cancelSubmit.put("scriptCancelSubmit", isScriptCancelSubmit);
							recStatusArray.put(cancelSubmit);
						}
						if (recStatusArray.length() > 0) {
							recStatusObj.put(recordContext.getRecordLinkId().toString(), recStatusArray);
							// The list is chosen by this record's own validate status.
							if (isRecordError) {
								errorListArray.put(recStatusObj);
							} else {
								successListArray.put(recStatusObj);
							}
						}
					}
				}
				// The response keeps this order: errorList, successList, errors, then the general
				// success object.
				if (errorListArray.length() > 0) {
					JSONObject errorListObj = new JSONObject();
					errorListObj.put("errorList", errorListArray);
					responseArr.put(errorListObj);
					
				}
				if (successListArray.length() > 0) {
					JSONObject successListObj = new JSONObject();
					successListObj.put("successList", successListArray);
					responseArr.put(successListObj);
				}

				if (recErrorsArr.length() > 0) {
					recErrorsObj.put("errors", recErrorsArr);
					responseArr.put(recErrorsObj);
				}
			}
			// isError is set by validation errors and by failed validate statuses of any record,
			// so one failure suppresses the success message for the whole save.
			if (!isError) {
				JSONObject succObj = new JSONObject();
				succObj.put("success", LiveUtil.getMessage(locale, "zc.message.updatemsg"));
				responseArr.put(succObj);
			}
			return sendJSONArray(responseArr);
		}
	}
	
	
	/**
	 * Expects record elements carrying an Id attribute, each holding field elements with a label
	 * attribute. It returns a map from Id to a map from label to either a list of value texts or a
	 * CompositeData.
	 */
	public static HashMap<String,HashMap<String, Object>> getDataFromXmlString(String dataString){
		HashMap<String, HashMap<String, Object>> recmap = new HashMap<String, HashMap<String,Object>>(); 
		try{
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		InputSource inputSource = new InputSource();
		inputSource.setCharacterStream(new StringReader(dataString));
		Document xmldoc = builder.parse(inputSource);
		// getElementsByTagName searches all descendants, so record elements at any depth are read.
		NodeList recNodes = xmldoc.getElementsByTagName("record");
		int totalRecFields = recNodes.getLength();
		for (int i=0;i<totalRecFields;i++){
			HashMap<String, Object> fldValMap = new HashMap<String, Object>();
			Node eachRecNode = recNodes.item(i);
			Element eachRecElem = (Element)eachRecNode;
			// Only element children of a record are read as fields. Text nodes, such as
			// whitespace between fields, are skipped.
			NodeList fldNodes = eachRecElem.getChildNodes();
			int totalFlds = fldNodes.getLength();
			for (int j=0;j<totalFlds;j++){
				Node eachFldNode = fldNodes.item(j);
				if(eachFldNode.getNodeType() != Node.ELEMENT_NODE){
					continue;
				}
				Element eachFldElement = (Element)eachFldNode;
				// This is also a descendant search, so value elements nested inside CF elements
				// are collected too; the list is discarded whenever CF elements are present.
				NodeList valNodes = eachFldElement.getElementsByTagName("value");
				List<String> dataValList = new ArrayList<String>();
				int totalvals = valNodes.getLength();
				for(int k=0;k<totalvals;k++){
					Node eachValNode = valNodes.item(k);
					dataValList.add(eachValNode.getTextContent());
				}
				NodeList compositeValNodes = eachFldElement.getElementsByTagName("CF");
				int totalCompVals = compositeValNodes.getLength();
				// Composite fields are stored as CompositeData instead of a value list
				if(totalCompVals >0 ){
					CompositeData cd = new CompositeData();
					for(int l=0;l<totalCompVals;l++)
					{
						Node eachValNode = compositeValNodes.item(l);
						// Each CF element's label attribute and text content are passed to setCD
						// as one pair.
						cd.setCD(((Element)eachValNode).getAttribute("label"), eachValNode.getTextContent());
					}
					fldValMap.put(eachFldElement.getAttribute("label"), cd);
				}
				else{
					fldValMap.put(eachFldElement.getAttribute("label"), dataValList);
				}
			}
			// A repeated Id replaces the earlier record's fields, just as a repeated label within
			// a record replaces the earlier value.
			recmap.put(eachRecElem.getAttribute("Id"), fldValMap);
		}
		} catch (Exception e) {
			// Any failure, including a null or malformed string, is logged at INFO, and the map is
			// returned holding only the records added before the failure, which may be none.
			logger.log(Level.INFO, e.getMessage(), e);			
		}
		return recmap;
	}

}
