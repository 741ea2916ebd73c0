/*
 * Consumes form-email queue messages, keyed by alias address, by handing each to FormEmailAction.
 * A FormEmailException sends the original sender a plain-text failure mail that carries the
 * exception's error message. Any other exception is only logged, so process throws nothing to the
 * consumer.
 */
package com.zoho.creator.async.zqueue.processor;

import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SendMailUtil;
import com.zoho.commons.queue.consumer.Processor;
import com.zoho.creator.emaildata.FormEmailAction;
import com.zoho.creator.emaildata.FormEmailException;
import com.zoho.creator.queue.protobuf.FormEmailProto;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FormEmailDataProcessor implements Processor<String, FormEmailProto.Payload> {

	private static final Logger LOGGER = Logger.getLogger(FormEmailDataProcessor.class.getName());

	/**
	 * The data space comes from the payload's scope id.
	 */
	@Override
	public String getDataSpaceName(String key, FormEmailProto.Payload mailMetaData) {
		return mailMetaData.getScopeId();
	}

	@Override
	public void process(String aliasEmailId, FormEmailProto.Payload formEmailMeta) {
		LOGGER.log(Level.SEVERE, "::: [ZC-Queue-Consumer]Form Email Data Execution Started :::");
		try {
			FormEmailAction formEmailAction = new FormEmailAction(aliasEmailId, formEmailMeta);
			formEmailAction.processEmail();
		}
		catch (FormEmailException fee) {
			LOGGER.log(Level.SEVERE, "Exception Occurred while processing the Email ::: {0,e} :::", fee);
			String userEmailId = formEmailMeta.getFromAddress();
			LOGGER.log(Level.SEVERE, "return mail id ::: {0}", userEmailId);
			String subj = "Record Addition Failed";
			String errmessage = "The Following error has occurred while adding this record: \n";
			errmessage += fee.getErrorMessage();
			SendMailUtil.sendUserNotificationMails(DataModelConstants.EXCP_MAIL_FROM_ADDR, userEmailId, subj, errmessage, null, DataModelConstants.REPLYTO_ADDR, "TEXT", "Notification", null, "", "", false);
		}
		catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "Unknown Exception Occurred while processing the Email ", ex);
		}
		LOGGER.log(Level.SEVERE, "::: [ZC-Queue-Consumer]Form Email Data Execution Ended :::");
	}

}
