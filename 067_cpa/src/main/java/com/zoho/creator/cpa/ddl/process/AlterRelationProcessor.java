/*
 * Builds an in-memory alter plan for a relation table from an AlterStorageRelation. The
 * constructor resolves the table name and creates the IMAlterRelTable. constructAlterRelTable must
 * then be called before anything else, because it loads the live TableDefinition that the
 * attribute steps read. It derives the primary key and the wanted single-column indexes or unique
 * keys from the cardinality, reconciles them with the existing ones, then applies order-attribute
 * additions, changes and removals.
 */
package com.zoho.creator.cpa.ddl.process;

import com.adventnet.db.persistence.metadata.IndexDefinition;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.exception.StorageRelationException;
import com.zoho.creator.cpa.ddl.process.imobject.IMAlterRelTable;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.OrderAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationAttribute;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;

import java.util.List;
import java.util.stream.Collectors;

public class AlterRelationProcessor {

	private AlterStorageRelation storageRelation;
	private String relTableName;
	private IMAlterRelTable imRelTable;
	private TableDefinition relTableDefinition;

	public AlterRelationProcessor(AlterStorageRelation alterStorageRelation) {
		storageRelation = alterStorageRelation;
		RelationIdentifier relationIdentifier = alterStorageRelation.getRelationIdentifier();
		// The cast requires the relation identifier to be a C2CRelationIdentifier; any other type
		// throws ClassCastException here.
		C2CRelationIdentifier c2CRelationIdentifier = (C2CRelationIdentifier)relationIdentifier;
		relTableName = c2CRelationIdentifier.getRelTableName();
		imRelTable = new IMAlterRelTable(relTableName);
	}

	public IMAlterRelTable constructAlterRelTable() throws MetaDataException, DDLException {
		relTableDefinition = MetaDataUtil.getTableDefinitionByName(relTableName);
		imRelTable.setRelTableDefinition(relTableDefinition);
		// Only single-column indexes and unique keys are collected, so multi-column ones are never
		// dropped or matched below.
		List<IndexDefinition> relTableMickeyIndexes = relTableDefinition.getIndexes().stream()
				.filter(index -> {return index.getColumns().size() == 1;}).collect(Collectors.toList());
		List<UniqueKeyDefinition> relTableMickeyUniqueKeys = relTableDefinition.getUniqueKeys().stream()
				.filter(uk -> {return uk.getColumns().size() == 1;}).collect(Collectors.toList());
		// The first column is taken as the base side and the second as the reference side, so the
		// relation table's column order decides which side each constraint lands on.
		String baseColumnName = (String) relTableDefinition.getColumnNames().get(0);
		String refColumnName = (String) relTableDefinition.getColumnNames().get(1);
		// This must run before the loops, because they compare existing constraints against the
		// column names it registers.
		setPKAndConstraints(storageRelation.getCardinality(), baseColumnName, refColumnName);
		// An existing index on a wanted column is kept, and its name is taken off the wanted list
		// so it is not requested twice. Any other index is dropped. For ONE_TO_MANY, an index on
		// the reference column survives and one on the base column is dropped. Afterwards the list
		// holds only wanted columns that have no index yet.
		for(IndexDefinition indexDefinition : relTableMickeyIndexes) {
			if(imRelTable.getIndexColumnNames().contains(indexDefinition.getColumns().get(0))) {
				imRelTable.getIndexColumnNames().remove(indexDefinition.getColumns().get(0));
			} else {
				imRelTable.dropIndex(indexDefinition.getName());
			}
		}
		// Same reconciliation for unique keys, which only ONE_TO_ONE requests.
		for(UniqueKeyDefinition uniqueKeyDefinition : relTableMickeyUniqueKeys) {
			if(imRelTable.getUkColumnNames().contains(uniqueKeyDefinition.getColumns().get(0))) {
				imRelTable.getUkColumnNames().remove(uniqueKeyDefinition.getColumns().get(0));
			} else {
				imRelTable.dropUniqueKey(uniqueKeyDefinition.getName());
			}
		}
		addAttributes(storageRelation.getAddAttributes(), baseColumnName);
		modifyAttributes(storageRelation.getModifyAttributes(), baseColumnName);
		removeAttributes(storageRelation.getRemoveAttributes(), baseColumnName);
		return imRelTable;
	}
	
	/**
	 * Maps cardinality to key and constraint columns; any other value leaves the key and
	 * constraint lists unset.
	 */
	private void setPKAndConstraints(Cardinality cardinality, String baseTablePkColumnName, String refTablePKColumnName) {
		switch (cardinality) {
			case ONE_TO_ONE:
				imRelTable.setPrimaryKey(baseTablePkColumnName, null);
				imRelTable.addUkColumnName(refTablePKColumnName);
				break;
				
			case ONE_TO_MANY:
				imRelTable.setPrimaryKey(baseTablePkColumnName, null);
				imRelTable.addIndexColumnName(refTablePKColumnName);
				break;

			case MANY_TO_ONE:
				// Only the reference column forms the key here; the base column gets an index
				// instead.
				imRelTable.setPrimaryKey(null, refTablePKColumnName);
				imRelTable.addIndexColumnName(baseTablePkColumnName);
				break;

			case MANY_TO_MANY:
				imRelTable.setPrimaryKey(baseTablePkColumnName, refTablePKColumnName);
				imRelTable.addIndexColumnName(baseTablePkColumnName);
				imRelTable.addIndexColumnName(refTablePKColumnName);
				break;

			default:
				break;
		}
	}

	/**
	 * Only the first attribute in the list is examined, and an empty list changes nothing. Adding
	 * an order attribute fails if the table already has a POSITION column.
	 */
	private void addAttributes(List<RelationAttribute> relationAttributes, String baseColumnName)
			throws DDLException {
		if (relationAttributes.size() > 0) {
			RelationAttribute relationAttribute = relationAttributes.get(0);
			if (relationAttribute instanceof OrderAttribute) {
				if (relTableDefinition.getColumnDefinitionByName("POSITION") != null) {
					throw new StorageRelationException(
							StorageRelationException.InternalErrorCode.ATTRIBUTE_ALREADY_EXIST, 
							"OrderAttribute", relTableName
					);
				}
				OrderAttribute orderAttribute = (OrderAttribute)relationAttribute;
				imRelTable.setPositionColumn(baseColumnName, orderAttribute.isNullable());
				
			}
		}
	}

	/**
	 * Changing an order attribute requires an existing POSITION column; without one, a
	 * StorageRelationException is thrown.
	 */
	private void modifyAttributes(List<RelationAttribute> relationAttributes, String baseColumnName) throws DDLException {
		if (relationAttributes.size() > 0) {
			RelationAttribute relationAttribute = relationAttributes.get(0);
			if (relationAttribute instanceof OrderAttribute) {
				if (relTableDefinition.getColumnDefinitionByName("POSITION") == null) {
					throw new StorageRelationException(
							StorageRelationException.InternalErrorCode.ATTRIBUTE_DOES_NOT_EXIST, 
							"OrderAttribute", relTableName
					);
				}
				OrderAttribute orderAttribute = (OrderAttribute)relationAttribute;
				imRelTable.modifyPositionColumn(baseColumnName, orderAttribute.isNullable());
				
			}
		}
	}

	/**
	 * Removal also requires an existing POSITION column, and passes the attribute's nullability
	 * along with the base column name.
	 */
	private void removeAttributes(List<RelationAttribute> relationAttributes, String baseColumnName) throws DDLException {
		if (relationAttributes.size() > 0) {
			RelationAttribute relationAttribute = relationAttributes.get(0);
			if (relationAttribute instanceof OrderAttribute) {
				if (relTableDefinition.getColumnDefinitionByName("POSITION") == null) {
					throw new StorageRelationException(
							StorageRelationException.InternalErrorCode.ATTRIBUTE_DOES_NOT_EXIST, 
							"OrderAttribute", relTableName
					);
				}
				OrderAttribute orderAttribute = (OrderAttribute)relationAttribute;
				imRelTable.dropPositionColumn(baseColumnName, orderAttribute.isNullable());
				
			}
		}
	}

}
