/*
 * Represents one row of the Service_Version_Api_Scopes table, whose two Long columns API_ID and
 * SCOPE_ID together form its primary key. Values come in through update from a persistence Row or
 * an EntityRow. updateRelations then uses the owning EntityDataSet to resolve each id to a
 * Service_Version_Api or Service_Scope entity and records the link in that set's relation index.
 * The nested key class, the Criteria, BeanPredicate and Join builders, and evaluate let callers
 * look up, filter and join these rows by either column. Equality, the cached hash and
 * Externalizable serialization depend only on the two ids.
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

public  class Service_Version_Api_Scopes implements Entity,Externalizable{
	
static final long serialVersionUID = 1586271465L;
/**
 * Cached result of hashCode(); -1 means not yet computed, and every constructor resets it to that
 * value.
 */
private int hashCode = -1;
/**
 * Data set this entity belongs to; updateRelations dereferences it whenever an id is non-null, so
 * it must be set before that call.
 */
private EntityDataSet parentDataSet;

public Service_Version_Api_Scopes(){this.hashCode = -1;}

public Service_Version_Api_Scopes(EntityDataSet parentDataSet) { 
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	}

/**
 * Copies only the two ids; the resolved beans are left null, and the hash is recomputed on first
 * use.
 */
public Service_Version_Api_Scopes(EntityDataSet parentDataSet, Service_Version_Api_Scopes e) { 
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	this.apiId=e.getApiId();
	this.scopeId=e.getScopeId();
	}

/**
 * Immutable value key for the composite primary key. It is built from primitive longs, so both ids
 * must be present. Its hash is computed the same way as the entity's, so a key and an entity with
 * the same non-null ids hash alike.
 */
public static class ServiceVersionApiScopesEntityKey implements Entity.EntityKey {
	private final int hashcode;
	private final  long apiId;
	private final  long scopeId;

	/**
	 * Positional form used by getPrimaryKey: element 0 is API_ID and element 1 is SCOPE_ID,
	 * matching pkColumns. Each element is unboxed from a Long, so a null element throws.
	 */
	protected ServiceVersionApiScopesEntityKey(Object...pkColArray) {
		if( pkColArray.length !=  2) {
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
		}
		this.apiId = (long) pkColArray[0];
		this.scopeId = (long) pkColArray[1];
		
		// Seeded with -1 rather than 0 to match the entity's hashCode; for apiId 3 and scopeId 5
		// the hash is -1 + 3 + 5 = 7.
		int hashCode = -1;
		hashCode += Long.hashCode(this.apiId);
		hashCode += Long.hashCode(this.scopeId);
		
		this.hashcode = hashCode;
	}

	public ServiceVersionApiScopesEntityKey( long apiId, long scopeId) {
		this.apiId = apiId;
		this.scopeId = scopeId;
	

		int hashCode = -1;
		hashCode += Long.hashCode(this.apiId);
		hashCode += Long.hashCode(this.scopeId);
		
		this.hashcode = hashCode;
	}
	
	/**
    * return true if both the entity key objects have same values
 	*/

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
      
        if (this == object) {
            return true;
        }
		if(!(object instanceof ServiceVersionApiScopesEntityKey)) {
			return false;
		}
		ServiceVersionApiScopesEntityKey passedEntityKey = (ServiceVersionApiScopesEntityKey) object;
		// Compares the primitive longs directly, so the key order matters: (3,5) and (5,3) are
		// different keys even though their hashes are equal.
		if (this.apiId != passedEntityKey.apiId) {
			return false;
		}
		if (this.scopeId != passedEntityKey.scopeId) {
			return false;
		}

		return true;
	}
	
	/**
	 * 
	 * Returns the hashcode of entity key object
	 */
	
	@Override
	public int hashCode() {
		return hashcode;
	}
	/**
	 * Renders the ids in primary-key order, for example [3,5] for apiId 3 and scopeId 5.
	 */
	public String toString() {
		StringBuilder sb=new StringBuilder();
		String leftBrace="[";
		String rightBrace="]";
		String comma=",";
		sb.append(leftBrace);
		sb.append(this.apiId);
		sb.append(comma);
		sb.append(this.scopeId);
		sb.append(rightBrace);
		return sb.toString();
	}
}
@Override
public Entity getCopy(EntityDataSet parentDataSet) {
 // The copy shares no state with this entity except the ids; the bean references must be resolved
 // again with updateRelations in the new data set.
 return new Service_Version_Api_Scopes(parentDataSet,this);
}

@Override
public String getTableNameInDataBase() {
return "Service_Version_Api_Scopes";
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
public  EntityKey getPrimaryKey() {
	// The Long fields are boxed into the array and unboxed by the key constructor, so calling this
	// while either id is null throws.
	Object[] pkValues = {apiId, scopeId};
	return new ServiceVersionApiScopesEntityKey(pkValues);
}

@Override
public Row getRowWithPK(){
	// Carries only the two primary-key columns, under the same column names that update(Row) reads
	// back.
	Row row = new Row("Service_Version_Api_Scopes");
	row.set("API_ID", this.apiId);
	row.set("SCOPE_ID", this.scopeId);
	return row;
}
@Override
public  Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];
		Column API_IDColumn = new Column("Service_Version_Api_Scopes", "API_ID");
		// The two column criteria are ANDed, so the resulting Criteria matches only the single row
		// with both ids.
		pkCriteria = new Criteria(API_IDColumn,this.apiId  ,0);
		Column SCOPE_IDColumn = new Column("Service_Version_Api_Scopes", "SCOPE_ID");
		pkCriteria = pkCriteria.and(new Criteria(SCOPE_IDColumn,this.scopeId  ,0));

		return pkCriteria;
}

	/**
	 * This is the list of available primary key column names of Service_Version_Api_Scopes
	 */
	private static String[] pkColumns = {"API_ID","SCOPE_ID"};

	/**
	 * This field is used to store primary key column value of Service_Version_Api_Scopes
	 */
	private Long apiId;

	/**
	 * This field is used to store primary key column value of Service_Version_Api_Scopes
	 */
	private Long scopeId;

	/**
	 * Referenced Service_Version_Api entity, filled by updateRelations when the data set holds a
	 * matching entity.
	 */
	private Service_Version_Api apiIdBean;


	/**
	 * Referenced Service_Scope entity, filled by updateRelations in the same way as apiIdBean.
	 */
	private Service_Scope scopeIdBean;

	/**
	 * return primary key column names of Service_Version_Api_Scopes
	 */
	 public static String[] getPKColumnDetails() {
		// Returns the shared static array itself rather than a copy, so callers must not modify
		// it; isPrimaryKey reads the same array.
		return pkColumns;
	}

	/**
	 * accepts the passed column names are primary key
	 */
	 public static boolean isPrimaryKey(String... keys) {
		// Every passed name must be one of the two primary-key columns. An empty argument list
		// returns true, and a repeated name such as ("API_ID","API_ID") is also accepted.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * return the value of the passed column name, or null for an unknown column
	 */
	@Override
	public Object get(String columnName) {
		if("API_ID".equals(columnName)) {
			return getApiId();
		}
		if("SCOPE_ID".equals(columnName)) {
			return getScopeId();
		}
		return null;
	}

	/**
	 * This is the setter method to the attribute <Emphasis>API_ID</Emphasis> of Service_Version_Api_Scopes
	 * @param apiId specifies the value of the attribute <Emphasis>API_ID</Emphasis>
	 */
	public void setApiId( Long apiId) {
		this.apiId=apiId;
	}

	/**
	 * This is the getter method to the attribute <Emphasis>API_ID</Emphasis> of Service_Version_Api_Scopes
	 * @return Long representing the value of the attribute <Emphasis>API_ID</Emphasis>.
	 */
	public  Long getApiId() {
		return apiId;
	}

	/**
	 * This is the setter method to the attribute <Emphasis>SCOPE_ID</Emphasis> of Service_Version_Api_Scopes
	 * @param scopeId specifies the value of the attribute <Emphasis>SCOPE_ID</Emphasis>
	 */
	public void setScopeId( Long scopeId) {
		this.scopeId=scopeId;
	}

	/**
	 * This is the getter method to the attribute <Emphasis>SCOPE_ID</Emphasis> of Service_Version_Api_Scopes
	 * @return Long representing the value of the attribute <Emphasis>SCOPE_ID</Emphasis>.
	 */
	public  Long getScopeId() {
		return scopeId;
	}

	/**
	 * This is the setter method to the reference attribute <Emphasis>apiIdBean</Emphasis> of Service_Version_Api_Scopes
	 * @param apiIdBean specifies the value of the reference attribute <Emphasis>apiIdBean</Emphasis>
	 */
	public void setApiIdBean(Service_Version_Api apiIdBean) {
	this.apiIdBean = apiIdBean;	}

	/**
	 * This is the getter method to the reference attribute <Emphasis>apiIdBean</Emphasis> of Service_Version_Api_Scopes
	 * @return Service_Version_Api representing the value of the reference attribute <Emphasis>apiIdBean</Emphasis>.
	 */
	public Service_Version_Api getApiIdBean() {
		return this.apiIdBean;
	}

	/**
	 * This is the setter method to the reference attribute <Emphasis>scopeIdBean</Emphasis> of Service_Version_Api_Scopes
	 * @param scopeIdBean specifies the value of the reference attribute <Emphasis>scopeIdBean</Emphasis>
	 */
	public void setScopeIdBean(Service_Scope scopeIdBean) {
	this.scopeIdBean = scopeIdBean;	}

	/**
	 * This is the getter method to the reference attribute <Emphasis>scopeIdBean</Emphasis> of Service_Version_Api_Scopes
	 * @return Service_Scope representing the value of the reference attribute <Emphasis>scopeIdBean</Emphasis>.
	 */
	public Service_Scope getScopeIdBean() {
		return this.scopeIdBean;
	}

	 /**
	 * return the Predicate according to their value
	 */
	public static Predicate getPKPredicate(Long apiId, Long scopeId) {
		// allPredicate requires both equality predicates to hold, so only the entity with exactly
		// this id pair matches.
		return  PredicateUtils.allPredicate( new Predicate[] { apiIdEqual(apiId)
				, scopeIdEqual(scopeId)
});
	}
		

	public void update(Row row) throws DataAccessException,IllegalArgumentException {
			// A null row leaves the entity unchanged. Any other row must come from this same
			// table, or IllegalArgumentException is raised before any field changes.
			if(row == null) {
				return;
			}
			if(row.getOriginalTableName().equals(getTableNameInDataBase()) == false) {
				throw new IllegalArgumentException("Tablenames do not match");
			}

		// Both columns are overwritten, and the values are cast to Long, so the row must hold Long
		// values (or null) for API_ID and SCOPE_ID.
		this.setApiId((Long)row.get("API_ID"));
		this.setScopeId((Long)row.get("SCOPE_ID"));
	}
	
	public void update(EntityRow row) throws SQLException{
		 if(row == null) {
               return ;
          }
		if(row.getTableName().equals(getTableNameInDataBase()) == false) {
               throw new IllegalArgumentException("Table names do not match");
          }
		
		// Column 0 is API_ID and column 1 is SCOPE_ID. When only some columns were fetched, only
		// those present are copied, and the others keep their current values.
		if(row.allColumnValuesPresent()){
		     this.setApiId((Long)row.get(0));
			this.setScopeId((Long)row.get(1));
     } else {
		     if(row.isColumnValuePresent(0)){
			     this.setApiId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
			     this.setScopeId((Long)row.get(1));
			}
		}
	}

	
	/**
	 * For each non-null id, this finds the referenced entity in parentDataSet, stores it as the
	 * bean and indexes the relation under the foreign-key column. A null id, or an id with no
	 * matching entity, leaves that bean unchanged. Call this after the ids are set and after the
	 * referenced entities have been added to the data set.
	 */
	public void updateRelations() {
	Service_Version_Api serviceVersionApiScopesFkEntity = null;
	if(this.apiId != null) {
		// If API_ID is the referenced entity's whole primary key, a direct key lookup is used.
		// Otherwise the set is searched with an equality predicate on the referenced table.
		if(Service_Version_Api.isPrimaryKey("API_ID") ) {
		Service_Version_Api.ServiceVersionApiEntityKey key = new Service_Version_Api.ServiceVersionApiEntityKey(this.apiId);
			serviceVersionApiScopesFkEntity = (Service_Version_Api)parentDataSet.getEntity("Service_Version_Api", key);
		}
		else {
			BeanPredicate serviceVersionApiScopesFkPredicate = Service_Version_Api.apiIdEqual(this.apiId);
		
		 serviceVersionApiScopesFkEntity =(Service_Version_Api) parentDataSet.getEntity(serviceVersionApiScopesFkPredicate);
		}
	}
	if(serviceVersionApiScopesFkEntity != null) { 
			this.setApiIdBean(serviceVersionApiScopesFkEntity);
				// Registering the relation lets the data set map the Service_Version_Api entity
				// back to this row under the API_ID column.
				parentDataSet.updateRelationIndex(serviceVersionApiScopesFkEntity,this,"API_ID");
	}
	Service_Scope serviceVersionApiScopesFk1Entity = null;
	if(this.scopeId != null) {
		// Same choice as for API_ID: a direct key lookup when SCOPE_ID is Service_Scope's primary
		// key, otherwise a predicate search.
		if(Service_Scope.isPrimaryKey("SCOPE_ID") ) {
		Service_Scope.ServiceScopeEntityKey key = new Service_Scope.ServiceScopeEntityKey(this.scopeId);
			serviceVersionApiScopesFk1Entity = (Service_Scope)parentDataSet.getEntity("Service_Scope", key);
		}
		else {
			BeanPredicate serviceVersionApiScopesFk1Predicate = Service_Scope.scopeIdEqual(this.scopeId);
		
		 serviceVersionApiScopesFk1Entity =(Service_Scope) parentDataSet.getEntity(serviceVersionApiScopesFk1Predicate);
		}
	}
	if(serviceVersionApiScopesFk1Entity != null) { 
			this.setScopeIdBean(serviceVersionApiScopesFk1Entity);
				parentDataSet.updateRelationIndex(serviceVersionApiScopesFk1Entity,this,"SCOPE_ID");
	}
	}

 /**
  * Tests one column against a value, using the same operator ids as the BeanPredicate factories
  * below. 0 and 1 are equal and not-equal; 4 to 7 are >=, >, <= and <; 8 and 9 are in and not-in.
  * An unknown column or an unlisted operator id, such as 2 or 3, falls through to false.
  */
 public boolean evaluate(String columnName, Object comparingObj, int operatorId) {
	if( "API_ID".equals(columnName) ) { 
		switch(operatorId) { 
		case 0:
		return BeanPredicateUtil.equal(getApiId(), comparingObj);
		case 1:
		return BeanPredicateUtil.notEqual(getApiId(), comparingObj);
		case 4:
		// Ordering operators cast the compared value to Long, and in/not-in cast it to Collection,
		// so a value of any other type throws ClassCastException.
		return BeanPredicateUtil.greaterThanOrEqual(getApiId(), (Long)comparingObj);
		case 5:
		return BeanPredicateUtil.greaterThan(getApiId(), (Long)comparingObj);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getApiId(), (Long)comparingObj);
		case 7:
		return BeanPredicateUtil.lessThan(getApiId(), (Long)comparingObj);
		case 8:
		return BeanPredicateUtil.in(getApiId(), (Collection)comparingObj);
		case 9:
		return BeanPredicateUtil.notIn(getApiId(), (Collection)comparingObj);
		}
	}
	if( "SCOPE_ID".equals(columnName) ) { 
		switch(operatorId) { 
		case 0:
		return BeanPredicateUtil.equal(getScopeId(), comparingObj);
		case 1:
		return BeanPredicateUtil.notEqual(getScopeId(), comparingObj);
		case 4:
		return BeanPredicateUtil.greaterThanOrEqual(getScopeId(), (Long)comparingObj);
		case 5:
		return BeanPredicateUtil.greaterThan(getScopeId(), (Long)comparingObj);
		case 6:
		return BeanPredicateUtil.lessThanOrEqual(getScopeId(), (Long)comparingObj);
		case 7:
		return BeanPredicateUtil.lessThan(getScopeId(), (Long)comparingObj);
		case 8:
		return BeanPredicateUtil.in(getScopeId(), (Collection)comparingObj);
		case 9:
		return BeanPredicateUtil.notIn(getScopeId(), (Collection)comparingObj);
		}
	}
	return false;
	}
	@Override
	public boolean equals(Object object) {
		if(object == null) {
           return false;
     }
        if( this == object) {
            return true;
        }
		if(!(object instanceof Service_Version_Api_Scopes)) {
			return false;
		} 
          Service_Version_Api_Scopes passedService_Version_Api_Scopes = (Service_Version_Api_Scopes) object;
					boolean isPassedApiIdNull = passedService_Version_Api_Scopes.getApiId() == null;
		boolean isThisApiIdNull = this.apiId == null;
		if( ( !isPassedApiIdNull && !isThisApiIdNull ) ) {
			if (!(passedService_Version_Api_Scopes.getApiId().equals(this.apiId))) { 
				return false;
			}	
		}
		else if (isPassedApiIdNull != isThisApiIdNull ){
			return false;
		}
					boolean isPassedScopeIdNull = passedService_Version_Api_Scopes.getScopeId() == null;
		boolean isThisScopeIdNull = this.scopeId == null;
		if( ( !isPassedScopeIdNull && !isThisScopeIdNull ) ) {
			if (!(passedService_Version_Api_Scopes.getScopeId().equals(this.scopeId))) { 
				return false;
			}	
		}
		else if (isPassedScopeIdNull != isThisScopeIdNull ){
			return false;
		}
	return true;
	}
	@Override
	public int hashCode(){
		// Returns the cached value unless it is still -1; otherwise the hash starts from -1 and
		// adds each non-null id's hash. For ids 3 and 5 that gives 7, which is then cached. A sum
		// of -1, as when both ids are null, is recomputed on every call.
		int hash = this.hashCode;
		if (hash != -1) {
			return hash;
		}
		if ( this.apiId != null ) {
			hash += this.apiId.hashCode();
		}
		if ( this.scopeId != null ) {
			hash += this.scopeId.hashCode();
		}
		this.hashCode = hash;
		return hash;
	}
	@Override
	public String toString() {
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("API_ID");
		sb.append(equal);
		sb.append( this.getApiId() );
		sb.append(comma);
		sb.append("SCOPE_ID");
		sb.append(equal);
		sb.append( this.getScopeId() );
		sb.append("}");
		return sb.toString();
	}
	      
	@Override
	public void writeExternal(ObjectOutput oop) throws IOException {
		
		if( this.apiId == null ) { 
			oop.writeByte('p');
		}else {
		oop.writeByte('s');
			oop.writeLong(this.apiId);
		}
		if( this.scopeId == null ) { 
			oop.writeByte('p');
		}else {
		oop.writeByte('s');
			oop.writeLong(this.scopeId);
		}
	}
		 
	@Override
	public void readExternal(ObjectInput oip) throws IOException, ClassNotFoundException {
			
		// Any marker other than 'p' is read as a value followed by a long. On 'p', the field keeps
		// whatever it held; after the no-arg constructor used by Externalizable, that is null.
		byte isNullApiIdNull = oip.readByte();
		if( !(  isNullApiIdNull == 'p' ) ){
			this.apiId = oip.readLong();
		}
		byte isNullScopeIdNull = oip.readByte();
		if( !(  isNullScopeIdNull == 'p' ) ){
			this.scopeId = oip.readLong();
		}
	}	
/**
 * Each factory below names this table, the column and the operator id that evaluate interprets, so
 * a predicate built here is checked by the matching case in evaluate.
 */
public static BeanPredicate apiIdEqual(Long apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 0);
	}

	public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 4);
	}

	public static BeanPredicate apiIdGreaterThan(Long apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 5);
	}

	/**
	 * The list is passed whole as the comparison value, which evaluate casts to Collection for the
	 * in test.
	 */
	public static BeanPredicate apiIdIn(List<Long> apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 8);
	}

	public static BeanPredicate apiIdLessThanOrEqual(Long apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 6);
	}

	public static BeanPredicate apiIdLessThan(Long apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 7);
	}

	public static BeanPredicate apiIdNotEqual(Long apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 1);
	}

	public static BeanPredicate apiIdNotIn(List<Long> apiId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "API_ID", apiId, 9);
	}

	public static BeanPredicate scopeIdEqual(Long scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 0);
	}

	public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 4);
	}

	public static BeanPredicate scopeIdGreaterThan(Long scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 5);
	}

	public static BeanPredicate scopeIdIn(List<Long> scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 8);
	}

	public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 6);
	}

	public static BeanPredicate scopeIdLessThan(Long scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 7);
	}

	public static BeanPredicate scopeIdNotEqual(Long scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 1);
	}

	public static BeanPredicate scopeIdNotIn(List<Long> scopeId) { 
		return new BeanPredicate("Service_Version_Api_Scopes", "SCOPE_ID", scopeId, 9);
	}

	/**
	 * Service_Version_Api is the base table and this table is the referencing one, joined on
	 * API_ID in both.
	 */
	public static Join getApiIdJoin(int joinType) { 
		String[] baseColumns = { "API_ID" };
		String[] refColumns = { "API_ID" };
		return new Join("Service_Version_Api", "Service_Version_Api_Scopes", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps the roles, so this table becomes the base and Service_Version_Api the referenced
	 * table.
	 */
	public static Join getReversedApiIdJoin(int joinType) { 
		String[] refColumns = { "API_ID" };
		String[] baseColumns = { "API_ID" };
		return new Join("Service_Version_Api_Scopes", "Service_Version_Api", baseColumns, refColumns, joinType);
	}

	public static Join getApiIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] baseColumns = { "API_ID" };
		String[] refColumns = { "API_ID" };
		// A null or empty alias means the plain table name is used; otherwise the table is
		// aliased, which allows the same table to be joined more than once.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Service_Version_Api") : new Table("Service_Version_Api", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Service_Version_Api_Scopes") : new Table("Service_Version_Api_Scopes",  refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedApiIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] refColumns = { "API_ID" };
		String[] baseColumns = { "API_ID" };
		// The alias parameters follow the reversed roles: baseTableAlias applies to this table,
		// and refTableAlias applies to Service_Version_Api.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Service_Version_Api") : new Table("Service_Version_Api",  refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Service_Version_Api_Scopes") : new Table("Service_Version_Api_Scopes", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Service_Scope is the base table and this table is the referencing one, joined on SCOPE_ID in
	 * both.
	 */
	public static Join getScopeIdJoin(int joinType) { 
		String[] baseColumns = { "SCOPE_ID" };
		String[] refColumns = { "SCOPE_ID" };
		return new Join("Service_Scope", "Service_Version_Api_Scopes", baseColumns, refColumns, joinType);
	}

	public static Join getReversedScopeIdJoin(int joinType) { 
		String[] refColumns = { "SCOPE_ID" };
		String[] baseColumns = { "SCOPE_ID" };
		return new Join("Service_Version_Api_Scopes", "Service_Scope", baseColumns, refColumns, joinType);
	}

	public static Join getScopeIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] baseColumns = { "SCOPE_ID" };
		String[] refColumns = { "SCOPE_ID" };
		// Follows the same alias rule as the API_ID join: a null or empty alias falls back to the
		// unaliased table.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Service_Scope") : new Table("Service_Scope", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Service_Version_Api_Scopes") : new Table("Service_Version_Api_Scopes",  refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedScopeIdJoin(int joinType, String baseTableAlias, String refTableAlias) { 
		String[] refColumns = { "SCOPE_ID" };
		String[] baseColumns = { "SCOPE_ID" };
		// As in the reversed API_ID join, refTableAlias applies to Service_Scope and
		// baseTableAlias applies to this table.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Service_Scope") : new Table("Service_Scope",  refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Service_Version_Api_Scopes") : new Table("Service_Version_Api_Scopes", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
