/*
 * Builds a validation helper whose only function argument is the validation input map, supplied
 * under the argument name args-validationInput. The builder collects that map together with the
 * script info. build creates the helper, which registers itself on the info.
 */
package com.zoho.creator.service.deluge.helper;

import com.zoho.creator.service.deluge.util.ZCPScriptConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ZCPAPIValidationHandler extends ZCPServiceHelper{
	
	private static final Logger LOGGER = Logger.getLogger(ZCPAPIValidationHandler.class.getName());
	private static final String ARGS_VALIDATION_INPUT = "args-validationInput";
	private Map<String, Object> validationInput;
	
    protected ZCPAPIValidationHandler(ZCPAPIValidationHandler.Builder builder) {
    	super(builder);
		validationInput = builder.validationInput;
    }
    
    @Override
    public Map<String, Object> getParamValueMap() throws Exception {
    	LOGGER.log(Level.SEVERE, "ZCPPlanHandler getParamValueMap");
    	HashMap<String , Object> paramValueMap = new HashMap<String, Object>();
		// The key uses the args- prefix of the function's argument names. If no input was given,
		// the value stored is null.
		paramValueMap.put(ARGS_VALIDATION_INPUT, validationInput);
		return paramValueMap;
	}
    
    /**
     * Builder for ZCPAPIValidationHandler.
     */
    public static class Builder extends ZCPServiceHelper.Builder<ZCPAPIValidationHandler.Builder> {
    	
    	private Map<String, Object> validationInput;

		public Builder() {
    		super(ZCPScriptConstants.ServiceHandlerType.API_VALIDATION_HANDLER);
    	}
	    
    	@Override
		protected ZCPAPIValidationHandler.Builder self() {
	        return this;
	    }

	    @Override
	    public ZCPServiceHelper build() throws CloneNotSupportedException {
	    	return new ZCPAPIValidationHandler(this);
	    }
	    
	    /**
	     * Optional step; without it the validation argument is null. withZCPScriptInfo is still
	     * required before build.
	     */
	    public ZCPAPIValidationHandler.Builder withvalidationInput(HashMap<String, Object> validationInput) {
			this.validationInput = validationInput;
			return this;
		}

    }
}
