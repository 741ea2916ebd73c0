/*
 * Maps a flow name to the handler that turns a FormValidationException into a message; the three
 * handlers are registered once at class load and the map is only read after that.
 */
package com.zoho.creator.form.edit.validation.errorhandler;

import com.zoho.creator.form.edit.validation.FormValidationException;

import java.util.HashMap;
import java.util.Map;

public class ErrorHandlerRegistry {
	
    private static final Map<String, FormErrorHandler> HANDLERS = new HashMap<>();
    
    static {
        HANDLERS.put("DS", new DSErrorHandler());
        HANDLERS.put("BUILDER", new BuilderErrorHandler());
        HANDLERS.put("COMMON", new CommonErrorHandler());
    }
    
    public static FormErrorHandler getHandler(String flow) {
        // An unknown or null flow gets a handler that throws instead of returning a message: it
        // wraps the exception (the parameter named errorCode) as the cause of a RuntimeException.
        return HANDLERS.getOrDefault(
        	flow, 
    		(errorCode) -> {
        	throw new RuntimeException(errorCode);
    	});
    }
    
    public static String getMessage(String flow, FormValidationException ex) {
        FormErrorHandler handler = getHandler(flow);
        
        return handler.getMessage(ex);
    }
}
