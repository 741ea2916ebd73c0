/*
 * Loads one page's metadata from the database and caches it on the instance. The constructor runs
 * fetchAllQueries, which reads the ZCPages row with its parameter names and panel connection ids,
 * then the Page_Component row joined to a workflow page or an HTML page depending on the
 * population flag. If no joined row exists, it falls back to a bare Page_Component row when a
 * ZCPages row exists, and otherwise throws MissingMetaObjectException. The remaining getters query
 * on first use under the instance lock, store the result in a field and serve it from there, so
 * they depend on the constructor having completed.
 */
package com.zoho.creator.metaobject.page;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PageMetaImpl implements PageMeta {

    /**
     * Named after the PageMeta interface rather than this class, so logging configuration for that
     * name controls its output.
     */
    public static final Logger LOGGER = Logger.getLogger(PageMeta.class.getName());

    private Long applicationId;
    /**
     * Synchronized because getDeviceStyleConfig reads it outside the lock; null values are stored
     * on purpose to mark device types that have no row.
     */
    private Map<Integer, String> deviceStyleConfigMap = Collections.synchronizedMap(new HashMap<>());
    private String link;
    /**
     * A LinkedHashMap keeps insertion order, which follows the ascending SEQUENCE_ID sort of the
     * constructor query; nothing fills it after construction.
     */
    private Map<Integer, String> pageParamsMap = new LinkedHashMap<>();
    /**
     * Assigned during construction, possibly empty, whether or not a ZCPages row exists.
     */
    private Set<Long> panelConnectionIds;
    /**
     * Set only on the new-population path when a workflow page row is found; otherwise it stays
     * null and the getter substitutes an empty set.
     */
    private Set<Long> snippetConnectionIds;
    private Boolean isNewPopulation;
    private PageScriptsMeta pageScripts;
    private PageComponentTable pageComponentTable;
    private HtmlPageTable htmlPageTable;
    private WorkflowPageTable workflowPageTable;
    private ZCPagesTable zcPagesTable;
    /**
     * Volatile so a thread that sees it non-null outside the lock also sees the fully built map.
     */
    private volatile Map<Long, PageParam> pageParams;
    private volatile PageWidgetMeta pageWidgetMeta;
    /**
     * A null id is a valid loaded result, so whether it was loaded is tracked by
     * onloadScriptLoaded instead of by a null check.
     */
    private Long onloadScriptId;
    private volatile boolean onloadScriptLoaded;

    /**
     * The flag field is assigned only after fetchAllQueries returns, so the fetch reads the flag
     * from its parameter; a missing page throws here, so no instance is produced for it.
     */
    protected PageMetaImpl(Long pageId, Boolean isC5, Boolean isNewPopulation) throws Exception {
        fetchAllQueries(pageId, isC5, isNewPopulation);
        this.isNewPopulation = isNewPopulation;

    }

    /**
     * Any path that returns normally leaves pageComponentTable set, and at most one of
     * htmlPageTable and workflowPageTable set.
     */
    private void fetchAllQueries(Long pageId, Boolean isC5, Boolean isNewPopulation) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCPages"));
        selectQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
        selectQuery.addSelectColumn(new Column("ZCPages", "FILE_ID"));
        selectQuery.addSelectColumn(new Column("ZCPages", "CACHE_FILE_ID"));
        selectQuery.addSelectColumn(new Column("ZCPages", "COMPONENT_TYPE"));
        selectQuery.addSelectColumn(new Column("ZCPages", "CSS_FILE_ID"));
        selectQuery.addSelectColumn(new Column("ZCPages", "THEME_ID"));
        selectQuery.setCriteria(CDACriteria.get(new Column("ZCPages", "ZCPAGES_ID"), pageId, 0));
        try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
            if (zcDataSet.next()) {
                // Values are read by position 1 to 6, matching the order of the select columns
                // above, so adding or reordering a column shifts every index and cast.
                this.zcPagesTable = new ZCPagesTable((Long) zcDataSet.getValue(1), (Long) zcDataSet.getValue(2), (Long) zcDataSet.getValue(3), (Integer) zcDataSet.getValue(4), (Long) zcDataSet.getValue(5), (Integer) zcDataSet.getValue(6));

                selectQuery = new SelectQueryImpl(new Table("Page_Params"));
                selectQuery.addSelectColumn(new Column("Page_Params", "SEQUENCE_ID"));
                selectQuery.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
                selectQuery.addSortColumn(new SortColumn(new Column("Page_Params", "SEQUENCE_ID"), Boolean.TRUE));
                selectQuery.setCriteria(CDACriteria.get(new Column("Page_Params", "ZCPAGES_ID"), pageId, 0));
                try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                    while (dataSet.next()) {
                        // Maps SEQUENCE_ID to PARAM_NAME; rows with sequences 3, 1, 2 arrive
                        // sorted and iterate as 1, 2, 3.
                        pageParamsMap.put((Integer) dataSet.getValue(1), (String) dataSet.getValue(2));
                    }
                }

            }

            // Runs even when the ZCPages row is missing, because it sits after the if and inside
            // the outer try.
            selectQuery = new SelectQueryImpl(new Table("Connections_In_Pages"));
            selectQuery.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
            selectQuery.setCriteria(CDACriteria.get(new Column("Connections_In_Pages", "ZCPAGES_ID"), pageId, 0));
            try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                Set<Long> connectionIds = new HashSet<>();
                while (dataSet.next()) {
                    connectionIds.add((Long) dataSet.getValue(1));
                }
                this.panelConnectionIds = connectionIds;
            }

        }

        // The Boolean is unboxed here, so callers must pass a non-null flag.
        if(isNewPopulation){
            selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addJoin(Workflow_Page.getWorkflowPageIdJoin(2));
            // Selects every column of the joined tables; positions 1 to 11 belong to
            // Page_Component and the later positions belong to the joined page table, so the
            // indexes below depend on the table column order.
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
            try(ZCDataSet pageComponentDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
                if(pageComponentDataSet.next()){
                    this.pageComponentTable = new PageComponentTable((Long) pageComponentDataSet.getValue(1), (String) pageComponentDataSet.getValue(2), (String) pageComponentDataSet.getValue(3), (String) pageComponentDataSet.getValue(4), (Integer) pageComponentDataSet.getValue(5), (Long) pageComponentDataSet.getValue(6), (Timestamp) pageComponentDataSet.getValue(7), (Long) pageComponentDataSet.getValue(8), (Long) pageComponentDataSet.getValue(9), (Long) pageComponentDataSet.getValue(10), (Long) pageComponentDataSet.getValue(11));
                    this.workflowPageTable = new WorkflowPageTable((Long) pageComponentDataSet.getValue(12), (Long) pageComponentDataSet.getValue(13),(Integer) pageComponentDataSet.getValue(14),(Integer) pageComponentDataSet.getValue(15),(Long) pageComponentDataSet.getValue(16));
                    selectQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
                    selectQuery.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
                    // The workflow page's file id is the key into Connections_In_Workflows.
                    selectQuery.setCriteria(CDACriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"), this.workflowPageTable.getFileId(), 0));
                    try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                        Set<Long> connectionIds = new HashSet<>();
                        while (dataSet.next()) {
                            connectionIds.add((Long) dataSet.getValue(1));
                        }
                        this.snippetConnectionIds = connectionIds;
                    }
                    // Returning here skips the ZCPages fallback, so a page with a joined row is
                    // accepted even without a ZCPages row.
                    return;
                }
            }
        }else{
            selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addJoin(Html_Page.getHtmlPageIdJoin(2));
            selectQuery.addSelectColumn(new Column(null, "*"));
            selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
            try(ZCDataSet pageComponentDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
                if(pageComponentDataSet.next()){
                    this.pageComponentTable = new PageComponentTable((Long) pageComponentDataSet.getValue(1), (String) pageComponentDataSet.getValue(2), (String) pageComponentDataSet.getValue(3), (String) pageComponentDataSet.getValue(4), (Integer) pageComponentDataSet.getValue(5), (Long) pageComponentDataSet.getValue(6), (Timestamp) pageComponentDataSet.getValue(7), (Long) pageComponentDataSet.getValue(8), (Long) pageComponentDataSet.getValue(9), (Long) pageComponentDataSet.getValue(10), (Long) pageComponentDataSet.getValue(11));
                    // The HTML page part uses four columns, 12 to 15, one fewer than the workflow
                    // page part.
                    this.htmlPageTable = new HtmlPageTable((Long) pageComponentDataSet.getValue(12), (Long) pageComponentDataSet.getValue(13),(Integer) pageComponentDataSet.getValue(14),(Integer) pageComponentDataSet.getValue(15));
                    return;
                }
            }
        }
        // Reached only when the joined query found no row, leaving htmlPageTable and
        // workflowPageTable null.
        if(this.zcPagesTable != null){
            selectQuery = new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column("Page_Component", "*"));
            selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
            try(ZCDataSet pageComponentDataSet = CreatorDataAccess.getZCDataSet(selectQuery)){
                // The result of next() is not checked; this assumes every page with a ZCPages row
                // also has a Page_Component row.
                pageComponentDataSet.next();
                this.pageComponentTable = new PageComponentTable((Long) pageComponentDataSet.getValue(1), (String) pageComponentDataSet.getValue(2), (String) pageComponentDataSet.getValue(3), (String) pageComponentDataSet.getValue(4), (Integer) pageComponentDataSet.getValue(5), (Long) pageComponentDataSet.getValue(6), (Timestamp) pageComponentDataSet.getValue(7), (Long) pageComponentDataSet.getValue(8), (Long) pageComponentDataSet.getValue(9), (Long) pageComponentDataSet.getValue(10), (Long) pageComponentDataSet.getValue(11));
            }
        }else{
            throw new MissingMetaObjectException("Page does not exist for the page id ", "Page", String.valueOf(pageId));
        }
    }

    /**
     * Double-checked lazy load keyed by getPageId and the population flag stored by the
     * constructor.
     */
    public PageScriptsMeta getPageScriptsDetails() {
        if (pageScripts == null) {
            synchronized (this) {
                if (pageScripts == null) {
                    LOGGER.log(Level.FINE, "Fetching Page Script meta");
                    PageScriptsMeta pageScriptsMeta = PageScriptsMetaImpl.getInstance(getPageId(), this.isNewPopulation);
                    pageScripts = pageScriptsMeta;
                }
            }
        }
        return pageScripts;
    }

    @Override
    public Long getPageId() {
        // Safe to call on any constructed instance because every successful construction path sets
        // pageComponentTable.
        return getPageComponentTable().getPageComponentId();
    }

    @Override
    public HtmlPageTable getHtmlPageTable() {
        return htmlPageTable;
    }

    @Override
    public WorkflowPageTable getWorkflowPageTable() {
        return workflowPageTable;
    }

    @Override
    public ZCPagesTable getZCPagesTable() {
        return zcPagesTable;
    }

    @Override
    public Map<Integer, String> getPageParamsMap() {
        // Read-only view over the map filled in the constructor; empty when the page has no
        // ZCPages row.
        return Collections.unmodifiableMap(pageParamsMap);
    }

    @Override
    public String getZCPagesContent() throws Exception {
        // Requires a ZCPages row, because zcPagesTable is dereferenced directly; if the stored
        // CONTENT is null the check stays true and the query runs again on the next call.
        if (zcPagesTable.getContent() == null) {
            synchronized (this) {
                if (zcPagesTable.getContent() == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCPages"));
                    selectQuery.addSelectColumn(new Column("ZCPages", "CONTENT"));
                    selectQuery.setCriteria(CDACriteria.get(new Column("ZCPages", "ZCPAGES_ID"), zcPagesTable.getZcpagesId(), 0));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                        zcDataSet.next();
                        this.zcPagesTable.setContent((String) zcDataSet.getValue(1));
                    }
                }
            }
        }
        return zcPagesTable.getContent();
    }

    @Override
    public String getDeviceStyleConfig(Integer deviceType) throws Exception {
        // Uses containsKey instead of a null check so a device type without a row is cached too;
        // for example, type 2 with no row is stored as 2 -> null and later calls return null
        // without a query.
        if (!deviceStyleConfigMap.containsKey(deviceType)) {
            synchronized (this) {
                if (!deviceStyleConfigMap.containsKey(deviceType)) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
                    selectQuery.addSelectColumn(new Column("Page_Device_Config", "STYLE_CONFIG"));
                    // The page component id is matched against ZCPAGES_ID, the same id the
                    // constructor used for both tables.
                    Criteria criteria = CDACriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), getPageId(), 0);
                    selectQuery.setCriteria(criteria.and(CDACriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), deviceType, 0)));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                        if (zcDataSet.next()) {
                            deviceStyleConfigMap.put(deviceType, (String) zcDataSet.getValue(1));
                        } else {
                            deviceStyleConfigMap.put(deviceType, null);
                        }
                    }
                }
            }
        }
        return deviceStyleConfigMap.get(deviceType);
    }

    @Override
    public Long getApplicationId() throws Exception {
        if (applicationId == null) {
            synchronized (this) {
                if (applicationId == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
                    // Walks Page_Component to Tab_Layout through PAGE_ID, then Tab_Layout to
                    // WebApplication through LAYOUT_ID, to reach the owning application.
                    selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, 2));
                    selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, 2));
                    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
                    selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), getPageId(), 0));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                        // The result of next() is not checked, so a page must be linked through a
                        // layout to an application.
                        zcDataSet.next();
                        this.applicationId = (Long) zcDataSet.getValue(1);
                    }
                }
            }
        }
        return applicationId;
    }

    @Override
    public PageComponentTable getPageComponentTable() {
        return pageComponentTable;
    }

    @Override
    public String getPrivateLink() throws Exception {
        // When no link row exists, link stays null and the query repeats on each call.
        if (link == null) {
            synchronized (this) {
                if (link == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component_Link"));
                    selectQuery.addSelectColumn(new Column("Page_Component_Link", "LINK"));
                    selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), getPageId(), 0));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                        if (zcDataSet.next()) {
                            link = (String) zcDataSet.getValue(1);
                        }
                    }
                }
            }
        }
        return link;
    }

    @Override
    public Set<Long> getPanelConnectionIds() {
        // Returns a read-only view, so callers cannot change the cached ids.
        return panelConnectionIds != null ? Collections.unmodifiableSet(panelConnectionIds) : Collections.unmodifiableSet(Collections.EMPTY_SET);
    }

    @Override
    public Set<Long> getSnippetConnectionIds() {
        // Null unless the workflow join path ran, and then the empty set is returned.
        return snippetConnectionIds != null ? Collections.unmodifiableSet(snippetConnectionIds) : Collections.unmodifiableSet(Collections.EMPTY_SET);
    }

    public Integer getType() {
        // The ZCPages component type; null for pages without a ZCPages row.
        return zcPagesTable != null ? zcPagesTable.getComponentType() : null;
    }

    public Map<Long, PageParam> getPageParams() {
        // Keyed by PARAM_ID in SEQUENCE_ID order; empty for pages without a ZCPages row.
        if (pageParams == null) {
            synchronized (this) {
                if (pageParams == null) {
                    Map<Long, PageParam> params = new LinkedHashMap<>();
                    if (zcPagesTable != null) {
                        try {
                            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Params"));
                            selectQuery.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
                            selectQuery.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
                            selectQuery.addSelectColumn(new Column("Page_Params", "DATATYPE"));
                            selectQuery.addSelectColumn(new Column("Page_Params", "SEQUENCE_ID"));
                            selectQuery.addSortColumn(new SortColumn(new Column("Page_Params", "SEQUENCE_ID"), Boolean.TRUE));
                            selectQuery.setCriteria(CDACriteria.get(new Column("Page_Params", "ZCPAGES_ID"), zcPagesTable.getZcpagesId(), 0));
                            try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                                while (dataSet.next()) {
                                    Long paramId = (Long) dataSet.getValue(1);
                                    Integer dataType = (Integer) dataSet.getValue(3);
                                    Integer sequenceId = (Integer) dataSet.getValue(4);
                                    // A null DATATYPE or SEQUENCE_ID is stored as 0.
                                    params.put(paramId, new PageParam(paramId, (String) dataSet.getValue(2), dataType != null ? dataType : 0, sequenceId != null ? sequenceId : 0));
                                }
                            }
                        } catch (Exception e) {
                            // Wrapping lets the method declare no checked exception; pageParams
                            // stays null, so the next call tries the query again.
                            throw new IllegalStateException("Unable to load page params of page " + zcPagesTable.getZcpagesId(), e);
                        }
                    }
                    // Assigned only after the map is fully built, so readers outside the lock
                    // never see a partial map.
                    pageParams = Collections.unmodifiableMap(params);
                }
            }
        }
        return pageParams;
    }

    public PageWidgetMeta getPageWidgetMeta() throws MetaException {
        if (pageWidgetMeta == null) {
            synchronized (this) {
                if (pageWidgetMeta == null) {
                    try {
                        // getApplicationId takes the same monitor; Java intrinsic locks are
                        // reentrant, so the nested synchronized block does not block this thread.
                        pageWidgetMeta = PageWidgetMetaImpl.getInstance(getPageId(), getApplicationId());
                    } catch (MetaException e) {
                        // MetaException passes through unchanged and any other failure is wrapped,
                        // so callers handle only MetaException.
                        throw e;
                    } catch (Exception e) {
                        throw new MetaException(e);
                    }
                }
            }
        }
        return pageWidgetMeta;
    }

    public Long getOnloadScriptId() {
        // WORKFLOW_ID of the page's Page_Onload_Script row; null when there is none.
        if (!onloadScriptLoaded) {
            synchronized (this) {
                if (!onloadScriptLoaded) {
                    if (zcPagesTable != null) {
                        try {
                            SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Onload_Script"));
                            selectQuery.addSelectColumn(new Column("Page_Onload_Script", "WORKFLOW_ID"));
                            selectQuery.setCriteria(CDACriteria.get(new Column("Page_Onload_Script", "ZCPAGES_ID"), zcPagesTable.getZcpagesId(), 0));
                            try (ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
                                if (dataSet.next()) {
                                    // Only the first row is read when several exist.
                                    onloadScriptId = (Long) dataSet.getValue(1);
                                }
                            }
                        } catch (Exception e) {
                            throw new IllegalStateException("Unable to load onload script of page " + zcPagesTable.getZcpagesId(), e);
                        }
                    }
                    // Set even when no row or no ZCPages row exists, so the null result is cached;
                    // an exception skips this line and leaves the load to be retried.
                    onloadScriptLoaded = true;
                }
            }
        }
        return onloadScriptId;
    }
}
