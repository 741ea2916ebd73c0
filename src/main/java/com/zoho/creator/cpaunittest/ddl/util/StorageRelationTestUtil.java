/*
 * Builds relation objects for storage-relation tests: C2C and C2S relation identifiers, and a
 * StorageRelation linking two custom tables under a relation table name.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class StorageRelationTestUtil {
	/**
	 * The parent table goes at index 0 and the child at index 1 of the identifier array, and null
	 * is passed as the last constructor argument; the method returns nothing.
	 */
	public static void createC2CStorageRelation(String relTableName, String parentTableName, String childTableName, Cardinality cardinality){
		RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
		TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
		tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(parentTableName);
		tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(childTableName);
		new StorageRelation(relationIdentifier, tableIdentifiers, cardinality, null);
	}
	
	public static RelationIdentifier getC2CRelationIdentifier(String relTableName) {
		return new C2CRelationIdentifier(relTableName);
	}
	
	/**
	 * The second argument is handed unchanged, along with the custom table identifier, to the
	 * C2SRelationIdentifier constructor.
	 */
	public static RelationIdentifier getC2SRelationIdentifier(TableIdentifier customTableIdentifier, String columnNameOrRelTableName) {
		return new C2SRelationIdentifier(customTableIdentifier, columnNameOrRelTableName);
	}
}
