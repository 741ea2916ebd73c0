/*
 * Models a single-line text component that may also sit inside a composite group. Its values come
 * from the Form_Simple_Field row, while grouping answers come from Form_Component_Group rows
 * linked through GROUPED_FORM_COMPONENT_ID. Most group methods return just this field, keyed by
 * label, column name or sequence number, and only when at least one group row exists. The parent
 * composite field is found through the group row's FORM_COMPONENT_ID. For composite members, the
 * column data type is read from an account-level table chosen by the parent field's type rather
 * than from the form's own table.
 */
package com.zoho.creator.metaobject.instance;

import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Simple_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class ZCSimpleTextField extends ZCSmallTextField{
	private static Logger out = Logger.getLogger(ZCSimpleTextField.class.getName());
	private final Form_Simple_Field formSimpleField;

	private ZCSimpleTextField(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Simple_Field formSimpleField) {
		super(formMeta, formComponent, formTextField);
		this.formSimpleField = formSimpleField;
	}

	public static ZCSimpleTextField getInstance(FormMeta formMeta, Form_Component formComponent, Form_Text_Field formTextField, Form_Simple_Field formSimpleField) {
		return new ZCSimpleTextField(formMeta, formComponent, formTextField, formSimpleField);
	}
	
	@Override
	public Form_Simple_Field getFormSimpleFieldEntity() {
		return formSimpleField;
	}
	
	@Override
	public Object getDefaultValue() {
		return formSimpleField.getDefaultValue();
	}
	@Override
	public Object getInitialValue() {
		return formSimpleField.getInitialValue();
	}
	@Override
	public boolean isIPAddressField() {
		int seqNo = getSequenceNumber();
		// Sequence numbers -5 and -6 mark an IP-address field, and that flag caps the data-table
		// length at 50.
		return seqNo == -5 || seqNo ==-6;
	}
	@Override
	public boolean isNewField() {
		// True for composite members (sequence -2104, the same test as isCompositeComponent) or
		// for Zia fields.
		return getSequenceNumber() == -2104 || isZiaField();
	}
	
	@Override
	public Integer getMaxLength() {
		return getTextFieldMaxLength();
	}
	@Override
	public Integer getFieldMaxLengthInDataTable() {
		// IP-address fields report 50 for the stored column whatever their configured text length;
		// other fields use the text entity's maximum length.
		if(isIPAddressField()){
			return 50;
		}
		return getTextFieldMaxLength();
	}
	@Override
	public boolean hasLocationFields() {
		try{
			// Scans every field of the group for a latitude or longitude column. Any exception
			// while loading the group is logged at INFO and counted as no location fields.
			for(ZCFormField groupField : this.getEntireGroupFields().values()){
				if("latitude".equals(groupField.getColumnName())  || "longitude".equals(groupField.getColumnName())){
					return true;
				}
			}
			return false;
		}catch(Exception e){
			out.log(Level.INFO, e.getMessage(), e);
			return false;
		}
	}
	
	@Override
	public String getColumnDataType() throws DataAccessException,
			MetaDataException, MissingMetaObjectException {
		String tableName;
		// Composite members live in an account-level table picked by the parent group field's
		// component type. If that lookup fails, the error is logged and null is returned instead
		// of thrown.
		if(isCompositeComponent()){
			try{
				MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
				tableName = mmb.getAccount().getAccountLevelTableName(getParentGroupField().getComponentType().getIntValue());
			}catch(Exception e){
				out.log(Level.SEVERE, e.getMessage(), e);
				return null;
			}
		}else{
			tableName = getTableName();
		}
		// Table and column definitions are looked up by name, so this field's column name must
		// exist in the chosen table.
		return MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(getColumnName()).getDataType();
	}
	@Override
	public String getFormattedInitialValue(JSONObject configValues) throws Exception {
		ZCDBFormField.ComponentType componentType = getComponentType();
		Object initialVal = getInitialValue();
		// Only values recognised as system placeholders for this component type are replaced.
		// Otherwise the raw value's string form is returned, or the empty string for null.
		if( initialVal != null && PopulationUtil.isInitialValSystemField(initialVal.toString(), componentType.getIntValue())){
			configValues.put("field", this);
			configValues.put("val", initialVal);
			configValues.put("regex", PopulationUtil.regexForSysemValue(componentType.getIntValue()));
			initialVal = PopulationUtil.getReplacedSystemValue(configValues);
		}
		return initialVal != null ? initialVal.toString() : "";
	}
	@Override
	public boolean isCompositeComponent() {
		return getSequenceNumber() == -2104;
	}
	
	@Override
	public boolean isPrimaryGroupField()
			throws DataAccessException, MissingMetaObjectException {
			String columnName  = getColumnName();
			// Since && binds tighter than ||, this reads: composite member and (FIRST_NAME or
			// ADDRESS_LINE_1 or (DISTRICT_CITY and the group is not an old system location
			// field)). getGroupField is called only when the column is neither of the first two
			// names.
			return 	isCompositeComponent() && ( "FIRST_NAME".equals(columnName) || "ADDRESS_LINE_1".equals(columnName) || 
						(!getGroupField().isOldSystemLocationField()) && "DISTRICT_CITY".equals(columnName));
	}
	
	public Form_Component_Group getFormComponentGroupEntity(){
		// Takes the first unsorted group row linked to this component, or null;
		// getGroupComponentEntity runs the same lookup.
		Iterator<Form_Component_Group> iterator = formComponent.getChildEntities("Form_Component_Group", new String[]{"GROUPED_FORM_COMPONENT_ID"});
		return iterator.hasNext() ?  iterator.next() : null;
	}
	
	@Override
	public Iterator<Form_Component_Group> getFormComponentGroupEntities(){
		// Group rows for this component, sorted on SEQUENCE_NUMBER.
		return formComponent.getChildEntities("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID", new SortColumn(new Column("Form_Component_Group", "SEQUENCE_NUMBER"), true));
	}
	@Override
	public Form_Component_Group getGroupComponentEntity(){
		Iterator<Form_Component_Group> iterator = formComponent.getChildEntities("Form_Component_Group", new String[]{"GROUPED_FORM_COMPONENT_ID"});	
		if(iterator.hasNext()){
			return iterator.next();
		}
		return null;
	}
	
	@Override
	public Map<String, ZCFormField> getGroupFieldsByLabelName() throws DataAccessException, MissingMetaObjectException {
		Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();	
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
				// The map holds at most this field, keyed by its label, and stays empty when the
				// component belongs to no group.
				groupFields.put(getLabelName(),this);
		}
		return groupFields;	
	}
	
	@Override
	public List<ZCFormField> getVisibleGroupFields() throws DataAccessException, MissingMetaObjectException {
		List<ZCFormField> groupFields = new ArrayList<ZCFormField>();
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();		
		if(formComponentGroupItr.hasNext()){
			// Hidden components are left out even when grouped.
			if(!getFormComponentEntity().getIsHidden()) {
				groupFields.add(this);
			}
		}
		return groupFields;	
	}
	
	@Override
	public ZCFormField getParentGroupField() throws DataAccessException, MissingMetaObjectException {
		Form_Component_Group formComponentGroup = getGroupComponentEntity();	
	    if(formComponentGroup != null){
	    	// The group row's FORM_COMPONENT_ID names the composite parent, resolved through the
	    	// form. An ungrouped field returns null.
	    	return getForm().getFormField(formComponentGroup.getFormComponentId());
	    }
	    return null;
	}
	
	@Override
	public Map<String, ZCFormField> getGroupFieldsByColName() throws DataAccessException, MissingMetaObjectException {
		Map<String, ZCFormField> groupFields = new HashMap<String, ZCFormField>();	
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
				groupFields.put(getColumnName(),this);
		}
		return groupFields;	
	}
	
	@Override
	public Map<String, ZCFormField> getGroupFieldsByColNameInOrder(){
		// Same single-entry result as getGroupFieldsByColName, held in an insertion-ordered map.
		Map<String, ZCFormField> groupFields = new LinkedHashMap<String, ZCFormField>();	
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
				groupFields.put(getColumnName(),this);
		}
		return groupFields;
	}
	
	
	@Override
	public ZCFormField getPrimaryField() throws DataAccessException, MissingMetaObjectException {
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		// Returns this only when it is both grouped and the primary member under
		// isPrimaryGroupField; otherwise null.
		if(formComponentGroupItr.hasNext() && isPrimaryGroupField()){
			return this;
		}
		return null;
	}
	@Override
	public SortedMap<Integer, ZCFormField> getCompositeGroupFields() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();	
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
				// Keyed by this field's own sequence number, not by the group row's.
				groupFields.put(getSequenceNumber(),this);
		}
		return groupFields;	
	}
	
	@Deprecated
	@Override
	public SortedMap<Integer, ZCFormField> getGroupFields() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();	
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		// Resolves every grouped component id through the form's field map and skips latitude and
		// longitude members. The rest are keyed by the group row's sequence number, so a later row
		// with an equal sequence number replaces an earlier one.
		Map<Long, ZCFormField> formFieldsMap = MetaManagerBeanImpl.getInstance().getFormFieldsMap(getFormId());
		while(formComponentGroupItr.hasNext()){
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			ZCFormField field = formFieldsMap.get(formComponentGroup.getGroupedFormComponentId());
			if(!"latitude".equals(field.getColumnName()) && 
					!"longitude".equals(field.getColumnName())){
				groupFields.put(formComponentGroup.getSequenceNumber(), field);
			}
		}
		return groupFields;
	}
	
	@Override
	public SortedMap<Integer, ZCFormField> getGroupFieldsByPrimaryField() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer, ZCFormField> groupFields = new TreeMap<Integer, ZCFormField>();	
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		if(formComponentGroupItr.hasNext()){
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			// Only the first sorted group row is used. The key is its sequence number plus one, so
			// sequence 2 gives key 3, while the primary member is forced to key 1.
			int key = formComponentGroup.getSequenceNumber() + 1; 
			if(isPrimaryGroupField()){
				key = 1;
			}
			groupFields.put(key,this);
		}
		return groupFields;	
	}
	
	@Deprecated
	@Override
	public SortedMap<Integer, Form_Component> getEntireGroupFieldsEntity() throws DataAccessException, MissingMetaObjectException {
		SortedMap<Integer, Form_Component> groupFieldsEntity = new TreeMap<Integer, Form_Component>();	
		Iterator<Form_Component_Group> formComponentGroupItr = getFormComponentGroupEntities();
		ZCForm form = getForm();
		if(formComponentGroupItr.hasNext()){
			Form_Component_Group formComponentGroup = formComponentGroupItr.next();
			// Reads only the first sorted group row, so the map holds at most one component
			// entity, keyed by that row's sequence number.
			Form_Component fieldEntity = form.getFormComponentEntity(formComponentGroup.getGroupedFormComponentId());
			groupFieldsEntity.put(formComponentGroup.getSequenceNumber(), fieldEntity);
		}
		return groupFieldsEntity;
	}
}
