/*
 * Builds the data map for a kanban report, where each column holds the records for one distinct
 * value of a grouping field. fillDataMap is the entry point: it resolves the grouping field, gets
 * that field's distinct values, and then takes one of two paths. In preview it uses fixed sample
 * columns from getSampleDataArray. Otherwise it loads a batch of real columns, one Finder query
 * per column. Columns are loaded in batches, starting at the request's fetch index, and the method
 * records in the template metadata where the next batch would start. The viewAttr, form, view and
 * parentView state it uses is set by the base class and the constructors.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.live.report.data.Finder;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.zcapi.ViewRecordsUtil;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class KanbanViewOperation extends ViewOperation {
    private static final Logger LOGGER = Logger.getLogger(KanbanViewOperation.class.getName());
    private ViewAttribute viewAttr;
    private LiveViewConstants.ReportType reportType = LiveViewConstants.ReportType.REPORT_CUSTOM;
    private ZCFormField kanbanGroupingField;
    private JSONArray distinctValues;

    public KanbanViewOperation(ViewAttribute viewAttr) throws Exception {
        super(viewAttr);
        this.viewAttr = viewAttr;
    }

    public KanbanViewOperation(ViewAttribute viewAttr, ZCView parentView) throws Exception {
        super(viewAttr, parentView);
        this.viewAttr = viewAttr;
    }

    /**
     * Chooses where the grouping field comes from. When the requested view type differs from the
     * parent view's type and is not -1, the request's "grpField" attribute must hold a numeric
     * form-field id; Long.parseLong throws if it does not. Otherwise the field comes from the
     * view's kanban configuration: its grouping component id is resolved against the parent view.
     */
    private ZCFormField getKanbanGroupingField() throws Exception{
        ZCFormField formField=null;
        ZCViewField viewField = null;
        if(viewAttr.getViewType() != this.parentView.getType() && viewAttr.getViewType() != -1){

            LOGGER.log(Level.SEVERE, "\n\n\n\nKanBan View Operation View Operation Logger For Long Chekc " + viewAttr.getAttrVal("grpField").toString());

            formField=(ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(Long.parseLong(viewAttr.getAttrVal("grpField").toString()));
        }
        else {
            Kanban_View_Conf kvc = this.view.getKanbanConfEntity();
            viewField = this.parentView.getViewFieldForSubViewComponent(kvc.getGroupingComponentId());
            formField = viewField.getFormField();
        }
        return formField;
    }

    @Override
    protected void fillDataMap() throws Exception {
        JSONArray masterArray= new JSONArray();
        JSONArray distinctValuesForQuery = null;
        // The grouping field must be resolved before the distinct-value query, which needs it. It
        // is stored in a field because the template metadata and grpField lines at the end of this
        // method read it.
        kanbanGroupingField = getKanbanGroupingField();
        distinctValuesForQuery = ViewRecordsUtil.getDistinctValuesForQuery(this.form, this.parentView, this.viewAttr, this.kanbanGroupingField);
        this.distinctValues = distinctValuesForQuery;

        // The fetch index is the position in distinctValuesForQuery of the first column to load in
        // this request.
        int fetchDataIndex = Integer.parseInt(viewAttr.getKanbanFetchDataIndex());
        JSONObject viewPropMap = (JSONObject) getToMap("VIEWPROPMAP");
        HashMap viewActionMap = (HashMap) getToMap("VIEWACTIONMAP");
        JSONObject viewVariableMap = (JSONObject)getToMap("VIEWVARIABLESMAP");
        boolean isKanbanDefaultSorting = false;
        // Preview mode skips every query. The sample columns hold 10, 4 and 6 rows, which is where
        // the total of 20 comes from.
        if(((Variables) AuthUtil.variables.get()).isPreviewAction()) {
            masterArray = getSampleDataArray();
            this.addToMap(RendererCons.CONDITIONFORMATEMAP, "");
            this.addToMap(RendererCons.SUBFORMDATAOBJ, "");
            this.addToMap(RendererCons.CONDITIONFORMATEARRAY, "");
            this.addToMap(RendererCons.formattedTotalRecords, 20);
        } else {
            Finder finder = null;
            int dataSize = 0;
            Integer kanbanLimit;
            // Ajax requests load at most 4 columns and other requests at most 8. When no more than
            // that many remain, the limit becomes the full length, and the loop's index check
            // stops it at the end. For example, with 10 values and index 8 the limit is 10, but
            // only columns 8 and 9 load.
            if (this.viewAttr.isAjaxSend()) {
                kanbanLimit = distinctValuesForQuery.length() - fetchDataIndex > 4 ? 4 : distinctValuesForQuery.length();
            } else {
                kanbanLimit = distinctValuesForQuery.length() - fetchDataIndex > 8 ? 8 : distinctValuesForQuery.length();
            }
            int fetchCount = 0;
            Map<String, JSONArray> map = new HashMap<String, JSONArray>();
            JSONObject categoryCustActionRecIdMap = new JSONObject();
            JSONObject custActionRecIdObj = new JSONObject();
            // Load one batch of kanban columns, starting at fetchDataIndex
            while (fetchCount < kanbanLimit && fetchDataIndex < distinctValuesForQuery.length()) {
                JSONObject val = (JSONObject) distinctValuesForQuery.get(fetchDataIndex);
                // A fresh Finder is created for each column, so its kanban criteria apply to that
                // column alone. When no criteria can be built for a value, the column is still
                // emitted, with no records and a total of 0.
                FieldCriteria kanbanFieldCriteria = ViewRecordsUtil.getKanbanFieldCriteria(this.app, this.form, this.kanbanGroupingField, val.get("key").toString());
                finder = Finder.getInstance(this.view, this.parentView, this.viewAttr);
                JSONArray groupArray = new JSONArray();
                int totalRecords = 0;
                if (kanbanFieldCriteria != null) {
                    finder.setKanbanCriteria(kanbanFieldCriteria);
                    groupArray = (JSONArray) finder.getData();
                    totalRecords = finder.getTotalRecords();
                }
                JSONObject obj = new JSONObject();
                // The column key is the hash code of the title, so two columns with the same title
                // get the same key.
                obj.put("key", val.get("title").hashCode());
                obj.put("title", val.get("title"));
                obj.put("val", val.get("key"));
                obj.put("valType", val.get("valType"));
                obj.put("kanbanData", groupArray);
                obj.put("columnTotalRecords", totalRecords);
                if (this.view.getKanbanGroupCountStat()) {
                    obj.put("count", totalRecords);
                }
                masterArray.put(obj);
                fetchCount++;
                fetchDataIndex++;
                // These two values are overwritten on every pass, so the last column loaded in the
                // batch decides them.
                this.addToMap(RendererCons.RESTRICTEDSEARCH, finder.isRestrictedChangeDone());
                isKanbanDefaultSorting = finder.isKanbanDefaultSorting();

                // The accumulated category-to-record-id map is passed back in on each pass. It and
                // custActionRecIdObj are replaced only when the current column yields
                // custom-action ids, so an empty column does not erase earlier results.
                JSONObject custActionInfo = ViewUtil.getRecordIdsForCustomAction(finder, true, categoryCustActionRecIdMap);
                JSONObject customActionCurrentJson = custActionInfo.getJSONObject("custActionRecIdObj");
                if (customActionCurrentJson.length() != 0) {
                    categoryCustActionRecIdMap = custActionInfo.getJSONObject("kanbanCategoryRecIdObj");
                    custActionRecIdObj = customActionCurrentJson;
                }
                dataSize += finder.getDataLength();

            }

            this.addToMap(RendererCons.CUSTACTIONRECIDOBJ, custActionRecIdObj);

            // After the loop, finder is the last column's Finder, or null when no column was
            // loaded. Search, filter and criteria details are taken from it alone.
            if (finder != null) {
                if (finder.isSearchCriteriaEnabled()) {
                    LinkedHashMap<String, LinkedHashMap> searchCriteria = finder.getSearchCriteria();
                    // Each search criterion's property map is merged flat into viewPropMap, so a
                    // key that appears in more than one criterion keeps the last value.
                    for (Map.Entry<String, LinkedHashMap> entry : searchCriteria.entrySet()) {
                        LinkedHashMap<String, Object> value = entry.getValue();
                        for (Map.Entry<String, Object> prop : value.entrySet()) {
                            viewPropMap.put(prop.getKey(), prop.getValue());
                        }
                    }
                }
                if (finder.getCustomFilterCritExprId() != null) {
                    viewPropMap.put("filterCritExprID", finder.getCustomFilterCritExprId());
                    viewActionMap.put("VIEW_CUSTOMFILTER", finder.getCustomFilterName());
                    viewActionMap.put("viewModified", "true");
                }
                viewVariableMap.put("critStr", finder.getCritStr());
            }

            viewPropMap.put("filterVal",viewAttr.getFilterVal());
            // This Finder has no kanban criteria. It supplies the page index, aggregate column
            // size and total record count for the report as a whole rather than for one column.
            Finder finderRec = Finder.getInstance(this.view, this.parentView, this.viewAttr);
            // The request's "dataSize" parameter is added to this batch's count to give a running
            // total across batches. For example, a previous 30 plus 12 in this batch gives 42.
            if (viewAttr.getParameterValue("dataSize") != null) {
                viewPropMap.put("dataSize", dataSize + Integer.parseInt(viewAttr.getParameterValue("dataSize").toString()));
            } else {
                viewPropMap.put("dataSize", dataSize);
            }
            if(finder != null && finder.getFinderAttribute().isExportOrPrint()) {
                this.addToMap(RendererCons.EXPORTEDRECORDCOUNT, dataSize);
                this.addToMap(RendererCons.EXPORTEDCOLUMNS, finder.getExportedColumns());
                this.addToMap(RendererCons.EXPORTEDCRITERIA, finder.getExportedCriteria());
            }
            viewPropMap.put("previousfromIDX", finderRec.prevFromIDX());
            viewPropMap.put("isPrint", viewAttr.isPrint());
            viewPropMap.put("isHTML", viewAttr.getIsHTML());
            viewPropMap.put("aggrColSize", finderRec.getAggrColSize());
            // The total is formatted with the request locale's number format, so it is stored as a
            // string here but as the number 20 in preview.
            this.addToMap(RendererCons.formattedTotalRecords, NumberFormat.getNumberInstance(this.viewAttr.getLocale()).format(finderRec.getTotalRecords()));
        }
        // The column array goes through fillLayoutInfo before it is stored, and the "length" it
        // returns becomes the data length used below.
        JSONObject layoutInfo = fillLayoutInfo(masterArray);
        Integer datalength = layoutInfo.getInt("length");
        // When an exported count is already in the map, it is replaced by the layout length, which
        // overrides the dataSize set in the export block.
        if (this.getToMap("EXPORTEDRECORDCOUNT") != null) {
            this.addToMap(RendererCons.EXPORTEDRECORDCOUNT, datalength);
        }
        this.addToMap(RendererCons.DATAJSONARRAY, masterArray);
        this.addToMap(RendererCons.ISONERECPERPAGE, this.viewAttr.isoneRecPerPage());
        this.addToMap(RendererCons.ISUPDATERECORDS, this.viewAttr.isUpdateRecords());
        this.addToMap(RendererCons.isShowSummaryOptions, this.viewAttr.isShowSummaryOptions());
        this.addToMap(RendererCons.DATALENGTH, datalength);
        JSONObject templateMeta = new JSONObject();
        Boolean isGrouped = isGroupedReport();
        templateMeta.put("isGrouped", isGrouped);
        templateMeta.put("showRecordsCount", this.view.getKanbanGroupCountStat());
        templateMeta.put("distinctValues", this.distinctValues);
        // In the non-preview path the loop advanced fetchDataIndex, so this value is the position
        // where the next batch of columns would start. In preview it is still the index from the
        // request.
        templateMeta.put("fetchDataIndex", fetchDataIndex);
        templateMeta.put("kanbanGroupingField", this.kanbanGroupingField.getLabelName());
        templateMeta.put("kanbanGrpFieldFCId", this.kanbanGroupingField.getFormComponentId().toString());
        templateMeta.put("isKanbanDefaultSorting", isKanbanDefaultSorting);
        this.addToMap(RendererCons.TEMPLATEMETA, templateMeta);
        String isNoDateAvaiable = "hasData";
        boolean hasCriteria = this.view.getCriteriaExpressionId()!=null || this.view.getBaseCriteriaFileID()!=null;
        // A grouping field with no distinct values produces no columns, and the result is flagged
        // as "noKanbanCategory" rather than "hasData".
        if ( distinctValues.length() == 0){
                isNoDateAvaiable = "noKanbanCategory";
        }
        this.addToMap(RendererCons.ISNODATAAVAILABLE,isNoDateAvaiable);

        // The grouping field's component id is the default. A non-empty "grpField" attribute on
        // the request replaces it.
        viewPropMap.put("grpField", kanbanGroupingField.getFormComponentId().toString());
        if (!this.viewAttr.getAttrVal("grpField").toString().equals("")) {
            viewPropMap.put("grpField", this.viewAttr.getAttrVal("grpField"));
        }
        // The page counts as the last one when fewer than 200 records were laid out, or when the
        // property map's total is exactly 200. A missing total counts as 0.
        Integer totalRecord = viewPropMap.get("totalRecords")!=null? (Integer)viewPropMap.get("totalRecords") : 0;
        if( datalength < 200 || totalRecord == 200){
            viewPropMap.put("isLastPage", true);
        }
        viewVariableMap.put("showGroupSortDeprecationBanner",showSortGroupDeprecationBanner());
    }

    /**
     * Collects request and session details into a map keyed by name. A Hashtable rejects null
     * values with a NullPointerException. That exception is caught and logged, so any entries
     * after the failing one are left out and the partly filled map is returned. For this reason a
     * null login email is stored as an empty string.
     */
    private Map<String, Object> getContextMap() {
        Map<String, Object> contextMap = new Hashtable<>();
        try {
            contextMap.put("serverURL", viewAttr.getServerPrefix());
            contextMap.put("sharedBy", this.viewAttr.getScopeName());
            contextMap.put("sharedByZUID", this.viewAttr.getScopeZuid());
            contextMap.put("appLinkName", this.app.getApplicationLinkName());
            contextMap.put("viewLinkName", this.view.getViewLinkName());
            Variables variables = (Variables) AuthUtil.variables.get();
            contextMap.put("adminuserid", ZCAccountUsers.getInstance().getSuperAdminEmail());
            contextMap.put("loginuserid", variables.getLogin().getLoginEmail() == null ? "" : variables.getLogin().getLoginEmail());
            contextMap.put("loginuser", variables.getLogin().getLoginName());

            contextMap.put("ipaddress", variables.getIPAddress());
            String privateLink = this.viewAttr.getPrivateLink();
            if(StringUtils.isNotEmpty(privateLink)) {
                contextMap.put("privateLink", privateLink);
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

        return contextMap;
    }

    /**
     * Builds three fixed preview columns, Open, In Progress and Completed, with 10, 4 and 6
     * placeholder rows. The placeholders reflect the fields of the first data block in the parent
     * view's report template. It also sets preview values for dataSize, page index, print, HTML
     * and aggregate size in the view property map.
     */
    private JSONArray getSampleDataArray() throws Exception {

        JSONArray masterArray= new JSONArray();
        JSONArray sampleDataArray = new JSONArray();
        JSONObject sampleBucket = new JSONObject();
        JSONArray kdata = new JSONArray();
        JSONObject kobj = new JSONObject();
        JSONObject jobj = new JSONObject();

        int aggrColSize = 0;

        ZCViewTemplate zcReportTemplate = this.parentView.getReportTemplate(1, 1);
        ViewBlock quickViewBlock = zcReportTemplate.getViewBlock();
        DataBlock dataBlock = (DataBlock) quickViewBlock.getDataBlocks().get(0);
        JSONObject viewPropMap = (JSONObject) this.getToMap("VIEWPROPMAP");
        viewPropMap.put("dataSize", 10);
        viewPropMap.put("previousfromIDX", 1);

        int layoutType = dataBlock.getLayoutType();
        // A layout type of -1 is swapped for a suitable layout so that preview patterns can be
        // looked up. The original -1 is written back afterwards, so only the patterns come from
        // the substituted layout.
        if (layoutType == -1) {
            // Custom layout is previewed as a single, non-switch layout.
            dataBlock.setIsSwitch(false);
            ViewBlockUtil.setSuitableLayoutInfo(dataBlock, 1);
        }

        List<String> previewLayoutPatterns = LayoutConstants.LayoutPatterns.getLayoutPreviewPatterns(dataBlock.getLayoutType());
        List<DataBlockField> tempViewFields = dataBlock.getFields();

        if (layoutType == -1) {
            dataBlock.setLayoutType(layoutType);
        }

        // Patterns are matched to fields by position, so the pattern list must have at least as
        // many entries as the block has fields. A field whose pattern is not T, I, D or TT gets no
        // placeholder.
        for (int i = 0; i < tempViewFields.size(); i++) {

            DataBlockField dataBlockField = tempViewFields.get(i);
            if (dataBlockField.isNone()) {
                jobj.put("-zc_none-", "<i class='zc-pv zc-prv-single-line'></i>");
            } else {

                ZCViewField viewField = dataBlockField.getZCViewField();
                String lableName = dataBlockField.getLinkName();
                ZCFormField formField = dataBlockField.getZCFormField();
                boolean isLocalSubView = viewField.isInLocalSubView();
                ZCFormField mappingSelectField = viewField.getMappingSelectField();

                // Fields in a local sub-view use the parent group's label when they are composite.
                // Fields outside it are keyed as the mapping select field's label, a dot, and
                // either the group label or the field's own link name.
                if (isLocalSubView && formField.isCompositeComponent()) {
                    ZCFormField parentField = formField.getParentGroupField();
                    lableName = parentField.getLabelName();
                }
                if (!isLocalSubView) {
                    if (formField.isCompositeComponent()) {
                        ZCFormField groupFld = formField.getParentGroupField();
                        lableName = mappingSelectField.getLabelName() + "." + groupFld.getLabelName();
                    } else {
                        lableName = viewField.getMappingSelectField().getLabelName() + "." + lableName;
                    }
                }
                // The display name is HTML-encoded before it is inserted into the placeholder
                // markup.
                String displayName = IAMEncoder.encodeHTML(viewField.getDisplayName());
                String previewPattern = previewLayoutPatterns.get(i);

                if (previewPattern.equals("T")) {
                    jobj.put(lableName, "<div class='zc-dem-preview-display-name'><span class='cont-span'></span><div class='zc-dem-display-type'>" + displayName + "</div></div>");
                } else if (previewPattern.equals("I")) {
                    jobj.put(lableName, "<div class='zc-dem-img-placeholder'><div class='zc-dem-display-type'>" + displayName + "</div></div>");
                } else if (previewPattern.equals("D")) {
                    jobj.put(lableName, "<div class='zc-dem-preview-display-name'><span class='cont-span'></span><span class='cont-span'></span><span class='cont-span'></span><div class='zc-dem-display-type'>" + displayName + "</div></div>");
                } else if (previewPattern.equals("TT")) {
                    jobj.put(lableName, "<small>" + displayName + "</small>");
                }
            }

        }

        viewPropMap.put("isPrint", this.viewAttr.isPrint());
        viewPropMap.put("isHTML", this.viewAttr.getIsHTML());
        viewPropMap.put("aggrColSize", aggrColSize);

        // One row object is created, and the same instance is put into every row of all three
        // columns.
        jobj.put("zohoRecId", "-1");
        sampleDataArray = new JSONArray();

        for (int i = 0; i < 10; i++) {
            sampleDataArray.put(jobj);
        }
        sampleBucket = new JSONObject();
        sampleBucket.put("data", sampleDataArray);
        sampleBucket.put("title", " ");
        // Both the bucket key and the column key are the hash code of that column's row array.
        sampleBucket.put("key", sampleDataArray.hashCode());
        kdata = new JSONArray();
        kdata.put(sampleBucket);
        kobj = new JSONObject();
        kobj.put("kanbanData", kdata);
        kobj.put("valType" , 1);
        kobj.put("count", 10);
        kobj.put("title","Open");
        kobj.put("val", "Open");
        kobj.put("key", sampleDataArray.hashCode());
        masterArray.put(kobj);

        sampleDataArray = new JSONArray();
        for (int i = 0; i < 4; i++) {
            sampleDataArray.put(jobj);
        }
        sampleBucket = new JSONObject();
        sampleBucket.put("data", sampleDataArray);
        sampleBucket.put("title", " ");
        sampleBucket.put("key", sampleDataArray.hashCode());
        kdata = new JSONArray();
        kdata.put(sampleBucket);
        kobj = new JSONObject();
        kobj.put("kanbanData", kdata);
        kobj.put("valType" , 1);
        kobj.put("count", 4);
        kobj.put("title","In Progress");
        kobj.put("val", "In Progress");
        kobj.put("key", sampleDataArray.hashCode());
        masterArray.put(kobj);

        sampleDataArray = new JSONArray();
        for (int i = 0; i < 6; i++) {
            sampleDataArray.put(jobj);
        }
        sampleBucket = new JSONObject();
        sampleBucket.put("data", sampleDataArray);
        sampleBucket.put("title", " ");
        sampleBucket.put("key", sampleDataArray.hashCode());
        kdata = new JSONArray();
        kdata.put(sampleBucket);
        kobj = new JSONObject();
        kobj.put("kanbanData", kdata);
        kobj.put("valType" , 1);
        kobj.put("count", 6);
        kobj.put("title","Completed");
        kobj.put("val", "Completed");
        kobj.put("key", sampleDataArray.hashCode());
        masterArray.put(kobj);

        return masterArray;
    }

}
