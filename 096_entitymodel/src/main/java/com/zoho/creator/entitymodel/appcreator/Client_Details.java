/*
 * Holds one row of the Client_Details table as a bean with six columns, keyed by CLIENT_ID. Values
 * come in through the two update methods or readExternal. They go out through get, toString,
 * writeExternal and the primary-key helpers. The static factories build BeanPredicate objects
 * whose operator codes match the codes evaluate switches on, so a predicate and this bean agree on
 * what each code means. updateRelations resolves ZC_ACCOUNT_ID into a ZC_Account bean through the
 * parent dataset, and the Join builders link the two tables on that same column.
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

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamConstants;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Client_Details implements Entity, Externalizable
{
	/**
	 * Externalizable writes only what writeExternal emits, so compatibility of stored or sent
	 * instances depends on the field order shared by writeExternal and readExternal.
	 */
	static final long serialVersionUID = 583566914;
	
	/**
	 * Cache for hashCode, with -1 meaning not yet computed; each constructor resets it, and
	 * setClientId does not, so the key should be set before the object is hashed or placed in a
	 * hash-based collection.
	 */
	private int hashCode = -1;
	
	/**
	 * Dataset that owns this entity; updateRelations reads ZC_Account beans through it, so it must
	 * be non-null before that call whenever zcAccountId is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs a public no-argument constructor, and readExternal then
	 * fills the fields of the instance it creates.
	 */
	public Client_Details()
	{
		this.hashCode = -1;
	}
	
	public Client_Details(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies the six column values from e. It does not copy zcAccountIdBean, so a copy has no
	 * linked account until updateRelations runs against its new dataset.
	 */
	public Client_Details(EntityDataSet parentDataSet, Client_Details e)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.clientId = e.getClientId();
		this.clientSpaceId = e.getClientSpaceId();
		this.clientEmailId = e.getClientEmailId();
		this.status = e.getStatus();
		this.createdDatetime = e.getCreatedDatetime();
		this.zcAccountId = e.getZcAccountId();
	}
	
	/**
	 * The copy is bound to the given dataset, not to this entity's parentDataSet.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Client_Details(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Client_Details";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataset)
	{
		this.parentDataSet = parentDataset;
	}
	
	/**
	 * A null clientId still produces a key, one wrapping null, so unsaved beans all share the same
	 * key value.
	 */
	@Override
	public EntityKey getPrimaryKey() 
	{
		Object pkValue = this.clientId;
		
	return new com.zoho.creator.entitymodel.EntityKey( pkValue);

	}
	
	/**
	 * Row carrying only CLIENT_ID, enough to address this record by key without the other five
	 * columns.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Client_Details");
		row.set("CLIENT_ID",this.clientId);
		return row;
	}
	
	/**
	 * Operator 0 is the code the equality predicates and evaluate case 0 use in this file, so this
	 * criteria matches the row whose CLIENT_ID equals this bean's.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column CLIENT_IDColumn = new Column("Client_Details", "CLIENT_ID");
		pkCriteria = new Criteria(CLIENT_IDColumn,this.clientId, 0 );
		return pkCriteria;
	}
	
	/**
	 * CLIENT_ID is the only key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"CLIENT_ID"};
	
	private Long clientId;
	private Long clientSpaceId;
	private String clientEmailId;
	private String status;
	private Long createdDatetime;
	private Long zcAccountId;
	
	/**
	 * Resolved ZC_Account for zcAccountId. It is not written by writeExternal, not copied, and not
	 * used in equals or hashCode.
	 */
	private ZC_Account zcAccountIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return Client_Details.pkColumns;
	}
	
	/**
	 * Returns true only when every given name is in pkColumns, compared case-sensitively. With no
	 * arguments the loop never runs and the result is true. ("CLIENT_ID","CLIENT_ID") gives true,
	 * while ("CLIENT_ID","STATUS") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Column names must match exactly in upper case. An unknown name returns null, the same result
	 * as a known column whose value is null, so callers cannot tell the two apart from the return
	 * value.
	 */
	@Override
	public Object get(String columnName)
	{
		if("CLIENT_ID".equals(columnName))
		{
			return this.getClientId();
		}
		else if("CLIENT_SPACE_ID".equals(columnName))
		{
			return this.getClientSpaceId();
		}
		else if("CLIENT_EMAIL_ID".equals(columnName))
		{
			return this.getClientEmailId();
		}
		else if("STATUS".equals(columnName))
		{
			return this.getStatus();
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			return this.getCreatedDatetime();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else 
		{
			return null;
		}
	}
	
	public void setClientId(Long clientId)
	{
		this.clientId = clientId;
	}
	
	public Long getClientId()
	{
		return this.clientId;
	}
	
	public void setClientSpaceId(Long clientSpaceId)
	{
		this.clientSpaceId = clientSpaceId;
	}
	
	public Long getClientSpaceId()
	{
		return this.clientSpaceId;
	}
	
	public void setClientEmailId(String clientEmailId)
	{
		this.clientEmailId = clientEmailId;
	}
	
	public String getClientEmailId()
	{
		return this.clientEmailId;
	}
	
	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getStatus()
	{
		return this.status;
	}
	
	public void setCreatedDatetime(Long createdDatetime)
	{
		this.createdDatetime = createdDatetime;
	}
	
	public Long getCreatedDatetime()
	{
		return this.createdDatetime;
	}
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	
	/**
	 * allPredicate over a single clientIdEqual predicate, so the result accepts exactly what that
	 * one predicate accepts.
	 */
	public static Predicate getPKPredicate(Long clientId)
	{
		return PredicateUtils.allPredicate( new Predicate[]{ clientIdEqual(clientId)});
	}
	
	/**
	 * A null row is ignored. Every column is then overwritten from the row, and each value is cast
	 * to the field type, so a row holding a different type for a column throws ClassCastException
	 * partway through the assignments.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
		// Compares against the row's original table name, so a row read under an alias still
		// passes as long as it came from Client_Details.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setClientId((Long) row.get("CLIENT_ID"));
		this.setClientSpaceId((Long) row.get("CLIENT_SPACE_ID"));
		this.setClientEmailId((String) row.get("CLIENT_EMAIL_ID"));
		this.setStatus((String) row.get("STATUS"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
	}
	
	/**
	 * Reads values by position in the fixed order CLIENT_ID, CLIENT_SPACE_ID, CLIENT_EMAIL_ID,
	 * STATUS, CREATED_DATETIME, ZC_ACCOUNT_ID, the same order get and toString use. A null row
	 * does nothing.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// When every column is present, all six fields are overwritten, including with null
			// values held by the row.
			if(row.allColumnValuesPresent())
			{
				this.setClientId((Long) row.get(0));
				this.setClientSpaceId((Long) row.get(1));
				this.setClientEmailId((String) row.get(2));
				this.setStatus((String) row.get(3));
				this.setCreatedDatetime((Long) row.get(4));
				this.setZcAccountId((Long) row.get(5));
			}
			else
			{
				// Partial rows change only the present positions. A row holding just position 3
				// updates status and leaves the other five fields as they were.
				if(row.isColumnValuePresent(0))
				{
					this.setClientId((Long) row.get(0));
				}
				
				if(row.isColumnValuePresent(1))
				{
					this.setClientSpaceId((Long) row.get(1));
				}
				
				if(row.isColumnValuePresent(2))
				{
					this.setClientEmailId((String) row.get(2));
				}
				
				if(row.isColumnValuePresent(3))
				{
					this.setStatus((String) row.get(3));
				}
				
				if(row.isColumnValuePresent(4))
				{
					this.setCreatedDatetime((Long) row.get(4));
				}
				
				if(row.isColumnValuePresent(5))
				{
					this.setZcAccountId((Long) row.get(5));
				}
			}
		}
	}
	
	/**
	 * Only runs a lookup when zcAccountId is non-null. If no ZC_Account is found, zcAccountIdBean
	 * keeps whatever it held before, since nothing clears it.
	 */
	@Override
	public void updateRelations()
	{
		ZC_Account clientDetailsFkEntity = null;
		BeanPredicate clientDetailsFkPredicate = null;
		if(zcAccountId != null)
		{
			// When ZC_Account reports ZC_ACCOUNT_ID as its key column, the account is fetched
			// directly by EntityKey. Otherwise the dataset is searched with an equality predicate
			// built by ZC_Account.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				clientDetailsFkEntity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				clientDetailsFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				clientDetailsFkEntity = (ZC_Account) this.parentDataSet.getEntity(clientDetailsFkPredicate);
			}
		}
		
		if(clientDetailsFkEntity != null)
		{
			this.setZcAccountIdBean(clientDetailsFkEntity);
			// Records the link in the dataset's relation index under the column name
			// ZC_ACCOUNT_ID, in addition to setting the bean on this entity.
			this.parentDataSet.updateRelationIndex(clientDetailsFkEntity, this, "ZC_ACCOUNT_ID");
		}
	}
	
	/**
	 * Dispatches first on column name, then on operator code. Codes 0, 1 and 4 to 9 work on every
	 * column, while 10 to 13 (startsWith, endsWith, contains, notContains) are handled only for
	 * CLIENT_EMAIL_ID and STATUS. value is cast to the column type or to Collection, so a
	 * mismatched type throws ClassCastException. For example, evaluate("STATUS", "act", 10)
	 * returns startsWith(status, "act").
	 */
	@Override
	public boolean evaluate(String columnName,Object value , int operator)
	{
		if("CLIENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getClientId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getClientId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getClientId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan((Long)this.getClientId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual((Long)this.getClientId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan( (Long)this.getClientId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getClientId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getClientId(),(Collection)value);
			}
		}
		else if("CLIENT_SPACE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getClientSpaceId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getClientSpaceId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getClientSpaceId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan((Long)this.getClientSpaceId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual((Long)this.getClientSpaceId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan( (Long)this.getClientSpaceId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getClientSpaceId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getClientSpaceId(),(Collection)value);
			}
		}
		else if("CLIENT_EMAIL_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getClientEmailId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getClientEmailId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getClientEmailId(),(String)value);
				case 5 : return BeanPredicateUtil.greaterThan((String)this.getClientEmailId(),(String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual((String)this.getClientEmailId(),(String)value);
				case 7 : return BeanPredicateUtil.lessThan( (String)this.getClientEmailId(),(String)value);
				case 8 : return BeanPredicateUtil.in(this.getClientEmailId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getClientEmailId(),(Collection)value);
				case 10 : return BeanPredicateUtil.startsWith(this.getClientEmailId(),(String)value);
				case 11 : return BeanPredicateUtil.endsWith(this.getClientEmailId(),(String)value);
				case 12 : return BeanPredicateUtil.contains(this.getClientEmailId(),(String)value);
				case 13 : return BeanPredicateUtil.notContains(this.getClientEmailId(),(String)value);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getStatus(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getStatus(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(),(String)value);
				case 5 : return BeanPredicateUtil.greaterThan((String)this.getStatus(),(String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual((String)this.getStatus(),(String)value);
				case 7 : return BeanPredicateUtil.lessThan( (String)this.getStatus(),(String)value);
				case 8 : return BeanPredicateUtil.in(this.getStatus(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getStatus(),(Collection)value);
				case 10 : return BeanPredicateUtil.startsWith(this.getStatus(),(String)value);
				case 11 : return BeanPredicateUtil.endsWith(this.getStatus(),(String)value);
				case 12 : return BeanPredicateUtil.contains(this.getStatus(),(String)value);
				case 13 : return BeanPredicateUtil.notContains(this.getStatus(),(String)value);
			}
		}
		else if("CREATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan((Long)this.getCreatedDatetime(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual((Long)this.getCreatedDatetime(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan( (Long)this.getCreatedDatetime(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan((Long)this.getZcAccountId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual((Long)this.getZcAccountId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan( (Long)this.getZcAccountId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
			}
		}

		// Reached for an unknown column, for codes 2 and 3, for codes 10 to 13 on numeric columns,
		// and for any other code.
		return false;
	}	
	
	 /**
	  * Identity rests on CLIENT_ID alone. Two beans with id 7 but different status are equal, and
	  * two beans whose ids are both null are also equal.
	  */
	 @Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		
		if (this == object)
		{
			return true;
		}
		
		if(!(object instanceof Client_Details))
		{
			return false;
		}
		
		Client_Details passedClient_Details = (Client_Details)object;
        
        boolean isPassedClientIdNull = (passedClient_Details.getClientId() == null)?true:false;
        boolean isThisClientIdNull = (this.clientId == null)?true:false;
        
        // If exactly one id is null, the beans differ; if both are null, control falls through to
        // true.
        if (isPassedClientIdNull || isThisClientIdNull)
        {
        	if (isPassedClientIdNull != isThisClientIdNull)
        	{
        		return false;
        	}
    	}
        else if (!passedClient_Details.getClientId().equals(this.clientId))
        {
        	return false;
        }

		return true;
	}
	
    /**
     * The result is -1 plus the hash of clientId, computed once and cached. With clientId 42 the
     * result is 41. A null clientId returns -1 without caching. clientId 0 also yields -1, which
     * leaves the sentinel in place, but recomputing gives the same -1.
     */
    @Override
	public int hashCode()
	{
		if((this.hashCode == -1) && (this.clientId != null))
		{
			this.hashCode += this.clientId.hashCode();
		}
		return this.hashCode;
	}

    /**
     * Produces text such as Client_Details={CLIENT_ID=5,CLIENT_SPACE_ID=null,...,ZC_ACCOUNT_ID=9},
     * with null fields printed as the word null by StringBuilder.append.
     */
    @Override
    public String toString()
    {
        String COLUMN_EQUALS = "=";
        String COMMA = ",";
 
        StringBuilder sb = new StringBuilder();
        
        sb.append(this.getTableNameInDataBase());
        sb.append(COLUMN_EQUALS);
        sb.append("{");
		sb.append("CLIENT_ID");
		sb.append(COLUMN_EQUALS);
        sb.append(this.getClientId());
        sb.append(COMMA);
		sb.append("CLIENT_SPACE_ID");
		sb.append(COLUMN_EQUALS);
        sb.append(this.getClientSpaceId());
        sb.append(COMMA);
		sb.append("CLIENT_EMAIL_ID");
		sb.append(COLUMN_EQUALS);
        sb.append(this.getClientEmailId());
        sb.append(COMMA);
		sb.append("STATUS");
		sb.append(COLUMN_EQUALS);
        sb.append(this.getStatus());
        sb.append(COMMA);
		sb.append("CREATED_DATETIME");
		sb.append(COLUMN_EQUALS);
        sb.append(this.getCreatedDatetime());
        sb.append(COMMA);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(COLUMN_EQUALS);
        sb.append(this.getZcAccountId());
        sb.append("}");
       return sb.toString();
    }

	/**
	 * Each field is written as a marker byte, TC_NULL or TC_OBJECT, followed by the value only
	 * when it is present. A bean with all fields null writes 6 bytes. One with only clientId set
	 * writes 1 + 8 + 5 = 14 bytes. Strings use writeUTF, which throws UTFDataFormatException if
	 * the encoded form exceeds 65535 bytes. parentDataSet and zcAccountIdBean are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 	{
		if(this.clientId == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeLong(this.clientId);
		}

		if(this.clientSpaceId == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeLong(this.clientSpaceId);
		}

		if(this.clientEmailId == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeUTF(this.clientEmailId);
		}

		if(this.status == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeUTF(this.status);
		}

		if(this.createdDatetime == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeLong(this.createdDatetime);
		}

		if(this.zcAccountId == null)
		{
			out.writeByte(ObjectStreamConstants.TC_NULL);
		}
		else
		{
			out.writeByte(ObjectStreamConstants.TC_OBJECT);
			out.writeLong(this.zcAccountId);
		}	}

	/**
	 * Must read fields in the same order writeExternal wrote them. Any marker other than TC_NULL
	 * is taken as a present value, and a null marker leaves the field untouched, which is null on
	 * an instance built by the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 	{
		if(in.readByte() != ObjectStreamConstants.TC_NULL)
		{
			this.clientId = in.readLong();
		}

		if(in.readByte() != ObjectStreamConstants.TC_NULL)
		{
			this.clientSpaceId = in.readLong();
		}

		if(in.readByte() != ObjectStreamConstants.TC_NULL)
		{
			this.clientEmailId = in.readUTF();
		}

		if(in.readByte() != ObjectStreamConstants.TC_NULL)
		{
			this.status = in.readUTF();
		}

		if(in.readByte() != ObjectStreamConstants.TC_NULL)
		{
			this.createdDatetime = in.readLong();
		}

		if(in.readByte() != ObjectStreamConstants.TC_NULL)
		{
			this.zcAccountId = in.readLong();
		}	}
	
	/**
	 * Operator codes used by every factory below and by evaluate: 0 equal, 1 notEqual, 4
	 * greaterThanOrEqual, 5 greaterThan, 6 lessThanOrEqual, 7 lessThan, 8 in, 9 notIn, 10
	 * startsWith, 11 endsWith, 12 contains, 13 notContains.
	 */
	public static BeanPredicate clientIdEqual(Long clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 0);
	}
	
	public static BeanPredicate clientIdGreaterThanOrEqual(Long clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 4);
	}

	public static BeanPredicate clientIdGreaterThan(Long clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 5);
	}

	/**
	 * The list is passed as the predicate value, and evaluate casts it to Collection for code 8.
	 */
	public static BeanPredicate clientIdIn(List<Long> clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 8);
	}

	public static BeanPredicate clientIdLessThanOrEqual(Long clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 6);
	}

	public static BeanPredicate clientIdLessThan(Long clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 7);
	}

	public static BeanPredicate clientIdNotEqual(Long clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 1);
	}

	public static BeanPredicate clientIdNotIn(List<Long> clientId)
	{
		return new BeanPredicate("Client_Details","CLIENT_ID", clientId, 9);
	}

	/**
	 * Same operator codes as the CLIENT_ID factories, applied to CLIENT_SPACE_ID.
	 */
	public static BeanPredicate clientSpaceIdEqual(Long clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 0);
	}
	
	public static BeanPredicate clientSpaceIdGreaterThanOrEqual(Long clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 4);
	}

	public static BeanPredicate clientSpaceIdGreaterThan(Long clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 5);
	}

	public static BeanPredicate clientSpaceIdIn(List<Long> clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 8);
	}

	public static BeanPredicate clientSpaceIdLessThanOrEqual(Long clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 6);
	}

	public static BeanPredicate clientSpaceIdLessThan(Long clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 7);
	}

	public static BeanPredicate clientSpaceIdNotEqual(Long clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 1);
	}

	public static BeanPredicate clientSpaceIdNotIn(List<Long> clientSpaceId)
	{
		return new BeanPredicate("Client_Details","CLIENT_SPACE_ID", clientSpaceId, 9);
	}

	/**
	 * The string columns have text-match factories (codes 10 to 13) but no range factories, though
	 * evaluate still handles codes 4 to 7 for them.
	 */
	public static BeanPredicate clientEmailIdContains(String clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 12);
	}
	
	public static BeanPredicate clientEmailIdEndsWith(String clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 11);
	}

	public static BeanPredicate clientEmailIdNotContains(String clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 13);
	}

	public static BeanPredicate clientEmailIdStartsWith(String clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 10);
	}

	public static BeanPredicate clientEmailIdEqual(String clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 0);
	}
	
	public static BeanPredicate clientEmailIdIn(List<String> clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 8);
	}

	public static BeanPredicate clientEmailIdNotEqual(String clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 1);
	}

	public static BeanPredicate clientEmailIdNotIn(List<String> clientEmailId)
	{
		return new BeanPredicate("Client_Details","CLIENT_EMAIL_ID", clientEmailId, 9);
	}

	/**
	 * STATUS factories mirror the CLIENT_EMAIL_ID ones, code for code.
	 */
	public static BeanPredicate statusContains(String status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 12);
	}
	
	public static BeanPredicate statusEndsWith(String status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 11);
	}

	public static BeanPredicate statusNotContains(String status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 13);
	}

	public static BeanPredicate statusStartsWith(String status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 10);
	}

	public static BeanPredicate statusEqual(String status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 0);
	}
	
	public static BeanPredicate statusIn(List<String> status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 8);
	}

	public static BeanPredicate statusNotEqual(String status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<String> status)
	{
		return new BeanPredicate("Client_Details","STATUS", status, 9);
	}

	/**
	 * CREATED_DATETIME factories compare the stored Long value with the same codes as the other
	 * numeric columns.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 0);
	}
	
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 4);
	}

	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 5);
	}

	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 8);
	}

	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 6);
	}

	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 7);
	}

	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 1);
	}

	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
	{
		return new BeanPredicate("Client_Details","CREATED_DATETIME", createdDatetime, 9);
	}

	/**
	 * Predicates on this table's own ZC_ACCOUNT_ID column; updateRelations uses ZC_Account's
	 * equivalent factory instead, which targets the account table.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Client_Details","ZC_ACCOUNT_ID", zcAccountId, 9);
	}	
		
	/**
	 * ZC_Account is the base table and Client_Details the referenced one, matched on the
	 * same-named ZC_ACCOUNT_ID column. joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		
		return new Join("ZC_Account", "Client_Details", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the roles swapped: Client_Details is the base table and ZC_Account
	 * the referenced one.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		
		return new Join("Client_Details", "ZC_Account", baseColumns, refColumns, joinType);
	}
	
	/**
	 * A null or empty alias gives an unaliased Table, so each side can be aliased independently of
	 * the other.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		
		Table baseTable = ((baseTableAlias != null) && (!(baseTableAlias.isEmpty())))?new Table("ZC_Account", baseTableAlias):new Table("ZC_Account");
		Table refTable = ((refTableAlias != null) && (!(refTableAlias.isEmpty())))?new Table("Client_Details", refTableAlias):new Table("Client_Details");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here baseTableAlias applies to Client_Details and refTableAlias to ZC_Account, the reverse
	 * of the non-reversed overload.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"ZC_ACCOUNT_ID"};
		String[] baseColumns = {"ZC_ACCOUNT_ID"};
		
		Table refTable = ((refTableAlias != null) && (!(refTableAlias.isEmpty())))?new Table("ZC_Account", refTableAlias):new Table("ZC_Account");
		Table baseTable = ((baseTableAlias != null) && (!(baseTableAlias.isEmpty())))?new Table("Client_Details", baseTableAlias):new Table("Client_Details");
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
