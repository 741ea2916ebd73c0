/*
 * Maps one Date_DOAgg_Crit row, keyed by TIME_EXPRESSION_ID, to an in-memory entity. The entity
 * holds two Long ids and, once resolved, the Date_DOAgg_Vars and Boolean_Expressions beans those
 * ids point to. Values arrive through the update methods. updateRelations then looks the
 * referenced entities up in the parent EntityDataSet and records the links, so it runs after the
 * ids are set and after a parent data set is assigned. Static helpers build BeanPredicates and
 * Joins over the two columns, and evaluate applies the same match codes in memory. Serialization
 * carries only the two ids, and equality and hashing use timeExpressionId alone.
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

public class Date_DOAgg_Crit implements Entity, Externalizable 
{
	/**
	 * Kept for class-version checks even though the field layout on the stream is written by hand
	 * in writeExternal.
	 */
	static final long serialVersionUID = -1333736216L; //NO I18N       
	/**
	 * A value of -1 means the hash has not been computed yet; hashCode fills it lazily.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this entity; updateRelations searches it and registers relation links
	 * in it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument form is required so Externalizable can create the object before
	 * readExternal fills the ids; parentDataSet stays null until setParentDataSet is called.
	 */
	public Date_DOAgg_Crit()
	{
		this.hashCode = -1;
	}

	public Date_DOAgg_Crit(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two id values, not the resolved beans, so a copy must run updateRelations to
	 * link to entities of its own data set.
	 */
	public Date_DOAgg_Crit(EntityDataSet parentDataSet,Date_DOAgg_Crit source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;

		this.timeExpressionId = source.getTimeExpressionId();

		this.criteriaExpressionId = source.getCriteriaExpressionId();

	}

	/**
	 * Immutable lookup key built from the single primary-key column, used by getPrimaryKey and by
	 * data-set lookups.
	 */
	public static class DateDOAggCritEntityKey implements EntityKey
	{
		private final int hashCode;

		private final long timeExpressionId;

		public DateDOAggCritEntityKey(long timeExpressionId)
		{
			this.timeExpressionId = timeExpressionId;
			// Computed once, because the id is final; for id 5, Long.hashCode gives 5.
			this.hashCode = Long.hashCode(timeExpressionId);
		}

		@Override
		public boolean equals(Object object) 
		{
	   		if (this == object)
	   		{
	   			return true;
	   		}
	   		// An exact class match is required, so a subclass key with the same id is never equal.
	   		if (object == null || this.getClass() != object.getClass()) 
	   		{
	   			return false;
	   		}
			DateDOAggCritEntityKey passedEntityKey = (DateDOAggCritEntityKey)object;

				if(this.timeExpressionId!=passedEntityKey.timeExpressionId)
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
			// For id 5 this yields "[5]".
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("[");
			stringBuilder.append(this.timeExpressionId);
			stringBuilder.append("]");
			return stringBuilder.toString();
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the copy constructor, so the copy has the ids but no beans until
		// updateRelations runs against the new data set.
		return new Date_DOAgg_Crit(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Date_DOAgg_Crit";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	public EntityKey getPrimaryKey(){
		// timeExpressionId is unboxed into the key's long, so it must be set before this is
		// called.
		return new DateDOAggCritEntityKey(this.timeExpressionId);
	}
	
	/**
	 * Builds a row carrying only the key column, enough to identify this record without the other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Date_DOAgg_Crit");
		row.set("TIME_EXPRESSION_ID", this.timeExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column TIME_EXPRESSION_IDColumn =  new Column("Date_DOAgg_Crit", "TIME_EXPRESSION_ID");
		// Comparator code 0 is the same code the predicate factories and evaluate use for
		// equality.
		pkCriteria =  new Criteria(TIME_EXPRESSION_IDColumn , this.timeExpressionId,0);

		return pkCriteria;
	}

	/**
	 * The single key column; isPrimaryKey and getPKColumnDetails both read this shared array.
	 */
	private static String[] pkColumns = {"TIME_EXPRESSION_ID"};

	private Long timeExpressionId;

	private Long criteriaExpressionId;

	private Date_DOAgg_Vars timeExpressionIdBean;

	private Boolean_Expressions criteriaExpressionIdBean;


	/**
	 * Returns the shared array itself, so callers must not modify it or isPrimaryKey changes for
	 * everyone.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column, so ("TIME_EXPRESSION_ID") is true, adding
	 * "CRITERIA_EXPRESSION_ID" makes it false, and no arguments at all gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{   
		for(int i=0; i < keys.length ; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{   
				return false;
			}   
		}   
		return true;
	}
	
	/**
	 * Column-name lookup used by generic code; an unknown name yields null, the same as an unset
	 * column.
	 */
	public Object get(String columnName) 
	{
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			return this.getTimeExpressionId();
		}
		if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			return this.getCriteriaExpressionId();
		}
		return null;
	}

	public void setTimeExpressionId(Long timeExpressionId)
	{
		this.timeExpressionId=timeExpressionId;
	}

	public Long getTimeExpressionId()
	{
		return this.timeExpressionId;
	}

	public void setCriteriaExpressionId(Long criteriaExpressionId)
	{
		this.criteriaExpressionId=criteriaExpressionId;
	}

	public Long getCriteriaExpressionId()
	{
		return this.criteriaExpressionId;
	}

	public void setTimeExpressionIdBean(Date_DOAgg_Vars timeExpressionIdBean)
	{
		this.timeExpressionIdBean=timeExpressionIdBean;
	}

	public Date_DOAgg_Vars getTimeExpressionIdBean()
	{
		return this.timeExpressionIdBean;
	}

	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean)
	{
		this.criteriaExpressionIdBean=criteriaExpressionIdBean;
	}

	public Boolean_Expressions getCriteriaExpressionIdBean()
	{
		return this.criteriaExpressionIdBean;
	}

	/**
	 * Wraps the one key predicate in an all-predicate, so it matches exactly when
	 * timeExpressionIdEqual does.
	 */
	public static Predicate getPKPredicate(Long timeExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{timeExpressionIdEqual(timeExpressionId)});
	}

	/**
	 * A null row leaves the entity unchanged, while a row from another table is rejected before
	 * any field is touched.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Values are cast straight to Long, so the row must hold Long objects in these columns or
		// a ClassCastException follows.
		this.setTimeExpressionId((Long)row.get("TIME_EXPRESSION_ID"));

		this.setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));

	}

	/**
	 * Columns are addressed by position: index 0 is TIME_EXPRESSION_ID and index 1 is
	 * CRITERIA_EXPRESSION_ID, the same order used by get and toString.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
                {
                        throw new IllegalArgumentException("Table names do not match");
                }

		if(row.allColumnValuesPresent())
		{

			this.setTimeExpressionId((Long)row.get(0));

			this.setCriteriaExpressionId((Long)row.get(1));

		} 
		else
		{
			// For a partial row only the present columns are overwritten; an absent column keeps
			// its earlier value instead of becoming null.
			if(row.isColumnValuePresent(0))
			{
				this.setTimeExpressionId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1))
			{
				this.setCriteriaExpressionId((Long)row.get(1));
			}

		}


	}

	/**
	 * Needs parentDataSet to be set whenever either id is non-null, since both lookups go through
	 * it.
	 */
	public void updateRelations()
	{
		Date_DOAgg_Vars dateDoaggCritFkEntity = null;
		if(this.timeExpressionId!=null)
		{
			// If TIME_EXPRESSION_ID alone is the key of Date_DOAgg_Vars, a direct key lookup is
			// used; otherwise a predicate search on that column finds the entity.
			if(Date_DOAgg_Vars.isPrimaryKey("TIME_EXPRESSION_ID"))
			{
				Date_DOAgg_Vars.DateDOAggVarsEntityKey key = new Date_DOAgg_Vars.DateDOAggVarsEntityKey(this.timeExpressionId);
				dateDoaggCritFkEntity=(Date_DOAgg_Vars)parentDataSet.getEntity("Date_DOAgg_Vars",key);
			}
			else
			{
				BeanPredicate dateDoaggCritFkPredicate=Date_DOAgg_Vars.timeExpressionIdEqual(this.timeExpressionId);
				dateDoaggCritFkEntity=(Date_DOAgg_Vars)parentDataSet.getEntity(dateDoaggCritFkPredicate);
			}
		}
	    // When nothing is found the bean field keeps its previous value and no relation index
	    // entry is added.
	    if(dateDoaggCritFkEntity!=null)
        {
   	        this.setTimeExpressionIdBean(dateDoaggCritFkEntity);
            parentDataSet.updateRelationIndex(dateDoaggCritFkEntity,this,"TIME_EXPRESSION_ID");
        }

		Boolean_Expressions dateDoaggCritFk1Entity = null;
		if(this.criteriaExpressionId!=null)
		{
			// The same keyed-or-predicate choice, but the local CRITERIA_EXPRESSION_ID is matched
			// against BOOLEAN_EXPRESSION_ID in Boolean_Expressions.
			if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID"))
			{
				Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.criteriaExpressionId);
				dateDoaggCritFk1Entity=(Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
			}
			else
			{
				BeanPredicate dateDoaggCritFk1Predicate=Boolean_Expressions.booleanExpressionIdEqual(this.criteriaExpressionId);
				dateDoaggCritFk1Entity=(Boolean_Expressions)parentDataSet.getEntity(dateDoaggCritFk1Predicate);
			}
		}
	    if(dateDoaggCritFk1Entity!=null)
        {
   	        this.setCriteriaExpressionIdBean(dateDoaggCritFk1Entity);
            parentDataSet.updateRelationIndex(dateDoaggCritFk1Entity,this,"CRITERIA_EXPRESSION_ID");
        }
    }

	/**
	 * Codes 0 and 1 are equal and not-equal, 4 to 7 are greater-or-equal, greater, less-or-equal
	 * and less, and 8 and 9 are in and not-in; any other code, including 2 and 3, and any other
	 * column return false.
	 */
	public boolean evaluate(String columnName,Object value, int matchType)
	{
		if("TIME_EXPRESSION_ID".equals(columnName))
		{
			switch(matchType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTimeExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTimeExpressionId(),value);
				// Ordering codes cast value to Long and the in codes cast it to Collection, so a
				// value of another type throws ClassCastException.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTimeExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTimeExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTimeExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTimeExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getTimeExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTimeExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		if("CRITERIA_EXPRESSION_ID".equals(columnName))
		{
			switch(matchType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getCriteriaExpressionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCriteriaExpressionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCriteriaExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCriteriaExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCriteriaExpressionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCriteriaExpressionId(),(Collection)value);
				default:
					return false;
			}
		}
		return false;
	}

	/**
	 * Compares the primary key only, so two entities with the same timeExpressionId but different
	 * criteria ids are equal, and two with null ids are equal too.
	 */
	public  boolean equals(Object object) 
	{
		if(object==null) return false;
  		if (this == object) 
  		{
  			return true;
  		}
		if(!(object instanceof Date_DOAgg_Crit)) return false;
		Date_DOAgg_Crit passedDate_DOAgg_Crit = (Date_DOAgg_Crit) object;
		
	    	boolean isPassedTimeExpressionIdNull = (passedDate_DOAgg_Crit.getTimeExpressionId()==null);
		boolean isThisTimeExpressionIdNull = (this.timeExpressionId==null);
		
		if(!isPassedTimeExpressionIdNull && !isThisTimeExpressionIdNull)
		{
			if(!passedDate_DOAgg_Crit.getTimeExpressionId().equals(this.timeExpressionId))
			{
				return false;
			}
		}
		else if(isPassedTimeExpressionIdNull!=isThisTimeExpressionIdNull)
		{
			return false;
		}

	    	return true;
	}
	/**
	 * The value is derived from -1 plus the id's hash and then kept, so the id must be set before
	 * the first call; for id 5 the result is 4.
	 */
	public int hashCode()
	{
		// While the id is null this returns -1 without caching, which keeps it consistent with
		// equals treating all null ids alike.
		if((hashCode == -1) && (timeExpressionId!=null))
		{
			hashCode += this.timeExpressionId.hashCode();
		}
		return hashCode;
	}
	/**
	 * For ids 5 and null this gives
	 * "Date_DOAgg_Crit={TIME_EXPRESSION_ID=5,CRITERIA_EXPRESSION_ID=null}".
	 */
	public String toString()
	{
		String equal = "=";//no i18n
		String comma = ",";//no i18n
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TIME_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getTimeExpressionId());
		sb.append(comma);
		sb.append("CRITERIA_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getCriteriaExpressionId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by eight bytes; with a
	 * null time id and criteria id 7 the stream holds 'p', 's', then the long 7, ten bytes in all.
	 * The field order must match readExternal.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.timeExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(timeExpressionId);

		}

		if(this.criteriaExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(criteriaExpressionId);

		}

	}
	
	/**
	 * Any marker other than 'p' is taken to mean a long follows; a 'p' field is left untouched,
	 * which is null on a freshly constructed object.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte isTimeExpressionIdNull = in.readByte();
		if(isTimeExpressionIdNull!='p')
		{
			this.timeExpressionId = in.readLong();
		}
		byte isCriteriaExpressionIdNull = in.readByte();
		if(isCriteriaExpressionIdNull!='p')
		{
			this.criteriaExpressionId = in.readLong();
		}
	}

	/**
	 * Each factory pairs this table and column with the match code that evaluate understands: 0
	 * equal, 4 greater-or-equal, 5 greater, 8 in, 6 less-or-equal, 7 less, 1 not-equal, 9 not-in.
	 */
	public static BeanPredicate timeExpressionIdEqual(Long timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 0);
	}

	public static BeanPredicate timeExpressionIdGreaterThanOrEqual(Long timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 4);
	}

	public static BeanPredicate timeExpressionIdGreaterThan(Long timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 5);
	}

	/**
	 * The list is stored as the predicate value and reaches evaluate's in branch, which casts it
	 * to Collection.
	 */
	public static BeanPredicate timeExpressionIdIn(List<Long> timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 8);
	}

	public static BeanPredicate timeExpressionIdLessThanOrEqual(Long timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 6);
	}

	public static BeanPredicate timeExpressionIdLessThan(Long timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 7);
	}

	public static BeanPredicate timeExpressionIdNotEqual(Long timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 1);
	}

	public static BeanPredicate timeExpressionIdNotIn(List<Long> timeExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "TIME_EXPRESSION_ID", timeExpressionId, 9);
	}

	/**
	 * The same set of codes as the time-expression factories, applied to CRITERIA_EXPRESSION_ID.
	 */
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
	}

	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
	}

	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
	}

	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
	}

	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
	}

	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
	}

	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId)
	{
        return new BeanPredicate("Date_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
	}



	/**
	 * Date_DOAgg_Vars is the base table and this table the referenced one, joined on the
	 * same-named TIME_EXPRESSION_ID column on each side.
	 */
	public static Join getTimeExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		//NO i18n
		return new Join("Date_DOAgg_Vars", "Date_DOAgg_Crit", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the two tables so this table becomes the base of the join.
	 */
	public static Join getReversedTimeExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		//NO i18n
		return new Join("Date_DOAgg_Crit", "Date_DOAgg_Vars", baseColumns, refColumns, joinType);
	}

	public static Join getTimeExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so callers can pass either to
		// mean no alias.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Date_DOAgg_Vars", baseTableAlias): new Table("Date_DOAgg_Vars");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Date_DOAgg_Crit", refTableAlias): new Table("Date_DOAgg_Crit");
		//NO i18n
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	public static Join getReversedTimeExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TIME_EXPRESSION_ID"};
		String[] baseColumns = {"TIME_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Date_DOAgg_Vars", refTableAlias): new Table("Date_DOAgg_Vars");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Date_DOAgg_Crit", baseTableAlias): new Table("Date_DOAgg_Crit");
		//NO i18n
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins across differently named columns: Boolean_Expressions.BOOLEAN_EXPRESSION_ID on the
	 * base side to this table's CRITERIA_EXPRESSION_ID.
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
		//NO i18n
		return new Join("Boolean_Expressions", "Date_DOAgg_Crit", baseColumns, refColumns, joinType);
	}

	/**
	 * Here this table is the base, so the column arrays swap sides as well, keeping each column on
	 * its own table.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
		//NO i18n
		return new Join("Date_DOAgg_Crit", "Boolean_Expressions", baseColumns, refColumns, joinType);
	}

	public static Join getCriteriaExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Boolean_Expressions", baseTableAlias): new Table("Boolean_Expressions");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Date_DOAgg_Crit", refTableAlias): new Table("Date_DOAgg_Crit");
		//NO i18n
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


	/**
	 * Alias handling matches the other aliased joins: the base alias applies to this table and the
	 * reference alias to Boolean_Expressions.
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Boolean_Expressions", refTableAlias): new Table("Boolean_Expressions");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Date_DOAgg_Crit", baseTableAlias): new Table("Date_DOAgg_Crit");
		//NO i18n
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}


}
