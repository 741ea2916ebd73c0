package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldReferences {

    private static Logger out = Logger.getLogger(FormFieldReferences.class.getName());

    public static JSONArray getOtherAppLookupReferences(Long appId) throws Exception {
        JSONArray lookupRef = new JSONArray();
        SelectQuery lookupQuery = new SelectQueryImpl(Table.getTable("Form_Select_Option"));

        lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "OPTION_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "PAGE_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "LAYOUT_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LAYOUT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "STATUS"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_NAME"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LINK_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "DISPLAY_NAME"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "COMPONENT_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "DISPLAY_NAME"));
        lookupQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "LABEL_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Form_Component", "DISPLAY_NAME"));

        lookupQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("Tab_Layout", "PAGE_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("Tab_Layout", "LAYOUT_ID"));

        lookupQuery.addSelectColumn(Column.getColumn("WebApplication", "LAYOUT_ID"));
        lookupQuery.addSelectColumn(Column.getColumn("WebApplication", "APPLICATION_ID"));

        Table refFormCompTable = Table.getTable("Form_Component", "REF_Form_Component");
        Table refPageCompTable = Table.getTable("Page_Component", "REF_Page_Component");
        Table refTabLayoutTable = Table.getTable("Tab_Layout", "REF_Tab_Layout");
        Table refWebAppTable = Table.getTable("WebApplication", "REF_WebApplication");

        // Two chains are joined from Form_Select_Option. The REF_ aliases follow the lookup field
        // itself up to the app that owns it. The unaliased tables follow REF_FORM_COMPONENT_ID up
        // to the app of the field it points at.
        lookupQuery.addJoin(new Join(Table.getTable("Form_Select_Option"), refFormCompTable, new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join(refFormCompTable, refPageCompTable, new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
        // Left joins keep lookup rows whose owning page has no Tab_Layout or WebApplication row.
        // fillLookupReferences handles the PAGE_ID 0 case by re-querying.
        lookupQuery.addJoin(new Join(refPageCompTable, refTabLayoutTable, new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.LEFT_JOIN));
        lookupQuery.addJoin(new Join(refTabLayoutTable, refWebAppTable, new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.LEFT_JOIN));

        // Inner joins drop any lookup whose target field can't be traced all the way to a
        // WebApplication row.
        lookupQuery.addJoin(new Join("Form_Select_Option", "Form_Component", new String[]{"REF_FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join("Form_Component", "Page_Component", new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
        lookupQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN));

        // Filtering on the unaliased WebApplication keeps only lookups that point into appId,
        // wherever those lookups live.
        lookupQuery.setCriteria(ZCCriteria.get(Column.getColumn("WebApplication", "APPLICATION_ID"), appId, 0));

        fillLookupReferences(lookupQuery, lookupRef);

        return lookupRef;
    }

    public static void fillLookupReferences(SelectQuery lookupQuery, JSONArray lookupRef) throws Exception {
        DataObject dobj = AppCreatorUtil.getCachedPer().get(lookupQuery);
        JSONObject jsonObj;

        // No WebApplication row means the query matched nothing, so lookupRef is left unchanged.
        if (dobj.getRow("WebApplication") == null) {
            return;
        }

        // Every row in dobj shares this APPLICATION_ID, because the query criteria pin
        // WebApplication to a single app.
        Long curAppId = (Long) dobj.getRow("WebApplication").get("APPLICATION_ID");
        String screenName = null;

        Iterator iter1 = dobj.getRows("REF_Form_Component");
        while (iter1.hasNext()) {
            Row refFormCompRow = (Row) iter1.next();
            Object refFormId = refFormCompRow.get("FORM_ID");
            // A form's FORM_ID equals the PAGE_COMPONENT_ID of its page component, matching the
            // join used in the query.
            Row refPageCompRow = dobj.getRow("REF_Page_Component", ZCCriteria.get(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"), refFormId, 0));
            Row refTabLayoutRow = dobj.getRow("REF_Tab_Layout", refPageCompRow);
            // REF_Tab_Layout was left-joined, so it can be absent. The app row is only looked up
            // when it is present.
            Row refWebAppRow = refTabLayoutRow == null ? null : dobj.getRow("REF_WebApplication", refTabLayoutRow);

            // A PAGE_ID of 0 on the owning page means its own Tab_Layout/WebApplication chain
            // can't be followed. Instead the page and app rows are taken from the first
            // non-deleted app that links to this form through its record-link field. The unboxing
            // requires PAGE_ID to be non-null.
            if ((Long) refPageCompRow.get("PAGE_ID") == 0) {
                //Delete case. Get the referenced rows for secondary object.
                try {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Component"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Component", "FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "OPTION_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "REF_FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("Form_Select_Option", "FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Form_Component", "FORM_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_COMPONENT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "PAGE_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "PAGE_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Tab_Layout", "LAYOUT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LAYOUT_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_ID"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "STATUS"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "APPLICATION_NAME"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_WebApplication", "LINK_NAME"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "DISPLAY_NAME"));
                    selectQuery.addSelectColumn(Column.getColumn("REF_Page_Component", "COMPONENT_NAME"));

                    selectQuery.addJoin(new Join("Form_Component", "Form_Select_Option", new String[]{"FORM_COMPONENT_ID"}, new String[]{"REF_FORM_COMPONENT_ID"}, Join.INNER_JOIN));
                    Table refFormCompTable = Table.getTable("Form_Component", "REF_Form_Component");
                    Table refPageCompTable = Table.getTable("Page_Component", "REF_Page_Component");
                    Table refTabLayoutTable = Table.getTable("Tab_Layout", "REF_Tab_Layout");
                    Table refWebAppTable = Table.getTable("WebApplication", "REF_WebApplication");

                    selectQuery.addJoin(new Join(Table.getTable("Form_Select_Option"), refFormCompTable, new String[]{"FORM_COMPONENT_ID"}, new String[]{"FORM_COMPONENT_ID"}, Join.INNER_JOIN));
                    selectQuery.addJoin(new Join(refFormCompTable, refPageCompTable, new String[]{"FORM_ID"}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
                    selectQuery.addJoin(new Join(refPageCompTable, refTabLayoutTable, new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
                    selectQuery.addJoin(new Join(refTabLayoutTable, refWebAppTable, new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN));

                    //Handle recordlink fields, skipping apps that are deleted
                    Criteria crit = ZCCriteria.get(Column.getColumn("Form_Component", "FORM_ID"), refFormId, 0);
                    // Only the record-link field of the form that owns the lookup is matched. Its
                    // Form_Select_Option rows lead to the apps that refer back to this form.
                    crit = crit.and(ZCCriteria.get(Column.getColumn("Form_Component", "LABEL_NAME"), DataModelConstants.LABEL_RECORDLINKID, 0));
                    crit = crit.and(ZCCriteria.get(Column.getColumn("REF_WebApplication", "STATUS"), Integer.valueOf(DataModelConstants.WebApplicationStatus.DELETED.getIntValue()), 1));
                    selectQuery.setCriteria(crit);

                    DataObject refDO = AppCreatorUtil.getCachedPer().get(selectQuery);
                    // Only the first matching row is used. If several apps link to the form, the
                    // rest are ignored.
                    refPageCompRow = refDO.getRow("REF_Page_Component");
                    refWebAppRow = refDO.getRow("REF_WebApplication");
                } catch (Exception exp) {
                    // The failing row and the whole data object are logged before the exception is
                    // rethrown. The caller still sees the failure.
                    out.log(Level.SEVERE, "Exception while trying to delete App with formRow -> {0} in dataobject {1}::::", new Object[]{refFormCompRow, dobj});
                    throw exp;
                }
            }

            // Only lookups living in another app whose status is not DELETED are reported. For
            // example, with curAppId 10, a lookup owned by app 10 is skipped and one owned by app
            // 20 is listed. Both rows must be non-null here, which the join chain or the re-query
            // has to ensure.
            if (!curAppId.equals((Long) refWebAppRow.get("APPLICATION_ID")) && ((Integer) refWebAppRow.get("STATUS")) != DataModelConstants.WebApplicationStatus.DELETED.getIntValue()) {
                jsonObj = new JSONObject();
                jsonObj.put("ComponentName", "lookup");
                jsonObj.put("ReferredTagType", "Lookup Field");
                // The screen name is resolved at most once per call, and only when at least one
                // reference qualifies.
                if (StringUtils.isBlank(screenName)) {
                    screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
                }
                String refAppLinkName = refWebAppRow.get("LINK_NAME").toString();
                // ViewLink is added only when environments are off for the referring app or it is
                // an IDE app. Otherwise the entry has no link.
                if (!EnvironmentUtil.isEnvironmentEnabledForApp(refAppLinkName) || EnvironmentUtil.isIdeApp(refAppLinkName)) {
                    // Every path segment taken from row data is HTML-encoded before being put into
                    // the link.
                    jsonObj.put("ViewLink", String.format("/appbuilder/%s/%s/formbuilder/%s/edit#field:%s", screenName, IAMEncoder.encodeHTML((refWebAppRow.get("LINK_NAME").toString())), IAMEncoder.encodeHTML((refPageCompRow.get("COMPONENT_NAME").toString())), IAMEncoder.encodeHTML((refFormCompRow.get("LABEL_NAME").toString()))));
                }
                jsonObj.put("ReferredAppDisplayName", refWebAppRow.get("APPLICATION_NAME"));
                jsonObj.put("ReferredFormDisplayName", refPageCompRow.get("DISPLAY_NAME"));
                jsonObj.put("ReferredFieldDisplayName", refFormCompRow.get("DISPLAY_NAME"));

                // This walks from the lookup field back through its Form_Select_Option row to the
                // referenced field in the current app.
                Row curFormSelectOptionRow = dobj.getRow("Form_Select_Option", refFormCompRow);
                Row curFormCompRow = dobj.getRow("Form_Component", curFormSelectOptionRow);

                jsonObj.put("CurrentFieldDisplayName", curFormCompRow.get("DISPLAY_NAME"));
                lookupRef.put(jsonObj);
            }
        }
    }

    public static DataObject getIntegFormRefDO(Long primaryFCId) throws DataAccessException {
        SelectQueryImpl selectQuery = new SelectQueryImpl(new Table("Form_Select_Option"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        // This fetches every lookup option that points at primaryFCId, read through
        // getPersistenceLite() rather than the cached accessor.
        selectQuery.setCriteria(new Criteria(new Column("Form_Select_Option", "REF_FORM_COMPONENT_ID"), primaryFCId, QueryConstants.EQUAL));
        return AppCreatorUtil.getPersistenceLite().get(selectQuery);
    }

    public static DataObject getSubFormFields(Long formCompID) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Sub_Form_Field"));

        selectQuery.addSelectColumn(new Column(null, "*"));

        Criteria ct = new Criteria(new Column("Sub_Form_Field", "REF_FORM_COMPONENT_ID"), formCompID, QueryConstants.EQUAL);
        // The excludable-apps filter is combined with the field match. The join chain below
        // carries each subform field up to its WebApplication.
        ct = ct.and(AppCreatorUtil.filterBasicExcludableAppsCriteria());
        selectQuery.setCriteria(ct);

        String[] baseTableColumns = new String[]{"FORM_COMPONENT_ID"};
        String[] refTableColumns = new String[]{"FORM_COMPONENT_ID"};
        // All joins are inner, so a subform field whose form, page, layout or app row is missing
        // is left out.
        Join join = new Join("Sub_Form_Field", "Form_Component", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"FORM_ID"};
        join = new Join("Form_Component", "Form", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"FORM_ID"};
        refTableColumns = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join("Form", "Page_Component", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        refTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Page_Component", "Application_Page", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"PAGE_ID"};
        refTableColumns = new String[]{"PAGE_ID"};
        join = new Join("Application_Page", "Tab_Layout", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        refTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Tab_Layout", "Layout", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"LAYOUT_ID"};
        refTableColumns = new String[]{"LAYOUT_ID"};
        join = new Join("Layout", "WebApplication", baseTableColumns, refTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);

        // This reads through getPersistence() instead of the cached accessor used elsewhere in
        // this class.
        return AppCreatorUtil.getPersistence().get(selectQuery);
    }

    public static DataObject getScheduleActionsThroughWC(Long formCompID) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Workflow_FormComponents"));
        selectQuery.addSelectColumn(new Column(null, "*"));

        // Starts from the workflow components that use the field, then reaches their templates
        // through WORKFLOW_ID.
        Criteria ct = new Criteria(new Column("Workflow_FormComponents", "FORM_COMPONENT_ID"), formCompID, QueryConstants.EQUAL);
        selectQuery.setCriteria(ct);

        String[] baseTableColumns = new String[]{"WORKFLOW_ID"};
        String[] referencedTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        Join join = new Join("Workflow_FormComponents", "Workflow_Templates", baseTableColumns, referencedTableColumns, Join.INNER_JOIN);
        selectQuery.addJoin(join);


        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        // Left joins keep templates that have no form event or no custom event. Each event table
        // contributes only the IDs it actually has.
        join = new Join("Workflow_Templates", "ZC_Form_Event", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        baseTableColumns = new String[]{"WORKFLOW_TEMPLATE_ID"};
        referencedTableColumns = new String[]{"WORKFLOW_ID"};
        join = new Join("Workflow_Templates", "ZC_Custom_Event", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        selectQuery.addJoin(join);

        // The merge below works on the clone rather than on the object getCachedPer() returned.
        DataObject dataObject = (DataObject) AppCreatorUtil.getCachedPer().get(selectQuery).clone();
        List eventIDList = new ArrayList();
        Iterator<Row> itr = dataObject.getRows("ZC_Form_Event");
        while (itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        itr = dataObject.getRows("ZC_Custom_Event");
        while (itr.hasNext()) {
            eventIDList.add(itr.next().get("EVENT_ID"));
        }
        // Event IDs from both event tables are collected into one IN list so ZC_Event is fetched
        // in a single call and merged into the result.
        Criteria cr = new Criteria(new Column("ZC_Event", "EVENT_ID"), eventIDList.toArray(), QueryConstants.IN);
        dataObject.merge(AppCreatorUtil.getCachedPer().get("ZC_Event", cr));// No I18N
        return dataObject;

    }

    static public DataObject getScheduleCriteria(Long formCompID) throws DataAccessException {
        Table btable = new Table("Criteria_Components");
        com.adventnet.ds.query.SelectQueryImpl bselectQuery = new com.adventnet.ds.query.SelectQueryImpl(btable);
        bselectQuery.addSelectColumn(new com.adventnet.ds.query.Column(null, "*"));

        String[] bbaseTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

        String[] breferencedTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

        com.adventnet.ds.query.Join bjoin = new com.adventnet.ds.query.Join("Criteria_Components", "Boolean_Expressions", bbaseTableColumns, breferencedTableColumns, com.adventnet.ds.query.Join.INNER_JOIN);

        bselectQuery.addJoin(bjoin);
        bbaseTableColumns = new String[]{"BOOLEAN_EXPRESSION_ID"};

        breferencedTableColumns = new String[]{"CRITERIA_EXPRESSION_ID"};

        // Boolean expressions are matched to form events through CRITERIA_EXPRESSION_ID. Inner
        // joins therefore keep only criteria that some form event actually uses.
        bjoin = new com.adventnet.ds.query.Join("Boolean_Expressions", "ZC_Form_Event", bbaseTableColumns, breferencedTableColumns, com.adventnet.ds.query.Join.INNER_JOIN);

        bselectQuery.addJoin(bjoin);
        bbaseTableColumns = new String[]{"EVENT_ID"};

        breferencedTableColumns = new String[]{"EVENT_ID"};

        bjoin = new com.adventnet.ds.query.Join("ZC_Form_Event", "ZC_Event", bbaseTableColumns, breferencedTableColumns, com.adventnet.ds.query.Join.INNER_JOIN);

        bselectQuery.addJoin(bjoin);
        // Rows are limited to criteria components that reference the given field.
        Criteria bct = new Criteria(new com.adventnet.ds.query.Column("Criteria_Components", "FORM_COMPONENT_ID"), formCompID, com.adventnet.ds.query.QueryConstants.EQUAL);
        bselectQuery.setCriteria(bct);
        DataObject bdobj = AppCreatorUtil.getCachedPer().get(bselectQuery);
        return bdobj;

    }

    static public DataObject getScheduleConfiguration(Long formID, Long formCompID, Long excludeForm) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("ZC_Form_Event"));
        // Only ZC_Event columns are selected. The other tables serve the joins and criteria.
        query.addSelectColumn(new Column("ZC_Event", "*"));

        String[] baseTableColumns = new String[]{"EVENT_ID"};
        String[] referencedTableColumns = new String[]{"EVENT_ID"};
        Join join = new Join("ZC_Form_Event", "ZC_Event", baseTableColumns, referencedTableColumns, 2);
        query.addJoin(join);

        baseTableColumns = new String[]{"DEVENT_ID"};
        referencedTableColumns = new String[]{"DEVENT_ID"};
        join = new Join("ZC_Form_Event", "ZC_Data_Event", baseTableColumns, referencedTableColumns, 2);
        query.addJoin(join);

        baseTableColumns = new String[]{"START_DATE"};
        referencedTableColumns = new String[]{"COMPONENT_ID"};
        // These are left joins, so an event missing a start or end date still joins. The field
        // filter below then decides whether it is kept.
        join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate", baseTableColumns, referencedTableColumns, Join.LEFT_JOIN);
        query.addJoin(join);

        baseTableColumns = new String[]{"END_DATE"};
        referencedTableColumns = new String[]{"COMPONENT_ID"};
        // ZC_Scheduler_CDate is joined a second time under the alias END_DATE_ZC_Scheduler_CDate.
        // The end-date columns can then be told apart from the start-date ones in the criteria.
        join = new Join("ZC_Data_Event", "ZC_Scheduler_CDate", baseTableColumns, referencedTableColumns, "ZC_Data_Event", "END_DATE_ZC_Scheduler_CDate", Join.LEFT_JOIN);
        query.addJoin(join);

        Criteria baseCr = new Criteria(new Column("ZC_Form_Event", "FORM_ID"), formID, QueryConstants.EQUAL);
        // When excludeForm equals formID, the field filter is skipped and every event of the form
        // is returned. A null excludeForm always applies the filter.
        if (excludeForm == null || !excludeForm.equals(formID)) {
            // The field can match as the date or the lapse-time field of either the start or the
            // end scheduler row.
            Criteria cr = new Criteria(new Column("ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL);
            cr = cr.or(new Criteria(new Column("ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
            cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "DATE"), formCompID, QueryConstants.EQUAL));
            cr = cr.or(new Criteria(new Column("END_DATE_ZC_Scheduler_CDate", "LAPSE_TIME_FIELD"), formCompID, QueryConstants.EQUAL));
            baseCr = baseCr.and(cr);
        }
        query.setCriteria(baseCr);
        return AppCreatorUtil.getCachedPer().get(query);
    }

}
