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
 * Entity bean for one row of the Counter table, whose primary key is the pair BUCKET and KEY.
 * Identity, hashing and the primary-key helpers use only those two columns; COUNT is plain data.
 */
public class Counter implements Entity,Externalizable{
	
	/**
	 * Externalizable streams still check this value, so changing it stops previously written
	 * instances from being read back.
	 */
	static final long serialVersionUID = 862599144;
	
		/**
		 * -1 means "not yet computed"; hashCode() fills it in on first use.
		 */
		private int hashCode = -1;
	
		private EntityDataSet parentDataSet;
	
		/**
		 * Externalizable needs this public no-arg constructor; readExternal then fills the fields,
		 * and parentDataSet stays null until setParentDataSet is called.
		 */
		public Counter(){
			super();
			hashCode = -1;
		}
		
		public Counter(EntityDataSet parentDataSet)
		{
			super();
			this.parentDataSet = parentDataSet;
			hashCode = -1;
		}
		
		/**
		 * Copies only the three column values; the cached hash of other is not carried over and is
		 * recomputed on demand.
		 */
		public Counter(EntityDataSet parentDataSet,Counter other)
		{
			super();
			this.parentDataSet = parentDataSet;
			hashCode = -1;
			this.setBucket(other.getBucket());
			this.setKey(other.getKey());
			this.setCount(other.getCount());
		}		
		
		/**
		 * This is an implementation of the composite key for Counter.
		 * <br>The details of the properties in the key are given below:
		 * <br>Columns forming part of key : [BUCKET, KEY]
		 */
	
		public static class CounterEntityKey implements EntityKey{
			private final String bucket;
	
			private final String key;
			private final int hashcode;
			/**
			 * Values must arrive in the order of pkColumns, bucket then key, and both must be
			 * Strings. Any other count throws, and a wrong type fails with ClassCastException.
			 */
			protected CounterEntityKey(Object ... pkColArray)
			{
				if(pkColArray.length != 2)
				{
					throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
				}
				else
				{
					this.bucket=(String) pkColArray[0];
	
					this.key=(String) pkColArray[1];
	
					// Same formula as Counter.hashCode, so a Counter and its key hash alike when
					// both fields are non-null. For example, bucket "a" (97) and key "b" (98) give
					// -1 + 97 + 98 = 194. Overflow wraps silently.
					int hashCode=-1;
					hashCode+=this.bucket.hashCode();
					hashCode+=key.hashCode();
					hashcode=hashCode;
				}
			}
	
			public CounterEntityKey(String bucket,String key)
			{
	
				this.bucket = bucket;
	
				this.key = key;
	
				{
					// Both bucket and key must be non-null here, because their hashCode() is
					// called directly.
					int hashCode=-1;
					hashCode+=this.bucket.hashCode();
					hashCode+=key.hashCode();
					hashcode=hashCode;
				}
			}
	
			public boolean equals(Object object){
				if(object==null) {
					return false;
				}
				if(this==object){
					return true;
				}
				if(!(object instanceof CounterEntityKey)) {
					return false;
				}
	
				CounterEntityKey passedEntityKey=(CounterEntityKey)object;
	
				if(!java.util.Objects.equals(bucket, passedEntityKey.bucket))
				{
					return false;
				}
	
				if(!java.util.Objects.equals(key, passedEntityKey.key))
				{
					return false;
				}
	
				return true;
			}
	
	
			
			public int hashCode(){
				return hashcode;
			}
	
			/**
			 * Produces the form [bucket,key], for example [a,b].
			 */
			public String toString()
			{
				StringBuilder sb = new StringBuilder();
				String leftBrace = "[";
				String rightBrace = "]";
				String comma = ",";
				sb.append(leftBrace);
				sb.append(bucket);
				sb.append(comma);
				sb.append(key);
				sb.append(rightBrace);
	
				return sb.toString();
			}
		}
		
		
		/**
		 * Creates a copy of the entity with new associated DataSet.
		 * @param parentDataSet DataSet with which the copy is associated.
		 * @return Entity
		 */
	
		public Entity getCopy(EntityDataSet parentDataSet) 
		{
			return new Counter(parentDataSet, this);
		}

		/**
		 * Returns the name of the table in the database to which it is associated.
		 * @return String
		 */
	
		public String getTableNameInDataBase()
		{
			return "Counter"; 
		}
		
		/**
		 * Returns a Dataset object associated with this EntityBean.
		 * @return EntityDataSet
		 */
		
		public EntityDataSet getParentDataSet()
		{
			return this.parentDataSet;
		}
		
		/**
		 * Associates an EntityBean with a DataSet.
		 * @param parentDataSet
		 */
		
		public void setParentDataSet(EntityDataSet parentDataSet)
		{
			this.parentDataSet = parentDataSet;
		}
		
		/**
		 * Returns the key built from the primary key values of this EntityBean.
		 * @return EntityKey
		 */
		
		public EntityKey getPrimaryKey()
		{
			// The order must match the varargs constructor of CounterEntityKey. A null bucket or
			// key makes the key's hash computation throw.
			Object[] pkValues=new Object[]{bucket,key};
			return new CounterEntityKey(pkValues);
		}
		
		/**
		 * Returns a Row object having the associated values of the primary keys of the EntityBean.
		 * @return Row
		 */
				
		public Row getRowWithPK()
		{
			Row row = new Row("Counter");
				row.set("BUCKET",bucket);
				row.set("KEY",key);
			return row;
		}
		
		/**
		 * Returns a Criteria object constructed based on the Primary Key of the EntityBean.
		 * @return com.adventnet.ds.query.Criteria
		 */
				
		public Criteria getPrimaryKeyCriteria()
		{
			Criteria pkCriteria = null;
			Predicate[] pkPredicates=new Predicate[2];
			Column BUCKETColumn = new Column("Counter", "BUCKET");
			pkCriteria = new Criteria(BUCKETColumn,bucket,0);
			Column KEYColumn = new Column("Counter", "KEY");
			pkCriteria = pkCriteria.and(new Criteria(KEYColumn,key,0));
			return pkCriteria;
		}
	
	
		private static String[] pkColumns={"BUCKET","KEY"};

	
			private String bucket;

	
			private String key;

	
		private Long count;

	
		/**
		 * Returns a string array containing the names of the primary key columns of the entity.
		 * @return String[]
		 */
		
		public static String[] getPKColumnDetails(){
			// Returns the shared static array, not a copy, so callers must not modify it.
			return pkColumns;
		}
		
		/**
		 * This method checks whether a given set of columns are all primary key columns of the entity.
		 * @param otherPKColumns- this is a vararg.
		 * @return boolean True if every passed column is one of the primary key columns.
		 */
		
		public static boolean isPrimaryKey(String ... otherPKColumns){
			// An empty argument list returns true, and repeated names are accepted. The match is
			// case-sensitive.
			for (int index=0;index<otherPKColumns.length;index++){
				if (!ArrayUtils.contains(pkColumns, otherPKColumns[index])){
					return false;
				}
			}
			return true;
		}

	
			/**
			 * This method is used to get an object of the field bucket.
			 * <br>Description of the column : -
			 * @return String
			 */
		
			public String getBucket( ) {
				return bucket;
			}

	
			/**
			 * This method is used to get an object of the field key.
			 * <br>Description of the column : -
			 * @return String
			 */
		
			public String getKey( ) {
				return key;
			}

	
		/**
		 * This method is used to get an object of the field count.
		 * <br>Description of the column : -
		 * @return Long
		 */
		
		public Long getCount( ) {
			return count;
		}

	
		/**
		 * This method returns the value based on the column name passed.
		 * @param columnName string value
		 * @return Object
		 */
		public Object get(String columnName)
		{
			if("BUCKET".equals(columnName))
			{
				return getBucket();
			}
			else if("KEY".equals(columnName))
			{
				return getKey();
			}
			else if("COUNT".equals(columnName))
			{
				return getCount();
			}
			// An unknown or differently cased column name also yields null, which cannot be told
			// apart from a column whose value is null.
			return null;
		}

	
		/**
		 * This is the setter method to set an object to the field bucket.
		 * <br>Description of the column : -
		 * @param bucket String value.
		 */
	
		public void setBucket(String bucket) {
			this.bucket=bucket;
		}

	
	
		/**
		 * This is the setter method to set an object to the field key.
		 * <br>Description of the column : -
		 * @param key String value.
		 */
	
		public void setKey(String key) {
			this.key=key;
		}

	
	
		/**
		 * This is the setter method to set an object to the field count.
		 * <br>Description of the column : -
		 * @param count Long value.
		 */
	
		public void setCount(Long count) {
			this.count=count;
		}

	
		public static Predicate getPKPredicate( String bucket, String key )
		{
			// Matches only when both bucket and key are equal to the given values.
			return PredicateUtils.allPredicate(new Predicate[]{bucketEqual(bucket),keyEqual(key)});
		}
		
		/**
		 * This is a method to update the field details from the row object.
		 * @param row A Row object containing details about the new values for the fields.
		 * @throws  DataAccessException
		 * @throws java.lang.IllegalArgumentException
		 */
	
		public void update(Row row)throws DataAccessException,IllegalArgumentException {
			if(row==null) {
				return;
			}
			// The table name must be exactly "Counter". A null row is ignored before this check.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			
			// COUNT must be a Long in the row. Any other numeric type fails with
			// ClassCastException.
			setBucket((String) row.get("BUCKET"));
			setKey((String) row.get("KEY"));
			setCount((Long) row.get("COUNT"));
		}

	
		/**
		 * This is a method to update the field details from the EntityRow object.
		 * @param row An EntityRow object containing details about the new values for the fields.
		 */
	
		public void update(EntityRow row) throws SQLException {
			if(row==null) {
				return;
			}
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 are BUCKET, KEY and COUNT. For a partial row, only the columns
			// that are present are overwritten, and the rest keep their current values.
			if(row.allColumnValuesPresent()){
				setBucket( (String) row.get(0) );
				setKey( (String) row.get(1) );
				setCount( (Long) row.get(2) );
			}
			else {
				if(row.isColumnValuePresent(0)){
					setBucket( (String) row.get(0) );
				}
				if(row.isColumnValuePresent(1)){
					setKey( (String) row.get(1) );
				}
				if(row.isColumnValuePresent(2)){
					setCount( (Long) row.get(2) );
				}
			}
		}

	
		/**
		 * This method is used to update the relations of the entity.
		 */
	
		public void updateRelations() {
		}

	
	
		/**
		 * This method evaluates whether the entity satisfies a given field-operator-value combination.
		 * @param columnName The column name of the field.
		 * @param value Object value.
		 * @param operation Operator value . <br> The operators and their corresponding values are as follows:<br>
		 * EQUAL 0 <br>NOT_EQUAL 1 <br>GREATER_THAN_OR_EQUAL 4  <br>GREATER_THAN 5 <br>LESS_THAN_OR_EQUAL 6 <br>LESS_THAN 7  <br>IN 8 <br>NOT_IN 9 <br>
		 * STARTS_WITH 10 <br>ENDS_WITH 11 <br>CONTAINS 12 <br>NOT_CONTAINS 13 <br>
		 * @return boolean True if the entity satisfies the fieldDetails
		 */
	
		public boolean evaluate(String columnName, Object value, int operation) {
			
			if("BUCKET".equals(columnName))
			{
				// Operation codes follow the table in the javadoc above. Codes 2 and 3, and any
				// unlisted code, evaluate to false.
				switch(operation)
				{
					case 0 :
						return BeanPredicateUtil.equal(this.getBucket(), value);
	
					case 1 :
						return BeanPredicateUtil.notEqual(this.getBucket(), value);
	
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getBucket(), (String) value);
	
					case 5 :
						return BeanPredicateUtil.greaterThan(this.getBucket(), (String) value);
	
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getBucket(), (String) value);
	
					case 7 :
						return BeanPredicateUtil.lessThan(this.getBucket(), (String) value);
	
					case 8 :
						return BeanPredicateUtil.in(this.getBucket(), (Collection)value);
	
					case 9 :
						return BeanPredicateUtil.notIn(this.getBucket(), (Collection)value);
	
					case 10 :
						return BeanPredicateUtil.startsWith(this.getBucket(), (String)value);
						
					case 11 :
						return BeanPredicateUtil.endsWith(this.getBucket(), (String)value);
						
					case 12 :
						return BeanPredicateUtil.contains(this.getBucket(), (String)value);
						
					case 13 :
						return BeanPredicateUtil.notContains(this.getBucket(), (String)value);
					default :
						return false;
				}
			}
			else if("KEY".equals(columnName))
			{
				switch(operation)
				{
					case 0 :
						return BeanPredicateUtil.equal(this.getKey(), value);
	
					case 1 :
						return BeanPredicateUtil.notEqual(this.getKey(), value);
	
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getKey(), (String) value);
	
					case 5 :
						return BeanPredicateUtil.greaterThan(this.getKey(), (String) value);
	
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getKey(), (String) value);
	
					case 7 :
						return BeanPredicateUtil.lessThan(this.getKey(), (String) value);
	
					case 8 :
						return BeanPredicateUtil.in(this.getKey(), (Collection)value);
	
					case 9 :
						return BeanPredicateUtil.notIn(this.getKey(), (Collection)value);
	
					case 10 :
						return BeanPredicateUtil.startsWith(this.getKey(), (String)value);
						
					case 11 :
						return BeanPredicateUtil.endsWith(this.getKey(), (String)value);
						
					case 12 :
						return BeanPredicateUtil.contains(this.getKey(), (String)value);
						
					case 13 :
						return BeanPredicateUtil.notContains(this.getKey(), (String)value);
					default :
						return false;
				}
			}
			else if("COUNT".equals(columnName))
			{
				// COUNT supports no string operations, so codes 10 to 13 fall through to false.
				switch(operation)
				{
					case 0 :
						return BeanPredicateUtil.equal(this.getCount(), value);
	
					case 1 :
						return BeanPredicateUtil.notEqual(this.getCount(), value);
	
					case 4 :
						return BeanPredicateUtil.greaterThanOrEqual(this.getCount(), (Long) value);
	
					case 5 :
						return BeanPredicateUtil.greaterThan(this.getCount(), (Long) value);
	
					case 6 :
						return BeanPredicateUtil.lessThanOrEqual(this.getCount(), (Long) value);
	
					case 7 :
						return BeanPredicateUtil.lessThan(this.getCount(), (Long) value);
	
					case 8 :
						return BeanPredicateUtil.in(this.getCount(), (Collection)value);
	
					case 9 :
						return BeanPredicateUtil.notIn(this.getCount(), (Collection)value);
	
					default :
						return false;
				}
			}
			// A column name that matches none of the three always evaluates to false.
			return false;
		}

	
		/**
		 * Compares if two entities represent the same data row in the database.
		 * @param object the other object
		 * @return boolean true if the other object is a Counter with equal primary key columns.
		 */
	
		public boolean equals(Object object) { 
			
			if(object==null)
			{
				return false;
			}
			if(this==object) {
				return true;
			}
			if(!(object instanceof Counter))
			{
				return false;
			}
			
			Counter passedCounter = (Counter)object;
			
			// Only BUCKET and KEY are compared; COUNT and parentDataSet do not affect equality.
			// Two nulls in the same column count as equal.
			boolean isPassedBucketNull = passedCounter.getBucket() == null;
			boolean isThisBucketNull = this.bucket == null;
			if(!isPassedBucketNull && !isThisBucketNull)
			{
				if(!(passedCounter.getBucket().equals (this.bucket)) )
				{
					return false;
				}
			}
			else if( isPassedBucketNull != isThisBucketNull )
			{
				return false;
			}
			
			
			boolean isPassedKeyNull = passedCounter.getKey() == null;
			boolean isThisKeyNull = this.key == null;
			if(!isPassedKeyNull && !isThisKeyNull)
			{
				if(!(passedCounter.getKey().equals (this.key)) )
				{
					return false;
				}
			}
			else if( isPassedKeyNull != isThisKeyNull )
			{
				return false;
			}
			
			
			return true;
			
		}	
		
		/**
		 * Returns a hashCode for the row in the corresponding table in the database.
		 * Entities having the same primary key values have the same hashcode.
		 * @return int
		 */
		
		public int hashCode() 
		{
			// Set bucket and key before the first call. The result is cached, and the setters do
			// not reset it. When both fields are null the sum stays -1, so it is simply recomputed
			// on each call.
			if(hashCode == -1)
			{
				if(this.bucket!=null)
				{
					hashCode = hashCode + this.bucket.hashCode();
				}
				if(this.key!=null)
				{
					hashCode = hashCode + this.key.hashCode();
				}
			}
			return hashCode;
		}
		
		/**
		 * toString method returns a string containing column names along with their current values.
		 * @return String
		 */
		
		public String toString(){
			String equal = "=";
			String comma = ",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("BUCKET");
			sb.append(equal);
			sb.append(getBucket());
			sb.append(comma);
			sb.append("KEY");
			sb.append(equal);
			sb.append(getKey());
			sb.append(comma);
			sb.append("COUNT");
			sb.append(equal);
			sb.append(getCount());
			sb.append("}");
	
			return sb.toString();
		}

	
		public void writeExternal(ObjectOutput out) throws IOException 
		{
			// Each field is written as a marker byte, 'p' for null and 's' for present, followed
			// by its value when present. The order is bucket, key, count, and readExternal must
			// read in that same order. writeUTF throws UTFDataFormatException when a string
			// encodes to more than 65535 bytes.
			if(bucket==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeUTF(this.bucket);
			}
			if(key==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeUTF(this.key);
			}
			if(count==null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeLong(this.count);
			}
	
		}
		/**
		 * @serialData This Object is serialized using overidden write/readExternal methods.
		 */
        public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
        {
			
			// Any marker other than 'p' is taken to mean a value follows. For a 'p' marker the
			// field is left untouched, so it stays null on a fresh instance.
			char ch = (char)in.readByte();
			if(ch!='p')
			{
				this.bucket=in.readUTF();
			}
			ch = (char)in.readByte();
			if(ch!='p')
			{
				this.key=in.readUTF();
			}
			ch = (char)in.readByte();
			if(ch!='p')
			{
				this.count=(Long)in.readLong();
			}
	
		}
	
	
	
		/**
		 * The last argument of each factory uses the same operation codes that evaluate() accepts,
		 * for example 12 for contains and 8 for in.
		 */
		public static BeanPredicate bucketContains(String bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,12);
		}
		public static BeanPredicate bucketEndsWith(String bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,11);
		}
		public static BeanPredicate bucketNotContains(String bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,13);
		}
		public static BeanPredicate bucketStartsWith(String bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,10);
		}
	
		public static BeanPredicate bucketEqual(String bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,0);
		}
	
		/**
		 * For the in and not-in factories, the list is passed as the value; evaluate() reads that
		 * value as a Collection.
		 */
		public static BeanPredicate bucketIn(List<String> bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,8);
		}
	
		public static BeanPredicate bucketNotEqual(String bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,1);
		}
	
		public static BeanPredicate bucketNotIn(List<String> bucket)
		{
			return new BeanPredicate("Counter", "BUCKET", bucket,9);
		}
	
		public static BeanPredicate keyContains(String key)
		{
			return new BeanPredicate("Counter", "KEY", key,12);
		}
		public static BeanPredicate keyEndsWith(String key)
		{
			return new BeanPredicate("Counter", "KEY", key,11);
		}
		public static BeanPredicate keyNotContains(String key)
		{
			return new BeanPredicate("Counter", "KEY", key,13);
		}
		public static BeanPredicate keyStartsWith(String key)
		{
			return new BeanPredicate("Counter", "KEY", key,10);
		}
	
		public static BeanPredicate keyEqual(String key)
		{
			return new BeanPredicate("Counter", "KEY", key,0);
		}
	
		public static BeanPredicate keyIn(List<String> key)
		{
			return new BeanPredicate("Counter", "KEY", key,8);
		}
	
		public static BeanPredicate keyNotEqual(String key)
		{
			return new BeanPredicate("Counter", "KEY", key,1);
		}
	
		public static BeanPredicate keyNotIn(List<String> key)
		{
			return new BeanPredicate("Counter", "KEY", key,9);
		}
	
		public static BeanPredicate countEqual(Long count)
		{
			return new BeanPredicate("Counter", "COUNT", count,0);
		}
	
		public static BeanPredicate countGreaterThanOrEqual(Long count)
		{
			return new BeanPredicate("Counter", "COUNT", count,4);
		}
	
		public static BeanPredicate countGreaterThan(Long count)
		{
			return new BeanPredicate("Counter", "COUNT", count,5);
		}
	
		public static BeanPredicate countIn(List<Long> count)
		{
			return new BeanPredicate("Counter", "COUNT", count,8);
		}
	
		public static BeanPredicate countLessThanOrEqual(Long count)
		{
			return new BeanPredicate("Counter", "COUNT", count,6);
		}
	
		public static BeanPredicate countLessThan(Long count)
		{
			return new BeanPredicate("Counter", "COUNT", count,7);
		}
	
		public static BeanPredicate countNotEqual(Long count)
		{
			return new BeanPredicate("Counter", "COUNT", count,1);
		}
	
		public static BeanPredicate countNotIn(List<Long> count)
		{
			return new BeanPredicate("Counter", "COUNT", count,9);
		}
	
	
}
