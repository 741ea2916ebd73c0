/*
 * Holds one row of the App_Text_Variable table: a Long key VARIABLE_ID and a String PRESET_VALUE,
 * plus a link to the matching App_Variable entity. Callers fill the columns through update(Row) or
 * update(EntityRow), then call updateRelations, which uses the owning EntityDataSet to find the
 * referenced App_Variable and record the link. evaluate filters beans in memory using the same
 * operator codes that the static BeanPredicate factories embed. Identity, equality, hashing and
 * the primary-key Row and Criteria all rest on VARIABLE_ID alone. Only the two column values are
 * written by writeExternal and read back by readExternal.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class App_Text_Variable implements Entity,Externalizable{

    /**
     * Still checked when a stream is deserialized, even though the field layout is written by
     * writeExternal.
     */
    static final long serialVersionUID= -393167204L;

    /**
     * -1 marks a hash not yet computed; hashCode() fills this in on first call and keeps it.
     */
    private int hashCode = -1;
    /**
     * The data set that updateRelations searches for the referenced App_Variable; it is neither
     * copied by the constructors nor serialized.
     */
    private EntityDataSet parentDataSet;

public App_Text_Variable()
    {
        hashCode=-1;
    }

public App_Text_Variable(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }

/**
 * Copies only the two column values; the resolved variableIdBean is left null, so updateRelations
 * must run again against the new parent data set.
 */
public App_Text_Variable(EntityDataSet parentDataSet,App_Text_Variable appTextVariableInstance)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
        this.setVariableId(appTextVariableInstance.getVariableId());
        this.setPresetValue(appTextVariableInstance.getPresetValue());
    }

    /**
     * The copy belongs to the given data set, not this one, and equals this bean because both
     * share the same VARIABLE_ID.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new App_Text_Variable(parentDataSet,this);
    }

    public String getTableNameInDataBase()
    {
        return "App_Text_Variable";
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
     * The key holds only VARIABLE_ID, so two beans with the same id map to the same key in a data
     * set.
     */
    public EntityKey getPrimaryKey()
    {
        return new com.zoho.creator.entitymodel.EntityKey(this.variableId);
    }

 /**
  * The Row carries only the key column, so it is usable for locating or deleting the row but
  * carries no PRESET_VALUE.
  */
 public Row getRowWithPK()
    {
        Row row = new Row("App_Text_Variable");

        row.set("VARIABLE_ID",this.variableId);

        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria criteria = null;

        Column VARIABLE_IDColumn = new Column("App_Text_Variable","VARIABLE_ID");
        // operator 0: equal
        criteria = new Criteria(VARIABLE_IDColumn,this.variableId,0);

        return criteria;
    }
  /**
   * The single key column; getPKColumnDetails returns this same array instance on every call.
   */
  private static String[] pkColumns;
static
        {
            pkColumns = new String[1];
                    pkColumns[0] = "VARIABLE_ID";
            
        }

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    /**
     * True only when every given name is a key column, so ("VARIABLE_ID") gives true and
     * ("VARIABLE_ID","PRESET_VALUE") gives false; with no arguments the loop never runs and the
     * result is true.
     */
    public static boolean isPrimaryKey(String ... columns)
    {
        for(int i = 0;i < columns.length;i++)
        {
            if(!ArrayUtils.contains(pkColumns,columns[i]))
                return false;
        }
        return true;
    }
  /**
   * Null until set; a null id makes hashCode return -1 and makes equals match only other beans
   * whose id is also null.
   */
  private Long variableId;
  private String presetValue;
  /**
   * Set only by updateRelations or the setter.
   */
  private App_Variable variableIdBean;


   /**
    * Any other column name gives null, which callers cannot tell apart from a column whose value
    * is null.
    */
   public Object get(String column)
   {
        if("VARIABLE_ID".equals(column))
            return this.getVariableId();
        if("PRESET_VALUE".equals(column))
            return this.getPresetValue();
        return null;
    }

public void setVariableId(Long variableId)
        {
            this.variableId = variableId;
        }

        public Long getVariableId()
        {
            return this.variableId;
        }

public void setPresetValue(String presetValue)
        {
            this.presetValue = presetValue;
        }

        public String getPresetValue()
        {
            return this.presetValue;
        }

public void setVariableIdBean(App_Variable variableIdBean)
        {
            this.variableIdBean = variableIdBean;
        }

        public App_Variable getVariableIdBean()
        {
            return this.variableIdBean;
        }
        /**
         * allPredicate passes only if every wrapped predicate passes; here there is just the one
         * key test.
         */
        public static Predicate getPKPredicate(Long variableId)
        {
            return PredicateUtils.allPredicate( new Predicate[]{variableIdEqual(variableId)});
        }

     /**
      * A null row is ignored without error, but a row from another table is rejected before any
      * field changes.
      */
     public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // Both fields are overwritten even when the row holds null for them; a value of another
        // type throws ClassCastException.
        this.setVariableId((Long) row.get("VARIABLE_ID"));
        this.setPresetValue((String) row.get("PRESET_VALUE"));
        
    }

    /**
     * Columns are read by position: index 0 is VARIABLE_ID and index 1 is PRESET_VALUE, the same
     * order used by get and toString.
     */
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
            
            this.setVariableId((Long) row.get(0));
            this.setPresetValue((String) row.get(1));
            
        }
        else
        {
            
            // Partial row: only the columns present are applied, and the other field keeps its
            // earlier value, so this works as a patch.
            if(row.isColumnValuePresent(0))
            {
                this.setVariableId((Long) row.get(0));
            }

            if(row.isColumnValuePresent(1))
            {
                this.setPresetValue((String) row.get(1));
            }
            

        }
    }

    /**
     * Needs parentDataSet set whenever variableId is non-null; with a null id nothing is looked up
     * and the existing link stays as it was.
     */
    public void updateRelations() 
    {
        

        App_Variable appTextVariableFk1Entity = null;
        if(this.variableId != null)
        {
            // A direct key lookup is possible when VARIABLE_ID is the whole key of App_Variable;
            // otherwise the data set is searched with a predicate.
            if(App_Variable.isPrimaryKey("VARIABLE_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.variableId);
                appTextVariableFk1Entity = (App_Variable) this.parentDataSet.getEntity("App_Variable",key);
            }
            else
            {
                // The predicate is built by App_Variable.variableIdEqual, so it matches on
                // App_Variable's own VARIABLE_ID column.
                BeanPredicate appTextVariableFk1Predicate = App_Variable.variableIdEqual(variableId);
                appTextVariableFk1Entity = (App_Variable) this.parentDataSet.getEntity(appTextVariableFk1Predicate);
            }
        }
        // When no matching App_Variable is found, variableIdBean is not cleared and the relation
        // index is not touched.
        if(appTextVariableFk1Entity != null)
        {
            this.setVariableIdBean(appTextVariableFk1Entity);
            parentDataSet.updateRelationIndex(appTextVariableFk1Entity, this,"VARIABLE_ID");
        } 
        
    }

    // operators: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    public boolean evaluate(String columnName, Object value, int operator)
    {
   
            // value must fit the operator: a Long for codes 4 to 7 and a Collection for 8 and 9 on
            // this column, otherwise the cast throws ClassCastException.
            if("VARIABLE_ID".equals(columnName))
            {
               switch(operator)
               {
                   case 0 :
                        return BeanPredicateUtil.equal(this.getVariableId(), value);
                    
                   case 1 :
                        return BeanPredicateUtil.notEqual(this.getVariableId(), value);
                    
                   case 4 :
                        return BeanPredicateUtil.greaterThanOrEqual(this.getVariableId(), (Long) value);
                    
                   case 5 :
                        return BeanPredicateUtil.greaterThan(this.getVariableId(), (Long) value);
                    
                   case 6 :
                        return BeanPredicateUtil.lessThanOrEqual(this.getVariableId(), (Long) value);
                    
                   case 7 :
                        return BeanPredicateUtil.lessThan(this.getVariableId(), (Long) value);
                    
                   case 8 :
                        return BeanPredicateUtil.in(this.getVariableId(), (Collection) value);
                    
                   case 9 :
                        return BeanPredicateUtil.notIn(this.getVariableId(), (Collection) value);
                    
               }
            }
            else if("PRESET_VALUE".equals(columnName))
            {
               switch(operator)
               {
                   case 0 :
                        return BeanPredicateUtil.equal(this.getPresetValue(), value);
                    
                   case 1 :
                        return BeanPredicateUtil.notEqual(this.getPresetValue(), value);
                    
                   case 4 :
                        return BeanPredicateUtil.greaterThanOrEqual(this.getPresetValue(), (String) value);
                    
                   case 5 :
                        return BeanPredicateUtil.greaterThan(this.getPresetValue(), (String) value);
                    
                   case 6 :
                        return BeanPredicateUtil.lessThanOrEqual(this.getPresetValue(), (String) value);
                    
                   case 7 :
                        return BeanPredicateUtil.lessThan(this.getPresetValue(), (String) value);
                    
                   case 8 :
                        return BeanPredicateUtil.in(this.getPresetValue(), (Collection) value);
                    
                   case 9 :
                        return BeanPredicateUtil.notIn(this.getPresetValue(), (Collection) value);
                    
                   case 10 :
                        return BeanPredicateUtil.startsWith(this.getPresetValue(), (String) value);
                    
                   case 11 :
                        return BeanPredicateUtil.endsWith(this.getPresetValue(), (String) value);
                    
                   case 12 :
                        return BeanPredicateUtil.contains(this.getPresetValue(), (String) value);
                    
                   case 13 :
                        return BeanPredicateUtil.notContains(this.getPresetValue(), (String) value);
                    
               }
            }
            // Reached for an unknown column or an operator the column lacks, for example code 10
            // on VARIABLE_ID, so such tests quietly fail rather than throw.
            return false;
    }

    /**
     * Equality rests on VARIABLE_ID only, so beans with different PRESET_VALUE but the same id are
     * equal, matching hashCode.
     */
    public boolean equals(Object object)
    {
        if(object == null)
            return false;
        if (this == object)
            return true;
        if(!(object instanceof App_Text_Variable))
            return false;
        App_Text_Variable passedApp_Text_Variable = (App_Text_Variable) object;

        boolean isPassedVariableIdNull = (passedApp_Text_Variable.getVariableId()==null);
        boolean isThisVariableIdNull = (this.variableId==null);
        // When either id is null, the beans are equal only if both are null.
        if(isPassedVariableIdNull || isThisVariableIdNull)
        {
            if(isPassedVariableIdNull != isThisVariableIdNull) return false;
        }
        else
        {
             if(!(passedApp_Text_Variable.getVariableId().equals(this.variableId)))
                return false;

        }

        return true;
    }

    /**
     * The result is variableId.hashCode() plus -1, so an id of 5L gives 5 - 1 = 4; a null id
     * leaves it at -1.
     */
    public int hashCode()
    {
        if(this.hashCode == -1)
        {
            // Computed only while the cached value is still -1, so later calls return the stored
            // value without reading variableId again.
            if(variableId != null)
                this.hashCode += this.variableId.hashCode();
        }
        return hashCode;
    }


    /**
     * Yields text such as App_Text_Variable={VARIABLE_ID=5,PRESET_VALUE=abc}, with null values
     * printed as the word null.
     */
    public String toString()
    {
        String OPEN_CURLY = "{",CLOSE_CURLY = "}",EQUAL = "=",SEPARATOR = ",";
        StringBuilder toString = new StringBuilder();
        toString.append(this.getTableNameInDataBase()).append(EQUAL).append(OPEN_CURLY);
        
            toString.append("VARIABLE_ID").append(EQUAL).append(getVariableId()).append(SEPARATOR);

            toString.append("PRESET_VALUE").append(EQUAL).append(getPresetValue());

        
        toString.append(CLOSE_CURLY);
        return toString.toString();
    }

    // each field is preceded by a marker byte: 'p' for null, 's' for a present value
     public void writeExternal(ObjectOutput out) throws IOException
    {
        
        // Fields go out in a fixed order, id then preset value, and readExternal must read them in
        // the same order.
        if(variableId == null)
        {
            out.writeByte('p');
        }
        else
        {
            
            out.writeByte('s');
            out.writeLong(variableId);
            
        }
        
        if(presetValue == null)
        {
            out.writeByte('p');
        }
        else
        {
            
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes.
            out.writeUTF(presetValue);
            
        }
        
    }

    /**
     * A field whose marker is 'p' is not assigned, so it keeps whatever value this object already
     * holds.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        
        // Any marker other than 'p' is taken to mean a value follows.
        if(in.readByte() != 'p')
        {
            variableId = in.readLong();
        }
        
        if(in.readByte() != 'p')
        {
            presetValue = in.readUTF();
        }
        
    }
   
    /**
     * Operator codes here must agree with the cases in evaluate; for example code 0 reaches the
     * equal branch for VARIABLE_ID.
     */
    public static BeanPredicate variableIdEqual(Long variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,0); 
    }
    public static BeanPredicate variableIdGreaterThanOrEqual(Long variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,4); 
    }
    public static BeanPredicate variableIdGreaterThan(Long variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,5); 
    }
    /**
     * The List is passed as the value, so evaluate receives it as a Collection for its in check.
     */
    public static BeanPredicate variableIdIn(List<Long> variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,8); 
    }
    public static BeanPredicate variableIdLessThanOrEqual(Long variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,6); 
    }
    public static BeanPredicate variableIdLessThan(Long variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,7); 
    }
    public static BeanPredicate variableIdNotEqual(Long variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,1); 
    }
    public static BeanPredicate variableIdNotIn(List<Long> variableId) 
    { 
        return new BeanPredicate("App_Text_Variable","VARIABLE_ID",variableId,9); 
    }
    /**
     * evaluate supports codes 10 to 13 only for PRESET_VALUE, which is why such factories exist
     * only for this column.
     */
    public static BeanPredicate presetValueContains(String presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,12); 
    }
    public static BeanPredicate presetValueEndsWith(String presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,11); 
    }
    public static BeanPredicate presetValueNotContains(String presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,13); 
    }
    public static BeanPredicate presetValueStartsWith(String presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,10); 
    }
    public static BeanPredicate presetValueEqual(String presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,0); 
    }
    public static BeanPredicate presetValueIn(List<String> presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,8); 
    }
    public static BeanPredicate presetValueNotEqual(String presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,1); 
    }
    public static BeanPredicate presetValueNotIn(List<String> presetValue) 
    { 
        return new BeanPredicate("App_Text_Variable","PRESET_VALUE",presetValue,9); 
    }
    /**
     * Joins App_Variable as the base table to App_Text_Variable on VARIABLE_ID in both, with
     * joinType passed through unchanged.
     */
    public static Join getVariableIdJoin(int joinType)
    {
        String[] baseCols = new String[1];
        String[] referencedCols = new String[1];
        baseCols[ 0 ] = "VARIABLE_ID";
        referencedCols[ 0 ] = "VARIABLE_ID";

            return new Join("App_Variable","App_Text_Variable",baseCols,referencedCols,joinType);

    }
    /**
     * Same column pair as getVariableIdJoin, but App_Text_Variable is the base and App_Variable
     * the referenced table.
     */
    public static Join getReversedVariableIdJoin(int joinType)
    {
        String[] referencedCols = new String[1];
        String[] baseCols = new String[1];
        referencedCols[ 0 ] = "VARIABLE_ID";
        baseCols[ 0 ] = "VARIABLE_ID";

             return new Join("App_Text_Variable","App_Variable",baseCols,referencedCols,joinType);

   }
    public static Join getVariableIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
    {
        String[] baseCols = new String[1];
        String[] referencedCols = new String[1];
        baseCols[ 0 ] = "VARIABLE_ID";
        referencedCols[ 0 ] = "VARIABLE_ID";
        // A null or empty alias falls back to the plain table name, so callers may pass null when
        // no alias is needed.
        Table baseTable  = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Variable",baseTableAlias):new Table("App_Variable");
        Table referencedTable = (referencedTableAlias != null && !referencedTableAlias.isEmpty())?new Table("App_Text_Variable",referencedTableAlias):new Table("App_Text_Variable");

            return new Join(baseTable,referencedTable,baseCols,referencedCols,joinType);

    }
    /**
     * Here baseTableAlias names App_Text_Variable and referencedTableAlias names App_Variable, the
     * opposite of the non-reversed overload.
     */
    public static Join getReversedVariableIdJoin(int joinType,String baseTableAlias,String referencedTableAlias)
    {
        String[] referencedCols = new String[1];
        String[] baseCols = new String[1];
        referencedCols[ 0 ] = "VARIABLE_ID";
        baseCols[ 0 ] = "VARIABLE_ID";
        Table referencedTable  = (referencedTableAlias != null && !referencedTableAlias.isEmpty())?new Table("App_Variable",referencedTableAlias):new Table("App_Variable");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("App_Text_Variable",baseTableAlias):new Table("App_Text_Variable");

             return new Join(baseTable,referencedTable,baseCols,referencedCols,joinType);

   }
}
