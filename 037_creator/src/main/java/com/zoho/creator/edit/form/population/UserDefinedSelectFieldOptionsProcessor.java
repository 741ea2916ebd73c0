/*
 * Keeps the options of a select field that stores its choices as rows of a separate table
 * (tableName, text in colName) in step with the field definition, working on a shared DataObject
 * and the inherited choice map. The constructor works out the table and column names, either from
 * the beans for a new field or from rows already in the DataObject for an existing one. It then
 * loads the existing option rows, or, during an app update with no table definition, only records
 * the options in the form's DDL details holder. updateOptions then runs renameChoices,
 * addOrUpdateChoices, removeChoices and deleteNegativeChoices in that order. Hidden (retired)
 * choices are rows whose SEQUENCE_NUMBER is -1.
 */
package com.zoho.creator.edit.form.population;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.form.FormEnums;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormBean;
import com.zoho.creator.edit.util.FieldPopulationUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.form.query.FormDBQueryUtil;
import com.zoho.creator.packages.v2.form.FieldChoicesDataHolder;
import com.zoho.creator.packages.v2.form.FormTableColumnDetailsHolder;
import com.zoho.creator.packages.v2.form.FormTableDetailsHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Responsible for processing options of user defined select fields
 */
public class UserDefinedSelectFieldOptionsProcessor extends SelectFieldOptionsPopulator {

    /**
     * Maps each option's trimmed text (also lowercased when the field is case-insensitive) to its
     * key in choiceMap. It is built from choiceMap on first use and not rebuilt later.
     */
    private Map<String, String> trimmedOptions;
    /**
     * Table holding one row per option; colName is the column holding the option text.
     */
    private String tableName;
    private String colName;
    /**
     * Table whose rows refer to option rows through the tableName + "_PK" column; used to check
     * whether records reference a choice.
     */
    private String relTableName;
    /**
     * Metadata of tableName; null when neither the field nor the app is being updated, or when no
     * definition is found.
     */
    private TableDefinition td;

    @Override
    public Long getNextSeqNo () {
        // Numbers options consecutively from lastSeqNo, e.g. lastSeqNo 3 gives 4 and leaves
        // lastSeqNo at 4.
        lastSeqNo = lastSeqNo + 1;
        return lastSeqNo;
    }

    @Override
    public Long getNegativeSeqNo () {
        // -1 is the marker that isHiddenChoice tests for.
        return -1L;
    }

    @Override
    public boolean isHiddenChoice (Row row) {
        return row.getLong("SEQUENCE_NUMBER") == -1;
    }

    @Override
    public String getOptionValue (Row row) {
        return row.getString(colName);
    }

    /**
     * Backslashes are escaped before quotes so the backslash added for a quote is not doubled;
     * a"b\ becomes a\"b\\. Used to build the JSON payload of the exception thrown in
     * addOrUpdateChoices.
     */
    private static String escapeJsonText (String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Without a loaded table definition the column is reported as absent.
     */
    private boolean isInitialValueColumnPresent () {
        if (td != null) {
            return td.getColumnDefinitionByName("IS_INITIAL_VALUE") != null;
        }
        return Boolean.FALSE;
    }

    /**
     * The caller must pass a key already trimmed and, if case-insensitive, lowercased, as
     * addOrUpdateChoices does. Returns null when no option matches. When two options trim to the
     * same key, the later one put in the map wins.
     */
    public Row getTrimmedChoiceRow (String choice) {
        if (trimmedOptions == null) {
            trimmedOptions = new HashMap<>();
            for (String option : choiceMap.keySet()) {
                String trimmedOption = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
                trimmedOptions.put(trimmedOption, option);
            }
        }
        Row trimmedOptionRow = null;
        if (trimmedOptions.containsKey(choice)) {
            trimmedOptionRow = getChoiceRow(trimmedOptions.get(choice));
        }
        return trimmedOptionRow;
    }

    public static UserDefinedSelectFieldOptionsProcessor getInstance (RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
        return new UserDefinedSelectFieldOptionsProcessor(relatedFormComponentBean, dataObject);
    }

    public UserDefinedSelectFieldOptionsProcessor (RelatedFormComponentBean relatedFormComponentBean, DataObject dataObject) throws Exception {
        super(relatedFormComponentBean, dataObject);
        // New field: names come from the reference form bean and its referenced component.
        if (!relatedFormComponentBean.getIsUpdate())    {
            FormBean referenceForm= relatedFormComponentBean.getReferenceFormBean();
            tableName = referenceForm.getTableName();
            colName = referenceForm.getFormComponentBean(relatedFormComponentBean.getReferenceField()).getColumnName();
            relTableName = relatedFormComponentBean.getRelTableName();
        }
        else    {
            // Existing field: names are read from the Form_Select_Option row of this component,
            // the referenceFormComponent row joined through REF_FORM_COMPONENT_ID, and that
            // component's referenceForm row. These rows must already be in dataObject; a missing
            // row makes the following get calls throw NullPointerException.
            String referenceFormComponent = "referenceFormComponent";
            String referenceForm = "referenceForm";
            Row forlSelectOptionRow = dataObject.getRow("Form_Select_Option", ZCCriteria.get(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
            Row refFormCompRow =dataObject.getRow(referenceFormComponent, new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0), new Join("Form_Select_Option", referenceFormComponent, new String[] {"REF_FORM_COMPONENT_ID"} , new String[] {"FORM_COMPONENT_ID"} , 2));
            Row refFormRow = dataObject.getRow(referenceForm, new Criteria(new Column(referenceForm, "FORM_ID"), refFormCompRow.get("FORM_ID"), 0));
            tableName = (String) refFormRow.get("TABLE_NAME");
            colName = (String) refFormCompRow.get("COLUMN_NAME");
            relTableName =forlSelectOptionRow.getString("TABLE_NAME");

        }
        // The table definition is looked up only when the field or the whole app is being updated.
        td = (!relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getFormBean().getAppBean().isUpdate()) ? null :MetaDataUtil.getTableDefinitionByName(tableName);
        // App update with no definition for tableName: no rows are touched. The column name and
        // current options (key "options") go into the hidden table details of the form's DDL
        // holder, and updateOptions returns early on the same condition. lastSeqNo is not reset on
        // this path.
        if ((relatedFormComponentBean.getFormBean().getAppBean().isUpdate()) && td == null) {
            FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
            FormTableColumnDetailsHolder formColumnDetailsHolder = formTableDetailsHolder.getColumnsMap().get(relatedFormComponentBean.getFormComponentId());
            formColumnDetailsHolder.getHiddenFormTableDetailsHolder().setSelectFieldColumnName(colName);
            HashMap<String, String[]> selectFieldDetailsMap = formColumnDetailsHolder.getHiddenFormTableDetailsHolder().getSelectFieldOptionsData() != null ? formColumnDetailsHolder.getHiddenFormTableDetailsHolder().getSelectFieldOptionsData() : new HashMap<>();
            selectFieldDetailsMap.put("options", relatedFormComponentBean.getOptions());
            formColumnDetailsHolder.getHiddenFormTableDetailsHolder().setSelectFieldOptionsData(selectFieldDetailsMap);
        }
        else    {
            // Existing field: every row of tableName is read with the owner's persistence, merged
            // into dataObject and registered in the choice map under its option text. Rows are
            // sorted by sequence number, and the initial values are taken from fieldChoices, only
            // when processing selected choices.
            if (relatedFormComponentBean.getIsUpdate()) {
                SelectQuery optionsQuery = new SelectQueryImpl(new Table(tableName));
                optionsQuery.addSelectColumn(new Column(null, "*"));
                if (processSelectedChoices)	{
                    optionsQuery.addSortColumn(new SortColumn(new Column(tableName, "SEQUENCE_NUMBER"), true));
                    relatedFormComponentBean.setInitialValueOptions(relatedFormComponentBean.getFieldChoices().has("initialValues") ? relatedFormComponentBean.getFieldChoices().getJSONArray("initialValues") : null);
                }
                dataObject.merge(PopulationUtil.getPersistence(relatedFormComponentBean.getOwnerZUID()).get(optionsQuery));
                Iterator<Row> optionRows = dataObject.getRows(tableName);
                while (optionRows.hasNext()) {
                    Row optionRow = optionRows.next();
                    addChoiceToMap(getOptionValue(optionRow), optionRow);
                }
            }
            // Restarting at 0 makes addOrUpdateChoices number options 1, 2, 3… in the order of the
            // options array.
            lastSeqNo = 0L;
        }
    }

    public DataObject updateOptions () throws Exception {
        // Same condition as in the constructor: options were only recorded in the DDL holder, so
        // there are no rows to change.
        if ((relatedFormComponentBean.getFormBean().getAppBean().isUpdate()) && td == null) {
            return dataObject;
        }
        if (processSelectedChoices)	{
            updateSelectedOptions();
        }
        else	{
            // Renames run first so renamed rows are found under their new text when options are
            // matched. Removal is based on Set.of(options), which throws on duplicate or null
            // options.
            renameChoices();
            String[] options = relatedFormComponentBean.getOptions();
            addOrUpdateChoices(options);
            if (relatedFormComponentBean.getIsUpdate()) {
                boolean isChoiceRemoved = removeChoices(Set.of(options));
                deleteNegativeChoices(options, isChoiceRemoved);
            }
        }
        return dataObject;
    }

    /*
     * Method to rename choices
     */
    @Override
    public void renameChoices() throws Exception {
        // Runs only for an existing field that has renames.
        if (relatedFormComponentBean.getIsUpdate() && !relatedFormComponentBean.getRenamedChoicesMap().isEmpty()) {
            Map<String, String> renamedChoicesMap = relatedFormComponentBean.getRenamedChoicesMap();
            Map<String, String> dataChangeMap = new LinkedHashMap<>();
            Map<String, String> loopingChoiceMap = new LinkedHashMap<>();
            boolean isStatelessForm = FormEnums.Form_Type.isStateLessForm(relatedFormComponentBean.getFormBean().getFormType());
            ApplicationBean appBean = relatedFormComponentBean.getFormBean().getAppBean();
            // On app update, getResolvedChoiceMap returns the renames to apply below and fills
            // loopingChoiceMap. Each loopingChoiceMap entry is renamed at once in the database by
            // an UpdateQuery that matches the old text, case-sensitive per isCaseSensitive, and
            // then in the row, the choice map and dataObject. Without an owner ZUID the default
            // persistence is used.
            if (appBean.isUpdate()) {
                renamedChoicesMap = getResolvedChoiceMap(loopingChoiceMap);
                if (!loopingChoiceMap.isEmpty()) {
                    Long ownerZUID = relatedFormComponentBean.getOwnerZUID();
                    Persistence persistence = ownerZUID != null? PopulationUtil.getPersistence(ownerZUID) : PopulationUtil.getPersistence();
                    for (String choice : loopingChoiceMap.keySet()) {
                        Row choiceRow = getChoiceRow(choice);
                        String newChoice = loopingChoiceMap.get(choice);
                        if (choiceRow != null) {
                            UpdateQuery updateQuery = new UpdateQueryImpl(tableName);
                            updateQuery.setUpdateColumn(colName, newChoice);
                            updateQuery.setCriteria(new Criteria(new Column(tableName, colName), choice, 0, isCaseSensitive));
                            persistence.update(updateQuery);
                            choiceRow.set(colName, newChoice);
                            updateChoiceMap(choice, newChoice, choiceRow);
                            dataObject.updateRow(choiceRow);
                        }
                    }
                }
            }
            // Renames that have no row for the old text are skipped.
            for (String choice : renamedChoicesMap.keySet())	{
                Row choiceRow = getChoiceRow(choice);
                if (choiceRow != null) {
                    String newChoice = renamedChoicesMap.get(choice);
                    Row newChoiceRow = getChoiceRow(newChoice);
                    // The target text already belongs to another row, so the two rows are merged
                    // and only one keeps the new text.
                    if (newChoiceRow != null && !choiceRow.equals(newChoiceRow))	{
                        Long oldSeqNo = (Long) choiceRow.get("SEQUENCE_NUMBER");
                        // Stateful form with records referencing the target row:
                        // FieldPopulationUtil.correctionMethod picks which row survives. Any type
                        // other than 2 retires the old row and continues with the target row. Type
                        // 2 keeps the old row and retires the target.
                        if (!isStatelessForm && FormDBQueryUtil.hasRowWithValue(relTableName, tableName + "_PK", newChoiceRow.get(tableName + "_PK")))	{
                            int correctionType = FieldPopulationUtil.correctionMethod(relatedFormComponentBean, (Long)newChoiceRow.get(tableName + "_PK"), (Long)choiceRow.get(tableName + "_PK"), relatedFormComponentBean.getFormBean().getTableName(), tableName, relTableName, colName);
                            if (correctionType != 2)	{
                                // Retiring on app update: the row is renamed to
                                // ZC_DELETED_CHOICE#<pk>, hidden with -1 and re-registered under
                                // that text, and old PK to new PK is recorded for data migration.
                                // Otherwise the row is deleted.
                                if (correctionType == 1 && appBean.isUpdate())	{
                                    dataChangeMap.put(String.valueOf(choiceRow.get(tableName + "_PK")), String.valueOf(newChoiceRow.get(tableName + "_PK")));
                                    choiceRow.set(colName, "ZC_DELETED_CHOICE#" + choiceRow.get(tableName + "_PK") );
                                    choiceRow.set("SEQUENCE_NUMBER", -1L);
                                    addChoiceToMap(getOptionValue(choiceRow), choiceRow);
                                    dataObject.updateRow(choiceRow);
                                }
                                else	{
                                    dataObject.deleteRow(choiceRow);
                                }
                                choiceRow = newChoiceRow;
                            }
                            else	{
                                // The surviving old row takes the target's position unless the
                                // target was hidden.
                                if (newChoiceRow.getLong("SEQUENCE_NUMBER") != -1)	{
                                    choiceRow.set("SEQUENCE_NUMBER", newChoiceRow.getLong("SEQUENCE_NUMBER"));
                                }
                                if (appBean.isUpdate())	{
                                    // Example: renaming Red (pk 3) to Crimson (pk 7) with type 2
                                    // records {"7":"3"}. Row 7 becomes ZC_DELETED_CHOICE#7 with
                                    // -1, and row 3 becomes Crimson below.
                                    dataChangeMap.put(String.valueOf(newChoiceRow.get(tableName + "_PK")), String.valueOf(choiceRow.get(tableName + "_PK")));
                                    newChoiceRow.set(colName, "ZC_DELETED_CHOICE#" + newChoiceRow.get(tableName + "_PK"));
                                    newChoiceRow.set("SEQUENCE_NUMBER", -1L);
                                    addChoiceToMap(getOptionValue(newChoiceRow), newChoiceRow);
                                    dataObject.updateRow(newChoiceRow);
                                }
                                else	{
                                    dataObject.deleteRow(newChoiceRow);
                                }
                            }
                        }
                        else {
                            // No records reference the target, or the form is stateless: the
                            // target row is deleted directly in the database and in dataObject.
                            PopulationUtil.getPersistence().delete(newChoiceRow);
                            dataObject.deleteRow(newChoiceRow);
                        }
                        if (processSelectedChoices)	{
                            // When processing selected choices, the surviving row keeps the old
                            // row's sequence number.
                            choiceRow.set("SEQUENCE_NUMBER", oldSeqNo);
                        }
                    }
                    choiceRow.set(colName, newChoice);
                    updateChoiceMap(choice, newChoice, choiceRow);
                    dataObject.updateRow(choiceRow);
                }
            }
            // Collected PK mappings are passed to the field's choice data in the DDL holder, only
            // for app updates on stateful forms.
            if (!dataChangeMap.isEmpty() && appBean.isUpdate() && !isStatelessForm) {
                FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
                FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
                fieldChoicesDataHolder.setFieldType(relatedFormComponentBean.getComponentType());
                fieldChoicesDataHolder.updateRenameDataChanges(dataChangeMap);
            }
            trackFieldRenameChoices();
        }
    }

    /*
     * Method to add or update choices
     * @param options-Available choices of field
     */
    @Override
    public boolean addOrUpdateChoices (String[] options) throws Exception {
        boolean isAdd = false;
        // A new field is assumed to have the IS_INITIAL_VALUE column; for an existing field the
        // table definition is checked. Set.of requires initial values to be distinct and non-null.
        boolean hasInitialValCol = relatedFormComponentBean.getIsUpdate() ? isInitialValueColumnPresent() : true;
        Set<String> initialArr = hasInitialValCol ? Set.of(relatedFormComponentBean.getInitialValues()) : null;
        for (int i=0;i<options.length;i++) {
            String option = options[i];
            String existingOption = null;
            // Two lookups: getChoiceRow and getCaseSensitiveChoiceRow. When only the first finds a
            // row, the case-conflict handling below runs.
            Row exitOptionRow = getChoiceRow(option);
            Row exitOptionRow2 = getCaseSensitiveChoiceRow(option);
            // Fallback on trimmed text. The match is adopted, with the row's text replaced, only
            // when case-sensitive or when the trimmed texts are equal. Otherwise the row is still
            // kept and goes through the case-conflict branch. Example, case-insensitive: existing
            // " Red", option "red". The key "red" matches, but "red" differs from "Red", so " Red"
            // is handled below.
            if (exitOptionRow == null) {
                String trimmedOption = isCaseSensitive ? option.trim() : option.trim().toLowerCase();
                exitOptionRow = getTrimmedChoiceRow(trimmedOption);
                if (exitOptionRow != null && (isCaseSensitive || option.trim().equals(getOptionValue(exitOptionRow).trim()))) {
                    existingOption = getOptionValue(exitOptionRow);
                    exitOptionRow.set(colName,option);
                    exitOptionRow2 = exitOptionRow;
                }
            }
            if (exitOptionRow != null) {
                // The match differs only in letter case. Creator5 apps always take the new text.
                // With changeSimilarChoices 0, a stateful form with records in the relation table
                // referencing the row throws CreatorCustomException carrying newValue,
                // existingValue and the option index, and stops the update. Otherwise, and with
                // value 1, the new text is taken.
                if (exitOptionRow2 == null) {
                    existingOption = getOptionValue(exitOptionRow);
                    if (ZohoCreatorUtil.isCreator5App(relatedFormComponentBean.getFormBean().getAppBean().getAppLinkName())) {
                        exitOptionRow.set(colName,option);
                    }
                    else if (relatedFormComponentBean.getChangeSimilarChoices() == 0) {
                        if (!relatedFormComponentBean.getFormBean().isStatelessForm())	{
                            Row relTableNameRow =dataObject.getRow("Form_Select_Option", new Criteria(new Column("Form_Select_Option", "FORM_COMPONENT_ID"), relatedFormComponentBean.getFormComponentId(), 0));
                            // Local name shadows the field; the relation table is read again from
                            // the Form_Select_Option row.
                            String relTableName =(String) relTableNameRow.get("TABLE_NAME");
                            SelectQuery recordQuery = new SelectQueryImpl (new Table(relTableName));
                            recordQuery.addSelectColumn(new Column(null, "*"));
                            recordQuery.setCriteria(new Criteria(new Column(relTableName, tableName+"_PK"), exitOptionRow.get(tableName+"_PK"), 0));
                            DataObject recordDataObject = PopulationUtil.getPersistence().get(recordQuery);
                            Row optionDataRow = recordDataObject.getRow(relTableName);
                            if (optionDataRow != null) {
                                throw new CreatorCustomException("CaseSensitiveOptionUpdatePopup_SEP_{\"newValue\":\""+escapeJsonText(option)+"\",\"existingValue\":\""+escapeJsonText(getOptionValue(exitOptionRow))+"\",\"row\":"+i+"}");
                            }
                        }
                        exitOptionRow.set(colName,option);
                    }
                    else if (relatedFormComponentBean.getChangeSimilarChoices() == 1) {
                        exitOptionRow.set(colName,option);
                    }
                }
                // Reusing a hidden row counts as adding a choice.
                if (isHiddenChoice(exitOptionRow)) {
                    isAdd = true;
                }
                // Every kept option is renumbered in array order and loses the -1 hidden marker.
                exitOptionRow.set("SEQUENCE_NUMBER", ++lastSeqNo);
                if (hasInitialValCol) {
                    exitOptionRow.set("IS_INITIAL_VALUE", initialArr.contains(option));
                }
                dataObject.updateRow(exitOptionRow);
                // Re-keys the choice map when the stored text was replaced.
                if (existingOption != null && !option.equals(existingOption)) {
                    updateChoiceMap(existingOption, option, exitOptionRow);
                }
            }
            else  {
                // No primary key is set here. The method returns true if any option was new or
                // revived.
                Row optionRow = new Row(tableName);
                optionRow.set(colName,option);
                optionRow.set("SEQUENCE_NUMBER", ++lastSeqNo);
                if (hasInitialValCol) {
                    optionRow.set("IS_INITIAL_VALUE", initialArr.contains(option));
                }
                dataObject.addRow(optionRow);
                addChoiceToMap(option, optionRow);
                isAdd = true;
            }
        }
        return isAdd;
    }

    @Override
    public void deleteNegativeChoices(String[] options, boolean isChoiceRemoved) throws Exception {
        // Applies only to existing fields of component type 12 or 13. On app update the decision
        // is deferred into the field's choice data in the DDL holder, refreshed when a choice was
        // removed now or deletion was already flagged. Otherwise negative choices are deleted
        // immediately when a choice was removed and deletion is needed.
        if ((relatedFormComponentBean.getComponentType().intValue() == 12 || relatedFormComponentBean.getComponentType().intValue() == 13) && relatedFormComponentBean.getIsUpdate()) {
            if (relatedFormComponentBean.getFormBean().getAppBean().isUpdate()) {
                FormTableDetailsHolder formTableDetailsHolder = ((DelugeFormBean)relatedFormComponentBean.getFormBean()).getDDLFormTableDetailsHolder(true);
                FieldChoicesDataHolder fieldChoicesDataHolder = formTableDetailsHolder.getFieldChoicesDataHolder(relatedFormComponentBean.getFormComponentId());
                if (isChoiceRemoved || fieldChoicesDataHolder.getIsDeleteNegativeChoices()) {
                    fieldChoicesDataHolder.setFieldType(relatedFormComponentBean.getComponentType());
                    fieldChoicesDataHolder.setDeleteNegativeChoices(isNegativeChoicesNeedToBeDeleted());
                }
            }
            else if (isChoiceRemoved && isNegativeChoicesNeedToBeDeleted()) {
                FieldPopulationUtil.deleteSingleMultiSelectNegativeChoices(relatedFormComponentBean.getFormComponentId(), relatedFormComponentBean, dataObject, tableName, colName, options);
            }
        }
    }

    @Override
    public Set<String> getTransformedOptions (Set<String> options) {
        // Case-insensitive fields compare on a lowercased copy; the caller's set is not changed.
        if (isCaseSensitive) {
            return options;
        }
        Set<String> transformedOptions = new HashSet<>();
        for (String choice: options) {
            transformedOptions.add(choice.toLowerCase());
        }
        return transformedOptions;
    }

    @Override
    public boolean isChoiceNeedToBeRemoved (Set<String> transformedOptions, String choice) {
        // When not processing selected choices, a choice is removed if it is absent from the
        // options. When processing them, it is removed if it is present. Example,
        // case-insensitive: options {"a"}, choice "A", not processing selected: contains is true,
        // true == false is false, so "A" is kept.
        return transformedOptions.contains(isCaseSensitive ? choice : choice.toLowerCase()) == processSelectedChoices;
    }
}
