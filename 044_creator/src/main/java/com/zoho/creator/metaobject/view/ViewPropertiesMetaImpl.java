/*
 * Loads every configuration row tied to one view id into an EntityDataSet in a single batch, then
 * answers lookups from that set. getInstance runs the private constructor, which calls
 * fetchAllQueries once and keeps the filled set; each getter afterwards reads from that set with a
 * table name, a key or a predicate. The isNewPopulation flag loads either the workflow criteria
 * tables or the plain criteria tables, never both, so getters for the family not loaded return
 * null or empty results. Single-row getters hand back the first loaded row, or null when none was
 * loaded.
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

/**
 * Every lookup answers from the data set built at construction, so rows changed in the database
 * afterwards are not seen by this instance.
 */
public class ViewPropertiesMetaImpl implements ViewPropertiesMeta {

	/**
	 * Assigned once in the constructor and read by every getter.
	 */
	private EntityDataSet eds;
	/**
	 * Kept as the first part of the two-part entity keys used by getViewSortingForComponent and
	 * getViewGroupingForComponent.
	 */
	private final Long viewId;

	/**
	 * Rethrows DataAccessException and runtime exceptions unchanged, and wraps any other checked
	 * failure (such as EntityConstructionException from the fill) in a RuntimeException. A null
	 * isNewPopulation fails with a NullPointerException when it is unboxed in fetchAllQueries, and
	 * that passes through as a runtime exception.
	 */
	static ViewPropertiesMetaImpl getInstance(Long viewId, Boolean isNewPopulation) throws DataAccessException {
		try {
			return new ViewPropertiesMetaImpl(viewId, isNewPopulation);
		}
		catch (Exception e) {
			if (e instanceof DataAccessException) {
				throw (DataAccessException) e;
			}
			else if (e instanceof RuntimeException) {
				throw (RuntimeException) e;
			}
			else {
				throw new RuntimeException(e);
			}
		}
	}

	private ViewPropertiesMetaImpl(Long viewId, Boolean isNewPopulation) throws EntityConstructionException {
		this.viewId = viewId;
		eds = fetchAllQueries(viewId, isNewPopulation);
	}
	
	/**
	 * Builds one list of select queries, each filtered by the same view id, and fills a new data
	 * set from all of them in one call.
	 */
	private EntityDataSet fetchAllQueries(Long viewId, Boolean isNewPopulation) throws EntityConstructionException
	{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery = null;

		// The trailing numbers count the joins added to this root query; the view-config tables
		// are pulled in as joins so that one query covers them all.
		selectQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		selectQuery.addJoin(Calendar_View_Conf.getViewIdJoin(1));			// 0
		selectQuery.addJoin(Kanban_View_Conf.getViewIdJoin(1));				// 1
		selectQuery.addJoin(Kanban_Category_Config.getKanbanConfIdJoin(1));			// 2
		selectQuery.addJoin(Kanban_Custom_Filter_Criteria.getKanbanConfIdJoin(1));	// 3
		selectQuery.addJoin(Flat_View_Configuration.getViewIdJoin(1)); // 4
		selectQuery.addJoin(Maps_View_Conf.getViewIdJoin(1)); // 5
		selectQuery.addJoin(Third_Party_Report.getThirdPartyReportIdJoin(1)); // 6
		
		// No AppCreator_Views columns are selected; the root table only carries the view id
		// filter, and only the joined tables' rows reach the data set.
		selectQuery.addSelectColumn(new Column("Calendar_View_Conf", "*"));
		selectQuery.addSelectColumn(new Column("Kanban_View_Conf", "*"));
		selectQuery.addSelectColumn(new Column("Kanban_Category_Config", "*"));
		selectQuery.addSelectColumn(new Column("Kanban_Custom_Filter_Criteria", "*"));
		selectQuery.addSelectColumn(new Column("Flat_View_Configuration", "*"));
		selectQuery.addSelectColumn(new Column("Maps_View_Conf", "*"));
		selectQuery.addSelectColumn(new Column("Third_Party_Report", "*"));

		// Exactly one criteria family is loaded. Per-view criteria rows get their own query, which
		// the getters later sort by SEQUENCE_NUMBER, while the base criteria table is joined into
		// the root query and read back as a single row.
		if (isNewPopulation) {
			SelectQuery viewToCriteriaWFQuery = new SelectQueryImpl(new Table("View_To_Criteria_Workflow"));
			viewToCriteriaWFQuery.addSelectColumn(new Column("View_To_Criteria_Workflow", "*"));
			viewToCriteriaWFQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria_Workflow", "VIEW_ID"), viewId, 0));
			selectQueryList.add(viewToCriteriaWFQuery);
			
			selectQuery.addJoin(View_To_BaseCriteria_Workflow.getViewIdJoin(1));
			selectQuery.addSelectColumn(new Column("View_To_BaseCriteria_Workflow", "*"));
		}
		else {
			SelectQuery viewToCriteriaQuery = new SelectQueryImpl(new Table("View_To_Criteria"));
			viewToCriteriaQuery.addSelectColumn(new Column("View_To_Criteria", "*"));
			viewToCriteriaQuery.setCriteria(ZCCriteria.get(new Column("View_To_Criteria", "VIEW_ID"), viewId, 0));
			selectQueryList.add(viewToCriteriaQuery);
			
			selectQuery.addJoin(View_To_BaseCriteria.getViewIdJoin(1));
			selectQuery.addSelectColumn(new Column("View_To_BaseCriteria", "*"));
		}
		// The filter is set only after the branch has added its join, so the branch's base
		// criteria table shares the same view id filter.
		selectQuery.setCriteria(ZCCriteria.get(new Column("AppCreator_Views", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);

		// Only Calendar_View_Device_Mapping columns are selected here; its rows are later found by
		// their device config id in getCalViewDeviceMappingEntity.
		selectQuery = new SelectQueryImpl(new Table("View_Device_Config"));
		selectQuery.addJoin(Calendar_View_Device_Mapping.getViewDeviceConfigIdJoin(1));	// 0
		selectQuery.addSelectColumn(new Column("Calendar_View_Device_Mapping", "*"));

		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Device_Config", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Sorted ascending by SORT_ORDER, so the rows are loaded in that order.
		selectQuery = new SelectQueryImpl(new Table("View_Sorting"));
		selectQuery.addJoin(View_Sorting_Custom_Config.getViewIdViewComponentIdJoin(1));	// 0
		selectQuery.addSelectColumn(new Column("View_Sorting", "*"));
		selectQuery.addSelectColumn(Column.getColumn("View_Sorting_Custom_Config", "*"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("View_Sorting", "SORT_ORDER"), true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Sorting", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Same shape as the sorting query, ordered ascending by GROUP_ORDER instead.
		selectQuery = new SelectQueryImpl(new Table("View_Grouping"));
		selectQuery.addJoin(View_Grouping_Custom_Config.getViewIdViewComponentIdJoin(1));	// 0
		selectQuery.addSelectColumn(new Column("View_Grouping", "*"));
		selectQuery.addSelectColumn(Column.getColumn("View_Grouping_Custom_Config", "*"));
		selectQuery.addSortColumn(new SortColumn(Column.getColumn("View_Grouping", "GROUP_ORDER"), true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Grouping", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Conditional_Formatting_Rule is queried twice: this query loads the rule rows themselves,
		// and the next one loads only the Conditional_Formatting rows joined to those rules, both
		// limited by the rule's VIEW_ID.
		selectQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		selectQuery.addSelectColumn(new Column("Conditional_Formatting_Rule", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("Conditional_Formatting_Rule"));
		selectQuery.addJoin(Conditional_Formatting.getRuleIdJoin(1));	// 0
		selectQuery.addSelectColumn(new Column("Conditional_Formatting", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Conditional_Formatting_Rule", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_To_AutoCriteria"));
		selectQuery.addSelectColumn(new Column("View_To_AutoCriteria", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_To_AutoCriteria", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		selectQuery = new SelectQueryImpl(new Table("View_Properties"));
		selectQuery.addSelectColumn(new Column("View_Properties", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Properties", "VIEW_ID"), viewId, 0));
		selectQueryList.add(selectQuery);
		
		// Any failure here propagates as EntityConstructionException through the constructor to
		// getInstance.
		eds.fill(selectQueryList);
		
		return eds;
	}
	
	/**
	 * getEntities is called twice, each time starting a new iteration, so the row returned is the
	 * first one. Only filled when isNewPopulation was false.
	 */
	@Override
	public View_To_BaseCriteria getBaseCriteriaEntity() {
		if (eds.getEntities("View_To_BaseCriteria").hasNext()) {
			return (View_To_BaseCriteria) eds.getEntities("View_To_BaseCriteria").next();
		}
		return null;
	}
	
	/**
	 * Only filled when isNewPopulation was true; otherwise this returns null.
	 */
	@Override
	public View_To_BaseCriteria_Workflow getBaseCriteriaWorkflowEntity() {
		if (eds.getEntities("View_To_BaseCriteria_Workflow").hasNext()) {
			return (View_To_BaseCriteria_Workflow) eds.getEntities("View_To_BaseCriteria_Workflow").next();
		}
		return null;
	}

	/**
	 * Matches by predicate on criteria expression id, and only finds rows loaded in the plain
	 * criteria population.
	 */
	@Override
	public View_To_Criteria getCustomFilterCriteriaEntity(
			Long criteriaExpressionId) {
		return (View_To_Criteria) eds.getEntity(View_To_Criteria
				.criteriaExpressionIdEqual(criteriaExpressionId));
	}

	/**
	 * Sorted ascending by SEQUENCE_NUMBER at read time, since the query that loaded these rows has
	 * no sort column.
	 */
	@Override
	public Iterator<View_To_Criteria> getViewToCriteriaEntities() {
		return eds.getEntities("View_To_Criteria", new SortColumn(new Column("View_To_Criteria", "SEQUENCE_NUMBER"), true));
	}

	/**
	 * Matches on file id, and only finds rows loaded in the workflow population.
	 */
	@Override
	public View_To_Criteria_Workflow getCustomFilterWorkflowCriteriaEntity(
			Long fileId) {
		return (View_To_Criteria_Workflow) eds
				.getEntity(View_To_Criteria_Workflow.fileIdEqual(fileId));
	}

	@Override
	public Iterator<View_To_Criteria_Workflow> getViewToCriteriaWfEntities() {
		return eds.getEntities("View_To_Criteria_Workflow", new SortColumn(new Column("View_To_Criteria_Workflow", "SEQUENCE_NUMBER"), true));
	}

	@Override
	public Iterator<View_To_AutoCriteria> getViewToAutoCriteriaEntities() {
		return eds.getEntities("View_To_AutoCriteria", new SortColumn(new Column("View_To_AutoCriteria", "SEQUENCE_NUMBER"), true));
	}

	/**
	 * A null id returns null at once instead of building a key. Otherwise the id is looked up as a
	 * one-part entity key, unlike getConditionalFormattingRuleEntity, which matches by a rule id
	 * predicate.
	 */
	@Override
	public Conditional_Formatting_Rule getCondFormattingCriteriaEntity(
			Long criteriaExpressionId) {
		return criteriaExpressionId!=null?(Conditional_Formatting_Rule) eds.getEntity("Conditional_Formatting_Rule", new EntityKey(new Object[] {criteriaExpressionId})):null;
	}

	@Override
	public Conditional_Formatting_Rule getConditionalFormattingRuleEntity(
			Long ruleId) {
		return (Conditional_Formatting_Rule) eds.getEntity(Conditional_Formatting_Rule.ruleIdEqual(ruleId));
	}

	@Override
	public Iterator<Conditional_Formatting_Rule> getFormattingRulesOfType(
			int formatType) {
		return eds.getEntities(Conditional_Formatting_Rule.formatTypeEqual(formatType));
	}

	@Override
	public Iterator<Conditional_Formatting_Rule> getConditionalFormattingRuleEntities() {
		return eds.getEntities("Conditional_Formatting_Rule");
	}

	/**
	 * True only when a Conditional_Formatting row matches both the rule id and the view component
	 * id. These rows come from the second Conditional_Formatting_Rule query.
	 */
	@Override
	public boolean hasConditionalRuleApplied(Long ruleId, Long viewComponentId) {
		return eds.getEntity(BeanPredicate.allPredicate(new BeanPredicate[] {Conditional_Formatting.ruleIdEqual(ruleId),
				Conditional_Formatting.viewComponentIdEqual(viewComponentId)}))!=null;
	}

	@Override
	public Iterator<Conditional_Formatting> getConditionalFormattings(Long viewComponentId) {
		return eds.getEntities(Conditional_Formatting.viewComponentIdEqual(viewComponentId));
	}

	/**
	 * Returns whatever loaded rows match the caller's predicate; nothing here restricts them to
	 * Calendar_View_Conf rows.
	 */
	@Override
	public Iterator<Calendar_View_Conf> getCalendarViewConf(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

	@Override
	public Calendar_View_Conf getCalViewConfEntity() {
		if (eds.getEntities("Calendar_View_Conf").hasNext()) {
			return (Calendar_View_Conf) eds.getEntities("Calendar_View_Conf").next();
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
			return (Flat_View_Configuration) eds.getEntities("Flat_View_Configuration").next();
		}
		return null;
	}
	
	@Override
	public Maps_View_Conf getMapsViewConfEntity() {
		if (eds.getEntities("Maps_View_Conf").hasNext()) {
			return (Maps_View_Conf) eds.getEntities("Maps_View_Conf").next();
		}
		return null;
	}
	@Override
	public Kanban_View_Conf getKanbanConfEntity() {
		if (eds.getEntities("Kanban_View_Conf").hasNext()) {
			return (Kanban_View_Conf) eds.getEntities("Kanban_View_Conf").next();
		}
		return null;
	}
	
	/**
	 * Returns the category list of the first loaded row, or null when none was loaded.
	 */
	@Override
	public String getKanbanCategoryConfig() throws Exception {
		Iterator<Kanban_Category_Config> kanban = eds.getEntities("Kanban_Category_Config");
		return kanban.hasNext()?kanban.next().getCategoryList():null;
	}

	@Override
	public Kanban_Custom_Filter_Criteria getKanbanCustomFilterEntity() {
		if (eds.getEntities("Kanban_Custom_Filter_Criteria").hasNext()) {
			return (Kanban_Custom_Filter_Criteria) eds.getEntities("Kanban_Custom_Filter_Criteria").next();
		}
		return null;
	}

	/**
	 * The key pairs this instance's view id with the component id, e.g. view 10 and component 7
	 * give the key {10, 7}.
	 */
	@Override
	public View_Sorting getViewSortingForComponent(Long viewComponentId) {
		return (View_Sorting) eds.getEntity("View_Sorting", new EntityKey(new Object[] {viewId, viewComponentId}));
	}

	@Override
	public Iterator<View_Sorting> getViewSortingEntities() {
		return eds.getEntities("View_Sorting");
	}

	/**
	 * Filters the loaded sorting rows on their grouped flag rather than a component.
	 */
	@Override
	public Iterator<View_Sorting> getViewSorting(Boolean isGrouped) {
		return eds.getEntities(View_Sorting.isGroupedEqual(isGrouped));
	}

	@Override
	public View_Grouping getViewGroupingForComponent(Long viewComponentId) {
		return (View_Grouping) eds.getEntity("View_Grouping", new EntityKey(new Object[] {viewId, viewComponentId}));
	}

	@Override
	public Iterator<View_Grouping> getViewGrouping() {
		return eds.getEntities("View_Grouping");
	}
	
	/**
	 * True when any grouping row was loaded for the view.
	 */
	@Override
	public Boolean isGroupingEnabled() {
		return eds.getEntities("View_Grouping").hasNext();
	}

	/**
	 * Returns the value of the first View_Properties row whose property code matches, or null when
	 * none does.
	 */
	@Override
	public String getViewProperty(int property) {
		Iterator<View_Properties> viewProperties = eds.getEntities(View_Properties.propertyEqual(property));
		return viewProperties.hasNext()?viewProperties.next().getValue():null;
	}
}
