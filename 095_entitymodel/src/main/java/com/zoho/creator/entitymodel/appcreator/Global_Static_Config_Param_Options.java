/*
 * Holds one row of the Global_Static_Config_Param_Options table (GLOBAL_PARAM_ID, VALUE,
 * DISPLAY_NAME) as an in-memory entity that can be filled from a persistence Row or an EntityRow,
 * matched against column predicates, serialized, and linked to its parent Global_Static_Param.
 * Identity is the pair (GLOBAL_PARAM_ID, VALUE): equals, hashCode, the nested key class, the
 * primary-key Row and Criteria all use just these two columns. The owning EntityDataSet is shared
 * state that updateRelations reads to resolve the parent and record the link. Static factories
 * build BeanPredicates and Joins on the GLOBAL_PARAM_ID link to Global_Static_Param.
 */
package com.zoho.creator.entitymodel.appcreator;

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
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Global_Static_Config_Param_Options implements Entity, Externalizable
{
	/**
	 * Still checked when the stream is read, even though the fields themselves are written by
	 * writeExternal.
	 */
	static final long serialVersionUID = 1931086744;

	/**
	 * Cached hash; -1 means not yet computed, and hashCode() fills it on its first call and keeps
	 * it afterwards, so the key columns should be set before the entity goes into a hash-based
	 * collection.
	 */
	private int hashCode = -1 ;

	/**
	 * Owning data set; updateRelations dereferences it whenever globalParamId is set, so it must
	 * be non-null by then.
	 */
	private EntityDataSet parentDataSet;

	public Global_Static_Config_Param_Options()
	{
		//Bean data constructor
		hashCode = -1 ;
	}

	public Global_Static_Config_Param_Options(EntityDataSet parentDataSet)
	{
		//Bean data constructor
		this.parentDataSet = parentDataSet;
		hashCode = -1 ;
	}

	public Global_Static_Config_Param_Options(EntityDataSet parentDataSet, Global_Static_Config_Param_Options entity)
	{
		//Bean data constructor
		this.parentDataSet = parentDataSet;
		// A copy starts with a fresh hash cache and takes only the three column values; the
		// resolved globalParamIdBean link is not carried over.
		hashCode = -1 ;
		setGlobalParamId(entity.getGlobalParamId());
		setValue(entity.getValue());
		setDisplayName(entity.getDisplayName());
	}

	/**
	 * Immutable lookup key for this table, built from the two primary-key values in the order
	 * given by pkColumns.
	 */
	public static class GlobalStaticConfigParamOptionsEntityKey implements EntityKey
	{
		/**
		 * Precomputed as -1 + Long.hashCode(globalParamId) + value.hashCode(); for id 5 and value
		 * "a" that is -1 + 5 + 97 = 101.
		 */
		private final int hashcode ;

		private final long globalParamId;

		private final String value;


		protected GlobalStaticConfigParamOptionsEntityKey(Object... pkColArray)
		{
			// The array must hold exactly two values, a Long then a String; a null first element
			// fails when it is unboxed into the long field.
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.globalParamId = (Long)pkColArray[0];
			this.value = (String)pkColArray[1];
			int hashValue = -1;
			hashValue += Long.hashCode(globalParamId);
			// Calls value.hashCode(), so a null value throws NullPointerException here and in the
			// other constructor.
			hashValue += value.hashCode();
			this.hashcode = hashValue;
		}

		public GlobalStaticConfigParamOptionsEntityKey(long globalParamId, String value)
		{
			this.globalParamId = globalParamId;
			this.value = value;
			int hashValue = -1;
			hashValue += Long.hashCode(globalParamId);
			hashValue += value.hashCode();
			this.hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}

			if (this == object)
			{
				return true;
			}

			if(! (object instanceof GlobalStaticConfigParamOptionsEntityKey))
			{
				return false;
			}

			GlobalStaticConfigParamOptionsEntityKey passedEntityKey = (GlobalStaticConfigParamOptionsEntityKey) object;

			// The id is a primitive and is compared by value; the string is compared null-safely
			// with Objects.equals.
			if(globalParamId != passedEntityKey.globalParamId)
			{
				return false;
			}

			if(!Objects.equals(value, passedEntityKey.value))
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			// Gives "[id,value]", e.g. "[5,a]" for id 5 and value "a".
			sb.append(leftBrace);
			sb.append(globalParamId);
			sb.append(comma);
			sb.append(value);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Produces a detached copy of the column values under the given data set; see the copy
		// constructor for what is left out.
		return new Global_Static_Config_Param_Options(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Global_Static_Config_Param_Options";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// Both key fields must be set first: a null globalParamId fails when the key constructor
		// unboxes it.
		Object[] pkValues = {globalParamId,value};

		return new GlobalStaticConfigParamOptionsEntityKey(pkValues);
	}

	public Row getRowWithPK()
	{
		// Only the two key columns are set, which is enough to identify the row.
		Row row = new Row("Global_Static_Config_Param_Options");

		row.set("GLOBAL_PARAM_ID",globalParamId);

		row.set("VALUE",value);

		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column GLOBAL_PARAM_IDColumn = new Column("Global_Static_Config_Param_Options", "GLOBAL_PARAM_ID");
		// Comparator 0 is the same equality code the *Equal predicate factories below pass, and
		// the two conditions are ANDed so that both key columns must match.
		pkCriteria = new Criteria(GLOBAL_PARAM_IDColumn, globalParamId, 0);

		Column VALUEColumn = new Column("Global_Static_Config_Param_Options", "VALUE");
		pkCriteria = pkCriteria.and(new Criteria(VALUEColumn, value, 0));

		return pkCriteria;
	}


	/**
	 * Order matters: it matches the order of the key constructor's arguments and of the values in
	 * getPrimaryKey.
	 */
	private static String[] pkColumns = {"GLOBAL_PARAM_ID","VALUE"};

	private Long globalParamId;
	private String value;
	private String displayName;

	/**
	 * Parent row resolved by updateRelations; it is neither copied by the copy constructor nor
	 * written by writeExternal.
	 */
	private Global_Static_Param globalParamIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column; with no arguments it returns true,
	 * ("VALUE") gives true, and ("VALUE", "DISPLAY_NAME") gives false.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String columnName)
	{
		String GLOBAL_PARAM_ID = "GLOBAL_PARAM_ID";
		if(GLOBAL_PARAM_ID.equals(columnName))
		{
			return (Object) getGlobalParamId();
		}
		String VALUE = "VALUE";
		if(VALUE.equals(columnName))
		{
			return (Object) getValue();
		}
		String DISPLAY_NAME = "DISPLAY_NAME";
		if(DISPLAY_NAME.equals(columnName))
		{
			return (Object) getDisplayName();
		}

		// Unknown column names also yield null, so a null result cannot tell an unknown column
		// from an unset value.
		return null;
	}

	public void setGlobalParamId(Long globalParamId)
	{
		this.globalParamId = globalParamId;
	}

	public Long getGlobalParamId()
	{
		return globalParamId;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setGlobalParamIdBean(Global_Static_Param globalParamIdBean)
	{
		this.globalParamIdBean = globalParamIdBean;
	}

	public Global_Static_Param getGlobalParamIdBean()
	{
		return globalParamIdBean;
	}

	public static Predicate getPKPredicate(Long globalParamId,String value)
	{
		// allPredicate makes the result true only when both the id and the value equal the given
		// arguments.
		return PredicateUtils.allPredicate(new Predicate[] {Global_Static_Config_Param_Options.globalParamIdEqual(globalParamId), Global_Static_Config_Param_Options.valueEqual(value)});
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// Only rows whose original table name matches this table are accepted; a null row is
		// ignored before this check.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three columns are overwritten from the row, and a value of the wrong Java type
		// raises ClassCastException.
		setGlobalParamId((Long)row.get("GLOBAL_PARAM_ID"));
		setValue((String)row.get("VALUE"));
		setDisplayName((String)row.get("DISPLAY_NAME"));

	}

	public void update(EntityRow row) throws SQLException
	{
			if(row != null)
			{
				if(!row.getTableName().equals(getTableNameInDataBase()))
				{
					throw new IllegalArgumentException("Table names do not match");
				}


				// Indexes 0, 1 and 2 stand for GLOBAL_PARAM_ID, VALUE and DISPLAY_NAME; a partial
				// row changes only the columns it carries and leaves the rest as they were.
				if(row.allColumnValuesPresent())
				{
					setGlobalParamId((Long)row.get(0));
					setValue((String)row.get(1));
					setDisplayName((String)row.get(2));
				}
				else
				{
						if(row.isColumnValuePresent(0))
						{
							setGlobalParamId((Long)row.get(0));
						}
						if(row.isColumnValuePresent(1))
						{
							setValue((String)row.get(1));
						}
						if(row.isColumnValuePresent(2))
						{
							setDisplayName((String)row.get(2));
						}
				}
			}
	}

	public void updateRelations()
	{
		Global_Static_Param globalStaticConfigParamOptionsFkEntity = null;

		if(globalParamId != null)
		{
			// If GLOBAL_PARAM_ID is the parent's primary key, the parent is fetched directly by
			// key; otherwise the data set is searched with an equality predicate.
			if(Global_Static_Param.isPrimaryKey("GLOBAL_PARAM_ID"))
			{
				Global_Static_Param.GlobalStaticParamEntityKey key = new Global_Static_Param.GlobalStaticParamEntityKey(globalParamId);

				globalStaticConfigParamOptionsFkEntity = (Global_Static_Param)parentDataSet.getEntity("Global_Static_Param" , key);
			}
			else
			{
				BeanPredicate globalStaticConfigParamOptionsFkPredicate = Global_Static_Param.globalParamIdEqual(globalParamId);

				globalStaticConfigParamOptionsFkEntity = (Global_Static_Param)parentDataSet.getEntity(globalStaticConfigParamOptionsFkPredicate);
			}
		}

		// When no parent is found, whether because globalParamId is null or because of a failed
		// lookup, the existing bean link and relation index are left untouched.
		if(globalStaticConfigParamOptionsFkEntity != null)
		{
			setGlobalParamIdBean(globalStaticConfigParamOptionsFkEntity);
			// Registers this entity under its parent for the GLOBAL_PARAM_ID relation, so the data
			// set can go from parent to children.
			parentDataSet.updateRelationIndex(globalStaticConfigParamOptionsFkEntity, this, "GLOBAL_PARAM_ID");

		}
	}

	/**
	 * Operator ids follow the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7
	 * <, 8 in, 9 not in, and for the string columns also 10 starts with, 11 ends with, 12
	 * contains, 13 not contains; value must have the type the chosen case casts to, or a
	 * ClassCastException follows.
	 */
	public boolean evaluate(String columnName, Object value, int operatorId)
	{
		String GLOBAL_PARAM_ID = "GLOBAL_PARAM_ID";

		if(GLOBAL_PARAM_ID.equals(columnName))
		{
			switch(operatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(getGlobalParamId(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getGlobalParamId(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getGlobalParamId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getGlobalParamId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getGlobalParamId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getGlobalParamId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(getGlobalParamId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getGlobalParamId(), (Collection)value);
			}
		}
		String VALUE = "VALUE";

		if(VALUE.equals(columnName))
		{
			switch(operatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(getValue(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getValue(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getValue(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getValue(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getValue(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getValue(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(getValue(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getValue(), (Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getValue(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getValue(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(getValue(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getValue(), (String)value);
			}
		}
		String DISPLAY_NAME = "DISPLAY_NAME";

		if(DISPLAY_NAME.equals(columnName))
		{
			switch(operatorId)
			{
				case 0 :
					return BeanPredicateUtil.equal(getDisplayName(),value);
				case 1 :
					return BeanPredicateUtil.notEqual(getDisplayName(),value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(getDisplayName(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(getDisplayName(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(getDisplayName(), (String)value);
			}
		}
		// Reached for an unknown column name or an unsupported operator id.
		return false;
	}

	/*
	 * Bean equals and hashCode methods uses the columns of primary keys of this bean class
	 */

	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if( !(object instanceof Global_Static_Config_Param_Options))
		{
			return false;
		}

		Global_Static_Config_Param_Options passedGlobal_Static_Config_Param_Options = (Global_Static_Config_Param_Options)object;

		// Each key column is compared null-safely: both null counts as equal, exactly one null is
		// unequal, and DISPLAY_NAME is ignored.
		boolean isPassedGlobalParamIdNull = passedGlobal_Static_Config_Param_Options.getGlobalParamId() == null;
		boolean isThisGlobalParamIdNull = globalParamId == null;

		if(isPassedGlobalParamIdNull || isThisGlobalParamIdNull)
		{
			if(isPassedGlobalParamIdNull != isThisGlobalParamIdNull)
			{
				return false;
			}
		}
		else if (!passedGlobal_Static_Config_Param_Options.getGlobalParamId().equals(globalParamId))
		{
			return false;
		}

		boolean isPassedValueNull = passedGlobal_Static_Config_Param_Options.getValue() == null;
		boolean isThisValueNull = value == null;

		if(isPassedValueNull || isThisValueNull)
		{
			if(isPassedValueNull != isThisValueNull)
			{
				return false;
			}
		}
		else if (!passedGlobal_Static_Config_Param_Options.getValue().equals(value))
		{
			return false;
		}
		return true;
	}

	public int hashCode()
	{
		// Adds the key hashes to the starting -1, e.g. id 5 and value "a" give -1 + 5 + 97 = 101;
		// a null key column adds nothing.
		if(hashCode == -1)
		{
			if (globalParamId != null)
			{
				hashCode += globalParamId.hashCode();
			}
			if (value != null)
			{
				hashCode += value.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		String equal = "=" ;
		String comma = "," ;
		// Gives e.g.
		// "Global_Static_Config_Param_Options={GLOBAL_PARAM_ID=5,VALUE=a,DISPLAY_NAME=null}".
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		//Column:GLOBAL_PARAM_ID
		sb.append("GLOBAL_PARAM_ID");
		sb.append(equal);
		sb.append(getGlobalParamId());
		sb.append(comma);
		//Column:VALUE
		sb.append("VALUE");
		sb.append(equal);
		sb.append(getValue());
		sb.append(comma);
		//Column:DISPLAY_NAME
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(getDisplayName());
		sb.append("}");
		return sb.toString();
	}

public void writeExternal(ObjectOutput out) throws IOException
{

		// Each field is written as a marker byte, 'p' for null and 's' for present, followed by
		// the value only when present; id 5, null value and display name "X" give 's', long 5,
		// 'p', 's', UTF "X".
		if(globalParamId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');

		out.writeLong(globalParamId);

		}

		if(value == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');

		out.writeUTF(value);

		}

		if(displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');

		out.writeUTF(displayName);

		}

	}

public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{

		 // Fields must be read in the same order writeExternal writes them; any marker other than
		 // 'p' is taken to mean a value follows.
		 if(in.readByte() != 'p')
		{
		// A field whose marker is 'p' is not assigned, so it keeps whatever the no-arg constructor
		// left, which is null.
		globalParamId = in.readLong();

		}

		 if(in.readByte() != 'p')
		{
		value = in.readUTF();

		}

		 if(in.readByte() != 'p')
		{
		displayName = in.readUTF();

		}

	}

	public static BeanPredicate globalParamIdEqual(Long globalParamId)
	{
		// The last argument is the operator id that evaluate dispatches on; the other factories
		// differ only in column and id.
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,0);
	}
	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long globalParamId)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,4);
	}
	public static BeanPredicate globalParamIdGreaterThan(Long globalParamId)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,5);
	}
	/**
	 * In and not-in predicates carry a List, which evaluate casts to Collection.
	 */
	public static BeanPredicate globalParamIdIn(List<Long> globalParamId)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,8);
	}
	public static BeanPredicate globalParamIdLessThanOrEqual(Long globalParamId)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,6);
	}
	public static BeanPredicate globalParamIdLessThan(Long globalParamId)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,7);
	}
	public static BeanPredicate globalParamIdNotEqual(Long globalParamId)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,1);
	}
	public static BeanPredicate globalParamIdNotIn(List<Long> globalParamId)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","GLOBAL_PARAM_ID",globalParamId,9);
	}
	public static BeanPredicate valueContains(String value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,12);
	}
	public static BeanPredicate valueEndsWith(String value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,11);
	}
	public static BeanPredicate valueNotContains(String value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,13);
	}
	public static BeanPredicate valueStartsWith(String value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,10);
	}
	public static BeanPredicate valueEqual(String value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,0);
	}
	public static BeanPredicate valueIn(List<String> value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,8);
	}
	public static BeanPredicate valueNotEqual(String value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,1);
	}
	public static BeanPredicate valueNotIn(List<String> value)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","VALUE",value,9);
	}
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,12);
	}
	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,11);
	}
	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,13);
	}
	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,10);
	}
	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,0);
	}
	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,8);
	}
	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,1);
	}
	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Global_Static_Config_Param_Options","DISPLAY_NAME",displayName,9);
	}
	public static Join getGlobalParamIdJoin(int joinType)
	{
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		// Global_Static_Param is the base table and this table the referenced one, joined on
		// GLOBAL_PARAM_ID on both sides.
		return new Join(Global_Static_Param.class.getSimpleName(),Global_Static_Config_Param_Options.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getReversedGlobalParamIdJoin(int joinType)
	{
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		// Same column pair with the roles swapped, so this table becomes the base.
		return new Join(Global_Static_Config_Param_Options.class.getSimpleName(),Global_Static_Param.class.getSimpleName(), baseColumns, refColumns, joinType);
	}

	public static Join getGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		// A null or empty alias leaves the table unaliased, and each alias applies to its own
		// table only.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(Global_Static_Param.class.getSimpleName(), baseTableAlias) : new Table(Global_Static_Param.class.getSimpleName());
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(Global_Static_Config_Param_Options.class.getSimpleName(), refTableAlias) : new Table(Global_Static_Config_Param_Options.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedGlobalParamIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"GLOBAL_PARAM_ID"};
		String[] baseColumns = {"GLOBAL_PARAM_ID"};
		// As in the forward join, each alias attaches to its own table, but here the base alias
		// goes to this table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table(Global_Static_Param.class.getSimpleName(), refTableAlias) : new Table(Global_Static_Param.class.getSimpleName());
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table(Global_Static_Config_Param_Options.class.getSimpleName(), baseTableAlias) : new Table(Global_Static_Config_Param_Options.class.getSimpleName());
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
