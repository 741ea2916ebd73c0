/*
 * Reads, and in a few places writes, the persistence tables that record what a page uses: page and
 * form components, functions, presets, connections, widgets, AR model sets, page variables and
 * design-studio elements. The per-page lookups build a SelectQuery on a link table keyed by the
 * page id and collect the referenced ids into a set. On failure they log and return an empty,
 * partial or null result. The reference reporters go the other way, from a component, field,
 * function or application to the pages that use it, and append one HTML-encoded map or JSON object
 * per hit to a list or array the caller passes in. Most of those queries call removeDeletedAppRef
 * after setting their own criteria, which drops pages of deleted applications. The design-studio
 * methods first resolve a page to its screen id and then read, stage or delete element rows.
 */
package com.zoho.creator.page.query;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DeleteQuery;
import com.adventnet.ds.query.DeleteQueryImpl;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.iam.xss.IAMEncoder;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.ds.collection.Pair;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.deluge.util.DelugeScriptIDHandler;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.WidgetsUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Widget;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.page.PagePanelPresetMeta;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.util.PagePresetUtil;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.creator.recordsummary.util.TemplatesUtil;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.util.ElementUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds static helpers only. Apart from the logger, no state is kept between calls, so the methods
 * can be called in any order and from any thread that has persistence access.
 */
public class PageQueryUtil 
{
	private static Logger logger = Logger.getLogger(PageQueryUtil.class.getName());

	/**
	 * Returns the raw Page_Comp_In_ZCPage rows for one page. Callers get null in two cases: the
	 * page has no component rows, or the query threw and was only logged. A caller must null-check
	 * before reading rows and cannot tell an empty page from a failed read.
	 */
	public static DataObject getUsedPageCompsDO(Long zcpagesId)
	{
		DataObject dataObj = null;
		try
    	{
    		
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Comp_In_ZCPage"));
    		selQuery.addSelectColumn(new Column("Page_Comp_In_ZCPage", "*"));
    		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Comp_In_ZCPage", "ZCPAGES_ID"),zcpagesId,QueryConstants.EQUAL));
    		dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		
    		// An empty result is turned into null, so callers test for null instead of checking
    		// which tables the DataObject contains.
    		if(!dataObj.containsTable("Page_Comp_In_ZCPage"))
    		{
    			dataObj = null;
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return dataObj;
	}
	
	/**
	 * Collects the PAGE_COMPONENT_ID of each link row for one page. It reuses getUsedPageCompsSet
	 * with a one-element list, no metadata join and no extra criteria. A failure is logged, and
	 * the ids read up to that point are returned, so the set may be partial or empty.
	 */
	public static Set<Long> getUsedPageComps(Long zcpagesId)
	{
		Set<Long> usedPageComps = new HashSet<>();
		// try-with-resources closes the data set's cursor after the loop. If getUsedPageCompsSet
		// returned null after its own failure, the call to next() throws and the catch below logs
		// it, leaving the set empty.
		try(ZCDataSet referrals = getUsedPageCompsSet(new ArrayList<>(Arrays.asList(zcpagesId)), false, null, null)) {
			while(referrals.next()){
				usedPageComps.add((Long) referrals.getValue("PAGE_COMPONENT_ID"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return usedPageComps;
	}
	
	/**
	 * Finds page components that are passed as widget parameter values on this page, as opposed to
	 * components placed on it directly (see getUsedPageComps). This link table keys the page by
	 * ZCPAGE_ID, not ZCPAGES_ID.
	 */
	public static Set<Long> getPageCompsUsedInPageWidgets(Long zcpagesId)
	{
		Set<Long> usedPageComps = new HashSet<>();
		try
    	{
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget_Param_Page_Component_Value"));
    		selQuery.addSelectColumn(new Column("Page_Widget_Param_Page_Component_Value", "*"));
    		selQuery.setCriteria(new Criteria(new Column("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID"),zcpagesId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("Page_Widget_Param_Page_Component_Value"))
    		{
    			Iterator<Row> rows = dataObj.getRows("Page_Widget_Param_Page_Component_Value");
        		while(rows.hasNext())
        		{
        			Row dataRow = rows.next();
        			Long pageCompId = (Long)dataRow.get("PAGE_COMPONENT_ID");
        			usedPageComps.add(pageCompId);
        		}
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return usedPageComps;
	}
	
    /**
     * Shared query behind the page-component lookups. The list of page ids becomes an IN filter on
     * Page_Comp_In_ZCPage.ZCPAGES_ID. When isAppMetaRequired is true, the query inner-joins
     * Page_Component and adds its name, application and display-name columns, so link rows whose
     * component has no Page_Component row drop out. The caller must close the open ZCDataSet. The
     * method returns null if building or running the query threw, and a null flag also ends there,
     * because unboxing it throws inside the try.
     */
    public static ZCDataSet getUsedPageCompsSet(List<Long> zcPagesIds,Boolean isAppMetaRequired,Criteria andCustomCri,Criteria orCustomCri)
    {
        ZCDataSet referrals = null;
        try
        {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Comp_In_ZCPage"));
            selQuery.addSelectColumn(new Column("Page_Comp_In_ZCPage", "*"));
            Criteria cri = ZCCriteria.get(new Column("Page_Comp_In_ZCPage", "ZCPAGES_ID"),zcPagesIds.toArray(),QueryConstants.IN);
            if(isAppMetaRequired)
            {
                selQuery.addSelectColumn(new Column("Page_Component", "COMPONENT_NAME"));
                selQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
                selQuery.addSelectColumn(new Column("Page_Component", "DISPLAY_NAME"));
                selQuery.addJoin(new Join("Page_Comp_In_ZCPage","Page_Component",new String[]{"PAGE_COMPONENT_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
            }
            // The custom criteria are applied in a fixed order: the AND criteria first, then the
            // OR criteria on that result, so the filter is (page IN list AND andCustomCri) OR
            // orCustomCri. For example, with pages [5] and an orCustomCri on component 9, rows for
            // component 9 on any page also match.
            if(andCustomCri != null)
            {
            	cri = cri.and(andCustomCri);
            }
            if(orCustomCri != null)
            {
            	cri = cri.or(orCustomCri);
            }
            selQuery.setCriteria(cri);
            referrals = CreatorDataAccess.getDBAccess().getDataSet(selQuery);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return referrals;
    }
    /**
     * Same shape as getUsedPageCompsSet, but for panel presets. It applies an IN filter on
     * Panel_Preset_In_ZCPage.ZCPAGES_ID and, optionally, an inner join to Page_Panel_Preset for
     * the preset name and application. It then adds the AND and OR criteria in that order. The
     * caller owns and closes the data set; null means a logged failure.
     */
    public static ZCDataSet getUsedPresets(List<Long> zcPagesIds,Boolean isAppMetaRequired,Criteria andCustomCri,Criteria orCustomCri)
    {
        ZCDataSet referrals = null;
        try
        {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Panel_Preset_In_ZCPage"));
            selQuery.addSelectColumn(Column.getColumn("Panel_Preset_In_ZCPage", "*"));
            Criteria cri = ZCCriteria.get(Column.getColumn("Panel_Preset_In_ZCPage", "ZCPAGES_ID"),zcPagesIds.toArray(),QueryConstants.IN);
            if(isAppMetaRequired)
            {
                selQuery.addSelectColumn(new Column("Page_Panel_Preset", "PRESET_NAME"));
                selQuery.addSelectColumn(new Column("Page_Panel_Preset", "APPLICATION_ID"));
                selQuery.addJoin(new Join("Panel_Preset_In_ZCPage","Page_Panel_Preset",new String[]{"PRESET_ID"},new String[]{"PRESET_ID"},Join.INNER_JOIN));
            }
            if(andCustomCri != null)
            {
            	cri = cri.and(andCustomCri);
            }
            if(orCustomCri != null)
            {
            	cri = cri.or(orCustomCri);
            }
            selQuery.setCriteria(cri);
            referrals = CreatorDataAccess.getDBAccess().getDataSet(selQuery);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return referrals;
    }

    /**
     * Function usage per page. When metadata is requested, the query inner-joins Custom_Workflow
     * for FUNCTION_NAME and then Application_Functions. A function missing from either table
     * therefore drops out, even though no Application_Functions column is selected.
     */
    public static ZCDataSet getUsedFunctions(List<Long> zcPagesIds,Boolean isAppMetaRequired,Criteria andCustomCri,Criteria orCustomCri)
    {
        ZCDataSet referrals = null;
        try
        {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Function_In_ZCPage"));
            selQuery.addSelectColumn(new Column("Function_In_ZCPage", "*"));
            Criteria cri = ZCCriteria.get(new Column("Function_In_ZCPage", "ZCPAGES_ID"),zcPagesIds.toArray(),QueryConstants.IN);
            if(isAppMetaRequired)
            {
                selQuery.addSelectColumn(new Column("Custom_Workflow", "FUNCTION_NAME"));
                selQuery.addJoin(new Join("Function_In_ZCPage","Custom_Workflow",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));
                selQuery.addJoin(new Join("Custom_Workflow","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));
            }
            if(andCustomCri != null)
            {
            	cri = cri.and(andCustomCri);
            }
            if(orCustomCri != null)
            {
            	cri = cri.or(orCustomCri);
            }
            selQuery.setCriteria(cri);
            referrals = CreatorDataAccess.getDBAccess().getDataSet(selQuery);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return referrals;
    }
    /**
     * Form-field usage per page. The metadata join runs Form_Comp_In_ZCPage to Form_Component for
     * the field display name, then to Page_Component by matching the field's FORM_ID against
     * PAGE_COMPONENT_ID. That second join only filters rows, since it selects no Page_Component
     * column.
     */
    public static ZCDataSet getUsedFormComponents(List<Long> zcPagesIds,Boolean isAppMetaRequired,Criteria andCustomCri,Criteria orCustomCri)
    {
        ZCDataSet referrals = null;
        try
        {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Comp_In_ZCPage"));
            selQuery.addSelectColumn(new Column("Form_Comp_In_ZCPage", "*"));
            Criteria cri = ZCCriteria.get(new Column("Form_Comp_In_ZCPage", "ZCPAGES_ID"),zcPagesIds.toArray(),QueryConstants.IN);
            if(isAppMetaRequired)
            {
                selQuery.addSelectColumn(new Column("Form_Component", "DISPLAY_NAME"));
                selQuery.addJoin(new Join("Form_Comp_In_ZCPage","Form_Component",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
                selQuery.addJoin(new Join("Form_Component","Page_Component",new String[]{"FORM_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
            }
            if(andCustomCri != null)
            {
                cri = cri.and(andCustomCri);
            }
            if(orCustomCri != null)
            {
                cri = cri.or(orCustomCri);
            }
            selQuery.setCriteria(cri);
            referrals = CreatorDataAccess.getDBAccess().getDataSet(selQuery);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return referrals;
    }
    /**
     * AR model set usage. Unlike the lookups above, zcPagesIds may be null; then no page filter is
     * added and the custom criteria alone select rows, which getARUsedPages relies on. With
     * isAppMetaRequired true, the query joins Page_Component on the page id and then
     * WebApplication, so a caller's criteria can name WebApplication columns.
     */
    public static ZCDataSet getUsedArSets(List<Long> zcPagesIds,Boolean isAppMetaRequired,Criteria andCustomCri,Criteria orCustomCri)
    {
        ZCDataSet referrals = null;
        try
        {
            Criteria cri = null;
            SelectQuery selQuery = new SelectQueryImpl(new Table("AR_Model_Set_In_ZCPage"));
            selQuery.addSelectColumn(new Column("AR_Model_Set_In_ZCPage", "*"));
            if(zcPagesIds != null){
            	cri = ZCCriteria.get(new Column("AR_Model_Set_In_ZCPage", "ZCPAGES_ID"),zcPagesIds.toArray(),QueryConstants.IN);
            }
            if(isAppMetaRequired)
            {
                selQuery.addJoin(new Join("AR_Model_Set_In_ZCPage","Page_Component",new String[]{"ZCPAGES_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
                selQuery.addJoin(new Join("Page_Component","WebApplication",new String[]{"APPLICATION_ID"},new String[]{"APPLICATION_ID"},Join.INNER_JOIN));
            }
            if(andCustomCri != null)
            {
            	// Without a page filter, the custom criterion becomes the filter on its own
            	// instead of being combined with a missing one.
            	cri = cri != null ? cri.and(andCustomCri) : andCustomCri;
            }
            if(orCustomCri != null)
            {
            	cri = cri != null ? cri.or(orCustomCri) : orCustomCri;
            }
            selQuery.setCriteria(cri);
            referrals = CreatorDataAccess.getDBAccess().getDataSet(selQuery);
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return referrals;
    }    
    
    /**
     * Connection usage per page, built like getUsedArSets. A null page list means no page filter.
     * isConnectionRefRequired adds Connection_Details.CONNECTION_NAME through an inner join, which
     * drops links to connections that have no details row. The caller closes the returned data
     * set; null means a logged failure.
     */
    public static ZCDataSet getUsedConnections(List<Long> zcPagesIds, Boolean isConnectionRefRequired, Criteria andCustomCri, Criteria orCustomCri) {
    	ZCDataSet referrals = null;
    	try {
    		Criteria cri = null;
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Connections_In_Pages"));
    		selQuery.addSelectColumn(new Column("Connections_In_Pages", "*"));
    		if(zcPagesIds != null){
            	cri = ZCCriteria.get(new Column("Connections_In_Pages", "ZCPAGES_ID"),zcPagesIds.toArray(),QueryConstants.IN);
            }
    		if(isConnectionRefRequired) {
    			selQuery.addSelectColumn(new Column("Connection_Details", "CONNECTION_NAME"));
    			selQuery.addJoin(new Join("Connections_In_Pages","Connection_Details",new String[]{"CONNECTION_ID"},new String[]{"CONNECTION_ID"},Join.INNER_JOIN));
    		}
    		if(andCustomCri != null)
            {
            	cri = cri != null ? cri.and(andCustomCri) : andCustomCri;
            }
            if(orCustomCri != null)
            {
            	cri = cri != null ? cri.or(orCustomCri) : orCustomCri;
            }
            selQuery.setCriteria(cri);
            referrals = CreatorDataAccess.getDBAccess().getDataSet(selQuery);
    	}catch(Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return referrals;
    }
	
	/**
	 * Collects the SCRIPT_ID of each Page_Script row for one page. updateSnippetIdInZCPage writes
	 * this same column, so after that update the set holds the new html view id.
	 */
	public static Set<Long> getUsedScriptComps(Long zcpagesId)
	{
		Set<Long> usedScriptComps = new HashSet<>();
		try
    	{
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Script"));
    		selQuery.addSelectColumn(new Column("Page_Script", "*"));
    		selQuery.setCriteria(new Criteria(new Column("Page_Script", "ZCPAGES_ID"),zcpagesId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("Page_Script"))
    		{
    			Iterator<Row> rows = dataObj.getRows("Page_Script");
        		while(rows.hasNext())
        		{
        			Row dataRow = rows.next();
        			Long scriptCompId = (Long)dataRow.get("SCRIPT_ID");
        			usedScriptComps.add(scriptCompId);
        		}
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return usedScriptComps;
	}
	
	/**
	 * Collects the WORKFLOW_ID values in Criteria_In_ZCPage for one page. Errors are logged, and
	 * whatever was collected before them is returned.
	 */
	public static Set<Long> getUsedCriteriaComps(Long pageId)
	{
		Set<Long> usedCriteriaComps = new HashSet<>();
		try
    	{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Criteria_In_ZCPage"));
    		selQuery.addSelectColumn(new Column("Criteria_In_ZCPage", "*"));
    		selQuery.setCriteria(ZCCriteria.get(new Column("Criteria_In_ZCPage", "ZCPAGES_ID"),pageId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("Criteria_In_ZCPage"))
    		{
    			Iterator<Row> rows = dataObj.getRows("Criteria_In_ZCPage");
        		while(rows.hasNext())
        		{
        			Row dataRow = rows.next();
        			Long criteriaCompId = (Long)dataRow.get("WORKFLOW_ID");
        			usedCriteriaComps.add(criteriaCompId);
        		}
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return usedCriteriaComps;
	}
	
	/**
	 * Form fields placed on a page, read through getUsedFormComponents without the metadata join,
	 * so every link row counts, even one whose field metadata is missing.
	 */
	public static Set<Long> getUsedFormComps(Long zcpagesId)
	{
		Set<Long> usedFormComps = new HashSet<>();
		try(ZCDataSet referrals = getUsedFormComponents(new ArrayList<>(Arrays.asList(zcpagesId)), false, null, null)) {
			while(referrals.next()){
				usedFormComps.add((Long) referrals.getValue("FORM_COMPONENT_ID"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return usedFormComps;
	}
	
	/**
	 * Form fields passed as widget parameter values on this page, read from
	 * Page_Widget_Param_Form_Component_Value by ZCPAGE_ID. Together with getUsedFormComps this
	 * gives every field the page touches.
	 */
	public static Set<Long> getFormCompsUsedInPageWidgets(Long zcpagesId)
	{
		Set<Long> usedFormComps = new HashSet<>();
		try
    	{
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget_Param_Form_Component_Value"));
    		selQuery.addSelectColumn(new Column("Page_Widget_Param_Form_Component_Value", "*"));
    		selQuery.setCriteria(new Criteria(new Column("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID"),zcpagesId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("Page_Widget_Param_Form_Component_Value"))
    		{
    			Iterator<Row> rows = dataObj.getRows("Page_Widget_Param_Form_Component_Value");
        		while(rows.hasNext())
        		{
        			Row dataRow = rows.next();
        			Long formCompId = (Long)dataRow.get("FORM_COMPONENT_ID");
        			usedFormComps.add(formCompId);
        		}
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return usedFormComps;
	}
	
	/**
	 * Connection ids used by one page, taken from getUsedConnections with no details join and no
	 * extra criteria. A failure yields an empty or partial set.
	 */
	public static Set<Long> getUsedConnectionIds(Long zcpagesId)
	{
		Set<Long> usedConnectionIds = new HashSet<>();
		try(ZCDataSet referrals = getUsedConnections(new ArrayList<>(Arrays.asList(zcpagesId)), false, null, null)) {
			while(referrals.next()){
				usedConnectionIds.add((Long) referrals.getValue("CONNECTION_ID"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return usedConnectionIds;
	}
	
	/**
	 * Function ids used by one page, taken from getUsedFunctions without the Custom_Workflow and
	 * Application_Functions joins, so every link row is counted.
	 */
	public static Set<Long> getUsedFunctionComps(Long zcpagesId)
	{
		Set<Long> usedFuncComps = new HashSet<>();
		try(ZCDataSet referrals = getUsedFunctions(new ArrayList<>(Arrays.asList(zcpagesId)), false, null, null)){
			while(referrals.next()){
				usedFuncComps.add((Long) referrals.getValue("FUNCTION_ID"));
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
		return usedFuncComps;
	}
	
	/**
	 * Same per-page collection as getUsedScriptComps, but over OLDFunction_In_ZCPage, returning
	 * its FUNCTION_ID values.
	 */
	public static Set<Long> getUsedOldFunctionComps(Long zcpagesId)
	{
		Set<Long> usedOldFuncComps = new HashSet<>();
		try
    	{
    		SelectQuery selQuery = new SelectQueryImpl(new Table("OLDFunction_In_ZCPage"));
    		selQuery.addSelectColumn(new Column("OLDFunction_In_ZCPage", "*"));
    		selQuery.setCriteria(new Criteria(new Column("OLDFunction_In_ZCPage", "ZCPAGES_ID"),zcpagesId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("OLDFunction_In_ZCPage"))
    		{
    			Iterator<Row> rows = dataObj.getRows("OLDFunction_In_ZCPage");
        		while(rows.hasNext())
        		{
        			Row dataRow = rows.next();
        			Long oldFuncCompId = (Long)dataRow.get("FUNCTION_ID");
        			usedOldFuncComps.add(oldFuncCompId);
        		}
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return usedOldFuncComps;
	}
	
	/**
	 * Returns the APP_PROXY_WIDGET_ID of each Page_Widget row on the page. Several placements of
	 * the same proxy widget collapse into one set entry.
	 */
	public static Set<Long> getUsedPageWidgets(Long zcpagesId)
	{
		Set<Long> pageWidgets = new HashSet<>();
		try
    	{
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget"));
    		selQuery.addSelectColumn(new Column("Page_Widget", "*"));
    		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Widget", "ZCPAGE_ID"),zcpagesId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("Page_Widget"))
    		{
    			// get(table, column) iterates that column's values directly, so no Row objects are
    			// built here.
    			Iterator<Long> rows = dataObj.get("Page_Widget", "APP_PROXY_WIDGET_ID");
        		while(rows.hasNext())
        		{
        			pageWidgets.add(rows.next());
        		}
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return pageWidgets;
	}
	
        /**
         * Returns true when at least one App_Studio_Associated_ZCPage row exists for the page;
         * getRow gives null when the fetched DataObject has none. A failed query is logged and
         * reported as false.
         */
        public static boolean isUIBlockPresentInPage(Long zcpagesId)
    {
        boolean isUIBlockPresent = false;
        try
        {
            SelectQuery selQuery = new SelectQueryImpl(new Table("App_Studio_Associated_ZCPage"));
            selQuery.addSelectColumn(new Column("App_Studio_Associated_ZCPage", "*"));
            selQuery.setCriteria(ZCCriteria.get(new Column("App_Studio_Associated_ZCPage", "ZCPAGES_ID"),zcpagesId,QueryConstants.EQUAL));
            DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
            isUIBlockPresent = dataObj.getRow("App_Studio_Associated_ZCPage") != null;

        }
        catch (Exception e)
        {
            logger.log(Level.SEVERE, e.getMessage(), e);
        }
        return isUIBlockPresent;
    }
    
	/**
	 * Counts how many Page_Widget rows within one application reference each of the given proxy
	 * widget ids. The query selects APP_PROXY_WIDGET_ID and COUNT(ZCPAGE_ID), grouped by the proxy
	 * id, so a widget placed twice on one page counts 2. A widget with no placement in the
	 * application forms no group and is absent from the map; it is not mapped to 0.
	 */
	public static Map<Long,Integer> proxyWidgetsVsNoOfRefInApp(Set<Long> proxyWidgetIds, Long applicationId)
	{
		Map<Long,Integer> widgetToReferenceCount = new HashMap<>();
		try
    	{
    		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Widget"));
    		selectQuery.addSelectColumn(Column.getColumn("Page_Widget", "APP_PROXY_WIDGET_ID"));
    		selectQuery.addSelectColumn(Column.getColumn("Page_Widget", "ZCPAGE_ID").count());
    		// The application filter below is on Page_Component.APPLICATION_ID. These two
    		// entity-model joins connect Page_Widget through ZCPages to that table, so the filter
    		// depends on them.
    		selectQuery.addJoin(Page_Widget.getReversedZcpageIdJoin(Join.INNER_JOIN));
    		selectQuery.addJoin(ZCPages.getReversedZcpagesIdJoin(Join.INNER_JOIN));
    		Criteria proxyWidgetIdsIn = ZCCriteria.get(Column.getColumn("Page_Widget", "APP_PROXY_WIDGET_ID"), proxyWidgetIds.toArray(),QueryConstants.IN);
    		Criteria appIdEquals = ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"), applicationId,QueryConstants.EQUAL);
    		selectQuery.setCriteria(proxyWidgetIdsIn.and(appIdEquals));
    		selectQuery.setGroupByClause(new GroupByClause(Collections.singletonList(Column.getColumn("Page_Widget", "APP_PROXY_WIDGET_ID"))));
    		try(ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
    			while(dataSet.next())
    			{
    				// Values are read by position: 1 is the proxy widget id and 2 is the count,
    				// matching the order in which the select columns were added. Reordering those
    				// columns would swap the two.
    				Long proxyWidgetId = (Long) dataSet.getValue(1);
    				Integer count = (Integer) dataSet.getValue(2);
    				widgetToReferenceCount.put(proxyWidgetId, count);
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return widgetToReferenceCount;
	}
	
	/**
	 * Maps proxy widget ids to rows carrying their WIDGET_ID. The ids go straight into an IN
	 * criteria as an Object array. It calls DataAccess.get directly. On failure it logs and
	 * returns an empty iterator, so callers can loop without a null check.
	 */
	public static Iterator<Row> getAppProxyWidgetRows(Object[] proxyWidgetIds)
	{
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("App_Proxy_Widget"));
		selectQuery.addSelectColumn(Column.getColumn("App_Proxy_Widget", "APP_PROXY_WIDGET_ID"));
		selectQuery.addSelectColumn(Column.getColumn("App_Proxy_Widget", "WIDGET_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("App_Proxy_Widget", "APP_PROXY_WIDGET_ID"), proxyWidgetIds,QueryConstants.IN));
		try
		{
			DataObject dataObject = DataAccess.get(selectQuery);
			return dataObject.getRows("App_Proxy_Widget");
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while fetching from App_Proxy_Widget",e);
		}
		return Collections.emptyIterator();
	}

	/**
	 * For one page, follows Page_Widget to App_Proxy_Widget to Widget to App_Originated_Widget
	 * through inner joins, and collects the WIDGET_ID of each App_Proxy_Widget row reached. The
	 * last join removes placements whose widget has no App_Originated_Widget row, so only
	 * app-originated widgets appear in the set.
	 */
	public static Set<Long> getWrappedWidgetsInPage(Long zcpagesId)
	{
		Set<Long> proxyWidgetIds = new HashSet<>();
		try
		{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget"));
    		selQuery.addJoin(new Join("Page_Widget","App_Proxy_Widget",new String[]{"APP_PROXY_WIDGET_ID"},new String[]{"APP_PROXY_WIDGET_ID"},Join.INNER_JOIN));
    		selQuery.addJoin(new Join("App_Proxy_Widget","Widget",new String[]{"WIDGET_ID"},new String[]{"WIDGET_ID"},Join.INNER_JOIN));
    		selQuery.addJoin(new Join("Widget","App_Originated_Widget",new String[]{"WIDGET_ID"},new String[]{"WIDGET_ID"},Join.INNER_JOIN));
    		// Selecting every column of every joined table puts each table's rows into the
    		// DataObject, which is why App_Proxy_Widget can be read on its own below.
    		selQuery.addSelectColumn(new Column(null, "*"));
    		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Widget", "ZCPAGE_ID"),zcpagesId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("App_Proxy_Widget")) {
    			Iterator<Row> rows = dataObj.getRows("App_Proxy_Widget");
    			while(rows.hasNext()) {
    				Row row = rows.next();
    				proxyWidgetIds.add(row.getLong("WIDGET_ID"));
    			}
    		}
		}
		catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return proxyWidgetIds;
	}
	
	/**
	 * Follows the same chain as getWrappedWidgetsInPage, but through Extension_Originated_Widget
	 * and on to Installed_Extension_Version, matching EXTENSION_VERSION_ID to VERSION_ID. The set
	 * holds the EXTENSION_ID of each installed version reached, so two widgets from one extension
	 * on a page give one entry.
	 */
	public static Set<Long> getWrappedExtensionsInPage(Long zcpagesId)
	{
		Set<Long> wrappedExtensionIds = new HashSet<>();
		try
		{
			SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget"));
    		selQuery.addJoin(new Join("Page_Widget","App_Proxy_Widget",new String[]{"APP_PROXY_WIDGET_ID"},new String[]{"APP_PROXY_WIDGET_ID"},Join.INNER_JOIN));
    		selQuery.addJoin(new Join("App_Proxy_Widget","Widget",new String[]{"WIDGET_ID"},new String[]{"WIDGET_ID"},Join.INNER_JOIN));
    		selQuery.addJoin(new Join("Widget","Extension_Originated_Widget",new String[]{"WIDGET_ID"},new String[]{"WIDGET_ID"},Join.INNER_JOIN));
    		selQuery.addJoin(new Join("Extension_Originated_Widget","Installed_Extension_Version",new String[]{"EXTENSION_VERSION_ID"},new String[]{"VERSION_ID"},Join.INNER_JOIN));
    		selQuery.addSelectColumn(new Column(null, "*"));
    		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Widget", "ZCPAGE_ID"),zcpagesId,QueryConstants.EQUAL));
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("Installed_Extension_Version")) {
    			Iterator<Row> rows = dataObj.getRows("Installed_Extension_Version");
    			while(rows.hasNext()) {
    				Row row = rows.next();
    				wrappedExtensionIds.add(row.getLong("EXTENSION_ID"));
    			}
    		}
		}
		catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return wrappedExtensionIds;
	}
	
	/**
	 * Reverse lookup: given a WIDGET_ID, finds the pages whose Page_Widget rows point at a proxy
	 * of that widget, leaving out pages of deleted applications. The set holds page ids, not
	 * widget ids.
	 */
	public static Set<Long> getExtensionWidgetUsedPages(Long extensionWidgetId)
	{
		Set<Long> pageWidgets = new HashSet<>();
		try
    	{
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget"));
    		selQuery.addSelectColumn(new Column("Page_Widget", "*"));
    		selQuery.addJoin(new Join("Page_Widget","App_Proxy_Widget",new String[]{"APP_PROXY_WIDGET_ID"},new String[]{"APP_PROXY_WIDGET_ID"},Join.INNER_JOIN));
    		selQuery.setCriteria(ZCCriteria.get(new Column("App_Proxy_Widget", "WIDGET_ID"),extensionWidgetId,QueryConstants.EQUAL));
    		// This call comes after setCriteria because removeDeletedAppRef ANDs its status filter
    		// onto the criteria already present. Setting criteria afterwards would discard the
    		// deleted-application filter.
    		removeDeletedAppRef(selQuery, "Page_Widget", "ZCPAGE_ID");
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
    		if(dataObj.containsTable("Page_Widget"))
    		{
    			Iterator<Long> rows = dataObj.get("Page_Widget", "ZCPAGE_ID");
        		while(rows.hasNext())
        		{
        			pageWidgets.add(rows.next());
        		}
    		}			
    	
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		return pageWidgets;
	}

    /**
     * Preset ids used by one page, read through getUsedPresets without the Page_Panel_Preset join.
     * A failure yields an empty or partial set.
     */
    public static Set<Long> getUsedPresetComps(Long pageId) {
        Set<Long> usedPresetComps = new HashSet<>();
        try(ZCDataSet referrals = getUsedPresets(new ArrayList<>(Arrays.asList(pageId)), false, null, null)) {
            while(referrals.next()){
                usedPresetComps.add((Long) referrals.getValue("PRESET_ID"));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return usedPresetComps;
    }
	
    /**
     * Lists the FORM_ID values a preset aggregates over, read from Aggregate_Function_Panel_Preset
     * through the lite persistence. A preset with no aggregate rows gives an empty set.
     */
    public static Set<Long> getUsedFormsInPresets(Long presetId) {
        Set<Long> usedForms = new HashSet<>();
        try {
            SelectQuery selQuery = new SelectQueryImpl(new Table("Aggregate_Function_Panel_Preset"));
            selQuery.addSelectColumn(Column.getColumn("Aggregate_Function_Panel_Preset", "*"));
            selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Aggregate_Function_Panel_Preset", "PRESET_ID"),presetId,QueryConstants.EQUAL));
            DataObject dataObj = AppCreatorUtil.getPersistenceLite().get(selQuery);
            if(dataObj.containsTable("Aggregate_Function_Panel_Preset")){
                Iterator<Row> rows = dataObj.getRows("Aggregate_Function_Panel_Preset");
            	while(rows.hasNext()){
            	    Row dataRow = rows.next();
            	    Long formId = (Long)dataRow.get("FORM_ID");
            	    usedForms.add(formId);
            	}
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return usedForms;
    }

    /**
     * Gathers the form fields a preset depends on from up to three sources: fields named in its
     * criteria script, its direct fields, and, only when it has no direct-field rows, the lookup
     * and reference fields of its reference rows. For example, criteria file 42 naming field 7
     * plus direct field 8 gives {7, 8}. With no direct field but a reference row (lookup 3,
     * reference 4), it gives {7, 3, 4}.
     */
    public static Set<Long> getUsedFormCompsInPresets(Long presetId) {
    	Set<Long> usedFormComps = new HashSet<>();
    	try {
    	    Long presetCriteria = PagePresetUtil.getCriteriaFileIdForPreset(presetId);
    	    // A criteria file id of 0 means the preset has no criteria, so the script lookup is
    	    // skipped.
    	    if(presetCriteria != 0L){
                usedFormComps.addAll(DelugeScriptIDHandler.getUsedFormCompIDBasedOnFileID(presetCriteria));
            }
            
    		SelectQuery selQuery = new SelectQueryImpl(new Table("Panel_Preset_Direct_Field"));
            selQuery.addSelectColumn(Column.getColumn("Panel_Preset_Direct_Field", "*"));
            selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Panel_Preset_Direct_Field", "PRESET_ID"),presetId,QueryConstants.EQUAL));
            DataObject dataObj = AppCreatorUtil.getPersistenceLite().get(selQuery); 
            if(dataObj.containsTable("Panel_Preset_Direct_Field")){
            	Iterator<Row> rows = dataObj.getRows("Panel_Preset_Direct_Field");
            	while(rows.hasNext()){
            	    Row dataRow = rows.next();
            	    Long formCompId = (Long)dataRow.get("DIRECT_FIELD_ID");
            	    usedFormComps.add(formCompId);
            	}
            }
            else{
                // Reference fields are read only when no direct-field row was found. A preset that
                // has both kinds therefore contributes only its direct fields.
                selQuery = new SelectQueryImpl(new Table("Panel_Preset_Reference_Field"));
                selQuery.addSelectColumn(Column.getColumn("Panel_Preset_Reference_Field", "*"));
                selQuery.setCriteria(ZCCriteria.get(Column.getColumn("Panel_Preset_Reference_Field", "PRESET_ID"),presetId,QueryConstants.EQUAL));
                dataObj = AppCreatorUtil.getPersistenceLite().get(selQuery); 
                if(dataObj.containsTable("Panel_Preset_Reference_Field")){
                	Iterator<Row> rows = dataObj.getRows("Panel_Preset_Reference_Field");
                	while(rows.hasNext()){
                	    Row dataRow = rows.next();
                	    usedFormComps.add((Long)dataRow.get("LOOKUP_FIELD_ID"));
                	    usedFormComps.add((Long)dataRow.get("REFERENCE_FIELD_ID"));
                	}
                }
            }
    	}catch(Exception e){
    	    logger.log(Level.SEVERE,e.getMessage(),e); 
    	}
    	return usedFormComps;
    }

    /**
     * Builds the common entry used by the list-based reports. Display strings are HTML-encoded;
     * app_id stays a raw value. The app argument is used only to resolve the complete function
     * name when fcid is non-null. The app fields come from the page's own application. The
     * component type is set to PAGE, and populatePresetReferences overwrites it.
     */
    private static HashMap<String,Object> getPageRefMap(ZCApplication app,ZCPage page,String moduleType,Long fcid,String curElemName) throws Exception{
        HashMap<String,Object> pageRefMap = new HashMap<String,Object>();
        pageRefMap.put("reference_type",moduleType);
        if(fcid != null){
            pageRefMap.put("function_complete_name",IAMEncoder.encodeHTML(app.getCompleteFunctionName(fcid)));
        }
        if(curElemName != null){
            pageRefMap.put("current_component_name",IAMEncoder.encodeHTML(curElemName));
        }
        pageRefMap.put("page_display_name",IAMEncoder.encodeHTML(page.getDisplayName()));
        pageRefMap.put("page_link_name",IAMEncoder.encodeHTML(page.getLinkName()));
        pageRefMap.put("app_display_name",IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
        pageRefMap.put("app_link_name",IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()));
        pageRefMap.put("app_id",page.getApplication().getApplicationId());
        pageRefMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.PAGE);
        return pageRefMap;
    }
    /**
     * Builds the JSON entry used by the app-deletion reports: the page name, its application name,
     * a fixed Production app type and an edit link. The link is built from the screen name of the
     * current account's space, then the encoded app and page link names. For example, screen name
     * s1, app crm and page home give /appbuilder/s1/crm/pagebuilder/home/edit.
     */
    public static JSONObject constructReferenceJSON(ZCPage page) throws Exception{
    	JSONObject jsonObj = new JSONObject();
    	jsonObj.put("referenceType", "Page");
    	jsonObj.put("ComponentName",IAMEncoder.encodeHTML(page.getDisplayName()));
    	jsonObj.put("ReferredAppDisplayName",IAMEncoder.encodeHTML(page.getApplication().getApplicationName()));
    	jsonObj.put("ReferredAppType","Production");
    	String screenName = SpaceUtil.getScreenNameFromZid(MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId());
    	String viewLink = String.format("/appbuilder/%s/%s/pagebuilder/%s/edit", screenName, IAMEncoder.encodeHTML(page.getApplication().getApplicationLinkName()), IAMEncoder.encodeHTML(page.getLinkName()));
        jsonObj.put("ViewLink",viewLink );
    	return jsonObj;
    }
    
    /**
     * Finds pages outside the application that call one of its functions. zcPagesID is the
     * application's own page list. When it is non-empty, NOT_IN excludes those pages, so
     * references from inside the app are not reported. Each matching Function_In_ZCPage row adds
     * one entry naming the function, and pageRefJson is modified in place and also returned.
     */
    public static JSONArray getPageFunctionReferenceJSON(MetaManagerBean mmb, Long appID, JSONArray pageRefJson, List<Long> zcPagesID) {
		try
    	{
    		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
    		selectQuery.addSelectColumn(new Column("Function_In_ZCPage","ZCPAGES_ID"));
    		selectQuery.addSelectColumn(new Column("Function_In_ZCPage","FUNCTION_ID"));
    		selectQuery.addJoin(new Join("Application_Functions","Function_In_ZCPage",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));
    		Criteria criteria = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, QueryConstants.EQUAL);
    		// The exclusion is added only for a non-empty list, so for an application with no
    		// pages, every page using its functions is reported.
    		if(zcPagesID.size()>0)
    			criteria = criteria.and(new Criteria(new Column("Function_In_ZCPage", "ZCPAGES_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
    		selectQuery.setCriteria(criteria);
    		removeDeletedAppRef(selectQuery, "Function_In_ZCPage", "ZCPAGES_ID");
    		ZCPage page;
    		ZCApplication app = mmb.getApplication(appID);
        	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
        		while(zcDataSet.next()) {
        			page = mmb.getZCPage((Long)zcDataSet.getValue("ZCPAGES_ID"));
            		JSONObject ref = constructReferenceJSON(page);
	        		Long functionID = (Long)zcDataSet.getValue("FUNCTION_ID");
	        		ref.put("ReferredComponent",IAMEncoder.encodeHTML(app.getCompleteFunctionName(functionID)));
	        		pageRefJson.put(ref);
        		}
        	}
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
		
    	return pageRefJson;
    }
    
    /**
     * Finds pages outside the application whose HTML snippet scripts call one of its functions.
     * The join path runs from Application_Functions to Workflow_In_Function (function to script
     * file), to Workflow_Page (file to workflow page), to Page_Script, where SCRIPT_ID holds the
     * workflow page id. The result is loaded as a DataObject and read table by table.
     */
    public static JSONArray getPageFunctionSnippetReferenceJSON(MetaManagerBean mmb, Long appID, JSONArray pageRefJson, List<Long> zcPagesID) {
    	try
    	{
    		SelectQuery selectQuery = new SelectQueryImpl(new Table("Application_Functions"));
    		selectQuery.addSelectColumn(new Column("Page_Script", "*"));
    		selectQuery.addSelectColumn(new Column("Workflow_Page", "WORKFLOW_PAGE_ID"));
    		selectQuery.addSelectColumn(new Column("Workflow_Page", "FILE_ID"));
    		selectQuery.addSelectColumn(new Column("Workflow_In_Function", "*"));
    		selectQuery.addJoin(new Join("Application_Functions","Workflow_In_Function",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN));
    		selectQuery.addJoin(new Join("Workflow_In_Function","Workflow_Page",new String[]{"FILE_ID"},new String[]{"FILE_ID"},Join.INNER_JOIN));
    		selectQuery.addJoin(new Join("Workflow_Page", "Page_Script",new String[]{"WORKFLOW_PAGE_ID"},new String[]{"SCRIPT_ID"},Join.INNER_JOIN));
    		Criteria criteria = new Criteria(new Column("Application_Functions", "APPLICATION_ID"), appID, QueryConstants.EQUAL);
    		if(zcPagesID.size()>0)
    			criteria = criteria.and(new Criteria(new Column("Page_Script", "ZCPAGES_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
    		selectQuery.setCriteria(criteria);
    		removeDeletedAppRef(selectQuery, "Page_Script", "ZCPAGES_ID");
    		DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
    		// Workflow pages are walked first. For each one, the page comes from its Page_Script
    		// row, and every function its file calls adds one entry. getRow returns a single
    		// Page_Script row, so each workflow page is tied to one page id here.
    		Iterator<Row> workflowPageRows = dataObj.getRows("Workflow_Page");
    		ZCPage page;
    		ZCApplication app = mmb.getApplication(appID);
    		while (workflowPageRows.hasNext()) {
    			Row workflowPageRow = workflowPageRows.next();
				long fileId = (long) workflowPageRow.get("FILE_ID");
				long workflowPageId = (long) workflowPageRow.get("WORKFLOW_PAGE_ID");
				long zcpagesId = (long) dataObj.getRow("Page_Script", new Criteria(new Column("Page_Script", "SCRIPT_ID"), workflowPageId, QueryConstants.EQUAL)).get("ZCPAGES_ID");
				Iterator<Row> workflowInFunctionRows = dataObj.getRows("Workflow_In_Function", new Criteria(new Column("Workflow_In_Function", "FILE_ID"), fileId, QueryConstants.EQUAL));
				while(workflowInFunctionRows.hasNext()) {
					long functionId = (long) workflowInFunctionRows.next().get("FUNCTION_ID");
					page = mmb.getZCPage(zcpagesId);
            		JSONObject ref = constructReferenceJSON(page);
	        		ref.put("ReferredComponent",IAMEncoder.encodeHTML(app.getCompleteFunctionName(functionId)));
	        		pageRefJson.put(ref);
				}
			}
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}
    	return pageRefJson;
    }
    
    /**
     * Reports pages outside the application that place fields of its forms. pageComp holds the
     * application's page component ids and is matched against Form_Component.FORM_ID, so forms are
     * looked up as page components. An empty pageComp skips the query and returns the array
     * unchanged. Each hit names the field as 'Form - Field'.
     */
    public static JSONArray getFormFieldReferenceJSON(MetaManagerBean mmb, JSONArray pageRefJson, List<Long> pageComp, List<Long> zcPagesID) {
    	if(pageComp.size()>0) {
    		try
	    	{
    			SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Form_Component"));
				fieldsFetch.addSelectColumn(new Column("Form_Comp_In_ZCPage","ZCPAGES_ID"));
				fieldsFetch.addSelectColumn(new Column("Form_Comp_In_ZCPage","FORM_COMPONENT_ID"));
	    		fieldsFetch.addJoin(new Join("Form_Component","Form_Comp_In_ZCPage",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
				Criteria appCri = new Criteria(new Column("Form_Component", "FORM_ID"), pageComp.toArray(), QueryConstants.IN);
	        	if(zcPagesID.size()>0)
	        		appCri = appCri.and(new Criteria(new Column("Form_Comp_In_ZCPage", "ZCPAGES_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
	        	fieldsFetch.setCriteria(appCri);
	        	removeDeletedAppRef(fieldsFetch, "Form_Comp_In_ZCPage", "ZCPAGES_ID");
	        	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(fieldsFetch)){
	        		while(zcDataSet.next()) {
	        			ZCPage page = mmb.getZCPage(((Long)zcDataSet.getValue("ZCPAGES_ID")).longValue());
	        			JSONObject ref = constructReferenceJSON(page);
		        		ZCFormField field = (ZCFormField) mmb.getFormField(((Long)zcDataSet.getValue("FORM_COMPONENT_ID")).longValue());
		        		ref.put("ReferredComponent",IAMEncoder.encodeHTML(field.getForm().getDisplayName()+" - "+field.getDisplayName()));
		        		pageRefJson.put(ref);
	        		}
	        	}
	    	}
	    	catch(Exception e)
	    	{
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}
    	}
    	return pageRefJson;
    }
    
    /**
     * Reports pages outside the application that show a preset whose direct field belongs to one
     * of the application's forms. The chain runs from Form_Component to Panel_Preset_Direct_Field
     * by field id, then to Panel_Preset_In_ZCPage by preset id, with pages of deleted applications
     * dropped. Each entry carries the preset name as well as 'Form - Field'.
     */
    public static JSONArray getFormDirectFieldPresetReferenceJSON(MetaManagerBean mmb, JSONArray pageRefJson, List<Long> pageComp, List<Long> zcPagesID) {
    	if(pageComp.size()>0){
    		try{
    			SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Form_Component"));
				fieldsFetch.addSelectColumn(new Column(null,"*"));
	            fieldsFetch.addJoin(new Join("Form_Component","Panel_Preset_Direct_Field",
	                                                new String[]{"FORM_COMPONENT_ID"},new String[]{"DIRECT_FIELD_ID"},Join.INNER_JOIN));
	    		fieldsFetch.addJoin(new Join("Panel_Preset_Direct_Field","Panel_Preset_In_ZCPage",
	                                                new String[]{"PRESET_ID"},new String[]{"PRESET_ID"},Join.INNER_JOIN));
				Criteria appCri = new Criteria(new Column("Form_Component", "FORM_ID"), pageComp.toArray(), QueryConstants.IN);
	        	if(zcPagesID.size()>0)
	        		appCri = appCri.and(new Criteria(new Column("Panel_Preset_In_ZCPage", "ZCPAGES_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
	        	fieldsFetch.setCriteria(appCri);
	        	removeDeletedAppRef(fieldsFetch, "Panel_Preset_In_ZCPage", "ZCPAGES_ID");
	        	DataObject fieldDO = DataAccess.get(fieldsFetch);
	        	Iterator<Row> fieldRows = fieldDO.getRows("Panel_Preset_Direct_Field");
	        	while(fieldRows.hasNext()){
	        	    Row fieldRow = fieldRows.next();
	        	    PagePanelPresetMeta presetMeta = mmb.getPagePanelPresetMeta(fieldRow.getLong("PRESET_ID"));
	                ZCFormField field = (ZCFormField) mmb.getFormField(fieldRow.getLong("DIRECT_FIELD_ID"));
	                // getRows with a row argument returns only the Panel_Preset_In_ZCPage rows
	                // linked to this field row in the fetched DataObject. A preset on three pages
	                // therefore gives three entries for the field.
	                Iterator<Row> zcPageRows = fieldDO.getRows("Panel_Preset_In_ZCPage",fieldRow);
	                while(zcPageRows.hasNext()){
	                    ZCPage page = mmb.getZCPage(zcPageRows.next().getLong("ZCPAGES_ID"));
	                    JSONObject ref = constructReferenceJSON(page);
	                    ref.put("preset_name", IAMEncoder.encodeHTML(presetMeta.getPagePanelPresetEntity().getPresetName()));
	                    ref.put("ReferredComponent",IAMEncoder.encodeHTML(field.getForm().getDisplayName()+" - "+field.getDisplayName()));
	                    pageRefJson.put(ref);
	                }
	        	}
	    	}
	    	catch(Exception e){
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}
    	}
    	return pageRefJson;
    }
    
    /**
     * Mirrors getFormDirectFieldPresetReferenceJSON for Panel_Preset_Reference_Field, joining on
     * REFERENCE_FIELD_ID. Lookup fields of those presets are not examined here.
     */
    public static JSONArray getFormReferenceFieldPresetReferenceJSON(MetaManagerBean mmb, JSONArray pageRefJson, List<Long> pageComp, List<Long> zcPagesID) {
    	if(pageComp.size()>0){
    		try{
    			SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Form_Component"));
				fieldsFetch.addSelectColumn(new Column(null,"*"));
	            fieldsFetch.addJoin(new Join("Form_Component","Panel_Preset_Reference_Field",
	                                                new String[]{"FORM_COMPONENT_ID"},new String[]{"REFERENCE_FIELD_ID"},Join.INNER_JOIN));
	    		fieldsFetch.addJoin(new Join("Panel_Preset_Reference_Field","Panel_Preset_In_ZCPage",
	                                                new String[]{"PRESET_ID"},new String[]{"PRESET_ID"},Join.INNER_JOIN));
				Criteria appCri = new Criteria(new Column("Form_Component", "FORM_ID"), pageComp.toArray(), QueryConstants.IN);
	        	if(zcPagesID.size()>0)
	        		appCri = appCri.and(new Criteria(new Column("Panel_Preset_In_ZCPage", "ZCPAGES_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
	        	fieldsFetch.setCriteria(appCri);
	        	removeDeletedAppRef(fieldsFetch, "Panel_Preset_In_ZCPage", "ZCPAGES_ID");
	        	DataObject fieldDO = DataAccess.get(fieldsFetch);
	        	Iterator<Row> fieldRows = fieldDO.getRows("Panel_Preset_Reference_Field");
	        	while(fieldRows.hasNext()){
	        	    Row fieldRow = fieldRows.next();
	        	    PagePanelPresetMeta presetMeta = mmb.getPagePanelPresetMeta(fieldRow.getLong("PRESET_ID"));
	                ZCFormField field = (ZCFormField) mmb.getFormField(fieldRow.getLong("REFERENCE_FIELD_ID"));
	                Iterator<Row> zcPageRows = fieldDO.getRows("Panel_Preset_In_ZCPage",fieldRow);
	                while(zcPageRows.hasNext()){
	                    ZCPage page = mmb.getZCPage(zcPageRows.next().getLong("ZCPAGES_ID"));
	                    JSONObject ref = constructReferenceJSON(page);
	                    ref.put("preset_name", IAMEncoder.encodeHTML(presetMeta.getPagePanelPresetEntity().getPresetName()));
	                    ref.put("ReferredComponent",IAMEncoder.encodeHTML(field.getForm().getDisplayName()+" - "+field.getDisplayName()));
	                    pageRefJson.put(ref);
	                }
	        	}
	    	}
	    	catch(Exception e){
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}
    	}
    	return pageRefJson;
    }
    
    /**
     * Reports pages outside the application that show a preset whose criteria mention one of its
     * form fields. Page_Panel_Preset_Criteria.WORKFLOW_ID is joined to
     * WF_In_File_ModuleComp.FILE_ID, whose MODULE_COMPONENT_ID is the field. That field's FORM_ID
     * must be one of the application's page components.
     */
    private static JSONArray getFormFieldInPresetCriteriaReferenceJSON(MetaManagerBean mmb, JSONArray pageRefJson, List<Long> pageComp, List<Long> zcPagesID) {
    	if(pageComp.size()>0){
    		try{
    			SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Page_Panel_Preset_Criteria"));
				fieldsFetch.addSelectColumn(new Column(null,"*"));
	            Join criteriaJoin = new Join("Page_Panel_Preset_Criteria","WF_In_File_ModuleComp",
	                                                new String[]{"WORKFLOW_ID"},new String[]{"FILE_ID"},Join.INNER_JOIN);
	    		fieldsFetch.addJoin(criteriaJoin);
	            fieldsFetch.addJoin(new Join("WF_In_File_ModuleComp","Form_Component",
                                                new String[]{"MODULE_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
	    		fieldsFetch.addJoin(new Join("Page_Panel_Preset_Criteria","Panel_Preset_In_ZCPage",
	                                                new String[]{"PRESET_ID"},new String[]{"PRESET_ID"},Join.INNER_JOIN));
				Criteria appCri = new Criteria(new Column("Form_Component", "FORM_ID"), pageComp.toArray(), QueryConstants.IN);
	        	if(zcPagesID.size()>0)
	        		appCri = appCri.and(new Criteria(new Column("Panel_Preset_In_ZCPage", "ZCPAGES_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
	        	fieldsFetch.setCriteria(appCri);
	        	removeDeletedAppRef(fieldsFetch, "Panel_Preset_In_ZCPage", "ZCPAGES_ID");
	        	DataObject fieldsFetchDO = DataAccess.get(fieldsFetch);
	        	Iterator<Row> presetRows = fieldsFetchDO.getRows("Page_Panel_Preset_Criteria");
	        	while(presetRows.hasNext()){
	        	    Row presetRow = presetRows.next();
	        	    Long presetId = Long.valueOf(""+presetRow.get("PRESET_ID"));
	        	    PagePanelPresetMeta presetMeta = mmb.getPagePanelPresetMeta(presetId);
	        	    // For each preset row, every field its criteria file touches is paired with
	        	    // every page that shows the preset, so 2 fields on 3 pages give 6 entries.
	        	    Iterator<Row> fieldCompRow = fieldsFetchDO.getRows("WF_In_File_ModuleComp",presetRow);
	        	    while(fieldCompRow.hasNext()){
        	            Row fieldRow = fieldCompRow.next();
        	            Long formField = Long.valueOf(""+fieldRow.get("MODULE_COMPONENT_ID"));
        	            ZCFormField field = (ZCFormField) mmb.getFormField(formField);
        	            String fieldName = mmb.getFormField(formField).getDisplayName();
        		        Iterator<Row> zcPageRows = fieldsFetchDO.getRows("Panel_Preset_In_ZCPage",presetRow);
        		        while(zcPageRows.hasNext()){
        		            ZCPage page = mmb.getZCPage(zcPageRows.next().getLong("ZCPAGES_ID"));
        		            JSONObject ref = constructReferenceJSON(page);
        		            ref.put("preset_name", IAMEncoder.encodeHTML(presetMeta.getPagePanelPresetEntity().getPresetName()));
        		            ref.put("ReferredComponent",IAMEncoder.encodeHTML(field.getForm().getDisplayName()+" - "+fieldName));
        		            pageRefJson.put(ref);
        		        }
        	        }
	        	}
	    	}
	    	catch(Exception e){
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}
    	}
    	return pageRefJson;
    }
    
    /**
     * Reports pages outside the application that pass one of its form fields to a widget
     * parameter, found through Page_Widget_Param_Form_Component_Value keyed by ZCPAGE_ID.
     */
    public static JSONArray getFormFieldWidgetReferenceJSON(MetaManagerBean mmb, JSONArray pageRefJson, List<Long> pageComp, List<Long> zcPagesID) {
    	if(pageComp.size()>0) {
    		try
	    	{
    			SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Form_Component"));
				fieldsFetch.addSelectColumn(new Column("Page_Widget_Param_Form_Component_Value","ZCPAGE_ID"));
				fieldsFetch.addSelectColumn(new Column("Page_Widget_Param_Form_Component_Value","FORM_COMPONENT_ID"));
	    		fieldsFetch.addJoin(new Join("Form_Component","Page_Widget_Param_Form_Component_Value",new String[]{"FORM_COMPONENT_ID"},new String[]{"FORM_COMPONENT_ID"},Join.INNER_JOIN));
				Criteria appCri = new Criteria(new Column("Form_Component", "FORM_ID"), pageComp.toArray(), QueryConstants.IN);
	        	if(zcPagesID.size()>0)
	        		appCri = appCri.and(new Criteria(new Column("Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
	        	fieldsFetch.setCriteria(appCri);
	        	removeDeletedAppRef(fieldsFetch, "Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID");
	        	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(fieldsFetch)){
	        		while(zcDataSet.next()) {
	        			ZCPage page = mmb.getZCPage(((Long)zcDataSet.getValue("ZCPAGE_ID")).longValue());
	        			JSONObject ref = constructReferenceJSON(page);
		        		ZCFormField field = (ZCFormField) mmb.getFormField(((Long)zcDataSet.getValue("FORM_COMPONENT_ID")).longValue());
		        		ref.put("ReferredComponent",IAMEncoder.encodeHTML(field.getForm().getDisplayName()+" - "+field.getDisplayName()));
		        		pageRefJson.put(ref);
	        		}
	        	}
	    	}
	    	catch(Exception e)
	    	{
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}
    	}
    	return pageRefJson;
    }
    
    /**
     * Reports pages outside the application that embed one of its page components, naming each
     * component through app.getPageComponentName. An empty pageComp returns pageRefJson untouched.
     */
    public static JSONArray getPageCompReferenceJSON(MetaManagerBean mmb, ZCApplication app, JSONArray pageRefJson, List<Long> pageComp, List<Long> zcPagesID) {
    	if(pageComp.size()>0){
    		try
	    	{
    			SelectQuery pageCompFetch = new SelectQueryImpl(new Table("Page_Comp_In_ZCPage"));
				pageCompFetch.addSelectColumn(new Column("Page_Comp_In_ZCPage", "ZCPAGES_ID"));
				pageCompFetch.addSelectColumn(new Column("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID"));
	    		Criteria criteria = new Criteria(new Column("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID"), pageComp.toArray(), QueryConstants.IN);
	        	if(zcPagesID.size()>0)
	        		criteria = criteria.and(new Criteria(new Column("Page_Comp_In_ZCPage", "ZCPAGES_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
	        	pageCompFetch.setCriteria(criteria);
	        	removeDeletedAppRef(pageCompFetch, "Page_Comp_In_ZCPage", "ZCPAGES_ID");
	        	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(pageCompFetch)){
	        		while(zcDataSet.next()) {
	        			ZCPage page = mmb.getZCPage(((Long)zcDataSet.getValue("ZCPAGES_ID")).longValue());
	        			JSONObject pageRef = constructReferenceJSON(page);
	            		Long compID = (Long)zcDataSet.getValue("PAGE_COMPONENT_ID");
	            		pageRef.put("ReferredComponent", IAMEncoder.encodeHTML(app.getPageComponentName(compID)));
	            		pageRefJson.put(pageRef);
	        		}
	        	}
	    	}
	    	catch(Exception e)
	    	{
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}	
    	}
    	return pageRefJson;    	
    }
    
    /**
     * Same report as getPageCompReferenceJSON, but for components passed as widget parameter
     * values rather than placed on the page. Pages are matched through ZCPAGE_ID.
     */
    public static JSONArray getPageCompWidgetReferenceJSON(MetaManagerBean mmb, ZCApplication app, JSONArray pageRefJson, List<Long> pageComp, List<Long> zcPagesID) {
    	if(pageComp.size()>0){
    		try
	    	{
    			SelectQuery pageCompFetch = new SelectQueryImpl(new Table("Page_Widget_Param_Page_Component_Value"));
				pageCompFetch.addSelectColumn(new Column("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID"));
				pageCompFetch.addSelectColumn(new Column("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID"));
	    		Criteria criteria = new Criteria(new Column("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID"), pageComp.toArray(), QueryConstants.IN);
	        	if(zcPagesID.size()>0)
	        		criteria = criteria.and(new Criteria(new Column("Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
	        	pageCompFetch.setCriteria(criteria);
	        	removeDeletedAppRef(pageCompFetch, "Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID");
	        	try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(pageCompFetch)){
	        		while(zcDataSet.next()) {
	        			ZCPage page = mmb.getZCPage(((Long)zcDataSet.getValue("ZCPAGE_ID")).longValue());
	        			JSONObject pageRef = constructReferenceJSON(page);
	            		Long compID = (Long)zcDataSet.getValue("PAGE_COMPONENT_ID");
	            		pageRef.put("ReferredComponent", IAMEncoder.encodeHTML(app.getPageComponentName(compID)));
	            		pageRefJson.put(pageRef);
	        		}
	        	}
	    	}
	    	catch(Exception e)
	    	{
	    		logger.log(Level.SEVERE,e.getMessage(),e);
	    	}	
    	}
    	return pageRefJson;
    }
    
    /**
     * Collects every reference that pages of other applications hold into appID, for use before
     * the application is deleted. It gathers the app's page component ids and its own page ids,
     * then runs ten reporters that all append to the same pageRefJson. The own-page list is what
     * makes each reporter skip references from inside the app. Each reporter logs its own query
     * failures, so one failure leaves gaps without stopping the rest.
     */
    public static JSONArray getAppDeletionReferencesC6(JSONArray pageRefJson, Long appID) throws Exception {
    	MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
    	ZCApplication app = mmb.getApplication(appID);
    	List<Long> pageComponentIDS = app.getPageComponentIds(); 	
    	Iterator<ZCPages> zcPageList = app.getZCPagesEntities();
    	List<Long> zcPageID = new ArrayList<>();
    	zcPageList.forEachRemaining(zcPage -> {
    		zcPageID.add(zcPage.getZcpagesId());
    	});
    	
    	getPageCompReferenceJSON(mmb, app, pageRefJson, pageComponentIDS, zcPageID);
    	getFormFieldReferenceJSON(mmb, pageRefJson, pageComponentIDS, zcPageID);
    	getPageFunctionReferenceJSON(mmb, appID, pageRefJson, zcPageID);
    	getPageFunctionSnippetReferenceJSON(mmb, appID, pageRefJson, zcPageID);
    	getFormFieldWidgetReferenceJSON(mmb, pageRefJson, pageComponentIDS, zcPageID);
    	getFormDirectFieldPresetReferenceJSON(mmb, pageRefJson, pageComponentIDS, zcPageID);
    	getFormReferenceFieldPresetReferenceJSON(mmb, pageRefJson, pageComponentIDS, zcPageID);
    	getFormFieldInPresetCriteriaReferenceJSON(mmb, pageRefJson, pageComponentIDS, zcPageID);
    	getPageCompWidgetReferenceJSON(mmb, app, pageRefJson, pageComponentIDS, zcPageID);
    	getAppCompWidgetReferenceJSON(mmb, app, pageRefJson, zcPageID);
    	return pageRefJson;
    }
    
    /**
     * With isExcludeApp false, this is getUsedPages with no component name. With it true,
     * references are gathered into a fresh list first, and only those whose app_link_name differs
     * from appName are copied into pageRefList. getPageRefMap HTML-encodes app_link_name, so
     * appName is compared against the encoded link name.
     */
    public static List<Map> getFunctionPageReference(Long fcid,String type,List pageRefList,Boolean isExcludeApp,String appName)
    {
    	if(isExcludeApp)
    	{
    		List<Map> refList = new ArrayList<>();
    		refList = getUsedPages(fcid, type, refList, null);
    		refList.forEach(field -> 
    		{
    			if (!field.get("app_link_name").equals(appName))
    			{
    				pageRefList.add(field);
    			}
    		});
    		return pageRefList;
    	}
    	else
    	{
    		return getUsedPages(fcid, type, pageRefList, null);	
    	}
    	
    }
    /**
     * Convenience overload that passes no current component name to getUsedPages.
     */
    public static List getUsedPages(Long fcid,String type,List pageRefList)
    {
        return getUsedPages(fcid,type,pageRefList,null);
    }
	/**
	 * Finds the pages that reference one item and appends one entry per hit to pageRefList. type
	 * is matched ignoring case and decides what fcid means: pageComp for a page component, field
	 * for a form field, function or htmlSnippet for a function, oldFunction, widgets or
	 * extensionWidgets for an app proxy widget, and application for an application id. Any other
	 * type adds nothing. Errors are logged, and whatever was added before them is returned.
	 */
	public static List getUsedPages(Long fcid,String type,List pageRefList,String curElemName)
	{
		try
		{	    	
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();  
	    	if(type.equalsIgnoreCase("pageComp"))
	    	{
	        // A page component is found in two places: direct placement in Page_Comp_In_ZCPage,
	        // and widget parameters in Page_Widget_Param_Page_Component_Value. Widget hits also
	        // record the widget's app name, found by mapping the proxy widget id to its widget id.
	        SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Comp_In_ZCPage"));
	        selQuery.addSelectColumn(new Column("Page_Comp_In_ZCPage", "*"));
	        selQuery.setCriteria(new Criteria(new Column("Page_Comp_In_ZCPage", "PAGE_COMPONENT_ID"),fcid,QueryConstants.EQUAL));
	        removeDeletedAppRef(selQuery, "Page_Comp_In_ZCPage", "ZCPAGES_ID");
	        DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
	        Iterator<Row> usedRows = dataObj.getRows("Page_Comp_In_ZCPage");
	        while(usedRows.hasNext())
	        {
	            Row usedRow = usedRows.next();
	            ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGES_ID"));
	            HashMap<String,Object> refMap = getPageRefMap(page.getApplication(),page,"component_page_reference",null,null);
	            refMap.put("component_link_name",IAMEncoder.encodeHTML(curElemName));
	            pageRefList.add(refMap);
	        }
	        selQuery = new SelectQueryImpl(new Table("Page_Widget_Param_Page_Component_Value"));
	        selQuery.addSelectColumn(new Column("Page_Widget_Param_Page_Component_Value", "*"));
	        selQuery.setCriteria(new Criteria(new Column("Page_Widget_Param_Page_Component_Value", "PAGE_COMPONENT_ID"),fcid,QueryConstants.EQUAL));
	        removeDeletedAppRef(selQuery, "Page_Widget_Param_Page_Component_Value", "ZCPAGE_ID");
	        dataObj = AppCreatorUtil.getPersistence().get(selQuery);
	        usedRows = dataObj.getRows("Page_Widget_Param_Page_Component_Value");
	        while(usedRows.hasNext())
	        {
	            Row usedRow = usedRows.next();
	            ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGE_ID"));
	            HashMap<String,Object> refMap = getPageRefMap(page.getApplication(),page,"field_page_reference",null,null);
	            refMap.put("widget_name",IAMEncoder.encodeHTML(WidgetsUtil.getWidgetInfo(WidgetsUtil.getWidgetIdFromProxyWidgetId(usedRow.getLong("APP_PROXY_WIDGET_ID"))).getAppName()));
	            refMap.put("component_link_name",IAMEncoder.encodeHTML(curElemName));
	            pageRefList.add(refMap);
	        }
	    	}
	    	else if(type.equalsIgnoreCase("field"))
	    	{
	    		// Direct placements come first, then presets that use the field directly, as
	    		// lookup or reference, or in criteria, then widget parameters. The preset helpers
	    		// get a one-element set, so only this field is checked. isAppDeletion is false, so
	    		// their entries carry the bare field name.
	    		SelectQuery selQuery = new SelectQueryImpl(new Table("Form_Comp_In_ZCPage"));
		        selQuery.addSelectColumn(new Column("Form_Comp_In_ZCPage", "*"));
		        selQuery.setCriteria(new Criteria(new Column("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID"),fcid,QueryConstants.EQUAL));
		        removeDeletedAppRef(selQuery, "Form_Comp_In_ZCPage", "ZCPAGES_ID");
		        DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
		        Iterator<Row> usedRows = dataObj.getRows("Form_Comp_In_ZCPage");
		        while(usedRows.hasNext())
		        {
		            Row usedRow = usedRows.next();
		            ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGES_ID"));
		            pageRefList.add(getPageRefMap(page.getApplication(),page,"field_page_reference",null,curElemName));
		        }
		        // The form id comes from the field's metadata; the preset helpers need it to read
		        // the form's display name.
		        Long formId = mmb.getFormField(fcid).getFormId();
                Set<Long> fields = new HashSet<>();
                fields.add(fcid);
                checkFormFieldsUsedInPresets(formId,fields,pageRefList,false);
		        checkFormFieldUsedInPresetCriteria(formId,fields,pageRefList,false);
		        
	    		selQuery = new SelectQueryImpl(new Table("Page_Widget_Param_Form_Component_Value"));
		        selQuery.addSelectColumn(new Column("Page_Widget_Param_Form_Component_Value", "*"));
		        selQuery.setCriteria(new Criteria(new Column("Page_Widget_Param_Form_Component_Value", "FORM_COMPONENT_ID"),fcid,QueryConstants.EQUAL));
		        removeDeletedAppRef(selQuery, "Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID");
		        dataObj = AppCreatorUtil.getPersistence().get(selQuery);
		        usedRows = dataObj.getRows("Page_Widget_Param_Form_Component_Value");
		        while(usedRows.hasNext())
		        {
		            Row usedRow = usedRows.next();
		            ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGE_ID"));
		            Map<String,Object> refMap = getPageRefMap(page.getApplication(),page,"widget_reference",null,null);
		            refMap.put("widget_name",IAMEncoder.encodeHTML(WidgetsUtil.getWidgetInfo(WidgetsUtil.getWidgetIdFromProxyWidgetId(usedRow.getLong("APP_PROXY_WIDGET_ID"))).getAppName()));
		            pageRefList.add(refMap);
		        }
	    	}
	    	else if(type.equalsIgnoreCase("function"))
	    	{
	    		SelectQuery selQuery = new SelectQueryImpl(new Table("Function_In_ZCPage"));
	    		Join[] join = new Join[]{ new Join("Function_In_ZCPage","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN)};
	    		Criteria seqCri = new Criteria(new Column("Function_In_ZCPage", "FUNCTION_ID"),fcid,QueryConstants.EQUAL);
	    		// setSQProperties selects every column of both tables, so the DataObject also
	    		// holds Application_Functions rows. The criteria fix a single FUNCTION_ID, so the
	    		// first APPLICATION_ID read below is that function's application, and it resolves
	    		// the function name in each entry.
	    		setSQProperties(selQuery,join,seqCri);
	    		removeDeletedAppRef(selQuery, "Function_In_ZCPage", "ZCPAGES_ID");
		        DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
		        Iterator<Row> usedRows = dataObj.getRows("Function_In_ZCPage");
		        while(usedRows.hasNext())
		        {
		            Row usedRow = usedRows.next();
		            ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGES_ID"));
		            Long appId = (Long) dataObj.getFirstValue("Application_Functions","APPLICATION_ID");
		            pageRefList.add(getPageRefMap(mmb.getApplication(appId),page,"function_page_reference",fcid,curElemName));
		        }
	    	}
	        else if(type.equalsIgnoreCase("htmlSnippet"))
	        {
	            // Goes from Workflow_Page to the calls in its file, to the Page_Script rows that
	            // make it a page snippet, and to Application_Functions for the owning application.
	            // Each Page_Script row found is a page whose snippet calls fcid.
	            SelectQuery selQuery = new SelectQueryImpl(new Table("Workflow_Page"));
	            Join[] join = new Join[]{
	            		new Join("Workflow_Page","Workflow_In_Function",new String[]{"FILE_ID"},new String[]{"FILE_ID"},Join.INNER_JOIN),
	            		new Join("Workflow_Page", "Page_Script",new String[]{"WORKFLOW_PAGE_ID"},new String[]{"SCRIPT_ID"},Join.INNER_JOIN),
	            		new Join("Workflow_In_Function","Application_Functions",new String[]{"FUNCTION_ID"},new String[]{"FUNCTION_ID"},Join.INNER_JOIN)};
	            Criteria seqCri = new Criteria(new Column("Workflow_In_Function", "FUNCTION_ID"),fcid,QueryConstants.EQUAL);
	            setSQProperties(selQuery,join,seqCri);
	            removeDeletedAppRef(selQuery, "Page_Script", "ZCPAGES_ID");
	            DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
	            Iterator<Row> usedRows = dataObj.getRows("Page_Script");
	            while(usedRows.hasNext())
	            {
	                Row usedRow = usedRows.next();
	                ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGES_ID"));
	                Long appId = (Long) dataObj.getFirstValue("Application_Functions","APPLICATION_ID");
	                pageRefList.add(getPageRefMap(mmb.getApplication(appId),page,"html_snippet_page_reference",fcid,curElemName));
	            }
	        }
	    	else if(type.equalsIgnoreCase("oldFunction"))
	    	{
	    		SelectQuery selQuery = new SelectQueryImpl(new Table("OLDFunction_In_ZCPage"));
	    		selQuery.addSelectColumn(new Column("OLDFunction_In_ZCPage", "*"));
	    		selQuery.setCriteria(new Criteria(new Column("OLDFunction_In_ZCPage", "FUNCTION_ID"),fcid,QueryConstants.EQUAL));
	    		removeDeletedAppRef(selQuery, "OLDFunction_In_ZCPage", "ZCPAGES_ID");
		        DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
		        Iterator<Row> usedRows = dataObj.getRows("OLDFunction_In_ZCPage");
		        while(usedRows.hasNext())
		        {
		            Row usedRow = usedRows.next();
		            ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGES_ID"));
		            pageRefList.add(getPageRefMap(page.getApplication(),page,"old_function_page_reference",null,curElemName));
		        }
	    	}
	    	else if(type.equalsIgnoreCase("widgets") || type.equalsIgnoreCase("extensionWidgets"))
	    	{
	    		// Finds placements of proxy widget fcid on any page. Unlike the other branches, no
	    		// removeDeletedAppRef filter is added here.
	    		SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget"));
	    		selQuery.addSelectColumn(new Column("Page_Widget", "*"));
	    		selQuery.setCriteria(ZCCriteria.get(new Column("Page_Widget", "APP_PROXY_WIDGET_ID"),fcid,QueryConstants.EQUAL));
		        DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
		        Iterator<Long> usedRows = dataObj.get("Page_Widget", "ZCPAGE_ID");
		        while(usedRows.hasNext())
		        {
		            ZCPage page = mmb.getZCPage(usedRows.next());
		            Map<String,Object> refMap = getPageRefMap(page.getApplication(),page,"widget_reference",null,curElemName);
		            // For extension widgets, the page's stored markup is parsed. The element whose
		            // widgetsId attribute equals fcid as text supplies element_name and
		            // element_id; for example, fcid 1200 matches widgetsId="1200".
		            if(type.equalsIgnoreCase("extensionWidgets")){
		            	String pagezml = page.getPageContent();
		            	Element doc = ElementUtil.getDocumentFromString(pagezml).getDocumentElement();
		            	Element elem = PageElementUtil.getElementsByAttr(doc, "widgetsId", ""+fcid);
		            	refMap.put("element_name",elem.getAttribute("elementName"));
		            	refMap.put("element_id",elem.getAttribute("id"));
		            }
		            pageRefList.add(refMap);
		        }
	    	}
	    	else if(type.equalsIgnoreCase("application")){
	    	    // Finds pages whose widget parameters take the application fcid as a value. Each
	    	    // entry carries the widget's app name, resolved through its proxy widget id.
	    	    SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Widget_Param_App_Value"));
                selQuery.addSelectColumn(new Column("Page_Widget_Param_App_Value", "*"));
                selQuery.setCriteria(ZCCriteria.get(new Column("Page_Widget_Param_App_Value", "APPLICATION_ID"),fcid,QueryConstants.EQUAL));
                removeDeletedAppRef(selQuery, "Page_Widget_Param_App_Value", "ZCPAGE_ID");
                DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
                Iterator<Row> usedRows = dataObj.getRows("Page_Widget_Param_App_Value");
                while(usedRows.hasNext())
                {
                    Row row = usedRows.next();
                    ZCPage page = mmb.getZCPage(row.getLong("ZCPAGE_ID"));
                    HashMap<String,Object> refMap = getPageRefMap(page.getApplication(),page,"field_page_reference",null,null);
                    refMap.put("widget_name",IAMEncoder.encodeHTML(WidgetsUtil.getWidgetInfo(WidgetsUtil.getWidgetIdFromProxyWidgetId(row.getLong("APP_PROXY_WIDGET_ID"))).getAppName()));
                    pageRefList.add(refMap);
                }
	    	}
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,"Exception while checking page references",e);
		}
    	return pageRefList;
	}
    
    /**
     * Reports pages outside the application that pass the application itself as a widget parameter
     * value. Unlike its siblings it returns nothing and only appends to pageRefJson.
     */
    public static void getAppCompWidgetReferenceJSON(MetaManagerBean mmb, ZCApplication app, JSONArray pageRefJson, List<Long> zcPagesID) {
    	try
    	{
    		SelectQuery appFetch = new SelectQueryImpl(new Table("Page_Widget_Param_App_Value"));
    		appFetch.addSelectColumn(new Column("Page_Widget_Param_App_Value", "ZCPAGE_ID"));	
    		appFetch.addSelectColumn(new Column("Page_Widget_Param_App_Value", "APPLICATION_ID"));	
    		Criteria appCri = ZCCriteria.get(new Column("Page_Widget_Param_App_Value", "APPLICATION_ID"), app.getApplicationId(), QueryConstants.EQUAL);
    		if(zcPagesID.size()>0) 
    			appCri = appCri.and(ZCCriteria.get(new Column("Page_Widget_Param_App_Value", "ZCPAGE_ID"), zcPagesID.toArray(), QueryConstants.NOT_IN));
    		appFetch.setCriteria(appCri);
    		removeDeletedAppRef(appFetch, "Page_Widget_Param_App_Value", "ZCPAGE_ID");
    		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(appFetch)){
    			while(zcDataSet.next()) {
    				ZCPage page = mmb.getZCPage(((Long)zcDataSet.getValue("ZCPAGE_ID")).longValue());
    				JSONObject ref = constructReferenceJSON(page);
    				ref.put("ReferredComponent",IAMEncoder.encodeHTML(app.getApplicationDisplayName()));
    	    		pageRefJson.put(ref);
    			}
    		}
    	}
    	catch(Exception e)
    	{
    		logger.log(Level.SEVERE,e.getMessage(),e);
    	}	
    }
	
    // Restricts the query to pages whose application is not deleted
    public static void removeDeletedAppRef(SelectQuery selectQuery, String table, String zcPageIdCol) {
    	// zcPageIdCol is joined to Page_Component.PAGE_COMPONENT_ID, so the column must hold a
    	// page's component id. Rows without a Page_Component or WebApplication row drop out
    	// through the inner joins. The status filter is ANDed onto any criteria already set, so
    	// call this after setCriteria; a later setCriteria would replace it.
    	selectQuery.addJoin(new Join(table, "Page_Component", new String[]{zcPageIdCol}, new String[]{"PAGE_COMPONENT_ID"}, Join.INNER_JOIN));
    	selectQuery.addJoin(new Join("Page_Component", "WebApplication", new String[]{"APPLICATION_ID"}, new String[]{"APPLICATION_ID"}, Join.INNER_JOIN));
    	Criteria cri = ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), QueryConstants.NOT_EQUAL);
    	// A query that has no criteria yet gets the status filter alone.
    	if(selectQuery.getCriteria()!=null)
    		cri = selectQuery.getCriteria().and(cri);
    	selectQuery.setCriteria(cri);
    }
    
	/**
	 * Appends a preset_reference entry for each page that shows the preset, except currrentPageId,
	 * skipping pages of deleted applications. pageRefList is filled in place. If a page lookup
	 * fails partway, the list stays partly filled and the error is logged.
	 */
	public static void getPresetUsedPages(Long presetId,List pageRefList,Long currrentPageId)
	{
		try
		{	    	
			MetaManagerBean mmb=MetaManagerBeanImpl.getInstance();  
	        SelectQuery selQuery = new SelectQueryImpl(new Table("Panel_Preset_In_ZCPage"));
	        selQuery.addSelectColumn(Column.getColumn("Panel_Preset_In_ZCPage", "*"));
	        Criteria selectCriteria = ZCCriteria.get(Column.getColumn("Panel_Preset_In_ZCPage","PRESET_ID"),presetId,QueryConstants.EQUAL);
	        selectCriteria = selectCriteria.and(ZCCriteria.get(Column.getColumn("Panel_Preset_In_ZCPage","ZCPAGES_ID"),currrentPageId,QueryConstants.NOT_EQUAL));
	        selQuery.setCriteria(selectCriteria);
	        removeDeletedAppRef(selQuery, "Panel_Preset_In_ZCPage", "ZCPAGES_ID");
	        DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
	        Iterator<Long> usedRows = dataObj.get("Panel_Preset_In_ZCPage","ZCPAGES_ID");
	        while(usedRows.hasNext())
	        {
	            ZCPage page = mmb.getZCPage(usedRows.next());
	            Map<String,Object> presetRefObj = getPageRefMap(page.getApplication(), page,"preset_reference",null,null);
                pageRefList.add(presetRefObj);
	        }
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE,e.getMessage(),e);
		}
	}
    
    /**
     * Selects all columns of every table in the query, adds the joins in array order and replaces
     * any criteria already set. Callers must apply removeDeletedAppRef after this, as both
     * getUsedPages branches do, or the deleted-application filter would be overwritten.
     */
    private static void setSQProperties(SelectQuery query,Join[] joins,Criteria criteria)
    {
        query.addSelectColumn(new Column(null, "*"));
        for(Join join:joins)
        {
            query.addJoin(join);
        }
        query.setCriteria(criteria);
    }
    
    /**
     * Overload that records bare field names, with no form-name prefix.
     */
    public static void checkFormFieldsUsed(long fcid,List fieldRefList)
    {
        checkFormFieldsUsed(fcid,fieldRefList,false);
    }
    
    // collects page and page widget references to the fields of the given form
    public static void checkFormFieldsUsed(long fcid,List fieldRefList,Boolean isAppDeletion)
    {
        // fcid is a form id here, matched against Form_Component.FORM_ID. Two passes run: fields
        // placed on pages, then fields used as widget parameters, each dropping pages of deleted
        // applications. With isAppDeletion true the path reads 'Form - Field', for example 'Orders
        // - Amount'; otherwise it is just 'Amount'.
        try
        {
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Form_Component"));
            fieldsFetch.addSelectColumn(new Column(null,"*"));
            Criteria appCri = new Criteria(new Column("Form_Component", "FORM_ID"), fcid, QueryConstants.EQUAL);
            fieldsFetch.setCriteria(appCri);
            Join join = new Join("Form_Component", "Form_Comp_In_ZCPage", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN);
            fieldsFetch.addJoin(join);
            removeDeletedAppRef(fieldsFetch, "Form_Comp_In_ZCPage", "ZCPAGES_ID");
            DataObject fieldsFetchDO = AppCreatorUtil.getPersistenceLite().get(fieldsFetch);
            Iterator<Row> usedRows = fieldsFetchDO.getRows("Form_Comp_In_ZCPage");
            String formName = mmb.getForm(fcid).getDisplayName();
            while(usedRows.hasNext())
            {
                Row usedRow = usedRows.next();
                ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGES_ID"));
                // The fetched rows carry only ids, so each field's display name is looked up in
                // the metadata row by row.
                String fieldName = mmb.getFormField(Long.valueOf(""+usedRow.get("FORM_COMPONENT_ID"))).getDisplayName();
                String curName = isAppDeletion ? formName+" - "+fieldName : fieldName;
                HashMap<String,Object> refMap = getPageRefMap(page.getApplication(), page,"field_page_reference",null,null);
                refMap.put("current_field_path",IAMEncoder.encodeHTML(curName));
                fieldRefList.add(refMap);
            }
            
            fieldsFetch = new SelectQueryImpl(new Table("Form_Component"));
            fieldsFetch.addSelectColumn(new Column(null,"*"));
            appCri = new Criteria(new Column("Form_Component", "FORM_ID"), fcid, QueryConstants.EQUAL);
            fieldsFetch.setCriteria(appCri);
            join = new Join("Form_Component", "Page_Widget_Param_Form_Component_Value", new String[] { "FORM_COMPONENT_ID" },new String[] { "FORM_COMPONENT_ID" }, Join.INNER_JOIN);
            fieldsFetch.addJoin(join);
            removeDeletedAppRef(fieldsFetch, "Page_Widget_Param_Form_Component_Value", "ZCPAGE_ID");
            fieldsFetchDO = AppCreatorUtil.getPersistenceLite().get(fieldsFetch);
            usedRows = fieldsFetchDO.getRows("Page_Widget_Param_Form_Component_Value");
            formName = mmb.getForm(fcid).getDisplayName();
            while(usedRows.hasNext())
            {
                Row usedRow = usedRows.next();
                ZCPage page = mmb.getZCPage((Long)usedRow.get("ZCPAGE_ID"));
                String fieldName = mmb.getFormField(Long.valueOf(""+usedRow.get("FORM_COMPONENT_ID"))).getDisplayName();
                String curName = isAppDeletion ? formName+" - "+fieldName : fieldName;
                HashMap<String,Object> refMap = getPageRefMap(page.getApplication(), page,"field_page_reference",null,null);
                // Widget hits also record the widget's app name, resolved from the proxy widget id
                // through its widget id.
                refMap.put("widget_name",IAMEncoder.encodeHTML(WidgetsUtil.getWidgetInfo(WidgetsUtil.getWidgetIdFromProxyWidgetId(usedRow.getLong("APP_PROXY_WIDGET_ID"))).getAppName()));
                refMap.put("current_field_path",IAMEncoder.encodeHTML(curName));
                fieldRefList.add(refMap);
            }
        }
        catch(Exception e)
        {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
    }
    
    /**
     * Returns, as strings, the MODULE_ID of each Workflow_In_File_Module row whose FILE_ID equals
     * workflow_id. Unlike most methods here, database errors propagate to the caller.
     */
    public static List<String> getRelatedForms(String workflow_id) throws DataAccessException
    {
        List<String> listOfForms = new ArrayList<>();
        SelectQuery wfQuery = new SelectQueryImpl(new Table("Workflow_In_File_Module"));
        wfQuery.addSelectColumn(new Column(null,"*"));
        wfQuery.setCriteria(new Criteria(new Column("Workflow_In_File_Module", "FILE_ID"), workflow_id,QueryConstants.EQUAL));
        DataObject wfDO = PopulationUtil.getPersistence().get(wfQuery);
        Iterator<Row> rows = wfDO.getRows("Workflow_In_File_Module");
        while(rows.hasNext())
        {
            listOfForms.add(""+rows.next().get("MODULE_ID"));
        }
        return listOfForms;
    }
    
    /**
     * Returns true when any Page_Component_Link row exists for the component. A
     * DataAccessException is logged and reported as not published.
     */
    public static boolean isComponentPublished(Object compId)
    {
        try{
            SelectQuery selQuery = new SelectQueryImpl(new Table("Page_Component_Link"));
            selQuery.addSelectColumn(new Column("Page_Component_Link", "*"));
            selQuery.setCriteria(ZCCriteria.get(new Column("Page_Component_Link","PAGE_COMPONENT_ID"), compId,QueryConstants.EQUAL));
            DataObject publishedDataObj = AppCreatorUtil.getPersistenceLite().get(selQuery);
            return !publishedDataObj.isEmpty();
        }catch(DataAccessException e){
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return Boolean.FALSE;
    }
    
    /**
     * Points a page at a new HTML view and updates three stores in order. The dsp element of the
     * page markup gets htmlViewId. The template store and ZCPages.CONTENT receive the
     * re-serialised markup. Page_Script.SCRIPT_ID for the page becomes htmlViewId. pageComponentId
     * is used as the page's ZCPAGES_ID. Any exception propagates after whatever writes already
     * ran.
     */
    public static void updateSnippetIdInZCPage(Long pageComponentId,Long htmlViewId) throws Exception
    {
        ZCPage page = MetaManagerBeanImpl.getInstance().getZCPage(pageComponentId);
        Document pageContent = ElementUtil.getDocumentFromString(page.getPageContent());
        org.w3c.dom.Element dsp = ElementUtil.getChildElement(pageContent.getDocumentElement(), "dsp");
        // The view id is stored as an attribute of the root's dsp child, written as decimal text.
        dsp.setAttribute("htmlViewId", "" + htmlViewId);
        String templateString = PagesUtil.getStringFromDocument(pageContent);
        // Everything before the first "<zml" is cut, such as a declaration the serialiser adds.
        // The serialised text must contain "<zml"; otherwise indexOf gives -1 and substring
        // throws.
        templateString = templateString.substring(templateString.indexOf("<zml"));
        // The owner id given to the template store is the current space id, not a value read from
        // the page.
        Long ownerZUID = MetaManagerBeanImpl.getInstance().getZohoSpaceId();
        TemplatesUtil.getInstance().updatePageContents(templateString, ""+ownerZUID, page.getFileId());
        UpdateQuery updatePageQuery = new UpdateQueryImpl("ZCPages");
        updatePageQuery.setUpdateColumn("CONTENT", templateString);
        updatePageQuery.setCriteria(ZCCriteria.get(new Column("ZCPages","ZCPAGES_ID"), pageComponentId,QueryConstants.EQUAL));
        AppCreatorUtil.getPersistenceLite().update(updatePageQuery);
        UpdateQuery updatePageScriptQuery = new UpdateQueryImpl("Page_Script");
        updatePageScriptQuery.setUpdateColumn("SCRIPT_ID", htmlViewId);
        updatePageScriptQuery.setCriteria(ZCCriteria.get(new Column("Page_Script", "ZCPAGES_ID"), pageComponentId,QueryConstants.EQUAL));
        AppCreatorUtil.getPersistenceLite().update(updatePageScriptQuery);
    }

    /**
     * Collects the AR_MODEL_SET_ID values linked to one page by iterating the column directly. A
     * failure is logged and gives an empty or partial set.
     */
    public static Set<Long> getUsedARModelSetIds(Long pageId) {
        Set<Long> usedARSetModelIDs = new HashSet<>();
        try
        {
            SelectQuery selQuery = new SelectQueryImpl(new Table("AR_Model_Set_In_ZCPage"));
            selQuery.addSelectColumn(Column.getColumn("AR_Model_Set_In_ZCPage", "*"));
            selQuery.setCriteria(ZCCriteria.get( Column.getColumn("AR_Model_Set_In_ZCPage", "ZCPAGES_ID"),pageId,QueryConstants.EQUAL));
            DataObject dataObj = AppCreatorUtil.getPersistence().get(selQuery);
            if(dataObj.containsTable("AR_Model_Set_In_ZCPage"))
            {
                Iterator<Long> rows = dataObj.get("AR_Model_Set_In_ZCPage","AR_MODEL_SET_ID");
                while(rows.hasNext()) {
                    usedARSetModelIDs.add(rows.next());
                }
            }
        }
        catch(Exception e) {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return usedARSetModelIDs;
    }

    /**
     * Lists the pages, in applications that are not deleted, that use one AR model set. It calls
     * getUsedArSets with a null page list and isAppMetaRequired true, so there is no page filter
     * and Page_Component and WebApplication are joined. The WebApplication.STATUS condition in cri
     * depends on that join. The result is a List, so a page that appears in two link rows is
     * listed twice.
     */
    public static List<Long> getARUsedPages(Long arModelSetId)
    {
        List<Long> arPages = new ArrayList<>();
        Criteria cri = ZCCriteria.get(Column.getColumn("AR_Model_Set_In_ZCPage", "AR_MODEL_SET_ID"), arModelSetId, QueryConstants.EQUAL);
        cri = cri.and(ZCCriteria.get(Column.getColumn("WebApplication", "STATUS"), DataModelConstants.WebApplicationStatus.DELETED.getIntValue(), QueryConstants.NOT_EQUAL));
        try(ZCDataSet refs = getUsedArSets(null, true, cri, null)){
            while(refs.next()){
                arPages.add((Long) refs.getValue("ZCPAGES_ID"));
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE,e.getMessage(),e);
        }
        return arPages;
    }

    /**
     * Checks every field of the form, taken from its field map, first against preset direct,
     * lookup and reference fields, then against preset criteria, appending entries to presetRef.
     * Failures while reading metadata propagate; query failures inside the two helpers are logged.
     */
    public static void checkFormFieldsUsedInPresets(long formId,List presetRef,Boolean isAppDeletion) throws MissingMetaObjectException, DataAccessException {
        MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
        Map<Long,ZCFormField> formFields = mmb.getFormFieldsMap(formId);
        checkFormFieldsUsedInPresets(formId,formFields.keySet(),presetRef,isAppDeletion);
        checkFormFieldUsedInPresetCriteria(formId,formFields.keySet(),presetRef,isAppDeletion);
    }
    
    /**
     * Runs three IN queries over the given field ids: direct fields, lookup fields, then reference
     * fields of presets. Each matching row calls populatePresetReferences, so a preset using one
     * field as both lookup and reference adds entries twice. An empty set skips all queries.
     */
    public static void checkFormFieldsUsedInPresets(long formId,Set<Long> formFields,List presetRef,Boolean isAppDeletion)
    {
        if(formFields.size()>0)
        {
            try
            {
                MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
                String formName = mmb.getForm(formId).getDisplayName();
                Object[] formFieldsArr = formFields.toArray();
                SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Panel_Preset_Direct_Field"));
                fieldsFetch.addSelectColumn(new Column(null,"*"));
                Criteria cri = new Criteria(new Column("Panel_Preset_Direct_Field","DIRECT_FIELD_ID"), formFieldsArr,QueryConstants.IN);
                fieldsFetch.setCriteria(cri);
                DataObject fieldsFetchDO = AppCreatorUtil.getPersistenceLite().get(fieldsFetch);
                Iterator<Row> usedRows = fieldsFetchDO.getRows("Panel_Preset_Direct_Field");
                while(usedRows.hasNext()) {
                    Row usedRow = usedRows.next();
                    Long formField = Long.valueOf(""+usedRow.get("DIRECT_FIELD_ID"));
                    String fieldName = mmb.getFormField(formField).getDisplayName();
                    String curName = isAppDeletion ? formName+" - "+fieldName : fieldName;
                    populatePresetReferences(curName,Long.valueOf(""+usedRow.get("PRESET_ID")),presetRef);
                }

                fieldsFetch = new SelectQueryImpl(new Table("Panel_Preset_Reference_Field"));
                fieldsFetch.addSelectColumn(new Column(null,"*"));
                cri = new Criteria(new Column("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID"), formFieldsArr,QueryConstants.IN);
                fieldsFetch.setCriteria(cri);
                fieldsFetchDO = AppCreatorUtil.getPersistenceLite().get(fieldsFetch);
                usedRows = fieldsFetchDO.getRows("Panel_Preset_Reference_Field");
                while(usedRows.hasNext()) {
                    Row usedRow = usedRows.next();
                    Long formField = Long.valueOf(""+usedRow.get("LOOKUP_FIELD_ID"));
                    String fieldName = mmb.getFormField(formField).getDisplayName();
                    String curName = isAppDeletion ? formName+" - "+fieldName : fieldName;
                    populatePresetReferences(curName,Long.valueOf(""+usedRow.get("PRESET_ID")),presetRef);
                }

                fieldsFetch = new SelectQueryImpl(new Table("Panel_Preset_Reference_Field"));
                fieldsFetch.addSelectColumn(new Column(null,"*"));
                cri = new Criteria(new Column("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID"), formFieldsArr,QueryConstants.IN);
                fieldsFetch.setCriteria(cri);
                fieldsFetchDO = AppCreatorUtil.getPersistenceLite().get(fieldsFetch);
                usedRows = fieldsFetchDO.getRows("Panel_Preset_Reference_Field");
                while(usedRows.hasNext()) {
                    Row usedRow = usedRows.next();
                    Long formField = Long.valueOf(""+usedRow.get("REFERENCE_FIELD_ID"));
                    String fieldName = mmb.getFormField(formField).getDisplayName();
                    String curName = isAppDeletion ? formName+" - "+fieldName : fieldName;
                    populatePresetReferences(curName,Long.valueOf(""+usedRow.get("PRESET_ID")),presetRef);
                }

            }
            catch(Exception e)
            {
                logger.log(Level.SEVERE,e.getMessage(),e);
            }
        }
    }
    
	/**
	 * Finds presets whose criteria file references any of the fields, by joining
	 * Page_Panel_Preset_Criteria.WORKFLOW_ID to WF_In_File_ModuleComp.FILE_ID. Each pair of preset
	 * and referenced field then becomes a set of entries through populatePresetReferences.
	 */
	private static void checkFormFieldUsedInPresetCriteria(Long formId, Set<Long> formFields, List presetRef,
			Boolean isAppDeletion) {
		if (formFields.size() > 0) {
			try {
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				String formName = mmb.getForm(formId).getDisplayName();
				SelectQuery fieldsFetch = new SelectQueryImpl(new Table("Page_Panel_Preset_Criteria"));
				fieldsFetch.addSelectColumn(new Column(null, "*"));
				Join criteriaJoin = new Join("Page_Panel_Preset_Criteria", "WF_In_File_ModuleComp",
						new String[] { "WORKFLOW_ID" }, new String[] { "FILE_ID" }, Join.INNER_JOIN);
				fieldsFetch.addJoin(criteriaJoin);
				Criteria formFieldsCriteria = ZCCriteria.get(Column.getColumn("WF_In_File_ModuleComp", "MODULE_COMPONENT_ID"),
								formFields.toArray(), QueryConstants.IN);
				fieldsFetch.setCriteria(formFieldsCriteria);
				DataObject fieldsFetchDO = DataAccess.get(fieldsFetch);
				Iterator<Row> presetRows = fieldsFetchDO.getRows("Page_Panel_Preset_Criteria");
				while (presetRows.hasNext()) {
					Row presetRow = presetRows.next();
					Long presetId = Long.valueOf("" + presetRow.get("PRESET_ID"));
					Iterator<Row> fieldCompRow = fieldsFetchDO.getRows("WF_In_File_ModuleComp", presetRow);
					while (fieldCompRow.hasNext()) {
						Row fieldRow = fieldCompRow.next();
						Long formField = Long.valueOf("" + fieldRow.get("MODULE_COMPONENT_ID"));
						String fieldName = mmb.getFormField(formField).getDisplayName();
						String curName = isAppDeletion ? formName + " - " + fieldName : fieldName;
						populatePresetReferences(curName, presetId, presetRef);
					}
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
			}
		}
	}    
    
    /**
     * Turns one pair of field path and preset into reference entries. For each page that uses the
     * preset, the page's getPageRefMap entry gets the field path, the preset name and link name,
     * the preset's application id and the PAGEPANELPRESET type. These overwrite the PAGE type and
     * app_id set by getPageRefMap. If no page uses the preset, one entry is built with empty page
     * names and the preset's own application, so an unplaced preset is still reported.
     */
    private static void populatePresetReferences(String curElemName,Long presetId,List pageRefList) throws Exception
    {
        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        PagePanelPresetMeta preset = metaManagerBean.getPagePanelPresetMeta(presetId);
        Long presetAppId = preset.getPagePanelPresetEntity().getApplicationId();
        ZCApplication presetApplication = metaManagerBean.getApplication(presetAppId);
        Set<Long> pagesId = PagePresetUtil.getPresetUsedPageIfAny(presetId,presetAppId);
        if(!pagesId.isEmpty()){
            for(Long pageId : pagesId) {
                HashMap<String, Object> refMap = new HashMap<String, Object>();
                ZCPage page = metaManagerBean.getZCPage(pageId);
                refMap.putAll(getPageRefMap(page.getApplication(), page,"field_page_reference",null,null));
                refMap.put("current_field_path",IAMEncoder.encodeHTML(curElemName));
                refMap.put("preset_name",PagePresetUtil.getPresetNameFromId(presetId));
                refMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.PAGEPANELPRESET);
                refMap.put("app_id",PagePresetUtil.getPresetAppIdFromId(presetId));
                refMap.put("preset_link_name",PagePresetUtil.getPresetLinkNameFromId(presetId));
                pageRefList.add(refMap);
            }
        }
        else{
            HashMap<String,Object> refMap = new HashMap<String,Object>();
            refMap.put("reference_type","field_page_reference");
            refMap.put("page_display_name",IAMEncoder.encodeHTML(""));
            refMap.put("page_link_name",IAMEncoder.encodeHTML(""));
            refMap.put("app_display_name",IAMEncoder.encodeHTML(presetApplication.getApplicationName()));
            refMap.put("app_link_name",IAMEncoder.encodeHTML(presetApplication.getApplicationLinkName()));
            refMap.put("current_field_path",IAMEncoder.encodeHTML(curElemName));
            refMap.put("preset_name",PagePresetUtil.getPresetNameFromId(presetId));
            refMap.put("CreatorComponentType",PackageConstants.CreatorComponentType.PAGEPANELPRESET);
            refMap.put("app_id",PagePresetUtil.getPresetAppIdFromId(presetId));
            refMap.put("preset_link_name",PagePresetUtil.getPresetLinkNameFromId(presetId));
            pageRefList.add(refMap);
        }
    }

    /**
     * Returns true when the script metadata for the file lists at least one page parameter id. It
     * reads that through the meta manager rather than querying Page_Params_In_WF as
     * isPageVariableUsedInScript does.
     */
    public static boolean checkIfScriptContainsParamId(long workflowFileId) throws Exception {
		return MetaManagerBeanImpl.getInstance().getScriptMeta(workflowFileId).getPageParamIdsInScript().size() > 0;
	}

    /**
     * Looks for a Page_Params_In_WF row with both this file id and this variable id; a result that
     * contains the table counts as a match. Query failures propagate as DataAccessException.
     */
    public static boolean isPageVariableUsedInScript(long workflowFileId,Long variableId) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Page_Params_In_WF"));
        query.addSelectColumn(Column.getColumn("Page_Params_In_WF", "FILE_ID"));
        query.addSelectColumn(Column.getColumn("Page_Params_In_WF", "PARAM_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Page_Params_In_WF", "PARAM_ID"), variableId, QueryConstants.EQUAL);
        criteria = criteria.and(ZCCriteria.get(new Column("Page_Params_In_WF", "FILE_ID"), workflowFileId, QueryConstants.EQUAL));
        query.setCriteria(criteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        if(dob.containsTable("Page_Params_In_WF"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Lists the PARAM_ID of each Page_Params_In_WF row for the file, in result order; duplicates
     * are kept. The string round-trip accepts whatever numeric type the row holds.
     */
    public static ArrayList<Long> getPageVarsUsedInScript(long workflowFileId) throws DataAccessException
    {
        ArrayList<Long> paramIds = new ArrayList<Long>();
        SelectQuery query = new SelectQueryImpl(new Table("Page_Params_In_WF"));
        query.addSelectColumn(Column.getColumn("Page_Params_In_WF", "FILE_ID"));
        query.addSelectColumn(Column.getColumn("Page_Params_In_WF", "PARAM_ID"));
        Criteria criteria = ZCCriteria.get(new Column("Page_Params_In_WF", "FILE_ID"), workflowFileId, QueryConstants.EQUAL);
        query.setCriteria(criteria);
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        for (Iterator<Row> rows = dob.getRows("Page_Params_In_WF"); rows.hasNext();) {
            Row row = rows.next();
            Long paramId = Long.valueOf(row.get("PARAM_ID")+"");
            paramIds.add(paramId);
        }
        return paramIds;
    }
    
    /**
     * Returns the PARAM_NAME of the matching Page_Params row, or null when no such row exists.
     */
    public static String getVarNameFromId(long varId) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Page_Params"));
        query.addSelectColumn(Column.getColumn("Page_Params", "PARAM_ID"));
        query.addSelectColumn(Column.getColumn("Page_Params", "PARAM_NAME"));
        query.setCriteria(ZCCriteria.get(new Column("Page_Params", "PARAM_ID"), varId, QueryConstants.EQUAL));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        if(dob.containsTable("Page_Params"))
        {
            return (String)dob.getFirstValue("Page_Params",  "PARAM_NAME");
        }
        return null;
    }

    /**
     * Returns true when the proxy widget has a parameter whose page-variable value is variableId.
     * The inner join keeps only parameters that are bound to a page variable.
     */
    public static boolean checkIfWidgetContainsPageVariableId(Long proxyWidgetId, Long variableId) throws DataAccessException {
        SelectQuery query = new SelectQueryImpl(new Table("App_Proxy_Widget_Param"));
        query.addJoin(new Join("App_Proxy_Widget_Param","Page_Widget_Param_Page_Variable_Value",new String[]{"APP_PROXY_WIDGET_PARAM_ID"},new String[]{"APP_PROXY_WIDGET_PARAM_ID"},Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn(null, "*"));
        Criteria criteria = ZCCriteria.get(new Column("App_Proxy_Widget_Param", "APP_PROXY_WIDGET_ID"), proxyWidgetId, QueryConstants.EQUAL);
        query.setCriteria(criteria.and(ZCCriteria.get(new Column("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID"), variableId, QueryConstants.EQUAL)));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        if(dob.containsTable("Page_Widget_Param_Page_Variable_Value"))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Lists (page component id, component name) pairs for every page of the application, joining
     * ZCPages to Page_Component on the page id. A null appId throws RuntimeException before any
     * query runs. SQL failures propagate as ZCLSQLException, and try-with-resources still closes
     * the data set.
     */
    public static List<Pair<Long,String>> getAllPages(Long appId) throws ZCLSQLException
    {
        if(appId==null){
            throw new RuntimeException("Application Id cannot be null");
        }
        List<Pair<Long,String>> pairs = new ArrayList<Pair<Long,String>>();
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCPages"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
        selectQuery.addSelectColumn(Column.getColumn("Page_Component", "COMPONENT_NAME"));
        selectQuery.addJoin(new Join("ZCPages","Page_Component",new String[]{"ZCPAGES_ID"},new String[]{"PAGE_COMPONENT_ID"},Join.INNER_JOIN));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"),appId,QueryConstants.EQUAL));
        try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)){
            while(zcDataSet.next()){
                pairs.add(new Pair(zcDataSet.getValue("PAGE_COMPONENT_ID"),zcDataSet.getValue("COMPONENT_NAME")));
            }
        }
        return pairs;
    }
    
    /**
     * Returns the stored CONTENT of the page as text, or an empty string when no ZCPages row
     * exists for pageId.
     */
    public static String getPageContent(long pageId) throws DataAccessException
    {
        String content = "";
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("ZCPages"));
        selectQuery.addSelectColumn(new Column(null, "*"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("ZCPages", "ZCPAGES_ID"),pageId,QueryConstants.EQUAL));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
        if(dob.containsTable("ZCPages"))
        {
            content = dob.getFirstValue("ZCPages", "CONTENT").toString();
        }
        return content;
    }
    
    /**
     * Maps each design-studio element's LINK_NAME to its CONTENT for the page's screen. The page
     * is first resolved to its screen id. Elements and contents are then fetched in one
     * inner-joined query and paired in memory by SCREEN_ELEMENT_ID. Elements with no content row
     * are left out. If two elements share a link name, the later one in row order wins.
     */
    public static Map<String,String> getAllElemsByDesignStudioId(Long zcPagesId) throws Exception
    {
        Map<String,String> elementsMap = new HashMap<String,String>();
        long screenId = getScreenIdByPageId(zcPagesId);
        
        SelectQuery query = new SelectQueryImpl(new Table("Design_Studio_Screen_Element"));
        query.addJoin(new Join("Design_Studio_Screen_Element", "Design_Studio_Element_Content", new String[] { "SCREEN_ELEMENT_ID" },new String[] { "SCREEN_ELEMENT_ID" }, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("Design_Studio_Screen_Element", "*"));
        query.addSelectColumn(Column.getColumn("Design_Studio_Element_Content", "*"));
        query.setCriteria(ZCCriteria.get(new Column("Design_Studio_Screen_Element", "SCREEN_ID"), screenId, QueryConstants.EQUAL));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        if(dob.containsTable("Design_Studio_Screen_Element"))
        {
            Iterator<Row> rows = dob.getRows("Design_Studio_Screen_Element");
            while(rows.hasNext())
            {
                Row elemRow = rows.next();
                String elemId = (String)elemRow.get("LINK_NAME");
                Long elementId = (Long)elemRow.get("SCREEN_ELEMENT_ID");
                Row contentRow = dob.getRow("Design_Studio_Element_Content", new Criteria(new Column("Design_Studio_Element_Content", "SCREEN_ELEMENT_ID"), elementId, QueryConstants.EQUAL));
                if(contentRow != null)
                {
                    String content = (String)contentRow.get("CONTENT");
                    elementsMap.put(elemId, content);
                }
            }
        }
        return elementsMap;
    }
    
    /**
     * Takes a screen id, not a page id, unlike getAllElemsByDesignStudioId. It returns each
     * element's LINK_NAME without reading any content.
     */
    public static Set<String> getAllElemLinkNamesByDesignStudioId(Long screenId) throws DataAccessException
    {
        Set<String> elementLinkNames = new HashSet<String>();
        SelectQuery query = new SelectQueryImpl(new Table("Design_Studio_Screen_Element"));
        query.addSelectColumn(Column.getColumn("Design_Studio_Screen_Element", "*"));
        query.setCriteria(ZCCriteria.get(new Column("Design_Studio_Screen_Element", "SCREEN_ID"), screenId, QueryConstants.EQUAL));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        if(dob.containsTable("Design_Studio_Screen_Element"))
        {
            Iterator<Row> rows = dob.getRows("Design_Studio_Screen_Element");
            while(rows.hasNext())
            {
                Row elemRow = rows.next();
                String elemId = (String)elemRow.get("LINK_NAME");
                elementLinkNames.add(elemId);
            }
        }
        return elementLinkNames;
    }
    
    /**
     * Stages a new element and its content row in the caller's DataObject without writing
     * anything; the caller persists dobj. Both timestamps come from one clock reading and both
     * user columns from loginUserId, so created equals modified on insert.
     */
    public static void addNewDesignStudioElem(DataObject dobj,Long screenId,String elementLinkname,String type,String content,Long loginUserId) throws Exception
    {
        long currentTime = System.currentTimeMillis();
        Row row = new Row("Design_Studio_Screen_Element");
        row.set("SCREEN_ID", screenId);
        row.set("LINK_NAME", elementLinkname);
        row.set("TYPE", type);
        row.set("CREATED_DATETIME", currentTime);
        row.set("MODIFIED_DATETIME", currentTime);
        row.set("CREATED_BY", loginUserId);
        row.set("MODIFIED_BY", loginUserId);
        dobj.addRow(row);

        Row contentRow = new Row("Design_Studio_Element_Content");
        // The content row takes whatever SCREEN_ELEMENT_ID the element row holds once that row has
        // been added, which links the two rows together.
        contentRow.set("SCREEN_ELEMENT_ID", row.get("SCREEN_ELEMENT_ID"));
        contentRow.set("CONTENT", content);
        dobj.addRow(contentRow);
    }

    /**
     * Loads every element of the screen, with its content row, into one DataObject through
     * getPersistence rather than the lite variant. updateDesignStudioElem edits this object, and
     * addNewDesignStudioElem can stage rows into it.
     */
    public static DataObject fetchDesignStudioElemsDO(Long screenId) throws DataAccessException
    {
        SelectQuery query = new SelectQueryImpl(new Table("Design_Studio_Screen_Element"));
        query.addJoin(new Join("Design_Studio_Screen_Element", "Design_Studio_Element_Content", new String[] { "SCREEN_ELEMENT_ID" },new String[] { "SCREEN_ELEMENT_ID" }, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("Design_Studio_Screen_Element", "*"));
        query.addSelectColumn(Column.getColumn("Design_Studio_Element_Content", "*"));
        query.setCriteria(ZCCriteria.get(new Column("Design_Studio_Screen_Element", "SCREEN_ID"), screenId, QueryConstants.EQUAL));
        return ZohoCreatorUtil.getPersistence().get(query);
    }

    /**
     * Edits rows inside existingElemsDO only. It finds the element by link name, stamps the
     * modified time and user, and replaces its content. Nothing is written to the database here.
     * An unknown link name changes nothing, and an element without a content row gets only the
     * timestamp update.
     */
    public static void updateDesignStudioElem(DataObject existingElemsDO,String elementLinkname,String content,Long loginUserId) throws Exception
    {
        Criteria linkNameCri = ZCCriteria.get(new Column("Design_Studio_Screen_Element", "LINK_NAME"), elementLinkname, QueryConstants.EQUAL);
        Row elemRow = existingElemsDO.getRow("Design_Studio_Screen_Element", linkNameCri);
        if (elemRow != null) {
            elemRow.set("MODIFIED_DATETIME", System.currentTimeMillis());
            elemRow.set("MODIFIED_BY", loginUserId);
            existingElemsDO.updateRow(elemRow);
            Long elementId = (Long) elemRow.get("SCREEN_ELEMENT_ID");

            Criteria contentCri = ZCCriteria.get(new Column("Design_Studio_Element_Content", "SCREEN_ELEMENT_ID"),
                    elementId, QueryConstants.EQUAL);
            Row contentRow = existingElemsDO.getRow("Design_Studio_Element_Content", contentCri);
            if (contentRow != null) {
                contentRow.set("CONTENT", content);
                existingElemsDO.updateRow(contentRow);
            }
        }
    }
    
    /**
     * Returns the CONTENT of the element with this link name on the page's screen, or null if
     * there is none. If several rows match, the first content row is returned.
     */
    public static String getElemContentByLinkName(Long zcPagesId,String elementLinkname) throws Exception
    {
        long screenId = getScreenIdByPageId(zcPagesId);
        SelectQuery query = new SelectQueryImpl(new Table("Design_Studio_Screen_Element"));
        query.addJoin(new Join("Design_Studio_Screen_Element", "Design_Studio_Element_Content", new String[] { "SCREEN_ELEMENT_ID" },new String[] { "SCREEN_ELEMENT_ID" }, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("Design_Studio_Element_Content", "*"));
        query.setCriteria(ZCCriteria.get(new Column("Design_Studio_Screen_Element", "SCREEN_ID"), screenId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Design_Studio_Screen_Element", "LINK_NAME"), elementLinkname, QueryConstants.EQUAL)));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(query);
        if(dob.containsTable("Design_Studio_Element_Content"))
        {
            Row row = dob.getFirstRow("Design_Studio_Element_Content");
            return (String)row.get("CONTENT");
        }
        return null;
    }
    
    /**
     * Deletes elements by link name on the page's screen in a single query. A null or empty set
     * returns before the screen lookup, so no query runs.
     */
    public static void deleteDesignStudioElemsByLinkName(Long zcPagesId,Set<String> elemsToDelete) throws Exception
    {
        if(elemsToDelete == null || elemsToDelete.isEmpty())
        {
            return;
        }
        long screenId = getScreenIdByPageId(zcPagesId);
        DeleteQuery deleteQuery = new DeleteQueryImpl("Design_Studio_Screen_Element");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Design_Studio_Screen_Element", "SCREEN_ID"), screenId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Design_Studio_Screen_Element", "LINK_NAME"), elemsToDelete.toArray(), QueryConstants.IN)));
        ZohoCreatorUtil.getPersistence().delete(deleteQuery);
    }
    
    /**
     * Resolves a page to its design-studio screen id through ZCPage_Design_Studio_Screen. The
     * first SCREEN_ID is unboxed into a long, so the page must have a screen row.
     */
    public static long getScreenIdByPageId(long pageId) throws DataAccessException
    {
        SelectQuery screenQuery = new SelectQueryImpl(new Table("ZCPage_Design_Studio_Screen"));
        screenQuery.addSelectColumn(Column.getColumn("ZCPage_Design_Studio_Screen", "*"));
        screenQuery.setCriteria(ZCCriteria.get(new Column("ZCPage_Design_Studio_Screen", "ZCPAGES_ID"), pageId, QueryConstants.EQUAL));
        DataObject screenDob = ZohoCreatorUtil.getPersistenceLite().get(screenQuery);
        return (Long) screenDob.getFirstValue("ZCPage_Design_Studio_Screen", "SCREEN_ID");
    }

    /**
     * Reads the page's application by looking up the page id as a Page_Component id, and returns
     * the first APPLICATION_ID as a long.
     */
    public static long getAppIdFromPageId(long pageId) throws DataAccessException {
        SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
        selectQuery.addSelectColumn(new Column("Page_Component", "APPLICATION_ID"));
        selectQuery.addSelectColumn(new Column("Page_Component", "PAGE_COMPONENT_ID"));
        selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), pageId,QueryConstants.EQUAL));
        DataObject dob = ZohoCreatorUtil.getPersistenceLite().get(selectQuery);
        return (Long) dob.getFirstValue("Page_Component", "APPLICATION_ID");
    }
    
    /**
     * Deletes the page's Design_Studio_Screen row. The screen id comes from getScreenIdByPageId,
     * so the mapping row must still exist when this runs.
     */
    public static void deleteDesignStudioScreenByPageId(long pageId) throws DataAccessException
    {
        Long screenId = getScreenIdByPageId(pageId);
        DeleteQuery deleteQuery = new DeleteQueryImpl("Design_Studio_Screen");
        deleteQuery.setCriteria(ZCCriteria.get(new Column("Design_Studio_Screen", "SCREEN_ID"), screenId, QueryConstants.EQUAL));
        ZohoCreatorUtil.getPersistence().delete(deleteQuery);
    }
}
