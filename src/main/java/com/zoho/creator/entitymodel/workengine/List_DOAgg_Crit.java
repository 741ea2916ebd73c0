/*
 * Holds one List_DOAgg_Crit row in memory as two Long ids: LIST_EXPRESSION_ID, the only
 * primary-key column, and CRITERIA_EXPRESSION_ID. It also keeps the List_DOAgg_Vars and
 * Boolean_Expressions entities those ids point to. Values come in through either update overload.
 * updateRelations then finds the referenced entities in the owning EntityDataSet and records the
 * links there, so the parent data set must be set first. The static helpers build BeanPredicate
 * filters and Joins per column, and evaluate answers the same operator codes against a live
 * instance. Equality, hashing and the nested key class depend only on LIST_EXPRESSION_ID, and the
 * externalized form carries just the two ids.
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

public class List_DOAgg_Crit implements Entity,Externalizable{
	
	/**
	 * Externalizable streams still check this value, so writer and reader must agree on it even
	 * though writeExternal decides the stream content.
	 */
	static final long serialVersionUID = 321918456L;
	
	
	/**
	 * Names of the primary-key columns, read by isPrimaryKey; getPKColumnDetails returns this same
	 * array object rather than a new one.
	 */
	private static String[] pkColumns = {"LIST_EXPRESSION_ID", };
	private Long listExpressionId;
	private Long criteriaExpressionId;
	/**
	 * Resolved List_DOAgg_Vars entity for listExpressionId, set only by updateRelations or its
	 * setter; it is not copied, serialized, compared or hashed.
	 */
	private List_DOAgg_Vars listExpressionIdBean;
	/**
	 * Resolved Boolean_Expressions entity whose BOOLEAN_EXPRESSION_ID equals criteriaExpressionId;
	 * it has the same lifecycle as listExpressionIdBean.
	 */
	private Boolean_Expressions criteriaExpressionIdBean;
	
	
	/**
	 * -1 marks the hash as not yet computed, which is the state hashCode() checks before computing
	 * it.
	 */
	public List_DOAgg_Crit(){
		this.hashCode=-1;
	}
	
	/**
	 * An entity built this way can run updateRelations, since that method looks entities up
	 * through this data set.
	 */
	public List_DOAgg_Crit(EntityDataSet parentDataSet) {
	this.parentDataSet = parentDataSet;
	this.hashCode=-1;
	}
	
	/**
	 * Copy constructor behind getCopy: only the two ids are taken from the source, and the copy is
	 * bound to the given data set. Both beans start null, so updateRelations must run on the copy
	 * to relink them.
	 */
	public List_DOAgg_Crit(EntityDataSet parentDataSet,List_DOAgg_Crit primaryList_DOAgg_Crit) {
		List_DOAgg_Crit list_DOAgg_Crit = (List_DOAgg_Crit)primaryList_DOAgg_Crit;
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.listExpressionId = list_DOAgg_Crit.getListExpressionId();
		this.criteriaExpressionId = list_DOAgg_Crit.getCriteriaExpressionId();
	
	}
	
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// Long values are immutable, so later setter calls on either instance never affect the
		// other.
		return new List_DOAgg_Crit(parentDataSet,this);
	}
	
	
	/**
	 * EntityKey for List_DOAgg_Crit
	 *
	 */
	public static class ListDOAggCritEntityKey implements EntityKey {
	
		/**
		 * A primitive long, so a key never holds null; because it is final, the hash can be fixed
		 * in the constructor, e.g. id 5 gives Long.hashCode(5) = 5.
		 */
		private final long listExpressionId;
		private final int hashCode;
		
		public ListDOAggCritEntityKey (long listExpressionId) {
			this.listExpressionId = listExpressionId;
			this.hashCode = Long.hashCode(listExpressionId);
		}
		
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			else if(object == null || getClass() != object.getClass()){
				return false;
			}
			else{
				ListDOAggCritEntityKey passedEntityKey = (ListDOAggCritEntityKey)object;
					if(listExpressionId != passedEntityKey.listExpressionId) { 
						return false;
					}
				return true;
			}
		}
		
		@Override
		public int hashCode(){
			return this.hashCode;
		}
		
		@Override
		public String toString(){
			// For id 5 this prints "[5]".
			return "[" + listExpressionId +"]";
		}

	}
	
	/**
	 * Method getPKColumnDetails
	 * 
	 * @return pkColumns
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Method isPrimaryKey
	 * 
	 * @param keys
	 * @return boolean
	 */
	public static boolean isPrimaryKey(String... keys){
		// Every passed name must appear in pkColumns. ("LIST_EXPRESSION_ID") gives true, but
		// adding "CRITERIA_EXPRESSION_ID" gives false. With no arguments the loop never runs and
		// the result is true.
		for (int i=0;i<keys.length;i++){
			if (!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		
		return true;
	}
	
	
	@Override
	public Object get(String columnName){
		// Names are matched exactly and case-sensitively against the database column names.
		if("LIST_EXPRESSION_ID".equals(columnName)){
			return getListExpressionId();
		}
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)){
			return getCriteriaExpressionId();
		}
		// An unknown column also yields null, so a caller cannot tell it apart from a known column
		// whose value is null.
		return null;
	}
	
	/**
	 * Changing the id leaves listExpressionIdBean as it was; call updateRelations to link the bean
	 * to the new id.
	 */
	public void setListExpressionId(Long listExpressionId){
		this.listExpressionId=listExpressionId;
	}
	
	public Long getListExpressionId(){
		return listExpressionId;
	}
	
	/**
	 * As with the list id, the criteria bean is not refreshed here.
	 */
	public void setCriteriaExpressionId(Long criteriaExpressionId){
		this.criteriaExpressionId=criteriaExpressionId;
	}
	
	public Long getCriteriaExpressionId(){
		return criteriaExpressionId;
	}
	
	public void setListExpressionIdBean(List_DOAgg_Vars listExpressionIdBean){
		this.listExpressionIdBean = listExpressionIdBean ;
	}
	
	public List_DOAgg_Vars getListExpressionIdBean(){
		return this.listExpressionIdBean;
	}
	public void setCriteriaExpressionIdBean(Boolean_Expressions criteriaExpressionIdBean){
		this.criteriaExpressionIdBean = criteriaExpressionIdBean ;
	}
	
	public Boolean_Expressions getCriteriaExpressionIdBean(){
		return this.criteriaExpressionIdBean;
	}
	
	public static Predicate getPKPredicate(Long listExpressionId ){
		// The single id test is wrapped in an all-of predicate, so it matches exactly when
		// LIST_EXPRESSION_ID equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
	}
	
	/**
	 * Field parentDataSet
	 */
	private EntityDataSet parentDataSet;
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Sets the EntityDataSet that handles the List_DOAgg_Crit.
	 * 
	 * @param parentDataSet
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Gets the primary key of the List_DOAgg_Crit.
	 * 
	 * @return EntityKey
	 */
	@Override
	public EntityKey getPrimaryKey() {
		// listExpressionId is unboxed for the key's long parameter, so calling this while the id
		// is null throws NullPointerException.
		return new ListDOAggCritEntityKey(listExpressionId);
	}
	
	/**
	 * Builds a row holding only the primary key of the List_DOAgg_Crit.
	 * 
	 * @return Row
	 */
	@Override
	public Row getRowWithPK() {
		// Only the key column is set; CRITERIA_EXPRESSION_ID is left out of this row.
		Row row = new Row("List_DOAgg_Crit");
		row.set("LIST_EXPRESSION_ID", listExpressionId);
		return row;
	}
	
	/**
	 * Builds the criteria matching the primary key of the List_DOAgg_Crit.
	 * 
	 * @return Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column listExpressionIdColumn = new Column("List_DOAgg_Crit", "LIST_EXPRESSION_ID");
		// Operator 0 is the code that evaluate also treats as equality.
		pkCriteria = new Criteria(listExpressionIdColumn, listExpressionId, 0);
		return pkCriteria;
	}
	
	
	/**
	 * Update the List_DOAgg_Crit with the values from the row.
	 * 
	 * @param row
	 * @throws DataAccessException 
	 * @throws IllegalArgumentException 
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and every field keeps its value.
		if(row == null) {
			return;
		}
		// Rows from any other table are rejected before a field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
				
		// Both fields are overwritten, each cast straight to Long, so a column holding another
		// type throws ClassCastException.
		this.setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));
		this.setCriteriaExpressionId((Long)row.get("CRITERIA_EXPRESSION_ID"));
	}
	
	/**
	 * Update the List_DOAgg_Crit with the values from the row.
	 * 
	 * @param row
	 * @throws SQLException 
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// EntityRow values are read by position: index 0 is LIST_EXPRESSION_ID and index 1 is
		// CRITERIA_EXPRESSION_ID, so the row's column order must match.
		if(row.allColumnValuesPresent()) {
			this.setListExpressionId((Long)row.get(0));
			this.setCriteriaExpressionId((Long)row.get(1));
		}
		else {
			// A partial row writes only its present columns. For example, a row with only index 1
			// present changes criteriaExpressionId and keeps the old listExpressionId.
			if(row.isColumnValuePresent(0)) {
				this.setListExpressionId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setCriteriaExpressionId((Long)row.get(1));
			}
		}
	}
	
	/**
	 * Update references of the other entities that are related to the List_DOAgg_Crit.
	 */
	@Override
	public void updateRelations() {
			// A null id skips the lookup. When the referenced column is the other table's primary
			// key, the entity is fetched directly by key; otherwise it is found through a
			// predicate search.
			List_DOAgg_Vars listDoaggCritFkEntity = null;
			if(this.listExpressionId != null) {
				if(List_DOAgg_Vars.isPrimaryKey("LIST_EXPRESSION_ID")) {
					List_DOAgg_Vars.ListDOAggVarsEntityKey tempListDOAggVarsEntityKey= new List_DOAgg_Vars.ListDOAggVarsEntityKey(listExpressionId);
					listDoaggCritFkEntity = (List_DOAgg_Vars)getParentDataSet().getEntity("List_DOAgg_Vars", tempListDOAggVarsEntityKey);
				}
				else {
					BeanPredicate listDoaggCritFkPredicate = List_DOAgg_Vars.listExpressionIdEqual(listExpressionId);
					listDoaggCritFkEntity = (List_DOAgg_Vars)getParentDataSet().getEntity(listDoaggCritFkPredicate);
				}
			}
			// If nothing is found, the bean set earlier is kept rather than cleared, and no
			// relation index entry is written.
			if(listDoaggCritFkEntity != null) {
				this.setListExpressionIdBean(listDoaggCritFkEntity);
				// Records in the data set that this entity refers to the found one through
				// LIST_EXPRESSION_ID, so the data set can find this entity from its referenced
				// one.
				getParentDataSet().updateRelationIndex(listDoaggCritFkEntity, this, "LIST_EXPRESSION_ID");
			}

			Boolean_Expressions listDoaggCritFk1Entity = null;
			// Same steps for the criteria id, except the target column on Boolean_Expressions is
			// BOOLEAN_EXPRESSION_ID, not this table's column name.
			if(this.criteriaExpressionId != null) {
				if(Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID")) {
					Boolean_Expressions.BooleanExpressionsEntityKey tempBooleanExpressionsEntityKey= new Boolean_Expressions.BooleanExpressionsEntityKey(criteriaExpressionId);
					listDoaggCritFk1Entity = (Boolean_Expressions)getParentDataSet().getEntity("Boolean_Expressions", tempBooleanExpressionsEntityKey);
				}
				else {
					BeanPredicate listDoaggCritFk1Predicate = Boolean_Expressions.booleanExpressionIdEqual(criteriaExpressionId);
					listDoaggCritFk1Entity = (Boolean_Expressions)getParentDataSet().getEntity(listDoaggCritFk1Predicate);
				}
			}
			if(listDoaggCritFk1Entity != null) {
				this.setCriteriaExpressionIdBean(listDoaggCritFk1Entity);
				getParentDataSet().updateRelationIndex(listDoaggCritFk1Entity, this, "CRITERIA_EXPRESSION_ID");
			}

	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("LIST_EXPRESSION_ID".equals(columnName)){
			// Handled codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in.
			// Codes 4 to 7 cast the value to Long and 8 and 9 cast it to Collection, so a value of
			// the wrong type throws ClassCastException. Code 2, 3 or any other code falls through.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getListExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getListExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getListExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getListExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getListExpressionId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getListExpressionId(), (Collection<Long>)value);
			}
		}
		
		else if("CRITERIA_EXPRESSION_ID".equals(columnName)){
			// Same operator mapping as for LIST_EXPRESSION_ID, applied to the criteria id.
			switch (operator) {
				case 0:
					return BeanPredicateUtil.equal(getCriteriaExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getCriteriaExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCriteriaExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCriteriaExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCriteriaExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCriteriaExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getCriteriaExpressionId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getCriteriaExpressionId(), (Collection<Long>)value);
			}
		}
		
		
		// Reached for an unknown column or an unhandled operator, so those never match.
		return false;
	}
	

	/**
	 * Compares the List_DOAgg_Crit with the passed object.
	 * 
	 * @param object
	 * @return boolean
	 */
	@Override
	public boolean equals(Object object) {

		// Only listExpressionId is compared, so (5, 7) equals (5, 9). Two null ids also count as
		// equal, and instanceof lets subclasses compare equal too.
		if(object == null){
			return false;
		}
		else if(this == object) {
			return true;
		}
		else if(!(object instanceof List_DOAgg_Crit)){
			return false;
		}
		
		List_DOAgg_Crit passedList_DOAgg_Crit = (List_DOAgg_Crit)object;
		
		boolean isPassedListExpressionIdNull = passedList_DOAgg_Crit.getListExpressionId()== null;
		boolean isThisListExpressionIdNull = this.listExpressionId == null;
		if(!isPassedListExpressionIdNull && !isThisListExpressionIdNull) {
			if(!passedList_DOAgg_Crit.getListExpressionId().equals(this.listExpressionId)){
				return false;
			}
		}
		else if(isPassedListExpressionIdNull != isThisListExpressionIdNull) { 
			return false;
		}
			
			return true;	
	}


	/**
	 * Hash code for the initialized List_DOAgg_Crit.
	 */
	private int hashCode = -1;

	/**
	 * Method hashCode
	 * 
	 * @return int
	 */
	public int hashCode(){
		// Computed on first call by adding the id's hash to the starting -1. For id 5 this gives
		// -1 + 5 = 4, which is then cached. With a null id the value stays -1, so each call checks
		// again and returns -1. The hash uses only listExpressionId, matching equals.
		if(hashCode == -1){
			if(listExpressionId!=null){
				hashCode += listExpressionId.hashCode();
			}
		}
		return hashCode;

	}
	
	
	/**
	 * Separators used only by toString.
	 */
	private static final transient String EQUAL = "=";
	private static final transient String COMMA = ",";
	
	/**
	 * List_DOAgg_Crit is returned in string format.
	 * 
	 * @return String
	 */
	 @Override
	public String toString(){
			
			// For ids 5 and null the result is
			// "List_DOAgg_Crit={LIST_EXPRESSION_ID=5,CRITERIA_EXPRESSION_ID=null}".
			StringBuilder sb = new StringBuilder();
			
			sb.append(getTableNameInDataBase()).append(EQUAL).append("{");

			sb.append("LIST_EXPRESSION_ID").append(EQUAL).append(getListExpressionId());
			sb.append(COMMA);
			sb.append("CRITERIA_EXPRESSION_ID").append(EQUAL).append(getCriteriaExpressionId());

			sb.append("}");

			return sb.toString();


	}
	
	/**
	 * Serialize this object to the given out stream.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		// Each field is written as one marker byte: 112 for null, or 115 followed by the 8-byte
		// long. Both ids set take 18 bytes. readExternal must read the fields in this same order.
		if(listExpressionId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(listExpressionId);			
		}
		if(criteriaExpressionId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(criteriaExpressionId);			
		}
	
	}

	/**
	 * Populate this object with the values read from the given in stream.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException{
		// Any marker other than 112 is taken to mean a long follows. On 112 the field is left
		// untouched, which is null on an instance made by the no-argument constructor. The parent
		// data set and beans are not restored.
		if(in.readByte() != 112){
			listExpressionId = in.readLong();
		}
		if(in.readByte() != 112){
			criteriaExpressionId = in.readLong();
		}
	
	}
	
	@Override
	public String getTableNameInDataBase(){
		// The same name both update overloads check incoming rows against and toString prints
		// first.
		return "List_DOAgg_Crit";
	}
	
	/**
	 * Method listExpressionIdEqual
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId){
		// Code 0 is the code evaluate handles as equality, so this filter and evaluate agree.
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 0);
	}
	
	/**
	 * Method listExpressionIdGreaterThanOrEqual
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 4);
	}
	
	/**
	 * Method listExpressionIdGreaterThan
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 5);
	}
	
	/**
	 * Method listExpressionIdIn
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId){
		// The list itself becomes the value, and code 8 is the code for which evaluate casts the
		// value to a Collection and tests membership.
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 8);
	}
	
	/**
	 * Method listExpressionIdLessThanOrEqual
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 6);
	}
	
	/**
	 * Method listExpressionIdLessThan
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 7);
	}
	
	/**
	 * Method listExpressionIdNotEqual
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 1);
	}
	
	/**
	 * Method listExpressionIdNotIn
	 * 
	 * @param listExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId){
		// Code 9 is the negated membership case, so an id absent from the list matches.
		return new BeanPredicate("List_DOAgg_Crit", "LIST_EXPRESSION_ID", listExpressionId, 9);
	}
		
	/**
	 * Method criteriaExpressionIdEqual
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdEqual(Long criteriaExpressionId){
		// Filters on the criteria column, using the same codes as the LIST_EXPRESSION_ID helpers.
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 0);
	}
	
	/**
	 * Method criteriaExpressionIdGreaterThanOrEqual
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdGreaterThanOrEqual(Long criteriaExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 4);
	}
	
	/**
	 * Method criteriaExpressionIdGreaterThan
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdGreaterThan(Long criteriaExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 5);
	}
	
	/**
	 * Method criteriaExpressionIdIn
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdIn(List<Long> criteriaExpressionId){
		// As with listExpressionIdIn, the List is handed over whole as the value with code 8.
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 8);
	}
	
	/**
	 * Method criteriaExpressionIdLessThanOrEqual
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdLessThanOrEqual(Long criteriaExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 6);
	}
	
	/**
	 * Method criteriaExpressionIdLessThan
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdLessThan(Long criteriaExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 7);
	}
	
	/**
	 * Method criteriaExpressionIdNotEqual
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdNotEqual(Long criteriaExpressionId){
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 1);
	}
	
	/**
	 * Method criteriaExpressionIdNotIn
	 * 
	 * @param criteriaExpressionId
	 * @return BeanPredicate
	 */
	public static BeanPredicate criteriaExpressionIdNotIn(List<Long> criteriaExpressionId){
		// Last of the criteria filters; the column name must stay in step with get and evaluate.
		return new BeanPredicate("List_DOAgg_Crit", "CRITERIA_EXPRESSION_ID", criteriaExpressionId, 9);
	}
		
	/**
	 * Method getListExpressionIdJoin
	 * 
	 * @param joinType
	 * @return Join
	 */
	public static Join getListExpressionIdJoin(int joinType){
		// List_DOAgg_Vars is the base table and this table the referenced one, joined on
		// LIST_EXPRESSION_ID in both.
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		return new Join("List_DOAgg_Vars","List_DOAgg_Crit",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Method getReversedListExpressionIdJoin
	 * 
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedListExpressionIdJoin(int joinType){
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		// The same column pairing with the tables swapped, so this table becomes the base.
		return new Join("List_DOAgg_Crit","List_DOAgg_Vars",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Method getListExpressionIdJoin
	 * 
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getListExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so either table may be left
		// unaliased.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("List_DOAgg_Vars", baseTableAlias):new Table("List_DOAgg_Vars"));
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()?new Table("List_DOAgg_Crit", refTableAlias):new Table("List_DOAgg_Crit"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Method getReversedListExpressionIdJoin
	 * 
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		// Here refTableAlias applies to List_DOAgg_Vars and baseTableAlias to this table, the
		// opposite of the non-reversed overload.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()?new Table("List_DOAgg_Vars", refTableAlias):new Table("List_DOAgg_Vars"));
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("List_DOAgg_Crit", baseTableAlias):new Table("List_DOAgg_Crit"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
		
	/**
	 * Method getCriteriaExpressionIdJoin
	 * 
	 * @param joinType
	 * @return Join
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType){
		// Columns pair by array position: BOOLEAN_EXPRESSION_ID on Boolean_Expressions matches
		// CRITERIA_EXPRESSION_ID here.
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
		return new Join("Boolean_Expressions","List_DOAgg_Crit",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Method getReversedCriteriaExpressionIdJoin
	 * 
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
		// Swapped direction: this table's CRITERIA_EXPRESSION_ID is the base column and
		// Boolean_Expressions is referenced.
		return new Join("List_DOAgg_Crit","Boolean_Expressions",baseColumns,refColumns,joinType);
	}
	
	/**
	 * Method getCriteriaExpressionIdJoin
	 * 
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getCriteriaExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] refColumns = {"CRITERIA_EXPRESSION_ID"};
		// Aliases follow the same null-or-empty fallback as the list-id join.
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Boolean_Expressions", baseTableAlias):new Table("Boolean_Expressions"));
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()?new Table("List_DOAgg_Crit", refTableAlias):new Table("List_DOAgg_Crit"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	/**
	 * Method getReversedCriteriaExpressionIdJoin
	 * 
	 * @param joinType
	 * @param baseTableAlias
	 * @param refTableAlias
	 * @return Join
	 */
	public static Join getReversedCriteriaExpressionIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"BOOLEAN_EXPRESSION_ID"};
		String[] baseColumns = {"CRITERIA_EXPRESSION_ID"};
		// The reference alias goes to Boolean_Expressions and the base alias to this table.
		Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Boolean_Expressions", refTableAlias):new Table("Boolean_Expressions"));
		Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("List_DOAgg_Crit", baseTableAlias):new Table("List_DOAgg_Crit"));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
		
	}
