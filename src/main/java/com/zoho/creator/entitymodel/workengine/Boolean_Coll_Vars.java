/*
 * Maps one row of the Boolean_Coll_Vars table to a mutable bean whose key is the single
 * BOOLEAN_EXPRESSION_ID column, with TEMPLATE_ID, VARIABLE_NAME and ATTRIBUTE_NAME as plain
 * values. Column values come in through update from a persistence Row or an EntityRow. They go out
 * through get, toString and the Externalizable methods, and evaluate tests them in memory using
 * the same numeric operator codes that the static BeanPredicate factories embed. Once values are
 * loaded, updateRelations asks the owning EntityDataSet for the linked Boolean_Expressions row and
 * for the Collection_Variables row matched on TEMPLATE_ID plus VARIABLE_NAME, caches both, and
 * registers the links in the data set's relation index. For that reason parentDataSet must be set
 * before that call. Static helpers also build primary-key criteria and query joins toward both
 * related tables.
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

public class Boolean_Coll_Vars implements Entity,Externalizable
{
    
    /**
     * With Externalizable the stream holds only what writeExternal writes, so this id mainly
     * guards against reading a stream made by a differently shaped class.
     */
    static final long serialVersionUID = 745191132;
    
    /**
     * The value -1 marks the hash as not yet computed; hashCode fills it lazily from
     * booleanExpressionId.
     */
    private int hashCode=-1; 
    
    /**
     * Externalizable deserialization needs this public no-argument constructor: it builds an empty
     * bean and then calls readExternal, which leaves parentDataSet null until setParentDataSet is
     * called.
     */
    public Boolean_Coll_Vars()
    {
        this.hashCode = -1;
    }

    /**
     * Creates an empty bean already owned by a data set, so updateRelations can look up related
     * entities once update has filled the columns.
     */
    public Boolean_Coll_Vars(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the four column values from bean. The cached related beans and the hash are not
     * carried over, so the copy needs its own updateRelations call inside the new data set.
     */
    public Boolean_Coll_Vars(EntityDataSet parentDataSet,Boolean_Coll_Vars bean)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.booleanExpressionId = bean.getBooleanExpressionId();
        this.templateId = bean.getTemplateId();
        this.variableName = bean.getVariableName();
        this.attributeName = bean.getAttributeName();
        
	}
    /**
     * Lookup key holding only the primary-key value; data sets use it to find this entity by key,
     * as updateRelations does with the keys of the related tables.
     */
    public static class BooleanCollVarsEntityKey implements EntityKey
    {
        /**
         * Computed once in the constructor because the key is immutable; for example, id 10 gives
         * Long.hashCode(10) = 10.
         */
        private final int hashCode; 
        private final long booleanExpressionId;
        public BooleanCollVarsEntityKey(long booleanExpressionId)
        {
            this.booleanExpressionId = booleanExpressionId;
            this.hashCode = Long.hashCode(booleanExpressionId);
            
        }
        /**
         * Two keys are equal only when they are the same class and hold the same primitive id,
         * which keeps equals consistent with the precomputed hash.
         */
        public boolean equals(Object object)
        {
            if(this == object)
            {
                return true;
            }
            if((object == null) || (this.getClass() != object.getClass()))
            {
                return false;
            }
            BooleanCollVarsEntityKey passedEntityKey = (BooleanCollVarsEntityKey) object;
            if(this.booleanExpressionId != passedEntityKey.booleanExpressionId)
            {
                return false;
            }
            return true;
        }
        public int hashCode()
        {
            return this.hashCode;
        }
        /**
         * Renders the key as its id in brackets, for example [42].
         */
        public String toString()
        {
            return "["+this.booleanExpressionId+ "]";
        }
    }
    
    /**
     * Used by the data-set layer to clone an entity into another data set; it delegates to the
     * copy constructor, so relations must be rebuilt afterwards.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Boolean_Coll_Vars(parentDataSet , this);
    }
    
    /**
     * This literal is the table name that both update methods compare against incoming rows, and
     * the one that every predicate and join in this class names.
     */
    public String getTableNameInDataBase()
    {
       return "Boolean_Coll_Vars";
    }
    
    /**
     * Owning data set; updateRelations dereferences it whenever a foreign-key value is present, so
     * it must be non-null by then.
     */
    private EntityDataSet parentDataSet;
    
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }
   public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }
    
    /**
     * Builds a fresh key on each call. The long constructor parameter unboxes booleanExpressionId,
     * so a bean whose id is still null throws NullPointerException here.
     */
    public EntityKey getPrimaryKey()
    {
        return new BooleanCollVarsEntityKey(this.booleanExpressionId);
    }
    /**
     * Only the key column is set, giving a row that identifies this record without carrying the
     * other three column values.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Boolean_Coll_Vars");
        row.set("BOOLEAN_EXPRESSION_ID",this.booleanExpressionId);
        return row;
    }
    /**
     * Produces a single-column equality criterion, so a query using it matches at most one row per
     * id.
     */
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;

        Column BOOLEAN_EXPRESSION_IDColumn = new Column("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID");
        // 0 = equal
        pkCriteria = new Criteria(BOOLEAN_EXPRESSION_IDColumn,this.booleanExpressionId,0);

        return pkCriteria;
    }
    //pk columns api
    private static String[] pkColumns = new String[] {"BOOLEAN_EXPRESSION_ID"};

    //columns
    private Long booleanExpressionId;
    private Long templateId;
    private String variableName;
    private String attributeName;
    //end columns

    //1:1
    private Boolean_Expressions booleanExpressionIdBean;
    //1:1-end
	
    //m:1
    private Collection_Variables templateIdVariableNameBean;
    //m:1-end
    
	
    
	
    public static String[] getPKColumnDetails()
    {
        // Returns the static array itself rather than a copy, so writing into it would change what
        // isPrimaryKey accepts for every caller.
        return pkColumns;
    }
    /**
     * Returns true when every given name is a key column, so it checks a subset, not an exact
     * match: ("BOOLEAN_EXPRESSION_ID") gives true, ("BOOLEAN_EXPRESSION_ID","TEMPLATE_ID") gives
     * false, and an empty call gives true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for(int i = 0;i < keys.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns,keys[i]))
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Maps a database column name to its getter. Names must match exactly, case included.
     */
    public Object get(String columnName)
    {
        if("BOOLEAN_EXPRESSION_ID".equals(columnName))
        {
            return this.getBooleanExpressionId();
        }
        else if("TEMPLATE_ID".equals(columnName))
        {
            return this.getTemplateId();
        }
        else if("VARIABLE_NAME".equals(columnName))
        {
            return this.getVariableName();
        }
        else if("ATTRIBUTE_NAME".equals(columnName))
        {
            return this.getAttributeName();
        }
        else
        {
            // An unknown column name also yields null, so callers cannot tell it apart from a
            // known column whose value is null.
            return null;
        }
    }

    public void setBooleanExpressionId(Long booleanExpressionId)
    {
        this.booleanExpressionId = booleanExpressionId;
    }

    public Long getBooleanExpressionId()
    {
        return this.booleanExpressionId;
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

    public void setBooleanExpressionIdBean(Boolean_Expressions booleanExpressionIdBean)
    {
        this.booleanExpressionIdBean = booleanExpressionIdBean;
    }

    public Boolean_Expressions getBooleanExpressionIdBean()
    {
        return this.booleanExpressionIdBean;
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
     * Wraps the one key-equality predicate in an all-of predicate, so a bean matches exactly when
     * its id equals the argument.
     */
    public static Predicate getPKPredicate(Long booleanExpressionId)
    {
        return PredicateUtils.allPredicate(new Predicate[] {booleanExpressionIdEqual(booleanExpressionId)});
    }

    /**
     * Loads all four columns from a persistence row. A null row is ignored and leaves the bean
     * unchanged.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row==null)
        {
            return;
        }
        // Compares against the row's original table name, so a row from an aliased query of this
        // table is still accepted.
        if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
        {
            throw new IllegalArgumentException("Tablenames do not match");
            
        }
        // Each value is cast straight to the field type, so a row holding another type for a
        // column fails with ClassCastException after the earlier setters have already run.
        this.setBooleanExpressionId( (Long) row.get("BOOLEAN_EXPRESSION_ID"));
        this.setTemplateId( (Long) row.get("TEMPLATE_ID"));
        this.setVariableName( (String) row.get("VARIABLE_NAME"));
        this.setAttributeName( (String) row.get("ATTRIBUTE_NAME"));
    }

    /**
     * Loads columns by position from an EntityRow: index 0 is BOOLEAN_EXPRESSION_ID, 1
     * TEMPLATE_ID, 2 VARIABLE_NAME and 3 ATTRIBUTE_NAME, the same order as the column fields and
     * toString.
     */
    public void update(EntityRow row) throws SQLException
    {
        if(row==null)
        {
            return;
        }
        if(!(row.getTableName().equals(this.getTableNameInDataBase())))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // When the row carries every column, all four are assigned without a per-column check.
        if(row.allColumnValuesPresent())
        {
            this.setBooleanExpressionId( (Long) row.get(0) );
            this.setTemplateId( (Long) row.get(1) );
            this.setVariableName( (String) row.get(2) );
            this.setAttributeName( (String) row.get(3) );
        }
        else
        {
            // For a partial row only the columns it carries are overwritten; for example, a row
            // holding only index 2 changes variableName and keeps the other three values as they
            // were.
            if(row.isColumnValuePresent(0))
            {
                this.setBooleanExpressionId( (Long) row.get(0) );
            }
            if(row.isColumnValuePresent(1))
            {
                this.setTemplateId( (Long) row.get(1) );
            }
            if(row.isColumnValuePresent(2))
            {
                this.setVariableName( (String) row.get(2) );
            }
            if(row.isColumnValuePresent(3))
            {
                this.setAttributeName( (String) row.get(3) );
            }
        }
    }

    /**
     * Resolves and caches both related entities from the current column values and records each
     * link in the parent data set. Call it after update; a missing value or an unfound related
     * entity leaves that cached bean untouched rather than clearing it.
     */
    public void updateRelations()
    {
        Boolean_Expressions booleanExpressionEntity = null;
        // A null id skips the lookup entirely, so parentDataSet is not touched for this relation.
        if(this.booleanExpressionId != null)
        {
//			to verify table's primary key count
            if (Boolean_Expressions.isPrimaryKey("BOOLEAN_EXPRESSION_ID") )
            {
                // The related table is keyed by this column alone, so a direct key lookup is
                // possible; otherwise the branch below scans the data set with an equality
                // predicate.
                Boolean_Expressions.BooleanExpressionsEntityKey key = new Boolean_Expressions.BooleanExpressionsEntityKey(this.booleanExpressionId);
                booleanExpressionEntity = (Boolean_Expressions)parentDataSet.getEntity("Boolean_Expressions",key);
            }
            else
            {
                BeanPredicate relatedEntityPredicate = Boolean_Expressions.booleanExpressionIdEqual(this.booleanExpressionId);
                booleanExpressionEntity = (Boolean_Expressions)parentDataSet.getEntity(relatedEntityPredicate);
            }
        }
        if (booleanExpressionEntity != null )
        {
            this.setBooleanExpressionIdBean(booleanExpressionEntity);
            // Indexes this bean under the related entity on the joining column, so the data set
            // can later find the children of a Boolean_Expressions row.
            parentDataSet.updateRelationIndex(booleanExpressionEntity,(Entity)this,"BOOLEAN_EXPRESSION_ID");
        }
        Collection_Variables collectionVariableEntity = null;
        // The Collection_Variables link uses two columns, so both must be non-null before any
        // lookup is made.
        if(this.templateId != null && this.variableName != null )
        {
//			to verify table's primary key count
            if (Collection_Variables.isPrimaryKey("TEMPLATE_ID","VARIABLE_NAME") )
            {
                // Builds a composite key from both values; longValue is safe here because the
                // enclosing condition already excludes a null templateId.
                Collection_Variables.CollectionVariablesEntityKey key = new Collection_Variables.CollectionVariablesEntityKey(this.templateId.longValue(),this.variableName);
                collectionVariableEntity = (Collection_Variables)parentDataSet.getEntity("Collection_Variables",key);
            }
            else
            {
                // Used when those two columns are not the related table's key: both equality
                // predicates must hold for an entity to match.
                BeanPredicate relatedEntityPredicate = BeanPredicate.allPredicate(new BeanPredicate[] {Collection_Variables.templateIdEqual(this.templateId),Collection_Variables.variableNameEqual(this.variableName)});
                collectionVariableEntity = (Collection_Variables)parentDataSet.getEntity(relatedEntityPredicate);
            }
        }
        if (collectionVariableEntity != null )
        {
            this.setTemplateIdVariableNameBean(collectionVariableEntity);
            // Registers the link under both joining columns together, mirroring the two-column
            // lookup above.
            parentDataSet.updateRelationIndex(collectionVariableEntity,(Entity)this,"TEMPLATE_ID","VARIABLE_NAME");
        }
		
    }
    // operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    public boolean evaluate(String columnName,Object value,int clause)
    {
        // Tests one column against value using the operator codes listed above. An unknown column,
        // or a code the column's switch lacks (2, 3, or 10 to 13 on the two Long columns), falls
        // through to false. Value must suit the code: Long or String for the comparisons, a
        // Collection for 8 and 9.
        if("BOOLEAN_EXPRESSION_ID".equals(columnName))
        {
            switch(clause)
            {
                case 0 :
                {
                    return  BeanPredicateUtil.equal(this.getBooleanExpressionId(),value);
                }
                case 1 :
                {
                    return  BeanPredicateUtil.notEqual(this.getBooleanExpressionId(),value);
                }
                case 4 :
                {
                    // The cast requires a Long argument; for example, an Integer 5 here throws
                    // ClassCastException instead of comparing.
                    return  BeanPredicateUtil.greaterThanOrEqual(this.getBooleanExpressionId(),(Long) value);
                }
                case 5 :
                {
                    return  BeanPredicateUtil.greaterThan(this.getBooleanExpressionId(),(Long) value);
                }
                case 6 :
                {
                    return  BeanPredicateUtil.lessThanOrEqual(this.getBooleanExpressionId(),(Long) value);
                }
                case 7 :
                {
                    return  BeanPredicateUtil.lessThan(this.getBooleanExpressionId(),(Long) value);
                }
                case 8 :
                {
                    // In and not-in expect value to be a Collection of candidate ids, unlike the
                    // single-value comparisons above.
                    return  BeanPredicateUtil.in(this.getBooleanExpressionId(),(Collection) value);
                }
                case 9 :
                {
                    return  BeanPredicateUtil.notIn(this.getBooleanExpressionId(),(Collection) value);
                }
                
            }
        }
        else if("TEMPLATE_ID".equals(columnName))
        {
            switch(clause)
            {
                case 0 :
                {
                    return  BeanPredicateUtil.equal(this.getTemplateId(),value);
                }
                case 1 :
                {
                    return  BeanPredicateUtil.notEqual(this.getTemplateId(),value);
                }
                case 4 :
                {
                    return  BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(),(Long) value);
                }
                case 5 :
                {
                    return  BeanPredicateUtil.greaterThan(this.getTemplateId(),(Long) value);
                }
                case 6 :
                {
                    return  BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(),(Long) value);
                }
                case 7 :
                {
                    return  BeanPredicateUtil.lessThan(this.getTemplateId(),(Long) value);
                }
                case 8 :
                {
                    return  BeanPredicateUtil.in(this.getTemplateId(),(Collection) value);
                }
                case 9 :
                {
                    return  BeanPredicateUtil.notIn(this.getTemplateId(),(Collection) value);
                }
                
            }
        }
        else if("VARIABLE_NAME".equals(columnName))
        {
            switch(clause)
            {
                case 0 :
                {
                    return  BeanPredicateUtil.equal(this.getVariableName(),value);
                }
                case 1 :
                {
                    return  BeanPredicateUtil.notEqual(this.getVariableName(),value);
                }
                case 4 :
                {
                    // The ordering comparisons on VARIABLE_NAME take a String operand, unlike the
                    // Long operand of the id columns.
                    return  BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(),(String) value);
                }
                case 5 :
                {
                    return  BeanPredicateUtil.greaterThan(this.getVariableName(),(String) value);
                }
                case 6 :
                {
                    return  BeanPredicateUtil.lessThanOrEqual(this.getVariableName(),(String) value);
                }
                case 7 :
                {
                    return  BeanPredicateUtil.lessThan(this.getVariableName(),(String) value);
                }
                case 8 :
                {
                    return  BeanPredicateUtil.in(this.getVariableName(),(Collection) value);
                }
                case 9 :
                {
                    return  BeanPredicateUtil.notIn(this.getVariableName(),(Collection) value);
                }
                case 10 :
                {
                    // The text-matching codes 10 to 13 exist only for the two String columns.
                    return  BeanPredicateUtil.startsWith(this.getVariableName(),(String) value);
                }
                case 11 :
                {
                    return  BeanPredicateUtil.endsWith(this.getVariableName(),(String) value);
                }
                case 12 :
                {
                    return  BeanPredicateUtil.contains(this.getVariableName(),(String) value);
                }
                case 13 :
                {
                    return  BeanPredicateUtil.notContains(this.getVariableName(),(String) value);
                }
                
            }
        }
        else if("ATTRIBUTE_NAME".equals(columnName))
        {
            switch(clause)
            {
                case 0 :
                {
                    return  BeanPredicateUtil.equal(this.getAttributeName(),value);
                }
                case 1 :
                {
                    return  BeanPredicateUtil.notEqual(this.getAttributeName(),value);
                }
                case 4 :
                {
                    // ATTRIBUTE_NAME accepts the same set of codes as VARIABLE_NAME, with String
                    // operands.
                    return  BeanPredicateUtil.greaterThanOrEqual(this.getAttributeName(),(String) value);
                }
                case 5 :
                {
                    return  BeanPredicateUtil.greaterThan(this.getAttributeName(),(String) value);
                }
                case 6 :
                {
                    return  BeanPredicateUtil.lessThanOrEqual(this.getAttributeName(),(String) value);
                }
                case 7 :
                {
                    return  BeanPredicateUtil.lessThan(this.getAttributeName(),(String) value);
                }
                case 8 :
                {
                    return  BeanPredicateUtil.in(this.getAttributeName(),(Collection) value);
                }
                case 9 :
                {
                    return  BeanPredicateUtil.notIn(this.getAttributeName(),(Collection) value);
                }
                case 10 :
                {
                    return  BeanPredicateUtil.startsWith(this.getAttributeName(),(String) value);
                }
                case 11 :
                {
                    return  BeanPredicateUtil.endsWith(this.getAttributeName(),(String) value);
                }
                case 12 :
                {
                    return  BeanPredicateUtil.contains(this.getAttributeName(),(String) value);
                }
                case 13 :
                {
                    return  BeanPredicateUtil.notContains(this.getAttributeName(),(String) value);
                }
                
            }
        }
        
        // Reached on an unknown column or an unhandled code, so a misspelled column name quietly
        // makes every bean fail the test.
        return false;
    }
    /**
     * Identity rests only on BOOLEAN_EXPRESSION_ID: two beans with the same id are equal whatever
     * their other columns hold, and two beans with null ids are also equal. This matches hashCode,
     * which uses the same single value.
     */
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
        // instanceof also admits subclasses, which are then compared on the id alone.
        if (!(object instanceof Boolean_Coll_Vars) )
        {
            return false;
        }
	
        Boolean_Coll_Vars passedBoolean_Coll_Vars = (Boolean_Coll_Vars) object;

        

        {
            boolean isPassedBooleanExpressionIdNull  = passedBoolean_Coll_Vars.getBooleanExpressionId() ==  null;
            boolean isThisBooleanExpressionIdNull  = this.booleanExpressionId ==  null;
            // When both ids are present, their values decide the result.
            if(( !isPassedBooleanExpressionIdNull && !isThisBooleanExpressionIdNull ) )
            {
                if(!(passedBoolean_Coll_Vars.getBooleanExpressionId().equals(this.booleanExpressionId)) )
                {
                    return false;
                }
            }
            else if( isPassedBooleanExpressionIdNull != isThisBooleanExpressionIdNull )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from the -1 marker and adds the id's hash, then caches the result: id 10 gives -1 +
     * 10 = 9. A null id leaves the value at -1, so the next call computes it again.
     */
    public int hashCode()
    {
        if(this.hashCode == -1)
        {
            if(this.booleanExpressionId != null )
            {
                this.hashCode = this.hashCode+this.booleanExpressionId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces for example
     * Boolean_Coll_Vars={BOOLEAN_EXPRESSION_ID=5,TEMPLATE_ID=2,VARIABLE_NAME=x,ATTRIBUTE_NAME=null},
     * with nulls printed as the word null.
     */
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
		
        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
		
        sb.append("{");
        sb.append("BOOLEAN_EXPRESSION_ID");
        sb.append(equal);
        sb.append(this.getBooleanExpressionId());
        sb.append(comma);
        sb.append("TEMPLATE_ID");
        sb.append(equal);
        sb.append(this.getTemplateId());
        sb.append(comma);
        sb.append("VARIABLE_NAME");
        sb.append(equal);
        sb.append(this.getVariableName());
        sb.append(comma);
        sb.append("ATTRIBUTE_NAME");
        sb.append(equal);
        sb.append(this.getAttributeName());
        sb.append("}");
        return sb.toString();
    }
    

    
    /**
     * Writes the four columns in a fixed order, each as a marker byte: 'p' for a null value, or
     * 's' followed by the value. readExternal must read in exactly this order. Strings go through
     * writeUTF, which caps each encoded string at 65535 bytes.
     */
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The marker byte lets a null survive the round trip without writing a placeholder value.
        if ( booleanExpressionId == null )
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.booleanExpressionId);
        }
        if ( templateId == null )
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.templateId);
        }
        if ( variableName == null )
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.variableName);
        }
        if ( attributeName == null )
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(this.attributeName);
        }
    }
	
    /**
     * Reads the markers in the order writeExternal wrote them. Any byte other than 'p' counts as
     * present and is followed by a read, and a 'p' leaves the field unchanged rather than setting
     * it to null.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
		if ( in.readByte() == 'p' ) 
        {
            
            //do nothing
        }
        else 
        {
            // Assigning the long autoboxes it into the Long field.
            this.booleanExpressionId = in.readLong();
        }
        if ( in.readByte() == 'p' ) 
        {
            
            //do nothing
        }
        else 
        {
            this.templateId = in.readLong();
        }
        if ( in.readByte() == 'p' ) 
        {
            
            //do nothing
        }
        else 
        {
            // A string written by writeUTF must be read back with readUTF.
            this.variableName = in.readUTF();
        }
        if ( in.readByte() == 'p' ) 
        {
            
            //do nothing
        }
        else 
        {
            this.attributeName = in.readUTF();
        }
	}
    
    
    //Bean predicates (operator codes as in evaluate)
    public static BeanPredicate booleanExpressionIdEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,0);
    }

    /**
     * Each factory below binds this table, one column, the argument and an operator code into a
     * BeanPredicate; the code values are the ones evaluate switches on.
     */
    public static BeanPredicate booleanExpressionIdGreaterThanOrEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,4);
    }

    public static BeanPredicate booleanExpressionIdGreaterThan(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,5);
    }

    /**
     * The In and NotIn factories take a List, matching the Collection cast that evaluate applies
     * for codes 8 and 9.
     */
    public static BeanPredicate booleanExpressionIdIn(List<Long> booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,8);
    }

    public static BeanPredicate booleanExpressionIdLessThanOrEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,6);
    }

    public static BeanPredicate booleanExpressionIdLessThan(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,7);
    }

    public static BeanPredicate booleanExpressionIdNotEqual(Long booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,1);
    }

    public static BeanPredicate booleanExpressionIdNotIn(List<Long> booleanExpressionId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","BOOLEAN_EXPRESSION_ID",booleanExpressionId,9);
    }

    public static BeanPredicate templateIdEqual(Long templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,0);
    }

    public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,4);
    }

    public static BeanPredicate templateIdGreaterThan(Long templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,5);
    }

    public static BeanPredicate templateIdIn(List<Long> templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,8);
    }

    public static BeanPredicate templateIdLessThanOrEqual(Long templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,6);
    }

    public static BeanPredicate templateIdLessThan(Long templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,7);
    }

    public static BeanPredicate templateIdNotEqual(Long templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,1);
    }

    public static BeanPredicate templateIdNotIn(List<Long> templateId)
    {
        return new BeanPredicate("Boolean_Coll_Vars","TEMPLATE_ID",templateId,9);
    }

    /**
     * The text-matching factories exist only for VARIABLE_NAME and ATTRIBUTE_NAME, the columns
     * whose evaluate cases include codes 10 to 13.
     */
    public static BeanPredicate variableNameContains(String variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,12);
    }

    public static BeanPredicate variableNameEndsWith(String variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,11);
    }

    public static BeanPredicate variableNameNotContains(String variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,13);
    }

    public static BeanPredicate variableNameStartsWith(String variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,10);
    }

    public static BeanPredicate variableNameEqual(String variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,0);
    }

    public static BeanPredicate variableNameIn(List<String> variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,8);
    }

    public static BeanPredicate variableNameNotEqual(String variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,1);
    }

    public static BeanPredicate variableNameNotIn(List<String> variableName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","VARIABLE_NAME",variableName,9);
    }

    public static BeanPredicate attributeNameContains(String attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,12);
    }

    public static BeanPredicate attributeNameEndsWith(String attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,11);
    }

    public static BeanPredicate attributeNameNotContains(String attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,13);
    }

    public static BeanPredicate attributeNameStartsWith(String attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,10);
    }

    public static BeanPredicate attributeNameEqual(String attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,0);
    }

    public static BeanPredicate attributeNameIn(List<String> attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,8);
    }

    public static BeanPredicate attributeNameNotEqual(String attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,1);
    }

    public static BeanPredicate attributeNameNotIn(List<String> attributeName)
    {
        return new BeanPredicate("Boolean_Coll_Vars","ATTRIBUTE_NAME",attributeName,9);
    }

	

    //joins
    public static Join getBooleanExpressionIdJoin(int joinType)
    {
        // Joins with Boolean_Expressions as base and this table as reference, pairing the columns
        // position by position; joinType is passed through unchanged.
        String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        return new Join("Boolean_Expressions","Boolean_Coll_Vars",baseColumns,refColumns,joinType);
    }

    /**
     * Swaps the roles so this table is the base and Boolean_Expressions the reference, on the same
     * column pair.
     */
    public static Join getReversedBooleanExpressionIdJoin(int joinType)
    {
        String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        return new Join("Boolean_Coll_Vars","Boolean_Expressions",baseColumns,refColumns,joinType);
    }
    

    /**
     * A null or empty alias leaves that table unaliased; any other alias is attached to its Table
     * object.
     */
    public static Join getBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Boolean_Expressions") :  new Table("Boolean_Expressions",baseTableAlias) ;
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Boolean_Coll_Vars") :  new Table("Boolean_Coll_Vars",refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Here baseTableAlias names this table and refTableAlias names Boolean_Expressions, the
     * reverse of the non-reversed overload.
     */
    public static Join getReversedBooleanExpressionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        String[] baseColumns = new String[] { "BOOLEAN_EXPRESSION_ID"};
        Table refTable =  refTableAlias == null || refTableAlias.isEmpty() ? new Table("Boolean_Expressions") : new Table("Boolean_Expressions",refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Boolean_Coll_Vars") : new Table("Boolean_Coll_Vars",baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Two-column join to Collection_Variables; the arrays pair TEMPLATE_ID with TEMPLATE_ID and
     * VARIABLE_NAME with VARIABLE_NAME, so their order must stay aligned.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType)
    {
        String[] baseColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        return new Join("Collection_Variables","Boolean_Coll_Vars",baseColumns,refColumns,joinType);
    }

    /**
     * Same column pairs with the base and reference tables swapped.
     */
    public static Join getReversedTemplateIdVariableNameJoin(int joinType)
    {
        String[] refColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        return new Join("Boolean_Coll_Vars","Collection_Variables",baseColumns,refColumns,joinType);
    }
    

    /**
     * Aliases follow the same null-or-empty rule as the Boolean_Expressions joins, with the base
     * alias applied to Collection_Variables.
     */
    public static Join getTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] baseColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        String[] refColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Collection_Variables") :  new Table("Collection_Variables",baseTableAlias) ;
        Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Boolean_Coll_Vars") :  new Table("Boolean_Coll_Vars",refTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

    /**
     * Here the base alias applies to this table and the reference alias to Collection_Variables.
     */
    public static Join getReversedTemplateIdVariableNameJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] refColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        String[] baseColumns = new String[] { "TEMPLATE_ID","VARIABLE_NAME"};
        Table refTable =  refTableAlias == null || refTableAlias.isEmpty() ? new Table("Collection_Variables") : new Table("Collection_Variables",refTableAlias);
        Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Boolean_Coll_Vars") : new Table("Boolean_Coll_Vars",baseTableAlias);
        return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
    }

	
	//end of joins
}
