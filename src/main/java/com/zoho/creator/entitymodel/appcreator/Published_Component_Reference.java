/*
 * Maps one row of the Published_Component_Reference table, which links two Published_Component
 * rows by their ids, to an in-memory entity. Values arrive through update from a persistence Row
 * or an EntityRow. They leave through getRowWithPK, getPrimaryKeyCriteria and Externalizable
 * serialization, and evaluate matches them in memory using the same numeric operator codes the
 * BeanPredicate factories pass. updateRelations must run after the ids are set and a parent
 * EntityDataSet is attached, because it resolves both ids to Published_Component entities held in
 * that data set. The static Join builders link this table to Published_Component through either id
 * column when building queries.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Both id columns together form the primary key. The two Published_Component beans are filled only
 * by updateRelations or their setters, and they take no part in equals, hashCode, serialization or
 * copying.
 */
public class Published_Component_Reference implements  Entity,Externalizable{

	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities and records
	 * relations in it, so it must be set before that call whenever an id is non-null.
	 */
	private EntityDataSet parentDataSet;

	static final long serialVersionUID = -816956572L;
	
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it on its first call.
	 */
	private int hashCode = -1;
	
	
	 public Published_Component_Reference(){
			hashCode = -1;
		 
		 }
		
		
		/**
		 * Attaching the data set here lets updateRelations run without a separate setParentDataSet
		 * call.
		 */
		public Published_Component_Reference(EntityDataSet parentDataSet){
		
			this.parentDataSet = parentDataSet;
			hashCode = -1;
		 
		 }
		
		
		
		 /**
		  * Copies only the two ids from eObj; the beans stay null and the hash is recomputed
		  * lazily, so a copy needs updateRelations against its new data set to regain its beans.
		  */
		 public Published_Component_Reference(EntityDataSet parentDataSet ,Published_Component_Reference eObj){
		
			this.parentDataSet = parentDataSet;
			hashCode = -1;
			this.publishedComponentId =  eObj.getPublishedComponentId();
			this.refPublishedComponentId =  eObj.getRefPublishedComponentId();

		 
		 }

	 @Override
	 public Entity getCopy(EntityDataSet parentDataSet){
		
			return new Published_Component_Reference(parentDataSet,this);
		
	}

	@Override
	 public String getTableNameInDataBase(){
		
		return "Published_Component_Reference";
		
	}
	
	public EntityDataSet getParentDataSet(){
		
		return this.parentDataSet;
		
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
	
			this.parentDataSet = parentDataSet;
			
	}
	
	@Override
	 public Entity.EntityKey getPrimaryKey(){
		
		// The key's constructor unboxes both ids, so calling this while either id is null throws
		// NullPointerException.
		Object[] pkValues = {publishedComponentId ,refPublishedComponentId };
		return new PublishedComponentReferenceEntityKey(pkValues);
	}
	


	/**
	 * Immutable key over the two ids, used to find entities in an EntityDataSet; its hash is fixed
	 * at construction.
	 */
	public static class PublishedComponentReferenceEntityKey implements Entity.EntityKey {
		
		private final int hashcode;
		private final long publishedComponentId;
				private final long refPublishedComponentId;
		
		
		
		/**
		 * Takes the ids in column order, publishedComponentId first. Any count other than two
		 * throws, and each element must be a Long, since the cast to long unboxes it.
		 */
		protected PublishedComponentReferenceEntityKey(Object... pkColArray) {
			
			
			if(pkColArray.length != 2){
			
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.publishedComponentId  = (long) pkColArray[0];
			this.refPublishedComponentId  = (long) pkColArray[1];
			
			// The hash starts at -1 and adds Long.hashCode of each id; for ids 5 and 3 that is -1
			// + 5 + 3 = 7, the same value the entity's own hashCode gives for those ids.
			int hashValue = -1;
			hashValue += Long.hashCode(this.publishedComponentId);
					hashValue += Long.hashCode(this.refPublishedComponentId);
					hashcode = hashValue;
		}
		
			
			
	
		/**
		 * Uses the same hash rule as the varargs constructor, but needs no count check because the
		 * two ids are typed parameters.
		 */
		public PublishedComponentReferenceEntityKey(long publishedComponentId , long refPublishedComponentId ) {
			
			
			this.publishedComponentId  = publishedComponentId ;
			this.refPublishedComponentId  = refPublishedComponentId ;
			int hashValue = -1;
				hashValue += Long.hashCode(this.publishedComponentId);
					hashValue += Long.hashCode(this.refPublishedComponentId);
					hashcode = hashValue;
		}
		
		
		/**
		 * Two keys match only when both ids are equal; the ids are the key's only state.
		 */
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof PublishedComponentReferenceEntityKey)) {
				return false;
			}
			
			
	        PublishedComponentReferenceEntityKey passedEntityKey = (PublishedComponentReferenceEntityKey) object;
	
	       
			if (this.publishedComponentId != passedEntityKey.publishedComponentId) {
					return false;
			}
					if (this.refPublishedComponentId != passedEntityKey.refPublishedComponentId) {
					return false;
			}
			
			 return true;
			
		}
		
		
		 public int hashCode() {
			 
					return hashcode;
					
		}
		
		
		@Override
		public String toString() {
			
		    // Renders the ids as [publishedComponentId,refPublishedComponentId], for example
		    // [5,3].
		    StringBuilder sb = new StringBuilder();;
		    String leftBrace = "[";
		    String rightBrace= "]";
		    String comma = ",";
		    sb.append(leftBrace);
				sb.append(this.publishedComponentId);
				sb.append(comma);
						sb.append(this.refPublishedComponentId);
					sb.append(rightBrace);
			 return sb.toString();
			
		}
				

	}
	
	

	/**
	 * Builds a Row carrying only the two key columns, set from the current ids.
	 */
	public Row getRowWithPK(){
	
		 Row row =new  Row("Published_Component_Reference");
		
		 	 row.set("PUBLISHED_COMPONENT_ID", this.publishedComponentId);
				
 		 	 row.set("REF_PUBLISHED_COMPONENT_ID", this.refPublishedComponentId);
						
		 return row;
		 
	}
	
	
	 /**
	  * Builds an equality condition on both key columns joined with and; comparison code 0 is the
	  * same code publishedComponentIdEqual passes to BeanPredicate and the one evaluate pairs with
	  * equality.
	  */
	 public Criteria  getPrimaryKeyCriteria(){
			
		 
		 Criteria pkCriteria = null;
		
		 Predicate[] pkPredicates = new Predicate[2];	
			
			Column	PUBLISHED_COMPONENT_IDColumn= new Column("Published_Component_Reference", "PUBLISHED_COMPONENT_ID");
		 pkCriteria=  new Criteria(PUBLISHED_COMPONENT_IDColumn,this.publishedComponentId, 0);
				
			Column	REF_PUBLISHED_COMPONENT_IDColumn= new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID");
		 pkCriteria=  pkCriteria.and(new Criteria(REF_PUBLISHED_COMPONENT_IDColumn,this.refPublishedComponentId, 0));
			
		return pkCriteria;	
	 }
	 
	/**
	 * Returns true when every given name is one of the two key column names, compared
	 * case-sensitively. A name outside the key gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys){
		
		
		for(int i =0;i < keys.length;i++){
		 
		 	if(!ArrayUtils.contains(pkColumns,keys[i])){
				
				return false;
				
		 	}
			
		}
		
		return true;
	}
	
	/**
	 * Key column names in the order that the key constructor and EntityRow positions 0 and 1 use.
	 */
	private static String[] pkColumns = {"PUBLISHED_COMPONENT_ID" ,"REF_PUBLISHED_COMPONENT_ID" };
	
	private Long publishedComponentId;
		private Long refPublishedComponentId;
	
	
	/**
	 * Resolved Published_Component entities for each id; both point into the same referenced
	 * table.
	 */
	private Published_Component publishedComponentIdBean; 
	private Published_Component refPublishedComponentIdBean; 
	
	/**
	 * Returns the shared array that isPrimaryKey reads, so callers must leave its contents
	 * unchanged.
	 */
	public static String[] getPKColumnDetails() {
		
		return pkColumns;
	}
	
	 /**
	  * Returns the id for a known column name; an unknown name and an unset id both give null.
	  */
	 public Object get(String columnName){
	
		
		if("PUBLISHED_COMPONENT_ID".equals(columnName)){
			
			return getPublishedComponentId();
			
		}
				if("REF_PUBLISHED_COMPONENT_ID".equals(columnName)){
			
			return getRefPublishedComponentId();
			
		}
		
		return null;
		
	}
	
	public void setPublishedComponentId(Long publishedComponentId){
		
		this.publishedComponentId = publishedComponentId;
		
		
	}
	
	public Long getPublishedComponentId(){
	
			return this.publishedComponentId;
		
	}
		
	public void setRefPublishedComponentId(Long refPublishedComponentId){
		
		this.refPublishedComponentId = refPublishedComponentId;
		
		
	}
	
	public Long getRefPublishedComponentId(){
	
			return this.refPublishedComponentId;
		
	}
			
		
	public void setPublishedComponentIdBean(Published_Component publishedComponentIdBean){
	
			this.publishedComponentIdBean = publishedComponentIdBean;
		
	}
	
	public Published_Component getPublishedComponentIdBean(){
	
			return this.publishedComponentIdBean;
		
	}
		
		
	public void setRefPublishedComponentIdBean(Published_Component refPublishedComponentIdBean){
	
			this.refPublishedComponentIdBean = refPublishedComponentIdBean;
		
	}
	
	public Published_Component getRefPublishedComponentIdBean(){
	
			return this.refPublishedComponentIdBean;
		
	}
		
	
	
	/**
	 * Combines the two equality predicates with Commons Collections allPredicate, so an entity
	 * passes only if both ids match.
	 */
	public static Predicate getPKPredicate(Long publishedComponentId , Long refPublishedComponentId){
		
		
				
		return PredicateUtils.allPredicate(new Predicate[] {publishedComponentIdEqual(publishedComponentId) , refPublishedComponentIdEqual(refPublishedComponentId)});
		
	}
	 
	/**
	 * A null row is ignored. The row's original table name must equal this table's, otherwise
	 * IllegalArgumentException is thrown before any field changes. Both ids are then overwritten,
	 * and each value must be a Long or null, or the cast throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException ,IllegalArgumentException{
	
		
		if(row == null){
			
			return;
		}
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
			
		setPublishedComponentId((Long)row.get("PUBLISHED_COMPONENT_ID"));
						
		setRefPublishedComponentId((Long)row.get("REF_PUBLISHED_COMPONENT_ID"));
						
	}
	
	/**
	 * Reads values by position: 0 for publishedComponentId and 1 for refPublishedComponentId. A
	 * null row is ignored, and a mismatched table name throws IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException{
		
		if(row != null){
			
			if(!row.getTableName().equals(getTableNameInDataBase())){
				
				throw new IllegalArgumentException("Table names do not match");
					
			}
			
			// With every column present, both ids are replaced; otherwise only present positions
			// are written, so a partial row leaves the other id as it was.
			if(row.allColumnValuesPresent()) {
				
				setPublishedComponentId((Long) row.get(0));
					
				setRefPublishedComponentId((Long) row.get(1));
					
			} else {
				
				
				if(row.isColumnValuePresent(0)){
				
					setPublishedComponentId((Long) row.get(0));
					
				}
			
				if(row.isColumnValuePresent(1)){
				
					setRefPublishedComponentId((Long) row.get(1));
					
				}
			
			}
			
		}
	}
	
	
	/**
	 * Resolves each non-null id to the Published_Component with that PUBLISHED_COMPONENT_ID inside
	 * parentDataSet and stores it as the matching bean. It also registers the link in the data
	 * set's relation index under this table's column name. An id with no match leaves its bean
	 * unchanged and records nothing.
	 */
	public void updateRelations(){
		
		Entity e = null;
		

		Published_Component publishedComponentReferenceFkEntity  = null;
		
				if(publishedComponentId != null ){
				
				// When PUBLISHED_COMPONENT_ID is a key column of Published_Component, the lookup
				// goes by entity key; otherwise it falls back to a predicate on that column.
				if(Published_Component.isPrimaryKey("PUBLISHED_COMPONENT_ID")){
								
				Published_Component.PublishedComponentEntityKey key = new Published_Component.PublishedComponentEntityKey(publishedComponentId);
				e  = parentDataSet.getEntity("Published_Component", key);			
				
				if(e != null){
							
					publishedComponentReferenceFkEntity  =  (Published_Component) e;
							
				}
				} else{			
				BeanPredicate publishedComponentReferenceFkPredicate= Published_Component.publishedComponentIdEqual(publishedComponentId);
				e = parentDataSet.getEntity(publishedComponentReferenceFkPredicate);
				
					
				if(e != null){
			
					
				publishedComponentReferenceFkEntity  =  (Published_Component) e;
				
				}
				
				} 
				
		}
		
				if(publishedComponentReferenceFkEntity != null ){
					
				
				this.setPublishedComponentIdBean(publishedComponentReferenceFkEntity);
				parentDataSet.updateRelationIndex( publishedComponentReferenceFkEntity, this, "PUBLISHED_COMPONENT_ID");
				}
				
		
		


		Published_Component publishedComponentReferenceFk1Entity  = null;
		
				// The second reference resolves against the same Published_Component column, but
				// its relation is indexed under REF_PUBLISHED_COMPONENT_ID so the two links stay
				// apart.
				if(refPublishedComponentId != null ){
				
				if(Published_Component.isPrimaryKey("PUBLISHED_COMPONENT_ID")){
								
				Published_Component.PublishedComponentEntityKey key = new Published_Component.PublishedComponentEntityKey(refPublishedComponentId);
				e  = parentDataSet.getEntity("Published_Component", key);			
				
				if(e != null){
							
					publishedComponentReferenceFk1Entity  =  (Published_Component) e;
							
				}
				} else{			
				BeanPredicate publishedComponentReferenceFk1Predicate= Published_Component.publishedComponentIdEqual(refPublishedComponentId);
				e = parentDataSet.getEntity(publishedComponentReferenceFk1Predicate);
				
					
				if(e != null){
			
					
				publishedComponentReferenceFk1Entity  =  (Published_Component) e;
				
				}
				
				} 
				
		}
		
				if(publishedComponentReferenceFk1Entity != null ){
					
				
				this.setRefPublishedComponentIdBean(publishedComponentReferenceFk1Entity);
				parentDataSet.updateRelationIndex( publishedComponentReferenceFk1Entity, this, "REF_PUBLISHED_COMPONENT_ID");
				}
				
		
		
		
	}
	
	/**
	 * Tests one column against value using the operator codes the factories below pass: 0 equal, 1
	 * not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. An
	 * unknown column or any other code reaches the final return false.
	 */
	public boolean evaluate(String columnName ,Object value ,int operator){
		
		
		if("PUBLISHED_COMPONENT_ID".equals(columnName)){
			
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getPublishedComponentId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getPublishedComponentId(), value);
			}	
 			case 4: {
				// Codes 4 to 7 cast value to Long and codes 8 and 9 cast it to Collection, so a
				// value of another type throws ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(this.getPublishedComponentId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getPublishedComponentId(), (Long) value);
			}

			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getPublishedComponentId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getPublishedComponentId(), (Long) value);
			}
			
			case 8: {
				return BeanPredicateUtil.in(this.getPublishedComponentId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getPublishedComponentId(), (Collection) value);
			}
				

			default: {
				break;
				}
			}
			
		}	
		
				
		if("REF_PUBLISHED_COMPONENT_ID".equals(columnName)){
			
			switch (operator) {
			case 0: {
				return BeanPredicateUtil.equal(getRefPublishedComponentId(), value);
			}
			case 1: {
				return BeanPredicateUtil.notEqual(getRefPublishedComponentId(), value);
			}	
 			case 4: {
				return BeanPredicateUtil.greaterThanOrEqual(this.getRefPublishedComponentId(), (Long) value);
			}
			case 5: {
				return BeanPredicateUtil.greaterThan(this.getRefPublishedComponentId(), (Long) value);
			}

			case 6: {
				return BeanPredicateUtil.lessThanOrEqual(this.getRefPublishedComponentId(), (Long) value);
			}
			case 7: {
				return BeanPredicateUtil.lessThan(this.getRefPublishedComponentId(), (Long) value);
			}
			
			case 8: {
				return BeanPredicateUtil.in(this.getRefPublishedComponentId(), (Collection) value);
			}
			case 9: {
				return BeanPredicateUtil.notIn(this.getRefPublishedComponentId(), (Collection) value);
			}
				

			default: {
				break;
				}
			}
			
		}	
		
				
		return false;
	}
	
	
	/**
	 * Two entities match when each id is equal or null on both sides; for example, ids (5, null)
	 * match (5, null) but not (5, 3). The beans and data set are not compared.
	 */
	public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof Published_Component_Reference)) {
				return false;
			}
			
			 
	        Published_Component_Reference passedPublished_Component_Reference = (Published_Component_Reference) object;
	
	        boolean isPassedPublishedComponentIdNull =passedPublished_Component_Reference.getPublishedComponentId()==null;
		boolean isThisPublishedComponentIdNull = this.publishedComponentId==null;
	   
			if(!isPassedPublishedComponentIdNull&&!isThisPublishedComponentIdNull){
			
			if (!passedPublished_Component_Reference.getPublishedComponentId().equals(this.publishedComponentId)) {
					return false;
				}	
			}
			
			else if(isPassedPublishedComponentIdNull!=isThisPublishedComponentIdNull){
			return false;
			}
				
	        boolean isPassedRefPublishedComponentIdNull =passedPublished_Component_Reference.getRefPublishedComponentId()==null;
		boolean isThisRefPublishedComponentIdNull = this.refPublishedComponentId==null;
	   
			if(!isPassedRefPublishedComponentIdNull&&!isThisRefPublishedComponentIdNull){
			
			if (!passedPublished_Component_Reference.getRefPublishedComponentId().equals(this.refPublishedComponentId)) {
					return false;
				}	
			}
			
			else if(isPassedRefPublishedComponentIdNull!=isThisRefPublishedComponentIdNull){
			return false;
			}
				
	
			 return true;
	}

	
	/**
	 * Computed on the first call from -1 plus each non-null id's hash, then reused; ids 5 and 3
	 * give 7. With both ids null the sum stays -1, so the value is recomputed on every call and
	 * still returns -1.
	 */
	public int hashCode() {

			if ( hashCode == -1 ){
		
			if(publishedComponentId != null){
			hashCode += publishedComponentId.hashCode();
		}
			if(refPublishedComponentId != null){
			hashCode += refPublishedComponentId.hashCode();
		}
			
			}
			return hashCode;
	}

	
	/**
	 * Produces text such as
	 * Published_Component_Reference={PUBLISHED_COMPONENT_ID=5,REF_PUBLISHED_COMPONENT_ID=3}, with
	 * null printed for an unset id.
	 */
	public String toString()
	{
			
				String equal = "=";
				String comma  = ",";
			    StringBuilder sb = new StringBuilder();
			
			    sb.append(getTableNameInDataBase());
				sb.append(equal);
				sb.append("{");	
				sb.append("PUBLISHED_COMPONENT_ID");
				sb.append(equal);
				sb.append(getPublishedComponentId());
				sb.append(comma);
						sb.append("REF_PUBLISHED_COMPONENT_ID");
				sb.append(equal);
				sb.append(getRefPublishedComponentId());
				
				sb.append("}");
				return sb.toString();
				
	
	}
	

	// 'p' marks a null value, 's' a value that follows
	public void writeExternal(ObjectOutput out) throws IOException{
		
		// Each id is written as a marker byte followed, when present, by its eight-byte long.
		// readExternal reads the same fields in the same order, so the two methods must change
		// together.
		if(publishedComponentId == null ){
	
			out.writeByte('p');
			
		}else {
	
				out.writeByte('s');

				out.writeLong(publishedComponentId);

			}
				if(refPublishedComponentId == null ){
	
			out.writeByte('p');
			
		}else {
	
				out.writeByte('s');

				out.writeLong(refPublishedComponentId);

			}
		
	}
	
	/**
	 * Any marker other than 'p' is taken to mean a long follows, and a 'p' leaves the field
	 * untouched. The parent data set and beans are not restored, so setParentDataSet and
	 * updateRelations are needed afterwards.
	 */
	public void readExternal(ObjectInput in)  throws IOException ,ClassNotFoundException {

		
		if(in.readByte()!='p'){
										
		publishedComponentId = in.readLong();

		}
				if(in.readByte()!='p'){
										
		refPublishedComponentId = in.readLong();

		}
		
	}
	  	/**
	  	 * Factory predicates on PUBLISHED_COMPONENT_ID; each passes the operator code that
	  	 * evaluate uses for the same comparison.
	  	 */
	  	public static BeanPredicate publishedComponentIdEqual(Long publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 0);
	
	}



	
	 	
 	public static BeanPredicate publishedComponentIdGreaterThanOrEqual(Long publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 4);
	
	}



	
	 	
 	public static BeanPredicate publishedComponentIdGreaterThan(Long publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 5);
	
	}



	
	 	
 	/**
 	 * The list is passed through as the value, and evaluate later treats it as a Collection for
 	 * code 8.
 	 */
 	public static BeanPredicate publishedComponentIdIn(java.util.List<Long> publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 8);
	
	}



	
	 	
 	public static BeanPredicate publishedComponentIdLessThanOrEqual(Long publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 6);
	
	}



	
	 	
 	public static BeanPredicate publishedComponentIdLessThan(Long publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 7);
	
	}



	
	 	
 	public static BeanPredicate publishedComponentIdNotEqual(Long publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 1);
	
	}



	
	 	
 	public static BeanPredicate publishedComponentIdNotIn(java.util.List<Long> publishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "PUBLISHED_COMPONENT_ID", publishedComponentId, 9);
	
	}



		/**
		 * Factory predicates on REF_PUBLISHED_COMPONENT_ID, built with the same operator codes as
		 * the PUBLISHED_COMPONENT_ID set above.
		 */
		public static BeanPredicate refPublishedComponentIdEqual(Long refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 0);
	
	}



	
	 	
 	public static BeanPredicate refPublishedComponentIdGreaterThanOrEqual(Long refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 4);
	
	}



	
	 	
 	public static BeanPredicate refPublishedComponentIdGreaterThan(Long refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 5);
	
	}



	
	 	
 	/**
 	 * The list is passed through as the value; evaluate checks membership against it for code 8.
 	 */
 	public static BeanPredicate refPublishedComponentIdIn(java.util.List<Long> refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 8);
	
	}



	
	 	
 	public static BeanPredicate refPublishedComponentIdLessThanOrEqual(Long refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 6);
	
	}



	
	 	
 	public static BeanPredicate refPublishedComponentIdLessThan(Long refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 7);
	
	}



	
	 	
 	public static BeanPredicate refPublishedComponentIdNotEqual(Long refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 1);
	
	}



	
	 	
 	public static BeanPredicate refPublishedComponentIdNotIn(java.util.List<Long> refPublishedComponentId) {

		return new BeanPredicate("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID", refPublishedComponentId, 9);
	
	}



	 
	
	/**
	 * Joins Published_Component as the base to this table, pairing
	 * Published_Component.PUBLISHED_COMPONENT_ID with this table's PUBLISHED_COMPONENT_ID;
	 * joinType is passed through unchanged.
	 */
	public static Join getPublishedComponentIdJoin( int joinType){
		
		String[] baseColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] refColumns = {"PUBLISHED_COMPONENT_ID"};
		return new Join("Published_Component", "Published_Component_Reference", baseColumns, refColumns, joinType);
	}
	
		/**
		 * Same column pairing, but with this table as the base and Published_Component as the
		 * referenced table.
		 */
		public static Join getReversedPublishedComponentIdJoin( int joinType){
		
		String[] refColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] baseColumns= {"PUBLISHED_COMPONENT_ID"};
		return new Join("Published_Component_Reference", "Published_Component", baseColumns, refColumns, joinType);
	}
		
	/**
	 * Alias variant: a null or empty alias gives a Table built from the table name alone, so each
	 * side is aliased independently.
	 */
	public static Join getPublishedComponentIdJoin( int joinType, String baseTableAlias,
                                        String refTableAlias){
		
		String[] baseColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] refColumns = {"PUBLISHED_COMPONENT_ID"};
		Table baseTable = (baseTableAlias !=  null && !baseTableAlias.isEmpty() ) ? new Table("Published_Component", baseTableAlias) : new Table("Published_Component");
		Table refTable = (refTableAlias !=  null && !refTableAlias.isEmpty() ) ? new Table("Published_Component_Reference", refTableAlias) : new Table("Published_Component_Reference");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}	

	/**
	 * Reversed alias variant: here the base alias applies to this table and the ref alias to
	 * Published_Component.
	 */
	public static Join getReversedPublishedComponentIdJoin( int joinType, String baseTableAlias,
                                                String refTableAlias){
		
		String[] refColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] baseColumns = {"PUBLISHED_COMPONENT_ID"};
		Table refTable = (refTableAlias !=  null && !refTableAlias.isEmpty() ) ? new Table("Published_Component", refTableAlias) : new Table("Published_Component");
		Table baseTable = (baseTableAlias !=  null && !baseTableAlias.isEmpty() ) ? new Table("Published_Component_Reference", baseTableAlias) : new Table("Published_Component_Reference");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}	
	 
	
		/**
		 * Pairs Published_Component.PUBLISHED_COMPONENT_ID with this table's
		 * REF_PUBLISHED_COMPONENT_ID, which is the second link to the same referenced table.
		 */
		public static Join getRefPublishedComponentIdJoin( int joinType){
		
		String[] baseColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] refColumns = {"REF_PUBLISHED_COMPONENT_ID"};
		return new Join("Published_Component", "Published_Component_Reference", baseColumns, refColumns, joinType);
	}
	
		/**
		 * Reversed form of the REF_PUBLISHED_COMPONENT_ID link, with this table as the base.
		 */
		public static Join getReversedRefPublishedComponentIdJoin( int joinType){
		
		String[] refColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] baseColumns= {"REF_PUBLISHED_COMPONENT_ID"};
		return new Join("Published_Component_Reference", "Published_Component", baseColumns, refColumns, joinType);
	}
		
	/**
	 * Alias variant of the REF_PUBLISHED_COMPONENT_ID join; a table is aliased only when its alias
	 * is non-null and non-empty.
	 */
	public static Join getRefPublishedComponentIdJoin( int joinType, String baseTableAlias,
                                        String refTableAlias){
		
		String[] baseColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] refColumns = {"REF_PUBLISHED_COMPONENT_ID"};
		Table baseTable = (baseTableAlias !=  null && !baseTableAlias.isEmpty() ) ? new Table("Published_Component", baseTableAlias) : new Table("Published_Component");
		Table refTable = (refTableAlias !=  null && !refTableAlias.isEmpty() ) ? new Table("Published_Component_Reference", refTableAlias) : new Table("Published_Component_Reference");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}	

	/**
	 * Reversed alias variant, where the base alias applies to this table and the ref alias to
	 * Published_Component.
	 */
	public static Join getReversedRefPublishedComponentIdJoin( int joinType, String baseTableAlias,
                                                String refTableAlias){
		
		String[] refColumns = {"PUBLISHED_COMPONENT_ID"};
		String[] baseColumns = {"REF_PUBLISHED_COMPONENT_ID"};
		Table refTable = (refTableAlias !=  null && !refTableAlias.isEmpty() ) ? new Table("Published_Component", refTableAlias) : new Table("Published_Component");
		Table baseTable = (baseTableAlias !=  null && !baseTableAlias.isEmpty() ) ? new Table("Published_Component_Reference", baseTableAlias) : new Table("Published_Component_Reference");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}	
	
}
