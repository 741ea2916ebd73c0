/*
 * Holds one row of the Decimal_Coll_Vars table: four columns, with DECIMAL_EXPRESSION_ID as the
 * sole primary key. Column values enter through either update overload. Once parentDataSet is set,
 * updateRelations links the row to its Decimal_Expressions and Collection_Variables parents in
 * that data set. evaluate answers single-column tests using the numeric operator codes that the
 * static BeanPredicate factories embed, and the static Join builders pair this table with either
 * parent table. writeExternal and readExternal carry only the four column values, in a fixed order
 * with a tag byte per field.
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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Every constructor leaves the cached hashCode at -1, so the hash is computed lazily on first use.
 */
public class Decimal_Coll_Vars implements Entity, Externalizable 
{
	/**
	 * Pins the serialized class identity so that streams written by writeExternal stay readable by
	 * readExternal.
	 */
	static final long serialVersionUID = 1819819717L;
	/**
	 * Cache for hashCode(); -1 means "not yet computed".
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up parent entities and registers
	 * relation indexes through it, so it must be non-null before that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs to create an instance before
	 * calling readExternal; parentDataSet stays null until set.
	 */
	public Decimal_Coll_Vars()
	{
		hashCode = -1;
	}

	public Decimal_Coll_Vars(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values from the source; the two linked parent beans are not
	 * copied, so the copy needs its own updateRelations in the new data set.
	 */
	public Decimal_Coll_Vars(EntityDataSet parentDataSet, Decimal_Coll_Vars decimalCollVars)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.decimalExpressionId = decimalCollVars.getDecimalExpressionId();
		this.templateId = decimalCollVars.getTemplateId();
		this.variableName = decimalCollVars.getVariableName();
		this.attributeName = decimalCollVars.getAttributeName();
	}

	/**
	 * Lookup key used by the parent data set to find this entity by DECIMAL_EXPRESSION_ID alone;
	 * its hash is computed once in the constructor because the id field is final.
	 */
	public static class DecimalCollVarsEntityKey implements EntityKey 
	{
		private final int hashCode;
		private final long decimalExpressionId;

		/**
		 * Takes a primitive long, so getPrimaryKey unboxes the id field and would throw
		 * NullPointerException if decimalExpressionId is still null.
		 */
		public DecimalCollVarsEntityKey(long decimalExpressionId)
		{
			this.decimalExpressionId = decimalExpressionId;
			hashCode = Long.hashCode(decimalExpressionId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}
	   		// Requires the exact same class, not a subclass, so keys of other entity types never
	   		// compare equal even when their ids match.
	   		if(object == null || getClass() != object.getClass() )
	      {
	         return false;
	      }
			DecimalCollVarsEntityKey passedEntityKey = (DecimalCollVarsEntityKey)object;
			if(decimalExpressionId != passedEntityKey.decimalExpressionId )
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
			// For id 42 this yields "[42]".
			return "[" + decimalExpressionId + "]";
		}
	}
	/**
	 * Called when an entity is moved or cloned into another data set; the copy points at the given
	 * set and has no parent beans yet.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Decimal_Coll_Vars(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Decimal_Coll_Vars";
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
		return new DecimalCollVarsEntityKey(decimalExpressionId);
	}

	/**
	 * Row holding only the key column, enough to identify this record in the table without the
	 * other three columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Decimal_Coll_Vars");
		row.set("DECIMAL_EXPRESSION_ID", decimalExpressionId);
		return row;
	}

	/**
	 * Builds a single-column condition on DECIMAL_EXPRESSION_ID with the current id value;
	 * compound keys would need criteria joined together, but this table's key has one column.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column DECIMAL_EXPRESSION_IDColumn = new Column("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID");
		pkCriteria = new Criteria(DECIMAL_EXPRESSION_IDColumn,this.decimalExpressionId,0);
		return pkCriteria;
	}

	/**
	 * The four column values; all may be null, for example on an entity built with the no-argument
	 * constructor before update or readExternal.
	 */
	private Long decimalExpressionId;
	private Long templateId;
	private String variableName;
	private String attributeName;
	/**
	 * Parent Decimal_Expressions entity matched on DECIMAL_EXPRESSION_ID, set only by
	 * updateRelations or its setter.
	 */
	private Decimal_Expressions decimalExpressionIdBean;
	/**
	 * Parent Collection_Variables entity matched on the pair TEMPLATE_ID and VARIABLE_NAME, set
	 * only by updateRelations or its setter.
	 */
	private Collection_Variables templateIdVariableNameBean;

	/**
	 * Shared list of key columns, filled once by the static block below.
	 */
	private static String[] pkColumns;
	static 
	{
		pkColumns = new String[] {"DECIMAL_EXPRESSION_ID"};
	}
	/**
	 * Returns the static array itself, not a copy, so any change a caller makes to it also changes
	 * what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True when every given name is a key column: ("DECIMAL_EXPRESSION_ID") gives true,
	 * ("DECIMAL_EXPRESSION_ID","TEMPLATE_ID") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i =0; i< columns.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a column by its database name; names are matched exactly and case-sensitively, and an
	 * unknown name returns null, the same as a column whose value is null.
	 */
	public Object get(String columnName)
	{
	   if("DECIMAL_EXPRESSION_ID".equals(columnName))
		{
			return getDecimalExpressionId();
		}
	   else if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
	   else if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
	   else if("ATTRIBUTE_NAME".equals(columnName))
		{
			return getAttributeName();
		}
		return null;
	}
	public void setDecimalExpressionId(Long decimalExpressionId)
	{
		this.decimalExpressionId = decimalExpressionId;
	}

	public Long getDecimalExpressionId()
	{
		return this.decimalExpressionId;
	}

	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}

	public Long getTemplateId()
	{
		return this.templateId;
	}

	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}

	public String getVariableName()
	{
		return this.variableName;
	}

	public void setAttributeName(String attributeName)
	{
		this.attributeName = attributeName;
	}

	public String getAttributeName()
	{
		return this.attributeName;
	}

	public void setDecimalExpressionIdBean(Decimal_Expressions decimalExpressionIdBean)
	{
		this.decimalExpressionIdBean = decimalExpressionIdBean;
	}

	public Decimal_Expressions getDecimalExpressionIdBean()
	{
		return this.decimalExpressionIdBean;
	}

	public void setTemplateIdVariableNameBean(Collection_Variables templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}

	public Collection_Variables getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}

	/**
	 * Wraps the single key test in an all-of predicate so that it has the same shape as predicates
	 * for compound keys.
	 */
	public static Predicate getPKPredicate(Long decimalExpressionId)
	{
   		return PredicateUtils.allPredicate(new Predicate[] {decimalExpressionIdEqual(decimalExpressionId)});
	}

  	/**
  	 * Fills all four fields from a persistence Row by column name; a null row is ignored, and a
  	 * row from another table is rejected before any field changes.
  	 */
  	public void update( Row row ) throws DataAccessException, IllegalArgumentException
   	{
   		if(row == null)
   		{
   			return;
   		}
   		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
   		{
   			throw new IllegalArgumentException("Tablenames do not match");
   		}
		// Each cast assumes the Row holds Long for the id columns and String for the name columns;
		// any other stored type fails here with ClassCastException, possibly after earlier fields
		// were already set.
		setDecimalExpressionId((Long)row.get("DECIMAL_EXPRESSION_ID"));
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setAttributeName((String)row.get("ATTRIBUTE_NAME"));
	}

   	/**
   	 * Fills fields from an EntityRow by position. Columns are read by index in table order: 0
   	 * DECIMAL_EXPRESSION_ID, 1 TEMPLATE_ID, 2 VARIABLE_NAME, 3 ATTRIBUTE_NAME, so reordering the
   	 * columns means changing every index here.
   	 */
   	public void update(EntityRow row) throws SQLException
   	{
   		if(row != null)
   		{
   			if(!row.getTableName().equals(getTableNameInDataBase()))
   			{
   				throw new IllegalArgumentException("Table names do not match");
   			}
   			// A complete row replaces all four fields at once, nulls included.
   			if(row.allColumnValuesPresent())
   			{
   				setDecimalExpressionId((Long)row.get(0));
   				setTemplateId((Long)row.get(1));
   				setVariableName((String)row.get(2));
   				setAttributeName((String)row.get(3));
   			}
   			else
   			{
   				// For a partial row, such as one selected with only TEMPLATE_ID, only the present
   				// columns are overwritten and the other fields keep their current values.
   				if(row.isColumnValuePresent(0)) 
   				{
					setDecimalExpressionId((Long)row.get(0));
				}
   				if(row.isColumnValuePresent(1)) 
   				{
					setTemplateId((Long)row.get(1));
				}
   				if(row.isColumnValuePresent(2)) 
   				{
					setVariableName((String)row.get(2));
				}
   				if(row.isColumnValuePresent(3)) 
   				{
					setAttributeName((String)row.get(3));
				}
   			}
   		}
   	}

	/**
	 * Resolves both foreign keys against parentDataSet and records each link in its relation
	 * index. Call it after the column fields are filled and parentDataSet is set. When a parent is
	 * not found, the matching bean field keeps its previous value and no index entry is added.
	 */
	public void updateRelations()
	{
		Decimal_Expressions decimalCollVarsFkEntity = null;
		if(decimalExpressionId != null )
		{
			// When the column is the parent's whole primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Decimal_Expressions.isPrimaryKey("DECIMAL_EXPRESSION_ID"))
			{
				EntityKey key = new Decimal_Expressions.DecimalExpressionsEntityKey(decimalExpressionId);
				decimalCollVarsFkEntity = (Decimal_Expressions)parentDataSet.getEntity("Decimal_Expressions",key);
			}
			else
			{
				BeanPredicate decimalCollVarsFkPredicate = Decimal_Expressions.decimalExpressionIdEqual(decimalExpressionId);
				decimalCollVarsFkEntity = (Decimal_Expressions)parentDataSet.getEntity(decimalCollVarsFkPredicate);
			}
		}
		if(decimalCollVarsFkEntity != null)
		{
			setDecimalExpressionIdBean(decimalCollVarsFkEntity);
			 // Registers this entity as a child of the parent under the linking column, so the
			 // data set can find children from the parent.
			 parentDataSet.updateRelationIndex(decimalCollVarsFkEntity,this,"DECIMAL_EXPRESSION_ID");
		}
		Collection_Variables decimalCollVarsFk1Entity = null;
		// The composite link is resolved only when both parts are present; with either one null
		// the lookup is skipped entirely.
		if(templateId != null && variableName != null )
		{
			if(Collection_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
			{
				EntityKey key = new Collection_Variables.CollectionVariablesEntityKey(templateId, variableName);
				decimalCollVarsFk1Entity = (Collection_Variables)parentDataSet.getEntity("Collection_Variables",key);
			}
			else
			{
				// Fallback when the pair is not the parent's key: both equality tests must hold
				// for the same Collection_Variables entity.
				BeanPredicate decimalCollVarsFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Collection_Variables.templateIdEqual(templateId),Collection_Variables.variableNameEqual(variableName)});
				decimalCollVarsFk1Entity = (Collection_Variables)parentDataSet.getEntity(decimalCollVarsFk1Predicate);
			}
		}
		if(decimalCollVarsFk1Entity != null)
		{
			setTemplateIdVariableNameBean(decimalCollVarsFk1Entity);
			 // The two column names are passed in the same order as the composite key, TEMPLATE_ID
			 // then VARIABLE_NAME.
			 parentDataSet.updateRelationIndex(decimalCollVarsFk1Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
	}

	/**
	 * Tests one column against a value with an operator code: 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in, 9 not in, and for the two string columns also 10 starts
	 * with, 11 ends with, 12 contains, 13 not contains. An unknown column, or a code not handled
	 * for that column (2, 3, or 10 to 13 on a Long column), falls through to false.
	 */
	public boolean evaluate(String columnName, Object object, int op)
	{
		if("DECIMAL_EXPRESSION_ID".equals(columnName) )
		{
			switch(op)
			{
				case 0:
				   return BeanPredicateUtil.equal( getDecimalExpressionId(), object);
				case 1:
				   return BeanPredicateUtil.notEqual( getDecimalExpressionId(), object);
				case 4:
				   // The ordering and membership codes cast the argument, so a value of the wrong
				   // type, such as an Integer for a Long column, throws ClassCastException instead
				   // of returning false.
				   return BeanPredicateUtil.greaterThanOrEqual( getDecimalExpressionId(), (Long)object);
				case 5:
				   return BeanPredicateUtil.greaterThan( getDecimalExpressionId(), (Long)object);
				case 6:
				   return BeanPredicateUtil.lessThanOrEqual( getDecimalExpressionId(), (Long)object);
				case 7:
				   return BeanPredicateUtil.lessThan( getDecimalExpressionId(), (Long)object);
				case 8:
				   return BeanPredicateUtil.in( getDecimalExpressionId(), (Collection)object);
				case 9:
				   return BeanPredicateUtil.notIn( getDecimalExpressionId(), (Collection)object);
			}
		}
		else if("TEMPLATE_ID".equals(columnName) )
		{
			switch(op)
			{
				case 0:
				   return BeanPredicateUtil.equal( getTemplateId(), object);
				case 1:
				   return BeanPredicateUtil.notEqual( getTemplateId(), object);
				case 4:
				   return BeanPredicateUtil.greaterThanOrEqual( getTemplateId(), (Long)object);
				case 5:
				   return BeanPredicateUtil.greaterThan( getTemplateId(), (Long)object);
				case 6:
				   return BeanPredicateUtil.lessThanOrEqual( getTemplateId(), (Long)object);
				case 7:
				   return BeanPredicateUtil.lessThan( getTemplateId(), (Long)object);
				case 8:
				   return BeanPredicateUtil.in( getTemplateId(), (Collection)object);
				case 9:
				   return BeanPredicateUtil.notIn( getTemplateId(), (Collection)object);
			}
		}
		else if("VARIABLE_NAME".equals(columnName) )
		{
			switch(op)
			{
				case 0:
				   return BeanPredicateUtil.equal( getVariableName(), object);
				case 1:
				   return BeanPredicateUtil.notEqual( getVariableName(), object);
				case 4:
				   return BeanPredicateUtil.greaterThanOrEqual( getVariableName(), (String)object);
				case 5:
				   return BeanPredicateUtil.greaterThan( getVariableName(), (String)object);
				case 6:
				   return BeanPredicateUtil.lessThanOrEqual( getVariableName(), (String)object);
				case 7:
				   return BeanPredicateUtil.lessThan( getVariableName(), (String)object);
				case 8:
				   return BeanPredicateUtil.in( getVariableName(), (Collection)object);
				case 9:
				   return BeanPredicateUtil.notIn( getVariableName(), (Collection)object);
				case 10:
				   return BeanPredicateUtil.startsWith( getVariableName(), (String)object);
				case 11:
				   return BeanPredicateUtil.endsWith( getVariableName(), (String)object);
				case 12:
				   return BeanPredicateUtil.contains( getVariableName(), (String)object);
				case 13:
				   return BeanPredicateUtil.notContains( getVariableName(), (String)object);
			}
		}
		else if("ATTRIBUTE_NAME".equals(columnName) )
		{
			switch(op)
			{
				case 0:
				   return BeanPredicateUtil.equal( getAttributeName(), object);
				case 1:
				   return BeanPredicateUtil.notEqual( getAttributeName(), object);
				case 4:
				   return BeanPredicateUtil.greaterThanOrEqual( getAttributeName(), (String)object);
				case 5:
				   return BeanPredicateUtil.greaterThan( getAttributeName(), (String)object);
				case 6:
				   return BeanPredicateUtil.lessThanOrEqual( getAttributeName(), (String)object);
				case 7:
				   return BeanPredicateUtil.lessThan( getAttributeName(), (String)object);
				case 8:
				   return BeanPredicateUtil.in( getAttributeName(), (Collection)object);
				case 9:
				   return BeanPredicateUtil.notIn( getAttributeName(), (Collection)object);
				case 10:
				   return BeanPredicateUtil.startsWith( getAttributeName(), (String)object);
				case 11:
				   return BeanPredicateUtil.endsWith( getAttributeName(), (String)object);
				case 12:
				   return BeanPredicateUtil.contains( getAttributeName(), (String)object);
				case 13:
				   return BeanPredicateUtil.notContains( getAttributeName(), (String)object);
			}
		}
		// Reached for unknown column names and for operator codes that no case of the matching
		// switch handles.
		return false;
	}

	/**
	 * Identity is the primary key alone: two entities with the same DECIMAL_EXPRESSION_ID are
	 * equal whatever their other columns, and two with null ids are also equal. instanceof lets
	 * subclasses compare equal too.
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
   		if(!(object instanceof Decimal_Coll_Vars) )
		{
			return false;
		}
		Decimal_Coll_Vars passedDecimal_Coll_Vars = (Decimal_Coll_Vars)object;
		boolean isPassedDecimalExpressionIdNull = passedDecimal_Coll_Vars.getDecimalExpressionId() == null;
		boolean isThisDecimalExpressionIdNull = decimalExpressionId == null;
		// Mixed null and non-null ids are unequal; when both are null, the code falls through to
		// true.
		if(isPassedDecimalExpressionIdNull || isThisDecimalExpressionIdNull )
		{
			if(isPassedDecimalExpressionIdNull != isThisDecimalExpressionIdNull) 
			{
				return false;
			}
		}
		else if(!passedDecimal_Coll_Vars.getDecimalExpressionId().equals(this.decimalExpressionId))
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed once and cached: -1 plus the id's hash, so id 5 gives -1 + 5 = 4. A null id returns
	 * -1 without caching, so a later id is still picked up; but after a value is cached,
	 * setDecimalExpressionId does not change it. An id whose hash is 0 leaves the cache at -1, so
	 * it is recomputed on each call with the same result.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && decimalExpressionId != null)
		{
			hashCode += decimalExpressionId.hashCode();
		}
		return hashCode;
	}

	/**
	 * For id 7, template 3, variable "x" and no attribute this gives
	 * Decimal_Coll_Vars={DECIMAL_EXPRESSION_ID=7,TEMPLATE_ID=3,VARIABLE_NAME=x,ATTRIBUTE_NAME=null}.
	 */
	public String toString()
	{
		String EQUAL = "=";
		String COMMA = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(EQUAL).append("{");
		sb.append("DECIMAL_EXPRESSION_ID").append(EQUAL).append(getDecimalExpressionId()).append(COMMA);
		sb.append("TEMPLATE_ID").append(EQUAL).append(getTemplateId()).append(COMMA);
		sb.append("VARIABLE_NAME").append(EQUAL).append(getVariableName()).append(COMMA);
		sb.append("ATTRIBUTE_NAME").append(EQUAL).append(getAttributeName());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, each preceded by a tag byte, and readExternal must
	 * read them in the same order. parentDataSet, the cached hash and the parent beans are not
	 * written, so a restored entity needs setParentDataSet and updateRelations before its links
	 * can be used.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
      if( this.decimalExpressionId == null)
		{
			out.writeByte(112);  // Tagging null
		}
		else
		{
			out.writeByte(115); // Tagging non-null
			out.writeLong(this.decimalExpressionId);
		}
      if( this.templateId == null)
		{
			out.writeByte(112);  // Tagging null
		}
		else
		{
			out.writeByte(115); // Tagging non-null
			out.writeLong(this.templateId);
		}
      if( this.variableName == null)
		{
			out.writeByte(112);  // Tagging null
		}
		else
		{
			out.writeByte(115); // Tagging non-null
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so names longer than that cannot be serialized.
			out.writeUTF(this.variableName);
		}
      if( this.attributeName == null)
		{
			out.writeByte(112);  // Tagging null
		}
		else
		{
			out.writeByte(115); // Tagging non-null
			out.writeUTF(this.attributeName);
		}
	}

   /**
    * Reads tags in writeExternal's order. Any tag other than the null tag is treated as non-null,
    * and a field tagged null keeps its current value, which is null only on a freshly constructed
    * instance.
    */
   public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
 		if(in.readByte() != 112) // If not null 
		{
			decimalExpressionId = in.readLong();
		}
 		if(in.readByte() != 112) // If not null 
		{
			templateId = in.readLong();
		}
 		if(in.readByte() != 112) // If not null 
		{
			variableName = in.readUTF();
		}
 		if(in.readByte() != 112) // If not null 
		{
			attributeName = in.readUTF();
		}
	}

	/**
	 * Static factories for single-column predicates. Each one pairs this table and a column with
	 * one of the operator codes that evaluate interprets, for example 0 for equality and 8 for
	 * membership in a list.
	 */
	public static BeanPredicate decimalExpressionIdEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,0);
	}
	public static BeanPredicate decimalExpressionIdGreaterThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,4);
	}
	public static BeanPredicate decimalExpressionIdGreaterThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,5);
	}
	/**
	 * List-based factories use codes 8 and 9, which evaluate casts to Collection and checks with
	 * in or notIn.
	 */
	public static BeanPredicate decimalExpressionIdIn(java.util.List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,8);
	}
	public static BeanPredicate decimalExpressionIdLessThanOrEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,6);
	}
	public static BeanPredicate decimalExpressionIdLessThan(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,7);
	}
	public static BeanPredicate decimalExpressionIdNotEqual(Long decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,1);
	}
	public static BeanPredicate decimalExpressionIdNotIn(java.util.List<Long> decimalExpressionId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","DECIMAL_EXPRESSION_ID",decimalExpressionId,9);
	}
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,5);
	}
	public static BeanPredicate templateIdIn(java.util.List<Long> templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,7);
	}
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,1);
	}
	public static BeanPredicate templateIdNotIn(java.util.List<Long> templateId)
	{
		return new BeanPredicate("Decimal_Coll_Vars","TEMPLATE_ID",templateId,9);
	}
	/**
	 * Substring factories exist only for the two String columns, because evaluate handles codes 10
	 * to 13 only for those columns.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,11);
	}
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,10);
	}
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,0);
	}
	public static BeanPredicate variableNameIn(java.util.List<String> variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,1);
	}
	public static BeanPredicate variableNameNotIn(java.util.List<String> variableName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","VARIABLE_NAME",variableName,9);
	}
	public static BeanPredicate attributeNameContains(String attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,12);
	}
	public static BeanPredicate attributeNameEndsWith(String attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,11);
	}
	public static BeanPredicate attributeNameNotContains(String attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,13);
	}
	public static BeanPredicate attributeNameStartsWith(String attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,10);
	}
	public static BeanPredicate attributeNameEqual(String attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,0);
	}
	public static BeanPredicate attributeNameIn(java.util.List<String> attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,8);
	}
	public static BeanPredicate attributeNameNotEqual(String attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,1);
	}
	public static BeanPredicate attributeNameNotIn(java.util.List<String> attributeName)
	{
		return new BeanPredicate("Decimal_Coll_Vars","ATTRIBUTE_NAME",attributeName,9);
	}
	/**
	 * Join from the parent table Decimal_Expressions (base) to this table (referencing) on
	 * DECIMAL_EXPRESSION_ID; the reversed form swaps which table is the base.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_Expressions","Decimal_Coll_Vars",baseColumns, refColumns, joinType);
	}
	public static Join getReversedDecimalExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		return new Join("Decimal_Coll_Vars","Decimal_Expressions",baseColumns, refColumns, joinType);
	}
	/**
	 * A table alias is applied only when it is non-null and non-empty; otherwise the plain table
	 * is used, so passing "" is the same as passing null.
	 */
	public static Join getDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Decimal_Expressions",baseTableAlias) : new Table("Decimal_Expressions");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars",refTableAlias) : new Table("Decimal_Coll_Vars");
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * Here the base alias applies to this table and the ref alias to Decimal_Expressions, the
	 * opposite of the forward variant above.
	 */
	public static Join getReversedDecimalExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"DECIMAL_EXPRESSION_ID"};
		String[] baseColumns = {"DECIMAL_EXPRESSION_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Decimal_Expressions",refTableAlias) : new Table("Decimal_Expressions");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars",baseTableAlias) : new Table("Decimal_Coll_Vars");
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * Composite join on TEMPLATE_ID and VARIABLE_NAME with Collection_Variables as base; the two
	 * column arrays must stay in matching order so that each column pairs with its counterpart.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Collection_Variables","Decimal_Coll_Vars",baseColumns, refColumns, joinType);
	}
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		return new Join("Decimal_Coll_Vars","Collection_Variables",baseColumns, refColumns, joinType);
	}
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Collection_Variables",baseTableAlias) : new Table("Collection_Variables");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars",refTableAlias) : new Table("Decimal_Coll_Vars");
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
	/**
	 * As in the single-column reversed join, the base alias names this table and the ref alias
	 * names Collection_Variables.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID","VARIABLE_NAME"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Collection_Variables",refTableAlias) : new Table("Collection_Variables");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Decimal_Coll_Vars",baseTableAlias) : new Table("Decimal_Coll_Vars");
		return new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	}
}
