/*
 * Maps one row of the Group_Transition_Participants table onto a Java entity and back; the row is
 * a pair of transition ids that together form its primary key. Values come in through the two
 * update methods, from a Row or an EntityRow. They go out through getRowWithPK,
 * getPrimaryKeyCriteria, get and Externalizable streaming. updateRelations then uses the owning
 * EntityDataSet to resolve each id into its Group_Transition or Executable_Transition bean and
 * records the link in that data set's relation index, so ids and parent data set must be set
 * before it runs. The static predicate factories and evaluate share one set of operator codes, and
 * the static Join builders describe the same two foreign-key links for queries.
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

public class Group_Transition_Participants implements Entity,Externalizable {

	/**
	 * Version marker for Java serialization; the stream content itself comes from writeExternal
	 * rather than from default field serialization.
	 */
	static final long serialVersionUID = 855624054;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor sets it back to -1 so a copy
	 * or a freshly read object computes its own.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations for lookups; writeExternal does not stream it, so a
	 * deserialized entity has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * A public no-argument constructor is what Externalizable needs to create the instance before
	 * readExternal fills in the ids.
	 */
	public Group_Transition_Participants ()
	{
		hashCode = -1;
		
	}

	public Group_Transition_Participants (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
	}

	/**
	 * Copies only the two ids into a new entity bound to the given data set; the resolved beans
	 * are not carried over, so updateRelations must run again against the new data set to link
	 * them.
	 */
	public Group_Transition_Participants (EntityDataSet parentDataSet , Group_Transition_Participants entity)
	{
		Group_Transition_Participants group_Transition_Participants = (Group_Transition_Participants)entity;
		
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.groupTransitionId = group_Transition_Participants.getGroupTransitionId ();
		
		this.participantTransitionId = group_Transition_Participants.getParticipantTransitionId ();
		
		
	}

	/**
	 * Immutable value key over both id columns, used to look this entity up in a data set;
	 * equality compares both ids position by position, and the hash is worked out once in the
	 * constructor.
	 */
	public static class GroupTransitionParticipantsEntityKey implements EntityKey{
		private final int hashcode;
		private final long groupTransitionId;
		private final long participantTransitionId;

		/**
		 * Takes the key values in pkColumns order; each element must be a non-null Long, because
		 * the cast is followed by unboxing into a primitive long.
		 */
		protected GroupTransitionParticipantsEntityKey(Object... pkColArray)
		{
			 // The count is checked before indexing, so a wrong number of values fails with this
			 // message instead of an index error or a silently partial key.
			 if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			groupTransitionId = (Long)pkColArray[0];
			participantTransitionId = (Long)pkColArray[1];
			// The hash is -1 plus each id's Long hash: ids 5 and 7 give -1 + 5 + 7 = 11, and ids 7
			// and 5 also give 11, which equals still tells apart.
			int hashValue = -1;
			hashValue += Long.hashCode(groupTransitionId);
			hashValue += Long.hashCode(participantTransitionId);
			this.hashcode = hashValue;
		}

		public GroupTransitionParticipantsEntityKey(long groupTransitionId , long participantTransitionId)
		{
			this.groupTransitionId = groupTransitionId;
			this.participantTransitionId = participantTransitionId;
			int hashValue = -1;
			hashValue += Long.hashCode(groupTransitionId);
			hashValue += Long.hashCode(participantTransitionId);
			this.hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}

			if (this == object) {
				return true;
				}

			// Only another key of this class can be equal; an entity object with the same ids is
			// not.
			if (!(object instanceof GroupTransitionParticipantsEntityKey)) {
				return false;
				}

			GroupTransitionParticipantsEntityKey passedEntityKey = (GroupTransitionParticipantsEntityKey)object;
			if (this.groupTransitionId != passedEntityKey.groupTransitionId) {
				return false;
				}

			if (this.participantTransitionId != passedEntityKey.participantTransitionId) {
				return false;
				}

			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Renders the key as the two ids in brackets, for example [5,7].
		 */
		@Override
		public String toString(){

			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.groupTransitionId);
			sb.append(comma);
			sb.append(this.participantTransitionId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy (EntityDataSet parentDataSet)
	{
		return new Group_Transition_Participants(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Group_Transition_Participants";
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
	 * Both id fields must be non-null here, because the varargs key constructor unboxes them to
	 * long.
	 */
	@Override
	public EntityKey getPrimaryKey ()
	{
		Object[] pkValues = new Object[]{groupTransitionId,participantTransitionId};
		return new GroupTransitionParticipantsEntityKey(pkValues);
	}

	/**
	 * Returns a row with only the key columns set, which is enough to identify this entity's row
	 * in the table.
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row("Group_Transition_Participants");
		row.set("GROUP_TRANSITION_ID",groupTransitionId);
		row.set("PARTICIPANT_TRANSITION_ID",participantTransitionId);
		return row;
	}

	/**
	 * Builds GROUP_TRANSITION_ID = id AND PARTICIPANT_TRANSITION_ID = id; operator code 0 is the
	 * same code that evaluate treats as equality.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null ;
		Predicate[] pkPredicates = new Predicate[2];
		Column GROUP_TRANSITION_IDColumn = new Column("Group_Transition_Participants","GROUP_TRANSITION_ID");
		pkCriteria = new Criteria(GROUP_TRANSITION_IDColumn,this.groupTransitionId , 0);
		Column PARTICIPANT_TRANSITION_IDColumn = new Column("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID");
		pkCriteria = pkCriteria.and(new Criteria(PARTICIPANT_TRANSITION_IDColumn,this.participantTransitionId , 0));
		return pkCriteria;
	}

	/**
	 * Key column names in the positional order used by getPrimaryKey, the varargs key constructor
	 * and the EntityRow indexes in update.
	 */
	private static String[] pkColumns = {"GROUP_TRANSITION_ID","PARTICIPANT_TRANSITION_ID"};

	private Long groupTransitionId;
	private Long participantTransitionId;

	/**
	 * Referenced entities filled in by updateRelations; each stays null until a matching entity is
	 * found in the parent data set.
	 */
	private Group_Transition groupTransitionIdBean;
	private Executable_Transition participantTransitionIdBean;

	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public static String[] getPKColumnDetails(){
			return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns, so a single key column name
	 * also passes, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
			return false;
			}
		}
		return true;
	}

	/**
	 * Column-name lookup for generic callers; an unknown name returns null, which looks the same
	 * as an unset id.
	 */
	public Object get(String columnName)
	{
		if(("GROUP_TRANSITION_ID").equals(columnName))
		{
			return getGroupTransitionId();
		}
		else if(("PARTICIPANT_TRANSITION_ID").equals(columnName))
		{
			return getParticipantTransitionId();
		}
		return null;
	}

	public void setGroupTransitionId(Long groupTransitionId)
	{
		this.groupTransitionId = groupTransitionId;
	}

	public Long getGroupTransitionId()
	{
		return groupTransitionId;
	}

	public void setParticipantTransitionId(Long participantTransitionId)
	{
		this.participantTransitionId = participantTransitionId;
	}

	public Long getParticipantTransitionId()
	{
		return participantTransitionId;
	}

	public void setGroupTransitionIdBean(Group_Transition groupTransitionIdBean)
	{
		this.groupTransitionIdBean = groupTransitionIdBean;
	}

	public Group_Transition getGroupTransitionIdBean()
	{
		return groupTransitionIdBean;
	}

	public void setParticipantTransitionIdBean(Executable_Transition participantTransitionIdBean)
	{
		this.participantTransitionIdBean = participantTransitionIdBean;
	}

	public Executable_Transition getParticipantTransitionIdBean()
	{
		return participantTransitionIdBean;
	}

	/**
	 * Matches only an entity whose two ids both equal the given values, joining the two equality
	 * predicates with PredicateUtils.allPredicate.
	 */
	public static Predicate getPKPredicate(Long groupTransitionId , Long participantTransitionId )
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			groupTransitionIdEqual(groupTransitionId),
			participantTransitionIdEqual(participantTransitionId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes;
	 * otherwise both ids are overwritten with the row's values.
	 */
	public void update(Row row)
		throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setGroupTransitionId((Long)row.get("GROUP_TRANSITION_ID"));
		setParticipantTransitionId((Long)row.get("PARTICIPANT_TRANSITION_ID"));
	}

	/**
	 * Column indexes 0 and 1 follow pkColumns order. When the row carries only some values, only
	 * those ids are overwritten and the others keep what they held.
	 */
	public void update (EntityRow row)
		throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setGroupTransitionId((Long)row.get(0));
			setParticipantTransitionId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setGroupTransitionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setParticipantTransitionId((Long)row.get(1));
			}
		}
	}

	/**
	 * Resolves each non-null id into its referenced entity through parentDataSet, so that must be
	 * set first. A direct key lookup is used when TRANSITION_ID is a key column of the referenced
	 * class, and a predicate search otherwise. When nothing is found, the existing bean is left as
	 * it is and no relation index entry is made.
	 */
	public void updateRelations()
	{
		Group_Transition groupTransitionParticipantsFk1Entity = null;
		if(groupTransitionId != null)
		{
			if(Group_Transition.isPrimaryKey("TRANSITION_ID"))
			{
				Group_Transition.GroupTransitionEntityKey key = new Group_Transition.GroupTransitionEntityKey(this.groupTransitionId );
				// The key wraps the single id, so this lookup assumes TRANSITION_ID is that
				// class's whole key.
				groupTransitionParticipantsFk1Entity = (Group_Transition)parentDataSet.getEntity("Group_Transition",key);
			}
			else
			{
				BeanPredicate groupTransitionParticipantsFk1Predicate = Group_Transition.transitionIdEqual(this.groupTransitionId);
				groupTransitionParticipantsFk1Entity = (Group_Transition)parentDataSet.getEntity(groupTransitionParticipantsFk1Predicate);
			}
		}
		if(groupTransitionParticipantsFk1Entity != null)
		{
			this.setGroupTransitionIdBean(groupTransitionParticipantsFk1Entity);
			// Registers this entity under the referenced Group_Transition, tagged with the
			// foreign-key column name, so the data set can find referencing rows from the other
			// side.
			parentDataSet.updateRelationIndex(groupTransitionParticipantsFk1Entity,this, "GROUP_TRANSITION_ID");
		}
		Executable_Transition groupTransitionParticipantsFk2Entity = null;
		if(participantTransitionId != null)
		{
			if(Executable_Transition.isPrimaryKey("TRANSITION_ID"))
			{
				Executable_Transition.ExecutableTransitionEntityKey key = new Executable_Transition.ExecutableTransitionEntityKey(this.participantTransitionId );
				groupTransitionParticipantsFk2Entity = (Executable_Transition)parentDataSet.getEntity("Executable_Transition",key);
			}
			else
			{
				BeanPredicate groupTransitionParticipantsFk2Predicate = Executable_Transition.transitionIdEqual(this.participantTransitionId);
				groupTransitionParticipantsFk2Entity = (Executable_Transition)parentDataSet.getEntity(groupTransitionParticipantsFk2Predicate);
			}
		}
		if(groupTransitionParticipantsFk2Entity != null)
		{
			this.setParticipantTransitionIdBean(groupTransitionParticipantsFk2Entity);
			// Same registration for the participant link, tagged with its own column so the two
			// links stay apart in the index.
			parentDataSet.updateRelationIndex(groupTransitionParticipantsFk2Entity,this, "PARTICIPANT_TRANSITION_ID");
		}
	}

	/**
	 * Tests one column against a value by operator code: 0 equal, 1 not equal, 4 greater or equal,
	 * 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or column name returns
	 * false. The ordering codes need a Long value and the set codes a Collection, or the cast
	 * throws ClassCastException.
	 */
	public boolean evaluate (String column,Object value, int operator)
	{
		if(("GROUP_TRANSITION_ID").equals(column))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getGroupTransitionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getGroupTransitionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getGroupTransitionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getGroupTransitionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getGroupTransitionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getGroupTransitionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getGroupTransitionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getGroupTransitionId(),(Collection)value);
			}
		}
		else if(("PARTICIPANT_TRANSITION_ID").equals(column))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getParticipantTransitionId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParticipantTransitionId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParticipantTransitionId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParticipantTransitionId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParticipantTransitionId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParticipantTransitionId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getParticipantTransitionId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParticipantTransitionId(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, null-safely: two nulls count as equal, but a null and a value do
	 * not. The parent data set and the resolved beans play no part.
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
		if (!(object instanceof Group_Transition_Participants))
		{
			return false;
		}
		Group_Transition_Participants passedGroup_Transition_Participants = (Group_Transition_Participants)object;
		// Null flags are taken first so equals on the Long is only called when both sides hold a
		// value.
		boolean isPassedGroupTransitionIdNull = passedGroup_Transition_Participants.getGroupTransitionId() == null;
		boolean isThisGroupTransitionIdNull = this.groupTransitionId == null;
		if(!isPassedGroupTransitionIdNull && !isThisGroupTransitionIdNull){
			if(!(passedGroup_Transition_Participants.getGroupTransitionId().equals(this.groupTransitionId)))
			{
				return false;
			}
		}
		else if(isPassedGroupTransitionIdNull != isThisGroupTransitionIdNull)
		{
			return false;
		}
		boolean isPassedParticipantTransitionIdNull = passedGroup_Transition_Participants.getParticipantTransitionId() == null;
		boolean isThisParticipantTransitionIdNull = this.participantTransitionId == null;
		if(!isPassedParticipantTransitionIdNull && !isThisParticipantTransitionIdNull){
			if(!(passedGroup_Transition_Participants.getParticipantTransitionId().equals(this.participantTransitionId)))
			{
				return false;
			}
		}
		else if(isPassedParticipantTransitionIdNull != isThisParticipantTransitionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * The sum starts from the -1 sentinel and adds each non-null id's hash, so ids 5 and 7 give
	 * 11. The stored value is returned on later calls while it differs from -1.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(groupTransitionId !=null)
			{
				this.hashCode += groupTransitionId.hashCode();
			}
			if(participantTransitionId !=null)
			{
				this.hashCode += participantTransitionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Example output:
	 * Group_Transition_Participants={GROUP_TRANSITION_ID=5,PARTICIPANT_TRANSITION_ID=7}; a null id
	 * prints as null.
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
		sb.append("GROUP_TRANSITION_ID");
		sb.append(equal);
		sb.append(getGroupTransitionId());
		sb.append(comma);
		sb.append("PARTICIPANT_TRANSITION_ID");
		sb.append(equal);
		sb.append(getParticipantTransitionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each id as a marker byte, 'p' for null or 's' followed by the 8-byte long, group id
	 * first. readExternal must read in this same order, and only the ids are written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.groupTransitionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(groupTransitionId.longValue());
		}
		if(this.participantTransitionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(participantTransitionId.longValue());
		}
	}

	/**
	 * Any marker other than 'p' is taken to mean a long follows. A null marker leaves the field
	 * untouched, and it stays null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.groupTransitionId = Long.valueOf(in.readLong());
		}
		if(in.readByte() != 'p')
		{
			this.participantTransitionId = Long.valueOf(in.readLong());
		}
	}

	/**
	 * The factories below build single-column BeanPredicates with the same operator codes that
	 * evaluate switches on; the In and NotIn forms take a List.
	 */
	public static BeanPredicate groupTransitionIdEqual(Long groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 0);
	}

	public static BeanPredicate groupTransitionIdGreaterThanOrEqual(Long groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 4);
	}

	public static BeanPredicate groupTransitionIdGreaterThan(Long groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 5);
	}

	public static BeanPredicate groupTransitionIdIn(List<Long> groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 8);
	}

	public static BeanPredicate groupTransitionIdLessThanOrEqual(Long groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 6);
	}

	public static BeanPredicate groupTransitionIdLessThan(Long groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 7);
	}

	public static BeanPredicate groupTransitionIdNotEqual(Long groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 1);
	}

	public static BeanPredicate groupTransitionIdNotIn(List<Long> groupTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","GROUP_TRANSITION_ID",groupTransitionId , 9);
	}

	public static BeanPredicate participantTransitionIdEqual(Long participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 0);
	}

	public static BeanPredicate participantTransitionIdGreaterThanOrEqual(Long participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 4);
	}

	public static BeanPredicate participantTransitionIdGreaterThan(Long participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 5);
	}

	public static BeanPredicate participantTransitionIdIn(List<Long> participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 8);
	}

	public static BeanPredicate participantTransitionIdLessThanOrEqual(Long participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 6);
	}

	public static BeanPredicate participantTransitionIdLessThan(Long participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 7);
	}

	public static BeanPredicate participantTransitionIdNotEqual(Long participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 1);
	}

	public static BeanPredicate participantTransitionIdNotIn(List<Long> participantTransitionId)
	{
		return new BeanPredicate("Group_Transition_Participants","PARTICIPANT_TRANSITION_ID",participantTransitionId , 9);
	}

	/**
	 * Forward join from Group_Transition.TRANSITION_ID as the base to this table's
	 * GROUP_TRANSITION_ID; the Reversed form makes this table the base instead.
	 */
	public static Join getGroupTransitionIdJoin(int joinType)
	{
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"GROUP_TRANSITION_ID"};
		return new Join("Group_Transition","Group_Transition_Participants",baseColumns,refColumns,joinType);
	}

	public static Join getReversedGroupTransitionIdJoin(int joinType)
	{
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"GROUP_TRANSITION_ID"};
		return new Join("Group_Transition_Participants","Group_Transition",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias means that table is joined under its own name.
	 */
	public static Join getGroupTransitionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"GROUP_TRANSITION_ID"};

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Group_Transition") : new Table("Group_Transition",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Group_Transition_Participants") : new Table("Group_Transition_Participants",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here the base is this table and the referenced table is Group_Transition, each taking its
	 * own alias argument.
	 */
	public static Join getReversedGroupTransitionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"GROUP_TRANSITION_ID"};

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Group_Transition") : new Table("Group_Transition",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Group_Transition_Participants") : new Table("Group_Transition_Participants",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The same pair of joins for the link from Executable_Transition.TRANSITION_ID to
	 * PARTICIPANT_TRANSITION_ID.
	 */
	public static Join getParticipantTransitionIdJoin(int joinType)
	{
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"PARTICIPANT_TRANSITION_ID"};
		return new Join("Executable_Transition","Group_Transition_Participants",baseColumns,refColumns,joinType);
	}

	public static Join getReversedParticipantTransitionIdJoin(int joinType)
	{
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"PARTICIPANT_TRANSITION_ID"};
		return new Join("Group_Transition_Participants","Executable_Transition",baseColumns,refColumns,joinType);
	}

	/**
	 * Alias handling matches the Group_Transition version: null or empty leaves the table
	 * unaliased.
	 */
	public static Join getParticipantTransitionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"PARTICIPANT_TRANSITION_ID"};

		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Executable_Transition") : new Table("Executable_Transition",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Group_Transition_Participants") : new Table("Group_Transition_Participants",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedParticipantTransitionIdJoin(int joinType,String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"PARTICIPANT_TRANSITION_ID"};

		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Executable_Transition") : new Table("Executable_Transition",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Group_Transition_Participants") : new Table("Group_Transition_Participants",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
