/*
 * Static helpers for turning inbound email into form records and for managing the account's alias
 * addresses and mailbox. For a mail, validateUser resolves the sender into the shared
 * FormEmailDataContext, and getFieldDetails lists the form's fields as two parallel name lists.
 * isDefaultMailTemplate then decides whether the mail follows the fixed field layout, and
 * constructValTable builds the record values and attachment map. After the record is saved,
 * emailDataResponseFromRecordContext gathers every error into one message. The remaining methods
 * change alias rows in the Form_Alias_Email table and, through the integrators, the remote mailbox
 * and its aliases.
 */
package com.zoho.creator.emaildata;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.model.AuthModelContext;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.RecordContextResult;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMeta;
import com.zoho.creator.emaildata.metaobject.AuthorizedUsers;
import com.zoho.creator.emaildata.metaobject.EmailAlias;
import com.zoho.creator.emaildata.metaobject.EmailAliasPreview;
import com.zoho.creator.emaildata.metaobject.Status;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.iengine.constants.ConnectionConstants;
import com.zoho.creator.iengine.constants.Connections;
import com.zoho.creator.iengine.dao.connection.ZCConnection;
import com.zoho.creator.iengine.integrator.mail360.MailAliasIntegrator;
import com.zoho.creator.iengine.integrator.mail360.MailboxIntegrator;
import com.zoho.creator.ipaas.creatorutil.SystemIntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class EmailDataUtil {

    private static final 
                Logger LOGGER = Logger.getLogger(EmailDataUtil.class.getName());

    /**
     * Returns Instance domain
     *
     * @return String instance domain
     */
    public static String getDomain () {

        String domainName = "";
        if ("local".equals(DataModelConstants.ZC_SETUPNAME) || "dev".equals(DataModelConstants.ZC_SETUPNAME)) {
            domainName = ".localzohocreatorapp.com";
        }
        else if ("us".equals(DataModelConstants.ZC_SETUPNAME)) {
            domainName = ".zohocreatorapp.com";
        }
        else {
            domainName = ".zohocreatorapp." + DataModelConstants.ZC_SETUPNAME;
        }
        return domainName;
    }

    /**
     * Builds a JSON object holding the mailbox name from the connection's config params
     *
     * @return JSONObject has the Mailbox details
     */
    public static JSONObject getJsonObject (ZCConnection systemConnection)
        throws Exception
    {
        JSONObject configParams = systemConnection != null ? systemConnection.getConfigParams() : null;
        JSONObject mailObj = new JSONObject();
        String mailbox_name = "";
        if(configParams !=null) {
            // The default of null, rather than "", lets a missing key be told apart from a stored
            // empty value, which is still accepted.
            mailbox_name =  configParams.optString(ConnectionConstants.ConfigParam.MAILBOX_NAME.getKey(), null);
            
            if (mailbox_name == null) {
                ICRESTException invalidDomainExp = new ICRESTException(ICRESTErrorCode.INVALID_DOMAIN);
                invalidDomainExp.setCustomErrorMessage("Invalid domain value");
                throw invalidDomainExp;
            }
            mailObj.put("mailbox_name", mailbox_name);
        }
        return mailObj;
    }

    /**
     * Resolves the sender address into a user and fills the context with the login and admin
     * identity the record is created under. When the alias is restricted to users, an unknown
     * sender or one without add-record rights throws PERMISSION_DENIED. When the alias is open to
     * everyone, the context is marked public. An unknown sender is then mapped to the fixed ZUID
     * -100 and keeps an empty display name.
     */
    public static void validateUser(
            ZCApplication app, Long formId, String fromAddress,
            EmailAlias emailAlias, FormEmailDataContext context
        ) throws Exception {
    	
        String loginUserEmail = fromAddress;
        ZCAccountUsers zcAccountUsers = ZCAccountUsers.getInstance();
        String adminEmail = zcAccountUsers.getSuperAdminEmail();
        String adminDisplayName = zcAccountUsers.getScreenName(adminEmail);

        Long loginUserZUID = null;
        // The support address is swapped for the support admin address before the lookup, so mail
        // from it is resolved as that admin.
        if (loginUserEmail.equalsIgnoreCase(DataModelConstants.EDIT_SUPPORT_EMAILID)) {
            loginUserEmail = DataModelConstants.EDIT_SUPPORT_ADMIN_EMAILID ;
        }

        Properties iamDetails = AppCreatorUtil.getIamDetails(loginUserEmail);
        // A ZUID property equal to the input email is taken as an unresolved lookup, so
        // loginUserZUID stays null and the user is treated as unknown below.
        if (!(iamDetails.getProperty("ZUID").equals(loginUserEmail))) {
            loginUserZUID = Long.parseLong(iamDetails.getProperty("ZUID"));
            loginUserEmail = iamDetails.getProperty("EMAIL_ID");
        }

        Long loginUserId = zcAccountUsers.getUserIdFromZuid(loginUserZUID);

        String loginDisplayName = "";

        if (AuthorizedUsers.EVERYONE.getIntValue() != emailAlias.getAuthorizedUsers().getIntValue()) {
            // Both ids must be resolved here; without this guard the AuthModel below would be
            // built for an unknown user.
            if (loginUserId == null || loginUserZUID == null) {
                
                LOGGER.log(
                    Level.SEVERE,
                    "from Address not matched with application users ::: User id  ::: {0} :::  zuid ::: {1} ::: email ::: {2}",
                	new Object[] {loginUserId, loginUserZUID, loginUserEmail}
                );
                throw new FormEmailException(FormEmailException.FormEmailErrorCodes.PERMISSION_DENIED);
            }
            LOGGER.log(Level.SEVERE,"Application Users Only option Enabled");
            AuthModelContext authModelContext = new AuthModelContext(loginUserId, loginUserZUID, loginUserEmail);
            AuthModel authModel = AuthModel.getInstance(app.getApplicationId(), authModelContext);

            // Super admins and users with all permissions pass without the per-form add-record
            // check; everyone else needs isAddRecordAllowed on this form.
            if (!zcAccountUsers.isSuperAdmin(loginUserId) && !zcAccountUsers.isAllPermissionsEnabled(loginUserId) &&
                    !authModel.isAddRecordAllowed(formId)) {

                LOGGER.log(Level.SEVERE, "permission denied to add record ::: User id  ::: {0} :::  zuid ::: {1} ::: email ::: {2}",
                		new Object[] {loginUserId, loginUserZUID, loginUserEmail});
                throw new FormEmailException(FormEmailException.FormEmailErrorCodes.PERMISSION_DENIED);
            }
            // Email and display name are reloaded from the ZUID so the context holds the account's
            // stored values rather than the raw from address.
            loginUserEmail = AppCreatorUtil.getEmailFromZuid(loginUserZUID);
            loginDisplayName = AppCreatorUtil.getScreenNameFromZuid(loginUserZUID);
        }
        else {
            context.setIsPublicEmailData(true);
            if (loginUserId == null) {
                loginUserZUID = -100L;
                loginUserId = zcAccountUsers.getUserIdFromZuid(-100L);
            }
            else {
                loginDisplayName = AppCreatorUtil.getScreenNameFromZuid(loginUserZUID);
                loginUserEmail = AppCreatorUtil.getEmailFromZuid(loginUserZUID);
            }
        }

        context.setLoginUserEmail(loginUserEmail);
        context.setLoginDisplayName(loginDisplayName);
        context.setLoginUserId(loginUserId);
        context.setLoginUserZuid(loginUserZUID);
        context.setAdminEmailId(adminEmail);
        context.adminDisplayName(adminDisplayName);
    }
    
    /**
     * Returns two parallel lists under "linkName" and "displayName"; entry i of one names the same
     * field as entry i of the other. constructValTable depends on that alignment to map a display
     * name to its link name.
     */
    public static Map<String,List<String>> getFieldDetails(ZCForm form) throws MissingMetaObjectException, DataAccessException{
    	
    	Map<String, List<String>> fieldListMap = new HashMap<>();
    	List<String>  displayNames = new ArrayList<>();
    	List<String>  labelNames = new ArrayList<>();
    	
        Iterator<Form_Component> fieldItr = form.getFormComponents();
        
        while(fieldItr.hasNext()) {
        	Form_Component fieldObj = fieldItr.next();

            // Components with a sequence number of zero or less are left out of both lists.
            if (fieldObj.getSequenceNumber().intValue() <= 0) {
                continue;
            }
            // Components of type 33 or 34 are expanded into one entry per group field, named
            // "parent.child". For example, parent label "Address" and child "City" give
            // "Address.City".
            if (fieldObj.getComponentType().intValue() == 33 || fieldObj.getComponentType().intValue() == 34) {
                ZCFormField compositeField = form.getFormField(fieldObj.getFormComponentId());
                try {
                	Iterator<ZCFormField>  groupFieldsItr = compositeField.getGroupFields().values().iterator();
                	while(groupFieldsItr.hasNext()){
                    	ZCFormField groupField = groupFieldsItr.next();

                        displayNames.add(fieldObj.getDisplayName()+"."+groupField.getDisplayName());
                        labelNames.add(fieldObj.getLabelName()+"."+groupField.getLabelName());
                    }
                }
                catch (MissingMetaObjectException e) {
                    LOGGER.log(Level.SEVERE, "Exception", e);
                }
                continue;
            }
            displayNames.add(fieldObj.getDisplayName());
            labelNames.add(fieldObj.getLabelName());
        }
        
        
        fieldListMap.put("linkName", labelNames);
        fieldListMap.put("displayName", displayNames);
        
        LOGGER.log(Level.SEVERE, "::: Field List Map ::: {0}", fieldListMap.toString());
    	
    	return fieldListMap;
    }

    /**
     * Checks if the mailtemplate is default template or not.
     *@param fieldMap
     *@param fContext
     * @return boolean Returns true if its default template
     */
	public static boolean isDefaultMailTemplate(Map fieldMap, FormEmailDataContext fContext) {

		Hashtable<String, String> valTable = new Hashtable<>();
		List<String> labelNameList = (List<String>)fieldMap.get("linkName");
		boolean isZCSubject = false, isZCContent = false;
		
		for (String linkName : labelNameList) {
			String labelName = linkName.toLowerCase();
			switch(labelName) {
				case "zc_subject" :
					if (!isZCSubject) {
						isZCSubject = true;
						valTable.put(linkName, fContext.getMailInfo().getString("subject"));
					}
					break;
					
				case "zc_content" :
					if(!isZCContent) {
						isZCContent = true;
						// Parsing the mail content and taking the body text drops the HTML tags,
						// so the content field receives plain text.
						Document doc = Jsoup.parse(fContext.getMailContent().toString());
						valTable.put(linkName, doc.body().text());
					}
					break;
					
				// The sender field is optional for the template check; it is filled whenever
				// present but does not affect the result.
				case "zc_from":
					if(!valTable.containsKey(linkName)) {
						valTable.put(linkName,fContext.getMailInfo().getString("fromAddress"));
					}
					break;
			}
		}
		if(isZCSubject && isZCContent) {
			fContext.setValTable(valTable);
			return true;
		}
		return false;
	}
    
    
    /**
     * Prepares valTable for creating records in form
     * return valTable Returns hashtable with field reference and data
     */
    public static Hashtable constructValTable(
            Map fieldMap, boolean isDefaultTemplate, JSONArray attachmentArray, FormEmailDataContext fContext
        ) throws MissingMetaObjectException, DataAccessException {

        Hashtable valTable = new Hashtable();
        List<String> linkNameList = (List<String>) fieldMap.get("linkName");

        // Default template
        if (isDefaultTemplate) {
            Map<String, JSONObject> attachmentMap = new HashMap<String, JSONObject>();
            int attachmentLength = attachmentArray.length();
            if(attachmentLength > 0) {
            	boolean isSingleAttachment = attachmentLength == 1;
                for (int i = 0; i < attachmentLength; i++) {
                	// A single attachment maps to "ZC_File"; several map to "ZC_File0",
                	// "ZC_File1", and so on. The loop stops at the first missing label, so with
                	// three attachments and only ZC_File0 and ZC_File1 on the form, the third is
                	// dropped.
                	String label = isSingleAttachment ? "ZC_File" : "ZC_File" + i;
                	if(linkNameList.contains(label)) {
                		attachmentMap.put(label, attachmentArray.getJSONObject(i));
                    }
                	else {
                		break;
                	}
                }
                fContext.setAttachmentMap(attachmentMap);
            }
            // The default path returns the table from the context, not the local valTable created
            // above.
            return fContext.getValTable();
        }

        List<String> displayNames = (List<String>) fieldMap.get("displayName");
        Document mailContent = fContext.getMailContent();
        LOGGER.log(Level.SEVERE, "::: Mail content before addition ::: {0}", mailContent.toString());
        Map<String, String> dataMap = extractDivElements(mailContent);
        LOGGER.log(Level.SEVERE, "::: data map before addition ::: {0}", dataMap.toString());

        // A form with no listed fields gets an empty table and no attachment map.
        if (!displayNames.isEmpty()) {
            for (Map.Entry<String,String> userData : dataMap.entrySet()) {
                for (int i = 0; i < displayNames.size(); i++) {
                    // For each parsed line, the first display name equal to its key wins, and
                    // lines with empty values are ignored. For example, "Name: Ann" fills the
                    // field whose display name is "Name", using the link name at the same index.
                    String inputKey = userData.getKey().trim();
                    String inputValue = userData.getValue();
                    if (inputValue != null && !inputValue.isEmpty()) {
                        String formDisplayName = displayNames.get(i);
                        if (formDisplayName.trim().equals(inputKey)) {
                            String linkName = linkNameList.get(i);
                            valTable.put(linkName, inputValue.trim());
                            break;
                        }
                    }
                }
            }

            if (attachmentArray != null) {
                Map<String, JSONObject> attachmentMap = new HashMap<String, JSONObject>();
                ZCForm form = fContext.getForm();

                for (int i = 0; i < attachmentArray.length(); i++) {
                    JSONObject attachmentJson = attachmentArray.getJSONObject(i);
                    // Only the text before the first dot is compared, so "Invoice.pdf" and
                    // "Invoice.v2.pdf" both look for a field displayed as "Invoice".
                    String fileName = attachmentJson.getString("attachmentName").split("\\.")[0];
                    if (displayNames.contains(fileName)) {
                        int index = displayNames.indexOf(fileName);
                        String fieldLinkName = linkNameList.get(index);
                        int compType = form.getFormField(fieldLinkName).getComponentType().getIntValue();

                        // The named field must be a file-type field or type 36, and types 43 and
                        // 44 are excluded even then. An attachment whose name matches a field that
                        // fails this check is not placed by index either.
                        if (Fields.fileTypeFields.contains(form.getFormField(fieldLinkName).getComponentType())
                            || compType == 36
                        ) {
                            if (compType != 43 && compType != 44){
                                attachmentMap.put(fieldLinkName, attachmentJson);
                            }
                        }
                    }
                    else {
                        // Unmatched attachments fall back to "ZC_File" plus their position in the
                        // array, then to a plain "ZC_File" field. Several attachments falling back
                        // to "ZC_File" share one key, so the last one kept wins.
                        if (linkNameList.contains("ZC_File"+i)) {
                            attachmentMap.put("ZC_File"+i, attachmentJson);
                        }
                        else if (linkNameList.contains("ZC_File")) {
                            attachmentMap.put("ZC_File", attachmentJson);
                        }
                        else {
                            LOGGER.log(Level.SEVERE, "::: Attachment Skipped ::: {0}", fileName);
                        }
                    }
                }
                fContext.setAttachmentMap(attachmentMap);
            }
        }

        LOGGER.log(Level.SEVERE, "::: Input table ::: {0}", valTable.toString());
        return valTable;
    }

    /**
     * Extract data from divelements from mail
     * 
     */
    private static Map<String, String> extractDivElements(Document content) {

        Map<String, String> dataMap = new HashMap<String, String>();
        Elements divElements = content.select("div");

        StringBuilder fullText = new StringBuilder();

        for (Element div : divElements) {
            fullText.append(div.wholeText()).append("\n"); // Append each div text
        }

        String[] lines = fullText.toString().split("\\r?\\n"); // Split by line breaks
        String currentKey = null;
        StringBuilder currentValue = new StringBuilder();

        for (String line : lines) {
            line = line.trim();

            if (line.contains(":")) {
                if (currentKey != null) {
                    dataMap.put(currentKey, currentValue.toString().trim());
                }
                String[] parts = line.split(":", 2);
                currentKey = parts[0].trim();
                currentValue = new StringBuilder(parts[1].trim());
            }
            else if (!line.isEmpty()){
                currentValue.append(" ").append(line); // Multi-line value handling
            }
        }

        if (currentKey != null) {
            dataMap.put(currentKey, currentValue.toString().trim());
        }
        return dataMap;
    }
    
    public static boolean isNewFormEmailDataEnabled () {
    	// The result depends only on the pricing feature check for the given feature id.
    	return FeatureUtil.isFeatureEnabled(608);
    }
    
    /**
     * Remote aliases are deleted before the mailbox. If the mailbox deletion reports failure,
     * false is returned and the local alias rows are kept even though their remote aliases are
     * gone. On success, the delete query has no criteria, so every Form_Alias_Email row is
     * removed. Any exception is logged and reported as false.
     */
    public static boolean dissociateMailbox () {
    	 try {
    		 MailboxIntegrator mailBox = MailboxIntegrator.getInstance();
    		 deleteAliasEmails();
    		 if (!mailBox.deleteMailBox()) {
    			 return false;
    		 }
    		 LOGGER.log(Level.SEVERE, " ::: Delete record action started::: ");
    		 DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Alias_Email");
             ZohoCreatorUtil.getPersistence().delete(deleteQuery);
             return true;
         }
         catch (Exception ex) {
        	 LOGGER.log(Level.SEVERE, " ::: Dissociate action failed ::: {0}", ex);
             return false;
         }
    }
    
    /**
     * Appends every error found to resultString and returns false if any was found, so one call
     * reports all problems together. Sources, in order: the main context's error message, field
     * validation errors as "field:text" lines, the on-validate message, the result's own message,
     * and the error value table. HTML in the messages is reduced to plain text with Jsoup.
     */
    public static boolean emailDataResponseFromRecordContext(FormRecordContext recordContext, StringBuilder resultString) {
    	boolean flag = true;
    	if(recordContext.getMainContext() != null && recordContext.getMainContext().getErrorMessageObj() != null) {
    	    JSONObject errorJson = recordContext.getMainContext().getErrorMessageObj();
            // An error object that is present but empty does not count as an error.
            if (!errorJson.isEmpty()) {
                flag = false;
                resultString.append(errorJson.getString("message"));
            }
        }

		Map<String, Object> formDataError = recordContext.getRecordContextResult().getFormDataValidateErrObj();
		RecordContextResult recordContextResult = recordContext.getRecordContextResult();
		
        if (formDataError != null && !formDataError.isEmpty()) {
            for (Map.Entry<String, Object> entryObj : formDataError.entrySet()) {
            	String errorStr = (String) entryObj.getValue();
            	LOGGER.log(Level.SEVERE, "Entry_Obj ::: {0}", new Object[] {entryObj});
            	resultString.append(entryObj.getKey()).append(":").append(Jsoup.parse(errorStr).text()).append(System.lineSeparator());
            }
            flag = false;
        }
        if(recordContextResult.hasOnValidateResults()){
            RecordContextResult.OnValidateResults onValidateResults = recordContextResult.getOnValidateResults();
            
            if (onValidateResults.getErrorMsg() != null && !onValidateResults.getErrorMsg().isEmpty()) {
            	String errorMsg = onValidateResults.getErrorMsg();
                resultString.append(Jsoup.parse(errorMsg).text());
                flag = false;
            }
        }
        if(recordContextResult.getErrorMsg() != null) {
            resultString.append(Jsoup.parse(recordContextResult.getErrorMsg()).text());
            flag = false;
        }
        Hashtable errorListTbl = recordContext.getErrorValueTable(); 
        if(errorListTbl != null && errorListTbl.size() > 0){
            for(Object code : errorListTbl.keySet()){
            	// Keys of the error table are cast to Integer to read their messages, so the table
            	// is expected to be keyed by integer codes.
            	int errorCode = (Integer) code;
                resultString.append((String)errorListTbl.get(errorCode)).append(System.lineSeparator());
            }
            flag = false;
        }
        
        LOGGER.log(Level.SEVERE, "::: Flag ::: {0} ::: Final result ::: {1}", new Object[] {flag, resultString.toString()});
    	return flag;
    }
    
    /**
     * Only rows currently ENABLED move to the given status; rows in any other status are
     * untouched. Failures are logged and returned as false rather than thrown.
     */
    public static boolean disableAliasEmails(int status) throws DataAccessException {
        try {
            UpdateQueryImpl updateQuery = new UpdateQueryImpl("Form_Alias_Email");

            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Alias_Email", "STATUS"), Status.ENABLED.getIntValue(), 0));
            
            updateQuery.setUpdateColumn("STATUS",status);
            ZohoCreatorUtil.getPersistence().update(updateQuery);
            return Boolean.TRUE;
        }
        catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
            return Boolean.FALSE;
        }
    }
    
    /**
     * This is the reverse only for rows whose status is SYSTEM_DISABLED. Rows disabled with any
     * other status passed to disableAliasEmails stay as they are.
     */
    public static boolean enableAliasEmails() {
    	try {
    		UpdateQueryImpl updateQuery = new UpdateQueryImpl("Form_Alias_Email");

            updateQuery.setCriteria(ZCCriteria.get(Column.getColumn("Form_Alias_Email", "STATUS"), Status.SYSTEM_DISABLED.getIntValue(), 0));
            updateQuery.setUpdateColumn("STATUS",Status.ENABLED.getIntValue());
            ZohoCreatorUtil.getPersistence().update(updateQuery);
            return Boolean.TRUE;
    	}
    	catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage());
            return Boolean.FALSE;
    	}
    }
    
    /**
     * Collects every alias page before deleting any remote alias. An exception from any deletion
     * stops the loop and reaches dissociateMailbox, which then returns false.
     */
    private static void deleteAliasEmails() throws Exception {
    	JSONObject filterJson = new JSONObject();
    	filterJson.put("page", 1);
        filterJson.put("per_page", 30);
        AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
        Iterator<EmailAliasPreview> emailItr = getAllAliasEmails(emailAliasMeta, filterJson).iterator();
        MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
    	FormEmailData mailBox = mailFactory.getMailBox("mail360");
        while(emailItr.hasNext()) {
        	EmailAliasPreview emailObj = emailItr.next();
        	mailBox.deleteAliasEmail(emailObj.getAliasId());
        }
    }
    
    /**
     * Runs only when the account passes the SpaceUtil check and the system integration is enabled.
     * The mailbox must be created before existing aliases are rewritten. Every failure is logged
     * with the space id and nothing is thrown to the caller.
     */
    public static void migrateMail360() {
    	if(!SpaceUtil.isC6Account()) {
    		LOGGER.log(Level.SEVERE, "C6 Not Enabled ");
    		return;
    	}
    	
    	Long scopeId = AppCreatorUtil.getZohoSpaceId();
    	
    	try {
    		//Check whether the Mail360 system integration is enabled
    		if(!SystemIntegrationUtil.isSystemIntegrationEnabled(Connections.SystemService.MAIL360)) {
    			LOGGER.log(Level.SEVERE, "New Form Email Feature not enabled ::: Scope ID ::: {0}",scopeId);
            	return;
            }
    		
            //Mailbox actions
    		if (!MailboxIntegrator.getInstance().createMailBox()) {
    			LOGGER.log(Level.SEVERE, "Mailbox Creation failed ::: Scope ID ::: {0}",scopeId);
            	return;
            }
    		else {
    			//update existing Aliases with mail360 api
    			updateEmailValues();
    		}
    	}
    	catch (Exception ex) {
            LOGGER.log(
                    Level.SEVERE, "Exception Occurred while migrating Mail360 ::: Scope ID ::: {0} ::: exception ::: {1} ::: ",
                    new Object[]{scopeId,ex}
            );
    	}
    	
    }
    
    
    /**
     * Fetches pages until one returns fewer than per_page items, updating "page" in the caller's
     * filterJson as it goes. With 30 per page and 65 aliases it reads pages 1, 2 and 3 (30, 30,
     * 5). With exactly 60, it reads an empty page 3 before stopping.
     */
    private static List<EmailAliasPreview> getAllAliasEmails(AccountEmailAliasMeta emailAliasMeta, JSONObject filterJson)
        throws Exception
    {
        List<EmailAliasPreview> aliasList = new ArrayList<>();
        int perPage = filterJson.getInt("per_page");
        int page = filterJson.getInt("page");
        while (true) {
            filterJson.put("page", page);
            Iterator<EmailAliasPreview> pageItr = emailAliasMeta.getAliasEmails(filterJson);
            int count = 0;
            while (pageItr.hasNext()) {
                aliasList.add(pageItr.next());
                count++;
            }
            if (count < perPage) {
                break;
            }
            page++;
        }
        return aliasList;
    }

    /**
     * Each alias address containing the matched domain text gets that text replaced. The new
     * address is registered with the alias integrator first, and only then is the row found by
     * ALIAS_EMAIL_ID updated with the new address and modification time. If registration throws,
     * the loop stops, and rows already processed stay updated.
     */
    private static void updateEmailValues()
        throws Exception 
    {
    	JSONObject filterJson = new JSONObject();
    	filterJson.put("page", 1);
        filterJson.put("per_page", 30);
        AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
        Iterator<EmailAliasPreview> emailItr = getAllAliasEmails(emailAliasMeta, filterJson).iterator();
        while(emailItr.hasNext()) {
        	EmailAliasPreview emailObj = emailItr.next();
        	String emailAlias = emailObj.getEmailAddress();
        	MailAliasIntegrator mailAlias = MailAliasIntegrator.getInstance();
        	JSONObject aliasObj = new JSONObject();
        	if(emailAlias != null && emailAlias.contains("zohocreatorapp.com")) {
        		String updatedEmail = emailAlias.replace("zohocreatorapp.com", "zohocreatorapp.in");
        		aliasObj.put("email_id", updatedEmail);
        		mailAlias.addMailAlias(aliasObj);
        		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Alias_Email");
                updateQuery.setCriteria(ZCCriteria.get(new Column("Form_Alias_Email", "ALIAS_EMAIL_ID"), emailObj.getAliasId(), 0));	
                updateQuery.setUpdateColumn("ALIAS_EMAIL_ADDRESS",updatedEmail);
                updateQuery.setUpdateColumn("MODIFIED_DATETIME",System.currentTimeMillis());
                ZohoCreatorUtil.getPersistence().update(updateQuery);
        	}
        }
    }
    
}
