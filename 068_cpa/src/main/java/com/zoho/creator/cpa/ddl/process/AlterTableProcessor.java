/*
 * Turns an alter-table request into an IMAlterTable: column changes plus index and constraint
 * actions keyed by form component ids. One of two request kinds drives it. The CN kind records
 * added columns, modified columns (with not-null changes found by comparing against the physical
 * table), new indexes and unique keys, then dropped indexes, unique keys and columns. The CF kind
 * only records added columns. Every helper resolves column names to form component ids through the
 * KCFormMeta, so each column it touches must map to a form field there.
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

@Deprecated
public class AlterTableProcessor {
    /**
     * Exactly one of cnAlterStorageTable and cfAlterStorageTable is set, by whichever constructor
     * ran; constructIMAlterTable branches on which one is non-null.
     */
    private CNAlterStorageTable cnAlterStorageTable;
    private String tableName;
    private KCFormMeta kcFormMeta;
    private IMAlterTable imAlterTable;
    private CFAlterStorageTable cfAlterStorageTable;
    /**
     * Current table metadata, loaded at the start of constructIMAlterTable and used to detect
     * nullability changes on modified columns.
     */
    private TableDefinition physicalTableDefinition;

    public AlterTableProcessor(CNAlterStorageTable cnAlterStorageTable,KCFormMeta kcFormMeta){
        this.cnAlterStorageTable = cnAlterStorageTable;
        this.tableName = cnAlterStorageTable.getTableIdentifier().getStorageTableName();
        this.kcFormMeta = kcFormMeta;
        imAlterTable = new IMAlterTable(tableName,kcFormMeta.getFormId());
    }

    public AlterTableProcessor(CFAlterStorageTable cfAlterStorageTable,KCFormMeta kcFormMeta){
        this.cfAlterStorageTable = cfAlterStorageTable;
        this.tableName = cfAlterStorageTable.getTableIdentifier().getStorageTableName();
        this.kcFormMeta = kcFormMeta;
        imAlterTable = new IMAlterTable(tableName,kcFormMeta.getFormId());
    }

    /**
     * Actions are recorded in a fixed order: added columns, modified columns, created indexes,
     * created unique keys, dropped indexes, dropped unique keys, then dropped columns.
     */
    public IMAlterTable constructIMAlterTable() throws  Exception {
        physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
        if(cfAlterStorageTable != null){
            return constructImAlterTableForConflictAlterTable();
        }

        for(SColumn column : cnAlterStorageTable.getAddColumns()){
            IMColumn imColumn = new IMColumn(column);
            // A column that carries an auto-number setting is flagged and given a context derived
            // from its form component id, so it needs a matching form field.
            if( imColumn.getAutoNumber() != null){
                imColumn.setAutoNumberField(true);
                KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(imColumn.getName());
                String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
                imColumn.setUvgContext(context);
            }
            // A non-nullable column gets a not-null constraint action only when
            // ColumnNameWithoutFormCompId.isValid rejects its name.
            if(!column.isNullable() && !ColumnNameWithoutFormCompId.isValid(column.getName())){
                IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
                imAlterTable.addIndexConstraintAction(notNullConstraintAction);
            }
            imAlterTable.addColumn(imColumn);
        }
        KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
        //Handling modify columns
        for(SColumn column : cnAlterStorageTable.getModifyColumns()){
            IMColumn imColumn = new IMColumn(column);
            imAlterTable.modifyColumn(imColumn);
            // Each modified column must already exist in the physical table; a missing one yields
            // a null definition and the nullability check throws NullPointerException.
            ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
            /* Checking if the column's nullability has changed. */
            if(!column.isNullable() && columnDefinition.isNullable()){
                IndexConstraintAction notNullConstraintAction = getNotNullConstraintAction(column.getName());
                imAlterTable.addIndexConstraintAction(notNullConstraintAction);
            } else if(column.isNullable() && !columnDefinition.isNullable()){
                Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
                // The form field must already have a not-null constraint in the key-constraint
                // metadata, whose name is used for the drop.
                String notNullConstraintKeyName = keyConstraintMeta.getNotNullConstraint(formCompId).getName();
                IndexConstraintAction notNullConstraintAction = getIndexConstraintActionByKeyName(notNullConstraintKeyName, KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT);
                imAlterTable.dropConstraintAction(notNullConstraintAction);
            }
        }

        //Handling add index if any.
        for(SIndex index : cnAlterStorageTable.getAddIndexes()){
            IndexConstraintAction indexConstraintAction = getIndexConstraintAction(index);
            imAlterTable.addIndexConstraintAction(indexConstraintAction);
        }
        //Handling Unique keys if any
        for(SUniqueKey uniqueKey :cnAlterStorageTable.getAddUniqueKeys()){
            IndexConstraintAction uniqueKeyConstraintAction = getUkConstraintAction(uniqueKey);
            imAlterTable.addIndexConstraintAction(uniqueKeyConstraintAction);
        }

        //Handling Drop CNAlterStorageTable indexes if any.
        for(String indexName : cnAlterStorageTable.getDropIndexes()){
            // Drops are identified by key name only; no columns or form component ids are
            // attached.
            IndexConstraintAction indexConstraintAction = getIndexConstraintActionByKeyName(indexName, KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
            imAlterTable.dropConstraintAction(indexConstraintAction);
        }

        //Handling Drop Unique Key if any.
        for(String uniqueKeyName :cnAlterStorageTable.getDropUniqueKeys()){
            IndexConstraintAction ukConstraintAction = getIndexConstraintActionByKeyName(uniqueKeyName, KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT);
            imAlterTable.dropConstraintAction(ukConstraintAction);
        }

        //Handling Drop Columns if any.
        for(String columnName: cnAlterStorageTable.getDropColumns()){
            imAlterTable.dropColumn(columnName);
            // The form field for the column is looked up by name when the drop is recorded, so the
            // column must still be known to the form metadata.
            imAlterTable.dropConstraintByFormCompId(kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId());
        }
        return imAlterTable;
    }

    /**
     * Conflict path: only added columns are handled, and unlike the CN path every non-nullable
     * column gets a not-null action, with no check on its name.
     */
    private IMAlterTable constructImAlterTableForConflictAlterTable(){
        for(SColumn column : cfAlterStorageTable.getAddColumns()){
            IMColumn imColumn = new IMColumn(column);
            if( imColumn.getAutoNumber() != null){
                imColumn.setAutoNumberField(true);
                KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(imColumn.getName());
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
     * Builds a single-column CREATE_NOT_NULL_CONSTRAINT action whose form component id comes from
     * the column's form field.
     */
    private IndexConstraintAction getNotNullConstraintAction(String columnName){
        KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(columnName);
        Long[] formCompIds = new Long[]{formFieldMeta.getFormComponentId()};
        String[] columnNames = new String[]{columnName};
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
        action.setColumnNames(columnNames);
        action.setFormCompIds(formCompIds);
        return action;
    }

    /**
     * Arrays are sized by getIndexColumnCount, so that count must match the number of columns
     * getIndexColumns yields.
     */
    private IndexConstraintAction getIndexConstraintAction(SIndex index){
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);

        Long[] formCompIds = new Long[index.getIndexColumnCount()];
        String[] columnNames = new String[index.getIndexColumnCount()];
        int[] prefixIndexLengths = new int[index.getIndexColumnCount()];
        int i = 0;
        for(SIndexColumn  indexColumn : index.getIndexColumns()){
            columnNames[i] = indexColumn.getColumnName();
            formCompIds[i] = kcFormMeta.getFormFieldByColumnName(indexColumn.getColumnName()).getFormComponentId();
            // Any column with a prefix length of 0 or more turns the whole index into
            // CREATE_TEXT_INDEX. Example: prefixes -1 and 255 give CREATE_TEXT_INDEX with lengths
            // [-1, 255].
            if(indexColumn.getPrefixLength()>-1){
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
     * Returns a bare action with just key name and type, used for drops where only the key name is
     * known.
     */
    private IndexConstraintAction getIndexConstraintActionByKeyName(String keyName,KeyConstraintEnums.IndexConstraintType type){
        IndexConstraintActionImpl action = new IndexConstraintActionImpl();
        action.setKeyName(keyName);
        action.setIndexConstraintType(type);
        return action;
    }

    /**
     * Column names and form component ids are filled in parallel, so position i in both arrays
     * refers to the same column; getColumnCount must match the names iterated.
     */
    private IndexConstraintAction getUkConstraintAction(SUniqueKey uniqueKey){
        Long[] formCompIds = new Long[uniqueKey.getColumnCount()];
        String[] columnNames = new String[uniqueKey.getColumnCount()];
        int i = 0;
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
