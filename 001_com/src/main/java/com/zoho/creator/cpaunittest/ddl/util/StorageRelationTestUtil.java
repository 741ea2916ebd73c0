/*
 * Test helper that builds a class-to-class storage relation between two custom tables.
 */
package com.zoho.creator.cpaunittest.ddl.util;

import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.Cardinality;
import com.zoho.creator.cpa.ddl.relation.RelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class StorageRelationTestUtil {
  
  public static void createC2CStorageRelation(
      String relTableName, String parentTableName, String childTableName, Cardinality cardinality) {
    RelationIdentifier relationIdentifier = new C2CRelationIdentifier(relTableName);
    TableIdentifier[] tableIdentifiers = new TableIdentifier[2];
    tableIdentifiers[0] = TableIdentifier.getCustomTableIdentifier(parentTableName);
    tableIdentifiers[1] = TableIdentifier.getCustomTableIdentifier(childTableName);
    // The parent goes at index 0 and the child at index 1; the relation is neither stored nor
    // returned, so only its constructor's work has any effect.
    new StorageRelation(relationIdentifier, tableIdentifiers, cardinality, null);
  }
}
