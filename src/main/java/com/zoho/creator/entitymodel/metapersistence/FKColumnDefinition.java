/*
 * Holds one row of the FKColumnDefinition table in memory and converts it to and from persistence
 * rows, query criteria, predicates and joins. FK_CONSTRAINT_ID and FK_LOCAL_COL_ID form the
 * primary key, and equals, hashCode, getPrimaryKey and the nested key class use only these two.
 * Values arrive through update from a Row or an EntityRow, or through readExternal.
 * updateRelations then resolves the three id columns to FKDefinition and ColumnDetails objects
 * held by the parent EntityDataSet, which must be set first. Static factories build BeanPredicate
 * filters whose operator codes evaluate interprets, and Join builders link this table to
 * FKDefinition and ColumnDetails.
 */
package com.zoho.creator.entitymodel.metapersistence;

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
 * 
 * This class represents a single row in the FKColumnDefinition table. 
 */
public class FKColumnDefinition implements Entity, Externalizable
{
	static final long serialVersionUID = 125095729L; 
	/**
	 * Cached hash of the two key columns; -1 marks it as not yet computed, and hashCode fills it
	 * on its first call.
	 */
	private int hashCode = -1;
	/**
	 * Dataset this row belongs to. updateRelations looks up referenced entities in it and
	 * registers relation indexes with it, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	public FKColumnDefinition(){
		hashCode = -1;
	}
	
	/**
	 * Binds the row to a dataset with every column still null, ready for update and then
	 * updateRelations.
	 */
	public FKColumnDefinition(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the four column values from e. The resolved beans are left null and the hash
	 * cache is reset, so the copy needs its own updateRelations call against the new dataset.
	 */
	public FKColumnDefinition(EntityDataSet parentDataSet,FKColumnDefinition e){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		fkConstraintId=e.getFkConstraintId();
		fkLocalColId=e.getFkLocalColId();
		fkRefColId=e.getFkRefColId();
		position=e.getPosition();
	}
	
	/**
	 * Immutable primary key of a row, holding the two key columns as primitives. Its hash is
	 * computed once in the constructor the same way the entity's hashCode computes it; for
	 * example, ids 5 and 7 give -1 + 5 + 7 = 11 in both.
	 */
	public static class FKColumnDefinitionEntityKey implements EntityKey{
		private final int hashcode;
		private final long fkConstraintId;
		private final long fkLocalColId;
	
		/**
		 * Expects exactly two values in key-column order, each a Long. A wrong count throws
		 * RuntimeException, a non-Long value throws ClassCastException, and a null value throws
		 * NullPointerException when it is unboxed to long.
		 */
		protected FKColumnDefinitionEntityKey(Object...pkColArray) {
			if(pkColArray.length!=2){
				throw new RuntimeException("No of primary key columns passed"+
				" is not equal to the no of primary key columns in the table");
			}
			this.fkConstraintId = (Long)pkColArray[0];
			this.fkLocalColId = (Long)pkColArray[1];
			int hashValue=-1;
			hashValue+= Long.hashCode(fkConstraintId);
			hashValue+= Long.hashCode(fkLocalColId);
			hashcode =hashValue;
		}
		public FKColumnDefinitionEntityKey(long fkConstraintId ,long fkLocalColId ) {
			this.fkConstraintId = fkConstraintId ;
			this.fkLocalColId = fkLocalColId ;
			int hashValue=-1;
			hashValue+= Long.hashCode(fkConstraintId);
			hashValue+= Long.hashCode(fkLocalColId);
			hashcode =hashValue;
		}
		@Override
		public boolean equals(Object obj){
		if (obj == null) {
			return false;
		}
		
		if(this == obj) {
			return true;
		}

		// Keys of any other type never match, even when they hold the same numbers.
		if(!(obj instanceof FKColumnDefinitionEntityKey))
		{
			return false;
		}
		
		FKColumnDefinitionEntityKey e = (FKColumnDefinitionEntityKey)obj;
		
		if( this.fkConstraintId != e.fkConstraintId){
			return false;
		}
		if( this.fkLocalColId != e.fkLocalColId){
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
			// Renders the key as [fkConstraintId,fkLocalColId]; for example, ids 5 and 7 give
			// [5,7].
			StringBuilder sb = new StringBuilder();
			String propertiesstart = "[";
			String propertiesclose = "]";
			String comma=",";
			sb.append(propertiesstart);
			sb.append(fkConstraintId);
			sb.append(comma);
			sb.append(fkLocalColId);
			sb.append(propertiesclose);
    			return sb.toString();
		}

	}

	/**
	 * Delegates to the copying constructor, so the copy is bound to the given dataset and has no
	 * resolved beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		return new FKColumnDefinition(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return defaultTableName;
	}
	/**
	 * Table name checked by both update methods and printed by toString.
	 */
	static final String defaultTableName = "FKColumnDefinition";
	
	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey(){
		// The array is passed as the whole varargs array, so the key constructor sees length 2.
		// Both fields must be non-null, or unboxing in that constructor throws
		// NullPointerException.
		Object[] pkValues = {fkConstraintId,fkLocalColId};
		return new FKColumnDefinitionEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK(){
		// Only the key columns are set, giving a row that identifies this record without carrying
		// FK_REF_COL_ID or POSITION.
		Row row = new Row("FKColumnDefinition");
		row.set("FK_CONSTRAINT_ID",(Object)fkConstraintId);
		row.set("FK_LOCAL_COL_ID",(Object)fkLocalColId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		// Builds FK_CONSTRAINT_ID = value AND FK_LOCAL_COL_ID = value with operator code 0, the
		// code this class also uses for equality in its predicate factories.
		Column FK_CONSTRAINT_IDColumn = new Column("FKColumnDefinition","FK_CONSTRAINT_ID");
		pkCriteria = new Criteria(FK_CONSTRAINT_IDColumn, (Object)fkConstraintId, 0);

		Column FK_LOCAL_COL_IDColumn = new Column("FKColumnDefinition","FK_LOCAL_COL_ID");
		pkCriteria = pkCriteria.and(new Criteria(FK_LOCAL_COL_IDColumn, (Object)fkLocalColId, 0));
		return pkCriteria;
	}

	/**
	 * Key column names checked by isPrimaryKey. getPKColumnDetails returns this same array, so a
	 * caller writing into it changes what isPrimaryKey answers.
	 */
	private static String[] pkColumns = {"FK_CONSTRAINT_ID","FK_LOCAL_COL_ID",};
	//Modifiable Fields
	
	/**
	 * Specifies the constraints imposed on the table, for which the meta information to be retrieved
	 */
	private  Long  fkConstraintId;
	
	/**
	 * Specifies the Local column id
	 */
	private  Long  fkLocalColId;
	
	/**
	 * Specifies the FK Reference column id
	 */
	private  Long  fkRefColId;
	
	/**
	 * Refers the index position of a column in a table
	 */
	private  Integer  position;
	
	/**
	 * Specifies the constraints imposed on the table, for which the meta information to be retrieved
	 */
	private FKDefinition fkConstraintIdBean;
	
	/**
	 * Specifies the local column details of the FK
	 */
	private ColumnDetails fkLocalColIdBean;
	
	/**
	 * Specifies the parent reference column details of the FK
	 */
	private ColumnDetails fkRefColIdBean;
	
	
	public static String[] getPKColumnDetails(){
		return pkColumns;	
	}
	
	/**
	 * Returns true only if every given name is one of the two key columns. For example,
	 * ("FK_CONSTRAINT_ID") gives true and ("FK_CONSTRAINT_ID", "POSITION") gives false, while an
	 * empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...columnNames){
		for(int i=0;i<columnNames.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnNames[i])){
				return false;
			}
		}
		return true;
	} 
	
	/**
	 * Maps a database column name to its value. An unknown name returns null, the same result as a
	 * known column whose value is null.
	 */
	@Override
	public Object get(String columnName){
	if("FK_CONSTRAINT_ID".equals(columnName)){
		return getFkConstraintId();
	}
	if("FK_LOCAL_COL_ID".equals(columnName)){
		return getFkLocalColId();
	}
	if("FK_REF_COL_ID".equals(columnName)){
		return getFkRefColId();
	}
	if("POSITION".equals(columnName)){
		return getPosition();
	}
	return null;
	}
	/**
	 * Setters only store the value. They neither reset the cached hash nor refresh the matching
	 * bean, so updateRelations has to run again after an id changes.
	 */
	public void setFkConstraintId(Long fkConstraintId){
	this.fkConstraintId=fkConstraintId;
	}
	public Long getFkConstraintId(){
		 return fkConstraintId;
	}
	public void setFkLocalColId(Long fkLocalColId){
	this.fkLocalColId=fkLocalColId;
	}
	public Long getFkLocalColId(){
		 return fkLocalColId;
	}
	public void setFkRefColId(Long fkRefColId){
	this.fkRefColId=fkRefColId;
	}
	public Long getFkRefColId(){
		 return fkRefColId;
	}
	public void setPosition(Integer position){
	this.position=position;
	}
	public Integer getPosition(){
		 return position;
	}
	public void setFkConstraintIdBean(FKDefinition fkConstraintIdBean){
		this.fkConstraintIdBean=fkConstraintIdBean;
	}
	public FKDefinition getFkConstraintIdBean(){
		return fkConstraintIdBean;
	}
	public void setFkLocalColIdBean(ColumnDetails fkLocalColIdBean){
		this.fkLocalColIdBean=fkLocalColIdBean;
	}
	public ColumnDetails getFkLocalColIdBean(){
		return fkLocalColIdBean;
	}
	public void setFkRefColIdBean(ColumnDetails fkRefColIdBean){
		this.fkRefColIdBean=fkRefColIdBean;
	}
	public ColumnDetails getFkRefColIdBean(){
		return fkRefColIdBean;
	}
	
	/**
	 * Combines the two equality predicates with allPredicate, so a row matches only when both key
	 * columns equal the given values.
	 */
	public static Predicate getPKPredicate(Long fkConstraintId,Long fkLocalColId){
		return PredicateUtils.allPredicate(new Predicate[]{	fkConstraintIdEqual(fkConstraintId),
		 	fkLocalColIdEqual(fkLocalColId),});
	}
	 
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		// A null row is ignored, and a row from another table throws IllegalArgumentException
		// before any field changes.
		if(row == null){
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four columns are overwritten from the row, and each value is cast. A value of
		// another type therefore throws ClassCastException, possibly after earlier columns have
		// already been set.
		setFkConstraintId((Long)row.get("FK_CONSTRAINT_ID"));
		setFkLocalColId((Long)row.get("FK_LOCAL_COL_ID"));
		setFkRefColId((Long)row.get("FK_REF_COL_ID"));
		setPosition((Integer)row.get("POSITION"));
	}

	@Override
	public void update(EntityRow row)throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Reads columns by position in the order FK_CONSTRAINT_ID, FK_LOCAL_COL_ID,
			// FK_REF_COL_ID, POSITION, and that order must match the EntityRow layout for this
			// table.
			if(row.allColumnValuesPresent()){
				setFkConstraintId((Long)row.get(0));
				setFkLocalColId((Long)row.get(1));
				setFkRefColId((Long)row.get(2));
				setPosition((Integer)row.get(3));
			}
			else{	
				// For a partial row, only the columns the row reports as present are copied; the
				// others keep their current values, so a sparse update merges into the existing
				// object.
				if(row.isColumnValuePresent(0)){
					setFkConstraintId((Long)row.get(0));
				}	
				if(row.isColumnValuePresent(1)){
					setFkLocalColId((Long)row.get(1));
				}	
				if(row.isColumnValuePresent(2)){
					setFkRefColId((Long)row.get(2));
				}	
				if(row.isColumnValuePresent(3)){
					setPosition((Integer)row.get(3));
				}	
			}
		}
	}

	@Override
        public void updateRelations(){
				FKDefinition  fkcolumndefinitionFk1Entity = null;
			if(fkConstraintId != null){
				// When FK_CONSTRAINT_ID is FKDefinition's primary key, a direct key lookup is
				// used; otherwise the dataset is searched with an equality predicate on that
				// column.
				if(FKDefinition.isPrimaryKey("FK_CONSTRAINT_ID")){
				EntityKey fkcolumndefinitionFk1Key = new FKDefinition.FKDefinitionEntityKey(fkConstraintId);
				fkcolumndefinitionFk1Entity = (FKDefinition)this.parentDataSet.getEntity("FKDefinition",fkcolumndefinitionFk1Key); 
				}
				else{
				BeanPredicate  fkcolumndefinitionFk1Predicate = FKDefinition.fkConstraintIdEqual(fkConstraintId);
				fkcolumndefinitionFk1Entity = (FKDefinition)this.parentDataSet.getEntity(fkcolumndefinitionFk1Predicate);
				}
			}	
			if(fkcolumndefinitionFk1Entity != null){
				setFkConstraintIdBean(fkcolumndefinitionFk1Entity);
				// Records the link in the dataset's relation index under the column name
				// FK_CONSTRAINT_ID, with the found FKDefinition as the referenced side.
				this.parentDataSet.updateRelationIndex(fkcolumndefinitionFk1Entity,this,"FK_CONSTRAINT_ID");
			}
				ColumnDetails  fkcolumndefinitionFk2Entity = null;
			if(fkLocalColId != null){
				// FK_LOCAL_COL_ID points at ColumnDetails.COLUMN_ID, so the choice between key
				// lookup and predicate search is made on that column.
				if(ColumnDetails.isPrimaryKey("COLUMN_ID")){
				EntityKey fkcolumndefinitionFk2Key = new ColumnDetails.ColumnDetailsEntityKey(fkLocalColId);
				fkcolumndefinitionFk2Entity = (ColumnDetails)this.parentDataSet.getEntity("ColumnDetails",fkcolumndefinitionFk2Key); 
				}
				else{
				BeanPredicate  fkcolumndefinitionFk2Predicate = ColumnDetails.columnIdEqual(fkLocalColId);
				fkcolumndefinitionFk2Entity = (ColumnDetails)this.parentDataSet.getEntity(fkcolumndefinitionFk2Predicate);
				}
			}	
			if(fkcolumndefinitionFk2Entity != null){
				setFkLocalColIdBean(fkcolumndefinitionFk2Entity);
				this.parentDataSet.updateRelationIndex(fkcolumndefinitionFk2Entity,this,"FK_LOCAL_COL_ID");
			}
				ColumnDetails  fkcolumndefinitionFk3Entity = null;
			if(fkRefColId != null){
				// FK_REF_COL_ID references the same COLUMN_ID column of ColumnDetails as
				// FK_LOCAL_COL_ID and is resolved the same way, into a separate bean under its own
				// relation name.
				if(ColumnDetails.isPrimaryKey("COLUMN_ID")){
				EntityKey fkcolumndefinitionFk3Key = new ColumnDetails.ColumnDetailsEntityKey(fkRefColId);
				fkcolumndefinitionFk3Entity = (ColumnDetails)this.parentDataSet.getEntity("ColumnDetails",fkcolumndefinitionFk3Key); 
				}
				else{
				BeanPredicate  fkcolumndefinitionFk3Predicate = ColumnDetails.columnIdEqual(fkRefColId);
				fkcolumndefinitionFk3Entity = (ColumnDetails)this.parentDataSet.getEntity(fkcolumndefinitionFk3Predicate);
				}
			}	
			if(fkcolumndefinitionFk3Entity != null){
				setFkRefColIdBean(fkcolumndefinitionFk3Entity);
				this.parentDataSet.updateRelationIndex(fkcolumndefinitionFk3Entity,this,"FK_REF_COL_ID");
			}
	}
	@Override
	public boolean evaluate(String columnName,Object value, int operator)
	{
		if("FK_CONSTRAINT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFkConstraintId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFkConstraintId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFkConstraintId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFkConstraintId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFkConstraintId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFkConstraintId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFkConstraintId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFkConstraintId(),(Collection)value);
			}
		}	
		if("FK_LOCAL_COL_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFkLocalColId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFkLocalColId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFkLocalColId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFkLocalColId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFkLocalColId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFkLocalColId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFkLocalColId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFkLocalColId(),(Collection)value);
			}
		}	
		if("FK_REF_COL_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFkRefColId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getFkRefColId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFkRefColId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFkRefColId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFkRefColId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getFkRefColId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getFkRefColId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getFkRefColId(),(Collection)value);
			}
		}	
		// POSITION is an Integer column, so its range comparisons cast the value to Integer rather
		// than Long.
		if("POSITION".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getPosition(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getPosition(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPosition(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPosition(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPosition(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPosition(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getPosition(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPosition(),(Collection)value);
			}
		}	
		return false;
	}

	/**
	 * Two rows are equal when both key columns match, with null matching only null. FK_REF_COL_ID,
	 * POSITION and the parent dataset are ignored, in line with what getPrimaryKey and hashCode
	 * use.
	 */
	public boolean equals(Object obj)
	{

		if (obj == null) {
			return false;
		}

		if(this == obj) {
			return true;
		}

		if(!(obj instanceof FKColumnDefinition))
			return false;

		FKColumnDefinition passedFKColumnDefinition = (FKColumnDefinition)obj;

		//start of pk comparison
		boolean isPassedFkConstraintIdNull = passedFKColumnDefinition.getFkConstraintId() == null;
		boolean isThisFkConstraintIdNull = this.fkConstraintId == null;

		if(!isPassedFkConstraintIdNull && !isThisFkConstraintIdNull){
			if( !(passedFKColumnDefinition.getFkConstraintId().equals(this.fkConstraintId))){
				return false;
			}
		}
		else{
			// Reached when at least one side is null, and then the two are equal only if both are
			// null.
			if(isPassedFkConstraintIdNull != isThisFkConstraintIdNull){
				return false;
			}
		}

		boolean isPassedFkLocalColIdNull = passedFKColumnDefinition.getFkLocalColId() == null;
		boolean isThisFkLocalColIdNull = this.fkLocalColId == null;

		if(!isPassedFkLocalColIdNull && !isThisFkLocalColIdNull){
			if( !(passedFKColumnDefinition.getFkLocalColId().equals(this.fkLocalColId))){
				return false;
			}
		}
		else{
			if(isPassedFkLocalColIdNull != isThisFkLocalColIdNull){
				return false;
			}
		}

		//the system comes here when all the primary key columns are equal
		return true;
	}

	/**
	 * Starts from the -1 sentinel and adds the hashes of the non-null key columns, so ids 5 and 7
	 * give 11. The result is kept in the field, and the kept value stays as is after setters
	 * change the key columns.
	 */
	public int hashCode(){
		if(hashCode == -1) {
			if(this.fkConstraintId!=null)
			hashCode += fkConstraintId.hashCode();

			if(this.fkLocalColId!=null)
			hashCode += fkLocalColId.hashCode();

		}
		return hashCode ;
	}

	/**
	 * Produces text like
	 * FKColumnDefinition={FK_CONSTRAINT_ID=5,FK_LOCAL_COL_ID=7,FK_REF_COL_ID=null,POSITION=2},
	 * printing null for unset columns.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("FK_CONSTRAINT_ID").append(equal).append(getFkConstraintId());//No I18N
		sb.append(comma);
		sb.append("FK_LOCAL_COL_ID").append(equal).append(getFkLocalColId());//No I18N
		sb.append(comma);
		sb.append("FK_REF_COL_ID").append(equal).append(getFkRefColId());//No I18N
		sb.append(comma);
		sb.append("POSITION").append(equal).append(getPosition());//No I18N
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		//primitive field; marker 112 means null, 115 means a value follows
		if(this.fkConstraintId==null){
			out.writeByte(112);
		}
		else{
		out.writeByte(115);
		out.writeLong(this.fkConstraintId);
		}

		//primitive field
		if(this.fkLocalColId==null){
			out.writeByte(112);
		}
		else{
		out.writeByte(115);
		out.writeLong(this.fkLocalColId);
		}

		//primitive field
		if(this.fkRefColId==null){
			out.writeByte(112);
		}
		else{
		out.writeByte(115);
		out.writeLong(this.fkRefColId);
		}

		//primitive field
		if(this.position==null){
			out.writeByte(112);
		}
		else{
		out.writeByte(115);
		// POSITION is written as a 4-byte int, unlike the three id columns, which are 8-byte
		// longs.
		out.writeInt(this.position);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{

		//primitive field
		if(in.readByte() != 112)
		this.fkConstraintId = in.readLong();

		//primitive field
		if(in.readByte() != 112)
		this.fkLocalColId = in.readLong();

		//primitive field
		if(in.readByte() != 112)
		this.fkRefColId = in.readLong();

		//primitive field
		if(in.readByte() != 112)
		this.position = in.readInt();
	}

	/**
	 * Each factory below builds a BeanPredicate for one column with one operator code that
	 * evaluate later interprets. The In and NotIn variants take a List, which evaluate treats as a
	 * Collection.
	 */
	public static BeanPredicate fkConstraintIdEqual(Long fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,0);
	}
	public static BeanPredicate fkConstraintIdGreaterThanOrEqual(Long fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,4);
	}
	public static BeanPredicate fkConstraintIdGreaterThan(Long fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,5);
	}
	public static BeanPredicate fkConstraintIdIn(List<Long> fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,8);
	}
	public static BeanPredicate fkConstraintIdLessThanOrEqual(Long fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,6);
	}
	public static BeanPredicate fkConstraintIdLessThan(Long fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,7);
	}
	public static BeanPredicate fkConstraintIdNotEqual(Long fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,1);
	}
	public static BeanPredicate fkConstraintIdNotIn(List<Long> fkConstraintId){

		return  new BeanPredicate("FKColumnDefinition","FK_CONSTRAINT_ID",fkConstraintId,9);
	}
	public static BeanPredicate fkLocalColIdEqual(Long fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,0);
	}
	public static BeanPredicate fkLocalColIdGreaterThanOrEqual(Long fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,4);
	}
	public static BeanPredicate fkLocalColIdGreaterThan(Long fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,5);
	}
	public static BeanPredicate fkLocalColIdIn(List<Long> fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,8);
	}
	public static BeanPredicate fkLocalColIdLessThanOrEqual(Long fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,6);
	}
	public static BeanPredicate fkLocalColIdLessThan(Long fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,7);
	}
	public static BeanPredicate fkLocalColIdNotEqual(Long fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,1);
	}
	public static BeanPredicate fkLocalColIdNotIn(List<Long> fkLocalColId){

		return  new BeanPredicate("FKColumnDefinition","FK_LOCAL_COL_ID",fkLocalColId,9);
	}
	public static BeanPredicate fkRefColIdEqual(Long fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,0);
	}
	public static BeanPredicate fkRefColIdGreaterThanOrEqual(Long fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,4);
	}
	public static BeanPredicate fkRefColIdGreaterThan(Long fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,5);
	}
	public static BeanPredicate fkRefColIdIn(List<Long> fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,8);
	}
	public static BeanPredicate fkRefColIdLessThanOrEqual(Long fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,6);
	}
	public static BeanPredicate fkRefColIdLessThan(Long fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,7);
	}
	public static BeanPredicate fkRefColIdNotEqual(Long fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,1);
	}
	public static BeanPredicate fkRefColIdNotIn(List<Long> fkRefColId){

		return  new BeanPredicate("FKColumnDefinition","FK_REF_COL_ID",fkRefColId,9);
	}
	public static BeanPredicate positionEqual(Integer position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,0);
	}
	public static BeanPredicate positionGreaterThanOrEqual(Integer position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,4);
	}
	public static BeanPredicate positionGreaterThan(Integer position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,5);
	}
	public static BeanPredicate positionIn(List<Integer> position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,8);
	}
	public static BeanPredicate positionLessThanOrEqual(Integer position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,6);
	}
	public static BeanPredicate positionLessThan(Integer position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,7);
	}
	public static BeanPredicate positionNotEqual(Integer position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,1);
	}
	public static BeanPredicate positionNotIn(List<Integer> position){

		return  new BeanPredicate("FKColumnDefinition","POSITION",position,9);
	}
	/**
	 * Joins FKDefinition as the base table to this table, matching FK_CONSTRAINT_ID in both; the
	 * Reversed variant swaps which table is the base.
	 */
	public static Join getFkConstraintIdJoin(int joinType)
	{
		String[] baseColumns = {"FK_CONSTRAINT_ID"};
		String[] refColumns = {"FK_CONSTRAINT_ID"};
		return new com.adventnet.ds.query.Join("FKDefinition", "FKColumnDefinition",baseColumns , refColumns, joinType);

	}
	public static Join getReversedFkConstraintIdJoin(int joinType)
	{
		String[] refColumns = {"FK_CONSTRAINT_ID"};
		String[] baseColumns = {"FK_CONSTRAINT_ID"};
		return new com.adventnet.ds.query.Join("FKColumnDefinition", "FKDefinition",baseColumns , refColumns, joinType);

	}
	/**
	 * A null or empty alias falls back to the plain table name, so either alias can be omitted on
	 * its own.
	 */
	public static Join getFkConstraintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"FK_CONSTRAINT_ID"};
		String[] refColumns = {"FK_CONSTRAINT_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("FKDefinition", baseTableAlias):new Table("FKDefinition");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("FKColumnDefinition", refTableAlias):new Table("FKColumnDefinition");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Here this table is the base and FKDefinition is the referenced table, so refTableAlias
	 * applies to FKDefinition.
	 */
	public static Join getReversedFkConstraintIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"FK_CONSTRAINT_ID"};
		String[] baseColumns = {"FK_CONSTRAINT_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("FKDefinition", refTableAlias):new Table("FKDefinition");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("FKColumnDefinition", baseTableAlias):new Table("FKColumnDefinition");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Joins ColumnDetails.COLUMN_ID to this table's FK_LOCAL_COL_ID, with ColumnDetails as the
	 * base table.
	 */
	public static Join getFkLocalColIdJoin(int joinType)
	{
		String[] baseColumns = {"COLUMN_ID"};
		String[] refColumns = {"FK_LOCAL_COL_ID"};
		return new com.adventnet.ds.query.Join("ColumnDetails", "FKColumnDefinition",baseColumns , refColumns, joinType);

	}
	public static Join getReversedFkLocalColIdJoin(int joinType)
	{
		String[] refColumns = {"COLUMN_ID"};
		String[] baseColumns = {"FK_LOCAL_COL_ID"};
		return new com.adventnet.ds.query.Join("FKColumnDefinition", "ColumnDetails",baseColumns , refColumns, joinType);

	}
	public static Join getFkLocalColIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"COLUMN_ID"};
		String[] refColumns = {"FK_LOCAL_COL_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("ColumnDetails", baseTableAlias):new Table("ColumnDetails");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("FKColumnDefinition", refTableAlias):new Table("FKColumnDefinition");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedFkLocalColIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"COLUMN_ID"};
		String[] baseColumns = {"FK_LOCAL_COL_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("ColumnDetails", refTableAlias):new Table("ColumnDetails");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("FKColumnDefinition", baseTableAlias):new Table("FKColumnDefinition");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same shape as the FK_LOCAL_COL_ID joins but on FK_REF_COL_ID. Both link to
	 * ColumnDetails.COLUMN_ID, and the alias overloads let one query join ColumnDetails through
	 * both columns under different names.
	 */
	public static Join getFkRefColIdJoin(int joinType)
	{
		String[] baseColumns = {"COLUMN_ID"};
		String[] refColumns = {"FK_REF_COL_ID"};
		return new com.adventnet.ds.query.Join("ColumnDetails", "FKColumnDefinition",baseColumns , refColumns, joinType);

	}
	public static Join getReversedFkRefColIdJoin(int joinType)
	{
		String[] refColumns = {"COLUMN_ID"};
		String[] baseColumns = {"FK_REF_COL_ID"};
		return new com.adventnet.ds.query.Join("FKColumnDefinition", "ColumnDetails",baseColumns , refColumns, joinType);

	}
	public static Join getFkRefColIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"COLUMN_ID"};
		String[] refColumns = {"FK_REF_COL_ID"};
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("ColumnDetails", baseTableAlias):new Table("ColumnDetails");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("FKColumnDefinition", refTableAlias):new Table("FKColumnDefinition");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * In this reversed form with aliases, this table is the base on FK_REF_COL_ID and
	 * ColumnDetails is the referenced table on COLUMN_ID.
	 */
	public static Join getReversedFkRefColIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"COLUMN_ID"};
		String[] baseColumns = {"FK_REF_COL_ID"};
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("ColumnDetails", refTableAlias):new Table("ColumnDetails");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("FKColumnDefinition", baseTableAlias):new Table("FKColumnDefinition");
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
