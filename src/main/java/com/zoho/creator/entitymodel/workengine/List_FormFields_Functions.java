/*
 * Holds one row of the List_FormFields_Functions table as three nullable Long columns, with
 * LIST_EXPRESSION_ID as the only key column. Values come in through the setters or the two update
 * methods, and go out through the getters, get, toString and the Externalizable stream.
 * updateRelations uses the parent data set to turn the two foreign ids into List_Expressions and
 * Parameter_List beans. Static helpers build BeanPredicate, Criteria and Join objects over the
 * columns, using the same numeric comparison codes that evaluate applies in memory. Equality,
 * hashing and the entity key depend on listExpressionId alone.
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

public class List_FormFields_Functions implements Entity,Externalizable{

	/**
	 * Needed because the class is serializable through Externalizable, even though the stream
	 * layout is set by writeExternal and readExternal.
	 */
	static final long serialVersionUID = 301646350L;

	private Long listExpressionId;
	private Long formdataOperator;
	private Long parameterId;

	/**
	 * Filled only by updateRelations, or by a direct setter call; it is not copied, compared or
	 * serialized.
	 */
	private List_Expressions listExpressionIdBean;
	private Parameter_List parameterIdBean;

	/**
	 * Owning data set used by updateRelations for lookups; it must be non-null before that method
	 * runs with a foreign id set.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * -1 marks a hash code not yet computed; see hashCode for how the cached value is formed.
	 */
	private int hashCode = -1;

	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills it.
	 */
	public List_FormFields_Functions()
	{
		super();
	}
	public List_FormFields_Functions(EntityDataSet parentDataSet)
	{
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into an entity owned by the given data set; the related
	 * beans stay null until updateRelations runs again. toCopyEntity must not be null.
	 */
	public List_FormFields_Functions(EntityDataSet parentDataSet,List_FormFields_Functions  toCopyEntity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		listExpressionId=toCopyEntity .getListExpressionId();
		formdataOperator=toCopyEntity .getFormdataOperator();
		parameterId=toCopyEntity .getParameterId();
	}

	/**
	 * Immutable key wrapping a primitive long, so two keys match exactly when their ids are equal.
	 * The hash is computed once in the constructor.
	 */
	public static class ListFormFieldsFunctionsEntityKey implements EntityKey
	{
		private final long listExpressionId;
		private final int hashCode;
		public ListFormFieldsFunctionsEntityKey(long listExpressionId) {
			this.listExpressionId = listExpressionId;
			this.hashCode = Long.hashCode(this.listExpressionId);
		}//EntityKey constructor
		@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			if(object == null || getClass() != object.getClass()){
				return false;
			}
			ListFormFieldsFunctionsEntityKey passedEntityKey= (ListFormFieldsFunctionsEntityKey) object;
			if(this.listExpressionId != passedEntityKey.listExpressionId)
			{
				return false;
			}
			return true;
		}//equals method ends
		@Override
		public int hashCode(){
			return this.hashCode;
		}//hashCode method ends
		@Override
		public String toString() {
			// For example, id 42 prints as [42].
			return "[" + this.listExpressionId + "]";
		}
	}//Entity Key ends

	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new List_FormFields_Functions(parentDataSet,this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "List_FormFields_Functions";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}


	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}


	/**
	 * listExpressionId is unboxed into the key's primitive long, so calling this while the id is
	 * null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ListFormFieldsFunctionsEntityKey(this.listExpressionId);
	}


	/**
	 * Builds a row that carries only the key column, enough to identify this record.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("List_FormFields_Functions");
		row.set("LIST_EXPRESSION_ID", listExpressionId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column LIST_EXPRESSION_IDColumn =  new Column( "List_FormFields_Functions" , "LIST_EXPRESSION_ID" );
		// Comparison code 0 is the equality code, the same one that listExpressionIdEqual passes
		// and that evaluate maps to BeanPredicateUtil.equal.
		pkCriteria = new Criteria(LIST_EXPRESSION_IDColumn, this.listExpressionId, 0);

		return pkCriteria;
	}

	/**
	 * Static array shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"LIST_EXPRESSION_ID"};

	/**
	 * Returns the shared array itself rather than a copy, so callers must not write into it or
	 * isPrimaryKey would change.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column. For example, ("LIST_EXPRESSION_ID") gives
	 * true and ("LIST_EXPRESSION_ID", "PARAMETER_ID") gives false; with no arguments the loop is
	 * skipped and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Column lookup by exact, case-sensitive name. An unknown name and a null column value both
	 * return null, so callers cannot tell them apart.
	 */
	public Object get(String columnName)
	{
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			return this.getListExpressionId();
		}
		if("FORMDATA_OPERATOR".equals(columnName))
		{
			return this.getFormdataOperator();
		}
		if("PARAMETER_ID".equals(columnName))
		{
			return this.getParameterId();
		}
		return null;
	}

	public void setListExpressionId(Long listExpressionId)
	{
		this.listExpressionId = listExpressionId;
	}
	public Long getListExpressionId()
	{
		return this.listExpressionId;
	}

	public void setFormdataOperator(Long formdataOperator)
	{
		this.formdataOperator = formdataOperator;
	}
	public Long getFormdataOperator()
	{
		return this.formdataOperator;
	}

	public void setParameterId(Long parameterId)
	{
		this.parameterId = parameterId;
	}
	public Long getParameterId()
	{
		return this.parameterId;
	}


	public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
	{
		this.listExpressionIdBean = listExpressionIdBean;
	}
	public List_Expressions getListExpressionIdBean()
	{
		return this.listExpressionIdBean;
	}

	public void setParameterIdBean(Parameter_List parameterIdBean)
	{
		this.parameterIdBean = parameterIdBean;
	}
	public Parameter_List getParameterIdBean()
	{
		return this.parameterIdBean;
	}


	/**
	 * Wraps the single equality predicate in an all-of predicate, which matches the same rows as
	 * the equality alone.
	 */
	public static Predicate getPKPredicate(Long listExpressionId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {listExpressionIdEqual(listExpressionId)});
	}//end of getPKPredicate method

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}

		// Guards against copying values from a row of another table whose column names might
		// overlap.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setListExpressionId((Long) row.get("LIST_EXPRESSION_ID"));
		this.setFormdataOperator((Long) row.get("FORMDATA_OPERATOR"));
		this.setParameterId((Long) row.get("PARAMETER_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}

		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}

		if(row.allColumnValuesPresent())
		{

			this.setListExpressionId((Long) row.get(0));
			this.setFormdataOperator((Long) row.get(1));
			this.setParameterId((Long) row.get(2));
		}
		else
		{

			if(row.isColumnValuePresent(0))
			{
				this.setListExpressionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setFormdataOperator((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setParameterId((Long) row.get(2));
			}
		}
	}

	/**
	 * Resolves each non-null foreign id into its bean in the parent data set and records the link
	 * with updateRelationIndex. If an id is null or no match is found, the existing bean is left
	 * as it was rather than cleared.
	 */
	public void updateRelations()
	{
		List_Expressions listFormfieldsFunctionsFkEntity = null;
		if(listExpressionId != null)
		{
			// If LIST_EXPRESSION_ID is the target's key, a direct key lookup is used; otherwise
			// the code falls back to a predicate search over the data set.
			if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID"))
			{
				List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(listExpressionId);
				listFormfieldsFunctionsFkEntity = (List_Expressions)parentDataSet.getEntity("List_Expressions",key);
			}
			else
			{
				BeanPredicate listFormfieldsFunctionsFkPredicate = List_Expressions.listExpressionIdEqual(listExpressionId);
				listFormfieldsFunctionsFkEntity = (List_Expressions)parentDataSet.getEntity( listFormfieldsFunctionsFkPredicate);
			}
		}
		if(listFormfieldsFunctionsFkEntity != null)
		{
			this.setListExpressionIdBean(listFormfieldsFunctionsFkEntity);
			parentDataSet.updateRelationIndex(listFormfieldsFunctionsFkEntity, this, "LIST_EXPRESSION_ID");
		}

		Parameter_List listFormfieldsFunctionsFk1Entity = null;
		if(parameterId != null)
		{
			// Same choice as above: a key lookup when PARAMETER_ID is Parameter_List's key,
			// otherwise a predicate search.
			if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
			{
				Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(parameterId);
				listFormfieldsFunctionsFk1Entity = (Parameter_List)parentDataSet.getEntity("Parameter_List",key);
			}
			else
			{
				BeanPredicate listFormfieldsFunctionsFk1Predicate = Parameter_List.parameterIdEqual(parameterId);
				listFormfieldsFunctionsFk1Entity = (Parameter_List)parentDataSet.getEntity( listFormfieldsFunctionsFk1Predicate);
			}
		}
		if(listFormfieldsFunctionsFk1Entity != null)
		{
			this.setParameterIdBean(listFormfieldsFunctionsFk1Entity);
			parentDataSet.updateRelationIndex(listFormfieldsFunctionsFk1Entity, this, "PARAMETER_ID");
		}

	}

	/**
	 * Applies one comparison code to one column: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code, including 2 and 3, or an
	 * unknown column name returns false. Ordering codes cast value to Long, and codes 8 and 9 cast
	 * it to Collection.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType)
	{
		if("LIST_EXPRESSION_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					// Equality passes value uncast, so any type may be given here.
					return BeanPredicateUtil.equal(this.getListExpressionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getListExpressionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getListExpressionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getListExpressionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getListExpressionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getListExpressionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getListExpressionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getListExpressionId(), (Collection)value);
			}//end of switch cases
		}
		else if("FORMDATA_OPERATOR".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormdataOperator(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormdataOperator(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormdataOperator(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormdataOperator(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormdataOperator(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormdataOperator(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormdataOperator(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormdataOperator(), (Collection)value);
			}//end of switch cases
		}
		else if("PARAMETER_ID".equals(columnName))
		{
			switch(predicateType)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getParameterId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getParameterId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getParameterId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)value);
			}//end of switch cases
		}
		return false;
	}

	/**
	 * Compares only listExpressionId, in line with hashCode and getPrimaryKey; two entities with
	 * the same id but different operator or parameter values are equal.
	 */
	@Override
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof List_FormFields_Functions))
		{
			return false;
		}
		List_FormFields_Functions passedList_FormFields_Functions = (List_FormFields_Functions) object;



		boolean isPassedListExpressionIdNull = passedList_FormFields_Functions.getListExpressionId() == null;
		boolean isThisListExpressionIdNull = this.listExpressionId == null;

		// Two null ids count as equal; a null id never equals a non-null one.
		if (isPassedListExpressionIdNull || isThisListExpressionIdNull) {
			if (isPassedListExpressionIdNull != isThisListExpressionIdNull) {
				return false;
			}
		} else {
			if (!passedList_FormFields_Functions.getListExpressionId().equals(this.listExpressionId)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed by adding the id's hash to the -1 sentinel and cached in the field. For
		// example, id 10 gives -1 + Long.hashCode(10) = 9, and later calls return 9 without
		// reading the id again. A null id leaves the value at -1.
		if(this.hashCode == -1)
		{
			if(this.listExpressionId != null)
			{
				this.hashCode += this.listExpressionId.hashCode();
			}
		}
		return this.hashCode;
	}//end of hashCode method

	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("LIST_EXPRESSION_ID");
		sb.append(equal);
		sb.append(this.getListExpressionId());
		sb.append(comma);
		sb.append("FORMDATA_OPERATOR");
		sb.append(equal);
		sb.append(this.getFormdataOperator());
		sb.append(comma);
		sb.append("PARAMETER_ID");
		sb.append(equal);
		sb.append(this.getParameterId());
		sb.append("}");
		return sb.toString();
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(listExpressionId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(listExpressionId);
		}

		if(formdataOperator == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(formdataOperator);
		}

		if(parameterId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(parameterId);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			listExpressionId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			formdataOperator = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			parameterId = in.readLong();
		}
	}

	/**
	 * Each factory below pairs a column with one of the comparison codes that evaluate
	 * understands; the In and NotIn forms take a list, which evaluate reads as a Collection.
	 */
	public static BeanPredicate listExpressionIdEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 0);
	}

	public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 4);
	}

	public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 5);
	}

	public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 8);
	}

	public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 6);
	}

	public static BeanPredicate listExpressionIdLessThan(Long listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 7);
	}

	public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 1);
	}

	public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId)
	{
		return new BeanPredicate("List_FormFields_Functions","LIST_EXPRESSION_ID", listExpressionId, 9);
	}



	public static BeanPredicate formdataOperatorEqual(Long formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 0);
	}

	public static BeanPredicate formdataOperatorGreaterThanOrEqual(Long formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 4);
	}

	public static BeanPredicate formdataOperatorGreaterThan(Long formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 5);
	}

	public static BeanPredicate formdataOperatorIn(List<Long> formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 8);
	}

	public static BeanPredicate formdataOperatorLessThanOrEqual(Long formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 6);
	}

	public static BeanPredicate formdataOperatorLessThan(Long formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 7);
	}

	public static BeanPredicate formdataOperatorNotEqual(Long formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 1);
	}

	public static BeanPredicate formdataOperatorNotIn(List<Long> formdataOperator)
	{
		return new BeanPredicate("List_FormFields_Functions","FORMDATA_OPERATOR", formdataOperator, 9);
	}



	public static BeanPredicate parameterIdEqual(Long parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 0);
	}

	public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 4);
	}

	public static BeanPredicate parameterIdGreaterThan(Long parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 5);
	}

	public static BeanPredicate parameterIdIn(List<Long> parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 8);
	}

	public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 6);
	}

	public static BeanPredicate parameterIdLessThan(Long parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 7);
	}

	public static BeanPredicate parameterIdNotEqual(Long parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 1);
	}

	public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
	{
		return new BeanPredicate("List_FormFields_Functions","PARAMETER_ID", parameterId, 9);
	}



	/**
	 * The join has List_Expressions as its base table and this table as the referenced one,
	 * matched on LIST_EXPRESSION_ID on both sides.
	 */
	public static Join getListExpressionIdJoin(int joinType)
	{
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		Join listExpressionIdJoin = new Join("List_Expressions","List_FormFields_Functions",baseColumns,refColumns, joinType);
		return listExpressionIdJoin;
	}

	/**
	 * Same column pairing as above, but with this table as the base and List_Expressions as the
	 * referenced table.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType)
	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		Join reversedListExpressionIdJoin = new Join("List_FormFields_Functions","List_Expressions",baseColumns,refColumns, joinType);
		return reversedListExpressionIdJoin;
	}

	/**
	 * A null or empty alias means that table is used under its own name.
	 */
	public static Join getListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		Table listExpressionIdBaseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			listExpressionIdBaseTable = new Table("List_Expressions");
		}
		else
		{
			listExpressionIdBaseTable = new Table("List_Expressions",baseTableAlias);
		}
		Table listExpressionIdReferenceTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			listExpressionIdReferenceTable = new Table("List_FormFields_Functions");
		}
		else
		{
			listExpressionIdReferenceTable = new Table("List_FormFields_Functions",refTableAlias);
		}

		Join listExpressionIdJoin = new Join(listExpressionIdBaseTable,listExpressionIdReferenceTable,baseColumns,refColumns,joinType);
		return listExpressionIdJoin;
	}

	/**
	 * The aliases follow the join's roles, not the table names: baseTableAlias applies to
	 * List_FormFields_Functions and refTableAlias to List_Expressions.
	 */
	public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"LIST_EXPRESSION_ID"};
		String[] baseColumns = {"LIST_EXPRESSION_ID"};
		Table listExpressionIdRefTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			listExpressionIdRefTable = new Table("List_Expressions");
		}
		else
		{
			listExpressionIdRefTable = new Table("List_Expressions",refTableAlias);
		}
		Table listExpressionIdBaseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			listExpressionIdBaseTable = new Table("List_FormFields_Functions");
		}
		else
		{
			listExpressionIdBaseTable = new Table("List_FormFields_Functions",baseTableAlias);
		}

		Join reversedListExpressionIdJoin = new Join(listExpressionIdBaseTable,listExpressionIdRefTable,baseColumns,refColumns,joinType);
		return reversedListExpressionIdJoin;
	}



	/**
	 * Base table is Parameter_List and the referenced table is this one, matched on PARAMETER_ID.
	 */
	public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Join parameterIdJoin = new Join("Parameter_List","List_FormFields_Functions",baseColumns,refColumns, joinType);
		return parameterIdJoin;
	}

	/**
	 * Reversed direction: this table is the base and Parameter_List is the referenced table.
	 */
	public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Join reversedParameterIdJoin = new Join("List_FormFields_Functions","Parameter_List",baseColumns,refColumns, joinType);
		return reversedParameterIdJoin;
	}

	/**
	 * As with the list-expression join, a null or empty alias leaves that table without an alias.
	 */
	public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PARAMETER_ID"};
		String[] refColumns = {"PARAMETER_ID"};
		Table parameterIdBaseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			parameterIdBaseTable = new Table("Parameter_List");
		}
		else
		{
			parameterIdBaseTable = new Table("Parameter_List",baseTableAlias);
		}
		Table parameterIdReferenceTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			parameterIdReferenceTable = new Table("List_FormFields_Functions");
		}
		else
		{
			parameterIdReferenceTable = new Table("List_FormFields_Functions",refTableAlias);
		}

		Join parameterIdJoin = new Join(parameterIdBaseTable,parameterIdReferenceTable,baseColumns,refColumns,joinType);
		return parameterIdJoin;
	}

	/**
	 * Here too baseTableAlias applies to List_FormFields_Functions and refTableAlias to
	 * Parameter_List, because the base and reference roles are swapped.
	 */
	public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PARAMETER_ID"};
		String[] baseColumns = {"PARAMETER_ID"};
		Table parameterIdRefTable;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			parameterIdRefTable = new Table("Parameter_List");
		}
		else
		{
			parameterIdRefTable = new Table("Parameter_List",refTableAlias);
		}
		Table parameterIdBaseTable;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			parameterIdBaseTable = new Table("List_FormFields_Functions");
		}
		else
		{
			parameterIdBaseTable = new Table("List_FormFields_Functions",baseTableAlias);
		}

		Join reversedParameterIdJoin = new Join(parameterIdBaseTable,parameterIdRefTable,baseColumns,refColumns,joinType);
		return reversedParameterIdJoin;
	}


}
