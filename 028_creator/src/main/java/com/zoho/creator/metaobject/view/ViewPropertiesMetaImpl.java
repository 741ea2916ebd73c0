/*
 * Loads the configuration rows of one report view into an in-memory EntityDataSet and serves typed
 * lookups from it. getInstance creates the object, and the private constructor runs
 * fetchAllQueries. That method builds nine select queries, each restricted to the given view id,
 * and fills a single data set from them. Every getter afterwards reads only that data set, so
 * database changes made after construction are not seen by an existing instance. Single-row
 * getters return a table's first entity or null, keyed getters look rows up by predicate or entity
 * key, and list getters return iterators.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Device_Mapping;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Kanban_Category_Config;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Report;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Grouping_Custom_Config;
import com.zoho.creator.entitymodel.appcreator.View_Properties;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Sorting_Custom_Config;
import com.zoho.creator.entitymodel.appcreator.View_To_AutoCriteria;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPropertiesMetaImpl implements ViewPropertiesMeta {
	/**
	 * Holds every row loaded for the view; assigned once in the constructor and read by every
	 * getter, never refreshed.
	 */
	private EntityDataSet eds = null;
	/**
	 * Used only to build the composite keys in the sorting and grouping lookups.
	 */
	private final Long viewId;
	/**
	 * DataAccessException and any RuntimeException are rethrown unchanged. Any other checked
	 * exception from construction, such as an EntityConstructionException that is not a
	 * RuntimeException, is wrapped in a RuntimeException, so callers only have to declare
	 * DataAccessException.
	 */
	static ViewPropertiesMetaImpl getInstance(java.lang.Long viewId) throws DataAccessException {
		try {
			return new ViewPropertiesMetaImpl(viewId);
		}
		catch(Exception e) {
			if(e instanceof DataAccessException) {
				throw (DataAccessException) e;
			}
			else if(e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			else {
				throw new RuntimeException(e);
			}
		}
	}
	
	/**
	 * Private, so instances come only through getInstance; all database reads happen here, and a
	 * failed fill means no instance is created.
	 */
	private ViewPropertiesMetaImpl(Long viewId) throws EntityConstructionException{
		this.viewId = viewId;
		this.eds = fetchAllQueries(viewId);
	}
	
	/**
	 * Collects the queries into one list and fills one EntityDataSet from all of them, so each
	 * table's rows can later be read by table name, predicate or key.
	 */
	private EntityDataSet fetchAllQueries(Long viewId) throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// The main query starts at AppCreator_Views and joins the per-view-type configuration
		// tables, so one query covers calendar, kanban, flat, maps and third-party report
		// settings; only the joined tables' columns are selected.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		// join type 1 is passed to every join below
		selectQuery.addJoin(Calendar_View_Conf.getViewIdJoin(1));
		selectQuery.addJoin(Kanban_View_Conf.getViewIdJoin(1));
		selectQuery.addJoin(Kanban_Category_Config.getKanbanConfIdJoin(1));
		selectQuery.addJoin(Kanban_Custom_Filter_Criteria.getKanbanConfIdJoin(1));
		selectQuery.addJoin(Flat_View_Configuration.getViewIdJoin(1));
		selectQuery.addJoin(Maps_View_Conf.getViewIdJoin(1));
		selectQuery.addJoin(Third_Party_Report.getThirdPartyReportIdJoin(1));
		
		selectQuery.addSelectColumn(new Column("Calendar_View_Conf", "*"));
		selectQuery.addSelectColumn(new Column("Kanban_View_Conf", "*"));
		selectQuery.addSelectColumn(new Column("Kanban_Category_Config", "*"));
		selectQuery.addSelectColumn(new Column("Kanban_Custom_Filter_Criteria", "*"));
		selectQuery.addSelectColumn(new Column("Flat_View_Configuration", "*"));
		selectQuery.addSelectColumn(new Column("Maps_View_Conf", "*"));
		selectQuery.addSelectColumn(new Column("Third_Party_Report", "*"));
		
		// A separate query for the criteria workflow rows; it enters the list before the main
		// query, whose building continues below.
		SelectQuery viewToCriteriaWFQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
		viewToCriteriaWFQuery.addSelectColumn(new Column("View_To_Criteria_Workflow", "*"));
		viewToCriteriaWFQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewId, 0));
		selectQueryList.add(viewToCriteriaWFQuery);
		
		// The base-criteria workflow table is joined into the main query only after the workflow
		// query is built, and the main query's view-id criteria is set last, after all its joins.
		selectQuery.addJoin(View_To_BaseCriteria_Workflow.getViewIdJoin(1));
		selectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("AppCreator_Views", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Device mappings are reached through View_Device_Config, so only mappings of this view's
		// device configs are loaded; getCalViewDeviceMappingEntity reads them.
		selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
		selectQuery.addJoin(Calendar_View_Device_Mapping.getViewDeviceConfigIdJoin(1));
		selectQuery.addSelectColumn(new Column("Calendar_View_Device_Mapping", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Explicit columns are selected from both sorting tables rather than "*", and the rows are
		// ordered by SORT_ORDER.
		selectQuery = new SelectQueryImpl(new Table("View_Sorting"));
		selectQuery.addJoin(View_Sorting_Custom_Config.getViewIdViewComponentIdJoin(1));
		
		selectQuery.addSelectColumn(new Column("View_Sorting", "VIEW_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("View_Sorting", "VIEW_ID"));
		selectQuery.addSelectColumn(new Column("View_Sorting", "SORT_ORDER"));
		selectQuery.addSelectColumn(new Column("View_Sorting", "SORT_BY"));
		
		selectQuery.addSelectColumn(new Column("View_Sorting_Custom_Config", "VIEW_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("View_Sorting_Custom_Config", "VIEW_ID"));
		selectQuery.addSelectColumn(new Column("View_Sorting_Custom_Config", "CUSTOM_ORDER_VALUES"));
		selectQuery.addSelectColumn(new Column("View_Sorting_Custom_Config", "REMAINING_VALUES_ORDER"));
		
		selectQuery.addSortColumn(new SortColumn(new Column ("View_Sorting", "SORT_ORDER"),true));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Mirrors the sorting query for grouping, ordered by GROUP_ORDER instead.
		selectQuery = new SelectQueryImpl(new Table("View_Grouping"));
		selectQuery.addJoin(View_Grouping_Custom_Config.getViewIdViewComponentIdJoin(1));
		selectQuery.addSelectColumn(new Column("View_Grouping", "VIEW_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("View_Grouping", "VIEW_ID"));
		selectQuery.addSelectColumn(new Column("View_Grouping", "GROUP_ORDER"));
		selectQuery.addSelectColumn(new Column("View_Grouping", "GROUP_BY"));
		
		selectQuery.addSelectColumn(new Column("View_Grouping_Custom_Config", "VIEW_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("View_Grouping_Custom_Config", "VIEW_ID"));
		selectQuery.addSelectColumn(new Column("View_Grouping_Custom_Config", "CUSTOM_ORDER_VALUES"));
		selectQuery.addSelectColumn(new Column("View_Grouping_Custom_Config", "REMAINING_VALUES_ORDER"));
		
		
		selectQuery.addSortColumn(new SortColumn(new Column ("View_Grouping", "GROUP_ORDER"),true));
		
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Grouping", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Loads the rule rows themselves, which the rule lookups and getFormattingRulesOfType
		// read.
		selectQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		selectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Here the rule table only serves as the join root that restricts Conditional_Formatting
		// rows to this view; only Conditional_Formatting columns are selected, so the rule rows
		// come from the previous query.
		selectQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		selectQuery.addJoin(Conditional_Formatting.getRuleIdJoin(1));
		selectQuery.addSelectColumn(new Column("Conditional_Formatting", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
		selectQuery.addSelectColumn(new Column("View_To_AutoCriteria", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_To_AutoCriteria", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// View_Properties rows are later picked by property number in getViewProperty.
		selectQuery = new SelectQueryImpl(new Table("View_Properties"));
		selectQuery.addSelectColumn(new Column("View_Properties", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Properties", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Runs every listed query and stores the resulting entities; a failure propagates out of
		// the constructor to getInstance.
		eds.fill(selectQueryList);
		return eds;
	}
	
	@Override
	public View_To_BaseCriteria getBaseCriteriaEntity() {
		// getEntities is called twice, once to test for a row and once to read it; with several
		// rows only the first is returned, and null when there are none.
		if(eds.getEntities("View_To_BaseCriteria").hasNext()) {
			return (View_To_BaseCriteria)eds.getEntities("View_To_BaseCriteria").next();
		}
		return null;
	}
	
	@Override
	public View_To_BaseCriteria_Workflow getBaseCriteriaWorkflowEntity() {
		// Same first-row-or-null pattern as getBaseCriteriaEntity.
		if(eds.getEntities("View_To_BaseCriteria_Workflow").hasNext()) {
			return (View_To_BaseCriteria_Workflow)eds.getEntities("View_To_BaseCriteria_Workflow").next();
		}
		return null;
	}
	
	@Override
	public View_To_Criteria getCustomFilterCriteriaEntity(Long id) {
		// Returns null when no row has that criteria expression id, the same convention
		// hasConditionalRuleApplied relies on.
		return (View_To_Criteria)eds.getEntity(View_To_Criteria.criteriaExpressionIdEqual(id));
	}
	
	@Override
	public Iterator<View_To_Criteria> getViewToCriteriaEntities() {
		// Rows are ordered by SEQUENCE_NUMBER when read, using the same flag the loading queries
		// pass for their sorts.
		return eds.getEntities("View_To_Criteria",new SortColumn(new Column("View_To_Criteria", "SEQUENCE_NUMBER"),true));
	}
	
	@Override
	public View_To_Criteria_Workflow getCustomFilterWorkflowCriteriaEntity(Long id) {
		// Matches the workflow row through the fileIdEqual predicate with the given id.
		return (View_To_Criteria_Workflow)eds.getEntity(View_To_Criteria_Workflow.fileIdEqual(id));
	}
	
	@Override
	public Iterator<View_To_Criteria_Workflow> getViewToCriteriaWfEntities() {
		// Ordered by SEQUENCE_NUMBER at read time, like getViewToCriteriaEntities.
		return eds.getEntities("View_To_Criteria_Workflow",new SortColumn(new Column("View_To_Criteria_Workflow", "SEQUENCE_NUMBER"),true));
	}
	
	@Override
	public Iterator<View_To_AutoCriteria> getViewToAutoCriteriaEntities() {
		// Ordered by SEQUENCE_NUMBER at read time.
		return eds.getEntities("View_To_AutoCriteria",new SortColumn(new Column("View_To_AutoCriteria", "SEQUENCE_NUMBER"),true));
	}
	
	@Override
	public Conditional_Formatting_Rule getCondFormattingCriteriaEntity(Long id) {
		// A null id returns null at once, because calling longValue on it would throw. Otherwise
		// the rule is found by its entity key; getConditionalFormattingRuleEntity uses a predicate
		// instead and has no null check.
		return id != null ? (Conditional_Formatting_Rule)eds.getEntity("Conditional_Formatting_Rule",new Conditional_Formatting_Rule.ConditionalFormattingRuleEntityKey(id.longValue())) : null;
	}
	
	@Override
	public Conditional_Formatting_Rule getConditionalFormattingRuleEntity(Long ruleId) {
		return (Conditional_Formatting_Rule)eds.getEntity(Conditional_Formatting_Rule.ruleIdEqual(ruleId));
	}
	
	@Override
	public Iterator<Conditional_Formatting_Rule> getFormattingRulesOfType(int formatType) {
		// formatType is compared exactly with each loaded rule; a type no rule has yields an
		// iterator with no elements.
		return eds.getEntities(Conditional_Formatting_Rule.formatTypeEqual(formatType));
	}
	
	@Override
	public Iterator<Conditional_Formatting_Rule> getConditionalFormattingRuleEntities() {
		// Returns all rules loaded for the view, in the data set's order.
		return eds.getEntities("Conditional_Formatting_Rule");
	}
	
	@Override
	public boolean hasConditionalRuleApplied(java.lang.Long ruleId, java.lang.Long viewComponentId)
	{
		// allPredicate requires every predicate in the array to hold. Example: if rule 5 is
		// applied to component 7 but not to component 8, (5, 7) gives true and (5, 8) gives false.
		return eds.getEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Conditional_Formatting.ruleIdEqual(ruleId), 
										  Conditional_Formatting.viewComponentIdEqual(viewComponentId)})) != null;
	}
	
	@Override
	public Iterator<Conditional_Formatting> getConditionalFormattings(java.lang.Long viewComponentId) {
		// Only formattings of this view's rules are present, because the loading query joined
		// through the view's rules.
		return eds.getEntities(Conditional_Formatting.viewComponentIdEqual(viewComponentId));
	}
	
	@Override
	public Iterator<Calendar_View_Conf> getCalendarViewConf(BeanPredicate predicate) {
		// The predicate goes straight to the data set and nothing here narrows it to
		// Calendar_View_Conf, so it must match only that table's entities for the iterator's type
		// to hold.
		return eds.getEntities(predicate);
	}
	
	@Override
	public Calendar_View_Conf getCalViewConfEntity() {
		// First calendar configuration, or null for a view without one.
		if(eds.getEntities("Calendar_View_Conf").hasNext()) {
			return (Calendar_View_Conf)eds.getEntities("Calendar_View_Conf").next();
		}
		return null;
	}
	
	@Override
	public Calendar_View_Device_Mapping getCalViewDeviceMappingEntity(Long view_device_config_id) {
		// Looks among the mappings loaded through this view's device configs.
		return (Calendar_View_Device_Mapping)eds.getEntity(Calendar_View_Device_Mapping.viewDeviceConfigIdEqual(view_device_config_id));
	}
	
	@Override
	public Flat_View_Configuration getFlatViewEntity() {
		// First flat-view configuration, or null.
		if(eds.getEntities("Flat_View_Configuration").hasNext()) {
			return (Flat_View_Configuration)eds.getEntities("Flat_View_Configuration").next();
		}
		return null;
	}
	
	@Override
	public Maps_View_Conf getMapsViewConfEntity() {
		// First maps configuration, or null.
		if(eds.getEntities("Maps_View_Conf").hasNext()) {
			return (Maps_View_Conf)eds.getEntities("Maps_View_Conf").next();
		}
		return null;
	}
	
	@Override
	public Kanban_View_Conf getKanbanConfEntity() {
		// First kanban configuration, or null.
		if(eds.getEntities("Kanban_View_Conf").hasNext()) {
			return (Kanban_View_Conf)eds.getEntities("Kanban_View_Conf").next();
		}
		return null;
	}
	
	@Override
	public String getKanbanCategoryConfig() throws Exception {
		String categoryList = null;		
		// Only the first category config's list is returned; null when the view has none.
		Iterator<Kanban_Category_Config> kanban = eds.getEntities("Kanban_Category_Config");
		if(kanban.hasNext() ) {
			Kanban_Category_Config kanbanConfig = kanban.next();
			categoryList = kanbanConfig.getCategoryList();
		}
		return categoryList;
	}
	
	@Override
	public Kanban_Custom_Filter_Criteria getKanbanCustomFilterEntity() {
		// First kanban custom filter, or null.
		if(eds.getEntities("Kanban_Custom_Filter_Criteria").hasNext()) {
			return (Kanban_Custom_Filter_Criteria)eds.getEntities("Kanban_Custom_Filter_Criteria").next();
		}
		return null;
	}
	
	@Override
	public View_Sorting getViewSortingForComponent(Long viewComponentId) {
		// The key pairs this instance's viewId with the component id; a null viewComponentId
		// throws NullPointerException when it is unboxed.
		return (View_Sorting)eds.getEntity("View_Sorting",
				new View_Sorting.ViewSortingEntityKey(viewId.longValue(),viewComponentId.longValue()));
	}
	
	@Override
	public Iterator<View_Sorting> getViewSortingEntities() {
		// Rows come from the sorting query, which also loaded the matching custom sort configs.
		return eds.getEntities("View_Sorting");
	}
	
	@Override
	public View_Grouping getViewGroupingForComponent(Long viewComponentId) {
		// Same composite key as getViewSortingForComponent, with the same null precondition.
		return (View_Grouping)eds.getEntity("View_Grouping",
				new View_Grouping.ViewGroupingEntityKey(viewId.longValue(),viewComponentId.longValue()));
	}
	
	@Override
	public Iterator<View_Grouping> getViewGroupingEntities() {
		return eds.getEntities("View_Grouping");
	}
	
	@Override
	public Boolean isGroupingEnabled() {
		// True as soon as one grouping row exists for the view, whatever its content.
		return eds.getEntities("View_Grouping").hasNext();
	}
	
	@Override
	public String getViewProperty(int property) {
		String returnValue = null;
		// Filters the properties by number and returns the value of the first match, or null when
		// the property is not set for this view.
		Iterator<View_Properties> viewProperties = eds.getEntities(View_Properties.propertyEqual(property));
		if(viewProperties.hasNext()) {
			View_Properties viewProperty = viewProperties.next();
			returnValue = viewProperty.getValue();
			}
		return returnValue;
	}
}
