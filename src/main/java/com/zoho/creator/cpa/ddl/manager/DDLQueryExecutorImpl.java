/*
 * Turns in-memory descriptions of form tables and relation tables into persistence metadata
 * (TableDefinition or AlterTableQuery) and passes them to the DDL persistence instance from
 * CPAObjectProvider. For form tables, index-constraint actions are validated and run through the
 * KeyConstraintBean first; then columns, primary key, indexes and unique keys are built by the
 * helper methods lower down. Relation tables get copies of the primary-key columns of the two
 * tables they link, unique keys named from a running counter, and an optional POSITION column.
 * Each public execute method rethrows any failure as StorageTableException for form tables or
 * StorageRelationException for relation tables.
 */
package com.zoho.creator.cpa.ddl.manager;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyColumnDefinition;
import com.adventnet.db.persistence.metadata.ForeignKeyDefinition;
import com.adventnet.db.persistence.metadata.IndexColumnDefinition;
import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.UniqueValueGeneration;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.exception.StorageTableException;
import com.zoho.creator.cpa.ddl.impl.IMForeignKey;
import com.zoho.creator.cpa.ddl.impl.IMForeignKeyColumn;
import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterRelTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMColumn;
import com.zoho.creator.cpa.ddl.process.imobject.IMIndexConstraintAction;
import com.zoho.creator.cpa.ddl.process.imobject.IMRelTable;
import com.zoho.creator.cpa.ddl.process.imobject.IMTable;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.ddl.util.CounterUtil;
import com.zoho.creator.cpa.ddl.util.DDLConstants;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintActionImpl;
import com.zoho.creator.cpa.keyconstraint.KeyConstraintBean;
import com.zoho.creator.cpa.keyconstraint.meta.KCFormMeta;
import com.zoho.creator.cpa.keyconstraint.meta.KCKeyConstraintMeta;
import com.zoho.creator.cpa.provider.CPAObjectProvider;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import javax.transaction.SystemException;

/**
 * Keeps no per-call state, so one instance can serve every create, alter and drop request.
 */
public class DDLQueryExecutorImpl implements DDLQueryExecutor {

	private static final Logger LOGGER = Logger.getLogger(DDLQueryExecutorImpl.class.getName());

	public DDLQueryExecutorImpl() {

	}

	/**
	 * Order matters: constraint metadata is validated and executed before any DDL is built, so a
	 * validation failure stops the call before createTable runs.
	 */
	@Override
	public void executeCreateTable(IMTable imTable, KCFormMeta kcFormMeta) throws DDLException {
		try {
			// With no index-constraint actions the validator and bean are skipped, and the switch
			// loop below adds nothing.
			if (imTable.getIndexConstraintActions().size() > 0) {
				CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta,
						imTable.getIndexConstraintActions());
				KeyConstraintBean bean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
				bean.executeIndexConstraintActions(kcFormMeta, imTable.getIndexConstraintActions(), false);
			}
			TableDefinition tableDefinition = getNewTableDefinition(imTable.getTableName());
			for (IMColumn imColumn : imTable.getColumns()) {
				ColumnDefinition mickeyColumnDef = constructMickeyColumn(imTable.getTableName(), imColumn);
				tableDefinition.addColumnDefinition(mickeyColumnDef);
			}

			// constructMickeyPrimaryKey sets the table name to the key's own name, so the next
			// line must overwrite it with the real table name.
			PrimaryKeyDefinition primaryKeyDefinition = constructMickeyPrimaryKey(imTable.getImPrimaryKey());
			primaryKeyDefinition.setTableName(imTable.getTableName());
			tableDefinition.setPrimaryKey(primaryKeyDefinition);
			for (IndexConstraintAction indexConstraintAction : imTable.getIndexConstraintActions()) {
				IMIndexConstraintAction imIndexConstraintAction = (IMIndexConstraintAction) indexConstraintAction;
				// CREATE_INDEX and CREATE_TEXT_INDEX both become a plain IndexDefinition; any
				// other action type falls through and adds nothing to the table.
				switch (indexConstraintAction.getIndexConstraintType()) {
					case CREATE_INDEX:
					case CREATE_TEXT_INDEX:
						tableDefinition.addIndex(constructMickeyIndex(imIndexConstraintAction));
						break;
					case CREATE_UK_CONSTRAINT:
						tableDefinition.addUniqueKey(constructMickeyUniqueKey(imIndexConstraintAction));
						break;
				}
			}
			// The whole definition goes out in one createTable call; any exception from here or
			// from the steps above is wrapped at the catch below.
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(tableDefinition);

		} catch (Exception e) {
			throw new StorageTableException(e);
		}
	}

	/**
	 * Steps run in a fixed order: create-constraint metadata, drops keyed by form component id,
	 * filtered drop actions, and only then the ALTER statement that adds, modifies, indexes and
	 * removes.
	 */
	@Override
	public void executeAlterTable(IMAlterTable imAlterTable, KCFormMeta kcFormMeta) throws DDLException {
		try {
			KeyConstraintBean kcBean = (KeyConstraintBean) BeanUtil.lookup("KeyConstraintBean");
			if (imAlterTable.getIndexConstraintActions().size() > 0) {
				CPAObjectProvider.getInstance().getCPAKCValidatorInstance().validateIndexConstraints(kcFormMeta,
						imAlterTable.getIndexConstraintActions());
				kcBean.executeIndexConstraintActions(kcFormMeta, imAlterTable.getIndexConstraintActions(), false);
			}
			// The form-component drop list is an array, so an empty array skips the bean call.
			if (imAlterTable.getDropConstraintsByFormCompId().length > 0) {
				kcBean.dropIndexConstraintMeta(kcFormMeta, imAlterTable.getDropConstraintsByFormCompId());
			}
			// Drop actions whose key name the form's key-constraint details do not have are
			// removed through the iterator before being validated, executed and turned into DROP
			// operations below.
			KCKeyConstraintMeta keyConstraintMeta = kcFormMeta.getKeyConstraintDetails();
			Iterator<IndexConstraintAction> constraintIterator = imAlterTable.getDropConstraintActions().iterator();
			while (constraintIterator.hasNext()) {
				IndexConstraintAction indexConstraintAction = constraintIterator.next();
				if (!keyConstraintMeta.hasKey(indexConstraintAction.getKeyName())) {
					constraintIterator.remove();
				}
			}
			if (imAlterTable.getDropConstraintActions().size() > 0) {
				CPAObjectProvider.getInstance().getCPAKCValidatorInstance()
						.validateIndexConstraints(kcFormMeta, imAlterTable.getDropConstraintActions());
				kcBean.executeIndexConstraintActions(kcFormMeta, imAlterTable.getDropConstraintActions(), false);
			}
			// All changes are queued on this one query so the persistence layer receives them
			// together.
			AlterTableQueryImpl impl = new AlterTableQueryImpl(imAlterTable.getTableName());
			for (IMColumn imColumn : imAlterTable.getColumns()) {
				ColumnDefinition mickeyColumnDef = constructMickeyColumn(imAlterTable.getTableName(), imColumn);
				((AlterTableQuery) impl).addColumn(mickeyColumnDef);
			}

			// Modified columns go through constructMickeyModifyColumn, which can attach an
			// auto-number generator but never a surrogate-key generator.
			for (IMColumn imColumn : imAlterTable.getModifyColumns()) {
				ColumnDefinition mickeyColumnDef = constructMickeyModifyColumn(imAlterTable.getTableName(), imColumn);
				((AlterTableQuery) impl).modifyColumn(mickeyColumnDef.getColumnName(), mickeyColumnDef);
			}

			for (IndexConstraintAction indexConstraintAction : imAlterTable.getIndexConstraintActions()) {
				IMIndexConstraintAction imIndexConstraintAction = (IMIndexConstraintAction) indexConstraintAction;
				switch (indexConstraintAction.getIndexConstraintType()) {
					case CREATE_INDEX:
					case CREATE_TEXT_INDEX:
						((AlterTableQuery) impl).addIndex(constructMickeyIndex(imIndexConstraintAction));
						break;
					case CREATE_UK_CONSTRAINT:
						((AlterTableQuery) impl).addUniqueKey(constructMickeyUniqueKey(imIndexConstraintAction));
						break;
				}
			}
			// Drops are keyed by the action's table key name; action types other than DROP_INDEX
			// and DROP_UK_CONSTRAINT are ignored.
			for (IndexConstraintAction indexConstraintAction : imAlterTable.getDropConstraintActions()) {
				IndexConstraintActionImpl constraintAction = (IndexConstraintActionImpl) indexConstraintAction;
				switch (indexConstraintAction.getIndexConstraintType()) {
					case DROP_INDEX:
						((AlterTableQuery) impl).dropIndex(constraintAction.getTableKeyName());
						break;
					case DROP_UK_CONSTRAINT:
						((AlterTableQuery) impl).removeUniqueKey(constraintAction.getTableKeyName());
						break;
				}
			}
			for (String columnName : imAlterTable.getDropColumnNames()) {
				((AlterTableQuery) impl).removeColumn(columnName, true);
			}
			// When only key-constraint metadata changed, no operation is queued and no alterTable
			// call is made.
			if (((AlterTableQuery) impl).getAlterOperations().size() > 0) {
				CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable((AlterTableQuery) impl);
			}
		} catch (Exception e) {
			throw new StorageTableException(e);
		}
	}

	/**
	 * Drops by name alone; failures surface as StorageTableException.
	 */
	@Override
	public void executeDropTable(String tableName) throws DDLException {
		try {
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().dropTable(tableName);
		} catch (Exception e) {
			throw new StorageTableException(e);
		}
	}

	/**
	 * Builds a link table from two columns copied from the primary-key columns of the base and
	 * referenced tables, renamed for this table.
	 */
	@Override
	public void executeCreateRelation(IMRelTable imRelTable) throws DDLException {
		try {
			String relTableName = imRelTable.getRelTableName();
			TableDefinition tableDefinition = getNewTableDefinition(relTableName);

			// The clone, not the source primary-key column, is renamed and assigned to the
			// relation table.
			ColumnDefinition columnDefinition = (ColumnDefinition) imRelTable.getBaseTablePkColumn().clone();
			columnDefinition.setColumnName(imRelTable.getBaseColumnName());
			columnDefinition.setTableName(relTableName);
			tableDefinition.addColumnDefinition(columnDefinition);

			columnDefinition = (ColumnDefinition) imRelTable.getRefTablePkColumn().clone();
			columnDefinition.setColumnName(imRelTable.getRefColumnName());
			columnDefinition.setTableName(relTableName);
			tableDefinition.addColumnDefinition(columnDefinition);

			PrimaryKeyDefinition primaryKey = new PrimaryKeyDefinition();
			primaryKey.setTableName(relTableName);
			// The key name is built by CPAUtil.concatenate from the relation table name and "_PK".
			primaryKey.setName(CPAUtil.concatenate(relTableName,"_PK"));
			for (String columnName : imRelTable.getPrimaryKey().getColumnNames()) {
				primaryKey.addColumnName(columnName);
			}
			tableDefinition.setPrimaryKey(primaryKey);
			
			// Unique-key suffixes start at 1 and rise by one per column, so two unique-key columns
			// give suffixes 1 and 2 and leave ukCounter at 3 for the POSITION key below.
			int ukCounter = 1;
			for (int i = 0; i < imRelTable.getUkColumnNames().size(); i++) {
				UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
				String ukName = CPAUtil.concatenate(relTableName,"_uk",String.valueOf(ukCounter));
				uniqueKeyDefinition.setName(ukName);
				uniqueKeyDefinition.addColumn(imRelTable.getUkColumnNames().get(i));
				tableDefinition.addUniqueKey(uniqueKeyDefinition);
				ukCounter++;
			}

			// Local foreign-key columns are looked up by name in the definition being built, so
			// they must be among the columns added above; the master table name is set once per
			// column, so the last referenced column's table wins.
			for (IMForeignKey imForeignKey : imRelTable.getForeignKeys()) {
				ForeignKeyDefinition fkDef = new ForeignKeyDefinition();
				for( IMForeignKeyColumn imForeignKeyColumn : imForeignKey.getImForeignKeyColumns()) {
					ForeignKeyColumnDefinition fkColumnDef = new ForeignKeyColumnDefinition();
					fkColumnDef .setLocalColumnDefinition(tableDefinition.getColumnDefinitionByName(imForeignKeyColumn.getLocalColumnName()));
					fkColumnDef.setReferencedColumnDefinition(imForeignKeyColumn.getReferencedColumnDefinition());
					fkDef.addForeignKeyColumns(fkColumnDef);
					fkDef.setMasterTableName(imForeignKeyColumn.getReferencedColumnDefinition().getTableName());
				}
				fkDef.setName(imForeignKey.getName());
				fkDef.setConstraints(imForeignKey.getForeignKeyConstraint());
				tableDefinition.addForeignKey(fkDef);
			}

			// Only ORDER_ATTRIBUTE is handled here, and the action value mapped to it is not read
			// on the create path.
			Iterator<DDLConstants.RelAttribute> relAttributeKeyIterator = imRelTable.getAttributeActionMap().keySet().iterator();
			while (relAttributeKeyIterator.hasNext()) {
				DDLConstants.RelAttribute relAttribute = relAttributeKeyIterator.next();
				switch (relAttribute) {
					case ORDER_ATTRIBUTE:
						// POSITION is added only when a position column is present. Its unique key
						// pairs the relation table's base column with POSITION, so a
						// position cannot repeat for the same base value.
						if (imRelTable.getPositionColumn() != null) {
							tableDefinition.addColumnDefinition(
									getPositionColumnDef(relTableName, imRelTable.getPositionColumn().isNullable()));
							UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
							// Continues the counter from the unique-key loop, e.g. suffix 3 after
							// two single-column unique keys.
							String ukName = CPAUtil.concatenate(relTableName,"_uk",String.valueOf(ukCounter));
							uniqueKeyDefinition.setName(ukName);
							uniqueKeyDefinition.addColumn(imRelTable.getBaseColumnName());
							uniqueKeyDefinition.addColumn("POSITION");
							tableDefinition.addUniqueKey(uniqueKeyDefinition);
						}
						break;
				}
			}
			// All parts go to the persistence layer in one createTable call; any failure becomes
			// StorageRelationException.
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().createTable(tableDefinition);
		} catch (Exception e) {
			throw new StorageRelationException(e);
		}
	}

	/**
	 * Uses the relation table's current definition to pick unused unique-key names and to reuse
	 * the existing POSITION column definition.
	 */
	@Override
	public void executeAlterRelation(IMAlterRelTable imAlterRelTable) throws DDLException {
		try {
			String relTableName = imAlterRelTable.getRelTableName();
			AlterTableQueryImpl impl = new AlterTableQueryImpl(relTableName);
			TableDefinition relTableDefinition = imAlterRelTable.getRelTableDefinition();
			// The primary key is replaced only when one is supplied; unlike the create path, no
			// key name is set here.
			if (imAlterRelTable.getPrimaryKey() != null) {
				PrimaryKeyDefinition primaryKey = new PrimaryKeyDefinition();
				primaryKey.setTableName(relTableName);
				for (String columnName : imAlterRelTable.getPrimaryKey().getColumnNames()) {
					primaryKey.addColumnName(columnName);
				}
				((AlterTableQuery) impl).modifyPrimaryKey(primaryKey);
			}

			// Removals are only queued on the query; the name checks below read
			// relTableDefinition, so a name dropped here is still treated as taken and is not
			// reused.
			for (String ukName : imAlterRelTable.getDropUkNames()) {
				((AlterTableQuery) impl).removeUniqueKey(ukName);
			}

			// Example: with _uk1 and _uk2 already on the table and one new column, the inner loop
			// advances the suffix to 3, and ukCounter then becomes 4.
			int ukCounter = 1;
			for (int i = 0; i < imAlterRelTable.getUkColumnNames().size(); i++) {
				UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
				String ukName = CPAUtil.concatenate(relTableName,"_uk",String.valueOf(ukCounter));
				// skip unique key names already present on the table
				while(relTableDefinition.getUniqueKeyDefinitionByName(ukName)!=null) {
					ukCounter++;
					ukName = CPAUtil.concatenate(relTableName,"_uk",String.valueOf(ukCounter));
				}
				uniqueKeyDefinition.setName(ukName);
				uniqueKeyDefinition.addColumn(imAlterRelTable.getUkColumnNames().get(i));
				((AlterTableQuery) impl).addUniqueKey(uniqueKeyDefinition);
				ukCounter++;
			}
			
			// ORDER_ATTRIBUTE maps to ADD, MODIFY or REMOVE of the POSITION column; other
			// attributes are ignored.
			for (Map.Entry<DDLConstants.RelAttribute, DDLConstants.AttributeAction> attributeEntry : imAlterRelTable.getAttributeActionMap()
					.entrySet()) {
				if (attributeEntry.getKey() == DDLConstants.RelAttribute.ORDER_ATTRIBUTE) {
					switch (attributeEntry.getValue()) {
						// ADD needs a position column description for its nullability and base
						// column; the new unique key continues the counter past any names the
						// table already has.
						case ADD:
							((AlterTableQuery) impl).addColumn(getPositionColumnDef(relTableName, imAlterRelTable.getPositionColumn().isNullable()));
							UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
							String ukName = CPAUtil.concatenate(relTableName,"_uk",String.valueOf(ukCounter));
							while(relTableDefinition.getUniqueKeyDefinitionByName(ukName)!=null) {
								ukCounter++;
								ukName = CPAUtil.concatenate(relTableName,"_uk",String.valueOf(ukCounter));
							}
							uniqueKeyDefinition.setName(ukName);
							uniqueKeyDefinition.addColumn(imAlterRelTable.getPositionColumn().getBaseColumnName());
							uniqueKeyDefinition.addColumn("POSITION");
							((AlterTableQuery) impl).addUniqueKey(uniqueKeyDefinition);
							break;
						// MODIFY takes the table's existing POSITION definition and changes only
						// its nullability, so POSITION must already exist in relTableDefinition.
						case MODIFY:
							ColumnDefinition positionColumnDef = relTableDefinition.getColumnDefinitionByName("POSITION");
							positionColumnDef.setNullable(imAlterRelTable.getPositionColumn().isNullable());
							((AlterTableQuery) impl).modifyColumn(positionColumnDef.getColumnName(), positionColumnDef);
							break;
						case REMOVE:
							((AlterTableQuery) impl).removeColumn("POSITION", true);
							break;
					}
				}
			}
			// Unlike executeAlterTable, this call is made even when no operation was queued.
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().alterTable((AlterTableQuery) impl);
		} catch (Exception e) {
			throw new StorageRelationException(e);
		}
	}

	/**
	 * Same as executeDropTable, but failures become StorageRelationException.
	 */
	@Override
	public void executeDropRelation(String relTableName) throws DDLException {
		try {
			CPAObjectProvider.getInstance().getDDLPersistenceInstance().dropTable(relTableName);
		} catch (Exception e) {
			throw new StorageRelationException(e);
		}
	}

	/**
	 * Max length and precision are set only when positive, so 0 leaves the definition's own
	 * defaults. A surrogate key takes precedence over an auto-number field.
	 */
	private ColumnDefinition constructMickeyColumn(String tableName, IMColumn imColumn)
			throws MetaDataException, DataAccessException, SystemException {
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setTableName(tableName);
		colDef.setColumnName(imColumn.getName());
		colDef.setDataType(imColumn.getType().name());
		if (imColumn.getMaxLength() > 0) {
			colDef.setMaxLength(imColumn.getMaxLength());
		}
		if (imColumn.getDecimalPoint() > 0) {
			colDef.setPrecision(imColumn.getDecimalPoint());
		}
		colDef.setNullable(imColumn.isNullable());
		colDef.setDefaultValue(imColumn.getDefaultValue());
		if (imColumn.isSurrogateKey()) {
			UniqueValueGeneration uniqueValueGeneration = new UniqueValueGeneration();
			uniqueValueGeneration.setGeneratorName(imColumn.getUvgContext());
			colDef.setUniqueValueGeneration(uniqueValueGeneration);
		} else if (imColumn.isAutoNumberField()) {
			UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
			autoNumberUVG.setGeneratorName(imColumn.getUvgContext());
			autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
			colDef.setUniqueValueGeneration(autoNumberUVG);

			// The counter is seeded while the definition is being built, before any DDL runs, with
			// one less than the configured auto number, e.g. 100 seeds 99.
			CounterUtil.populateInitialValue(imColumn.getUvgContext(), (imColumn.getAutoNumber() - 1L));
		}
		return colDef;
	}

	/**
	 * Same mapping as constructMickeyColumn minus the surrogate-key branch; an auto-number column
	 * still seeds its counter with the configured number minus one.
	 */
	private ColumnDefinition constructMickeyModifyColumn(String tableName, IMColumn imColumn)
			throws MetaDataException, DataAccessException, SystemException {
		ColumnDefinition colDef = new ColumnDefinition();
		colDef.setTableName(tableName);
		colDef.setColumnName(imColumn.getName());
		colDef.setDataType(imColumn.getType().name());
		if (imColumn.getMaxLength() > 0) {
			colDef.setMaxLength(imColumn.getMaxLength());
		}
		if (imColumn.getDecimalPoint() > 0) {
			colDef.setPrecision(imColumn.getDecimalPoint());
		}
		colDef.setNullable(imColumn.isNullable());
		colDef.setDefaultValue(imColumn.getDefaultValue());

		if (imColumn.isAutoNumberField()) {
 			UniqueValueGeneration autoNumberUVG = new UniqueValueGeneration();
			autoNumberUVG.setGeneratorName(imColumn.getUvgContext());
			autoNumberUVG.setGeneratorClass("com.zoho.creator.edit.util.AutoNumberCounter");
			colDef.setUniqueValueGeneration(autoNumberUVG);

			CounterUtil.populateInitialValue(imColumn.getUvgContext(), (imColumn.getAutoNumber() - 1L));
		}
		return colDef;
	}

	@SuppressWarnings("unused")
	private Row getSeqGenStateRow(String context, Long initialValue) {
		Row row = new Row("SeqGenState");
		row.set("SEQNAME", context);
		row.set("CURRENTBATCHEND", initialValue);
		return row;
	}

	/**
	 * Both the key name and the table name come from imPrimaryKey.getName(); callers overwrite the
	 * table name afterwards.
	 */
	public PrimaryKeyDefinition constructMickeyPrimaryKey(IMPrimaryKey imPrimaryKey) {

		PrimaryKeyDefinition primaryKeyDefinition = new PrimaryKeyDefinition();
		primaryKeyDefinition.setName(imPrimaryKey.getName());
		primaryKeyDefinition.setTableName(imPrimaryKey.getName());
		for (String fieldName : imPrimaryKey .getColumnNames()) {
			primaryKeyDefinition.addColumnName(fieldName);
		}
		return primaryKeyDefinition;
	}

	/**
	 * prefixLength is read in step with columnNames, so it needs an entry for each column. Any
	 * value above -1, including 0, makes a CHAR prefix column of that length; e.g. [-1, 10]
	 * indexes the first column whole and the second by its first 10.
	 */
	public IndexDefinition constructMickeyIndex(IMIndexConstraintAction indexConstraintAction) {
		IndexDefinition indexDefinition = new IndexDefinition();
		indexDefinition.setName(indexConstraintAction.getTableKeyName());
		String[] columnNames = indexConstraintAction.getColumnNames();
		int[] prefixLength = indexConstraintAction.getPrefixIndexLengths();
		for (int i = 0; i < columnNames.length; i++) {
			IndexColumnDefinition indexColumnDefinition;
			// -1 means no prefix index
			if(prefixLength[i] > -1) {
				indexColumnDefinition = new IndexColumnDefinition(columnNames[i], SColumn.Type.CHAR.name(), prefixLength[i]);
			} else {
				indexColumnDefinition = new IndexColumnDefinition(columnNames[i]);
			}
			indexDefinition.addIndexColumnDefinition(indexColumnDefinition);
		}
		return indexDefinition;
	}

	/**
	 * Columns are added in the action's order, which sets their order in the unique key.
	 */
	public UniqueKeyDefinition constructMickeyUniqueKey(IMIndexConstraintAction indexConstraintAction) {
		UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
		uniqueKeyDefinition.setName(indexConstraintAction.getTableKeyName());
		for (String columnName : indexConstraintAction.getColumnNames()) {
			uniqueKeyDefinition.addColumn(columnName);
		}
		return uniqueKeyDefinition;
	}

	/**
	 * Builds the BIGINT POSITION column with max length 19, used by both the create and the alter
	 * relation paths.
	 */
	public ColumnDefinition getPositionColumnDef(String tableName, boolean isNullable) {
		ColumnDefinition positionColumnDef = new ColumnDefinition();
		positionColumnDef.setColumnName("POSITION");
		positionColumnDef.setTableName(tableName);
		positionColumnDef.setDataType(SColumn.Type.BIGINT.name());
		positionColumnDef.setMaxLength(19);
		positionColumnDef.setNullable(isNullable);
		return positionColumnDef;
	}

	/**
	 * Every table created here gets the module name "appcreatorgen" and the constructor flag
	 * false.
	 */
	private TableDefinition getNewTableDefinition(String tableName) {
		TableDefinition tableDefinition = new TableDefinition(false);
		tableDefinition.setModuleName("appcreatorgen");
		tableDefinition.setTableName(tableName);
		return tableDefinition;
	}

}
