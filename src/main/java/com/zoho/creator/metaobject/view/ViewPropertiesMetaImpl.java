/*
 * Loads the stored settings of one report view into a single in-memory EntityDataSet and answers
 * lookups against it. getInstance creates the object, and its constructor runs fetchAllQueries
 * once. That method builds several select queries, all filtered on the same view id, and fills the
 * data set from all of them in one call. Every getter afterwards reads only the eds field, so
 * results reflect the database as of construction and no getter queries again. The isNewPopulation
 * flag decides whether the workflow criteria tables or the plain criteria tables are loaded, so
 * getters for the other family find nothing.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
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
import com.zoho.creator.entitymodel.appcreator.View_Properties;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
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
	 * Filled once in the constructor and only read afterwards; it holds the rows of every table
	 * queried in fetchAllQueries, fetched later by table name or by predicate.
	 */
	private EntityDataSet eds;

	/**
	 * Narrows construction failures for callers: a DataAccessException and any unchecked exception
	 * pass through unchanged, while any other checked exception, such as the
	 * EntityConstructionException the constructor declares, is wrapped in a RuntimeException, so
	 * callers only have to handle DataAccessException.
	 */
	static ViewPropertiesMetaImpl getInstance(Long viewId, Boolean isNewPopulation) throws DataAccessException {
		ViewPropertiesMetaImpl viewPropertiesMeta = null;
		try {
			viewPropertiesMeta = new ViewPropertiesMetaImpl(viewId, isNewPopulation);
		} catch (Exception e) {
			if (e instanceof DataAccessException) {
				throw (DataAccessException)e;
			} else if (e instanceof RuntimeException) {
				throw (RuntimeException)e;
			}
			throw new RuntimeException(e);
		}
		
		return viewPropertiesMeta;
	}

	private ViewPropertiesMetaImpl (Long viewId, Boolean isNewPopulation) throws EntityConstructionException {
		eds = fetchAllQueries(viewId, isNewPopulation);
	}

	/**
	 * Builds one query per table group and fills a fresh data set from the whole list in a single
	 * fill call. Unboxing isNewPopulation means a null flag throws NullPointerException before any
	 * query is built.
	 */
	private EntityDataSet fetchAllQueries(Long viewId, Boolean isNewPopulation) throws EntityConstructionException {
		EntityDataSet eds = new EntityDataSet();

		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();

		// The main query starts from AppCreator_Views and reaches the per-view configuration
		// tables through joins, but it selects only the joined tables' columns and none of
		// AppCreator_Views itself.
		SelectQuery selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addJoin(Calendar_View_Conf.getViewIdJoin(1));
		selectQuery.addJoin(Kanban_View_Conf.getViewIdJoin(1));
		// These two Kanban tables are joined through a Kanban configuration id, not through the
		// view id like the other joins.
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

		// Only one criteria family is loaded, the workflow tables when true and View_To_Criteria
		// with View_To_BaseCriteria otherwise. In the new mode getBaseCriteriaEntity,
		// getCustomFilterCriteriaEntity and getViewToCriteriaEntities find no rows, and their
		// workflow counterparts find none in the old mode.
		if (isNewPopulation) {
			// Criteria rows get a query of their own, filtered on their own VIEW_ID column,
			// instead of a join on the main query.
			SelectQuery viewToCriteriaWFQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
			viewToCriteriaWFQuery.addSelectColumn(new Column("View_To_Criteria_Workflow", "*"));
			viewToCriteriaWFQuery.setCriteria(CDACriteria.get(new Column("View_To_Criteria_Workflow","VIEW_ID"),viewId,0));
			selectQueryList.add(viewToCriteriaWFQuery);

			selectQuery.addJoin(View_To_BaseCriteria_Workflow.getViewIdJoin(1));
			selectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow", "*"));
		} else {
			SelectQuery viewToCriteriaQuery = new SelectQueryImpl(new Table("View_To_Criteria"));
			viewToCriteriaQuery.addSelectColumn(new Column("View_To_Criteria", "*"));
			viewToCriteriaQuery.setCriteria(CDACriteria.get(new Column("View_To_Criteria","VIEW_ID"),viewId,0));
			selectQueryList.add(viewToCriteriaQuery);

			selectQuery.addJoin(View_To_BaseCriteria.getViewIdJoin(1));
			selectQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
		}
		// Restricts the joined query to the one requested view, so each joined table contributes
		// only rows linked to that view.
		selectQuery.setCriteria(CDACriteria.get(new Column("AppCreator_Views","VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		// Device mappings are reached through the view's View_Device_Config rows, but only the
		// mapping columns are selected; getCalViewDeviceMappingEntity later matches them by device
		// config id.
		selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
		selectQuery.addJoin(Calendar_View_Device_Mapping.getViewDeviceConfigIdJoin(1));
		selectQuery.addSelectColumn(new Column("Calendar_View_Device_Mapping", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("View_Device_Config","VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("View_Sorting"));
		selectQuery.addSelectColumn(new Column("View_Sorting", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("View_Sorting", "VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("View_Grouping"));
		selectQuery.addSelectColumn(new Column("View_Grouping", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("View_Grouping", "VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		// Conditional_Formatting_Rule is queried twice: here for the rule rows themselves.
		selectQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		selectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Conditional_Formatting_Rule","VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		// The second query joins the view's rules to Conditional_Formatting and selects only the
		// formatting columns, which loads the formatting rows that belong to this view's rules.
		selectQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		selectQuery.addJoin(Conditional_Formatting.getRuleIdJoin(1));
		selectQuery.addSelectColumn(new Column("Conditional_Formatting", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("Conditional_Formatting_Rule","VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
		selectQuery.addSelectColumn(new Column("View_To_AutoCriteria", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("View_To_AutoCriteria","VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("View_Properties"));
		selectQuery.addSelectColumn(new Column("View_Properties", "*"));
		selectQuery.setCriteria(CDACriteria.get(new Column("View_Properties","VIEW_ID"),viewId,0));
		selectQueryList.add(selectQuery);

		// All queries run here, and the data set holds no rows until this call returns.
		eds.fill(selectQueryList);
		return eds;
	}

	@Override
	public View_To_BaseCriteria getBaseCriteriaEntity() {
		// getEntities is called twice, once to test for a row and once to read it, and only the
		// first row is returned. The other single-row getters below follow the same pattern.
		if (eds.getEntities("View_To_BaseCriteria").hasNext()) {
			return (View_To_BaseCriteria)(eds.getEntities("View_To_BaseCriteria").next());
		}
		return null;
	}

	@Override
	public View_To_BaseCriteria_Workflow getBaseCriteriaWorkflowEntity() {
		if (eds.getEntities("View_To_BaseCriteria_Workflow").hasNext()) {
			return (View_To_BaseCriteria_Workflow)(eds.getEntities("View_To_BaseCriteria_Workflow").next());
		}
		return null;
	}

	@Override
	public View_To_Criteria getCustomFilterCriteriaEntity(Long criteriaExpressionId) {
		// Returns whatever getEntity finds for the plain criteria row with this criteria
		// expression id; in workflow mode no such rows were loaded.
		return (View_To_Criteria) (eds.getEntity(com.zoho.creator.entitymodel.appcreator.View_To_Criteria.criteriaExpressionIdEqual(criteriaExpressionId)));
	}

	@Override
	public Iterator<View_To_Criteria> getViewToCriteriaEntities() {
		// Ordered on SEQUENCE_NUMBER, so callers get the criteria in their stored sequence.
		return eds.getEntities("View_To_Criteria", new SortColumn(new Column("View_To_Criteria","SEQUENCE_NUMBER"),true));
	}

	@Override
	public View_To_Criteria_Workflow getCustomFilterWorkflowCriteriaEntity(Long fileId) {
		// Workflow criteria are matched by file id, not by criteria expression id.
		return (View_To_Criteria_Workflow) (eds.getEntity(View_To_Criteria_Workflow.fileIdEqual(fileId)));
	}

	@Override
	public Iterator<View_To_Criteria_Workflow> getViewToCriteriaWfEntities() {
		return eds.getEntities("View_To_Criteria_Workflow", new SortColumn(new Column("View_To_Criteria_Workflow","SEQUENCE_NUMBER"),true));
	}

	@Override
	public Iterator<View_To_AutoCriteria> getViewToAutoCriteriaEntities() {
		return eds.getEntities("View_To_AutoCriteria", new SortColumn(new Column("View_To_AutoCriteria","SEQUENCE_NUMBER"),true));
	}

	@Override
	public Conditional_Formatting_Rule getCondFormattingCriteriaEntity(Long criteriaExpressionId) {
		// Unlike getConditionalFormattingRuleEntity, this looks the rule up by primary key and
		// builds a one-element EntityKey from the given id. A null id returns null at once, so no
		// key is built with a null value.
		return criteriaExpressionId != null ? (Conditional_Formatting_Rule)eds.getEntity("Conditional_Formatting_Rule", new EntityKey(new Object[]{criteriaExpressionId})): null;
	}
	
	@Override
	public Conditional_Formatting_Rule getConditionalFormattingRuleEntity(Long ruleId){
		return (Conditional_Formatting_Rule)eds.getEntity(Conditional_Formatting_Rule.ruleIdEqual(ruleId));
	}

	@Override
	public Iterator<Conditional_Formatting_Rule> getFormattingRulesOfType(int formatType){
		return eds.getEntities(Conditional_Formatting_Rule.formatTypeEqual(formatType));
	}
	
	@Override
	public Iterator<Conditional_Formatting_Rule> getConditionalFormattingRuleEntities() {
		return eds.getEntities("Conditional_Formatting_Rule");
	}

	@Override
	public boolean hasConditionalRuleApplied(Long ruleId, Long viewComponentId) {
		// Both predicates must hold on the same Conditional_Formatting row. For example, a rule
		// applied only to component 5 gives true when checked with component 5 and false when
		// checked with component 6.
		return eds.getEntity(BeanPredicate.allPredicate(new BeanPredicate[]{Conditional_Formatting.ruleIdEqual(ruleId), Conditional_Formatting.viewComponentIdEqual(viewComponentId)})) != null;
	}
	
	@Override
	public Iterator<Conditional_Formatting> getConditionalFormattings(Long viewComponentId) {
		return eds.getEntities(Conditional_Formatting.viewComponentIdEqual(viewComponentId));
	}
	@Override
	public Iterator<Calendar_View_Conf> getCalendarViewConf(BeanPredicate predicate) {
		// The predicate is passed straight through, so the caller's predicate decides which
		// table's rows come back; the element type is asserted only by the signature.
		return eds.getEntities(predicate);
	}

	@Override
	public Calendar_View_Conf getCalViewConfEntity() {
		if (eds.getEntities("Calendar_View_Conf").hasNext()) {
			return (Calendar_View_Conf)eds.getEntities("Calendar_View_Conf").next();
		}
		return null;
	}

	@Override
	public Calendar_View_Device_Mapping getCalViewDeviceMappingEntity(Long viewDeviceConfigId) {
		return (Calendar_View_Device_Mapping) eds.getEntity(Calendar_View_Device_Mapping.viewDeviceConfigIdEqual(viewDeviceConfigId));
	}

	@Override
	public Flat_View_Configuration getFlatViewEntity() {
		if (eds.getEntities("Flat_View_Configuration").hasNext()) {
			return (Flat_View_Configuration)eds.getEntities("Flat_View_Configuration").next();
		}
		return null;
	}

	@Override
	public Maps_View_Conf getMapsViewConfEntity() {
		if (eds.getEntities("Maps_View_Conf").hasNext()) {
			return(Maps_View_Conf)eds.getEntities("Maps_View_Conf").next();
		}
		return null;
	}

	@Override
	public Kanban_View_Conf getKanbanConfEntity() {
		if (eds.getEntities("Kanban_View_Conf").hasNext()) {
			return(Kanban_View_Conf)eds.getEntities("Kanban_View_Conf").next();
		}
		return null;
	}

	@Override
	public String getKanbanCategoryConfig() throws Exception {
		Iterator<Kanban_Category_Config> kanban = eds.getEntities("Kanban_Category_Config");
		// Returns the category list of the first loaded Kanban category row, or null when the view
		// has none.
		return kanban.hasNext() ? kanban.next().getCategoryList(): null;
	}

	@Override
	public Kanban_Custom_Filter_Criteria getKanbanCustomFilterEntity() {
		if (eds.getEntities("Kanban_Custom_Filter_Criteria").hasNext()) {
			return(Kanban_Custom_Filter_Criteria)eds.getEntities("Kanban_Custom_Filter_Criteria").next();
		}
		return null;
	}

	@Override
	public View_Sorting getViewSortingForComponent(Long viewComponentId) {
		return (View_Sorting) eds.getEntity(View_Sorting.viewComponentIdEqual(viewComponentId));
	}

	@Override
	public Iterator<View_Sorting> getViewSorting(Boolean isGrouped) {
		// Keeps the sort rows whose grouped flag equals isGrouped, ordered on SORT_ORDER, so
		// grouped and ungrouped sorting are read separately.
		return eds.getEntities(View_Sorting.isGroupedEqual(isGrouped), new SortColumn(new Column("View_Sorting","SORT_ORDER"),true));
	}

	@Override
	public View_Grouping getViewGroupingForComponent(Long viewComponentId) {
		return (View_Grouping) eds.getEntity(View_Grouping.viewComponentIdEqual(viewComponentId));
	}

	@Override
	public Iterator<View_Grouping> getViewGrouping() {
		// Ordered on GROUP_ORDER.
		return eds.getEntities("View_Grouping", new SortColumn(new Column("View_Grouping","GROUP_ORDER"),true));
	}

	@Override
	public Boolean isGroupingEnabled() {
		// True as soon as any View_Grouping row was loaded for the view; the contents of the rows
		// are not checked.
		return eds.getEntities("View_Grouping").hasNext();
	}

	@Override
	public String getViewProperty(int property) {
		Iterator<View_Properties> viewProperties = eds.getEntities(View_Properties.propertyEqual(property));
		// The first row with the given property code wins; null means no row for that property was
		// loaded for the view.
		return viewProperties.hasNext() ? viewProperties.next().getValue() : null;
	}
	
}
