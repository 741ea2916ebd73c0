/*
 * Builds an in-memory model of one report view template configuration, identified by its
 * View_Template_Config id. A static factory runs one batch of queries for the config row, its
 * joined rows and its field, action and related-list rows, then follow-up queries for the
 * referenced View_Actions and Related_List rows, all into one EntityDataSet that every accessor
 * reads. getViewBlock parses the layout template markup once per instance into a cached ViewBlock.
 * For each head menu and each datablock it assembles configured and still-available actions,
 * configured fields, field groups, related-view blocks and layout details. A static map of JSON
 * layout templates, read from the configuration folder, supplies placeholder meta and HTML per
 * layout type for device type 1.
 */
package com.zoho.creator.metaobject;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.ConfigUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.DataBlockFieldGroup;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Actions;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Related_List;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

/**
 * Instances are only created through getInstance; each wraps a filled EntityDataSet and lazily
 * builds its ViewBlock from it.
 */
public class ZCReportTemplate
{
	private static Logger out = Logger.getLogger(ZCReportTemplate.class.getName());
	/**
	 * Primary key of the View_Template_Config row; also used as the EntityKey when that row is
	 * looked up in eds.
	 */
	private Long viewTempConfId;
	/**
	 * Template type the caller asked for, which can map to a different device type than the stored
	 * View_Device_Config; that difference drives the device remapping in
	 * getViewBlockForTemplateContent.
	 */
	private Integer actualTemplateType;
	/**
	 * Holds every row loaded by fetchAllQueries; all getters read from here and never query the
	 * database again.
	 */
	private EntityDataSet eds;
	/**
	 * Cache for getViewBlock; stays null until the first call builds it.
	 */
	private ViewBlock reportTemplateViewBlock;
	
	private ZCReportTemplate (Long viewTempConfId, Integer actualTemplateType, EntityDataSet eds)
	{
		this.viewTempConfId = viewTempConfId;
		this.actualTemplateType = actualTemplateType;
		this.eds = eds;
	}
	
	
	/**
	 * Loads everything the template needs in two stages: one batch fill for the config row and its
	 * three child tables, then separate fills for View_Actions and Related_List keyed by ids
	 * collected from the first stage. Any EntityConstructionException is rethrown unchecked, so
	 * callers never get a partially filled set back.
	 */
	private static EntityDataSet fetchAllQueries(Long viewTempConfId) 
	{
		EntityDataSet eds = new EntityDataSet();
		
		// Selects all columns of the config row with the given id; the joins below pull related
		// rows into the same data set.
		SelectQuery selectQuery= new SelectQueryImpl(Table.getTable("View_Template_Config")); //No I18N
		selectQuery.addSelectColumn(new Column(null,"*")); //No I18N
		selectQuery.setCriteria(CDACriteria.get(new Column("View_Template_Config","VIEW_TEMPLATE_CONFIG_ID"),viewTempConfId,0));
		Join[] temJoins = new Join[] { View_Template_Config.getReversedViewDeviceConfigIdJoin(1), View_Template_Config.getReversedTemplateIdJoin(1) };
		for (Join join : temJoins) 
		{
			selectQuery.addJoin(join);
		}
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		selectQueryList.add(selectQuery);
		
		// Each child table is filtered by the same VIEW_TEMPLATE_CONFIG_ID, so only rows belonging
		// to this template are loaded.
		selectQuery= new SelectQueryImpl(new Table("Template_Config_Fields")); //No I18N
		selectQuery.addSelectColumn(new Column("Template_Config_Fields","*")); //No I18N
		selectQuery.setCriteria(CDACriteria.get(new Column("Template_Config_Fields","VIEW_TEMPLATE_CONFIG_ID"),viewTempConfId,0));
		selectQueryList.add(selectQuery);
		
		selectQuery= new SelectQueryImpl(new Table("Template_Config_Actions")); //No I18N
		selectQuery.addSelectColumn(new Column("Template_Config_Actions","*")); //No I18N
		selectQuery.setCriteria(CDACriteria.get(new Column("Template_Config_Actions","VIEW_TEMPLATE_CONFIG_ID"),viewTempConfId,0));
		selectQueryList.add(selectQuery);
		
		selectQuery= new SelectQueryImpl(new Table("Template_Config_Related_List")); //No I18N
		selectQuery.addSelectColumn(new Column("Template_Config_Related_List","*")); //No I18N
		selectQuery.setCriteria(CDACriteria.get(new Column("Template_Config_Related_List","VIEW_TEMPLATE_CONFIG_ID"),viewTempConfId,0));
		selectQueryList.add(selectQuery);
		
		// All four queries are filled in a single call so the child rows and the config row land
		// in one EntityDataSet.
		try 
		{
			eds.fill(selectQueryList);
		} 
		catch (EntityConstructionException e) 
		{
			throw new RuntimeException(e);
		}
		
		// The View_Actions query runs only when at least one action row exists, so it never
		// receives an empty id array.
		Iterator<Template_Config_Actions> templateConfActionsIter = eds.getEntities("Template_Config_Actions"); //No I18N
		if (templateConfActionsIter.hasNext()) 
		{
			List<Long> viewActionsIds = new ArrayList<Long>();
			while (templateConfActionsIter.hasNext()) 
			{
				Template_Config_Actions tempConfActions = templateConfActionsIter.next();
				viewActionsIds.add(tempConfActions.getViewActionId());
			}
			
			selectQuery= new SelectQueryImpl(new Table("View_Actions")); //No I18N
			selectQuery.addSelectColumn(new Column("View_Actions","*")); //No I18N
			// Matches View_Actions rows against every collected VIEW_ACTION_ID; duplicate ids in
			// the list simply select the same row.
			selectQuery.setCriteria(CDACriteria.get(new Column("View_Actions","VIEW_ACTION_ID"),viewActionsIds.toArray(),8));
			
			try
			{
				eds.fill(selectQuery);
			} 
			catch (EntityConstructionException e) {
				throw new RuntimeException(e);
			}
		}
		
		
		// Same pattern as the actions stage: related lists are fetched only when the template
		// references at least one.
		Iterator<Template_Config_Related_List> viewTemplateConfigRelatedIter = eds.getEntities("Template_Config_Related_List"); //No I18N
		if (viewTemplateConfigRelatedIter.hasNext()) 
		{
			List<Long> relatedListIds = new ArrayList<Long>();
			while (viewTemplateConfigRelatedIter.hasNext()) 
			{
				Template_Config_Related_List templateConfigRelatedList = viewTemplateConfigRelatedIter.next();
				relatedListIds.add(templateConfigRelatedList.getRelatedListId()); 
			}
			
			// The Internal_Related_List join brings in the rows that getInternalRelatedListEntity
			// later finds by related list id.
			SelectQuery relatedListQuery= new SelectQueryImpl(Table.getTable("Related_List")); //No I18N
			relatedListQuery.addSelectColumn(new Column(null,"*")); //No I18N
			relatedListQuery.setCriteria(new Criteria(new Column("Related_List","RELATED_LIST_ID"),relatedListIds.toArray(),8));
			Join[] relJoins = new Join[] { Internal_Related_List.getRelatedListIdJoin(1) };
			for (Join join : relJoins) 
			{
				relatedListQuery.addJoin(join);
			}
			
			try 
			{
				eds.fill(relatedListQuery);
			} 
			catch (EntityConstructionException e) 
			{
				throw new RuntimeException(e);
			}
		}
		
		return eds;
	}
	
	/**
	 * Always returns an instance, because fetchAllQueries either returns a data set or throws;
	 * whether the config row really exists must be checked with exists().
	 */
	protected static ZCReportTemplate getInstance(Long viewTempConfId,Integer templateType)
	{
		out.log(Level.FINE,"Fetching ZCReportTemplate Meta");
		ZCReportTemplate zcReportTemplate = getZCReportTemplate(viewTempConfId,templateType,fetchAllQueries(viewTempConfId));
		return zcReportTemplate;
	}
	
	/**
	 * Returns null only when given a null data set, which getInstance never passes.
	 */
	private static ZCReportTemplate getZCReportTemplate(Long viewTempConfId,Integer templateType,EntityDataSet eds)
	{	
		if (eds != null)
		{
			return new ZCReportTemplate(viewTempConfId,templateType,eds);
		}
		return null;
	}
	
	/**
	 * True when the View_Template_Config row with this id was loaded, i.e. the id matched a row.
	 */
	public boolean exists()
	{
		return getViewTemplateConfigEntity() != null ? true : false;
	}
	
	/**
	 * Resolves the report's view from the view id on the device config row, through
	 * MetaManagerBeanImpl; null when no device config row was loaded.
	 */
	private ZCView getView() throws Exception
	{
		View_Device_Config viewDeviceConf = getViewDeviceConfig();
		if (viewDeviceConf != null)																											
		{
			return MetaManagerBeanImpl.getInstance().getView(viewDeviceConf.getViewId());	
		}
		return null;
	}
	
	/**
	 * Returns the first loaded View_Device_Config row, or null when none was loaded.
	 */
	public View_Device_Config getViewDeviceConfig()					
	{
		Iterator<View_Device_Config> viewDeviceConfIter = eds.getEntities("View_Device_Config"); //No I18N
		if (viewDeviceConfIter.hasNext()) 
		{
			return viewDeviceConfIter.next();
		}	
		return null;
	}
	
	/**
	 * Looks up the config row by its primary key; returns null only when eds is null.
	 */
	public View_Template_Config getViewTemplateConfigEntity()
	{
		EntityKey key = new EntityKey(new Object[]{viewTempConfId}); 
		if(eds != null)
		{
			return (View_Template_Config)eds.getEntity("View_Template_Config",key);
		}
		return null;
	}
	
	/**
	 * Returns the first loaded Layout_Templates row, whose content is the template markup parsed
	 * in getViewBlockForTemplateContent.
	 */
	public Layout_Templates getDataBlockLayoutTemplateEntity() throws Exception
	{
		Iterator<Layout_Templates> layoutTemplatesIter = eds.getEntities("Layout_Templates");
		if (layoutTemplatesIter.hasNext()) 
		{
			return layoutTemplatesIter.next();
		}
		return null;
	}
	
	/**
	 * Returns null instead of an empty iterator when no field rows exist, so callers check for
	 * null rather than hasNext.
	 */
	private Iterator<Template_Config_Fields> getTemplateConfigFieldsEntity() throws Exception
	{
		Iterator<Template_Config_Fields> tempConfFieldsIter = eds.getEntities("Template_Config_Fields");
		if (tempConfFieldsIter.hasNext()) 
		{
			return tempConfFieldsIter;
		}
		return null;	
	}
	
	/**
	 * Finds the related-list config row whose identifier equals the given datablock identifier;
	 * null when none matches.
	 */
	public Template_Config_Related_List getTemplateConfigRelatedListEntity(String identifier) throws Exception
	{
		Iterator<Template_Config_Related_List> templateConfigRelatedListIter = eds.getEntities(Template_Config_Related_List.identifierEqual(identifier));
		if (templateConfigRelatedListIter.hasNext())
		{
			return templateConfigRelatedListIter.next();
		}
		return null;
	}
	
	/**
	 * Goes from a datablock identifier to its Internal_Related_List via the related list id. The
	 * identifier must have a Template_Config_Related_List row, since a null result from the first
	 * lookup is dereferenced.
	 */
	public Internal_Related_List getInternalRelatedListEntity(String identifier) throws Exception
	{
		Template_Config_Related_List templateConfigRelatedList = getTemplateConfigRelatedListEntity(identifier);
		Iterator<Internal_Related_List> internalRelatedListItr = eds.getEntities(Internal_Related_List.relatedListIdEqual(templateConfigRelatedList.getRelatedListId()));	
		if (internalRelatedListItr.hasNext()) 
		{
			return internalRelatedListItr.next();
		}
		return null; 
	}
	
	/**
	 * Searches only the rows loaded by fetchAllQueries; returns null when the id was not among
	 * them.
	 */
	public Related_List getRelatedList(Long relatedListId) throws JSONException, DataAccessException, MissingMetaObjectException 
	{																												
		Iterator<Related_List> relatedListItr = eds.getEntities(Related_List.relatedListIdEqual(relatedListId));
		if (relatedListItr.hasNext()) 
		{
			return relatedListItr.next();
		}
		return null;
	}
	
	/**
	 * Like getTemplateConfigFieldsEntity, returns null rather than an empty iterator.
	 */
	private Iterator<Template_Config_Actions> getTemplateConfigActionsEntity() throws Exception
	{
		Iterator<Template_Config_Actions> tempConfActionsIter = eds.getEntities("Template_Config_Actions");	
		if (tempConfActionsIter.hasNext()) 
		{
			return tempConfActionsIter;
		}
		return null;	
	}
	
	/**
	 * Requires a View_Device_Config row; getViewDeviceConfig returning null makes this throw.
	 */
	private int getDeviceType() throws Exception		
	{
		View_Device_Config viewDeviceConf = getViewDeviceConfig();
		return viewDeviceConf.getDeviceType();
	}
	
	/**
	 * Reads the template type from the stored Layout_Templates row, which can differ from
	 * actualTemplateType; requires that row to be loaded.
	 */
	private int getTemplateType() throws Exception
	{
		Layout_Templates layoutTemplates = getDataBlockLayoutTemplateEntity();
		return layoutTemplates.getTemplateType();
	}
	
	/**
	 * Returns the actions configured for one menu identifier, ordered by their trailing number and
	 * filled from their View_Actions rows. An action with no matching View_Actions row is still
	 * returned with only its identifier set; a custom action whose workflow has no function in the
	 * view is left out.
	 */
	public List<Actions> getActions(String identifier) throws Exception
	{
		List<Actions> actions = new ArrayList<Actions>();
		ZCView zcView = getView();
		Iterator<Template_Config_Actions> templateConfigActionsItr = getTemplateConfigActionsEntity();
		if (templateConfigActionsItr != null)
		{
			List<Template_Config_Actions> templateConfigActionsList = IteratorUtils.toList(templateConfigActionsItr);
			// Orders by the integer after the last dot, so "m.2" comes before "m.10", which a
			// plain string sort would reverse. A last segment that is not an integer makes
			// parseInt throw out of the sort.
			Collections.sort(templateConfigActionsList, new Comparator<Template_Config_Actions>()
			{
	            @Override
	            public int compare(Template_Config_Actions tca1, Template_Config_Actions tca2)
	            {
	            	String[] parte = tca1.getActionIdentifier().toString().split("\\.");
	        		int index = parte.length-1;
	            	Integer inttac1 = Integer.parseInt(parte[index]);
	            	
	            	parte = tca2.getActionIdentifier().toString().split("\\.");
	        		index = parte.length-1;
	            	Integer inttac2 = Integer.parseInt(parte[index]);

	                return inttac1.compareTo(inttac2);
	            }
	        });
			templateConfigActionsItr = Collections.unmodifiableList(templateConfigActionsList).iterator();
			
			if (templateConfigActionsItr.hasNext())
			{
				while (templateConfigActionsItr.hasNext())
				{
					Template_Config_Actions templateConfigAction = templateConfigActionsItr.next();
					// Keeps only identifiers made of the menu identifier, one character and one to
					// three digits: for identifier "m", "m.7" is kept while "m.7.1" and "m.1000"
					// are not.
					if (templateConfigAction.getActionIdentifier().matches(new StringBuilder().append(identifier).append(".").append("[0-9]{1,3}").toString())) // No I18N
					{
						Actions action = new Actions();
						action.setIdentifier(templateConfigAction.getActionIdentifier());
						
						Iterator<View_Actions> viewActionsItr = eds.getEntities(View_Actions.viewActionIdEqual(templateConfigAction.getViewActionId()));	
						if (viewActionsItr.hasNext())
						{
							View_Actions viewAction = viewActionsItr.next();
							// The action counts as hidden when its type is in
							// LayoutConstants.C5_HIDDENATIONS; the same type value is used as both
							// type and context type.
							action.setIsHiddenAction(LayoutConstants.C5_HIDDENATIONS.contains(viewAction.getType()));
							action.setType(viewAction.getType());
							action.setContextType(viewAction.getType());
							action.setName(templateConfigAction.getActionName());
							action.setActionId(viewAction.getActionId());
							action.setViewActionId(viewAction.getViewActionId());
							
							// For custom actions the view must hold a function for the action's
							// workflow id; when it does not, the continue skips the add below, so
							// the action is dropped.
							if (viewAction.getType().equals(LayoutConstants.Actions.CUSTOM.getType()))
							{
								View_Function viewFunction = zcView.getFunctionEntityForWorkflowId(viewAction.getActionId());
								if (viewFunction == null)
								{
									continue;
								}
							}
							action.setBaseActionName(viewAction.getActionName());
						}
						actions.add(action);
					}
				}
			}
		}
		return actions;
	}
	
	/**
	 * Lists the actions a menu of the given context type could still take: built-in actions
	 * allowed for that context plus the view's custom actions that have a function, minus those
	 * already in addedActions. Example: allowed built-ins of types A and B, custom actions with
	 * ids 5 and 7, added actions of type A and custom id 7 leave B and custom 5.
	 */
	public List<Actions> getRemainingActions(List<Actions> addedActions, Integer contextType) throws Exception
	{
		List<Actions> remainingActions = new ArrayList<Actions>();
		
		List<LayoutConstants.Actions> allowedActions = null;
		
		ZCView zcView = getView();
		Integer templateType = getTemplateType();
		Integer type = zcView.getType();
		
		// Context types 1 to 13 each pick an allowed list; any other value leaves allowedActions
		// null and the iteration below throws, so callers must stay in that range.
		switch(contextType)
		{
			case 1:
			case 2:
				allowedActions = LayoutConstants.NAVIGATIONMENU_ACTIONLIST;
				break;
			case 3:
				// For context 3 the list depends on the stored template type (2, 4 or 6; 1;
				// anything else) and, for the last two, on the view type, where 2 and 15 share a
				// calendar list and 6 has its own list under template type 1.
				if (templateType.equals(2) || templateType.equals(4) || templateType.equals(6)) 
				{
					allowedActions = LayoutConstants.RS_HEADERMENU_ACTIONLIST;
				}
				else if (templateType.equals(1))
				{
					if (type.intValue() == 2 || type.intValue() == 15)
					{
						allowedActions = LayoutConstants.CALENDAR_WEB_HEADERMENU_ACTIONLIST;
					}
					else if (type.intValue() == 6)
					{
						allowedActions = LayoutConstants.SHEET_HEADERMENU_ACTIONLIST;
					}
					else
					{
						allowedActions = LayoutConstants.WEB_HEADERMENU_ACTIONLIST;
					}
				}
				else 
				{
					if (type.intValue() == 2 || type.intValue() == 15)
					{
						allowedActions = LayoutConstants.CALENDAR_NAVIGATIONMENU_ACTIONLIST;
					}
					else 
					{
						allowedActions = LayoutConstants.NAVIGATIONMENU_ACTIONLIST;
					}
				}
				break;
			case 4:
			case 5:
			case 6:
			case 7:	
				allowedActions = LayoutConstants.RECORDMENU_ACTIONLIST;
				break;
			case 8:	
			case 9:	
			case 10:
			case 11:
			case 12:
			case 13:	
				allowedActions = LayoutConstants.GESTURES_ACTIONS_LIST;
				break;
		}
		
		// Built-in entries of the CUSTOM type are skipped here because custom candidates come from
		// the view's own action rows below, each with its action id.
		for(Iterator<LayoutConstants.Actions> i = allowedActions.iterator(); i.hasNext(); )
		{
			LayoutConstants.Actions remainingAction = i.next();
			if(!remainingAction.getType().equals(LayoutConstants.Actions.CUSTOM.getType())) 
			{
				Actions action = new Actions();
				action.setName(remainingAction.getName());	
				action.setType(remainingAction.getType());
				remainingActions.add(action); // remaining actions
			}
		}
			
		zcView.getBaseFormId();
		// Each custom view action becomes a candidate carrying its action id, which the removal
		// pass needs to tell one custom action from another.
		Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();
		while (viewCustomActionItr.hasNext())
		{
			View_Actions viewAction = viewCustomActionItr.next();
			Actions action = new Actions();
			action.setName(viewAction.getActionName());
			action.setType(ViewConstants.Actions.CUSTOM.getType());	
			action.setActionId(viewAction.getActionId());
			View_Function viewFunction = zcView.getFunctionEntityForWorkflowId(action.getActionId()); // skip actions without a function
			if (viewFunction == null) 
			{
				continue;
			}
			remainingActions.add(action); // remaining actions
		}
			
		// Every action already placed in the menu removes at most one matching candidate.
		Iterator<Actions> addedActionItr = addedActions.iterator();
		if (addedActionItr.hasNext()) 
		{
			while (addedActionItr.hasNext())
			{
				Actions addedAction = addedActionItr.next();
				Integer addedActionType = addedAction.getType();
				Long addactid = addedAction.getActionId();
					
				for (int action = 0; action < remainingActions.size(); action++) 
				{
					Integer allActionType = remainingActions.get(action).getType();
						
					// Non-custom actions match on type alone; custom actions must also match on
					// action id. Breaking right after remove keeps the index loop from skipping or
					// overrunning entries once the list shrinks.
					if (addedActionType.equals(allActionType))
					{
						if (!addedActionType.equals(LayoutConstants.Actions.CUSTOM.getType())) 
						{
							remainingActions.remove(action);
							break;
						}
						else
						{
							Long remactid = remainingActions.get(action).getActionId();
							if (addactid.equals(remactid))
							{
								remainingActions.remove(action);
								break;
							}
						}
					}
				}
			}
		}
		return remainingActions;
	}
	
	/**
	 * Builds the configured fields of one datablock in order of their trailing number. Each field
	 * is resolved against the view: rows without a view component become "-zc_none-" placeholders,
	 * custom action fields get their workflow id as deluge name, and form fields get a deluge name
	 * that is prefixed with the lookup's label when the field comes through a lookup.
	 */
	public List<DataBlockField> getDataBlockFields(String identifier) throws Exception
	{
		List<DataBlockField> fields = new ArrayList<DataBlockField>();
		Iterator<Template_Config_Fields> templateConfigFieldsItr = getTemplateConfigFieldsEntity();
		if (templateConfigFieldsItr != null)
		{
			List<Template_Config_Fields> templateConfigFieldsList = IteratorUtils.toList(templateConfigFieldsItr);
			// Same ordering rule as the actions comparator: the integer after the last dot of the
			// field identifier.
			Collections.sort(templateConfigFieldsList, new Comparator<Template_Config_Fields>()
			{
	            @Override
	            public int compare(Template_Config_Fields tcf1, Template_Config_Fields tcf2)
	            {
	            	String[] parte = tcf1.getFieldIdentifier().toString().split("\\.");
	        		int index = parte.length-1;	
	            	Integer inttfc1 = Integer.parseInt(parte[index]);
	            	
	            	parte = tcf2.getFieldIdentifier().toString().split("\\.");
	        		index = parte.length-1;	
	            	Integer inttfc2 = Integer.parseInt(parte[index]);

	                return inttfc1.compareTo(inttfc2);
	            }
	        });
			templateConfigFieldsItr = Collections.unmodifiableList(templateConfigFieldsList).iterator();
			if (templateConfigFieldsItr.hasNext()) 
			{
				while(templateConfigFieldsItr.hasNext())
				{
					Template_Config_Fields templateConfigField = templateConfigFieldsItr.next();
					// A field belongs to the block when its identifier starts with the block
					// identifier and a dot, e.g. block "b" owns "b.3". The remainder is parsed as
					// the sequence number further down, so it must be a plain integer.
					if(templateConfigField.getFieldIdentifier().startsWith(identifier + ".")) // No I18N
					{
						DataBlockField dataBlockField = new DataBlockField();
						String fieldDisplayName = "";
						String fieldLinkName = "";
						ZCFormField zcFormField = null;
						ZCViewField zcViewField = null;
						ZCView zcView = getView();
						// A config row with no view component is an empty slot; it keeps both the
						// view field and the form field null.
						if (templateConfigField.getViewComponentId() == null) 
						{
							fieldDisplayName = "-zc_none-";
							fieldLinkName = "-zc_none-";
							dataBlockField.setIsNone(true);
						}
						else
						{
							zcViewField = zcView.getField(templateConfigField.getViewComponentId());
							// Custom action fields use the view component's workflow id both as
							// deluge name and as action id, and are skipped when that workflow has
							// no function.
							if(zcViewField.isCustomAction())
							{
								if (zcView.getFunctionIdForWorkflowId(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId())) == null) // skip custom action fields without a function
								{
									continue;
								}
								fieldDisplayName = zcViewField.getDisplayName();
								dataBlockField.setDelugeName(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId()).toString());
								dataBlockField.setActionId(zcView.getViewComponentActionWorkflowId(zcViewField.getViewComponentId())); 
							}
							else
							{
								// A missing form field is logged together with the config row so
								// the offending view component id can be traced.
								zcFormField = zcViewField.getFormField();
								try {
									if (zcFormField == null){
										out.log(Level.SEVERE,"ZCREPORTVIEWFIELDVIEWCOMPONENTID ::::: "+templateConfigField.getViewComponentId() + "\n\n " + templateConfigField + "\n\n");
									}
								}
								catch (Exception ex) {
									out.log(Level.SEVERE,"ZCREPORT TEMPLATE " + ex);
								}
								// For composite view fields the group field supplies the link name
								// and replaces the stored form field.
								if (zcViewField.isCompositeComponent())
								{
									fieldLinkName = zcFormField.getGroupField().getLabelName();
									zcFormField = zcFormField.getGroupField();
								}
								else 
								{
									fieldLinkName = zcFormField.getLabelName();
								}
								// Fields in the local sub view use their own label, or the parent
								// group's label when composite. Other fields come through a lookup
								// and get its label as prefix, e.g. lookup "Customer" and field
								// "Name" give "Customer.Name", and the block field is flagged as
								// related.
								boolean isLocalSubView = zcViewField.isInLocalSubView();
								String delugeName = zcFormField.getLabelName();
								if (isLocalSubView && zcFormField.isCompositeComponent())
								{
									ZCFormField parentField = zcFormField.getParentGroupField();
									delugeName = parentField.getLabelName();
								}
								if (!isLocalSubView) 
								{
									ZCFormField mappingSelectField = zcViewField.getMappingSelectField();
									if (zcFormField.isCompositeComponent())
									{
										ZCFormField groupFld = zcFormField.getParentGroupField();
										delugeName = mappingSelectField.getLabelName() + "." + groupFld.getLabelName();
									}
									else
									{
										delugeName = zcViewField.getMappingSelectField().getLabelName() + "." + delugeName;
									}
									fieldDisplayName = mappingSelectField.getDisplayName();
									dataBlockField.setIsRelatedField(true);
									dataBlockField.setMappingCompLinkName(mappingSelectField.getLabelName());
									dataBlockField.setMappingFormCompId(mappingSelectField.getFormComponentId());
								} 
								dataBlockField.setDelugeName(delugeName);
							}
							dataBlockField.setZCViewField(zcViewField);
							// Whatever was assigned in the branches above, the stored display name
							// is the view field's own display name for every non-placeholder
							// field.
							fieldDisplayName = zcViewField.getDisplayName();
						}
						dataBlockField.setZCFormField(zcFormField);
						dataBlockField.setIdentifier(templateConfigField.getFieldIdentifier());
						dataBlockField.setViewComponentId(templateConfigField.getViewComponentId());
						// The sequence number is the text after the block prefix, e.g. identifier
						// "b" and field "b.12" give 12.
						dataBlockField.setSeqNo(Integer.parseInt(dataBlockField.getIdentifier().substring((identifier + ".").length())));
						dataBlockField.setDisplayName(fieldDisplayName);
						dataBlockField.setLinkName(fieldLinkName);
						fields.add(dataBlockField);
					}
				} 
			}
		}
		return fields;
	}
	
	/**
	 * Builds the view block on first use and then returns the cached one; the second null check
	 * inside the lock keeps two threads that both saw null from building it twice.
	 */
	public ViewBlock getViewBlock() throws Exception
	{
		if(reportTemplateViewBlock == null)
		{
			synchronized(this)
			{
				if(reportTemplateViewBlock == null)
				{
					reportTemplateViewBlock = getViewBlockForTemplateContent();
				}
			}
		}
		return reportTemplateViewBlock;
	}
	/**
	 * Folder under the creator configuration directory holding the JSON layout templates.
	 */
	static final String REPORT_TEMPLATES_FOLDER_PATH= ConfigUtil.getCreatorConfDir() + File.separator + "layouttemplates" + File.separator + "report"+File.separator+"web"+File.separator+"quickview"+File.separator;
	/**
	 * Maps a layout type number to its parsed JSON template; filled by the static initializer and
	 * then replaced by a read-only view.
	 */
	private static Map<Integer, JSONObject> report_templates = new LinkedHashMap<>(0);
	static {
		// Reads each JSON template in the folder once when the class loads; a folder that does not
		// exist leaves the map empty.
		File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
		if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory())
		{
			File[] listOfQuickViewTemplates = reportTemplateDirectory.listFiles();
			for(File template : listOfQuickViewTemplates)
			{
				String fileContent = "";
				String fileName = template.getName();
				JSONObject jsonFileContent = null;
				// Hidden files whose names start with a dot are skipped without logging; other
				// non-JSON files are logged and skipped.
				if(fileName.charAt(0) == '.')
				{
					continue;
				}
				if(!fileName.endsWith(".json"))
				{
					out.log(Level.SEVERE, fileName+" is not a JSON file.. Hence, parsing is skipped for it..");
					continue;
				}
				try 
				{
					fileContent = FileUtils.readFileToString(template);
				} 
				catch (IOException e) 
				{
					out.log(Level.SEVERE, "Exception while reading template file :: ", e);
					continue;
				}
				// Empty files are skipped silently; unreadable or unparseable files are logged and
				// skipped, so one bad file never stops the rest from loading.
				if(StringUtils.isNotEmpty(fileContent))
				{
					try 
					{
						jsonFileContent = new JSONObject(fileContent);
						jsonFileContent.put("fileName", fileName.replace(".json", ""));
					} 
					catch (JSONException e) 
					{
						out.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
						continue;
					}
					// The key comes from the file name with "template" and ".json" removed, e.g.
					// "template12.json" becomes key 12 with "fileName" set to "template12". A name
					// that does not reduce to an integer makes parseInt throw.
					report_templates.put(Integer.parseInt(fileName.replace("template", "").replace(".json", "")), jsonFileContent);
				}
			}
		}
		// Wrapping makes the shared map read-only; only the dev-setup branch in
		// getViewBlockForTemplateContent replaces the reference.
		report_templates = Collections.unmodifiableMap(report_templates);
	}
	/**
	 * Parses the template markup into a DOM with the DocumentBuilder that SecurityUtil supplies.
	 */
	private Document getDocument(String zml) 
			throws ParserConfigurationException, 
			SAXException, IOException
	{
		DocumentBuilder builder = SecurityUtil.getDocumentBuilder();
		InputSource is=new InputSource(new StringReader(zml));
		Document doc = builder.parse(is);
		return doc;
	}
	/**
	 * Lists the candidate form fields for a datablock, each flagged as participating when the
	 * block already shows it. parentFormField is the lookup through which the fields are reached,
	 * or null for the report's own form.
	 */
	private List<DataBlockField> getRemainingFields(Iterator<ZCFormField> formFields, String identifier, Integer layoutType, ZCFormField parentFormField) throws Exception
	{	
		List<DataBlockField> dataBlockFields = getDataBlockFields(identifier);
		List<DataBlockField> remainingFields = new ArrayList<DataBlockField>();
		List<ZCFormField> groupFieldList = new ArrayList<ZCFormField>();
		while(formFields.hasNext()) 
		{
			ZCFormField formField = formFields.next();
			// Under a lookup the name gets the lookup's label as prefix, e.g. "Customer.Email",
			// the same shape getDataBlockFields builds for related fields, so the presence check
			// can compare the strings directly.
			String delugeName = formField.getLabelName();
			if (parentFormField != null) 
			{
				delugeName = parentFormField.getLabelName() + "." + delugeName;
			}
			// Excludes blueprint job lookups, the Record_Status field, composite fields and
			// component types 14 and 35. Under a lookup with a label, subforms are excluded as
			// well.
			if(!(formField.isBlueprintJobLookupfield()) && !formField.getLabelName().equals("Record_Status") && !formField.isCompositeComponent() 
					&& formField.getComponentType().toValue() != 14 && formField.getComponentType().toValue() != 35
					&& (parentFormField == null || (parentFormField!=null &&(parentFormField.getLabelName()==null || !(formField.isSubForm())))))
			{	
				// A field counts as present when a non-custom configured field has the same deluge
				// name; placeholder fields without a view field are skipped.
				Boolean isPresented = false;
				for (int dataBlockFieldIndex = 0; dataBlockFieldIndex < dataBlockFields.size(); dataBlockFieldIndex++) 
				{
					DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
					if (dataBlockField.getZCViewField() == null)
					{
						continue;
					}
					ZCViewField zcViewField = dataBlockField.getZCViewField();
					if(!(zcViewField.isCustomAction()) && dataBlockField.getDelugeName().equals(delugeName)) 
					{
						isPresented = true;
						break;
					}
				}
				// A subform also counts as present when any configured field's name is the subform
				// label followed by its own form field label. This check runs only for default
				// layouts and when the subform has at least one non-composite field outside types
				// 14 and 35.
				if(formField.isSubForm())
				{
					ZCForm refForm = formField.getRefForm();
					String subFormDelugeName = formField.getLabelName();
					Iterator<ZCFormField> subFormFields = refForm.getFormFields();
					while (subFormFields.hasNext()) 
					{
						ZCFormField subFormField = subFormFields.next();
						if (!subFormField.isCompositeComponent() && subFormField.getComponentType().toValue() != 14 && subFormField.getComponentType().toValue() != 35 && ViewConstants.DEFAULT_LAYOUTS.contains(layoutType))
						{
							for (int dataBlockFieldIndex = 0; dataBlockFieldIndex < dataBlockFields.size(); dataBlockFieldIndex++) 
							{
								DataBlockField dataBlockField = dataBlockFields.get(dataBlockFieldIndex);
								if (dataBlockField.getZCViewField() == null){
									continue;
								}
								if(!(dataBlockField.getZCViewField().isCustomAction()))
								{
									ZCFormField dataBlockFormField = dataBlockField.getZCFormField();
									String mergeFieldDelugeName = subFormDelugeName + "." + dataBlockFormField.getLabelName();
									if (mergeFieldDelugeName.equals(dataBlockField.getDelugeName())) 
									{	
										delugeName = dataBlockField.getDelugeName();
										isPresented = true;
										break;
									}
								} 		
							}
						}
					}
					// Subforms whose referenced form has no fields are left out of the list
					// entirely.
					if (refForm.getFormFieldsSortBySeqNoAsList().size() == 0){
						continue;
					} 
				}
				DataBlockField dataBlockField = new DataBlockField();
				dataBlockField.setZCFormField(formField);
				dataBlockField.setDisplayName(formField.getDisplayName());
				dataBlockField.setLinkName(formField.getLabelName());
				dataBlockField.setIsParticipatedField(isPresented);
				dataBlockField.setDelugeName(delugeName);
				// Fields reached through a lookup are flagged related and carry the lookup's label
				// and form component id, which getFieldGroups groups under that lookup.
				if (parentFormField != null) 
				{
					if (formField.isCompositeComponent())
					{
						ZCFormField groupFld = formField.getParentGroupField();
						delugeName = formField + "." + groupFld.getLabelName();
					}
					else
					{
						delugeName = new StringBuilder().append(formField).append(".").append(".").append(delugeName).toString();
					}
					dataBlockField.setIsRelatedField(true);
					dataBlockField.setMappingCompLinkName(parentFormField.getLabelName());
					dataBlockField.setMappingFormCompId(parentFormField.getFormComponentId());	
				}
				remainingFields.add(dataBlockField);
				if (formField.isLookupField()) 
				{
					groupFieldList.add(formField);
				}
			}
		}
		return remainingFields;
	}
	
	/**
	 * Wraps a name and a field list into one group for the field picker.
	 */
	private DataBlockFieldGroup getDataBlockFieldGroup(String groupName, List<DataBlockField> fields)
	{
		DataBlockFieldGroup dataBlockFieldGroup = new DataBlockFieldGroup();
		dataBlockFieldGroup.setGroupName(groupName);
		dataBlockFieldGroup.setFields(fields);
		return dataBlockFieldGroup;
	}
	
	/**
	 * Builds the field groups offered for a datablock in a fixed order: "Form Fields", one group
	 * per eligible lookup, "System Fields" (not for third-party forms) and "Custom Action Item".
	 */
	private List<DataBlockFieldGroup> getFieldGroups(String identifier, Integer layoutType) throws Exception
	{
		ZCView zcView = getView();
		ZCForm form = zcView.getBaseForm();
		List<DataBlockFieldGroup> remainingFieldGroups = new ArrayList<DataBlockFieldGroup>();
		Iterator<ZCFormField> formFields = form.getUserFields().values().iterator();
		// For third-party forms, third-party user fields whose label is not already among the
		// form's user fields are appended, so a label shared by both appears once.
		if(form.isThirdpartyForm())
		{
			List<String> formFieldLabelNames = form.getUserFields().values().stream().map(field -> field.getLabelName()).collect(Collectors.toList());
			Collection<ZCFormField> tpFormFields = form.getTpFormUserFields().values().stream().filter(field -> !formFieldLabelNames.contains(field.getLabelName())).collect(Collectors.toList());
			Stream<ZCFormField> combinedStream =  Stream.concat(form.getUserFields().values().stream(), tpFormFields.stream());
			formFields = combinedStream.iterator();
		}
		remainingFieldGroups.add(getDataBlockFieldGroup("Form Fields",getRemainingFields(formFields, identifier, layoutType,null)));
		List<ZCFormField> lookupFields = form.getLookupFields();
		for(int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++) 
		{
			ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
			// Subform, integration and third-party lookups get no group of their own.
			if (lookupField.isSubForm() || lookupField.isIntegrationField() || lookupField.isIntegField() || lookupField.isThirdpartyField())
			{
				continue;
			}
			ZCForm refForm = lookupField.getRefForm();
			String name = lookupField.getDisplayName() + " -> " + (refForm != null ? refForm.getDisplayName() : "");
			// A lookup gets a group only when its referenced form exists, and a multi-select
			// lookup only under the default layouts; its group lists both user and system fields
			// of the referenced form.
			if ((ViewConstants.DEFAULT_LAYOUTS.contains(layoutType) || !lookupField.isMultiSelectField()) && refForm != null)
			{
				List<ZCFormField> allFields = new ArrayList<ZCFormField>();
				allFields.addAll(refForm.getUserFields().values());
				allFields.addAll(refForm.getSystemFields().values());
				DataBlockFieldGroup dataBlockFieldGroup = getDataBlockFieldGroup(name, getRemainingFields(allFields.iterator(), identifier, layoutType, lookupField)); 
				dataBlockFieldGroup.setMappingCompId(lookupField.getFormComponentId());
				dataBlockFieldGroup.setMappingCompLinkName(lookupField.getLabelName());
				dataBlockFieldGroup.setIsLookupGroup(true);
				remainingFieldGroups.add(dataBlockFieldGroup);
			}	
		}
		if(!form.isThirdpartyForm()) {
			Iterator<ZCFormField> formSystemFields = form.getSystemFields().values().iterator();
			remainingFieldGroups.add(getDataBlockFieldGroup("System Fields",getRemainingFields(formSystemFields, identifier, layoutType,null))); 
		}
		Iterator<View_Actions> viewCustomActionItr = zcView.getViewActionCustomTypeIterator();	
		Iterator<View_Component_Action> viewCompActionItr = zcView.getViewComponentActionsIterator();
		// Custom action candidates are worked out by ViewBlockUtil from the view's custom actions,
		// component actions and the block's configured fields.
		remainingFieldGroups.add(getDataBlockFieldGroup("Custom Action Item", ViewBlockUtil.getRemainingCustomFields(viewCompActionItr, viewCustomActionItr, getDataBlockFields(identifier), zcView))); 
		return remainingFieldGroups;
	}
	
	/**
	 * Parses the stored template markup and builds the full ViewBlock: head menus give view-level
	 * actions, and each datablock gets its fields, field groups, actions, layout and display
	 * settings. Related datablocks are swapped for the related view's detail block. When the
	 * requested template type implies another device than the stored one, blocks, menu names and
	 * the markup are remapped to that device.
	 */
	private ViewBlock getViewBlockForTemplateContent() throws Exception
	{
		ZCView zcView = getView();
		// actualDeviceType comes from the requested template type, deviceType from the stored
		// config; when they differ, every remapping step below runs.
		Integer actualDeviceType = ViewConstants.getDeviceTypeFromTemplateType(actualTemplateType);
		Integer deviceType = getDeviceType();
		Integer templateType = getTemplateType();
		boolean isDeviceTypeChanged = !actualDeviceType.equals(deviceType); 
		
		Layout_Templates layoutTemplateEntity = getDataBlockLayoutTemplateEntity();	
		// The stored content is passed through a UTF-8 byte round trip before parsing and is kept
		// trimmed as the block's abstract markup.
		String templateContent = AppScriptUtil.byteToStringUTFSupport(new ByteArrayInputStream(layoutTemplateEntity.getContent().getBytes("UTF-8"))); // No I18N
		View_Template_Config viewTemplateConfig = getViewTemplateConfigEntity();
		
		ViewBlock viewBlock = new ViewBlock();
		viewBlock.setAbstractZML(templateContent.trim());
		viewBlock.setViewTemplateConfigId(viewTemplateConfig.getViewTemplateConfigId());
		viewBlock.setLayoutType(layoutTemplateEntity.getLayoutType());
		viewBlock.setTemplateType(actualTemplateType);	
		viewBlock.setLayoutTemplateId(layoutTemplateEntity.getTemplateId());
		viewBlock.setViewType(zcView.getType());
		
		Document doc = getDocument(templateContent);
		NodeList zmlNodeList = doc.getChildNodes();
		for(int i = 0; i < zmlNodeList.getLength(); i++) 
		{
			Node zmlNode = zmlNodeList.item(i);
			// Only children of a top-level "xml" element are read; a document with another root
			// yields a ViewBlock without actions or data blocks.
			if(zmlNode.getNodeName().equals("xml")) 
			{
				NodeList zmlChildNodes = zmlNode.getChildNodes();
				for(int j = 0; j < zmlChildNodes.getLength(); j++) 
				{
					Node zmlChildNode = zmlChildNodes.item(j);
					if (zmlChildNode.getNodeName().equals("head")) 
					{
						NodeList headNodeList = zmlChildNode.getChildNodes();
						Map<Integer, List<Actions>> headTagActions = new HashMap<Integer, List<Actions>>(); // (keys are behaviour types Eg. onload, onunload etc.)
						Map<Integer, List<Actions>> headTagRemainingActions = new HashMap<Integer, List<Actions>>(); // (keys are behaviour types Eg. onload, onunload etc.)
						for (int k = 0; k < headNodeList.getLength(); k++) 
						{
							Node headNode = headNodeList.item(k);
							// Each head menu is keyed by the context type of its position
							// attribute; two menus with the same position leave only the later one
							// in the maps.
							if (headNode.getNodeName().equals("menu")) 
							{
								String position = headNode.getAttributes().getNamedItem("position").getTextContent();
								String identifier = headNode.getAttributes().getNamedItem("identifier").getTextContent();
								Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(position);
								List<Actions> actionList = getActions(identifier);
								List<Actions> remainingActionList = getRemainingActions(actionList, contextType);
								headTagActions.put(contextType, actionList);
								headTagRemainingActions.put(contextType, remainingActionList);
							}
						}
						viewBlock.setActions(headTagActions);
						viewBlock.setRemainingActions(headTagRemainingActions);
					}
					else if(zmlChildNode.getNodeName().equals("body"))
					{
						List<DataBlock> dataBlockList = new ArrayList<DataBlock>();
						// Collects every datablock element in the whole document, not only the
						// direct children of body. Each must carry identifier, templatetype,
						// layouttype, baselayouttype, blocktype, title, istitleconfigured and
						// displaytype, or the attribute reads throw.
						NodeList  bodyNodeList = doc.getElementsByTagName("datablock");
						for(int k = 0; k < bodyNodeList.getLength(); k++)
						{
							Node bodyNode = bodyNodeList.item(k);
							String identifier = bodyNode.getAttributes().getNamedItem("identifier").getTextContent();					
							DataBlock dataBlock = new DataBlock();
							dataBlock.setIdentifier(identifier);
							dataBlock.setBaseIdentifier(identifier);
							dataBlock.setTemplateType(Integer.parseInt(bodyNode.getAttributes().getNamedItem("templatetype").getTextContent()));
							dataBlock.setFields(getDataBlockFields(identifier));
							Integer layoutType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("layouttype").getTextContent());
							Integer baseLayoutType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("baselayouttype").getTextContent());
							Integer blockType = Integer.parseInt(bodyNode.getAttributes().getNamedItem("blocktype").getTextContent());
							String dataBlockTitle = bodyNode.getAttributes().getNamedItem("title").getTextContent();
							Boolean isTitleconfigured=Boolean.parseBoolean((bodyNode.getAttributes().getNamedItem("istitleconfigured").getTextContent()));
							Integer displayType=Integer.parseInt((bodyNode.getAttributes().getNamedItem("displaytype").getTextContent()));
							
							String[] layoutTypePatternInfo = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType).split("\\.");
							
							// For layout types -1 or -3 under stored template type 1, the layout
							// is set from the view type: view type 2 gives 1, types 4 and 6 give
							// -3, type 1 gives -1, and other view types keep the stored value.
							if ((layoutType.intValue() == -1 || layoutType.intValue() == -3) && templateType.intValue() == 1)
							{
								if (zcView.getType() == 2)
								{
									layoutType = 1;
									baseLayoutType = 1;
								}
								else if (zcView.getType() == 6 || zcView.getType() == 4)
								{
									layoutType = -3;
									baseLayoutType = -3;
								}
								else if(zcView.getType() == 1)
								{
									layoutType = -1;
									baseLayoutType = -1;
								}
							}
							
							dataBlock.setBaseLayoutType(baseLayoutType);
							dataBlock.setLayoutType(layoutType);
							dataBlock.setZCView(zcView);
							
							// After the device remapping, the local layout values are re-read from
							// the block so the field groups and shape parsing below use the
							// remapped layout.
							if (isDeviceTypeChanged) 
							{
								ViewBlockUtil.setDeviceTypeBasedDataBlockReflection(actualDeviceType, zcView, dataBlock);
								layoutType = dataBlock.getLayoutType();
								baseLayoutType = dataBlock.getBaseLayoutType();
							}
							
							// View types 16 and 20 on stored device types 2 or 3 are always shown
							// as cards, whatever the markup says.
							if ((zcView.getType() == 16 || zcView.getType() == 20) && (deviceType.intValue() == 2 || deviceType.intValue() == 3))  
							{
								displayType = ViewConstants.DISPLAY_CARD;
							}
							dataBlock.setBlockType(blockType);
							dataBlock.setTitle(dataBlockTitle);
							dataBlock.setIsTitleConfigured(isTitleconfigured);
							dataBlock.setDisplayType(displayType);
							// Field groups depend on the layout type, since multi-select lookups
							// and subform fields are offered only for default layouts.
							dataBlock.setFieldGroups(getFieldGroups(identifier, layoutType));
							// The shape pattern is a dot-separated string; the component position
							// and shape are parsed from the indices that ViewConstants defines.
							layoutTypePatternInfo = LayoutConstants.LayoutPatterns.getShapePatterns(layoutType).split("\\.");
							dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(layoutType));
							dataBlock.setComponentPosition(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_TYPE_POSITION].toString()));
							dataBlock.setComponentShape(Integer.parseInt(layoutTypePatternInfo[ViewConstants.COMPONENT_SHAPE_POSITION].toString()));
							dataBlock.setIsBottomLayout(LayoutConstants.BOTTOMLAYOUTS.contains(layoutType));
							
							// Image layouts also get their circle and full-width counterparts,
							// looked up by base layout type; no entry leaves both unset.
							if (LayoutConstants.IMAGELAYOUTS.contains(layoutType)) 
							{
								Map<String, Integer> layoutTypeRelatedInfo = (Map<String, Integer>) LayoutConstants.baseLayoutTypeVSLayoutType.get(baseLayoutType);
								if (layoutTypeRelatedInfo != null) 
								{
									dataBlock.setCircleLayoutType(layoutTypeRelatedInfo.get("circle_layout_type"));
									dataBlock.setFullWidthLayoutType(layoutTypeRelatedInfo.get("fullwidth_layout_type"));
								}
							}
							
							Map<Integer, List<Actions>> dataBlockActions = new HashMap<Integer, List<Actions>>();
							Map<Integer, List<Actions>> dataBlockRemainingActions = new HashMap<Integer, List<Actions>>();
							NodeList bodyChildNodeList = bodyNode.getChildNodes();
							List<String> uniqueMenus = new ArrayList<String>();

							// Each child of the datablock is an action slot: a menu element is
							// named by its position attribute, any other element by its tag name.
							for(int l = 0; l < bodyChildNodeList.getLength(); l++) 
							{
								Node bodyChildNode = bodyChildNodeList.item(l);
								String actionName;
								if (bodyChildNode.getNodeName() == "menu") 
								{
									actionName = bodyChildNode.getAttributes().getNamedItem("position").getTextContent();
								} else {
									actionName = bodyChildNode.getNodeName();
								}
								// When switching devices, click slots become tap slots and
								// right-click slots become long-press slots, so "onclick" and
								// "ontap" can collide. A repeated name is skipped when its menu
								// has no actions; otherwise its actions replace the earlier entry
								// in the maps.
								if (isDeviceTypeChanged) 
								{
									if (actionName.equals(LayoutConstants.ActionContext.ONCLICK.getName()))
									{
										actionName = LayoutConstants.ActionContext.ONTAP.getName();
									}
									else if(actionName.equals(LayoutConstants.ActionContext.ONRIGHTCLICK.getName()))
									{
										actionName = LayoutConstants.ActionContext.ONLONGPRESS.getName();
									}
									if (uniqueMenus.contains(actionName)) 
									{				
										String actionIdentifier = bodyChildNode.getAttributes().getNamedItem("identifier").getTextContent();
										List<Actions> actionList = getActions(actionIdentifier);
										if (actionList.size() == 0){
											continue;
										}
									} 						
									uniqueMenus.add(actionName);						
								}
								String actionIdentifier = bodyChildNode.getAttributes().getNamedItem("identifier").getTextContent();
								Integer contextType = LayoutConstants.ActionContext.getContextTypeForName(actionName);
								List<Actions> actionList = getActions(actionIdentifier);
								// When switching devices, the actions are renumbered under the new
								// context name, e.g. block "b" gives "b.<context name>.1",
								// "b.<context name>.2", before the remaining actions are worked
								// out from them.
								if (isDeviceTypeChanged) 
								{
									List<Actions> deviceSpecificActionList = new ArrayList<Actions>();
									Iterator<Actions> actionListItr = actionList.iterator();
									int seq = 1;
									while (actionListItr.hasNext())
									{
										Actions action = actionListItr.next();
										action.setIdentifier(identifier + "." + LayoutConstants.ActionContext.getContextNameForType(contextType.intValue()) + "." + seq);
										deviceSpecificActionList.add(action);	
										seq++;
									}
									List<Actions> deviceSpecificRemActionList =  getRemainingActions(deviceSpecificActionList, contextType);
									dataBlockActions.put(contextType, deviceSpecificActionList);
									dataBlockRemainingActions.put(contextType, deviceSpecificRemActionList);
									
								} else {
									List<Actions> remainingActionList = getRemainingActions(actionList, contextType);
									dataBlockActions.put(contextType, actionList);
									dataBlockRemainingActions.put(contextType, remainingActionList);
								}
							}
							dataBlock.setActions(dataBlockActions);
							dataBlock.setRemainingActions(dataBlockRemainingActions);
							// View type 3 takes records per row from the flat view's column size,
							// or 2 when it has no flat view entity.
							if(zcView.getType() == 3)
							{
								dataBlock.setRecordsPerRow(zcView.getFlatViewEntity() == null ? 2 : zcView.getFlatViewEntity().getColumnSize().intValue()); // for flat view
							} 
							else
							{
								// Other views read recordsperrowsize from the markup, 0 when
								// absent; the value -1 together with a width attribute also sets a
								// fixed width.
								int recordsPerRow = 0;
								if(bodyNode.getAttributes().getNamedItem("recordsperrowsize") != null)
								{
									recordsPerRow = Integer.parseInt(bodyNode.getAttributes().getNamedItem("recordsperrowsize").getTextContent());
								}
								dataBlock.setRecordsPerRow(recordsPerRow); // default
								if (recordsPerRow == -1 && bodyNode.getAttributes().getNamedItem("width") != null) 
								{
									dataBlock.setWidth(Integer.parseInt(bodyNode.getAttributes().getNamedItem("width").getTextContent())); 
								}
							}
							// The table layout option appears only for stored template types 1, 3
							// and 5 on device type 1; the layout display type option appears for
							// every other device type.
							if ((templateType.intValue() == 1 || templateType.intValue() == 3 || templateType.intValue() == 5) && actualDeviceType.equals(1))
							{
								dataBlock.setIsShowTableLayout(true);
							}
							if (actualDeviceType.intValue() != 1)
							{
								dataBlock.setIsShowLayoutDisplayType(true);
							}
							// A related datablock is replaced by the related view's first detail
							// block and then overlaid with this template's identifier, relation
							// and app data. Settings made on the local block above, such as
							// actions and field groups, are discarded by that replacement.
							if(blockType == ViewConstants.RELATEDDATABLOCK)
							{
								out.log(Level.SEVERE,"identifieridentifieridentifieridentifier {0}", identifier);
								Internal_Related_List internalRelatedList = getInternalRelatedListEntity(identifier);
								Long autoViewId = internalRelatedList.getAutoViewId();
								if(autoViewId == null)
								{
									out.log(Level.SEVERE,"ZCREPORTTEMPLATEDINTERNAL RELATEDLIST ::::: "+internalRelatedList + "\n\n " + identifier + "\n\n");
								}
								ZCView relatedView = MetaManagerBeanImpl.getInstance().getView(autoViewId);
								ZCFormField zcFormField = MetaManagerBeanImpl.getInstance().getFormField(internalRelatedList.getFormComponentId());
								// Same-form relation means the lookup field sits on this view's
								// own base form rather than on another form pointing here.
								boolean isSameFormRelation = zcView.getBaseForm().getFormField(internalRelatedList.getFormComponentId()) != null;
								ZCForm zcForm = zcFormField.getForm();
								Boolean isMultiSelect=false;	
								// A lookup inside another form's inline subform is not shown:
								// continue skips the block, so it never reaches the data block
								// list.
								if(!isSameFormRelation && zcForm.isInlineSubForm())
								{
									out.log(Level.SEVERE, "Lookup field in inline subform added as TO relation");
									continue;
								}
								// Multi-select lookups and relations from other forms show many
								// records, so the block is marked as multi-card.
								if(zcFormField.isMultiSelectField() || !isSameFormRelation) 
								{
									isMultiSelect=true;
									dataBlock.setIsMultiCard(true);
								}
								// Both the detail and the quick view template of the related view
								// are built, the quick view under the template type
								// LayoutConstants gives for the device, and kept in
								// relatedViewInfo under "quick_view" and "detail_view".
								ZCViewTemplate dvReportTemplate = relatedView.getReportTemplate(actualDeviceType, actualTemplateType);//Detail view
								ViewBlock dvRelateViewBlock = dvReportTemplate.getViewBlock();
								Integer qvRelatedViewTemplateType = LayoutConstants.getTemplateType(actualDeviceType, false);
								ZCViewTemplate qvReportTemplate = relatedView.getReportTemplate(actualDeviceType, qvRelatedViewTemplateType); //Quick View
								ViewBlock qvRelateViewBlock = qvReportTemplate.getViewBlock();
								HashMap<String,ViewBlock> relatedViewInfo = new HashMap<String, ViewBlock>();
								relatedViewInfo.put("quick_view", qvRelateViewBlock);
								relatedViewInfo.put("detail_view", dvRelateViewBlock);
								dataBlock = dvRelateViewBlock.getDataBlocks().get(0);
								if(actualDeviceType.equals(1))
								{
									dataBlock.setIsShowTableLayout(isMultiSelect);		
								}
								dataBlock.setTemplateType(templateType);								
								dataBlock.setIsMultiCard(isMultiSelect);
								dataBlock.setBlockType(blockType);	
								dataBlock.setZCView(relatedView);
								dataBlock.setBaseIdentifier(identifier);
								dataBlock.setBaseZCView(zcView);
								dataBlock.setBlockRelation(zcFormField.getDisplayName() + " (" + zcForm.getDisplayName() + ")");
								dataBlock.setRelatedFormComponentId(zcFormField.getFormComponentId());
								dataBlock.setRelatedFormCompName(zcFormField.getLabelName());
								dataBlock.setRelatedForm(zcForm.getFormLinkName());
								ZCApplication relatedApp = zcForm.getApplicationMeta();
								// The related app name is set only for relations from another form
								// in a different application, compared by application link name.
								if (!(isSameFormRelation) && !(zcView.getApplication().getApplicationLinkName().equals(relatedApp.getApplicationLinkName())))
								{
									dataBlock.setRelatedAppName(relatedApp.getApplicationLinkName());
								}
								if (isDeviceTypeChanged) 
								{
									ViewBlockUtil.setDeviceTypeBasedDataBlockReflection(actualDeviceType, zcView, dataBlock);
								}
								dataBlock.setPopupClass(LayoutConstants.LayoutPatterns.getLayoutClass(dataBlock.getLayoutType()));
								// A related form with page id 0 gets filtering disabled on its
								// block.
								if(zcForm.getPageId() == 0L) 
								{
									dataBlock.setIsDisableFilter(true);
								}
								dataBlock.setRelatedViewInfo(relatedViewInfo);
								dataBlock.setIsSameFormRelation(isSameFormRelation);
							}
							// For non-detail-view templates the view block's layout follows the
							// block's base layout; with several blocks the last one decides.
							if (!LayoutConstants.isDetailView(templateType)) 
							{
								viewBlock.setLayoutType(dataBlock.getBaseLayoutType());
							}
							// Image layouts are offered when the block's form or a single-select,
							// non-subform lookup's referenced form has an image field, or when the
							// block already uses an image layout.
							Boolean isShowImageLayout = false;
							ZCForm zcForm = dataBlock.getZCView().getBaseForm();
							Iterator<ZCFormField> formFields = zcForm.getUserFields().values().iterator();
							while (formFields.hasNext()) 
							{
								ZCFormField zcFormField = formFields.next();
								if (zcFormField.getComponentType() == ZCFormField.ComponentType.IMAGE)
								{
									isShowImageLayout = true;
									break;
								}
							}
							if (!isShowImageLayout) 
							{
								List<ZCFormField> lookupFields = zcForm.getLookupFields();
								for(int lookupFieldIndex = 0; lookupFieldIndex < lookupFields.size(); lookupFieldIndex++) 
								{
									ZCFormField lookupField = lookupFields.get(lookupFieldIndex);
									ZCForm refForm = lookupField.getRefForm();
									if (!lookupField.isSubForm() && !lookupField.isMultiSelectField()) 
									{
										Iterator<ZCFormField> reFormFields = refForm.getUserFields().values().iterator();
										while (reFormFields.hasNext()) 
										{
											ZCFormField zcFormField = reFormFields.next();
											if (zcFormField.getComponentType() == ZCFormField.ComponentType.IMAGE) 
											{
												isShowImageLayout = true;	
												break;
											}
										}
										if (isShowImageLayout)
										{
											break;
										}
									}
								}
							}
							if(!isShowImageLayout && LayoutConstants.IMAGELAYOUTS.contains(dataBlock.getLayoutType())) 
							{
								isShowImageLayout = true;
							} 
							dataBlock.setIsShowImageLayout(isShowImageLayout);
							// Captured here because the lookups below key the JSON templates by
							// the block's final layout type, including any related-block
							// replacement.
							Integer dataBlockLayoutType = dataBlock.getLayoutType();
							
							//This snippet will be executed in case of devsetup only
							if(PropertiesUtil.StaticResource.getIsDevSetup()) {
								// Re-reads every template file with the same skip and key rules as
								// the static initializer into a new, modifiable map, so the
								// lookups below see the current file contents; this runs once per
								// data block.
								report_templates = new LinkedHashMap<>(0);
								File reportTemplateDirectory = new File(REPORT_TEMPLATES_FOLDER_PATH);
								if(reportTemplateDirectory.exists() && reportTemplateDirectory.isDirectory())
								{
									File[] listOfQuickViewTemplates = reportTemplateDirectory.listFiles();
									for(File template : listOfQuickViewTemplates)
									{
										String fileContent = "";
										String fileName = template.getName();
										JSONObject jsonFileContent = null;
										if(fileName.charAt(0) == '.')
										{
											continue;
										}
										if(!fileName.endsWith(".json"))
										{
											out.severe(fileName+" is not a JSON file.. Hence, parsing is skipped for it..");
											continue;
										}
										try 
										{
											fileContent = FileUtils.readFileToString(template);
										} 
										catch (IOException e) 
										{
											out.log(Level.SEVERE, "Exception while reading template file :: ", e);
											continue;
										}
										if(StringUtils.isNotEmpty(fileContent))
										{
											try 
											{
												jsonFileContent = new JSONObject(fileContent);
												jsonFileContent.put("fileName", fileName.replace(".json", ""));
											} 
											catch (JSONException e) 
											{
												out.log(Level.SEVERE, "Exception while parsing template file content :: ", e);
												continue;
											}
											report_templates.put(Integer.parseInt(fileName.replace("template", "").replace(".json", "")), jsonFileContent);
										}
									}
								}
							}
							// Only device type 1 takes placeholder meta and HTML from the JSON
							// templates; a layout type with no template gives an empty array and
							// empty HTML.
							if (actualDeviceType.intValue() == 1)
							{
								JSONArray placeHolderMeta = (report_templates.get(dataBlockLayoutType) != null) ? report_templates.get(dataBlockLayoutType).getJSONArray("placeholderMeta") : new JSONArray();
								dataBlock.setPlaceHolderMeta(placeHolderMeta);
								// The HTML is the content of the first element in the first main
								// layout entry of the template's templateMeta.
								String dataBlockHtml = (report_templates.get(dataBlockLayoutType) != null) ? report_templates.get(dataBlockLayoutType).getJSONObject("templateMeta").getJSONArray("mainLayout").getJSONObject(0).getJSONArray("elements").getJSONObject(0).getJSONObject("element").get("content").toString() : "";
								dataBlock.setHtml(dataBlockHtml);
							}
							// Layout type 0 uses a custom layout: its id comes from the templateid
							// attribute and its content replaces any HTML set above; non-detail
							// templates also record the custom layout's id and name on the view
							// block.
							if(layoutType.intValue() == 0) 
							{
								Long templateId = Long.parseLong(bodyNode.getAttributes().getNamedItem("templateid").getTextContent());
								dataBlock.setTemplateId(templateId);
								dataBlock.setHtml(getView().getCustomLayoutContent(templateId));
								if (!LayoutConstants.isDetailView(templateType)) 
								{
									viewBlock.setCustomLayoutTemplateId(templateId);
									viewBlock.setCustomLayoutTemplateName(zcView.getCustomLayoutTemplate(templateId).getTemplateName());
								}
							}
							dataBlockList.add(dataBlock);
						}
						viewBlock.setDataBlocks(dataBlockList);
					}
				}
			}
		}
		// After all blocks are built, the abstract markup is rewritten for the target device so it
		// agrees with the remapped blocks and menu names.
		if (isDeviceTypeChanged)
		{    
			ViewBlockUtil.setDeviceSpecficAbstractZml(viewBlock);
		}
		return viewBlock;	
	}
	
	/**
	 * Matches on both identifier and the block's view id, which tells a related block, whose view
	 * is the related view, apart from a local one.
	 */
	public DataBlock getSpecificDataBlock(Long viewId, String identifier) throws Exception
	{
		ViewBlock viewBlock = getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		for(int i = 0; i < dataBlocks.size(); i++)
		{
			DataBlock dataBlock = dataBlocks.get(i);
			if (dataBlock.getIdentifier().equals(identifier) && dataBlock.getZCView().getViewId().equals(viewId)) 
			{
				return dataBlock;
			}
		}
		return null;
	}
	
	/**
	 * Matches on base identifier, which for a related block is this template's identifier rather
	 * than the one copied from the related view; returns the first match or null.
	 */
	public DataBlock getSpecificDataBlock(String identifier) throws Exception
	{
		ViewBlock viewBlock = getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		Optional<DataBlock> datablockObj = dataBlocks.stream().filter(dataBlock -> dataBlock.getBaseIdentifier().equals(identifier)).findFirst();
		return datablockObj.isPresent()?datablockObj.get():null;
	}
	
	/**
	 * Returns the first field config row bound to the view component; rows without a component
	 * never match, so a null id yields null.
	 */
	public Template_Config_Fields getTempConfigFieldViewComp(Long viewComponentId)  
	{
		Iterator<Template_Config_Fields> tempconfigfieldItr = eds.getEntities("Template_Config_Fields"); //No I18N
		while (tempconfigfieldItr.hasNext()) 
		{
			Template_Config_Fields templateConfigFields = tempconfigfieldItr.next();
			if((templateConfigFields.getViewComponentId() != null) && templateConfigFields.getViewComponentId().equals(viewComponentId))
			{
				return templateConfigFields;
			}
		}
		return null;	
	}
	/**
	 * Like getTempConfigFieldViewComp but collects every matching row, giving an empty list when
	 * there are none.
	 */
	public List<Template_Config_Fields> getTempConfigFieldViewCompList(Long viewComponentId) 
	{
		Iterator<Template_Config_Fields> tempconfigfieldItr = eds.getEntities("Template_Config_Fields"); //No I18N
		List<Template_Config_Fields> templateConfigFieldList = new ArrayList<Template_Config_Fields>();
		while (tempconfigfieldItr.hasNext()) 
		{
			Template_Config_Fields templateConfigFields = tempconfigfieldItr.next();
			if((templateConfigFields.getViewComponentId() != null) && templateConfigFields.getViewComponentId().equals(viewComponentId))
			{
				templateConfigFieldList.add(templateConfigFields);
			}
		}
		return templateConfigFieldList;	
	}
	
	/**
	 * Collects the view fields shown by field blocks and, when the view's page id is 0, by related
	 * blocks too, in block and field order.
	 */
	public Collection<ZCViewField> getViewFieldsBasedOnLayout() throws Exception
	{
		ViewBlock viewBlock = getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
		for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
			DataBlock dataBlockView = viewBlock.getDataBlocks().get(dataBlockIndex);
			if(dataBlockView.getBlockType() == ViewConstants.FIELDSBLOCK || ((getView().getPageId() == 0L) && (dataBlockView.getBlockType() == ViewConstants.RELATEDDATABLOCK))) {
				if (getView().getPageId() == 0L && dataBlockView.getBlockType() == ViewConstants.RELATEDDATABLOCK) {
					out.log(Level.SEVERE,"[FIND USECASE] Auto view's detail view has RELATEDDATABLOCK");
				}
				List<DataBlockField> dataBlockFields = dataBlockView.getFields();
				for (int i = 0; i < dataBlockFields.size(); i++) 
				{
					DataBlockField dataBlockField = dataBlockFields.get(i);
					// Placeholder slots have no view component and contribute no view field.
					if(dataBlockField.getViewComponentId() != null) 
					{
						viewFields.add(dataBlockField.getZCViewField());	
					}
				}
			}
		}
		return viewFields;
	}
}
