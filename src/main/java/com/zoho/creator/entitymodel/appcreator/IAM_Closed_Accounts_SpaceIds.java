/*
 * Represents one row of the IAM_Closed_Accounts_SpaceIds table as an in-memory entity with a Long
 * key column SPACE_ID_CREATOR_USER_ID and a Timestamp column CLOSED_ON. The update methods fill it
 * from persistence rows, and get and evaluate read it by column name. Static factories build
 * BeanPredicate filters and Join objects that link this table's key column to the CREATOR_USER_ID
 * column of Spaceids. updateRelations uses the owning EntityDataSet to find the matching Spaceids
 * entity, so that dataset must be set before it runs. Equality, hashing and the primary key depend
 * on the id alone, while writeExternal and readExternal carry both columns in a fixed order.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class IAM_Closed_Accounts_SpaceIds implements Entity, Externalizable{
	
	static final long serialVersionUID = -535366570L;
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Dataset that owns this entity; updateRelations reads it, so it must be non-null before that
	 * call whenever the id is set.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor that Externalizable needs so readExternal can fill a fresh
	 * instance; parentDataSet stays null here.
	 */
	public IAM_Closed_Accounts_SpaceIds() {
                this.hashCode = -1;
	}
	
	public IAM_Closed_Accounts_SpaceIds(EntityDataSet parentDataSet)
	{
		this.parentDataSet = (EntityDataSet)parentDataSet;
    this.hashCode = -1;
	}
	
        /**
         * Copies both column values into a new instance owned by parentDataSet; the linked
         * Spaceids bean is not copied, so call updateRelations on the copy to restore the link.
         */
        public IAM_Closed_Accounts_SpaceIds(EntityDataSet parentDataSet, IAM_Closed_Accounts_SpaceIds entity)
        {
          IAM_Closed_Accounts_SpaceIds sourceEntity = (IAM_Closed_Accounts_SpaceIds)entity;
          this.parentDataSet = (EntityDataSet)parentDataSet;
          this.hashCode = -1;

          this.spaceIdCreatorUserId = sourceEntity.getSpaceIdCreatorUserId();

          this.closedOn = sourceEntity.getClosedOn();
        }
        /**
         * Immutable key holding only the id, with its hash precomputed (id 5 gives
         * Long.hashCode(5) = 5); two keys are equal only when their classes are identical and
         * their ids match.
         */
        public static class IAMClosedAccountsSpaceIdsEntityKey implements EntityKey { 
	
						private final int hashCode;
            private final long spaceIdCreatorUserId;

            public IAMClosedAccountsSpaceIdsEntityKey(long spaceIdCreatorUserId) {
              this.spaceIdCreatorUserId = spaceIdCreatorUserId;
						  hashCode = Long.hashCode(spaceIdCreatorUserId);
            }
		
						@Override
            public boolean equals(Object object) {
            if(this == object)
            return true;

            if(object == null || getClass() != object.getClass())
                return false;
									  IAMClosedAccountsSpaceIdsEntityKey passedEntityKey = (IAMClosedAccountsSpaceIdsEntityKey) object;

					  if (this.spaceIdCreatorUserId != passedEntityKey.spaceIdCreatorUserId) {
										return false;
								}

					return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        @Override
        public String toString() {
            return "[" + spaceIdCreatorUserId + "]";
        }
        }
	
	/**
	 * Moves the entity into another dataset; see the copying constructor for what carries over.
	 */
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new IAM_Closed_Accounts_SpaceIds(dataSet,this);
	}
	
	private static final String _TABLE_NAME = "IAM_Closed_Accounts_SpaceIds";
	
	public String getTableNameInDataBase()
	{
		return _TABLE_NAME;
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet dataset)
	{
		parentDataSet = dataset;
	}

	/**
	 * Builds a new key on each call; the Long id is unboxed to long here, so calling this while
	 * the id is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
    {
    return new IAMClosedAccountsSpaceIdsEntityKey(spaceIdCreatorUserId);
    }
	
	/**
	 * Returns a row carrying only the key column, enough to identify the record, with CLOSED_ON
	 * left unset.
	 */
	public Row getRowWithPK(){
    Row row = new Row(_TABLE_NAME);
     row.set("SPACE_ID_CREATOR_USER_ID", this.spaceIdCreatorUserId);
    return row;
    }
	
	/**
	 * Builds a single-column criteria on SPACE_ID_CREATOR_USER_ID with this entity's current id
	 * and condition code 0.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
    Column SPACE_ID_CREATOR_USER_IDColumn = new Column(_TABLE_NAME, "SPACE_ID_CREATOR_USER_ID");
     pkCriteria = new Criteria(SPACE_ID_CREATOR_USER_IDColumn, this.spaceIdCreatorUserId, 0);
    return pkCriteria;
    }
	
	/**
	 * Key column names shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"SPACE_ID_CREATOR_USER_ID"};
	
	private Long spaceIdCreatorUserId;
	
	private Timestamp closedOn;


        
    /**
     * Linked Spaceids entity, set by updateRelations or setSpaceIdCreatorUserIdBean; it is not
     * serialized and takes no part in equals or hashCode.
     */
    private Spaceids spaceIdCreatorUserIdBean;

	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column: ("SPACE_ID_CREATOR_USER_ID") gives
	 * true, ("SPACE_ID_CREATOR_USER_ID", "CLOSED_ON") gives false, and an empty argument list
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... key)
		{
    			for(int i = 0; i < key.length; i++)
        		{
            			if(!ArrayUtils.contains(pkColumns, key[i]))
            			{
               				return false;
            	    		} 
        		}
    		return true;
		}
	
	/**
	 * Column names match exactly and case-sensitively; any other name, including null, yields
	 * null, which callers cannot tell apart from a null column value.
	 */
	public Object get(String columnName)
	{
				if("SPACE_ID_CREATOR_USER_ID".equals(columnName))
				{
					return getSpaceIdCreatorUserId();
				}
				if("CLOSED_ON".equals(columnName))
				{
					return getClosedOn();
				}
		return null;
	}

        public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId){
			this.spaceIdCreatorUserId=spaceIdCreatorUserId;
		}
	

	 public Long getSpaceIdCreatorUserId(){
			return spaceIdCreatorUserId;
	}


	
	
	
	
	
        public void setClosedOn(Timestamp closedOn){
			this.closedOn=closedOn;
		}
	

	 public Timestamp getClosedOn(){
			return closedOn;
	}


	
	
	
        
		public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean){
			this.spaceIdCreatorUserIdBean=spaceIdCreatorUserIdBean;
		}
		
        
        

				
		public Spaceids getSpaceIdCreatorUserIdBean(){	
			return this.spaceIdCreatorUserIdBean;
		}
		
			/**
			 * Wraps the single id-equality predicate in allPredicate, so it accepts an entity only
			 * when that predicate does.
			 */
			public static Predicate getPKPredicate(Long spaceIdCreatorUserId)
		{

			Predicate predicateArray[] = new Predicate[1];
			predicateArray[0] = spaceIdCreatorUserIdEqual(spaceIdCreatorUserId);
			return PredicateUtils.allPredicate(predicateArray);
		}
		
	
	@SuppressWarnings({"unchecked"})
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if(row == null)
			return;
		String tableName = row.getOriginalTableName();
		// Rejects rows from other tables before any field is touched, so a mismatch leaves the
		// entity unchanged.
		if(!tableName.equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
                // Both fields are overwritten from the row; a value that is not a Long or a
                // Timestamp throws ClassCastException.
                setSpaceIdCreatorUserId((Long)row.get("SPACE_ID_CREATOR_USER_ID"));
                setClosedOn((Timestamp)row.get("CLOSED_ON"));
	}

        @SuppressWarnings({"unchecked"})
        public void update(EntityRow row) throws SQLException
        {
                if(row == null)
                        return;
                String tableName = row.getTableName();
                if(!tableName.equals(getTableNameInDataBase()))
                                throw new IllegalArgumentException("Table names do not match");

                // Column positions are fixed: index 0 is SPACE_ID_CREATOR_USER_ID and index 1 is
                // CLOSED_ON.
                if(row.allColumnValuesPresent())
                {

                    setSpaceIdCreatorUserId((Long)row.get(0));
                    setClosedOn((Timestamp)row.get(1));
                }
                else
                {
                    // For a partial row only the present columns are copied, so a row holding just
                    // index 1 updates CLOSED_ON and keeps the current id.
                    if(row.isColumnValuePresent(0))
                    {
                  setSpaceIdCreatorUserId((Long)row.get(0));
                    }
                    if(row.isColumnValuePresent(1))
                    {
                  setClosedOn((Timestamp)row.get(1));
                    }
                }
        }
	/**
	 * Resolves the Spaceids entity whose CREATOR_USER_ID equals this id, using a key lookup when
	 * that column is the Spaceids primary key and a predicate search otherwise.
	 */
	public void updateRelations()
         {

                Spaceids iamClosedAccountsSpaceidsFkEntity= null;
                        // With a null id no lookup happens and the existing bean is left as it is.
                        if (this.spaceIdCreatorUserId != null)
                        {

            if(Spaceids.isPrimaryKey("CREATOR_USER_ID"))
                        {
            Spaceids.SpaceidsEntityKey key = new Spaceids.SpaceidsEntityKey(this.spaceIdCreatorUserId);
            iamClosedAccountsSpaceidsFkEntity= (Spaceids)parentDataSet.getEntity("Spaceids",key);
                        }
                        else
                        {
                        BeanPredicate iamClosedAccountsSpaceidsFkPredicate = Spaceids.creatorUserIdEqual(this.spaceIdCreatorUserId);
                        iamClosedAccountsSpaceidsFkEntity = (Spaceids)parentDataSet.getEntity(iamClosedAccountsSpaceidsFkPredicate);
                        }
            }
            // If no match is found the old bean is kept; on a match the dataset's relation index
            // also records this entity against the found one under SPACE_ID_CREATOR_USER_ID.
            if (iamClosedAccountsSpaceidsFkEntity != null)
             {
          setSpaceIdCreatorUserIdBean(iamClosedAccountsSpaceidsFkEntity);
                         parentDataSet.updateRelationIndex(iamClosedAccountsSpaceidsFkEntity, this, "SPACE_ID_CREATOR_USER_ID");
             }
	}
	
	// condition codes: 0 =, 1 !=, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String attribute, Object value, int condition)
        {
		// Checks the attribute first; an unknown attribute, or a code with no case such as 2 or 3,
		// returns false rather than throwing.
		if("SPACE_ID_CREATOR_USER_ID".equals(attribute))
		{
                        switch(condition)
    			{
    				case 0 : 
    					return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(), value);
    				case 1 :
    					return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(), value);
				case 4 :
					// The ordering cases cast the value, so a value of the wrong type throws
					// ClassCastException; codes 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(), (Long)value);
                        	case 8 :
                                	return BeanPredicateUtil.in(getSpaceIdCreatorUserId(), (Collection)value);
                        	case 9 :
                                	return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(), (Collection)value);
   			     	default:
                        		return false;
		    	}
		}
		if("CLOSED_ON".equals(attribute))
		{
                        switch(condition)
    			{
    				case 0 : 
    					return BeanPredicateUtil.equal(getClosedOn(), value);
    				case 1 :
    					return BeanPredicateUtil.notEqual(getClosedOn(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getClosedOn(), (Timestamp)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(getClosedOn(), (Timestamp)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getClosedOn(), (Timestamp)value);
				case 7 :
					return BeanPredicateUtil.lessThan(getClosedOn(), (Timestamp)value);
                        	case 8 :
                                	return BeanPredicateUtil.in(getClosedOn(), (Collection)value);
                        	case 9 :
                                	return BeanPredicateUtil.notIn(getClosedOn(), (Collection)value);
   			     	default:
                        		return false;
		    	}
		}
        return false;
		}
	
	/**
	 * Two entities are equal when both ids are null or both are equal Longs; CLOSED_ON is ignored,
	 * so two rows with the same id and different close times compare equal.
	 */
	public boolean equals(Object object){
		if(object == null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if(!(object instanceof IAM_Closed_Accounts_SpaceIds)){
		  return false;
		}
		IAM_Closed_Accounts_SpaceIds passedIAM_Closed_Accounts_SpaceIds=(IAM_Closed_Accounts_SpaceIds)object;
		 boolean isPassedSpaceIdCreatorUserIdNull=(passedIAM_Closed_Accounts_SpaceIds.getSpaceIdCreatorUserId()==null)?true:false;
		boolean isThisSpaceIdCreatorUserIdNull=(spaceIdCreatorUserId==null)?true:false;
		if ((!isPassedSpaceIdCreatorUserIdNull)&&(!isThisSpaceIdCreatorUserIdNull))
		{
		if(!passedIAM_Closed_Accounts_SpaceIds.getSpaceIdCreatorUserId().equals(spaceIdCreatorUserId))
		{
			return false;
		}
		}
		else
		{
		if(isPassedSpaceIdCreatorUserIdNull!=isThisSpaceIdCreatorUserIdNull)
			{
				return false;
			}
		}


		return true;
	}
	
	public int hashCode()
	{
	    // Adds the id's hash to the starting -1, so id 5 gives 4; while the id is null the result
	    // stays -1 and is recomputed on each call, and once a value other than -1 is stored, later
	    // setter calls do not change it.
	    if(this.hashCode==-1){
	       
	    if(spaceIdCreatorUserId!=null){
	    this.hashCode +=spaceIdCreatorUserId.hashCode(); 
	    }
	    }
		return this.hashCode;
	}
	
	/**
	 * Produces text such as
	 * IAM_Closed_Accounts_SpaceIds={SPACE_ID_CREATOR_USER_ID=5,CLOSED_ON=null}.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA=",";
		StringBuilder returnStr = new StringBuilder();
		returnStr.append(getTableNameInDataBase());
		returnStr.append(EQUAL).append("{");
		returnStr.append("SPACE_ID_CREATOR_USER_ID").append(EQUAL).append(getSpaceIdCreatorUserId()).append(COMMA);
		returnStr.append("CLOSED_ON").append(EQUAL).append(getClosedOn());
		returnStr.append("}");
		return returnStr.toString();
	}

    /**
     * Each field is written as a marker byte, 'p' for null or 's' followed by the value, with the
     * id first and CLOSED_ON second; readExternal reads in that same order, so the two methods
     * must change together.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
       
				if(spaceIdCreatorUserId == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
            out.writeLong(spaceIdCreatorUserId);
				}

				if(closedOn == null)
				{
					out.writeByte('p');
				}
				else
				{
					out.writeByte('s');
          out.writeObject(closedOn);
				}
	 }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
                  // Any marker other than 'p' means a value follows; on 'p' the field keeps its
                  // current value, which is null on an instance from the no-argument constructor.
                  if(in.readByte() != 'p')
        {
          this.spaceIdCreatorUserId = in.readLong();
        }
				if(in.readByte() != 'p')
        {
          this.closedOn = (Timestamp)in.readObject();
        }
	}

	/**
	 * Each factory below builds a BeanPredicate on this table for one column and one of the
	 * condition codes listed above evaluate; the In and NotIn forms take a List.
	 */
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,0);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,4);
	}
	
     public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,5);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,8);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,6);
	}
	
     public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,7);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,1);
	}
	
	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","SPACE_ID_CREATOR_USER_ID",spaceIdCreatorUserId,9);
	}
	
		
	/**
	 * These use the same codes as the id factories, applied to CLOSED_ON.
	 */
	public static BeanPredicate closedOnEqual(Timestamp closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,0);
	}
	
	public static BeanPredicate closedOnGreaterThanOrEqual(Timestamp closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,4);
	}
	
     public static BeanPredicate closedOnGreaterThan(Timestamp closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,5);
	}
	
	public static BeanPredicate closedOnIn(List<Timestamp> closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,8);
	}
	
	public static BeanPredicate closedOnLessThanOrEqual(Timestamp closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,6);
	}
	
     public static BeanPredicate closedOnLessThan(Timestamp closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,7);
	}
	
	public static BeanPredicate closedOnNotEqual(Timestamp closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,1);
	}
	
	public static BeanPredicate closedOnNotIn(List<Timestamp> closedOn){
		 return new BeanPredicate("IAM_Closed_Accounts_SpaceIds","CLOSED_ON",closedOn,9);
	}
	
		
				/**
				 * Joins Spaceids as the base table to this table, matching
				 * Spaceids.CREATOR_USER_ID with SPACE_ID_CREATOR_USER_ID; the reversed form swaps
				 * which table is base and which is reference.
				 */
				public static Join getSpaceIdCreatorUserIdJoin(int joinType){
                                	
					String[] baseColumns={"CREATOR_USER_ID"};
					String[] refColumns={"SPACE_ID_CREATOR_USER_ID"};
					return new Join("Spaceids","IAM_Closed_Accounts_SpaceIds",baseColumns,refColumns,joinType);
				}
				public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType){
                                	
					String[] refColumns={"CREATOR_USER_ID"};
					String[] baseColumns={"SPACE_ID_CREATOR_USER_ID"};
					return new Join("IAM_Closed_Accounts_SpaceIds","Spaceids",baseColumns,refColumns,joinType);
				}
			
                        /**
                         * A null or empty alias falls back to the plain table name, so passing
                         * ("s", null) aliases only Spaceids.
                         */
                        public static Join getSpaceIdCreatorUserIdJoin(int joinType,String baseAlias,String refAlias){
							String[] baseColumns={"CREATOR_USER_ID"};
							String[] refColumns={"SPACE_ID_CREATOR_USER_ID"};
							Table baseTable=null;
										if(baseAlias == null || baseAlias.isEmpty()){
											 baseTable=new Table("Spaceids");
									}else{
											baseTable=new Table("Spaceids",baseAlias);
									}
                    Table refTable=null;
                              if(refAlias == null || refAlias.isEmpty()){
                                         refTable=new Table("IAM_Closed_Accounts_SpaceIds");
                                }else{
                                        refTable=new Table("IAM_Closed_Accounts_SpaceIds",refAlias);
                                }
							return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
		
                        /**
                         * Here baseAlias applies to this table and refAlias to Spaceids, the
                         * opposite of the non-reversed alias form.
                         */
                        public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType,String baseAlias,String refAlias){
							String[] refColumns={"CREATOR_USER_ID"};
							String[] baseColumns={"SPACE_ID_CREATOR_USER_ID"};
							Table refTable=null;
										if(refAlias == null || refAlias.isEmpty()){
											 refTable=new Table("Spaceids");
									}else{
											refTable=new Table("Spaceids",refAlias);
									}
                    Table baseTable=null;
                              if(baseAlias == null || baseAlias.isEmpty()){
                                         baseTable=new Table("IAM_Closed_Accounts_SpaceIds");
                                }else{
                                        baseTable=new Table("IAM_Closed_Accounts_SpaceIds",baseAlias);
                                }
							return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		}
		
    }
