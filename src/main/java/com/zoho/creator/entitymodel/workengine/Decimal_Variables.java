/*
 * Holds one row of the Decimal_Variables table in memory: the key DECIMAL_EXPRESSION_ID, plus
 * RELVAR_ID and ATTRIBUTE_NAME, and optional resolved links to a Decimal_Expressions and a Relvars
 * entity. Values arrive through update, from either a persistence Row or a positional EntityRow.
 * updateRelations then looks up the linked entities in the parent data set, so the data set must
 * be set and the ids filled before it runs. Static factories build BeanPredicate filters whose
 * operator codes are the same ones evaluate switches on, and static helpers build query Joins to
 * both linked tables. Identity, hashing and the primary key all rest on DECIMAL_EXPRESSION_ID
 * alone.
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

public class Decimal_Variables implements Entity, Externalizable 
{
	/**
	 * Externalizable streams still record this id, so changing it makes previously written objects
	 * unreadable by this class.
	 */
	static final long serialVersionUID = -140202883L;
	/**
	 * -1 marks the hash as not yet computed; hashCode fills it on first use.
	 */
	private int hashCode = -1;
	/**
	 * Set by the constructors or by setParentDataSet. updateRelations dereferences it whenever an
	 * id is non-null, so an entity made with the no-argument constructor needs setParentDataSet
	 * before that call.
	 */
	private EntityDataSet parentDataSet;

	public Decimal_Variables()
	{
		hashCode = -1;
	}
	
	public Decimal_Variables(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values, not the resolved beans, so the copy has no linked
	 * entities until updateRelations runs against the new data set.
	 */
	public Decimal_Variables(EntityDataSet parentDataSet, Decimal_Variables sourceVariables) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.decimalExpressionId = sourceVariables.getDecimalExpressionId();
		this.relvarId = sourceVariables.getRelvarId();
		this.attributeName = sourceVariables.getAttributeName();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Decimal_Variables(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Decimal_Variables";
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
	 * Lookup key for the data set, equal exactly when the ids match; the hash is computed once
	 * because the id is final.
	 */
	public static class DecimalVariablesEntityKey implements Entity.EntityKey 
	{
		private final int hashCode;
		private final long decimalExpressionId;

		/**
		 * Takes a primitive long, so a caller passing a null Long gets a NullPointerException from
		 * unboxing.
		 */
		public DecimalVariablesEntityKey(long decimalExpressionId) {
			this.decimalExpressionId = decimalExpressionId;
			hashCode = Long.hashCode(decimalExpressionId);
		}
		public boolean equals(Object object) 
		{
			// Uses exact class comparison rather than instanceof, so a subclass instance is never
			// equal to this key; null gives false.
			boolean result = false;
			if (this == object) 
			{
				result = true;
			}
			else if ((object != null) && (this.getClass() == object.getClass()))
			{
				DecimalVariablesEntityKey passedEntityKey = (DecimalVariablesEntityKey) object;
				if(this.decimalExpressionId != passedEntityKey.decimalExpressionId) 
				{
					result = false;
				}
				else 
				{
					result = true;
				}
			}
    			return result;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			return "[" + decimalExpressionId + "]";
		}
	}

 	/**
 	 * Unboxes decimalExpressionId, so calling this before the id is set throws
 	 * NullPointerException.
 	 */
 	public EntityKey getPrimaryKey() {
    		DecimalVariablesEntityKey primaryKey = new DecimalVariablesEntityKey (this.decimalExpressionId);
		return primaryKey;
	}


	/**
	 * Only the key column is filled, giving a row that identifies the record but carries none of
	 * its other values.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Decimal_Variables");
		row.set("DECIMAL_EXPRESSION_ID", this.decimalExpressionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn = new Column ("Decimal_Variables", "DECIMAL_EXPRESSION_ID");
		// 0 is the same operator code the predicate factories below use for equality.
		pkCriteria = new Criteria (DECIMAL_EXPRESSION_IDColumn, this.decimalExpressionId, 0);
		return pkCriteria;
	}
	/**
	 * Shared by getPKColumnDetails and isPrimaryKey. getPKColumnDetails hands out this very array,
	 * so writing into the returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = 
	{ 
		"DECIMAL_EXPRESSION_ID"
	};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
 	}

	/**
	 * True only when every name given is a key column, compared case-sensitively.
	 * "DECIMAL_EXPRESSION_ID" gives true and "RELVAR_ID" gives false. A call with no names gives
	 * true, because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columnNames)
	{
		for(int index =0; index < columnNames.length; index++) {
			if(!ArrayUtils.contains(pkColumns, columnNames[index])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Column values are nullable; null means unset, and writeExternal writes it as marker 112.
	 */
	private Long decimalExpressionId;
	private Long relvarId;
	private String attributeName;
	/**
	 * Filled only by updateRelations or the setters, and not part of equals, hashCode, toString or
	 * serialization.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	private Relvars relvarIdBean;
		
	/**
	 * Matches column names exactly. An unknown name returns null, the same as a known column whose
	 * value is unset, so null alone does not tell the two apart.
	 */
	public Object get(String columnName)
	{
		if(("DECIMAL_EXPRESSION_ID").equals(columnName))
			return this.getDecimalExpressionId();
		else if(("RELVAR_ID").equals(columnName))
			return this.getRelvarId();
		else if(("ATTRIBUTE_NAME").equals(columnName))
			return this.getAttributeName();
		else
			return null;
	}

	public void setDecimalExpressionId(Long decimalExpressionId)
	{
		this.decimalExpressionId = decimalExpressionId;
	}
	public Long getDecimalExpressionId()
	{
		return this.decimalExpressionId;
	}
	public void setRelvarId(Long relvarId)
	{
		this.relvarId = relvarId;
	}
	public Long getRelvarId()
	{
		return this.relvarId;
	}
	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}
	public String getAttributeName()
	{
		return this.attributeName;
	}
	
	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean) {
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}

	public Decimal_Expressions getDecimalExpressionIdBean() {
		return this.decimalExpressionIdBean;
	}

	public void setRelvarIdBean(Relvars relvarIdBean) {
		this.relvarIdBean = relvarIdBean;
	}

	public Relvars getRelvarIdBean() {
		return this.relvarIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
	 * entities that decimalExpressionIdEqual matches.
	 */
	public static Predicate getPKPredicate(Long decimalExpressionId) {
		return PredicateUtils.allPredicate(new Predicate[] {
					decimalExpressionIdEqual(decimalExpressionId)
		});
	}
	/**
	 * A null row is ignored, and a row from another table is refused before any field changes. All
	 * three setters then run, so each field takes whatever the row holds for its column. Values
	 * must be Long, Long and String in that order; a failing cast throws ClassCastException after
	 * any earlier fields have already been set.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null) {
			return;
		}
		if(! row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setDecimalExpressionId((java.lang.Long)row.get("DECIMAL_EXPRESSION_ID"));
		this.setRelvarId((java.lang.Long)row.get("RELVAR_ID"));
		this.setAttributeName((java.lang.String)row.get("ATTRIBUTE_NAME"));
	}

	/**
	 * Columns are read by position: 0 is DECIMAL_EXPRESSION_ID, 1 is RELVAR_ID and 2 is
	 * ATTRIBUTE_NAME, so this mapping must follow the row's column order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null) {
			if(! row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent()) {
				this.setDecimalExpressionId((java.lang.Long)row.get(0));
				this.setRelvarId((java.lang.Long)row.get(1));
				this.setAttributeName((java.lang.String)row.get(2));
			}
			else {
				// For a partial row, only the present positions are written and absent columns
				// keep their current values. For example, a row with only position 2 changes the
				// attribute name and leaves both ids as they were.
				if(row.isColumnValuePresent(0)) {
					this.setDecimalExpressionId((java.lang.Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					this.setRelvarId((java.lang.Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)) {
					this.setAttributeName((java.lang.String)row.get(2));
				}			}
		}
	}

	/**
	 * For each link, a null id skips the lookup. If the target's key is exactly that column, a
	 * direct key lookup is used; otherwise a predicate search runs. When nothing is found, the
	 * earlier bean is left in place rather than cleared.
	 */
	public void updateRelations() {
		Decimal_Expressions decimalVariablesFkEntity = null;
		if(this.decimalExpressionId != null) {
			if (Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID")) {
		    		Decimal_Expressions.DecimalExpressionsEntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(this.decimalExpressionId);
		    		decimalVariablesFkEntity = (Decimal_Expressions)this.parentDataSet.getEntity("Decimal_Expressions", key);
			}
			else {
		    		BeanPredicate decimalVariablesFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(this.decimalExpressionId);
				decimalVariablesFkEntity = (Decimal_Expressions)this.parentDataSet.getEntity(decimalVariablesFkPredicate);
			}
		}
		if (decimalVariablesFkEntity != null) {
			setDecimalExpressionIdBean(decimalVariablesFkEntity);
			// Registers this entity under the found Decimal_Expressions in the data set's relation
			// index for the DECIMAL_EXPRESSION_ID column.
			this.parentDataSet.updateRelationIndex(decimalVariablesFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
		Relvars decimalVariablesFk1Entity = null;
		// Same steps as the link above, for RELVAR_ID against Relvars.
		if(this.relvarId != null) {
			if (Relvars.isPrimaryKey("RELVAR_ID")) {
		    		Relvars.RelvarsEntityKey key = new Relvars.RelvarsEntityKey(this.relvarId);
		    		decimalVariablesFk1Entity = (Relvars)this.parentDataSet.getEntity("Relvars", key);
			}
			else {
		    		BeanPredicate decimalVariablesFk1Predicate = Relvars.relvarIdEqual(this.relvarId);
				decimalVariablesFk1Entity = (Relvars)this.parentDataSet.getEntity(decimalVariablesFk1Predicate);
			}
		}
		if (decimalVariablesFk1Entity != null) {
			setRelvarIdBean(decimalVariablesFk1Entity);
			this.parentDataSet.updateRelationIndex(decimalVariablesFk1Entity, this, "RELVAR_ID");
		}
	}

	/**
	 * Returns false for an unknown column and for any operator code the column's switch does not
	 * list, such as 2 and 3, which no branch handles.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if(("DECIMAL_EXPRESSION_ID").equals(columnName)) {
			switch(operator) 
			{ 
				case 0 :
					return BeanPredicateUtil.equal(this.getDecimalExpressionId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDecimalExpressionId(), value);
				// For codes 4 to 7 the value must be a Long, and for 8 and 9 a Collection; any
				// other type throws ClassCastException instead of returning false.
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDecimalExpressionId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDecimalExpressionId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDecimalExpressionId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDecimalExpressionId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getDecimalExpressionId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDecimalExpressionId(), (Collection)value);
			}
		}
		else if(("RELVAR_ID").equals(columnName)) {
			switch(operator) 
			{ 
				case 0 :
					return BeanPredicateUtil.equal(this.getRelvarId(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getRelvarId(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getRelvarId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getRelvarId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getRelvarId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getRelvarId(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getRelvarId(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getRelvarId(), (Collection)value);
			}
		}
		else if(("ATTRIBUTE_NAME").equals(columnName)) {
			switch(operator) 
			{ 
				case 0 :
					return BeanPredicateUtil.equal(this.getAttributeName(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getAttributeName(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getAttributeName(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getAttributeName(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getAttributeName(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getAttributeName(), (Collection)value);
				// Only this text column accepts codes 10 to 13; the same codes on an id column
				// fall through to false.
				case 10 :
					return BeanPredicateUtil.startsWith(this.getAttributeName(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getAttributeName(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getAttributeName(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getAttributeName(), (String)value);
			}
		}
		return false;
	}

	/**
	 * Compares only DECIMAL_EXPRESSION_ID: two objects with equal ids, or with both ids null, are
	 * equal whatever their other fields hold. instanceof lets subclass instances compare equal.
	 */
	public boolean equals(Object object) 
	{
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Decimal_Variables)) {
			return false;
		}
		Decimal_Variables passedDecimal_Variables = (Decimal_Variables) object;
		boolean isPassedDecimalExpressionIdNull = passedDecimal_Variables.getDecimalExpressionId() == null? true : false;
		boolean isThisDecimalExpressionIdNull = this.decimalExpressionId == null? true : false;
		if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull) {
			if(!passedDecimal_Variables.getDecimalExpressionId().equals(this.decimalExpressionId)) return false;
		}
		else if (isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull) return false;
		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash once, so id 5 gives -1 + 5 = 4, which is then kept.
	 * With a null id, or an id whose hash is 0, the field stays -1 and is recomputed on each call,
	 * still giving -1. Once cached, the value does not follow later changes to the id, so set the
	 * id before putting the object into hash-based collections.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1) {
			if(this.decimalExpressionId != null) this.hashCode += this.decimalExpressionId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * Decimal_Variables={DECIMAL_EXPRESSION_ID=5,RELVAR_ID=7,ATTRIBUTE_NAME=x}; unset fields print
	 * as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getDecimalExpressionId());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(this.getRelvarId());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(this.getAttributeName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * The field order here (id, relvar id, attribute name) must match readExternal exactly.
	 * parentDataSet and the beans are not written, so a deserialized object needs setParentDataSet
	 * before updateRelations. writeUTF throws UTFDataFormatException for a name longer than 65535
	 * encoded bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// each field is preceded by a marker byte: 112 for null, 115 for a present value
		if(this.decimalExpressionId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.decimalExpressionId);
		}
		if(this.relvarId == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.relvarId);
		}
		if(this.attributeName == null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeUTF(this.attributeName);
		}
	}

	/**
	 * Any marker other than 112 is taken as a present value. Fields whose marker is 112 are left
	 * untouched, so they stay null only on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112) {
			this.decimalExpressionId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.relvarId = in.readLong();
		}
		if(in.readByte() != 112) {
			this.attributeName = in.readUTF();
		}
	}

	/**
	 * The operator codes in these factories match evaluate: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
	}
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4 );
	}
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5 );
	}
	/**
	 * The list itself becomes the predicate value, so evaluate receives it as the Collection for
	 * code 8.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8 );
	}
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6 );
	}
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7 );
	}
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1 );
	}
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId) 
	{
		return new BeanPredicate("Decimal_Variables", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9 );
	}
	public static BeanPredicate relvarIdEqual(Long relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 0);
	}
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 4 );
	}
	public static BeanPredicate relvarIdGreaterThan(Long relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 5 );
	}
	public static BeanPredicate relvarIdIn(List<Long> relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 8 );
	}
	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 6 );
	}
	public static BeanPredicate relvarIdLessThan(Long relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 7 );
	}
	public static BeanPredicate relvarIdNotEqual(Long relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 1 );
	}
	public static BeanPredicate relvarIdNotIn(List<Long> relvarId) 
	{
		return new BeanPredicate("Decimal_Variables", "RELVAR_ID", relvarId, 9 );
	}
	/**
	 * Codes 10 to 13 are starts with, ends with, contains and not contains, matching evaluate's
	 * ATTRIBUTE_NAME cases; they are offered only for this column.
	 */
	public static BeanPredicate attributeNameContains(String attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 12 );
	}
	public static BeanPredicate attributeNameEndsWith(String attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 11 );
	}
	public static BeanPredicate attributeNameNotContains(String attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 13 );
	}
	public static BeanPredicate attributeNameStartsWith(String attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 10 );
	}
	public static BeanPredicate attributeNameEqual(String attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 0);
	}
	public static BeanPredicate attributeNameIn(List<String> attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 8 );
	}
	public static BeanPredicate attributeNameNotEqual(String attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 1 );
	}
	public static BeanPredicate attributeNameNotIn(List<String> attributeName) 
	{
		return new BeanPredicate("Decimal_Variables", "ATTRIBUTE_NAME", attributeName, 9 );
	}

	/**
	 * Makes Decimal_Expressions the base table and Decimal_Variables the referencing table,
	 * matching on DECIMAL_EXPRESSION_ID; joinType is passed through unchanged.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String[] baseCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		String[] refCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		Join join = new Join("Decimal_Expressions", "Decimal_Variables", baseCols, refCols, joinType);
		return join;
	}

	/**
	 * Swaps the tables so that Decimal_Variables is the base. Both column lists hold the same
	 * name, so swapping the arrays does not change which columns match.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType)
	{
		String[] refCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		String[] baseCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		Join join = new Join("Decimal_Variables", "Decimal_Expressions", baseCols, refCols, joinType);
		return join;
	}

	/**
	 * A null or empty alias gives the unaliased table; otherwise the table is referenced by its
	 * alias. For example, baseTableAlias "de" yields Decimal_Expressions aliased as de.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		String[] refCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
			? new Table("Decimal_Expressions")
			: new Table("Decimal_Expressions", baseTableAlias);
 		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
			? new Table("Decimal_Variables")
			: new Table("Decimal_Variables", refTableAlias);
		Join join = new Join(baseTable, refTable, baseCols, refCols, joinType);
		return join;
	}

	/**
	 * Here baseTableAlias applies to Decimal_Variables and refTableAlias to Decimal_Expressions,
	 * the reverse of the non-reversed overload.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		String[] baseCols = 
		{
			"DECIMAL_EXPRESSION_ID"
		};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
			? new Table("Decimal_Expressions")
			: new Table("Decimal_Expressions", refTableAlias);
 		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
			? new Table("Decimal_Variables")
			: new Table("Decimal_Variables", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseCols, refCols, joinType);
		return join;
	}

	/**
	 * Same shape as the DECIMAL_EXPRESSION_ID joins, with Relvars as the base table and RELVAR_ID
	 * on both sides.
	 */
	public static Join getRelvarIdJoin(int joinType)
	{
		String[] baseCols = 
		{
			"RELVAR_ID"
		};
		String[] refCols = 
		{
			"RELVAR_ID"
		};
		Join join = new Join("Relvars", "Decimal_Variables", baseCols, refCols, joinType);
		return join;
	}

	public static Join getReversedRelvarIdJoin(int joinType)
	{
		String[] refCols = 
		{
			"RELVAR_ID"
		};
		String[] baseCols = 
		{
			"RELVAR_ID"
		};
		Join join = new Join("Decimal_Variables", "Relvars", baseCols, refCols, joinType);
		return join;
	}

	/**
	 * As with the other aliased overload, a null or empty alias falls back to the plain Relvars or
	 * Decimal_Variables table.
	 */
	public static Join getRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseCols = 
		{
			"RELVAR_ID"
		};
		String[] refCols = 
		{
			"RELVAR_ID"
		};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
			? new Table("Relvars")
			: new Table("Relvars", baseTableAlias);
 		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
			? new Table("Decimal_Variables")
			: new Table("Decimal_Variables", refTableAlias);
		Join join = new Join(baseTable, refTable, baseCols, refCols, joinType);
		return join;
	}

	/**
	 * baseTableAlias applies to Decimal_Variables and refTableAlias to Relvars.
	 */
	public static Join getReversedRelvarIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refCols = 
		{
			"RELVAR_ID"
		};
		String[] baseCols = 
		{
			"RELVAR_ID"
		};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())
			? new Table("Relvars")
			: new Table("Relvars", refTableAlias);
 		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())
			? new Table("Decimal_Variables")
			: new Table("Decimal_Variables", baseTableAlias);
		Join join = new Join(baseTable, refTable, baseCols, refCols, joinType);
		return join;
	}

}
