/*
 * Builds the metadata for one page from several database tables, keyed by a page id. The
 * constructor runs fetchAllQueries, which reads the ZCPages row with its onload script, parameters
 * and panel connections. It then reads the Page_Component row joined to either Workflow_Page or
 * Html_Page, as chosen by isNewPopulation. If that join yields nothing, it falls back to a bare
 * Page_Component row, or throws MissingMetaObjectException. Scripts, page content, device styles,
 * the application id and the private link are loaded on first use, using double-checked locking on
 * this instance's monitor.
 */
package com.zoho.creator.metaobject.page;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PageMetaImpl implements PageMeta {
    public static final Logger LOGGER = Logger.getLogger(PageMeta.class.getName());
    private Long applicationId;
    private String link;
    /**
     * Chooses the page-type table joined at construction, and is passed on to PageScriptsMetaImpl
     * when the scripts are loaded.
     */
    private final Boolean isNewPopulation;
    /**
     * Volatile, so a thread that sees it non-null in the unlocked check also sees the fully built
     * scripts object.
     */
    private volatile PageScriptsMeta pageScripts;
    private PageComponentTable pageComponentTable;
    private HtmlPageTable htmlPageTable;
    private WorkflowPageTable workflowPageTable;
    private ZCPagesTable zcPagesTable;
    private Long onloadScriptId;
    /**
     * Keyed by device type. A key mapped to null records that the lookup ran and found no row, so
     * that device type is not queried again.
     */
    private final Map<Integer,String> deviceStyleConfigMap=Collections.synchronizedMap(new HashMap<>());
    /**
     * Both sets stay null when their query never runs, and their getters then return an empty set.
     */
    private Set<Long> panelConnectionIds,snippetConnectionIds;
    private Map<Long, PageParam> pageParamsMap;
    protected PageMetaImpl(Long pageId, Boolean isNewPopulation) throws Exception {
        fetchAllQueries(pageId,isNewPopulation);
        // The flag is set only after loading, so fetchAllQueries must use its parameter rather
        // than this field. If loading throws, no instance is created.
        this.isNewPopulation=isNewPopulation;
    }

    private void fetchAllQueries(Long pageId, Boolean isNewPopulation) throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCPages"));
        selectQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
        selectQuery.addSelectColumn(new Column("ZCPages", "FILE_ID"));
        selectQuery.addJoin(new Join("ZCPages","Page_Onload_Script",new String[]{"ZCPAGES_ID"},new String[]{"ZCPAGES_ID"},1));
        selectQuery.addSelectColumn(new Column("Page_Onload_Script", "WORKFLOW_ID"));
        selectQuery.setCriteria(ZCCriteria.get(new Column("ZCPages", "ZCPAGES_ID"), pageId, 0));
        try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            // Only the first matching row is read; onloadScriptId holds whatever the joined
            // WORKFLOW_ID column returns for it.
            if(zcDataSet.next()){
                zcPagesTable=new ZCPagesTable((Long) zcDataSet.getValue("ZCPAGES_ID"), ((Long) zcDataSet.getValue("FILE_ID")));
                onloadScriptId = (Long) zcDataSet.getValue("WORKFLOW_ID");
            }
        }
        // Parameters and panel connections are read only when a ZCPages row exists. Otherwise
        // pageParamsMap stays null and getPageParams returns null.
        if(zcPagesTable != null) {
            selectQuery = new SelectQueryImpl(new Table("Page_Params"));
            selectQuery.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
            selectQuery.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
            selectQuery.addSelectColumn(new Column("Page_Params", "DATATYPE"));
            selectQuery.addSelectColumn(new Column("Page_Params", "SEQUENCE_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Params", "ZCPAGES_ID"), pageId, 0));
            try(ZCDataSet dataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                Map<Long,PageParam> pageParams=new HashMap<>();
                while(dataSet.next()) {
                    pageParams.put((Long) dataSet.getValue("PARAM_ID"),new PageParam((Long) dataSet.getValue("PARAM_ID"), (String) dataSet.getValue("PARAM_NAME"), (Integer) dataSet.getValue("DATATYPE"), (Integer) dataSet.getValue("SEQUENCE_ID")));
                }
                // Wrapped read-only, so callers of getPageParams cannot change the cached
                // parameters.
                pageParamsMap= Collections.unmodifiableMap(pageParams);
            }
            selectQuery = new SelectQueryImpl(new Table("Connections_In_Pages"));
            selectQuery.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Pages" , "ZCPAGES_ID") , pageId , 0));
            try(ZCDataSet dataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                Set<Long> connectionIds=new HashSet<>();
                while(dataSet.next()) {
                    connectionIds.add((Long)dataSet.getValue("CONNECTION_ID"));
                }
                panelConnectionIds=connectionIds;
            }
        }

        if(isNewPopulation){
            selectQuery=new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addJoin(Workflow_Page.getWorkflowPageIdJoin(2));
            // Selects every column of both joined tables, so one row carries the page component
            // fields, the workflow page fields and APPLICATION_ID.
            selectQuery.addSelectColumn(new Column(null,"*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
            try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                if(zcDataSet.next()){
                    pageComponentTable=new PageComponentTable((Long) zcDataSet.getValue("PAGE_COMPONENT_ID"),(String) zcDataSet.getValue("COMPONENT_NAME"),(String) zcDataSet.getValue("DISPLAY_NAME"),(String) zcDataSet.getValue("DESCRIPTION"),(Integer) zcDataSet.getValue("SEQUENCE_NUMBER"),(Long) zcDataSet.getValue("PAGE_ID"),(Timestamp) zcDataSet.getValue("CREATION_TIME"),(Long) zcDataSet.getValue("CREATED_DATETIME"),(Long) zcDataSet.getValue("MODIFIED_DATETIME"),(Long) zcDataSet.getValue("CREATED_BY"),(Long) zcDataSet.getValue("MODIFIED_BY"));
                    workflowPageTable=new WorkflowPageTable((Long) zcDataSet.getValue("WORKFLOW_PAGE_ID"),(Long) zcDataSet.getValue("FILE_ID"),(Integer) zcDataSet.getValue("HEADER_OPTIONS"),(Integer) zcDataSet.getValue("PDF_OPTIONS"),(Long) zcDataSet.getValue("PARAM_LIST_ID"));
                    applicationId=(Long) zcDataSet.getValue("APPLICATION_ID");
                }

            }
            // When no workflow row matched, control falls through to the plain ZCPages fallback
            // below.
            if(workflowPageTable!=null) {
                selectQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
                selectQuery.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
                // Connections are matched on the workflow page's file id against the WORKFLOW_ID
                // column.
                selectQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"), workflowPageTable.getFileId(), 0));
                try(ZCDataSet dataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                    Set<Long> connectionIds=new HashSet<>();
                    while(dataSet.next()) {
                        connectionIds.add((Long)dataSet.getValue("CONNECTION_ID"));
                    }
                    snippetConnectionIds=connectionIds;
                }
                // Returning here skips the fallback, so a workflow page keeps the page component
                // read by the join.
                return;
            }

        }else{
            selectQuery=new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addJoin(Html_Page.getHtmlPageIdJoin(2));
            selectQuery.addSelectColumn(new Column(null,"*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
            try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                if(zcDataSet.next()){
                    pageComponentTable=new PageComponentTable((Long) zcDataSet.getValue("PAGE_COMPONENT_ID"),(String) zcDataSet.getValue("COMPONENT_NAME"),(String) zcDataSet.getValue("DISPLAY_NAME"),(String) zcDataSet.getValue("DESCRIPTION"),(Integer) zcDataSet.getValue("SEQUENCE_NUMBER"),(Long) zcDataSet.getValue("PAGE_ID"),(Timestamp) zcDataSet.getValue("CREATION_TIME"),(Long) zcDataSet.getValue("CREATED_DATETIME"),(Long) zcDataSet.getValue("MODIFIED_DATETIME"),(Long) zcDataSet.getValue("CREATED_BY"),(Long) zcDataSet.getValue("MODIFIED_BY"));
                    // This path does not set applicationId, so getApplicationId has to look it up
                    // later through the layout tables.
                    htmlPageTable=new HtmlPageTable((Long) zcDataSet.getValue("HTML_PAGE_ID"),(Long) zcDataSet.getValue("WORKFLOW_ID"),(Integer) zcDataSet.getValue("HEADER_OPTIONS"),(Integer) zcDataSet.getValue("PDF_OPTIONS"));
                    return;
                }
            }
        }
        // No page component joined to a page type; fall back to a plain ZCPages page
        if(zcPagesTable != null) {
            // Reads Page_Component on its own, with no page-type join. Neither htmlPageTable nor
            // workflowPageTable is set on this path.
            selectQuery=new SelectQueryImpl(new Table("Page_Component"));
            selectQuery.addSelectColumn(new Column("Page_Component","*"));
            selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
            try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                zcDataSet.next();
                applicationId=(Long) zcDataSet.getValue("APPLICATION_ID");
                pageComponentTable=new PageComponentTable((Long) zcDataSet.getValue("PAGE_COMPONENT_ID"),(String) zcDataSet.getValue("COMPONENT_NAME"),(String) zcDataSet.getValue("DISPLAY_NAME"),(String) zcDataSet.getValue("DESCRIPTION"),(Integer) zcDataSet.getValue("SEQUENCE_NUMBER"),(Long) zcDataSet.getValue("PAGE_ID"),(Timestamp) zcDataSet.getValue("CREATION_TIME"),(Long) zcDataSet.getValue("CREATED_DATETIME"),(Long) zcDataSet.getValue("MODIFIED_DATETIME"),(Long) zcDataSet.getValue("CREATED_BY"),(Long) zcDataSet.getValue("MODIFIED_BY"));
            }
            return;
        }
        // Reached only when no page-type row matched and no ZCPages row exists for the id.
        throw new MissingMetaObjectException("Page does not exist for the page id ", "Page", String.valueOf(pageId));
    }
    public PageScriptsMeta getPageScriptsDetails(){
        if(pageScripts==null){
            synchronized (this){
                if(pageScripts==null){
                    LOGGER.log(Level.FINE,"Fetching Page Script meta");
                    // The loaded scripts depend on both the page component id and the population
                    // flag.
                    PageScriptsMeta pageScriptsMeta= PageScriptsMetaImpl.getInstance(getPageId(),isNewPopulation);
                    pageScripts=pageScriptsMeta;
                }
            }
        }
        return pageScripts;
    }
    @Override
    public Long getPageId() {
        // The page id is the PAGE_COMPONENT_ID of the row loaded at construction, which matched
        // the id passed in.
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
    public Map<Long, PageParam> getPageParams() {
        return pageParamsMap;
    }

    /**
     * Parameter names keyed by SEQUENCE_ID, in SEQUENCE_ID order; empty when the page has none.
     */
    public Map<Integer, String> getPageParamsMap() {
        // A TreeMap sorts the names by SEQUENCE_ID whatever the iteration order of the source map.
        // For example, params {10: seq 2 "b", 11: seq 1 "a"} give {1:"a", 2:"b"}. If two params
        // share a sequence id, only one name survives.
        Map<Integer, String> paramNames = new java.util.TreeMap<>();
        if (pageParamsMap != null) {
            for (PageParam pageParam : pageParamsMap.values()) {
                paramNames.put(pageParam.getSequenceId(), pageParam.getParamName());
            }
        }
        return Collections.unmodifiableMap(paramNames);
    }
    @Override
    public String getZCPagesContent() throws Exception {
        // Content is not loaded at construction. It is fetched once and stored on the ZCPagesTable
        // object, so later calls reuse it; the check is repeated inside the lock so that two
        // threads do not both query. A stored null content leads to a fresh query on each call.
        if (zcPagesTable.getContent() == null) {
            synchronized (this) {
                if (zcPagesTable.getContent() == null) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCPages"));
                    selectQuery.addSelectColumn(new Column("ZCPages", "CONTENT"));
                    selectQuery.setCriteria(ZCCriteria.get(new Column("ZCPages", "ZCPAGES_ID"), zcPagesTable.getZcpagesId(), 0));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        zcDataSet.next();
                        // Reads the single selected column, CONTENT, from the first row.
                        zcPagesTable.setContent((String) zcDataSet.getValue(1));
                    }
                }
            }
        }
        return zcPagesTable.getContent();
    }
    @Override
    public String getDeviceStyleConfig(Integer deviceType) throws Exception {
        // containsKey, rather than a null check on get, separates "never looked up" from "looked
        // up, no row". For example, asking for device type 3 with no row stores 3→null, and the
        // next call returns null without querying.
        if( !deviceStyleConfigMap.containsKey(deviceType)) {
            synchronized (this) {
                if ( !deviceStyleConfigMap.containsKey(deviceType)) {
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
                    selectQuery.addSelectColumn(new Column("Page_Device_Config", "STYLE_CONFIG"));
                    // Page_Device_Config rows are matched on both the page id and the requested
                    // device type.
                    Criteria criteria=ZCCriteria.get(new Column("Page_Device_Config","ZCPAGES_ID"),getPageId(),0);
                    selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Page_Device_Config","DEVICE_TYPE"),deviceType,0)));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        if (zcDataSet.next()) {
                            deviceStyleConfigMap.put(deviceType,(String)zcDataSet.getValue(1));
                        } else {
                            deviceStyleConfigMap.put(deviceType,null);
                        }
                    }
                }
            }
        }
        return deviceStyleConfigMap.get(deviceType);
    }
    @Override
    public Long getApplicationId() throws Exception {
        // On the workflow and fallback paths, applicationId was already set at construction. On
        // the html path it is resolved here, by walking Page_Component to Tab_Layout via PAGE_ID
        // and then to WebApplication via LAYOUT_ID.
        if(applicationId==null){
            synchronized (this){
                if(applicationId==null){
                    SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
                    selectQuery.addJoin(new Join("Page_Component","Tab_Layout",new String[]{"PAGE_ID"},new String[]{"PAGE_ID"},2));
                    selectQuery.addJoin(new Join("Tab_Layout","WebApplication",new String[]{"LAYOUT_ID"},new String[]{"LAYOUT_ID"},2));
                    selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
                    selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), getPageId(), 0));
                    try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
                        zcDataSet.next();
                        applicationId=(Long) zcDataSet.getValue(1);
                        LOGGER.log(Level.SEVERE, "ApplicationId is null in Page_Component table for page with Page id: {0}",getPageId());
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
        // When no Page_Component_Link row exists, link stays null, so every later call repeats the
        // query.
        if(link==null){
            synchronized (this){
                if(link==null){
                    SelectQuery selectQuery=new SelectQueryImpl(new Table("Page_Component_Link"));
                    selectQuery.addSelectColumn(new Column("Page_Component_Link","LINK"));
                    selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component_Link","PAGE_COMPONENT_ID"),getPageId(),0));
                    try(ZCDataSet zcDataSet=CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
                        if(zcDataSet.next()){
                            link=(String)zcDataSet.getValue(1);
                        }
                    }
                }
            }
        }
        return link;
    }

    @Override
    public Set<Long> getPanelConnectionIds(){
        // Returns a read-only view of the set loaded at construction, or the shared empty set when
        // no ZCPages row was found.
        return panelConnectionIds!=null?Collections.unmodifiableSet(panelConnectionIds):Collections.EMPTY_SET;
    }

    @Override
    public Set<Long> getSnippetConnectionIds(){
        // Non-null only when construction took the workflow page path; every other path returns
        // the empty set.
        return snippetConnectionIds!=null?Collections.unmodifiableSet(snippetConnectionIds):Collections.EMPTY_SET;
    }

    @Override
    public Long getOnloadScriptId() {
        // Null when no ZCPages row was found, and also whenever the joined WORKFLOW_ID column is
        // null.
        return onloadScriptId;
    }
}
