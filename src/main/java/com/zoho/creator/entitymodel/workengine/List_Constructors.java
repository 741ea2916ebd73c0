/*
 * Represents one row of the List_Constructors table inside an EntityDataSet. The row is keyed by
 * LIST_EXPRESSION_ID and also holds OPERATOR and PARAMETER_ID. Column values arrive through
 * update, from either a persistence Row or a positional EntityRow. After that, updateRelations
 * uses the parent data set to attach the referenced List_Expressions and Parameter_List entities
 * and record them in its relation index. Identity in equals, hashCode, the nested key class and
 * getPrimaryKey rests only on LIST_EXPRESSION_ID, while static factories build BeanPredicates and
 * Joins on the three columns and evaluate applies the same operator codes in memory.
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

public class List_Constructors implements Entity,Externalizable
{
    static final long serialVersionUID = 143579246L;

    /**
     * Cached result of hashCode, where -1 marks it as not yet computed; every constructor sets it
     * to -1, so a copy computes its own value.
     */
    private int hashCode = -1;

    /**
     * Data set the entity belongs to, which updateRelations queries for related entities, so it
     * must be set before that call whenever either foreign key is non-null. It is not written by
     * writeExternal, so a deserialized object has none until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable needs: deserialization creates the
     * object here and readExternal then fills the columns.
     */
    public List_Constructors()
    {
        this.hashCode = -1;
    }

    public List_Constructors(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the three column values from source; the related beans and the cached hash are
     * not carried over, so the copy needs updateRelations against its new data set to be linked
     * again.
     */
    public List_Constructors(EntityDataSet parentDataSet,List_Constructors source)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.listExpressionId = source.getListExpressionId();
        this.operator = source.getOperator();
        this.parameterId = source.getParameterId();
    }

    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new List_Constructors(parentDataSet,this);
    }

    public String getTableNameInDataBase()
    {
        // Same name is used to build rows in getRowWithPK, to check the table in both update
        // methods and as the prefix in toString.
        return "List_Constructors";
    }

    public static class ListConstructorsEntityKey implements EntityKey
    {
        private final long listExpressionId;
        private final int hashCode;

        public ListConstructorsEntityKey(long listExpressionId)
        {
            this.listExpressionId = listExpressionId;
            // Hash is computed once from the final id; Long.hashCode folds the high and low 32
            // bits together, so id 5 hashes to 5.
            this.hashCode = Long.hashCode(listExpressionId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Comparing getClass rather than using instanceof means an instance of any subclass is
            // never equal to this key.
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }
            ListConstructorsEntityKey passedEntityKey = (ListConstructorsEntityKey) object;
            if (listExpressionId != passedEntityKey.listExpressionId)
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
            // Prints the id in brackets, so id 42 gives [42].
            return "["+listExpressionId+"]";
        }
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
        // The key constructor takes a primitive long, so calling this while listExpressionId is
        // null unboxes null and throws NullPointerException.
        return new ListConstructorsEntityKey(this.listExpressionId);
    }

    public Row getRowWithPK()
    {
        // Row carrying only the primary key column, which is enough to identify the record since
        // the key has a single column.
        Row row = new Row(getTableNameInDataBase());
        row.set("LIST_EXPRESSION_ID", listExpressionId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column listExpressionIdColumn = new Column("List_Constructors","LIST_EXPRESSION_ID");
        pkCriteria = new Criteria(listExpressionIdColumn, listExpressionId, 0);
        return pkCriteria;
    }

    /******* Declarations for Primary Key information ***********/

    private static String[] pkColumns = new String[]{"LIST_EXPRESSION_ID"};
    /**
     * Column values; each stays null until a setter, update or readExternal assigns it.
     */
    private Long listExpressionId;
    private Integer operator;
    private Long parameterId;
    /**
     * Referenced entities resolved by updateRelations; update does not touch them, so after an
     * update they can still refer to the entity for the earlier foreign key value until
     * updateRelations runs again.
     */
    private List_Expressions listExpressionIdBean;
    private Parameter_List parameterIdBean;

    /**
     * Returns the shared static array itself, the same instance that isPrimaryKey and toString
     * read.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    public static boolean isPrimaryKey(String... keys)
    {
        // True only when every given name is a primary key column; with no arguments the loop
        // never runs and the result is true. For example ("LIST_EXPRESSION_ID") gives true, while
        // ("LIST_EXPRESSION_ID", "OPERATOR") stops at OPERATOR and gives false.
        for (int  i= 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }


    public Object get(String columnName)
    {
        // Names must match exactly; any other name, including a lowercase form, returns null,
        // which cannot be told apart from a column whose value is null.
        if("LIST_EXPRESSION_ID".equals(columnName))
        {
            return getListExpressionId();
        }
        if("OPERATOR".equals(columnName))
        {
            return getOperator();
        }
        if("PARAMETER_ID".equals(columnName))
        {
            return getParameterId();
        }

        return null;
    }

    public void setListExpressionId(Long listExpressionId)
    {
        this.listExpressionId = listExpressionId;
    }

    public Long getListExpressionId()
    {
        return listExpressionId;
    }

    public void setOperator(Integer operator)
    {
        this.operator = operator;
    }

    public Integer getOperator()
    {
        return operator;
    }

    public void setParameterId(Long parameterId)
    {
        this.parameterId = parameterId;
    }

    public Long getParameterId()
    {
        return parameterId;
    }

    /**
     * Setting the bean by hand only stores it; unlike updateRelations, it records nothing in the
     * parent data set's relation index.
     */
    public void setListExpressionIdBean(List_Expressions listExpressionIdBean)
    {
        this.listExpressionIdBean = listExpressionIdBean;
    }

    public List_Expressions getListExpressionIdBean()
    {
        return listExpressionIdBean;
    }

    public void setParameterIdBean(Parameter_List parameterIdBean)
    {
        this.parameterIdBean = parameterIdBean;
    }

    public Parameter_List getParameterIdBean()
    {
        return parameterIdBean;
    }

    public static Predicate getPKPredicate(Long listExpressionId)
    {
        // allPredicate over a one-element array matches exactly when the single id equality
        // predicate does, since the key has only one column.
        return PredicateUtils.allPredicate(new Predicate[]{listExpressionIdEqual(listExpressionId)});
    }

    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        // A null row is ignored and leaves every field as it was.
        if(row == null)
        {
            return;
        }

        // Checks the row's original table name, so a row from any other table is rejected before
        // any field changes.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // All three columns are overwritten, and a null value from the row clears the field; the
        // casts need the row to hold Long, Integer and Long values, otherwise ClassCastException
        // is thrown.
        setListExpressionId((Long)row.get("LIST_EXPRESSION_ID"));

        setOperator((Integer)row.get("OPERATOR"));

        setParameterId((Long)row.get("PARAMETER_ID"));
    }
    public void update(EntityRow row) throws SQLException 
    {
        if(row == null)
        {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // Positions 0, 1 and 2 stand for LIST_EXPRESSION_ID, OPERATOR and PARAMETER_ID in that
        // order, as the setters called for each position show.
        if(row.allColumnValuesPresent())
        {
            setListExpressionId((Long)row.get(0));
            setOperator((Integer)row.get(1));
            setParameterId((Long)row.get(2));
        }
        else
        {
            // Partial row: only positions reported as present are copied, so a row carrying just
            // OPERATOR changes the operator and keeps both ids.
            if(row.isColumnValuePresent(0))
            {
                setListExpressionId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setOperator((Integer)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                setParameterId((Long)row.get(2));
            }
        }
    }
    public void updateRelations() 
    {
        List_Expressions listConstructorsFkEntity = null;
        // When listExpressionId is null no lookup happens, and an earlier listExpressionIdBean
        // stays in place.
        if(this.listExpressionId != null)
        {
            // If LIST_EXPRESSION_ID is the primary key of List_Expressions, a direct key lookup is
            // used; otherwise the data set is searched with an equality predicate built by
            // List_Expressions.
            if(List_Expressions.isPrimaryKey("LIST_EXPRESSION_ID"))
            {
                List_Expressions.ListExpressionsEntityKey key = new List_Expressions.ListExpressionsEntityKey(this.listExpressionId);
                listConstructorsFkEntity = (List_Expressions) parentDataSet.getEntity("List_Expressions",key);
            }
            else
            {
                BeanPredicate listConstructorsFkPredicate = List_Expressions.listExpressionIdEqual(this.listExpressionId);
                listConstructorsFkEntity = (List_Expressions) parentDataSet.getEntity(listConstructorsFkPredicate);
            }
        }
        // Only a found entity is linked, and the relation index records this entity as referring
        // to it through LIST_EXPRESSION_ID; when nothing is found the bean field is not cleared.
        if(listConstructorsFkEntity != null)
        {
            this.setListExpressionIdBean(listConstructorsFkEntity);
            parentDataSet.updateRelationIndex(listConstructorsFkEntity, this, "LIST_EXPRESSION_ID");
        }
        // Same resolution for PARAMETER_ID against Parameter_List, held in a separate variable
        // because the entity type differs.
        Parameter_List listConstructorsFkEntity0 = null;
        if(this.parameterId != null)
        {
            if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
            {
                Parameter_List.ParameterListEntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
                listConstructorsFkEntity0 = (Parameter_List) parentDataSet.getEntity("Parameter_List",key);
            }
            else
            {
                BeanPredicate listConstructorsFkPredicate = Parameter_List.parameterIdEqual(this.parameterId);
                listConstructorsFkEntity0 = (Parameter_List) parentDataSet.getEntity(listConstructorsFkPredicate);
            }
        }
        if(listConstructorsFkEntity0 != null)
        {
            this.setParameterIdBean(listConstructorsFkEntity0);
            parentDataSet.updateRelationIndex(listConstructorsFkEntity0, this, "PARAMETER_ID");
        }
    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    public boolean evaluate(String columnName,Object value,int operator)
    {
        // Unknown column names and codes outside the listed set, such as 2 or 3, fall through to
        // false. Codes 0 and 1 pass the value uncast, the ordering codes cast it to the column's
        // type and 8 and 9 cast it to Collection, so a value of the wrong type throws
        // ClassCastException.
        if("LIST_EXPRESSION_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:

                    return BeanPredicateUtil.equal(getListExpressionId(), value);
                case 1:

                    return BeanPredicateUtil.notEqual(getListExpressionId(), value);
                case 4:

                    return BeanPredicateUtil.greaterThanOrEqual(getListExpressionId(), (Long)value);
                case 5:

                    return BeanPredicateUtil.greaterThan(getListExpressionId(), (Long)value);
                case 6:

                    return BeanPredicateUtil.lessThanOrEqual(getListExpressionId(), (Long)value);
                case 7:

                    return BeanPredicateUtil.lessThan(getListExpressionId(), (Long)value);
                case 8:

                    return BeanPredicateUtil.in(getListExpressionId(), (Collection)value);
                case 9:

                    return BeanPredicateUtil.notIn(getListExpressionId(), (Collection)value);
            }
        }
        else if("OPERATOR".equals(columnName))
        {
            // OPERATOR is an Integer column, so ordering codes need an Integer value;
            // evaluate("OPERATOR", 3L, 5) would throw ClassCastException at the cast.
            switch(operator)
            {
                case 0:

                    return BeanPredicateUtil.equal(getOperator(), value);
                case 1:

                    return BeanPredicateUtil.notEqual(getOperator(), value);
                case 4:

                    return BeanPredicateUtil.greaterThanOrEqual(getOperator(), (Integer)value);
                case 5:

                    return BeanPredicateUtil.greaterThan(getOperator(), (Integer)value);
                case 6:

                    return BeanPredicateUtil.lessThanOrEqual(getOperator(), (Integer)value);
                case 7:

                    return BeanPredicateUtil.lessThan(getOperator(), (Integer)value);
                case 8:

                    return BeanPredicateUtil.in(getOperator(), (Collection)value);
                case 9:

                    return BeanPredicateUtil.notIn(getOperator(), (Collection)value);
            }
        }
        else if("PARAMETER_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:

                    return BeanPredicateUtil.equal(getParameterId(), value);
                case 1:

                    return BeanPredicateUtil.notEqual(getParameterId(), value);
                case 4:

                    return BeanPredicateUtil.greaterThanOrEqual(getParameterId(), (Long)value);
                case 5:

                    return BeanPredicateUtil.greaterThan(getParameterId(), (Long)value);
                case 6:

                    return BeanPredicateUtil.lessThanOrEqual(getParameterId(), (Long)value);
                case 7:

                    return BeanPredicateUtil.lessThan(getParameterId(), (Long)value);
                case 8:

                    return BeanPredicateUtil.in(getParameterId(), (Collection)value);
                case 9:

                    return BeanPredicateUtil.notIn(getParameterId(), (Collection)value);
            }
        }
        return false;
    }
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
        // instanceof lets a subclass instance compare equal, unlike the nested key, which requires
        // the exact class.
        if(!(object instanceof List_Constructors))
        {
            return false;
        }
        // Equality uses only LIST_EXPRESSION_ID: entities with the same id are equal even when
        // OPERATOR or PARAMETER_ID differ, and two entities whose ids are both null are equal to
        // each other.
        List_Constructors passedList_Constructors = (List_Constructors)object;
        boolean isPassedListExpressionIdNull = passedList_Constructors.getListExpressionId() == null;
        boolean isThisListExpressionIdNull = this.listExpressionId == null;
        if(!isPassedListExpressionIdNull && !isThisListExpressionIdNull)
        {
            if(!passedList_Constructors.getListExpressionId().equals(this.listExpressionId))
                return false;
        }
        else
        {
            if(isPassedListExpressionIdNull != isThisListExpressionIdNull)
            {
                return false;
            }
        }
        return true;
    }

    public int hashCode()
    {
        // The sum starts from the -1 marker, so id 10 yields 9, while a null id leaves -1 and the
        // check runs again on the next call. Once computed from a non-null id, the value is kept,
        // so later changes to the id leave the earlier hash.
        if(hashCode == -1)
        {
            if(this.listExpressionId != null)
            {
                hashCode = hashCode +this.listExpressionId.hashCode();
            }
        }
        return hashCode;
    }

    public String toString()
    {
        String delimiter = ",";
        String equal = "=";
        // Produces text such as
        // List_Constructors={LIST_EXPRESSION_ID=5,OPERATOR=0,PARAMETER_ID=7}, with null columns
        // printed as null.
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append(pkColumns[0]).append(equal).append(getListExpressionId()).append(delimiter);
        sb.append("OPERATOR").append(equal).append(getOperator()).append(delimiter);
        sb.append("PARAMETER_ID").append(equal).append(getParameterId());
        sb.append("}");
        return sb.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each column becomes a marker byte, 'p' for null or 's' followed by the value, in the
        // fixed order LIST_EXPRESSION_ID, OPERATOR, PARAMETER_ID that readExternal reads back. For
        // example id 5, a null operator and parameter 7 take 19 bytes (1+8, 1, 1+8); the data set,
        // beans and cached hash are not written.
        if (this.listExpressionId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.listExpressionId);
        }
        if (this.operator == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(this.operator);
        }
        if (this.parameterId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.parameterId);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Any marker other than 'p' is read as a present value, so the stream must come from
        // writeExternal in the same order; a 'p' marker leaves the field untouched rather than
        // clearing it.
        if (in.readByte() != 'p')
        {
            this.listExpressionId = in.readLong();
        }
        if (in.readByte() != 'p')
        {
            this.operator = in.readInt();
        }
        if (in.readByte() != 'p')
        {
            this.parameterId = in.readLong();
        }
    }

    /******* Methods that allow predicates to be created ***********/

    public static BeanPredicate listExpressionIdEqual(Long listExpressionId)
    {
        // Each factory pairs the table name, a column name, the value and one of the operator
        // codes evaluate handles; the In and NotIn forms take a List, which evaluate reads as a
        // Collection.
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,0);
    }

    public static BeanPredicate listExpressionIdGreaterThanOrEqual(Long listExpressionId)
    {
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,4);
    }

    public static BeanPredicate listExpressionIdGreaterThan(Long listExpressionId)
    {
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,5);
    }

    public static BeanPredicate listExpressionIdIn(List<Long> listExpressionId)
    {
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,8);
    }

    public static BeanPredicate listExpressionIdLessThanOrEqual(Long listExpressionId)
    {
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,6);
    }

    public static BeanPredicate listExpressionIdLessThan(Long listExpressionId)
    {
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,7);
    }

    public static BeanPredicate listExpressionIdNotEqual(Long listExpressionId)
    {
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,1);
    }

    public static BeanPredicate listExpressionIdNotIn(List<Long> listExpressionId)
    {
        return new BeanPredicate("List_Constructors","LIST_EXPRESSION_ID",listExpressionId,9);
    }

    public static BeanPredicate operatorEqual(Integer operator)
    {
        // OPERATOR factories take Integer values, in line with the Integer casts evaluate applies
        // to this column.
        return new BeanPredicate("List_Constructors","OPERATOR",operator,0);
    }

    public static BeanPredicate operatorGreaterThanOrEqual(Integer operator)
    {
        return new BeanPredicate("List_Constructors","OPERATOR",operator,4);
    }

    public static BeanPredicate operatorGreaterThan(Integer operator)
    {
        return new BeanPredicate("List_Constructors","OPERATOR",operator,5);
    }

    public static BeanPredicate operatorIn(List<Integer> operator)
    {
        return new BeanPredicate("List_Constructors","OPERATOR",operator,8);
    }

    public static BeanPredicate operatorLessThanOrEqual(Integer operator)
    {
        return new BeanPredicate("List_Constructors","OPERATOR",operator,6);
    }

    public static BeanPredicate operatorLessThan(Integer operator)
    {
        return new BeanPredicate("List_Constructors","OPERATOR",operator,7);
    }

    public static BeanPredicate operatorNotEqual(Integer operator)
    {
        return new BeanPredicate("List_Constructors","OPERATOR",operator,1);
    }

    public static BeanPredicate operatorNotIn(List<Integer> operator)
    {
        return new BeanPredicate("List_Constructors","OPERATOR",operator,9);
    }

    public static BeanPredicate parameterIdEqual(Long parameterId)
    {
        // PARAMETER_ID factories use the same codes as the LIST_EXPRESSION_ID ones and likewise
        // take Long values or a List of Long.
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,0);
    }

    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,4);
    }

    public static BeanPredicate parameterIdGreaterThan(Long parameterId)
    {
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,5);
    }

    public static BeanPredicate parameterIdIn(List<Long> parameterId)
    {
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,8);
    }

    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,6);
    }

    public static BeanPredicate parameterIdLessThan(Long parameterId)
    {
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,7);
    }

    public static BeanPredicate parameterIdNotEqual(Long parameterId)
    {
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,1);
    }

    public static BeanPredicate parameterIdNotIn(List<Long> parameterId)
    {
        return new BeanPredicate("List_Constructors","PARAMETER_ID",parameterId,9);
    }


    /******* Join factory methods ***********/

	public static Join getListExpressionIdJoin(int joinType)
	{
		// List_Expressions is the base table and List_Constructors the referencing one; the two
		// column arrays are matched position by position, here LIST_EXPRESSION_ID on both sides.
		String[] baseColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] refColumns = new String[]{"LIST_EXPRESSION_ID"};

		Join join = new Join("List_Expressions","List_Constructors",baseColumns,refColumns,joinType);
		return join;
	}

    public static Join getReversedListExpressionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"LIST_EXPRESSION_ID"};

		// The reversed form swaps only the table order; the column arrays are identical, so
		// declaring them in the other order changes nothing.
		Join join = new Join("List_Constructors","List_Expressions",baseColumns,refColumns,joinType);
		return join;
	}

    public static Join getListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] refColumns = new String[]{"LIST_EXPRESSION_ID"};

		Table baseTable = null;
		// A null or empty alias falls back to the plain table name, so alias "le" gives
		// List_Expressions aliased as le, while "" gives List_Expressions unaliased.
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("List_Expressions",baseTableAlias);
		}
		else
		{
			baseTable = new Table("List_Expressions");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("List_Constructors",refTableAlias);
		}
		else
		{
			refTable = new Table("List_Constructors");
		}

		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}

    public static Join getReversedListExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"LIST_EXPRESSION_ID"};
		String[] baseColumns = new String[]{"LIST_EXPRESSION_ID"};

		// In this reversed form refTableAlias names List_Expressions and baseTableAlias names
		// List_Constructors, the opposite of the unreversed overload, so callers switching between
		// the two must also swap the aliases they pass.
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("List_Expressions",refTableAlias);
		}
		else
		{
			refTable = new Table("List_Expressions");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("List_Constructors",baseTableAlias);
		}
		else
		{
			baseTable = new Table("List_Constructors");
		}

		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}

    public static Join getParameterIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"PARAMETER_ID"};
		String[] refColumns = new String[]{"PARAMETER_ID"};

		// Parameter_List is the base table, and List_Constructors refers to it through
		// PARAMETER_ID.
		Join join = new Join("Parameter_List","List_Constructors",baseColumns,refColumns,joinType);
		return join;
	}

    public static Join getReversedParameterIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"PARAMETER_ID"};
		String[] baseColumns = new String[]{"PARAMETER_ID"};

		// Swapped table order with the same single-column match on PARAMETER_ID.
		Join join = new Join("List_Constructors","Parameter_List",baseColumns,refColumns,joinType);
		return join;
	}

    public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"PARAMETER_ID"};
		String[] refColumns = new String[]{"PARAMETER_ID"};

		// Aliases follow the same rule as the LIST_EXPRESSION_ID overloads: null or empty means no
		// alias.
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("Parameter_List",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Parameter_List");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("List_Constructors",refTableAlias);
		}
		else
		{
			refTable = new Table("List_Constructors");
		}

		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}

    public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"PARAMETER_ID"};
		String[] baseColumns = new String[]{"PARAMETER_ID"};

		// As in the other reversed overload, refTableAlias applies to Parameter_List and
		// baseTableAlias to List_Constructors.
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("Parameter_List",refTableAlias);
		}
		else
		{
			refTable = new Table("Parameter_List");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("List_Constructors",baseTableAlias);
		}
		else
		{
			baseTable = new Table("List_Constructors");
		}

		Join join = new Join(baseTable, refTable,baseColumns,refColumns,joinType);
		return join;
	}


    /******* End of Join factory methods ***********/
}
