/*
 * Turns a StorageTable into a metadata table definition and, before that, registers its not-null,
 * index and unique constraints through the key constraint layer. getMickeyTableDefinition first
 * runs processIndexConstraintActions, which turns columns, indexes and unique keys into
 * IMIndexConstraintAction objects kept in a list owned by the instance, then validates and
 * executes them. It then builds a generated BIGINT primary key, one column per SColumn through
 * getMickeyColumnDef, and an index or unique key for each matching action. Auto number and record
 * link ID columns get unique value generators keyed by their form component IDs, looked up in the
 * KCFormMeta built for the table.
 */
package com.zoho.creator.cpa.ddl.asssist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.process.imobject.IMIndexConstraintAction;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.StorageTable;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.ddl.util.CounterUtil;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.List;

import javax.transaction.SystemException;

public class CreateTableAssist
  {
    private final StorageTable storageTable;
    private final String tableName;
    /**
     * Every column named by a constraint or generator needs an entry here, because the lookups
     * below use the result without a null check.
     */
    private final KCFormMeta kcFormMeta;
    /**
     * Filled by processIndexConstraintActions and read by the build loop; it is never cleared, so
     * each call to getMickeyTableDefinition appends another full set of actions.
     */
    private final List<IndexConstraintAction> indexConstraintActions;

    /**
     * KCFormMeta is built here, so a failure while loading it surfaces as a plain Exception, not a
     * StorageTableException.
     */
    public CreateTableAssist(StorageTable storageTable) throws Exception {
        this.storageTable = storageTable;
        this.kcFormMeta = new KCFormMeta(storageTable.getTableIdentifier().getStorageTableName());
        this.tableName = storageTable.getTableIdentifier().getStorageTableName();
        this.indexConstraintActions = new ArrayList<IndexConstraintAction>();
    }

    public TableDefinition getMickeyTableDefinition() throws StorageTableException {
        try {
            // Runs before anything is built, so a validation or execution failure stops the build
            // before any definition exists.
            processIndexConstraintActions();
            TableDefinition tableDefinition = new TableDefinition(false);
            tableDefinition.setModuleName("appcreatorgen");
            tableDefinition.setTableName(storageTable.getTableIdentifier().getStorageTableName());
            ColumnDefinition pkColDef = new ColumnDefinition();
            // The key column is named tableName + "_PK": a non-null BIGINT whose values come from
            // the generator tableName + "_UG", and the primary key constraint reuses the same
            // name.
            String pkColumnName = CPAUtil.concatenate(tableName, "_PK");
            pkColDef.setColumnName(pkColumnName);
            pkColDef.setDataType(SColumn.Type.BIGINT.name());
            pkColDef.setMaxLength(19);
            pkColDef.setNullable(false);
            UniqueValueGeneration uvg = new UniqueValueGeneration();
            uvg.setGeneratorName(CPAUtil.concatenate(tableName, "_UG"));
            pkColDef.setUniqueValueGeneration(uvg);
            tableDefinition.addColumnDefinition(pkColDef);

            PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
            primaryKeyDefinition.setName(pkColumnName);
            primaryKeyDefinition.setTableName(tableName);
            primaryKeyDefinition.addColumnName(pkColumnName);
            tableDefinition.setPrimaryKey(primaryKeyDefinition);

            // The SColumn entries follow the key column in the order the storage table gives them.
            for (SColumn column : storageTable.getColumns()) {
                tableDefinition.addColumnDefinition(getMickeyColumnDef(column));
            }

            // Plain and text indexes both become index definitions, and unique actions become
            // unique keys; not-null actions match no case and add nothing here, since nullability
            // is already set on each column.
            for (IndexConstraintAction indexConstraintAction : indexConstraintActions) {
                IMIndexConstraintAction imIndexConstraintAction = (IMIndexConstraintAction)indexConstraintAction;
                switch (indexConstraintAction.getIndexConstraintType()) {
                    case CREATE_INDEX:
                    case CREATE_TEXT_INDEX:
                        tableDefinition.addIndex(getMickeyIndex(imIndexConstraintAction));
                        break;
                    case CREATE_UK_CONSTRAINT:
                        tableDefinition.addUniqueKey(getMickeyUniqueKey(imIndexConstraintAction));
                        break;
                }
            }

            return tableDefinition;
        }
        catch(Exception e) {
            throw new StorageTableException(e);
        }
    }

    /**
     * Length and precision are set only for positive values, so 0 or less leaves them unset.
     */
    private ColumnDefinition getMickeyColumnDef(SColumn column) throws MetaDataException, SystemException, DataAccessException {
        ColumnDefinition colDef = new ColumnDefinition();
        colDef.setTableName(tableName);
        colDef.setColumnName(column.getName());
        colDef.setDataType(column.getType().name());
        if (column.getMaxLength() > 0) {
            colDef.setMaxLength(column.getMaxLength());
        }

        if (column.getDecimalPoint() > 0) {
            colDef.setPrecision(column.getDecimalPoint());
        }
        colDef.setNullable(column.isNullable());
        colDef.setDefaultValue(column.getDefaultValue());

        // When a column is both an auto number and the record link ID column, the auto number
        // branch wins.
        boolean isAutoNumber    = column.getAutoNumber() != null;
        boolean isRecordLinkId  = column.getName().equals(CPAEnums.SystemField.RECORD_LINK_ID.getColumnName());
        if (isAutoNumber || isRecordLinkId) {
            UniqueValueGeneration uvg = new UniqueValueGeneration();
            KCFormFieldMeta formFieldMeta =  kcFormMeta.getFormFieldByColumnName(column.getName());
            String context;
            if (isAutoNumber) {
                // Auto numbers use the AutoNumberCounter generator class and seed the counter one
                // below the configured start, e.g. a start of 1000 stores 999.
                context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
                uvg.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
                CounterUtil.populateInitialValue(context, column.getAutoNumber() - 1L);
            }
            else {
                // Record link IDs name their generator RECORD_LINK_ID_<form component id>_UG and
                // set no generator class.
                context = CPAUtil.concatenate("RECORD_LINK_ID_", String.valueOf(formFieldMeta.getFormComponentId()), "_UG");
            }
            uvg.setGeneratorName(context);
            colDef.setUniqueValueGeneration(uvg);
        }

        return colDef;
    }


    /**
     * Column names and prefix lengths are parallel arrays: a length above -1 adds the column with
     * type CHAR and that length, while -1 adds it by name only.
     */
    public IndexDefinition getMickeyIndex(IMIndexConstraintAction indexConstraintAction) {
        IndexDefinition indexDefinition = new IndexDefinition();
        indexDefinition.setName(indexConstraintAction.getTableKeyName());
        String[] columnNames    = indexConstraintAction.getColumnNames();
        int[] prefixLength      = indexConstraintAction.getPrefixIndexLengths();
        for(int i=0;i< columnNames.length;i++){
            IndexColumnDefinition indexColumnDefinition;
            if(prefixLength[i] > -1){
                indexColumnDefinition = new IndexColumnDefinition(columnNames[i],SColumn.Type.CHAR.name(),prefixLength[i]);
            } else {
                indexColumnDefinition = new IndexColumnDefinition(columnNames[i]);
            }
            indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
        }
        return indexDefinition;
    }

    /**
     * The unique key takes the action's columns in array order, under the action's table key name.
     */
    public UniqueKeyDefinition getMickeyUniqueKey(IMIndexConstraintAction indexConstraintAction) {
        UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
        uniqueKeyDefinition.setName(indexConstraintAction.getTableKeyName());
        for(String columnName: indexConstraintAction.getColumnNames()){
            uniqueKeyDefinition.addColumn(columnName);
        }
        return uniqueKeyDefinition;
    }

    /**
     * Actions are gathered in a fixed order (not-null first, then indexes, then unique keys) and
     * then validated and executed as one batch; with no actions, neither call is made.
     */
    private void processIndexConstraintActions() throws Exception{
        for (SColumn column: storageTable.getColumns()) {
            // Only non-nullable columns whose names fail ColumnNameWithoutFormCompId.isValid get a
            // not-null action.
            if (!column.isNullable() && !ColumnNameWithoutFormCompId.isValid(column.getName())) {
                addNotNullConstraintAction(column.getName());
            }
        }

        for (SIndex index: storageTable.getIndexes()) {
            addIndexConstraintAction(index);
        }

        for (SUniqueKey uniqueKey: storageTable.getUniqueKeys()) {
            addUniqueConstraintAction(uniqueKey);
        }

        if(this.indexConstraintActions.size() > 0){
            CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta,indexConstraintActions);
            KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
            bean.executeIndexConstraintActions(kcFormMeta,indexConstraintActions,false);
        }
    }

    /**
     * Not-null actions carry only the field's form component ID, with no key name or column names.
     */
    private void addNotNullConstraintAction(String columnName) {
        KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(columnName);
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
        action.setFormCompIds(new Long[]{formFieldMeta.getFormComponentId()});
        this.indexConstraintActions.add(action);
    }

    private void addIndexConstraintAction(SIndex index) {
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setKeyName(index.getName());
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
        // The three arrays are sized by getIndexColumnCount and filled in iteration order, so that
        // count must match the number of index columns.
        String[] columnNames  = new String[index.getIndexColumnCount()];
        Long[] formCompIds = new Long[index.getIndexColumnCount()];
        int[] prefixIndexLengths = new int[index.getIndexColumnCount()];
        int i=0;
        for (SIndexColumn indexColumn: index.getIndexColumns()) {
            String columnName = indexColumn.getColumnName();
            columnNames[i] = columnName;
            formCompIds[i] = kcFormMeta.getFormFieldByColumnName(indexColumn.getColumnName()).getFormComponentId();
            // One column with a prefix length above -1 turns the whole action into
            // CREATE_TEXT_INDEX, and it stays so for later columns; e.g. columns with -1 and 10
            // give a text index with lengths [-1, 10].
            if(indexColumn.getPrefixLength() > -1){
                action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_TEXT_INDEX);
            }
            prefixIndexLengths[i] = indexColumn.getPrefixLength();
            i++;
        }
        action.setColumnNames(columnNames);
        action.setFormCompIds(formCompIds);
        action.setPrefixIndexLengths(prefixIndexLengths);
        this.indexConstraintActions.add(action);
    }

    private void addUniqueConstraintAction(SUniqueKey uniqueKey) {
        IMIndexConstraintAction action = new IMIndexConstraintAction();
        action.setKeyName(uniqueKey.getName());
        // Column names and form component IDs are parallel arrays sized by getColumnCount and
        // filled in the same order.
        Long[] formCompIds = new Long[uniqueKey.getColumnCount()];
        String[] columnNames = new String[uniqueKey.getColumnCount()];
        int i=0;
        for (String columnName: uniqueKey.getColumnNames()) {
            columnNames[i] = columnName;
            formCompIds[i++] = kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
        }
        action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
        action.setColumnNames(columnNames);
        action.setFormCompIds(formCompIds);
        this.indexConstraintActions.add(action);
    }
  }
