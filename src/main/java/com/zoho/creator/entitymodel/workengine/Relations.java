/*
 * Holds one row of the Relations table as a mutable bean with four columns: a relation id, source
 * and destination node ids, and an integer weight. Rows from the persistence layer are loaded
 * through the two update overloads. The get and evaluate methods let generic code read a column,
 * or test it against a value, by column name and numeric operator code. The static factories build
 * BeanPredicate filters with the same operator codes, and getPrimaryKey, getRowWithPK,
 * getPrimaryKeyCriteria and getPKPredicate identify a row by its relation id alone. Equality and
 * the cached hash also depend only on the relation id, and the owning data set is not part of the
 * Externalizable form.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Relations implements Entity,Externalizable
{
    
	/**
	 * 32459915
	 */

	static final long serialVersionUID = 32459915L;
	
	/**
	 * Cached hash; -1 means not computed yet, and every constructor resets it so copies and
	 * deserialized instances compute their own.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this instance; it is not written by writeExternal, so it stays null
	 * after deserialization until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * The public no-arg constructor is the one Externalizable uses to create an instance before
	 * readExternal fills in its fields.
	 */
	public Relations()
	{
		this.hashCode = -1;
	}
	
	public Relations(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the four column values from e but attaches the copy to the given data set and gives
	 * it a fresh hash cache.
	 */
	public Relations(EntityDataSet parentDataSet,Relations e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.relationId = e.getRelationId();
		this.sourceNode = e.getSourceNode();
		this.destinationNode = e.getDestinationNode();
		this.relationWeight = e.getRelationWeight();
	}

	/**
	 * Immutable key made only from the relation id, so two keys built from the same id are equal
	 * and hash alike.
	 */
	public static class RelationsEntityKey implements Entity.EntityKey
	{
		private final int hashCode;
		private final long relationId;

		public RelationsEntityKey(long relationId)
		{
			this.relationId = relationId;

			// Long.hashCode folds the high and low 32 bits together with XOR, so for example id 5
			// gives 5.
			this.hashCode = Long.hashCode(relationId);
		}

		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}
			RelationsEntityKey passedEntityKey = (RelationsEntityKey) object;
			if (this.relationId != passedEntityKey.relationId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			return "[" + this.relationId + "]";
		}
	}
	/**
	 * Produces a column-by-column copy bound to another data set, leaving this instance unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Relations(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Relations";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The relation id is unboxed here, so it must be set first, or a NullPointerException is
	 * thrown.
	 */
	public Entity.EntityKey getPrimaryKey() {
		return new RelationsEntityKey(this.relationId);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Relations");
		row.set("RELATION_ID", this.relationId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column RELATION_IDColumn = new Column("Relations", "RELATION_ID");
		// Uses operator code 0, the same code that evaluate and relationIdEqual treat as equality.
		pkCriteria = new Criteria(RELATION_IDColumn, this.relationId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = { "RELATION_ID" };
	private Long relationId;
	private Long sourceNode;
	private Long destinationNode;
	private Integer relationWeight;

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the result
	 * for every later caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a primary key column, so isPrimaryKey("RELATION_ID",
	 * "SOURCE_NODE") is false, while a call with no names at all returns true.
	 */
	public static boolean isPrimaryKey(String ... keys)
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
	 * An unknown column name also returns null, so the result alone cannot tell a null field apart
	 * from a misspelled column.
	 */
	public Object get(String columnName)
	{
		if ("RELATION_ID".equals(columnName))
		{
			return getRelationId();
		}
		if ("SOURCE_NODE".equals(columnName))
		{
			return getSourceNode();
		}
		if ("DESTINATION_NODE".equals(columnName))
		{
			return getDestinationNode();
		}
		if ("RELATION_WEIGHT".equals(columnName))
		{
			return getRelationWeight();
		}
		return null;
	}

	public void setRelationId(Long relationId)
	{
		this.relationId = relationId;
	}

	public Long getRelationId()
	{
		return this.relationId;
	}

	public void setSourceNode(Long sourceNode)
	{
		this.sourceNode = sourceNode;
	}

	public Long getSourceNode()
	{
		return this.sourceNode;
	}

	public void setDestinationNode(Long destinationNode)
	{
		this.destinationNode = destinationNode;
	}

	public Long getDestinationNode()
	{
		return this.destinationNode;
	}

	public void setRelationWeight(Integer relationWeight)
	{
		this.relationWeight = relationWeight;
	}

	public Integer getRelationWeight()
	{
		return this.relationWeight;
	}

	/**
	 * With a single predicate, the combined predicate holds exactly when the relation id predicate
	 * holds.
	 */
	public static Predicate getPKPredicate(Long relationId) {
		return PredicateUtils.allPredicate(new Predicate[] {relationIdEqual(relationId)});
	}

	/**
	 * A null row is ignored; a row from another table is rejected before any field is touched, so
	 * a mismatch leaves the bean unchanged.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each value is cast to its boxed type, so a row that holds a different numeric type for a
		// column throws ClassCastException partway through, after the earlier setters have already
		// run.
		setRelationId((Long)row.get("RELATION_ID"));
		setSourceNode((Long)row.get("SOURCE_NODE"));
		setDestinationNode((Long)row.get("DESTINATION_NODE"));
		setRelationWeight((Integer)row.get("RELATION_WEIGHT"));

	}
	/**
	 * Reads columns by position, in the order RELATION_ID, SOURCE_NODE, DESTINATION_NODE,
	 * RELATION_WEIGHT.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all four fields, while a partial one sets only the present
		// positions and keeps current values elsewhere; for example, a row with only position 3
		// present changes just the weight.
		if (row.allColumnValuesPresent())
		{
			setRelationId((Long)row.get(0));
			setSourceNode((Long)row.get(1));
			setDestinationNode((Long)row.get(2));
			setRelationWeight((Integer)row.get(3));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				setRelationId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setSourceNode((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setDestinationNode((Long)row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setRelationWeight((Integer)row.get(3));
			}
		}
	}
	
	public void updateRelations() {
	}
	/**
	 * Operator codes map as 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal,
	 * 7 less, 8 in and 9 not in; any other code, or an unknown column, falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("RELATION_ID".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getRelationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getRelationId(), value);
			case 4:
				// Ordered comparisons cast the value to Long, so passing an Integer for an id
				// column throws ClassCastException rather than returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getRelationId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getRelationId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getRelationId(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getRelationId(), (Long)value);
			case 8:
				// The in and not-in operators expect the value to be a Collection of candidate
				// values.
				return BeanPredicateUtil.in(this.getRelationId(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getRelationId(), (Collection)value);
			}
		}
		else if ("SOURCE_NODE".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getSourceNode(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getSourceNode(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getSourceNode(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getSourceNode(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getSourceNode(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getSourceNode(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getSourceNode(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getSourceNode(), (Collection)value);
			}
		}
		else if ("DESTINATION_NODE".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getDestinationNode(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getDestinationNode(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getDestinationNode(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getDestinationNode(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getDestinationNode(), (Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getDestinationNode(), (Long)value);
			case 8:
				return BeanPredicateUtil.in(this.getDestinationNode(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getDestinationNode(), (Collection)value);
			}
		}
		else if ("RELATION_WEIGHT".equals(columnName))
		{
			switch (operator)
			{
			case 0:
				return BeanPredicateUtil.equal(this.getRelationWeight(), value);
			case 1:
				return BeanPredicateUtil.notEqual(this.getRelationWeight(), value);
			case 4:
				// The weight column is an Integer, so its ordered comparisons need an Integer
				// value, not a Long.
				return BeanPredicateUtil.greaterThanOrEqual(this.getRelationWeight(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getRelationWeight(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getRelationWeight(), (Integer)value);
			case 7:
				return BeanPredicateUtil.lessThan(this.getRelationWeight(), (Integer)value);
			case 8:
				return BeanPredicateUtil.in(this.getRelationWeight(), (Collection)value);
			case 9:
				return BeanPredicateUtil.notIn(this.getRelationWeight(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Two instances are equal when their relation ids are equal or both are null; the other three
	 * columns and the parent data set are ignored.
	 */
	public boolean equals(Object object)
	{
		if (null == object)
		{
			return false;
		}
		if(this == object) 
		{
			return true;
		}
		if (!(object instanceof Relations)) {
			return false;
		}
		Relations passedRelations = (Relations) object;
		boolean isPassedRelationIdNull = passedRelations.getRelationId() == null;
		boolean isThisRelationIdNull = relationId == null;
		if ((isPassedRelationIdNull || isThisRelationIdNull) == false) {
			if (!passedRelations.getRelationId().equals(relationId)) {
				return false;
			}
		} else if (isPassedRelationIdNull != isThisRelationIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computed once as -1 plus the id's hash, so id 5 gives 4, and the result is kept even if
	 * setRelationId later changes the id. When the id is null, or its hash is 0, the value stays
	 * -1 and is checked again on the next call.
	 */
	public int hashCode()
	{
		if ((this.hashCode == -1) && (this.relationId != null))
		{
			this.hashCode += this.relationId.hashCode();
		}

		return this.hashCode;
	}

	/**
	 * Builds text such as
	 * Relations={RELATION_ID=7,SOURCE_NODE=1,DESTINATION_NODE=2,RELATION_WEIGHT=null}, with each
	 * field shown through its getter.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal).append("{");
		sb.append("RELATION_ID");
		sb.append(equal).append(getRelationId());
		sb.append(comma);
		sb.append("SOURCE_NODE");
		sb.append(equal).append(getSourceNode());
		sb.append(comma);
		sb.append("DESTINATION_NODE");
		sb.append(equal).append(getDestinationNode());
		sb.append(comma);
		sb.append("RELATION_WEIGHT");
		sb.append(equal).append(getRelationWeight());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as one marker byte, 'p' for null or 's' followed by the value, in a
	 * fixed order that readExternal must read back in the same sequence.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.relationId != null)
		{
			out.writeByte('s');
			// The Long is unboxed into eight bytes, and the weight below into four, so the stream
			// length depends on which fields are null.
			out.writeLong(this.relationId);
		}
		else{
			out.writeByte('p');
		}

		if(this.sourceNode != null)
		{
			out.writeByte('s');
			out.writeLong(this.sourceNode);
		}
		else{
			out.writeByte('p');
		}

		if(this.destinationNode != null)
		{
			out.writeByte('s');
			out.writeLong(this.destinationNode);
		}
		else{
			out.writeByte('p');
		}

		if(this.relationWeight != null)
		{
			out.writeByte('s');
			out.writeInt(this.relationWeight);
		}
		else{
			out.writeByte('p');
		}

	}

	/**
	 * Any marker other than 'p' is taken to mean a value follows. A field whose marker is 'p' is
	 * left at its current value, which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() !='p')
		{
			this.relationId = in.readLong();
		}

		if (in.readByte() !='p')
		{
			this.sourceNode = in.readLong();
		}

		if (in.readByte() !='p')
		{
			this.destinationNode = in.readLong();
		}

		if (in.readByte() !='p')
		{
			this.relationWeight = in.readInt();
		}

	}
	
	/**
	 * Each factory wraps one column, value and operator code into a BeanPredicate on the Relations
	 * table, using the same codes that evaluate applies in memory.
	 */
	public static BeanPredicate relationIdEqual(Long relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 0);
	}

	public static BeanPredicate relationIdGreaterThanOrEqual(Long relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 4);
	}

	public static BeanPredicate relationIdGreaterThan(Long relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 5);
	}

	/**
	 * The in and not-in factories take a List, which evaluate then reads as a Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate relationIdIn(List<Long> relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 8);
	}

	public static BeanPredicate relationIdLessThanOrEqual(Long relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 6);
	}

	public static BeanPredicate relationIdLessThan(Long relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 7);
	}

	public static BeanPredicate relationIdNotEqual(Long relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 1);
	}

	public static BeanPredicate relationIdNotIn(List<Long> relationId) {
		return new BeanPredicate("Relations", "RELATION_ID", relationId, 9);
	}

	/**
	 * Source node predicates mirror the relation id ones and pass Long values, matching the Long
	 * casts in evaluate.
	 */
	public static BeanPredicate sourceNodeEqual(Long sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 0);
	}

	public static BeanPredicate sourceNodeGreaterThanOrEqual(Long sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 4);
	}

	public static BeanPredicate sourceNodeGreaterThan(Long sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 5);
	}

	public static BeanPredicate sourceNodeIn(List<Long> sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 8);
	}

	public static BeanPredicate sourceNodeLessThanOrEqual(Long sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 6);
	}

	public static BeanPredicate sourceNodeLessThan(Long sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 7);
	}

	public static BeanPredicate sourceNodeNotEqual(Long sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 1);
	}

	public static BeanPredicate sourceNodeNotIn(List<Long> sourceNode) {
		return new BeanPredicate("Relations", "SOURCE_NODE", sourceNode, 9);
	}

	/**
	 * Destination node predicates follow the same pattern as the source node ones, with the same
	 * codes.
	 */
	public static BeanPredicate destinationNodeEqual(Long destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 0);
	}

	public static BeanPredicate destinationNodeGreaterThanOrEqual(Long destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 4);
	}

	public static BeanPredicate destinationNodeGreaterThan(Long destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 5);
	}

	public static BeanPredicate destinationNodeIn(List<Long> destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 8);
	}

	public static BeanPredicate destinationNodeLessThanOrEqual(Long destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 6);
	}

	public static BeanPredicate destinationNodeLessThan(Long destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 7);
	}

	public static BeanPredicate destinationNodeNotEqual(Long destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 1);
	}

	public static BeanPredicate destinationNodeNotIn(List<Long> destinationNode) {
		return new BeanPredicate("Relations", "DESTINATION_NODE", destinationNode, 9);
	}

	/**
	 * Weight predicates take Integer values, so comparisons on this column stay consistent with
	 * the Integer casts in evaluate.
	 */
	public static BeanPredicate relationWeightEqual(Integer relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 0);
	}

	public static BeanPredicate relationWeightGreaterThanOrEqual(Integer relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 4);
	}

	public static BeanPredicate relationWeightGreaterThan(Integer relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 5);
	}

	public static BeanPredicate relationWeightIn(List<Integer> relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 8);
	}

	public static BeanPredicate relationWeightLessThanOrEqual(Integer relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 6);
	}

	public static BeanPredicate relationWeightLessThan(Integer relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 7);
	}

	public static BeanPredicate relationWeightNotEqual(Integer relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 1);
	}

	/**
	 * Code 9 selects rows whose weight is not in the given list, the same test that evaluate
	 * performs for not in.
	 */
	public static BeanPredicate relationWeightNotIn(List<Integer> relationWeight) {
		return new BeanPredicate("Relations", "RELATION_WEIGHT", relationWeight, 9);
	}

}
