/*
 * Maps one row of the Package_Component_Versions table to an in-memory entity. The row is keyed by
 * the pair PACKAGE_COMPONENT_ID and PACKAGE_VERSION_ID and has two further text columns, STATUS
 * and LINK_NAME. Values arrive through update from a persistence Row or an EntityRow;
 * updateRelations then resolves both ids against the owning EntityDataSet and links the matching
 * Package_Components and Package_Versions entities. The nested key class, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria all express the same two-column identity, and equals and
 * hashCode use only those two ids. Static factories build BeanPredicate filters carrying an
 * operator code, evaluate applies such a code to one column, and further static methods build
 * joins to the two parent tables.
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
 * The four column fields and the parentDataSet link are mutable, while the two resolved parent
 * beans live only in memory: getCopy does not copy them and writeExternal does not write them.
 */
public class Package_Component_Versions implements Entity, Externalizable
{
    /**
     * Cached hash value, where -1 means not yet computed; every constructor resets it to -1.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to. updateRelations looks parent entities up here, so it must
     * be set before that call whenever either id is non-null.
     */
    private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable deserialization needs to create the
	 * instance before calling readExternal.
	 */
	public Package_Component_Versions()
	{
		hashCode = -1;
	}

	public Package_Component_Versions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from source but not its parent bean references, which stay
	 * null until updateRelations runs against the new data set.
	 */
	public Package_Component_Versions(EntityDataSet parentDataSet, Package_Component_Versions source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.packageComponentId = source.getPackageComponentId();
		this.packageVersionId = source.getPackageVersionId();
		this.status = source.getStatus();
		this.linkName = source.getLinkName();
	}

	/**
	 * Gives a copy bound to the given data set, built through the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Package_Component_Versions(parentDataSet, this);
	}

	/**
	 * Both update methods compare incoming rows against this name and reject rows from any other
	 * table.
	 */
	public String getTableNameInDataBase()
	{
		return "Package_Component_Versions";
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
	 * Both ids must be non-null, because the key constructor unboxes each Long and a null id
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValues[] = new Object[] {packageComponentId, packageVersionId};
		return new PackageComponentVersionsEntityKey(pkValues);
	}
	
	/**
	 * Holds only the two key columns, enough to address the stored row; STATUS and LINK_NAME are
	 * left unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Package_Component_Versions");
		row.set("PACKAGE_COMPONENT_ID", packageComponentId);
		row.set("PACKAGE_VERSION_ID", packageVersionId);
		return row;
	}
	
	/**
	 * Builds PACKAGE_COMPONENT_ID equality AND PACKAGE_VERSION_ID equality from this entity's
	 * current ids.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria criteria = null;
		@SuppressWarnings("rawtypes")
		Predicate pkPredicates[] = new Predicate[2];
		String tableName = "Package_Component_Versions";

		// operator 0 is equality
		Column PACKAGE_COMPONENT_IDColumn = new Column(tableName, "PACKAGE_COMPONENT_ID");
		criteria = new Criteria(PACKAGE_COMPONENT_IDColumn, packageComponentId, 0);

		Column PACKAGE_VERSION_IDColumn = new Column(tableName, "PACKAGE_VERSION_ID");
		// Both conditions must hold, so a row with the same component id but a different version
		// id is excluded.
		criteria = criteria.and(new Criteria(PACKAGE_VERSION_IDColumn, packageVersionId, 0));

		return criteria;
	}

	/**
	 * Immutable value key for the composite primary key, used for data set lookups. It stores
	 * primitives, so equality is a plain numeric comparison and the hash is computed once in the
	 * constructor.
	 */
	public static class PackageComponentVersionsEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long packageComponentId;
		private final long packageVersionId;
		

		/**
		 * Expects exactly two values in key-column order, component id then version id. Any other
		 * count throws, a non-Long throws ClassCastException, and a null throws
		 * NullPointerException on unboxing.
		 */
		protected PackageComponentVersionsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.packageComponentId = (Long)pkColArray[0];
			this.packageVersionId = (Long)pkColArray[1];
			// Starts at -1 and adds each Long.hashCode, the same scheme as the entity's hashCode
			// for non-null ids. For ids 10 and 20 the result is -1 + 10 + 20 = 29; int overflow
			// wraps silently.
			int hashValue = -1;
			hashValue += Long.hashCode(this.packageComponentId);
			hashValue += Long.hashCode(this.packageVersionId);
			this.hashcode = hashValue;
		}

		public PackageComponentVersionsEntityKey(long packageComponentId, long packageVersionId)
		{
			this.packageComponentId = packageComponentId;
			this.packageVersionId = packageVersionId;
			int hashValue = -1;
			hashValue += Long.hashCode(this.packageComponentId);
			hashValue += Long.hashCode(this.packageVersionId);
			this.hashcode = hashValue;
		}

		/**
		 * Equal exactly when both primitive ids match. Any other type, including the entity class
		 * itself, is unequal.
		 */
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			else if(this == object)
			{
				return true;
			}
			else if(!(object instanceof PackageComponentVersionsEntityKey))
			{
				return false;
			}
			PackageComponentVersionsEntityKey passedEntityKey = (PackageComponentVersionsEntityKey)object;
			if(this.packageComponentId !=  passedEntityKey.packageComponentId)
			{
				return false;
			}

			if(this.packageVersionId !=  passedEntityKey.packageVersionId)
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
		
		/**
		 * Renders the ids in key order, so ids 10 and 20 give [10,20].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			
			sb.append(this.packageComponentId);
			sb.append(comma);
			sb.append(this.packageVersionId);
			sb.append(rightBrace);
			
			return sb.toString();
		}
	}

	/**
	 * Stream class identifier checked on deserialization; changing it makes previously written
	 * streams of this class unreadable.
	 */
	static final long serialVersionUID = -855552246L;
	
	/**
	 * Primary-key column names in key order, read by isPrimaryKey and getPKColumnDetails.
	 */
	private static String pkColumns[] = new String[] {"PACKAGE_COMPONENT_ID", "PACKAGE_VERSION_ID",};
	
	private Long packageComponentId;
	private Long packageVersionId;
	private String status;
	private String linkName;

	/**
	 * Parent entities resolved by updateRelations. They take no part in equality, hashing, copying
	 * or serialization.
	 */
	private Package_Components packageComponentIdBean;
	private Package_Versions packageVersionIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is one of the two key columns, so (PACKAGE_COMPONENT_ID,
	 * STATUS) gives false. With no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for(int i=0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Looks up a value by database column name. An unknown name returns null, the same result as a
	 * known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PACKAGE_COMPONENT_ID".equals(columnName))
		{
			return this.getPackageComponentId();
		}
		else if("PACKAGE_VERSION_ID".equals(columnName))
		{
			return this.getPackageVersionId();
		}
		else if("STATUS".equals(columnName))
		{
			return this.getStatus();
		}
		else if("LINK_NAME".equals(columnName))
		{
			return this.getLinkName();
		}
		return null;
	}
	
	public void setPackageComponentId(Long packageComponentId)
	{
		this.packageComponentId = packageComponentId;
	}
	
	public Long getPackageComponentId()
	{
		return packageComponentId;
	}

	public void setPackageVersionId(Long packageVersionId)
	{
		this.packageVersionId = packageVersionId;
	}
	
	public Long getPackageVersionId()
	{
		return packageVersionId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}
	
	public String getStatus()
	{
		return status;
	}

	public void setLinkName(String linkName)
	{
		this.linkName = linkName;
	}
	
	public String getLinkName()
	{
		return linkName;
	}

	public void setPackageComponentIdBean(Package_Components packageComponentIdBean)
	{
		this.packageComponentIdBean = packageComponentIdBean;
	}
	
	public Package_Components getPackageComponentIdBean()
	{
		return packageComponentIdBean;
	}

	public void setPackageVersionIdBean(Package_Versions packageVersionIdBean)
	{
		this.packageVersionIdBean = packageVersionIdBean;
	}
	
	public Package_Versions getPackageVersionIdBean()
	{
		return packageVersionIdBean;
	}

	/**
	 * Combines the two equality predicates with PredicateUtils.allPredicate, so an entity matches
	 * only when both ids equal the given values.
	 */
	public static Predicate getPKPredicate(Long packageComponentId, Long packageVersionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{ packageComponentIdEqual(packageComponentId), packageVersionIdEqual(packageVersionId),});
	}

	/**
	 * A null row is ignored. Otherwise the row must come from this table, and all four fields are
	 * overwritten from the row's named columns.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row != null)
		{
			// Checked before any field is set, so a mismatched row leaves the entity unchanged.
			if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}

			this.setPackageComponentId((Long)row.get("PACKAGE_COMPONENT_ID"));
			this.setPackageVersionId((Long)row.get("PACKAGE_VERSION_ID"));
			this.setStatus((String)row.get("STATUS"));
			this.setLinkName((String)row.get("LINK_NAME"));
		}
	}

	/**
	 * Reads columns by position: 0 is component id, 1 version id, 2 status, 3 link name. This
	 * order must match the EntityRow's column layout for this table. A null row is ignored, and a
	 * row from another table throws before any field changes.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent())
			{
				// Full row: all four fields are replaced.
				this.setPackageComponentId((Long)row.get(0));
				this.setPackageVersionId((Long)row.get(1));
				this.setStatus((String)row.get(2));
				this.setLinkName((String)row.get(3));
			}
			else
			{
				// Partial row: only the columns present are written, so fields missing from the
				// row keep their current values.
				if(row.isColumnValuePresent(0))
				{
					this.setPackageComponentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setPackageVersionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setStatus((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setLinkName((String)row.get(3));
				}
			}
		}
	}



    /**
     * Resolves each non-null id to its parent entity in parentDataSet. A found parent is stored on
     * this entity and recorded in the data set's relation index under the column name. When the id
     * is null or no parent is found, the matching bean field keeps whatever it held before.
     */
    public void updateRelations()
    {
		Package_Components packageComponentVersionsFkEntity = null;
		if(this.packageComponentId != null)
		{
			// Uses the key lookup only when PACKAGE_COMPONENT_ID on its own counts as a
			// primary-key column of Package_Components; otherwise it finds the parent through an
			// equality predicate.
			if(Package_Components.isPrimaryKey("PACKAGE_COMPONENT_ID"))
			{
				Package_Components.PackageComponentsEntityKey key = new Package_Components.PackageComponentsEntityKey(this.packageComponentId);
				packageComponentVersionsFkEntity = (Package_Components) parentDataSet.getEntity("Package_Components", key);
			}
			else
			{
				BeanPredicate packageComponentVersionsFkPredicate = Package_Components.packageComponentIdEqual(this.packageComponentId);
				packageComponentVersionsFkEntity = (Package_Components) parentDataSet.getEntity(packageComponentVersionsFkPredicate);
			}
		}
		// The relation is indexed under the column name PACKAGE_COMPONENT_ID, linking the parent
		// to this entity.
		if(packageComponentVersionsFkEntity != null)
		{
			this.setPackageComponentIdBean(packageComponentVersionsFkEntity);
			parentDataSet.updateRelationIndex(packageComponentVersionsFkEntity, this, "PACKAGE_COMPONENT_ID");
		}
		Package_Versions packageComponentVersionsFk1Entity = null;
		if(this.packageVersionId != null)
		{
			// Same choice for the version parent: key lookup when PACKAGE_VERSION_ID is a
			// primary-key column of Package_Versions, predicate lookup otherwise.
			if(Package_Versions.isPrimaryKey("PACKAGE_VERSION_ID"))
			{
				Package_Versions.PackageVersionsEntityKey key = new Package_Versions.PackageVersionsEntityKey(this.packageVersionId);
				packageComponentVersionsFk1Entity = (Package_Versions) parentDataSet.getEntity("Package_Versions", key);
			}
			else
			{
				BeanPredicate packageComponentVersionsFk1Predicate = Package_Versions.packageVersionIdEqual(this.packageVersionId);
				packageComponentVersionsFk1Entity = (Package_Versions) parentDataSet.getEntity(packageComponentVersionsFk1Predicate);
			}
		}
		if(packageComponentVersionsFk1Entity != null)
		{
			this.setPackageVersionIdBean(packageComponentVersionsFk1Entity);
			parentDataSet.updateRelationIndex(packageComponentVersionsFk1Entity, this, "PACKAGE_VERSION_ID");
		}
    }
	
	/**
	 * Applies one comparison to the named column. Operator codes: 0 equal, 1 not equal, 4 greater
	 * or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. The two text columns also take
	 * 10 starts with, 11 ends with, 12 contains and 13 not contains. Any other column name or
	 * operator code returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("PACKAGE_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getPackageComponentId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getPackageComponentId(), value);
				}
				case 4 :
				{
					// Ordered comparisons cast the value to the column's type, so a value of
					// another type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getPackageComponentId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getPackageComponentId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPackageComponentId(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getPackageComponentId(), (Long)value);
				}
				case 8 :
				{
					// Operators 8 and 9 expect a Collection of candidate values.
					return BeanPredicateUtil.in(this.getPackageComponentId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getPackageComponentId(), (Collection)value);
				}
			}
		}
		else if("PACKAGE_VERSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getPackageVersionId(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getPackageVersionId(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getPackageVersionId(), (Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getPackageVersionId(), (Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getPackageVersionId(), (Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getPackageVersionId(), (Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getPackageVersionId(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getPackageVersionId(), (Collection)value);
				}
			}
		}
		else if("STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getStatus(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getStatus(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getStatus(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getStatus(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getStatus(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getStatus(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getStatus(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getStatus(), (Collection)value);
				}
				case 10 :
				{
					// Codes 10 to 13 accept only a String value and are handled for STATUS and
					// LINK_NAME alone; for the id columns they fall through to false.
					return BeanPredicateUtil.startsWith(this.getStatus(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getStatus(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getStatus(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getStatus(), (String)value);
				}
			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				{
					return BeanPredicateUtil.equal(this.getLinkName(), value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getLinkName(), value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getLinkName(), (String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getLinkName(), (String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getLinkName(), (String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getLinkName(), (String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getLinkName(), (Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getLinkName(), (Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getLinkName(), (String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getLinkName(), (String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getLinkName(), (String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getLinkName(), (String)value);
				}
			}
		}
		
		return false;
	} 
	
	/**
	 * Compares only the two key ids, treating two nulls as equal and null against non-null as
	 * unequal. STATUS and LINK_NAME are ignored, so rows that differ only there are equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		else if(this == object)
		{
			return true;
		}
		else if(!(object instanceof Package_Component_Versions))
		{
			return false;
		}
		Package_Component_Versions passedPackage_Component_Versions = (Package_Component_Versions)object;
		boolean isPassedPackageComponentIdNull = passedPackage_Component_Versions.getPackageComponentId() == null;
		boolean isThisPackageComponentIdNull = this.packageComponentId == null;
		if(!isPassedPackageComponentIdNull && ! isThisPackageComponentIdNull)
		{
			if(!passedPackage_Component_Versions.getPackageComponentId().equals(this.packageComponentId))
			{
				return false;
			}
		}
		else if(isPassedPackageComponentIdNull != isThisPackageComponentIdNull)
		{
			return false;
		}
		boolean isPassedPackageVersionIdNull = passedPackage_Component_Versions.getPackageVersionId() == null;
		boolean isThisPackageVersionIdNull = this.packageVersionId == null;
		if(!isPassedPackageVersionIdNull && ! isThisPackageVersionIdNull)
		{
			if(!passedPackage_Component_Versions.getPackageVersionId().equals(this.packageVersionId))
			{
				return false;
			}
		}
		else if(isPassedPackageVersionIdNull != isThisPackageVersionIdNull)
		{
			return false;
		}

		return true;
	}
	
	/**
	 * Computed lazily as -1 plus the hash of each non-null id and cached in the field, so ids 10
	 * and 20 give 29, the same as the key class. When the sum comes out as -1, as when both ids
	 * are null, the same value is recomputed on each call.
	 */
	@Override
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(packageComponentId != null)
			{
				hashCode = hashCode + packageComponentId.hashCode();
			}
			if(packageVersionId != null)
			{
				hashCode = hashCode + packageVersionId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Prints every column, with a null value shown as the text null; for example
	 * Package_Component_Versions={PACKAGE_COMPONENT_ID=10,PACKAGE_VERSION_ID=20,STATUS=null,LINK_NAME=x}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PACKAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getPackageComponentId());
		sb.append(comma);
		sb.append("PACKAGE_VERSION_ID");
		sb.append(equal);
		sb.append(this.getPackageVersionId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(this.getStatus());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(this.getLinkName());
		sb.append("}");

		return sb.toString();
	}
	
	/**
	 * Writes the four columns in a fixed order. Each starts with a marker byte: 'p' for null, or
	 * 's' followed by the value. parentDataSet and the parent beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.packageComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.packageComponentId);
		}
		if(this.packageVersionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.packageVersionId);
		}
		if(this.status == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so longer text cannot be written here.
			out.writeUTF(this.status);
		}
		if(this.linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
	}

	/**
	 * Must read in exactly the order writeExternal wrote. Any marker other than 'p' means a value
	 * follows. A field whose marker is 'p' keeps its current value, which is null on an instance
	 * built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.packageComponentId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.packageVersionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.status = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.linkName = in.readUTF();
		}
	}
	
	/**
	 * Predicate factories for each column. The last constructor argument is the operator code that
	 * evaluate interprets, e.g. 0 for equality and 8 for membership in a list.
	 */
	public static BeanPredicate packageComponentIdEqual(Long packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 0);
	}
	public static BeanPredicate packageComponentIdGreaterThanOrEqual(Long packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 4);
	}
	public static BeanPredicate packageComponentIdGreaterThan(Long packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 5);
	}
	public static BeanPredicate packageComponentIdIn(List<Long> packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 8);
	}
	public static BeanPredicate packageComponentIdLessThanOrEqual(Long packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 6);
	}
	public static BeanPredicate packageComponentIdLessThan(Long packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 7);
	}
	public static BeanPredicate packageComponentIdNotEqual(Long packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 1);
	}
	public static BeanPredicate packageComponentIdNotIn(List<Long> packageComponentId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_COMPONENT_ID", packageComponentId, 9);
	}
	public static BeanPredicate packageVersionIdEqual(Long packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 0);
	}
	public static BeanPredicate packageVersionIdGreaterThanOrEqual(Long packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 4);
	}
	public static BeanPredicate packageVersionIdGreaterThan(Long packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 5);
	}
	public static BeanPredicate packageVersionIdIn(List<Long> packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 8);
	}
	public static BeanPredicate packageVersionIdLessThanOrEqual(Long packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 6);
	}
	public static BeanPredicate packageVersionIdLessThan(Long packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 7);
	}
	public static BeanPredicate packageVersionIdNotEqual(Long packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 1);
	}
	public static BeanPredicate packageVersionIdNotIn(List<Long> packageVersionId)
	{
		return new BeanPredicate("Package_Component_Versions", "PACKAGE_VERSION_ID", packageVersionId, 9);
	}
	/**
	 * The text operators 10 to 13 are offered only for STATUS and LINK_NAME, matching the cases
	 * evaluate handles for those columns.
	 */
	public static BeanPredicate statusContains(String status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 12);
	}	
	public static BeanPredicate statusEndsWith(String status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 11);
	}	
	public static BeanPredicate statusNotContains(String status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 13);
	}	
	public static BeanPredicate statusStartsWith(String status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 10);
	}	
	public static BeanPredicate statusEqual(String status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 0);
	}
	public static BeanPredicate statusIn(List<String> status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 8);
	}
	public static BeanPredicate statusNotEqual(String status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 1);
	}
	public static BeanPredicate statusNotIn(List<String> status)
	{
		return new BeanPredicate("Package_Component_Versions", "STATUS", status, 9);
	}
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 12);
	}	
	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 11);
	}	
	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 13);
	}	
	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 10);
	}	
	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 0);
	}
	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 8);
	}
	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 1);
	}
	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Package_Component_Versions", "LINK_NAME", linkName, 9);
	}

	/**
	 * Joins Package_Components as the base table to this table on PACKAGE_COMPONENT_ID; joinType
	 * is passed to Join unchanged.
	 */
	public static Join getPackageComponentIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		String[] refColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		return new Join("Package_Components", "Package_Component_Versions", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pair with the roles swapped, so this table is the base and Package_Components
	 * the referenced one.
	 */
	public static Join getReversedPackageComponentIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		String[] baseColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		return new Join("Package_Component_Versions", "Package_Components", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form: a null or empty alias uses the bare table name, so only a table given a
	 * non-empty alias is aliased. baseTableAlias applies to Package_Components and refTableAlias
	 * to this table.
	 */
	public static Join getPackageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		String[] refColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Package_Components", baseTableAlias) : new Table("Package_Components");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Package_Component_Versions", refTableAlias) : new Table("Package_Component_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * With the roles swapped, baseTableAlias applies to this table and refTableAlias to
	 * Package_Components.
	 */
	public static Join getReversedPackageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		String[] baseColumns =
		{
			"PACKAGE_COMPONENT_ID"
		}
		;
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Package_Components", refTableAlias) : new Table("Package_Components");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Package_Component_Versions", baseTableAlias) : new Table("Package_Component_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Package_Versions as the base table to this table on PACKAGE_VERSION_ID.
	 */
	public static Join getPackageVersionIdJoin(int joinType)
	{
		String[] baseColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		String[] refColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		return new Join("Package_Versions", "Package_Component_Versions", baseColumns, refColumns, joinType);
	}

	/**
	 * Swapped form: this table is the base and Package_Versions the referenced one.
	 */
	public static Join getReversedPackageVersionIdJoin(int joinType)
	{
		String[] refColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		String[] baseColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		return new Join("Package_Component_Versions", "Package_Versions", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias names Package_Versions and
	 * refTableAlias this table.
	 */
	public static Join getPackageVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		String[] refColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Package_Versions", baseTableAlias) : new Table("Package_Versions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Package_Component_Versions", refTableAlias) : new Table("Package_Component_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Package_Versions, mirroring
	 * the swapped roles.
	 */
	public static Join getReversedPackageVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		String[] baseColumns =
		{
			"PACKAGE_VERSION_ID"
		}
		;
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Package_Versions", refTableAlias) : new Table("Package_Versions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Package_Component_Versions", baseTableAlias) : new Table("Package_Component_Versions");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
