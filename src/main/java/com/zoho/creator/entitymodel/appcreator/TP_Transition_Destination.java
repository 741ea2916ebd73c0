/*
 * Holds one row of the TP_Transition_Destination table in memory: a transition id, which is the
 * only primary-key column, and a destination stage id. Values arrive through either update method.
 * After that, updateRelations uses the owning EntityDataSet to resolve both ids into TP_Transition
 * and TP_Blueprint_Stage objects and register the links. Equality, hashing, the key object, the
 * key Row and the key Criteria all depend on the transition id alone. Static helpers build
 * BeanPredicate filters, which evaluate answers against an instance, and Join definitions to the
 * two referenced tables; the two ids also round-trip through a compact Externalizable form.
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

public class TP_Transition_Destination implements Entity, Externalizable {

	static final long serialVersionUID = -33803181L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it lazily from the transition
	 * id.
	 */
	private int hashCode = -1;

	/**
	 * Data set used by updateRelations to look up referenced entities; writeExternal does not
	 * write it, so it must be set again after deserialization.
	 */
	private EntityDataSet parentDataSet;

	public TP_Transition_Destination() {
		this.hashCode = -1;
	}

	public TP_Transition_Destination(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two id values; the resolved beans and the cached hash start empty, so a copy
	 * needs its own updateRelations call to get its beans.
	 */
	public TP_Transition_Destination(EntityDataSet parentDataSet, TP_Transition_Destination source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.transitionId = source.getTransitionId();
		this.destinationStageId = source.getDestinationStageId();
	}

	/**
	 * Inner class to define the Primary Entity Key
	 *
	 */
	public static class TPTransitionDestinationEntityKey implements EntityKey {

		/**
		 * Computed once in the constructor because transitionId is final, so hashCode never
		 * changes for a key.
		 */
		private final int hashCode;

		private final long transitionId;

		public TPTransitionDestinationEntityKey(long transitionId) {
			this.transitionId = transitionId;
			this.hashCode = Long.hashCode(transitionId);
		}

		@Override
		public boolean equals(Object arg) {
			if (this == arg) {
				return true;
			}
			// Uses an exact class match rather than instanceof, so an instance of a subclass never
			// equals this key.
			if (arg==null || this.getClass()!= arg.getClass()) {
				return false;
			}
			TPTransitionDestinationEntityKey passedEntityKey = (TPTransitionDestinationEntityKey) arg;
			if( this.transitionId != passedEntityKey.transitionId ) { 
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("[");
			strBuilder.append(this.transitionId);
			strBuilder.append("]");
			return strBuilder.toString();
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Builds the copy through the copy constructor, so the copy belongs to the given data set
		// but carries no resolved beans.
		return new TP_Transition_Destination(parentDataSet,this);
	}

	/**
	 * 	This method returns the table Name in DataBase
	 * 	@return  String Table name in DataBase
	 */
	@Override
	public String getTableNameInDataBase() {
		return "TP_Transition_Destination";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * 	This method returns the Primary Entity Key for this entity
	 * 	@return  TPTransitionDestinationEntityKey Entity Key
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// The Long field is unboxed into the key's long constructor argument, so calling this
		// while transitionId is null throws NullPointerException.
		return new TPTransitionDestinationEntityKey(this.transitionId);
	}

	/**
	 * 	This method returns the Row with Primary keys
	 * 	@return  Row
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("TP_Transition_Destination");
		row.set("TRANSITION_ID", this.transitionId);
		return row;
	}

	/**
	 * 	This method returns the Criteria with Primary Key Column names and its values.
	 * 	@return  Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TRANSITION_IDColumn = new Column("TP_Transition_Destination", "TRANSITION_ID");
		// Uses comparator code 0, the same code that evaluate and transitionIdEqual treat as
		// equality on TRANSITION_ID.
		pkCriteria = new Criteria(TRANSITION_IDColumn, this.transitionId, 0);
		return pkCriteria;
	}

	/**
	 * Names of the primary-key columns; TRANSITION_ID is the only one.
	 */
	private static String[] pkColumns = { "TRANSITION_ID" };
	private Long transitionId;
	private Long destinationStageId;
	/**
	 * Filled only by updateRelations when the referenced TP_Transition is found in the parent data
	 * set.
	 */
	private TP_Transition transitionIdBean;
	private TP_Blueprint_Stage destinationStageIdBean;

	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, not a copy, so writing into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column; with no arguments the loop never runs and
	 * it returns true, and ("TRANSITION_ID", "DESTINATION_STAGE_ID") returns false on the second
	 * name.
	 */
	public static boolean isPrimaryKey(String ... columnName) {
		for (int i = 0; i <columnName.length ; i++) {
			if(!ArrayUtils.contains(pkColumns, columnName[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		// Only the two stored columns are known; any other name, including null, yields null.
		if ("TRANSITION_ID".equals(columnName)) {
			return getTransitionId();
		} else if ("DESTINATION_STAGE_ID".equals(columnName)) {
			return getDestinationStageId();
		}
		return null;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}

	public Long getTransitionId() {
		return this.transitionId;
	}

	public void setDestinationStageId(Long destinationStageId) {
		this.destinationStageId = destinationStageId;
	}

	public Long getDestinationStageId() {
		return this.destinationStageId;
	}

	public void setTransitionIdBean(TP_Transition transitionIdBean) {
		this.transitionIdBean = transitionIdBean;
	}

	public TP_Transition getTransitionIdBean() {
		return this.transitionIdBean;
	}

	public void setDestinationStageIdBean(TP_Blueprint_Stage destinationStageIdBean) {
		this.destinationStageIdBean = destinationStageIdBean;
	}

	public TP_Blueprint_Stage getDestinationStageIdBean() {
		return this.destinationStageIdBean;
	}

	/**
	 * 	This method returns a predicate which can be used to get the entity of this type.
	 * 	@param  transitionId
	 * 	@return  Predicate
	 */
	public static Predicate getPKPredicate(Long transitionId) {
		// Wraps a single equality predicate in an all-of predicate, so it matches exactly the
		// entities whose transition id equals the argument.
		return PredicateUtils.allPredicate(new Predicate[] { transitionIdEqual(transitionId) });
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the entity unchanged.
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both columns are always overwritten, so a column the row lacks or holds as null sets
		// that field to null; a value that is not a Long fails the cast.
		setTransitionId((Long) row.get("TRANSITION_ID"));
		setDestinationStageId((Long) row.get("DESTINATION_STAGE_ID"));
	}
	
	@Override
    public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Columns are read by position, index 0 for TRANSITION_ID and 1 for
			// DESTINATION_STAGE_ID, matching the order used by toString.
			if(row.allColumnValuesPresent()) {
				setTransitionId((java.lang.Long)row.get(0));
				setDestinationStageId((java.lang.Long)row.get(1));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setTransitionId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setDestinationStageId((java.lang.Long)row.get(1));
				}
			}
		}
	}

	@Override
	public void updateRelations() {
		TP_Transition tpTransitionDestinationFk1Entity = null;
		// Nothing is looked up while the id is null. A non-null id needs parentDataSet to be set,
		// or the lookup below throws NullPointerException.
		if (this.transitionId != null)
		{
			// When TRANSITION_ID is the key of TP_Transition, the direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(TP_Transition.isPrimaryKey("TRANSITION_ID"))
			{
				TP_Transition.TPTransitionEntityKey key = new TP_Transition.TPTransitionEntityKey(transitionId);
				tpTransitionDestinationFk1Entity = (TP_Transition)parentDataSet.getEntity("TP_Transition", key);
			}
			else
			{
				BeanPredicate tpTransitionDestinationFk1Predicate = TP_Transition.transitionIdEqual(this.transitionId);
				tpTransitionDestinationFk1Entity = (TP_Transition)parentDataSet.getEntity(tpTransitionDestinationFk1Predicate);
			}
		}

		// When no referenced entity is found, the existing bean and relation index are left as
		// they are rather than cleared.
		if (tpTransitionDestinationFk1Entity != null) {
			this.setTransitionIdBean(tpTransitionDestinationFk1Entity);
			// Records the link under this table's foreign-key column name, so the data set can
			// find this destination from the transition.
			parentDataSet.updateRelationIndex(tpTransitionDestinationFk1Entity, this, "TRANSITION_ID");
		}
		TP_Blueprint_Stage tpTransitionDestinationFk2Entity = null;
		if (this.destinationStageId != null)
		{
			// The destination stage id refers to the STAGE_ID column of TP_Blueprint_Stage, so
			// that column is checked and used for the lookup.
			if(TP_Blueprint_Stage.isPrimaryKey("STAGE_ID"))
			{
				TP_Blueprint_Stage.TPBlueprintStageEntityKey key = new TP_Blueprint_Stage.TPBlueprintStageEntityKey(destinationStageId);
				tpTransitionDestinationFk2Entity = (TP_Blueprint_Stage)parentDataSet.getEntity("TP_Blueprint_Stage", key);
			}
			else
			{
				BeanPredicate tpTransitionDestinationFk2Predicate = TP_Blueprint_Stage.stageIdEqual(this.destinationStageId);
				tpTransitionDestinationFk2Entity = (TP_Blueprint_Stage)parentDataSet.getEntity(tpTransitionDestinationFk2Predicate);
			}
		}


		// As for the transition, a missing stage leaves the current bean and index untouched.
		if (tpTransitionDestinationFk2Entity != null) {
			this.setDestinationStageIdBean(tpTransitionDestinationFk2Entity);
			parentDataSet.updateRelationIndex(tpTransitionDestinationFk2Entity, this, "DESTINATION_STAGE_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int predicateType) {
		if("TRANSITION_ID".equals(columnName)) {
			switch(predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getTransitionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTransitionId(), value);
				// Range comparisons cast the value to Long, so passing another type throws
				// ClassCastException rather than returning false.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTransitionId(), (java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTransitionId(), (java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTransitionId(), (java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTransitionId(), (java.lang.Long)value);
				// In and not-in cast the value to a Collection, as built from the List arguments
				// of transitionIdIn and transitionIdNotIn.
				case 8:
					return BeanPredicateUtil.in(this.getTransitionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTransitionId(), (Collection)value);
				// Codes 2, 3 and any other unlisted code fall through to the final false, as does
				// an unknown column name.
				default:
					break;
			}
		}
		else if("DESTINATION_STAGE_ID".equals(columnName)) {
			switch(predicateType) {
				case 0:
					return BeanPredicateUtil.equal(this.getDestinationStageId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getDestinationStageId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDestinationStageId(), (java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDestinationStageId(), (java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDestinationStageId(), (java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getDestinationStageId(), (java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getDestinationStageId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getDestinationStageId(), (Collection)value);
				default:
					break;
			}
		}
		// Reached for an unknown column or an unsupported predicate code.
		return false;
	}

	/**
	 * Entity is treated as a Value Object. Two objects are same if their primary keys are equal
	 */
	@Override
	public boolean equals(Object arg) {
		if(arg==null) {
			return false;
		}
		if( this==arg ) {
			return true;
		}
		// Only the transition id is compared; two entities with different destination stage ids
		// but the same transition id are equal, and two entities whose transition ids are both
		// null are also equal.
		if( !(arg instanceof TP_Transition_Destination) ) { 
			return false;
		}
		TP_Transition_Destination passedTP_Transition_Destination = (TP_Transition_Destination)arg;
		boolean isPassedTransitionIdNull = passedTP_Transition_Destination.getTransitionId() == null;
		boolean isThisTransitionIdNull = this.transitionId == null;
		if(isPassedTransitionIdNull || isThisTransitionIdNull) {
			if(isPassedTransitionIdNull != isThisTransitionIdNull)  
			{
				return false;
			}
		}
		else if( !passedTP_Transition_Destination.getTransitionId().equals(this.transitionId) ) { 
			return false;
		}
		return true;
	}
	
	/**
	 * Hash code derived from the primary key, cached after the first computation
	 */
	@Override
	public int hashCode() {
		// The result is the id's hash minus one: a transition id of 5 hashes to 5, so this returns
		// 4. A null id returns -1 without caching. The cached value is kept after later calls to
		// setTransitionId, so the key should be set before the entity is placed in a hashed
		// collection.
		if( this.hashCode == -1 && this.transitionId != null ) {
			this.hashCode += this.transitionId.hashCode();
		}
		return this.hashCode;
	}


	@Override
	public String toString() {
		// Produces, for example,
		// TP_Transition_Destination={TRANSITION_ID=7,DESTINATION_STAGE_ID=null}.
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append( equal );
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(this.getTransitionId());
		sb.append(comma);
		sb.append("DESTINATION_STAGE_ID");
		sb.append(equal);
		sb.append(this.getDestinationStageId());
		sb.append("}");
		return sb.toString();
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException {	
		// Each id is written as a marker byte, 'p' for null or 's' followed by the eight-byte
		// long. For example, ids 7 and null take ten bytes: 's', 7, 'p'.
		if(this.transitionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.transitionId);
		}
		if(this.destinationStageId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.destinationStageId);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Fields are read in the same order they were written; any marker other than 'p' is taken
		// to mean a long follows. For a null marker the field is left as it was, which is null on
		// a fresh instance.
		if(in.readByte() != 'p') {
			this.transitionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.destinationStageId = in.readLong();
		}
	}

	/**
	 * Each builder below pairs a column with one of the predicate codes that evaluate understands;
	 * this one uses code 0 for equality.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 0);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 4);
	}

	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 5);
	}

	/**
	 * The list is passed as the predicate value and handled by evaluate as a Collection under code
	 * 8.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 8);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 6);
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 7);
	}

	public static BeanPredicate transitionIdNotEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 1);
	}

	public static BeanPredicate transitionIdNotIn(List<Long> transitionId) {
		return new BeanPredicate("TP_Transition_Destination", "TRANSITION_ID", transitionId, 9);
	}

	/**
	 * Same builders for DESTINATION_STAGE_ID, using the same code numbering as the transition id
	 * builders above.
	 */
	public static BeanPredicate destinationStageIdEqual(Long destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 0);
	}

	public static BeanPredicate destinationStageIdGreaterThanOrEqual(Long destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 4);
	}

	public static BeanPredicate destinationStageIdGreaterThan(Long destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 5);
	}

	public static BeanPredicate destinationStageIdIn(List<Long> destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 8);
	}

	public static BeanPredicate destinationStageIdLessThanOrEqual(Long destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 6);
	}

	public static BeanPredicate destinationStageIdLessThan(Long destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 7);
	}

	public static BeanPredicate destinationStageIdNotEqual(Long destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 1);
	}

	public static BeanPredicate destinationStageIdNotIn(List<Long> destinationStageId) {
		return new BeanPredicate("TP_Transition_Destination", "DESTINATION_STAGE_ID", destinationStageId, 9);
	}

	/**
	 * The referenced TP_Transition is the base table and this table the referring one, both joined
	 * on TRANSITION_ID.
	 */
	public static Join getTransitionIdJoin(int joinType) {
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		return new Join("TP_Transition","TP_Transition_Destination", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, making this table the base and TP_Transition the referenced side of the
	 * same column pair.
	 */
	public static Join getReversedTransitionIdJoin(int joinType) {
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		return new Join("TP_Transition_Destination","TP_Transition", baseColumns, refColumns, joinType);
	}

	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"TRANSITION_ID"};
		String[] refColumns = {"TRANSITION_ID"};
		// A null or empty alias falls back to the plain table name, so callers may pass null for
		// either alias.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("TP_Transition",baseTableAlias): new Table("TP_Transition");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("TP_Transition_Destination",refTableAlias): new Table("TP_Transition_Destination");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"TRANSITION_ID"};
		String[] baseColumns = {"TRANSITION_ID"};
		// As in the unreversed form, each alias is still applied to the table its parameter name
		// refers to, now with the two tables in swapped roles.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("TP_Transition",refTableAlias): new Table("TP_Transition");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("TP_Transition_Destination",baseTableAlias): new Table("TP_Transition_Destination");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Pairs TP_Blueprint_Stage.STAGE_ID with this table's DESTINATION_STAGE_ID, the only join here
	 * whose column names differ on the two sides.
	 */
	public static Join getDestinationStageIdJoin(int joinType) {
		String[] baseColumns = {"STAGE_ID"};
		String[] refColumns = {"DESTINATION_STAGE_ID"};
		return new Join("TP_Blueprint_Stage","TP_Transition_Destination", baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed form: the base columns are this table's DESTINATION_STAGE_ID and the referenced
	 * columns are STAGE_ID.
	 */
	public static Join getReversedDestinationStageIdJoin(int joinType) {
		String[] refColumns = {"STAGE_ID"};
		String[] baseColumns = {"DESTINATION_STAGE_ID"};
		return new Join("TP_Transition_Destination","TP_Blueprint_Stage", baseColumns, refColumns, joinType);
	}

	public static Join getDestinationStageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"STAGE_ID"};
		String[] refColumns = {"DESTINATION_STAGE_ID"};
		// Null or empty aliases again mean the unaliased table.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("TP_Blueprint_Stage",baseTableAlias): new Table("TP_Blueprint_Stage");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("TP_Transition_Destination",refTableAlias): new Table("TP_Transition_Destination");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedDestinationStageIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"STAGE_ID"};
		String[] baseColumns = {"DESTINATION_STAGE_ID"};
		// The stage table gets the ref alias and this table the base alias, matching the swapped
		// roles of the reversed join.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("TP_Blueprint_Stage",refTableAlias): new Table("TP_Blueprint_Stage");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("TP_Transition_Destination",baseTableAlias): new Table("TP_Transition_Destination");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}


}
