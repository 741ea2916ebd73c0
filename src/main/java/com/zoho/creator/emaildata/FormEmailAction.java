package com.zoho.creator.emaildata;

import com.adventnet.appcreator.applogs.AppLogsUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.emaildata.FormEmailException.FormEmailErrorCodes;
import com.zoho.creator.emaildata.metaobject.AccountEmailAliasMeta;
import com.zoho.creator.emaildata.metaobject.EmailAlias;
import com.zoho.creator.emaildata.metaobject.Status;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.queue.protobuf.FormEmailProto;
import com.zoho.creator.zcapi.util.IntegrationServiceAgentTypeHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Turns one queued email payload into a form record. The alias, its status and the sender are
 * checked first, then the mail is read through the mailbox, mapped to field values and added
 * through the live update chain.
 */
public class FormEmailAction {

	private static final Logger LOGGER = Logger.getLogger(Mail360Agent.class.getName());
	private String aliasEmailId;
	private FormEmailProto.Payload emailMeta;
	
	public static FormEmailAction getInstance(String aliasEmailId, FormEmailProto.Payload emailMeta) {
		return new FormEmailAction(aliasEmailId, emailMeta);
	}
	
	public FormEmailAction(String aliasEmailId, FormEmailProto.Payload emailMeta) {
		this.aliasEmailId = aliasEmailId;
		this.emailMeta = emailMeta;
	}
	
	/**
	 * This method is used to process the email.
	 * This method validates the alias email address, user, form status etc..
	 * If everything is valid, then it will proceed and add the record with help of Live Update API.
	 * @throws Exception
	 */
	public void processEmail() throws Exception {

		// Runs before any lookup, so every call below sees the agent type handler already set.
		setAgentTypeHandler();

		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		AccountEmailAliasMeta emailAliasMeta = mmb.getEmailAliasMeta();

		// An unknown alias fails here, outside the try block, so no app log entry is written for
		// it.
		EmailAlias emailAlias = emailAliasMeta.getAliasEmail(aliasEmailId);
		if(emailAlias == null) {
			LOGGER.log(Level.SEVERE,"Email Alias Row empty ::: {0} :::", aliasEmailId);
			throw new FormEmailException(FormEmailErrorCodes.FORM_EMAIL_DATA_NOT_CONFIGURED);
		}

		ZCForm form = (ZCForm) mmb.getForm(emailAlias.getFormId());
		ZCApplication app = form.getApplication();
		
		// Built before the try block so both catch blocks can log whatever login email the context
		// holds when the failure happens.
		FormEmailDataContext fContext = createFormEmailDataContext(emailMeta, form);

		try {

			Status status = emailAlias.getStatus();
			// Compared by int value. Any status other than ENABLED is rejected before mail is
			// fetched.
			if (status.getIntValue() != Status.ENABLED.getIntValue()) {
				LOGGER.log(Level.SEVERE,"Form email data status disabled ::: {0} :::",status.getIntValue());
				throw new FormEmailException(FormEmailErrorCodes.FORM_EMAIL_DATA_STATUS_DISABLED_ERROR);
			}
			
			// The sender is validated before any mailbox call, so a rejected sender costs no mail
			// download.
			EmailDataUtil.validateUser(app, emailAlias.getFormId(), emailMeta.getFromAddress(), emailAlias, fContext);
			
			FormEmailData mailBox = getMailBox();
			JSONObject inputJson = createInputJson(emailMeta);

			// Order matters: mail info, content and headers go into fContext before the template
			// check and the value table, which both receive fContext.
			setMailContext(mailBox, fContext, inputJson);

			Map<String, List<String>> fieldMap = EmailDataUtil.getFieldDetails(form);
			boolean isDefaultTemplate = EmailDataUtil.isDefaultMailTemplate(fieldMap, fContext);
			fContext.setDefaultTemplate(isDefaultTemplate);
			
			Hashtable<String, String> valTable = buildValueTable(fieldMap, isDefaultTemplate, mailBox, fContext, inputJson);
			fContext.setValTable(valTable);
			
			// Shown callers only get true back or an exception, so this branch is reached only if
			// persistEmailData is changed to return false.
			if(!persistEmailData(fContext)) {
				throw new FormEmailException(FormEmailErrorCodes.GENERAL_ERROR);
			}
			
		} catch(FormEmailException e) {
			// getErrorMessage is used because FormEmailException never passes its text to
			// Exception, so getMessage would return null.
			AppLogsUtil.emailDataLog(app.getApplicationId(), form.getFormId(), fContext.getLoginEmailId(), "Failed", e, Arrays.asList(new String[] { e.getErrorMessage() }));
			throw e;
		} catch (Exception ex) {
			AppLogsUtil.emailDataLog(app.getApplicationId(), form.getFormId(), fContext.getLoginEmailId(), "Failed", ex, Arrays.asList(new String[] { ex.getMessage() }));
			throw ex;
		}
	}
	
	private FormEmailDataContext createFormEmailDataContext(FormEmailProto.Payload emailMeta, ZCForm form) {
		
		FormEmailDataContext fContext = new FormEmailDataContext(emailMeta);
		fContext.setForm(form);
		fContext.setFormId(form.getFormId());
		
		return  fContext;
	}
	
	/**
	 * This method returns the mail360 mailbox from the Mailbox factory.
	 * @return FormEmailData
	 * @throws Exception
	 */
	private FormEmailData getMailBox() throws Exception {
		
		MailFactory mailFactory = EmailDataFactoryCreator.getFactory("Mailbox");
		return mailFactory.getMailBox("mail360");
	}
	
	/**
	 * This method creates and return the input json which will be passed
	 * to the mailbox methods.
	 * @param emailMeta
	 */
	private JSONObject createInputJson(FormEmailProto.Payload emailMeta) {
		
		// This one object is shared by every mailbox call for the email. handleAttachments adds
		// attachment_id to it.
		JSONObject inputJson = new JSONObject();
		inputJson.put("message_id",emailMeta.getMailMessageId());
		inputJson.put("account_id",emailMeta.getMailboxAccountId());

		return inputJson;
	}
	
	/**
	 * This method set all the required information about the mail in fContext
	 * @param mailBox
	 * @param fContext
	 * @param inputJson
	 * @throws Exception
	 */
	private void setMailContext(FormEmailData mailBox, FormEmailDataContext fContext,JSONObject inputJson) throws Exception {
		
		fContext.setMailInfo(mailBox.getMailInfo(inputJson));
		fContext.setMailContent(Jsoup.parse(mailBox.getMailContent(inputJson)));
		fContext.setHeaderInfo(mailBox.getHeaderContent(inputJson));
	}
	
	/**
	 * This method build the valTable, adding the downloaded attachment paths if any
	 * @param fieldMap
	 * @param isDefaultTemplate
	 * @param mailBox
	 * @param fContext
	 * @param inputJson
	 * @throws Exception
	 */
	private Hashtable<String,String> buildValueTable(Map<String, List<String>> fieldMap, boolean isDefaultTemplate, FormEmailData mailBox,FormEmailDataContext fContext, JSONObject inputJson) throws Exception {
		
		// Attachment metadata is always fetched, even when the form takes no attachment values.
		JSONArray attachmentJson = mailBox.getAttachments(inputJson);
		Hashtable<String,String> valTable = EmailDataUtil.constructValTable(fieldMap, isDefaultTemplate, attachmentJson, fContext);
		// The attachment map is read only after constructValTable has run. Downloaded paths
		// replace any value already stored under the same key.
		if(!fContext.getAttachmentMap().isEmpty()) {
			valTable.putAll(handleAttachments(mailBox, fContext, inputJson));
		}
		return valTable;
	}
	
	/**
	 * This method add the record into form.
	 * @param fContext
	 * @throws Exception
	 */
	private boolean persistEmailData(FormEmailDataContext fContext) throws Exception {
		FormEmailDataPopulation processor = new FormEmailDataPopulation(fContext);
		return processor.persistEmailData();
	}
	
	/**
	 * This method downloads the attachments to the zfs from the attachment map and
	 * return file table containing name and its zfs path.
	 * @param mailBox
	 * @param fContext
	 * @param inputJson
	 * @throws FormEmailException
	 * @throws IOException
	 */
	private HashMap<String,String> handleAttachments(FormEmailData mailBox, FormEmailDataContext fContext, JSONObject inputJson) throws FormEmailException, IOException {
		
		HashMap<String,String> fileTable = new HashMap<String,String>();

		// An empty map gives an empty table and no download calls.
		if(fContext.getAttachmentMap().isEmpty()) {
			return fileTable;
		}

		Map<String,JSONObject> attachmentMap = fContext.getAttachmentMap();

		for(Map.Entry<String,JSONObject> entry : attachmentMap.entrySet()) {
			InputStream stream = null;
			try {
				JSONObject fileDetails = entry.getValue();
				// Overwrites the shared attachment_id each pass, so after the loop inputJson holds
				// the last attachment's id.
				inputJson.put("attachment_id", fileDetails.getString("attachmentId"));
				// The name is the current time in milliseconds, an underscore, then the attachment
				// name, e.g. "<millis>_invoice.pdf".
				String filePath = new Date().getTime()+"_"+fileDetails.getString("attachmentName");

				stream = mailBox.downloadAttachment(inputJson);

				String zfsPath = AppCreatorUtil.WriteStreamtoEncryptedZFS(null, stream, filePath);
				fileTable.put(entry.getKey(),zfsPath);
			} catch (Exception e) {
				// Any failure here, such as a missing key, a download error or a write error,
				// becomes ATTACHMENT_ERROR, which is flagged to send mail. The original exception
				// is not carried.
				throw new FormEmailException(FormEmailErrorCodes.ATTACHMENT_ERROR);
			} finally {
				// Closed on success and on failure. A close error surfaces as IOException.
				if(stream != null) {
					stream.close();
				}
			}
		}
		return fileTable;
	}
	
	private void setAgentTypeHandler() {
		IntegrationServiceAgentTypeHandler.agentTypeCheckList.set(IntegrationServiceAgentTypeHandler.getInstance());
	}
	
}
