/*
 * Maps one row of the Creator_Cache_Pool table, keyed by pool name plus key, with a byte-stream
 * payload. Persistence rows enter through the two update methods. The key fields leave again as an
 * EntityKey, a Row or a Criteria for lookups. evaluate and the static BeanPredicate factories
 * share integer condition codes, so a predicate built here is tested against a bean by evaluate.
 * Equality and the cached hash use only the two key fields, and the Externalizable form writes
 * each field behind a marker byte.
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

public class Creator_Cache_Pool implements Entity,Externalizable {

	/**
	 * Externalizable still checks this value when reading a stream, so it must stay fixed for old
	 * data to keep loading.
	 */
	static final long serialVersionUID = -586119296l;

	/**
	 * Cached result of hashCode; -1 means not yet computed.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; it is excluded from equality, hashing and the serialized form.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor that Externalizable needs to rebuild an instance before
	 * readExternal fills it. The parent data set stays null until setParentDataSet is called.
	 */
	public Creator_Cache_Pool()
	{
		hashCode=-1;
	}

	public Creator_Cache_Pool(EntityDataSet entityDataSet)
	{
		this.parentDataSet=entityDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the three column fields into a bean bound to another data set. The cacheObject
	 * reference is assigned, not duplicated, so both beans share one stream and its read position.
	 */
	public Creator_Cache_Pool(EntityDataSet entityDataSet,Creator_Cache_Pool creator_Cache_Pool)
	{
		this.parentDataSet=entityDataSet;
		hashCode=-1;
		this.poolName=creator_Cache_Pool.getPoolName();
		this.key=creator_Cache_Pool.getKey();
		this.cacheObject=creator_Cache_Pool.getCacheObject();
	}

	@Override
	public Entity getCopy(EntityDataSet entityDataSet)
	{
		return new Creator_Cache_Pool(entityDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Creator_Cache_Pool";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet=parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Value order follows pkColumns: pool name first, then key.
		Object pkvalues[]={this.poolName,this.key};
		return new com.zoho.creator.entitymodel.EntityKey(pkvalues);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Creator_Cache_Pool");
		row.set("POOL_NAME",this.poolName);
		row.set("KEY",this.key);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria=null;
		Predicate predicate[]=new Predicate[2];
		Column POOL_NAMEColumn =new Column("Creator_Cache_Pool","POOL_NAME");
		primaryKeyCriteria=new Criteria(POOL_NAMEColumn, this.poolName,0);
		Column KEYColumn =new Column("Creator_Cache_Pool","KEY");
		// ANDing the two criteria means a row matches only when both key columns match.
		primaryKeyCriteria=primaryKeyCriteria.and(new Criteria(KEYColumn, this.key,0));
		return primaryKeyCriteria;
	}

	private static String[] pkColumns = {"POOL_NAME","KEY"};
	private String poolName;
	private String key;
	private ByteArrayInputStream cacheObject;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column. Matching is exact and
	 * case-sensitive. ("POOL_NAME","KEY") gives true, ("KEY","CACHE_OBJECT") gives false, and an
	 * empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...columnName)
	{
		for(int index=0;index<columnName.length;index++)
		{
			if( ! ArrayUtils.contains(pkColumns, columnName[index]) )
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("POOL_NAME".equals(columnName))
		{
			return getPoolName();
		}
		if("KEY".equals(columnName))
		{
			return getKey();
		}
		if("CACHE_OBJECT".equals(columnName))
		{
			return getCacheObject();
		}
		return null;
	}

	public void setPoolName(String poolName)
	{
		this.poolName=poolName;
	}

	public String getPoolName()
	{
		return this.poolName;
	}

	public void setKey(String key)
	{
		this.key=key;
	}

	public String getKey()
	{
		return this.key;
	}

	public void setCacheObject(ByteArrayInputStream cacheObject)
	{
		this.cacheObject=cacheObject;
	}

	public ByteArrayInputStream getCacheObject()
	{
		return this.cacheObject;
	}

	public static Predicate getPKPredicate(String poolName,String key)
	{
		// allPredicate is satisfied only when both equality predicates hold, so it selects by the
		// full composite key.
		return PredicateUtils.allPredicate(new Predicate[]{Creator_Cache_Pool.poolNameEqual(poolName),Creator_Cache_Pool.keyEqual(key)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. Every
	 * column is then overwritten from the row, and each cast throws ClassCastException if the row
	 * holds a different type.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null) 
		{
			return;
		}
		if( ! row.getOriginalTableName().equals(this.getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setPoolName((String) row.get("POOL_NAME"));
		setKey((String) row.get("KEY"));
		setCacheObject((ByteArrayInputStream) row.get("CACHE_OBJECT"));
	}

	/**
	 * Columns are read by position: 0 is POOL_NAME, 1 is KEY and 2 is CACHE_OBJECT. When only some
	 * values are present, just those fields are set and the others keep their current values.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null) 
		{
			return;
		}
		if( ! row.getTableName().equals(this.getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setPoolName((String) row.get(0));
			setKey((String) row.get(1));
			setCacheObject((ByteArrayInputStream) row.get(2));
		}
		else 
		{
			if(row.isColumnValuePresent(0)) 
			{
				setPoolName((String) row.get(0));
			}
			if(row.isColumnValuePresent(1)) 
			{
				setKey((String) row.get(1));
			}
			if(row.isColumnValuePresent(2)) 
			{
				setCacheObject((ByteArrayInputStream) row.get(2));
			}
		}
	}

	@Override
	public void updateRelations(){}

	/**
	 * Codes match the factory methods below: 0 equal, 1 not equal, 4 to 7 ordering, 8 and 9
	 * membership in a Collection, 10 to 13 string matching. An unknown column, or a code not
	 * handled for that column, falls through to false. A value of the wrong type makes the cast
	 * throw.
	 */
	@Override
	@SuppressWarnings({"rawtypes","unchecked"})
	public boolean evaluate(String columnName,Object value,int condition)
	{
		if("POOL_NAME".equals(columnName))
		{
			switch(condition)
			{
				case 0:return BeanPredicateUtil.equal(this.getPoolName(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getPoolName(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getPoolName(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getPoolName(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getPoolName(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getPoolName(),(String)value);
				case 8:return BeanPredicateUtil.in(this.getPoolName(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getPoolName(),(Collection)value);
				case 10:return BeanPredicateUtil.startsWith(this.getPoolName(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getPoolName(),(String)value);
				case 12:return BeanPredicateUtil.contains(this.getPoolName(),(String)value);
				case 13:return BeanPredicateUtil.notContains(this.getPoolName(),(String)value);
			}
		}
		else if("KEY".equals(columnName))
		{
			switch(condition)
			{
				case 0:return BeanPredicateUtil.equal(this.getKey(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getKey(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getKey(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getKey(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getKey(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getKey(),(String)value);
				case 8:return BeanPredicateUtil.in(this.getKey(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getKey(),(Collection)value);
				case 10:return BeanPredicateUtil.startsWith(this.getKey(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getKey(),(String)value);
				case 12:return BeanPredicateUtil.contains(this.getKey(),(String)value);
				case 13:return BeanPredicateUtil.notContains(this.getKey(),(String)value);
			}
		}
		else if("CACHE_OBJECT".equals(columnName))
		{
			// The stream column takes only equality and membership codes, so 4 to 7 and 10 to 13
			// return false here.
			switch(condition)
			{
				case 0:return BeanPredicateUtil.equal(this.getCacheObject(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getCacheObject(),value);
				case 8:return BeanPredicateUtil.in(this.getCacheObject(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getCacheObject(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only pool name and key, treating two nulls as equal. The cache object and parent
	 * data set are ignored, in step with hashCode.
	 */
	@Override
	public boolean equals(Object object) 
	{
		if (object==null)
		{
			return false;
		}
		else if ( this == object )
		{
			return true;
		}
		else if (!(object instanceof Creator_Cache_Pool))
		{
			return false;
		}
		else
		{
			Creator_Cache_Pool passedCreator_Cache_Pool=(Creator_Cache_Pool )object;
			boolean isPassedPoolNameNull =passedCreator_Cache_Pool.getPoolName()==null;
			boolean isThisPoolNameNull =poolName==null;
			// Both values are present, so compare them with equals.
			if(!isPassedPoolNameNull && !isThisPoolNameNull)
			{
				if(!passedCreator_Cache_Pool.getPoolName().equals(poolName))
				{
					return false;
				}
			}
			else if(isPassedPoolNameNull!=isThisPoolNameNull)
			{
				return false;
			}
			boolean isPassedKeyNull =passedCreator_Cache_Pool.getKey()==null;
			boolean isThisKeyNull =key==null;
			if(!isPassedKeyNull && !isThisKeyNull)
			{
				if(!passedCreator_Cache_Pool.getKey().equals(key))
				{
					return false;
				}
			}
			else if(isPassedKeyNull!=isThisKeyNull)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The hash is computed once and reused. The setters do not clear it, so changing pool name
		// or key after the first call keeps the earlier value. If both fields are null the result
		// stays -1.
		if(hashCode==-1)
		{
			// The sum starts from the -1 sentinel, so pool name hash 10 and key hash 5 give -1 +
			// 10 + 5 = 14.
			if(poolName!=null) hashCode=hashCode+poolName.hashCode();
			if(key!=null) hashCode=hashCode+key.hashCode();
		}
		return hashCode;
	}


	@Override
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sbuf = new StringBuilder();
		// The cache object is appended through its own toString, so its bytes are not printed.
		sbuf.append(this.getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append("POOL_NAME")
		.append(equal)
		.append(this.getPoolName())
		.append(comma)
		.append("KEY")
		.append(equal)
		.append(this.getKey())
		.append(comma)
		.append("CACHE_OBJECT")
		.append(equal)
		.append(this.getCacheObject())
		.append("}");
		return sbuf.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
	@Override
	public void writeExternal(ObjectOutput output) throws IOException
	{
		if(this.poolName == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(this.poolName);
		}
		if(this.key == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeUTF(this.key);
		}
		if(this.cacheObject == null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			ByteArrayInputStream bais=this.cacheObject;
			// available() counts only the unread bytes, so only those are written. A 10-byte
			// stream with 4 bytes already read writes 6, and the rebuilt stream starts at the
			// first of them.
			byte[] bytes=new byte[bais.available()];
			// Copy the remaining content, then restore the stream position.
			bais.mark(0);
			bais.read(bytes, 0, bytes.length);
			bais.reset();
			// writeObject carries the array's own length, so readExternal needs no separate size
			// field.
			output.writeObject(bytes);
		}
	}

	@Override
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// Fields must be read in the order writeExternal wrote them. Any marker other than 'p' is
		// treated as present. When the marker is 'p' the field is left as it was, which is null on
		// a freshly constructed instance.
		if(input.readByte() != 'p')
		{
			this.poolName=input.readUTF();
		}
		if(input.readByte() != 'p')
		{
			this.key=input.readUTF();
		}
		if(input.readByte() != 'p')
		{
			byte[] bytes=(byte[])input.readObject();
			// The rebuilt stream is positioned at its start and holds only the bytes that were
			// unread when written.
			this.cacheObject=new ByteArrayInputStream(bytes);
		}
	}
	/**
	 * Each factory pairs table, column, value and the condition code that evaluate switches on.
	 * Here 12 selects contains.
	 */
	public static BeanPredicate poolNameContains(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,12);
	}

	public static BeanPredicate poolNameEndsWith(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,11);
	}

	public static BeanPredicate poolNameNotContains(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,13);
	}

	public static BeanPredicate poolNameStartsWith(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,10);
	}

	public static BeanPredicate poolNameEqual(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,0);
	}

	/**
	 * Code 8 expects a collection, which evaluate casts the value to.
	 */
	public static BeanPredicate poolNameIn(List<String> value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,8);
	}

	public static BeanPredicate poolNameNotEqual(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,1);
	}

	public static BeanPredicate poolNameNotIn(List<String> value)
	{
		return new BeanPredicate("Creator_Cache_Pool","POOL_NAME",value,9);
	}

	public static BeanPredicate keyContains(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,12);
	}

	public static BeanPredicate keyEndsWith(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,11);
	}

	public static BeanPredicate keyNotContains(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,13);
	}

	public static BeanPredicate keyStartsWith(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,10);
	}

	public static BeanPredicate keyEqual(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,0);
	}

	public static BeanPredicate keyIn(List<String> value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,8);
	}

	public static BeanPredicate keyNotEqual(String value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,1);
	}

	public static BeanPredicate keyNotIn(List<String> value)
	{
		return new BeanPredicate("Creator_Cache_Pool","KEY",value,9);
	}

	/**
	 * Only equality and membership factories exist for the stream column, matching the four codes
	 * evaluate handles for it.
	 */
	public static BeanPredicate cacheObjectEqual(ByteArrayInputStream value)
	{
		return new BeanPredicate("Creator_Cache_Pool","CACHE_OBJECT",value,0);
	}

	public static BeanPredicate cacheObjectIn(List<ByteArrayInputStream> value)
	{
		return new BeanPredicate("Creator_Cache_Pool","CACHE_OBJECT",value,8);
	}

	public static BeanPredicate cacheObjectNotEqual(ByteArrayInputStream value)
	{
		return new BeanPredicate("Creator_Cache_Pool","CACHE_OBJECT",value,1);
	}

	public static BeanPredicate cacheObjectNotIn(List<ByteArrayInputStream> value)
	{
		return new BeanPredicate("Creator_Cache_Pool","CACHE_OBJECT",value,9);
	}
}
