/*
 * Holds one row of the Rename_Table_In_Path table as a bean of five nullable columns, keyed by
 * TABLE_ALIAS_ID and owned by an EntityDataSet. Values come in through update, from a named Row or
 * a positional EntityRow, or through readExternal. They go out through get, toString and
 * writeExternal. After loading, updateRelations uses the parent data set to find the
 * Path_Definition with the same PATH_ID and records that link. Static factories build
 * BeanPredicate filters whose operator codes are the same ones evaluate switches on, and static
 * builders join this table to Path_Definition on PATH_ID.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Rename_Table_In_Path implements Entity,Externalizable
{
	/**
	 * Kept for serialization compatibility; the wire form itself is written by hand in
	 * writeExternal and read in readExternal.
	 */
	static final long serialVersionUID = -1289598695L;
	/**
	 * Cache for hashCode, where -1 means not yet computed; every constructor resets it, so a new
	 * or copied entity starts uncached.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up Path_Definition rows through it, so
	 * it must be set before that call. writeExternal does not write it, so a deserialized instance
	 * has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;




	/**
	 * Public no-argument constructor that Externalizable needs to recreate the object before
	 * readExternal fills the fields; the parent data set stays null.
	 */
	public Rename_Table_In_Path()
	{
		hashCode = -1;
	}

	/**
	 * Copies the five column values from source into a new entity owned by the given data set.
	 * pathIdBean is not copied, so updateRelations must run again to relink the copy.
	 */
	public Rename_Table_In_Path(EntityDataSet parentDataSet,Rename_Table_In_Path source)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.tableAliasId = source.getTableAliasId();
		this.pathId = source.getPathId();
		this.sequenceId = source.getSequenceId();
		this.tableName = source.getTableName();
		this.tableAlias = source.getTableAlias();
	}

	/**
	 * Creates an empty entity bound to the data set; all columns stay null until update, a setter
	 * or readExternal fills them.
	 */
	public Rename_Table_In_Path(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Immutable lookup key wrapping a primitive TABLE_ALIAS_ID, returned by getPrimaryKey; its
	 * hash is Long.hashCode of the id, computed once, and differs from the entity's own hashCode.
	 */
	public static class RenameTableInPathEntityKey implements Entity.EntityKey
	{
		private final long tableAliasId;
		private final int hashCode;

		public RenameTableInPathEntityKey(long tableAliasId)
		{
			this.tableAliasId = tableAliasId;
			this.hashCode = Long.hashCode(tableAliasId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			// Requires exactly the same class, so an instance of a subclass never equals this key.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			RenameTableInPathEntityKey passedEntityKey = (RenameTableInPathEntityKey)object;
			if(tableAliasId != passedEntityKey.tableAliasId)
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
			return "["
			+ tableAliasId
			+ "]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// The copy joins the given data set, which may differ from this entity's own.
		return new Rename_Table_In_Path(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		// Physical table name; both update methods compare incoming rows against it, and toString
		// uses it as the prefix.
		return "Rename_Table_In_Path";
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
	 * Unboxes tableAliasId into the key's long constructor, so calling this while the id is null
	 * throws NullPointerException.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		return new RenameTableInPathEntityKey(tableAliasId);
	}

	@Override
	public Row getRowWithPK()
	{
		// Carries only the key column, which is enough to identify the record without its other
		// values.
		Row row = new Row("Rename_Table_In_Path");
		row.set("TABLE_ALIAS_ID",this.tableAliasId);
		return row;
	}


	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Builds a single-column criterion on Rename_Table_In_Path.TABLE_ALIAS_ID for this
		// entity's current id.
		Criteria pkCriteria = null;
		Column TABLE_ALIAS_IDColumn = new Column("Rename_Table_In_Path","TABLE_ALIAS_ID");
		pkCriteria = new Criteria(TABLE_ALIAS_IDColumn,this.tableAliasId,0);
		return pkCriteria;
	}

	/**
	 * Sole key column; isPrimaryKey reads it, and getPKColumnDetails hands out this same array, so
	 * callers must not modify it.
	 */
	private static String[] pkColumns = {"TABLE_ALIAS_ID"};

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column; with no arguments the loop never
	 * runs and the result is true. For example ("TABLE_ALIAS_ID") gives true, while
	 * ("TABLE_ALIAS_ID","PATH_ID") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name. An unknown name and a null column value both give null,
	 * so a caller cannot tell them apart.
	 */
	public Object get(String columnName)
	{
		if("TABLE_ALIAS_ID".equals(columnName))
		{
			return getTableAliasId();
		}
		else if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
		else if("SEQUENCE_ID".equals(columnName))
		{
			return getSequenceId();
		}
		else if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		else if("TABLE_ALIAS".equals(columnName))
		{
			return getTableAlias();
		}
		return null;
	}

	/**
	 * Column values, all nullable; this order is the positional order that update(EntityRow) and
	 * the serialized form both use.
	 */
	private Long tableAliasId;
	private Long pathId;
	private Integer sequenceId;
	private String tableName;
	private String tableAlias;


	public void setTableAliasId(Long tableAliasId)
	{
		this.tableAliasId = tableAliasId;
	}

	public Long getTableAliasId()
	{
		return tableAliasId;
	}

	public void setPathId(Long pathId)
	{
		this.pathId = pathId;
	}

	public Long getPathId()
	{
		return pathId;
	}

	public void setSequenceId(Integer sequenceId)
	{
		this.sequenceId = sequenceId;
	}

	public Integer getSequenceId()
	{
		return sequenceId;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableAlias(String tableAlias)
	{
		this.tableAlias = tableAlias;
	}

	public String getTableAlias()
	{
		return tableAlias;
	}

	/**
	 * Wraps the single TABLE_ALIAS_ID equality in an all-of predicate, so it matches exactly when
	 * that equality matches.
	 */
	public static Predicate getPKPredicate(Long tableAliasId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{tableAliasIdEqual(tableAliasId)});
	}


	/**
	 * A null row is ignored and a row from another table throws. Otherwise every column is
	 * overwritten from the row, and a value of the wrong type fails its cast with
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setTableAliasId((Long)row.get("TABLE_ALIAS_ID"));
		this.setPathId((Long)row.get("PATH_ID"));
		this.setSequenceId((Integer)row.get("SEQUENCE_ID"));
		this.setTableName((String)row.get("TABLE_NAME"));
		this.setTableAlias((String)row.get("TABLE_ALIAS"));
	}

	/**
	 * Reads values by position: 0 TABLE_ALIAS_ID, 1 PATH_ID, 2 SEQUENCE_ID, 3 TABLE_NAME, 4
	 * TABLE_ALIAS.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// A full row overwrites every column. From a partial row only the columns marked present
		// are copied, and the rest keep their current values; for example, a row with only index 3
		// present changes tableName and leaves the id untouched.
		if(row.allColumnValuesPresent())
		{
			this.setTableAliasId((Long)row.get(0));
			this.setPathId((Long)row.get(1));
			this.setSequenceId((Integer)row.get(2));
			this.setTableName((String)row.get(3));
			this.setTableAlias((String)row.get(4));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setTableAliasId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setPathId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setSequenceId((Integer)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setTableName((String)row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{
				this.setTableAlias((String)row.get(4));
			}
		}
	}
	/**
	 * Path_Definition resolved for pathId and set by updateRelations; it is neither copied nor
	 * serialized.
	 */
	private Path_Definition pathIdBean;

	public void setPathIdBean(Path_Definition pathIdBean)
	{
		this.pathIdBean = pathIdBean;
	}

	public Path_Definition getPathIdBean()
	{
		return pathIdBean;
	}

	/**
	 * Links this entity to its Path_Definition through the parent data set. When pathId is null or
	 * no match is found, pathIdBean keeps its previous value and no relation index is updated.
	 */
	public void updateRelations()
	{
		Path_Definition renameTableInPathFkEntity = null;

		if( this.pathId != null)
		{
			// When Path_Definition reports PATH_ID as a primary-key column, a direct key lookup is
			// used; otherwise the data set searches with an equality predicate.
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key = new Path_Definition.PathDefinitionEntityKey(this.pathId);
				renameTableInPathFkEntity = (Path_Definition)parentDataSet.getEntity("Path_Definition",key);
			}
			else
			{
				BeanPredicate renameTableInPathFkPredicate = Path_Definition.pathIdEqual(this.pathId);
				renameTableInPathFkEntity = (Path_Definition)parentDataSet.getEntity(renameTableInPathFkPredicate);
			}
		}
		if(renameTableInPathFkEntity != null)
		{
			this.setPathIdBean(renameTableInPathFkEntity);
			// Records the relation under the PATH_ID column, so the data set can reach this row
			// from its Path_Definition.
			parentDataSet.updateRelationIndex(renameTableInPathFkEntity,this,"PATH_ID");
		}
	}

	/**
	 * Tests one column against value using an operator code. 0 is equal, 1 is not equal, 4 to 7
	 * are the ordering tests, and 8 and 9 test membership in a Collection. For the two string
	 * columns, 10 to 13 are starts-with, ends-with, contains and not-contains. Any other code, or
	 * an unknown column name, falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int operatorID)
	{
		if("TABLE_ALIAS_ID".equals(columnName))
		{
			switch(operatorID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableAliasId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableAliasId(),value);
				case 4:
					// Ordering operators cast value to the column's type, so a value of another
					// type, such as an Integer for this Long column, throws ClassCastException.
					// Equal and not-equal take the value uncast.
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableAliasId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableAliasId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableAliasId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableAliasId(),(Long)value);
				case 8:
					// Membership operators cast value to Collection, so a single value instead of
					// a collection fails the cast.
					return BeanPredicateUtil.in(this.getTableAliasId(),(Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableAliasId(),(Collection<?>)value);
			}
		}
		else if("PATH_ID".equals(columnName))
		{
			switch(operatorID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPathId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPathId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPathId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPathId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPathId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPathId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPathId(),(Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPathId(),(Collection<?>)value);
			}
		}
		else if("SEQUENCE_ID".equals(columnName))
		{
			switch(operatorID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getSequenceId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getSequenceId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getSequenceId(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getSequenceId(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getSequenceId(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getSequenceId(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getSequenceId(),(Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getSequenceId(),(Collection<?>)value);
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			switch(operatorID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getTableName(),(Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableName(),(Collection<?>)value);
				// Text-matching codes exist only for the string columns; code 10 on a numeric
				// column returns false.
				case 10:
					return BeanPredicateUtil.startsWith(this.getTableName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTableName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getTableName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTableName(),(String)value);
			}
		}
		else if("TABLE_ALIAS".equals(columnName))
		{
			switch(operatorID)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getTableAlias(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getTableAlias(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTableAlias(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTableAlias(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTableAlias(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getTableAlias(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getTableAlias(),(Collection<?>)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getTableAlias(),(Collection<?>)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getTableAlias(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getTableAlias(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getTableAlias(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getTableAlias(),(String)value);
			}
		}
		return false;
	}

	/**
	 * Two entities are equal when their TABLE_ALIAS_ID values are both null or equal, whatever
	 * their other columns hold; the instanceof check also admits subclasses.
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
		if(!(object instanceof Rename_Table_In_Path))
		{
			return false;
		}
		Rename_Table_In_Path passedRename_Table_In_Path = (Rename_Table_In_Path)object;
		boolean isPassedTableAliasIdNull = passedRename_Table_In_Path.getTableAliasId() == null;
		boolean isThisTableAliasIdNull = this.tableAliasId == null;
		if(isPassedTableAliasIdNull || isThisTableAliasIdNull)
		{
			if(isPassedTableAliasIdNull != isThisTableAliasIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedRename_Table_In_Path.getTableAliasId().equals(this.tableAliasId))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Computes the value once: starting from -1 it adds the id's hash and caches the sum. For id
	 * 5, Long.hashCode gives 5 and the cached value becomes 4. A null id leaves -1, so the check
	 * runs again on each call; an id whose hash is 0 also leaves -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
			{
			if(this.tableAliasId != null)
			{
				hashCode += this.tableAliasId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists the table name and then all columns in order, for example
	 * Rename_Table_In_Path={TABLE_ALIAS_ID=5,PATH_ID=2,SEQUENCE_ID=null,TABLE_NAME=null,TABLE_ALIAS=null}.
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TABLE_ALIAS_ID");
		sb.append(equal);
		sb.append(this.getTableAliasId());
		sb.append(comma);
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(this.getPathId());
		sb.append(comma);
		sb.append("SEQUENCE_ID");
		sb.append(equal);
		sb.append(this.getSequenceId());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(this.getTableName());
		sb.append(comma);
		sb.append("TABLE_ALIAS");
		sb.append(equal);
		sb.append(this.getTableAlias());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields go out in a fixed order that readExternal must mirror; changing that order or a
		// field's type makes existing serialized data unreadable.
		if(tableAliasId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(tableAliasId);
		}
		if(pathId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(pathId);
		}
		if(sequenceId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(sequenceId);
		}
		if(tableName == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes.
			out.writeUTF(tableName);
		}
		if(tableAlias == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(tableAlias);
		}

	}

	/**
	 * Reads the fields back in writeExternal's order. Any marker other than 112 is taken to mean a
	 * value follows, and a null marker leaves the field unchanged rather than clearing it.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			this.tableAliasId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.pathId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			this.sequenceId = in.readInt();
		}
		if(in.readByte() != 112)
		{
			this.tableName = in.readUTF();
		}
		if(in.readByte() != 112)
		{
			this.tableAlias = in.readUTF();
		}

	}

	/**
	 * Predicate factories for TABLE_ALIAS_ID; each passes the operator code that evaluate handles
	 * for the same test, such as 0 for equality and 8 for membership in the list.
	 */
	public static BeanPredicate tableAliasIdEqual(Long tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,0);
	}

	public static BeanPredicate tableAliasIdGreaterThanOrEqual(Long tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,4);
	}

	public static BeanPredicate tableAliasIdGreaterThan(Long tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,5);
	}

	public static BeanPredicate tableAliasIdIn(List<Long>tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,8);
	}

	public static BeanPredicate tableAliasIdLessThanOrEqual(Long tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,6);
	}

	public static BeanPredicate tableAliasIdLessThan(Long tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,7);
	}

	public static BeanPredicate tableAliasIdNotEqual(Long tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,1);
	}

	public static BeanPredicate tableAliasIdNotIn(List<Long>tableAliasId)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS_ID",tableAliasId,9);
	}

	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,0);
	}

	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,4);
	}

	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,5);
	}

	public static BeanPredicate pathIdIn(List<Long>pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,8);
	}

	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,6);
	}

	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,7);
	}

	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,1);
	}

	public static BeanPredicate pathIdNotIn(List<Long>pathId)
	{
		return new BeanPredicate("Rename_Table_In_Path","PATH_ID",pathId,9);
	}

	public static BeanPredicate sequenceIdEqual(Integer sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,0);
	}

	public static BeanPredicate sequenceIdGreaterThanOrEqual(Integer sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,4);
	}

	public static BeanPredicate sequenceIdGreaterThan(Integer sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,5);
	}

	public static BeanPredicate sequenceIdIn(List<Integer>sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,8);
	}

	public static BeanPredicate sequenceIdLessThanOrEqual(Integer sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,6);
	}

	public static BeanPredicate sequenceIdLessThan(Integer sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,7);
	}

	public static BeanPredicate sequenceIdNotEqual(Integer sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,1);
	}

	public static BeanPredicate sequenceIdNotIn(List<Integer>sequenceId)
	{
		return new BeanPredicate("Rename_Table_In_Path","SEQUENCE_ID",sequenceId,9);
	}

	/**
	 * The string columns also get text-matching factories, using codes 10 to 13.
	 */
	public static BeanPredicate tableNameContains(String tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,12);
	}

	public static BeanPredicate tableNameEndsWith(String tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,11);
	}

	public static BeanPredicate tableNameNotContains(String tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,13);
	}

	public static BeanPredicate tableNameStartsWith(String tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,10);
	}

	public static BeanPredicate tableNameEqual(String tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,0);
	}

	public static BeanPredicate tableNameIn(List<String>tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,8);
	}

	public static BeanPredicate tableNameNotEqual(String tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,1);
	}

	public static BeanPredicate tableNameNotIn(List<String>tableName)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_NAME",tableName,9);
	}

	public static BeanPredicate tableAliasContains(String tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,12);
	}

	public static BeanPredicate tableAliasEndsWith(String tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,11);
	}

	public static BeanPredicate tableAliasNotContains(String tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,13);
	}

	public static BeanPredicate tableAliasStartsWith(String tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,10);
	}

	public static BeanPredicate tableAliasEqual(String tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,0);
	}

	public static BeanPredicate tableAliasIn(List<String>tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,8);
	}

	public static BeanPredicate tableAliasNotEqual(String tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,1);
	}

	public static BeanPredicate tableAliasNotIn(List<String>tableAlias)
	{
		return new BeanPredicate("Rename_Table_In_Path","TABLE_ALIAS",tableAlias,9);
	}

	/**
	 * Joins Path_Definition as the base table to this table as the referenced table, on PATH_ID =
	 * PATH_ID; joinType is passed through unchanged.
	 */
	public static Join getPathIdJoin(int joinType)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		return new Join("Path_Definition","Rename_Table_In_Path",baseColumns,refColumns,joinType);
	}

	/**
	 * Uses the same columns with the tables swapped, so this table is the base.
	 */
	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		return new Join("Rename_Table_In_Path","Path_Definition",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias gives the plain table; otherwise the table is created with that alias.
	 */
	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PATH_ID"};
		String[] refColumns = {"PATH_ID"};
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Path_Definition") : new Table("Path_Definition",baseTableAlias);
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Rename_Table_In_Path") : new Table("Rename_Table_In_Path",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In this overload baseTableAlias applies to Rename_Table_In_Path and refTableAlias to
	 * Path_Definition, the reverse of the aliased overload above.
	 */
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PATH_ID"};
		String[] baseColumns = {"PATH_ID"};
		Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Path_Definition") : new Table("Path_Definition",refTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Rename_Table_In_Path") : new Table("Rename_Table_In_Path",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
