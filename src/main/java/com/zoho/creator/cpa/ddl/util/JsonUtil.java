/*
 * Converts DDL objects to and from JSON with Gson. Serializing accepts any object. Deserializing
 * accepts only a fixed set of table, relation and identifier classes and throws DDLException for
 * any other class. Each call builds a fresh default Gson instance, so no configuration or state is
 * shared between calls.
 */
package com.zoho.creator.cpa.ddl.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zoho.creator.cpa.ddl.exception.DDLException;
import com.zoho.creator.cpa.ddl.impl.AddressTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalHistoryTable;
import com.zoho.creator.cpa.ddl.impl.ApprovalTable;
import com.zoho.creator.cpa.ddl.impl.ArrayTable;
import com.zoho.creator.cpa.ddl.impl.NameTable;
import com.zoho.creator.cpa.ddl.impl.PaymentHistoryTable;
import com.zoho.creator.cpa.ddl.impl.StorageTableImpl;
import com.zoho.creator.cpa.ddl.relation.AlterStorageRelation;
import com.zoho.creator.cpa.ddl.relation.C2CRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.C2SRelationIdentifier;
import com.zoho.creator.cpa.ddl.relation.StorageRelation;
import com.zoho.creator.cpa.ddl.table.AlterStorageTable;
import com.zoho.creator.cpa.ddl.table.TableIdentifier;

public class JsonUtil {

	/**
	 * With Gson defaults, null fields are left out of the output.
	 */
	public static String toJSON(Object object) throws Exception {
		Gson gson = new GsonBuilder().create();
		return gson.toJson(object);
	}

	/**
	 * Matches classes by identity, so a subclass of a listed type is not accepted and falls
	 * through to the exception. A null inputClass fails every comparison and then throws
	 * NullPointerException when the message is built. A null json string makes Gson return null.
	 */
	public static Object fromJSON(String json, Class<?> inputClass) throws Exception {
		Gson gson = new GsonBuilder().create();
		if (inputClass == TableIdentifier.class) {
			return gson.fromJson(json, TableIdentifier.class);
		} else if (inputClass == StorageTableImpl.class) {
			return gson.fromJson(json, StorageTableImpl.class);
		} else if (inputClass == AlterStorageTable.class) {
			return gson.fromJson(json, AlterStorageTable.class);
		} else if (inputClass == C2CRelationIdentifier.class) {
			return gson.fromJson(json, C2CRelationIdentifier.class);
		} else if (inputClass == C2SRelationIdentifier.class) {
			return gson.fromJson(json, C2SRelationIdentifier.class);
		} else if (inputClass == StorageRelation.class) {
			return gson.fromJson(json, StorageRelation.class);
		} else if (inputClass == AlterStorageRelation.class) {
			return gson.fromJson(json, AlterStorageRelation.class);
		} else if (inputClass == NameTable.class) {
			return gson.fromJson(json, NameTable.class);
		} else if (inputClass == AddressTable.class) {
			return gson.fromJson(json, AddressTable.class);
		} else if (inputClass == ApprovalTable.class) {
			return gson.fromJson(json, ApprovalTable.class);
		} else if (inputClass == ApprovalHistoryTable.class) {
			return gson.fromJson(json, ApprovalHistoryTable.class);
		} else if (inputClass == PaymentHistoryTable.class) {
			return gson.fromJson(json, PaymentHistoryTable.class);
		} else if (inputClass == ArrayTable.class) {
			return gson.fromJson(json, ArrayTable.class);
		}
		// getCanonicalName returns null for anonymous and local classes, so the message then ends
		// in "null".
		throw new DDLException("Invalid DDL statement class type is given " + inputClass.getCanonicalName());
	}
}
