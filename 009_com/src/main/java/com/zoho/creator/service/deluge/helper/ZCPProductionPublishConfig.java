/*
 * Supplies the production-publish config script with a single argument: a map under
 * "args-versionDetails" that holds the version number under "version". The Builder registers the
 * PRODUCTION_PUBLISH config type and carries the version until build.
 */
package com.zoho.creator.service.deluge.helper;

import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.HashMap;
import java.util.Map;

public class ZCPProductionPublishConfig extends ZCPServiceHelper {

	private static final String VERSION = "version";
	private static final String ARGS_VERSION_DETAILS = "args-versionDetails";
	
	private final String versionNumber;
	
	protected ZCPProductionPublishConfig(Builder builder) throws CloneNotSupportedException{
		super(builder);
		this.versionNumber = builder.versionNumber;
	}

	@Override
	public Map<String, Object> getParamValueMap() throws Exception{
		Map<String,Object> paymentHandlerArgs = new HashMap<String,Object>();
		Map<String,Object> versionMap = new HashMap<String,Object>();
		
		versionMap.put(VERSION, versionNumber);
		
		paymentHandlerArgs.put(ARGS_VERSION_DETAILS, versionMap);
		
		return paymentHandlerArgs;
	}

	public static class Builder extends ZCPServiceHelper.Builder<Builder>{

        private String versionNumber;
        
		public Builder(){
			super(ZCPScriptConstants.ServiceConfigType.PRODUCTION_PUBLISH);
		}
		
		@Override
		public ZCPServiceHelper build() throws CloneNotSupportedException {
			return new ZCPProductionPublishConfig(this);
		}
		
		public Builder withVersionNumber(String versionNumber) {
			this.versionNumber = versionNumber;
			return this;
		}
		
		@Override
		protected Builder self(){
			return this;
		}

	}

}
