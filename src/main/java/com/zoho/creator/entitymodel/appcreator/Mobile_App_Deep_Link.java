/*
 * Maps one row of the Mobile_App_Deep_Link table, keyed by APPLICATION_ID plus MOBILE_APP_TYPE and
 * carrying a SHA value, to a Java bean. Rows come in through the two update methods, and
 * updateRelations then links the bean to its WebApplication through the shared parent data set.
 * The evaluate method and the static BeanPredicate factories share one set of integer operator
 * codes, which lets in-memory filtering match the predicates. Instances are also written and read
 * field by field through Externalizable, and static Join builders relate this table to
 * WebApplication in queries.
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Mobile_App_Deep_Link implements Entity , Externalizable
{
	static final long serialVersionUID = 1274126182L;
	/**
	 * Cache for hashCode, where -1 means not yet computed; every constructor resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, which updateRelations needs to resolve the WebApplication row; it must be
	 * set before updateRelations runs on a bean whose applicationId is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-argument constructor to rebuild a bean before
	 * readExternal fills its fields.
	 */
	public Mobile_App_Deep_Link()
	{
		super();
		this.hashCode = -1;
	}
	
	public Mobile_App_Deep_Link(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into the new data set; applicationIdBean stays null
	 * until updateRelations is called on the copy.
	 */
	public Mobile_App_Deep_Link(EntityDataSet parentDataSet, Mobile_App_Deep_Link source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.applicationId = source.getApplicationId();
		this.mobileAppType = source.getMobileAppType();
		this.sha = source.getSha();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Mobile_App_Deep_Link(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Mobile_App_Deep_Link";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey()
	{
		// Key values follow the order of pkColumns, APPLICATION_ID then MOBILE_APP_TYPE, and a
		// null field goes into the key as null.
		Object[] pkValues = {this.applicationId, this.mobileAppType};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	
	public Row getRowWithPK()
	{
		// The row carries only the two key columns; SHA is not set.
		Row row = new Row("Mobile_App_Deep_Link");
		row.set("APPLICATION_ID", this.applicationId);
		row.set("MOBILE_APP_TYPE", this.mobileAppType);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Predicate[] pkPredicates = new Predicate[2];
		Column APPLICATION_IDColumn = new Column("Mobile_App_Deep_Link", "APPLICATION_ID");
		// Operator 0 here is the same code the Equal predicate factories below use, and the second
		// column is joined with and, so both key parts must match.
		pkCriteria = new Criteria(APPLICATION_IDColumn,this.applicationId,0);
		Column MOBILE_APP_TYPEColumn = new Column("Mobile_App_Deep_Link", "MOBILE_APP_TYPE");
		pkCriteria = pkCriteria.and(new Criteria(MOBILE_APP_TYPEColumn,this.mobileAppType,0));
		return pkCriteria;
	}
	
	/**
	 * Order of names matches getPrimaryKey; getPKColumnDetails hands out this same array, so a
	 * caller that changes it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = 
	{
		"APPLICATION_ID",
		"MOBILE_APP_TYPE"
	};
	
	private Long applicationId;
	private Integer mobileAppType;
	private String sha;
	/**
	 * Related WebApplication bean, set only by updateRelations or its setter; the copy constructor
	 * and the Externalizable methods do not carry it.
	 */
	private WebApplication applicationIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every name given is a key column, and true for an empty argument list; for
	 * example ("APPLICATION_ID") gives true, while ("APPLICATION_ID", "SHA") gives false at the
	 * second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Names match exactly and case-sensitively; an unknown name returns null, which looks the same
	 * to the caller as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		else if("MOBILE_APP_TYPE".equals(columnName))
		{
			return getMobileAppType();
		}
		else if("SHA".equals(columnName))
		{
			return getSha();
		}
		return null;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	
	public void setMobileAppType(Integer mobileAppType)
	{
		this.mobileAppType = mobileAppType;
	}
	
	public Integer getMobileAppType()
	{
		return this.mobileAppType;
	}
	
	public void setSha(String sha)
	{
		this.sha = sha;
	}
	
	public String getSha()
	{
		return this.sha;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
	public static Predicate getPKPredicate(Long applicationId, Integer mobileAppType)
	{
		// allPredicate matches a bean only when both equality predicates hold, so a null argument
		// matches only according to how BeanPredicate treats null.
		return PredicateUtils.allPredicate(new Predicate[] { applicationIdEqual(applicationId), mobileAppTypeEqual(mobileAppType)});
	}
	
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares against the row's original table name, so a row of any other table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three fields are overwritten, with null where the row has no value, and a value of
		// another Java type fails the cast with ClassCastException.
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setMobileAppType((Integer)row.get("MOBILE_APP_TYPE"));
		this.setSha((String)row.get("SHA"));
	}
	
	/**
	 * EntityRow values are read by position: 0 is APPLICATION_ID, 1 is MOBILE_APP_TYPE and 2 is
	 * SHA; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setApplicationId((Long)row.get(0));
				this.setMobileAppType((Integer)row.get(1));
				this.setSha((String)row.get(2));
			}
			else
			{
				// For a partial row, only the columns that are present are copied, and fields for
				// absent columns keep their current values.
				if(row.isColumnValuePresent(0))
				{
					this.setApplicationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setMobileAppType((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setSha((String)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Resolves APPLICATION_ID to the WebApplication entity held in parentDataSet; nothing is
	 * looked up when applicationId is null.
	 */
	public void updateRelations()
	{
		WebApplication mobileAppAndroidDeepLinkFkEntity = null;
		if(this.applicationId != null)
		{
			// When APPLICATION_ID is WebApplication's key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
				mobileAppAndroidDeepLinkFkEntity = (WebApplication)this.parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate mobileAppAndroidDeepLinkFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
				mobileAppAndroidDeepLinkFkEntity = (WebApplication)this.parentDataSet.getEntity(mobileAppAndroidDeepLinkFkPredicate);
			}
		}
		// If no WebApplication is found, any bean set earlier is left in place, and the relation
		// index is updated only when a match exists.
		if(mobileAppAndroidDeepLinkFkEntity != null)
		{
			this.setApplicationIdBean(mobileAppAndroidDeepLinkFkEntity);
			this.parentDataSet.updateRelationIndex(mobileAppAndroidDeepLinkFkEntity, this, "APPLICATION_ID");
		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in, and, for SHA only, 10 starts with, 11 ends with, 12 contains, 13 not contains; any other
	 * code or column returns false.
	 */
	public boolean evaluate(String columnName,Object value, int operator)
	{
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getApplicationId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getApplicationId(), value);
				}
				case 4 :
				{
					// Range and collection operators cast value to the column's type, so a value
					// of the wrong type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection<Long>) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection<Long>) value);
				}
			}
		}
		else if("MOBILE_APP_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getMobileAppType(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getMobileAppType(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getMobileAppType(),(Integer) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getMobileAppType(),(Integer) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getMobileAppType(),(Integer) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getMobileAppType(),(Integer) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getMobileAppType(),(Collection<Integer>) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getMobileAppType(),(Collection<Integer>) value);
				}
			}
		}
		else if("SHA".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getSha(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getSha(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getSha(),(String) value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getSha(),(String) value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getSha(),(String) value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getSha(),(String) value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getSha(),(Collection<String>) value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getSha(),(Collection<String>) value);
				}
				case 10 :
				{
					// Example: with sha "abc", evaluate("SHA", "ab", 10) reaches this case and is
					// decided by BeanPredicateUtil.startsWith.
					return BeanPredicateUtil.startsWith(this.getSha(), (String) value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getSha(), (String) value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getSha(), (String) value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getSha(), (String) value);
				}
			}
		}
		return false;
	}
	
	/**
	 * Equality looks only at the two key columns, with SHA ignored; two nulls in the same key
	 * column count as equal, and a null against a value does not.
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
		if(!(object instanceof Mobile_App_Deep_Link))
		{
			return false;
		}
		Mobile_App_Deep_Link passedMobile_App_Deep_Link = (Mobile_App_Deep_Link) object;
		boolean isPassedApplicationIdNull = passedMobile_App_Deep_Link.getApplicationId() == null;
		boolean isThisApplicationIdNull = this.applicationId == null;
		if(!isPassedApplicationIdNull && ! isThisApplicationIdNull)
		{
			if(! passedMobile_App_Deep_Link.getApplicationId().equals(this.applicationId))
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull)
		{
			return false;
		}
		boolean isPassedMobileAppTypeNull = passedMobile_App_Deep_Link.getMobileAppType() == null;
		boolean isThisMobileAppTypeNull = this.mobileAppType == null;
		if(!isPassedMobileAppTypeNull && ! isThisMobileAppTypeNull)
		{
			if(! passedMobile_App_Deep_Link.getMobileAppType().equals(this.mobileAppType))
			{
				return false;
			}
		}
		else if(isPassedMobileAppTypeNull != isThisMobileAppTypeNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Sums the key hashes onto the starting -1; for example applicationId 5L and mobileAppType 2
	 * give -1 + 5 + 2 = 6, which is then cached. When both keys are null the result stays -1, so
	 * it is recomputed on every call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.applicationId != null)
			{
				this.hashCode += this.applicationId.hashCode();
			}
			if(this.mobileAppType != null)
			{
				this.hashCode += this.mobileAppType.hashCode();
			}
		}
		return this.hashCode;
	}
	
	/**
	 * Example output: Mobile_App_Deep_Link={APPLICATION_ID=5,MOBILE_APP_TYPE=2,SHA=null}, where
	 * nulls are printed as the text null.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("MOBILE_APP_TYPE");
		sb.append(equal);
		sb.append(this.getMobileAppType());
		sb.append(comma);
		sb.append("SHA");
		sb.append(equal);
		sb.append(this.getSha());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each field is written in column order as a marker byte, 'p' for null or 's' followed by the
	 * value; readExternal depends on this exact order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(applicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	 		out.writeLong(applicationId);
		}
		if(mobileAppType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	 		out.writeInt(mobileAppType);
		}
		if(sha == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
	 		// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
	 		// bytes.
	 		out.writeUTF(sha);
		}
	}
	
	/**
	 * Reads the fields in the same order writeExternal wrote them; any marker other than 'p' is
	 * taken to mean a value follows, and a field marked 'p' keeps its current value, which is null
	 * on a bean made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if( in.readByte() != 'p')
		{
	 		this.applicationId = in.readLong();
		}
		if( in.readByte() != 'p')
		{
	 		this.mobileAppType = in.readInt();
		}
		if( in.readByte() != 'p')
		{
	 		this.sha = in.readUTF();
		}
	}
	
	/**
	 * Each factory builds a BeanPredicate on one column with the operator code that evaluate uses
	 * for that comparison, here 0 for equal.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 0);
	}
	
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 4);
	}
	
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 5);
	}
	
	/**
	 * The in and not-in factories pass the whole list as the value, which evaluate then casts to a
	 * Collection.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 8);
	}
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 6);
	}
	
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 7);
	}
	
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 1);
	}
	
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "APPLICATION_ID", applicationId, 9);
	}
	
	public static BeanPredicate mobileAppTypeEqual(Integer mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 0);
	}
	
	public static BeanPredicate mobileAppTypeGreaterThanOrEqual(Integer mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 4);
	}
	
	public static BeanPredicate mobileAppTypeGreaterThan(Integer mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 5);
	}
	
	public static BeanPredicate mobileAppTypeIn(List<Integer> mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 8);
	}
	
	public static BeanPredicate mobileAppTypeLessThanOrEqual(Integer mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 6);
	}
	
	public static BeanPredicate mobileAppTypeLessThan(Integer mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 7);
	}
	
	public static BeanPredicate mobileAppTypeNotEqual(Integer mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 1);
	}
	
	public static BeanPredicate mobileAppTypeNotIn(List<Integer> mobileAppType)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "MOBILE_APP_TYPE", mobileAppType, 9);
	}
	
	/**
	 * The string-only codes 10 to 13 are offered only for SHA, since evaluate handles them for
	 * that column alone.
	 */
	public static BeanPredicate shaContains(String sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 12);
	}
	
	public static BeanPredicate shaEndsWith(String sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 11);
	}
	
	public static BeanPredicate shaNotContains(String sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 13);
	}
	
	public static BeanPredicate shaStartsWith(String sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 10);
	}
	
	public static BeanPredicate shaEqual(String sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 0);
	}
	
	public static BeanPredicate shaIn(List<String> sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 8);
	}
	
	public static BeanPredicate shaNotEqual(String sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 1);
	}
	
	public static BeanPredicate shaNotIn(List<String> sha)
	{
		return new BeanPredicate("Mobile_App_Deep_Link", "SHA", sha, 9);
	}
	
	/**
	 * Joins WebApplication as the base table to Mobile_App_Deep_Link as the referenced table on
	 * APPLICATION_ID in both tables; joinType is passed to Join unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		return new Join("WebApplication", "Mobile_App_Deep_Link", baseColumns, refColumns, joinType);
	}
	
	/**
	 * Same column pairing with the roles swapped, so Mobile_App_Deep_Link becomes the base table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		return new Join("Mobile_App_Deep_Link", "WebApplication", baseColumns, refColumns, joinType);
	}
	
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "APPLICATION_ID" };
		String[] refColumns = { "APPLICATION_ID" };
		// A null or empty alias gives the table under its plain name, so each side can be aliased
		// on its own.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("WebApplication", baseTableAlias):new Table("WebApplication");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("Mobile_App_Deep_Link", refTableAlias):new Table("Mobile_App_Deep_Link");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "APPLICATION_ID" };
		String[] baseColumns = { "APPLICATION_ID" };
		// In the reversed form the base alias applies to Mobile_App_Deep_Link and the reference
		// alias to WebApplication.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ?new Table("WebApplication", refTableAlias):new Table("WebApplication");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ?new Table("Mobile_App_Deep_Link", baseTableAlias):new Table("Mobile_App_Deep_Link");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
