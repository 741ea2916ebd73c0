/*
 * Represents one row of the AR_Models_In_Model_Set link table inside an EntityDataSet, identified
 * by the pair of ids AR_MODEL_SET_ID and AR_MODEL_ID. Values come in through the two update
 * methods (from a persistence Row or an EntityRow) or through readExternal. They go out through
 * getRowWithPK, getPrimaryKeyCriteria, writeExternal and the get/evaluate column lookups.
 * updateRelations resolves each id to the matching AR_Model_Set or AR_Model entity in the parent
 * data set, so the ids and the data set must be set before it runs. Static factories build
 * BeanPredicates and Joins on either column, and the nested key class gives the id pair a
 * value-based identity.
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

public class AR_Models_In_Model_Set implements Entity, Externalizable {

    static final long serialVersionUID = 1101444749;
    /**
     * Cached hash value; -1 means not yet computed, and every constructor resets it to -1.
     */
    private int hashCode= -1;


		@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Uses the copy constructor, so the new instance carries both ids and is bound to the
		// given data set, but not the resolved beans.
		return new AR_Models_In_Model_Set( parentDataSet, this );
	}


	@Override
	public String getTableNameInDataBase(){
		return "AR_Models_In_Model_Set";
	}

	  
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}
		/**
		 * Data set this entity belongs to; updateRelations looks up referenced entities in it and
		 * records relation links there.
		 */
		private EntityDataSet parentDataSet;

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// The order must match pkColumns and the key constructor, which reads index 0 as the set
		// id and index 1 as the model id; a null id fails when unboxed into the key's long fields.
		Object[] pkValues = new Object[]{arModelSetId,arModelId};
		return new ARModelsInModelSetEntityKey(pkValues);
	}
	@Override
	public Row getRowWithPK() {
		Row row = new Row("AR_Models_In_Model_Set");
		row.set("AR_MODEL_SET_ID",arModelSetId);
		row.set("AR_MODEL_ID",arModelId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Both id columns are ANDed, so the criteria matches a single row of the link table.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column AR_MODEL_SET_IDColumn = new Column("AR_Models_In_Model_Set","AR_MODEL_SET_ID");
		pkCriteria = new Criteria(AR_MODEL_SET_IDColumn, arModelSetId, 0);
		Column AR_MODEL_IDColumn = new Column("AR_Models_In_Model_Set","AR_MODEL_ID");
		pkCriteria = pkCriteria.and(new Criteria(AR_MODEL_IDColumn, arModelId, 0));
		return pkCriteria;
	}
	
	/**
	 * Column order here is the same index order that update(EntityRow) reads by position, 0 then
	 * 1.
	 */
	private static String[] pkColumns=new String[]{"AR_MODEL_SET_ID","AR_MODEL_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;	
	}
	/**
	 * True only if every given name is one of the two key columns, for example ("AR_MODEL_ID")
	 * gives true and ("AR_MODEL_ID","X") gives false; an empty argument list gives true because
	 * the loop never runs.
	 */
	public static boolean isPrimaryKey(String...keys){
        for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	private Long arModelSetId;
	private Long arModelId;

	/**
	 * Resolved referenced entities, filled in only by updateRelations or the setters; the copy
	 * constructor does not carry them over.
	 */
	private AR_Model_Set arModelSetIdBean;
	private AR_Model arModelIdBean;

	public AR_Models_In_Model_Set() 
	{
        this.hashCode = -1;
	}
	 

		public AR_Models_In_Model_Set(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
        this.hashCode = -1;
	}

	/**
	 * Copies only the two id values, so the copy starts with no resolved beans and a fresh hash
	 * cache.
	 */
	public AR_Models_In_Model_Set(EntityDataSet parentDataSet,AR_Models_In_Model_Set aR_Models_In_Model_Set)
	{
		this.parentDataSet = parentDataSet;
        this.hashCode = -1;
		this.arModelSetId=aR_Models_In_Model_Set.getArModelSetId();
		this.arModelId=aR_Models_In_Model_Set.getArModelId();
	}
    public void setArModelSetId(Long arModelSetId){
        this.arModelSetId=arModelSetId;
    }

    public Long getArModelSetId(){
        return arModelSetId;
    }
    public void setArModelId(Long arModelId){
        this.arModelId=arModelId;
    }

    public Long getArModelId(){
        return arModelId;
    }


    public void setArModelSetIdBean(AR_Model_Set arModelSetIdBean)
    {
		this.arModelSetIdBean=arModelSetIdBean;
    }

	public AR_Model_Set getArModelSetIdBean()
    {
        return arModelSetIdBean;
    }

    public void setArModelIdBean(AR_Model arModelIdBean)
    {
		this.arModelIdBean=arModelIdBean;
    }

	public AR_Model getArModelIdBean()
    {
        return arModelIdBean;
    }


    /**
     * Combines the two equality predicates with allPredicate, so an entity matches only when both
     * ids are equal to the given values.
     */
    public static Predicate getPKPredicate(Long arModelSetId,Long arModelId){
        return PredicateUtils.allPredicate(new Predicate[]{
        		arModelSetIdEqual(arModelSetId),
        		arModelIdEqual(arModelId),
        	});
        
    }

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		// A null row is ignored and leaves the current ids unchanged.
		if(row==null){
			return;
		}
		// Rejects rows from any other table before casting, since the column values are read as
		// Long by name.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
		    throw new IllegalArgumentException("Tablenames do not match");
		}
        this.setArModelSetId((Long)row.get("AR_MODEL_SET_ID"));
        this.setArModelId((Long)row.get("AR_MODEL_ID"));
	}
    
	/**
	 * Updates this row as per EntityRow.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		// A null row is a no-op, and a row for a different table is rejected with
		// IllegalArgumentException.
		if(row==null)
		{
			return;
		}
		if(!(row.getTableName()).equals((this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 and 1 follow the pkColumns order; when the row is only partly filled, just
		// the columns it carries are overwritten and the rest keep their current values.
		if(row.allColumnValuesPresent())
		{
			this.setArModelSetId((Long)row.get(0));
			this.setArModelId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setArModelSetId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setArModelId((Long)row.get(1));
			}
		}
	}
	@Override
	public void updateRelations()
	{
		// Each foreign key is resolved the same way: when the referenced column is the parent
		// table's primary key, a direct key lookup is used, otherwise the data set is searched
		// with an equality predicate.
		AR_Model_Set arModelsInModelSetFkEntity = null;
		
		if(arModelSetId != null)
		{
			if(AR_Model_Set.isPrimaryKey("AR_MODEL_SET_ID"))
			{
				AR_Model_Set.ARModelSetEntityKey key= new AR_Model_Set.ARModelSetEntityKey(arModelSetId);
				arModelsInModelSetFkEntity = (AR_Model_Set) parentDataSet.getEntity("AR_Model_Set", key);
			}
			else
			{
				BeanPredicate arModelsInModelSetFkPredicate = AR_Model_Set.arModelSetIdEqual(arModelSetId);
				arModelsInModelSetFkEntity = (AR_Model_Set) parentDataSet.getEntity(arModelsInModelSetFkPredicate);
			}
		}
		// Only a found entity is linked; if the id is null or no match exists, the bean field
		// keeps its previous value and no relation index entry is made.
		if(arModelsInModelSetFkEntity !=null)
		{
			this.setArModelSetIdBean(arModelsInModelSetFkEntity);
			// Registers this row under the set entity for the AR_MODEL_SET_ID column so the data
			// set can reach its link rows from the set side.
			parentDataSet.updateRelationIndex(arModelsInModelSetFkEntity, this, "AR_MODEL_SET_ID");
		}
		AR_Model arModelsInModelSetFk1Entity = null;
		
		if(arModelId != null)
		{
			if(AR_Model.isPrimaryKey("AR_MODEL_ID"))
			{
				AR_Model.ARModelEntityKey key= new AR_Model.ARModelEntityKey(arModelId);
				arModelsInModelSetFk1Entity = (AR_Model) parentDataSet.getEntity("AR_Model", key);
			}
			else
			{
				BeanPredicate arModelsInModelSetFk1Predicate = AR_Model.arModelIdEqual(arModelId);
				arModelsInModelSetFk1Entity = (AR_Model) parentDataSet.getEntity(arModelsInModelSetFk1Predicate);
			}
		}
		if(arModelsInModelSetFk1Entity !=null)
		{
			this.setArModelIdBean(arModelsInModelSetFk1Entity);
			// Same registration as for the set, keyed by the AR_MODEL_ID column.
			parentDataSet.updateRelationIndex(arModelsInModelSetFk1Entity, this, "AR_MODEL_ID");
		}
	}


	/**
	 * Maps a column name to its id value; any other name, including null, gives null.
	 */
	@Override
	public Object get(String columnName){

        if("AR_MODEL_SET_ID".equals(columnName))
		{
			return getArModelSetId();
		}
        if("AR_MODEL_ID".equals(columnName))
		{
			return getArModelId();
		}
		return null;
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	@Override
	public boolean evaluate(String columnName, Object value,int operator){

		// An unknown column name or an operator code not listed below returns false. Range and
		// collection operators cast the value, so a value of the wrong type throws
		// ClassCastException.
		if("AR_MODEL_SET_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 : 
					return BeanPredicateUtil.equal(this.getArModelSetId(),value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getArModelSetId(),value);
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getArModelSetId(),(Long)value);
				
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getArModelSetId(),(Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getArModelSetId(),(Long)value);
				
				case 7 :
					return BeanPredicateUtil.lessThan(this.getArModelSetId(),(Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getArModelSetId(),(Collection<Long>)value);
								
				case 9 :
					return BeanPredicateUtil.notIn(this.getArModelSetId(),(Collection)value);
				
				default :
					return false;
			}
				
		}
		if("AR_MODEL_ID".equals(columnName))
		{
			switch(operator)
			{
				
				case 0 : 
					return BeanPredicateUtil.equal(this.getArModelId(),value);
				
				case 1 :
					return BeanPredicateUtil.notEqual(this.getArModelId(),value);
				
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getArModelId(),(Long)value);
				
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getArModelId(),(Long)value);
				
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getArModelId(),(Long)value);
				
				case 7 :
					return BeanPredicateUtil.lessThan(this.getArModelId(),(Long)value);
				
				case 8 :
					return BeanPredicateUtil.in(this.getArModelId(),(Collection<Long>)value);
								
				case 9 :
					return BeanPredicateUtil.notIn(this.getArModelId(),(Collection)value);
				
				default :
					return false;
			}
				
		}
		return false;
	}

    // Equals and HashCode


    @Override
	public boolean equals (Object object )
	{
		if ( object == null )
		{
			return false;
		}
		if ( this == object )
		{
			return true;
		}
		
		if ( !( object instanceof AR_Models_In_Model_Set ) )
		{
			return false;
		}
		
		AR_Models_In_Model_Set passedAR_Models_In_Model_Set = (AR_Models_In_Model_Set ) object;
		
		// Two null ids count as equal, and a null id never equals a non-null one; both columns
		// must match for the rows to be equal.
		boolean isPassedArModelSetIdNull = passedAR_Models_In_Model_Set.getArModelSetId() == null;
		boolean isThisArModelSetIdNull = this.arModelSetId == null;
		
		if ( ( !isPassedArModelSetIdNull ) && ( ! isThisArModelSetIdNull ) )
		{
			if ( ! passedAR_Models_In_Model_Set.getArModelSetId().equals( this.arModelSetId ) )
			{
				return false;
			}
		}
		else if ( isPassedArModelSetIdNull != isThisArModelSetIdNull )
		{
			return false;
		}
						
		boolean isPassedArModelIdNull = passedAR_Models_In_Model_Set.getArModelId() == null;
		boolean isThisArModelIdNull = this.arModelId == null;
		
		if ( ( !isPassedArModelIdNull ) && ( ! isThisArModelIdNull ) )
		{
			if ( ! passedAR_Models_In_Model_Set.getArModelId().equals( this.arModelId ) )
			{
				return false;
			}
		}
		else if ( isPassedArModelIdNull != isThisArModelIdNull )
		{
			return false;
		}
						
		return true;
	}
    
	@Override
	public int hashCode ()
	{
		// Computed lazily as -1 plus each non-null id's hash; for example ids 5 and 7 give -1 + 5
		// + 7 = 11, the same formula the key class uses. With both ids null the result stays -1.
		if ( this.hashCode == -1 )
		{
            if(this.arModelSetId != null) {
            	this.hashCode += this.arModelSetId.hashCode();
            }
            if(this.arModelId != null) {
            	this.hashCode += this.arModelId.hashCode();
            }
		}
		return this.hashCode;
	}

    @Override
	public String toString ()
	{
		/**
		 * This will print the tablename with the primary keys
		 */
		String EQUAL="=";
		String COMMA_SPACE=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("AR_MODEL_SET_ID");
		sb.append(EQUAL);
		sb.append(this.getArModelSetId());
		sb.append(COMMA_SPACE);
		sb.append("AR_MODEL_ID");
		sb.append(EQUAL);
		sb.append(this.getArModelId());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each id is written as a one-byte marker, with byte 112 for null, followed by the
		// eight-byte value only when present. readExternal relies on this exact order, set id
		// first and then model id.
		if( arModelSetId == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( arModelSetId );
		}
		if( arModelId == null )
		{
			out.writeByte( 112 );
		}
		else
		{
			out.writeByte( 115 );
			out.writeLong( arModelId );
		}
	}
    
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 112 means a long follows. On the null marker no long is read, and
		// the field is left untouched.
		if( in.readByte() != 112 )
		{
			arModelSetId = in.readLong();
		}
		if( in.readByte() != 112 )
		{
			arModelId = in.readLong();
		}
	}


	/**
	 * Each factory wraps one column, value and operator code into a BeanPredicate for this table,
	 * using the same codes that evaluate interprets.
	 */
	public static BeanPredicate arModelSetIdEqual(Long arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,0);
	}



	public static BeanPredicate arModelSetIdGreaterThanOrEqual(Long arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,4);
	}


	public static BeanPredicate arModelSetIdGreaterThan(Long arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,5);
	}


	/**
	 * The list variants pass the whole list as the value, matching the Collection cast that
	 * evaluate does for codes 8 and 9.
	 */
	public static BeanPredicate arModelSetIdIn(List<Long> arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,8);
	}


	public static BeanPredicate arModelSetIdLessThanOrEqual(Long arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,6);
	}


	public static BeanPredicate arModelSetIdLessThan(Long arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,7);
	}


	public static BeanPredicate arModelSetIdNotEqual(Long arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,1);
	}


	public static BeanPredicate arModelSetIdNotIn(List<Long> arModelSetId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_SET_ID",arModelSetId,9);
	}



	/**
	 * Same set of factories as above, built on the AR_MODEL_ID column.
	 */
	public static BeanPredicate arModelIdEqual(Long arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,0);
	}



	public static BeanPredicate arModelIdGreaterThanOrEqual(Long arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,4);
	}


	public static BeanPredicate arModelIdGreaterThan(Long arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,5);
	}


	public static BeanPredicate arModelIdIn(List<Long> arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,8);
	}


	public static BeanPredicate arModelIdLessThanOrEqual(Long arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,6);
	}


	public static BeanPredicate arModelIdLessThan(Long arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,7);
	}


	public static BeanPredicate arModelIdNotEqual(Long arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,1);
	}


	public static BeanPredicate arModelIdNotIn(List<Long> arModelId){
		return new BeanPredicate("AR_Models_In_Model_Set","AR_MODEL_ID",arModelId,9);
	}




	/**
	 * AR_Model_Set is the base table and this link table is the referenced table, joined on the
	 * equal-named AR_MODEL_SET_ID columns.
	 */
	public static Join getArModelSetIdJoin(int joinType){
		String [] baseColumns =new String[]{"AR_MODEL_SET_ID"};
		String [] refColumns = new String[]{"AR_MODEL_SET_ID"};
		return new Join("AR_Model_Set","AR_Models_In_Model_Set",baseColumns,refColumns,joinType);
	}



	/**
	 * Swaps the roles so that this link table is the base and AR_Model_Set is referenced.
	 */
	public static Join getReversedArModelSetIdJoin(int joinType){
		String [] refColumns = new String[]{"AR_MODEL_SET_ID"};
		String [] baseColumns =new String[]{"AR_MODEL_SET_ID"};
		return new Join("AR_Models_In_Model_Set","AR_Model_Set",baseColumns,refColumns,joinType);
	}


	/**
	 * A null or empty alias leaves that table unaliased; otherwise the alias names the table in
	 * the join.
	 */
	public static Join getArModelSetIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] baseColumns =new String[]{"AR_MODEL_SET_ID"};
		String [] refColumns = new String[]{"AR_MODEL_SET_ID"};
		Table baseTable,refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			  baseTable = new Table("AR_Model_Set",baseTableAlias);
		else
			  baseTable = new Table("AR_Model_Set");
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			  refTable = new Table("AR_Models_In_Model_Set",refTableAlias);
		else
			  refTable = new Table("AR_Models_In_Model_Set");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}




	/**
	 * The alias parameters follow the reversed roles: baseTableAlias names this link table and
	 * refTableAlias names AR_Model_Set.
	 */
	public static Join getReversedArModelSetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] refColumns = new String[]{"AR_MODEL_SET_ID"};
		String [] baseColumns =new String[]{"AR_MODEL_SET_ID"};
		Table baseTable,refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			  refTable = new Table("AR_Model_Set",refTableAlias);
		else
			  refTable = new Table("AR_Model_Set");
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			  baseTable = new Table("AR_Models_In_Model_Set",baseTableAlias);
		else
			  baseTable = new Table("AR_Models_In_Model_Set");
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		
	}




	/**
	 * Same pattern as the set joins, with AR_Model as the base and the join made on AR_MODEL_ID.
	 */
	public static Join getArModelIdJoin(int joinType){
		String [] baseColumns =new String[]{"AR_MODEL_ID"};
		String [] refColumns = new String[]{"AR_MODEL_ID"};
		return new Join("AR_Model","AR_Models_In_Model_Set",baseColumns,refColumns,joinType);
	}



	/**
	 * This link table is the base and AR_Model is referenced.
	 */
	public static Join getReversedArModelIdJoin(int joinType){
		String [] refColumns = new String[]{"AR_MODEL_ID"};
		String [] baseColumns =new String[]{"AR_MODEL_ID"};
		return new Join("AR_Models_In_Model_Set","AR_Model",baseColumns,refColumns,joinType);
	}


	/**
	 * Null or empty aliases leave the corresponding table unaliased.
	 */
	public static Join getArModelIdJoin(int joinType,String baseTableAlias,String refTableAlias){

		String [] baseColumns =new String[]{"AR_MODEL_ID"};
		String [] refColumns = new String[]{"AR_MODEL_ID"};
		Table baseTable,refTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			  baseTable = new Table("AR_Model",baseTableAlias);
		else
			  baseTable = new Table("AR_Model");
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			  refTable = new Table("AR_Models_In_Model_Set",refTableAlias);
		else
			  refTable = new Table("AR_Models_In_Model_Set");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}




	/**
	 * baseTableAlias applies to this link table and refTableAlias applies to AR_Model.
	 */
	public static Join getReversedArModelIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String [] refColumns = new String[]{"AR_MODEL_ID"};
		String [] baseColumns =new String[]{"AR_MODEL_ID"};
		Table baseTable,refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
			  refTable = new Table("AR_Model",refTableAlias);
		else
			  refTable = new Table("AR_Model");
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
			  baseTable = new Table("AR_Models_In_Model_Set",baseTableAlias);
		else
			  baseTable = new Table("AR_Models_In_Model_Set");
		
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		
	}
/**
 * Immutable value key for the id pair. It stores primitive longs, so two keys are equal exactly
 * when both ids are numerically equal, and the hash is computed once at construction.
 */
public static class ARModelsInModelSetEntityKey implements EntityKey{
		private final int hashcode;
		private final long arModelSetId;
		private final long arModelId;
		/**
		 * Expects exactly two values in pkColumns order, each a Long; any other count throws, and
		 * a null entry fails when it is unboxed.
		 */
		protected ARModelsInModelSetEntityKey(Object... pkColArray){
			if (pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			arModelSetId = (Long)pkColArray[0];
			arModelId = (Long)pkColArray[1];
			// For example, ids 5 and 7 give -1 + 5 + 7 = 11, matching the entity's own hashCode
			// for the same non-null ids.
			int hashValue = -1;
			hashValue += Long.hashCode(arModelSetId);
			hashValue += Long.hashCode(arModelId);
			this.hashcode = hashValue;
		}
		public ARModelsInModelSetEntityKey(long arModelSetId,long arModelId){
			this.arModelSetId = arModelSetId;
			this.arModelId = arModelId;
			int hashValue = -1;
			hashValue += Long.hashCode(arModelSetId);
			hashValue += Long.hashCode(arModelId);
			this.hashcode = hashValue;
		}
		@Override
		public boolean equals(Object object){
			if (object == null)
			{
				return false;
			}
			if (this == object)
			{
				return true;
			}
			if (!(object instanceof ARModelsInModelSetEntityKey))
			{
				return false;
			}
			ARModelsInModelSetEntityKey passedEntityKey= (ARModelsInModelSetEntityKey)object;
			if(this.arModelSetId != passedEntityKey.arModelSetId){
				return false;
			}
			if(this.arModelId != passedEntityKey.arModelId){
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
			// Renders the pair as [setId,modelId], for example [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.arModelSetId);
			sb.append(comma);
			sb.append(this.arModelId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}


}
