/*
 * Holds one row of the Private_Share_App_Associated_Clients table, which pairs an application id
 * with a client id; the two Long values together form its composite primary key. Values come in
 * through the setters, either update overload or readExternal, and go out as a key object, a Row,
 * a Criteria, a serialized stream or a string. After the ids are set and a parent EntityDataSet is
 * attached, updateRelations looks up the matching Private_Share_App and Client_Details entities
 * and stores them as beans. The static predicate and Join factories build query parts for the two
 * id columns without needing an instance.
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

public  class Private_Share_App_Associated_Clients implements Entity,Externalizable{
		
	static final long serialVersionUID = -1394830819L;
	
	/**
	 * Cache for hashCode(), where -1 means the hash has not been computed yet; every constructor
	 * resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set that updateRelations searches for parent entities; it must be non-null before
	 * updateRelations runs with a non-null id.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Immutable lookup key holding both ids as primitives, with the hash computed once in the
	 * constructor; for the same two non-null ids it produces the same hash as the entity's own
	 * hashCode().
	 */
	public static class PrivateShareAppAssociatedClientsEntityKey implements Entity.EntityKey{
		private final int hashcode;
		private final long applicationId;
		private final long clientId;
		
		/**
		 * Expects exactly two elements, in pkColumns order, each a Long; unboxing a null element
		 * throws NullPointerException, and a non-Long element throws ClassCastException.
		 */
		protected PrivateShareAppAssociatedClientsEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			applicationId = (Long)pkColArray[0];
			clientId = (Long)pkColArray[1];
			// Hash is -1 plus both Long hashes, e.g. ids 5 and 7 give -1 + 5 + 7 = 11.
			int hashValue = -1;
			hashValue += ((Long)applicationId).hashCode();
			hashValue += ((Long)clientId).hashCode();
			hashcode = hashValue;
		}
		
		public PrivateShareAppAssociatedClientsEntityKey(long applicationId, long clientId) {
			this.applicationId = applicationId;
			this.clientId = clientId;
			int hashValue = -1;
			hashValue += Long.hashCode(applicationId);
			hashValue += Long.hashCode(clientId);
			hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof PrivateShareAppAssociatedClientsEntityKey))
			{
				return false;
			}
			PrivateShareAppAssociatedClientsEntityKey passedEntityKey = (PrivateShareAppAssociatedClientsEntityKey) object;
			// Equality compares the primitive ids directly, so keys built by either constructor
			// from the same values are equal.
			if(applicationId != passedEntityKey.applicationId){
				return false;
			}
			if(clientId != passedEntityKey.clientId){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Renders the ids in key order, e.g. [5,7].
		 */
		@Override
		public String toString()
		{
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
      * Public no-argument constructor, which Externalizable needs to rebuild an instance before
      * readExternal fills it.
      */
     public Private_Share_App_Associated_Clients()
     {
		hashCode = -1;
     }

     public Private_Share_App_Associated_Clients(EntityDataSet parentDataSet1 ){
	     this.parentDataSet = parentDataSet1;
	     hashCode = -1;
     }
     
     /**
      * Copies only the two ids from source; the linked beans are not copied, so updateRelations
      * has to run again against the new data set.
      */
     public Private_Share_App_Associated_Clients(EntityDataSet parentDataSet1, Private_Share_App_Associated_Clients source){
		 Private_Share_App_Associated_Clients temp_private_Share_App_Associated_Clients = source;
		 this.parentDataSet = parentDataSet1;
	     hashCode = -1;
		 this.applicationId = temp_private_Share_App_Associated_Clients.getApplicationId();
		 this.clientId = temp_private_Share_App_Associated_Clients.getClientId();
     }

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Private_Share_App_Associated_Clients(parentDataSet, this);
	}


	@Override
     public String getTableNameInDataBase()
	 {
		return "Private_Share_App_Associated_Clients";
	 }

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet1)
	{
		parentDataSet=parentDataSet1;
	}

	/**
	 * Both ids must be set, because the key constructor unboxes them and a null id throws
	 * NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];
		pkValues[0] = this.applicationId;
		pkValues[1] = this.clientId;
		return new PrivateShareAppAssociatedClientsEntityKey(pkValues);
	}
     
     
	/**
	 * Builds a Row of this table that carries only the two primary-key columns.
	 */
	@Override
	public Row getRowWithPK()
	{ 
		Row row= new Row("Private_Share_App_Associated_Clients"); 
		row.set("APPLICATION_ID",applicationId);
		row.set("CLIENT_ID",clientId);
		return row;
    }
    
	/**
	 * Builds one equality Criteria per key column, using the same comparator code 0 that evaluate
	 * routes to equal, and ANDs them, so the result matches at most the row with both ids.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] clausesArray = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("Private_Share_App_Associated_Clients", "APPLICATION_ID");
		pkCriteria = new Criteria(APPLICATION_IDColumn, this.applicationId, 0);
		Column CLIENT_IDColumn = new Column("Private_Share_App_Associated_Clients", "CLIENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(CLIENT_IDColumn, this.clientId, 0));
		return pkCriteria;
	}
	/**
	 * Primary-key column names in key order; the indexes here match the positions used by
	 * update(EntityRow) and by the key constructor.
	 */
	private static String[] pkColumns = { "APPLICATION_ID","CLIENT_ID"};
	
	/**
	 * Returns the shared array itself, so a caller that changes an element also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column, e.g. ("APPLICATION_ID") is true and
	 * ("APPLICATION_ID","X") is false; it does not require all key columns, and an empty argument
	 * list returns true.
	 */
	public static boolean isPrimaryKey(String... colArray){
		for(int i=0;i < colArray.length;i++){
			if(!ArrayUtils.contains(pkColumns,colArray[i])){
				return false;
			}
		}
		return true;
	}

     private Long applicationId;
     private Long clientId;
     /**
      * Parent entities resolved by updateRelations; they remain null until a matching parent is
      * found.
      */
     private Private_Share_App applicationIdBean;
     private Client_Details clientIdBean;


   /**
    * Maps a column name to its getter, e.g. get("CLIENT_ID") returns getClientId().
    */
   @Override
   public Object get(String columnName)
   {
	   if("APPLICATION_ID".equals(columnName))
       {
		   return getApplicationId();
       }
       if("CLIENT_ID".equals(columnName))
       {
		   return getClientId();
       }
	// An unknown column name also returns null, the same result as a known column whose value is
	// unset.
	return null;
   }  
   public void setApplicationId(Long applicationId)
   {
		this.applicationId= applicationId;
   }
   
   public Long getApplicationId()
   {
		return this.applicationId;
   }
   public void setClientId(Long clientId)
   {
		this.clientId= clientId;
   }
   
   public Long getClientId()
   {
		return this.clientId;
   }
   public void setApplicationIdBean(Private_Share_App applicationIdBean)
	 {
		this.applicationIdBean=applicationIdBean;
	}
      
    
	public Private_Share_App getApplicationIdBean()
	{
		return applicationIdBean;
	}
    
	public void setClientIdBean(Client_Details clientIdBean)
	 {
		this.clientIdBean=clientIdBean;
	}
      
    
	public Client_Details getClientIdBean()
	{
		return clientIdBean;
	}
    
    
    /**
     * Combines the two equality predicates with allPredicate, so an entity matches only when both
     * ids are equal.
     */
    public static Predicate getPKPredicate(Long applicationId, Long clientId) {
		return PredicateUtils.allPredicate(new Predicate[] { Private_Share_App_Associated_Clients.applicationIdEqual(applicationId), Private_Share_App_Associated_Clients.clientIdEqual(clientId)});
	}
    
	/**
	 * A null row is ignored and leaves the entity unchanged; a row from another table is rejected
	 * before any field is written.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites both ids, including with null when the row lacks a value; the cached hash is
		// not reset here.
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setClientId((Long)row.get("CLIENT_ID"));

	}
	
	/**
	 * Unlike update(Row), this overload can apply a partial row: index 0 is APPLICATION_ID and
	 * index 1 is CLIENT_ID, matching pkColumns.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row==null){
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			this.setApplicationId((Long)row.get(0));
			this.setClientId((Long)row.get(1));

		}
		else{	
			// With a partial row, only the columns present are written and the others keep their
			// current values, e.g. a row carrying only index 1 changes clientId alone.
			if(row.isColumnValuePresent(0)){
				this.setApplicationId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setClientId((Long)row.get(1));
			}
		}	
	}
	
	/**
	* Sets the parent relations in the bean and cache.
	*/
	@Override
	public void updateRelations()
	{
		{
			Private_Share_App privateShareAppAssociatedClientsFkEntity = null;
			// The outer if has no braces, so it covers the whole if/else below it: a null
			// applicationId skips both lookups and leaves the bean unchanged.
			if(this.applicationId !=null)
				if(Private_Share_App.isPrimaryKey("APPLICATION_ID"))
				{
					// When APPLICATION_ID is the primary key of Private_Share_App, the parent is
					// fetched by key; otherwise the code falls back to a predicate search on that
					// column.
					Private_Share_App.PrivateShareAppEntityKey key = new Private_Share_App.PrivateShareAppEntityKey(this.applicationId);
					privateShareAppAssociatedClientsFkEntity = (Private_Share_App) parentDataSet.getEntity("Private_Share_App",key);
				}
				else
				{
					BeanPredicate privateShareAppAssociatedClientsFkPredicate = Private_Share_App.applicationIdEqual(this.applicationId);
					privateShareAppAssociatedClientsFkEntity = (Private_Share_App) parentDataSet.getEntity(privateShareAppAssociatedClientsFkPredicate);
				}
			// When no parent is found, the bean and the relation index stay as they were, so a
			// bean set earlier remains.
			if(privateShareAppAssociatedClientsFkEntity !=null)
			{
				this.setApplicationIdBean(privateShareAppAssociatedClientsFkEntity);
				// Records the parent-child link under the column name so that the data set can
				// follow the relation from the parent side.
				parentDataSet.updateRelationIndex(privateShareAppAssociatedClientsFkEntity, this, "APPLICATION_ID");
			}
		}
		{
			// Same resolution as above, for CLIENT_ID against Client_Details; the two blocks do
			// not depend on each other.
			Client_Details privateShareAppAssociatedClientsFk1Entity = null;
			if(this.clientId !=null)
				if(Client_Details.isPrimaryKey("CLIENT_ID"))
				{
					Client_Details.ClientDetailsEntityKey key = new Client_Details.ClientDetailsEntityKey(this.clientId);
					privateShareAppAssociatedClientsFk1Entity = (Client_Details) parentDataSet.getEntity("Client_Details",key);
				}
				else
				{
					BeanPredicate privateShareAppAssociatedClientsFk1Predicate = Client_Details.clientIdEqual(this.clientId);
					privateShareAppAssociatedClientsFk1Entity = (Client_Details) parentDataSet.getEntity(privateShareAppAssociatedClientsFk1Predicate);
				}
			if(privateShareAppAssociatedClientsFk1Entity !=null)
			{
				this.setClientIdBean(privateShareAppAssociatedClientsFk1Entity);
				parentDataSet.updateRelationIndex(privateShareAppAssociatedClientsFk1Entity, this, "CLIENT_ID");
			}
		}		
	}
	
	
	/**
	 * Codes 0 and 1 are equal and not equal, 4 to 7 are the range comparisons and 8 and 9 are in
	 * and not in; code 2, code 3, any other code and any other field name return false.
	 */
	@Override
	public boolean evaluate(String fieldName,Object value,int operator)
	{
		
		if("APPLICATION_ID".equals(fieldName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				// The range cases cast value to Long and the in cases cast it to Collection, so a
				// value of another type throws ClassCastException.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
				default:
					return false;
			}
		}
		else if("CLIENT_ID".equals(fieldName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(this.getClientId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getClientId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getClientId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getClientId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getClientId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getClientId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getClientId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getClientId(),(Collection)value);
				default:
					return false;
			}
		}

		return false;
	}

	
	   /**
	    * Compares only the two ids, treating two nulls as equal; the parent data set and the beans
	    * are ignored.
	    */
	   @Override
	   public boolean equals(Object object)
	   {
	     if(object == null){
	       return false;
	      }
	     if(this == object){
	        return true;
	     }
	     if(!(object instanceof Private_Share_App_Associated_Clients)){
			return false;
		 }
		 Private_Share_App_Associated_Clients passedPrivate_Share_App_Associated_Clients = ( Private_Share_App_Associated_Clients ) object;
		 // A null id on one side only is unequal, two nulls are equal, and two non-null ids are
		 // compared with Long.equals.
		 boolean isPassedApplicationIdNull = passedPrivate_Share_App_Associated_Clients.getApplicationId() == null;
		 boolean isThisApplicationIdNull = this.applicationId == null;
		 if(!isPassedApplicationIdNull && !isThisApplicationIdNull){
			 if(!passedPrivate_Share_App_Associated_Clients.getApplicationId().equals(this.applicationId) ){
					return false;
			 }
		 }
		 else if(isPassedApplicationIdNull !=  isThisApplicationIdNull){
			return false;
		 }
		 boolean isPassedClientIdNull = passedPrivate_Share_App_Associated_Clients.getClientId() == null;
		 boolean isThisClientIdNull = this.clientId == null;
		 if(!isPassedClientIdNull && !isThisClientIdNull){
			 if(!passedPrivate_Share_App_Associated_Clients.getClientId().equals(this.clientId) ){
					return false;
			 }
		 }
		 else if(isPassedClientIdNull !=  isThisClientIdNull){
			return false;
		 }
		return true;
	   }
	   
	   /**
	    * Computed once from the ids present, e.g. ids 5 and 7 give -1 + 5 + 7 = 11, and then
	    * cached; setting an id afterwards does not change the cached value.
	    */
	   @Override
	   public int hashCode()
	   {
		    if(hashCode == -1)
			{
				if(applicationId !=null){
					hashCode += applicationId.hashCode();
				}
				if(clientId !=null){
					hashCode += clientId.hashCode();
				}
			}
			return hashCode;
	   }
	   
	   /**
	    * Renders, for example,
	    * Private_Share_App_Associated_Clients={APPLICATION_ID=5,CLIENT_ID=7}, with null printed
	    * for an unset id.
	    */
	   @Override 
	   public String toString()
	   {
		String equal = "=";
		String comma = ",";
		StringBuilder sb=new StringBuilder();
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
		sb.append("}");

		return sb.toString();
	   }
	   
	   // Each value is preceded by a marker byte: 'p' for null, 's' when a value follows
	   public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the order applicationId then clientId, and readExternal must read
		// them in the same order.
		if(this.applicationId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		if(this.clientId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(this.clientId);
		}
	   }


		/**
		 * Any marker byte other than 'p' is read as value present and followed by an 8-byte long;
		 * on 'p' the field keeps its current value, which is null after the no-argument
		 * constructor. The parent data set and the beans are not restored.
		 */
		public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException{
		 if(in.readByte()!='p')
			{
		   this.setApplicationId((Long)in.readLong());
		}if(in.readByte()!='p')
			{
		   this.setClientId((Long)in.readLong());
		}}
	    
	    /* Predicates start */
		
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		// The factories below use the operator codes that evaluate handles, e.g. 0 for equal, 4
		// for greater than or equal and 8 for in.
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual( Long applicationId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual( Long applicationId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "APPLICATION_ID",applicationId, 9);
	}
	public static BeanPredicate clientIdEqual(Long clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 0);
	}

	public static BeanPredicate clientIdGreaterThanOrEqual( Long clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 4);
	}

	public static BeanPredicate clientIdGreaterThan(Long clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 5);
	}

	public static BeanPredicate clientIdIn(List<Long> clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 8);
	}

	public static BeanPredicate clientIdLessThanOrEqual(Long clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 6);
	}

	public static BeanPredicate clientIdLessThan(Long clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 7);
	}

	public static BeanPredicate clientIdNotEqual( Long clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 1);
	}

	public static BeanPredicate clientIdNotIn(List<Long> clientId) {
		return new BeanPredicate("Private_Share_App_Associated_Clients", "CLIENT_ID",clientId, 9);
	}

	    /* Predicates ends */
	    	public static Join getApplicationIdJoin(int joinType)
		{
			// Join from Private_Share_App as the base table to this table as the referencing
			// table, on APPLICATION_ID in both tables.
			String []baseColumns = {"APPLICATION_ID"};
			String []refColumns = {"APPLICATION_ID"};
			return new Join("Private_Share_App","Private_Share_App_Associated_Clients",baseColumns,refColumns,joinType);
		}
		
		
    	/**
    	 * Same column pair as getApplicationIdJoin, with the two tables swapped so that this table
    	 * is the base.
    	 */
    	public static Join getReversedApplicationIdJoin(int joinType)
		{
			String []refColumns = {"APPLICATION_ID"};
			String []baseColumns = {"APPLICATION_ID"};
			return new Join("Private_Share_App_Associated_Clients","Private_Share_App",baseColumns,refColumns,joinType);
		}
		
		/**
		 * Each table is aliased only when its alias is non-null and non-empty; otherwise the plain
		 * table name is used.
		 */
		public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
		
			String []baseColumns = {"APPLICATION_ID"};
			String []refColumns = {"APPLICATION_ID"};
			Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty())? new Table("Private_Share_App", baseTableAlias) : new Table("Private_Share_App");
			Table refTable =  (refTableAlias !=null && !refTableAlias.isEmpty())? new Table("Private_Share_App_Associated_Clients", refTableAlias) : new Table("Private_Share_App_Associated_Clients");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}


		/**
		 * Swapped version of the aliased join: baseTableAlias applies to this table and
		 * refTableAlias applies to Private_Share_App.
		 */
		public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
		
			String []refColumns = {"APPLICATION_ID"};
			String []baseColumns = {"APPLICATION_ID"};
			Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty())? new Table("Private_Share_App", refTableAlias) : new Table("Private_Share_App");
			Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty())? new Table("Private_Share_App_Associated_Clients", baseTableAlias) : new Table("Private_Share_App_Associated_Clients");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}		
    	/**
    	 * Join from Client_Details as the base table to this table, on CLIENT_ID in both tables.
    	 */
    	public static Join getClientIdJoin(int joinType)
		{
			String []baseColumns = {"CLIENT_ID"};
			String []refColumns = {"CLIENT_ID"};
			return new Join("Client_Details","Private_Share_App_Associated_Clients",baseColumns,refColumns,joinType);
		}
		
		
    	/**
    	 * Swapped CLIENT_ID join, with this table as the base and Client_Details as the referenced
    	 * table.
    	 */
    	public static Join getReversedClientIdJoin(int joinType)
		{
			String []refColumns = {"CLIENT_ID"};
			String []baseColumns = {"CLIENT_ID"};
			return new Join("Private_Share_App_Associated_Clients","Client_Details",baseColumns,refColumns,joinType);
		}
		
		/**
		 * A null or empty alias leaves the corresponding table unaliased.
		 */
		public static Join getClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
		
			String []baseColumns = {"CLIENT_ID"};
			String []refColumns = {"CLIENT_ID"};
			Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty())? new Table("Client_Details", baseTableAlias) : new Table("Client_Details");
			Table refTable =  (refTableAlias !=null && !refTableAlias.isEmpty())? new Table("Private_Share_App_Associated_Clients", refTableAlias) : new Table("Private_Share_App_Associated_Clients");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}


		/**
		 * baseTableAlias applies to this table and refTableAlias applies to Client_Details,
		 * mirroring getClientIdJoin.
		 */
		public static Join getReversedClientIdJoin(int joinType,String baseTableAlias,String refTableAlias)
		{
		
			String []refColumns = {"CLIENT_ID"};
			String []baseColumns = {"CLIENT_ID"};
			Table refTable = (refTableAlias !=null && !refTableAlias.isEmpty())? new Table("Client_Details", refTableAlias) : new Table("Client_Details");
			Table baseTable = (baseTableAlias !=null && !baseTableAlias.isEmpty())? new Table("Private_Share_App_Associated_Clients", baseTableAlias) : new Table("Private_Share_App_Associated_Clients");
			return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}		
}
