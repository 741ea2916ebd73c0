/*
 * Maps one row of the Private_Share_App table, keyed only by APPLICATION_ID, to an entity object
 * held in an EntityDataSet. The update methods fill the object from a Row or EntityRow. The key
 * helpers turn applicationId into an EntityKey, Row, Criteria or BeanPredicate, and evaluate tests
 * the same comparisons in memory using the operator codes the predicate factories pass.
 * updateRelations looks up the matching WebApplication through parentDataSet, so a parent data set
 * must be set before calling it with a non-null id. Only applicationId is written by
 * externalization; the parent set and the linked bean are not.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Private_Share_App implements Entity, Externalizable{
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode for how it is derived.
	 */
	private int hashCode = -1;

	static final long serialVersionUID = 252468401L;

	private EntityDataSet parentDataSet; 
	public Private_Share_App(EntityDataSet parentDataSet){
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	public Private_Share_App(){
		hashCode = -1;
	}

	public Entity getCopy(EntityDataSet parentDataSet){
		return new Private_Share_App(parentDataSet, this);
	}

	/**
	 * Copies only applicationId; the linked WebApplication bean is not carried over, so call
	 * updateRelations on the copy to relink it.
	 */
	public Private_Share_App(EntityDataSet parentDataSet, Private_Share_App source){
		
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.applicationId=source.getApplicationId();
	}

	public String getTableNameInDataBase(){
		return "Private_Share_App";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey(){
		Object pkValue = this.applicationId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue) ;
	}

	public Row getRowWithPK(){
		Row row = new Row("Private_Share_App");
		row.set("APPLICATION_ID",applicationId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column APPLICATION_IDColumn = new Column("Private_Share_App", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
		return pkCriteria;
	}

	/**
	 * Shared by getPKColumnDetails and isPrimaryKey; the array is returned as is, so callers that
	 * change it change the key check for every instance.
	 */
	private static String[] pkColumns =  new String[]{"APPLICATION_ID"};

	private Long applicationId;  //APPLICATION_ID 
	private WebApplication applicationIdBean; //get/set method also


	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Every name must be in pkColumns, with a case-sensitive match; an empty argument list skips
	 * the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... params){
		for(int i=0; i< params.length; i++){
			if(!ArrayUtils.contains(pkColumns,params[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Any column other than APPLICATION_ID gives null, the same result as an unset id.
	 */
	public Object get(String columnName){
		if("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		return null;
	}
	
    public void setApplicationId(Long applicationId){
		this.applicationId=applicationId;
    }

    public Long getApplicationId(){
		return applicationId;
    }

	
    public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean=applicationIdBean;
    }

    public WebApplication getApplicationIdBean(){
		return applicationIdBean;
    }

    /**
     * Wraps the one key predicate in an all-of predicate, so it matches exactly when
     * applicationIdEqual does.
     */
    public static Predicate getPKPredicate( Long applicationId){
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}

	//update the object using the db row
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		// Checks the table before reading a value, so a row from another table throws instead of
		// setting the id; a null row returns early and leaves the object unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// A non-null value that is not a Long throws ClassCastException here.
		setApplicationId((Long)row.get("APPLICATION_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if (!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Index 0 is APPLICATION_ID. On a partial row the id is set only if that column is
			// present, so an absent column keeps the current value rather than clearing it.
			if(row.allColumnValuesPresent()) {
				setApplicationId((Long)row.get(0));
				
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setApplicationId((Long)row.get(0));
					
				}
				
			}
		}
		
	}
	
	
	public void updateRelations(){
		WebApplication privateShareAppFkEntity = null;
		if(this.applicationId != null) {
			// If APPLICATION_ID is WebApplication's primary key, the lookup goes by key; otherwise
			// it goes by a predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				privateShareAppFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
			} else {
				BeanPredicate privateShareAppFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				privateShareAppFkEntity = (WebApplication)this.parentDataSet.getEntity(privateShareAppFkPredicate);
			}
		} 
			
		// With no match, or with a null id, the previously set bean stays in place and no relation
		// index is written.
		if(privateShareAppFkEntity != null){
				this.setApplicationIdBean(privateShareAppFkEntity);
			this.parentDataSet.updateRelationIndex(privateShareAppFkEntity,this,"APPLICATION_ID");
		}
		
	}

	/**
	 * Operator codes match those used by the predicate factories below, for example 0 calls equal
	 * and 8 calls in. Range codes cast value to Long and codes 8 and 9 cast it to Collection, so a
	 * value of the wrong type throws ClassCastException. Any other column or code gives false.
	 */
	public boolean evaluate( String columnName,Object value, int operator){
		if("APPLICATION_ID".equals(columnName)){
			switch(operator){
				case 0	:
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1	:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4	:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				case 5	:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				case 6	:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				case 7	:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				case 8	:
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				case 9	:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
				default	:
					return false;
			}
		}
		return false;
	}

	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Private_Share_App)){
			return false;
		}
		Private_Share_App passedPrivate_Share_App = (Private_Share_App)object;
		
		// Equality rests only on applicationId. Two null ids count as equal, and one null id
		// against a non-null id does not.
		boolean isPassedApplicationIdNull = passedPrivate_Share_App.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		if( !isPassedApplicationIdNull && !isThisApplicationIdNull ){
			if(!passedPrivate_Share_App.getApplicationId().equals(this.applicationId)){
				return false;
			}
		}else{
			if(isPassedApplicationIdNull != isThisApplicationIdNull){
				return false;
			}
		}
		
		return true;
	}
	
	public int hashCode(){
		// The hash is -1 plus the id's hash, so an id of 10L gives 9, and a null id gives -1. The
		// value is cached after the first call and setApplicationId does not reset it. An id whose
		// hash is 0 yields -1 again, so it is recomputed on each call with the same result.
		if(this.hashCode == -1 && this.applicationId != null){
			this.hashCode += this.applicationId.hashCode();
		}

		return this.hashCode;
	}
	
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		// A null id is printed as "null", giving Private_Share_App={APPLICATION_ID=null}.
		sb.append(this.getApplicationId());
		sb.append("}");
		return sb.toString();
	}
	 public void writeExternal(ObjectOutput out) throws IOException{ 

		//a marker byte tells whether a value follows, since writeLong cannot take null.
		if (applicationId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(applicationId);
		}

	}

	//read the marker byte and the value when one was written.
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{ 

		byte _applicationId = in.readByte();
		// Only 'p' means no value follows; any other marker byte reads a long. On 'p' the field
		// keeps its current value, which is null after the no-arg constructor.
		if (_applicationId != 'p'){
			applicationId = in.readLong();
		}


	}

	/**
	 * Each factory below builds a BeanPredicate on APPLICATION_ID with the operator code that
	 * evaluate uses for the same comparison.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,5);
	}
	
	/**
	 * The list is passed as the predicate value, matching the Collection cast in evaluate for code
	 * 8.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return  new BeanPredicate("Private_Share_App","APPLICATION_ID",applicationId,9);
	}
	

	/**
	 * WebApplication is the base table and Private_Share_App the referencing table, joined on
	 * APPLICATION_ID in both.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns = new String[] { "APPLICATION_ID" };
		String[] refColumns = new String[] { "APPLICATION_ID" };
		Join join = new Join("WebApplication", "Private_Share_App", baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Same column pair as getApplicationIdJoin but with the two tables swapped, so
	 * Private_Share_App is the base.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns = new String[] { "APPLICATION_ID" };
		String[] baseColumns = new String[] { "APPLICATION_ID" };
		Join join = new Join("Private_Share_App", "WebApplication", baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getApplicationIdJoin(int joinType,String baseTableNickName,String refTableNickName){
		String[] baseColumns = new String[] { "APPLICATION_ID" };
		String[] refColumns = new String[] { "APPLICATION_ID" };

		// A null or empty nickname falls back to the plain table name, so the overload then
		// behaves like the two-argument form.
		Table baseTable = baseTableNickName != null && !baseTableNickName.isEmpty() ? new Table("WebApplication",baseTableNickName) : new Table("WebApplication");
		Table refTable = refTableNickName != null && !refTableNickName.isEmpty() ? new Table("Private_Share_App",refTableNickName) : new Table("Private_Share_App");
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

	public static Join getReversedApplicationIdJoin(int joinType,String baseTableNickName,String refTableNickName){
		String[] refColumns = new String[] { "APPLICATION_ID" };
		String[] baseColumns = new String[] { "APPLICATION_ID" };

		// Here the base nickname applies to Private_Share_App and the ref nickname to
		// WebApplication, the reverse of the non-reversed overload.
		Table refTable = refTableNickName != null && !refTableNickName.isEmpty() ? new Table("WebApplication",refTableNickName) : new Table("WebApplication");
		Table baseTable = baseTableNickName != null && !baseTableNickName.isEmpty() ? new Table("Private_Share_App",baseTableNickName) : new Table("Private_Share_App");
		Join join = new Join(baseTable,refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
