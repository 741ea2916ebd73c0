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

public class Quantifier_Operator implements Entity, Externalizable {
	/**
	 * Changing this makes streams written under the old value unreadable, even though the field
	 * layout comes from writeExternal.
	 */
	static final long serialVersionUID = -544884927;
	/**
	 * Creates an empty entity
	 */
	public Quantifier_Operator() {
		hashCode = -1;
	}
	/**
	 * Starts at -1, which hashCode() treats as "not yet computed". readExternal never writes it,
	 * so a deserialized entity computes its hash afresh.
	 */
	private int hashCode;
	private EntityDataSet parentDataSet;
	/**
	 * Creates an empty entity belonging to the given data set
	 * @param parentDataSet	parent data set
	 */
	public Quantifier_Operator(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Creates a copy of the given entity belonging to the given data set
	 * @param parentDataSet		parent data set
	 * @param e		entity for Quantifier_Operator
	 */
	public Quantifier_Operator(EntityDataSet parentDataSet,Quantifier_Operator e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		// Only the column values are copied. The related Quantifier bean is not, and the hash is
		// recomputed for the new instance.
		setParentExprId(e.getParentExprId());
		setOperator(e.getOperator());
	}
	/**
	 * This class will act as the key for {@link Quantifier_Operator}
	 */
	public static class  QuantifierOperatorEntityKey implements EntityKey {
		private final int hashCode;
		private final long parentExprId;
		/**
		 * Creates a key from the primary key column value
		 * @param parentExprId pk column 
		 */
		public QuantifierOperatorEntityKey(final long parentExprId) {
			this.parentExprId=parentExprId;
			// This matches Long.hashCode, whereas the entity's own hashCode() is offset by -1. A
			// key and its entity therefore hash differently and cannot stand in for each other in
			// one hashed set.
			hashCode = Long.hashCode(parentExprId);
		}
		/**
		 * Compares obj and this to determine their equality
		 * @param obj instance of object to be compared
		 * @return <code>true</code> if both the objects are same 
		 * <code>false</code>otherwise
		 */
		@Override
		public boolean equals(Object obj) {
		  if (this == obj)
			  return true;
		  if ((obj == null) || (getClass() != obj.getClass()))
			  return false;
		  final QuantifierOperatorEntityKey passedEntityKey = (QuantifierOperatorEntityKey) obj;
		  // Keys compare on parentExprId only, since it is the sole PK column. For example, the
		  // key for id 7 prints as [7].
		  if(this.parentExprId != passedEntityKey.parentExprId) return false;
		  return true;
		}
		/**
		 * Returns the hash code of the object 
		 * @return hash code
		 */
		@Override
		public int hashCode() {
			return hashCode;
		}
		/**
		 * Returns string representation of {@link QuantifierOperatorEntityKey} object
		 * @return string representation of the {@link QuantifierOperatorEntityKey} object
		 */
		@Override
		public String toString() {
			return "[" 
		+ this.parentExprId 
		+"]"; 
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Quantifier_Operator(parentDataSet,this);
	}


	@Override
	public String getTableNameInDataBase() {
		return "Quantifier_Operator";
	}
	
	/**
	 * Returns the parent data set of the entity
	 * @return parent data set of the entity
	 */
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	/**
	 * Sets the parent data set to the entity
	 * @param parentDataSet data set to which entity need to added
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet =  parentDataSet;
    }

	/**
	 * Returns the primary key of the Entity
	 * @return the primary key of the Entity
	 */
	@Override
	public EntityKey getPrimaryKey(){
		// getParentExprId() is unboxed into the key's long parameter, so calling this while
		// parentExprId is null throws NullPointerException.
		return new QuantifierOperatorEntityKey(getParentExprId());
    }
	
	/**
	 * Returns row object with primary key column-values set
	 * @return row with PK column-values
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row(getTableNameInDataBase());
		// This carries only the PK column. OPERATOR is left unset on the returned row.
		row.set("PARENT_EXPR_ID",getParentExprId());
		return row;
	}

	/**
	 * Returns criteria formed with primary key columns 
	 * of {@link Quantifier_Operator}
	 * @return Criteria for pk of the entity
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column PARENT_EXPR_IDColumn = new Column(getTableNameInDataBase(),"PARENT_EXPR_ID");
		// Comparator 0 is the same equality code that parentExprIdEqual passes to BeanPredicate.
		pkCriteria = new Criteria(PARENT_EXPR_IDColumn, getParentExprId(), 0);
		return pkCriteria;
	}
	
	private static String[] pkColumns={"PARENT_EXPR_ID"};
	/**
	 * Gets the primary key columns for this entity.
	 *
	 * @return Array of Strings representing columns. 
	 */
	public static String[] getPKColumnDetails()  {
		// This returns the shared array itself. Changing its elements changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}
	/**
	 * Checks if the specified columns are part of the primary key
	 * @param columnNames Columns to be tested against PK list
	 * @return true/false based on whether the columns are part of PK or not
	 */
    public static boolean isPrimaryKey(String... columnNames){
		// With no names given, the loop never runs and the method returns true. Every name must be
		// a PK column for a true result.
		for(int i=0; i< columnNames.length; i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])) {
				return false;
			}
		}
		return true;
    }
    /**
	 * Gets value of the specified column in the entity
	 * @param columnName column whose value need to be retrieved
	 * @return value of the column
	 */
	@Override
	public Object get(String columnName) {
		if(("PARENT_EXPR_ID").equals(columnName))
		{
			return getParentExprId(); 
		}
		if(("OPERATOR").equals(columnName))
		{
			return getOperator(); 
		}
		// An unknown column name returns null, the same as a known column whose value is null.
		return null;
	}

	
	private Long parentExprId;
	
    /**
     * Sets the value of parentExprId
     * @param value <code>Long</code>value of parentExprId
     */
	public void setParentExprId(Long value) {
		this.parentExprId =  value;
	}

    /**
     * Returns the value of parentExprId
     * @return <code>Long</code>value of parentExprId
     */
	public Long getParentExprId( ) {
		return parentExprId;
	}
	private Integer operator;
	
    /**
     * Sets the value of operator
     * @param value <code>Integer</code>value of operator
     */
	public void setOperator(Integer value) {
		this.operator =  value;
	}

    /**
     * Returns the value of operator
     * @return <code>Integer</code>value of operator
     */
	public Integer getOperator( ) {
		return operator;
	}
	
	private Quantifier parentExprIdBean;
	/**
	 * Sets the related bean for 
	 * {@link Quantifier_Operator#parentExprId}
	 * @param e {@link Quantifier} bean object
	 */
	
	public void setParentExprIdBean(Quantifier e){
		this.parentExprIdBean = e;
	}
    /**
     * See {@link Quantifier_Operator#parentExprIdBean}
     * @return parentExprIdBean
     */
	public Quantifier getParentExprIdBean(){
		return parentExprIdBean;
	}
	/**
	 * Returns predicate with conditions on the parameters
	 * @param parentExprId Column parentExprId
	 * @return predicate which has a condition on parentExprId alone
	*/
	public static Predicate getPKPredicate(Long parentExprId){
		// This wraps a single predicate, so the result matches exactly what parentExprIdEqual
		// matches.
		return PredicateUtils.allPredicate(new Predicate[]{parentExprIdEqual(parentExprId)});
	}
	
	
	/**
	 * Method to update the entity from row object
	 * @param row object holding column details
	 * @throws DataAccessException DataAccessException
	 * @throws IllegalArgumentException IllegalArgumentException
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is a no-op rather than an error.
		if(row == null) {
			return;
		}

		// The check is against the row's original table name, so a row read under an alias still
		// matches.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
	        throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Each value must already be a Long or an Integer respectively. Any other type throws
		// ClassCastException.
		setParentExprId((Long)row.get("PARENT_EXPR_ID"));
		setOperator((Integer)row.get("OPERATOR"));
	}
	
	/**
	 * Method to update the entity from EntityRow object
	 * @param row object holding column details
	 * @throws IllegalArgumentException IllegalArgumentException
	 * @throws SQLException SQLException
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null){
			if(row.getTableName().equals(getTableNameInDataBase())){
		        // Index 0 is PARENT_EXPR_ID and index 1 is OPERATOR. A partial row only overwrites
		        // the columns it carries, so the other fields keep their current values.
		        if(row.allColumnValuesPresent()) {
		        	setParentExprId((Long)row.get(0));
		        	setOperator((Integer)row.get(1));
		        }
		        else {
			        if(row.isColumnValuePresent(0)) {
			        	setParentExprId((Long)row.get(0));
			        }
			        if(row.isColumnValuePresent(1)) {
			        	setOperator((Integer)row.get(1));
			        }
		        }
			}else{
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}

	/**
	 * Used internally to update relationships of {@link Quantifier_Operator}
	 */
	@Override
	public void updateRelations() {
		Quantifier quantifierOperatorFkEntity = null;
		// parentDataSet must be non-null whenever parentExprId is set. If no Quantifier is found,
		// any bean set earlier is kept as it was.
		if(getParentExprId() != null) {
            // When PARENT_EXPR_ID alone is Quantifier's primary key, the lookup goes by key.
            // Otherwise a predicate on the same column is used.
            if(Quantifier.isPrimaryKey("PARENT_EXPR_ID")){
                Quantifier.QuantifierEntityKey key = new Quantifier.QuantifierEntityKey(getParentExprId());
                quantifierOperatorFkEntity = (Quantifier)parentDataSet.getEntity("Quantifier", key);
            } else {
                BeanPredicate quantifierOperatorFkPredicate = Quantifier.parentExprIdEqual(getParentExprId());
                quantifierOperatorFkEntity = (Quantifier)parentDataSet.getEntity(quantifierOperatorFkPredicate);
            }
		}
        // This only sets the bean and the relation index when a parent was actually found.
        if(quantifierOperatorFkEntity != null) {
            setParentExprIdBean(quantifierOperatorFkEntity);
            parentDataSet.updateRelationIndex(quantifierOperatorFkEntity,this,"PARENT_EXPR_ID");
        }
	}

	/**
	 * Evaluates this entity with respect to the specified column and using 
	 * the operation specified
	 * @param columnName column which need to be evaluated
	 * @param value value to be used for evaluation
	 * @param operation operator on which evaluation should be based
	 * @return <code>true</code>  if this entity passes the evaluation
	 * <code>false</code> otherwise
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operation) {
		// operation codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
		// 6 less or equal, 7 less, 8 in, 9 not in
		if(("PARENT_EXPR_ID").equals(columnName)){
			// Codes 2 and 3 are not handled here and fall through to false. Range codes need a
			// Long value, and codes 8 and 9 need a Collection.
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(getParentExprId(),value);				
				case 1:
					return BeanPredicateUtil.notEqual(getParentExprId(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getParentExprId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getParentExprId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getParentExprId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getParentExprId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getParentExprId(),(Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getParentExprId(),(Collection<Long>) value);
			}
		} else if(("OPERATOR").equals(columnName)){
			switch(operation){
				case 0:
					return BeanPredicateUtil.equal(getOperator(),value);				
				case 1:
					return BeanPredicateUtil.notEqual(getOperator(),value);				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getOperator(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getOperator(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getOperator(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getOperator(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getOperator(),(Collection<Integer>) value);
				case 9:
					return BeanPredicateUtil.notIn(getOperator(),(Collection<Integer>) value);
			}
		}
		// Returned for an unknown column name or an unhandled operation code.
		return false;
	}
	/**
	 * To check the equality of a {@link Quantifier_Operator} object
	 * @param object entity to check for equality
	 * @return <code>true</code> if both the objects are same
	 * <code>false</code> otherwise
	 */
	@Override
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object) {
			return true;
		}
		if (!(object instanceof Quantifier_Operator)) {
			return false;
        }
		// Equality rests on parentExprId alone and ignores operator, to stay consistent with
		// hashCode(). Two null ids count as equal.
		Quantifier_Operator passedQuantifier_Operator = (Quantifier_Operator) object;
		
        boolean isPassedParentExprIdNull  = (passedQuantifier_Operator.getParentExprId() == null); 
        boolean isThisParentExprIdNull  = (parentExprId == null); 
        if(!isPassedParentExprIdNull && !isThisParentExprIdNull) { 
        	if(!passedQuantifier_Operator.getParentExprId().equals(this.parentExprId)) { 
        		return false;
        	} 
        } else { 
        	if(isPassedParentExprIdNull!=isThisParentExprIdNull) {
	            return false;
        	}	
        }
		return true;
   }

	/**
	 * Method to return the hashCode for Quantifier_Operator object
	 * @return hashcode for the quantifier_operator object
	 */
	@Override
	public int hashCode() {
		// The hash is cached on first call and never reset by the setters, so parentExprId must be
		// set before the entity is put in a hashed collection. For example, parentExprId 5 gives
		// -1 + 5 = 4. With a null id, or an id of 0, the result stays -1 and is recomputed on
		// every call.
		if(hashCode == -1) {
			if(parentExprId != null) {
				hashCode+= parentExprId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Returns string representation of this entity
	 * @return string representation of this entity
	 */
	@Override
	public String toString() {		
        // This yields, for example, Quantifier_Operator={PARENT_EXPR_ID=7,OPERATOR=null}.
        String equal    ="=";    
        String comma    =",";    
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PARENT_EXPR_ID");
		sb.append(equal);
		sb.append(getParentExprId());
		sb.append(comma);
		sb.append("OPERATOR");
		sb.append(equal);
		sb.append(getOperator());
		sb.append("}");
	return sb.toString();
	}
	/**
	 * Method to implement Externalizable interface
	 * @param out Object output stream
	 * @throws IOException when stream data cannot be handled
	 */
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each field is written as a marker byte followed by its value only when the value is
		// non-null: 112 marks null and 115 marks present. The field order here must match
		// readExternal exactly.
		if(parentExprId ==  null){
			out.writeByte(112);
		}else{
			out.writeByte(115);		
			out.writeLong(parentExprId);
		}
		if(operator ==  null){
			out.writeByte(112);
		}else{
			out.writeByte(115);		
			out.writeInt(operator);
		}
	}

	/**
	 * Method to implement Externalizable interface
	 * @param in	Object input stream
	 * @throws IOException when stream data cannot be handled
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException{
		// Any marker other than 112 is read as "value present". A null field is simply left
		// untouched, so it stays null only on an instance built by the no-arg constructor.
		if(in.readByte() != 112){
			parentExprId = in.readLong();
		}
		if(in.readByte() != 112){
			operator = in.readInt();
		}
	}
	
	/**
	 * Returns predicate with parentExprId equal to parentExprId
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with equality on ParentExprId
	 */
	public static BeanPredicate parentExprIdEqual(Long parentExprId) {
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 0);
	}
	
	/**
	 * Returns predicate with parentExprId greaterThan or equal to parentExprId
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with greaterThan or equality on ParentExprId
	 */
	public static BeanPredicate parentExprIdGreaterThanOrEqual(Long parentExprId) {
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 4);
	}
	
	/**
	 * Returns predicate with parentExprId greaterThan to parentExprId
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with greaterThan on ParentExprId
	 */
	public static BeanPredicate parentExprIdGreaterThan(Long parentExprId) {
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 5);
	}
	
	/**
	 * Returns predicate with parentExprId in parentExprId list
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with in on ParentExprId
	 */
	public static BeanPredicate parentExprIdIn(List<Long> parentExprId) {
		// The list is passed through with code 8. BeanPredicateUtil.in in evaluate treats the
		// value as a Collection of Long.
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 8);
	}
	
	/**
	 * Returns predicate with parentExprId lessThan or equal to parentExprId
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with lessThan or equality on ParentExprId
	 */
	public static BeanPredicate parentExprIdLessThanOrEqual(Long parentExprId) {
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 6);
	}
	
	/**
	 * Returns predicate with parentExprId lessThan parentExprId
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with lessThan on ParentExprId
	 */
	public static BeanPredicate parentExprIdLessThan(Long parentExprId) {
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 7);
	}
	
	/**
	 * Returns predicate with parentExprId notEqual to parentExprId
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with notEqual on ParentExprId
	 */
	public static BeanPredicate parentExprIdNotEqual(Long parentExprId) {
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 1);
	}
	
	/**
	 * Returns predicate with parentExprId not in parentExprId list
	 * @param parentExprId	Column ParentExprId
	 * @return	predicate with notIn on ParentExprId
	 */
	public static BeanPredicate parentExprIdNotIn(List<Long> parentExprId) {
		return new BeanPredicate("Quantifier_Operator", "PARENT_EXPR_ID", parentExprId, 9);
	}
	
	/**
	 * Returns predicate with operator equal to operator
	 * @param operator	Column Operator
	 * @return	predicate with equality on Operator
	 */
	public static BeanPredicate operatorEqual(Integer operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 0);
	}
	
	/**
	 * Returns predicate with operator greaterThan or equal to operator
	 * @param operator	Column Operator
	 * @return	predicate with greaterThan or equality on Operator
	 */
	public static BeanPredicate operatorGreaterThanOrEqual(Integer operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 4);
	}
	
	/**
	 * Returns predicate with operator greaterThan to operator
	 * @param operator	Column Operator
	 * @return	predicate with greaterThan on Operator
	 */
	public static BeanPredicate operatorGreaterThan(Integer operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 5);
	}
	
	/**
	 * Returns predicate with operator in operator list
	 * @param operator	Column Operator
	 * @return	predicate with in on Operator
	 */
	public static BeanPredicate operatorIn(List<Integer> operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 8);
	}
	
	/**
	 * Returns predicate with operator lessThan or equal to operator
	 * @param operator	Column Operator
	 * @return	predicate with lessThan or equality on Operator
	 */
	public static BeanPredicate operatorLessThanOrEqual(Integer operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 6);
	}
	
	/**
	 * Returns predicate with operator lessThan operator
	 * @param operator	Column Operator
	 * @return	predicate with lessThan on Operator
	 */
	public static BeanPredicate operatorLessThan(Integer operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 7);
	}
	
	/**
	 * Returns predicate with operator notEqual to operator
	 * @param operator	Column Operator
	 * @return	predicate with notEqual on Operator
	 */
	public static BeanPredicate operatorNotEqual(Integer operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 1);
	}
	
	/**
	 * Returns predicate with operator not in operator list
	 * @param operator	Column Operator
	 * @return	predicate with notIn on Operator
	 */
	public static BeanPredicate operatorNotIn(List<Integer> operator) {
		return new BeanPredicate("Quantifier_Operator", "OPERATOR", operator, 9);
	}
	/**
	 * Returns a join for this entity and Quantifier table
	 * @param joinType type of the join
	 * @return Join object of {@link Quantifier_Operator} and {@link Quantifier} tables
	 */
	public static Join getParentExprIdJoin(int  joinType) {
		String[] baseColumns = {"PARENT_EXPR_ID"};
		String[]  refColumns = {"PARENT_EXPR_ID"};
		// Quantifier is the base table and this entity is the referenced table, both joined on
		// PARENT_EXPR_ID.
		return new Join("Quantifier", "Quantifier_Operator", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a reverse join for this entity and Quantifier table
	 * @param joinType type of the join
	 * @return Join object for {@link Quantifier} and {@link Quantifier_Operator} tables
	 */
	public static Join getReversedParentExprIdJoin(int  joinType) {
		String[]  refColumns = {"PARENT_EXPR_ID"};
		String[] baseColumns = {"PARENT_EXPR_ID"};
		// This swaps the roles, so Quantifier_Operator becomes the base table.
		return new Join("Quantifier_Operator", "Quantifier", baseColumns, refColumns, joinType);
	}

	/**
	 * Returns a join for this entity and Quantifier table
	 * @param joinType type of the join
	 * @param baseTableALias alias for base table
	 * @param refTableAlias alias for reference table
	 * @return Join object of {@link Quantifier_Operator} and {@link Quantifier} tables
	 */
	public static Join getParentExprIdJoin(int  joinType, String baseTableALias,String refTableAlias) {
		String[] baseColumns = {"PARENT_EXPR_ID"};
		String[]  refColumns = {"PARENT_EXPR_ID"};
		// A null or empty alias means the table is used under its own name.
		Table baseTable = (baseTableALias == null || baseTableALias.isEmpty()) ?
			new Table("Quantifier") : new Table("Quantifier", baseTableALias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
			new Table("Quantifier_Operator") : new Table("Quantifier_Operator", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Returns a reverse join for this entity and Quantifier table
	 * @param joinType type of the join
	 * @param baseTableALias alias for base table
	 * @param refTableAlias alias for reference table
	 * @return Join object for {@link Quantifier} and {@link Quantifier_Operator} tables
	 */
	public static Join getReversedParentExprIdJoin(int  joinType, String baseTableALias,String refTableAlias) {
		String[]  refColumns = {"PARENT_EXPR_ID"};
		String[] baseColumns = {"PARENT_EXPR_ID"}; 
		// Here refTableAlias names Quantifier and baseTableALias names Quantifier_Operator, the
		// reverse of getParentExprIdJoin.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ?
			new Table("Quantifier") : new Table("Quantifier", refTableAlias);
		Table baseTable = (baseTableALias == null || baseTableALias.isEmpty()) ?
			new Table("Quantifier_Operator") : new Table("Quantifier_Operator", baseTableALias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
