/*
 * Adapts the Commons Chain Filter so implementers write only executeCmd, and execute returns its
 * result unchanged. When that result is false and the chain goes on, onSuccess first logs the
 * command's event time if the context implements ADLMChainBaseInterface.
 */
package com.zoho.creator.packages.v2.chain;

import com.zoho.creator.packages.v2.Logging.ADLMLogUtil;

import java.util.Objects;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public interface ADLMChainCommand extends Filter{

	@Override
	public default boolean execute(Context context) throws Exception {
		boolean continueProcessing = true;
		// A true result, or an exception from executeCmd, skips the timing log.
		if(! executeCmd(context)) {
			continueProcessing=false;
			onSuccess(context);
		}
		return continueProcessing;
	}
	
	public boolean executeCmd(Context context) throws Exception;
	
	public default boolean postprocess(Context context, Exception exception) {
		return false;
	}
	
	public default void onSuccess(Context context) {
		if(Objects.nonNull(context) && context instanceof ADLMChainBaseInterface) {
			ADLMChainBaseInterface base = (ADLMChainBaseInterface) context;
			ADLMLogUtil.logEventTime(base.getAdlmLogger(), this.getClass());
		}
	}
}
