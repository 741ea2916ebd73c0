/*
 * Serves form-editor content over HTTP. handleGetContentRequest stores the request and response,
 * fills the bean with editor type and locale, reads an optional formId, asks a FormBuilderService
 * built around the bean for content, and writes it with status 200 or 404. The bean is created
 * once per action instance and is also the model exposed through ModelDriven, so every step shares
 * it.
 */
package com.zoho.creator.designstudio.modules.form.action;

import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.designstudio.action.DSEditorAction;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.modules.form.builder.FormBuilderInstanceFactory;
import com.zoho.creator.designstudio.modules.form.model.FormBuilderBean;
import com.zoho.creator.designstudio.modules.form.service.FormBuilderService;
import com.zoho.creator.designstudio.service.handler.DSModuleHandler;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormBuilderAction extends DSEditorAction implements ModelDriven<DSEditorContentBean>, DSModuleHandler {

    private static final Logger LOGGER = Logger.getLogger(FormBuilderAction.class.getName());

    private final FormBuilderBean contentBean;

    public FormBuilderAction() {
        this.contentBean = new FormBuilderBean();
    }

    @Override
    public FormBuilderBean getModel() {
        return contentBean;
    }

    /**
     * Builds a new service on each call around the same bean, so the service sees whatever
     * initialize and the formId step have already set.
     */
    private FormBuilderService getServiceInstance() {
        return FormBuilderInstanceFactory.getServiceInstance(getModel());
    }

    /**
     * The bean receives editor type, language and locale before super.initialize gets it.
     */
    private void initialize() {
        contentBean.setEditorType(DSConstants.EditorType.FORM_BUILDER.getType());
        Locale locale = CreatorIAMUtil.getCurrentRequest().getLocale();
        contentBean.setLanguage(locale != null ? locale.getLanguage() : "en");
        contentBean.setLocale(locale != null ? locale : Locale.ENGLISH);
        super.initialize(contentBean);
    }


    @Override
    public void handleGetContentRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        this.request = request;
        this.response = response;
        initialize();
        String formId = request.getParameter("formId");
        if (formId != null) {
            // Long.parseLong throws NumberFormatException for a value such as "abc"; without the
            // parameter, formId keeps whatever the bean already held.
            contentBean.setFormId(Long.parseLong(formId));
        }
        LOGGER.log(Level.INFO, "Form editor content request :: formId={0}", new Object[]{contentBean.getFormId()});
        String content = getServiceInstance().generateEditorContent();
        // A null result from the service selects 404; any non-null string selects 200.
        response.setStatus(content != null ? HttpServletResponse.SC_OK : HttpServletResponse.SC_NOT_FOUND );

        // try-with-resources closes the writer once the content has been written.
        try (PrintWriter out = response.getWriter()) {
            out.println(content);
        }
    }
}
