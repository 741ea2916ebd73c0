/*
 * Maps six table names to their entity classes and key classes, and builds instances of them by
 * reflection. Two read-only maps, filled once in the static initializer, hold the entity class and
 * the key class for each name. TABLES_IN_MODULE lists the same six names and is checked only by
 * getEntityTableInstance. Each factory looks the name up and calls a constructor or static method
 * reflectively. Any reflective failure is wrapped in RuntimeException, and a name outside the
 * module gives IllegalArgumentException.
 */
package com.zoho.creator.entitymodel.zcl;

import com.google.common.collect.Sets;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.Entity.EntityKey;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityTable;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZCLModule {

	/**
	 * Names accepted by getEntityTableInstance; the other factories look names up in the two maps
	 * below instead.
	 */
	public static Set TABLES_IN_MODULE = Sets.newHashSet("ZCL_Dataspace",
			"LQ_Log_Type_Association",
			"LQ_Log_Type_Association_Consolidated_Storage",
			"LQ_Log_Type_Association_Date_Wise_Storage", "LQ_Project",
			"LQ_Raw_Export_Request");

	/*
	 * For loading classes via reflection.
	 */
	public static Map<String, Class<? extends Entity>> ENTITY_CLASS_MAP;
	public static Map<String, Class<? extends EntityKey>> ENTITY_KEY_CLASS_MAP;

	static {

		// The map is built locally and then wrapped read-only, so a put on ENTITY_CLASS_MAP throws
		// UnsupportedOperationException.
		Map<String, Class<? extends Entity>> map = new HashMap<String, Class<? extends Entity>>();
		map.put("ZCL_Dataspace", ZCL_Dataspace.class);
		map.put("LQ_Project", LQ_Project.class);
		map.put("LQ_Log_Type_Association", LQ_Log_Type_Association.class);
		map.put("LQ_Log_Type_Association_Date_Wise_Storage",
				LQ_Log_Type_Association_Date_Wise_Storage.class);
		map.put("LQ_Log_Type_Association_Consolidated_Storage",
				LQ_Log_Type_Association_Consolidated_Storage.class);
		map.put("LQ_Raw_Export_Request", LQ_Raw_Export_Request.class);
		ENTITY_CLASS_MAP = Collections.unmodifiableMap(map);

		// Each key class here is the nested key type of the entity registered under the same name
		// above.
		Map<String, Class<? extends EntityKey>> keyMap = new HashMap<String, Class<? extends EntityKey>>();
		keyMap.put("ZCL_Dataspace", ZCL_Dataspace.ZCLDataspaceEntityKey.class);
		keyMap.put("LQ_Project", LQ_Project.LQProjectEntityKey.class);
		keyMap.put("LQ_Log_Type_Association",
				LQ_Log_Type_Association.LQLogTypeAssociationEntityKey.class);
		keyMap.put(
				"LQ_Log_Type_Association_Date_Wise_Storage",
				LQ_Log_Type_Association_Date_Wise_Storage.LQLogTypeAssociationDateWiseStorageEntityKey.class);
		keyMap.put(
				"LQ_Log_Type_Association_Consolidated_Storage",
				LQ_Log_Type_Association_Consolidated_Storage.LQLogTypeAssociationConsolidatedStorageEntityKey.class);
		keyMap.put("LQ_Raw_Export_Request",
				LQ_Raw_Export_Request.LQRawExportRequestEntityKey.class);
		ENTITY_KEY_CLASS_MAP = Collections.unmodifiableMap(keyMap);
	}

	/**
	 * Any name in TABLES_IN_MODULE gets a plain EntityTable; a null or unknown name, for example
	 * "LQ_Missing", gives IllegalArgumentException.
	 */
	public static EntityTable<? extends Entity> getEntityTableInstance(
			String tableName, EntityDataSet parentDataSet)
			throws IllegalArgumentException {
		if (TABLES_IN_MODULE.contains(tableName)) {
			return new EntityTable(tableName, parentDataSet);
		}
		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module ZCL");
	}

	public static Entity getEntityInstance(String tableName,
			EntityDataSet parentDataSet) throws IllegalArgumentException {

		// A null or unknown name yields null from the map and falls through to the
		// IllegalArgumentException below.
		Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);

		try {
			if (klass != null) {
				// Needs a constructor taking exactly one EntityDataSet; if that constructor is
				// missing or throws, the error is rethrown wrapped in RuntimeException.
				return klass.getDeclaredConstructor(EntityDataSet.class)
						.newInstance(parentDataSet);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module ZCL");

	}

	public static Object getEntityPKColumnDetails(String tableName)
			throws IllegalArgumentException {

		Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);

		try {
			if (klass != null) {

				// getPKColumnDetails is looked up by name and invoked with a null receiver, so it
				// must be static; for ZCL_Dataspace the result is the String array holding
				// ZCL_DATASPACE_ID.
				Method method = klass.getMethod("getPKColumnDetails");
				return (Object) method.invoke(null);

			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module ZCL");

	}

	public static EntityKey getEntityKeyInstance(String tableName,
			Object[] keyArray) throws IllegalArgumentException {
		Class<? extends EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);

		try {
			if (klass != null) {
				// The key array is wrapped in a one-element array because newInstance takes
				// varargs; passed directly, an array of two values would be spread into two
				// arguments and would not match the single Object[] parameter.
				return klass.getDeclaredConstructor(Object[].class)
						.newInstance(new Object[] { keyArray });
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module ZCL");
	}

	public static EntityKey getEntityKeyInstance(String tableName, long key)
			throws IllegalArgumentException {
		Class<? extends EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);

		try {
			if (klass != null) {
				// The long is boxed for newInstance and unboxed into a constructor that takes a
				// primitive long, such as ZCLDataspaceEntityKey(long).
				return klass.getDeclaredConstructor(long.class).newInstance(
						key);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module ZCL");
	}

}
