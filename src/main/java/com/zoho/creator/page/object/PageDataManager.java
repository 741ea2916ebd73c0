/*
 * Handles the page builder's persistence work. It creates a page component and places it in
 * sections or app-menu device sections, renames it, and saves parsed page content into drafts. It
 * also reads function and workflow metadata, picks unique image names, and creates, updates,
 * names, lists and deletes panel presets. An instance holds up to three beans that the initParams
 * overloads set, and the matching overload must run before any method that reads them: addNewPage
 * reads htmlPageBean, the rename, display-name and content methods read pageBean, and
 * populatePageFunctionId reads pageBean or else pageDSBean. Reads and writes go through the
 * persistence objects from AppCreatorUtil, built as SelectQuery, UpdateQuery or row-based
 * DataObjects. Many non-preset methods catch their own exceptions, log them and return null or
 * false, while every preset method lets exceptions reach the caller.
 */
package com.zoho.creator.page.object;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.security.SecurityRequestWrapper;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.deluge.populate.FilePopulation;
import com.zoho.creator.edit.appdevice.bean.AppDeviceSectionBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.SectionUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Section_Components;
import com.zoho.creator.filestorage.DesignStudioScreenStorage;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.ml.consumer.vertical.Zia;
import com.zoho.creator.page.bean.PageDSBean;
import com.zoho.creator.page.bean.PageDraftBean;
import com.zoho.creator.page.bean.PagesEditBean;
import com.zoho.creator.page.content.PageContent;
import com.zoho.creator.page.dao.PageDraftDAO;
import com.zoho.creator.page.draft.util.ComponentDraftUtil;
import com.zoho.creator.page.query.PageQueryUtil;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.page.util.PageVariablesUtil;
import com.zoho.creator.pushnotification.PushNotifier;
import com.zoho.dashboard.common.params.PanelTextParam;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageDataManager {
    /**
     * Input for addNewPage, which reads names, the duplicate, new-page and design-studio flags and
     * content from it, and writes back the device section beans, the icon and the new ZCPages id.
     * It is null until initParams(HtmlPageBuilderForm) runs.
     */
    private HtmlPageBuilderForm htmlPageBean = null;
    /**
     * Read by the rename, display-name and content methods without a null check;
     * populatePageFunctionId is the only reader that falls back to pageDSBean when this is null.
     */
    private PagesEditBean pageBean = null;
    /**
     * Optional design-studio bean. Both content methods hand it to ComponentDraftUtil,
     * updateTemplateContent prefers its page params for page variables, and populatePageFunctionId
     * takes its ZCPages id when pageBean is null.
     */
    private PageDSBean pageDSBean = null;

    private static Logger logger = Logger.getLogger(PageDataManager.class.getName());

    /**
     * Each overload assigns only the fields it receives and leaves the rest as they were, so one
     * instance can be prepared with several calls before the methods that read them.
     */
    public void initParams(HtmlPageBuilderForm htmlPageBean) {
        this.htmlPageBean = htmlPageBean;
    }

    public void initParams(PagesEditBean pageBean) {
        this.pageBean = pageBean;
    }

    public void initParams(PagesEditBean pageBean, PageDSBean pageDSBean) {
        this.pageBean = pageBean;
        this.pageDSBean = pageDSBean;
    }

    public void initParams(PageDSBean pageDSBean) {
        this.pageDSBean = pageDSBean;
    }

    /**
     * Returns the WORKFLOW_ID of the Html_Page row selected by a criterion on HTML_PAGE_ID with
     * the given id. It returns null when no row comes back or the query fails, and a failure is
     * logged, not thrown.
     */
    public Long getWorkFlowIdForScriptElement(Long scriptElementId) {
        try {
            SelectQuery workFlowQuery = new SelectQueryImpl(new Table("Html_Page"));
            workFlowQuery.setCriteria(new Criteria(new Column("Html_Page", "HTML_PAGE_ID"), scriptElementId, 0));
            workFlowQuery.addSelectColumn(new Column(null, "*"));

            DataObject workFlowDO = AppCreatorUtil.getPersistenceLite().get(workFlowQuery);
            // A DataObject without the table means nothing matched; the check runs before
            // getFirstValue so that case returns null directly.
            if (!workFlowDO.containsTable("Html_Page")) {
                return null;
            }
            return (Long) workFlowDO.getFirstValue("Html_Page", "WORKFLOW_ID");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /*
    * This functions accepts onload Function/wrokflow(internal) element id
    * and return associated workflow file id
    */
    public Long getWorkFlowIdForScriptElement(Long scriptElementId, ZCPage page) {
        // Same lookup shape as the one-argument overload, but against Workflow_Page: it is keyed
        // by WORKFLOW_PAGE_ID and returns FILE_ID, or null on no match or on any exception.
        try {
            SelectQuery workFlowIdQuery = new SelectQueryImpl(new Table("Workflow_Page"));
            workFlowIdQuery.setCriteria(
                    new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"), scriptElementId, 0));
            workFlowIdQuery.addSelectColumn(new Column(null, "*"));

            DataObject workFlowIdDO = AppCreatorUtil.getPersistenceLite().get(workFlowIdQuery);
            if (!workFlowIdDO.containsTable("Workflow_Page")) {
                return null;
            }
            return (Long) workFlowIdDO.getFirstValue("Workflow_Page", "FILE_ID");
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    /*
     * This function returns the workflow file ids keyed by the onload Function/ workflow element ids passed
     */
    public JSONObject getWorkFlowIdsForScriptElements(JSONArray scriptElementIds, ZCPage page) {
        try {
            // Turns the JSONArray into an Object array for one criterion, so all ids are resolved
            // with a single query instead of one query per id.
            SelectQuery workFlowIdQuery = new SelectQueryImpl(new Table("Workflow_Page"));
            workFlowIdQuery.setCriteria(new Criteria(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"),
                scriptElementIds.toList().toArray(), 8));
            workFlowIdQuery.addSelectColumn(new Column(null, "*"));
            DataObject workFlowIdDO = AppCreatorUtil.getPersistenceLite().get(workFlowIdQuery);
            // No matching rows gives null here, not an empty object, so callers get null both for
            // no match and for a failed query.
            if (!workFlowIdDO.containsTable("Workflow_Page")) {
                return null;
            }

            // Keys are WORKFLOW_PAGE_ID values as strings and values are FILE_ID longs; for
            // example, a row with ids 101 and 5001 becomes the entry 101 to 5001. A repeated
            // WORKFLOW_PAGE_ID would keep the value of the last row read.
            JSONObject WorkFlowIdObj = new JSONObject();
            Iterator<Row> rows = workFlowIdDO.getRows("Workflow_Page");
            while (rows.hasNext()) {
                Row row = rows.next();
                WorkFlowIdObj.put(row.get("WORKFLOW_PAGE_ID").toString(), (Long) row.get("FILE_ID"));
            }
            return WorkFlowIdObj;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return null;
        }
    }

    public Map<String, Object> addNewPage(ZCApplication app) {
        // Filled step by step with sectionId, pageLinkName, pageComponentId, fileId and, in the
        // legacy duplicate or new-page path, applicationPageId. On an exception the catch returns
        // it as far as it got, so a caller can receive a partial map instead of an error.
        Map<String, Object> returnMap = new HashMap<String, Object>();
        try {
            Long appID = app.getApplicationId();
            // pageID is the Application_Page the new component goes under, and -1 marks that a
            // page must be created first. selectedPageId also starts at -1, so the null fallback
            // further down runs only when a lookup returns null.
            Long pageID = -1L;
            Long selectedPageId = -1L;
            String pageName = null;
            DataObject appDO = AppCreatorUtil.getPersistence().get("WebApplication",
                    ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appID, 0));
            DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appID);
            ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();

            DataObject pagesDO = DataAccess.constructDataObject();
            // Device codes 1, 2 and 3 pair with the web, phone and tablet section ids throughout
            // this method, both when sections are chosen and when the saved component is mapped to
            // them.
            Object webSectionId = null, phoneSectionId = null, tabSectionId = null;
            // Set only when this call creates the Application_Page itself; it then skips the later
            // marking of sections as modified.
            boolean isNewPageCreationforSection = false;

            // Menu-enabled apps choose one section per device code from the view name and record
            // them on htmlPageBean. A duplicate also passes the source component's id, looked up
            // through the bean's page link name. The component is tied to these sections only
            // after it is saved.
            if (app.getAppLayoutDetails().isAppMenuEnabled()) { // Handling New Menu
                webSectionId = htmlPageBean.getIsDuplicate()
                        ? AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, htmlPageBean.getViewName(),
                        app.getPageComponentEntity(htmlPageBean.getPageLinkName()).getPageComponentId(),
                        1)
                        : AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, htmlPageBean.getViewName(),
                                1);
                phoneSectionId = htmlPageBean.getIsDuplicate()
                        ? AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, htmlPageBean.getViewName(),
                        app.getPageComponentEntity(htmlPageBean.getPageLinkName()).getPageComponentId(),
                        2)
                        : AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, htmlPageBean.getViewName(),
                                2);
                tabSectionId = htmlPageBean.getIsDuplicate()
                        ? AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, htmlPageBean.getViewName(),
                        app.getPageComponentEntity(htmlPageBean.getPageLinkName()).getPageComponentId(),
                        3)
                        : AppMenuBuilderUtil.chooseAppDeviceSectionForZCPage(app, htmlPageBean.getViewName(),
                                3);

                AppDeviceSectionBean appDeviceSectionBean = new AppDeviceSectionBean();
                // The web section id is cast to Long, stored without a null check and returned as
                // sectionId. The phone and tablet beans are attached only when a section was
                // chosen for them.
                appDeviceSectionBean.setAppDeviceSpaceSectionId((Long) webSectionId);
                returnMap.put("sectionId", webSectionId);
                appDeviceSectionBean.setAppDeviceSectionDisplayName(htmlPageBean.getViewName());
                htmlPageBean.setAppDeviceWebSectionBean(appDeviceSectionBean);

                if (phoneSectionId != null) {
                    appDeviceSectionBean = new AppDeviceSectionBean();
                    appDeviceSectionBean.setAppDeviceSpaceSectionId((Long) phoneSectionId);
                    appDeviceSectionBean.setAppDeviceSectionDisplayName(htmlPageBean.getViewName());
                    htmlPageBean.setAppDeviceMobileSectionBean(appDeviceSectionBean);
                }
                if (tabSectionId != null) {
                    appDeviceSectionBean = new AppDeviceSectionBean();
                    appDeviceSectionBean.setAppDeviceSpaceSectionId((Long) tabSectionId);
                    appDeviceSectionBean.setAppDeviceSectionDisplayName(htmlPageBean.getViewName());
                    htmlPageBean.setAppDeviceTabletSectionBean(appDeviceSectionBean);
                }
                htmlPageBean.setAppDeviceSectionBeanPresent(true);

                // Asks Zia for icon recommendations for the view name and takes the first one when
                // that name maps to a non-empty list; otherwise the bean's icon is left as it was.
                List<String> list = new ArrayList<>();
                list.add(htmlPageBean.getViewName());
                Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender()
                        .getIconRecommendation(list);
                if (!iconRecommendationMap.isEmpty()
                        && iconRecommendationMap.get(htmlPageBean.getViewName()).size() > 0) {
                    htmlPageBean.setIcon(iconRecommendationMap.get(htmlPageBean.getViewName()).get(0));
                }

                // Both the bean and the local pageID get 0, which is the value later written to
                // PAGE_ID of the component row in this branch.
                htmlPageBean.setPageID(0L);
                pageID = 0L;
            } else {
                // Picks the target page from the bean's page link name. The literal Page gives 0,
                // any other non-empty name gives the page of that component, and an empty name
                // with getIsPage4() false gives the application page named Pages when it exists.
                // The check after this overrides selectedPageId whenever the name resolves to a
                // component.
                if ("Page".equals(htmlPageBean.getPageLinkName())) {
                    pageID = 0L;
                	selectedPageId = 0L;
                } else if(!htmlPageBean.getPageLinkName().isEmpty()) {
                    pageID = app.getPageComponentEntity(htmlPageBean.getPageLinkName()).getPageId();
                } else if (!htmlPageBean.getIsPage4() && app.getApplicationPageEntity("Pages") != null) {
                    selectedPageId = app.getApplicationPageEntity("Pages").getPageId();
                    pageID = selectedPageId;
                }
                if(app.getPageComponentEntity(htmlPageBean.getPageLinkName()) != null){
                    selectedPageId = app.getPageComponentEntity(htmlPageBean.getPageLinkName()).getPageId();
                }

                // On duplication, reuse the source page's web section if it has a visible component
                if (htmlPageBean.getIsDuplicate()){
                    // Starts true, so a source web section with no components, or with only hidden
                    // ones, counts as hidden. The loop stops at the first visible component and
                    // takes its section id and the source page id.
                    Boolean isHiddenSec = true;
                    Long pageId = app.getPageComponentEntity(htmlPageBean.getPageLinkName()).getPageId();
                    String pageLinkname = app.getApplicationPageEntity(pageId).getPageLinkName();
                    Application_Section appSection = app.getApplicationSectionDeviceEntity(pageLinkname, 1);
                    if(appSection != null){
                        Iterator<Section_Components> secCompItr = app.getSectionComponents(appSection);
                        while(secCompItr.hasNext()){
                            Section_Components secComp = secCompItr.next();
                            if(!secComp.getIsHidden()){
                                isHiddenSec = false;
                                webSectionId = appSection.getSectionId();
                                selectedPageId = pageId;
                                break;
                            }else{
                                continue;
                            }
                        }
                        // A hidden source section sets pageID to -1, so a new page is created for
                        // the duplicate below. When the source page has no web section at all,
                        // pageID is left as chosen above.
                        if(isHiddenSec){
                            pageID = -1l;
                        }
                    }
                }

                // Runs for duplicates or new-page creations that got no web section from the
                // source page. A result of 1 from chooseSectionForPage is turned into -1; for
                // example, a returned 1 sets pageID and selectedPageId to -1 and triggers page
                // creation, while any other id is used as the page.
                if (webSectionId == null && (htmlPageBean.getIsDuplicate() || htmlPageBean.getIsNewPageCreation())) {
                    pageID = ZohoCreatorUtil.chooseSectionForPage(app, htmlPageBean.getPageName(), 1, true);
                    pageID = pageID == 1L ? -1L : pageID;
                    selectedPageId = pageID;
                }

                if (pageID == -1) {
                    // Names the new page after the bean's page name, or after its view name when
                    // that is null. Plain adds use createPage, while duplicates and new-page
                    // creations use createPageWithWebSecOnly. The application is then reloaded so
                    // that later lookups such as getApplicationPageEntity(pageID) read metadata
                    // fetched after the creation.
                    pageName = htmlPageBean.getPageName() != null ? htmlPageBean.getPageName() : htmlPageBean.getViewName();
                    selectedPageId = !htmlPageBean.getIsDuplicate() && !htmlPageBean.getIsNewPageCreation()
                            ? (Long) zcBean.createPage(pageName, pageName, appID)
                            : (Long) zcBean.createPageWithWebSecOnly(pageName, pageName, appID);
                    app = MetaManagerBeanImpl.getInstance().getApplication(appID);
                    isNewPageCreationforSection = true;
                }
                // A non-null selectedPageId always replaces pageID; when it is null, the first
                // Application_Page row from getAllPageDetails is used instead.
                if (selectedPageId != null) {
                    pageID = selectedPageId;
                } else {
                    // Fall back to the first application page
                	Row appPageRow = pageDobj.getRow("Application_Page");
                    pageID = (Long) appPageRow.get("PAGE_ID");
                }
            }

            String dispName = htmlPageBean.getViewName();

            if (htmlPageBean.getIsDuplicate()) {
                dispName = htmlPageBean.getViewName();
            }

            // currentTimeSec holds System.currentTimeMillis(), a millisecond value. It is written
            // as a Timestamp to CREATION_TIME and as a raw long to CREATED_DATETIME and
            // MODIFIED_DATETIME.
            long loginUserId = AppCreatorUtil.getCurrentUserId(null);
            long currentTimeSec = System.currentTimeMillis();

            // The component link name is generated for this app from the display name with the
            // htmlview kind, and it is what the caller receives as pageLinkName.
            String viewLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appID, dispName, "htmlview");
            //added in page component
            Row pageCompRow = new Row("Page_Component");
            pageCompRow.set("PAGE_ID", pageID);
            pageCompRow.set("COMPONENT_NAME", viewLinkName);
            pageCompRow.set("DISPLAY_NAME", dispName);
            // Places the component after the last one on the target page; for example, a page
            // whose highest sequence is 4 gets 5.
            pageCompRow.set("SEQUENCE_NUMBER", AppCreatorUtil.getLastCompSeqNumber(pageID) + 1);
            pageCompRow.set("CREATION_TIME", new Timestamp(currentTimeSec));
            pageCompRow.set("CREATED_DATETIME", currentTimeSec);
            pageCompRow.set("MODIFIED_DATETIME", currentTimeSec);
            pageCompRow.set("CREATED_BY", loginUserId);
            pageCompRow.set("MODIFIED_BY", loginUserId);
            pageCompRow.set("APPLICATION_ID", appID);
            pageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.FALSE);
            pagesDO.addRow(pageCompRow);

            Row zcPagesRow = new Row("ZCPages");
            // Links ZCPages to the component row through the PAGE_COMPONENT_ID value that row
            // holds at this point; both rows are saved in the same update below.
            zcPagesRow.set("ZCPAGES_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
            boolean isDesignStudioPage = htmlPageBean.getIsDesignStudioPage();
            // Design-studio pages get COMPONENT_TYPE 2 and all others 1. The same flag decides
            // below whether content goes to screen storage or into the CONTENT column.
            zcPagesRow.set("COMPONENT_TYPE", isDesignStudioPage ? 2 : 1);

            Map<String, List<String>> errorMap = new HashMap<>();
            Map<String, List<String>> successMap = new HashMap<>();

            String content = "";
            // For design-studio pages the bean's JSON is used when it is non-empty. Otherwise the
            // default is a layout with one canvas section holding one page_dashboard element, both
            // at 100 percent width and height. This string is never put on the ZCPages row; it is
            // written to screen storage after the save.
            if (isDesignStudioPage) {
                content = htmlPageBean.getContentJSON() != null && !htmlPageBean.getContentJSON().isEmpty() ? htmlPageBean.getContentJSON() : "{\n" +
                        "  \"page_content\": {\n" +
                        "  \"elements\": {\n" +
                        "    \"elm_woVPkZldRqKh8dkjUdFnQw\": {\n" +
                        "      \"elementId\": \"elm_woVPkZldRqKh8dkjUdFnQw\",\n" +
                        "      \"elements\": [\"elm_8CjESINZyRL1YRPpa41Bqg\"],\n" +
                        "      \"type\": \"canvas\",\n" +
                        "      \"element\": {\n" +
                        "        \"layout\": {\n" +
                        "          \"width\": {\"unit\": \"%\", \"value\": 100},\n" +
                        "          \"height\": {\"unit\": \"%\", \"value\": 100}\n" +
                        "        }\n" +
                        "      }\n" +
                        "    },\n" +
                        "    \"elm_8CjESINZyRL1YRPpa41Bqg\": {\n" +
                        "      \"elementId\": \"elm_8CjESINZyRL1YRPpa41Bqg\",\n" +
                        "      \"elements\": [],\n" +
                        "      \"type\": \"page_dashboard\",\n" +
                        "      \"element\": {\n" +
                        "        \"layout\": {\n" +
                        "          \"width\": {\"unit\": \"%\", \"value\": 100},\n" +
                        "          \"height\": {\"unit\": \"%\", \"value\": 100}\n" +
                        "        },\n" +
                        "        \"style\": {\n" +
                        "          \"padding\": {\"unit\": \"px\", \"is_even\": true, \"value\": \"10\"},\n" +
                        "          \"flex\": {\"align_items\": \"topLeft\", \"gap\": \"10\", \"wrap\": \"nowrap\", \"direction\": \"column\"},\n" +
                        "          \"background\": {\"image\": {\"src\": \"\", \"builder_src\": \"\"}, \"color\": \"#ffffff\"},\n" +
                        "          \"opacity\": \"100\"\n" +
                        "        }\n" +
                        "      }\n" +
                        "    }\n" +
                        "  },\n" +
                        "  \"type\": \"page\",\n" +
                        "  \"sections\": [\"elm_woVPkZldRqKh8dkjUdFnQw\"]\n" +
                        "  }\n" +
                        "}";
            } else {
                // Non-design-studio pages start with an empty ZML layout, with PDF and print
                // disabled, stored directly in the CONTENT column.
                zcPagesRow.set("CONTENT", "<zml isPdfEnabled=\"false\" isPrintEnabled=\"false\"><layout>" + "</layout></zml>"); //No I18N
            }

            pagesDO.addRow(zcPagesRow);
            // The update persists the component and ZCPages rows together and returns the saved
            // DataObject, from which ZCPAGES_ID and FILE_ID are read. FILE_ID is never set in this
            // method, so its value comes from the persistence layer.
            pagesDO = AppCreatorUtil.getPersistence().update(pagesDO);
            Long zcPagesID = (Long) pagesDO.getFirstValue("ZCPages", "ZCPAGES_ID");
            Long fileId = (Long) pagesDO.getFirstValue("ZCPages", "FILE_ID");
            htmlPageBean.setHtmlPageId(zcPagesID);

            if (isDesignStudioPage) {
                // The screen row and the row tying it to the new ZCPages id are added in one call.
                // SCREEN_ID is then read back from screenDO and used to open storage for this app
                // and screen.
                DataObject screenDO = DataAccess.constructDataObject();

                Row screenRow = new Row("Design_Studio_Screen");
                screenRow.set("APPLICATION_ID", appID);
                screenRow.set("USED_FOR", 3);
                screenRow.set("CREATED_DATETIME", System.currentTimeMillis());
                screenRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
                screenRow.set("CREATED_BY", loginUserId);
                screenRow.set("MODIFIED_BY", loginUserId);
                screenDO.addRow(screenRow);

                Row dsPageRow = new Row("ZCPage_Design_Studio_Screen");
                dsPageRow.set("SCREEN_ID", screenRow.get("SCREEN_ID"));
                dsPageRow.set("ZCPAGES_ID", zcPagesID);
                screenDO.addRow(dsPageRow);

                ZohoCreatorUtil.getPersistence().add(screenDO);

                long screenId = (Long) screenDO.getFirstValue("Design_Studio_Screen", "SCREEN_ID");
                DesignStudioScreenStorage storage = DesignStudioScreenStorage.newInstance(appID, screenId);
                // Writes the content as UTF-8 bytes to content.json. Try-with-resources closes the
                // stream even if the write throws, and that exception then reaches the outer
                // catch.
                try (OutputStream outputStream = storage.storeContent("content.json")) {
                    outputStream.write(content.getBytes(StandardCharsets.UTF_8));
                }
            }

            // For a public application, the new page is shared to the public-user address as a
            // view, using the bean's sharedBy, the new ZCPages id and the chosen page id.
            if ((Boolean) appDO.getRow("WebApplication").get("IS_PUBLIC")) {
                List pubList = new ArrayList();
                pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                zcBean.shareToUsers(pubList, htmlPageBean.getSharedBy(), zcPagesID, pageID, appID, "", "", "", "view",null);
            }
            // These three keys are put only after every save above has succeeded, so a failure
            // earlier returns a map without them.
            returnMap.put("pageLinkName", viewLinkName);
            returnMap.put("pageComponentId", zcPagesID);
            returnMap.put("fileId", fileId);
            // Menu-enabled creation maps the saved component to each device section recorded
            // earlier, with the matching device code and the bean's icon. Otherwise the component
            // goes through the page-and-section mapping in the else branch.
            if (htmlPageBean.isAppDeviceSectionBeanPresent()) {
                if (htmlPageBean.getAppDeviceWebSectionBean() != null) {
                    AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 1,
                            htmlPageBean.getAppDeviceWebSectionBean().getAppDeviceSpaceSectionId(), zcPagesID, htmlPageBean.getIcon());
                }
                if (htmlPageBean.getAppDeviceMobileSectionBean() != null) {
                    AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 2,
                            htmlPageBean.getAppDeviceMobileSectionBean().getAppDeviceSpaceSectionId(), zcPagesID, htmlPageBean.getIcon());
                }
                if (htmlPageBean.getAppDeviceTabletSectionBean() != null) {
                    AppMenuBuilderUtil.mapPageCompToAppDeviceSection(appID, 3,
                            htmlPageBean.getAppDeviceTabletSectionBean().getAppDeviceSpaceSectionId(), zcPagesID, htmlPageBean.getIcon());
                }
            } else {
                HashMap<String, Object> sectionIdMap = new HashMap<>();
                // For duplicates and new creations the app is reloaded and the web section is
                // taken from the target page's device-1 section. Phone and tablet sections are
                // then chosen, using the source component's id for a duplicate. All three ids go
                // into sectionIdMap, and the return map gets the web section and page id.
                if (htmlPageBean.getIsDuplicate() || htmlPageBean.getIsNewPageCreation()) {
                    Long parentPageID = htmlPageBean.getIsDuplicate() ? app.getPageComponentEntity(htmlPageBean.getPageLinkName()).getPageComponentId() : null;
                    app = MetaManagerBeanImpl.getInstance().getApplication(app.getApplicationId());
                    String pageLinkname = app.getApplicationPageEntity(pageID).getPageLinkName();
                    webSectionId = app.getApplicationSectionDeviceEntity(pageLinkname, 1).getSectionId();
                    phoneSectionId = htmlPageBean.getIsDuplicate()
                            ? ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, dispName, parentPageID, null,
                            2, true) : ZohoCreatorUtil.chooseSectionForPage(app, dispName, 2, false);
                    tabSectionId = htmlPageBean.getIsDuplicate()
                            ? ZohoCreatorUtil.chooseSectionForDuplicatedReportOrPage(app, dispName, parentPageID, null,
                            3, true) : ZohoCreatorUtil.chooseSectionForPage(app, dispName, 3, false);

                    sectionIdMap.put("webSectionId", webSectionId);
                    sectionIdMap.put("phoneSectionId", phoneSectionId);
                    sectionIdMap.put("tabSectionId", tabSectionId);
                    returnMap.put("sectionId", webSectionId);
                    returnMap.put("applicationPageId", pageID);
                }
                // For a plain add the map stays empty, and mapPageCompToSection receives only the
                // component and page ids.
                ZohoCreatorUtil.mapPageCompToSection(app.getApplicationId(), zcPagesID, pageID, sectionIdMap);
                // Skipped when this call created the page. With all three section ids present,
                // exactly those sections are marked modified; otherwise the sections are found by
                // page id.
                if (!isNewPageCreationforSection) {
                    if (sectionIdMap != null && sectionIdMap.containsKey("webSectionId")
                            && sectionIdMap.containsKey("phoneSectionId")
                            && sectionIdMap.containsKey("tabSectionId")) {
                        SectionUtil.updateSectionAsModified(app.getApplicationId(), sectionIdMap);
                    } else {
                        SectionUtil.updateSectionAsModifiedUsingPageId(app.getApplicationId(), pageID);
                    }
                }
            }
            return returnMap;
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Error in creation of the page", e);
            return returnMap;
        }
    }

    /**
     * Method used for renaming page link name
     *
     * @param newLinkName
     * @param zcPageId
     * @throws DataAccessException
     */
    public void handlePageLinkRename(String newLinkName, Long zcPageId) throws DataAccessException {
        // Sets only COMPONENT_NAME on the matching Page_Component row; a DataAccessException
        // propagates to the caller.
        UpdateQuery updateQuery = new UpdateQueryImpl("Page_Component");
        updateQuery.setCriteria(
                ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), zcPageId, 0));
        updateQuery.setUpdateColumn("COMPONENT_NAME", newLinkName);

        AppCreatorUtil.getPersistenceLite().update(updateQuery);
    }

    /*
     * This function is used to update component in database
     */
    public Boolean updatePageLinkName(Long pageComponentId, Long appId) {
        try {
            // Regenerates an htmlview link name from pageBean's link name, renames the row, and
            // then writes the final name back to pageBean. If the rename throws, the bean keeps
            // its old name and FALSE is returned.
            String pageLinkName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, pageBean.getLinkName(), "htmlview");
            handlePageLinkRename(pageLinkName, pageComponentId);
            pageBean.setPageLinkName(pageLinkName);
            return Boolean.TRUE;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return Boolean.FALSE;
        }
    }

    /*
     * This function is used to update component in database
     */
    public Boolean updatePageDisplayName(Long pageComponentId) {
        try {
            // Writes pageBean's display name to the component row. Any failure is logged and
            // reported as FALSE, and success returns TRUE after the try.
            UpdateQuery updateLayoutQuery = new UpdateQueryImpl("Page_Component");
            updateLayoutQuery.setCriteria(new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageComponentId, 0));
            updateLayoutQuery.setUpdateColumn("DISPLAY_NAME", pageBean.getDisplayName());
            AppCreatorUtil.getPersistenceLite().update(updateLayoutQuery);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /*
     * This function is used to update content of the page in database
     */
    public Boolean updateTemplateContent() throws Exception {
        // Returns FALSE without touching storage when pageBean has no page; otherwise exceptions
        // from parsing, saving or notifying propagate to the caller.
        Boolean status = Boolean.FALSE;
        if (pageBean.getPage() != null) {
            // The context map carries the app, page, request, sharer, app link name and a draft
            // utility into PageContent parsing, and it is read again afterwards for the draft DAO.
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("zcapp", pageBean.getPage().getApplication());
            context.put("zcpage", pageBean.getPage());
            context.put("request", pageBean.getRequest());
            context.put("sharedBy", pageBean.getSharedBy());
            context.put("appLinkName", pageBean.getAppLinkName());
            context.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pageDSBean));
            // In code-editor mode, page variables come from pageDSBean's params when both it and
            // its params exist, and otherwise from the page itself. isC6IdeApp is true only for a
            // C6 account combined with an IDE app.
            if (pageBean.isCodeEditor()) {
                context.put("codeEditor", true);
                context.put("isC6IdeApp",
                        (SpaceUtil.isC6Account() && EnvironmentUtil.isIdeApp(pageBean.getPage().getApplicationId())));
                if (pageDSBean != null && pageDSBean.getPageParams() != null) {
                    context.put("pageVariablesWithId", PageVariablesUtil.getNameWithId(pageDSBean.getPageParams()));
                } else {
                    context.put("pageVariablesWithId", PageVariablesUtil.getNameWithId(pageBean.getPage()));
                }

            }

            // A DS update adds the app bean as symbolTable for parsing and suppresses the push
            // notification further down.
            if (pageBean.isDsUpdate()) {
                context.put("isDsUpdate", true);
                context.put("symbolTable", pageBean.getAppBean());
            }
            PageContent pageContent = new PageContent(new StringBuffer(pageBean.getPageContent()), context,
                    pageBean.getPage());
            // Parsing must run before drafDao is read, because this method never puts that key;
            // the DAO is whatever the context holds after PageContent has worked on it. The parsed
            // content replaces the draft's content, and the draft bean persists it.
            String parsedContent = pageContent.getParsedContentAsString();
            PageDraftBean bean = (PageDraftBean) BeanUtil.lookup("PageDraftBean");
            PageDraftDAO pageDAO = (PageDraftDAO) context.get("drafDao");
            pageDAO.setPageContent(parsedContent);
            bean.update(pageDAO);
            status = Boolean.TRUE;
            
            if (!pageBean.isDsUpdate()) {
                JSONObject notify = new JSONObject();
                notify.put("EVENT", "CREATOR_PAGE_NOTIFICATION");
                JSONObject pageDetails = new JSONObject();
                // Sends the incoming content to the org user with any XML declaration stripped, so
                // <?xml version="1.0"?><zml>... becomes <zml>.... The message is flagged as a
                // whole-page save and records whether it came from the code editor.
                pageDetails.put("ZML_CONTENT", pageBean.getPageContent().replaceAll("<\\?xml(.+?)\\?>", ""));
                pageDetails.put("ZCPAGES_ID", String.valueOf(pageBean.getPage().getPageId()));
                pageDetails.put("IS_SINGLE_ELEMENT", Boolean.FALSE);
                pageDetails.put("IS_EDITOR_SAVE",pageBean.isCodeEditor());
                notify.put("INFO", pageDetails);

                PushNotifier.getInstance().sendCustomMessage(SecurityRequestWrapper.getInstance(pageBean.getRequest()).getOrgUser(), notify);
            }
        }
        return status;
    }
    
    /**
     * Saves a single-element change. It builds the same context as updateTemplateContent, except
     * that page variables always come from the page, and it uses getUpdatedElementContent instead
     * of the full parse. It returns FALSE when pageBean has no page.
     */
    public Boolean updateElementInPageContent() throws Exception {
        Boolean status = Boolean.FALSE;
        if (pageBean.getPage() != null) {
            Map<String, Object> context = new HashMap<String, Object>();
            context.put("zcapp", pageBean.getPage().getApplication());
            context.put("zcpage", pageBean.getPage());
            context.put("request", pageBean.getRequest());
            context.put("sharedBy", pageBean.getSharedBy());
            context.put("appLinkName", pageBean.getAppLinkName());
            context.put("componentDraftUtilObj", ComponentDraftUtil.getInstance(pageDSBean));
            if (pageBean.isCodeEditor()) {
                context.put("codeEditor", true);
                context.put("isC6IdeApp",
                        (SpaceUtil.isC6Account() && EnvironmentUtil.isIdeApp(pageBean.getPage().getApplicationId())));
                context.put("pageVariablesWithId", PageVariablesUtil.getNameWithId(pageBean.getPage()));
            }
            PageContent pageContent = new PageContent(new StringBuffer(pageBean.getPageContent()), context,
                    pageBean.getPage());
            String parsedContent = pageContent.getUpdatedElementContent();
            PageDraftBean bean = (PageDraftBean) BeanUtil.lookup("PageDraftBean");
            // drafDao is read only after getUpdatedElementContent has run with this context map,
            // which this method never fills with that key.
            PageDraftDAO pageDAO = (PageDraftDAO) context.get("drafDao");
            pageDAO.setPageContent(parsedContent);
            
            // A second PageContent over the updated text, sharing the same context map, runs
            // handlePageReferenceList before the draft is saved.
            pageContent = new PageContent(new StringBuffer(parsedContent), context,
                    pageBean.getPage());
            pageContent.handlePageReferenceList();
            bean.update(pageDAO);
            status = Boolean.TRUE;

            // This notification goes out on every successful save here. It is marked as a
            // single-element update, has no IS_EDITOR_SAVE flag, and carries the incoming content
            // rather than the parsed result.
            JSONObject notify = new JSONObject();
            notify.put("EVENT", "CREATOR_PAGE_NOTIFICATION");
            JSONObject pageDetails = new JSONObject();
            pageDetails.put("ZML_CONTENT", pageBean.getPageContent().replaceAll("<\\?xml(.+?)\\?>", ""));
            pageDetails.put("ZCPAGES_ID", String.valueOf(pageBean.getPage().getPageId()));
            pageDetails.put("IS_SINGLE_ELEMENT", Boolean.TRUE);
            notify.put("INFO", pageDetails);

            PushNotifier.getInstance().sendCustomMessage(SecurityRequestWrapper.getInstance(pageBean.getRequest()).getOrgUser(), notify);
        }
        return status;
    }
    
    
    public boolean deleteContentCache(Long cacheID) {
        // Clears CACHE_FILE_ID on every ZCPages row that points at this cache id. Any Throwable is
        // logged and reported as false.
        try {
            UpdateQuery cacheUpdateQuery = new UpdateQueryImpl("ZCPages");
            cacheUpdateQuery.setCriteria(new Criteria(new Column("ZCPages", "CACHE_FILE_ID"), cacheID, 0));
            cacheUpdateQuery.setUpdateColumn("CACHE_FILE_ID", null);
            AppCreatorUtil.getPersistenceLite().update(cacheUpdateQuery);
        } catch (Throwable e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }

    /*
     * This function is used to update component cache id in database
     */
    public Boolean updateCacheID(String pageId, Long cacheID) {
        // Sets CACHE_FILE_ID on the ZCPages row selected by a criterion on ZCPAGES_ID with the
        // string id. It returns FALSE after logging any failure.
        try {
            UpdateQuery cacheUpdateQuery = new UpdateQueryImpl("ZCPages");
            cacheUpdateQuery.setCriteria(new Criteria(new Column("ZCPages", "ZCPAGES_ID"), pageId, 0));
            cacheUpdateQuery.setUpdateColumn("CACHE_FILE_ID", cacheID);
            AppCreatorUtil.getPersistenceLite().update(cacheUpdateQuery);
            return Boolean.TRUE;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        return Boolean.FALSE;
    }

    /*
     * This function returns the argument metadata and workflow id of the function with the given id
     */
    public Map<String, Object> getFunctionArg(Long functionId, Long appId) {
        try {
            // Joins Custom_Workflow to Application_Functions and, through ParameterListValue, to
            // Parameter. Rows are sorted by PARAM_ID so args keep parameter-id order, and the
            // criteria pins both the function id and the application id.
            SelectQuery argFetch = new SelectQueryImpl(new Table("Custom_Workflow"));
            Join join = new Join("Custom_Workflow", "Application_Functions",
                    new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
            argFetch.addJoin(join);

            join = new Join("Custom_Workflow", "ParameterListValue",
                    new String[]{"PARAM_LIST_ID"}, new String[]{"PARAM_LIST_ID"}, 1);
            argFetch.addJoin(join);

            join = new Join("ParameterListValue", "Parameter",
                    new String[]{"PARAM_ID"}, new String[]{"PARAM_ID"}, 1);
            argFetch.addJoin(join);
            SortColumn sortCol = new SortColumn(new Column("Parameter", "PARAM_ID"), true);
            argFetch.addSortColumn(sortCol);
            Criteria functionCri = new Criteria(new Column("Custom_Workflow", "FUNCTION_ID"), functionId,
                    0);
            functionCri = functionCri.and(new Column("Application_Functions", "APPLICATION_ID"), appId,
                    0);
            argFetch.setCriteria(functionCri);
            argFetch.addSelectColumn(new Column(null, "*"));
            DataObject argFetchDO = AppCreatorUtil.getPersistenceLite().get(argFetch);
            Map<String, Object> returnMap = new Hashtable<String, Object>();
            // The FUNCTION_ID is what gets returned under workflowId. Hashtable rejects null
            // values, so a null here makes the final put throw, and the catch logs it and returns
            // null.
            Long workflowId = (Long) argFetchDO.getFirstValue("Custom_Workflow", "FUNCTION_ID");
            if (argFetchDO.containsTable("Parameter")) {
                // Counts all parameters and those whose PARAM_TYPE is in the allowed list, and
                // builds args only when the two counts match. For example, three parameters with
                // one of a type outside the list give 3 and 2, so neither args nor validParams is
                // set.
                String[] allowedParams = new String[]{"BIGINT", "STRING", "DECIMAL", "BOOLEAN", "TIMESTAMP", "COLLECTION"};
                Iterator<Row> argRows = argFetchDO.getRows("Parameter",
                        new Criteria(new Column("Parameter", "PARAM_TYPE"), allowedParams, 8));
                // argRows, fetched above with the allowed-type filter, is left untouched by these
                // counting loops, which use their own iterators.
                Iterator<Row> argRows1 = argFetchDO.getRows("Parameter");
                int count_parameters = 0, count_valid_parameters = 0;
                while (argRows1.hasNext()) {
                    Row argRow = argRows1.next();
                    count_parameters += 1;
                }
                argRows1 = argFetchDO.getRows("Parameter",
                    new Criteria(new Column("Parameter", "PARAM_TYPE"), allowedParams, 8));
                while (argRows1.hasNext()) {
                    Row argRow = argRows1.next();
                    count_valid_parameters += 1;
                }
                if (count_parameters == count_valid_parameters) {
                    // seqId numbers the accepted parameters from 0 in sort order. validParams is
                    // set only when at least one row comes through.
                    int i = 0;
                    if (argRows.hasNext()) {
                        JSONArray argArray = new JSONArray();
                        while (argRows.hasNext()) {
                            Row argRow = argRows.next();
                            JSONObject argObj = new JSONObject();
                            argObj.put("varName", "" + argRow.get("PARAM_NAME"));
                            argObj.put("seqId", i++);
                            argObj.put("type", argRow.get("PARAM_TYPE"));
                            argArray.put(argObj);
                        }
                        returnMap.put("args", argArray);
                        returnMap.put("validParams", true);
                    }
                }
            } else {
                // A result without a Parameter table means the function has no parameters, so it
                // is marked valid and has no args key.
                returnMap.put("validParams", true);
            }

            returnMap.put("workflowId", workflowId);
            return returnMap;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        return null;
    }

    /*
     * This function returns the argument metadata and workflow id of the function with the given name
     */
    public Map<String, Object> getFunctionArg(String functionName, Long appId) {
        try {
            // Uses the same joins and sort as the id overload but matches by FUNCTION_NAME. No
            // type check is made and no validParams key is set.
            SelectQuery argFetch = new SelectQueryImpl(new Table("Custom_Workflow"));
            Join join = new Join("Custom_Workflow", "Application_Functions",
                    new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
            argFetch.addJoin(join);
            join = new Join("Custom_Workflow", "ParameterListValue", new String[]{"PARAM_LIST_ID"},
                    new String[]{"PARAM_LIST_ID"}, 1);
            argFetch.addJoin(join);
            join = new Join("ParameterListValue", "Parameter", new String[]{"PARAM_ID"},
                    new String[]{"PARAM_ID"}, 1);
            argFetch.addJoin(join);
            SortColumn sortCol = new SortColumn(new Column("Parameter", "PARAM_ID"), true);
            argFetch.addSortColumn(sortCol);

            Criteria functionCri = new Criteria(new Column("Custom_Workflow", "FUNCTION_NAME"), functionName,
                    0);
            functionCri = functionCri.and(new Column("Application_Functions", "APPLICATION_ID"), appId,
                    0);
            argFetch.setCriteria(functionCri);
            argFetch.addSelectColumn(new Column(null, "*"));
            DataObject argFetchDO = AppCreatorUtil.getPersistenceLite().get(argFetch);
            Map<String, Object> returnMap = new Hashtable<String, Object>();
            Long workflowId = (Long) argFetchDO.getFirstValue("Custom_Workflow", "FUNCTION_ID");
            if (argFetchDO.containsTable("Parameter")) {
                JSONArray argArray = new JSONArray();
                // Only Parameter rows passing a criterion on ParameterListValue.SEQUENCE_NO
                // against 0 are listed, numbered from 0 as seqId.
                Iterator<Row> argRows = argFetchDO.getRows("Parameter",
                        new Criteria(new Column("ParameterListValue", "SEQUENCE_NO"), Integer.valueOf(0), 4));
                int i = 0;
                while (argRows.hasNext()) {
                    Row argRow = argRows.next();
                    JSONObject argObj = new JSONObject();
                    argObj.put("varName", "" + argRow.get("PARAM_NAME"));
                    argObj.put("seqId", i++);
                    argObj.put("type", argRow.get("PARAM_TYPE"));
                    argArray.put(argObj);
                }
                returnMap.put("args", argArray);
            }
            // As in the id overload, a null FUNCTION_ID makes the Hashtable put throw, and the
            // method returns null.
            returnMap.put("workflowId", workflowId);
            return returnMap;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getLocalizedMessage(), e);
        }
        return null;

    }

    /*
     * This function is used to get function linknames and their respective ids
     */
    public JSONArray getFunctionMetaJSON(ZCApplication zcapp) {
        // Lists every function of the app sorted by FUNCTION_NAME. Each entry holds the name from
        // getCompleteFunctionName and the id as a string. On failure it returns null rather than
        // the partly built array.
        JSONArray functions = new JSONArray();
        try {
            SelectQuery functionsFetch = new SelectQueryImpl(new Table("Application_Functions"));
            Join join = new Join("Application_Functions", "Custom_Workflow",
                    new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
            functionsFetch.addJoin(join);
            Criteria appCri = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), zcapp.getApplicationId(),
                    0);
            functionsFetch.setCriteria(appCri);
            SortColumn sortColumn = new SortColumn(new Column("Custom_Workflow", "FUNCTION_NAME"), true);
            functionsFetch.addSortColumn(sortColumn);
            functionsFetch.addSelectColumn(new Column(null, "*"));
            DataObject functionFethcDO = AppCreatorUtil.getPersistenceLite().get(functionsFetch);
            Iterator<Row> functionRows = functionFethcDO.getRows("Custom_Workflow");
            while (functionRows.hasNext()) {
                JSONObject functionObj = new JSONObject();
                Row row = functionRows.next();
                String name = (String) row.get("FUNCTION_NAME");
                Long id = (Long) row.get("FUNCTION_ID");
                functionObj.put("name", zcapp.getCompleteFunctionName(id));
                functionObj.put("id", "" + id);
                functions.put(functionObj);
            }
            return functions;
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns the FUNCTION_ID of the app's function with exactly this FUNCTION_NAME, taking the
     * last row read if several match. It returns null when nothing matches or the query fails, and
     * the failure is logged without its stack trace.
     */
    public Long getFunctionId(ZCApplication zcapp,String funcName) {
        Long funcID = null;
        try {
            SelectQuery functionsFetch = new SelectQueryImpl(new Table("Application_Functions"));
            Join join = new Join("Application_Functions", "Custom_Workflow",
                    new String[]{"FUNCTION_ID"}, new String[]{"FUNCTION_ID"}, 2);
            functionsFetch.addJoin(join);
            Criteria appCri = new Criteria(new Column("Application_Functions", "APPLICATION_ID"),
                    zcapp.getApplicationId(), 0);
            appCri = appCri.and(new Criteria(new Column("Custom_Workflow", "FUNCTION_NAME"),
                    funcName, 0));
            functionsFetch.setCriteria(appCri);
            SortColumn sortColumn = new SortColumn(new Column("Custom_Workflow", "FUNCTION_NAME"), true);
            functionsFetch.addSortColumn(sortColumn);
            functionsFetch.addSelectColumn(new Column(null, "*"));
            DataObject functionFethcDO = AppCreatorUtil.getPersistenceLite().get(functionsFetch);
            Iterator<Row> functionRows = functionFethcDO.getRows("Custom_Workflow");
            while (functionRows.hasNext()) {
                Row row = functionRows.next();
                funcID = (Long) row.get("FUNCTION_ID");
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
    return funcID;
    }

    /*
     * This function is used to create unique page function name
     */
    public String getUniquePageFunction(ZCApplication app, String linkname) {
        // Collects the names of all app functions and asks AppScriptUtil for a name built from
        // linkname with the page_function suffix, checked against those names. If the metadata
        // fetch returned null, the loop throws inside the try and an empty string is returned.
        JSONArray functionParams = getFunctionMetaJSON(app);
        final String functionSuffix = "page_function";
        List<String> compNamesList = new ArrayList<String>();
        String name = "";
        try {
            for (int i = 0; i < functionParams.length(); i++) {
                JSONObject func = functionParams.getJSONObject(i);
                compNamesList.add(func.get("name").toString());
            }
            name = AppScriptUtil.generateDelugeFmNameWithAppid(app.getApplicationId(), linkname, compNamesList,
                    functionSuffix);
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage());
        }
        return name;
    }

    /*
     * This function return unique name for filename suplied.
     */
    public String getUniqueImageName(String imageName) {
        try {
            // Reads FILE_NAME from every Upload_Page_Images row with no criteria, so uniqueness is
            // checked across the whole table.
            List<String> imageNamesList = new ArrayList<String>();
            SelectQuery imagesFetch = new SelectQueryImpl(new Table("Upload_Page_Images"));
            imagesFetch.addSelectColumn(new Column(null, "*"));
            DataObject imagesFetchDO = AppCreatorUtil.getPersistenceLite().get(imagesFetch);
            Iterator<Row> ImagesRows = imagesFetchDO.getRows("Upload_Page_Images");
            while (ImagesRows.hasNext()) {
                Row row = (Row) ImagesRows.next();
                imageNamesList.add((String) row.get("FILE_NAME"));
            }
            //imageNamesList contains list of all image names
            int count = 0;
            // Splits on dots and uses the first two parts. A name without a dot makes comps[1]
            // throw, which is caught, so the name comes back unchanged.
            String[] comps = imageName.split("\\.");
            String fileName = comps[0];
            String extn = comps[1];
            String tempName;
            //looping through name list .. if images name exists append number and check for new name...
            while (true) {
                tempName = imageName;
                if (count > 0) {
                    tempName = fileName + "_" + count + "." + extn;
                }
                if (imageNamesList.contains(tempName))
                    count++;
                else {
                    imageName = tempName;
                    break;
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return imageName;

    }

    /*
     * This function is used to get fileID for filename in upload_page_images table
     */
    public String getFileIDForImage(String fileName, Boolean isCompressed) {
        // Returns FILE_ID, or COMPRESSED_FILE_ID, of the first row with this exact FILE_NAME as a
        // string. It returns null when no row matches or the lookup fails, and a null isCompressed
        // fails unboxing inside the try and also gives null.
        String fileID = null;
        try {
            SelectQuery imagesFetch = new SelectQueryImpl(new Table("Upload_Page_Images"));
            imagesFetch.addSelectColumn(new Column(null, "*"));
            Criteria appCri = new Criteria(new Column("Upload_Page_Images", "FILE_NAME"), fileName,
                    0);
            imagesFetch.setCriteria(appCri);
            DataObject imagesFetchDO = AppCreatorUtil.getPersistenceLite().get(imagesFetch);
            Iterator<Row> ImagesRows = imagesFetchDO.getRows("Upload_Page_Images");

            if (ImagesRows.hasNext()) {
                if (isCompressed) {
                    fileID = "" + ImagesRows.next().get("COMPRESSED_FILE_ID");
                } else {
                    fileID = "" + ImagesRows.next().get("FILE_ID");
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return fileID;
    }

    /**
     * presetConfig is JSON with name, appId, formId, function, fieldId and an optional criteria,
     * and a missing required key throws to the caller. The link name is the display name made into
     * a valid Deluge name, or Panel_Preset if that comes out empty, with Deluge keywords replaced
     * and then made unique within the app.
     */
    public JSONObject createNewPreset(String presetConfig) throws Exception {
        Row presetRow = new Row("Page_Panel_Preset");
        JSONObject presetData = new JSONObject(presetConfig);
        String presetName = presetData.getString("name");
        presetRow.set("APPLICATION_ID", presetData.get("appId"));
        presetRow.set("PRESET_NAME", presetName);
        String presetLinkName = NameUtil.getValidDelugeLinkName(presetName);
        String defaultLinkName = "Panel_Preset";
        if (presetLinkName.isEmpty()) {
            presetLinkName = defaultLinkName;
        }
        presetLinkName = AppCreatorUtil.replaceDelugeKeywords(presetLinkName, "preset");
        presetRow.set("LINK_NAME", this.getNewNameForPreset(presetLinkName, Long.valueOf(presetData.get("appId").toString())));
        presetRow.set("PRESET_TYPE", 1);
        Long loginUserId = AppCreatorUtil.getCurrentUserId(null);
        Long currentTime = System.currentTimeMillis();
        presetRow.set("CREATED_BY", loginUserId);
        presetRow.set("MODIFIED_BY", loginUserId);
        presetRow.set("CREATED_DATETIME", currentTime);
        presetRow.set("MODIFIED_DATETIME", currentTime);
        DataObject pageDataObj = DataAccess.constructDataObject();
        pageDataObj.addRow(presetRow);
        // The preset row is added first so its generated PRESET_ID can key the form, field and
        // criteria rows. The returned name is read back from the saved row.
        pageDataObj = AppCreatorUtil.getPersistenceLite().add(pageDataObj);
        Long presetId = (Long) pageDataObj.getFirstValue("Page_Panel_Preset", "PRESET_ID");
        presetName = (String) pageDataObj.getFirstValue("Page_Panel_Preset", "PRESET_NAME");
        this.addFormBasedPreset(presetId, presetData);
        JSONObject newPreset = new JSONObject();
        newPreset.put("Id", String.valueOf(presetId));
        newPreset.put("DisplayName", presetName);
        return newPreset;
    }

    /**
     * Adds the aggregate row with the form and the function mapped through
     * PanelTextParam.presetFunctionMap, plus one field row. A dotted fieldId is a lookup and
     * reference pair, so 12.34 gives lookup 12 and reference 34, while 56 gives a direct field
     * row.
     */
    public void addFormBasedPreset(Long presetId, JSONObject presetData) throws DataAccessException {
        Row presetRow = new Row("Aggregate_Function_Panel_Preset");
        presetRow.set("PRESET_ID", presetId);
        presetRow.set("FORM_ID", presetData.get("formId"));
        presetRow.set("FUNCTION", PanelTextParam.presetFunctionMap.get(presetData.getString("function")));
        DataObject pageDataObj = DataAccess.constructDataObject();
        pageDataObj.addRow(presetRow);
        String fieldId = presetData.get("fieldId").toString();
        if (fieldId.contains(".")) {
            String[] fieldIds = fieldId.split("\\.");
            Row refFieldRow = new Row("Panel_Preset_Reference_Field");
            refFieldRow.set("PRESET_ID", presetId);
            refFieldRow.set("LOOKUP_FIELD_ID", fieldIds[0]);
            refFieldRow.set("REFERENCE_FIELD_ID", fieldIds[1]);
            pageDataObj.addRow(refFieldRow);
        } else {
            Row directFieldRow = new Row("Panel_Preset_Direct_Field");
            directFieldRow.set("PRESET_ID", presetId);
            directFieldRow.set("DIRECT_FIELD_ID", fieldId);
            pageDataObj.addRow(directFieldRow);
        }

        // The criteria row is saved through addPresetCriteria before the aggregate and field rows
        // added at the end of this method.
        if (presetData.has("criteria")) {
            this.addPresetCriteria(presetId, Long.valueOf("" + presetData.get("criteria")));
        }

        AppCreatorUtil.getPersistenceLite().add(pageDataObj);
    }

    /**
     * Method used for adding preset variable for preset having criteria
     * @param presetId
     * @param criteriaFileId
     * @throws DataAccessException
     */
    private void addPresetCriteria(Long presetId, Long criteriaFileId) throws DataAccessException {
        // Links the criteria workflow file to the preset and then deletes every Criteria_In_ZCPage
        // row with that workflow id, so the file is no longer recorded as a page criteria.
        DataObject pageDataObj = DataAccess.constructDataObject();
        Row criteriaRow = new Row("Page_Panel_Preset_Criteria");
        criteriaRow.set("PRESET_ID", presetId);
        criteriaRow.set("WORKFLOW_ID", criteriaFileId);
        pageDataObj.addRow(criteriaRow);
        AppCreatorUtil.getPersistenceLite().add(pageDataObj);
        Criteria cri = ZCCriteria.get(Column.getColumn("Criteria_In_ZCPage", "WORKFLOW_ID"), criteriaFileId, 0);
        AppCreatorUtil.getPersistenceLite().delete(cri);
    }

    /**
     * Method used for updating preset criteria
     * @param presetId
     * @param newCriteriaFileId
     * @param oldCriteriaFileId
     * @throws DataAccessException
     */
    private void updatePresetCriteria(Long presetId, Long newCriteriaFileId, Long oldCriteriaFileId) throws DataAccessException {
        // Points the preset's criteria row at the new workflow id and then deletes the rows of the
        // old workflow.
        UpdateQuery updQuery = new UpdateQueryImpl("Page_Panel_Preset_Criteria");
        Criteria cr = new Criteria(new Column("Page_Panel_Preset_Criteria", "PRESET_ID"), presetId, 0);
        updQuery.setCriteria(cr);
        updQuery.setUpdateColumn("WORKFLOW_ID", newCriteriaFileId);
        AppCreatorUtil.getPersistenceLite().update(updQuery);
        FilePopulation.deleteWorkflowRows(oldCriteriaFileId);
    }

    /**
     * Rewrites an existing preset from JSON containing id, name, linkName, appId and the form
     * fields. With isAdlm true the link name is kept as given, except that an empty one becomes
     * Panel_Preset.
     */
    public Long updateExistingPreset(String presetConfig, Boolean isAdlm) throws Exception {
        UpdateQuery presetUpdateQuery = new UpdateQueryImpl("Page_Panel_Preset");
        JSONObject presetData = new JSONObject(presetConfig);
        Long presetId = Long.valueOf(presetData.get("id").toString());
        String presetName = presetData.getString("name");
        String oldPresetLinkName = PagePresetUtil.getPresetLinkNameFromId(presetId);
        // The link name comes from the JSON's linkName, not from name, unlike createNewPreset,
        // which derives it from the display name.
        String presetLinkName = presetData.getString("linkName");
        if (!isAdlm) {
            presetLinkName = NameUtil.getValidDelugeLinkName(presetLinkName);
        }

        String defaultLinkName = "Panel_Preset";
        if (presetLinkName.isEmpty()) {
            presetLinkName = defaultLinkName;
        }

        if (!isAdlm) {
            presetLinkName = AppCreatorUtil.replaceDelugeKeywords(presetLinkName, "preset");
        }

        // Uniqueness is enforced only when the link name changes ignoring case, so a preset is not
        // renamed against its own stored name. For example, old Sales_Total and new sales_total
        // keeps sales_total without a suffix.
        if (!presetLinkName.equalsIgnoreCase(oldPresetLinkName)) {
            presetLinkName = this.getNewNameForPreset(presetLinkName, Long.valueOf(presetData.get("appId").toString()));
        }

        presetUpdateQuery.setUpdateColumn("APPLICATION_ID", Long.valueOf(presetData.get("appId").toString()));
        presetUpdateQuery.setUpdateColumn("PRESET_NAME", presetName);
        presetUpdateQuery.setUpdateColumn("LINK_NAME", presetLinkName);
        presetUpdateQuery.setUpdateColumn("PRESET_TYPE", 1);
        // The form, field and criteria tables are updated before the preset row, so an exception
        // there leaves the Page_Panel_Preset row unchanged.
        this.updateFormBasedPreset(presetId, presetData);
        presetUpdateQuery.setUpdateColumn("MODIFIED_BY", AppCreatorUtil.getCurrentUserId(null));
        presetUpdateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
        Criteria updateCri = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "PRESET_ID"), presetId, 0);
        presetUpdateQuery.setCriteria(updateCri);
        AppCreatorUtil.getPersistenceLite().update(presetUpdateQuery);
        return presetId;
    }

    /**
     * Updates the aggregate row's form and function, replaces the field row, and reconciles the
     * criteria with the JSON.
     */
    public void updateFormBasedPreset(Long presetId, JSONObject presetData) throws Exception {
        UpdateQuery presetUpdateQuery = new UpdateQueryImpl("Aggregate_Function_Panel_Preset");
        presetUpdateQuery.setUpdateColumn("FORM_ID", Long.valueOf(presetData.get("formId").toString()));
        presetUpdateQuery.setUpdateColumn("FUNCTION", PanelTextParam.presetFunctionMap.get(presetData.getString("function")));
        String fieldId = presetData.get("fieldId").toString();
        // Both field tables are cleared for the preset and exactly one new row is inserted, so
        // switching between a direct and a reference field leaves no earlier row behind.
        Criteria delCri = ZCCriteria.get(Column.getColumn("Panel_Preset_Direct_Field", "PRESET_ID"), presetId, 0);
        AppCreatorUtil.getPersistenceLite().delete(delCri);
        delCri = ZCCriteria.get(Column.getColumn("Panel_Preset_Reference_Field", "PRESET_ID"), presetId, 0);
        AppCreatorUtil.getPersistenceLite().delete(delCri);
        Row row;
        if (fieldId.contains(".")) {
            String[] fieldIds = fieldId.split("\\.");
            row = new Row("Panel_Preset_Reference_Field");
            row.set("PRESET_ID", presetId);
            row.set("LOOKUP_FIELD_ID", fieldIds[0]);
            row.set("REFERENCE_FIELD_ID", fieldIds[1]);
        } else {
            row = new Row("Panel_Preset_Direct_Field");
            row.set("PRESET_ID", presetId);
            row.set("DIRECT_FIELD_ID", fieldId);
        }

        Criteria updateCri = ZCCriteria.get(Column.getColumn("Aggregate_Function_Panel_Preset", "PRESET_ID"), presetId, 0);
        presetUpdateQuery.setCriteria(updateCri);
        AppCreatorUtil.getPersistenceLite().update(presetUpdateQuery);
        DataObject pageDataObj = DataAccess.constructDataObject();
        pageDataObj.addRow(row);
        AppCreatorUtil.getPersistenceLite().add(pageDataObj);
        Boolean presetHasCriteria = presetData.has("criteria");
        // A criteria file id of 0 from getCriteriaFileIdForPreset means no criteria. With criteria
        // and 0, one is added; with a different id, it is repointed and the old workflow rows
        // deleted; with the same id, nothing changes; without criteria and a non-zero id, it is
        // deleted.
        Long oldCriteriaFileId = PagePresetUtil.getCriteriaFileIdForPreset(presetId);
        if (presetHasCriteria) {
            if (oldCriteriaFileId == 0L) {
                this.addPresetCriteria(presetId, presetData.getLong("criteria"));
            } else if (!oldCriteriaFileId.equals(presetData.getLong("criteria"))) {
                this.updatePresetCriteria(presetId, presetData.getLong("criteria"), oldCriteriaFileId);
            }
        } else if (!presetHasCriteria && oldCriteriaFileId != 0L) {
            this.deletePanelPresetCriteria(presetId, oldCriteriaFileId);
        }
    }

    /**
     * Lowercases every link name in the app, then appends _1, _2 and so on to the base name until
     * the lowercase candidate is free. For example, Preset checked against preset and preset_1
     * gives Preset_2. The suffix always goes on the base name, never on a previous candidate.
     */
    public String getNewNameForPreset(String presetLinkName, Long applicationId) throws Exception {
        SelectQuery presetQuery = new SelectQueryImpl(new Table("Page_Panel_Preset"));
        presetQuery.addSelectColumn(Column.getColumn("Page_Panel_Preset", "*"));
        Criteria nameFetchCri = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "APPLICATION_ID"), applicationId, 0);
        presetQuery.setCriteria(nameFetchCri);
        DataObject presetDO = AppCreatorUtil.getPersistenceLite().get(presetQuery);
        List<String> listOfPresetsLinkName = new ArrayList<>();
        Iterator<Row> presetRows = presetDO.getRows("Page_Panel_Preset");

        while (presetRows.hasNext()) {
            Row row = presetRows.next();
            String compName = (String) row.get("LINK_NAME");
            listOfPresetsLinkName.add(compName.toLowerCase());
        }

        String updatedPresetLinkName = presetLinkName;
        int count = 1;

        while (listOfPresetsLinkName.contains(updatedPresetLinkName.toLowerCase())) {
            updatedPresetLinkName = presetLinkName + "_" + count;
            ++count;
        }

        return updatedPresetLinkName;
    }

    /**
     * Method used for deleting panel preset of panel
     * @param presetId
     * @throws Exception
     */
    public void deletePanelPreset(Long presetId) throws Exception {
        // The criteria workflow rows are deleted only when a criteria file exists, and the
        // Page_Panel_Preset rows are deleted afterwards by PRESET_ID.
        Long criteriaFileId = PagePresetUtil.getCriteriaFileIdForPreset(presetId);
        if (criteriaFileId != 0L) {
            FilePopulation.deleteWorkflowRows(criteriaFileId);
        }
        Criteria delCri = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "PRESET_ID"), presetId, 0);
        AppCreatorUtil.getPersistenceLite().delete(delCri);
    }

    public void deletePanelPresets(List<Long> presetIds) throws Exception{
        // Deletes the workflow rows for every criteria file id the utility returns for these
        // presets, then deletes the preset rows with one criterion over the whole id array.
        List<Long> criteriaFileIds = PagePresetUtil.getCriteriaFileIdForPresets(presetIds);
        if(criteriaFileIds.size() > 0){
            for(Long criteriaFileId : criteriaFileIds) {
                FilePopulation.deleteWorkflowRows(criteriaFileId);
            }
        }
        Criteria delCri =  ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "PRESET_ID"),presetIds.toArray(),8);
        AppCreatorUtil.getPersistenceLite().delete(delCri);
    }

    /**
     * Method used for deleting panel preset criteria of panel
     * @param presetId
     * @param criteriaFileId
     * @throws DataAccessException
     */
    public void deletePanelPresetCriteria(Long presetId, Long criteriaFileId) throws DataAccessException {
        // Deletes the workflow rows first and then the preset's criteria link row.
        FilePopulation.deleteWorkflowRows(criteriaFileId);
        Criteria delCri = ZCCriteria.get(Column.getColumn("Page_Panel_Preset_Criteria", "PRESET_ID"), presetId, 0);
        AppCreatorUtil.getPersistenceLite().delete(delCri);
    }

    /**
     * Looks up the preset by exact LINK_NAME within the app and returns the first PRESET_ID found.
     * No match throws MissingMetaObjectException naming the link name.
     */
    public Long getPresetIdFromName(String presetLinkName, Long appId) throws Exception {
        SelectQuery presetQuery = new SelectQueryImpl(new Table("Page_Panel_Preset"));
        Criteria presetNameAndApp = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "LINK_NAME"), presetLinkName, 0);
        presetNameAndApp = presetNameAndApp.and(ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "APPLICATION_ID"), appId, 0));
        presetQuery.setCriteria(presetNameAndApp);
        presetQuery.addSelectColumn(Column.getColumn("Page_Panel_Preset", "*"));
        DataObject presetDO = AppCreatorUtil.getPersistenceLite().get(presetQuery);
        Iterator<Row> presetRow = presetDO.getRows("Page_Panel_Preset");
        if (!presetRow.hasNext()) {
            throw new MissingMetaObjectException("Preset does not exist", "Preset", presetLinkName);
        } else {
            return (Long) presetRow.next().get("PRESET_ID");
        }
    }

    public JSONArray getAppPresetsInfo(Long appId) throws Exception {
        // Groups presets by form, covering the app's forms plus the user-added integration forms
        // from WorkflowUtil. If either preset table is absent from the query result, an empty
        // array is returned.
        ZCApplication appMeta = MetaManagerBeanImpl.getInstance().getApplication(appId);
        List<Long> listOfForms = appMeta.getFormIds();
        listOfForms.addAll(WorkflowUtil.getUserAddedIntegrationFormsIds(appMeta));
        DataObject presetDO = this.getPresetsListForApp(appId);
        JSONArray listOfAppPresets = new JSONArray();
        if (presetDO.containsTable("Page_Panel_Preset") && presetDO.containsTable("Aggregate_Function_Panel_Preset")) {
            for (Long formId : listOfForms) {
                Iterator<Row> formWisePresets = presetDO.getRows("Aggregate_Function_Panel_Preset", ZCCriteria.get(Column.getColumn("Aggregate_Function_Panel_Preset", "FORM_ID"), formId, 0));
                // A group is emitted for each form whose row iterator is non-null, even one that
                // yields no rows, in which case OptGroupFields is empty. The form's display name
                // fills DisplayName, OptGroup and labelName.
                if (formWisePresets != null) {
                    JSONObject formPresetDetails = new JSONObject();
                    formPresetDetails.put("Id", String.valueOf(formId));
                    String displayName = appMeta.getForm(formId).getDisplayName();
                    formPresetDetails.put("DisplayName", displayName);
                    formPresetDetails.put("OptGroup", displayName);
                    formPresetDetails.put("labelName", displayName);
                    JSONArray optGroupDetails = new JSONArray();

                    while (formWisePresets.hasNext()) {
                        Row row = formWisePresets.next();
                        JSONObject presetDetails = new JSONObject();
                        presetDetails.put("Id", String.valueOf(row.get("PRESET_ID")));
                        // Each preset's name is fetched by its id through PagePresetUtil, one call
                        // per row.
                        presetDetails.put("DisplayName", PagePresetUtil.getPresetNameFromId((Long) row.get("PRESET_ID")));
                        optGroupDetails.put(presetDetails);
                    }

                    formPresetDetails.put("OptGroupFields", optGroupDetails);
                    listOfAppPresets.put(formPresetDetails);
                }
            }
        }

        return listOfAppPresets;
    }

    /**
     * Fetches all columns of the app's presets joined to their aggregate rows on PRESET_ID;
     * getAppPresetsInfo reads both tables from this result.
     */
    public DataObject getPresetsListForApp(Long appId) throws Exception {
        SelectQuery presetQuery = new SelectQueryImpl(new Table("Page_Panel_Preset"));
        Join formPresetJoin = new Join("Page_Panel_Preset", "Aggregate_Function_Panel_Preset", new String[]{"PRESET_ID"}, new String[]{"PRESET_ID"}, 2);
        presetQuery.addJoin(formPresetJoin);
        Criteria appPresetCri = ZCCriteria.get(Column.getColumn("Page_Panel_Preset", "APPLICATION_ID"), appId, 0);
        presetQuery.setCriteria(appPresetCri);
        presetQuery.addSelectColumn(Column.getColumn(null, "*"));
        return AppCreatorUtil.getPersistenceLite().get(presetQuery);
    }

    /**
     * Returns the ZCPages ids whose Panel_Preset_In_ZCPage rows reference the preset, with a
     * criterion on Page_Component.APPLICATION_ID against presetAppId. The query first passes
     * through PageQueryUtil.removeDeletedAppRef on ZCPAGES_ID. The set collapses repeated page ids
     * and is empty when nothing matches.
     */
    public Set<Long> getPresetUsedPage(Long presetId, Long presetAppId) throws DataAccessException {
        Set<Long> presetUsedPages = new HashSet<Long>();
        SelectQuery presetQuery = new SelectQueryImpl(new Table("Panel_Preset_In_ZCPage"));
        Criteria presetIdCriteria = ZCCriteria.get(Column.getColumn("Panel_Preset_In_ZCPage", "PRESET_ID"), presetId, 0);
        presetIdCriteria = presetIdCriteria.and(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), presetAppId, 1));
        presetQuery.setCriteria(presetIdCriteria);
        presetQuery.addSelectColumn(Column.getColumn("Panel_Preset_In_ZCPage", "*"));
        PageQueryUtil.removeDeletedAppRef(presetQuery, "Panel_Preset_In_ZCPage", "ZCPAGES_ID");
        DataObject presetDO = AppCreatorUtil.getPersistenceLite().get(presetQuery);
        if (!presetDO.isEmpty()) {
            Iterator<Row> presetRows = presetDO.getRows("Panel_Preset_In_ZCPage");

            while (presetRows.hasNext()) {
                presetUsedPages.add(((Row) presetRows.next()).getLong("ZCPAGES_ID"));
            }
        }

        return presetUsedPages;
    }

    /**
     * Records the workflow as the page's onload script, keyed by pageBean's page id, or by
     * pageDSBean's ZCPages id when pageBean is null, so one of the two must have been set through
     * initParams. It returns true whenever the add does not throw.
     */
    public boolean populatePageFunctionId(Long workflowId) throws DataAccessException {
        Long pageId = this.pageBean != null ? this.pageBean.getPageId() : this.pageDSBean.getZcpagesId();
        DataObject pageDataObj = DataAccess.constructDataObject();
        Row pageFunctionRow = new Row("Page_Onload_Script");
        pageFunctionRow.set("ZCPAGES_ID", pageId);
        pageFunctionRow.set("WORKFLOW_ID", workflowId);
        pageDataObj.addRow(pageFunctionRow);
        AppCreatorUtil.getPersistenceLite().add(pageDataObj);
        return true;
    }
}
