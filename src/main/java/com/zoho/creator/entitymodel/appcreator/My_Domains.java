/*
 * Holds one record of the My_Domains table as five nullable column values and an optional resolved
 * ZC_Account object. A surrounding EntityDataSet uses it to load, compare, filter and link such
 * records. Values arrive either from a persistence Row, by column name, or from an EntityRow, by
 * position. updateRelations is then meant to run so the account reference is filled from the same
 * data set. The evaluate method and the static BeanPredicate factories share one set of numeric
 * operator codes, so a predicate built here is answered by evaluate on each record. Identity,
 * hashing and the primary-key helpers all rest on MY_DOMAIN_ID alone, and serialization writes
 * only the five column values.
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

public class My_Domains implements Entity , Externalizable 
{
	/**
	 * Kept fixed so that streams written by writeExternal remain readable by this class;
	 * readExternal must still mirror the field order.
	 */
	static final long serialVersionUID = -401773808L;
 	 
	/**
	 * Cache for hashCode(); -1 means not yet computed, and every constructor resets it to that
	 * value.
	 */
	private int hashCode = -1;
	
	/**
	 * The data set this record belongs to. updateRelations looks up the linked ZC_Account in it,
	 * so it must be set before that call whenever zcAccountId is not null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-argument constructor; readExternal fills the fields
	 * afterwards.
	 */
	public My_Domains()
	{
		hashCode=-1;
	}
	public My_Domains(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copy constructor used by getCopy. It takes the five column values from existing but not its
	 * zcAccountIdBean, so the copy needs updateRelations against its new data set to regain the
	 * account link.
	 */
	public My_Domains(EntityDataSet parentDataSet,My_Domains existing){
		this.parentDataSet = parentDataSet;
		hashCode=-1;

		this.myDomainId=existing.getMyDomainId();
		this.domainName=existing.getDomainName();
		this.domainVerificationCode=existing.getDomainVerificationCode();
		this.type=existing.getType();
		this.zcAccountId=existing.getZcAccountId();
	}
	/**
	 * Immutable key wrapping the primitive id, with its hash computed once in the constructor. Two
	 * keys are equal only when both are exactly this class and hold the same id.
	 */
	public static class MyDomainsEntityKey implements EntityKey
	{
		 private final long myDomainId  ;
		 private final int hashCode;
		 public MyDomainsEntityKey(long myDomainId)
		 {
			this.myDomainId=myDomainId;
			hashCode = Long.hashCode(myDomainId);
		 }
		@Override
		public boolean equals(Object object) 
		{
			if(this == object)	{return true;}
			if ((object==null) || (getClass() != object.getClass()))  {return false;}	
			MyDomainsEntityKey passedEntityKey = (MyDomainsEntityKey) object;
			if(myDomainId != passedEntityKey.myDomainId) {return false;}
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
			StringBuilder sb = new StringBuilder();
			// For id 42 this yields "[42]".
			sb.append("[").append(myDomainId ).append("]");
			return sb.toString();
		}
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) 
	{
		return new My_Domains(parentDataSet,this);	
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "My_Domains";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
	}
	
	
	@Override
	public EntityKey getPrimaryKey() 
	{
		// Unboxes myDomainId into the key's long, so calling this before the id is set throws
		// NullPointerException.
		return new MyDomainsEntityKey(myDomainId);
	}

	@Override
	public Row getRowWithPK()
	{
		// The row holds only MY_DOMAIN_ID; the other four columns are left unset.
		Row row = new Row("My_Domains");
		row.set("MY_DOMAIN_ID", myDomainId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column MY_DOMAIN_IDColumn = new Column("My_Domains", "MY_DOMAIN_ID");
		// Operator 0 is the same code that this class's equality predicates use for matching the
		// id.
		pkCriteria = new Criteria(MY_DOMAIN_IDColumn, myDomainId, 0);
		return pkCriteria;
	}

	/**
	 * Single-entry list of primary-key column names, read by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"MY_DOMAIN_ID"};
	/*Getting and setting data start here.*/
	private Long myDomainId;
	private String domainName;
	private String domainVerificationCode;
	private Integer type;
	private Long zcAccountId;
	 /**
	  * Resolved ZC_Account record for zcAccountId. It is filled only by updateRelations or its
	  * setter, never by the update methods, the copy constructor or readExternal.
	  */
	 private ZC_Account zcAccountIdBean;
	 
	 
	/**
	 * Returns the shared static array itself, so writing into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	
	/**
	 * True only when every given name appears in pkColumns. ("MY_DOMAIN_ID") gives true,
	 * ("MY_DOMAIN_ID", "TYPE") gives false at the second name, and a call with no names gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, keys[i])) 
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Looks up a value by its exact upper-case column name. Any other name, including one in
	 * different case, returns null just as an unset column does.
	 */
	@Override
	public Object get(String columnName)
	{
		if("MY_DOMAIN_ID".equals(columnName)	)
		{
			return getMyDomainId();
		}
		else if("DOMAIN_NAME".equals(columnName)	)
		{
			return getDomainName();
		}
		else if("DOMAIN_VERIFICATION_CODE".equals(columnName)	)
		{
			return getDomainVerificationCode();
		}
		else if("TYPE".equals(columnName)	)
		{
			return getType();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName)	)
		{
			return getZcAccountId();
		}
		return null;
	}
	
	
	public void setMyDomainId(Long myDomainId)
	{
		this.myDomainId  = myDomainId;
	}
	
	public Long getMyDomainId()
	{
		return myDomainId;
	}
	
	
	public void setDomainName(String domainName)
	{
		this.domainName  = domainName;
	}
	
	public String getDomainName()
	{
		return domainName;
	}
	
	
	public void setDomainVerificationCode(String domainVerificationCode)
	{
		this.domainVerificationCode  = domainVerificationCode;
	}
	
	public String getDomainVerificationCode()
	{
		return domainVerificationCode;
	}
	
	
	public void setType(Integer type)
	{
		this.type  = type;
	}
	
	public Integer getType()
	{
		return type;
	}
	
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId  = zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return zcAccountId;
	}
	
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean  = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return zcAccountIdBean;
	}
	
		
	/*Primary key predicates start here*/

	public static Predicate getPKPredicate(Long myDomainId)
	{

		// Wraps the single id-equality predicate in an all-of combination, so a record matches
		// exactly when its id equals myDomainId.
		return PredicateUtils.allPredicate
		(
			new Predicate[] { myDomainIdEqual(myDomainId) }
		);
	}

	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException
    	{
		// A null row is ignored and leaves every field unchanged.
		if(row == null)
		{
			return;
		}
			// Compares the row's original table name with "My_Domains"; a row from any other table
			// throws IllegalArgumentException before any field is touched.
			if(row.getOriginalTableName().equals(getTableNameInDataBase()))
		{	
			// All five columns are assigned in order, and each cast assumes the stored type (Long,
			// String, String, Integer, Long). A value of another type throws ClassCastException
			// partway, with the earlier fields already set.
			setMyDomainId((Long)row.get("MY_DOMAIN_ID")); 
			setDomainName((String)row.get("DOMAIN_NAME")); 
			setDomainVerificationCode((String)row.get("DOMAIN_VERIFICATION_CODE")); 
			setType((Integer)row.get("TYPE")); 
			setZcAccountId((Long)row.get("ZC_ACCOUNT_ID")); 
				
		}
		else
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		// This overload checks getTableName, not the original table name that the Row overload
		// checks.
		if(row.getTableName().equals(getTableNameInDataBase()))
		{
			// With every column present, positions 0 to 4 map in order to MY_DOMAIN_ID,
			// DOMAIN_NAME, DOMAIN_VERIFICATION_CODE, TYPE and ZC_ACCOUNT_ID; the EntityRow must
			// use this same order.
			if(row.allColumnValuesPresent())
	  		{
				setMyDomainId((Long)row.get(0)); 
				setDomainName((String)row.get(1)); 
				setDomainVerificationCode((String)row.get(2)); 
				setType((Integer)row.get(3)); 
				setZcAccountId((Long)row.get(4)); 
					
		  	}
			else
			{
				// For a partial row only the present positions are copied. A row carrying just
				// positions 0 and 3 updates the id and type and keeps the current name, code and
				// account id.
				if(row.isColumnValuePresent( 0 ))
				{
					setMyDomainId((Long)row.get(0)); 
				}
				if(row.isColumnValuePresent( 1 ))
				{
					setDomainName((String)row.get(1)); 
				}
				if(row.isColumnValuePresent( 2 ))
				{
					setDomainVerificationCode((String)row.get(2)); 
				}
				if(row.isColumnValuePresent( 3 ))
				{
					setType((Integer)row.get(3)); 
				}
				if(row.isColumnValuePresent( 4 ))
				{
					setZcAccountId((Long)row.get(4)); 
				}
			}
				
		}
		else
		{
			throw new IllegalArgumentException("Table names do not match");
		}
	}
	
	@Override
	public void updateRelations()
    	{
		// Resolves zcAccountId to a ZC_Account in parentDataSet. A null id skips the lookup
		// entirely, and when nothing is found the existing bean is kept rather than cleared.
		ZC_Account myDomainsFkEntity = null;		
		if(zcAccountId != null)
		{			
			BeanPredicate myDomainsFkPredicate = null;
			// When ZC_ACCOUNT_ID is ZC_Account's primary key, the record is fetched directly by
			// key; otherwise it is searched for with an equality predicate built by ZC_Account.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
				myDomainsFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
			}
			else
			{
				myDomainsFkPredicate = ZC_Account.zcAccountIdEqual(zcAccountId);
				myDomainsFkEntity = (ZC_Account)parentDataSet.getEntity(myDomainsFkPredicate);
			}
	  	} 
		if(myDomainsFkEntity != null)
		{				
			setZcAccountIdBean(myDomainsFkEntity);
// Records the link from the account to this record in the data set's relation index under the
// column name, after the bean itself is set.
parentDataSet.updateRelationIndex(myDomainsFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}
	
	
	
		/**
		 * Tests this record against one predicate: columnName picks the field and operator picks
		 * the test. The codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less,
		 * 8 in a collection and 9 not in it. The two string columns also take 10 starts with, 11
		 * ends with, 12 contains and 13 does not contain.
		 */
		@Override
		public boolean evaluate(String columnName, Object value, int operator)
		{
			if("MY_DOMAIN_ID".equals(columnName))
			{
				// Except for equal and not equal, value is cast to the column's type or to
				// Collection, so a value of another type throws ClassCastException.
				switch(operator)
				{
					case 0 :
					return BeanPredicateUtil.equal(getMyDomainId(),value); 
					case 1 :
					return BeanPredicateUtil.notEqual(getMyDomainId(),value); 
					case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getMyDomainId(),(Long) value); 
					case 5 :
					return BeanPredicateUtil.greaterThan(getMyDomainId(),(Long) value); 
					case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getMyDomainId(),(Long) value); 
					case 7 :
					return BeanPredicateUtil.lessThan(getMyDomainId(),(Long) value); 
					case 8 :
					return BeanPredicateUtil.in(getMyDomainId(),(Collection) value); 
					case 9 :
					return BeanPredicateUtil.notIn(getMyDomainId(),(Collection) value); 
				} 
			}
			else if("DOMAIN_NAME".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
					return BeanPredicateUtil.equal(getDomainName(),value); 
					case 1 :
					return BeanPredicateUtil.notEqual(getDomainName(),value); 
					case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getDomainName(),(String) value); 
					case 5 :
					return BeanPredicateUtil.greaterThan(getDomainName(),(String) value); 
					case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getDomainName(),(String) value); 
					case 7 :
					return BeanPredicateUtil.lessThan(getDomainName(),(String) value); 
					case 8 :
					return BeanPredicateUtil.in(getDomainName(),(Collection) value); 
					case 9 :
					return BeanPredicateUtil.notIn(getDomainName(),(Collection) value); 
					case 10 :
					return BeanPredicateUtil.startsWith(getDomainName(),(String) value); 
					case 11 :
					return BeanPredicateUtil.endsWith(getDomainName(),(String) value); 
					case 12 :
					return BeanPredicateUtil.contains(getDomainName(),(String) value); 
					case 13 :
					return BeanPredicateUtil.notContains(getDomainName(),(String) value); 
				} 
			}
			else if("DOMAIN_VERIFICATION_CODE".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
					return BeanPredicateUtil.equal(getDomainVerificationCode(),value); 
					case 1 :
					return BeanPredicateUtil.notEqual(getDomainVerificationCode(),value); 
					case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getDomainVerificationCode(),(String) value); 
					case 5 :
					return BeanPredicateUtil.greaterThan(getDomainVerificationCode(),(String) value); 
					case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getDomainVerificationCode(),(String) value); 
					case 7 :
					return BeanPredicateUtil.lessThan(getDomainVerificationCode(),(String) value); 
					case 8 :
					return BeanPredicateUtil.in(getDomainVerificationCode(),(Collection) value); 
					case 9 :
					return BeanPredicateUtil.notIn(getDomainVerificationCode(),(Collection) value); 
					case 10 :
					return BeanPredicateUtil.startsWith(getDomainVerificationCode(),(String) value); 
					case 11 :
					return BeanPredicateUtil.endsWith(getDomainVerificationCode(),(String) value); 
					case 12 :
					return BeanPredicateUtil.contains(getDomainVerificationCode(),(String) value); 
					case 13 :
					return BeanPredicateUtil.notContains(getDomainVerificationCode(),(String) value); 
				} 
			}
			else if("TYPE".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
					return BeanPredicateUtil.equal(getType(),value); 
					case 1 :
					return BeanPredicateUtil.notEqual(getType(),value); 
					case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer) value); 
					case 5 :
					return BeanPredicateUtil.greaterThan(getType(),(Integer) value); 
					case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer) value); 
					case 7 :
					return BeanPredicateUtil.lessThan(getType(),(Integer) value); 
					case 8 :
					return BeanPredicateUtil.in(getType(),(Collection) value); 
					case 9 :
					return BeanPredicateUtil.notIn(getType(),(Collection) value); 
				} 
			}
			else if("ZC_ACCOUNT_ID".equals(columnName))
			{
				switch(operator)
				{
					case 0 :
					return BeanPredicateUtil.equal(getZcAccountId(),value); 
					case 1 :
					return BeanPredicateUtil.notEqual(getZcAccountId(),value); 
					case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long) value); 
					case 5 :
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long) value); 
					case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long) value); 
					case 7 :
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long) value); 
					case 8 :
					return BeanPredicateUtil.in(getZcAccountId(),(Collection) value); 
					case 9 :
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection) value); 
				} 
			}
			// Reached for an unknown column or an operator code that the column does not handle,
			// such as 2, 3, or 10 on TYPE; the record then does not match.
			return false;
		}
	
	
	/**
	 * Compares only MY_DOMAIN_ID. Two records with id 5 are equal whatever their other columns,
	 * two records whose ids are both null are equal, and a null id never equals a set one.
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
		
		// instanceof also admits subclasses of My_Domains.
		if (!(object instanceof My_Domains)) 
		{
			return false;
		}
		My_Domains passedMy_Domains = (My_Domains) object;
		boolean isPassedMyDomainIdNull = passedMy_Domains.getMyDomainId()==null;
		boolean isThisMyDomainIdNull = myDomainId == null;
		if(!isPassedMyDomainIdNull && !isThisMyDomainIdNull)
		{
			if(!passedMy_Domains.getMyDomainId().equals(myDomainId))
			{
				return false;
			}
		}
		else if(isPassedMyDomainIdNull != isThisMyDomainIdNull )
		{
			return false;
		}
		
		return true;
	}

	public int hashCode()
    	{
    		// Computed once as -1 plus the id's hash and then cached, so an id of 10 gives -1 + 10
    		// = 9. A null id leaves the value at -1, which is recomputed on each call. Once the
    		// value is cached, later setMyDomainId calls do not change it, so set the id before
    		// the record enters a hash-based collection.
    		if(hashCode == -1)
    		{	
    			if(myDomainId!=null){hashCode+=myDomainId.hashCode();}

    		}
    		return hashCode;
	 }
    	
	/**
	 * For id 7 with only the name set to "a.com", this gives
	 * My_Domains={MY_DOMAIN_ID=7,DOMAIN_NAME=a.com,DOMAIN_VERIFICATION_CODE=null,TYPE=null,ZC_ACCOUNT_ID=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("MY_DOMAIN_ID").append(equal).append(getMyDomainId()).append(comma);
		sb.append("DOMAIN_NAME").append(equal).append(getDomainName()).append(comma);
		sb.append("DOMAIN_VERIFICATION_CODE").append(equal).append(getDomainVerificationCode()).append(comma);
		sb.append("TYPE").append(equal).append(getType()).append(comma);
		sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());
		sb.append("}");
		return sb.toString();
	}

	 /**
	  * Writes the five columns in fixed order, each as a marker byte: 'p' for null, or 's'
	  * followed by the value. parentDataSet, zcAccountIdBean and the hash cache are not written.
	  * writeUTF throws UTFDataFormatException for a string whose modified UTF-8 form exceeds 65535
	  * bytes.
	  */
	 public void writeExternal( ObjectOutput out ) throws IOException
	 {
		if(myDomainId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(myDomainId);
		}
		if(domainName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(domainName);
		}
		if(domainVerificationCode == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(domainVerificationCode);
		}
		if(type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(type);
		}
		if(zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(zcAccountId);
		}
	 	 }  

	/**
	 * Reads the markers in the order writeExternal wrote them. Any byte other than 'p' means a
	 * value follows, while 'p' leaves the field as it is, which is null on a fresh instance.
	 * Changing the order or types in one method without the other misaligns the stream.
	 */
	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
	 {
		if(in.readByte() == 'p')
		{
		}
		else
		{
			myDomainId =in.readLong();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			domainName =in.readUTF();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			domainVerificationCode =in.readUTF();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			type =in.readInt();
		}
		if(in.readByte() == 'p')
		{
		}
		else
		{
			zcAccountId =in.readLong();
		}
	}  

	 /**
	  * Each factory builds a BeanPredicate for one My_Domains column, using the operator code that
	  * evaluate interprets. The In and NotIn variants take a List, which evaluate casts to
	  * Collection.
	  */
	 public static BeanPredicate myDomainIdEqual( Long myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 0  ); 
	} 
	 public static BeanPredicate myDomainIdGreaterThanOrEqual( Long myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 4  ); 
	} 
	 public static BeanPredicate myDomainIdGreaterThan( Long myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 5  ); 
	} 
	 public static BeanPredicate myDomainIdIn( List<Long> myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 8  ); 
	} 
	 public static BeanPredicate myDomainIdLessThanOrEqual( Long myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 6  ); 
	} 
	 public static BeanPredicate myDomainIdLessThan( Long myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 7  ); 
	} 
	 public static BeanPredicate myDomainIdNotEqual( Long myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 1  ); 
	} 
	 public static BeanPredicate myDomainIdNotIn( List<Long> myDomainId )
			{
		return new BeanPredicate(  "My_Domains" , "MY_DOMAIN_ID" , myDomainId , 9  ); 
	} 

	 /**
	  * The text-matching codes 10 to 13 exist only for DOMAIN_NAME and DOMAIN_VERIFICATION_CODE,
	  * matching the string-only cases in evaluate.
	  */
	 public static BeanPredicate domainNameContains( String domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 12  ); 
	} 
	 public static BeanPredicate domainNameEndsWith( String domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 11  ); 
	} 
	 public static BeanPredicate domainNameNotContains( String domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 13  ); 
	} 
	 public static BeanPredicate domainNameStartsWith( String domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 10  ); 
	} 
	 public static BeanPredicate domainNameEqual( String domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 0  ); 
	} 
	 public static BeanPredicate domainNameIn( List<String> domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 8  ); 
	} 
	 public static BeanPredicate domainNameNotEqual( String domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 1  ); 
	} 
	 public static BeanPredicate domainNameNotIn( List<String> domainName )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_NAME" , domainName , 9  ); 
	} 

	 public static BeanPredicate domainVerificationCodeContains( String domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 12  ); 
	} 
	 public static BeanPredicate domainVerificationCodeEndsWith( String domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 11  ); 
	} 
	 public static BeanPredicate domainVerificationCodeNotContains( String domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 13  ); 
	} 
	 public static BeanPredicate domainVerificationCodeStartsWith( String domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 10  ); 
	} 
	 public static BeanPredicate domainVerificationCodeEqual( String domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 0  ); 
	} 
	 public static BeanPredicate domainVerificationCodeIn( List<String> domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 8  ); 
	} 
	 public static BeanPredicate domainVerificationCodeNotEqual( String domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 1  ); 
	} 
	 public static BeanPredicate domainVerificationCodeNotIn( List<String> domainVerificationCode )
			{
		return new BeanPredicate(  "My_Domains" , "DOMAIN_VERIFICATION_CODE" , domainVerificationCode , 9  ); 
	} 

	 public static BeanPredicate typeEqual( Integer type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 0  ); 
	} 
	 public static BeanPredicate typeGreaterThanOrEqual( Integer type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 4  ); 
	} 
	 public static BeanPredicate typeGreaterThan( Integer type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 5  ); 
	} 
	 public static BeanPredicate typeIn( List<Integer> type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 8  ); 
	} 
	 public static BeanPredicate typeLessThanOrEqual( Integer type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 6  ); 
	} 
	 public static BeanPredicate typeLessThan( Integer type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 7  ); 
	} 
	 public static BeanPredicate typeNotEqual( Integer type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 1  ); 
	} 
	 public static BeanPredicate typeNotIn( List<Integer> type )
			{
		return new BeanPredicate(  "My_Domains" , "TYPE" , type , 9  ); 
	} 

	 /**
	  * These predicates filter My_Domains records by account id; updateRelations instead uses
	  * ZC_Account's own factory to search account records.
	  */
	 public static BeanPredicate zcAccountIdEqual( Long zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 0  ); 
	} 
	 public static BeanPredicate zcAccountIdGreaterThanOrEqual( Long zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 4  ); 
	} 
	 public static BeanPredicate zcAccountIdGreaterThan( Long zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 5  ); 
	} 
	 public static BeanPredicate zcAccountIdIn( List<Long> zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 8  ); 
	} 
	 public static BeanPredicate zcAccountIdLessThanOrEqual( Long zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 6  ); 
	} 
	 public static BeanPredicate zcAccountIdLessThan( Long zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 7  ); 
	} 
	 public static BeanPredicate zcAccountIdNotEqual( Long zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 1  ); 
	} 
	 public static BeanPredicate zcAccountIdNotIn( List<Long> zcAccountId )
			{
		return new BeanPredicate(  "My_Domains" , "ZC_ACCOUNT_ID" , zcAccountId , 9  ); 
	} 

	/**
	 * Joins ZC_Account as the base table to My_Domains on ZC_ACCOUNT_ID in both tables, passing
	 * joinType unchanged to Join.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		String[] refColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		Join join = new Join("ZC_Account","My_Domains",baseColumns,refColumns,joinType );
		return join;
	}
	
	/**
	 * Same column pairing with the tables swapped, so My_Domains is the base table and ZC_Account
	 * the referenced one.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] baseColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		String[] refColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		Join join = new Join("My_Domains","ZC_Account",baseColumns,refColumns,joinType );
		return join;
	}
	/**
	 * Alias variant: a null or empty alias gives the plain table name, and otherwise the table
	 * carries the given alias.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		String[] refColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else 
		{
			baseTable = new Table("ZC_Account");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("My_Domains", refTableAlias);
		}
		else 
		{
			refTable = new Table("My_Domains");
		}
		Join join = new Join(baseTable,refTable, baseColumns,refColumns,joinType );
		return join;
	}
	
	/**
	 * Reversed alias variant: baseTableAlias applies to My_Domains and refTableAlias to
	 * ZC_Account, the opposite of the forward method.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		String[] refColumns  = new String[] {"ZC_ACCOUNT_ID"}; 
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account", refTableAlias);
		}
		else 
		{
			refTable = new Table("ZC_Account");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("My_Domains", baseTableAlias);
		}
		else 
		{
			baseTable = new Table("My_Domains");
		}
		Join join = new Join(baseTable,refTable,baseColumns, refColumns,joinType );
		return join;
	}
 }
