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
 * 
 * This class represents <code>Numeric_Expressions</code> table.
 * It has getter and setter methods to manipulate table data.
 * This class represents bean 'Numeric_Expressions' in DataModel
 */
public class Numeric_Expressions implements Entity, Externalizable
{
	/**
	 * {@inheritDoc}
	 */
	static final long serialVersionUID = 2142475293L;
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * To create new instance of Numeric_Expressions
	 */
	public Numeric_Expressions() {
		hashCode = -1;
	}
	
	/**
	 * To create new instance of Numeric_Expressions with parentDataSet
	 * @param parentDataSet parent dataSet of class instance
	 */
	public Numeric_Expressions(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * To create new instance of Numeric_Expressions with parentDataSet and Numeric_Expressions instance
	 * @param parentDataSet
	 * @param other Numeric_Expressions instance to copy the attributes
	 */
	public Numeric_Expressions(EntityDataSet parentDataSet,Numeric_Expressions other) {
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		this.numericExpressionId = other.getNumericExpressionId();
	}

	/**
	 * {@inheritDoc}
	 */
	public static class NumericExpressionsEntityKey implements EntityKey {
		private final long numericExpressionId;
		private final int hashCode;

		public NumericExpressionsEntityKey(long numericExpressionId) {
			this.numericExpressionId = numericExpressionId;
			hashCode = Long.hashCode(numericExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			// Equality requires the exact key class, not a subclass.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}
	        NumericExpressionsEntityKey passedEntityKey = (NumericExpressionsEntityKey) object;
			if (this.numericExpressionId != passedEntityKey.numericExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			return "[" + numericExpressionId + "]";
		}
	}

	/**\
	 * {@inheritDoc}
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
	    return new Numeric_Expressions(parentDataSet, this);
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Numeric_Expressions";
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// The key takes a primitive long, so unboxing a null id here throws NullPointerException.
		// Only call this once the id is set.
		return new NumericExpressionsEntityKey(this.numericExpressionId);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Row getRowWithPK() {
		Row row=new Row("Numeric_Expressions");
		row.set("NUMERIC_EXPRESSION_ID",this.numericExpressionId);
		return row;
	}

	/**
	 * {@inheritDoc}
	 */
    @Override
    public Criteria getPrimaryKeyCriteria(){
	    Criteria pkCriteria=null;
	    Column NUMERIC_EXPRESSION_IDColumn=new Column("Numeric_Expressions","NUMERIC_EXPRESSION_ID");
	    pkCriteria=new Criteria(NUMERIC_EXPRESSION_IDColumn,this.numericExpressionId,0);
	    return pkCriteria;
    }

	private static String[] pkColumns={"NUMERIC_EXPRESSION_ID"};
	private Long numericExpressionId;
	private Expressions numericExpressionIdBean;
	
	/**
	 * To get the primary key column details
	 * @return the primary key columns
	 */
	public static String[] getPKColumnDetails() {
		// This returns the shared static array itself, so changing its contents also changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * To check whether the passed columns are primary key or not
	 * @param columns array of columns to be checked
	 * @return <code>boolean</code> true if passed columns are primary key else false
	 */
	public static boolean isPrimaryKey(String... columns) {
		// With no arguments the loop does not run and the result is true. Repeated column names
		// are allowed.
		for(int i=0;i<columns.length;i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
    
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object get(String fieldName) {
		// An unknown field name also yields null, so null does not tell a missing field apart from
		// a null id.
		if ("NUMERIC_EXPRESSION_ID".equals(fieldName)) {
			return getNumericExpressionId();
		}
		return null;
	}
	
	/**
	 * To set the value to numericExpressionId
	 * Information: 
	 * Refer to Numeric_Expressions number field
	 * @param numericExpressionId value to be assigned to numericExpressionId
	*/
	public void setNumericExpressionId(Long numericExpressionId) {
		this.numericExpressionId = numericExpressionId;
	}

	/**
	 * To get the Long associated to numericExpressionId field
	 * Information: 
	 * Refer to Numeric_Expressions number field
	 * @return <code>Long</code> numericExpressionId
	*/

	public Long getNumericExpressionId() {
		return this.numericExpressionId;
	}

	/**
	 * To set the value to numericExpressionIdBean(Expressions bean)
	 * Information: 
	 * Convey the associated Expressions bean
	 * @param numericExpressionIdBean to be assigned
	*/
	public void setNumericExpressionIdBean(Expressions numericExpressionIdBean) {
		this.numericExpressionIdBean = numericExpressionIdBean;
	}

	/**
	 * To get the Expressions associated to numericExpressionIdBean field
	 * Information: 
	 * Convey the associated Expressions bean
	 * @return <code>Expressions</code> numericExpressionIdBean
	*/

	public Expressions getNumericExpressionIdBean() {
		return this.numericExpressionIdBean;
	}

	/**
	 * Returns predicate based on PK fields
	 * @param numericExpressionId
	 * @return org.apache.commons.collections.Predicate based on PK Fields
	 */
	public static Predicate getPKPredicate(Long numericExpressionId) {
		// The all-predicate wraps the single key predicate, so it matches exactly when the id is
		// equal.
		return PredicateUtils.allPredicate(new Predicate[]{Numeric_Expressions.numericExpressionIdEqual(numericExpressionId)});
	}

	/**
	 * Update the entity with Persistence Row data. If the passed row is null,then it doesn't do any operation
	 * @param row Persistence Row to update the Entity
	 * @throws DataAccessException if it is unable to get the data
	 * @throws IllegalArgumentException if Persistence row table name and Entity table name doesn't match
	 */
	@Override
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row==null) {
			return;
		}
		// The row's original table name is checked, so rows from an aliased table still match.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The cast throws ClassCastException if the column holds anything other than a Long. A
		// null column value sets the id to null.
		setNumericExpressionId((Long)row.get("NUMERIC_EXPRESSION_ID"));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row==null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Both branches read column 0. When neither all values nor column 0 are present, the
		// current id is kept rather than set to null.
		if(row.allColumnValuesPresent()) {
			setNumericExpressionId((Long)row.get(0));
		}
		else if(row.isColumnValuePresent(0)) {
			setNumericExpressionId((Long)row.get(0));
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateRelations() {
					// The id is resolved to its Expressions entity in the parent data set. A
					// direct key lookup is used when EXPRESSION_ID is that table's primary key,
					// otherwise a predicate match. If the id is non-null, parentDataSet must be
					// set.
					Expressions numericExpressionsFkEntity=null;
			if(numericExpressionId!=null){
				if(Expressions.isPrimaryKey("EXPRESSION_ID")) {
					Expressions.ExpressionsEntityKey key=new Expressions.ExpressionsEntityKey(this.numericExpressionId);
					numericExpressionsFkEntity=(Expressions)parentDataSet.getEntity("Expressions",key);
				}
				else {
					BeanPredicate numericExpressionsFkPredicate=Expressions.expressionIdEqual(numericExpressionId);
					numericExpressionsFkEntity=(Expressions)parentDataSet.getEntity(numericExpressionsFkPredicate);
				}
			}
			// When no matching entity is found, the bean and the relation index are left
			// untouched; any previously set bean is not cleared.
			if(numericExpressionsFkEntity!=null) {
				setNumericExpressionIdBean(numericExpressionsFkEntity);
				parentDataSet.updateRelationIndex(numericExpressionsFkEntity,this,"NUMERIC_EXPRESSION_ID");
			}
	}

	/**
	 * Evaluates the passed fieldName with value based on the opType
	 * @param fieldName
	 * @param value
	 * @param opType
	 * @return <code>boolean</code> result of evaluation
	 */
	@Override
	public boolean evaluate(String fieldName,Object value,int opType) {
		if("NUMERIC_EXPRESSION_ID".equals(fieldName)) {
			// These op codes match the predicate factories below: 0 equal, 1 not equal, 4 >=, 5 >,
			// 6 <=, 7 <, 8 in, 9 not in. Any other code, or any other field name, gives false. For
			// codes 4 to 9, a value of the wrong type throws ClassCastException.
			switch(opType) {
				case 0: return BeanPredicateUtil.equal(getNumericExpressionId(),value);
				case 1: return BeanPredicateUtil.notEqual(getNumericExpressionId(),value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getNumericExpressionId(),(Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getNumericExpressionId(),(Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getNumericExpressionId(),(Long)value);
				case 7: return BeanPredicateUtil.lessThan(getNumericExpressionId(),(Long)value);
				case 8: return BeanPredicateUtil.in(getNumericExpressionId(),(Collection)value);
				case 9: return BeanPredicateUtil.notIn(getNumericExpressionId(),(Collection)value);
			}
		}
		return false;	
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object ) {
			return true;
		}
		if(!(object instanceof Numeric_Expressions)) {
			return false;
		}
		boolean isPassedNumericExpressionIdNull;
		boolean isThisNumericExpressionIdNull;
		Numeric_Expressions passedNumeric_Expressions = (Numeric_Expressions)object;
		isPassedNumericExpressionIdNull = passedNumeric_Expressions.getNumericExpressionId() == null;
		isThisNumericExpressionIdNull = this.numericExpressionId == null;

		// Only the id is compared; the linked Expressions bean is ignored. Two instances with null
		// ids are equal.
		if((!isPassedNumericExpressionIdNull && !isThisNumericExpressionIdNull )){
			if(!passedNumeric_Expressions.getNumericExpressionId().equals( this.numericExpressionId )){
				return false;
			}
		}
		else if(isPassedNumericExpressionIdNull != isThisNumericExpressionIdNull){
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// The hash is cached in the field, which starts at -1. It is computed only while the field
		// still holds -1 and is then returned on later calls. For an id of 5 the result is -1 + 5
		// = 4. A null id leaves -1.
		if(this.hashCode == -1) {
			if(numericExpressionId != null){
				hashCode += this.numericExpressionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString(){
		// For an id of 5 this gives "Numeric_Expressions={NUMERIC_EXPRESSION_ID=5}"; a null id
		// prints as "null".
		final String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("NUMERIC_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getNumericExpressionId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void writeExternal(ObjectOutput out)	throws IOException {
		// A one-byte marker comes first: 'p' means a null id with nothing after it, and 's' is
		// followed by the 8-byte id. readExternal must read back in the same order.
		if(this.numericExpressionId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(numericExpressionId);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		byte b=in.readByte();
		// Any marker other than 'p' is read as "id present". After a 'p', the id is left as it
		// was, which is null on a freshly constructed instance.
		if(b!='p'){
			numericExpressionId=in.readLong();
		}
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID =  passed value as a condition
	 * @param numericExpressionId Long numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdEqual(Long numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,0);
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID >=  passed value as a condition
	 * @param numericExpressionId Long numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdGreaterThanOrEqual(Long numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,4);
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID >  passed value as a condition
	 * @param numericExpressionId Long numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdGreaterThan(Long numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,5);
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID in  passed value as a condition
	 * @param numericExpressionId List<Long> numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdIn(List<Long> numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,8);
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID <=  passed value as a condition
	 * @param numericExpressionId Long numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdLessThanOrEqual(Long numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,6);
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID <  passed value as a condition
	 * @param numericExpressionId Long numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdLessThan(Long numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,7);
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID !=  passed value as a condition
	 * @param numericExpressionId Long numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdNotEqual(Long numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,1);
	}

	/**
	 * Returns predicate with Numeric_Expressions.NUMERIC_EXPRESSION_ID not in  passed value as a condition
	 * @param numericExpressionId List<Long> numericExpressionId NUMERIC_EXPRESSION_ID field value
	 * @return org.apache.commons.collections.Predicate composed of the passed field predicate
	 */
	public static BeanPredicate numericExpressionIdNotIn(List<Long> numericExpressionId) {
		return new BeanPredicate("Numeric_Expressions", "NUMERIC_EXPRESSION_ID", numericExpressionId,9);
	}

	/**
	 * Returns instance of Join which joins Expressions and Numeric_Expressions table
	 * @return Join instance with <code>JoinType</code>
	 */
	public static Join getNumericExpressionIdJoin(int joinType) {
		// Expressions is the base table, and its EXPRESSION_ID is matched to NUMERIC_EXPRESSION_ID
		// here.
		String[] baseColumns={"EXPRESSION_ID"};
		String[] refColumns={"NUMERIC_EXPRESSION_ID"};
		return new Join("Expressions","Numeric_Expressions",baseColumns,refColumns,joinType);
    }

	/**
	 * Returns instance of Join which joins Numeric_Expressions and Expressions table
	 * @return Join instance with <code>JoinType</code>
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType) {
		// This is the same column pair as the forward join, with the base and referenced tables
		// swapped.
		String[] refColumns={"EXPRESSION_ID"};
		String[] baseColumns={"NUMERIC_EXPRESSION_ID"};
		return new Join("Numeric_Expressions","Expressions",baseColumns,refColumns,joinType);
    }

	/**
	 * Returns instance of Join which joins Expressions and Numeric_Expressions table 
	 * with passed alias of the tables as a condition
	 * @return Join instance with <code>JoinType</code>
	 */
	public static Join getNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] baseColumns={"EXPRESSION_ID"};
		String[] refColumns={"NUMERIC_EXPRESSION_ID"};
		// A null or empty alias falls back to the bare table name.
		Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() 
                ? new Table("Expressions",baseTableAlias) : new Table("Expressions");
		Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() 
                ? new Table("Numeric_Expressions",refTableAlias) : new Table("Numeric_Expressions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

	/**
	 * Returns instance of Join which joins Numeric_Expressions and Expressions table 
	 * with passed alias of the tables as a condition
	 * @return Join instance with <code>JoinType</code>
	 */
	public static Join getReversedNumericExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String[] refColumns={"EXPRESSION_ID"};
		String[] baseColumns={"NUMERIC_EXPRESSION_ID"};
		// As in the forward join, a null or empty alias uses the plain table name. Here
		// Expressions is the referenced side.
		Table refTable = (refTableAlias != null) && !refTableAlias.isEmpty() 
                ? new Table("Expressions",refTableAlias) : new Table("Expressions");
		Table baseTable = (baseTableAlias != null) && !baseTableAlias.isEmpty() 
                ? new Table("Numeric_Expressions",baseTableAlias) : new Table("Numeric_Expressions");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

}
