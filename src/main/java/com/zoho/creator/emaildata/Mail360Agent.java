/*
 * Implements the FormEmailData operations by handing mailbox and message work to the Mail360
 * integrators and keeping form email aliases in the Form_Alias_Email table. Alias creation and
 * deletion touch both sides in a fixed order: the remote alias is added or removed through
 * MailAliasIntegrator first, and the table row is written or deleted only after that call
 * succeeds. Reads of alias data go through the account's AccountEmailAliasMeta rather than
 * querying the table here. Message content, headers and attachments are passed through to
 * MessageIntegrator with the caller's JSON input.
 */
package com.zoho.creator.emaildata;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMeta;
import com.zoho.creator.emaildata.metaobject.AuthorizedUsers;
import com.zoho.creator.emaildata.metaobject.EmailAlias;
import com.zoho.creator.emaildata.metaobject.EmailAliasPreview;
import com.zoho.creator.emaildata.metaobject.Status;
import com.zoho.creator.iengine.integrator.mail360.MailAliasIntegrator;
import com.zoho.creator.iengine.integrator.mail360.MailboxIntegrator;
import com.zoho.creator.iengine.integrator.mail360.MessageIntegrator;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.iam.rest.exception.ICRESTErrorCode;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mail360Agent extends FormEmailData{
	
	private static final Logger LOGGER = Logger.getLogger(Mail360Agent.class.getName());
	
	@Override
	public String getUniqueMailBoxName(String subDomainName, String mainDomain) throws Exception {
		MailboxIntegrator mailBox = MailboxIntegrator.getInstance();
		// The subdomain and main domain are joined with no separator before the check, so any dot
		// must already be part of one of them. A true result from the integrator raises an
		// exception; otherwise the subdomain is returned as given.
		if(mailBox.isMailBoxDomainUnique(subDomainName + mainDomain)){
			throw new Exception("Invalid Subdomain name");
		}
		return subDomainName;
	}

	@Override
	public boolean isMailBoxAvailable() throws Exception {
		MailboxIntegrator mailBox = MailboxIntegrator.getInstance();
		return mailBox.hasMailBox();
	}

	@Override
	public boolean createMailBox(JSONObject mailObj) throws Exception {
		// An empty JSON object skips the integrator entirely and reports false.
		if(!mailObj.isEmpty()){
			MailboxIntegrator mailBox = MailboxIntegrator.getInstance(mailObj);
			return mailBox.createMailBox();
		}
		return false;
	}

	@Override
	public boolean deleteMailBox() throws Exception {
		return false;
	}

	@Override
	public JSONObject getMailBox() throws Exception {
		MailboxIntegrator mailBox = MailboxIntegrator.getInstance();
		return mailBox.getMailBoxDetails();
	}

	@Override
	public Long addAliasEmail(JSONObject aliasObj) throws Exception {
		MailAliasIntegrator mailAlias = MailAliasIntegrator.getInstance();
		// The alias is registered with the mail service before any row is written; a false result
		// aborts with custom error code 1003 and nothing is persisted.
		if (!mailAlias.addMailAlias(aliasObj)) {
			ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
        	icrestException.setCustomErrorCode("1003");
        	icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
        	throw icrestException;
		}
		// One timestamp and one user ID fill both the created and modified columns, so a new row
		// starts with them equal.
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		Long zcAccountID = MetaManagerBeanImpl.getInstance().getAccount().getAccountId();

		Row aliasInfoRow = new Row("Form_Alias_Email");
		aliasInfoRow.set("STATUS", Integer.valueOf(Status.ENABLED.getIntValue()));
		aliasInfoRow.set("FORM_ID", Long.valueOf(aliasObj.getLong("form_id")));
		aliasInfoRow.set("ALIAS_EMAIL_ADDRESS", aliasObj.getString("email_id"));
		// Only an input of 2 maps to EVERYONE; any other integer, for example 1 or 0, is stored as
		// APPLICATION_USERS.
		aliasInfoRow.set("AUTHORIZED_USERS", (aliasObj.getInt("authorized_users") == 2)?AuthorizedUsers.EVERYONE.getIntValue():AuthorizedUsers.APPLICATION_USERS.getIntValue());
		aliasInfoRow.set("ZC_ACCOUNT_ID", zcAccountID);
		aliasInfoRow.set("CREATED_DATETIME",  currentTime);
		aliasInfoRow.set("MODIFIED_DATETIME", currentTime);
		aliasInfoRow.set("CREATED_BY", loginUserID);
		aliasInfoRow.set("MODIFIED_BY", loginUserID);

		DataObject dataObject = new WritableDataObject();
		dataObject.addRow(aliasInfoRow);
		// The persistence call returns a data object whose first Form_Alias_Email row is read for
		// ALIAS_EMAIL_ID, the value this method returns.
		dataObject = ZohoCreatorUtil.getPersistence().add(dataObject);

		return dataObject.getFirstRow("Form_Alias_Email").getLong("ALIAS_EMAIL_ID");
	}

	@Override
	public List<ResourceObject> getAliasEmails(JSONObject filterJson) {
		List<ResourceObject> resultObjList = new ArrayList<ResourceObject>();

		AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
		// Filtering is left to the meta layer; an empty iterator yields an empty list.
		Iterator<EmailAliasPreview> emailItr = emailAliasMeta.getAliasEmails(filterJson);
		while (emailItr.hasNext()) {
			JSONObject emailAliasRespObj = new JSONObject();

			EmailAliasPreview emailObj = emailItr.next();
	    	String emailAlias = emailObj.getEmailAddress();
	    	int status = emailObj.getStatus().getIntValue();
	    	
	    	emailAliasRespObj.put("form_name",emailObj.getFormDisplayName());
			emailAliasRespObj.put("app_name",emailObj.getAppDisplayName());
	        emailAliasRespObj.put("email_id", emailAlias);
	        emailAliasRespObj.put("status", status);
	        // Alias and form IDs are emitted as strings here, while getAliasInfoByAliasId puts
	        // form_id as getFormId returns it.
	        emailAliasRespObj.put("alias_id", emailObj.getAliasId().toString());
			emailAliasRespObj.put("form_id", emailObj.getFormId().toString());
	        
	        resultObjList.add(new DefaultResourceObject(emailAliasRespObj));
		}

		return resultObjList;
	}
	
	@Override
	public Long updateAliasEmail(Long aliasId, JSONObject aliasObj) throws DataAccessException {
		UpdateQuery updateQuery = new UpdateQueryImpl("Form_Alias_Email");
		
		// The criteria selects the alias row by ALIAS_EMAIL_ID; deleteAliasEmail builds the same
		// criteria for its delete query.
		Criteria updateCriteria = ZCCriteria.get(new Column("Form_Alias_Email","ALIAS_EMAIL_ID"), aliasId, 0);
		updateQuery.setCriteria(updateCriteria);
		
		Long currentTime = System.currentTimeMillis();
		Long loginUserID = AppCreatorAuthUtil.getUserID(AppCreatorUtil.getLoginUserZuid());
		
		// Only keys present in the input are updated, so a partial JSON leaves the other columns
		// untouched. Any authorized_users value other than EVERYONE's is stored as
		// APPLICATION_USERS, and any status other than ENABLED's becomes DISABLED.
		if (aliasObj.has("authorized_users")) {
			updateQuery.setUpdateColumn("AUTHORIZED_USERS", (aliasObj.getInt("authorized_users") == AuthorizedUsers.EVERYONE.getIntValue())?AuthorizedUsers.EVERYONE.getIntValue():AuthorizedUsers.APPLICATION_USERS.getIntValue());
		}
		if (aliasObj.has("status")) {
			updateQuery.setUpdateColumn("STATUS", (aliasObj.getInt("status") == Status.ENABLED.getIntValue())?Status.ENABLED.getIntValue():Status.DISABLED.getIntValue());
		}
		// Modification time and user are set on every call, even when neither optional key is
		// present.
		updateQuery.setUpdateColumn("MODIFIED_DATETIME", currentTime);	
		updateQuery.setUpdateColumn("MODIFIED_BY", loginUserID);

		ZohoCreatorUtil.getPersistence().update(updateQuery);
		// The input ID is returned as is; whether any row matched is not checked.
		return aliasId;
	}
	
	@Override
	public JSONObject getAliasInfoByAliasId(Long aliasId){
		JSONObject emailAliasInfo = new JSONObject();
		AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
		EmailAlias eInfo = emailAliasMeta.getAliasEmail(aliasId);
		emailAliasInfo.put("form_id", eInfo.getFormId());
		emailAliasInfo.put("authorized_users", eInfo.getAuthorizedUsers().getIntValue());
		emailAliasInfo.put("email_id", eInfo.getEmailAddress());
		emailAliasInfo.put("alias_id", aliasId);
		return emailAliasInfo;
	}
	
	@Override
	public boolean deleteAliasEmail(Long aliasId) throws ICRESTException{
		try {
	        AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
	        EmailAlias eInfo = emailAliasMeta.getAliasEmail(aliasId);
	        
		    // A missing alias is logged and reported as false rather than thrown, and no remote
		    // call is made.
		    if(eInfo==null){
		    	LOGGER.log(Level.SEVERE, "Alias email not found for aliasId: " + aliasId);
		    	return false;
		    }           
	        MailAliasIntegrator mailAlias = MailAliasIntegrator.getInstance();
	        
	        // The remote alias is deleted before the row; if the service refuses, the row stays
	        // and false is returned.
	        if (!mailAlias.deleteMailAlias(eInfo.getEmailAddress())) {
	            LOGGER.log(Level.SEVERE, "Failed to delete mail alias for email: " + eInfo.getEmailAddress());
	            return false;
	        }
	        DeleteQuery deleteQuery = new DeleteQueryImpl("Form_Alias_Email");
	        Criteria deleteCriteria = ZCCriteria.get(new Column("Form_Alias_Email","ALIAS_EMAIL_ID"), aliasId, 0);
	        deleteQuery.setCriteria(deleteCriteria);

	        ZohoCreatorUtil.getPersistence().delete(deleteQuery);
	        LOGGER.log(Level.SEVERE, "Successfully deleted alias email with aliasId: " + aliasId);
	        return true;
	    } catch (Exception e) {
	        LOGGER.log(Level.SEVERE, "Exception occurred while deleting the alias email id: " + aliasId, e);
	        ICRESTException icrestException = new ICRESTException(ICRESTErrorCode.GENERAL_ERROR);
	        icrestException.setCustomErrorCode("1003");
	        icrestException.setCustomErrorMessage("This link name is not supported. Please specify a different link name.");
	        throw icrestException;
	    }
	}
	
    @Override
    public EmailAlias getAliasInfoByEmailId(String aliasEmail) {
        AccountEmailAliasMeta emailAliasMeta = MetaManagerBeanImpl.getInstance().getEmailAliasMeta();
        // Lookup by address goes through the same meta layer as the ID-based lookups above.
        return emailAliasMeta.getAliasEmail(aliasEmail);
    }
    
    @Override
    public String getMailContent(JSONObject inputJson) throws Exception{
        // This and the message methods below keep no state and pass the caller's JSON straight to
        // the instance from MessageIntegrator.getInstance().
        MessageIntegrator messageIntegrator = MessageIntegrator.getInstance();
        return messageIntegrator.getMailContent(inputJson);
    }
    
    @Override
    public JSONObject getMailInfo(JSONObject inputJson) throws Exception {
        MessageIntegrator messageIntegrator = MessageIntegrator.getInstance();
        return messageIntegrator.getMailInfo(inputJson);
    }
    
    @Override
    public JSONObject getHeaderContent(JSONObject inputJson) throws Exception{
        MessageIntegrator messageIntegrator = MessageIntegrator.getInstance();
        return messageIntegrator.getHeaderContent(inputJson);
    }

    @Override
    public JSONArray getAttachments(JSONObject inputJson) throws Exception {
        MessageIntegrator messageIntegrator = MessageIntegrator.getInstance();
        return messageIntegrator.getAttachments(inputJson);
    }

    @Override
    public InputStream downloadAttachment(JSONObject inputJson) throws Exception {
        MessageIntegrator messageIntegrator = MessageIntegrator.getInstance();
        return messageIntegrator.downloadAttachment(inputJson);
    }

}
