/*
 * Holds one App_Variable_Group row (group id, application id, group name) as an in-memory entity
 * and moves its values between database rows, query predicates and a compact serialized form.
 * Values arrive through update from a Row or EntityRow, or through the copy constructor, or
 * through readExternal. They leave through get, toString or writeExternal. The variableGroupId
 * field is the only key and drives getPrimaryKey, equals and hashCode. updateRelations needs
 * parentDataSet to be set when applicationId is non-null, and it resolves the linked
 * WebApplication from that dataset. The static factories build BeanPredicate and Join objects
 * whose operator codes match the ones that evaluate handles.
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

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality, hashing and the primary key depend only on variableGroupId, so two instances with the
 * same id but different names are treated as the same entity.
 */
public class App_Variable_Group implements Entity,java.io.Externalizable
{

	static final long serialVersionUID = 797277038L;

	/**
	 * Caches the hash; -1 means it has not been computed yet.
	 */
	private int hashCode = -1;

	/**
	 * Owning dataset, used by updateRelations to find the related WebApplication; it is not
	 * written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	public App_Variable_Group()
	{
		hashCode = -1;
	}

	public App_Variable_Group(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values, so applicationIdBean starts out null in the copy and
	 * has to be filled again by updateRelations against the new dataset.
	 */
	public App_Variable_Group(EntityDataSet parentDataSet, App_Variable_Group appVariableGroup)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		variableGroupId = appVariableGroup.getVariableGroupId();
		applicationId = appVariableGroup.getApplicationId();
		groupName = appVariableGroup.getGroupName();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new App_Variable_Group(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "App_Variable_Group";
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
	 * Wraps variableGroupId even when it is null, so an unsaved entity still yields a key object.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = variableGroupId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("App_Variable_Group");
		row.set("VARIABLE_GROUP_ID", variableGroupId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column variableGroupIdColumn = new Column("App_Variable_Group", "VARIABLE_GROUP_ID");
		pkCriteria = new Criteria(variableGroupIdColumn, variableGroupId, 0);
		return pkCriteria;
	}


	/**
	 * The single key column, which isPrimaryKey checks against; getPKColumnDetails hands out this
	 * same array, so a caller that changes it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = new String[] {	"VARIABLE_GROUP_ID"	};

	private Long variableGroupId;

	private Long applicationId;

	private String groupName;

	/**
	 * The resolved WebApplication for applicationId; only the setter and updateRelations fill it,
	 * and serialization leaves it out.
	 */
	private WebApplication applicationIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}


	/**
	 * Returns true only if every given name is in pkColumns. For example ("VARIABLE_GROUP_ID")
	 * gives true and ("VARIABLE_GROUP_ID","GROUP_NAME") gives false; with no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i=0; i < keys.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]) )
				return false;
		}
		return true;

	}

	/**
	 * An unknown column name returns null, which callers can't tell apart from a known column that
	 * holds null.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("VARIABLE_GROUP_ID".equals(columnName))
		{
			return getVariableGroupId();
		}
		if ("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if ("GROUP_NAME".equals(columnName))
		{
			return getGroupName();
		}

		return null;
	}

	public void setVariableGroupId(Long variableGroupId)
	{
		this.variableGroupId = variableGroupId;
	}

	public Long getVariableGroupId()
	{
		return variableGroupId;
	}

	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}

	public Long getApplicationId()
	{
		return applicationId;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getGroupName()
	{
		return groupName;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}

	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}


	
	/**
	 * Wraps the single id predicate in an all-of predicate, so it matches only when
	 * VARIABLE_GROUP_ID equals the given id.
	 */
	@SuppressWarnings("unchecked")
	public static Predicate getPKPredicate(Long variableGroupId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{variableGroupIdEqual(variableGroupId)});
	}

	/**
	 * Overwrites all three fields, including with nulls for columns the row does not hold. The
	 * casts throw ClassCastException if the row stores other types. A null row is ignored, while a
	 * row from another table is rejected before any field changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
			return ;
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new java.lang.IllegalArgumentException("Tablenames do not match");
		}
		setVariableGroupId((Long)row.get("VARIABLE_GROUP_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setGroupName((String)row.get("GROUP_NAME"));
	}

	/**
	 * Reads columns by position: 0 is VARIABLE_GROUP_ID, 1 is APPLICATION_ID and 2 is GROUP_NAME,
	 * so this order must stay in step with the entity row layout. A partial row updates only the
	 * columns it holds and leaves the others untouched.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row != null)
		{
			if (!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if (row.allColumnValuesPresent())
			{
				setVariableGroupId((Long)row.get(0));
				setApplicationId((Long)row.get(1));
				setGroupName((String)row.get(2));
			}
			else
			{
				if (row.isColumnValuePresent(0))
				{
					setVariableGroupId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					setApplicationId((Long)row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					setGroupName((String)row.get(2));
				}
			}
		}
	}

	/**
	 * When APPLICATION_ID counts as a WebApplication key, the lookup is by key; otherwise it is a
	 * predicate search. If nothing is found, the current applicationIdBean is kept rather than
	 * cleared. A found entity is also recorded in the dataset's relation index under
	 * APPLICATION_ID.
	 */
	public void updateRelations()
	{
		WebApplication appVariableGroupFk1Entity = null;
		if (applicationId != null)
		{
			if (WebApplication.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( applicationId );
				appVariableGroupFk1Entity = (WebApplication)parentDataSet.getEntity("WebApplication", key);
			}
			else
			{
				BeanPredicate appVariableGroupFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				appVariableGroupFk1Entity = (WebApplication)parentDataSet.getEntity(appVariableGroupFk1Predicate);
			}
		}
		if( appVariableGroupFk1Entity != null )
		{
			setApplicationIdBean(appVariableGroupFk1Entity);
			parentDataSet.updateRelationIndex( appVariableGroupFk1Entity, this,"APPLICATION_ID");
		}
	}

	/**
	 * The operator codes match the static factories below: 0 equal, 1 not equal, 4 and 5
	 * greater-or-equal and greater, 6 and 7 less-or-equal and less, 8 and 9 in and not in.
	 * GROUP_NAME also takes 10 to 13 for startsWith, endsWith, contains and notContains. Any other
	 * column or code falls through to false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("VARIABLE_GROUP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getVariableGroupId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getVariableGroupId(), value);
				}
				// Ordered comparisons cast value to Long, so passing a different type throws
				// ClassCastException instead of returning false.
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getVariableGroupId(), (Long)value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getVariableGroupId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getVariableGroupId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getVariableGroupId(), (Long)value);
				}
				// In and not-in expect a Collection, such as the List given to variableGroupIdIn.
				case 8:
				{
					return BeanPredicateUtil.in(getVariableGroupId(), (java.util.Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getVariableGroupId(), (java.util.Collection)value);
				}
			}
		}
		else if ("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getApplicationId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getApplicationId(), (java.util.Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getApplicationId(), (java.util.Collection)value);
				}
			}
		}
		else if ("GROUP_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getGroupName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getGroupName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getGroupName(), (String)value );
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getGroupName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getGroupName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getGroupName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getGroupName(), (java.util.Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getGroupName(), (java.util.Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getGroupName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getGroupName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getGroupName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getGroupName(), (String)value);
				}
			}
		}
		return false;

	}


	/**
	 * Two null ids count as equal, which keeps this consistent with hashCode, where a null id
	 * hashes to -1.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof App_Variable_Group) )
		{
			return false;
		}
		App_Variable_Group passedApp_Variable_Group = (App_Variable_Group)object;
		boolean isPassedVariableGroupIdNull = passedApp_Variable_Group.getVariableGroupId() == null;
		boolean isThisVariableGroupIdNull = variableGroupId == null;
		if ( (isPassedVariableGroupIdNull || isThisVariableGroupIdNull) )
		{
			if (isPassedVariableGroupIdNull != isThisVariableGroupIdNull)
			{
				return false;
			}
		}
		else if (!passedApp_Variable_Group.getVariableGroupId().equals(variableGroupId))
		{
			return false;
		}
		return true;
	}


	/**
	 * The result is the id's hash minus one; for id 5L, Long.hashCode gives 5, so the result is 4.
	 * Once the result differs from -1 it is reused, so later id changes don't alter it. An id
	 * hashing to 0 (for example 0L) gives -1 again and is recomputed to the same value on each
	 * call.
	 */
	@Override
	public int hashCode()
	{
		if (hashCode == -1 && variableGroupId != null)
		{
			hashCode += variableGroupId.hashCode();
		}

		return hashCode;
	}

	/**
	 * Null fields print as "null", for example
	 * App_Variable_Group={VARIABLE_GROUP_ID=5,APPLICATION_ID=null,GROUP_NAME=x}.
	 */
	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";

		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);

		sb.append("{");

		sb.append("VARIABLE_GROUP_ID");
		sb.append(equal);
		sb.append(getVariableGroupId());
		sb.append(comma);

		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);

		sb.append("GROUP_NAME");
		sb.append(equal);
		sb.append(getGroupName());
		sb.append("}");

		return sb.toString();
	}


	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by its value, always in
	 * the order id, application id, name; readExternal depends on this exact order. writeUTF
	 * throws UTFDataFormatException for a name whose encoded form is longer than 65535 bytes.
	 */
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(variableGroupId == null)
		{
			out.writeByte('p');

		}
		else
		{
			out.writeByte('s');
			out.writeLong(variableGroupId);
		}

		if(applicationId == null)
		{
			out.writeByte('p');

		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}

		if(groupName == null)
		{
			out.writeByte('p');

		}
		else
		{
			out.writeByte('s');
			out.writeUTF(groupName);
		}

	}

	/**
	 * Any marker other than 'p' is read as a present value. A 'p' leaves the field as it was,
	 * which is null on the public no-arg constructor that Externalizable uses.
	 */
	public void readExternal(java.io.ObjectInput input) throws java.io.IOException , ClassNotFoundException
	{
		if(input.readByte() == 'p')
		{
		}
		else
		{
			variableGroupId=input.readLong();
		}
		if(input.readByte() == 'p')
		{
		}
		else
		{
			applicationId=input.readLong();
		}
		if(input.readByte() == 'p')
		{
		}
		else
		{
			groupName=input.readUTF();
		}

	}

	/**
	 * The predicate factories each pair a column with one of the operator codes that evaluate
	 * handles, so each one describes the same test that evaluate would run.
	 */
	public static BeanPredicate variableGroupIdEqual(Long variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 0);
	}

	public static BeanPredicate variableGroupIdGreaterThanOrEqual(Long variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 4);
	}

	public static BeanPredicate variableGroupIdGreaterThan(Long variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 5);
	}

	/**
	 * The list is stored as the predicate value and later reaches evaluate's in branch as a
	 * Collection.
	 */
	public static BeanPredicate variableGroupIdIn(List<Long> variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 8);
	}

	public static BeanPredicate variableGroupIdLessThanOrEqual(Long variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 6);
	}

	public static BeanPredicate variableGroupIdLessThan(Long variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 7);
	}

	public static BeanPredicate variableGroupIdNotEqual(Long variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 1);
	}

	public static BeanPredicate variableGroupIdNotIn(List<Long> variableGroupId)
	{
		return new BeanPredicate("App_Variable_Group", "VARIABLE_GROUP_ID", variableGroupId, 9);
	}

	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 0);
	}

	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 4);
	}

	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 5);
	}

	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 8);
	}

	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 6);
	}

	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 7);
	}

	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 1);
	}

	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("App_Variable_Group", "APPLICATION_ID", applicationId, 9);
	}

	/**
	 * Substring operators exist only for GROUP_NAME; evaluate returns false for codes 10 to 13 on
	 * the Long columns.
	 */
	public static BeanPredicate groupNameContains(String groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 12);
	}

	public static BeanPredicate groupNameEndsWith(String groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 11);
	}

	public static BeanPredicate groupNameNotContains(String groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 13);
	}

	public static BeanPredicate groupNameStartsWith(String groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 10);
	}

	public static BeanPredicate groupNameEqual(String groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 0);
	}

	public static BeanPredicate groupNameIn(List<String> groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 8);
	}

	public static BeanPredicate groupNameNotEqual(String groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 1);
	}

	public static BeanPredicate groupNameNotIn(List<String> groupName)
	{
		return new BeanPredicate("App_Variable_Group", "GROUP_NAME", groupName, 9);
	}

	/**
	 * Base table WebApplication, referenced table App_Variable_Group, both joined on
	 * APPLICATION_ID.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		return new Join("WebApplication","App_Variable_Group",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the two tables so that App_Variable_Group is the base and WebApplication is the
	 * referenced table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		return new Join("App_Variable_Group","WebApplication",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias gives a table without an alias, so callers can alias one side only.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		String[] refColumns = new String[]{"APPLICATION_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("App_Variable_Group",refTableAlias) :  new Table("App_Variable_Group");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The alias parameters follow the swapped roles: baseTableAlias applies to App_Variable_Group
	 * and refTableAlias to WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = new String[]{"APPLICATION_ID"};
		String[] baseColumns = new String[]{"APPLICATION_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("App_Variable_Group",baseTableAlias) : new Table("App_Variable_Group");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
