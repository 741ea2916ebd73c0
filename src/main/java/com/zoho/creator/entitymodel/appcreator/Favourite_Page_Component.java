/*
 * Maps one row of the Favourite_Page_Component table to an in-memory entity holding two Long
 * columns, with FAVOURITE_COMPONENT_ID as the sole primary key and both columns pointing at rows
 * of other tables. Column values arrive through either update overload. updateRelations then
 * resolves them against the owning EntityDataSet to fill the two linked beans and record the links
 * in that data set's relation index. Filtering works two ways: static factories build
 * BeanPredicate objects carrying a table, column, value and operator code, and evaluate applies
 * the same codes to this instance's values. Static Join builders connect each column to its
 * referenced table, while equality, hashing and serialization depend only on the stored column
 * values.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Join;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.List;

/**
 * Entity class for the table Favourite_Page_Component
 */
public class Favourite_Page_Component implements Entity,java.io.Externalizable  {

    /**
     * Fixed serialization version; changing it makes instances serialized earlier unreadable by
     * this class.
     */
    static final long serialVersionUID = -1391412937L;

    /**
     * Cached hash where -1 means not yet computed; hashCode fills it lazily from the primary key.
     */
    private int hashCode=-1;
    /**
     * Owning data set; updateRelations dereferences it to look up referenced entities, so it must
     * be set before that call whenever either column is non-null.
     */
    private EntityDataSet parentDataSet;

    /**
     * Public no-argument constructor, which Externalizable deserialization needs to create the
     * instance before readExternal fills it; the parent data set stays null.
     */
    public Favourite_Page_Component()
    {
        this.hashCode=-1;
        return;
    }

    public Favourite_Page_Component(EntityDataSet parentDataSet)
    {
        // Creates an empty entity owned by the given data set, to be filled by an update call and
        // then linked by updateRelations.
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
        return;
    }

    public Favourite_Page_Component(EntityDataSet parentDataSet,Favourite_Page_Component e)
    {
        // Copies only the two column values into a new instance owned by the given data set; the
        // linked beans are not carried over, so the copy needs updateRelations to resolve them
        // again, and its hash is recomputed on demand.
        this.parentDataSet=parentDataSet;
        this.hashCode=-1;
        this.favouriteComponentId=e.getFavouriteComponentId();
        this.pageComponentId=e.getPageComponentId();
        return;
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Delegates to the copying constructor, so the copy keeps the column values but not the
        // resolved beans.
        return new Favourite_Page_Component(parentDataSet,this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Favourite_Page_Component";
    }

    @Override
    public EntityDataSet getParentDataSet(){
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet){
        // Changing the owner does not re-resolve the beans; call updateRelations against the new
        // data set to refresh them.
        this.parentDataSet=parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey()
    {
        // The key is built from FAVOURITE_COMPONENT_ID alone, matching pkColumns, and wraps null
        // when the id is unset.
        Object pkValue = favouriteComponentId;
        return new com.zoho.creator.entitymodel.EntityKey(pkValue);
    }

    @Override
    public Row getRowWithPK()
    {
        // A fresh row for this table with only the key column set, enough to identify the record
        // without carrying PAGE_COMPONENT_ID.
        Row row=new Row("Favourite_Page_Component");
        row.set("FAVOURITE_COMPONENT_ID",this.favouriteComponentId);
        return row;
    }

    @Override
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
        com.adventnet.ds.query.Criteria pkCriteria=null;
        com.adventnet.ds.query.Column FAVOURITE_COMPONENT_IDColumn=new com.adventnet.ds.query.Column("Favourite_Page_Component","FAVOURITE_COMPONENT_ID");
        // The current id is passed to the criteria unchanged, including when it is null.
        pkCriteria = new com.adventnet.ds.query.Criteria(FAVOURITE_COMPONENT_IDColumn,favouriteComponentId,0);
        return pkCriteria;
    }

    /**
     * Single-entry key column list consulted by isPrimaryKey and returned by getPKColumnDetails.
     */
    private static String[] pkColumns={
        "FAVOURITE_COMPONENT_ID", };

    /**
     * Primary key column; equals, hashCode and the key builders use only this field.
     */
    private Long favouriteComponentId;
    /**
     * Column linking to a Page_Component row; it takes no part in equality or hashing.
     */
    private Long pageComponentId;
    /**
     * Referenced entity resolved by updateRelations from favouriteComponentId; stays null until a
     * lookup finds a match.
     */
    private User_Favourite_Components favouriteComponentIdBean;
    private Page_Component pageComponentIdBean;

    public static String[] getPKColumnDetails()
    {
        // Returns the shared array itself, not a copy, so writing into it changes what
        // isPrimaryKey accepts for every caller.
        return pkColumns;
    }
    public static boolean isPrimaryKey(java.lang.String.../*column names*/ column)
    {
        // True only when every given name is in pkColumns; with no arguments the loop never runs
        // and the result is true. For example ("FAVOURITE_COMPONENT_ID") gives true, while adding
        // "PAGE_COMPONENT_ID" gives false.
        for(int i=0;i<column.length;i++){
            if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,column[i])){
                return false;
            }
        }
        return true;
    }

    @Override
    public Object get(String columnName)
    {
        // Names are matched exactly and case-sensitively; any other name yields null, the same as
        // an unset column.
        if("FAVOURITE_COMPONENT_ID".equals(columnName))
        {
            return getFavouriteComponentId();
        }
        else if("PAGE_COMPONENT_ID".equals(columnName))
        {
            return getPageComponentId();
        }
        else
        {
            return null;
        }
    }
    public void setFavouriteComponentId(Long favouriteComponentId)
    {
        // Only stores the value; the linked bean is refreshed solely by updateRelations.
        this.favouriteComponentId=favouriteComponentId;
    }

    public Long getFavouriteComponentId()
    {
        return this.favouriteComponentId;
    }

    public void setPageComponentId(Long pageComponentId)
    {
        this.pageComponentId=pageComponentId;
    }

    public Long getPageComponentId()
    {
        return this.pageComponentId;
    }

    public void setFavouriteComponentIdBean(User_Favourite_Components favouriteComponentIdBean)
    {
        this.favouriteComponentIdBean=favouriteComponentIdBean;
    }

    public User_Favourite_Components getFavouriteComponentIdBean()
    {
        return this.favouriteComponentIdBean;
    }

    public void setPageComponentIdBean(Page_Component pageComponentIdBean)
    {
        this.pageComponentIdBean=pageComponentIdBean;
    }

    public Page_Component getPageComponentIdBean()
    {
        return this.pageComponentIdBean;
    }

    public static org.apache.commons.collections.Predicate getPKPredicate(Long favouriteComponentId)
    {
        org.apache.commons.collections.Predicate pkpredicate=null;
        // Wraps the single key-equality predicate in an Apache Commons Collections all-of
        // predicate, so it matches entities whose FAVOURITE_COMPONENT_ID equals the argument.
        pkpredicate=org.apache.commons.collections.PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{Favourite_Page_Component.favouriteComponentIdEqual(favouriteComponentId),
        });
        return pkpredicate;
    }

    @Override
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
    {
        // A null row is ignored, a row from another table throws IllegalArgumentException, and a
        // value that is not a Long fails the cast with ClassCastException.
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // Both columns are overwritten with whatever the row returns, with no presence check,
        // unlike the EntityRow overload.
        setFavouriteComponentId((Long)row.get("FAVOURITE_COMPONENT_ID"));
        setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
    }

    @Override
    public void update(EntityRow row) throws java.sql.SQLException
    {
        // Columns are read by position, 0 being FAVOURITE_COMPONENT_ID and 1 PAGE_COMPONENT_ID, so
        // this order must match the row layout; a null row is ignored and a row from another table
        // throws.
        if(row != null)
        {
            if(!row.getTableName().equals(this.getTableNameInDataBase())) 
            {
                throw new IllegalArgumentException("Table names do not match");
            }
            if(row.allColumnValuesPresent())
            {
                setFavouriteComponentId((Long)row.get(0));
                setPageComponentId((Long)row.get(1));
            }
            else 
            {
                // Partial row: only the columns it carries are set and the others keep their
                // current values, which lets a sparse row patch an existing entity.
                if(row.isColumnValuePresent(0))
                {
                    setFavouriteComponentId((Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                    setPageComponentId((Long)row.get(1));
                }
            }
        }
    }

    @Override
    public void updateRelations()
    {
        // Resolves each non-null column to its referenced entity in the parent data set, sets the
        // matching bean and records the link in the relation index under the column name. When the
        // column is null or nothing is found, the bean keeps its previous value.
        User_Favourite_Components favouritePageComponentFkEntity=null;
        if(this.favouriteComponentId != null)
        {
            // A direct key lookup is used when the referenced column is the target table's primary
            // key; otherwise the data set is searched with an equality predicate on that column.
            if(User_Favourite_Components.isPrimaryKey("FAVOURITE_COMPONENT_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.favouriteComponentId);
                favouritePageComponentFkEntity = (User_Favourite_Components)this.parentDataSet.getEntity("User_Favourite_Components",key);
            }
            else
            {
                BeanPredicate favouritePageComponentFkPredicate = User_Favourite_Components.favouriteComponentIdEqual(this.favouriteComponentId);
                favouritePageComponentFkEntity = (User_Favourite_Components)this.parentDataSet.getEntity(favouritePageComponentFkPredicate);
            }
        }
        if(favouritePageComponentFkEntity != null){
            this.setFavouriteComponentIdBean(favouritePageComponentFkEntity);
            // Registers this entity as referring to the found entity through
            // FAVOURITE_COMPONENT_ID, after the bean has been set.
            this.parentDataSet.updateRelationIndex(favouritePageComponentFkEntity, this, "FAVOURITE_COMPONENT_ID");
        }
        Page_Component favouritePageComponentFk2Entity=null;
        if(this.pageComponentId != null)
        {
            // Same choice for the Page_Component link: key lookup if PAGE_COMPONENT_ID is its
            // primary key, predicate search otherwise.
            if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
            {
                EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.pageComponentId);
                favouritePageComponentFk2Entity = (Page_Component)this.parentDataSet.getEntity("Page_Component",key);
            }
            else
            {
                BeanPredicate favouritePageComponentFk2Predicate = Page_Component.pageComponentIdEqual(this.pageComponentId);
                favouritePageComponentFk2Entity = (Page_Component)this.parentDataSet.getEntity(favouritePageComponentFk2Predicate);
            }
        }
        if(favouritePageComponentFk2Entity != null){
            this.setPageComponentIdBean(favouritePageComponentFk2Entity);
            this.parentDataSet.updateRelationIndex(favouritePageComponentFk2Entity, this, "PAGE_COMPONENT_ID");
        }
    }

    // Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        // Compares this entity's value for the named column with the given value. Range codes cast
        // the value to Long and the in and not-in codes cast it to Collection, so any other type
        // throws ClassCastException.
        if("FAVOURITE_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getFavouriteComponentId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getFavouriteComponentId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getFavouriteComponentId(),(Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getFavouriteComponentId(),(Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getFavouriteComponentId(),(Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getFavouriteComponentId(),(Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getFavouriteComponentId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getFavouriteComponentId(),(Collection)value);
                }
            }
        }
        else if("PAGE_COMPONENT_ID".equals(columnName))
        {
            switch(operator)
            {
                case 0:
                {
                    return BeanPredicateUtil.equal(getPageComponentId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(getPageComponentId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value);
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value);
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value);
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(getPageComponentId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value);
                }
            }
        }
        // Reached for an unknown column name or an operator code with no case, such as 2 or 3.
        return false;
    }

    @Override
    public boolean equals(Object object)
    {
        // Equality rests only on FAVOURITE_COMPONENT_ID: two instances with the same id are equal
        // whatever their PAGE_COMPONENT_ID, and two with null ids are also equal.
        if(object==null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if(!(object instanceof Favourite_Page_Component))
        {
            return false;
        }
        Favourite_Page_Component passedFavourite_Page_Component=(Favourite_Page_Component)object;

        boolean isPassedFavouriteComponentIdNull=passedFavourite_Page_Component.getFavouriteComponentId()==null;
        boolean isThisFavouriteComponentIdNull=this.favouriteComponentId==null;

        // Both ids present means the values are compared, exactly one null means unequal, and both
        // null falls through to true.
        if(!isPassedFavouriteComponentIdNull && !isThisFavouriteComponentIdNull)
        {
            if(!passedFavourite_Page_Component.getFavouriteComponentId().equals(this.favouriteComponentId))
            {
                return false;
            }
        }
        else if(isPassedFavouriteComponentIdNull!=isThisFavouriteComponentIdNull)
        {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode()
    {
        // Adds the key's hash to the starting value -1 and caches it, so an id of 5 gives -1 + 5 =
        // 4. A null id leaves -1, and an id whose sum is -1, such as 0, is recomputed on each call
        // with the same result; both this and equals use only the key, so they agree.
        if (this.hashCode==-1 && this.favouriteComponentId != null)
        {
            this.hashCode = this.hashCode + this.favouriteComponentId.hashCode();
        }
        return this.hashCode;
    }

    @Override
    public String toString()
    {
        java.lang.String equal="=";
        java.lang.String comma=",";
        // Renders the table name and both columns, for example
        // Favourite_Page_Component={FAVOURITE_COMPONENT_ID=5,PAGE_COMPONENT_ID=null}.
        return new StringBuilder(this.getTableNameInDataBase()).append(equal).append("{").append("FAVOURITE_COMPONENT_ID").append(equal).append(getFavouriteComponentId()).append(comma).append("PAGE_COMPONENT_ID").append(equal).append(getPageComponentId()).append("}").toString();

    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Each column is written as a marker byte, 'p' for null or 's' followed by the 8-byte
        // long, key first; an id of 5 with a null page id takes 1 + 8 + 1 = 10 bytes. The data set
        // and beans are not written.
        if(this.favouriteComponentId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.favouriteComponentId);
        }
        if(this.pageComponentId==null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.pageComponentId);
        }
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        // Reads fields in the order writeExternal wrote them; any marker other than 'p' means a
        // long follows, and 'p' leaves the field as it was, which is null on a freshly constructed
        // instance.
        if(in.readByte()!='p')
        {
            this.favouriteComponentId=in.readLong();
        }
        if(in.readByte()!='p')
        {
            this.pageComponentId=in.readLong();
        }
    }


    /**
     * Predicate factories: each builds a BeanPredicate for this table, one column and an operator
     * code matching those evaluate handles, such as 0 for Equal and 8 for In.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdEqual(Long favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,0);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdGreaterThanOrEqual(Long favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,4);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdGreaterThan(Long favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,5);
    }
    /**
     * In and NotIn take a list rather than one value, matching the Collection cast evaluate
     * applies for codes 8 and 9.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdIn(List<Long> favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,8);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdLessThanOrEqual(Long favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,6);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdLessThan(Long favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,7);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdNotEqual(Long favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,1);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate favouriteComponentIdNotIn(List<Long> favouriteComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","FAVOURITE_COMPONENT_ID",favouriteComponentId,9);
    }
    /**
     * The same set of factories for PAGE_COMPONENT_ID, with the same operator codes.
     */
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdEqual(Long pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,0);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,4);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,5);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,8);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,6);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdLessThan(Long pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,7);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,1);
    }
    public static com.zoho.creator.entitymodel.BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
    {
        return new com.zoho.creator.entitymodel.BeanPredicate("Favourite_Page_Component","PAGE_COMPONENT_ID",pageComponentId,9);
    }
    /**
     * Join from User_Favourite_Components as base to this table as referenced, matching
     * FAVOURITE_COMPONENT_ID on both sides; joinType is passed to the Join unchanged.
     */
    public static Join getFavouriteComponentIdJoin(int joinType)
    {
        String[] baseColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        String[] referenceColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        return new Join("User_Favourite_Components","Favourite_Page_Component",baseColumnNames,referenceColumnNames,joinType);
    }
    /**
     * Reversed form: this table becomes the base and User_Favourite_Components the referenced
     * side, on the same column.
     */
    public static Join getReversedFavouriteComponentIdJoin(int joinType)
    {
        String[] referenceColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        String[] baseColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        return new Join("Favourite_Page_Component","User_Favourite_Components",baseColumnNames,referenceColumnNames,joinType);
    }
    /**
     * A null or empty alias uses the plain table name, otherwise the table carries that alias;
     * baseTableAlias applies to User_Favourite_Components and refTableAlias to this table.
     */
    public static Join getFavouriteComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        String[] referenceColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("User_Favourite_Components",baseTableAlias):new com.adventnet.ds.query.Table("User_Favourite_Components");
        com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Favourite_Page_Component",refTableAlias):new com.adventnet.ds.query.Table("Favourite_Page_Component");
        return new Join(baseTable,refTable,baseColumnNames,referenceColumnNames,joinType);
    }
    /**
     * Reversed alias form: baseTableAlias now applies to this table and refTableAlias to
     * User_Favourite_Components, the opposite of the forward overload.
     */
    public static Join getReversedFavouriteComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] referenceColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        String[] baseColumnNames = new String[]{"FAVOURITE_COMPONENT_ID", };
        com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("User_Favourite_Components",refTableAlias):new com.adventnet.ds.query.Table("User_Favourite_Components");
        com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Favourite_Page_Component",baseTableAlias):new com.adventnet.ds.query.Table("Favourite_Page_Component");
        return new Join(baseTable,refTable,baseColumnNames,referenceColumnNames,joinType);
    }
    /**
     * Join from Page_Component as base to this table as referenced, matching PAGE_COMPONENT_ID on
     * both sides.
     */
    public static Join getPageComponentIdJoin(int joinType)
    {
        String[] baseColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        String[] referenceColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        return new Join("Page_Component","Favourite_Page_Component",baseColumnNames,referenceColumnNames,joinType);
    }
    /**
     * Reversed form with this table as base and Page_Component as the referenced side.
     */
    public static Join getReversedPageComponentIdJoin(int joinType)
    {
        String[] referenceColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        String[] baseColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        return new Join("Favourite_Page_Component","Page_Component",baseColumnNames,referenceColumnNames,joinType);
    }
    /**
     * Same alias handling as the forward overload above: baseTableAlias names Page_Component and
     * refTableAlias this table, with null or empty meaning no alias.
     */
    public static Join getPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] baseColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        String[] referenceColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Page_Component",baseTableAlias):new com.adventnet.ds.query.Table("Page_Component");
        com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Favourite_Page_Component",refTableAlias):new com.adventnet.ds.query.Table("Favourite_Page_Component");
        return new Join(baseTable,refTable,baseColumnNames,referenceColumnNames,joinType);
    }
    /**
     * Reversed alias form: baseTableAlias applies to this table and refTableAlias to
     * Page_Component.
     */
    public static Join getReversedPageComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
        String[] referenceColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        String[] baseColumnNames = new String[]{"PAGE_COMPONENT_ID", };
        com.adventnet.ds.query.Table refTable = (refTableAlias!=null && !refTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Page_Component",refTableAlias):new com.adventnet.ds.query.Table("Page_Component");
        com.adventnet.ds.query.Table baseTable = (baseTableAlias!=null && !baseTableAlias.isEmpty())?new com.adventnet.ds.query.Table("Favourite_Page_Component",baseTableAlias):new com.adventnet.ds.query.Table("Favourite_Page_Component");
        return new Join(baseTable,refTable,baseColumnNames,referenceColumnNames,joinType);
    }
}
