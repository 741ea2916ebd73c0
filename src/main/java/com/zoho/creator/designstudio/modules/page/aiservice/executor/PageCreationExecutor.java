/*
 * Generates a page from an uploaded image for the page builder. The prompt from PagesPromptBuilder
 * and the context's image go to the builder AI service. Component JSON passed to resolveComponents
 * is normalised by two processors. The class also declares the intent, context, editor type and
 * available element types it works with.
 */
package com.zoho.creator.designstudio.modules.page.aiservice.executor;

import com.zoho.creator.ai.DSBuilderAIService;
import com.zoho.creator.designstudio.aiservice.constants.DSAIConstants;
import com.zoho.creator.designstudio.aiservice.executor.DSPageCreationExecutor;
import com.zoho.creator.designstudio.aiservice.util.ComponentResolutionPipeline;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.page.aiservice.PagesPromptBuilder;
import com.zoho.creator.designstudio.modules.page.aiservice.model.PageContentAIContext;
import com.zoho.creator.designstudio.modules.page.constants.PageConstants;

import java.util.List;
import java.util.Set;

import org.json.simple.JSONObject;

public class PageCreationExecutor extends DSPageCreationExecutor<PageContentAIContext> {

    @Override
    public DSAIConstants.IntentType getSupportedIntent() {
        return DSAIConstants.IntentType.PAGE_GENERATION;
    }

    @Override
    public Class<PageContentAIContext> getSupportedContext() {
        return PageContentAIContext.class;
    }

    @Override
    public int getEditorType() {
        return DSConstants.EditorType.PAGE_BUILDER.getType();
    }


    @Override
    protected Set<String> getAvailableComponents() {
        return PageConstants.ElementType.getAvailableElements();
    }

    @Override
    protected JSONObject resolveComponents(JSONObject componentJson) {
        // Colour and alignment run before flex handling, in list order. A new pipeline is built on
        // every call, so no processor state carries over between pages.
        var pipeline = new ComponentResolutionPipeline(List.of(
            new ComponentResolutionPipeline.ColorAndAlignProcessor(),
            new ComponentResolutionPipeline.FlexProcessor()
        ));
        return pipeline.process(componentJson);
    }

    /**
     * aiContext is the inherited field holding this request's PageContentAIContext. Exceptions
     * from the AI service propagate to the caller.
     */
    @Override
    protected String getComponentsFromImage() throws Exception {
        return DSBuilderAIService.getInstance().getComponentsFromImage(aiContext.getImage(), PagesPromptBuilder.PAGE_GENERATION_USING_IMAGE_PROMPT);

    }

}
