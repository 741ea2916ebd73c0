/*
 * Holds one row of the "Groups" table as a Java object with four column fields, and passes those
 * values between persistence rows, in-memory filters and serialized streams. Values enter through
 * the setters, the two update methods or readExternal, and leave through get, toString and
 * writeExternal, all using the same column order: GROUP_ID, GROUP_NAME, DESCRIPTION, TYPE.
 * Identity rests on GROUP_ID alone: equals, hashCode, the primary key and the key criteria all
 * read only groupId. The static factories build BeanPredicates whose integer operator codes match
 * the cases that evaluate switches on, so a predicate and evaluate must agree on those codes.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Groups implements Entity,Externalizable
{
	static final long serialVersionUID = -1101985176;  

	/**
	 * Cached hash; -1 means not yet computed, and every constructor resets it to -1.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; writeExternal does not write it, so an instance rebuilt by readExternal has
	 * it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	public Groups()
	{
		hashCode=-1;
	}

	public Groups(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies the four column values from sourceGroups but attaches the copy to the given data set,
	 * so the copy can live in a different set than the source.
	 */
	public Groups(EntityDataSet parentDataSet,Groups sourceGroups)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.groupId=sourceGroups.getGroupId();
		this.groupName=sourceGroups.getGroupName();

		this.description=sourceGroups.getDescription();

		this.type=sourceGroups.getType();

	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Groups(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Groups";

	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Wraps groupId as is, so an instance whose id was never set yields a key holding null.
	 */
	public EntityKey getPrimaryKey()
	{
		Object pkValue = groupId;
		

		 EntityKey entityKey=new com.zoho.creator.entitymodel.EntityKey(pkValue);
		 return entityKey;
	}
	public Row getRowWithPK()
	{
		Row row= new Row("Groups");
		row.set("GROUP_ID",this.groupId);
		return row;
	}
	/**
	 * Builds a single-column match on GROUP_ID using operator code 0, the same code groupIdEqual
	 * passes for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		
Column GROUP_IDColumn =new Column("Groups","GROUP_ID");
pkCriteria=new Criteria(GROUP_IDColumn,this.groupId,0);

		
		return pkCriteria;
	}

	/**
	 * The one shared array; getPKColumnDetails hands out this reference, so a caller writing into
	 * it changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"GROUP_ID"};
	private Long groupId;
	private String groupName;
	private String description;
	private Integer type;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only when every given name is in pkColumns; names are compared exactly, so "group_id"
	 * fails. With no arguments the loop never runs and the result is true. Example: ("GROUP_ID",
	 * "TYPE") returns false at "TYPE".
	 */
	public static boolean isPrimaryKey(String... columnName)
	{
		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))
			{
				return false;
			}
		}
		return true;
	}


	/**
	 * Column names are case-sensitive; an unknown name returns null, which looks the same as a
	 * column whose value is null.
	 */
	public Object get(String attributeName)
	{
		if("GROUP_ID".equals(attributeName))
		{
			return this.getGroupId();
		}
		else if("GROUP_NAME".equals(attributeName))
		{
			return this.getGroupName();
		}
		else if("DESCRIPTION".equals(attributeName))
		{
			return this.getDescription();
		}
		else if("TYPE".equals(attributeName))
		{
			return this.getType();
		}
		return null;

	}



		public void setGroupId(Long groupId)
	{
		this.groupId=groupId;
	}


	public Long getGroupId()
	{
		return this.groupId;
	}




		public void setGroupName(String groupName)
	{
		this.groupName=groupName;
	}


	public String getGroupName()
	{
		return this.groupName;
	}




		public void setDescription(String description)
	{
		this.description=description;
	}


	public String getDescription()
	{
		return this.description;
	}




		public void setType(Integer type)
	{
		this.type=type;
	}


	public Integer getType()
	{
		return this.type;
	}




/**
 * Wraps the single equality predicate in an all-of predicate, so it matches exactly when
 * groupIdEqual(groupId) matches.
 */
public static Predicate getPKPredicate(Long groupId)
{
	return PredicateUtils.allPredicate
	(
		new Predicate[]{groupIdEqual(groupId)}
	);
}


/**
 * A null row is ignored. All four fields are overwritten from the row, and each value is cast, so
 * a column holding another type throws ClassCastException partway through, leaving the earlier
 * fields already changed.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
	if(row==null)
	{
		return;
	}
	// Compares against the row's original table name, so a row from any other table is refused
	// before any field changes.
	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	this.setGroupId((Long)row.get("GROUP_ID"));

	this.setGroupName((String)row.get("GROUP_NAME"));

	this.setDescription((String)row.get("DESCRIPTION"));

	this.setType((Integer)row.get("TYPE"));

}


/**
 * Reads by position, 0 to 3 in the column order used throughout this class.
 */
public void update(EntityRow row) throws SQLException
{
	if(row != null)
	{
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		// With every column present all four fields are replaced; otherwise only present positions
		// are copied, so a partial row leaves the other fields as they were.
		if(row.allColumnValuesPresent())
		{
			this.setGroupId((Long)row.get(0));

			this.setGroupName((String)row.get(1));

			this.setDescription((String)row.get(2));

			this.setType((Integer)row.get(3));

		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setGroupId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setGroupName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setDescription((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setType((Integer)row.get(3));
			}
		}
	}
}


public void updateRelations()
{
}






	/**
	 * Applies one filter condition to this object's current field values. An unknown column, or an
	 * operator code that the column's switch lacks, returns false; no column handles codes 2 or 3,
	 * and only the two string columns handle 10 to 13. Ordering codes cast value to the column
	 * type and codes 8 and 9 cast it to Collection, so a mismatched value throws
	 * ClassCastException instead of returning false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("GROUP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getGroupId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getGroupId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGroupId(),(java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getGroupId(),(java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGroupId(),(java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getGroupId(),(java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(getGroupId(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getGroupId(),(java.util.Collection)value);
				default:
					return false;
			}
		}
		else if("GROUP_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getGroupName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getGroupName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGroupName(),(java.lang.String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getGroupName(),(java.lang.String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGroupName(),(java.lang.String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getGroupName(),(java.lang.String)value);
				case 8:
					return BeanPredicateUtil.in(getGroupName(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getGroupName(),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getGroupName(),(java.lang.String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getGroupName(),(java.lang.String)value);
				case 12:
					return BeanPredicateUtil.contains(getGroupName(),(java.lang.String)value);
				case 13:
					return BeanPredicateUtil.notContains(getGroupName(),(java.lang.String)value);
				default:
					return false;
			}
		}
		else if("DESCRIPTION".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDescription(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDescription(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDescription(),(java.lang.String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDescription(),(java.lang.String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDescription(),(java.lang.String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDescription(),(java.lang.String)value);
				case 8:
					return BeanPredicateUtil.in(getDescription(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDescription(),(java.util.Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getDescription(),(java.lang.String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDescription(),(java.lang.String)value);
				case 12:
					return BeanPredicateUtil.contains(getDescription(),(java.lang.String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDescription(),(java.lang.String)value);
				default:
					return false;
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(java.lang.Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getType(),(java.lang.Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(),(java.lang.Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getType(),(java.lang.Integer)value);
				case 8:
					return BeanPredicateUtil.in(getType(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getType(),(java.util.Collection)value);
				default:
					return false;
			}
		}
		return false;
	}


	/**
	 * Equality depends only on groupId: two instances with the same id but different names are
	 * equal, and two with null ids are equal too.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}

		if(((object instanceof Groups))==false)
		{
			return false;
		}

		Groups passedGroups=(Groups)object;
		boolean isPassedGroupIdNull=(passedGroups.getGroupId()==null);
		boolean isThisGroupIdNull=(groupId==null);
		if(isPassedGroupIdNull || isThisGroupIdNull)
		{
			if(isPassedGroupIdNull!=isThisGroupIdNull)
			{
				return false;
			}
		}
		else if(!((passedGroups.getGroupId().equals(groupId))))
		{
			return false;
		}

		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash once, so groupId 5L gives 5 + (-1) = 4 and later calls
	 * return the cached 4. A null id leaves -1, which is recomputed on each call with the same
	 * result. Once cached, the value stays even if setGroupId later changes the id.
	 */
	public int hashCode()
	{
		if(this.hashCode==(-1))
		{
			if(groupId != null)
			{
				hashCode += groupId.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * Produces text such as Groups={GROUP_ID=7,GROUP_NAME=Admins,DESCRIPTION=null,TYPE=1}; null
	 * fields print as "null".
	 */
	public String toString()
	{
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("GROUP_ID");
		sb.append(equal);
		sb.append(getGroupId());
		sb.append(comma);
		sb.append("GROUP_NAME");
		sb.append(equal);
		sb.append(getGroupName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(getType());


		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field as a marker byte followed by its value: 'p' for null with nothing after
	 * it, 's' followed by the value. The field order here must match readExternal exactly, or
	 * every later field is read from the wrong bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(groupId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.groupId);
		}
		if(groupName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535
			// bytes, which also applies to description below.
			out.writeUTF(this.groupName);
		}
		if(description == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.description);
		}
		if(type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
	}

	/**
	 * Any marker byte other than 'p' is taken as a value. A 'p' marker leaves the field untouched
	 * rather than setting it to null, which gives nulls only because serialization starts from the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		byte infoByte=in.readByte();
		if(infoByte != 'p')
		{
			this.groupId = in.readLong();
		}
		infoByte=in.readByte();
		if(infoByte != 'p')
		{
			this.groupName = in.readUTF();
		}
		infoByte=in.readByte();
		if(infoByte != 'p')
		{
			this.description = in.readUTF();
		}
		infoByte=in.readByte();
		if(infoByte != 'p')
		{
			this.type = in.readInt();
		}
	}


/**
 * Each factory below builds a predicate on table "Groups" for one column, with the operator code
 * that evaluate's switch treats the same way: 0 equal, 1 not equal, 4 to 7 the orderings, 8 and 9
 * in and not in.
 */
public static BeanPredicate groupIdEqual(Long  groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID", groupId,0);
	return beanPred;
}

public static BeanPredicate groupIdGreaterThanOrEqual(Long  groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID", groupId,4);
	return beanPred;
}

public static BeanPredicate groupIdGreaterThan(Long  groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID", groupId,5);
	return beanPred;
}

/**
 * The In and NotIn variants pass a List, which evaluate receives as the Collection that codes 8
 * and 9 expect.
 */
public static BeanPredicate groupIdIn(List<Long> groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID",groupId,8);
	return beanPred;
}

public static BeanPredicate groupIdLessThanOrEqual(Long  groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID", groupId,6);
	return beanPred;
}

public static BeanPredicate groupIdLessThan(Long  groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID", groupId,7);
	return beanPred;
}

public static BeanPredicate groupIdNotEqual(Long  groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID", groupId,1);
	return beanPred;
}

public static BeanPredicate groupIdNotIn(List<Long> groupId)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_ID",groupId,9);
	return beanPred;
}

/**
 * Codes 10 to 13 (starts with, ends with, contains, not contains) are built only for the string
 * columns, matching the cases evaluate has for GROUP_NAME and DESCRIPTION.
 */
public static BeanPredicate groupNameContains(String  groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME", groupName,12);
	return beanPred;
}

public static BeanPredicate groupNameEndsWith(String  groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME", groupName,11);
	return beanPred;
}

public static BeanPredicate groupNameNotContains(String  groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME", groupName,13);
	return beanPred;
}

public static BeanPredicate groupNameStartsWith(String  groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME", groupName,10);
	return beanPred;
}

public static BeanPredicate groupNameEqual(String  groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME", groupName,0);
	return beanPred;
}

public static BeanPredicate groupNameIn(List<String> groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME",groupName,8);
	return beanPred;
}

public static BeanPredicate groupNameNotEqual(String  groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME", groupName,1);
	return beanPred;
}

public static BeanPredicate groupNameNotIn(List<String> groupName)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","GROUP_NAME",groupName,9);
	return beanPred;
}

/**
 * DESCRIPTION gets the same eight string operators as GROUP_NAME; evaluate also accepts ordering
 * codes 4 to 7 for it, but this class builds no factory for those.
 */
public static BeanPredicate descriptionContains(String  description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION", description,12);
	return beanPred;
}

public static BeanPredicate descriptionEndsWith(String  description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION", description,11);
	return beanPred;
}

public static BeanPredicate descriptionNotContains(String  description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION", description,13);
	return beanPred;
}

public static BeanPredicate descriptionStartsWith(String  description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION", description,10);
	return beanPred;
}

public static BeanPredicate descriptionEqual(String  description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION", description,0);
	return beanPred;
}

public static BeanPredicate descriptionIn(List<String> description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION",description,8);
	return beanPred;
}

public static BeanPredicate descriptionNotEqual(String  description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION", description,1);
	return beanPred;
}

public static BeanPredicate descriptionNotIn(List<String> description)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","DESCRIPTION",description,9);
	return beanPred;
}

/**
 * TYPE gets the numeric set of eight operators, like GROUP_ID; a predicate with a string code such
 * as 12 on TYPE would always evaluate to false.
 */
public static BeanPredicate typeEqual(Integer  type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE", type,0);
	return beanPred;
}

public static BeanPredicate typeGreaterThanOrEqual(Integer  type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE", type,4);
	return beanPred;
}

public static BeanPredicate typeGreaterThan(Integer  type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE", type,5);
	return beanPred;
}

public static BeanPredicate typeIn(List<Integer> type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE",type,8);
	return beanPred;
}

public static BeanPredicate typeLessThanOrEqual(Integer  type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE", type,6);
	return beanPred;
}

public static BeanPredicate typeLessThan(Integer  type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE", type,7);
	return beanPred;
}

public static BeanPredicate typeNotEqual(Integer  type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE", type,1);
	return beanPred;
}

/**
 * Like the other NotIn factories, this passes the list straight through, so evaluate tests
 * membership against whatever list the caller supplied.
 */
public static BeanPredicate typeNotIn(List<Integer> type)
{
	BeanPredicate beanPred=new BeanPredicate("Groups","TYPE",type,9);
	return beanPred;
}

}
