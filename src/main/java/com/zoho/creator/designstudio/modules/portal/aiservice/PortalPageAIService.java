/*
 * Routes an AI request to a single executor and returns that executor's result map. A caller first
 * stores a context with initialise and then calls execute. execute takes the first executor, in
 * list order, whose intent equals the context's intent and whose supported context class accepts
 * the context's runtime class.
 */
package com.zoho.creator.designstudio.modules.portal.aiservice;

import com.zoho.creator.designstudio.aiservice.DSBuilderAIExecutor;
import com.zoho.creator.designstudio.aiservice.model.DSAIContext;
import com.zoho.creator.designstudio.modules.portal.aiservice.executor.PortalCreationExecutor;
import com.zoho.creator.designstudio.modules.portal.aiservice.executor.PortalPageCreationExecutor;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class PortalPageAIService<T extends DSAIContext> {

    private static final Logger LOGGER = Logger.getLogger(PortalPageAIService.class.getName());

    /**
     * Builds new executor instances on every call. List order decides the winner when several
     * executors match, because execute takes the first match.
     */
    private static List<DSBuilderAIExecutor<? extends DSAIContext>> getExecutors() {
        return List.of(
                new PortalPageCreationExecutor(),
                new PortalCreationExecutor()
        );
    }

    private T aiContext;

    public void initialise(T aiContext) {
        this.aiContext = aiContext;
    }

    public Map<String, Object> execute() throws Exception {
        if (aiContext == null) {
            throw new IllegalStateException("aiContext is null — call initialise() before execute()");
        }

        // The unchecked cast lets the executor accept the context as a plain DSAIContext. The
        // filter has already checked that the executor's supported context class is assignable
        // from the context's class.
        @SuppressWarnings("unchecked")
        DSBuilderAIExecutor<DSAIContext> executor = (DSBuilderAIExecutor<DSAIContext>) getExecutors().stream()
                .filter(e -> e.getSupportedIntent() == aiContext.getIntentType()
                        && e.getSupportedContext().isAssignableFrom(aiContext.getClass()))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException(
                        "No executor for intent " + aiContext.getIntentType()
                        + " and context " + aiContext.getClass().getSimpleName()));

        // The executor gets the context before it runs, and its result map is returned directly.
        executor.initialise(aiContext);
        return executor.execute();
    }
}
