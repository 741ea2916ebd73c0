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

public class Extended_Template_Data implements Entity,Externalizable
{
	/**
	 * Externalizable needs this public no-arg constructor to rebuild the object before
	 * readExternal runs.
	 */
	public Extended_Template_Data()
	{
		hashCode=-1;
	}
	
	public Extended_Template_Data(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the four column values. The related Template_Data bean is not copied, and the
	 * hash cache starts again from -1.
	 */
	public Extended_Template_Data(EntityDataSet parentDataSet,Extended_Template_Data extendedTemplateData)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		templateId = extendedTemplateData.getTemplateId();
		variableName = extendedTemplateData.getVariableName();
		tableName = extendedTemplateData.getTableName();
		columnName = extendedTemplateData.getColumnName();
		
	}
	/**
	 * Changing this value makes previously serialized streams unreadable.
	 */
	static final long serialVersionUID =-495342155L;
	private EntityDataSet parentDataSet;
	private int hashCode=-1;
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	public String getTableNameInDataBase()
	{
		return "Extended_Template_Data";
	}
	public com.zoho.creator.entitymodel.Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Extended_Template_Data(parentDataSet,this);
	}
	public static class ExtendedTemplateDataEntityKey implements EntityKey
	{
		/**
		 * The values must come in primary key order: templateId (a Long), then variableName. A
		 * null templateId fails when it is unboxed into the long field, and a null variableName
		 * fails on hashCode(), both with NullPointerException.
		 */
		protected ExtendedTemplateDataEntityKey(Object... pkColArr)
		{
			int rowVal=-1;//Initial value
			if(pkColArr.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.templateId=(Long)pkColArr[0];
			this.variableName=(String)pkColArr[1];
			// The key starts from -1 and adds the same two hashes as the entity's hashCode, so a
			// key and an entity with the same non-null templateId and variableName hash alike. For
			// example, (5, "a") gives 101.
			rowVal+=Long.hashCode(this.templateId);
			rowVal+=this.variableName.hashCode();
			this.rowVal=rowVal;
			
		}
		/**
		 * variableName must not be null, because its hashCode() is taken here.
		 */
		public ExtendedTemplateDataEntityKey(long templateId,String variableName)
		{
			int rowVal=-1;//Initial value
			this.templateId=templateId;
			rowVal+=Long.hashCode(this.templateId);
			this.variableName=variableName;
			rowVal+=this.variableName.hashCode();
			this.rowVal=rowVal;
			
		}
	  @Override
	  public boolean equals(Object object)
	  {
		  //null check
		  if(object==null)
		  {
			  return false;
		  }
		//Shortcut
		  if(this==object)
		  {
			  return true;
		  }
		  if( !(object instanceof ExtendedTemplateDataEntityKey)) 
		  {
			  return false;
		  }
		  ExtendedTemplateDataEntityKey passedEntityKey=(ExtendedTemplateDataEntityKey)object;
		  if(this.templateId!=passedEntityKey.templateId)
		  {
			  return false;
		  }
		  if(!Objects.equals(variableName,passedEntityKey.variableName))
		  {
			  return false;
		  }
		  return true;
	  }
	  private final long templateId;
	  private final String variableName;
		private final int rowVal;
	  
	    public int hashCode()
	    {
	        return rowVal;
	    }
	  
	  /**
	   * The format is "[templateId,variableName]", for example "[5,a]".
	   */
	  @Override
	  public String toString()
	  {
		  StringBuilder sb = new StringBuilder();
		  sb.append("[");
		  sb.append(this.templateId);
		  sb.append(",");
		  sb.append(this.variableName);
	  	  sb.append("]");

		  return sb.toString();
	  }
	  
	  
	}
	public EntityKey getPrimaryKey()
	{
	  // The array order has to match the key constructor, which reads index 0 as templateId and
	  // index 1 as variableName. Both fields must be set before this is called.
	  Object[] pkValues = {templateId,variableName};
	  return new ExtendedTemplateDataEntityKey(pkValues);
	}
	/**
	 * Only the primary key columns are set on the row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Extended_Template_Data");
		row.set("TEMPLATE_ID",templateId);
		row.set("VARIABLE_NAME",variableName);
	
		return row;
	
	}
	
	/**
	 * Operator 0 means equality. The result matches exactly one row by both primary key columns.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate [] pkPredicates = new Predicate[2];
		Column TEMPLATE_IDColumn = new Column("Extended_Template_Data","TEMPLATE_ID");
		pkCriteria = new Criteria(TEMPLATE_IDColumn,templateId,0);
		Column VARIABLE_NAMEColumn = new Column("Extended_Template_Data","VARIABLE_NAME");
		pkCriteria =pkCriteria.and(new Criteria(VARIABLE_NAMEColumn,variableName,0));
	
		return pkCriteria;
	}
	private static String[] pkColumns= {"TEMPLATE_ID","VARIABLE_NAME"};
	/**
	 * This returns the shared static array itself. Changing its contents changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails(){ return pkColumns;}
	/**
	 * Returns true when every given name is one of the primary key columns, so a subset also
	 * passes. For example, isPrimaryKey("TEMPLATE_ID") is true. With no arguments the result is
	 * true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	private Long templateId;
	private String variableName;
	private String tableName;
	private String columnName;
	
	/**
	 * Column names are matched exactly and are case-sensitive. Any other name returns null.
	 */
	public Object get(String columnName)
	{
	
		if("TEMPLATE_ID".equals(columnName))
		{
			return getTemplateId();
		}
		if("VARIABLE_NAME".equals(columnName))
		{
			return getVariableName();
		}
		if("TABLE_NAME".equals(columnName))
		{
			return getTableName();
		}
		if("COLUMN_NAME".equals(columnName))
		{
			return getColumnName();
		}
		return null;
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
	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}
	public String getTableName()
	{
		return this.tableName;
	}
	public void setColumnName(String columnName)
	{
		this.columnName = columnName;
	}
	public String getColumnName()
	{
		return this.columnName;
	}
	private Template_Data templateIdVariableNameBean;

	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean=templateIdVariableNameBean;
	}
	public Template_Data getTemplateIdVariableNameBean()
	{
		return templateIdVariableNameBean;
	}

	/**
	 * Matches a bean only when both templateId and variableName are equal to the given values.
	 */
	public static Predicate getPKPredicate(Long templateId, String variableName)
	{
		return PredicateUtils.allPredicate(new Predicate[]{templateIdEqual(templateId), variableNameEqual(variableName)});
	}
	/**
	 * A null row is ignored. All four fields are overwritten, including with null when the row has
	 * no value for a column.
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
	
		setTemplateId((Long)row.get("TEMPLATE_ID"));
		setVariableName((String)row.get("VARIABLE_NAME"));
		setTableName((String)row.get("TABLE_NAME"));
		setColumnName((String)row.get("COLUMN_NAME"));
	
	}
	
	/**
	 * Indexes 0 to 3 follow the column order TEMPLATE_ID, VARIABLE_NAME, TABLE_NAME, COLUMN_NAME.
	 * For a partial row, only the columns that are present are set, and the rest keep their
	 * current values.
	 */
	public void update(EntityRow row)throws SQLException{
	if(row==null){
	return;
	}
	if(!row.getTableName().equals(getTableNameInDataBase())){
	throw new IllegalArgumentException("Table names do not match");
	}
	if(row.allColumnValuesPresent()){
		setTemplateId((Long)row.get(0));
		setVariableName((String)row.get(1));
		setTableName((String)row.get(2));
		setColumnName((String)row.get(3));
	}
	else{
		if(row.isColumnValuePresent(0)){
			setTemplateId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1)){
			setVariableName((String)row.get(1));
		}
		if(row.isColumnValuePresent(2)){
			setTableName((String)row.get(2));
		}
		if(row.isColumnValuePresent(3)){
			setColumnName((String)row.get(3));
		}
	}
	}
	/**
	 * Resolves the Template_Data parent through the composite foreign key (TEMPLATE_ID,
	 * VARIABLE_NAME). parentDataSet must be set whenever both key fields are non-null. If no
	 * parent is found, the current relation is left as it is.
	 */
	public void updateRelations()
	{
		Template_Data extendedTemplateDataFkEntity=null;
		if(templateId!=null && variableName!=null)
		{
			// When both columns belong to Template_Data's primary key, the parent is found
			// directly by key. Otherwise a predicate on both columns is used to search for it.
			if(Template_Data.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(templateId,variableName);
				extendedTemplateDataFkEntity=(Template_Data)parentDataSet.getEntity("Template_Data",key);
			}
			else
			{
				BeanPredicate extendedTemplateDataFkPredicate=BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(templateId),Template_Data.variableNameEqual(variableName)});
				extendedTemplateDataFkEntity=(Template_Data)parentDataSet.getEntity(extendedTemplateDataFkPredicate);
			}
		}
		if(extendedTemplateDataFkEntity!=null)
		{
			setTemplateIdVariableNameBean(extendedTemplateDataFkEntity);
			// Records the link in the data set's relation index so the parent can reach this child
			// through the same two columns.
			parentDataSet.updateRelationIndex(extendedTemplateDataFkEntity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
		
	}
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("TEMPLATE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTemplateId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTemplateId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTemplateId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTemplateId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getTemplateId(),((Collection)value));
				case 9:
					return BeanPredicateUtil.notIn(getTemplateId(),((Collection)value));
			}
		}
		else if("VARIABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getVariableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getVariableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getVariableName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getVariableName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getVariableName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getVariableName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getVariableName(),((Collection)value));
				case 9:
					return BeanPredicateUtil.notIn(getVariableName(),((Collection)value));
				case 10:
					return BeanPredicateUtil.startsWith(getVariableName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getVariableName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getVariableName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getVariableName(),(String)value);
			}
		}
		else if("TABLE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getTableName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getTableName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTableName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTableName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTableName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTableName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getTableName(),((Collection)value));
				case 9:
					return BeanPredicateUtil.notIn(getTableName(),((Collection)value));
				case 10:
					return BeanPredicateUtil.startsWith(getTableName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getTableName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getTableName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getTableName(),(String)value);
			}
		}
		else if("COLUMN_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getColumnName(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getColumnName(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColumnName(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColumnName(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColumnName(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColumnName(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getColumnName(),((Collection)value));
				case 9:
					return BeanPredicateUtil.notIn(getColumnName(),((Collection)value));
				case 10:
					return BeanPredicateUtil.startsWith(getColumnName(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getColumnName(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getColumnName(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getColumnName(),(String)value);
			}
		}
	return false;
	}
	/**
	 * Equality looks only at the primary key columns, templateId and variableName, and two null
	 * values count as equal. tableName and columnName are ignored.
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
		if(!(object instanceof Extended_Template_Data))
		{
			return false;
		}	
		Extended_Template_Data passedExtended_Template_Data=(Extended_Template_Data)object;
	
		boolean isPassedTemplateIdNull=passedExtended_Template_Data.getTemplateId()==null;
		boolean isThisTemplateIdNull=this.templateId==null;
		if(!isPassedTemplateIdNull && !isThisTemplateIdNull )//none of them is null.
		{
			if(!(passedExtended_Template_Data.getTemplateId().equals(this.templateId)))//if values differ.
			{
				return false;
			}
		}
		else if(isPassedTemplateIdNull!=isThisTemplateIdNull)//one of them is null and the other is not null.
		{
			return false;
		}
		boolean isPassedVariableNameNull=passedExtended_Template_Data.getVariableName()==null;
		boolean isThisVariableNameNull=this.variableName==null;
		if(!isPassedVariableNameNull && !isThisVariableNameNull )//none of them is null.
		{
			if(!(passedExtended_Template_Data.getVariableName().equals(this.variableName)))//if values differ.
			{
				return false;
			}
		}
		else if(isPassedVariableNameNull!=isThisVariableNameNull)//one of them is null and the other is not null.
		{
			return false;
		}
	
		return true;
	
	}
	/**
	 * The hash is computed on the first call and then cached in the field. It starts from -1 and
	 * adds the hashes of the two primary key columns, matching what equals compares. For example,
	 * templateId 5 and variableName "a" give -1 + 5 + 97 = 101.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(templateId!=null)
			{
				hashCode+=this.templateId.hashCode();
			}
			if(variableName!=null)
			{
				hashCode+=this.variableName.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * The format is
	 * "Extended_Template_Data={TEMPLATE_ID=5,VARIABLE_NAME=a,TABLE_NAME=...,COLUMN_NAME=...}".
	 * Null fields print as "null".
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(getVariableName());
		sb.append(comma);
		sb.append("TABLE_NAME");
		sb.append(equal);
		sb.append(getTableName());
		sb.append(comma);
		sb.append("COLUMN_NAME");
		sb.append(equal);
		sb.append(getColumnName());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' for present, followed by the
	 * value when present. readExternal reads the fields back in this same order, so both methods
	 * must change together. parentDataSet, the related Template_Data bean and the cached hash are
	 * not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
	if(templateId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
			out.writeLong(this.templateId);
	}
	if(variableName == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded string is longer than 65535
			// bytes.
			out.writeUTF(this.variableName);
	}
	if(tableName == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
			out.writeUTF(this.tableName);
	}
	if(columnName == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
			out.writeUTF(this.columnName);
	}
	}
	/**
	 * Any marker other than 'p' is read as present. A field whose marker is 'p' keeps its current
	 * value, which is null on an instance made by the no-arg constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	if(in.readByte() != 'p')
		templateId = in.readLong();
	if(in.readByte() != 'p')
		variableName = in.readUTF();
	if(in.readByte() != 'p')
		tableName = in.readUTF();
	if(in.readByte() != 'p')
		columnName = in.readUTF();
	}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TEMPLATE_ID is equal to the given templateId.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdEqual (Long templateId)
{
	// The last argument is the operator code, using the same numbering as evaluate.
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,0);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans based on greater than or equal.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdGreaterThanOrEqual (Long templateId)
{
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,4);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans based on greater than.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdGreaterThan (Long templateId)
{
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,5);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values present in the given list.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdIn (List<Long> templateId)
{
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,8);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans based on less than or equal.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdLessThanOrEqual (Long templateId)
{
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,6);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans based on less than.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdLessThan (Long templateId)
{
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,7);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TEMPLATE_ID is not equal to the given templateId.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdNotEqual (Long templateId)
{
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,1);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values not present in the given list.

@param templateId - Value for TEMPLATE_ID

***/
public static BeanPredicate templateIdNotIn (List<Long> templateId)
{
	return new BeanPredicate("Extended_Template_Data","TEMPLATE_ID",templateId,9);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where VARIABLE_NAME contains the given variableName.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameContains (String variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,12);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where VARIABLE_NAME ends with the given variableName.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameEndsWith (String variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,11);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where VARIABLE_NAME does not contain the given variableName.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameNotContains (String variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,13);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where VARIABLE_NAME starts with the given variableName.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameStartsWith (String variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,10);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where VARIABLE_NAME is equal to the given variableName.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameEqual (String variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,0);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values present in the given list.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameIn (List<String> variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,8);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where VARIABLE_NAME is not equal to the given variableName.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameNotEqual (String variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,1);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values not present in the given list.

@param variableName - Value for VARIABLE_NAME

***/
public static BeanPredicate variableNameNotIn (List<String> variableName)
{
	return new BeanPredicate("Extended_Template_Data","VARIABLE_NAME",variableName,9);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TABLE_NAME contains the given tableName.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameContains (String tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,12);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TABLE_NAME ends with the given tableName.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameEndsWith (String tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,11);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TABLE_NAME does not contain the given tableName.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameNotContains (String tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,13);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TABLE_NAME starts with the given tableName.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameStartsWith (String tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,10);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TABLE_NAME is equal to the given tableName.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameEqual (String tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,0);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values present in the given list.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameIn (List<String> tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,8);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where TABLE_NAME is not equal to the given tableName.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameNotEqual (String tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,1);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values not present in the given list.

@param tableName - Value for TABLE_NAME

***/
public static BeanPredicate tableNameNotIn (List<String> tableName)
{
	return new BeanPredicate("Extended_Template_Data","TABLE_NAME",tableName,9);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where COLUMN_NAME contains the given columnName.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameContains (String columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,12);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where COLUMN_NAME ends with the given columnName.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameEndsWith (String columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,11);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where COLUMN_NAME does not contain the given columnName.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameNotContains (String columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,13);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where COLUMN_NAME starts with the given columnName.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameStartsWith (String columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,10);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where COLUMN_NAME is equal to the given columnName.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameEqual (String columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,0);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values present in the given list.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameIn (List<String> columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,8);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where COLUMN_NAME is not equal to the given columnName.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameNotEqual (String columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,1);
}
	
/**
Returns a {@link BeanPredicate} that matches the beans where the values not present in the given list.

@param columnName - Value for COLUMN_NAME

***/
public static BeanPredicate columnNameNotIn (List<String> columnName)
{
	return new BeanPredicate("Extended_Template_Data","COLUMN_NAME",columnName,9);
}
	
	
/**
 * Joins Template_Data (the base table) to Extended_Template_Data (the referenced table). Entries
 * in baseCols and refCols are paired by position, so both arrays must list the columns in the same
 * order.
 */
public static Join getTemplateIdVariableNameJoin(int joinType)
{
	String [] baseCols={"TEMPLATE_ID","VARIABLE_NAME"};
	String [] refCols={"TEMPLATE_ID","VARIABLE_NAME"};
	Join templateIdVariableNameJoin=new Join("Template_Data","Extended_Template_Data",baseCols,refCols,joinType);
	return templateIdVariableNameJoin;
}
/**
 * Same column pairing as the join above, but with Extended_Template_Data as the base table and
 * Template_Data as the referenced table.
 */
public static Join getReversedTemplateIdVariableNameJoin(int joinType)
{
	String [] refCols={"TEMPLATE_ID","VARIABLE_NAME"};
	String [] baseCols={"TEMPLATE_ID","VARIABLE_NAME"};
	Join templateIdVariableNameJoin=new Join("Extended_Template_Data","Template_Data",baseCols,refCols,joinType);
	return templateIdVariableNameJoin;
}
public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String [] baseCols={"TEMPLATE_ID","VARIABLE_NAME"};
	String [] refCols={"TEMPLATE_ID","VARIABLE_NAME"};
	// A null or empty alias means the table is used under its own name.
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?(new Table("Template_Data",baseTableAlias)):(new Table("Template_Data"));
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?(new Table("Extended_Template_Data",refTableAlias)):(new Table("Extended_Template_Data"));
	Join templateIdVariableNameJoin=new Join(baseTable,refTable,baseCols,refCols,joinType);
	return templateIdVariableNameJoin;
}
public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String [] refCols={"TEMPLATE_ID","VARIABLE_NAME"};
	String [] baseCols={"TEMPLATE_ID","VARIABLE_NAME"};
	// Here the referenced table is Template_Data and the base table is Extended_Template_Data,
	// which is the reverse of the join above.
	Table refTable=(refTableAlias!=null && !refTableAlias.isEmpty())?(new Table("Template_Data",refTableAlias)):(new Table("Template_Data"));
	Table baseTable=(baseTableAlias!=null && !baseTableAlias.isEmpty())?(new Table("Extended_Template_Data",baseTableAlias)):(new Table("Extended_Template_Data"));
	Join templateIdVariableNameJoin=new Join(baseTable,refTable,baseCols,refCols,joinType);
	return templateIdVariableNameJoin;
}
	
	
}
