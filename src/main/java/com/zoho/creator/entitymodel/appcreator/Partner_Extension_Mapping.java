/*
 * Holds one row of the Partner_Extension_Mapping table as an in-memory entity: two Long key
 * columns, SPACE_ID_CREATOR_USER_ID and PACKAGE_ID, plus the EXTENSION_UUID string. Values come in
 * through update, from a named-column Row or a positional EntityRow. They go out as a key object,
 * a key-only Row, query Criteria or a compact Externalizable stream. Once the entity sits in an
 * EntityDataSet, updateRelations links it to its Spaceids entity through SPACE_ID_CREATOR_USER_ID.
 * Static factories build BeanPredicates and Joins, and the integer operator codes they carry are
 * the same ones evaluate interprets against a live instance.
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

public class Partner_Extension_Mapping implements Entity,Externalizable
{
	static final long serialVersionUID = -608376893;
	/**
	 * Cached hash where -1 means not yet computed; hashCode() also uses this -1 as the starting
	 * value of its sum.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity lives in; updateRelations resolves the Spaceids link through it, so it
	 * must be set before that call, and writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor, which Externalizable needs so it can rebuild an instance
	 * before readExternal fills its fields; parentDataSet stays null until setParentDataSet.
	 */
	public Partner_Extension_Mapping()
	{
		hashCode = -1;
	}
	
	/**
	 * All column fields stay null until a setter or one of the update methods fills them.
	 */
	public Partner_Extension_Mapping(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into a new entity for another data set; the Spaceids
	 * bean is not carried over, so the copy's getSpaceIdCreatorUserIdBean returns null until
	 * updateRelations runs on it.
	 */
	public Partner_Extension_Mapping(EntityDataSet parentDataSet, Partner_Extension_Mapping e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.spaceIdCreatorUserId = e.getSpaceIdCreatorUserId();
		this.packageId = e.getPackageId();
		this.extensionUuid = e.getExtensionUuid();
	}

	/**
	 * Immutable value key for the two primary key columns; equality and hash depend on both values
	 * and nothing else.
	 */
	public static class PartnerExtensionMappingEntityKey implements EntityKey
	{

		private final long spaceIdCreatorUserId;

		private final long packageId;

		private final int hashcode;

		/**
		 * Varargs form used by getPrimaryKey: it needs exactly two Long values in key-column
		 * order. Any other count throws, and a null element fails when it is unboxed into the long
		 * field.
		 */
		protected PartnerExtensionMappingEntityKey(Object ... pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			spaceIdCreatorUserId = (Long) pkColArray[0];
			packageId = (Long) pkColArray[1];
			// The hash is -1 plus each Long hash, e.g. keys 5 and 7 give -1 + 5 + 7 = 11, the same
			// sum the entity's own hashCode produces for those values.
			int hashValue = -1;
			hashValue += Long.hashCode(spaceIdCreatorUserId);
			hashValue += Long.hashCode(packageId);
			hashcode = hashValue;
		}

		public PartnerExtensionMappingEntityKey(long spaceIdCreatorUserId, long packageId)
		{
			this.spaceIdCreatorUserId = spaceIdCreatorUserId;
			this.packageId = packageId;
			int hashValue = -1;
			hashValue += Long.hashCode(spaceIdCreatorUserId);
			hashValue += Long.hashCode(packageId);
			this.hashcode = hashValue;
		}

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
			if (!(object instanceof PartnerExtensionMappingEntityKey))
			{
				return false;
			}
			PartnerExtensionMappingEntityKey passedEntityKey = (PartnerExtensionMappingEntityKey) object;
			if (passedEntityKey.spaceIdCreatorUserId != spaceIdCreatorUserId)
			{
				return false;
			}
			if (passedEntityKey.packageId != packageId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashcode;
		}

		@Override
		public String toString()
		{
			// Renders the key as [spaceIdCreatorUserId,packageId], e.g. [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(spaceIdCreatorUserId);
			sb.append(comma);
			sb.append(packageId);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Partner_Extension_Mapping(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		// Both update methods compare the incoming row's table name against this value.
		return "Partner_Extension_Mapping";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	
	/**
	 * Rebinds the entity; later updateRelations calls then look up Spaceids in the new data set.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Boxes the current key fields and hands them to the varargs key constructor; both must be
	 * non-null, since that constructor unboxes them.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[2];
		pkValues[0] = spaceIdCreatorUserId;
		pkValues[1] = packageId;
		return new PartnerExtensionMappingEntityKey(pkValues);
	}

	/**
	 * Builds a Row carrying only the two key columns, with EXTENSION_UUID left out.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Partner_Extension_Mapping");
		row.set("SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId);
		row.set("PACKAGE_ID", packageId);
		return row;
	}

	/**
	 * ANDs one Criteria per key column, each with operator code 0, the code the Equal predicate
	 * factories below also use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column SPACE_ID_CREATOR_USER_IDColumn = new Column("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID");
		pkCriteria = new Criteria(SPACE_ID_CREATOR_USER_IDColumn, spaceIdCreatorUserId, 0);
		Column PACKAGE_IDColumn = new Column("Partner_Extension_Mapping", "PACKAGE_ID");
		pkCriteria = pkCriteria.and(new Criteria(PACKAGE_IDColumn, packageId, 0));
		return pkCriteria;
	}

	/**
	 * Key column names in key order; isPrimaryKey and getPKColumnDetails both read this same
	 * array.
	 */
	private static String[] pkColumns = {"SPACE_ID_CREATOR_USER_ID", "PACKAGE_ID"};

	private Long spaceIdCreatorUserId;

	private Long packageId;

	private String extensionUuid;

	/**
	 * Spaceids entity linked by updateRelations; it takes no part in equals, hashCode or
	 * serialization.
	 */
	private Spaceids spaceIdCreatorUserIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, matched exactly and case-sensitively; one
	 * non-key name makes it false, and a call with no names returns true.
	 */
	public static boolean isPrimaryKey(String ... keys)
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
	 * Reads a column by its table name; an unknown name returns null, which a caller cannot tell
	 * apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if ("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			return getSpaceIdCreatorUserId();
		}
		else if ("PACKAGE_ID".equals(columnName))
		{
			return getPackageId();
		}
		else if ("EXTENSION_UUID".equals(columnName))
		{
			return getExtensionUuid();
		}
		else
		{
			return null;
		}
	}

	public void setSpaceIdCreatorUserId(Long spaceIdCreatorUserId)
	{
		this.spaceIdCreatorUserId = spaceIdCreatorUserId;
	}

	public Long getSpaceIdCreatorUserId()
	{
		return this.spaceIdCreatorUserId;
	}

	public void setPackageId(Long packageId)
	{
		this.packageId = packageId;
	}

	public Long getPackageId()
	{
		return this.packageId;
	}

	public void setExtensionUuid(String extensionUuid)
	{
		this.extensionUuid = extensionUuid;
	}

	public String getExtensionUuid()
	{
		return this.extensionUuid;
	}

	public void setSpaceIdCreatorUserIdBean(Spaceids spaceIdCreatorUserIdBean)
	{
		this.spaceIdCreatorUserIdBean = spaceIdCreatorUserIdBean;
	}

	public Spaceids getSpaceIdCreatorUserIdBean()
	{
		return this.spaceIdCreatorUserIdBean;
	}

	/**
	 * Combines the two Equal predicates, so the result matches an entity only when both key
	 * columns equal the given values.
	 */
	public static Predicate getPKPredicate(Long spaceIdCreatorUserId, Long packageId)
	{
		return PredicateUtils.allPredicate(new Predicate[]
		{spaceIdCreatorUserIdEqual(spaceIdCreatorUserId),packageIdEqual(packageId)});
	}

	/**
	 * Overwrites all three fields from the row, casting each value. A null row is ignored, and a
	 * row from any other table throws before any field changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setSpaceIdCreatorUserId((Long) row.get("SPACE_ID_CREATOR_USER_ID"));
		setPackageId((Long) row.get("PACKAGE_ID"));
		setExtensionUuid((String) row.get("EXTENSION_UUID"));
	}

	/**
	 * Reads columns by position: 0 is SPACE_ID_CREATOR_USER_ID, 1 is PACKAGE_ID and 2 is
	 * EXTENSION_UUID. A null row does nothing, and a mismatched table name throws.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent())
			{
				setSpaceIdCreatorUserId((Long) row.get(0));
				setPackageId((Long) row.get(1));
				setExtensionUuid((String) row.get(2));
			}
			else
			{
				// Partial row: only the columns it carries are set, so absent ones keep their
				// current values instead of being cleared.
				if (row.isColumnValuePresent(0))
				{
					setSpaceIdCreatorUserId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setPackageId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					setExtensionUuid((String) row.get(2));
				}
			}
		}
	}

	/**
	 * Finds the Spaceids entity whose CREATOR_USER_ID equals spaceIdCreatorUserId and records the
	 * link both in this bean and in the data set's relation index; parentDataSet must be set
	 * first.
	 */
	public void updateRelations()
	{
		Spaceids partnerExtensionMappingFkEntity = null;
		if (spaceIdCreatorUserId != null)
		{
			// When CREATOR_USER_ID is a Spaceids key column, the lookup goes by key; otherwise the
			// data set is searched with an equality predicate.
			if (Spaceids.isPrimaryKey("CREATOR_USER_ID"))
			{
				Spaceids.SpaceidsEntityKey key = new Spaceids.SpaceidsEntityKey(spaceIdCreatorUserId);
				partnerExtensionMappingFkEntity = (Spaceids) parentDataSet.getEntity("Spaceids", key);
			}
			else
			{
				BeanPredicate partnerExtensionMappingFkPredicate = Spaceids.creatorUserIdEqual(spaceIdCreatorUserId);
				partnerExtensionMappingFkEntity = (Spaceids) parentDataSet.getEntity(partnerExtensionMappingFkPredicate);
			}
		}
		// If the key column is null or no match is found, any earlier bean link is left as it was.
		if (partnerExtensionMappingFkEntity != null)
		{
			setSpaceIdCreatorUserIdBean(partnerExtensionMappingFkEntity);
			parentDataSet.updateRelationIndex(partnerExtensionMappingFkEntity, this, "SPACE_ID_CREATOR_USER_ID");
		}
	}

	/**
	 * Tests one column against a value using the shared operator codes: 0 is equal, 1 not equal, 4
	 * to 7 the ordered comparisons, and 8 and 9 in and not in. For EXTENSION_UUID only, 10 to 13
	 * are starts with, ends with, contains and does not contain. An unknown column or an unlisted
	 * code, such as 2 or 3, returns false, and a value of the wrong type throws ClassCastException
	 * from the casts.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("SPACE_ID_CREATOR_USER_ID".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(getSpaceIdCreatorUserId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getSpaceIdCreatorUserId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSpaceIdCreatorUserId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSpaceIdCreatorUserId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getSpaceIdCreatorUserId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getSpaceIdCreatorUserId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getSpaceIdCreatorUserId(), (Collection<Long>)value);
			}
		}
		else if ("PACKAGE_ID".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(getPackageId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPackageId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPackageId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPackageId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPackageId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPackageId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getPackageId(), (Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getPackageId(), (Collection<Long>)value);
			}
		}
		else if ("EXTENSION_UUID".equals(columnName))
		{
			switch (operator) 
			{
				case 0:
					return BeanPredicateUtil.equal(getExtensionUuid(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getExtensionUuid(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getExtensionUuid(), (String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getExtensionUuid(), (String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getExtensionUuid(), (String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getExtensionUuid(), (String)value);
				case 8:
					return BeanPredicateUtil.in(getExtensionUuid(), (Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getExtensionUuid(), (Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getExtensionUuid(), (String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getExtensionUuid(), (String)value);
				case 12:
					return BeanPredicateUtil.contains(getExtensionUuid(), (String)value);
				case 13:
					return BeanPredicateUtil.notContains(getExtensionUuid(), (String)value);
			}
		}
		return false;
	}

	/**
	 * Compares only the two key columns, so entities that differ just in EXTENSION_UUID are equal;
	 * two nulls count as a match, and a null against a value does not.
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
		if (!(object instanceof Partner_Extension_Mapping))
		{
			return false;
		}
		Partner_Extension_Mapping passedPartner_Extension_Mapping = (Partner_Extension_Mapping) object;
		boolean isPassedspaceIdCreatorUserIdNull = passedPartner_Extension_Mapping.getSpaceIdCreatorUserId() == null;
		boolean isThisspaceIdCreatorUserIdNull = spaceIdCreatorUserId == null;
		if (isPassedspaceIdCreatorUserIdNull && isThisspaceIdCreatorUserIdNull)
		{
			//Pass through
		}
		else
		{
			if (isPassedspaceIdCreatorUserIdNull == isThisspaceIdCreatorUserIdNull)
			{
				if (!(passedPartner_Extension_Mapping.getSpaceIdCreatorUserId().equals(spaceIdCreatorUserId)))
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		boolean isPassedpackageIdNull = passedPartner_Extension_Mapping.getPackageId() == null;
		boolean isThispackageIdNull = packageId == null;
		if (isPassedpackageIdNull && isThispackageIdNull)
		{
			//Pass through
		}
		else
		{
			if (isPassedpackageIdNull == isThispackageIdNull)
			{
				if (!(passedPartner_Extension_Mapping.getPackageId().equals(packageId)))
				{
					return false;
				}
			}
			else
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * On the first call, adds the hash of each non-null key Long to the -1 start, then caches the
	 * sum; e.g. keys 5 and 7 give 11, matching the key class's hash.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if (spaceIdCreatorUserId != null)
			{
				hashCode = hashCode + this.spaceIdCreatorUserId.hashCode();
			}
			if (packageId != null)
			{
				hashCode = hashCode + this.packageId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		// Produces e.g.
		// Partner_Extension_Mapping={SPACE_ID_CREATOR_USER_ID=5,PACKAGE_ID=7,EXTENSION_UUID=null}.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("SPACE_ID_CREATOR_USER_ID");
		sb.append(equal);
		sb.append(this.getSpaceIdCreatorUserId());
		sb.append(comma);
		sb.append("PACKAGE_ID");
		sb.append(equal);
		sb.append(this.getPackageId());
		sb.append(comma);
		sb.append("EXTENSION_UUID");
		sb.append(equal);
		sb.append(this.getExtensionUuid());
		sb.append("}");
		return sb.toString();
	}

	// Each field is prefixed by a marker byte: 112 for null, 115 for a value that follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order here must match readExternal exactly; parentDataSet, the Spaceids bean and
		// the cached hash are not written.
		if (spaceIdCreatorUserId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.spaceIdCreatorUserId);
		}
		if (packageId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.packageId);
		}
		// writeUTF throws UTFDataFormatException when the string's encoded form exceeds 65535
		// bytes.
		if (extensionUuid == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(this.extensionUuid);
		}
	}

	/**
	 * Reads the fields in the order writeExternal wrote them, and takes any marker other than 112
	 * to mean a value follows. On a 112 marker the field is left untouched, so it is null only on
	 * a freshly constructed instance.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		Byte ifNullSpaceIdCreatorUserId = (Byte)in.readByte();
		if (ifNullSpaceIdCreatorUserId != 112)
		{
			this.spaceIdCreatorUserId = in.readLong();
		}
		Byte ifNullPackageId = (Byte)in.readByte();
		if (ifNullPackageId != 112)
		{
			this.packageId = in.readLong();
		}
		Byte ifNullExtensionUuid = (Byte)in.readByte();
		if (ifNullExtensionUuid != 112)
		{
			this.extensionUuid = in.readUTF();
		}
	}

	/**
	 * Each factory below pairs a column with an operator code that evaluate understands, e.g. 0
	 * for equal and 8 for in; the In and NotIn forms take a List as their value.
	 */
	public static BeanPredicate spaceIdCreatorUserIdEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 0);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 4);
	}

	public static BeanPredicate spaceIdCreatorUserIdGreaterThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 5);
	}

	public static BeanPredicate spaceIdCreatorUserIdIn(List<Long> spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 8);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThanOrEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 6);
	}

	public static BeanPredicate spaceIdCreatorUserIdLessThan(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 7);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotEqual(Long spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 1);
	}

	public static BeanPredicate spaceIdCreatorUserIdNotIn(List<Long> spaceIdCreatorUserId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "SPACE_ID_CREATOR_USER_ID", spaceIdCreatorUserId, 9);
	}

	public static BeanPredicate packageIdEqual(Long packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 0);
	}

	public static BeanPredicate packageIdGreaterThanOrEqual(Long packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 4);
	}

	public static BeanPredicate packageIdGreaterThan(Long packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 5);
	}

	public static BeanPredicate packageIdIn(List<Long> packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 8);
	}

	public static BeanPredicate packageIdLessThanOrEqual(Long packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 6);
	}

	public static BeanPredicate packageIdLessThan(Long packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 7);
	}

	public static BeanPredicate packageIdNotEqual(Long packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 1);
	}

	public static BeanPredicate packageIdNotIn(List<Long> packageId)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "PACKAGE_ID", packageId, 9);
	}

	/**
	 * Only EXTENSION_UUID has the text-matching codes 10 to 13.
	 */
	public static BeanPredicate extensionUuidContains(String extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 12);
	}

	public static BeanPredicate extensionUuidEndsWith(String extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 11);
	}

	public static BeanPredicate extensionUuidNotContains(String extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 13);
	}

	public static BeanPredicate extensionUuidStartsWith(String extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 10);
	}

	public static BeanPredicate extensionUuidEqual(String extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 0);
	}

	public static BeanPredicate extensionUuidIn(List<String> extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 8);
	}

	public static BeanPredicate extensionUuidNotEqual(String extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 1);
	}

	public static BeanPredicate extensionUuidNotIn(List<String> extensionUuid)
	{
		return new BeanPredicate("Partner_Extension_Mapping", "EXTENSION_UUID", extensionUuid, 9);
	}

	/**
	 * Builds a join with Spaceids as the base table and this table referring to it, matching
	 * Spaceids.CREATOR_USER_ID to SPACE_ID_CREATOR_USER_ID; joinType is passed through unchanged.
	 */
	public static Join getSpaceIdCreatorUserIdJoin(int joinType)
	{
		String baseColumns[] = 
		{
			"CREATOR_USER_ID"
		}
		;
		String refColumns[] = 
		{
			"SPACE_ID_CREATOR_USER_ID"
		}
		;
		return new Join("Spaceids", "Partner_Extension_Mapping", baseColumns, refColumns, joinType);
	}

	/**
	 * Uses the same column pairing with the roles swapped: this table is the base and Spaceids is
	 * the referenced table.
	 */
	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType)
	{
		String refColumns[] = 
		{
			"CREATOR_USER_ID"
		}
		;
		String baseColumns[] = 
		{
			"SPACE_ID_CREATOR_USER_ID"
		}
		;
		return new Join("Partner_Extension_Mapping", "Spaceids", baseColumns, refColumns, joinType);
	}

	public static Join getSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseColumns[] = 
		{
			"CREATOR_USER_ID"
		}
		;
		String refColumns[] = 
		{
			"SPACE_ID_CREATOR_USER_ID"
		}
		;
		// A null or empty alias yields the plain table with no alias.
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Spaceids") : new Table("Spaceids", baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Partner_Extension_Mapping") : new Table("Partner_Extension_Mapping", refTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedSpaceIdCreatorUserIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refColumns[] = 
		{
			"CREATOR_USER_ID"
		}
		;
		String baseColumns[] = 
		{
			"SPACE_ID_CREATOR_USER_ID"
		}
		;
		// The aliases follow the roles, not the table order: refTableAlias names Spaceids and
		// baseTableAlias names this table.
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Spaceids") : new Table("Spaceids", refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Partner_Extension_Mapping") : new Table("Partner_Extension_Mapping", baseTableAlias);
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
