/*
 * Maps one row of the Creator_Custom_Domain table (DOMAIN_ID, ZC_ACCOUNT_ID, DOMAIN_NAME) to an
 * in-memory entity held in an EntityDataSet. Values arrive through the two update methods, and
 * updateRelations then looks up the matching Creator_Domain and ZC_Account entities in the same
 * parent data set and links them. Identity, equality and hashing rest on DOMAIN_ID alone, which
 * the nested key class wraps for data-set lookups. Static factories build BeanPredicate filters
 * whose match-type numbers are the ones evaluate dispatches on, and Join builders connect this
 * table to the two referenced tables. The Externalizable methods write and read the three column
 * values in a fixed order.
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
 * Entity bean for one row: the three column fields hold data, the two bean fields hold linked
 * entities set only by updateRelations, and hashCode caches a value derived from domainId.
 */
public class Creator_Custom_Domain implements Entity,Externalizable
{
	
	/**
	 * Leaves parentDataSet null, so updateRelations must not run until setParentDataSet is called;
	 * readExternal relies on this public no-argument constructor, which Externalizable requires.
	 */
	public Creator_Custom_Domain()
	{
		// Default Constructor
		this.hashCode=-1;
	}
	
	public Creator_Custom_Domain(EntityDataSet parentDataSet)
	{
		// Constructor bound to a parent data set
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	public Creator_Custom_Domain(EntityDataSet parentDataSet,Creator_Custom_Domain entityBean)
	{
		// Constructor for cloning purpose
		this.parentDataSet=parentDataSet;
		// The hash cache is reset rather than copied, and the two linked beans are left null, so
		// the copy must go through updateRelations against its new data set to be linked again.
		this.hashCode=-1;
		this.domainId=entityBean.getDomainId();
		this.zcAccountId=entityBean.getZcAccountId();
		this.domainName=entityBean.getDomainName();
	}
	
	static final long serialVersionUID = 725711723L;

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Delegates to the cloning constructor, so the copy holds the same column values but
		// belongs to the given data set.
		return new Creator_Custom_Domain(parentDataSet,this);
	}
	
	//=====================================================================
	// Primary Key handling code.
	//=====================================================================
	
	public static class CreatorCustomDomainEntityKey implements EntityKey
	{
		/**
		 * Immutable key the parent data set uses to find this entity; equality and hash depend
		 * only on domainId, and the hash is computed once in the constructor.
		 */
		private final long domainId;
		private final int hashCode;
		
		public CreatorCustomDomainEntityKey(long domainId)
		{
			this.domainId=domainId;
			// Long.hashCode folds the high and low 32 bits together with XOR; for 42 the result is
			// 42.
			this.hashCode=Long.hashCode(domainId);
		}
		
		public boolean equals(Object entity)
		{
			if(this==entity)
			{
				return true;
			}
			// Compares exact classes rather than using instanceof, so a subclass key with the same
			// domainId is not equal.
			if(entity==null || getClass()!=entity.getClass())
			{
				return false;
			}
			CreatorCustomDomainEntityKey passedEntityKey=(CreatorCustomDomainEntityKey)entity;
			if(domainId!=passedEntityKey.domainId)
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
			StringBuilder builder=new StringBuilder();
			// Prints the id in brackets, for example [42].
			builder.append("[").append(domainId).append("]");
			return builder.toString();
		}
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Creator_Custom_Domain";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	private EntityDataSet parentDataSet;

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Precondition: domainId must be set, because the Long is unboxed into the key's long
	 * constructor and a null value throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new CreatorCustomDomainEntityKey(domainId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Builds a row that carries only the primary-key column, which is enough to identify this
		// record without its other values.
		Row row=new Row("Creator_Custom_Domain");
		row.set("DOMAIN_ID",this.domainId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{		
		Criteria pkCriteria = null;
		Column DOMAIN_IDColumn = new Column("Creator_Custom_Domain", "DOMAIN_ID");
		// Match code 0 is the same number that evaluate and domainIdEqual use for equality.
		pkCriteria = new Criteria(DOMAIN_IDColumn,this.domainId,0);
		return pkCriteria;
	}
	
	/**
	 * Shared with isPrimaryKey; getPKColumnDetails hands out this same array, not a copy, so any
	 * change a caller makes to it alters later isPrimaryKey answers.
	 */
	private static String[] pkColumns={"DOMAIN_ID"};
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String... columnArray)
	{		
		// Returns true only when every given name is in pkColumns, so it tests for a subset rather
		// than the whole key: ("DOMAIN_ID") gives true, ("DOMAIN_ID","DOMAIN_NAME") gives false,
		// and an empty call gives true because the loop never runs. ArrayUtils.contains compares
		// with equals, so matching is case-sensitive.
		for(int i=0;i<columnArray.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columnArray[i]))
			{
				return false;
			}
		}	
		return true;
	}
	
	//=====================================================================
	// end of Primary key handling related code.
	//=====================================================================
	// All Attributes.
	//=====================================================================
	
	private Long domainId;
	/**
	 * Column values are boxed so that null can stand for an unset column, and writeExternal marks
	 * such nulls with a separate byte.
	 */
	private Long zcAccountId;
	private String domainName;
	/**
	 * Linked entities are filled only by updateRelations; they are not serialized and not copied
	 * by the cloning constructor.
	 */
	private Creator_Domain domainIdBean;
	private ZC_Account zcAccountIdBean;
	
	//=====================================================================
	// end of All Attributes.
	//=====================================================================
	
	@Override
	public Object get(String columnName)
	{
		// Dispatches on the exact upper-case column name. An unknown name returns null, which a
		// caller cannot tell apart from a column whose value is null.
		if("DOMAIN_ID".equals(columnName))
		{
			return this.getDomainId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else if("DOMAIN_NAME".equals(columnName))
		{
			return this.getDomainName();
		}
		return null;
	}
	
	public void setDomainId(Long domainId)
	{
		this.domainId=domainId;
	}
	
	public Long getDomainId()
	{
		return this.domainId;
	}
	
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId=zcAccountId;
	}
	
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	
	public void setDomainName(String domainName)
	{
		this.domainName=domainName;
	}
	
	public String getDomainName()
	{
		return this.domainName;
	}
	
	public void setDomainIdBean(Creator_Domain domainIdBean)
	{
		this.domainIdBean=domainIdBean;
	}
	
	public Creator_Domain getDomainIdBean()
	{
		return this.domainIdBean;
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean=zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	
	public static Predicate getPKPredicate(Long domainId)
	{
		// allPredicate over a single-element array is true exactly when domainIdEqual(domainId) is
		// true, so the result matches the same entities as that predicate alone.
		return PredicateUtils.allPredicate(new Predicate[]{domainIdEqual(domainId)});
	}
	
	@Override
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored rather than rejected, and the fields keep their values.
		if(row==null)
		{
			return;
		}
		// Compares the row's original table name, so a row from a differently named table is
		// refused before any field is touched.
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three fields are overwritten together, with null values included; the casts throw
		// ClassCastException if a column holds a different type.
		setDomainId((Long)row.get("DOMAIN_ID"));
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		setDomainName((String)row.get("DOMAIN_NAME"));
	}
	
	@Override
	public void update(EntityRow row)throws SQLException
	{
		if(row!=null)
		{
			if(!(row.getTableName().equals(getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			
			// Positions 0, 1 and 2 map to DOMAIN_ID, ZC_ACCOUNT_ID and DOMAIN_NAME, the same order
			// toString and writeExternal use. When every value is present all three are copied;
			// otherwise only the present positions are copied, so a row carrying only position 2
			// changes domainName and keeps both ids.
			if(row.allColumnValuesPresent())
			{
				setDomainId((Long)row.get(0));
				setZcAccountId((Long)row.get(1));
				setDomainName((String)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setDomainId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setZcAccountId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setDomainName((String)row.get(2));
				}
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Precondition: parentDataSet must be set whenever domainId or zcAccountId is non-null,
		// since both lookups call it. When DOMAIN_ID is Creator_Domain's primary key, the entity
		// is fetched by key; otherwise it is found through a predicate.
		Creator_Domain creatorCustomDomainFk1Entity=null;
		if(this.domainId!=null)
		{
			if(Creator_Domain.isPrimaryKey("DOMAIN_ID"))
			{
				Creator_Domain.CreatorDomainEntityKey primaryKey=new Creator_Domain.CreatorDomainEntityKey(this.domainId);
				creatorCustomDomainFk1Entity=(Creator_Domain)this.parentDataSet.getEntity("Creator_Domain",primaryKey);
			}
			else
			{
				BeanPredicate creatorCustomDomainFk1Predicate=Creator_Domain.domainIdEqual(this.domainId);
				creatorCustomDomainFk1Entity=(Creator_Domain)this.parentDataSet.getEntity(creatorCustomDomainFk1Predicate);
			}
		}
		// When no referenced entity is found, the existing domainIdBean is kept rather than
		// cleared, and no relation index entry is added.
		if(creatorCustomDomainFk1Entity!=null)
		{
			setDomainIdBean(creatorCustomDomainFk1Entity);
			this.parentDataSet.updateRelationIndex(creatorCustomDomainFk1Entity, this, "DOMAIN_ID");
		}
		// Same lookup for the account reference. The two links are independent, so one can be set
		// while the other stays null.
		ZC_Account creatorCustomDomainFk2Entity=null;
		if(this.zcAccountId!=null)
		{
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey primaryKey=new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				creatorCustomDomainFk2Entity=(ZC_Account)this.parentDataSet.getEntity("ZC_Account",primaryKey);
			}
			else
			{
				BeanPredicate creatorCustomDomainFk2Predicate=ZC_Account.zcAccountIdEqual(this.zcAccountId);
				creatorCustomDomainFk2Entity=(ZC_Account)this.parentDataSet.getEntity(creatorCustomDomainFk2Predicate);
			}
		}
		if(creatorCustomDomainFk2Entity!=null)
		{
			setZcAccountIdBean(creatorCustomDomainFk2Entity);
			this.parentDataSet.updateRelationIndex(creatorCustomDomainFk2Entity, this, "ZC_ACCOUNT_ID");
		}
	}
	
	//=====================================================================
	// BeanPredicate related code
	//=====================================================================
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnNameConstant, Object value, int matchType)
	{
		// Match types 0, 1 and 4 to 9 apply to every column, and 10 to 13 (startsWith, endsWith,
		// contains, notContains) apply only to DOMAIN_NAME; any other type, including 2 and 3, or
		// an unknown column name returns false. For 4 to 7 the value is cast to the column's type
		// and for 8 and 9 to a Collection, so a value of the wrong type throws ClassCastException.
		// These are the numbers the static predicate factories pass to BeanPredicate.
		if("DOMAIN_ID".equals(columnNameConstant))
		{
			switch(matchType)
			{
				// Equality and inequality pass the value uncast, so a value of the wrong type
				// reaches BeanPredicateUtil instead of throwing here.
				case 0:return BeanPredicateUtil.equal(this.getDomainId(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getDomainId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getDomainId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getDomainId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getDomainId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getDomainId(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getDomainId(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getDomainId(),(Collection)value);
				default:break;
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnNameConstant))
		{
			switch(matchType)
			{
				case 0:return BeanPredicateUtil.equal(this.getZcAccountId(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getZcAccountId(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(),(Long)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getZcAccountId(),(Long)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(),(Long)value);
				case 7:return BeanPredicateUtil.lessThan(this.getZcAccountId(),(Long)value);
				case 8:return BeanPredicateUtil.in(this.getZcAccountId(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getZcAccountId(),(Collection)value);
				default:break;
			}
		}
		else if("DOMAIN_NAME".equals(columnNameConstant))
		{
			switch(matchType)
			{
				case 0:return BeanPredicateUtil.equal(this.getDomainName(),value);
				case 1:return BeanPredicateUtil.notEqual(this.getDomainName(),value);
				case 4:return BeanPredicateUtil.greaterThanOrEqual(this.getDomainName(),(String)value);
				case 5:return BeanPredicateUtil.greaterThan(this.getDomainName(),(String)value);
				case 6:return BeanPredicateUtil.lessThanOrEqual(this.getDomainName(),(String)value);
				case 7:return BeanPredicateUtil.lessThan(this.getDomainName(),(String)value);
				case 8:return BeanPredicateUtil.in(this.getDomainName(),(Collection)value);
				case 9:return BeanPredicateUtil.notIn(this.getDomainName(),(Collection)value);
				case 10:return BeanPredicateUtil.startsWith(this.getDomainName(),(String)value);
				case 11:return BeanPredicateUtil.endsWith(this.getDomainName(),(String)value);
				case 12:return BeanPredicateUtil.contains(this.getDomainName(),(String)value);
				case 13:return BeanPredicateUtil.notContains(this.getDomainName(),(String)value);
				default:break;
			}
		}
		return false;
	}
	
	//=====================================================================
    // Overriding equals(),hashCode() and toString() methods.
	//=====================================================================
	
	private int hashCode=-1;
	
	@Override
	public boolean equals(Object obj)
	{
		// Two entities are equal when both domainIds are null or both are equal; zcAccountId,
		// domainName and the parent data set are ignored, so 7/a.com and 7/b.com compare equal.
		// This matches hashCode, which also uses only domainId.
		Creator_Custom_Domain tempObj=null;
		if(obj==null)
		{
			return false;
		}
		if(this==obj)
		{
			return true;
		}
		// instanceof accepts subclasses, unlike the exact class check in the key class.
		if(!(obj instanceof Creator_Custom_Domain))
		{
			return false;
		}
		tempObj=(Creator_Custom_Domain)obj;
		boolean isPassedDomainIdNull=tempObj.getDomainId()==null;
		boolean isThisDomainIdNull=this.domainId==null;
		if(!isPassedDomainIdNull && !isThisDomainIdNull)
		{
			if(!(tempObj.getDomainId().equals(this.domainId)))
			{
				return false;
			}
		}
		else if(isPassedDomainIdNull!=isThisDomainIdNull)
		{
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// The starting -1 also marks the hash as not yet computed: with domainId 42 the result is
		// -1 + 42 = 41, which is cached. A null domainId returns -1 without caching, and domainId
		// 0 also stays at -1, so it is recomputed on each call with the same result. The cached
		// value reflects domainId at the first non-null call, and later setDomainId calls do not
		// change it.
		if(this.hashCode==-1 && this.domainId!=null)
		{
			this.hashCode+=this.domainId.hashCode();
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		// Gives, for example,
		// Creator_Custom_Domain={DOMAIN_ID=7,ZC_ACCOUNT_ID=3,DOMAIN_NAME=null}; null fields print
		// as null, and the linked beans are left out.
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DOMAIN_ID");
		sb.append(equal);
		sb.append(this.getDomainId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("DOMAIN_NAME");
		sb.append(equal);
		sb.append(this.getDomainName());
		sb.append("}");
		return sb.toString();
	}
	
	//=====================================================================
    // End of Overriding equals(),hashCode() and toString() methods.
	//=====================================================================
    // Serialization Code for Externalizable entities.
	//=====================================================================
    
	@Override
	public void writeExternal(ObjectOutput output) throws IOException
	{
		// Each field is written as a marker byte, 'p' when null and 's' followed by the value when
		// set, in the order domainId, zcAccountId, domainName, and readExternal must read in that
		// same order. Domain 7 with no account and the name x.com writes s, 7, p, s, x.com.
		// parentDataSet, the linked beans and the hash cache are not written.
		if(this.domainId==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(domainId);
		}
		if(this.zcAccountId==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			output.writeLong(zcAccountId);
		}
		if(this.domainName==null)
		{
			output.writeByte('p');
		}
		else
		{
			output.writeByte('s');
			// writeUTF throws UTFDataFormatException for a name whose modified UTF-8 encoding
			// exceeds 65535 bytes.
			output.writeUTF(domainName);
		}
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException,ClassNotFoundException
	{
		// Any marker other than 'p' is taken as a present value, so only 'p' means null; a field
		// whose marker is 'p' keeps what the no-argument constructor left, which is null. The
		// entity read this way has no parent data set until setParentDataSet is called.
		if(input.readByte()!='p')
		{
			this.domainId = input.readLong();
		}
		if(input.readByte()!='p')
		{
			this.zcAccountId = input.readLong();
		}
		if(input.readByte()!='p')
		{
			this.domainName = input.readUTF();
		}
	}
	
	//=====================================================================
    // End of Serialization Code for Externalizable entities.
	//=====================================================================
	// Start of Column related Usefull static methods.
	//=====================================================================
	
	public static BeanPredicate domainIdEqual(Long domainId)
	{
		// Each factory pairs this table and one column with a match-type number that evaluate
		// dispatches on: 0 equal, 1 not equal, 4 to 7 the ordered comparisons, 8 and 9 in and not
		// in.
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,0);
	}

	public static BeanPredicate domainIdGreaterThanOrEqual(Long domainId)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,4);
	}

	public static BeanPredicate domainIdGreaterThan(Long domainId)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,5);
	}

	public static BeanPredicate domainIdIn(List<Long> domainId)
	{
		// The list is passed as is; evaluate casts it to a Collection for match type 8.
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,8);
	}

	public static BeanPredicate domainIdLessThanOrEqual(Long domainId)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,6);
	}

	public static BeanPredicate domainIdLessThan(Long domainId)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,7);
	}

	public static BeanPredicate domainIdNotEqual(Long domainId)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,1);
	}

	public static BeanPredicate domainIdNotIn(List<Long> domainId)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_ID",domainId,9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		// Same match-type numbers as the DOMAIN_ID factories, applied to ZC_ACCOUNT_ID;
		// updateRelations uses ZC_Account's own zcAccountIdEqual, not this one.
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Creator_Custom_Domain","ZC_ACCOUNT_ID",zcAccountId,9);
	}

	public static BeanPredicate domainNameContains(String domainName)
	{
		// Substring, prefix and suffix tests exist only for DOMAIN_NAME, matching the extra cases
		// 10 to 13 in evaluate's DOMAIN_NAME branch.
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,12);
	}

	public static BeanPredicate domainNameEndsWith(String domainName)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,11);
	}

	public static BeanPredicate domainNameNotContains(String domainName)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,13);
	}

	public static BeanPredicate domainNameStartsWith(String domainName)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,10);
	}

	public static BeanPredicate domainNameEqual(String domainName)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,0);
	}

	public static BeanPredicate domainNameIn(List<String> domainName)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,8);
	}

	public static BeanPredicate domainNameNotEqual(String domainName)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,1);
	}

	public static BeanPredicate domainNameNotIn(List<String> domainName)
	{
		return new BeanPredicate("Creator_Custom_Domain","DOMAIN_NAME",domainName,9);
	}

	public static Join getDomainIdJoin(int joinType)
	{
		// Creator_Domain is the base table and this table the referenced one, joined on equal
		// DOMAIN_ID columns; joinType is passed straight through to Join.
		String[] baseColumns =  new String[] {"DOMAIN_ID"};
		String[] refColumns =  new String[] {"DOMAIN_ID"};
		return new Join("Creator_Domain", "Creator_Custom_Domain", baseColumns, refColumns, joinType);
	}

	public static Join getReversedDomainIdJoin(int joinType)
	{
		// Swaps the two tables so that this table is the base; the column arrays stay the same
		// because both sides name the column DOMAIN_ID.
		String[] refColumns =  new String[] {"DOMAIN_ID"};
		String[] baseColumns =  new String[] {"DOMAIN_ID"};
		return new Join("Creator_Custom_Domain", "Creator_Domain", baseColumns, refColumns, joinType);
	}

	public static Join getDomainIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String[] baseColumns =  new String[] {"DOMAIN_ID"};
		String[] refColumns =  new String[] {"DOMAIN_ID"};
		// A null or empty alias falls back to the table without an alias, so each side can be
		// aliased on its own.
		Table baseTable = baseAlias!=null && !baseAlias.isEmpty() ? new Table("Creator_Domain",baseAlias) : new Table("Creator_Domain");
		Table refTable = refAlias!=null && !refAlias.isEmpty() ? new Table("Creator_Custom_Domain",refAlias) : new Table("Creator_Custom_Domain");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedDomainIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String[] refColumns =  new String[] {"DOMAIN_ID"};
		String[] baseColumns =  new String[] {"DOMAIN_ID"};
		// In the reversed form, baseAlias names this table and refAlias names Creator_Domain, the
		// opposite of the unreversed method.
		Table refTable = refAlias!=null && !refAlias.isEmpty() ? new Table("Creator_Domain",refAlias) : new Table("Creator_Domain");
		Table baseTable = baseAlias!=null && !baseAlias.isEmpty() ? new Table("Creator_Custom_Domain",baseAlias) : new Table("Creator_Custom_Domain");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getZcAccountIdJoin(int joinType)
	{
		// Same pattern for the account reference: ZC_Account is the base table and this table the
		// referenced side, joined on ZC_ACCOUNT_ID.
		String[] baseColumns =  new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns =  new String[] {"ZC_ACCOUNT_ID"};
		return new Join("ZC_Account", "Creator_Custom_Domain", baseColumns, refColumns, joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] refColumns =  new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  new String[] {"ZC_ACCOUNT_ID"};
		return new Join("Creator_Custom_Domain", "ZC_Account", baseColumns, refColumns, joinType);
	}

	public static Join getZcAccountIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String[] baseColumns =  new String[] {"ZC_ACCOUNT_ID"};
		String[] refColumns =  new String[] {"ZC_ACCOUNT_ID"};
		// Null or empty aliases fall back to unaliased tables, as in the DOMAIN_ID variant.
		Table baseTable = baseAlias!=null && !baseAlias.isEmpty() ? new Table("ZC_Account",baseAlias) : new Table("ZC_Account");
		Table refTable = refAlias!=null && !refAlias.isEmpty() ? new Table("Creator_Custom_Domain",refAlias) : new Table("Creator_Custom_Domain");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedZcAccountIdJoin(int joinType,String baseAlias,String refAlias)
	{
		String[] refColumns =  new String[] {"ZC_ACCOUNT_ID"};
		String[] baseColumns =  new String[] {"ZC_ACCOUNT_ID"};
		// Here baseAlias applies to this table and refAlias to ZC_Account.
		Table refTable = refAlias!=null && !refAlias.isEmpty() ? new Table("ZC_Account",refAlias) : new Table("ZC_Account");
		Table baseTable = baseAlias!=null && !baseAlias.isEmpty() ? new Table("Creator_Custom_Domain",baseAlias) : new Table("Creator_Custom_Domain");
		return new Join(baseTable,refTable, baseColumns, refColumns, joinType);
	}
}
