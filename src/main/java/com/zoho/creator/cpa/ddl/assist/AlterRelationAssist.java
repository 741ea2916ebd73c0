/*
 * Turns an altered storage relation into alter-table queries on its relation table, reading the
 * table's current definition from metadata to decide what to change. getMickeyAlterQuery does
 * three things. It rebuilds the primary key from the cardinality, reconciles single-column unique
 * keys, and adds, tightens or removes the POSITION ordering column. getDropConstraintAlterQuery
 * separately builds a query that drops a unique key containing POSITION. Any failure while
 * building either query is rethrown as StorageRelationException.
 */
package com.zoho.creator.cpa.ddl.assist;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;
import com.adventnet.ds.query.AlterTableQueryImpl;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.table.SColumn;
import com.zoho.creator.cpa.util.CPAUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class AlterRelationAssist {

	private final AlterStorageRelation storageRelation;
	
	private final String relTableName;
	
	public AlterRelationAssist(AlterStorageRelation storageRelation) {
		this.storageRelation = storageRelation;
		// The cast requires a C2CRelationIdentifier; any other identifier type fails here with
		// ClassCastException, outside the later try blocks.
		this.relTableName = ((C2CRelationIdentifier)this.storageRelation.getRelationIdentifier()).getRelTableName();
	}
	
	public AlterTableQuery getMickeyAlterQuery() throws StorageRelationException {
		try {
			TableDefinition relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName);
			AlterTableQuery alterTableQuery = new AlterTableQueryImpl(relTableName);
			
			// Position, not name, picks the two key columns, so the relation table's first column
			// must be the base key and its second the reference key.
			String relTableBasePKColName = (String) relTableDefinition.getColumnNames().get(0); 		//Base_PK
			String relTableRefPKColName = (String) relTableDefinition.getColumnNames().get(1);			//Ref_PK
			Set<String> ukColNames = new HashSet<>();
			
			//Modify Primary Key Constraint
			if(storageRelation.getCardinality() != null) {
				PrimaryKeyDefinition primaryKey = new PrimaryKeyDefinition();
				primaryKey.setTableName(relTableName);
				
				// Example: ONE_TO_ONE keys on the base column and adds a unique key on the
				// reference column, so each side appears once; MANY_TO_MANY keys on both columns
				// together.
				switch(storageRelation.getCardinality()) {
				case ONE_TO_ONE:
					primaryKey.addColumnName(relTableBasePKColName);
					ukColNames.add(relTableRefPKColName);
					break;
					
				case ONE_TO_MANY:
					primaryKey.addColumnName(relTableBasePKColName);
					break;
					
				case MANY_TO_ONE:
					primaryKey.addColumnName(relTableRefPKColName);
					break;
					
				case MANY_TO_MANY:
					primaryKey.addColumnName(relTableBasePKColName);
					primaryKey.addColumnName(relTableRefPKColName);
					break;
				}
				// With a null cardinality the primary key is untouched and ukColNames stays empty,
				// so the loop below removes every single-column unique key except the one on
				// POSITION.
				alterTableQuery.modifyPrimaryKey(primaryKey);
			}
			
			//Drop Remove Single Column Unique Key Constraints if it already exists
			List<UniqueKeyDefinition> existingUKDefinitions = new ArrayList<>();
			if(relTableDefinition.getUniqueKeys() != null) {
				//Single Column UK Definitions
				existingUKDefinitions = ((List<UniqueKeyDefinition>) relTableDefinition.getUniqueKeys()).stream().filter(uk -> uk.getColumns().size() == 1).collect(Collectors.toList());
			}
			// Only single-column keys are compared, so composite keys such as base plus POSITION
			// are left as they are.
			for(UniqueKeyDefinition existingUKDefinition : existingUKDefinitions) {
				String existingUKColName = (String) existingUKDefinition.getColumns().get(0);
				if(ukColNames.contains(existingUKColName)) {
					// A column that already has its own unique key leaves the to-add set, so the
					// existing key is kept rather than recreated.
					ukColNames.remove(existingUKColName);
				} else if(!existingUKColName.equals("POSITION")) {
					//Remove single column UKs other than the one on POSITION
					alterTableQuery.removeUniqueKey(existingUKDefinition.getName());
				}
			}

			//Add newly singular unique key constraint columns
			int ukCounter = 1;
			for(String ukColName : ukColNames) {
				UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
				String ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(ukCounter));
				// Skips names already in the old definition; e.g. with _UK1 and _UK2 taken the key
				// gets _UK3 and the counter moves to 4, which keeps names added in this same query
				// distinct.
				while(relTableDefinition.getUniqueKeyDefinitionByName(ukName) != null) {
					ukCounter++;
					ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(ukCounter));
				}
				
				uniqueKeyDefinition.setName(ukName);
				uniqueKeyDefinition.addColumn(ukColName);
				alterTableQuery.addUniqueKey(uniqueKeyDefinition);
				ukCounter = ukCounter + 1;
			}

			//Add/Modify Attributes
			for(RelationAttribute relationAttribute : storageRelation.getAddAttributes()) {
				if(relationAttribute instanceof OrderAttribute) {
					OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;
					//POSITION column creation
					if(orderAttribute.getOperationType() == OrderAttribute.OperationType.NULLABLE || 
							orderAttribute.getOperationType() == OrderAttribute.OperationType.NOT_NULL_UK_WITH_INIT_POSITIONS) {
						
						//Add POSITION Column
						ColumnDefinition positionColumnDef = getPositionColumnDef(relTableName);
						alterTableQuery.addColumn(positionColumnDef);
					}
				}
			}

			for(RelationAttribute relationAttribute : storageRelation.getModifyAttributes()) {
				if(relationAttribute instanceof OrderAttribute) {
					OrderAttribute orderAttribute = (OrderAttribute) relationAttribute;
					
					//ModifyColumn and add Composite UK Constraint
					if(orderAttribute.getOperationType() == OrderAttribute.OperationType.NOT_NULL_UK) {
						ColumnDefinition positionColumnDef = getPositionColumnDef(relTableName);
						// NOT_NULL_UK makes POSITION non-null and adds a composite unique key over
						// the base column and POSITION, so positions are unique within each base
						// record.
						positionColumnDef.setNullable(false);
						alterTableQuery.modifyColumn(positionColumnDef.getColumnName(), positionColumnDef);
						
						UniqueKeyDefinition uniqueKeyDefinition = new UniqueKeyDefinition();
						// Continues the counter used above, so this name cannot clash with a key
						// added earlier in the query.
						String ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(ukCounter));
						while(relTableDefinition.getUniqueKeyDefinitionByName(ukName) != null) {
							ukCounter++;
							ukName = CPAUtil.concatenate(relTableName, "_UK", String.valueOf(ukCounter));
						}
						
						uniqueKeyDefinition.setName(ukName);
						uniqueKeyDefinition.addColumn(relTableBasePKColName);
						uniqueKeyDefinition.addColumn(positionColumnDef.getColumnName());
						alterTableQuery.addUniqueKey(uniqueKeyDefinition);
					}
				}
			}
			
			for(RelationAttribute relationAttribute : storageRelation.getRemoveAttributes()) {
				if(relationAttribute instanceof OrderAttribute) {
					// Removal uses the fixed POSITION name, whatever the order attribute holds.
					alterTableQuery.removeColumn("POSITION");
				}
			}
			
			return alterTableQuery;
		} catch(Exception ex) {
			throw new StorageRelationException(ex);
		}
	}
	
	/**
	 * Returns a query that drops only the first unique key of any width that includes POSITION,
	 * and only when an OrderAttribute is being removed; with no such attribute or key it returns
	 * null.
	 */
	public AlterTableQuery getDropConstraintAlterQuery() throws StorageRelationException {
		try {
			for(RelationAttribute relationAttribute : storageRelation.getRemoveAttributes()) {
				if(relationAttribute instanceof OrderAttribute) {
					TableDefinition relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName);
					AlterTableQuery alterTableQuery = new AlterTableQueryImpl(relTableName);
					
					//Drop the first UK Constraint containing POSITION
					if(relTableDefinition.getUniqueKeys() != null) {
						for(UniqueKeyDefinition uniqueKeyDefinition : (List<UniqueKeyDefinition>) relTableDefinition.getUniqueKeys()) {
							if(uniqueKeyDefinition.getColumns().contains("POSITION")) { 
								alterTableQuery.removeUniqueKey(uniqueKeyDefinition.getName());
								return alterTableQuery;
							}
						}
					}
				}
			}
		} catch(Exception ex) {
			throw new StorageRelationException(ex);
		}

		return null;
	}
	
	/**
	 * Gives the POSITION column its shared shape as a nullable BIGINT; callers change the
	 * nullability afterwards, as the NOT_NULL_UK path does.
	 */
	private ColumnDefinition getPositionColumnDef(String tableName) {
		ColumnDefinition positionColumnDef = new ColumnDefinition();
		positionColumnDef.setColumnName("POSITION");
		positionColumnDef.setTableName(tableName);
		positionColumnDef.setDataType(SColumn.Type.BIGINT.name());
		positionColumnDef.setNullable(true);
		
		return positionColumnDef;
	}
}
