/*
 * Maps one row of the TP_Transition_Owner_Profile table, keyed by the pair TRANSITION_ID and
 * PROFILE_ID, to an entity held in an EntityDataSet. Values come in through update from a
 * persistence Row or an EntityRow. updateRelations then resolves each id to the matching
 * TP_Manual_Transition or Profiles entity in the same data set. The nested key class, getRowWithPK
 * and getPrimaryKeyCriteria express the same two-column key for the data set and the query layer,
 * while evaluate and the static BeanPredicate factories share numeric operator codes. Static Join
 * builders link the table to both referenced tables.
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
 * Implements Externalizable, so the public no-argument constructor is what deserialization uses
 * before readExternal fills the two ids.
 */
public class TP_Transition_Owner_Profile implements Entity, Externalizable
{
	static final long serialVersionUID = -1695724798L;
	
	/**
	 * Value key for this entity, compared by the two primitive ids so that two keys built from the
	 * same ids are equal and hash alike.
	 */
	public static class TPTransitionOwnerProfileEntityKey implements Entity.EntityKey {
		/*
		 * Builds the key from the primary key values in column order:
		 * TRANSITION_ID, PROFILE_ID.
		 */
		protected TPTransitionOwnerProfileEntityKey(Object... pkColArray) {
			// Exactly two values are required because the table key has two columns; anything else
			// fails fast instead of leaving a half-built key.
			if (pkColArray.length != 2) {
				throw new RuntimeException(
						"No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			else {
				int hashValue = -1;
				// Each value must be a non-null Long, since it is cast and then unboxed into a
				// primitive field.
				transitionId = (Long) pkColArray[0];
				profileId = (Long) pkColArray[1];
				// Hash is -1 plus both Long hashes; for ids 5 and 7 it is -1 + 5 + 7 = 11, the
				// same number the entity's own hashCode gives for those ids.
				hashValue = hashValue + Long.hashCode(transitionId);
				hashValue = hashValue + Long.hashCode(profileId);
				this.hashcode = hashValue;
			}
		}

		/**
		 * Public form of the key for callers that already hold primitive ids, as updateRelations
		 * does with the referenced tables' keys.
		 */
		public TPTransitionOwnerProfileEntityKey(long transitionId, long profileId) {
			this.transitionId=transitionId;
			this.profileId=profileId;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(transitionId);
			hashValue = hashValue + Long.hashCode(profileId);
			this.hashcode = hashValue;
		}

		private final long transitionId;
		private final long profileId;
		/**
		 * Computed once in the constructor, which is sound here because both id fields are final.
		 */
		private final int hashcode;
		
		@Override
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof TPTransitionOwnerProfileEntityKey)){
				return false;
			}
			TPTransitionOwnerProfileEntityKey passedEntityKey = (TPTransitionOwnerProfileEntityKey)object;
			if(this.transitionId != passedEntityKey.transitionId){
				return false;
			}
			if(this.profileId != passedEntityKey.profileId){
				return false;
			}
			return true;	
		}
		@Override
		public int hashCode() {
			return hashcode;
		}
		
		/**
		 * Renders as [transitionId,profileId], for example [5,7].
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String lParen = "[";
			String rParen = "]";
			String comma = ",";
			sb.append(lParen);
			sb.append(transitionId);
			sb.append(comma);
			sb.append(profileId);
			sb.append(rParen);
			return sb.toString();
		}
	}

	/**
	 * hashCode starts at -1, the marker that hashCode() treats as "not yet computed".
	 */
	public TP_Transition_Owner_Profile() {
		this.hashCode=-1;
	}
	
	
	public TP_Transition_Owner_Profile(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Copies only the two ids; the resolved beans are not carried over, so updateRelations must
	 * run against the new data set to fill them.
	 */
	public TP_Transition_Owner_Profile(EntityDataSet dataSet,TP_Transition_Owner_Profile source) {
		this.parentDataSet = dataSet;
		this.hashCode=-1;
		this.transitionId=source.getTransitionId();
		this.profileId=source.getProfileId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet dataSet) {
		return new TP_Transition_Owner_Profile(dataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "TP_Transition_Owner_Profile";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet dataSet) {
		this.parentDataSet = dataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// Both ids are boxed into an array in key column order and go through the varargs
		// constructor, which requires both to be non-null.
		Object[] pkValues = {transitionId, profileId};
		return new TPTransitionOwnerProfileEntityKey(pkValues);
	}

	/**
	 * Row holding only the two key columns, for locating this record in the persistence layer.
	 */
	@Override
	public Row getRowWithPK() {
		Row row = new Row("TP_Transition_Owner_Profile");
		row.set("TRANSITION_ID", transitionId);
		row.set("PROFILE_ID", profileId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		
		
		Predicate colPredicates[] = new Predicate[2];
		
		
		Column TRANSITION_IDColumn = new Column("TP_Transition_Owner_Profile", "TRANSITION_ID");
		// Each key column becomes one criterion with comparator code 0, and the second is joined
		// with and, so both columns take part in the match.
		pkCriteria = new Criteria(TRANSITION_IDColumn, transitionId, 0);
		
		
		
		Column PROFILE_IDColumn = new Column("TP_Transition_Owner_Profile", "PROFILE_ID");
		pkCriteria = pkCriteria.and(new Criteria(PROFILE_IDColumn, profileId, 0));
		
		
		
		return pkCriteria;
	}
	
	/**
	 * Key column names in the same order the key constructor and update(EntityRow) use them: index
	 * 0 is TRANSITION_ID, index 1 is PROFILE_ID.
	 */
	private static String[] pkColumns = new String[] { "TRANSITION_ID", "PROFILE_ID" };
	private Long transitionId;
	private Long profileId;
	/**
	 * Resolved TP_Manual_Transition for transitionId; stays null until updateRelations finds a
	 * match.
	 */
	private TP_Manual_Transition transitionIdBean;
	private Profiles profileIdBean;
	private EntityDataSet parentDataSet;
	/**
	 * Sum of the id hashes offset by -1, filled lazily by hashCode(); -1 means not computed.
	 */
	private int hashCode=-1;

	/*
	 * This method returns the primary key column names in the entity.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/*
	 * This method returns true if the columns specified are primary key. Note that
	 * the check will be true even if it is a subset of primary key columns.
	 */
	public static boolean isPrimaryKey(String... column) {
		for (int i = 0; i < column.length; i++) {
			if (!ArrayUtils.contains(pkColumns, column[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks a column up by its exact upper-case database name; any other name, including null,
	 * yields null.
	 */
	public Object get(String columnName) {
		if("TRANSITION_ID".equals(columnName)) {
			return getTransitionId();
		}
		else if("PROFILE_ID".equals(columnName)) {
			return getProfileId();
		}
		return null;
	}

	public void setTransitionId(Long transitionId){
		this.transitionId = transitionId;
	}
	
	public Long getTransitionId(){
		return transitionId;
	}
	public void setProfileId(Long profileId){
		this.profileId = profileId;
	}
	
	public Long getProfileId(){
		return profileId;
	}
	
	public void setTransitionIdBean(TP_Manual_Transition bean) {
		this.transitionIdBean = bean;
	}
	
	public TP_Manual_Transition getTransitionIdBean() {
		return this.transitionIdBean;
	}	
	
	public void setProfileIdBean(Profiles bean) {
		this.profileIdBean = bean;
	}
	
	public Profiles getProfileIdBean() {
		return this.profileIdBean;
	}	
	
	 
	/**
	 * Builds one equality predicate per key column and combines them with allPredicate, so an
	 * object must satisfy both to pass.
	 */
	public static Predicate getPKPredicate(Long transitionId, Long profileId) {
		Predicate[] predicate = new Predicate[2];
			predicate[0] = transitionIdEqual(transitionId);
			predicate[1] = profileIdEqual(profileId);
		return PredicateUtils.allPredicate(predicate);
	}
	
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes. Both
	 * columns are read as Long, so null values in the row clear the fields.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row != null) {
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Tablenames do not match");
			}
			this.setTransitionId((Long) row.get("TRANSITION_ID"));
			this.setProfileId((Long) row.get("PROFILE_ID"));
		}
	}
	
	/**
	 * EntityRow values are read by position, not by name, relying on the column order recorded in
	 * pkColumns.
	 */
	public void update(EntityRow row) throws SQLException{
		if (row != null) {
        if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
		// When the row is partial, only the columns it carries are written, so an absent column
		// keeps its current value rather than being set to null.
		if(row.allColumnValuesPresent()){
			this.setTransitionId((Long)row.get(0));
			this.setProfileId((Long)row.get(1));
		}else{
			if (row.isColumnValuePresent(0)) {
				this.setTransitionId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setProfileId((Long) row.get(1));
			}
		}
		}
	}
	/**
	 * Needs parentDataSet to be set whenever an id is non-null. A lookup that finds nothing leaves
	 * the existing bean untouched.
	 */
	public void updateRelations(){
		TP_Manual_Transition tpTransitionOwnerProfileFk1Entity = null;
		if(transitionId != null) {
			// When TRANSITION_ID is the referenced table's key, the cheaper keyed lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(TP_Manual_Transition.isPrimaryKey("TRANSITION_ID")) {
				TP_Manual_Transition.TPManualTransitionEntityKey key = new TP_Manual_Transition.TPManualTransitionEntityKey(transitionId);
				tpTransitionOwnerProfileFk1Entity = (TP_Manual_Transition)parentDataSet.getEntity("TP_Manual_Transition",key);
			}
			else {
				BeanPredicate tpTransitionOwnerProfileFk1Predicate = TP_Manual_Transition.transitionIdEqual(transitionId);
				tpTransitionOwnerProfileFk1Entity = (TP_Manual_Transition)parentDataSet.getEntity(tpTransitionOwnerProfileFk1Predicate);
			}
		}
		if(tpTransitionOwnerProfileFk1Entity != null){
			this.setTransitionIdBean(tpTransitionOwnerProfileFk1Entity);
			// Registers this entity under the referenced entity and the column name, so the data
			// set can find dependents of that transition.
			parentDataSet.updateRelationIndex(tpTransitionOwnerProfileFk1Entity,this,"TRANSITION_ID");
		}
		
		Profiles tpTransitionOwnerProfileFk2Entity = null;
		if(profileId != null) {
			// Same resolution as above for PROFILE_ID against Profiles, with the relation indexed
			// under "PROFILE_ID".
			if(Profiles.isPrimaryKey("PROFILE_ID")) {
				Profiles.ProfilesEntityKey key = new Profiles.ProfilesEntityKey(profileId);
				tpTransitionOwnerProfileFk2Entity = (Profiles)parentDataSet.getEntity("Profiles",key);
			}
			else {
				BeanPredicate tpTransitionOwnerProfileFk2Predicate = Profiles.profileIdEqual(profileId);
				tpTransitionOwnerProfileFk2Entity = (Profiles)parentDataSet.getEntity(tpTransitionOwnerProfileFk2Predicate);
			}
		}
		if(tpTransitionOwnerProfileFk2Entity != null){
			this.setProfileIdBean(tpTransitionOwnerProfileFk2Entity);
			parentDataSet.updateRelationIndex(tpTransitionOwnerProfileFk2Entity,this,"PROFILE_ID");
		}
		
	}
	
	
	

	/*
	 * Operators: 0 equal, 1 not equal, 4 greater or equal, 5 greater than,
	 * 6 less or equal, 7 less than, 8 in, 9 not in.
	 */
	public boolean evaluate(String columnName,Object value,int conditionID) {
		if("TRANSITION_ID".equals(columnName)) {
			switch(conditionID) {
				case 0:
					return BeanPredicateUtil.equal(this.getTransitionId(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getTransitionId(),value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTransitionId(),(Long) value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTransitionId(),(Long) value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTransitionId(),(Long) value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getTransitionId(),(Long) value);
				
				case 8:
					return BeanPredicateUtil.in(this.getTransitionId(),(Collection) value);
				
				case 9:
					return BeanPredicateUtil.notIn(this.getTransitionId(),(Collection) value);
				
			}
		}
		else if("PROFILE_ID".equals(columnName)) {
			switch(conditionID) {
				case 0:
					return BeanPredicateUtil.equal(this.getProfileId(),value);
				
				case 1:
					return BeanPredicateUtil.notEqual(this.getProfileId(),value);
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getProfileId(),(Long) value);
				
				case 5:
					return BeanPredicateUtil.greaterThan(this.getProfileId(),(Long) value);
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getProfileId(),(Long) value);
				
				case 7:
					return BeanPredicateUtil.lessThan(this.getProfileId(),(Long) value);
				
				case 8:
					return BeanPredicateUtil.in(this.getProfileId(),(Collection) value);
				
				case 9:
					return BeanPredicateUtil.notIn(this.getProfileId(),(Collection) value);
				
			}
		}
		return false;
	}
	
	/**
	 * Compares both ids with null treated as a value: two nulls match, but a null and a non-null
	 * do not. Parent data set and beans are not compared.
	 */
	public boolean equals(Object object) {
		if(object==null) {
			return false;
		}
		if(this==object) {
			return true;
		}
		if(!(object instanceof TP_Transition_Owner_Profile)) {
			return false;
		}
		TP_Transition_Owner_Profile passedTP_Transition_Owner_Profile=(TP_Transition_Owner_Profile)object;
		
		{
			boolean isPassedTransitionIdNull = (passedTP_Transition_Owner_Profile.getTransitionId() == null);
			boolean isThisTransitionIdNull = (this.transitionId == null);
			if(!isPassedTransitionIdNull && !isThisTransitionIdNull) {
				if(! (passedTP_Transition_Owner_Profile.getTransitionId().equals(this.transitionId) )) {
					return false;
				}
			}
			else if(isPassedTransitionIdNull != isThisTransitionIdNull) {
				return false;
			}
		}
		
		{
			boolean isPassedProfileIdNull = (passedTP_Transition_Owner_Profile.getProfileId() == null);
			boolean isThisProfileIdNull = (this.profileId == null);
			if(!isPassedProfileIdNull && !isThisProfileIdNull) {
				if(! (passedTP_Transition_Owner_Profile.getProfileId().equals(this.profileId) )) {
					return false;
				}
			}
			else if(isPassedProfileIdNull != isThisProfileIdNull) {
				return false;
			}
		}
		
		
		return true;
	}
	
	/**
	 * On the first call with both ids set, the -1 start has each Long hash added; ids 5 and 7 give
	 * 11. Later calls return the stored value.
	 */
	public int hashCode() {
		if(hashCode == -1) {
		    
			if(transitionId != null)
				hashCode += transitionId.hashCode();
		    
			if(profileId != null)
				hashCode += profileId.hashCode();
		   
			
		}
		return hashCode;
	}
	
	/**
	 * Produces TP_Transition_Owner_Profile={TRANSITION_ID=5,PROFILE_ID=7}, with null printed for
	 * an unset id.
	 */
	public String toString() {
		String equal = "=";
		String blockOpen = "{";
		String blockClose = "}";
		String comma = ",";
		StringBuilder toStringBuffer=new StringBuilder();

		toStringBuffer.append(getTableNameInDataBase());
		
		toStringBuffer.append(equal);
		toStringBuffer.append(blockOpen);
		toStringBuffer.append("TRANSITION_ID");
		toStringBuffer.append(equal);
		toStringBuffer.append(getTransitionId());
		
		toStringBuffer.append(comma);
		
		toStringBuffer.append("PROFILE_ID");
		toStringBuffer.append(equal);
		toStringBuffer.append(getProfileId());
		
		

		toStringBuffer.append(blockClose);
		return toStringBuffer.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		if(transitionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(transitionId);
		}
		if(profileId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(profileId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			if(in.readByte() != 'p') {
			   	this.transitionId=(long)in.readLong();
			}
			if(in.readByte() != 'p') {
			   	this.profileId=(long)in.readLong();
			}
	}
	/**
	 * Each factory ties a column of this table to one of the operator codes listed at evaluate;
	 * here 0, equality.
	 */
	public static BeanPredicate transitionIdEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,0);
	}
	
	public static BeanPredicate transitionIdGreaterThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,4);
	}
	
	public static BeanPredicate transitionIdGreaterThan(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,5);
	}
	
	/**
	 * The In and NotIn forms take a List that evaluate later reads as a Collection under codes 8
	 * and 9.
	 */
	public static BeanPredicate transitionIdIn(List<Long> transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,8);
	}
	
	public static BeanPredicate transitionIdLessThanOrEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,6);
	}
	
	public static BeanPredicate transitionIdLessThan(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,7);
	}
	
	public static BeanPredicate transitionIdNotEqual(Long transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,1);
	}
	
	public static BeanPredicate transitionIdNotIn(List<Long> transitionId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","TRANSITION_ID",transitionId,9);
	}
	
	public static BeanPredicate profileIdEqual(Long profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,0);
	}
	
	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,4);
	}
	
	public static BeanPredicate profileIdGreaterThan(Long profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,5);
	}
	
	public static BeanPredicate profileIdIn(List<Long> profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,8);
	}
	
	public static BeanPredicate profileIdLessThanOrEqual(Long profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,6);
	}
	
	public static BeanPredicate profileIdLessThan(Long profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,7);
	}
	
	public static BeanPredicate profileIdNotEqual(Long profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,1);
	}
	
	public static BeanPredicate profileIdNotIn(List<Long> profileId) {
		return new BeanPredicate("TP_Transition_Owner_Profile","PROFILE_ID",profileId,9);
	}
	
	/**
	 * TP_Manual_Transition is the base table and this table the referenced one, matched on
	 * TRANSITION_ID; joinType is passed straight to Join.
	 */
	public static Join getTransitionIdJoin(int joinType){
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		String[] refColumns = new String[]{"TRANSITION_ID"};
		Join transitionIdJoin = new Join("TP_Manual_Transition","TP_Transition_Owner_Profile",baseColumns,refColumns,joinType);
		return transitionIdJoin;
	}
	
	/**
	 * Same column pairing with the roles swapped, making this table the base.
	 */
	public static Join getReversedTransitionIdJoin(int joinType){
		String[] refColumns = new String[]{"TRANSITION_ID"};
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		Join transitionIdJoin = new Join("TP_Transition_Owner_Profile","TP_Manual_Transition",baseColumns,refColumns,joinType);
		return transitionIdJoin;
	}
	
	/**
	 * A null or empty alias means the table is used under its own name without an alias.
	 */
	public static Join getTransitionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		String[] refColumns = new String[]{"TRANSITION_ID"};
		Table baseTable =null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("TP_Manual_Transition", baseTableAlias);
		}else{
			baseTable = new Table("TP_Manual_Transition");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("TP_Transition_Owner_Profile", refTableAlias);
		} else {
			refTable = new Table("TP_Transition_Owner_Profile");
		}
		Join transitionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return transitionIdJoin;
	}
	/**
	 * Aliases follow the role: baseTableAlias names this table, refTableAlias names
	 * TP_Manual_Transition.
	 */
	public static Join getReversedTransitionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"TRANSITION_ID"};
		String[] baseColumns = new String[]{"TRANSITION_ID"};
		Table refTable =null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("TP_Manual_Transition", refTableAlias);
		}else{
			refTable = new Table("TP_Manual_Transition");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("TP_Transition_Owner_Profile", baseTableAlias);
		} else {
			baseTable = new Table("TP_Transition_Owner_Profile");
		}
		Join transitionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return transitionIdJoin;
	}
	/**
	 * Profiles is the base table and this table the referenced one, matched on PROFILE_ID.
	 */
	public static Join getProfileIdJoin(int joinType){
		String[] baseColumns = new String[]{"PROFILE_ID"};
		String[] refColumns = new String[]{"PROFILE_ID"};
		Join profileIdJoin = new Join("Profiles","TP_Transition_Owner_Profile",baseColumns,refColumns,joinType);
		return profileIdJoin;
	}
	
	public static Join getReversedProfileIdJoin(int joinType){
		String[] refColumns = new String[]{"PROFILE_ID"};
		String[] baseColumns = new String[]{"PROFILE_ID"};
		Join profileIdJoin = new Join("TP_Transition_Owner_Profile","Profiles",baseColumns,refColumns,joinType);
		return profileIdJoin;
	}
	
	/**
	 * Same alias rule as the transition joins: a null or empty alias gives an unaliased table.
	 */
	public static Join getProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"PROFILE_ID"};
		String[] refColumns = new String[]{"PROFILE_ID"};
		Table baseTable =null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Profiles", baseTableAlias);
		}else{
			baseTable = new Table("Profiles");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("TP_Transition_Owner_Profile", refTableAlias);
		} else {
			refTable = new Table("TP_Transition_Owner_Profile");
		}
		Join profileIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return profileIdJoin;
	}
	/**
	 * Reversed form in which baseTableAlias applies to this table and refTableAlias to Profiles.
	 */
	public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"PROFILE_ID"};
		String[] baseColumns = new String[]{"PROFILE_ID"};
		Table refTable =null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Profiles", refTableAlias);
		}else{
			refTable = new Table("Profiles");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("TP_Transition_Owner_Profile", baseTableAlias);
		} else {
			baseTable = new Table("TP_Transition_Owner_Profile");
		}
		Join profileIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return profileIdJoin;
	}
	
}
