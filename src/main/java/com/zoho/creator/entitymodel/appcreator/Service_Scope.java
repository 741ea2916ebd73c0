/*
 * Holds one row of the Service_Scope table as a mutable bean and lets a shared EntityDataSet find,
 * filter, link and copy such rows. Column values come in through the two update overloads or the
 * copy constructor, and go out through get, evaluate, toString and the Externalizable pair, which
 * all use the same eight columns in the same order. Identity rests on scopeId alone: equals,
 * hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all derive from it.
 * updateRelations uses parentDataSet to resolve versionId into a Service_Version bean, so the data
 * set must be set before it runs. Static factories build BeanPredicate filters and Join objects
 * with the comparator codes that evaluate reads back.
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
 * Implements Entity for the in-memory data set and Externalizable for a compact hand-written wire
 * form that carries only the eight column values.
 */
public class Service_Scope implements Entity, Externalizable
{
	/**
	 * Kept fixed so that streams written by one build of this class are accepted by another with
	 * the same fields.
	 */
	static final long serialVersionUID = 715169046L;
	
	/**
	 * Cached hash value, where -1 means not yet computed; every constructor resets it so a new or
	 * copied bean computes its own.
	 */
	private  int hashCode = -1;
	/**
	 * The data set this bean belongs to; updateRelations looks up the related Service_Version
	 * there and registers the link with it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills it.
	 */
	public Service_Scope(){
		hashCode =-1;
	}
	
	public Service_Scope(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the eight column values through the setters but not versionIdBean, so a copy must run
	 * updateRelations against its new data set to get its link back.
	 */
	public Service_Scope(EntityDataSet parentDataSet, Service_Scope beanToCopy){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		this.setScopeId(beanToCopy.getScopeId());
		this.setVersionId(beanToCopy.getVersionId());
		this.setScopeDisplayName(beanToCopy.getScopeDisplayName());
		this.setScopeValue(beanToCopy.getScopeValue());
		this.setCreatedDatetime(beanToCopy.getCreatedDatetime());
		this.setModifiedDatetime(beanToCopy.getModifiedDatetime());
		this.setCreatedBy(beanToCopy.getCreatedBy());
		this.setModifiedBy(beanToCopy.getModifiedBy());
	}
	
	/**
	 * Lightweight key wrapping only the primitive scopeId, used by the data set to look entities
	 * up by primary key.
	 */
	public static class ServiceScopeEntityKey implements Entity.EntityKey{
		
		private final long scopeId;
		/**
		 * Computed once in the constructor from the final scopeId, so it can never drift from
		 * equals.
		 */
		private final int hashCode;
		
		/**
		 * Takes a primitive long, so passing a null Long from a caller fails on unboxing before
		 * the key exists.
		 */
		public ServiceScopeEntityKey(long scopeId){
			this.scopeId = scopeId;
			hashCode = Long.hashCode(scopeId);
		}
		
		/**
		 * Exact class match, not instanceof, so a key from a subclass or another entity type never
		 * equals this one even with the same id.
		 */
		@Override
		public boolean equals(Object object){
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			ServiceScopeEntityKey passedEntityKey = (ServiceScopeEntityKey)object;
			if(scopeId!=passedEntityKey.scopeId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		/**
		 * Renders the id in brackets, for example scopeId 42 gives "[42]".
		 */
		@Override
		public String toString(){
			return "["+scopeId+"]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the copy gets the eight columns and the given data
	 * set, with no related bean and a fresh hash cache.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Service_Scope(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Service_Scope";
	}
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Maps an upper-case column name to its getter; the match is case-sensitive, and an unknown or
	 * null name returns null, the same as a column whose value is null.
	 */
	public Object get(String columnName){
		if("SCOPE_ID".equals(columnName)){
			return this.getScopeId();
		}
		if("VERSION_ID".equals(columnName)){
			return this.getVersionId();
		}
		if("SCOPE_DISPLAY_NAME".equals(columnName)){
			return this.getScopeDisplayName();
		}
		if("SCOPE_VALUE".equals(columnName)){
			return this.getScopeValue();
		}
		if("CREATED_DATETIME".equals(columnName)){
			return this.getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)){
			return this.getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName)){
			return this.getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName)){
			return this.getModifiedBy();
		}
		return null;
	}
	
	/**
	 * scopeId is a Long unboxed into the key's long parameter, so calling this before scopeId is
	 * set throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new ServiceScopeEntityKey(scopeId);
	}
	
	
	/**
	 * Builds a row for the Service_Scope table that carries only the primary key column, enough to
	 * identify the record.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Service_Scope");
		row.set("SCOPE_ID", scopeId);
		return row;
	} 
	
	/**
	 * Uses comparator code 0 on SCOPE_ID, the same code the predicate helpers below pass for
	 * equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column SCOPE_IDColumn = new Column("Service_Scope","SCOPE_ID");
		pkCriteria=new Criteria( SCOPE_IDColumn, scopeId, 0 );
		return pkCriteria;
	}
	
	/**
	 * The only primary key column; getPKColumnDetails returns this same array, which isPrimaryKey
	 * also reads.
	 */
	private static String[] pkColumns =  {"SCOPE_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Column values, all nullable wrappers so that a missing database value stays distinct from
	 * zero or an empty string.
	 */
	private Long scopeId;
	private Long versionId;
	private String scopeDisplayName;
	private String scopeValue;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Related Service_Version filled in by updateRelations; it is not part of equals, hashCode,
	 * toString or the serialized form.
	 */
	private Service_Version versionIdBean;
	
	
	
	
	/**
	 * True only when every given name is in pkColumns, for example ("SCOPE_ID") gives true and
	 * ("SCOPE_ID", "VERSION_ID") gives false; an empty argument list passes the loop untouched and
	 * gives true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0; i< keys.length; i++){
			if(! ArrayUtils.contains( pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	
	
	
	public void setScopeId(Long scopeId){
		this.scopeId = scopeId;
	}
	public Long getScopeId(){
		return this.scopeId;
	}
	
	public void setVersionId(Long versionId){
		this.versionId = versionId;
	}
	public Long getVersionId(){
		return this.versionId;
	}
	
	public void setScopeDisplayName(String scopeDisplayName){
		this.scopeDisplayName = scopeDisplayName;
	}
	public String getScopeDisplayName(){
		return this.scopeDisplayName;
	}
	
	public void setScopeValue(String scopeValue){
		this.scopeValue = scopeValue;
	}
	public String getScopeValue(){
		return this.scopeValue;
	}
	
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime = createdDatetime;
	}
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}
	
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime = modifiedDatetime;
	}
	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}
	
	public void setCreatedBy(Long createdBy){
		this.createdBy = createdBy;
	}
	public Long getCreatedBy(){
		return this.createdBy;
	}
	
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy = modifiedBy;
	}
	public Long getModifiedBy(){
		return this.modifiedBy;
	}
	
	
	
	
	/**
	 * Normally set by updateRelations; setting it by hand does not register the link with the data
	 * set.
	 */
	public void setVersionIdBean(Service_Version versionIdBean){
		this.versionIdBean = versionIdBean;
	}
	public Service_Version getVersionIdBean(){
		return this.versionIdBean;
	}
	
	
	
	
	
	/**
	 * Wraps the single scopeId predicate in an all-of combination, so the result matches a bean
	 * exactly when that one predicate does.
	 */
	public static Predicate getPKPredicate(  Long scopeId ){
		return PredicateUtils.allPredicate(new Predicate[]{scopeIdEqual(scopeId)});
	}
	
	
	/**
	 * A null row is a no-op; otherwise every one of the eight columns is overwritten, including
	 * scopeId, and a value of the wrong Java type throws ClassCastException at its cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		// Rejects rows from another table before any field changes, so a mismatch leaves the bean
		// untouched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setScopeId((Long)row.get("SCOPE_ID") );
		setVersionId((Long)row.get("VERSION_ID") );
		setScopeDisplayName((String)row.get("SCOPE_DISPLAY_NAME") );
		setScopeValue((String)row.get("SCOPE_VALUE") );
		setCreatedDatetime((Long)row.get("CREATED_DATETIME") );
		setModifiedDatetime((Long)row.get("MODIFIED_DATETIME") );
		setCreatedBy((Long)row.get("CREATED_BY") );
		setModifiedBy((Long)row.get("MODIFIED_BY") );
	}
	
	
	/**
	 * Reads columns by position, where index 0 to 7 follow the same order as get and
	 * writeExternal: SCOPE_ID, VERSION_ID, SCOPE_DISPLAY_NAME, SCOPE_VALUE, CREATED_DATETIME,
	 * MODIFIED_DATETIME, CREATED_BY, MODIFIED_BY.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null ){
			return;
		}
		
		// Unlike the Row overload, this throws the unchecked IllegalArgumentException even though
		// the declared exception is SQLException.
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Fast path when the row holds every column, so each value is copied with no per-column
		// check.
		if(row.allColumnValuesPresent()){
			
			setScopeId((Long)row.get(0) );
			setVersionId((Long)row.get(1) );
			setScopeDisplayName((String)row.get(2) );
			setScopeValue((String)row.get(3) );
			setCreatedDatetime((Long)row.get(4) );
			setModifiedDatetime((Long)row.get(5) );
			setCreatedBy((Long)row.get(6) );
			setModifiedBy((Long)row.get(7) );
		}
		else
		 {
			
			// Partial row: only the columns it carries are copied, and the rest keep their current
			// values, so the bean can be patched from a row that was selected with fewer columns.
			if(row.isColumnValuePresent(0)){
				setScopeId((Long)row.get(0) );
			}
			
			if(row.isColumnValuePresent(1)){
				setVersionId((Long)row.get(1) );
			}
			
			if(row.isColumnValuePresent(2)){
				setScopeDisplayName((String)row.get(2) );
			}
			
			if(row.isColumnValuePresent(3)){
				setScopeValue((String)row.get(3) );
			}
			
			if(row.isColumnValuePresent(4)){
				setCreatedDatetime((Long)row.get(4) );
			}
			
			if(row.isColumnValuePresent(5)){
				setModifiedDatetime((Long)row.get(5) );
			}
			
			if(row.isColumnValuePresent(6)){
				setCreatedBy((Long)row.get(6) );
			}
			
			if(row.isColumnValuePresent(7)){
				setModifiedBy((Long)row.get(7) );
			}
		}
	}
	
	
	/**
	 * Resolves versionId into a Service_Version bean through parentDataSet and records the link;
	 * run it after the columns are loaded, and with parentDataSet set whenever versionId is
	 * non-null.
	 */
	public void updateRelations(){
		
		Service_Version serviceScopeFkEntity = null;
		// With a null versionId there is nothing to look up, and any earlier versionIdBean is left
		// as it was.
		if(  versionId != null ){
			// If VERSION_ID alone is Service_Version's primary key, a direct key lookup is used;
			// otherwise the data set is searched with Service_Version's own versionIdEqual
			// predicate.
			if(Service_Version.isPrimaryKey("VERSION_ID")){
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(versionId);
				serviceScopeFkEntity = (Service_Version)parentDataSet.getEntity("Service_Version", key);
			}
			else
			{
				BeanPredicate serviceScopeFkPredicate = Service_Version.versionIdEqual(versionId);
				serviceScopeFkEntity = (Service_Version)parentDataSet.getEntity(serviceScopeFkPredicate);
			}
		}
		
		// When no matching version is found, neither the bean reference nor the relation index
		// changes, so a stale link from an earlier call can remain.
		if(serviceScopeFkEntity != null){
			setVersionIdBean( serviceScopeFkEntity );
			// Registers this bean under the VERSION_ID relation of the found version so the data
			// set can navigate the link from that side as well.
			parentDataSet.updateRelationIndex(serviceScopeFkEntity,this,"VERSION_ID");
		}
		
	}
	
	/**
	 * In-memory filter that BeanPredicate objects from the static factories rely on; the codes are
	 * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
	 * in, and for the two string columns also 10 starts with, 11 ends with, 12 contains, 13 not
	 * contains.
	 */
	public boolean evaluate(String columnName, Object value, int comparatorId){
		
		// Numeric columns cast the value to Long for range codes and to a Collection for 8 and 9,
		// so a value of the wrong type throws ClassCastException instead of returning false.
		if("SCOPE_ID".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getScopeId(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getScopeId(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getScopeId(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getScopeId(), (Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getScopeId(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getScopeId(), (Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getScopeId(),(Collection<Long>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getScopeId(), (Collection<Long>)value);
				
				
				// Codes 2 and 3, and any code not listed for the column, land here and never
				// match; for example evaluate("SCOPE_ID", 5L, 12) returns false because contains
				// is offered only on string columns.
				default:
					return false;
			
			}
		}
		
		if("VERSION_ID".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getVersionId(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getVersionId(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersionId(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getVersionId(), (Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getVersionId(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getVersionId(), (Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getVersionId(),(Collection<Long>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getVersionId(), (Collection<Long>)value);
				
				
				default:
					return false;
			
			}
		}
		
		// String columns accept the same range codes as numbers, with comparison done by
		// BeanPredicateUtil on String values, plus the four substring codes 10 to 13.
		if("SCOPE_DISPLAY_NAME".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getScopeDisplayName(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getScopeDisplayName(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getScopeDisplayName(), (String)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getScopeDisplayName(), (String)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getScopeDisplayName(), (String)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getScopeDisplayName(), (String)value);
				
				case 10 :
					return BeanPredicateUtil.startsWith(this.getScopeDisplayName(), (String)value);
				
				case 11 :
					return BeanPredicateUtil.endsWith(this.getScopeDisplayName(), (String)value);
				
				case 12 :
					return BeanPredicateUtil.contains(this.getScopeDisplayName(), (String)value);
				
				case 13 :
					return BeanPredicateUtil.notContains(this.getScopeDisplayName(), (String)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getScopeDisplayName(),(Collection<String>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getScopeDisplayName(), (Collection<String>)value);
				
				
				default:
					return false;
			
			}
		}
		
		if("SCOPE_VALUE".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getScopeValue(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getScopeValue(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getScopeValue(), (String)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getScopeValue(), (String)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getScopeValue(), (String)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getScopeValue(), (String)value);
				
				case 10 :
					return BeanPredicateUtil.startsWith(this.getScopeValue(), (String)value);
				
				case 11 :
					return BeanPredicateUtil.endsWith(this.getScopeValue(), (String)value);
				
				case 12 :
					return BeanPredicateUtil.contains(this.getScopeValue(), (String)value);
				
				case 13 :
					return BeanPredicateUtil.notContains(this.getScopeValue(), (String)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getScopeValue(),(Collection<String>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getScopeValue(), (Collection<String>)value);
				
				
				default:
					return false;
			
			}
		}
		
		// The two datetime columns are held as Long values and compared like any other number
		// here, with no string matching codes.
		if("CREATED_DATETIME".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedDatetime(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(), (Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(), (Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection<Long>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(), (Collection<Long>)value);
				
				
				default:
					return false;
			
			}
		}
		
		if("MODIFIED_DATETIME".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedDatetime(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(), (Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(), (Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection<Long>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(), (Collection<Long>)value);
				
				
				default:
					return false;
			
			}
		}
		
		if("CREATED_BY".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getCreatedBy(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(), (Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getCreatedBy(), (Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection<Long>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getCreatedBy(), (Collection<Long>)value);
				
				
				default:
					return false;
			
			}
		}
		
		if("MODIFIED_BY".equals(columnName)) {
			
			switch(comparatorId)
			{
				
				case 0 :
					return BeanPredicateUtil.equal(this.getModifiedBy(), value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(), (Long)value);
					
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(), (Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(), (Long)value);
					
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModifiedBy(), (Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection<Long>) value);
					
				
				case 9 :
					return BeanPredicateUtil.notIn(this.getModifiedBy(), (Collection<Long>)value);
				
				
				default:
					return false;
			
			}
		}
		
		// An unknown or null column name matches nothing, so a typo in a predicate's column
		// silently filters out every bean.
		return false;
	}
	
	
	/**
	 * Compares only scopeId: two beans with the same id are equal whatever their other columns
	 * hold, and two beans whose ids are both null are also equal.
	 */
	public boolean equals(Object object){
		
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Service_Scope))
		{
			return false;
		}
		Service_Scope passedService_Scope = (Service_Scope)object;
		boolean isPassedScopeIdNull = passedService_Scope.getScopeId() == null;
		boolean isThisScopeIdNull = this.scopeId == null;
		if(!isPassedScopeIdNull && !isThisScopeIdNull)
		{
			if(!passedService_Scope.getScopeId().equals(this.scopeId))
			{
				return false;
			}
		}
		else if(isPassedScopeIdNull != isThisScopeIdNull)
		{
			// Exactly one side has a null id, so the two cannot be equal.
			return false;
		}
		return true;
	}
	
	/**
	 * Adds scopeId's hash to the -1 sentinel on first use and caches it, so scopeId 5 gives -1 + 5
	 * = 4; with a null scopeId the result stays -1.
	 */
	public int hashCode(){
		
		// The cache is filled from the scopeId present at the first call and then kept, so the id
		// must be set before the bean goes into a hash-based collection.
		if(this.hashCode == -1 && this.scopeId != null)
		{
			this.hashCode += this.scopeId.hashCode();
			
		}
		return this.hashCode;
	}
	
	
	/**
	 * Prints the table name and all eight columns in column order, for example
	 * Service_Scope={SCOPE_ID=5,VERSION_ID=null,...}, with null values shown as the text null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SCOPE_ID");
		sb.append(equal);
		sb.append(getScopeId());
		sb.append(comma);
		sb.append("VERSION_ID");
		sb.append(equal);
		sb.append(getVersionId());
		sb.append(comma);
		sb.append("SCOPE_DISPLAY_NAME");
		sb.append(equal);
		sb.append(getScopeDisplayName());
		sb.append(comma);
		sb.append("SCOPE_VALUE");
		sb.append(equal);
		sb.append(getScopeValue());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	
	
	
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput objectOutput) throws IOException{
		// Fields are written in the fixed column order that readExternal reads back; changing the
		// order or the type of one field on only one side shifts every later field and corrupts
		// the read.
		if (this.scopeId == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.scopeId);
		}
		if (this.versionId == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.versionId);
		}
		if (this.scopeDisplayName == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			// writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form
			// exceeds 65535 bytes, and the fields written before it stay in the stream.
			objectOutput.writeUTF(this.scopeDisplayName);
		}
		if (this.scopeValue == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeUTF(this.scopeValue);
		}
		if (this.createdDatetime == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.createdDatetime);
		}
		if (this.modifiedDatetime == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.modifiedDatetime);
		}
		if (this.createdBy == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.createdBy);
		}
		if (this.modifiedBy == null) {
			objectOutput.writeByte('p');
		} else {
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.modifiedBy);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a value follows, and a 'p' field keeps whatever
	 * the bean already holds, which is null on a freshly constructed instance.
	 */
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException{
		// Only the columns are restored, so parentDataSet, versionIdBean and the hash cache stay
		// at their constructor defaults until the caller sets the data set and runs
		// updateRelations.
		if (objectInput.readByte() != 'p') {
			this.scopeId = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p') {
			this.versionId = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p') {
			this.scopeDisplayName = objectInput.readUTF();
		}
		if (objectInput.readByte() != 'p') {
			this.scopeValue = objectInput.readUTF();
		}
		if (objectInput.readByte() != 'p') {
			this.createdDatetime = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p') {
			this.modifiedDatetime = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p') {
			this.createdBy = Long.valueOf(objectInput.readLong());
		}
		if (objectInput.readByte() != 'p') {
			this.modifiedBy = Long.valueOf(objectInput.readLong());
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate on table Service_Scope with one column, a value and a
	 * comparator code; the code must agree with the matching case in evaluate, where 0 here
	 * reaches BeanPredicateUtil.equal.
	 */
	public static BeanPredicate scopeIdEqual(Long scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID", scopeId, 0 );
	}
	
	public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID",  scopeId,4 );
	}
	
	public static BeanPredicate scopeIdGreaterThan(Long scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID",  scopeId,5);
	}
	
	/**
	 * The In and NotIn factories take a List that becomes the Collection cast in evaluate's codes
	 * 8 and 9; passing null reaches BeanPredicateUtil with a null collection.
	 */
	public static BeanPredicate scopeIdIn(List<Long> scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID",  scopeId,8 );
	}
	
	public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID",  scopeId,6 );
	}
	
	public static BeanPredicate scopeIdLessThan(Long scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID",  scopeId,7);
	}
	
	public static BeanPredicate scopeIdNotEqual(Long scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID", scopeId, 1);
	}
	
	public static BeanPredicate scopeIdNotIn(List<Long> scopeId){
		return new BeanPredicate("Service_Scope","SCOPE_ID",  scopeId, 9 );
	}
	
	/**
	 * VERSION_ID predicates on this table, whose values match the Service_Version rows that
	 * updateRelations links to.
	 */
	public static BeanPredicate versionIdEqual(Long versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID", versionId, 0 );
	}
	
	public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID",  versionId,4 );
	}
	
	public static BeanPredicate versionIdGreaterThan(Long versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID",  versionId,5);
	}
	
	public static BeanPredicate versionIdIn(List<Long> versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID",  versionId,8 );
	}
	
	public static BeanPredicate versionIdLessThanOrEqual(Long versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID",  versionId,6 );
	}
	
	public static BeanPredicate versionIdLessThan(Long versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID",  versionId,7);
	}
	
	public static BeanPredicate versionIdNotEqual(Long versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID", versionId, 1);
	}
	
	public static BeanPredicate versionIdNotIn(List<Long> versionId){
		return new BeanPredicate("Service_Scope","VERSION_ID",  versionId, 9 );
	}
	
	/**
	 * Substring factories exist only for the two string columns, because evaluate handles codes 10
	 * to 13 only there.
	 */
	public static BeanPredicate scopeDisplayNameContains(String scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME",  scopeDisplayName,12);
	}
	
	public static BeanPredicate scopeDisplayNameEndsWith(String scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME",  scopeDisplayName,11);
	}
	
	public static BeanPredicate scopeDisplayNameNotContains(String scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME",  scopeDisplayName,13);
	}
	
	public static BeanPredicate scopeDisplayNameStartsWith(String scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME",  scopeDisplayName,10);
	}
	
	public static BeanPredicate scopeDisplayNameEqual(String scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME", scopeDisplayName, 0 );
	}
	
	public static BeanPredicate scopeDisplayNameIn(List<String> scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME",  scopeDisplayName,8 );
	}
	
	public static BeanPredicate scopeDisplayNameNotEqual(String scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME", scopeDisplayName, 1);
	}
	
	public static BeanPredicate scopeDisplayNameNotIn(List<String> scopeDisplayName){
		return new BeanPredicate("Service_Scope","SCOPE_DISPLAY_NAME",  scopeDisplayName, 9 );
	}
	
	/**
	 * The same set of string comparisons as for the display name, applied to SCOPE_VALUE with the
	 * same codes.
	 */
	public static BeanPredicate scopeValueContains(String scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE",  scopeValue,12);
	}
	
	public static BeanPredicate scopeValueEndsWith(String scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE",  scopeValue,11);
	}
	
	public static BeanPredicate scopeValueNotContains(String scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE",  scopeValue,13);
	}
	
	public static BeanPredicate scopeValueStartsWith(String scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE",  scopeValue,10);
	}
	
	public static BeanPredicate scopeValueEqual(String scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE", scopeValue, 0 );
	}
	
	public static BeanPredicate scopeValueIn(List<String> scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE",  scopeValue,8 );
	}
	
	public static BeanPredicate scopeValueNotEqual(String scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE", scopeValue, 1);
	}
	
	public static BeanPredicate scopeValueNotIn(List<String> scopeValue){
		return new BeanPredicate("Service_Scope","SCOPE_VALUE",  scopeValue, 9 );
	}
	
	/**
	 * Datetime filters compare the stored Long values directly with a Long argument.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME", createdDatetime, 0 );
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME",  createdDatetime,4 );
	}
	
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME",  createdDatetime,5);
	}
	
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME",  createdDatetime,8 );
	}
	
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME",  createdDatetime,6 );
	}
	
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME",  createdDatetime,7);
	}
	
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME", createdDatetime, 1);
	}
	
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("Service_Scope","CREATED_DATETIME",  createdDatetime, 9 );
	}
	
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME", modifiedDatetime, 0 );
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME",  modifiedDatetime,4 );
	}
	
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME",  modifiedDatetime,5);
	}
	
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME",  modifiedDatetime,8 );
	}
	
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME",  modifiedDatetime,6 );
	}
	
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME",  modifiedDatetime,7);
	}
	
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME", modifiedDatetime, 1);
	}
	
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("Service_Scope","MODIFIED_DATETIME",  modifiedDatetime, 9 );
	}
	
	/**
	 * Filters on the creating user's id, numeric codes only.
	 */
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY", createdBy, 0 );
	}
	
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY",  createdBy,4 );
	}
	
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY",  createdBy,5);
	}
	
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY",  createdBy,8 );
	}
	
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY",  createdBy,6 );
	}
	
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY",  createdBy,7);
	}
	
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY", createdBy, 1);
	}
	
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("Service_Scope","CREATED_BY",  createdBy, 9 );
	}
	
	/**
	 * Filters on the last modifying user's id, with the same numeric codes as CREATED_BY.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY", modifiedBy, 0 );
	}
	
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY",  modifiedBy,4 );
	}
	
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY",  modifiedBy,5);
	}
	
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY",  modifiedBy,8 );
	}
	
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY",  modifiedBy,6 );
	}
	
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY",  modifiedBy,7);
	}
	
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY", modifiedBy, 1);
	}
	
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("Service_Scope","MODIFIED_BY",  modifiedBy, 9 );
	}
  		
	/**
	 * Service_Version is the base table and Service_Scope the joined one, both matched on
	 * VERSION_ID; joinType is passed to Join unchanged.
	 */
	public static Join getVersionIdJoin(int joinType){
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		return new Join ("Service_Version","Service_Scope",baseColumns,refColumns,joinType);
	}
		
	/**
	 * Swaps the roles, so Service_Scope becomes the base table and Service_Version the joined one,
	 * still on VERSION_ID.
	 */
	public static Join getReversedVersionIdJoin(int joinType){
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		return new Join ("Service_Scope","Service_Version",baseColumns,refColumns,joinType);
	}
		
	
	/**
	 * Aliased form of the forward join, where baseTableAlias names Service_Version and
	 * refTableAlias names Service_Scope.
	 */
	public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"VERSION_ID"};
		// A null or empty alias gives the plain table name, so callers can alias just one side.
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Service_Version") : new Table("Service_Version",baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Service_Scope") : new Table("Service_Scope",refTableAlias);
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
		
	/**
	 * In the reversed aliased join the alias parameters follow the Join roles, not the table
	 * names: baseTableAlias names Service_Scope and refTableAlias names Service_Version, the
	 * opposite of the forward method.
	 */
	public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"VERSION_ID"};
		// Same null-or-empty rule as the forward join, so passing ("s", null) aliases only
		// Service_Scope as s.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("Service_Version") : new Table("Service_Version",refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("Service_Scope") : new Table("Service_Scope",baseTableAlias);
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
		
}
