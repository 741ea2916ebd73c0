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
 * This is the entity bean for the Parameter_List_Hash table. Its primary key is PARAMETER_ID plus
 * ARG_KEY. PARAMETER_ID also refers to Parameter_List and EXPRESSION_ID refers to Expressions.
 */
public class Parameter_List_Hash implements Entity,Externalizable
{
    /**
     * Changing this value makes streams written with the old value unreadable.
     */
    static final long serialVersionUID = 1047125133L;
    private int hashCode=-1;
    private EntityDataSet parentDataSet;


    /**
     * Default constructor to be used by framework.
     */     
    public Parameter_List_Hash()
    {
			// -1 marks the hash as not yet computed; see hashCode.
			this.hashCode=-1;
    }

    /**
     * Constructor to be used by users.
     * @param parentDataSet serves as the datastore for this entity.
     */
    public Parameter_List_Hash(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
			this.hashCode=-1;
    }
        
    /**
     * Constructor used for creating a copy of a row.
     * @param parentDataSet
     * @param copyRow
     */
    public Parameter_List_Hash(EntityDataSet parentDataSet,Parameter_List_Hash copyRow)
    {
        this.parentDataSet = parentDataSet;
			this.hashCode=-1;
        // Only the three column values are copied. The related beans and the cached hash are not,
        // so the beans stay unset until updateRelations runs. copyRow must not be null.
        setParameterId(copyRow.getParameterId());                                   
        setArgKey(copyRow.getArgKey());                                   
        setExpressionId(copyRow.getExpressionId());                                   
    }


    /**
     * Key made of the primary key columns PARAMETER_ID and ARG_KEY.
     */
    public static class ParameterListHashEntityKey implements Entity.EntityKey
    {
        private final int hashcode;

        private final long parameterId;
        private final int argKey;

        /**
         * Builds the key from the primary key column values in table order.
         * @param pkColArray values of the entity corresponding to the table's pk column.
         */
        protected ParameterListHashEntityKey(Object...pkColArray)
        {
            // Values must come in pkColumns order: a Long, then an Integer. Any other count
            // throws. A wrong type throws ClassCastException, and a null throws
            // NullPointerException on unboxing.
            if(pkColArray.length != 2) { throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table"); } //NO I18N

            this.parameterId=(Long)pkColArray[0];

            this.argKey=(Integer)pkColArray[1];

            // This is seeded with -1 and summed the same way as the entity's hashCode, so a key
            // and an entity with equal ids hash alike. Example: ids 5 and 2 give -1 +
            // Long.hashCode(5) + Integer.hashCode(2) = -1 + 5 + 2 = 6.
            int hashValue = -1;
            hashValue += Long.hashCode(this.parameterId);
            hashValue += Integer.hashCode(this.argKey);
            this.hashcode = hashValue;
        }


        /**
         * @param parameterId ParameterId primary key column of this table
         * @param argKey ArgKey primary key column of this table
         */
        public ParameterListHashEntityKey(long parameterId, int argKey)
        {
            this.parameterId=parameterId;
            this.argKey=argKey;
            int hashValue = -1;
            hashValue += Long.hashCode(this.parameterId);
            hashValue += Integer.hashCode(this.argKey);
            this.hashcode = hashValue;
        }



        /**
         * Overrides parent method
         * @param object
         * @return
         */
        public boolean equals(Object object)
        {
            if(object == null)
            {
                return false;
            }
            else if(this == object)
            {
                return true;
            }
            else if(!(object instanceof ParameterListHashEntityKey))
            {
                return false;
            }
            else
            {
                ParameterListHashEntityKey passedEntityKey = (ParameterListHashEntityKey) object;
                if(this.parameterId!=passedEntityKey.parameterId)
                {
                    return false;
                }
                if(this.argKey!=passedEntityKey.argKey)
                {
                    return false;
                }
            }
            return true;
        }

        public int hashCode()
        {
            return hashcode;
        }


        public String toString()
        {
            // Example: ids 5 and 2 print as [5,2].
            StringBuilder sb=new StringBuilder();
            String leftBrace = "["; //NO I18N
            String rightBrace = "]"; //NO I18N
            String comma = ","; //NO I18N

            sb.append(leftBrace).append(this.parameterId);                                                            
            sb.append(comma).append(this.argKey);                                          
            sb.append(rightBrace);
            return sb.toString();
        }
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy belongs to the passed data set, not to this one.
        return new Parameter_List_Hash(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Parameter_List_Hash"; //No I18N
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
    public void setParentDataSet(EntityDataSet parentDataSet){

        this.parentDataSet = parentDataSet;
    }


    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        // Both ids must be set. The key constructor unboxes them, so a null parameterId or argKey
        // throws NullPointerException.
        Object[] pkValues = new Object[]{
this.parameterId,this.argKey        };
        return new ParameterListHashEntityKey(pkValues);
    }

    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Parameter_List_Hash");  //No I18N
        row.set("PARAMETER_ID",this.parameterId); //No I18N
        row.set("ARG_KEY",this.argKey); //No I18N

        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Predicate[] pkPredicates = new Predicate[2];
        Column PARAMETER_IDColumn =new Column("Parameter_List_Hash", "PARAMETER_ID");
        // Comparator 0 is the equality code, the same one evaluate maps to
        // BeanPredicateUtil.equal. The two conditions are combined with and.
        pkCriteria = new Criteria(PARAMETER_IDColumn,this.parameterId,0);
        Column ARG_KEYColumn =new Column("Parameter_List_Hash", "ARG_KEY");
        pkCriteria = pkCriteria.and(new Criteria(ARG_KEYColumn,this.argKey,0));
        return pkCriteria;
    }


    /**
     * This order must match the key constructor and getPrimaryKey: PARAMETER_ID first, then
     * ARG_KEY.
     */
    private static String [] pkColumns = {"PARAMETER_ID", "ARG_KEY"};  //No I18N
    private Long parameterId;
    private Integer argKey;
    private Long expressionId;
    private Parameter_List parameterIdBean;
    private Expressions expressionIdBean;

    /**
     * Returns the names of the primary key columns of the table corresponding to this entity.
     * @return String[] - the primary key column names
     */
    public static String[] getPKColumnDetails()
    {
        // This returns the shared static array itself, so changing its contents changes what
        // isPrimaryKey accepts.
        return pkColumns;
    }

    /**
     * Checks if the passed column names are part of the primary key of the table corresponding to this bean.
     */
    public static boolean isPrimaryKey(String... columnName)
    {
        // Every passed name must be a primary key column. An empty argument list returns true.
        for(int i=0;i<columnName.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns, columnName[i]))
            {
                return false;
            }
        }
        return true;
    }


     /**
     * @param columnName name of the column whose value needs to be found.
     * @return Object value of the passed column.
     */
    @Override
    public Object get(String columnName) {
        // An unknown column name returns null, the same as a column whose value is null.
        if("PARAMETER_ID".equals(columnName)) {
            return getParameterId();
        }
        else if("ARG_KEY".equals(columnName)) {
            return getArgKey();
        }
        else if("EXPRESSION_ID".equals(columnName)) {
            return getExpressionId();
        }
        return null;
      }

    /**
     * Sets the value for ParameterId
     * @param parameterId value to be set.
     */
    public void setParameterId(Long parameterId)
    {
        this.parameterId=parameterId;
    }

    /**
    * @return value of ParameterId
     */
    public Long getParameterId()
    {
        return this.parameterId; 
   }

    /**
     * Sets the value for ArgKey
     * @param argKey value to be set.
     */
    public void setArgKey(Integer argKey)
    {
        this.argKey=argKey;
    }

    /**
    * @return value of ArgKey
     */
    public Integer getArgKey()
    {
        return this.argKey; 
   }

    /**
     * Sets the value for ExpressionId
     * @param expressionId value to be set.
     */
    public void setExpressionId(Long expressionId)
    {
        this.expressionId=expressionId;
    }

    /**
    * @return value of ExpressionId
     */
    public Long getExpressionId()
    {
        return this.expressionId; 
   }


    /**
     * sets the forieng key bean corresponding to the foreign key ParameterId.
     * @param foreignTableBean
     */
    public void setParameterIdBean(Parameter_List foreignTableBean)
    {
        this.parameterIdBean = foreignTableBean;
    }

    /**
     * @return parent table row having primary key corresponding to the foreign key ParameterId.
     */
    public Parameter_List getParameterIdBean()
    {
        return this.parameterIdBean;
    }

    /**
     * sets the forieng key bean corresponding to the foreign key ExpressionId.
     * @param foreignTableBean
     */
    public void setExpressionIdBean(Expressions foreignTableBean)
    {
        this.expressionIdBean = foreignTableBean;
    }

    /**
     * @return parent table row having primary key corresponding to the foreign key ExpressionId.
     */
    public Expressions getExpressionIdBean()
    {
        return this.expressionIdBean;
    }


    /**
     * @param parameterId
     * @param argKey
     * @return Predicate on the primary key column 
     */
    public static Predicate getPKPredicate(Long parameterId,Integer argKey)
    {
        // Both conditions must hold for a bean to match.
        return PredicateUtils.allPredicate(new Predicate[] { parameterIdEqual(parameterId),argKeyEqual(argKey)});
    }

  /**
     * Override update of row
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row==null)return;
        // A null row is ignored. A row from another table is rejected before any field changes.
        // Each value is cast, so a column holding another Java type throws ClassCastException.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match"); } //NO I18N
setParameterId((Long) row.get("PARAMETER_ID"));
setArgKey((Integer) row.get("ARG_KEY"));
setExpressionId((Long) row.get("EXPRESSION_ID"));
}

    /**
     * @param row
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        else
        {
            if(!row.getTableName().equals(getTableNameInDataBase()))
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            // Columns are addressed by position: 0 is PARAMETER_ID, 1 is ARG_KEY and 2 is
            // EXPRESSION_ID. When only some values are present, only those fields are overwritten
            // and the rest keep their current values.
            if(row.allColumnValuesPresent())
            {
                this.setParameterId((Long)row.get(0)); 
                this.setArgKey((Integer)row.get(1)); 
                this.setExpressionId((Long)row.get(2)); 
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                    this.setParameterId((Long)row.get(0)); 
                }
                if(row.isColumnValuePresent(1))
                {
                    this.setArgKey((Integer)row.get(1)); 
                }
                if(row.isColumnValuePresent(2))
                {
                    this.setExpressionId((Long)row.get(2)); 
                }
            }
        }
    }



    @Override
    public void updateRelations()    {
 Parameter_List parameterListHashFkEntity = null;
        // A null id skips the lookup. When PARAMETER_ID is the primary key of Parameter_List, the
        // entity is found by key; otherwise this falls back to a predicate match on that column.
        // parentDataSet must be set whenever an id is present.
        if(this.parameterId!=null)
        {
            if(Parameter_List.isPrimaryKey("PARAMETER_ID"))
            {
                EntityKey key = new Parameter_List.ParameterListEntityKey(this.parameterId);
                parameterListHashFkEntity = (Parameter_List)parentDataSet.getEntity("Parameter_List", key);
            }
            else
            {
                BeanPredicate parameterListHashFkPredicate=Parameter_List.parameterIdEqual(this.parameterId);
                parameterListHashFkEntity = (Parameter_List)parentDataSet.getEntity(parameterListHashFkPredicate);
            }
        }
        // The bean and the relation index are updated only when a match is found. A bean set
        // earlier is kept when none is found.
        if(parameterListHashFkEntity != null)
        {
            this.setParameterIdBean(parameterListHashFkEntity);
            this.parentDataSet.updateRelationIndex(parameterListHashFkEntity,this,"PARAMETER_ID");
        }
        // This is the same lookup for EXPRESSION_ID against Expressions.
        Expressions parameterListHashFk2Entity = null;
        if(this.expressionId!=null)
        {
            if(Expressions.isPrimaryKey("EXPRESSION_ID"))
            {
                EntityKey key = new Expressions.ExpressionsEntityKey(this.expressionId);
                parameterListHashFk2Entity = (Expressions)parentDataSet.getEntity("Expressions", key);
            }
            else
            {
                BeanPredicate parameterListHashFk2Predicate=Expressions.expressionIdEqual(this.expressionId);
                parameterListHashFk2Entity = (Expressions)parentDataSet.getEntity(parameterListHashFk2Predicate);
            }
        }
        if(parameterListHashFk2Entity != null)
        {
            this.setExpressionIdBean(parameterListHashFk2Entity);
            this.parentDataSet.updateRelationIndex(parameterListHashFk2Entity,this,"EXPRESSION_ID");
        }
    }

    /**
     * Used to filter the RecordSet.
     * @param column column name
     * @param comparator relational constant like Criteria.EQUAL, Criteria.GREATER_THAN
     * @param value the value which should be compared against the passed column name.
     * @return true or false based on the passed values.
     */
    public boolean evaluate(String column, Object value, int comparator)
    {
        // Unknown columns and unknown comparator codes give false. Range comparators cast value to
        // the column's type and in or not-in cast it to a Collection, so a value of another type
        // throws ClassCastException.
        if("PARAMETER_ID".equals(column))
        {
            switch (comparator)
            {
                case 1:
                    return BeanPredicateUtil.notEqual(this.getParameterId(),value);
                case 0:
                    return BeanPredicateUtil.equal(this.getParameterId(),value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getParameterId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getParameterId(), (Long)value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getParameterId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getParameterId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getParameterId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getParameterId(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("ARG_KEY".equals(column))
        {
            switch (comparator)
            {
                case 1:
                    return BeanPredicateUtil.notEqual(this.getArgKey(),value);
                case 0:
                    return BeanPredicateUtil.equal(this.getArgKey(),value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getArgKey(), (Integer)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getArgKey(), (Integer)value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getArgKey(), (Integer)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getArgKey(), (Integer)value);
                case 8:
                    return BeanPredicateUtil.in(this.getArgKey(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getArgKey(), (Collection)value);
                default:
                    return false;
            }
        }
        else if("EXPRESSION_ID".equals(column))
        {
            switch (comparator)
            {
                case 1:
                    return BeanPredicateUtil.notEqual(this.getExpressionId(),value);
                case 0:
                    return BeanPredicateUtil.equal(this.getExpressionId(),value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getExpressionId(), (Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getExpressionId(), (Long)value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getExpressionId(), (Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getExpressionId(), (Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getExpressionId(), (Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getExpressionId(), (Collection)value);
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Overrides parent method
     * @param object
     * @return
     */
    public boolean equals(Object object)
    {
        if(object == null)
        {
            return false;
        }
        else if(this == object)
        {
            return true;
        }
        else if(!(object instanceof Parameter_List_Hash))
        {
            return false;
        }
        else
        {
            // Only the primary key columns take part. Two rows with the same PARAMETER_ID and
            // ARG_KEY are equal whatever their EXPRESSION_ID, which matches hashCode. Two nulls in
            // the same column count as equal.
            Parameter_List_Hash passedParameter_List_Hash = (Parameter_List_Hash) object;
            //null checks for the column parameterId
            boolean isPassedParameterIdNull = passedParameter_List_Hash.getParameterId() == null;
         	boolean isThisParameterIdNull = this.parameterId == null;

            if(isPassedParameterIdNull || isThisParameterIdNull)
            {
                if(isPassedParameterIdNull != isThisParameterIdNull)
                {
                    return false;
                }
            }
            else
            {
                if(!passedParameter_List_Hash.getParameterId().equals(this.parameterId))
                {
                    return false;
                }
            }
            //null checks for the column argKey
            boolean isPassedArgKeyNull = passedParameter_List_Hash.getArgKey() == null;
         	boolean isThisArgKeyNull = this.argKey == null;

            if(isPassedArgKeyNull || isThisArgKeyNull)
            {
                if(isPassedArgKeyNull != isThisArgKeyNull)
                {
                    return false;
                }
            }
            else
            {
                if(!passedParameter_List_Hash.getArgKey().equals(this.argKey))
                {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Overrides the default hashcode of the object.
     */
    public int hashCode()
    {
        // The sum is computed on the first call and kept. Later setParameterId or setArgKey calls
        // do not reset it. With both ids null the result stays -1. Example: parameterId 5 and
        // argKey 2 give -1 + 5 + 2 = 6, the same value ParameterListHashEntityKey gives for those
        // ids.
        if(this.hashCode==-1)
        {
            if(this.parameterId != null)
            {
				this.hashCode += this.parameterId.hashCode(); 
            }
            if(this.argKey != null)
            {
				this.hashCode += this.argKey.hashCode(); 
            }
      return hashCode;
		}
		else
		{
			return hashCode;
		}
	}

	public String toString()
    {
        String equal="="; //NO I18N
        String comma=","; //NO I18N
        StringBuilder sb = new StringBuilder();
        // Example: Parameter_List_Hash={PARAMETER_ID=5,ARG_KEY=2,EXPRESSION_ID=null}.
        sb.append(this.getTableNameInDataBase()) 
          .append(equal).append("{").append("PARAMETER_ID").append(equal).append(this.getParameterId()) //NO I18N
                                                                                                              .append(comma).append("ARG_KEY").append(equal).append(this.getArgKey()) //NO I18N
                                                                                                              .append(comma).append("EXPRESSION_ID").append(equal).append(this.getExpressionId()) //NO I18N
          .append("}"); //NO I18N
        return sb.toString();
    }
    
    /**
     * Writes each column as a marker byte ('p' for null, 's' for set) followed by its value when set.
     * @throws IOException
     */
    public void writeExternal(ObjectOutput out) throws IOException 
    {
        // Only the three column values are written. parentDataSet, the related beans and the
        // cached hash are not. A read instance therefore has no data set until setParentDataSet is
        // called, and it recomputes its hash from the -1 set by the constructor.
        if(this.parameterId==null)
        {
            out.writeByte('p');//NO I18N
        }
        else
        {
            out.writeByte('s');//NO I18N
            out.writeLong(this.parameterId);
        }
        if(this.argKey==null)
        {
            out.writeByte('p');//NO I18N
        }
        else
        {
            out.writeByte('s');//NO I18N
            out.writeInt(this.argKey);
        }
        if(this.expressionId==null)
        {
            out.writeByte('p');//NO I18N
        }
        else
        {
            out.writeByte('s');//NO I18N
            out.writeLong(this.expressionId);
        }
    }

    /**
     * Reads the columns in the order written by writeExternal.
     * @throws ClassNotFoundException
     * @throws IOException
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		// Any marker other than 'p' is read as a present value, so the three reads must stay in
		// the order writeExternal uses: PARAMETER_ID, ARG_KEY, EXPRESSION_ID. A 'p' leaves the
		// field as it was, which is null on an instance made by the no-argument constructor.
		if(in.readByte()!='p')
        {
            this.parameterId=in.readLong();
        }
		if(in.readByte()!='p')
        {
            this.argKey=in.readInt();
        }
		if(in.readByte()!='p')
        {
            this.expressionId=in.readLong();
        }
    }


    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdEqual(Long parameterId)
    {
        // The comparator codes used by these factories are the ones evaluate handles: 0 equal, 1
        // not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,0); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdGreaterThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,4); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdGreaterThan(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,5); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdIn(List<Long>  parameterId)
    {
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,8); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdLessThanOrEqual(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,6); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdLessThan(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,7); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdNotEqual(Long parameterId)
    {
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,1); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate parameterIdNotIn(List<Long>  parameterId)
    {
        return new BeanPredicate("Parameter_List_Hash","PARAMETER_ID",parameterId,9); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyEqual(Integer argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,0); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyGreaterThanOrEqual(Integer argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,4); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyGreaterThan(Integer argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,5); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyIn(List<Integer>  argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,8); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyLessThanOrEqual(Integer argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,6); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyLessThan(Integer argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,7); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyNotEqual(Integer argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,1); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate argKeyNotIn(List<Integer>  argKey)
    {
        return new BeanPredicate("Parameter_List_Hash","ARG_KEY",argKey,9); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,0); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdGreaterThanOrEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,4); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdGreaterThan(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,5); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdIn(List<Long>  expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,8); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdLessThanOrEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,6); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdLessThan(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,7); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdNotEqual(Long expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,1); //No I18N
    }

    /**
     * @return BeanPredicate
     */
    public static BeanPredicate expressionIdNotIn(List<Long>  expressionId)
    {
        return new BeanPredicate("Parameter_List_Hash","EXPRESSION_ID",expressionId,9); //No I18N
    }

    
    /**
     * @return Join
     */
    public static Join getParameterIdJoin(int joinType)
    {
        // Parameter_List is the base table and this table joins to it. The reversed form swaps the
        // two.
        String[] baseColumns = { "PARAMETER_ID" };  //No I18N
        String[] refColumns = { "PARAMETER_ID" };  //No I18N
        return new Join("Parameter_List","Parameter_List_Hash",baseColumns ,refColumns , joinType); //No I18N
    }
     
    /**
     * @return Join
     */
    public static Join getReversedParameterIdJoin(int joinType)
    {
        String[] refColumns = { "PARAMETER_ID" };    //No I18N
        String[] baseColumns = { "PARAMETER_ID" };   //No I18N
        return new Join("Parameter_List_Hash","Parameter_List",baseColumns , refColumns, joinType);   //No I18N
    }
    /**
     * @return Join
     */
    public static Join getParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = { "PARAMETER_ID" };  //No I18N
        String[] refColumns = { "PARAMETER_ID" };  //No I18N
        Table baseTable = null;
        Table refTable = null;

        // A null or empty alias leaves the table unaliased.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Parameter_List",baseTableAlias);  //No I18N
        }
        else
        {
            baseTable = new Table("Parameter_List");  //No I18N
        }

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Parameter_List_Hash",refTableAlias);  //No I18N
        }
        else
        {
            refTable = new Table("Parameter_List_Hash");  //No I18N
        }

        return new Join(baseTable ,refTable, baseColumns, refColumns, joinType); 
    }
     
    /**
     * @return Join
     */
    public static Join getReversedParameterIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = { "PARAMETER_ID" };    //No I18N
        String[] baseColumns = { "PARAMETER_ID" };   //No I18N

        Table refTable = null;
        Table baseTable = null;

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Parameter_List",refTableAlias);  //No I18N
        }
        else
        {
            refTable = new Table("Parameter_List");  //No I18N
        }

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Parameter_List_Hash",baseTableAlias);  //No I18N
        }
        else
        {
            baseTable = new Table("Parameter_List_Hash");  //No I18N
        }

        return new Join(baseTable ,refTable, baseColumns, refColumns, joinType); 
    } 

    /**
     * @return Join
     */
    public static Join getExpressionIdJoin(int joinType)
    {
        // Expressions is the base table and this table joins to it on EXPRESSION_ID. The reversed
        // form swaps the two.
        String[] baseColumns = { "EXPRESSION_ID" };  //No I18N
        String[] refColumns = { "EXPRESSION_ID" };  //No I18N
        return new Join("Expressions","Parameter_List_Hash",baseColumns ,refColumns , joinType); //No I18N
    }
     
    /**
     * @return Join
     */
    public static Join getReversedExpressionIdJoin(int joinType)
    {
        String[] refColumns = { "EXPRESSION_ID" };    //No I18N
        String[] baseColumns = { "EXPRESSION_ID" };   //No I18N
        return new Join("Parameter_List_Hash","Expressions",baseColumns , refColumns, joinType);   //No I18N
    }
    /**
     * @return Join
     */
    public static Join getExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = { "EXPRESSION_ID" };  //No I18N
        String[] refColumns = { "EXPRESSION_ID" };  //No I18N
        Table baseTable = null;
        Table refTable = null;

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Expressions",baseTableAlias);  //No I18N
        }
        else
        {
            baseTable = new Table("Expressions");  //No I18N
        }

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Parameter_List_Hash",refTableAlias);  //No I18N
        }
        else
        {
            refTable = new Table("Parameter_List_Hash");  //No I18N
        }

        return new Join(baseTable ,refTable, baseColumns, refColumns, joinType); 
    }
     
    /**
     * @return Join
     */
    public static Join getReversedExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = { "EXPRESSION_ID" };    //No I18N
        String[] baseColumns = { "EXPRESSION_ID" };   //No I18N

        Table refTable = null;
        Table baseTable = null;

        if(refTableAlias != null && !refTableAlias.isEmpty())
        {
            refTable = new Table("Expressions",refTableAlias);  //No I18N
        }
        else
        {
            refTable = new Table("Expressions");  //No I18N
        }

        if(baseTableAlias != null && !baseTableAlias.isEmpty())
        {
            baseTable = new Table("Parameter_List_Hash",baseTableAlias);  //No I18N
        }
        else
        {
            baseTable = new Table("Parameter_List_Hash");  //No I18N
        }

        return new Join(baseTable ,refTable, baseColumns, refColumns, joinType); 
    } 

}
