package com.zoho.creator.cpa.ddl.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

/**
 * Converts the DDL statement classes to JSON strings and back.
 */
public class JsonUtil {

  /**
   * Converts the DDL statements representing classes like {@link TableIdentifier },{@link StorageTableImpl} based
   * statements, like View table/create table statement to the JSON string <br/>
   */
  public static String toJSON(Object ddlStatement) throws Exception {
    // Gson defaults apply: null fields are left out, and transient and static fields are skipped.
    Gson gson = new GsonBuilder().create();
    return gson.toJson(ddlStatement);
  }

  /**
   * Converts the DDL statements represented as JSON string to the relevant java DDL sql statement
   * representation classes like {@link TableIdentifier },{@link StorageTableImpl} based
   * statements, like View table/create table statement.
   */
  public static Object fromJSON(String json, Class<?> clazz) throws Exception {
    Gson gson = new GsonBuilder().create();
    // Classes are matched by identity, so subclasses are rejected. A null clazz throws
    // NullPointerException while the error message is built.
    if (clazz == TableIdentifier.class) {
      return gson.fromJson(json, TableIdentifier.class);
    } else if (clazz == StorageTableImpl.class) {
      return gson.fromJson(json, StorageTableImpl.class);
    } else if (clazz == AlterStorageTable.class) {
      // AlterStorageTable has no no-arg constructor, so Gson skips it and the map holds only types
      // present in the JSON. The Object-typed alterData comes back as Gson maps, strings or
      // numbers.
      return gson.fromJson(json, AlterStorageTable.class);
    } else if (clazz == C2CRelationIdentifier.class) {
      return gson.fromJson(json, C2CRelationIdentifier.class);
    } else if (clazz == C2SRelationIdentifier.class) {
      return gson.fromJson(json, C2SRelationIdentifier.class);
    } else if (clazz == StorageRelation.class) {
      return gson.fromJson(json, StorageRelation.class);
    } else if (clazz == AlterStorageRelation.class) {
      return gson.fromJson(json, AlterStorageRelation.class);
    }
    throw new DDLException("Invalid DDL statement class type is given " + clazz.getCanonicalName());
  }
}
