/*
 * Holds one row of the NView_Variables table, made of a two-part key (template id and variable
 * name) plus a view name and a flag, and maps it between database rows, query criteria, in-memory
 * predicates and a compact serialized form. update(Row) or update(EntityRow) fills the fields.
 * updateRelations then finds the DataObj_Variables entity with the same two key values in the
 * parent data set and links it. Identity in equals, hashCode, getPrimaryKey and
 * getPrimaryKeyCriteria rests only on the two key fields. The static factories build BeanPredicate
 * filters and Join objects on those columns, using the operator codes that evaluate dispatches on.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

//Primary Key Columns in database
// TEMPLATE_ID
// VARIABLE_NAME

// Foreign Key Columns in database
// TEMPLATE_ID
// VARIABLE_NAME
/**
 * This class represents the bean for a row in the NView_Variables table
 * and stores the column values in local fields.
 */
public class NView_Variables implements Entity, Externalizable
{
	/**
	 * Stream compatibility id; the field layout itself is defined by writeExternal and
	 * readExternal.
	 */
	static final long serialVersionUID = 1268171743L;
	/**
	 * Cache for hashCode(); -1 is the sentinel for "not yet computed", and every constructor
	 * resets it to -1.
	 */
	private int hashCode = -1;
	
	/**
	 * Owning data set; updateRelations dereferences it whenever both key fields are non-null, so
	 * it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-arg constructor, which Java serialization requires for an Externalizable class;
	 * parentDataSet stays null until setParentDataSet is called.
	 */
	public NView_Variables()
	{
		this.hashCode = -1;
	}
	
	public NView_Variables(EntityDataSet parentDataSet)
	{	
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	public NView_Variables(EntityDataSet parentDataSet, NView_Variables nView_Variables)
	{	
		// copy the column values of the given bean
		this.parentDataSet = parentDataSet;
		// The cache is reset rather than copied, so the copy computes its own hash from the copied
		// key fields on first use.
		this.hashCode = -1;
		
		this.templateId = nView_Variables.getTemplateId();
		this.variableName = nView_Variables.getVariableName();
		this.viewName = nView_Variables.getViewName();
		// Only the four column values are copied; the linked DataObj_Variables bean is not, so the
		// copy has no relation until updateRelations runs on it.
		this.isNew = nView_Variables.getIsNew();
	}
	
	/**
	 * Immutable key used to look up entities by value; its hash is computed once in each
	 * constructor as -1 + Long.hashCode(templateId) + variableName.hashCode(), e.g. id 5 and name
	 * "a" give -1 + 5 + 97 = 101.
	 */
	public static class NViewVariablesEntityKey implements Entity.EntityKey
	{
		private final long templateId;
		private final String variableName;
		private final int hashcode;
		
		/**
		 * Expects exactly two values, a Long then a String, in primary-key column order; a null id
		 * fails on unboxing and a null name fails on hashCode(), both with NullPointerException.
		 */
		protected NViewVariablesEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.templateId = (Long)pkColArray[0];
			this.variableName = (String)pkColArray[1];
			
			int hashValue=-1;
			hashValue+=Long.hashCode(this.templateId);
			hashValue+=this.variableName.hashCode();
			this.hashcode=hashValue;
		}

		public NViewVariablesEntityKey(long templateId, String variableName)
		{
			this.templateId = templateId;
			this.variableName = variableName;
			
			int hashValue = -1;
			hashValue+=Long.hashCode(this.templateId);
			hashValue+=this.variableName.hashCode();
			this.hashcode=hashValue;
		}
		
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
			
			if(!(object instanceof NViewVariablesEntityKey))
			{
				return false;
			}
			
			// The id is a primitive long compared with !=, while the name goes through
			// Objects.equals so two null names would match.
			NViewVariablesEntityKey passedEntityKey = (NViewVariablesEntityKey)object;
		
			if(this.templateId != passedEntityKey.templateId)
			{
				return false;
			}
			
			if(!Objects.equals(this.variableName, passedEntityKey.variableName))
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() 
		{
			return this.hashcode;
		}
		
		@Override
		public String toString() 
		{
			// Renders the key as "[id,name]", e.g. "[5,a]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.templateId);
			sb.append(comma);
			sb.append(this.variableName);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Gives a bean with the same column values bound to another data set, through the copy
	 * constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new NView_Variables(parentDataSet , this);
	}
	
	/**
	 * Returns the name of the table from the database
	 * 
	 */
	public String getTableNameInDataBase()
	{
		return "NView_Variables";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public Entity.EntityKey getPrimaryKey()
	{
		// Boxes the two fields into the varargs constructor, so both key fields must be non-null
		// here.
		Object[] pkValues = new Object[]{this.templateId, this.variableName};
		return new NViewVariablesEntityKey(pkValues);
	}
	
	public Row getRowWithPK()
	{
		// A row with only the two key columns set, enough to identify this record without the
		// other values.
		Row row = new Row("NView_Variables");
		row.set("TEMPLATE_ID", this.templateId);
		row.set("VARIABLE_NAME", this.variableName);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TEMPLATE_IDColumn = new Column("NView_Variables", "TEMPLATE_ID");
		// Operator code 0 here is the same code that evaluate treats as equality; the two column
		// criteria are joined with AND.
		pkCriteria = new Criteria(TEMPLATE_IDColumn, this.templateId, 0 );
		Column VARIABLE_NAMEColumn = new Column("NView_Variables", "VARIABLE_NAME");
		pkCriteria = pkCriteria.and(new Criteria(VARIABLE_NAMEColumn, this.variableName, 0 ));
		return pkCriteria;
	}
	
	/**
	 * Returned as-is by getPKColumnDetails, so any write to the returned array also changes what
	 * isPrimaryKey checks.
	 */
	private static String[] pkColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is one of the two key columns: ("TEMPLATE_ID") gives true,
	 * ("TEMPLATE_ID", "VIEW_NAME") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for (int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/** 
	 * 
	 * Returns the corresponding Field value given the name of the column.
	 * @param columnName
	 * @return Object
	 */
	public Object get(String columnName)  
	{
		// An unknown column name falls through to null, which a caller cannot tell apart from a
		// column whose value is null.
		if ( "TEMPLATE_ID".equals( columnName ) )
		{
			return getTemplateId();
		}
		else if ( "VARIABLE_NAME".equals( columnName ) )
		{
			return getVariableName();
		}
		else if ( "VIEW_NAME".equals( columnName ) )
		{
			return getViewName();
		}
		else if ( "IS_NEW".equals( columnName ) )
		{
			return getIsNew();
		}
		return null;
	}
	
	private Long templateId;
	/**
	 *  Returns the value of the templateId field.
	 */
	public Long getTemplateId()
	{
		return this.templateId;
	}
	
	/**
	 *  Sets the value of the templateId field.
	 */
	public void setTemplateId(Long templateId)
	{
		this.templateId = templateId;
	}
	
	private String variableName;
	/**
	 *  Returns the value of the variableName field.
	 */
	public String getVariableName()
	{
		return this.variableName;
	}
	
	/**
	 *  Sets the value of the variableName field.
	 */
	public void setVariableName(String variableName)
	{
		this.variableName = variableName;
	}
	
	private String viewName;
	/**
	 *  Returns the value of the viewName field.
	 */
	public String getViewName()
	{
		return this.viewName;
	}
	
	/**
	 *  Sets the value of the viewName field.
	 */
	public void setViewName(String viewName)
	{
		this.viewName = viewName;
	}
	
	private Boolean isNew;
	/**
	 *  Returns the value of the isNew field.
	 */
	public Boolean getIsNew()
	{
		return this.isNew;
	}
	
	/**
	 *  Sets the value of the isNew field.
	 */
	public void setIsNew(Boolean isNew)
	{
		this.isNew = isNew;
	}
	
	/**
	 * Related DataObj_Variables row sharing both key values, filled in by updateRelations.
	 */
	private DataObj_Variables templateIdVariableNameBean;
	
	public void setTemplateIdVariableNameBean(DataObj_Variables templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	
	public DataObj_Variables getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}
	
	public static Predicate getPKPredicate(Long templateId, String variableName)
	{
		// Accepts only when both field predicates hold; the BeanPredicate results are placed in a
		// Predicate array, so that type is assignable to Predicate.
		return PredicateUtils.allPredicate(new Predicate[] {templateIdEqual(templateId), variableNameEqual(variableName)});
	}
	
	/**
	 *  Used  to specify values for fields, after reading the row from the table
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException 
	{
		// A null row is ignored and leaves the fields unchanged.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null, and each value is cast, so a column
		// holding another type throws ClassCastException.
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		this.setVariableName((String)row.get("VARIABLE_NAME"));
		this.setViewName((String)row.get("VIEW_NAME"));
		this.setIsNew((Boolean)row.get("IS_NEW"));
	}
	
	/**
	 *  Used  to specify values for fields, after reading the row from the table
	 */
	public void update(EntityRow row) throws SQLException 
	{
		if(row == null)
		{
			return;
		}
		// Matches on the row's table name, unlike update(Row), which checks the original table
		// name.
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 3 are TEMPLATE_ID, VARIABLE_NAME, VIEW_NAME and IS_NEW. A full row
		// overwrites all four at once.
		if(row.allColumnValuesPresent())
		{
			this.setTemplateId((Long)row.get(0));
			this.setVariableName((String)row.get(1));
			this.setViewName((String)row.get(2));
			this.setIsNew((Boolean)row.get(3));
		}
		else
		{
			// For a partial row, only the columns the row carries are written, and the rest keep
			// their earlier values.
			if(row.isColumnValuePresent(0))
			{
				this.setTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setVariableName((String)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setViewName((String)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setIsNew((Boolean)row.get(3));
			}
		}
	}
	
	/**
	 * This method is used to set the values to the relations of this entity
	 */
	public void updateRelations() 
	{
		// Stays null unless a matching entity is found, and in that case any earlier link is left
		// in place.
		DataObj_Variables nviewVariablesFkEntity = null;
		if(this.templateId != null && this.variableName != null)
		{
			// With both columns forming DataObj_Variables' key, a direct lookup by key is used;
			// otherwise the data set is searched with an AND of the two equality predicates.
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME"))
			{
				DataObj_Variables.DataObjVariablesEntityKey key = new DataObj_Variables.DataObjVariablesEntityKey(this.templateId.longValue(), this.variableName);
				nviewVariablesFkEntity = (DataObj_Variables)this.parentDataSet.getEntity("DataObj_Variables", key);
			}
			else
			{
				BeanPredicate nviewVariablesFkPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {DataObj_Variables.templateIdEqual(this.templateId), DataObj_Variables.variableNameEqual(this.variableName)});
				nviewVariablesFkEntity = (DataObj_Variables)this.parentDataSet.getEntity(nviewVariablesFkPredicate);
			}
		}
		
		if(nviewVariablesFkEntity != null)
		{
			this.setTemplateIdVariableNameBean(nviewVariablesFkEntity);
			// Registers the link in the data set's relation index under the two foreign-key
			// columns so it can be followed from the parent entity.
			this.parentDataSet.updateRelationIndex(nviewVariablesFkEntity, this, "TEMPLATE_ID", "VARIABLE_NAME");
		}
		
	}
			
	/**
	 * Tests one column of this bean against value. Operator codes are 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, 10 starts with, 11
	 * ends with, 12 contains and 13 not contains. The ordering codes cast value to the column's
	 * type and 8 and 9 cast it to a Collection, so a wrong type throws ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		// TEMPLATE_ID takes codes 0, 1 and 4 to 9; the text codes 10 to 13 fall out of the switch
		// and give false.
		if("TEMPLATE_ID".equals(columnName))
		{
			switch (operator) 
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(this.getTemplateId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getTemplateId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)value);
				}
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch (operator) 
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(this.getVariableName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getVariableName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getVariableName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getVariableName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getVariableName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getVariableName(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getVariableName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getVariableName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getVariableName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getVariableName(), (String)value);
				}
			}
		}
		else if("VIEW_NAME".equals(columnName))
		{
			switch (operator) 
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(this.getViewName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getViewName(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewName(), (String)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getViewName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getViewName(), (String)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getViewName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getViewName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getViewName(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getViewName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getViewName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getViewName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getViewName(), (String)value);
				}
			}
		}
		else if("IS_NEW".equals(columnName))
		{
			// IS_NEW takes only equality and membership codes (0, 1, 8, 9); any ordering or text
			// code gives false.
			switch (operator) 
			{
				case 0: 
				{
					return BeanPredicateUtil.equal(this.getIsNew(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getIsNew(), value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getIsNew(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getIsNew(), (Collection)value);
				}
			}
		}
		// Reached for an unknown column or an operator code the column does not handle.
		return false;
	}
	
	
	/**
	 * Equality uses only the two key fields, with two nulls counted as equal. Two beans with null
	 * keys and different view names are therefore equal.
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
		
		if(!(object instanceof NView_Variables))
		{
			return false;
		}
		
		NView_Variables passedNView_Variables = (NView_Variables)object;
		
		
		boolean isPassedTemplateIdNull = passedNView_Variables.getTemplateId() == null;
		boolean isThisTemplateIdNull = this.templateId == null;
		if(isPassedTemplateIdNull || isThisTemplateIdNull)
		{
			if(isPassedTemplateIdNull != isThisTemplateIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedNView_Variables.getTemplateId().equals(this.templateId))
			{
				return false;
			}
		}
		boolean isPassedVariableNameNull = passedNView_Variables.getVariableName() == null;
		boolean isThisVariableNameNull = this.variableName == null;
		if(isPassedVariableNameNull || isThisVariableNameNull)
		{
			if(isPassedVariableNameNull != isThisVariableNameNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedNView_Variables.getVariableName().equals(this.variableName))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Sums from the -1 sentinel: id 5 and name "a" give -1 + 5 + 97 = 101, and later calls return
	 * the cached 101. Null fields add nothing, so with both null the result stays -1 and is
	 * recomputed on each call.
	 */
	@Override
	public int hashCode() 
	{
		if(hashCode == -1)
		{
			if(this.templateId != null)
			{
				hashCode+=this.templateId.hashCode();
			}
			if(this.variableName != null)
			{
				hashCode+=this.variableName.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces text such as
		// "NView_Variables={TEMPLATE_ID=5,VARIABLE_NAME=a,VIEW_NAME=null,IS_NEW=true}".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(this.getVariableName());
		sb.append(comma);
		sb.append("VIEW_NAME");
		sb.append(equal);
		sb.append(this.getViewName());
		sb.append(comma);
		sb.append("IS_NEW");
		sb.append(equal);
		sb.append(this.getIsNew());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four columns in fixed order, each preceded by a flag byte. readExternal reads
	 * them back in the same order, so both must change together. The data set and the linked bean
	 * are not written. writeUTF throws UTFDataFormatException for a string whose modified UTF-8
	 * form exceeds 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// if the value is null then write a flag with 'p' value, else 's' for set
		if(this.templateId == null)
		{
			// mark as not-set
			out.writeByte('p');
		}
		else
		{
			// Flag 's' is followed by the value as a long, UTF string or boolean, matching the
			// read calls.
			out.writeByte('s');
			out.writeLong(this.templateId);
		}
		if(this.variableName == null)
		{
			// mark as not-set
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.variableName);
		}
		if(this.viewName == null)
		{
			// mark as not-set
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.viewName);
		}
		if(this.isNew == null)
		{
			// mark as not-set
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isNew);
		}
	}
	
	/**
	 * Any flag byte other than 'p' is taken as "value follows". A skipped field keeps its current
	 * value, which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		// read a value only if its flag is not 'p', else leave it as null
		if(in.readByte() != 'p')
		{
			this.templateId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.variableName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.viewName = in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.isNew = in.readBoolean();
		}
	}
	
	/**
	 * Each factory packs table, column, value and an operator code, the same codes evaluate
	 * dispatches on, e.g. 0 for equal and 4 for greater or equal.
	 */
	public static BeanPredicate templateIdEqual(Long templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 0);
	}
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 4);
	}
	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 5);
	}
	/**
	 * The list form is used for the membership codes 8 and 9, which evaluate reads as a
	 * Collection.
	 */
	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 8);
	}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 6);
	}
	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 7);
	}
	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 1);
	}
	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		return new BeanPredicate("NView_Variables", "TEMPLATE_ID", templateId, 9);
	}
	/**
	 * Text operator codes 10 to 13 exist only for the two String columns.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 12);
	}
	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 11);
	}
	public static BeanPredicate variableNameNotContains(String variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 13);
	}
	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 10);
	}
	public static BeanPredicate variableNameEqual(String variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 0);
	}
	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 8);
	}
	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 1);
	}
	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		return new BeanPredicate("NView_Variables", "VARIABLE_NAME", variableName, 9);
	}
	public static BeanPredicate viewNameContains(String viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 12);
	}
	public static BeanPredicate viewNameEndsWith(String viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 11);
	}
	public static BeanPredicate viewNameNotContains(String viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 13);
	}
	public static BeanPredicate viewNameStartsWith(String viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 10);
	}
	public static BeanPredicate viewNameEqual(String viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 0);
	}
	public static BeanPredicate viewNameIn(List<String> viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 8);
	}
	public static BeanPredicate viewNameNotEqual(String viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 1);
	}
	public static BeanPredicate viewNameNotIn(List<String> viewName)
	{
		return new BeanPredicate("NView_Variables", "VIEW_NAME", viewName, 9);
	}
	/**
	 * IS_NEW offers only equality and membership factories, matching the codes evaluate handles
	 * for that column.
	 */
	public static BeanPredicate isNewEqual(Boolean isNew)
	{
		return new BeanPredicate("NView_Variables", "IS_NEW", isNew, 0);
	}
	public static BeanPredicate isNewIn(List<Boolean> isNew)
	{
		return new BeanPredicate("NView_Variables", "IS_NEW", isNew, 8);
	}
	public static BeanPredicate isNewNotEqual(Boolean isNew)
	{
		return new BeanPredicate("NView_Variables", "IS_NEW", isNew, 1);
	}
	public static BeanPredicate isNewNotIn(List<Boolean> isNew)
	{
		return new BeanPredicate("NView_Variables", "IS_NEW", isNew, 9);
	}
	
	/**
	 * Passes DataObj_Variables as the first table and NView_Variables as the second, pairing the
	 * column arrays by position (TEMPLATE_ID with TEMPLATE_ID, VARIABLE_NAME with VARIABLE_NAME);
	 * joinType is passed through unchanged.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String refTable = "DataObj_Variables";
		String tabName = "NView_Variables";
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join(refTable , tabName , baseColumns , refColumns , joinType);
	}
	
	/**
	 * Same column pairs as the forward join, with the table order swapped: NView_Variables first,
	 * DataObj_Variables second.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String refTable = "NView_Variables";
		String tabName = "DataObj_Variables";
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join(refTable, tabName , baseColumns , refColumns , joinType);
	}
	
	/**
	 * baseTableAlias is applied to DataObj_Variables and refTableAlias to NView_Variables; a null
	 * or empty alias builds the table without one.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refTable = "DataObj_Variables";
		String tabName = "NView_Variables";
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table(refTable, baseTableAlias);
		}
		else
		{
			baseTable = new Table(refTable);
		}
		Table refTab = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTab = new Table(tabName, refTableAlias);
		}
		else
		{
			refTab = new Table(tabName);
		}
		return new Join(baseTable, refTab, baseColumns, refColumns, joinType);
	}
	
	/**
	 * baseTableAlias is applied to NView_Variables and refTableAlias to DataObj_Variables; a null
	 * or empty alias builds the table without one.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refTable = "NView_Variables";
		String tabName = "DataObj_Variables";
		String[] refColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = new String[]{"TEMPLATE_ID", "VARIABLE_NAME"};
		Table refTableObj = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTableObj = new Table(tabName, refTableAlias);
		}
		else
		{
			refTableObj = new Table(tabName);
		}
		Table baseTableObj = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTableObj = new Table(refTable, baseTableAlias);
		}
		else
		{
			baseTableObj = new Table(refTable);
		}
		return new Join(baseTableObj, refTableObj, baseColumns, refColumns, joinType);
	}
}
