/*
 * Maps each table name of the Persistence module to its entity class and entity-key class, and
 * builds instances of those classes by reflection. A static initializer fills two name-keyed maps
 * once, before any factory method can run. Each factory looks up a class by table name, then calls
 * a constructor or static method on it. Reflective failures are rethrown as RuntimeException with
 * the original as cause, and unknown names raise IllegalArgumentException. TABLES_IN_MODULE holds
 * the same table names as the maps but is read only by getEntityTableInstance.
 */
package com.zoho.creator.entitymodel.persistence;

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

public class PersistenceModule {
	
	/**
	 * Lookups are exact, case-sensitive string matches, so "selectquery" is rejected even though
	 * "SelectQuery" is listed.
	 */
	public static Set TABLES_IN_MODULE = Sets.newHashSet(
			"AdventNetErrorCode", 
			"Bean", 
			"BeanInterceptor", 
			"BeanInterceptorProperties", 
			"BeanProperties", 
			"ConfFile", 
			"ConfFileToModule", 
			"ConstituentTable", 
			"Criteria", 
			"DataSource", 
			"DBAdapter", 
			"DominantTableConfig", 
			"Expression", 
			"FunctionParams", 
			"JoinColumns", 
			"JoinCriteria", 
			"JoinRelCri_Expression", 
			"JoinRelCriteria", 
			"JoinTable", 
			"Module", 
			"ModuleContext", 
			"MsSQLErrorCode", 
			"MySQLErrorCode", 
			"OperationParams", 
			"OracleErrorCode", 
			"PersonalityConfiguration", 
			"PgSQLErrorCode", 
			"RelationalCriteria", 
			"RelCri_Expression", 
			"SelCol_Expression", 
			"SelectColumn", 
			"SelectQuery", 
			"SelectSQLString", 
			"SelectTable", 
			"ServerDetails", 
			"ServerStatus", 
			"Service", 
			"ServiceProperties", 
			"SortCol_Expression", 
			"SortColumn", 
			"SystemTemplateHandler", 
			"TableDSMap", 
			"Tabs_Populated_ByXml", 
			"UVHValues"
			);
	
	/**
	 * Assigned once in the static block as an unmodifiable view, so put or remove calls on it
	 * throw UnsupportedOperationException.
	 */
	public static Map<String,Class<? extends Entity>> ENTITY_CLASS_MAP;
	/**
	 * Each value is the key class nested in the matching entity class; both getEntityKeyInstance
	 * overloads read from here.
	 */
	public static Map<String,Class<? extends EntityKey>> ENTITY_KEY_CLASS_MAP;
	
	/**
	 * Runs once when the class is initialized, so both maps are filled before any static method
	 * reads them; each map is built in a local variable and published only after being wrapped.
	 */
	static
	{
		Map<String,Class<? extends Entity>> map=new HashMap<String,Class<? extends Entity>>();
		map.put("DominantTableConfig",DominantTableConfig.class);
		map.put("PersonalityConfiguration",PersonalityConfiguration.class);
		map.put("ConstituentTable",ConstituentTable.class);
		map.put("SelectQuery",SelectQuery.class);
		map.put("SelectTable",SelectTable.class);
		map.put("JoinTable",JoinTable.class);
		map.put("JoinColumns",JoinColumns.class);
		map.put("JoinCriteria",JoinCriteria.class);
		map.put("JoinRelCriteria",JoinRelCriteria.class);
		map.put("SelectColumn",SelectColumn.class);
		map.put("SortColumn",SortColumn.class);
		map.put("Criteria",Criteria.class);
		map.put("RelationalCriteria",RelationalCriteria.class);
		map.put("Expression",Expression.class);
		map.put("FunctionParams",FunctionParams.class);
		map.put("OperationParams",OperationParams.class);
		map.put("SelCol_Expression",SelCol_Expression.class);
		map.put("RelCri_Expression",RelCri_Expression.class);
		map.put("JoinRelCri_Expression",JoinRelCri_Expression.class);
		map.put("SortCol_Expression",SortCol_Expression.class);
		map.put("ConfFile",ConfFile.class);
		map.put("DataSource",DataSource.class);
		map.put("TableDSMap",TableDSMap.class);
		map.put("AdventNetErrorCode",AdventNetErrorCode.class);
		map.put("MySQLErrorCode",MySQLErrorCode.class);
		map.put("OracleErrorCode",OracleErrorCode.class);
		map.put("MsSQLErrorCode",MsSQLErrorCode.class);
		map.put("PgSQLErrorCode",PgSQLErrorCode.class);
		map.put("Module",Module.class);
		map.put("Bean",Bean.class);
		map.put("Service",Service.class);
		map.put("BeanInterceptor",BeanInterceptor.class);
		map.put("ModuleContext",ModuleContext.class);
		map.put("UVHValues",UVHValues.class);
		map.put("ConfFileToModule",ConfFileToModule.class);
		map.put("BeanProperties",BeanProperties.class);
		map.put("BeanInterceptorProperties",BeanInterceptorProperties.class);
		map.put("ServiceProperties",ServiceProperties.class);
		map.put("ServerStatus",ServerStatus.class);
		map.put("DBAdapter",DBAdapter.class);
		map.put("Tabs_Populated_ByXml",Tabs_Populated_ByXml.class);
		map.put("SelectSQLString",SelectSQLString.class);
		map.put("SystemTemplateHandler",SystemTemplateHandler.class);
		map.put("ServerDetails",ServerDetails.class);
		// The wrapped map is the only reference to the entries that outlives this block, so the
		// name-to-class pairs cannot change afterwards.
		ENTITY_CLASS_MAP=Collections.unmodifiableMap(map);
		Map<String,Class<? extends EntityKey>> keymap=new HashMap<String,Class<? extends EntityKey>>();
		keymap.put("DominantTableConfig",DominantTableConfig.DominantTableConfigEntityKey.class);
		keymap.put("PersonalityConfiguration",PersonalityConfiguration.PersonalityConfigurationEntityKey.class);
		keymap.put("ConstituentTable",ConstituentTable.ConstituentTableEntityKey.class);
		keymap.put("SelectQuery",SelectQuery.SelectQueryEntityKey.class);
		keymap.put("SelectTable",SelectTable.SelectTableEntityKey.class);
		keymap.put("JoinTable",JoinTable.JoinTableEntityKey.class);
		keymap.put("JoinColumns",JoinColumns.JoinColumnsEntityKey.class);
		keymap.put("JoinCriteria",JoinCriteria.JoinCriteriaEntityKey.class);
		keymap.put("JoinRelCriteria",JoinRelCriteria.JoinRelCriteriaEntityKey.class);
		keymap.put("SelectColumn",SelectColumn.SelectColumnEntityKey.class);
		keymap.put("SortColumn",SortColumn.SortColumnEntityKey.class);
		keymap.put("Criteria",Criteria.CriteriaEntityKey.class);
		keymap.put("RelationalCriteria",RelationalCriteria.RelationalCriteriaEntityKey.class);
		keymap.put("Expression",Expression.ExpressionEntityKey.class);
		keymap.put("FunctionParams",FunctionParams.FunctionParamsEntityKey.class);
		keymap.put("OperationParams",OperationParams.OperationParamsEntityKey.class);
		// Nested key class names drop the underscores of the table name (SelCol_Expression pairs
		// with SelColExpressionEntityKey), so the key class cannot be derived by appending a
		// suffix to the table name; it must be listed here explicitly.
		keymap.put("SelCol_Expression",SelCol_Expression.SelColExpressionEntityKey.class);
		keymap.put("RelCri_Expression",RelCri_Expression.RelCriExpressionEntityKey.class);
		keymap.put("JoinRelCri_Expression",JoinRelCri_Expression.JoinRelCriExpressionEntityKey.class);
		keymap.put("SortCol_Expression",SortCol_Expression.SortColExpressionEntityKey.class);
		keymap.put("ConfFile",ConfFile.ConfFileEntityKey.class);
		keymap.put("DataSource",DataSource.DataSourceEntityKey.class);
		keymap.put("TableDSMap",TableDSMap.TableDSMapEntityKey.class);
		keymap.put("AdventNetErrorCode",AdventNetErrorCode.AdventNetErrorCodeEntityKey.class);
		keymap.put("MySQLErrorCode",MySQLErrorCode.MySQLErrorCodeEntityKey.class);
		keymap.put("OracleErrorCode",OracleErrorCode.OracleErrorCodeEntityKey.class);
		keymap.put("MsSQLErrorCode",MsSQLErrorCode.MsSQLErrorCodeEntityKey.class);
		keymap.put("PgSQLErrorCode",PgSQLErrorCode.PgSQLErrorCodeEntityKey.class);
		keymap.put("Module",Module.ModuleEntityKey.class);
		keymap.put("Bean",Bean.BeanEntityKey.class);
		keymap.put("Service",Service.ServiceEntityKey.class);
		keymap.put("BeanInterceptor",BeanInterceptor.BeanInterceptorEntityKey.class);
		keymap.put("ModuleContext",ModuleContext.ModuleContextEntityKey.class);
		keymap.put("UVHValues",UVHValues.UVHValuesEntityKey.class);
		keymap.put("ConfFileToModule",ConfFileToModule.ConfFileToModuleEntityKey.class);
		keymap.put("BeanProperties",BeanProperties.BeanPropertiesEntityKey.class);
		keymap.put("BeanInterceptorProperties",BeanInterceptorProperties.BeanInterceptorPropertiesEntityKey.class);
		keymap.put("ServiceProperties",ServiceProperties.ServicePropertiesEntityKey.class);
		keymap.put("ServerStatus",ServerStatus.ServerStatusEntityKey.class);
		keymap.put("DBAdapter",DBAdapter.DBAdapterEntityKey.class);
		keymap.put("Tabs_Populated_ByXml",Tabs_Populated_ByXml.TabsPopulatedByXmlEntityKey.class);
		keymap.put("SelectSQLString",SelectSQLString.SelectSQLStringEntityKey.class);
		keymap.put("SystemTemplateHandler",SystemTemplateHandler.SystemTemplateHandlerEntityKey.class);
		keymap.put("ServerDetails",ServerDetails.ServerDetailsEntityKey.class);
		ENTITY_KEY_CLASS_MAP=Collections.unmodifiableMap(keymap);
	}
	
	/**
	 * Returns a plain EntityTable<Entity> for every listed name rather than a per-table type; a
	 * null name is not in the set and so also ends in IllegalArgumentException.
	 */
	public static EntityTable<? extends Entity> getEntityTableInstance(String tableName,EntityDataSet parentDataSet)throws IllegalArgumentException
	{
		if(TABLES_IN_MODULE.contains(tableName))
		{
			return new EntityTable<Entity>(tableName, parentDataSet);
		}
		throw new IllegalArgumentException("Table "+tableName+" is not present in module Persistence");
	}
	
	/**
	 * Uses the entity class's constructor that takes a single EntityDataSet; a missing
	 * constructor, or an exception thrown inside it, is rethrown as RuntimeException rather than
	 * IllegalArgumentException.
	 */
	public static Entity getEntityInstance(String tableName, EntityDataSet parentDataSet)throws IllegalArgumentException
	{
		Class<? extends Entity> klass=ENTITY_CLASS_MAP.get(tableName);
		try
		{
			if(klass!=null)
			{
				// The data set is passed as the one varargs argument, so it reaches the
				// constructor unchanged, null included.
				return klass.getDeclaredConstructor(new Class[]{EntityDataSet.class}).newInstance(parentDataSet);
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		// Reached only when no class is mapped, since every path inside the try either returns or
		// throws.
		throw new IllegalArgumentException("Table "+tableName+" is not present in module Persistence");
	}
	
	/**
	 * Returns whatever the entity class's public no-argument getPKColumnDetails returns; its shape
	 * is decided by that class, hence the Object return type.
	 */
	public static Object getEntityPKColumnDetails(String tableName)throws IllegalArgumentException
	{
		Class<? extends Entity> klass=ENTITY_CLASS_MAP.get(tableName);
		try
		{
			if(klass!=null)
			{
				Method method=klass.getMethod("getPKColumnDetails");
				// The null target works only for a static method; if getPKColumnDetails were an
				// instance method, invoke would throw NullPointerException, which the catch wraps.
				return method.invoke(null);
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		throw new IllegalArgumentException("Table "+tableName+" is not present in module Persistence");
	}
	
	/**
	 * Builds a key through the key class's constructor taking one Object[], for keys given as an
	 * array of values.
	 */
	public static EntityKey getEntityKeyInstance(String tableName,Object[] keyArray)throws IllegalArgumentException
	{
		Class<? extends EntityKey> klass=ENTITY_KEY_CLASS_MAP.get(tableName);
		try
		{
			if(klass!=null)
			{
				// keyArray is wrapped in an outer array so newInstance treats it as the single
				// constructor argument; without the wrapper, keyArray {1L, "x"} would be spread
				// into two arguments and fail the one-parameter match.
				return klass.getDeclaredConstructor(new Class[]{Object[].class}).newInstance(new Object[]{keyArray});
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		throw new IllegalArgumentException("Table "+tableName+" is not present in module Persistence");
	}
	
	/**
	 * Builds a key through a constructor declared with a primitive long parameter; a constructor
	 * taking Long would not be found by this lookup.
	 */
	public static EntityKey getEntityKeyInstance(String tableName,long key)throws IllegalArgumentException
	{
		Class<? extends EntityKey> klass=ENTITY_KEY_CLASS_MAP.get(tableName);
		try
		{
			if(klass!=null)
			{
				// The key is boxed to Long for newInstance, and reflection unboxes it back to long
				// for the constructor.
				return klass.getDeclaredConstructor(new Class[]{long.class}).newInstance(key);
			}
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
		// Same unknown-name failure as the other factories, so callers can tell a missing table
		// apart from a reflective failure.
		throw new IllegalArgumentException("Table "+tableName+" is not present in module Persistence");
	}
}
