/*
 * Maps one row of the List_Template_Vars table to an entity with three columns: the key
 * LIST_EXPRESSION_ID and the pair TEMPLATE_ID and VARIABLE_NAME. Values arrive through the setters
 * or the two update methods, from a persistence Row or an EntityRow. updateRelations then uses
 * them to find the matching List_Expressions and Template_Data entities in the owning
 * EntityDataSet and records the links there. Identity (equals, hashCode, getPrimaryKey and the key
 * criteria) rests on LIST_EXPRESSION_ID alone. Static factories build BeanPredicates whose
 * operator codes evaluate checks in memory, plus Join builders for the two related tables, while
 * writeExternal and readExternal carry only the three column values.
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

/**
 * Plain column fields plus two related-entity fields, which stay unset until updateRelations or
 * the bean setters fill them.
 */
public class List_Template_Vars implements Entity, Externalizable
{
	 
	/**
	 * Kept although the class is Externalizable, because Java serialization still compares this
	 * value when reading a stream.
	 */
	static final long serialVersionUID = 1720099036;
	/**
	 * Cached hash, with -1 meaning not yet computed; hashCode fills it lazily from
	 * listExpressionId.
	 */
	private int hashCode= -1;
	/**
	 * Data set that owns this entity; updateRelations dereferences it whenever a foreign-key value
	 * is set.
	 */
	private EntityDataSet parentDataSet;
	public List_Template_Vars()
	{
		this.hashCode= -1;
	}
	public List_Template_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode= -1;
	}
	/**
	 * Copies only the three column values; the related beans are not carried over, so the copy
	 * needs updateRelations against its new data set to link them again.
	 */
	public List_Template_Vars(EntityDataSet parentDataSet, List_Template_Vars passedList_Template_Vars)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode= -1;
		this.listExpressionId = passedList_Template_Vars.getListExpressionId();
		this.templateId = passedList_Template_Vars.getTemplateId();
		this.variableName = passedList_Template_Vars.getVariableName();
	}
	/**
	 * Copy bound to the given data set, built through the copying constructor so the related beans
	 * start unset.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		 return new List_Template_Vars(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "List_Template_Vars";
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
	 * The key takes a primitive long, so listExpressionId must be set first or auto-unboxing
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ListTemplateVarsEntityKey(listExpressionId );
	}
	/**
	 * Row holding only the key column, enough for the persistence layer to address this record.
	 */
	public Row getRowWithPK() {
		Row row = new Row("List_Template_Vars");
		row.set("LIST_EXPRESSION_ID" , this.listExpressionId);
		return row;
	}
	/**
	 * Comparator 0 is the same code that evaluate and listExpressionIdEqual treat as equality.
	 */
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria = null;
		Column LIST_EXPRESSION_IDColumn = new Column("List_Template_Vars","LIST_EXPRESSION_ID");
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, this.listExpressionId,0);
		return pkCriteria;
	}	
	 /**
	  * Single-column key list read by isPrimaryKey and returned as is by getPKColumnDetails.
	  */
	 private static String[] pkColumns = {"LIST_EXPRESSION_ID"};
	// Declaration of variables for actual table column attributes 
	private Long listExpressionId;
	private Long templateId;
	private String variableName;
	// Declaration of variables for table joins at entity level 
	private List_Expressions listExpressionIdBean;
	/**
	 * Set by updateRelations from the Template_Data row matching both TEMPLATE_ID and
	 * VARIABLE_NAME.
	 */
	private Template_Data templateIdVariableNameBean;

	public static String[] getPKColumnDetails()
	   {
	      return pkColumns;
	   }
	/**
	 * True only when every given name is a key column; for example ("LIST_EXPRESSION_ID") gives
	 * true, ("LIST_EXPRESSION_ID","TEMPLATE_ID") gives false, and a call with no names gives true.
	 */
	public static boolean isPrimaryKey(String...columns)
	   {
		for(int i=0;i<columns.length;i++)
	      if(!ArrayUtils.contains(pkColumns, columns[i]))
	      {
				return false;
	      }
	      return true;
	   }
	/**
	 * An unknown column name also yields null, so callers cannot tell it from a column whose value
	 * is null.
	 */
	public Object get(String columnIndex) 
	{
		if("LIST_EXPRESSION_ID".equals(columnIndex))
		return getListExpressionId();
		if("TEMPLATE_ID".equals(columnIndex))
		return getTemplateId();
		if("VARIABLE_NAME".equals(columnIndex))
		return getVariableName();
		return null; 
	}

	 public void setListExpressionId(Long listExpressionId)
	{
		this.listExpressionId  =  listExpressionId;
	}
	public Long getListExpressionId()
	{
		return this.listExpressionId;
	}
	 public void setTemplateId(Long templateId)
	{
		this.templateId  =  templateId;
	}
	public Long getTemplateId()
	{
		return this.templateId;
	}
	 public void setVariableName(String variableName)
	{
		this.variableName  =  variableName;
	}
	public String getVariableName()
	{
		return this.variableName;
	}

	public void setListExpressionIdBean(List_Expressions listExpressionId) 
	{
		this.listExpressionIdBean  =  listExpressionId;
	}
	public List_Expressions getListExpressionIdBean() 
	{
		return this.listExpressionIdBean;
	}
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableName) 
	{
		this.templateIdVariableNameBean  =  templateIdVariableName;
	}
	public Template_Data getTemplateIdVariableNameBean() 
	{
		return this.templateIdVariableNameBean;
	}

	/**
	 * A one-element all-predicate accepts exactly what listExpressionIdEqual accepts; the wrapper
	 * gives the key the same shape as composite keys.
	 */
	public static Predicate getPKPredicate(Long passedListExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(passedListExpressionId)});
	}
	/**
	 * A null row is ignored; a row from another table is rejected before any field changes, so the
	 * entity is never half-updated by a wrong table.
	 */
	public void update(Row passedRow)  throws DataAccessException, IllegalArgumentException    
	{
		if(passedRow == null)
			return;
		if(!passedRow.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts expect Long and String values; a row carrying other types throws
		// ClassCastException at the first mismatched column.
		setListExpressionId((Long) passedRow.get("LIST_EXPRESSION_ID"));
		setTemplateId((Long) passedRow.get("TEMPLATE_ID"));
		setVariableName((String) passedRow.get("VARIABLE_NAME"));
	}

	/**
	 * Column indexes 0, 1 and 2 are LIST_EXPRESSION_ID, TEMPLATE_ID and VARIABLE_NAME in that
	 * order; the order must match the EntityRow layout.
	 */
	public void update(EntityRow entityRow) throws SQLException
	 {
		if ( entityRow != null )
		  {
			if( ! entityRow.getTableName().equals( getTableNameInDataBase() ) )
			 {
				throw new IllegalArgumentException("Table names do not match");
			 }
			// A full row overwrites all three fields, including with nulls from the row.
			if(entityRow.allColumnValuesPresent() )
			{
				setListExpressionId((Long) entityRow.get(0));
				setTemplateId((Long) entityRow.get(1));
				setVariableName((String) entityRow.get(2));

			}
			 else
			 {
			// A partial row overwrites only the columns it carries and keeps the others, so it can
			// be applied as a delta.
			if(entityRow.isColumnValuePresent(0))
			{
				setListExpressionId((Long) entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				setTemplateId((Long) entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				setVariableName((String) entityRow.get(2));
			}
		  }
		}
	}
	
	/**
	 * Resolves both foreign keys against parentDataSet; a side whose lookup finds nothing leaves
	 * its bean field as it was and records no index entry.
	 */
	public void updateRelations()
	{
		List_Expressions listTemplateVarsFkEntity = null;
		// A null key skips the lookup, so parentDataSet is only touched when some foreign-key
		// value is set.
		if( this.listExpressionId != null  )
		{
		// A keyed lookup is used when LIST_EXPRESSION_ID is the whole key of List_Expressions;
		// otherwise the first entity matching an equality predicate is fetched.
		if( List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID")  )
		{
			List_Expressions.ListExpressionsEntityKey listTemplateVarsFkKey = new List_Expressions.ListExpressionsEntityKey(this.listExpressionId);
			listTemplateVarsFkEntity = (List_Expressions)this.parentDataSet.getEntity("List_Expressions", listTemplateVarsFkKey);
		}
		else
		{
			BeanPredicate listTemplateVarsFkPredicate = List_Expressions.listExpressionIdEqual(this.listExpressionId);
			listTemplateVarsFkEntity = (List_Expressions) this.parentDataSet.getEntity(listTemplateVarsFkPredicate);
		}
	  }
		// Stores the link on both sides: the bean here and an index entry in the data set under
		// the linking column.
		if( listTemplateVarsFkEntity != null )
		{
			this.setListExpressionIdBean( listTemplateVarsFkEntity);
			this.parentDataSet.updateRelationIndex(listTemplateVarsFkEntity, this,"LIST_EXPRESSION_ID");
		}
		Template_Data listTemplateVarsFk1Entity = null;
		// Both parts of the composite reference must be present; one null part skips the
		// Template_Data lookup entirely.
		if( this.templateId != null && this.variableName != null  )
		{
		// Same choice as above, but for a two-column key: a keyed fetch when the pair is
		// Template_Data's key, else an all-predicate on both columns.
		if( Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME")  )
		{
			Template_Data.TemplateDataEntityKey listTemplateVarsFk1Key = new Template_Data.TemplateDataEntityKey(this.templateId,this.variableName);
			listTemplateVarsFk1Entity = (Template_Data)this.parentDataSet.getEntity("Template_Data", listTemplateVarsFk1Key);
		}
		else
		{
			BeanPredicate listTemplateVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(this.templateId),Template_Data.variableNameEqual(this.variableName)});
			listTemplateVarsFk1Entity = (Template_Data) this.parentDataSet.getEntity(listTemplateVarsFk1Predicate);
		}
	  }
		if( listTemplateVarsFk1Entity != null )
		{
			this.setTemplateIdVariableNameBean( listTemplateVarsFk1Entity);
			this.parentDataSet.updateRelationIndex(listTemplateVarsFk1Entity, this,"TEMPLATE_ID","VARIABLE_NAME");
		}

	}

	/**
	 * Operator codes match the static predicate factories: 0 equal, 1 not equal, 4 to 7 the range
	 * comparisons, 8 and 9 in and not in.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	 {
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal (this.getListExpressionId(),value);
				case 1 : return BeanPredicateUtil.notEqual (this.getListExpressionId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getListExpressionId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getListExpressionId(),(Long)value);
				// For codes 8 and 9 the value must be a Collection, and for codes 4 to 7 a Long,
				// or the cast throws ClassCastException.
				case 8 : return BeanPredicateUtil.in(this.getListExpressionId(),(Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn(this.getListExpressionId(),(Collection<Long>)value);
			}
		}
		else if("TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal (this.getTemplateId(),value);
				case 1 : return BeanPredicateUtil.notEqual (this.getTemplateId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getTemplateId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(this.getTemplateId(),(Collection<Long>)value);
				case 9 : return BeanPredicateUtil.notIn(this.getTemplateId(),(Collection<Long>)value);
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0 : return BeanPredicateUtil.equal (this.getVariableName(),value);
				case 1 : return BeanPredicateUtil.notEqual (this.getVariableName(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getVariableName(),(String)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getVariableName(),(String)value);
				case 8 : return BeanPredicateUtil.in(this.getVariableName(),(Collection<String>)value);
				case 9 : return BeanPredicateUtil.notIn(this.getVariableName(),(Collection<String>)value);
				// Codes 10 to 13 (starts with, ends with, contains, not contains) exist only for
				// the text column.
				case 10 : return BeanPredicateUtil.startsWith(this.getVariableName(),(String)value);
				case 11 : return BeanPredicateUtil.endsWith(this.getVariableName(),(String)value);
				case 12 : return BeanPredicateUtil.contains(this.getVariableName(),(String)value);
				case 13 : return BeanPredicateUtil.notContains(this.getVariableName(),(String)value);
			}
		}
	   // Reached for an unknown column or an operator code the column does not handle, such as 2,
	   // 3, or 10 on a numeric column.
	   return false;
	 }

	/**
	 * Equality depends on listExpressionId alone, matching hashCode; TEMPLATE_ID and VARIABLE_NAME
	 * are ignored.
	 */
	public boolean equals(Object obj)
	 {
		if (obj == null)
			return false;
		if( this == obj )  
			return true;
		if(!(obj instanceof List_Template_Vars))
		{
			return false;
		}
		List_Template_Vars passedList_Template_Vars = (List_Template_Vars) obj;
		boolean isPassedListExpressionIdNull = (passedList_Template_Vars.getListExpressionId() == null);
		boolean isThisListExpressionIdNull = (this.listExpressionId == null);
		// Both ids present and different means unequal.
		if ( ( !isPassedListExpressionIdNull && !isThisListExpressionIdNull ) && ( !passedList_Template_Vars.getListExpressionId().equals( this.listExpressionId ) ) )
		{
			return false;
		}
		// One id null and the other not means unequal; two null ids therefore compare equal.
		if ( isPassedListExpressionIdNull != isThisListExpressionIdNull )
		{
			return false;
		}

		return true;
	 }

	/**
	 * Adds the id's hash to the -1 start, so id 5 gives -1 + 5 = 4; a null id leaves -1. The value
	 * is cached after the first call that finds -1, so setter calls after that do not change it.
	 */
	public int hashCode() 
	 { 
	    // A result that is itself -1, as for id 0 (hash 0), is recomputed on every call but always
	    // comes out the same.
	    if( hashCode == -1 )
	     {
		if(this.listExpressionId != null )
  		 {
			hashCode += this.listExpressionId.hashCode();
  		 }

	     }
	    return hashCode;
	  } 

	/**
	 * Builds text such as
	 * List_Template_Vars={LIST_EXPRESSION_ID=5,TEMPLATE_ID=7,VARIABLE_NAME=null}; a null field
	 * prints as null.
	 */
	public String toString()
	  {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(getListExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append("}");
		return sb.toString();
	}



/**
 * Writes the three columns in a fixed order, each preceded by a marker byte; readExternal must
 * read them in exactly this order.
 */
public void writeExternal(ObjectOutput out)throws IOException
{
// 'p' marks a null field, 's' a present one
if(this.listExpressionId == null)
{
// No value follows a 'p' marker, so a null field costs a single byte.
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(this.listExpressionId);
}
if(this.templateId == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeLong(this.templateId);
}
if(this.variableName == null)
{
out.writeByte('p');
}
else
{
out.writeByte('s');
out.writeUTF(this.variableName);
}

	}

/**
 * Reads in the order writeExternal wrote; any marker other than 'p' is taken to mean a value
 * follows. Fields marked 'p' are left as they are, which is null on a freshly built instance, and
 * parentDataSet and the beans are not restored.
 */
public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
 {
if((in.readByte() != 'p'))
{
this.listExpressionId = in.readLong();
}
if((in.readByte() != 'p'))
{
this.templateId = in.readLong();
}
if((in.readByte() != 'p'))
{
this.variableName = in.readUTF();
}

	 }

	/**
	 * Immutable key holding the LIST_EXPRESSION_ID value, used to fetch entities from a data set
	 * by key.
	 */
	static public class ListTemplateVarsEntityKey implements Entity.EntityKey
	   {
		private final int hashCode;
		private final long listExpressionId;
		public  ListTemplateVarsEntityKey (long listExpressionId )
		  {
			this.listExpressionId = listExpressionId  ;
			// Computed once here because both fields are final; Long.hashCode folds the upper and
			// lower 32 bits together with XOR.
			hashCode = Long.hashCode(listExpressionId  );
		   }
		public boolean equals(Object object)
		{
			if ( this == object )
			{
				return true;
			}
			   else
			{
				// Exact class comparison, so an instance of a subclass never equals a key of this
				// class.
				if ( object == null || getClass() != object.getClass() )
				{
					return false;
				}
			}
			ListTemplateVarsEntityKey passedEntityKey = (ListTemplateVarsEntityKey) object;
			if (this.listExpressionId  != passedEntityKey.listExpressionId )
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
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append("[");
			stringBuilder.append(this.listExpressionId );
			stringBuilder.append("]");
			return stringBuilder.toString();
		}
	   }

	/**
	 * Each factory below tags a table, a column and a value with the operator code that evaluate
	 * switches on, for example 0 for equal and 8 for in.
	 */
	public static BeanPredicate listExpressionIdEqual (Long listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,0);
	}
	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,4);
	}
	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,5);
	}
	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,8);
	}
	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,6);
	}
	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,7);
	}
	public static BeanPredicate listExpressionIdNotEqual (Long listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,1);
	}
	public static BeanPredicate listExpressionIdNotIn (List<Long> listExpressionId)
	{
		return new BeanPredicate("List_Template_Vars","LIST_EXPRESSION_ID",listExpressionId,9);
	}
	public static BeanPredicate templateIdEqual (Long templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,5);
	}
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,7);
	}
	public static BeanPredicate templateIdNotEqual (Long templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,1);
	}
	public static BeanPredicate templateIdNotIn (List<Long> templateId)
	{
		return new BeanPredicate("List_Template_Vars","TEMPLATE_ID",templateId,9);
	}
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,11);
	}
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,10);
	}
	public static BeanPredicate variableNameEqual (String variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,8);
	}
	public static BeanPredicate variableNameNotEqual (String variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,1);
	}
	public static BeanPredicate variableNameNotIn (List<String> variableName)
	{
		return new BeanPredicate("List_Template_Vars","VARIABLE_NAME",variableName,9);
	}
	/**
	 * Joins List_Expressions to List_Template_Vars on the matching LIST_EXPRESSION_ID column, with
	 * List_Expressions passed as the first table.
	 */
	public static Join getListExpressionIdJoin(int jointype)
	{
		String colArr[] = {"LIST_EXPRESSION_ID"};
		String refArr[] = {"LIST_EXPRESSION_ID"};
		return new Join("List_Expressions","List_Template_Vars",colArr, refArr,jointype);
	}
	/**
	 * Same column pairing with the two tables swapped, so List_Template_Vars is passed first.
	 */
	public static Join getReversedListExpressionIdJoin(int jointype)
	{
		String colArr[] = {"LIST_EXPRESSION_ID"};
		String refArr[] = {"LIST_EXPRESSION_ID"};
		return new Join("List_Template_Vars","List_Expressions",colArr, refArr,jointype);
	}
	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias applies to
	 * List_Expressions and referenceTableAlias to List_Template_Vars.
	 */
	public static Join getListExpressionIdJoin(int jointype,String baseTableAlias,String referenceTableAlias)
	{
		String []baseTables = {"LIST_EXPRESSION_ID"};
		String []referenceTables = {"LIST_EXPRESSION_ID"};
		Table baseTablename=null,referenceTablename=null;
		// Checking for null before isEmpty keeps a null alias from throwing.
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTablename=new Table("List_Expressions",baseTableAlias);
		}
		else
		{
			baseTablename=new Table("List_Expressions");
		}
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			referenceTablename=new Table("List_Template_Vars",referenceTableAlias);
		}
		else
		{
			referenceTablename=new Table("List_Template_Vars");
		}
		return new Join(baseTablename,referenceTablename,baseTables, referenceTables,jointype);
	}
	/**
	 * In this reversed form baseTableAlias applies to List_Template_Vars and referenceTableAlias
	 * to List_Expressions, so callers keep the alias names tied to the first and second tables
	 * passed to the Join.
	 */
	public static Join getReversedListExpressionIdJoin(int jointype,String baseTableAlias,String referenceTableAlias)
	{
		String []referenceTables = {"LIST_EXPRESSION_ID"};
		String []baseTables = {"LIST_EXPRESSION_ID"};
		Table baseTablename=null,referenceTablename=null;
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			referenceTablename=new Table("List_Expressions",referenceTableAlias);
		}
		else
		{
			referenceTablename=new Table("List_Expressions");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTablename=new Table("List_Template_Vars",baseTableAlias);
		}
		else
		{
			baseTablename=new Table("List_Template_Vars");
		}
		return new Join(baseTablename,referenceTablename,baseTables, referenceTables,jointype);
	}
	/**
	 * Two-column join: TEMPLATE_ID and VARIABLE_NAME are paired by position in the two arrays, so
	 * their order must stay the same in both.
	 */
	public static Join getTemplateIdVariableNameJoin(int jointype)
	{
		String colArr[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		String refArr[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Template_Data","List_Template_Vars",colArr, refArr,jointype);
	}
	public static Join getReversedTemplateIdVariableNameJoin(int jointype)
	{
		String colArr[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		String refArr[] = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("List_Template_Vars","Template_Data",colArr, refArr,jointype);
	}
	public static Join getTemplateIdVariableNameJoin(int jointype,String baseTableAlias,String referenceTableAlias)
	{
		String []baseTables = {"TEMPLATE_ID","VARIABLE_NAME"};
		String []referenceTables = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTablename=null,referenceTablename=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTablename=new Table("Template_Data",baseTableAlias);
		}
		else
		{
			baseTablename=new Table("Template_Data");
		}
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			referenceTablename=new Table("List_Template_Vars",referenceTableAlias);
		}
		else
		{
			referenceTablename=new Table("List_Template_Vars");
		}
		return new Join(baseTablename,referenceTablename,baseTables, referenceTables,jointype);
	}
	/**
	 * Reversed two-column form; as in the single-column version, baseTableAlias names
	 * List_Template_Vars and referenceTableAlias names Template_Data.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int jointype,String baseTableAlias,String referenceTableAlias)
	{
		String []referenceTables = {"TEMPLATE_ID","VARIABLE_NAME"};
		String []baseTables = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTablename=null,referenceTablename=null;
		if(referenceTableAlias!=null && !referenceTableAlias.isEmpty())
		{
			referenceTablename=new Table("Template_Data",referenceTableAlias);
		}
		else
		{
			referenceTablename=new Table("Template_Data");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTablename=new Table("List_Template_Vars",baseTableAlias);
		}
		else
		{
			baseTablename=new Table("List_Template_Vars");
		}
		return new Join(baseTablename,referenceTablename,baseTables, referenceTables,jointype);
	}


}
