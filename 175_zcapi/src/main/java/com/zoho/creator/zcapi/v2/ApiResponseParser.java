/*
 * Turns the results of form record processing and workflow script runs into JSON API responses.
 * commonResponseFromRecordContext reads a FormRecordContext and writes message, error, code and
 * tasks keys into an object the caller passes in. It hands on-commit form rules to
 * geneateNotificationResponse and generated script text to openUrlParser. formatWorkflowResponse
 * turns a JSONArray of workflow task objects into a task list, branching on
 * BusinessUtil.isNewPopulation() between string-named and integer-coded task formats, with
 * fillResponse and fillValue filling the shared keys. importErrorResponse walks record contexts
 * from a bulk import, builds a status string per record with preImportError and postImportError,
 * and turns failures into per-row JSON through constructErrorResponse.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.zcapi.v2.parser.ApiRequestDataParser;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Class Converting Core Sys Js response to Json
 */
public class ApiResponseParser {
	private static Logger logger = Logger.getLogger(ApiResponseParser.class.getName());
	/**
	 * Eagerly created shared instance returned by getInstance; the class has no instance fields,
	 * so every call works only on its arguments and local variables.
	 */
	private static ApiResponseParser apiResponseParser = new ApiResponseParser();

	public static ApiResponseParser getInstance() {
		return apiResponseParser;
	}

	/**
	 * Fills resultObj from the outcome of one record operation and returns a flag that starts
	 * true. The flag is cleared by a non-empty main context error, validation errors, an
	 * on-validate error message, the result's own error or a non-empty error table. Sources are
	 * checked in a fixed order, and each later one that reports an error overwrites the "error"
	 * and "code" keys set by an earlier one. A default success message is added last only when the
	 * flag is still true and no message was set.
	 */
	public boolean commonResponseFromRecordContext(FormRecordContext recordContext, Locale locale,
			JSONObject resultObj, ApiRequestDataParser requestParser) throws Exception {
		ZCForm zcForm = recordContext.getMainContext().getForm();
		boolean flag = true;
		// A non-empty error object on the main context supplies message and code directly; an
		// empty one is ignored and leaves the flag true.
		if (recordContext.getMainContext() != null && recordContext.getMainContext().getErrorMessageObj() != null) {
			JSONObject errorJson = recordContext.getMainContext().getErrorMessageObj();
			if (errorJson.length() > 0) {
				flag = false;
				resultObj.put("message", errorJson.getString("message"));
				resultObj.put("code", errorJson.get("code"));
			}
		}
		// Validation errors map a field key to a message; each value is cast to String, so a value
		// of another type throws ClassCastException.
		Map<String, Object> formDataError = recordContext.getRecordContextResult().getFormDataValidateErrObj();
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		if (formDataError != null && !formDataError.isEmpty()) {
			JSONObject validationError = new JSONObject();
			Iterator<Map.Entry<String, Object>> keyItr = formDataError.entrySet().iterator();
			while (keyItr.hasNext()) {
				Map.Entry<String, Object> entryObj = keyItr.next();
				String errorStr = (String) entryObj.getValue();
				String error = errorStr;
				// Two marker strings are replaced by localized text. Admins, as read from the
				// thread-local Variables, get a demo message naming the feature, and other users
				// get an upgrade message; any other string is used as is.
				if ("paidUserFieldError-subForm".equals(error) || "paidUserFieldError-CRM".equals(error)) {
					if (((Variables) AuthUtil.variables.get()).isAdmin()) {
						if ("paidUserFieldError-CRM".equals(error)) {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] { "Zoho CRM" });
						} else {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] { "SubForm" });
						}
					} else {
						error = AppCreatorUtil.getMessage(locale, "zc.formlive.upgradeerrormsg");
					}
				}
				// Jsoup.parse(...).text() drops HTML markup so each field error is stored as plain
				// text, e.g. "<b>Required</b>" becomes "Required".
				validationError.put(entryObj.getKey(), Jsoup.parse(error).text());
			}
			if (validationError.length() > 0) {
				resultObj.put("error", validationError);
				resultObj.put("code", 3002);
				flag = false;
			}
		}

		// infoArray collects info messages from both the validate and commit phases, and taskJson
		// gathers openurl and info entries; each is attached only if non-empty, after all phases
		// have run.
		JSONArray infoArray = new JSONArray();
		JSONObject taskJson = new JSONObject();
		if (recordContextResult.hasOnValidateResults()) {
			RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
			// A non-empty on-validate error message means the script stopped the action, so an
			// error array is built, code 3001 is set and the flag is cleared.
			if (onValidateResults.getErrorMsg() != null && !onValidateResults.getErrorMsg().isEmpty()) {
				String errorMsg = onValidateResults.getErrorMsg();
				JSONArray errorArr = new JSONArray();
				// When the script cancelled a submit or delete, the error array becomes a list of
				// task objects: optional alert, info and field-alert entries, then a final cancel
				// entry carrying the plain-text message. Otherwise it holds only the plain-text
				// message.
				if ((onValidateResults.isScriptCancelSubmit()) || (onValidateResults.isScriptCanceDelete())) {
					if ((onValidateResults.getAlertMessage() != null)
							&& (onValidateResults.getAlertMessage().length() > 0)) {
						JSONArray alertArray;
						// For a cancelled submit the alert texts sit in the first element of the
						// alert array, which is itself an array; for a cancelled delete the alert
						// array is used whole.
						if (onValidateResults.isScriptCancelSubmit()) {
							alertArray = onValidateResults.getAlertMessage().getJSONArray(0);
						} else {
							alertArray = onValidateResults.getAlertMessage();
						}
						JSONObject tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.ALERT.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.ALERT_MESSAGE.getConstant(), alertArray);
						errorArr.put(tempObj);
					}
					if ((onValidateResults.getInfoMessage() != null)
							&& (onValidateResults.getInfoMessage().length() > 0)) {
						JSONObject infoObject = onValidateResults.getInfoMessage();
						JSONObject tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.INFO.getConstant());
						// The info object must hold "UserMsgs" and "HeaderMsg"; org.json's
						// getJSONArray and get throw JSONException when either is missing, and
						// that exception leaves this method.
						tempObj.put(ApiConstants.WorkflowResponseConstants.INFO_VALUES.getConstant(),
								infoObject.getJSONArray("UserMsgs"));
						tempObj.put(ApiConstants.WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),
								Jsoup.parse(infoObject.get("HeaderMsg").toString()).text());
						errorArr.put(tempObj);
					}
					if ((onValidateResults.getFieldAlertMap() != null)
							&& (!onValidateResults.getFieldAlertMap().isEmpty())) {
						JSONObject fieldAlertJson = new JSONObject();
						for (Map.Entry<String, String> entry : onValidateResults.getFieldAlertMap().entrySet()) {
							// Field alert values are passed through IAMEncoder.encodeHTML, unlike
							// the other messages here, which are reduced to text with Jsoup.
							fieldAlertJson.put(entry.getKey(), IAMEncoder.encodeHTML(entry.getValue()));
						}
						JSONObject tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.FIELD_ALERT.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_ALERT_VALUES.getConstant(),
								fieldAlertJson);
						errorArr.put(tempObj);
					}
					JSONObject errObj = new JSONObject();
					String taskName;
					// A submit cancel takes precedence, so if both cancel flags were set the entry
					// is named as a cancelled submit.
					if (onValidateResults.isScriptCancelSubmit()) {
						taskName = ApiConstants.WorkflowResponseConstants.CANCEL_SUBMIT.getConstant();
					} else {
						taskName = ApiConstants.WorkflowResponseConstants.CANCEL_DELETE.getConstant();
					}
					errObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(), taskName);
					errObj.put(ApiConstants.WorkflowResponseConstants.MESSAGE.getConstant(),
							Jsoup.parse(errorMsg).text());
					errorArr.put(errObj);
				} else {
					errorArr.put(Jsoup.parse(errorMsg).text());
				}
				if (errorArr.length() > 0) {
					resultObj.put("error", errorArr);
					resultObj.put("code", 3001);
				}
				flag = false;
			} else {
				// Without an error, info messages are passed on only when the request asked for
				// tasks; they join infoArray and are emitted under tasks.info further down.
				if ((requestParser.isNeedTasks()) && (onValidateResults.getInfoMessage() != null)
						&& (onValidateResults.getInfoMessage().length() > 0)) {
					JSONObject infoObject = onValidateResults.getInfoMessage();
					JSONObject tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.INFO_VALUES.getConstant(),
							infoObject.getJSONArray("UserMsgs"));
					tempObj.put(ApiConstants.WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),
							Jsoup.parse(infoObject.get("HeaderMsg").toString()).text());
					infoArray.put(tempObj);
				}
			}
		}
		// Form rule results may write tasks.openurl and message straight into resultObj; a later
		// non-empty taskJson replaces that tasks object entirely, because put overwrites the key.
		if (recordContextResult.hasOnCommitFormRuleResults()) {
			if (recordContextResult.getOnCommitFormRuleResults() != null) {
				geneateNotificationResponse(recordContextResult.getOnCommitFormRuleResults(), resultObj, requestParser);
			}
		}
		if (recordContextResult.hasOnCommitResults()) {
			RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
			if (requestParser.isNeedTasks()) {
				// The generated script text is scanned for an openWindowTask call; openUrlParser
				// returns an empty object when none is found, and then no openurl task is added.
				boolean isNewPopulation = BusinessUtil.isNewPopulation();
				JSONObject openUrlObj = openUrlParser(onCommitResults.getGeneratedJs(), isNewPopulation);
				if (openUrlObj.length() > 0) {
					taskJson.put("openurl", openUrlObj);
				}
				if ((onCommitResults.getInfoMessage() != null) && (onCommitResults.getInfoMessage().length() > 0)) {
					JSONObject infoObject = onCommitResults.getInfoMessage();
					JSONObject tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.INFO_VALUES.getConstant(),
							infoObject.getJSONArray("UserMsgs"));
					tempObj.put(ApiConstants.WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),
							Jsoup.parse(infoObject.get("HeaderMsg").toString()).text());
					infoArray.put(tempObj);
				}
			}
			// A script success message, when requested, is set before the default-message step,
			// which then sees the message key and leaves it alone.
			if ((requestParser.isNeedSuccessMessage()) && (onCommitResults.getSuccessMsg() != null)) {
				resultObj.put("message", onCommitResults.getSuccessMsg());
			}
			// An on-commit error sets error and code 3001 but does not change the returned flag.
			if ((onCommitResults.getErrorMsg() != null) && (!onCommitResults.getErrorMsg().isEmpty())) {
				String errorMsg = onCommitResults.getErrorMsg();
				resultObj.put("error", new JSONArray().put(Jsoup.parse(errorMsg).text()));
				resultObj.put("code", 3001);
			}
		}
		if (infoArray.length() > 0) {
			taskJson.put(ApiConstants.WorkflowResponseConstants.INFO.getConstant(), infoArray);
		}
		if (taskJson.length() > 0) {
			resultObj.put("tasks", taskJson);
		}
		// A record-level error message replaces any earlier error array with a single plain-text
		// entry and clears the flag.
		if (recordContextResult.getErrorMsg() != null) {
			resultObj.put("error", new JSONArray().put(Jsoup.parse(recordContextResult.getErrorMsg()).text()));
			resultObj.put("code", 3001);
			flag = false;
		}
		// The error table maps Integer codes to message strings. Messages are collected in the
		// table's key iteration order, which Hashtable does not define, and they replace any
		// earlier error.
		Hashtable errorListTbl = recordContext.getErrorValueTable();
		if ((errorListTbl != null) && (errorListTbl.size() > 0)) {
			Iterator errorListItr = errorListTbl.keySet().iterator();
			JSONArray errorArr = new JSONArray();
			while (errorListItr.hasNext()) {
				int errorCode = (Integer) errorListItr.next();
				errorArr.put((String) errorListTbl.get(Integer.valueOf(errorCode)));
			}
			if (errorArr.length() > 0) {
				resultObj.put("code", 3001);
				resultObj.put("error", errorArr);
				flag = false;
			}
		}
		// The default message is skipped for mobile agents, after any flagged error, or when a
		// message is already set. Duplicated adds, updates and deletes get fixed texts. A plain
		// add uses the form's own success message only when the request asked for it, otherwise a
		// fixed text. Any other action keeps the form's success message read above.
		if ((!recordContext.getMainContext().getBaseContext().isV2CreatorMobileAgent()) && (flag)
				&& (!resultObj.has("message"))) {
			String msg = zcForm.getSuccessMessage();
			FormRecordContext.Action recordAction = recordContext.getMainContext().getRecordAction();
			switch (recordAction) {
			case ADD:
				if (recordContext.getMainContext().isDuplicate()) {
					msg = "Record(s) Duplicated Successfully";
				} else {
					msg = requestParser.isNeedSuccessMessage() ? zcForm.getSuccessMessage()
							: "Data Added Successfully";
				}
				break;
			case UPDATE:
				msg = "Data Updated Successfully";
				break;
			case DELETE:
				msg = "Record Deleted Successfully";
				break;
			}
			resultObj.put("message", msg);
		}
		return flag;
	}

	/**
	 * Turns on-commit form rule results into an openurl task and a success message in resultObj.
	 * Failures are logged and not rethrown, so a malformed next-url object can leave resultObj
	 * partly written without stopping the caller.
	 */
	private void geneateNotificationResponse(RecordContextResult.OnCommitFormRuleResults formRules,
			JSONObject resultObj, ApiRequestDataParser requesrParser) {
		try {
			if (requesrParser.isNeedTasks()) {
				JSONObject nxtUrl = formRules.getNexturl();
				// The type picks the URL form. view, form and html become hash fragments naming
				// the component, e.g. type "form" with component "Order" gives "#Form:Order"; any
				// other type uses the raw "nexturl" value.
				if (nxtUrl != null && nxtUrl.has("type")) {
					String url = "";
					String type = nxtUrl.get("type").toString();
					switch (type) {
					case "view":
						url = "#Report:" + nxtUrl.get("component");
						break;
					case "form":
						url = "#Form:" + nxtUrl.get("component");
						break;
					case "html":
						url = "#Page:" + nxtUrl.get("component");
						break;
					default:
						url = String.valueOf(nxtUrl.get("nexturl"));
						break;
					}
					// openin codes map to labels. A missing openin counts as "1" and gives "Same
					// window", "2" gives "New window", and every other value gives "Parent
					// window".
					String openin = "";
					if (nxtUrl.has("openin")) {
						openin = nxtUrl.get("openin").toString();
					} else {
						openin = "1";
					}
					openin = "1".equalsIgnoreCase(openin) ? "Same window"
							: "2".equalsIgnoreCase(openin) ? "New window" : "Parent window";
					JSONObject op = new JSONObject();
					op.put("type", openin);
					op.put("url", url);
					// Replaces any existing tasks object on resultObj with one that holds only
					// this openurl entry.
					resultObj.put("tasks", new JSONObject().put("openurl", op));
				}
			}
			if (requesrParser.isNeedSuccessMessage()) {
				String successMessage = formRules.getSuccessMsg();
				if (successMessage != null) {
					resultObj.put("message", successMessage);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Error in notification Response : " + e.getMessage(), e);
		}
	}

	/**
	 * Extracts the first openWindowTask call in the script text into url, type and an optional
	 * iframe_name key. Every put happens after the slicing, so any exception while slicing is
	 * logged and an empty object is returned.
	 */
	public JSONObject openUrlParser(String value, boolean isNewPopulation) throws JSONException {
		JSONObject jsonObj = new JSONObject();
		String url = "";
		String type = "";
		String iFrameName = "";
		try {
			if ((value != null) && (value.contains("openWindowTask("))) {
				String s = value.substring(value.indexOf("openWindowTask(") + "openWindowTask('".length());
				String[] a = s.split(",");
				url = a[0].substring(0, a[0].length());
				type = "";

				String qu = "'";
				String newWindow = "'new window'";
				String sameWindow = "'same window'";
				String parentWindow = "'parent window'";
				String popupWwindow = "'popup window'";
				String iframeWindow = "'iframe'";

				if (url.contains(qu)) {
					url = a[0].substring(0, a[0].length() - 1);
					type = a[1].substring(1, a[1].length() - 1);
				} else {
					for (int j = 1; j < a.length; j++) {
						if (j < a.length - 1) {
							String nextSubstring = a[j + 1].toLowerCase();
							if (nextSubstring.contains(newWindow) || nextSubstring.contains(sameWindow)
									|| nextSubstring.contains(parentWindow) || nextSubstring.contains(popupWwindow)
									|| nextSubstring.contains(iframeWindow)) {
								url += "," + a[j].substring(0, a[j].length() - 1);
								type = a[j + 1].substring(1, a[j + 1].length() - 1);
								break;
							}
							url += "," + a[j];
						}
					}
				}
				// For iframe opens the name comes from the third quoted argument. The optional
				// angle brackets are matched outside the lazy group, so "<frm>" yields "frm". A
				// literal "null" or no match gives an empty name, which keeps iframe_name out of
				// the result.
				if (type.equalsIgnoreCase("iframe")) {
					Pattern pattern = Pattern
							.compile("openWindowTask\\(\\'(.*?)\\',\\'(.*?)\\',\\'\\<?(.*?)\\>?\\'\\)\\;");
					Matcher matchedPattern = pattern.matcher(value);
					iFrameName = (matchedPattern.find()) && (matchedPattern.group(3) != null)
							&& (!"null".equals(matchedPattern.group(3))) ? matchedPattern.group(3) : "";
				}
				jsonObj.put("url", url);
				jsonObj.put("type", type);
				if ((!"".equals(iFrameName)) && (!"null".equals(iFrameName))) {
					jsonObj.put("iframe_name", iFrameName);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception", e);
		}

		return jsonObj;
	}

	/**
	 * Converts workflow task objects into the API's task list. Both branches build the same
	 * envelope: field tasks in input order, all alerts merged into one alert task at the end,
	 * "tasks" only when any were produced, and "code" 3200 when a message-only object was seen,
	 * otherwise 3000. A fixed success message is added when there were neither tasks nor errors.
	 */
	public JSONObject formatWorkflowResponse(JSONArray response, ZCForm form) throws Exception {

		// The new format names each task with a FUNCTION_NAME string; the branch further down
		// handles the older format, which uses an integer task code.
		if (BusinessUtil.isNewPopulation()) {
			JSONObject finalObject = new JSONObject();
			JSONObject tempObj = new JSONObject();
			JSONObject alertObject = new JSONObject();
			JSONObject keyValueObj = new JSONObject();
			JSONArray alertArray = new JSONArray();
			JSONArray responseArray = new JSONArray();
			JSONArray errorArray = new JSONArray();
			// formField is kept across iterations, so a task that names no field reuses the field
			// resolved for an earlier task.
			ZCFormField formField = null;
			ZCForm subForm = null;
			// compositeMap gathers sub-field values of composite fields by field name, and
			// subformCompstMap gathers them per subform row and per "subform.field" key. Both are
			// turned into set-variable tasks after the loop.
			Map<String, JSONObject> compositeMap = new HashMap();
			Map<String, JSONObject> newMap = null;
			Map<String, Map<String, JSONObject>> subformCompstMap = new HashMap();
			for (int i = 0; i < response.length(); i++) {
				JSONObject taskJson = response.getJSONObject(i);
				if (taskJson.has("FUNCTION_NAME")) {
					// A subform name, when present, wins over the field name for the lookup, so
					// formField is then the subform field and its columns are reached through
					// getRefForm.
					String fieldName = taskJson.has("subFormName") ? taskJson.get("subFormName").toString()
							: taskJson.has("fieldName") ? taskJson.get("fieldName").toString() : null;
					if (fieldName != null) {
						formField = form.getFormField(fieldName);
					}
					switch (taskJson.get("FUNCTION_NAME").toString()) {

					case "show":
					case "hide":
					case "enable":
					case "disable":
					case "clear":
					case "selectall":
					case "deselectall":

						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								taskJson.get("FUNCTION_NAME"));
						// The field name is qualified: "Sub.Field" for subform columns,
						// "Field.SubField" for a composite sub-field, otherwise the plain field
						// name.
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
								taskJson.has("subFormName") ? taskJson.get("subFormName") + "." + taskJson.get("fieldName")
										: taskJson.has("subFieldName")
												? taskJson.get("fieldName") + "." + taskJson.get("subFieldName")
												: taskJson.get("fieldName"));
						// if fieldName is in Subform(for add and remove row column) adding below
						// Functionality
						if (taskJson.has("rowNo")) {
							// rowNo is split on underscores and the second piece becomes the row
							// number, e.g. "row_3" gives "3"; a value with no underscore throws
							// ArrayIndexOutOfBoundsException.
							String[] a = taskJson.get("rowNo").toString().split("_");
							tempObj.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), a[1]);
						}
						responseArray.put(tempObj);
						break;
					case "select":
					case "deselect":
					case "append":
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								taskJson.get("FUNCTION_NAME"));
						tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
								ApiUtil.getFieldApiConstantsType(formField));
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
								taskJson.has("subFormName")
										? taskJson.get("subFormName") + "." + taskJson.get("fieldName")
										: taskJson.get("fieldName"));
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(),
								taskJson.get("fieldValue"));

						if (taskJson.has("combinedValue")) {
							tempObj.put(ApiConstants.WorkflowResponseConstants.TEXT.getConstant(),
									taskJson.get("combinedValue"));
						}

						if (taskJson.has("rowNo")) {
							String[] a = taskJson.get("rowNo").toString().split("_");
							tempObj.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), a[1]);
						}
						responseArray.put(tempObj);
						break;

					case "setvariable":
						// Composite values on the main form are merged into one object per field.
						// Two tasks setting first_name "A" and last_name "B" on Name end up as one
						// set-variable task with value {"first_name":"A","last_name":"B"} after
						// the loop.
						if (formField.isCompositeField()) {
							if (compositeMap.containsKey(taskJson.get("fieldName"))) {
								keyValueObj = compositeMap.get((String) taskJson.get("fieldName"));
								keyValueObj.put((String) taskJson.get("subFieldName"), taskJson.get("fieldValue"));
								compositeMap.put((String) taskJson.get("fieldName"), keyValueObj);
							} else {
								keyValueObj = new JSONObject();
								keyValueObj.put((String) taskJson.get("subFieldName"), taskJson.get("fieldValue"));
								compositeMap.put((String) taskJson.get("fieldName"), keyValueObj);
							}
							break;
						} else {
							if (taskJson.has("fieldValue")) {
								tempObj = new JSONObject();
								// If setvariable value for grid in edit mode
								if (taskJson.has("IS_SUBFORM")) {
									if (taskJson.getBoolean("IS_SUBFORM")) {
										String[] row = taskJson.get("rowNo").toString().split("_");
										String row_number = row[1];
										if (taskJson.has("subFieldName")) {
											if (!subformCompstMap.containsKey(row_number)) {
												Map<String, JSONObject> innerSubcompstMap = new HashMap<String, JSONObject>();
												subformCompstMap.put(row_number, innerSubcompstMap);
											}
											if (subformCompstMap.containsKey(row_number)) {
												newMap = subformCompstMap.get(row_number);
												String keyName = (taskJson.get("subFormName") + "." + taskJson.get("fieldName"));
												if (!newMap.containsKey(keyName)) {
													JSONObject setValueObj = new JSONObject();
													setValueObj.put("field_type",
															ApiUtil.getFieldApiConstantsType(formField.getRefForm().getFormField(taskJson.getString("fieldName"))));
													newMap.put(keyName, setValueObj);
												}
												JSONObject object = (JSONObject) newMap.get(keyName);
												object.put((String) taskJson.get("subFieldName"), taskJson.get("fieldValue"));
											}
											break;
										}
									}
								}
								// Other set-variable tasks with a value produce one entry each;
								// tasks without fieldValue produce nothing.
								if (taskJson.has("rowNo")) {
									String[] a = taskJson.get("rowNo").toString().split("_");
									tempObj.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), a[1]);
								}
								tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
										ApiConstants.WorkflowResponseConstants.SET_VARIABLE.getConstant());
								// For subform columns the type comes from the column's own field,
								// looked up in the subform reached through getRefForm.
								tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
										(taskJson.has("subFormName")
												? ApiUtil.getFieldApiConstantsType(formField.getRefForm()
														.getFormField(taskJson.getString("fieldName")))
												: ApiUtil.getFieldApiConstantsType(formField)));
								tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
										taskJson.has("subFormName")
												? taskJson.get("subFormName") + "." + taskJson.get("fieldName")
												: taskJson.get("fieldName"));
								tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(),
										taskJson.get("fieldValue"));
								if (taskJson.has("combinedValue")) {
									tempObj.put(ApiConstants.WorkflowResponseConstants.TEXT.getConstant(),
											taskJson.get("combinedValue"));
								}
								responseArray.put(tempObj);
							}
							break;
						}
					// insertrow carries an object keyed by row id, whose values are arrays of
					// column settings. Each row becomes an array of typed field entries: plain
					// columns first in input order, then one entry per composite column holding
					// its merged sub-field values. The whole row map is sent as the value of one
					// set-variable task on the subform field.
					case "insertrow":
						subForm = formField.getRefForm();
						JSONObject insertObject = (JSONObject) taskJson.get("fieldValue");
						JSONObject subkeyValueObj = new JSONObject();
						JSONObject respObject = new JSONObject();
						Iterator<String> rows = insertObject.keys();
						while (rows.hasNext()) {
							// insertMap is created per row, so composite values never mix between
							// rows.
							Map<String, JSONObject> insertMap = new HashMap<>();
							String currentKey = rows.next();
							JSONArray rowArray = insertObject.getJSONArray(currentKey);
							JSONArray respArray = new JSONArray();
							for (int j = 0; j < rowArray.length(); j++) {
								JSONObject subObj = (JSONObject) rowArray.get(j);
								if (subForm.getFormField(subObj.getString("fieldName")).isCompositeField()) {
									if (insertMap.containsKey(subObj.get("fieldName"))) {
										subkeyValueObj = insertMap.get((String) subObj.get("fieldName"));
										subkeyValueObj.put((String) subObj.get("subFieldName"),
												subObj.get("fieldValue"));
										insertMap.put((String) subObj.get("fieldName"), subkeyValueObj);
									} else {
										subkeyValueObj = new JSONObject();
										subkeyValueObj.put((String) subObj.get("subFieldName"),
												subObj.get("fieldValue"));
										insertMap.put((String) subObj.get("fieldName"), subkeyValueObj);
									}
								} else {
									tempObj = new JSONObject();
									tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
											ApiUtil.getFieldApiConstantsType(subForm.getFormField(subObj.getString("fieldName"))));
									tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
											subObj.get("fieldName"));
									tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(),
											subObj.get("fieldValue"));
									if (subObj.has("combinedValue")) {
										tempObj.put(ApiConstants.WorkflowResponseConstants.TEXT.getConstant(),
												subObj.get("combinedValue"));
									}
									respArray.put(tempObj);
								}
							}
							if (!insertMap.isEmpty()) {
								Iterator<Map.Entry<String, JSONObject>> subItr = insertMap.entrySet().iterator();
								while (subItr.hasNext()) {
									Map.Entry compValue = (Map.Entry) subItr.next();
									tempObj = new JSONObject();
									tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
											ApiUtil.getFieldApiConstantsType(subForm.getFormField(compValue.getKey().toString())));
									tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
											compValue.getKey());
									tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(),
											compValue.getValue());
									respArray.put(tempObj);
								}
							}
							respObject.put(currentKey, respArray);
						}
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.SET_VARIABLE.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
								ApiUtil.getFieldApiConstantsType(formField));
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
								taskJson.get("fieldName"));
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(), respObject);
						responseArray.put(tempObj);
						break;
					case "openUrl":
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.OPEN_URL.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.WINDOW_TYPE.getConstant(),
								taskJson.get("windowType"));
						tempObj.put(ApiConstants.WorkflowResponseConstants.URL.getConstant(),
								taskJson.get("urlString"));
						if (taskJson.has("windowSpecificArgument")) {
							tempObj.put(ApiConstants.WorkflowResponseConstants.IFRAME_NAME.getConstant(),
									taskJson.get("windowSpecificArgument"));
						}
						responseArray.put(tempObj);
						break;
					// A SUCCESSMESSAGE task carries its text under fieldValue.MESSAGE.
					case "SUCCESSMESSAGE":
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.SUCCESS_MESSAGE.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.MESSAGE.getConstant(),
								((JSONObject) taskJson.get("fieldValue")).get("MESSAGE"));
						responseArray.put(tempObj);
						break;
					}
				} else {
					// Objects without FUNCTION_NAME are told apart by the keys they carry, checked
					// in this order. Only an object whose single key is "message" counts as an
					// error and moves the code to 3200.
					if (taskJson.has("infoValue")) {
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.INFO.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.INFO_VALUES.getConstant(),
								taskJson.getJSONArray("infoValue"));
						tempObj.put(ApiConstants.WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),
								Jsoup.parse(taskJson.get("headerMsg").toString()).text());
						responseArray.put(tempObj);
					} else if (taskJson.has("alertValue")) {
						alertArray.put(taskJson.get("alertValue"));
					} else if (taskJson.has("task") && taskJson.get("task").equals(1) && taskJson.has("formName")) {
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.RELOAD.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.FORM_NAME.getConstant(),
								taskJson.get("formName"));
						responseArray.put(tempObj);
					} else if (taskJson.has("successMsg")) {
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.SUCCESS_MESSAGE.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.MESSAGE.getConstant(),
								taskJson.get("successMsg"));
						responseArray.put(tempObj);
					} else if (taskJson.has("errors")) {
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
								ApiConstants.WorkflowResponseConstants.FIELD_ALERT.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_ALERT_VALUES.getConstant(),
								taskJson.get("errors"));
						responseArray.put(tempObj);
					} else if ((taskJson.length() == 1) && taskJson.has("message")) {
						errorArray.put(taskJson.get("message"));
						// The error array is stored in finalObject the first time, and later
						// messages append to that same array.
						finalObject.put(ApiConstants.WorkflowResponseConstants.ERROR.getConstant(), errorArray);
					}
				}
			}

			if (!(compositeMap.isEmpty())) {
				Iterator<Map.Entry<String, JSONObject>> itr = compositeMap.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry compValue = (Map.Entry) itr.next();
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							ApiConstants.WorkflowResponseConstants.SET_VARIABLE.getConstant());
					tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
							ApiUtil.getFieldApiConstantsType(form.getFormField(compValue.getKey().toString())));
					tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(), compValue.getKey());
					tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(), compValue.getValue());
					responseArray.put(tempObj);
				}
			}
			// Adding set variable for  Subform Grid rows(Edit mode)	
			if(!(subformCompstMap.isEmpty())) {
				for (Map.Entry<String, Map<String, JSONObject>> rowNumberEntry : subformCompstMap.entrySet()) {
					String key = rowNumberEntry.getKey();
					Map<String, JSONObject> outerMap = subformCompstMap.get(key);
					for (Map.Entry<String, JSONObject> linkNmaeEntry : outerMap.entrySet()) {
						tempObj = new JSONObject();
						JSONObject innerObject = (JSONObject)linkNmaeEntry.getValue();
						tempObj.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), key);
						tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(), innerObject.get("field_type"));
						// field_type is removed before the object is used as the value, so only
						// sub-field values are sent. Row "3" with key "Items.Addr" gives a
						// set-variable task with that row, the stored type and the remaining
						// sub-fields.
						innerObject.remove("field_type");
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(), ApiConstants.WorkflowResponseConstants.SET_VARIABLE.getConstant());
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(), linkNmaeEntry.getKey());
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(), innerObject);
						responseArray.put(tempObj);
					}
				}
			}
			// All alert texts from the run are combined into one alert task placed after every
			// other task.
			if (alertArray.length() > 0) {
				alertObject.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
						ApiConstants.WorkflowResponseConstants.ALERT.getConstant());
				alertObject.put(ApiConstants.WorkflowResponseConstants.ALERT_MESSAGE.getConstant(), alertArray);
				responseArray.put(alertObject);
			}
			if (responseArray.length() > 0) {
				finalObject.put("tasks", responseArray);
			}
			int code = 0;
			code = (errorArray.length() > 0) ? 3200 : 3000;
			finalObject.put("code", code);
			if (responseArray.length() == 0 && errorArray.length() == 0) {
				finalObject.put("message", "Workflow executed successfully");
			}
			return finalObject;
		}

		JSONObject finalObject = new JSONObject();
		JSONArray responseArray = new JSONArray();
		JSONArray errorArray = new JSONArray();
		JSONArray alertArray = new JSONArray();
		ZCFormField formField = null;
		for (int i = 0; i < response.length(); i++) {
			JSONObject taskJson = response.getJSONObject(i);
			if (taskJson.has("task")) {
				String fieldName = taskJson.has("subFormName") ? taskJson.get("subFormName").toString()
						: taskJson.has("fieldName") ? taskJson.get("fieldName").toString() : null;
				if (fieldName != null) {
					formField = form.getFormField(fieldName);
				}
				// The integer task code is mapped to a constant; the cast needs task to be stored
				// as an Integer, and constants with no case below add nothing.
				ApiConstants.OLD_POPULATION_CONSTANTS oldPopulationConstants = ApiConstants.OLD_POPULATION_CONSTANTS
						.getTask((Integer) taskJson.get("task"));
				switch (oldPopulationConstants) {
				case SHOW:
				case HIDE:
				case ENABLE:
				case DISABLE:
				case CLEAR:
				case SELECT_ALL:
				case DESELECT_ALL:
					JSONObject tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					responseArray.put(fillResponse(taskJson, tempObj));
					break;
				case SELECT:
				case DESELECT:
				case SET_VALUE:
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
							ApiUtil.getFieldApiConstantsType(formField));
					// fillResponse writes into tempObj itself, so its return value is not needed
					// before fillValue adds the value keys.
					fillResponse(taskJson, tempObj);
					responseArray.put(fillValue(taskJson, tempObj));
					break;

				case APPEND:
					// Without isAppend the old format treats append as a replace: a clear task for
					// the same field, with its row number if any, is emitted before the append
					// task.
					if (!taskJson.has("isAppend")) {
						tempObj = new JSONObject();
						tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(), "clear");
						tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
								taskJson.has("subFormName")
										? taskJson.get("subFormName") + "." + taskJson.get("fieldName")
										: taskJson.get("fieldName"));
						// if fieldName is in Subform(for add and remove row column) adding below
						// Functionality
						if (taskJson.has("rowNo")) {
							String[] a = taskJson.get("rowNo").toString().split("_");
							tempObj.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), a[1]);
						}
						responseArray.put(tempObj);
					}
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					tempObj.put(ApiConstants.WorkflowResponseConstants.TYPE.getConstant(),
							ApiUtil.getFieldApiConstantsType(formField));
					fillResponse(taskJson, tempObj);
					responseArray.put(fillValue(taskJson, tempObj));
					break;
				case OPEN_URL:
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					tempObj.put(ApiConstants.WorkflowResponseConstants.WINDOW_TYPE.getConstant(),
							taskJson.get("windowType"));
					tempObj.put(ApiConstants.WorkflowResponseConstants.URL.getConstant(), taskJson.get("urlString"));
					if (taskJson.has("windowSpecificArgument")) {
						tempObj.put(ApiConstants.WorkflowResponseConstants.IFRAME_NAME.getConstant(),
								taskJson.get("windowSpecificArgument"));
					}
					responseArray.put(tempObj);
					break;
				case ALERT:
					alertArray.put(taskJson.get("alertValue"));
					break;
				case RELOAD:
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					tempObj.put(ApiConstants.WorkflowResponseConstants.FORM_NAME.getConstant(),
							taskJson.get("formName"));
					responseArray.put(tempObj);
					break;
				case INFO:
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					tempObj.put(ApiConstants.WorkflowResponseConstants.INFO_VALUES.getConstant(),
							taskJson.getJSONArray("infoValue"));
					tempObj.put(ApiConstants.WorkflowResponseConstants.HEADER_MESSAGE.getConstant(),
							Jsoup.parse(taskJson.get("headerMsg").toString()).text());
					responseArray.put(tempObj);
					break;
				case SUCCESS_MESSAGE:
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					tempObj.put(ApiConstants.WorkflowResponseConstants.MESSAGE.getConstant(),
							taskJson.get("successMsg"));
					responseArray.put(tempObj);
					break;
				case FIELD_ALERT:
					tempObj = new JSONObject();
					tempObj.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
							oldPopulationConstants.getName());
					tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_ALERT_VALUES.getConstant(),
							taskJson.get("errors"));
					responseArray.put(tempObj);
					break;
				}
			}
			// This check runs for every object, with or without a task code, so a message-only
			// object adds an error here.
			if ((taskJson.length() == 1) && taskJson.has("message")) {
				errorArray.put(taskJson.get("message"));
				finalObject.put(ApiConstants.WorkflowResponseConstants.ERROR.getConstant(), errorArray);
			}
		}
		if (alertArray.length() > 0) {
			JSONObject alertObject = new JSONObject();
			alertObject.put(ApiConstants.WorkflowResponseConstants.TASK.getConstant(),
					ApiConstants.WorkflowResponseConstants.ALERT.getConstant());
			alertObject.put(ApiConstants.WorkflowResponseConstants.ALERT_MESSAGE.getConstant(),
					alertArray);
			responseArray.put(alertObject);
		}
		if (responseArray.length() > 0) {
			finalObject.put("tasks", responseArray);
		}
		int code = 0;
		code = (errorArray.length() > 0) ? 3200 : 3000;
		finalObject.put("code", code);
		if (responseArray.length() == 0 && errorArray.length() == 0) {
			finalObject.put("message", "Workflow executed successfully");
		}
		return finalObject;
	}

	/**
	 * Adds the qualified field name, "Sub.Field" for subform columns, and the row number taken
	 * from the second underscore-separated piece of rowNo; it returns the same object it was
	 * given.
	 */
	private JSONObject fillResponse(JSONObject taskJson, JSONObject json) {
		json.put(ApiConstants.WorkflowResponseConstants.FIELD_NAME.getConstant(),
				(taskJson.has("subFormName") ? taskJson.get("subFormName") + "." + taskJson.get("fieldName")
						: taskJson.get("fieldName")));
		// if fieldName is in Subform(for add and remove row column) adding below
		// Functionality
		if (taskJson.has("rowNo")) {
			String a[] = taskJson.get("rowNo").toString().split("_");
			json.put(ApiConstants.WorkflowResponseConstants.ROW_NUMBER.getConstant(), a[1]);
		}
		return json;
	}

	/**
	 * Copies fieldValue and combinedValue only when present, so a task without them yields an
	 * entry without those keys.
	 */
	private JSONObject fillValue(JSONObject taskJson, JSONObject tempObj) {
		if (taskJson.has("fieldValue")) {
			tempObj.put(ApiConstants.WorkflowResponseConstants.FIELD_VALUE.getConstant(), taskJson.get("fieldValue"));
		}
		if (taskJson.has("combinedValue")) {
			tempObj.put(ApiConstants.WorkflowResponseConstants.TEXT.getConstant(), taskJson.get("combinedValue"));
		}
		return tempObj;
	}

	/**
	 * Returns one JSON object per failed record from a bulk import. rowNumber counts every element
	 * the iterator returns, null ones included, so row numbers match positions in the input. Each
	 * record is checked before persistence first and, only if that passed, after commit; records
	 * that pass both are left out. Exceptions are logged and rethrown.
	 */
	public JSONArray importErrorResponse(Iterator<FormRecordContext> formRecordContextItr, List<String> headerList,
			boolean needData) throws Exception {
		JSONArray failureData = new JSONArray();
		try {
			int rowNumber = 0;
			while (formRecordContextItr.hasNext()) {
				++rowNumber;
				FormRecordContext recordContext = formRecordContextItr.next();
				if (recordContext != null) {
					String statusMsg = this.preImportError(recordContext, true);
					// Status strings start with "Success" or "Failure", and the comparison ignores
					// case.
					if ("success".equalsIgnoreCase(statusMsg)) {
						statusMsg = this.postImportError(recordContext);
						if ("success".equalsIgnoreCase(statusMsg)) {
							continue;
						}
						failureData.put(constructErrorResponse(recordContext, statusMsg, needData, headerList, rowNumber,
								"post_persist_errors"));
					} else {
						failureData.put(constructErrorResponse(recordContext, statusMsg, needData, headerList, rowNumber,
								"pre_persist_errors"));
					}
				}
			}
		} catch (Exception ex) {
			String message = ex.getMessage();
			logger.log(Level.SEVERE, "::: MESSAGE ::: {0}::: EXCEPTION ::: {1}", new Object[] { message, ex });
			throw ex;
		}
		return failureData;
	}

	/**
	 * Builds the failure entry from a status string such as "Failure, Name*Required, Age*Too
	 * large". The split regex breaks only on commas followed by an even number of single quotes,
	 * so commas inside quoted text stay together. Piece 0, the "Failure" word, is skipped, and
	 * each remaining trimmed piece is one error under the given error type.
	 */
	private JSONObject constructErrorResponse(FormRecordContext recordContext, String statusMsg, boolean needData,
			List<String> headerList, int rowNumber, String errorType) {
		JSONObject failedRecordJSON = new JSONObject();
		JSONObject valuesJSON = new JSONObject();
		String[] dataArray = recordContext.getRecordContextValObj().getValueArr();
		String[] errorArray = Jsoup.parse(statusMsg).text().split(",(?=([^']*'[^']*')*(?![^']*'))");
		JSONArray errorListJSON = new JSONArray();
		for (int i = 1; i < errorArray.length; i++) {
			String error = errorArray[i].trim();
			errorListJSON.put(error);
			// Without full data, only the columns named by an error are returned. The text before
			// "*" is looked up in headerList, and the value at the same index of the record's
			// value array is added; "Name*Required" with Name at index 0 adds values.Name from
			// dataArray[0].
			if (!needData) {
				int starIndex = error.indexOf("*");
				if (starIndex != -1) {
					String delugeName = error.substring(0, starIndex);
					int headerIndex = headerList.indexOf(delugeName);
					if (headerIndex != -1) {
						valuesJSON.put(headerList.get(headerIndex), Jsoup.parse(dataArray[headerIndex]).text());
					}
				}
			}
		}
		// With full data every value is returned under its header, so headerList must have at
		// least as many entries as the value array, or get throws IndexOutOfBoundsException.
		if (needData) {
			for (int i = 0; i < dataArray.length; i++) {
				valuesJSON.put(headerList.get(i), Jsoup.parse(dataArray[i]).text());
			}
		}
		failedRecordJSON.put("values", valuesJSON);
		JSONObject errorObj = new JSONObject();
		errorObj.put(errorType, errorListJSON);
		failedRecordJSON.put("error_list", errorObj);
		failedRecordJSON.put("row_number", rowNumber);
		return failedRecordJSON;
	}

	/**
	 * Collects pre-persistence errors into one string, using a fixed English locale for messages.
	 * The result is "Failure" followed by ", "-prefixed messages, or "Success" when there are
	 * none. With errorLog true, validation errors are kept whole and field alerts are written as
	 * "field*encoded value", the form constructErrorResponse splits to map an error to its column.
	 */
	private String preImportError(FormRecordContext recordContext, boolean errorLog) {
		Locale locale = Locale.ENGLISH;
		// A non-empty error table alone already makes the status "Failure", even though its
		// messages are appended only at the end.
		String statusMsg = (recordContext.getErrorValueTable() != null) && (recordContext.getErrorValueTable().size() > 0)
				? "Failure" : "Success";
		List validateErrors = recordContext.getRecordContextResult().getFormDataValidateErrors();
		StringBuilder statusSB = new StringBuilder();
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		if ((validateErrors != null) && (!validateErrors.isEmpty())) {
			for (int errCount = 0; errCount < validateErrors.size(); errCount++) {
				String errorStr = (String) validateErrors.get(errCount);
				String error = errorStr;
				// With errorLog false, the text up to and including the first "*" is dropped, so
				// "Name*Required" becomes "Required".
				if (!errorLog) {
					errorStr.substring(0, errorStr.indexOf("*"));
					error = errorStr.substring(errorStr.indexOf("*") + 1);
				}
				if ("paidUserFieldError-subForm".equals(error) || "paidUserFieldError-CRM".equals(error)) {
					// Admin status here comes from the base context's login, not from the
					// thread-local variables used in commonResponseFromRecordContext.
					if (recordContext.getMainContext().getBaseContext().isAdminLogin()) {
						if ("paidUserFieldError-CRM".equals(error)) {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] { "Zoho CRM" });
						} else {
							error = AppCreatorUtil.getMessage(locale, "zc.formlive.demomsg", new String[] { "SubForm" });
						}
					} else {
						error = AppCreatorUtil.getMessage(locale, "zc.formlive.upgradeerrormsg");
					}
				}
				statusSB.append(", ").append(error);
			}
		}
		if (recordContextResult.hasOnValidateResults()) {
			RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
			if ((onValidateResults.getFieldAlertMap() != null) && (!onValidateResults.getFieldAlertMap().isEmpty())) {
				for (Map.Entry<String, String> error : onValidateResults.getFieldAlertMap().entrySet()) {
					String errorMsg = errorLog ? error.getKey() + "*" + IAMEncoder.encodeHTML(error.getValue())
							: error.getValue();
					statusSB.append(", ").append(errorMsg);
				}
			}
			if ((onValidateResults.getErrorMsg() != null) && (!onValidateResults.getErrorMsg().isEmpty())) {
				String errorMsg = onValidateResults.getErrorMsg();
				StringBuilder alertMsgSB = new StringBuilder();
				// For a cancelled submit with alerts, the alert texts from the first nested array
				// stand in for the script's error message in the status; otherwise the error
				// message itself is appended.
				if ((onValidateResults.isScriptCancelSubmit()) && (onValidateResults.getAlertMessage() != null)
						&& (onValidateResults.getAlertMessage().length() > 0)) {
					JSONArray alertArray = onValidateResults.getAlertMessage().getJSONArray(0);
					for (int i = 0; i < alertArray.length(); i++) {
						alertMsgSB.append(", ").append(alertArray.get(i).toString());
					}
				}
				if (alertMsgSB.length() > 0) {
					statusSB.append(alertMsgSB.toString());
				} else {
					statusSB.append(", ").append(errorMsg);
				}
			}
		}
		// Only collected pieces rewrite the status. The error table's messages are then appended
		// in its key order to whichever status was set, e.g. "Failure, Name*Required, <table
		// message>".
		if (statusSB.length() > 0) {
			statusMsg = "Failure" + statusSB.toString();
		}
		Hashtable errorListTbl = recordContext.getErrorValueTable();
		if ((errorListTbl != null) && (errorListTbl.size() > 0)) {
			Iterator errorListItr = errorListTbl.keySet().iterator();
			while (errorListItr.hasNext()) {
				int errorCode = (Integer) errorListItr.next();
				statusMsg = statusMsg + ", " + (String) errorListTbl.get(Integer.valueOf(errorCode));
			}
		}
		return statusMsg;
	}

	/**
	 * Only an on-commit error message counts after persistence, giving "Failure, <message>";
	 * otherwise the result stays "Success".
	 */
	private String postImportError(FormRecordContext recordContext) {
		String statusMsg = "Success";
		StringBuilder statusSB = new StringBuilder();
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		if (recordContextResult.hasOnCommitResults()) {
			RecordContextResult.OnCommitResults onCommitResults = recordContextResult.getOnCommitResults();
			if ((onCommitResults.getErrorMsg() != null) && (!onCommitResults.getErrorMsg().isEmpty())) {
				String errorMsg = onCommitResults.getErrorMsg();
				statusSB.append(", ").append(errorMsg);
			}
		}
		if (statusSB.length() > 0) {
			statusMsg = "Failure" + statusSB.toString();
		}
		return statusMsg;
	}
}
