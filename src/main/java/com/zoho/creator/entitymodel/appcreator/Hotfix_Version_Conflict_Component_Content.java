/*
 * Holds one row of the Hotfix_Version_Conflict_Component_Content table, with its
 * CONFLICT_COMPONENT_ID and CONTENT columns, as an entity owned by an EntityDataSet. Values arrive
 * through update from a persistence Row or an EntityRow. updateRelations then uses the parent data
 * set to attach the Hotfix_Stacked_Version_Conflict_Component that has the same id. The static
 * factories build BeanPredicates whose integer operator codes are the ones evaluate dispatches on,
 * and the Join builders link the two tables on that shared column. Equality, hashing and keys
 * depend on the id alone, and Externalizable writes both columns with a marker byte before each.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

public class Hotfix_Version_Conflict_Component_Content implements Entity,Externalizable
{
	static final long serialVersionUID= -459535948L;
	/**
	 * Cached hash value, where -1 means it has not been computed yet. Every constructor resets it
	 * to -1.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable needs this public no-arg constructor to rebuild an instance before
	 * readExternal fills it. The parent data set stays null until setParentDataSet is called.
	 */
	public Hotfix_Version_Conflict_Component_Content()
	{
		hashCode=-1;
	}
	
	public Hotfix_Version_Conflict_Component_Content(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the two column values into the new data set. The resolved
	 * conflictComponentIdBean is not carried over, so updateRelations must run again against the
	 * new parent.
	 */
	public Hotfix_Version_Conflict_Component_Content(EntityDataSet parentDataSet,Hotfix_Version_Conflict_Component_Content e)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.conflictComponentId=e.getConflictComponentId();
		this.content=e.getContent();
	}

	/**
	 * Key used for lookups in the data set. Two keys are equal exactly when their long ids match,
	 * and the hash is computed once from that id.
	 */
	public static class HotfixVersionConflictComponentContentEntityKey implements EntityKey
	{

		private final int hashCode;
		private final long conflictComponentId;
		public HotfixVersionConflictComponentContentEntityKey(long conflictComponentId)
		{
			this.conflictComponentId=conflictComponentId;
			hashCode=Long.hashCode(conflictComponentId);
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			HotfixVersionConflictComponentContentEntityKey passedEntityKey=(HotfixVersionConflictComponentContentEntityKey) object;
			if(this.conflictComponentId != passedEntityKey.conflictComponentId)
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
			// Prints the id in brackets, so id 42 gives "[42]".
			return "["+conflictComponentId+"]";
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Hotfix_Version_Conflict_Component_Content(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Hotfix_Version_Conflict_Component_Content";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * The id is unboxed to long here, so this needs conflictComponentId to be set; a null id fails
	 * with a NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new HotfixVersionConflictComponentContentEntityKey(this.conflictComponentId);
	}
	/**
	 * The row carries only the primary-key column, which is enough to identify the record but
	 * holds no CONTENT.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Hotfix_Version_Conflict_Component_Content");
		row.set("CONFLICT_COMPONENT_ID",this.conflictComponentId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =null;
		Column CONFLICT_COMPONENT_IDColumn = new Column("Hotfix_Version_Conflict_Component_Content", "CONFLICT_COMPONENT_ID");
		// Uses operator code 0, the same code that evaluate and conflictComponentIdEqual treat as
		// equality.
		pkCriteria = new Criteria(CONFLICT_COMPONENT_IDColumn, this.conflictComponentId, 0);
		return pkCriteria;
	}

	/**
	 * CONFLICT_COMPONENT_ID is the only primary-key column, and isPrimaryKey checks names against
	 * this array.
	 */
	private static String[] pkColumns = new String[] {"CONFLICT_COMPONENT_ID"};
	private Long conflictComponentId;
	private String content;
	/**
	 * The related stacked-version entity, set by updateRelations when the parent data set holds a
	 * match; it stays null otherwise.
	 */
	private Hotfix_Stacked_Version_Conflict_Component conflictComponentIdBean;

	/**
	 * Returns the shared static array itself rather than a copy, so a caller that edits it also
	 * changes what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column. For example,
	 * ("CONFLICT_COMPONENT_ID") gives true, ("CONFLICT_COMPONENT_ID","CONTENT") gives false, and
	 * an empty call gives true.
	 */
	public static boolean isPrimaryKey (String ...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches column names exactly and case-sensitively; any other name returns null.
	 */
	public Object get(String columnName)
	{
		if("CONFLICT_COMPONENT_ID".equals(columnName))
		{
			return getConflictComponentId();
		}
		else if("CONTENT".equals(columnName))
		{
			return getContent();
		}
		return null;
	}
	public void setConflictComponentId(Long conflictComponentId)
	{
		this.conflictComponentId=conflictComponentId;
	}
	public Long getConflictComponentId()
	{
		return this.conflictComponentId;
	}
	public void setContent(String content)
	{
		this.content=content;
	}
	public String getContent()
	{
		return this.content;
	}
	public void setConflictComponentIdBean(Hotfix_Stacked_Version_Conflict_Component conflictComponentIdBean)
	{
		this.conflictComponentIdBean=conflictComponentIdBean;
	}
	public Hotfix_Stacked_Version_Conflict_Component getConflictComponentIdBean()
	{
		return this.conflictComponentIdBean;
	}
	/**
	 * Wraps the single equality predicate in allPredicate, so the result matches exactly the beans
	 * whose id equals the argument.
	 */
	public static Predicate getPKPredicate(Long conflictComponentId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{Hotfix_Version_Conflict_Component_Content.conflictComponentIdEqual(conflictComponentId)});
	}

	/**
	 * A null row is ignored, and a row from another table throws. The casts throw
	 * ClassCastException if the row holds anything other than a Long id and a String content.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException 
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setConflictComponentId((Long)row.get("CONFLICT_COMPONENT_ID"));
		setContent((String)row.get("CONTENT"));
	}
	
	/**
	 * Position 0 is CONFLICT_COMPONENT_ID and position 1 is CONTENT. When some values are missing,
	 * only the present positions are overwritten, so a partial row keeps the current value of the
	 * other field.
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
		if(row.allColumnValuesPresent())
		{
			setConflictComponentId((Long)row.get(0));
			setContent((String)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setConflictComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setContent((String)row.get(1));
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be set whenever the id is non-null. If no related entity is found,
	 * the existing conflictComponentIdBean is left as it is.
	 */
	public void updateRelations()
	{
		EntityKey _conflictComponentIdFkRefrencedKey;
		Hotfix_Stacked_Version_Conflict_Component conflictComponentIdRelatedObject=null;
		if(this.conflictComponentId != null)
		{
			// If the referenced class keys on CONFLICT_COMPONENT_ID, a direct lookup by EntityKey
			// is used; otherwise the data set is searched with an equality predicate on that
			// column.
			if(Hotfix_Stacked_Version_Conflict_Component.isPrimaryKey("CONFLICT_COMPONENT_ID"))
			{
				_conflictComponentIdFkRefrencedKey = new Hotfix_Stacked_Version_Conflict_Component.HotfixStackedVersionConflictComponentEntityKey(this.conflictComponentId);
				conflictComponentIdRelatedObject=(Hotfix_Stacked_Version_Conflict_Component)parentDataSet.getEntity("Hotfix_Stacked_Version_Conflict_Component", _conflictComponentIdFkRefrencedKey);
			}
			else
			{
				BeanPredicate conflictComponentIdPredicate=Hotfix_Stacked_Version_Conflict_Component.conflictComponentIdEqual(this.conflictComponentId);
				conflictComponentIdRelatedObject=(Hotfix_Stacked_Version_Conflict_Component)parentDataSet.getEntity(conflictComponentIdPredicate);
			}
		}
		if(conflictComponentIdRelatedObject != null)
		{
			setConflictComponentIdBean(conflictComponentIdRelatedObject);
			// Records the link in the data set's relation index under the foreign-key column name,
			// so the parent data set also holds the link from this entity to the related one.
			parentDataSet.updateRelationIndex(conflictComponentIdRelatedObject, this, "CONFLICT_COMPONENT_ID");

		}
	}

	/**
	 * Operator codes are 0 =, 1 !=, 4 >=, 5 >, 6 <=, 7 <, 8 in and 9 not in; 10 to 13 (starts
	 * with, ends with, contains, not contains) apply only to CONTENT. Any other code or column
	 * returns false. The value must match the column's type, or the cast throws.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
	   	if("CONFLICT_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getConflictComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getConflictComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getConflictComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getConflictComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getConflictComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getConflictComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getConflictComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getConflictComponentId(),(Collection)value);
			}
		}
		else if("CONTENT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getContent(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getContent(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getContent(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getContent(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getContent(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getContent(),(String)value);
				case 8:
					return BeanPredicateUtil.in(this.getContent(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getContent(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(this.getContent(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(this.getContent(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(this.getContent(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(this.getContent(),(String)value);
			}
		}
		return false;
	}

	   /**
	    * Compares only conflictComponentId, so two instances with different CONTENT but the same
	    * id are equal, and two with null ids are equal. Subclass instances also pass the
	    * instanceof check.
	    */
	   @Override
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
			if(!(object instanceof Hotfix_Version_Conflict_Component_Content)) 
			{
				return false;
			}
			Hotfix_Version_Conflict_Component_Content passedHotfix_Version_Conflict_Component_Content=(Hotfix_Version_Conflict_Component_Content) object;
			boolean isPassedConflictComponentIdNull = passedHotfix_Version_Conflict_Component_Content.getConflictComponentId() == null;
			boolean isThisConflictComponentIdNull = this.conflictComponentId == null;
			if (!isPassedConflictComponentIdNull && !isThisConflictComponentIdNull) 
			{
				if (!passedHotfix_Version_Conflict_Component_Content.getConflictComponentId().equals(this.conflictComponentId)) 
				{
					return false;
				}
			}
			else if (isPassedConflictComponentIdNull != isThisConflictComponentIdNull) 
			{
				return false;
			}
			return true;
		}

		/**
		 * Starts from -1 and adds the id's hash. For example, id 5 has Long hash 5, so 4 is stored
		 * and returned afterwards. With a null id nothing is added, and -1 is returned on every
		 * call.
		 */
		public int hashCode()
		{
			if (this.hashCode == -1) 
			{

				if(this.conflictComponentId != null)
				{
					this.hashCode += this.conflictComponentId.hashCode();
				}
			}
			return this.hashCode;
		}

		/**
		 * Gives output such as
		 * Hotfix_Version_Conflict_Component_Content={CONFLICT_COMPONENT_ID=7,CONTENT=abc}, with
		 * null fields printed as "null".
		 */
		public String toString()
		{
			String equal="=";
			String comma=",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("CONFLICT_COMPONENT_ID");
			sb.append(equal);
			sb.append(getConflictComponentId());
			sb.append(comma);
			sb.append("CONTENT");
			sb.append(equal);
			sb.append(getContent());
			sb.append("}");
			return sb.toString();
		}
		
		// Each field is preceded by a marker byte: 112 for null, 115 for a present value
		public void writeExternal(ObjectOutput out) throws IOException
		{
			// Only the two column values are written. The parent data set, related bean and cached
			// hash are not serialized.
			if(this.conflictComponentId == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				out.writeLong(this.conflictComponentId);
			}
			if(this.content == null)
			{
				out.writeByte(112);
			}
			else
			{
				out.writeByte(115);
				// writeUTF uses modified UTF-8, which is limited to 65535 encoded bytes; longer
				// content throws UTFDataFormatException.
				out.writeUTF(content);
			}
			
		}
		
		/**
		 * Must read in the same order writeExternal wrote. Any marker other than 112 is taken to
		 * mean a value follows, and a field marked 112 keeps its current value, which is null on a
		 * freshly built instance.
		 */
		public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
		{
			if(in.readByte() != 112)
			{
				this.conflictComponentId = in.readLong();
			}
			if(in.readByte() != 112)
			{
				this.content= in.readUTF();
			}
		}
	/**
	 * The numeric code passed to each factory is the operator that evaluate dispatches on for the
	 * named column.
	 */
	public static BeanPredicate conflictComponentIdEqual(Long conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,0);
	}
	public static BeanPredicate conflictComponentIdGreaterThanOrEqual(Long conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,4);
	}
	public static BeanPredicate conflictComponentIdGreaterThan(Long conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,5);
	}
	/**
	 * The list is stored as the value for code 8, which evaluate casts to a Collection for
	 * membership testing.
	 */
	public static BeanPredicate conflictComponentIdIn(List<Long> conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,8);
	}
	public static BeanPredicate conflictComponentIdLessThanOrEqual(Long conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,6);
	}
	public static BeanPredicate conflictComponentIdLessThan(Long conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,7);
	}
	public static BeanPredicate conflictComponentIdNotEqual(Long conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,1);
	}
	public static BeanPredicate conflictComponentIdNotIn(List<Long> conflictComponentId)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONFLICT_COMPONENT_ID",conflictComponentId,9);
	}
	/**
	 * Codes 10 to 13 are text matches that evaluate supports only for the CONTENT column.
	 */
	public static BeanPredicate contentContains(String content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,12);
	}
	public static BeanPredicate contentEndsWith(String content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,11);
	}
	public static BeanPredicate contentNotContains(String content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,13);
	}
	public static BeanPredicate contentStartsWith(String content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,10);
	}
	public static BeanPredicate contentEqual(String content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,0);
	}
	public static BeanPredicate contentIn(List<String> content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,8);
	}
	public static BeanPredicate contentNotEqual(String content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,1);
	}
	public static BeanPredicate contentNotIn(List<String> content)
	{
		return new BeanPredicate("Hotfix_Version_Conflict_Component_Content","CONTENT",content,9);
	}

	/**
	 * The stacked conflict component table is the base and this table is the referenced side,
	 * matched on CONFLICT_COMPONENT_ID in both; joinType is passed to Join unchanged.
	 */
	public static Join getConflictComponentIdJoin(int joinType)
	{
		String []baseColumns={"CONFLICT_COMPONENT_ID"};
		String []refColumns={"CONFLICT_COMPONENT_ID"};
		return new Join("Hotfix_Stacked_Version_Conflict_Component","Hotfix_Version_Conflict_Component_Content",baseColumns ,refColumns,joinType);
	}

	/**
	 * Swaps the roles so this table becomes the base and the stacked conflict component table is
	 * referenced.
	 */
	public static Join getReversedConflictComponentIdJoin(int joinType)
	{
		String []refColumns={"CONFLICT_COMPONENT_ID"};
		String []baseColumns={"CONFLICT_COMPONENT_ID"};
		return new Join("Hotfix_Version_Conflict_Component_Content","Hotfix_Stacked_Version_Conflict_Component",baseColumns ,refColumns,joinType);
	}
	public static Join getConflictComponentIdJoin(int jointype,String baseTableAlias, String refTableAlias)
	{
		String []baseColumns={"CONFLICT_COMPONENT_ID"};
		String []refColumns={"CONFLICT_COMPONENT_ID"};
		// A null or empty alias yields a plain Table with no alias.
		Table baseTable= baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Hotfix_Stacked_Version_Conflict_Component",baseTableAlias):new Table("Hotfix_Stacked_Version_Conflict_Component");
		Table refTable= refTableAlias != null && !refTableAlias.isEmpty()?new Table("Hotfix_Version_Conflict_Component_Content",refTableAlias):new Table("Hotfix_Version_Conflict_Component_Content");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

	public static Join getReversedConflictComponentIdJoin(int jointype,String baseTableAlias, String refTableAlias)
	{
		String []refColumns={"CONFLICT_COMPONENT_ID"};
		String []baseColumns={"CONFLICT_COMPONENT_ID"};
		// The aliases follow the swapped roles here, so baseTableAlias names this table and
		// refTableAlias names the stacked conflict component table.
		Table refTable= refTableAlias != null && !refTableAlias.isEmpty()?new Table("Hotfix_Stacked_Version_Conflict_Component",refTableAlias):new Table("Hotfix_Stacked_Version_Conflict_Component");
		Table baseTable= baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Hotfix_Version_Conflict_Component_Content",baseTableAlias):new Table("Hotfix_Version_Conflict_Component_Content");
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

}
