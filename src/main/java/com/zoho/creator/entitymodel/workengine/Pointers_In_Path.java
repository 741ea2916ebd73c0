package com.zoho.creator.entitymodel.workengine;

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

public class Pointers_In_Path implements Entity, Externalizable{
	
	static final long serialVersionUID = 1644671106L;
	
	public Pointers_In_Path()
	{
		
	}
	
	public Pointers_In_Path(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * Copies only the three column values into a row owned by spawnedFromDataSet. The related
	 * Fk_Paths and Fk_Pointers beans are not carried over, so updateRelations must run again to
	 * restore them.
	 */
	public Pointers_In_Path(EntityDataSet spawnedFromDataSet, Pointers_In_Path bean)
	{
		this.parentDataSet=spawnedFromDataSet;
		
		this.setPathId(bean.getPathId());
		
		this.setPointerId(bean.getPointerId());
		
		this.setPathIndex(bean.getPathIndex());
		
	}
	
	/**
	 * Key for a Pointers_In_Path row, made of the two primary key columns. The hash is fixed at
	 * construction, and equality compares both ids.
	 */
	public static class PointersInPathEntityKey implements EntityKey{
		
		private final long pathId;
		private final long pointerId;
		private final int hashcode;
		
		/**
		 * Takes the key values as Objects, in pkColumns order. The count must be exactly two. Each
		 * value must be a non-null Long, or the cast or unboxing throws.
		 */
		protected PointersInPathEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)//No i18n
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");//No i18n
			}
			this.pathId = (Long)pkColArray[0];
			this.pointerId = (Long)pkColArray[1];
			
			// Seeded with -1 and summed in the same way as the entity's hashCode, so a key and its
			// entity hash alike.
			int h= -1;
				
				h+=Long.hashCode(pathId);
									
				h+=Long.hashCode(pointerId);
									
			hashcode=h;
		}
		
		public PointersInPathEntityKey(long pathId, long pointerId)
		{
			this.pathId = pathId;
			this.pointerId = pointerId;
			int h= -1;
			
			h+=Long.hashCode(pathId);
							
			h+=Long.hashCode(pointerId);
							
			hashcode=h;	
   		}

		@Override
		public boolean equals(Object object)
		{
			if(object==null)
    		{
    			return false;
    		}
    		if(this==object)
    		{
    			return true;            
    		}
    		if (!(object instanceof PointersInPathEntityKey))
    		{
    			return false;
    		}
    		PointersInPathEntityKey passedEntityKey= (PointersInPathEntityKey)object;
    		if(this.pathId!=passedEntityKey.pathId)
		    {
		    	return false;
		    }
    		if(this.pointerId!=passedEntityKey.pointerId)
		    {
		    	return false;
		    }

			return true;
		}

		@Override
		public int hashCode() {

			return hashcode;
		}

		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();
			final String leftBrace = "[";//No i18n
			final String rightBrace = "]";//No i18n
			final String comma = ",";//No i18n

			sb.append(leftBrace);
			sb.append(pathId);										
			sb.append(comma);						
			sb.append(pointerId);						
			sb.append(rightBrace);

			return sb.toString();
		}
		    
	}
	
	@Override
	public Entity getCopy(EntityDataSet spawnedFromDataSet) {


		return new Pointers_In_Path(spawnedFromDataSet, this);
		
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Pointers_In_Path";//No i18n
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public  void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;

	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// Boxed ids are passed to the varargs key constructor, so a row whose pathId or pointerId
		// is still null throws when unboxed there.
		Object[] pkValues={pathId, pointerId, };
		EntityKey key= new PointersInPathEntityKey(pkValues);
		return key;
	}

	@Override
	public Row getRowWithPK()
	{
		Row row= new Row("Pointers_In_Path");//No i18n
		
		row.set("PATH_ID", this.pathId);//No i18n
		
		row.set("POINTER_ID", this.pointerId);//No i18n
		
		return row;
	}

	/**
	 * Builds PATH_ID = pathId AND POINTER_ID = pointerId, using operator 0 as in pathIdEqual. crit
	 * is never null at the two merge steps, so the result always holds both conditions.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria crit=null, nullCriteria = null;
		
		Predicate[] pkCriteria= new Predicate[2];
		
		Column column = new Column("Pointers_In_Path", "PATH_ID");//No i18n
		crit = new Criteria(column, this.pathId, 0);
		nullCriteria = crit != null ? nullCriteria != null ? nullCriteria.and(crit) : crit : nullCriteria;
									
		column = new Column("Pointers_In_Path", "POINTER_ID");//No i18n
		crit = new Criteria(column, this.pointerId, 0);
		nullCriteria = crit != null ? nullCriteria != null ? nullCriteria.and(crit) : crit : nullCriteria;
					
		crit = nullCriteria;
		
		return crit;
	}
	
	/**
	 * Order matches the positional key constructor: PATH_ID first, then POINTER_ID.
	 */
	private static String[] pkColumns = {"PATH_ID", "POINTER_ID",};//No i18n
	private Long pathId;
	private Long pointerId;
	private Integer pathIndex;
	private Fk_Paths pathIdBean;
	
	private Fk_Pointers pointerIdBean;
		
	/**
	 * -1 marks the hash as not yet computed.
	 */
	private int hashCode=-1;

	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * True only when every name given is a primary key column. A name like "PATH_INDEX" makes it
	 * false. Called with no names, it returns true.
	 */
	public static boolean isPrimaryKey(String... propNames){
		for(int jCtr=0;jCtr<propNames.length;jCtr++)
		{
			 if(!ArrayUtils.contains(pkColumns, propNames[jCtr]))
			 {
				 return false;
			 }
		}
		return true;
	}
	
	private EntityDataSet parentDataSet;

	@Override
	public Object get(final String columnName){
		
		if("PATH_ID".equals(columnName))//No i18n
			return getPathId();
		
		if("POINTER_ID".equals(columnName))//No i18n
			return getPointerId();
		
		if("PATH_INDEX".equals(columnName))//No i18n
			return getPathIndex();
		
		return null;
	}

	/**
	* @param pathId
	*/
	public void setPathId(Long pathId){
		
		this.pathId = pathId;
	}

	/**
	* @return pathId
	*/
	public Long getPathId(){
		return this.pathId;
	}

	/**
	* @param pointerId
	*/
	public void setPointerId(Long pointerId){
		
		this.pointerId = pointerId;
	}

	/**
	* @return pointerId
	*/
	public Long getPointerId(){
		return this.pointerId;
	}

	/**
	* @param pathIndex
	*/
	public void setPathIndex(Integer pathIndex){
		
		this.pathIndex = pathIndex;
	}

	/**
	* @return pathIndex
	*/
	public Integer getPathIndex(){
		return this.pathIndex;
	}

	
	public void setPathIdBean(Fk_Paths pathIdBean){
		this.pathIdBean= pathIdBean ;
	}

	public Fk_Paths getPathIdBean() {
		return pathIdBean;
	}

		
	public void setPointerIdBean(Fk_Pointers pointerIdBean){
		this.pointerIdBean= pointerIdBean ;
	}

	public Fk_Pointers getPointerIdBean() {
		return pointerIdBean;
	}
	

    /**
     * Matches a row only when both the pathId and the pointerId conditions hold.
     */
    public static Predicate getPKPredicate(final Long pathId,final Long pointerId){
          return PredicateUtils.allPredicate(new Predicate[]{
             pathIdEqual(pathId),
			 pointerIdEqual(pointerId)			 });
    }


	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. The
	 * values must already be Long and Integer objects, or the casts throw.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");//No i18n
		}
		
		this.setPathId( (Long)row.get("PATH_ID"));//No i18n
		
		this.setPointerId( (Long)row.get("POINTER_ID"));//No i18n
		
		this.setPathIndex( (Integer)row.get("PATH_INDEX"));//No i18n
	
	}

	/**
	 * Values are read by position: 0 is PATH_ID, 1 is POINTER_ID and 2 is PATH_INDEX, the same
	 * order that get and toString use. When only some columns are present, only those fields are
	 * overwritten and the rest keep their values.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");//No i18n
		}

		
		if(row.allColumnValuesPresent()){
											
			this.setPathId((Long)row.get(0));
											
			this.setPointerId((Long)row.get(1));
											
			this.setPathIndex((Integer)row.get(2));
				
		}else{

				if(row.isColumnValuePresent(0)){					
											
					this.setPathId((Long)row.get(0));
				}

				if(row.isColumnValuePresent(1)){					
											
					this.setPointerId((Long)row.get(1));
				}

				if(row.isColumnValuePresent(2)){					
											
					this.setPathIndex((Integer)row.get(2));
				}

		}	
	
	}

	@Override
    public void updateRelations()
	{
		
		Fk_Paths pointersInPathFkEntity = null;
		
		if(pathId != null)
		{
						
			if(Fk_Paths.isPrimaryKey("PATH_ID"))//No i18n
			{
			
				Fk_Paths.FkPathsEntityKey key = new Fk_Paths.FkPathsEntityKey(pathId);
				pointersInPathFkEntity = (Fk_Paths)parentDataSet.getEntity("Fk_Paths", key);//No i18n
			}
			else
			{								
				BeanPredicate pointersInPathFkPredicate = Fk_Paths.pathIdEqual(this.pathId);
				pointersInPathFkEntity = (Fk_Paths)parentDataSet.getEntity(pointersInPathFkPredicate);
			}
		}
		
		// When no parent is found, the existing bean reference is kept, not cleared, and no
		// relation index entry is added.
		if(pointersInPathFkEntity != null)
		{
			this.setPathIdBean(pointersInPathFkEntity);
		
			parentDataSet.updateRelationIndex(pointersInPathFkEntity,this,"PATH_ID");//No i18n
		}
		
				
		Fk_Pointers pointersInPathFk1Entity = null;
		
		if(pointerId != null)
		{
						
			if(Fk_Pointers.isPrimaryKey("POINTER_ID"))//No i18n
			{
			
				Fk_Pointers.FkPointersEntityKey key = new Fk_Pointers.FkPointersEntityKey(pointerId);
				pointersInPathFk1Entity = (Fk_Pointers)parentDataSet.getEntity("Fk_Pointers", key);//No i18n
			}
			else
			{								
				BeanPredicate pointersInPathFk1Predicate = Fk_Pointers.pointerIdEqual(this.pointerId);
				pointersInPathFk1Entity = (Fk_Pointers)parentDataSet.getEntity(pointersInPathFk1Predicate);
			}
		}
		
		if(pointersInPathFk1Entity != null)
		{
			this.setPointerIdBean(pointersInPathFk1Entity);
		
			parentDataSet.updateRelationIndex(pointersInPathFk1Entity,this,"POINTER_ID");//No i18n
		}
		
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("PATH_ID".equals(columnName)){//No i18n
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getPathId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPathId(), value);
				}
	
				case 4:
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long)value);
				}
	
				case 5:
				{
					 return BeanPredicateUtil.greaterThan(getPathId(), (Long)value);
				}
	
				case 6: 
				{
					 return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long)value);
				}
	
				case 7: 
				{
					 return BeanPredicateUtil.lessThan(getPathId(), (Long)value);
				}
				case 8: 
				{
					 return BeanPredicateUtil.in(getPathId(), (Collection)value);
				}
				case 9: 
				{
					 return BeanPredicateUtil.notIn(getPathId(), (Collection)value);
				}
			}
		} else if("POINTER_ID".equals(columnName)){//No i18n
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getPointerId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPointerId(), value);
				}
	
				case 4:
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getPointerId(), (Long)value);
				}
	
				case 5:
				{
					 return BeanPredicateUtil.greaterThan(getPointerId(), (Long)value);
				}
	
				case 6: 
				{
					 return BeanPredicateUtil.lessThanOrEqual(getPointerId(), (Long)value);
				}
	
				case 7: 
				{
					 return BeanPredicateUtil.lessThan(getPointerId(), (Long)value);
				}
				case 8: 
				{
					 return BeanPredicateUtil.in(getPointerId(), (Collection)value);
				}
				case 9: 
				{
					 return BeanPredicateUtil.notIn(getPointerId(), (Collection)value);
				}
			}
		} else if("PATH_INDEX".equals(columnName)){//No i18n
			switch (operator) {
				case 0:
				{
					return BeanPredicateUtil.equal(getPathIndex(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getPathIndex(), value);
				}
	
				case 4:
				{
					 return BeanPredicateUtil.greaterThanOrEqual(getPathIndex(), (Integer)value);
				}
	
				case 5:
				{
					 return BeanPredicateUtil.greaterThan(getPathIndex(), (Integer)value);
				}
	
				case 6: 
				{
					 return BeanPredicateUtil.lessThanOrEqual(getPathIndex(), (Integer)value);
				}
	
				case 7: 
				{
					 return BeanPredicateUtil.lessThan(getPathIndex(), (Integer)value);
				}
				case 8: 
				{
					 return BeanPredicateUtil.in(getPathIndex(), (Collection)value);
				}
				case 9: 
				{
					 return BeanPredicateUtil.notIn(getPathIndex(), (Collection)value);
				}
			}
		}
		return false;
	}

	/**
	 * Rows are equal when both pathId and pointerId match, with two nulls counting as a match.
	 * pathIndex and parentDataSet are ignored, so two rows that differ only in position in the
	 * path are equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object==null)
    	{
    		return false;
    	}
    	if(this==object)
    	{
	   		return true;            
	    }
		if (!(object instanceof Pointers_In_Path))
    	{
    		return false;
    	}
    	
    	Pointers_In_Path passedPointers_In_Path= (Pointers_In_Path)object;
		
		boolean isPassedPathIdNull = (passedPointers_In_Path.getPathId()==null);
		
		boolean isThisPathIdNull = (this.pathId==null);		
		
		if(!isPassedPathIdNull && !isThisPathIdNull)
		{
			if(!passedPointers_In_Path.getPathId().equals(this.pathId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedPathIdNull != isThisPathIdNull)
			{
				return false;
			}
		}
		
		boolean isPassedPointerIdNull = (passedPointers_In_Path.getPointerId()==null);
		
		boolean isThisPointerIdNull = (this.pointerId==null);		
		
		if(!isPassedPointerIdNull && !isThisPointerIdNull)
		{
			if(!passedPointers_In_Path.getPointerId().equals(this.pointerId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedPointerIdNull != isThisPointerIdNull)
			{
				return false;
			}
		}
		
		return true;
	}

	/**
	 * Computed once, on the first call, from the two key columns only, so it agrees with equals,
	 * which also ignores pathIndex. Starting from -1 and adding Long hashes gives the same value
	 * as PointersInPathEntityKey for the same ids: pathId 5 and pointerId 7 give -1+5+7 = 11 in
	 * both. Later changes to the ids do not change the cached value. A sum that comes back as -1,
	 * as when both ids are null, is recomputed on every call with the same result.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.pathId!=null)
			{
				hashCode+=this.pathId.hashCode();
			}
									
			if(this.pointerId!=null)
			{
				hashCode+=this.pointerId.hashCode();
			}
			
		}
		return hashCode;
	}	
	
	/**
	 * The output lists all three columns, for example
	 * "Pointers_In_Path={PATH_ID=5,POINTER_ID=7,PATH_INDEX=2}". Null values print as "null".
	 */
	@Override
	public String toString() 
	{
		String equal = "=";//No i18n
		String comma = ",";//No i18n
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");//No i18n
								
		sb.append("PATH_ID");//No i18n
		sb.append(equal);
		sb.append(this.getPathId());
		sb.append(comma);
																				
		sb.append("POINTER_ID");//No i18n
		sb.append(equal);
		sb.append(this.getPointerId());
		sb.append(comma);
																				
		sb.append("PATH_INDEX");//No i18n
		sb.append(equal);
		sb.append(this.getPathIndex());
		
		sb.append("}");//No i18n

		return sb.toString();
	}

    /**
     * Each field is written in a fixed order as a marker byte, 'p' for null or 's' followed by the
     * value. readExternal must read the fields in the same order. For pathId 5, pointerId null and
     * pathIndex 2 this writes 1+8, then 1, then 1+4, which is 15 bytes. parentDataSet and the
     * related beans are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {

		if(pathId == null){
			out.writeByte('p');//No i18n
		}else{
			out.writeByte('s');//No i18n
			out.writeLong(this.pathId);
		}
	
		if(pointerId == null){
			out.writeByte('p');//No i18n
		}else{
			out.writeByte('s');//No i18n
			out.writeLong(this.pointerId);
		}
	
		if(pathIndex == null){
			out.writeByte('p');//No i18n
		}else{
			out.writeByte('s');//No i18n
			out.writeInt(this.pathIndex);
		}

	}


    /**
     * Any marker other than 'p' means a value follows. A null field is skipped and keeps its
     * current value, which is null on an instance built by the no-argument constructor. That
     * public constructor is required for Externalizable. parentDataSet stays null after reading
     * until setParentDataSet is called.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		if((in.readByte())!='p')//No i18n
		{
			this.pathId = in.readLong();
			
		}
		
		if((in.readByte())!='p')//No i18n
		{
			this.pointerId = in.readLong();
			
		}
		
		if((in.readByte())!='p')//No i18n
		{
			this.pathIndex = in.readInt();
			
		}

	}

	
	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdEqual(Long pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,0);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,4);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdGreaterThan(Long pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,5);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdIn(List<Long> pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,8);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdLessThanOrEqual(Long pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,6);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdLessThan(Long pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,7);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdNotEqual(Long pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,1);//No i18n
    }


	/**
    * Static Predicate Creater Method.
    * @param pathId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIdNotIn(List<Long> pathId){
        return new BeanPredicate("Pointers_In_Path","PATH_ID",pathId,9);//No i18n
    }

					
	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdEqual(Long pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,0);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdGreaterThanOrEqual(Long pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,4);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdGreaterThan(Long pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,5);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdIn(List<Long> pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,8);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdLessThanOrEqual(Long pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,6);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdLessThan(Long pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,7);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdNotEqual(Long pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,1);//No i18n
    }


	/**
    * Static Predicate Creater Method.
    * @param pointerId
	* @return BeanPredicate Object
    */
    public static BeanPredicate pointerIdNotIn(List<Long> pointerId){
        return new BeanPredicate("Pointers_In_Path","POINTER_ID",pointerId,9);//No i18n
    }

					
	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexEqual(Integer pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,0);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexGreaterThanOrEqual(Integer pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,4);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexGreaterThan(Integer pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,5);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexIn(List<Integer> pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,8);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexLessThanOrEqual(Integer pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,6);//No i18n
    }
	
	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexLessThan(Integer pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,7);//No i18n
    }

	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexNotEqual(Integer pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,1);//No i18n
    }


	/**
    * Static Predicate Creater Method.
    * @param pathIndex
	* @return BeanPredicate Object
    */
    public static BeanPredicate pathIndexNotIn(List<Integer> pathIndex){
        return new BeanPredicate("Pointers_In_Path","PATH_INDEX",pathIndex,9);//No i18n
    }

					
	 /**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @return Join Object
	  */
	public static Join getPathIdJoin(int JoinType)
	{
		String[] baseCols ={"PATH_ID"};//No i18n
		String[] refCols ={"PATH_ID"};//No i18n
		return new Join("Fk_Paths","Pointers_In_Path",baseCols,refCols,JoinType);//No i18n
	}
	/**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @return Join Object
	  */
	public static Join getReversedPathIdJoin(int JoinType)
	{
		String[] baseCols ={"PATH_ID"};//No i18n
		String[] refCols ={"PATH_ID"};//No i18n
		return new Join("Pointers_In_Path","Fk_Paths",baseCols,refCols,JoinType);//No i18n
	}


	/**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @param baseTableAlias
	  * @param refTableAlias
	  * @return Join Object
	  */
	public static Join getPathIdJoin(int JoinType, String baseTableAlias , String refTableAlias)
	{
		String[] baseCols ={"PATH_ID"};//No i18n
		String[] refCols ={"PATH_ID"};//No i18n
		Table BaseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Fk_Paths",baseTableAlias):new Table("Fk_Paths");//No i18n
		Table RefTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Pointers_In_Path",refTableAlias):new Table("Pointers_In_Path");//No i18n
		return new Join(BaseTable,RefTable,baseCols,refCols,JoinType);
	}
	
	/**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @param baseTableAlias
	  * @param refTableAlias
	  * @return Join Object
	  */
	public static Join getReversedPathIdJoin(int JoinType, String baseTableAlias , String refTableAlias)
	{
		String[] baseCols ={"PATH_ID"};//No i18n
		String[] refCols ={"PATH_ID"};//No i18n
		Table RefTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Fk_Paths",refTableAlias):new Table("Fk_Paths");//No i18n
		Table BaseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Pointers_In_Path",baseTableAlias):new Table("Pointers_In_Path");//No i18n
		return new Join(BaseTable,RefTable,baseCols,refCols,JoinType);
	}
	
				
	 /**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @return Join Object
	  */
	public static Join getPointerIdJoin(int JoinType)
	{
		String[] baseCols ={"POINTER_ID"};//No i18n
		String[] refCols ={"POINTER_ID"};//No i18n
		return new Join("Fk_Pointers","Pointers_In_Path",baseCols,refCols,JoinType);//No i18n
	}
	/**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @return Join Object
	  */
	public static Join getReversedPointerIdJoin(int JoinType)
	{
		String[] baseCols ={"POINTER_ID"};//No i18n
		String[] refCols ={"POINTER_ID"};//No i18n
		return new Join("Pointers_In_Path","Fk_Pointers",baseCols,refCols,JoinType);//No i18n
	}


	/**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @param baseTableAlias
	  * @param refTableAlias
	  * @return Join Object
	  */
	public static Join getPointerIdJoin(int JoinType, String baseTableAlias , String refTableAlias)
	{
		String[] baseCols ={"POINTER_ID"};//No i18n
		String[] refCols ={"POINTER_ID"};//No i18n
		Table BaseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Fk_Pointers",baseTableAlias):new Table("Fk_Pointers");//No i18n
		Table RefTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Pointers_In_Path",refTableAlias):new Table("Pointers_In_Path");//No i18n
		return new Join(BaseTable,RefTable,baseCols,refCols,JoinType);
	}
	
	/**
	  * Static Join Getter Method.
	  * @param JoinType
	  * @param baseTableAlias
	  * @param refTableAlias
	  * @return Join Object
	  */
	public static Join getReversedPointerIdJoin(int JoinType, String baseTableAlias , String refTableAlias)
	{
		String[] baseCols ={"POINTER_ID"};//No i18n
		String[] refCols ={"POINTER_ID"};//No i18n
		Table RefTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Fk_Pointers",refTableAlias):new Table("Fk_Pointers");//No i18n
		Table BaseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Pointers_In_Path",baseTableAlias):new Table("Pointers_In_Path");//No i18n
		return new Join(BaseTable,RefTable,baseCols,refCols,JoinType);
	}

}
