/*
 * Represents one row of the Criteria table as an entity held in an EntityDataSet, keyed by the
 * pair QUERYID and CRITERIAID, with a LOGICALREPRESENTATION text column. Values come in through
 * the two update methods and go out through get, toString and the Externalizable methods. The
 * nested key class, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria each express the same
 * two-column key. Once the ids are loaded, updateRelations resolves QUERYID against the parent
 * data set to link a SelectQuery bean. Static factories build BeanPredicate filters using the
 * operator codes that evaluate switches on, and static helpers join this table to SelectQuery
 * through QUERYID.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

/**
 * Equality and hashing use only the two key columns, so two instances with the same ids but
 * different logical text are equal.
 */
public class Criteria implements Entity, Externalizable{

	static final long serialVersionUID = 645002301L;

	/**
	 * Cached result of hashCode; -1 means not yet computed, and each key setter resets it so a
	 * changed id is picked up on the next call.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced SelectQuery in it,
	 * so it must be set before that call whenever queryid is non-null. writeExternal does not
	 * write it, so a deserialized instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor needed for Externalizable, since readExternal fills the
	 * fields after construction.
	 */
	public Criteria() {
		this.hashCode = -1;
	}

	public Criteria(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the two ids and the logical text into a new instance tied to the given data set;
	 * queryidBean is not copied, so the copy needs updateRelations to relink it.
	 */
	public Criteria(EntityDataSet parentDataSet,Criteria curObj)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setQueryid(curObj.getQueryid());
		this.setCriteriaid(curObj.getCriteriaid());
		this.setLogicalrepresentation(curObj.getLogicalrepresentation());
	}

	/**
	 * Immutable value key over the two id columns, used to find this entity in a data set;
	 * equality compares both ids and the hash is computed once at construction.
	 */
	public static class CriteriaEntityKey implements EntityKey
	{
		private final long queryid;
		private final long criteriaid;
		private final int hashcode;

		/**
		 * Takes key values in pkColumns order; exactly two are required, and each is unboxed from
		 * Object, so a null throws NullPointerException and a non-Long throws ClassCastException.
		 */
		protected CriteriaEntityKey(Object... pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			queryid = (long) pkColArray[0];
			criteriaid = (long) pkColArray[1];
			// The hash starts at -1 and adds each id's hash; ids 3 and 5 give -1 + 3 + 5 = 7, the
			// same sum Criteria.hashCode gives for those ids.
			int hashValue = -1;
			hashValue += Long.hashCode(queryid);
			hashValue += Long.hashCode(criteriaid);
			hashcode = hashValue;
		}

		public CriteriaEntityKey(long queryid,long criteriaid)
		{
			this.queryid = queryid;

			this.criteriaid = criteriaid;

			int hashValue = -1;
			hashValue += Long.hashCode(queryid);
			hashValue += Long.hashCode(criteriaid);
			hashcode = hashValue;
		}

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
			if(!(object instanceof CriteriaEntityKey))
			{
				return false;
			}
			CriteriaEntityKey passedEntityKey = (CriteriaEntityKey)object;
			if(queryid != passedEntityKey.queryid)
			{
				return false;
			}
			if(criteriaid != passedEntityKey.criteriaid)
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
			// Formats the key as [queryid,criteriaid], for example [3,5].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
				sb.append(queryid);
				sb.append(comma);
				sb.append(criteriaid);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Criteria(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Criteria";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both ids must be non-null here, because each Long goes into the Object array and is unboxed
	 * by the key constructor, so a null id throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = queryid;
		pkValues[1] = criteriaid;
		return new CriteriaEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row holds only the key columns and leaves LOGICALREPRESENTATION unset.
		Row row = new Row("Criteria");
		row.set("QUERYID",queryid);
		row.set("CRITERIAID",criteriaid);
		return row;
	}

	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		// ANDs a QUERYID match with a CRITERIAID match, giving a condition that selects only this
		// row's key in the Criteria table.
		com.adventnet.ds.query.Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column QUERYIDColumn = new Column("Criteria","QUERYID");
		pkCriteria = new com.adventnet.ds.query.Criteria(QUERYIDColumn,queryid,0);
		Column CRITERIAIDColumn = new Column("Criteria","CRITERIAID");
		pkCriteria = pkCriteria.and(new com.adventnet.ds.query.Criteria(CRITERIAIDColumn,criteriaid,0));
		return pkCriteria;
	}



	/**
	 * Key column names, in the order used by getPrimaryKey, getRowWithPK and CriteriaEntityKey.
	 */
	private static String[] pkColumns = {
	"QUERYID",
	"CRITERIAID",
	};

	private Long queryid;

	private Long criteriaid;

	private String logicalrepresentation;

	/**
	 * SelectQuery entity referenced by queryid; updateRelations fills it in, and it is not
	 * serialized.
	 */
	private SelectQuery queryidBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, compared case-sensitively; with no
	 * names it returns true, and a non-key name such as LOGICALREPRESENTATION makes it false.
	 */
	public static boolean isPrimaryKey(String... keys)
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
	 * Maps a column name to its getter; names are case-sensitive, and an unknown name returns
	 * null, the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("QUERYID".equals(columnName))
		{
			return getQueryid();
		}
		else if("CRITERIAID".equals(columnName))
		{
			return getCriteriaid();
		}
		else if("LOGICALREPRESENTATION".equals(columnName))
		{
			return getLogicalrepresentation();
		}
		return null;
	}
	/**
	 * Changing either id resets the cached hash; setLogicalrepresentation leaves the cache alone
	 * because that column is not part of equals or hashCode.
	 */
	public void setQueryid(Long queryid)
	{
		this.queryid=queryid;
		this.hashCode = -1;
	}

	public Long getQueryid()
	{
		return queryid;
	}

	public void setCriteriaid(Long criteriaid)
	{
		this.criteriaid=criteriaid;
		this.hashCode = -1;
	}

	public Long getCriteriaid()
	{
		return criteriaid;
	}

	public void setLogicalrepresentation(String logicalrepresentation)
	{
		this.logicalrepresentation=logicalrepresentation;
	}

	public String getLogicalrepresentation()
	{
		return logicalrepresentation;
	}

	public void setQueryidBean(SelectQuery queryidBean)
	{
		this.queryidBean = queryidBean;
	}

	public SelectQuery getQueryidBean()
	{
		return queryidBean;
	}

	/**
	 * The predicate holds only when both the QUERYID and the CRITERIAID equality predicates hold.
	 */
	public static Predicate getPKPredicate(Long queryid,Long criteriaid)
	{
		return PredicateUtils.allPredicate(new Predicate[]{queryidEqual(queryid),criteriaidEqual(criteriaid)});
	}

	/**
	 * A null row is ignored; otherwise the row's original table name must be Criteria, and each of
	 * the three columns is copied from the row, so a null in the row replaces the current value.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setQueryid((Long) row.get("QUERYID"));
		setCriteriaid((Long) row.get("CRITERIAID"));
		setLogicalrepresentation((String) row.get("LOGICALREPRESENTATION"));
	}

	/**
	 * Reads values by position: 0 is QUERYID, 1 is CRITERIAID and 2 is LOGICALREPRESENTATION. A
	 * null row is ignored, and a row for another table throws IllegalArgumentException.
	 */
	public void update(EntityRow row)throws SQLException
	{

		if(row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()){
				setQueryid((Long)row.get(0));
				setCriteriaid((Long)row.get(1));
				setLogicalrepresentation((String)row.get(2));
			}
			else{
				// For a partial row, only positions marked present are copied and absent columns
				// keep their current values; a row with only position 2 present changes the
				// logical text and leaves both ids.
				if(row.isColumnValuePresent(0))
				{
					setQueryid((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setCriteriaid((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setLogicalrepresentation((String)row.get(2));
				}
			}
		}
	}

	@Override
	public void updateRelations()
	{
		// Links queryidBean to the SelectQuery whose QUERYID matches this row. If queryid is null
		// or nothing matches, queryidBean keeps whatever it held before and no relation index
		// entry is made.
		SelectQuery criteriaFkEntity = null;
		if(queryid != null)
		{
			//Look up the referenced SelectQuery in the parent data set
			if(SelectQuery.isPrimaryKey("QUERYID" ))
			{
				// A keyed lookup is used when QUERYID alone is SelectQuery's primary key;
				// otherwise the data set is searched with an equality predicate and the match it
				// returns is used.
				SelectQuery.SelectQueryEntityKey key = new SelectQuery.SelectQueryEntityKey(queryid);
				criteriaFkEntity = (SelectQuery) parentDataSet.getEntity("SelectQuery", key);
			}
			else
			{
				BeanPredicate criteriaFkPredicate = SelectQuery.queryidEqual(queryid);
				criteriaFkEntity = (SelectQuery) parentDataSet.getEntity(criteriaFkPredicate);
			}
		}
		if(criteriaFkEntity != null)
		{
			setQueryidBean(criteriaFkEntity);
			// Records the link under the QUERYID column in the data set's relation index once the
			// bean is set.
			parentDataSet.updateRelationIndex(criteriaFkEntity,this,"QUERYID");
		}
	}

	/**
	 * Tests one column against a value using the operator codes the static factories pass to
	 * BeanPredicate, such as 0 from queryidEqual and 8 from queryidIn. An unknown column, or an
	 * operator not listed for that column, returns false; codes 10 to 13 exist only for
	 * LOGICALREPRESENTATION.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("QUERYID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getQueryid(), value);
				case 1 : return BeanPredicateUtil.notEqual(getQueryid(), value);
				// The ordering and membership cases cast value to Long or Collection, so a value
				// of another type throws ClassCastException rather than returning false.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getQueryid(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getQueryid(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getQueryid(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getQueryid(), (Long)value);
				case 8 : return BeanPredicateUtil.in((Long)getQueryid(), (Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn((Long)getQueryid(), (Collection<Long>)value);
			}
		}
		else if("CRITERIAID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getCriteriaid(), value);
				case 1 : return BeanPredicateUtil.notEqual(getCriteriaid(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getCriteriaid(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getCriteriaid(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getCriteriaid(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getCriteriaid(), (Long)value);
				case 8 : return BeanPredicateUtil.in((Long)getCriteriaid(), (Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn((Long)getCriteriaid(), (Collection<Long>)value);
			}
		}
		else if("LOGICALREPRESENTATION".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(getLogicalrepresentation(), value);
				case 1 : return BeanPredicateUtil.notEqual(getLogicalrepresentation(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getLogicalrepresentation(), (String)value);
				case 5 : return BeanPredicateUtil.greaterThan(getLogicalrepresentation(), (String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getLogicalrepresentation(), (String)value);
				case 7 : return BeanPredicateUtil.lessThan(getLogicalrepresentation(), (String)value);
				case 8 : return BeanPredicateUtil.in((String)getLogicalrepresentation(), (Collection<String>)value);
				case 9 : return BeanPredicateUtil.notIn((String)getLogicalrepresentation(), (Collection<String>)value);
				case 10 : return BeanPredicateUtil.startsWith((String)getLogicalrepresentation(), (String)value);
				case 11 : return BeanPredicateUtil.endsWith((String)getLogicalrepresentation(), (String)value);
				case 12 : return BeanPredicateUtil.contains((String)getLogicalrepresentation(), (String)value);
				case 13 : return BeanPredicateUtil.notContains((String)getLogicalrepresentation(), (String)value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object){
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Criteria))
		{
			return false;
		}
		// Compares only the two ids: each pair must be both null or equal, and the logical text is
		// ignored.
		Criteria passedCriteria = (Criteria) object;
		boolean isPassedQueryidNull = passedCriteria.getQueryid() == null;
		boolean isThisQueryidNull = queryid == null;
		if(!isPassedQueryidNull && !isThisQueryidNull)
		{
			if(!passedCriteria.getQueryid().equals(queryid))
			{
				return false;
			}
		}
		else if(isPassedQueryidNull != isThisQueryidNull)
		{
			return false;
		}
		boolean isPassedCriteriaidNull = passedCriteria.getCriteriaid() == null;
		boolean isThisCriteriaidNull = criteriaid == null;
		if(!isPassedCriteriaidNull && !isThisCriteriaidNull)
		{
			if(!passedCriteria.getCriteriaid().equals(criteriaid))
			{
				return false;
			}
		}
		else if(isPassedCriteriaidNull != isThisCriteriaidNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode(){
		// Computed lazily from the -1 start value: ids 3 and 5 give 7. Null ids add nothing, so
		// two null ids give -1, and that sum is recomputed, unchanged, on every call.
		if(hashCode == -1)
		{
			if(queryid != null)
			{
				hashCode += queryid.hashCode();
			}
			if(criteriaid != null)
			{
				hashCode += criteriaid.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces, for example, Criteria={QUERYID=3,CRITERIAID=5,LOGICALREPRESENTATION=null}; null
	 * values print as null.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("QUERYID");
		sb.append(equal);
		sb.append(getQueryid());
		sb.append(comma);
		sb.append("CRITERIAID");
		sb.append(equal);
		sb.append(getCriteriaid());
		sb.append(comma);
		sb.append("LOGICALREPRESENTATION");
		sb.append(equal);
		sb.append(getLogicalrepresentation());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out)throws IOException
	{
	   	// Writes each column in the fixed order QUERYID, CRITERIAID, LOGICALREPRESENTATION as a
	   	// marker byte, 112 for null or 115 followed by the value. readExternal reads them back in
	   	// the same order, so the two methods must change together.
	   	if(queryid == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(queryid);
		}
	   	if(criteriaid == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(criteriaid);
		}
	   	if(logicalrepresentation == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded text exceeds 65535 bytes.
			out.writeUTF(logicalrepresentation);
		}
	}


	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
	   	// Any marker other than 112 is taken to mean a value follows. On a 112 marker the field is
	   	// left as it was, which is null on an instance from the no-argument constructor. Neither
	   	// the cached hash nor parentDataSet is touched here.
	   	byte queryidIsNullKey = in.readByte();
		if(queryidIsNullKey != 112)
		{
	   		queryid = in.readLong();
	   	}
	   	byte criteriaidIsNullKey = in.readByte();
		if(criteriaidIsNullKey != 112)
		{
	   		criteriaid = in.readLong();
	   	}
	   	byte logicalrepresentationIsNullKey = in.readByte();
		if(logicalrepresentationIsNullKey != 112)
		{
	   		logicalrepresentation = in.readUTF();
	   	}
	}


	/**
	 * Each factory pairs a column with an operator code that evaluate understands; the In and
	 * NotIn forms take a List, which evaluate treats as a Collection.
	 */
	public static BeanPredicate queryidEqual(Long queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,0);
	}

	public static BeanPredicate queryidGreaterThanOrEqual(Long queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,4);
	}

	public static BeanPredicate queryidGreaterThan(Long queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,5);
	}

	public static BeanPredicate queryidIn(List<Long> queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,8);
	}

	public static BeanPredicate queryidLessThanOrEqual(Long queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,6);
	}

	public static BeanPredicate queryidLessThan(Long queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,7);
	}

	public static BeanPredicate queryidNotEqual(Long queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,1);
	}

	public static BeanPredicate queryidNotIn(List<Long> queryid)
	{
		return new BeanPredicate("Criteria","QUERYID",queryid,9);
	}

	public static BeanPredicate criteriaidEqual(Long criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,0);
	}

	public static BeanPredicate criteriaidGreaterThanOrEqual(Long criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,4);
	}

	public static BeanPredicate criteriaidGreaterThan(Long criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,5);
	}

	public static BeanPredicate criteriaidIn(List<Long> criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,8);
	}

	public static BeanPredicate criteriaidLessThanOrEqual(Long criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,6);
	}

	public static BeanPredicate criteriaidLessThan(Long criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,7);
	}

	public static BeanPredicate criteriaidNotEqual(Long criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,1);
	}

	public static BeanPredicate criteriaidNotIn(List<Long> criteriaid)
	{
		return new BeanPredicate("Criteria","CRITERIAID",criteriaid,9);
	}

	public static BeanPredicate logicalrepresentationContains(String logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,12);
	}

	public static BeanPredicate logicalrepresentationEndsWith(String logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,11);
	}

	public static BeanPredicate logicalrepresentationNotContains(String logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,13);
	}

	public static BeanPredicate logicalrepresentationStartsWith(String logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,10);
	}

	public static BeanPredicate logicalrepresentationEqual(String logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,0);
	}

	public static BeanPredicate logicalrepresentationIn(List<String> logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,8);
	}

	public static BeanPredicate logicalrepresentationNotEqual(String logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,1);
	}

	public static BeanPredicate logicalrepresentationNotIn(List<String> logicalrepresentation)
	{
		return new BeanPredicate("Criteria","LOGICALREPRESENTATION",logicalrepresentation,9);
	}

	/**
	 * Joins SelectQuery as the base table to Criteria on QUERYID in both tables; joinType is
	 * passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getQueryidJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "QUERYID";
		String[] refColumns = new String[1];
		refColumns[0] = "QUERYID";
		return new com.adventnet.ds.query.Join("SelectQuery","Criteria",baseColumns,refColumns,joinType);
	}

	/**
	 * The same QUERYID join with the tables swapped, so Criteria is the base table and SelectQuery
	 * the referenced one.
	 */
	public static com.adventnet.ds.query.Join getReversedQueryidJoin(int joinType)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "QUERYID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "QUERYID";
		return new com.adventnet.ds.query.Join("Criteria","SelectQuery",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; for example, a base alias of sq and no
	 * ref alias joins SelectQuery as sq to plain Criteria.
	 */
	public static com.adventnet.ds.query.Join getQueryidJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "QUERYID";
		String[] refColumns = new String[1];
		refColumns[0] = "QUERYID";
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("SelectQuery");
		}
		else
		{
			baseTable = new Table("SelectQuery",baseTableAlias);
		}
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("Criteria");
		}
		else
		{
			refTable = new Table("Criteria",refTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias names the Criteria table and refTableAlias names the SelectQuery table,
	 * the reverse of getQueryidJoin.
	 */
	public static com.adventnet.ds.query.Join getReversedQueryidJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "QUERYID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "QUERYID";
		Table refTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("SelectQuery");
		}
		else
		{
			refTable = new Table("SelectQuery",refTableAlias);
		}
		Table baseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("Criteria");
		}
		else
		{
			baseTable = new Table("Criteria",baseTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
