/*
 * Holds one row of the WorkEngine_Config table, keyed by MODULE_ID, with a module name and a
 * pointer-chasing flag. Values come in through update(Row) or update(EntityRow). updateRelations
 * then looks up the Module with the same MODULE_ID in the owning EntityDataSet and links the two.
 * evaluate and the static BeanPredicate factories share numeric operator codes (0 equal, 1 not
 * equal, 4 to 7 ordering, 8 and 9 in or not in, 10 to 13 string matches). Equality and hash code
 * depend only on MODULE_ID, and writeExternal and readExternal must handle the fields in the same
 * order.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class WorkEngine_Config implements Entity, Externalizable
{
	static final long serialVersionUID = -431480062L;
	/**
	 * Cached hash value, where -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations searches, so it must be set before that call whenever
	 * moduleId is non-null.
	 */
	private EntityDataSet parentDataSet;

	public WorkEngine_Config()
	{
        hashCode = -1;
	}

	public WorkEngine_Config(EntityDataSet parentDataSet)
    {

		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values. The linked Module bean is not copied, and the hash
	 * cache starts fresh, so the copy must run updateRelations again to get its link.
	 */
	public WorkEngine_Config(EntityDataSet parentDataSet, WorkEngine_Config workEngine_Config)
    {

		this.parentDataSet = parentDataSet;
        hashCode = -1;

        this.moduleId = workEngine_Config.getModuleId();

        this.moduleName = workEngine_Config.getModuleName();

        this.isPointerChasingEnabled = workEngine_Config.getIsPointerChasingEnabled();

	}

	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new WorkEngine_Config(parentDataSet, this);
	}


	
	public String getTableNameInDataBase()
	{
		return "WorkEngine_Config";
	}
	
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	
	/**
	 * The key wraps moduleId even when it is null, so an unloaded bean still returns a key.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = moduleId;

		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	


	
	public Row getRowWithPK()
	{
		Row row = new Row("WorkEngine_Config");
		
		row.set("MODULE_ID", moduleId);

		return row;
	}
	
	/**
	 * Builds a criteria on WorkEngine_Config.MODULE_ID against the current moduleId, using
	 * comparator 0.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column MODULE_IDColumn = new Column("WorkEngine_Config", "MODULE_ID");
		pkCriteria = new Criteria(MODULE_IDColumn,moduleId ,0);
		
		return pkCriteria;
	}


	/**
	 * Single-column primary key, which both isPrimaryKey and getPKColumnDetails read.
	 */
	private static String[] pkColumns = {"MODULE_ID",  };

	private Long moduleId;
	private String moduleName;
	private Boolean isPointerChasingEnabled;
	/**
	 * Module resolved by updateRelations. It stays null until a matching Module is found in the
	 * parent data set.
	 */
	private com.zoho.creator.entitymodel.persistence.Module moduleIdBean;

	

	
	/**
	 * Returns the shared static array itself, so any change a caller makes to it affects every
	 * later isPrimaryKey check.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	
	/**
	 * True only when every given name is a key column: ("MODULE_ID") gives true, ("MODULE_ID",
	 * "MODULE_NAME") gives false, and an empty argument list gives true because the loop never
	 * runs.
	 */
	public static boolean isPrimaryKey(String ... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which looks the same as a known column whose value is
	 * null.
	 */
	public Object get(String columnName)
	{
		if("MODULE_ID".equals(columnName))
		{
			return getModuleId();
		}
		else if("MODULE_NAME".equals(columnName))
		{
			return getModuleName();
		}
		else if("IS_POINTER_CHASING_ENABLED".equals(columnName))
		{
			return getIsPointerChasingEnabled();
		}

		return null;
	}

	public void setModuleId(Long moduleId)
	{
		this.moduleId = moduleId;
	}

	public Long getModuleId()
	{
		return moduleId;
	}
	public void setModuleName(String moduleName)
	{
		this.moduleName = moduleName;
	}

	public String getModuleName()
	{
		return moduleName;
	}
	public void setIsPointerChasingEnabled(Boolean isPointerChasingEnabled)
	{
		this.isPointerChasingEnabled = isPointerChasingEnabled;
	}

	public Boolean getIsPointerChasingEnabled()
	{
		return isPointerChasingEnabled;
	}

	public void setModuleIdBean(com.zoho.creator.entitymodel.persistence.Module moduleIdBean)
	{
		this.moduleIdBean = moduleIdBean;
	}

	public com.zoho.creator.entitymodel.persistence.Module getModuleIdBean()
	{
		return moduleIdBean;
	}

	

	/**
	 * Wraps the single equality predicate in an all-predicate, so it matches exactly the beans
	 * that moduleIdEqual(moduleId) matches.
	 */
	public static Predicate getPKPredicate(Long moduleId)
	{
		return (PredicateUtils.allPredicate(new Predicate[]{moduleIdEqual(moduleId)}));
	}

	
	/**
	 * A null row is ignored. Otherwise all three fields are overwritten, and a column missing from
	 * the row sets its field to null. A value of another Java type fails the cast with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// The table-name check stops a row from another table being read into this bean's fields.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setModuleId((Long)row.get("MODULE_ID"));
		setModuleName((String)row.get("MODULE_NAME"));
		setIsPointerChasingEnabled((Boolean)row.get("IS_POINTER_CHASING_ENABLED"));

	}

	/**
	 * Columns are read by position, with 0 as MODULE_ID, 1 as MODULE_NAME and 2 as
	 * IS_POINTER_CHASING_ENABLED, so this order must match the EntityRow layout.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{

		if(row == null)
		{
			return ;
		}

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setModuleId((Long)row.get(0));
			setModuleName((String)row.get(1));
			setIsPointerChasingEnabled((Boolean)row.get(2));
		}
		else
		{
			// A partial row only overwrites the columns it carries, and the other fields keep
			// their earlier values.
			if(row.isColumnValuePresent(0))
			{
				setModuleId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setModuleName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setIsPointerChasingEnabled((Boolean)row.get(2));
			}
		}
		
	}
	
	
	/**
	 * Does nothing when moduleId is null or no Module matches. A link set by an earlier call is
	 * not cleared in those cases.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.persistence.Module workengineconfigFkEntity = null;
		if(moduleId != null)
		{
			// When MODULE_ID is Module's primary key, a direct key lookup is used. Otherwise the
			// data set is searched with an equality predicate on Module's own MODULE_ID.
			if(com.zoho.creator.entitymodel.persistence.Module.isPrimaryKey("MODULE_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(moduleId);
				workengineconfigFkEntity = (com.zoho.creator.entitymodel.persistence.Module)parentDataSet.getEntity("Module", key);
			}
			else
			{
				BeanPredicate workengineconfigFkPredicate = com.zoho.creator.entitymodel.persistence.Module.moduleIdEqual(moduleId);
				workengineconfigFkEntity = (com.zoho.creator.entitymodel.persistence.Module)parentDataSet.getEntity(workengineconfigFkPredicate);
			}
		}
		
	if(workengineconfigFkEntity != null)
	{
		setModuleIdBean(workengineconfigFkEntity);
		// Records the link in the data set's relation index under MODULE_ID, as well as on this
		// bean.
		parentDataSet.updateRelationIndex(workengineconfigFkEntity, this, "MODULE_ID");
	}

	}
	


	/**
	 * Returns false for an unknown column or for an operator the column does not support. For
	 * example, the boolean column accepts only 0, 1, 8 and 9, so operator 4 on it returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("MODULE_ID".equals(columnName))
		{
			switch(operator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getModuleId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModuleId(), value);
				case 4:
					// The ordering and string operators cast value to the column's type, and the
					// in and not-in operators cast it to Collection. A value of the wrong type
					// throws ClassCastException rather than returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getModuleId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModuleId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModuleId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModuleId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getModuleId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModuleId(), (Collection)value);
				
			}
		}
		else if("MODULE_NAME".equals(columnName))
		{
			switch(operator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getModuleName(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getModuleName(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getModuleName(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getModuleName(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getModuleName(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getModuleName(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getModuleName(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getModuleName(), (Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getModuleName(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getModuleName(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getModuleName(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getModuleName(), (String)value);
				
			}
		}
		else if("IS_POINTER_CHASING_ENABLED".equals(columnName))
		{
			switch(operator)
			{
			
				case 0:
					return BeanPredicateUtil.equal(getIsPointerChasingEnabled(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getIsPointerChasingEnabled(), value);
				case 8:
					return BeanPredicateUtil.in(getIsPointerChasingEnabled(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getIsPointerChasingEnabled(), (Collection)value);
				
			}
		}
		return false;
	}



	/**
	 * Only MODULE_ID is compared. Two beans with the same id but different names are equal, and
	 * two beans that both have a null id are also equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}

		if(this == object)
		{
			return true;
		}

		if(!(object instanceof WorkEngine_Config ))
		{
			return false;
		}

		WorkEngine_Config passedWorkEngine_Config =(WorkEngine_Config)object;

		// Checking for moduleId

		boolean isPassedModuleIdNull = (passedWorkEngine_Config.getModuleId()) == null;
		boolean isThisModuleIdNull = (this.moduleId)==null;
		if(!isPassedModuleIdNull && !isThisModuleIdNull)
		{
			if(!(passedWorkEngine_Config.getModuleId().equals(this.moduleId)))
			{
				return false;
			}
		}
		else if(isPassedModuleIdNull != isThisModuleIdNull)
		{
			return false;
		}
		
		return true;
	}

	/**
	 * Computed once and then cached, so a moduleId set after the first call is not reflected. For
	 * example, moduleId 5 gives -1 + 5 = 4, and a null id gives -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(moduleId != null)
			{
				hashCode += moduleId.hashCode();
			}
		}

		return hashCode;
	}
	
	/**
	 * For example, id 5, no name and the flag set give
	 * "WorkEngine_Config={MODULE_ID=5,MODULE_NAME=null,IS_POINTER_CHASING_ENABLED=true}".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb=new StringBuilder();

		sb.append(getTableNameInDataBase()).append(equal).append("{");
		
		sb.append("MODULE_ID").append(equal).append(getModuleId()).append(comma);
		sb.append("MODULE_NAME").append(equal).append(getModuleName()).append(comma);
		sb.append("IS_POINTER_CHASING_ENABLED").append(equal).append(getIsPointerChasingEnabled());
		sb.append("}");
		
		return sb.toString();

	}

	/**
	 * Each field is written as a marker byte: 'p' for null, or 's' followed by the value.
	 * readExternal depends on this exact order. writeUTF throws UTFDataFormatException for a name
	 * whose encoding is longer than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(moduleId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(moduleId);
		}
		if(moduleName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(moduleName);
		}
		if(isPointerChasingEnabled == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(isPointerChasingEnabled);
		}
	}
	/**
	 * Any marker other than 'p' causes the value to be read. After a 'p' the field is not
	 * assigned, so it keeps the null it has from the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			moduleId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			moduleName = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			isPointerChasingEnabled = in.readBoolean();
		}
	}

	public static BeanPredicate moduleIdEqual(Long moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,0);
	}

	public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,4);
	}

	public static BeanPredicate moduleIdGreaterThan(Long moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,5);
	}

	/**
	 * The list is stored as the predicate value, and evaluate later casts it to Collection for
	 * operator 8.
	 */
	public static BeanPredicate moduleIdIn(List<Long> moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,8);
	}

	public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,6);
	}

	public static BeanPredicate moduleIdLessThan(Long moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,7);
	}

	public static BeanPredicate moduleIdNotEqual(Long moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,1);
	}

	public static BeanPredicate moduleIdNotIn(List<Long> moduleId)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_ID", moduleId,9);
	}


	public static BeanPredicate moduleNameContains(String moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,12);
	}

	public static BeanPredicate moduleNameEndsWith(String moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,11);
	}

	public static BeanPredicate moduleNameNotContains(String moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,13);
	}

	public static BeanPredicate moduleNameStartsWith(String moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,10);
	}

	public static BeanPredicate moduleNameEqual(String moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,0);
	}

	public static BeanPredicate moduleNameIn(List<String> moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,8);
	}

	public static BeanPredicate moduleNameNotEqual(String moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,1);
	}

	public static BeanPredicate moduleNameNotIn(List<String> moduleName)
	{
		return new BeanPredicate("WorkEngine_Config", "MODULE_NAME", moduleName,9);
	}


	public static BeanPredicate isPointerChasingEnabledEqual(Boolean isPointerChasingEnabled)
	{
		return new BeanPredicate("WorkEngine_Config", "IS_POINTER_CHASING_ENABLED", isPointerChasingEnabled,0);
	}

	public static BeanPredicate isPointerChasingEnabledIn(List<Boolean> isPointerChasingEnabled)
	{
		return new BeanPredicate("WorkEngine_Config", "IS_POINTER_CHASING_ENABLED", isPointerChasingEnabled,8);
	}

	public static BeanPredicate isPointerChasingEnabledNotEqual(Boolean isPointerChasingEnabled)
	{
		return new BeanPredicate("WorkEngine_Config", "IS_POINTER_CHASING_ENABLED", isPointerChasingEnabled,1);
	}

	public static BeanPredicate isPointerChasingEnabledNotIn(List<Boolean> isPointerChasingEnabled)
	{
		return new BeanPredicate("WorkEngine_Config", "IS_POINTER_CHASING_ENABLED", isPointerChasingEnabled,9);
	}


	/**
	 * Joins Module as the base table to WorkEngine_Config as the referencing table on MODULE_ID.
	 * The reversed form below swaps which table is the base.
	 */
	public static Join getModuleIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"MODULE_ID"};
		String[] refColumns = new String[]{"MODULE_ID"};
		Join moduleIdJoin = new Join("Module","WorkEngine_Config",baseColumns, refColumns, joinType);

		return moduleIdJoin;
	}
	public static Join getReversedModuleIdJoin(int joinType)
	{

		String[] refColumns = new String[]{"MODULE_ID"};
		String[] baseColumns = new String[]{"MODULE_ID"};
		Join reversedModuleIdJoin = new Join("WorkEngine_Config","Module",baseColumns, refColumns, joinType);

		return reversedModuleIdJoin;
	}

	public static Join getModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"MODULE_ID"};
		String[] refColumns = new String[]{"MODULE_ID"};
		// A null or empty alias falls back to the plain table name, so callers can pass either one
		// to mean no alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Module") : new Table("Module",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("WorkEngine_Config") : new Table("WorkEngine_Config",refTableAlias);
		Join moduleIdJoin = new Join(baseTable,refTable,baseColumns, refColumns, joinType);

		return moduleIdJoin;
	}
	public static Join getReversedModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{

		String[] refColumns = new String[]{"MODULE_ID"};
		String[] baseColumns = new String[]{"MODULE_ID"};
		Table refTable  = refTableAlias == null  || refTableAlias.isEmpty() ? new Table("Module") : new Table("Module",refTableAlias);
		// The roles here are reversed: WorkEngine_Config takes the base alias and Module takes the
		// reference alias.
		Table baseTable  = baseTableAlias == null  || baseTableAlias.isEmpty() ? new Table("WorkEngine_Config") : new Table("WorkEngine_Config",baseTableAlias);

		Join reversedModuleIdJoin  = new Join(baseTable, refTable,baseColumns, refColumns, joinType);

		return reversedModuleIdJoin;
	}

	

	/**
	 * A key subtype that passes its values unchanged to EntityKey.
	 */
	public static class WorkEngineConfigEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public WorkEngineConfigEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
