/*
 * Saves edited grid records that arrive as XML in the "data" request parameter and answers with a
 * JSON array of per-record results. Field initializers read the request parameters and parse the
 * XML into a map of record id to field label to value. The constructor then fills recLinkIDs and
 * gridFieldList from that map. executeBean passes all three to ZohoCreator.saveGridRecord, and
 * SaveRecordStatusHandler walks the returned record contexts, sharing the isError flag with the
 * outer instance, to report errors, statuses and an overall success message.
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
	 * These initializers run after the superclass constructor returns and before parse(), so they
	 * rely on the inherited request field being set by then.
	 */
	String dataString = request.getParameter("data");
	String viewLinkName = request.getParameter("viewLinkName");
	/**
	 * A missing parameter becomes the string "null", which parseInt rejects with
	 * NumberFormatException, so construction fails when reportType is absent.
	 */
	Integer reportType = Integer.parseInt("" + request.getParameter("reportType"));
	String appLinkName = request.getParameter("appLinkName");

	/**
	 * Never null: the parser returns an empty map on malformed or null input, which leaves
	 * recLinkIDs empty and saves nothing.
	 */
	HashMap<String, HashMap<String, Object>> dataMap = getDataFromXmlString(dataString);
	/**
	 * Sized from dataMap so parse() can fill it with exactly one slot per record id.
	 */
	String recLinkIDs[] = new String[dataMap.size()];
	List<String> gridFieldList = new ArrayList<String>();
	boolean isError = false;

	public SaveOperation(HttpServletRequest request) {
		super(request);
		parse();
	}

	@Override
	protected LiveUpdateContext executeBean() throws Exception {
		request.setAttribute("isFromNewLive", true);
		return ZohoCreator.saveGridRecord(request, recLinkIDs, dataMap, gridFieldList);
	}

	@Override
	protected StatusHandler getStatusHandler(LiveUpdateContext context) throws Exception {
		return new SaveRecordStatusHandler(context);
	}

	/**
	 * Ids are copied in HashMap key order, not document order. For records "101" {Name, Age} and
	 * "102" {Name}, recLinkIDs holds both ids, but gridFieldList holds only the labels of
	 * whichever id comes first.
	 */
	private void parse() {
		if (dataMap != null) {
			Iterator itr = dataMap.keySet().iterator();
			int i = 0;
			while (itr.hasNext()) {
				recLinkIDs[i] = (String) itr.next();
				i++;
			}

			// field names are taken from the first record
			if (dataMap.size() > 0 && recLinkIDs.length > 0) {
				HashMap<String, Object> keyValueMap = dataMap.get(recLinkIDs[0]);
				Iterator<String> fieldNameItr = keyValueMap.keySet().iterator();
				String fieldName;
				while (fieldNameItr.hasNext()) {
					fieldName = fieldNameItr.next();
					gridFieldList.add(fieldName);
				}
			}
		}
	}

	class SaveRecordStatusHandler extends StatusHandler {

		public SaveRecordStatusHandler(LiveUpdateContext context) throws Exception {
			super(context);
		}

		@Override
		protected StatusHandler.Status processResponse() throws Exception {
			Iterator<FormRecordContext> recordContextItr = null;
			if (mainContext != null) {
				recordContextItr = mainContext.getRecordContextIterator();
			}
			JSONArray responseArr = new JSONArray();
			JSONObject recErrorsObj = new JSONObject();
			FormRecordContext recordContext = null;
			RecordContextResult recordContextResult = null;
			boolean isScriptCancelSubmit = false;
			Locale locale = LiveUtil.getLocale(SaveOperation.this.request);

			if (recordContextItr != null) {
				JSONArray recErrorsArr = new JSONArray();
				JSONArray errorListArray = new JSONArray();
				JSONArray successListArray = new JSONArray();
				while (recordContextItr.hasNext()) {
					recordContext = recordContextItr.next();
					recordContextResult = recordContext.getRecordContextResult();

					JSONObject recordValidateErrorsObj = new JSONObject();
					List errorList = new ArrayList<String>();
					// A top-level error message takes priority. The form's validation errors are
					// used only when there is none.
					if(recordContextResult.getErrorMsg() != null){
						errorList.add(recordContextResult.getErrorMsg());
					}
					
					if(errorList == null || errorList.isEmpty()){
						errorList = recordContextResult.getFormDataValidateErrors();
					}
					
					if (errorList != null && errorList.size() > 0) {
						// isError is the outer instance field and carries across records. Once
						// any record has failed it stays set.
						isError = true;

						// Example for type 6: "Name*<strong>required</strong>" gives lableName
						// "Name" and errorMSg "required". A message with no '*' uses its list
						// index as the label.
						if (reportType == 6) {
							// errors are split into label and message at the first '*'
							JSONArray recNewErrorsArr = new JSONArray();
							for (int i = 0; i < errorList.size(); i++) {
								String tempStr = (String) errorList.get(i);

								if (tempStr.indexOf("*") != -1) {
									String labelName = tempStr.substring(0, tempStr.indexOf("*"));
									String errorMsg = tempStr.substring(tempStr.indexOf("*") + 1);
									errorMsg = errorMsg.replace("<strong>", "");
									errorMsg = errorMsg.replace("</strong>", "");

									JSONObject ErrorObj = new JSONObject();
									ErrorObj.put("lableName", labelName);
									ErrorObj.put("errorMSg", errorMsg);
									recNewErrorsArr.put(ErrorObj);
								} else {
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
							// indexOf returns -1 when there is no '*', so the substring then keeps
							// the whole message. For ["Name*required", "Age*too low"] this builds
							// "1 . required.2 . too low." and then appends "<br>".
							StringBuffer errorsStr = new StringBuffer();
							for (int i = 0; i < errorList.size(); i++) {
								String tempStr = (String) errorList.get(i);
								tempStr = tempStr.substring(tempStr.indexOf("*") + 1);
								errorsStr.append((i + 1) + " . " + tempStr + ".");
							}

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
						// Only a false on-validate status marks the record as failed. Commit and
						// update results set messages but never isRecordError.
						if (recordContextResult.hasOnValidateResults()) {
							RecordContextResult.OnValidateResults onValidateResult = recordContextResult.getOnValidateResults();
							statusMsg = onValidateResult.getStatusMsg();
							isRecordError = !onValidateResult.getStatus();
							isError = isError || isRecordError;
							errorMsg = onValidateResult.getErrorMsg();
							// Reset for each record, so a record without on-validate results
							// reports false.
							isScriptCancelSubmit = onValidateResult.isScriptCancelSubmit();
							if (onValidateResult.getAlertMessage() != null && onValidateResult.getAlertMessage().length() > 0) {
								alertMsgsList = onValidateResult.getAlertMessage();
							}
							if (onValidateResult.getInfoMessage() != null && onValidateResult.getInfoMessage().length() > 0) {
								infoMsg.put("12", onValidateResult.getInfoMessage());
							}
						}

						// Phases are read in order, so a later phase's status and error message
						// replace earlier ones: update overrides commit, and commit overrides
						// validate. Info messages are kept per phase under separate keys.
						if (recordContextResult.hasOnCommitResults()) {
							RecordContextResult.OnCommitResults onCommitresult = recordContextResult.getOnCommitResults();
							statusMsg = onCommitresult.getStatusMsg();
							errorMsg = onCommitresult.getErrorMsg();
							if (onCommitresult.getInfoMessage() != null && onCommitresult.getInfoMessage().length() > 0) {
								infoMsg.put("13", onCommitresult.getInfoMessage());
							}
						}

						if (recordContextResult.hasOnUpdateResults()) {
							RecordContextResult.OnUpdateResults onUpdateResult = recordContextResult.getOnUpdateResults();
							statusMsg = onUpdateResult.getStatusMsg();
							errorMsg = onUpdateResult.getErrorMsg();
							if (onUpdateResult.getInfoMessage() != null && onUpdateResult.getInfoMessage().length() > 0) {
								infoMsg.put("10", onUpdateResult.getInfoMessage());
							}
						}

						JSONArray recStatusArray = new JSONArray();
						JSONObject recStatusObj = new JSONObject();
						// The status is reported only together with a non-empty error message. A
						// status message alone produces no entry.
						if ((errorMsg != null && (!"".equals(errorMsg)))) {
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
						// The cancel flag is added only when the record already has something to
						// report, so records with nothing to say are left out entirely.
						if (recStatusArray.length() > 0) {
							JSONObject cancelSubmit = new JSONObject();
							cancelSubmit.put("scriptCancelSubmit", isScriptCancelSubmit);
							recStatusArray.put(cancelSubmit);
						}
						if (recStatusArray.length() > 0) {
							recStatusObj.put(recordContext.getRecordLinkId().toString(), recStatusArray);

							// A record that has only commit or update error messages still lands
							// in successList, because only an on-validate failure sets
							// isRecordError.
							if (isRecordError) {
								errorListArray.put(recStatusObj);
							} else {
								successListArray.put(recStatusObj);
							}
						}
					}
				}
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

			// The generic success message is added only if no record failed, whether through an
			// error list or an on-validate failure.
			if (!isError) {
				JSONObject succObj = new JSONObject();
				succObj.put("success", LiveUtil.getMessage(locale, "zc.message.updatemsg"));
				responseArr.put(succObj);
			}
			return sendJSONArray(responseArr);
		}
	}

	/**
	 * Expects record elements that carry an Id attribute. Each element child of a record, keyed by
	 * its label attribute, maps either to a CompositeData built from its CF descendants or to a
	 * List of the text of its value descendants. A repeated Id or label replaces the earlier
	 * entry.
	 */
	public static HashMap<String, HashMap<String, Object>> getDataFromXmlString(String dataString) {
		HashMap<String, HashMap<String, Object>> recmap = new HashMap<String, HashMap<String, Object>>();
		try {
			// Parse failures, including a null dataString rejected by StringReader, are caught
			// below. The map is then returned with whatever records were added before the failure.
			DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
			InputSource inputSource = new InputSource();
			inputSource.setCharacterStream(new StringReader(dataString));
			Document xmldoc = builder.parse(inputSource);
			// Matches record elements at any depth, in document order.
			NodeList recNodes = xmldoc.getElementsByTagName("record");
			int totalRecFields = recNodes.getLength();

			for (int i = 0; i < totalRecFields; i++) {
				HashMap<String, Object> fldValMap = new HashMap<String, Object>();
				Node eachRecNode = recNodes.item(i);
				Element eachRecElem = (Element) eachRecNode;

				NodeList fldNodes = eachRecElem.getChildNodes();
				int totalFlds = fldNodes.getLength();

				for (int j = 0; j < totalFlds; j++) {
					Node eachFldNode = fldNodes.item(j);
					// Only element children of a record are read as fields. Text nodes, such as
					// whitespace between fields, are skipped.
					if (eachFldNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					Element eachFldElement = (Element) eachFldNode;

					// getElementsByTagName searches all descendants, so value elements nested
					// deeper inside the field are collected too.
					NodeList valNodes = eachFldElement.getElementsByTagName("value");
					List<String> dataValList = new ArrayList<String>();
					int totalvals = valNodes.getLength();

					for (int k = 0; k < totalvals; k++) {
						Node eachValNode = valNodes.item(k);
						dataValList.add(eachValNode.getTextContent());
					}

					NodeList compositeValNodes = eachFldElement.getElementsByTagName("CF");
					int totalCompVals = compositeValNodes.getLength();

					// When CF children exist, the collected value list is ignored and the field
					// maps to CompositeData instead, so its type differs from fields that hold
					// plain values.
					if (totalCompVals > 0) {
						HashMap<String, String> cfDataMap = new HashMap<String, String>();
						CompositeData cd = new CompositeData();

						for (int l = 0; l < totalCompVals; l++) {
							Node eachValNode = compositeValNodes.item(l);
							// Each CF part is stored under its own label attribute with its text
							// content.
							cd.setCD(((Element) eachValNode).getAttribute("label"), eachValNode.getTextContent());
						}
						fldValMap.put(eachFldElement.getAttribute("label"), cd);
					} else {
						fldValMap.put(eachFldElement.getAttribute("label"), dataValList);
					}
				}
				recmap.put(eachRecElem.getAttribute("Id"), fldValMap);
			}
		} catch (Exception e) {
			// Logged at INFO level only. Callers cannot tell a parse failure from an empty
			// submission except by the map's size.
			logger.log(Level.INFO, e.getMessage(), e);
		}
		return recmap;
	}
}
