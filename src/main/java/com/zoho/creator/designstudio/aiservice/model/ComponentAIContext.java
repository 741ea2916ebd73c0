/*
 * Mutable request context for editing one existing component, adding page, component, module, app
 * and sharer identifiers to the base intent, prompt and image. Callers fill it through setters
 * after construction; the component update executor reads the component id and prompt when it
 * runs.
 */
package com.zoho.creator.designstudio.aiservice.model;

import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;

/**
 * AI execution context for single-component operations.
 *
 * <p>Specialises {@link DSAIContext} with the identifiers needed to locate
 * an existing component in a page or portal.</p>
 *
 * @see DSAIContext
 */
public class ComponentAIContext extends DSAIContext {

    /**
     * These fields have no defaults, so each stays null until its setter is called. The component
     * id is handed to the agent as a read-only scoped variable.
     */
    String module;
    String pageId;
    String componentId;
    String appLinkName;
    String sharedBy;

    /**
     * The intent is fixed here; the identifiers are set afterwards.
     */
    public ComponentAIContext(DSAIConstants.IntentType intentType) {
        super(intentType);
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setModule(String moduleName) {
        this.module = moduleName;
    }

    public String getModule() {
        return module;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setAppLinkName(String appLinkName) {
        this.appLinkName = appLinkName;
    }

    public String getAppLinkName() {
        return appLinkName;
    }

    public void setSharedBy(String sharedBy) {
        this.sharedBy = sharedBy;
    }

    public String getSharedBy() {
        return sharedBy;
    }
}
