/*
 * Maps one row of the GenerateJS_SetValue table, keyed by the pair (GENERATE_TASK_ID, ARG_NAME),
 * with a VALUE_ID column. An instance is filled from a persistence Row or an EntityRow through
 * update, and updateRelations then uses the owning EntityDataSet to resolve the referenced
 * Generatejs_Task and Expressions beans. evaluate tests one column against a value and an operator
 * code in memory. The static BeanPredicate factories use the same operator codes, and the Criteria
 * and Join builders describe the same key and references for database queries. Field values are
 * serialized with a one-byte null marker before each field.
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

public class GenerateJS_SetValue implements Entity,Externalizable
{
	static final long serialVersionUID =178814340L;
	/**
	 * Holds -1 until hashCode() first computes a sum; -1 is the "not computed" marker.
	 */
	private int hashCode=-1;
	/**
	 * The data set that owns this entity; updateRelations looks up referenced entities through it,
	 * so it must be non-null before that call whenever either id field is set.
	 */
	private EntityDataSet parentDataSet;
	public GenerateJS_SetValue()
	{
		hashCode=-1;
	}

	public GenerateJS_SetValue(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}


	/**
	 * Copies only the three column values into a new entity bound to the given data set; the
	 * resolved beans are not copied, and hashCode restarts at -1.
	 */
	public GenerateJS_SetValue(EntityDataSet parentDataSet,GenerateJS_SetValue source)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;

		this.generateTaskId=source.getGenerateTaskId();
		this.argName=source.getArgName();
		this.valueId=source.getValueId();
	}

	/**
	 * Value key for the composite primary key, compared on the primitive task id and arg name so
	 * it can be used as a map key independent of the entity.
	 */
	public static class GenerateJSSetValueEntityKey implements EntityKey
	{
		private final int hashcode;

		private final long generateTaskId;
		private final int argName;

		/**
		 * Expects exactly two elements, a Long then an Integer, in pkColumns order; a wrong type
		 * throws ClassCastException and a null element throws NullPointerException on unboxing.
		 */
		protected GenerateJSSetValueEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length != 2) 
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.generateTaskId=((Long)pkColArray[0]);
			this.argName=((Integer)pkColArray[1]);
			// Uses the same sum as the entity's hashCode, so a key and an entity with non-null
			// fields hash alike: task 5 and arg 3 give -1 + 5 + 3 = 7.
			int hashValue=-1;
			hashValue+=Long.valueOf(generateTaskId ).hashCode();
			hashValue+=Integer.valueOf(argName ).hashCode();
			hashcode=hashValue;

		}

		public GenerateJSSetValueEntityKey(long generateTaskId,int argName)
		{
			this.generateTaskId=generateTaskId;
			this.argName=argName;
			int hashValue=-1;
			hashValue+=Long.valueOf(generateTaskId ).hashCode();
			hashValue+=Integer.valueOf(argName ).hashCode();
			hashcode=hashValue;

		}


		public boolean equals(Object object)
		{
			if(object== null) return false;
			if(this==object) return true;

			if(!(object instanceof GenerateJSSetValueEntityKey)) return false;
			GenerateJSSetValueEntityKey passedEntityKey=(GenerateJSSetValueEntityKey)object;

			if(this.generateTaskId != passedEntityKey.generateTaskId) return false;
			if(this.argName != passedEntityKey.argName) return false;


			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Formats the key as "[taskId,argName]", for example "[5,3]".
		 */
		public String toString()
		{
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";

			sb.append(leftBrace);

			sb.append(this.generateTaskId);
			sb.append(comma);
			sb.append(this.argName);

			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Builds the copy through the copying constructor, so only column values carry over to the new
	 * data set.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new GenerateJS_SetValue(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "GenerateJS_SetValue";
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
	 * Both key fields must be non-null; a null is unboxed into a primitive in the key constructor
	 * and throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues={this.generateTaskId,this.argName};
		return new GenerateJSSetValueEntityKey(pkValues);
	}

	/**
	 * Row carries only the two key columns, enough to identify the record without VALUE_ID.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("GenerateJS_SetValue");

		row.set("GENERATE_TASK_ID",generateTaskId);
		row.set("ARG_NAME",argName);

		return row;

	}

	/**
	 * Joins the two key columns with AND, so the criteria matches exactly one record when both
	 * fields are set.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];

		Column GENERATE_TASK_IDColumn=new Column("GenerateJS_SetValue","GENERATE_TASK_ID");
		pkCriteria=new Criteria(GENERATE_TASK_IDColumn,this.generateTaskId,0);

		Column ARG_NAMEColumn=new Column("GenerateJS_SetValue","ARG_NAME");
		pkCriteria=pkCriteria.and(new Criteria(ARG_NAMEColumn,this.argName,0));

		return pkCriteria;

	}



	/**
	 * Key column names in key order; isPrimaryKey checks names against this array and the key
	 * constructor reads values in the same order.
	 */
	private static String[] pkColumns={"GENERATE_TASK_ID", "ARG_NAME"};
	private Long generateTaskId;
	private Integer argName;
	private Long valueId;

	/**
	 * Referenced Generatejs_Task, filled by updateRelations when GENERATE_TASK_ID resolves in the
	 * parent data set.
	 */
	private Generatejs_Task generateTaskIdBean;
	/**
	 * Referenced Expressions entity, filled by updateRelations when VALUE_ID resolves in the
	 * parent data set.
	 */
	private Expressions valueIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	

	/**
	 * Returns true when every given name is a key column, not when all key columns are given:
	 * "ARG_NAME" alone gives true, "VALUE_ID" gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i < keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("GENERATE_TASK_ID".equals(columnName))
		{
			return this.getGenerateTaskId();
		}
		if("ARG_NAME".equals(columnName))
		{
			return this.getArgName();
		}
		if("VALUE_ID".equals(columnName))
		{
			return this.getValueId();
		}

		return null;

	}

	public void setGenerateTaskId(Long generateTaskId)
	{
		this.generateTaskId=generateTaskId;
	}

	public Long getGenerateTaskId()
	{
		return this.generateTaskId;
	}

	public void setArgName(Integer argName)
	{
		this.argName=argName;
	}

	public Integer getArgName()
	{
		return this.argName;
	}

	public void setValueId(Long valueId)
	{
		this.valueId=valueId;
	}

	public Long getValueId()
	{
		return this.valueId;
	}

	public void setGenerateTaskIdBean(Generatejs_Task generateTaskIdBean)
	{
		this.generateTaskIdBean=generateTaskIdBean;
	}

	public Generatejs_Task getGenerateTaskIdBean()
	{
		return this.generateTaskIdBean;
	}

	public void setValueIdBean(Expressions valueIdBean)
	{
		this.valueIdBean=valueIdBean;
	}

	public Expressions getValueIdBean()
	{
		return this.valueIdBean;
	}

	/**
	 * allPredicate matches only when both the task-id and the arg-name predicates match.
	 */
	public static Predicate getPKPredicate(Long generateTaskId,Integer argName)
	{
		return PredicateUtils.allPredicate(new Predicate[]{generateTaskIdEqual(generateTaskId),argNameEqual(argName)});
	}

	/**
	 * A null row is ignored. All three columns are overwritten, with null when the row holds no
	 * value, and a value of another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null) return ;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setGenerateTaskId((Long)row.get("GENERATE_TASK_ID"));
		setArgName((Integer)row.get("ARG_NAME"));
		setValueId((Long)row.get("VALUE_ID"));

	}

	/**
	 * Positions 0, 1 and 2 are GENERATE_TASK_ID, ARG_NAME and VALUE_ID.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row== null) return;
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{
			setGenerateTaskId((Long)row.get(0));
			setArgName((Integer)row.get(1));
			setValueId((Long)row.get(2));

		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setGenerateTaskId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setArgName((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				setValueId((Long)row.get(2));
			}

		}

	}

	/**
	 * Each reference is resolved the same way: by entity key when the referenced column is that
	 * table's primary key, otherwise by an equality predicate. A reference that is not found
	 * leaves the matching bean field unchanged.
	 */
	public void updateRelations()
	{
		Generatejs_Task generatejsSetvalueFkEntity=null;
		if(generateTaskId != null )
		{
			BeanPredicate generatejsSetvalueFkPredicate=null;
			// GENERATE_TASK_ID refers to Generatejs_Task.TASK_TEMPLATE_ID, so that column decides
			// between key lookup and predicate search.
			if(Generatejs_Task.isPrimaryKey("TASK_TEMPLATE_ID"))
			{
				EntityKey key=new Generatejs_Task.GeneratejsTaskEntityKey(this.generateTaskId);
				generatejsSetvalueFkEntity=(Generatejs_Task)this.parentDataSet.getEntity("Generatejs_Task",key);
			}
			else
			{
				generatejsSetvalueFkPredicate=Generatejs_Task.taskTemplateIdEqual(this.generateTaskId);
				generatejsSetvalueFkEntity=(Generatejs_Task)this.parentDataSet.getEntity(generatejsSetvalueFkPredicate);
			}
		}
		if(generatejsSetvalueFkEntity != null )
		{
			this.setGenerateTaskIdBean(generatejsSetvalueFkEntity);
			// Records the link under the referencing column name so the data set can find this
			// entity from the Generatejs_Task side.
			this.parentDataSet.updateRelationIndex(generatejsSetvalueFkEntity,this,"GENERATE_TASK_ID");
		}
		Expressions generatejsSetvalueFk1Entity=null;
		if(valueId != null )
		{
			BeanPredicate generatejsSetvalueFk1Predicate=null;
			// VALUE_ID refers to Expressions.EXPRESSION_ID.
			if(Expressions.isPrimaryKey("EXPRESSION_ID"))
			{
				EntityKey key=new Expressions.ExpressionsEntityKey(this.valueId);
				generatejsSetvalueFk1Entity=(Expressions)this.parentDataSet.getEntity("Expressions",key);
			}
			else
			{
				generatejsSetvalueFk1Predicate=Expressions.expressionIdEqual(this.valueId);
				generatejsSetvalueFk1Entity=(Expressions)this.parentDataSet.getEntity(generatejsSetvalueFk1Predicate);
			}
		}
		if(generatejsSetvalueFk1Entity != null )
		{
			this.setValueIdBean(generatejsSetvalueFk1Entity);
			this.parentDataSet.updateRelationIndex(generatejsSetvalueFk1Entity,this,"VALUE_ID");
		}

	}

	/**
	 * Operator codes match the static predicate factories: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, or an unknown
	 * column, returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("GENERATE_TASK_ID".equals(columnName))
		{
			switch(operator)
			{


				case 0:
				return BeanPredicateUtil.equal(getGenerateTaskId(),value);


				case 1:
				return BeanPredicateUtil.notEqual(getGenerateTaskId(),value);


				// Ordered comparisons cast the value to the column's type, so a value of another
				// type throws ClassCastException.
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getGenerateTaskId(),(Long)value);


				case 5:
				return BeanPredicateUtil.greaterThan(getGenerateTaskId(),(Long)value);


				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getGenerateTaskId(),(Long)value);


				case 7:
				return BeanPredicateUtil.lessThan(getGenerateTaskId(),(Long)value);


				// For 8 and 9 the value must be a Collection of candidate values.
				case 8:
				return BeanPredicateUtil.in(getGenerateTaskId(),(Collection)value);


				case 9:
				return BeanPredicateUtil.notIn(getGenerateTaskId(),(Collection)value);


			}

		}

		// Same operator handling as above, with Integer as the cast type.
		if("ARG_NAME".equals(columnName))
		{
			switch(operator)
			{


				case 0:
				return BeanPredicateUtil.equal(getArgName(),value);


				case 1:
				return BeanPredicateUtil.notEqual(getArgName(),value);


				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getArgName(),(Integer)value);


				case 5:
				return BeanPredicateUtil.greaterThan(getArgName(),(Integer)value);


				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getArgName(),(Integer)value);


				case 7:
				return BeanPredicateUtil.lessThan(getArgName(),(Integer)value);


				case 8:
				return BeanPredicateUtil.in(getArgName(),(Collection)value);


				case 9:
				return BeanPredicateUtil.notIn(getArgName(),(Collection)value);


			}

		}

		// Same operator handling, for a column that is not part of the key.
		if("VALUE_ID".equals(columnName))
		{
			switch(operator)
			{


				case 0:
				return BeanPredicateUtil.equal(getValueId(),value);


				case 1:
				return BeanPredicateUtil.notEqual(getValueId(),value);


				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getValueId(),(Long)value);


				case 5:
				return BeanPredicateUtil.greaterThan(getValueId(),(Long)value);


				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getValueId(),(Long)value);


				case 7:
				return BeanPredicateUtil.lessThan(getValueId(),(Long)value);


				case 8:
				return BeanPredicateUtil.in(getValueId(),(Collection)value);


				case 9:
				return BeanPredicateUtil.notIn(getValueId(),(Collection)value);


			}

		}

		return false;

	}


	/**
	 * Equality uses only the two key fields, so entities that differ only in VALUE_ID are equal. A
	 * field counts as matching when it is null on both sides; null on only one side means not
	 * equal.
	 */
	public boolean equals(Object object)
	{
		if(object== null) return false;
		if(this==object) return true;

		boolean isPassedGenerateTaskIdNull=false;
		boolean isThisGenerateTaskIdNull=false;

		boolean isPassedArgNameNull=false;
		boolean isThisArgNameNull=false;

		if(!(object instanceof GenerateJS_SetValue)) return false;
		GenerateJS_SetValue passedGenerateJS_SetValue=(GenerateJS_SetValue)object;
		isPassedGenerateTaskIdNull=(passedGenerateJS_SetValue.getGenerateTaskId()==null);
		isThisGenerateTaskIdNull=(this.generateTaskId==null);
		if(!(isPassedGenerateTaskIdNull || isThisGenerateTaskIdNull)) 
		{
			if(!passedGenerateJS_SetValue.getGenerateTaskId().equals(this.generateTaskId))
			{
				return false;
			}
		}
		else
		{
			if(isPassedGenerateTaskIdNull != isThisGenerateTaskIdNull)
			{
				return false;
			}
		}
		isPassedArgNameNull=(passedGenerateJS_SetValue.getArgName()==null);
		isThisArgNameNull=(this.argName==null);
		if(!(isPassedArgNameNull || isThisArgNameNull)) 
		{
			if(!passedGenerateJS_SetValue.getArgName().equals(this.argName))
			{
				return false;
			}
		}
		else
		{
			if(isPassedArgNameNull != isThisArgNameNull)
			{
				return false;
			}
		}

		return true;

	}

	/**
	 * Sums the hashes of the non-null key fields onto the -1 start and stores the result, so later
	 * calls return the stored value without looking at the fields again. Example: task 5, arg 3
	 * gives 7. With both fields null the result stays -1, and the sum is recomputed on each call.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.generateTaskId != null)
			{
				this.hashCode+=this.generateTaskId.hashCode();
			}
			if(this.argName != null)
			{
				this.hashCode+=this.argName.hashCode();
			}

		}
		return this.hashCode;

	}

	/**
	 * Produces the table name and all three columns, for example
	 * "GenerateJS_SetValue={GENERATE_TASK_ID=5,ARG_NAME=3,VALUE_ID=9}", with "null" for unset
	 * fields.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
			sb.append(this.getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");

			sb.append("GENERATE_TASK_ID");
			sb.append(equal);
			sb.append(this.getGenerateTaskId());
			sb.append(comma);

			sb.append("ARG_NAME");
			sb.append(equal);
			sb.append(this.getArgName());
			sb.append(comma);

			sb.append("VALUE_ID");
			sb.append(equal);
			sb.append(this.getValueId());

			sb.append("}");
		return sb.toString();

	}

	/**
	 * Writes the fields in a fixed order. Each field gets 'p' with nothing after it when null, or
	 * 's' followed by the value. Task 5, arg null, value 9 gives 1+8 + 1 + 1+8 = 19 bytes. The
	 * parent data set and the resolved beans are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.generateTaskId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.generateTaskId);
		}

		if(this.argName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.argName);
		}

		if(this.valueId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.valueId);
		}

	}

	/**
	 * Must read in the same order as writeExternal. Any byte other than 'p' is taken to mean a
	 * value follows. Fields marked 'p' keep their current values, which are null after the no-arg
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.generateTaskId=in.readLong();
		}

		if(in.readByte()!='p')
		{
			this.argName=in.readInt();
		}

		if(in.readByte()!='p')
		{
			this.valueId=in.readLong();
		}

	}

	/**
	 * The factories below build predicates for one column with the same operator codes that
	 * evaluate switches on; the In and NotIn forms take a list of candidate values.
	 */
	public static BeanPredicate generateTaskIdEqual(Long generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,0);
	}

	public static BeanPredicate generateTaskIdGreaterThanOrEqual(Long generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,4);
	}

	public static BeanPredicate generateTaskIdGreaterThan(Long generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,5);
	}

	public static BeanPredicate generateTaskIdIn(List<Long> generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,8);
	}

	public static BeanPredicate generateTaskIdLessThanOrEqual(Long generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,6);
	}

	public static BeanPredicate generateTaskIdLessThan(Long generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,7);
	}

	public static BeanPredicate generateTaskIdNotEqual(Long generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,1);
	}

	public static BeanPredicate generateTaskIdNotIn(List<Long> generateTaskId)
	{
		return new BeanPredicate("GenerateJS_SetValue","GENERATE_TASK_ID",generateTaskId,9);
	}


	public static BeanPredicate argNameEqual(Integer argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,0);
	}

	public static BeanPredicate argNameGreaterThanOrEqual(Integer argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,4);
	}

	public static BeanPredicate argNameGreaterThan(Integer argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,5);
	}

	public static BeanPredicate argNameIn(List<Integer> argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,8);
	}

	public static BeanPredicate argNameLessThanOrEqual(Integer argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,6);
	}

	public static BeanPredicate argNameLessThan(Integer argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,7);
	}

	public static BeanPredicate argNameNotEqual(Integer argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,1);
	}

	public static BeanPredicate argNameNotIn(List<Integer> argName)
	{
		return new BeanPredicate("GenerateJS_SetValue","ARG_NAME",argName,9);
	}


	public static BeanPredicate valueIdEqual(Long valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,0);
	}

	public static BeanPredicate valueIdGreaterThanOrEqual(Long valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,4);
	}

	public static BeanPredicate valueIdGreaterThan(Long valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,5);
	}

	public static BeanPredicate valueIdIn(List<Long> valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,8);
	}

	public static BeanPredicate valueIdLessThanOrEqual(Long valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,6);
	}

	public static BeanPredicate valueIdLessThan(Long valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,7);
	}

	public static BeanPredicate valueIdNotEqual(Long valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,1);
	}

	public static BeanPredicate valueIdNotIn(List<Long> valueId)
	{
		return new BeanPredicate("GenerateJS_SetValue","VALUE_ID",valueId,9);
	}



	/**
	 * Joins Generatejs_Task.TASK_TEMPLATE_ID as the base side to
	 * GenerateJS_SetValue.GENERATE_TASK_ID; the reversed form swaps which table is the base.
	 */
	public static Join getGenerateTaskIdJoin(int joinType)
	{
		String[] baseColumns={"TASK_TEMPLATE_ID"};
		String[] refColumns={"GENERATE_TASK_ID"};
		return new Join("Generatejs_Task","GenerateJS_SetValue",baseColumns,refColumns,joinType);
	}

	public static Join getReversedGenerateTaskIdJoin(int joinType)
	{
		String[] refColumns={"TASK_TEMPLATE_ID"};
		String[] baseColumns={"GENERATE_TASK_ID"};
		return new Join("GenerateJS_SetValue","Generatejs_Task",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias leaves that table unaliased; otherwise the alias names it in the join.
	 */
	public static Join getGenerateTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"TASK_TEMPLATE_ID"};
		String[] refColumns={"GENERATE_TASK_ID"};

		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Generatejs_Task",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Generatejs_Task");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("GenerateJS_SetValue",refTableAlias);
		}
		else
		{
			refTable=new Table("GenerateJS_SetValue");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here the base alias applies to GenerateJS_SetValue and the ref alias applies to
	 * Generatejs_Task, the opposite of the forward join.
	 */
	public static Join getReversedGenerateTaskIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"TASK_TEMPLATE_ID"};
		String[] baseColumns={"GENERATE_TASK_ID"};

		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("Generatejs_Task",refTableAlias);
		}
		else
		{
			refTable=new Table("Generatejs_Task");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("GenerateJS_SetValue",baseTableAlias);
		}
		else
		{
			baseTable=new Table("GenerateJS_SetValue");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins Expressions.EXPRESSION_ID as the base side to GenerateJS_SetValue.VALUE_ID.
	 */
	public static Join getValueIdJoin(int joinType)
	{
		String[] baseColumns={"EXPRESSION_ID"};
		String[] refColumns={"VALUE_ID"};
		return new Join("Expressions","GenerateJS_SetValue",baseColumns,refColumns,joinType);
	}

	public static Join getReversedValueIdJoin(int joinType)
	{
		String[] refColumns={"EXPRESSION_ID"};
		String[] baseColumns={"VALUE_ID"};
		return new Join("GenerateJS_SetValue","Expressions",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias handling is the same as in the task join: a null or empty alias means no alias.
	 */
	public static Join getValueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"EXPRESSION_ID"};
		String[] refColumns={"VALUE_ID"};

		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("Expressions",baseTableAlias);
		}
		else
		{
			baseTable=new Table("Expressions");
		}
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("GenerateJS_SetValue",refTableAlias);
		}
		else
		{
			refTable=new Table("GenerateJS_SetValue");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The base alias applies to GenerateJS_SetValue and the ref alias to Expressions.
	 */
	public static Join getReversedValueIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"EXPRESSION_ID"};
		String[] baseColumns={"VALUE_ID"};

		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias!=null && !refTableAlias.isEmpty())
		{
			refTable=new Table("Expressions",refTableAlias);
		}
		else
		{
			refTable=new Table("Expressions");
		}
		if(baseTableAlias!=null && !baseTableAlias.isEmpty())
		{
			baseTable=new Table("GenerateJS_SetValue",baseTableAlias);
		}
		else
		{
			baseTable=new Table("GenerateJS_SetValue");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}


}
