/*
 * Maps one row of the Dec_DO_Vars table, keyed by DECIMAL_EXPRESSION_ID, to an in-memory entity
 * with five column values and three optional links to Decimal_Expressions, DataObj_Expressions and
 * Path_Definition objects. Column values come in through update(Row) or update(EntityRow) or by
 * copying another instance. updateRelations then resolves the three ids against the shared parent
 * EntityDataSet to fill the links. Static factories build BeanPredicate filters and database Join
 * objects for the same columns, and evaluate applies those filters in memory. Externalization
 * writes only the five column values, so a deserialized instance has no parent data set and no
 * links until they are set again.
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

public class Dec_DO_Vars implements Entity,Externalizable{
	
	static final long serialVersionUID=2923479l;

	/**
	 * Cached hash, with -1 meaning "not computed yet"; every constructor resets it so that a new
	 * or copied instance computes its own value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks related entities up in it, so it must
	 * be set before that call whenever any of the three ids is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; the parent data set stays null until setParentDataSet is called.
	 */
	public Dec_DO_Vars()
	{
		this.hashCode=-1;
	}
public Dec_DO_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
/**
 * Copies the five column values from e but not its related-entity references, so the copy has no
 * links until updateRelations runs against the new parent data set.
 */
public Dec_DO_Vars(EntityDataSet parentDataSet, Dec_DO_Vars e)
	{
		Dec_DO_Vars e_local=e;
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;

		this.decimalExpressionId=e_local.getDecimalExpressionId();
		this.dataobjExpressionId=e_local.getDataobjExpressionId();
		this.tableName=e_local.getTableName();
		this.columnName=e_local.getColumnName();
		this.pathId=e_local.getPathId();
	}

	/**
	 * Value key for lookups by primary key: two keys are equal exactly when their decimal
	 * expression ids match, and the hash is computed once at construction because the id cannot
	 * change.
	 */
	public static class DecDOVarsEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long decimalExpressionId;

		public DecDOVarsEntityKey(long decimalExpressionId)
		{

			this.decimalExpressionId=decimalExpressionId;

			// Long.hashCode folds the two 32-bit halves together, so for example id 42 hashes to
			// 42.
			this.hashCode=Long.hashCode(decimalExpressionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			else if(object==null||getClass()!=object.getClass())
			{
				return false;
			}
			// The getClass check above only lets keys of exactly this class reach the cast, so a
			// subclass key never equals this one.
			DecDOVarsEntityKey passedEntityKey=(DecDOVarsEntityKey)object;

			if(this.decimalExpressionId!=passedEntityKey.decimalExpressionId)
			{
				return false;
			}

			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashCode;
		}

		@Override
		public String toString()
		{
			// Prints the id in brackets, for example "[42]".
			return "["+this.decimalExpressionId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Builds the copy through the copying constructor, so the links to related entities are
		// not carried over.
		return new Dec_DO_Vars(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Dec_DO_Vars";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so decimalExpressionId must be set: a null
		// id throws NullPointerException on unboxing here.
		return new DecDOVarsEntityKey(decimalExpressionId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Builds a row that carries only the primary-key column, enough to identify this record
		// without the other values.
		Row row = new Row("Dec_DO_Vars");
		row.set("DECIMAL_EXPRESSION_ID",this.decimalExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
			Criteria pkCriteria=null;
			Column DECIMAL_EXPRESSION_IDColumn=new Column("Dec_DO_Vars","DECIMAL_EXPRESSION_ID");
			// Builds an equality criterion on the primary-key column that matches this entity's
			// current id.
			pkCriteria=new Criteria(DECIMAL_EXPRESSION_IDColumn,this.decimalExpressionId, 0);
			return pkCriteria;
	}

	

	// main fields
	private static String[] pkColumns = {
		"DECIMAL_EXPRESSION_ID"
	};
	/**
	 * Column values, nullable and in table column order; update(EntityRow) depends on this order,
	 * reading DECIMAL_EXPRESSION_ID, DATAOBJ_EXPRESSION_ID, TABLE_NAME, COLUMN_NAME and PATH_ID
	 * from positions 0 to 4.
	 */
	private Long decimalExpressionId;
	private Long dataobjExpressionId;
	private String tableName;
	private String columnName;
	private Long pathId;

	
	/**
	 * Resolved related entities, set only by updateRelations or the bean setters; they are neither
	 * copied nor externalized.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	private DataObj_Expressions dataobjExpressionIdBean;
	private Path_Definition pathIdBean;


	@SuppressWarnings("rawtypes")
	public static String[] getPKColumnDetails()
	{
		
		// Returns the shared static array itself, so any change a caller makes to it also changes
		// what isPrimaryKey accepts.
		return pkColumns;
	}

	@SuppressWarnings("rawtypes")
	public static boolean isPrimaryKey(String... keys)
	{
		// True only when every given name is a primary-key column: "DECIMAL_EXPRESSION_ID" gives
		// true, while adding "PATH_ID" gives false; with no arguments the loop never runs and the
		// result is true.
		for(int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Matches names case-sensitively against the database column names; an unknown name returns
	 * null, the same as a column whose value is null.
	 */
	public Object get(String columnName){
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			return getDecimalExpressionId();
		}
		else if("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			return getDataobjExpressionId();
		}
		else if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			return getColumnName();
		}
		else if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}

		return null;
	}
	public void setDecimalExpressionId(Long decimalExpressionId)
	{
		this.decimalExpressionId=decimalExpressionId;
	}
	public Long getDecimalExpressionId()
	{
		return this.decimalExpressionId;
	}
	
	public void setDataobjExpressionId(Long dataobjExpressionId)
	{
		this.dataobjExpressionId=dataobjExpressionId;
	}
	public Long getDataobjExpressionId()
	{
		return this.dataobjExpressionId;
	}
	
	public void setTableName(String tableName)
	{
		this.tableName=tableName;
	}
	public String getTableName()
	{
		return this.tableName;
	}
	
	public void setColumnName(String columnName)
	{
		this.columnName=columnName;
	}
	public String getColumnName()
	{
		return this.columnName;
	}
	
	public void setPathId(Long pathId)
	{
		this.pathId=pathId;
	}
	public Long getPathId()
	{
		return this.pathId;
	}
	
	
	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean)
	{
		this.decimalExpressionIdBean=decimalExpressionIdBean;
	}

	public Decimal_Expressions getDecimalExpressionIdBean()
	{
		return this.decimalExpressionIdBean;
	}
	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean)
	{
		this.dataobjExpressionIdBean=dataobjExpressionIdBean;
	}

	public DataObj_Expressions getDataobjExpressionIdBean()
	{
		return this.dataobjExpressionIdBean;
	}
	public void setPathIdBean(Path_Definition pathIdBean)
	{
		this.pathIdBean=pathIdBean;
	}

	public Path_Definition getPathIdBean()
	{
		return this.pathIdBean;
	}
	

	public static Predicate getPKPredicate(Long decimalExpressionId) 
	{
		// Wraps the single equality predicate in an all-of predicate, which matches exactly what
		// that one predicate matches.
		return PredicateUtils.allPredicate(new Predicate[]{(Predicate)decimalExpressionIdEqual(decimalExpressionId)});
	}

	@SuppressWarnings("rawtypes")
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged, while a row from another table
		// is rejected before any field is written.
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Every column is overwritten, including with null when the row has no value, and each
		// value is cast to the field's type, so a row holding another type fails with
		// ClassCastException.
		this.setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
		this.setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		this.setTableName((String)row.get("TABLE_NAME"));
		this.setColumnName((String)row.get("COLUMN_NAME"));
		this.setPathId((Long)row.get("PATH_ID"));
	}
	public void update(EntityRow row) throws SQLException
	{
		if(row == null){
			return;
		}
		if(!(row.getTableName().equals(this.getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// With a full row all five fields are overwritten by position, in the column order of the
		// fields above.
		if(row.allColumnValuesPresent())
		{
			setDecimalExpressionId((Long)row.get(0));
			setDataobjExpressionId((Long)row.get(1));
			setTableName((String)row.get(2));
			setColumnName((String)row.get(3));
			setPathId((Long)row.get(4));
		}
		else
		{
			// With a partial row only the positions marked present are written, so fields for
			// absent columns keep their earlier values.
			if(row.isColumnValuePresent(0))
			{
				setDecimalExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setDataobjExpressionId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setTableName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setColumnName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setPathId((Long)row.get(4));
			}
		}
	}

	/**
	 * Links this entity to its three parent entities. Call it after the ids are loaded and the
	 * parent data set is set; an id that is null or not found leaves the matching link as it was.
	 */
	public void updateRelations()
	{
		Decimal_Expressions decDoVarsFkEntity=null;
		

		if(decimalExpressionId!=null)
		{
            // If DECIMAL_EXPRESSION_ID is the whole primary key of Decimal_Expressions, the entity
            // is looked up directly by key; otherwise the data set is searched with an equality
            // predicate on that column.
            if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
            {
                Decimal_Expressions.DecimalExpressionsEntityKey key=new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
                decDoVarsFkEntity=(Decimal_Expressions)this.parentDataSet.getEntity("Decimal_Expressions",key);
            }
            else
            {
                BeanPredicate decDoVarsFkPredicate=Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
                decDoVarsFkEntity=(Decimal_Expressions)this.parentDataSet.getEntity(decDoVarsFkPredicate);
            }
		}

		// Only a found entity replaces the link, so a link set earlier stays in place when the
		// lookup now finds nothing.
		if(decDoVarsFkEntity!=null)
		{
			this.setDecimalExpressionIdBean(decDoVarsFkEntity);
			// Records the link in the data set's relation index under the joining column name so
			// the data set can also follow it from the other side.
			this.parentDataSet.updateRelationIndex(decDoVarsFkEntity,this,"DECIMAL_EXPRESSION_ID");
		}

		DataObj_Expressions decDoVarsFk1Entity = null;

		if(dataobjExpressionId!=null)
		{
            // Same choice between direct key lookup and predicate search as above, applied to the
            // DataObj_Expressions reference.
            if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
            {
                DataObj_Expressions.DataObjExpressionsEntityKey key=new DataObj_Expressions.DataObjExpressionsEntityKey(dataobjExpressionId);
                decDoVarsFk1Entity=(DataObj_Expressions)this.parentDataSet.getEntity("DataObj_Expressions",key);
            }
            else
            {
                BeanPredicate decDoVarsFk1Predicate=DataObj_Expressions.dataobjExpressionIdEqual(dataobjExpressionId);
                decDoVarsFk1Entity=(DataObj_Expressions)this.parentDataSet.getEntity(decDoVarsFk1Predicate);
            }
		}

		if(decDoVarsFk1Entity!=null)
		{
			this.setDataobjExpressionIdBean(decDoVarsFk1Entity);
			this.parentDataSet.updateRelationIndex(decDoVarsFk1Entity,this,"DATAOBJ_EXPRESSION_ID");
		}

		Path_Definition decDoVarsFk2Entity = null;

		if(pathId!=null)
		{
            // Same choice again, for the Path_Definition reference through PATH_ID.
            if(Path_Definition.isPrimaryKey("PATH_ID"))
            {
                Path_Definition.PathDefinitionEntityKey key=new Path_Definition.PathDefinitionEntityKey(pathId);
                decDoVarsFk2Entity=(Path_Definition)this.parentDataSet.getEntity("Path_Definition",key);
            }
            else
            {
                BeanPredicate decDoVarsFk2Predicate=Path_Definition.pathIdEqual(pathId);
                decDoVarsFk2Entity=(Path_Definition)this.parentDataSet.getEntity(decDoVarsFk2Predicate);
            }
		}

		if(decDoVarsFk2Entity!=null)
		{
			this.setPathIdBean(decDoVarsFk2Entity);
			this.parentDataSet.updateRelationIndex(decDoVarsFk2Entity,this,"PATH_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value, int operator)
	{
		// The long-id columns accept codes 0 to 9 only; comparison codes cast value to Long and
		// the in/not-in codes cast it to a Collection, so a value of the wrong type throws
		// ClassCastException.
		if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			switch(operator) 
			{
			case 0: 
				return BeanPredicateUtil.equal(this.getDecimalExpressionId(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(), value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(), (Long)value);
			case 5: 
				return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(), (Long)value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(), (Long)value);
			case 7: 
				return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(), (Long)value);
			case 8: 
				return BeanPredicateUtil.in(this.getDecimalExpressionId(), (Collection<?>)value);
			case 9: 
				return BeanPredicateUtil.notIn(this.getDecimalExpressionId(), (Collection<?>)value);
			}
		}
		else if("DATAOBJ_EXPRESSION_ID".equals(columnName))
		{
			switch(operator) 
			{
			case 0: 
				return BeanPredicateUtil.equal(this.getDataobjExpressionId(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(this.getDataobjExpressionId(), value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(this.getDataobjExpressionId(), (Long)value);
			case 5: 
				return BeanPredicateUtil.greaterThan(this.getDataobjExpressionId(), (Long)value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(this.getDataobjExpressionId(), (Long)value);
			case 7: 
				return BeanPredicateUtil.lessThan(this.getDataobjExpressionId(), (Long)value);
			case 8: 
				return BeanPredicateUtil.in(this.getDataobjExpressionId(), (Collection<?>)value);
			case 9: 
				return BeanPredicateUtil.notIn(this.getDataobjExpressionId(), (Collection<?>)value);
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			// The string columns also accept codes 10 to 13 and cast value to String for them;
			// ordering comparisons here are on String values.
			switch(operator) 
			{
			case 0: 
				return BeanPredicateUtil.equal(this.getTableName(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(this.getTableName(), value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(), (String)value);
			case 5: 
				return BeanPredicateUtil.greaterThan(this.getTableName(), (String)value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(this.getTableName(), (String)value);
			case 7: 
				return BeanPredicateUtil.lessThan(this.getTableName(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(this.getTableName(), (Collection<?>)value);
			case 9: 
				return BeanPredicateUtil.notIn(this.getTableName(), (Collection<?>)value);
			case 10: 
				return BeanPredicateUtil.startsWith(this.getTableName(), (String)value);
			case 11: 
				return BeanPredicateUtil.endsWith(this.getTableName(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(this.getTableName(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(this.getTableName(), (String)value);
			}
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			switch(operator) 
			{
			case 0: 
				return BeanPredicateUtil.equal(this.getColumnName(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(this.getColumnName(), value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(this.getColumnName(), (String)value);
			case 5: 
				return BeanPredicateUtil.greaterThan(this.getColumnName(), (String)value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(this.getColumnName(), (String)value);
			case 7: 
				return BeanPredicateUtil.lessThan(this.getColumnName(), (String)value);
			case 8: 
				return BeanPredicateUtil.in(this.getColumnName(), (Collection<?>)value);
			case 9: 
				return BeanPredicateUtil.notIn(this.getColumnName(), (Collection<?>)value);
			case 10: 
				return BeanPredicateUtil.startsWith(this.getColumnName(), (String)value);
			case 11: 
				return BeanPredicateUtil.endsWith(this.getColumnName(), (String)value);
			case 12: 
				return BeanPredicateUtil.contains(this.getColumnName(), (String)value);
			case 13: 
				return BeanPredicateUtil.notContains(this.getColumnName(), (String)value);
			}
		}
		else if("PATH_ID".equals(columnName))
		{
			switch(operator) 
			{
			case 0: 
				return BeanPredicateUtil.equal(this.getPathId(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(this.getPathId(), value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(), (Long)value);
			case 5: 
				return BeanPredicateUtil.greaterThan(this.getPathId(), (Long)value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(this.getPathId(), (Long)value);
			case 7: 
				return BeanPredicateUtil.lessThan(this.getPathId(), (Long)value);
			case 8: 
				return BeanPredicateUtil.in(this.getPathId(), (Collection<?>)value);
			case 9: 
				return BeanPredicateUtil.notIn(this.getPathId(), (Collection<?>)value);
			}
		}

		// Reached for an unknown column name or a code the column does not support, for example
		// code 12 on PATH_ID, so these cases all read as "no match".
		return false;
	}

	/**
	 * Equality depends only on the primary-key id, so two instances with the same id but different
	 * other columns are equal.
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

		if(!(object instanceof Dec_DO_Vars))
		{
			return false;
		}

		Dec_DO_Vars passedDec_DO_Vars=(Dec_DO_Vars)object;
		boolean isPassedDecimalExpressionIdNull=passedDec_DO_Vars.getDecimalExpressionId()==null;
		boolean isThisDecimalExpressionIdNull=this.decimalExpressionId==null;

		// Two non-null ids are compared with Long.equals; if both ids are null the instances count
		// as equal, and if only one is null they are not.
		if(!isPassedDecimalExpressionIdNull&&!isThisDecimalExpressionIdNull)
		{
			if(!(passedDec_DO_Vars.getDecimalExpressionId().equals(this.decimalExpressionId)))
			{
				return false;
			}
		}
		else if(isPassedDecimalExpressionIdNull!=isThisDecimalExpressionIdNull)
		{
			return false;
		}

		return true;
	}

	public int hashCode()
	{
			// Computed lazily and then cached: on the first call with a non-null id the result is
			// -1 plus the id's hash, so id 10 gives 9. Setters do not clear the cache, so the id
			// should be final before the instance goes into a hashed collection.
			if(hashCode==-1&&(this.decimalExpressionId!=null))
			{
				this.hashCode+=this.decimalExpressionId.hashCode();
			}
			return hashCode;
	}

	/**
	 * Builds text such as
	 * "Dec_DO_Vars={DECIMAL_EXPRESSION_ID=5,DATAOBJ_EXPRESSION_ID=null,TABLE_NAME=T,COLUMN_NAME=C,PATH_ID=7}",
	 * with null printed for missing values.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDecimalExpressionId());
		sb.append(comma);
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDataobjExpressionId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append("}");
		return sb.toString();
	}

	//externalization methods
	// each column is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		//entity columns
		if(decimalExpressionId==null)
		{
			out.writeByte(112);	
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.decimalExpressionId);
		}
		if(dataobjExpressionId==null)
		{
			out.writeByte(112);	
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.dataobjExpressionId);
		}
		if(tableName==null)
		{
			out.writeByte(112);	
		}
		else
		{
			out.writeByte(115);
			// writeUTF uses modified UTF-8 with a two-byte length, so a name longer than 65535
			// encoded bytes makes it throw UTFDataFormatException.
			out.writeUTF(this.tableName);
		}
		if(columnName==null)
		{
			out.writeByte(112);	
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.columnName);
		}
		if(pathId==null)
		{
			out.writeByte(112);	
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.pathId);
		}
	}

	/**
	 * Reads the fields in the exact order writeExternal wrote them; reordering either method on
	 * its own corrupts every field after the change. The parent data set and related entities are
	 * not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		//DecimalExpressionIds
		boolean sentinelEncountered=(in.readByte()==112);
		// Any marker other than 112 is taken to mean a value follows, and a null marker leaves the
		// field untouched, which on a fresh instance means null.
		if(!sentinelEncountered)
		{
		this.decimalExpressionId=in.readLong();
		}
		//DataobjExpressionIds
		sentinelEncountered=(in.readByte()==112);
		if(!sentinelEncountered)
		{
		this.dataobjExpressionId=in.readLong();
		}
		//TableNames
		sentinelEncountered=(in.readByte()==112);
		if(!sentinelEncountered)
		{
		this.tableName=in.readUTF();
		}
		//ColumnNames
		sentinelEncountered=(in.readByte()==112);
		if(!sentinelEncountered)
		{
		this.columnName=in.readUTF();
		}
		//PathIds
		sentinelEncountered=(in.readByte()==112);
		if(!sentinelEncountered)
		{
		this.pathId=in.readLong();
		}
	}

	/**
	 * Factories for in-memory filters on this table; each passes the column name, the operand and
	 * the operator code that evaluate expects.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,0);
	}
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,4);
	}
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,5);
	}
	/**
	 * The in and not-in forms take a list, which evaluate receives as the Collection for codes 8
	 * and 9.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,8);
	}
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,6);
	}
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,7);
	}
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,1);
	}
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,9);
	}
	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
	}
	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
	}
	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
	}
	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
	}
	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
	}
	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
	}
	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId)
	{
		return new BeanPredicate("Dec_DO_Vars","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
	}
	/**
	 * Only the two string columns get the starts-with, ends-with, contains and not-contains
	 * factories, matching the codes evaluate supports for them.
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,12);
	}
	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,11);
	}
	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,13);
	}
	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,10);
	}
	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,0);
	}
	public static BeanPredicate tableNameIn(List<String> tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,8);
	}
	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,1);
	}
	public static BeanPredicate tableNameNotIn(List<String> tableName)
	{
		return new BeanPredicate("Dec_DO_Vars","TABLE_NAME",tableName,9);
	}
	public static BeanPredicate columnNameContains(String columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,12);
	}
	public static BeanPredicate columnNameEndsWith(String columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,11);
	}
	public static BeanPredicate columnNameNotContains(String columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,13);
	}
	public static BeanPredicate columnNameStartsWith(String columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,10);
	}
	public static BeanPredicate columnNameEqual(String columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,0);
	}
	public static BeanPredicate columnNameIn(List<String> columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,8);
	}
	public static BeanPredicate columnNameNotEqual(String columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,1);
	}
	public static BeanPredicate columnNameNotIn(List<String> columnName)
	{
		return new BeanPredicate("Dec_DO_Vars","COLUMN_NAME",columnName,9);
	}
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,5);
	}
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Dec_DO_Vars","PATH_ID",pathId,9);
	}
	

	
	/**
	 * Joins from the referenced Decimal_Expressions table as base to this table on
	 * DECIMAL_EXPRESSION_ID, using the given join type.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_Expressions","Dec_DO_Vars",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing with the roles swapped, so this table is the base and
	 * Decimal_Expressions is the referenced table.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		return new Join("Dec_DO_Vars","Decimal_Expressions",baseColumns,refColumns,joinType);
	}

	/**
	 * Alias variant: a null or empty alias uses the plain table name, otherwise the table is
	 * aliased so that the same table can appear more than once in a query.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Decimal_Expressions");
		}
		else {
			baseTable = new Table("Decimal_Expressions", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias==null || refTableAlias.isEmpty()) {
			refTable = new Table("Dec_DO_Vars");
		}
		else {
			refTable = new Table("Dec_DO_Vars", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In the reversed alias form, baseTableAlias applies to this table and refTableAlias to
	 * Decimal_Expressions, the opposite of the forward form.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"DECIMAL_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias==null || refTableAlias.isEmpty()) {
			refTable = new Table("Decimal_Expressions");
		}
		else {
			refTable = new Table("Decimal_Expressions", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Dec_DO_Vars");
		}
		else {
			baseTable = new Table("Dec_DO_Vars", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	/**
	 * Same join pattern as the decimal-expression joins, pairing DATAOBJ_EXPRESSION_ID with
	 * DataObj_Expressions.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		return new Join("DataObj_Expressions","Dec_DO_Vars",baseColumns,refColumns,joinType);
	}
	public static Join getReversedDataobjExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		return new Join("Dec_DO_Vars","DataObj_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] refColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		Table baseTable = null;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable = new Table("DataObj_Expressions");
		}
		else {
			baseTable = new Table("DataObj_Expressions", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias==null || refTableAlias.isEmpty()) {
			refTable = new Table("Dec_DO_Vars");
		}
		else {
			refTable = new Table("Dec_DO_Vars", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * As with the other reversed forms, baseTableAlias names this table and refTableAlias names
	 * DataObj_Expressions.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"DATAOBJ_EXPRESSION_ID"};
		Table refTable = null;
		if(refTableAlias==null || refTableAlias.isEmpty()) {
			refTable = new Table("DataObj_Expressions");
		}
		else {
			refTable = new Table("DataObj_Expressions", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Dec_DO_Vars");
		}
		else {
			baseTable = new Table("Dec_DO_Vars", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
	/**
	 * Same join pattern again, pairing PATH_ID with Path_Definition.
	 */
	public static Join getPathIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"PATH_ID"};
		String[] refColumns = new String[]{"PATH_ID"};
		return new Join("Path_Definition","Dec_DO_Vars",baseColumns,refColumns,joinType);
	}
	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"PATH_ID"};
		String[] baseColumns = new String[]{"PATH_ID"};
		return new Join("Dec_DO_Vars","Path_Definition",baseColumns,refColumns,joinType);
	}

	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"PATH_ID"};
		String[] refColumns = new String[]{"PATH_ID"};
		Table baseTable = null;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Path_Definition");
		}
		else {
			baseTable = new Table("Path_Definition", baseTableAlias);
		}
		Table refTable = null;
		if(refTableAlias==null || refTableAlias.isEmpty()) {
			refTable = new Table("Dec_DO_Vars");
		}
		else {
			refTable = new Table("Dec_DO_Vars", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * baseTableAlias names this table and refTableAlias names Path_Definition; either one falls
	 * back to the unaliased table when it is null or empty.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"PATH_ID"};
		String[] baseColumns = new String[]{"PATH_ID"};
		Table refTable = null;
		if(refTableAlias==null || refTableAlias.isEmpty()) {
			refTable = new Table("Path_Definition");
		}
		else {
			refTable = new Table("Path_Definition", refTableAlias);
		}
		Table baseTable = null;
		if(baseTableAlias==null || baseTableAlias.isEmpty()) {
			baseTable = new Table("Dec_DO_Vars");
		}
		else {
			baseTable = new Table("Dec_DO_Vars", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	
}
