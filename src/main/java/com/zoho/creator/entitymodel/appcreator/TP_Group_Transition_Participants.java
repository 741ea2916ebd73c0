/*
 * Represents one row of the TP_Group_Transition_Participants table, whose two Long columns,
 * GROUP_TRANSITION_ID and SINGLE_TRANSITION_ID, together form its primary key. Values enter
 * through update(Row) or update(EntityRow) and leave through get, getRowWithPK, getPrimaryKey and
 * getPrimaryKeyCriteria. After the ids are set, updateRelations uses the parent EntityDataSet to
 * find the referenced TP_Group_Transition and TP_Single_Transition beans and records the links in
 * that data set's relation index. Static BeanPredicate factories and the evaluate method share one
 * set of operator codes (0, 1 and 4 to 9), and the static Join builders link this table to the two
 * referenced tables. The two ids are also serialized through Externalizable.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class TP_Group_Transition_Participants implements Entity,Externalizable{


	/**
	 * Version id checked when instances are read back from an object stream; writeExternal and
	 * readExternal define the actual byte layout.
	 */
	static final long serialVersionUID = -1781930661;
	/**
	 * Cached result of hashCode(); -1 means not yet computed, so every constructor resets it.
	 */
	private int hashCode = -1;

	/**
	 * The data set this bean belongs to; updateRelations reads it whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;

	
	
	/**
	 * Needed by Externalizable, which builds the instance with this constructor and then calls
	 * readExternal; both ids stay null until read.
	 */
	public TP_Group_Transition_Participants()
	{
		this.hashCode = -1;
	}
	
	public TP_Group_Transition_Participants(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two id values into a bean owned by the given data set. The resolved related
	 * beans are not copied, so updateRelations must run again to relink them. A null other throws
	 * NullPointerException.
	 */
	public TP_Group_Transition_Participants(EntityDataSet parentDataSet, TP_Group_Transition_Participants other)
	{
		TP_Group_Transition_Participants copyGroupTransitionParticipants  = other;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.groupTransitionId = copyGroupTransitionParticipants.getGroupTransitionId();
		this.singleTransitionId = copyGroupTransitionParticipants.getSingleTransitionId();
	}
	/**
	 * Used to clone this bean into another data set; see the copy constructor for what is carried
	 * over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new TP_Group_Transition_Participants(parentDataSet, this);
	}

	

	/**
	 * 
	 * Returns the database name of this bean
	 *
	 * @return String
	 * 
	 **/
	public String getTableNameInDataBase()
	{
		return "TP_Group_Transition_Participants";
	}
	
	public EntityDataSet getParentDataSet() {
	
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
	
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 *
	 * The class which represents the primary key of the bean <code>TP_Group_Transition_Participants</code>.
	 *
	 *
	 * 
	 **/
	public static class TPGroupTransitionParticipantsEntityKey implements EntityKey
	{
		/**
		 * Precomputed as -1 plus the hash of each id; for ids 10 and 20 the value is -1 + 10 + 20
		 * = 29.
		 */
		private final int hashcode;
		private final long groupTransitionId;
		private final long singleTransitionId;

		/**
		 * Expects exactly the two key values, in pkColumns order, each a Long. A different count
		 * throws RuntimeException. A null element fails on unboxing with NullPointerException.
		 */
		protected TPGroupTransitionParticipantsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.groupTransitionId = (Long) pkColArray[0];
			this.singleTransitionId = (Long) pkColArray[1];

			int hashValue = -1;
			hashValue += Long.hashCode(groupTransitionId);
			hashValue += Long.hashCode(singleTransitionId);
			this.hashcode = hashValue;
		}

		public TPGroupTransitionParticipantsEntityKey( long groupTransitionId , long singleTransitionId  )
		{
			this.groupTransitionId = groupTransitionId;
			this.singleTransitionId = singleTransitionId;

			int hashValue = -1;
			hashValue += Long.hashCode(groupTransitionId);
			hashValue += Long.hashCode(singleTransitionId);
			this.hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both id values match. This is consistent with the
		 * precomputed hashcode, which is built from the same two values.
		 */
		@Override
		public boolean equals(Object object) {
			if(object == null)
			{
				return false;
			}
			else if(this == object)
			{
				return true;
			}

			if (!(object instanceof TPGroupTransitionParticipantsEntityKey))
			{
				return false;
			}
			TPGroupTransitionParticipantsEntityKey passedEntityKey = (TPGroupTransitionParticipantsEntityKey)object;
			if (groupTransitionId != passedEntityKey.groupTransitionId) {
				return false;
			}
			if (singleTransitionId != passedEntityKey.singleTransitionId) {
				return false;
			}
			return true;

		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Produces text such as [10,20], group id first.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(groupTransitionId);
			sb.append(comma);
			sb.append(singleTransitionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}



	/*
	 * Returns the primary key of the <code>TP_Group_Transition_Participants</code> bean.
	 *
	 * @return EntityKey
	 *
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]{ groupTransitionId, singleTransitionId };
		return new TPGroupTransitionParticipantsEntityKey(pkValues);
	}

	/**
	 * Builds a fresh Row holding only the two key columns; a null id is placed into the row as
	 * null.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("GROUP_TRANSITION_ID" , getGroupTransitionId());
		row.set("SINGLE_TRANSITION_ID" , getSingleTransitionId());
		return row;
	}


	/**
	 * Combines one condition per key column with and(). Each uses operator code 0, the same code
	 * that evaluate and the Equal factories use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
Predicate[] pkPredicates = new Predicate[2];
Column GROUP_TRANSITION_IDColumn = new Column(getTableNameInDataBase(),"GROUP_TRANSITION_ID");
pkCriteria = new Criteria(GROUP_TRANSITION_IDColumn, groupTransitionId, 0);
Column SINGLE_TRANSITION_IDColumn = new Column(getTableNameInDataBase(),"SINGLE_TRANSITION_ID");
pkCriteria = pkCriteria.and(new Criteria(SINGLE_TRANSITION_IDColumn, singleTransitionId, 0));
		
		return pkCriteria;
	}


	/**
	 * Column order matters: the EntityRow indexes 0 and 1 in update and the key constructor both
	 * follow it. getPKColumnDetails hands out this same array, so writing into the returned array
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"GROUP_TRANSITION_ID","SINGLE_TRANSITION_ID"};

	private  Long groupTransitionId;

	private  Long singleTransitionId;

	/**
	 * Resolved by updateRelations from groupTransitionId; left null until a matching entity is
	 * found.
	 */
	private TP_Group_Transition groupTransitionIdBean;

	private TP_Single_Transition singleTransitionIdBean;

	/**
	 * 
	 	* @return String[]
	 	*
	 	**/
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * 
	 * @param keys columns
	 * @return boolean
	 * 
	 **/
	public static boolean isPrimaryKey(String... keys) {
		// Returns true only when every name given is a key column, so
		// isPrimaryKey("GROUP_TRANSITION_ID") is true, isPrimaryKey("X") is false, and a call with
		// no names is true.
		for(int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i]))
				return false;
		}
		return true;
	}
	/**
	 * 
	 * @param columnName
	 * @return Object
	 * 
	 **/
	public Object get (String columnName){
		// Column names are matched exactly and case-sensitively. An unknown name returns null,
		// which looks the same as a key column whose value is unset.
		if ( "GROUP_TRANSITION_ID".equals( columnName )){
			return getGroupTransitionId();
		}
		if ( "SINGLE_TRANSITION_ID".equals( columnName )){
			return getSingleTransitionId();
		}
		return null;
	}


	public void setGroupTransitionId( Long groupTransitionId ){
		this.groupTransitionId = groupTransitionId;
	}

	public Long getGroupTransitionId(){
		return this.groupTransitionId;
	}
	public void setSingleTransitionId( Long singleTransitionId ){
		this.singleTransitionId = singleTransitionId;
	}

	public Long getSingleTransitionId(){
		return this.singleTransitionId;
	}

	public void setGroupTransitionIdBean( TP_Group_Transition groupTransitionIdBean ){
		this.groupTransitionIdBean = groupTransitionIdBean;
	}

	public TP_Group_Transition getGroupTransitionIdBean()
	{
		return this.groupTransitionIdBean;
	}
	public void setSingleTransitionIdBean( TP_Single_Transition singleTransitionIdBean ){
		this.singleTransitionIdBean = singleTransitionIdBean;
	}

	public TP_Single_Transition getSingleTransitionIdBean()
	{
		return this.singleTransitionIdBean;
	}

	/**
	 * Builds a predicate that holds only when both column-equality predicates hold, as
	 * PredicateUtils.allPredicate requires.
	 */
	public static Predicate getPKPredicate( Long groupTransitionId , Long singleTransitionId )
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			groupTransitionIdEqual(groupTransitionId),
			singleTransitionIdEqual(singleTransitionId)
		});
	}

	public void update( Row row ) throws DataAccessException,IllegalArgumentException{

		if(row == null)
		{
			return;
		}

		// Checked before any field changes, so a row from another table leaves this bean
		// untouched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten, so a column missing from the row sets the id to null. A
		// non-Long value throws ClassCastException.
		setGroupTransitionId((Long) row.get("GROUP_TRANSITION_ID"));
		setSingleTransitionId((Long) row.get("SINGLE_TRANSITION_ID"));
	}

	public void update( EntityRow row ) throws SQLException{

		if(row == null)
		{
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When the row is complete, both ids are replaced at once. Otherwise only the present
		// columns are copied, and an absent column keeps this bean's current value.
		if(row.allColumnValuesPresent())
		{
			setGroupTransitionId((Long) row.get(0));
			setSingleTransitionId((Long) row.get(1));
		
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setGroupTransitionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setSingleTransitionId((Long) row.get(1));
			}
		}

	}

	/**
	 * Run this after the ids are loaded and the parent data set is set. For each non-null id, the
	 * related entity is fetched from the data set. The lookup is by entity key when TRANSITION_ID
	 * is that entity's primary key, and by predicate otherwise.
	 */
	public void updateRelations()
	{
		
		TP_Group_Transition tpGroupTransitionParticipantsFk1Entity = null;
		if(groupTransitionId != null)
		{
			// The key lookup needs TRANSITION_ID to be the whole primary key of
			// TP_Group_Transition; otherwise the equality predicate searches the data set instead.
			if(TP_Group_Transition.isPrimaryKey("TRANSITION_ID"))
			{
				TP_Group_Transition.TPGroupTransitionEntityKey key = new TP_Group_Transition.TPGroupTransitionEntityKey( this.groupTransitionId );
				tpGroupTransitionParticipantsFk1Entity = (TP_Group_Transition)parentDataSet.getEntity("TP_Group_Transition", key);
			}
			else
			{
				BeanPredicate tpGroupTransitionParticipantsFk1Predicate = TP_Group_Transition.transitionIdEqual(this.groupTransitionId);
				tpGroupTransitionParticipantsFk1Entity = (TP_Group_Transition)parentDataSet.getEntity(tpGroupTransitionParticipantsFk1Predicate);
			}
		}
		// When no entity is found, the previously stored bean is left as it was and no relation is
		// indexed.
		if(tpGroupTransitionParticipantsFk1Entity != null)
		{
			this.setGroupTransitionIdBean(tpGroupTransitionParticipantsFk1Entity);
			// Registers this bean in the data set's index under the referring column name,
			// pointing to the related entity.
			parentDataSet.updateRelationIndex(tpGroupTransitionParticipantsFk1Entity, this, "GROUP_TRANSITION_ID");
		}
		TP_Single_Transition tpGroupTransitionParticipantsFk2Entity = null;
		if(singleTransitionId != null)
		{
			// The same key-or-predicate choice as for the group side, made against
			// TP_Single_Transition.
			if(TP_Single_Transition.isPrimaryKey("TRANSITION_ID"))
			{
				TP_Single_Transition.TPSingleTransitionEntityKey key = new TP_Single_Transition.TPSingleTransitionEntityKey( this.singleTransitionId );
				tpGroupTransitionParticipantsFk2Entity = (TP_Single_Transition)parentDataSet.getEntity("TP_Single_Transition", key);
			}
			else
			{
				BeanPredicate tpGroupTransitionParticipantsFk2Predicate = TP_Single_Transition.transitionIdEqual(this.singleTransitionId);
				tpGroupTransitionParticipantsFk2Entity = (TP_Single_Transition)parentDataSet.getEntity(tpGroupTransitionParticipantsFk2Predicate);
			}
		}
		if(tpGroupTransitionParticipantsFk2Entity != null)
		{
			this.setSingleTransitionIdBean(tpGroupTransitionParticipantsFk2Entity);
			parentDataSet.updateRelationIndex(tpGroupTransitionParticipantsFk2Entity, this, "SINGLE_TRANSITION_ID");
		}

	}

	/**
	 * <p>
	 * Checks whether the this bean evaluates for a query with the given <code>operator</code> and <code>value</code> 
	 * in the <code>columnName</code> part</p><br>
	 *
	 * @param columnName columnName against to which <code>operator</code> and <code>value</code> parts a query will be evaluated
	 * @param value value part against to which this bean needs to evaluated
	 * @param operator the operator code of the query
	 * @return a boolean value where it represents whether this bean evaluates the value, operator part for the <code>columnName</code> 
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
	
		// Supports operator codes 0, 1 and 4 to 9 for the two key columns. Other codes, including
		// 2 and 3, and any other column name fall through to false. Codes 4 to 7 cast value to
		// Long and codes 8 and 9 to Collection, so a value of another type throws
		// ClassCastException.
		if("GROUP_TRANSITION_ID".equals(columnName))
		{
			// These codes match the static factories below: 0 Equal, 1 NotEqual, 4
			// GreaterThanOrEqual, 5 GreaterThan, 6 LessThanOrEqual, 7 LessThan, 8 In, 9 NotIn.
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getGroupTransitionId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getGroupTransitionId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getGroupTransitionId(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getGroupTransitionId(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getGroupTransitionId(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getGroupTransitionId(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getGroupTransitionId(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getGroupTransitionId(), (Collection) value);
				}
			}
		}
		else if("SINGLE_TRANSITION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(getSingleTransitionId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(getSingleTransitionId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(getSingleTransitionId(), (Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(getSingleTransitionId(), (Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(getSingleTransitionId(), (Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(getSingleTransitionId(), (Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(getSingleTransitionId(), (Collection) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(getSingleTransitionId(), (Collection) value);
				}
			}
		}	
return false;
	}

	/**
	 * Computed only while the cache is -1 and then returned unchanged. With ids 3 and 5 it is -1 +
	 * 3 + 5 = 7; a null id adds nothing, so with both null it stays -1. Setter calls made after
	 * the first call are not reflected in the cached value.
	 */
	public int hashCode()
	{
	

	// If the sum itself comes to -1, for example ids 0 and 0, the cache still reads as unset and
	// the sum is added again on the next call.
	if( hashCode == -1 )
	{

		if(groupTransitionId != null)
		{
			hashCode += groupTransitionId.hashCode();
		}
		if(singleTransitionId != null)
		{
			hashCode += singleTransitionId.hashCode();
		}

	}

	return hashCode;
	}

	/**
	 * Compares only the two ids. parentDataSet and the resolved beans are ignored, so copies in
	 * different data sets are equal.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		if (!(object instanceof TP_Group_Transition_Participants))
		{
			return false;
		}
	
	
		TP_Group_Transition_Participants passedTP_Group_Transition_Participants = (TP_Group_Transition_Participants) object;
		
		// Each id must be null on both sides or non-null on both sides; only then are non-null
		// values compared with equals.
		if(!(( passedTP_Group_Transition_Participants.getGroupTransitionId() == null && groupTransitionId == null ) 
		|| ( passedTP_Group_Transition_Participants.getGroupTransitionId() != null && groupTransitionId != null )))
		{
			return false;
		}	
		
		if( ( passedTP_Group_Transition_Participants.getGroupTransitionId() != null ) && !( passedTP_Group_Transition_Participants.getGroupTransitionId().equals( this.getGroupTransitionId() )))
		{
			return false;
		}
		if(!(( passedTP_Group_Transition_Participants.getSingleTransitionId() == null && singleTransitionId == null ) 
		|| ( passedTP_Group_Transition_Participants.getSingleTransitionId() != null && singleTransitionId != null )))
		{
			return false;
		}	
		
		if( ( passedTP_Group_Transition_Participants.getSingleTransitionId() != null ) && !( passedTP_Group_Transition_Participants.getSingleTransitionId().equals( this.getSingleTransitionId() )))
		{
			return false;
		}

		return true;

	}
	
	
	/**
	 * Yields text such as
	 * TP_Group_Transition_Participants={GROUP_TRANSITION_ID=4,SINGLE_TRANSITION_ID=9}; an unset id
	 * prints as null.
	 */
	public java.lang.String toString()
	{
		String equal = "=";
		
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);sb.append("{");
		sb.append("GROUP_TRANSITION_ID");
		sb.append(equal);
		sb.append(getGroupTransitionId());
		sb.append(comma);
		sb.append("SINGLE_TRANSITION_ID");
		sb.append(equal);
		sb.append(getSingleTransitionId());

		
                sb.append("}");
		return sb.toString();
	
	}


/**
 * Writes, per id in column order, one marker byte: 'p' alone for null, or 's' followed by the
 * 8-byte long. Both set takes 18 bytes, both null takes 2. parentDataSet, the cached hash and the
 * related beans are not written.
 */
public void writeExternal( ObjectOutput out ) throws IOException{

	if(groupTransitionId == null)
	{
		out.writeByte('p');//Placeholder Byte
	}
	else
	{
		out.writeByte('s');//Signature Byte
		out.writeLong(groupTransitionId);
	}
	if(singleTransitionId == null)
	{
		out.writeByte('p');//Placeholder Byte
	}
	else
	{
		out.writeByte('s');//Signature Byte
		out.writeLong(singleTransitionId);
	}

}
/**
 * Must read in the same order writeExternal writes. Any marker other than 'p' is taken to be
 * followed by a long. For a 'p' marker the field keeps its current value, which after the
 * no-argument constructor is null.
 */
public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException{

	if( in.readByte() != 'p' )
	{
		this.groupTransitionId = in.readLong();
	}
	if( in.readByte() != 'p' )
	{
		this.singleTransitionId = in.readLong();
	}

}
	/**
	 * Each factory pairs this table and column with the operator code that evaluate uses for the
	 * same comparison.
	 */
	public static BeanPredicate groupTransitionIdEqual(Long groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 0);
	}
	public static BeanPredicate groupTransitionIdGreaterThanOrEqual(Long groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 4);
	}
	public static BeanPredicate groupTransitionIdGreaterThan(Long groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 5);
	}
	/**
	 * The list is passed as the predicate value; evaluate casts it to Collection for the In and
	 * NotIn codes.
	 */
	public static BeanPredicate groupTransitionIdIn(List<Long> groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 8);
	}
	public static BeanPredicate groupTransitionIdLessThanOrEqual(Long groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 6);
	}
	public static BeanPredicate groupTransitionIdLessThan(Long groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 7);
	}
	public static BeanPredicate groupTransitionIdNotEqual(Long groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 1);
	}
	public static BeanPredicate groupTransitionIdNotIn(List<Long> groupTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "GROUP_TRANSITION_ID", groupTransitionId, 9);
	}
	public static BeanPredicate singleTransitionIdEqual(Long singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 0);
	}
	public static BeanPredicate singleTransitionIdGreaterThanOrEqual(Long singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 4);
	}
	public static BeanPredicate singleTransitionIdGreaterThan(Long singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 5);
	}
	public static BeanPredicate singleTransitionIdIn(List<Long> singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 8);
	}
	public static BeanPredicate singleTransitionIdLessThanOrEqual(Long singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 6);
	}
	public static BeanPredicate singleTransitionIdLessThan(Long singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 7);
	}
	public static BeanPredicate singleTransitionIdNotEqual(Long singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 1);
	}
	public static BeanPredicate singleTransitionIdNotIn(List<Long> singleTransitionId)
	{
		return new BeanPredicate("TP_Group_Transition_Participants", "SINGLE_TRANSITION_ID", singleTransitionId, 9);
	}
/**
	* Returns the join object for joining the <code>TP_Group_Transition</code> table with the <code>TP_Group_Transition_Participants</code> table on the <code>groupTransitionId</code> key
	*
	* @param jointype the join type
	* @return Join
	*/
	public static Join getGroupTransitionIdJoin(int jointype)
	{
		// Matches TP_Group_Transition.TRANSITION_ID against this table's GROUP_TRANSITION_ID, with
		// TP_Group_Transition as the base side.
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		String[] refColumns = new String[]{"GROUP_TRANSITION_ID"};
		Join join = new Join("TP_Group_Transition","TP_Group_Transition_Participants",baseColumns,refColumns,jointype);
		return join;
	}
/**
	* Returns the join object for joining the <code>TP_Group_Transition_Participants</code> table with the <code>TP_Group_Transition</code> table on the <code>groupTransitionId</code> key
	*
	* @param jointype the join type
	* @return Join
	*/
	public static Join getReversedGroupTransitionIdJoin(int jointype)
	{
		// The same column pairing as getGroupTransitionIdJoin, but with this table as the base
		// side and TP_Group_Transition as the referenced side.
		String[] refColumns = new String[]{"TRANSITION_ID"};
		String[] baseColumns = new String[]{"GROUP_TRANSITION_ID"};
		Join join = new Join("TP_Group_Transition_Participants","TP_Group_Transition",baseColumns,refColumns,jointype);
		return join;
	}
/**
	* Returns the join object for joining the <code>TP_Group_Transition</code> table with the <code>TP_Group_Transition_Participants</code> table on the <code>groupTransitionId</code> key
	*
	* @param jointype the join type
	* @param baseTableAlias alias name for <code>TP_Group_Transition</code>
	* @param refTableAlias alias name for <code>TP_Group_Transition_Participants</code>
	* @return Join
	*/
	public static Join getGroupTransitionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		String[] refColumns = new String[]{"GROUP_TRANSITION_ID"};
		Table baseTable = null;
		// A null or empty alias falls back to the plain table name; the same rule applies to every
		// aliased join below.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("TP_Group_Transition",baseTableAlias);
		}
		else
		{
			baseTable = new Table("TP_Group_Transition");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Group_Transition_Participants",refTableAlias);
		}
		else
		{
			refTable = new Table("TP_Group_Transition_Participants");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}
/**
	* Returns the join object for joining the <code>TP_Group_Transition_Participants</code> table with the <code>TP_Group_Transition</code> table on the <code>groupTransitionId</code> key
	*
	* @param jointype the join type
	* @param baseTableAlias alias name for <code>TP_Group_Transition_Participants</code>
	* @param refTableAlias alias name for <code>TP_Group_Transition</code>
	* @return Join
	*/
	public static Join getReversedGroupTransitionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		// The same alias handling, with this table as the base side.
		String[] refColumns = new String[]{"TRANSITION_ID"};
		String[] baseColumns = new String[]{"GROUP_TRANSITION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Group_Transition",refTableAlias);
		}
		else
		{
			refTable = new Table("TP_Group_Transition");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("TP_Group_Transition_Participants",baseTableAlias);
		}
		else
		{
			baseTable = new Table("TP_Group_Transition_Participants");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}
/**
	* Returns the join object for joining the <code>TP_Single_Transition</code> table with the <code>TP_Group_Transition_Participants</code> table on the <code>singleTransitionId</code> key
	*
	* @param jointype the join type
	* @return Join
	*/
	public static Join getSingleTransitionIdJoin(int jointype)
	{
		// Matches TP_Single_Transition.TRANSITION_ID against this table's SINGLE_TRANSITION_ID,
		// with TP_Single_Transition as the base side.
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		String[] refColumns = new String[]{"SINGLE_TRANSITION_ID"};
		Join join = new Join("TP_Single_Transition","TP_Group_Transition_Participants",baseColumns,refColumns,jointype);
		return join;
	}
/**
	* Returns the join object for joining the <code>TP_Group_Transition_Participants</code> table with the <code>TP_Single_Transition</code> table on the <code>singleTransitionId</code> key
	*
	* @param jointype the join type
	* @return Join
	*/
	public static Join getReversedSingleTransitionIdJoin(int jointype)
	{
		// Swaps the sides so that this table is the base and TP_Single_Transition is referenced.
		String[] refColumns = new String[]{"TRANSITION_ID"};
		String[] baseColumns = new String[]{"SINGLE_TRANSITION_ID"};
		Join join = new Join("TP_Group_Transition_Participants","TP_Single_Transition",baseColumns,refColumns,jointype);
		return join;
	}
/**
	* Returns the join object for joining the <code>TP_Single_Transition</code> table with the <code>TP_Group_Transition_Participants</code> table on the <code>singleTransitionId</code> key
	*
	* @param jointype the join type
	* @param baseTableAlias alias name for <code>TP_Single_Transition</code>
	* @param refTableAlias alias name for <code>TP_Group_Transition_Participants</code>
	* @return Join
	*/
	public static Join getSingleTransitionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		// The single-transition counterpart of the aliased group join, using the same
		// null-or-empty alias fallback.
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		String[] refColumns = new String[]{"SINGLE_TRANSITION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("TP_Single_Transition",baseTableAlias);
		}
		else
		{
			baseTable = new Table("TP_Single_Transition");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Group_Transition_Participants",refTableAlias);
		}
		else
		{
			refTable = new Table("TP_Group_Transition_Participants");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}
/**
	* Returns the join object for joining the <code>TP_Group_Transition_Participants</code> table with the <code>TP_Single_Transition</code> table on the <code>singleTransitionId</code> key
	*
	* @param jointype the join type
	* @param baseTableAlias alias name for <code>TP_Group_Transition_Participants</code>
	* @param refTableAlias alias name for <code>TP_Single_Transition</code>
	* @return Join
	*/
	public static Join getReversedSingleTransitionIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		// The single-transition counterpart of the aliased reversed group join.
		String[] refColumns = new String[]{"TRANSITION_ID"};
		String[] baseColumns = new String[]{"SINGLE_TRANSITION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Single_Transition",refTableAlias);
		}
		else
		{
			refTable = new Table("TP_Single_Transition");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("TP_Group_Transition_Participants",baseTableAlias);
		}
		else
		{
			baseTable = new Table("TP_Group_Transition_Participants");
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}




}
