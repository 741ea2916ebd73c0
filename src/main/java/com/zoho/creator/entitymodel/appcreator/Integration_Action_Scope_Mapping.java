/*
 * Maps rows of the Integration_Action_Scope_Mapping table onto an in-memory entity whose two Long
 * columns, SERVICE_ACTION_ID and SCOPE_ID, together form its key. Values arrive from a persistence
 * Row or a positional EntityRow through update(). updateRelations() then links the referenced
 * Integration_Service_Action and Service_Scope beans by looking them up in the shared parent
 * EntityDataSet. Static helpers build BeanPredicate filters, Criteria and Join objects for both
 * columns. evaluate() answers predicate checks in memory using the same numeric operator codes the
 * predicate factories pass. Externalizable support writes each column as a one-byte null marker
 * followed, when present, by the long value.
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

/**
 * Entity bean for one mapping row, holding the two column values, the owning data set and the two
 * resolved relation beans; equality and hashing use only the column values.
 */
public class Integration_Action_Scope_Mapping implements Entity, Externalizable {


	/**
	 * Immutable composite key built from primitive longs, so two keys built from the same pair of
	 * ids are equal and hash alike.
	 */
	public static class IntegrationActionScopeMappingEntityKey implements Entity.EntityKey {

		private final long serviceActionId;
		private final long scopeId;

		/**
		 * Takes values in pkColumns order, service action id first and scope id second; each value
		 * is cast to Long and unboxed, so a null or non-Long element throws at runtime.
		 */
		protected IntegrationActionScopeMappingEntityKey(Object... pkColArray) {
		
			// Exactly two values are required; one or three values throw a RuntimeException before
			// any field is set.
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.serviceActionId = (Long)pkColArray[0];
			this.scopeId = (Long)pkColArray[1];

			// The hash starts at -1 and adds each part, so ids 5 and 7 give -1 + 5 + 7 = 11; the
			// pair (7, 5) gets the same hash, and equals then tells the two keys apart by
			// position.
			int hashValue = -1;

			hashValue += Long.hashCode(serviceActionId);
			hashValue += Long.hashCode(scopeId);

			hashcode = hashValue;
		}

		/**
		 * Typed constructor that computes the hash the same way as the varargs form, so keys built
		 * either way stay equal and hash alike.
		 */
		public IntegrationActionScopeMappingEntityKey(long serviceActionId ,long scopeId){

			this.serviceActionId = serviceActionId;
			this.scopeId = scopeId;

			int hashValue = -1;

				hashValue += Long.hashCode(serviceActionId);
				hashValue += Long.hashCode(scopeId);

			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {

			if (object == null) {

				return false;
			}

			if (this == object) {

				return true;
			}
			if (!(object instanceof IntegrationActionScopeMappingEntityKey)) {

				return false;
			}

			IntegrationActionScopeMappingEntityKey passedEntityKey = (IntegrationActionScopeMappingEntityKey) object;
			
			// Compares both parts by value; both must match for the keys to be equal.
			if (serviceActionId != passedEntityKey.serviceActionId){				return false;
			}
			if (scopeId != passedEntityKey.scopeId){				return false;
			}
			
			return true;
		}

		/**
		 * Returns the hash computed once in the constructor, which cannot go stale because both
		 * parts are final.
		 */
		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders as the bracketed pair, e.g. ids 5 and 7 give "[5,7]".
		 */
		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(serviceActionId);
			sb.append(comma);
			sb.append(scopeId);
			sb.append(rightBrace);

			return sb.toString();

		}


		/**
		 * Hash fixed at construction from the two final parts.
		 */
		private final int hashcode;

	}

	/** Empty Constructor */
	public Integration_Action_Scope_Mapping(){
		hashCode = -1;
	}

	/** <p> Constructor with parent dataset as parameter 
	 * @param parentDataSet 
	 * Instance of EntityDataSet which contains this bean.</p>
	 */
	public Integration_Action_Scope_Mapping(EntityDataSet parentDataSet){
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}


	/**
	 * Copy constructor that takes over only the two column values; the resolved relation beans are
	 * not carried over, and the hash cache starts again at -1.
	 */
	public Integration_Action_Scope_Mapping(EntityDataSet parentDataSet,Integration_Action_Scope_Mapping e){
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		serviceActionId = e.getServiceActionId();
		scopeId = e.getScopeId();		
	}
	
	/**
	 * Gives a copy bound to another data set; updateRelations must run on the copy before its
	 * relation beans are filled in.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Integration_Action_Scope_Mapping(parentDataSet, this);
	}


	@Override
	public String getTableNameInDataBase() {
		return "Integration_Action_Scope_Mapping";
	}

	@Override
	public EntityDataSet getParentDataSet() {

		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {

		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {

		// Boxed values go into the varargs key constructor, which unboxes them, so calling this
		// while either id is null throws a NullPointerException.
		Object[] pkValues = {serviceActionId,scopeId};
		return new IntegrationActionScopeMappingEntityKey(pkValues);
	}


	/**
	 * Builds a row holding only the two key columns, which for this table are all of its columns.
	 */
	@Override
	public Row getRowWithPK(){
	
		Row row = new Row("Integration_Action_Scope_Mapping");

		row.set("SERVICE_ACTION_ID",serviceActionId);

		row.set("SCOPE_ID",scopeId);

		return row;		
	}

	/**
	 * Builds one Criteria per key column with comparator code 0 and joins them with and, so it
	 * matches on both ids together.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
	
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];
		

		Column SERVICE_ACTION_IDColumn = new Column("Integration_Action_Scope_Mapping", "SERVICE_ACTION_ID");
		pkCriteria = new Criteria(SERVICE_ACTION_IDColumn, serviceActionId, 0);

		Column SCOPE_IDColumn = new Column("Integration_Action_Scope_Mapping", "SCOPE_ID");
		pkCriteria = pkCriteria.and(new Criteria(SCOPE_IDColumn, scopeId, 0));

		return pkCriteria;
	}

	/**
	 * Serialization id for this Externalizable bean; the byte layout itself is fixed by
	 * writeExternal and readExternal.
	 */
	static final long serialVersionUID = 796446873L;
	/**
	 * Key column names in the order the positional EntityRow update and the varargs key
	 * constructor expect.
	 */
	private static String[] pkColumns = {"SERVICE_ACTION_ID", "SCOPE_ID"};
	/**
	 * Data set holding this bean; updateRelations looks up referenced beans here and registers its
	 * links in it.
	 */
	private EntityDataSet parentDataSet;
 
	 private Long serviceActionId;

	private Long scopeId;
	/**
	 * Cached hash; -1 means not yet computed, and the constructors reset it to -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Referenced beans filled in by updateRelations when a matching entity exists in the parent
	 * data set, otherwise left as they were.
	 */
	private Integration_Service_Action serviceActionIdBean;
	private Service_Scope scopeIdBean;

	

	/** 
	 * Returns String Array containing the primary key column names of this table.
	 * @return pkColumns returns array containing the primary key column names of this table
	 * */
	public static String[] getPKColumnDetails() {

		// Returns the shared static array itself, so a caller that writes into it changes what
		// isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	 * Returns whether or not the given fields form primary key.
	 * 
	 * @param keys
	 *            Key columns to test
	 * @return true if given key columns are primary key columns otherwise false
	 */
	public static boolean isPrimaryKey(String... keys) {
		
		// True when every given name is a key column, so a subset such as "SCOPE_ID" alone passes,
		// repeated names pass, and an empty argument list returns true.
		for(int i =0;i<keys.length;i++) {
			
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks columns up by exact, case-sensitive name; any other name, including null, gives null.
	 */
	@Override
	public Object get(String columnName) {

		if("SERVICE_ACTION_ID".equals(columnName)){

			return getServiceActionId();
					}
		if("SCOPE_ID".equals(columnName)){

			return getScopeId();
					}
		return null;

	}

	
	
	public void setServiceActionId(Long serviceActionId){
		this.serviceActionId = serviceActionId;
	}


	public Long getServiceActionId(){
		return serviceActionId;
	}
	
	public void setScopeId(Long scopeId){
		this.scopeId = scopeId;
	}


	public Long getScopeId(){
		return scopeId;
	}

	/**
	 * Plain setter; updateRelations calls it with the entity resolved from the parent data set.
	 */
	public void setServiceActionIdBean(Integration_Service_Action serviceActionIdBean) {
		this.serviceActionIdBean = serviceActionIdBean;
	}

	public Integration_Service_Action getServiceActionIdBean(){
		return serviceActionIdBean;
	}

	public void setScopeIdBean(Service_Scope scopeIdBean) {
		this.scopeIdBean = scopeIdBean;
	}

	public Service_Scope getScopeIdBean(){
		return scopeIdBean;
	}

	
	/**
	 * Composite predicate that is true only when both the service action id and the scope id
	 * predicates match.
	 */
	public static Predicate getPKPredicate(Long serviceActionId, Long scopeId) {
		
		return PredicateUtils.allPredicate(new Predicate[]{serviceActionIdEqual(serviceActionId),scopeIdEqual(scopeId)});
	}


	/**
	 * A null row is ignored; a row from another table throws before any field changes.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		
		if(row==null) {
			 return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Values are cast to Long, so a column holding another numeric type throws a
		// ClassCastException, and an absent column sets the field to null.
		setServiceActionId((Long)row.get("SERVICE_ACTION_ID"));
		setScopeId((Long)row.get("SCOPE_ID"));
	}


	/**
	 * Reads columns by position in pkColumns order, 0 for SERVICE_ACTION_ID and 1 for SCOPE_ID.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		
		if(row==null) {
			 return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		
		// A complete row overwrites both fields; in a partial row only the columns marked present
		// are written, so absent columns keep their earlier values.
		if(row.allColumnValuesPresent()){
					
			setServiceActionId((Long)row.get(0));
			setScopeId((Long)row.get(1));
				}else{
		
		if(row.isColumnValuePresent(0)){
			setServiceActionId((Long)row.get(0));
		}
			if(row.isColumnValuePresent(1)){
			setScopeId((Long)row.get(1));
						}
				}
		
	}


	/**
	 * Resolves each foreign key against the parent data set; both ids should be set through update
	 * or the setters first, and parentDataSet must be non-null whenever an id is set.
	 */
	@Override
	public void updateRelations(){

		Integration_Service_Action integrationActionScopeMappingFk1Entity= null;

		// A null id skips the lookup, so the referenced bean is left unchanged.
		if(serviceActionId!=null ){

			// When SERVICE_ACTION_ID is the referenced table's key, the lookup goes through its
			// entity key; otherwise it falls back to scanning with an equality predicate.
			if(Integration_Service_Action.isPrimaryKey("SERVICE_ACTION_ID")){
				Integration_Service_Action.IntegrationServiceActionEntityKey key = new Integration_Service_Action.IntegrationServiceActionEntityKey(serviceActionId);				integrationActionScopeMappingFk1Entity =(Integration_Service_Action)parentDataSet.getEntity("Integration_Service_Action",key);
			}else{
				BeanPredicate integrationActionScopeMappingFk1Predicate = Integration_Service_Action.serviceActionIdEqual(serviceActionId);				integrationActionScopeMappingFk1Entity =(Integration_Service_Action)parentDataSet.getEntity(integrationActionScopeMappingFk1Predicate);
			}
			
						
		}

		// Only a found entity is stored and recorded in the data set's relation index under the
		// column name, so a missing reference changes nothing.
		if(integrationActionScopeMappingFk1Entity != null) {			
			setServiceActionIdBean(integrationActionScopeMappingFk1Entity);
			parentDataSet.updateRelationIndex(integrationActionScopeMappingFk1Entity,this,"SERVICE_ACTION_ID");			
		}		
			
		// Same lookup for SCOPE_ID against Service_Scope, run after the first so both links are
		// handled independently.
		Service_Scope integrationActionScopeMappingFk2Entity= null;

		if(scopeId!=null ){

			if(Service_Scope.isPrimaryKey("SCOPE_ID")){
				Service_Scope.ServiceScopeEntityKey key = new Service_Scope.ServiceScopeEntityKey(scopeId);				integrationActionScopeMappingFk2Entity =(Service_Scope)parentDataSet.getEntity("Service_Scope",key);
			}else{
				BeanPredicate integrationActionScopeMappingFk2Predicate = Service_Scope.scopeIdEqual(scopeId);				integrationActionScopeMappingFk2Entity =(Service_Scope)parentDataSet.getEntity(integrationActionScopeMappingFk2Predicate);
			}
			
						
		}

		if(integrationActionScopeMappingFk2Entity != null) {			
			setScopeIdBean(integrationActionScopeMappingFk2Entity);
			parentDataSet.updateRelationIndex(integrationActionScopeMappingFk2Entity,this,"SCOPE_ID");			
		}		
	}


	

	/**
	 * Operator codes match the static factories: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator){

		if("SERVICE_ACTION_ID".equals(columnName)){

			// Range operators cast the value to Long and set operators to Collection, so passing a
			// value of the wrong type throws a ClassCastException.
			switch(operator){

			
			case 0:

				return BeanPredicateUtil.equal(getServiceActionId(),value);
			case 1:

				return BeanPredicateUtil.notEqual(getServiceActionId(),value);
			
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getServiceActionId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getServiceActionId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getServiceActionId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getServiceActionId(),(Long) value);
			
			case 8:
				return BeanPredicateUtil.in(getServiceActionId(),(Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getServiceActionId(),(Collection<?>) value);
			// Codes 2 and 3 and any code not listed evaluate to false, as does an unknown column
			// name.
			default:
				return false;
			}
		}
		if("SCOPE_ID".equals(columnName)){

			switch(operator){

			
			case 0:

				return BeanPredicateUtil.equal(getScopeId(),value);
			case 1:

				return BeanPredicateUtil.notEqual(getScopeId(),value);
			
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getScopeId(),(Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getScopeId(),(Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getScopeId(),(Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getScopeId(),(Long) value);
			
			case 8:
				return BeanPredicateUtil.in(getScopeId(),(Collection<?>) value);
			case 9:
				return BeanPredicateUtil.notIn(getScopeId(),(Collection<?>) value);
			default:
				return false;
			}
		}
		return false;
	}
	
	/** 
	 * Simple comparison based on the values of all columns. No relations are checked.
	 * @return boolean result of comparison.
	 */
	@Override
	public boolean equals(Object object) {

		if (object == null) {

			return false;
		}

		if (this == object) {

			return true;
		}
		if (!(object instanceof Integration_Action_Scope_Mapping)) {

			return false;
		}

		Integration_Action_Scope_Mapping passedIntegration_Action_Scope_Mapping = (Integration_Action_Scope_Mapping) object;
		
		// Each column matches when both sides are null or both hold equal values; a null against a
		// non-null value returns false.
		boolean isPassedServiceActionIdNull = (passedIntegration_Action_Scope_Mapping.getServiceActionId() == null);
		boolean isThisServiceActionIdNull = (this.serviceActionId == null);

		if(!isPassedServiceActionIdNull && !isThisServiceActionIdNull){
			if (!passedIntegration_Action_Scope_Mapping.getServiceActionId().equals(this.serviceActionId)){

				return false;
			}
		}else if(isPassedServiceActionIdNull != isThisServiceActionIdNull){
				return false;
		}		
		boolean isPassedScopeIdNull = (passedIntegration_Action_Scope_Mapping.getScopeId() == null);
		boolean isThisScopeIdNull = (this.scopeId == null);

		if(!isPassedScopeIdNull && !isThisScopeIdNull){
			if (!passedIntegration_Action_Scope_Mapping.getScopeId().equals(this.scopeId)){

				return false;
			}
		}else if(isPassedScopeIdNull != isThisScopeIdNull){
				return false;
		}		

		return true;
	}
	
	/** 
	 * Simple hashcode based on the values of all columns. No relations are checked.
	 * @return int value to be set as hashcode for the object.
	 */
	@Override
	public int hashCode() {
		
		// Computed on the first call and stored, adding each non-null id to the starting -1; ids 5
		// and 7 give 11, while two null ids leave -1, so the sum is simply redone on each call.
		if (hashCode == -1) {
			
			if (null != serviceActionId) {
				hashCode += serviceActionId.hashCode();
			}			
			if (null != scopeId) {
				hashCode += scopeId.hashCode();
			}			
		}

		return hashCode;
		
	}
	
	/**
	 * Lists the table name and both columns, e.g.
	 * "Integration_Action_Scope_Mapping={SERVICE_ACTION_ID=5,SCOPE_ID=7}"; a null id prints as
	 * "null".
	 */
	@Override
	public String toString() {
		
		String equal = "=";
		String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
				
		sb.append("SERVICE_ACTION_ID");
		sb.append(equal);
		sb.append(getServiceActionId());
		sb.append(comma);

		
		sb.append("SCOPE_ID");
		sb.append(equal);
		sb.append(getScopeId());
		sb.append("}");
		
		return sb.toString();
	}
	
	
	/**
	 * Each column is written in the fixed order service action id then scope id, as marker 'p' for
	 * null or marker 's' followed by eight bytes; readExternal must read them in the same order.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		
		//write serviceActionId 
		if(serviceActionId == null) {
			
			out.writeByte('p');
		}else {
			
			out.writeByte('s');
			out.writeLong(serviceActionId);
		}
		

		//write scopeId 
		if(scopeId == null) {
			
			out.writeByte('p');
		}else {
			
			out.writeByte('s');
			out.writeLong(scopeId);
		}
		

		
	}
	
	/**
	 * Reads the marker byte for each column and reads a long only after a marker other than 'p';
	 * for a null column the field is left untouched.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		//read serviceActionId 
		if(in.readByte() != 'p') {
			
			serviceActionId = in.readLong();
		}
		

		//read scopeId 
		if(in.readByte() != 'p') {
			
			scopeId = in.readLong();
		}
		

		
	}

	/**
	 * Equality predicate on SERVICE_ACTION_ID with operator code 0; the other factories differ
	 * only in their code.
	 */
	public static BeanPredicate serviceActionIdEqual(Long serviceActionId) {
             return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,0);
     }

	public static BeanPredicate serviceActionIdGreaterThanOrEqual(Long serviceActionId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,4);
	}


	public static BeanPredicate serviceActionIdGreaterThan(Long serviceActionId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,5);
	}


	/**
	 * Set predicates take a List under codes 8 and 9, which evaluate treats as a Collection.
	 */
	public static BeanPredicate serviceActionIdIn(List<Long> serviceActionId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,8);
	}


	public static BeanPredicate serviceActionIdLessThanOrEqual(Long serviceActionId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,6);
	}


	public static BeanPredicate serviceActionIdLessThan(Long serviceActionId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,7);
	}


	public static BeanPredicate serviceActionIdNotEqual(Long serviceActionId) {
             return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,1);
     }


	public static BeanPredicate serviceActionIdNotIn(List<Long> serviceActionId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SERVICE_ACTION_ID",serviceActionId,9);
	}

	/**
	 * Predicates on SCOPE_ID use the same operator codes as the SERVICE_ACTION_ID factories.
	 */
	public static BeanPredicate scopeIdEqual(Long scopeId) {
             return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,0);
     }

	public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,4);
	}


	public static BeanPredicate scopeIdGreaterThan(Long scopeId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,5);
	}


	public static BeanPredicate scopeIdIn(List<Long> scopeId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,8);
	}


	public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,6);
	}


	public static BeanPredicate scopeIdLessThan(Long scopeId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,7);
	}


	public static BeanPredicate scopeIdNotEqual(Long scopeId) {
             return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,1);
     }


	public static BeanPredicate scopeIdNotIn(List<Long> scopeId) {
		return new BeanPredicate("Integration_Action_Scope_Mapping","SCOPE_ID",scopeId,9);
	}

	/** Joins Integration_Service_Action to Integration_Action_Scope_Mapping on SERVICE_ACTION_ID
	* @param joinType type of the join
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getServiceActionIdJoin(int joinType){
		 // Base and reference sides both join on the same column name, SERVICE_ACTION_ID.
		 String[] baseColumns={"SERVICE_ACTION_ID"};
		 String[]referenceColumns={"SERVICE_ACTION_ID"};
		return new Join("Integration_Service_Action" , "Integration_Action_Scope_Mapping" ,baseColumns,referenceColumns ,joinType);
	}

	/** Joins Integration_Action_Scope_Mapping to Integration_Service_Action on SERVICE_ACTION_ID
	* @param joinType type of the join
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getReversedServiceActionIdJoin(int joinType) {
		
		String[] referenceColumns={"SERVICE_ACTION_ID"};
		String[] baseColumns={"SERVICE_ACTION_ID"};
		
		return new Join("Integration_Action_Scope_Mapping", "Integration_Service_Action", baseColumns,referenceColumns, joinType);
	}


	/** Joins Integration_Service_Action to Integration_Action_Scope_Mapping on SERVICE_ACTION_ID
	* @param joinType type of the join
	* @param baseTableAlias Integration_Service_Action table name in passed alias 
	* @param referenceTableAlias Integration_Action_Scope_Mapping table name in passed alias
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getServiceActionIdJoin(int joinType, String baseTableAlias , String referenceTableAlias){
		 String[] baseColumns={"SERVICE_ACTION_ID"};
		 String[]referenceColumns={"SERVICE_ACTION_ID"};

		// An alias is applied only when it is non-null and non-empty; otherwise the plain table
		// name is used.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Action", baseTableAlias) : new Table("Integration_Service_Action");
		Table refTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("Integration_Action_Scope_Mapping", referenceTableAlias) : new Table("Integration_Action_Scope_Mapping");

		return   new Join(baseTable, refTable, baseColumns, referenceColumns, joinType);
	}

	/** Joins Integration_Action_Scope_Mapping to Integration_Service_Action on SERVICE_ACTION_ID
	* @param joinType type of the join
	* @param baseTableAlias Integration_Action_Scope_Mapping table name in passed alias 
	* @param referenceTableAlias Integration_Service_Action table name in passed alias
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getReversedServiceActionIdJoin(int joinType , String baseTableAlias ,String referenceTableAlias){
		String[] referenceColumns={"SERVICE_ACTION_ID"};
		String[] baseColumns={"SERVICE_ACTION_ID"};

		// Reversed form: the mapping table is the base and Integration_Service_Action the
		// reference, each aliased on the same non-empty rule.
		Table refTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("Integration_Service_Action", referenceTableAlias) : new Table("Integration_Service_Action");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Action_Scope_Mapping", baseTableAlias) : new Table("Integration_Action_Scope_Mapping");
		
		return new Join(baseTable, refTable ,baseColumns,referenceColumns ,joinType);
	}
	/** Joins Service_Scope to Integration_Action_Scope_Mapping on SCOPE_ID
	* @param joinType type of the join
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getScopeIdJoin(int joinType){
		 // Scope joins follow the same layout as the service action joins, using SCOPE_ID on both
		 // sides.
		 String[] baseColumns={"SCOPE_ID"};
		 String[]referenceColumns={"SCOPE_ID"};
		return new Join("Service_Scope" , "Integration_Action_Scope_Mapping" ,baseColumns,referenceColumns ,joinType);
	}

	/** Joins Integration_Action_Scope_Mapping to Service_Scope on SCOPE_ID
	* @param joinType type of the join
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getReversedScopeIdJoin(int joinType) {
		
		String[] referenceColumns={"SCOPE_ID"};
		String[] baseColumns={"SCOPE_ID"};
		
		return new Join("Integration_Action_Scope_Mapping", "Service_Scope", baseColumns,referenceColumns, joinType);
	}


	/** Joins Service_Scope to Integration_Action_Scope_Mapping on SCOPE_ID
	* @param joinType type of the join
	* @param baseTableAlias Service_Scope table name in passed alias 
	* @param referenceTableAlias Integration_Action_Scope_Mapping table name in passed alias
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getScopeIdJoin(int joinType, String baseTableAlias , String referenceTableAlias){
		 String[] baseColumns={"SCOPE_ID"};
		 String[]referenceColumns={"SCOPE_ID"};

		// Null or empty aliases fall back to the unaliased Service_Scope and mapping tables.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Scope", baseTableAlias) : new Table("Service_Scope");
		Table refTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("Integration_Action_Scope_Mapping", referenceTableAlias) : new Table("Integration_Action_Scope_Mapping");

		return   new Join(baseTable, refTable, baseColumns, referenceColumns, joinType);
	}

	/** Joins Integration_Action_Scope_Mapping to Service_Scope on SCOPE_ID
	* @param joinType type of the join
	* @param baseTableAlias Integration_Action_Scope_Mapping table name in passed alias 
	* @param referenceTableAlias Service_Scope table name in passed alias
	* @return Join object contains column name,table name and join condition which specifies equality of column values 
	*/
	public static Join getReversedScopeIdJoin(int joinType , String baseTableAlias ,String referenceTableAlias){
		String[] referenceColumns={"SCOPE_ID"};
		String[] baseColumns={"SCOPE_ID"};

		// Reversed scope join keeps the mapping table as base and Service_Scope as reference.
		Table refTable = referenceTableAlias != null && !referenceTableAlias.isEmpty() ? new Table("Service_Scope", referenceTableAlias) : new Table("Service_Scope");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Action_Scope_Mapping", baseTableAlias) : new Table("Integration_Action_Scope_Mapping");
		
		return new Join(baseTable, refTable ,baseColumns,referenceColumns ,joinType);
	}


}
