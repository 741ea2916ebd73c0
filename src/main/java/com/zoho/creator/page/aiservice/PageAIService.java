/*
 * Routes a design-studio AI context to the executor that handles it. initialise must be called
 * first to store the context. execute then takes the first listed executor whose supported intent
 * matches the context's intent type and whose supported context class is the runtime class of the
 * context or a supertype of it. It hands the context to that executor and returns the executor's
 * response map.
 */
package com.zoho.creator.page.aiservice;

import com.zoho.creator.designstudio.aiservice.DSBuilderAIExecutor;
import com.zoho.creator.designstudio.aiservice.model.DSAIContext;
import com.zoho.creator.designstudio.modules.page.aiservice.executor.PageCreationExecutor;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class PageAIService<T extends DSAIContext> {
	
	private static final Logger LOGGER = Logger.getLogger (PageAIService.class.getName ());
	private T aiContext;
	
	/**
	 * A new list with new executor instances is built on every call, so no executor state carries
	 * over from one execute call to the next.
	 */
	private static List<DSBuilderAIExecutor<? extends DSAIContext>> getExecutors(){
		return List.of(
			    new PageCreationExecutor()
			);
	}
	
	public void initialise(T aiContext) {
		this.aiContext = aiContext;
	}

	public Map<String, Object> execute() throws Exception {
		
		if (aiContext == null) {
	        throw new IllegalStateException("aiContext is null — call initialise() before execute()");
	    }
	    DSBuilderAIExecutor<DSAIContext> executor = (DSBuilderAIExecutor) getExecutors().stream()
	            .filter(e -> e.getSupportedIntent() == aiContext.getIntentType()
	                && e.getSupportedContext().isAssignableFrom(aiContext.getClass()))
	            .findFirst()
	            .orElseThrow(() -> new IllegalArgumentException(
	            	"No executor for intent " + aiContext.getIntentType()
	            	+ " and context " + aiContext.getClass().getSimpleName()));
	    executor.initialise(aiContext);
	    Map<String, Object> response = executor.execute();
	    return response;
	}
		
}
