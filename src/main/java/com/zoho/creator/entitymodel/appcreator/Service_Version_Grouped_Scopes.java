/*
 * Maps one row of the Service_Version_Grouped_Scopes table to an in-memory entity held in an
 * EntityDataSet. The row is a pair of Long ids, GROUP_SCOPE_ID and SCOPE_ID, which together form
 * its key. Rows are loaded through the two update methods. After that, updateRelations finds the
 * referenced Service_Version_Scope_Grouping and Service_Scope entities in the same data set and
 * links them. The two ids drive equality, the cached hash, the nested key class, the criteria and
 * row builders, and the compact binary form used by writeExternal. Static helpers build
 * BeanPredicates, which evaluate tests with the same numeric comparator codes, and Joins that link
 * this table to its two parent tables.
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
 * Instances are compared, hashed and serialized by their two ids only; the parent data set and the
 * linked beans play no part in equals, hashCode or writeExternal.
 */
public class Service_Version_Grouped_Scopes implements Entity, Externalizable {
	static final long serialVersionUID = 1216299173l;
	/**
	 * Cached result of hashCode, where -1 means not yet computed; each id setter puts it back to
	 * -1 so the next call recomputes it.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up related entities here and
	 * registers links here, so it must be set before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor needed for Externalizable deserialization, which creates the
	 * object this way and then calls readExternal; both ids stay null until set.
	 */
	public Service_Version_Grouped_Scopes(){
		hashCode = -1;
	}
	public Service_Version_Grouped_Scopes(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the two ids into the new data set; the linked beans are not carried over, so
	 * updateRelations must run against the new data set to link them again.
	 */
	public Service_Version_Grouped_Scopes(EntityDataSet parentDataSet,Service_Version_Grouped_Scopes e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		groupScopeId = e.getGroupScopeId();
		scopeId = e.getScopeId();
	}
	/**
	 * Immutable key holding primitive copies of both ids, used by getPrimaryKey; two keys are
	 * equal exactly when both ids match, and the hash is computed once in the constructor.
	 */
	public static class ServiceVersionGroupedScopesEntityKey implements Entity.EntityKey{
		private final int hashcode;
		private final long groupScopeId;
		private final long scopeId;
		/**
		 * Takes the ids in pkColumns order, group scope id first, then scope id. Each element must
		 * be a non-null Long, because the cast to long unboxes it; anything else fails with
		 * ClassCastException or NullPointerException.
		 */
		protected ServiceVersionGroupedScopesEntityKey(Object... pkColArray){
			// Exactly two values are required, one per key column, so passing one or three values
			// throws.
			if(pkColArray.length!=2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.groupScopeId = (long)pkColArray[0];
			this.scopeId = (long)pkColArray[1];
			int hashValue = -1;
			hashValue += Long.hashCode(groupScopeId);
			hashValue += Long.hashCode(scopeId);
			hashcode = hashValue;
		}
		public ServiceVersionGroupedScopesEntityKey(long groupScopeId,long scopeId) {
			this.groupScopeId = groupScopeId;
			this.scopeId = scopeId;
			int hashValue = -1;
			hashValue += Long.hashCode(groupScopeId);
			hashValue += Long.hashCode(scopeId);
			hashcode = hashValue;
		}
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof ServiceVersionGroupedScopesEntityKey)) {
				return false;
			}
			ServiceVersionGroupedScopesEntityKey passedEntityKey = (ServiceVersionGroupedScopesEntityKey)object;
			if(this.groupScopeId!=passedEntityKey.groupScopeId){
				return false;
			}
			if(this.scopeId!=passedEntityKey.scopeId){
				return false;
			}
			return true;
		}
		public int hashCode() {
			return hashcode;
		}
		/**
		 * Prints the ids in key order, for example [3,5] for group scope 3 and scope 5.
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(groupScopeId);
			sb.append(comma);
			sb.append(scopeId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Service_Version_Grouped_Scopes(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Service_Version_Grouped_Scopes";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both ids must be set before calling this: the array holds the boxed fields and the key
	 * constructor unboxes them, so a null id throws NullPointerException.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues={
			groupScopeId,
			scopeId
		};
		return new ServiceVersionGroupedScopesEntityKey(pkValues);
	}

	/**
	 * Builds a row that carries only the two key columns, holding the boxed id values as they
	 * stand.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Service_Version_Grouped_Scopes");
		row.set("GROUP_SCOPE_ID",groupScopeId);
		row.set("SCOPE_ID",scopeId);
		return row;
	}

	/**
	 * Produces GROUP_SCOPE_ID = groupScopeId AND SCOPE_ID = scopeId, using comparator code 0, the
	 * code that evaluate handles as equality.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column GROUP_SCOPE_IDColumn = new Column("Service_Version_Grouped_Scopes", "GROUP_SCOPE_ID");
		pkCriteria = new Criteria(GROUP_SCOPE_IDColumn,groupScopeId,0);
		Column SCOPE_IDColumn = new Column("Service_Version_Grouped_Scopes", "SCOPE_ID");
		pkCriteria = pkCriteria.and(new Criteria(SCOPE_IDColumn,scopeId,0));
		return pkCriteria;
	}
	/**
	 * Key column names, in the same order the key constructor and getPrimaryKey use and that
	 * update(EntityRow) reads as positions 0 and 1.
	 */
	private static String[] pkColumns = {
		"GROUP_SCOPE_ID",
		"SCOPE_ID"
	};
	private Long groupScopeId;
	private Long scopeId;
	private Service_Version_Scope_Grouping groupScopeIdBean ;
	private Service_Scope scopeIdBean ;
	/**
	 * Returns the shared static array itself, so callers must not change its contents; a change
	 * would alter what isPrimaryKey accepts for every caller.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only when every given name is a key column, and the check is case-sensitive.
	 * isPrimaryKey("SCOPE_ID") is true, isPrimaryKey("SCOPE_ID","NAME") is false, and a call with
	 * no names returns true.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a column by its exact database name. Any other name, including a lower-case one,
	 * yields null, and so does a column whose id is unset.
	 */
	public Object get(String columnName) {
		if ("GROUP_SCOPE_ID".equals(columnName)) {
			return getGroupScopeId();
		}
		if ("SCOPE_ID".equals(columnName)) {
			return getScopeId();
		}

		return null;
	}
	/**
	 * Resetting the cached hash keeps hashCode consistent with equals after a key change.
	 */
	public void setGroupScopeId(Long groupScopeId){
		this.groupScopeId=groupScopeId;
		hashCode = -1;
	}
	public Long getGroupScopeId(){
		return groupScopeId;
	}
	public void setScopeId(Long scopeId){
		this.scopeId=scopeId;
		hashCode = -1;
	}
	public Long getScopeId(){
		return scopeId;
	}
	public void setGroupScopeIdBean(Service_Version_Scope_Grouping groupScopeIdBean){
		this.groupScopeIdBean=groupScopeIdBean;
	}
	public Service_Version_Scope_Grouping getGroupScopeIdBean(){
		return groupScopeIdBean;
	}
	public void setScopeIdBean(Service_Scope scopeIdBean){
		this.scopeIdBean=scopeIdBean;
	}
	public Service_Scope getScopeIdBean(){
		return scopeIdBean;
	}
	/**
	 * Matches an entity only when both column predicates hold, making it the predicate form of
	 * getPrimaryKeyCriteria.
	 */
	public static Predicate getPKPredicate(Long groupScopeId,Long scopeId){
		return PredicateUtils.allPredicate(new Predicate[]{
		groupScopeIdEqual(groupScopeId),
		scopeIdEqual(scopeId)
		});
	}
	/**
	 * A null row is ignored. If the row's original table name differs from this table,
	 * IllegalArgumentException is thrown before any field changes. Otherwise both ids are
	 * overwritten, becoming null where the row holds no value, and a non-Long value throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){	
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setGroupScopeId((Long)row.get("GROUP_SCOPE_ID"));
		setScopeId((Long)row.get("SCOPE_ID"));
	}
	/**
	 * Reads columns by position, 0 for GROUP_SCOPE_ID and 1 for SCOPE_ID, matching the pkColumns
	 * order.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()==true){
			setGroupScopeId((Long)row.get(0));
			setScopeId((Long)row.get(1));
		} else {
			// With a partial row only the present columns are written, so an absent column keeps
			// its current id rather than becoming null.
			if(row.isColumnValuePresent(0)){
				setGroupScopeId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setScopeId((Long)row.get(1));
			}
		}
	}
	/**
	 * Resolves each non-null id to its parent entity in parentDataSet and links it. When the
	 * parent class reports the column as its own primary key, the lookup uses a key. Otherwise it
	 * falls back to an equality predicate. If no parent is found, the existing bean is left
	 * unchanged and no relation index is updated.
	 */
	public void updateRelations(){
		Service_Version_Scope_Grouping serviceVersionGroupedScopesFk1Entity = null;
		if(groupScopeId!=null){
			if(Service_Version_Scope_Grouping.isPrimaryKey("GROUP_SCOPE_ID")){
				Service_Version_Scope_Grouping.ServiceVersionScopeGroupingEntityKey key = new Service_Version_Scope_Grouping.ServiceVersionScopeGroupingEntityKey(groupScopeId);
				serviceVersionGroupedScopesFk1Entity = (Service_Version_Scope_Grouping)parentDataSet.getEntity("Service_Version_Scope_Grouping", key);
			} else {
				BeanPredicate serviceVersionGroupedScopesFk1Predicate = Service_Version_Scope_Grouping.groupScopeIdEqual(groupScopeId);
				serviceVersionGroupedScopesFk1Entity = (Service_Version_Scope_Grouping)parentDataSet.getEntity(serviceVersionGroupedScopesFk1Predicate);
			}
		}
		if(serviceVersionGroupedScopesFk1Entity!=null){
			setGroupScopeIdBean(serviceVersionGroupedScopesFk1Entity);
			// Records in the data set that this entity refers to the parent through
			// GROUP_SCOPE_ID.
			parentDataSet.updateRelationIndex(serviceVersionGroupedScopesFk1Entity,this,"GROUP_SCOPE_ID");
		}
		Service_Scope serviceVersionGroupedScopesFk2Entity = null;
		if(scopeId!=null){
			if(Service_Scope.isPrimaryKey("SCOPE_ID")){
				Service_Scope.ServiceScopeEntityKey key = new Service_Scope.ServiceScopeEntityKey(scopeId);
				serviceVersionGroupedScopesFk2Entity = (Service_Scope)parentDataSet.getEntity("Service_Scope", key);
			} else {
				BeanPredicate serviceVersionGroupedScopesFk2Predicate = Service_Scope.scopeIdEqual(scopeId);
				serviceVersionGroupedScopesFk2Entity = (Service_Scope)parentDataSet.getEntity(serviceVersionGroupedScopesFk2Predicate);
			}
		}
		// A missing scope leaves the previous scopeIdBean in place, the same as for the group
		// scope above.
		if(serviceVersionGroupedScopesFk2Entity!=null){
			setScopeIdBean(serviceVersionGroupedScopesFk2Entity);
			parentDataSet.updateRelationIndex(serviceVersionGroupedScopesFk2Entity,this,"SCOPE_ID");
		}
	}
	/**
	 * Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in and 9 not in. Any other code, or any other column name, yields false. Codes 4 to
	 * 7 cast the value to Long and codes 8 and 9 cast it to a Collection, so a value of another
	 * type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int comparator){
		if("GROUP_SCOPE_ID".equals(columnName)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getGroupScopeId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getGroupScopeId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGroupScopeId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getGroupScopeId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGroupScopeId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getGroupScopeId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getGroupScopeId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getGroupScopeId(),(Collection<Long>)value);
				default:
					return false;
			}
		}
		if("SCOPE_ID".equals(columnName)){
			switch(comparator){
				case 0:
					return BeanPredicateUtil.equal(getScopeId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getScopeId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getScopeId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getScopeId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getScopeId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getScopeId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getScopeId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getScopeId(),(Collection<Long>)value);
				default:
					return false;
			}
		}
		return false;
	}
	/**
	 * Compares both ids without failing on null: two null ids count as equal, but a null against a
	 * value does not. Beans and the data set are ignored, in line with hashCode.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Service_Version_Grouped_Scopes)) {
			return false;
		}
		Service_Version_Grouped_Scopes passedService_Version_Grouped_Scopes = (Service_Version_Grouped_Scopes)object;
		boolean isPassedGroupScopeIdNull = passedService_Version_Grouped_Scopes.getGroupScopeId()==null ;
		boolean isThisGroupScopeIdNull = groupScopeId==null;
		if(!isPassedGroupScopeIdNull && !isThisGroupScopeIdNull){
			if(!passedService_Version_Grouped_Scopes.getGroupScopeId().equals(groupScopeId)){
				return false;
			}
		} else if(isPassedGroupScopeIdNull!=isThisGroupScopeIdNull){
			return false;
		}
		boolean isPassedScopeIdNull = passedService_Version_Grouped_Scopes.getScopeId()==null ;
		boolean isThisScopeIdNull = scopeId==null;
		if(!isPassedScopeIdNull && !isThisScopeIdNull){
			if(!passedService_Version_Grouped_Scopes.getScopeId().equals(scopeId)){
				return false;
			}
		} else if(isPassedScopeIdNull!=isThisScopeIdNull){
			return false;
		}
		return true;
	}
	public int hashCode() {
		// The sum starts at -1 and adds the hash of each non-null id. It is computed on the first
		// call and reused until an id is set again. With ids 3 and 5 it gives -1+3+5 = 7, the same value
		// ServiceVersionGroupedScopesEntityKey gives for that pair.
		if (hashCode == -1) {
			if(groupScopeId!=null){
				hashCode += groupScopeId.hashCode();
			}
			if(scopeId!=null){
				hashCode += scopeId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Renders as Service_Version_Grouped_Scopes={GROUP_SCOPE_ID=3,SCOPE_ID=5}, with null printed
	 * for an unset id.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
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
	/**
	 * Writes each id as a marker byte: 'p' alone for null, or 's' followed by the 8-byte long. Ids
	 * 3 and null take 1+8+1 = 10 bytes. The parent data set and beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(groupScopeId==null){
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(groupScopeId);
		}
		if(scopeId==null){
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(scopeId);
		}
	}
	/**
	 * Must read in the same order writeExternal writes. Any marker other than 'p' means a long
	 * follows; on 'p' the field keeps its current value, which is null for a freshly constructed
	 * instance. parentDataSet stays unset and must be supplied through setParentDataSet before
	 * updateRelations.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte()!='p'){
			groupScopeId = in.readLong();
		}
		if(in.readByte()!='p'){
			scopeId = in.readLong();
		}
	}

	/**
	 * Factories for BeanPredicates on this table's columns; the last argument is the comparator
	 * code that evaluate interprets, 0 here for equality.
	 */
	public static BeanPredicate groupScopeIdEqual(Long groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,0);
	}
	public static BeanPredicate groupScopeIdGreaterThanOrEqual(Long groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,4);
	}
	public static BeanPredicate groupScopeIdGreaterThan(Long groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,5);
	}
	/**
	 * The in and not-in factories take a list of ids and use codes 8 and 9.
	 */
	public static BeanPredicate groupScopeIdIn(List<Long> groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,8);
	}
	public static BeanPredicate groupScopeIdLessThanOrEqual(Long groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,6);
	}
	public static BeanPredicate groupScopeIdLessThan(Long groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,7);
	}
	public static BeanPredicate groupScopeIdNotEqual(Long groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,1);
	}
	public static BeanPredicate groupScopeIdNotIn(List<Long> groupScopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","GROUP_SCOPE_ID",groupScopeId,9);
	}
	public static BeanPredicate scopeIdEqual(Long scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,0);
	}
	public static BeanPredicate scopeIdGreaterThanOrEqual(Long scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,4);
	}
	public static BeanPredicate scopeIdGreaterThan(Long scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,5);
	}
	public static BeanPredicate scopeIdIn(List<Long> scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,8);
	}
	public static BeanPredicate scopeIdLessThanOrEqual(Long scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,6);
	}
	public static BeanPredicate scopeIdLessThan(Long scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,7);
	}
	public static BeanPredicate scopeIdNotEqual(Long scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,1);
	}
	public static BeanPredicate scopeIdNotIn(List<Long> scopeId){
		return new BeanPredicate("Service_Version_Grouped_Scopes","SCOPE_ID",scopeId,9);
	}
	/**
	 * Join with Service_Version_Scope_Grouping as the base and this table as the referenced side,
	 * matching GROUP_SCOPE_ID on both; joinType is passed through unchanged.
	 */
	public static Join getGroupScopeIdJoin(int joinType){
		String[] baseColumns = new String[]{"GROUP_SCOPE_ID"};
		String[] refColumns = new String[]{"GROUP_SCOPE_ID"};
		return new Join ("Service_Version_Scope_Grouping","Service_Version_Grouped_Scopes",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column match with the tables swapped, so this table is the base side.
	 */
	public static Join getReversedGroupScopeIdJoin(int joinType){
		String[] refColumns = new String[]{"GROUP_SCOPE_ID"};
		String[] baseColumns = new String[]{"GROUP_SCOPE_ID"};
		return new Join ("Service_Version_Grouped_Scopes","Service_Version_Scope_Grouping",baseColumns,refColumns,joinType);
	}
	/**
	 * An alias that is null or empty gives an unaliased table; otherwise the table is used under
	 * that alias.
	 */
	public static Join getGroupScopeIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"GROUP_SCOPE_ID"};
		String[] refColumns = new String[]{"GROUP_SCOPE_ID"};
		Table baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table ("Service_Version_Scope_Grouping",baseTableAlias):new Table("Service_Version_Scope_Grouping");
		Table refTable= refTableAlias!=null && !refTableAlias.isEmpty()? new Table ("Service_Version_Grouped_Scopes",refTableAlias):new Table("Service_Version_Grouped_Scopes");
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedGroupScopeIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"GROUP_SCOPE_ID"};
		String[] baseColumns = new String[]{"GROUP_SCOPE_ID"};
		Table refTable= refTableAlias!=null && !refTableAlias.isEmpty()? new Table ("Service_Version_Scope_Grouping",refTableAlias):new Table("Service_Version_Scope_Grouping");
		Table baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table ("Service_Version_Grouped_Scopes",baseTableAlias):new Table("Service_Version_Grouped_Scopes");
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Join with Service_Scope as the base and this table as the referenced side, on SCOPE_ID; the
	 * reversed and aliased variants below follow the same pattern as the group scope joins.
	 */
	public static Join getScopeIdJoin(int joinType){
		String[] baseColumns = new String[]{"SCOPE_ID"};
		String[] refColumns = new String[]{"SCOPE_ID"};
		return new Join ("Service_Scope","Service_Version_Grouped_Scopes",baseColumns,refColumns,joinType);
	}
	public static Join getReversedScopeIdJoin(int joinType){
		String[] refColumns = new String[]{"SCOPE_ID"};
		String[] baseColumns = new String[]{"SCOPE_ID"};
		return new Join ("Service_Version_Grouped_Scopes","Service_Scope",baseColumns,refColumns,joinType);
	}
	public static Join getScopeIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"SCOPE_ID"};
		String[] refColumns = new String[]{"SCOPE_ID"};
		Table baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table ("Service_Scope",baseTableAlias):new Table("Service_Scope");
		Table refTable= refTableAlias!=null && !refTableAlias.isEmpty()? new Table ("Service_Version_Grouped_Scopes",refTableAlias):new Table("Service_Version_Grouped_Scopes");
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedScopeIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"SCOPE_ID"};
		String[] baseColumns = new String[]{"SCOPE_ID"};
		Table refTable= refTableAlias!=null && !refTableAlias.isEmpty()? new Table ("Service_Scope",refTableAlias):new Table("Service_Scope");
		Table baseTable= baseTableAlias!=null && !baseTableAlias.isEmpty()? new Table ("Service_Version_Grouped_Scopes",baseTableAlias):new Table("Service_Version_Grouped_Scopes");
		return new Join (baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
