/*
 * Translates a storage table alteration into an IMAlterTable of column changes and index or
 * constraint actions for one form's table. The constructor chosen fixes the mode: a
 * CNAlterStorageTable enables the full path, while a CFAlterStorageTable only adds columns.
 * constructIMAlterTable loads the current physical table definition. It then records the requested
 * changes in imAlterTable in a fixed order: add columns, modify columns, add indexes, add unique
 * keys, drop indexes, drop unique keys, drop columns. Form component ids for the actions come from
 * the KCFormMeta lookup by column name.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMColumn;
import com.zoho.creator.cpa.ddl.process.imobject.IMIndexConstraintAction;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;

public class AlterTableProcessor
{
    /**
     * Only one of cnAlterStorageTable and cfAlterStorageTable is set, by whichever constructor
     * ran; the other stays null and decides the path in constructIMAlterTable.
     */
    private CNAlterStorageTable cnAlterStorageTable;
    private String tableName;
    private KCFormMeta kcFormMeta;
    private IMAlterTable imAlterTable;
    private CFAlterStorageTable cfAlterStorageTable;
    /**
     * Filled by constructIMAlterTable and used to compare requested nullability with the table as
     * it currently stands.
     */
    private TableDefinition physicalTableDefinition;
    
    public AlterTableProcessor(CNAlterStorageTable cnAlterStorageTable,KCFormMeta formMeta){
        
        this.cnAlterStorageTable = cnAlterStorageTable;
        this.tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
        this.kcFormMeta=formMeta;
        this.imAlterTable = new IMAlterTable(tableName,formMeta.getFormId());
    }
    
    public AlterTableProcessor(CFAlterStorageTable cfAlterStorageTable,KCFormMeta formMeta){
    
        this.cfAlterStorageTable = cfAlterStorageTable;
        this.tableName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
        this.kcFormMeta=formMeta;
        this.imAlterTable = new IMAlterTable(tableName,formMeta.getFormId());
    }
    
    public IMAlterTable constructIMAlterTable() throws Exception {
        physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(this.tableName);
        // A conflict request takes the add-only path, and nothing in the else branch runs for it.
        if(cfAlterStorageTable != null){
            return constructImAlterTableForConflictAlterTable();
        }else{
    
            for(SColumn column: cnAlterStorageTable.getAddColumns()){
                IMColumn imColumn = new IMColumn(column);
                // Auto-number columns are flagged and given a uvg context built from their form
                // component id.
                if(imColumn.getAutoNumber() != null) {
                    imColumn.setAutoNumberField(true);
                    KCFormFieldMeta formFieldMeta=kcFormMeta.getFormFieldByColumnName(imColumn.getName());
                    String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
                    imColumn.setUvgContext(context);
                }
                // A not-null constraint action is added only for non-nullable columns whose names
                // fail ColumnNameWithoutFormCompId.isValid; non-nullable columns that pass get no
                // action here.
                if(!column.isNullable() && !ColumnNameWithoutFormCompId.isValid(column.getName())){
                    IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
                    imAlterTable.addIndexConstraintAction(notNullConstraintAction);
                }
                imAlterTable.addColumn(imColumn);
            }
            KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
            // Nullability changes are judged against the physical column. Going from nullable to
            // not-null creates a constraint action, going from not-null to nullable drops the
            // stored constraint, and no change adds nothing. Example: a column stored as NULL but
            // requested as NOT NULL yields one CREATE_NOT_NULL_CONSTRAINT action.
            for(SColumn column: cnAlterStorageTable.getModifyColumns()){
                IMColumn imColumn = new IMColumn(column);
                imAlterTable.modifyColumn(imColumn);
                ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
                if(!column.isNullable() && columnDefinition.isNullable()){
                    IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
                    imAlterTable.addIndexConstraintAction(notNullConstraintAction);
                }else if(column.isNullable() && !columnDefinition.isNullable()){
                    Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
                    // The drop needs the stored constraint's name, found through the field's form
                    // component id in the form's key constraint details.
                    String notNullConstraintKeyName = keyConstraintMeta.getNotNullConstraint(formCompId).getName();
                    IndexConstraintAction notNullConstraintAction = getIndexConstraintActionByKeyName(notNullConstraintKeyName, KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT);
                    imAlterTable.dropConstraintAction(notNullConstraintAction);
                }
            }
            for(SIndex index: cnAlterStorageTable.getAddIndexes()){
                IndexConstraintAction indexConstraintAction = getIndexConstraintAction(index);
                imAlterTable.addIndexConstraintAction(indexConstraintAction);
            }
            for(SUniqueKey uniqueKey : cnAlterStorageTable.getAddUniqueKeys()) {
                IndexConstraintAction uniqueKeyConstraintAction = getUkConstraintAction(uniqueKey);
                imAlterTable.addIndexConstraintAction(uniqueKeyConstraintAction);
            }
            // Drops go by name only; no column names or form component ids are set on these
            // actions.
            for(String indexName : cnAlterStorageTable.getDropIndexes()) {
                IndexConstraintAction indexConstraintAction = getIndexConstraintActionByKeyName(indexName, KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
                imAlterTable.dropConstraintAction(indexConstraintAction);
            }
            for(String uniqueKeyName : cnAlterStorageTable.getDropUniqueKeys()) {
                IndexConstraintAction ukConstraintAction = getIndexConstraintActionByKeyName(uniqueKeyName, KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT);
                imAlterTable.dropConstraintAction(ukConstraintAction);
            }
            // Besides the column itself, constraints tied to its form component id are dropped, so
            // the column must still resolve to a form field in kcFormMeta.
            for (String columnName : cnAlterStorageTable.getDropColumns()) {
                imAlterTable.dropColumn(columnName);
                imAlterTable.dropConstraintByFormCompId(kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId());
            }
    
        }
        return imAlterTable;
    }
    
    /**
     * Only added columns are handled, with the same auto-number setup. Every non-nullable column
     * gets a not-null constraint action, with no column name check.
     */
    private IMAlterTable constructImAlterTableForConflictAlterTable(){
        for(SColumn column: cfAlterStorageTable.getAddColumns()){
            IMColumn imColumn = new IMColumn(column);
            if(imColumn.getAutoNumber() != null) {
                imColumn.setAutoNumberField(true);
                KCFormFieldMeta formFieldMeta=kcFormMeta.getFormFieldByColumnName(imColumn.getName());
                String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
                imColumn.setUvgContext(context);
            }
            if(!column.isNullable()){
                IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
                imAlterTable.addIndexConstraintAction(notNullConstraintAction);
            }
            imAlterTable.addColumn(imColumn);
        }
        return imAlterTable;
    }
    
    /**
     * Builds a single-column CREATE_NOT_NULL_CONSTRAINT action with no key name, holding only the
     * column and its form component id.
     */
    private IndexConstraintAction getNotNullConstraintAction(String columnName){
        KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(columnName);
        Long[] formCompIds = {formFieldMeta.getFormComponentId()};
        String[] columnNames = {columnName};
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
        action.setColumnNames(columnNames);
        action.setFormCompIds(formCompIds);
        return action;
    }
    
    /**
     * The arrays are sized by getIndexColumnCount and filled in iteration order, so that count
     * must match the columns iterated. The type starts as CREATE_INDEX and becomes
     * CREATE_TEXT_INDEX if any column has a prefix length of 0 or more. Example: column A with
     * prefix -1 and column B with prefix 10 give CREATE_TEXT_INDEX with lengths [-1, 10].
     */
    private IndexConstraintAction getIndexConstraintAction(SIndex index){
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
        Long[] formCompIds = new Long[index.getIndexColumnCount()];
        String[] columnNames = new String[index.getIndexColumnCount()];
        int[] prefixIndexLengths = new int[index.getIndexColumnCount()];
        int i = 0;
        for(SIndexColumn indexColumn : index.getIndexColumns()){
            columnNames[i] = indexColumn.getColumnName();
            formCompIds[i] = kcFormMeta.getFormFieldByColumnName(indexColumn.getColumnName()).getFormComponentId();
            if(indexColumn.getPrefixLength() > -1){
                action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_TEXT_INDEX);
            }
            prefixIndexLengths[i++] = indexColumn.getPrefixLength();
        }
        action.setKeyName(index.getName());
        action.setFormCompIds(formCompIds);
        action.setColumnNames(columnNames);
        action.setPrefixIndexLengths(prefixIndexLengths);
        return action;
    }
    
    /**
     * Used for drops: carries only the key name and action type, as an IndexConstraintActionImpl
     * rather than an IMIndexConstraintAction.
     */
    private IndexConstraintAction getIndexConstraintActionByKeyName(String keyName, KeyConstraintEnums.IndexConstraintType type) {
        IndexConstraintActionImpl action = new IndexConstraintActionImpl();
        action.setKeyName(keyName);
        action.setIndexConstraintType(type);
        return action;
    }
    
    /**
     * Column names and form component ids go into parallel arrays at the same index, both sized by
     * getColumnCount.
     */
    private IndexConstraintAction getUkConstraintAction(SUniqueKey uniqueKey){
        Long[] formCompIds = new Long[uniqueKey.getColumnCount()];
        String[] columnNames = new String[uniqueKey.getColumnCount()];
        int i=0;
        for(String columnName : uniqueKey.getColumnNames()){
            columnNames[i] = columnName;
            formCompIds[i++] = kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
        }
    
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
        action.setKeyName(uniqueKey.getName());
        action.setFormCompIds(formCompIds);
        action.setColumnNames(columnNames);
        return action;
    }
}
