package com.zoho.creator.designstudio.modules.form.manager;

import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.file.ex.FileAccessException;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.exception.DesignStudioException;
import com.zoho.creator.designstudio.model.DSResponseCode;
import com.zoho.creator.designstudio.modules.form.builder.FormBuilderInstanceFactory;
import com.zoho.creator.designstudio.modules.form.exception.FormBuilderErrorCode;
import com.zoho.creator.designstudio.modules.form.model.FormBuilderBean;
import com.zoho.creator.designstudio.service.DSEditorContentManagementService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.json.simple.JSONObject;

/**
 * Form-specific implementation of {@link DSEditorContentManagementService} for Form Builder content.
 * 
 * <p>This manager is part of the Design Studio framework and is responsible for determining
 * how Form Builder component content should be stored, rendered, updated, and removed.
 * It acts as the bridge between the form domain model ({@link FormBuilderBean}) and the
 * shared Design Studio editor infrastructure.</p>
 * 
 * <p><strong>Note:</strong> This class currently provides placeholder implementations for most operations.</p>
 * 
 */
public class FormBuilderManager implements DSEditorContentManagementService<FormBuilderBean> {
	
	private static final Logger LOGGER = Logger.getLogger(FormBuilderManager.class.getName());
    
    /**
     * The Form Builder bean containing all form-related metadata and content configuration.
     */
    private final FormBuilderBean contentBean;
    
    /**
     * Constructs a new FormBuilderManager for managing Form Builder content.
     * 
     * @param contentBean The Form Builder bean containing form metadata and content configuration
     */
    public FormBuilderManager(final FormBuilderBean contentBean) {
        // Not null-checked here, but getContent dereferences it once it gets past the live-mode
        // branch.
        this.contentBean = contentBean;
    }

    @Override
    public DSResponseCode addContent() throws IOException {
        // Placeholder implementation
        return null;
    }

    @Override
    public boolean updateContent() throws DataAccessException {
        // Placeholder implementation
        return false;
    }

    /**
     * Any failure, including a null renderingMode, is rethrown as DesignStudioException tagged
     * with the mode and form id, so callers only ever see that one type.
     */
    @Override
    public String getContent(final DSConstants.RenderingMode renderingMode) throws Exception {
        // Live mode returns from inside this block, so the bean's form meta is not set and the
        // factory is not called for it. Every other mode is rendered as CANVAS_MODE, whatever mode
        // was passed in.
        try {
            // For live mode, return the live content directly
            if (renderingMode.equals(DSConstants.RenderingMode.LIVE_MODE)) {
                // Form meta has to be stored on the bean before the factory is called, because the
                // service is built from this same bean and a generator can read the meta from it.
                final String liveContent = "" ;
                
                // Return live content if available, otherwise proceed with dynamic generation
                if (liveContent != null) {
                    return liveContent;
                }
            }

            // Set form metadata before generating form content
            this.contentBean.setFormMeta(this.getFormMeta());
            
            // Get the content JSON that defines the form structure and layout
            final JSONObject content = getContentJson();
            
            // Use the form builder instance factory to render content in canvas mode
            return FormBuilderInstanceFactory.getBaseServiceInstance(this.contentBean).generateContent(content, DSConstants.RenderingMode.CANVAS_MODE);
            
        } catch (Exception e) {
            // Wrap exceptions in DesignStudioException for consistent error handling
            throw new DesignStudioException.Builder(FormBuilderErrorCode.CONTENT_RETRIEVAL_FAILED)
                .withMetadata("renderingMode", renderingMode)
                .withMetadata("formId", contentBean.getFormId())
                .withCause(e)
                .build();
        }
    }

    @Override
    public boolean deleteContent() throws DataAccessException, FileAccessException {
        // Placeholder implementation
        return false;
    }
    
    /**
     * Retrieves form metadata required for content generation.
     * 
     * <p><strong>Note:</strong> Currently returns an empty map as a placeholder.
     * 
     * @return Map containing form metadata and configuration
     */
    private Map<String, Object> getFormMeta() {
        // A new map on every call, so each getContent call replaces the bean's meta and never
        // shares one instance between calls.
        return new HashMap<>();
    }
    
    /**
     * Retrieves the content JSON that defines the form structure and layout.
     * 
     * <p><strong>Note:</strong> Currently returns an empty JSON object as a placeholder.
     * 
     * @return JSONObject containing the form content structure
     * @throws DataAccessException if there's an error accessing the form data
     */
    public JSONObject getContentJson() throws DataAccessException {
        // Placeholder implementation
        JSONObject contentJson = new JSONObject();
        return contentJson;
    }
}
