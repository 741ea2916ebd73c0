/*
 * Declares, as abstract and deprecated, a page metadata API on top of PageMetaImpl; every method
 * here is abstract, so all behaviour lives in a concrete subclass. The members cover the owning
 * application, page scripts, workflow and HTML page entities, page parameters and page components.
 * They also cover ids and names, page content and file ids, device configuration, header and PDF
 * options, and checks on the page's kind.
 */
package com.zoho.creator.metaobject;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Script;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.page.PageComponentTable;
import com.zoho.creator.metaobject.page.PageMetaImpl;
import com.zoho.creator.metaobject.page.ZCPagesTable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ZCPage extends PageMetaImpl {

    /**
     * Forwards pagesId, isC5Application and isNew to PageMetaImpl and keeps no state of its own;
     * it may throw whatever that constructor throws.
     */
    protected ZCPage(Long pagesId, Boolean isC5Application, Boolean isNew) throws Exception {
        super(pagesId, isC5Application, isNew);
    }

    @Deprecated
    public abstract ZCApplication getApplication() throws Exception;

    /**
     * getPageScriptEntity, isNewPopulationScript, both getWorkFlowPageEntity overloads,
     * getHtmlPageEntity, getWorkflowPageName, getWorkFlowID, getWorkFlowCompNames and
     * getWorkFlowIds declare DataAccessException. getApplication, getPageContent, getDeviceConfig,
     * isNewPages and isC5Page declare Exception. The rest declare no checked exceptions.
     */
    @Deprecated
    public abstract Iterator<Page_Script> getPageScriptEntity() throws DataAccessException;

    @Deprecated
    public abstract boolean isNewPopulationScript(Long scriptId) throws DataAccessException;

    @Deprecated
    public abstract Map<Integer, String> getZCPageParamsEntitySortBySeqNO();

    @Deprecated
    public abstract String getZCPageParamsAsString();

    @Deprecated
    public abstract Iterator<Workflow_Page> getWorkFlowPageEntity() throws DataAccessException;

    @Deprecated
    public abstract Iterator<Html_Page> getHtmlPageEntity() throws DataAccessException;

    @Deprecated
    public abstract Iterator<Workflow_Page> getWorkFlowPageEntity(BeanPredicate predicate) throws DataAccessException;

    @Deprecated
    public abstract String getWorkflowPageName(Long workflowId) throws DataAccessException;

    @Deprecated
    public abstract Long getWorkFlowID(String workflowName) throws DataAccessException;

    @Deprecated
    public abstract Iterator<String> getWorkFlowCompNames() throws DataAccessException;

    @Deprecated
    public abstract List<Long> getWorkFlowIds() throws DataAccessException;

    /**
     * getPageComponentEntity and getPageComponentEnity both return PageComponentTable, and as both
     * are abstract a subclass must implement each.
     */
    @Deprecated
    public abstract PageComponentTable getPageComponentEntity();

    @Deprecated
    public abstract ZCPagesTable getZCPagesEntity();

    @Deprecated
    public abstract PageComponentTable getPageComponentEnity();

    @Deprecated
    public abstract Long getPagesID();

    @Deprecated
    public abstract Long getApplicationPageId();

    @Deprecated
    public abstract String getLinkName();

    @Deprecated
    public abstract String getDisplayName();

    @Deprecated
    public abstract String getPageContent() throws Exception;

    @Deprecated
    public abstract Long getFileId();

    @Deprecated
    public abstract Long getCacheFileId();

    @Deprecated
    public abstract String getDeviceConfig(int deviceType) throws Exception;

    @Deprecated
    public abstract Long getWorkflowPageFileID();

    @Deprecated
    public abstract Long getWFPageParamListID();

    @Deprecated
    public abstract boolean isHtmlPage();

    @Deprecated
    public abstract Long getWorkFlowId();

    @Deprecated
    public abstract int getHeaderOptions();

    @Deprecated
    public abstract int getPDFOptions();

    @Deprecated
    public abstract Long getNewPageId();

    @Deprecated
    public abstract boolean isNewPages() throws Exception;

    @Deprecated
    public abstract boolean isC5Page() throws Exception;

}
