/*
 * Maps one row of the DataObj_Expr_Var table, whose expression id is the sole primary key,
 * alongside a template id and variable name pair. Column values arrive through either update
 * overload, after which updateRelations asks the parent data set for the referenced
 * DataObj_Expressions and DataObj_Variables entities and records each link in the set's relation
 * index. evaluate and the static BeanPredicate factories share integer operator codes: 0 equal, 1
 * not equal, 4 to 7 comparisons, 8 and 9 in and not in, and 10 to 13 string matching. Equality,
 * hashing and the entity key depend on the expression id alone. The static Join builders describe
 * the same two foreign-key links for queries, and externalization writes each column behind a
 * one-byte null marker.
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
 * Externalizable requires the public no-argument constructor below, because deserialization
 * creates the instance with it before calling readExternal.
 */
public class DataObj_Expr_Var implements Entity,Externalizable{

	/**
	 * Checked when a serialized stream is read back, so changing it makes previously written
	 * streams unreadable by this class.
	 */
	static final long serialVersionUID =-1745550373L;
	
		/**
		 * Cached result of hashCode(), where -1 means not yet computed; once filled it is not
		 * refreshed, so the expression id should be set before the object is placed in hashed
		 * collections.
		 */
		private int hashCode = -1;

	/**
	 * Owning data set; updateRelations dereferences it whenever a foreign-key value is present, so
	 * it must be set first.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Leaves the parent data set null; set it with setParentDataSet before calling
	 * updateRelations.
	 */
	public DataObj_Expr_Var()
	{
		this.hashCode = -1;
	}
	
	public DataObj_Expr_Var(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values, not the related beans or the cached hash, so the copy
	 * has no links until updateRelations runs against the new parent set.
	 */
	public DataObj_Expr_Var(EntityDataSet parentDataSet,DataObj_Expr_Var passedDataObj_Expr_Var)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.dataobjExpressionId = passedDataObj_Expr_Var.getDataobjExpressionId();
		this.templateId = passedDataObj_Expr_Var.getTemplateId();
		this.variableName = passedDataObj_Expr_Var.getVariableName();
	}
	
	/**
	 * Hashable wrapper around the primary-key value, returned by getPrimaryKey and built the same
	 * way by updateRelations on related entities for key lookups in a data set.
	 */
	public static class DataObjExprVarEntityKey implements EntityKey
	{
		private final int hashCode;
	
		private final long dataobjExpressionId;
		/**
		 * Takes a primitive long, so passing a null Long fails with a NullPointerException during
		 * unboxing before the constructor runs.
		 */
		public DataObjExprVarEntityKey(long dataobjExpressionId)
		{
			this.dataobjExpressionId = dataobjExpressionId;
			// Computed once because the key is immutable; Long.hashCode folds the high and low 32
			// bits, so 5 hashes to 5.
			this.hashCode = Long.hashCode(dataobjExpressionId);
		}
		
		@Override
		public boolean equals(Object obj)
		{
			if(this == obj)
			{
				return true;
			}
			else if(obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			else
			{
				DataObjExprVarEntityKey passedEntityKey = (DataObjExprVarEntityKey)obj;
				if(dataobjExpressionId != passedEntityKey.dataobjExpressionId)
				{
					return false;
				}
				return true;
			}
		}
		
		@Override
		public int hashCode()
		{
			return hashCode;
		}
		
		/**
		 * An id of 42 prints as "[42]".
		 */
		public String toString()
		{
			String result = "[" + dataobjExpressionId + "]";
			return result;
		}
	}

	/**
	 * Produces a detached copy bound to the given set, through the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new DataObj_Expr_Var(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "DataObj_Expr_Var";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes the id, so it throws a NullPointerException while the id is still null.
	 */
	public EntityKey getPrimaryKey()
	{
		return new DataObjExprVarEntityKey(this.dataobjExpressionId);
	}

	/**
	 * The returned Row has only the key column set, carrying this object's current id.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("DataObj_Expr_Var");
		row.set("DATAOBJ_EXPRESSION_ID",this.dataobjExpressionId);
		return row;
	}

	/**
	 * Builds a single-column criteria on the key column against the current id with operator code
	 * 0.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column DATAOBJ_EXPRESSION_IDColumn = new Column("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID");
		pkCriteria = new Criteria(DATAOBJ_EXPRESSION_IDColumn,this.dataobjExpressionId,0);

		return pkCriteria;
	}
	
	/**
	 * Shared static array returned as is by getPKColumnDetails, so any change a caller makes to it
	 * affects every caller and isPrimaryKey.
	 */
	private static String[] pkColumns = {"DATAOBJ_EXPRESSION_ID"};

	private Long dataobjExpressionId;
	private Long templateId;
	private String variableName;

	/**
	 * Filled only by updateRelations or the setter; stays null until a matching
	 * DataObj_Expressions entity is found.
	 */
	private DataObj_Expressions dataobjExpressionIdBean;
	/**
	 * Linked through the two-column key TEMPLATE_ID plus VARIABLE_NAME; stays null until
	 * updateRelations finds a match.
	 */
	private DataObj_Variables templateIdVariableNameBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Tests that every given name is a key column, not that the set matches exactly:
	 * ("DATAOBJ_EXPRESSION_ID") gives true, ("DATAOBJ_EXPRESSION_ID","TEMPLATE_ID") gives false,
	 * and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ... attr)
	{
		for(int i=0; i < attr.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,attr[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Names are matched case-sensitively; an unknown name returns null, which looks the same as a
	 * null column value.
	 */
	public Object get(String attr)
	{
		if("DATAOBJ_EXPRESSION_ID".equals(attr))
		{
			return this.getDataobjExpressionId();
		}
		else if("TEMPLATE_ID".equals(attr))
		{
			return this.getTemplateId();
		}
		else if("VARIABLE_NAME".equals(attr))
		{
			return this.getVariableName();
		}
		return null;
	}

	public void setDataobjExpressionId(Long dataobjExpressionId) 
	{
		this.dataobjExpressionId = dataobjExpressionId;
	}
	
	public Long getDataobjExpressionId() 
	{
		return dataobjExpressionId;
	}

	public void setTemplateId(Long templateId) 
	{
		this.templateId = templateId;
	}
	
	public Long getTemplateId() 
	{
		return templateId;
	}

	public void setVariableName(String variableName) 
	{
		this.variableName = variableName;
	}
	
	public String getVariableName() 
	{
		return variableName;
	}

	public void setDataobjExpressionIdBean(DataObj_Expressions dataobjExpressionIdBean)
	{
		this.dataobjExpressionIdBean = dataobjExpressionIdBean;
	}
	
	public DataObj_Expressions getDataobjExpressionIdBean()
	{
		return this.dataobjExpressionIdBean;
	}

	public void setTemplateIdVariableNameBean(DataObj_Variables templateIdVariableNameBean)
	{
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	
	public DataObj_Variables getTemplateIdVariableNameBean()
	{
		return this.templateIdVariableNameBean;
	}

	/**
	 * Wraps the single equality predicate in an all-of predicate, which with one element matches
	 * exactly when that predicate does.
	 */
	public static Predicate getPKPredicate(Long dataobjExpressionId)
	{
		Predicate[] predArray=new Predicate[1];
		predArray[0]=DataObj_Expr_Var.dataobjExpressionIdEqual(dataobjExpressionId);
		return PredicateUtils.allPredicate(predArray);
	}

	/**
	 * A null row is ignored; otherwise all three columns are overwritten from the row, and a value
	 * of another type fails with a ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before fields change.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setDataobjExpressionId((Long)row.get("DATAOBJ_EXPRESSION_ID"));
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		this.setVariableName((String)row.get("VARIABLE_NAME"));
	}

	/**
	 * Reads columns by position: 0 is DATAOBJ_EXPRESSION_ID, 1 TEMPLATE_ID and 2 VARIABLE_NAME,
	 * the same order get and toString use.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)  
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present all three are copied in one pass; otherwise only the
			// present ones are written, so absent columns keep their earlier values.
			if(row.allColumnValuesPresent())
			{
				this.setDataobjExpressionId((Long)row.get(0));
				this.setTemplateId((Long)row.get(1));
				this.setVariableName((String)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setDataobjExpressionId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setTemplateId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setVariableName((String)row.get(2));
				}
			}
		}
	}

	/**
	 * For each foreign key, skips the lookup while any key part is null, uses a direct key lookup
	 * when the referenced columns form the target's whole primary key and a predicate search
	 * otherwise. A found entity is stored here and registered in the parent set's relation index;
	 * when nothing is found the previously stored bean is left unchanged rather than cleared.
	 */
	public void updateRelations()
	{
		DataObj_Expressions dataobjExprVarFk1Entity = null;

		if(this.dataobjExpressionId != null)
		{
			// Chooses the cheaper key lookup only when the single column is exactly the target's
			// key; otherwise the set is searched with an equality predicate.
			if(DataObj_Expressions.isPrimaryKey("DATAOBJ_EXPRESSION_ID"))
			{
				DataObj_Expressions.DataObjExpressionsEntityKey key = new DataObj_Expressions.DataObjExpressionsEntityKey(this.dataobjExpressionId);
				dataobjExprVarFk1Entity = (DataObj_Expressions)parentDataSet.getEntity("DataObj_Expressions",key);
			}
			else
			{
				BeanPredicate dataobjExprVarFk1Predicate = DataObj_Expressions.dataobjExpressionIdEqual(this.dataobjExpressionId);
				dataobjExprVarFk1Entity = (DataObj_Expressions)parentDataSet.getEntity(dataobjExprVarFk1Predicate);
			}
		}

		if(dataobjExprVarFk1Entity != null)
		{
			this.setDataobjExpressionIdBean(dataobjExprVarFk1Entity);
			parentDataSet.updateRelationIndex(dataobjExprVarFk1Entity,this,"DATAOBJ_EXPRESSION_ID");
		}
		
		DataObj_Variables dataobjExprVarFk2Entity = null;


		// Both parts of the composite key are needed; if either is null no lookup is made and the
		// second link is left untouched.
		if((this.templateId != null) && (this.variableName != null))
		{
			// True only when both column names are key columns of DataObj_Variables, allowing a
			// two-part key lookup.
			if(DataObj_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME"))
			{
				DataObj_Variables.DataObjVariablesEntityKey key = new DataObj_Variables.DataObjVariablesEntityKey(this.templateId.longValue(),this.variableName);
				dataobjExprVarFk2Entity = (DataObj_Variables)parentDataSet.getEntity("DataObj_Variables",key);
			}
			else
			{
				// Combines the two equality predicates so an entity must match both template id
				// and variable name.
				BeanPredicate dataobjExprVarFk2Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{DataObj_Variables.templateIdEqual(this.templateId),DataObj_Variables.variableNameEqual(this.variableName)});
				dataobjExprVarFk2Entity = (DataObj_Variables)parentDataSet.getEntity(dataobjExprVarFk2Predicate);
			}
		}

		if(dataobjExprVarFk2Entity != null)
		{
			this.setTemplateIdVariableNameBean(dataobjExprVarFk2Entity);
			// Passes both column names so the index records the link under the composite key.
			parentDataSet.updateRelationIndex(dataobjExprVarFk2Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
	}

	/**
	 * Returns false for an unknown column name or an operator code the column does not support;
	 * for example TEMPLATE_ID with code 10 falls through its switch. Codes 8 and 9 require a
	 * Collection value, and comparisons need a Long for the two id columns or a String for the
	 * name, otherwise a ClassCastException is thrown.
	 */
	public boolean evaluate(String attr,Object value,int operator)
	{
		boolean result = false;

		if("DATAOBJ_EXPRESSION_ID".equals(attr))
		{
			switch(operator)
			{
				case 0:
					result = BeanPredicateUtil.equal(this.getDataobjExpressionId(),value);
					break;
				case 1:
					result = BeanPredicateUtil.notEqual(this.getDataobjExpressionId(),value);
					break;
				case 8:
					result = BeanPredicateUtil.in(this.getDataobjExpressionId(),(Collection<?>)value);
					break;
				case 9:
					result = BeanPredicateUtil.notIn(this.getDataobjExpressionId(),(Collection<?>)value);
					break;
				case 4:
					result = BeanPredicateUtil.greaterThanOrEqual(this.getDataobjExpressionId(),(Long)value);
					break;
				case 6:
					result = BeanPredicateUtil.lessThanOrEqual(this.getDataobjExpressionId(),(Long)value);
					break;
				case 5:
					result = BeanPredicateUtil.greaterThan(this.getDataobjExpressionId(),(Long)value);
					break;
				case 7:
					result = BeanPredicateUtil.lessThan(this.getDataobjExpressionId(),(Long)value);
					break;
			}
		}
		else if("TEMPLATE_ID".equals(attr))
		{
			switch(operator)
			{
				case 0:
					result = BeanPredicateUtil.equal(this.getTemplateId(),value);
					break;
				case 1:
					result = BeanPredicateUtil.notEqual(this.getTemplateId(),value);
					break;
				case 8:
					result = BeanPredicateUtil.in(this.getTemplateId(),(Collection<?>)value);
					break;
				case 9:
					result = BeanPredicateUtil.notIn(this.getTemplateId(),(Collection<?>)value);
					break;
				case 4:
					result = BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long)value);
					break;
				case 6:
					result = BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long)value);
					break;
				case 5:
					result = BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long)value);
					break;
				case 7:
					result = BeanPredicateUtil.lessThan(this.getTemplateId(),(Long)value);
					break;
			}
		}
		else if("VARIABLE_NAME".equals(attr))
		{
			switch(operator)
			{
				case 0:
					result = BeanPredicateUtil.equal(this.getVariableName(),value);
					break;
				case 1:
					result = BeanPredicateUtil.notEqual(this.getVariableName(),value);
					break;
				case 8:
					result = BeanPredicateUtil.in(this.getVariableName(),(Collection<?>)value);
					break;
				case 9:
					result = BeanPredicateUtil.notIn(this.getVariableName(),(Collection<?>)value);
					break;
				case 4:
					result = BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String)value);
					break;
				case 6:
					result = BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String)value);
					break;
				case 5:
					result = BeanPredicateUtil.greaterThan(this.getVariableName(),(String)value);
					break;
				case 7:
					result = BeanPredicateUtil.lessThan(this.getVariableName(),(String)value);
					break;
				// Codes 10 to 13 exist only for VARIABLE_NAME, as they are string operations.
				case 10:
					result = BeanPredicateUtil.startsWith(this.getVariableName(),(String)value);
					break;
				case 11:
					result = BeanPredicateUtil.endsWith(this.getVariableName(),(String)value);
					break;
				case 12:
					result = BeanPredicateUtil.contains(this.getVariableName(),(String)value);
					break;
				case 13:
					result = BeanPredicateUtil.notContains(this.getVariableName(),(String)value);
					break;
			}
		}

		return result;
	}

	/**
	 * Compares only the expression id, so two objects with equal ids are equal whatever their
	 * other columns, and two with null ids are equal too. Uses instanceof, unlike the key class,
	 * so a subclass instance can compare equal.
	 */
	@Override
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
		if(!(obj instanceof DataObj_Expr_Var))
		{
			return false;
		}
		DataObj_Expr_Var passedDataObj_Expr_Var = (DataObj_Expr_Var)obj;
		boolean isPassedDataobjExpressionIdNull = passedDataObj_Expr_Var.getDataobjExpressionId() == null;
		boolean isThisDataobjExpressionIdNull = this.dataobjExpressionId == null;
		if(isPassedDataobjExpressionIdNull || isThisDataobjExpressionIdNull)
		{
			if(isPassedDataobjExpressionIdNull != isThisDataobjExpressionIdNull)
			{
				return false;
			}
		}
		else if(!passedDataObj_Expr_Var.getDataobjExpressionId().equals(this.dataobjExpressionId))
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the id's hash to the initial -1, so an id of 10 gives 9. A null id leaves -1, which is
	 * stored and recomputed on each call, and an id of 0 also yields -1; both remain consistent
	 * with equals.
	 */
	@Override
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.dataobjExpressionId != null)
			{
				this.hashCode = this.hashCode + this.dataobjExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * An id of 7, template 3 and name x print as
	 * DataObj_Expr_Var={DATAOBJ_EXPRESSION_ID=7,TEMPLATE_ID=3,VARIABLE_NAME=x}; null values print
	 * as "null".
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DATAOBJ_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getDataobjExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME");
		sb.append(equal);
		sb.append(this.getVariableName());
		sb.append("}");
		return sb.toString();
	}

	//Externalizable related functionality
	
	public void writeExternal(ObjectOutput objectoutput) throws IOException
	{
		// Writes the columns in fixed order, each as one marker byte: 'p' for null, or 's'
		// followed by the value. readExternal must read in the same order.
		if(this.dataobjExpressionId == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(this.dataobjExpressionId.longValue());
		}
		
		if(this.templateId == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			objectoutput.writeLong(this.templateId.longValue());
		}
		
		if(this.variableName == null)
		{
			objectoutput.writeByte('p');
		}
		else
		{
			objectoutput.writeByte('s');
			// writeUTF throws a UTFDataFormatException when the encoded name exceeds 65535 bytes.
			objectoutput.writeUTF(this.variableName);
		}
	}

	/**
	 * Any marker other than 'p' is taken as a present value. A null field is simply not assigned,
	 * so it keeps its value, which is null on a freshly constructed instance. The parent set and
	 * related beans are not in the stream and must be restored afterwards.
	 */
	public void readExternal(ObjectInput objectinput) throws IOException,ClassNotFoundException
	{
		if(objectinput.readByte() != 'p')
		{
			this.dataobjExpressionId = Long.valueOf(objectinput.readLong());
		}
		
		if(objectinput.readByte() != 'p')
		{
			this.templateId = Long.valueOf(objectinput.readLong());
		}
		
		if(objectinput.readByte() != 'p')
		{
			this.variableName = objectinput.readUTF();
		}
	}

	/**
	 * Each factory builds a BeanPredicate from table name, column, value and one of the operator
	 * codes that evaluate understands; this one uses 0, equality.
	 */
	public static BeanPredicate dataobjExpressionIdEqual(Long dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdEqualPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,0);
		return theDataobjExpressionIdEqualPredicate;
	}

	public static BeanPredicate dataobjExpressionIdGreaterThanOrEqual(Long dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdGreaterThanOrEqualPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,4);
		return theDataobjExpressionIdGreaterThanOrEqualPredicate;
	}

	public static BeanPredicate dataobjExpressionIdGreaterThan(Long dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdGreaterThanPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,5);
		return theDataobjExpressionIdGreaterThanPredicate;
	}

	/**
	 * The in and not-in forms take a List, matching the Collection cast evaluate applies for codes
	 * 8 and 9.
	 */
	public static BeanPredicate dataobjExpressionIdIn(List<Long> dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdInPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,8);
		return theDataobjExpressionIdInPredicate;
	}

	public static BeanPredicate dataobjExpressionIdLessThanOrEqual(Long dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdLessThanOrEqualPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,6);
		return theDataobjExpressionIdLessThanOrEqualPredicate;
	}

	public static BeanPredicate dataobjExpressionIdLessThan(Long dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdLessThanPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,7);
		return theDataobjExpressionIdLessThanPredicate;
	}

	public static BeanPredicate dataobjExpressionIdNotEqual(Long dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdNotEqualPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,1);
		return theDataobjExpressionIdNotEqualPredicate;
	}

	public static BeanPredicate dataobjExpressionIdNotIn(List<Long> dataobjExpressionId)
	{
		BeanPredicate theDataobjExpressionIdNotInPredicate = new BeanPredicate("DataObj_Expr_Var","DATAOBJ_EXPRESSION_ID",dataobjExpressionId,9);
		return theDataobjExpressionIdNotInPredicate;
	}

	public static BeanPredicate templateIdEqual(Long templateId)
	{
		BeanPredicate theTemplateIdEqualPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,0);
		return theTemplateIdEqualPredicate;
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
	{
		BeanPredicate theTemplateIdGreaterThanOrEqualPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,4);
		return theTemplateIdGreaterThanOrEqualPredicate;
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId)
	{
		BeanPredicate theTemplateIdGreaterThanPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,5);
		return theTemplateIdGreaterThanPredicate;
	}

	public static BeanPredicate templateIdIn(List<Long> templateId)
	{
		BeanPredicate theTemplateIdInPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,8);
		return theTemplateIdInPredicate;
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
	{
		BeanPredicate theTemplateIdLessThanOrEqualPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,6);
		return theTemplateIdLessThanOrEqualPredicate;
	}

	public static BeanPredicate templateIdLessThan(Long templateId)
	{
		BeanPredicate theTemplateIdLessThanPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,7);
		return theTemplateIdLessThanPredicate;
	}

	public static BeanPredicate templateIdNotEqual(Long templateId)
	{
		BeanPredicate theTemplateIdNotEqualPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,1);
		return theTemplateIdNotEqualPredicate;
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId)
	{
		BeanPredicate theTemplateIdNotInPredicate = new BeanPredicate("DataObj_Expr_Var","TEMPLATE_ID",templateId,9);
		return theTemplateIdNotInPredicate;
	}

	/**
	 * The string operators 10 to 13 have factories only for VARIABLE_NAME.
	 */
	public static BeanPredicate variableNameContains(String variableName)
	{
		BeanPredicate theVariableNameContainsPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,12);
		return theVariableNameContainsPredicate;
	}

	public static BeanPredicate variableNameEndsWith(String variableName)
	{
		BeanPredicate theVariableNameEndsWithPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,11);
		return theVariableNameEndsWithPredicate;
	}

	public static BeanPredicate variableNameNotContains(String variableName)
	{
		BeanPredicate theVariableNameNotContainsPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,13);
		return theVariableNameNotContainsPredicate;
	}

	public static BeanPredicate variableNameStartsWith(String variableName)
	{
		BeanPredicate theVariableNameStartsWithPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,10);
		return theVariableNameStartsWithPredicate;
	}

	public static BeanPredicate variableNameEqual(String variableName)
	{
		BeanPredicate theVariableNameEqualPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,0);
		return theVariableNameEqualPredicate;
	}

	public static BeanPredicate variableNameIn(List<String> variableName)
	{
		BeanPredicate theVariableNameInPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,8);
		return theVariableNameInPredicate;
	}

	public static BeanPredicate variableNameNotEqual(String variableName)
	{
		BeanPredicate theVariableNameNotEqualPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,1);
		return theVariableNameNotEqualPredicate;
	}

	public static BeanPredicate variableNameNotIn(List<String> variableName)
	{
		BeanPredicate theVariableNameNotInPredicate = new BeanPredicate("DataObj_Expr_Var","VARIABLE_NAME",variableName,9);
		return theVariableNameNotInPredicate;
	}

	/**
	 * Joins DataObj_Expressions as base to DataObj_Expr_Var as reference on the same-named key
	 * column; joinType is passed through unchanged.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "DATAOBJ_EXPRESSION_ID";
		Join dataobjExpressionIdJoin = new Join("DataObj_Expressions","DataObj_Expr_Var",baseColumns,refColumns,joinType);
		return dataobjExpressionIdJoin;
	}

	/**
	 * Swaps only the table order; both column arrays hold the same name, so the column pairing is
	 * unchanged.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "DATAOBJ_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
		Join reversedDataobjExpressionIdJoin = new Join("DataObj_Expr_Var","DataObj_Expressions",baseColumns,refColumns,joinType);
		return reversedDataobjExpressionIdJoin;
	}

	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to
	 * DataObj_Expressions and refTableAlias to DataObj_Expr_Var.
	 */
	public static Join getDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[1];
		baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "DATAOBJ_EXPRESSION_ID";
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("DataObj_Expressions") : new Table("DataObj_Expressions",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("DataObj_Expr_Var") : new Table("DataObj_Expr_Var",refTableAlias);
		Join dataobjExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return dataobjExpressionIdJoin;
	}

	/**
	 * Here baseTableAlias applies to DataObj_Expr_Var and refTableAlias to DataObj_Expressions,
	 * the reverse of the forward overload.
	 */
	public static Join getReversedDataobjExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[1];
		refColumns[0] = "DATAOBJ_EXPRESSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "DATAOBJ_EXPRESSION_ID";
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("DataObj_Expressions") : new Table("DataObj_Expressions",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("DataObj_Expr_Var") : new Table("DataObj_Expr_Var",baseTableAlias);
		Join reversedDataobjExpressionIdJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedDataobjExpressionIdJoin;
	}

	/**
	 * Columns are paired by position, so TEMPLATE_ID matches TEMPLATE_ID and VARIABLE_NAME matches
	 * VARIABLE_NAME; the two arrays must stay in the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType)
	{
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";
		Join templateIdVariableNameJoin = new Join("DataObj_Variables","DataObj_Expr_Var",baseColumns,refColumns,joinType);
		return templateIdVariableNameJoin;
	}

	public static Join getReversedTemplateIdVariableNameJoin(int joinType)
	{
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";
		Join reversedTemplateIdVariableNameJoin = new Join("DataObj_Expr_Var","DataObj_Variables",baseColumns,refColumns,joinType);
		return reversedTemplateIdVariableNameJoin;
	}

	/**
	 * As with the single-column overload, an empty or null alias uses the plain table,
	 * baseTableAlias naming DataObj_Variables.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("DataObj_Variables") : new Table("DataObj_Variables",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("DataObj_Expr_Var") : new Table("DataObj_Expr_Var",refTableAlias);
		Join templateIdVariableNameJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return templateIdVariableNameJoin;
	}

	/**
	 * baseTableAlias applies to DataObj_Expr_Var and refTableAlias to DataObj_Variables, matching
	 * the reversed table order.
	 */
	public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[2];
		refColumns[0] = "TEMPLATE_ID";
		refColumns[1] = "VARIABLE_NAME";
		String[] baseColumns = new String[2];
		baseColumns[0] = "TEMPLATE_ID";
		baseColumns[1] = "VARIABLE_NAME";
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("DataObj_Variables") : new Table("DataObj_Variables",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("DataObj_Expr_Var") : new Table("DataObj_Expr_Var",baseTableAlias);
		Join reversedTemplateIdVariableNameJoin = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return reversedTemplateIdVariableNameJoin;
	}

}
