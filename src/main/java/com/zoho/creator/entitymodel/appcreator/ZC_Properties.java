/*
 * Holds one row of the ZC_Properties table as a mutable bean keyed by ZC_KEY, with four further
 * columns: ZC_VALUE, PROPERTY_TYPE, SERVICE_NAME and IS_ENCODED. Rows come in through the two
 * update methods, from a persistence Row by column name or from an EntityRow by position. They go
 * out through get, getRowWithPK, getPrimaryKeyCriteria and the Externalizable methods. Identity,
 * hashing and the nested key class all rest on ZC_KEY alone, so the cached hash is reset only when
 * that column changes. Static factories build BeanPredicate filters whose integer operator codes
 * are the same ones evaluate switches on when it matches this bean in memory.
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

public class ZC_Properties implements Entity, Externalizable
{
	/**
	 * Java serialization compares this value with the one recorded in a stream and rejects a
	 * mismatch, even though the field bytes themselves come from writeExternal.
	 */
	static final long serialVersionUID = -1047404235L;


	/**
	 * Cached result of hashCode(); -1 means not yet computed, and setZcKey puts it back to -1.
	 */
	private int hashCode = -1;
	/**
	 * Only the constructors and setParentDataSet set this. equals, hashCode and writeExternal
	 * ignore it, so a deserialized instance has no data set until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	public ZC_Properties()
	{
		hashCode = -1;
	}

	public ZC_Properties(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * All five column fields are immutable wrapper or String types, so sharing references with the
	 * source links no state between the two beans.
	 */
	public ZC_Properties(EntityDataSet parentDataSet, ZC_Properties sourceProperties)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		this.zcKey = sourceProperties.getZcKey();
		this.zcValue = sourceProperties.getZcValue();
		this.propertyType = sourceProperties.getPropertyType();
		this.serviceName = sourceProperties.getServiceName();
		this.isEncoded = sourceProperties.getIsEncoded();
	}

	/**
	 * Primary-key value object; equality and hash depend only on zcKey, which matches how
	 * ZC_Properties.equals compares beans.
	 */
	public static class ZCPropertiesEntityKey implements Entity.EntityKey
	{
		private final String zcKey;
		private final int hashCode;

		public ZCPropertiesEntityKey(String zcKey)
		{
			this.zcKey = zcKey;
			// zcKey must be non-null: hashCode() on null throws NullPointerException here, before
			// the key exists.
			this.hashCode = zcKey.hashCode();
		}

		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			ZCPropertiesEntityKey passedEntityKey = (ZCPropertiesEntityKey) object;
			if(!Objects.equals(zcKey, passedEntityKey.zcKey))
			{
				return false;
			}
		
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "[" + zcKey + "]";
		}
	}

	/**
	 * The copy has the same ZC_KEY, so it is equal to this bean by equals even though it belongs
	 * to a different data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_Properties(parentDataSet, this);
	}

	/**
	 * Both update methods compare against this name, and toString uses it as its prefix.
	 */
	public String getTableNameInDataBase()
	{
		return "ZC_Properties";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet)
	{
		this.parentDataSet = dataSet;
	}

	public EntityKey getPrimaryKey()
	{
		// Builds a new key on each call; it throws NullPointerException while zcKey is still null.
		return new ZCPropertiesEntityKey(zcKey);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("ZC_Properties");
		row.set("ZC_KEY", zcKey);

		return row;
	}

	/**
	 * Operator code 0 is the same code that evaluate maps to an equality test, so this criteria
	 * matches the single row whose ZC_KEY equals zcKey.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column ZC_KEYColumn = new Column( "ZC_Properties", "ZC_KEY");

		pkCriteria = new Criteria(ZC_KEYColumn, zcKey, 0);


		return pkCriteria;
	}


	/**
	 * Single-column key; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns = {"ZC_KEY"};

	/**
	 * Returns the shared array itself, so any change a caller makes to its contents is also seen
	 * by isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns ;
	}


	/**
	 * True only if every given name is a key column, matched case-sensitively. For example
	 * ("ZC_KEY") gives true, while ("ZC_KEY", "ZC_VALUE") gives false at the second name. With no
	 * arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int index = 0; index < columnNames.length; index++)
		{
			if(!ArrayUtils.contains(pkColumns, columnNames[index]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * Unknown column names return null, which cannot be told apart from a known column whose value
	 * is null.
	 */
	public Object get(String columnName)
	{
		if("ZC_KEY".equals(columnName))
		{
			return getZcKey();
		}
		if("ZC_VALUE".equals(columnName))
		{
			return getZcValue();
		}
		if("PROPERTY_TYPE".equals(columnName))
		{
			return getPropertyType();
		}
		if("SERVICE_NAME".equals(columnName))
		{
			return getServiceName();
		}
		if("IS_ENCODED".equals(columnName))
		{
			return getIsEncoded();
		}
		return null;
	}

	/**
	 * The only field that feeds equals, hashCode and the primary key.
	 */
	private String zcKey;

	public void setZcKey(String zcKey)
	{
		this.zcKey = zcKey;
		// Clears the hash cache because the hash is derived from zcKey; the other setters leave it
		// alone since their columns do not affect it.
		hashCode = -1;
	}

	public String getZcKey()
	{
		return zcKey;
	}

	private String zcValue;

	public void setZcValue(String zcValue)
	{
		this.zcValue = zcValue;
	}

	public String getZcValue()
	{
		return zcValue;
	}

	private Integer propertyType;

	public void setPropertyType(Integer propertyType)
	{
		this.propertyType = propertyType;
	}

	public Integer getPropertyType()
	{
		return propertyType;
	}

	private String serviceName;

	public void setServiceName(String serviceName)
	{
		this.serviceName = serviceName;
	}

	public String getServiceName()
	{
		return serviceName;
	}

	private Boolean isEncoded;

	public void setIsEncoded(Boolean isEncoded)
	{
		this.isEncoded = isEncoded;
	}

	public Boolean getIsEncoded()
	{
		return isEncoded;
	}

	/**
	 * Wraps the single equality predicate on ZC_KEY in an all-of predicate, so it matches exactly
	 * when that one condition does.
	 */
	public static Predicate getPKPredicate(String zcKey)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
			zcKeyEqual(zcKey)
		});
	}

	/**
	 * A null row is ignored. A row from another table throws before any field is touched. After
	 * that every column is overwritten, and a value of the wrong type fails its cast with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setZcKey((String)row.get("ZC_KEY"));
		setZcValue((String)row.get("ZC_VALUE"));
		setPropertyType((Integer)row.get("PROPERTY_TYPE"));
		setServiceName((String)row.get("SERVICE_NAME"));
		setIsEncoded((Boolean)row.get("IS_ENCODED"));
	}

	/**
	 * Reads by position: indexes 0 to 4 follow the column order ZC_KEY, ZC_VALUE, PROPERTY_TYPE,
	 * SERVICE_NAME, IS_ENCODED.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setZcKey((String)row.get(0));
			setZcValue((String)row.get(1));
			setPropertyType((Integer)row.get(2));
			setServiceName((String)row.get(3));
			setIsEncoded((Boolean)row.get(4));
		}
		else
		{
			// For a partial row, only columns present in it overwrite fields; the rest keep their
			// current values.
			if(row.isColumnValuePresent(0))
			{
				setZcKey((String)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setZcValue((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setPropertyType((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setServiceName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				setIsEncoded((Boolean)row.get(4));
			}

		}
	}
	public void updateRelations()
	{
	}

	/**
	 * Operation codes are 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 in and not
	 * in, and 10 to 13 the string matches, the same codes the factory methods below pass. Codes 2
	 * and 3, codes a column's type does not support, and unknown column names all give false. An
	 * argument of the wrong type fails its cast with ClassCastException.
	 */
	public boolean evaluate(String columnName, Object columnValue, int operation)
	{
		if("ZC_KEY".equals(columnName))
		{
			switch(operation)
			{
				case 0 : return BeanPredicateUtil.equal(getZcKey(), columnValue);
				case 1 : return BeanPredicateUtil.notEqual(getZcKey(), columnValue);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getZcKey(), (String)columnValue);
				case 5 : return BeanPredicateUtil.greaterThan(getZcKey(), (String)columnValue);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getZcKey(), (String)columnValue);
				case 7 : return BeanPredicateUtil.lessThan(getZcKey(), (String)columnValue);
				case 8 : return BeanPredicateUtil.in(getZcKey(), (Collection)columnValue) ;
				case 9 : return BeanPredicateUtil.notIn(getZcKey(), (Collection)columnValue) ;
				case 10 : return BeanPredicateUtil.startsWith(getZcKey(), (String)columnValue);
				case 11 : return BeanPredicateUtil.endsWith(getZcKey(), (String)columnValue);
				case 12 : return BeanPredicateUtil.contains(getZcKey(), (String)columnValue);
				case 13 : return BeanPredicateUtil.notContains(getZcKey(), (String)columnValue);
				default : 
				{
					return false;
				}
			}
		}
		else if("ZC_VALUE".equals(columnName))
		{
			switch(operation)
			{
				case 0 : return BeanPredicateUtil.equal(getZcValue(), columnValue);
				case 1 : return BeanPredicateUtil.notEqual(getZcValue(), columnValue);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getZcValue(), (String)columnValue);
				case 5 : return BeanPredicateUtil.greaterThan(getZcValue(), (String)columnValue);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getZcValue(), (String)columnValue);
				case 7 : return BeanPredicateUtil.lessThan(getZcValue(), (String)columnValue);
				case 8 : return BeanPredicateUtil.in(getZcValue(), (Collection)columnValue) ;
				case 9 : return BeanPredicateUtil.notIn(getZcValue(), (Collection)columnValue) ;
				case 10 : return BeanPredicateUtil.startsWith(getZcValue(), (String)columnValue);
				case 11 : return BeanPredicateUtil.endsWith(getZcValue(), (String)columnValue);
				case 12 : return BeanPredicateUtil.contains(getZcValue(), (String)columnValue);
				case 13 : return BeanPredicateUtil.notContains(getZcValue(), (String)columnValue);
				default : 
				{
					return false;
				}
			}
		}
		else if("PROPERTY_TYPE".equals(columnName))
		{
			// PROPERTY_TYPE is an Integer, so the string operations 10 to 13 fall to the default
			// and give false.
			switch(operation)
			{
				case 0 : return BeanPredicateUtil.equal(getPropertyType(), columnValue);
				case 1 : return BeanPredicateUtil.notEqual(getPropertyType(), columnValue);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getPropertyType(), (Integer)columnValue);
				case 5 : return BeanPredicateUtil.greaterThan(getPropertyType(), (Integer)columnValue);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getPropertyType(), (Integer)columnValue);
				case 7 : return BeanPredicateUtil.lessThan(getPropertyType(), (Integer)columnValue);
				case 8 : return BeanPredicateUtil.in(getPropertyType(), (Collection)columnValue) ;
				case 9 : return BeanPredicateUtil.notIn(getPropertyType(), (Collection)columnValue) ;
				default : 
				{
					return false;
				}
			}
		}
		else if("SERVICE_NAME".equals(columnName))
		{
			switch(operation)
			{
				case 0 : return BeanPredicateUtil.equal(getServiceName(), columnValue);
				case 1 : return BeanPredicateUtil.notEqual(getServiceName(), columnValue);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getServiceName(), (String)columnValue);
				case 5 : return BeanPredicateUtil.greaterThan(getServiceName(), (String)columnValue);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getServiceName(), (String)columnValue);
				case 7 : return BeanPredicateUtil.lessThan(getServiceName(), (String)columnValue);
				case 8 : return BeanPredicateUtil.in(getServiceName(), (Collection)columnValue) ;
				case 9 : return BeanPredicateUtil.notIn(getServiceName(), (Collection)columnValue) ;
				case 10 : return BeanPredicateUtil.startsWith(getServiceName(), (String)columnValue);
				case 11 : return BeanPredicateUtil.endsWith(getServiceName(), (String)columnValue);
				case 12 : return BeanPredicateUtil.contains(getServiceName(), (String)columnValue);
				case 13 : return BeanPredicateUtil.notContains(getServiceName(), (String)columnValue);
				default : 
				{
					return false;
				}
			}
		}
		else if("IS_ENCODED".equals(columnName))
		{
			// IS_ENCODED accepts only the equality and membership codes; ordered and string codes
			// give false.
			switch(operation)
			{
				case 0 : return BeanPredicateUtil.equal(getIsEncoded(), columnValue);
				case 1 : return BeanPredicateUtil.notEqual(getIsEncoded(), columnValue);
				case 8 : return BeanPredicateUtil.in(getIsEncoded(), (Collection)columnValue) ;
				case 9 : return BeanPredicateUtil.notIn(getIsEncoded(), (Collection)columnValue) ;
				default : 
				{
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Compares ZC_KEY only: two beans with the same key but different values are equal, and two
	 * beans with null keys are equal. instanceof also admits subclasses.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof ZC_Properties))
		{
			return false;
		}

		ZC_Properties passedZC_Properties = (ZC_Properties) object;

		boolean isPassedZcKeyNull = passedZC_Properties.getZcKey() == null;
		boolean isThisZcKeyNull = zcKey == null;
		// When at least one key is null they are equal only if both are; otherwise the String
		// comparison below decides.
		if(isPassedZcKeyNull || isThisZcKeyNull)
		{
			if(isPassedZcKeyNull != isThisZcKeyNull)
			{
				return false;
			}
		}
		else if(!passedZC_Properties.getZcKey().equals(zcKey))
		{
			return false;
		}

		return true;
	}

	/**
	 * The sum starts from the cached -1, so a key whose String hash is 100 gives 99. With a null
	 * key it stays -1 and is simply recomputed on each call with the same result.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(zcKey != null)
			{
				hashCode += zcKey.hashCode();
			}
		}

		return hashCode;
	}

	/**
	 * Fixed-order dump such as ZC_Properties={ZC_KEY=k,ZC_VALUE=null,...}; null values print as
	 * the text null.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append( getTableNameInDataBase())
		.append(equal)
		.append("{")
		.append("ZC_KEY")
		.append(equal)
		.append(getZcKey())
		.append(comma)
		.append("ZC_VALUE")
		.append(equal)
		.append(getZcValue())
		.append(comma)
		.append("PROPERTY_TYPE")
		.append(equal)
		.append(getPropertyType())
		.append(comma)
		.append("SERVICE_NAME")
		.append(equal)
		.append(getServiceName())
		.append(comma)
		.append("IS_ENCODED")
		.append(equal)
		.append(getIsEncoded())
		.append( "}");
		return sb.toString();
	}

	/**
	 * Each column in turn is written as a marker byte, 'p' for null or 's' followed by the value.
	 * readExternal must read in exactly this order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
			if(zcKey == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				// writeUTF throws UTFDataFormatException when the modified-UTF-8 form of a string
				// is longer than 65535 bytes.
				out.writeUTF(zcKey);
			}
			if(zcValue == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeUTF(zcValue);
			}
			if(propertyType == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeInt(propertyType);
			}
			if(serviceName == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeUTF(serviceName);
			}
			if(isEncoded == null)
			{
				out.writeByte('p');
			}
			else
			{
				out.writeByte('s');
				out.writeBoolean(isEncoded);
			}
	}

	/**
	 * Reads the five marker-plus-value pairs in the order writeExternal wrote them. Any marker
	 * other than 'p' is taken as present, and a null column leaves its field as the no-arg
	 * constructor set it. Fields are assigned directly, so the hash cache stays at its constructor
	 * value of -1.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
			if(in.readByte() == 'p')
			{
			}
			else
			{
			zcKey = in.readUTF();
			}
			if(in.readByte() == 'p')
			{
			}
			else
			{
			zcValue = in.readUTF();
			}
			if(in.readByte() == 'p')
			{
			}
			else
			{
			// readInt returns a primitive int, which is autoboxed into the Integer field.
			propertyType = in.readInt();
			}
			if(in.readByte() == 'p')
			{
			}
			else
			{
			serviceName = in.readUTF();
			}
			if(in.readByte() == 'p')
			{
			}
			else
			{
			isEncoded = in.readBoolean();
			}
	}

	/**
	 * Each factory pairs the table name and one column with a value and the operation code that
	 * evaluate handles; 12 here is the contains test.
	 */
	public static BeanPredicate zcKeyContains(String zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 12);
	}
	
	public static BeanPredicate zcKeyEndsWith(String zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 11);
	}
	
	public static BeanPredicate zcKeyNotContains(String zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 13);
	}
	
	public static BeanPredicate zcKeyStartsWith(String zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 10);
	}
	
	public static BeanPredicate zcKeyEqual(String zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 0);
	}
	
	/**
	 * The in and not-in factories take a List because evaluate casts the value to a Collection for
	 * codes 8 and 9.
	 */
	public static BeanPredicate zcKeyIn(List<String> zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 8);
	}
	
	public static BeanPredicate zcKeyNotEqual(String zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 1);
	}
	
	public static BeanPredicate zcKeyNotIn(List<String> zcKey)
	{
		return new BeanPredicate("ZC_Properties","ZC_KEY", zcKey, 9);
	}
	
	public static BeanPredicate zcValueContains(String zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 12);
	}
	
	public static BeanPredicate zcValueEndsWith(String zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 11);
	}
	
	public static BeanPredicate zcValueNotContains(String zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 13);
	}
	
	public static BeanPredicate zcValueStartsWith(String zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 10);
	}
	
	public static BeanPredicate zcValueEqual(String zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 0);
	}
	
	public static BeanPredicate zcValueIn(List<String> zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 8);
	}
	
	public static BeanPredicate zcValueNotEqual(String zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 1);
	}
	
	public static BeanPredicate zcValueNotIn(List<String> zcValue)
	{
		return new BeanPredicate("ZC_Properties","ZC_VALUE", zcValue, 9);
	}
	
	/**
	 * PROPERTY_TYPE factories offer the ordered comparisons 4 to 7 in place of the string codes,
	 * matching what evaluate supports for that column.
	 */
	public static BeanPredicate propertyTypeEqual(Integer propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 0);
	}
	
	public static BeanPredicate propertyTypeGreaterThanOrEqual(Integer propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 4);
	}
	
	public static BeanPredicate propertyTypeGreaterThan(Integer propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 5);
	}
	
	public static BeanPredicate propertyTypeIn(List<Integer> propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 8);
	}
	
	public static BeanPredicate propertyTypeLessThanOrEqual(Integer propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 6);
	}
	
	public static BeanPredicate propertyTypeLessThan(Integer propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 7);
	}
	
	public static BeanPredicate propertyTypeNotEqual(Integer propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 1);
	}
	
	public static BeanPredicate propertyTypeNotIn(List<Integer> propertyType)
	{
		return new BeanPredicate("ZC_Properties","PROPERTY_TYPE", propertyType, 9);
	}
	
	public static BeanPredicate serviceNameContains(String serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 12);
	}
	
	public static BeanPredicate serviceNameEndsWith(String serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 11);
	}
	
	public static BeanPredicate serviceNameNotContains(String serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 13);
	}
	
	public static BeanPredicate serviceNameStartsWith(String serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 10);
	}
	
	public static BeanPredicate serviceNameEqual(String serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 0);
	}
	
	public static BeanPredicate serviceNameIn(List<String> serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 8);
	}
	
	public static BeanPredicate serviceNameNotEqual(String serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 1);
	}
	
	public static BeanPredicate serviceNameNotIn(List<String> serviceName)
	{
		return new BeanPredicate("ZC_Properties","SERVICE_NAME", serviceName, 9);
	}
	
	/**
	 * IS_ENCODED has factories for only the four codes evaluate accepts for it: 0, 1, 8 and 9.
	 */
	public static BeanPredicate isEncodedEqual(Boolean isEncoded)
	{
		return new BeanPredicate("ZC_Properties","IS_ENCODED", isEncoded, 0);
	}
	
	public static BeanPredicate isEncodedIn(List<Boolean> isEncoded)
	{
		return new BeanPredicate("ZC_Properties","IS_ENCODED", isEncoded, 8);
	}
	
	public static BeanPredicate isEncodedNotEqual(Boolean isEncoded)
	{
		return new BeanPredicate("ZC_Properties","IS_ENCODED", isEncoded, 1);
	}
	
	public static BeanPredicate isEncodedNotIn(List<Boolean> isEncoded)
	{
		return new BeanPredicate("ZC_Properties","IS_ENCODED", isEncoded, 9);
	}
}
