/*
 * Contact holds one row of the "Contact" table (CONTACT_ID, ACCOUNT_ID, EMAIL_ID) as an in-memory
 * entity inside an EntityDataSet. Column values come in through update(Row) or update(EntityRow).
 * updateRelations then finds the Account with the same ACCOUNT_ID in the same data set and records
 * the link. Identity rests on CONTACT_ID alone: equals, hashCode, the nested key, the primary-key
 * row and the criteria all use only that column. evaluate and the static predicate factories share
 * one set of integer operator codes, and writeExternal and readExternal must keep the same field
 * order.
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Contact  implements Entity,Externalizable
{
	/**
	 * Even with Externalizable, this id is checked when reading a stream, so changing it makes
	 * streams written before the change unreadable.
	 */
	static final long serialVersionUID=856294924L;
	
	/**
	 * Externalizable deserialization needs this public no-arg constructor; parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public  Contact()
	{
		hashCode = -1;
	}

	/**
	 * -1 marks "not yet computed"; hashCode() fills it lazily from contactId.
	 */
	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;
	
	public Contact(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Only the three column values are copied; accountIdBean is not, so the copy needs
	 * updateRelations before its Account link is set in the new data set.
	 */
	public Contact(EntityDataSet parentDataSet, Contact source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.contactId = source.getContactId() ; 
		this.accountId = source.getAccountId() ; 
		this.emailId = source.getEmailId() ; 
	}

	/**
	 * Value key that wraps the primitive primary key, with its hash computed once at construction.
	 */
	public static class ContactEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long contactId;
		/**
		 * Takes a primitive long, so getPrimaryKey() unboxes contactId and throws
		 * NullPointerException when contactId is null.
		 */
		public ContactEntityKey( long contactId)
		{
			this.contactId = contactId;
			hashCode = Long.hashCode(contactId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// An exact class match is required, so an instance of a subclass never equals this
			// key.
			if (object == null || (getClass() != object.getClass()))
			{
				return false;
			}
	
			ContactEntityKey  passedEntityKey = (ContactEntityKey)object;
			if(this.contactId != passedEntityKey.contactId)
			{
				return false;
			}
			return true;
		} 
		
		public int hashCode()
		{
			return hashCode;
		}
		@Override
		public String toString()
		{
			// For example, contactId 42 gives "[42]".
			return "["+contactId  +"]";
		}
	}
	
	/**
	 * Builds a copy constructor instance, so the copy gets the column values but belongs to
	 * dataSet, not to this object's data set.
	 */
	public Entity getCopy(EntityDataSet dataSet)
	{
		return new Contact(dataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Contact";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public EntityKey getPrimaryKey()
	{
		return new ContactEntityKey(contactId);
	}
	
	/**
	 * Only CONTACT_ID is set, which is enough to address this record by key.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Contact");
		row.set("CONTACT_ID", this.contactId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CONTACT_IDColumn = new Column("Contact", "CONTACT_ID");
		pkCriteria = new Criteria(CONTACT_IDColumn, this.contactId,0);

		return pkCriteria;
	}

	private static String[] pkColumns = {"CONTACT_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every name given is a key column, and true when no names are given;
	 * ("CONTACT_ID") gives true, ("CONTACT_ID","EMAIL_ID") gives false.
	 */
	public static boolean isPrimaryKey(String... columns) 
	{
		for (int i = 0; i < columns.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			} 
		}
		return true;
	}
	
	private Long contactId;
	private Long accountId;
	private String emailId;
	/**
	 * Resolved Account for accountId, set by updateRelations; it is neither serialized nor copied
	 * by the copy constructor.
	 */
	private Account accountIdBean;

	/**
	 * Matching is exact and case-sensitive; an unknown column returns null, which looks the same
	 * as a null value.
	 */
	public Object get(String columnName)
	{
		if( "CONTACT_ID".equals(columnName) )
		{
			return getContactId();
		}
		if( "ACCOUNT_ID".equals(columnName) )
		{
			return getAccountId();
		}
		if( "EMAIL_ID".equals(columnName) )
		{
			return getEmailId();
		}
		return null;
	}
	public void setContactId( Long contactId )
	{
		this.contactId = contactId;
	}

	public Long getContactId( )
	{
		return contactId;
	}
	public void setAccountId( Long accountId )
	{
		this.accountId = accountId;
	}

	public Long getAccountId( )
	{
		return accountId;
	}
	public void setEmailId( String emailId )
	{
		this.emailId = emailId;
	}

	public String getEmailId( )
	{
		return emailId;
	}
	
	
	public void setAccountIdBean(Account accountIdBean)
	{
		this.accountIdBean = accountIdBean;
	}
	
	public Account getAccountIdBean()
	{
		return this.accountIdBean;
	}
	/**
	 * Wraps the single key predicate in an all-of predicate, so more key columns could be added to
	 * the array.
	 */
	public static Predicate getPKPredicate(Long contactId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{ contactIdEqual(contactId)});
	}															

	/**
	 * A null row is ignored. A row from another table throws. All three setters then run, so each
	 * field takes whatever the row holds, and a wrong value type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setContactId((Long)row.get("CONTACT_ID") );
		setAccountId((Long)row.get("ACCOUNT_ID") );
		setEmailId((String)row.get("EMAIL_ID") );
	}

	/**
	 * Values are read by position: 0 is CONTACT_ID, 1 is ACCOUNT_ID and 2 is EMAIL_ID, so this
	 * order must match how the EntityRow is filled.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if (!(row.getTableName()).equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent())
		{
			setContactId((Long)row.get(0) );
			setAccountId((Long)row.get(1) );
			setEmailId((String)row.get(2) );
		}
		else
		{
			// Partial update: only the columns present in the row overwrite fields, and the other
			// fields keep their earlier values.
			if(row.isColumnValuePresent(0))
			{
				setContactId((Long)row.get(0) );
			}
			if(row.isColumnValuePresent(1))
			{
				setAccountId((Long)row.get(1) );
			}
			if(row.isColumnValuePresent(2))
			{
				setEmailId((String)row.get(2) );
			}
		}
	}

	/**
	 * Needs parentDataSet set whenever accountId is non-null. When no Account is found,
	 * accountIdBean keeps its earlier value instead of being cleared.
	 */
	public void updateRelations()
	{
		Account contactFkEntity = null;
		if (accountId != null)
		{
			// If ACCOUNT_ID is Account's key, a direct key lookup is used; otherwise the data set
			// is searched with an equality predicate.
			if(Account.isPrimaryKey("ACCOUNT_ID"))
			{
				Account.AccountEntityKey key = new Account.AccountEntityKey(accountId);
				contactFkEntity = (Account)parentDataSet.getEntity("Account", key);
			}
			else
			{
				BeanPredicate contactFkPredicate = Account.accountIdEqual(accountId);
				contactFkEntity = (Account)parentDataSet.getEntity(contactFkPredicate);
			}
		}
		if (contactFkEntity != null)
		{    
			this.setAccountIdBean(contactFkEntity);
			// Records the link in the data set's relation index under ACCOUNT_ID, alongside the
			// direct reference set just before.
			parentDataSet.updateRelationIndex(contactFkEntity, this, "ACCOUNT_ID");
		}
	}

	public boolean evaluate(String columnName, Object value, int operator)
	{
		if( "CONTACT_ID".equals(columnName) )
		{
			switch( operator)
			{
				case 0:
					return BeanPredicateUtil.equal( this.getContactId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( this.getContactId(), value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getContactId(), (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getContactId(), (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getContactId(), (Long)value );
				case 7:
					return BeanPredicateUtil.lessThan( this.getContactId(), (Long)value );
				case 8:
					return BeanPredicateUtil.in( this.getContactId(), (java.util.Collection)value );
				case 9:
					return BeanPredicateUtil.notIn( this.getContactId(), (java.util.Collection)value );
			}
		}
		else if( "ACCOUNT_ID".equals(columnName) )
		{
			switch( operator)
			{
				case 0:
					return BeanPredicateUtil.equal( this.getAccountId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( this.getAccountId(), value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getAccountId(), (Long)value );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getAccountId(), (Long)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getAccountId(), (Long)value );
				case 7:
					return BeanPredicateUtil.lessThan( this.getAccountId(), (Long)value );
				case 8:
					return BeanPredicateUtil.in( this.getAccountId(), (java.util.Collection)value );
				case 9:
					return BeanPredicateUtil.notIn( this.getAccountId(), (java.util.Collection)value );
			}
		}
		else if( "EMAIL_ID".equals(columnName) )
		{
			switch( operator)
			{
				case 0:
					return BeanPredicateUtil.equal( this.getEmailId(), value );
				case 1:
					return BeanPredicateUtil.notEqual( this.getEmailId(), value );
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual( this.getEmailId(), (String)value );
				case 5:
					return BeanPredicateUtil.greaterThan( this.getEmailId(), (String)value );
				case 6:
					return BeanPredicateUtil.lessThanOrEqual( this.getEmailId(), (String)value );
				case 7:
					return BeanPredicateUtil.lessThan( this.getEmailId(), (String)value );
				case 8:
					return BeanPredicateUtil.in( this.getEmailId(), (java.util.Collection)value );
				case 9:
					return BeanPredicateUtil.notIn( this.getEmailId(), (java.util.Collection)value );
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// the string column.
				case 10:
					return BeanPredicateUtil.startsWith( this.getEmailId(), (String)value );
				case 11:
					return BeanPredicateUtil.endsWith( this.getEmailId(), (String)value );
				case 12:
					return BeanPredicateUtil.contains( this.getEmailId(), (String)value );
				case 13:
					return BeanPredicateUtil.notContains( this.getEmailId(), (String)value );
			}
		}
		return false;
	}
	
	/**
	 * Only contactId is compared, so two Contacts with different account or email but the same id
	 * are equal, and two with null ids are also equal.
	 */
	public boolean equals(Object object) 
	{
		if(object == null)
		{
			return false;
		}
		if( this == object )
		{
			return true;
		}
		if ( !(object instanceof Contact) )
		{
			return false;
		}
		Contact passedContact = (Contact)object;
		boolean isPassedContactIdNull = (passedContact.getContactId() == null);
		boolean isThisContactIdNull = (this.contactId == null);
		if((!isPassedContactIdNull && !isThisContactIdNull) && !passedContact.getContactId().equals(this.contactId) )
		{
			return false;
		}
		else if (isPassedContactIdNull != isThisContactIdNull)
		{
			return false;
		}
		return true;	
	}

	/**
	 * Computed once, on the first call with a non-null id, as -1 plus the Long hash: contactId 5
	 * gives 4, which is cached. Later setContactId calls leave the cached value unchanged.
	 * contactId 0 gives -1 again, so the sum is recomputed on each call with the same result.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && this.contactId != null)
		{
			hashCode += this.contactId.hashCode();
		}
		return hashCode;
	}
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CONTACT_ID");
		sb.append(equal);
		sb.append(this.getContactId());
		sb.append(comma);
		sb.append("ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getAccountId());
		sb.append(comma);
		sb.append("EMAIL_ID");
		sb.append(equal);
		sb.append(this.getEmailId());
		sb.append("}");

		return sb.toString();
	}

	/**
	 * Writes the fields in the order contactId, accountId, emailId, which readExternal reads back
	 * in the same order. writeUTF throws UTFDataFormatException when the encoded email is longer
	 * than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out)	throws IOException 
	{
		// each field is prefixed with 'p' when null, 's' when a value follows

		if ( contactId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( contactId.longValue() );
		}

		if ( accountId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeLong( accountId.longValue() );
		}

		if ( emailId == null )
		{
			out.writeByte( 'p' );
		}
		else
		{
			out.writeByte( 's' );
			out.writeUTF( emailId );
		}
	}

	/**
	 * Any marker other than 'p' is read as a value that follows. On 'p' the field is left
	 * untouched, so it stays null only on a fresh instance. parentDataSet and accountIdBean are
	 * not restored.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	{

		byte contactId_notNull = in.readByte();
		if ( contactId_notNull == 'p' )
		{
		}
		else
		{
			contactId = in.readLong();
		}

		byte accountId_notNull = in.readByte();
		if ( accountId_notNull == 'p' )
		{
		}
		else
		{
			accountId = in.readLong();
		}

		byte emailId_notNull = in.readByte();
		if ( emailId_notNull == 'p' )
		{
		}
		else
		{
			emailId = in.readUTF();
		}
	}
	
		/**
		 * Factory predicates for the "Contact" table; each passes the same operator code that
		 * evaluate switches on, for example 0 for equal and 8 for in.
		 */
		public static BeanPredicate contactIdEqual( Long contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,0);
		}
		public static BeanPredicate contactIdGreaterThanOrEqual( Long contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,4);
		}
		public static BeanPredicate contactIdGreaterThan( Long contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,5);
		}
		public static BeanPredicate contactIdIn( List<Long> contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,8);
		}
		public static BeanPredicate contactIdLessThanOrEqual( Long contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,6);
		}
		public static BeanPredicate contactIdLessThan( Long contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,7);
		}
		public static BeanPredicate contactIdNotEqual( Long contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,1);
		}
		public static BeanPredicate contactIdNotIn( List<Long> contactId)
		{
			return new BeanPredicate("Contact","CONTACT_ID",contactId,9);
		}
	
		/**
		 * These filter Contact rows by their ACCOUNT_ID; updateRelations uses Account's own
		 * accountIdEqual, not these.
		 */
		public static BeanPredicate accountIdEqual( Long accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,0);
		}
		public static BeanPredicate accountIdGreaterThanOrEqual( Long accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,4);
		}
		public static BeanPredicate accountIdGreaterThan( Long accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,5);
		}
		public static BeanPredicate accountIdIn( List<Long> accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,8);
		}
		public static BeanPredicate accountIdLessThanOrEqual( Long accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,6);
		}
		public static BeanPredicate accountIdLessThan( Long accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,7);
		}
		public static BeanPredicate accountIdNotEqual( Long accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,1);
		}
		public static BeanPredicate accountIdNotIn( List<Long> accountId)
		{
			return new BeanPredicate("Contact","ACCOUNT_ID",accountId,9);
		}
	
		/**
		 * Only this column has the substring operators, matching the string-only cases in
		 * evaluate.
		 */
		public static BeanPredicate emailIdContains( String emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,12);
		}
		public static BeanPredicate emailIdEndsWith( String emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,11);
		}
		public static BeanPredicate emailIdNotContains( String emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,13);
		}
		public static BeanPredicate emailIdStartsWith( String emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,10);
		}
		public static BeanPredicate emailIdEqual( String emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,0);
		}
		public static BeanPredicate emailIdIn( List<String> emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,8);
		}
		public static BeanPredicate emailIdNotEqual( String emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,1);
		}
		public static BeanPredicate emailIdNotIn( List<String> emailId)
		{
			return new BeanPredicate("Contact","EMAIL_ID",emailId,9);
		}
	

	/**
	 * Joins Account as base to Contact as referenced table on ACCOUNT_ID = ACCOUNT_ID; joinType is
	 * passed through unchanged.
	 */
	public static Join getAccountIdJoin(int joinType)
	{
		String[] baseColumns = {"ACCOUNT_ID"};
		String[] refColumns  = {"ACCOUNT_ID"};
		return new Join("Account", "Contact", baseColumns, refColumns, joinType);
	}
	/**
	 * Same column pair with the roles swapped: Contact is the base and Account the referenced
	 * table.
	 */
	public static Join getReversedAccountIdJoin(int joinType)
	{
		String[] refColumns  = {"ACCOUNT_ID"};
		String[] baseColumns = {"ACCOUNT_ID"};
		return new Join("Contact", "Account", baseColumns, refColumns, joinType);
	}
	/**
	 * A null or empty alias means the table is used without an alias, so one or both sides can be
	 * aliased.
	 */
	public static Join getAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"ACCOUNT_ID"};
		String[] refColumns  = {"ACCOUNT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "Account", baseTableAlias ) : new Table( "Account" );
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "Contact", refTableAlias ) : new Table( "Contact" );
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Aliased form of the reversed join; baseTableAlias applies to Contact and refTableAlias to
	 * Account.
	 */
	public static Join getReversedAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns  = {"ACCOUNT_ID"};
		String[] baseColumns = {"ACCOUNT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table( "Account", refTableAlias ) : new Table( "Account" );
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table( "Contact", baseTableAlias ) : new Table( "Contact" );
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	

}
