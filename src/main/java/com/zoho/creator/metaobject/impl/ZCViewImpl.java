package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Action_Message_Field_Mapping;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Device_Mapping;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.Flat_View_Configuration;
import com.zoho.creator.entitymodel.appcreator.Kanban_Custom_Filter_Criteria;
import com.zoho.creator.entitymodel.appcreator.Kanban_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Maps_View_Conf;
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria;
import com.zoho.creator.entitymodel.appcreator.View_To_Criteria_Workflow;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.view.ViewMetaImpl;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;
import org.json.JSONObject;
import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.zoho.creator.deluge.populate.FilePopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.layout.ActionMessage;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.View_To_AutoCriteria;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting;
import com.zoho.creator.entitymodel.appcreator.View_CustomAction_Message;
import java.util.HashMap;
import org.json.JSONArray;
import org.json.JSONException;
import com.adventnet.appcreator.util.ViewUtil;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.featureprop.KanbanProperty;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
import com.zoho.creator.live.report.LiveViewConstants;
import com.zoho.creator.metaobject.view.ViewPropertiesMeta;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.ProfileConstants;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.zoho.creator.deluge.util.DelugeUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Actions;
import com.zoho.creator.entitymodel.appcreator.App_Workflows;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.live.transformers.DataTransformerSetting;
import com.zoho.creator.live.transformers.ReportFieldDataTransformer;
import com.zoho.creator.metaobject.ZCWorkflows;
import java.util.Hashtable;
import com.zoho.creator.entitymodel.appcreator.App_Workflow_Events;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.error.exception.WorkEngineException;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.adventnet.appcreator.util.FormUtil;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.appcreator.Custom_Related_List;
import com.zoho.creator.entitymodel.appcreator.Related_Group;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import java.sql.SQLException;

/**
 * One instance wraps one view id and is created only through getInstance. The superclass
 * constructor receives the view id and the population mode flag read at construction time.
 */
public class ZCViewImpl  extends ZCView {
	
	/**
	 * The logger is named after ZCView rather than this class, so records from here appear under
	 * the parent type's logger name and level settings.
	 */
	private static Logger out=Logger.getLogger(ZCView.class.getName());
	/**
	 * Cache of view component id to view field, filled on the first getViewFieldsMap call and
	 * never rebuilt. Its iteration order is whatever ZCViewFieldImpl.getInstances produced;
	 * lastColumnSeqNumber and the query builders walk the fields in that order.
	 */
	private Map<Long,ZCViewField> viewFieldsMap;
	/**
	 * Canvas JSON of the view's default template, cached by getCanvasLayoutContent. It stays null
	 * when that template has no canvas id, so that case is worked out again on every call.
	 */
	private JSONObject selectedCanvasJson;
	
	/**
	 * Each call builds a new instance, so the field map and canvas caches belong to that object
	 * and are not shared with other instances of the same view.
	 */
	public static ZCView getInstance(Long viewId) throws Exception {
		return new ZCViewImpl(viewId);
	}
	
	/**
	 * Private so that instances only come from getInstance; the population mode flag passed to the
	 * superclass is the one current at construction.
	 */
	private ZCViewImpl(Long viewId) throws Exception {
		super(viewId,BusinessUtil.isNewPopulation());
	}
	
	// Builds the read-only field map lazily, once per view
	@Override
	public Map<Long, ZCViewField> getViewFieldsMap() {
		// Double-checked locking: the outer test skips the lock once the map exists, and the inner
		// test stops a thread that waited on the lock from building the map a second time.
		if (viewFieldsMap == null) {
			synchronized (this) {
				if (viewFieldsMap == null) {
					viewFieldsMap = Collections.unmodifiableMap(ZCViewFieldImpl
							.getInstances(this));
				}
			}
		}
		return viewFieldsMap;
	}
	
	/**
	 * Resolves the form through the local subview's form id and returns null when the view has no
	 * local subview. Callers such as resolveField, getFormCompForFilter and getRecLinkIdColumnName
	 * dereference the result directly, so they need a view that has one.
	 */
	@Override
	public ZCForm getBaseForm() throws DataAccessException, MissingMetaObjectException {
		if (getLocalSubView() != null) {
			return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getLocalSubView().getFormId());
		}
		return null;
	}
	/**
	 * getLinkName, getViewLinkName and getComponentName all return the page component's name,
	 * while getViewLinkId below reads the view entity instead.
	 */
	@Override
	@Deprecated
	public String getLinkName() {
		return getViewLinkName();
	}

	@Override
	@Deprecated
	public Long getViewLinkId() {
		return getViewEntity().getViewLinkId();
	}

	@Override
	@Deprecated
	public String getViewLinkName() {
		return getPageComponentEntity().getComponentName();
	}

	/**
	 * Page id and page component id both come from the page component entity the superclass holds
	 * for this view.
	 */
	@Override
	@Deprecated
	public Long getPageId() {
		return getPageComponentEntity().getPageId();
	}

	@Override
	public boolean isSystemComponent() {
		return getPageComponentEntity().getIsSystemComponent();
	}
	
	@Override
	@Deprecated
	public Long getPageComponentId() {
		return getPageComponentEntity().getPageComponentId();
	}

	/**
	 * Subview id and base form id are both read from the local subview and are null when there is
	 * none, matching getBaseForm.
	 */
	@Override
	@Deprecated
	public Long getSubViewId() {
		if(getLocalSubView() != null){
			return getLocalSubView().getSubviewId();
		}
		return null;
	}

	@Override
	@Deprecated
	public Long getBaseFormId() {
		if(getLocalSubView() != null){
			return getLocalSubView().getFormId();
		}
		return null;
	}

	/**
	 * Passes the numeric property key straight to the view properties helper.
	 * isAllowToEditOnlyVisibleFields, isDisplayGroupRecCount and initPermissions read keys 15 and
	 * 17 through this method.
	 */
	@Override
	@Deprecated
	public String getViewProperty(int property) throws DataAccessException {
		return getViewPropertiesDetails().getViewProperty(property);
	}

	/**
	 * Returns null when the view carries no application id. getDateFormat calls this and
	 * dereferences the result without a check.
	 */
	@Override
	@Deprecated
	public ZCApplication getApplication() throws Exception {
		if (getApplicationId() != null) {
			return MetaManagerBeanImpl.getInstance().getApplication(
					getApplicationId());
		}
		return null;
	}

	/**
	 * True when the actions helper holds an action-message field mapping row for the given view
	 * component.
	 */
	@Override
	@Deprecated
	public boolean isCustomActionMessageField(Long viewComponentId)
			throws Exception {
		return getViewActionsDetails().getFieldMappingEntity(viewComponentId) != null;
	}

	/**
	 * The four hasLiveVariable variants look up the matching criteria or formatting-rule row and
	 * answer false when no row exists, so a missing id and a row without live variables give the
	 * same answer.
	 */
	@Override
	@Deprecated
	public boolean hasLiveVariable() throws DataAccessException {
		View_To_BaseCriteria baseCriteria = getBaseCriteriaEntity();
		return baseCriteria != null ? baseCriteria.getHasLiveVariable() : false;
	}

	@Override
	@Deprecated
	public boolean hasLiveVariableForCutmFilter(Long criteriaExprID)
			throws DataAccessException {
		View_To_Criteria baseCriteria = getCustomFilterCriteriaEntity(criteriaExprID);
		return baseCriteria != null ? baseCriteria.getHasLiveVariable() : false;
	}

	@Override
	@Deprecated
	public boolean hasLiveVariableForCutmAction(Long criteriaExprID)
			throws Exception {
		CustomAction_Criteria baseCriteria = getCustomActionCriteriaEntity(criteriaExprID);
		return baseCriteria != null ? baseCriteria.getHasLiveVariable() : false;
	}

	@Override
	@Deprecated
	public boolean hasLiveVariableForConFormatting(Long criteriaExprID)
			throws DataAccessException {
		Conditional_Formatting_Rule baseCriteria = getCondFormattingCriteriaEntity(criteriaExprID);
		return baseCriteria != null ? baseCriteria.getHasLiveVariable() : false;
	}

	@Override
	@Deprecated
	public Boolean hasUserViewComps() throws Exception {
		return getViewPermissionsDetails().hasUserViewComps();
	}

	@Override
	@Deprecated
	public View_Device_Config getViewDeviceConfig(Integer deviceType)
			throws Exception {
		return getViewTemplatesDetails().getViewDeviceConfig(deviceType);
	}

	/**
	 * Null when no base criteria row exists; getBaseCriteiraString uses this in the old population
	 * mode to decide whether there is a base criteria to render.
	 */
	@Override
	@Deprecated
	public Long getCriteriaExpressionId() throws DataAccessException {
		View_To_BaseCriteria baseCriteria = getBaseCriteriaEntity();
		return baseCriteria != null ? baseCriteria.getCriteriaExpressionId()
				: null;
	}

	@Override
	@Deprecated
	public View_To_BaseCriteria getBaseCriteriaEntity()
			throws DataAccessException {
		return getViewPropertiesDetails().getBaseCriteriaEntity();
	}

	/**
	 * File id of the file-based base criteria, or null when the view has none. File-based criteria
	 * are the ones rendered when isNewPopulation is true.
	 */
	@Override
	@Deprecated
	public Long getBaseCriteriaFileID() throws DataAccessException {
		View_To_BaseCriteria_Workflow baseCriFile = getBaseCriteriaWorkflowEntity();
		return baseCriFile != null ? baseCriFile.getFileId() : null;
	}

	@Override
	@Deprecated
	public View_To_BaseCriteria_Workflow getBaseCriteriaWorkflowEntity()
			throws DataAccessException {
		return getViewPropertiesDetails().getBaseCriteriaWorkflowEntity();
	}

	/**
	 * Same null-on-missing pattern as getCriteriaExpressionId, but keyed by the custom filter's
	 * criteria expression id.
	 */
	@Override
	@Deprecated
	public Long getCustFilterCritExpressionId(Long criteriaExprID)
			throws DataAccessException {
		View_To_Criteria baseCriteria = getCustomFilterCriteriaEntity(criteriaExprID);
		return baseCriteria != null ? baseCriteria.getCriteriaExpressionId()
				: null;
	}

	@Override
	@Deprecated
	public View_To_Criteria getCustomFilterCriteriaEntity(Long criteriaExprID)
			throws DataAccessException {
		return getViewPropertiesDetails().getCustomFilterCriteriaEntity(criteriaExprID);
	}

	@Override
	@Deprecated
	public View_To_Criteria_Workflow getCustomFilterWorkflowCriteriaEntity(
			Long criteriaExprID) throws DataAccessException {
		return getViewPropertiesDetails().getCustomFilterWorkflowCriteriaEntity(criteriaExprID);
	}

	/**
	 * Private helper whose only caller is hasLiveVariableForCutmAction.
	 */
	@Deprecated
	private CustomAction_Criteria getCustomActionCriteriaEntity(
			Long criteriaExprID) throws Exception {
		return getViewActionsDetails().getCustomActionCriteriaEntity(criteriaExprID);
	}

	/**
	 * Private helper whose only caller is hasLiveVariableForConFormatting.
	 */
	@Deprecated
	private Conditional_Formatting_Rule getCondFormattingCriteriaEntity(
			Long criteriaExprID) throws DataAccessException {
		return getViewPropertiesDetails().getCondFormattingCriteriaEntity(criteriaExprID);
	}

	/**
	 * A component counts as a sort field when the properties helper returns a sorting row for it.
	 */
	@Override
	@Deprecated
	public boolean isSortingField(Long viewComponentId)
			throws DataAccessException {
		return getViewPropertiesDetails().getViewSortingForComponent(viewComponentId) != null;
	}

	@Override
	@Deprecated
	public View_Sorting getViewSortforViewComp(Long vcId)
			throws DataAccessException {
		return getViewPropertiesDetails().getViewSortingForComponent(vcId);
	}

	@Override
	@Deprecated
	public View_Grouping getViewGroupforViewComp(Long vcId)
			throws DataAccessException {
		return getViewPropertiesDetails().getViewGroupingForComponent(vcId);
	}

	@Override
	@Deprecated
	public Iterator<View_Actions> getViewActionsEntity() throws Exception {
		return getViewActionsDetails().getViewActionsEntity();
	}

	@Override
	@Deprecated
	public String getComponentName(){
		return getPageComponentEntity().getComponentName();
	}

	@Override
	@Deprecated
	public String getDateFormat() throws Exception {
		return getApplication().getDateFormat();
	}

	@Override
	@Deprecated
	public View_Function getCustomActionForFunctionId(Long functionID)
			throws Exception {
		return getViewActionsDetails().getCustomActionForFunctionId(functionID);
	}

	/**
	 * Success message of the view function bound to the workflow, or null when no function is
	 * bound to it.
	 */
	@Override
	@Deprecated
	public String getSuccessMessageForWorkflowId(Long workflowID)
			throws Exception {
		View_Function functionEntity = getFunctionEntityForWorkflowId(workflowID);
		return functionEntity != null ? functionEntity.getSuccessMsg() : null;
	}

	@Override
	@Deprecated
	public Flat_View_Configuration getFlatViewEntity()
			throws DataAccessException {
		return getViewPropertiesDetails().getFlatViewEntity();
	}

	@Override
	@Deprecated
	public Calendar_View_Conf getCalViewConfEntity() throws DataAccessException {
		return getViewPropertiesDetails().getCalViewConfEntity();
	}

	/**
	 * Finds the device config for the device type first and uses its id to pick the calendar
	 * mapping. The device config must exist, because its id is read without a null check.
	 */
	@Override
	@Deprecated
	public Calendar_View_Device_Mapping getCalViewDeviceMappingEntity(
			Integer deviceType) throws Exception {
		return getViewPropertiesDetails().getCalViewDeviceMappingEntity(getViewTemplatesDetails().getViewDeviceConfig(deviceType).getViewDeviceConfigId());
	}

	@Override
	@Deprecated
	public String getDisplayName() {
		return getPageComponentEntity().getDisplayName();
	}

	
	@Override
	@Deprecated
	public int getType() {
		return getViewEntity().getViewType();
	}

	@Override
	@Deprecated
	public int getPageSize() {
		return getViewEntity().getPageSize();
	}

	/**
	 * The iterator-returning filter accessors hand back the helper's iterator. The List variants
	 * copy a fresh iterator into a new list with IteratorUtils.toList on each call.
	 */
	@Override
	@Deprecated
	public Iterator<View_To_Criteria> getCustomFilters()
			throws DataAccessException {
		return getViewPropertiesDetails().getViewToCriteriaEntities();
	}
	
	@Override
	@Deprecated
	public List<View_To_Criteria> getCustomFiltersList() throws DataAccessException {
		return IteratorUtils.toList(getCustomFilters());
	}

	@Override
	@Deprecated
	public Iterator<View_To_Criteria_Workflow> getCustomFiltersFromFile()
			throws DataAccessException {
		return getViewPropertiesDetails().getViewToCriteriaWfEntities();
	}
	
	@Override
	@Deprecated
	public List<View_To_Criteria_Workflow> getCustomFiltersFromFileList() throws DataAccessException {
		return IteratorUtils.toList(getCustomFiltersFromFile());
	}

	@Override
	@Deprecated
	public Iterator<View_Function> getCustomActionsValues() throws Exception {
		return getViewActionsDetails().getViewFunctionEntities();
	}

	/**
	 * Function id for the workflow, or null when no view function is bound to it.
	 */
	@Override
	@Deprecated
	public Long getFunctionIdForWorkflowId(Long appWorkflowId) throws Exception {
		View_Function functionEntity = getFunctionEntityForWorkflowId(appWorkflowId);
		return functionEntity != null ? functionEntity.getFunctionId() : null;
	}

	@Override
	@Deprecated
	public View_Function getFunctionEntityForWorkflowId(Long appWorkflowId)
			throws Exception {
		return getViewActionsDetails().getFunctionEntityForWorkflowId(appWorkflowId);
	}

	@Override
	@Deprecated
	public Iterator<View_Component_Action> getViewComponentActionsIterator()
			throws Exception {
		return getViewActionsDetails().getViewComponentAction();
	}

	@Override
	@Deprecated
	public Iterator<View_Actions> getViewActionCustomTypeIterator()
			throws Exception {
		return getViewActionsDetails().getViewActionCustomTypeIterator();
	}

	@Override
	@Deprecated
	public View_Actions getViewActionEntityforActionId(Long actionId)
			throws Exception {
		return getViewActionsDetails().getViewActionEntityforActionId(actionId);
	}

	@Override
	@Deprecated
	public Action_Message_Field_Mapping getFieldMappingEntity(Long viewCompId)
			throws Exception {
		return getViewActionsDetails().getFieldMappingEntity(viewCompId);
	}

	/**
	 * Returns the raw component settings string, which isAllowToEditOnlyVisibleFields parses as a
	 * hexadecimal bit mask.
	 */
	@Override
	@Deprecated
	public String getComponentSettingsEntity() throws Exception {
		return getViewPermissionsDetails().getComponentSettings();
	}

	/**
	 * A non-null shared-analytics user id marks the report as shared; isSharedAnalyticsReport and
	 * getSharedAnalyticsUserId are both built on this call.
	 */
	@Override
	@Deprecated
	public Long getSharedAnalytics() throws Exception {
		return getViewPermissionsDetails().getSharedAnalyticsUserId();
	}

	@Override
	@Deprecated
	public Kanban_Custom_Filter_Criteria getKanbanCustomFilterEntity()
			throws DataAccessException {
		return getViewPropertiesDetails().getKanbanCustomFilterEntity();
	}

	/**
	 * File id of the kanban custom filter, or null when no kanban custom filter row exists.
	 */
	@Override
	@Deprecated
	public Long getKanbanCustomFilterCritFileId() throws DataAccessException {
		Kanban_Custom_Filter_Criteria kanbanCustomFilterEntity = getKanbanCustomFilterEntity();
		return kanbanCustomFilterEntity != null ? kanbanCustomFilterEntity
				.getFileId() : null;
	}

	@Override
	@Deprecated
	public Kanban_View_Conf getKanbanConfEntity() throws DataAccessException {
		return getViewPropertiesDetails().getKanbanConfEntity();
	}

	/**
	 * Copies the sorting rows into a new list on each call, in the order the properties helper
	 * returns them.
	 */
	@Override
	@Deprecated
	public List<View_Sorting> getSortingList() throws DataAccessException {
		return IteratorUtils.toList(getViewPropertiesDetails().getViewSortingEntities());
	}

	/**
	 * Reads the page component link and returns null when the view has no link row.
	 */
	@Override
	@Deprecated
	public String getPrivateLink() {
		if (getPageComponentLink() != null) {
			return getPageComponentLink().getLink();
		}
		return null;
	}

	@Override
	@Deprecated
	public boolean isSharedAnalyticsReport() throws Exception {
		return getSharedAnalytics() != null;
	}

	@Override
	@Deprecated
	public Long getSharedAnalyticsUserId() throws Exception {
		return getSharedAnalytics();
	}

	@Override
	@Deprecated
	public boolean hasConditionalRuleApplied(Long ruleId, Long vcId) throws DataAccessException{
		return getViewPropertiesDetails().hasConditionalRuleApplied(ruleId, vcId);
	}

	/**
	 * Turns the five allow flags of the view entity into a list in the fixed order ADD, EDIT,
	 * DELETE, DUPLICATE, BULK_EDIT. For example, a view allowing only add and delete yields [ADD,
	 * DELETE], and a view allowing nothing yields an empty list.
	 */
	@Override
	@Deprecated
	public List<ViewMetaImpl.Permission> getPermissions() {
		AppCreator_Views view = getViewEntity();
		List<ViewMetaImpl.Permission> permissions = new ArrayList<ViewMetaImpl.Permission>();
    	if(view.getAllowAdd())
    		permissions.add(ViewMetaImpl.Permission.ADD);
    	if(view.getAllowEdit())
    		permissions.add(ViewMetaImpl.Permission.EDIT);
    	if(view.getAllowDelete())
    		permissions.add(ViewMetaImpl.Permission.DELETE);
    	if(view.getAllowDuplicate())
    		permissions.add(ViewMetaImpl.Permission.DUPLICATE);
    	if(view.getAllowBulkedit())
    		permissions.add(ViewMetaImpl.Permission.BULK_EDIT);
    	return permissions;
	}
	
	/**
	 * Summary template from the meta manager, or null when the record template details carry no
	 * summary template id.
	 */
	@Override
	@Deprecated
	public ZCRecordTemplate getSelectedTemplate() throws Exception {
		Long templateId = getRecordTemplateDetails().getSummaryTemplateId();
		if (templateId != null) {
			return MetaManagerBeanImpl.getInstance().getTemplate(templateId);
		}
		return null;
	}

	/**
	 * Same as getSelectedTemplate, but for the print template id.
	 */
	@Override
	@Deprecated
	public ZCRecordTemplate getSelectedPrintTemplate() throws Exception {
		Long templateId = getRecordTemplateDetails().getPrintTemplateId();
		if (templateId != null) {
			return MetaManagerBeanImpl.getInstance().getTemplate(templateId);
		}
		return null;
	}

	/**
	 * Link name of the summary template; the template returned by the meta manager is dereferenced
	 * directly.
	 */
	@Override
	@Deprecated
	public String getSelectedTemplateLinkName() throws Exception {
		Long templateId = getRecordTemplateDetails().getSummaryTemplateId();
		if (templateId != null) {
			return MetaManagerBeanImpl.getInstance().getTemplate(templateId).getLinkName();
		}
		return null;
	}

	// Returns the first template configured for the device whose layout type matches templateType
	@Deprecated
	private View_Template_Config getViewTemplateConfigEntity(
			Long viewDeviceConfigId, Integer templateType) throws Exception {
		// A template whose type lookup gives null is skipped rather than compared. When nothing
		// matches, the loop falls through to null, and getReportTemplate reads the id of the
		// returned row directly, so a configured device needs a template of the requested type.
		Iterator<View_Template_Config> viewTemplateConfigIter = getViewTemplatesDetails().getViewTemplatesForDevice(
				viewDeviceConfigId);
		while (viewTemplateConfigIter.hasNext()) {
			View_Template_Config viewTemplateConfigRow = viewTemplateConfigIter
					.next();
			Integer layoutTemplateType = getViewTemplatesDetails().getTemplateType(
					viewTemplateConfigRow.getTemplateId());
			if (layoutTemplateType != null
					&& layoutTemplateType.equals(templateType)) {
				return viewTemplateConfigRow;
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public Maps_View_Conf getMapsViewConfEntity() throws DataAccessException {
		return getViewPropertiesDetails().getMapsViewConfEntity();
	}

	/**
	 * Built from the cached view field map, so the components come in the same order as
	 * getViewFields and reflect the state loaded when that map was first built.
	 */
	@Override
	@Deprecated
	public Iterator<View_Component> getViewComponentEntities() throws DataAccessException, MissingMetaObjectException {
		List<View_Component> viewComponentList=new ArrayList<View_Component>();
		Collection<ZCViewField> viewFields=getViewFields();
		for(ZCViewField field: viewFields){
			viewComponentList.add(field.getViewComponentEntity());
		}
		return viewComponentList.iterator();
	}

	/**
	 * getField yields null for an id that is not in this view, so the id must belong to the view
	 * before the entity is read.
	 */
	@Override
	@Deprecated
	public View_Component getViewComponent(Long viewComponentId) throws DataAccessException, MissingMetaObjectException {
		return getField(viewComponentId).getViewComponentEntity();
	}

	@Override
	@Deprecated
	public Iterator<View_Function> getViewFunctionEntities() throws Exception {
		return getViewActionsDetails().getViewFunctionEntities();
	}

	@Override
	@Deprecated
	public Long getViewCompIdForFormCompId(Long formComponentId) throws DataAccessException, MissingMetaObjectException {
		return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(getViewId());
	}

	/**
	 * Maps a form field to its view component inside a related subview. The mapping select
	 * component gives a subview path, its reference subview id gives the subview entity, and the
	 * form field returns its view component in that subview; null when the mapping component has
	 * no path.
	 */
	@Override
	@Deprecated
	public Long getRelFieldViewCompIdForFormCompId(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException {
		SubView_Path subview_path = getSubViewPathForMappingSelectComp(mappingFormComponentId);
		if(subview_path != null){
			return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForSubViewId(getSubViewEntity(subview_path.getReferenceSubviewId()).getSubviewId());
		}
		return null;
	}

	@Override
	@Deprecated
	public Long getFormCompIdForViewCompId(Long viewComponentId) throws DataAccessException, MissingMetaObjectException {
		return getField(viewComponentId).getFormCompIdForViewCompId();
	}


	/**
	 * Reads the sequence number of the field whose key comes last in the map's key set. For
	 * example, keys 11, 12, 13 in that order give field 13's sequence number, and an empty view
	 * gives 0. The result follows the map's iteration order, not the largest sequence number.
	 */
	@Override
	@Deprecated
	public int lastColumnSeqNumber() throws DataAccessException, MissingMetaObjectException {
		Long[] viewComponentIds = getViewFieldsMap().keySet().toArray(new Long[0]);
		if (viewComponentIds.length > 0) {
			return getField(viewComponentIds[viewComponentIds.length - 1]).getViewComponentEntity().getSequenceNumber();
		}

		return 0;
	}
	
	/**
	 * Distinct form ids of all subviews, in the order they first appear; for example, subviews on
	 * forms 5, 7, 5 give [5, 7]. With no subviews it returns Collections.emptyList(), which
	 * rejects additions.
	 */
	@Override
	@Deprecated
	public List<Long> getParticipatingFormIds() {
		Iterator<Sub_View> allSubViews = getAllSubViews();
		List<Long> formIds = Collections.emptyList();
		if (allSubViews.hasNext()) {
			formIds = new ArrayList<Long>();
			while (allSubViews.hasNext()) {
				Long formId = allSubViews.next().getFormId();
				if (!formIds.contains(formId)) {
					formIds.add(formId);
				}
			}
		}
		
		return formIds;
	}
	
	/**
	 * Both report-table accessors read the component-to-reports-table row and return null when the
	 * view has none.
	 */
	@Override
	@Deprecated
	public Long getZRTableId() {
		ZCComp_Vs_ReportsTable zcCompVsReportsTable = getZCCompVsReportsTableEntity();
		return zcCompVsReportsTable != null ? zcCompVsReportsTable.getZrTableId() : null;
	}
	
	@Override
	@Deprecated
	public ZCAnalyticsTable getReportTable() throws Exception {
		ZCComp_Vs_ReportsTable zcCompVsReportsTable = getZCCompVsReportsTableEntity();
		if (zcCompVsReportsTable != null) {
			return MetaManagerBeanImpl.getInstance().getAnalyticsTable(zcCompVsReportsTable.getZcTableId());
		}
		
		return null;
	}
	
	/**
	 * Renders the custom action's file-based criteria as script text. Returns null when the
	 * function has no criteria-workflow row or that row has no file id.
	 */
	@Override
	@Deprecated
	public String getCustomActionFileCriString(Long functionID) throws Exception {
		CustomAction_Criteria_Workflow customAction = getViewActionsDetails().getCustomActionCriteriaWfForFunctionId(functionID);
		if (customAction != null && customAction.getFileId() != null) {
			return FilePopulationUtil.generateScript(customAction.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getApplicationId());
		}
		
		return null;
	}
	
	/**
	 * Workflow id of the first component action for the component. It returns -1 when there is
	 * none, so callers test for -1 rather than null.
	 */
	@Override
	@Deprecated
	public Long getViewComponentActionWorkflowId(Long viewComponentId) throws Exception {
		Iterator<View_Component_Action> viewComponentActionItr = getViewActionsDetails().getViewComponentAction(viewComponentId);
		return viewComponentActionItr.hasNext() ? viewComponentActionItr.next().getWorkflowId().longValue() : -1;
	}

	/**
	 * The custom layout accessors delegate to the templates helper.
	 */
	@Override
	@Deprecated
	public String getCustomLayoutContent(Long templateId) throws Exception{
		return getViewTemplatesDetails().getCustomLayoutContent(templateId);
	}

	@Override
	@Deprecated
	public boolean hasCustomLayouts() throws Exception{
		return getViewTemplatesDetails().hasCustomLayouts();
	}

	@Override
	@Deprecated
	public CustomLayoutTemplatesTable getCustomLayoutTemplate(Long templateId) throws Exception {
		return getViewTemplatesDetails().getCustomLayoutTemplate(templateId);
	}
	
	/**
	 * With isAsc true, the helper's collection is copied into a list and reversed, so [A, B, C]
	 * becomes [C, B, A]. With isAsc false, the helper's collection is returned as is.
	 */
	@Override
	@Deprecated
	public Collection<CustomLayoutTemplatesTable> getCustomLayoutContent(boolean isAsc) throws Exception {
		if(isAsc){
			List<CustomLayoutTemplatesTable> list = new ArrayList<CustomLayoutTemplatesTable>(getViewTemplatesDetails().getAllCustomLayoutTemplate());
			Collections.reverse(list);
			return list;
		}
		return getViewTemplatesDetails().getAllCustomLayoutTemplate();
	}
	
	@Override
	@Deprecated
	public Iterator getGrouping() throws DataAccessException {
		return getViewPropertiesDetails().getViewGroupingEntities();
	}
	
	@Override
	@Deprecated
	public List getGroupingList() throws DataAccessException {
		return IteratorUtils.toList(getViewPropertiesDetails().getViewGroupingEntities());
	}
	
	/**
	 * Adapts the grouping rows to their view component ids lazily. The grouping iterator is
	 * fetched when this object is created, and remove() is not overridden, so the default
	 * Iterator.remove throws UnsupportedOperationException.
	 */
	@Override
	@Deprecated
	public Iterator<Long> getGroupingCompIds() throws DataAccessException {
		return new Iterator<Long>() {
			
			private Iterator<View_Grouping> newGroupingItr = getViewPropertiesDetails().getViewGroupingEntities();

			@Override
			public boolean hasNext() {
				return newGroupingItr.hasNext();
			}

			@Override
			public Long next() {
				return newGroupingItr.next().getViewComponentId();
			}
			
		};
	}
	
	/**
	 * Same membership test as isSortingField, against the grouping rows.
	 */
	@Override
	@Deprecated
	public boolean isGroupingField(Long viewComponentId) throws DataAccessException {
		if(getViewPropertiesDetails().getViewGroupingForComponent(viewComponentId) != null) {
			return true;
		}
		return false;
	}
	
	@Override
	@Deprecated
	public Long getCustomActionForFile(Long functionID) throws Exception {
		return getViewActionsDetails().getCustomWorkflowFileId(functionID);
	}
	
	/**
	 * Answers false for every view of this class.
	 */
	@Override
	@Deprecated
	public Boolean getIsSearchable() {
		return Boolean.FALSE;
	}
	
	/**
	 * Both accessors read the cached map: getViewFields returns its read-only values view, and
	 * getField answers null for an id outside the view.
	 */
	@Override
	@Deprecated
	public Collection<ZCViewField> getViewFields() throws DataAccessException, MissingMetaObjectException {
		return getViewFieldsMap().values();
	}
	
	@Override
	@Deprecated
	public ZCViewField getField(Long viewComponentId) throws DataAccessException, MissingMetaObjectException {
		return getViewFieldsMap().get(viewComponentId);
	}

	/**
	 * Walks the view block of one device and template. Only blocks of type FIELDSBLOCK contribute,
	 * and within them only entries that carry a view component id, in block and field order.
	 */
	@Override
	@Deprecated
	public Iterator<ZCViewField> getViewFieldsBasedOnLayout(Integer deviceType, Integer templateType) throws Exception {
		ZCViewTemplate zcReportTemplate = getReportTemplate(deviceType, templateType);
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
		for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
			DataBlock dataBlockView = viewBlock.getDataBlocks().get(dataBlockIndex);
			if(dataBlockView.getBlockType() == ViewConstants.FIELDSBLOCK)
			{
				List<DataBlockField> dataBlockFields = dataBlockView.getFields();
				for(int i=0; i< dataBlockFields.size(); i++)
				{
					DataBlockField dataBlockField = dataBlockFields.get(i);
					if(dataBlockField.getViewComponentId() != null) {
						viewFields.add(dataBlockField.getZCViewField());
					}
				}
			
			}
		}
		return viewFields.iterator();
	}

	/**
	 * Normalizes the device type against the view's configuration, then collects the fields of
	 * that device's non-detail template followed by its detail template. A field present in both
	 * appears twice, since the lists are simply appended.
	 */
	@Override
	@Deprecated
	public Iterator<ZCViewField> getViewFieldsBasedOnLayout(Integer deviceType) throws Exception {
		deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(deviceType, this);
		List<Integer> templates = new ArrayList<Integer>();
		templates.add(LayoutConstants.getTemplateType(deviceType,false));
		templates.add(LayoutConstants.getTemplateType(deviceType,true));
		List<ZCViewField> templateViewFields = new ArrayList<ZCViewField>();
		for (int templateTypeIndex = 0; templateTypeIndex < templates.size(); templateTypeIndex++) {
			Integer templateType = templates.get(templateTypeIndex);
			ZCViewTemplate zcReportTemplate = getReportTemplate(deviceType, templateType);
			Collection<ZCViewField> zcViewFields = zcReportTemplate.getViewFieldsBasedOnLayout();
			templateViewFields.addAll(zcViewFields);
		}
		return templateViewFields.iterator();
	}

	/**
	 * Keeps the order of the given ids. An id not in the view adds a null entry rather than being
	 * skipped.
	 */
	@Override
	@Deprecated
	public Iterator<ZCViewField> getViewFields(List<Long> viewCompIds) throws DataAccessException, MissingMetaObjectException {
		List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
		for(Long viewCompId : viewCompIds) {
			viewFields.add(getField(viewCompId));
		}
		return viewFields.iterator();
	}

	/**
	 * Candidate quick-filter fields of the base form, in base form field order. These are date,
	 * date-time, single select, multi select and inline single select fields that are not yet auto
	 * filters, not subforms and not encrypted.
	 */
	@Override
	@Deprecated
	public Collection<ZCFormField> getFormCompForFilter() throws DataAccessException, MissingMetaObjectException {
		// The list holds Integer codes so that contains can be checked against the boxed toValue()
		// of each field's type.
		List<Integer> componentTypes = new ArrayList<Integer>();
		componentTypes.add(Integer.valueOf(ZCDBFormField.ComponentType.DATE.toValue()));
		componentTypes.add(Integer.valueOf(ZCDBFormField.ComponentType.DATE_TIME.toValue()));
		componentTypes.add(Integer.valueOf(ZCDBFormField.ComponentType.SINGLE_SELECT.toValue()));
		componentTypes.add(Integer.valueOf(ZCDBFormField.ComponentType.MULTI_SELECT.toValue()));
		componentTypes.add(Integer.valueOf(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.toValue()));

		List<Long> formCompList = new ArrayList<Long>();
		for(ZCFormField autoFilter: getAutoFilters()) {
			formCompList.add(autoFilter.getFormComponentId());
		}

		Iterator<ZCFormField> zcFormFieldItr = getBaseForm().getFormFields();
		Collection<ZCFormField> FormCompCollection = new ArrayList<ZCFormField>();
		while(zcFormFieldItr.hasNext()) {
			ZCFormField zcFormField = zcFormFieldItr.next();
			if(componentTypes.contains(zcFormField.getComponentType().toValue()) && !formCompList.contains(zcFormField.getFormComponentId()) && !zcFormField.isSubForm() && !zcFormField.isEncrypted())
			{
				FormCompCollection.add(zcFormField);
			}

		}
		return FormCompCollection;
	}
	/**
	 * Gathers every field mapped into a single-record confirmation message across the report's
	 * custom actions. The Set keeps a field used by several actions only once, and bulk messages
	 * never get a field map, so they add nothing.
	 */
	@Override
	@Deprecated
	public Set<ZCViewField> getCustActionConfirmMessageFields() {
		Set<ZCViewField> messageFieldList = new HashSet<ZCViewField>();
		for (Actions reportCustomAction : getReportCustomActions()) {
			if(reportCustomAction.isSingleRecConfirmMsgPresent()){
				ActionMessage singleRecConfirmMessage = reportCustomAction.getSingleRecConfirmMsg();
				if(singleRecConfirmMessage.isConfirmMsgFieldMappingPresent()){
					Map<Integer, ZCViewField> fieldMap = singleRecConfirmMessage.getFieldMap();
					Iterator<Integer> fieldMapItr = fieldMap.keySet().iterator();
					while(fieldMapItr.hasNext()){
						ZCViewField messagefield = fieldMap.get(fieldMapItr.next());
						messageFieldList.add(messagefield);
					}
				}
			}

		}
		return messageFieldList;
	}
	/**
	 * Looks at the fields of the subview reached through the mapping select component. A single
	 * field is returned as is; with several, the first one flagged primary wins; no path, an empty
	 * subview or no primary flag gives null.
	 */
	@Override
	@Deprecated
	public ZCViewField getPrimaryViewFieldForSubform(Long mappingFormCompId) throws Exception {
		SubView_Path subViewPath = getSubViewPathForMappingSelectComp(mappingFormCompId);
		if(subViewPath!=null ) {
			Long subViewId = subViewPath.getReferenceSubviewId();
			List<ZCViewField> viewFieldList = getViewFieldsForSubView(subViewId);
			if( viewFieldList != null){
				if(viewFieldList.size()==1){
					return viewFieldList.get(0);
				}
				else if(viewFieldList.size()>1){
					for(ZCViewField viewField:viewFieldList){
						if(viewField.isPrimaryViewField()){
							return viewField;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Linear scan in field-map order that skips custom-action fields without reading their form
	 * field, and returns the first field built on the given form component.
	 */
	@Override
	@Deprecated
	public ZCViewField getViewField(Long formComponentId) throws Exception {

		for(ZCViewField viewField: getViewFields()) {
			if(viewField.isCustomAction()) {
				continue;
			}
			if(formComponentId.equals(viewField.getFormField().getFormComponentId())) {
				return viewField;
			}
		}

		return null;
	}
	
	/**
	 * Table names that start with "alt" or equal the base table resolve against the base form. Any
	 * other name must carry the form id from its third character on: two letters followed by 4521
	 * resolves against form 4521, and a name without digits there throws NumberFormatException.
	 */
	@Override
	@Deprecated
	public ZCFormField resolveField(String tableName, String columnName) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = getBaseForm();
		if(tableName.matches("alt.*") || form.getTableName().equals(tableName))
		{
			return form.resolveField(columnName);
		}
		else
		{
			Long formID = Long.parseLong(tableName.substring(2, tableName.length()));
			form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
			return form.resolveField(columnName);
		}
	}

	/**
	 * Builds "<base table>.RECORD_LINK_ID"; for example, base table T gives "T.RECORD_LINK_ID".
	 */
	@Override
	@Deprecated
	public String getRecLinkIdColumnName() throws DataAccessException, MissingMetaObjectException {
		return new StringBuilder(getBaseForm().getTableName()).append(".").append("RECORD_LINK_ID").toString();
	}

	@Override
	@Deprecated
	public ZCFormField getRecordLinkIdFormField() throws DataAccessException, MissingMetaObjectException {
		return getBaseForm().resolveField("RECORD_LINK_ID");
	}

	/**
	 * Returns one form field per auto-criteria row, fetched from the meta manager in row order.
	 * With no rows it returns Collections.emptyList(), which rejects additions.
	 */
	@Override
	@Deprecated
	public List<ZCFormField> getAutoFilters() throws DataAccessException, MissingMetaObjectException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		List<ZCFormField> autoFilters = Collections.emptyList();
		Iterator<View_To_AutoCriteria> autoFilterItr = getViewPropertiesDetails().getViewToAutoCriteriaEntities();
		if(autoFilterItr.hasNext()) {
			autoFilters = new ArrayList<ZCFormField>();
			while(autoFilterItr.hasNext()) {
				autoFilters.add((ZCFormField) mmb.getFormField(autoFilterItr.next().getFormComponentId()));
			}
		}
		return autoFilters;
	}
	
	@Override
	@Deprecated
	public ZCFormField getFormFieldFromViewCompID(Long viewCompID) throws Exception{

		ZCViewField viewField = getField(viewCompID);
		return viewField != null ? viewField.getFormField() : null;
	}

	/**
	 * Treats the given id as a criteria file and renders it with the current account's space id
	 * and the view's application id.
	 */
	@Override
	@Deprecated
	public String getCondFormattingCriString(Long criteriaFileID) throws Exception {
		return FilePopulationUtil.generateScript(criteriaFileID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getApplicationId());
	}
	
	/**
	 * In new-population mode the id is rendered as a criteria file. Otherwise it is read as a
	 * boolean expression id and rendered against the base form's id through a workflow mapper
	 * built for this view.
	 */
	@Override
	@Deprecated
	public String getCriteriaString(Long expressionId) throws Exception {
		SymbolAliasImpl sym = new SymbolAliasImpl();
		CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromViewID(getViewId(),getApplicationId());
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation) {
			return FilePopulationUtil.generateScript(expressionId,MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(),getApplicationId());
		}

		return AppScriptUtil.getBooleanExpressionString(creatorMapper,expressionId,getBaseForm().getFormId().toString(),sym);
	}
	
	/**
	 * Same two-way choice as getCriteriaString, but uses the caller's application id and form
	 * instead of the view's own.
	 */
	@Override
	@Deprecated
	public String getCriteriaStringForSavedView(Long expressionId, Long appId, ZCForm zcForm) throws Exception {
		SymbolAliasImpl sym = new SymbolAliasImpl();
		CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromViewID(getViewId(),appId);
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		if(isNewPopulation) {
			return FilePopulationUtil.generateScript(expressionId, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), appId);
		}
		return AppScriptUtil.getBooleanExpressionString(creatorMapper,expressionId,zcForm.getFormId().toString(),sym);
	}
	
	
	/**
	 * Takes the application id for file rendering from the parent form when the base form is an
	 * inline subform, otherwise from the base form. In new-population mode the base criteria file
	 * is rendered; otherwise the expression id goes through getCriteriaString. Any failure,
	 * including a missing base form, is logged and leaves the result null.
	 */
	@Override
	@Deprecated
	public String getBaseCriteiraString(){
		String baseCriteriaString = null;
		Boolean isNewPopuBoolean = BusinessUtil.isNewPopulation();
		try{
			Long formAppId = null;
			if(getBaseForm().isInlineSubForm()){
				formAppId = getBaseForm().getParentFieldForInlineSubForm().getForm().getApplicationId();
			}
			else{
				formAppId=getBaseForm().getApplicationId();
			}

			if(isNewPopuBoolean){
				View_To_BaseCriteria_Workflow viewBaseCriWF=getBaseCriteriaWorkflowEntity();
				if(viewBaseCriWF != null){
					baseCriteriaString = FilePopulationUtil.generateScript(viewBaseCriWF.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), formAppId);
				}
			}
			else if(getCriteriaExpressionId() != null) {
				baseCriteriaString = getCriteriaString(getCriteriaExpressionId());
			}
		}catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
		return  baseCriteriaString;
	}
	
	@Override
	@Deprecated
	public String getCustomFilterCriteriaStirng(Long expressionId) throws Exception {
		return getCriteriaString(expressionId);
	}
	
	/**
	 * Renders the filter file with the base form's application id rather than getApplicationId().
	 */
	@Override
	@Deprecated
	public String getCustomFilterFromFile(Long fileID) throws Exception {
		return FilePopulationUtil.generateScript(fileID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getBaseForm().getApplicationId());
	}

	/**
	 * Resolves the device the view is actually configured for. When it differs from the requested
	 * device, the template type is recomputed for the new device, keeping the detail or non-detail
	 * kind; a detail request for an unconfigured device becomes the detail type of the fallback
	 * device. The template row is picked with the recomputed type, but the meta manager is asked
	 * with the original actualTemplateType. With no device config the miss is logged and null is
	 * returned.
	 */
	@Override
	@Deprecated
	public ZCViewTemplate getReportTemplate(Integer actualDeviceType, Integer actualTemplateType) throws Exception {
		Integer deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(actualDeviceType, this);
		boolean isDeviceTypeChanged = !actualDeviceType.equals(deviceType);
		Integer templateType = actualTemplateType;
		if(isDeviceTypeChanged)
		{
			boolean isDetailView = LayoutConstants.isDetailView(templateType);
			templateType = LayoutConstants.getTemplateType(deviceType, isDetailView);
		}
		View_Device_Config viewDeviceConfig = getViewDeviceConfig(deviceType);
		if(viewDeviceConfig != null) {
			View_Template_Config viewTempConf = getViewTemplateConfigEntity(viewDeviceConfig.getViewDeviceConfigId(), templateType);
			return MetaManagerBeanImpl.getInstance().getReportTemplate(viewTempConf.getViewTemplateConfigId(), actualTemplateType);
		}
		out.log(Level.SEVERE, "VIEWDEVICECONFIG NULL :::::: ", getViewId());
		return null;
	}

	/**
	 * Maps the numeric view type to its script type name through ViewConstants.
	 */
	@Override
	@Deprecated
	public String getDelugeType()
	{
		int zcViewTypeId = getType();
		return ViewConstants.getViewDelugeType(zcViewTypeId);
	}

	/**
	 * This method will return whether field is inserted in autofilter table or not
	 * @param autoFilters form fields of the autofilters
	 * @param fcId form component id
	 * @return returns whether field is inserted in autofilter table or not
	 */
	@Override
	@Deprecated
	public boolean isFieldParticipatedInAutoFilter(Collection<ZCFormField> autoFilters,Long fcId)
	{
		// Linear scan on form component id. A null fcId never matches, because equals(null) is
		// false.
		for(ZCFormField formField:autoFilters)
		{
			if(formField.getFormComponentId().equals(fcId))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps each view component to the workflow its component action runs. If a component has
	 * several actions, the last one read overwrites the earlier ones.
	 */
	@Override
	@Deprecated
	public Map<Long, Long> getViewComponentActionsMap() throws Exception
	{		
		Iterator<View_Component_Action> viewCompActionItr = getViewActionsDetails().getViewComponentAction();
		HashMap<Long, Long> customActions = new HashMap<Long, Long>();
		while(viewCompActionItr.hasNext())
		{
			View_Component_Action viewCompAction = viewCompActionItr.next();	
			customActions.put(viewCompAction.getViewComponentId(), viewCompAction.getWorkflowId());
		}		
		return customActions;
	}	

	/**
	 * Fills the given Actions object from the stored message rows of one view action. Each row's
	 * details are JSON with a "buttons" array of objects holding "type" and "label", and a
	 * "message" object holding "content"; the org.json getters throw JSONException if any of these
	 * is missing.
	 */
	@Override
	@Deprecated
	public void getCustomActionConfirmMessage(View_Actions viewAction, Actions action) throws Exception
	{
		Iterator<View_CustomAction_Message> msgItr = getViewActionsDetails().getCustomActionMessages(viewAction.getViewActionId());								
		while(msgItr.hasNext())
		{		
			View_CustomAction_Message customActionMsg = msgItr.next();			
			int msgType = customActionMsg.getMessageType();
			String messageDetails = customActionMsg.getMessageDetails();
			JSONObject messageDetailsJson = new JSONObject(messageDetails);			
			String confirmButtonText = "";
			String cancelButtonText = "";
			JSONArray buttonDetails = messageDetailsJson.getJSONArray("buttons");
			// Button type 1 supplies the confirm label and type 2 the cancel label. Other types
			// are ignored, a repeated type keeps the last label, and a message without such
			// buttons keeps empty labels.
			for(int i=0; i < buttonDetails.length(); i++)
			{
				JSONObject buttonObj = buttonDetails.getJSONObject(i);
				if(buttonObj.getInt("type") == 1)
					confirmButtonText = buttonObj.getString("label");
				else if(buttonObj.getInt("type") == 2)
					cancelButtonText = buttonObj.getString("label");
			}
			String msgContent = messageDetailsJson.getJSONObject("message").getString("content");			
			// 1: single record confirmation, 2: bulk records confirmation
			if(msgType == 1)
			{							
				// Collects the fields the message refers to, keyed by field identifier. getField
				// gives null for a component outside this view, and that null is stored as the
				// value.
				Iterator<Action_Message_Field_Mapping> msgFieldItr = getViewActionsDetails().getFieldMappingForMessage(customActionMsg.getMessageId());	
				boolean isFieldMappingPresent = msgFieldItr.hasNext();				
				Map<Integer, ZCViewField> msgFieldMap = new HashMap<Integer, ZCViewField>();
				while(msgFieldItr.hasNext())
				{
					 Action_Message_Field_Mapping messageField = msgFieldItr.next();
					 msgFieldMap.put(messageField.getFieldIdentifier(), getField(messageField.getViewComponentId()));
				} 
				ActionMessage singleRecConfirmMsg = new ActionMessage(msgType, msgContent, confirmButtonText, cancelButtonText);
				singleRecConfirmMsg.setMessageDetailsJson(messageDetailsJson);
				singleRecConfirmMsg.setIsConfirmMsgFieldMappingPresent(isFieldMappingPresent);
				// The field map is attached only when at least one mapping row exists; the
				// presence flag is set either way.
				if(isFieldMappingPresent)
					singleRecConfirmMsg.setFieldMap(msgFieldMap);						
				// A later single-record message for the same action replaces this one, because the
				// setters run once per row.
				action.setIsSingleRecConfirmMsgPresent(true);	
				action.setSingleRecConfirmMsg(singleRecConfirmMsg);
			}
			else if(msgType == 2)
			{						
				// Bulk confirmation messages carry no field mapping. Message types other than 1
				// and 2 leave the action unchanged.
				ActionMessage bulkRecConfirmMsg = new ActionMessage(msgType, msgContent, confirmButtonText, cancelButtonText);
				bulkRecConfirmMsg.setMessageDetailsJson(messageDetailsJson);							
				action.setIsBulkRecConfirmMsgPresent(true);							
				action.setBulkRecConfirmMsg(bulkRecConfirmMsg);
			}
		}								
	}

	/**
	 * Scans the custom-type view actions for the given action id and builds the same Actions
	 * object as getReportCustomActions, confirmation messages included. Returns null when no
	 * custom action has that id.
	 */
	@Override
	@Deprecated	
	public Actions getCustomActionForActionId(Long actionId) throws Exception
	{
		Iterator<View_Actions> viewActionItr = getViewActionsDetails().getViewActionCustomTypeIterator();		
		while(viewActionItr.hasNext())
		{
			View_Actions viewAction = viewActionItr.next();
			if(viewAction.getActionId().equals(actionId))
			{
				Actions action = new Actions();
				action.setViewActionId(viewAction.getViewActionId());
				action.setBaseActionName(viewAction.getActionName());
				action.setType(viewAction.getType());				
				action.setActionId(viewAction.getActionId());
				//Setting confirm message parameters //
				getCustomActionConfirmMessage(viewAction, action);
				return action;
			}
		}
		return null;
	}

	/**
	 * Builds one Actions object per custom-type view action, in iterator order. Any exception,
	 * including a malformed message JSON, throws away the actions built so far and returns an
	 * empty list after logging only the message.
	 */
	@Override
	@Deprecated
	public List<Actions> getReportCustomActions()
	{
		List<Actions> customActionList = new ArrayList<Actions>();
		try {
			Iterator<View_Actions> viewActionItr = getViewActionCustomTypeIterator();
			while(viewActionItr.hasNext())
			{
				View_Actions viewAction = viewActionItr.next();
				Actions action = new Actions();
				action.setViewActionId(viewAction.getViewActionId());
				action.setBaseActionName(viewAction.getActionName());
				action.setType(viewAction.getType());				
				action.setActionId(viewAction.getActionId());
				//Setting confirm message parameters //
				getCustomActionConfirmMessage(viewAction, action);
				customActionList.add(action);	
			}
		}
		catch (Exception e) {
			out.log(Level.SEVERE, "Exception while creating action objects based on View_Actions ::::: ", e.getMessage());
			return new ArrayList<Actions>();
		}
		return customActionList;
		
	}

	/**
	 * Returns one map per formatting rule. With getViewCompRules true, rules that have a
	 * formatting row on vcId are listed. With false, rules that have rows on other components are
	 * listed, unless hasConditionalRuleApplied reports them for vcId as well.
	 */
	@Override
	@Deprecated
	public List<HashMap> getConditionalFormattingForViewComp(Long vcId, boolean getViewCompRules) throws Exception
	{		
		List conditionalFormatting =new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();			
		while(condFormattingRuleItr.hasNext())
		{						
			HashMap conForHashMap = new HashMap();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			// When getViewCompRules is false this first iterator is replaced, so the loop reads
			// the rows on other components instead.
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", "RULE_ID", Conditional_Formatting.viewComponentIdEqual(vcId));
			if(!getViewCompRules)
			{
				condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", "RULE_ID", Conditional_Formatting.viewComponentIdNotEqual(vcId));				
			}
			// uniqueRuleIds starts empty for each rule, and every row of a rule shares its
			// RULE_ID, so only the first qualifying row adds a map and the component lists hold
			// just that row's component. For example, rows on components 5 and 6 with vcId 7,
			// false, and hasConditionalRuleApplied saying no, give one map listing only component
			// 5.
			List<Long> uniqueRuleIds = new ArrayList<Long>();
			while(condFormattingItr.hasNext())
			{					
				Conditional_Formatting condFormatting = condFormattingItr.next();
				if(!uniqueRuleIds.contains(condFormatting.getRuleId()))
				{
					if(getViewCompRules || !hasConditionalRuleApplied(condFormatting.getRuleId(), vcId))
					{
						uniqueRuleIds.add(condFormatting.getRuleId());
						conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());	
						conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());
						conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
						conForHashMap.put("hasLiveVariable", condFormattingRule.getHasLiveVariable());
						// The criteria id prefers the expression id, falls back to the file id,
						// and is an empty string when the rule has neither.
						if(condFormattingRule.getCriteriaExpressionId() != null){
						  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
						}
						else if(condFormattingRule.getFileId() != null){
						  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
						}else{
						  conForHashMap.put("CRITERIA_EXPRESSION_ID", "");
						}
						List<Long> viewCompIdList = new ArrayList<Long>();					
						List<String> viewCompNameList = new ArrayList<String>();
						List<String> viewCompLinkList = new ArrayList<String>();
						Long viewCompId = condFormatting.getViewComponentId();
						// The display name comes from the meta manager, which also covers
						// components outside this view's map. The label goes through
						// getFormFieldFromViewCompID, which reads only this view's map.
						ZCViewField viewComponent = MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
						viewCompNameList.add(viewComponent.getDisplayName());
						
						ZCFormField  formField = getFormFieldFromViewCompID(viewCompId);						
						viewCompLinkList.add(formField.getLabelName());
						viewCompIdList.add(viewCompId);
						String formattingOptionsStr="";
						if(condFormattingRule.getFormattingStyle() != null)
						{								
							formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
						}					
						conForHashMap.put("viewCompNameList", viewCompNameList);
						conForHashMap.put("viewCompLinkList", viewCompLinkList);
						conForHashMap.put("viewCompIdsList", viewCompIdList);
						conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
						conditionalFormatting.add(conForHashMap);
					}
				}
			}
		}
		return conditionalFormatting;
	}
	
	
	/**
	 * Lists rules that have at least one formatting row, without component details. Unlike
	 * getConditionalFormattingForViewComp, a rule with neither an expression id nor a file id has
	 * no CRITERIA_EXPRESSION_ID key.
	 */
	@Override
	@Deprecated
	public List<HashMap> getConditionalFormattingList() throws DataAccessException
	{
		List conditionalFormatting = new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();			
		while(condFormattingRuleItr.hasNext())
		{						
			HashMap conForHashMap = new HashMap();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", new String[]{"RULE_ID"});
			if(condFormattingItr.hasNext())
			{	
				conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());								
				conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());
				conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
				if(condFormattingRule.getCriteriaExpressionId() != null){
				  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
				}
				else if(condFormattingRule.getFileId() != null){
				  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
				}
				String formattingOptionsStr = "";
				if(condFormattingRule.getFormattingStyle() != null)
				{								
					formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
				}
				conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
				conditionalFormatting.add(conForHashMap);
			}
		}	
		return conditionalFormatting;		
	}
	
	
	/**
	 * The complement of getConditionalFormattingList: rules with no formatting rows at all. The
	 * criteria id follows the population mode (expression id in the old mode, file id in the new
	 * one) and is left out when that mode's id is missing.
	 */
	@Override
	@Deprecated
	public List<HashMap> getConditionalFormattingEventList() throws DataAccessException
	{
		List conditionalFormatting = new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();			
		while(condFormattingRuleItr.hasNext())
		{						
			HashMap conForHashMap = new HashMap();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", new String[]{"RULE_ID"});
			if(!condFormattingItr.hasNext())
			{	
				conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());								
				conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());
				conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
				if(!BusinessUtil.isNewPopulation() && condFormattingRule.getCriteriaExpressionId() != null){
					conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
				}
				else if(BusinessUtil.isNewPopulation() && condFormattingRule.getFileId() != null){
					conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
				}
				String formattingOptionsStr = "";
				if(condFormattingRule.getFormattingStyle() != null)
				{								
					formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
				}
				conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
				conditionalFormatting.add(conForHashMap);
			}
		}	
		return conditionalFormatting;		
	}


	/**
	 * Filters rules of one format type by whether they have a file: isDefault true keeps rules
	 * without a file id, and false keeps rules with one.
	 */
	@Deprecated
	private List<HashMap> getViewConditionalFormattingList(int formatType, boolean isDefault) throws JSONException, DataAccessException {
		List conditionalFormatting = new ArrayList();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getFormattingRulesOfType(formatType);			
		while(condFormattingRuleItr.hasNext())
		{						
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			if((isDefault && condFormattingRule.getFileId() != null) || (!isDefault && condFormattingRule.getFileId() == null))
			{
				continue;
			}
			HashMap conForHashMap = new HashMap();
			conForHashMap.put("RULE_ID", condFormattingRule.getRuleId());								
			conForHashMap.put("RULE_NAME", condFormattingRule.getRuleName());
			conForHashMap.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
			if(condFormattingRule.getCriteriaExpressionId() != null){
			  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getCriteriaExpressionId());
			}
			else if(condFormattingRule.getFileId() != null){
			  conForHashMap.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
			}
			String formattingOptionsStr = "";
			if(condFormattingRule.getFormattingStyle() != null)
			{								
				formattingOptionsStr = condFormattingRule.getFormattingStyle();																	
			}
			conForHashMap.put("FORMATTING_OPTIONS", formattingOptionsStr);
			conditionalFormatting.add(conForHashMap);
		}	
		return conditionalFormatting;	
	}

	/**
	 * Concatenates the two passes, rules without a file first. Rules A (file), B (none), C (file)
	 * in that order give [B, A, C].
	 */
	@Override
	@Deprecated
	public List<HashMap> getViewConditionalFormattingList(int formatType) throws JSONException, DataAccessException	{
		List conditionalFormatting = new ArrayList();			
		conditionalFormatting.addAll(getViewConditionalFormattingList(formatType, true));
		conditionalFormatting.addAll(getViewConditionalFormattingList(formatType, false));
		return conditionalFormatting;	
	}

	/**
	 * Returns a new single-element list holding 13 on every call.
	 */
	@Override
	@Deprecated
	public List<Integer> getIgnoreTypesKey()
	{
		List<Integer>ignoreTypeList = new ArrayList<Integer>();
		ignoreTypeList.add(Integer.valueOf(13));    
		return ignoreTypeList;
	}

	/**
	 * A field qualifies when its type is one of the ten listed, and it is neither a subform nor a
	 * blueprint job lookup field.
	 */
	@Override
	@Deprecated
	public boolean isValidQuickFilterComp(ZCFormField zcff)
	{
		List<Integer> componentTypes = new ArrayList<>();
		componentTypes.add(ZCDBFormField.ComponentType.DATE.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.DATE_TIME.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.SINGLE_SELECT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.MULTI_SELECT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.LINK_FIELD.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.AR.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.BLUEPRINT_STAGE.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.BLUEPRINT.toValue());
		componentTypes.add(ZCDBFormField.ComponentType.DATASOURCE_OPTIONS.toValue());
		return componentTypes.contains(zcff.getComponentType().toValue()) && !zcff.isSubForm() && !zcff.isBlueprintJobLookupfield();
	}

	/**
	 * Splits the valid quick-filter fields of the base form into regular, related and system
	 * groups. Composite inline single selects and link fields that are not AR fields are dropped.
	 */
	@Override
	@Deprecated
	public HashMap getSortedFormCompForFilter() throws DataAccessException, MissingMetaObjectException {
		HashMap fcMap = new HashMap();
		Iterator<ZCFormField> zcFormFieldItr = getBaseForm().getFormFields();
		List<ZCFormField> FormCompCollection = new ArrayList<>();
		List<ZCFormField> systemFields = new ArrayList<>();
		List<ZCFormField> relatedFields = new ArrayList<>();
		while (zcFormFieldItr.hasNext()) {
			ZCFormField zcFormField = zcFormFieldItr.next();
			if (isValidQuickFilterComp(zcFormField)) {
				if ((ZCDBFormField.ComponentType.INLINE_SINGLE_SELECT.toValue() == zcFormField.getComponentType().toValue() && zcFormField.isCompositeComponent()) || (zcFormField.isLinkField() && !(ZCFormFieldWrapper.getInstance(zcFormField).isARField()))) {
					continue;
				}
				if (zcFormField.isSystemField()) {
					systemFields.add(zcFormField);
				} else if (zcFormField.isRelatedField()) {
					relatedFields.add(zcFormField);
				} else {
					FormCompCollection.add(zcFormField);
				}
			}
		}
		// Only the regular group is sorted, by lower-cased display name. Related fields follow in
		// form order, "sepearatorRange" marks where system fields start, and system fields close
		// the list unsorted. For 3 regular, 2 related and 4 system fields, the list has 9 entries
		// and sepearatorRange is 5.
		Collections.sort(FormCompCollection, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		FormCompCollection.addAll(relatedFields);
		fcMap.put("sepearatorRange", FormCompCollection.size());
		FormCompCollection.addAll(systemFields);
		fcMap.put("formcompfilters", FormCompCollection);
		fcMap.put("relatedFields", relatedFields);
		return fcMap;
	}
	/**
	 * Builds the field choices for sorting or grouping from the base form. Fields of types 40 and
	 * 42, and type 15 with a new multi-line formula expression, are skipped outright.
	 */
	@Override
	@Deprecated
	public HashMap getFieldsForSortGroup(boolean isFromGrouping) throws Exception {
		HashMap fcMap = new HashMap();
		List<ZCFormField> userDefinedFields = new ArrayList<ZCFormField>();
		List<ZCFormField> systemFields = new ArrayList<ZCFormField>();
		List<ZCFormField> blueprintFields = new ArrayList<ZCFormField>();
		List<ZCFormField> relatedFields = new ArrayList<ZCFormField>();
		ZCForm form = getBaseForm();
		Iterator<ZCFormField> formfields = form.getFormFields();
		while (formfields.hasNext()) {
			ZCFormField formfield = formfields.next();
			if ((formfield.getComponentType().toValue()) == 40 || (((formfield.getComponentType().toValue()) == 15) && FieldEnums.FormulaExpressionType.isNewMultiLineFormula(formfield.getExpDataType())) || (formfield.getComponentType().toValue()) == 42) {
				continue;
			}
			// A blueprint job lookup field is itself left out. When blueprint V2 is enabled for
			// the application, the form's blueprint fields are appended instead, once for each
			// such lookup field met.
			if (formfield.isBlueprintJobLookupfield() ) {
				if(BlueprintUtil.isBlueprintV2Enabled(form.getApplicationId())) {
					blueprintFields.addAll(ZCFormWrapper.getInstance(form).getBlueprintFields());
				}
				continue;
			}
			// Kanban views leave out their own grouping field
			if (getType() == 16) {
				Long kanbanGroupFieldFCID = getKanbanGroupingField().getFormField().getFormComponentId();
				if (kanbanGroupFieldFCID == formfield.getFormComponentId()) {
					continue;
				}
			}
			// Fields flagged by ViewUtil.isSortGroupDeprecation, and composite members other than
			// the primary group field, are dropped.
			if (ViewUtil.isSortGroupDeprecation(formfield) || (formfield.isCompositeComponent() && !formfield.isPrimaryGroupField())) {
				continue;
			}
			// Non-composite system fields go to the system group. Related fields that are not
			// multi-select go to both the user group and the separate related list. All other
			// fields join the user group unless they are subforms or composite fields, so
			// composite system fields are dropped.
			if (formfield.isSystemField() && !(formfield.isCompositeField())) {
				systemFields.add(formfield);
			} else if (formfield.isRelatedField() && !(formfield.isMultiSelectField())) {
				userDefinedFields.add(formfield);
				relatedFields.add(formfield);
			}
			
			else {
				if (!(formfield.isSubForm() || formfield.isCompositeField())) {
					userDefinedFields.add(formfield);
				}
			}
		}
		// "overallformfields" holds the user fields sorted by lower-cased name, then the blueprint
		// fields, then the sorted system fields. With 4 user, 2 blueprint and 3 system fields,
		// "sepearatorRange" is 4, "secondSepearatorRange" is 6, and the list has 9 entries.
		Collections.sort(userDefinedFields, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		fcMap.put("sepearatorRange", userDefinedFields.size());
		Collections.sort(systemFields, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		userDefinedFields.addAll(blueprintFields);
		fcMap.put("secondSepearatorRange", userDefinedFields.size());
		userDefinedFields.addAll(systemFields);
		fcMap.put("overallformfields", userDefinedFields);
		Collections.sort(relatedFields, new Comparator<ZCFormField>() {
			
			@Override
			public int compare(ZCFormField fc1, ZCFormField fc2) {
				return ((fc1.getDisplayName().toLowerCase()).compareTo((fc2.getDisplayName().toLowerCase())));
			}
			
		});
		fcMap.put("relatedFields", relatedFields);
		return fcMap;
	}
	/**
	 * Lists the view's components that are not already sorted or grouped and are not custom
	 * actions. They are ordered by display name in String's natural, case-sensitive order, unlike
	 * the lower-cased comparators above.
	 */
	@Override
	@Deprecated
	public Collection<View_Component> getFieldsForSortGroup() throws Exception {
		ViewPropertiesMeta viewPropertiesMeta = getViewPropertiesDetails();
		Iterator<View_Sorting> sortList = viewPropertiesMeta.getViewSortingEntities();
		Iterator<View_Grouping> groupList = viewPropertiesMeta.getViewGroupingEntities();
		List<Long> compInSortAndGroup = new ArrayList<Long>();
		while (sortList.hasNext()) {
			compInSortAndGroup.add(sortList.next().getViewComponentId());
		}
		while (groupList.hasNext()) {
			compInSortAndGroup.add(groupList.next().getViewComponentId());
		}
		List<View_Component> viewComponentList = new ArrayList<View_Component>();
		Set<Long> viewComponentIds = getViewFieldsMap().keySet();
		for (Long viewComponentId : viewComponentIds) {
			if (!compInSortAndGroup.contains(viewComponentId) && getViewActionsDetails().getCustomActionForComponent(viewComponentId) == null) {
				viewComponentList.add(getField(viewComponentId).getViewComponentEntity());
			}
		}
		viewComponentList.sort(Comparator.comparing(View_Component::getDisplayName));
		return viewComponentList;
	}
	/**
	 * Checks whether a field with the given dName is already used for grouping or sorting. The
	 * rows come from one of two iterators of different entity types, so each row is first cast to
	 * View_Grouping and, on ClassCastException, to View_Sorting.
	 */
	@Override
	@Deprecated
	public boolean isFieldMappedforGroupOrSort(boolean isForGrouping, Long formcompId, String dName) throws Exception {
		Iterator usedFields = null;
		if (isForGrouping) {
			usedFields = getViewPropertiesDetails().getViewGroupingEntities();
		} else {
			usedFields = getViewPropertiesDetails().getViewSortingEntities();
		}
		for (Iterator usedFieldsItr = usedFields; usedFieldsItr.hasNext();) {
			Object obj = usedFieldsItr.next();
			ZCViewField viewField = null;
			try {
				View_Grouping vgRow = (View_Grouping) obj;
				viewField = getField(vgRow.getViewComponentId());
			} catch (ClassCastException ex) {
				View_Sorting vgRow = (View_Sorting) obj;
				viewField = getField(vgRow.getViewComponentId());
			}
			String delugeName = "";
			// For sorting, a composite member is compared by its parent's delugeName entry, so a
			// sort row on a composite member matches the parent's name. Otherwise the field's own
			// entry is compared.
			if (!isForGrouping && viewField.isCompositeComponent()) {
				delugeName = (String) ViewUtil.getFieldDetailsFromViewCompId(viewField.getViewComponentId(), getViewId()).get("parentDelugeName");
			} else {
				delugeName = (String) ViewUtil.getFieldDetailsFromViewCompId(viewField.getViewComponentId(), getViewId()).get("delugeName");
			}
			if (dName.equals(delugeName)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Maps the id of each form returned for the base form's dependent forms to the full list of
	 * that form's components. The two callers below filter these lists against what the view
	 * already shows, and need formId to be one of the keys.
	 */
	@Deprecated
	private HashMap<Long, List<Form_Component>> getFormComponentsNotInView() throws Exception {
		HashMap<Long, List<Form_Component>> formComponentsNotInView = new HashMap();
		Collection<ZCForm> forms = MetaManagerBeanImpl.getInstance().getForms(getBaseForm().getAllDependentForms());
		for (ZCForm form : forms) {
			Iterator<Form_Component> formComponents = form.getFormComponents();
			formComponentsNotInView.put(form.getFormId(), IteratorUtils.toList(formComponents));
		}
		return formComponentsNotInView;
	}
	/**
	 * Two views are equal when their view ids are equal, whatever ZCView subclass they are.
	 * hashCode below hashes only the view id, so it agrees with this.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof ZCView)) {
			return false;
		}
		ZCView passedView = (ZCView) object;
		if (!(passedView.getViewId().equals(this.getViewId()))) {
			return false;
		}
		return true;
	}
	/**
	 * Cached hash, with -1 meaning not yet computed. The first call adds the view id's hash to -1,
	 * so view id 100 gives 99; a null view id leaves -1.
	 */
	private int hashCode = -1;
	@Override
	public int hashCode() {
		if (hashCode == -1 && this.getViewId() != null) {
			hashCode += this.getViewId().hashCode();
		}
		return hashCode;
	}
	/**
	 * Produces a defaultDate="Y-M-D" attribute string in the application's time zone. Without a
	 * calendar config or default day value, today's year, Calendar's zero-based month and the day
	 * are used as they are.
	 */
	@Override
	@Deprecated
	public String getCalDefaultDateString() throws Exception {
		Calendar_View_Conf calViewConf = getCalViewConfEntity();
		String calViewEntity = "";
		ZCForm form = getBaseForm();
		ZCApplication application = form.getApplication();
		Calendar currentCalendar = new GregorianCalendar();
		currentCalendar.setTimeZone(java.util.TimeZone.getTimeZone(application.getTimeZone()));
		Integer tyear = currentCalendar.get(Calendar.YEAR);
		Integer tmonth = currentCalendar.get(Calendar.MONTH);
		Integer tday = currentCalendar.get(Calendar.DAY_OF_MONTH);
		if (calViewConf != null && calViewConf.getDefaultDayValue() != null) {
			// LocalDate.of takes a one-based month, hence tmonth + 1.
			LocalDate d = LocalDate.of(tyear, (tmonth + 1), tday);
			// Day type 1: values are relative to today; otherwise they are a fixed date
			if (calViewConf.getDefaultDayType().intValue() == 1) {
				// In the relative mode, day value 10 keeps today's day, 11 adds one and 9
				// subtracts one. Month values 6, 7, 5 and year values 2, 3, 1 do the same for
				// month and year, and a value not listed leaves that part unchanged.
				switch (calViewConf.getDefaultDayValue()) {
					case 10:
						tday = d.getDayOfMonth();
					break;
					case 11:
						tday = d.getDayOfMonth() + 1;
					break;
					case 9:
						tday = d.getDayOfMonth() - 1;
					break;
				}
				switch (calViewConf.getDefaultMonthValue()) {
					case 6:
						tmonth = d.getMonthValue();
					break;
					case 7:
						tmonth = d.getMonthValue() + 1;
					break;
					case 5:
						tmonth = d.getMonthValue() - 1;
					break;
				}
				switch (calViewConf.getDefaultYearValue()) {
					case 2:
						tyear = d.getYear();
					break;
					case 3:
						tyear = d.getYear() + 1;
					break;
					case 1:
						tyear = d.getYear() - 1;
					break;
				}
			} else {
				// In the fixed mode the stored year, month and day are used verbatim.
				tyear = calViewConf.getDefaultYearValue();
				tmonth = calViewConf.getDefaultMonthValue();
				tday = calViewConf.getDefaultDayValue();
			}
		}
		calViewEntity += "defaultDate=\"" + tyear + "-" + tmonth + "-" + tday + "\"";
		return calViewEntity;
	}
	/**
	 * Relative defaults become three labels from LiveViewConstants.DEFAULT_DATE under DAY, MONTH
	 * and YEAR. A fixed date is built as day-month-year, parsed with dd-MM-yyyy, reformatted in
	 * the application's date format and stored under VALUE. Without a calendar config the map is
	 * empty.
	 */
	@Override
	@Deprecated
	public Map<String, String> getCalDefaultDateMap() throws Exception {
		HashMap<String, String> defaultDateMap = new HashMap<String, String>();
		Calendar_View_Conf calViewConf = getCalViewConfEntity();
		if (calViewConf != null) {
			if (calViewConf.getDefaultDayType().intValue() == 1) {
				defaultDateMap.put("DAY", LiveViewConstants.DEFAULT_DATE.getDefaultDateStrFromVal(calViewConf.getDefaultDayValue()));
				defaultDateMap.put("MONTH", LiveViewConstants.DEFAULT_DATE.getDefaultDateStrFromVal(calViewConf.getDefaultMonthValue()));
				defaultDateMap.put("YEAR", LiveViewConstants.DEFAULT_DATE.getDefaultDateStrFromVal(calViewConf.getDefaultYearValue()));
			} else {
				String dateStr = calViewConf.getDefaultDayValue() + "-" + calViewConf.getDefaultMonthValue() + "-" + calViewConf.getDefaultYearValue();
				String appDateFormat = "dd-MM-yyyy";
				SimpleDateFormat dateFormat = new SimpleDateFormat(appDateFormat);
				Date dateObj = (Date) (dateFormat.parse(dateStr));
				dateFormat = new SimpleDateFormat(getApplication().getDateFormat());
				dateStr = dateFormat.format(dateObj);
				defaultDateMap.put("VALUE", dateStr);
			}
		}
		return defaultDateMap;
	}
	@Override
	@Deprecated
	public ZCViewField getKanbanGroupingField() throws Exception {
		// The kanban config stores a subview component id, which is turned into a view component
		// id before the cached field lookup, so a kanban config must exist.
		return getViewFieldForSubViewComponent(getKanbanConfEntity().getGroupingComponentId());
	}
	/**
	 * An enabled show-group-count bit in the feature property answers true; otherwise the entity's
	 * own show-group-count flag decides. No kanban config gives false.
	 */
	@Override
	@Deprecated
	public boolean getKanbanGroupCountStat() throws DataAccessException {
		Boolean groupCountStat = false;
		Kanban_View_Conf kvf = getKanbanConfEntity();
		if (kvf != null) {
			int featurePropVal = kvf.getFeatureProperty();
			KanbanProperty showGroupProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_GROUP_COUNT.getStringValue(), featurePropVal);
			groupCountStat = showGroupProp.isFeatureEnabled() ? showGroupProp.isFeatureEnabled() : kvf.getShowGroupCount();
		}
		return groupCountStat;
	}
	/**
	 * Returns 0 when there is no kanban config.
	 */
	@Override
	@Deprecated
	public Integer getKanbanFeatureProperty() throws DataAccessException {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		return kvf != null ? kvf.getFeatureProperty() : 0;
	}
	/**
	 * Reads one named feature from the kanban feature property through KanbanProperty; false
	 * without a config.
	 */
	@Override
	@Deprecated
	public Boolean getIsKanbanFeatureEnabled( String featureName) throws DataAccessException {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		if (kvf != null) {
			KanbanProperty kanbanProp = new KanbanProperty(featureName, kvf.getFeatureProperty());
			return kanbanProp.isFeatureEnabled();
		}
		return false;
	}
	
	/**
	 * An explicit sort order on the kanban config wins. Otherwise the grouping field's sort row
	 * decides: CUSTOM gives 3, ASCENDING gives 1 and any other sort gives 2. No sort row or no
	 * config gives 0.
	 */
	@Override
	@Deprecated
	public Integer getKanbanGroupFieldSorting() throws Exception {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		if (kvf != null) {
			if (kvf.getSortOrder() != null) {
				return kvf.getSortOrder();
			}
			ZCViewField kanbanGrpViewField = getViewFieldForSubViewComponent(kvf.getGroupingComponentId());
			View_Sorting viewSort = getViewSortforViewComp(kanbanGrpViewField.getViewComponentId());
			if (viewSort != null) {
				if (viewSort.getSortBy().intValue() == ViewConstants.SortType.CUSTOM.getValue()) {
					return 3;
				}
				return (viewSort.getSortBy().intValue() == ViewConstants.SortType.ASCENDING.getValue()) ? 1 : 2;
			}
		}
		return 0;
	}
	/**
	 * Returns 0 when there is no kanban config.
	 */
	@Override
	@Deprecated
	public Integer getKanbanGroupFieldFilter() throws DataAccessException {
		Kanban_View_Conf kvf = getKanbanConfEntity();
		return kvf != null ? kvf.getFilterType() : 0;
	}
	@Override
	@Deprecated
	public String getKanbanCategoryConfig() throws Exception {
		return getViewPropertiesDetails().getKanbanCategoryConfig();
	}
	/**
	 * Reads the "key" of each category object; for three objects whose last carries ZC_EMPTY, the
	 * keys of the first two are returned. A null config or an empty array gives an empty list.
	 */
	@Override
	@Deprecated
	public List getKanbanCategoryConfigKeys() throws Exception {
		List<String> categoryConfigValues = new ArrayList<String>();
		if (getKanbanCategoryConfig() != null) {
			JSONArray categoryConfigArr = new JSONArray(getKanbanCategoryConfig());
			if (categoryConfigArr.length() > 0) {
				JSONObject lastConfigObj = new JSONObject(categoryConfigArr.get(categoryConfigArr.length() - 1).toString());
				int categoryConfigLength = categoryConfigArr.length();
				// A trailing empty/other bucket is not a category key
				if (lastConfigObj.has("ZC_EMPTY") || lastConfigObj.has("ZC_OTHER") || lastConfigObj.has("EMPTY_INDEX") || lastConfigObj.has("OTHER_INDEX")) {
					categoryConfigLength--;
				}
				for (int i = 0; i < categoryConfigLength; i++) {
					JSONObject eachConfigObj = new JSONObject(categoryConfigArr.get(i).toString());
					categoryConfigValues.add(eachConfigObj.getString("key"));
				}
				return categoryConfigValues;
			}
		}
		return categoryConfigValues;
	}
	/**
	 * Maps each view field that appears in a template's field configuration to the distinct device
	 * types whose templates include it. Each config row is traced through its template config to
	 * the device config to read DEVICE_TYPE, and a component outside this view's map is fetched
	 * from the meta manager.
	 */
	@Override
	@Deprecated
	public Map getColumnPropFields() throws Exception {
		Map<ZCViewField, List> columnPropFieldsMap = new HashMap();
		try {
			List vcIds = new ArrayList();
			Iterator<Template_Config_Fields> tcfRows = getViewTemplatesDetails().getTemplateConfigFields();
			while (tcfRows.hasNext()) {
				Template_Config_Fields configFields = tcfRows.next();
				View_Template_Config vtcRow = getViewTemplatesDetails().getTemplateConfigForId(configFields.getViewTemplateConfigId());
				View_Device_Config vdcRow = getViewTemplatesDetails().getViewDeviceConfig(vtcRow.getViewDeviceConfigId());
				Object deviceType = vdcRow.get("DEVICE_TYPE");
				Object vcId = configFields.get("VIEW_COMPONENT_ID");
				if (vcId != null) {
					ZCViewField field = getField((Long) vcId);
					ZCViewField vField = (field != null) ? field : MetaManagerBeanImpl.getInstance().getViewField((Long) vcId);
					// vcIds records which component ids already have an entry, so a later row for
					// the same component only adds a new device type; rows for component 10 on
					// devices d1, d2, d1 give [d1, d2]. Any exception is logged at INFO and the
					// map built so far is returned.
					if (!(vcIds.contains(vcId))) {
						vcIds.add(vcId);
						List deviceList = new ArrayList();
						deviceList.add(deviceType);
						columnPropFieldsMap.put(vField, deviceList);
					} else {
						List devicesList = columnPropFieldsMap.get(vField);
						if (!(devicesList.contains(deviceType))) {
							devicesList.add(deviceType);
						}
						columnPropFieldsMap.put(vField, devicesList);
					}
				}
			}
		} catch (Exception e) {
			this.out.log(Level.INFO, e.getMessage(), e);
		}
		return columnPropFieldsMap;
	}

	/**
	 * This method is used to get the filter criteria string
	 * @return the filter criteria expression  string 
	 */
	@Override
	@Deprecated
	public String getKanbanCustomFilterCriteriaString(){
		// Returns null when there is no kanban custom filter or rendering fails; failures are
		// logged, not thrown.
		String kanbanCustomFilterCriteriaString = null;
		try{
			Kanban_Custom_Filter_Criteria kanbanCustomFilterEntity = getKanbanCustomFilterEntity();
			if(kanbanCustomFilterEntity != null){
				kanbanCustomFilterCriteriaString = FilePopulationUtil.generateScript(kanbanCustomFilterEntity.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getBaseForm().getApplicationId());
			}
		}
		catch(Exception e){
			out.log(Level.SEVERE, "Exception", e);
		}
		return kanbanCustomFilterCriteriaString;
	}
	
	/**
	 * This method is used to get whether empty/Other category columns were enabled or not and the column names of it from the kanban category config
	 * @return the empty and other columns conf map 
	 */
	@Override
	@Deprecated
	public Map getKanbanEmptyOtherConf()
	{
		// Starts from the default names "- Empty -" and "Deleted & Others" with index -1, and
		// overrides them with ZC_EMPTY, ZC_OTHER, EMPTY_INDEX and OTHER_INDEX from the last object
		// of the category config. Each pair is put only when its show feature is enabled. An empty
		// config array makes get(-1) throw, which is logged and leaves the map empty.
		Map kanbanEmptyOtherConfig = new HashMap();
		try
		{
			int kanbanPropVal = getKanbanFeatureProperty();
			KanbanProperty emptyCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_EMPTY_CATEGORY.getStringValue(), kanbanPropVal); 
			KanbanProperty deleteCategoryProp = new KanbanProperty(KanbanProperty.PROPERTY.SHOW_OTHER_CATEGORY.getStringValue(), kanbanPropVal);
			String emptyColumnName = "- Empty -";
			String otherColumnName = "Deleted & Others";
			int emptyColIndex = -1;
			int otherColIndex = -1;
			if(getKanbanCategoryConfig() != null)
			{
				JSONArray kanbanCategoryConfigArr = new JSONArray(getKanbanCategoryConfig());
				JSONObject categoryConfigObj = new JSONObject(kanbanCategoryConfigArr.get(kanbanCategoryConfigArr.length()-1).toString());
				emptyColumnName = categoryConfigObj.has("ZC_EMPTY") ? categoryConfigObj.get("ZC_EMPTY").toString() : emptyColumnName;
				otherColumnName = categoryConfigObj.has("ZC_OTHER") ? categoryConfigObj.get("ZC_OTHER").toString() : otherColumnName;
				emptyColIndex = categoryConfigObj.has("EMPTY_INDEX") ? Integer.parseInt(categoryConfigObj.get("EMPTY_INDEX").toString()) : emptyColIndex;
				otherColIndex = categoryConfigObj.has("OTHER_INDEX") ? Integer.parseInt(categoryConfigObj.get("OTHER_INDEX").toString()) : otherColIndex;
			}
			if(emptyCategoryProp.isFeatureEnabled())
			{
				kanbanEmptyOtherConfig.put("emptycolumn", emptyColumnName);
				kanbanEmptyOtherConfig.put("emptyColIndex", emptyColIndex);
			}
			if(deleteCategoryProp.isFeatureEnabled())
			{
				kanbanEmptyOtherConfig.put("othercolumn",otherColumnName);
				kanbanEmptyOtherConfig.put("otherColIndex",otherColIndex);
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, "Exception", e);
		}
		return kanbanEmptyOtherConfig;
	}
	
	/**
	 * This method is used to check whether the gievn component is present in a particular subview or not
	 * @return boolean value signifying the presence of component in the particular subview
	 */
	@Override
	@Deprecated
	public boolean chkFormCompPresentInView(Long subViewId,Long formCompId) throws Exception{
		// Delegates to the form field, which checks its presence in the given subview.
		return MetaManagerBeanImpl.getInstance().getFormField(formCompId).chkFormCompPresentInView(subViewId);
	}
	
	/**
	 * This method is used to check whether the given view allows edit of only the visible fields or not
	 * @return true on allowing only visble fields for edit otherwise false
	 */
	@Override
	@Deprecated
	public boolean isAllowToEditOnlyVisibleFields() throws Exception
	{
		// Property 15 must read "true" (case-insensitive, through Boolean.valueOf), and edit must
		// be allowed. Edit permission comes from the component settings when present, parsed as
		// hexadecimal and tested against the "edit" mask from ProfileConstants; with a mask of 4,
		// for instance, settings "6" pass and "3" fail. Without settings, the view entity's
		// allow-edit flag decides.
		String proValue = getViewProperty(15);
		boolean isEditOnlyViewFields = proValue != null && !"".equals(proValue) ? Boolean.valueOf(proValue) : Boolean.FALSE;
		String componentSettings =getComponentSettingsEntity();
		boolean isAllowedToEdit = false;
		if(componentSettings != null){
			isAllowedToEdit = (Integer.parseInt(componentSettings, 16) & ((Integer) ProfileConstants.getActionsMap().get("edit")).intValue()) == ((Integer) ProfileConstants.getActionsMap().get("edit")).intValue();
		}
		else{
			isAllowedToEdit = getViewEntity().getAllowEdit();
		}
		if(isAllowedToEdit && isEditOnlyViewFields)
		{
			return isEditOnlyViewFields;
		}
		else
		{
			return false;
		}
	}

	/**
	 * This method is used to get whether the GroupFields rec count is to be shown or not
	 * @return true on having group fields rec count displayed if available other wise false
	 * @throws DataAccessException
	 */
	@Override
	@Deprecated
	public boolean isDisplayGroupRecCount()throws DataAccessException
	{
		// Null, empty or anything other than "true" (case-insensitive) yields false.
		String proValue = getViewProperty(17);
		return proValue != null && !"".equals(proValue) ? Boolean.valueOf(proValue) : Boolean.FALSE;
	}
	
	/**
	 * This method is used get the filter criteria expression string from the given view_to_criteria entity
	 * @param vtcw the view_to_criteria entity
	 * @return the filter criteria expression  string 
	 */
	@Override
	@Deprecated
	public String getFilterString(View_To_Criteria_Workflow vtcw) throws Exception{
		// Returns null when no entity is given; otherwise the file is rendered with the base
		// form's application id.
		return vtcw != null ? FilePopulationUtil.generateScript(vtcw.getFileId(),MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getBaseForm().getApplicationId()):null;
	}
	
	/**
	 * This method is used to initialize the live transformer setting,i.e, source timezone and desired timezone and dateFormat
	 * @return the live transformers setting bean  
	 */
	@Override
	@Deprecated
	public DataTransformerSetting getDataTransformerSetting() throws Exception{
		// Converts from DataModelConstants.DEFAULTTIMEZONE to the time zone of the base form's
		// application, using that application's date format; getFieldDataTransformer wraps this
		// setting.
		DataTransformerSetting dataTransformerSetting = new DataTransformerSetting();
		dataTransformerSetting.setFromTimeZone(DataModelConstants.DEFAULTTIMEZONE);
		ZCForm form= getBaseForm();
		ZCApplication application = form.getApplication();
		dataTransformerSetting.setToTimeZone(application.getTimeZone());
		
		dataTransformerSetting.setDateFormat(application.getDateFormat());
		return dataTransformerSetting;
	}
	
	/**
	 * This method is used to initialize the liveTransformer with timezone and dateformat 
	 * @return the report field data transformer
	 */
	@Override
	@Deprecated
	public ReportFieldDataTransformer getFieldDataTransformer() throws Exception{
		return new ReportFieldDataTransformer(getDataTransformerSetting());
	}
	
	/**
	 * This method is used to get the custom action functions details of the applcaiton
	 * @param functionId view_function id
	 * @return the custom action details
	 */
	@Override
	@Deprecated
	public Hashtable getCustomActionFunction(Long functionId) throws Exception {
		return DelugeUtil.getCustomActionFunctions(this, getApplicationId(), functionId);
	}
	
	/**
	 * This method is used to get the all the permitted view components id in the view
	 * @return the iterator of view component id
	 */
	@Override
	@Deprecated
	public java.util.Iterator getVisibleViewComponentIds() throws Exception {
		// Component ids come back only when hasUserViewComps is true; otherwise an empty iterator
		// is returned.
		return getViewPermissionsDetails().hasUserViewComps() ? getViewPermissionsDetails().getAllViewCompIds() : IteratorUtils.emptyIterator();
	}
	
	/**
	 * This method is used to get the encryption status of the added component
	 * @param viewCompID the view component id
	 * @return encryption status of the field default false 
	 */
	@Override
	@Deprecated
	public Boolean getIsEncryptedFromViewCompID(Long viewCompID) throws Exception {
		// Falls back to the meta manager for components outside this view's map. Custom-action
		// fields, a field whose id differs from the one asked for, and a field without a form
		// field all give false; otherwise the form component's encrypted flag is returned as
		// stored.
		ZCViewField viewField = getField(viewCompID);
		viewField = viewField != null ? viewField : MetaManagerBeanImpl.getInstance().getViewField(viewCompID);
		if(!viewField.isCustomAction()){
			if(viewCompID.equals(viewField.getViewComponentId())){
				ZCFormField formField = viewField.getFormField();
				if(formField != null){
					Form_Component formComp = formField.getFormComponentEntity();
					Boolean isEncrypted = formComp.getIsEncrypted();
					return isEncrypted;
				}
				return false;
			}
		}
		return false;
	}
	
	/**
	 * This method is used to check whether the view contains any new field components(Group, Subform, Ziafield etc.) or not
	 * @return true on having new field components otherwise false 
	 */
	@Override
	@Deprecated
	public boolean isNewFieldsPresent() throws  Exception {
		// Custom-action fields are never examined, and subform merge fields only when their form
		// field is null or belongs to a group. Any examined field that sits in a group, has one of
		// the listed type codes, or passes the final field check makes the answer true.
		Iterator<ZCViewField> viewFields = getViewFields().iterator();
		while (viewFields.hasNext()) {
			ZCViewField viewField = viewFields.next();
			ZCFormField formField = viewField.getFormField();
			if(!viewField.isCustomAction() && ( !viewField.isSubformMergeField() || (formField == null || formField.getParentGroupField() != null) ) ){
				if(formField != null) {
					if(formField.getParentGroupField() != null){
						return true;
					}
					int cType = formField.getComponentType().toValue();
					// component type codes treated as new field components
					if(cType == 33 || cType == 34 || cType == 8 || cType == 35 || (formField.isZiaField())){
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * This method is used to get the base form details like formId, tableName, pkName
	 * @return the map containing the form details
	 */
	@Override
	@Deprecated
	public Map<String,Object> getBaseFormDetails() throws DataAccessException, MissingMetaObjectException, MetaDataException
	{
		// Returns an empty map when the view has no base form; otherwise the map holds the four
		// keys VIEW_ID, FORM_ID, TABLE_NAME and PK_COL_NAME.
		Map<String, Object> baseFormDetails=new HashMap<String, Object>();
		ZCForm zcForm=getBaseForm();
		if(zcForm!=null)
		{
			baseFormDetails.put("VIEW_ID",getViewId());
			baseFormDetails.put("FORM_ID",zcForm.getFormId());
			baseFormDetails.put("TABLE_NAME",zcForm.getTableName());
			baseFormDetails.put("PK_COL_NAME",zcForm.getPKColumnName());
		}
		return baseFormDetails;
	}
	
	/**
	 * This method is used to initialize the view permissions like allow add,edit,delete,dupliate,visibile only fields, group rec counts etc.
	 * @param viewBean the ViewBean instance to hold view permission datas
	 */
	@Override
	@Deprecated
	public void initPermissions(ViewBean viewBean) throws DataAccessException {
		// Copies the five allow flags straight from the view entity. Properties 15 and 17 go
		// through Boolean.valueOf, so a missing property gives false. Unlike
		// isAllowToEditOnlyVisibleFields, the visible-fields flag is not combined with edit
		// permission here.
		AppCreator_Views view = getViewEntity();
		viewBean.setAllowToAdd(view.getAllowAdd());
		viewBean.setAllowToEdit(view.getAllowEdit());
		viewBean.setAllowToDelete(view.getAllowDelete());
		viewBean.setAllowToDuplicate(view.getAllowDuplicate());
		viewBean.setAllowToBulkEdit(view.getAllowBulkedit());
		String visisbleFields		= getViewProperty(15);
		viewBean.setAllowToEditOnlyVisibleFields(Boolean.valueOf(visisbleFields));
		String dispGroupRecCnt 		= getViewProperty(17);
		viewBean.setDisplayGroupRecCount(Boolean.valueOf(dispGroupRecCnt));
	}
	
	/**
	 * This method is used to get the map of custom action workflow id to the function id it calls,
	 * for the workflows of the view's custom actions whose function belongs to the view
	 * @return the map of workflow id to function id
	 */
	@Override
	@Deprecated
	public Map<Long, Long> getWorkflowVsFunctionMap() throws Exception {
		// Collects the view's function ids, then treats the action id of every custom-type view
		// action as a workflow id.
		List<Long> functionIds = new ArrayList();
		Iterator<View_Function> viewFunctions = getViewFunctionEntities();
		while (viewFunctions.hasNext()) {
			View_Function viewFunc = viewFunctions.next();
			functionIds.add(viewFunc.getFunctionId());
		}
		List<Long> wokflowidList = new ArrayList<Long>();
		Iterator<View_Actions> viewActionsItr = getViewActionsDetails().getViewActionCustomTypeIterator();
		while (viewActionsItr.hasNext()) {
			View_Actions viewActions = viewActionsItr.next();
			wokflowidList.add(viewActions.getActionId());
		}
		ZCApplication app = getApplication();
		Map<Long, Long> appWorkflowVsFunctionIdTemp = new HashMap();
		// Only workflows of type 5 among those ids are loaded, and from each, actions of type 17
		// are read. The config's "functionid" is read with optLong, which gives 0 when the key is
		// absent, and a pair is kept only when that id is one of the view's functions; a workflow
		// with several matching actions keeps the last one.
		if (wokflowidList.size() > 0) {
			BeanPredicate predicate = BeanPredicate.allPredicate(new BeanPredicate[]{App_Workflows.typeEqual(5), App_Workflows.workflowIdIn(wokflowidList)});
			Iterator<App_Workflows> workflows = app.getAppWorkflowDetails().getWorkflows(predicate);
			while (workflows.hasNext()) {
				ZCWorkflows zcWorkflow = app.getWorkflow(workflows.next().getWorkflowId());
				if(zcWorkflow != null){
					Iterator<App_Workflow_Actions> actionItr = zcWorkflow.getActions(17);
					while (actionItr.hasNext()) {
						App_Workflow_Actions appWorkflowAction = actionItr.next();
						JSONObject actionConfig = new JSONObject();
						if (appWorkflowAction.getConfig() != null) {
							actionConfig = new JSONObject(appWorkflowAction.getConfig());
						}
						Long funcId = actionConfig.optLong("functionid");
						if ((funcId != null) && 
								(functionIds.contains(funcId))) {
							appWorkflowVsFunctionIdTemp.put(zcWorkflow.getWorkflowId(), funcId);
						}
					}
				}
			}
		}
		return appWorkflowVsFunctionIdTemp;
	}
	
	/**
	 * This method is used to get the Custom actions of a view
	 * @return the collection having the details of custom action
	 */
	@Override
	@Deprecated
	public Collection<JSONObject> getCustomActions() throws Exception {
      // A custom action is listed only when its JSON has "workflowId", which getCustomActionJSON
      // sets only when a view action exists for the function's application workflow id.
      Collection<JSONObject> customActions = new ArrayList();
      Iterator<View_Function> viewFunctionItr = getViewActionsDetails().getViewFunctionEntities();
      while (viewFunctionItr.hasNext()) {
    	 JSONObject customActionJson = getCustomActionJSON(viewFunctionItr.next());
    	 if(customActionJson.has("workflowId")) {
    		customActions.add(customActionJson);
    	 }
      }
      return customActions;
	}
	
	/**
	 * This method is used to get the view private link config. 
	 * @return the private link configuration
	 */
	@Override
	@Deprecated
	public synchronized JSONObject getPrivateLinkConfig() throws Exception{
		// Parses the link's stored config bytes as JSON after AppScriptUtil.byteToString, and
		// returns null when there is no link or no config. The method is synchronized on this
		// instance, so concurrent calls on the same view run one at a time.
		Page_Component_Link pageComponentLink = getPageComponentLink();
		if(pageComponentLink != null){
			if(pageComponentLink.getConfig() != null)
			{
				return new JSONObject(AppScriptUtil.byteToString(pageComponentLink.getConfig()));
			}
		}			
		return null;
	}

	/**
	 * This method is used to get the report's conditional format based on rule id
	 * @param ruleId the conditional format rule id
	 * @return the conditionalFormatting rule details
	 */
	@Override
	@Deprecated
	public JSONObject getConditionalFormattingForRule(Long ruleId) throws JSONException,DataAccessException,MissingMetaObjectException {
		// An unknown rule id yields an empty JSONObject. Otherwise the style flags and colours
		// start as false or empty, and ReportBuilderUtil.updateCondFormMap receives the style
		// string together with the object. zc_EventField is true only when the rule has no
		// formatting rows.
		JSONObject conditionalFormattingForRule = new JSONObject();
		Conditional_Formatting_Rule condFormattingRule = getViewPropertiesDetails().getConditionalFormattingRuleEntity(ruleId);
		if (condFormattingRule != null)
		{
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting",new String[]{"RULE_ID"});
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			conditionalFormattingForRule.put("ruleName", condFormattingRule.getRuleName());
			conditionalFormattingForRule.put("ruleId", condFormattingRule.getRuleId());
			conditionalFormattingForRule.put("sequenceNumber", condFormattingRule.getSequenceNumber());
			conditionalFormattingForRule.put("hasLiveVariable", condFormattingRule.getHasLiveVariable());
			// The criteria id follows the population mode: expression id in the old mode, file id
			// in the new one, and an empty string when that mode's id is missing.
			if(condFormattingRule.getCriteriaExpressionId() != null && !isNewPopulation){
				conditionalFormattingForRule.put("criteriaExpressionId", condFormattingRule.getCriteriaExpressionId());
			}
			else if(condFormattingRule.getFileId() != null && isNewPopulation){
				conditionalFormattingForRule.put("criteriaExpressionId", condFormattingRule.getFileId());
			}
			else{
				conditionalFormattingForRule.put("criteriaExpressionId", "");
			}
			JSONArray viewCompIdList = new JSONArray();
			JSONArray viewCompNameList = new JSONArray();
			String viewCompIdString = "";
			List<Long> viewCompNameListss = new ArrayList<>();
			while (condFormattingItr.hasNext())
			{
				Conditional_Formatting condFormatting = condFormattingItr.next();
				Long viewCompId = condFormatting.getViewComponentId();
				viewCompNameList.put(MetaManagerBeanImpl.getInstance().getViewField(viewCompId).getDisplayName());
				viewCompIdList.put(viewCompId);
				// viewCompIdString keeps a trailing comma, so components 5 and 6 give "5,6,";
				// viewCompNameListss holds the same ids as a plain list.
				viewCompIdString = viewCompIdString + viewCompId + ",";
				viewCompNameListss.add(viewCompId);
			}
			conditionalFormattingForRule.put("viewCompNameListss", viewCompNameListss);
			conditionalFormattingForRule.put("zcBold", false);
			conditionalFormattingForRule.put("zcItalic", false);
			conditionalFormattingForRule.put("zcUnderline", false);
			conditionalFormattingForRule.put("zcLinethroug", false);
			conditionalFormattingForRule.put("zcFcolor", "");
			conditionalFormattingForRule.put("zc_Bgcolor", "");
			conditionalFormattingForRule.put("zc_EventField", false);
			if (viewCompIdList.length() == 0) {
				conditionalFormattingForRule.put("zc_EventField", true);
			}
			String formattingOptionsStr = "";
			if (condFormattingRule.getFormattingStyle() != null) {
				formattingOptionsStr = condFormattingRule.getFormattingStyle();
			}
			ReportBuilderUtil.updateCondFormMap(formattingOptionsStr, conditionalFormattingForRule);
			conditionalFormattingForRule.put("viewCompNameList", viewCompNameList);
			conditionalFormattingForRule.put("viewCompIdString", viewCompIdString);
			conditionalFormattingForRule.put("viewCompIdsList", viewCompIdList);
			conditionalFormattingForRule.put("formattingOptions", formattingOptionsStr);
		}
		return conditionalFormattingForRule;
	}
	
	/**
	 * This method is used to get the view's conditional formatting based on the type of formatting
	 * @param formatType the type of formatting
	 * @param isDefaultFormat not used by this method
	 * @return the conditional formatting details
	 */
	@Override
	@Deprecated
	public Collection<JSONObject> getViewConditionalFormat(int formatType, boolean isDefaultFormat) throws JSONException,DataAccessException {
		// Builds one JSON per rule of the format type. The style string is split only when it
		// contains a semicolon, into key:value pairs whose keys are compared case-insensitively.
		Collection<JSONObject> conditionalFormatting = new ArrayList<>();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getFormattingRulesOfType(formatType);
		while (condFormattingRuleItr.hasNext())
		{
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			JSONObject viewFormatting = new JSONObject();
			String formattingOptionsStr = "";
			if (condFormattingRule.getFormattingStyle() != null) {
				formattingOptionsStr = condFormattingRule.getFormattingStyle();
			}
			formattingOptionsStr = formattingOptionsStr.trim();
				if(!(formattingOptionsStr.equals(""))){
					// For "color: red;" the split yields the single pair "color: red", because
					// Java's split drops trailing empty strings, giving zcFcolor "color:red".
					// map-icon is stored bare and map-icon-color with a "color:" prefix; a lone
					// pair without a semicolon is not parsed.
					if(formattingOptionsStr.indexOf(";") != -1){
						String[] formatOptions =  formattingOptionsStr.split(";");
						for (int i = 0; i < formatOptions.length; i++) {
							String formatOption = formatOptions[i];
							String[] formatOptionkeyvalue = formatOption.split(":");
							String key = formatOptionkeyvalue[0].trim();
							String val = formatOptionkeyvalue[1].trim();
							if(key.equalsIgnoreCase("color")) {
								viewFormatting.put("zcFcolor", "color:"+val);
							}
							
							else if(key.equalsIgnoreCase("map-icon")){
								viewFormatting.put("mapIcon",val);
								
							}
							else if(key.equalsIgnoreCase("map-icon-color")) {
								viewFormatting.put("mapIconColor", "color:"+val);
							}
						}
					}
			}
			viewFormatting.put("RULE_NAME", condFormattingRule.getRuleName());
			viewFormatting.put("RULE_ID", condFormattingRule.getRuleId());
			viewFormatting.put("SEQUENCE_ID", condFormattingRule.getSequenceNumber());
			viewFormatting.put("hasLiveVariable", condFormattingRule.getHasLiveVariable());
			viewFormatting.put("FORMATTING_OPTIONS",formattingOptionsStr);
			// CRITERIA_EXPRESSION_ID is set from the file id only, so rules without a file carry
			// no such key.
			if (condFormattingRule.getFileId() != null) {
				viewFormatting.put("CRITERIA_EXPRESSION_ID", condFormattingRule.getFileId());
			}
			conditionalFormatting.add(viewFormatting);
		}
		return conditionalFormatting;
	}

	@Override
    @Deprecated
	public View_Actions getViewActionsEntity(Long recID) throws Exception
	{
		return getViewActionsDetails().getViewActionsEntity(recID);
	}
	
	
	/**
	 * Returns the JSON of the first function bound to the component whose JSON has a workflowId,
	 * or null.
	 */
	@Override
    @Deprecated
	public JSONObject getCustomAction(Long viewComponentID) throws Exception
	{
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next(); 
	        if(entity.getViewComponentId() != null && entity.getViewComponentId().equals(viewComponentID))
	        {
	        	JSONObject json = getCustomActionJSON(entity);
	        	if(json.has("workflowId"))
				{
					return json;
				}
	        }
	    }
		return null;
	}
	
	/**
	 * Compares the name against the JSON displayName, which is the view action's name when the
	 * function's workflow has a view action. Only functions whose JSON has a workflowId can match.
	 */
	@Override
    @Deprecated
	public JSONObject getCustomAction(String cAcName) throws Exception
	{
		ArrayList<Long> methodList=new ArrayList<Long>();
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next(); 
	        JSONObject json = getCustomActionJSON(entity);
	        if(json.has("workflowId") && cAcName.equals(json.get("displayName")))
			{
	        	return json;
			} 
	    }
		return null;
	}
	
	/**
	 * Keeps functions that have no row configuration and do have a custom workflow id, and only
	 * when their JSON has a workflowId.
	 */
	@Override
    @Deprecated
	public Collection<JSONObject> getCustomActionWORow() throws Exception
	{
		Collection<JSONObject> viewFunctList = new ArrayList<JSONObject>();
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next();
			if((!entity.getChildEntities("CustomAction_Row_Config", new String[]{"FUNCTION_ID"}).hasNext()) && entity.getCustomWfId() != null)
			{
				JSONObject json = getCustomActionJSON(entity);
				if(json.has("workflowId"))
				{
					viewFunctList.add(json);
				}
			}
	    }
		return viewFunctList;
	}
	
	/**
	 * Same filter as getCustomActionWORow, but requires an application workflow id instead of a
	 * custom workflow id.
	 */
	@Override
    @Deprecated
	public Collection<JSONObject> getC5CustomActionRow() throws Exception
	{
		Collection<JSONObject> viewFunctList = new ArrayList<JSONObject>();
		Iterator<View_Function> iter = getViewActionsDetails().getViewFunctionEntities();
		while(iter.hasNext()) 
		{
	        View_Function entity = iter.next();
			if((!entity.getChildEntities("CustomAction_Row_Config", new String[]{"FUNCTION_ID"}).hasNext()) && entity.getAppWorkflowId() != null)
			{
				JSONObject json = getCustomActionJSON(entity);
				if(json.has("workflowId"))
				{
					viewFunctList.add(json);
				}
			}
	    }
		return viewFunctList;
	}

	/**
	 * Builds the JSON description of one view function. The row, header and criteria flags reflect
	 * whether child rows exist, and the criteria table checked depends on the population mode.
	 */
	@Deprecated
	private JSONObject getCustomActionJSON(View_Function viewFunction) throws Exception
	{
		JSONObject jsonObj=new JSONObject();
		boolean isRowAction = Boolean.FALSE;
		boolean isHeaderAction = Boolean.FALSE;
		boolean isCriteria = Boolean.FALSE;
		boolean isFileBased = BusinessUtil.isNewPopulation();
		jsonObj.put("isFileBased",isFileBased);
		isRowAction = viewFunction.getChildEntities("CustomAction_Row_Config", new String[] {"FUNCTION_ID"}).hasNext();
		isHeaderAction = viewFunction.getChildEntities("CustomAction_Group_Config", new String[] {"FUNCTION_ID"}).hasNext();
		isCriteria = isFileBased
				? viewFunction.getChildEntities("CustomAction_Criteria_Workflow", new String[] {"FUNCTION_ID"})
						.hasNext()
				: viewFunction.getChildEntities("CustomAction_Criteria", new String[] {"FUNCTION_ID"}).hasNext();
		int executionType=viewFunction.getExecutionType();
		Long appWorkFlowId = viewFunction.getAppWorkflowId();
		String displayName=viewFunction.getDisplayName();
		// An execution type of 0 with a workflow is replaced by the event type of the workflow's
		// first event, when both the workflow entity and an event exist.
		if(executionType == 0 && appWorkFlowId != null) {
			App_Workflows appWorkflowEntity = getApplication().getAppWorkflowDetails().getWorkflowEntity(viewFunction.getAppWorkflowId());
			if(appWorkflowEntity != null) {
				Iterator<App_Workflow_Events> appWorkFlowEventsItr = getApplication().getAppWorkflowDetails().getAppWorkflowEvents(App_Workflow_Events.workflowIdEqual(appWorkflowEntity.getWorkflowId()));
				if(appWorkFlowEventsItr.hasNext()) {
					App_Workflow_Events appWorkFlowEvents = appWorkFlowEventsItr.next();
					executionType=appWorkFlowEvents.getEventType();
				}
				
			}

		}
		// workflowId and the view action's name are set only when a view action exists whose
		// action id is the function's application workflow id; the listing methods above use the
		// presence of workflowId to decide whether to include the function. viewCompId comes from
		// the action's first component action, if any.
		if(appWorkFlowId != null) {
			View_Actions viewAction = getViewActionEntityforActionId(appWorkFlowId);
			if(viewAction != null) {
				displayName = viewAction.getActionName();
				jsonObj.put("workflowId",appWorkFlowId);
				Iterator<View_Component_Action> viewCompActionItr = viewAction.getChildEntities("View_Component_Action", new String[] {"VIEW_ACTION_ID"});
				if(viewCompActionItr.hasNext()) {
					View_Component_Action viewCompAction = viewCompActionItr.next();
					jsonObj.put("viewCompId",viewCompAction.getViewComponentId());
				}
			}
		}

		jsonObj.put("displayName",displayName);
		jsonObj.put("functionId",viewFunction.getFunctionId());
		jsonObj.put("isRowAction",isRowAction);
		jsonObj.put("isCriteria",isCriteria);
		jsonObj.put("isHeaderAction",isHeaderAction);
		jsonObj.put("isMenuAction",viewFunction.getShowInRecordMenu());
		jsonObj.put("successMsg",viewFunction.getSuccessMsg());
		jsonObj.put("execType",executionType);
		return jsonObj;
	}


	@Override
	@Deprecated
	public Collection<HashMap<String, Object>> getConditionalFormatting() throws Exception
	{
		// Builds one map per rule of the view, holding rule data, the format type and a criteria
		// id chosen by population mode, as in getConditionalFormattingForRule.
		Collection<HashMap<String,Object>> conditionalFormatting=new ArrayList<HashMap<String,Object>>();
		Iterator<Conditional_Formatting_Rule> condFormattingRuleItr = getViewPropertiesDetails().getConditionalFormattingRuleEntities();
		while(condFormattingRuleItr.hasNext())
		{
			Map<String,Object> mapObj=new HashMap<String,Object>();
			Conditional_Formatting_Rule condFormattingRule = condFormattingRuleItr.next();
			Iterator<Conditional_Formatting> condFormattingItr = condFormattingRule.getChildEntities("Conditional_Formatting", new String[] {"RULE_ID"});
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			mapObj.put("ruleName", condFormattingRule.getRuleName());
			mapObj.put("ruleId", condFormattingRule.getRuleId());
			mapObj.put("sequenceNumber",condFormattingRule.getSequenceNumber());
			mapObj.put("hasLiveVariable",condFormattingRule.getHasLiveVariable());
			mapObj.put("formatType",condFormattingRule.getFormatType());
			if(condFormattingRule.getCriteriaExpressionId()!=null && !isNewPopulation){
				mapObj.put("criteriaExpressionId", condFormattingRule.getCriteriaExpressionId());
			}
			else if(condFormattingRule.getFileId()!=null && isNewPopulation){
				mapObj.put("criteriaExpressionId", condFormattingRule.getFileId());
			}
			else{
				mapObj.put("criteriaExpressionId", "");
			}
			List<Long> viewCompIdList=new ArrayList<Long>();
			List<String> viewCompNameList=new ArrayList<String>();
			List<String> viewCompLinkList=new ArrayList<String>();
			while(condFormattingItr.hasNext())
			{
				Conditional_Formatting condFormatting = condFormattingItr.next();
				Long viewCompId=condFormatting.getViewComponentId();
				// The display name is added before the form field check. When a component has no
				// form field in this view's map, its name is listed but its label and id are not,
				// so the lists can differ in length.
				ZCViewField viewField=MetaManagerBeanImpl.getInstance().getViewField(viewCompId);
				viewCompNameList.add(viewField.getDisplayName());
				ZCFormField formField=getFormFieldFromViewCompID(viewCompId);
				if(formField!=null)
				{
					// A field reached through a mapping select field uses its display label name,
					// a composite member uses its parent group's label, and other fields use the
					// form field's label.
					String labelName=formField.getLabelName();
					if(viewField.getMappingSelectField()!=null){
						labelName=viewField.getViewFieldDisplayLabelName();
					}
					else if(viewField.isCompositeComponent()){
						labelName=viewField.getFormField().getParentGroupField().getLabelName();
					}
					viewCompLinkList.add(labelName);
					viewCompIdList.add(viewCompId);
				}
				else
				{
					out.log(Level.SEVERE,"CONDITIONALFORMATTING NULL FIELDID :::: {0} ",viewCompId);
				}
			}
			String formattingOptionsStr="";
			if(condFormattingRule.getFormattingStyle() != null) {
				formattingOptionsStr = condFormattingRule.getFormattingStyle();
			}
			mapObj.put("viewCompNameList", viewCompNameList);
			mapObj.put("viewCompLinkList", viewCompLinkList);
			mapObj.put("viewCompIdsList",viewCompIdList);
			mapObj.put("formattingOptions", formattingOptionsStr);
			// The cast holds because mapObj is always created as a HashMap.
			conditionalFormatting.add((HashMap<String, Object>) mapObj);
		}
		return conditionalFormatting;
	}

	@Override
	@Deprecated
	public SubView_Components getSubViewComponentEntity(Long subviewCompID) throws Exception
	{
		// Returns null when the subview component maps to no view component; otherwise the entity
		// comes from the cached field for that component.
		Long viewCompId=getSubViewComponentsDetails().getViewComponentId(subviewCompID);
		SubView_Components subViewComp=viewCompId != null ? getField(viewCompId).getSubViewComponentEntity():null;
		return subViewComp;
	}

	@Override
	@Deprecated
	public List<ZCViewField> getViewFieldsForSubView(Long subviewID) throws Exception {
		
		// Filters the cached fields by subview id, in field-map order. subviewID must not be null,
		// since equals is called on it.
		List<ZCViewField> viewFieldList = new ArrayList<ZCViewField>();
		for(ZCViewField field : getViewFields()) {
			if(subviewID.equals(field.getSubviewID())) {
				viewFieldList.add(field);
			}
		}
		return viewFieldList;
	}

	@Override
	@Deprecated
	public ZCFormField getFormComponentForSubViewComponent(Long subviewComponentId) throws Exception {
		
		// A composite member is replaced by its parent group field, so callers get the field that
		// owns the group.
		ZCFormField formField = getFormFieldFromViewCompID(getSubViewComponentsDetails().getViewComponentId(subviewComponentId));
		if(formField.isCompositeComponent()) {
			return formField.getParentGroupField();
		} else {
			return formField;
		}
	}

	@Override
	@Deprecated
	public ZCViewField getViewFieldForSubViewComponent(Long subviewComponentId) throws Exception {
		
		// Turns the subview component id into a view component id and looks it up in the cached
		// map; returns null for components outside the map.
		return getField(getSubViewComponentsDetails().getViewComponentId(subviewComponentId));
	}

	/**
	 * Method to return the system form fields that are not in the view
	 * @param formId, mapping component id
	 * @return collection of ZCFormField objects
	 * @throws Exception 
	 */
	@Override
	@Deprecated
	public Collection<ZCFormField> getSystemFormComponentsNotInView(Long formId, Long mappaingCompID) throws Exception {
		// Works in three steps: gather the form component ids the view already shows, mark group
		// fields as shown when any member is shown, then filter the form's components. With a
		// mapping component, only fields of the referenced subview count as shown; without one,
		// every subview component's form field counts.
		HashMap<Long, List<Form_Component>> formComponentsNotInView = getFormComponentsNotInView();
		List<Long> formCompIds = new ArrayList<Long>();
		if(mappaingCompID != null) {
			SubView_Path subViewPath = getSubViewPathForMappingSelectComp(mappaingCompID);
			if(subViewPath != null) {
				Collection<ZCViewField> viewFields = getViewFields();
				for(ZCViewField field : viewFields) {
					if(subViewPath.getReferenceSubviewId().equals(field.getSubviewID())) {
						formCompIds.add(field.getFormCompIdForViewCompId());
					}
				}
			}
		} else {
			Collection<Long> viewCompIds = getSubViewComponentsDetails().getAllViewComponents();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			for(Long viewComponentId : viewCompIds) {
				formCompIds.add(mmb.getViewField(viewComponentId).getFormCompIdForViewCompId());
			}
		}
		Iterator<Form_Component> groupFieldsItr = null;
		// formId must be a key of the dependent-forms map. Components of type 33 or 34 are read
		// through getGroupFields; for example, a group with members 101 and 102, where 102 is
		// shown, is itself treated as shown.
		groupFieldsItr = formComponentsNotInView.get(formId).iterator();
		while(groupFieldsItr.hasNext()) {
			Form_Component groupField = groupFieldsItr.next();
			if(groupField.getComponentType() == 33 || groupField.getComponentType() == 34) {
				ZCFormField groupFieldObj = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(groupField.getFormComponentId());
				Iterator<ZCFormField> gFieldsItr = groupFieldObj.getGroupFields().values().iterator();
				boolean isExist = Boolean.FALSE;
				while(gFieldsItr.hasNext()) {
					ZCFormField gField = gFieldsItr.next();
					if(formCompIds.contains(gField.getFormComponentId())) { isExist = Boolean.TRUE; break;}
				}
				if(isExist) {
					formCompIds.add(groupField.getFormComponentId());
				}
			}
		}
		// The components kept are those not shown, with a sequence number below 1, and not
		// external link fields. Each is turned into a form field through the meta manager; a
		// failed conversion is logged and yields null.
		Iterator<Form_Component> formCompNotInView = 
				IteratorUtils.filteredIterator(
						formComponentsNotInView.get(formId).iterator(), 
						Form_Component.formComponentIdNotIn(formCompIds));
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView, Form_Component.sequenceNumberLessThan(1));
		formCompNotInView =
				IteratorUtils.filteredIterator(
						formCompNotInView, Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.EXTERNAL_LINK_FIELD.toValue()));
		Iterator<ZCFormField> formCompItrNotInView =
				IteratorUtils.transformedIterator(formCompNotInView, new Transformer() {
					public Object transform(Object arg0) {
						Form_Component formField = (Form_Component) arg0;
						try {
							return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formField.getFormComponentId());
						} catch (Exception e) {
							out.log(Level.SEVERE,"Exception",e);
						}
						return null;
					}
				}
				);
		Collection<ZCFormField> formCompListNotInView = new ArrayList<ZCFormField>();
		CollectionUtils.addAll(formCompListNotInView, formCompItrNotInView);
		return formCompListNotInView;
	}

	/**
	 * Method to return the user form fields that are not in the view
	 * @param formId, mapping component id
	 * @return collection of ZCFormField objects
	 * @throws Exception 
	 */
	@Override
	@Deprecated
	public Collection<ZCFormField> getUserFormComponentsNotInView(Long formId, Long mappaingCompID) throws Exception {
		// Same three steps as getSystemFormComponentsNotInView. The differences: groups are
		// checked in the referenced form when a mapping component is given, and the final filter
		// keeps sequence numbers of 1 or more while dropping plain text and section components.
		HashMap<Long, List<Form_Component>> formComponentsNotInView = getFormComponentsNotInView();
		List<Long> formCompIds = new ArrayList<Long>();
		if(mappaingCompID != null) {
			SubView_Path subViewPath = getSubViewPathForMappingSelectComp(mappaingCompID);
			if(subViewPath != null) {
				Collection<ZCViewField> viewFields = getViewFields();
				for(ZCViewField field : viewFields) {
					if(subViewPath.getReferenceSubviewId().equals(field.getSubviewID())) {
						formCompIds.add(field.getFormCompIdForViewCompId());
					}
				}
			}
		} else {
			Collection<Long> viewCompIds = getSubViewComponentsDetails().getAllViewComponents();
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			for(Long viewComponentId : viewCompIds) {
				formCompIds.add(mmb.getViewField(viewComponentId).getFormCompIdForViewCompId());
			}
		}
		Iterator<Form_Component> groupFieldsItr = null;
		if(mappaingCompID != null) {
			// With a mapping component, the group scan runs on the mapping field's referenced
			// form, while the final filter below still uses formId.
			groupFieldsItr = formComponentsNotInView.get(getBaseForm().getFormField(mappaingCompID).getRefForm().getFormId()).iterator();
		} else {
			groupFieldsItr = formComponentsNotInView.get(formId).iterator();
		}
		while(groupFieldsItr.hasNext()) {
			Form_Component groupField = groupFieldsItr.next();
			if(groupField.getComponentType() == 33 || groupField.getComponentType() == 34) {
				ZCFormField groupFieldObj = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(groupField.getFormComponentId());
				Iterator<ZCFormField> gFieldsItr = groupFieldObj.getGroupFields().values().iterator();
				boolean isExist = Boolean.FALSE;
				while(gFieldsItr.hasNext()) {
					ZCFormField gField = gFieldsItr.next();
					if(formCompIds.contains(gField.getFormComponentId())) { isExist = Boolean.TRUE; break;}
				}
				if(isExist) {
					formCompIds.add(groupField.getFormComponentId());
				}
			}
		}
		Iterator<Form_Component>  formCompNotInView = 
				IteratorUtils.filteredIterator(
						formComponentsNotInView.get(formId).iterator(), 
						Form_Component.formComponentIdNotIn(formCompIds));
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView, Form_Component.sequenceNumberGreaterThanOrEqual(1));
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView,Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.PLAIN_TEXT.toValue()));
		formCompNotInView = 
				IteratorUtils.filteredIterator(
						formCompNotInView,Form_Component.componentTypeNotEqual(ZCDBFormField.ComponentType.SECTION.toValue()));
		Iterator<ZCFormField> formCompItrNotInView = 
				IteratorUtils.transformedIterator(formCompNotInView, new Transformer() {
					public Object transform(Object arg0) {
						Form_Component formField = (Form_Component) arg0;
						try {
							return (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formField.getFormComponentId());
						} catch (Exception e) {
							out.log(Level.SEVERE,"Exception",e);
						}
						return null;
					}
				}
			);
		Collection<ZCFormField> formCompListNotInView = new ArrayList<ZCFormField>();
		CollectionUtils.addAll(formCompListNotInView, formCompItrNotInView);
		return formCompListNotInView;
	}

	/**
	 * This method returns the base Query of the view
	 * @return SelectQuery base query for the view
	 */	
	@Override
	@Deprecated
	public SelectQuery getBaseQuery(List<ZCDBFormField.ComponentType> excludeFields, List<Long> excludeColumns, Hashtable relationTableList) throws Exception
	{
		// Builds the main report query from the view's fields and collects side queries for
		// relations handled outside it. The Hashtable is both input and output: it may carry
		// sortColumnsTableName and sortColumnsFormComponent, and receives subQueryList when any
		// side query was built.
		ZCForm baseForm = this.getBaseForm();
		List<SelectQuery> subQueryList = new ArrayList<SelectQuery>();	
		List<String> subQueryaddedAliasedTables = new ArrayList<String>();
		// When present, the list from the Hashtable is used and appended in place, so the caller's
		// list also receives the aliases added below. When absent, a fresh local list is used.
		List sortColumnsTableName =relationTableList.get("sortColumnsTableName")!=null? (List) relationTableList.get("sortColumnsTableName"):new ArrayList();
		List sortColumnsFormComponent = (relationTableList.get("sortColumnsFormComponent")!=null?(List)relationTableList.get("sortColumnsFormComponent"):new ArrayList());
		 
		MetaManagerBean mmb = null;
		
		try
		{
			mmb = MetaManagerBeanImpl.getInstance();
			// Single and multi select sort fields put their table alias into sortColumnsTableName,
			// and the branches below send aliases in that list into the main query instead of a
			// side query. A failure here is logged and the build continues with whatever was
			// added.
			if(!sortColumnsFormComponent.isEmpty())
			{
				for(int i=0;i<sortColumnsFormComponent.size();i++)
				{
					Long formComponentId=(Long)sortColumnsFormComponent.get(i);
			 
					ZCFormField field = (ZCFormField) mmb.getFormField(formComponentId);
			 
					if(field.getComponentType()==ZCDBFormField.ComponentType.MULTI_SELECT || field.getComponentType()==ZCDBFormField.ComponentType.SINGLE_SELECT)
					{
						String tname = field.getTableAlias();
			
						if(!sortColumnsTableName.contains(tname))
						{
							sortColumnsTableName.add(tname);
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			out.log(Level.SEVERE, e.getMessage(), e);
		}
		
		// Side queries keyed by table alias, so later fields on the same alias add columns to the
		// existing side query instead of building another.
		HashMap subQueryHashMap = new HashMap();
		if(baseForm != null)
		{
			SelectQuery viewQuery = null;
			// The main query always starts from the base table with its RECORD_LINK_ID and primary
			// key.
			viewQuery =	new SelectQueryImpl(new Table(baseForm.getTableName()));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(), "RECORD_LINK_ID"));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
			Iterator<ZCViewField> fields = this.getViewFields().iterator();
			// addedAliasedTables records joined aliases so each join is added once. addedRecLinkId
			// records aliases whose RECORD_LINK_ID is already selected, and is seeded with the
			// base table selected above.
			List<String> addedAliasedTables = new ArrayList<String>();
			List<String> addedRecLinkId = new ArrayList<String>();
			
			addedRecLinkId.add(baseForm.getTableName());
			/****
			 * 
			 * This below block is to add the select query columns
			 * 
			 */
			
			while(fields.hasNext())
			{
				ZCViewField viewField = fields.next();
				
				// Skipped fields: null entries, custom actions, fields whose component id is
				// excluded (unless they sort or their form component is a sort column), and fields
				// whose own type or mapping select field's type is in excludeFields.
				if(viewField==null || viewField.isCustomAction() || ((excludeColumns.contains(viewField.getViewComponentId()))&& !(viewField.isSortField()|| sortColumnsFormComponent.contains(viewField.getFormField().getFormComponentId())))|| (viewField.getMappingSelectField() != null && excludeFields.contains(viewField.getMappingSelectField().getComponentType())) || (excludeFields.contains(viewField.getComponentType())))
					continue;
				
				
				// A field outside the local subview belongs to a related form reached through its
				// mapping select field.
				if(!viewField.isInLocalSubView())
				{
					ZCFormField mappingSelectField = viewField.getMappingSelectField();
					Boolean isSubViewQuery = false;
					Boolean isMergrSubViewQuery = false;
					
					// A field related through a single or multi select field: this branch builds
					// everything the field needs and ends with continue, so the generic handling
					// below is not reached. Subform merge fields are skipped here entirely.
					if(mappingSelectField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT || mappingSelectField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)
					{
						if(viewField.isSubformMergeField()) continue;
						// Two candidate side queries rooted at the base table; each is registered
						// only when one of the branches below fills it.
						SelectQuery subViewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
						SelectQuery mergeSubViewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
						if(mappingSelectField != null)
						{
							// The field itself is not a select field.
							if(!((viewField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT) || (viewField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)))
							{
								// Through a subform, the field gets a side query unless its alias
								// is a sort table. In that case its columns go into the main
								// query, with the joins added once per mapping table.
								if(mappingSelectField.isSubForm())
								{
									if(!sortColumnsTableName.contains(viewField.getTableAlias()))
									{
										// A composite member of a subform uses the group table
										// alias "<field fc id>_<parent fc id>_<group table>", for
										// example 700_650_T for field 700 in group 650 on table T.
										// Composite merge fields add their columns from that
										// alias.
										if(viewField.isCompositeComponent())	
										{
											ZCFormField parentField = viewField.getFormField().getParentGroupField();
											String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
											String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;
										 
											subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
										 
											subViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
										 
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
					    
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
										 
											subViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
							  
											subViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
										 
							  
											if(!(addedAliasedTables.contains(alTableAlias)))
											{
												Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, viewField.getTableName(), alTableAlias, 1);
												subViewQuery.addJoin(groupFieldJoin);
											 
												subViewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
							
												subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), parentField.getColumnName()));
							
												addedAliasedTables.add(alTableAlias);
											}
											  
											try
											{
												List<List> mergeCompListItr = viewField.getSubViewCompsMergeFileds();
												for(List mergeFieldsList: mergeCompListItr)
												{
													ZCViewField mergeField = (ZCViewField)mergeFieldsList.get(0);
							        		
													if(mergeField.isCompositeComponent())
													{				
														subViewQuery.addSelectColumn(new Column(alTableAlias, mergeField.getFormField().getColumnName()));
													}
												}
											}
											catch(Exception e)
											{
												out.log(Level.INFO, "Error while getting CompositeComponent fields", e);
											}
							  
											subViewQuery.addSelectColumn(new Column(alTableAlias, viewField.getColumnName()) );
										}
										else
										{
											subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
							  
											subViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
							  
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
							    
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							  
											subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
							  
											subViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
							  
											subViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
										}
										
										// Registered under the field's alias in the map and
										// appended to the list that ends up in subQueryList.
										subQueryaddedAliasedTables.add(viewField.getTableAlias());            
										subQueryHashMap.put(viewField.getTableAlias(), subViewQuery);
										subQueryList.add(subViewQuery);
										isSubViewQuery = true;
									}
									else
									{
										viewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
							    
										viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
							
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
							      
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							  
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
							
										if(!(addedAliasedTables.contains(mappingSelectField.getMappingTableName())))
										{
											viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
							    
											viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
											
											addedAliasedTables.add(mappingSelectField.getMappingTableName());
										}
									}
								}
								else if (!((mappingSelectField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)||(sortColumnsTableName.contains(viewField.getTableAlias()))))
								{
									// Multi select relation whose alias is not a sort table: the
									// first field on an alias builds and registers a side query,
									// and later fields on the same alias only add their column to
									// it.
									if(subQueryHashMap.get(viewField.getTableAlias()) == null) 
									{
										subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
									    
										subViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
									  
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
										
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									  
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
									  
										subViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
									  
										subViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
												
										subQueryaddedAliasedTables.add(viewField.getTableAlias());
										
										subQueryHashMap.put(viewField.getTableAlias(), subViewQuery);
										subQueryList.add(subViewQuery);
									}
									else
									{
										subViewQuery = (SelectQuery)subQueryHashMap.get(viewField.getTableAlias());
										subViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName())); 
									}
									isSubViewQuery = true;
								}
								else
								{
									// Single select relation, or an alias that is a sort table:
									// the field is flattened into the main query. The mapping
									// table is joined once, and the reference form's key and
									// RECORD_LINK_ID are selected once per alias.
									String refFormTableAlias = viewField.getTableAlias();
									if(!addedAliasedTables.contains(refFormTableAlias))
									{
										viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
										
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
									  
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
										if(!addedAliasedTables.contains(mappingSelectField.getMappingTableName()))
										{
											viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
									  
											viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
											
											addedAliasedTables.add(mappingSelectField.getMappingTableName());
										}
										addedAliasedTables.add(refFormTableAlias);
										if(!addedRecLinkId.contains(refFormTableAlias))
										{
											addedRecLinkId.add(refFormTableAlias);
										}
									}
			            		   
									ZCFormField groupField = viewField.getFormField();
									// A composite member joins its group table once under "<field
									// fc id>_<parent fc id>_<group table>", then selects the
									// merge-field columns and its own column from that alias.
									if(groupField.isCompositeComponent())
									{								 
										ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());					
										String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());		
										String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;							
										if(!addedAliasedTables.contains(alTableAlias))
										{
											Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, groupField.getTableName(), alTableAlias, 1);
											viewQuery.addJoin(groupFieldJoin);
											viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));							
											viewQuery.addSelectColumn(new Column(viewField.getTableName(), parentField.getColumnName()));							
											addedAliasedTables.add(alTableAlias);
										}
										try
										{
											Iterator<List> mergeCompListItr = viewField.getSubViewCompsMergeFileds().iterator();
											while(mergeCompListItr.hasNext())
											{
												List mergeFieldsList = mergeCompListItr.next();
												ZCViewField mergeField = (ZCViewField)mergeFieldsList.get(0);
									  
												viewQuery.addSelectColumn(new Column(alTableAlias, mergeField.getFormField().getColumnName()));
											}
										}
										catch(Exception e)
										{
											out.log(Level.INFO, "Error while getting CompositeComponent fields", e);
										}
										viewQuery.addSelectColumn(new Column(alTableAlias, viewField.getColumnName()));
										// composite fields skip the merge field handling below
										continue;
									}
									else
									{
										viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
									}
								}
							}
							else if(!sortColumnsTableName.contains(viewField.getRefFormTableAlias()))
							{
								// The field is a select field inside the related form, and its
								// reference alias is not a sort table. A new merge side query
								// chains four joins: base table to mapping table, mapping table to
								// the related form, related form to the field's own mapping table,
								// and that to the field's reference form. This side query is not
								// put in the alias map, so each such field builds its own.
								mergeSubViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
								    
								mergeSubViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
								   
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
								  
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
						  
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getRefFormTableName() + "_PK"));
							      
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), "RECORD_LINK_ID"));
						  
								mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getColumnName()));
							
								mergeSubViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));

								mergeSubViewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
							 
								mergeSubViewQuery.addJoin(new Join( new Table(viewField.getTableName(),  viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								  
								mergeSubViewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));

								// Combined lookup columns: composite ones join their group table
								// once under the field-based alias, and plain ones are read from
								// the reference form alias.
								for(ZCFormField column: viewField.getCombinedLookupColumn())
								{
									if(column.isCompositeComponent())
									{					
										ZCFormField parentField = column.getForm().getFormField(column.getGroupComponentEntity().getFormComponentId());					
										String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());		
										String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;							
										if(!addedAliasedTables.contains(alTableAlias))
										{
											Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, viewField.getRefFormTableAlias(), alTableAlias, 1);
											mergeSubViewQuery.addJoin(groupFieldJoin);
											mergeSubViewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));							
											mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), parentField.getColumnName()));							
											addedAliasedTables.add(alTableAlias);
										}	 			
										mergeSubViewQuery.addSelectColumn(new Column(alTableAlias, column.getColumnName()));							 								 								   
									}
									else
									{
										mergeSubViewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), column.getColumnName()));
									}
								}
							   
								subQueryList.add(mergeSubViewQuery);
								isMergrSubViewQuery = true;
							} 
							else
							{
								// The same four-join chain, flattened into the main query when the
								// reference alias is a sort table. The first two joins are added
								// once per mapping table, the last two every time.
								viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
								
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
							      
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							  
								viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
								  
								viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getRefFormTableName() + "_PK"));
							      
								viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), "RECORD_LINK_ID"));
						  
								viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), viewField.getColumnName()));
						  
								List<String> combinedLookupColumnNames = viewField.getCombinedLookupColumnNames();

								for(String columnName: combinedLookupColumnNames)
								{
									viewQuery.addSelectColumn(new Column(viewField.getRefFormTableAlias(), columnName));
								}
								
								if(!(addedAliasedTables.contains(mappingSelectField.getMappingTableName())))
								{
									viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
									viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
									addedAliasedTables.add(mappingSelectField.getMappingTableName());
								}
								
								viewQuery.addJoin(new Join( new Table(viewField.getTableName(),  viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
							}
							
							// Merge fields of this related field: composite ones are skipped,
							// select ones each get a side query of their own, and plain ones add
							// their column to the query this field used (merge side query first,
							// then side query, otherwise the main query).
							List<ZCViewField> subViewCompsMergeFields = viewField.getSubViewCompsMergeFields();
							
							for(int i = 0 ; i<subViewCompsMergeFields.size(); i++)
							{

								ZCViewField mergeField = subViewCompsMergeFields.get(i);
								
								if(mergeField.isCompositeComponent()) 
								{
									continue;
								}
								
								if(mergeField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT || mergeField.getComponentType() == ZCDBFormField.ComponentType.SINGLE_SELECT)
								{
									SelectQuery mergeFieldSubViewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
									mergeFieldSubViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
									mergeFieldSubViewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getMappingTableAlias(), "*"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), mergeField.getRefFormTableName() + "_PK"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), "RECORD_LINK_ID"));
									mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), mergeField.getColumnName()));
									
									List<String> combinedLookupColumnNames = mergeField.getCombinedLookupColumnNames();

									for(String columnName: combinedLookupColumnNames)
									{
										mergeFieldSubViewQuery.addSelectColumn(new Column(mergeField.getRefFormTableAlias(), columnName));
									}
									
									mergeFieldSubViewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1));
									mergeFieldSubViewQuery.addJoin(new Join(new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(), viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1));
									mergeFieldSubViewQuery.addJoin(new Join(new Table(mergeField.getTableName(), mergeField.getTableAlias()), new Table(mergeField.getMappingTableName(), mergeField.getMappingTableAlias()), new String[]{mergeField.getFormPKColumnName()}, new String[]{mergeField.getFormPKColumnName()}, 1));
									mergeFieldSubViewQuery.addJoin(new Join( new Table(mergeField.getMappingTableName(), mergeField.getMappingTableAlias()), new Table(mergeField.getRefFormTableName(), mergeField.getRefFormTableAlias()), new String[]{mergeField.getRefFormPKColumnName()}, new String[]{mergeField.getRefFormPKColumnName()}, 1));
									subQueryList.add(mergeFieldSubViewQuery);
								}
								else
								{
									if(isMergrSubViewQuery)
									{
										mergeSubViewQuery.addSelectColumn(new Column(mergeField.getTableAlias(), mergeField.getColumnName()));
									}
									else if(isSubViewQuery)
									{
										subViewQuery.addSelectColumn(new Column(mergeField.getTableAlias(), mergeField.getColumnName()));
									}
									else
									{
										viewQuery.addSelectColumn(new Column(mergeField.getTableAlias(), mergeField.getColumnName()));
									}
								}
							}
						}
						// Nothing else is added for a field related through a select field.
						continue;
					}
					else  
					{ 
						// Other related fields join their mapping and form tables once per alias
						// and select that alias's RECORD_LINK_ID once, then continue into the
						// generic handling below, which adds the field's own column.
						if(!addedAliasedTables.contains(viewField.getTableAlias()))
						{
							if (mappingSelectField != null)
							{
								viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(), "*"));
					
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getFormPKColumnName()));
					
								viewQuery.addJoin(new Join(baseForm.getTableName(), mappingSelectField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),  viewField.getTableAlias()) ,new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
							}
							addedAliasedTables.add(viewField.getTableAlias());
					
							if(!addedRecLinkId.contains(viewField.getTableAlias()))
							{
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
								addedRecLinkId.add(viewField.getTableAlias());
							}
						}
					}
				}
				
				// A select field gets its reference form joined through its mapping table; the
				// branch ends with continue.
				if(viewField.isSelectField())
				{
					// Multi select fields go to a side query rooted at the field's table, unless
					// the reference alias is a sort table. A side query already registered for the
					// reference alias only receives the combined lookup columns.
					if(viewField.getComponentType() == ZCDBFormField.ComponentType.MULTI_SELECT)
					{
						SelectQuery subViewQuery = new SelectQueryImpl(new Table(viewField.getTableName()));
						String refFormTableAlias = viewField.getRefFormTableAlias();
						if(!sortColumnsTableName.contains(refFormTableAlias))
						{
							if(subQueryHashMap.get(viewField.getRefFormTableAlias()) != null)
							{
								subViewQuery = (SelectQuery)subQueryHashMap.get(viewField.getRefFormTableAlias());
								List<String> combinedLookupColumnNames = viewField.getCombinedLookupColumnNames();
								
								for(String columnName: combinedLookupColumnNames)
								{
									subViewQuery.addSelectColumn(new Column(refFormTableAlias, columnName));
								}
							}
							else
							{
								// A new side query is registered under the reference alias, so
								// later multi select fields on the same alias reuse it.
								subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), "RECORD_LINK_ID"));					
								subViewQuery.addSelectColumn(new Column(baseForm.getTableName(), baseForm.getPKColumnName()));
								/**
								 * 
								 * <BASE_TABLE>.RECORD_LINK_ID
								 * <BASE_TABLE>.<BASE_TABLE_PK>
								 *      RELATION_TABLE_11.*
								 *      <FORM_TABLE_ALIAS>.<FORM_PK_COLUMN>
								 *      <FORM_TABLE_ALIAS>.<COLUMN>
								 *      <FORM_TABLE_ALIAS>.RECORD_LINK_ID
								 *      <COMBINED_LK_COLUMN>
								 * 
								 */	
								subViewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
								subViewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFormPKColumnName()));
								subViewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getColumnName()));
								subViewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
			    			
								subViewQuery.addJoin(new Join( new Table(viewField.getTableName(), viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								subViewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
			        			
								for(ZCFormField column: viewField.getCombinedLookupColumn())
								{
									if (column.isCompositeComponent())
									{
										ZCFormField parentField = column.getForm().getFormField(column.getGroupComponentEntity().getFormComponentId());                                                        
										String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());                   
										String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;                                                                                
		              
										if(!addedAliasedTables.contains(alTableAlias))
										{
											Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, refFormTableAlias, alTableAlias, 1);
		                                                     
											subViewQuery.addJoin(groupFieldJoin);
		              
											subViewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
		            
											subViewQuery.addSelectColumn(new Column(refFormTableAlias, parentField.getColumnName()));
		            
											addedAliasedTables.add(alTableAlias);
										}
		              
										subViewQuery.addSelectColumn(new Column(alTableAlias, column.getColumnName()));
									}
									else
									{
										subViewQuery.addSelectColumn(new Column(refFormTableAlias, column.getColumnName()));
									}
								}
								subQueryList.add(subViewQuery);
								subQueryHashMap.put(refFormTableAlias, subViewQuery); 
							}
						}
						else
						{
							// Multi select fields on a sort-table alias are flattened into the
							// main query. The two joins are guarded by the mapping table name, so
							// they are added once per mapping table.
							viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
									
							viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFormPKColumnName()));

							viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getColumnName()));
							viewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
							if(!(addedAliasedTables.contains(viewField.getMappingTableName())))
							{
								viewQuery.addJoin(new Join( new Table(viewField.getTableName(), viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
								addedAliasedTables.add(viewField.getMappingTableName());
							}

							List<String> combinedLookupColumnNames = viewField.getCombinedLookupColumnNames();

							for(String columnName: combinedLookupColumnNames)
							{
								viewQuery.addSelectColumn(new Column(refFormTableAlias, columnName));
							}
						}   
					}    
					else
					{
						// Single select: the reference form is joined into the main query once per
						// alias, and the mapping-table join is skipped when the mapping alias is
						// already present.
						String refFormTableAlias = viewField.getRefFormTableAlias();
						if(!addedAliasedTables.contains(refFormTableAlias))
						{
							viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(), "*"));
							viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFormPKColumnName()));
							viewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
			            	
							//FORM_A.*
							//FORM_B.*
							//<TABLE_ALIAS>.<RELATION_TABLE_PK>
							//<RELATION_TABLE_ALIAS>.* 
			
							/*SELECT FORM_A.* , FORM_B.* , RELATION_TABLE.RELATION_TABLE_ID, RELATION_TABLE.* FROM FORM_A INNER JOIN RELATION_TABLE ON FORM_A.id = RELATION_TABLE.id
							 * INNER JOIN  FORM_B ON FORM_B.id = RELATION_TABLE.id
							 * 
							 */
			    			
							if(!addedAliasedTables.contains(viewField.getMappingTableAlias()))
							{
								viewQuery.addJoin(new Join( new Table(viewField.getTableName(), viewField.getTableAlias()), new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new String[]{viewField.getFormPKColumnName()}, new String[]{viewField.getFormPKColumnName()}, 1 ));
								viewQuery.addJoin(new Join( new Table(viewField.getMappingTableName(), viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(), viewField.getRefFormTableAlias()), new String[]{viewField.getRefFormPKColumnName()}, new String[]{viewField.getRefFormPKColumnName()}, 1 ));
							}
							addedAliasedTables.add(refFormTableAlias);
							addedAliasedTables.add(viewField.getMappingTableAlias());
							if(!addedRecLinkId.contains(refFormTableAlias))
							{
								addedRecLinkId.add(refFormTableAlias);
							}
						}
						
						// The referenced field's column and the combined lookup columns are always
						// added; composite ones come from a group alias keyed by the field's form
						// component id.
						viewQuery.addSelectColumn(new Column(refFormTableAlias, viewField.getRefFieldColumnName()));
						
						for(ZCFormField column: viewField.getCombinedLookupColumn())
						{
							if(column.isCompositeComponent())
							{
								ZCFormField parentField = column.getForm().getFormField(column.getGroupComponentEntity().getFormComponentId());											
								String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());									
								String alTableAlias=viewField.getFormField().getFormComponentId()+"_"+parentField.getFormComponentId() +"_"+alTableName;																	
								if(!addedAliasedTables.contains(alTableAlias))
								{
									Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, refFormTableAlias, alTableAlias, 1);
									viewQuery.addJoin(groupFieldJoin);
													
									viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
													
									viewQuery.addSelectColumn(new Column(refFormTableAlias, parentField.getColumnName()));
													
									addedAliasedTables.add(alTableAlias);
								}
									
								viewQuery.addSelectColumn(new Column(alTableAlias, column.getColumnName()));
							}																   
							else
							{
								viewQuery.addSelectColumn(new Column(refFormTableAlias, column.getColumnName()));
							}
						}
					}
					continue;
				}
				else if(viewField.isCompositeComponent())
				{
					
					// A composite member of the local form joins its group table once under
					// "<parent fc id>_<group table>", for example 650_T. Merge fields and the
					// field itself are read from that alias.
					ZCFormField groupField = viewField.getFormField();
				  
					ZCFormField parentField = groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
				  
					String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
				  
					String alTableAlias=parentField.getFormComponentId()+"_"+alTableName;
				  
					if(!addedAliasedTables.contains(alTableAlias))
					{
						//struct composite field
						Join groupFieldJoin = new Join(parentField.getTableName(), alTableName, new String[]{parentField.getColumnName()}, new String[]{alTableName+"_PK"}, groupField.getTableName(), alTableAlias, 1);
						viewQuery.addJoin(groupFieldJoin);
				    
						viewQuery.addSelectColumn(new Column(alTableAlias, alTableName+"_PK"));
				    
						viewQuery.addSelectColumn(new Column(viewField.getTableName(), parentField.getColumnName()));
				    
						addedAliasedTables.add(alTableAlias);
					}
				  
					try
					{
						Iterator<List> mergeCompListItr = viewField.getSubViewCompsMergeFileds().iterator();
						while(mergeCompListItr.hasNext())
						{
							List mergeFieldsList = mergeCompListItr.next();
							ZCViewField mergeField = (ZCViewField)mergeFieldsList.get(0);
							viewQuery.addSelectColumn(new Column(alTableAlias, mergeField.getFormField().getColumnName()));
						}
					}
					catch(Exception e)
					{
						out.log(Level.INFO, "Error while getting CompositeComponent fields", e);
					}
			  
					/* in case of base field as composite*/
					viewQuery.addSelectColumn(new Column(alTableAlias, viewField.getColumnName()));
					continue;
				}   
				// Subform merge fields add no columns of their own here.
				if (viewField.isSubformMergeField()){
					continue;
				}
				else
				{
					// An external field also selects the column of its linked component.
					if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD)
					{
						String columnName = viewField.getFormField().getExternalLinkFormComponent().getColumnName();
						viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), columnName));
					}
					viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), viewField.getColumnName()));
						
					// Each alias's RECORD_LINK_ID is selected only once.
					if(!addedRecLinkId.contains(viewField.getTableAlias()))
					{
						viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
						addedRecLinkId.add(viewField.getTableAlias());
					}
				}
			}
			
			// The side queries reach the caller only through the Hashtable; when none were built,
			// the key is not written.
			if(subQueryList.size() > 0)
			{
				relationTableList.put("subQueryList", subQueryList);
			}
			return viewQuery;
		}
		// Returns null when the view has no base form.
		return null;
	}

    /**
     * Walks the criteria tree and makes sure every column it references can be resolved in the
     * query, adding selects and joins as needed. A node with a right child recurses into both
     * sides; a node without one handles its own column after recursing into the left side.
     */
    @Override
    @Deprecated
    public SelectQuery joinCriteriaTablesToQuery(SelectQuery viewQuery, Criteria criteria, boolean includeColumns) throws DataAccessException, MetaDataException, MissingMetaObjectException {
        if (criteria != null) {
            Criteria leftCriteria = criteria.getLeftCriteria();
            Criteria rightCriteria = criteria.getRightCriteria();
            if(leftCriteria != null){
                joinCriteriaTablesToQuery( viewQuery,leftCriteria, includeColumns );
            }
            if(rightCriteria != null){
                joinCriteriaTablesToQuery( viewQuery,rightCriteria, includeColumns );
            }else{
                Column column = criteria.getColumn();
                if(column != null){
                    String selColTableAlias = column.getTableAlias();
                    String selColColAlias = column.getColumnAlias();
                    ZCForm baseForm = getBaseForm();
                    if(baseForm != null){
                        // Base-table columns are selected only if no selected column already has
                        // that alias.
                        if(selColTableAlias.equals(baseForm.getTableName())){
                            if(!hasColumnInQuery(viewQuery.getSelectColumns(),selColColAlias)){
                                viewQuery.addSelectColumn(new Column(baseForm.getTableName(), selColColAlias));
                            }
                        }else{
                            // For other tables, each select field of the base form is tried,
                            // matching either its own reference alias or a nested lookup alias
                            // "<field fc id>_<nested reference alias>", for example 700_R for
                            // field 700 whose referenced form has a lookup with alias R.
                            Iterator<ZCFormField> fields = baseForm.getFormFields();
                            while (fields.hasNext()) {
                                ZCFormField applicationField = fields.next();
                                if (applicationField.isSelectField()) {
                                    String applicationFieldTableAlias = applicationField.getRefFormTableAlias();
                                    if(applicationFieldTableAlias.equals(selColTableAlias)){
                                        // A direct lookup alias not yet in the query gets the
                                        // base-to-mapping and mapping-to-reference joins, plus the
                                        // mapping columns and the reference key. The criteria
                                        // column is added if no selected column shares its alias.
                                        if(!hasTableInQuery(viewQuery.getTableList(), selColTableAlias)){
                                            viewQuery.addJoin(new Join(baseForm.getTableName(), applicationField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1));
                                            viewQuery.addJoin(new Join(new Table(applicationField.getMappingTableName()), new Table(applicationField.getRefForm().getTableName(), applicationField.getRefFormTableAlias()), new String[]{applicationField.getRefForm().getPKColumnName()}, new String[]{applicationField.getRefForm().getPKColumnName()}, 1));
                                            viewQuery.addSelectColumn(new Column(applicationField.getMappingTableName(), "*"));
                                            viewQuery.addSelectColumn(new Column(applicationField.getRefFormTableAlias(), applicationField.getRefForm().getPKColumnName()));
                                        }
                                        if (!hasColumnInQuery(viewQuery.getSelectColumns(), selColColAlias) ) {
                                            viewQuery.addSelectColumn(new Column(applicationFieldTableAlias, selColColAlias));
                                        }
                                    }else{
                                        // A nested lookup alias first joins the outer lookup when
                                        // neither its mapping table nor its reference alias is
                                        // present. It then joins the nested mapping and reference
                                        // tables under aliases prefixed with the outer field's
                                        // component id. Only joins are added here, not the
                                        // criteria column.
                                        if(!hasTableInQuery(viewQuery.getTableList(), selColTableAlias)){
                                            Iterator<ZCFormField> lookupFields = applicationField.getRefForm().getFormFields();
                                            while(lookupFields.hasNext()){
                                                ZCFormField lookupFormField = lookupFields.next();
                                                if (lookupFormField.isSelectField()) {
                                                    String lookupTableAlias = applicationField.getFormComponentId() + "_" + lookupFormField.getRefFormTableAlias();
                                                    if(lookupTableAlias.equals(selColTableAlias)){
                                                        if(!hasTableInQuery(viewQuery.getTableList(), applicationField.getMappingTableName()) && !hasTableInQuery(viewQuery.getTableList(), applicationField.getRefFormTableAlias())){
                                                            viewQuery.addJoin(new Join(baseForm.getTableName(), applicationField.getMappingTableName(), new String[]{baseForm.getPKColumnName()}, new String[]{baseForm.getPKColumnName()}, 1));
                                                            viewQuery.addJoin(new Join(new Table(applicationField.getMappingTableName()), new Table(applicationField.getRefForm().getTableName(), applicationField.getRefFormTableAlias()), new String[]{applicationField.getRefForm().getPKColumnName()}, new String[]{applicationField.getRefForm().getPKColumnName()}, 1));
                                                        }
                                                        if(!hasTableInQuery(viewQuery.getTableList(), lookupFormField.getMappingTableName())){
                                                            viewQuery.addJoin(new Join(new Table(applicationField.getRefForm().getTableName(), applicationField.getRefFormTableAlias()), new Table(lookupFormField.getMappingTableName(), applicationField.getFormComponentId() + "_" + lookupFormField.getMappingTableName()), new String[]{applicationField.getRefForm().getPKColumnName()}, new String[]{applicationField.getRefForm().getPKColumnName()}, 1));
                                                            viewQuery.addJoin(new Join(new Table(lookupFormField.getMappingTableName(), applicationField.getFormComponentId() + "_" + lookupFormField.getMappingTableName()), new Table(lookupFormField.getRefForm().getTableName(), applicationField.getFormComponentId() + "_" + lookupFormField.getRefFormTableAlias()), new String[]{lookupFormField.getRefForm().getPKColumnName()}, new String[]{lookupFormField.getRefForm().getPKColumnName()}, 1));
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return viewQuery;
    }
    /**
     * Compares against table aliases, not table names.
     */
    @Deprecated
    private boolean hasTableInQuery(List<Table> tableList, String tableName) {
        for (Table table : tableList) {
            if (tableName.equals(table.getTableAlias())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Matches on column alias alone, so a column with that alias from any table counts as present.
     */
    @Deprecated
    private boolean hasColumnInQuery(List<Column> columnList, String columnName) {
        for (Column column : columnList) {
            if (columnName.equals(column.getColumnAlias())) {
                return true;
            }
        }
        return false;
    }
    /**
     * Builds the field query for the given components, then adds whatever the filter criteria
     * needs.
     */
    @Override
    @Deprecated
    public SelectQuery getQueryForReport(List<Long> viewComponents, Criteria filterCriteria, boolean includeAllColumns, Boolean addDownloadURIColumns) throws DataAccessException, MetaDataException, WorkEngineException, MissingMetaObjectException, Exception {
        SelectQuery viewQuery = getBaseQueryFields(viewComponents, addDownloadURIColumns);
        return joinCriteriaTablesToQuery(viewQuery, filterCriteria, includeAllColumns);
    }

    @Override
    @Deprecated
    public SelectQuery getBaseQueryFields(List<Long> viewComponents, Boolean addDownloadURIColumn) throws Exception {
        // A lighter builder than getBaseQuery: it includes only the requested components plus sort
        // fields, all in one query, with the same base columns and duplicate-tracking lists.
        ZCForm form = getBaseForm();
        if (form != null) {
            SelectQuery viewQuery = new SelectQueryImpl(new Table(form.getTableName()));
            viewQuery.addSelectColumn(new Column(form.getTableName(), "RECORD_LINK_ID"));
            viewQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
            Iterator<ZCViewField> it = getViewFields().iterator();
            List addedAliasedTables = new ArrayList();
            List addedRecordLinkIDFields = new ArrayList();
            addedRecordLinkIDFields.add(form.getTableName());
            while (it.hasNext()) {
                ZCViewField field = it.next();
                if (field != null && !field.isCustomAction()) {
                    // A related field's mapping and form tables are joined only when the field is
                    // requested or sorts, and only once per alias.
                    if(!field.isInLocalSubView() && !addedAliasedTables.contains(field.getTableAlias()) && (viewComponents.contains(field.getViewComponentId()) || field.isSortField()) ){
                        ZCFormField mappingSelectField = field.getMappingSelectField();
                        if(mappingSelectField != null){
                            viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(),"*"));
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(),field.getFormPKColumnName()));    
                            viewQuery.addJoin(new Join(form.getTableName(), mappingSelectField.getMappingTableName(), new String[]{form.getPKColumnName()}, new String[]{form.getPKColumnName()}, 1));
                            viewQuery.addJoin(new Join(new Table(mappingSelectField.getMappingTableName()), new Table(field.getTableName(), field.getTableAlias()), new String[]{field.getFormPKColumnName()}, new String[]{field.getFormPKColumnName()}, 1));                            
                        }
                        addedAliasedTables.add(field.getTableAlias());
                        if(!addedRecordLinkIDFields.contains(field.getTableAlias())){
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(),"RECORD_LINK_ID"));
                            addedRecordLinkIDFields.add(field.getTableAlias());
                        }                            
                    }
                    if (field.isSelectField()) {
                        out.log(Level.INFO, "\n\n\n\nInclude Columns Info {0}, {1}, {2} ", new Object[]{viewComponents, field.isSortField(), field.isGroupField()});
                        // A select field is joined in when requested, or, when
                        // addDownloadURIColumn is false, when it sorts or groups.
                        if (viewComponents.contains(field.getViewComponentId())||(!addDownloadURIColumn && (field.isSortField() || field.isGroupField()))) {
                            String alTableAlias = field.getRefFormTableAlias();
                            out.log(Level.INFO, "\n\n\n\nInclude Columns Info Alias {0}, {1}, {2}, {3} ", new Object[]{alTableAlias,field.getMappingTableAlias(),field.getTableName(),field.getMappingTableName()});
                            if(!addedAliasedTables.contains(alTableAlias)){
                                viewQuery.addSelectColumn(new Column(field.getMappingTableAlias(), "*"));
                                viewQuery.addSelectColumn(new Column(alTableAlias, field.getRefFormPKColumnName()));
                                viewQuery.addJoin(new Join(new Table(field.getTableName(), field.getTableAlias()), new Table(field.getMappingTableName(), field.getMappingTableAlias()), new String[]{field.getFormPKColumnName()}, new String[]{field.getFormPKColumnName()}, 1));
                                viewQuery.addJoin(new Join(new Table(field.getMappingTableName(), field.getMappingTableAlias()), new Table(field.getRefFormTableName(), field.getRefFormTableAlias()), new String[]{field.getRefFormPKColumnName()}, new String[]{field.getRefFormPKColumnName()}, 1));
                                
                                addedAliasedTables.add(alTableAlias);
                                if(!addedRecordLinkIDFields.contains(alTableAlias)){
                                    viewQuery.addSelectColumn(new Column(alTableAlias, "RECORD_LINK_ID"));
                                    addedRecordLinkIDFields.add(alTableAlias);
                                }
                            }
                            viewQuery.addSelectColumn(new Column(alTableAlias, field.getRefFieldColumnName()));
                            // Composite combined-lookup members join their group table under
                            // "<group fc id>_<group table>". When the lookup field's select type
                            // is 4, the lookup's component id is prefixed, so 650_T becomes
                            // 700_650_T.
                            Iterator<ZCFormField> compositeFields=field.getCombinedLookupFormFields();
                            while(compositeFields.hasNext()){//composite components in lookup fields
                                ZCFormField formField=compositeFields.next();
                                if(formField.isCompositeComponent()){
                                    ZCFormField parentFormField=field.getFormField();
                                    ZCFormField internalFormField=formField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
                                    String aliasTableName=AppCreatorUtil.getALTableName(internalFormField.getComponentType().toValue());
                                    String aliasTableAlias=internalFormField.getFormComponentId()+"_"+aliasTableName;
                                    if(parentFormField.getSelectType()==4){
                                        aliasTableAlias=parentFormField.getFormComponentId()+"_"+aliasTableAlias;
                                    }
                                    if(!addedAliasedTables.contains(aliasTableAlias)){
                                        Join subViewInternalComponentJoin=new Join(internalFormField.getTableName(),aliasTableName,new String[]{internalFormField.getColumnName()},new String[]{aliasTableName+"_PK"},formField.getTableName(), aliasTableAlias,1);
                                        viewQuery.addJoin(subViewInternalComponentJoin);
                                        viewQuery.addSelectColumn(new Column(aliasTableAlias, aliasTableName+"_PK"));
                                        viewQuery.addSelectColumn(new Column(formField.getTableName(), internalFormField.getColumnName()));
                                        addedAliasedTables.add(aliasTableAlias);
                                    } 
                                    viewQuery.addSelectColumn(new Column(aliasTableAlias, formField.getColumnName()));
                                }else{
                                    String columnName=formField.getColumnName();
                                    viewQuery.addSelectColumn(new Column(alTableAlias, columnName));
                                }
                            }                               
                        }
                    } else if(field.isCompositeComponent()){//composite component
                        // A local composite member joins its group table once under "<group fc
                        // id>_<group table>" and reads its merge and own columns from it.
                        if (viewComponents.contains(field.getViewComponentId()) || field.isSortField()){    
                            ZCFormField formField=field.getFormField();
                            ZCFormField internalFormField=formField.getForm().getFormField(formField.getGroupComponentEntity().getFormComponentId());
                            String aliasTableName=AppCreatorUtil.getALTableName(internalFormField.getComponentType().toValue());
                            String aliasTableAlias=internalFormField.getFormComponentId()+"_"+aliasTableName;
                            if(!addedAliasedTables.contains(aliasTableAlias)){
                                Join compositeAliasJoin=new Join(internalFormField.getTableName(),aliasTableName,new String[]{internalFormField.getColumnName()},new String[]{aliasTableName+"_PK"},formField.getTableName(), aliasTableAlias,1);                                
                                viewQuery.addJoin(compositeAliasJoin);
                                viewQuery.addSelectColumn(new Column(aliasTableAlias, aliasTableName+"_PK"));
                                viewQuery.addSelectColumn(new Column(field.getTableName(), internalFormField.getColumnName()));        
                                addedAliasedTables.add(aliasTableAlias);
                            }
                            try 
                            {
                                List<List>mergeCompListItr=field.getSubViewCompsMergeFileds();
                                for(List mergeFieldsList : mergeCompListItr)
                                {                                
                                    ZCViewField mergeField=(ZCViewField)mergeFieldsList.get(0);
                                    viewQuery.addSelectColumn(new Column(aliasTableAlias,mergeField.getFormField().getColumnName()));                                    
                                }
                            }
                            catch(Exception e)
                            {
                                out.log(Level.INFO,"Error while getting CompositeComponent fields",e);
                            }
                            viewQuery.addSelectColumn(new Column(aliasTableAlias, field.getColumnName()));                         
                        }
                    } 
                    else if (viewComponents.contains(field.getViewComponentId()) || field.isSortField()) {
                        // Plain fields add their column, the linked column for external fields,
                        // and their alias's RECORD_LINK_ID once.
                        viewQuery.addSelectColumn(new Column(field.getTableAlias(), field.getColumnName()));
                        if (field.getFormField().getComponentType()== ZCDBFormField.ComponentType.EXTERNAL_FIELD){
                            String linkAliasName=field.getFormField().getExternalLinkFormComponent().getColumnName();
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(), linkAliasName));
                        }
                        
                        if(!addedRecordLinkIDFields.contains(field.getTableAlias())){
                            viewQuery.addSelectColumn(new Column(field.getTableAlias(), "RECORD_LINK_ID"));
                            addedRecordLinkIDFields.add(field.getTableAlias());
                        }
                    }
                }
            }
            out.log(Level.INFO,"\n\n\nView Query After Construction ",viewQuery);
            return viewQuery ;
        }
        return null;
    }
    
    @Override
    @Deprecated
    public SelectQuery getQueryWithReportDetails(List<ZCDBFormField.ComponentType> excludeFields, int range, int batch, Object lastSyncedPk) throws Exception {
        // Works in two phases: first fetch a batch of base-table primary keys, then build the full
        // report query restricted to those keys.
        ZCForm form = getBaseForm();
        List<Long> pkList = new ArrayList<>();
        SelectQuery viewQuery = new SelectQueryImpl(new Table(form.getTableName()));
        viewQuery.addSelectColumn(new Column(form.getTableName(), form.getPKColumnName()));
        
        // Without a last synced key, paging uses Range(range, batch) directly. With one, keys are
        // read in ascending order after that key, so the next call can pass the last key of this
        // batch. When range is 0 the key criterion is left off and the first batch of the sorted
        // keys is read.
        if(lastSyncedPk == null){
            Range pkListRange = new Range(range, batch);
       
            viewQuery.setRange(pkListRange);            
        }
        else {
            viewQuery.addSortColumn(new SortColumn(new Column(form.getTableName(), form.getPKColumnName()), true));
            if(range != 0) {
                // 5: primary keys greater than the last synced one
                Criteria pkFetchCrit = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), lastSyncedPk, 5);
                viewQuery.setCriteria(pkFetchCrit);
            }
            Range pkListRange = new Range(0, batch);
       
            viewQuery.setRange(pkListRange); 
        }
        // Keys are read through the persistence layer into pkList in row order; the list size and
        // the last synced key are logged.
        DataObject dobj = AppCreatorUtil.getPersistence().get(viewQuery);
        for(Iterator<Row> rows = dobj.getRows(form.getTableName()); rows.hasNext();) {
            Row row = rows.next();
            pkList.add((Long)row.get(form.getPKColumnName()));
        }
        out.log(Level.SEVERE, "ZCVIEW PKLIST SIZE ::::: {0} ----> {1}", new Object[] {pkList.size(), lastSyncedPk});
        
        
        // The data query is the full report query with no excluded columns, extended with the base
        // criteria's tables when the view has an application, and restricted to the fetched keys.
        // An empty batch gives an empty key array for that criterion.
        SelectQuery dataObjViewQuery = getQueryWithReportsDO(excludeFields, new ArrayList<Long>());

        ZCApplication application = getApplication();
        if(application != null){
            Criteria baseCriteria = ViewUtil.getBaseCriteria(application, this);
            joinCriteriaTablesToQuery(dataObjViewQuery,baseCriteria, true);
        }
        // 8: primary key in the fetched list
        Criteria dataFetchCrit = ZCCriteria.get(new Column(form.getTableName(), form.getPKColumnName()), pkList.toArray(), 8);
        dataObjViewQuery.setCriteria(dataFetchCrit);
        
        return dataObjViewQuery;
    }

	/**
	 * @param excludeFields Excludes the Fields in query
	 */
	
	@Deprecated
	@Override	
	public SelectQuery getQueryWithReportsDO(List<ZCDBFormField.ComponentType> excludeFields,List<Long> excludeColumns) throws Exception{
		// Builds the complete single query for the view: base columns, the added-user column or
		// columns, and the joins and columns each field needs. Unlike getBaseQuery, it builds no
		// side queries.
		ZCForm baseForm=this.getBaseForm();
		if(baseForm != null){
			SelectQuery viewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"RECORD_LINK_ID"));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(),baseForm.getPKColumnName()));
			Iterator<ZCViewField> fields = this.getViewFields().iterator();
			List<String>addedAliasedTables=new ArrayList<String>();
			List<String>addedRecLinkId=new ArrayList<String>();
			addedRecLinkId.add(baseForm.getTableName());
			// The added-user columns depend on the form kind: new forms select ADDED_USER_ID;
			// other forms select ADDED_USER, plus ADDED_USER_ID when the form is migrated.
			boolean isNewForm =  FormUtil.isNewForm(getViewId(),true);
			if(!isNewForm){
				if(FormUtil.isMigratedForm(getViewId(),true)){
					viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"ADDED_USER_ID"));			
				}
				viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"ADDED_USER"));
			}else{
				viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"ADDED_USER_ID"));	
			}
			while(fields.hasNext()){
				ZCViewField viewField=fields.next();
				// 101 is the system display type skipped for system lookup fields
				if((viewField!=null) && (!excludeColumns.contains(viewField.getViewComponentId()))&&
						(!viewField.isCustomAction())&&
						(viewField.getMappingSelectField() == null || 
						(!excludeFields.contains(viewField.getMappingSelectField().getComponentType()))) && 
						(!viewField.getFormField().isSystemLookupField()||viewField.getFormField().getSystemDisplayType()!=101) &&
						(!excludeFields.contains(viewField.getComponentType()))){
					// Fields outside the local subview join their related form once per alias and
					// select its RECORD_LINK_ID once.
					if(!viewField.isInLocalSubView()&&!addedAliasedTables.contains(viewField.getTableAlias())){
						ZCFormField mappingSelectField = viewField.getMappingSelectField();
						if(mappingSelectField != null){
							viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(),"*"));
							viewQuery.addSelectColumn(new Column(viewField.getTableAlias(),viewField.getFormPKColumnName()));
							viewQuery.addJoin(new Join(baseForm.getTableName(),mappingSelectField.getMappingTableName(),
							new String[]{baseForm.getPKColumnName()},new String[] {baseForm.getPKColumnName()},1));
							viewQuery.addJoin(new Join(new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),viewField.getTableAlias()),
									new String[] {viewField.getFormPKColumnName()}, new String[] {viewField.getFormPKColumnName()},1));
						}
						out.log(Level.INFO,"ZCVIEW INLOCALSUBVIEW {0}",viewField.getTableAlias());
						addedAliasedTables.add(viewField.getTableAlias());
						if(!addedRecLinkId.contains(viewField.getTableAlias())){
							viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							addedRecLinkId.add(viewField.getTableAlias());
						}
					}
					// Select fields join mapping and reference tables once per reference alias;
					// the second join uses the form field's relation reference key on the mapping
					// side.
					if(viewField.isSelectField()){
						String refFormTableAlias=viewField.getRefFormTableAlias();
						if(!addedAliasedTables.contains(refFormTableAlias)){
							viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(),"*"));
							viewQuery.addSelectColumn(new Column(refFormTableAlias,viewField.getRefFormPKColumnName()));
							viewQuery.addJoin(new Join(new Table(viewField.getTableName(),viewField.getTableAlias()),
									new Table(viewField.getMappingTableName(),viewField.getMappingTableAlias()),
									new String[] {viewField.getFormPKColumnName()},new String[] {viewField.getFormPKColumnName()},
									1));
							viewQuery.addJoin(new Join(new Table(viewField.getMappingTableName(),viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(),viewField.getRefFormTableAlias()),
									new String[] {viewField.getFormField().getRelRefPkColumnName()},new String[] {viewField.getRefFormPKColumnName()},
									1));
							addedAliasedTables.add(refFormTableAlias);
							out.log(Level.INFO,"ZCVIEW ISSELECTFIELD {0}",refFormTableAlias);
							if(!addedRecLinkId.contains(refFormTableAlias)){
								viewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
								addedRecLinkId.add(refFormTableAlias);
							}
						}
						viewQuery.addSelectColumn(new Column(refFormTableAlias,viewField.getRefFieldColumnName()));
						for(ZCFormField groupField:viewField.getCombinedLookupColumn()){
							if(groupField.isCompositeComponent()){
								ZCFormField parentField=groupField.getParentGroupField();
								String alTableName=AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
								// Composite lookup columns use a group alias keyed by view
								// component id, "<view comp id>_<group table>", unlike the
								// form-component-based aliases of getBaseQuery.
								String alTableAlias=viewField.getViewComponentId()+"_"+alTableName;
								if(!addedAliasedTables.contains(alTableAlias)){
									Join groupFieldJoin = new Join(parentField.getTableName(),alTableName, 
											new String[] {parentField.getColumnName()}, new String[] {alTableName+"_PK"}, refFormTableAlias,alTableAlias,
											1);
									viewQuery.addJoin(groupFieldJoin);
									viewQuery.addSelectColumn(new Column(alTableAlias,alTableName+"_PK"));
									viewQuery.addSelectColumn(new Column(refFormTableAlias,parentField.getColumnName()));
									addedAliasedTables.add(alTableAlias);
								}
								viewQuery.addSelectColumn(new Column(alTableAlias,groupField.getColumnName()));
							}
							else{
								viewQuery.addSelectColumn(new Column(refFormTableAlias,groupField.getColumnName()));
							}
						}		
					}
					else if(viewField.isCompositeComponent()){
						ZCFormField groupField=viewField.getFormField();
						ZCFormField parentField=groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
						String alTableName=AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						// Local composite members use "<parent fc id>_<group table>", the same
						// alias as in getBaseQuery.
						String alTableAlias=parentField.getFormComponentId()+"_"+alTableName;
						out.log(Level.INFO,"ZCVIEW ISCOMPOSITECOMPONENT {0}",alTableAlias);
						if(!addedAliasedTables.contains(alTableAlias)){
							Join groupFieldJoin = new Join(parentField.getTableName(),alTableName, 
									new String[] {parentField.getColumnName()}, new String[] {alTableName+"_PK"}, groupField.getTableName(),alTableAlias,
									1);
							viewQuery.addJoin(groupFieldJoin);
							viewQuery.addSelectColumn(new Column(alTableAlias,alTableName+"_PK"));
							viewQuery.addSelectColumn(new Column(viewField.getTableName(),parentField.getColumnName()));
							addedAliasedTables.add(alTableAlias);
						}
						viewQuery.addSelectColumn(new Column(alTableAlias,viewField.getColumnName()));
					}					
					else{
						// Blueprint stage fields and fields of blueprint job forms join a lookup
						// table for their display value. When the link's parent module is 1 they
						// join the Blueprint table; otherwise they join the form's picklist
						// options under an alias prefixed with the field's form component id.
						if(viewField.getFormField().isBlueprintStageField() || BlueprintUtil.isBlueprintJobForm(viewField.getFormField().getFormId())){
							ZCFormField formField=viewField.getFormField();
							if( ZCFormFieldWrapper.getLinkFieldParentModule(formField)!=null && ZCFormFieldWrapper.getLinkFieldParentModule(formField).intValue()==1){
								Join groupFieldJoin = new Join(viewField.getTableName(),"Blueprint", 
										new String[] {formField.getColumnName()}, new String[] {"BLUEPRINT_ID"}, formField.getTableName(),"Blueprint",
										1);
								viewQuery.addJoin(groupFieldJoin);
								viewQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
								viewQuery.addSelectColumn(new Column(viewField.getTableName(),formField.getColumnName()));
								addedAliasedTables.add("Blueprint");
								viewQuery.addSelectColumn(new Column("Blueprint","DISPLAY_NAME"));
							}
							else{
								String refTableAlias=formField.getFormComponentId()+"_Form_Picklist_Option";
								Join groupFieldJoin = new Join(viewField.getTableName(),"Form_Picklist_Option", 
										new String[] {formField.getColumnName()}, new String[] {"OPTION_ID"}, formField.getTableName(),refTableAlias,
										1);
								viewQuery.addJoin(groupFieldJoin);
								viewQuery.addSelectColumn(new Column(refTableAlias,"OPTION_ID"));
								viewQuery.addSelectColumn(new Column(viewField.getTableName(),formField.getColumnName()));
								addedAliasedTables.add(refTableAlias);
								viewQuery.addSelectColumn(new Column(refTableAlias,"OPTION_VALUE"));
							}
						}
						else {
							// AR fields join AR_Model for their display name. Other plain fields
							// add their column, the linked column of external fields, and their
							// alias's RECORD_LINK_ID once.
							if(ZCFormFieldWrapper.getInstance(viewField.getFormField()).isARField()){
								ZCFormField formField=viewField.getFormField();
								Join groupFieldJoin = new Join(viewField.getTableName(),"AR_Model", 
										new String[] {formField.getColumnName()}, new String[] {"AR_MODEL_ID"}, formField.getTableName(),"AR_Model",
										1);
								viewQuery.addJoin(groupFieldJoin);
								viewQuery.addSelectColumn(new Column("AR_Model","AR_MODEL_ID"));
								viewQuery.addSelectColumn(new Column(viewField.getTableName(),formField.getColumnName()));
								addedAliasedTables.add("AR_Model");
								viewQuery.addSelectColumn(new Column("AR_Model","DISPLAY_NAME"));
							}
							else{
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(),viewField.getColumnName()));
								if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD){
									String columnName=viewField.getFormField().getExternalLinkFormComponent().getColumnName();
									viewQuery.addSelectColumn(new Column(viewField.getTableAlias(),columnName));
								}
								if(!addedRecLinkId.contains(viewField.getTableAlias())){
									viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									addedRecLinkId.add(viewField.getTableAlias());
								}	
							}
						}
					}								
				}
			}
			return viewQuery;
		}
		return null;
	}
   
	/**
	 * Builds the full report query with no excluded columns plus the tables of the view's base
	 * criteria; without an application, the plain query is returned.
	 */
	@Deprecated
	@Override	
	public SelectQuery getQueryWithReportBaseCriteria(List<ZCDBFormField.ComponentType> excludeFields,boolean addCriteriaColumns) throws Exception{
		List<Long>excludeColumns =new ArrayList<Long>();
		SelectQuery baseQuery=getQueryWithReportsDO(excludeFields,excludeColumns);
		ZCApplication application=this.getApplication();
		if(application != null){
			Criteria baseCriteria=ViewUtil.getBaseCriteria(application,this);
			return joinCriteriaTablesToQuery(baseQuery,baseCriteria,addCriteriaColumns);
		}
		return baseQuery;
	}

	/**
	 * The related-list accessors here return empty lists or null without reading any data.
	 */
	@Override
	@Deprecated		
	public Collection<JSONObject> getRelatedList() {
		return Collections.emptyList();
	}
	
	@Override
	@Deprecated	
	public Related_Group getRelatedListEntity() {
		return null;
	}

	
	@Override
	@Deprecated		
	public Related_List getRelatedList(Long relatedListId){
		return null;
	}
	
	@Deprecated
	@Override
	public Custom_Related_List getCustomRelatedList(Long relatedListId){
		return null;
	}
	
	@Override
	@Deprecated		
	public List getCustomRelatedListArguments(Long relatedListId) {
		return Collections.emptyList();
	}
	
	@Override
	@Deprecated	
	public Collection<JSONObject> getRelatedListForDefinition() {
		return Collections.emptyList();
	}
		
	@Deprecated	
	@Override	
	public List getRelatedLinkName(Boolean isGroupList) {
		return Collections.emptyList();
	}
	
	/**
	 * Looks up the notification table for a row matching this view and the user, each with
	 * comparator code 0, and returns true on the first row found. The dataset is closed by
	 * try-with-resources.
	 */
	@Override
	public Boolean isNotificationEnabled(Long userId) throws ZCLSQLException, SQLException{
		SelectQuery notificationQurey = new SelectQueryImpl(new Table("ZC_PushNotification"));
		notificationQurey.addSelectColumn(new Column("ZC_PushNotification", "*"));
		Criteria criteria = ZCCriteria.get(new Column("ZC_PushNotification", "VIEW_ID"),getViewId(),0);
		criteria = criteria.and(ZCCriteria.get(new Column("ZC_PushNotification", "USER_ID"),userId,0));
		notificationQurey.setCriteria(criteria);
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(notificationQurey);){
			if(zcDataSet.next()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public JSONObject getCanvasLayoutContent() throws Exception{
		// Cached after the first successful load, using double-checked locking. The template for
		// device 1 and template type 2 is used, and its first data block's template id is the
		// canvas id. When that id is null, a new empty JSONObject is returned and nothing is
		// cached.
		if( selectedCanvasJson == null ){
			synchronized (this) {
				if( selectedCanvasJson == null){
					ZCViewTemplate zcReportTemplate = this.getReportTemplate(1, 2);
					ViewBlock viewBlock = zcReportTemplate.getViewBlock();
					Long canvasId = viewBlock.getFirstDataBlock().getTemplateId();
					if(canvasId == null){
						return new JSONObject();
					}
					selectedCanvasJson = CanvasAPI.getParsedCanvasJSON(canvasId);
				}
			}
		}
		return selectedCanvasJson;
	}
}
