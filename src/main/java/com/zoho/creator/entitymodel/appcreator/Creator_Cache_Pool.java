/*
 * Holds one row of the Creator_Cache_Pool table: two string key columns, POOL_NAME and KEY, plus a
 * CACHE_OBJECT byte stream. Values come in through the setters, the two update methods, the copy
 * constructor or readExternal, and go out through get, getRowWithPK, getPrimaryKeyCriteria and
 * writeExternal. Equality, hashing and getPrimaryKey use only the pool name and the key, never the
 * cache object. The static factories build BeanPredicate objects carrying the same comparator
 * codes that evaluate switches on. The hash is cached on first use and setters do not clear it, so
 * key fields should be set before the instance goes into a hashed collection.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ByteArrayInputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Creator_Cache_Pool implements Entity, Externalizable { 

	static final long serialVersionUID = -586119296L;
	

	/**
	 * Data set this instance belongs to; getCopy gives the copy the data set passed to it rather
	 * than this one.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * -1 means the hash has not been computed yet. If the two field hashes add up to exactly 1,
	 * the stored result is again -1, so it is recomputed on each call with the same value.
	 */
	private int hashCode = -1;

	/**
	 * Externalizable needs a public no-argument constructor; the fields stay null until
	 * readExternal or the setters fill them.
	 */
	public Creator_Cache_Pool() {
		this.hashCode = -1;
	}

	public Creator_Cache_Pool(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * The cache object reference is shared, not duplicated, so both instances read from one stream
	 * and share its position.
	 */
	public Creator_Cache_Pool(EntityDataSet parentDataSet, Creator_Cache_Pool entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.poolName = entity.getPoolName();
		this.key = entity.getKey();
		this.cacheObject = entity.getCacheObject();
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// Built from the current field values. The key constructor calls hashCode on both strings,
		// so a null pool name or key throws NullPointerException here.
		EntityKey returnPK = new CreatorCachePoolEntityKey(poolName, key);
		return returnPK;
	}

	/**
	 * Immutable value key whose hash is -1 plus the hashes of both strings, the same formula the
	 * entity's hashCode uses when both fields are non-null. Equal entities therefore produce equal
	 * keys with equal hashes.
	 */
	public static class CreatorCachePoolEntityKey implements EntityKey {

		protected CreatorCachePoolEntityKey(Object... pkColArray) {
			// Expects exactly two values in the order pool name, key. Each is cast to String, so
			// any other type throws ClassCastException.
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			poolName = (String) pkColArray[0];
			key = (String) pkColArray[1];
			int hashValue = -1;
			hashValue = hashValue + poolName.hashCode();
			hashValue = hashValue + key.hashCode();
			hashcode = hashValue;
		}

		public CreatorCachePoolEntityKey(String poolName, String key) {
			this.poolName = poolName;
			this.key = key;
			int hashValue = -1;
			hashValue = hashValue + poolName.hashCode();
			hashValue = hashValue + key.hashCode();
			hashcode = hashValue;
	
		}
	
		private final int hashcode;

		private final String poolName;
		private final String key;
	
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			} else if (this == object) {
				return true;
			} else if (!(object instanceof CreatorCachePoolEntityKey)) {
				return false;
			}
			CreatorCachePoolEntityKey passedEntityKey = (CreatorCachePoolEntityKey) object;
			if (!Objects.equals(this.poolName, passedEntityKey.poolName)) {
				return false;
			}
			if (!Objects.equals(this.key, passedEntityKey.key)) {
				return false;
			}
		
			return true;
		}
	
		@Override
		public int hashCode() {
			return this.hashcode;
		}
	
		@Override
		public String toString() {
			// Pool "p1" with key "k1" renders as "[p1,k1]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.poolName);
			sb.append(comma);
			sb.append(this.key);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Row getRowWithPK() {
		// Only the two primary key columns are set; CACHE_OBJECT is left out of this row.
		Row row = new Row("Creator_Cache_Pool");
		row.set("POOL_NAME", poolName);
		row.set("KEY", key);
		return row;
	}

	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column POOL_NAMEColumn = new Column("Creator_Cache_Pool", "POOL_NAME");
		// Both column conditions use 0 as the comparison code, and the two are joined with AND so
		// that one row is matched by pool name and key together.
		pkCriteria = new Criteria(POOL_NAMEColumn, poolName, 0);
		Column KEYColumn = new Column("Creator_Cache_Pool", "KEY");
		pkCriteria = pkCriteria.and(new Criteria(KEYColumn, key, 0));

		return pkCriteria;
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy gets the new data set and the same field values, including the shared cache
		// stream.
		Creator_Cache_Pool creator_Cache_Pool = new Creator_Cache_Pool(parentDataSet, this); 
		return creator_Cache_Pool;
	}

	@Override
    public String getTableNameInDataBase(){
		return "Creator_Cache_Pool";
    }

	/**
	 * getPKColumnDetails hands out this array itself, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[]{"POOL_NAME","KEY"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
    /**
     * True only when every name given is one of the two key columns, compared case-sensitively.
     * ("KEY","KEY") gives true, ("KEY","CACHE_OBJECT") gives false, and a call with no names gives
     * true.
     */
    public static boolean  isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
    	}
    	return true;
    }
    
    @Override
	public Object get(String columnName) {
	
		// An unknown column name returns null, the same result as a known column whose value is
		// null.
		if ("POOL_NAME".equals(columnName)) {
			return getPoolName();
		} else if ("KEY".equals(columnName)) {
			return getKey();
		} else if ("CACHE_OBJECT".equals(columnName)) {
			return getCacheObject();
		}
		return null;
	}

    // POOL_NAME 
	private String poolName;

	// KEY 
	private String key;

	// CACHE_OBJECT 
	private ByteArrayInputStream cacheObject;

	/**
	 * Set the value of POOL_NAME.
	 * 
	 * @param poolName - Type : String.
	 */
	public void setPoolName(String poolName) {
		this.poolName =  poolName;
	}

	/**
	 * Get the value of POOL_NAME.
	 * 
	 * @return Value of POOL_NAME of type String
	 */
	public String getPoolName() {
		return poolName;
	}

	/**
	 * Set the value of KEY.
	 * 
	 * @param key - Type : String.
	 */
	public void setKey(String key) {
		this.key =  key;
	}

	/**
	 * Get the value of KEY.
	 * 
	 * @return Value of KEY of type String
	 */
	public String getKey() {
		return key;
	}

	public void setCacheObject(ByteArrayInputStream cacheObject) {
		this.cacheObject =  cacheObject;
	}

	public ByteArrayInputStream getCacheObject() {
		return cacheObject;
	}


	public static Predicate getPKPredicate(String poolName, String key) {
		// allPredicate is true only when both equality predicates hold, which matches one row by
		// its full primary key.
		return PredicateUtils.allPredicate(new Predicate[]{ poolNameEqual( poolName ), keyEqual( key ) });
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored. A row from another table is rejected before any field changes, so
		// a mismatch leaves this instance untouched.
		if (row == null) {
			return;
		}
		String tableName = row.getOriginalTableName();
		if (!tableName.equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are overwritten. CACHE_OBJECT must be a ByteArrayInputStream or the
		// cast fails, and the cached hash is not reset.
		setPoolName((String) row.get("POOL_NAME"));
		setKey((String) row.get("KEY"));
		setCacheObject((ByteArrayInputStream) row.get("CACHE_OBJECT"));
	}

     public void update(EntityRow row) throws SQLException{
         if (row == null) {
			return;
		}
		String tableName = row.getTableName();
		if (!tableName.equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Values are read by position: 0 is POOL_NAME, 1 is KEY and 2 is CACHE_OBJECT.
		boolean checkAllColumns = row.allColumnValuesPresent();
		if (checkAllColumns) {
			setPoolName((String) row.get(0));
			setKey((String) row.get(1));
			setCacheObject((ByteArrayInputStream) row.get(2));
		} else {
 			// Partial row: only the columns present are copied and the other fields keep their
 			// current values.
 			if (row.isColumnValuePresent(0)) { 
				setPoolName((String) row.get(0));
			}
 			if (row.isColumnValuePresent(1)) { 
				setKey((String) row.get(1));
			}
 			if (row.isColumnValuePresent(2)) { 
				setCacheObject((ByteArrayInputStream) row.get(2));
			}
		}    
     }
     public void updateRelations() {
     }
     
     // comparatorID: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
     // 10 starts with, 11 ends with, 12 contains, 13 not contains
     @Override
	public boolean evaluate(String columnName, Object object, int comparatorID) {
		// Dispatches on column, then on comparator code. Any pair not handled, such as codes 2 or
		// 3, ordering or text codes on CACHE_OBJECT, or an unknown column, falls through to false.
		// The value is cast to String or Collection depending on the code. With key "abc",
		// evaluate("KEY", "ab", 10) reaches startsWith.
		if ("POOL_NAME".equals(columnName)) { 
			switch (comparatorID) {
				case 0:
					return BeanPredicateUtil.equal(this.getPoolName(), object);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPoolName(), object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPoolName(), (String) object);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPoolName(), (String) object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPoolName(), (String) object);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPoolName(), (String) object);
				case 8:
					return BeanPredicateUtil.in(this.getPoolName(), (Collection) object);
				case 9:
					return BeanPredicateUtil.notIn(this.getPoolName(), (Collection) object);
				case 10:
					return BeanPredicateUtil.startsWith(this.getPoolName(), (String) object);
				case 11:
					return BeanPredicateUtil.endsWith(this.getPoolName(), (String) object);
				case 12:
					return BeanPredicateUtil.contains(this.getPoolName(), (String) object);
				case 13:
					return BeanPredicateUtil.notContains(this.getPoolName(), (String) object);
			} 
		} else if ("KEY".equals(columnName)) { 
			switch (comparatorID) {
				case 0:
					return BeanPredicateUtil.equal(this.getKey(), object);
				case 1:
					return BeanPredicateUtil.notEqual(this.getKey(), object);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getKey(), (String) object);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getKey(), (String) object);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getKey(), (String) object);
				case 7:
					return BeanPredicateUtil.lessThan(this.getKey(), (String) object);
				case 8:
					return BeanPredicateUtil.in(this.getKey(), (Collection) object);
				case 9:
					return BeanPredicateUtil.notIn(this.getKey(), (Collection) object);
				case 10:
					return BeanPredicateUtil.startsWith(this.getKey(), (String) object);
				case 11:
					return BeanPredicateUtil.endsWith(this.getKey(), (String) object);
				case 12:
					return BeanPredicateUtil.contains(this.getKey(), (String) object);
				case 13:
					return BeanPredicateUtil.notContains(this.getKey(), (String) object);
			} 
		} else if ("CACHE_OBJECT".equals(columnName)) { 
			// The cache object supports only equality and membership codes (0, 1, 8, 9).
			switch (comparatorID) {
				case 0:
					return BeanPredicateUtil.equal(this.getCacheObject(), object);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCacheObject(), object);
				case 8:
					return BeanPredicateUtil.in(this.getCacheObject(), (Collection) object);
				case 9:
					return BeanPredicateUtil.notIn(this.getCacheObject(), (Collection) object);
			} 
		} 
		return false;
	}

	@Override
	public boolean equals(Object object) {
		boolean isPassedPoolNameNull;
		boolean isThisPoolNameNull;
		boolean isPassedKeyNull;
		boolean isThisKeyNull;
		if (object == null) {
			return false;
		} 
		else if (this == object) {
			return true;
		} 
		else if (!(object instanceof Creator_Cache_Pool)) {
			return false;
		}
		Creator_Cache_Pool passedCreator_Cache_Pool = (Creator_Cache_Pool) object;
		// Two null pool names count as equal, while a null against a non-null value does not. The
		// key is then checked the same way.
		isPassedPoolNameNull = (passedCreator_Cache_Pool.getPoolName() == null) ? true:false;
		isThisPoolNameNull = (this.poolName == null) ? true : false;
		if((isPassedPoolNameNull == false) && (isThisPoolNameNull == false)){
			if (!passedCreator_Cache_Pool.getPoolName().equals(this.poolName)) { // NO I18N
				return false;
			}
		} else if(isPassedPoolNameNull != isThisPoolNameNull){ // NO I18N
			return false;
		}
		isPassedKeyNull = (passedCreator_Cache_Pool.getKey() == null) ? true:false;
		isThisKeyNull = (this.key == null) ? true : false;
		if((isPassedKeyNull == false) && (isThisKeyNull == false)){
			if (!passedCreator_Cache_Pool.getKey().equals(this.key)) { // NO I18N
				return false;
			}
		} else if(isPassedKeyNull != isThisKeyNull){ // NO I18N
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Fields that are null add nothing. Pool "a" (hash 97) and key "b" (hash 98) give -1 + 97
		// + 98 = 194, the same value CreatorCachePoolEntityKey("a", "b") returns. Once computed,
		// the value is kept even if setPoolName or setKey change the fields later.
		if (this.hashCode == -1) {
			if (this.poolName != null) {
				this.hashCode += this.poolName.hashCode();
			}
			if (this.key != null) {
				this.hashCode += this.key.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		String EQUALS = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(EQUALS);
		sb.append("{");
		sb.append("POOL_NAME");
		sb.append(EQUALS);
		sb.append(this.getPoolName());
		sb.append(COMMA);
		sb.append("KEY");
		sb.append(EQUALS);
		sb.append(this.getKey());
		sb.append(COMMA);
		sb.append("CACHE_OBJECT");
		sb.append(EQUALS);
		// Appends the stream object's own toString, not the bytes it holds.
		sb.append(this.getCacheObject());
		sb.append("}");
		return sb.toString();
	}

	public void writeExternal(ObjectOutput out) throws IOException { 
		// Each field is written as a marker byte, 'p' for null or 's' for present, and a present
		// value follows its marker. readExternal must read the fields in this same order. writeUTF
		// fails with UTFDataFormatException when a string encodes to more than 65535 bytes.
		// parentDataSet and the cached hash are not written.
		if (poolName == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(poolName);
		}
		if (key == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeUTF(key);
		}
		if (cacheObject == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			ByteArrayInputStream cacheObjectBais = cacheObject;
			// For a ByteArrayInputStream, available() is the count of unread bytes. From a 10-byte
			// stream that has already had 4 bytes read, only the remaining 6 are written.
			byte[] cacheObjectBytes = new byte[cacheObjectBais.available()];
			// copy the remaining bytes without consuming the stream
			cacheObjectBais.mark(0);
			cacheObjectBais.read(cacheObjectBytes, 0, cacheObjectBytes.length);
			cacheObjectBais.reset();
			out.writeObject(cacheObjectBytes);
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		int readByte;

		// Any marker other than 'p' is taken as a present value. The rebuilt stream starts at
		// position 0 and holds only the bytes that were written, and the hash stays -1 until first
		// use.
		readByte = in.readByte();	
		if(readByte == 'p'){
			this.poolName = null;
		} else {
			this.poolName = in.readUTF();
		}
		readByte = in.readByte();	
		if(readByte == 'p'){
			this.key = null;
		} else {
			this.key = in.readUTF();
		}
		readByte = in.readByte();	
		if(readByte == 'p'){
			this.cacheObject = null;
		} else {
			byte[] cacheObjectBytes = (byte[])in.readObject();
			cacheObject = new ByteArrayInputStream(cacheObjectBytes);
		}
	}

	/**
	 * Each factory pairs this table and a column with a value and the comparator code evaluate
	 * understands: 0 equal, 1 not equal, 8 in, 9 not in, 10 starts with, 11 ends with, 12
	 * contains, 13 not contains.
	 */
	public static BeanPredicate poolNameContains(String poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 12);
	} 



	public static BeanPredicate poolNameEndsWith(String poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 11);
	} 



	public static BeanPredicate poolNameNotContains(String poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 13);
	} 



	public static BeanPredicate poolNameStartsWith(String poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 10);
	} 



	public static BeanPredicate poolNameEqual(String poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 0);
	} 



	/**
	 * The list is passed through as the value; evaluate later casts it to Collection for the
	 * membership test.
	 */
	public static BeanPredicate poolNameIn(List<String> poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 8);
	} 



	public static BeanPredicate poolNameNotEqual(String poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 1);
	} 



	public static BeanPredicate poolNameNotIn(List<String> poolName) {
		return new BeanPredicate("Creator_Cache_Pool", "POOL_NAME", poolName, 9);
	} 

 

	/**
	 * The KEY factories mirror the POOL_NAME ones, code for code.
	 */
	public static BeanPredicate keyContains(String key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 12);
	} 



	public static BeanPredicate keyEndsWith(String key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 11);
	} 



	public static BeanPredicate keyNotContains(String key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 13);
	} 



	public static BeanPredicate keyStartsWith(String key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 10);
	} 



	public static BeanPredicate keyEqual(String key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 0);
	} 



	public static BeanPredicate keyIn(List<String> key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 8);
	} 



	public static BeanPredicate keyNotEqual(String key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 1);
	} 



	public static BeanPredicate keyNotIn(List<String> key) {
		return new BeanPredicate("Creator_Cache_Pool", "KEY", key, 9);
	} 

 

	/**
	 * CACHE_OBJECT has factories only for the four codes evaluate accepts on that column.
	 */
	public static BeanPredicate cacheObjectEqual(ByteArrayInputStream cacheObject) {
		return new BeanPredicate("Creator_Cache_Pool", "CACHE_OBJECT", cacheObject, 0);
	} 



	public static BeanPredicate cacheObjectIn(List<ByteArrayInputStream> cacheObject) {
		return new BeanPredicate("Creator_Cache_Pool", "CACHE_OBJECT", cacheObject, 8);
	} 



	public static BeanPredicate cacheObjectNotEqual(ByteArrayInputStream cacheObject) {
		return new BeanPredicate("Creator_Cache_Pool", "CACHE_OBJECT", cacheObject, 1);
	} 



	public static BeanPredicate cacheObjectNotIn(List<ByteArrayInputStream> cacheObject) {
		return new BeanPredicate("Creator_Cache_Pool", "CACHE_OBJECT", cacheObject, 9);
	} 

 

}
