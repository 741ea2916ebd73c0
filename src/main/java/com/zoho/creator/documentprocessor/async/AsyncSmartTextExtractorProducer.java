/*
 * Turns an AsyncSmartTextExtractorBean into the AsyncSmartTextExtractor protobuf and sends it to a
 * queue topic. AsyncSmartTextExtractor calls it to chain each page to the next.
 */
package com.zoho.creator.documentprocessor.async;

import com.zoho.commons.queue.exception.ZCLQueueException;
import com.zoho.commons.queue.producer.Producer;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.queue.protobuf.AsyncSmartTextExtractorProto;

import java.util.logging.Level;
import java.util.logging.Logger;

public class AsyncSmartTextExtractorProducer {

	private static final Logger LOGGER = Logger.getLogger(AsyncSmartTextExtractorProducer.class.getName());
	/**
	 * The topic name is read from configuration once at class load, and a single producer instance
	 * for that topic is shared by all callers.
	 */
	private static final String TOPIC_NAME = PropertiesUtil.ZCProperties.get("async.smart.text.extractor.topic");
	private static final Producer PRODUCER_INSTANCE = Producer.getInstance(TOPIC_NAME);

	private static AsyncSmartTextExtractorProto.AsyncSmartTextExtractor buildProto(AsyncSmartTextExtractorBean asyncSmartTextExtractorBean) {

		return AsyncSmartTextExtractorProto.AsyncSmartTextExtractor.newBuilder()
				.setDocumentId(asyncSmartTextExtractorBean.getDocumentID())
				.setPageNumber(asyncSmartTextExtractorBean.getPageNumber())
				.setScopeId(asyncSmartTextExtractorBean.getScopeID())
				.setAddedBy(asyncSmartTextExtractorBean.getAddedBy())
				.build();
	}

	public void produceQueue(AsyncSmartTextExtractorBean asyncSmartTextExtractorBean) throws ZCLQueueException {

		Long scopeID = asyncSmartTextExtractorBean.getScopeID();

		// Messages are keyed by scope ID, so every page of every document in one scope shares a
		// key.
		PRODUCER_INSTANCE.send(scopeID, buildProto(asyncSmartTextExtractorBean));

		LOGGER.log(Level.INFO, "Initial async Smart Text Extractor task produced successfully for Scope ID: {0}", scopeID);
	}
}
