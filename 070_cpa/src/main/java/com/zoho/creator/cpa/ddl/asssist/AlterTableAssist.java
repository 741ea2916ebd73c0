/*
 * Turns a column-and-index change request for one storage table into an AlterTableQuery, and first
 * records the matching key-constraint metadata for the table's form. A request comes either as a
 * CN change (add, modify and drop columns, plus index and unique-key changes) or as a CF change
 * (add columns only). getMickeyAlterQuery picks the path from whichever request was passed to the
 * constructor. On each path, constraint actions are gathered into two lists, validated and
 * executed through the KeyConstraintBean. Only then is the query built from the request's columns
 * and the gathered actions. The instance keeps those lists between steps, so each instance should
 * handle one request.
 */
package com.zoho.creator.cpa.ddl.asssist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.process.imobject.CFAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.CNAlterStorageTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMIndexConstraintAction;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.table.SIndex;
import com.zoho.creator.cpa.ddl.table.SIndexColumn;
import com.zoho.creator.cpa.ddl.table.SUniqueKey;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;
import com.zoho.creator.cpa.ddl.util.ColumnNameWithoutFormCompId;
import com.zoho.creator.cpa.ddl.util.CounterUtil;
import com.zoho.creator.cpa.ddl.util.DDLUtil;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintEnums;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormFieldMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.provider.CPAObjectProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.transaction.SystemException;

public class AlterTableAssist {

	/**
	 * Physical storage table name, taken from the request's TableIdentifier; every column and
	 * query built here is bound to it.
	 */
	private final String tableName;
	/**
	 * Form metadata for the table, used to map column names to form component ids and to look up
	 * existing constraint keys.
	 */
	private final KCFormMeta kcFormMeta;
	/**
	 * Create actions (not-null, index, text index, unique key), executed against the form metadata
	 * before the query reads their table key names.
	 */
	private final List<IndexConstraintAction> indexConstraintActions;
	/**
	 * Drop actions (not-null, index, unique key), kept apart because they are filtered and
	 * executed after column drops are handled.
	 */
	private final List<IndexConstraintAction> dropIndexConstraintActions;
	/**
	 * Exactly one of this field and the next is set, by whichever public constructor was used; the
	 * other stays null.
	 */
	private CNAlterStorageTable cnAlterStorageTable;
	private CFAlterStorageTable cfAlterStorageTable;

	public AlterTableAssist(CNAlterStorageTable cnAlterStorageTable) throws Exception {
		this(cnAlterStorageTable.getTableIdentifier());
		this.cnAlterStorageTable = cnAlterStorageTable;
	}

	public AlterTableAssist(CFAlterStorageTable cfAlterStorageTable) throws Exception {
		this(cfAlterStorageTable.getTableIdentifier());
		this.cfAlterStorageTable = cfAlterStorageTable;
	}

	/**
	 * Shared setup for both constructors; building KCFormMeta here means form metadata is loaded
	 * before the request is known.
	 */
	private AlterTableAssist(TableIdentifier tableIdentifier) throws Exception {
		this.tableName = tableIdentifier.getStorageTableName();
		this.kcFormMeta = new KCFormMeta(tableName);
		this.indexConstraintActions = new ArrayList<>();
		this.dropIndexConstraintActions = new ArrayList<>();
	}

	public AlterTableQuery getMickeyAlterQuery() throws StorageTableException {
		try {
			// A non-null CF request selects the CF path; otherwise the CN request set by the other
			// constructor is used. Any failure on either path is wrapped in StorageTableException.
			if (cfAlterStorageTable != null) {
				return getCFMickeyAlterQuery();
			}
			return getCNMickeyAlterQuery();
		} catch (Exception e) {
			throw new StorageTableException(e);
		}
	}

	private AlterTableQuery getCNMickeyAlterQuery() throws Exception {
		// Must run before the query is built: executing the actions is what the later
		// getTableKeyName calls read from.
		processCNIndexConstraintActions();

		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		for (SColumn column : cnAlterStorageTable.getAddColumns()) {
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			alterQuery.addColumn(mickeyColumnDef);
		}
		for (SColumn column : cnAlterStorageTable.getModifyColumns()) {
			ColumnDefinition mickeyColumnDef = getMickeyColumnDef(column);
			alterQuery.modifyColumn(mickeyColumnDef.getColumnName(), mickeyColumnDef);
		}
		for (String columnName : cnAlterStorageTable.getDropColumns()) {
			// Columns are dropped by name straight from the request, while their constraint
			// metadata is removed in processCNIndexConstraintActions.
			alterQuery.removeColumn(columnName, true);
		}
		for (IndexConstraintAction indexConstraintAction : indexConstraintActions) {
			IMIndexConstraintAction imIndexConstraintAction = (IMIndexConstraintAction) indexConstraintAction;
			// Only index, text index and unique key creations become query clauses; not-null
			// actions in this list match no case and are handled through the constraint metadata
			// alone.
			switch (indexConstraintAction.getIndexConstraintType()) {
				case CREATE_INDEX:
				case CREATE_TEXT_INDEX:
					alterQuery.addIndex(getMickeyIndex(imIndexConstraintAction));
					break;
				case CREATE_UK_CONSTRAINT:
					alterQuery.addUniqueKey(getMickeyUniqueKey(imIndexConstraintAction));
					break;
			}
		}

		for (IndexConstraintAction indexConstraintAction : dropIndexConstraintActions) {
			IndexConstraintActionImpl constraintAction = (IndexConstraintActionImpl) indexConstraintAction;
			// DROP_NOT_NULL_CONSTRAINT entries match no case here, so they change only constraint
			// metadata and add nothing to the query.
			switch (indexConstraintAction.getIndexConstraintType()) {
				case DROP_INDEX:
					alterQuery.dropIndex(constraintAction.getTableKeyName());
					break;
				case DROP_UK_CONSTRAINT:
					alterQuery.removeUniqueKey(constraintAction.getTableKeyName());
					break;
			}

		}
		return alterQuery;
	}

	private void processCFIndexConstraintActions() throws Exception {
		for (SColumn column : cfAlterStorageTable.getAddColumns()) {
			// A non-nullable added column gets a not-null constraint action unless
			// ColumnNameWithoutFormCompId accepts its name.
			if (!column.isNullable() && !ColumnNameWithoutFormCompId.isValid(column.getName())) {
				addNotNullConstraintAction(column.getName());
			}
		}

		KeyConstraintBean kcBean = (KeyConstraintBean)BeanUtil.lookup("KeyConstraintBean");
		// Validation and execution are skipped when no column needed a not-null action.
		if (indexConstraintActions.size() > 0) {
			CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta, indexConstraintActions);
			kcBean.executeIndexConstraintActions(kcFormMeta, indexConstraintActions, false);
		}
	}

	private void processCNIndexConstraintActions() throws Exception {
		// Read before any change, so it holds the current nullability that each modified column is
		// compared against.
		TableDefinition physicalTableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);

		for (SColumn column : cnAlterStorageTable.getAddColumns()) {
			if (!column.isNullable() && !ColumnNameWithoutFormCompId.isValid(column.getName())) {
				addNotNullConstraintAction(column.getName());
			}
		}

		KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
		for (SColumn column : cnAlterStorageTable.getModifyColumns()) {

			ColumnDefinition columnDefinition = physicalTableDefinition.getColumnDefinitionByName(column.getName());
			// Nullability flips in either direction are mapped to constraint actions; a modified
			// column whose nullability is unchanged produces no action. For example, a column that
			// is nullable now but requested NOT NULL gets a create action, and the reverse case
			// drops the existing not-null key.
			if (!column.isNullable() && columnDefinition.isNullable()) {
				addNotNullConstraintAction(column.getName());
			}
			else if (column.isNullable() && !columnDefinition.isNullable()) {
				// The key name of the existing not-null constraint is found through the column's
				// form component id.
				Long formCompId = kcFormMeta.getFormFieldByColumnName(column.getName()).getFormComponentId();
				String notNullConstraintKeyName = keyConstraintMeta.getNotNullConstraint(formCompId).getName();
				dropNotNullConstraint(notNullConstraintKeyName);
			}
		}

		for (SIndex index : cnAlterStorageTable.getAddIndexes()) {
			addIndexConstraintAction(index);
		}

		for (SUniqueKey uniqueKey : cnAlterStorageTable.getAddUniqueKeys()) {
			addUniqueConstraintAction(uniqueKey);
		}

		for (String indexName : cnAlterStorageTable.getDropIndexes()) {
			dropIndexConstraint(indexName);
		}

		for (String uniqueKeyName : cnAlterStorageTable.getDropUniqueKeys()) {
			dropUniqueConstraint(uniqueKeyName);
		}

		KeyConstraintBean kcBean = (KeyConstraintBean)BeanUtil.lookup("KeyConstraintBean");
		if (indexConstraintActions.size() > 0) {
			CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta, indexConstraintActions);
			kcBean.executeIndexConstraintActions(kcFormMeta, indexConstraintActions, false);
		}

		// A set, so two dropped columns that map to the same form component id pass that id only
		// once.
		Set<Long> dropColumnFormCompIds = new HashSet<>();
		for (String columnName : cnAlterStorageTable.getDropColumns()) {
			dropColumnFormCompIds.add(kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId());
		}
		if (dropColumnFormCompIds.size() > 0) {
			kcBean.dropIndexConstraintMeta(kcFormMeta, dropColumnFormCompIds.toArray(new Long[0]));
		}

		// Drop actions whose key name keyConstraintMeta does not report are discarded before
		// validation, so names with no recorded key are never executed.
		dropIndexConstraintActions.removeIf(indexConstraintAction -> !keyConstraintMeta.hasKey(indexConstraintAction.getKeyName()));
		if (dropIndexConstraintActions.size() > 0) {
			CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta, dropIndexConstraintActions);
			kcBean.executeIndexConstraintActions(kcFormMeta, dropIndexConstraintActions, false);
		}
	}

	private AlterTableQuery getCFMickeyAlterQuery() throws Exception {
		processCFIndexConstraintActions();

		AlterTableQuery alterQuery = new AlterTableQueryImpl(tableName);
		for (SColumn column : cfAlterStorageTable.getAddColumns()) {
			alterQuery.addColumn(getMickeyColumnDef(column));
			if (!column.isNullable()) {
				addNotNullConstraintAction(column.getName());
			}
		}
		return alterQuery;
	}

	/**
	 * Maps one request column to a persistence ColumnDefinition. Max length and precision are set
	 * only when positive, so zero leaves the definition's defaults.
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
		// An auto-number column gets a unique value generator named by the form component's
		// auto-number context. The counter for that context is seeded with one less than the
		// requested start value; a start of 1000 stores 999.
		if (column.getAutoNumber() != null) {
			UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
			KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(column.getName());
			String context = DDLUtil.getAutoNumberContext(formFieldMeta.getFormComponentId());
			autoNumberUVG.setGeneratorName(context);
			autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
			colDef.setUniqueValueGeneration(autoNumberUVG);
			CounterUtil.populateInitialValue(context, column.getAutoNumber() - 1);
		}
		return colDef;
	}

	/**
	 * Builds a not-null create action holding only the column's form component id; it carries no
	 * key name or column names.
	 */
	private void addNotNullConstraintAction(String columnName) {
		KCFormFieldMeta formFieldMeta = kcFormMeta.getFormFieldByColumnName(columnName);
		IMIndexConstraintAction action = new IMIndexConstraintAction();
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_NOT_NULL_CONSTRAINT);
		action.setFormCompIds(new Long[] { formFieldMeta.getFormComponentId() });
		indexConstraintActions.add(action);
	}

	/**
	 * Drop actions carry only a key name and type; the key must exist in the key constraint meta
	 * to survive the filter in processCNIndexConstraintActions.
	 */
	private void dropNotNullConstraint(String keyName) {
		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(keyName);
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_NOT_NULL_CONSTRAINT);
		dropIndexConstraintActions.add(action);
	}

	private void dropIndexConstraint(String keyName) {
		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(keyName);
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_INDEX);
		dropIndexConstraintActions.add(action);
	}

	private void dropUniqueConstraint(String keyName) {
		IndexConstraintActionImpl action = new IndexConstraintActionImpl();
		action.setKeyName(keyName);
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.DROP_UK_CONSTRAINT);
		dropIndexConstraintActions.add(action);
	}

	/**
	 * Builds an index create action whose three arrays run in parallel, in the order of the
	 * index's columns. Each column is resolved to its form component id by name.
	 */
	private void addIndexConstraintAction(SIndex index) {
		IMIndexConstraintAction action = new IMIndexConstraintAction();
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_INDEX);
		action.setKeyName(index.getName());
		String[] columnNames = new String[index.getIndexColumnCount()];
		Long[] formCompIds = new Long[index.getIndexColumnCount()];
		
		int[] prefixIndexLengths = new int[index.getIndexColumnCount()];
		int i = 0;
		for (SIndexColumn indexColumn : index.getIndexColumns()) {
			String columnName = indexColumn.getColumnName();
			columnNames[i] = columnName;
			formCompIds[i] = kcFormMeta.getFormFieldByColumnName(indexColumn.getColumnName()).getFormComponentId();
			// A prefix length above -1 on any column turns the whole action into a text index. For
			// columns (a, -1) and (b, 10), the type becomes CREATE_TEXT_INDEX and the prefix
			// lengths are [-1, 10].
			if(indexColumn.getPrefixLength()>-1) {
				action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_TEXT_INDEX);
			}
			prefixIndexLengths[i] = indexColumn.getPrefixLength();
			i++;
		}
		action.setColumnNames(columnNames);
		action.setFormCompIds(formCompIds);
		action.setPrefixIndexLengths(prefixIndexLengths);
		indexConstraintActions.add(action);
	}

	private void addUniqueConstraintAction(SUniqueKey uniqueKey) {
		IMIndexConstraintAction action = new IMIndexConstraintAction();
		action.setKeyName(uniqueKey.getName());
		Long[] formCompIds = new Long[uniqueKey.getColumnCount()];
		String[] columnNames = new String[uniqueKey.getColumnCount()];
		int i = 0;
		for (String columnName : uniqueKey.getColumnNames()) {
			columnNames[i] = columnName;
			// i is advanced only after both arrays are filled at the same position, keeping names
			// and component ids aligned.
			formCompIds[i++] = kcFormMeta.getFormFieldByColumnName(columnName).getFormComponentId();
		}
		action.setIndexConstraintType(KeyConstraintEnums.IndexConstraintType.CREATE_UK_CONSTRAINT);
		action.setColumnNames(columnNames);
		action.setFormCompIds(formCompIds);
		indexConstraintActions.add(action);
	}

	/**
	 * Converts an executed index action into an IndexDefinition named by the action's table key
	 * name. The prefix length array is read at the same positions as the column names, so both
	 * must have equal length.
	 */
	public IndexDefinition getMickeyIndex(IMIndexConstraintAction indexConstraintAction) {
		IndexDefinition indexDefinition = new IndexDefinition();
		indexDefinition.setName(indexConstraintAction.getTableKeyName());
		String[] columnNames = indexConstraintAction.getColumnNames();
		int[] prefixLength = indexConstraintAction.getPrefixIndexLengths();
		for (int i = 0; i < columnNames.length; i++) {
			IndexColumnDefinition indexColumnDefinition;
			// Prefixed columns are declared with the CHAR type name and their prefix length; -1
			// means the whole column is indexed.
			if(prefixLength[i]>-1) {
				indexColumnDefinition= new IndexColumnDefinition(columnNames[i], SColumn.Type.CHAR.name() ,prefixLength[i]);
			}
			else {
				indexColumnDefinition= new IndexColumnDefinition(columnNames[i]);
			}
			indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
		}
		return indexDefinition;
	}

	/**
	 * Converts an executed unique-key action into a UniqueKeyDefinition, named by its table key
	 * name and listing its columns in the action's order.
	 */
	public UniqueKeyDefinition getMickeyUniqueKey(IMIndexConstraintAction indexConstraintAction) {
		UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
		uniqueKeyDefinition.setName(indexConstraintAction.getTableKeyName());
		for (String columnName : indexConstraintAction.getColumnNames()) {
			uniqueKeyDefinition.addColumn(columnName);
		}
		return uniqueKeyDefinition;
	}
}
