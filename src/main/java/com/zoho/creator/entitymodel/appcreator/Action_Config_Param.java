/*
 * Maps one Action_Config_Param database row, with columns ACTION_CONFIG_ID, ACTION_ID,
 * SEQUENCE_NUMBER and IS_GLOBAL_PARAM, onto a bean that belongs to an EntityDataSet. Values come
 * in through the two update methods, from a persistence Row or a positional EntityRow, and go out
 * through get, toString and the Externalizable stream methods. ACTION_CONFIG_ID is the only
 * primary key column, and equality, hashing and every primary-key helper rest on it alone.
 * updateRelations links ACTION_ID to an Integration_Service_Action held in the parent data set.
 * The static predicate and Join builders let callers filter and query by each column.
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
import java.util.List;

import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Action_Config_Param implements Entity,Externalizable{
	 
	static final long serialVersionUID = -892207963L;
	/**
	 * Cached hash. Every constructor sets it to -1, meaning not yet computed, and hashCode fills
	 * it on its first call.
	 */
	private int hashCode=-1;
	/**
	 * Data set that owns this bean. updateRelations looks up the referenced action here, so it
	 * must be set before that call whenever ACTION_ID is not null.
	 */
	private EntityDataSet parentDataSet;
	
	public Action_Config_Param(){
		hashCode=-1;
	}
	public Action_Config_Param(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the four column values and attaches the copy to the given data set. actionIdBean
	 * is not copied, so it stays null in the new bean until it is set again.
	 */
	public Action_Config_Param(final EntityDataSet parentDataSet,Action_Config_Param sourceAction_Config_Param)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		actionConfigId = sourceAction_Config_Param.getActionConfigId();
		actionId = sourceAction_Config_Param.getActionId();
		sequenceNumber = sourceAction_Config_Param.getSequenceNumber();
		isGlobalParam = sourceAction_Config_Param.getIsGlobalParam();
	}
	
	
	       /**
	        * The copy belongs to the data set passed in, not to this bean's own parent.
	        */
	       public Entity getCopy(EntityDataSet parentDataSet)
       {
		return new Action_Config_Param(parentDataSet,this);
	}
  
	public String getTableNameInDataBase(){
		return "Action_Config_Param";
	}
	
		public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
    	{
		// The id is wrapped as it is, so a bean whose id was never set yields a key over null.
		Object primaryKeyColumnValue=(Object)actionConfigId;
		return new com.zoho.creator.entitymodel.EntityKey(primaryKeyColumnValue);
	}

	/**
	 * Holds only the key column, which is enough to identify the record without carrying its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row= new Row("Action_Config_Param");
		row.set("ACTION_CONFIG_ID",actionConfigId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria cr=null;
		Column ACTION_CONFIG_IDColumn = new Column("Action_Config_Param","ACTION_CONFIG_ID");
		cr = new Criteria(ACTION_CONFIG_IDColumn,actionConfigId,0); 
		return cr;
	}

	/**
	 * getPKColumnDetails returns this array itself, so writing into the returned array changes
	 * what isPrimaryKey checks.
	 */
	private static String pkColumns[]={"ACTION_CONFIG_ID"};

    public static String[] getPKColumnDetails()
    {
		return pkColumns;
	}

    /**
     * Returns true only if every name given is a key column, so isPrimaryKey("ACTION_CONFIG_ID")
     * is true and isPrimaryKey("ACTION_CONFIG_ID","ACTION_ID") is false. With no arguments the
     * loop never runs and the result is true.
     */
    public static boolean isPrimaryKey(String... columnName)
    {
    	for(int i=0;i<columnName.length;i++)
    	{
    		if( ! ArrayUtils.contains( pkColumns, columnName[i] ) ){
			return false;
    		}
    	}
		return true;
	}
	
	
	
	      /**
	       * Column names must match exactly, case included. An unknown name returns null, just as
	       * a known column with no value does, so a caller cannot tell the two apart.
	       */
	      public Object get(String column){
		          if("ACTION_CONFIG_ID".equals(column)){
	                   return this.getActionConfigId();
	                }
		          if("ACTION_ID".equals(column)){
	                   return this.getActionId();
	                }
		          if("SEQUENCE_NUMBER".equals(column)){
	                   return this.getSequenceNumber();
	                }
		          if("IS_GLOBAL_PARAM".equals(column)){
	                   return this.getIsGlobalParam();
	                }
		          return null;
	}
	
	                     /**
	                      * Boxed types are used so that null can stand for a column with no value,
	                      * and writeExternal records that case with its own marker byte.
	                      */
	                     private Long actionConfigId;
	                     private Long actionId;
	                     private Integer sequenceNumber;
	                     private Boolean isGlobalParam;
	                     /**
	                      * Referenced action resolved by updateRelations. It is not written by
	                      * writeExternal and is ignored by equals, hashCode and toString.
	                      */
	                     private Integration_Service_Action actionIdBean;
	
		public void setActionConfigId(Long actionConfigId)
		{
		this.actionConfigId = actionConfigId;
	}
		public Long getActionConfigId()
		{
		return actionConfigId;
	}
		public void setActionId(Long actionId)
		{
		this.actionId = actionId;
	}
		public Long getActionId()
		{
		return actionId;
	}
		public void setSequenceNumber(Integer sequenceNumber)
		{
		this.sequenceNumber = sequenceNumber;
	}
		public Integer getSequenceNumber()
		{
		return sequenceNumber;
	}
		public void setIsGlobalParam(Boolean isGlobalParam)
		{
		this.isGlobalParam = isGlobalParam;
	}
		public Boolean getIsGlobalParam()
		{
		return isGlobalParam;
	}

	public static  org.apache.commons.collections.Predicate getPKPredicate(Long actionConfigId)
	{
		// Wraps the single id predicate in an all-of predicate, which matches exactly when that
		// one predicate matches.
		return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{actionConfigIdEqual(actionConfigId)});
	}
	public void setActionIdBean(Integration_Service_Action actionIdBean)
	{
		this.actionIdBean = actionIdBean;
		}

	public Integration_Service_Action getActionIdBean()
	{
		return actionIdBean;
		}

	
	/**
	 * A null row is ignored. Otherwise all four fields are overwritten from the row's named
	 * columns, and a value of the wrong Java type fails with ClassCastException on its cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
	         if(row==null){
	 	     return;
	 	}
	         if( ! row.getOriginalTableName().equals(this.getTableNameInDataBase())){
		      throw new IllegalArgumentException( "Tablenames do not match" );
		}
		        this.setActionConfigId((Long)row.get("ACTION_CONFIG_ID"));
		        this.setActionId((Long)row.get("ACTION_ID"));
		        this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		        this.setIsGlobalParam((Boolean)row.get("IS_GLOBAL_PARAM"));
	}
	/**
	 * Reads values by position in column order: 0 is ACTION_CONFIG_ID, 1 is ACTION_ID, 2 is
	 * SEQUENCE_NUMBER and 3 is IS_GLOBAL_PARAM. Reordering the columns requires changing these
	 * indexes.
	 */
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow == null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// A full row overwrites every field. A partial row updates only the positions it carries,
		// so a row with just positions 0 and 2 leaves actionId and isGlobalParam unchanged.
		if(entityRow.allColumnValuesPresent())
		{
			this.setActionConfigId((Long)entityRow.get(0));
			this.setActionId((Long)entityRow.get(1));
			this.setSequenceNumber((Integer)entityRow.get(2));
			this.setIsGlobalParam((Boolean)entityRow.get(3));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0))
			{
				this.setActionConfigId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setActionId((Long)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				this.setSequenceNumber((Integer)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				this.setIsGlobalParam((Boolean)entityRow.get(3));
			}
		}
		
}
	/**
	 * Resolves ACTION_ID to the matching Integration_Service_Action in the parent data set. When
	 * actionId is null, or no match is found, actionIdBean is left as it was rather than cleared.
	 */
	public void updateRelations()
	{
		               Integration_Service_Action actionConfigParamFk1Entity=null;
				actionIdLabel:{
				if(actionId!=null)
				{
				// When SERVICE_ACTION_ID is the target's primary key, the entity is fetched
				// directly by key. The labelled break then skips the predicate search below.
				if(Integration_Service_Action.isPrimaryKey("SERVICE_ACTION_ID"))
				{
				 EntityKey actionConfigParamFk1PrimaryKey=new com.zoho.creator.entitymodel.EntityKey(actionId);
				actionConfigParamFk1Entity=(Integration_Service_Action)(this.parentDataSet.getEntity("Integration_Service_Action",actionConfigParamFk1PrimaryKey));
				break actionIdLabel;
				}
				// Fallback lookup that scans by predicate for a target whose SERVICE_ACTION_ID
				// equals actionId.
				BeanPredicate abstractPredicate = Integration_Service_Action.serviceActionIdEqual(actionId);
				actionConfigParamFk1Entity=(Integration_Service_Action)(this.parentDataSet.getEntity(abstractPredicate));
				}
			}
			// Besides setting the bean, this records the link in the data set's relation index
			// under ACTION_ID.
			if(actionConfigParamFk1Entity!=null)
			{
			                 setActionIdBean(actionConfigParamFk1Entity);
			                 this.parentDataSet.updateRelationIndex(actionConfigParamFk1Entity,this,"ACTION_ID");
			                }
	}

	/**
	 * Evaluator codes match the static factories below: 0 equal, 1 not equal, 4 greater than or
	 * equal, 5 greater than, 6 less than or equal, 7 less than, 8 in, 9 not in. An unknown column
	 * or an unlisted code falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int evaluatorType)
	{
			           if("ACTION_CONFIG_ID".equals(columnName)){
                                 switch(evaluatorType)
				{
					
					case 0 :
					return BeanPredicateUtil.equal(getActionConfigId(),value);
						case 1 :
					return BeanPredicateUtil.notEqual(getActionConfigId(),value);
						case 4 :
					// Ordering comparisons cast the value to the column's type, so passing an
					// Integer for ACTION_CONFIG_ID throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getActionConfigId(),(Long)value);
						case 5 :
					return BeanPredicateUtil.greaterThan(getActionConfigId(),(Long)value);
						case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getActionConfigId(),(Long)value);
						case 7 :
					return BeanPredicateUtil.lessThan(getActionConfigId(),(Long)value);
						case 8 :
					return BeanPredicateUtil.in(getActionConfigId(),(java.util.Collection)value);
						case 9 :
					return BeanPredicateUtil.notIn(getActionConfigId(),(java.util.Collection)value);
					}
                }else if("ACTION_ID".equals(columnName)){
                                 switch(evaluatorType)
				{
					
					case 0 :
					return BeanPredicateUtil.equal(getActionId(),value);
						case 1 :
					return BeanPredicateUtil.notEqual(getActionId(),value);
						case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getActionId(),(Long)value);
						case 5 :
					return BeanPredicateUtil.greaterThan(getActionId(),(Long)value);
						case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getActionId(),(Long)value);
						case 7 :
					return BeanPredicateUtil.lessThan(getActionId(),(Long)value);
						case 8 :
					return BeanPredicateUtil.in(getActionId(),(java.util.Collection)value);
						case 9 :
					return BeanPredicateUtil.notIn(getActionId(),(java.util.Collection)value);
					}
                }else if("SEQUENCE_NUMBER".equals(columnName)){
                                 switch(evaluatorType)
				{
					
					case 0 :
					return BeanPredicateUtil.equal(getSequenceNumber(),value);
						case 1 :
					return BeanPredicateUtil.notEqual(getSequenceNumber(),value);
						case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);
						case 5 :
					return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);
						case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);
						case 7 :
					return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);
						case 8 :
					return BeanPredicateUtil.in(getSequenceNumber(),(java.util.Collection)value);
						case 9 :
					return BeanPredicateUtil.notIn(getSequenceNumber(),(java.util.Collection)value);
					}
                }else if("IS_GLOBAL_PARAM".equals(columnName)){
                                 // Only equality and membership codes are handled for this Boolean
                                 // column. The ordering codes 4 to 7 reach the final return and
                                 // yield false.
                                 switch(evaluatorType)
				{
					
					case 0 :
					return BeanPredicateUtil.equal(getIsGlobalParam(),value);
						case 1 :
					return BeanPredicateUtil.notEqual(getIsGlobalParam(),value);
						case 8 :
					return BeanPredicateUtil.in(getIsGlobalParam(),(java.util.Collection)value);
						case 9 :
					return BeanPredicateUtil.notIn(getIsGlobalParam(),(java.util.Collection)value);
					}
                }
		           return false;
	}

	/**
	 * Identity rests on ACTION_CONFIG_ID alone. Two beans with id 7 are equal even if their other
	 * columns differ, two beans with null ids are equal, and a null id never equals a non-null
	 * one.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(! ( obj instanceof Action_Config_Param ) )
		{
			return false;
		}
		Action_Config_Param action_Config_ParamObject = (Action_Config_Param)obj;
					boolean isPassedActionConfigIdNull = ( action_Config_ParamObject.getActionConfigId() == null );
			boolean isThisActionConfigIdNull = ( this.actionConfigId == null );  
				if ( ! ( isPassedActionConfigIdNull || isThisActionConfigIdNull ) )
			{
		  		if(! ( action_Config_ParamObject.getActionConfigId().equals(this.actionConfigId) ) )
				{
					return false;
				}
			}
			else if(isPassedActionConfigIdNull != isThisActionConfigIdNull)
			{
				return false;
			}
				return true;
}

	/**
	 * Adds the id's hash to the starting -1 and caches the result. For id 5L, Long's hash is 5, so
	 * the cached value is 4. The cache is not reset by setActionConfigId, so a bean keeps its
	 * first hash after its id changes.
	 */
	public int hashCode()
	{
		if(hashCode==-1){
		              // A null id leaves the value at -1. The cache then never fills and every
		              // call returns -1.
		              if(actionConfigId != null)
		          {
		      hashCode+=(actionConfigId.hashCode());
		          }
		      }
		return hashCode;
	}

	/**
	 * For id 5, action 9, sequence 1 and a global flag, this produces
	 * Action_Config_Param={ACTION_CONFIG_ID=5,ACTION_ID=9,SEQUENCE_NUMBER=1,IS_GLOBAL_PARAM=true}.
	 * Null values print as null.
	 */
	public String toString()
	{
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append("={");
		sb.append("ACTION_CONFIG_ID");
		sb.append("=");
		sb.append(this.getActionConfigId());
		sb.append(",");
		sb.append("ACTION_ID");
		sb.append("=");
		sb.append(this.getActionId());
		sb.append(",");
		sb.append("SEQUENCE_NUMBER");
		sb.append("=");
		sb.append(this.getSequenceNumber());
		sb.append(",");
		sb.append("IS_GLOBAL_PARAM");
		sb.append("=");
		sb.append(this.getIsGlobalParam());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in column order as a marker byte followed by its value. A null field
	 * writes only the 112 marker, and a present field writes 115 and then its value. readExternal
	 * must read in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		   		  			   	 if(actionConfigId==null)
			            {
					    out.writeByte(112);
				           }
				           else
				           {
				           out.writeByte(115);
				           out.writeLong(actionConfigId);
				           }
		  			   	 if(actionId==null)
			            {
					    out.writeByte(112);
				           }
				           else
				           {
				           out.writeByte(115);
				           out.writeLong(actionId);
				           }
		  			   	 if(sequenceNumber==null)
			            {
					    out.writeByte(112);
				           }
				           else
				           {
				           out.writeByte(115);
				           out.writeInt(sequenceNumber);
				           }
		  			   	 if(isGlobalParam==null)
			            {
					    out.writeByte(112);
				           }
				           else
				           {
				           out.writeByte(115);
				           out.writeBoolean(isGlobalParam);
				           }
		  			}

	/**
	 * Mirrors writeExternal field by field. Any marker other than 112 is taken to mean a value
	 * follows. parentDataSet, actionIdBean and the hash cache are not read, so the data set must
	 * be attached separately after deserialization.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		    		       // On the null marker the field is left untouched. This gives null only
		    		       // on a freshly built bean, not on one that already held values.
		    		       if(in.readByte()!=112)
			 {
			        actionConfigId = in.readLong();
			        }
		    		       if(in.readByte()!=112)
			 {
			        actionId = in.readLong();
			        }
		    		       if(in.readByte()!=112)
			 {
			        sequenceNumber = in.readInt();
			        }
		    		       if(in.readByte()!=112)
			 {
			        isGlobalParam = in.readBoolean();
			        }
		    		}

	/**
	 * Each factory builds a predicate on one column using the evaluator code that evaluate handles
	 * for that comparison.
	 */
	public static BeanPredicate actionConfigIdEqual(Long actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,0);
	}
	public static BeanPredicate actionConfigIdGreaterThanOrEqual(Long actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,4);
	}
	public static BeanPredicate actionConfigIdGreaterThan(Long actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,5);
	}
	/**
	 * The membership forms take a List, which evaluate passes on as a Collection for codes 8 and
	 * 9.
	 */
	public static BeanPredicate actionConfigIdIn(List<Long> actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,8);
	}
	public static BeanPredicate actionConfigIdLessThanOrEqual(Long actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,6);
	}
	public static BeanPredicate actionConfigIdLessThan(Long actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,7);
	}
	public static BeanPredicate actionConfigIdNotEqual(Long actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,1);
	}
	public static BeanPredicate actionConfigIdNotIn(List<Long> actionConfigId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_CONFIG_ID",actionConfigId,9);
	}
	public static BeanPredicate actionIdEqual(Long actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,0);
	}
	public static BeanPredicate actionIdGreaterThanOrEqual(Long actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,4);
	}
	public static BeanPredicate actionIdGreaterThan(Long actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,5);
	}
	public static BeanPredicate actionIdIn(List<Long> actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,8);
	}
	public static BeanPredicate actionIdLessThanOrEqual(Long actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,6);
	}
	public static BeanPredicate actionIdLessThan(Long actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,7);
	}
	public static BeanPredicate actionIdNotEqual(Long actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,1);
	}
	public static BeanPredicate actionIdNotIn(List<Long> actionId)
	{
			return new BeanPredicate("Action_Config_Param","ACTION_ID",actionId,9);
	}
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,0);
	}
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,4);
	}
	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,5);
	}
	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,8);
	}
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,6);
	}
	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,7);
	}
	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,1);
	}
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
			return new BeanPredicate("Action_Config_Param","SEQUENCE_NUMBER",sequenceNumber,9);
	}
	/**
	 * The Boolean column gets only equality and membership factories, matching the codes evaluate
	 * supports for it.
	 */
	public static BeanPredicate isGlobalParamEqual(Boolean isGlobalParam)
	{
			return new BeanPredicate("Action_Config_Param","IS_GLOBAL_PARAM",isGlobalParam,0);
	}
	public static BeanPredicate isGlobalParamIn(List<Boolean> isGlobalParam)
	{
			return new BeanPredicate("Action_Config_Param","IS_GLOBAL_PARAM",isGlobalParam,8);
	}
	public static BeanPredicate isGlobalParamNotEqual(Boolean isGlobalParam)
	{
			return new BeanPredicate("Action_Config_Param","IS_GLOBAL_PARAM",isGlobalParam,1);
	}
	public static BeanPredicate isGlobalParamNotIn(List<Boolean> isGlobalParam)
	{
			return new BeanPredicate("Action_Config_Param","IS_GLOBAL_PARAM",isGlobalParam,9);
	}

	
	/**
	 * Joins Integration_Service_Action, as the base table, to Action_Config_Param by matching
	 * SERVICE_ACTION_ID to ACTION_ID.
	 */
	public static Join getActionIdJoin(int joinType)
	{
		String[] baseColumnName = {"SERVICE_ACTION_ID"};
		String[] referencingColumnName = {"ACTION_ID"};
		Join join = new Join("Integration_Service_Action","Action_Config_Param",baseColumnName,referencingColumnName,joinType);
		return join;
    }

	/**
	 * Same column pairing with the tables swapped, so Action_Config_Param is the base table and
	 * Integration_Service_Action is the joined one.
	 */
	public static Join getReversedActionIdJoin(int joinType)
	{
		String[] referencingColumnName = {"SERVICE_ACTION_ID"};
		String[] baseColumnName = {"ACTION_ID"};
		Join join = new Join("Action_Config_Param","Integration_Service_Action",baseColumnName,referencingColumnName,joinType);
		return join;
    }

	public static Join getActionIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
	{
		String[] baseColumnName = {"SERVICE_ACTION_ID"};
		String[] referencingColumnName = {"ACTION_ID"};
		// A null or empty alias produces the table under its own name. Any other value is used as
		// the alias.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Integration_Service_Action",baseTableAlias):new Table("Integration_Service_Action");
		Table referencedTable = referencedTableAlias != null && !referencedTableAlias.isEmpty() ? new Table("Action_Config_Param",referencedTableAlias):new Table("Action_Config_Param");
		Join join = new Join(baseTable,referencedTable,baseColumnName,referencingColumnName,joinType);
		return join;
	 }

	public static Join getReversedActionIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
	{
		String[] referencingColumnName = {"SERVICE_ACTION_ID"};
		String[] baseColumnName = {"ACTION_ID"};
		// The aliases keep their roles after the swap: baseTableAlias names Action_Config_Param
		// and referencedTableAlias names Integration_Service_Action.
		Table referencedTable = referencedTableAlias != null && !referencedTableAlias.isEmpty() ? new Table("Integration_Service_Action",referencedTableAlias):new Table("Integration_Service_Action");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Action_Config_Param",baseTableAlias):new Table("Action_Config_Param");
		Join join = new Join(baseTable,referencedTable,baseColumnName,referencingColumnName,joinType);
		return join;
	 }

	

	/**
	 * Key subclass for this entity that passes the given key values straight to EntityKey.
	 */
	public static class ActionConfigParamEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public ActionConfigParamEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
