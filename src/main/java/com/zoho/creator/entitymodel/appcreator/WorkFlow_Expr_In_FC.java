/*
 * Holds one row of a link table whose composite key joins a workflow template id, a form component
 * id and an expression id. It also provides the helpers the entity layer uses to find, compare,
 * filter, join and serialize such rows. Values come in from a persistence Row or an EntityRow
 * through update and go back out through getRowWithPK. Rows can be matched in memory with evaluate
 * or with the static BeanPredicate factories, which share one set of operator codes. Once the ids
 * are set and a parent data set is attached, updateRelations resolves each id to the referenced
 * entity in that data set and records the link in its relation index.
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
import com.zoho.creator.entitymodel.workengine.Expressions;
import com.zoho.creator.entitymodel.workengine.Workflow_Templates;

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
 * Equality, hashing and serialization look only at the three id fields; parentDataSet and the
 * three resolved beans are left out of each.
 */
public class WorkFlow_Expr_In_FC implements Entity,Externalizable{

	static final long serialVersionUID = 1005889433L; 

	/**
	 * Cached hash, where -1 means not yet computed; hashCode() adds the id hashes onto this
	 * starting value.
	 */
	private int hashCode=-1;
	/**
	 * Data set this row belongs to; updateRelations looks up referenced entities in it and
	 * registers links there, so it must be set before that call whenever any id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; the data set stays null until setParentDataSet is called.
	 */
	public WorkFlow_Expr_In_FC()
	{
		hashCode = -1;
	}
	public WorkFlow_Expr_In_FC(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies only the three ids from row; the resolved beans are not carried over, so the copy has
	 * none until its own updateRelations call.
	 */
	public WorkFlow_Expr_In_FC(EntityDataSet parentDataSet, WorkFlow_Expr_In_FC row)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.funcWorkflowId = row.getFuncWorkflowId();
		this.formComponentId = row.getFormComponentId();
		this.expressionId = row.getExpressionId();
	}
	/**
	 * Immutable key for the composite primary key, with equality over the three ids and a hash
	 * fixed at construction, so it can be used for map lookups of rows.
	 */
	public static class WorkFlowExprInFCEntityKey implements EntityKey
	{
		private final int hashcode;
		private final long funcWorkflowId;
		private final long formComponentId;
		private final long expressionId;
		/**
		 * Takes the ids in the order funcWorkflowId, formComponentId, expressionId; each element
		 * must be a non-null Long, since it is cast and unboxed, and any count other than three
		 * throws RuntimeException.
		 */
		protected WorkFlowExprInFCEntityKey(Object ...keyColumns)
		{
			if(keyColumns.length != 3)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.funcWorkflowId = (Long)keyColumns[0];
			this.formComponentId = (Long)keyColumns[1];
			this.expressionId = (Long)keyColumns[2];

			// The hash is -1 plus the three Long hashes, the same formula the entity's hashCode
			// uses; for ids 1, 2 and 3 it is -1+1+2+3 = 5.
			int hashVal = -1;
				hashVal += Long.hashCode(this.funcWorkflowId);
				hashVal += Long.hashCode(this.formComponentId);
				hashVal += Long.hashCode(this.expressionId);
			hashcode = hashVal;
		}
		public WorkFlowExprInFCEntityKey(long funcWorkflowId, long formComponentId, long expressionId)
		{
			this.funcWorkflowId = funcWorkflowId;
			this.formComponentId = formComponentId;
			this.expressionId = expressionId;
			int hashVal = -1;
				hashVal += Long.hashCode(this.funcWorkflowId);
				hashVal += Long.hashCode(this.formComponentId);
				hashVal += Long.hashCode(this.expressionId);
			hashcode = hashVal;
		}
		/**
		 * Two keys are equal only when all three ids match.
		 */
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
			if(!(obj instanceof WorkFlowExprInFCEntityKey))
			{
				return false;
			}
			WorkFlowExprInFCEntityKey entityKey = (WorkFlowExprInFCEntityKey)obj;
			if( this.funcWorkflowId != entityKey.funcWorkflowId )
			{
				return false;
			}
			if( this.formComponentId != entityKey.formComponentId )
			{
				return false;
			}
			if( this.expressionId != entityKey.expressionId )
			{
				return false;
			}
			return true;
		}
		public int hashCode()
		{
			return hashcode;
		}
		/**
		 * Renders the ids in key order, for example [1,2,3].
		 */
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			String str ="[";
			String str2 = "]";
			String str3 = ",";
			builder.append(str);
			builder.append(this.funcWorkflowId);
			builder.append(str3);
			builder.append(this.formComponentId);
			builder.append(str3);
			builder.append(this.expressionId);
			builder.append(str2);
			return builder.toString();
		}
	}
	/**
	 * Returns a fresh entity bound to the given data set, built through the copy constructor, so
	 * only the ids are taken over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new WorkFlow_Expr_In_FC(parentDataSet, this);
	}
	public String getTableNameInDataBase()
	{
		return "WorkFlow_Expr_In_FC"; 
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
	 * Boxes the ids into an array and goes through the varargs key constructor, which checks that
	 * exactly three values are given and unboxes each one.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object keyArray[] = {funcWorkflowId,formComponentId,expressionId};
		return new WorkFlowExprInFCEntityKey(keyArray);
	}
	/**
	 * Builds a persistence Row for this table that holds only the primary key columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("WorkFlow_Expr_In_FC");
			row.set("FUNC_WORKFLOW_ID",funcWorkflowId);
			row.set("FORM_COMPONENT_ID",formComponentId);
			row.set("EXPRESSION_ID",expressionId);
		return row;
	}
	/**
	 * ANDs one criterion per key column, each with operator code 0, the code the predicate
	 * factories below also use for equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria= null ;
		Predicate [] predicateArray= new Predicate[3];
		{
			Column column = new Column("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID");
			primaryKeyCriteria = new Criteria(column,funcWorkflowId,0);
		}
		{
			Column column = new Column("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID");
			primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(column,formComponentId,0));
		}
		{
			Column column = new Column("WorkFlow_Expr_In_FC","EXPRESSION_ID");
			primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(column,expressionId,0));
		}
		return primaryKeyCriteria;
	}
	/**
	 * Key column names in the order that update(EntityRow) reads by index 0, 1 and 2 and that the
	 * key constructor expects.
	 */
	private static String [] pkColumns = {"FUNC_WORKFLOW_ID","FORM_COMPONENT_ID","EXPRESSION_ID"};
	/**
	 * Key ids; null means not set, and equals, hashCode, serialization and updateRelations each
	 * treat that case separately.
	 */
	private Long funcWorkflowId;
	private Long formComponentId;
	private Long expressionId;
	/**
	 * Referenced entities filled in by updateRelations from the parent data set.
	 */
	private Workflow_Templates funcWorkflowIdBean;
	private Form_Component formComponentIdBean;
	private Expressions expressionIdBean;

	/**
	 * Returns the shared static array itself; callers must not modify it, since isPrimaryKey reads
	 * the same array.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True when every given name is a key column, so a subset such as just EXPRESSION_ID also
	 * passes, and a call with no names returns true; names are matched case-sensitively.
	 */
	public static boolean isPrimaryKey(String... args)
	{
		for(int i=0;i < args.length;i++)
		{
			if(ArrayUtils.contains(pkColumns,args[i]) == false)
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Reads a key column by name; the == test is a quick path for interned literal names and
	 * equals covers the rest. Any other name, including null, returns null.
	 */
	public Object get(String str)
	{
		if("FUNC_WORKFLOW_ID"==str||"FUNC_WORKFLOW_ID".equals(str))
		{
		return getFuncWorkflowId();
		}
		if("FORM_COMPONENT_ID"==str||"FORM_COMPONENT_ID".equals(str))
		{
		return getFormComponentId();
		}
		if("EXPRESSION_ID"==str||"EXPRESSION_ID".equals(str))
		{
		return getExpressionId();
		}
		return null;
	}
	public void setFuncWorkflowId(Long str)
	{
		this.funcWorkflowId=str;
	}
	public Long getFuncWorkflowId()
	{
		return funcWorkflowId;
	}
	public void setFormComponentId(Long str)
	{
		this.formComponentId=str;
	}
	public Long getFormComponentId()
	{
		return formComponentId;
	}
	public void setExpressionId(Long str)
	{
		this.expressionId=str;
	}
	public Long getExpressionId()
	{
		return expressionId;
	}
	public void setFuncWorkflowIdBean(Workflow_Templates obj)
	{
		this.funcWorkflowIdBean=obj;
	}
	public Workflow_Templates getFuncWorkflowIdBean()
	{
		return funcWorkflowIdBean;
	}
	public void setFormComponentIdBean(Form_Component obj)
	{
		this.formComponentIdBean=obj;
	}
	public Form_Component getFormComponentIdBean()
	{
		return formComponentIdBean;
	}
	public void setExpressionIdBean(Expressions obj)
	{
		this.expressionIdBean=obj;
	}
	public Expressions getExpressionIdBean()
	{
		return expressionIdBean;
	}
	/**
	 * Combines the three equality predicates with the Commons Collections allPredicate, which
	 * accepts an object only when all three accept it.
	 */
	public static Predicate getPKPredicate(Long funcWorkflowId,Long formComponentId,Long expressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{ 
				funcWorkflowIdEqual(funcWorkflowId),
				formComponentIdEqual(formComponentId),
				expressionIdEqual(expressionId)
			       });
	}
	/**
	 * A null row is ignored; otherwise its original table name must be this table's, or
	 * IllegalArgumentException is thrown. All three ids are then overwritten from the named
	 * columns, each cast to Long.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if(!( row.getOriginalTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFuncWorkflowId((Long)row.get("FUNC_WORKFLOW_ID"));
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
		setExpressionId((Long)row.get("EXPRESSION_ID"));
	}
	/**
	 * Same table name check as the Row version, but columns are read by index 0, 1 and 2 in
	 * pkColumns order. When the row carries every column all three are copied; otherwise only
	 * columns marked present are set, and absent ones keep their current values.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row ==null)
		{
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			setFuncWorkflowId((Long)row.get(0));
			setFormComponentId((Long)row.get(1));
			setExpressionId((Long)row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setFuncWorkflowId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setFormComponentId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setExpressionId((Long)row.get(2));
			}
		}
	}
	/**
	 * For each non-null id, finds the referenced entity in the parent data set, sets the matching
	 * bean and records the link in the data set's relation index under this table's column name. A
	 * referenced entity that isn't found leaves the bean as it was.
	 */
	public void updateRelations()
	{
		Workflow_Templates workflowExprInFcFk1Entity = null;
		if(funcWorkflowId != null )
		{
			// When the referenced column is the target table's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Workflow_Templates.isPrimaryKey("WORKFLOW_TEMPLATE_ID") )
			{
				Workflow_Templates.WorkflowTemplatesEntityKey workflowExprInFcFk1Key = new Workflow_Templates.WorkflowTemplatesEntityKey(funcWorkflowId);
				workflowExprInFcFk1Entity = (Workflow_Templates)(this.parentDataSet.getEntity("Workflow_Templates", workflowExprInFcFk1Key));
			}
			else
			{
				BeanPredicate workflowExprInFcFk1Predicate = Workflow_Templates.workflowTemplateIdEqual(funcWorkflowId);
				workflowExprInFcFk1Entity = (Workflow_Templates)(this.parentDataSet.getEntity(workflowExprInFcFk1Predicate));
			}
		}
		if(workflowExprInFcFk1Entity !=null)
		{
			this.setFuncWorkflowIdBean(workflowExprInFcFk1Entity);
			// Records in the data set that this row refers to the template entity through
			// FUNC_WORKFLOW_ID.
			this.parentDataSet.updateRelationIndex(workflowExprInFcFk1Entity,this,"FUNC_WORKFLOW_ID");
		}
		// Same lookup and registration for the form component reference, under FORM_COMPONENT_ID.
		Form_Component workflowExprInFcFk2Entity = null;
		if(formComponentId != null )
		{
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID") )
			{
				Form_Component.FormComponentEntityKey workflowExprInFcFk2Key = new Form_Component.FormComponentEntityKey(formComponentId);
				workflowExprInFcFk2Entity = (Form_Component)(this.parentDataSet.getEntity("Form_Component", workflowExprInFcFk2Key));
			}
			else
			{
				BeanPredicate workflowExprInFcFk2Predicate = Form_Component.formComponentIdEqual(formComponentId);
				workflowExprInFcFk2Entity = (Form_Component)(this.parentDataSet.getEntity(workflowExprInFcFk2Predicate));
			}
		}
		if(workflowExprInFcFk2Entity !=null)
		{
			this.setFormComponentIdBean(workflowExprInFcFk2Entity);
			this.parentDataSet.updateRelationIndex(workflowExprInFcFk2Entity,this,"FORM_COMPONENT_ID");
		}
		// Same lookup and registration for the expression reference, under EXPRESSION_ID.
		Expressions workflowExprInFcFk3Entity = null;
		if(expressionId != null )
		{
			if(Expressions.isPrimaryKey("EXPRESSION_ID") )
			{
				Expressions.ExpressionsEntityKey workflowExprInFcFk3Key = new Expressions.ExpressionsEntityKey(expressionId);
				workflowExprInFcFk3Entity = (Expressions)(this.parentDataSet.getEntity("Expressions", workflowExprInFcFk3Key));
			}
			else
			{
				BeanPredicate workflowExprInFcFk3Predicate = Expressions.expressionIdEqual(expressionId);
				workflowExprInFcFk3Entity = (Expressions)(this.parentDataSet.getEntity(workflowExprInFcFk3Predicate));
			}
		}
		if(workflowExprInFcFk3Entity !=null)
		{
			this.setExpressionIdBean(workflowExprInFcFk3Entity);
			this.parentDataSet.updateRelationIndex(workflowExprInFcFk3Entity,this,"EXPRESSION_ID");
		}
	}
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String name,Object value,int operator)
	{
		// Picks the column by name, then the operator. Codes 2 and 3 and any other unknown code
		// fall to default and give false, as does an unknown name. Range codes cast value to Long
		// and in/not-in cast it to Collection, so a value of another type throws
		// ClassCastException; equal and not-equal accept any Object.
		if("FUNC_WORKFLOW_ID".equals(name))
		{
			switch(operator)
			{
				case 0: { 
					 return BeanPredicateUtil.equal(getFuncWorkflowId(), value);
				        }
				case 1: { 
					 return BeanPredicateUtil.notEqual(getFuncWorkflowId(), value);
				        }
				case 4: { 
					return BeanPredicateUtil. greaterThanOrEqual(getFuncWorkflowId(), (Long)value); 
				        }
				case 5: { 
					return BeanPredicateUtil. greaterThan(getFuncWorkflowId(), (Long)value); 
				        }
				case 8: { 
					return BeanPredicateUtil. in(getFuncWorkflowId(), (Collection)value); 
				        }
				case 9: { 
					return BeanPredicateUtil. notIn(getFuncWorkflowId(), (Collection)value); 
				        }
				case 6: { 
					return BeanPredicateUtil. lessThanOrEqual(getFuncWorkflowId(), (Long)value); 
				        }
				case 7: { 
					return BeanPredicateUtil. lessThan(getFuncWorkflowId(), (Long)value); 
				        }
				default :
						return false;
		        }
		}else if("FORM_COMPONENT_ID".equals(name))
		{
			switch(operator)
			{
				case 0: { 
					 return BeanPredicateUtil.equal(getFormComponentId(), value);
				        }
				case 1: { 
					 return BeanPredicateUtil.notEqual(getFormComponentId(), value);
				        }
				case 4: { 
					return BeanPredicateUtil. greaterThanOrEqual(getFormComponentId(), (Long)value); 
				        }
				case 5: { 
					return BeanPredicateUtil. greaterThan(getFormComponentId(), (Long)value); 
				        }
				case 8: { 
					return BeanPredicateUtil. in(getFormComponentId(), (Collection)value); 
				        }
				case 9: { 
					return BeanPredicateUtil. notIn(getFormComponentId(), (Collection)value); 
				        }
				case 6: { 
					return BeanPredicateUtil. lessThanOrEqual(getFormComponentId(), (Long)value); 
				        }
				case 7: { 
					return BeanPredicateUtil. lessThan(getFormComponentId(), (Long)value); 
				        }
				default :
						return false;
		        }
		}else if("EXPRESSION_ID".equals(name))
		{
			switch(operator)
			{
				case 0: { 
					 return BeanPredicateUtil.equal(getExpressionId(), value);
				        }
				case 1: { 
					 return BeanPredicateUtil.notEqual(getExpressionId(), value);
				        }
				case 4: { 
					return BeanPredicateUtil. greaterThanOrEqual(getExpressionId(), (Long)value); 
				        }
				case 5: { 
					return BeanPredicateUtil. greaterThan(getExpressionId(), (Long)value); 
				        }
				case 8: { 
					return BeanPredicateUtil. in(getExpressionId(), (Collection)value); 
				        }
				case 9: { 
					return BeanPredicateUtil. notIn(getExpressionId(), (Collection)value); 
				        }
				case 6: { 
					return BeanPredicateUtil. lessThanOrEqual(getExpressionId(), (Long)value); 
				        }
				case 7: { 
					return BeanPredicateUtil. lessThan(getExpressionId(), (Long)value); 
				        }
				default :
						return false;
		        }
		}
		return false;
	}
	/**
	 * Compares the three ids null-safely: both null counts as a match and one null as a mismatch.
	 * parentDataSet and the resolved beans play no part.
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		if(!(obj instanceof WorkFlow_Expr_In_FC))
		{
			return false;
		}
		WorkFlow_Expr_In_FC wfc = (WorkFlow_Expr_In_FC)obj;
		{
			boolean isPassedValueNull = (wfc.getFuncWorkflowId() == null);
			boolean isThisValueNull = (this.funcWorkflowId == null);
			if ( isPassedValueNull || isThisValueNull )
			{
				if(isPassedValueNull != isThisValueNull)
				{
					return false;
				}
			}
			else if(!(wfc.getFuncWorkflowId().equals(this.funcWorkflowId)))
			{
				return false;
			}
		}
		{
			boolean isPassedValueNull = (wfc.getFormComponentId() == null);
			boolean isThisValueNull = (this.formComponentId == null);
			if ( isPassedValueNull || isThisValueNull )
			{
				if(isPassedValueNull != isThisValueNull)
				{
					return false;
				}
			}
			else if(!(wfc.getFormComponentId().equals(this.formComponentId)))
			{
				return false;
			}
		}
		{
			boolean isPassedValueNull = (wfc.getExpressionId() == null);
			boolean isThisValueNull = (this.expressionId == null);
			if ( isPassedValueNull || isThisValueNull )
			{
				if(isPassedValueNull != isThisValueNull)
				{
					return false;
				}
			}
			else if(!(wfc.getExpressionId().equals(this.expressionId)))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Computed on the first call by adding each non-null id hash to -1, then cached. For example,
	 * ids 1, 2 and 3 give 5, the same as their key's hash. All-null ids leave -1, so the sum is
	 * redone on every call.
	 */
	public int hashCode()
	{
		if (hashCode == -1)
		{
			if (funcWorkflowId != null)
			{
				hashCode += funcWorkflowId.hashCode(); 
			}
			if (formComponentId != null)
			{
				hashCode += formComponentId.hashCode(); 
			}
			if (expressionId != null)
			{
				hashCode += expressionId.hashCode(); 
			}
		}
		return hashCode;
	}
	/**
	 * Produces for example
	 * WorkFlow_Expr_In_FC={FUNC_WORKFLOW_ID=1,FORM_COMPONENT_ID=2,EXPRESSION_ID=3}; a null id
	 * prints as null.
	 */
	public String toString()
	{
		String equal = "=";
		String str1 = ",";
		StringBuilder stringBuilder = new StringBuilder(); 
		stringBuilder.append(getTableNameInDataBase()).append(equal).append("{");
		stringBuilder.append("FUNC_WORKFLOW_ID").append(equal).append(this.getFuncWorkflowId()).append(str1);
		stringBuilder.append("FORM_COMPONENT_ID").append(equal).append(this.getFormComponentId()).append(str1);
		stringBuilder.append("EXPRESSION_ID").append(equal).append(this.getExpressionId());
		stringBuilder.append("}");
		return stringBuilder.toString();
	}
	/**
	 * Writes each id in key order as a marker byte, 'p' for null or 's' followed by the 8-byte
	 * long. With all ids set this takes 3 × 9 = 27 bytes, and with all null just 3. The data set,
	 * beans and cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(funcWorkflowId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(funcWorkflowId);
		}
		if(formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
		if(expressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(expressionId);
		}
	}
	/**
	 * Must read in the same order writeExternal wrote. Any marker other than 'p' is taken as
	 * present and is followed by a long read. A 'p' marker leaves the field as it was, which is
	 * null on the fresh instance the no-argument constructor makes.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			funcWorkflowId =in.readLong();
		}
		if(in.readByte() != 'p')
		{
			formComponentId =in.readLong();
		}
		if(in.readByte() != 'p')
		{
			expressionId =in.readLong();
		}
	}
	/**
	 * Predicate factories: each builds a BeanPredicate from table, column, value and an operator
	 * code, using the same codes as evaluate; the In and NotIn forms take a list of ids.
	 */
	public static BeanPredicate funcWorkflowIdEqual(Long arg)
	{
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,0 );
	}
	public static BeanPredicate funcWorkflowIdGreaterThanOrEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,4);
	 }
	public static BeanPredicate funcWorkflowIdGreaterThan(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,5);
	 }
	public static BeanPredicate funcWorkflowIdIn(List<Long> arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,8);
	 }
	public static BeanPredicate funcWorkflowIdLessThanOrEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,6);
	 }
	public static BeanPredicate funcWorkflowIdLessThan(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,7);
	 }
	public static BeanPredicate funcWorkflowIdNotEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,1);
	 }
	public static BeanPredicate funcWorkflowIdNotIn(List<Long> arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FUNC_WORKFLOW_ID",arg,9);
	 }
	public static BeanPredicate formComponentIdEqual(Long arg)
	{
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,0 );
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,4);
	 }
	public static BeanPredicate formComponentIdGreaterThan(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,5);
	 }
	public static BeanPredicate formComponentIdIn(List<Long> arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,8);
	 }
	public static BeanPredicate formComponentIdLessThanOrEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,6);
	 }
	public static BeanPredicate formComponentIdLessThan(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,7);
	 }
	public static BeanPredicate formComponentIdNotEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,1);
	 }
	public static BeanPredicate formComponentIdNotIn(List<Long> arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","FORM_COMPONENT_ID",arg,9);
	 }
	public static BeanPredicate expressionIdEqual(Long arg)
	{
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,0 );
	}
	public static BeanPredicate expressionIdGreaterThanOrEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,4);
	 }
	public static BeanPredicate expressionIdGreaterThan(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,5);
	 }
	public static BeanPredicate expressionIdIn(List<Long> arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,8);
	 }
	public static BeanPredicate expressionIdLessThanOrEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,6);
	 }
	public static BeanPredicate expressionIdLessThan(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,7);
	 }
	public static BeanPredicate expressionIdNotEqual(Long arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,1);
	 }
	public static BeanPredicate expressionIdNotIn(List<Long> arg)
	{ 
		return new BeanPredicate("WorkFlow_Expr_In_FC","EXPRESSION_ID",arg,9);
	 }
	/**
	 * Join from Workflow_Templates as base to this table, matching WORKFLOW_TEMPLATE_ID against
	 * FUNC_WORKFLOW_ID; the join type is passed through unchanged.
	 */
	public static Join getFuncWorkflowIdJoin( int joinType )
	{
		String[] baseColumnArray = {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumnArray = {"FUNC_WORKFLOW_ID"};
		return new Join("Workflow_Templates", "WorkFlow_Expr_In_FC",baseColumnArray, refColumnArray, joinType);
	}
	/**
	 * Reversed form: this table is the base and Workflow_Templates the reference, over the same
	 * column pair.
	 */
	public static Join getReversedFuncWorkflowIdJoin( int joinType )
	{
		String[] refColumnArray = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumnArray = {"FUNC_WORKFLOW_ID"};
		return new Join("WorkFlow_Expr_In_FC", "Workflow_Templates",baseColumnArray, refColumnArray, joinType);
	}
	/**
	 * Alias variant; a null or empty alias gives the table without an alias, and baseTableAlias
	 * applies to Workflow_Templates while refTableAlias applies to this table.
	 */
	public static Join getFuncWorkflowIdJoin( int joinType , String baseTableAlias, String refTableAlias)
	{
		String[] baseColumnArray = {"WORKFLOW_TEMPLATE_ID"};
		String[] refColumnArray = {"FUNC_WORKFLOW_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty() )
			baseTable = new Table("Workflow_Templates", baseTableAlias);
		else
			baseTable = new Table("Workflow_Templates");
		if (refTableAlias != null && !refTableAlias.isEmpty() ) 
			refTable = new Table("WorkFlow_Expr_In_FC", refTableAlias);
		else
			refTable = new Table("WorkFlow_Expr_In_FC");
		return new Join(baseTable,refTable,baseColumnArray, refColumnArray, joinType);
	}
	/**
	 * In the reversed alias variant baseTableAlias names this table and refTableAlias names
	 * Workflow_Templates, matching their swapped roles.
	 */
	public static Join getReversedFuncWorkflowIdJoin( int joinType , String baseTableAlias, String refTableAlias)
	{
		String[] refColumnArray = {"WORKFLOW_TEMPLATE_ID"};
		String[] baseColumnArray = {"FUNC_WORKFLOW_ID"};
		Table baseTable;
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty() )
			refTable = new Table("Workflow_Templates", refTableAlias);
		else
			refTable = new Table("Workflow_Templates");
		if (baseTableAlias != null && !baseTableAlias.isEmpty() ) 
			baseTable = new Table("WorkFlow_Expr_In_FC", baseTableAlias);
		else
			baseTable = new Table("WorkFlow_Expr_In_FC");
		return new Join(baseTable,refTable,baseColumnArray, refColumnArray, joinType);
	}
	/**
	 * Join of Form_Component to this table on FORM_COMPONENT_ID, a column both tables name alike;
	 * the Reversed and alias forms follow the same pattern as the template joins.
	 */
	public static Join getFormComponentIdJoin( int joinType )
	{
		String[] baseColumnArray = {"FORM_COMPONENT_ID"};
		String[] refColumnArray = {"FORM_COMPONENT_ID"};
		return new Join("Form_Component", "WorkFlow_Expr_In_FC",baseColumnArray, refColumnArray, joinType);
	}
	public static Join getReversedFormComponentIdJoin( int joinType )
	{
		String[] refColumnArray = {"FORM_COMPONENT_ID"};
		String[] baseColumnArray = {"FORM_COMPONENT_ID"};
		return new Join("WorkFlow_Expr_In_FC", "Form_Component",baseColumnArray, refColumnArray, joinType);
	}
	public static Join getFormComponentIdJoin( int joinType , String baseTableAlias, String refTableAlias)
	{
		String[] baseColumnArray = {"FORM_COMPONENT_ID"};
		String[] refColumnArray = {"FORM_COMPONENT_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty() )
			baseTable = new Table("Form_Component", baseTableAlias);
		else
			baseTable = new Table("Form_Component");
		if (refTableAlias != null && !refTableAlias.isEmpty() ) 
			refTable = new Table("WorkFlow_Expr_In_FC", refTableAlias);
		else
			refTable = new Table("WorkFlow_Expr_In_FC");
		return new Join(baseTable,refTable,baseColumnArray, refColumnArray, joinType);
	}
	public static Join getReversedFormComponentIdJoin( int joinType , String baseTableAlias, String refTableAlias)
	{
		String[] refColumnArray = {"FORM_COMPONENT_ID"};
		String[] baseColumnArray = {"FORM_COMPONENT_ID"};
		Table baseTable;
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty() )
			refTable = new Table("Form_Component", refTableAlias);
		else
			refTable = new Table("Form_Component");
		if (baseTableAlias != null && !baseTableAlias.isEmpty() ) 
			baseTable = new Table("WorkFlow_Expr_In_FC", baseTableAlias);
		else
			baseTable = new Table("WorkFlow_Expr_In_FC");
		return new Join(baseTable,refTable,baseColumnArray, refColumnArray, joinType);
	}
	/**
	 * Join of Expressions to this table on EXPRESSION_ID, with the same Reversed and alias forms
	 * as the other two references.
	 */
	public static Join getExpressionIdJoin( int joinType )
	{
		String[] baseColumnArray = {"EXPRESSION_ID"};
		String[] refColumnArray = {"EXPRESSION_ID"};
		return new Join("Expressions", "WorkFlow_Expr_In_FC",baseColumnArray, refColumnArray, joinType);
	}
	public static Join getReversedExpressionIdJoin( int joinType )
	{
		String[] refColumnArray = {"EXPRESSION_ID"};
		String[] baseColumnArray = {"EXPRESSION_ID"};
		return new Join("WorkFlow_Expr_In_FC", "Expressions",baseColumnArray, refColumnArray, joinType);
	}
	public static Join getExpressionIdJoin( int joinType , String baseTableAlias, String refTableAlias)
	{
		String[] baseColumnArray = {"EXPRESSION_ID"};
		String[] refColumnArray = {"EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		if(baseTableAlias != null && !baseTableAlias.isEmpty() )
			baseTable = new Table("Expressions", baseTableAlias);
		else
			baseTable = new Table("Expressions");
		if (refTableAlias != null && !refTableAlias.isEmpty() ) 
			refTable = new Table("WorkFlow_Expr_In_FC", refTableAlias);
		else
			refTable = new Table("WorkFlow_Expr_In_FC");
		return new Join(baseTable,refTable,baseColumnArray, refColumnArray, joinType);
	}
	/**
	 * Here baseTableAlias names this table and refTableAlias names Expressions.
	 */
	public static Join getReversedExpressionIdJoin( int joinType , String baseTableAlias, String refTableAlias)
	{
		String[] refColumnArray = {"EXPRESSION_ID"};
		String[] baseColumnArray = {"EXPRESSION_ID"};
		Table baseTable;
		Table refTable;
		if(refTableAlias != null && !refTableAlias.isEmpty() )
			refTable = new Table("Expressions", refTableAlias);
		else
			refTable = new Table("Expressions");
		if (baseTableAlias != null && !baseTableAlias.isEmpty() ) 
			baseTable = new Table("WorkFlow_Expr_In_FC", baseTableAlias);
		else
			baseTable = new Table("WorkFlow_Expr_In_FC");
		return new Join(baseTable,refTable,baseColumnArray, refColumnArray, joinType);
	}
}
