/*
 * Handles one add-record submission: it parses the form id, reads the request's two value tables,
 * and calls ZohoCreator.addRecordNew. The first record context is then checked for errors and for
 * on-validate, on-commit and form-rule script results, and lookup or combined-lookup values are
 * resolved for a child form. When scriptembed is "true", the outcome is stored as request
 * attributes and forwarded to "success" or "failure". Otherwise a JSON array of single-key objects
 * is written straight to the response, each key suffixed with the form id. Failures inside the add
 * phase become error messages; failures outside it produce HTTP 500.
 */
package com.zoho.creator.live.dispatchaction;

import com.adventnet.appcreator.bean.ZohoCreator;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.CaptchaGenerator;
import com.adventnet.appcreator.util.DateTimeUtil;
import com.adventnet.appcreator.util.ErrorMessage;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.error.ExecutionException;

import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Overrides execute directly, so no parameter-based method dispatch takes place and the whole flow
 * runs in one method.
 */
public class AddRecordValidate extends DispatchAction
{
	/**
	 * Shared by all instances; inner failures are logged at INFO, and only the outermost failure
	 * at SEVERE.
	 */
	private static Logger logger = Logger.getLogger(AddRecordValidate.class.getName());
	
	/**
	 * Returns a forward only in scriptembed mode; otherwise the JSON is written to the response
	 * and null is returned.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException, DataAccessException 
	{
		try
		{
			// A missing or non-numeric formid throws here and is handled by the outer catch, which
			// answers 500.
			Long formID = Long.parseLong(request.getParameter("formid"));
			String appOwnerZuidStr = (String)request.getAttribute("sharedBy");
			Hashtable datatable1 = new Hashtable();
			Hashtable datatable2 = new Hashtable();
			// datatable1 is read again near the end for the child-form keys that are echoed back,
			// and it also carries the action form into addRecordNew.
			datatable1 = AppCreatorUtil.getValueTable(request);
			datatable2 = AppCreatorUtil.getValuesTable(request);
			AppCreatorUtil.getLoginUserZuid(request);
			// These start as empty strings because later branches compare them with "" to decide
			// which JSON entries to emit.
			String errorMsg="";
			String zcErrMsg="";
			String successMsg=request.getParameter("successMsg");
			String statusMsg="";
			String generatedjs="";
			String statusMsgCheck="";
			// Replaced at 135 by the list of validation errors, which may be null.
			List errors=new ArrayList();
			String captchaTxt = "";
			request.getParameter("dateFormat");
			datatable1.get("timeZone");
			// Holds at most one alert, and only when a script cancelled the submit.
			JSONArray alertMsg = new JSONArray();
			JSONObject infoMsg = new JSONObject();
			HashMap paymentSettings = null;
			boolean isPaymentEnabled = false;
			boolean isScriptCancelSubmit = false;
			String sharedByEmailID = (String) request.getAttribute("sharedByEmailID");
			String loginUserEmailID = (String) request.getAttribute("loginUserEmailID");
			String loginUserMailID = loginUserEmailID;
			String adminMailID = sharedByEmailID;
			// Declared outside the inner try so that response building still sees whatever was set
			// before an exception.
			RecordContextResult.OnValidateResults onValidateReslut = null;
			RecordContextResult.OnCommitResults onCommitReslut = null;
			RecordContextResult.OnCommitFormRuleResults onCommitFormRuleResults = null;
			FormRecordContext recordContext = null;
			// Key 1 holds the on-validate info message and key 2 the on-commit one, so the sorted
			// map emits them in that order.
			TreeMap userInfoMap = new TreeMap();
			String lookupFieldValue = null;
			String combinedValue = null;
			// Stays 0 unless a child field is resolved; only positive values are sent.
			int compType = 0;
			// An empty parameter is treated as absent: "" gives null, "x" gives "x", and a missing
			// parameter gives null. The same pattern is used for the other child parameters.
			String childSubformField = request.getParameter("childSubformField") != null && "".equals(request.getParameter("childSubformField")) ? null : request.getParameter("childSubformField");
			 
			try
			{
				// If a settings map lacks "isEnabled", unboxing the cast value throws a
				// NullPointerException, which the catch at 291 handles.
				paymentSettings = PaymentFeatureUtil.getPaymentSettings(formID);
				if(paymentSettings != null)
				{
					isPaymentEnabled = (Boolean)paymentSettings.get("isEnabled");
				}
				
				if(isPaymentEnabled)
				{
					// When payment is enabled, the JSON success branch later reads paymentConfigId
					// from this same map.
					request.setAttribute("paymentSettings", paymentSettings);
				}
				
				RecordActionForm fInfo = (RecordActionForm) form;
				// Places the Struts form inside datatable1 so that addRecordNew receives it with
				// the other values.
				datatable1.put("ZCGridActionForm", fInfo);
	
				// Performs the add; everything after this reads its results from the returned
				// context.
				LiveUpdateContext mainContext = ZohoCreator.addRecordNew(request, datatable1, datatable2, isPaymentEnabled);
				
				// A non-blank successMsg request parameter takes precedence; otherwise the form's
				// message is used, and the stock English text is replaced by its localized
				// message.
				if(successMsg==null || successMsg.trim().equals(""))
				{
					successMsg = mainContext.getForm().getSuccessMessage();
					if("Data Added SuccessFully!".equals(successMsg))
					{
						successMsg = AppCreatorUtil.getMessage(AppCreatorUtil.getLocale(request),"zc.formlive.dataaddedsuccess");
					}
				}
	
				// Only the first record context is examined; if there is none, this whole block is
				// skipped and the response is built from the defaults.
				recordContext = mainContext.getRecordContextIterator().hasNext()?(FormRecordContext)mainContext.getRecordContextIterator().next():null;
				if(recordContext!=null)
				{
					RecordContextResult  recordContextResult  = recordContext.getRecordContextResult();
					// Errors are taken in order of precedence: the record's own error, then a
					// non-empty context exception, and only when neither exists the form's
					// validation errors.
					if(recordContextResult.getErrorMsg()!=null)
					{
						errors.add(recordContextResult.getErrorMsg());
						
					}
					else if(mainContext.getLiveUpdateContextExp() != null && !"".equals(mainContext.getLiveUpdateContextExp()))
					{
						errors.add(mainContext.getLiveUpdateContextExp());
					}
					
					if(errors.isEmpty())
					{
						errors =  recordContext.getRecordContextResult().getFormDataValidateErrors();
					}
					
					// A fresh captcha is generated only for forms with the captcha option and is
					// returned under the "captcha" key.
					captchaTxt = mainContext.getForm().getCaptchaOption()?CaptchaGenerator.generatePassword():captchaTxt;
					if(errors!=null && !errors.isEmpty()) // if error 
					{
						request.setAttribute("errors",errors);
						StringBuffer errorsStr=new StringBuffer();
						// Builds a numbered HTML list; errors "A" and "B" give "<br> 1 . A.<br> 2
						// . B.". A non-empty zcErrMsg later routes the response to the error path.
						for(int i=0;i<errors.size();i++)
			           	{
							errorsStr.append("<br> "+(i+1)+" . "+errors.get(i)+".");
			           		zcErrMsg=errorsStr.toString();
			           	}
					}
					else
					{
						// These results are read only when there are no errors. On-validate
						// supplies the cancel flag, the info message, the error and status
						// messages and generated script.
						if(recordContextResult.hasOnValidateResults())
						{
							onValidateReslut = recordContextResult.getOnValidateResults();
							isScriptCancelSubmit = onValidateReslut.isScriptCancelSubmit();
							if(onValidateReslut.getInfoMessage() != null && onValidateReslut.getInfoMessage().length() > 0)
							{
								userInfoMap.put(1, onValidateReslut.getInfoMessage());
							}
							errorMsg = onValidateReslut.getErrorMsg();
							statusMsg = onValidateReslut.getStatusMsg();
							generatedjs = onValidateReslut.getGeneratedJs();
							
							// Falls back to an empty doaction function so the client always
							// receives a definable function.
							if(generatedjs == null || "".equals(generatedjs))
							{
								generatedjs = "function doaction(recType) \n {\n\n}";
							}
	
							JSONArray almsg = onValidateReslut.getAlertMessage();
							// Only the first alert is kept, and only when the script cancelled the
							// submit.
							if(almsg!= null && almsg.length() > 0 && isScriptCancelSubmit)
							{
								alertMsg.put(almsg.get(0));
							}
						}
						// On-commit values overwrite the error message, status message and
						// generated script taken from on-validate.
						if(recordContextResult.hasOnCommitResults())
						{
							onCommitReslut = recordContextResult.getOnCommitResults();
							errorMsg = onCommitReslut.getErrorMsg();
							statusMsg = onCommitReslut.getStatusMsg();
							generatedjs = onCommitReslut.getGeneratedJs();
							if(generatedjs == null || "".equals(generatedjs))
							{
								generatedjs = "function doaction(recType) \n {\n\n}";
							}
							
							if(onCommitReslut.getInfoMessage() != null && onCommitReslut.getInfoMessage().length() > 0)
							{
								userInfoMap.put(2, onCommitReslut.getInfoMessage());
							}
						}	
	
						if(recordContextResult.hasOnCommitFormRuleResults())
						{
							onCommitFormRuleResults = recordContextResult.getOnCommitFormRuleResults();
						}
						// Marking "Error" when the two messages differ suppresses the status text
						// in the "msg" entry at 472.
						if(errorMsg!=null && statusMsg!=null && !errorMsg.equals(statusMsg))
						{
							statusMsgCheck="Error";
						}
					// Lookup values are resolved only when there is no on-validate result or when
					// it reported success.
					if(onValidateReslut == null || (onValidateReslut!=null && onValidateReslut.getStatus()))
					{	
						String lookupFieldName = request.getParameter("lookupFieldName");
						if(lookupFieldName != null && !"".equals(lookupFieldName))
						{
							// lookupFieldName names a field of the submitted form; its saved value
							// is read from the updated row by column name, and a null value
							// becomes "".
							ZCFormField formField = mainContext.getForm().getFormField(lookupFieldName);
							if(formField != null)
							{
								String lookupFieldColumnName = formField.getColumnName();
								if(lookupFieldColumnName != null)
								{
									Object tempValue = recordContext.getUpdatedRow().get(lookupFieldColumnName);
									lookupFieldValue = tempValue != null ? tempValue.toString() : "";
								}
							}
						}
						String childFieldLablelName = request.getParameter("childFieldLabelName") != null && "".equals(request.getParameter("childFieldLabelName")) ? null : request.getParameter("childFieldLabelName");
						String childFormLinkName = request.getParameter("childFormLinkName") != null && "".equals(request.getParameter("childFormLinkName")) ? null : request.getParameter("childFormLinkName");
						String childAppLinkName = request.getParameter("childAppLinkName") != null && "".equals(request.getParameter("childAppLinkName")) ? null : request.getParameter("childAppLinkName");
						Boolean isNewTypeSubform = request.getParameter("isNewTypeSubform") != null ? Boolean.parseBoolean(request.getParameter("isNewTypeSubform")) : false;
						Boolean isFromSubForm = request.getParameter("isFromSubForm") != null ? Boolean.parseBoolean(request.getParameter("isFromSubForm")) : false;
						// For submissions from a subform, the subform's link name and app name
						// replace the child form and app names.
						if(isFromSubForm)
						{
							childFormLinkName = request.getParameter("subFormLinkName") != null && "".equals(request.getParameter("subFormLinkName")) ? null : request.getParameter("subFormLinkName");
							childAppLinkName = request.getParameter("subFormAppName") != null && "".equals(request.getParameter("subFormAppName")) ? null : request.getParameter("subFormAppName");
						}
						
						// All three names are needed to locate the child field; without them, no
						// combined value or compType is produced.
						if(childAppLinkName != null && childFormLinkName !=null && childFieldLablelName !=null)
						{
							MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
							ZCApplication childApp = mmb.getApplication(childAppLinkName);
							ZCForm childForm = childApp.getForm(childFormLinkName);
							ZCFormField childField;
							// For a new-type subform, the label is looked up in the form
							// referenced by the subform field instead of in the child form itself.
							if(isNewTypeSubform && childSubformField != null)
							{
								ZCFormField subformField =  childForm.getFormField(childSubformField);
								childField = subformField.getRefForm().getFormField(childFieldLablelName);
							}
							else
							{
								childField = childForm.getFormField(childFieldLablelName);
							}
							compType = childField.getFormComponentEntity().getComponentType();
							
							String combinedLookupTemplate = (String)childField.getCombinedLookupTemplate();
							// Each parent field of the combined lookup contributes one string, in
							// iterator order, taken from the just-saved row.
							Iterator parentFieldItr = childField.getCombinedLookupFormFields();
							List combinedValueList = new ArrayList();
							while(parentFieldItr.hasNext())
							{
								ZCFormField parentForm = (ZCFormField) parentFieldItr.next();
								Object value = recordContext.getUpdatedRow().get(parentForm.getColumnName());
								String appformat = parentForm.getForm().getApplication().getDateFormat();
								if(value != null)
								{
									// 10: date field, 22: date-time field
									if(parentForm.getComponentType().getIntValue() == 10)
									{
										value = DateTimeUtil.getDateString((Date)value, appformat);
									}
									else if(parentForm.getComponentType().getIntValue() == 22)
									{
										Timestamp ts = (Timestamp)value;
										value = (String) DateTimeUtil.handleTimeStampField(ts, 22, appformat);
									}
									else
									{
										value = value.toString();
									}
								}
								else
								{
									value = "";
								}
								combinedValueList.add(value);
							}
							if(combinedValueList.size() > 0)
							{
								Object[] valueArray = combinedValueList.toArray(new Object[combinedValueList.size()]);
								// MessageFormat fills {0}, {1} and so on by list position: the
								// template "{0} - {1}" with ["Ann","Lee"] gives "Ann - Lee".
								// Single quotes in the template act as escape characters.
								MessageFormat combinedLookupFormat = new MessageFormat(combinedLookupTemplate);
								combinedValue = combinedLookupFormat.format(valueArray);
							}
							// Falls back to the plain lookup value when no combined value was
							// built.
							combinedValue = lookupFieldValue != null && combinedValue == null ? lookupFieldValue : combinedValue;
						}
					}
				  }
				}
			}
			catch(ExecutionException eex)
			{
				// The script error's message becomes zcErrMsg, which sends both output modes down
				// their error path.
				logger.log(Level.INFO, eex.getMessage(), eex);
				zcErrMsg = eex.getMessage() != null ? eex.getMessage() : eex.toString();
			}
			catch(NullPointerException npe)
			{
				logger.log(Level.INFO, npe.getMessage(), npe);
				List errList = new ArrayList();
				errList.add("Error occurred while on Success script.");
				errList.add("Unable to update variable");
				String redirErrMsg = "Error occurred.";
				errList.add(redirErrMsg);
				boolean isAdminUser = true;
		        if(!adminMailID.equals(loginUserMailID))
		        {
		            isAdminUser = false;
		        }
		        errorMsg = ErrorMessage.getAlignedErrorMessage(errList, isAdminUser);
			}
			catch(Exception exp)
			{
				// Sets both errorMsg and zcErrMsg; zcErrMsg is null when the exception has no
				// message, and then the error path is not taken.
				List errList = new ArrayList();
				errList.add("Error occurred while on Success script.");
				String redirErrMsg = "We are working on giving more meaningful error messages on script failures";
				errList.add(redirErrMsg);
				boolean isAdminUser = true;
		        if(!adminMailID.equals(loginUserMailID))
		        {
		            isAdminUser = false;
		        }
		        errorMsg = ErrorMessage.getAlignedErrorMessage(errList, isAdminUser);
				logger.log(Level.INFO, exp.getMessage(), exp);
				zcErrMsg = exp.getMessage();
			}
			
			// infoMsg is empty at this point because nothing else fills it, so it receives keys
			// "1" and/or "2" from userInfoMap.
			if(infoMsg.length() == 0 && !userInfoMap.isEmpty())
			{
				Iterator it = userInfoMap.keySet().iterator();
				while(it.hasNext())
				{
					Integer wfType = (Integer)it.next();
					infoMsg.put(wfType.toString(),(JSONObject)userInfoMap.get(wfType));
				}
			}

			
			// The nexturl object is filled only for a non-empty parameter and then always opens in
			// the same window.
			String nexturl=request.getParameter("nexturl")!=null?request.getParameter("nexturl"):"";
			JSONObject nextUrlObj = new JSONObject();
			if(nexturl != null && !nexturl.equals("")){
				nextUrlObj.put("nexturl",nexturl);
				nextUrlObj.put("openin","SameWindow");
				nextUrlObj.put("type","url");
			}
			// Success message precedence: the form-rule message wins over the on-commit message,
			// which wins over the earlier one.
			successMsg = onCommitReslut != null && onCommitReslut.getSuccessMsg() != null ? onCommitReslut.getSuccessMsg() : successMsg;
			successMsg = onCommitFormRuleResults != null && onCommitFormRuleResults.getSuccessMsg() != null ? onCommitFormRuleResults.getSuccessMsg() : successMsg;
			// A form-rule next URL replaces the one built from the request parameter.
			JSONObject nexturl_rule = onCommitFormRuleResults != null && onCommitFormRuleResults.getNexturl() != null ? onCommitFormRuleResults.getNexturl() : nextUrlObj;
			String successMsgDuration = onCommitReslut != null && onCommitReslut.getSuccessMsgDuration() != null ? onCommitReslut.getSuccessMsgDuration() : "";
			String mobile=request.getParameter("zc-mobile");
			// Only the exact value "true" selects the forward mode.
			boolean newPage="true".equals(request.getParameter("scriptembed"));
			
			
			if(newPage)
			{
				
				if(zcErrMsg!=null && !zcErrMsg.equals(""))
				{
					// The status message falls back to the error text, and the first alert, if
					// any, is prefixed to it.
					if(statusMsg.equals(""))
					{
						statusMsg = zcErrMsg;
					}
					request.setAttribute("errorMsg", (alertMsg.length() > 0 ? alertMsg.optString(0) : "")+statusMsg);
					return mapping.findForward("failure");
				}
				else
				{
					request.setAttribute("successMsg", successMsg);
					request.setAttribute("successMsgDuration", successMsgDuration);
					request.setAttribute("nexturl", nexturl);
					// The "parent" attribute is true only when open_frame equals "parent".
					request.setAttribute("parent", "parent".equals(request.getParameter("open_frame")));
					request.setAttribute("zc-mobile", mobile);
					return mapping.findForward("success");
				}
			}
			else
			{
				try 
				{
					// Every key in the array is suffixed with the form id, so form 123 gets keys
					// such as "success123" and "msg123".
					response.setContentType("application/json");
					response.setCharacterEncoding("UTF-8");
					PrintWriter out = response.getWriter();	
					JSONArray statusArray = new JSONArray();
					JSONObject errorsMsg = new JSONObject();
					JSONArray errorsArray;
					// This first element later receives either the "errors" array or the "success"
					// entry.
					statusArray.put(errorsMsg);
					boolean showGenErr = false;
					// Null when there is no on-validate result or it carries no status.
					Boolean onValidateSta = onValidateReslut != null && onValidateReslut.getStatus() != null? onValidateReslut.getStatus() : null;
					if(zcErrMsg!=null && !zcErrMsg.equals("")) 
					{
						errorsArray = new JSONArray();
						errorsMsg.put("errors"+formID,errorsArray);
						// Clears zcErrMsg when it equals statusMsg.
						if(zcErrMsg.equals(statusMsg)){zcErrMsg = "";}
						if(statusMsg.equals(""))
						{
							statusMsg = zcErrMsg;
						}
						String origError  = "";
						String errorAlone = "";
						String labelName = "";
						// The error list is scanned item by item. Lock, usage-limit, disabled-app
						// and read-only messages replace statusMsg verbatim. Items of the form
						// "label*message" become field errors. Other items become a general
						// message. Each general message overwrites statusMsg, so only the last one
						// survives.
						for(int i=0;i<errors.size();i++)
						{
							
							origError = (String) errors.get(i);
							if (origError.indexOf("locked") == -1 && origError.indexOf("Usage limit ") == -1 && origError.indexOf("This application is disabled") == -1 && origError.indexOf("You cannot add data in read-only mode") == -1) 
							{
								if(origError.indexOf("*") != -1)
								{
									// Splits at the first "*", so "Email*Invalid" becomes
									// {"Email":"Invalid"}.
									errorAlone = origError.substring(origError.indexOf("*")+1);
									labelName = origError.substring(0,origError.indexOf("*"));
									
									// These two markers are not field errors; they produce a
									// separate paid-feature message.
									if(!(errorAlone.equals("paidUserFieldError-subForm") || errorAlone.equals("paidUserFieldError-CRM")))	
									{
										JSONObject eachError = new JSONObject();
										if(errorAlone!=null && !errorAlone.equals("")){
									           	eachError.put(labelName,errorAlone);
										}
										errorsArray.put(eachError);
										statusMsgCheck="Error";
									}
									else 
									{
										JSONObject paidUserError = new JSONObject();
										// A user in role "2" gets a demo message naming the
										// SubForm or the localized CRM field; everyone else gets
										// the upgrade message.
										boolean isAdmin = request.isUserInRole("2");
										if (isAdmin) 
					                    {
											if(errorAlone.equals("paidUserFieldError-subForm"))
											{
												paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg",new String[]{"SubForm"}));
											}
											else
											{
												String errorFieldName = AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.zohocrmdemomsg");
												paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.demomsg",new String[]{errorFieldName}));
											}
					                    }
										else
										{
											paidUserError.put("paidUserFieldError"+formID, AppCreatorUtil.getMessage(request.getLocale(),"zc.formlive.upgradeerrormsg"));
										}
										statusArray.put(paidUserError);
									}
								}
								else
								{
									statusMsg = origError+"<br />";
									// Forces the general status message into the "msg" entry even
									// if the error flag is set.
									showGenErr = true;
								}
							}
							else 
							{
								statusMsg = origError;
							}
						}
					} 
					else if (errorMsg != null && !"".equals(errorMsg)) {
						// With a script error but no zcErrMsg, success is reported only when
						// on-validate returned true.
						if(onValidateSta != null && onValidateSta)
						{
							successMsg = successMsg != null && !successMsg.equals("") ? successMsg : "zc_success";
							errorsMsg.put("success"+formID,successMsg);
						}
					} 
					else
					{
						// "zc_success" stands in when no success message is available.
						successMsg = successMsg != null && !successMsg.equals("") ? successMsg : "zc_success";
						errorsMsg.put("success"+formID,successMsg);
						if(isPaymentEnabled) 
						{
							JSONObject paymentConfigObj = new JSONObject();
							// Requires the payment settings and the record context to be present;
							// the payment config id and record link id are both sent as strings.
							Long paymentConfigId = (Long)paymentSettings.get("paymentConfigId");
							paymentConfigObj.put("paymentConfigId"+formID, (paymentConfigId.toString()));
							Long recLinkID = (Long)recordContext.getRecordLinkId();
							paymentConfigObj.put("recLinkID"+formID, (recLinkID.toString()));
							statusArray.put(paymentConfigObj);
						}
					}
					JSONObject msgMsg = new JSONObject();
					// The status text is sent when a general error was found, or when there is no
					// error flag and no script cancellation; otherwise "msg" is empty.
					if(showGenErr || (statusMsgCheck.equals("") && !isScriptCancelSubmit)){
						msgMsg.put("msg"+formID,statusMsg);
					} else {
						msgMsg.put("msg"+formID,"");
					}
					statusArray.put(msgMsg);
					// The lookup-related entries appear only when the resolution above produced
					// them.
					if(combinedValue != null)
					{
						JSONObject combinedValueJson = new JSONObject();
						combinedValueJson.put("combinedValue"+formID,combinedValue);
						statusArray.put(combinedValueJson);
					}
					if(lookupFieldValue != null)
					{
						JSONObject lookupField = new JSONObject();
						lookupField.put("lookupFieldValue"+formID,lookupFieldValue);
						statusArray.put(lookupField);
					}
					if(compType > 0)
					{
						JSONObject compTypeObj = new JSONObject();
						compTypeObj.put("compType"+formID,compType);
						statusArray.put(compTypeObj);
					}
					if(childSubformField != null)
					{
						JSONObject childSubformFieldObj = new JSONObject();
						childSubformFieldObj.put("childSubformField"+formID,childSubformField);
						statusArray.put(childSubformFieldObj);
					}
					// These entries echo child-form values from datatable1 back to the client. A
					// non-numeric childFormAccessType throws here and leads to the 500 handling
					// below.
					if((datatable1.get("childFormAccessType") != null) && (!"".equals(datatable1.get("childFormAccessType"))))
					{
						JSONObject childFormAccessTypeObj = new JSONObject();
						Integer childFormAccessType = Integer.parseInt((String)datatable1.get("childFormAccessType"));
						childFormAccessTypeObj.put("childFormAccessType"+formID,childFormAccessType);
						statusArray.put(childFormAccessTypeObj);
					}
					if((datatable1.get("childFieldLabelName") != null) && (!datatable1.get("childFieldLabelName").equals("")))
					{
						JSONObject childFieldLabelNameObj= new JSONObject();
						String childFieldLabelName = (String)datatable1.get("childFieldLabelName");
						childFieldLabelNameObj.put("childFieldLabelName"+formID, childFieldLabelName);
						statusArray.put(childFieldLabelNameObj);
					}
					if((datatable1.get("childFormLinkName") != null) && (!datatable1.get("childFormLinkName").equals("")))
					{
						JSONObject childFormLinkNameObj= new JSONObject();
						String childFormLinkName = (String)datatable1.get("childFormLinkName");
						childFormLinkNameObj.put("childFormLinkName"+formID, childFormLinkName);
						statusArray.put(childFormLinkNameObj);
					}
					if((datatable1.get("isFromSubForm") != null) && (!"".equals(datatable1.get("isFromSubForm"))))
					{
						JSONObject isFromSubFormObj = new JSONObject();
						String isFromSubForm = (String)datatable1.get("isFromSubForm");
						isFromSubFormObj.put("isFromSubForm"+formID, isFromSubForm);
						statusArray.put(isFromSubFormObj);
					}
					if((datatable1.get("rowNo") != null) && (!"".equals(datatable1.get("rowNo"))))
					{
						JSONObject rowNoObj = new JSONObject();
						String rowNo = (String)datatable1.get("rowNo");
						rowNoObj.put("rowNo"+formID, rowNo);
						statusArray.put(rowNoObj);
					}
					JSONObject alerMsg = new JSONObject();
					// Always present, even as an empty array.
					alerMsg.put("alert"+formID,alertMsg);
					statusArray.put(alerMsg);
					if(!"".equals(successMsgDuration)  && successMsgDuration != null) 
					{
						JSONObject sucMsgDuration = new JSONObject();
						sucMsgDuration.put("successMsgDuration"+formID, successMsgDuration);
						statusArray.put(sucMsgDuration);
					}
					JSONObject genjsMsg = new JSONObject();
					// Empty when no script results were read, because generatedjs keeps its
					// initial "".
					genjsMsg.put("generatedjs"+formID,generatedjs);
					
					statusArray.put(genjsMsg);
					// The error message is withheld when the script cancelled the submit.
					if((errorMsg != null && !errorMsg.equals("")) && !isScriptCancelSubmit)
					{
						JSONObject errMsg = new JSONObject();
						errMsg.put("errorMsg"+formID,errorMsg);
						statusArray.put(errMsg);
					}
				   	JSONObject infMsg1 = new JSONObject();
				   	// The info, nexturl and nexturl_rule entries are always sent, possibly empty.
				   	infMsg1.put("info"+formID, infoMsg);
					statusArray.put(infMsg1);
					
					JSONObject nexturlMsg = new JSONObject();
					nexturlMsg.put("nexturl"+formID,nexturl);
					statusArray.put(nexturlMsg);
					JSONObject nexturlruleMsg = new JSONObject();
					nexturlruleMsg.put("nexturl_rule"+formID,nexturl_rule);
					statusArray.put(nexturlruleMsg);
					if(captchaTxt != null && !"".equals(captchaTxt)) 
					{
						JSONObject captchaMsg = new JSONObject();
						captchaMsg.put("captcha"+formID,captchaTxt);
						statusArray.put(captchaMsg);
					}
					
					// Prints the array's JSON text.
					out.print(statusArray);
				} 
				catch(Exception ioe) 
				{
					logger.log(Level.INFO, ioe.getMessage(),ioe);
					// Once output is committed, the status can no longer change, so sendError is
					// attempted only before that.
					if(!response.isCommitted())
					{
						response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
			}
		}
		catch (Exception e) 
		{
			// Reached for failures outside the inner handlers, such as a bad formid or a failing
			// forward.
			logger.log(Level.SEVERE, " ************New Add Record Code Failed***********", e);
			if(!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		// Null tells Struts that the response has already been handled.
		return null;

	}
}
