/*
 * Represents one row of the Decimal_Obj_Expr table as an in-memory entity with four columns, keyed
 * by DECIMAL_EXPRESSION_ID, which also points at a Decimal_Expressions row. Values arrive through
 * the update methods, either from a persistence Row or from a positional EntityRow. After that,
 * updateRelations resolves the referenced Decimal_Expressions entity from the owning data set and
 * records the link. Filtering comes in two halves: the static factories build BeanPredicate
 * objects that carry a column name and an operator code, and evaluate answers those same codes
 * against this instance's values. Equality and hashing depend on the id alone, and instances
 * stream their four columns in a null-marked binary form through Externalizable.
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

/**
 * Every column is a nullable wrapper, so a row with absent values can be held. A null here is
 * distinct from false or 0.
 */
public class Decimal_Obj_Expr implements Entity, Externalizable
{
	static final long serialVersionUID = 636392599L;
	
	/**
	 * Cached hash, where -1 means not yet computed. The constructors reset it, and hashCode fills
	 * it in lazily.
	 */
	private int hashCode = -1;
	/**
	 * The owning data set, used by updateRelations for lookups and relation indexing. It is not
	 * serialized, so it stays null after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable requires a public no-arg constructor, because deserialization creates the
	 * instance through it before calling readExternal.
	 */
	public Decimal_Obj_Expr()
	{
		hashCode = -1;
	}
	
	public Decimal_Obj_Expr(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values. The resolved Decimal_Expressions bean is not carried
	 * over, so updateRelations must run against the new data set to re-link it.
	 */
	public Decimal_Obj_Expr(EntityDataSet parentDataSet, Decimal_Obj_Expr copiedEntity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		setDecimalExpressionId(copiedEntity.getDecimalExpressionId());
		setObjectName(copiedEntity.getObjectName());
		setAttributeName(copiedEntity.getAttributeName());
		setIsHashmap(copiedEntity.getIsHashmap());
	}
	
	/**
	 * Value key used by the data set to look up this entity by id. It compares the id only and
	 * requires the exact same class, so a subclass key never matches.
	 */
	public static class DecimalObjExprEntityKey implements EntityKey
	{
		private final long decimalExpressionId;
		private final int hashCode;
		
		public DecimalObjExprEntityKey(long decimalExpressionId)
		{
			this.decimalExpressionId = decimalExpressionId;
			// Computed once, because the id is final. For example, an id of 5 gives a hash of 5.
			hashCode = Long.hashCode(decimalExpressionId);
		}
		
		public boolean equals(Object entityKey)
		{
			if (this == entityKey) {
				return true;
			}
			
			if ((entityKey == null) || (getClass() != entityKey.getClass())) {
				return false;
			}
			
			DecimalObjExprEntityKey passedEntityKey = (DecimalObjExprEntityKey) entityKey;
			
			if (decimalExpressionId != passedEntityKey.decimalExpressionId) {
				return false;
			}
			
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			// Renders as the id in brackets, for example [5].
			return "[" + decimalExpressionId + "]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Decimal_Obj_Expr(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Decimal_Obj_Expr";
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
	 * Unboxes decimalExpressionId, so calling this before an id is set throws
	 * NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new DecimalObjExprEntityKey(decimalExpressionId);
	}
	
	public Row getRowWithPK()
	{
		// Builds a Row that carries only the key column, identifying this record without its other
		// values.
		Row row = new Row("Decimal_Obj_Expr");
		row.set("DECIMAL_EXPRESSION_ID", decimalExpressionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID");
		// Operator 0 is the same code that evaluate and decimalExpressionIdEqual treat as
		// equality. The null-id unboxing caveat of getPrimaryKey does not apply here, because the
		// Long is passed as an object.
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn, decimalExpressionId, 0);
		return pkCriteria;
	}
	
	/**
	 * The single key column. isPrimaryKey and getPKColumnDetails read it, and getPKColumnDetails
	 * returns this same array object rather than a copy.
	 */
	private static String[] pkColumns = {
		"DECIMAL_EXPRESSION_ID"
	};
	
	private Long decimalExpressionId;
	private String objectName;
	private String attributeName;
	private Boolean isHashmap;
	/**
	 * The resolved parent entity, set only by updateRelations or directly through its setter. None
	 * of equals, toString or the serializers touch it.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column. For example,
	 * ("DECIMAL_EXPRESSION_ID") gives true, adding "OBJECT_NAME" gives false, and an empty
	 * argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... attributes)
	{
		for (int i = 0; i < attributes.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, attributes[i])) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Maps a column name to its getter with an exact, case-sensitive match. An unknown name
	 * returns null, the same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("DECIMAL_EXPRESSION_ID".equals(columnName)) {
			return getDecimalExpressionId();
		}
		
		if ("OBJECT_NAME".equals(columnName)) {
			return getObjectName();
		}
		
		if ("ATTRIBUTE_NAME".equals(columnName)) {
			return getAttributeName();
		}
		
		if ("IS_HASHMAP".equals(columnName)) {
			return getIsHashmap();
		}
		
		return null;
	}
	
	public void setDecimalExpressionId(Long decimalExpressionId)
	{
		this.decimalExpressionId = decimalExpressionId;
	}
	
	public Long getDecimalExpressionId()
	{
		return decimalExpressionId;
	}
	
	public void setObjectName(String objectName)
	{
		this.objectName = objectName;
	}
	
	public String getObjectName()
	{
		return objectName;
	}
	
	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}
	
	public String getAttributeName()
	{
		return attributeName;
	}
	
	public void setIsHashmap(Boolean isHashmap)
	{
		this.isHashmap = isHashmap;
	}
	
	public Boolean getIsHashmap()
	{
		return isHashmap;
	}
	
	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean)
	{
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}
	
	public Decimal_Expressions getDecimalExpressionIdBean()
	{
		return decimalExpressionIdBean;
	}
	
	public static Predicate getPKPredicate(Long decimalExpressionId)
	{
		// Wraps the single equality predicate in an all-of combination, so the result has the same
		// shape a multi-column key would produce.
		return PredicateUtils.allPredicate(new Predicate[] {
			decimalExpressionIdEqual(decimalExpressionId)
		});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. Every
	 * column is then overwritten from the row, and the casts throw ClassCastException if a stored
	 * value has another type.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null) {
			return;
		}
		
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDecimalExpressionId((Long) row.get("DECIMAL_EXPRESSION_ID"));
		setObjectName((String) row.get("OBJECT_NAME"));
		setAttributeName((String) row.get("ATTRIBUTE_NAME"));
		setIsHashmap((Boolean) row.get("IS_HASHMAP"));
	}
	
	/**
	 * Reads columns by position in the fixed order DECIMAL_EXPRESSION_ID, OBJECT_NAME,
	 * ATTRIBUTE_NAME, IS_HASHMAP. Reordering these indexes would silently swap fields.
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		if (entityRow == null) {
			return;
		}
		
		if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// A complete row overwrites all four fields. A partial row only overwrites the columns it
		// carries and keeps the current values of the rest, so it can merge changes into an
		// existing entity.
		if (entityRow.allColumnValuesPresent())
		{
			setDecimalExpressionId((Long) entityRow.get(0));
			setObjectName((String) entityRow.get(1));
			setAttributeName((String) entityRow.get(2));
			setIsHashmap((Boolean) entityRow.get(3));
		}
		else
		{
			if (entityRow.isColumnValuePresent(0)) {
				setDecimalExpressionId((Long) entityRow.get(0));
			}
			if (entityRow.isColumnValuePresent(1)) {
				setObjectName((String) entityRow.get(1));
			}
			if (entityRow.isColumnValuePresent(2)) {
				setAttributeName((String) entityRow.get(2));
			}
			if (entityRow.isColumnValuePresent(3)) {
				setIsHashmap((Boolean) entityRow.get(3));
			}
		}
	}
	
	/**
	 * Must run after the id is loaded, and it needs parentDataSet whenever the id is non-null. If
	 * no parent is found, the existing bean is left as it was rather than cleared.
	 */
	public void updateRelations()
	{
		Decimal_Expressions decimalObjExprFkEntity = null;
		
		if (decimalExpressionId != null)
		{
			// When the id alone is the parent's key, a direct key lookup is used. Otherwise the
			// code falls back to matching the parent by predicate, which may match several parent
			// rows.
			if (Decimal_Expressions.isPrimaryKey(new String[] { "DECIMAL_EXPRESSION_ID" }))
			{
				EntityKey key = new com.zoho.creator.entitymodel.workengine.Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId.longValue());
				decimalObjExprFkEntity = (Decimal_Expressions) parentDataSet.getEntity("Decimal_Expressions", key);
			}
			else
			{
				BeanPredicate decimalObjExprFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
				decimalObjExprFkEntity = (Decimal_Expressions) parentDataSet.getEntity(decimalObjExprFkPredicate);
			}
		}
		
		if (decimalObjExprFkEntity != null)
		{
			setDecimalExpressionIdBean(decimalObjExprFkEntity);
			// Registers this child under the found parent for the DECIMAL_EXPRESSION_ID relation,
			// so the data set can navigate from parent to children.
			parentDataSet.updateRelationIndex(decimalObjExprFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
	}
	
	/**
	 * Dispatches first on the column name and then on the operator code, using the codes the
	 * factory methods below assign: 0 =, 1 !=, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, 10 starts
	 * with, 11 ends with, 12 contains, 13 not contains. Any unknown column, or any code not listed
	 * for that column, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("DECIMAL_EXPRESSION_ID".equals(columnName)) {
			switch (operator)
			{
			case 0: 
				return BeanPredicateUtil.equal(getDecimalExpressionId(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(getDecimalExpressionId(), value);
			case 8: 
				// For in and not in, the value must be a Collection. For the ordered comparisons
				// it must be a Long, and any other type throws ClassCastException rather than
				// returning false.
				return BeanPredicateUtil.in(getDecimalExpressionId(), (Collection) value);
			case 9: 
				return BeanPredicateUtil.notIn(getDecimalExpressionId(), (Collection) value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(), (Long) value);
			case 5: 
				return BeanPredicateUtil.greaterThan(getDecimalExpressionId(), (Long) value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(), (Long) value);
			case 7: 
				return BeanPredicateUtil.lessThan(getDecimalExpressionId(), (Long) value);
			}
		}
		else if ("OBJECT_NAME".equals(columnName)) {
			switch (operator)
			{
			case 0: 
				return BeanPredicateUtil.equal(getObjectName(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(getObjectName(), value);
			case 10: 
				// Text operators 10 to 13 exist only for the two string columns. The ordered
				// comparisons on strings follow whatever ordering BeanPredicateUtil applies to
				// String.
				return BeanPredicateUtil.startsWith(getObjectName(), (String) value);
			case 12: 
				return BeanPredicateUtil.contains(getObjectName(), (String) value);
			case 11: 
				return BeanPredicateUtil.endsWith(getObjectName(), (String) value);
			case 13: 
				return BeanPredicateUtil.notContains(getObjectName(), (String) value);
			case 8: 
				return BeanPredicateUtil.in(getObjectName(), (Collection) value);
			case 9: 
				return BeanPredicateUtil.notIn(getObjectName(), (Collection) value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(getObjectName(), (String) value);
			case 5: 
				return BeanPredicateUtil.greaterThan(getObjectName(), (String) value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(getObjectName(), (String) value);
			case 7: 
				return BeanPredicateUtil.lessThan(getObjectName(), (String) value);
			}
		}
		else if ("ATTRIBUTE_NAME".equals(columnName)) {
			switch (operator)
			{
			case 0: 
				return BeanPredicateUtil.equal(getAttributeName(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(getAttributeName(), value);
			case 10: 
				return BeanPredicateUtil.startsWith(getAttributeName(), (String) value);
			case 12: 
				return BeanPredicateUtil.contains(getAttributeName(), (String) value);
			case 11: 
				return BeanPredicateUtil.endsWith(getAttributeName(), (String) value);
			case 13: 
				return BeanPredicateUtil.notContains(getAttributeName(), (String) value);
			case 8: 
				return BeanPredicateUtil.in(getAttributeName(), (Collection) value);
			case 9: 
				return BeanPredicateUtil.notIn(getAttributeName(), (Collection) value);
			case 4: 
				return BeanPredicateUtil.greaterThanOrEqual(getAttributeName(), (String) value);
			case 5: 
				return BeanPredicateUtil.greaterThan(getAttributeName(), (String) value);
			case 6: 
				return BeanPredicateUtil.lessThanOrEqual(getAttributeName(), (String) value);
			case 7: 
				return BeanPredicateUtil.lessThan(getAttributeName(), (String) value);
			}
		}
		else if ("IS_HASHMAP".equals(columnName)) {
			// The boolean column supports only equality and membership. Any other code returns
			// false.
			switch (operator)
			{
			case 0: 
				return BeanPredicateUtil.equal(getIsHashmap(), value);
			case 1: 
				return BeanPredicateUtil.notEqual(getIsHashmap(), value);
			case 8: 
				return BeanPredicateUtil.in(getIsHashmap(), (Collection) value);
			case 9: 
				return BeanPredicateUtil.notIn(getIsHashmap(), (Collection) value);
			}
		}
		
		return false;
	}
	
	/**
	 * Equality uses only decimalExpressionId, so two instances with the same id but different
	 * names or flags are equal, and two instances with null ids are also equal. Because instanceof
	 * is used, subclass instances can compare equal.
	 */
	public boolean equals(Object entity)
	{
		if (entity == null) {
			return false;
		}
		
		if (this == entity) {
			return true;
		}
		
		if (!(entity instanceof Decimal_Obj_Expr)) {
			return false;
		}
		
		Decimal_Obj_Expr passedDecimal_Obj_Expr = (Decimal_Obj_Expr) entity;
		
		boolean isPassedDecimalExpressionIdNull = passedDecimal_Obj_Expr.getDecimalExpressionId() == null;
		boolean isThisDecimalExpressionIdNull = decimalExpressionId == null;
		if ((isPassedDecimalExpressionIdNull) || (isThisDecimalExpressionIdNull))
		{
			if (isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull) {
				return false;
			}
		}
		else if (!passedDecimal_Obj_Expr.getDecimalExpressionId().equals(decimalExpressionId)) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The hash is -1 plus the id's hash. For example, id 5 gives Long.hashCode of 5, so the result
	 * is 4. The result is cached after the first call with a non-null id, and later id changes do
	 * not alter the returned value. With a null id the method returns -1 and computes again on
	 * each call.
	 */
	public int hashCode()
	{
		if (hashCode == -1) {
			if (decimalExpressionId != null) {
				hashCode += decimalExpressionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * Decimal_Obj_Expr={DECIMAL_EXPRESSION_ID=5,OBJECT_NAME=a,ATTRIBUTE_NAME=b,IS_HASHMAP=true},
	 * with null printed for unset fields.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DECIMAL_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getDecimalExpressionId());
		sb.append(comma);
		sb.append("OBJECT_NAME");
		sb.append(equal);
		sb.append(getObjectName());
		sb.append(comma);
		sb.append("ATTRIBUTE_NAME");
		sb.append(equal);
		sb.append(getAttributeName());
		sb.append(comma);
		sb.append("IS_HASHMAP");
		sb.append(equal);
		sb.append(getIsHashmap());
		sb.append("}");
		return sb.toString();
	}
	
	// Each field is preceded by a marker byte: 112 when the value is null, 115 when a value follows.
	public void writeExternal(ObjectOutput output)
		throws IOException
	{
		if (decimalExpressionId == null) {
			output.writeByte(112);
		} else {
			output.writeByte(115);
			output.writeLong(decimalExpressionId.longValue());
		}
		if (objectName == null) {
			output.writeByte(112);
		} else {
			output.writeByte(115);
			// writeUTF throws UTFDataFormatException for strings whose modified UTF-8 encoding is
			// longer than 65535 bytes.
			output.writeUTF(objectName);
		}
		if (attributeName == null) {
			output.writeByte(112);
		} else {
			output.writeByte(115);
			output.writeUTF(attributeName);
		}
		if (isHashmap == null) {
			output.writeByte(112);
		} else {
			output.writeByte(115);
			output.writeBoolean(isHashmap.booleanValue());
		}
	}
	
	/**
	 * Must read fields in the same order writeExternal writes them. Any marker other than 112 is
	 * taken to mean that a value follows. When the marker is 112, the field keeps its current
	 * value, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput input)
		throws IOException, ClassNotFoundException
	{
		if (input.readByte() != 112) {
			decimalExpressionId = Long.valueOf(input.readLong());
		}
		if (input.readByte() != 112) {
			objectName = input.readUTF();
		}
		if (input.readByte() != 112) {
			attributeName = input.readUTF();
		}
		if (input.readByte() != 112) {
			isHashmap = Boolean.valueOf(input.readBoolean());
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate tagged with the table, the column and the operator code
	 * that evaluate dispatches on. For example, this one uses 0 for equality.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
	}
	
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
	}
	
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
	}
	
	/**
	 * The in and not in factories take a List, which evaluate receives as the Collection it casts
	 * to.
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
	}
	
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
	}
	
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
	}
	
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
	}
	
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
	}
	
	public static BeanPredicate objectNameContains(String objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 12);
	}
	
	public static BeanPredicate objectNameEndsWith(String objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 11);
	}
	
	public static BeanPredicate objectNameNotContains(String objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 13);
	}
	
	public static BeanPredicate objectNameStartsWith(String objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 10);
	}
	
	public static BeanPredicate objectNameEqual(String objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 0);
	}
	
	public static BeanPredicate objectNameIn(List<String> objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 8);
	}
	
	public static BeanPredicate objectNameNotEqual(String objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 1);
	}
	
	public static BeanPredicate objectNameNotIn(List<String> objectName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "OBJECT_NAME", objectName, 9);
	}
	
	public static BeanPredicate attributeNameContains(String attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 12);
	}
	
	public static BeanPredicate attributeNameEndsWith(String attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 11);
	}
	
	public static BeanPredicate attributeNameNotContains(String attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 13);
	}
	
	public static BeanPredicate attributeNameStartsWith(String attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 10);
	}
	
	public static BeanPredicate attributeNameEqual(String attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 0);
	}
	
	public static BeanPredicate attributeNameIn(List<String> attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 8);
	}
	
	public static BeanPredicate attributeNameNotEqual(String attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 1);
	}
	
	public static BeanPredicate attributeNameNotIn(List<String> attributeName)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "ATTRIBUTE_NAME", attributeName, 9);
	}
	
	public static BeanPredicate isHashmapEqual(Boolean isHashmap)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "IS_HASHMAP", isHashmap, 0);
	}
	
	public static BeanPredicate isHashmapIn(List<Boolean> isHashmap)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "IS_HASHMAP", isHashmap, 8);
	}
	
	public static BeanPredicate isHashmapNotEqual(Boolean isHashmap)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "IS_HASHMAP", isHashmap, 1);
	}
	
	public static BeanPredicate isHashmapNotIn(List<Boolean> isHashmap)
	{
		return new BeanPredicate("Decimal_Obj_Expr", "IS_HASHMAP", isHashmap, 9);
	}
	
	/**
	 * Joins Decimal_Expressions as the base table to Decimal_Obj_Expr on their shared
	 * DECIMAL_EXPRESSION_ID column. The reversed variant swaps which table is the base.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		String[] refColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		return new Join("Decimal_Expressions", "Decimal_Obj_Expr", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedDecimalExpressionIdJoin(int joinType)
	{
		String[] refColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		String[] baseColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		return new Join("Decimal_Obj_Expr", "Decimal_Expressions", baseColumns, refColumns, joinType);
	}
	
	public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		String[] refColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		// A null or empty alias means the table is used under its own name, so callers can pass an
		// empty string to skip aliasing.
		Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions", baseTableAlias);
		Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Decimal_Obj_Expr") : new Table("Decimal_Obj_Expr", refTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		String[] baseColumns = {
			"DECIMAL_EXPRESSION_ID"
		};
		// In the reversed join, Decimal_Obj_Expr is the base table and baseTableAlias applies to
		// it, while refTableAlias applies to Decimal_Expressions.
		Table refTable = (refTableAlias == null) || (refTableAlias.isEmpty()) ? new Table("Decimal_Expressions") : new Table("Decimal_Expressions", refTableAlias);
		Table baseTable = (baseTableAlias == null) || (baseTableAlias.isEmpty()) ? new Table("Decimal_Obj_Expr") : new Table("Decimal_Obj_Expr", baseTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
