/*
 * Extends DataProcessor so form processing run through a chain can reach its form context, chain
 * configuration and application metadata, along with request-level details such as the request
 * type and portal access.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.ChainConfiguration;
import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.dataprocessor.DataProcessor;
import com.zoho.creator.form.recordmodel.RecordModelEnums;
import com.zoho.creator.metaobject.ZCApplication;

public interface ChainDataProcessor extends DataProcessor {
	public FormContext getFormContext() throws Exception;
	public ChainConfiguration getChainConfiguration();
	public RecordModelEnums.RequestType getRequestType();
	public ZCApplication getAppMeta() throws Exception;
	public Boolean isPortal();
	public String getPrivateLink();
}
