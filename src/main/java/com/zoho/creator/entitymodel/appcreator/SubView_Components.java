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
 * Entity bean for the SubView_Components table.
<pre>
<strong>Fields in SUBVIEW_COMPONENTS table</strong>
SUBVIEW_COMPONENT_ID                                    PRIMARY KEY                             Long
VIEW_COMPONENT_ID                                       foreign key reference                   Long
SUBVIEW_ID                                              foreign key reference                   Long
FORM_COMPONENT_ID                                       foreign key reference                   Long
</pre>
 */

public class SubView_Components implements Entity,Externalizable
{
    /**
     * Streams written with writeExternal are tied to this value, and changing it stops them from
     * being read back.
     */
    static final long serialVersionUID=-1685818044L;
    
    /**
     * Parent EntityDataSet corresponding to this entity
     */
    private EntityDataSet parentDataSet;
    private int hashCode = -1;
    /**
     * Primary-key wrapper used to look this entity up in a data set. Two keys are equal exactly
     * when their ids are equal.
     */
    public static class SubViewComponentsEntityKey implements Entity.EntityKey
    {
        private final int hashCode;
        private final long subviewComponentId;
    
        public SubViewComponentsEntityKey(long subviewComponentId)
        {
            this.subviewComponentId=subviewComponentId;
            // The hash is computed once here, because the id is final and cannot change
            // afterwards.
            hashCode=Long.hashCode(subviewComponentId);
        }

        @Override
        public boolean equals(Object object)
        {
            if(this==object)
            {
                return true;
            }
            if (object == null || getClass() != object.getClass())
            {
                return false;
            }
            SubViewComponentsEntityKey passedEntityKey=(SubViewComponentsEntityKey)object;
            if(this.subviewComponentId!=passedEntityKey.subviewComponentId)
            {
                return false;
            }
            return true;
        }
        
        @Override
        public int hashCode()
        {
            return this.hashCode;
        }
        
        @Override
        public String toString()
        {
            return "["+subviewComponentId+"]";
        }
    }
    /**
     * The public no-arg constructor is what Externalizable uses when reading a bean back before
     * readExternal fills it.
     */
    public SubView_Components()
    {
        this.hashCode=-1;
    }
    public SubView_Components(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
    }
    public SubView_Components(EntityDataSet parentDataSet, SubView_Components original)
    {
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
        // Only the four column values are copied. The related beans and the cached hash start
        // empty, so updateRelations must run on the copy within its new data set.
        this.subviewComponentId=original.getSubviewComponentId();
        this.viewComponentId=original.getViewComponentId();
        this.subviewId=original.getSubviewId();
        this.formComponentId=original.getFormComponentId();
    }
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy belongs to the data set passed in, not to the one that owns this bean.
        return new SubView_Components(parentDataSet,this);
    }
    @Override
    public String getTableNameInDataBase()
    {
        // update compares incoming row table names against this string, so it must match the table
        // name exactly.
        return "SubView_Components";
    }
    /**
     * This method returns the parentDataSet that owns this entityBean
     * @return EntityDataSet
     */
    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }
    /**
     * This method sets the parentDataSet that owns this entityBean
     * @param parentDataSet the parentDataSet that owns this entityBean
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
    }
    
    /**
     * This method returns the primaryKey type EntityKey object of this EntityBean and can be used to uniquely identify this object
     * @return Entity.EntityKey
     */
    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        // The key unboxes the id into a long, so calling this while SUBVIEW_COMPONENT_ID is null
        // throws NullPointerException.
        return new SubViewComponentsEntityKey(this.subviewComponentId);
    }
    
    /**
     * This method constructs a generic Row object for the this entityBean object. This Row object will just have the primary key of this bean in it.
     * @return Row
     */
    @Override
    public Row getRowWithPK()
    {
        
        Row row=new Row("SubView_Components");
        // The row carries only the primary key, so it is enough to identify the record but not to
        // rebuild the bean.
        row.set("SUBVIEW_COMPONENT_ID",this.subviewComponentId);
        return row;
    }
    /**
     * Returns a generic Criteria object where the table name is SubView_Components and the column name is SUBVIEW_COMPONENT_ID It can be used to form DataObject type select queries
     * @return Criteria
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria=null;
        Column SUBVIEW_COMPONENT_IDColumn=new Column("SubView_Components","SUBVIEW_COMPONENT_ID");
        // Comparator code 0 is equality, the same code used by evaluate and the BeanPredicate
        // factories below.
        pkCriteria=new Criteria(SUBVIEW_COMPONENT_IDColumn, this.subviewComponentId,0);
        return pkCriteria;
    }
    /**
     * getPKColumnDetails returns this same array, not a copy. Writing into the returned array
     * changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns=new String[]{"SUBVIEW_COMPONENT_ID"};
    /**
     * This method returns the String array containing primary column names of the table represented by this entity
     * @return String[]{"SUBVIEW_COMPONENT_ID"}
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }
    public static boolean isPrimaryKey(String... columnNames)
    {
        // Every name must be a key column. Called with no names, the loop does not run and the
        // method returns true.
        for(int i=0;i<columnNames.length;++i)
        {
            if(ArrayUtils.contains(pkColumns,columnNames[i])==false)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * This method returns the object present in the passed columnName. This is helpful when user wants to access the object using column names
     * @param columnName the name of the table column
     * @return Object
     */
    @Override
    public Object get(String columnName)
    {
        // A null result can mean either an unknown column name or a column whose value is null.
        if("SUBVIEW_COMPONENT_ID".equals(columnName))
        {
            return getSubviewComponentId();
        }
        else if("VIEW_COMPONENT_ID".equals(columnName))
        {
            return getViewComponentId();
        }
        else if("SUBVIEW_ID".equals(columnName))
        {
            return getSubviewId();
        }
        else if("FORM_COMPONENT_ID".equals(columnName))
        {
            return getFormComponentId();
        }
        return null;
    }
    private Long subviewComponentId;
    private Long viewComponentId;
    private Long subviewId;
    private Long formComponentId;
    private Sub_View subviewIdBean;
    private Form_Component formComponentIdBean;
    private View_Component viewComponentIdBean;

    public void setSubviewComponentId(Long subviewComponentId)
    {
        this.subviewComponentId=subviewComponentId;
    }
    public Long getSubviewComponentId()
    {
        return this.subviewComponentId;
    }
    public void setViewComponentId(Long viewComponentId)
    {
        this.viewComponentId=viewComponentId;
    }
    public Long getViewComponentId()
    {
        return this.viewComponentId;
    }
    public void setSubviewId(Long subviewId)
    {
        this.subviewId=subviewId;
    }
    public Long getSubviewId()
    {
        return this.subviewId;
    }
    public void setFormComponentId(Long formComponentId)
    {
        this.formComponentId=formComponentId;
    }
    public Long getFormComponentId()
    {
        return this.formComponentId;
    }
    public void setSubviewIdBean(Sub_View subviewIdBean)
    {
        this.subviewIdBean=subviewIdBean;
    }
    public Sub_View getSubviewIdBean()
    {
        return this.subviewIdBean;
    }
    public void setFormComponentIdBean(Form_Component formComponentIdBean)
    {
        this.formComponentIdBean=formComponentIdBean;
    }
    public Form_Component getFormComponentIdBean()
    {
        return this.formComponentIdBean;
    }
    public void setViewComponentIdBean(View_Component viewComponentIdBean)
    {
        this.viewComponentIdBean=viewComponentIdBean;
    }
    public View_Component getViewComponentIdBean()
    {
        return this.viewComponentIdBean;
    }
    public static Predicate getPKPredicate(Long subviewComponentId)
    {
        // A predicate that holds only for the bean with this SUBVIEW_COMPONENT_ID. The single
        // entry is wrapped in an all-of predicate.
        return PredicateUtils.allPredicate(new Predicate[]{
            subviewComponentIdEqual(subviewComponentId),
        });
    }
    /**
     * This method takes a Row object and sets the appropriate properties of this SubView_Components entity bean from the values in it.
     * @param row
     * @throws DataAccessException 
     * @throws IllegalArgumentException 
     */
    @Override
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row==null)
        {
            return;
        }
        // The row must come from the same table. A null row is ignored instead of rejected.
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Unlike the EntityRow overload, this overwrites all four columns from the row. A value
        // that is present but not a Long fails the cast with ClassCastException.
        this.setSubviewComponentId((Long)row.get("SUBVIEW_COMPONENT_ID"));
        this.setViewComponentId((Long)row.get("VIEW_COMPONENT_ID"));
        this.setSubviewId((Long)row.get("SUBVIEW_ID"));
        this.setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
    }
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row==null)
        {
            return;
        }
        if(!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // The indexes 0 to 3 follow the column order SUBVIEW_COMPONENT_ID, VIEW_COMPONENT_ID,
        // SUBVIEW_ID, FORM_COMPONENT_ID. Reordering the columns means changing every index here.
        if(row.allColumnValuesPresent())
        {
            this.setSubviewComponentId((Long)row.get(0));
            this.setViewComponentId((Long)row.get(1));
            this.setSubviewId((Long)row.get(2));
            this.setFormComponentId((Long)row.get(3));
        }
        else
        {
            // For a partial row only the columns it carries are overwritten. The others keep their
            // current values, so the bean can mix old and new data.
            if(row.isColumnValuePresent(0))
            {
                this.setSubviewComponentId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                this.setViewComponentId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                this.setSubviewId((Long)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                this.setFormComponentId((Long)row.get(3));
            }
        }
    }
    
    /**
     * This method updates the relations which the current SubView_Components entity is involved in, except the child relations.
     * After this updateRelations() call, getXXXBean() call will return the entity bean. Where as getXXX() call will return the common column value
     */
    @Override
    public void updateRelations()
    {
        {
            // Each of the three blocks below resolves one foreign key on its own. When the id is
            // null or no entity is found, the bean set earlier is left in place and not cleared.
            // parentDataSet must be set whenever any of the ids is non-null.
            Sub_View subviewComponentsFkEntity=null;
            if( this.subviewId!=null )
            {
                // When the referenced column is the target's primary key, the lookup goes by
                // entity key. Otherwise it falls back to a predicate search over the data set.
                if(Sub_View.isPrimaryKey("SUBVIEW_ID"))
                {
                    Sub_View.SubViewEntityKey key=new Sub_View.SubViewEntityKey(this.subviewId);
                    subviewComponentsFkEntity=(Sub_View)parentDataSet.getEntity("Sub_View", key);
                }
                else
                {
                    BeanPredicate subviewComponentsFkPredicate = Sub_View.subviewIdEqual(this.subviewId);
                    subviewComponentsFkEntity=(Sub_View)parentDataSet.getEntity(subviewComponentsFkPredicate);
                }
            }
            if(subviewComponentsFkEntity!=null)
            {
                this.setSubviewIdBean(subviewComponentsFkEntity);
                // The data set's relation index is updated together with the bean reference.
                // Setting the bean alone would leave the index without this link.
                parentDataSet.updateRelationIndex(subviewComponentsFkEntity,this,"SUBVIEW_ID");
            }
        }
        
        {
            Form_Component subviewComponentsFk1Entity=null;
            if( this.formComponentId!=null )
            {
                if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
                {
                    Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(this.formComponentId);
                    subviewComponentsFk1Entity=(Form_Component)parentDataSet.getEntity("Form_Component", key);
                }
                else
                {
                    BeanPredicate subviewComponentsFk1Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
                    subviewComponentsFk1Entity=(Form_Component)parentDataSet.getEntity(subviewComponentsFk1Predicate);
                }
            }
            if(subviewComponentsFk1Entity!=null)
            {
                this.setFormComponentIdBean(subviewComponentsFk1Entity);
                parentDataSet.updateRelationIndex(subviewComponentsFk1Entity,this,"FORM_COMPONENT_ID");
            }
        }
        
        {
            View_Component subviewComponentsFk2Entity=null;
            if( this.viewComponentId!=null )
            {
                if(View_Component.isPrimaryKey("VIEW_COMPONENT_ID"))
                {
                    View_Component.ViewComponentEntityKey key=new View_Component.ViewComponentEntityKey(this.viewComponentId);
                    subviewComponentsFk2Entity=(View_Component)parentDataSet.getEntity("View_Component", key);
                }
                else
                {
                    BeanPredicate subviewComponentsFk2Predicate = View_Component.viewComponentIdEqual(this.viewComponentId);
                    subviewComponentsFk2Entity=(View_Component)parentDataSet.getEntity(subviewComponentsFk2Predicate);
                }
            }
            if(subviewComponentsFk2Entity!=null)
            {
                this.setViewComponentIdBean(subviewComponentsFk2Entity);
                parentDataSet.updateRelationIndex(subviewComponentsFk2Entity,this,"VIEW_COMPONENT_ID");
            }
        }
        
    }

    /**
     * This method compares the value of the column with the value passed
     * @param columnName name of the table column
     * @param value value to be used in comparison
     * @param comparator operator code: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in
     * @return boolean result of the comparison
     */
    @Override
    public boolean evaluate(String columnName,Object value,int comparator)
    {
        if("SUBVIEW_COMPONENT_ID".equals(columnName))
        {
            // Codes 2 and 3 have no case, and neither does an unknown column name; these fall
            // through to false. The ordering codes cast value to Long and codes 8 and 9 cast it to
            // Collection, so a value of another type throws ClassCastException. Codes 0 and 1
            // accept any Object.
            switch(comparator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getSubviewComponentId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getSubviewComponentId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getSubviewComponentId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getSubviewComponentId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getSubviewComponentId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getSubviewComponentId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getSubviewComponentId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getSubviewComponentId(),(Collection)value);
            }
        }
        else if("VIEW_COMPONENT_ID".equals(columnName))
        {
            switch(comparator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getViewComponentId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getViewComponentId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getViewComponentId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getViewComponentId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getViewComponentId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getViewComponentId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getViewComponentId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getViewComponentId(),(Collection)value);
            }
        }
        else if("SUBVIEW_ID".equals(columnName))
        {
            switch(comparator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getSubviewId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getSubviewId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getSubviewId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getSubviewId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getSubviewId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getSubviewId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getSubviewId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getSubviewId(),(Collection)value);
            }
        }
        else if("FORM_COMPONENT_ID".equals(columnName))
        {
            switch(comparator)
            {
                case 0:
                    return BeanPredicateUtil.equal(this.getFormComponentId(),value);
                case 1:
                    return BeanPredicateUtil.notEqual(this.getFormComponentId(),value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)value);
                case 5:
                    return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)value);
                case 7:
                    return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)value);
                case 8:
                    return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)value);
                case 9:
                    return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)value);
            }
        }
        // This is reached for an unknown column, or for a known column with an unsupported
        // comparator.
        return false;
    }
    @Override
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
        if(!(object instanceof SubView_Components))
        {
            return false;
        }
        // Equality looks only at SUBVIEW_COMPONENT_ID, matching hashCode. Two beans whose ids are
        // both null compare equal, whatever their other columns hold.
        boolean isEqual=true;
        SubView_Components passedSubView_Components=(SubView_Components)object;
        {
            boolean isPassedSubviewComponentIdNull=(passedSubView_Components.getSubviewComponentId()==null);
            boolean isThisSubviewComponentIdNull=(this.subviewComponentId==null);
            if(!isPassedSubviewComponentIdNull && !isThisSubviewComponentIdNull)
            {
                if(!passedSubView_Components.getSubviewComponentId().equals(this.subviewComponentId))
                {
                    isEqual=false;
                }
            }
            else if(isPassedSubviewComponentIdNull != isThisSubviewComponentIdNull)
            {
                isEqual=false;
            }
        }
        return isEqual;
    }
    @Override
    public int hashCode()
    {
        // The hash is cached in the field, with -1 meaning "not computed yet". It is fixed by the
        // first call that sees a non-null id and is not recomputed if the id changes later, so the
        // id must be set before the bean goes into a hashed collection. Example: id 5 gives -1 + 5
        // = 4. With a null id, -1 is returned and not cached. An id whose hash is 0 also yields
        // -1, so it is recomputed on every call, with the same result.
        if(hashCode==-1&&this.subviewComponentId!=null)
        {
            hashCode=hashCode+this.subviewComponentId.hashCode();
        }
        return hashCode;
    }
    @Override
    public String toString()
    {
        String equal="=";
        String comma=",";
        // Example output:
        // SubView_Components={SUBVIEW_COMPONENT_ID=7,VIEW_COMPONENT_ID=null,SUBVIEW_ID=3,FORM_COMPONENT_ID=null}.
        StringBuilder sb=new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SUBVIEW_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getSubviewComponentId());
        sb.append(comma);
        sb.append("VIEW_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getViewComponentId());
        sb.append(comma);
        sb.append("SUBVIEW_ID");
        sb.append(equal);
        sb.append(this.getSubviewId());
        sb.append(comma);
        sb.append("FORM_COMPONENT_ID");
        sb.append(equal);
        sb.append(this.getFormComponentId());
        sb.append("}");
        return sb.toString();
    }
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // The wire format is one marker byte per column, 'p' for null or 's' followed by an 8-byte
        // long. Columns go in the fixed order SUBVIEW_COMPONENT_ID, VIEW_COMPONENT_ID, SUBVIEW_ID,
        // FORM_COMPONENT_ID, and readExternal must read them in the same order. Example: id 7 with
        // the other three null takes 1+8+1+1+1 = 12 bytes. The parent data set, the related beans
        // and the cached hash are not written.
        if(this.subviewComponentId==null)
        {
            out.writeByte('p');
        }
        else 
        {
             out.writeByte('s');
             out.writeLong(this.subviewComponentId);
        }
        if(this.viewComponentId==null)
        {
            out.writeByte('p');
        }
        else 
        {
             out.writeByte('s');
             out.writeLong(this.viewComponentId);
        }
        if(this.subviewId==null)
        {
            out.writeByte('p');
        }
        else 
        {
             out.writeByte('s');
             out.writeLong(this.subviewId);
        }
        if(this.formComponentId==null)
        {
            out.writeByte('p');
        }
        else 
        {
             out.writeByte('s');
             out.writeLong(this.formComponentId);
        }
    }
    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        // Any marker other than 'p' is read as "a long follows". For a 'p' marker the field keeps
        // whatever it held before, which is null on a bean made by the no-arg constructor.
        if(in.readByte()!='p')
        {
            this.subviewComponentId=in.readLong();
        }
        if(in.readByte()!='p')
        {
            this.viewComponentId=in.readLong();
        }
        if(in.readByte()!='p')
        {
            this.subviewId=in.readLong();
        }
        if(in.readByte()!='p')
        {
            this.formComponentId=in.readLong();
        }
    }
    
    /**
     * The last constructor argument is the comparator code, with the same meanings as in evaluate:
     * 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not
     * in.
     */
    public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,0);
    }
    public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,4);
    }
    public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,5);
    }
    /**
     * The in and not-in factories take a List, which evaluate reads as a Collection.
     */
    public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,8);
    }
    public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,6);
    }
    public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,7);
    }
    public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,1);
    }
    public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_COMPONENT_ID",subviewComponentId,9);
    }
    public static BeanPredicate viewComponentIdEqual(Long viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,0);
    }
    public static BeanPredicate viewComponentIdGreaterThanOrEqual(Long viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,4);
    }
    public static BeanPredicate viewComponentIdGreaterThan(Long viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,5);
    }
    public static BeanPredicate viewComponentIdIn(List<Long> viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,8);
    }
    public static BeanPredicate viewComponentIdLessThanOrEqual(Long viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,6);
    }
    public static BeanPredicate viewComponentIdLessThan(Long viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,7);
    }
    public static BeanPredicate viewComponentIdNotEqual(Long viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,1);
    }
    public static BeanPredicate viewComponentIdNotIn(List<Long> viewComponentId)
    {
        return new BeanPredicate("SubView_Components","VIEW_COMPONENT_ID",viewComponentId,9);
    }
    public static BeanPredicate subviewIdEqual(Long subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,0);
    }
    public static BeanPredicate subviewIdGreaterThanOrEqual(Long subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,4);
    }
    public static BeanPredicate subviewIdGreaterThan(Long subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,5);
    }
    public static BeanPredicate subviewIdIn(List<Long> subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,8);
    }
    public static BeanPredicate subviewIdLessThanOrEqual(Long subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,6);
    }
    public static BeanPredicate subviewIdLessThan(Long subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,7);
    }
    public static BeanPredicate subviewIdNotEqual(Long subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,1);
    }
    public static BeanPredicate subviewIdNotIn(List<Long> subviewId)
    {
        return new BeanPredicate("SubView_Components","SUBVIEW_ID",subviewId,9);
    }
    public static BeanPredicate formComponentIdEqual(Long formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,0);
    }
    public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,4);
    }
    public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,5);
    }
    public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,8);
    }
    public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,6);
    }
    public static BeanPredicate formComponentIdLessThan(Long formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,7);
    }
    public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,1);
    }
    public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
    {
        return new BeanPredicate("SubView_Components","FORM_COMPONENT_ID",formComponentId,9);
    }
    /**
     * This method returns the Join object that joins Sub_View with this table on the SUBVIEW_ID column
     * @param type to be used in the join type of the Join object
     * @return Join
     */
    public static Join getSubviewIdJoin(int type)
    {
        // Sub_View is the base table here and this table is the referenced one. Both sides join on
        // a column named SUBVIEW_ID.
        String[] thisTableColumns=new String[]{"SUBVIEW_ID"};
        String[] referencedTableColumns=new String[]{"SUBVIEW_ID"};
        Join subviewIdJoin=new Join("Sub_View","SubView_Components",thisTableColumns,referencedTableColumns,type);
        return subviewIdJoin;
    }
    /**
     * This method returns the Join object that joins this table with Sub_View on the SUBVIEW_ID column, with this table as the base table
     * @param type to be used in the join type of the Join object
     * @return Join
     */
    public static Join getReversedSubviewIdJoin(int type)
    {
        String[] referencedTableColumns=new String[]{"SUBVIEW_ID"};
        String[] thisTableColumns=new String[]{"SUBVIEW_ID"};
        // The table order is reversed from getSubviewIdJoin, so this table becomes the base table.
        Join subviewIdReversedJoin=new Join("SubView_Components","Sub_View",thisTableColumns,referencedTableColumns,type);
        return subviewIdReversedJoin;
    }
    /**
     * This method returns the Join object that joins Sub_View with this table on the SUBVIEW_ID column
     * @param type to be used in the join type of the Join object
     * @param thisTableAlias alias for Sub_View, the base table
     * @param refTableAlias alias for SubView_Components
     * @return Join
     */
    public static Join getSubviewIdJoin(int type,String thisTableAlias,String refTableAlias)
    {
        String[] thisTableColumns=new String[]{"SUBVIEW_ID"};
        String[] referencedTableColumns=new String[]{"SUBVIEW_ID"};
        Table thisTable=null;
        // A null or empty alias both mean the table is used under its plain name.
        if(thisTableAlias==null || thisTableAlias.isEmpty())
        {
           thisTable=new Table("Sub_View");
        }
        else
        {
           thisTable=new Table("Sub_View",thisTableAlias);
        }
        Table refTable=null;
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
           refTable=new Table("SubView_Components");
        }
        else
        {
           refTable=new Table("SubView_Components",refTableAlias);
        }
        // Here the Table objects carry the aliases, while the no-alias overload passes only table
        // names.
        Join subviewIdJoin=new Join(thisTable,refTable,thisTableColumns,referencedTableColumns,type);
        return subviewIdJoin;
    }
    /**
     * This method returns the Join object that joins this table with Sub_View on the SUBVIEW_ID column, with this table as the base table
     * @param type to be used in the join type of the Join object
     * @param thisTableAlias alias for SubView_Components, the base table
     * @param refTableAlias alias for Sub_View
     * @return Join
     */
    public static Join getReversedSubviewIdJoin(int type,String thisTableAlias,String refTableAlias)
    {
        String[] referencedTableColumns=new String[]{"SUBVIEW_ID"};
        String[] thisTableColumns=new String[]{"SUBVIEW_ID"};
        // The local names are swapped against the parameters. thisTable holds Sub_View under
        // refTableAlias, and refTable holds SubView_Components under thisTableAlias. refTable is
        // passed first, which makes SubView_Components the base table.
        Table thisTable=null;
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
           thisTable=new Table("Sub_View");
        }
        else
        {
           thisTable=new Table("Sub_View",refTableAlias);
        }
        Table refTable=null;
        if(thisTableAlias==null || thisTableAlias.isEmpty())
        {
           refTable=new Table("SubView_Components");
        }
        else
        {
           refTable=new Table("SubView_Components",thisTableAlias);
        }
        // Both column arrays name the same column, so which array is passed as base and which as
        // referenced does not change the join condition.
        Join subviewIdJoin=new Join(refTable,thisTable,thisTableColumns,referencedTableColumns,type);
        return subviewIdJoin;
    }
    /**
     * This method returns the Join object that joins Form_Component with this table on the FORM_COMPONENT_ID column
     * @param type to be used in the join type of the Join object
     * @return Join
     */
    public static Join getFormComponentIdJoin(int type)
    {
        String[] thisTableColumns=new String[]{"FORM_COMPONENT_ID"};
        String[] referencedTableColumns=new String[]{"FORM_COMPONENT_ID"};
        Join formComponentIdJoin=new Join("Form_Component","SubView_Components",thisTableColumns,referencedTableColumns,type);
        return formComponentIdJoin;
    }
    /**
     * This method returns the Join object that joins this table with Form_Component on the FORM_COMPONENT_ID column, with this table as the base table
     * @param type to be used in the join type of the Join object
     * @return Join
     */
    public static Join getReversedFormComponentIdJoin(int type)
    {
        String[] referencedTableColumns=new String[]{"FORM_COMPONENT_ID"};
        String[] thisTableColumns=new String[]{"FORM_COMPONENT_ID"};
        Join formComponentIdReversedJoin=new Join("SubView_Components","Form_Component",thisTableColumns,referencedTableColumns,type);
        return formComponentIdReversedJoin;
    }
    /**
     * This method returns the Join object that joins Form_Component with this table on the FORM_COMPONENT_ID column
     * @param type to be used in the join type of the Join object
     * @param thisTableAlias alias for Form_Component, the base table
     * @param refTableAlias alias for SubView_Components
     * @return Join
     */
    public static Join getFormComponentIdJoin(int type,String thisTableAlias,String refTableAlias)
    {
        String[] thisTableColumns=new String[]{"FORM_COMPONENT_ID"};
        String[] referencedTableColumns=new String[]{"FORM_COMPONENT_ID"};
        Table thisTable=null;
        if(thisTableAlias==null || thisTableAlias.isEmpty())
        {
           thisTable=new Table("Form_Component");
        }
        else
        {
           thisTable=new Table("Form_Component",thisTableAlias);
        }
        Table refTable=null;
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
           refTable=new Table("SubView_Components");
        }
        else
        {
           refTable=new Table("SubView_Components",refTableAlias);
        }
        Join formComponentIdJoin=new Join(thisTable,refTable,thisTableColumns,referencedTableColumns,type);
        return formComponentIdJoin;
    }
    /**
     * This method returns the Join object that joins this table with Form_Component on the FORM_COMPONENT_ID column, with this table as the base table
     * @param type to be used in the join type of the Join object
     * @param thisTableAlias alias for SubView_Components, the base table
     * @param refTableAlias alias for Form_Component
     * @return Join
     */
    public static Join getReversedFormComponentIdJoin(int type,String thisTableAlias,String refTableAlias)
    {
        String[] referencedTableColumns=new String[]{"FORM_COMPONENT_ID"};
        String[] thisTableColumns=new String[]{"FORM_COMPONENT_ID"};
        Table thisTable=null;
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
           thisTable=new Table("Form_Component");
        }
        else
        {
           thisTable=new Table("Form_Component",refTableAlias);
        }
        Table refTable=null;
        if(thisTableAlias==null || thisTableAlias.isEmpty())
        {
           refTable=new Table("SubView_Components");
        }
        else
        {
           refTable=new Table("SubView_Components",thisTableAlias);
        }
        Join formComponentIdJoin=new Join(refTable,thisTable,thisTableColumns,referencedTableColumns,type);
        return formComponentIdJoin;
    }
    /**
     * This method returns the Join object that joins View_Component with this table on the VIEW_COMPONENT_ID column
     * @param type to be used in the join type of the Join object
     * @return Join
     */
    public static Join getViewComponentIdJoin(int type)
    {
        String[] thisTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        String[] referencedTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        Join viewComponentIdJoin=new Join("View_Component","SubView_Components",thisTableColumns,referencedTableColumns,type);
        return viewComponentIdJoin;
    }
    /**
     * This method returns the Join object that joins this table with View_Component on the VIEW_COMPONENT_ID column, with this table as the base table
     * @param type to be used in the join type of the Join object
     * @return Join
     */
    public static Join getReversedViewComponentIdJoin(int type)
    {
        String[] referencedTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        String[] thisTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        Join viewComponentIdReversedJoin=new Join("SubView_Components","View_Component",thisTableColumns,referencedTableColumns,type);
        return viewComponentIdReversedJoin;
    }
    /**
     * This method returns the Join object that joins View_Component with this table on the VIEW_COMPONENT_ID column
     * @param type to be used in the join type of the Join object
     * @param thisTableAlias alias for View_Component, the base table
     * @param refTableAlias alias for SubView_Components
     * @return Join
     */
    public static Join getViewComponentIdJoin(int type,String thisTableAlias,String refTableAlias)
    {
        String[] thisTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        String[] referencedTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        Table thisTable=null;
        if(thisTableAlias==null || thisTableAlias.isEmpty())
        {
           thisTable=new Table("View_Component");
        }
        else
        {
           thisTable=new Table("View_Component",thisTableAlias);
        }
        Table refTable=null;
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
           refTable=new Table("SubView_Components");
        }
        else
        {
           refTable=new Table("SubView_Components",refTableAlias);
        }
        Join viewComponentIdJoin=new Join(thisTable,refTable,thisTableColumns,referencedTableColumns,type);
        return viewComponentIdJoin;
    }
    /**
     * This method returns the Join object that joins this table with View_Component on the VIEW_COMPONENT_ID column, with this table as the base table
     * @param type to be used in the join type of the Join object
     * @param thisTableAlias alias for SubView_Components, the base table
     * @param refTableAlias alias for View_Component
     * @return Join
     */
    public static Join getReversedViewComponentIdJoin(int type,String thisTableAlias,String refTableAlias)
    {
        String[] referencedTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        String[] thisTableColumns=new String[]{"VIEW_COMPONENT_ID"};
        Table thisTable=null;
        if(refTableAlias==null || refTableAlias.isEmpty())
        {
           thisTable=new Table("View_Component");
        }
        else
        {
           thisTable=new Table("View_Component",refTableAlias);
        }
        Table refTable=null;
        if(thisTableAlias==null || thisTableAlias.isEmpty())
        {
           refTable=new Table("SubView_Components");
        }
        else
        {
           refTable=new Table("SubView_Components",thisTableAlias);
        }
        Join viewComponentIdJoin=new Join(refTable,thisTable,thisTableColumns,referencedTableColumns,type);
        return viewComponentIdJoin;
    }
}
