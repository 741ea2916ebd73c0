/*
 * Represents one row of the TP_Single_Transition table as an in-memory entity with a Long
 * TRANSITION_ID key and two text columns, DISPLAY_NAME and DESCRIPTION. Rows are loaded through
 * the two update methods and tested in memory by evaluate, which uses the same integer condition
 * codes that the static BeanPredicate factories at the end of the file embed. updateRelations must
 * run after the entity sits in a parent EntityDataSet, because it looks up the TP_Transition with
 * the same TRANSITION_ID there and links it. Identity, hashing and the nested key class depend
 * only on TRANSITION_ID, and writeExternal and readExternal carry just the three column values, in
 * a fixed order.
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

public class TP_Single_Transition implements Entity,Externalizable {

	/**
	 * Kept even though the class is Externalizable, because Java serialization still compares this
	 * value when a stream is read back into the class.
	 */
	static final long serialVersionUID = 1342346269;
	/**
	 * -1 means "not yet computed"; hashCode() fills it lazily and then keeps returning the stored
	 * value.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations to find the related TP_Transition; it is not written by
	 * writeExternal, so it is null after an object is read back through the no-arg constructor.
	 */
	private EntityDataSet parentDataSet;
	public TP_Single_Transition() {
		hashCode = -1;
	}

	/**
	 * Map key for an entity, built from TRANSITION_ID alone, so two entities with the same id give
	 * equal keys whatever their other columns hold.
	 */
	public static class TPSingleTransitionEntityKey implements Entity.EntityKey {

		private final int hashCode;
		private final long transitionId;
		public TPSingleTransitionEntityKey(long transitionId) {
			this.transitionId= transitionId;
			// Hash is computed once, since the id is final; for example, id 5 gives
			// Long.hashCode(5) = 5.
			hashCode = Long.hashCode(transitionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			// The getClass comparison, rather than instanceof, makes a subclass key never equal to
			// this one.
			if (object == null ||  getClass() != object.getClass())
			{
				return false;
			}
			TPSingleTransitionEntityKey passedEntityKey = (TPSingleTransitionEntityKey)object;
			if( this.transitionId != passedEntityKey.transitionId )
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() {
			return hashCode;
		}
		
		public String toString() {
			return "[" + transitionId + "]";
		}
	}



	public TP_Single_Transition(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the three column values into a new entity bound to another data set; transitionIdBean
	 * is not copied, so updateRelations has to run again to relink it.
	 */
	public TP_Single_Transition(EntityDataSet parentDataSet,TP_Single_Transition entity) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.transitionId = entity.getTransitionId();
		this.displayName = entity.getDisplayName();
		this.description = entity.getDescription();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new TP_Single_Transition(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "TP_Single_Transition";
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
		// transitionId must be non-null here, because it is unboxed to a long for the key
		// constructor and a null would throw NullPointerException.
		return new TPSingleTransitionEntityKey( transitionId );
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("TP_Single_Transition");
		row.set("TRANSITION_ID",this.transitionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column TRANSITION_IDColumn = new Column("TP_Single_Transition","TRANSITION_ID");
		// Uses comparator code 0, the same code that transitionIdEqual gives its BeanPredicate.
		pkCriteria = new Criteria(TRANSITION_IDColumn,this.transitionId,0);
		return pkCriteria;
	}
	
	/**
	 * The single primary-key column; getPKColumnDetails returns this array itself, so callers must
	 * not modify it.
	 */
	private static String[] pkColumns = { "TRANSITION_ID" };
	private Long transitionId ;
	private String displayName ;
	private String description ;
	/**
	 * Linked parent row, set only by updateRelations or its setter; it is excluded from equals,
	 * hashCode, toString and externalization.
	 */
	private TP_Transition transitionIdBean ;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns: ("TRANSITION_ID") gives true,
	 * ("TRANSITION_ID", "DISPLAY_NAME") gives false, and an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String... colNames) {
		for (int i = 0; i < colNames.length; i++) {
			if (!ArrayUtils.contains(pkColumns, colNames[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		if ("TRANSITION_ID".equals(columnName)) {
			return getTransitionId();
		}

		if ("DISPLAY_NAME".equals(columnName)) {
			return getDisplayName();
		}

		if ("DESCRIPTION".equals(columnName)) {
			return getDescription();
		}
		return null;
	}

	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId;
	}
	public Long getTransitionId() {
		return this.transitionId;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public String getDisplayName() {
		return this.displayName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return this.description;
	}

	public void setTransitionIdBean(TP_Transition transitionIdBean) {
		this.transitionIdBean = transitionIdBean;
	}
	public TP_Transition getTransitionIdBean() {
		return this.transitionIdBean;
	}

	//constraint predicate

	
	public static Predicate getPKPredicate(Long transitionId){
		// allPredicate is true only when all its members are; with the single equality predicate
		// it behaves like that predicate alone.
		return PredicateUtils.allPredicate(new Predicate[]{transitionIdEqual(transitionId)});
	}
	

	@Override
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		// A null row is ignored and leaves the entity unchanged; a row from another table is
		// rejected before any field is written.
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Casts assume the row holds a Long and Strings; a value of another type throws
		// ClassCastException, and fields set before the failing cast keep their new values.
		setTransitionId((Long)row.get("TRANSITION_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setDescription((String)row.get("DESCRIPTION"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Column indexes follow the column order TRANSITION_ID=0, DISPLAY_NAME=1, DESCRIPTION=2;
		// in a partial row only the present columns are written, so absent ones keep their current
		// values instead of becoming null.
		if (row.allColumnValuesPresent()) {
			setTransitionId((Long) row.get(0));
			setDisplayName((String) row.get(1));
			setDescription((String) row.get(2));
		} else {
			if (row.isColumnValuePresent(0)) {
				setTransitionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setDisplayName((String) row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				setDescription((String) row.get(2));
			}
		}
	}

	@Override
	public void updateRelations() {
		// With a null transitionId no lookup happens and the existing bean link is left as it is.
		TP_Transition tpSingleTransitionFkEntity = null;
		if (this.transitionId != null) {
			// Asks whether TRANSITION_ID is the whole key of TP_Transition; if so a direct key
			// lookup is used, otherwise the data set is searched with an equality predicate on
			// that column.
			if (TP_Transition.isPrimaryKey("TRANSITION_ID")) {
				com.zoho.creator.entitymodel.appcreator.TP_Transition.TPTransitionEntityKey key = new com.zoho.creator.entitymodel.appcreator.TP_Transition.TPTransitionEntityKey(this.transitionId);
				tpSingleTransitionFkEntity =  (TP_Transition)parentDataSet.getEntity("TP_Transition", key);
			} else {
				BeanPredicate tpSingleTransitionFkPredicate = TP_Transition.transitionIdEqual(this.transitionId);
				tpSingleTransitionFkEntity =  (TP_Transition)parentDataSet.getEntity(tpSingleTransitionFkPredicate);
			}
		}
		if (tpSingleTransitionFkEntity != null) {
			setTransitionIdBean(tpSingleTransitionFkEntity);
		    // Registers this entity under the found TP_Transition for TRANSITION_ID; nothing is
		    // linked or registered when no match exists.
		    parentDataSet.updateRelationIndex(tpSingleTransitionFkEntity, this,"TRANSITION_ID");
		}
	}

	/**
	 * Condition codes map as follows: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less
	 * or equal, 7 less, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not
	 * contains; any code or column not listed falls through and yields false.
	 */
	@Override
	public boolean evaluate(String colName, Object conditionValue,
			int conditionType) {
		if ("TRANSITION_ID".equals(colName)) {
			// TRANSITION_ID has no string codes 10 to 13; the range codes 4 to 7 need a Long
			// conditionValue, and 8 and 9 need a Collection, or the cast throws
			// ClassCastException.
			switch (conditionType) {
				case 0:
					return BeanPredicateUtil.equal(getTransitionId(), conditionValue);

				case 1:
					return BeanPredicateUtil.notEqual(getTransitionId(), conditionValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTransitionId(), (Long) conditionValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getTransitionId(), (Long) conditionValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTransitionId(), (Long) conditionValue);

				case 7:
					return BeanPredicateUtil.lessThan(getTransitionId(), (Long) conditionValue);

				case 8:
					return BeanPredicateUtil.in(getTransitionId(), (Collection) conditionValue);

				case 9:
					return BeanPredicateUtil.notIn(getTransitionId(), (Collection) conditionValue);

			}
		} else if ("DISPLAY_NAME".equals(colName)) {
			// Text columns accept every code; for codes 4 to 7 and 10 to 13 conditionValue must be
			// a String.
			switch (conditionType) {
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(), conditionValue);

				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(), conditionValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) conditionValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String) conditionValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) conditionValue);

				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(), (String) conditionValue);

				case 8:
					return BeanPredicateUtil.in(getDisplayName(), (Collection) conditionValue);

				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection) conditionValue);

				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String) conditionValue);
				
				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String) conditionValue);

				case 12:
					return BeanPredicateUtil.contains(getDisplayName(), (String) conditionValue);

				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String) conditionValue);

			}
		} else if ("DESCRIPTION".equals(colName)) {
			switch (conditionType) {
				case 0:
					return BeanPredicateUtil.equal(getDescription(), conditionValue);

				case 1:
					return BeanPredicateUtil.notEqual(getDescription(), conditionValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(), (String) conditionValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getDescription(), (String) conditionValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDescription(), (String) conditionValue);

				case 7:
					return BeanPredicateUtil.lessThan(getDescription(), (String) conditionValue);

				case 8:
					return BeanPredicateUtil.in(getDescription(), (Collection) conditionValue);

				case 9:
					return BeanPredicateUtil.notIn(getDescription(), (Collection) conditionValue);

				case 10:
					return BeanPredicateUtil.startsWith(getDescription(), (String) conditionValue);
				
				case 11:
					return BeanPredicateUtil.endsWith(getDescription(), (String) conditionValue);

				case 12:
					return BeanPredicateUtil.contains(getDescription(), (String) conditionValue);

				case 13:
					return BeanPredicateUtil.notContains(getDescription(), (String) conditionValue);

			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) { 
		
		// Equality looks only at transitionId: entities with the same id, or with both ids null,
		// are equal even when their names or descriptions differ.
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof TP_Single_Transition)) {
			return false;
		}
		TP_Single_Transition passedTP_Single_Transition = (TP_Single_Transition) object;
		boolean isPassedTransitionIdNull = passedTP_Single_Transition.getTransitionId()==null;
		boolean isThisTransitionIdNull = transitionId==null;

		
		if(!isPassedTransitionIdNull && !isThisTransitionIdNull) {
	
			
			if (!passedTP_Single_Transition.getTransitionId().equals(this.transitionId)) {
				
				return false;
			}
			
		} else if(isPassedTransitionIdNull!=isThisTransitionIdNull) {
			
			return false;
		
			}
	
			

		return true;
	}

	@Override
	public int hashCode() {
		// Example: transitionId 5 gives -1 + 5 = 4, which is stored and returned from then on; a
		// null id leaves -1, so the check runs again on the next call.
		if (hashCode == -1) {
			
			if(transitionId != null) { 
				hashCode += transitionId.hashCode();
			} 

		}
		return hashCode;
	}


	@Override
	public String toString() {
		// Produces a string such as
		// TP_Single_Transition={TRANSITION_ID=5,DISPLAY_NAME=null,DESCRIPTION=x}, with nulls
		// printed as "null".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

	sb.append("TRANSITION_ID");
	sb.append(equal);
	sb.append(getTransitionId());
		sb.append(comma);
	sb.append("DISPLAY_NAME");
	sb.append(equal);
	sb.append(getDisplayName());
		sb.append(comma);
	sb.append("DESCRIPTION");
	sb.append(equal);
	sb.append(getDescription());
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		/********************transitionId**************************************/

		if (transitionId == null) {
			// Each field is written as a marker byte, 'p' for null and 's' for present, followed
			// by the value only when present; readExternal must read the fields in this same
			// order.
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(transitionId);
		}


		/********************displayName**************************************/

		if (displayName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes.
			out.writeUTF(displayName);
		}


		/********************description**************************************/

		if (description == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(description);
		}


	}

	@Override
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException {

		/********************transitionId**************************************/

		if (in.readByte() == 'p') {
		} else {
			// Any marker other than 'p' is read as present; on 'p' the field keeps whatever value
			// it already had instead of being set to null.
			transitionId = in.readLong();
		}


		/********************displayName**************************************/

		if (in.readByte() == 'p') {
		} else {
			displayName = in.readUTF();
		}


		/********************description**************************************/

		if (in.readByte() == 'p') {
		} else {
			description = in.readUTF();
		}


	}
	

	/**
	 * Each factory below wraps one column, one value and one condition code from evaluate's table
	 * into a BeanPredicate for this table.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 0
		);
	}

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 4
		);
	}

	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 5
		);
	}

	/**
	 * The in and not-in factories pass the list itself as the value; evaluate later casts it to a
	 * Collection.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 8
		);
	}

	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 6
		);
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 7
		);
	}

	public static BeanPredicate transitionIdNotEqual(Long transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 1
		);
	}

	public static BeanPredicate transitionIdNotIn(List<Long> transitionId) {
		return new BeanPredicate("TP_Single_Transition", "TRANSITION_ID",
				transitionId, 9
		);
	}

	/**
	 * Text factories use codes 10 to 13 for starts with, ends with, contains and not contains,
	 * which evaluate supports only on the text columns.
	 */
	public static BeanPredicate displayNameContains(String displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 12
		);
	}

	public static BeanPredicate displayNameEndsWith(String displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 11
		);
	}

	public static BeanPredicate displayNameNotContains(String displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 13
		);
	}

	public static BeanPredicate displayNameStartsWith(String displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 10
		);
	}

	public static BeanPredicate displayNameEqual(String displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 0
		);
	}

	public static BeanPredicate displayNameIn(List<String> displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 8
		);
	}

	public static BeanPredicate displayNameNotEqual(String displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 1
		);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName) {
		return new BeanPredicate("TP_Single_Transition", "DISPLAY_NAME",
				displayName, 9
		);
	}

	/**
	 * Same set of factories as for DISPLAY_NAME, aimed at the DESCRIPTION column.
	 */
	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 12
		);
	}

	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 11
		);
	}

	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 13
		);
	}

	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 10
		);
	}

	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 0
		);
	}

	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 8
		);
	}

	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 1
		);
	}

	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("TP_Single_Transition", "DESCRIPTION",
				description, 9
		);
	}

	/**
	 * Join with TP_Transition as base table and this table as the referenced one, matching
	 * TRANSITION_ID on both sides; joinType is passed through unchanged.
	 */
	public static Join getTransitionIdJoin(int joinType) {
		String[] baseColumns = {
				"TRANSITION_ID"
		};
		String[] refColumns = {
				"TRANSITION_ID"
		};
		return new Join(
				"TP_Transition",
				"TP_Single_Transition",
				baseColumns,
				refColumns,
				joinType
		);
	}

	/**
	 * Same column pairing with the roles swapped, so this table is the base and TP_Transition the
	 * referenced table.
	 */
	public static Join getReversedTransitionIdJoin(int joinType) {
		String[] refColumns = {
				"TRANSITION_ID"
		};
		String[] baseColumns = {
				"TRANSITION_ID"
		};
		return new Join(
				"TP_Single_Transition",
				"TP_Transition",
				baseColumns,
				refColumns,
				joinType
		);
	}

	public static Join getTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {
				"TRANSITION_ID"
		};
		String[] refColumns = {
				"TRANSITION_ID"
		};
		// A null or empty alias falls back to the plain table name, so callers may pass an alias
		// for either side alone.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("TP_Transition", baseTableAlias) : new Table("TP_Transition");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("TP_Single_Transition", refTableAlias) : new Table("TP_Single_Transition");
		return new Join(
				baseTable,
				refTable,
				baseColumns,
				refColumns,
				joinType
		);
	}
	public static Join getReversedTransitionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {
				"TRANSITION_ID"
		};
		String[] baseColumns = {
				"TRANSITION_ID"
		};
		// Aliases are handled as in the non-reversed variant, but baseTableAlias now applies to
		// TP_Single_Transition and refTableAlias to TP_Transition.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("TP_Transition", refTableAlias) : new Table("TP_Transition");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("TP_Single_Transition", baseTableAlias) : new Table("TP_Single_Transition");
		return new Join(
				baseTable,
				refTable,
				baseColumns,
				refColumns,
				joinType
		);
	}
}
