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

/**
 * Entity bean for one row of Inner_Join_Tables. The primary key is VIEW_ID, FIRST_RELVAR_ID and
 * SECOND_RELVAR_ID, and SEQUENCE_ID is the only other column. VIEW_ID refers to Inner_Join, and
 * both relvar ids refer to RELVAR_ID of Relvars, as the Join factories below show.
 */
public class Inner_Join_Tables implements Entity, Externalizable {

	/**
	 * This value is written into the serialized class descriptor. A stream can only be read back
	 * by a class that declares the same value.
	 */
	static final long serialVersionUID = 470269253l;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * This method is used to get an instance of <code><BR>&lt;TABLENAME&gt;
	 * BEAN</code></BR>
	 */
	public Inner_Join_Tables() {
		// Externalizable deserialization calls this public no-arg constructor before readExternal,
		// so it has to stay public and leave -1 in the hash cache.
		hashCode = -1;
	}

	/**
	 * This method is used to get an instance of <code><BR>&lt;TABLENAME&gt;
	 * BEAN</code></BR>
	 */
	public Inner_Join_Tables(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * this constructor is used to get a clone bean of the given bean
	 */
	public Inner_Join_Tables(EntityDataSet parentDataSet, Inner_Join_Tables entity)
	{
		// Copies only the four column values into a bean attached to the given data set. The
		// related beans are not copied and the hash cache starts again at -1. updateRelations
		// against the new data set can link the copy there.
		Inner_Join_Tables inner_Join_Tables = entity;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.viewId =  inner_Join_Tables.getViewId();
		this.firstRelvarId =  inner_Join_Tables.getFirstRelvarId();
		this.secondRelvarId =  inner_Join_Tables.getSecondRelvarId();
		this.sequenceId =  inner_Join_Tables.getSequenceId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy shares no related beans with this one; only column values are carried over.
		return new Inner_Join_Tables(parentDataSet,this);
	}

	/**
	 * Immutable value form of the three-column key. equals and hashCode depend only on the three
	 * longs, so equal keys built by either constructor are interchangeable as map or set entries.
	 */
	public static class InnerJoinTablesEntityKey implements EntityKey {
		
		private final int hashcode;//Precompute hashcode as the values will not change. This also prevents hashcode to be computed multiple times if used in hashset or hashmap
		
		private final long viewId;
		private final long firstRelvarId;
		private final long secondRelvarId;
		
		/**
		 * getPrimaryKey calls this constructor with boxed column values. Exactly three values are
		 * required, in the order VIEW_ID, FIRST_RELVAR_ID, SECOND_RELVAR_ID, matching pkColumns.
		 * Each cast unboxes a Long. A null element throws NullPointerException and a value of
		 * another type, such as an Integer, throws ClassCastException.
		 */
		protected InnerJoinTablesEntityKey(Object... pkColArray) {
			int hashValue = -1;
			if(pkColArray.length!=3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.viewId = (long)pkColArray[0];
			this.firstRelvarId = (long)pkColArray[1];
			this.secondRelvarId = (long)pkColArray[2];
			
			// This is the same formula as the bean's hashCode: start from -1 and add Long.hashCode
			// of each column. Equal keys therefore always hash alike, and a bean with all three
			// keys set hashes the same as its key. Example: [5,7,9] gives 20. Integer addition
			// wraps on overflow, so large ids still give a valid int.
			hashValue += Long.hashCode(viewId);
			hashValue += Long.hashCode(firstRelvarId);
			hashValue += Long.hashCode(secondRelvarId);
			
			this.hashcode = hashValue;
		}
		public InnerJoinTablesEntityKey(long viewId, long firstRelvarId, long secondRelvarId) {
			int hashValue = -1;
			
			this.viewId = viewId;
			this.firstRelvarId = firstRelvarId;
			this.secondRelvarId = secondRelvarId;

			hashValue += Long.hashCode(viewId);
			hashValue += Long.hashCode(firstRelvarId);
			hashValue += Long.hashCode(secondRelvarId);

			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof InnerJoinTablesEntityKey)) {
				return false;
			}
			InnerJoinTablesEntityKey passedEntityKey = (InnerJoinTablesEntityKey) object;
			if (this.viewId != (passedEntityKey.viewId)) {
				return false;
			}
			if (this.firstRelvarId != (passedEntityKey.firstRelvarId)) {
				return false;
			}
			if (this.secondRelvarId != (passedEntityKey.secondRelvarId)) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}
		
		@Override
		public String toString() {
			// Example: key 5, 7, 9 prints as [5,7,9].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.viewId);
			sb.append(comma);
			sb.append(this.firstRelvarId);
			sb.append(comma);
			sb.append(this.secondRelvarId);
			sb.append(rightBrace);
			return sb.toString();		
		}
	}
	
	@Override
	public String getTableNameInDataBase() {
		// The same table name literal is used in rows, columns, criteria, joins and bean
		// predicates throughout this class. They must all agree, and update rejects rows whose
		// table name differs from this one.
		return "Inner_Join_Tables";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// The array is passed as Object[], so it reaches the varargs constructor, which checks the
		// count and unboxes each value. A bean with any null key column therefore cannot produce a
		// key and throws here.
		Object pkValues[] = new Object[] { 
			this.viewId,
			this.firstRelvarId,
			this.secondRelvarId,
		};
		return new InnerJoinTablesEntityKey(pkValues);
	}

	/**
	 * This method is used to get the PK row representation of the bean
	 * 
	 * @return Row object with all columns of primary key set
	 */
	@Override
	public Row getRowWithPK() {
		// Only the three key columns are set; SEQUENCE_ID is left out of the row.
		Row row = new Row("Inner_Join_Tables");
		row.set("VIEW_ID", this.viewId);
		row.set("FIRST_RELVAR_ID", this.firstRelvarId);
		row.set("SECOND_RELVAR_ID", this.secondRelvarId);
		return row;
	}

	/**
	 * This method is used to get the PK criteria representation of the bean
	 * 
	 * @return Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		// Builds one condition per key column from the current field values and ANDs them
		// together. It uses comparison code 0, the same code the equality bean predicates use.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[3];
		Column VIEW_IDColumn = new Column("Inner_Join_Tables", "VIEW_ID");
		pkCriteria = new Criteria(VIEW_IDColumn, this.viewId, 0);
		Column FIRST_RELVAR_IDColumn = new Column("Inner_Join_Tables", "FIRST_RELVAR_ID");
		pkCriteria = pkCriteria.and(new Criteria(FIRST_RELVAR_IDColumn, this.firstRelvarId, 0));
		Column SECOND_RELVAR_IDColumn = new Column("Inner_Join_Tables", "SECOND_RELVAR_ID");
		pkCriteria = pkCriteria.and(new Criteria(SECOND_RELVAR_IDColumn, this.secondRelvarId, 0));
		return pkCriteria;
	}

	private static String[] pkColumns = new String[] {
			"VIEW_ID",
			"FIRST_RELVAR_ID",
			"SECOND_RELVAR_ID",
		 };
	
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}


	public static boolean isPrimaryKey(String... keys) {

		// Returns true when every name given is one of the three key columns. A subset such as
		// "VIEW_ID" alone is therefore accepted, and an empty argument list also returns true.
		// SEQUENCE_ID or any unknown name returns false, and matching is case-sensitive.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	private Long viewId;
	private Long firstRelvarId;
	private Long secondRelvarId;
	private Integer sequenceId;
	private Inner_Join viewIdBean;
	private Relvars firstRelvarIdBean;
	private Relvars secondRelvarIdBean;
	@Override
	public Object get(String columnName) {
		
		// Accepts column names only. An unknown name returns null, which cannot be told apart from
		// a column that holds null.
		if("VIEW_ID".equals(columnName)) {
			return getViewId();
		}else if("FIRST_RELVAR_ID".equals(columnName)) {
			return getFirstRelvarId();
		}else if("SECOND_RELVAR_ID".equals(columnName)) {
			return getSecondRelvarId();
		}else if("SEQUENCE_ID".equals(columnName)) {
			return getSequenceId();
		}
		return null;
	}
	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public Long getViewId() {
		return viewId;
	}

	public void setFirstRelvarId(Long firstRelvarId) {
		this.firstRelvarId = firstRelvarId;
	}

	public Long getFirstRelvarId() {
		return firstRelvarId;
	}

	public void setSecondRelvarId(Long secondRelvarId) {
		this.secondRelvarId = secondRelvarId;
	}

	public Long getSecondRelvarId() {
		return secondRelvarId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	public Integer getSequenceId() {
		return sequenceId;
	}

	public void setViewIdBean(Inner_Join viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public Inner_Join getViewIdBean() {
		return viewIdBean;
	}

	public void setFirstRelvarIdBean(Relvars firstRelvarIdBean) {
		this.firstRelvarIdBean = firstRelvarIdBean;
	}

	public Relvars getFirstRelvarIdBean() {
		return firstRelvarIdBean;
	}

	public void setSecondRelvarIdBean(Relvars secondRelvarIdBean) {
		this.secondRelvarIdBean = secondRelvarIdBean;
	}

	public Relvars getSecondRelvarIdBean() {
		return secondRelvarIdBean;
	}
	
	/**
	 * This function is used to get the Predicate object for VIEW_ID,
	 * FIRST_RELVAR_ID, SECOND_RELVAR_ID column of table Inner_Join_Tables
	 *  
	 * @param viewId the VIEW_ID
	 *  
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 *  
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 *  
	 * 
	 * @return <CODE>Predicate</CODE> which can be used to get one matching entity bean
	 */
	public static Predicate getPKPredicate(Long viewId, Long firstRelvarId, Long secondRelvarId) {
		// Combines the equality predicates for the three key columns, the same columns that equals
		// compares. A bean matches only when all three hold.
		return PredicateUtils.allPredicate(new Predicate[] {
				Inner_Join_Tables.viewIdEqual(viewId),
				Inner_Join_Tables.firstRelvarIdEqual(firstRelvarId),
				Inner_Join_Tables.secondRelvarIdEqual(secondRelvarId),
				});
	}
	
	/**
	* function to update all the columns of the bean from the given row.
	*/
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row leaves the bean unchanged, and a row whose original table name differs
		// throws. Otherwise all four columns are overwritten with what row.get returns. The casts
		// require Long for the three ids and Integer for SEQUENCE_ID, else ClassCastException is
		// thrown.
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
			setViewId( (Long)row.get("VIEW_ID"));
			setFirstRelvarId( (Long)row.get("FIRST_RELVAR_ID"));
			setSecondRelvarId( (Long)row.get("SECOND_RELVAR_ID"));
			setSequenceId( (Integer)row.get("SEQUENCE_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!(row.getTableName().equals(this.getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent()) {
			setViewId((Long) row.get(0));
			setFirstRelvarId((Long) row.get(1));
			setSecondRelvarId((Long) row.get(2));
			setSequenceId((Integer) row.get(3));
		} else {
			if (row.isColumnValuePresent(0)) {
				setViewId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setFirstRelvarId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setSecondRelvarId((Long) row.get(2));
			}
			if (row.isColumnValuePresent(3)) {
				setSequenceId((Integer) row.get(3));
			}
		}
	}
	
	@Override
	public void updateRelations() {
		// Resolves each foreign key column to its bean in the parent data set and records the link
		// there through updateRelationIndex. parentDataSet must be set whenever a key column is
		// non-null, otherwise the lookup throws NullPointerException. A column that is null, or
		// that finds no matching bean, leaves the earlier related bean in place; nothing is
		// cleared.
		Inner_Join innerJoinTablesFk0Entity = null;
		if(viewId!=null) {
			// When Inner_Join reports VIEW_ID as a key column, the bean is fetched by its entity
			// key. Otherwise it is found through an equality predicate on VIEW_ID.
			if (Inner_Join.isPrimaryKey("VIEW_ID")) {
				Inner_Join.InnerJoinEntityKey innerJoinTablesFk0Key = new Inner_Join.InnerJoinEntityKey(this.viewId);
				innerJoinTablesFk0Entity = (Inner_Join) this.parentDataSet.getEntity("Inner_Join", innerJoinTablesFk0Key);
			}else {
				BeanPredicate innerJoinTablesFk0Predicate = Inner_Join.viewIdEqual(this.viewId);
				innerJoinTablesFk0Entity = (Inner_Join) this.parentDataSet.getEntity(innerJoinTablesFk0Predicate);
			}
		}
		if(innerJoinTablesFk0Entity!=null) {
			this.setViewIdBean(innerJoinTablesFk0Entity);
			this.parentDataSet.updateRelationIndex(innerJoinTablesFk0Entity, this, "VIEW_ID");
		}
		Relvars innerJoinTablesFk1Entity = null;
		if(this.firstRelvarId!=null) {
			// FIRST_RELVAR_ID and SECOND_RELVAR_ID both refer to RELVAR_ID of Relvars, so both
			// lookups go to the same table. The two links differ only in the column name passed to
			// updateRelationIndex.
			if(Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey innerJoinTablesFk1Key = new Relvars.RelvarsEntityKey(this.firstRelvarId);
				innerJoinTablesFk1Entity = (Relvars) this.parentDataSet.getEntity("Relvars",innerJoinTablesFk1Key);
			}else {
				BeanPredicate innerJoinTablesFk1Predicate = Relvars.relvarIdEqual(this.firstRelvarId);
				innerJoinTablesFk1Entity = (Relvars) this.parentDataSet.getEntity(innerJoinTablesFk1Predicate);
			}
		}
		if(innerJoinTablesFk1Entity!=null) {
			this.setFirstRelvarIdBean(innerJoinTablesFk1Entity);
			this.parentDataSet.updateRelationIndex(innerJoinTablesFk1Entity, this, "FIRST_RELVAR_ID");
		}
		Relvars innerJoinTablesFk2Entity = null;
		if(this.secondRelvarId!=null) {
			if(Relvars.isPrimaryKey("RELVAR_ID")) {
				Relvars.RelvarsEntityKey innerJoinTablesFk2Key = new Relvars.RelvarsEntityKey(this.secondRelvarId);
				innerJoinTablesFk2Entity = (Relvars) this.parentDataSet.getEntity("Relvars",innerJoinTablesFk2Key);
			}else {
				BeanPredicate innerJoinTablesFk2Predicate = Relvars.relvarIdEqual(this.secondRelvarId);
				innerJoinTablesFk2Entity = (Relvars) this.parentDataSet.getEntity(innerJoinTablesFk2Predicate);
			}
		}
		if(innerJoinTablesFk2Entity!=null) {
			this.setSecondRelvarIdBean(innerJoinTablesFk2Entity);
			this.parentDataSet.updateRelationIndex(innerJoinTablesFk2Entity, this, "SECOND_RELVAR_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operation) {
		if ("VIEW_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getViewId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getViewId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getViewId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getViewId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getViewId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getViewId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getViewId(), (Collection) value);
			}
		} else if ("FIRST_RELVAR_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getFirstRelvarId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFirstRelvarId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFirstRelvarId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFirstRelvarId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFirstRelvarId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFirstRelvarId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getFirstRelvarId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getFirstRelvarId(), (Collection) value);
			}
		} else if ("SECOND_RELVAR_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getSecondRelvarId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSecondRelvarId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSecondRelvarId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSecondRelvarId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSecondRelvarId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSecondRelvarId(),(Long) value);
			case 8:
				return BeanPredicateUtil.in(this.getSecondRelvarId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSecondRelvarId(), (Collection) value);
			}
		} else if ("SEQUENCE_ID".equals(columnName)) {
			switch (operation) {
			case 0:
				return BeanPredicateUtil.equal(this.getSequenceId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSequenceId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceId(),(Integer) value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSequenceId(),(Integer) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSequenceId(),(Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSequenceId(),(Integer) value);
			case 8:
				return BeanPredicateUtil.in(this.getSequenceId(), (Collection) value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSequenceId(), (Collection) value);
			}
		} 
		return false;
	}
	
	/**
	 * This method is used to compare the given bean and check for equality
	 */
	@Override
	public boolean equals(Object object) {
		// Equality uses only the three key columns. SEQUENCE_ID and the related beans are ignored,
		// so two beans for the same key with different sequence values are equal. Two nulls in the
		// same column count as equal; a null against a value does not.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Inner_Join_Tables)) {
			return false;
		}
		Inner_Join_Tables passedInner_Join_Tables = (Inner_Join_Tables) object;
		boolean isPassedViewIdNull = passedInner_Join_Tables.getViewId() == null;
		boolean isThisViewIdNull = this.viewId == null;
		if(!isPassedViewIdNull || !isThisViewIdNull) {
			if(isPassedViewIdNull || isThisViewIdNull) {
				return false;
			}
			if (!(passedInner_Join_Tables.getViewId().equals(this.viewId))) {
				return false;
			}
		} else if(isPassedViewIdNull != isThisViewIdNull) {
			return false;
		}
		boolean isPassedFirstRelvarIdNull = passedInner_Join_Tables.getFirstRelvarId() == null;
		boolean isThisFirstRelvarIdNull = this.firstRelvarId == null;
		if(!isPassedFirstRelvarIdNull || !isThisFirstRelvarIdNull) {
			if(isPassedFirstRelvarIdNull || isThisFirstRelvarIdNull) {
				return false;
			}
			if (!(passedInner_Join_Tables.getFirstRelvarId().equals(this.firstRelvarId))) {
				return false;
			}
		} else if(isPassedFirstRelvarIdNull != isThisFirstRelvarIdNull) {
			return false;
		}
		boolean isPassedSecondRelvarIdNull = passedInner_Join_Tables.getSecondRelvarId() == null;
		boolean isThisSecondRelvarIdNull = this.secondRelvarId == null;
		if(!isPassedSecondRelvarIdNull || !isThisSecondRelvarIdNull) {
			if(isPassedSecondRelvarIdNull || isThisSecondRelvarIdNull) {
				return false;
			}
			if (!(passedInner_Join_Tables.getSecondRelvarId().equals(this.secondRelvarId))) {
				return false;
			}
		} else if(isPassedSecondRelvarIdNull != isThisSecondRelvarIdNull) {
			return false;
		}
		return true;
	}

	/**
	 * This method returns the Hashcode of this bean
	 */
	@Override
	public int hashCode() {
		// The hash is computed lazily and then kept. A value of -1 means it has not been computed
		// yet, and the sum also starts from that same -1 before adding the hash of each non-null
		// key column. Example: keys 5, 7 and 9 give -1 + 5 + 7 + 9 = 20. That is the same value
		// InnerJoinTablesEntityKey gives for [5,7,9], so a bean and its key hash alike. Later
		// setter calls leave the cached value as it was, so the key columns must be set before the
		// bean is hashed or put in a hashed collection. If the sum itself comes out as -1, as when
		// all three keys are null, it is recomputed on each call and gives the same result.
		if (this.hashCode == -1) {
			if (this.viewId != null) {
				this.hashCode = this.hashCode + this.viewId.hashCode();
			}
			if (this.firstRelvarId != null) {
				this.hashCode = this.hashCode + this.firstRelvarId.hashCode();
			}
			if (this.secondRelvarId != null) {
				this.hashCode = this.hashCode + this.secondRelvarId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * This method returns the output String representation of this bean
	 *
	 * 
	 * @return the String value of this bean
	 */
	@Override
	public String toString() {
		// Example:
		// Inner_Join_Tables={VIEW_ID=5,FIRST_RELVAR_ID=7,SECOND_RELVAR_ID=9,SEQUENCE_ID=null}.
		// Null columns print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("FIRST_RELVAR_ID");
		sb.append(equal);
		sb.append(this.getFirstRelvarId());
		sb.append(comma);
		sb.append("SECOND_RELVAR_ID");
		sb.append(equal);
		sb.append(this.getSecondRelvarId());
		sb.append(comma);
		sb.append("SEQUENCE_ID");
		sb.append(equal);
		sb.append(this.getSequenceId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * The stream holds one marker byte per column, 'p' for null and 's' for present, followed by
	 * the value only when it is present. Columns are written in the order VIEW_ID,
	 * FIRST_RELVAR_ID, SECOND_RELVAR_ID, SEQUENCE_ID with widths long, long, long, int.
	 * readExternal must read them in exactly this order and with these widths. The parent data
	 * set, the cached hash and the related beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		// viewId - Long
		if (this.viewId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.viewId);
		}
		// firstRelvarId - Long
		if (this.firstRelvarId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.firstRelvarId);
		}
		// secondRelvarId - Long
		if (this.secondRelvarId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.secondRelvarId);
		}
		// sequenceId - Integer
		if (this.sequenceId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.sequenceId);
		}
	}

	/**
	 * Any marker other than 'p' is read as a present value. For a null column nothing further is
	 * read and the field keeps the null it was given at construction. The related beans stay null
	 * here; updateRelations can resolve them once a parent data set is set.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

		// viewId - Long
		if (in.readByte() != 'p') {
			this.viewId = in.readLong();
		}
		// firstRelvarId - Long
		if (in.readByte() != 'p') {
			this.firstRelvarId = in.readLong();
		}
		// secondRelvarId - Long
		if (in.readByte() != 'p') {
			this.secondRelvarId = in.readLong();
		}
		// sequenceId - Integer
		if (in.readByte() != 'p') {
			this.sequenceId = in.readInt();
		}
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to
	 * check for equality of <CODE>VIEW_ID</CODE> field with the given value
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as equal
	 */
	public static BeanPredicate viewIdEqual(Long viewId) {
		// Code 0 is the equality case in evaluate. Each factory below passes the code that
		// evaluate handles for its comparison.
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,0);
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>VIEW_ID</CODE> field is greater than or equal to the given
	 * value
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field >= given value
	 */
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,4); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>VIEW_ID</CODE> field is greater than the given
	 * value
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field > given value
	 */
	public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,5); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object to check if
	 * the <CODE>VIEW_ID</CODE> field is contained within the given values
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is in the given values
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId) {
		// The list is passed on as the value. evaluate treats it as a Collection for code 8, and
		// for code 9 in the NotIn factory.
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,8); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>VIEW_ID</CODE> field is lesser than or equal to the given
	 * value
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field <= given value
	 */
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,6); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>VIEW_ID</CODE> field is lesser than the given
	 * value
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field < given value
	 */
	public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,7); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to check
	 * for in-equality of <CODE>VIEW_ID</CODE> field with the given value
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as not equal
	 */
	public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,1); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object to check
	 * if the <CODE>VIEW_ID</CODE> field is not contained within the given values
	 *
	 * 
	 * @param viewId the VIEW_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is not in the given values
	 */
	public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("Inner_Join_Tables","VIEW_ID",viewId,9); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to
	 * check for equality of <CODE>FIRST_RELVAR_ID</CODE> field with the given value
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as equal
	 */
	public static BeanPredicate firstRelvarIdEqual(Long firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,0);
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>FIRST_RELVAR_ID</CODE> field is greater than or equal to the given
	 * value
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field >= given value
	 */
	public static BeanPredicate firstRelvarIdGreaterThanOrEqual(Long firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,4); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>FIRST_RELVAR_ID</CODE> field is greater than the given
	 * value
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field > given value
	 */
	public static BeanPredicate firstRelvarIdGreaterThan(Long firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,5); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object to check if
	 * the <CODE>FIRST_RELVAR_ID</CODE> field is contained within the given values
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is in the given values
	 */
	public static BeanPredicate firstRelvarIdIn(List<Long> firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,8); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>FIRST_RELVAR_ID</CODE> field is lesser than or equal to the given
	 * value
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field <= given value
	 */
	public static BeanPredicate firstRelvarIdLessThanOrEqual(Long firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,6); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>FIRST_RELVAR_ID</CODE> field is lesser than the given
	 * value
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field < given value
	 */
	public static BeanPredicate firstRelvarIdLessThan(Long firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,7); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to check
	 * for in-equality of <CODE>FIRST_RELVAR_ID</CODE> field with the given value
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as not equal
	 */
	public static BeanPredicate firstRelvarIdNotEqual(Long firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,1); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object to check
	 * if the <CODE>FIRST_RELVAR_ID</CODE> field is not contained within the given values
	 *
	 * 
	 * @param firstRelvarId the FIRST_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is not in the given values
	 */
	public static BeanPredicate firstRelvarIdNotIn(List<Long> firstRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","FIRST_RELVAR_ID",firstRelvarId,9); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to
	 * check for equality of <CODE>SECOND_RELVAR_ID</CODE> field with the given value
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as equal
	 */
	public static BeanPredicate secondRelvarIdEqual(Long secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,0);
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SECOND_RELVAR_ID</CODE> field is greater than or equal to the given
	 * value
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field >= given value
	 */
	public static BeanPredicate secondRelvarIdGreaterThanOrEqual(Long secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,4); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SECOND_RELVAR_ID</CODE> field is greater than the given
	 * value
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field > given value
	 */
	public static BeanPredicate secondRelvarIdGreaterThan(Long secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,5); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object to check if
	 * the <CODE>SECOND_RELVAR_ID</CODE> field is contained within the given values
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is in the given values
	 */
	public static BeanPredicate secondRelvarIdIn(List<Long> secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,8); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SECOND_RELVAR_ID</CODE> field is lesser than or equal to the given
	 * value
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field <= given value
	 */
	public static BeanPredicate secondRelvarIdLessThanOrEqual(Long secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,6); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SECOND_RELVAR_ID</CODE> field is lesser than the given
	 * value
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field < given value
	 */
	public static BeanPredicate secondRelvarIdLessThan(Long secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,7); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to check
	 * for in-equality of <CODE>SECOND_RELVAR_ID</CODE> field with the given value
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as not equal
	 */
	public static BeanPredicate secondRelvarIdNotEqual(Long secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,1); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object to check
	 * if the <CODE>SECOND_RELVAR_ID</CODE> field is not contained within the given values
	 *
	 * 
	 * @param secondRelvarId the SECOND_RELVAR_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is not in the given values
	 */
	public static BeanPredicate secondRelvarIdNotIn(List<Long> secondRelvarId) {
		return new BeanPredicate("Inner_Join_Tables","SECOND_RELVAR_ID",secondRelvarId,9); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to
	 * check for equality of <CODE>SEQUENCE_ID</CODE> field with the given value
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as equal
	 */
	public static BeanPredicate sequenceIdEqual(Integer sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,0);
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SEQUENCE_ID</CODE> field is greater than or equal to the given
	 * value
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field >= given value
	 */
	public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,4); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SEQUENCE_ID</CODE> field is greater than the given
	 * value
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field > given value
	 */
	public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,5); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object to check if
	 * the <CODE>SEQUENCE_ID</CODE> field is contained within the given values
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is in the given values
	 */
	public static BeanPredicate sequenceIdIn(List<Integer> sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,8); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SEQUENCE_ID</CODE> field is lesser than or equal to the given
	 * value
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field <= given value
	 */
	public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,6); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object used to
	 * check for the <CODE>SEQUENCE_ID</CODE> field is lesser than the given
	 * value
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> to compare the field < given value
	 */
	public static BeanPredicate sequenceIdLessThan(Integer sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,7); // No I18N
	}

	/**
	 * This function is used to get <code>BeanPredicate</code> object used to check
	 * for in-equality of <CODE>SEQUENCE_ID</CODE> field with the given value
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> object to compare the field as not equal
	 */
	public static BeanPredicate sequenceIdNotEqual(Integer sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,1); // No I18N
	}

	/**
	 * This function is used to get the <code>BeanPredicate</code> object to check
	 * if the <CODE>SEQUENCE_ID</CODE> field is not contained within the given values
	 *
	 * 
	 * @param sequenceId the SEQUENCE_ID
	 * 
	 * @return <code>BeanPredicate</code> object to check the field is not in the given values
	 */
	public static BeanPredicate sequenceIdNotIn(List<Integer> sequenceId) {
		return new BeanPredicate("Inner_Join_Tables","SEQUENCE_ID",sequenceId,9); // No I18N
	}

	/**
	 * This function is used to get <code>Join</code> object for the VIEW_ID
	 * relation from BASE table Inner_Join to REFERENCE table Inner_Join_Tables
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Inner_Join with Inner_Join_Tables
	 */
	public static Join getViewIdJoin(int joinType){
	   // Forward joins take the referenced table as base and this table as reference. The Reversed
	   // variants swap the two tables and their column lists.
	   String[] baseColumns = {"VIEW_ID"};
	   String[] refColumns = {"VIEW_ID"};
	   return new Join("Inner_Join", "Inner_Join_Tables", baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the VIEW_ID
	 * relation from BASE table Inner_Join_Tables to REFERENCE table Inner_Join
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Inner_Join with Inner_Join_Tables
	 */

	public static Join getReversedViewIdJoin(int joinType){
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
	   return new Join("Inner_Join_Tables", "Inner_Join", baseColumns, refColumns, joinType);
    }

	/**
	 * This function is used to get <code>Join</code> object for the VIEW_ID
	 * relation from BASE table Inner_Join to REFERENCE table Inner_Join_Tables
	 * based on the given base and reference table alias
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @param baseTableAlias The Alias to be used for the base table in Join
	 * @param refTableAlias The Alias to be used for the reference table in Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Inner_Join with Inner_Join_Tables
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Inner_Join", baseTableAlias) : new Table("Inner_Join");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Inner_Join_Tables", refTableAlias) : new Table("Inner_Join_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the VIEW_ID
	 * relation from BASE table Inner_Join_Tables to REFERENCE table Inner_Join
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @param baseTableAlias The Alias to be used for the base table in Join
	 * @param refTableAlias The Alias to be used for the reference table in Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Inner_Join with Inner_Join_Tables
	 */

	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Inner_Join", refTableAlias) : new Table("Inner_Join");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Inner_Join_Tables", baseTableAlias) : new Table("Inner_Join_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the FIRST_RELVAR_ID
	 * relation from BASE table Relvars to REFERENCE table Inner_Join_Tables
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */
	public static Join getFirstRelvarIdJoin(int joinType){
	   String[] baseColumns = {"RELVAR_ID"};
	   String[] refColumns = {"FIRST_RELVAR_ID"};
	   return new Join("Relvars", "Inner_Join_Tables", baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the FIRST_RELVAR_ID
	 * relation from BASE table Inner_Join_Tables to REFERENCE table Relvars
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */

	public static Join getReversedFirstRelvarIdJoin(int joinType){
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"FIRST_RELVAR_ID"};
	   return new Join("Inner_Join_Tables", "Relvars", baseColumns, refColumns, joinType);
    }

	/**
	 * This function is used to get <code>Join</code> object for the FIRST_RELVAR_ID
	 * relation from BASE table Relvars to REFERENCE table Inner_Join_Tables
	 * based on the given base and reference table alias
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @param baseTableAlias The Alias to be used for the base table in Join
	 * @param refTableAlias The Alias to be used for the reference table in Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */
	public static Join getFirstRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		// FIRST_RELVAR_ID and SECOND_RELVAR_ID both join to Relvars. Using both joins in one query
		// needs these alias forms so the two Relvars occurrences get different names.
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"FIRST_RELVAR_ID"};
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Relvars", baseTableAlias) : new Table("Relvars");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Inner_Join_Tables", refTableAlias) : new Table("Inner_Join_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the FIRST_RELVAR_ID
	 * relation from BASE table Inner_Join_Tables to REFERENCE table Relvars
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @param baseTableAlias The Alias to be used for the base table in Join
	 * @param refTableAlias The Alias to be used for the reference table in Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */

	public static Join getReversedFirstRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"FIRST_RELVAR_ID"};
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Relvars", refTableAlias) : new Table("Relvars");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Inner_Join_Tables", baseTableAlias) : new Table("Inner_Join_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the SECOND_RELVAR_ID
	 * relation from BASE table Relvars to REFERENCE table Inner_Join_Tables
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */
	public static Join getSecondRelvarIdJoin(int joinType){
	   String[] baseColumns = {"RELVAR_ID"};
	   String[] refColumns = {"SECOND_RELVAR_ID"};
	   return new Join("Relvars", "Inner_Join_Tables", baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the SECOND_RELVAR_ID
	 * relation from BASE table Inner_Join_Tables to REFERENCE table Relvars
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */

	public static Join getReversedSecondRelvarIdJoin(int joinType){
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"SECOND_RELVAR_ID"};
	   return new Join("Inner_Join_Tables", "Relvars", baseColumns, refColumns, joinType);
    }

	/**
	 * This function is used to get <code>Join</code> object for the SECOND_RELVAR_ID
	 * relation from BASE table Relvars to REFERENCE table Inner_Join_Tables
	 * based on the given base and reference table alias
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @param baseTableAlias The Alias to be used for the base table in Join
	 * @param refTableAlias The Alias to be used for the reference table in Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */
	public static Join getSecondRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"RELVAR_ID"};
		String[] refColumns = {"SECOND_RELVAR_ID"};
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Relvars", baseTableAlias) : new Table("Relvars");
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Inner_Join_Tables", refTableAlias) : new Table("Inner_Join_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This function is used to get <code>Join</code> object for the SECOND_RELVAR_ID
	 * relation from BASE table Inner_Join_Tables to REFERENCE table Relvars
	 *
	 * 
	 * @param joinType the join type(INNER_JOIN,LEFT_JOIN,RIGHT_JOIN) to be
	 *                    used for the Join
	 * @param baseTableAlias The Alias to be used for the base table in Join
	 * @param refTableAlias The Alias to be used for the reference table in Join
	 * @return <code>Join</code> object to retrieve data by joining the
	 *         tables Relvars with Inner_Join_Tables
	 */

	public static Join getReversedSecondRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"RELVAR_ID"};
		String[] baseColumns = {"SECOND_RELVAR_ID"};
		Table refTable = ((refTableAlias != null) && !refTableAlias.isEmpty()) ? new Table("Relvars", refTableAlias) : new Table("Relvars");
		Table baseTable = ((baseTableAlias != null) && !baseTableAlias.isEmpty()) ? new Table("Inner_Join_Tables", baseTableAlias) : new Table("Inner_Join_Tables");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
