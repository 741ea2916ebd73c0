/*
 * Loads the stored metadata for one page when constructed, then serves it through getters,
 * fetching rarely needed parts lazily. The constructor runs fetchAllQueries, which reads the
 * ZCPages row and its onload script id, then that page's params and connection ids, then the
 * Page_Component row joined to its workflow page, and finally either the workflow's connection ids
 * or a plain component row. The lazy getters for scripts, widgets, content, device style and
 * private link use double-checked locking on this instance, so concurrent callers wait for one
 * fetch and then share its value.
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
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.metaobject.MetaException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.sql.Timestamp;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PageMetaImpl
		implements PageMeta
{
	public static final Logger LOGGER = Logger.getLogger(PageMeta.class.getName());

	private Long applicationId;

	private String link;

	/**
	 * Volatile so that a value written inside a synchronized block is fully visible to threads
	 * reading it in the unsynchronized first null check.
	 */
	private volatile PageScriptsMeta pageScripts;
	private volatile PageWidgetMeta pageWidgetMeta;

	private PageComponentTable pageComponentTable;
	
	private HtmlPageTable htmlPageTable;

	private WorkflowPageTable workflowPageTable;

	private ZCPagesTable zcPagesTable;
	
	private Long onloadScriptId;
	/**
	 * Caches style config per device type. A type with no row is stored as null, so containsKey
	 * can tell "looked up, none found" apart from "not yet looked up".
	 */
	private final Map<Integer, String> deviceStyleConfigMap = Collections.synchronizedMap(new HashMap<>());
	/**
	 * Param id to param, made unmodifiable once loaded. Stays null when no ZCPages row matched the
	 * page id.
	 */
	private Map<Long, PageParam> pageParamsMap;
	/**
	 * Either set may stay null when its query is skipped; the getters then return an empty set
	 * instead.
	 */
	private Set<Long> panelConnectionIds;
	private Set<Long> snippetConnectionIds;
	
	protected PageMetaImpl(Long pageId) throws Exception
	{
		// All eager loading happens here, so a page that cannot be found fails construction with
		// MissingMetaObjectException rather than yielding a half-filled object.
		fetchAllQueries(pageId);
	}

	private void fetchAllQueries(Long pageId) throws Exception
	{
		SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCPages"));
		selectQuery.addSelectColumn(new Column("ZCPages", "ZCPAGES_ID"));
		selectQuery.addSelectColumn(new Column("ZCPages", "FILE_ID"));
		selectQuery.addSelectColumn(new Column("ZCPages", "TYPE"));
		selectQuery.addJoin(new Join("ZCPages","Page_Onload_Script",new String[]{"ZCPAGES_ID"}, new String[]{"ZCPAGES_ID"},1));
		selectQuery.addSelectColumn(new Column("Page_Onload_Script", "WORKFLOW_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("ZCPages", "ZCPAGES_ID"), pageId, 0));
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			// Only the first row is used. With no row, zcPagesTable stays null, which skips the
			// params and connection queries below and steers the branch choice after the component
			// query.
			if (zcDataSet.next())
			{
				zcPagesTable = new ZCPagesTable( (Long) zcDataSet.getValue("ZCPAGES_ID"),
																	(Long) zcDataSet.getValue("FILE_ID"),
																	(Integer) zcDataSet.getValue("TYPE"));
				onloadScriptId = (Long) zcDataSet.getValue("WORKFLOW_ID");
			}
		}
		
		if(zcPagesTable != null)
		{
			selectQuery = new SelectQueryImpl(new Table("Page_Params"));
			selectQuery.addSelectColumn(new Column("Page_Params", "PARAM_ID"));
			selectQuery.addSelectColumn(new Column("Page_Params", "PARAM_NAME"));
			selectQuery.addSelectColumn(new Column("Page_Params", "DATATYPE"));
			selectQuery.addSelectColumn(new Column("Page_Params", "SEQUENCE_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Params", "ZCPAGES_ID"), pageId, 0));
			try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
				Map<Long,PageParam> pageParams=new HashMap<Long,PageParam>();
				while (dataSet.next()) {
					// Keyed by PARAM_ID, so a repeated id keeps the last row read.
					pageParams.put((Long)dataSet.getValue("PARAM_ID"), new PageParam((Long)dataSet.getValue("PARAM_ID"), (String)dataSet.getValue("PARAM_NAME"), (Integer)dataSet.getValue("DATATYPE"), (Integer)dataSet.getValue("SEQUENCE_ID")));
				}
				pageParamsMap=Collections.unmodifiableMap(pageParams);
			}
			
			selectQuery = new SelectQueryImpl(new Table("Connections_In_Pages"));
			selectQuery.addSelectColumn(Column.getColumn("Connections_In_Pages", "CONNECTION_ID"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Pages", "ZCPAGES_ID"),pageId,0));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				Set<Long> connectionIds=new HashSet<Long>();
				while(dataSet.next())
				{
					connectionIds.add((Long)dataSet.getValue("CONNECTION_ID"));
				}
				// Connection ids linked to the page itself, as opposed to the snippet connections
				// of its workflow below.
				panelConnectionIds=connectionIds;
			}
		}
		
		// Selects every column of the joined tables, so one row yields both the component fields
		// and the workflow page fields read below.
		selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addJoin(Workflow_Page.getWorkflowPageIdJoin(2));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
		try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
		{
			if (zcDataSet.next())
			{
				pageComponentTable = new PageComponentTable( (Long) zcDataSet.getValue("PAGE_COMPONENT_ID"),
																						 (String) zcDataSet.getValue("COMPONENT_NAME"),
																						 (String) zcDataSet.getValue("DISPLAY_NAME"),
																						 (String) zcDataSet.getValue("DESCRIPTION"),
																						 (Integer) zcDataSet.getValue("SEQUENCE_NUMBER"),
																						 (Long) zcDataSet.getValue("PAGE_ID"),
																						 (Timestamp) zcDataSet.getValue("CREATION_TIME"),
																						 (Long) zcDataSet.getValue("CREATED_DATETIME"),
																						 (Long) zcDataSet.getValue("MODIFIED_DATETIME"),
																						 (Long) zcDataSet.getValue("CREATED_BY"),
																						 (Long) zcDataSet.getValue("MODIFIED_BY"));

				workflowPageTable = new WorkflowPageTable( (Long) zcDataSet.getValue("WORKFLOW_PAGE_ID"),
																								 (Long) zcDataSet.getValue("FILE_ID"),
																								 (Integer) zcDataSet.getValue("HEADER_OPTIONS"),
																								 (Integer) zcDataSet.getValue("PDF_OPTIONS"),
																								 (Long) zcDataSet.getValue("PARAM_LIST_ID"));
				// Only set here when the joined row exists; otherwise the ZCPages-only branch
				// below reads it from the bare component row.
				applicationId=(Long)zcDataSet.getValue("APPLICATION_ID");
			}
		}
		// Three outcomes: a workflow page row gives snippet connections keyed by its file id;
		// otherwise an existing ZCPages row means the component row is read alone; with neither,
		// the page is treated as missing.
		if(workflowPageTable != null)
		{
			selectQuery = new SelectQueryImpl(new Table("Connections_In_Workflows"));
			selectQuery.addSelectColumn(Column.getColumn("Connections_In_Workflows", "CONNECTION_ID"));
			// Matches WORKFLOW_ID against the workflow page's file id, not the page id.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Connections_In_Workflows", "WORKFLOW_ID"),workflowPageTable.getFileId(),0));
			try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				Set<Long> connectionIds=new HashSet<Long>();
				while(dataSet.next())
				{
					connectionIds.add((Long)dataSet.getValue("CONNECTION_ID"));
				}
				snippetConnectionIds=connectionIds;
			}
		}
		else if(zcPagesTable != null)
		{
			selectQuery = new SelectQueryImpl(new Table("Page_Component"));
			selectQuery.addSelectColumn(new Column("Page_Component", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), pageId, 0));
			try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
			{
				// The return value is not checked; this branch expects a Page_Component row for a
				// page whose ZCPages row exists.
				zcDataSet.next();
				applicationId=(Long)zcDataSet.getValue("APPLICATION_ID");
				pageComponentTable = new PageComponentTable((Long) zcDataSet.getValue("PAGE_COMPONENT_ID"),
																						 (String) zcDataSet.getValue("COMPONENT_NAME"),
																						 (String) zcDataSet.getValue("DISPLAY_NAME"),
																						 (String) zcDataSet.getValue("DESCRIPTION"),
																						 (Integer) zcDataSet.getValue("SEQUENCE_NUMBER"),
																						 (Long) zcDataSet.getValue("PAGE_ID"),
																						 (Timestamp) zcDataSet.getValue("CREATION_TIME"),
																						 (Long) zcDataSet.getValue("CREATED_DATETIME"),
																						 (Long) zcDataSet.getValue("MODIFIED_DATETIME"),
																						 (Long) zcDataSet.getValue("CREATED_BY"),
																						 (Long) zcDataSet.getValue("MODIFIED_BY"));
			}
			
		}
		else
		{
			// Reached only when neither the ZCPages query nor the joined component query returned
			// a row.
			throw new MissingMetaObjectException("Page does not exist for the page id ", "Page", String.valueOf(pageId));
		}
	}

	@Override
	public Long getPageId()
	{
		// Both successful constructor paths fill pageComponentTable, so the page id comes from its
		// component id.
		return  getPageComponentTable().getPageComponentId();
	}

	@Override
	public HtmlPageTable getHtmlPageTable()
	{
		return htmlPageTable;
	}

	@Override
	public WorkflowPageTable getWorkflowPageTable()
	{
		return workflowPageTable;
	}

	@Override
	public ZCPagesTable getZCPagesTable()
	{
		return zcPagesTable;
	}
	
	@Override
	public Integer getType()
	{
		// Null for a page found only through its workflow page, where no ZCPages row was read.
		return zcPagesTable != null ? zcPagesTable.getType() : null;
	}
	
	@Override
	public Map<Long, PageParam> getPageParams()
	{
		return pageParamsMap;
	}
	
	@Override
	public PageScriptsMeta getPageScriptsDetails()
	{
		// Double-checked: the unsynchronized check avoids locking once loaded, and the second
		// check inside the lock stops two waiting threads from both fetching.
		if (pageScripts == null)
		{
			synchronized (this)
			{
				if (pageScripts == null)
				{
					LOGGER.log(Level.FINE, "Fetching Page Script meta");
					// Assigned only after the instance is fully obtained, so readers never see a
					// partly set field.
					PageScriptsMeta pageScriptsMeta = PageScriptsMetaImpl.getInstance(getPageId());
					this.pageScripts = pageScriptsMeta;
				}
			}
		}
		return pageScripts;
	}
	
	@Override
	public PageWidgetMeta getPageWidgetMeta()
			throws MetaException
	{
		if (pageWidgetMeta == null) {
			synchronized (this) {
				if (pageWidgetMeta == null) {
					try {
						// Needs the application id read during construction; any failure is
						// wrapped in MetaException for callers.
						pageWidgetMeta = PageWidgetMetaImpl.getInstance(getPageId(),
																														 getApplicationId());
					} catch (Exception e) {
						throw new MetaException(e);
					}
				}
			}
		}
		return pageWidgetMeta;
	}
	
	@Override
	public String getZCPagesContent() throws Exception
	{
		// Content is cached on the ZCPagesTable object itself rather than in a field of this
		// class, and is loaded apart from the constructor's query.
		if (zcPagesTable.getContent() == null)
		{
			synchronized (this)
			{
				if (zcPagesTable.getContent() == null)
				{
					SelectQuery selectQuery = new SelectQueryImpl(new Table("ZCPages"));
					selectQuery.addSelectColumn(new Column("ZCPages", "CONTENT"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("ZCPages", "ZCPAGES_ID"), zcPagesTable.getZcpagesId(), 0));
					try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
					{
						zcDataSet.next();
						// Index 1 is CONTENT, the only selected column.
						zcPagesTable.setContent((String) zcDataSet.getValue(1));
					}
				}
			}
		}
		return zcPagesTable.getContent();
	}
	
	@Override
	public String getDeviceStyleConfig(Integer deviceType) throws Exception
	{
		// For example, the first call for device type 3 runs the query and stores the style or
		// null under 3; a later call for 3 finds the key and returns the cached value with no
		// query.
		if(!deviceStyleConfigMap.containsKey(deviceType))
		{
			synchronized(this)
			{
				if(!deviceStyleConfigMap.containsKey(deviceType))
				{
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
					selectQuery.addSelectColumn(new Column("Page_Device_Config", "STYLE_CONFIG"));
					Criteria criteria = ZCCriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), getPageId(), 0);
					// Matches on both the page id and the requested device type, so each type has
					// its own row.
					selectQuery.setCriteria(criteria.and(ZCCriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), deviceType, 0)));
					try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
					{
						if(zcDataSet.next())
						{
							deviceStyleConfigMap.put(deviceType, (String)zcDataSet.getValue(1));
						}
						else
						{
							deviceStyleConfigMap.put(deviceType, null);
						}
					}
				}
			}
		}
		return deviceStyleConfigMap.get(deviceType);
	}
	
	@Override
	public Long getApplicationId() throws Exception
	{
		return applicationId;
	}
	
	@Override
	public PageComponentTable getPageComponentTable()
	{
		return pageComponentTable;
	}
	
	@Override
	public String getPrivateLink() throws Exception
	{
		// When no link row exists, link stays null and every later call queries again.
		if(link==null)
		{
			synchronized (this) {
				if(link==null)
				{
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component_Link"));
					selectQuery.addSelectColumn(new Column("Page_Component_Link", "LINK"));
					selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component_Link", "PAGE_COMPONENT_ID"), getPageId(), 0));
					try (ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery))
					{
						if(zcDataSet.next())
						{
							this.link=(String)zcDataSet.getValue(1);
						}
					}
				}
			}
		}
		return this.link;
	}

	@Override
	public Set<Long> getPanelConnectionIds()
	{
		// Returns a read-only view of the stored set, or the raw shared empty set when the set was
		// never loaded.
		return panelConnectionIds!=null?Collections.unmodifiableSet(panelConnectionIds):Collections.EMPTY_SET;
	}

	@Override
	public Set<Long> getSnippetConnectionIds()
	{
		return snippetConnectionIds!=null?Collections.unmodifiableSet(snippetConnectionIds):Collections.EMPTY_SET;
	}

	@Override
	public Long getOnloadScriptId() {
		// Null when no ZCPages row was found or the joined WORKFLOW_ID column was empty.
		return onloadScriptId;
	}
	
}
