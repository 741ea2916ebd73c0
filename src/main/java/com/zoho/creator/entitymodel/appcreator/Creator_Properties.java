/*
 * Maps one Creator_Properties table row onto a bean that an EntityDataSet can hold, copy, match
 * and link, keyed by account id, service and key. Rows enter through either update method, which
 * fill the six column fields. updateRelations then asks the parent data set for the matching
 * ZC_Account and records the link, so the parent data set must be set before it runs. The key
 * triple drives getPrimaryKey, getRowWithPK, the query Criteria, equals and the cached hashCode,
 * always in the order account id, service, key. evaluate and the static BeanPredicate factories
 * share one set of numeric condition codes, and the Join builders connect this table to ZC_Account
 * through ZC_ACCOUNT_ID.
 */
package com.zoho.creator.entitymodel.appcreator;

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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * This file contains the bean implementation for Creator_Properties entity
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class Creator_Properties implements Entity,Externalizable 
{
	// Stream version id, which is still checked on deserialization even though the fields are
	// written by hand through Externalizable.
	static final long serialVersionUID = -1540186662L;
	// Cached hash, where -1 means not yet computed; it is also the starting value that hashCode()
	// adds the key field hashes to.
	private int hashCode = -1;
	// Owning data set, which updateRelations reads to resolve ZC_Account; writeExternal does not
	// write it, so a deserialized bean has it null until setParentDataSet is called.
	private EntityDataSet ParentDataSet;
	
	// Public no-arg constructor required by Externalizable; readExternal fills the fields
	// afterwards, and the parent data set stays null.
	public Creator_Properties()
	{
		hashCode = -1;
	}
	
	public Creator_Properties( EntityDataSet parentDataSet)
	{
		this.ParentDataSet=parentDataSet;
		hashCode = -1;
	}
	
	// Copies the six column values from from_bean into a bean tied to the given data set. The
	// linked zcAccountIdBean is not copied, so updateRelations must run again in the new data set
	// to restore it, and the hash cache starts fresh at -1.
	public Creator_Properties(EntityDataSet ParentDataSet, Creator_Properties from_bean)
	{
		this.ParentDataSet=ParentDataSet;
		hashCode = -1;
		this.zcAccountId = from_bean.getZcAccountId();
		this.key = from_bean.getKey();
		this.value = from_bean.getValue();
		this.isEncoded = from_bean.getIsEncoded();
		this.type = from_bean.getType();
		this.service = from_bean.getService();
	}
	
	// Returns a new bean rather than this one, so the copy can belong to another data set while
	// holding the same String and boxed values.
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return (new Creator_Properties(parentDataSet, this));
	}
	
	// Table name that both update methods check incoming rows against and that toString puts
	// first.
	public String getTableNameInDataBase() 
	{ 
		return "Creator_Properties"; 
	}
	
	public EntityDataSet getParentDataSet()
	{
		return ParentDataSet;
	}
	
	// Needed after readExternal or when moving the bean to another set, since updateRelations
	// reads this field and cannot work while it is null.
	public void setParentDataSet(EntityDataSet newDataSet)
	{
		this.ParentDataSet=newDataSet;
	}
	
	
	// Builds the key in the order account id, service, key, the same order as pkColumns,
	// getRowWithPK and getPrimaryKeyCriteria; account 5, service 2 and key "k" give values {5, 2,
	// "k"}.
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues={zcAccountId,service,key};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	// Row carrying only the three key columns, leaving VALUE, IS_ENCODED and TYPE unset.
	public Row getRowWithPK()
	{
		Row row = new Row("Creator_Properties");
		row.set( "ZC_ACCOUNT_ID", this.zcAccountId);
		row.set( "SERVICE", this.service);
		row.set( "KEY", this.key);
		return row;
	}

	// ANDs one column match per key column, each with condition code 0, the code this class's own
	// equality predicates pass; a null field is passed into its Criteria as is.
	public Criteria getPrimaryKeyCriteria()
	{
		Predicate[] predicates = null;
		Criteria pkCriteria = null;
		predicates = new Predicate[3];
		com.adventnet.ds.query.Column zcAccountIdColumn = new com.adventnet.ds.query.Column("Creator_Properties", "ZC_ACCOUNT_ID");
		pkCriteria = new Criteria( zcAccountIdColumn, zcAccountId, 0 );
		com.adventnet.ds.query.Column serviceColumn = new com.adventnet.ds.query.Column("Creator_Properties", "SERVICE");
		pkCriteria = pkCriteria.and( new Criteria( serviceColumn, service, 0 ) );
		com.adventnet.ds.query.Column keyColumn = new com.adventnet.ds.query.Column("Creator_Properties", "KEY");
		pkCriteria = pkCriteria.and( new Criteria( keyColumn, key, 0 ) );
		return pkCriteria;
	}

	// Key column names in key order, shared by getPKColumnDetails and isPrimaryKey.
	private static String[] pkColumns = new String[] {"ZC_ACCOUNT_ID", "SERVICE", "KEY"  };
	private Long zcAccountId;
	private String key;
	private String value;
	private Boolean isEncoded;
	private Integer type;
	private Integer service;
	// Linked ZC_Account, set only by updateRelations or its setter; it takes no part in equals,
	// hashCode, toString or serialization.
	private ZC_Account zcAccountIdBean;
	
	// Returns the same static array that isPrimaryKey reads, in the order account id, service,
	// key.
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	// Returns true only when every given name is a key column: ("KEY", "SERVICE") gives true,
	// while ("KEY", "VALUE") returns false at VALUE. With no arguments the loop never runs and the
	// result is true. Names match case-sensitively through equals.
	public static boolean isPrimaryKey( String... attribute )
	{
		for(int i=0;i<attribute.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, attribute[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	// Maps a column name to its getter. An unknown name and a null column value both give null, so
	// the result alone cannot tell them apart.
	public Object get(String attributeName)
	{
		if("ZC_ACCOUNT_ID".equals(attributeName))
		{
			return getZcAccountId();
		}
		if("KEY".equals(attributeName))
		{
			return getKey();
		}
		if("VALUE".equals(attributeName))
		{
			return getValue();
		}
		if("IS_ENCODED".equals(attributeName))
		{
			return getIsEncoded();
		}
		if("TYPE".equals(attributeName))
		{
			return getType();
		}
		if("SERVICE".equals(attributeName))
		{
			return getService();
		}
		return null;
	}
	
	public void setZcAccountId( Long zcAccountId )
	{
		this.zcAccountId = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	
	public void setKey( String key )
	{
		this.key = key;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public void setValue( String value )
	{
		this.value = value;
	}
	
	public String getValue()
	{
		return value;
	}
	
	public void setIsEncoded( Boolean isEncoded )
	{
		this.isEncoded = isEncoded;
	}
	
	public Boolean getIsEncoded()
	{
		return isEncoded;
	}
	
	public void setType( Integer type )
	{
		this.type = type;
	}
	
	public Integer getType()
	{
		return type;
	}
	
	public void setService( Integer service )
	{
		this.service = service;
	}
	
	public Integer getService()
	{
		return service;
	}
	
	// Normally set by updateRelations; setting it here does not touch the data set's relation
	// index.
	public void setZcAccountIdBean( ZC_Account lookupBean )
	{
		this.zcAccountIdBean = lookupBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	
	// Combines three equality predicates with allPredicate, so a bean matches only when account
	// id, service and key all match.
	public static Predicate getPKPredicate(Long zcAccountId, String key, Integer service)
	{
		return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId),serviceEqual(service),keyEqual(key)});
	}
	
	/**
	 * <p> Populates this bean with data from this row object.</p>
	 * @param row - com.adventnet.persistence.Row
	 * @throws DataAccessException,IllegalArgumentException
	*/
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// A row from another table would put unrelated values into these fields, so it is rejected
		// before any field changes.
		if( !(row.getOriginalTableName()).equals(this.getTableNameInDataBase()) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is copied, whatever it holds; a cast fails with ClassCastException if a
		// column holds another type.
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setKey((String)row.get("KEY"));
		this.setValue((String)row.get("VALUE"));
		this.setIsEncoded((Boolean)row.get("IS_ENCODED"));
		this.setType((Integer)row.get("TYPE"));
		this.setService((Integer)row.get("SERVICE"));
		
	}
		
	/**
	 * <p> Populates this bean with data from this EntityRow object.</p>
	 * @param row - EntityRow
	 * @throws SQLException,IllegalArgumentException
	*/
	public void update(EntityRow row) throws SQLException
	{
		if(row==null)
		{
			return;
		}
		// Same table check as the Row overload, applied before any field is written.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
                        throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 5 are ZC_ACCOUNT_ID, KEY, VALUE, IS_ENCODED, TYPE and SERVICE, the order
		// used by get and toString; a full row overwrites all six fields.
		if( row.allColumnValuesPresent() )
		{
			this.setZcAccountId((Long)row.get(0));
			this.setKey((String)row.get(1));
			this.setValue((String)row.get(2));
			this.setIsEncoded((Boolean)row.get(3));
			this.setType((Integer)row.get(4));
			this.setService((Integer)row.get(5));
		}
		else
		{
			// For a partial row, only the present positions overwrite, so a row carrying just
			// position 2 changes VALUE and leaves the other five fields as they were.
			if(row.isColumnValuePresent(0))
			{
				this.setZcAccountId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setKey((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setValue((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setIsEncoded((Boolean)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setType((Integer)row.get(4));
			}
			if(row.isColumnValuePresent(5))
			{
				this.setService((Integer)row.get(5));
			}
		}
	}
		
	/**
	 * Updates the relations of this bean with other entity beans depending on the foreignkeys of corresponding database table.
	 */
	public void updateRelations()
	{
		Entity entity=null;
		EntityKey entityKey=null;
		// Without an account id there is nothing to link, and the bean keeps any earlier
		// zcAccountIdBean.
		if(this.zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is ZC_Account's whole key, the account is fetched by key; otherwise
			// the data set is searched with a predicate on that column. ParentDataSet must be
			// non-null here, or the call throws NullPointerException.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				entityKey = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				entity = (ZC_Account)ParentDataSet.getEntity("ZC_Account",entityKey);
			}
			else
			{
				BeanPredicate predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				entity = (ZC_Account)ParentDataSet.getEntity(predicate);
			}
		}
		// When no account is found, nothing changes. When one is found, the bean stores it and the
		// data set indexes the link under ZC_ACCOUNT_ID.
		if(entity != null)
		{
			this.setZcAccountIdBean((ZC_Account)entity);
			ParentDataSet.updateRelationIndex(entity,this,"ZC_ACCOUNT_ID");
		}
	}
	
	
	/**
	 * Checks whether the bean satisfies the given condition
	 * @param attributeName - name of the attribute to be evaluated with
	 * @param attributeValue - value of the attribute
	 * @param condition - comparable operator of the condition
	*/
	public boolean evaluate( String attributeName, Object attributeValue, int condition )
	{
		// Each column accepts its own codes: 0, 1 and 4 to 9 for the numeric columns, also 10 to
		// 13 for KEY and VALUE, and only 0, 1, 8 and 9 for IS_ENCODED. Ranged and text codes cast
		// attributeValue to the column's type, and 8 and 9 cast it to a Collection, so a value of
		// the wrong type throws ClassCastException.
		if( "ZC_ACCOUNT_ID".equals( attributeName ) )
		{
			switch( condition )
			{
				case 0:
					return BeanPredicateUtil.equal( this.getZcAccountId(), attributeValue );
				case 1:
					return BeanPredicateUtil.notEqual( this.getZcAccountId(), attributeValue );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getZcAccountId(), (java.lang.Long)attributeValue );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getZcAccountId(), (java.lang.Long)attributeValue );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getZcAccountId(), (java.lang.Long)attributeValue );
				case 7:
					return BeanPredicateUtil.lessThan( this.getZcAccountId(), (java.lang.Long)attributeValue );
				case 8:
					return BeanPredicateUtil.in( this.getZcAccountId(), (java.util.Collection)attributeValue );
				case 9:
					return BeanPredicateUtil.notIn( this.getZcAccountId(),(java.util.Collection)attributeValue );
			}
		}
		else if( "KEY".equals( attributeName ) )
		{
			switch( condition )
			{
				case 0:
					return BeanPredicateUtil.equal( this.getKey(), attributeValue );
				case 1:
					return BeanPredicateUtil.notEqual( this.getKey(), attributeValue );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getKey(), (java.lang.String)attributeValue );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getKey(), (java.lang.String)attributeValue );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getKey(), (java.lang.String)attributeValue );
				case 7:
					return BeanPredicateUtil.lessThan( this.getKey(), (java.lang.String)attributeValue );
				case 8:
					return BeanPredicateUtil.in( this.getKey(), (java.util.Collection)attributeValue );
				case 9:
					return BeanPredicateUtil.notIn( this.getKey(),(java.util.Collection)attributeValue );
				// Codes 10 to 13 map to startsWith, endsWith, contains and notContains, the same
				// codes that keyStartsWith and its siblings pass.
				case 10:
					return BeanPredicateUtil.startsWith( this.getKey(), (java.lang.String)attributeValue );
				case 11:
					return BeanPredicateUtil.endsWith( this.getKey(), (java.lang.String)attributeValue );
				case 12:
					return BeanPredicateUtil.contains( this.getKey(), (java.lang.String)attributeValue );
				case 13:
					return BeanPredicateUtil.notContains( this.getKey(), (java.lang.String)attributeValue );
			}
		}
		else if( "VALUE".equals( attributeName ) )
		{
			switch( condition )
			{
				case 0:
					return BeanPredicateUtil.equal( this.getValue(), attributeValue );
				case 1:
					return BeanPredicateUtil.notEqual( this.getValue(), attributeValue );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getValue(), (java.lang.String)attributeValue );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getValue(), (java.lang.String)attributeValue );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getValue(), (java.lang.String)attributeValue );
				case 7:
					return BeanPredicateUtil.lessThan( this.getValue(), (java.lang.String)attributeValue );
				case 8:
					return BeanPredicateUtil.in( this.getValue(), (java.util.Collection)attributeValue );
				case 9:
					return BeanPredicateUtil.notIn( this.getValue(),(java.util.Collection)attributeValue );
				case 10:
					return BeanPredicateUtil.startsWith( this.getValue(), (java.lang.String)attributeValue );
				case 11:
					return BeanPredicateUtil.endsWith( this.getValue(), (java.lang.String)attributeValue );
				case 12:
					return BeanPredicateUtil.contains( this.getValue(), (java.lang.String)attributeValue );
				case 13:
					return BeanPredicateUtil.notContains( this.getValue(), (java.lang.String)attributeValue );
			}
		}
		else if( "IS_ENCODED".equals( attributeName ) )
		{
			switch( condition )
			{
				case 0:
					return BeanPredicateUtil.equal( this.getIsEncoded(), attributeValue );
				case 1:
					return BeanPredicateUtil.notEqual( this.getIsEncoded(), attributeValue );
				case 8:
					return BeanPredicateUtil.in( this.getIsEncoded(), (java.util.Collection)attributeValue );
				case 9:
					return BeanPredicateUtil.notIn( this.getIsEncoded(),(java.util.Collection)attributeValue );
			}
		}
		else if( "TYPE".equals( attributeName ) )
		{
			switch( condition )
			{
				case 0:
					return BeanPredicateUtil.equal( this.getType(), attributeValue );
				case 1:
					return BeanPredicateUtil.notEqual( this.getType(), attributeValue );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getType(), (java.lang.Integer)attributeValue );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getType(), (java.lang.Integer)attributeValue );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getType(), (java.lang.Integer)attributeValue );
				case 7:
					return BeanPredicateUtil.lessThan( this.getType(), (java.lang.Integer)attributeValue );
				case 8:
					return BeanPredicateUtil.in( this.getType(), (java.util.Collection)attributeValue );
				case 9:
					return BeanPredicateUtil.notIn( this.getType(),(java.util.Collection)attributeValue );
			}
		}
		else if( "SERVICE".equals( attributeName ) )
		{
			switch( condition )
			{
				case 0:
					return BeanPredicateUtil.equal( this.getService(), attributeValue );
				case 1:
					return BeanPredicateUtil.notEqual( this.getService(), attributeValue );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getService(), (java.lang.Integer)attributeValue );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getService(), (java.lang.Integer)attributeValue );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getService(), (java.lang.Integer)attributeValue );
				case 7:
					return BeanPredicateUtil.lessThan( this.getService(), (java.lang.Integer)attributeValue );
				case 8:
					return BeanPredicateUtil.in( this.getService(), (java.util.Collection)attributeValue );
				case 9:
					return BeanPredicateUtil.notIn( this.getService(),(java.util.Collection)attributeValue );
			}
		}
		// Reached for an unknown attribute name or for a code the column's switch has no case for,
		// such as 2 or 3.
		return false;
	}
	
	/**
	 * Returns true if both the objects are equal; otherwise false.
	 * @param object - the object to be compared
	 * @return boolean true/false
	 */
	public boolean equals(Object object)
	{
		// Compares only the three key fields, so two beans with the same account id, service and
		// key but a different VALUE are equal.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if( !(object instanceof Creator_Properties ))
		{
			return false;
		}
		Creator_Properties passedCreator_Properties = (Creator_Properties) object;
		boolean isPassedZCAccountIDNull = (passedCreator_Properties.getZcAccountId() == null);
		boolean isThisZCAccountIDNull = (this.zcAccountId == null);
		// Null matches only null: two null account ids pass on to the next field, while null
		// against 5 returns false.
		if(isPassedZCAccountIDNull || isThisZCAccountIDNull)
		{
			if(isPassedZCAccountIDNull != isThisZCAccountIDNull)
			{
				return false;
			}
		}
		else if (!passedCreator_Properties.getZcAccountId().equals(this.zcAccountId))
		{
			return false;
		}
		// Service and then key follow the same null rule as the account id.
		boolean isPassedServiceNull = (passedCreator_Properties.getService() == null);
		boolean isThisServiceNull = (this.service == null);
		if(isPassedServiceNull || isThisServiceNull)
		{
			if(isPassedServiceNull != isThisServiceNull)
			{
				return false;
			}
		}
		else if (!passedCreator_Properties.getService().equals(this.service))
		{
			return false;
		}
		boolean isPassedKeyEntityNull = (passedCreator_Properties.getKey() == null);
		boolean isThisKeyEntityNull = (this.key == null);
		if(isPassedKeyEntityNull || isThisKeyEntityNull)
		{
			if (isPassedKeyEntityNull != isThisKeyEntityNull)
			{
				return false;
			}
		}
		else if (!passedCreator_Properties.getKey().equals(this.key))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns hash code for this object
	*/
	public int hashCode()
	{
		// Computed once as -1 plus the hash of each non-null key field. For account 5, service 2
		// and a null key, Long and Integer hash to 5 and 2, giving -1 + 5 + 2 = 6. If the sum
		// lands back on -1, the value is recomputed on each call.
		if(this.hashCode==-1)
		{
			if(this.zcAccountId != null )
			{
				this.hashCode += this.zcAccountId.hashCode();
			}
			if(this.service != null )
			{
				this.hashCode += this.service.hashCode();
			}
			if(this.key != null )
			{
				this.hashCode += this.key.hashCode();
			}
		}
		return this.hashCode;
	}
	
	// Produces text such as
	// Creator_Properties={ZC_ACCOUNT_ID=5,KEY=k,VALUE=null,IS_ENCODED=true,TYPE=1,SERVICE=2}; null
	// fields print as null.
	public String toString()
	{
		String attributeEqualsValue = "=";
		String separator = ",";
		StringBuilder outputBuilder = new StringBuilder();
		outputBuilder.append(getTableNameInDataBase()).append(attributeEqualsValue).append("{");
		outputBuilder.append("ZC_ACCOUNT_ID").append(attributeEqualsValue).append(getZcAccountId()).append(separator);
		outputBuilder.append("KEY").append(attributeEqualsValue).append(getKey()).append(separator);
		outputBuilder.append("VALUE").append(attributeEqualsValue).append(getValue()).append(separator);
		outputBuilder.append("IS_ENCODED").append(attributeEqualsValue).append(getIsEncoded()).append(separator);
		outputBuilder.append("TYPE").append(attributeEqualsValue).append(getType()).append(separator);
		outputBuilder.append("SERVICE").append(attributeEqualsValue).append(getService());
		outputBuilder.append("}");
		return outputBuilder.toString();
	}
	
	// Writes the fields in the order account id, key, value, is-encoded, type, service, each
	// preceded by a marker byte: 'p' for null with nothing after it, or 's' followed by the value.
	// Account 5 with all else null gives 's', eight bytes for 5, then five 'p' bytes. writeUTF
	// throws UTFDataFormatException for strings whose modified UTF-8 form exceeds 65535 bytes.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId);
		}
		if (this.key == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.key);
		}
		if (this.value == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.value);
		}
		if (this.isEncoded == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isEncoded);
		}
		if (this.type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
		if (this.service == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.service);
		}
	}
	
	// Must read the fields in exactly the write order. Any marker other than 'p' is taken as a
	// present value, and a field marked 'p' keeps the value it already had, which is null on a
	// freshly constructed bean.
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.zcAccountId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.key = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.value = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.isEncoded = in.readBoolean();
		}
		if(in.readByte() != 'p')
		{
			this.type = in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.service = in.readInt();
		}
	}
	
	// Each factory below wraps table, column, argument and a condition code that evaluate handles:
	// 0 equal, 1 not equal, 4 and 5 greater-or-equal and greater, 6 and 7 less-or-equal and less,
	// 8 and 9 in and not in.
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Creator_Properties", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	
	// Text-only codes: 12 contains, 11 ends with, 13 not contains and 10 starts with; evaluate
	// accepts them only for KEY and VALUE.
	public static BeanPredicate keyContains(String key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 12);
	}
	
	public static BeanPredicate keyEndsWith(String key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 11);
	}
	
	public static BeanPredicate keyNotContains(String key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 13);
	}
	
	public static BeanPredicate keyStartsWith(String key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 10);
	}
	
	public static BeanPredicate keyEqual(String key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 0);
	}
	
	public static BeanPredicate keyIn(List<String> key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 8);
	}
	
	public static BeanPredicate keyNotEqual(String key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 1);
	}
	
	public static BeanPredicate keyNotIn(List<String> key)
	{
		return new BeanPredicate("Creator_Properties", "KEY", key, 9);
	}
	
	public static BeanPredicate valueContains(String value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 12);
	}
	
	public static BeanPredicate valueEndsWith(String value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 11);
	}
	
	public static BeanPredicate valueNotContains(String value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 13);
	}
	
	public static BeanPredicate valueStartsWith(String value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 10);
	}
	
	public static BeanPredicate valueEqual(String value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 0);
	}
	
	public static BeanPredicate valueIn(List<String> value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 8);
	}
	
	public static BeanPredicate valueNotEqual(String value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 1);
	}
	
	public static BeanPredicate valueNotIn(List<String> value)
	{
		return new BeanPredicate("Creator_Properties", "VALUE", value, 9);
	}
	
	// IS_ENCODED has no ordering or text factories, matching evaluate, which handles only codes 0,
	// 1, 8 and 9 for it.
	public static BeanPredicate isEncodedEqual(Boolean isEncoded)
	{
		return new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded, 0);
	}
	
	public static BeanPredicate isEncodedIn(List<Boolean> isEncoded)
	{
		return new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded, 8);
	}
	
	public static BeanPredicate isEncodedNotEqual(Boolean isEncoded)
	{
		return new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded, 1);
	}
	
	public static BeanPredicate isEncodedNotIn(List<Boolean> isEncoded)
	{
		return new BeanPredicate("Creator_Properties", "IS_ENCODED", isEncoded, 9);
	}
	
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 0);
	}
	
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 4);
	}
	
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 5);
	}
	
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 8);
	}
	
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 6);
	}
	
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 7);
	}
	
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 1);
	}
	
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Creator_Properties", "TYPE", type, 9);
	}
	
	public static BeanPredicate serviceEqual(Integer service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 0);
	}
	
	public static BeanPredicate serviceGreaterThanOrEqual(Integer service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 4);
	}
	
	public static BeanPredicate serviceGreaterThan(Integer service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 5);
	}
	
	public static BeanPredicate serviceIn(List<Integer> service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 8);
	}
	
	public static BeanPredicate serviceLessThanOrEqual(Integer service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 6);
	}
	
	public static BeanPredicate serviceLessThan(Integer service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 7);
	}
	
	public static BeanPredicate serviceNotEqual(Integer service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 1);
	}
	
	public static BeanPredicate serviceNotIn(List<Integer> service)
	{
		return new BeanPredicate("Creator_Properties", "SERVICE", service, 9);
	}
	
	// ZC_Account is the base table and Creator_Properties the reference, joined on ZC_ACCOUNT_ID
	// on both sides; joinType is passed through unchanged.
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Creator_Properties", baseColumns, refColumns, joinType);
	}

	// Same column pair with the tables swapped, so Creator_Properties is the base.
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		return new Join("Creator_Properties", "ZC_Account", baseColumns, refColumns, joinType);
	}
	
	// A null or empty alias leaves that table unaliased; here baseTableAlias names ZC_Account and
	// refTableAlias names Creator_Properties.
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
		Table referenceTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Creator_Properties") : new Table("Creator_Properties", refTableAlias);
		return new Join(baseTable, referenceTable, baseColumns, refColumns, joinType);
	}

	// The alias roles follow the swapped tables: baseTableAlias names Creator_Properties and
	// refTableAlias names ZC_Account.
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		Table referenceTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Creator_Properties") : new Table("Creator_Properties", baseTableAlias);
		return new Join(baseTable, referenceTable, baseColumns, refColumns, joinType);
	}
}
