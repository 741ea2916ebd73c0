/*
 * Writes the form metadata for a composite field and its sub-fields, either creating new rows or
 * updating existing ones. A caller drives one instance through the population steps. process fills
 * the parent Form_Component row, plus a Form_Address_Field row for component type 34.
 * processGroupComponents runs a nested population for each sub-field and persists it.
 * postSubmitProcess then links the parent to those sub-fields through Form_Component_Group rows,
 * in the order they were processed. On creation, postProcess also returns a nullable column
 * definition whose type is copied from the primary key of an account-level table.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.authorization.user.CreatorUser;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.form.ColumnDefaultValueProvider;
import com.zoho.creator.edit.form.FieldPopulation;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.GroupComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.form.interfaces.GroupComponentPopulation;
import com.zoho.creator.edit.form.interfaces.Population;
import com.zoho.creator.edit.form.interfaces.RelatedComponentPopulation;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationController;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.ZCDBFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds per-field state across calls, so one instance serves one composite field.
 * groupComponentsList is filled by processGroupComponents and read by postSubmitProcess, so those
 * two must run in that order on the same instance.
 */
public class CompositeComponent implements GroupComponentPopulation{

	private static final Logger LOGGER = Logger.getLogger(CompositeComponent.class.getName());
	private GroupComponentBean groupComponentBean = null;
	/**
	 * Form component IDs of the sub-fields in processing order; list index i becomes sequence
	 * number i+1 in the link rows.
	 */
	private List<Long> groupComponentsList = new ArrayList<Long>();
	/**
	 * Account-level table row, fetched on first use by getALTablePKColDef and reused afterwards.
	 */
	private Row accountLevelTableRow = null;
	/**
	 * Last primary key column definition returned by getALTablePKColDef; it is overwritten on
	 * every call to it.
	 */
	private ColumnDefinition alTablePKColDef = null;
	/**
	 * Keeps the given bean; the sub-field methods read it and change its state in place.
	 */
	public CompositeComponent(GroupComponentBean compositeComponentBean){
		groupComponentBean = compositeComponentBean;
	}

	@Override
	public void initialize() {

	}

	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception{
		return dataObject;
	}

	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception{
		Row formComponentRow = null;
		Row formAddressFieldRow = null;
		boolean isCorrupted = false;
		boolean isAddressField = groupComponentBean.getComponentType().intValue() == 34;
		if(!groupComponentBean.getIsUpdate()){
			formComponentRow = new Row("Form_Component");
			formAddressFieldRow = new Row("Form_Address_Field");
		}
		else{
			formComponentRow = PopulationUtil.getRow("Form_Component","FORM_COMPONENT_ID",groupComponentBean.getFormComponentId());
			// Resolves the lookup row against the DataObject, so later changes go to the row the
			// DataObject holds and updateRow can find it.
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);	
			// isCorrupted is also set for a component that is not type 34 and has no address row,
			// but the flag is only read inside the type 34 branches.
			formAddressFieldRow = preProcessedDO.getRow("Form_Address_Field",formComponentRow);
			// an existing component without its address row gets a new one below
			if(formAddressFieldRow == null){
				isCorrupted = true;
			}
		}

		// Runs for both create and update so the shared Form_Component columns reflect the current
		// bean before the address row copies the ID from it.
		PopulationUtil.setupFormComponentRow(formComponentRow, groupComponentBean, preProcessedDO);	
		if(isAddressField){
			if(isCorrupted){
				formAddressFieldRow = new Row("Form_Address_Field");
			}
			boolean captureGeoCoordinates = groupComponentBean.isCaptureGeoCoordinates();
			boolean isAdjustLocation = groupComponentBean.isAdjustLocation();
			// Location adjustment is kept only when geo coordinates are captured: adjust true with
			// capture false stores false, while adjust true with capture true stores true.
			if(isAdjustLocation && !captureGeoCoordinates){
				isAdjustLocation = false;
			}
			// The address row always takes its FORM_COMPONENT_ID from the component row, so both
			// rows share one ID whether the component is new or existing.
			formAddressFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formAddressFieldRow.set("SEARCH_ENABLED", groupComponentBean.isSearchEnabled());
			// Stores 2 when the map is enabled, otherwise 1.
			formAddressFieldRow.set("RECORD_TYPE", groupComponentBean.isMapEnabled() ? 2 : 1);
			formAddressFieldRow.set("CAPTURE_GEO_COORDINATES", captureGeoCoordinates);
			formAddressFieldRow.set("ADJUST_LOCATION", isAdjustLocation);
		}
		if(!groupComponentBean.getIsUpdate()){
			preProcessedDO.addRow(formComponentRow);
			if(isAddressField){
				preProcessedDO.addRow(formAddressFieldRow);
			}
		}
		else{
			preProcessedDO.updateRow(formComponentRow);
			if(isAddressField){
				// A replacement address row built for a component that had none must be added,
				// because updateRow works on a row the DataObject already holds.
				if(isCorrupted){
					preProcessedDO.addRow(formAddressFieldRow);
				}
				else{
					preProcessedDO.updateRow(formAddressFieldRow);	
				}
			}
		}
		return preProcessedDO;
	}

	@Override
	public ColumnDefinition postProcess(DataObject processedDO) throws Exception{
		if(groupComponentBean.getIsUpdate()){
			return null;
		}
		return getALTableLinkColDefintion(processedDO);
	}

	/**
	 * Unless the bean comes from the admin tool, first refreshes the bean's column details from
	 * its Form_Component row in the DataObject. It then builds the column definition from the
	 * account-level table's primary key plus the bean's column name, type, unique flag and label
	 * name.
	 */
	public ColumnDefinition getALTableLinkColDefintion(DataObject processedDO) throws Exception{
		if(!groupComponentBean.isFromAdminTool()) {
			FieldPopulation.updateColumnDetails(groupComponentBean, FormDBQueryUtil.getFormComponentRow(groupComponentBean, processedDO), processedDO);
		}
		return getCompositeFieldColumnDef(getALTablePKColDef(), groupComponentBean.getColumnName(), groupComponentBean.getComponentType(),groupComponentBean.getIsUnique(),groupComponentBean.getLabelName());
	}
	/**
	 * Creates the account-level table row on the first call only; later calls reuse it but still
	 * read the primary key definition from metadata again.
	 */
	public ColumnDefinition getALTablePKColDef() throws Exception{
		if(accountLevelTableRow == null){
			accountLevelTableRow = createDataTable();
		}
		ColumnDefinition pkColumnDef = getAltPKColumnDef(accountLevelTableRow);
		alTablePKColDef = pkColumnDef;
		return pkColumnDef;
	}
	
	/**
	 * The index always covers the given column; only its name can change. With a non-negative
	 * sequence number and column "ADDR", the name is "ADDR_IDX". With a negative sequence number,
	 * the name is instead built from the label name, with spaces replaced, and the form component
	 * ID.
	 */
	public IndexDefinition getCompositeIndexDefinition(String columnName) throws Exception{
		IndexDefinition indexDef = new IndexDefinition();
		indexDef.addIndexColumnDefinition(new IndexColumnDefinition(columnName));
		if(groupComponentBean.getSequenceNumber().intValue() < 0){
			String columnNameForComp = PopulationUtil.replaceSpace(groupComponentBean.getLabelName());
			columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, groupComponentBean.getFormComponentId());
		}
		indexDef.setName(columnName+"_IDX");
		return indexDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception{
		return groupComponentBean;
	}


	/**
	 * Passes only the component type to PopulationUtil, so the returned row depends on that type
	 * alone.
	 */
	public Row createDataTable() throws Exception{
		return PopulationUtil.getAccountLevelTableRow(groupComponentBean.getComponentType());
	}

	@Override
	public DataObject processGroupComponents(DataObject dataObject) throws Exception {
		List<FormComponentBean> groupFormComponents = new ArrayList<FormComponentBean>();
		Iterator<Population> groupPopulationItr = getGroupPopulation();	
		boolean changeCountryDispName = false;
		// When this app flag is on, sub-field link names are prefixed with the parent component ID
		// while saving and switched back to the common name afterwards.
		boolean isCommonLinkNameFeatureEnabled = groupComponentBean.getFormBean().getAppBean().isCompositeSubFieldMigrationNeeded();
		// The country display name change applies only to a new type 34 field with no preset
		// sub-fields and a positive sequence number.
		if( !groupComponentBean.getIsUpdate() && groupComponentBean.getGroupComponents().isEmpty() && groupComponentBean.getComponentType().intValue() == 34 && groupComponentBean.getSequenceNumber().intValue() > 0) {
			// Uses the owner ZUID when the bean has one, otherwise the current user; a null user
			// leaves the display name unchanged.
			CreatorUser cUser = groupComponentBean.getOwnerZUID() != null ? CreatorIAMUtil.getUserByZuid(groupComponentBean.getOwnerZUID()) : CreatorIAMUtil.getCurrentUser(); 
			if(cUser != null && "cn".equalsIgnoreCase(cUser.getCountry())) {
				changeCountryDispName = true;
			}
		}
		// Each step depends on the one before it. initialize prepares the population, preProcess
		// and process stage rows, update writes them, and the ID is read back only after the
		// update.
		while(groupPopulationItr.hasNext()){
			Population pp = groupPopulationItr.next();
			pp.initialize();
			Persistence pers = PopulationUtil.getPersistence();
			FormComponentBean formComponentBean = pp.getFormComponentBean();
			DataObject groupDO = null;
			if(!groupComponentBean.getIsUpdate()) {
				if (!isCommonLinkNameFeatureEnabled) {
					DataObject existingDO = PopulationUtil.getFormCompMetaDataObject(formComponentBean);

					String lnameInDB = null;
					// When the existing metadata has no Form_Component table, lnameInDB stays null
					// and the label name is corrected.
					if(existingDO.containsTable("Form_Component")){
						Row formComponentRow = existingDO.getFirstRow("Form_Component");
						lnameInDB = (String) formComponentRow.get("LABEL_NAME");
					}

					boolean skipLabelNameCorrection = !groupComponentBean.getGroupComponents().isEmpty();
					// Correction happens only for sub-fields built here rather than preset, only
					// when AppScriptUtil.isPackagePublish holds false, and only when no label is
					// stored or the stored label equals the bean's current label.
					if(!skipLabelNameCorrection && !(boolean)AppScriptUtil.isPackagePublish.get() && (lnameInDB == null || (lnameInDB != null && lnameInDB.equals(formComponentBean.getLabelName())))){
						formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean.getLabelName(), formComponentBean.getFormBean()));
					}
				}

				// Only a type 29 sub-field whose display name is exactly "Country" is renamed; any
				// other display name is left alone.
				if(changeCountryDispName && formComponentBean.getComponentType().intValue() == 29 && "Country".equals(formComponentBean.getDisplayName())) {
					formComponentBean.setDisplayName("Country / Region");
				}
			}
			
			if(isCommonLinkNameFeatureEnabled) {
				// The label name and the ex label name both get the parent form component ID,
				// tying each sub-field's link name to its parent.
				formComponentBean.setLabelName(FormUtil.getSubFieldLinkNameWithParentFormComponentID(groupComponentBean.getFormComponentId(), formComponentBean.getLabelName()));
				formComponentBean.setExLabelName(FormUtil.getSubFieldLinkNameWithParentFormComponentID(groupComponentBean.getFormComponentId(), formComponentBean.getExLabelName()));
			}
			
			if(formComponentBean.getComponentType() == 29){
				RelatedFormComponentBean relFCBean = (RelatedFormComponentBean)formComponentBean;
				// A type 33 parent passes its own choices down to each type 29 sub-field.
				if(groupComponentBean.getComponentType() == 33 ){
					relFCBean.setChoices(groupComponentBean.getChoices());
				}
				// Updates start from the sub-field's stored metadata; creates start from an empty
				// DataObject.
				groupDO = groupComponentBean.getIsUpdate() ? PopulationUtil.getFormCompMetaDataObject(relFCBean) : DataAccess.constructDataObject();	
				
				// If the prefixed link name finds nothing, the lookup is retried with the common
				// name. Both label names are set from the label name, so they match.
				if(groupComponentBean.getIsUpdate() && isCommonLinkNameFeatureEnabled && groupDO == null) {
					relFCBean.setLabelName(FormUtil.getCommonSubFieldLinkName(relFCBean.getLabelName()));
					relFCBean.setExLabelName(FormUtil.getCommonSubFieldLinkName(relFCBean.getLabelName()));
					groupDO = PopulationUtil.getFormCompMetaDataObject(relFCBean);
				}
			}
			else{
				groupDO = groupComponentBean.getIsUpdate() ? PopulationUtil.getFormCompMetaDataObject(formComponentBean) : DataAccess.constructDataObject();	
				if(groupComponentBean.getIsUpdate() && isCommonLinkNameFeatureEnabled && groupDO == null) {
					formComponentBean.setLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
					formComponentBean.setExLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
					groupDO = PopulationUtil.getFormCompMetaDataObject(formComponentBean);
				}
			}		
			// The nested population fills and stages rows, and pers.update writes them, so the
			// FORM_COMPONENT_ID read below comes from the persisted DataObject.
			groupDO = pp.preProcess(groupDO);
			groupDO = pp.process(groupDO);
			pers.update(groupDO);

			// Finds the sub-field's row by its current label name, which is still the prefixed
			// form when the flag is on because the names are reset only after this lookup.
			Row formComponentRow = groupDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "LABEL_NAME"), formComponentBean.getLabelName(), 0));
			formComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
			// Relational sub-fields need their own post-submit step with the persisted DataObject.
			// The cast requires their population to implement RelatedComponentPopulation.
			if(PopulationUtil.isRelationalComponent(formComponentBean)){
				RelatedComponentPopulation relCompPop = (RelatedComponentPopulation)pp;
				relCompPop.postSubmitProcess(groupDO);
			}
			
			// Resets both names to the common form of the label name, so the bean registered on
			// the form carries the shared link name.
			formComponentBean.setLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
			formComponentBean.setExLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
			formComponentBean.getFormBean().addUniqueCompositeSubFieldComponentBean(formComponentBean);
			// Records the ID for postSubmitProcess; the order here sets the sequence numbers
			// there.
			groupComponentsList.add(formComponentBean.getFormComponentId());
			// Only beans built here for a new field with no preset sub-fields are collected, so
			// that field keeps its created sub-field beans on the group bean.
			if(!groupComponentBean.getIsUpdate() && groupComponentBean.getGroupComponents().isEmpty()){
				groupFormComponents.add(formComponentBean);
			}
		}

		// An empty list leaves the group bean's existing components unchanged.
		if(groupFormComponents.size() > 0){
			groupComponentBean.setGroupComponents(groupFormComponents);
		}
		return dataObject;
	}

	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception{
		// Updates return early, so existing group links are neither added nor removed.
		if(groupComponentBean.getIsUpdate()){
			return dataObject;
		}
		for(int i=0;i<groupComponentsList.size();i++){
			Row formComponentRow = new Row("Form_Component_Group");
			formComponentRow.set("FORM_COMPONENT_ID", groupComponentBean.getFormComponentId());
			formComponentRow.set("GROUPED_FORM_COMPONENT_ID",groupComponentsList.get(i));
			formComponentRow.set("SEQUENCE_NUMBER",(i+1));
			dataObject.addRow(formComponentRow);
		}

		return dataObject;
	}

	/**
	 * Prepares each sub-field bean to match the parent before asking PopulationController for its
	 * population object. The returned iterator keeps the list order.
	 */
	private Iterator<Population> getGroupPopulation() throws Exception{
		List<Population> controllerList = new ArrayList<Population>();	
		Iterator<FormComponentBean> componentsBeanItr = getGroupBean().iterator();
		while(componentsBeanItr.hasNext()){
			FormComponentBean componentBean = componentsBeanItr.next();
			componentBean.setFormBean(groupComponentBean.getFormBean());
			componentBean.setIsGroupFormComponent(true);
			// Sub-fields follow the parent's create or update mode, which decides in
			// processGroupComponents whether stored metadata is loaded.
			componentBean.setIsUpdate(groupComponentBean.getIsUpdate());
			// Every sub-field gets this fixed sequence number in place of its own.
			componentBean.setSequenceNumber(-2104);
			PopulationUtil.setTrackingFields(componentBean);
			controllerList.add(PopulationController.getPopulationObject(componentBean));
		}	
		return controllerList.iterator();
	}

	/**
	 * Chooses the sub-field source. On create with a blank composite property and no preset
	 * components, it uses the default list for the component type. Otherwise it uses the preset
	 * components when present, or else the parsed composite property.
	 */
	private List<FormComponentBean> getGroupBean() throws JSONException {
		boolean isDefaultBean = true; 
		if(groupComponentBean.getIsUpdate()){
			isDefaultBean = false;
		}
		else if( !StringUtils.isNotBlank(groupComponentBean.getCompositeProperty()) && groupComponentBean.getGroupComponents().isEmpty()) { 
			// The second argument is true only when the sequence number is -8 or -9.
			return ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupComponentBean.getComponentType(), (groupComponentBean.getSequenceNumber().intValue() == -8 || groupComponentBean.getSequenceNumber().intValue() == -9));
		}
		else {
			isDefaultBean = false;
		}
		if(!isDefaultBean){
			List<FormComponentBean> componentBeanList = new ArrayList<FormComponentBean>();
			if(groupComponentBean.getGroupComponents().isEmpty()){
				// Parses the property as a JSON array of objects. A malformed string, or a missing
				// key such as glabelName, gcomponentType or isHidden, throws JSONException to the
				// caller.
				JSONArray compositeProperty = new JSONArray(groupComponentBean.getCompositeProperty()); 
				for (int i=0; i < compositeProperty.length(); i++)	{

					JSONObject formCompObject = compositeProperty.getJSONObject(i);

					String exLabelName = String.valueOf(formCompObject.get("gexLabelName"));
					String labelName = String.valueOf(formCompObject.get("glabelName"));
					String displayName = String.valueOf(formCompObject.get("gdisplayName"));
					String colName = String.valueOf(formCompObject.get("gColName"));
					Integer compType = formCompObject.getInt("gcomponentType");	
					// The bean from BeanCreationUtil is cast to DelugeFormComponentBean, so a type
					// whose bean is of another kind throws ClassCastException.
					DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean) BeanCreationUtil.getFormComponentBean(compType, exLabelName, displayName);
					// A hidden sub-field gets show-to 2 and visibility type 3; a visible one gets
					// 1 for both.
					formComponentBean.setShowto(formCompObject.getBoolean("isHidden")?2:1);
					formComponentBean.setvisibilityType(formCompObject.getBoolean("isHidden")?3:1);
					// Sub-fields take the parent's mandatory flag, not a value of their own.
					formComponentBean.setIsMandatory(groupComponentBean.getIsMandatory());
					formComponentBean.setComponentType(compType);
					formComponentBean.setColumnName(colName);
					formComponentBean.setExLabelName(exLabelName);
					formComponentBean.setLabelName(labelName);
					// gformCompID is optional; without it the bean keeps whatever form component
					// ID it was created with.
					if(formCompObject.has("gformCompID")){
						Long formCompID = Long.parseLong(formCompObject.get("gformCompID").toString());
						formComponentBean.setFormComponentId(formCompID);
					}
					// An explicit gMaxLength wins, so "40" gives 40. Otherwise the max length
					// comes from the composite detail looked up by column name.
					Integer maxLength = formCompObject.has("gMaxLength") ? Integer.parseInt(formCompObject.get("gMaxLength").toString()) : ZohoCreatorUtil.CompositeDetails.getCompositeDetail(colName).getMaxLength() ;

					// Only types 29 and 1 receive the max length. A type 29 sub-field also takes
					// its choices from the composite detail for its column and its display type
					// from gdisplayType.
					if(compType == 29){
						((RelatedFormComponentBean)formComponentBean).setChoices(ZohoCreatorUtil.CompositeDetails.getCompositeDetail(colName).getMisc());
						((RelatedFormComponentBean)formComponentBean).setDisplayType(formCompObject.getInt("gdisplayType"));
						((RelatedFormComponentBean)formComponentBean).setMaxLength(maxLength);
					}else if(compType == 1){
						((SingleLineComponentBean)formComponentBean).setMaxLength(maxLength);
					}
					componentBeanList.add(formComponentBean);
				}
			}
			else{
				componentBeanList = groupComponentBean.getGroupComponents();
			}

			return componentBeanList;
		}
		else{
			return null;
		}
	}

	/**
	 * Builds default sub-field beans in memory: five for type 33 and six for type 34, with an
	 * empty list for any other type. Display and label names are fixed strings, while the bean
	 * titles come from the resource bundle.
	 */
	private List<FormComponentBean> getDefaultGroupBean(){
		List<FormComponentBean> componentBeanList = new ArrayList<>();
		ResourceBundle rb = groupComponentBean.getResourceBundle();
		FormComponentBean formComponentBean;
		switch(groupComponentBean.getComponentType()){

		// Prefix, middle name and suffix get show-to 2, while first and last name get 1. Prefix
		// choices are separated by "ZC_SEP".
		case 33 	:formComponentBean = new RelatedFormComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.dropdown", null), "Dropdown");
						formComponentBean.setComponentType(1100);
						formComponentBean.setDisplayName("Prefix");
						formComponentBean.setLabelName("prefix");
						formComponentBean.setExLabelName("prefix");
						formComponentBean.setColumnName("PREFIX");
						formComponentBean.setShowto(2);
						((RelatedFormComponentBean)formComponentBean).setChoices("Mr.ZC_SEPMrs.");
						((RelatedFormComponentBean)formComponentBean).setMaxLength(15);	
						componentBeanList.add(formComponentBean);
	
						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("First Name");
						formComponentBean.setLabelName("first_name");
						formComponentBean.setExLabelName("first_name");
						formComponentBean.setColumnName("FIRST_NAME");
						formComponentBean.setShowto(1);
						componentBeanList.add(formComponentBean);
	
						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("Middle Name");
						formComponentBean.setLabelName("middle_name");
						formComponentBean.setExLabelName("middle_name");
						formComponentBean.setColumnName("MIDDLE_NAME");
						formComponentBean.setShowto(2);
						componentBeanList.add(formComponentBean);
	
						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("Last Name");
						formComponentBean.setLabelName("last_name");
						formComponentBean.setExLabelName("last_name");
						formComponentBean.setColumnName("LAST_NAME");
						formComponentBean.setShowto(1);
						componentBeanList.add(formComponentBean);

						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("Suffix");
						formComponentBean.setLabelName("suffix");
						formComponentBean.setExLabelName("suffix");
						formComponentBean.setColumnName("SUFFIX");
						formComponentBean.setShowto(2);
						((SingleLineComponentBean)formComponentBean).setMaxLength(15);
						componentBeanList.add(formComponentBean);
						break;
		
		case 34		:
						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("Address Line 1");
						formComponentBean.setLabelName("address_line_1");
						formComponentBean.setExLabelName("address_line_1");
						formComponentBean.setColumnName("ADDRESS_LINE_1");
						formComponentBean.setShowto(1);
						componentBeanList.add(formComponentBean);
	
						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("Address Line 2");
						formComponentBean.setLabelName("address_line_2");
						formComponentBean.setExLabelName("address_line_2");
						formComponentBean.setColumnName("ADDRESS_LINE_2");
						formComponentBean.setShowto(1);
						componentBeanList.add(formComponentBean);
	
						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("District/City");
						formComponentBean.setLabelName("district_city");
						formComponentBean.setExLabelName("district_city");
						formComponentBean.setColumnName("DISTRICT_CITY");
						formComponentBean.setShowto(1);
						((SingleLineComponentBean)formComponentBean).setMaxLength(80);	
						componentBeanList.add(formComponentBean);

						formComponentBean = new SingleLineComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.singleline", null), "Single_Line");
						formComponentBean.setComponentType(1);
						formComponentBean.setDisplayName("State/Province");
						formComponentBean.setLabelName("state_province");
						formComponentBean.setExLabelName("state_province");
						formComponentBean.setColumnName("STATE_PROVINCE");
						formComponentBean.setShowto(1);
						((SingleLineComponentBean)formComponentBean).setMaxLength(50);	
						componentBeanList.add(formComponentBean);
	
						// Country choices are the COUNTRIES list joined with the same "ZC_SEP"
						// separator.
						formComponentBean = new RelatedFormComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.dropdown", null), "Dropdown");
						formComponentBean.setComponentType(1100);
						formComponentBean.setDisplayName("Country");
						formComponentBean.setLabelName("country");
						formComponentBean.setExLabelName("country");
						formComponentBean.setColumnName("COUNTRY");
						formComponentBean.setShowto(1);
						((RelatedFormComponentBean)formComponentBean).setChoices(StringUtils.join(Fields.COUNTRIES, "ZC_SEP"));
						((RelatedFormComponentBean)formComponentBean).setMaxLength(50);
						componentBeanList.add(formComponentBean);
	
						// Postal code is a number sub-field with max length 19.
						formComponentBean = new NumberComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.number", null), "Number");
						formComponentBean.setComponentType(5);
						formComponentBean.setDisplayName("Postal Code");
						formComponentBean.setLabelName("postal_Code");
						formComponentBean.setExLabelName("postal_Code");
						formComponentBean.setColumnName("POSTAL_CODE");
						formComponentBean.setShowto(1);
						((NumberComponentBean)formComponentBean).setMaxLength(19);
						componentBeanList.add(formComponentBean);
						break;				
		}
		return componentBeanList;
	}


	/**
	 * Reads the table name from the row's TABLE_NAME column and returns the definition of the
	 * first column in that table's primary key.
	 */
	public static ColumnDefinition getAltPKColumnDef(Row alTableRow) throws Exception {
		String accountLevelTableName = (String) alTableRow.get("TABLE_NAME");
		TableDefinition alTableDef = MetaDataUtil.getTableDefinitionByName(accountLevelTableName);
		String pkColumnName = (String) alTableDef.getPrimaryKey().getColumnList().get(0);
		return alTableDef.getColumnDefinitionByName(pkColumnName);
	}

	/**
	 * Copies the primary key column's data type, SQL type, length, constraints, allowed values,
	 * description and display name under the given column name, so the composite column matches
	 * the key it links to. The column is always nullable.
	 */
	public static ColumnDefinition getCompositeFieldColumnDef(ColumnDefinition pkColumnDef, String columnName, int compType, boolean isUnique, String labelName)
			throws Exception {
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);
		colDef.setAllowedValues(pkColumnDef.getAllowedValues());
		colDef.setConstraints(pkColumnDef.getConstraints());
		colDef.setDataType(pkColumnDef.getDataType());
		// The default value comes from ColumnDefaultValueProvider and depends on the component
		// type mapped through ComponentType.fromValue, the unique flag and the label name.
		colDef.setDefaultValue(ColumnDefaultValueProvider.getInstance().getDefaultValue(ZCDBFormField.ComponentType.fromValue(compType), isUnique, labelName));
		colDef.setDescription(pkColumnDef.getDescription());
		colDef.setDisplayName(pkColumnDef.getDisplayName());
		colDef.setMaxLength(pkColumnDef.getMaxLength());
		colDef.setNullable(true);
		colDef.setSQLType(pkColumnDef.getSQLType());
		return colDef;
	}
}
