/*
 * Maps each MetaPersistence table name to its entity class and entity-key class, and builds
 * instances of them by reflection. Two read-only maps are filled once in static initializers. Each
 * factory method looks up the class by table name and calls a constructor or static method
 * reflectively. It throws IllegalArgumentException for an unmapped name and wraps any reflective
 * failure in RuntimeException.
 */
package com.zoho.creator.entitymodel.metapersistence;

import com.google.common.collect.Sets;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.Entity.EntityKey;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MetaPersistenceModule {

    /**
     * Holds the same fourteen names that key both class maps, but only getEntityTableInstance
     * checks against this set.
     */
    public static Set TABLES_IN_MODULE = Sets.newHashSet("AllowedPattern", "AllowedValues",
        "ColumnDetails", "ConstraintDefinition", "CustomAttributes", "FKColumnDefinition",
        "FKDefinition", "IndexDefinition", "PKDefinition", "RangeValues", "SB_Applications",
        "SeqGenState", "TableDetails", "UniqueKeyDefinition");

    /**
     * Each mapped class must declare a constructor taking EntityDataSet and a public static
     * getPKColumnDetails; otherwise getEntityInstance or getEntityPKColumnDetails fails with a
     * RuntimeException at call time.
     */
    public static Map<String, Class<? extends Entity>> ENTITY_CLASS_MAP;

    static {
    	Map<String, Class<? extends Entity>> map = new HashMap<String, Class<? extends Entity>>();
        map.put("SeqGenState",SeqGenState.class);
		map.put("SB_Applications",SB_Applications.class);
		map.put("TableDetails",TableDetails.class);
		map.put("ColumnDetails",ColumnDetails.class);
		map.put("RangeValues",RangeValues.class);
		map.put("AllowedValues",AllowedValues.class);
		map.put("AllowedPattern",AllowedPattern.class);
		map.put("ConstraintDefinition",ConstraintDefinition.class);
		map.put("UniqueKeyDefinition",UniqueKeyDefinition.class);
		map.put("PKDefinition",PKDefinition.class);
		map.put("FKDefinition",FKDefinition.class);
		map.put("FKColumnDefinition",FKColumnDefinition.class);
		map.put("IndexDefinition",IndexDefinition.class);
		map.put("CustomAttributes",CustomAttributes.class);
        // The map is wrapped read-only after filling, so callers cannot add or remove mappings
        // through this field's map.
        ENTITY_CLASS_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * The keys mirror ENTITY_CLASS_MAP, and each key class needs one constructor taking Object[]
     * and one taking long to serve the two getEntityKeyInstance overloads.
     */
    public static Map<String, Class<? extends Entity.EntityKey>> ENTITY_KEY_CLASS_MAP;
    static {
        Map<String, Class<? extends Entity.EntityKey>> map = new HashMap<String, Class<? extends Entity.EntityKey>>();
        map.put("SeqGenState", SeqGenState.SeqGenStateEntityKey.class);
		map.put("SB_Applications", SB_Applications.SBApplicationsEntityKey.class);
		map.put("TableDetails", TableDetails.TableDetailsEntityKey.class);
		map.put("ColumnDetails", ColumnDetails.ColumnDetailsEntityKey.class);
		map.put("RangeValues", RangeValues.RangeValuesEntityKey.class);
		map.put("AllowedValues", AllowedValues.AllowedValuesEntityKey.class);
		map.put("AllowedPattern", AllowedPattern.AllowedPatternEntityKey.class);
		map.put("ConstraintDefinition", ConstraintDefinition.ConstraintDefinitionEntityKey.class);
		map.put("UniqueKeyDefinition", UniqueKeyDefinition.UniqueKeyDefinitionEntityKey.class);
		map.put("PKDefinition", PKDefinition.PKDefinitionEntityKey.class);
		map.put("FKDefinition", FKDefinition.FKDefinitionEntityKey.class);
		map.put("FKColumnDefinition", FKColumnDefinition.FKColumnDefinitionEntityKey.class);
		map.put("IndexDefinition", IndexDefinition.IndexDefinitionEntityKey.class);
		map.put("CustomAttributes", CustomAttributes.CustomAttributesEntityKey.class);
        ENTITY_KEY_CLASS_MAP = Collections.unmodifiableMap(map);
    }

    /**
     * Returns a generic EntityTable<Entity> for any listed name, so the table is not tied to the
     * entity class. For example, "TableDetails" yields a new table, while an unlisted name such as
     * "Foo" throws.
     */
    public static EntityTable<? extends Entity> getEntityTableInstance(String tableName, EntityDataSet parentDataSet) throws IllegalArgumentException {
        if (TABLES_IN_MODULE.contains(tableName)) {
            return new EntityTable<Entity>(tableName, parentDataSet);
        } else {
            throw new IllegalArgumentException("Table " + tableName + " is not present in module MetaPersistence");
        }
    }

    public static Entity getEntityInstance(String tableName, EntityDataSet parentDataSet) throws IllegalArgumentException {
        Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);
        try {
            if (klass != null) {
                // Only a constructor whose single parameter is exactly EntityDataSet matches; a
                // missing one raises NoSuchMethodException, which the catch below wraps.
                Constructor<? extends Entity> cons = klass.getDeclaredConstructor(EntityDataSet.class);
                return cons.newInstance(parentDataSet);
            }
        } catch (Exception ex) {
            // Also wraps exceptions thrown inside the constructor itself, which reflection reports
            // as InvocationTargetException.
            throw new RuntimeException(ex);
        }
        // Reached only when the lookup found no class, such as for an unknown or null table name.
        throw new IllegalArgumentException("Table " + tableName + " is not present in module MetaPersistence");
    }

    public static Object getEntityPKColumnDetails(String tableName) throws IllegalArgumentException {
        Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);
        try {
            if (klass != null) {
                Method method = klass.getMethod("getPKColumnDetails");
                // The null target means getPKColumnDetails is called as a static method, and its
                // result is returned untyped.
                return method.invoke(null);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        throw new IllegalArgumentException("Table " + tableName + " is not present in module MetaPersistence");
    }

    public static EntityKey getEntityKeyInstance(String tableName, Object[] keyArray) throws IllegalArgumentException {
        Class<? extends EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);
        try {
            if (klass != null) {
                Constructor<? extends EntityKey> cons = klass.getDeclaredConstructor(Object[].class);
                // keyArray is wrapped in another array so newInstance passes it as the single
                // constructor argument. Without the wrapper, an array like {5L, 7L} would be
                // spread into two separate arguments and fail to match.
                return cons.newInstance(new Object[]{keyArray});
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        throw new IllegalArgumentException("Table " + tableName + " is not present in module MetaPersistence");
    }

    public static EntityKey getEntityKeyInstance(String tableName, long key) throws IllegalArgumentException {
        Class<? extends EntityKey> klass = ENTITY_KEY_CLASS_MAP.get(tableName);
        try {
            if (klass != null) {
                Constructor<? extends EntityKey> cons = klass.getDeclaredConstructor(long.class);
                // The long is boxed to Long for the varargs call, and reflection unboxes it to
                // match the long parameter.
                return cons.newInstance(key);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        // An unknown name reaches here, the same as in the Object[] overload.
        throw new IllegalArgumentException("Table " + tableName + " is not present in module MetaPersistence");
    }
}
