/*
 * Maps one row of the Throttle_Criteria table, a Long CRITERIA_ID key and a String CRITERIA value,
 * onto an in-memory entity. Values come in from persistence rows through the two update overloads
 * and go out through get, getRowWithPK and getPrimaryKeyCriteria. evaluate tests one field against
 * an integer operator code, and the static factories build BeanPredicate objects carrying those
 * same codes for a named column. Identity in equals, hashCode and the nested key rests on
 * CRITERIA_ID alone. writeExternal and readExternal must stay in step: for each field, a marker
 * byte, then the value when it is present.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Throttle_Criteria implements Entity,Externalizable 
{
	static final long serialVersionUID=1640580064L;
	/**
	 * Cached hash, where -1 means not yet computed; each constructor resets it, so a copy computes
	 * its own.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; stays null after the no-arg constructor, which Externalizable
	 * deserialization uses, until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet=null;
	
	public Throttle_Criteria()
	{
		this.hashCode = -1;
	}
	public Throttle_Criteria(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies both column values from e but not its cached hash.
	 */
	public Throttle_Criteria(EntityDataSet parentDataSet,Throttle_Criteria e)
	{
			this.parentDataSet = parentDataSet;
			this.hashCode = -1;
		this.CRITERIA_ID = e.getCriteriaId();
		this.CRITERIA = e.getCriteria();
	}
	
	/**
	 * Immutable key over the primitive id, so its hash can be computed once in the constructor.
	 */
	public static class ThrottleCriteriaEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long criteriaId;
		public ThrottleCriteriaEntityKey(long criteriaId)
		{
			this.criteriaId = criteriaId;
			hashCode = Long.hashCode(criteriaId);
		}
		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// Compares getClass() rather than using instanceof, so an instance of a subclass never
			// equals this key.
			if(object != null && getClass() == object.getClass() )
			{
				ThrottleCriteriaEntityKey passedEntityKey = (ThrottleCriteriaEntityKey) object;
				if(criteriaId != passedEntityKey.criteriaId) return false;		
				return true;
			}
			else
			{
				return false;
			}
		}

		@Override
		public int hashCode() 
		{
			return this.hashCode;
		}
		@Override
		public String toString()
		{
			// An id of 42 prints as "[42]".
			return "[" + criteriaId + "]";
		}
		
	}	
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Throttle_Criteria(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Throttle_Criteria";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
		
	public EntityKey getPrimaryKey()
	{
		// CRITERIA_ID is unboxed into the key's long parameter, so a null id throws
		// NullPointerException here.
		return new ThrottleCriteriaEntityKey(CRITERIA_ID);
	}
	

	public Row getRowWithPK()
	{
		Row row = new Row("Throttle_Criteria");
		row.set("CRITERIA_ID", CRITERIA_ID);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CRITERIA_IDColumn = new Column("Throttle_Criteria","CRITERIA_ID");
		// Comparator 0 is the same code that evaluate and the equal factories use for equality.
		pkCriteria = new Criteria(CRITERIA_IDColumn,CRITERIA_ID,0);
		return pkCriteria;
	}
	
private static String[] pkColumns= { "CRITERIA_ID" };
	
	private Long CRITERIA_ID;
														
	
	private String CRITERIA;
	
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	
	/**
	 * True only when every name given is in pkColumns: ("CRITERIA_ID") is true,
	 * ("CRITERIA_ID","CRITERIA") is false, and a call with no arguments is true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... args)
	{
		for (int i = 0; i < args.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns,args[i]))
			{
				return false;		
			}
		
		}
		
		return true;
	}

	/**
	 * Matching is exact and case-sensitive; an unknown name returns null, the same as a null
	 * value.
	 */
	public Object get(String columnName)
	{
		if("CRITERIA_ID".equals(columnName))
		{
			return this.getCriteriaId();
		}
		if("CRITERIA".equals(columnName))
		{
			return this.getCriteria();
		}
		return null;
	}
	
			
	public void setCriteriaId(Long CRITERIA_ID)
	{
		this.CRITERIA_ID = CRITERIA_ID;
	}
	
	public Long getCriteriaId()
	{
		return CRITERIA_ID;
	}
																							
			
	public void setCriteria(String CRITERIA)
	{
		this.CRITERIA = CRITERIA;
	}
	
	public String getCriteria()
	{
		return CRITERIA;
	}
																																	
	
	/**
	 * The single id predicate is wrapped in an all-of predicate, so it holds exactly when the id
	 * predicate holds.
	 */
	public static Predicate getPKPredicate(Long criteriaId)
	{
		return PredicateUtils.allPredicate(new Predicate[] { Throttle_Criteria.criteriaIdEqual(criteriaId)});
	}
	
	/**
	 * A null row is ignored. A table-name mismatch throws before any field is set, so the entity
	 * is left unchanged. Values must be a Long and a String, or the casts fail.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(! row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setCriteriaId((Long)row.get("CRITERIA_ID"));
		setCriteria((String)row.get("CRITERIA"));	
	}
	
	/**
	 * Reads by position: index 0 is CRITERIA_ID and 1 is CRITERIA. When only some values are
	 * present, the absent ones keep their current values, so a partial row merges into the entity.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row!=null)
		{
			if( ! row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
			    setCriteriaId((Long)row.get(0));
			    setCriteria((String)row.get(1));	
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setCriteriaId((Long)row.get(0));	
				}
				if(row.isColumnValuePresent(1))
				{
					setCriteria((String)row.get(1));	
				}							
			}			
		}					
	}
	
	public  void updateRelations()
	{
		
	}
	
	/**
	 * Codes: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9
	 * not in. Codes 2 and 3, any other code, and an unknown column all give false. For 4 to 7 the
	 * value is cast to Long, and for 8 and 9 to a Collection.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("CRITERIA_ID".equals(columnName))
		{
			switch(operator)
			{	
				case 0:
					return BeanPredicateUtil.equal(this.getCriteriaId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCriteriaId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteriaId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCriteriaId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteriaId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCriteriaId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCriteriaId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCriteriaId(),(Collection)value);
				default:return false;
			}
		}
				
		// Besides the shared codes, this string column takes 10 starts-with, 11 ends-with, 12
		// contains and 13 not-contains. Ordering comparisons here cast the value to String.
		if("CRITERIA".equals(columnName))
		{
			switch(operator)
			{	
				case 0:
					return BeanPredicateUtil.equal(this.getCriteria(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCriteria(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCriteria(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCriteria(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCriteria(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getCriteria(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getCriteria(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCriteria(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getCriteria(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getCriteria(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getCriteria(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getCriteria(),(String)value);
				default:return false;
			}
		}
				
		return false;
	}
	
	/**
	 * Only CRITERIA_ID takes part, and CRITERIA is ignored, so two entities that both have null
	 * ids are equal. instanceof lets a subclass instance compare equal, unlike the key class.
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
		
		if(!(object instanceof Throttle_Criteria))
		{
			return false;
		}
		
		Throttle_Criteria passedThrottle_Criteria = (Throttle_Criteria)object;
		boolean isPassedCriteriaIdNull = passedThrottle_Criteria.getCriteriaId() == null;
		boolean isThisCriteriaIdNull = this.CRITERIA_ID == null;
		
		if(isPassedCriteriaIdNull || isThisCriteriaIdNull)
		{
			if(isPassedCriteriaIdNull != isThisCriteriaIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedThrottle_Criteria.getCriteriaId().equals(this.CRITERIA_ID))
			{
				return false;
			}
		}
		return true;
	}
		
	/**
	 * Computed lazily by adding the id's hash to the starting -1: an id of 5, whose Long hash is
	 * 5, caches 4. A null id leaves the result at -1.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.CRITERIA_ID!=null)
			{
				this.hashCode+=this.CRITERIA_ID.hashCode();
			}
		}
		
		return this.hashCode;
	}
	
	/**
	 * For example: Throttle_Criteria={CRITERIA_ID=42,CRITERIA=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("CRITERIA_ID").append(equal).append(getCriteriaId());
		sb.append(comma);
		sb.append("CRITERIA").append(equal).append(getCriteria());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * For each field in turn, writes 'p' when it is null, otherwise 's' followed by the value.
	 * writeUTF fails with UTFDataFormatException when CRITERIA encodes to more than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(CRITERIA_ID == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(CRITERIA_ID.longValue());
		}
		if(CRITERIA == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(CRITERIA);
		}
	}
	
	/**
	 * Any byte other than 'p' is taken to mean a value follows, read in the same order it was
	 * written. A field marked absent keeps its current value, which is null on a fresh instance.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			CRITERIA_ID=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			CRITERIA=in.readUTF();
		}
	}
	/**
	 * Each factory passes the same operator code that evaluate switches on, for example 4 for
	 * greater-or-equal.
	 */
	public static BeanPredicate criteriaIdEqual(Long criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,0);
	}
	public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,4);
	}
	public static BeanPredicate criteriaIdGreaterThan(Long criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,5);
	}
	/**
	 * The List is what evaluate later casts to Collection for code 8.
	 */
	public static BeanPredicate criteriaIdIn(List<Long> criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,8);
	}
	public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,6);
	}
	public static BeanPredicate criteriaIdLessThan(Long criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,7);
	}
	public static BeanPredicate criteriaIdNotEqual(Long criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,1);
	}
	public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA_ID",criteriaId,9);
	}

	/**
	 * Codes 10 to 13 exist only for the string column.
	 */
	public static BeanPredicate criteriaContains(String criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,12);
	}
	public static BeanPredicate criteriaEndsWith(String criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,11);
	}
	public static BeanPredicate criteriaNotContains(String criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,13);
	}
	public static BeanPredicate criteriaStartsWith(String criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,10);
	}
	public static BeanPredicate criteriaEqual(String criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,0);
	}
	public static BeanPredicate criteriaIn(List<String> criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,8);
	}
	public static BeanPredicate criteriaNotEqual(String criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,1);
	}
	public static BeanPredicate criteriaNotIn(List<String> criteria)
	{
		return new BeanPredicate("Throttle_Criteria","CRITERIA",criteria,9);
	}

	
}
