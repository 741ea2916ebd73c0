/*
 * Builds the field objects of one form out of an entity data set and returns them keyed by form
 * component id. A first pass walks the fixed list of specific field tables and turns each row into
 * a typed field through generateZCFormField. Later passes over component groups, link fields and
 * plain components add an entry only for ids that have no entry yet. The order of the passes
 * therefore decides which kind wins when one component id appears in several tables: the specific
 * tables come first, then groups, then link fields, and the plain Form_Component row comes last.
 */
package com.zoho.creator.metaobject.instance;

import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Form_Auto_Number_Field;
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

public class FormFieldGenerator {
    /**
     * Tables read in the first pass, in this order. Each name must have a matching case in
     * generateZCFormField, or the first pass throws IllegalArgumentException. Both script tables
     * are listed, and both produce formula fields.
     */
    private static final List<String> BASE_TABLE_NAMES = Arrays.asList("Form_Text_Field",
            "Form_Text_Area",
            "Form_Number_Field",
            "Form_Phone_Field",
            "Form_Date_Field",
            "Form_TimeField",
            "Form_Select",
            "Form_Rich_Text_Field",
            "Form_Script_Field", "Form_Script_Workflow",
            "Form_File_Upload",
            "Form_System_Select",
            "Form_Auto_Number_Field",
            "Form_Section_Field",
            "Form_Check_Box");



    /**
     * The result is a HashMap, so callers get no iteration order. Example: if component 7 has rows
     * in Form_Text_Field and in Form_Component, the first pass stores a ZCSmallTextField under 7
     * and the last pass skips it. If component 9 appears only in Form_Component, it ends up as a
     * plain ZCFormField.
     */
    public static Map<Long, ZCFormField> generateZCFormFieldsInstances(FormMeta formMeta, EntityDataSet entityDataSet) {
        HashMap<Long, ZCFormField> formFields = new HashMap<>();
        BASE_TABLE_NAMES.forEach(tableName -> {
            Iterator<Entity> entityIterator = entityDataSet.getEntities(tableName);
            while (entityIterator.hasNext()) {
                Entity entity = entityIterator.next();
                ZCFormField zcFormField = generateZCFormField(formMeta, entity, tableName);
                // This is put rather than computeIfAbsent. If two listed tables yield the same
                // component id, the table later in BASE_TABLE_NAMES replaces the earlier entry.
                formFields.put(zcFormField.getFormComponentId(), zcFormField);
            }
        });

        // Remaining field kinds are only added when not already created from a more specific table
        entityDataSet.getEntities("Form_Component_Group").forEachRemaining(entity -> formFields.computeIfAbsent(((Form_Component_Group) entity).getFormComponentId(),
                (k) -> ZCCompoundField.getInstance(formMeta, (Form_Component_Group) entity)));

        // Link fields are built from the row's own component bean. Like groups, they never replace
        // an entry made by an earlier pass.
        entityDataSet.getEntities("Form_Link_Field").forEachRemaining(entity -> formFields.computeIfAbsent(((Form_Link_Field) entity).getFormComponentId(),
                (k) -> ZCLinkField.getInstance(formMeta, ((Form_Link_Field) entity).getFormComponentIdBean(), null, (Form_Link_Field) entity)));

        // This is the catch-all pass. Any component not claimed by a more specific table becomes a
        // generic ZCFormField.
        entityDataSet.getEntities("Form_Component").forEachRemaining(entity -> formFields.computeIfAbsent(((Form_Component) entity).getFormComponentId(),
                (k) -> new ZCFormField(formMeta, (Form_Component) entity)));

        return formFields;
    }



    /**
     * Picks the factory by table name and casts the entity to that table's class. The caller must
     * pass an entity that really belongs to tableName, or the cast throws ClassCastException.
     * Names outside the switch throw IllegalArgumentException.
     */
    public static ZCFormField generateZCFormField(FormMeta formMeta, Entity entity, String tableName)
    {
        switch (tableName)
        {
            case "Form_Text_Field": return ZCSmallTextField.getInstance(formMeta, (Form_Text_Field) entity);
            case "Form_Text_Area": return ZCBigTextField.getInstance(formMeta, (Form_Text_Area) entity);
            case "Form_Number_Field": return ZCNumberField.getInstance(formMeta, (Form_Number_Field) entity);
            case "Form_Select": return ZCSelectField.getInstance(formMeta, (Form_Select) entity);
            case "Form_Date_Field": return ZCDateField.getInstance(formMeta, (Form_Date_Field) entity);
            case "Form_TimeField": return  ZCTimeField.getInstance(formMeta, (Form_TimeField) entity);
            case "Form_Phone_Field": return ZCPhoneField.getInstance(formMeta, (Form_Phone_Field) entity);
            case "Form_Rich_Text_Field": return ZCRichTextField.getInstance(formMeta, (Form_Rich_Text_Field) entity);
            case "Form_Script_Field": return ZCFormulaField.getInstance(formMeta, (Form_Script_Field) entity);
            case "Form_Script_Workflow": return ZCFormulaField.getInstance(formMeta, (Form_Script_Workflow) entity);
            case "Form_File_Upload": return ZCFileUploadField.getInstance(formMeta, (Form_File_Upload) entity);
            case "Form_System_Select": return ZCUserField.getInstance(formMeta, (Form_System_Select) entity);
            case "Form_Auto_Number_Field": return ZCAutoNumberField.getInstance(formMeta, (Form_Auto_Number_Field) entity);
            case "Form_Section_Field": return ZCSectionField.getInstance(formMeta, (Form_Section_Field) entity);
            case "Form_Check_Box": return ZCDecisionField.getInstance(formMeta, (Form_Check_Box) entity);
            default: throw new IllegalArgumentException("Invalid Table Name");
        }
    }



}
