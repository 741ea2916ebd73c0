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

public class ZCViewImpl  extends ZCView {
	
	private static Logger out=Logger.getLogger(ZCView.class.getName());
	private Map<Long,ZCViewField> viewFieldsMap;
	private JSONObject selectedCanvasJson;
	
	/**
	 * Each call builds a new instance, so nothing is cached or shared at this level.
	 */
	public static ZCView getInstance(Long viewId) throws Exception {
		return new ZCViewImpl(viewId);
	}
	
	private ZCViewImpl(Long viewId) throws Exception {
		// The population flag is read once, at construction, so the instance keeps that value for
		// its lifetime.
		super(viewId,BusinessUtil.isNewPopulation());
	}
	
	// Builds the read-only field map lazily, once per view
	@Override
	public Map<Long, ZCViewField> getViewFieldsMap() {
		if (viewFieldsMap == null) {
			synchronized (this) {
				// Checked again under the lock because another thread may have built the map while
				// this one waited, so getInstances runs once per instance.
				if (viewFieldsMap == null) {
					// Wrapped as unmodifiable because every caller shares this one cached map.
					viewFieldsMap = Collections.unmodifiableMap(ZCViewFieldImpl
							.getInstances(this));
				}
			}
		}
		return viewFieldsMap;
	}
	
	@Override
	public ZCForm getBaseForm() throws DataAccessException, MissingMetaObjectException {
		// A view without a local subview has no base form, and null is returned.
		if (getLocalSubView() != null) {
			return (ZCForm) MetaManagerBeanImpl.getInstance().getForm(getLocalSubView().getFormId());
		}
		return null;
	}
	@Override
	@Deprecated
	public String getLinkName() {
		// Link name, view link name and component name all read the page component's name.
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

	@Override
	@Deprecated
	public Long getSubViewId() {
		// Null when the view has no local subview.
		if(getLocalSubView() != null){
			return getLocalSubView().getSubviewId();
		}
		return null;
	}

	@Override
	@Deprecated
	public Long getBaseFormId() {
		// Null when the view has no local subview, the same as getBaseForm.
		if(getLocalSubView() != null){
			return getLocalSubView().getFormId();
		}
		return null;
	}

	@Override
	@Deprecated
	public String getViewProperty(int property) throws DataAccessException {
		return getViewPropertiesDetails().getViewProperty(property);
	}

	@Override
	@Deprecated
	public ZCApplication getApplication() throws Exception {
		// Null when no application id is set, and callers must handle that.
		if (getApplicationId() != null) {
			return MetaManagerBeanImpl.getInstance().getApplication(
					getApplicationId());
		}
		return null;
	}

	@Override
	@Deprecated
	public boolean isCustomActionMessageField(Long viewComponentId)
			throws Exception {
		// True only when a message field mapping row exists for this view component.
		return getViewActionsDetails().getFieldMappingEntity(viewComponentId) != null;
	}

	@Override
	@Deprecated
	public boolean hasLiveVariable() throws DataAccessException {
		View_To_BaseCriteria baseCriteria = getBaseCriteriaEntity();
		// A view with no base criteria is treated as having no live variable.
		return baseCriteria != null ? baseCriteria.getHasLiveVariable() : false;
	}

	@Override
	@Deprecated
	public boolean hasLiveVariableForCutmFilter(Long criteriaExprID)
			throws DataAccessException {
		View_To_Criteria baseCriteria = getCustomFilterCriteriaEntity(criteriaExprID);
		// A criteria id with no matching custom filter is treated as having no live variable.
		return baseCriteria != null ? baseCriteria.getHasLiveVariable() : false;
	}

	@Override
	@Deprecated
	public boolean hasLiveVariableForCutmAction(Long criteriaExprID)
			throws Exception {
		CustomAction_Criteria baseCriteria = getCustomActionCriteriaEntity(criteriaExprID);
		// A criteria id with no matching custom action is treated as having no live variable.
		return baseCriteria != null ? baseCriteria.getHasLiveVariable() : false;
	}

	@Override
	@Deprecated
	public boolean hasLiveVariableForConFormatting(Long criteriaExprID)
			throws DataAccessException {
		Conditional_Formatting_Rule baseCriteria = getCondFormattingCriteriaEntity(criteriaExprID);
		// A criteria id with no matching formatting rule is treated as having no live variable.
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

	@Override
	@Deprecated
	public Long getCriteriaExpressionId() throws DataAccessException {
		View_To_BaseCriteria baseCriteria = getBaseCriteriaEntity();
		// Null when the view has no base criteria.
		return baseCriteria != null ? baseCriteria.getCriteriaExpressionId()
				: null;
	}

	@Override
	@Deprecated
	public View_To_BaseCriteria getBaseCriteriaEntity()
			throws DataAccessException {
		return getViewPropertiesDetails().getBaseCriteriaEntity();
	}

	@Override
	@Deprecated
	public Long getBaseCriteriaFileID() throws DataAccessException {
		View_To_BaseCriteria_Workflow baseCriFile = getBaseCriteriaWorkflowEntity();
		// Null when the view has no base criteria workflow.
		return baseCriFile != null ? baseCriFile.getFileId() : null;
	}

	@Override
	@Deprecated
	public View_To_BaseCriteria_Workflow getBaseCriteriaWorkflowEntity()
			throws DataAccessException {
		return getViewPropertiesDetails().getBaseCriteriaWorkflowEntity();
	}

	@Override
	@Deprecated
	public Long getCustFilterCritExpressionId(Long criteriaExprID)
			throws DataAccessException {
		View_To_Criteria baseCriteria = getCustomFilterCriteriaEntity(criteriaExprID);
		// Null when no custom filter exists for this criteria id.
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

	@Deprecated
	private CustomAction_Criteria getCustomActionCriteriaEntity(
			Long criteriaExprID) throws Exception {
		return getViewActionsDetails().getCustomActionCriteriaEntity(criteriaExprID);
	}

	@Deprecated
	private Conditional_Formatting_Rule getCondFormattingCriteriaEntity(
			Long criteriaExprID) throws DataAccessException {
		return getViewPropertiesDetails().getCondFormattingCriteriaEntity(criteriaExprID);
	}

	@Override
	@Deprecated
	public boolean isSortingField(Long viewComponentId)
			throws DataAccessException {
		// A component counts as a sorting field only if it has a sorting row.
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
		// getApplication returns null when the view has no application id, and it is dereferenced
		// here without a check.
		return getApplication().getDateFormat();
	}

	@Override
	@Deprecated
	public View_Function getCustomActionForFunctionId(Long functionID)
			throws Exception {
		return getViewActionsDetails().getCustomActionForFunctionId(functionID);
	}

	@Override
	@Deprecated
	public String getSuccessMessageForWorkflowId(Long workflowID)
			throws Exception {
		View_Function functionEntity = getFunctionEntityForWorkflowId(workflowID);
		// Null when no function is mapped to the workflow id.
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

	@Override
	@Deprecated
	public Calendar_View_Device_Mapping getCalViewDeviceMappingEntity(
			Integer deviceType) throws Exception {
		// The device config for deviceType must exist, because its id is read without a null
		// check. A device type with no config fails with a NullPointerException instead of
		// returning null.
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

	@Override
	@Deprecated
	public Iterator<View_To_Criteria> getCustomFilters()
			throws DataAccessException {
		return getViewPropertiesDetails().getViewToCriteriaEntities();
	}
	
	@Override
	@Deprecated
	public List<View_To_Criteria> getCustomFiltersList() throws DataAccessException {
		// IteratorUtils.toList drains a fresh iterator into a new list on each call.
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
		// Drains a fresh iterator on each call, as getCustomFiltersList does.
		return IteratorUtils.toList(getCustomFiltersFromFile());
	}

	@Override
	@Deprecated
	public Iterator<View_Function> getCustomActionsValues() throws Exception {
		return getViewActionsDetails().getViewFunctionEntities();
	}

	@Override
	@Deprecated
	public Long getFunctionIdForWorkflowId(Long appWorkflowId) throws Exception {
		View_Function functionEntity = getFunctionEntityForWorkflowId(appWorkflowId);
		// Null when no function is mapped to the workflow id.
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

	@Override
	@Deprecated
	public String getComponentSettingsEntity() throws Exception {
		return getViewPermissionsDetails().getComponentSettings();
	}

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

	@Override
	@Deprecated
	public Long getKanbanCustomFilterCritFileId() throws DataAccessException {
		Kanban_Custom_Filter_Criteria kanbanCustomFilterEntity = getKanbanCustomFilterEntity();
		// Null when the view has no kanban custom filter.
		return kanbanCustomFilterEntity != null ? kanbanCustomFilterEntity
				.getFileId() : null;
	}

	@Override
	@Deprecated
	public Kanban_View_Conf getKanbanConfEntity() throws DataAccessException {
		return getViewPropertiesDetails().getKanbanConfEntity();
	}

	@Override
	@Deprecated
	public List<View_Sorting> getSortingList() throws DataAccessException {
		// The sorting rows are copied into a new list, so changing it does not affect the view's
		// stored sorting.
		return IteratorUtils.toList(getViewPropertiesDetails().getViewSortingEntities());
	}

	@Override
	@Deprecated
	public String getPrivateLink() {
		// Null when the page component has no link.
		if (getPageComponentLink() != null) {
			return getPageComponentLink().getLink();
		}
		return null;
	}

	@Override
	@Deprecated
	public boolean isSharedAnalyticsReport() throws Exception {
		// A report counts as shared exactly when a shared analytics user id is set.
		return getSharedAnalytics() != null;
	}

	@Override
	@Deprecated
	public Long getSharedAnalyticsUserId() throws Exception {
		// Same value as getSharedAnalytics, under the newer name.
		return getSharedAnalytics();
	}

	@Override
	@Deprecated
	public boolean hasConditionalRuleApplied(Long ruleId, Long vcId) throws DataAccessException{
		return getViewPropertiesDetails().hasConditionalRuleApplied(ruleId, vcId);
	}

	@Override
	@Deprecated
	public List<ViewMetaImpl.Permission> getPermissions() {
		AppCreator_Views view = getViewEntity();
		List<ViewMetaImpl.Permission> permissions = new ArrayList<ViewMetaImpl.Permission>();
    	// Permissions are added in a fixed order: ADD, EDIT, DELETE, DUPLICATE, BULK_EDIT. A view
    	// with none allowed yields an empty list. The list is new on every call, so callers may
    	// change it.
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
	
	@Override
	@Deprecated
	public ZCRecordTemplate getSelectedTemplate() throws Exception {
		Long templateId = getRecordTemplateDetails().getSummaryTemplateId();
		// A view with no summary template id gives null without calling the meta manager.
		if (templateId != null) {
			return MetaManagerBeanImpl.getInstance().getTemplate(templateId);
		}
		return null;
	}

	@Override
	@Deprecated
	public ZCRecordTemplate getSelectedPrintTemplate() throws Exception {
		Long templateId = getRecordTemplateDetails().getPrintTemplateId();
		// A view with no print template id gives null without calling the meta manager.
		if (templateId != null) {
			return MetaManagerBeanImpl.getInstance().getTemplate(templateId);
		}
		return null;
	}

	@Override
	@Deprecated
	public String getSelectedTemplateLinkName() throws Exception {
		Long templateId = getRecordTemplateDetails().getSummaryTemplateId();
		// Reads the summary template id again and dereferences the fetched template directly.
		if (templateId != null) {
			return MetaManagerBeanImpl.getInstance().getTemplate(templateId).getLinkName();
		}
		return null;
	}

	// Returns the first template configured for the device whose layout type matches templateType
	@Deprecated
	private View_Template_Config getViewTemplateConfigEntity(
			Long viewDeviceConfigId, Integer templateType) throws Exception {
		Iterator<View_Template_Config> viewTemplateConfigIter = getViewTemplatesDetails().getViewTemplatesForDevice(
				viewDeviceConfigId);
		// Each row's template type is looked up separately, and rows come back in the iterator's
		// order. A row whose type lookup gives null is skipped, and a null templateType never
		// matches any row.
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

	@Override
	@Deprecated
	public Iterator<View_Component> getViewComponentEntities() throws DataAccessException, MissingMetaObjectException {
		// Builds a new list in getViewFields order, so the returned iterator is not tied to the
		// field collection.
		List<View_Component> viewComponentList=new ArrayList<View_Component>();
		Collection<ZCViewField> viewFields=getViewFields();
		for(ZCViewField field: viewFields){
			viewComponentList.add(field.getViewComponentEntity());
		}
		return viewComponentList.iterator();
	}

	@Override
	@Deprecated
	public View_Component getViewComponent(Long viewComponentId) throws DataAccessException, MissingMetaObjectException {
		// The view component id must belong to one of this view's fields.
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
		// The answer comes from the form field's own mapping, keyed by this view's id, and not
		// from this view's field list.
		return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForFormCompId(getViewId());
	}

	@Override
	@Deprecated
	public Long getRelFieldViewCompIdForFormCompId(Long formComponentId, Long mappingFormComponentId) throws DataAccessException, MissingMetaObjectException {
		// The view component id can be resolved only when the mapping select component has a
		// subview path. Without one, the result is null.
		SubView_Path subview_path = getSubViewPathForMappingSelectComp(mappingFormComponentId);
		if(subview_path != null){
			// The form field is matched against the referenced subview's id, looked up through its
			// entity, and not against this view's own subview.
			return MetaManagerBeanImpl.getInstance().getFormField(formComponentId).getViewCompIdForSubViewId(getSubViewEntity(subview_path.getReferenceSubviewId()).getSubviewId());
		}
		return null;
	}

	@Override
	@Deprecated
	public Long getFormCompIdForViewCompId(Long viewComponentId) throws DataAccessException, MissingMetaObjectException {
		// Resolved through this view's own field for the id.
		return getField(viewComponentId).getFormCompIdForViewCompId();
	}


}
