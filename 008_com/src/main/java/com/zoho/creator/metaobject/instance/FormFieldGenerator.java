/*
 * Builds every field object of a form from an EntityDataSet and keys each one by its form
 * component id. generateZCFormFieldsInstances first walks the base-table names in list order and
 * hands each row to generateZCFormField, which chooses the matching field class for that table. It
 * then adds compound-field groups, link fields and finally plain Form_Component rows, but only for
 * component ids that are still missing. Typed fields are therefore kept over the generic fallback
 * built for the same component.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Form_Auto_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Barcode_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Check_Box;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Group;
import com.zoho.creator.entitymodel.appcreator.Form_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Form_File_Upload;
import com.zoho.creator.entitymodel.appcreator.Form_Link_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Number_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Phone_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Rich_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Script_Workflow;
import com.zoho.creator.entitymodel.appcreator.Form_Section_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Select;
import com.zoho.creator.entitymodel.appcreator.Form_System_Select;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Area;
import com.zoho.creator.entitymodel.appcreator.Form_Text_Field;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.metaobject.form.FormMeta;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
        * This class is used to generate the instance of form fields and
        extract all form fields into a Map with form component id as
        key and form field instance as value.
 */
public class FormFieldGenerator {

	/**
	 * The order of this list is the order in which the tables are read. If two tables held rows
	 * for the same component id, the table listed later would replace the earlier entry. Each name
	 * here has a matching case in generateZCFormField, so the loop never reaches its default
	 * branch.
	 */
	private static final List<String> BASE_TABLE_NAMES = Arrays.asList("Form_Text_Field", "Form_Text_Area",
			"Form_Number_Field", "Form_Phone_Field", "Form_Date_Field", "Form_TimeField", "Form_Select",
			"Form_Rich_Text_Field", "Form_Script_Field", "Form_Script_Workflow", "Form_File_Upload",
			"Form_System_Select", "Form_Auto_Number_Field", "Form_Section_Field", "Form_Check_Box",
			"Form_Barcode_Field");

	/**
	 * The order of the passes matters. Base tables are written with put, and the three later
	 * passes use computeIfAbsent, so a component id that already has an entry keeps it. Only ids
	 * not yet seen get a compound, link or generic field. With an empty data set every pass adds
	 * nothing, and an empty map comes back.
	 */
	public static Map<Long, ZCFormField> generateZCFormFieldsInstances(FormMeta formMeta,
			EntityDataSet entityDataSet) {
		HashMap<Long, ZCFormField> formFields = new HashMap<>();
		BASE_TABLE_NAMES.forEach(tableName -> {
			Iterator<Entity> entityIterator = entityDataSet.getEntities(tableName);
			while (entityIterator.hasNext()) {
				Entity entity = entityIterator.next();
				ZCFormField zcFormField = generateZCFormField(formMeta, entity, tableName);
				// put replaces any entry already stored under this id, so between base tables the
				// last one read wins.
				formFields.put(zcFormField.getFormComponentId(), zcFormField);
			}
		});

		/* Generate Un Base Table Instances - Compound Field */
		entityDataSet.getEntities("Form_Component_Group")
				.forEachRemaining(entity -> formFields.computeIfAbsent(((Form_Component_Group) entity).getFormComponentId(),
						k -> ZCCompoundField.getInstance(formMeta, (Form_Component_Group) entity)));
		
		// The link field is built from its owning Form_Component bean and the link row itself,
		// with null passed as the third argument.
		entityDataSet.getEntities("Form_Link_Field")
				.forEachRemaining(entity -> formFields.computeIfAbsent(((Form_Link_Field)entity).getFormComponentId(),
						k -> ZCLinkField.getInstance(formMeta, ((Form_Link_Field)entity).getFormComponentIdBean(), null,((Form_Link_Field)entity))));

		// This pass runs last as the catch-all: a component with no typed, compound or link entry
		// gets a plain ZCFormField.
		entityDataSet.getEntities("Form_Component")
				.forEachRemaining(entity -> formFields.computeIfAbsent(((Form_Component) entity).getFormComponentId(),
						k -> new ZCFormField(formMeta, ((Form_Component) entity))));

		return formFields;
	}

	/**
	 * Each table name is matched to one field class, and the entity is cast to that table's entity
	 * type. An entity that does not belong to the named table would fail at the cast. Any name
	 * that is not listed throws IllegalArgumentException.
	 */
	public static ZCFormField generateZCFormField(FormMeta formMeta, Entity entity, String tableName) {
		switch (tableName) {
			case "Form_Text_Field":
				return ZCSmallTextField.getInstance(formMeta, (Form_Text_Field) entity);

			case "Form_Text_Area":
				return ZCBigTextField.getInstance(formMeta, (Form_Text_Area) entity);

			case "Form_Number_Field":
				return ZCNumberField.getInstance(formMeta, (Form_Number_Field) entity);

			case "Form_Select":
				return ZCSelectField.getInstance(formMeta, (Form_Select) entity);

			case "Form_Date_Field":
				return ZCDateField.getInstance(formMeta, (Form_Date_Field) entity);

			case "Form_TimeField":
				return ZCTimeField.getInstance(formMeta, (Form_TimeField) entity);

			case "Form_Phone_Field":
				return ZCPhoneField.getInstance(formMeta, (Form_Phone_Field) entity);

			case "Form_Rich_Text_Field":
				return ZCRichTextField.getInstance(formMeta, (Form_Rich_Text_Field) entity);

			case "Form_Script_Field":
				// Both Form_Script_Field and Form_Script_Workflow rows become ZCFormulaField
				// instances.
				return ZCFormulaField.getInstance(formMeta, (Form_Script_Field) entity);

			case "Form_Script_Workflow":
				return ZCFormulaField.getInstance(formMeta, (Form_Script_Workflow) entity);

			case "Form_File_Upload":
				return ZCFileUploadField.getInstance(formMeta, (Form_File_Upload) entity);

			case "Form_System_Select":
				return ZCUserField.getInstance(formMeta, (Form_System_Select) entity);

			case "Form_Auto_Number_Field":
				return ZCAutoNumberField.getInstance(formMeta, (Form_Auto_Number_Field) entity);

			case "Form_Section_Field":
				return ZCSectionField.getInstance(formMeta, (Form_Section_Field) entity);

			case "Form_Check_Box":
				return ZCDecisionField.getInstance(formMeta, (Form_Check_Box) entity);

			case "Form_Barcode_Field":
				return ZCBarcodeField.getInstance(formMeta, (Form_Barcode_Field) entity);

			default:
				throw new IllegalArgumentException("Invalid Table Name");
		}
	}
}
