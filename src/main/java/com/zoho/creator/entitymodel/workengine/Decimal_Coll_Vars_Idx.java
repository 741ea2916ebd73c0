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

public class Decimal_Coll_Vars_Idx implements Entity, Externalizable {

	/**
	 * Externalizable writes its own fields, but this value is still checked when a stream is read.
	 * Changing it breaks reading objects written before the change.
	 */
	static final long serialVersionUID = -449994205L;

	
	private int hashCode = -1;
	

    private EntityDataSet parentDataSet;
    
	
    public Decimal_Coll_Vars_Idx() {
    	
    	hashCode = -1;
    }
    
    public Decimal_Coll_Vars_Idx(EntityDataSet parentDataSet) {
    	
    	this.parentDataSet = parentDataSet;
    	hashCode = -1;
    }
    
    /**
     * Copies only the two ids into the new parent data set. The beans are not carried over, and
     * the hash cache starts again at -1.
     */
    public Decimal_Coll_Vars_Idx(EntityDataSet parentDataSet, Decimal_Coll_Vars_Idx source) {
    	
    	Decimal_Coll_Vars_Idx decimal_Coll_Vars_Idx = source;
    	this.parentDataSet = parentDataSet;
        
        hashCode = -1;
        
        decimalExpressionId = decimal_Coll_Vars_Idx.getDecimalExpressionId(); 
        indexExpressionId = decimal_Coll_Vars_Idx.getIndexExpressionId(); 
       
    }
    
	/**
	 * Key used to look up this entity in a data set; it compares only decimalExpressionId. The
	 * hash is fixed at construction because the id is final.
	 */
	public static class DecimalCollVarsIdxEntityKey implements EntityKey {
		
		private final int hashCode;
		
		private final long decimalExpressionId;
		
		public DecimalCollVarsIdxEntityKey(long decimalExpressionId) {

			this.decimalExpressionId = decimalExpressionId;
			
			hashCode = Long.hashCode(decimalExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {

			if(this == object) {
				
				return true;
			}
			
			// getClass rather than instanceof, so an instance of a subclass never equals an
			// instance of this class.
			if(object == null || getClass() != object.getClass()) {
				
				return false;
			}
			
			DecimalCollVarsIdxEntityKey passedEntityKey = (DecimalCollVarsIdxEntityKey) object;
			
			if(decimalExpressionId != passedEntityKey.decimalExpressionId) {
				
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
			return "[" + decimalExpressionId + "]";
		}
	}
    
    @Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Decimal_Coll_Vars_Idx(parentDataSet, this);
	}
    
   /**
	 * Returns the name of the table that maps the member fields of the implementing class
	 * @return the name of the primary table
	 */
	@Override
    public String getTableNameInDataBase(){
		
		return "Decimal_Coll_Vars_Idx";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * The key unboxes the id, so calling this while decimalExpressionId is null throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new DecimalCollVarsIdxEntityKey(decimalExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		
		Row row = new Row("Decimal_Coll_Vars_Idx");
		
		// The row carries only the key column; a null id is set as null.
		row.set("DECIMAL_EXPRESSION_ID", decimalExpressionId);
		
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		
		Criteria pkCriteria = null;
		
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_Coll_Vars_Idx", "DECIMAL_EXPRESSION_ID");
		
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn, decimalExpressionId, 0);
		
		return pkCriteria;
	}
	/**
	 *  An array of String types containing the fields that constitute the primary key
	 */

	private static String[] pkColumns = {"DECIMAL_EXPRESSION_ID" };
	
	
	private Long decimalExpressionId; 

	private Long indexExpressionId; 

	private Decimal_Coll_Vars decimalExpressionIdBean; 

	private Integral_Expressions indexExpressionIdBean; 

	/**
	 * Returns the column names of the primary key
	 * @return the primary key column names
	 */
	public static String[] getPKColumnDetails() {
		
		// The shared static array is returned, so a caller that changes it changes the key columns
		// seen by every caller.
		return pkColumns;
	}
	
	/**
	 * Returns if given column names all belong to the primary key
	 * @param keys column names to check
	 * @return true if every given column is a primary key column
	 */
	public static boolean isPrimaryKey(String... keys) {

		// An empty argument list returns true, because there is nothing to fail the check.
		for (int i = 0; i < keys.length; i++) {

			if (!ArrayUtils.contains(pkColumns, keys[i])) {

				return false;
			}
		}

		return true;
	}
	
	@Override
	public Object get(String columnName) {

		if("DECIMAL_EXPRESSION_ID".equals(columnName)) {
			
			return getDecimalExpressionId();
		}
		
		else if("INDEX_EXPRESSION_ID".equals(columnName)) {
			
			return getIndexExpressionId();
		}
		
		return null;
	}

	/**
	  *foreignTable : Decimal_Coll_Vars
	  *foreignColumn : DECIMAL_EXPRESSION_ID
	 **/
	 
	public void setDecimalExpressionId(Long decimalExpressionId){ 
		
		this.decimalExpressionId = decimalExpressionId;
	}
	
	public Long getDecimalExpressionId() {
		
		return decimalExpressionId;
	}

	/**
	  *foreignTable : Integral_Expressions
	  *foreignColumn : INTEGRAL_EXPRESSION_ID
	 **/
	 
	public void setIndexExpressionId(Long indexExpressionId){ 

		this.indexExpressionId = indexExpressionId;
	}
	
	public Long getIndexExpressionId() {
		
		return indexExpressionId;		
	}

	public  void setDecimalExpressionIdBean( Decimal_Coll_Vars decimalExpressionIdBean){
		
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}
	
	public Decimal_Coll_Vars getDecimalExpressionIdBean(){
		
		return this.decimalExpressionIdBean;
	}
	
	public  void setIndexExpressionIdBean( Integral_Expressions indexExpressionIdBean){
		
		this.indexExpressionIdBean = indexExpressionIdBean;
	}
	
	public Integral_Expressions getIndexExpressionIdBean(){
		
		return this.indexExpressionIdBean;
	}
	
	/**
	 * Returns the Primary Key predicate for this entity class
	 * @param decimalExpressionId PK
	 * @return predicate
	 */
	public static Predicate getPKPredicate( Long decimalExpressionId){

		// This wraps a single predicate, so it matches exactly when decimalExpressionIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[] {decimalExpressionIdEqual(decimalExpressionId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if(row == null) {
			
			return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			
			// The check uses the row's original table name, so a row built for another table is
			// rejected rather than read into these fields.
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setDecimalExpressionId((Long) row.get("DECIMAL_EXPRESSION_ID"));
		
		setIndexExpressionId((Long) row.get("INDEX_EXPRESSION_ID"));
		
	}
	
	/**
	 * Sets the attributes of this Entity bean based on the values in the row
	 * @param row The object from which values must be queried
	 * @throws SQLException If either the queried column names or corresponding values could not be retrieved
	 */
	@Override
	public void update(EntityRow row) throws SQLException {

		if(row != null) {
		
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				
				throw new IllegalArgumentException("Table names do not match");
			}
			
			if(row.allColumnValuesPresent()) {
				
				setDecimalExpressionId((Long) row.get(0));
				
				setIndexExpressionId((Long) row.get(1));
				
			}
			
			else {

				if(row.isColumnValuePresent(0)) {
				
					setDecimalExpressionId((Long) row.get(0));
				}
				
				if(row.isColumnValuePresent(1)) {
				
					setIndexExpressionId((Long) row.get(1));
					
				}
			
			}
		}
	}
	
	/**
	 * Updates the related beans of this entity with values from the data set.
	 */
	@Override
	public void updateRelations() {
		
		Decimal_Coll_Vars decimalCollVarsIdxFkEntity = null;
		
		if(decimalExpressionId != null){
			
			// If the column is the related table's primary key, the lookup goes through the key.
			// Otherwise it falls back to a predicate search of the data set.
			if(Decimal_Coll_Vars.isPrimaryKey("DECIMAL_EXPRESSION_ID")) {
				
				Decimal_Coll_Vars.DecimalCollVarsEntityKey key = new Decimal_Coll_Vars.DecimalCollVarsEntityKey(decimalExpressionId);
				
				decimalCollVarsIdxFkEntity = (Decimal_Coll_Vars) parentDataSet.getEntity("Decimal_Coll_Vars", key);
			}
			
			else {
			
				BeanPredicate decimalCollVarsIdxFkPredicate = Decimal_Coll_Vars.decimalExpressionIdEqual(decimalExpressionId); 
				
				decimalCollVarsIdxFkEntity = (Decimal_Coll_Vars) parentDataSet.getEntity(decimalCollVarsIdxFkPredicate);
			}
		}
		
		if(decimalCollVarsIdxFkEntity != null) {
			
			setDecimalExpressionIdBean(decimalCollVarsIdxFkEntity);
			
			parentDataSet.updateRelationIndex(decimalCollVarsIdxFkEntity, this, "DECIMAL_EXPRESSION_ID");
		}
		Integral_Expressions decimalCollVarsIdxFk1Entity = null;
		
		if(indexExpressionId != null){
			
			// INDEX_EXPRESSION_ID refers to INTEGRAL_EXPRESSION_ID in Integral_Expressions, so the
			// related table's own column name is the one tested here.
			if(Integral_Expressions.isPrimaryKey("INTEGRAL_EXPRESSION_ID")) {
				
				Integral_Expressions.IntegralExpressionsEntityKey key = new Integral_Expressions.IntegralExpressionsEntityKey(indexExpressionId);
				
				decimalCollVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity("Integral_Expressions", key);
			}
			
			else {
			
				BeanPredicate decimalCollVarsIdxFk1Predicate = Integral_Expressions.integralExpressionIdEqual(indexExpressionId); 
				
				decimalCollVarsIdxFk1Entity = (Integral_Expressions) parentDataSet.getEntity(decimalCollVarsIdxFk1Predicate);
			}
		}
		
		if(decimalCollVarsIdxFk1Entity != null) {
			
			setIndexExpressionIdBean(decimalCollVarsIdxFk1Entity);
			
			parentDataSet.updateRelationIndex(decimalCollVarsIdxFk1Entity, this, "INDEX_EXPRESSION_ID");
		}
	}
	
	/**
	 * Operator codes are the same ones the predicate factories below pass in: 0 is equal, 1 is not
	 * equal, 4 is >=, 5 is >, 6 is <=, 7 is <, 8 is in and 9 is not in. Codes 2 and 3, other codes
	 * and unknown columns all give false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		
		if("DECIMAL_EXPRESSION_ID".equals(columnName)) {
		
			switch(operator) {
			
				case 0 : return BeanPredicateUtil.equal(getDecimalExpressionId(),value);
			
				case 1 : return BeanPredicateUtil.notEqual(getDecimalExpressionId(),value);
			
				// Ordered comparisons cast the value to Long, and in/not in cast it to Collection.
				// A value of another type throws ClassCastException.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getDecimalExpressionId(),(Long)value);
			
				case 5 : return BeanPredicateUtil.greaterThan(getDecimalExpressionId(),(Long)value);
			
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getDecimalExpressionId(),(Long)value);
			
				case 7 : return BeanPredicateUtil.lessThan(getDecimalExpressionId(),(Long)value);
			
				case 8 : return BeanPredicateUtil.in(getDecimalExpressionId(),(Collection) value);
			
				case 9 : return BeanPredicateUtil.notIn(getDecimalExpressionId(),(Collection) value);
			
				default : break;
			}
		}
		
		else if("INDEX_EXPRESSION_ID".equals(columnName)) {
		
			switch(operator) {
			
				case 0 : return BeanPredicateUtil.equal(getIndexExpressionId(),value);
			
				case 1 : return BeanPredicateUtil.notEqual(getIndexExpressionId(),value);
			
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getIndexExpressionId(),(Long)value);
			
				case 5 : return BeanPredicateUtil.greaterThan(getIndexExpressionId(),(Long)value);
			
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getIndexExpressionId(),(Long)value);
			
				case 7 : return BeanPredicateUtil.lessThan(getIndexExpressionId(),(Long)value);
			
				case 8 : return BeanPredicateUtil.in(getIndexExpressionId(),(Collection) value);
			
				case 9 : return BeanPredicateUtil.notIn(getIndexExpressionId(),(Collection) value);
			
				default : break;
			}
		}
		
		return false;
	}

	/**
	 * Equality depends only on decimalExpressionId; indexExpressionId and the beans are ignored.
	 * Two instances whose ids are both null count as equal, which matches hashCode returning -1
	 * for both.
	 */
	@Override
	public boolean equals(Object object) {
		
		if(object == null) {
			
			return false;
		}
		
		if(this == object) {
			
			return true;
		}
		
		if(!(object instanceof Decimal_Coll_Vars_Idx)) {
			
			return false;
		}
		
		Decimal_Coll_Vars_Idx passedDecimal_Coll_Vars_Idx = (Decimal_Coll_Vars_Idx) object;
		
		boolean isPassedDecimalExpressionIdNull = passedDecimal_Coll_Vars_Idx.getDecimalExpressionId() == null;
		
		boolean isThisDecimalExpressionIdNull = decimalExpressionId == null;
		

		if(!isPassedDecimalExpressionIdNull && !isThisDecimalExpressionIdNull) {
			
			if(!passedDecimal_Coll_Vars_Idx.getDecimalExpressionId().equals(decimalExpressionId)) {
				
				return false;
			}
			
		}
		
		else if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull) {
			
			return false;
		}
		
		return true;
	}
	
	/**
     * Overrides hash code method
     */
    @Override
    public int hashCode() {
    	
    	// The hash is computed once, as -1 plus the id's hash, and cached in the field. For id 5
    	// that is -1 + 5 = 4. While the id is null the result stays -1 and nothing is cached. The
    	// setters never reset the cache, so the id must not change after the entity is placed in a
    	// hash-based collection.
    	if(hashCode == -1 && decimalExpressionId != null) {
    		
    		hashCode += decimalExpressionId.hashCode();
    	}
    	
    	return hashCode;
    }
	
    /**
     * Returns a string representation of this entity
     * @return String representation of this entity
     */
    @Override
    public String toString() {
    	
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
        
        sb.append("INDEX_EXPRESSION_ID");
        sb.append(equal);
        sb.append(getIndexExpressionId());
        sb.append("}");
        
        return sb.toString();
        
	}

    /**
     * Performs custom externalization
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    	
    	if(decimalExpressionId == null) {
    		
    		out.writeByte('p');
    	}
    	
    	else {
    		
    		out.writeByte('s');
    		out.writeLong(decimalExpressionId);
    	}
    	
    	if(indexExpressionId == null) {
    		
    		out.writeByte('p');
    	}
    	
    	else {
    		
    		out.writeByte('s');
    		out.writeLong(indexExpressionId);
    	}
    }

    /**
     * Performs custom de-externalization
     */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		if(in.readByte() != 'p') {
			
			decimalExpressionId = in.readLong();
		}
		
		if(in.readByte() != 'p') {
			
			indexExpressionId = in.readLong();
		}
	}

	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId == constant, where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return BeanPredicate predicate
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 0);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId >= constant, where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 4);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId > constant, where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 5);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId IN ( constant ) , where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate decimalExpressionIdIn(List<Long> decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 8);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId <= constant, where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 6);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId < constant, where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 7);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId != constant, where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 1);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * decimalExpressionId NOT IN ( constant ) , where field is decimalExpressionId.
	 * @param decimalExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate decimalExpressionIdNotIn(List<Long> decimalExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","DECIMAL_EXPRESSION_ID", decimalExpressionId, 9);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId == constant, where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return BeanPredicate predicate
	 */
	public static BeanPredicate indexExpressionIdEqual(Long indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 0);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId >= constant, where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate indexExpressionIdGreaterThanOrEqual(Long indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 4);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId > constant, where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate indexExpressionIdGreaterThan(Long indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 5);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId IN ( constant ) , where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate indexExpressionIdIn(List<Long> indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 8);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId <= constant, where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate indexExpressionIdLessThanOrEqual(Long indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 6);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId < constant, where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate indexExpressionIdLessThan(Long indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 7);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId != constant, where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate indexExpressionIdNotEqual(Long indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 1);
	}
	/**
	 * Returns a BeanPredicate corresponding to 
	 * indexExpressionId NOT IN ( constant ) , where field is indexExpressionId.
	 * @param indexExpressionId the constant
	 * @return predicate
	 */
	public static BeanPredicate indexExpressionIdNotIn(List<Long> indexExpressionId){
	
		return new BeanPredicate("Decimal_Coll_Vars_Idx","INDEX_EXPRESSION_ID", indexExpressionId, 9);
	}
	/**
	 * <p>Returns a Join object initialized with the JoinType
	 * Foreign Column - Table Name="Decimal_Coll_Vars_Idx";Column="DECIMAL_EXPRESSION_ID" </p>
	 * @param joinType, this join can be INNER, LEFT_OUTER etc..
	 * @return Join
	 */
	public static Join getDecimalExpressionIdJoin(int joinType){
	
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		
		// Decimal_Coll_Vars is the base table and this table is the referencing one; both sides
		// use the column DECIMAL_EXPRESSION_ID.
		return new Join("Decimal_Coll_Vars","Decimal_Coll_Vars_Idx",baseColumns,refColumns,joinType);
	}
	/**
	 * <p>Returns a Join object initialized with the JoinType
	 * Foreign Column - Table Name="Decimal_Coll_Vars_Idx";Column="DECIMAL_EXPRESSION_ID" </p>
	 * @param joinType, this join can be INNER, LEFT_OUTER etc..
	 * @return Join
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType){
	
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		
		// Same columns as the forward join, with this table as the base and Decimal_Coll_Vars as
		// the referenced table.
		return new Join("Decimal_Coll_Vars_Idx","Decimal_Coll_Vars",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias means the table is used under its own name.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
	
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars") : new Table("Decimal_Coll_Vars", baseTableAlias);
		
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars_Idx") : new Table("Decimal_Coll_Vars_Idx", refTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
	
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars") : new Table("Decimal_Coll_Vars", refTableAlias);
		
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars_Idx") : new Table("Decimal_Coll_Vars_Idx", baseTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * <p>Returns a Join object initialized with the JoinType
	 * Foreign Column - Table Name="Decimal_Coll_Vars_Idx";Column="INDEX_EXPRESSION_ID" </p>
	 * @param joinType, this join can be INNER, LEFT_OUTER etc..
	 * @return Join
	 */
	public static Join getIndexExpressionIdJoin(int joinType){
	
		// The base side is Integral_Expressions.INTEGRAL_EXPRESSION_ID and the referencing side is
		// this table's INDEX_EXPRESSION_ID. Because the column names differ, the arrays must stay
		// paired with the right table.
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		
		String[] refColumns = {"INDEX_EXPRESSION_ID"};
		
		return new Join("Integral_Expressions","Decimal_Coll_Vars_Idx",baseColumns,refColumns,joinType);
	}
	/**
	 * <p>Returns a Join object initialized with the JoinType
	 * Foreign Column - Table Name="Decimal_Coll_Vars_Idx";Column="INDEX_EXPRESSION_ID" </p>
	 * @param joinType, this join can be INNER, LEFT_OUTER etc..
	 * @return Join
	 */
	public static Join getReversedIndexExpressionIdJoin(int joinType){
	
		// In the reversed join this table's INDEX_EXPRESSION_ID becomes the base column and
		// INTEGRAL_EXPRESSION_ID the referenced one.
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		
		String[] baseColumns = {"INDEX_EXPRESSION_ID"};
		
		return new Join("Decimal_Coll_Vars_Idx","Integral_Expressions",baseColumns,refColumns,joinType);
	}
	public static Join getIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
	
		String[] baseColumns = {"INTEGRAL_EXPRESSION_ID"};
		
		String[] refColumns = {"INDEX_EXPRESSION_ID"};
		
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Integral_Expressions") : new Table("Integral_Expressions", baseTableAlias);
		
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars_Idx") : new Table("Decimal_Coll_Vars_Idx", refTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedIndexExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
	
		String[] refColumns = {"INTEGRAL_EXPRESSION_ID"};
		
		String[] baseColumns = {"INDEX_EXPRESSION_ID"};
		
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Integral_Expressions") : new Table("Integral_Expressions", refTableAlias);
		
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars_Idx") : new Table("Decimal_Coll_Vars_Idx", baseTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
