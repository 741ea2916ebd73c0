package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.alias.SymbolAliasImpl;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.CreatorWorkflowMapper;
import com.adventnet.persistence.DataAccessException;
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
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_To_AutoCriteria;
import com.zoho.creator.entitymodel.appcreator.View_To_BaseCriteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAnalyticsTable;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.view.CustomLayoutTemplatesTable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.apache.commons.collections.IteratorUtils;

/**
 * Implements the deprecated ZCView accessors by delegating to the view's properties, actions,
 * templates and fields-map details.
 */
public class ZCViewImpl extends ZCView {

	/**
	 * The logger is registered under ZCView's class name, so its records appear there rather than
	 * under this class.
	 */
	private static Logger out = Logger.getLogger(ZCView.class.getName());
	
    
	@Override
	@Deprecated
	public int lastColumnSeqNumber() throws DataAccessException, MissingMetaObjectException {
		// The result depends on the map's iteration order: the key that comes last there is used,
		// whatever its own sequence number. With no fields this returns 0.
		Long[] viewComponentIds = getViewFieldsMap().keySet().toArray(new Long[0]);
		if (viewComponentIds.length > 0) {
			return getField(viewComponentIds[viewComponentIds.length - 1]).getViewComponentEntity().getSequenceNumber();
		}

		return 0;
	}
	
	@Override
	@Deprecated
	public List<Long> getParticipatingFormIds() {
		Iterator<Sub_View> allSubViews = getAllSubViews();
		// Collections.emptyList is immutable, so callers must not add to the result when there are
		// no sub-views.
		List<Long> formIds = Collections.emptyList();
		if (allSubViews.hasNext()) {
			formIds = new ArrayList<Long>();
			while (allSubViews.hasNext()) {
				Long formId = allSubViews.next().getFormId();
				// The first occurrence of each form id is kept. The contains check is linear, so
				// cost grows with the square of the sub-view count.
				if (!formIds.contains(formId)) {
					formIds.add(formId);
				}
			}
		}
		
		return formIds;
	}
	
	@Override
	@Deprecated
	public Long getZRTableId() {
		ZCComp_Vs_ReportsTable zcCompVsReportsTable = getZCCompVsReportsTableEntity();
		// Null when the view has no reports table mapping.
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
	
	@Override
	@Deprecated
	public String getCustomActionFileCriString(Long functionID) throws Exception {
		CustomAction_Criteria_Workflow customAction = getViewActionsDetails().getCustomActionCriteriaWfForFunctionId(functionID);
		// Null is returned both when there is no custom action for the function and when it has no
		// file.
		if (customAction != null && customAction.getFileId() != null) {
			return FilePopulationUtil.generateScript(customAction.getFileId(), MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getApplicationId());
		}
		
		return null;
	}
	
	@Override
	@Deprecated
	public Long getViewComponentActionWorkflowId(Long viewComponentId) throws Exception {
		Iterator<View_Component_Action> viewComponentActionItr = getViewActionsDetails().getViewComponentAction(viewComponentId);
		// Only the first action for the component is used. -1 means the component has no action.
		return viewComponentActionItr.hasNext() ? viewComponentActionItr.next().getWorkflowId().longValue() : -1;
	}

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
	
	@Override
	@Deprecated
	public Collection<CustomLayoutTemplatesTable> getCustomLayoutContent(boolean isAsc) throws Exception {
		// Ascending order is obtained by reversing a copy, which leaves the collection from the
		// templates details untouched.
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
	
	@Override
	@Deprecated
	public Iterator<Long> getGroupingCompIds() throws DataAccessException {
		// The grouping iterator is fetched once, when this wrapper is created. remove() keeps
		// Iterator's default and throws UnsupportedOperationException.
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
	
	@Override
	@Deprecated
	public Boolean getIsSearchable() {
		// Always false for this implementation.
		return Boolean.FALSE;
	}
	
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

	@Override
	@Deprecated
	public Iterator<ZCViewField> getViewFieldsBasedOnLayout(Integer deviceType, Integer templateType) throws Exception {
		ZCViewTemplate zcReportTemplate = getReportTemplate(deviceType, templateType);
		ViewBlock viewBlock = zcReportTemplate.getViewBlock();
		List<DataBlock> dataBlocks = viewBlock.getDataBlocks();
		List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
		for (int dataBlockIndex = 0; dataBlockIndex < dataBlocks.size(); dataBlockIndex++) {
			DataBlock dataBlockView = viewBlock.getDataBlocks().get(dataBlockIndex);
			// Only fields blocks contribute, and entries without a view component id are skipped.
			// Block and field order is kept.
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

	@Override
	@Deprecated
	public Iterator<ZCViewField> getViewFieldsBasedOnLayout(Integer deviceType) throws Exception {
		// The device type is normalised from the view configuration before any template lookup.
		// Both lookups below use the normalised value.
		deviceType = ViewBlockUtil.getDeviceTypeBasedOnViewConfiguraion(deviceType, this);
		List<Integer> templates = new ArrayList<Integer>();
		// The false and true variants of the template type are both collected, in that order.
		// Fields present in both appear twice.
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

	@Override
	@Deprecated
	public Iterator<ZCViewField> getViewFields(List<Long> viewCompIds) throws DataAccessException, MissingMetaObjectException {
		List<ZCViewField> viewFields = new ArrayList<ZCViewField>();
		for(Long viewCompId : viewCompIds) {
			// An id that has no field in the map adds a null entry instead of being dropped.
			viewFields.add(getField(viewCompId));
		}
		return viewFields.iterator();
	}

	@Override
	@Deprecated
	public Collection<ZCFormField> getFormCompForFilter() throws DataAccessException, MissingMetaObjectException {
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
			// This offers only the listed date and select types, and drops fields already used as
			// auto filters, subform fields and encrypted fields.
			if(componentTypes.contains(zcFormField.getComponentType().toValue()) && !formCompList.contains(zcFormField.getFormComponentId()) && !zcFormField.isSubForm() && !zcFormField.isEncrypted())
			{
				FormCompCollection.add(zcFormField);
			}

		}
		return FormCompCollection;
	}
	@Override
	@Deprecated
	public Set<ZCViewField> getCustActionConfirmMessageFields() {
		// The set merges a field used by several confirm messages into one entry. Iteration order
		// is not kept.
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
	@Override
	@Deprecated
	public ZCViewField getPrimaryViewFieldForSubform(Long mappingFormCompId) throws Exception {
		SubView_Path subViewPath = getSubViewPathForMappingSelectComp(mappingFormCompId);
		if(subViewPath!=null ) {
			Long subViewId = subViewPath.getReferenceSubviewId();
			List<ZCViewField> viewFieldList = getViewFieldsForSubView(subViewId);
			if( viewFieldList != null){
				// A single field is returned even if it is not marked primary. With several
				// fields, the first primary one wins. Otherwise the result is null.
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

	@Override
	@Deprecated
	public ZCViewField getViewField(Long formComponentId) throws Exception {

		for(ZCViewField viewField: getViewFields()) {
			// Custom action columns are never matched, and getFormField is not called on them.
			if(viewField.isCustomAction()) {
				continue;
			}
			if(formComponentId.equals(viewField.getFormField().getFormComponentId())) {
				return viewField;
			}
		}

		return null;
	}
	
	@Override
	@Deprecated
	public ZCFormField resolveField(String tableName, String columnName) throws DataAccessException, MissingMetaObjectException {
		ZCForm form = getBaseForm();
		// String.matches needs the whole name to match, so this branch takes any name starting
		// with "alt", as well as the base form's own table.
		if(tableName.matches("alt.*") || form.getTableName().equals(tableName))
		{
			return form.resolveField(columnName);
		}
		else
		{
			// Any other table name is read as two prefix characters followed by a numeric form id.
			// For example, "ab42" resolves against form 42. A remainder that is not numeric throws
			// NumberFormatException.
			Long formID = Long.parseLong(tableName.substring(2, tableName.length()));
			form = (ZCForm)MetaManagerBeanImpl.getInstance().getForm(formID);
			return form.resolveField(columnName);
		}
	}

	@Override
	@Deprecated
	public String getRecLinkIdColumnName() throws DataAccessException, MissingMetaObjectException {
		// The result has the form "<base table name>.RECORD_LINK_ID".
		return new StringBuilder(getBaseForm().getTableName()).append(".").append("RECORD_LINK_ID").toString();
	}

	@Override
	@Deprecated
	public ZCFormField getRecordLinkIdFormField() throws DataAccessException, MissingMetaObjectException {
		return getBaseForm().resolveField("RECORD_LINK_ID");
	}

	@Override
	@Deprecated
	public List<ZCFormField> getAutoFilters() throws DataAccessException, MissingMetaObjectException {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		// The immutable empty list is returned when the view has no auto criteria. Otherwise there
		// is one form field per criteria entity, in entity order.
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

	@Override
	@Deprecated
	public String getCondFormattingCriString(Long criteriaFileID) throws Exception {
		return FilePopulationUtil.generateScript(criteriaFileID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getApplicationId());
	}
	
	@Override
	@Deprecated
	public String getCriteriaString(Long expressionId) throws Exception {
		SymbolAliasImpl sym = new SymbolAliasImpl();
		CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromViewID(getViewId(),getApplicationId());
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// New population generates the script from the file with this id. Otherwise the id is
		// treated as a boolean expression on the base form.
		if(isNewPopulation) {
			return FilePopulationUtil.generateScript(expressionId,MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(),getApplicationId());
		}

		return AppScriptUtil.getBooleanExpressionString(creatorMapper,expressionId,getBaseForm().getFormId().toString(),sym);
	}
	
	@Override
	@Deprecated
	public String getCriteriaStringForSavedView(Long expressionId, Long appId, ZCForm zcForm) throws Exception {
		SymbolAliasImpl sym = new SymbolAliasImpl();
		CreatorWorkflowMapper creatorMapper = CreatorWorkflowMapper.createFromViewID(getViewId(),appId);
		boolean isNewPopulation = BusinessUtil.isNewPopulation();
		// The appId argument, not this view's application, is used for both the script and the
		// mapper. zcForm supplies the form id for the old path.
		if(isNewPopulation) {
			return FilePopulationUtil.generateScript(expressionId, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), appId);
		}
		return AppScriptUtil.getBooleanExpressionString(creatorMapper,expressionId,zcForm.getFormId().toString(),sym);
	}
	
	
	@Override
	@Deprecated
	public String getBaseCriteiraString(){
		String baseCriteriaString = null;
		Boolean isNewPopuBoolean = BusinessUtil.isNewPopulation();
		try{
			Long formAppId = null;
			// An inline subform's criteria file is resolved under the application of the form that
			// owns the parent field, not the subform's own application.
			if(getBaseForm().isInlineSubForm()){
				formAppId = getBaseForm().getParentFieldForInlineSubForm().getForm().getApplicationId();
			}
			else{
				formAppId=getBaseForm().getApplicationId();
			}

			// With new population, only the base criteria workflow file is used and the criteria
			// expression id is ignored. The old path is the reverse.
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
	
	@Override
	@Deprecated
	public String getCustomFilterFromFile(Long fileID) throws Exception {
		// This uses the base form's application id, while getCondFormattingCriString uses the
		// view's application id.
		return FilePopulationUtil.generateScript(fileID, MetaManagerBeanImpl.getInstance().getAccount().getZohoSpaceId(), getBaseForm().getApplicationId());
	}
}
