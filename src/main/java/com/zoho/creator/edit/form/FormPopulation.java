/*
 * Builds and maintains the storage side of forms. It flips feature bits in a form's stored status,
 * wraps a form's reference listing in a delete-warning header, and sets up nested forms. A nested
 * form is set up in two independent steps. createNestedeForm adds the metadata rows (a page
 * component, a form, and its ID, VALUE and SEQUENCE_NUMBER fields) to a caller-supplied DataObject
 * without persisting it. createDataTableForNestedForm returns a table definition whose rows point
 * back to a parent table. getUniqueComponentName picks the nested form's name by probing that same
 * DataObject, so the only clashes it avoids are names already present there.
 */
package com.zoho.creator.edit.form;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.SingleLineComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.edit.util.NameUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import org.apache.commons.lang3.StringUtils;

public class FormPopulation {
	private static Logger logger = Logger.getLogger(FormPopulation.class
			.getName());
	/**
	 * Reads the form's STATUS integer and lets FormEnums.FormStatus set or clear the bit for the
	 * given status according to enbaleProperty. It then writes the row back through the
	 * persistence layer in one update.
	 */
	public static void updateFormStatus(Long formId, FormEnums.FormStatus status, boolean enbaleProperty) throws Exception{
		DataObject dataObject = FormDBQueryUtil.getFormStatusDO(formId);
		Row formRow = dataObject.getRow("Form");
		Integer formStatus = (Integer) formRow.get("STATUS");
		formStatus = FormEnums.FormStatus.getUpdatedFeatureValue(status.getStringValue(), formStatus,
				enbaleProperty);
		formRow.set("STATUS", formStatus);
		dataObject.updateRow(formRow);
		ZohoCreatorUtil.getPersistence().update(dataObject);
	}
	@Deprecated
	public static String getFormReferencesString(ZCForm form,ReferenceConstants.References_Category category,ReferenceConstants.REFERENCE_TEMPLATE_TYPE template, ResourceBundle resourceBundle) throws Exception{
		HashMap<String, Object> dataMap = new HashMap<String, Object>();
		dataMap.put("form", form);
		dataMap.put("resource_bundle", resourceBundle);
		dataMap.put("reference_category", category);
		// With no template given, the C5BUILDER template is used.
		dataMap.put("reference_template", template==null? ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER : template);
		// The reference lookup result is cast to String, so a blank result passes through the
		// header builder unchanged.
		return constructFieldDeleteHeaderForReferences((String) ReferencesCheckUtil.getReferences(dataMap), resourceBundle);
	}
	@Deprecated
	public static String constructFieldDeleteHeaderForReferences(String referencesMsg, ResourceBundle resourceBundle)
	{
		// Blank, empty or null messages mean there are no references, so they are returned as
		// given with no header.
		if(StringUtils.isNotBlank(referencesMsg)){
			String headerMsg = null;
			// Creator 5 apps get a warning block with an alert icon, and other apps get a plain
			// paragraph. Without a resource bundle, both fall back to fixed English text.
			if (ZohoCreatorUtil.isCreator5App(0L)) {
				if(resourceBundle != null){
					// The localized form label is substituted into the delete-error message.
					headerMsg = PopulationUtil.getMessage(resourceBundle, "zc.edit.deleteerrmsg", new String[]{resourceBundle.getString("zc.general.form")});
				}  else {
					headerMsg = "This form is used in the following places. Remove each occurrence and then proceed to delete.";
				}
				return "<div class='zc-dem-field-del-refer-warn zc-dem-clearfix'><i class='zc-li-outline ui-3-alert'></i><p>" + headerMsg + "</p></div>" + referencesMsg;
			} else {
				if(resourceBundle != null){
					headerMsg = "<p>" + PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.formreferrederror", null) + " " + PopulationUtil.getMessage(resourceBundle, "zc.formedit.field.deleteformerror", null) + "</p>";
				} else {
					headerMsg = "<p> This form is referred in the following places. Please remove them and then delete this form. </p>";
				}
				return headerMsg + referencesMsg;
			}
			
		}
		return referencesMsg;
	}
	/**
	 * Adds to dataObject, in order, a Page_Component row, a Form row keyed by that component's ID,
	 * and three field rows with their detail rows. Nothing is committed here, so the caller must
	 * persist the DataObject. Only the VALUE component bean is handed back to formComponentBean.
	 */
	public static void createNestedeForm(DelugeFormComponentBean formComponentBean, DataObject dataObject)throws Exception{
		// The name is chosen before any row is added, so the new row itself cannot cause a clash
		// in the uniqueness probe.
		String compName = getUniqueComponentName(formComponentBean.getLabelName(),formComponentBean,dataObject);
		Row newPageCompRow = new Row("Page_Component");
		newPageCompRow.set("PAGE_ID", 0l);
		newPageCompRow.set("SEQUENCE_NUMBER", 0l);
		newPageCompRow.set("COMPONENT_NAME", compName);
		newPageCompRow.set("DISPLAY_NAME", compName);
		newPageCompRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		newPageCompRow.set("IS_SYSTEM_COMPONENT", Boolean.TRUE);
		newPageCompRow.set("APPLICATION_ID", formComponentBean.getFormBean().getAppBean().getAppID());
		newPageCompRow.set("COMPONENT_TYPE", 1);
		dataObject.addRow(newPageCompRow);
		
		
		Row newFormRow = new Row("Form");
		// The Form row shares its key with the page component row, which ties the form to its
		// component inside the same DataObject.
		newFormRow.set("FORM_ID", newPageCompRow.get("PAGE_COMPONENT_ID"));
		newFormRow.set("CATEGORY", FormEnums.FormCategory.NESTED_FORM.getFormCategory());
		dataObject.addRow(newFormRow);
		

		// Field at sequence 0 for the record ID; unlike the other two fields, it gets no
		// COLUMN_NAME.
		Row newRecLinkIdRow = new Row("Form_Component");
		newRecLinkIdRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newRecLinkIdRow.set("LABEL_NAME", "ID");
		newRecLinkIdRow.set("DISPLAY_NAME","ID");
		newRecLinkIdRow.set("IS_MANDATORY", true);
		newRecLinkIdRow.set("SEQUENCE_NUMBER", 0);		
		newRecLinkIdRow.set("COMPONENT_TYPE", 5);
		newRecLinkIdRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(5));
		newRecLinkIdRow.set("VISIBILITY_TYPE", 1); //No I18N
		newRecLinkIdRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		dataObject.addRow(newRecLinkIdRow);
		
		
		// The VALUE field is mandatory and unique, matching the not-null column and unique key
		// that createDataTableForNestedForm defines for VALUE.
		Row newFormComponentRow = new Row("Form_Component");
		newFormComponentRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newFormComponentRow.set("LABEL_NAME", "VALUE");
		newFormComponentRow.set("COLUMN_NAME", "VALUE");
		newFormComponentRow.set("DISPLAY_NAME","VALUE");
		newFormComponentRow.set("IS_MANDATORY", Boolean.TRUE);
		newFormComponentRow.set("IS_UNIQUE",Boolean.TRUE);
		newFormComponentRow.set("SEQUENCE_NUMBER", 1);		
		newFormComponentRow.set("COMPONENT_TYPE", 1);
		newFormComponentRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(1));
		newFormComponentRow.set("VISIBILITY_TYPE", 1); //No I18N
		newFormComponentRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		dataObject.addRow(newFormComponentRow);
		
		// The text and simple-field detail rows both hang off the VALUE component's key. The
		// stored max length of 250 stays under the table column's 255.
		Row newTextFieldRow = new Row("Form_Text_Field");
		newTextFieldRow.set("FORM_COMPONENT_ID", newFormComponentRow.get("FORM_COMPONENT_ID"));
		newTextFieldRow.set("MAX_LENGTH", 250);
		newTextFieldRow.set("TEXT_WIDTH", 20);
		dataObject.addRow(newTextFieldRow);
		
		Row newSimpleFieldRow = new Row("Form_Simple_Field");
		newSimpleFieldRow.set("FORM_COMPONENT_ID", newTextFieldRow.get("FORM_COMPONENT_ID"));
		dataObject.addRow(newSimpleFieldRow);
		
		
		// Sequence field, matching the non-null SEQUENCE_NUMBER column that orders a nested
		// record's values within one parent record.
		Row newSeqRow = new Row("Form_Component");
		newSeqRow.set("FORM_ID", newFormRow.get("FORM_ID"));
		newSeqRow.set("LABEL_NAME", "SEQUENCE_NUMBER");
		newSeqRow.set("DISPLAY_NAME","SEQUENCE_NUMBER");
		newSeqRow.set("IS_MANDATORY", Boolean.TRUE);
		newSeqRow.set("SEQUENCE_NUMBER", 2);		
		newSeqRow.set("COMPONENT_TYPE", 5);
		newSeqRow.set("MODEL_TYPE", FieldEnums.FieldModelType.getModelTypeForComponentType(5));
		newSeqRow.set("VISIBILITY_TYPE", 1); //No I18N
		newSeqRow.set("CREATION_TIME", new Timestamp(System.currentTimeMillis()));
		newSeqRow.set("COLUMN_NAME", "SEQUENCE_NUMBER");
		dataObject.addRow(newSeqRow);
		
		Row newNumberFieldRow = new Row("Form_Number_Field");
		newNumberFieldRow.set("FORM_COMPONENT_ID", newSeqRow.get("FORM_COMPONENT_ID"));
		newNumberFieldRow.set("MAX_LENGTH", 250);
		newNumberFieldRow.set("TEXT_WIDTH", 20);
		dataObject.addRow(newNumberFieldRow);
		
		
		// In-memory bean mirroring the three rows, so the field beans carry the same labels and
		// column names as the stored components.
		DelugeFormBean nestedFormBean = new DelugeFormBean(compName);
		nestedFormBean.setFormLinkName(compName);
		nestedFormBean.setFormCategory(FormEnums.FormCategory.NESTED_FORM.getFormCategory());
		nestedFormBean.setSystemComponent(Boolean.TRUE);
		SingleLineComponentBean nestedFormCompBean = new SingleLineComponentBean("VALUE","VALUE");
		nestedFormCompBean.setColumnName("VALUE");
		nestedFormBean.addFormComponentBean(nestedFormCompBean);
		
		NumberComponentBean idFormCompBean = new NumberComponentBean("ID","ID");
		nestedFormBean.addFormComponentBean(idFormCompBean);
		
		NumberComponentBean seqNoFormCompBean = new NumberComponentBean("SEQUENCE_NUMBER","SEQUENCE_NUMBER");
		seqNoFormCompBean.setColumnName("SEQUENCE_NUMBER");
		nestedFormBean.addFormComponentBean(seqNoFormCompBean);
		
		formComponentBean.setNestedFormCompBean(nestedFormCompBean);
	}
	/**
	 * Only returns a definition; creating the table is left to the caller. For parent "P" and
	 * nested table "N", the columns are N_PK (generated by "NUG"), P_PK, SEQUENCE_NUMBER and
	 * VALUE. Foreign key N_FK1 links P_PK to the parent's key.
	 */
	public static TableDefinition createDataTableForNestedForm(String parentTableName, String nestedFormTableName, Long nestedformComponentId) throws Exception
	{
		TableDefinition parentTableDef = MetaDataUtil.getTableDefinitionByName(parentTableName);
		PrimaryKeyDefinition parentPKDef = parentTableDef.getPrimaryKey();
		List<String> parentPkDefList = parentPKDef.getColumnList();
		// Only the parent's first primary-key column is referenced; a composite parent key would
		// have its other columns ignored.
		String parentPKColumnName = parentPkDefList.get(0);
		ColumnDefinition parentPKColumnDef = parentTableDef.getColumnDefinitionByName(parentPKColumnName);
		TableDefinition tableDef = new TableDefinition();
		tableDef.setTableName(nestedFormTableName);
		//Primary Key column
		ColumnDefinition pkColDef = new ColumnDefinition();
		String pkName = nestedFormTableName+"_PK";
		pkColDef.setColumnName(pkName);
		pkColDef.setDataType("BIGINT");
		// Values for the nested table's own key come from a generator named after the table, so
		// each nested table gets its own sequence.
		UniqueValueGeneration uvg = new UniqueValueGeneration();
		String uvgGenerator = nestedFormTableName+"UG" ;
		uvg.setGeneratorName(uvgGenerator);
		pkColDef.setUniqueValueGeneration(uvg);
		tableDef.addColumnDefinition(pkColDef);
		PrimaryKeyDefinition pkd = new PrimaryKeyDefinition();
		pkd.setName(pkName);
		pkd.addColumnName(pkName);
		tableDef.setPrimaryKey(pkd);

		ColumnDefinition parentRefPKColumnDef = new ColumnDefinition();
		String parentPkName = parentTableName+"_PK";
		parentRefPKColumnDef.setColumnName(parentPkName);
		// Every nested row must belong to a parent record, so the parent reference column cannot
		// be null.
		parentRefPKColumnDef.setNullable(false);
		parentRefPKColumnDef.setDataType("BIGINT");
		tableDef.addColumnDefinition(parentRefPKColumnDef);

		ColumnDefinition seqNoColDef = new ColumnDefinition();
		seqNoColDef.setColumnName("SEQUENCE_NUMBER");
		seqNoColDef.setDataType("BIGINT");
		seqNoColDef.setDefaultValue(null);
		seqNoColDef.setNullable(false);
		tableDef.addColumnDefinition(seqNoColDef);

		ColumnDefinition reqColDef = new ColumnDefinition();
		reqColDef.setColumnName("VALUE");
		reqColDef.setDataType("CHAR");
		reqColDef.setNullable(false);
		reqColDef.setDefaultValue(null);
		reqColDef.setMaxLength(255);
		tableDef.addColumnDefinition(reqColDef);


		//Foreign key constraint to the parent table
		ForeignKeyColumnDefinition parentRelFKColumnDef = new ForeignKeyColumnDefinition();
		parentRelFKColumnDef.setLocalColumnDefinition(parentRefPKColumnDef);
		parentRelFKColumnDef.setReferencedColumnDefinition(parentPKColumnDef);

		ForeignKeyDefinition parentRelTableFKDef = new ForeignKeyDefinition();
		parentRelTableFKDef.setMasterTableName(parentTableName);
		parentRelTableFKDef.setName(nestedFormTableName+"_FK1");
		parentRelTableFKDef.setConstraints(1);
		parentRelTableFKDef.addForeignKeyColumns(parentRelFKColumnDef);

		//Unique Constraints
		UniqueKeyDefinition ukDef = new UniqueKeyDefinition();
		ukDef.addColumn("VALUE");
		// Named with the component ID, so component 42 gives VALUE_42_UK. This keeps unique-key
		// names distinct across nested forms that all use a VALUE column.
		ukDef.setName("VALUE"+"_"+nestedformComponentId+"_UK");
		tableDef.addUniqueKey(ukDef);
		
		// Within one parent record, each sequence number may appear only once.
		UniqueKeyDefinition compositeukDef = new UniqueKeyDefinition();
		compositeukDef.setName(nestedFormTableName+"_COMPOSITE_UK");
		compositeukDef.addColumn(parentPkName);
		compositeukDef.addColumn("SEQUENCE_NUMBER");
		tableDef.addUniqueKey(compositeukDef);

		tableDef.addForeignKey(parentRelTableFKDef);
		tableDef.setModuleName("appcreatorgen");
		return tableDef;
	}

	/**
	 * Truncates to 45 characters before link-name conversion. It then appends a counter to the
	 * converted base until no Page_Component row in dataObject has that name. For base "Items"
	 * with "Items" and "Items1" present, it tries "Items1" and returns "Items2". Appended digits
	 * can push the result past 45 characters.
	 */
	public static String getUniqueComponentName(String componentName, DelugeFormComponentBean formComponentBean, DataObject dataObject) throws DataAccessException
	{
		componentName = componentName.length() > 45 ? componentName.substring(0, 45) : componentName;
		componentName = NameUtil.getCompLinkName(formComponentBean.getFormBean().getAppBean(),componentName);
		String compNamebk = componentName;
		int counter = 1;
		// The probe searches only the rows held in the given dataObject.
		while(dataObject.getRow("Page_Component",ZCCriteria.get(new Column("Page_Component", "COMPONENT_NAME"), componentName, 0)) != null)
		{
			componentName = compNamebk+counter;
			counter++;
		}
		return componentName;
	}
}
