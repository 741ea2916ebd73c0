package com.adventnet.appcreator.util;
import com.adventnet.appcreator.indexdo.IndexedDO;
import com.adventnet.appcreator.wel.execute.ClientInterfaceImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;

public class AppScriptUtil {

    private static java.util.logging.Logger out = java.util.logging.Logger.getLogger(AppScriptUtil.class.getName());

    /**
     * Builds one display string for a lookup field from the records of form formId whose
     * refColumnName value is among multiArray. Each record's chosen fields are joined with their
     * own separators, and records are separated by an HTML line break. Returns "" when there are
     * no display fields or refColumnName is null.
     */
    private static String getCombinedLookupValue(DataObject formComponent, Long optionId, List multiArray, String refColumnName, ClientInterfaceImpl clientObject, Long formId) throws DataAccessException {
        DataObject clonedDO = (DataObject) formComponent.clone();
        // The merge goes into the clone rather than into formComponent, so the row lookups below
        // can see the component rows of both forms.
        clonedDO.merge(PersistenceUtil.getFormComponentDetailsForFormId(formId, true));
        Criteria formSelectFieldsCri = new Criteria(new Column("Form_Select_Fields", "OPTION_ID"), optionId, 0);
        Iterator fieldsItr = clonedDO.getRows("Form_Select_Fields", formSelectFieldsCri);
        List combinedFieldList = new ArrayList();
        List alTableAliasList = new ArrayList();
        String combinedVal = "";
        String tableName = "t_" + formId;
        SelectQuery query = new SelectQueryImpl(new Table(tableName));
        query.addSelectColumn(new Column(tableName, tableName + "_PK"));
        while (fieldsItr.hasNext()) {
            Row formSelectFieldsRow = (Row) fieldsItr.next();
            StringBuilder seperator = new StringBuilder();
            Long formCompID = (Long) formSelectFieldsRow.get("FORM_COMPONENT_ID");
            String sep = (String) formSelectFieldsRow.get("SEPARATOR");
            int trailingSpace = (int) formSelectFieldsRow.get("TRAILING_SPACE");
            // Pads the separator with TRAILING_SPACE spaces. For example, sep "-" with
            // trailingSpace 2 gives "-  ".
            seperator.append(StringUtils.rightPad(sep, trailingSpace + sep.length()));
            Criteria formCompCri = new Criteria(new Column("CompLKDisFC_Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
            Row formCompRow = clonedDO.getRow("CompLKDisFC_Form_Component", formCompCri);
            String columnName = (String) formCompRow.get("COLUMN_NAME");
            if ((int) formCompRow.get("SEQUENCE_NUMBER") != -2104) {
                query.addSelectColumn(new Column(tableName, columnName));
            } else {
                // sub-field of a grouped field: its value is read from the parent field's table
                Criteria formCompGrpCri = new Criteria(new Column("CompLKDisFC_Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
                Row formCompGroupRow = clonedDO.getRow("CompLKDisFC_REV_Form_Component_Group", formCompGrpCri);
                if (formCompGroupRow != null) {
                    Row parentFCRow = clonedDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                    String parentFCColumn = (String) parentFCRow.get("COLUMN_NAME");
                    String alTableName = AppCreatorUtil.getALTableName((Integer) parentFCRow.get("COMPONENT_TYPE"));
                    String alTableAlias = parentFCRow.get("FORM_COMPONENT_ID") + "_" + alTableName;
                    // The alias is built from the parent field's id plus the table name, for
                    // example 5 and "X" giving "5_X". Several sub-fields of one parent share a
                    // single join, and the list stops that join being added twice.
                    if (!alTableAliasList.contains(alTableAlias)) {
                        alTableAliasList.add(alTableAlias);
                        Join compositeJoin = new Join(tableName, alTableName, new String[]{parentFCColumn}, new String[]{alTableName + "_PK"}, tableName, alTableAlias, 1);
                        query.addJoin(compositeJoin);
                        // The parent column and the joined table's key are both selected so the
                        // second pass can find each record's row in the joined table by that key.
                        query.addSelectColumn(new Column(tableName, parentFCColumn));
                        query.addSelectColumn(new Column(alTableAlias, alTableName + "_PK"));
                    }
                    query.addSelectColumn(new Column(alTableAlias, columnName));
                }
            }
            HashMap fieldMap = new HashMap();
            fieldMap.put("FCROW", formCompRow);
            fieldMap.put("SEP", seperator.toString());
            combinedFieldList.add(fieldMap);
        }
        query.setCriteria(new Criteria(new Column(tableName, refColumnName), multiArray.toArray(), 8));
        DataObject recordTableDataObject = AppCreatorUtil.getPersistenceLite().get(query);
        // When this is false, no record contributes anything and the empty string is returned.
        if (combinedFieldList.size() > 0 && refColumnName != null) {
            Iterator<Row> dataRowItr = recordTableDataObject.getRows("t_" + formId);
            int multiRowCount = 0;
            while (dataRowItr.hasNext()) {
                // No break is added before the first record, only between records.
                if (multiRowCount > 0) {
                    combinedVal = combinedVal + "<br>&nbsp;&nbsp;";
                }
                Row dataRow = dataRowItr.next();
                Iterator<HashMap> combinedFieldsItr = combinedFieldList.iterator();
                while (combinedFieldsItr.hasNext()) {
                    HashMap combinedFieldMap = combinedFieldsItr.next();
                    Row formComponentRow = (Row) combinedFieldMap.get("FCROW");
                    String sep = (String) combinedFieldMap.get("SEP");
                    String columnName = (String) formComponentRow.get("COLUMN_NAME");
                    Integer compType = (Integer) formComponentRow.get("COMPONENT_TYPE");
                    Integer seqNo = (Integer) formComponentRow.get("SEQUENCE_NUMBER");
                    Long formCompID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
                    ZCFormField field = null;
                    // A failed field lookup is only logged. The field then stays null, and the
                    // time formatting below is skipped for this value.
                    try {
                        field = (ZCFormField) MetaManagerBeanImpl.getInstance().getFormField(formCompID);
                    } catch (Exception e) {
                        out.log(Level.SEVERE, "Exception while fetching form field ", e);
                    }
                    Object dataVal = null;
                    // The same grouped-field split as in the query-building loop. A grouped value
                    // is read from the joined alias row matched by the parent column's value, not
                    // from dataRow.
                    if (seqNo != -2104) {
                        dataVal = dataRow.get(columnName);
                    } else {
                        Criteria formCompGrpCri = new Criteria(new Column("CompLKDisFC_Form_Component", "FORM_COMPONENT_ID"), formCompID, 0);
                        Row formCompGroupRow = clonedDO.getRow("CompLKDisFC_REV_Form_Component_Group", formCompGrpCri);
                        if (formCompGroupRow != null) {
                            Row parentFCRow = clonedDO.getRow("Form_Component", new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), formCompGroupRow.get("FORM_COMPONENT_ID"), 0));
                            Object alTablePK = dataRow.get((String) parentFCRow.get("COLUMN_NAME"));
                            // When the parent column is empty, dataVal stays null and only the
                            // separator is appended.
                            if (alTablePK != null) {
                                String alTableName = AppCreatorUtil.getALTableName((Integer) parentFCRow.get("COMPONENT_TYPE"));
                                String alTableAlias = parentFCRow.get("FORM_COMPONENT_ID") + "_" + alTableName;
                                Row alTableRow = recordTableDataObject.getRow(alTableAlias, new Criteria(new Column(alTableAlias, alTableName + "_PK"), alTablePK, 0));
                                dataVal = alTableRow.get(columnName);
                            }
                        }
                    }
                    // Type 10 is formatted with the application date format, and type 22 with that
                    // format plus " HH:mm:ss". Type 11 passes its stored text to the field's time
                    // formatter.
                    if (dataVal != null && (compType == 10 || compType == 22 || compType == 11)) {
                        java.util.Date dateValueTable = null;
                        String dateValue = "";
                        if (compType == 11) {
                            dateValue = dataVal.toString();
                        } else if (dataVal instanceof Timestamp) {
                            // A Timestamp is shifted from the default zone into the application's
                            // zone, and a plain Date is used as is. Any other value is logged,
                            // then parsed as "dd-MMM-yyyy".
                            dateValueTable = DateTimeUtil.convertTimeZone((Timestamp) dataVal, DataModelConstants.DEFAULTTIMEZONE, clientObject.getApplicationTimeZone());
                        } else if (dataVal instanceof java.util.Date) {
                            dateValueTable = (java.util.Date) dataVal;
                        } else {
                            out.log(Level.SEVERE, "DateFormat mismatch error \tApplication owner : " + AppCreatorUtil.getOwnerZuid(), new Exception("DateFormat mismatch error"));
                            dateValueTable = DateTimeUtil.getDateAndTimeObject((String) dataVal, "dd-MMM-yyyy");
                        }
                        if (compType == 10) {
                            SimpleDateFormat sdf = new SimpleDateFormat(clientObject.getApplicationDateFormat());
                            dataVal = sdf.format(dateValueTable);
                        } else {
                            if (compType == 22) {
                                SimpleDateFormat sdf = new SimpleDateFormat(clientObject.getApplicationDateFormat() + " HH:mm:ss");
                                dataVal = sdf.format(dateValueTable);
                                dateValue = dataVal.toString();
                            }
                            // If formatting fails, dataVal keeps its earlier value: the date-time
                            // string for type 22, or the raw stored value for type 11.
                            if (field != null) {
                                try {
                                    dataVal = field.getFormattedTimeWithSeconds(dateValue);
                                } catch (Exception e) {
                                    out.log(Level.SEVERE, "Error while formatting time", e);
                                }
                            }
                        }
                    } else if (dataVal != null && compType == 30) {
                        try {
                            // The stored value is a user id. If the name lookup fails, the id
                            // itself is shown.
                            dataVal = ZCAccountUsers.getInstance().getUserName((Long) dataVal);
                        } catch (Exception ex) {
                            out.log(Level.SEVERE, "Exception while getting username from userId" + dataVal, ex);
                        }
                    }
                    // The separator comes before every value, including the first. For separators
                    // "" and ", " with values "A" and "B", this gives "A, B".
                    combinedVal = combinedVal + (sep != null ? sep : "") + (dataVal != null ? dataVal.toString() : "");
                }
                multiRowCount++;
            }
        }
        return combinedVal;
    }

    /**
     * Reads only the first primary-key column and casts it to Long, so the table must have a
     * single Long key.
     */
    public static Long getPkValue(Row row) {
        return (Long) row.get((String) row.getPKColumns().get(0));
    }

    /**
     * Selects a single record of the form by its key, plus the columns for the given fields. Plain
     * text and new fields add no column.
     */
    public static SelectQuery getLookupQuery(Long formId, List<Long> formCompIds, Long recordPk) throws DataAccessException, MissingMetaObjectException, Exception {
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        SelectQuery query = new SelectQueryImpl(new Table(zcForm.getTableName()));
        query.addSelectColumn(new Column(zcForm.getTableName(), zcForm.getPKColumnName()));
        query.setCriteria(new Criteria(new Column(zcForm.getTableName(), zcForm.getPKColumnName()), recordPk, 0));
        for (Long formComponentId : formCompIds) {
            ZCFormField formField = zcForm.getFormField(formComponentId);
            if (formField.isRelatedField()) {
                Table baseTable = Table.getTable(zcForm.getTableName());
                Table refTable = Table.getTable(formField.getMappingTableName());
                String[] baseTableCols = new String[]{zcForm.getPKColumnName()};
                String[] refTableCols = new String[]{zcForm.getPKColumnName()};
                // The first join links the form table to the mapping table using the form's key
                // column name on both sides. The second join links the mapping table to the
                // referenced form's table under its own alias, so two related fields pointing at
                // the same form do not clash.
                Join join = new Join(baseTable, refTable, baseTableCols, refTableCols, 1);
                query.addJoin(join);
                baseTable = Table.getTable(formField.getMappingTableName());
                refTable = Table.getTable(formField.getRefFormTableName(), formField.getRefFormTableAlias());
                baseTableCols = new String[]{formField.getRefFormPKColumnName()};
                refTableCols = new String[]{formField.getRefFormPKColumnName()};
                join = new Join(baseTable, refTable, baseTableCols, refTableCols, 1);
                query.addJoin(join);
                query.addSelectColumn(Column.getColumn(formField.getMappingTableName(), "*"));
                query.addSelectColumn(Column.getColumn(formField.getRefFormTableAlias(), formField.getRefFormPKColumnName()));
                query.addSelectColumn(Column.getColumn(formField.getRefFormTableAlias(), formField.getRefFieldColumnName()));
            } else if (formField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT && !formField.isNewField()) {
                query.addSelectColumn(Column.getColumn(zcForm.getTableName(), formField.getColumnName()));
            }
        }
        return query;
    }

    /**
     * Returns field label to value for one record. A related multi-select field gives a List of
     * referenced values, and a related single field gives the first referenced value.
     */
    public static Hashtable getWorkflowTemplateVars(Long formId, List<Long> formCompIds, Long recordPk) throws Exception {
        ZCForm zcForm = (ZCForm) MetaManagerBeanImpl.getInstance().getForm(formId);
        Hashtable workflowTemplateVars = new Hashtable();
        DataObject dataObj = AppCreatorUtil.getPersistenceLite().get(getLookupQuery(formId, formCompIds, recordPk));
        IndexedDO indexDO = new IndexedDO(dataObj);
        // The query is restricted to recordPk, so at most one row of the form table is expected
        // here.
        Row dominatTableRow = indexDO.getRow(zcForm.getTableName());
        for (Long formComponentId : formCompIds) {
            ZCFormField formField = zcForm.getFormField(formComponentId);
            Object value = null;
            if (formField.isRelatedField()) {
                Iterator<Row> iter = indexDO.getRows(formField.getRefFormTableAlias());
                if (formField.isMultiSelectField()) {
                    value = new ArrayList();
                    while (iter.hasNext()) {
                        ((List) value).add(iter.next().get(formField.getRefFieldColumnName()));
                    }
                } else {
                    value = iter.hasNext() ? iter.next().get(formField.getRefFieldColumnName()) : null;
                }
            } else if (formField.getComponentType() != ZCDBFormField.ComponentType.PLAIN_TEXT && !formField.isNewField()) {
                value = dominatTableRow.get(formField.getColumnName());
            }
            // Hashtable rejects null values, so empty fields are left out rather than stored.
            if (value != null) {
                workflowTemplateVars.put(formField.getLabelName(), value);
            }
        }
        return workflowTemplateVars;
    }

    /**
     * Builds label-to-value pairs from an already fetched record row. Empty values are left out,
     * because Hashtable cannot hold null. Fields listed as a group's sub-field are skipped.
     */
    public static Hashtable getWorkflowTempHash(DataObject dataObject, DataObject formComponentObject, Map<Long, Map<String, String>> refCompInfo, Row tableRow, ClientInterfaceImpl clientObject) throws Exception {
        Hashtable workflowTemplateVars = new Hashtable();
        Iterator itt = formComponentObject.getRows("Form_Component");
        while (itt.hasNext()) {
            Row formComponentRow = (Row) itt.next();
            String labelName = (String) formComponentRow.get("LABEL_NAME");
            String colName = (String) formComponentRow.get("COLUMN_NAME");
            int fieldType = (int) formComponentRow.get("COMPONENT_TYPE");
            Long formComponentID = (Long) formComponentRow.get("FORM_COMPONENT_ID");
            boolean isGroupComp = false;
            Criteria cri = new Criteria(new Column("Form_Component_Group", "GROUPED_FORM_COMPONENT_ID"), formComponentID, 0);
            Iterator subFieldRow = formComponentObject.getRows("Form_Component_Group", cri);
            if (subFieldRow.hasNext()) {
                isGroupComp = true;
            }
            if (!isGroupComp) {
                // Select-type fields, other than type 29 and link fields, are resolved through
                // their relation table. refCompInfo must hold an entry for every such field.
                if (fieldType != 29 && !FieldEnums.FieldUISpecificComponentType.isLinkField(fieldType) && CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Select", "FORM_COMPONENT_ID", formComponentID)) {
                    Boolean isSingleSelect = fieldType == 12;
                    boolean isSubForm = false;
                    // Only a non-single-select field with no column of its own can be a subform.
                    // It counts as one when a Form_Multi_Select row is matched against display
                    // types 99 and 97.
                    if (!isSingleSelect && colName == null) {
                        Criteria subFormComCri = ZCCriteria.get(new Column("Form_Multi_Select", "DISPLAY_TYPE"), new Object[]{99, 97}, 8).and(ZCCriteria.get(new Column("Form_Multi_Select", "FORM_COMPONENT_ID"), formComponentID, 0));
                        isSubForm = formComponentObject.getRow("Form_Multi_Select", subFormComCri) != null;
                    }
                    Object value = (Object) AppScriptUtil.getPickValuesFromBaseTable(tableRow, dataObject, refCompInfo.get(formComponentID), clientObject, isSubForm);
                    if (isSubForm) {
                        workflowTemplateVars.put(labelName, value == null ? DataAccess.constructDataObject() : (DataObject) value);
                    } else {
                        List valuesList = (List) value;
                        // A single select with no value is omitted. Without this check, get(0)
                        // would throw on the empty list.
                        if (!(valuesList.size() <= 0 && isSingleSelect)) {
                            workflowTemplateVars.put(labelName, isSingleSelect.booleanValue() ? valuesList.get(0) : valuesList);
                        }
                    }
                } else if (fieldType != 33 && fieldType != 34) {
                    if (CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Date_Field", "FORM_COMPONENT_ID", formComponentID)) {
                        if (tableRow.get(colName) != null) {
                            // Only type 22 values are shifted into the client's time zone. Other
                            // date values go in unchanged.
                            if (fieldType == 22) {
                                Timestamp ts = (Timestamp) tableRow.get(colName);
                                if (ts != null) {
                                    ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
                                    workflowTemplateVars.put(labelName, ts);
                                }
                            } else {
                                workflowTemplateVars.put(labelName, tableRow.get(colName));
                            }
                        }
                    } else if (fieldType == 15 && CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Script_Workflow", "FORM_COMPONENT_ID", formComponentID)) {
                        if (tableRow.get(colName) != null) {
                            // For this field type, only a DATETIME result is converted to the
                            // client's time zone.
                            if (tableRow.getColumnType(colName).equals("DATETIME")) {
                                Timestamp ts = (Timestamp) tableRow.get(colName);
                                if (ts != null) {
                                    ts = (Timestamp) clientObject.getConvertedTimeZone(ts, false);
                                    workflowTemplateVars.put(labelName, ts);
                                }
                            } else {
                                workflowTemplateVars.put(labelName, tableRow.get(colName));
                            }
                        }
                    } else if (!CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Script_Field", "FORM_COMPONENT_ID", formComponentID) && !CreatorQueryUtil.checkPkCondition(formComponentObject, "Plain_Text", "FORM_COMPONENT_ID", formComponentID) && !CreatorQueryUtil.checkPkCondition(formComponentObject, "Form_Section_Field", "FORM_COMPONENT_ID", formComponentID)) {
                        if (tableRow.get(colName) != null) {
                            workflowTemplateVars.put(labelName, tableRow.get(colName));
                        }
                    }
                } else if (tableRow.get(colName) != null) {
                    Long pkval = (Long) tableRow.get(colName);
                    String alTableName = AppCreatorUtil.getALTableName(fieldType);
                    DataObject valObject = null;
                    SelectQuery fetRecord = new SelectQueryImpl(new Table(alTableName));
                    // Selects every column of the single row whose key equals the stored value.
                    fetRecord.addSelectColumn(new Column(null, "*"));
                    fetRecord.setCriteria(new Criteria(new Column(alTableName, alTableName + "_PK"), pkval, 0));
                    Persistence pers = PopulationUtil.getPersistence();
                    valObject = pers.get(fetRecord);
                    workflowTemplateVars.put(labelName, ZohoCreatorUtil.convertDOToCD(valObject, alTableName, pkval, formComponentID));
                }
            }
        }
        return workflowTemplateVars;
    }

    private static List getPickValuesFromBaseTable(Row tableRow, DataObject dataObject, Map<String, String> refCompInfo, ClientInterfaceImpl clientObject) throws DataAccessException {
        return (List) getPickValuesFromBaseTable(tableRow, dataObject, refCompInfo, clientObject, false);
    }

    /**
     * Collects the referenced values linked to tableRow's record. First the relation rows give the
     * set of referenced keys, then the matching referenced rows give the values. Duplicate keys
     * collapse in the set, and values follow the order of the referenced rows in dataObject.
     * Timestamps are shifted into the client's time zone.
     */
    public static Object getPickValuesFromBaseTable(Row tableRow, DataObject dataObject, Map<String, String> refCompInfo, ClientInterfaceImpl clientObject, boolean isSubForm) throws DataAccessException {
        List returnList = new ArrayList();

        String domTableName = tableRow.getTableName();
        String domTablePkColumn = domTableName + "_PK";
        Long domTablePkValue = (Long) tableRow.get(domTablePkColumn);

        String relTableName = refCompInfo.get("rel_table_name");

        String refTableName = refCompInfo.get("ref_table_name");
        String refTablePkColumn = refTableName + "_PK";
        String refColumnName = refCompInfo.get("ref_column_name");

        Set<Long> refTablePkSet = new HashSet<>();
        Iterator<Row> iter = dataObject.getRows(relTableName);
        while (iter.hasNext()) {
            Row row = iter.next();
            if (row.get(domTablePkColumn).equals(domTablePkValue)) {
                refTablePkSet.add((Long) row.get(refTablePkColumn));
            }
        }
        Iterator<Row> iter1 = dataObject.getRows(refTableName);
        while (iter1.hasNext()) {
            Row row = iter1.next();
            Long refTablePkValue = (Long) row.get(refTablePkColumn);
            if (refTablePkSet.contains(refTablePkValue)) {
                Object value = row.get(refColumnName);
                value = value instanceof Timestamp ? clientObject.getConvertedTimeZone((Timestamp) value, false) : value;
                returnList.add(value);
            }
        }
        if (isSubForm) {
            // For a subform, the collected values are used to fetch the referenced table's rows,
            // and a DataObject is returned instead of the list.
            return PopulationUtil.getPersistence().get(refTableName, new Criteria(new Column(refTableName, refColumnName), returnList.toArray(), 8));
        } else {
            return returnList;
        }
    }
}
