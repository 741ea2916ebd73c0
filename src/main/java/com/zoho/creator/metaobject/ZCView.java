/*
 * Defines the abstract view type that sits on top of ViewMetaImpl. Concrete subclasses must supply
 * a large set of accessors for view fields, criteria, sorting, grouping, custom actions,
 * conditional formatting, layouts, related lists and query building, and most of them are marked
 * deprecated. The only concrete methods here are getSorting, getSortingCompIds and
 * isGroupingEnabled. They hold no state: each one calls getSortingList or getGroupingList on every
 * invocation, so its result always reflects what the subclass returns at that moment. The
 * constructor does nothing beyond handing its arguments to the superclass.
 */
package com.zoho.creator.metaobject;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.entitymodel.appcreator.Action_Message_Field_Mapping;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Device_Mapping;
import com.zoho.creator.entitymodel.appcreator.Custom_Related_List;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Related_Group;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.transformers.ReportFieldDataTransformer;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import com.zoho.creator.metaobject.view.ViewMetaImpl;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being abstract, this class cannot be instantiated directly. A concrete subclass must implement
 * every abstract member below, including each overload, before it compiles.
 */
public abstract class ZCView extends ViewMetaImpl
{
	/**
	 * Being protected, this constructor can only be reached through subclass constructors or from
	 * within this package. Because it declares Exception, every subclass constructor must also
	 * declare or handle Exception around its super call.
	 */
	protected ZCView(Long viewId, Boolean isNewPopulation) throws Exception {
		// Both arguments go to ViewMetaImpl unchanged, and this class adds no initialisation of
		// its own after the call.
		super(viewId, isNewPopulation);
		
	}

	/**
	 * Returns a Collection. The overload further down takes a list of view component ids and
	 * returns an Iterator instead.
	 */
	@Deprecated
	public abstract Collection<ZCViewField> getViewFields() throws DataAccessException, MissingMetaObjectException;

	/**
	 * Unlike getViewFields, this declares no checked exceptions, so an implementation cannot let
	 * DataAccessException or MissingMetaObjectException escape. Entries are keyed by Long.
	 */
	public abstract Map<Long, ZCViewField> getViewFieldsMap();

	@Deprecated
	public abstract ZCForm getBaseForm() throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract String getLinkName();

	@Deprecated
	public abstract Long getViewLinkId();

	@Deprecated
	public abstract String getViewLinkName();

	@Deprecated
	public abstract Long getPageId();
	
	/**
	 * This is one of the few abstract members not marked deprecated. Its primitive boolean return
	 * means callers never have to handle null.
	 */
	public abstract boolean isSystemComponent();

	@Deprecated
	public abstract Long getPageComponentId();

	@Deprecated
	public abstract Long getSubViewId();

	@Deprecated
	public abstract Long getBaseFormId();

	@Deprecated
	public abstract String getViewProperty(int property) throws DataAccessException;

	@Deprecated
	public abstract ZCApplication getApplication() throws Exception;

	/**
	 * The boxed Boolean return type lets an implementation return null, so callers that unbox it
	 * directly risk a NullPointerException.
	 */
	@Deprecated
	public abstract Boolean getIsSearchable();

	@Deprecated
	public abstract String getCustomActionFileCriString(Long actionId) throws Exception;

	@Deprecated
	public abstract Long getViewComponentActionWorkflowId(Long actionId) throws Exception;

	@Deprecated
	public abstract boolean hasLiveVariable() throws DataAccessException;

	@Deprecated
	public abstract boolean hasLiveVariableForCutmFilter(Long filterId) throws DataAccessException;

	@Deprecated
	public abstract boolean hasLiveVariableForCutmAction(Long actionId) throws Exception;

	@Deprecated
	public abstract boolean hasLiveVariableForConFormatting(Long ruleId) throws DataAccessException;

	@Deprecated
	public abstract Boolean hasUserViewComps() throws Exception;

	@Deprecated
	public abstract View_Device_Config getViewDeviceConfig(Integer deviceType) throws Exception;

	@Deprecated
	public abstract Long getCriteriaExpressionId() throws DataAccessException;

	@Deprecated
	public abstract View_To_BaseCriteria getBaseCriteriaEntity() throws DataAccessException;

	@Deprecated
	public abstract Long getBaseCriteriaFileID() throws DataAccessException;

	@Deprecated
	public abstract View_To_BaseCriteria_Workflow getBaseCriteriaWorkflowEntity() throws DataAccessException;

	@Deprecated
	public abstract Long getCustFilterCritExpressionId(Long filterId) throws DataAccessException;

	@Deprecated
	public abstract View_To_Criteria getCustomFilterCriteriaEntity(Long filterId) throws DataAccessException;

	@Deprecated
	public abstract View_To_Criteria_Workflow getCustomFilterWorkflowCriteriaEntity(Long filterId) throws DataAccessException;

	/**
	 * Both getSorting and getSortingCompIds call this on every invocation. If an implementation
	 * returns null, both of them throw NullPointerException.
	 */
	@Deprecated
	public abstract List<View_Sorting> getSortingList() throws DataAccessException;

	/**
	 * Takes a view component id, the same kind of key that getSortingCompIds yields. Its result
	 * can therefore be checked against that iterator's output.
	 */
	@Deprecated
	public abstract boolean isSortingField(Long viewCompId) throws DataAccessException;

	@Deprecated
	public abstract View_Sorting getViewSortforViewComp(Long viewCompId) throws DataAccessException;

	@Deprecated
	public abstract View_Grouping getViewGroupforViewComp(Long viewCompId) throws DataAccessException;

	/**
	 * Returns an Iterator over every entry. The overload that takes an action id returns a single
	 * View_Actions instead.
	 */
	@Deprecated
	public abstract Iterator<View_Actions> getViewActionsEntity() throws Exception;

	@Deprecated
	public abstract Actions getCustomActionForActionId(Long actionId) throws Exception;

	@Deprecated
	public abstract String getPrivateLink();

	@Deprecated
	public abstract String getComponentName();

	@Deprecated
	public abstract Long getZRTableId();

	@Deprecated
	public abstract String getDateFormat() throws Exception;

	@Deprecated
	public abstract String getComponentSettingsEntity() throws Exception;

	@Deprecated
	public abstract Long getSharedAnalytics() throws Exception;

	@Deprecated
	public abstract boolean isSharedAnalyticsReport() throws Exception;

	@Deprecated
	public abstract Long getSharedAnalyticsUserId() throws Exception;

	@Deprecated
	public abstract boolean hasConditionalRuleApplied(Long viewCompId, Long ruleId) throws DataAccessException;

	@Deprecated
	public abstract List<ViewMetaImpl.Permission> getPermissions();

	@Deprecated
	public abstract View_Function getCustomActionForFunctionId(Long functionId) throws Exception;

	@Deprecated
	public abstract String getSuccessMessageForWorkflowId(Long workflowId) throws Exception;

	@Deprecated
	public abstract Flat_View_Configuration getFlatViewEntity() throws DataAccessException;

	@Deprecated
	public abstract Calendar_View_Conf getCalViewConfEntity() throws DataAccessException;

	@Deprecated
	public abstract Calendar_View_Device_Mapping getCalViewDeviceMappingEntity(Integer deviceType) throws Exception;

	@Deprecated
	public abstract String getDisplayName();

	/**
	 * Returns nothing despite its name. Any effect must reach the caller through the two arguments
	 * or through object state.
	 */
	@Deprecated
	public abstract void getCustomActionConfirmMessage(View_Actions viewAction, Actions action) throws Exception;

	/**
	 * Returns a primitive int, so an implementation has no null value available.
	 */
	@Deprecated
	public abstract int getType();

	@Deprecated
	public abstract Set<ZCViewField> getCustActionConfirmMessageFields();

	@Deprecated
	public abstract int getPageSize();

	/**
	 * Returns an Iterator over the same entity type that getCustomFiltersList returns as a List.
	 * Callers choose between them by the shape they need.
	 */
	@Deprecated
	public abstract Iterator<View_To_Criteria> getCustomFilters() throws DataAccessException;

	@Deprecated
	public abstract List<View_To_Criteria> getCustomFiltersList() throws DataAccessException;

	/**
	 * This is the Iterator form of the workflow filter entities; getCustomFiltersFromFileList
	 * below returns them as a List.
	 */
	@Deprecated
	public abstract Iterator<View_To_Criteria_Workflow> getCustomFiltersFromFile() throws DataAccessException;

	@Deprecated
	public abstract List<View_To_Criteria_Workflow> getCustomFiltersFromFileList() throws DataAccessException;

	@Deprecated
	public abstract Iterator<View_Function> getCustomActionsValues() throws Exception;

	@Deprecated
	public abstract Long getFunctionIdForWorkflowId(Long workflowId) throws Exception;

	@Deprecated
	public abstract View_Function getFunctionEntityForWorkflowId(Long workflowId) throws Exception;

	@Deprecated
	public abstract Iterator<View_Component_Action> getViewComponentActionsIterator() throws Exception;

	@Deprecated
	public abstract Iterator<View_Component> getViewComponentEntities() throws DataAccessException, MissingMetaObjectException;

	/**
	 * getViewComponent, getField and getViewField all take a view component id. They differ in the
	 * type they return and in the checked exceptions they declare.
	 */
	@Deprecated
	public abstract View_Component getViewComponent(Long viewCompId) throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract Iterator<View_Function> getViewFunctionEntities() throws Exception;

	@Deprecated
	public abstract Long getViewCompIdForFormCompId(Long formCompId) throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract Long getRelFieldViewCompIdForFormCompId(Long relFieldCompId, Long formCompId) throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract Long getFormCompIdForViewCompId(Long viewCompId) throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract int lastColumnSeqNumber() throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract Iterator<View_Actions> getViewActionCustomTypeIterator() throws Exception;

	@Deprecated
	public abstract View_Actions getViewActionEntityforActionId(Long actionId) throws Exception;

	@Deprecated
	public abstract ZCRecordTemplate getSelectedTemplate() throws Exception;

	@Deprecated
	public abstract ZCRecordTemplate getSelectedPrintTemplate() throws Exception;

	@Deprecated
	public abstract String getSelectedTemplateLinkName() throws Exception;

	@Deprecated
	public abstract Action_Message_Field_Mapping getFieldMappingEntity(Long actionId) throws Exception;

	@Deprecated
	public abstract Kanban_View_Conf getKanbanConfEntity() throws DataAccessException;

	@Deprecated
	public abstract Kanban_Custom_Filter_Criteria getKanbanCustomFilterEntity() throws DataAccessException;

	@Deprecated
	public abstract Long getKanbanCustomFilterCritFileId() throws DataAccessException;

	@Deprecated
	public abstract boolean isCustomActionMessageField(Long viewCompId) throws Exception;

	@Deprecated
	public abstract Maps_View_Conf getMapsViewConfEntity() throws DataAccessException;

	@Deprecated
	public abstract List<Long> getParticipatingFormIds();

	@Deprecated
	public abstract ZCAnalyticsTable getReportTable() throws Exception;

	/**
	 * Overloaded with a one-argument version that omits the device. Both take boxed Integer
	 * arguments, so an implementation may receive null for either.
	 */
	@Deprecated
	public abstract Iterator<ZCViewField> getViewFieldsBasedOnLayout(Integer layout, Integer device) throws Exception;

	@Deprecated
	public abstract ZCViewField getField(Long viewCompId) throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract Iterator<ZCViewField> getViewFieldsBasedOnLayout(Integer layout) throws Exception;

	/**
	 * This overload filters by an explicit list of view component ids and returns an Iterator,
	 * whereas the no-argument form returns a Collection.
	 */
	@Deprecated
	public abstract Iterator<ZCViewField> getViewFields(List<Long> viewCompIds) throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract Collection<ZCFormField> getFormCompForFilter() throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract ZCViewField getPrimaryViewFieldForSubform(Long subFormCompId) throws Exception;

	@Deprecated
	public abstract ZCViewField getViewField(Long viewCompId) throws Exception;

	@Deprecated
	public abstract ZCFormField resolveField(String formName, String fieldName) throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract String getRecLinkIdColumnName() throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract ZCFormField getRecordLinkIdFormField() throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract List<ZCFormField> getAutoFilters() throws DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract ZCFormField getFormFieldFromViewCompID(Long viewCompId) throws Exception;

	@Deprecated
	public abstract String getCondFormattingCriString(Long ruleId) throws Exception;

	@Deprecated
	public abstract String getCriteriaString(Long criteriaId) throws Exception;

	@Deprecated
	public abstract String getCriteriaStringForSavedView(Long savedViewId, Long criteriaId, ZCForm form) throws Exception;

	/**
	 * Unlike the other criteria string getters, this takes no id and declares no checked
	 * exceptions. An implementation therefore cannot propagate Exception or DataAccessException
	 * from it.
	 */
	@Deprecated
	public abstract String getBaseCriteiraString();

	@Deprecated
	public abstract String getCustomFilterCriteriaStirng(Long filterId) throws Exception;

	@Deprecated
	public abstract String getCustomFilterFromFile(Long filterId) throws Exception;

	/**
	 * The layout and device are boxed Integers, matching getViewFieldsBasedOnLayout, so the same
	 * pair of values can be passed to both.
	 */
	@Deprecated
	public abstract ZCViewTemplate getReportTemplate(Integer layout, Integer device) throws Exception;

	@Deprecated
	public abstract String getDelugeType();

	@Deprecated
	public abstract boolean isFieldParticipatedInAutoFilter(Collection<ZCFormField> autoFilters, Long formCompId);

	@Deprecated
	public abstract Map<Long, Long> getViewComponentActionsMap() throws Exception;

	@Deprecated
	public abstract List<Actions> getReportCustomActions();

	/**
	 * Returns a List of raw HashMap, so entry types are unchecked at compile time and callers must
	 * cast what they read.
	 */
	@Deprecated
	public abstract List<HashMap> getConditionalFormattingForViewComp(Long viewCompId, boolean flag) throws Exception;

	@Deprecated
	public abstract List<HashMap> getConditionalFormattingList() throws DataAccessException;

	@Deprecated
	public abstract List<HashMap> getConditionalFormattingEventList() throws DataAccessException;

	/**
	 * This member also declares JSONException, so callers must handle it alongside
	 * DataAccessException.
	 */
	@Deprecated
	public abstract List<HashMap> getViewConditionalFormattingList(int type) throws JSONException, DataAccessException;

	@Deprecated
	public abstract List<Integer> getIgnoreTypesKey();

	@Deprecated
	public abstract boolean isValidQuickFilterComp(ZCFormField formField);

	@Deprecated
	public abstract HashMap getSortedFormCompForFilter() throws DataAccessException, MissingMetaObjectException;

	/**
	 * Overloaded: the boolean form returns a raw HashMap, while the no-argument form returns a
	 * Collection of View_Component entities.
	 */
	@Deprecated
	public abstract HashMap getFieldsForSortGroup(boolean isGrouping) throws Exception;

	@Deprecated
	public abstract Collection<View_Component> getFieldsForSortGroup() throws Exception;

	@Deprecated
	public abstract boolean isFieldMappedforGroupOrSort(boolean isGrouping, Long viewCompId, String fieldName) throws Exception;

	@Deprecated
	public abstract String getCalDefaultDateString() throws Exception;

	@Deprecated
	public abstract Map<String, String> getCalDefaultDateMap() throws Exception;

	@Deprecated
	public abstract ZCViewField getKanbanGroupingField() throws Exception;

	@Deprecated
	public abstract boolean getKanbanGroupCountStat() throws DataAccessException;

	@Deprecated
	public abstract Integer getKanbanFeatureProperty() throws DataAccessException;

	/**
	 * Takes the feature as a String and returns a boxed Boolean, so a null result is possible and
	 * unboxing it would throw.
	 */
	@Deprecated
	public abstract Boolean getIsKanbanFeatureEnabled(String feature) throws DataAccessException;

	@Deprecated
	public abstract Integer getKanbanGroupFieldSorting() throws Exception;

	@Deprecated
	public abstract Integer getKanbanGroupFieldFilter() throws DataAccessException;

	@Deprecated
	public abstract String getKanbanCategoryConfig() throws Exception;

	@Deprecated
	public abstract List getKanbanCategoryConfigKeys() throws Exception;

	@Deprecated
	public abstract Map getColumnPropFields() throws Exception;

	@Deprecated
	public abstract String getKanbanCustomFilterCriteriaString();

	@Deprecated
	public abstract Map getKanbanEmptyOtherConf();

	@Deprecated
	public abstract boolean chkFormCompPresentInView(Long formId, Long formCompId) throws Exception;

	@Deprecated
	public abstract boolean isAllowToEditOnlyVisibleFields() throws Exception;

	@Deprecated
	public abstract boolean isDisplayGroupRecCount() throws DataAccessException;

	@Deprecated
	public abstract String getFilterString(View_To_Criteria_Workflow filter) throws Exception;

	@Deprecated
	public abstract DataTransformerSetting getDataTransformerSetting() throws Exception;

	@Deprecated
	public abstract ReportFieldDataTransformer getFieldDataTransformer() throws Exception;

	/**
	 * Returns a raw Hashtable, so keys and values are untyped at compile time.
	 */
	@Deprecated
	public abstract Hashtable getCustomActionFunction(Long actionId) throws Exception;

	/**
	 * Returns a raw Iterator, so each element needs a cast at the call site.
	 */
	@Deprecated
	public abstract Iterator getVisibleViewComponentIds() throws Exception;

	@Deprecated
	public abstract Boolean getIsEncryptedFromViewCompID(Long viewCompId) throws Exception;

	@Deprecated
	public abstract boolean isNewFieldsPresent() throws Exception;

	/**
	 * Declares MetaDataException in addition to the two exceptions most field accessors declare.
	 * Values in the returned map are typed only as Object.
	 */
	@Deprecated
	public abstract Map<String, Object> getBaseFormDetails() throws DataAccessException, MissingMetaObjectException, MetaDataException;

	/**
	 * Overloaded: given a Long layout id this returns a String, while the boolean form returns a
	 * Collection of CustomLayoutTemplatesTable.
	 */
	@Deprecated
	public abstract String getCustomLayoutContent(Long layoutId) throws Exception;

	@Deprecated
	public abstract boolean hasCustomLayouts() throws Exception;

	@Deprecated
	public abstract CustomLayoutTemplatesTable getCustomLayoutTemplate(Long layoutId) throws Exception;

	@Deprecated
	public abstract Collection<CustomLayoutTemplatesTable> getCustomLayoutContent(boolean withContent) throws Exception;

	/**
	 * This is the raw Iterator form of the grouping data. isGroupingEnabled reads getGroupingList
	 * instead, not this method.
	 */
	@Deprecated
	public abstract Iterator getGrouping() throws DataAccessException;

	/**
	 * isGroupingEnabled calls this on every invocation. A null return makes it throw
	 * NullPointerException, and an empty list makes it report 0.
	 */
	@Deprecated
	public abstract List getGroupingList() throws DataAccessException;

	/**
	 * Yields Long values, matching the element type of getSortingCompIds, so grouping and sorting
	 * ids can be compared directly.
	 */
	@Deprecated
	public abstract Iterator<Long> getGroupingCompIds() throws DataAccessException;

	@Deprecated
	public abstract boolean isGroupingField(Long viewCompId) throws DataAccessException;

	/**
	 * The view's saved sort columns, in their stored order.
	 */
	@Deprecated
	public Iterator<View_Sorting> getSorting() throws DataAccessException {
		// A new iterator is taken from a fresh getSortingList call each time. Whether remove works
		// depends on the List the subclass returns.
		return getSortingList().iterator();
	}

	/**
	 * The view component ids of the saved sort columns, in their stored order.
	 */
	@Deprecated
	public Iterator<Long> getSortingCompIds() throws DataAccessException {
		// The list iterator is captured in a final local so the anonymous class can read it. The
		// wrapper is lazy and converts one element per next call, so no id list is built up front.
		final Iterator<View_Sorting> sortings = getSortingList().iterator();
		// The anonymous Iterator does not override remove, so Iterator's default remove throws
		// UnsupportedOperationException.
		return new Iterator<Long>() {
			@Override
			public boolean hasNext() {
				// Delegates directly, so this iterator is exhausted exactly when the sort list is.
				// For example, two sort entries give two next calls, after which hasNext returns
				// false.
				return sortings.hasNext();
			}

			@Override
			public Long next() {
				// Maps each View_Sorting to its view component id. For example, entries with
				// component ids 11 and 12 yield 11 then 12. Calling next past the end throws
				// whatever the underlying iterator throws, and a null entry causes a
				// NullPointerException here.
				return sortings.next().getViewComponentId();
			}
		};
	}

	/**
	 * 1 when the view has at least one grouping column, else 0.
	 */
	@Deprecated
	public int isGroupingEnabled() throws DataAccessException {
		// Returns an int rather than a boolean. For example, an empty grouping list gives 0, while
		// a list holding one or three entries gives 1, because only emptiness is tested.
		return getGroupingList().isEmpty() ? 0 : 1;
	}

	@Deprecated
	public abstract Long getCustomActionForFile(Long actionId) throws Exception;

	/**
	 * Returns nothing and takes a ViewBean. Its effect must therefore land in the bean or in this
	 * object's state.
	 */
	@Deprecated
	public abstract void initPermissions(ViewBean viewBean) throws DataAccessException;

	@Deprecated
	public abstract Map<Long, Long> getWorkflowVsFunctionMap() throws Exception;

	@Deprecated
	public abstract Collection<JSONObject> getCustomActions() throws Exception;

	@Deprecated
	public abstract JSONObject getPrivateLinkConfig() throws Exception;

	@Deprecated
	public abstract JSONObject getConditionalFormattingForRule(Long ruleId) throws JSONException, DataAccessException, MissingMetaObjectException;

	@Deprecated
	public abstract Collection<JSONObject> getViewConditionalFormat(int type, boolean flag) throws JSONException, DataAccessException;

	/**
	 * Overloads the no-argument getViewActionsEntity. This form takes an action id and returns a
	 * single entity instead of an Iterator.
	 */
	@Deprecated
	public abstract View_Actions getViewActionsEntity(Long actionId) throws Exception;

	/**
	 * Overloaded by key type: one form takes a Long action id and the other a String action name.
	 * Both return a JSONObject.
	 */
	@Deprecated
	public abstract JSONObject getCustomAction(Long actionId) throws Exception;

	@Deprecated
	public abstract JSONObject getCustomAction(String actionName) throws Exception;

	@Deprecated
	public abstract Collection<JSONObject> getCustomActionWORow() throws Exception;

	@Deprecated
	public abstract Collection<JSONObject> getC5CustomActionRow() throws Exception;

	@Deprecated
	public abstract Collection<HashMap<String, Object>> getConditionalFormatting() throws Exception;

	@Deprecated
	public abstract SubView_Components getSubViewComponentEntity(Long subViewCompId) throws Exception;

	@Deprecated
	public abstract List<ZCViewField> getViewFieldsForSubView(Long subViewId) throws Exception;

	@Deprecated
	public abstract ZCFormField getFormComponentForSubViewComponent(Long subViewCompId) throws Exception;

	@Deprecated
	public abstract ZCViewField getViewFieldForSubViewComponent(Long subViewCompId) throws Exception;

	@Deprecated
	public abstract Collection<ZCFormField> getSystemFormComponentsNotInView(Long formId, Long subFormId) throws Exception;

	@Deprecated
	public abstract Collection<ZCFormField> getUserFormComponentsNotInView(Long formId, Long subFormId) throws Exception;

	/**
	 * Takes the component types, form ids and a raw Hashtable of details, and returns a
	 * SelectQuery for the caller to run or extend.
	 */
	@Deprecated
	public abstract SelectQuery getBaseQuery(List<ZCDBFormField.ComponentType> componentTypes, List<Long> formIds, Hashtable details) throws Exception;

	/**
	 * Takes an existing SelectQuery and a Criteria and returns a SelectQuery. The boolean argument
	 * is passed to the implementation as is.
	 */
	@Deprecated
	public abstract SelectQuery joinCriteriaTablesToQuery(SelectQuery query, Criteria criteria, boolean joinAll) throws DataAccessException, MetaDataException, MissingMetaObjectException;

	/**
	 * Declares Exception on top of its specific exceptions, so callers must catch or declare
	 * Exception regardless of the others.
	 */
	@Deprecated
	public abstract SelectQuery getQueryForReport(List<Long> viewCompIds, Criteria criteria, boolean flag, Boolean option) throws DataAccessException, MetaDataException, WorkEngineException, MissingMetaObjectException, Exception;

	@Deprecated
	public abstract SelectQuery getBaseQueryFields(List<Long> viewCompIds, Boolean option) throws Exception;

	/**
	 * The start index and limit are ints, and the value argument is typed only as Object, so the
	 * compiler does not check what is passed.
	 */
	@Deprecated
	public abstract SelectQuery getQueryWithReportDetails(List<ZCDBFormField.ComponentType> componentTypes, int startIndex, int limit, Object value) throws Exception;

	@Deprecated
	public abstract SelectQuery getQueryWithReportsDO(List<ZCDBFormField.ComponentType> componentTypes, List<Long> viewCompIds) throws Exception;

	@Deprecated
	public abstract SelectQuery getQueryWithReportBaseCriteria(List<ZCDBFormField.ComponentType> componentTypes, boolean applyBaseCriteria) throws Exception;

	/**
	 * Overloaded: with no argument this returns JSONObject entries, while the Long form returns a
	 * single Related_List entity. Neither declares checked exceptions.
	 */
	@Deprecated
	public abstract Collection<JSONObject> getRelatedList();

	@Deprecated
	public abstract Related_Group getRelatedListEntity();

	@Deprecated
	public abstract Related_List getRelatedList(Long relatedListId);

	@Deprecated
	public abstract Custom_Related_List getCustomRelatedList(Long relatedListId);

	@Deprecated
	public abstract List getCustomRelatedListArguments(Long relatedListId);

	@Deprecated
	public abstract Collection<JSONObject> getRelatedListForDefinition();

	/**
	 * Takes a boxed Boolean and returns a raw List.
	 */
	@Deprecated
	public abstract List getRelatedLinkName(Boolean flag);
	
	/**
	 * Not deprecated. It declares both ZCLSQLException and the JDBC SQLException, so callers must
	 * handle both.
	 */
	public abstract Boolean isNotificationEnabled(Long id) throws ZCLSQLException, SQLException;

	/**
	 * Not deprecated. It returns a JSONObject and declares Exception, so callers must catch or
	 * declare Exception.
	 */
	public abstract JSONObject getCanvasLayoutContent() throws Exception;


}
