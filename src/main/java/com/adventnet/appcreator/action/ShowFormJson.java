/*
 * Builds a JSON description of the form named by the appDetails request attribute and writes it as
 * a JSON attachment, either raw, wrapped in a caller-named callback, or as a Zoho.parseForm call.
 * The form is served when its application is public, the caller has role "2", a
 * My_Shared_Components row exists for the login user or the "-100" user, or the privatelink
 * parameter equals the form's private link. With metaData=complete it adds buttons, an on-load
 * flag, type, alignment, preactions and payment settings. Errors are logged and processing
 * continues, so partial JSON can still be written.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PersistenceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowFormJson extends DispatchAction {

	private static final Logger LOGGER = Logger.getLogger(ShowFormJson.class.getName());

	/**
	 * One or more dot-separated identifiers made of letters, digits, '_' or '$' and not starting
	 * with a digit: "app.render_1" matches, "1abc" and "a(b)" do not. Only a matching callback is
	 * echoed into the response.
	 */
	private static final Pattern CALLBACK_PATTERN = Pattern.compile("^[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*$");

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws IOException, DataAccessException {
		JSONObject formJson = new JSONObject();
		// sharedByZuid comes from the space id and is the owner key for the form lookups and the
		// sharedBy output; sharedByDisp is only echoed, quoted, in the parseForm call.
		String sharedByZuid = MetaManagerBeanImpl.getInstance().getZohoSpaceId().toString(); String sharedByDisp = request.getParameter("sharedByDisp");
		String metaDataType = request.getParameter("metaData");
		// True only when metaData is exactly "complete"; a missing parameter gives false.
		Boolean completeMetaData = "complete".equals(metaDataType);
		Long formLinkId = null; Long formid = null; Long publicUserId = null; Long loginUserId = null; Long appid = null; Long pid = null;
		String loginUserZuid = AppCreatorUtil.getLoginUserZuid(request); String formName = ""; String serverName = request.getServerName(); boolean privateFormLinkAuthentication = false; boolean isPublic = false; DataObject appDetails = null; String ipAddress = AppCreatorUtil.getIPAddress(request);
		try{
			// If the attribute is absent, getRow throws, the exception is logged, appDetails stays
			// null and the response becomes "There is no such form".
			appDetails = (DataObject)request.getAttribute("appDetails");
			formLinkId = (Long)appDetails.getRow("Form").get("FORM_LINK_ID");
			loginUserId = AppCreatorAuthUtil.getUserID(loginUserZuid);
			// A login zuid with no user id falls back to the "-100" user's id, so the first
			// sharing lookup below then matches the public user.
			if(loginUserId == null) loginUserId = AppCreatorAuthUtil.getUserID("-100"); 
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE,"Exception",e);
		}
		
		StringBuffer buff = new StringBuffer();
		String appLinkName = ""; String timeZone = ""; String dateFormat = "";
		// The Form table must hold at least one row; otherwise none of the access checks run.
		if((appDetails != null) && (appDetails.size("Form")>0) ) {
			try
			{
				appid = (Long)appDetails.getRow("WebApplication").get("APPLICATION_ID");
				pid = (Long)appDetails.getRow("Application_Page").get("PAGE_ID");
				isPublic = (Boolean)appDetails.getRow("WebApplication").get("IS_PUBLIC");
				appLinkName = (String)appDetails.getRow("WebApplication").get("LINK_NAME");
				timeZone = (String)appDetails.getRow("WebApplication").get("TIME_ZONE");
				dateFormat = (String)appDetails.getRow("WebApplication").get("DATE_FORMAT");
				// Role "2" is treated like a public application and skips the sharing lookups.
				if(request.isUserInRole("2")) {
					isPublic = true;
				}
				// Two lookups on My_Shared_Components, one for the login user and one for the
				// "-100" user, both on this form id; a row from either makes the form public.
				if(!isPublic) {
					publicUserId = AppCreatorAuthUtil.getUserID("-100");
					formName = (String)appDetails.getRow("Page_Component").get("DISPLAY_NAME");
					formid = (Long)appDetails.getRow("Form").get("FORM_ID");
					SelectQuery query = new SelectQueryImpl(new Table("My_Shared_Components"));
					query.addSelectColumn(new Column("My_Shared_Components", "*"));
					Criteria ct = new Criteria(new Column("My_Shared_Components", "USER_ID"), loginUserId, 0);
					ct = ct.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), formid, 0));
					query.setCriteria(ct);
	                DataObject dobj = AppCreatorUtil.getCachedPer().get(query);
					Row row = dobj.getRow("My_Shared_Components");
					SelectQuery query1 = new SelectQueryImpl(new Table("My_Shared_Components"));
					query1.addSelectColumn(new Column("My_Shared_Components", "*"));
					Criteria ct1 = new Criteria(new Column("My_Shared_Components", "USER_ID"), publicUserId, 0);
					ct1 = ct1.and(new Criteria(new Column("My_Shared_Components", "PAGE_COMPONENT_ID"), formid, 0));
					query1.setCriteria(ct1);
	                DataObject dobj11 = AppCreatorUtil.getCachedPer().get(query1);
					Row row1 = dobj11.getRow("My_Shared_Components");
					if((row !=null) || (row1 !=null)) {
					   isPublic = true;
					}
				}
			}
			catch(Exception e) { 	
				LOGGER.log(Level.SEVERE,"Exception",e);
			} 
			// Public forms pass directly; private ones need a non-empty privatelink parameter
			// equal to the stored link, so a missing or empty one fails.
			if (isPublic) {
				privateFormLinkAuthentication =  true;
			}
			else {
				String prilink = request.getParameter("privatelink");
				if((prilink !=null) && !(prilink.equals(""))) {
					String formPrivateLink = AppCreatorUtil.getPageComponentLinkFormId(formLinkId);
					privateFormLinkAuthentication = formPrivateLink.equals(prilink);
				}
			}
			if (privateFormLinkAuthentication) {
				try
				{
					DataObject dobj = PersistenceUtil.getFormComponentDetailsForFormLinkId(formLinkId, sharedByZuid);
					formJson = AppCreatorUtil.getFormJson(dobj, sharedByZuid, loginUserZuid, ipAddress, metaDataType, false, true,true,true);	
					// formid is taken again from the first Form row, so the parseForm call gets it
					// even for public forms where it was not set above.
					Iterator its = dobj.getRows("Form");	
					if(its.hasNext()) {
							Row fRow = (Row) its.next();
							formid = (Long)fRow.get("FORM_ID");
					}
					if (completeMetaData) {
						formJson.put("sharedBy",  sharedByZuid);
						formJson.put("appLinkName", appLinkName);
						formJson.put("timeZone",timeZone); formJson.put("dateFormat",dateFormat); formJson.put("recType",1);
						// The id is read back from the JSON's "formid" string; if that value is
						// not a numeric string the exception is caught and the JSON built so far
						// is still sent.
						Long formID = Long.parseLong((String) formJson.get("formid"));
						JSONArray buttonsArray  = new JSONArray();
						
						SelectQuery query = new SelectQueryImpl(new Table("Form_Button"));
						query.addSelectColumn(new Column (null, "*"));
						Criteria ct = new Criteria(new Column("Form_Button","FORM_ID"),formID,0);
                        // Only buttons whose ACTION_TYPE is BUTTON_ON_ADD are listed, each joined
                        // to its Button_Config row on BUTTON_ID.
                        ct = ct.and(new Criteria(new Column("Form_Button","ACTION_TYPE"),DataModelConstants.BUTTON_ON_ADD,0));
                        Join buttonJoin = new Join("Form_Button", "Button_Config", new String[] {"BUTTON_ID"},new String[] {"BUTTON_ID"}, 2);
                        query.addJoin(buttonJoin);                        
                        query.setCriteria(ct);
                        
                        DataObject fbdobj = AppCreatorUtil.getCachedPer().get(query);
                        Iterator iter = fbdobj.getRows("Form_Button");
                        Row formButtonRow = null;
                        Row buttonConfigRow = null;
                        while(iter.hasNext()){
                        	formButtonRow = (Row) iter.next();
                        	// The Button_Config row supplies BUTTON_TYPE; if it is missing,
                        	// unboxing throws and the remaining metadata is skipped.
                        	buttonConfigRow = fbdobj.getRow("Button_Config", formButtonRow);
                        	String buttonLabelName= (String)formButtonRow.get("LABEL_NAME");
                        	String buttonDisplayName= (String)formButtonRow.get("DISPLAY_NAME");
                        	int buttonType = (Integer)buttonConfigRow.get("BUTTON_TYPE");
                        	
                        	JSONObject formJsonField = new JSONObject();
            				formJsonField.put("LabelName",buttonLabelName);
            				formJsonField.put("DisplayName", buttonDisplayName);
            				formJsonField.put("ButtonType", buttonType);
            				buttonsArray.put(formJsonField);
                        }
                        formJson.put("Buttons", buttonsArray);
                        
                        ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formID);
						// The result is reported as onLoadExist true or false.
						Boolean onLoadExist = ZohoCreatorUtil.hasCustomProcess(zcform, 3,null);
						if(onLoadExist) {
							formJson.put("onLoadExist", true);
						}
						else {
							formJson.put("onLoadExist",false);
						}
                        
                        JSONArray formPropertiesArray  = new JSONArray();
                        SelectQuery formPropertiesQuery = new SelectQueryImpl(new Table("Form"));
						formPropertiesQuery.addSelectColumn(new Column ("Form", "*"));
						Criteria formProperties = new Criteria(new Column("Form","FORM_ID"),formID,0);
						formPropertiesQuery.setCriteria(formProperties);                        
                        DataObject formPropertiesDobj = AppCreatorUtil.getCachedPer().get(formPropertiesQuery);
                        Iterator formPropertiesIter = formPropertiesDobj.getRows("Form");
                        Row formRow = null;
                        int formType; String formAlignment;
                        // Each Form row overwrites Type and Alignment, so the last row wins.
                        // FORM_TYPE 2 gives "Stateless Form", anything else "Regular Form";
                        // FORM_ALIGNMENT 2 gives "Right", 3 gives "Top", anything else "Left".
                        while(formPropertiesIter.hasNext()) {
                        	formRow = (Row)formPropertiesIter.next();
                        	formType = (Integer)formRow.get("FORM_TYPE");
                        	String formT = "Regular Form";
                        	if(formType == 2) {
                        		formT = "Stateless Form";
                        	}
                        	formJson.put("Type", formT);
                        	
                        	formAlignment = "Left";
                        	if((Integer)formRow.get("FORM_ALIGNMENT") == 2) {
                        		formAlignment = "Right"; 
                        	}
	                        else if((Integer)formRow.get("FORM_ALIGNMENT") == 3) {
	                        	formAlignment = "Top";
	                        }
                        	formJson.put("Alignment", formAlignment);   
                        }
                        
                        List tasknameList = new ArrayList();
						tasknameList.add("openurl");
						tasknameList.add("successmsg");
						tasknameList.add("sendmail");
						// Preaction details are fetched for the three task names; each one found
						// as a non-empty map becomes its own JSON section, and a missing or empty
						// one leaves the key out.
						Map preactionsMapList = AppScriptUtil.getFormPreActionDetails(formid,tasknameList,true);
						HashMap sendmail = (HashMap)preactionsMapList.get("sendmail");
						JSONObject sendMailjson = new JSONObject();JSONArray sendId = new JSONArray();
						if(sendmail!=null && !sendmail.isEmpty()) {
							sendMailjson.put("enable", sendmail.get("enabled"));
							sendMailjson.put("from", sendmail.get("from"));
							sendMailjson.put("to", sendmail.get("to"));
							sendMailjson.put("bcc", sendmail.get("bcc"));
							sendMailjson.put("cc", sendmail.get("cc"));
							sendMailjson.put("subject", sendmail.get("subject"));
							sendMailjson.put("message", sendmail.get("message"));
							sendMailjson.put("contentType", sendmail.get("contentType"));
							sendMailjson.put("language", sendmail.get("language"));
							sendMailjson.put("include_field_values", sendmail.get("include_field_values"));
							formJson.put("SetEmailNotification", sendMailjson);
						}
						HashMap nextUrl = (HashMap)preactionsMapList.get("openurl");
						JSONObject nextUrlJson = new JSONObject();
						if(nextUrl!=null && !nextUrl.isEmpty()) {
							nextUrlJson.put("openin", nextUrl.get("openin"));
							nextUrlJson.put("value", nextUrl.get("value"));
							nextUrlJson.put("type", nextUrl.get("type"));
							formJson.put("NextURL", nextUrlJson);
						}
						HashMap successMsg = (HashMap)preactionsMapList.get("successmsg");
						JSONObject successMsgJson = new JSONObject();
						if(successMsg!=null && !successMsg.isEmpty()){
							successMsgJson.put("value", successMsg.get("value"));
							successMsgJson.put("type", successMsg.get("type"));
							successMsgJson.put("timeout", successMsg.get("timeout"));
							formJson.put("SuccessMessage", successMsgJson);
						}
						
						
						MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
						ZCForm zcForm = (ZCForm) mmb.getForm(formID);
						// Without payment settings the PaymentSettings key is left out.
						HashMap paymentSettings = zcForm.getPaymentSettings();
						if(paymentSettings!=null){
							JSONObject paymentSettingsObj = new JSONObject();
							JSONObject paypalWPSPaymentConfig = new JSONObject();
							paypalWPSPaymentConfig.put("paypalAccountEmail",paymentSettings.get("paypalAccountEmail"));
							paypalWPSPaymentConfig.put("environment",paymentSettings.get("environment"));
							paypalWPSPaymentConfig.put("currency",paymentSettings.get("currency"));
							paypalWPSPaymentConfig.put("needShippingAddr",paymentSettings.get("needShippingAddr"));
							paypalWPSPaymentConfig.put("paypalLanguage",paymentSettings.get("paypalLanguage"));
							JSONObject paymentBasicConfig = new JSONObject();
							paymentBasicConfig.put("basicPaymentType",paymentSettings.get("basicPaymentType"));
							boolean isRecurring= false;
							// isRecurring is true exactly when the recurDuration key exists,
							// whatever its value.
							if(paymentSettings.containsKey("recurDuration")) {
								isRecurring=true;
								paymentBasicConfig.put("recurDuration",paymentSettings.get("recurDuration"));
							}
							paymentBasicConfig.put("isRecurring",isRecurring);
							JSONArray paymetAttributesArray = new JSONArray();
							if(paymentSettings.containsKey("pmtBasicAttrMap")) {
								Map<String, HashMap> pmtBasicAttrList = (HashMap) paymentSettings.get("pmtBasicAttrMap");
								for (Map.Entry<String, HashMap> pmtBasicEntry : pmtBasicAttrList.entrySet()) {
									HashMap pmtBasicMap = pmtBasicEntry.getValue(); JSONObject pmtBasicObj = new JSONObject();
									// Each payment attribute is resolved to a form field by its
									// component id to read its label and display names; a field
									// that does not resolve throws, and the rest of the payment
									// settings are skipped.
									Long fieldCompId = (Long) pmtBasicMap.get("attributeFormComponentId");
									ZCFormField field = zcForm.getFormField(fieldCompId);
									pmtBasicObj.put("serviceAttributeName",pmtBasicMap.get("serviceAttributeName"));
									pmtBasicObj.put("attributeFieldLabelName",field.getLabelName());
									pmtBasicObj.put("attributeFieldDisplayName",field.getDisplayName());
									paymetAttributesArray.put(pmtBasicObj);
								}
		                        	
							}
							paymentSettingsObj.put("isEnabled",paymentSettings.get("isEnabled"));
							paymentSettingsObj.put("paypalWPSPaymentConfig",paypalWPSPaymentConfig);
							paymentSettingsObj.put("paymentBasicConfig",paymentBasicConfig);
							paymentSettingsObj.put("paymentAttributesList",paymetAttributesArray);
							formJson.put("PaymentSettings",paymentSettingsObj);
						}
						
					}
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE,"Exception",e);
				} 

				boolean raw = "true".equals(request.getParameter("raw"));
				String cb = request.getParameter("callback");
				String jsonString = formJson.toString();
				if(raw)
				{
					buff.append(jsonString);
				}
				else if(cb != null && !"".equals(cb) && CALLBACK_PATTERN.matcher(cb).matches())
				{
					// The empty comment means the body does not begin with the caller-supplied
					// name.
					buff.append("/**/");
					buff.append(cb+"(");
					buff.append(jsonString);
					buff.append(");");
				}
				else {
					buff.append("Zoho.parseForm(");
					// JSONObject.quote makes sharedByDisp a quoted string; a missing parameter
					// becomes the quoted text "null".
					buff.append(JSONObject.quote(String.valueOf(sharedByDisp)));
					buff.append(", \"");
					// formid is printed as is and shows null if no lookup above set it.
					buff.append(formid);
					buff.append("\", \"");
					buff.append(serverName);
					buff.append("\",");					
					buff.append(jsonString);
					buff.append(");");
				}
			} else {		
				// Both failure messages are script comment lines, sent with the same JSON content
				// type and headers as a successful response.
				buff.append("// This is a private form-authentication failed");
			}
		} else {		
			buff.append("// There is no such form");
		}
				
		// Every branch ends here with UTF-8 JSON delivered as a response.json attachment; null is
		// returned so Struts forwards nowhere.
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		response.setCharacterEncoding("UTF-8");
		final PrintWriter out = response.getWriter();
		response.setHeader("Content-disposition", "attachment;filename=\"response.json\"");		
		out.print(buff.toString());
		return null;
	}

}
