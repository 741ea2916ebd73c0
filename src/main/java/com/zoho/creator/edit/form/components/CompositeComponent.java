/*
 * Creates or updates the stored metadata for a form field that groups several sub-fields, and
 * persists each sub-field through its own population object. process writes the parent's
 * Form_Component row into the caller's DataObject, plus a Form_Address_Field row when the
 * component type is 34. On creation, postProcess names the parent's column from its label and ID
 * and returns a column definition copied from the primary key of an account-level table.
 * processGroupComponents builds, persists and collects the sub-fields, and postSubmitProcess then
 * links them to the parent, so the instance carries state between these calls and they must run in
 * that order.
 */
package com.zoho.creator.edit.form.components;

import com.adventnet.appcreator.user.CreatorUser;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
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
import com.zoho.creator.pricing.util.FeatureUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one GroupComponentBean and walks it through the Population lifecycle; one instance serves
 * one composite field, because the sub-field IDs and the account-level table row are kept on the
 * instance.
 */
public class CompositeComponent implements GroupComponentPopulation{
	
	private static final Logger LOGGER = Logger.getLogger(CompositeComponent.class.getName());
	
	/**
	 * The parent composite bean; its update flag decides almost every branch between creating new
	 * rows and editing existing ones.
	 */
	private GroupComponentBean groupComponentBean = null;
	/**
	 * Form component IDs of the sub-fields, appended in processing order by processGroupComponents
	 * and read by postSubmitProcess, which turns list position into SEQUENCE_NUMBER.
	 */
	private List<Long> groupComponentsList = new ArrayList<Long>();
	
	/**
	 * Cached result of createDataTable, fetched on the first getALTablePKColDef call and reused on
	 * later calls.
	 */
	private Row accountLevelTableRow = null;
	/**
	 * Holds the last primary-key column definition returned by getALTablePKColDef.
	 */
	private ColumnDefinition alTablePKColDef = null;
	
	public CompositeComponent(GroupComponentBean compositeComponentBean) {
		this.groupComponentBean = compositeComponentBean;
	}

	@Override
	public void initialize() {
		
	}

	/**
	 * No preparation is needed for the parent row, so the DataObject passes through unchanged.
	 */
	@Override
	public DataObject preProcess(DataObject dataObject) throws Exception{
		return dataObject;
	}

	/**
	 * Adds or updates the parent's Form_Component row and, for type 34, its Form_Address_Field row
	 * in the given DataObject; on update both rows are taken from preProcessedDO, so the caller
	 * must have loaded them into it.
	 */
	@Override
	public DataObject process(DataObject preProcessedDO) throws Exception {
		Row formComponentRow = null;
		Row formAddressFieldRow = null;
		
		boolean isCorrupted = false;
		
		// Only type 34 gets the extra Form_Address_Field row; other composite types write just the
		// Form_Component row.
		boolean isAddressField = groupComponentBean.getComponentType().intValue() == 34;
		if(!groupComponentBean.getIsUpdate()){
			formComponentRow = new Row("Form_Component");
			formAddressFieldRow = new Row("Form_Address_Field");
		}
		else{
			// Builds a key row from the stored form component ID, then swaps it for the matching
			// row already in preProcessedDO, so the edits land on the loaded row.
			formComponentRow = PopulationUtil.getRow("Form_Component", "FORM_COMPONENT_ID", groupComponentBean.getFormComponentId());
			formComponentRow = preProcessedDO.getRow("Form_Component", formComponentRow);
			formAddressFieldRow = preProcessedDO.getRow("Form_Address_Field", formComponentRow);
			// An existing field with no address row is flagged so that a fresh address row is
			// added below instead of updating a row that is not there.
			if(formAddressFieldRow == null){
				isCorrupted = true;
			}
		}
		// Fills the component row from the bean in both the create and the update case; the
		// address row below reads FORM_COMPONENT_ID from it, so this must come first.
		PopulationUtil.setupFormComponentRow(formComponentRow, groupComponentBean, preProcessedDO);
		if(isAddressField){
			if(isCorrupted){
				formAddressFieldRow = new Row("Form_Address_Field");
			}
			boolean captureGeoCoordinates = groupComponentBean.isCaptureGeoCoordinates();
			boolean isAdjustLocation = groupComponentBean.isAdjustLocation();
			
			// Location adjustment is kept only together with coordinate capture, e.g. adjust=true
			// with capture=false is stored as ADJUST_LOCATION=false.
			if(isAdjustLocation && !captureGeoCoordinates) {
				isAdjustLocation = false;
			}
			formAddressFieldRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
			formAddressFieldRow.set("SEARCH_ENABLED", groupComponentBean.isSearchEnabled());
			// RECORD_TYPE is 2 when the map is enabled and 1 otherwise.
			formAddressFieldRow.set("RECORD_TYPE", groupComponentBean.isMapEnabled() ? 2 : 1);
			formAddressFieldRow.set("CAPTURE_GEO_COORDINATES", captureGeoCoordinates);
			formAddressFieldRow.set("ADJUST_LOCATION", isAdjustLocation);
		}
		
		// New rows are added and existing rows are updated; a flagged address row is added even
		// during an update, because it had no stored row to update.
		if(!groupComponentBean.getIsUpdate()){
			preProcessedDO.addRow(formComponentRow);
			if(isAddressField){
				preProcessedDO.addRow(formAddressFieldRow);
			}
		}
		else{
			preProcessedDO.updateRow(formComponentRow);
			if(isAddressField){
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

	/**
	 * Returns a column definition only when the field is being created; on update it returns null,
	 * as the existing column is left as it is.
	 */
	@Override
	public ColumnDefinition postProcess(DataObject processedDO) throws Exception {
		
		if(groupComponentBean.getIsUpdate()){
			return null;
		}
		
		return getALTableLinkColDefintion(processedDO);
	}
	
	/**
	 * Finds the parent row in processedDO using a criteria on LABEL_NAME and FORM_ID, takes its
	 * ID, and builds a column name from the label with spaces replaced plus that ID. It writes the
	 * name to both the bean and the row, and returns a column definition whose type, length,
	 * constraints and nullability are copied from the account-level table's primary key.
	 */
	public ColumnDefinition getALTableLinkColDefintion(DataObject processedDO) throws Exception {
		Criteria compositeCri = new Criteria(new Column("Form_Component","LABEL_NAME"),groupComponentBean.getLabelName(),0);
		compositeCri = compositeCri.and(new Criteria(new Column("Form_Component","FORM_ID"),groupComponentBean.getFormBean().getFormID(),0));
		// The criteria are expected to select a row; if none is found, the get on the next line
		// fails with a NullPointerException.
		Row formComponentRow = processedDO.getRow("Form_Component", compositeCri);
		Long formComponentId = (Long)formComponentRow.get("FORM_COMPONENT_ID");
		
		String labelName = groupComponentBean.getLabelName();
		String columnName = (String) formComponentRow.get("COLUMN_NAME");
	
		// Storing the ID on the bean here is what later calls rely on: processGroupComponents and
		// postSubmitProcess read the parent's ID from the bean.
		groupComponentBean.setFormComponentId(formComponentId);
		String columnNameForComp = PopulationUtil.replaceSpace(labelName);
		columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, formComponentId);
		
		groupComponentBean.setColumnName(columnName);
		
		// The generated name replaces whatever COLUMN_NAME the row held, and the row is updated in
		// processedDO so that the new name is saved with it.
		formComponentRow.set("COLUMN_NAME", columnName);
		processedDO.updateRow(formComponentRow);
		
		// The new column mirrors the key column's definition so that it can hold values of the
		// account-level table's primary key.
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setColumnName(columnName);

		ColumnDefinition pkColumnDef= getALTablePKColDef();
		
		colDef.setAllowedValues(pkColumnDef.getAllowedValues());
		colDef.setConstraints(pkColumnDef.getConstraints());
		colDef.setDataType(pkColumnDef.getDataType());
		colDef.setDefaultValue(pkColumnDef.getDefaultValue());
		colDef.setDescription(pkColumnDef.getDescription());
		colDef.setDisplayName(pkColumnDef.getDisplayName());
		colDef.setMaxLength(pkColumnDef.getMaxLength());
		colDef.setNullable(pkColumnDef.isNullable());
		colDef.setSQLType(pkColumnDef.getSQLType());
		
		return colDef;
	}
	
	/**
	 * Looks up the account-level table by the TABLE_NAME in its row and returns the definition of
	 * the first column of its primary key.
	 */
	public ColumnDefinition getALTablePKColDef() throws Exception {
		// The table row is fetched once per instance; later calls reuse the cached row.
		if(accountLevelTableRow==null){
			accountLevelTableRow = createDataTable();
		}
		String accountLevelTableName = (String)accountLevelTableRow.get("TABLE_NAME");
		TableDefinition alTableDef = MetaDataUtil.getTableDefinitionByName(accountLevelTableName);
		// Only the first primary-key column is used, so a key made of several columns contributes
		// just its leading column.
		String pkColumnName = (String)alTableDef.getPrimaryKey().getColumnList().get(0);
		ColumnDefinition pkColumnDef = alTableDef.getColumnDefinitionByName(pkColumnName);
		
		alTablePKColDef = pkColumnDef;
		
		return alTablePKColDef;
	}

	/**
	 * Builds an index on the given column, named after that column with an _IDX suffix. For
	 * example, "ADDR" with a sequence number of zero or more gives "ADDR_IDX".
	 */
	public IndexDefinition getCompositeIndexDefinition(String columnName) throws Exception {
		IndexDefinition indexDef = new IndexDefinition();

		indexDef.addIndexColumnDefinition(new IndexColumnDefinition(columnName));
		// With a negative sequence number, the index name (but not the indexed column) is rebuilt
		// from the label with spaces replaced and the parent's form component ID.
		if(groupComponentBean.getSequenceNumber() < 0){
			String columnNameForComp = PopulationUtil.replaceSpace(groupComponentBean.getLabelName());
			columnName = PopulationUtil.getModifiedColumnOrTableName(columnNameForComp, groupComponentBean.getFormComponentId());
		}
		indexDef.setName(columnName+"_IDX");
		
		return indexDef;
	}

	@Override
	public FormComponentBean getFormComponentBean() throws Exception {
		return groupComponentBean;
	}

	/**
	 * Delegates to PopulationUtil with the parent's component type; getALTablePKColDef caches the
	 * returned row.
	 */
	public Row createDataTable() throws Exception{
		return PopulationUtil.getAccountLevelTableRow(groupComponentBean.getComponentType());
	}

	/**
	 * For each sub-field population, this adjusts labels and display names, loads the existing
	 * metadata (update) or starts an empty DataObject (create), runs preProcess and process, and
	 * persists the result directly through Persistence. It records each sub-field's new ID, and
	 * hands relational sub-fields their postSubmitProcess. The DataObject passed in is returned
	 * untouched; all writes go through the per-sub-field DataObjects.
	 */
	@Override
	public DataObject processGroupComponents(DataObject dataObject) throws Exception {
		
		List<FormComponentBean> groupFormComponents = new ArrayList<FormComponentBean>();
		Iterator<Population> groupPopulationItr = getGroupPopulation();
		boolean changeCountryDispName = false;
		boolean isCommonLinkNameFeatureEnabled = FeatureUtil.isFeatureEnabled(70);
		// The display name is changed only when the parent is new, has no supplied sub-fields, is
		// type 34 and has a positive sequence number; the user is the owner by ZUID when one is
		// set, otherwise the current user.
		if(!groupComponentBean.getIsUpdate() && groupComponentBean.getGroupComponents().size() == 0 && groupComponentBean.getComponentType() == 34 && groupComponentBean.getSequenceNumber() > 0){
			CreatorUser cUser = null;
			if(groupComponentBean.getOwnerZUID() != null) {
				cUser = CreatorUser.getUserByZuid(groupComponentBean.getOwnerZUID());
			} else {
				cUser = CreatorIAMUtil.getCurrentUser();
			}
			// The country check is case-insensitive, so "CN" and "cn" both qualify; a null user
			// leaves the flag false.
			if(cUser != null && "cn".equalsIgnoreCase(cUser.getCountry())){
				changeCountryDispName = true;
			}
		}
		while(groupPopulationItr.hasNext()){
			
			Population pp = (Population)groupPopulationItr.next();
			pp.initialize();
			Persistence pers = PopulationUtil.getPersistence();
			FormComponentBean formComponentBean = pp.getFormComponentBean();
			
			
			DataObject groupDO = null;
			if(!groupComponentBean.getIsUpdate()){
				// Without feature 70, the label of a new sub-field is corrected for its form
				// unless a stored row has a different label. For example, with no stored row, or a
				// stored label equal to the bean's, the correction applies; no correction happens
				// while a package is being published or when sub-fields were supplied.
				if(!isCommonLinkNameFeatureEnabled){
					DataObject existingDO = PopulationUtil.getFormCompMetaDataObject(formComponentBean);
					String lnameInDB = null;
					if(existingDO.containsTable("Form_Component"))
					{
						Row formComponentRow = existingDO.getFirstRow("Form_Component");
						lnameInDB = (String)formComponentRow.get("LABEL_NAME");

					}
					boolean skipLabelNameCorrection = (groupComponentBean.getGroupComponents().size() > 0);
					if(!skipLabelNameCorrection && !(Boolean)AppScriptUtil.isPackagePublish.get() && (lnameInDB == null || ( (lnameInDB != null && (lnameInDB.equals(formComponentBean.getLabelName())))) ))
					{
						formComponentBean.setLabelName(PopulationUtil.getCorrectedLabelName(formComponentBean.getLabelName(), formComponentBean.getFormBean()));
					}
				}
				// Applies only to sub-fields of type 29 whose display name is exactly "Country".
				if(changeCountryDispName && formComponentBean.getComponentType().intValue() == 29 && "Country".equals(formComponentBean.getDisplayName())){
					formComponentBean.setDisplayName("Country / Region");
				}
			}
			// With feature 70, the label and external label are prefixed using the parent's form
			// component ID, which on creation is the ID set in getALTableLinkColDefintion, so
			// postProcess has to run before this method.
			if(isCommonLinkNameFeatureEnabled){
				formComponentBean.setLabelName(FormUtil.getSubFieldLinkNameWithParentFormComponentID(groupComponentBean.getFormComponentId(), formComponentBean.getLabelName()));
				formComponentBean.setExLabelName(FormUtil.getSubFieldLinkNameWithParentFormComponentID(groupComponentBean.getFormComponentId(), formComponentBean.getExLabelName()));
			}
			// Type 29 sub-fields are cast to RelatedFormComponentBean, and under a type 33 parent
			// they take the parent's choices.
			if(formComponentBean.getComponentType() == 29){
				RelatedFormComponentBean relFCBean = (RelatedFormComponentBean)formComponentBean;
				if(groupComponentBean.getComponentType().intValue()==33){
					relFCBean.setChoices(groupComponentBean.getChoices());
				}
				
				
				groupDO = groupComponentBean.getIsUpdate() ? PopulationUtil.getFormCompMetaDataObject(relFCBean) : DataAccess.constructDataObject();
				// If no metadata is found under the prefixed name during an update, the lookup is
				// retried under the common sub-field link name; the external label is set from the
				// label name, not from the old external label.
				if(groupComponentBean.getIsUpdate() && isCommonLinkNameFeatureEnabled && groupDO == null){
					relFCBean.setLabelName(FormUtil.getCommonSubFieldLinkName(relFCBean.getLabelName()));
					relFCBean.setExLabelName(FormUtil.getCommonSubFieldLinkName(relFCBean.getLabelName()));
					groupDO = PopulationUtil.getFormCompMetaDataObject(relFCBean);
				}
			}
			else {
				groupDO = groupComponentBean.getIsUpdate() ? PopulationUtil.getFormCompMetaDataObject(formComponentBean) : DataAccess.constructDataObject();
				if(groupComponentBean.getIsUpdate() && isCommonLinkNameFeatureEnabled && groupDO == null){
					formComponentBean.setLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
					formComponentBean.setExLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
					groupDO = PopulationUtil.getFormCompMetaDataObject(formComponentBean);
				}
			}

			// Each sub-field goes through its own preProcess and then process before it is
			// written, in the same order the parent uses.
			groupDO = pp.preProcess(groupDO);
			groupDO = pp.process(groupDO);
			
			// Sub-fields are persisted here, one update per sub-field, separately from the
			// parent's DataObject.
			pers.update(groupDO);
			
			// The row is found again by label name after the write so that the generated
			// FORM_COMPONENT_ID can be copied back onto the bean.
			Row formComponentRow = groupDO.getRow("Form_Component",new Criteria(new Column("Form_Component","LABEL_NAME"),formComponentBean.getLabelName(),0));
			formComponentBean.setFormComponentId((Long)formComponentRow.get("FORM_COMPONENT_ID"));
			
			// Only relational sub-fields have a post-submit step; their population objects are
			// cast to RelatedComponentPopulation for it.
			if(PopulationUtil.isRelationalComponent(formComponentBean)){
				RelatedComponentPopulation relCompPop = (RelatedComponentPopulation)pp;
				relCompPop.postSubmitProcess(groupDO);
			}
	
			// After persisting, the bean's label goes back to the common link name, and the
			// external label is set from it, before the bean is registered on the form as a unique
			// composite sub-field.
			formComponentBean.setLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
			formComponentBean.setExLabelName(FormUtil.getCommonSubFieldLinkName(formComponentBean.getLabelName()));
			formComponentBean.getFormBean().addUniqueCompositeSubFieldComponentBean(formComponentBean);
			
			groupComponentsList.add(formComponentBean.getFormComponentId());
			// When the parent was created from default or JSON-built beans, the beans are
			// collected and stored back on the parent after the loop, so that later calls see them
			// as supplied group components.
			if(!groupComponentBean.getIsUpdate() && groupComponentBean.getGroupComponents().size() == 0){
				groupFormComponents.add(formComponentBean);
			}
		}
		if(groupFormComponents.size() > 0){
			groupComponentBean.setGroupComponents(groupFormComponents);
		}
		
		return dataObject;
	}

	/**
	 * On creation, adds one Form_Component_Group row per sub-field ID collected by
	 * processGroupComponents; on update it adds nothing, so the existing links stay as they are.
	 */
	@Override
	public DataObject postSubmitProcess(DataObject dataObject) throws Exception {
		
		if(groupComponentBean.getIsUpdate()){
			return dataObject;
		}
		
		// Sequence numbers start at 1 and follow collection order, e.g. IDs [11, 12, 13] get 1, 2
		// and 3; an empty list adds no rows.
		for (int i = 0; i < groupComponentsList.size(); i++) {
			Row formComponentRow = new Row("Form_Component_Group");
			formComponentRow.set("FORM_COMPONENT_ID", groupComponentBean.getFormComponentId());
			formComponentRow.set("GROUPED_FORM_COMPONENT_ID", groupComponentsList.get(i));
			formComponentRow.set("SEQUENCE_NUMBER", i+1);
			dataObject.addRow(formComponentRow);
		}
		
		return dataObject;
	}

	/**
	 * Prepares every sub-field bean from getGroupBean to inherit the parent's form and update
	 * flag, marks it as grouped, and wraps it in the population object chosen by
	 * PopulationController.
	 */
	private Iterator<Population> getGroupPopulation() throws Exception {
		List<Population> controllerList = new ArrayList<Population>();
		Iterator<FormComponentBean> componentsBeanItr = getGroupBean().iterator();
		
		while(componentsBeanItr.hasNext()){
			FormComponentBean componentBean = (FormComponentBean)componentsBeanItr.next();
			componentBean.setFormBean(groupComponentBean.getFormBean());
			componentBean.setIsGroupFormComponent(true);
			componentBean.setIsUpdate(groupComponentBean.getIsUpdate());
			// All sub-fields get this fixed negative sequence number; the value is passed on as it
			// is.
			componentBean.setSequenceNumber(-2104);
			PopulationUtil.setTrackingFields(componentBean);
			controllerList.add(PopulationController.getPopulationObject(componentBean));
		}
		
		return controllerList.iterator();
	}
	
	/**
	 * Chooses where the sub-field beans come from: the default beans when a new parent has no
	 * composite property and no supplied sub-fields, otherwise the supplied sub-fields, or beans
	 * parsed from the composite property JSON when none are supplied.
	 */
	private List<FormComponentBean> getGroupBean() throws JSONException {
		
		boolean isDefaultBean = true;
		
		if(!groupComponentBean.getIsUpdate()){
			if(StringUtils.isNotBlank(groupComponentBean.getCompositeProperty()) || groupComponentBean.getGroupComponents().size() > 0){
				isDefaultBean = false;
			}
			else{
				// The second argument is true only for sequence numbers -8 and -9.
				return ZohoCreatorUtil.CompositeDetails.getDefaultBean(groupComponentBean.getComponentType(), ((groupComponentBean.getSequenceNumber() == -8) || (groupComponentBean.getSequenceNumber() == -9)));
			}
		}
		else{
			isDefaultBean = false;
		}
		
		if(!isDefaultBean){
			List<FormComponentBean> componentBeanList = new ArrayList<FormComponentBean>();
			JSONArray compositeProperty = null;

			// With no supplied sub-fields, the composite property must hold a JSON array; a blank
			// value on update makes the JSONArray constructor throw a JSONException.
			if(groupComponentBean.getGroupComponents().size() == 0){
				compositeProperty = new JSONArray(groupComponentBean.getCompositeProperty());
				for(int i=0;i<compositeProperty.length();i++){
					JSONObject formCompObject = compositeProperty.getJSONObject(i);
					
					// Each JSON entry must have the g-prefixed label, display, column and type
					// keys; a missing key throws JSONException from get.
					String exLabelName = String.valueOf(formCompObject.get("gexLabelName"));
					String labelName = String.valueOf(formCompObject.get("glabelName"));
					String displayName = String.valueOf(formCompObject.get("gdisplayName"));
					String colName = String.valueOf(formCompObject.get("gColName"));
					Integer compType = (Integer)formCompObject.getInt("gcomponentType");
					
					DelugeFormComponentBean formComponentBean = (DelugeFormComponentBean)BeanCreationUtil.getFormComponentBean(compType.intValue(), exLabelName, displayName);
					// A hidden entry gets showto 2 and visibility type 3, a visible one 1 and 1.
					formComponentBean.setShowto((formCompObject.getBoolean("isHidden")?2:1));
					formComponentBean.setvisibilityType((formCompObject.getBoolean("isHidden")?3:1));
					formComponentBean.setIsMandatory(groupComponentBean.getIsMandatory());
					formComponentBean.setComponentType(compType);
					formComponentBean.setColumnName(colName);
					formComponentBean.setExLabelName(exLabelName);
					formComponentBean.setLabelName(labelName);
					if(formCompObject.has("gformCompID"))
					{
						Long formCompID = Long.parseLong(formCompObject.get("gformCompID").toString());
						formComponentBean.setFormComponentId(formCompID);
					}
					// gMaxLength wins when present, e.g. "255" gives 255; otherwise the length
					// comes from the composite detail registered for the column name.
					Integer maxLength = formCompObject.has("gMaxLength")?Integer.parseInt(formCompObject.get("gMaxLength").toString()):ZohoCreatorUtil.CompositeDetails.getCompositeDetail(colName).getMaxLength();
					// Type 29 sub-fields take their choices from the composite detail for the
					// column and their display type from the entry; type 1 sub-fields take only
					// the max length.
					if(compType == 29){
						((RelatedFormComponentBean)formComponentBean).setChoices(ZohoCreatorUtil.CompositeDetails.getCompositeDetail(colName).getMisc());
						((RelatedFormComponentBean)formComponentBean).setDisplayType((Integer)formCompObject.getInt("gdisplayType"));
						((RelatedFormComponentBean)formComponentBean).setMaxLength(maxLength);
					}
					else if(compType == 1){
						((SingleLineComponentBean)formComponentBean).setMaxLength(maxLength);
					}
					componentBeanList.add(formComponentBean);
				}
			}
			else{
				// Supplied sub-fields are returned as the same list, so the changes
				// getGroupPopulation makes apply to the parent's own beans.
				componentBeanList = groupComponentBean.getGroupComponents();
			}

			return componentBeanList;
		}
		
		return null;
	}
	
	/**
	 * Builds a fixed set of sub-field beans for type 33 (prefix, first, middle, last name and
	 * suffix) or type 34 (two address lines, city, state, country and postal code), with labels
	 * and titles taken from the bean's resource bundle.
	 */
	private List<FormComponentBean> getDefaultGroupBean() {
		List<FormComponentBean> componentBeanList = new ArrayList<FormComponentBean>();
		
		ResourceBundle rb = groupComponentBean.getResourceBundle();
		
		FormComponentBean formComponentBean = null;
		
		switch (groupComponentBean.getComponentType()) {
		
		case 33:
			
			// Choice lists hold their entries joined by ZC_SEP; here the prefix dropdown gets two
			// entries.
			formComponentBean = new RelatedFormComponentBean(PopulationUtil.getMessage(rb, "zc.formedit.field.dropdown", null), "Dropdown");
			formComponentBean.setComponentType(1100);
			formComponentBean.setDisplayName("Prefix");
			formComponentBean.setLabelName("prefix");
			formComponentBean.setExLabelName("prefix");
			formComponentBean.setColumnName("PREFIX");
			// Sub-fields set to showto 2 here are the same ones that getGroupBean uses 2 for when
			// an entry is hidden.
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

		case 34:
			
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
		// Any other component type falls through the switch, and an empty list is returned.
		return componentBeanList;
	}

}
