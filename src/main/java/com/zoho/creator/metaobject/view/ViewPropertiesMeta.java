package com.zoho.creator.metaobject.view;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Device_Mapping;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_AutoCriteria;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;

import com.google.common.collect.Iterators;

import java.util.Iterator;

/**
 * Settings of one view. ViewMetaImpl.getViewPropertiesDetails obtains the implementation from the
 * view id and the isNewPopulation flag, once per ViewMetaImpl, and hands the same instance to
 * later callers. Methods that take an id look up a single row; methods that return an Iterator
 * give every matching row. Only getKanbanCategoryConfig declares a checked exception.
 */
public interface ViewPropertiesMeta{
	/** Returns a row of View_To_BaseCriteria entity.*/
	public View_To_BaseCriteria getBaseCriteriaEntity();
	/** Returns a row of View_To_BaseCriteria_Workflow entity.*/
	public View_To_BaseCriteria_Workflow getBaseCriteriaWorkflowEntity();
	/** Returns a row of View_To_Criteria entity in which the view_to_criteria id is equal to the given passed parameter.*/
	public View_To_Criteria getCustomFilterCriteriaEntity(Long criteriaId);
	/** Returns all the rows of View_To_Criteria entity.*/
	public Iterator<View_To_Criteria> getViewToCriteriaEntities();
	/** Returns a row of View_To_Criteria_Workflow entity in which the view_to_criteria_workflow id is equal to the given passed parameter.*/
	public View_To_Criteria_Workflow getCustomFilterWorkflowCriteriaEntity(Long criteriaId);
	/** Returns all the rows of View_To_Criteria_Workflow entity. */
	public Iterator<View_To_Criteria_Workflow> getViewToCriteriaWfEntities();
	/** Returns all the rows of View_To_AutoCriteria entity. */
	public Iterator<View_To_AutoCriteria> getViewToAutoCriteriaEntities();
	/** Returns a row of Conditional_Formatting_Rule entity in which the conditional_formatting_rule id is equal to the given passed parameter.*/
	public Conditional_Formatting_Rule getCondFormattingCriteriaEntity(Long ruleId);
	/** Returns a row of Conditional_Formatting_Rule entity matching the passed parameter. */
	public Conditional_Formatting_Rule getConditionalFormattingRuleEntity(Long ruleId);
	/** Returns all the rows of Conditional_Formatting_Rule entity in which the rule_type is equal to the 
	 * given parameter.*/
	public Iterator<Conditional_Formatting_Rule> getFormattingRulesOfType(int ruleType);
	/** Returns all the rows of Conditional_Formatting_Rule entity. */
	public Iterator<Conditional_Formatting_Rule> getConditionalFormattingRuleEntities();
	/** Returns true if the given rule is applied to the given conditional formatting. */
	public boolean hasConditionalRuleApplied(Long ruleId,Long formattingId);
	/** Returns all the rows of Conditional_Formatting entity.*/
	public Iterator<Conditional_Formatting> getConditionalFormattings(Long compId);
	/** Returns the rows of Calendar_View_Conf entity matching the given predicate. */
	public Iterator<Calendar_View_Conf> getCalendarViewConf(BeanPredicate predicate);
	/** Returns a row of Calendar_View_Conf entity.*/
	public Calendar_View_Conf getCalViewConfEntity();
	/** Returns a row of Calendar_View_Device_Mapping entity.*/
	public Calendar_View_Device_Mapping getCalViewDeviceMappingEntity(Long sortId);
	/** returns  the row of Flat_View_Configuration entity */
	public Flat_View_Configuration getFlatViewEntity();
	/** Returns the only one row of Maps_View_Conf entity. */
	public Maps_View_Conf getMapsViewConfEntity();
	/** Returns a row of Kanban_View_Conf entity. */
	public Kanban_View_Conf getKanbanConfEntity();
	/** Returns a jsonString of Kanban_View_Conf Category entity.*/
	public String getKanbanCategoryConfig() throws Exception;
	/** Returns a row of Kanban_Custom_Filter_Criteria entity. */
	public Kanban_Custom_Filter_Criteria getKanbanCustomFilterEntity() ;
	/** Returns a row of View_Sorting entity.*/
	public View_Sorting getViewSortingForComponent(Long compId);
	/** Returns the rows of View_Sorting entity.*/
	public Iterator<View_Sorting> getViewSorting(Boolean returnFirstRow);
	/** Returns the View_Grouping of the given compId. */
	public View_Grouping getViewGroupingForComponent(Long compId);
	/** Returns the rows of View_Grouping entity. */
	public Iterator<View_Grouping> getViewGrouping();
	/** Returns all the rows of View_Grouping entity. */
	public default Iterator<View_Grouping> getViewGroupingEntities() {
		return getViewGrouping();
	}
	/** Returns all the rows of View_Sorting entity: the plain sortings, then the grouped ones. */
	public default Iterator<View_Sorting> getViewSortingEntities() {
		return Iterators.concat(getViewSorting(Boolean.FALSE), getViewSorting(Boolean.TRUE));
	}
	/** Returns whether grouping is enabled for the view. */
	public Boolean isGroupingEnabled();
	/** Returns the required view property value of ZC.COMP_SETTINGS json string. */
	public String getViewProperty(int deviceType);
	
}
