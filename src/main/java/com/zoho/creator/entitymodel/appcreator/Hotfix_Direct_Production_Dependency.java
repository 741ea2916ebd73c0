/*
 * Maps one row of the Hotfix_Direct_Production_Dependency table, whose primary key is the pair
 * HOTFIX_ID and BASE_APPLICATION_ID, to an entity held in an EntityDataSet. The two ids are filled
 * by update(Row) or update(EntityRow). updateRelations then finds the matching Hotfix and
 * WebApplication entities in the parent set and links them as beans, so it must run after the ids
 * are set and a parent set is attached. The static predicate, criteria and join builders let
 * callers query this table in memory or in SQL, and evaluate answers the in-memory predicates
 * using the same operator codes. Serialization carries only the two ids.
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
import java.util.List;

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Hotfix_Direct_Production_Dependency
	implements Entity, Externalizable
{
	
	static final long serialVersionUID = -1519776002L;
	/**
	 * Cached hash, where -1 means not yet computed; hashCode() fills it on first use, and every
	 * constructor resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to; updateRelations searches it for related entities, so it
	 * must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy gets only the two ids and is attached to the given set; the linked beans are
		// not carried over, so the copy needs its own updateRelations call.
		return new Hotfix_Direct_Production_Dependency(parentDataSet, this);
	}

	
	@Override
	public String getTableNameInDataBase()
	{
		return "Hotfix_Direct_Production_Dependency";
	}

	
	@Override
	public EntityDataSet getParentDataSet()
	{
		
		return parentDataSet;
	}

	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		
		this.parentDataSet = parentDataSet;
	}

	
	
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		{
			// Values go in key column order, HOTFIX_ID then BASE_APPLICATION_ID, which the key
			// constructor depends on; a null id throws there when it is unboxed.
			Object[] pkValues = {
				hotfixId,
				baseApplicationId,
			};
			return new HotfixDirectProductionDependencyEntityKey(pkValues);
		}
	}

	@Override
	public Row getRowWithPK()
	{
		// Holds only the two key columns, which is enough to identify this record.
		Row row = new Row("Hotfix_Direct_Production_Dependency");
		row.set("HOTFIX_ID",hotfixId);
		row.set("BASE_APPLICATION_ID",baseApplicationId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		{
			// ANDs one criterion per key column, using operator code 0, the code evaluate treats
			// as equality; for ids 5 and 7 the result matches HOTFIX_ID = 5 AND
			// BASE_APPLICATION_ID = 7.
			Criteria pkCriteria = null;
			Predicate[] pkPredicates = new Predicate[2];
			
			{
				Column HOTFIX_IDColumn = new Column("Hotfix_Direct_Production_Dependency","HOTFIX_ID");
				pkCriteria = new Criteria(HOTFIX_IDColumn,hotfixId,0);
			}
			{
				Column BASE_APPLICATION_IDColumn = new Column("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID");
				pkCriteria = pkCriteria.and(new Criteria(BASE_APPLICATION_IDColumn,baseApplicationId,0));
			}
			return pkCriteria;
		}
	}

	/**
	 * Immutable key over the two ids, used to look up entities in an EntityDataSet; equality and
	 * hash depend only on the two longs.
	 */
	public static class HotfixDirectProductionDependencyEntityKey
		implements Entity.EntityKey
	{
		
		private final int hashcode;
		private final long hotfixId;
		private final long baseApplicationId;
		
		/**
		 * Takes values by position, HOTFIX_ID then BASE_APPLICATION_ID. A count other than two
		 * throws RuntimeException, a non-Long element throws ClassCastException, and a null
		 * element throws NullPointerException on unboxing.
		 */
		protected HotfixDirectProductionDependencyEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			hotfixId = (Long)pkColArray[0];
			baseApplicationId = (Long)pkColArray[1];
			// The hash starts at -1 and adds each id's hash. For example, ids 5 and 7 give -1 + 5
			// + 7 = 11, which is also what the entity's own hashCode returns for the same ids.
			int hashValue = -1;
			hashValue += Long.hashCode(hotfixId);
			hashValue += Long.hashCode(baseApplicationId);
			hashcode = hashValue;
		}
		
		public HotfixDirectProductionDependencyEntityKey(long hotfixId, long baseApplicationId)
		{
			this.hotfixId = hotfixId;
			this.baseApplicationId = baseApplicationId;
			
			int hashValue = -1;
			hashValue += Long.hashCode(hotfixId);
			hashValue += Long.hashCode(baseApplicationId);
			hashcode = hashValue;
			
		}
		
		@Override
		public boolean equals(Object object) {
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof HotfixDirectProductionDependencyEntityKey))
			{
				return false;
			}
			HotfixDirectProductionDependencyEntityKey passedEntityKey = (HotfixDirectProductionDependencyEntityKey)object;
			
			if(this.hotfixId != passedEntityKey.hotfixId)
			{
				return false;
			}
			
			if(this.baseApplicationId != passedEntityKey.baseApplicationId)
			{
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		@Override
		public String toString()
		{
			// Renders as [hotfixId,baseApplicationId], for example [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(hotfixId);
			sb.append(comma);
			sb.append(baseApplicationId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	
	/**
	 * Returns the static array itself, not a copy, so callers share it with isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns, compared case-sensitively. A
	 * single name such as HOTFIX_ID is enough, and an empty argument list also returns true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		{
			for(int i = 0; i < keys.length; i++)
			{
				if(!ArrayUtils.contains(pkColumns, keys[i]))
				{
					return false;
				}
			}
			return true;
		}
	}
	
	
	/**
	 * Looks up a value by exact column name; an unknown name returns null, the same result as a
	 * column whose id is unset.
	 */
	@Override
	public Object get(String columnName)
	{
		{
			if("HOTFIX_ID".equals(columnName))
			{
				return getHotfixId();
			}
			if("BASE_APPLICATION_ID".equals(columnName))
			{
				return getBaseApplicationId();
			}
			return null;
		}
	}



	
	
	


	/**
	 * Key column names in key order; getPrimaryKey, getRowWithPK and the EntityRow positions 0 and
	 * 1 all follow this order.
	 */
	private static String[] pkColumns = {"HOTFIX_ID","BASE_APPLICATION_ID",};
	private Long hotfixId;
	private Long baseApplicationId;
	
	/**
	 * Related entities resolved from the ids by updateRelations; they stay null until that call
	 * finds a match.
	 */
	private Hotfix hotfixIdBean;
	private WebApplication baseApplicationIdBean;

	
	public void setHotfixId(Long hotfixId)
	{
		this.hotfixId=hotfixId;
	}

	
	public Long getHotfixId()
	{
		return hotfixId;
	}

	
	public void setBaseApplicationId(Long baseApplicationId)
	{
		this.baseApplicationId=baseApplicationId;
	}

	
	public Long getBaseApplicationId()
	{
		return baseApplicationId;
	}

	
	public void setHotfixIdBean(Hotfix hotfixIdBean)
	{
		
		this.hotfixIdBean = hotfixIdBean;
	}
	
	public Hotfix getHotfixIdBean()
	{
		return this.hotfixIdBean;
	}

	
	public void setBaseApplicationIdBean(WebApplication baseApplicationIdBean)
	{
		
		this.baseApplicationIdBean = baseApplicationIdBean;
	}
	
	public WebApplication getBaseApplicationIdBean()
	{
		return this.baseApplicationIdBean;
	}


	/**
	 * Combines both equality predicates, so an entity matches only when both of its ids equal the
	 * given values.
	 */
	public static Predicate getPKPredicate(Long hotfixId,Long baseApplicationId)
	{
		return PredicateUtils.allPredicate(
		hotfixIdEqual(hotfixId),
		baseApplicationIdEqual(baseApplicationId)
		);
	}

	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null){
			return;
		}
		// Rows from any other table are rejected before any field is written, so a mismatch leaves
		// the entity untouched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Values are cast to Long, so a column of another type throws ClassCastException; if
		// BASE_APPLICATION_ID fails, the hotfix id has already been written.
		setHotfixId((Long)row.get("HOTFIX_ID"));
		setBaseApplicationId((Long)row.get("BASE_APPLICATION_ID"));
	}
	
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 and 1 are HOTFIX_ID and BASE_APPLICATION_ID. When only some columns are
			// present, only those are overwritten and the other id keeps its earlier value.
			if(row.allColumnValuesPresent()){
				setHotfixId((Long)row.get(0));
				setBaseApplicationId((Long)row.get(1));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setHotfixId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setBaseApplicationId((Long)row.get(1));
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		
	// A null hotfixId skips the lookup, and any bean set earlier stays in place.
	Hotfix hotfixDirectProductionDependencyFkEntity = null;
	if(hotfixId != null)
	{
		// Uses a direct key lookup when HOTFIX_ID is Hotfix's primary key; otherwise it falls back
		// to a predicate search of the parent set.
		if(Hotfix.isPrimaryKey("HOTFIX_ID"))
		{
			Hotfix.HotfixEntityKey key = new Hotfix.HotfixEntityKey(hotfixId);
			hotfixDirectProductionDependencyFkEntity = (Hotfix)parentDataSet.getEntity("Hotfix",key);
		}
		else
		{
			BeanPredicate hotfixDirectProductionDependencyFkPredicate = Hotfix.hotfixIdEqual(hotfixId);
			hotfixDirectProductionDependencyFkEntity =  (Hotfix)parentDataSet.getEntity(hotfixDirectProductionDependencyFkPredicate);
		}
	}
	
	// Links only an entity that was found. The relation index is recorded under this side's column
	// name, so the parent set can find dependents from the Hotfix.
	if(hotfixDirectProductionDependencyFkEntity != null)
	{
		setHotfixIdBean(hotfixDirectProductionDependencyFkEntity);
		parentDataSet.updateRelationIndex(hotfixDirectProductionDependencyFkEntity, this, "HOTFIX_ID");
	}
	
		
	WebApplication hotfixDirectProductionDependencyFk1Entity = null;
	if(baseApplicationId != null)
	{
		// Same lookup pattern, except that base ids refer to WebApplication's APPLICATION_ID
		// column rather than a column of the same name.
		if(WebApplication.isPrimaryKey("APPLICATION_ID"))
		{
			WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(baseApplicationId);
			hotfixDirectProductionDependencyFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication",key);
		}
		else
		{
			BeanPredicate hotfixDirectProductionDependencyFk1Predicate = WebApplication.applicationIdEqual(baseApplicationId);
			hotfixDirectProductionDependencyFk1Entity =  (WebApplication)parentDataSet.getEntity(hotfixDirectProductionDependencyFk1Predicate);
		}
	}
	
	if(hotfixDirectProductionDependencyFk1Entity != null)
	{
		setBaseApplicationIdBean(hotfixDirectProductionDependencyFk1Entity);
		parentDataSet.updateRelationIndex(hotfixDirectProductionDependencyFk1Entity, this, "BASE_APPLICATION_ID");
	}
	
	}
	
	/**
	 * Operator codes match the predicate builders below: 0 is equal, 1 not equal, 4 to 7 the
	 * ordered comparisons, and 8 and 9 membership. Any other code, including 2 and 3, and any
	 * unknown column return false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		{
			if("HOTFIX_ID".equals(columnName))
			{
				switch(operator){
					case 0 : return BeanPredicateUtil.equal(this.getHotfixId(),value);
					case 1 : return BeanPredicateUtil.notEqual(this.getHotfixId(),value);
					// Ordered comparisons cast the value to Long and membership tests cast it to
					// Collection, so a value of another type throws ClassCastException.
					case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getHotfixId(),(Long)value);
					case 5 : return BeanPredicateUtil.greaterThan(this.getHotfixId(),(Long)value);
					case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getHotfixId(),(Long)value);
					case 7 : return BeanPredicateUtil.lessThan(this.getHotfixId(),(Long)value);
					case 8 : return BeanPredicateUtil.in(this.getHotfixId(),(java.util.Collection)value);
					case 9 : return BeanPredicateUtil.notIn(this.getHotfixId(),(java.util.Collection)value);
					default : return false;
				}
			}
			if("BASE_APPLICATION_ID".equals(columnName))
			{
				switch(operator){
					case 0 : return BeanPredicateUtil.equal(this.getBaseApplicationId(),value);
					case 1 : return BeanPredicateUtil.notEqual(this.getBaseApplicationId(),value);
					case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getBaseApplicationId(),(Long)value);
					case 5 : return BeanPredicateUtil.greaterThan(this.getBaseApplicationId(),(Long)value);
					case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getBaseApplicationId(),(Long)value);
					case 7 : return BeanPredicateUtil.lessThan(this.getBaseApplicationId(),(Long)value);
					case 8 : return BeanPredicateUtil.in(this.getBaseApplicationId(),(java.util.Collection)value);
					case 9 : return BeanPredicateUtil.notIn(this.getBaseApplicationId(),(java.util.Collection)value);
					default : return false;
				}
			}
			
			return false;
		}
	}

	
	/**
	 * Compares only the two ids and handles nulls: two null ids count as equal, but a null against
	 * a value does not. The parent set and linked beans are not compared.
	 */
	@Override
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
		if(!(object instanceof Hotfix_Direct_Production_Dependency))
		{
			return false;
		}
		
		Hotfix_Direct_Production_Dependency passedHotfix_Direct_Production_Dependency = (Hotfix_Direct_Production_Dependency) object;
		{
			boolean isPassedHotfixIdNull = (passedHotfix_Direct_Production_Dependency.getHotfixId() == null);
			boolean isThisHotfixIdNull = (this.hotfixId == null);
			
			if((isPassedHotfixIdNull || isThisHotfixIdNull))
			{
				if(isPassedHotfixIdNull != isThisHotfixIdNull)
				{
					return false;
				}
			}
			else
			{
				if(!(passedHotfix_Direct_Production_Dependency.getHotfixId().equals(this.hotfixId)))
				{
					return false;
				}
			}
		}
		
		
		{
			boolean isPassedBaseApplicationIdNull = (passedHotfix_Direct_Production_Dependency.getBaseApplicationId() == null);
			boolean isThisBaseApplicationIdNull = (this.baseApplicationId == null);
			
			if((isPassedBaseApplicationIdNull || isThisBaseApplicationIdNull))
			{
				if(isPassedBaseApplicationIdNull != isThisBaseApplicationIdNull)
				{
					return false;
				}
			}
			else
			{
				if(!(passedHotfix_Direct_Production_Dependency.getBaseApplicationId().equals(this.baseApplicationId)))
				{
					return false;
				}
			}
		}
		
		return true;
		
	}

	@Override
	public int hashCode()
	{
		// Computed on first call as -1 plus the hash of each non-null id, so ids 5 and 7 give 11;
		// later calls return the stored value.
		if(hashCode ==-1)
		{
			if(hotfixId != null)
			{
				hashCode +=hotfixId.hashCode();
			}
			if(baseApplicationId != null)
			{
				hashCode +=baseApplicationId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// For ids 5 and 7 the result is
		// Hotfix_Direct_Production_Dependency={HOTFIX_ID=5,BASE_APPLICATION_ID=7}; a null id
		// prints as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("HOTFIX_ID");
         sb.append(equal);
         sb.append(getHotfixId());
         
         sb.append(comma);
        sb.append("BASE_APPLICATION_ID");
         sb.append(equal);
         sb.append(getBaseApplicationId());
         
		sb.append("}");
		return sb.toString();
	}

	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		{
			// Each id is written as a marker byte, 'p' for null or 's' followed by the long,
			// HOTFIX_ID first; readExternal must read them in the same order.
			if(hotfixId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(hotfixId);
			}
			
			if(baseApplicationId == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(baseApplicationId);
			}
			
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		{
			// Any marker other than 'p' means a long follows. On 'p' the field keeps its current
			// value, which is null on a newly constructed entity.
			byte flag = in.readByte();
			if(flag != 'p')
			{
				hotfixId = in.readLong();
			}
			flag = in.readByte();
			if(flag != 'p')
			{
				baseApplicationId = in.readLong();
			}
			
		}
	}

	
	
	
/**
 * Public no-argument constructor, required for Externalizable deserialization; the entity has no
 * parent set until setParentDataSet is called.
 */
public Hotfix_Direct_Production_Dependency()
	{
	hashCode =-1;
	}
public Hotfix_Direct_Production_Dependency(EntityDataSet parentDataSet)
	{
	this.parentDataSet =parentDataSet;
	hashCode =-1;
	}
public Hotfix_Direct_Production_Dependency(EntityDataSet parentDataSet,Hotfix_Direct_Production_Dependency e)
	{
	
	this.parentDataSet =parentDataSet;
	hashCode =-1;
	this.hotfixId = e.getHotfixId();
	this.baseApplicationId = e.getBaseApplicationId();
	}

	/**
	 * Builders for in-memory predicates; each passes the operator code that evaluate switches on,
	 * and In and NotIn take a list of ids.
	 */
	public static BeanPredicate hotfixIdEqual(Long hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,0);
	}

	public static BeanPredicate hotfixIdGreaterThanOrEqual(Long hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,4);
	}

	public static BeanPredicate hotfixIdGreaterThan(Long hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,5);
	}

	public static BeanPredicate hotfixIdIn(List<Long> hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,8);
	}

	public static BeanPredicate hotfixIdLessThanOrEqual(Long hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,6);
	}

	public static BeanPredicate hotfixIdLessThan(Long hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,7);
	}

	public static BeanPredicate hotfixIdNotEqual(Long hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,1);
	}

	public static BeanPredicate hotfixIdNotIn(List<Long> hotfixId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","HOTFIX_ID",hotfixId,9);
	}

	public static BeanPredicate baseApplicationIdEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,0);
	}

	public static BeanPredicate baseApplicationIdGreaterThanOrEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,4);
	}

	public static BeanPredicate baseApplicationIdGreaterThan(Long baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,5);
	}

	public static BeanPredicate baseApplicationIdIn(List<Long> baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,8);
	}

	public static BeanPredicate baseApplicationIdLessThanOrEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,6);
	}

	public static BeanPredicate baseApplicationIdLessThan(Long baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,7);
	}

	public static BeanPredicate baseApplicationIdNotEqual(Long baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,1);
	}

	public static BeanPredicate baseApplicationIdNotIn(List<Long> baseApplicationId)
	{
		return new BeanPredicate("Hotfix_Direct_Production_Dependency","BASE_APPLICATION_ID",baseApplicationId,9);
	}

	

	/**
	 * Joins Hotfix as the source table to this table on HOTFIX_ID, which has the same name on both
	 * sides; the Reversed forms make this table the source.
	 */
	public static Join getHotfixIdJoin(int joinType)
	{
		String[] sourceCols = {"HOTFIX_ID"};
		String[] refCols = {"HOTFIX_ID"};
		return new Join("Hotfix", "Hotfix_Direct_Production_Dependency", sourceCols, refCols, joinType);
	}
	
	public static Join getReversedHotfixIdJoin(int joinType)
	{
		String[] sourceCols = {"HOTFIX_ID"};
		String[] refCols = {"HOTFIX_ID"};
		return new Join("Hotfix_Direct_Production_Dependency", "Hotfix", sourceCols, refCols, joinType);
	}
	
	public static Join getHotfixIdJoin(int joinType,String sourceAlias,String referenceAlias)
	{
		String[] sourceCols = {"HOTFIX_ID"};
		String[] refCols = {"HOTFIX_ID"};
		// A null or empty alias falls back to the bare table name.
		Table sourceTable = ((sourceAlias != null) && (!sourceAlias.isEmpty())) ? new Table("Hotfix", sourceAlias) : new Table("Hotfix");
		Table referenceTable = ((referenceAlias != null) && (!referenceAlias.isEmpty())) ? new Table("Hotfix_Direct_Production_Dependency", referenceAlias) : new Table("Hotfix_Direct_Production_Dependency");
		return new Join(sourceTable, referenceTable, sourceCols, refCols, joinType);
	}
	
	public static Join getReversedHotfixIdJoin(int joinType,String sourceAlias,String referenceAlias)
	{
		String[] sourceCols = {"HOTFIX_ID"};
		String[] refCols = {"HOTFIX_ID"};
		Table sourceTable = ((sourceAlias != null) && (!sourceAlias.isEmpty())) ? new Table("Hotfix_Direct_Production_Dependency", sourceAlias) : new Table("Hotfix_Direct_Production_Dependency");
		Table referenceTable = ((referenceAlias != null) && (!referenceAlias.isEmpty())) ? new Table("Hotfix", referenceAlias) : new Table("Hotfix");
		return new Join(sourceTable, referenceTable, sourceCols, refCols, joinType);
	}
	/**
	 * Pairs WebApplication.APPLICATION_ID with this table's BASE_APPLICATION_ID. The reversed
	 * forms swap the column arrays together with the tables, so each column list stays with its
	 * own table.
	 */
	public static Join getBaseApplicationIdJoin(int joinType)
	{
		String[] sourceCols = {"APPLICATION_ID"};
		String[] refCols = {"BASE_APPLICATION_ID"};
		return new Join("WebApplication", "Hotfix_Direct_Production_Dependency", sourceCols, refCols, joinType);
	}
	
	public static Join getReversedBaseApplicationIdJoin(int joinType)
	{
		String[] sourceCols = {"BASE_APPLICATION_ID"};
		String[] refCols = {"APPLICATION_ID"};
		return new Join("Hotfix_Direct_Production_Dependency", "WebApplication", sourceCols, refCols, joinType);
	}
	
	public static Join getBaseApplicationIdJoin(int joinType,String sourceAlias,String referenceAlias)
	{
		String[] sourceCols = {"APPLICATION_ID"};
		String[] refCols = {"BASE_APPLICATION_ID"};
		Table sourceTable = ((sourceAlias != null) && (!sourceAlias.isEmpty())) ? new Table("WebApplication", sourceAlias) : new Table("WebApplication");
		Table referenceTable = ((referenceAlias != null) && (!referenceAlias.isEmpty())) ? new Table("Hotfix_Direct_Production_Dependency", referenceAlias) : new Table("Hotfix_Direct_Production_Dependency");
		return new Join(sourceTable, referenceTable, sourceCols, refCols, joinType);
	}
	
	public static Join getReversedBaseApplicationIdJoin(int joinType,String sourceAlias,String referenceAlias)
	{
		String[] sourceCols = {"BASE_APPLICATION_ID"};
		String[] refCols = {"APPLICATION_ID"};
		Table sourceTable = ((sourceAlias != null) && (!sourceAlias.isEmpty())) ? new Table("Hotfix_Direct_Production_Dependency", sourceAlias) : new Table("Hotfix_Direct_Production_Dependency");
		Table referenceTable = ((referenceAlias != null) && (!referenceAlias.isEmpty())) ? new Table("WebApplication", referenceAlias) : new Table("WebApplication");
		return new Join(sourceTable, referenceTable, sourceCols, refCols, joinType);
	}
}
