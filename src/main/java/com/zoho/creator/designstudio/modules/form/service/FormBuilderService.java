package com.zoho.creator.designstudio.modules.form.service;

import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.modules.form.builder.FormBuilderInstanceFactory;
import com.zoho.creator.designstudio.modules.form.manager.FormBuilderManager;
import com.zoho.creator.designstudio.modules.form.model.FormBuilderBean;
import com.zoho.creator.designstudio.modules.form.util.FormUtils;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Service for Design Studio Form Builder operations.
 * 
 * <p>This service handles operations related to form components, such as
 * generating form builder content for the editor.</p>
 * 
 */
public class FormBuilderService {
    
    private static final Logger LOGGER = Logger.getLogger(FormBuilderService.class.getName());
    
    /**
     * Bean containing the form builder content and metadata.
     */
    private final FormBuilderBean contentBean;
    
    /**
     * Manager instance that handles form content operations.
     */
    private final FormBuilderManager manager;
    
    /**
     * Creates a new Form Builder service with the given form builder bean.
     * 
     * @param formComponentContentBean The Form Builder bean to operate on
     */
    public FormBuilderService(FormBuilderBean formComponentContentBean) {
        // The factory chooses the manager from the bean, and the service keeps both.
        this.contentBean = formComponentContentBean;
        // Get the appropriate manager instance for this form builder content
        this.manager = FormBuilderInstanceFactory.getContentManagerInstance(contentBean);
    }
    
    /**
     * Generates form builder content for the editor.
     * 
     * @return resolved content as a String
     */
    public String generateEditorContent() {
        // Never throws. Null content or any exception gives the failure HTML, and exceptions are
        // logged first.
        try {
            // Always canvas mode. System resources are injected only into content that was
            // produced.
            String html = this.manager.getContent(DSConstants.RenderingMode.CANVAS_MODE);
            return html != null
                    ? FormUtils.injectSystemResources(html, DSConstants.RenderingMode.CANVAS_MODE)
                            : FormUtils.getFailureHtml();
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Failed to generate editor content", ex);
            return FormUtils.getFailureHtml();
        }
    }
}
