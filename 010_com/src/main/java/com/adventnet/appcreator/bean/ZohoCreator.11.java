package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.CompositeData;
import com.adventnet.appcreator.forms.RecordActionForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.appcreator.util.CreatorExceptionTag;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.xss.XSSUtil;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.chain.context.BaseContext;
import com.zoho.creator.chain.liveupdate.LiveUpdateException;
import com.zoho.creator.chain.liveupdate.command.FormDataUpdate;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.PublicUserMetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCUsers;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ZohoCreator implements Initializable,ZohoCreatorBean 
{
	private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());
	
	/**
	 * Turns one inbound email into a new record of the form and returns the status from the record
	 * chain, "zcerrorsaved" on a failed add, or "" when nothing in the mail maps to a field. Field
	 * values come either from subject, body and HTML (when the form's label names pass the
	 * subject/content check) or from "Display Name: value" lines in the body.
	 */
	private String addRecordByMailNew(ZCForm form,HashMap<String,String> userDetailsMap,String message,String htmlContent,String contentType, String mailSubject,Map<String, InputStream> attachementHash)throws DataAccessException,MissingMetaObjectException
	{
		LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  userDetailsMap  :"+userDetailsMap);
		boolean isHTMLTemplate = false;
		String sharedByEmail = (String)userDetailsMap.get("sharedByEmail");
		String sharedBy = (String)userDetailsMap.get("sharedBy");
		String sharedByDisp = (String)userDetailsMap.get("sharedByDisp");
		// userDetailsMap must hold loginUserEmail; a missing entry throws NullPointerException
		// here, before any record work starts.
		String loginUserEmail = (String)userDetailsMap.get("loginUserEmail").toLowerCase();
		// With no "loginUser" entry the sender zuid is "-100", which still parses as a long
		// further down.
		String loginUserZuid = (String) (userDetailsMap.get("loginUser")!=null?userDetailsMap.get("loginUser"):"-100");
		List<String> displayNames = new ArrayList<String>();
		List<String> labelNames = new ArrayList<String>();
		String htmlMail = "";
		String status = "";
		Long formId = form.getFormId();
		Iterator<Form_Component> fieldItr = form.getFormComponents();
		while(fieldItr.hasNext()){
			Form_Component fieldObj = (Form_Component)fieldItr.next();
			// Only components with a sequence number above zero can receive values from mail.
			if(fieldObj.getSequenceNumber().intValue()>0) {
				// Composite fields contribute one entry per group field
				if(fieldObj.getComponentType().intValue()==33 || fieldObj.getComponentType().intValue()==34){
					ZCFormField compositeField = form.getFormField(fieldObj.getFormComponentId());
					try {
						Iterator<ZCFormField> groupFieldsItr = compositeField.getGroupFields().values().iterator();
						while(groupFieldsItr.hasNext()){
							ZCFormField groupField = groupFieldsItr.next();
							// The dotted form, e.g. "Address" + "." + "City" = "Address.City",
							// must match the key built from label names when group values are read
							// back for composite fields.
							displayNames.add(fieldObj.getDisplayName()+"."+groupField.getDisplayName());
							labelNames.add(fieldObj.getLabelName()+"."+groupField.getLabelName());
						}

					}
					catch(MissingMetaObjectException e){
						LOGGER.log(Level.SEVERE,"Exception",e);
					}
				}
				else{
					displayNames.add(fieldObj.getDisplayName());
					labelNames.add(fieldObj.getLabelName());
				}
			}
		}
		List<String> headerList = new ArrayList<String>(); 
		String [] tokens=null;
		// The raw body is kept so the rich-text rejection mail can quote exactly what the sender
		// wrote.
		String unformatedMessage = message;
		if(contentType.contains("text/html")){
			isHTMLTemplate = true;
			// Literal "<br>" tags become line breaks so HTML bodies split into the same per-line
			// "Name: value" pairs as plain text.
			message = message.replaceAll("<br>", "\n").trim();
			tokens = message.split("\n");
		}else{
			tokens = message.split("\n");
		}
		Hashtable valTable = new Hashtable();
		String labelName = "";
		int headerListCount = 0;
		if(AppCreatorUtil.checkForSubjectContentPopulationInEmaildata(labelNames)){
			valTable.put("ZC_Subject", mailSubject);
			valTable.put("ZC_Content", message);
			if (labelNames.contains("ZC_From")) {
				valTable.put("ZC_From", loginUserEmail);
			}
			try {
				Document doc = Jsoup.parse(htmlContent);
				Element headElement = doc.head();
				Element bodyElement = doc.body();
				// Head markup is kept whole but only the body's inner HTML, so the body tag itself
				// is dropped before filtering.
				String jsoupContent = new StringBuilder(headElement.outerHtml()).append(bodyElement.html()).toString();
				String filteredStr = filterMailHtml(jsoupContent);
				// Only a length change is checked, so a filter result of equal length is not
				// logged as a mismatch.
				if (jsoupContent.length() != filteredStr.length()) {
					LOGGER.log(Level.SEVERE,
							"XSSMISMATCHFOUND in EMAIL Content : {0} :: {1,e} :: [{2,e}]", new Object[]{formId, loginUserEmail, mailSubject});
					LOGGER.info("ORIGINALSTRING : " + jsoupContent + " \n XSSMISMATCHFOUND:" + filteredStr);
				}
				htmlMail = filteredStr;
			} catch (Exception e) {
				htmlMail = message;
				String loginUser = sharedBy;
				String mailMsg = "\n ********************************************";
				mailMsg += "\n appOwner = " + sharedBy;
				mailMsg += "\n From address = " + loginUserEmail;
				mailMsg += "\n formId = " + formId;
				mailMsg += "\n\n:::::::::::::::::::::::::::::::::: html content received::::::::::::::::::::\n";
				mailMsg += "\n\n\n\n" + htmlContent + "\n\n\n\n";
				mailMsg += "*********************end of html content**************************";
				LOGGER.log(Level.SEVERE, CreatorExceptionTag.MAIL_POPULATION_EXCEPTION.toString()+ "Mail Population EXCEPTIONError :: "+ e.getMessage() + mailMsg, e);
			}	
		}
		else{
			for(int tc=0;tc<tokens.length;tc++){
				String str = tokens[tc];
				// Only the first colon separates name from value, so "Time: 10:30" gives name
				// "Time" and value "10:30".
				int colonIndex = str.indexOf(":");
				if(colonIndex!=-1)
				{

					String dispName = str.substring(0,colonIndex);
					dispName = dispName.trim();							
					if(displayNames.size()>0){
						boolean hasSemicolonInData = false;
						for(int i=0;i<displayNames.size();i++)
						{
							String origName = (String)displayNames.get(i);
	
							// Matching is exact and case-sensitive after trimming; the first
							// matching display name wins because of the break.
							if(dispName.equals(origName.trim()))
							{
								hasSemicolonInData = true;
								labelName = (String)labelNames.get(i);
								headerList.add(labelName);
								String value = str.substring(colonIndex+1);
								if(value!=null){
									valTable.put(labelName, value.trim());
								}
								headerListCount++;
								break;
							}
						}
						// Line is a continuation of the previous field's value
						if(!hasSemicolonInData && headerListCount>0){
							String prevLabelName = headerList.get(headerListCount-1);
							String oldValue = (String)valTable.get(prevLabelName);
							String newValue =  oldValue + "\n" +str;
							valTable.put(labelName, newValue.trim());
						}
					}
	
				}
				else{
					// A line without a colon is appended to the last matched field; before any
					// match labelName is "" and the line is dropped.
					String oldValue = (String)valTable.get(labelName);
					String newValue =  oldValue + "\n" +str;
					if((labelName!= null) && (labelName!="")){
						valTable.put(labelName, newValue.trim());
					}
				}
			}
		}
		List errList = new ArrayList();
		String errMessage = "";
		// With no parsed values no record is attempted; only an HTML mail gets an error reply.
		if(valTable.size()>0){				
			try{
				BaseContext baseContext = new BaseContext();
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW loginUserZuid  :"+loginUserZuid);
				// sharedBy and the sender zuid must be numeric; a NumberFormatException lands in
				// the generic catch and the sender gets a failure mail.
				BaseContext.ZCUser loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid),loginUserEmail,loginUserEmail);
				BaseContext.ZCUser adminUser = baseContext.new ZCUser(Long.parseLong(sharedBy),sharedByDisp,sharedByEmail);
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW loginUser get from ZCUser  :"+loginUser.getMailId());
				baseContext.setAdminUser(adminUser);
				baseContext.setLoginUser(loginUser);
				baseContext.setIpAddress("");
				ZCUsers zcuser = PublicUserMetaManagerBeanImpl.getInstance().getZCUsersBySpaceId(Long.parseLong(sharedBy));
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  org user check  :"+zcuser.getIsOrg());
				// For organisation spaces the login user is resolved again. A sender known by user
				// id, unless the form is public and getZuidFromEmail returns the address
				// unchanged, is switched to their own zuid, name and email. On a public form an
				// unknown or such a sender keeps the passed zuid. On a non-public form an unknown
				// sender keeps the original login user.
				if (zcuser.getIsOrg()) { 
					baseContext.setIsOrg(true);
					ZohoCreatorBean zohoCreatorBean = (ZohoCreatorBean) BeanUtil.lookup("ZohoCreatorBeanST", sharedBy);
					Boolean isPublic = AppCreatorUtil.isPageComponentPublic(formId);
					String loginuserName = AppCreatorUtil.getUserNameFromEmail(loginUserEmail);
					String primaryEmailFromLoginUser = AppCreatorUtil.getPrimaryEmailFromUserName(loginuserName);
					Long loginuserID = zohoCreatorBean.getUserIdFromEmailId(primaryEmailFromLoginUser);
					boolean isUnSignedEmail = loginUserEmail.equalsIgnoreCase(AppCreatorUtil.getZuidFromEmail(loginUserEmail));
					boolean isPublicUnSignedEmail = (isPublic && isUnSignedEmail);
					if(loginuserID!=null && !isPublicUnSignedEmail){
						String loginUserZuId = AppCreatorUtil.getZuidFromEmail(loginUserEmail);
						Long loginuserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUserZuId));
						String loginUserDisplayName = zohoCreatorBean.getUserName(loginuserId);
						String loginUserEmailId = zohoCreatorBean.getEmailId(loginuserId);
						baseContext.setLoginUserId(loginuserId);
						loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuId), loginUserDisplayName,loginUserEmailId);
						baseContext.setLoginUser(loginUser);
					}
					if(isPublic && (loginuserID==null || isPublicUnSignedEmail)){
						Long loginUserId = zohoCreatorBean.getUserIdFromZuid(Long.parseLong(loginUserZuid));
				                baseContext.setLoginUserId(loginUserId);
						loginUser = baseContext.new ZCUser(Long.parseLong(loginUserZuid),zohoCreatorBean.getUserName(baseContext.getLoginUserId()),loginUserEmail);
						baseContext.setLoginUser(loginUser);
					}
				}
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  baseContext loginUserMailId :{0,e}", new Object[] { baseContext.getLoginUserMailId()});
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW  baseContext loginUserId :{0}:::::", new Object[] { baseContext.getLoginUserId()});
				LOGGER.log(Level.SEVERE, "ADDRECORDBYMAILNEW   sharedBy :{0}:::::", new Object[] { sharedBy});
				LiveUpdateContext mainContext = new LiveUpdateContext(null,baseContext,form,FormRecordContext.Action.ADD);
				Hashtable htbl = new Hashtable();
				Hashtable mulhtbl = new Hashtable();
				Hashtable errortbl = new Hashtable();
				Iterator<ZCFormField> zcFormFieldItr = form.getFormFields();
				while(zcFormFieldItr.hasNext())
				{
					ZCFormField formField = (ZCFormField)zcFormFieldItr.next();
					int compType = formField.getComponentType().toValue();
					if(compType>0)
					{
						String fieldLabelName = formField.getLabelName();					
						int displayType =formField.getDisplayType();
					
						// These component and display type combinations never take a value from
						// mail.
						if(!(compType==13 && (displayType == 97 || displayType ==99)) && compType!=25 && compType!=26 ){
						if(valTable.get(fieldLabelName)!=null){
						String fieldValue = (String)valTable.get(fieldLabelName);
						// A type-24 field labelled zc_content gets the filtered original HTML
						// rather than the line-parsed text; a filter failure here goes to the
						// generic catch.
						fieldValue = (compType == 24 && "zc_content".equalsIgnoreCase(formField.getLabelName())) ? filterMailHtml(htmlContent) : fieldValue;
							if(compType == 20) {
								if(fieldValue == null){
									fieldValue = "";
								}
								// Values without an http or https prefix are flagged with image
								// type "2" beside the source value.
								if(!fieldValue.startsWith("http://") && !fieldValue.startsWith("https://")) {
									htbl.put("zcimagetype-" + fieldLabelName, "2");
								}
								htbl.put("zcsource-" + fieldLabelName, fieldValue);
							}else{
								CommonUtil.checkValueBasedOnType(mainContext, formField, fieldValue, htbl, mulhtbl, errortbl);
							}
						}
						if(formField.isCompositeField()){
							// All composite fields share one RecordActionForm under
							// "ZCGridActionForm", created on first use; each field adds one
							// CompositeData marked as an add.
							RecordActionForm fInfo =(RecordActionForm)htbl.get("ZCGridActionForm");
							if(fInfo==null){
								fInfo = new RecordActionForm();
								htbl.put("ZCGridActionForm",fInfo);
							}
							CompositeData cd = new CompositeData();
							cd.setCD("status",CompositeData.Status.add.toString());
							fInfo.setCF(fieldLabelName,cd);
							Iterator<ZCFormField> groupFieldsItr = formField.getGroupFields().values().iterator();
							while(groupFieldsItr.hasNext()){
								ZCFormField groupField = groupFieldsItr.next();
								if(valTable.get(fieldLabelName+"."+groupField.getLabelName())!=null){
									String fieldValue = (String)valTable.get(fieldLabelName+"."+groupField.getLabelName());
									cd.setCD(groupField.getLabelName(),fieldValue);
								}
							}
						}
						// attachementHash must not be null; attachments are only handed to type-18
						// fields.
						if(attachementHash.size() > 0){
							if(compType == 18) {
								fileUploadFieldHandle(attachementHash, fieldLabelName, htbl);
							}
						}
					  }
					}
				}
				FormRecordContext recordContext = new FormRecordContext(mainContext,null);
				recordContext.getRecordContextMeta();
				// Locale, time zone and date format are added after the field loop, so they take
				// the values from mainContext.
				htbl.put("locale",mainContext.getLocale());
				htbl.put("timeZone", mainContext.getTimeZone());
                htbl.put("dateFormat", mainContext.getDateFormat());
				recordContext.setValueTable(htbl);
				recordContext.setMultiValueTable(mulhtbl);
				recordContext.setErrorValueTable(errortbl);
				if(attachementHash.size() > 0) {
					recordContext.setAttachementMap(attachementHash);
				}
				List<FormRecordContext> formRecordContexts = new ArrayList<FormRecordContext>();
				formRecordContexts.add(recordContext);
				mainContext.setRecordContextIterator(formRecordContexts.iterator());
				mainContext.getConfiguration().setAddLookupOptions(true);
				// Commit and submit actions run for this add, while update actions are skipped.
				mainContext.getConfiguration().setSkipOnCommit(false);
				mainContext.getConfiguration().setSkipOnSubmit(false);
				mainContext.getConfiguration().setSkipOnUpdate(true);
				mainContext.getConfiguration().setBulkRecordUpdate(false);
				mainContext.getConfiguration().setFileUpload(true);
				Boolean newpopulation = BusinessUtil.isNewPopulation();
				mainContext.getConfiguration().setIsNewPopulation(newpopulation);
				mainContext.setRecordType(3);
				FormDataUpdate mainChain = CommonUtil.getLiveUpdateChain(form,FormRecordContext.Action.ADD,mainContext.getConfiguration());
				mainChain.execute(mainContext);
				status = CommonUtil.commonResponseFromRecordContext(recordContext,null,false);

			}
			catch (LiveUpdateException e) 
			{
				String subj = "Error occurred while adding record";
				String errmessage = "The Following error has occurred while adding this record: \n";
				errmessage += Jsoup.parse("Permission Denied to add Data "). text() + "\n\n";
				errmessage+="......................................................................................................................\n\n";
				errmessage+="<"+loginUserEmail+"> wrote :\n";
				errmessage+=message;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,loginUserEmail, subj,errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
				List msgList = new ArrayList();
				e.getMessage();
				msgList.add("Unable to add record submitted through Email");
				msgList.add(loginUserEmail + " is an inactive user / not authorised to add data");
				AppLogsUtil.emailDataLog(form.getApplicationId(), form.getFormId(), loginUserEmail, "Failed",null, msgList);
				status = "zcerrorsaved";
			}
			catch(Exception ee)
			{
				String subj = "Error occurred while adding record";
				String errmessage = "The Following error has occurred while adding this record: \n";
				// A "duplicateError" message is taken to mean a CreatorCustomException whose
				// detail map holds DISPLAY_NAME and DUPLICATE_VALUE.
				if(ee.getMessage() != null && ee.getMessage().equals("duplicateError"))
				{
					HashMap errorMap = ((CreatorCustomException)ee).getErrorDetailMap();
					String displayName =  (String)errorMap.get("DISPLAY_NAME");
					String duplicateValue  = (String)errorMap.get("DUPLICATE_VALUE");
					// Jsoup text() strips markup, since this notice is sent as plain text.
					errmessage += Jsoup.parse("Failure, Duplicate entries found for: "+displayName+" = "+duplicateValue+" ").text()+"\n\n";		
				}
				else
				{
					errmessage = errmessage + Jsoup.parse("Failure, Failed to add data. ").text() + "\n\n";
				}
				errmessage+="......................................................................................................................\n\n";
				errmessage+="<"+loginUserEmail+"> wrote :\n";
				errmessage+=message;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,loginUserEmail, subj,errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
				List msgList = new ArrayList();	
				AppCreatorUtil.getTrace(ee);
				msgList.add("Unable to add record submitted through Email");
				if(ee.getMessage() != null && ee.getMessage().equals("duplicateError"))
				{
					HashMap errorMap = ((CreatorCustomException)ee).getErrorDetailMap();
					String displayName =  (String)errorMap.get("DISPLAY_NAME");
					String duplicateValue  = (String)errorMap.get("DUPLICATE_VALUE");
					// The application log entry keeps the HTML markup, unlike the mailed notice.
					msgList.add("Failure, <h2><strong>Duplicate entries found.</strong></h2> For: "+displayName+" = "+duplicateValue+"  ");		
				}
				else
				{
					msgList.add("Failure, <h2><strong>Failed to add data.</strong></h2>");
				}
				AppLogsUtil.emailDataLog(form.getApplicationId(), form.getFormId(), loginUserEmail, "Failed", ee, msgList);
				status = "zcerrorsaved";
			}
		}
		else { 
			// Only HTML mails get the plain-text request; a plain-text mail with no matching lines
			// returns "" without a reply.
			if(isHTMLTemplate){
				String validatioErrMsg = "Rich text formated email template is not supported, please resend the email as the plain text formated.\n";
				String errmessage = validatioErrMsg;
				errmessage+="......................................................................................................................\n\n";
				errmessage+="<"+loginUserEmail+"> wrote :\n\n\n";
				errmessage+=unformatedMessage;
				SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR,loginUserEmail,"Error occured while adding record sent from your mail",errmessage,null,DataModelConstants.REPLYTO_ADDR,"TEXT","Notification",null,"","",false);
				List msgList = new ArrayList();
				msgList.add("Error occurred while adding record sent from the mail");
				msgList.add(validatioErrMsg);
				msgList.add("Email sent from - "+loginUserEmail);
				try {
					String formDisplayName = (String) AppCreatorUtil.getPersistenceLite().get("Page_Component",new Criteria( new Column("Page_Component", "PAGE_COMPONENT_ID" ),formId ,0)).getFirstValue("Page_Component", "DISPLAY_NAME");
					AppLogsUtil.emailDataLog(AppCreatorUtil.getAppIdForPageCompId(formId), formId, loginUserEmail, "Failed",null, msgList);
				} catch(Exception e){
					LOGGER.log(Level.SEVERE,"Exception",e);
				}
			}	
		}
		if(errList!=null && errList.size()>0){
			if(errMessage.equalsIgnoreCase("")){
				errMessage = "Failed to Add Data . On submit validation failed";
			}
		}
		if(errMessage!=""){
			status = errMessage;
		}
		return status;
	}

	/**
	 * Returns null for null input; otherwise filters with the antisamy "antisamyfilter_creator"
	 * policy built from the two security config files on every call.
	 */
	private static String filterMailHtml(String html) throws Exception
	{
		if(html == null){
			return null;
		}
		String[] filePaths = new String[] {ConfigUtil.getConfigDirPath()
				+ "/security-common.xml",
				ConfigUtil.getConfigDirPath()
						+ "/appcreator/security-xss.xml" };
		XSSUtil xssUtil = SecurityUtil.createXSSUtil("antisamyfilter_creator", filePaths);
		return xssUtil.filterXSS(html);
	}

}
