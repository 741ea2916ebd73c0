/*
 * Holds one row of the Private_Share_App_Associated_Clients table. The row is keyed by the pair
 * APPLICATION_ID and CLIENT_ID, and it also carries SHARE_TYPE, VALIDITY_DAYS and EXPIRY_DATETIME.
 * Values arrive through the two update methods, from a persistence Row or a positional EntityRow.
 * updateRelations then uses the owning EntityDataSet to find the Private_Share_App and
 * Client_Details rows named by the two ids, stores them, and reports each link to the data set's
 * relation index. The nested key class, equals and hashCode all look only at the two key columns.
 * Static helpers build BeanPredicate filters, which evaluate answers in memory with the same
 * operator codes, and Join objects to the two parent tables.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Externalizable needs the public no-argument constructor below, because deserialization creates
 * the instance first and then fills it through readExternal.
 */
public class Private_Share_App_Associated_Clients implements Entity, Externalizable{
    	/**
    	 * Cached hash of the two key fields, where -1 means not yet computed; hashCode fills it
    	 * lazily and each constructor resets it.
    	 */
    	private int hashCode = -1;
	/**
	 * Data set this row belongs to. updateRelations looks parent rows up in it, so it must be set
	 * before that call whenever either id is non-null.
	 */
	private EntityDataSet parentDataSet;
	
    		/**
    		 * Leaves every column null and parentDataSet unset; readExternal or the setters fill
    		 * the values afterwards.
    		 */
    		public Private_Share_App_Associated_Clients() {
		    	this.hashCode = -1;
		}
	
    		public Private_Share_App_Associated_Clients(EntityDataSet parentDataSet) {
		    	this.parentDataSet = parentDataSet;
			    	this.hashCode = -1;
		}
			
    		/**
    		 * Copies only the five column values, so the copy starts with no parent beans;
    		 * updateRelations must run on it to link them again.
    		 */
    		public Private_Share_App_Associated_Clients(EntityDataSet parentDataSet, Private_Share_App_Associated_Clients e) {
		    	this.parentDataSet = parentDataSet;
			    	this.hashCode = -1;
	    		this.applicationId = e.getApplicationId();
	    		this.clientId = e.getClientId();
	    		this.shareType = e.getShareType();
	    		this.validityDays = e.getValidityDays();
	    		this.expiryDatetime = e.getExpiryDatetime();
	    	}
		
	/**
	 * Builds a copy bound to the given data set through the copying constructor, leaving this
	 * instance unchanged.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Private_Share_App_Associated_Clients(parentDataSet, this);
	}
    	
	public String getTableNameInDataBase() {
		return "Private_Share_App_Associated_Clients";
	}
	
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Immutable value key for the composite primary key, used to look rows up in an EntityDataSet;
	 * two keys are equal exactly when both ids match.
	 */
	public static class PrivateShareAppAssociatedClientsEntityKey implements EntityKey{

	    		/**
	    		 * Computed once in each constructor with the same formula as the entity's
	    		 * hashCode: -1 plus the Long hashes of both ids. For example, (5, 7) gives -1 + 5
	    		 * + 7 = 11, which is what a matching entity with both ids set also returns.
	    		 */
	    		private final int hashcode;
	    		private final long applicationId;
	    		private final long clientId;
	    	
		/**
		 * Takes the key values in pkColumns order: application id first, client id second. Any
		 * count other than two throws a RuntimeException.
		 */
		protected PrivateShareAppAssociatedClientsEntityKey(Object ...pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
		    		
		    		// Casting an Object to long unboxes it as a Long, so a null element throws a
		    		// NullPointerException and an Integer element throws a ClassCastException.
		    		this.applicationId = (long)pkColArray[0];
		    		this.clientId = (long)pkColArray[1];
		    		int hashValue = -1;
		    		hashValue += Long.hashCode(applicationId);
		    		hashValue += Long.hashCode(clientId);
		    		this.hashcode = hashValue;
		}

    		public PrivateShareAppAssociatedClientsEntityKey(long applicationId, long clientId) {
		    	this.applicationId = applicationId;
			    	this.clientId = clientId;
			    	int hashValue = -1;
			    	hashValue += Long.hashCode(applicationId);
			    	hashValue += Long.hashCode(clientId);
			    	this.hashcode = hashValue;
		}

    		@Override
	    	public boolean equals(Object object){
		    	if(object == null){
		    		return false;
		    	}
		    	if(this == object){
		    		return true;
		    	}
		    	if(!(object instanceof PrivateShareAppAssociatedClientsEntityKey)){
		    		return false;
		    	}
		    	PrivateShareAppAssociatedClientsEntityKey passedEntityKey = (PrivateShareAppAssociatedClientsEntityKey) object;
		
		    	if(this.applicationId != passedEntityKey.applicationId){
		    		return false;
		    	}
		    	if(this.clientId != passedEntityKey.clientId){
		    		return false;
		    	}

		    	return true;
	    	}
	
	    	@Override
	    	public int hashCode(){
	    		return this.hashcode;
	    	}
	    	
	    	@Override
	    	public String toString(){
	    		StringBuilder sb = new StringBuilder();
	    		String leftBrace = "[";
    		String rightBrace = "]";
    		String comma = ",";
	    		sb.append(leftBrace);
	    		sb.append(applicationId);
	    		sb.append(comma);
	    		sb.append(clientId);
	    		sb.append(rightBrace);
	    		return sb.toString();
	    	}
	}

	/**
	 * Boxes both ids into the array for the varargs constructor. A null id makes that
	 * constructor's unboxing cast throw, so both key fields must be set before this is called.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[] {applicationId, clientId};
	    	return new PrivateShareAppAssociatedClientsEntityKey(pkValues);
	}
    	 	
  	/**
  	 * Returns a Row that carries only the two key columns. The other three columns are left unset,
  	 * so the row identifies the record rather than describing it.
  	 */
  	public Row getRowWithPK() {
        		Row row = new Row("Private_Share_App_Associated_Clients");
        		row.set("APPLICATION_ID", (Long)applicationId);
        		row.set("CLIENT_ID", (Long)clientId);
        
        		return row;
    	}

	/**
	 * Builds the condition APPLICATION_ID equals applicationId AND CLIENT_ID equals clientId. The
	 * 0 passed to each Criteria is the equal operator, matching the codes noted above evaluate.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Predicate pkPredicates[] = new Predicate[2];

		Column APPLICATION_IDColumn = new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn, applicationId, 0); 

		Column CLIENT_IDColumn = new Column("Private_Share_App_Associated_Clients", "CLIENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(CLIENT_IDColumn, clientId, 0)); 

		return pkCriteria;
	}

    /**
     * Key column names, in the order the varargs key constructor and getPrimaryKey expect them.
     */
    private static String[] pkColumns = new String[] {"APPLICATION_ID" ,"CLIENT_ID"};
  	/**
  	 * Returns the shared static array itself, so any change a caller makes to it also changes what
  	 * isPrimaryKey accepts.
  	 */
  	public static String[] getPKColumnDetails() {
  		return pkColumns;
  	}
  	
  	/**
  	 * Tests whether every given name is one of the key columns, not whether the names form the
  	 * whole key. ("CLIENT_ID") and ("APPLICATION_ID","CLIENT_ID") both return true, ("SHARE_TYPE")
  	 * returns false, and a call with no arguments returns true. Matching is exact and
  	 * case-sensitive.
  	 */
  	public static boolean isPrimaryKey(String... pkColsToTest) {
	  for (int i = 0; i < pkColsToTest.length; i++) {
	  	 if (!ArrayUtils.contains(pkColumns, pkColsToTest[i])) {
	  		 return false;
	  	 }
	   }
	  return true;
	}
  	
    	/**
    	 * Boxed types let null stand for a column with no value. update, equals, hashCode and the
    	 * serialized form all keep that distinction.
    	 */
    	private Long applicationId;
    	private Long clientId;
    	private Integer shareType;
    	private Integer validityDays;
    	private Long expiryDatetime;
	/**
	 * Parent rows found by updateRelations; they stay null until it runs and finds a match.
	 */
	private Private_Share_App applicationIdBean;
	private Client_Details clientIdBean;
	
	/**
	 * Returns null both for an unknown column name and for a known column whose value is null, so
	 * callers cannot tell the two apart from the result.
	 */
	public Object get(String columnName) {
		if("APPLICATION_ID".equals(columnName)) {
			return getApplicationId();
		} else if("CLIENT_ID".equals(columnName)) {
			return getClientId();
		} else if("SHARE_TYPE".equals(columnName)) {
			return getShareType();
		} else if("VALIDITY_DAYS".equals(columnName)) {
			return getValidityDays();
		} else if("EXPIRY_DATETIME".equals(columnName)) {
			return getExpiryDatetime();
		} 
		return null;
	}
	
    public void setApplicationId(Long applicationId){
    		this.applicationId = applicationId;
    }
    
    public Long getApplicationId(){
    		return applicationId;
    }
    public void setClientId(Long clientId){
    		this.clientId = clientId;
    }
    
    public Long getClientId(){
    		return clientId;
    }
    public void setShareType(Integer shareType){
    		this.shareType = shareType;
    }
    
    public Integer getShareType(){
    		return shareType;
    }
    public void setValidityDays(Integer validityDays){
    		this.validityDays = validityDays;
    }
    
    public Integer getValidityDays(){
    		return validityDays;
    }
    public void setExpiryDatetime(Long expiryDatetime){
    		this.expiryDatetime = expiryDatetime;
    }
    
    public Long getExpiryDatetime(){
    		return expiryDatetime;
    }
    
    public void setApplicationIdBean(Private_Share_App applicationIdBean){
    		this.applicationIdBean=applicationIdBean;
    }
    public Private_Share_App getApplicationIdBean(){
    		return this.applicationIdBean;
    }
    public void setClientIdBean(Client_Details clientIdBean){
    		this.clientIdBean=clientIdBean;
    }
    public Client_Details getClientIdBean(){
    		return this.clientIdBean;
    }
  	/**
  	 * Combines the two equality predicates so the result matches only when both ids are equal to
  	 * the given values.
  	 */
  	public static Predicate getPKPredicate(Long applicationId, Long clientId){
    		return PredicateUtils.allPredicate(new Predicate[]{  
    				applicationIdEqual(applicationId), 
    				clientIdEqual(clientId) 
    			});
    }
    	/**
    	 * A null row does nothing. Otherwise all five columns are overwritten, including with
    	 * nulls the row holds, and each value must already be a Long or an Integer as cast.
    	 */
    	public void update(Row row) throws DataAccessException,IllegalArgumentException {
        		if(row==null){
            			return;
        		}
       		 // The table name must match exactly. A row from any other table throws before any
       		 // field is changed.
       		 if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
        			throw new IllegalArgumentException("Tablenames do not match");
		}
        		
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setClientId((Long)row.get("CLIENT_ID"));
		setShareType((Integer)row.get("SHARE_TYPE"));
		setValidityDays((Integer)row.get("VALIDITY_DAYS"));
		setExpiryDatetime((Long)row.get("EXPIRY_DATETIME"));
    	}
    	
    	/**
    	 * Reads the columns by position: 0 APPLICATION_ID, 1 CLIENT_ID, 2 SHARE_TYPE, 3
    	 * VALIDITY_DAYS and 4 EXPIRY_DATETIME. This order must stay in step with the table's
    	 * column order.
    	 */
    	public void update(EntityRow row) throws SQLException {
        		if(row!=null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
            				throw new IllegalArgumentException("Table names do not match");
	    		}
			// When every column is present, all five are set, as with update(Row).
			if (row.allColumnValuesPresent()) {
				setApplicationId((Long)row.get(0));
				setClientId((Long)row.get(1));
				setShareType((Integer)row.get(2));
				setValidityDays((Integer)row.get(3));
				setExpiryDatetime((Long)row.get(4));
			} else {
		    		// For a partial row only the present positions are copied and the rest keep
		    		// their current values. For example, a row holding just position 2 changes
		    		// shareType alone.
		    		if (row.isColumnValuePresent(0)) {
					    			setApplicationId((Long)row.get(0));
					}
			    	if (row.isColumnValuePresent(1)) {
					    			setClientId((Long)row.get(1));
					}
			    	if (row.isColumnValuePresent(2)) {
					    			setShareType((Integer)row.get(2));
					}
			    	if (row.isColumnValuePresent(3)) {
					    			setValidityDays((Integer)row.get(3));
					}
			    	if (row.isColumnValuePresent(4)) {
					    			setExpiryDatetime((Long)row.get(4));
					}
			}
        		}
    	}

	/**
	 * Links this row to its parents using the current ids, so it belongs after the ids are set by
	 * update or the setters.
	 */
	public void updateRelations() {
		Private_Share_App privateShareAppAssociatedClientsFkEntity = null;
		if(this.applicationId != null) {
			// If APPLICATION_ID is the key of Private_Share_App, the parent is fetched directly by
			// key. Otherwise the data set is searched with an equality predicate on that column.
			if(Private_Share_App.isPrimaryKey("APPLICATION_ID")) {
				Private_Share_App.PrivateShareAppEntityKey key = new Private_Share_App.PrivateShareAppEntityKey(applicationId);
				privateShareAppAssociatedClientsFkEntity = (Private_Share_App) parentDataSet.getEntity("Private_Share_App", key);
			} else {
				BeanPredicate privateShareAppAssociatedClientsFkPredicate = Private_Share_App.applicationIdEqual(this.applicationId);
				privateShareAppAssociatedClientsFkEntity = (Private_Share_App) parentDataSet.getEntity(privateShareAppAssociatedClientsFkPredicate);
			}
		}
		
		// When no parent is found the earlier bean is left as it is, not cleared, and no relation
		// index entry is made.
		if(privateShareAppAssociatedClientsFkEntity != null) {
			setApplicationIdBean((Private_Share_App)privateShareAppAssociatedClientsFkEntity);
			parentDataSet.updateRelationIndex(privateShareAppAssociatedClientsFkEntity, this, "APPLICATION_ID");
		}
		
		Client_Details privateShareAppAssociatedClientsFk1Entity = null;
		if(this.clientId != null) {
			// Same choice for Client_Details: a direct key lookup when CLIENT_ID is its key,
			// otherwise a predicate search.
			if(Client_Details.isPrimaryKey("CLIENT_ID")) {
				Client_Details.ClientDetailsEntityKey key = new Client_Details.ClientDetailsEntityKey(clientId);
				privateShareAppAssociatedClientsFk1Entity = (Client_Details) parentDataSet.getEntity("Client_Details", key);
			} else {
				BeanPredicate privateShareAppAssociatedClientsFk1Predicate = Client_Details.clientIdEqual(this.clientId);
				privateShareAppAssociatedClientsFk1Entity = (Client_Details) parentDataSet.getEntity(privateShareAppAssociatedClientsFk1Predicate);
			}
		}
		
		if(privateShareAppAssociatedClientsFk1Entity != null) {
			setClientIdBean((Client_Details)privateShareAppAssociatedClientsFk1Entity);
			parentDataSet.updateRelationIndex(privateShareAppAssociatedClientsFk1Entity, this, "CLIENT_ID");
		}
		
	}
	
    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName, Object value, int operator){
    		// Answers one column comparison against this row's current value in memory. The
    		// ordering codes cast value to Long or Integer to match the column, so a value of
    		// another type throws ClassCastException, and codes 8 and 9 need a Collection.
    		if("APPLICATION_ID".equals(columnName)) {
    			switch(operator){
				    				case 0 :
				    					return BeanPredicateUtil.equal(this.getApplicationId(), value);
						    			case 1 :
						    				return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
						    			case 4 :
						    				return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
						    			case 5 :
						    				return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
						    			case 6 :
						    				return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
						    			case 7 :
						    				return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
						    			case 8 :
						    				return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
						    			case 9 :
						    				return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
				    }
    }
		    			else if("CLIENT_ID".equals(columnName)) {
    			switch(operator){
				    				case 0 :
				    					return BeanPredicateUtil.equal(this.getClientId(), value);
						    			case 1 :
						    				return BeanPredicateUtil.notEqual(this.getClientId(), value);
						    			case 4 :
						    				return BeanPredicateUtil.greaterThanOrEqual(this.getClientId(),(Long)value);
						    			case 5 :
						    				return BeanPredicateUtil.greaterThan(this.getClientId(),(Long)value);
						    			case 6 :
						    				return BeanPredicateUtil.lessThanOrEqual(this.getClientId(),(Long)value);
						    			case 7 :
						    				return BeanPredicateUtil.lessThan(this.getClientId(),(Long)value);
						    			case 8 :
						    				return BeanPredicateUtil.in(this.getClientId(),(Collection)value);
						    			case 9 :
						    				return BeanPredicateUtil.notIn(this.getClientId(),(Collection)value);
				    }
    }
		    			else if("SHARE_TYPE".equals(columnName)) {
    			switch(operator){
				    				case 0 :
				    					return BeanPredicateUtil.equal(this.getShareType(), value);
						    			case 1 :
						    				return BeanPredicateUtil.notEqual(this.getShareType(), value);
						    			case 4 :
						    				return BeanPredicateUtil.greaterThanOrEqual(this.getShareType(),(Integer)value);
						    			case 5 :
						    				return BeanPredicateUtil.greaterThan(this.getShareType(),(Integer)value);
						    			case 6 :
						    				return BeanPredicateUtil.lessThanOrEqual(this.getShareType(),(Integer)value);
						    			case 7 :
						    				return BeanPredicateUtil.lessThan(this.getShareType(),(Integer)value);
						    			case 8 :
						    				return BeanPredicateUtil.in(this.getShareType(),(Collection)value);
						    			case 9 :
						    				return BeanPredicateUtil.notIn(this.getShareType(),(Collection)value);
				    }
    }
		    			else if("VALIDITY_DAYS".equals(columnName)) {
    			switch(operator){
				    				case 0 :
				    					return BeanPredicateUtil.equal(this.getValidityDays(), value);
						    			case 1 :
						    				return BeanPredicateUtil.notEqual(this.getValidityDays(), value);
						    			case 4 :
						    				return BeanPredicateUtil.greaterThanOrEqual(this.getValidityDays(),(Integer)value);
						    			case 5 :
						    				return BeanPredicateUtil.greaterThan(this.getValidityDays(),(Integer)value);
						    			case 6 :
						    				return BeanPredicateUtil.lessThanOrEqual(this.getValidityDays(),(Integer)value);
						    			case 7 :
						    				return BeanPredicateUtil.lessThan(this.getValidityDays(),(Integer)value);
						    			case 8 :
						    				return BeanPredicateUtil.in(this.getValidityDays(),(Collection)value);
						    			case 9 :
						    				return BeanPredicateUtil.notIn(this.getValidityDays(),(Collection)value);
				    }
    }
		    			else if("EXPIRY_DATETIME".equals(columnName)) {
    			switch(operator){
				    				case 0 :
				    					return BeanPredicateUtil.equal(this.getExpiryDatetime(), value);
						    			case 1 :
						    				return BeanPredicateUtil.notEqual(this.getExpiryDatetime(), value);
						    			case 4 :
						    				return BeanPredicateUtil.greaterThanOrEqual(this.getExpiryDatetime(),(Long)value);
						    			case 5 :
						    				return BeanPredicateUtil.greaterThan(this.getExpiryDatetime(),(Long)value);
						    			case 6 :
						    				return BeanPredicateUtil.lessThanOrEqual(this.getExpiryDatetime(),(Long)value);
						    			case 7 :
						    				return BeanPredicateUtil.lessThan(this.getExpiryDatetime(),(Long)value);
						    			case 8 :
						    				return BeanPredicateUtil.in(this.getExpiryDatetime(),(Collection)value);
						    			case 9 :
						    				return BeanPredicateUtil.notIn(this.getExpiryDatetime(),(Collection)value);
				    }
    }
		
    		// Reached for an unknown column name and for any operator without a case, such as 2 or
    		// 3; both give false rather than an error.
    		return false;
    }
    	/**
    	 * Equality uses only the two key fields, so rows that differ only in share type, validity
    	 * or expiry compare equal. This matches hashCode.
    	 */
    	public boolean equals(Object object){
        		if(object==null){
	            		return false;
		}
        		if(this==object){
	            		return true;
		}
		if(!(object instanceof Private_Share_App_Associated_Clients)){
    		    		return false;
		}
		Private_Share_App_Associated_Clients passedPrivate_Share_App_Associated_Clients=(Private_Share_App_Associated_Clients)object;

       	 	boolean isPassedApplicationIdNull = passedPrivate_Share_App_Associated_Clients.getApplicationId()==null;
        	boolean isThisApplicationIdNull = this.applicationId==null;
        	// Two nulls count as equal and a null never equals a value. Two rows with both ids
        	// null are therefore equal.
        	if(isPassedApplicationIdNull || isThisApplicationIdNull){
			if(isPassedApplicationIdNull != isThisApplicationIdNull){
			    return false;
			}
		}
		else if(!passedPrivate_Share_App_Associated_Clients.getApplicationId().equals(this.applicationId)){
		    return false;
		}
       	 	boolean isPassedClientIdNull = passedPrivate_Share_App_Associated_Clients.getClientId()==null;
        	boolean isThisClientIdNull = this.clientId==null;
        	if(isPassedClientIdNull || isThisClientIdNull){
			if(isPassedClientIdNull != isThisClientIdNull){
			    return false;
			}
		}
		else if(!passedPrivate_Share_App_Associated_Clients.getClientId().equals(this.clientId)){
		    return false;
		}
  
        		return true;
    }
	/**
	 * Computed on the first call and kept afterwards, even if the key fields are later set to
	 * other values. With applicationId 5 and clientId 7 it is -1 + 5 + 7 = 11. With both ids null
	 * it stays at -1.
	 */
	public int hashCode(){
        		if(this.hashCode==-1){
		    		if(this.applicationId != null){
					this.hashCode += this.applicationId.hashCode();
		    		}
		    		if(this.clientId != null){
					this.hashCode += this.clientId.hashCode();
		    		}
	    
	        		}
		return this.hashCode;
    }
	/**
	 * Lists every column in table order. For example:
	 * Private_Share_App_Associated_Clients={APPLICATION_ID=5,CLIENT_ID=7,SHARE_TYPE=null,VALIDITY_DAYS=30,EXPIRY_DATETIME=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("CLIENT_ID");
		sb.append(equal);
		sb.append(this.getClientId());
		sb.append(comma);
		sb.append("SHARE_TYPE");
		sb.append(equal);
		sb.append(this.getShareType());
		sb.append(comma);
		sb.append("VALIDITY_DAYS");
		sb.append(equal);
		sb.append(this.getValidityDays());
		sb.append(comma);
		sb.append("EXPIRY_DATETIME");
		sb.append(equal);
		sb.append(this.getExpiryDatetime());
		sb.append("}");
		return sb.toString();
    }
	
    	/**
    	 * Recorded in the stream's class descriptor; changing it makes data written with the old
    	 * value fail to load.
    	 */
    	static final long serialVersionUID = -1394830819L;
    
    	// each column is written as 'p' for null or 's' followed by its value
    	public void writeExternal(ObjectOutput out) throws IOException{
    	        	// The field order must stay identical to readExternal's. A row with all five
    	        	// values takes 5 tag bytes plus 8+8+4+4+8 value bytes, 37 bytes in all, and a
    	        	// row with all nulls takes 5 bytes. parentDataSet and the parent beans are not
    	        	// written.
    	        	if(this.applicationId==null){
        		out.writeByte('p');
        	}
        else{
        		out.writeByte('s');
        		out.writeLong((long)this.applicationId);
        	}
    	        	if(this.clientId==null){
        		out.writeByte('p');
        	}
        else{
        		out.writeByte('s');
        		out.writeLong((long)this.clientId);
        	}
    	        	if(this.shareType==null){
        		out.writeByte('p');
        	}
        else{
        		out.writeByte('s');
        		out.writeInt((int)this.shareType);
        	}
    	        	if(this.validityDays==null){
        		out.writeByte('p');
        	}
        else{
        		out.writeByte('s');
        		out.writeInt((int)this.validityDays);
        	}
    	        	if(this.expiryDatetime==null){
        		out.writeByte('p');
        	}
        else{
        		out.writeByte('s');
        		out.writeLong((long)this.expiryDatetime);
        	}
    	}

    	/**
    	 * Reads the fields in the same order writeExternal wrote them. A field tagged as null is
    	 * left untouched, which is null on an instance made by the no-argument constructor.
    	 */
    	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
    	        	byte applicationIdType=in.readByte();
        	// Any tag other than 'p' is taken to mean a value follows, so a stream from another
        	// layout would be misread rather than rejected.
        	if(applicationIdType != 'p'){
        		this.applicationId=in.readLong();
        	}
    	        	byte clientIdType=in.readByte();
        	if(clientIdType != 'p'){
        		this.clientId=in.readLong();
        	}
    	        	byte shareTypeType=in.readByte();
        	if(shareTypeType != 'p'){
        		this.shareType=in.readInt();
        	}
    	        	byte validityDaysType=in.readByte();
        	if(validityDaysType != 'p'){
        		this.validityDays=in.readInt();
        	}
    	        	byte expiryDatetimeType=in.readByte();
        	if(expiryDatetimeType != 'p'){
        		this.expiryDatetime=in.readLong();
        	}
    	}

	/**
	 * Each factory fixes the table and column and passes the operator code from the list above
	 * evaluate, here 0 for equal. The same codes let evaluate answer such a predicate in memory.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 0);
    }
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 4);
    }
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 5);
    }
	/**
	 * The in and not-in factories take a List of values with codes 8 and 9, which evaluate reads
	 * as a Collection.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 8);
    }
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 6);
    }
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 7);
    }
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 1);
    }
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID", applicationId, 9);
    }

	/**
	 * Client id predicates follow the same code pattern as the application id ones above.
	 */
	public static BeanPredicate clientIdEqual(Long clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 0);
    }
	public static BeanPredicate clientIdGreaterThanOrEqual(Long clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 4);
    }
	public static BeanPredicate clientIdGreaterThan(Long clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 5);
    }
	public static BeanPredicate clientIdIn(List<Long> clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 8);
    }
	public static BeanPredicate clientIdLessThanOrEqual(Long clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 6);
    }
	public static BeanPredicate clientIdLessThan(Long clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 7);
    }
	public static BeanPredicate clientIdNotEqual(Long clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 1);
    }
	public static BeanPredicate clientIdNotIn(List<Long> clientId) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID", clientId, 9);
    }

	/**
	 * SHARE_TYPE predicates take Integer values, matching the Integer casts in evaluate for this
	 * column.
	 */
	public static BeanPredicate shareTypeEqual(Integer shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 0);
    }
	public static BeanPredicate shareTypeGreaterThanOrEqual(Integer shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 4);
    }
	public static BeanPredicate shareTypeGreaterThan(Integer shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 5);
    }
	public static BeanPredicate shareTypeIn(List<Integer> shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 8);
    }
	public static BeanPredicate shareTypeLessThanOrEqual(Integer shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 6);
    }
	public static BeanPredicate shareTypeLessThan(Integer shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 7);
    }
	public static BeanPredicate shareTypeNotEqual(Integer shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 1);
    }
	public static BeanPredicate shareTypeNotIn(List<Integer> shareType) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "SHARE_TYPE", shareType, 9);
    }

	/**
	 * VALIDITY_DAYS predicates also take Integer values.
	 */
	public static BeanPredicate validityDaysEqual(Integer validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 0);
    }
	public static BeanPredicate validityDaysGreaterThanOrEqual(Integer validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 4);
    }
	public static BeanPredicate validityDaysGreaterThan(Integer validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 5);
    }
	public static BeanPredicate validityDaysIn(List<Integer> validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 8);
    }
	public static BeanPredicate validityDaysLessThanOrEqual(Integer validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 6);
    }
	public static BeanPredicate validityDaysLessThan(Integer validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 7);
    }
	public static BeanPredicate validityDaysNotEqual(Integer validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 1);
    }
	public static BeanPredicate validityDaysNotIn(List<Integer> validityDays) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "VALIDITY_DAYS", validityDays, 9);
    }

	/**
	 * EXPIRY_DATETIME predicates take Long values, like the two ids.
	 */
	public static BeanPredicate expiryDatetimeEqual(Long expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 0);
    }
	public static BeanPredicate expiryDatetimeGreaterThanOrEqual(Long expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 4);
    }
	public static BeanPredicate expiryDatetimeGreaterThan(Long expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 5);
    }
	public static BeanPredicate expiryDatetimeIn(List<Long> expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 8);
    }
	public static BeanPredicate expiryDatetimeLessThanOrEqual(Long expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 6);
    }
	public static BeanPredicate expiryDatetimeLessThan(Long expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 7);
    }
	public static BeanPredicate expiryDatetimeNotEqual(Long expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 1);
    }
	public static BeanPredicate expiryDatetimeNotIn(List<Long> expiryDatetime) {
    		return new BeanPredicate("Private_Share_App_Associated_Clients", "EXPIRY_DATETIME", expiryDatetime, 9);
    }


    /**
     * Private_Share_App is the base table and this table is the referencing one, matched on
     * APPLICATION_ID on both sides. joinType is passed to Join as given.
     */
    public static Join getApplicationIdJoin(int joinType){
        String[] baseColumns={"APPLICATION_ID"};
        String[] refColumns={"APPLICATION_ID"};
        return new Join("Private_Share_App", "Private_Share_App_Associated_Clients", baseColumns, refColumns, joinType);
    }

	/**
	 * Swaps the roles of the two tables: this table becomes the base and Private_Share_App the
	 * referenced one, on the same column.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
        String[] refColumns={"APPLICATION_ID"};
        String[] baseColumns={"APPLICATION_ID"};
        return new Join("Private_Share_App_Associated_Clients", "Private_Share_App", baseColumns, refColumns, joinType);
    }
	
		/**
		 * baseTableAlias names Private_Share_App and refTableAlias names this table. A null or
		 * empty alias gives the plain table name.
		 */
		public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns={"APPLICATION_ID"};
        String[] refColumns={"APPLICATION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Private_Share_App", baseTableAlias);
		} else {
			baseTable = new Table("Private_Share_App");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Private_Share_App_Associated_Clients", refTableAlias);
		} else {
			refTable = new Table("Private_Share_App_Associated_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
	
	/**
	 * In the reversed form baseTableAlias applies to this table and refTableAlias to
	 * Private_Share_App. A null or empty alias again means no alias.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns={"APPLICATION_ID"};
        String[] baseColumns={"APPLICATION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Private_Share_App", refTableAlias);
		} else {
			refTable = new Table("Private_Share_App");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Private_Share_App_Associated_Clients", baseTableAlias);
		} else {
			baseTable = new Table("Private_Share_App_Associated_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Same pattern for the client link: Client_Details is the base table, joined on CLIENT_ID to
     * this table.
     */
    public static Join getClientIdJoin(int joinType){
        String[] baseColumns={"CLIENT_ID"};
        String[] refColumns={"CLIENT_ID"};
        return new Join("Client_Details", "Private_Share_App_Associated_Clients", baseColumns, refColumns, joinType);
    }

	/**
	 * Reversed client join, with this table as the base and Client_Details as the referenced
	 * table.
	 */
	public static Join getReversedClientIdJoin(int joinType){
        String[] refColumns={"CLIENT_ID"};
        String[] baseColumns={"CLIENT_ID"};
        return new Join("Private_Share_App_Associated_Clients", "Client_Details", baseColumns, refColumns, joinType);
    }
	
		/**
		 * baseTableAlias names Client_Details and refTableAlias names this table; a null or empty
		 * alias is dropped.
		 */
		public static Join getClientIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumns={"CLIENT_ID"};
        String[] refColumns={"CLIENT_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Client_Details", baseTableAlias);
		} else {
			baseTable = new Table("Client_Details");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Private_Share_App_Associated_Clients", refTableAlias);
		} else {
			refTable = new Table("Private_Share_App_Associated_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
	
	/**
	 * baseTableAlias names this table and refTableAlias names Client_Details, mirroring the
	 * reversed application join.
	 */
	public static Join getReversedClientIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] refColumns={"CLIENT_ID"};
        String[] baseColumns={"CLIENT_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Client_Details", refTableAlias);
		} else {
			refTable = new Table("Client_Details");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Private_Share_App_Associated_Clients", baseTableAlias);
		} else {
			baseTable = new Table("Private_Share_App_Associated_Clients");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
