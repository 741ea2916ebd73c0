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
 * This class will provide the essential methods for an entity obtained from TP_Transition_Source table
 */
public class TP_Transition_Source implements Entity,Externalizable{
	static final long serialVersionUID                 = 1253875894L;

	/**
	 * A value of -1 means the hash has not been computed yet. hashCode() fills it in on first use,
	 * and the constructors reset it.
	 */
	private int         hashCode        = -1;
    private EntityDataSet parentDataSet = null;

    /**
     * Default public constructor
     */
    public TP_Transition_Source(){
		this.hashCode   = -1; 
    }

    /**
     * Public constructor which takes EntityDataSet as the arguement to provide a container for this entity instance.
     */
    public TP_Transition_Source(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
		this.hashCode   = -1; 
    }

    /**
     * Constructor for copy functionality
     */
    public TP_Transition_Source(EntityDataSet parentDataSet, TP_Transition_Source e){
        this.parentDataSet = parentDataSet;
		this.hashCode   = -1; 
		this.sourceStageId = e.getSourceStageId();
		this.transitionId = e.getTransitionId();
    }

    /**
     * EntityKey for the TP_Transition_Source entity
     */
    public static class TPTransitionSourceEntityKey implements Entity.EntityKey{

        private final long sourceStageId;
        private final long transitionId;

        private final int hashcode;
        
        /**
         * Values must come in pkColumns order: SOURCE_STAGE_ID, then TRANSITION_ID. Each must be a
         * Long. A null fails with NullPointerException when unboxed, and an Integer or other type
         * fails with ClassCastException.
         */
        protected TPTransitionSourceEntityKey(Object... pkColArray){
            if(pkColArray.length != 2)
            {
                throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
            }
            this.sourceStageId = (long) pkColArray[0];
            this.transitionId = (long) pkColArray[1];
            
            // The hash starts at -1 and adds each id's hash. For ids 5 and 7: -1 + 5 + 7 = 11.
            int hashValue=-1;
            
            hashValue+=Long.hashCode(sourceStageId);
            
            hashValue+=Long.hashCode(transitionId);
            
            hashcode = hashValue;
            
        }

        
        /**
          * Constructor for TPTransitionSourceEntityKey
          * @param sourceStageId         of type long
          * @param transitionId         of type long
          */
        public TPTransitionSourceEntityKey(long sourceStageId, long transitionId){
			this.sourceStageId = sourceStageId;
			this.transitionId = transitionId;
            
            int hashValue=-1;
            
            hashValue+=Long.hashCode(sourceStageId);
            
            hashValue+=Long.hashCode(transitionId);
            
            hashcode = hashValue;
            
        }
        
        /**
         * Overridden equals method to compare EntityKeys belonging to TP_Transition_Source
         */
        @Override
        public boolean equals(Object object){
            if(object == null){
                return false;
            }
            if(this == object){
                return true;
            }
            // The instanceof check also rejects keys of other entity types, even if their ids
            // match.
            if(!(object instanceof TPTransitionSourceEntityKey)){
                return false;
            }
            TPTransitionSourceEntityKey passedEntityKey = (TPTransitionSourceEntityKey) object;
            if(sourceStageId != passedEntityKey.sourceStageId){
             return false;
            }
            if(transitionId != passedEntityKey.transitionId){
             return false;
            }
            return true;
        }
        
        /**
         * Overridden method of hashCode
         */
        @Override
        public int hashCode(){
            return hashcode;
        }
        
        /**
         * Overridden toString method for TPTransitionSourceEntityKey
         */
        @Override
        public String toString(){
            // Example output for ids 5 and 7: "[5,7]".
            StringBuilder sb = new StringBuilder();
            String leftBrace="[";
            String rightBrace="]";
            String comma=",";
            sb.append(leftBrace);
            sb.append(sourceStageId);sb.append(comma);
            sb.append(transitionId);            
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    /**
     * Copy Functionality
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet){
        return new TP_Transition_Source(parentDataSet, this);
    }

    /**
     * Returns the name of the table to which TP_Transition_Source table is mapped
     * @return String TP_Transition_Source
     */
    @Override
    public String getTableNameInDataBase(){
        return "TP_Transition_Source";
    }
    
    /**
     * Returns the EntityDataSet
     * @return parentDataSet   Object of EntityDataSet
     */
    @Override
    public EntityDataSet getParentDataSet(){
        return this.parentDataSet;
    }
    
    /**
     * Set the EntityDataSet
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Returns the EntityKey of TP_Transition_Source
     * @return TPTransitionSourceEntityKey
     */
    @Override
    public Entity.EntityKey getPrimaryKey(){
        Object[] pkValues = { sourceStageId, transitionId };
        return new TPTransitionSourceEntityKey(pkValues);
    }

    /**
     * Returns the Row with primary key fields set for TP_Transition_Source
     * @return Row
     */
    @Override
    public Row getRowWithPK(){
        // Column names must match pkColumns. Null ids are set into the row as they are.
        Row row = new Row( "TP_Transition_Source" );
		row.set("SOURCE_STAGE_ID",sourceStageId);
		row.set("TRANSITION_ID",transitionId);
        return row;
    }

    /**
     * Returns the criteria to fetch entity represented by this when using <method> parentDataSet.getEntity( Query query )</method>
     * @return Criteria
     */
    @Override
    public Criteria getPrimaryKeyCriteria(){
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];

        Column SOURCE_STAGE_IDColumn = new Column("TP_Transition_Source","SOURCE_STAGE_ID");
        pkCriteria = new Criteria( SOURCE_STAGE_IDColumn,sourceStageId,0 );
				
        Column TRANSITION_IDColumn = new Column("TP_Transition_Source","TRANSITION_ID");
        pkCriteria = pkCriteria.and(new Criteria( TRANSITION_IDColumn,transitionId,0 ));
				
        return pkCriteria;
    }

    // Variables
	private static String[] pkColumns = { "SOURCE_STAGE_ID","TRANSITION_ID" };
    private Long sourceStageId;
    private Long transitionId;
    private com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage sourceStageIdBean;
    private com.zoho.creator.entitymodel.appcreator.TP_Transition transitionIdBean;

    /**
     * Returns the names of primary key columns of this entity
     * @return String[]
     */
    public static String[] getPKColumnDetails(){
		return pkColumns;
	}

    /**
     * Checks whether the given columns are PK or not
     * @return boolean
     */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i< keys.length;i++){
			if(!(ArrayUtils.contains(pkColumns,keys[i]))){
				return false;
			}
		}
		return true;
	}

    /**
     * Returns the value of a column in this entity
     * @return Object
     */
    @Override
	public Object get(String columnName){
		if("SOURCE_STAGE_ID".equals(columnName)){
			return getSourceStageId();
		}
		if("TRANSITION_ID".equals(columnName)){
			return getTransitionId();
		}
		return null;
	}
	
    /**
     * Sets the sourceStageId 
     * @param  Long
     */  
	public void setSourceStageId(Long sourceStageId){
        this.sourceStageId = sourceStageId;
        this.hashCode = -1;
    } 
    
    /**
     * Returns the sourceStageId belonging to this Entity 
     * @return Long
     */  
	public Long getSourceStageId() {
		return sourceStageId;
	}
    
    /**
     * Sets the transitionId 
     * @param  Long
     */  
	public void setTransitionId(Long transitionId){
        this.transitionId = transitionId;
        this.hashCode = -1;
    } 
    
    /**
     * Returns the transitionId belonging to this Entity 
     * @return Long
     */  
	public Long getTransitionId() {
		return transitionId;
	}
    
    /**
     * Sets the Parent bean
     * @param  TP_Blueprint_Stage
     */ 
    public void setSourceStageIdBean(com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage sourceStageIdBean){
		this.sourceStageIdBean = sourceStageIdBean;
    }
    
    /**
     * Returns the Parent Bean of this entity
     * @return TP_Blueprint_Stage
     */ 
    public com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage getSourceStageIdBean(){
		return sourceStageIdBean;
	}
    
    /**
     * Sets the Parent bean
     * @param  TP_Transition
     */ 
    public void setTransitionIdBean(com.zoho.creator.entitymodel.appcreator.TP_Transition transitionIdBean){
		this.transitionIdBean = transitionIdBean;
    }
    
    /**
     * Returns the Parent Bean of this entity
     * @return TP_Transition
     */ 
    public com.zoho.creator.entitymodel.appcreator.TP_Transition getTransitionIdBean(){
		return transitionIdBean;
	}
    
    /**
     * Returns the BeanPredicate that checks whether the primary key columns are equal to the given value
     * @param Long sourceStageId,Long transitionId
     * @return Predicate
     */
    public static Predicate getPKPredicate(Long sourceStageId,Long transitionId)
    {
       return PredicateUtils.allPredicate( new Predicate[] { sourceStageIdEqual(sourceStageId),transitionIdEqual(transitionId)  } );
    }

    /**
     * Updates the Entity from the Row passed
     * @param Row
     * @throws DataAccessException,IllegalArgumentException 
     */
    @Override
    public void update( Row row ) throws DataAccessException, IllegalArgumentException{
        if( row !=null ){
            if( !row.getOriginalTableName().equals(this.getTableNameInDataBase())){
                throw new IllegalArgumentException("Tablenames do not match");
            }
            this.setSourceStageId( (Long)row.get("SOURCE_STAGE_ID"));
            this.setTransitionId( (Long)row.get("TRANSITION_ID"));
        }
    }

    /**
     * Updates the Entity from the EntityRow passed
     * @param EntityRow
     * @throws SQLException
     */
    @Override
    public void update( EntityRow row ) throws SQLException{
        if(row != null){
            if( !row.getTableName().equals(this.getTableNameInDataBase()) )
				throw new IllegalArgumentException("Table names do not match");
            if(row.allColumnValuesPresent()){
                this.setSourceStageId((Long)row.get(0));
                this.setTransitionId((Long)row.get(1));
            }
            else{
                if(row.isColumnValuePresent(0)){
                    this.setSourceStageId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1)){
                    this.setTransitionId((Long)row.get(1));
                }
            }
        }
    }

    /**
     * Sets the values for the relations to which this entity is an arguement of.
     */
    @Override
    public void updateRelations(){
        com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage tpTransitionSourceFk1Entity = null;
		
		if(sourceStageId != null ){
			// A lookup by entity key is used when STAGE_ID is the referenced table's primary key.
			// Otherwise the set is searched with an equality predicate.
			if(com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage.isPrimaryKey("STAGE_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage.TPBlueprintStageEntityKey key = new com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage.TPBlueprintStageEntityKey( sourceStageId );
				tpTransitionSourceFk1Entity = (com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage)parentDataSet.getEntity("TP_Blueprint_Stage", key );				
			}
			else
			{
				BeanPredicate tpTransitionSourceFk1Predicate = com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage.stageIdEqual(sourceStageId);
				tpTransitionSourceFk1Entity = (com.zoho.creator.entitymodel.appcreator.TP_Blueprint_Stage)parentDataSet.getEntity(tpTransitionSourceFk1Predicate);			
			}
		}
		
        // The bean is set and the relation index updated only when a referenced entity was
        // actually found.
        if( tpTransitionSourceFk1Entity != null ){
			this.setSourceStageIdBean(tpTransitionSourceFk1Entity);
			parentDataSet.updateRelationIndex(tpTransitionSourceFk1Entity,this,"SOURCE_STAGE_ID");
        }
								
        com.zoho.creator.entitymodel.appcreator.TP_Transition tpTransitionSourceFk2Entity = null;
		
		if(transitionId != null ){
			// Same choice as for the stage: a key lookup if TRANSITION_ID is the primary key of
			// TP_Transition, otherwise a predicate search.
			if(com.zoho.creator.entitymodel.appcreator.TP_Transition.isPrimaryKey("TRANSITION_ID"))
			{
				com.zoho.creator.entitymodel.appcreator.TP_Transition.TPTransitionEntityKey key = new com.zoho.creator.entitymodel.appcreator.TP_Transition.TPTransitionEntityKey( transitionId );
				tpTransitionSourceFk2Entity = (com.zoho.creator.entitymodel.appcreator.TP_Transition)parentDataSet.getEntity("TP_Transition", key );				
			}
			else
			{
				BeanPredicate tpTransitionSourceFk2Predicate = com.zoho.creator.entitymodel.appcreator.TP_Transition.transitionIdEqual(transitionId);
				tpTransitionSourceFk2Entity = (com.zoho.creator.entitymodel.appcreator.TP_Transition)parentDataSet.getEntity(tpTransitionSourceFk2Predicate);			
			}
		}
		
        if( tpTransitionSourceFk2Entity != null ){
			this.setTransitionIdBean(tpTransitionSourceFk2Entity);
			parentDataSet.updateRelationIndex(tpTransitionSourceFk2Entity,this,"TRANSITION_ID");
        }
								
    }

    /**
     * Evaluates the BeanPredicate for this entity.
     * @param String columnName,Object value,int operator
     * @return = bolean
     */
    @Override
    public boolean evaluate(String columnName,Object value ,int operator){
        if("SOURCE_STAGE_ID".equals(columnName)){
            switch(operator){
                case 0:
                return BeanPredicateUtil.equal( getSourceStageId() , value );
                case 1:
                return BeanPredicateUtil.notEqual( getSourceStageId() , value );
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual( getSourceStageId() , (Long) value );
                case 5:
                return BeanPredicateUtil.greaterThan( getSourceStageId() , (Long) value );
                case 6:
                return BeanPredicateUtil.lessThanOrEqual( getSourceStageId() , (Long) value );
                case 7:
                return BeanPredicateUtil.lessThan( getSourceStageId() , (Long) value );
                case 8:
                return BeanPredicateUtil.in( getSourceStageId() , (Collection<Long>) value );
                case 9:
                return BeanPredicateUtil.notIn( getSourceStageId() , (Collection<Long>) value );
            }
        }
        if("TRANSITION_ID".equals(columnName)){
            switch(operator){
                case 0:
                return BeanPredicateUtil.equal( getTransitionId() , value );
                case 1:
                return BeanPredicateUtil.notEqual( getTransitionId() , value );
                case 4:
                return BeanPredicateUtil.greaterThanOrEqual( getTransitionId() , (Long) value );
                case 5:
                return BeanPredicateUtil.greaterThan( getTransitionId() , (Long) value );
                case 6:
                return BeanPredicateUtil.lessThanOrEqual( getTransitionId() , (Long) value );
                case 7:
                return BeanPredicateUtil.lessThan( getTransitionId() , (Long) value );
                case 8:
                return BeanPredicateUtil.in( getTransitionId() , (Collection<Long>) value );
                case 9:
                return BeanPredicateUtil.notIn( getTransitionId() , (Collection<Long>) value );
            }
        }
        return false;
    }
    
    /**
     * Overridden equals method to compare entities corresponding to this class
     */
    @Override
    public boolean equals(Object object){
        if(object == null){
            return false;
        }
        if(this == object){
            return true;
        }
        if(!(object instanceof TP_Transition_Source)){
            return false;
        }
        TP_Transition_Source passedTP_Transition_Source = (TP_Transition_Source) object;
    	boolean isPassedSourceStageIdNull = passedTP_Transition_Source.getSourceStageId()==null;
    	boolean isThisSourceStageIdNull = this.sourceStageId==null;
    	if(isPassedSourceStageIdNull == false && isThisSourceStageIdNull == false){
			if(!(passedTP_Transition_Source.getSourceStageId().equals(this.sourceStageId))){
				return false;
			}
    	}
    	else{
    		if(isPassedSourceStageIdNull != isThisSourceStageIdNull){
    			return false;
    		}
    	}
    	boolean isPassedTransitionIdNull = passedTP_Transition_Source.getTransitionId()==null;
    	boolean isThisTransitionIdNull = this.transitionId==null;
    	if(isPassedTransitionIdNull == false && isThisTransitionIdNull == false){
			if(!(passedTP_Transition_Source.getTransitionId().equals(this.transitionId))){
				return false;
			}
    	}
    	else{
    		if(isPassedTransitionIdNull != isThisTransitionIdNull){
    			return false;
    		}
    	}
        return true;
    }
    
    /**
     * Overrridden method of hashCode
     */
    @Override
    public int hashCode(){
        if(hashCode==-1){
            if(sourceStageId!=null){
                hashCode += sourceStageId.hashCode();
            }
            if(transitionId!=null){
                hashCode += transitionId.hashCode();
            }
        }
        return hashCode;
    }
    
    /**
     * Overridden toString method for TP_Transition_Source
     */
    @Override
    public String toString(){
        String equal="=";
        String comma=",";
        
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SOURCE_STAGE_ID");sb.append(equal);sb.append(this.getSourceStageId());sb.append(comma);
        sb.append("TRANSITION_ID");sb.append(equal);sb.append(this.getTransitionId());sb.append("}");
        return sb.toString();
    }

    /**
     * writeExternal
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException{
        if(sourceStageId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(sourceStageId);
        }
        if(transitionId == null){
            out.writeByte('p');
        }
        else{
            out.writeByte('s');
            out.writeLong(transitionId);
        }
    }

    /**
     * readExternal
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
        if( in.readByte()  !=  'p' ){
            sourceStageId = in.readLong();
        }
        if( in.readByte()  !=  'p' ){
            transitionId = in.readLong();
        }
    }

    /**
     * Returns a BeanPredicate which checks the predicate EQUALITY for the column SOURCE_STAGE_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdEqual( Long sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 0);
    }

    /**
     * Returns a BeanPredicate which checks the predicate GREATER_EQUAL for the column SOURCE_STAGE_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdGreaterThanOrEqual( Long sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 4);
    }

    /**
     * Returns a BeanPredicate which checks the predicate GREATER_THAN for the column SOURCE_STAGE_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdGreaterThan(Long sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 5);
    }

    /**
     * Returns a BeanPredicate which checks the predicate IN for the column SOURCE_STAGE_ID
     * @param List
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdIn(List<Long> sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 8);
    }

    /**
     * Returns a BeanPredicate which checks the predicate LESS_EQUAL for the column SOURCE_STAGE_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdLessThanOrEqual( Long sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 6);
    }

    /**
     * Returns a BeanPredicate which checks the predicate LESS_THAN for the column SOURCE_STAGE_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdLessThan(Long sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 7);
    }

    /**
     * Returns a BeanPredicate which checks the predicate NOT_EQUAL for the column SOURCE_STAGE_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdNotEqual( Long sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 1);
    }

    /**
     * Returns a BeanPredicate which checks the predicate NOT_IN for the column SOURCE_STAGE_ID
     * @param List
     * @return BeanPredicate
     */
    public static BeanPredicate sourceStageIdNotIn(List<Long> sourceStageId){
        return new BeanPredicate("TP_Transition_Source","SOURCE_STAGE_ID",sourceStageId, 9);
    }

    /**
     * Returns a BeanPredicate which checks the predicate EQUALITY for the column TRANSITION_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdEqual( Long transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 0);
    }

    /**
     * Returns a BeanPredicate which checks the predicate GREATER_EQUAL for the column TRANSITION_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdGreaterThanOrEqual( Long transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 4);
    }

    /**
     * Returns a BeanPredicate which checks the predicate GREATER_THAN for the column TRANSITION_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdGreaterThan(Long transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 5);
    }

    /**
     * Returns a BeanPredicate which checks the predicate IN for the column TRANSITION_ID
     * @param List
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdIn(List<Long> transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 8);
    }

    /**
     * Returns a BeanPredicate which checks the predicate LESS_EQUAL for the column TRANSITION_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdLessThanOrEqual( Long transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 6);
    }

    /**
     * Returns a BeanPredicate which checks the predicate LESS_THAN for the column TRANSITION_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdLessThan(Long transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 7);
    }

    /**
     * Returns a BeanPredicate which checks the predicate NOT_EQUAL for the column TRANSITION_ID
     * @param Long
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdNotEqual( Long transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 1);
    }

    /**
     * Returns a BeanPredicate which checks the predicate NOT_IN for the column TRANSITION_ID
     * @param List
     * @return BeanPredicate
     */
    public static BeanPredicate transitionIdNotIn(List<Long> transitionId){
        return new BeanPredicate("TP_Transition_Source","TRANSITION_ID",transitionId, 9);
    }

    //JoinMethods for referred beans
    public static Join getSourceStageIdJoin(int jointype){
		String[] baseColumns = { "STAGE_ID"  };
		String[] refColumns  = { "SOURCE_STAGE_ID"  };
		return new Join("TP_Blueprint_Stage","TP_Transition_Source",baseColumns,refColumns,jointype);
	}

    /**
     * Same columns as getSourceStageIdJoin, but with this table as the base and TP_Blueprint_Stage
     * joined to it.
     */
    public static Join getReversedSourceStageIdJoin(int jointype){
		String[] refColumns = { "STAGE_ID"  };
		String[] baseColumns  = { "SOURCE_STAGE_ID"  };
		return new Join("TP_Transition_Source","TP_Blueprint_Stage",baseColumns,refColumns,jointype);
	}

    /**
     * A null or empty alias falls back to the plain table name. baseTableAlias applies to
     * TP_Blueprint_Stage and refTableAlias applies to this table.
     */
    public static Join getSourceStageIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] baseColumns = { "STAGE_ID"  };
		String[] refColumns  = { "SOURCE_STAGE_ID"  };
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable= new Table("TP_Blueprint_Stage",baseTableAlias);
		}
		else{
			baseTable = new Table("TP_Blueprint_Stage");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Transition_Source",refTableAlias);
		}
		else{
			refTable = new Table("TP_Transition_Source");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

    /**
     * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
     * TP_Blueprint_Stage.
     */
    public static Join getReversedSourceStageIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] refColumns = { "STAGE_ID"  };
		String[] baseColumns  = { "SOURCE_STAGE_ID"  };
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Blueprint_Stage",refTableAlias);
		}
		else{
			refTable = new Table("TP_Blueprint_Stage");
		}
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable= new Table("TP_Transition_Source",baseTableAlias);
		}
		else{
			baseTable = new Table("TP_Transition_Source");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

    /**
     * TP_Transition is the base and this table is joined on TRANSITION_ID, which has the same name
     * in both tables.
     */
    public static Join getTransitionIdJoin(int jointype){
		String[] baseColumns = { "TRANSITION_ID"  };
		String[] refColumns  = { "TRANSITION_ID"  };
		return new Join("TP_Transition","TP_Transition_Source",baseColumns,refColumns,jointype);
	}

    public static Join getReversedTransitionIdJoin(int jointype){
		String[] refColumns = { "TRANSITION_ID"  };
		String[] baseColumns  = { "TRANSITION_ID"  };
		return new Join("TP_Transition_Source","TP_Transition",baseColumns,refColumns,jointype);
	}

    /**
     * A null or empty alias falls back to the plain table name. baseTableAlias applies to
     * TP_Transition.
     */
    public static Join getTransitionIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] baseColumns = { "TRANSITION_ID"  };
		String[] refColumns  = { "TRANSITION_ID"  };
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable= new Table("TP_Transition",baseTableAlias);
		}
		else{
			baseTable = new Table("TP_Transition");
		}
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Transition_Source",refTableAlias);
		}
		else{
			refTable = new Table("TP_Transition_Source");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

    /**
     * In the reversed form, baseTableAlias applies to this table and refTableAlias applies to
     * TP_Transition.
     */
    public static Join getReversedTransitionIdJoin(int jointype,String baseTableAlias,String refTableAlias){
		String[] refColumns = { "TRANSITION_ID"  };
		String[] baseColumns  = { "TRANSITION_ID"  };
		Table refTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable = new Table("TP_Transition",refTableAlias);
		}
		else{
			refTable = new Table("TP_Transition");
		}
		Table baseTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable= new Table("TP_Transition_Source",baseTableAlias);
		}
		else{
			baseTable = new Table("TP_Transition_Source");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

}
