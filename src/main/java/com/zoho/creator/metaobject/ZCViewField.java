package com.zoho.creator.metaobject;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.entitymodel.appcreator.Conditional_Formatting_Rule;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria;
import com.zoho.creator.entitymodel.appcreator.CustomAction_Criteria_Workflow;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Grouping;
import com.zoho.creator.entitymodel.appcreator.View_Sorting;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.viewcomponent.ViewComponentMetaImpl;
import com.zoho.deluge.execute.ExecutionReferencer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ZCViewField extends ViewComponentMetaImpl {

	/**
	 * Protected on an abstract class, so it runs only as the super call of a subclass constructor.
	 * The View_Component is handed to ViewComponentMetaImpl unchanged. Nothing here checks it for
	 * null, so a null argument is dealt with only by the superclass constructor.
	 */
	protected ZCViewField(View_Component viewComponent) {
		// Java requires this to be the first statement. Anything a subclass constructor does runs
		// only after this call returns.
		super(viewComponent);
	}

	/**
	 * @deprecated Use {@link #getViewId()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated 
	public abstract Long getViewId();
	
	/**
	 * @deprecated Use {@link #getSubviewID()} instead.
	 * @return <code>Sub_View</i></code>
	 * @throws Exception
	 */
	@Deprecated 
	public abstract Sub_View getSubViewEntity() throws Exception;
	
	/**
	 * @deprecated Use {@link #getFormField()} instead.
	 * @return <code>ZCFormField</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated 
	public abstract ZCFormField getFormField() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getFormComponentLabelName} instead.
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated 
	public abstract String getFormComponentLabelName()  throws Exception; 
		
	/**
	 * @deprecated Use {@link #isSelectField()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated 
	public abstract boolean isSelectField() throws DataAccessException,MissingMetaObjectException;

	/**
	 * @deprecated Use {@link #getFormCompType()} instead.
	 * @return <code>int</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract int getFormCompType() throws Exception;
	
	/**
	 * @deprecated Use {@link #getViewOrder()} instead.
	 * @return <code>int</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract int getViewOrder() throws Exception;
	
	/**
	 * @deprecated Use {@link #getView()} instead.
	 * @return <code>ZCView</i></code>
	 * @throws Exception
	 */
	@Deprecated 
	public abstract ZCView getView() throws Exception;
	
	/**
	 * @deprecated Use {@link #getForm()} instead.
	 * @return <code>ZCForm</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated 
	public abstract ZCForm getForm() throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getTableName()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getTableName() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getTableAlias()} instead.
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getTableAlias() throws Exception;
	
	/**
	 * @deprecated Use {@link #getMappingSelectField()} instead.
	 * @return <code>ZCFormField</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract ZCFormField getMappingSelectField() throws Exception;
	
	/**
	 * @deprecated Use {@link #getFormPKColumnName()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MetaDataException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getFormPKColumnName() throws DataAccessException, MetaDataException, MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getColumnName()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getColumnName() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getRefForm()} instead.
	 * @return <code>ZCForm</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract ZCForm getRefForm() throws DataAccessException,MissingMetaObjectException;

	/**
	 * @deprecated Use {@link #getRefFormTableName()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getRefFormTableName() throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getRefFormTableAlias()} instead.
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getRefFormTableAlias() throws Exception;
	
	/**
	 * @deprecated Use {@link #getRefFormPKColumnName()} instead.
	 * @return <code>String</i></code>
	 * @throws MetaDataException
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getRefFormPKColumnName() throws MetaDataException, DataAccessException, MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getRefFieldColumnName()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getRefFieldColumnName() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getCombinedLookupColumnNames()} instead.
	 * @return <code>List&lt;String&gt;</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract List<String> getCombinedLookupColumnNames() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getCombinedLookupColumn()} instead.
	 * @return <code>List&lt;ZCFormField&gt;</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract List<ZCFormField> getCombinedLookupColumn() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getCombinedLookupTemplate()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getCombinedLookupTemplate() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getMappingTableName()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getMappingTableName() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getMappingTableAlias()} instead.
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getMappingTableAlias() throws Exception; 
	
	/**
	 * @deprecated Use {@link #isInLocalSubView()} instead.
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract boolean isInLocalSubView() throws Exception; 
	
	/**
	 * @deprecated Use {@link #getComponentType()} instead.
	 * @return <code>ComponentType</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract ZCDBFormField.ComponentType getComponentType() throws DataAccessException,MissingMetaObjectException;
	
	
	/**
	 * @deprecated Use {@link #getDisplayName()} instead.
	 * @return <code>String</i></code>
	 */
	@Deprecated
	public abstract String getDisplayName();

	/**
	 * @deprecated Use {@link #getQualifiedColumnNames()} instead.
	 * @return <code>String[]</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String[] getQualifiedColumnNames() throws Exception;
	
	/**
	 * @deprecated Use {@link #isCombinedLookupField()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract boolean isCombinedLookupField() throws DataAccessException,MissingMetaObjectException;
		
	/**
	 * @deprecated Use {@link #getGenericComponentType()} instead.
	 * @return <code>ComponentType</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract ZCDBFormField.ComponentType getGenericComponentType() throws DataAccessException,MissingMetaObjectException;
		
	/**
	 * @deprecated Use {@link #getCombinedLookupFormFields()} instead.
	 * @return <code>Iterator&lt;ZCFormField&gt;</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract Iterator<ZCFormField> getCombinedLookupFormFields() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #isMultiSelect()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract boolean isMultiSelect() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getSubViewComponentId()} instead.
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getSubViewComponentId();
	
	/**
	 * @deprecated Use {@link #getSequenceNumber()} instead.
	 * @return <code>int</i></code>
	 */
	@Deprecated
	public abstract int getSequenceNumber() 	;
	
	/**
	 * @deprecated Use {@link #getLinkedViewCompId()} instead.
	 * @return <code>Long</i></code>
	 * <br> Internal API
	 * @return <code>Long</i></code>
	 * @throws DataAccessException
	 * <br>
	 * getLinkedViewCompId method</i></code> API returns the view component id of which is linked by the current iterating component
	 */
	@Deprecated
	public abstract Long getLinkedViewCompId() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getViewComponentProperties()} instead.
	 * @return <code>Map&lt;Integer,String&gt;</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract Map<Integer,String> getViewComponentProperties() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isSumEnabled()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract boolean isSumEnabled() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isAverageEnabled()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract boolean isAverageEnabled() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isMinEnabled()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract boolean isMinEnabled() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isMaxEnabled()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract boolean isMaxEnabled() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isPropertyEnabled(int)} instead.
	 * @param propertyId
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract boolean isPropertyEnabled(int propertyId) throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getOnDemVal()} instead.
	 * <br> Internal API
	 * @return <code>Boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract Boolean getOnDemVal() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isLastNameFirstEnabled()} instead.
	 * <br> Internal API
	 * @return <code>Boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract Boolean isLastNameFirstEnabled() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getNVal()} instead.
	 * <br> Internal API
	 * @return <code>int</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract int getNVal() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getEncrColDispType()} instead.
	 * <br> Internal API
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getEncrColDispType() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isDisplayEncryptedValueEnabled()} instead.
	 * <br> Internal API
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String isDisplayEncryptedValueEnabled() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getSubViewCompsMergeFileds()} instead.
	 * <br> Internal API
	 * @return <code>List&lt;List&gt;</i></code>
	 * <br>This method will suggest the fields used for merge values in subviews.
	 * @throws Exception
	 */
	@Deprecated
	public abstract List<List> getSubViewCompsMergeFileds() throws Exception;
	
	/**
	 * @deprecated Use {@link #getSubViewCompsMergeFields()} instead.
	 * <br> Internal API
	 * @return <code>List&lt;ZCViewField&gt;</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract List<ZCViewField> getSubViewCompsMergeFields() throws Exception;
	
	/**
	 * @deprecated Use {@link #getCompositeFieldsForView()} instead.
	 * <br> Internal API
	 * @return <code>List&lt;ZCViewField&gt;</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract List<ZCViewField> getCompositeFieldsForView() throws Exception;
	
	/**
	 * @deprecated Use {@link #getSubViewCompsMergeFieldsLabelName()} instead.
	 * <br> Internal API
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getSubViewCompsMergeFieldsLabelName() throws Exception;
	
	/**
	 * @deprecated Use {@link #getSubViewCompsMergeFieldsForComposite()} instead.
	 * <br> Internal API
	 * @return <code>List&lt;HashMap&lt;String,Object&gt;&gt;</i></code>
	 */
	@Deprecated
	public abstract List<HashMap<String,Object>> getSubViewCompsMergeFieldsForComposite();
	
	/**
	 * @deprecated Use {@link #isSubformMergeField()} instead.
	 * <br> Internal API
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract boolean isSubformMergeField() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getMergeSeparator()} instead.
	 * <br> Internal API
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getMergeSeparator() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getViewFieldDisplayLabelName()} instead.
	 * <br> Internal API
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getViewFieldDisplayLabelName() throws Exception;
		
	
	/**
	 * @deprecated Use {@link #isCompositeComponent()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract boolean isCompositeComponent() throws DataAccessException,MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #isPrimaryViewField()} instead.
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 * Returns true if the field is a primary field
	 * @throws Exception
	 */
	@Deprecated
	public abstract boolean isPrimaryViewField() throws Exception;

	/**
	 * @deprecated Use {@link #getPrimaryViewComponentId(Long)} instead.
	 * @param viewComponentId
	 * @return <code>Long</i></code>
	 * @throws Exception
	 * <p>
	 * 	Returns primary view's view component id 
	 * </p>
	 * <p>
	 * 	Returns primary field's view component id if passed viewComponentId belongs to the primary view itself
	 * <p>
	 */
	@Deprecated
	public abstract Long getPrimaryViewComponentId(Long viewComponentId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getParentFieldViewComponentId()} instead.
	 * @return <code>Long</i></code>
	 * @throws Exception
	 * <p>
	 * 	Returns the view component id of immediate primary field which is taken for filtering
	 * </p>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Long getParentFieldViewComponentId() throws Exception;
	
	/**
	 * @deprecated Use {@link #isGroupField()} instead.
	 * @return <code>boolean</i></code>
	 * Returns true if the field is grouped in the view. 
	 */
	@Deprecated
	public abstract boolean isGroupField();
	
	/**
	 * @deprecated Use {@link #isSortField()} instead.
	 * @return <code>boolean</i></code>
	 * Returns true if the field is sorted in the view.
	 */
	@Deprecated
	public abstract boolean isSortField();
	
	/**
	 * @deprecated Use {@link #getViewSorting()} instead.
	 * @return <code>View_Sorting</i></code>
	 * @throws Exception
	 * Returns View_Sorting object if the field is sorted, returns null if the field is not sorted in the view
	 * @throws Exception
	 */
	@Deprecated
	public abstract View_Sorting getViewSorting() throws Exception;
	
	/**
	 * @deprecated Use {@link #getViewGrouping()} instead.
	 * @return <code>View_Grouping</i></code>
	 * @throws Exception
	 * Returns View_Grouping object if the field is grouped, returns null if the field is not grouped in the view
	 * @throws Exception
	 */
	@Deprecated
	public abstract View_Grouping getViewGrouping() throws Exception;
	
	
	/**
	 * @deprecated Use {@link #getFunctionId()} instead.
	 * @return <code>Long</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Long getFunctionId() throws Exception;

	/**
	 * @deprecated Use {@link #getFunctionDisplayName()} instead.
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getFunctionDisplayName() throws Exception;
	
	/**
	 * @deprecated Use {@link #isCustomAction()} instead.
	 * 	Return true if the custom action is the view component 
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract boolean isCustomAction() throws Exception;

	/**
	 * @deprecated Use {@link #hasColumnWidthAvail()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract boolean hasColumnWidthAvail() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getColumnWidth()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getColumnWidth() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getUnitofColumnWidth()} instead.
	 * @return <code>int</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract int getUnitofColumnWidth() throws DataAccessException;
	/**
	 * @deprecated Use {@link #getImageWidth()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getImageWidth() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getDecimalPointsCount()} instead.
	 * @return <code>int</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract int getDecimalPointsCount() throws DataAccessException;	
	
	/**
	 * @deprecated Use {@link #getImageHeight()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getImageHeight() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getSelectedDecision()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getSelectedDecision() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getUnSelectedDecision()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getUnSelectedDecision() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getDisplayFormattingValue()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getDisplayFormattingValue() throws DataAccessException;
		
	/**
	 * <p>
	 * 	Gets the value of Address Display Property. 
	 * </p>
	 * @deprecated Use {@link #getLocationDisplayFormat()} instead.
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @return null, if Address Display Property is not set
	 */
	@Deprecated
	public abstract String getLocationDisplayFormat() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #isCoordinateFormat()} instead.
	 * @return <code>boolean</i></code>
	 * @throws DataAccessException
	 * <br>
	 * <p>
	 * 	Returns as true if the Live View - Address Field should display the coordinates
	 * </p>
	 * <p>
	 * 	Returns as false otherwise
	 * </p>
	 */
	@Deprecated
	public abstract boolean isCoordinateFormat() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getTextOverFlowProperty()} instead.
	 * <br>
	 * <p>
	 * 	Gets the TextOverFlow property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getTextOverFlowProperty() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getFilePreviewProperty()} instead.
	 * <br>
	 * <p>
	 * 	Gets the FilePreview property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getFilePreviewProperty() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getDatePreviewProperty()} instead.
	 * <br>
	 * <p>
	 * 	Gets the DatePreview property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getDatePreviewProperty() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getChoiceDelimiterProperty()} instead.
	 * <br>
	 * <p>
	 * 	Gets the ChoiceDelimiterProperty property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getChoiceDelimiterProperty() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getImagePreviewProperty()} instead.
	 * <br>
	 * <p>
	 * 	Gets the ImagePreviewProperty property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getImagePreviewProperty() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getLinktoMapProperty()} instead.
	 * <br>
	 * <p>
	 * 	Gets the LinktoMapProperty property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getLinktoMapProperty() throws DataAccessException;

	/**
	 * @deprecated Use {@link #getNamePriorityProperty()} instead.
	 * <br>
	 * <p>
	 * 	Gets the NamePriorityProperty property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 */
	@Deprecated
	public abstract String getNamePriorityProperty() throws DataAccessException;
	
	/**
	 * @deprecated Use {@link #getCompositeDisplayOptions()} instead.
	 * <br>
	 * <p>
	 * 	Gets the Name Field Display Options property of the View Component
	 * </p>
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getCompositeDisplayOptions() throws Exception;
	
	/**
	 * @deprecated Use {@link #getDisplayFormattingOption()} instead.
	 * <br>
	 * <p>
	 * 	Gets the  Value of Address Component Display Format
	 * </p>
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getDisplayFormattingOption() throws Exception;
	
	/**
	 *   @deprecated Use {@link #isMapPreviewEnabledForAddress()} instead.
	 * <br>
	 * <p>
	 * Returns as true if Map preview is enabled for Address component in Live View views
	 * </p>
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract boolean isMapPreviewEnabledForAddress() throws Exception;
	
	/**
	 * @deprecated Use {@link #isLinkToMapDisabledForAddress()} instead.
	 * <br>
	 * <p>
	 * Returns as true if Link to Map is disabled for Address component in Live View views
	 * </p>
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 */	
	@Deprecated
	public abstract boolean isLinkToMapDisabledForAddress() throws Exception;
	
	/**
	 * @deprecated Use {@link #isCalendarViewComp()} instead.	 	 
	 * 
	 * <p>
	 * 	Returns as true of the ViewComponent is Calendar ViewComponent
	 * </p>
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract boolean isCalendarViewComp() throws Exception;
	
	/**
	 * @deprecated Use {@link #getSubviewID()} instead.	 	 
	 * 
	 * <p>
	 * 	Returns the subview's view id if the view component is in the local subview
	 * </p>
	 * @return <code>Long</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract  Long getSubviewID() throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getViewMergeLabelName()} instead.	 	 
	 * 
	 * <p>
	 * 	Returns view component's merge label name
	 * </p>
	 * @return <code>String</i></code>
	 * @throws DataAccessException
	 * @throws MissingMetaObjectException
	 */
	@Deprecated
	public abstract String getViewMergeLabelName() throws DataAccessException, MissingMetaObjectException;
	
	/**
	 * @deprecated Use {@link #getUserViewCompsEntity(Long)} instead.	 	 
	 * 
	 * <p>
	 * 	Returns true if the log-in user has added the view component to his/her account
	 * </p>
	 * @return <code>Boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Boolean getUserViewCompsEntity(Long viewCompId)throws Exception;
	
	/**
	 * @deprecated Use {@link #getUserViewCompsEntity(Long, Long)} instead.	 	 
	 * 
	 * <p>
	 * 	Returns true if the log-in user has added the embedded view component to parent form view's column
	 * </p>
	 * @return <code>Boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Boolean getUserViewCompsEntity(Long parentViewComponentId,Long viewComponentIndex) throws Exception;
	
	/**
	 * @deprecated Use {@link #getConditionalFormattingRule()} instead.	 	 
	 * 
	 * <p>
	 * 	Returns the {@link java.util.Iterator Iterator} of {@link Conditional_Formatting_Rule Conditional_Formatting_Rule} entities added for the view component
	 * </p>
	 * @return <code>Iterator&lt;Conditional_Formatting_Rule&gt;</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Iterator<Conditional_Formatting_Rule> getConditionalFormattingRule()throws Exception;

	/**
	 * @deprecated Use {@link #getConditionalFormat(Long)} instead.	 	 
	 * 
	 * <p>
	 * 	Returns the JSON String representation of {@link Conditional_Formatting_Rule Conditional_Formatting_Rule} entities of the view
	 * </p>
	 * @return <code>String</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract String getConditionalFormat(Long viewId) throws Exception;
	
	/**
	 * @deprecated Use {@link #getConditionalFormatRuleEntity(Long)} instead.	 	 
	 * 
	 * <p>
	 * 	Returns the {@link Conditional_Formatting_Rule Conditional_Formatting_Rule} entity of the view for the passed ruleId
	 * </p>
	 * @return <code>Conditional_Formatting_Rule</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Conditional_Formatting_Rule getConditionalFormatRuleEntity(Long ruleId) throws Exception;	
	
	/**
	 * @deprecated Use {@link #getCustomActionCriteria()} instead.	 	 
	 * 
	 * <p>
	 * 	Returns the {@link CustomAction_Criteria CustomAction_Criteria} entity
	 * </p>
	 * @return <code>CustomAction_Criteria</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract CustomAction_Criteria getCustomActionCriteria()throws Exception;
	
	/**
	 * @deprecated Use {@link #getCustomActionWorkFlowCriteria()} instead.	 	 
	 * 
	 * <p>
	 * 	Returns the {@link CustomAction_Criteria_Workflow CustomAction_Criteria_Workflow} entity
	 * </p>
	 * @return <code>CustomAction_Criteria_Workflow</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract CustomAction_Criteria_Workflow getCustomActionWorkFlowCriteria() throws Exception;	
	
	/**
	 * @deprecated Use {@link #getConditionalFormatCriteria(Long, Long, ExecutionReferencer)} instead.	 	 
	 * 
	 * <p>
	 * 	Returns conditional format criteria for the given formId and viewCompId
	 * </p>
	 * @return <code>Criteria</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract Criteria getConditionalFormatCriteria(Long formId,Long viewCompId,ExecutionReferencer executionRefObj)throws Exception;
	
	
	/**
	 * @deprecated Use {@link #getFormCompIdForViewCompId()} instead.	 	 
	 * 
	 * <p>
	 * Returns corresponding formComponent Id for the viewComponentId.
	 * </p>
	 * @return <code>Long</i></code>
	 */
	@Deprecated
	public abstract Long getFormCompIdForViewCompId();
	
	/**
	 * @deprecated Use {@link #isCustomActionMessageField()} instead.	 	 
	 * 
	 * <p>
	 * Returns true if the field is a custom action message field. 
	 * </p>
	 * @return <code>boolean</i></code>
	 * @throws Exception
	 */
	@Deprecated
	public abstract boolean isCustomActionMessageField() throws Exception;
	
	@Deprecated
	public abstract boolean hasViewComponentProperties() throws DataAccessException;
	
	/**
	 * Declares no checked exception, unlike hasViewComponentProperties and isPropertyEnabled(int).
	 * An implementation that reads through the data layer therefore cannot throw
	 * DataAccessException from here; it has to handle it or wrap it in an unchecked exception.
	 * propertyId is a primitive int, so null cannot be passed, and a boxed Integer that is null
	 * throws NullPointerException at the call site when it is unboxed.
	 */
	@Deprecated
	public abstract boolean hasViewComponentProperty(int propertyId);
	
	/**
	 * Declares Exception, so every caller must catch or rethrow Exception. An override may narrow
	 * the throws clause, and a caller holding the subclass type then only has to handle the
	 * narrower exceptions.
	 */
	@Deprecated
	public abstract View_Actions getCustomAction()throws Exception;
}
