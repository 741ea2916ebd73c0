/*
 * Each call builds a fresh DSEditorAIManager; nothing is cached or shared between callers.
 */
package com.zoho.creator.designstudio.service.builder;

import com.zoho.creator.designstudio.service.manager.DSEditorAIManager;

public class DSInstanceBuilder {

    public static DSEditorAIManager getAIManagerInstance() {
        return new DSEditorAIManager();
    }
}
