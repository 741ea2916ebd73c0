/*
 * Resolves a table name to the entity class, key class or table wrapper for that table, and builds
 * each one through reflection. The static block fills two name-to-class maps once, at class load,
 * and wraps them as unmodifiable, so every lookup reads shared state that does not change
 * afterwards. Each factory method follows one pattern: look up the class, create or invoke through
 * reflection, wrap any reflective failure in a RuntimeException, and throw
 * IllegalArgumentException when the name is unknown. Adding a table means adding the same name to
 * the set and to both maps.
 */
package com.zoho.creator.entitymodel.deluge;

import com.google.common.collect.Sets;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityTable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DelugeModule {

	/**
	 * Membership in this set is the only check getEntityTableInstance makes; it does not consult
	 * the class maps.
	 */
	public static Set TABLES_IN_MODULE = Sets.newHashSet("Draft",
			"Ext_Integral_Agg_Vars", "OutputVars_Usage_Info", "PathForWorkflows",
			"Relvars_WEL", "Schedules_To_Module", "Table_Column_Symbols", "Workflow_Client_Status",
			"Workflows_To_Module");

	public static Map<String, Class<? extends Entity>> ENTITY_CLASS_MAP;

	public static Map<String, Class<? extends Entity.EntityKey>> ENTITY_KEY_CLASS_MAP;

	static {

		// Filled as a local map and published only once it is complete, so no caller can see a
		// partly filled map.
		Map<String, Class<? extends Entity>> clientClassMap = new HashMap<>();
		clientClassMap.put("Table_Column_Symbols", Table_Column_Symbols.class);
		clientClassMap.put("Relvars_WEL", Relvars_WEL.class);
		clientClassMap.put("Ext_Integral_Agg_Vars", Ext_Integral_Agg_Vars.class);
		clientClassMap.put("OutputVars_Usage_Info", OutputVars_Usage_Info.class);
		clientClassMap.put("Workflows_To_Module", Workflows_To_Module.class);
		clientClassMap.put("Schedules_To_Module", Schedules_To_Module.class);
		clientClassMap.put("PathForWorkflows", PathForWorkflows.class);
		clientClassMap.put("Draft", Draft.class);
		clientClassMap.put("Workflow_Client_Status", Workflow_Client_Status.class);
		ENTITY_CLASS_MAP = Collections.unmodifiableMap(clientClassMap);
		Map<String, Class<? extends Entity.EntityKey>> clientKeyClassMap = new HashMap<>();
		clientKeyClassMap.put("Table_Column_Symbols",
				Table_Column_Symbols.TableColumnSymbolsEntityKey.class);
		clientKeyClassMap.put("Relvars_WEL",
				Relvars_WEL.RelvarsWELEntityKey.class);
		clientKeyClassMap.put("Ext_Integral_Agg_Vars",
				Ext_Integral_Agg_Vars.ExtIntegralAggVarsEntityKey.class);
		clientKeyClassMap.put("OutputVars_Usage_Info",
				OutputVars_Usage_Info.OutputVarsUsageInfoEntityKey.class);
		clientKeyClassMap.put("Workflows_To_Module",
				Workflows_To_Module.WorkflowsToModuleEntityKey.class);
		clientKeyClassMap.put("Schedules_To_Module",
				Schedules_To_Module.SchedulesToModuleEntityKey.class);
		clientKeyClassMap.put("PathForWorkflows",
				PathForWorkflows.PathForWorkflowsEntityKey.class);
		clientKeyClassMap.put("Draft",
				Draft.DraftEntityKey.class);
		clientKeyClassMap.put("Workflow_Client_Status", Workflow_Client_Status.WorkflowClientStatusEntityKey.class);
		ENTITY_KEY_CLASS_MAP = Collections.unmodifiableMap(clientKeyClassMap);
	}

	/**
	 * Builds a generic EntityTable bound to the parent data set; no per-table subclass is chosen,
	 * and only the name passed in differs.
	 */
	public static EntityTable<? extends Entity> getEntityTableInstance(
			String tableName, EntityDataSet parentDataSet)
			throws IllegalArgumentException {

		if (TABLES_IN_MODULE.contains(tableName)) {
			return new EntityTable(tableName, parentDataSet);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module " + "Deluge");
	}

	public static Entity getEntityInstance(String tableName, EntityDataSet parentDataSet)
			throws IllegalArgumentException {

		// A null lookup skips the try block and falls through to the IllegalArgumentException, so
		// an unknown name never surfaces as a RuntimeException.
		Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);

		try {
			if (klass != null) {

				// Each entity class must declare a constructor taking exactly one EntityDataSet.
				// getDeclaredConstructor can find a non-public one, but no access override is
				// made, so its visibility still applies.
				Constructor<? extends Entity> constructor = klass
						.getDeclaredConstructor(EntityDataSet.class);

				return constructor.newInstance(parentDataSet);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module " + "Deluge");
	}

	public static Object getEntityPKColumnDetails(String tableName)
			throws IllegalArgumentException {

		Class<? extends Entity> klass = ENTITY_CLASS_MAP.get(tableName);

		try {
			if (klass != null) {

				// getMethod finds only public methods, and invoke with a null target works only
				// for a static method; any other outcome raises an exception that is wrapped in a
				// RuntimeException.
				Method method = klass.getMethod("getPKColumnDetails");

				return method.invoke(null);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module " + "Deluge");
	}

	public static Entity.EntityKey getEntityKeyInstance(String tableName,
			Object[] keyArray) throws IllegalArgumentException {

		Class<? extends Entity.EntityKey> klass = ENTITY_KEY_CLASS_MAP
				.get(tableName);

		try {
			if (klass != null) {

				Constructor<? extends Entity.EntityKey> constructor = klass
						.getDeclaredConstructor(Object[].class);
				// newInstance takes varargs, so passing keyArray bare would spread its elements: a
				// two-element key would become two arguments for a one-parameter constructor and
				// fail. Wrapping it passes the whole array as the single argument.
				return constructor.newInstance(new Object[] { keyArray });
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module " + "Deluge");
	}

	public static Entity.EntityKey getEntityKeyInstance(String tableName,
			long key) throws IllegalArgumentException {

		Class<? extends Entity.EntityKey> klass = ENTITY_KEY_CLASS_MAP
				.get(tableName);

		try {
			if (klass != null) {

				Constructor<? extends Entity.EntityKey> constructor = klass
						.getDeclaredConstructor(long.class);
				// The long is boxed to Long for the varargs call, and reflection unboxes it to
				// match the long parameter.
				return constructor.newInstance(key);
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		throw new IllegalArgumentException("Table " + tableName
				+ " is not present in module " + "Deluge");
	}

}
