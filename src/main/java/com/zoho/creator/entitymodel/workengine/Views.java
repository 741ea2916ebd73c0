/*
 * Holds one row of the Views table, with the four columns VIEW_ID, VIEW_NAME, DESCRIPTION and
 * SQL_STRING, and the dataset it belongs to. Rows are identified by VIEW_ID: the key object, the
 * primary-key Row and Criteria, equals and hashCode all use only that column. Values come in
 * through the setters or through the two update methods. Callers can read them back by column name
 * with get, or test them in memory with evaluate. evaluate uses the same integer operator codes
 * that the static BeanPredicate factories store. Instances move through Java serialization as a
 * marker byte per field, followed by the value when it is present.
 */
package com.zoho.creator.entitymodel.workengine;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
 * primary key details of the table -
 * | Name   |Type   |Column|
 * -----------------------
 * | viewId | Long  |VIEW_ID|
 */

public class Views implements Entity,Externalizable {

	static final long serialVersionUID = 1101433602L;
	/**
	 * Cache for hashCode, where -1 means not yet computed; constructors reset it to -1.
	 */
	private int hashCode = -1;

	/**
	 * The dataset that holds this entity; it is not written by writeExternal, so a deserialized
	 * instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor to create the instance before
	 * readExternal fills its fields.
	 */
	public Views ()
	{
		super();
		hashCode = -1;
	}

	public Views (EntityDataSet ds)
	{
		super();
		this.parentDataSet = ds;
		hashCode = -1;
	}

	// shallow cloning
	public Views (EntityDataSet entityDS, Views view)
	{
		// The four column values are taken by reference from the source bean, and only the parent
		// dataset differs; the cached hash starts over.
		this.parentDataSet = entityDS;
		hashCode = -1;
		this.viewId = view.getViewId();
		this.viewName = view.getViewName();
		this.description = view.getDescription();
		this.sqlString = view.getSqlString();
	}
	/**
	 * Value key on a primitive long, so the lookup key no longer depends on the bean's mutable
	 * Long field; its hash is computed once in the constructor.
	 */
	public static class ViewsEntityKey implements EntityKey 
	{
		private final int hashCode;
		private final long viewId;

		public ViewsEntityKey (long viewId)
		{
			this.viewId = viewId;
			this.hashCode = Long.hashCode(viewId);
		}

		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;	
			}
			// Compares exact classes, so an instance of a subclass never equals a ViewsEntityKey.
			if(obj==null || getClass()!=obj.getClass())
			{
				return false;	
			}
			ViewsEntityKey passedEntityKey = (ViewsEntityKey)obj;
			if(viewId != passedEntityKey.viewId)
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
			return "["+viewId+"]";
		}
	}

	public Entity getCopy(EntityDataSet ds)
	{
		return new Views(ds, this);
	}

	public String getTableNameInDataBase()
	{
		return "Views";	
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;	
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;	
	}

	public EntityKey getPrimaryKey()
	{
		// viewId is unboxed to long here, so it must be set first; a null viewId throws
		// NullPointerException.
		return new ViewsEntityKey(viewId);
	}

	public Row  getRowWithPK()
	{
		// The Row carries only the key column, VIEW_ID, and none of the other three values.
		Row row = new Row("Views");
		row.set("VIEW_ID", viewId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column VIEW_IDColumn = new Column("Views", "VIEW_ID");
		// Operator code 0 is the same code that viewIdEqual passes, so this matches the row by key
		// equality.
		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
		return pkCriteria;
	}

	private static String[] pkColumns = {"VIEW_ID"};
	/**
	 * Returns the same static array that isPrimaryKey checks against, so any change to its
	 * contents changes that check too.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;	
	}

	public static boolean isPrimaryKey (String... columns)
	{
		// True only when every given name is a key column: ("VIEW_ID") gives true,
		// ("VIEW_ID","VIEW_NAME") gives false, and an empty argument list gives true because the
		// loop never runs.
		for (int i = 0; i < columns.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, columns[i])) 
			{
				return false;
			}
		}
		return true;
	}

	public Object get(String columnName)
	{
		if("VIEW_ID".equals(columnName)) 
		{
			return getViewId();
		}
		else if("VIEW_NAME".equals(columnName)) 
		{
			return getViewName();
		}
		else if("DESCRIPTION".equals(columnName)) 
		{
			return getDescription();
		}
		else if("SQL_STRING".equals(columnName)) 
		{
			return getSqlString();
		}
		// A column name outside the four gives null, the same result as a known column whose value
		// is unset.
		return null;
	}

	private Long viewId;

	public void setViewId (Long viewId) 
	{
		this.viewId  = viewId;
	}

	public Long getViewId()
	{
		return viewId;
	}

	private String viewName;

	public void setViewName (String viewName) 
	{
		this.viewName  = viewName;
	}

	public String getViewName()
	{
		return viewName;
	}

	private String description;

	public void setDescription (String description) 
	{
		this.description  = description;
	}

	public String getDescription()
	{
		return description;
	}

	private String sqlString;

	public void setSqlString (String sqlString) 
	{
		this.sqlString  = sqlString;
	}

	public String getSqlString()
	{
		return sqlString;
	}

	public static Predicate getPKPredicate(Long viewId) 
	{
		// Wraps the single equality predicate in an all-of predicate, so it matches exactly when
		// VIEW_ID equals the given id.
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}

	public void update (Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		// Checks the row's original table name, so a Row for any other table is rejected before
		// any field changes; a null row is ignored instead.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All four fields are overwritten, and each cast throws ClassCastException if the row
		// holds a value of another type.
		this.setViewId((Long) row.get("VIEW_ID"));
		this.setViewName((String) row.get("VIEW_NAME"));
		this.setDescription((String) row.get("DESCRIPTION"));
		this.setSqlString((String) row.get("SQL_STRING"));
	}

	public void update (EntityRow entityRow) throws SQLException
	{
		if (entityRow == null)
		{
			return;	
		}
		// This throws IllegalArgumentException, which is unchecked, even though the method
		// declares only SQLException.
		if (!entityRow.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");	
		}
		// if all the column values are present in the passed entityrow then this is a new row. So first set all the column values
		if (entityRow.allColumnValuesPresent())
		{
			// Positions 0 to 3 follow the column order VIEW_ID, VIEW_NAME, DESCRIPTION,
			// SQL_STRING, the same order readExternal and toString use.
			this.setViewId((Long)entityRow.get(0));
			this.setViewName((String)entityRow.get(1));
			this.setDescription((String)entityRow.get(2));
			this.setSqlString((String)entityRow.get(3));
		}
		else
		{
			// only if the column value is present in the passed arguement then its value is set else old values of the columns are preserved
			if(entityRow.isColumnValuePresent(0))
			{
				this.setViewId((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setViewName((String)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				this.setDescription((String)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				this.setSqlString((String)entityRow.get(3));
			}
		}
	}

	public void updateRelations ()
	{
	}

	/**
	 * Dispatches first on column name, then on operator code: 0 equal, 1 not equal, 4 to 7 the
	 * ordering tests, 8 and 9 in and not in, and 10 to 13 the text tests on the string columns
	 * only. Any other code, such as 2 or 3, or any other column falls through to false. For
	 * example, evaluate("VIEW_NAME", "a", 10) calls startsWith(getViewName(), "a").
	 */
	public boolean evaluate(String columnName ,Object value, int operator)
	{
		if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					// Equality codes pass value uncast, so any object type reaches
					// BeanPredicateUtil.
					return BeanPredicateUtil.equal(getViewId() ,value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getViewId() ,value);
				}
				
				case 4:
				{
					// The ordering tests cast value to Long, and 8 and 9 cast it to Collection, so
					// a value of another type throws ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(getViewId() ,(Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getViewId() ,(Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getViewId() ,(Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getViewId() ,(Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getViewId() ,(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getViewId() ,(Collection) value);
				}
			}
		}
		else if("VIEW_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getViewName() ,value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getViewName() ,value);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getViewName() ,(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getViewName() ,(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getViewName() ,(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getViewName() ,(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getViewName() ,(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getViewName() ,(Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getViewName() ,(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getViewName() ,(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getViewName() ,(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getViewName() ,(String) value);
				}
			}
		}
		else if("DESCRIPTION".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getDescription() ,value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getDescription() ,value);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getDescription() ,(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getDescription() ,(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getDescription() ,(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getDescription() ,(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getDescription() ,(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getDescription() ,(Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getDescription() ,(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getDescription() ,(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getDescription() ,(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getDescription() ,(String) value);
				}
			}
		}
		else if("SQL_STRING".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getSqlString() ,value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(getSqlString() ,value);
				}
				
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getSqlString() ,(String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(getSqlString() ,(String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getSqlString() ,(String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(getSqlString() ,(String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(getSqlString() ,(Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(getSqlString() ,(Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(getSqlString() ,(String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(getSqlString() ,(String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(getSqlString() ,(String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(getSqlString() ,(String) value);
				}
			}
		}
		// Reached for an unknown column, or for an operator code that no case of that column's
		// switch handles.
		return false;
	}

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
		if(obj instanceof Views == false)
		{
			return false;
		}
		Views passedViews = (Views)obj;
		// Identity rests on viewId alone: two beans with equal ids, or with both ids null, are
		// equal whatever their other fields hold.
		boolean isPassedViewIdNull = (passedViews.getViewId() == null);
		boolean isThisViewIdNull = (viewId == null);
		if(!isPassedViewIdNull && !isThisViewIdNull)
		{
			if(!passedViews.getViewId().equals(viewId))
			{
				return false;	
			}
		}
		else if(isPassedViewIdNull != isThisViewIdNull)
		{
			return false;	
		}
		return true;
	}

	public int hashCode()
	{
		// For viewId 5, Long.hashCode(5) is 5, so the field becomes -1 + 5 = 4 and later calls
		// return it without recomputing. A null id leaves -1, which matches the rule in equals
		// that two null-id beans are equal.
		if(hashCode == -1 && viewId != null){
			hashCode += viewId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Builds, for example, Views={VIEW_ID=5,VIEW_NAME=v,DESCRIPTION=null,SQL_STRING=q}, and an
	 * unset value prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		sb.append("VIEW_NAME");
		sb.append(equal);
		sb.append(getViewName());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(getDescription());
		sb.append(comma);
		sb.append("SQL_STRING");
		sb.append(equal);
		sb.append(getSqlString());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written in column order as one marker byte: 'p' when the field is null, or 's'
	 * followed by the value. readExternal must read them in the same order. writeUTF throws
	 * UTFDataFormatException for a string whose encoded form exceeds 65535 bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		if(viewId == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(viewName == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF(viewName);
		}
		if(description == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF(description);
		}
		if(sqlString == null) 
		{
			out.writeByte('p');
		}
		else 
		{
			out.writeByte('s');
			out.writeUTF(sqlString);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException 
	{
		// Any marker other than 'p' means a value follows. A field marked 'p' keeps whatever the
		// instance already held, which is null after the no-argument constructor.
		if(in.readByte() != 'p')
		{
			this.viewId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.viewName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.description = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.sqlString = in.readUTF();
		}
	}

	/**
	 * Each factory below stores the table, the column, the operand and an operator code that
	 * matches the codes in evaluate, for example 0 for equal.
	 */
	public static BeanPredicate viewIdEqual (Long viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 0); 
	}

	public static BeanPredicate viewIdGreaterThanOrEqual (Long viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 4); 
	}

	public static BeanPredicate viewIdGreaterThan (Long viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 5); 
	}

	/**
	 * The list is stored as the operand with code 8, the same code whose case in evaluate casts
	 * its value to Collection.
	 */
	public static BeanPredicate viewIdIn (List<Long> viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 8); 
	}

	public static BeanPredicate viewIdLessThanOrEqual (Long viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 6); 
	}

	public static BeanPredicate viewIdLessThan (Long viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 7); 
	}

	public static BeanPredicate viewIdNotEqual (Long viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 1); 
	}

	public static BeanPredicate viewIdNotIn (List<Long> viewId)
	{
		return new BeanPredicate ("Views", "VIEW_ID", viewId, 9); 
	}

	/**
	 * Text tests use codes 10 to 13, which evaluate handles only for VIEW_NAME, DESCRIPTION and
	 * SQL_STRING, not for VIEW_ID.
	 */
	public static BeanPredicate viewNameContains (String viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 12); 
	}

	public static BeanPredicate viewNameEndsWith (String viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 11); 
	}

	public static BeanPredicate viewNameNotContains (String viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 13); 
	}

	public static BeanPredicate viewNameStartsWith (String viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 10); 
	}

	public static BeanPredicate viewNameEqual (String viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 0); 
	}

	public static BeanPredicate viewNameIn (List<String> viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 8); 
	}

	public static BeanPredicate viewNameNotEqual (String viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 1); 
	}

	public static BeanPredicate viewNameNotIn (List<String> viewName)
	{
		return new BeanPredicate ("Views", "VIEW_NAME", viewName, 9); 
	}

	public static BeanPredicate descriptionContains (String description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 12); 
	}

	public static BeanPredicate descriptionEndsWith (String description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 11); 
	}

	public static BeanPredicate descriptionNotContains (String description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 13); 
	}

	public static BeanPredicate descriptionStartsWith (String description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 10); 
	}

	public static BeanPredicate descriptionEqual (String description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 0); 
	}

	public static BeanPredicate descriptionIn (List<String> description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 8); 
	}

	public static BeanPredicate descriptionNotEqual (String description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 1); 
	}

	public static BeanPredicate descriptionNotIn (List<String> description)
	{
		return new BeanPredicate ("Views", "DESCRIPTION", description, 9); 
	}

	/**
	 * Code 12, the contains test, here applied to the stored SQL text.
	 */
	public static BeanPredicate sqlStringContains (String sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 12); 
	}

	public static BeanPredicate sqlStringEndsWith (String sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 11); 
	}

	public static BeanPredicate sqlStringNotContains (String sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 13); 
	}

	public static BeanPredicate sqlStringStartsWith (String sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 10); 
	}

	public static BeanPredicate sqlStringEqual (String sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 0); 
	}

	public static BeanPredicate sqlStringIn (List<String> sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 8); 
	}

	public static BeanPredicate sqlStringNotEqual (String sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 1); 
	}

	/**
	 * Code 9 with a list operand matches rows whose SQL_STRING is not among the given strings.
	 */
	public static BeanPredicate sqlStringNotIn (List<String> sqlString)
	{
		return new BeanPredicate ("Views", "SQL_STRING", sqlString, 9); 
	}

}
