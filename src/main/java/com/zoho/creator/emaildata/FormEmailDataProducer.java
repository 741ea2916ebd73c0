/*
 * Copies a received email's identifiers and addresses into a FormEmailProto payload, the type
 * FormEmailAction processes. It then sends the payload to the queue topic named by the
 * form.email.data.topic property, keyed by the receiver (alias) address.
 */
package com.zoho.creator.emaildata;

import com.zoho.commons.queue.exception.ZCLQueueException;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.queue.protobuf.FormEmailProto;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FormEmailDataProducer {

	private static final Logger LOGGER = Logger.getLogger(FormEmailDataProducer.class.getName());
	/**
	 * Read once when the class loads; changes to the property after that are not picked up.
	 */
	private static final String TOPIC_NAME = PropertiesUtil.ZCProperties.get("form.email.data.topic");
	
	private FormEmailProto.Payload buildProto(FormEmailObj emailObj) {
		
		// The return path in FormEmailObj is not copied into the payload.
		FormEmailProto.Payload.Builder builder = FormEmailProto.Payload.newBuilder()
							   .setMailMessageId(emailObj.getMessageId())
							   .setScopeId(emailObj.getScopeId())
							   .setMailboxAccountId(emailObj.getAccountId())
							   .setToAddress(emailObj.getReceiverAddress())
							   .setFromAddress(emailObj.getSenderAddress());
		
		return builder.build();
	}
	
	public void produceQueue(FormEmailObj mailData) throws ZCLQueueException {
		String aliasEmailAddress = mailData.getReceiverAddress();
		Producer.getInstance(TOPIC_NAME).send(aliasEmailAddress, buildProto(mailData));
		LOGGER.log(Level.SEVERE,"Queue produced successfully ::: {0,e} :::",new Object[] {aliasEmailAddress});
	}
}
