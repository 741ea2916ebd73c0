/*
 * Holds one row of the Global_Static_Config_Param_Options table in memory, keyed by the pair
 * GLOBAL_PARAM_ID and VALUE, with DISPLAY_NAME as a non-key column. Values arrive through either
 * update overload, and updateRelations then resolves GLOBAL_PARAM_ID against a Global_Static_Param
 * entity in the same parent data set and records the link there. The static predicate factories
 * build BeanPredicate objects from integer operator codes, and evaluate reads those same codes
 * against this object's fields. equals, hashCode, getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria all rest on the two key columns, while writeExternal and readExternal move
 * all three columns in a fixed order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

@SuppressWarnings("all")
public class Global_Static_Config_Param_Options implements com.zoho.creator.entitymodel.Entity, java.io.Externalizable
{
	static final long serialVersionUID = 1931086744L;

	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to -1, and
	 * hashCode adds the key hashes onto that starting value.
	 */
	private int hashCode = -1;

	/**
	 * Data set that owns this entity; updateRelations looks up the referenced Global_Static_Param
	 * here, so it must be set before relations are resolved.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;

	/**
	 * Externalizable requires a public no-argument constructor; readExternal fills the fields
	 * afterwards, and the parent data set stays null until setParentDataSet is called.
	 */
	public Global_Static_Config_Param_Options()
	{
		hashCode = -1;
	}

	public Global_Static_Config_Param_Options(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three column values from e but not globalParamIdBean, so the copy has no resolved
	 * relation until updateRelations runs on it against the new parent data set.
	 */
	public Global_Static_Config_Param_Options(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.Global_Static_Config_Param_Options e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		globalParamId = e.getGlobalParamId();
		value = e.getValue();
		displayName = e.getDisplayName();
	}

	/**
	 * Returns a new instance bound to the given data set, through the copying constructor, so the
	 * copy's relation to Global_Static_Param must be resolved again.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Global_Static_Config_Param_Options(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		 return "Global_Static_Config_Param_Options";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Key values follow the same order as pkColumns, GLOBAL_PARAM_ID first and VALUE second; for
	 * id 5 and value "a" the key holds {5, "a"}.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object[] pkValues =  {globalParamId,value};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Builds a persistence row carrying only the two key columns, so DISPLAY_NAME is not set on
	 * it.
	 */
	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Global_Static_Config_Param_Options");
		row.set("GLOBAL_PARAM_ID",globalParamId);
		row.set("VALUE",value);
		return row;
	}

	/**
	 * Builds GLOBAL_PARAM_ID = globalParamId AND VALUE = value, each with operator code 0, the
	 * code that evaluate and the Equal predicate factories also use for equality.
	 */
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		org.apache.commons.collections.Predicate[] pkPredicates = new  org.apache.commons.collections.Predicate[2];
		com.adventnet.ds.query.Column GLOBAL_PARAM_IDColumn = new com.adventnet.ds.query.Column("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(GLOBAL_PARAM_IDColumn,globalParamId,0);
		com.adventnet.ds.query.Column VALUEColumn = new com.adventnet.ds.query.Column("Global_Static_Config_Param_Options","VALUE");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(VALUEColumn,value,0));
		return pkCriteria;
	}

	/**
	 * Key column names, in the same order as the values in getPrimaryKey and getRowWithPK;
	 * isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = { "GLOBAL_PARAM_ID","VALUE" };

	private java.lang.Long globalParamId;
	private java.lang.String value;
	private java.lang.String displayName;

	/**
	 * Referenced Global_Static_Param entity; it is filled only by updateRelations or the setter
	 * and is not written by writeExternal.
	 */
	private com.zoho.creator.entitymodel.appcreator.Global_Static_Param globalParamIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the key columns, so ("GLOBAL_PARAM_ID",
	 * "DISPLAY_NAME") gives false; with no arguments the loop never runs and the result is true.
	 * Matching is case-sensitive.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if( !org.apache.commons.lang.ArrayUtils.contains(pkColumns,keys[i]) )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps a column name to its getter; an unknown or wrongly cased name returns null, which a
	 * caller cannot tell apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("GLOBAL_PARAM_ID".equals(columnName))
			return getGlobalParamId();
		if ("VALUE".equals(columnName))
			return getValue();
		if ("DISPLAY_NAME".equals(columnName))
			return getDisplayName();
		return null;
	}

	public void setGlobalParamId(java.lang.Long globalParamId)
	{
		this.globalParamId = globalParamId;
	}

	public java.lang.Long getGlobalParamId()
	{
		return globalParamId;
	}

	public void setValue(java.lang.String value)
	{
		this.value = value;
	}

	public java.lang.String getValue()
	{
		return value;
	}

	public void setDisplayName(java.lang.String displayName)
	{
		this.displayName = displayName;
	}

	public java.lang.String getDisplayName()
	{
		return displayName;
	}

	public void setGlobalParamIdBean(com.zoho.creator.entitymodel.appcreator.Global_Static_Param globalParamIdBean)
	{
		this.globalParamIdBean = globalParamIdBean;
	}

	public com.zoho.creator.entitymodel.appcreator.Global_Static_Param getGlobalParamIdBean()
	{
		return globalParamIdBean;
	}

	/**
	 * Combines the two key equality predicates with PredicateUtils.allPredicate, so the result
	 * matches an object only when both GLOBAL_PARAM_ID and VALUE are equal.
	 */
	public static Predicate getPKPredicate(Long globalParamId,String value)
	{
		return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{
			globalParamIdEqual(globalParamId),
			valueEqual(value)
		});
	}

	/**
	 * A null row is ignored. A row from another table throws IllegalArgumentException, and every
	 * column is overwritten from the row, so a column the row lacks replaces the current value
	 * with whatever the row returns. A value of the wrong Java type fails with ClassCastException.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, java.lang.IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if (! row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		setGlobalParamId((java.lang.Long) row.get("GLOBAL_PARAM_ID"));
		setValue((java.lang.String) row.get("VALUE"));
		setDisplayName((java.lang.String) row.get("DISPLAY_NAME"));
	}

	/**
	 * Reads columns by position: 0 is GLOBAL_PARAM_ID, 1 is VALUE and 2 is DISPLAY_NAME.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if (! row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");

		// A complete row overwrites all three fields; a partial row overwrites only the positions
		// it holds, so the other fields keep their earlier values.
		if(row.allColumnValuesPresent())
		{
			setGlobalParamId((java.lang.Long) row.get(0));
			setValue((java.lang.String) row.get(1));
			setDisplayName((java.lang.String) row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
				setGlobalParamId((java.lang.Long) row.get(0));
			if(row.isColumnValuePresent(1))
				setValue((java.lang.String) row.get(1));
			if(row.isColumnValuePresent(2))
				setDisplayName((java.lang.String) row.get(2));
		}
	}

	/**
	 * The referenced entity is found by key when GLOBAL_PARAM_ID is a key column of
	 * Global_Static_Param, and otherwise by an equality predicate on that column. A null
	 * globalParamId skips the lookup entirely.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Global_Static_Param globalStaticConfigParamOptionsFkEntity = null;
		if (globalParamId != null)
		{
			if (Global_Static_Param.isPrimaryKey("GLOBAL_PARAM_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(globalParamId);
				// parentDataSet must be non-null here, otherwise this line throws
				// NullPointerException.
				globalStaticConfigParamOptionsFkEntity = (com.zoho.creator.entitymodel.appcreator.Global_Static_Param) parentDataSet.getEntity("Global_Static_Param", key);
			}
			else
			{
				BeanPredicate globalStaticConfigParamOptionsFkPredicate = com.zoho.creator.entitymodel.appcreator.Global_Static_Param.globalParamIdEqual(globalParamId);
				globalStaticConfigParamOptionsFkEntity = (com.zoho.creator.entitymodel.appcreator.Global_Static_Param) parentDataSet.getEntity(globalStaticConfigParamOptionsFkPredicate);
			}
		}
		// When no matching entity is found, the existing globalParamIdBean is left as it was
		// rather than cleared, and no relation index entry is recorded.
		if (globalStaticConfigParamOptionsFkEntity != null) {
			this.setGlobalParamIdBean(globalStaticConfigParamOptionsFkEntity);
			parentDataSet.updateRelationIndex(globalStaticConfigParamOptionsFkEntity, this, "GLOBAL_PARAM_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. The string columns also take 10 starts with, 11 ends with, 12 contains
	 * and 13 not contains. Codes 2 and 3, any other code and any unknown column all fall through
	 * to false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if ("GLOBAL_PARAM_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getGlobalParamId(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getGlobalParamId(), value);
				case 4:
				// For the ordering codes on GLOBAL_PARAM_ID the argument must be a Long, and for
				// codes 8 and 9 a Collection, or the cast throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getGlobalParamId(), ((Long) value));
				case 5:
				return BeanPredicateUtil.greaterThan(getGlobalParamId(), ((Long) value));
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getGlobalParamId(), ((Long) value));
				case 7:
				return BeanPredicateUtil.lessThan(getGlobalParamId(), ((Long) value));
				case 8:
				return BeanPredicateUtil.in(getGlobalParamId(), ((Collection) value));
				case 9:
				return BeanPredicateUtil.notIn(getGlobalParamId(), ((Collection) value));
			}
		}
		else if ("VALUE".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getValue(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getValue(), value);
				case 4:
				// On VALUE, ordering and text codes need a String argument, so passing a Long here
				// throws ClassCastException rather than returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getValue(), ((String) value));
				case 5:
				return BeanPredicateUtil.greaterThan(getValue(), ((String) value));
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getValue(), ((String) value));
				case 7:
				return BeanPredicateUtil.lessThan(getValue(), ((String) value));
				case 8:
				return BeanPredicateUtil.in(getValue(), ((Collection) value));
				case 9:
				return BeanPredicateUtil.notIn(getValue(), ((Collection) value));
				case 10:
				return BeanPredicateUtil.startsWith(getValue(), ((String) value));
				case 11:
				return BeanPredicateUtil.endsWith(getValue(), ((String) value));
				case 12:
				return BeanPredicateUtil.contains(getValue(), ((String) value));
				case 13:
				return BeanPredicateUtil.notContains(getValue(), ((String) value));
			}
		}
		else if ("DISPLAY_NAME".equals(columnName))
		{
			switch (operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getDisplayName(), value);
				case 1:
				return BeanPredicateUtil.notEqual(getDisplayName(), value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), ((String) value));
				case 5:
				return BeanPredicateUtil.greaterThan(getDisplayName(), ((String) value));
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), ((String) value));
				case 7:
				return BeanPredicateUtil.lessThan(getDisplayName(), ((String) value));
				case 8:
				return BeanPredicateUtil.in(getDisplayName(), ((Collection) value));
				case 9:
				return BeanPredicateUtil.notIn(getDisplayName(), ((Collection) value));
				case 10:
				return BeanPredicateUtil.startsWith(getDisplayName(), ((String) value));
				case 11:
				return BeanPredicateUtil.endsWith(getDisplayName(), ((String) value));
				case 12:
				return BeanPredicateUtil.contains(getDisplayName(), ((String) value));
				case 13:
				return BeanPredicateUtil.notContains(getDisplayName(), ((String) value));
			}
		}
		return false;
	}

	/**
	 * Compares only the key columns, with two nulls counting as equal, so rows that differ only in
	 * DISPLAY_NAME are equal; this matches hashCode, which also uses only the key.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if( ! (object instanceof Global_Static_Config_Param_Options) )
		{
			return false;
		}
		Global_Static_Config_Param_Options passedGlobal_Static_Config_Param_Options = (Global_Static_Config_Param_Options)object;
		boolean isPassedGlobalParamIdNull = (passedGlobal_Static_Config_Param_Options.getGlobalParamId()==null);
		boolean isThisGlobalParamIdNull = (globalParamId==null);
		// Both ids present: compare with equals. Exactly one null: not equal. Both null: fall
		// through to the VALUE check.
		if(!isPassedGlobalParamIdNull&&!isThisGlobalParamIdNull)
		{
			if(!passedGlobal_Static_Config_Param_Options.getGlobalParamId().equals(globalParamId))
			{
				return false;
			}
		}
		else if(isPassedGlobalParamIdNull!=isThisGlobalParamIdNull)
		{
			return false;
		}

		boolean isPassedValueNull = (passedGlobal_Static_Config_Param_Options.getValue()==null);
		boolean isThisValueNull = (value==null);
		if(!isPassedValueNull&&!isThisValueNull)
		{
			if(!passedGlobal_Static_Config_Param_Options.getValue().equals(value))
			{
				return false;
			}
		}
		else if(isPassedValueNull!=isThisValueNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Adds each non-null key hash onto the starting -1; for id 5L (hash 5) and value "a" (hash 97)
	 * the result is -1 + 5 + 97 = 101. The result is cached in the field and reused on later
	 * calls.
	 */
	public int hashCode()
	{
		if(hashCode== -1 )
		{
			if(globalParamId!=null)
			hashCode += globalParamId.hashCode();
			if(value!=null)
			hashCode += value.hashCode();
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Global_Static_Config_Param_Options={GLOBAL_PARAM_ID=5,VALUE=a,DISPLAY_NAME=null}, with nulls
	 * printed as null.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("GLOBAL_PARAM_ID");
		sb.append(equal);
		sb.append(getGlobalParamId());
		sb.append(comma);
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
	 * value only when present. The field order here must match readExternal exactly, or the stream
	 * is read out of step.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(globalParamId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.globalParamId);
		}
		if(value==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
			// longer than 65535 bytes.
			out.writeUTF(this.value);
		}
		if(displayName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}
	}

	/**
	 * Any marker byte other than 'p' counts as present, so the value that follows is read. A null
	 * marker leaves the field untouched, which on a fresh instance means it stays null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.globalParamId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.value = in.readUTF();
		}
		if(in.readByte()!='p')
		{
			this.displayName = in.readUTF();
		}
	}

	/**
	 * Each factory below wraps a column name, the argument and one of the operator codes read by
	 * evaluate; this one uses code 0 for equality.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdEqual(java.lang.Long globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdGreaterThanOrEqual(java.lang.Long globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,4);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdGreaterThan(java.lang.Long globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,5);
	}

	/**
	 * Code 8 asks for membership in the list; evaluate casts the list to Collection when it checks
	 * the value.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdIn(List<Long> globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdLessThanOrEqual(java.lang.Long globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,6);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdLessThan(java.lang.Long globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,7);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdNotEqual(java.lang.Long globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate globalParamIdNotIn(List<Long> globalParamId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,9);
	}

	/**
	 * The text codes 10 to 13 are offered only for the String columns VALUE and DISPLAY_NAME,
	 * which are the only ones evaluate handles them for.
	 */
	public static com.zoho.creator.entitymodel.BeanPredicate valueContains(java.lang.String value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate valueEndsWith(java.lang.String value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate valueNotContains(java.lang.String value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate valueStartsWith(java.lang.String value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate valueEqual(java.lang.String value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate valueIn(List<String> value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate valueNotEqual(java.lang.String value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate valueNotIn(List<String> value)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,9);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameContains(java.lang.String displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,12);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameEndsWith(java.lang.String displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,11);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameNotContains(java.lang.String displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,13);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameStartsWith(java.lang.String displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,10);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameEqual(java.lang.String displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,0);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameIn(List<String> displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,8);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameNotEqual(java.lang.String displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,1);
	}

	public static com.zoho.creator.entitymodel.BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,9);
	}

	/**
	 * Joins Global_Static_Param as the base table to this table as the reference table, matching
	 * GLOBAL_PARAM_ID on both sides.
	 */
	public static com.adventnet.ds.query.Join getGlobalParamIdJoin(int joinType)
	{
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		String[] refColumns =  {"GLOBAL_PARAM_ID"};
		return new com.adventnet.ds.query.Join("Global_Static_Param","Global_Static_Config_Param_Options",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pair as getGlobalParamIdJoin, but with the roles swapped: this table is the base
	 * and Global_Static_Param is the reference.
	 */
	public static com.adventnet.ds.query.Join getReversedGlobalParamIdJoin(int joinType)
	{
		String[] refColumns =  {"GLOBAL_PARAM_ID"};
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		return new com.adventnet.ds.query.Join("Global_Static_Config_Param_Options","Global_Static_Param",baseColumns,refColumns,joinType);
	}

	public static com.adventnet.ds.query.Join getGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		String[] refColumns =  {"GLOBAL_PARAM_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		com.adventnet.ds.query.Table refTable = null;
		// A null or empty alias leads to a table created without an alias, so the plain table name
		// is used in the join.
		if ( (baseTableAlias == null) || (baseTableAlias.isEmpty()) )
		{
			baseTable = new com.adventnet.ds.query.Table("Global_Static_Param");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Global_Static_Param",baseTableAlias);
		}
		if ( (refTableAlias == null) || (refTableAlias.isEmpty()) )
		{
			refTable = new com.adventnet.ds.query.Table("Global_Static_Config_Param_Options");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Global_Static_Config_Param_Options",refTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Aliased form of the reversed join: baseTableAlias applies to this table and refTableAlias to
	 * Global_Static_Param.
	 */
	public static com.adventnet.ds.query.Join getReversedGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns =  {"GLOBAL_PARAM_ID"};
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		com.adventnet.ds.query.Table refTable = null;
		if ( (baseTableAlias == null) || (baseTableAlias.isEmpty()) )
		{
			baseTable = new com.adventnet.ds.query.Table("Global_Static_Config_Param_Options");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Global_Static_Config_Param_Options",baseTableAlias);
		}
		if ( (refTableAlias == null) || (refTableAlias.isEmpty()) )
		{
			refTable = new com.adventnet.ds.query.Table("Global_Static_Param");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Global_Static_Param",refTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
