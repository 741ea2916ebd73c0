/*
 * Holds one row of the CacheVersion table as a bean with three Long columns: USER_ID and
 * SEGMENT_ID, which form the composite primary key, and VERSION_NO. Values come in through
 * update(Row) or update(EntityRow). They go out through get, getRowWithPK, getPrimaryKeyCriteria,
 * toString and the Externalizable stream form. Identity comes from equals, hashCode and
 * CacheVersionEntityKey, and all three use only the two key columns, so two beans that differ only
 * in VERSION_NO count as the same entity. evaluate tests one column in memory against an operator,
 * and the static factories build BeanPredicate objects naming this table, a column, a value and an
 * operator.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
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

public class CacheVersion implements Entity, Externalizable{

	/**
	 * Java serialization checks this on the stream; Externalizable still goes through it before
	 * calling readExternal.
	 */
	static final long serialVersionUID = -1164156790L;
	
	/**
	 * Immutable key made of the two primitive key values. Its hash is computed once in the
	 * constructor, since neither field can change afterwards.
	 */
	public static class CacheVersionEntityKey implements Entity.EntityKey {
		
		private final long userId;
			private final long segmentId;
		private final int hashcode;
		
		/**
		 * Used by getPrimaryKey. It takes exactly two values in the order of pkColumns: USER_ID,
		 * then SEGMENT_ID. Any other count throws RuntimeException. A non-Long element throws
		 * ClassCastException, and a null element throws NullPointerException when it is unboxed to
		 * long.
		 */
		protected CacheVersionEntityKey(Object...pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
				userId = (Long)pkColArray[0];
				segmentId = (Long)pkColArray[1];
				// The hash starts at -1 and adds each Long.hashCode, so userId 5 and segmentId 7
				// give -1+5+7 = 11. CacheVersion.hashCode uses the same sum, so a bean with both
				// keys set hashes like its key.
				int hashValue = -1;
				hashValue += Long.hashCode(userId);
				hashValue += Long.hashCode(segmentId);
			this.hashcode = hashValue;		
		}
		
		public CacheVersionEntityKey(long userId,long segmentId){
			this.userId = userId;
			this.segmentId = segmentId;
			int hashValue = -1;
				hashValue += Long.hashCode(userId);
				hashValue += Long.hashCode(segmentId);
			this.hashcode = hashValue;			
		}
		
		
		/**
		 * Compares the primitive fields directly, so no null handling is needed past the argument
		 * check.
		 */
		public boolean equals(Object object) {
			if(object == null){
				return false;
			}
			if (this == object) {
				return true;
			}
			if(!(object instanceof CacheVersionEntityKey)){
				return false; 
			}
			CacheVersionEntityKey passedEntityKey = (CacheVersionEntityKey)object;
				if(this.userId != passedEntityKey.userId) {
					return false;
				}
				if(this.segmentId != passedEntityKey.segmentId) {
					return false;
				}
	
			return true;
		}
		
		public int hashCode(){
			return this.hashcode;
		}
		
	   /**
	    * For userId 5 and segmentId 7 this returns "[5,7]".
	    */
	   public String toString() {
	        StringBuilder sb = new StringBuilder();
	        String leftBrace = "[";
	        String rightBrace = "]";
			String comma = ",";
	        sb.append(leftBrace);
	        sb.append(this.userId);
	        sb.append(comma);
	        sb.append(this.segmentId);
	        sb.append(rightBrace);
	        return sb.toString();
	    }
	}
	    /**
	     * Cached hash of the bean, where -1 means not yet computed. Every constructor sets it back
	     * to -1, so the first hashCode call computes it from the key fields.
	     */
	    private int hashCode = -1;
	/**
	 * The EntityDataSet that owns this bean. getCopy replaces it, and nothing else here reads it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * The public no-arg constructor is required by Externalizable, which builds an empty instance
	 * and then calls readExternal.
	 */
	public CacheVersion(){
		hashCode = -1;
	}

	public CacheVersion(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the three column values from entity but binds the copy to the given data set. The
	 * hash is reset rather than copied.
	 */
	public CacheVersion(EntityDataSet parentDataSet,CacheVersion entity){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
				this.userId = entity.getUserId();
				this.segmentId = entity.getSegmentId();
				this.versionNo = entity.getVersionNo();
	}


	
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new CacheVersion(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "CacheVersion";
	}

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Boxes the two fields into an array for the varargs key constructor. If either field is null,
	 * that constructor throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {userId,segmentId};
		return new CacheVersionEntityKey(pkValues);
	}
	
	/**
	 * Sets only the key columns, so the Row identifies the record without carrying VERSION_NO.
	 */
	public Row getRowWithPK(){
		Row row = new Row("CacheVersion");
		row.set("USER_ID",this.userId);
		row.set("SEGMENT_ID",this.segmentId);
		return row;
	}
	
	
	/**
	 * Builds USER_ID = userId AND SEGMENT_ID = segmentId on the CacheVersion table, for matching
	 * this record in a database query.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new  Predicate[2];
				Column USER_IDColumn = new Column("CacheVersion", "USER_ID");
				pkCriteria = new Criteria(USER_IDColumn, this.userId, QueryConstants.EQUAL);
				Column SEGMENT_IDColumn = new Column("CacheVersion", "SEGMENT_ID");
				pkCriteria = pkCriteria.and(new Criteria(SEGMENT_IDColumn, this.segmentId, QueryConstants.EQUAL));
		return pkCriteria;
	}
	
	/**
	 * Column values. Null means the column has not been set or read, and writeExternal keeps nulls
	 * apart from values.
	 */
	private Long userId;
	private Long segmentId;
	private Long versionNo;
	
	
	/**
	 * Order matters: it matches the argument order of CacheVersionEntityKey and the Row column
	 * names.
	 */
	private static  String[] pkColumns = {"USER_ID","SEGMENT_ID"};
	
	/**
	 * Returns the static array itself, the same one isPrimaryKey checks against.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column, in any order and even with repeats.
	 * isPrimaryKey("SEGMENT_ID") is true, isPrimaryKey("USER_ID","VERSION_NO") is false, and an
	 * empty argument list is true.
	 */
	public static  boolean isPrimaryKey(String ... keys) {
		for(int i=0; i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Names match exactly and case-sensitively. An unknown name returns null, which looks the same
	 * as a column whose value is null.
	 */
	public Object get(String columnName) {
			if("USER_ID".equals(columnName)){
			return getUserId();	
		}
				if("SEGMENT_ID".equals(columnName)){
			return getSegmentId();	
		}
				if("VERSION_NO".equals(columnName)){
			return getVersionNo();	
		}
				return null;
	}
	
	public void setUserId(Long userId){
			this.userId = userId;
	}
	
	public Long getUserId(){
			return this.userId;
	}
	public void setSegmentId(Long segmentId){
			this.segmentId = segmentId;
	}
	
	public Long getSegmentId(){
			return this.segmentId;
	}
	public void setVersionNo(Long versionNo){
			this.versionNo = versionNo;
	}
	
	public Long getVersionNo(){
			return this.versionNo;
	}
	
		
	/**
	 * allPredicate is true only when both equality predicates hold, so this matches on the full
	 * composite key.
	 */
	public static Predicate getPKPredicate(Long userId,Long segmentId) {
		return PredicateUtils.allPredicate(new Predicate[] {
				userIdEqual(userId),
				segmentIdEqual(segmentId)});
	}
	
	/**
	 * A null row is ignored. A row from another table throws before any field changes. All three
	 * columns are then overwritten, and each value must be a Long or the cast throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
			if(row == null) {
				return;
			}
			if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Tablenames do not match");
			}
						setUserId((Long)row.get("USER_ID"));
						setSegmentId((Long)row.get("SEGMENT_ID"));
						setVersionNo((Long)row.get("VERSION_NO"));
					}
	
	/**
	 * Positions 0, 1 and 2 map to USER_ID, SEGMENT_ID and VERSION_NO. When every value is present
	 * all three are set. Otherwise only the present positions are copied and the rest keep their
	 * current values, which allows partial updates.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		} 
		
		if (row.allColumnValuesPresent()) {
										setUserId((Long)row.get(0));
									setSegmentId((Long)row.get(1));
									setVersionNo((Long)row.get(2));
						} else {
												if (row.isColumnValuePresent(0)) {
								setUserId((Long)row.get(0));
							}
												if (row.isColumnValuePresent(1)) {
								setSegmentId((Long)row.get(1));
							}
												if (row.isColumnValuePresent(2)) {
								setVersionNo((Long)row.get(2));
							}
									}
	}
	
	/**
	 * Does nothing for this entity.
	 */
	public void updateRelations(){
			}
	
	
	/**
	 * Chooses the column first, then passes its getter value and the argument to the
	 * BeanPredicateUtil method for that operator. Ordering operators cast value to Long, and IN
	 * and NOT_IN cast it to Collection, so a mismatched type throws ClassCastException. An unknown
	 * column or operator returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator) {
		if ("USER_ID".equals(columnName)) {
			switch (operator) {
				case QueryConstants.EQUAL: 
					return BeanPredicateUtil.equal(getUserId(),value);
				case QueryConstants.NOT_EQUAL: 
					return BeanPredicateUtil.notEqual(getUserId(),value);
				case QueryConstants.GREATER_EQUAL: 
					return BeanPredicateUtil.greaterThanOrEqual(getUserId(),(Long)value);
				case QueryConstants.GREATER_THAN: 
					return BeanPredicateUtil.greaterThan(getUserId(),(Long)value);
				case QueryConstants.LESS_EQUAL: 
					return BeanPredicateUtil.lessThanOrEqual(getUserId(),(Long)value);
				case QueryConstants.LESS_THAN: 
					return BeanPredicateUtil.lessThan(getUserId(),(Long)value);
				case QueryConstants.IN: 
					return BeanPredicateUtil.in(getUserId(),(Collection)value);
				case QueryConstants.NOT_IN: 
					return BeanPredicateUtil.notIn(getUserId(),(Collection)value);
				default:
					return false;			
			}
		} else  if ("SEGMENT_ID".equals(columnName)) {
			switch (operator) {
				case QueryConstants.EQUAL: 
					return BeanPredicateUtil.equal(getSegmentId(),value);
				case QueryConstants.NOT_EQUAL: 
					return BeanPredicateUtil.notEqual(getSegmentId(),value);
				case QueryConstants.GREATER_EQUAL: 
					return BeanPredicateUtil.greaterThanOrEqual(getSegmentId(),(Long)value);
				case QueryConstants.GREATER_THAN: 
					return BeanPredicateUtil.greaterThan(getSegmentId(),(Long)value);
				case QueryConstants.LESS_EQUAL: 
					return BeanPredicateUtil.lessThanOrEqual(getSegmentId(),(Long)value);
				case QueryConstants.LESS_THAN: 
					return BeanPredicateUtil.lessThan(getSegmentId(),(Long)value);
				case QueryConstants.IN: 
					return BeanPredicateUtil.in(getSegmentId(),(Collection)value);
				case QueryConstants.NOT_IN: 
					return BeanPredicateUtil.notIn(getSegmentId(),(Collection)value);
				default:
					return false;			
			}
		} else  if ("VERSION_NO".equals(columnName)) {
			switch (operator) {
				case QueryConstants.EQUAL: 
					return BeanPredicateUtil.equal(getVersionNo(),value);
				case QueryConstants.NOT_EQUAL: 
					return BeanPredicateUtil.notEqual(getVersionNo(),value);
				case QueryConstants.GREATER_EQUAL: 
					return BeanPredicateUtil.greaterThanOrEqual(getVersionNo(),(Long)value);
				case QueryConstants.GREATER_THAN: 
					return BeanPredicateUtil.greaterThan(getVersionNo(),(Long)value);
				case QueryConstants.LESS_EQUAL: 
					return BeanPredicateUtil.lessThanOrEqual(getVersionNo(),(Long)value);
				case QueryConstants.LESS_THAN: 
					return BeanPredicateUtil.lessThan(getVersionNo(),(Long)value);
				case QueryConstants.IN: 
					return BeanPredicateUtil.in(getVersionNo(),(Collection)value);
				case QueryConstants.NOT_IN: 
					return BeanPredicateUtil.notIn(getVersionNo(),(Collection)value);
				default:
					return false;			
			}
		} else {
			return false;
		}
	}
	
	/**
	 * Only USER_ID and SEGMENT_ID are compared, and null equals null for each. VERSION_NO is
	 * ignored, so this agrees with hashCode and CacheVersionEntityKey.
	 */
	public boolean equals(final Object object){
			if(object == null){
			   return false;
			}
			if (this == object) {
			    return true;
			}
			if(!(object instanceof CacheVersion)){
				return false; 
			}
			
			CacheVersion passedCacheVersion = (CacheVersion)object;
			boolean isPassedUserIdNull =  (passedCacheVersion.getUserId() == null);
			boolean isThisUserIdNull = (userId == null);
			if (isPassedUserIdNull || isThisUserIdNull) {
				if ( isPassedUserIdNull != isThisUserIdNull) {
					return false;
				}
			} else if (!passedCacheVersion.getUserId().equals(userId)) {
				return false;
			}
			boolean isPassedSegmentIdNull =  (passedCacheVersion.getSegmentId() == null);
			boolean isThisSegmentIdNull = (segmentId == null);
			if (isPassedSegmentIdNull || isThisSegmentIdNull) {
				if ( isPassedSegmentIdNull != isThisSegmentIdNull) {
					return false;
				}
			} else if (!passedCacheVersion.getSegmentId().equals(segmentId)) {
				return false;
			}
			return true;
	   }	
		
	   /**
	    * Adds the hash of each non-null key to the starting -1. With userId 5 and segmentId null
	    * the result is -1+5 = 4 and is cached. With both keys null the result stays -1 and is
	    * recomputed, again as -1, on each call.
	    */
	   public int hashCode() {
	     	if(hashCode == -1) {
							if (userId !=null) {
					hashCode += userId.hashCode();
				}
								
							if (segmentId !=null) {
					hashCode += segmentId.hashCode();
				}
								
						}
			return hashCode;
	   }

	   /**
	    * For example: CacheVersion={USER_ID=5,SEGMENT_ID=7,VERSION_NO=null}.
	    */
	   public String toString() {
	        String equal = "=";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
					sb.append("USER_ID");
			sb.append(equal);
			sb.append(getUserId());
			sb.append(comma);
					sb.append("SEGMENT_ID");
			sb.append(equal);
			sb.append(getSegmentId());
			sb.append(comma);
					sb.append("VERSION_NO");
			sb.append(equal);
			sb.append(getVersionNo());
					sb.append("}");
	        return sb.toString();
	    }
	
	/**
	 * Each field is written in the fixed order USER_ID, SEGMENT_ID, VERSION_NO. A null field is a
	 * single marker byte 'p'; a set field is the marker 's' followed by an 8-byte long. userId 5,
	 * segmentId null and versionNo 2 therefore take 9+1+9 = 19 bytes. readExternal must follow the
	 * same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
	    	if (userId == null) {
	    		out.writeByte('p');
	    	} else {
	    		out.writeByte('s');
	    		out.writeLong(userId);
	    	}
	    	if (segmentId == null) {
	    		out.writeByte('p');
	    	} else {
	    		out.writeByte('s');
	    		out.writeLong(segmentId);
	    	}
	    	if (versionNo == null) {
	    		out.writeByte('p');
	    	} else {
	    		out.writeByte('s');
	    		out.writeLong(versionNo);
	    	}
	    }
	    
	    /**
	     * Any marker other than 'p' is read as "a long follows". A 'p' leaves the field untouched,
	     * which is null on an instance made by the no-arg constructor.
	     */
	    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	    			if (in.readByte() != 'p') {
	    			userId=in.readLong();
				}
			    	if (in.readByte() != 'p') {
	    			segmentId=in.readLong();
				}
			    	if (in.readByte() != 'p') {
	    			versionNo=in.readLong();
				}
			    }
	
	
	 /**
	  * Each factory pairs this table and one column with a value and a QueryConstants operator.
	  * The In and NotIn forms take a List, which fits evaluate's Collection cast for IN and
	  * NOT_IN.
	  */
	 public static BeanPredicate userIdEqual(Long userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.EQUAL);
	}            
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.GREATER_EQUAL);
	}            
	public static BeanPredicate userIdGreaterThan(Long userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.GREATER_THAN);
	}            
	public static BeanPredicate userIdIn(List<Long> userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.IN);
	}            
	public static BeanPredicate userIdLessThanOrEqual(Long userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.LESS_EQUAL);
	}            
	public static BeanPredicate userIdLessThan(Long userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.LESS_THAN);
	}            
	public static BeanPredicate userIdNotEqual(Long userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.NOT_EQUAL);
	}            
	public static BeanPredicate userIdNotIn(List<Long> userId) {
		return new BeanPredicate("CacheVersion","USER_ID",userId,QueryConstants.NOT_IN);
	}            
		/**
		 * Same pattern as the USER_ID factories, applied to SEGMENT_ID.
		 */
		public static BeanPredicate segmentIdEqual(Long segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.EQUAL);
	}            
	public static BeanPredicate segmentIdGreaterThanOrEqual(Long segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.GREATER_EQUAL);
	}            
	public static BeanPredicate segmentIdGreaterThan(Long segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.GREATER_THAN);
	}            
	public static BeanPredicate segmentIdIn(List<Long> segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.IN);
	}            
	public static BeanPredicate segmentIdLessThanOrEqual(Long segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.LESS_EQUAL);
	}            
	public static BeanPredicate segmentIdLessThan(Long segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.LESS_THAN);
	}            
	public static BeanPredicate segmentIdNotEqual(Long segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.NOT_EQUAL);
	}            
	public static BeanPredicate segmentIdNotIn(List<Long> segmentId) {
		return new BeanPredicate("CacheVersion","SEGMENT_ID",segmentId,QueryConstants.NOT_IN);
	}            
		/**
		 * Same pattern for VERSION_NO, the one non-key column, which getPKPredicate does not use.
		 */
		public static BeanPredicate versionNoEqual(Long versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.EQUAL);
	}            
	public static BeanPredicate versionNoGreaterThanOrEqual(Long versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.GREATER_EQUAL);
	}            
	public static BeanPredicate versionNoGreaterThan(Long versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.GREATER_THAN);
	}            
	public static BeanPredicate versionNoIn(List<Long> versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.IN);
	}            
	public static BeanPredicate versionNoLessThanOrEqual(Long versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.LESS_EQUAL);
	}            
	public static BeanPredicate versionNoLessThan(Long versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.LESS_THAN);
	}            
	public static BeanPredicate versionNoNotEqual(Long versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.NOT_EQUAL);
	}            
	public static BeanPredicate versionNoNotIn(List<Long> versionNo) {
		return new BeanPredicate("CacheVersion","VERSION_NO",versionNo,QueryConstants.NOT_IN);
	}            
	}
