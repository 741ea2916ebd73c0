package com.adventnet.appcreator.bean;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.Initializable;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

/**
 * Creates views together with their page components, sub-view columns and per-type settings, and
 * links each new view into the app's pages or menu.
 */
public class ZohoCreator implements Initializable, ZohoCreatorBean
{
    private static final Logger LOGGER = Logger.getLogger(ZohoCreator.class.getName());

    @Override
    public DataObject addNewView(Long appId, Long formId, Long pageID, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, Long calFCID, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, String newPageName, JSONObject calProps, DataObject viewDetailsDO) throws Exception
    {
        // This is the same as the full overload for a non-system view that has no parent
        // component.
        return addNewView(appId, formId, pageID, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calFCID, grpField, createCols, isNoSysFlds, autoView, showHideColList, newPageName, calProps, viewDetailsDO, false, null);
    }

    @Override
    public DataObject addNewView(Long appId, Long formId, Long selectedPageId, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, Long calFCID, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, String newPageName, JSONObject calProps, DataObject viewDetailsDO, boolean isSystemComponent, Long viewParentId) throws Exception
    {
        HashMap calProMap = new HashMap();
        // In calProps, -1 marks a field as unset, so that key is never put into calProMap. The
        // end-date and title keys stay absent rather than holding -1.
        if (calProps != null && calProps.length() > 0)
        {
            if (calProps.has("startDateVal") && calProps.getLong("startDateVal") != -1)
            {
                calProMap.put("calFCID", Long.parseLong(calProps.get("startDateVal").toString()));
            }
            if (calProps.has("endDateVal") && calProps.getLong("endDateVal") != -1)
            {
                calProMap.put("calEndFCID", Long.parseLong(calProps.get("endDateVal").toString()));
            }
            if (calProps.has("dispField") && calProps.getLong("dispField") != -1)
            {
                calProMap.put("calTitleCID", Long.parseLong(calProps.get("dispField").toString()));
            }
        }
        // The start-date field from calProps wins over the calFCID argument, which is only a
        // fallback. For example, calProps {"startDateVal": 42} with calFCID 7 stores 42, while
        // {"startDateVal": -1} stores 7.
        if (!calProMap.containsKey("calFCID"))
        {
            calProMap.put("calFCID", calFCID);
        }
        return addNewView(appId, formId, selectedPageId, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calProMap, grpField, createCols, isNoSysFlds, autoView, showHideColList, newPageName, viewDetailsDO, isSystemComponent, viewParentId);
    }

    @Override
    public DataObject addNewView(Long appId, Long formId, Long pageID, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, HashMap calProMap, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, String newPageName, DataObject viewDetailsDO, boolean isSystemComponent, Long viewParentId) throws Exception
    {
        // The space-replaced name is the base for the unique component name built in fillViewDO.
        String vlabelName = AppCreatorUtil.replaceSpace(viewName);
        DataObject viewDO = DataAccess.constructDataObject();
        // With the app menu on, sequence numbers run across the whole app instead of per page, and
        // no page is created.
        boolean isAppMenuEnabled = MetaManagerBeanImpl.getInstance().getApplication(appId).getAppLayoutDetails().isAppMenuEnabled();
        if (isAppMenuEnabled)
        {
            int seqNo = PopulationUtil.getLastCompSeqNumberInApp(appId);
            Long viewId = fillViewDO(appId, formId, pageID, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calProMap, grpField, createCols, isNoSysFlds, autoView, showHideColList, viewDetailsDO, isSystemComponent, seqNo, vlabelName, viewDO);
            if(!isSystemComponent)
            {
                // A non-system view without a parent is mapped into a created section in each of
                // sections 1 to 3. With a parent, it goes under the parent's section in each of
                // them.
                if(viewParentId == null)
                {
                    AppMenuBuilderUtil.mapPageCompToCreatedSection(appId, 1, viewId, viewName, 1);
                    AppMenuBuilderUtil.mapPageCompToCreatedSection(appId, 2, viewId, viewName, 1);
                    AppMenuBuilderUtil.mapPageCompToCreatedSection(appId, 3, viewId, viewName, 1);
                }
                else
                {
                    AppMenuBuilderUtil.mapPageCompToParentCompSection(appId, 1, viewParentId, viewId, viewName);
                    AppMenuBuilderUtil.mapPageCompToParentCompSection(appId, 2, viewParentId, viewId, viewName);
                    AppMenuBuilderUtil.mapPageCompToParentCompSection(appId, 3, viewParentId, viewId, viewName);
                }
            }
        }
        else
        {
            DataObject pageDobj = AppCreatorUtil.getAllPageDetails(appId);
            // A pageID of -1 asks for a new page named newPageName. A null pageID falls back to
            // the first Application_Page row. Either way the page must be known before its last
            // sequence number is read.
            if (pageID != null && pageID == -1)
            {
                pageID = (Long) createPage(newPageName, newPageName, appId);
            }
            else if (pageID == null)
            {
                Row appPageRow = pageDobj.getRow("Application_Page");
                pageID = (Long) appPageRow.get("PAGE_ID");
            }
            int seqNo = AppCreatorUtil.getLastCompSeqNumber(pageID);
            Long viewId = fillViewDO(appId, formId, pageID, loginUser, viewName, allowadd, allowedit, allowdelete, allowduplicate, allowbulkedit, type, pageSize, calProMap, grpField, createCols, isNoSysFlds, autoView, showHideColList, viewDetailsDO, isSystemComponent, seqNo, vlabelName, viewDO);
            boolean isPublic = (Boolean) pageDobj.getRow("WebApplication").get("IS_PUBLIC");
            // In a public app, every new view is also shared with the public user.
            if (isPublic)
            {
                List pubList = new ArrayList();
                pubList.add(DataModelConstants.PUBLIC_USER_EMAILID);
                shareToUsers(pubList, loginUser, viewId, pageID, appId, "", "", "", "view", null);
            }

            // The page details are merged in so that the caller gets the view rows and the page
            // rows in one object.
            viewDO.merge(pageDobj);

            if(!isSystemComponent)
            {
                ZohoCreatorUtil.mapPageCompToSection(appId, viewId, pageID, new HashMap());
            }
        }
        return viewDO;
    }

    /**
     * Builds all rows for one view, persists them together, and returns the generated view id.
     * Naming errors are rethrown as DataAccessException, which keeps only the message.
     */
    public long fillViewDO(Long appId, Long formId, Long pageID, String loginUser, String viewName, boolean allowadd, boolean allowedit, boolean allowdelete, boolean allowduplicate, boolean allowbulkedit, int type, int pageSize, HashMap calProMap, Long grpField, boolean createCols, boolean isNoSysFlds, boolean autoView, List showHideColList, DataObject viewDetailsDO, boolean isSystemComponent, int seqNo, String vlabelName, DataObject viewDO) throws Exception
    {
        try
        {
            // System components are named from the label plus "_" and the page id. On a C6 account
            // with environments, the name must be unique across every environment app's saved view
            // names.
            if(isSystemComponent)
            {
                if (SpaceUtil.isC6Account() && EnvironmentUtil.isEnvironmentEnabledForApp(appId))
                {
                    List<Long> applicationIds = AppScriptUtil.getAllEnvironmentAppIds(appId);
                    // When no environment app ids come back, the label is left as passed in.
                    if (!applicationIds.isEmpty())
                    {
                        List<String> savedViewNameList = new ArrayList<>();
                        applicationIds.stream().forEach(applicationId -> {
                            // If one environment app fails, it is logged and skipped, so the
                            // uniqueness check runs on a partial list.
                            try
                            {
                                savedViewNameList.addAll(AppScriptUtil.getSavedViewNameList(loginUser, applicationId));
                            }
                            catch (Exception e)
                            {
                                LOGGER.log(Level.SEVERE, "[C6_ACCOUNT] EXCEPTION POPULATING SAVEDVIEW NAME LIST::", e);
                            }
                        });
                        vlabelName = AppScriptUtil.generateDelugeFmNameWithAppid(appId, vlabelName + "_" + pageID, savedViewNameList, "view");
                    }
                }
                else
                {
                    vlabelName = AppScriptUtil.getUniqViewLabelName(loginUser, appId, vlabelName + "_" + pageID);
                    LOGGER.finest("\n vlabelName : "+vlabelName);
                }
            }
            else
            {
                vlabelName =  AppScriptUtil.generateDelugeFmNameWithAppid(appId, vlabelName, "view");
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "Exception", e);
            throw new DataAccessException(e.getMessage());
        }
            // CREATED_DATETIME and MODIFIED_DATETIME share one timestamp. CREATION_TIME reads the
            // clock separately and can differ from them by a few milliseconds.
            Long loginUserId = ReportBuilderUtil.getCurrentUser();
            Long currentTime = System.currentTimeMillis();
            Row pageCompRow = new Row("Page_Component");
            pageCompRow.set("PAGE_ID", pageID);
            pageCompRow.set("COMPONENT_NAME", vlabelName);
            pageCompRow.set("DISPLAY_NAME", viewName);
            // Places the component right after the last existing one. For example, a last number
            // of 4 gives 5.
            pageCompRow.set("SEQUENCE_NUMBER", seqNo + 1);
            pageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
            pageCompRow.set("APPLICATION_ID", appId);
            pageCompRow.set("IS_SYSTEM_COMPONENT", isSystemComponent);
            pageCompRow.set("CREATED_BY", loginUserId);
            pageCompRow.set("CREATED_DATETIME", currentTime);
            pageCompRow.set("MODIFIED_BY", loginUserId);
            pageCompRow.set("MODIFIED_DATETIME", currentTime);
            viewDO.addRow(pageCompRow);
            Row appViewRow = new Row("AppCreator_Views");
            // VIEW_ID takes the page component's own key, so each view row is one-to-one with its
            // Page_Component row. The row must already be added to viewDO before this key is read.
            appViewRow.set("VIEW_ID", pageCompRow.get("PAGE_COMPONENT_ID"));
            appViewRow.set("ALLOW_ADD", allowadd);
            appViewRow.set("ALLOW_DELETE", allowdelete);
            appViewRow.set("ALLOW_EDIT", allowedit);
            appViewRow.set("ALLOW_BULKEDIT", allowbulkedit);
            appViewRow.set("ALLOW_DUPLICATE", allowduplicate);
            appViewRow.set("VIEW_TYPE", type);
            appViewRow.set("PAGE_SIZE", pageSize);
            // The link id is the largest existing one plus one. For example, 41 gives 42.
            appViewRow.set("VIEW_LINK_ID", AppCreatorUtil.getLastViewLinkId()+1);
            viewDO.addRow(appViewRow);
            if (autoView)
            {
                Row formView = new Row("Form_To_View");
                formView.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                formView.set("FORM_ID", formId);
                viewDO.addRow(formView);
            }

            if (createCols)
            {
                Row subViewRow = new Row("Sub_View");
                subViewRow.set("FORM_ID", formId);
                subViewRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                viewDO.addRow(subViewRow);

                // For type 5, no columns are copied from the form; only the Sub_View row is added.
                if(type != 5)
                {
                    SelectQuery formCompQuery = new SelectQueryImpl(new Table("Form_Component"));
                    formCompQuery.addSelectColumn(new Column(null, "*"));
                    formCompQuery.setCriteria(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
                    formCompQuery.addJoin(new Join("Form_Component", "Form_Select", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                    formCompQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[] { "FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                    formCompQuery.addJoin(new Join(new Table("Form_Select_Option"), new Table("Form_Component", "RefFormComponent"), new String[] { "REF_FORM_COMPONENT_ID" }, new String[] { "FORM_COMPONENT_ID" }, 1));
                    formCompQuery.addJoin(new Join(Table.getTable("Form_Component", "RefFormComponent"), new Table("Form_Component", "RelatedFormComponent"), new String[] { "FORM_ID" }, new String[] { "FORM_ID" }, 1));

                    // The form's components, with their select options and referenced forms, are
                    // read through the cached persistence.
                    DataObject formCompDO = AppCreatorUtil.getCachedPer().get(formCompQuery);
                    // setSubViewComps returns the DataObject that holds the new SubView_Components
                    // rows. The calendar and kanban lookups below read that object, so they must
                    // stay after this assignment.
                    viewDO = AppCreatorUtil.setSubViewComps(viewDO, formCompDO, appViewRow.get("VIEW_ID"), subViewRow.get("SUBVIEW_ID"), calProMap, isNoSysFlds, showHideColList, type, grpField);
                }

                if (type == 2)
                {
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : DataModelConstants.MONTH);
                }
                else if (type == 15)
                {
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : DataModelConstants.timelineWeek);
                }

                // calendar and timeline views
                if (type == 2 || type == 15)
                {
                    Long calFCID = (Long) calProMap.get("calFCID");
                    Long calEndFCID = (Long) calProMap.get("calEndFCID");
                    Long calTitleCID = (Long) calProMap.get("calTitleCID");
                    // Unless calProMap says otherwise, the display view type defaults to 1 and the
                    // week start defaults to 0.
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : 1L);
                    Long calWeekStartsOn = (calProMap.get("calWeekStartsOn") != null ? (Long) calProMap.get("calWeekStartsOn") : 0L);

                    // The start-date field must be one of the view's columns, or no
                    // SubView_Components row matches. The end-date and title fields are optional:
                    // when they are null or -1, their config columns stay null.
                    Object calCompID = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calFCID, 0)).get("SUBVIEW_COMPONENT_ID");

                    Object calEndCompID = null;
                    Object calTitleCompID = null;
                    if (calEndFCID != null && calEndFCID != -1)
                    {
                        calEndCompID = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calEndFCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    if (calTitleCID != null && calTitleCID != -1)
                    {
                        calTitleCompID = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calTitleCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    Row calViewConfigRow = new Row("Calendar_View_Conf");
                    calViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    calViewConfigRow.set("SUBVIEW_COMPONENT_ID", calCompID);
                    calViewConfigRow.set("ENDDATE_COMPONENT_ID", calEndCompID);
                    calViewConfigRow.set("DISPLAY_COMPONENT_ID", calTitleCompID);
                    calViewConfigRow.set("DISPLAY_VIEW_TYPE", calViewType);
                    calViewConfigRow.set("WEEK_STARTS_ON", calWeekStartsOn);

                    // These six default year, month and day fields are fixed for every new
                    // calendar or timeline view.
                    calViewConfigRow.set("DEFAULT_YEAR_TYPE", 1); // default value
                    calViewConfigRow.set("DEFAULT_YEAR_VALUE", 2);
                    calViewConfigRow.set("DEFAULT_MONTH_TYPE", 1);  // default value
                    calViewConfigRow.set("DEFAULT_MONTH_VALUE", 6);
                    calViewConfigRow.set("DEFAULT_DAY_TYPE", 1);// default value
                    calViewConfigRow.set("DEFAULT_DAY_VALUE", 10);
                    viewDO.addRow(calViewConfigRow);
                }

                // map view
                if (type == 20)
                {
                    Row mapViewConfigRow = new Row("Maps_View_Conf");
                    mapViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    // Map views store grpField itself as the mapping component. Kanban, below,
                    // instead stores the sub-view component found for grpField.
                    mapViewConfigRow.set("MAPPING_COMPONENT_ID", grpField);
                    mapViewConfigRow.set("LOCATION_TYPE", 1);
                    viewDO.addRow(mapViewConfigRow);
                }

                // kanban view
                if(type == 16)
                {
                	Row kanbanViewConfRow = new Row("Kanban_View_Conf");
                	// The kanban grouping field must be among the created sub-view columns for
                	// this lookup to find a row.
                	Object grpFieldSubViewCompId = viewDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), grpField, 0)).get("SUBVIEW_COMPONENT_ID");
                	kanbanViewConfRow.set("GROUPING_COMPONENT_ID", grpFieldSubViewCompId);
                	kanbanViewConfRow.set("SHOW_GROUP_COUNT",false );
                	kanbanViewConfRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                	viewDO.addRow(kanbanViewConfRow);
                }
            }
            else if (viewDetailsDO != null)
            {
                if (type == 2 || type == 15)
                {
                    Long calFCID = (Long) calProMap.get("calFCID");
                    Long calEndFCID = (Long) calProMap.get("calEndFCID");
                    Long calTitleCID = (Long) calProMap.get("calTitleCID");
                    Long calViewType = (calProMap.get("calViewType") != null ? (Long) calProMap.get("calViewType") : 1L);
                    Long calWeekStartsOn = (calProMap.get("calWeekStartsOn") != null ? (Long) calProMap.get("calWeekStartsOn") : 0L);

                    Object calCompID = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calFCID, 0)).get("SUBVIEW_COMPONENT_ID");

                    Object calEndCompID = null;
                    Object calTitleCompID = null;
                    if (calEndFCID != null && calEndFCID != -1)
                    {
                        calEndCompID = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calEndFCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    if (calTitleCID != null && calTitleCID != -1)
                    {
                        calTitleCompID = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), calTitleCID, 0)).get("SUBVIEW_COMPONENT_ID");
                    }

                    Row calViewConfigRow = new Row("Calendar_View_Conf");
                    calViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    calViewConfigRow.set("SUBVIEW_COMPONENT_ID", calCompID);
                    calViewConfigRow.set("ENDDATE_COMPONENT_ID", calEndCompID);
                    calViewConfigRow.set("DISPLAY_COMPONENT_ID", calTitleCompID);
                    calViewConfigRow.set("DISPLAY_VIEW_TYPE", calViewType);
                    calViewConfigRow.set("WEEK_STARTS_ON", calWeekStartsOn);
                    calViewConfigRow.set("DEFAULT_YEAR_TYPE", 1); // default value
                    calViewConfigRow.set("DEFAULT_YEAR_VALUE", 2);
                    calViewConfigRow.set("DEFAULT_MONTH_TYPE", 1);  // default value
                    calViewConfigRow.set("DEFAULT_MONTH_VALUE", 6);
                    calViewConfigRow.set("DEFAULT_DAY_TYPE", 1);// default value
                    calViewConfigRow.set("DEFAULT_DAY_VALUE", 10);
                    viewDO.addRow(calViewConfigRow);
                }

                if (type == 20)
                {
                    Row mapViewConfigRow = new Row("Maps_View_Conf");
                    mapViewConfigRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                    mapViewConfigRow.set("MAPPING_COMPONENT_ID", grpField);
                    mapViewConfigRow.set("LOCATION_TYPE", 1);
                    viewDO.addRow(mapViewConfigRow);
                }

                if(type == 16)
                {
                	Row kanbanViewConfRow = new Row("Kanban_View_Conf");
                	Object grpFieldSubViewCompId = viewDetailsDO.getRow("SubView_Components", new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), grpField, 0)).get("SUBVIEW_COMPONENT_ID");
                	kanbanViewConfRow.set("GROUPING_COMPONENT_ID", grpFieldSubViewCompId);
                	kanbanViewConfRow.set("VIEW_ID", appViewRow.get("VIEW_ID"));
                	viewDO.addRow(kanbanViewConfRow);
                }
            }
            // A single update persists every row built above. VIEW_ID is read from the returned
            // object, not from the rows built before the update.
            viewDO = AppCreatorUtil.getPersistence().update(viewDO);
        return (Long) viewDO.getRow("AppCreator_Views").get("VIEW_ID");
    }
}
