/*
 * Maps one row of the ZC_Account_ISC_Config table, keyed by ISC_CONFIG_ID, to a mutable bean. The
 * bean holds five column values plus a link to the ZC_Account row that its ZC_ACCOUNT_ID points
 * at. Values arrive through update, from a named Row or a positional EntityRow; updateRelations
 * then uses the owning EntityDataSet to resolve that account and record the link in the data set's
 * relation index. evaluate filters in memory using the column name and operator code carried by
 * BeanPredicate objects from the static factories, and the Join factories express the same account
 * link for queries. Identity in equals, hashCode and the nested key rests on ISC_CONFIG_ID alone.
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
 * Being Externalizable, the class needs the public no-argument constructor so readExternal can
 * fill a fresh instance; parentDataSet and zcAccountIdBean are not written, so after reading they
 * stay null until setParentDataSet and updateRelations run.
 */
public class ZC_Account_ISC_Config implements Entity, Externalizable
{
	static final long serialVersionUID = -379045540L;

	/**
	 * Sentinel -1 means "not yet computed"; hashCode() fills it lazily, and every constructor
	 * resets it so a copy never inherits a cached value.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	public ZC_Account_ISC_Config()
	{
		hashCode = -1;
	}
	public ZC_Account_ISC_Config(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the five column values; zcAccountIdBean is left null and parentDataSet comes
	 * from the argument, so updateRelations must run against the new data set to restore the
	 * account link.
	 */
	public ZC_Account_ISC_Config(EntityDataSet parentDataSet, ZC_Account_ISC_Config e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.iscConfigId = e.getIscConfigId();
		this.zcAccountId = e.getZcAccountId();
		this.serviceId = e.getServiceId();
		this.iscTicket = e.getIscTicket();
		this.ticketType = e.getTicketType();
	}

	/**
	 * Lookup key for a row inside an EntityDataSet; two keys match exactly when their iscConfigId
	 * values are equal, and the hash is computed once in the constructor since the field is final.
	 */
	public static class ZCAccountISCConfigEntityKey implements Entity.EntityKey
	{
		private final long iscConfigId;

		private final int hashCode;

		public ZCAccountISCConfigEntityKey(long iscConfigId)
		{
			this.iscConfigId = iscConfigId;
			// Long.hashCode folds the high and low 32 bits, so equal ids always give equal hashes
			// as equals requires.
			this.hashCode = Long.hashCode(iscConfigId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
			if ((object == null) || (this.getClass() != object.getClass()))
			{
				return false;
			}

			ZCAccountISCConfigEntityKey passedEntityKey = (ZCAccountISCConfigEntityKey) object;
			if(this.iscConfigId != passedEntityKey.iscConfigId)
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		@Override
		public String toString()
		{
			// Renders just the id in brackets, e.g. id 42 prints as "[42]".
			return "[" + iscConfigId +  "]";
		}
	}

	/**
	 * Produces a detached copy bound to the given data set through the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZC_Account_ISC_Config(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "ZC_Account_ISC_Config";
	}
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * iscConfigId is unboxed into the key's primitive long, so it must be set before this call or
	 * a NullPointerException follows.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new ZCAccountISCConfigEntityKey(iscConfigId);
	}
	/**
	 * The returned Row carries only the primary-key column, enough to address this row and nothing
	 * else.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("ZC_Account_ISC_Config");
		row.set("ISC_CONFIG_ID", iscConfigId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column ISC_CONFIG_IDColumn = new Column("ZC_Account_ISC_Config", "ISC_CONFIG_ID");
		// Passes comparator code 0, the same code the BeanPredicate factories below use for
		// equality, together with the current id, including null if it is unset.
		pkCriteria = new Criteria(ISC_CONFIG_IDColumn, iscConfigId, 0);
		return pkCriteria;
	}

	/**
	 * Single-element array naming the primary-key column; getPKColumnDetails hands out this same
	 * array, so callers must not modify it or isPrimaryKey changes with it.
	 */
	private static String[] pkColumns	= {"ISC_CONFIG_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column: ("ISC_CONFIG_ID") gives
	 * true, ("ISC_CONFIG_ID","ZC_ACCOUNT_ID") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	private Long iscConfigId;
	private Long zcAccountId;
	private Integer serviceId;
	private String iscTicket;
	private Integer ticketType;
	/**
	 * Resolved ZC_Account for zcAccountId, filled only by updateRelations or its setter and never
	 * copied, compared, hashed or serialized.
	 */
	private ZC_Account zcAccountIdBean;

	/**
	 * Looks up a value by database column name; an unknown name also returns null, so callers
	 * cannot tell it from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		Object val = null;
		if("ISC_CONFIG_ID".equals(columnName))
		{
			val = getIscConfigId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			val = getZcAccountId();
		}
		else if("SERVICE_ID".equals(columnName))
		{
			val = getServiceId();
		}
		else if("ISC_TICKET".equals(columnName))
		{
			val = getIscTicket();
		}
		else if("TICKET_TYPE".equals(columnName))
		{
			val = getTicketType();
		}

		return val;
	}

	public void setIscConfigId(Long iscConfigId)
	{
		this.iscConfigId = iscConfigId;
	}
	public Long getIscConfigId()
	{
		return iscConfigId;
	}
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	public void setServiceId(Integer serviceId)
	{
		this.serviceId = serviceId;
	}
	public Integer getServiceId()
	{
		return serviceId;
	}
	public void setIscTicket(String iscTicket)
	{
		this.iscTicket = iscTicket;
	}
	public String getIscTicket()
	{
		return iscTicket;
	}
	public void setTicketType(Integer ticketType)
	{
		this.ticketType = ticketType;
	}
	public Integer getTicketType()
	{
		return ticketType;
	}

	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	public static Predicate getPKPredicate(Long iscConfigId)
	{
		// Wraps the single equality predicate in an all-of combination, so the result matches
		// exactly the rows whose ISC_CONFIG_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[]{iscConfigIdEqual(iscConfigId)});
	}

	/**
	 * A null row is ignored; otherwise all five columns are overwritten, and a column absent from
	 * the Row becomes whatever row.get returns for it.
	 */
	public void update(Row row)
		throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		// Guards the unchecked casts below: a Row from another table would hold different columns
		// under these names.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Each cast assumes the stored Java type matches the field, so a column holding another
		// type throws ClassCastException here.
		setIscConfigId( (Long) row.get("ISC_CONFIG_ID"));
		setZcAccountId( (Long) row.get("ZC_ACCOUNT_ID"));
		setServiceId( (Integer) row.get("SERVICE_ID"));
		setIscTicket( (String) row.get("ISC_TICKET"));
		setTicketType( (Integer) row.get("TICKET_TYPE"));
	}

	/** Method to populate the entity with column valuess from an EntityRow. 
	  *
	  * @param row the EntityRow object.
	  * @exception throws IllegalArgumentException when the row's table does not match the bean's table.
	  */
	public void update(EntityRow row)
		throws SQLException
	{
		if (row == null)
		{
			return;
		}

		if (!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// Values are read by position, with index 0 to 4 mapping to ISC_CONFIG_ID, ZC_ACCOUNT_ID,
		// SERVICE_ID, ISC_TICKET and TICKET_TYPE; changing the column order breaks this mapping.
		if (row.allColumnValuesPresent())
		{
			setIscConfigId((Long) row.get(0));
			setZcAccountId((Long) row.get(1));
			setServiceId((Integer) row.get(2));
			setIscTicket((String) row.get(3));
			setTicketType((Integer) row.get(4));
		}
		else
		{
			// For a partial row, only the positions the row reports as present are copied, and
			// fields for the other positions keep their current values rather than being cleared.
			if (row.isColumnValuePresent(0))
			{
				setIscConfigId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				setZcAccountId((Long) row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				setServiceId((Integer) row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				setIscTicket((String) row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				setTicketType((Integer) row.get(4));
			}
		}
	}

	/** Method to update all the associations of this entity 
	 *
	 */
	public void updateRelations()
	{
		// With a non-null zcAccountId this dereferences parentDataSet, so the bean must belong to
		// a data set before this runs.
		ZC_Account zcAccountIscConfigFkEntity = null;
		if(this.zcAccountId != null)
		{
			// A key lookup is used when ZC_ACCOUNT_ID is ZC_Account's primary key; otherwise a
			// predicate matching that column is evaluated against the data set.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				zcAccountIscConfigFkEntity=(ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				BeanPredicate zcAccountIscConfigFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				zcAccountIscConfigFkEntity=(ZC_Account)parentDataSet.getEntity(zcAccountIscConfigFkPredicate);
			}
		}
		// When no account is found, zcAccountIdBean keeps its previous value and the relation
		// index is not touched.
		if(zcAccountIscConfigFkEntity != null)
		{
			this.setZcAccountIdBean(zcAccountIscConfigFkEntity);
			// Records under column ZC_ACCOUNT_ID that this row refers to the found account, so the
			// data set can navigate from the account to this row.
			parentDataSet.updateRelationIndex(zcAccountIscConfigFkEntity, this,"ZC_ACCOUNT_ID");
		}
	}

	/** Compare the values of this entity's column against another object's value using the given operator.
	  * @param columnName the name of the column to be compared.
	  * @param value the other object to be compared.
	  * @param operator the operator to be used.
	  */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Unknown columns and operator codes not listed, such as 2 or 3, fall through and leave
		// the result false.
		boolean returnFlag=false;
		if("ISC_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				// Codes 0 and 1 pass value untyped; codes 4 to 7 cast it to the column's type and
				// 8 and 9 to a Collection, so a value of the wrong type throws ClassCastException
				// rather than returning false.
				case 0:	returnFlag = BeanPredicateUtil.equal(getIscConfigId(), value);break;
				case 1:	returnFlag = BeanPredicateUtil.notEqual(getIscConfigId(), value);break;
				case 4:	returnFlag = BeanPredicateUtil.greaterThanOrEqual(getIscConfigId(), (Long)value);break;
				case 5:	returnFlag = BeanPredicateUtil.greaterThan(getIscConfigId(), (Long)value);break;
				case 6:	returnFlag = BeanPredicateUtil.lessThanOrEqual(getIscConfigId(), (Long)value);break;
				case 7:	returnFlag = BeanPredicateUtil.lessThan(getIscConfigId(), (Long)value);break;
				case 8:	returnFlag = BeanPredicateUtil.in(getIscConfigId(), (Collection)value);break;
				case 9:	returnFlag = BeanPredicateUtil.notIn(getIscConfigId(), (Collection)value);break;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:	returnFlag = BeanPredicateUtil.equal(getZcAccountId(), value);break;
				case 1:	returnFlag = BeanPredicateUtil.notEqual(getZcAccountId(), value);break;
				case 4:	returnFlag = BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long)value);break;
				case 5:	returnFlag = BeanPredicateUtil.greaterThan(getZcAccountId(), (Long)value);break;
				case 6:	returnFlag = BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long)value);break;
				case 7:	returnFlag = BeanPredicateUtil.lessThan(getZcAccountId(), (Long)value);break;
				case 8:	returnFlag = BeanPredicateUtil.in(getZcAccountId(), (Collection)value);break;
				case 9:	returnFlag = BeanPredicateUtil.notIn(getZcAccountId(), (Collection)value);break;
			}
		}
		else if("SERVICE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:	returnFlag = BeanPredicateUtil.equal(getServiceId(), value);break;
				case 1:	returnFlag = BeanPredicateUtil.notEqual(getServiceId(), value);break;
				case 4:	returnFlag = BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Integer)value);break;
				case 5:	returnFlag = BeanPredicateUtil.greaterThan(getServiceId(), (Integer)value);break;
				case 6:	returnFlag = BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Integer)value);break;
				case 7:	returnFlag = BeanPredicateUtil.lessThan(getServiceId(), (Integer)value);break;
				case 8:	returnFlag = BeanPredicateUtil.in(getServiceId(), (Collection)value);break;
				case 9:	returnFlag = BeanPredicateUtil.notIn(getServiceId(), (Collection)value);break;
			}
		}
		else if("ISC_TICKET".equals(columnName))
		{
			switch(operator)
			{
				case 0:	returnFlag = BeanPredicateUtil.equal(getIscTicket(), value);break;
				case 1:	returnFlag = BeanPredicateUtil.notEqual(getIscTicket(), value);break;
				case 4:	returnFlag = BeanPredicateUtil.greaterThanOrEqual(getIscTicket(), (String)value);break;
				case 5:	returnFlag = BeanPredicateUtil.greaterThan(getIscTicket(), (String)value);break;
				case 6:	returnFlag = BeanPredicateUtil.lessThanOrEqual(getIscTicket(), (String)value);break;
				case 7:	returnFlag = BeanPredicateUtil.lessThan(getIscTicket(), (String)value);break;
				case 8:	returnFlag = BeanPredicateUtil.in(getIscTicket(), (Collection)value);break;
				case 9:	returnFlag = BeanPredicateUtil.notIn(getIscTicket(), (Collection)value);break;
				// Only ISC_TICKET, the string column, accepts codes 10 to 13 (starts with, ends
				// with, contains, does not contain).
				case 10:	returnFlag = BeanPredicateUtil.startsWith(getIscTicket(), (String)value);break;
				case 11:	returnFlag = BeanPredicateUtil.endsWith(getIscTicket(), (String)value);break;
				case 12:	returnFlag = BeanPredicateUtil.contains(getIscTicket(), (String)value);break;
				case 13:	returnFlag = BeanPredicateUtil.notContains(getIscTicket(), (String)value);break;
			}
		}
		else if("TICKET_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:	returnFlag = BeanPredicateUtil.equal(getTicketType(), value);break;
				case 1:	returnFlag = BeanPredicateUtil.notEqual(getTicketType(), value);break;
				case 4:	returnFlag = BeanPredicateUtil.greaterThanOrEqual(getTicketType(), (Integer)value);break;
				case 5:	returnFlag = BeanPredicateUtil.greaterThan(getTicketType(), (Integer)value);break;
				case 6:	returnFlag = BeanPredicateUtil.lessThanOrEqual(getTicketType(), (Integer)value);break;
				case 7:	returnFlag = BeanPredicateUtil.lessThan(getTicketType(), (Integer)value);break;
				case 8:	returnFlag = BeanPredicateUtil.in(getTicketType(), (Collection)value);break;
				case 9:	returnFlag = BeanPredicateUtil.notIn(getTicketType(), (Collection)value);break;
			}
		}
		return returnFlag;
	}

	/**
	 * Two beans are equal when both ids are null or both are equal, e.g. ids 5 and 5, or null and
	 * null, match while 5 and null do not; the other four columns are ignored.
	 */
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
		if (!(object instanceof ZC_Account_ISC_Config))
		{
			return false;
		}

		ZC_Account_ISC_Config passedZC_Account_ISC_Config = (ZC_Account_ISC_Config) object;

		boolean isPassedIscConfigIdNull = passedZC_Account_ISC_Config.getIscConfigId() == null;
		boolean isThisIscConfigIdNull = this.iscConfigId == null;
		if( ! (isPassedIscConfigIdNull || isThisIscConfigIdNull))
		{
			if(!passedZC_Account_ISC_Config.getIscConfigId().equals(this.iscConfigId))
			{
				return false;
			}
		}
		else if(isPassedIscConfigIdNull != isThisIscConfigIdNull)
		{
			return false;
		}
		return true;
	}
	public int hashCode()
	{
		// With iscConfigId 5 the cached value becomes -1 + 5 = 4, while a null id leaves -1;
		// because the result is kept, iscConfigId should be set before the first call.
		if(hashCode == -1)
		{
			if(this.iscConfigId !=  null){
				hashCode += this.iscConfigId.hashCode();
			}

		}
		return hashCode;
	}
	/**
	 * Lists every column, e.g.
	 * ZC_Account_ISC_Config={ISC_CONFIG_ID=7,ZC_ACCOUNT_ID=null,SERVICE_ID=null,ISC_TICKET=null,TICKET_TYPE=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ISC_CONFIG_ID");
		sb.append(equal);
		sb.append(getIscConfigId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);
		sb.append("SERVICE_ID");
		sb.append(equal);
		sb.append(getServiceId());
		sb.append(comma);
		sb.append("ISC_TICKET");
		sb.append(equal);
		sb.append(getIscTicket());
		sb.append(comma);
		sb.append("TICKET_TYPE");
		sb.append(equal);
		sb.append(getTicketType());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as one marker byte, 'p' for null or 's' followed by its value, in
	 * declaration order; id 7 with the rest null takes 1+8 bytes plus four 'p' bytes, 13 in all.
	 */
	public void writeExternal(ObjectOutput out)
		throws IOException
	{
		if (iscConfigId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(iscConfigId);
		}
		if (zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
		if (serviceId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(serviceId);
		}
		if (iscTicket == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF stores a length prefix before the string's bytes, so readUTF can read it
			// back without a separator.
			out.writeUTF(iscTicket);
		}
		if (ticketType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(ticketType);
		}
	}

	/**
	 * Reads the fields in the same order writeExternal writes them; any marker other than 'p'
	 * means a value follows, and on a 'p' the field keeps its current value, which is null on a
	 * fresh instance.
	 */
	public void readExternal(ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			iscConfigId =  Long.valueOf(in.readLong());
		}
		if (in.readByte() != 'p')
		{
			zcAccountId =  Long.valueOf(in.readLong());
		}
		if (in.readByte() != 'p')
		{
			serviceId =  Integer.valueOf(in.readInt());
		}
		if (in.readByte() != 'p')
		{
			iscTicket = in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			ticketType =  Integer.valueOf(in.readInt());
		}
	}

	/**
	 * Each factory pairs this table and a column with the operator code that evaluate understands:
	 * 0 equal, 1 not equal, 4 to 7 for the ordered comparisons and 8 and 9 for in and not in.
	 */
	public static BeanPredicate iscConfigIdEqual(Long iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 0);
	}
	public static BeanPredicate iscConfigIdGreaterThanOrEqual(Long iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 4);
	}
	public static BeanPredicate iscConfigIdGreaterThan(Long iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 5);
	}
	public static BeanPredicate iscConfigIdIn(List<Long> iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 8);
	}
	public static BeanPredicate iscConfigIdLessThanOrEqual(Long iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 6);
	}
	public static BeanPredicate iscConfigIdLessThan(Long iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 7);
	}
	public static BeanPredicate iscConfigIdNotEqual(Long iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 1);
	}
	public static BeanPredicate iscConfigIdNotIn(List<Long> iscConfigId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_CONFIG_ID", iscConfigId, 9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}
	public static BeanPredicate serviceIdEqual(Integer serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 0);
	}
	public static BeanPredicate serviceIdGreaterThanOrEqual(Integer serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 4);
	}
	public static BeanPredicate serviceIdGreaterThan(Integer serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 5);
	}
	public static BeanPredicate serviceIdIn(List<Integer> serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 8);
	}
	public static BeanPredicate serviceIdLessThanOrEqual(Integer serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 6);
	}
	public static BeanPredicate serviceIdLessThan(Integer serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 7);
	}
	public static BeanPredicate serviceIdNotEqual(Integer serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 1);
	}
	public static BeanPredicate serviceIdNotIn(List<Integer> serviceId)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "SERVICE_ID", serviceId, 9);
	}
	/**
	 * String-only operator codes 10 to 13 appear only for ISC_TICKET, the column whose evaluate
	 * branch handles them.
	 */
	public static BeanPredicate iscTicketContains(String iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 12);
	}
	public static BeanPredicate iscTicketEndsWith(String iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 11);
	}
	public static BeanPredicate iscTicketNotContains(String iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 13);
	}
	public static BeanPredicate iscTicketStartsWith(String iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 10);
	}
	public static BeanPredicate iscTicketEqual(String iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 0);
	}
	public static BeanPredicate iscTicketIn(List<String> iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 8);
	}
	public static BeanPredicate iscTicketNotEqual(String iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 1);
	}
	public static BeanPredicate iscTicketNotIn(List<String> iscTicket)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "ISC_TICKET", iscTicket, 9);
	}
	public static BeanPredicate ticketTypeEqual(Integer ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 0);
	}
	public static BeanPredicate ticketTypeGreaterThanOrEqual(Integer ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 4);
	}
	public static BeanPredicate ticketTypeGreaterThan(Integer ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 5);
	}
	public static BeanPredicate ticketTypeIn(List<Integer> ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 8);
	}
	public static BeanPredicate ticketTypeLessThanOrEqual(Integer ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 6);
	}
	public static BeanPredicate ticketTypeLessThan(Integer ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 7);
	}
	public static BeanPredicate ticketTypeNotEqual(Integer ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 1);
	}
	public static BeanPredicate ticketTypeNotIn(List<Integer> ticketType)
	{
		return new BeanPredicate("ZC_Account_ISC_Config", "TICKET_TYPE", ticketType, 9);
	}

	/**
	 * Describes the link from ZC_Account to ZC_Account_ISC_Config on ZC_ACCOUNT_ID, which carries
	 * that name in both tables; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] refTableColumns = {"ZC_ACCOUNT_ID"};

		Join join = new Join("ZC_Account", "ZC_Account_ISC_Config", baseTableColumns, refTableColumns, joinType);
		return join;
	}

	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] refTableColumns = {"ZC_ACCOUNT_ID"};

		// Swaps which table is base and which is referenced; both column arrays hold the same
		// name, so only the direction of the join changes.
		Join join = new Join("ZC_Account_ISC_Config", "ZC_Account", refTableColumns, baseTableColumns, joinType);
		return join;
	}
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] refTableColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		Table refTable = null;

		// A null or empty alias means the plain table name is used.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account",baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account_ISC_Config",refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account_ISC_Config");
		}
		Join join = new Join(baseTable,refTable,baseTableColumns, refTableColumns, joinType);
		return join;
	}
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseTableColumns = {"ZC_ACCOUNT_ID"};
		String[] refTableColumns = {"ZC_ACCOUNT_ID"};
		Table baseTable = null;
		Table refTable = null;

		// In the reversed form, refTableAlias applies to ZC_Account and baseTableAlias to
		// ZC_Account_ISC_Config, the reverse of the pairing in the forward method.
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account",refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account_ISC_Config",baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account_ISC_Config");
		}
		Join join = new Join(baseTable,refTable,refTableColumns, baseTableColumns,joinType);
		return join;
	}
}
