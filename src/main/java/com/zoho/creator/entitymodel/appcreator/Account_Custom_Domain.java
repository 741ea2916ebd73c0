/*
 * Represents one row of the Account_Custom_Domain table as a bean with five nullable columns, with
 * DOMAIN_ID as the primary key, and lets an EntityDataSet load, identify, match and link such
 * rows. Values come in through update, either from a persistence Row or from a positional
 * EntityRow. updateRelations then uses the owning parentDataSet to attach the referenced
 * Account_Domain and ZC_Account entities, so it must run after the columns are set and once a
 * parent is assigned. Identity rests on domainId throughout: equals, the cached hashCode, the
 * nested entity key, the primary key Row and the Criteria. evaluate tests a column against a value
 * using an integer operator code, the same codes the static BeanPredicate factories carry, and
 * static builders produce joins on the two foreign key columns. writeExternal and readExternal
 * stream the five columns with a null marker per field.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * <p>
 * Account_Custom_Domain
 * </p>
 * <p>
 * This Class has apis for Entity, Bean
 * </p>
 *
 */
public class Account_Custom_Domain implements Entity, Externalizable {

	static final long serialVersionUID = -955748436L;

	/**
	 * Caches the value returned by hashCode, where -1 means not yet computed. Every constructor
	 * resets it to -1, and it is filled lazily from domainId on the first hashCode call, so a
	 * later setDomainId does not change the cached value.
	 */
	private int hashCode = -1;
	/**
	 * Dataset that owns this entity. updateRelations looks up the referenced Account_Domain and
	 * ZC_Account entities in it, so it must be set, through a constructor or setParentDataSet,
	 * before updateRelations runs with a non-null foreign key. It is not written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor. Besides direct use, it is the one the Externalizable
	 * mechanism calls before readExternal, and it leaves parentDataSet null.
	 */
	public Account_Custom_Domain() {
		hashCode	=	-1;
	}

	public Account_Custom_Domain(EntityDataSet parentDataSet){
		this.parentDataSet	=	parentDataSet;
		this.hashCode	=	-1;
	}

	/**
	 * Copies the five column values from the given entity, which must be non-null. Its joined
	 * domainIdBean and zcAccountIdBean are not copied and stay null until updateRelations runs
	 * against the new parent, and the cached hash is reset rather than copied.
	 */
	public Account_Custom_Domain(EntityDataSet parentDataSet, Account_Custom_Domain accountCustomDomainObj)
	{
		this.parentDataSet	=	parentDataSet;
		this.hashCode	=	-1;
		this.domainId = accountCustomDomainObj.getDomainId();
		this.zcAccountId = accountCustomDomainObj.getZcAccountId();
		this.domainName = accountCustomDomainObj.getDomainName();
		this.status = accountCustomDomainObj.getStatus();
		this.verificationCode = accountCustomDomainObj.getVerificationCode();
 	}
 	/**
 	 * Lookup key for this entity inside an EntityDataSet, built from the DOMAIN_ID primary key. It
 	 * is immutable, and two keys are equal exactly when their domainId values are equal, so it can
 	 * stand for the entity in hash-based maps.
 	 */
 	public static class AccountCustomDomainEntityKey implements EntityKey
	{
		private final int hashCode;

		private final long domainId;

		public AccountCustomDomainEntityKey(long domainId){
			this.domainId = domainId;

			// Long.hashCode folds the high 32 bits into the low 32 with XOR, so for domainId 42
			// the result is 42. Computing it once in the constructor is enough because domainId is
			// final.
			this.hashCode = Long.hashCode(domainId);
		}

		@Override
 		public boolean equals(Object obj)
 		{
 			if (this == obj)
 			{
 				return true;
 			}

 			// Compares with getClass rather than instanceof, so a subclass key is never equal to
 			// this one.
 			if( obj == null || this.getClass() != obj.getClass() )
 			{
 				return false;
 			}

 			AccountCustomDomainEntityKey passedEntityKey = (AccountCustomDomainEntityKey)obj;

 			if( this.domainId != passedEntityKey.domainId)
 			{
 				return false;
 			}

 			return true;
 		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			// Renders only the key value, for example "[42]" for domainId 42.
			return "[" + domainId + "]";
		}
	}

	@Override
 	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Produces a new entity with the same column values, bound to the given dataset; see the
		// copy constructor for what is not carried over.
		return new Account_Custom_Domain(parentDataSet, this);
	}

	@Override
 	public String getTableNameInDataBase()
	{
		return "Account_Custom_Domain";
	}

	@Override
 	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
 	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet	=	parentDataSet;
	}

	@Override
 	public EntityKey getPrimaryKey()
	{
		// domainId is unboxed into the key's long parameter, so it must be non-null here; a null
		// domainId raises NullPointerException.
		return new AccountCustomDomainEntityKey(domainId);
	}

	@Override
 	public Row getRowWithPK()
	{
		// The Row carries only the DOMAIN_ID value, enough to identify the stored row; the other
		// four columns are left unset.
		Row persistRow = new Row("Account_Custom_Domain");

		persistRow.set("DOMAIN_ID", this.domainId);
		return persistRow;
	}

	/**
 	* get the criteria with primary key set
 	**/
	@Override
 	public Criteria getPrimaryKeyCriteria()
 	{
 		Criteria pkCriteria = null;

 		Column DOMAIN_IDColumn = new Column("Account_Custom_Domain", "DOMAIN_ID");
		// Uses comparator code 0, the same code evaluate labels EQUAL, so the criteria targets the
		// stored row whose DOMAIN_ID equals this entity's domainId.
		pkCriteria = new Criteria(DOMAIN_IDColumn, this.domainId, 0);

		return pkCriteria;
	}

	//Bean columns

 	private static String[] pkColumns	= { "DOMAIN_ID" };
	private Long domainId;
	private Long zcAccountId;
	private String domainName;
	private Integer status;
	private String verificationCode;

	/**
	 * Referenced Account_Domain and ZC_Account entities. They are filled only by updateRelations
	 * or the join setters, never by update, get, equals or serialization.
	 */
	private Account_Domain domainIdBean;
	private ZC_Account zcAccountIdBean;

	/**
 	* <p>
 	* get primary key column names
 	* </p>
 	*
 	* @return String[]
 	*/
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, not a copy, so any write into it also changes
		// what isPrimaryKey accepts.
		return pkColumns;
	}

	/**
 	* <p>
 	* It checks the passed column value with primary key
 	* </p>
 	*
 	* @parm keys
 	* @return Boolean
 	*/
	public static boolean isPrimaryKey(String... keys)
	{
		// Returns true only when every given name is a primary key column. For example,
		// isPrimaryKey("DOMAIN_ID") is true, while isPrimaryKey("DOMAIN_ID", "STATUS") returns
		// false at "STATUS". Matching is case-sensitive through equals, and with no arguments the
		// loop does not run and the result is true.
		for (int i = 0; i < keys.length; i++) 
		{
 			if( !ArrayUtils.contains( pkColumns, keys[i] ))
 			{
 				return false;
 			}
 		}
		return true;
	}

	@Override
 	public Object get( String columnName )
	{
		// Maps an exact upper-case column name to its getter. An unknown or differently-cased name
		// returns null, which callers cannot tell apart from a column whose value is null.
		if( "DOMAIN_ID".equals(columnName) )
		{
			return getDomainId();
		}
		else if( "ZC_ACCOUNT_ID".equals(columnName) )
		{
			return getZcAccountId();
		}
		else if( "DOMAIN_NAME".equals(columnName) )
		{
			return getDomainName();
		}
		else if( "STATUS".equals(columnName) )
		{
			return getStatus();
		}
		else if( "VERIFICATION_CODE".equals(columnName) )
		{
			return getVerificationCode();
		}
		return null;
	}

	/** Setters and Getters for current entity **/
 	/**
 	* <p>
 	* Sets the Domain Id  with
		column name "DOMAIN_ID" 
 	* </p>
 	*
 	* @param domainId
 	*/

	public void setDomainId(Long domainId)
	{
		this.domainId = domainId;
	}

	/**
 	* <p>
 	* Gets the Domain Id
 	* </p>
 	*
 	* @return Long
 	*/
	public Long getDomainId()
	{
		return this.domainId;
	}
 	/**
 	* <p>
 	* Sets the Zoho accountid  with
		column name "ZC_ACCOUNT_ID" 
 	* </p>
 	*
 	* @param zcAccountId
 	*/

	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	/**
 	* <p>
 	* Gets the Zoho accountid
 	* </p>
 	*
 	* @return Long
 	*/
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
 	/**
 	* <p>
 	* Sets the Domain name  with
		column name "DOMAIN_NAME" 
 	* </p>
 	*
 	* @param domainName
 	*/

	public void setDomainName(String domainName)
	{
		this.domainName = domainName;
	}

	/**
 	* <p>
 	* Gets the Domain name
 	* </p>
 	*
 	* @return String
 	*/
	public String getDomainName()
	{
		return this.domainName;
	}
 	/**
 	* <p>
 	* Sets the Status  with
		column name "STATUS" 
 	* </p>
 	*
 	* @param status
 	*/

	public void setStatus(Integer status)
	{
		this.status = status;
	}

	/**
 	* <p>
 	* Gets the Status
 	* </p>
 	*
 	* @return Integer
 	*/
	public Integer getStatus()
	{
		return this.status;
	}
 	/**
 	* <p>
 	* Sets the Verification code  with
		column name "VERIFICATION_CODE" 
 	* </p>
 	*
 	* @param verificationCode
 	*/

	public void setVerificationCode(String verificationCode)
	{
		this.verificationCode = verificationCode;
	}

	/**
 	* <p>
 	* Gets the Verification code
 	* </p>
 	*
 	* @return String
 	*/
	public String getVerificationCode()
	{
		return this.verificationCode;
	}

	// get setters for Join cases

	/**
	 * <p> setter for com.zoho.creator.entitymodel.appcreator.Account_Domain
	 * </p>
	 *
	 * @param domainIdBean
	 */
	public void setDomainIdBean(Account_Domain domainIdBean)
	{
		this.domainIdBean = domainIdBean;
	}

	/**
	 * <p> getter for com.zoho.creator.entitymodel.appcreator.Account_Domain
	 * </p>
	 *
	 * @return com.zoho.creator.entitymodel.appcreator.Account_Domain
	 */
	public Account_Domain getDomainIdBean()
	{
		return this.domainIdBean;
	}

	/**
	 * <p> setter for com.zoho.creator.entitymodel.appcreator.ZC_Account
	 * </p>
	 *
	 * @param zcAccountIdBean
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	/**
	 * <p> getter for com.zoho.creator.entitymodel.appcreator.ZC_Account
	 * </p>
	 *
	 * @return com.zoho.creator.entitymodel.appcreator.ZC_Account
	 */
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	/**
 	* gets the predicate with all columns of the primary key
 	* 
 	* @return Predicate 
 	*/
	@SuppressWarnings("unchecked")
	public static Predicate getPKPredicate( Long domainId )
	{
		// Wraps a single DOMAIN_ID equality predicate in allPredicate, which accepts exactly what
		// that one predicate accepts. The array form keeps the shape of a composite key with one
		// entry.
		return PredicateUtils.allPredicate( new Predicate[]{domainIdEqual( domainId )} );
	}

	/**
 	* updates all columns present in the row
 	* 
 	* @param Row
 	*/
	@Override
 	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves every field unchanged.
		if( row == null )
		{
			return;
		}

		// A row from another table throws IllegalArgumentException before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All five columns are overwritten from the row. The casts throw ClassCastException if a
		// stored value has another type, and setting DOMAIN_ID here does not refresh the cached
		// hash.
		this.setDomainId((Long)row.get("DOMAIN_ID")); 
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID")); 
		this.setDomainName((String)row.get("DOMAIN_NAME")); 
		this.setStatus((Integer)row.get("STATUS")); 
		this.setVerificationCode((String)row.get("VERIFICATION_CODE")); 
	}

	/**
 	* updates all columns present in the  EntityRow
 	* 
 	* @param  EntityRow
 	*/
	@Override
 	public void update( EntityRow entityRow) throws SQLException
	{
		// Applies the same null and table-name checks as update(Row), but reads the columns by
		// position: 0 DOMAIN_ID, 1 ZC_ACCOUNT_ID, 2 DOMAIN_NAME, 3 STATUS, 4 VERIFICATION_CODE.
		// This is the same order used by get, toString and writeExternal.
		if( entityRow == null )
		{
			return;
		}

		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// When every position holds a value, all five are copied in one pass; otherwise only the
		// present positions overwrite their fields and the rest keep their current values. For
		// example, an EntityRow with only positions 0 and 3 present changes domainId and status
		// and leaves domainName as it was.
		if( entityRow.allColumnValuesPresent() )
		{
			this.setDomainId( (Long)entityRow.get(0) ); 
			this.setZcAccountId( (Long)entityRow.get(1) ); 
			this.setDomainName( (String)entityRow.get(2) ); 
			this.setStatus( (Integer)entityRow.get(3) ); 
			this.setVerificationCode( (String)entityRow.get(4) ); 
		}
		else
		{
			if( entityRow.isColumnValuePresent(0) )
			{
				this.setDomainId( (Long)entityRow.get(0) ); 
			}
			if( entityRow.isColumnValuePresent(1) )
			{
				this.setZcAccountId( (Long)entityRow.get(1) ); 
			}
			if( entityRow.isColumnValuePresent(2) )
			{
				this.setDomainName( (String)entityRow.get(2) ); 
			}
			if( entityRow.isColumnValuePresent(3) )
			{
				this.setStatus( (Integer)entityRow.get(3) ); 
			}
			if( entityRow.isColumnValuePresent(4) )
			{
				this.setVerificationCode( (String)entityRow.get(4) ); 
			}
		}
	}

	/**
 	* <p>
 	* It is used to update the relations that are maintained in the datadesings
 	* </p>
 	*
 	*/
	@Override
 	public void updateRelations()
	{
		// For each foreign key, finds the referenced entity in parentDataSet. Only when one is
		// found does it store it as the joined bean and pass both entities and the column name to
		// updateRelationIndex. A null foreign key or a failed lookup leaves the previously stored
		// bean in place. Call this after the column values are set, since the lookups read
		// domainId and zcAccountId.
		Account_Domain accountCustomDomainFk1Entity =	null;

		if( this.domainId != null )
		{
			// When DOMAIN_ID is Account_Domain's primary key, the lookup goes straight through an
			// entity key; otherwise the dataset is searched with an equality predicate on that
			// column.
			if ( Account_Domain.isPrimaryKey("DOMAIN_ID") )
			{
				Account_Domain.AccountDomainEntityKey accountCustomDomainFk1EntityKey = new Account_Domain.AccountDomainEntityKey( domainId);

				accountCustomDomainFk1Entity = (Account_Domain) parentDataSet.getEntity("Account_Domain", accountCustomDomainFk1EntityKey );
			}
			else
			{
				BeanPredicate accountCustomDomainFk1Predicate = Account_Domain.domainIdEqual( domainId);

				accountCustomDomainFk1Entity = (Account_Domain) parentDataSet.getEntity( accountCustomDomainFk1Predicate );
			}				

		}

		if ( accountCustomDomainFk1Entity != null )
		{
				this.setDomainIdBean(accountCustomDomainFk1Entity);
parentDataSet.updateRelationIndex(accountCustomDomainFk1Entity, this, "DOMAIN_ID");
		}

		ZC_Account accountCustomDomainFk2Entity =	null;

		if( this.zcAccountId != null )
		{
			// Makes the same key-or-predicate choice as for DOMAIN_ID, here against ZC_Account and
			// its ZC_ACCOUNT_ID column.
			if ( ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID") )
			{
				ZC_Account.ZCAccountEntityKey accountCustomDomainFk2EntityKey = new ZC_Account.ZCAccountEntityKey( zcAccountId);

				accountCustomDomainFk2Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", accountCustomDomainFk2EntityKey );
			}
			else
			{
				BeanPredicate accountCustomDomainFk2Predicate = ZC_Account.zcAccountIdEqual( zcAccountId);

				accountCustomDomainFk2Entity = (ZC_Account) parentDataSet.getEntity( accountCustomDomainFk2Predicate );
			}				

		}

		if ( accountCustomDomainFk2Entity != null )
		{
				this.setZcAccountIdBean(accountCustomDomainFk2Entity);
parentDataSet.updateRelationIndex(accountCustomDomainFk2Entity, this, "ZC_ACCOUNT_ID");
		}
	}

	/**
	 * This method is used to get the value of given columnName from this entity and
	 * compare that value is satisfied with the both passedValue and operatorInt given. If any one of the condition happens
	 * then return true otherwise return false.
	 *
	 * @parm columnName.
	 * @parm passedValue.
	 * @parm operatorInt.
	 *
	 * @return Boolean.
	 */
	@SuppressWarnings("unchecked")
 	@Override
 	public boolean evaluate( String columnName, Object passedValue, int operatorInt  ) {
		// Compares the named column with passedValue using an operator code: 0 and 1 for equal and
		// not equal, 4 to 7 for ordered comparisons, 8 and 9 for collection membership, and 10 to
		// 13 for text matching on the two String columns only. Any other code (including 2 and 3),
		// a text code on a numeric column, or an unknown column name all fall through to the final
		// false.
		if("DOMAIN_ID".equals(columnName))
		{
			switch(operatorInt) {
 				case 0	:		// EQUAL = 0
 				    return BeanPredicateUtil.equal(this.getDomainId(), passedValue);
				case 1	:		// NOT_EQUAL = 1
 				    return BeanPredicateUtil.notEqual(this.getDomainId(), passedValue);
				case 4	:		// GREATER_EQUAL = 4
 				    // Equality codes pass passedValue uncast. Ordering codes cast it to the
 				    // column's own type, so a value of another type throws ClassCastException, and
 				    // IN and NOT_IN cast it to a Collection instead.
 				    return BeanPredicateUtil.greaterThanOrEqual(this.getDomainId(), (Long)passedValue);
				case 5	:		// GREATER_THAN = 5
 				    return BeanPredicateUtil.greaterThan(this.getDomainId(), (Long)passedValue);
				case 6	:		// LESS_EQUAL = 6
 				    return BeanPredicateUtil.lessThanOrEqual(this.getDomainId(), (Long)passedValue);
				case 7	:		// LESS_THAN = 7
 				    return BeanPredicateUtil.lessThan(this.getDomainId(), (Long)passedValue);
				case 8	:		// IN = 8
 				    return BeanPredicateUtil.in(this.getDomainId(), (Collection)passedValue);
				case 9	:		// NOT_IN = 9
 				    return BeanPredicateUtil.notIn(this.getDomainId(), (Collection)passedValue);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operatorInt) {
 				case 0	:		// EQUAL = 0
 				    return BeanPredicateUtil.equal(this.getZcAccountId(), passedValue);
				case 1	:		// NOT_EQUAL = 1
 				    return BeanPredicateUtil.notEqual(this.getZcAccountId(), passedValue);
				case 4	:		// GREATER_EQUAL = 4
 				    return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)passedValue);
				case 5	:		// GREATER_THAN = 5
 				    return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)passedValue);
				case 6	:		// LESS_EQUAL = 6
 				    return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)passedValue);
				case 7	:		// LESS_THAN = 7
 				    return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)passedValue);
				case 8	:		// IN = 8
 				    return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)passedValue);
				case 9	:		// NOT_IN = 9
 				    return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)passedValue);
			}
		}
		else if("DOMAIN_NAME".equals(columnName))
		{
			switch(operatorInt) {
 				case 0	:		// EQUAL = 0
 				    return BeanPredicateUtil.equal(this.getDomainName(), passedValue);
				case 1	:		// NOT_EQUAL = 1
 				    return BeanPredicateUtil.notEqual(this.getDomainName(), passedValue);
				case 4	:		// GREATER_EQUAL = 4
 				    return BeanPredicateUtil.greaterThanOrEqual(this.getDomainName(), (String)passedValue);
				case 5	:		// GREATER_THAN = 5
 				    return BeanPredicateUtil.greaterThan(this.getDomainName(), (String)passedValue);
				case 6	:		// LESS_EQUAL = 6
 				    return BeanPredicateUtil.lessThanOrEqual(this.getDomainName(), (String)passedValue);
				case 7	:		// LESS_THAN = 7
 				    return BeanPredicateUtil.lessThan(this.getDomainName(), (String)passedValue);
				case 8	:		// IN = 8
 				    return BeanPredicateUtil.in(this.getDomainName(), (Collection)passedValue);
				case 9	:		// NOT_IN = 9
 				    return BeanPredicateUtil.notIn(this.getDomainName(), (Collection)passedValue);
				case 10	:		// STARTS_WITH = 10
 				    return BeanPredicateUtil.startsWith(this.getDomainName(), (String)passedValue);
				case 11	:		// ENDS_WITH = 11
 				    return BeanPredicateUtil.endsWith(this.getDomainName(), (String)passedValue);
				case 12	:		// CONTAINS = 12
 				    return BeanPredicateUtil.contains(this.getDomainName(), (String)passedValue);
				case 13	:		// NOT_CONTAINS = 13
 				    return BeanPredicateUtil.notContains(this.getDomainName(), (String)passedValue);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operatorInt) {
 				case 0	:		// EQUAL = 0
 				    return BeanPredicateUtil.equal(this.getStatus(), passedValue);
				case 1	:		// NOT_EQUAL = 1
 				    return BeanPredicateUtil.notEqual(this.getStatus(), passedValue);
				case 4	:		// GREATER_EQUAL = 4
 				    return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer)passedValue);
				case 5	:		// GREATER_THAN = 5
 				    return BeanPredicateUtil.greaterThan(this.getStatus(), (Integer)passedValue);
				case 6	:		// LESS_EQUAL = 6
 				    return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer)passedValue);
				case 7	:		// LESS_THAN = 7
 				    return BeanPredicateUtil.lessThan(this.getStatus(), (Integer)passedValue);
				case 8	:		// IN = 8
 				    return BeanPredicateUtil.in(this.getStatus(), (Collection)passedValue);
				case 9	:		// NOT_IN = 9
 				    return BeanPredicateUtil.notIn(this.getStatus(), (Collection)passedValue);
			}
		}
		else if("VERIFICATION_CODE".equals(columnName))
		{
			switch(operatorInt) {
 				case 0	:		// EQUAL = 0
 				    return BeanPredicateUtil.equal(this.getVerificationCode(), passedValue);
				case 1	:		// NOT_EQUAL = 1
 				    return BeanPredicateUtil.notEqual(this.getVerificationCode(), passedValue);
				case 4	:		// GREATER_EQUAL = 4
 				    return BeanPredicateUtil.greaterThanOrEqual(this.getVerificationCode(), (String)passedValue);
				case 5	:		// GREATER_THAN = 5
 				    return BeanPredicateUtil.greaterThan(this.getVerificationCode(), (String)passedValue);
				case 6	:		// LESS_EQUAL = 6
 				    return BeanPredicateUtil.lessThanOrEqual(this.getVerificationCode(), (String)passedValue);
				case 7	:		// LESS_THAN = 7
 				    return BeanPredicateUtil.lessThan(this.getVerificationCode(), (String)passedValue);
				case 8	:		// IN = 8
 				    return BeanPredicateUtil.in(this.getVerificationCode(), (Collection)passedValue);
				case 9	:		// NOT_IN = 9
 				    return BeanPredicateUtil.notIn(this.getVerificationCode(), (Collection)passedValue);
				case 10	:		// STARTS_WITH = 10
 				    return BeanPredicateUtil.startsWith(this.getVerificationCode(), (String)passedValue);
				case 11	:		// ENDS_WITH = 11
 				    return BeanPredicateUtil.endsWith(this.getVerificationCode(), (String)passedValue);
				case 12	:		// CONTAINS = 12
 				    return BeanPredicateUtil.contains(this.getVerificationCode(), (String)passedValue);
				case 13	:		// NOT_CONTAINS = 13
 				    return BeanPredicateUtil.notContains(this.getVerificationCode(), (String)passedValue);
			}
		}

		return false;
	}

	@Override
 	public boolean equals(Object obj)
	{
		// Identity rests on domainId alone. Two entities with the same domainId are equal whatever
		// their other columns hold, and two entities with a null domainId are equal to each other
		// but to no entity that has one. The instanceof test lets a subclass instance compare
		// equal.
		if( obj == null )
		{
			return false;
		}
 
		if( this == obj )
		{
			return true;
		}
 
 		if( !(obj instanceof Account_Custom_Domain) )
 		{
 			return false;
 		}
 
		Account_Custom_Domain passedAccount_Custom_Domain = (Account_Custom_Domain)obj;

		boolean isPassedDomainIdNull	=	passedAccount_Custom_Domain.getDomainId()	==	null;
 		boolean isThisDomainIdNull	=	this.domainId	== null;

		// Compares values only when both sides are non-null. Otherwise the else branch returns
		// false when exactly one side is null, and falls through to true when both are.
		if( !( isPassedDomainIdNull || isThisDomainIdNull ) )
		{
			if( !passedAccount_Custom_Domain.getDomainId().equals(this.domainId))
			{
				return false;
			}
		}
		else if( isPassedDomainIdNull != isThisDomainIdNull)
		{
			return false;
		}
 
		return true;
 	}
 
	@Override
 	public int hashCode()
	{
 		// Computed once: starting from -1, a domainId of 5 gives -1 + 5 = 4, which is then cached.
 		// With a null domainId it stays -1, consistent with equals, which treats all null-keyed
 		// entities as equal. A domainId whose hash is 0 also yields -1, so it is recomputed on
 		// each call with the same result.
 		if( this.hashCode == -1 )
 		{
			if( this.domainId != null)
 			{
 				this.hashCode +=this.domainId.hashCode();
 			}
		}

		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces output such as
		// Account_Custom_Domain={DOMAIN_ID=7,ZC_ACCOUNT_ID=3,DOMAIN_NAME=null,STATUS=1,VERIFICATION_CODE=null},
		// with null fields printed as "null".
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
 		sb.append("DOMAIN_ID");
 		sb.append(equal);
		sb.append(getDomainId());
		sb.append(comma); 		sb.append("ZC_ACCOUNT_ID");
 		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma); 		sb.append("DOMAIN_NAME");
 		sb.append(equal);
		sb.append(getDomainName());
		sb.append(comma); 		sb.append("STATUS");
 		sb.append(equal);
		sb.append(getStatus());
		sb.append(comma); 		sb.append("VERIFICATION_CODE");
 		sb.append(equal);
		sb.append(getVerificationCode());  		sb.append("}");

		return sb.toString();		
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException
 	{
 		// Each column is written as a marker byte, 'p' for null or 's' followed by the value, in
 		// the fixed order DOMAIN_ID, ZC_ACCOUNT_ID, DOMAIN_NAME, STATUS, VERIFICATION_CODE.
 		// readExternal depends on exactly this order and encoding. parentDataSet, the joined beans
 		// and the cached hash are not written.
 		if (this.domainId == null)
 		{
 			objectOutput.writeByte('p');
 		}
 		else
 		{
 			objectOutput.writeByte('s');
 			objectOutput.writeLong((Long)this.domainId);
 		}
 		if (this.zcAccountId == null)
 		{
 			objectOutput.writeByte('p');
 		}
 		else
 		{
 			objectOutput.writeByte('s');
 			objectOutput.writeLong((Long)this.zcAccountId);
 		}
 		if (this.domainName == null)
 		{
 			objectOutput.writeByte('p');
 		}
 		else
 		{
 			objectOutput.writeByte('s');
 			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
 			// longer than 65535 bytes; the same applies to the verification code below.
 			objectOutput.writeUTF((String)this.domainName);
 		}
 		if (this.status == null)
 		{
 			objectOutput.writeByte('p');
 		}
 		else
 		{
 			objectOutput.writeByte('s');
 			objectOutput.writeInt((Integer)this.status);
 		}
 		if (this.verificationCode == null)
 		{
 			objectOutput.writeByte('p');
 		}
 		else
 		{
 			objectOutput.writeByte('s');
 			objectOutput.writeUTF((String)this.verificationCode);
 		}
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
 	{
 		// Any marker other than 'p' is taken as a present value. A field whose marker is 'p' is
 		// not assigned, so it keeps the value it had before this call, which is null on the fresh
 		// instance the Externalizable mechanism creates.
 		if (objectInput.readByte() != 'p')
 		{
 			this.domainId = (Long)objectInput.readLong();
 		}
 		if (objectInput.readByte() != 'p')
 		{
 			this.zcAccountId = (Long)objectInput.readLong();
 		}
 		if (objectInput.readByte() != 'p')
 		{
 			this.domainName = (String)objectInput.readUTF();
 		}
 		if (objectInput.readByte() != 'p')
 		{
 			this.status = (Integer)objectInput.readInt();
 		}
 		if (objectInput.readByte() != 'p')
 		{
 			this.verificationCode = (String)objectInput.readUTF();
 		}
	}

	/**
	 * These static factories build BeanPredicate conditions on one column of this table, using the
	 * same operator codes that evaluate's switch labels: 0 Equal, 1 NotEqual, 4
	 * GreaterThanOrEqual, 5 GreaterThan, 6 LessThanOrEqual, 7 LessThan, 8 In, 9 NotIn.
	 */
	public static BeanPredicate domainIdEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 0);
	}

	public static BeanPredicate domainIdGreaterThanOrEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 4);
	}

	public static BeanPredicate domainIdGreaterThan(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 5);
	}

	/**
	 * In and NotIn take a List of values rather than a single value; evaluate casts that value to
	 * a Collection for codes 8 and 9.
	 */
	public static BeanPredicate domainIdIn(List<Long> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 8);
	}

	public static BeanPredicate domainIdLessThanOrEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 6);
	}

	public static BeanPredicate domainIdLessThan(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 7);
	}

	public static BeanPredicate domainIdNotEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 1);
	}

	public static BeanPredicate domainIdNotIn(List<Long> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_ID", beanPropValue, 9);
	}

	public static BeanPredicate zcAccountIdEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "ZC_ACCOUNT_ID", beanPropValue, 9);
	}

	/**
	 * String columns also get the text-matching codes 10 StartsWith, 11 EndsWith, 12 Contains and
	 * 13 NotContains, which evaluate accepts only for DOMAIN_NAME and VERIFICATION_CODE.
	 */
	public static BeanPredicate domainNameContains(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 12);
	}

	public static BeanPredicate domainNameEndsWith(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 11);
	}

	public static BeanPredicate domainNameNotContains(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 13);
	}

	public static BeanPredicate domainNameStartsWith(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 10);
	}

	public static BeanPredicate domainNameEqual(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 0);
	}

	public static BeanPredicate domainNameIn(List<String> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 8);
	}

	public static BeanPredicate domainNameNotEqual(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 1);
	}

	public static BeanPredicate domainNameNotIn(List<String> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "DOMAIN_NAME", beanPropValue, 9);
	}

	public static BeanPredicate statusEqual(Integer  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 5);
	}

	public static BeanPredicate statusIn(List<Integer> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 6);
	}

	public static BeanPredicate statusLessThan(Integer  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 7);
	}

	public static BeanPredicate statusNotEqual(Integer  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "STATUS", beanPropValue, 9);
	}

	public static BeanPredicate verificationCodeContains(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 12);
	}

	public static BeanPredicate verificationCodeEndsWith(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 11);
	}

	public static BeanPredicate verificationCodeNotContains(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 13);
	}

	public static BeanPredicate verificationCodeStartsWith(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 10);
	}

	public static BeanPredicate verificationCodeEqual(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 0);
	}

	public static BeanPredicate verificationCodeIn(List<String> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 8);
	}

	public static BeanPredicate verificationCodeNotEqual(String  beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 1);
	}

	public static BeanPredicate verificationCodeNotIn(List<String> beanPropValue)
	{
		return new BeanPredicate("Account_Custom_Domain", "VERIFICATION_CODE", beanPropValue, 9);
	}

	/**
	 * Builds a join with Account_Domain as the base table and Account_Custom_Domain as the
	 * referenced table, pairing DOMAIN_ID with DOMAIN_ID; joinType is passed through unchanged.
	 */
	public static Join getDomainIdJoin( int joinType )
	{
		String[] baseColumns	=	new String[]{"DOMAIN_ID"};
		String[] refColumns	=	new String[]{"DOMAIN_ID"};
		return new Join("Account_Domain", "Account_Custom_Domain",baseColumns,refColumns, joinType);
	}

	/**
	 * Uses the same column pairing with the roles swapped: Account_Custom_Domain becomes the base
	 * table and Account_Domain the referenced one.
	 */
	public static Join getReversedDomainIdJoin( int joinType )
	{
		String[] refColumns  =	new String[]{"DOMAIN_ID"};
		String[] baseColumns =	new String[]{"DOMAIN_ID"};
		return new Join("Account_Custom_Domain", "Account_Domain",baseColumns, refColumns, joinType);
	}

	public static Join getDomainIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns	=	new String[]{"DOMAIN_ID"};
		String[] refColumns	=	new String[]{"DOMAIN_ID"};

		// A null or empty alias gives the plain table; any other alias is attached to it. For
		// example, baseTableAlias "ad" gives Account_Domain aliased as ad.
		Table baseTable	=	(baseTableAlias	!=	null && !baseTableAlias.isEmpty()) ? new Table("Account_Domain", baseTableAlias) : new Table("Account_Domain");
 		Table refTable	=	(refTableAlias	!=	null && !refTableAlias.isEmpty()) ? new Table("Account_Custom_Domain", refTableAlias) : new Table("Account_Custom_Domain");

		return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
	}

	public static Join getReversedDomainIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns  =	new String[]{"DOMAIN_ID"};
		String[] baseColumns =	new String[]{"DOMAIN_ID"};

		// The aliases follow the roles, not the table names: baseTableAlias applies to
		// Account_Custom_Domain, now the base, and refTableAlias to Account_Domain.
		Table refTable  =	(refTableAlias !=	null && !refTableAlias.isEmpty()) ? new Table("Account_Domain", refTableAlias) : new Table("Account_Domain");
 		Table baseTable =	(baseTableAlias !=	null && !baseTableAlias.isEmpty()) ? new Table("Account_Custom_Domain", baseTableAlias) : new Table("Account_Custom_Domain");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Same shape as getDomainIdJoin, pairing ZC_ACCOUNT_ID in ZC_Account as base with
	 * ZC_ACCOUNT_ID in Account_Custom_Domain as the referenced table.
	 */
	public static Join getZcAccountIdJoin( int joinType )
	{
		String[] baseColumns	=	new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns	=	new String[]{"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Account_Custom_Domain",baseColumns,refColumns, joinType);
	}

	public static Join getReversedZcAccountIdJoin( int joinType )
	{
		String[] refColumns  =	new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns =	new String[]{"ZC_ACCOUNT_ID"};
		// Reversed form, with Account_Custom_Domain as the base table and ZC_Account as the
		// referenced table.
		return new Join("Account_Custom_Domain", "ZC_Account",baseColumns, refColumns, joinType);
	}

	public static Join getZcAccountIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] baseColumns	=	new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns	=	new String[]{"ZC_ACCOUNT_ID"};

		// Null or empty aliases fall back to the unaliased table, as in the DOMAIN_ID variants.
		Table baseTable	=	(baseTableAlias	!=	null && !baseTableAlias.isEmpty()) ? new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
 		Table refTable	=	(refTableAlias	!=	null && !refTableAlias.isEmpty()) ? new Table("Account_Custom_Domain", refTableAlias) : new Table("Account_Custom_Domain");

		return new Join(baseTable, refTable,baseColumns,refColumns, joinType);
	}

	public static Join getReversedZcAccountIdJoin( int joinType, String baseTableAlias, String refTableAlias )
	{
		String[] refColumns  =	new String[]{"ZC_ACCOUNT_ID"};
		String[] baseColumns =	new String[]{"ZC_ACCOUNT_ID"};

		// As in the reversed DOMAIN_ID join, refTableAlias goes to ZC_Account and baseTableAlias
		// to Account_Custom_Domain.
		Table refTable  =	(refTableAlias !=	null && !refTableAlias.isEmpty()) ? new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
 		Table baseTable =	(baseTableAlias !=	null && !baseTableAlias.isEmpty()) ? new Table("Account_Custom_Domain", baseTableAlias) : new Table("Account_Custom_Domain");

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
