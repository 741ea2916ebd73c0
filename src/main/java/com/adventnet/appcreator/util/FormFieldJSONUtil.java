/*
 * Reads a form's definition from the persistence layer and turns its fields into a label-to-type
 * map, a JSON description or an XML description. getFormDetails runs three queries in order and
 * merges them into one IndexedDO: the form's Page_Component and Form rows, then its Form_Component
 * rows with their number, script, select and workflow rows, then the components named by the
 * REF_FORM_COMPONENT_ID values of its Form_Select_Option rows, loaded under Ref_ table aliases.
 * getFormComponentTypesAsHash walks that object to give each field label a type string. For
 * component types 12 and 13 it follows the option row to the referenced component.
 * getVariablesJSON and getVariablesXml visit those labels in FieldNameComparator order and add
 * per-field details from the same object, while isDateOnlyField and the date-and-text filter read
 * it for single checks.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.action.GenerateScriptUINew;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldJSONUtil {

    private static final Logger LOGGER = Logger.getLogger(FormFieldJSONUtil.class.getName());
    private static final String REF = "Ref_";

    /**
     * Builds a JSON object with formLinkName, formType and fields. Any exception is logged, and
     * the object is returned with whatever keys were put before the failure, so callers get an
     * empty or partial object instead of an exception.
     */
    public static JSONObject getFormFieldDetails(Long appID, Long formID, boolean isRecursive) {
        JSONObject formFields = new JSONObject();
        try {
            IndexedDO formIDO = getFormDetails(formID);
            // The index on LABEL_NAME is added before getVariablesJSON runs, because its field
            // loop looks up Form_Component rows by label.
            formIDO.addIndex("Form_Component", "LABEL_NAME");
            Row pageCompRow = formIDO.getRow("Page_Component");
            formFields.put("formLinkName", (String) pageCompRow.get("COMPONENT_NAME"));
            Row formRow = formIDO.getRow("Form");
            Long recFormID = (Long) formRow.get("FORM_ID");
            formFields.put("formType", formRow.get("FORM_TYPE"));
            // The alias map is keyed by the FORM_ID read from the Form row. getVariablesJSON uses
            // it to choose the talias of fields that point to another form.
            Map aliasHash = AppScriptUtil.getAliasedLookupHash(recFormID);
            formFields.put("fields", getVariablesJSON(appID, formIDO, aliasHash, isRecursive));
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error", ex);
        }
        LOGGER.log(Level.FINE, "THE JSON VALUE IS : {0}", formFields);
        return formFields;
    }

    /**
     * Produces one JSON object per field label, in FieldNameComparator order, and skips labels
     * with no Form_Component row and rows whose COMPONENT_TYPE is 26. Type strings come from
     * getFormComponentTypesAsHash with subform entries included. A type starting with
     * "collection_" carries the referenced form ID and is rewritten to "collection" once the ID
     * has been extracted. On any exception the loop stops, the error is logged and the objects
     * built so far are returned.
     */
    public static JSONArray getVariablesJSON(Long appID, IndexedDO formIDO, Map aliasHash, boolean isRecursive) throws DataAccessException {
        JSONArray fieldsList = new JSONArray();
        try {
            Row formRow = formIDO.getRow("Form");
            Comparator comp = new FieldNameComparator();
            // The TreeMap only fixes the visiting order; the type for each label is still read
            // from varHash below.
            SortedMap sortedTasks = new TreeMap<String, String>(comp);
            Map<String, String> varHash = getFormComponentTypesAsHash(formIDO);
            sortedTasks.putAll(varHash);
            Iterator itr = sortedTasks.keySet().iterator();
            while (itr.hasNext()) {
                JSONObject fieldDetail = new JSONObject();
                String varName = (String) itr.next();
                String type = varHash.get(varName);
                if (type.startsWith("collection_")) {
                    // "collection_" is 11 characters long, so for a type of "collection_1234" the
                    // substring gives "1234". That value is the form ID used by the name query and
                    // the nested call.
                    String collformidstr = type.substring(11);
                    Long collformid = Long.parseLong(collformidstr);
                    fieldDetail.put("collformid", type.substring(11));
                    Criteria cr = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), type.substring(11), 0);
                    // The form's link name is read from the first matching Page_Component row,
                    // queried through getPersistence rather than the cached persistence that
                    // getFormDetails uses.
                    String formname = (String) AppCreatorUtil.getPersistence().get("Page_Component", cr).getFirstValue("Page_Component", "COMPONENT_NAME");
                    fieldDetail.put("collformname", formname);
                    type = "collection";
                    if (isRecursive) {
                        // Runs only when isRecursive is true, and the nested call passes false as
                        // its own recursion flag.
                        fieldDetail.put("subformfieldDetails", GenerateScriptUINew.getFormFieldDetails(appID, collformid, false));
                    }
                }
                fieldDetail.put("fieldLinkName", varName);
                fieldDetail.put("type", type);
                Row formCompRow = formIDO.getRow("Form_Component", "LABEL_NAME", varName);
                // fieldsList.put happens inside this block, so a label whose row is missing or has
                // type 26 is still in the type map but produces no JSON entry.
                if (formCompRow != null && !formCompRow.get("COMPONENT_TYPE").equals(26)) {
                    int ctype = (int) formCompRow.get("COMPONENT_TYPE");
                    Boolean isEncrypted = (Boolean) formCompRow.get("IS_ENCRYPTED");
                    long id = (long) formCompRow.get("FORM_COMPONENT_ID");
                    String colName = (String) formCompRow.get("COLUMN_NAME");
                    String dname = (String) formCompRow.get("DISPLAY_NAME");
                    fieldDetail.put("fieldName", dname);
                    fieldDetail.put("ctype", ctype);
                    fieldDetail.put("isEncrypted", isEncrypted);
                    fieldDetail.put("id", String.valueOf(id));
                    fieldDetail.put("colName", colName);
                    // colName and tname start from the field's own row and form. When a
                    // Form_Select_Option row exists, the option block below overwrites both with
                    // the referenced component's column and its form's table.
                    fieldDetail.put("tname", formRow.get("TABLE_NAME"));
                    String refForm = null;
                    Row selectRow = formIDO.getRow("Form_Select", "FORM_COMPONENT_ID", id);
                    if (selectRow != null) {
                        fieldDetail.put("selectType", selectRow.get("SELECT_TYPE"));
                    }
                    Row optRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", id);
                    if (optRow != null) {
                        Row refFcRow = formIDO.getRow("Ref_Form_Component", "FORM_COMPONENT_ID", optRow.get("REF_FORM_COMPONENT_ID"));
                        Row refFormRow = formIDO.getRow("Ref_Form", "FORM_ID", refFcRow.get("FORM_ID"));
                        colName = (String) refFcRow.get("COLUMN_NAME");
                        fieldDetail.put("colName", colName);;
                        if (refFormRow != null) {
                            fieldDetail.put("tname", refFormRow.get("TABLE_NAME"));
                            // talias is the alias stored under the option row's TABLE_NAME when
                            // there is one; otherwise it falls back to the referenced form's table
                            // name.
                            if (aliasHash.get(optRow.get("TABLE_NAME")) == null) {
                                fieldDetail.put("talias", refFormRow.get("TABLE_NAME"));
                            } else {
                                fieldDetail.put("talias", aliasHash.get(optRow.get("TABLE_NAME")));
                            }
                        }
                        // The referenced component's FORM_ID is matched against PAGE_COMPONENT_ID,
                        // the same pairing the third query in getFormDetails uses to join Ref_Form
                        // to Ref_Page_Component.
                        Row refPcRow = formIDO.getRow("Ref_Page_Component", "PAGE_COMPONENT_ID", refFcRow.get("FORM_ID"));
                        refForm = (String) refPcRow.get("COMPONENT_NAME");
                    }
                    // refForm stays null for fields without an option row.
                    fieldDetail.put("refForm", refForm);
                    fieldsList.put(fieldDetail);
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, "Error", ex);
        }
        return fieldsList;
    }

    /**
     * Loads everything the other methods read into one data object. It runs three queries in order
     * and merges each into the same WritableDataObject before wrapping it in an IndexedDO. The
     * third query depends on the second, because its criteria list is built from the
     * REF_FORM_COMPONENT_ID values of the Form_Select_Option rows the second query returned.
     */
    public static IndexedDO getFormDetails(Long formID) throws DataAccessException, MetaDataException {
        DataObject dataObj = new WritableDataObject();
        // First query: the Page_Component row selected by PAGE_COMPONENT_ID against formID, joined
        // to Form on PAGE_COMPONENT_ID to FORM_ID. This is why callers can read both a
        // Page_Component row and a Form row from the result.
        SelectQuery query = new SelectQueryImpl(Table.getTable("Page_Component"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"), formID, 0));
        Table baseTable = Table.getTable("Page_Component");
        Table refTable = Table.getTable("Form");
        String[] baseCols = new String[]{"PAGE_COMPONENT_ID"};
        String[] refCols = new String[]{"FORM_ID"};
        Join join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        dataObj.merge(AppCreatorUtil.getCachedPer().get(query));
        // Second query: the Form_Component rows selected by FORM_ID against formID, joined on
        // FORM_COMPONENT_ID to the number, script, select and script workflow tables. Form_Select
        // is further joined to its single-select, multi-select and option tables.
        query = new SelectQueryImpl(new Table("Form_Component"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(Column.getColumn("Form_Component", "FORM_ID"), formID, 0));
        baseTable = Table.getTable("Form_Component");
        refTable = Table.getTable("Form_Number_Field");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component");
        refTable = Table.getTable("Form_Script_Field");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component");
        refTable = Table.getTable("Form_Select");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Select");
        refTable = Table.getTable("Form_Single_Select");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Select");
        refTable = Table.getTable("Form_Multi_Select");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Select");
        refTable = Table.getTable("Form_Select_Option");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component");
        refTable = Table.getTable("Form_Script_Workflow");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        dataObj.merge(AppCreatorUtil.getCachedPer().get(query));
        List<Long> refFormCompIDs = new ArrayList<Long>();
        // The IDs are gathered only after the second merge, since the option rows come from that
        // query.
        Iterator<Row> iter = dataObj.getRows("Form_Select_Option");
        while (iter.hasNext()) {
            refFormCompIDs.add((Long) iter.next().get("REF_FORM_COMPONENT_ID"));
        }

        // Third query: the referenced components, read through Ref_ aliases of Form_Component,
        // Form_Script_Field, Form_Script_Workflow, Form_Number_Field, Form and Page_Component. The
        // aliases keep these rows apart from the form's own rows of the same tables inside the one
        // data object.
        query = new SelectQueryImpl(Table.getTable("Form_Component", "Ref_Form_Component"));
        query.addSelectColumn(new Column(null, "*"));
        query.setCriteria(new Criteria(new Column("Ref_Form_Component", "FORM_COMPONENT_ID"), refFormCompIDs.toArray(), 8));
        baseTable = Table.getTable("Form_Component", "Ref_Form_Component");
        refTable = Table.getTable("Form_Script_Field", "Ref_Form_Script_Field");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component", "Ref_Form_Component");
        refTable = Table.getTable("Form_Script_Workflow", "Ref_Form_Script_Workflow");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component", "Ref_Form_Component");
        refTable = Table.getTable("Form_Number_Field", "Ref_Form_Number_Field");
        baseCols = new String[]{"FORM_COMPONENT_ID"};
        refCols = new String[]{"FORM_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form_Component", "Ref_Form_Component");
        refTable = Table.getTable("Form", "Ref_Form");
        baseCols = new String[]{"FORM_ID"};
        refCols = new String[]{"FORM_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        baseTable = Table.getTable("Form", "Ref_Form");
        refTable = Table.getTable("Page_Component", "Ref_Page_Component");
        baseCols = new String[]{"FORM_ID"};
        refCols = new String[]{"PAGE_COMPONENT_ID"};
        join = new Join(baseTable, refTable, baseCols, refCols, 1);
        query.addJoin(join);
        dataObj.merge(AppCreatorUtil.getCachedPer().get(query));
        return new IndexedDO(dataObj);
    }

    /**
     * Includes subform fields, so multi-select fields shown as subforms keep their "collection_"
     * type.
     */
    public static Map<String, String> getFormComponentTypesAsHash(IndexedDO formIDO) throws DataAccessException {
        return getFormComponentTypesAsHash(formIDO, Boolean.TRUE);
    }

    /**
     * Maps each Form_Component LABEL_NAME to a type string. Components of type 12 or 13 take the
     * type of the component their Form_Select_Option row points to, type 15 takes the EXP_DATATYPE
     * of its script row, and every other type goes through getFormFieldType. A field is left out
     * when its type resolves to null, or when addSubForm is false and it is a subform. Labels are
     * map keys, so a later row with the same label replaces the earlier entry.
     */
    public static Map<String, String> getFormComponentTypesAsHash(IndexedDO formIDO, Boolean addSubForm) throws DataAccessException {
        Map<String, String> formDetailsHash = new HashMap<String, String>();
        String dataType = null;
        Integer type;
        String compName;
        Iterator<Row> iterator = formIDO.getRows("Form_Component");
        while (iterator.hasNext()) {
            // isSubform is reset for each row because only the type 13 branch sets it, and the
            // filter at the end must not see a value left over from an earlier field.
            Boolean isSubform = Boolean.FALSE;
            Row formCompRow = iterator.next();
            type = (Integer) formCompRow.get("COMPONENT_TYPE");
            compName = (String) formCompRow.get("LABEL_NAME");
            int seqNo = (int) formCompRow.get("SEQUENCE_NUMBER");
            long formId = (long) formCompRow.get("FORM_ID");
            long formCompId = (long) formCompRow.get("FORM_COMPONENT_ID");
            // Excluded system fields of the form are left out of the result
            try {
                // If the form's metadata cannot be loaded, the exception is logged and the
                // component is still processed, so a field can only be dropped here after a
                // successful lookup.
                ZCForm zcform = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
                if (zcform.getExcludedSystemFieldIds().contains(formCompId) || seqNo == -2104) {
                    continue;
                }
            } catch (MissingMetaObjectException ex) {
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            } catch (Exception ex) {
                LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            }
            // For types 12 and 13, the Ref_Form_Component row reached through the option row
            // decides the base type. A referenced type 15 reads EXP_DATATYPE from
            // Ref_Form_Script_Field, or from Ref_Form_Script_Workflow when that row is missing.
            if (type == 12 || type == 13) {
                Row frmSelOptRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
                Row refFormCompRow = formIDO.getRow("Ref_Form_Component", "FORM_COMPONENT_ID", frmSelOptRow.get("REF_FORM_COMPONENT_ID"));
                Integer refFieldType = (Integer) refFormCompRow.get("COMPONENT_TYPE");
                Long refFormID = (Long) refFormCompRow.get("FORM_ID");
                if (refFieldType == 15) {
                    Row scriptRow = formIDO.getRow("Ref_Form_Script_Field", "FORM_COMPONENT_ID", refFormCompRow.get("FORM_COMPONENT_ID"));
                    if (scriptRow == null) {
                        scriptRow = formIDO.getRow("Ref_Form_Script_Workflow", "FORM_COMPONENT_ID", refFormCompRow.get("FORM_COMPONENT_ID"));
                    }
                    dataType = DataModelConstants.getDataType((String) scriptRow.get("EXP_DATATYPE"));
                } else {
                    Row numFieldRow = formIDO.getRow("Ref_Form_Number_Field", "FORM_COMPONENT_ID", refFormCompRow.get("FORM_COMPONENT_ID"));
                    dataType = getFormFieldType(refFieldType, numFieldRow);
                }
                // For type 13 the base type is then replaced in one of two ways. When the
                // multi-select's DISPLAY_TYPE is a subform display type it becomes "collection_"
                // plus the referenced FORM_ID; otherwise it is passed to
                // AppScriptUtil.getListTypeFromElement.
                if (type == 13) {
                    Row mulSelRow = formIDO.getRow("Form_Multi_Select", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
                    isSubform = isSubform((Integer) mulSelRow.get("DISPLAY_TYPE"));
                    dataType = isSubform ? "collection_" + refFormID : AppScriptUtil.getListTypeFromElement(dataType);
                }
            } else if (type == 15) {
                Row scriptRow = formIDO.getRow("Form_Script_Field", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
                String delugeType = null;
                if (scriptRow != null) {
                    delugeType = (String) scriptRow.get("EXP_DATATYPE");
                } else {
                    Row scriptWFRow = formIDO.getRow("Form_Script_Workflow", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
                    delugeType = (String) scriptWFRow.get("EXP_DATATYPE");
                }
                dataType = DataModelConstants.getDataType(delugeType);

            } else {
                Row numFieldRow = formIDO.getRow("Form_Number_Field", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
                dataType = getFormFieldType(type, numFieldRow);
            }
            // With addSubForm false, a subform entry such as "collection_1234" is dropped while
            // other type 13 fields stay.
            if (dataType != null && (addSubForm || !isSubform)) {
                formDetailsHash.put(compName, dataType);
            }
        }
        return formDetailsHash;
    }

    /**
     * Passes a decimal count to DataModelConstants.getGenericType. The count is -1 when there is
     * no number row; otherwise it is DECIMAL_LENGTH, raised by one when it is above zero or
     * DISPLAY_TYPE is "DECIMAL". For example, DECIMAL_LENGTH 2 gives 3, DECIMAL_LENGTH 0 with
     * DISPLAY_TYPE "DECIMAL" gives 1, and DECIMAL_LENGTH 0 with any other display type gives 0.
     */
    private static String getFormFieldType(int type, Row numFieldRow) {
        int decimalPlace = -1;
        if (numFieldRow != null) {
            decimalPlace = (int) numFieldRow.get("DECIMAL_LENGTH");
            if (decimalPlace > 0 || ((String) numFieldRow.get("DISPLAY_TYPE")).equals("DECIMAL")) {
                decimalPlace++;
            }
        }
        return DataModelConstants.getGenericType(type, decimalPlace);
    }

    /**
     * True when the display type is in DataModelConstants.getSubFormDisplayType().
     * getFormComponentTypesAsHash uses this to turn a type 13 field into a "collection_" entry.
     */
    private static Boolean isSubform(Integer displayType) {
        return DataModelConstants.getSubFormDisplayType().contains(displayType);
    }

    /**
     * Loads the whole form to read one component. For type 12 the referenced component's type is
     * used instead, and the result is whether that final type is 10.
     */
    public static Boolean isDateOnlyField(Long formID, Long formCompID) throws DataAccessException, MetaDataException {
        IndexedDO formIDO = getFormDetails(formID);
        int type = (Integer) formIDO.getRow("Form_Component", "FORM_COMPONENT_ID", formCompID).get("COMPONENT_TYPE");
        if (type == 12) {
            Row selectOptionRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompID);
            type = (Integer) formIDO.getRow("Ref_Form_Component", "FORM_COMPONENT_ID", selectOptionRow.get("REF_FORM_COMPONENT_ID")).get("COMPONENT_TYPE");
        }
        return type == 10;
    }

    /**
     * Wraps the variable list in a form element named with the form's COMPONENT_NAME, adding a
     * mainform element only when mainForm is true. INCLUDE_ALL lets every mapped field through
     * validFormComp.
     */
    public static String getFormXml(Long formID, boolean mainForm) throws DataAccessException, MetaDataException {
        IndexedDO formIDO = getFormDetails(formID);
        Map aliasHash = AppScriptUtil.getAliasedLookupHash(formID);
        Row pageComponentRow = formIDO.getRow("Page_Component");
        String formName = (String) pageComponentRow.get("COMPONENT_NAME");
        if (mainForm) {
            return "<form><name>" + formName + "</name><mainform>true</mainform>" + getVariablesXml(formIDO, aliasHash, INCLUDE_ALL) + "</form>";
        } else {
            return "<form><name>" + formName + "</name>" + getVariablesXml(formIDO, aliasHash, INCLUDE_ALL) + "</form>";
        }
    }

    /**
     * validFormComp has no case for this value, so it falls through to returning true.
     */
    public static final int INCLUDE_ALL = 1;

    /**
     * Loads the form and its alias map, keyed by formID, before building the XML.
     */
    public static String getVariablesXml(Long formID, int fieldOption) throws DataAccessException, MetaDataException {
        IndexedDO formIDO = getFormDetails(formID);
        Map aliasHash = AppScriptUtil.getAliasedLookupHash(formID);
        return getVariablesXml(formIDO, aliasHash, fieldOption);
    }

    /**
     * Builds one variable element per label in FieldNameComparator order, using the type map
     * without subform entries, and skips labels that validFormComp rejects for fieldOption. The
     * data object must come from getFormDetails, since the loop reads its Form, option and Ref_
     * rows.
     */
    public static String getVariablesXml(IndexedDO formIDO, Map aliasHash, int fieldOption) throws DataAccessException, MetaDataException {
        formIDO.addIndex("Form_Component", "LABEL_NAME");
        Comparator comp = new FieldNameComparator();
        SortedMap sortedTasks = new TreeMap<String, String>(comp);
        Map<String, String> varHash = getFormComponentTypesAsHash(formIDO, Boolean.FALSE);
        sortedTasks.putAll(varHash);
        Iterator itr = sortedTasks.keySet().iterator();
        StringBuffer xml = new StringBuffer("<variables>");
        Row formRow = formIDO.getRow("Form");
        while (itr.hasNext()) {
            String varName = (String) itr.next();
            String type = varHash.get(varName);
            Row formCompRow = formIDO.getRow("Form_Component", "LABEL_NAME", varName);
            // formCompRow comes from the LABEL_NAME lookup and goes to the filter before any of
            // its columns are read below.
            if (!validFormComp(formIDO, formCompRow, fieldOption)) {
                continue;
            }
            xml.append("<variable>");
            xml.append("<name>" + varName + "</name>");
            xml.append("<type>" + type + "</type>");
            int ctype = (int) formCompRow.get("COMPONENT_TYPE");
            long id = (long) formCompRow.get("FORM_COMPONENT_ID");
            String colName = (String) formCompRow.get("COLUMN_NAME");
            String dname = (String) formCompRow.get("DISPLAY_NAME");
            xml.append("<dname><![CDATA[" + dname + "]]></dname>");
            xml.append("<ctype>" + ctype + "</ctype>");
            xml.append("<id>" + id + "</id>");
            // colname and tname for the field's own table are written only for a non-empty column
            // name. Fields with an option row get a second colname and tname for the referenced
            // table below.
            if (colName != null && !"".equals(colName)) {
                xml.append("<colname>" + colName + "</colname>");
                xml.append("<tname>" + formRow.get("TABLE_NAME") + "</tname>");
            }
            String refForm = null;
            Row selectRow = formIDO.getRow("Form_Select", "FORM_COMPONENT_ID", id);
            if (selectRow != null) {
                xml.append("<selecttype>" + selectRow.get("SELECT_TYPE") + "</selecttype>");
            }
            Row optRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", id);
            if (optRow != null) {
                Row refFormCompRow = formIDO.getRow("Ref_Form_Component", "FORM_COMPONENT_ID", optRow.get("REF_FORM_COMPONENT_ID"));
                colName = (String) refFormCompRow.get("COLUMN_NAME");
                xml.append("<colname>" + colName + "</colname>");
                Row refFormRow = formIDO.getRow("Ref_Form", "FORM_ID", refFormCompRow.get("FORM_ID"));
                if (refFormRow != null) {
                    xml.append("<tname>" + refFormRow.get("TABLE_NAME") + "</tname>");
                    if (aliasHash.get(optRow.get("TABLE_NAME")) == null) {
                        xml.append("<talias>" + refFormRow.get("TABLE_NAME") + "</talias>");
                    } else {
                        xml.append("<talias>" + aliasHash.get(optRow.get("TABLE_NAME")) + "</talias>");
                    }
                }
                Row refPageCompRow = formIDO.getRow("Ref_Page_Component", "PAGE_COMPONENT_ID", refFormCompRow.get("FORM_ID"));
                refForm = (String) refPageCompRow.get("COMPONENT_NAME");
            }
            // When there is no option row, refForm is null, and string concatenation writes the
            // text null into the element.
            xml.append("<refform>" + refForm + "</refform>");
            xml.append("</variable>");
        }
        xml.append("</variables>");
        return xml.toString();
    }
    /**
     * Labels of type 1 components that the DATE_AND_TEXT_FIELD option leaves out of the XML.
     */
    private static final Set<String> IGNORE_TEXT_COMPS = Collections.unmodifiableSet(new HashSet<String>() {
        {
            add(DataModelConstants.LABEL_ADDEDUSER);
            add(DataModelConstants.LABEL_MODIFIEDUSER);
            add(DataModelConstants.LABEL_ADDED_IP_ADDRESS);
            add(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS);
        }
    });

    /**
     * The only option value that validFormComp filters on; any other value accepts every
     * component.
     */
    public static final int DATE_AND_TEXT_FIELD = 2;

    private static Boolean validFormComp(IndexedDO formIDO, Row formCompRow, int option) {
        switch (option) {
            case DATE_AND_TEXT_FIELD:
                return isDateAndTextVariable(formIDO, formCompRow);
        }
        return true;
    }

    /**
     * Decides by COMPONENT_TYPE whether a component passes the DATE_AND_TEXT_FIELD option. Type 1
     * passes unless its label is in IGNORE_TEXT_COMPS, types 10 and 22 pass, type 15 passes when
     * its EXP_DATATYPE is "CHAR" or "DATETIME", and every other type fails.
     */
    private static Boolean isDateAndTextVariable(IndexedDO formIDO, Row formCompRow) {
        // For type 12 the referenced field decides
        if (((Integer) formCompRow.get("COMPONENT_TYPE")) == 12) {
            Row formSelOptRow = formIDO.getRow("Form_Select_Option", "FORM_COMPONENT_ID", formCompRow.get("FORM_COMPONENT_ID"));
            formCompRow = formIDO.getRow("Ref_Form_Component", "FORM_COMPONENT_ID", formSelOptRow.get("REF_FORM_COMPONENT_ID"));
        }
        int type = (int) formCompRow.get("COMPONENT_TYPE");
        Long formCompID = (Long) formCompRow.get("FORM_COMPONENT_ID");
        switch (type) {
            case 1:
                String labelName = (String) formCompRow.get("LABEL_NAME");
                if (IGNORE_TEXT_COMPS.contains(labelName)) {
                    return Boolean.FALSE;
                }
                return true;
            case 10:
            case 22:
                return Boolean.TRUE;
            case 15:
                // The script row is looked up in Form_Script_Field first, then in
                // Ref_Form_Script_Field (which covers a referenced component swapped in by the
                // type 12 step), and last in Form_Script_Workflow.
                Row formScriptRow = formIDO.getRow("Form_Script_Field", "FORM_COMPONENT_ID", formCompID);
                formScriptRow = (formScriptRow == null) ? formIDO.getRow("Ref_Form_Script_Field", "FORM_COMPONENT_ID", formCompID) : formScriptRow;
                String dataType = null;
                if (formScriptRow == null) {
                    formScriptRow = formIDO.getRow("Form_Script_Workflow", "FORM_COMPONENT_ID", formCompID);
                    dataType = (String) formScriptRow.get("EXP_DATATYPE");
                } else {
                    dataType = (String) formScriptRow.get("EXP_DATATYPE");
                }
                return ("CHAR".equals(dataType) || "DATETIME".equals(dataType));
            default:
                return Boolean.FALSE;
        }
    }
}
