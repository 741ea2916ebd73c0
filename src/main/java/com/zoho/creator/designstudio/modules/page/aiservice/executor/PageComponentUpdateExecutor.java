/*
 * Handles the update-component intent for the page builder by filling in the hooks of the shared
 * component update executor. It declares the intent, context class and editor type it serves,
 * returns null for content JSON and returns an empty variable store.
 */
package com.zoho.creator.designstudio.modules.page.aiservice.executor;

import com.zoho.cortex.agent.core.ScopedVariableStore;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.executor.DSComponentUpdateExecutor;
import com.zoho.creator.designstudio.aiservice.model.ComponentAIContext;
import com.zoho.creator.designstudio.constants.DSConstants;

import org.json.simple.JSONObject;

public class PageComponentUpdateExecutor extends DSComponentUpdateExecutor<ComponentAIContext> {

    @Override
    public DSAIConstants.IntentType getSupportedIntent() {
        return DSAIConstants.IntentType.UPDATE_COMPONENT;
    }

    @Override
    public Class<ComponentAIContext> getSupportedContext() {
        return ComponentAIContext.class;
    }

    @Override
    public int getEditorType() {
        return DSConstants.EditorType.PAGE_BUILDER.getType();
    }

    @Override
    protected JSONObject getContentJson() throws Exception {
        return null;
    }

    /**
     * Builds a new, empty store on each call, so no variables carry over between requests.
     */
    @Override
    protected ScopedVariableStore getScopedVariables() throws Exception {
        ScopedVariableStore scopedVars = new ScopedVariableStore();
        return scopedVars;
    }

}
