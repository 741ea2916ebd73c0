/*
 * Registers the eleven tables of the Stratus module and creates their entities, keys and tables by
 * name. A static block fills two read-only maps, one from table name to entity class and one to
 * key class. Each factory method looks up the name and builds the object by reflection. An unknown
 * name raises IllegalArgumentException, and a reflection failure is rethrown wrapped in
 * RuntimeException.
 */
package com.zoho.creator.entitymodel.stratus;

import com.google.common.collect.Sets;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityTable;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StratusModule {
	/**
	 * Membership set checked by getEntityTableInstance; both class maps hold the same eleven
	 * names, so every lookup here accepts the same tables.
	 */
	public static Set TABLES_IN_MODULE = Sets.newHashSet("AccessPolicies", "ObjectsTrash", "ObjectUserMetaData", "ObjectUserMetaDataTrash", "StratusTasks", "TasksBackup", "ZOSBucketLifecycle", 
									"ZOSBucketPartition", "ZOSBuckets", "ZOSObjects", "ZOSObjectsMetadata");	
	public static Map<String, Class<? extends Entity>> ENTITY_CLASS_MAP;
	public static Map<String, Class<? extends Entity.EntityKey>> ENTITY_KEY_CLASS_MAP;
	
	static {
		Map<String, Class<? extends Entity>> map = new HashMap<>();
		map.put("TasksBackup", TasksBackup.class);
		map.put("AccessPolicies", AccessPolicies.class);
		map.put("ZOSBucketLifecycle", ZOSBucketLifecycle.class);
		map.put("ZOSBuckets", ZOSBuckets.class);
		map.put("ZOSBucketPartition", ZOSBucketPartition.class);
		map.put("ZOSObjects", ZOSObjects.class);
		map.put("StratusTasks", StratusTasks.class);
		map.put("ZOSObjectsMetadata", ZOSObjectsMetadata.class);
		map.put("ObjectsTrash", ObjectsTrash.class);
		map.put("ObjectUserMetaData", ObjectUserMetaData.class);
		map.put("ObjectUserMetaDataTrash", ObjectUserMetaDataTrash.class);
		
		// Wrapped as read-only after filling, so a later put throws UnsupportedOperationException.
		ENTITY_CLASS_MAP = Collections.unmodifiableMap(map);
		
		Map<String, Class<? extends Entity.EntityKey>> keyMap = new HashMap<>();
		keyMap.put("TasksBackup", TasksBackup.TasksBackupEntityKey.class);
		keyMap.put("AccessPolicies", AccessPolicies.AccessPoliciesEntityKey.class);
		keyMap.put("ZOSBucketLifecycle", ZOSBucketLifecycle.ZOSBucketLifecycleEntityKey.class);
		keyMap.put("ZOSBuckets", ZOSBuckets.ZOSBucketsEntityKey.class);
		keyMap.put("ZOSBucketPartition", ZOSBucketPartition.ZOSBucketPartitionEntityKey.class);
		keyMap.put("ZOSObjects", ZOSObjects.ZOSObjectsEntityKey.class);
		keyMap.put("StratusTasks", StratusTasks.StratusTasksEntityKey.class);
		keyMap.put("ZOSObjectsMetadata", ZOSObjectsMetadata.ZOSObjectsMetadataEntityKey.class);
		keyMap.put("ObjectsTrash", ObjectsTrash.ObjectsTrashEntityKey.class);
		keyMap.put("ObjectUserMetaData", ObjectUserMetaData.ObjectUserMetaDataEntityKey.class);
		keyMap.put("ObjectUserMetaDataTrash", ObjectUserMetaDataTrash.ObjectUserMetaDataTrashEntityKey.class);
		
		ENTITY_KEY_CLASS_MAP = Collections.unmodifiableMap(keyMap);
	}
	
	public static EntityTable<? extends Entity> getEntityTableInstance(String tableName,EntityDataSet parentDataSet) throws IllegalArgumentException {
		if(TABLES_IN_MODULE.contains(tableName)) {
			// Checks only the name; the EntityTable is built without consulting either class map.
			return new EntityTable(tableName, parentDataSet);
		} else {
			throw new IllegalArgumentException("Table " + tableName + " is not present in module Stratus");
		}
	}
	
	public static Entity getEntityInstance(String tableName,EntityDataSet parentDataSet) throws IllegalArgumentException {
	    Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);
	    try {
	        if (klass != null) {
	            // Requires each entity class to declare a constructor taking an EntityDataSet, as
	            // ObjectUserMetaDataTrash does.
	            return klass.getDeclaredConstructor(EntityDataSet.class).newInstance(parentDataSet);
	        }
	    } catch (Exception ex) {
	        throw new RuntimeException(ex);
	    }
	
	    // Thrown outside the try when the name is absent from the map, so it is never wrapped in
	    // RuntimeException.
	    throw new IllegalArgumentException("Table " + tableName + " is not present in module Stratus");
	}
	
	public static Object getEntityPKColumnDetails(String tableName) throws IllegalArgumentException {
	    Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);
	    try {
	        if (klass != null) {
	            Method method = klass.getMethod("getPKColumnDetails");
			    // Invokes the static getPKColumnDetails with a null receiver; for
			    // ObjectUserMetaDataTrash the result is its String array holding "ZOS_OBJECT_ID".
			    return method.invoke(null);
	        }
	    } catch (Exception ex) {
	        throw new RuntimeException(ex);
	    }
		
	    throw new IllegalArgumentException("Table " + tableName + " is not present in module Stratus");
	}
	
	public static Entity.EntityKey getEntityKeyInstance(String tableName, Object[] entityKeyValueArray) throws IllegalArgumentException {
	    Class<? extends Entity.EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);
	    try {
	        if (klass != null) {
	            // The array is wrapped in another Object[] so that newInstance passes it as the
	            // single constructor argument instead of spreading its elements. A key class
	            // without an Object[] constructor makes this throw a wrapped
	            // NoSuchMethodException.
	            return klass.getDeclaredConstructor(Object[].class).newInstance(new Object[]{entityKeyValueArray});
	        }
	    } catch (Exception ex) {
	        throw new RuntimeException(ex);
	    }
	
	    throw new IllegalArgumentException("Table " + tableName + " is not present in module Stratus");
	}
	
	public static Entity.EntityKey getEntityKeyInstance(String tableName, long entityId) throws IllegalArgumentException {
	    Class<? extends Entity.EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);
	    try {
	        if (klass != null) {
	            // Needs a constructor taking a primitive long, such as
	            // ObjectUserMetaDataTrashEntityKey(long); newInstance boxes entityId and unboxes
	            // it for that constructor.
	            return klass.getDeclaredConstructor(long.class).newInstance(entityId);
	        }
	    } catch (Exception ex) {
	        throw new RuntimeException(ex);
	    }
	
	    throw new IllegalArgumentException("Table " + tableName + " is not present in module Stratus");
	}
	
}
