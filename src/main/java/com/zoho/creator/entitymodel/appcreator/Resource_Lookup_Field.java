/*
 * Holds one row of the Resource_Lookup_Field table as four nullable Long columns and moves it
 * between persistence Rows, positional EntityRows, in-memory predicates, query joins and a compact
 * binary stream. Values come in through the setters, update(Row), update(EntityRow) or
 * readExternal. updateRelations then resolves the four id columns against the owning EntityDataSet
 * to fill the bean references and register reverse links, so the parent data set must be set
 * before that call. equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all
 * rest on FIELD_ID alone. Static factories build BeanPredicates whose operation codes are the ones
 * evaluate interprets, and Join builders link each id column to its referenced table in either
 * direction.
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

/**
 *<p> Resource_Lookup_Field</p>
 * Entity class for the table <strong> Resource_Lookup_Field </strong>.<br>

  || FIELD_ID || Primary Key ||
  || API_ID || Foreign Key to Service_Version_Api ||
  || API_FIELD_ID || Foreign Key to Service_Version_Resource_Field ||
  || DISPLAY_FIELD_ID || Foreign Key to Service_Version_Resource_Field ||
*/
public  class Resource_Lookup_Field implements Entity, Externalizable
{

        /**
         * Externalizable still checks this value when a stream is read, so a stream written with a
         * different value is rejected even though the field layout is written by hand.
         */
        static final long serialVersionUID = 2146619250L;

    /**
     * -1 marks the hash as not yet computed. hashCode adds the FIELD_ID hash to it once and keeps
     * the result.
     */
    private int hashCode = -1;
    /**
     * Owning data set. updateRelations reads from it and registers reverse links in it, and
     * getCopy puts the new instance into whichever set is passed.
     */
    private EntityDataSet parentDataSet;

    /**
     * Leaves every column, bean reference and the parent data set null. readExternal relies on
     * this, because it only assigns the columns whose marker says a value follows.
     */
    public Resource_Lookup_Field()
    {
        hashCode=-1;
    }
    /**
     * Columns stay null until a setter, update or readExternal fills them.
     */
    public Resource_Lookup_Field(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        hashCode=-1;
    }
    /**
     * Copies the four column values but none of the four bean references, so the copy has null
     * beans until updateRelations runs against the new parent set.
     */
    public Resource_Lookup_Field(EntityDataSet parentDataSet,Resource_Lookup_Field resourceLookupField)
    {
        this.parentDataSet = parentDataSet;
        hashCode=-1;
        // Passing a null source throws NullPointerException here, before any column is copied.
        this.fieldId=resourceLookupField.getFieldId();
        this.apiId=resourceLookupField.getApiId();
        this.apiFieldId=resourceLookupField.getApiFieldId();
        this.displayFieldId=resourceLookupField.getDisplayFieldId();

    }

        /**
         * Builds the copy through the copy constructor, so the copy carries columns only and is
         * bound to the given set rather than this one's.
         */
        @Override
        public Entity getCopy(EntityDataSet parentDataSet)
        {
                return new Resource_Lookup_Field(parentDataSet, this);
        }

        /**
         * Every table-name check in both update methods and the prefix of toString use this name.
         */
        @Override
        public String getTableNameInDataBase()
        {
                return "Resource_Lookup_Field";
        }

        @Override
        public EntityDataSet getParentDataSet()
        {
                return this.parentDataSet;
        }
        @Override
        public void setParentDataSet(EntityDataSet parentDataSet)
        {
                this.parentDataSet=parentDataSet;
        }
        /**
         * Wraps FIELD_ID alone; a null FIELD_ID still produces a key, just one that holds null.
         */
        @Override
        public EntityKey getPrimaryKey()
        {
            Object pkValue = this.fieldId;
            return new com.zoho.creator.entitymodel.EntityKey(pkValue);
        }

        /**
         * Holds only the FIELD_ID column, which is enough to address this record without the other
         * three values.
         */
        @Override
        public Row getRowWithPK()
        {
                Row row=new Row("Resource_Lookup_Field");
                row.set("FIELD_ID", this.fieldId);
                return row;
        }

        /**
         * Builds the same single-column FIELD_ID filter for database queries that fieldIdEqual
         * builds for in-memory filtering.
         */
        public Criteria getPrimaryKeyCriteria()
        {
            Criteria pkCriteria = null;
            Column FIELD_IDColumn = new Column("Resource_Lookup_Field", "FIELD_ID");
            // Comparator 0 here is the same code fieldIdEqual passes to BeanPredicate for
            // equality.
            pkCriteria = new Criteria(FIELD_IDColumn, this.fieldId,0);
            return pkCriteria;
        }
    /**
     * Single primary-key column. getPKColumnDetails returns this same array and isPrimaryKey reads
     * it, so changing its elements changes both.
     */
    private static String[] pkColumns = {"FIELD_ID"};



           /**
            * <p>This method is used to get the primary key columns of Resource_Lookup_Field  table.</p>
            *  
             * @return String[]  			  			
            */		
        public static String[] getPKColumnDetails()
    {
        // Returns the shared array itself, not a copy.
        return pkColumns;
    }
   
    /**
    * <p>This method is used to check whether all the given columns of <strong> Resource_Lookup_Field </strong> are primary key columns.</p>
    * <p>Primary key column : FIELD_ID</p>
    * 
            * @param  keys the column names
            * @return boolean  			  			
    */		
    public static boolean isPrimaryKey(String...keys)
    {
        // Stops at the first name that is not in pkColumns. Example: ("FIELD_ID", "API_ID")
        // returns false at "API_ID". An empty argument list never enters the loop and returns
        // true.
        for(int i=0;i<keys.length;i++)
        {
            if(!ArrayUtils.contains( pkColumns, keys[i]))
            {
                return false;
            }
        } 
        return true;
    }

    /**
    * This method returns the value of the column.
     * @param columnName name of the column
     * @return Object the value of the column
    */      
    public Object get(String columnName)
    { 
            
        // Column names match exactly and are case-sensitive; "field_id" matches none of the four
        // checks.
        if("FIELD_ID".equals(columnName))
        {
            return this.getFieldId();
        }
            
        if("API_ID".equals(columnName))
        {
            return this.getApiId();
        }
            
        if("API_FIELD_ID".equals(columnName))
        {
            return this.getApiFieldId();
        }
            
        if("DISPLAY_FIELD_ID".equals(columnName))
        {
            return this.getDisplayFieldId();
        }
        // An unknown column name gives null, the same as a known column whose value is null, so
        // callers cannot tell the two apart from this result.
        return null;
    }

    /**
     * Boxed so that null can mean "no value"; writeExternal, equals, updateRelations and evaluate
     * each handle null separately.
     */
    private Long fieldId ;
    private Long apiId ;
    private Long apiFieldId ;
    private Long displayFieldId ;
    public void setFieldId(Long fieldId)
    {
        this.fieldId=fieldId;
    }

    public Long getFieldId()
    {
        return this.fieldId;
    }
    public void setApiId(Long apiId)
    {
        this.apiId=apiId;
    }

    public Long getApiId()
    {
        return this.apiId;
    }
    public void setApiFieldId(Long apiFieldId)
    {
        this.apiFieldId=apiFieldId;
    }

    public Long getApiFieldId()
    {
        return this.apiFieldId;
    }
    public void setDisplayFieldId(Long displayFieldId)
    {
        this.displayFieldId=displayFieldId;
    }

    public Long getDisplayFieldId()
    {
        return this.displayFieldId;
    }

    /**
     * Resolved Service_Version_Resource_Field for FIELD_ID. Only updateRelations or the setter
     * fills it, and it is not serialized or copied.
     */
    private Service_Version_Resource_Field fieldIdBean;
        public  void setFieldIdBean(Service_Version_Resource_Field fieldIdBean)
        {
                this.fieldIdBean=fieldIdBean;
        }
        public  Service_Version_Resource_Field getFieldIdBean()
        {
                return this.fieldIdBean;
        }
    /**
     * Resolved Service_Version_Api for API_ID, filled by updateRelations when the data set holds a
     * match.
     */
    private Service_Version_Api apiIdBean;
        public  void setApiIdBean(Service_Version_Api apiIdBean)
        {
                this.apiIdBean=apiIdBean;
        }
        public  Service_Version_Api getApiIdBean()
        {
                return this.apiIdBean;
        }
    /**
     * Resolved Service_Version_Resource_Field for API_FIELD_ID. It points into the same table as
     * fieldIdBean and displayFieldIdBean, found through a different column value.
     */
    private Service_Version_Resource_Field apiFieldIdBean;
        public  void setApiFieldIdBean(Service_Version_Resource_Field apiFieldIdBean)
        {
                this.apiFieldIdBean=apiFieldIdBean;
        }
        public  Service_Version_Resource_Field getApiFieldIdBean()
        {
                return this.apiFieldIdBean;
        }
    /**
     * Resolved Service_Version_Resource_Field for DISPLAY_FIELD_ID; it stays unchanged when
     * updateRelations finds no match.
     */
    private Service_Version_Resource_Field displayFieldIdBean;
        public  void setDisplayFieldIdBean(Service_Version_Resource_Field displayFieldIdBean)
        {
                this.displayFieldIdBean=displayFieldIdBean;
        }
        public  Service_Version_Resource_Field getDisplayFieldIdBean()
        {
                return this.displayFieldIdBean;
        }
        /**
         * Wraps the single FIELD_ID equality in an all-of predicate, so it matches exactly when
         * fieldIdEqual(fieldId) matches.
         */
        public static Predicate getPKPredicate(Long fieldId)
      {
        return PredicateUtils.allPredicate(new Predicate[] {
               fieldIdEqual(fieldId)    });
      }       
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and every column keeps its current value.
        if(row==null)
        {
            return;
        }
        // Compares against the row's original table name, so a row from any other table is
        // rejected before any column is touched.
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
         // All four columns are overwritten, and each value is cast to Long, so a row holding
         // another numeric type fails with ClassCastException partway through the assignments.
         this.setFieldId((Long)row.get("FIELD_ID"));
         this.setApiId((Long)row.get("API_ID"));
         this.setApiFieldId((Long)row.get("API_FIELD_ID"));
         this.setDisplayFieldId((Long)row.get("DISPLAY_FIELD_ID"));
    }

    /**
     * Reads columns by position in the order FIELD_ID, API_ID, API_FIELD_ID, DISPLAY_FIELD_ID.
     * Reordering the setters below would assign values to the wrong columns.
     */
    public void update(EntityRow row)throws SQLException
    {
        if(row==null)
        {
            return;
        }
        if(!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        
        // A full row overwrites all four columns. A partial row updates only the positions it
        // carries, so a row with just position 2 changes apiFieldId and leaves the other three as
        // they were.
        if(row.allColumnValuesPresent())
        {
        this.setFieldId( (Long)row.get(0));
        this.setApiId( (Long)row.get(1));
        this.setApiFieldId( (Long)row.get(2));
        this.setDisplayFieldId( (Long)row.get(3));
        }

        else
        {

            // Each position is checked separately, so an absent column never clears an existing
            // value.
            if(row.isColumnValuePresent(0))
            {
                this.setFieldId( (Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setApiId( (Long)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                this.setApiFieldId( (Long)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                this.setDisplayFieldId( (Long)row.get(3));
            }
        }
    }

    /**
        * This method ensures all the relations are refreshed with the values in this entity.
        * when the values present in this entity refers to another entity<br><br>  
        * 
       */

    public void updateRelations()
    {
            
            
        // Resolves each of the four ids in turn. A null id skips its lookup and leaves the
        // existing bean in place. Any non-null id needs parentDataSet to be set, or the lookup
        // throws NullPointerException.
        Service_Version_Resource_Field resourceLookupFieldFkEntity=null;
        
            if(this.fieldId!=null)
            {
                // When FIELD_ID is the referenced table's primary key the entity is fetched
                // directly by key. Otherwise the data set is searched with an equality predicate
                // on that column.
                if(Service_Version_Resource_Field.isPrimaryKey( "FIELD_ID"))
                {
                    EntityKey  key = new com.zoho.creator.entitymodel.EntityKey(this.fieldId);
                    resourceLookupFieldFkEntity = (Service_Version_Resource_Field) parentDataSet.getEntity("Service_Version_Resource_Field", key);
                }
                else
                {
                    BeanPredicate resourceLookupFieldFkPredicate = Service_Version_Resource_Field.fieldIdEqual(this.fieldId);
                    resourceLookupFieldFkEntity=(Service_Version_Resource_Field) parentDataSet.getEntity(resourceLookupFieldFkPredicate);
                 }
            }
                
            // The bean and the reverse index change only when a match is found, so an id with no
            // counterpart in the data set leaves both untouched.
            if(resourceLookupFieldFkEntity!=null )
            {
                this.setFieldIdBean(resourceLookupFieldFkEntity);
                // Registers this entity under the referenced one, keyed by this table's column
                // name, so the data set can find referrers from the referenced side.
                parentDataSet.updateRelationIndex(resourceLookupFieldFkEntity, (com.zoho.creator.entitymodel.Entity)this, "FIELD_ID");
            }            
        // Same resolution for API_ID, against Service_Version_Api keyed by its API_ID.
        Service_Version_Api resourceLookupFieldFk1Entity=null;
        
            if(this.apiId!=null)
            {
                if(Service_Version_Api.isPrimaryKey( "API_ID"))
                {
                    EntityKey  key = new com.zoho.creator.entitymodel.EntityKey(this.apiId);
                    resourceLookupFieldFk1Entity = (Service_Version_Api) parentDataSet.getEntity("Service_Version_Api", key);
                }
                else
                {
                    BeanPredicate resourceLookupFieldFk1Predicate = Service_Version_Api.apiIdEqual(this.apiId);
                    resourceLookupFieldFk1Entity=(Service_Version_Api) parentDataSet.getEntity(resourceLookupFieldFk1Predicate);
                 }
            }
                
            if(resourceLookupFieldFk1Entity!=null )
            {
                this.setApiIdBean(resourceLookupFieldFk1Entity);
                parentDataSet.updateRelationIndex(resourceLookupFieldFk1Entity, (com.zoho.creator.entitymodel.Entity)this, "API_ID");
            }            
        // API_FIELD_ID points at Service_Version_Resource_Field's FIELD_ID, so the target column
        // name differs from this table's column name, which is what the reverse index is keyed by.
        Service_Version_Resource_Field resourceLookupFieldFk2Entity=null;
        
            if(this.apiFieldId!=null)
            {
                if(Service_Version_Resource_Field.isPrimaryKey( "FIELD_ID"))
                {
                    EntityKey  key = new com.zoho.creator.entitymodel.EntityKey(this.apiFieldId);
                    resourceLookupFieldFk2Entity = (Service_Version_Resource_Field) parentDataSet.getEntity("Service_Version_Resource_Field", key);
                }
                else
                {
                    BeanPredicate resourceLookupFieldFk2Predicate = Service_Version_Resource_Field.fieldIdEqual(this.apiFieldId);
                    resourceLookupFieldFk2Entity=(Service_Version_Resource_Field) parentDataSet.getEntity(resourceLookupFieldFk2Predicate);
                 }
            }
                
            if(resourceLookupFieldFk2Entity!=null )
            {
                this.setApiFieldIdBean(resourceLookupFieldFk2Entity);
                parentDataSet.updateRelationIndex(resourceLookupFieldFk2Entity, (com.zoho.creator.entitymodel.Entity)this, "API_FIELD_ID");
            }            
        // DISPLAY_FIELD_ID resolves the same way, against the FIELD_ID column of
        // Service_Version_Resource_Field.
        Service_Version_Resource_Field resourceLookupFieldFk3Entity=null;
        
            if(this.displayFieldId!=null)
            {
                if(Service_Version_Resource_Field.isPrimaryKey( "FIELD_ID"))
                {
                    EntityKey  key = new com.zoho.creator.entitymodel.EntityKey(this.displayFieldId);
                    resourceLookupFieldFk3Entity = (Service_Version_Resource_Field) parentDataSet.getEntity("Service_Version_Resource_Field", key);
                }
                else
                {
                    BeanPredicate resourceLookupFieldFk3Predicate = Service_Version_Resource_Field.fieldIdEqual(this.displayFieldId);
                    resourceLookupFieldFk3Entity=(Service_Version_Resource_Field) parentDataSet.getEntity(resourceLookupFieldFk3Predicate);
                 }
            }
                
            if(resourceLookupFieldFk3Entity!=null )
            {
                this.setDisplayFieldIdBean(resourceLookupFieldFk3Entity);
                parentDataSet.updateRelationIndex(resourceLookupFieldFk3Entity, (com.zoho.creator.entitymodel.Entity)this, "DISPLAY_FIELD_ID");
            }            
    }
    /**
     * Evaluates one column against a value using the operation codes the predicate factories emit:
     * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
     * in.
     */
    public boolean evaluate(String columnName,Object compareValue,int operation)
    {
        // A code not listed in the switch leaves the block without returning, and the remaining
        // column checks cannot match, so the method falls through to false.
        if("FIELD_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                        return BeanPredicateUtil.equal(this.getFieldId(), compareValue);
                case 1:
                        return BeanPredicateUtil.notEqual(this.getFieldId(), compareValue);
                // Ordering comparisons cast the compare value to Long, so passing an Integer here
                // throws ClassCastException instead of comparing.
                case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getFieldId(), (Long)compareValue);
                case 5:
                        return BeanPredicateUtil.greaterThan(this.getFieldId(), (Long)compareValue);
                case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getFieldId(), (Long)compareValue);
                case 7:
                        return BeanPredicateUtil.lessThan(this.getFieldId(), (Long)compareValue);
                // In and not-in cast the compare value to Collection, matching the List arguments
                // taken by fieldIdIn and fieldIdNotIn.
                case 8:
                        return BeanPredicateUtil.in(this.getFieldId(), (Collection)compareValue);
                case 9:
                        return BeanPredicateUtil.notIn(this.getFieldId(), (Collection)compareValue);
            }
        }
        if("API_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                        return BeanPredicateUtil.equal(this.getApiId(), compareValue);
                case 1:
                        return BeanPredicateUtil.notEqual(this.getApiId(), compareValue);
                case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getApiId(), (Long)compareValue);
                case 5:
                        return BeanPredicateUtil.greaterThan(this.getApiId(), (Long)compareValue);
                case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getApiId(), (Long)compareValue);
                case 7:
                        return BeanPredicateUtil.lessThan(this.getApiId(), (Long)compareValue);
                case 8:
                        return BeanPredicateUtil.in(this.getApiId(), (Collection)compareValue);
                case 9:
                        return BeanPredicateUtil.notIn(this.getApiId(), (Collection)compareValue);
            }
        }
        if("API_FIELD_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                        return BeanPredicateUtil.equal(this.getApiFieldId(), compareValue);
                case 1:
                        return BeanPredicateUtil.notEqual(this.getApiFieldId(), compareValue);
                case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getApiFieldId(), (Long)compareValue);
                case 5:
                        return BeanPredicateUtil.greaterThan(this.getApiFieldId(), (Long)compareValue);
                case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getApiFieldId(), (Long)compareValue);
                case 7:
                        return BeanPredicateUtil.lessThan(this.getApiFieldId(), (Long)compareValue);
                case 8:
                        return BeanPredicateUtil.in(this.getApiFieldId(), (Collection)compareValue);
                case 9:
                        return BeanPredicateUtil.notIn(this.getApiFieldId(), (Collection)compareValue);
            }
        }
        if("DISPLAY_FIELD_ID".equals(columnName))
        {
            switch(operation)
            {
                case 0:
                        return BeanPredicateUtil.equal(this.getDisplayFieldId(), compareValue);
                case 1:
                        return BeanPredicateUtil.notEqual(this.getDisplayFieldId(), compareValue);
                case 4:
                        return BeanPredicateUtil.greaterThanOrEqual(this.getDisplayFieldId(), (Long)compareValue);
                case 5:
                        return BeanPredicateUtil.greaterThan(this.getDisplayFieldId(), (Long)compareValue);
                case 6:
                        return BeanPredicateUtil.lessThanOrEqual(this.getDisplayFieldId(), (Long)compareValue);
                case 7:
                        return BeanPredicateUtil.lessThan(this.getDisplayFieldId(), (Long)compareValue);
                case 8:
                        return BeanPredicateUtil.in(this.getDisplayFieldId(), (Collection)compareValue);
                case 9:
                        return BeanPredicateUtil.notIn(this.getDisplayFieldId(), (Collection)compareValue);
            }
        }
        // Reached for an unknown column name or an unhandled operation code.
        return false;
    }
    

    /**
        * The Resource_Lookup_Field   employs the primary key field to check for object equality.
        * @param  object object to be checked for equality
        * @return boolean  result of equality check
       */
        @Override
    public boolean equals(Object object)
    {
        // Identity rests on FIELD_ID alone: two records with the same FIELD_ID and different
        // API_ID values are equal.
        if(object==null)
        {
            return false;
        }
        if(this == object)
        {
            return true;
        }
        if(!(object instanceof Resource_Lookup_Field))
        {
            return false;
        }
        Resource_Lookup_Field passedResource_Lookup_Field =  (Resource_Lookup_Field)object;
        
            // Two records whose FIELD_ID values are both null count as equal; one null and one set
            // count as unequal.
            boolean isPassedFieldIdNull = (passedResource_Lookup_Field.getFieldId() == null);
            boolean isThisFieldIdNull = (this.fieldId == null);
            // This null branch runs before the else-if, so equals is never called with a null
            // argument.
            if(isPassedFieldIdNull || isThisFieldIdNull){
                if(isPassedFieldIdNull != isThisFieldIdNull){
                    return false;
                }
            }
            else if(!passedResource_Lookup_Field.getFieldId().equals(this.fieldId)){
                return false;
            }
        return true;
    }

    /**
        * This method generates the hash code for this entity.
        * The hash code is generated using the primary key field(s) of the entity.
       */
        @Override
    public int hashCode()
    {
        // Computed only while the cached value is still -1. Example: FIELD_ID 5 gives -1 + 5 = 4,
        // which is then returned unchanged even if setFieldId later changes the id.
        if(this.hashCode==-1 && this.fieldId!=null)
        {
            // Long's hash of 0 is 0, so FIELD_ID 0 leaves the value at -1. That value is
            // recomputed on every call and is the same -1 returned for a null id.
            hashCode += this.fieldId.hashCode();
        }
        // A null FIELD_ID returns -1, the same hash that FIELD_ID 0 produces.
        return hashCode;
    }

    /**
        * This method gives the string format of this entity.
       */
        @Override
    public String toString()
    {
        // Output looks like
        // Resource_Lookup_Field={FIELD_ID=5,API_ID=null,API_FIELD_ID=7,DISPLAY_FIELD_ID=9}.
        String equal="=";
        String comma=",";
        StringBuilder sb=new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("FIELD_ID");
        sb.append(equal);
        // StringBuilder prints a null column as the text null, so toString never throws on missing
        // values.
        sb.append(getFieldId());
        sb.append(comma);
        sb.append("API_ID");
        sb.append(equal);
        sb.append(getApiId());
        sb.append(comma);
        sb.append("API_FIELD_ID");
        sb.append(equal);
        sb.append(getApiFieldId());
        sb.append(comma);
        sb.append("DISPLAY_FIELD_ID");
        sb.append(equal);
        sb.append(getDisplayFieldId());
        sb.append("}");
        return sb.toString();
    }

        /**
        * This method is used for serializing this entity.
        * Each column is preceded by a marker byte: 112 for null, 115 for a present value.
       */
        @Override
        public void writeExternal(ObjectOutput out) throws IOException
    {
    
        // Writes the columns in a fixed order, each as one marker byte optionally followed by an
        // 8-byte long. A fully populated record takes 36 bytes, a fully null one 4 bytes.
        if(this.fieldId==null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            // The Long is unboxed here; the null check above guarantees it is present.
            out.writeLong(fieldId);
        }
        if(this.apiId==null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(apiId);
        }
        if(this.apiFieldId==null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(apiFieldId);
        }
        if(this.displayFieldId==null)
        {
            out.writeByte(112);
        }
        else
        {
            out.writeByte(115);
            out.writeLong(displayFieldId);
        }
    }

        /**
        * This method is used for deserializing the serialized contents of this entity.
       */
        @Override
    public void  readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        // Reads markers in the same order writeExternal writes them. Any marker other than 112 is
        // taken to mean a long follows.
        if(in.readByte()!=112)
        {
            // On a 112 marker the field is left as it was, not reset to null, which is correct on
            // an instance built by the no-arg constructor.
            this.fieldId=in.readLong();
        }
        if(in.readByte()!=112)
        {
            this.apiId=in.readLong();
        }
        if(in.readByte()!=112)
        {
            this.apiFieldId=in.readLong();
        }
        if(in.readByte()!=112)
        {
            this.displayFieldId=in.readLong();
        }
    }

    /**
     * Each factory below encodes table, column, value and one operation code. evaluate decodes the
     * same codes, so a new code must be added in both places.
     */
    public static BeanPredicate fieldIdEqual (Long fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,0);
    }

    /**
     * Code 4, which evaluate handles as greater-than-or-equal on FIELD_ID.
     */
    public static BeanPredicate fieldIdGreaterThanOrEqual (Long fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,4);
    }

    public static BeanPredicate fieldIdGreaterThan (Long fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,5);
    }

    /**
     * Code 8 takes a list; evaluate checks membership of FIELD_ID in it.
     */
    public static BeanPredicate fieldIdIn (List<Long> fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,8);
    }

    public static BeanPredicate fieldIdLessThanOrEqual (Long fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,6);
    }

    public static BeanPredicate fieldIdLessThan (Long fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,7);
    }

    /**
     * Code 1, the negation of fieldIdEqual.
     */
    public static BeanPredicate fieldIdNotEqual (Long fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,1);
    }

    /**
     * Code 9, evaluated as FIELD_ID not being in the given list.
     */
    public static BeanPredicate fieldIdNotIn (List<Long> fieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","FIELD_ID",fieldId,9);
    }

    /**
     * The API_ID factories use the same codes as the FIELD_ID ones, with only the column name
     * changed.
     */
    public static BeanPredicate apiIdEqual (Long apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,0);
    }

    public static BeanPredicate apiIdGreaterThanOrEqual (Long apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,4);
    }

    public static BeanPredicate apiIdGreaterThan (Long apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,5);
    }

    public static BeanPredicate apiIdIn (List<Long> apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,8);
    }

    public static BeanPredicate apiIdLessThanOrEqual (Long apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,6);
    }

    public static BeanPredicate apiIdLessThan (Long apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,7);
    }

    public static BeanPredicate apiIdNotEqual (Long apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,1);
    }

    public static BeanPredicate apiIdNotIn (List<Long> apiId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_ID",apiId,9);
    }

    /**
     * The API_FIELD_ID factories follow the same code scheme on that column.
     */
    public static BeanPredicate apiFieldIdEqual (Long apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,0);
    }

    public static BeanPredicate apiFieldIdGreaterThanOrEqual (Long apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,4);
    }

    public static BeanPredicate apiFieldIdGreaterThan (Long apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,5);
    }

    public static BeanPredicate apiFieldIdIn (List<Long> apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,8);
    }

    public static BeanPredicate apiFieldIdLessThanOrEqual (Long apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,6);
    }

    public static BeanPredicate apiFieldIdLessThan (Long apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,7);
    }

    public static BeanPredicate apiFieldIdNotEqual (Long apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,1);
    }

    public static BeanPredicate apiFieldIdNotIn (List<Long> apiFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","API_FIELD_ID",apiFieldId,9);
    }

    /**
     * The DISPLAY_FIELD_ID factories complete the set; each column has the same eight operations.
     */
    public static BeanPredicate displayFieldIdEqual (Long displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,0);
    }

    public static BeanPredicate displayFieldIdGreaterThanOrEqual (Long displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,4);
    }

    public static BeanPredicate displayFieldIdGreaterThan (Long displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,5);
    }

    public static BeanPredicate displayFieldIdIn (List<Long> displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,8);
    }

    public static BeanPredicate displayFieldIdLessThanOrEqual (Long displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,6);
    }

    public static BeanPredicate displayFieldIdLessThan (Long displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,7);
    }

    public static BeanPredicate displayFieldIdNotEqual (Long displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,1);
    }

    public static BeanPredicate displayFieldIdNotIn (List<Long> displayFieldId)
    {
        return new BeanPredicate("Resource_Lookup_Field","DISPLAY_FIELD_ID",displayFieldId,9);
    }

    /**
     * Joins Service_Version_Resource_Field.FIELD_ID as base to Resource_Lookup_Field.FIELD_ID as
     * referencing table, with the given join type.
     */
    public static Join getFieldIdJoin(int joinType)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"FIELD_ID"};
        Join join=new Join("Service_Version_Resource_Field", "Resource_Lookup_Field",sColumns, rColumns,joinType);
        return join;
    }


    /**
     * Same column pair with the tables and column arrays both swapped, so Resource_Lookup_Field
     * becomes the base side.
     */
    public static Join getReversedFieldIdJoin(int joinType)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"FIELD_ID"};
        Join join=new Join("Resource_Lookup_Field","Service_Version_Resource_Field",rColumns,sColumns,joinType);
        return join;
    }

    /**
     * A null or empty alias falls back to the plain table name. An alias is needed when the same
     * table is joined more than once, as happens for Service_Version_Resource_Field through three
     * columns.
     */
    public static Join getFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"FIELD_ID"};
        Table baseTable=null;
        Table refTable=null;
        // Checks for null before calling isEmpty, so a null alias never throws.
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Service_Version_Resource_Field");
        }
        else
        {
            baseTable=new Table("Service_Version_Resource_Field",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            refTable=new Table("Resource_Lookup_Field",refTableAlias);
        }
        // The column arrays are passed base-first, matching baseTable and refTable.
        Join join=new Join(baseTable, refTable, sColumns, rColumns,joinType);
        return join;
    }

    /**
     * Mirrors the aliased FIELD_ID join, with base and referenced roles and their columns swapped.
     */
    public static Join getReversedFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"FIELD_ID"};
        Table baseTable=null;
        Table refTable=null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            baseTable=new Table("Resource_Lookup_Field",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Service_Version_Resource_Field");
        }
        else
        {
            refTable=new Table("Service_Version_Resource_Field",refTableAlias);
        }
        // Columns are given as rColumns then sColumns, because Resource_Lookup_Field is now the
        // base table.
        Join join=new Join(baseTable,refTable,rColumns,sColumns,joinType);
        return join;
    }

    /**
     * Joins Service_Version_Api.API_ID to Resource_Lookup_Field.API_ID; the aliased and reversed
     * forms below follow the same pattern.
     */
    public static Join getApiIdJoin(int joinType)
    {
        String[] sColumns = {"API_ID"};
        String[] rColumns = {"API_ID"};
        Join join=new Join("Service_Version_Api", "Resource_Lookup_Field",sColumns, rColumns,joinType);
        return join;
    }


    public static Join getReversedApiIdJoin(int joinType)
    {
        String[] sColumns = {"API_ID"};
        String[] rColumns = {"API_ID"};
        Join join=new Join("Resource_Lookup_Field","Service_Version_Api",rColumns,sColumns,joinType);
        return join;
    }

    public static Join getApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"API_ID"};
        String[] rColumns = {"API_ID"};
        Table baseTable=null;
        Table refTable=null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Service_Version_Api");
        }
        else
        {
            baseTable=new Table("Service_Version_Api",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            refTable=new Table("Resource_Lookup_Field",refTableAlias);
        }
        Join join=new Join(baseTable, refTable, sColumns, rColumns,joinType);
        return join;
    }

    public static Join getReversedApiIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"API_ID"};
        String[] rColumns = {"API_ID"};
        Table baseTable=null;
        Table refTable=null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            baseTable=new Table("Resource_Lookup_Field",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Service_Version_Api");
        }
        else
        {
            refTable=new Table("Service_Version_Api",refTableAlias);
        }
        Join join=new Join(baseTable,refTable,rColumns,sColumns,joinType);
        return join;
    }

    /**
     * Here the column names differ: Service_Version_Resource_Field.FIELD_ID is matched against
     * Resource_Lookup_Field.API_FIELD_ID.
     */
    public static Join getApiFieldIdJoin(int joinType)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"API_FIELD_ID"};
        Join join=new Join("Service_Version_Resource_Field", "Resource_Lookup_Field",sColumns, rColumns,joinType);
        return join;
    }


    public static Join getReversedApiFieldIdJoin(int joinType)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"API_FIELD_ID"};
        Join join=new Join("Resource_Lookup_Field","Service_Version_Resource_Field",rColumns,sColumns,joinType);
        return join;
    }

    /**
     * Aliases let this join sit in the same query as the FIELD_ID and DISPLAY_FIELD_ID joins
     * against the same referenced table.
     */
    public static Join getApiFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"API_FIELD_ID"};
        Table baseTable=null;
        Table refTable=null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Service_Version_Resource_Field");
        }
        else
        {
            baseTable=new Table("Service_Version_Resource_Field",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            refTable=new Table("Resource_Lookup_Field",refTableAlias);
        }
        Join join=new Join(baseTable, refTable, sColumns, rColumns,joinType);
        return join;
    }

    public static Join getReversedApiFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"API_FIELD_ID"};
        Table baseTable=null;
        Table refTable=null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            baseTable=new Table("Resource_Lookup_Field",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Service_Version_Resource_Field");
        }
        else
        {
            refTable=new Table("Service_Version_Resource_Field",refTableAlias);
        }
        Join join=new Join(baseTable,refTable,rColumns,sColumns,joinType);
        return join;
    }

    /**
     * Matches Service_Version_Resource_Field.FIELD_ID against
     * Resource_Lookup_Field.DISPLAY_FIELD_ID.
     */
    public static Join getDisplayFieldIdJoin(int joinType)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"DISPLAY_FIELD_ID"};
        Join join=new Join("Service_Version_Resource_Field", "Resource_Lookup_Field",sColumns, rColumns,joinType);
        return join;
    }


    /**
     * Reversed form; the column arrays are swapped together with the tables, so each column stays
     * paired with its own table.
     */
    public static Join getReversedDisplayFieldIdJoin(int joinType)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"DISPLAY_FIELD_ID"};
        Join join=new Join("Resource_Lookup_Field","Service_Version_Resource_Field",rColumns,sColumns,joinType);
        return join;
    }

    public static Join getDisplayFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"DISPLAY_FIELD_ID"};
        Table baseTable=null;
        Table refTable=null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Service_Version_Resource_Field");
        }
        else
        {
            baseTable=new Table("Service_Version_Resource_Field",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            refTable=new Table("Resource_Lookup_Field",refTableAlias);
        }
        Join join=new Join(baseTable, refTable, sColumns, rColumns,joinType);
        return join;
    }

    /**
     * Aliased reversed form; an empty alias string counts as no alias, the same as null.
     */
    public static Join getReversedDisplayFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias)
    {
        String[] sColumns = {"FIELD_ID"};
        String[] rColumns = {"DISPLAY_FIELD_ID"};
        Table baseTable=null;
        Table refTable=null;
        if(baseTableAlias==null || baseTableAlias.isEmpty())
        {
            baseTable=new Table("Resource_Lookup_Field");
        }
        else
        {
            baseTable=new Table("Resource_Lookup_Field",baseTableAlias);
        }
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
            refTable=new Table("Service_Version_Resource_Field");
        }
        else
        {
            refTable=new Table("Service_Version_Resource_Field",refTableAlias);
        }
        // The rColumns array belongs to Resource_Lookup_Field as base; passing the arrays the
        // other way round would pair each column with the wrong table.
        Join join=new Join(baseTable,refTable,rColumns,sColumns,joinType);
        return join;
    }

}
