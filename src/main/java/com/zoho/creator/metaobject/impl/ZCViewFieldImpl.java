/*
 * Wraps one View_Component row of a view as a ZCViewField and answers questions about it: the form
 * field behind it, the table aliases and column names used to query it, merged and composite
 * siblings, display properties and actions. getInstances loads every component of a view through
 * fetchAllQueries and builds one instance per component, keyed by view component id. Most getters
 * start from getFormField, which resolves the form field lazily through the sub-view component and
 * MetaManagerBeanImpl, and derive names and aliases from it. Whether the field sits in the view's
 * own sub-view (view order 1) decides which alias scheme applies. Four lazily computed values are
 * cached per instance with double-checked locking on the instance itself.
 */
package com.zoho.creator.metaobject.impl;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Select_Fields;
import com.zoho.creator.entitymodel.appcreator.Linked_View_Components;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Column_Width_Config;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Component_Action;
import com.zoho.creator.entitymodel.appcreator.View_Component_Merge;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;
import com.zoho.creator.entitymodel.appcreator.View_Function;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.SortedMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class ZCViewFieldImpl extends ZCViewField{

	/**
	 * Shared logger, registered under the ZCViewField class name rather than this implementation's
	 * name.
	 */
	private static final Logger LOGGER = Logger.getLogger(ZCViewField.class.getName());
	
	/**
	 * Cached form field, filled by getFormField. It stays null while there is no sub-view
	 * component, or while the lookup returns null, so those cases repeat the lookup on every call.
	 */
	private ZCFormField zcFormField = null;
	
	/**
	 * Owning view, returned by getView and used for every view-level lookup (fields, sorting,
	 * grouping, actions, permissions).
	 */
	private ZCView zcView;
	
	/**
	 * Tri-state cache: null means not yet computed; otherwise the value set once by
	 * isCustomAction.
	 */
	private Boolean isCustomAction = null;
	
	/**
	 * Tri-state cache: null means not yet computed; otherwise the value set once by
	 * isInLocalSubView.
	 */
	private Boolean isInLocalSubView = null;
	
	/**
	 * Three states: null means not yet computed, an empty Optional means computed with no mapping
	 * field, and a present Optional holds the resolved field. The Optional lets a "no mapping
	 * field" result be cached, which a plain null could not.
	 */
	private Optional< ZCFormField > mappingSelectFieldOptional = null;
	
	/**
	 * Fetches all entities for the view in one call, then wraps each View_Component entity. The
	 * LinkedHashMap keeps the entity iterator's order, and a repeated view component id would
	 * overwrite the earlier entry. EntityConstructionException is rethrown unchecked, so callers
	 * get no checked exception for a failed load.
	 */
	public static Map< Long, ZCViewField> getInstances(ZCView zcView){
		try {
			LOGGER.log(Level.FINE, "Fetching ZCViewField Meta");
			Map<Long, ZCViewField> viewComponentsMap = new LinkedHashMap<Long, ZCViewField>();
			EntityDataSet entityDataSet = ZCViewField.fetchAllQueries(zcView.getViewId());
			Iterator< View_Component > viewComponentIterator = entityDataSet.getEntities("View_Component");
			while(viewComponentIterator.hasNext()) {
				View_Component viewComponent = viewComponentIterator.next();
				viewComponentsMap.put(viewComponent.getViewComponentId(), new ZCViewFieldImpl(zcView, viewComponent));
			}
			return viewComponentsMap;
		} catch (EntityConstructionException e) {
			throw new RuntimeException(e); 
		}
	}
	
	/**
	 * Private, so instances come only from getInstances. The entity goes to the superclass and the
	 * view is kept for getView.
	 */
	private ZCViewFieldImpl(ZCView zcView, View_Component viewComponent) {
		super(viewComponent);
		this.zcView = zcView;
	}

	@Deprecated
	@Override
	public Long getViewId() {
		return getViewComponentEntity().getViewId();
	}
	
	@Deprecated
	@Override
	public Sub_View getSubViewEntity() throws Exception {
		// The sub-view is looked up on the owning view by the sub-view id on the sub-view
		// component. The result is null when this component has no sub-view component row.
		return getSubViewComponentEntity() != null ? getView().getSubViewEntity(getSubViewComponentEntity().getSubviewId()) : null;
	}
	
	@Deprecated
	@Override
	public ZCFormField getFormField() throws DataAccessException, MissingMetaObjectException {
		// Double-checked: the outer test skips locking once the field is cached, and the inner
		// test repeats it because another thread may have filled it while this one waited. Without
		// a sub-view component no lock is taken and null is returned.
		if(zcFormField == null && getSubViewComponentEntity() != null){
			synchronized (this) {
				if(zcFormField == null){
					SubView_Components subViewComponents = getSubViewComponentEntity();
					// The sub-view component stores the form component id; the result is cast to
					// the instance ZCFormField type that the other getters need.
					zcFormField = subViewComponents != null ? (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(subViewComponents.getFormComponentId()) : null;
				}
			}
		}
		return zcFormField;
	}
	
	@Deprecated
	@Override
	public String getFormComponentLabelName() throws Exception {
		ZCFormField formField = getFormField();
		return formField != null ? formField.getLabelName() : null;
	}
	
	@Deprecated
	@Override
	public boolean isSelectField() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		return formField != null && formField.isSelectField();
	}
	
	@Deprecated
	@Override
	public int getFormCompType() throws Exception {
		// Returns -1 when there is no form field; the second getFormField call reads the cached
		// value.
		return getFormField() != null ? getFormField().getComponentType().toValue() : -1;
	}
	
	@Deprecated
	@Override
	public int getViewOrder() throws Exception {
		Sub_View subView = getSubViewEntity();
		// Returns -1 when there is no sub-view, which makes isInLocalSubView false and sends alias
		// lookups down the mapping-field path.
		return subView != null ? subView.getViewOrder().intValue() : -1;
	}
	
	@Deprecated
	@Override
	public ZCView getView() throws Exception {
		return zcView;
	}
	
	@Deprecated
	@Override
	public ZCForm getForm() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		return formField != null ? formField.getForm() : null;
	}
	
	@Deprecated
	@Override
	public String getTableName() throws DataAccessException, MissingMetaObjectException {
		ZCForm form = getForm();
		return form != null ? form.getTableName() : null;
	}
	
	@Deprecated
	@Override
	public String getTableAlias() throws Exception {
		// Fields of the local sub-view use the form's own table name as alias. Fields reached
		// through a lookup use the mapping select field's referenced-form alias. Otherwise the
		// result is null.
		if(isInLocalSubView()) {
			return getTableName();
		}
		ZCFormField mappingField = getMappingSelectField();
		if(mappingField != null) {
			return mappingField.getRefFormTableAlias();
		}
		return null;
	}
	
	@Deprecated
	@Override
	public ZCFormField getMappingSelectField() throws Exception {
		// Only the first SubView_Path child of the sub-view is examined. It is accepted only when
		// its reference sub-view id equals this sub-view's id, and then its mapping select
		// component is resolved to a form field. Every other outcome caches Optional.empty, so the
		// lookup runs once per instance.
		if(mappingSelectFieldOptional == null) {
			synchronized (this) {
				if(mappingSelectFieldOptional == null) {
					Sub_View subView = getSubViewEntity();
					if(subView != null) {
						Iterator<SubView_Path> subViewPaths = subView.getChildEntities("SubView_Path", new String[] {"REFERENCE_SUBVIEW_ID"});
						if(subViewPaths.hasNext()) {
							SubView_Path subViewPath = subViewPaths.next();
							if(subView.getSubviewId().equals(subViewPath.getReferenceSubviewId())) {
								mappingSelectFieldOptional = Optional.of((ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(subViewPath.getMappingSelectComponent()));
								// The cache was set on the line above, so the fallback assignment
								// below is skipped for this path.
								return mappingSelectFieldOptional.orElse(null);
							}
						}
					}
					mappingSelectFieldOptional = Optional.empty();
				}
			}
		}
		return mappingSelectFieldOptional.orElse(null);
	}
	
	@Deprecated
	@Override
	public String getFormPKColumnName() throws DataAccessException, MetaDataException, MissingMetaObjectException {
		ZCForm form = getForm();
		return form != null ? form.getPKColumnName() : null;
	}
	
	
	@Deprecated
	@Override
	public String getColumnName() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		if(formField != null){
			// Non-lookup fields give their own column. Select (lookup) fields give the column of
			// the referenced form's field, or null if there is none.
			if(!formField.isSelectField()){
				return formField.getColumnName();
			}
			ZCFormField refFormField = formField.getRefFormField();
			if(refFormField != null){
				return refFormField.getColumnName();
			}
		}
		return null;
	}
	
	@Deprecated
	@Override
	public ZCForm getRefForm() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		return formField != null ? formField.getRefForm() : null;
	}
	
	@Deprecated
	@Override
	public String getRefFormTableName() throws DataAccessException,	MissingMetaObjectException {
		ZCForm refForm = getRefForm();
		return refForm != null ? refForm.getTableName() : null;
	}
	
	@Deprecated
	@Override
	public String getRefFormTableAlias() throws Exception {
		ZCFormField formField = getFormField();
		if(formField != null){
			if(isInLocalSubView()){
				return formField.getRefFormTableAlias();
			}
			else if(getViewOrder() > 1){
				ZCFormField mappingFormField = getMappingSelectField();
				if(mappingFormField != null){
					return new StringBuffer().append(mappingFormField.getFormComponentId()).append("_").append(formField.getRefFormTableAlias()).toString();
				}
			}
		}
		return null;
	}
	
	@Deprecated
	@Override
	public String getRefFormPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException {
		ZCForm refForm = getRefForm();
		return refForm != null ? refForm.getPKColumnName() : null;
	}
	
	@Deprecated
	@Override
	public String getRefFieldColumnName() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		if(formField != null){
			ZCFormField refFormField = formField.getRefFormField();
			if(refFormField != null){
				return refFormField.getColumnName();
			}
		}
		return null;
	}
	
	@Deprecated
	@Override
	public List<String> getCombinedLookupColumnNames() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		if(formField != null){
			// Column names follow the order of the combined lookup components. Components whose
			// form field cannot be resolved are skipped, so the list can be shorter than the
			// component list.
			List<String> fsfColumnNames = new ArrayList<String>();
			List<Form_Select_Fields> combinedLookupComponents = formField.getCombinedLookupComponents();
			for(Form_Select_Fields formSelectField : combinedLookupComponents) {
				Long fsfFormComponentId = formSelectField.getFormComponentId();
				ZCFormField fsfFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(fsfFormComponentId);
				if(fsfFormField != null){
					fsfColumnNames.add(fsfFormField.getColumnName());
				}
			}
			return fsfColumnNames;
		}
		// Without a form field an empty, immutable list is returned rather than null.
		return Collections.emptyList();
	}
	
	@Deprecated
	@Override
	public List<ZCFormField> getCombinedLookupColumn() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		if(formField != null){
			// Same walk as getCombinedLookupColumnNames but keeps the form fields themselves, with
			// the same skipping of unresolved ids.
			List<ZCFormField> fsfColumn = new ArrayList<ZCFormField>();
			List<Form_Select_Fields> combinedLookupComponents = formField.getCombinedLookupComponents();
			for(Form_Select_Fields formSelectField : combinedLookupComponents) {
				Long fsfFormComponentId = formSelectField.getFormComponentId();
				ZCFormField fsfFormField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(fsfFormComponentId);
				if(fsfFormField != null){
					fsfColumn.add(fsfFormField);
				}
			}
			return fsfColumn;
		}
		return Collections.emptyList();
	}
	
	@Deprecated
	@Override
	public String getCombinedLookupTemplate() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		// An empty string rather than null is returned when there is no form field.
		return formField != null ? formField.getCombinedLookupTemplate() : "";
	}
	
	@Deprecated
	@Override
	public String getMappingTableName() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		return formField != null ? formField.getMappingTableName() : null;
	}
	
	@Deprecated
	@Override
	public String getMappingTableAlias() throws Exception {
		ZCFormField formField = getFormField();
		if(formField != null){
			if(isInLocalSubView()){
				return getMappingTableName();
			}
			else if(getViewOrder() > 1){
				ZCFormField mappingFormField = getMappingSelectField();
				if(mappingFormField != null && formField != null){
					return new StringBuffer().append(mappingFormField.getFormComponentId()).append("_").append(formField.getFormSelectOptionEntity().getTableName()).toString();
				}
			}
		}
		return null;
	}
	
	@Deprecated
	@Override
	public boolean isInLocalSubView() throws Exception {
		if(isInLocalSubView == null) {
			synchronized (this) {
				if(isInLocalSubView == null) {
					// View order 1 marks the view's own sub-view. Order -1 (no sub-view) caches
					// false.
					isInLocalSubView = getViewOrder() == 1;
				}
			}
		}
		return isInLocalSubView;
	}
	
	@Deprecated
	@Override
	public ZCDBFormField.ComponentType getComponentType() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		return formField != null ? formField.getComponentType() : null;
	}
	
	@Deprecated
	@Override
	public String getDisplayName() {
		return getViewComponentEntity().getDisplayName();
	}
	
	@Deprecated
	@Override
	public String[] getQualifiedColumnNames() throws Exception {
		// Produces "alias.column" strings for querying this field through one of five routes,
		// tried in order: combined lookup, simple lookup, composite, stage or job-form field, and
		// plain column.
		if(isSelectField()){
			if(isCombinedLookupField()){
				List<String> combinedLookupColumnNames = getCombinedLookupColumnNames();
				// The array is sized from the name list but filled from the field list. Both are
				// built from the same combined lookup components with the same null skip, so their
				// lengths agree.
				String[] returnArr = new String[combinedLookupColumnNames.size()];
				StringBuilder sb = new StringBuilder();
				List<ZCFormField> lookupComponents = getCombinedLookupColumn(); 
				for(int j=0; j < lookupComponents.size(); j++){
					ZCFormField groupField = lookupComponents.get(j);
					// Composite members of a combined lookup are addressed through an alias made
					// of this view component id and the AL table name of the parent group's type.
					// For example, view component 42 and table T give "42_T.COL". Other members
					// use the referenced-form alias.
					if(groupField.isCompositeComponent()) {
						ZCFormField parentField = groupField.getParentGroupField();
						String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						String alTableAlias = getViewComponentId()+"_"+alTableName;
						sb.append(alTableAlias);
						sb.append(".");
						sb.append(groupField.getColumnName());
						returnArr[j] = sb.toString();
						// Clears the shared builder so the next element starts empty.
						sb.setLength(0);
					}
					else {
						sb.append(getRefFormTableAlias());
						sb.append(".");
						sb.append(groupField.getColumnName());
						returnArr[j] = sb.toString();
						sb.setLength(0);
					}
				}
				return returnArr;
			}
			else {
				// For a plain lookup, getColumnName already returns the referenced field's column,
				// so both parts point into the referenced form.
				return new String[] { new StringBuilder(getRefFormTableAlias()).append(".").append(getColumnName()).toString() };
			}
		}
		else if(isCompositeComponent()){
			// Composite, non-lookup fields build their alias from the parent group field's form
			// component id, while the lookup branch above uses this view component id.
			ZCFormField groupField = getFormField();
			ZCFormField parentField = groupField.getParentGroupField();
			String alTableName = AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
			String alTableAlias = parentField.getFormComponentId()+"_"+alTableName;
			return new String[] { new StringBuilder(alTableAlias).append(".").append(getColumnName()).toString() };
		}
		else{
			// Stage fields and fields of a job form are read from fixed tables. When the
			// link-field parent module equals 1 the result is Blueprint.DISPLAY_NAME. Otherwise it
			// is the picklist option alias keyed by form component id, for example 77 gives
			// "77_Form_Picklist_Option.OPTION_VALUE".
			if(getFormField().isBlueprintStageField() || BlueprintUtil.isBlueprintJobForm(getFormField().getFormId())){
					if(ZCFormFieldWrapper.getLinkFieldParentModule(getFormField()) != null && ZCFormFieldWrapper.getLinkFieldParentModule(getFormField()).intValue() == 1){		
						return new String[] { new StringBuilder("Blueprint").append(".").append("DISPLAY_NAME").toString() };
					}else{
						String refTableAlias = getFormField().getFormComponentId()+"_Form_Picklist_Option";
						return new String[] { new StringBuilder(refTableAlias).append(".").append("OPTION_VALUE").toString() };
					}
							
			}
			// Fields flagged by isARField always map to AR_Model.DISPLAY_NAME.
			if(ZCFormFieldWrapper.getInstance(getFormField()).isARField()){
				return new String[] { new StringBuilder("AR_Model").append(".").append("DISPLAY_NAME").toString() };
			}
		  	// All remaining fields use getTableAlias, so the local sub-view and lookup-path rules
		  	// decide the prefix.
		  	return new String[] { new StringBuilder(getTableAlias()).append(".").append(getColumnName()).toString() };
		}
	}
	
	@Deprecated
	@Override
	public boolean isCombinedLookupField() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		// Without a form field the fallback also depends on the form field, so that branch always
		// yields false.
		return formField != null ? formField.isCombinedLookupField() : !getCombinedLookupColumnNames().isEmpty();
	}
	
	@Deprecated
	@Override
	public ZCDBFormField.ComponentType getGenericComponentType() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		if(formField != null){
			// Fields with location fields report DECIMAL whatever their own generic type is.
			if(formField.hasLocationFields()){
				return ZCDBFormField.ComponentType.DECIMAL;
			}
			return formField.getGenericComponentType();
		}
		return null;
	}
	
	@Deprecated
	@Override
	public Iterator<ZCFormField> getCombinedLookupFormFields() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		return formField != null ? formField.getCombinedLookupFormFields() : IteratorUtils.emptyIterator();
	}

	@Deprecated
	@Override
	public boolean isMultiSelect() throws DataAccessException, MissingMetaObjectException {
		ZCFormField formField = getFormField();
		return formField != null && formField.isMultiSelectField();
	}
	
	@Deprecated
	@Override
	public Long getSubViewComponentId() {
		SubView_Components subViewComponent = getSubViewComponentEntity();
		return subViewComponent != null ? subViewComponent.getSubviewComponentId() : null;
	}

	@Deprecated
	@Override
	public int getSequenceNumber() {
		return getViewComponentEntity().getSequenceNumber();
	}
	
	@Deprecated
	@Override
	public Long getLinkedViewCompId() throws DataAccessException {
		Linked_View_Components linkedViewComponents = getLinkedViewComponent();
		// Returns -1 rather than null when no linked view component exists.
		return linkedViewComponents != null ? linkedViewComponents.getLinkedTo().longValue() : -1L;
	}
	
	@Deprecated
	@Override
	public Map<Integer, String> getViewComponentProperties() throws DataAccessException {
		// Builds a property-key to value map; a repeated key keeps the last value. It returns
		// null, not an empty map, when there are no rows, and hasViewComponentProperties relies on
		// that.
		Iterator<View_Component_Properties> viewCompProps = getViewComponentPropertiesEntities();
		Map<Integer, String> propertyMap = new HashMap<Integer, String>();
		boolean hasProperty = false;
	    while(viewCompProps.hasNext()) {
	    	hasProperty = true;
	    	View_Component_Properties viewCompProp = viewCompProps.next();
	    	propertyMap.put(viewCompProp.getProperty(), viewCompProp.getValue());
	    }
		return hasProperty ? propertyMap : null;
	}
	
	@Deprecated
	@Override
	public boolean isSumEnabled() throws DataAccessException {
		return isPropertyEnabled(1);
	}
	
	@Deprecated
	@Override
	public boolean isAverageEnabled() throws DataAccessException {
		return isPropertyEnabled(2);
	}
	
	@Deprecated
	@Override
	public boolean isMinEnabled() throws DataAccessException {
		return isPropertyEnabled(6);
	}
	
	@Deprecated
	@Override
	public boolean isMaxEnabled() throws DataAccessException {
		return isPropertyEnabled(7);
	}
	
	@Deprecated
	@Override
	public boolean isPropertyEnabled(int property) throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(property);
		return viewCompProps.hasNext() ? Boolean.parseBoolean(viewCompProps.next().getValue()) : false;
	}

	@Deprecated
	@Override
	public Boolean getOnDemVal() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(21);
		// True only for the exact value "1". Key 21 is also read by
		// isDisplayEncryptedValueEnabled, which returns the raw value instead.
		return viewCompProps.hasNext() ? "1".equals(viewCompProps.next().getValue()) : false;
	}

	@Deprecated
	@Override
	public Boolean isLastNameFirstEnabled() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(14);
		// True only when the value is "1". Key 14 is also read by getDisplayFormattingValue,
		// getNamePriorityProperty and the address map checks.
		return viewCompProps.hasNext() ? viewCompProps.next().getValue().equals("1") : false;
	}

	@Deprecated
	@Override
	public int getNVal() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(19);
		// Integer.parseInt throws NumberFormatException on a non-numeric value, and 0 is returned
		// when the row is absent. Key 19 is also read raw by getChoiceDelimiterProperty.
		return viewCompProps.hasNext() ? Integer.parseInt(viewCompProps.next().getValue()) : 0;
	}

	@Deprecated
	@Override
	public String getEncrColDispType() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(20);
		// Defaults to "2" when the row is absent. Key 20 is also read by getLinktoMapProperty.
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : "2";
	}

	@Deprecated
	@Override
	public String isDisplayEncryptedValueEnabled() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(21);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : "0";
	}
	
	@Deprecated
	@Override
	public List<List> getSubViewCompsMergeFileds()throws Exception {
		// Each element is a two-item list: the merged ZCViewField, then its separator padded with
		// trailing spaces. For example, "," with a trailing space of 2 becomes ",  ".
		List subFormMergeFieldList = new ArrayList();
		Iterator<View_Component_Merge> viewCompMergeItr = getSortedParentBasedViewComponentMerge();
		while(viewCompMergeItr.hasNext()){
			View_Component_Merge mergeField = viewCompMergeItr.next();
			List subFormMergeDetailsList = new ArrayList();
			ZCViewField subFormMergeField = this.getView().getField(mergeField.getMergeViewComponentId());
			subFormMergeDetailsList.add(subFormMergeField);
			String separator = mergeField.getSeparator();
			for(int i=0; i< mergeField.getTrailingSpace(); i++){
				separator = separator + " ";
			}
			subFormMergeDetailsList.add(separator);
			subFormMergeFieldList.add(subFormMergeDetailsList);
		}
		return subFormMergeFieldList;
	}
	
	@Deprecated
	@Override
	public List<ZCViewField> getSubViewCompsMergeFields()throws Exception {
		List<ZCViewField> subFormMergeFieldList = new ArrayList<ZCViewField>();
		Iterator<View_Component_Merge> viewCompMergeItr = getSortedParentBasedViewComponentMerge();
		MetaManagerBeanImpl.getInstance();
		while(viewCompMergeItr.hasNext()){
			View_Component_Merge mergeField = viewCompMergeItr.next();
			ZCViewField subFormMergeField = this.getView().getField(mergeField.getMergeViewComponentId());
			// Merge rows that point back at this component are left out, so only the other merged
			// fields are returned.
			if(!getViewComponentId().equals(subFormMergeField.getViewComponentId())) {
				subFormMergeFieldList.add(subFormMergeField);
			}
		}
		return subFormMergeFieldList;
	}
	
	@Deprecated
	@Override
	public List<ZCViewField> getCompositeFieldsForView()throws Exception {
		List<ZCViewField> compositeFields = new ArrayList<ZCViewField>();
		Iterator<View_Component_Merge> viewCompMergeItr = getSortedParentBasedViewComponentMerge();
		// For NAME composites the parts are keyed by column name, and this field's own entry
		// replaces any merged entry with the same column. They are emitted as PREFIX, then
		// LAST_NAME and FIRST_NAME in the order set by the last-name-first property, then SUFFIX;
		// other columns are dropped. Other composites return this field followed by merged fields
		// in merge order.
		if(this.getFormField().getParentGroupField().getComponentType() == ZCDBFormField.ComponentType.NAME){
			LinkedHashMap<String, ZCViewField> compositeFieldMap = new LinkedHashMap<String, ZCViewField>();
			 while(viewCompMergeItr.hasNext()){
				View_Component_Merge mergeField = viewCompMergeItr.next();
				ZCViewField subFormMergeField = this.getView().getField(mergeField.getMergeViewComponentId());
				compositeFieldMap.put(subFormMergeField.getFormField().getColumnName(), subFormMergeField);
			}
			compositeFieldMap.put(this.getFormField().getColumnName(), this);
			if(compositeFieldMap.get("PREFIX") != null){
				compositeFields.add(compositeFieldMap.get("PREFIX")); // Prefix is displayed first
			}
			boolean isLastNameEnabled = isLastNameFirstEnabled();
			if(isLastNameEnabled && compositeFieldMap.get("LAST_NAME") != null){
				compositeFields.add(compositeFieldMap.get("LAST_NAME")); //lastname is displayed next if lastnamefirst is enabled or else firstname is displayed before lastname field 
			}
			if(compositeFieldMap.get("FIRST_NAME") != null){
				compositeFields.add(compositeFieldMap.get("FIRST_NAME"));
			}
			if(!isLastNameEnabled && compositeFieldMap.get("LAST_NAME") != null){
				compositeFields.add(compositeFieldMap.get("LAST_NAME")); //with lastnamefirst disabled lastname is displayed after firstname field
			}
			if(compositeFieldMap.get("SUFFIX") != null){
				compositeFields.add(compositeFieldMap.get("SUFFIX")); // suffix gets to the last
			}
		}else{
			compositeFields.add(this);
			while(viewCompMergeItr.hasNext()){
				View_Component_Merge mergeField = viewCompMergeItr.next();
				ZCViewField subFormMergeField = this.getView().getField(mergeField.getMergeViewComponentId());
				compositeFields.add(subFormMergeField);
			}
		}
		return compositeFields;
	}
	
	@Deprecated
	@Override
	public String getSubViewCompsMergeFieldsLabelName() throws Exception {
		List<ZCViewField> subFormMergeFieldList = getSubViewCompsMergeFields();
		List<String> formCompLabelNames = new ArrayList<String>();
		// This field's label comes first, then each merged field's label, except latitude and
		// longitude columns. They are joined with a literal +""+. For example, First and Last give
		// First+""+Last.
		formCompLabelNames.add(getFormComponentLabelName());
		for (ZCViewField eachViewField : subFormMergeFieldList) {
			if(!"latitude".equals(eachViewField.getColumnName()) && !"longitude".equals(eachViewField.getColumnName())){
				formCompLabelNames.add(eachViewField.getFormComponentLabelName());
			}
		}
		return StringUtils.join(formCompLabelNames, "+\"\"+");
	}
	
	@Override
	@Deprecated
	public List<HashMap<String, Object>> getSubViewCompsMergeFieldsForComposite()
	{
		try {	
			// Emits one map per composite group field, in the sorted map's key order, each
			// starting with isMapped false. The JSONObject serves as a lookup from each field's
			// getDelugeName value to its list index, so merged fields can be flagged in place. Any
			// exception is logged and turned into a null result.
			List<HashMap<String, Object>> subFormMergeFieldList = new ArrayList<HashMap<String, Object>>();
			// isMapped is a map. Key is deluge_name. Value is index int the subFormMergeFieldList 
			JSONObject isMapped = new JSONObject(); 
			Iterator<View_Component_Merge> viewCompMergeItr = getParentViewComponentMerge();
			ZCFormField grpField = getFormField().getGroupField();
			SortedMap<Integer, ZCFormField> map =  grpField.getCompositeGroupFields(); // This method  returns an ordered list of composite group fields
			int i = 0;
			for(Map.Entry<Integer, ZCFormField> entry: map.entrySet())
			{
				ZCFormField subField = entry.getValue();				
				HashMap<String, Object> fieldInfo = new HashMap<String, Object>();
				fieldInfo.put("viewField", this.getView().getViewField(subField.getFormComponentId()));
				fieldInfo.put("formField", subField);
				fieldInfo.put("isMapped", false);	
				subFormMergeFieldList.add(fieldInfo);	
				isMapped.put(subField.getDelugeName(), i++);
			}
			
			if(viewCompMergeItr.hasNext()){
				MetaManagerBeanImpl.getInstance();
				while(viewCompMergeItr.hasNext()){
					View_Component_Merge mergeField = viewCompMergeItr.next();
					ZCViewField subFormMergeField = this.getView().getField(mergeField.getMergeViewComponentId());
					String delugeName = subFormMergeField.getFormField().getDelugeName();								
					// getInt throws when a merged field's name is not among the group's fields;
					// the catch below then returns null for the whole call.
					HashMap<String, Object> fieldInfo = subFormMergeFieldList.get(isMapped.getInt(delugeName));
					fieldInfo.put("isMapped", true);
				}
				
			}

			// This field's own entry is flagged as well, so it is always marked even without merge
			// rows.
			HashMap<String, Object> fieldInfo = subFormMergeFieldList.get(isMapped.getInt(getFormField().getDelugeName()));
			fieldInfo.put("isMapped", true);
			return subFormMergeFieldList;
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "\n\n\n\nException in getSubViewCompsMergeFieldsForComposite", e);
			return null;
		}
	}
	
	@Deprecated
	@Override
	public boolean isSubformMergeField() throws DataAccessException {
		// True when any merge row names this component as the merged (non-primary) component.
		return getChildBasedViewComponentMerge(View_Component_Merge.mergeViewComponentIdEqual(getViewComponentId())).hasNext();
	}
	
	@Deprecated
	@Override
	public String getMergeSeparator() throws DataAccessException {
		// Uses only the first matching row and pads its separator with the trailing-space count.
		// An empty string is returned when this component is not merged.
		Iterator<View_Component_Merge> viewCompMergeItr = getChildBasedViewComponentMerge(View_Component_Merge.mergeViewComponentIdEqual(getViewComponentId()));
		if(viewCompMergeItr.hasNext()){
			View_Component_Merge mergeField = viewCompMergeItr.next();
			String separator = mergeField.getSeparator();
			for(int i=0; i< mergeField.getTrailingSpace(); i++){
				separator = separator + " ";
			}
			return separator;
		}
		return "";
	}
	
	@Deprecated
	@Override
	public String getViewFieldDisplayLabelName() throws Exception {
			String labelName = this.isCompositeComponent() ? getFormField().getParentGroupField().getLabelName():getFormField().getLabelName(); 
			// Fields outside the local sub-view are prefixed with the mapping select field's
			// label, for example "Customer.Name".
			if(!isInLocalSubView()){
				labelName = getMappingSelectField().getLabelName() + "." + labelName;
			}
		return labelName;
	}
	
	@Deprecated
	@Override
	public boolean isCompositeComponent() throws DataAccessException, MissingMetaObjectException{
		ZCFormField zcFormField = getFormField();
		return zcFormField != null && zcFormField.isCompositeComponent();
	}
	
	@Deprecated
	@Override
	public boolean isPrimaryViewField() throws Exception{
		// True when any merge row has this component as its primary.
		return getParentBasedViewComponentMerge(View_Component_Merge.primaryViewComponentIdEqual(getViewComponentId())).hasNext();
	}
	
	@Deprecated
	@Override
	public Long getPrimaryViewComponentId(Long viewComponentId) throws Exception{
		// Looks up the given id, not this component's own id, and returns null when that component
		// is not merged.
		Iterator<View_Component_Merge> viewCompMergeItr = getChildBasedViewComponentMerge(View_Component_Merge.mergeViewComponentIdEqual(viewComponentId));
		return viewCompMergeItr.hasNext() ? viewCompMergeItr.next().getPrimaryViewComponentId() : null;
	}
	
	@Deprecated
	@Override
	public Long getParentFieldViewComponentId() throws Exception{
		// A primary group field answers with its own id. Other members look up the view field of
		// the group's primary field, giving null if that field is not in the view.
		if(this.getFormField().isPrimaryGroupField()){
			return getViewComponentId();
		}
		else{
			ZCViewField zcfield = this.getView().getViewField(this.getFormField().getParentGroupField().getPrimaryField().getFormComponentId());
			if(zcfield != null) {
				return zcfield.getViewComponentId();
			}
		}
		return null;
	}
	
	@Override
	@Deprecated
	public boolean isGroupField(){
		try {
			// Any exception is logged at INFO and reported as false.
			return this.getView().isGroupingField(this.getViewComponentId());
		} catch (Exception e) {
			LOGGER.info(e.toString());
		}
		return false;
	}
	
	@Override
	@Deprecated
	public boolean isSortField(){
		try {
			// A composite counts as sorted if it, or any merged sibling, is a sorting field of the
			// view; the loop stops at the first match.
			if(this.isCompositeComponent()){
				boolean isSortField = this.getView().isSortingField(this.getViewComponentId());
				if(!isSortField){
					Iterator iterator = this.getSubViewCompsMergeFields().iterator();
					while(iterator.hasNext()){
						ZCViewField viewField = ((ZCViewField)iterator.next());
						isSortField = this.getView().isSortingField(viewField.getViewComponentId());
						if(isSortField){
							break;
						}
					}
					return isSortField;
				}
				return true;
			}
			else{
				return	this.getView().isSortingField(this.getViewComponentId());
			}
		} catch (Exception e) {
			LOGGER.info(e.toString());
		}
		return false;
	}
	
	@Override
	@Deprecated
	public View_Sorting getViewSorting() throws Exception {
	  return getView().getViewPropertiesDetails().getViewSortingForComponent(this.getViewComponentId());
	}
	
	@Override
	@Deprecated
	public View_Grouping getViewGrouping() throws Exception {
		return getView().getViewPropertiesDetails().getViewGroupingForComponent(this.getViewComponentId());	}
	
	@Override
	@Deprecated
	public Long getFunctionId() throws Exception
	{
		View_Function customFunction = getView().getViewActionsDetails().getCustomActionForComponent(this.getViewComponentId());
	  return customFunction != null ? customFunction.getFunctionId() : null;
	}
	
	@Override
	@Deprecated
	public String getFunctionDisplayName() throws Exception
	{
		View_Function customFunction = getView().getViewActionsDetails().getCustomActionForComponent(this.getViewComponentId());
		return customFunction != null ? customFunction.getDisplayName() : null;
	}
	
	@Deprecated
	@Override
	public boolean isCustomAction() throws Exception {
		if(isCustomAction == null) {
			synchronized (this) {
				if(isCustomAction == null) {
					// Custom action when the view has a custom function for this component or at
					// least one component action row. The result is computed once, so this
					// instance will not see later changes.
					isCustomAction = getView().getViewActionsDetails().getCustomActionForComponent(getViewComponentId()) != null || getView().getViewActionsDetails().getViewComponentAction(getViewComponentId()).hasNext();
				}
			}
		}
		return isCustomAction;
	}
	
	@Deprecated
	@Override
	public boolean hasColumnWidthAvail() throws DataAccessException {
		return getColumnWidthConfig() != null;
	}
	
	@Deprecated
	@Override
	public String getColumnWidth() throws DataAccessException {
		View_Column_Width_Config viewColumnWidthConfig = getColumnWidthConfig();
		// Returns an empty string when no width config exists; getUnitofColumnWidth falls back to
		// 2 in the same case.
		return viewColumnWidthConfig != null ? viewColumnWidthConfig.getColumnWidth().toString() : "";
	}
	
	@Deprecated
	@Override
	public int getUnitofColumnWidth() throws DataAccessException {
		View_Column_Width_Config viewColumnWidthConfig = getColumnWidthConfig();
		return viewColumnWidthConfig != null ? viewColumnWidthConfig.getUnitOfWidth() : 2;
		
	}

	@Deprecated
	@Override
	public String getImageWidth() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(8);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public int getDecimalPointsCount() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(22);
		// Defaults to 2 when the row is absent, and parseInt throws on a non-numeric value.
		return viewCompProps.hasNext() ? Integer.parseInt(viewCompProps.next().getValue()) : 2;
	}
	
	@Deprecated
	@Override
	public String getImageHeight() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(9);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getSelectedDecision() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(11);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getUnSelectedDecision() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(12);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}

	@Deprecated
	@Override
	public String getDisplayFormattingValue() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(14);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getLocationDisplayFormat() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(23);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public boolean isCoordinateFormat() throws DataAccessException {
		String locationDisplayFormatPropVal = getLocationDisplayFormat();
		// An absent value counts as SHOW_AS_ADDRESS_TEXT and gives false; any other stored integer
		// gives true.
		int locationDisplayFormat = locationDisplayFormatPropVal != null ? Integer.parseInt(locationDisplayFormatPropVal) : ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
		return locationDisplayFormat !=  ViewConstants.LocationDisplayFormat.SHOW_AS_ADDRESS_TEXT.getIntValue();
	}

	@Deprecated
	@Override
	public String getTextOverFlowProperty() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(16);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getFilePreviewProperty() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(17);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getDatePreviewProperty() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(18);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getChoiceDelimiterProperty() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(19);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getImagePreviewProperty() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(10);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getLinktoMapProperty() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(20);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Deprecated
	@Override
	public String getNamePriorityProperty() throws DataAccessException {
		Iterator<View_Component_Properties> viewCompProps = getViewComponentProperties(14);
		return viewCompProps.hasNext() ? viewCompProps.next().getValue() : null;
	}
	
	@Override
	@Deprecated
	public String getCompositeDisplayOptions() throws Exception{
			String val =  getDisplayFormattingValue();
			// Only composite fields with a stored formatting value get a result, and it is
			// computed from the parent group's component type.
			if(val != null && isCompositeComponent()){
				int compType = getFormField().getParentGroupField().getComponentType().getIntValue();
				return ViewConstants.FieldDisplayFormat.getCompositeDisplayPropertyValue(val, compType);
			}
		return null;
	}
	
	@Override
	@Deprecated
	public String getDisplayFormattingOption() throws Exception{
			String val =  getDisplayFormattingValue();
			if(val != null){
				int compType =	getFormCompType(); //for composite fields, formCompType will be NAME/Address. so get this value from parent group field
				if(isCompositeComponent()){
					compType = getFormField().getParentGroupField().getComponentType().getIntValue();
				}
				return ViewConstants.FieldDisplayFormat.getDisplayFormattingOption(val, compType);
			}
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public boolean isMapPreviewEnabledForAddress() throws Exception{
		// Key 14 is read as an int (0 when absent) and checked for the MAP_PLOT flag through
		// FieldDisplayFormat.isPropertyEnabled.
		Iterator<View_Component_Properties> viewCompProps = this.getViewComponentProperties(14);
		int prevVal = 0;
		if(viewCompProps.hasNext()){
			View_Component_Properties viewCompProp = viewCompProps.next();
			prevVal = Integer.parseInt(""+viewCompProp.getValue());
		}
		ViewConstants.FieldDisplayFormat format = ViewConstants.FieldDisplayFormat.MAP_PLOT;
		return ViewConstants.FieldDisplayFormat.isPropertyEnabled(""+format.getPropValue(),""+ prevVal);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public boolean isLinkToMapDisabledForAddress() throws Exception{
		// Same key 14 value, checked here for the LINK_TO_MAP flag.
		Iterator<View_Component_Properties> viewCompProps = this.getViewComponentProperties(14);
		int prevVal = 0;
		if(viewCompProps.hasNext()){
			View_Component_Properties viewCompProp = viewCompProps.next();
			prevVal = Integer.parseInt(""+viewCompProp.getValue());
		}
		ViewConstants.FieldDisplayFormat format = ViewConstants.FieldDisplayFormat.LINK_TO_MAP;
		return ViewConstants.FieldDisplayFormat.isPropertyEnabled(""+format.getPropValue(),""+ prevVal);
	}
	
	
	@Deprecated
	@Override
	public boolean isCalendarViewComp() throws Exception{
		// True when any calendar config references this sub-view component id, either as its
		// sub-view component or as its display component.
		if(getSubViewComponentEntity() != null){			
			Long subViewCompId = getSubViewComponentEntity().getSubviewComponentId();
			return this.getView().getViewPropertiesDetails().getCalendarViewConf(BeanPredicate.orPredicate(Calendar_View_Conf.subviewComponentIdEqual(subViewCompId),Calendar_View_Conf.displayComponentIdEqual(subViewCompId))).hasNext();
		}
		return false;
	}
	
	@Deprecated
	@Override
	public Long getSubviewID() throws DataAccessException, MissingMetaObjectException {
		return getSubViewComponentEntity() != null ? getSubViewComponentEntity().getSubviewId() : null;
	}
	
	@Deprecated
	@Override
	public String getViewMergeLabelName() throws DataAccessException, MissingMetaObjectException {
		if(this.getFormField().isCompositeComponent()){
			// Composite fields are labelled with their group's label first, for example
			// "Address.City".
			return this.getForm().getFormField(getFormField().getGroupComponentEntity().getFormComponentId()).getLabelName()+"."+this.getFormField().getLabelName();
		}	
		return getFormField().getLabelName();
	}

	@Deprecated
	@Override
	public Boolean getUserViewCompsEntity(Long userId) throws Exception {
		return getView().getViewPermissionsDetails().hasUserViewComps(userId, this.getViewComponentId());
	}

	@Deprecated
	@Override
	public Boolean getUserViewCompsEntity(Long userId, Long viewId) throws Exception {
		// Unlike the single-argument overload, this checks permissions on the view loaded by the
		// given id, not on the owning view.
		return MetaManagerBeanImpl.getInstance().getView(viewId).getViewPermissionsDetails().hasUserViewComps(userId, this.getViewComponentId());
	}
	
	@Override
	@Deprecated
	public Iterator<Conditional_Formatting_Rule> getConditionalFormattingRule() throws Exception
	{
		// Collects the rule of every conditional formatting for this component into a list, then
		// iterates that list.
		Iterator<Conditional_Formatting> conditionalFormattingItr = getView().getViewPropertiesDetails().getConditionalFormattings(this.getViewComponentId());
		List<Conditional_Formatting_Rule> conditionalForList = new ArrayList<Conditional_Formatting_Rule>();
		while(conditionalFormattingItr.hasNext())
		{
			conditionalForList.add(conditionalFormattingItr.next().getRuleIdBean());
		}
		return conditionalForList.iterator();
	}
	
	@Override
	@Deprecated
	public String getConditionalFormat(Long ruleId) throws Exception
	{
		Conditional_Formatting_Rule rule = this.getConditionalFormatRuleEntity(ruleId);
		// Returns an empty string when the rule is not applied here or has no style.
		if(rule !=null && rule.getFormattingStyle()!=null)
		{
			return rule.getFormattingStyle();
		}
	  return "";
	}
	
	@Deprecated
	@Override
	public Conditional_Formatting_Rule getConditionalFormatRuleEntity(Long ruleId) throws Exception {
		// The rule is returned only when it is applied to this component.
		if(getView().getViewPropertiesDetails().hasConditionalRuleApplied(ruleId,this.getViewComponentId()))
		{
			return getView().getViewPropertiesDetails().getConditionalFormattingRuleEntity(ruleId);
		}
		return null;
	}

	@Override
	@Deprecated
	public CustomAction_Criteria getCustomActionCriteria() throws Exception {
		// Returns null when no custom function is bound to this component.
		View_Function customFunction = getView().getViewActionsDetails().getCustomActionForComponent(this.getViewComponentId());
		if(customFunction != null)
		{
	    CustomAction_Criteria criteria = getView().getViewActionsDetails().getCustomActionCriteriaForFunctionId(customFunction.getFunctionId());
	    return criteria;
		}
		return null; 
		
	}
	
	@Override
	@Deprecated
	public CustomAction_Criteria_Workflow getCustomActionWorkFlowCriteria() throws Exception {
		// Same lookup as getCustomActionCriteria, but returns the workflow criteria for the
		// function.
		View_Function customFunction = getView().getViewActionsDetails().getCustomActionForComponent(this.getViewComponentId());
		if(customFunction != null)
		{
	    CustomAction_Criteria_Workflow  criteria = getView().getViewActionsDetails().getCustomActionCriteriaWfForFunctionId(customFunction.getFunctionId());
	    return criteria != null ? criteria : null;
		}
		return null;
		
	}

	@Override
	@Deprecated
	public Criteria getConditionalFormatCriteria(Long ruleId, Long sharedBy, ExecutionReferencer referencer) throws Exception {
		Conditional_Formatting_Rule rule = this.getConditionalFormatRuleEntity(ruleId);
		if(rule != null)
		{
			// In new-population mode a rule file id takes precedence and is resolved with the
			// referencer. Otherwise the criteria expression id is used, and null is returned when
			// neither is set.
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			if(isNewPopulation && rule.getFileId() != null){
				return ViewUtil.getCondFormattingCriteria(getView().getApplication(), getView(), rule.getFileId(), referencer);
			}
			if(rule.getCriteriaExpressionId() != null){
				return ViewUtil.getCondFormattingCriteria(getView().getApplication(), getView(), rule.getCriteriaExpressionId());
			}
		}
		return null;
	}

	@Override
	@Deprecated
	public Long getFormCompIdForViewCompId()
	{
		// The form component id comes straight from the sub-view component row, without resolving
		// the form field.
		SubView_Components subViewComponents = getSubViewComponentEntity();
		return subViewComponents != null ? subViewComponents.getFormComponentId() : null;
	}
	
	@Override
	@Deprecated
	public boolean isCustomActionMessageField() throws Exception
	{
		return getView().isCustomActionMessageField(getViewComponentId());
	}

	@Deprecated
	@Override
	public boolean hasViewComponentProperties() throws DataAccessException {
		// Relies on getViewComponentProperties returning null, not an empty map, when no rows
		// exist.
		return getViewComponentProperties() != null;
	}

	@Deprecated
	@Override
	public boolean hasViewComponentProperty(int property) {
		return getViewComponentProperties(property).hasNext();
	}

	@Override
	@Deprecated
	public View_Actions getCustomAction() throws Exception {
		// Returns the first component action whose View_Actions entity resolves on the view, or
		// null if none does.
		Iterator<View_Component_Action> viewComponentActionItr = this.getView().getViewActionsDetails().getViewComponentAction(this.getViewComponentId());
		while(viewComponentActionItr.hasNext()){
			View_Component_Action viewComponentAction = viewComponentActionItr.next();
			View_Actions viewAction = this.getView().getViewActionsEntity(viewComponentAction.getViewActionId());
			if(viewAction != null){
				return viewAction;
			}
		}
		return null;
	}

}
