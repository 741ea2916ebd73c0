package com.zoho.creator.emaildata;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.emaildata.metaobject.EmailAlias;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.ResourceObject;

import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mailbox provider contract. FormEmailAction calls getMailInfo, getMailContent, getHeaderContent,
 * getAttachments and downloadAttachment with one JSON object holding message_id and account_id.
 * For downloads it also holds attachment_id.
 */
public abstract class FormEmailData {

	/*
	 * This method is used to return a unique MailBox Name for the given account.
	 */
	public abstract String getUniqueMailBoxName(String accountEmail, String orgNumber) throws Exception ;

	/*
	 * This method is used to return whether the mail box is available.
	 */
	public abstract boolean isMailBoxAvailable() throws Exception ;

	/*
	 * This method is used to create the mail box.
	 */
	public abstract boolean createMailBox(JSONObject inputJson) throws Exception;

	/*
	 * This method is used to delete the mail box.
	 */
	public abstract boolean deleteMailBox() throws Exception;

	/*
	 * This method is used to get the mail box details as a JSON object.
	 */
	public abstract JSONObject getMailBox() throws Exception;
	
	public abstract Long addAliasEmail(JSONObject inputJson) throws Exception;
	
	public abstract List<ResourceObject> getAliasEmails(JSONObject inputJson) throws Exception;
	
	public abstract Long updateAliasEmail(Long aliasId, JSONObject inputJson) throws ICRESTException, DataAccessException;
	
	public abstract JSONObject getAliasInfoByAliasId(Long aliasId);
	
	public abstract boolean deleteAliasEmail(Long aliasId) throws Exception;
	
	public abstract EmailAlias getAliasInfoByEmailId(String aliasEmail);
	
	/**
	 * The caller passes the returned text straight to Jsoup.parse.
	 */
	public abstract String getMailContent(JSONObject inputJson) throws Exception;
	
	public abstract JSONObject getMailInfo(JSONObject inputJson) throws Exception;
	
	public abstract JSONObject getHeaderContent(JSONObject inputJson) throws Exception;
	
	public abstract JSONArray getAttachments(JSONObject inputJson) throws Exception;
	
	/**
	 * The caller closes the returned stream after writing it out.
	 */
	public abstract InputStream downloadAttachment(JSONObject inputJson) throws Exception;
}
