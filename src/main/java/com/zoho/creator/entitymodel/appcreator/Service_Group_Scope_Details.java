/*
 * Holds one row of the Service_Group_Scope_Details table, whose two Long columns GROUP_SCOPE_ID
 * and SCOPE_ID together form the primary key. Values arrive through the copy constructor,
 * update(Row) or update(EntityRow). They leave as a key object, a Row, a Criteria, a string or an
 * externalized byte stream. updateRelations looks up the Service_Group_Scope with the same
 * GROUP_SCOPE_ID in the parent data set, so parentDataSet must be set before it runs. evaluate and
 * the static BeanPredicate factories share one set of integer comparator codes. The static Join
 * builders link this table to Service_Group_Scope on GROUP_SCOPE_ID.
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

public class Service_Group_Scope_Details implements Entity,Externalizable
{
	static final long serialVersionUID = -622629735L;
	/**
	 * Cached hash; -1 means not yet computed. hashCode fills it from the ids on its first call and
	 * reuses it afterwards.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, needed for Externalizable deserialization; parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public Service_Group_Scope_Details(){
		hashCode = -1;
	}
	
	public Service_Group_Scope_Details(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two ids; groupScopeIdBean is left null, so the copy needs its own
	 * updateRelations call against the new data set.
	 */
	public Service_Group_Scope_Details(EntityDataSet parentDataSet,Service_Group_Scope_Details source){
		Service_Group_Scope_Details service_Group_Scope_Details = source;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.groupScopeId = service_Group_Scope_Details.getGroupScopeId();
		this.scopeId = service_Group_Scope_Details.getScopeId();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Service_Group_Scope_Details(parentDataSet,this);
	}
	
	public String getTableNameInDataBase(){
		return "Service_Group_Scope_Details";
	}
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
    /**
     * Both ids must be non-null, because the key constructor unboxes each one into a long and a
     * null would throw.
     */
    public EntityKey getPrimaryKey() {
        Object[] pkValues = {groupScopeId,scopeId};
        return new ServiceGroupScopeDetailsEntityKey(pkValues);
    }
    
	/**
	 * Immutable composite key; two keys are equal only when both ids match. Its hash is -1 plus
	 * the Long hashes, so ids 5 and 7 give 11, the same as the entity's own hashCode. Keys [5,7]
	 * and [7,5] share that hash but are not equal.
	 */
	public static class ServiceGroupScopeDetailsEntityKey implements Entity.EntityKey 
	{
		private final int hashcode;
		private final long groupScopeId;
		private final long scopeId;
		
		/**
		 * Expects exactly two elements in primary-key order, GROUP_SCOPE_ID then SCOPE_ID, and
		 * each must be a Long so the cast to long can unbox it.
		 */
		protected ServiceGroupScopeDetailsEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.groupScopeId =(long)pkColArray[0];
			this.scopeId =(long)pkColArray[1];
			int hashValue = -1;
			hashValue += Long.hashCode(groupScopeId);
			hashValue += Long.hashCode(scopeId);
			hashcode = hashValue;
		}
		
		public ServiceGroupScopeDetailsEntityKey(long groupScopeId,long scopeId){
			this.groupScopeId =groupScopeId;
			this.scopeId =scopeId;
			int hashValue = -1;
			hashValue += Long.hashCode(groupScopeId);
			hashValue += Long.hashCode(scopeId);
			hashcode = hashValue;
		}
				
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(object instanceof ServiceGroupScopeDetailsEntityKey == false){
				return false;
			}
			ServiceGroupScopeDetailsEntityKey passedEntityKey = (ServiceGroupScopeDetailsEntityKey) object;
			if(this.groupScopeId != passedEntityKey.groupScopeId){
				return false;
			}
			if(this.scopeId != passedEntityKey.scopeId){
				return false;
			}
			return true;
		}
    	
    	public int hashCode(){
    		return this.hashcode;
    	}
    	
    	/**
    	 * Formats as "[groupScopeId,scopeId]", for example "[5,7]".
    	 */
    	public String toString(){
			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			sb.append(leftBrace);
    		sb.append(this.groupScopeId);
    		sb.append(comma);
    		sb.append(this.scopeId);
			sb.append(rightBrace);
    		return sb.toString();
    	}
    
}
    /**
     * Builds a Row that holds only the key columns, enough to identify this record and nothing
     * more.
     */
    public Row getRowWithPK(){
    	Row row = new Row("Service_Group_Scope_Details");
    	row.set("GROUP_SCOPE_ID",groupScopeId);
    	row.set("SCOPE_ID",scopeId);
    	return row;
	}
	
	/**
	 * ANDs an equality condition on each key column, so the criteria matches at most the one row
	 * with both ids.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
    	Predicate[] pkPredicates = new Predicate[2];
    	
    	// comparator 0 is equality
    	Column GROUP_SCOPE_IDColumn = new Column("Service_Group_Scope_Details", "GROUP_SCOPE_ID");
    	pkCriteria = new Criteria(GROUP_SCOPE_IDColumn,groupScopeId,0);
    	
    	Column SCOPE_IDColumn = new Column("Service_Group_Scope_Details", "SCOPE_ID");
		pkCriteria = pkCriteria.and(new Criteria(SCOPE_IDColumn,scopeId,0));
    	return pkCriteria;
    }
	
    /**
     * Shared static array in column order; getPKColumnDetails hands out this same array, so
     * callers must not modify it.
     */
    private static String[] pkColumns = {"GROUP_SCOPE_ID","SCOPE_ID"};
    
    private Long groupScopeId;
    private Long scopeId;
    private Service_Group_Scope groupScopeIdBean;
  
    public static String[] getPKColumnDetails(){
    	return pkColumns;
    }
    /**
     * Returns true only if every given name is a key column, matched case-sensitively.
     * ("SCOPE_ID") gives true, ("SCOPE_ID","X") gives false, and an empty argument list gives
     * true.
     */
    public static boolean isPrimaryKey(String ... columns){
    	for (int i = 0; i < columns.length; i++) {
    		if (!ArrayUtils.contains(pkColumns,columns[i])) {
    			return false;
    		}
    	}
    	return true;
    }
    /**
     * An unknown column name returns null, the same as a known column whose value is unset.
     */
    public Object get(String columnName){
    	if("GROUP_SCOPE_ID".equals(columnName)){
    		return getGroupScopeId();
		}
		if("SCOPE_ID".equals(columnName)){
    		return getScopeId();
		}
    	return null;
    }
    public void setGroupScopeId(Long groupScopeId)
	{
		this.groupScopeId = groupScopeId;
	}
	public Long getGroupScopeId()
	{
		return this.groupScopeId;
	}
   public void setScopeId(Long scopeId)
	{
		this.scopeId = scopeId;
	}
	public Long getScopeId()
	{
		return this.scopeId;
	}
	public void setGroupScopeIdBean(Service_Group_Scope groupScopeIdBean)
	{
		this.groupScopeIdBean = groupScopeIdBean;
	}
	public Service_Group_Scope getGroupScopeIdBean()
	{
		return this.groupScopeIdBean;
	}
  /**
   * Matches only when both the GROUP_SCOPE_ID and the SCOPE_ID equality predicates match.
   */
  public static Predicate getPKPredicate(Long groupScopeId,Long scopeId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{groupScopeIdEqual(groupScopeId),scopeIdEqual(scopeId)});
	}
	
	/**
	 * A null row is ignored. The row's original table name must equal this table's name, and both
	 * fields are overwritten by column name with the values cast to Long.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase()) == false){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setGroupScopeId((Long) row.get("GROUP_SCOPE_ID"));
		this.setScopeId((Long) row.get("SCOPE_ID"));
	}
	
	
    /**
     * Reads values by position, index 0 as GROUP_SCOPE_ID and index 1 as SCOPE_ID. When some
     * values are absent, only the present ones overwrite their fields and the rest keep their old
     * values.
     */
    public void update(EntityRow row) throws SQLException{
    	if(row == null){
    		return;
    	}
    	if(row.getTableName().equals(this.getTableNameInDataBase()) == false){
    		throw new IllegalArgumentException("Table names do not match");
    	}
    	
    	if(row.allColumnValuesPresent()){
			this.setGroupScopeId((Long) row.get(0));
			this.setScopeId((Long) row.get(1));
    	} else {
			if(row.isColumnValuePresent(0)){
				this.setGroupScopeId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setScopeId((Long)row.get(1));
			}
		}
    }
	/**
	 * If GROUP_SCOPE_ID is a key column of Service_Group_Scope, the referenced entity is fetched
	 * directly by key; otherwise the data set is searched with an equality predicate. Only a found
	 * entity replaces groupScopeIdBean and is recorded in the relation index, so a miss leaves any
	 * earlier bean in place.
	 */
	public void updateRelations(){
		Service_Group_Scope serviceGroupScopeDetailsFk1Entity = null;
		if(groupScopeId != null){
			if(Service_Group_Scope.isPrimaryKey("GROUP_SCOPE_ID")){
				com.zoho.creator.entitymodel.appcreator.Service_Group_Scope.ServiceGroupScopeEntityKey key = new com.zoho.creator.entitymodel.appcreator.Service_Group_Scope.ServiceGroupScopeEntityKey((groupScopeId));
				serviceGroupScopeDetailsFk1Entity = (Service_Group_Scope)parentDataSet.getEntity("Service_Group_Scope",key);
			} else {
				BeanPredicate serviceGroupScopeDetailsFk1Predicate = Service_Group_Scope.groupScopeIdEqual(groupScopeId);
				serviceGroupScopeDetailsFk1Entity = (Service_Group_Scope)parentDataSet.getEntity(serviceGroupScopeDetailsFk1Predicate);
			}
		}
		if(serviceGroupScopeDetailsFk1Entity != null){
			this.setGroupScopeIdBean(serviceGroupScopeDetailsFk1Entity);
			parentDataSet.updateRelationIndex(serviceGroupScopeDetailsFk1Entity,this,"GROUP_SCOPE_ID");
		}
	}
	
	
	// comparators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int comparator){
		// Comparators 4 to 7 cast the value to Long and 8 and 9 cast it to Collection, so a value
		// of another type throws. An unknown column, or a code outside the listed ones such as 2,
		// falls through to return false.
		if ("GROUP_SCOPE_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getGroupScopeId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getGroupScopeId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGroupScopeId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getGroupScopeId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGroupScopeId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getGroupScopeId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getGroupScopeId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getGroupScopeId(), (Collection)value);
			}
		}
		if ("SCOPE_ID".equals(columnName)) {
			switch (comparator) {
				case 0:
					return BeanPredicateUtil.equal(getScopeId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getScopeId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getScopeId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getScopeId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getScopeId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getScopeId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getScopeId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getScopeId(), (Collection)value);
			}
		}
		return false;
	}
	
	
	/**
	 * Compares only the two ids, with null equal only to null; parentDataSet and groupScopeIdBean
	 * are ignored. For example, (5,null) equals (5,null) but not (5,7).
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(object instanceof Service_Group_Scope_Details == false){
			return false;
		}
		Service_Group_Scope_Details passedService_Group_Scope_Details = (Service_Group_Scope_Details) object;
		boolean isPassedGroupScopeIdNull = passedService_Group_Scope_Details.getGroupScopeId() == null;
		boolean isThisGroupScopeIdNull = this.groupScopeId == null;
		if(!(isPassedGroupScopeIdNull || isThisGroupScopeIdNull)){
			if(!passedService_Group_Scope_Details.getGroupScopeId().equals(this.groupScopeId)){
				return false;
			}
		} else {
			if(isPassedGroupScopeIdNull != isThisGroupScopeIdNull){
				return false;
			}
		}
		boolean isPassedScopeIdNull = passedService_Group_Scope_Details.getScopeId() == null;
		boolean isThisScopeIdNull = this.scopeId == null;
		if(!(isPassedScopeIdNull || isThisScopeIdNull)){
			if(!passedService_Group_Scope_Details.getScopeId().equals(this.scopeId)){
				return false;
			}
		} else {
			if(isPassedScopeIdNull != isThisScopeIdNull){
				return false;
			}
		}
		return true;
		
	}
	
	/**
	 * Sums the non-null id hashes onto the initial -1, so ids 5 and 7 give 11. When both ids are
	 * null the sum stays -1, so it is recomputed on each call with the same result.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(this.groupScopeId != null){
				hashCode += this.groupScopeId.hashCode();
			}
			if(this.scopeId != null){
				hashCode += this.scopeId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example, "Service_Group_Scope_Details={GROUP_SCOPE_ID=5,SCOPE_ID=7}"; unset
	 * ids print as "null".
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("GROUP_SCOPE_ID");
		sb.append(equal);
		sb.append(getGroupScopeId());
		sb.append(comma);
		sb.append("SCOPE_ID");
		sb.append(equal);
		sb.append(getScopeId());
		sb.append("}");
		return sb.toString();
	}
	
	// each value is preceded by a marker byte: 'p' for null, 's' for a set value
	public void writeExternal(ObjectOutput out) throws IOException{
		// The fields are written in a fixed order that readExternal must mirror. For example,
		// groupScopeId 5 and a null scopeId give 's', the long 5 and then 'p', ten bytes in all.
		if(groupScopeId == null){
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(groupScopeId);
		}
		if(scopeId == null){
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(scopeId);
		}
	}
	
	/**
	 * Any marker other than 'p' is taken as a set value and followed by a long. A 'p' leaves the
	 * field untouched, which is null on an instance built by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte() != 'p'){
			groupScopeId = (Long)in.readLong();
		}
		if(in.readByte() != 'p'){
			scopeId = (Long)in.readLong();
		}
	}
	
	/**
	 * Each factory wraps a column, a value and one of evaluate's comparator codes; here 0 means
	 * equality on GROUP_SCOPE_ID.
	 */
	public static BeanPredicate groupScopeIdEqual(Long groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,0);
	}
	public static BeanPredicate groupScopeIdGreaterThanOrEqual(Long groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,4);
	}
	public static BeanPredicate groupScopeIdGreaterThan(Long groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,5);
	}
	
	/**
	 * Code 8 (in) takes a list of ids, and evaluate matches when the field's value is in it;
	 * groupScopeIdNotIn uses code 9 for the opposite.
	 */
	public static BeanPredicate groupScopeIdIn(List<Long> groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,8);
	}
	
	public static BeanPredicate groupScopeIdLessThanOrEqual(Long groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,6);
	}
	public static BeanPredicate groupScopeIdLessThan(Long groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,7);
	}
	public static BeanPredicate groupScopeIdNotEqual(Long groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,1);
	}
	public static BeanPredicate groupScopeIdNotIn(List<Long> groupScopeId){
		return new BeanPredicate("Service_Group_Scope_Details","GROUP_SCOPE_ID",groupScopeId,9);
	}	
	/**
	 * The SCOPE_ID factories mirror the GROUP_SCOPE_ID ones, using the same comparator codes on
	 * the other column.
	 */
	public static BeanPredicate scopeIdEqual(Long scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,0);
	}
	public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,4);
	}
	public static BeanPredicate scopeIdGreaterThan(Long scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,5);
	}
	
	public static BeanPredicate scopeIdIn(List<Long> scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,8);
	}
	
	public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,6);
	}
	public static BeanPredicate scopeIdLessThan(Long scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,7);
	}
	public static BeanPredicate scopeIdNotEqual(Long scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,1);
	}
	public static BeanPredicate scopeIdNotIn(List<Long> scopeId){
		return new BeanPredicate("Service_Group_Scope_Details","SCOPE_ID",scopeId,9);
	}	
	
	/**
	 * Service_Group_Scope is the base table and this table the referenced one, joined on
	 * GROUP_SCOPE_ID in both.
	 */
	public static Join getGroupScopeIdJoin(int joinType) {
		String[] baseColumns =  {"GROUP_SCOPE_ID"};
		String[] refColumns =  {"GROUP_SCOPE_ID"};
		return new Join("Service_Group_Scope", "Service_Group_Scope_Details", baseColumns, refColumns, joinType) ;
	}
	
	/**
	 * Same column pairing with the tables swapped, so this table comes first in the join.
	 */
	public static Join getReversedGroupScopeIdJoin(int joinType) {
		String[] refColumns =  {"GROUP_SCOPE_ID"};
		String[] baseColumns =  {"GROUP_SCOPE_ID"};
		return new Join("Service_Group_Scope_Details", "Service_Group_Scope", baseColumns, refColumns, joinType) ;
	}
	
	/**
	 * A null or empty alias means the table is used under its own name.
	 */
	public static Join getGroupScopeIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns =  {"GROUP_SCOPE_ID"};
		String[] refColumns =  {"GROUP_SCOPE_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Service_Group_Scope",baseTableAlias);
		} else {
			baseTable = new Table("Service_Group_Scope");
		}
	
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Service_Group_Scope_Details",refTableAlias);
		} else {
			refTable = new Table("Service_Group_Scope_Details");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType) ;
	}
	
	/**
	 * The aliases follow the tables' positions in the join: baseTableAlias goes to
	 * Service_Group_Scope_Details, which is passed first, and refTableAlias goes to
	 * Service_Group_Scope. For example, ("d","g") aliases the details table as d and
	 * Service_Group_Scope as g.
	 */
	public static Join getReversedGroupScopeIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns =  {"GROUP_SCOPE_ID"};
		String[] baseColumns =  {"GROUP_SCOPE_ID"};
		Table baseTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			baseTable = new Table("Service_Group_Scope",refTableAlias);
		}else{
			baseTable = new Table("Service_Group_Scope");
		}
		Table refTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			refTable = new Table("Service_Group_Scope_Details",baseTableAlias);
		}else{
			refTable = new Table("Service_Group_Scope_Details");
		}
		return new Join(refTable, baseTable, baseColumns, refColumns, joinType) ;
	}
	
}
