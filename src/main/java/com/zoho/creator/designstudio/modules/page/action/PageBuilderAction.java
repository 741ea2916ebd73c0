/*
 * Serves the page editor's content for one request. It fills a PageBuilderBean with the editor
 * type, language, locale and an optional pageId, then passes that bean to a service that the
 * factory selects from it. The HTML the service returns is written to the response with status
 * 200. A null result gives status 404 with an empty body.
 */
package com.zoho.creator.designstudio.modules.page.action;

import com.opensymphony.xwork2.ModelDriven;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.designstudio.action.DSEditorAction;
import com.zoho.creator.designstudio.constants.DSConstants;
import com.zoho.creator.designstudio.model.DSEditorContentBean;
import com.zoho.creator.designstudio.modules.page.builder.PageBuilderInstanceFactory;
import com.zoho.creator.designstudio.modules.page.model.PageBuilderBean;
import com.zoho.creator.designstudio.modules.page.service.PageBuilderService;
import com.zoho.creator.designstudio.service.handler.DSModuleHandler;

import java.io.PrintWriter;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PageBuilderAction extends DSEditorAction implements ModelDriven<DSEditorContentBean>, DSModuleHandler {

    private static final Logger LOGGER = Logger.getLogger(PageBuilderAction.class.getName());

    /**
     * Created once per action instance, returned as the model and handed to the service factory,
     * so all steps share its state.
     */
    private final PageBuilderBean contentBean;

    public PageBuilderAction() {
        this.contentBean = new PageBuilderBean();
    }

    @Override
        public PageBuilderBean getModel() {
        return contentBean;
    }


    private PageBuilderService getServiceInstance() {
        // The bean must already be populated, because the factory receives it when it chooses and
        // builds the service.
        return PageBuilderInstanceFactory.getServiceInstance(getModel());
    }

    private void initialize() {
        contentBean.setEditorType(DSConstants.EditorType.PAGE_BUILDER.getType());
        Locale locale = CreatorIAMUtil.getCurrentRequest().getLocale();
        // A null locale falls back to language "en" and Locale.ENGLISH.
        String language = locale != null ? locale.getLanguage() : "en";
        contentBean.setLanguage(language);
        contentBean.setLocale(locale != null ? locale : Locale.ENGLISH);
        // The parent initialize runs only after the bean's own fields are set.
        super.initialize(contentBean);
    }

    @Override
    public void handleGetContentRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
        // These inherited fields are stored before initialize runs.
        this.request = request;
        this.response = response;
        initialize();

        String pageIdParam = request.getParameter("pageId");
        if (pageIdParam != null) {
            // A missing pageId leaves the bean's value unchanged, and a non-numeric value such as
            // "abc" throws NumberFormatException.
            contentBean.setPageId(Long.parseLong(pageIdParam));
        }

        LOGGER.log(Level.INFO, "Page editor content request :: pageId={0}", contentBean.getPageId());

        String htmlContent = getServiceInstance().generateEditorContent();

        // The status is set before the writer is opened, and try-with-resources closes the writer
        // even when nothing is printed.
        response.setStatus(htmlContent != null ? HttpServletResponse.SC_OK : HttpServletResponse.SC_NOT_FOUND);
        try (PrintWriter out = response.getWriter()) {
            if (htmlContent != null) {
                out.println(htmlContent);
            }
        }
    }

}
