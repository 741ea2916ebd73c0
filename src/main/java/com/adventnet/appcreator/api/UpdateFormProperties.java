/*
 * Updates one form's settings from the JSON request parameter formProperties and writes a JSON
 * status reply. The method parses the optional properties and works out the owner, falling back to
 * the logged-in user. It then checks the owner, application and form, and records each problem in
 * a table of numeric error codes. If the form exists, it edits its Page_Component, Form and
 * label-width rows and saves them together, then sets the alias email, the post-submit actions
 * (success message, open URL, send mail) and the payment configuration in that order. The final
 * response reports either the collected errors or a success message, along with an echo of the
 * extra request parameters.
 */
package com.adventnet.appcreator.api;

import com.adventnet.appcreator.action.FormProperties;
import com.adventnet.appcreator.api.bean.ApiBean;
import com.adventnet.appcreator.objects.CreatorRequest;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.PaymentFeatureException;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state apart from the static logger, so each call keeps all of its request data in local
 * variables.
 */
public class UpdateFormProperties extends Action {

	private static final Logger logger = Logger.getLogger(PostRequestAdd.class.getName());

	/**
	 * Always returns null, so Struts does no forward and the response body is written here
	 * directly. An exception anywhere in the outer try, such as a formProperties parameter that is
	 * not valid JSON, is only logged and no output is written.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		Enumeration vals = request.getParameterNames();
		String output = "";
		PrintWriter out = response.getWriter();
		// The owner is read from a request attribute rather than a parameter, and is filled in
		// from the login user further down when the attribute is absent.
		String appOwner = (String) request.getAttribute("sharedBy");
		String appLinkName = request.getParameter("applinkname");
		String formlinkName = request.getParameter("formlinkName");
		// Output is written only when this value equals json, ignoring case.
		String type = request.getParameter("type");
		String ipAddress = request.getRemoteAddr();
		
		// A null in any of these holders means the caller did not send that setting, and the
		// matching column or action is left as stored.
		String formName = null;
		String formLinkName=null;
		String formAliasEmail = null;
		String successMeg = null;
		String fieldAlign=null;
		String labelWidth =null;
		String needVerification =null;
		JSONArray nextUrl=null;
		JSONArray setEmailNotification=null;
		String nextUrlType = "";
		String nextUrlValue ="";
		String openIn =null;
		String enableSetEmail=null;
		String fromAddress=null;
		String toAddress=null;
		String emailSubject=null;
		String emailMessage=null;
		String emailContType =null;
		String emailLanguage=null;
		String template_type=null;
		Boolean include_field_values = false;
		String cc=null;
		String bcc =null;
		String errorMsg = null;
		boolean isValidOwner=false;
		boolean isValidApp=true;
		JSONObject formProperties = null;
		try {
			// Every key is optional. String.valueOf turns numbers and booleans into text, so a
			// labelWidth of 40 becomes "40".
			formProperties = new JSONObject(request.getParameter("formProperties"));
			formName = formProperties.has("formName") ? String.valueOf(formProperties.get("formName")) : formName;
			formLinkName = formProperties.has("formLinkName") ? String.valueOf(formProperties.get("formLinkName")) : formLinkName;
			formAliasEmail = formProperties.has("formAliasEmail") ? String.valueOf(formProperties.get("formAliasEmail")) : formAliasEmail;
			successMeg = formProperties.has("successMeg") ? String.valueOf(formProperties.get("successMeg")) : successMeg;
			fieldAlign = formProperties.has("fieldAlign") ? String.valueOf(formProperties.get("fieldAlign")) : fieldAlign;
			labelWidth = formProperties.has("labelWidth") ? String.valueOf(formProperties.get("labelWidth")) : labelWidth;
			needVerification = formProperties.has("needVerification") ? String.valueOf(formProperties.get("needVerification")) : needVerification;
			// Both values must be JSON arrays. Only their first element is read later.
			nextUrl = formProperties.has("nextUrl") ? formProperties.getJSONArray("nextUrl") : nextUrl;
			setEmailNotification = formProperties.has("setEmailNotification") ? formProperties.getJSONArray("setEmailNotification") : setEmailNotification;
			JSONObject paymentProperties = formProperties.has("paymentProperties") ? formProperties.getJSONObject("paymentProperties") : null;

			// Keys are API error codes. Putting a code that is already present replaces the
			// earlier message, so code 2892 or 2927 keeps only the last text stored.
			Hashtable errList = new Hashtable();
			JSONObject newJson = new JSONObject();
			Hashtable successMsg = new Hashtable();
			Hashtable statusDesc = new Hashtable();
			Hashtable sucPrmMap=new Hashtable();
			// Gathers the successmsg, openurl and sendmail entries so they can be saved in a
			// single addFormPreActions call near the end.
			HashMap preActionsMap = new HashMap();
			Hashtable openUrl = new Hashtable(); 
			Hashtable setMailNotification = new Hashtable(); 
			String loginUser = null;
			BaseContext baseContext = CommonUtil.getBaseContextFromRequest(request);
			loginUser = baseContext.getLoginUserZuid();
			// An explicit sharedBy owner takes precedence over the login user.
			if(loginUser != null && appOwner == null) {
				appOwner = loginUser;
			}

			// Missing parameters are only recorded. Execution still reaches the response-building
			// step so the caller receives the error list.
			if (appOwner == null) {
				errList.put(2832, "[application owner] parameter is not available in the request");
			}
			
			if (appLinkName == null) {
				errList.put(2833, "[application name] parameter is not available in the request");
			}
			
			if (formlinkName == null) {
				errList.put(2834, "[form name] parameter is not avalilable in the request");
			}
			// Carries the client IP and the resolved owner into the payment save and pre-action
			// calls.
			CreatorRequest populateRequest = new CreatorRequest(ipAddress,appOwner);
			if(appOwner!=null && appLinkName!=null  && formlinkName!=null ){ 
				ApiBean apiBean=null;
				apiBean=ApiUtil.getApiBean();
				if (appOwner != null) {
					isValidOwner = ApiUtil.isAppOwnerValid(appOwner);
					if(!isValidOwner)
					{
						errList.put(2892, "Specified application name is not valid.Provide a correct one.");
					}
				}
				
				if(isValidOwner){
					// Copies every request parameter that is not in the reserved list below into
					// newJson, which is echoed in the JSON reply. viewLinkName is first renamed to
					// formname, and formname is itself reserved, so that parameter is never
					// echoed. A parameter such as formProperties is not reserved and is copied.
					while (vals.hasMoreElements()) {
						String key = (String) vals.nextElement();
						String value = request.getParameter(key);
						if (key.equalsIgnoreCase("viewLinkName")) {
							key = "formname";
							value=formName;
						}
						if (!key.equalsIgnoreCase("ticket")) {
							if (!key.equalsIgnoreCase("apikey")) {
								if (!key.equalsIgnoreCase("zc_ownername")) {
									if (!key.equalsIgnoreCase("sharedBy")){
										if (!key.equalsIgnoreCase("applinkname")) {
											if (!key.equalsIgnoreCase("formname")) {
												if (!key.equalsIgnoreCase("operation")) {
													if (!key.equalsIgnoreCase("type")) {
														if (!key.equalsIgnoreCase("criteria")) {
															if (!key.equalsIgnoreCase("reloperator")) {
																if (!key.equalsIgnoreCase("viewLinkName")) {
																	if (!key.equalsIgnoreCase("authtoken")) {
																		if (!key.equalsIgnoreCase("scope")) {
																			if(type.equalsIgnoreCase("json")){
																				newJson.put(key, value);
																			}

																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
					// An exception while checking the application marks it invalid and adds error
					// code 2930.
					try{
						// An exception while checking the application marks it invalid and
						// adds error code 2930.
						if(appLinkName !=null){
							if(!apiBean.isAppPresent(appLinkName)){
								errList.put(2892, "Specified application name is not valid.Provide a correct one.");
								isValidApp=false;
							}
						}
					}
					catch(Exception appNameExp){
						isValidApp=false;
						errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
					}
					// The form lookup runs only when the application check passed, so a bad
					// application name yields 2892 without 2893.
					if(isValidApp && formlinkName!=null){
						if(!apiBean.isFormPresent(appLinkName, formlinkName)){
							errList.put(2893, "Specified form name is not valid. Provide a correct one.");
						}
						else{
							DataObject appDetails = null;
							Row pageCompRow = null;
							Row formRow = null;
							try {
								if(formProperties ==null){
									errList.put(2928, "Form properties cannot be empty");
								}
								// Loads a DataObject holding this form's Page_Component and Form
								// rows. Every change below is staged in this DataObject until the
								// persistence update.
								appDetails = AppCreatorUtil.getAppDetailsForformName(formlinkName,appLinkName,false,false);
								pageCompRow = appDetails.getRow("Page_Component");
								formRow = appDetails.getRow("Form");
								Long formID = (Long) formRow.get("FORM_ID");
								Long formLinkId = (Long) formRow.get("FORM_LINK_ID");

								// The display name is stored as given. The link name is first
								// passed through generateDelugeFormName together with the form ID.
								if(formName != null) {
									pageCompRow.set("DISPLAY_NAME", formName);
								}
								if(formLinkName != null) {
									formLinkName = AppScriptUtil.generateDelugeFormName(formID, formLinkName);
									pageCompRow.set("COMPONENT_NAME", formLinkName);
								}
								// updateRow only marks the row as changed inside appDetails.
								// Nothing is written before the update call further down.
								appDetails.updateRow(pageCompRow);

								// Right maps to 2 and Top maps to 3. Any other text, including
								// Left or an unknown word, maps to 1.
								if(fieldAlign != null) {
									int formAlign = 1;
									if(fieldAlign.equalsIgnoreCase("Right")) {
										formAlign = 2;
									}
									else if(fieldAlign.equalsIgnoreCase("Top")) {
										formAlign = 3;
									}
									formRow.set("FORM_ALIGNMENT", formAlign);
								}

								if(successMeg != null) {
									formRow.set("SUCCESS_MSG", successMeg);
									// The success message is also registered as a post-submit
									// action with a fixed timeout of "2".
									sucPrmMap.put("type", "sucmsgtimeout");
									sucPrmMap.put("timeout", "2");
									sucPrmMap.put("value", successMeg);
									preActionsMap.put("successmsg", sucPrmMap);
								}

								if(needVerification != null) {
									formRow.set("CAPTCHA_OPTION", needVerification);
								}
								appDetails.updateRow(formRow);
								// The dimension details are merged in first so any existing
								// Form_Label_Width_Config row can be found and either replaced or
								// deleted.
								if(labelWidth != null) {
									appDetails.merge(FormUtil.getFormDimensionDetails(formID));
									Row labelWidthConfigRow = appDetails.getRow("Form_Label_Width_Config");
									// The exact value auto removes any custom width. A value that
									// is not auto creates the config row when none exists yet.
									if("auto".equals(labelWidth)) {
										if(labelWidthConfigRow != null) {
											appDetails.deleteRow(labelWidthConfigRow);
										}
									}
									else {
										if(labelWidthConfigRow == null) {
											labelWidthConfigRow = new Row("Form_Label_Width_Config");
											appDetails.addRow(labelWidthConfigRow);
										}
										int unitOfWidth = 1;
										String width = null;
										// For example, "120px" gives width "120" with unit 2,
										// "40%" gives "40" with unit 1, and "40" gives "40" with
										// unit 1. A value whose number part is not an integer
										// makes parseInt throw, which jumps to the catch below as
										// code 2927 before anything is saved.
										if(labelWidth.contains("px")) {
											width = labelWidth.substring(0, labelWidth.length() - 2);
											unitOfWidth = 2;
										}
										else {
											width = labelWidth.endsWith("%") ? labelWidth.substring(0, labelWidth.length() - 1) : labelWidth;
										}

										labelWidthConfigRow.set("FORM_ID", formID);
										labelWidthConfigRow.set("LABEL_WIDTH", Integer.parseInt(width));
										labelWidthConfigRow.set("UNIT_OF_WIDTH", unitOfWidth);

										appDetails.updateRow(labelWidthConfigRow);
									}
								}
								// A single call writes all the staged row changes. If it throws,
								// the alias, pre-action and payment steps after it are skipped.
								AppCreatorUtil.getPersistence().update(appDetails);

								// This runs after the rows are saved. Any message returned by
								// FormProperties is reported as code 2924, while the rest of the
								// update continues.
								if(formAliasEmail != null) {
									errorMsg = FormProperties.addOrUpdateFormAliasMailId(formAliasEmail, formLinkId, appOwner, request);
									if(errorMsg != null) {
										errList.put(2924, errorMsg);
									}
								}

								if(nextUrl != null) {
									// For example,
									// {"nextUrlType":"none","nextUrlValue":"x","openIn":"new"}
									// stores type "" with value "x" and no openin key, because
									// none clears the type and suppresses openIn.
									JSONObject nextUrlValues = nextUrl.getJSONObject(0);

									nextUrlType = nextUrlValues.has("nextUrlType") ? String.valueOf(nextUrlValues.get("nextUrlType")) : nextUrlType;
									nextUrlValue = nextUrlValues.has("nextUrlValue") ? String.valueOf(nextUrlValues.get("nextUrlValue")) : nextUrlValue;
									openIn = nextUrlValues.has("openIn") ? String.valueOf(nextUrlValues.get("openIn")) : openIn;

									openUrl.put("type",(nextUrlType.equals("none")) ?"":nextUrlType);
									openUrl.put("value",nextUrlValue);
									if(openIn !=null && (!nextUrlType.equals("none"))){
										openUrl.put("openin",openIn);
									}
									preActionsMap.put("openurl",openUrl);
								}

								if(setEmailNotification != null) {
									JSONObject setMailValues = setEmailNotification.getJSONObject(0);
									List tasknameList = new ArrayList();
									HashMap sendMail = null;
									tasknameList.add("sendmail");
									// The existing sendmail action is loaded first, so keys
									// missing from the request keep their stored values. cc and
									// bcc are not taken from it, and message falls back to a
									// single space rather than to the stored text.
									Map preactionsMapList = AppScriptUtil.getFormPreActionDetails(formID,tasknameList,true);
									sendMail =(HashMap) preactionsMapList.get("sendmail");
									if(sendMail !=null){
										enableSetEmail = (String)sendMail.get("enabled")!=null?(String)sendMail.get("enabled"):enableSetEmail;
										fromAddress = (String)sendMail.get("from")!=null?(String)sendMail.get("from"):fromAddress;
										toAddress = (String)sendMail.get("to")!=null?(String)sendMail.get("to"):toAddress;
										emailSubject = (String)sendMail.get("subject")!=null?(String)sendMail.get("subject"):emailSubject;
										emailMessage = (String)sendMail.get("message")!=null?(String)sendMail.get("message"):emailMessage;
										emailContType = (String)sendMail.get("contentType")!=null?(String)sendMail.get("contentType"):emailContType;
										emailLanguage = (String)sendMail.get("language")!=null?(String)sendMail.get("language"):emailLanguage;
										template_type = (String)sendMail.get("template_type")!=null?(String)sendMail.get("template_type"):template_type;
									}
									enableSetEmail = setMailValues.has("enabled") ? String.valueOf(setMailValues.get("enabled")) : enableSetEmail;

									fromAddress = setMailValues.has("from") ? String.valueOf(setMailValues.get("from")) : fromAddress;
									toAddress = setMailValues.has("to") ? String.valueOf(setMailValues.get("to")) : toAddress;

									bcc = setMailValues.has("bcc") ? String.valueOf(setMailValues.get("bcc")) : bcc;
									cc = setMailValues.has("cc") ? String.valueOf(setMailValues.get("cc")) : cc;
									// Subject and message taken from the request are wrapped in
									// double quotes. Stored values are used exactly as returned.
									emailSubject = setMailValues.has("subject") ? "\""+String.valueOf(setMailValues.get("subject"))+"\"" : emailSubject;
									emailMessage = setMailValues.has("message") ? "\""+String.valueOf(setMailValues.get("message"))+"\"" : " ";

									emailContType = setMailValues.has("contentType") ? String.valueOf(setMailValues.get("contentType")) : emailContType;
									emailLanguage = setMailValues.has("language") ? String.valueOf(setMailValues.get("language")) : emailLanguage;
									template_type = setMailValues.has("template_type") ? String.valueOf(setMailValues.get("template_type")) : template_type;
									include_field_values = setMailValues.has("include_field_values") ? setMailValues.getBoolean("include_field_values") : include_field_values;


									// With no stored or requested value, the notification defaults
									// to disabled and to the as_Inline template.
									if(enableSetEmail ==null){
										enableSetEmail = "false";
									}
									if(template_type ==null){
										template_type = "as_Inline";
									}

									if(fromAddress == null) {
										errList.put(2922, "From address cannot be empty");
									} else if (fromAddress.contains("@")) {
										if(!fromAddress.contains("\"")){
											fromAddress = "\"" +String.valueOf(setMailValues.get("from"))+"\"";
										}
									}
									if(toAddress == null) {
										errList.put(2923, "To address cannot be empty");
									}
									else if (toAddress.contains("@")) {
										if(!toAddress.contains("\"")){
											toAddress = "\"" +String.valueOf(setMailValues.get("to"))+"\"";
										}
									}
									if(emailSubject == null) {
										errList.put(2925, "Subject cannot be empty");
									}
									// The sendmail entry is added only when from, to and subject
									// are all present. Otherwise codes 2922, 2923 or 2925 explain
									// which one is missing, and no mail action is saved.
									if ((fromAddress != null) && (toAddress != null) && (emailSubject != null)) {
										setMailNotification.put("from",fromAddress);
										setMailNotification.put("to",toAddress);
										if(cc !=null){
											if (cc.contains("@")) {
												if(!cc.contains("\"")){
													cc = "\"" +String.valueOf(setMailValues.get("cc"))+"\"";
												}
											}
											setMailNotification.put("cc",cc);
										}
										if(bcc !=null){
											if (bcc.contains("@")) {
												if(!bcc.contains("\"")){
													bcc = "\"" +String.valueOf(setMailValues.get("bcc"))+"\"";
												}
											}
											setMailNotification.put("bcc",bcc);
										}
										setMailNotification.put("subject",emailSubject);
										setMailNotification.put("message",emailMessage);
										setMailNotification.put("enabled",enableSetEmail);
										setMailNotification.put("conttype",emailContType);
										setMailNotification.put("language",emailLanguage);
										setMailNotification.put("template_type",template_type);
										// include_field_values starts as false and stays non-null,
										// so it is always stored here.
										if(include_field_values != null) {
											setMailNotification.put("include_field_values",include_field_values);
										}
										preActionsMap.put("sendmail",setMailNotification);
									}
								}
								// The config ID and PayPal account ID come from the form's current
								// payment settings and override anything in the request. A missing
								// setting becomes the text null, so parseLong throws and the outer
								// catch records code 2927.
								if(paymentProperties != null) {
									MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
									ZCForm zcForm = (ZCForm) mmb.getForm(formID);
									HashMap paymentSettings = zcForm.getPaymentSettings();
									long paymentConfigId = Long.parseLong(""+paymentSettings.get("paymentConfigId"));
									long paypalAccountId = Long.parseLong(""+paymentSettings.get("paypalAccountId"));

									paymentProperties.put("paymentConfigId", paymentConfigId);
									// Service type, flow type, item type and the product and
									// subscription sections are always set to these fixed values,
									// whatever the request contained.
									paymentProperties.put("paymentServiceType", 1);
									paymentProperties.put("paymentFlowType",1);
									JSONObject paymentFormConfig = new JSONObject();
									paymentFormConfig.put("paymentFormId", formID);
									paymentFormConfig.put("itemSoldType",3);
									paymentProperties.put("paymentFormConfig", paymentFormConfig);
									
									JSONObject paymentProductConfig = new JSONObject();
									paymentProductConfig.put("productSelectionType",1);
									paymentProductConfig.put("subscriptionFormId",-1);
									paymentProductConfig.put("trackingFormId",-1);
									paymentProperties.put("paymentProductConfig",paymentProductConfig);
									
									JSONObject paymentSubscriptionConfig = new JSONObject();
									paymentSubscriptionConfig.put("subscriptionSelectionType",1);
									paymentSubscriptionConfig.put("subscriptionFormId",-1);
									paymentSubscriptionConfig.put("trackingFormId",-1);
									paymentProperties.put("paymentSubscriptionConfig",paymentSubscriptionConfig);
									
									// The request's paymentProperties must contain
									// paypalWPSPaymentConfig and paymentAttributesList. If either
									// is absent, an exception leads to code 2927.
									JSONObject paypalWPSPaymentConfig = (JSONObject) paymentProperties.get("paypalWPSPaymentConfig");
									paypalWPSPaymentConfig.put("paypalAccountId", paypalAccountId);
									
									JSONArray attributesList = paymentProperties.getJSONArray("paymentAttributesList");
									JSONArray pamentAttributesArray = new JSONArray();

									// Each attribute's attributeFieldName is resolved to that
									// field's form component ID, and the attribute objects are
									// collected into a new array that replaces the original list.
									for (int i = 0; i < attributesList.length(); i++) {
										JSONObject attributeObject = attributesList.getJSONObject(i);
										String fieldLinkName = String.valueOf(attributeObject.get("attributeFieldName"));
										ZCFormField formField = zcForm.getFormField(fieldLinkName);
										attributeObject.put("attributeFormComponentId",formField.getFormComponentId());
										pamentAttributesArray.put(attributeObject);
									}
									paymentProperties.put("paymentAttributesList", pamentAttributesArray);

									try {
										PaymentFeatureUtil.savePaymentConfiguration(request, paymentProperties, populateRequest);
									}
									catch(PaymentFeatureException pfex){
										PaymentFeatureUtil.logException(pfex);
										// map payment error codes to API error codes
										switch(pfex.getErrorCode()){
											case 4: 
												errList.put(2950,"Payment is not supported for stateless form." );
												break;
											case 5:
												errList.put(2948,"Please enter a valid email address for 'Paypal Email Id'.");
												break;
											case 1:
											case 8: 
												errList.put(2951,"Invalid payment configuration");
												break;
											// Code 3 selects its message from the serviceAttrName
											// value. A name that is not recognised falls back to
											// the item description text, so every code-3 failure
											// reports 2949.
											case 3:  
												String errorMSG = " payment fields";
												if("item description".equals(pfex.getValue("serviceAttrName"))) {
													errorMSG = "2949 item description.";
												}
												else if("donation remark".equals(pfex.getValue("serviceAttrName"))) {
													errorMSG = "2949 donation remark.";
												}
												else if("amount".equals(pfex.getValue("serviceAttrName"))) {
													errorMSG = "2949 amount.";
												}
												else if("quantity".equals(pfex.getValue("serviceAttrName"))) {
													errorMSG = "2949 quantity."; 
												}
												else {
													errorMSG = "2949 item description.";
												}
												errList.put(2949,errorMSG);
												break;
											default:
												errList.put(2930,"Error Occurred. We are sorry for the inconvenience.");
										}
									}
								}
								// Pre-actions are saved only when one of these three inputs was
								// sent. The map may still lack sendmail if the email checks
								// failed. A failure here is recorded as 2927 with the exception's
								// message.
								if (successMeg != null || nextUrl != null || setEmailNotification != null) {
									String errMsg = "";
									boolean isFailure = false;
									try {
										AppScriptUtil.addFormPreActions(formID, preActionsMap,populateRequest,false);
									} catch(Exception e) {
										logger.log(Level.SEVERE, "Exception", e);
										isFailure = true;
										errMsg = e.getMessage();
									}
									if(isFailure){
										errList.put(2927, errMsg);
									}
								}

							} catch (Exception e) {
								logger.log(Level.SEVERE, "Exception", e);
								errList.put(2927, e.getMessage());
							}
						}
					}	
				}
			}
			out = response.getWriter();
			statusDesc.put("errors", new ArrayList());
			String updvalues = "";
			// The success message is built only when no error code was recorded. The values passed
			// to it are always the empty string.
			if (errList.keySet().size() <= 0) {
				successMsg = ApiUtil.getMsg("update", formlinkName, updvalues, statusDesc, errList, successMsg);
			}
			// The reply combines the error table, the success message and the echoed parameters,
			// and is sent as an attachment named Success.json.
			if (type.equalsIgnoreCase("json")) {
				response.setContentType("text");
				output += ApiUtil.getJsonResponseForUpdateCriteria(null, errList, successMsg, false, newJson);
				response.setHeader("Content-disposition", "attachment;filename=\"" + ("Success.json") + "\"");
				out.println(output);
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception before execution : ", ex);
		}
		return null;

	}
}
