/*
 * Maps one row of the Extension_License_Subscriptions table, keyed by EXTENSION_SUBSCRIPTION_ID,
 * to an in-memory entity that belongs to an EntityDataSet. Values come in through the update
 * methods, from either a persistence Row or an EntityRow. They are read back by column name
 * through get and evaluate, and go out again through getRowWithPK, getPrimaryKeyCriteria, toString
 * or the Externalizable stream. updateRelations then uses the parent data set to attach the
 * ZC_Account entity named by ZC_ACCOUNT_ID and register the link in the set's relation index, so
 * the parent set and the row values must be in place first. Equality and hashing depend on the
 * primary key alone, and the static factories build BeanPredicate filters and Join clauses over
 * the same column names and numeric condition codes that evaluate understands.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.zoho.creator.entitymodel.BeanPredicate;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;

public class Extension_License_Subscriptions implements com.zoho.creator.entitymodel.Entity,java.io.Externalizable
{
	static final long serialVersionUID = -1131508444L;
	/**
	 * Cached hash, where -1 means not computed yet; every constructor resets it to -1, and
	 * hashCode fills it on first use once the key is non-null.
	 */
	private int hashCode;
	/**
	 * Owning data set; updateRelations looks up the referenced ZC_Account through it, so it must
	 * be set before that call whenever ZC_ACCOUNT_ID is non-null. It is not written by
	 * writeExternal, so a deserialized instance has none until setParentDataSet is called.
	 */
	private com.zoho.creator.entitymodel.EntityDataSet parentDataSet;


	/**
	 * Public no-argument constructor, which Externalizable needs to create an instance before
	 * readExternal fills its fields; the parent data set stays null.
	 */
	public Extension_License_Subscriptions()
	{
		this.hashCode = -1;
	}
	public Extension_License_Subscriptions(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the four column values from obj but not its resolved ZC_Account bean, so the copy
	 * must run updateRelations against its new parent set to get that link back.
	 */
	public Extension_License_Subscriptions(com.zoho.creator.entitymodel.EntityDataSet parentDataSet, Extension_License_Subscriptions obj)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.extensionSubscriptionId = obj.getExtensionSubscriptionId();
		this.extensionUuid = obj.getExtensionUuid();
		this.status = obj.getStatus();
		this.zcAccountId = obj.getZcAccountId();
	}

	/**
	 * Returns a column-value copy tied to the given data set; the resolved bean is not carried
	 * over, as the copying constructor shows.
	 */
	public com.zoho.creator.entitymodel.Entity getCopy(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		return new Extension_License_Subscriptions(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Extension_License_Subscriptions";
	}

	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Wraps only the key value; a null key yields an EntityKey holding null rather than failing.
	 */
	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		return new com.zoho.creator.entitymodel.EntityKey(this.extensionSubscriptionId);
	}

	public com.adventnet.persistence.Row getRowWithPK()
	{
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Extension_License_Subscriptions");
		row.set("EXTENSION_SUBSCRIPTION_ID", this.extensionSubscriptionId);
		return row;
	}

	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column EXTENSION_SUBSCRIPTION_IDColumn = new com.adventnet.ds.query.Column("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID");
		pkCriteria = new com.adventnet.ds.query.Criteria(EXTENSION_SUBSCRIPTION_IDColumn, this.extensionSubscriptionId, 0);
		return pkCriteria;
	}

	/**
	 * Shared by isPrimaryKey and getPKColumnDetails; it holds the single key column name.
	 */
	private static String [] pkColumns = {"EXTENSION_SUBSCRIPTION_ID"};
	private Long extensionSubscriptionId;
	private String extensionUuid;
	private Integer status;
	private Long zcAccountId;
	/**
	 * Resolved ZC_Account for zcAccountId, filled only by updateRelations or the setter; setting
	 * zcAccountId later does not update or clear it.
	 */
	private com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean;

	/**
	 * Returns the static array instance itself, so a caller that writes into it changes what
	 * isPrimaryKey checks for every entity of this class.
	 */
	public static String [] getPKColumnDetails()
	{
		return Extension_License_Subscriptions.pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("EXTENSION_SUBSCRIPTION_ID") gives true,
	 * ("EXTENSION_SUBSCRIPTION_ID", "STATUS") stops at "STATUS" and gives false, and a call with
	 * no arguments gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... fields)
	{
		for(int i=0;i<fields.length;i++)
		{
			if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,fields[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches names exactly and case-sensitively; an unknown or null name returns null, the same
	 * result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("EXTENSION_SUBSCRIPTION_ID".equals(columnName))
		{
			return this.getExtensionSubscriptionId();
		}
		else if("EXTENSION_UUID".equals(columnName))
		{
			return this.getExtensionUuid();
		}
		else if("STATUS".equals(columnName))
		{
			return this.getStatus();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		return null;
	}

	public void setExtensionSubscriptionId(Long extensionSubscriptionId)
	{
		this.extensionSubscriptionId = extensionSubscriptionId;
	}
	public Long getExtensionSubscriptionId()
	{
		return this.extensionSubscriptionId;
	}
	public void setExtensionUuid(String extensionUuid)
	{
		this.extensionUuid = extensionUuid;
	}
	public String getExtensionUuid()
	{
		return this.extensionUuid;
	}
	public void setStatus(Integer status)
	{
		this.status = status;
	}
	public Integer getStatus()
	{
		return this.status;
	}
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}
	public void setZcAccountIdBean(com.zoho.creator.entitymodel.appcreator.ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}

	/**
	 * allPredicate over a single predicate is true exactly when that predicate is true, so the
	 * result filters on the key alone.
	 */
	public static Predicate getPKPredicate(Long extensionSubscriptionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{extensionSubscriptionIdEqual(extensionSubscriptionId)});
	}

	/**
	 * Copies all four columns, so a column that is null in the row sets the field to null; a null
	 * row leaves the entity untouched. Each cast throws ClassCastException if the row holds
	 * another type for that column.
	 */
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Compares the row's original table name, so a row from another table is rejected before
		// any field is changed.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setExtensionSubscriptionId((Long)row.get("EXTENSION_SUBSCRIPTION_ID"));
		this.setExtensionUuid((String)row.get("EXTENSION_UUID"));
		this.setStatus((Integer)row.get("STATUS"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
	}

	/**
	 * Reads columns by position, 0 to 3 in the order EXTENSION_SUBSCRIPTION_ID, EXTENSION_UUID,
	 * STATUS, ZC_ACCOUNT_ID, which must match the column order of the EntityRow; a null row is
	 * ignored.
	 */
	public void update(com.zoho.creator.entitymodel.EntityRow row) throws java.sql.SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present all four fields are set; otherwise only the present
			// columns are written and the rest keep their current values, so a partial row acts as
			// a patch.
			if(row.allColumnValuesPresent())
			{
				this.setExtensionSubscriptionId((Long)row.get(0));
				this.setExtensionUuid((String)row.get(1));
				this.setStatus((Integer)row.get(2));
				this.setZcAccountId((Long)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setExtensionSubscriptionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setExtensionUuid((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setStatus((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setZcAccountId((Long)row.get(3));
				}
			}
		}
	}

	/**
	 * Resolves zcAccountIdBean from the parent data set and records the link in its relation
	 * index; a null zcAccountId or a lookup that finds nothing leaves the bean as it was instead
	 * of clearing it.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.ZC_Account extensionLicenseSubscriptionsFkEntity = null;
		if(this.zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is ZC_Account's key, a direct lookup by EntityKey is used;
			// otherwise the set is searched with an equality predicate on that column.
			if(com.zoho.creator.entitymodel.appcreator.ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				com.zoho.creator.entitymodel.EntityKey extensionLicenseSubscriptionsFkKey = new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId);
				extensionLicenseSubscriptionsFkEntity = (com.zoho.creator.entitymodel.appcreator.ZC_Account)this.parentDataSet.getEntity("ZC_Account",extensionLicenseSubscriptionsFkKey);
			}
			else
			{
				BeanPredicate extensionLicenseSubscriptionsFkPredicate = com.zoho.creator.entitymodel.appcreator.ZC_Account.zcAccountIdEqual(zcAccountId);
				extensionLicenseSubscriptionsFkEntity = (com.zoho.creator.entitymodel.appcreator.ZC_Account)this.parentDataSet.getEntity(extensionLicenseSubscriptionsFkPredicate);
			}
		}
		// Only a found entity is attached, and the index entry ties it to this entity under the
		// ZC_ACCOUNT_ID column.
		if(extensionLicenseSubscriptionsFkEntity != null)
		{
			this.setZcAccountIdBean(extensionLicenseSubscriptionsFkEntity);
			this.parentDataSet.updateRelationIndex(extensionLicenseSubscriptionsFkEntity,this,"ZC_ACCOUNT_ID");
		}
	}

	/**
	 * Tests one column against a value using a numeric condition code: 0 equal, 1 not equal, 4 to
	 * 7 the ordered comparisons, 8 and 9 membership in a Collection, and, for EXTENSION_UUID only,
	 * 10 to 13 text matching. Any other code or column falls through to false; for example
	 * ("STATUS", 2, 12) gives false because STATUS has no case 12. For codes 4 and up the value is
	 * cast first, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object columnValue, int condition)
	{
		if("EXTENSION_SUBSCRIPTION_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getExtensionSubscriptionId(), columnValue);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getExtensionSubscriptionId(), columnValue);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getExtensionSubscriptionId(), (Long) columnValue);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getExtensionSubscriptionId(), (Long) columnValue);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getExtensionSubscriptionId(), (Long) columnValue);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getExtensionSubscriptionId(), (Long) columnValue);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getExtensionSubscriptionId(), (Collection) columnValue);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getExtensionSubscriptionId(), (Collection) columnValue);
			}
		}
		else if("EXTENSION_UUID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getExtensionUuid(), columnValue);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getExtensionUuid(), columnValue);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getExtensionUuid(), (String) columnValue);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getExtensionUuid(), (String) columnValue);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getExtensionUuid(), (String) columnValue);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getExtensionUuid(), (String) columnValue);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getExtensionUuid(), (Collection) columnValue);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getExtensionUuid(), (Collection) columnValue);
				// Text-matching codes, reachable only through this column because it is the only
				// String column.
				case 10:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getExtensionUuid(), (String) columnValue);
				case 11:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getExtensionUuid(), (String) columnValue);
				case 12:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getExtensionUuid(), (String) columnValue);
				case 13:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getExtensionUuid(), (String) columnValue);
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getStatus(), columnValue);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getStatus(), columnValue);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (Integer) columnValue);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getStatus(), (Integer) columnValue);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (Integer) columnValue);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getStatus(), (Integer) columnValue);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getStatus(), (Collection) columnValue);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getStatus(), (Collection) columnValue);
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(condition)
			{
				case 0:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getZcAccountId(), columnValue);
				case 1:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getZcAccountId(), columnValue);
				case 4:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) columnValue);
				case 5:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) columnValue);
				case 6:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) columnValue);
				case 7:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) columnValue);
				case 8:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getZcAccountId(), (Collection) columnValue);
				case 9:
					return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection) columnValue);
			}
		}
		// Reached for unknown column names and for codes that have no case, such as 2 and 3 for
		// every column.
		return false;
	}

	/**
	 * Equality uses only the primary key. Two entities with the same key but different status or
	 * account are equal, and so are two entities whose keys are both null.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof Extension_License_Subscriptions))
		{
			return false;
		}
		Extension_License_Subscriptions passedExtension_License_Subscriptions =  (Extension_License_Subscriptions) obj;
		boolean isPassedExtensionSubscriptionIdNull = passedExtension_License_Subscriptions.getExtensionSubscriptionId() == null;
		boolean isThisExtensionSubscriptionIdNull = this.extensionSubscriptionId == null;
		// Both keys set: compare their values; exactly one null: unequal; both null: fall through
		// to true.
		if(!isPassedExtensionSubscriptionIdNull && !isThisExtensionSubscriptionIdNull)
		{
			if(!passedExtension_License_Subscriptions.getExtensionSubscriptionId().equals(this.extensionSubscriptionId))
			{
				return false;
			}
		}
		else if(isPassedExtensionSubscriptionIdNull != isThisExtensionSubscriptionIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the key's hash to the initial -1 and caches the sum, so a key of 5L gives 5 - 1 = 4.
	 * With a null key, or a key whose hash is 0 so the sum lands back on -1, the result stays -1
	 * and is recomputed on each call. Once a value is cached, later changes to the key no longer
	 * change the result.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(this.extensionSubscriptionId != null)
			{
				hashCode += this.extensionSubscriptionId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * Extension_License_Subscriptions={EXTENSION_SUBSCRIPTION_ID=5,EXTENSION_UUID=null,STATUS=1,ZC_ACCOUNT_ID=7},
	 * printing null for unset columns.
	 */
	public String toString()
	{
		final String EQUAL="=";
		final String COMMA=",";
		java.lang.StringBuilder sb = new java.lang.StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("EXTENSION_SUBSCRIPTION_ID");
		sb.append(EQUAL);
		sb.append(this.getExtensionSubscriptionId());
		sb.append(COMMA);
		sb.append("EXTENSION_UUID");
		sb.append(EQUAL);
		sb.append(this.getExtensionUuid());
		sb.append(COMMA);
		sb.append("STATUS");
		sb.append(EQUAL);
		sb.append(this.getStatus());
		sb.append(COMMA);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(EQUAL);
		sb.append(this.getZcAccountId());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order fixes the stream layout and must stay in step with readExternal; the parent
		// data set, the ZC_Account bean and the cached hash are not written. writeUTF rejects a
		// string whose encoded form exceeds 65535 bytes with a UTFDataFormatException.
		if(this.extensionSubscriptionId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(this.extensionSubscriptionId);
		}
		if(this.extensionUuid == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeUTF(this.extensionUuid);
		}
		if(this.status == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeInt(this.status);
		}
		if(this.zcAccountId == null)
		{
			out.writeByte((byte)'p');
		}
		else
		{
			out.writeByte((byte)'s');
			out.writeLong(this.zcAccountId);
		}
	}

	/**
	 * Reads the four fields in the order writeExternal wrote them. Any marker other than 'p' means
	 * a value follows. On 'p' the field is left as it is, which for an instance from the
	 * no-argument constructor is null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != (byte)'p')
		{
			this.extensionSubscriptionId = in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.extensionUuid = in.readUTF();
		}
		if(in.readByte() != (byte)'p')
		{
			this.status = in.readInt();
		}
		if(in.readByte() != (byte)'p')
		{
			this.zcAccountId = in.readLong();
		}
	}

	/**
	 * Static filter factories each name this table, one column, the value and the condition code
	 * that evaluate uses for that column; this one uses code 0, equality.
	 */
	public static BeanPredicate extensionSubscriptionIdEqual(Long extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 0);
	}

	public static BeanPredicate extensionSubscriptionIdGreaterThanOrEqual(Long extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 4);
	}

	public static BeanPredicate extensionSubscriptionIdGreaterThan(Long extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 5);
	}

	/**
	 * Membership factories take a List, which evaluate reads through its Collection cast under
	 * code 8 or 9.
	 */
	public static BeanPredicate extensionSubscriptionIdIn(List<Long> extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 8);
	}

	public static BeanPredicate extensionSubscriptionIdLessThanOrEqual(Long extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 6);
	}

	public static BeanPredicate extensionSubscriptionIdLessThan(Long extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 7);
	}

	public static BeanPredicate extensionSubscriptionIdNotEqual(Long extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 1);
	}

	public static BeanPredicate extensionSubscriptionIdNotIn(List<Long> extensionSubscriptionId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_SUBSCRIPTION_ID", extensionSubscriptionId, 9);
	}

	/**
	 * Text factories use codes 10 to 13, which evaluate supports on EXTENSION_UUID alone.
	 */
	public static BeanPredicate extensionUuidContains(String extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 12);
	}

	public static BeanPredicate extensionUuidEndsWith(String extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 11);
	}

	public static BeanPredicate extensionUuidNotContains(String extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 13);
	}

	public static BeanPredicate extensionUuidStartsWith(String extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 10);
	}

	public static BeanPredicate extensionUuidEqual(String extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 0);
	}

	public static BeanPredicate extensionUuidIn(List<String> extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 8);
	}

	public static BeanPredicate extensionUuidNotEqual(String extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 1);
	}

	public static BeanPredicate extensionUuidNotIn(List<String> extensionUuid)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "EXTENSION_UUID", extensionUuid, 9);
	}

	/**
	 * STATUS factories use only codes 0, 1 and 4 to 9, matching the STATUS cases in evaluate.
	 */
	public static BeanPredicate statusEqual(Integer status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 4);
	}

	public static BeanPredicate statusGreaterThan(Integer status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 5);
	}

	public static BeanPredicate statusIn(List<Integer> status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 6);
	}

	public static BeanPredicate statusLessThan(Integer status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 7);
	}

	public static BeanPredicate statusNotEqual(Integer status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "STATUS", status, 9);
	}

	/**
	 * These factories filter on the ZC_ACCOUNT_ID value stored in this row, not on the resolved
	 * ZC_Account bean.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("Extension_License_Subscriptions", "ZC_ACCOUNT_ID", zcAccountId, 9);
	}

	/**
	 * Joins ZC_Account as the base table to this table as the referenced table on ZC_ACCOUNT_ID in
	 * both, passing the join type through unchanged.
	 */
	public static com.adventnet.ds.query.Join getZcAccountIdJoin(int joinType)
	{
		String [] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String [] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new com.adventnet.ds.query.Join("ZC_Account", "Extension_License_Subscriptions", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the roles swapped: this table is the base and ZC_Account is the
	 * referenced table.
	 */
	public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin(int joinType)
	{
		String [] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String [] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		return new com.adventnet.ds.query.Join("Extension_License_Subscriptions", "ZC_Account", baseColumns, refColumns, joinType);
	}

	/**
	 * Alias form of the forward join; baseTableAlias applies to ZC_Account and refTableAlias to
	 * this table.
	 */
	public static com.adventnet.ds.query.Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String [] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		com.adventnet.ds.query.Table baseTable = null;
		// A null or empty alias means the table is used under its plain name, so the aliases ("",
		// "s") alias only this table.
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("ZC_Account");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("ZC_Account",baseTableAlias);
		}
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("Extension_License_Subscriptions");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("Extension_License_Subscriptions",refTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Alias form of the reversed join; here baseTableAlias applies to this table and refTableAlias
	 * to ZC_Account, the opposite of the forward alias method.
	 */
	public static com.adventnet.ds.query.Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String [] refColumns = new String[]{"ZC_ACCOUNT_ID"};
		String [] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		com.adventnet.ds.query.Table refTable = null;
		if (refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new com.adventnet.ds.query.Table("ZC_Account");
		}
		else
		{
			refTable = new com.adventnet.ds.query.Table("ZC_Account",refTableAlias);
		}
		com.adventnet.ds.query.Table baseTable = null;
		if (baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new com.adventnet.ds.query.Table("Extension_License_Subscriptions");
		}
		else
		{
			baseTable = new com.adventnet.ds.query.Table("Extension_License_Subscriptions",baseTableAlias);
		}
		return new com.adventnet.ds.query.Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
