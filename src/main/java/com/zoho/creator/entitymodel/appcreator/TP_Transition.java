/*
 * Represents one row of the TP_Transition table as an entity with three columns: TRANSITION_ID,
 * BLUEPRINT_ID and LINK_NAME. It also builds the keys, criteria, in-memory predicates and joins
 * used to query that table. Values enter through the setters or the two update methods, which copy
 * from a persistence Row by column name or from an EntityRow by position. updateRelations then
 * resolves BLUEPRINT_ID to a TP_Blueprint held in the parent data set and records the link there,
 * so it needs that data set in place first. Identity rests on TRANSITION_ID alone: the nested key,
 * equals, hashCode and the primary-key criteria all use it.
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

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class TP_Transition implements Entity, java.io.Externalizable {

	static final long serialVersionUID = 1592983588L;
	
	/**
	 * Value key holding only the transition id; two keys are equal only when they are of exactly
	 * the same class and hold the same id.
	 */
	public static class TPTransitionEntityKey implements EntityKey {
		
		private final int hashCode;
		
		private final long transitionId;
		
		public TPTransitionEntityKey(long transitionId) {
			this.transitionId = transitionId;
			// The hash is computed once here; for example, id 5 gives hash 5, matching
			// Long.hashCode.
			this.hashCode = Long.hashCode(transitionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			if(object == null || this.getClass() != object.getClass()) {
				return false;
			}
			TPTransitionEntityKey passedEntityKey = (TPTransitionEntityKey)object;
			if(this.transitionId != passedEntityKey.transitionId) {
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
			// Id 5 prints as [5].
			return "[" + transitionId +"]";
		}
	}
	
	/**
	 * -1 marks a hash not yet computed; each constructor resets it to this value and hashCode
	 * fills it on first use.
	 */
	private int hashCode = -1;
		
	/**
	 * Data set that owns this entity; updateRelations looks up the related TP_Blueprint in it, and
	 * getCopy binds the copy to another one.
	 */
	private EntityDataSet parentDataSet;
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy carries the three column values but not the resolved TP_Blueprint bean, so
		// updateRelations must run again on the copy to link it.
		return new TP_Transition(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "TP_Transition";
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
		// transitionId must be set: the key constructor takes a primitive long, so unboxing a null
		// id throws NullPointerException.
		return new TPTransitionEntityKey(this.transitionId);
	}
	
	public Row getRowWithPK() {
		// Row holding only the primary-key column, enough to address this record without its other
		// values.
		Row row = new Row("TP_Transition"); 
		row.set("TRANSITION_ID", this.transitionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column TRANSITION_IDColumn = new Column("TP_Transition", "TRANSITION_ID");
		// Single-column criteria on TRANSITION_ID with comparator 0, the same column that decides
		// equality in equals and the nested key.
		pkCriteria = new Criteria(TRANSITION_IDColumn, this.transitionId, 0);
		return pkCriteria;
	}
	
	public TP_Transition() {
		this.hashCode = -1;
	}
	
	public TP_Transition(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the column values through the source's getters; the cached hash is reset rather than
	 * copied, since it is computed on demand.
	 */
	public TP_Transition(EntityDataSet parentDataSet,TP_Transition transition) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		transitionId=transition.getTransitionId();
		blueprintId=transition.getBlueprintId();
		linkName=transition.getLinkName();

	}


	private static String[]	pkColumns	= {
		"TRANSITION_ID"
	};

	private Long transitionId;
	
	private Long blueprintId;
	
	private String linkName;
	
	/**
	 * TP_Blueprint resolved from blueprintId by updateRelations; it stays null until that call
	 * finds a match.
	 */
	private TP_Blueprint blueprintIdBean;
	
	public static String[] getPKColumnDetails() {
		// Returns the same array that isPrimaryKey reads, not a copy.
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a primary-key column: ("TRANSITION_ID", "LINK_NAME")
	 * returns false at the second name, and a call with no names returns true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... columnNames) {
		for (int i = 0; i < columnNames.length; i++) {
			if (!(ArrayUtils.contains(pkColumns, columnNames[i]))) {
				return false;
			}
		}
		return true;
	}

	
	/**
	 * Reads a column value by its database name; an unknown name returns null, which looks the
	 * same as a null column value.
	 */
	public Object get(String columnName) {
		if("TRANSITION_ID".equals(columnName)) {
			return getTransitionId();
		}
		else if("BLUEPRINT_ID".equals(columnName)) {
			return getBlueprintId();
		}
		else if("LINK_NAME".equals(columnName)) {
			return getLinkName();
		}
		return null; 
	}
	public void setTransitionId(Long transitionId) {
		this.transitionId = transitionId ;
	}

	public Long getTransitionId() {
		return this.transitionId;
	}

	public void setBlueprintId(Long blueprintId) {
		this.blueprintId = blueprintId ;
	}

	public Long getBlueprintId() {
		return this.blueprintId;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName ;
	}

	public String getLinkName() {
		return this.linkName;
	}

	public void setBlueprintIdBean(TP_Blueprint blueprintIdBean) {
		this.blueprintIdBean = blueprintIdBean ;
	}

	public TP_Blueprint getBlueprintIdBean() {
		return this.blueprintIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so a record matches exactly when
	 * its TRANSITION_ID equals the given id.
	 */
	public static Predicate getPKPredicate(Long transitionId) {
		Predicate pkPredicate = null;
		pkPredicate = PredicateUtils.allPredicate(new Predicate[] { transitionIdEqual(transitionId) });
		return pkPredicate;
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes. A
	 * value of the wrong type throws ClassCastException partway through, after the earlier fields
	 * are already set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase()) == false) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setTransitionId((Long)row.get("TRANSITION_ID"));
		this.setBlueprintId((Long)row.get("BLUEPRINT_ID"));
		this.setLinkName((String)row.get("LINK_NAME"));
	}
	/**
	 * Reads values by position: 0 is TRANSITION_ID, 1 is BLUEPRINT_ID and 2 is LINK_NAME, so this
	 * order must match the column order of the EntityRow.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(row.getTableName().equals(this.getTableNameInDataBase()) == false) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent() == true) {
				this.setTransitionId((Long) row.get(0));
				this.setBlueprintId((Long) row.get(1));
				this.setLinkName((String) row.get(2));
			}
			else {
				if(row.isColumnValuePresent(0) == true) {
					this.setTransitionId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1) == true) {
					this.setBlueprintId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2) == true) {
					this.setLinkName((String) row.get(2));
				}
			}
		}
	}
	/**
	 * Needs parentDataSet whenever blueprintId is set. If BLUEPRINT_ID is TP_Blueprint's primary
	 * key, the lookup goes through its entity key; otherwise it searches by an equality predicate
	 * on that column.
	 */
	public void updateRelations() {
		TP_Blueprint tpTransitionFk1Entity = null;
		if(blueprintId != null) {
			if(TP_Blueprint.isPrimaryKey("BLUEPRINT_ID") == true) {
				TP_Blueprint.TPBlueprintEntityKey key = new TP_Blueprint.TPBlueprintEntityKey(blueprintId);
				tpTransitionFk1Entity = (TP_Blueprint)this.parentDataSet.getEntity("TP_Blueprint", key);
			}
			else {
				BeanPredicate tpTransitionFk1Predicate = TP_Blueprint.blueprintIdEqual(this.blueprintId);
				tpTransitionFk1Entity = (TP_Blueprint)this.parentDataSet.getEntity(tpTransitionFk1Predicate);
			}
		}
		// When no blueprint is found, any bean set earlier is kept. A match is stored here and
		// also registered in the data set's relation index under BLUEPRINT_ID.
		if(tpTransitionFk1Entity != null) {
			this.setBlueprintIdBean(tpTransitionFk1Entity);
			this.parentDataSet.updateRelationIndex(tpTransitionFk1Entity, this, "BLUEPRINT_ID");
		}
	}
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName,Object value, int operator) {
		// An unknown column name, or an operator with no case for the column, falls through to the
		// final false. Ordering operators cast value to the column's type and in or not-in cast it
		// to a Collection, so a mismatched value throws ClassCastException.
		if("TRANSITION_ID".equals(columnName)) {
			switch(operator) {
				case 0 : 
				{
					return BeanPredicateUtil.equal(this.getTransitionId(), value);
				}
				case 1 : 
				{
					return BeanPredicateUtil.notEqual(this.getTransitionId(), value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTransitionId(), (Long)value);
				}
				case 5 : 
				{
					return BeanPredicateUtil.greaterThan(this.getTransitionId(), (Long)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTransitionId(), (Long)value);
				}
				case 7 : 
				{
					return BeanPredicateUtil.lessThan(this.getTransitionId(), (Long)value);
				}
				case 8 : 
				{
					return BeanPredicateUtil.in(this.getTransitionId(),(Collection<Long>)value);
				}
				case 9 : 
				{
					return BeanPredicateUtil.notIn(this.getTransitionId(),(Collection<Long>)value);
				}
			}
		} 
		else if("BLUEPRINT_ID".equals(columnName)) {
			switch(operator) {
				case 0 : 
				{
					return BeanPredicateUtil.equal(this.getBlueprintId(), value);
				}
				case 1 : 
				{
					return BeanPredicateUtil.notEqual(this.getBlueprintId(), value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBlueprintId(), (Long)value);
				}
				case 5 : 
				{
					return BeanPredicateUtil.greaterThan(this.getBlueprintId(), (Long)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBlueprintId(), (Long)value);
				}
				case 7 : 
				{
					return BeanPredicateUtil.lessThan(this.getBlueprintId(), (Long)value);
				}
				case 8 : 
				{
					return BeanPredicateUtil.in(this.getBlueprintId(),(Collection<Long>)value);
				}
				case 9 : 
				{
					return BeanPredicateUtil.notIn(this.getBlueprintId(),(Collection<Long>)value);
				}
			}
		} 
		else if("LINK_NAME".equals(columnName)) {
			// LINK_NAME is the only column whose switch handles the text operators 10 to 13.
			switch(operator) {
				case 0 : 
				{
					return BeanPredicateUtil.equal(this.getLinkName(), value);
				}
				case 1 : 
				{
					return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				}
				case 4 : 
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)value);
				}
				case 5 : 
				{
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)value);
				}
				case 6 : 
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)value);
				}
				case 7 : 
				{
					return BeanPredicateUtil.lessThan(this.getLinkName(), (String)value);
				}
				case 8 : 
				{
					return BeanPredicateUtil.in(this.getLinkName(),(Collection<String>)value);
				}
				case 9 : 
				{
					return BeanPredicateUtil.notIn(this.getLinkName(),(Collection<String>)value);
				}
				case 10 : 
				{
					return BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
				}
				case 11 : 
				{
					return BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				}
				case 12 : 
				{
					return BeanPredicateUtil.contains(this.getLinkName(), (String)value);
				}
				case 13 : 
				{
					return BeanPredicateUtil.notContains(this.getLinkName(), (String)value);
				}
			}
		} 
		// Reached for unknown columns and for codes with no case, for example 2, 3, or 10 on
		// TRANSITION_ID.
		return false;
	}
	
	@Override
	public boolean equals(Object object) {
		// Equality depends only on transitionId, so two transitions with null ids are equal, and
		// so are two with the same id but different link names. The instanceof check lets a
		// subclass instance compare equal.
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(object instanceof TP_Transition == false) {
			return false;
		}
		TP_Transition passedTP_Transition = (TP_Transition)object;
		boolean isPassedTransitionIdNull = passedTP_Transition.getTransitionId() == null;
		boolean isThisTransitionIdNull = this.transitionId == null;
		if(isPassedTransitionIdNull || isThisTransitionIdNull) {
			if(isPassedTransitionIdNull != isThisTransitionIdNull) {
				return false;
			}
		}
		else if(passedTP_Transition.getTransitionId().equals(this.transitionId) == false) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Computed once as -1 plus the id's hash: id 5 gives 5 - 1 = 4. With a null id the result
		// stays -1, and a stored -1 is recomputed on the next call.
		if(hashCode == -1) {
			if(this.transitionId != null) {
				hashCode += this.transitionId.hashCode();
			}
		}
		return hashCode;
	}	
	
	@Override
	public String toString() {
		// Example output: TP_Transition={TRANSITION_ID=5,BLUEPRINT_ID=null,LINK_NAME=next};
		// StringBuilder writes a null value as the text null.
		String equal = "=" , comma = "," ;
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TRANSITION_ID");
		sb.append(equal);
		sb.append(getTransitionId());
		sb.append(comma);	
		sb.append("BLUEPRINT_ID");
		sb.append(equal);
		sb.append(getBlueprintId());
		sb.append(comma);	
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(getLinkName());	
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		// Fields are written in the order transitionId, blueprintId, linkName, and readExternal
		// must read them in that same order.
		if(this.transitionId==null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(this.transitionId);
		}
		if(this.blueprintId==null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(this.blueprintId);
		}
		if(this.linkName==null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded name exceeds 65535 bytes.
			out.writeUTF(this.linkName);
		}
	 }
	 
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException {
		// Any marker other than 112 counts as present. A field whose marker is 112 is left as it
		// was, not set to null.
		if(in.readByte()!=112)
			this.transitionId=in.readLong();
		if(in.readByte()!=112)
			this.blueprintId=in.readLong();
		if(in.readByte()!=112)
			this.linkName=in.readUTF();
	}

	/**
	 * Each factory below builds a BeanPredicate from this table, a column name, the value and an
	 * operator code from the evaluate legend; this one uses 0.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 0); 
	}	

	public static BeanPredicate transitionIdGreaterThanOrEqual(Long  transitionId) {

		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 4); 
	}	

	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {

		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 5); 
	}
	
	/**
	 * The in and not-in factories take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId) {

		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 8); 
	}
	
	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {

		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 6); 
	}

	public static BeanPredicate transitionIdLessThan(Long transitionId) {

		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 7); 
	}	

	public static BeanPredicate transitionIdNotEqual(Long transitionId) { 

		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 1); 
	}
	
	public static BeanPredicate transitionIdNotIn(List<Long> transitionId) {

		return new BeanPredicate("TP_Transition", "TRANSITION_ID", transitionId, 9); 
	}

	public static BeanPredicate blueprintIdEqual(Long blueprintId) {
		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 0); 
	}	

	public static BeanPredicate blueprintIdGreaterThanOrEqual(Long  blueprintId) {

		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 4); 
	}	

	public static BeanPredicate blueprintIdGreaterThan(Long blueprintId) {

		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 5); 
	}
	
	public static BeanPredicate blueprintIdIn(List<Long> blueprintId) {

		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 8); 
	}
	
	public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId) {

		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 6); 
	}

	public static BeanPredicate blueprintIdLessThan(Long blueprintId) {

		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 7); 
	}	

	public static BeanPredicate blueprintIdNotEqual(Long blueprintId) { 

		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 1); 
	}
	
	public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId) {

		return new BeanPredicate("TP_Transition", "BLUEPRINT_ID", blueprintId, 9); 
	}

	/**
	 * Text operators 10 to 13 are offered only for LINK_NAME, matching the only switch in evaluate
	 * that handles them.
	 */
	public static BeanPredicate linkNameContains(String linkName) {

		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 12); 
	}

	public static BeanPredicate linkNameEndsWith(String linkName) {

		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 11); 
	}
		
	public static BeanPredicate linkNameNotContains(String linkName) {

		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 13); 
	}

	public static BeanPredicate linkNameStartsWith(String linkName) {
		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 10); 
	}	

	public static BeanPredicate linkNameEqual(String linkName) {
		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 0); 
	}	

	public static BeanPredicate linkNameIn(List<String> linkName) {

		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 8); 
	}
	
	public static BeanPredicate linkNameNotEqual(String linkName) { 

		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 1); 
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName) {

		return new BeanPredicate("TP_Transition", "LINK_NAME", linkName, 9); 
	}
	
	/**
	 * TP_Blueprint is the base table and TP_Transition the referenced one, matched on BLUEPRINT_ID
	 * on both sides; joinType is passed through unchanged.
	 */
	public static Join getBlueprintIdJoin(int joinType) {

		String[] baseColumns = new String[] { "BLUEPRINT_ID" };
		String[] refColumns = new String[] { "BLUEPRINT_ID" };

		return new Join("TP_Blueprint", "TP_Transition", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the roles swapped, so TP_Transition becomes the base table.
	 */
	public static Join getReversedBlueprintIdJoin(int joinType) {

		String[] refColumns = new String[] { "BLUEPRINT_ID" };
		String[] baseColumns = new String[] { "BLUEPRINT_ID" };

		return new Join("TP_Transition", "TP_Blueprint", baseColumns, refColumns, joinType);
	}

	public static Join getBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = new String[] { "BLUEPRINT_ID" };
		String[] refColumns = new String[] { "BLUEPRINT_ID" };

		// A null or empty alias falls back to the unaliased table, so each side can be aliased on
		// its own.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("TP_Blueprint", baseTableAlias) : new Table("TP_Blueprint");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("TP_Transition", refTableAlias) : new Table("TP_Transition");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedBlueprintIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = new String[] { "BLUEPRINT_ID" };
		String[] baseColumns = new String[] { "BLUEPRINT_ID" };

		// Here the ref alias applies to TP_Blueprint and the base alias to TP_Transition, the
		// reverse of the non-reversed alias method.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("TP_Blueprint", refTableAlias) : new Table("TP_Blueprint");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("TP_Transition", baseTableAlias) : new Table("TP_Transition");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
