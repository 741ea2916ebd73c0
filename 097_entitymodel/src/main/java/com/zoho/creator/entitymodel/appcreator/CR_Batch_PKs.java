/*
 * Holds one CR_Batch_PKs record in memory: a composite key of query-details id, start batch number
 * and end batch number, plus a PK_VALUES byte stream. Values arrive through the setters or the two
 * update methods. After that, updateRelations uses the owning EntityDataSet to find the parent
 * CR_Query_Details and record the link, so the parent data set must be set first. The static
 * BeanPredicate factories use the same integer operator codes that evaluate switches on, while
 * getPrimaryKeyCriteria and the Join builders produce query pieces for the same columns. Identity,
 * hashing and the primary key use only the three key columns, and writeExternal and readExternal
 * move the four column values in a fixed order with one marker byte per field.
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

import java.io.ByteArrayInputStream;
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

public class CR_Batch_PKs
   implements Entity,Externalizable
{
	/**
	 * Externalizable writes no field layout, but this UID still has to match for a stream to be
	 * read back into this class.
	 */
	static final long serialVersionUID=-1117925161;
  /**
   * Cached hash of the three key fields, where -1 means not yet computed; every constructor starts
   * from -1, so copies and deserialized instances recompute it.
   */
  private int hashCode=-1;
  /**
   * Owning data set; updateRelations looks the parent up through it, so it must be non-null before
   * that call whenever crQueryDetailsId is set. It is not written by writeExternal.
   */
  private EntityDataSet parentDataSet;

  /**
   * Public no-arg form required for Externalizable reading; every field starts null and no data
   * set is attached.
   */
  public CR_Batch_PKs(){
    hashCode =- 1;
   }

  /**
   * Creates an empty entity owned by the data set; fields are filled later through setters or
   * update.
   */
  public CR_Batch_PKs(EntityDataSet parentDataSet){
    this.parentDataSet = parentDataSet;
    hashCode =- 1;
   }

  /**
   * Copies the four column values into a new entity owned by the given data set. The pkValues
   * stream is the same object as the source's, so reading one moves the other's position.
   * crQueryDetailsIdBean is not copied, so updateRelations must run again to restore the parent
   * link.
   */
  public CR_Batch_PKs(EntityDataSet parentDataSet, CR_Batch_PKs entity){
    CR_Batch_PKs cR_Batch_PKs =(CR_Batch_PKs)entity;
    this.parentDataSet = parentDataSet;
    hashCode =- 1;
    this.crQueryDetailsId = cR_Batch_PKs.getCrQueryDetailsId();
    this.startBatchNumber = cR_Batch_PKs.getStartBatchNumber();
    this.endBatchNumber = cR_Batch_PKs.getEndBatchNumber();
    this.pkValues = cR_Batch_PKs.getPkValues();
   }

  @Override
public Entity getCopy(EntityDataSet parentDataSet) {
   return new CR_Batch_PKs(parentDataSet,this);
    }

  @Override
public String getTableNameInDataBase() {
   // Both update methods check incoming rows against this exact name before copying anything.
   return "CR_Batch_PKs";
    }

  @Override
public EntityDataSet getParentDataSet() {
   return parentDataSet;
    }

  @Override
public void setParentDataSet(EntityDataSet parentDataSet) {
   this.parentDataSet = parentDataSet;
    }

  @Override
public EntityKey getPrimaryKey() {
    // Key values go in the same order as pkColumns and getRowWithPK (id, start, end); equals and
    // hashCode use these same three fields.
    Object[] pkValues = new Object[3];
    pkValues[0]=this.crQueryDetailsId;
    pkValues[1]=this.startBatchNumber;
    pkValues[2]=this.endBatchNumber;
    return new com.zoho.creator.entitymodel.EntityKey(pkValues);
     
    }

  @Override
public Row getRowWithPK(){
    // Only the key columns are set and PK_VALUES is left out, so this row identifies a record but
    // does not carry its data.
    Row row=new Row("CR_Batch_PKs");
    row.set("CR_QUERY_DETAILS_ID",this.crQueryDetailsId);
    row.set("START_BATCH_NUMBER",this.startBatchNumber);
    row.set("END_BATCH_NUMBER",this.endBatchNumber);
    return row;
   }

  @Override
public Criteria getPrimaryKeyCriteria() {
    Criteria pkCriteria=null;
    Predicate[] pkPredicates = new Predicate[3];
     Column CR_QUERY_DETAILS_IDColumn=new Column("CR_Batch_PKs","CR_QUERY_DETAILS_ID");
     // Operator 0 is the code that evaluate and the *Equal factories treat as equality. The three
     // conditions are chained with and, so a match needs all three columns equal.
     pkCriteria=new Criteria( CR_QUERY_DETAILS_IDColumn, this.crQueryDetailsId, 0 );
     Column START_BATCH_NUMBERColumn=new Column("CR_Batch_PKs","START_BATCH_NUMBER");
     pkCriteria=pkCriteria.and(new Criteria( START_BATCH_NUMBERColumn, this.startBatchNumber, 0 ));
     Column END_BATCH_NUMBERColumn=new Column("CR_Batch_PKs","END_BATCH_NUMBER");
     pkCriteria=pkCriteria.and(new Criteria( END_BATCH_NUMBERColumn, this.endBatchNumber, 0 ));
    return pkCriteria;
     
    }

    
	/**
	 * Key column names in key order, read by isPrimaryKey. getPKColumnDetails returns this same
	 * array object rather than a new one.
	 */
	private static String[] pkColumns = new String[]{"CR_QUERY_DETAILS_ID","START_BATCH_NUMBER","END_BATCH_NUMBER"};

	private Long crQueryDetailsId;
	private Integer startBatchNumber;
	private Integer endBatchNumber;
	/**
	 * Raw PK_VALUES content as a byte stream; writeExternal saves only the bytes from the current
	 * read position onward.
	 */
	private ByteArrayInputStream pkValues;
	/**
	 * Parent CR_Query_Details, filled only by updateRelations; equals, hashCode, toString and
	 * serialization all ignore it.
	 */
	private CR_Query_Details crQueryDetailsIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every named column is one of the three key columns, so a subset of
	 * the key counts. For example ("START_BATCH_NUMBER", "END_BATCH_NUMBER") gives true, while any
	 * list holding "PK_VALUES" gives false. With no arguments the loop never runs and the result
	 * is true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}
        
        @Override
	public Object get(String columnName) {
        // Names must match the upper-case column names exactly; any other name, including a
        // lower-case one, gives null, which also looks the same as a column whose value is null.
        if( "CR_QUERY_DETAILS_ID".equals(columnName )){ 
        return getCrQueryDetailsId ();
        }
        else if( "START_BATCH_NUMBER".equals(columnName )){ 
        return getStartBatchNumber ();
        }
        else if( "END_BATCH_NUMBER".equals(columnName )){ 
        return getEndBatchNumber ();
        }
        else if( "PK_VALUES".equals(columnName )){ 
        return getPkValues ();
        }
        else 
        return null;
        }

	public void setCrQueryDetailsId(Long crQueryDetailsId) {
		this.crQueryDetailsId = crQueryDetailsId;
	}

	public Long getCrQueryDetailsId() {
		return crQueryDetailsId;
	}

	public void setStartBatchNumber(Integer startBatchNumber) {
		this.startBatchNumber = startBatchNumber;
	}

	public Integer getStartBatchNumber() {
		return startBatchNumber;
	}

	public void setEndBatchNumber(Integer endBatchNumber) {
		this.endBatchNumber = endBatchNumber;
	}

	public Integer getEndBatchNumber() {
		return endBatchNumber;
	}

	public void setPkValues(ByteArrayInputStream pkValues) {
		this.pkValues = pkValues;
	}

	public ByteArrayInputStream getPkValues() {
		return pkValues;
	}

	public void setCrQueryDetailsIdBean(CR_Query_Details crQueryDetailsIdBean) {
		this.crQueryDetailsIdBean = crQueryDetailsIdBean;
	}

	public CR_Query_Details getCrQueryDetailsIdBean() {
		return crQueryDetailsIdBean;
	}

	/**
	 * allPredicate needs every member to hold, so an entity matches only when all three key values
	 * equal the given ones.
	 */
	public static Predicate getPKPredicate(Long crQueryDetailsId,Integer startBatchNumber,Integer endBatchNumber) {
		return PredicateUtils.allPredicate(
			new Predicate[]{crQueryDetailsIdEqual(crQueryDetailsId),startBatchNumberEqual(startBatchNumber),endBatchNumberEqual(endBatchNumber)}
		);
	}
        
        @Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
            // A null row is ignored and leaves the entity unchanged.
            if( row==null ){ 
            return;
            }
            // A row from another table is rejected before any field is touched.
            if( !(row.getOriginalTableName( ).equals(getTableNameInDataBase( )))){ 
            throw new IllegalArgumentException("Tablenames do not match");
            }
            // Every column is copied, so a null in the row clears that field. The casts expect
            // Long, Integer, Integer and ByteArrayInputStream; a different type throws
            // ClassCastException after the earlier fields have already been set.
            setCrQueryDetailsId(((Long)row.get("CR_QUERY_DETAILS_ID")));
            setStartBatchNumber(((Integer)row.get("START_BATCH_NUMBER")));
            setEndBatchNumber(((Integer)row.get("END_BATCH_NUMBER")));
            setPkValues(((ByteArrayInputStream)row.get("PK_VALUES")));
        }
        
        @Override
        public void update(EntityRow row) throws SQLException {
            // Columns are read by position: 0 id, 1 start, 2 end, 3 PK_VALUES, the same order used
            // by get and toString.
            if (row != null) {
                if (!(row.getTableName().equals(getTableNameInDataBase()))) {
                    throw new IllegalArgumentException("Table names do not match");
                }
                // When every column is present all four are copied. Otherwise only the present
                // ones are, so a partial row acts as a patch and leaves the other fields as they
                // were.
                if ((row.allColumnValuesPresent())) {
                    setCrQueryDetailsId(((Long) row.get(0)));
                    setStartBatchNumber(((Integer) row.get(1)));
                    setEndBatchNumber(((Integer) row.get(2)));
                    setPkValues(((ByteArrayInputStream) row.get(3)));
                } else {
                    if ((row.isColumnValuePresent(0))) {
                        setCrQueryDetailsId(((Long) row.get(0)));
                    }
                    if ((row.isColumnValuePresent(1))) {
                        setStartBatchNumber(((Integer) row.get(1)));
                    }
                    if ((row.isColumnValuePresent(2))) {
                        setEndBatchNumber(((Integer) row.get(2)));
                    }
                    if ((row.isColumnValuePresent(3))) {
                        setPkValues(((ByteArrayInputStream) row.get(3)));
                    }
                }
            }
        }
	@Override
	public void updateRelations() {
		CR_Query_Details crBatchPksFkEntity = null;
		// A null foreign key skips the lookup, leaving any existing bean unchanged.
		if(crQueryDetailsId!=null){
			// When CR_Query_Details reports CR_QUERY_DETAILS_ID as a key column, the parent is
			// fetched directly by key. Otherwise the data set is searched with an equality
			// predicate on that column.
			if (CR_Query_Details.isPrimaryKey("CR_QUERY_DETAILS_ID")) {
                EntityKey key =new com.zoho.creator.entitymodel.EntityKey(crQueryDetailsId);
				crBatchPksFkEntity = (CR_Query_Details)parentDataSet.getEntity("CR_Query_Details",key);
			} else {
				BeanPredicate crBatchPksFkPredicate =CR_Query_Details.crQueryDetailsIdEqual(crQueryDetailsId);
			    crBatchPksFkEntity = (CR_Query_Details)parentDataSet.getEntity(crBatchPksFkPredicate);
			}
		}
		// If no parent is found, the existing bean is not cleared. On a hit, the link is also
		// recorded in the data set's relation index under CR_QUERY_DETAILS_ID.
		if(crBatchPksFkEntity!=null){
			setCrQueryDetailsIdBean(crBatchPksFkEntity);
			parentDataSet.updateRelationIndex(crBatchPksFkEntity,this,"CR_QUERY_DETAILS_ID");
		}
	}

	/**
	 * Operator codes are 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in, matching
	 * the static factories. Codes 2 and 3, any other code, and unknown column names all return
	 * false.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator) {
		if("CR_QUERY_DETAILS_ID".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getCrQueryDetailsId(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getCrQueryDetailsId(),value);
				}
				// Range operators cast the value to Long, so passing an Integer 5 throws
				// ClassCastException instead of returning false. The in and not-in forms expect a
				// Collection.
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getCrQueryDetailsId(),(Long)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getCrQueryDetailsId(),(Long)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getCrQueryDetailsId(),(Long)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getCrQueryDetailsId(),(Long)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getCrQueryDetailsId(),(Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getCrQueryDetailsId(),(Collection)value);
				}
			}
		}
		else if("START_BATCH_NUMBER".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getStartBatchNumber(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getStartBatchNumber(),value);
				}
				// This column compares as Integer, so range values must be Integer, not Long.
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getStartBatchNumber(),(Integer)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getStartBatchNumber(),(Integer)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getStartBatchNumber(),(Integer)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getStartBatchNumber(),(Integer)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getStartBatchNumber(),(Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getStartBatchNumber(),(Collection)value);
				}
			}
		}
		else if("END_BATCH_NUMBER".equals(columnName)){
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getEndBatchNumber(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getEndBatchNumber(),value);
				}
				case 4:{
					return BeanPredicateUtil.greaterThanOrEqual(getEndBatchNumber(),(Integer)value);
				}
				case 5:{
					return BeanPredicateUtil.greaterThan(getEndBatchNumber(),(Integer)value);
				}
				case 6:{
					return BeanPredicateUtil.lessThanOrEqual(getEndBatchNumber(),(Integer)value);
				}
				case 7:{
					return BeanPredicateUtil.lessThan(getEndBatchNumber(),(Integer)value);
				}
				case 8:{
					return BeanPredicateUtil.in(getEndBatchNumber(),(Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getEndBatchNumber(),(Collection)value);
				}
			}
		}
		else if("PK_VALUES".equals(columnName)){
			// PK_VALUES supports only equality and membership; range codes fall through to false.
			switch(operator){
				case 0:{
					return BeanPredicateUtil.equal(getPkValues(),value);
				}
				case 1:{
					return BeanPredicateUtil.notEqual(getPkValues(),value);
				}
				case 8:{
					return BeanPredicateUtil.in(getPkValues(),(Collection)value);
				}
				case 9:{
					return BeanPredicateUtil.notIn(getPkValues(),(Collection)value);
				}
			}
		}

		return false;
	}

	/**
	 * Equality uses only the three key fields, each compared null-safely: two nulls match, a null
	 * against a value does not. For example, (5,1,10) equals (5,1,10) even when PK_VALUES differs,
	 * which keeps it consistent with hashCode.
	 */
	@Override
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if (!(object instanceof CR_Batch_PKs)) { 
			return false;
		}
		CR_Batch_PKs passedCR_Batch_PKs=(CR_Batch_PKs)object;
		boolean isPassedCrQueryDetailsIdNull=(passedCR_Batch_PKs.getCrQueryDetailsId()==null);
		boolean isThisCrQueryDetailsIdNull=(this.crQueryDetailsId==null);
		if(isPassedCrQueryDetailsIdNull || isThisCrQueryDetailsIdNull ){
			if(isPassedCrQueryDetailsIdNull != isThisCrQueryDetailsIdNull ){
				return false;
			}
		}
		else if(!((passedCR_Batch_PKs.getCrQueryDetailsId()).equals(this.crQueryDetailsId))){    
			return false;
		}
		boolean isPassedStartBatchNumberNull=(passedCR_Batch_PKs.getStartBatchNumber()==null);
		boolean isThisStartBatchNumberNull=(this.startBatchNumber==null);
		if(isPassedStartBatchNumberNull || isThisStartBatchNumberNull ){
			if(isPassedStartBatchNumberNull != isThisStartBatchNumberNull ){
				return false;
			}
		}
		else if(!((passedCR_Batch_PKs.getStartBatchNumber()).equals(this.startBatchNumber))){    
			return false;
		}
		boolean isPassedEndBatchNumberNull=(passedCR_Batch_PKs.getEndBatchNumber()==null);
		boolean isThisEndBatchNumberNull=(this.endBatchNumber==null);
		if(isPassedEndBatchNumberNull || isThisEndBatchNumberNull ){
			if(isPassedEndBatchNumberNull != isThisEndBatchNumberNull ){
				return false;
			}
		}
		else if(!((passedCR_Batch_PKs.getEndBatchNumber()).equals(this.endBatchNumber))){    
			return false;
		}
		return true;
	}

	/**
	 * Computed once by adding the key values' hashes to the starting -1, then cached; id 5, start
	 * 1 and end 10 give -1+5+1+10 = 15. Setters and update do not reset the cache, so key fields
	 * must be settled before the entity goes into a hash-based collection. A sum that lands on -1,
	 * such as all keys null, is recomputed on each call with the same result.
	 */
	@Override
	public int hashCode() {
		if(hashCode==-1){
			if(crQueryDetailsId!=null){
				hashCode+=crQueryDetailsId.hashCode();
			}
			if(startBatchNumber!=null){
				hashCode+=startBatchNumber.hashCode();
			}
			if(endBatchNumber!=null){
				hashCode+=endBatchNumber.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Produces text like
		// CR_Batch_PKs={CR_QUERY_DETAILS_ID=5,START_BATCH_NUMBER=1,END_BATCH_NUMBER=10,PK_VALUES=null};
		// nulls print as null, and a stream prints its object text rather than its bytes.
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CR_QUERY_DETAILS_ID");
		sb.append(equal);
		sb.append(getCrQueryDetailsId());
		sb.append(comma);
		sb.append("START_BATCH_NUMBER");
		sb.append(equal);
		sb.append(getStartBatchNumber());
		sb.append(comma);
		sb.append("END_BATCH_NUMBER");
		sb.append(equal);
		sb.append(getEndBatchNumber());
		sb.append(comma);
		sb.append("PK_VALUES");
		sb.append(equal);
		sb.append(getPkValues());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each serialized field starts with one byte: NULL_MARKER when the field is absent, or
	 * NOT_NULL_MARKER followed by the value.
	 */
	private static final int NULL_MARKER=(int)'p';
	private static final int NOT_NULL_MARKER=(int)'s';

	/**
	 * Fields go out in a fixed order (id, start, end, PK_VALUES), and readExternal must read them
	 * in that same order. parentDataSet, the bean and the cached hash are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(crQueryDetailsId==null){
			out.writeByte(NULL_MARKER);
		}
		else{
			out.writeByte(NOT_NULL_MARKER);
			out.writeLong(crQueryDetailsId);
		}
		if(startBatchNumber==null){
			out.writeByte(NULL_MARKER);
		}
		else{
			out.writeByte(NOT_NULL_MARKER);
			out.writeInt(startBatchNumber);
		}
		if(endBatchNumber==null){
			out.writeByte(NULL_MARKER);
		}
		else{
			out.writeByte(NOT_NULL_MARKER);
			out.writeInt(endBatchNumber);
		}
		if(pkValues==null){
			out.writeByte(NULL_MARKER);
		}
		else{
			out.writeByte(NOT_NULL_MARKER);
			ByteArrayInputStream pkValuesBais=pkValues;
			// available() is the unread count, so a 20-byte stream already read 5 bytes in yields
			// 15 bytes here, and the 5 consumed bytes are not saved.
			byte[] pkValuesBytes=new byte[pkValuesBais.available()];
			// copy the remaining bytes and restore the stream position afterwards
			pkValuesBais.mark(0);
			pkValuesBais.read(pkValuesBytes,0,pkValuesBytes.length);
			pkValuesBais.reset();
			// Sent as a byte[] object rather than raw bytes, so its length travels with it and
			// readExternal gets it back with readObject.
			out.writeObject(pkValuesBytes);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte()!=NULL_MARKER){ 
			crQueryDetailsId=in.readLong();
		}
		if(in.readByte()!=NULL_MARKER){ 
			startBatchNumber=in.readInt();
		}
		if(in.readByte()!=NULL_MARKER){ 
			endBatchNumber=in.readInt();
		}
		if(in.readByte()!=NULL_MARKER){ 
			byte[] pkValuesBytes=(byte[])in.readObject();
			// The restored stream starts at position 0 over exactly the saved bytes.
			pkValues=new ByteArrayInputStream(pkValuesBytes);
		}
	}

		/**
		 * Each factory wraps the value with the operator code that evaluate switches on for this
		 * column. The In and NotIn forms pass a List, which evaluate reads as the Collection for
		 * codes 8 and 9.
		 */
		public static BeanPredicate crQueryDetailsIdEqual(Long crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 0);
		}
		public static BeanPredicate crQueryDetailsIdGreaterThanOrEqual(Long crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 4);
		}
		public static BeanPredicate crQueryDetailsIdGreaterThan(Long crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 5);
		}
		public static BeanPredicate crQueryDetailsIdIn(List<Long> crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 8);
		}
		public static BeanPredicate crQueryDetailsIdLessThanOrEqual(Long crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 6);
		}
		public static BeanPredicate crQueryDetailsIdLessThan(Long crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 7);
		}
		public static BeanPredicate crQueryDetailsIdNotEqual(Long crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 1);
		}
		public static BeanPredicate crQueryDetailsIdNotIn(List<Long> crQueryDetailsId) { 
			return new BeanPredicate("CR_Batch_PKs", "CR_QUERY_DETAILS_ID",crQueryDetailsId, 9);
		}
		/**
		 * Start-batch factories take Integer values, matching the Integer casts evaluate applies
		 * to this column.
		 */
		public static BeanPredicate startBatchNumberEqual(Integer startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 0);
		}
		public static BeanPredicate startBatchNumberGreaterThanOrEqual(Integer startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 4);
		}
		public static BeanPredicate startBatchNumberGreaterThan(Integer startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 5);
		}
		public static BeanPredicate startBatchNumberIn(List<Integer> startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 8);
		}
		public static BeanPredicate startBatchNumberLessThanOrEqual(Integer startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 6);
		}
		public static BeanPredicate startBatchNumberLessThan(Integer startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 7);
		}
		public static BeanPredicate startBatchNumberNotEqual(Integer startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 1);
		}
		public static BeanPredicate startBatchNumberNotIn(List<Integer> startBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "START_BATCH_NUMBER",startBatchNumber, 9);
		}
		public static BeanPredicate endBatchNumberEqual(Integer endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 0);
		}
		public static BeanPredicate endBatchNumberGreaterThanOrEqual(Integer endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 4);
		}
		public static BeanPredicate endBatchNumberGreaterThan(Integer endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 5);
		}
		public static BeanPredicate endBatchNumberIn(List<Integer> endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 8);
		}
		public static BeanPredicate endBatchNumberLessThanOrEqual(Integer endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 6);
		}
		public static BeanPredicate endBatchNumberLessThan(Integer endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 7);
		}
		public static BeanPredicate endBatchNumberNotEqual(Integer endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 1);
		}
		public static BeanPredicate endBatchNumberNotIn(List<Integer> endBatchNumber) { 
			return new BeanPredicate("CR_Batch_PKs", "END_BATCH_NUMBER",endBatchNumber, 9);
		}
		/**
		 * PK_VALUES has only equality and membership factories, the same four codes evaluate
		 * accepts for it.
		 */
		public static BeanPredicate pkValuesEqual(ByteArrayInputStream pkValues) { 
			return new BeanPredicate("CR_Batch_PKs", "PK_VALUES",pkValues, 0);
		}
		public static BeanPredicate pkValuesIn(List<ByteArrayInputStream> pkValues) { 
			return new BeanPredicate("CR_Batch_PKs", "PK_VALUES",pkValues, 8);
		}
		public static BeanPredicate pkValuesNotEqual(ByteArrayInputStream pkValues) { 
			return new BeanPredicate("CR_Batch_PKs", "PK_VALUES",pkValues, 1);
		}
		public static BeanPredicate pkValuesNotIn(List<ByteArrayInputStream> pkValues) { 
			return new BeanPredicate("CR_Batch_PKs", "PK_VALUES",pkValues, 9);
		}
		/**
		 * CR_Query_Details is the base table and CR_Batch_PKs the referenced one, joined on
		 * CR_QUERY_DETAILS_ID on both sides; joinType is handed straight to Join.
		 */
		public static Join getCrQueryDetailsIdJoin(int joinType){ 
			String[] baseColumns = new String[1];
			String[] refColumns = new String[1];
			baseColumns[0] = "CR_QUERY_DETAILS_ID";
			refColumns[0] = "CR_QUERY_DETAILS_ID";
			return new Join("CR_Query_Details", "CR_Batch_PKs", baseColumns,refColumns, joinType);
		}
		/**
		 * Same column pair with the tables swapped, so CR_Batch_PKs becomes the base table.
		 */
		public static Join getReversedCrQueryDetailsIdJoin(int joinType){ 
			String[] baseColumns = new String[1];
			String[] refColumns = new String[1];
			refColumns[0] = "CR_QUERY_DETAILS_ID";
			baseColumns[0] = "CR_QUERY_DETAILS_ID";
			return new Join("CR_Batch_PKs", "CR_Query_Details", baseColumns,refColumns, joinType);
		}
		/**
		 * A null or empty alias gives an unaliased table, so callers can alias just one side; for
		 * example (type, "q", null) aliases only CR_Query_Details.
		 */
		public static Join getCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias){ 
			String[] baseColumns = new String[1];
			String[] refColumns = new String[1];
			baseColumns[0] = "CR_QUERY_DETAILS_ID";
			refColumns[0] = "CR_QUERY_DETAILS_ID";
			Table baseTable = null;
			if(baseTableAlias!=null && !baseTableAlias.isEmpty()){ 
				baseTable = new Table("CR_Query_Details",baseTableAlias);
			}
			else{
				baseTable = new Table("CR_Query_Details");
			}
			Table refTable = null;
			if(refTableAlias!=null && !refTableAlias.isEmpty()){ 
				refTable = new Table("CR_Batch_PKs",refTableAlias);
			}
			else{
				refTable = new Table("CR_Batch_PKs");
			}
			return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
		}
		/**
		 * Here baseTableAlias applies to CR_Batch_PKs and refTableAlias to CR_Query_Details, the
		 * reverse of the aliased method above.
		 */
		public static Join getReversedCrQueryDetailsIdJoin(int joinType,String baseTableAlias,String refTableAlias){ 
			String[] baseColumns = new String[1];
			String[] refColumns = new String[1];
			refColumns[0] = "CR_QUERY_DETAILS_ID";
			baseColumns[0] = "CR_QUERY_DETAILS_ID";
			Table refTable = null;
			if(refTableAlias!=null && !refTableAlias.isEmpty()){ 
				refTable = new Table("CR_Query_Details",refTableAlias);
			}
			else{
				refTable = new Table("CR_Query_Details");
			}
			Table baseTable = null;
			if(baseTableAlias!=null && !baseTableAlias.isEmpty()){ 
				baseTable = new Table("CR_Batch_PKs",baseTableAlias);
			}
			else{
				baseTable = new Table("CR_Batch_PKs");
			}
			return new Join(baseTable,refTable, baseColumns,refColumns, joinType);
		}
	}
