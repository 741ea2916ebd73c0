/*
 * Holds one Component_Settings row as a bean. PAGE_COMPONENT_ID is the primary key, SETTINGS is a
 * string, and RECORD_OWNER is matched against a Form_Component's FORM_COMPONENT_ID. Values arrive
 * through either update method. After that, updateRelations uses the parent data set to attach the
 * matching Page_Component and Form_Component beans and to index those links. The static factories
 * build BeanPredicate objects carrying numeric comparator codes, which evaluate later applies to
 * an instance, while the Criteria, Row and Join builders describe the same table and its two
 * foreign keys to the query layer. Externalizable support writes and reads only the three column
 * values, in one fixed order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Equality and hashing depend only on PAGE_COMPONENT_ID, so two instances with the same id but
 * different SETTINGS count as the same entity in sets and maps. The related-bean fields and the
 * parent data set are left out of equality, toString and serialization.
 */
public class Component_Settings implements Entity, java.io.Externalizable
{

    /**
     * Java serialization checks this value when reading a stream, so changing it makes streams
     * written under the old value fail to load.
     */
    static final long serialVersionUID = -795708455;

    /**
     * -1 marks a hash not yet computed; hashCode() fills it in lazily from pageComponentId.
     */
    private int hashCode = -1;
    /**
     * Data set this entity belongs to. updateRelations looks up related entities in it, so it has
     * to be set before that call whenever either foreign-key value is non-null. writeExternal does
     * not write it.
     */
    private EntityDataSet parentDataSet;
    /**
     * Externalizable requires a public no-argument constructor and creates the instance this way
     * before readExternal fills it. parentDataSet stays null until setParentDataSet is called.
     */
    public Component_Settings()
    {
        this.hashCode = -1;
    }

    public Component_Settings(EntityDataSet parentDataSet)
    {
        this.parentDataSet=parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the three column values into a new entity bound to the given data set. The
     * related beans are not carried over and the hash is reset to -1, so call updateRelations on
     * the copy to resolve relations within its own data set.
     */
    public Component_Settings(EntityDataSet parentDataSet,Component_Settings passedComponent_Settings)
    {
        Component_Settings passedEntity = (Component_Settings)passedComponent_Settings;
        this.parentDataSet=parentDataSet;
        this.hashCode = -1;
        this.pageComponentId=passedEntity.getPageComponentId();
        this.settings=passedEntity.getSettings();
        this.recordOwner=passedEntity.getRecordOwner();
    }

    /**
     * Primary-key value object used to look an entity up in an EntityDataSet. The hash is computed
     * once in the constructor because the id is final.
     */
    public static class ComponentSettingsEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
    {

private final long pageComponentId;
        private final int hashCode;
        public ComponentSettingsEntityKey(long pageComponentId){
            this.pageComponentId=pageComponentId;
            // Long.hashCode folds the high and low 32 bits together, so id 5 gives 5.
            this.hashCode = Long.hashCode(pageComponentId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object) {
                return true;
            }
            // Unlike instanceof, the getClass comparison rejects subclasses, so a key only equals
            // another key of exactly this class.
            if ( object == null || (getClass () != object.getClass ())) {
                return false;
            }
            ComponentSettingsEntityKey passedEntityKey = (ComponentSettingsEntityKey) object;
            if (pageComponentId != passedEntityKey.pageComponentId) {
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
            // An id of 5 prints as [5].
            String s = "[" + pageComponentId + "]";
            return s;
        }

    }

    /**
     * Duplicates this entity into another data set; the copy constructor decides what is kept.
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Component_Settings (parentDataSet, this);
    }

    public String getTableNameInDataBase()
    {
        return "Component_Settings";
    }

    public EntityDataSet getParentDataSet()
    {
        return parentDataSet ;
    }

    /**
     * Rebinding does not re-resolve related beans. They keep pointing at entities of the previous
     * data set until updateRelations runs again.
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Unboxing a null pageComponentId into the key's long parameter throws NullPointerException,
     * so the id must be set before calling this.
     */
    public EntityKey getPrimaryKey()
    {
         return new ComponentSettingsEntityKey(pageComponentId);
    }

    public Row getRowWithPK()
    {
        Row row = new Row ("Component_Settings");
        row.set ("PAGE_COMPONENT_ID", this.pageComponentId);
        return row;
    }

    /**
     * Builds a single-column criterion on PAGE_COMPONENT_ID using comparator code 0, the same code
     * evaluate treats as equality.
     */
    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
         com.adventnet.ds.query.Criteria pkCriteria = null;
         com.adventnet.ds.query.Column PAGE_COMPONENT_IDColumn = new com.adventnet.ds.query.Column("Component_Settings", "PAGE_COMPONENT_ID");
         pkCriteria = new com.adventnet.ds.query.Criteria(PAGE_COMPONENT_IDColumn, pageComponentId, 0);
         return pkCriteria;
    }

    /**
     * Lists the primary-key columns; isPrimaryKey and getPKColumnDetails both read this one array.
     */
    private static java.lang.String[] pkColumns = {"PAGE_COMPONENT_ID"};
    private java.lang.Long pageComponentId;

    private java.lang.String settings;

    private java.lang.Long recordOwner;

    /**
     * Related Page_Component resolved by updateRelations from pageComponentId; stays null until
     * then or until set directly.
     */
    private Page_Component pageComponentIdBean;

    /**
     * Related Form_Component resolved by updateRelations from recordOwner, which is matched
     * against that entity's FORM_COMPONENT_ID.
     */
    private Form_Component recordOwnerBean;


    /**
     * Returns the shared array itself, so a caller that changes an element also changes what
     * isPrimaryKey accepts.
     */
    public static java.lang.String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only if every given name is a key column. isPrimaryKey("PAGE_COMPONENT_ID") is true;
     * adding "SETTINGS" makes it false at the second name. An empty argument list returns true
     * because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keyNames)
    {
        boolean isPK = true;
        for(int i=0;i<keyNames.length;i++)
        {
            if(!org.apache.commons.lang.ArrayUtils.contains(pkColumns,keyNames[i]))
            {
                isPK = false;
                break;
            }
        }
        return isPK;
    }

    /**
     * Maps a database column name to its getter, matching names case-sensitively. An unknown name
     * returns null, which callers cannot tell apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        Object obj=null;
        if("PAGE_COMPONENT_ID".equals(columnName))
        {
            obj=this.getPageComponentId();
        }
        else if("SETTINGS".equals(columnName))
        {
            obj=this.getSettings();
        }
        else if("RECORD_OWNER".equals(columnName))
        {
            obj=this.getRecordOwner();
        }

        return obj;
    }

    public void setPageComponentId( java.lang.Long pageComponentId )
    {
        this.pageComponentId = pageComponentId;
    }


    public Long getPageComponentId()
    {
        return this.pageComponentId;
    }

    public void setSettings( java.lang.String settings )
    {
        this.settings = settings;
    }


    public String getSettings()
    {
        return this.settings;
    }

    public void setRecordOwner( java.lang.Long recordOwner )
    {
        this.recordOwner = recordOwner;
    }


    public Long getRecordOwner()
    {
        return this.recordOwner;
    }

    public void setPageComponentIdBean( Page_Component pageComponentIdBean )
    {
        this.pageComponentIdBean = pageComponentIdBean;
    }


    public Page_Component getPageComponentIdBean()
    {
        return this.pageComponentIdBean;
    }

    public void setRecordOwnerBean( Form_Component recordOwnerBean )
    {
        this.recordOwnerBean = recordOwnerBean;
    }


    public Form_Component getRecordOwnerBean()
    {
        return this.recordOwnerBean;
    }


    /**
     * Combines one predicate per key column with AND; with a single key column it tests only
     * PAGE_COMPONENT_ID equality.
     */
    public static org.apache.commons.collections.Predicate getPKPredicate(java.lang.Long pageComponentId)
    {
        org.apache.commons.collections.Predicate p1 = pageComponentIdEqual(pageComponentId);
        org.apache.commons.collections.Predicate[] predicates = {p1};
        return org.apache.commons.collections.PredicateUtils.allPredicate(predicates);
    }

    /**
     * A null row is ignored, and a row from another table throws IllegalArgumentException before
     * any field changes. Each value is cast to the field's type, so a row carrying another type
     * throws ClassCastException, possibly after earlier fields were already set.
     */
    public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException
    {
        if(row==null)
        {
           return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new java.lang.IllegalArgumentException("Tablenames do not match");
        }
        this.setPageComponentId( (java.lang.Long)(row.get("PAGE_COMPONENT_ID")));
        this.setSettings( (java.lang.String)(row.get("SETTINGS")));
        this.setRecordOwner( (java.lang.Long)(row.get("RECORD_OWNER")));
    }

    /**
     * Reads values by position: 0 is PAGE_COMPONENT_ID, 1 is SETTINGS and 2 is RECORD_OWNER, so
     * this order must match the row's column layout. A null row is ignored.
     */
    public void update(EntityRow row) throws java.sql.SQLException
    {
        if(row!=null)
        {
            if(!row.getTableName().equals(this.getTableNameInDataBase()))
            {
                throw new java.lang.IllegalArgumentException("Table names do not match");
            }
            // When every column is present, all three fields are replaced. Otherwise only the
            // present columns are copied and the rest keep their current values, which lets a
            // partial row patch an existing entity.
            if(row.allColumnValuesPresent())
            {
                this.setPageComponentId((java.lang.Long)row.get(0));
                this.setSettings((java.lang.String)row.get(1));
                this.setRecordOwner((java.lang.Long)row.get(2));
            }
            else
            {
                if(row.isColumnValuePresent(0))
                {
                this.setPageComponentId((java.lang.Long)row.get(0));
                }
                if(row.isColumnValuePresent(1))
                {
                this.setSettings((java.lang.String)row.get(1));
                }
                if(row.isColumnValuePresent(2))
                {
                this.setRecordOwner((java.lang.Long)row.get(2));
                }
            }
        }
    }

    /**
     * Resolves both foreign keys against parentDataSet and records each link in the data set's
     * relation index under the column name. Call it after the column values are loaded. A null key
     * or a failed lookup leaves the existing bean unchanged rather than clearing it.
     */
    public void updateRelations()
    {
        Page_Component componentSettingsFkEntity = null;
        if(this.pageComponentId!= null)
        {
            // Uses a direct key lookup when PAGE_COMPONENT_ID is Page_Component's primary key, and
            // otherwise searches with an equality predicate.
            if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
            {
                Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(this.pageComponentId);
                componentSettingsFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component",key);
            }
            else
            {
                com.zoho.creator.entitymodel.BeanPredicate componentSettingsFkPredicate = Page_Component.pageComponentIdEqual(this.pageComponentId);
                componentSettingsFkEntity = (Page_Component)parentDataSet.getEntity(componentSettingsFkPredicate);
            }
        }
        if(componentSettingsFkEntity!=null)
        {
                this.setPageComponentIdBean(componentSettingsFkEntity);
                parentDataSet.updateRelationIndex(componentSettingsFkEntity, this, "PAGE_COMPONENT_ID");
        }
        Form_Component componentSettingsFk1Entity = null;
        if(this.recordOwner!= null)
        {
            // Makes the same choice as above. RECORD_OWNER holds a FORM_COMPONENT_ID, fetched by
            // key when that column is Form_Component's primary key and by predicate otherwise.
            if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
            {
                Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.recordOwner);
                componentSettingsFk1Entity = (Form_Component)parentDataSet.getEntity("Form_Component",key);
            }
            else
            {
                com.zoho.creator.entitymodel.BeanPredicate componentSettingsFk1Predicate = Form_Component.formComponentIdEqual(this.recordOwner);
                componentSettingsFk1Entity = (Form_Component)parentDataSet.getEntity(componentSettingsFk1Predicate);
            }
        }
        if(componentSettingsFk1Entity!=null)
        {
                this.setRecordOwnerBean(componentSettingsFk1Entity);
                parentDataSet.updateRelationIndex(componentSettingsFk1Entity, this, "RECORD_OWNER");
        }
    }

    /**
     * Applies the comparator codes used by the static predicate factories: 0 equal, 1 not equal, 4
     * at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. For SETTINGS only, 10 is starts
     * with, 11 ends with, 12 contains and 13 not contains. Any other code, or an unknown column,
     * returns false.
     */
    public boolean evaluate(String columnName, Object value, int comparator)
    {
        if("PAGE_COMPONENT_ID".equals(columnName))
        {
            switch(comparator)
            {
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getPageComponentId(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getPageComponentId(),value);
                case 4:
                    // The ordering comparisons cast the value to Long, so passing another type
                    // throws ClassCastException instead of returning false. Codes 8 and 9 need a
                    // Collection.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId(),(java.lang.Long)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getPageComponentId(),(java.lang.Long)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId(),(java.lang.Long)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getPageComponentId(),(java.lang.Long)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getPageComponentId(),(java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getPageComponentId(),(java.util.Collection) value);
            }
        }
        else if("SETTINGS".equals(columnName))
        {
            switch(comparator)
            {
                case 0:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getSettings(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getSettings(),value);
                case 4:
                    // For SETTINGS, the value is cast to String in both the ordering and the
                    // text-match cases.
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getSettings(),(java.lang.String)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getSettings(),(java.lang.String)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getSettings(),(java.lang.String)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getSettings(),(java.lang.String)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getSettings(),(java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getSettings(),(java.util.Collection) value);
                case 10:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.startsWith(this.getSettings(),(java.lang.String)value);
                case 11:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.endsWith(this.getSettings(),(java.lang.String)value);
                case 12:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.contains(this.getSettings(),(java.lang.String)value);
                case 13:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notContains(this.getSettings(),(java.lang.String)value);
            }
        }
        else if("RECORD_OWNER".equals(columnName))
        {
            switch(comparator)
            {
                case 0:
                    // Example: evaluate("RECORD_OWNER", 9L, 0) on an entity whose recordOwner is 9
                    // calls equal(9L, 9L).
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.equal(this.getRecordOwner(),value);
                case 1:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notEqual(this.getRecordOwner(),value);
                case 4:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThanOrEqual(this.getRecordOwner(),(java.lang.Long)value);
                case 5:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.greaterThan(this.getRecordOwner(),(java.lang.Long)value);
                case 6:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThanOrEqual(this.getRecordOwner(),(java.lang.Long)value);
                case 7:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.lessThan(this.getRecordOwner(),(java.lang.Long)value);
                case 8:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.in(this.getRecordOwner(),(java.util.Collection) value);
                case 9:
                    return com.zoho.creator.entitymodel.BeanPredicateUtil.notIn(this.getRecordOwner(),(java.util.Collection) value);
            }
        }
        else
        {
            return false;
        }
        return false;
    }

    /**
     * Only pageComponentId is compared. Two entities that both have null ids are equal; one null
     * and one set are not. instanceof lets subclass instances compare equal, unlike in the key
     * class.
     */
    public boolean equals(Object obj)
    {
        if (null == obj)
        {
            return false;
        }
        if(this == obj)
        {
            return true;
        }
        if ( !(obj instanceof Component_Settings) )
        {
            return false;
        }
        Component_Settings passedComponent_Settings = (Component_Settings) obj;
        {
            boolean isPageComponentIdNull=passedComponent_Settings.getPageComponentId()==null;
            boolean isPageComponentIdNullInThis=this.pageComponentId==null;
            if(!isPageComponentIdNull && !isPageComponentIdNullInThis)
            {
                if ( !passedComponent_Settings.getPageComponentId().equals(this.pageComponentId ))
                {
                return false;
                }

            }
            else if(isPageComponentIdNull!=isPageComponentIdNullInThis)
            {
                return false;
            }

        }
        return true;
    }

    /**
     * Computes -1 plus the id's hash and caches it, so id 5 gives 4. A null id leaves -1 and is
     * retried on the next call. Once a value is cached, a later change to pageComponentId does not
     * change the result.
     */
    public int hashCode ( )
    {
        if ( ( hashCode == -1) && ( null != pageComponentId))
        {
            hashCode += this.pageComponentId.hashCode ( );
        }
        return this.hashCode;
    }

    /**
     * Produces, for example,
     * Component_Settings={PAGE_COMPONENT_ID=5,SETTINGS=null,RECORD_OWNER=9}; null fields print as
     * null.
     */
    public String toString()
    {
        String EQUAL = "=";
        String COMMA = ",";
        StringBuilder entityType = new StringBuilder ();
        entityType.append (this.getTableNameInDataBase ());
        entityType.append (EQUAL);
        entityType.append ("{");
        entityType.append ( "PAGE_COMPONENT_ID" );
        entityType.append ( EQUAL );
        entityType.append ( this.getPageComponentId() );
        entityType.append ( COMMA );
        entityType.append ( "SETTINGS" );
        entityType.append ( EQUAL );
        entityType.append ( this.getSettings() );
        entityType.append ( COMMA );
        entityType.append ( "RECORD_OWNER" );
        entityType.append ( EQUAL );
        entityType.append ( this.getRecordOwner() );
        entityType.append ("}");
        return entityType.toString ( );
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    public void writeExternal(ObjectOutput out) throws IOException
    {
        // Fields are written in the fixed order PAGE_COMPONENT_ID, SETTINGS, RECORD_OWNER, and
        // readExternal must read them back in that same order.
        if(this.pageComponentId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.pageComponentId.longValue());
        }
        if(this.settings == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException if the encoded settings string exceeds 65535
            // bytes.
            out.writeUTF(this.settings);
        }
        if(this.recordOwner == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(this.recordOwner.longValue());
        }

    }

    /**
     * Reads fields in the order writeExternal wrote them, and any marker other than 'p' means a
     * value follows. A 'p' leaves the field as it was, which is null on an instance made by the
     * no-argument constructor. Related beans and the parent data set are not restored.
     */
    public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
    {
        if(in.readByte()!='p')
        {
            this.pageComponentId = new Long(in.readLong());
        }
        if(in.readByte()!='p')
        {
            this.settings = in.readUTF();
        }
        if(in.readByte()!='p')
        {
            this.recordOwner = new Long(in.readLong());
        }
    }

    /**
     * Each factory pairs a column with the comparator code that evaluate dispatches on; this one
     * uses 0, equality.
     */
    public static BeanPredicate pageComponentIdEqual(java.lang.Long pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 0);
    }
    public static BeanPredicate pageComponentIdGreaterThanOrEqual(java.lang.Long pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 4);
    }
    public static BeanPredicate pageComponentIdGreaterThan(java.lang.Long pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 5);
    }
    /**
     * The In and NotIn factories take a list, matching the Collection cast in evaluate's codes 8
     * and 9.
     */
    public static BeanPredicate pageComponentIdIn(java.util.List<Long> pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 8);
    }
    public static BeanPredicate pageComponentIdLessThanOrEqual(java.lang.Long pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 6);
    }
    public static BeanPredicate pageComponentIdLessThan(java.lang.Long pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 7);
    }
    public static BeanPredicate pageComponentIdNotEqual(java.lang.Long pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 1);
    }
    public static BeanPredicate pageComponentIdNotIn(java.util.List<Long> pageComponentId)
    {
        return  new BeanPredicate("Component_Settings", "PAGE_COMPONENT_ID", pageComponentId , 9);
    }
    /**
     * Text-match factories exist only for SETTINGS, because evaluate supports codes 10 to 13 only
     * on that column.
     */
    public static BeanPredicate settingsContains(java.lang.String settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 12);
    }
    public static BeanPredicate settingsEndsWith(java.lang.String settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 11);
    }
    public static BeanPredicate settingsNotContains(java.lang.String settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 13);
    }
    public static BeanPredicate settingsStartsWith(java.lang.String settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 10);
    }
    public static BeanPredicate settingsEqual(java.lang.String settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 0);
    }
    public static BeanPredicate settingsIn(java.util.List<String> settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 8);
    }
    public static BeanPredicate settingsNotEqual(java.lang.String settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 1);
    }
    public static BeanPredicate settingsNotIn(java.util.List<String> settings)
    {
        return  new BeanPredicate("Component_Settings", "SETTINGS", settings , 9);
    }
    public static BeanPredicate recordOwnerEqual(java.lang.Long recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 0);
    }
    public static BeanPredicate recordOwnerGreaterThanOrEqual(java.lang.Long recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 4);
    }
    public static BeanPredicate recordOwnerGreaterThan(java.lang.Long recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 5);
    }
    public static BeanPredicate recordOwnerIn(java.util.List<Long> recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 8);
    }
    public static BeanPredicate recordOwnerLessThanOrEqual(java.lang.Long recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 6);
    }
    public static BeanPredicate recordOwnerLessThan(java.lang.Long recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 7);
    }
    public static BeanPredicate recordOwnerNotEqual(java.lang.Long recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 1);
    }
    public static BeanPredicate recordOwnerNotIn(java.util.List<Long> recordOwner)
    {
        return  new BeanPredicate("Component_Settings", "RECORD_OWNER", recordOwner , 9);
    }
    /**
     * Joins Page_Component as the base table to Component_Settings, on PAGE_COMPONENT_ID in both
     * tables.
     */
    public static com.adventnet.ds.query.Join getPageComponentIdJoin(int joinType)
    {
        java.lang.String[] refColumns = {"PAGE_COMPONENT_ID"};
        java.lang.String[] baseColumns = {"PAGE_COMPONENT_ID"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Page_Component","Component_Settings",baseColumns, refColumns,joinType);
                return join;
    }

    /**
     * Uses the same columns as getPageComponentIdJoin with the tables swapped, so
     * Component_Settings is the base.
     */
    public static com.adventnet.ds.query.Join getReversedPageComponentIdJoin(int joinType)
    {
        java.lang.String[] refColumns = {"PAGE_COMPONENT_ID"};
        java.lang.String[] baseColumns = {"PAGE_COMPONENT_ID"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Component_Settings","Page_Component",baseColumns, refColumns,joinType);
                return join;
    }

    /**
     * A null or empty alias uses the bare table name. baseTableAlias applies to Page_Component and
     * referenceTableAlias to Component_Settings.
     */
    public static com.adventnet.ds.query.Join getPageComponentIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String referenceTableAlias)
    {
        java.lang.String[] refColumns = {"PAGE_COMPONENT_ID"};
        java.lang.String[] baseColumns = {"PAGE_COMPONENT_ID"};
        com.adventnet.ds.query.Table baseTable = null;
        com.adventnet.ds.query.Table referenceTable = null;
        com.adventnet.ds.query.Join join = null;
        if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new com.adventnet.ds.query.Table("Page_Component");
        }
        else
        {
            baseTable = new com.adventnet.ds.query.Table("Page_Component",baseTableAlias);
        }
        if((referenceTableAlias == null) || (referenceTableAlias.isEmpty()))
        {
            referenceTable = new com.adventnet.ds.query.Table("Component_Settings");
        }
        else
        {
            referenceTable = new com.adventnet.ds.query.Table("Component_Settings",referenceTableAlias);
        }
        join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns, refColumns,joinType);
                return join;
    }

    /**
     * Here the aliases follow roles, not tables: baseTableAlias names Component_Settings and
     * referenceTableAlias names Page_Component.
     */
    public static com.adventnet.ds.query.Join getReversedPageComponentIdJoin(int joinType,java.lang.String baseTableAlias,java.lang.String referenceTableAlias)
    {
        java.lang.String[] refColumns = {"PAGE_COMPONENT_ID"};
        java.lang.String[] baseColumns = {"PAGE_COMPONENT_ID"};
        com.adventnet.ds.query.Table baseTable = null;
        com.adventnet.ds.query.Table referenceTable = null;
        com.adventnet.ds.query.Join join = null;
        if((referenceTableAlias == null) || (referenceTableAlias.isEmpty()))
        {
            referenceTable = new com.adventnet.ds.query.Table("Page_Component");
        }
        else
        {
            referenceTable = new com.adventnet.ds.query.Table("Page_Component",referenceTableAlias);
        }
        if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new com.adventnet.ds.query.Table("Component_Settings");
        }
        else
        {
            baseTable = new com.adventnet.ds.query.Table("Component_Settings",baseTableAlias);
        }
        join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns, refColumns,joinType);
                return join;
    }


    /**
     * Joins Form_Component.FORM_COMPONENT_ID to Component_Settings.RECORD_OWNER, so the column
     * names differ between the two sides.
     */
    public static com.adventnet.ds.query.Join getRecordOwnerJoin(int joinType)
    {
        java.lang.String[] refColumns = {"RECORD_OWNER"};
        java.lang.String[] baseColumns = {"FORM_COMPONENT_ID"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Form_Component","Component_Settings",baseColumns, refColumns,joinType);
                return join;
    }

    /**
     * Swaps both the tables and the column arrays, so RECORD_OWNER is on the base side.
     */
    public static com.adventnet.ds.query.Join getReversedRecordOwnerJoin(int joinType)
    {
        java.lang.String[] refColumns = {"FORM_COMPONENT_ID"};
        java.lang.String[] baseColumns = {"RECORD_OWNER"};
        com.adventnet.ds.query.Join join = new com.adventnet.ds.query.Join("Component_Settings","Form_Component",baseColumns, refColumns,joinType);
                return join;
    }

    /**
     * Handles aliases as in the page-component overload: baseTableAlias goes on Form_Component and
     * referenceTableAlias on Component_Settings.
     */
    public static com.adventnet.ds.query.Join getRecordOwnerJoin(int joinType,java.lang.String baseTableAlias,java.lang.String referenceTableAlias)
    {
        java.lang.String[] refColumns = {"RECORD_OWNER"};
        java.lang.String[] baseColumns = {"FORM_COMPONENT_ID"};
        com.adventnet.ds.query.Table baseTable = null;
        com.adventnet.ds.query.Table referenceTable = null;
        com.adventnet.ds.query.Join join = null;
        if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new com.adventnet.ds.query.Table("Form_Component");
        }
        else
        {
            baseTable = new com.adventnet.ds.query.Table("Form_Component",baseTableAlias);
        }
        if((referenceTableAlias == null) || (referenceTableAlias.isEmpty()))
        {
            referenceTable = new com.adventnet.ds.query.Table("Component_Settings");
        }
        else
        {
            referenceTable = new com.adventnet.ds.query.Table("Component_Settings",referenceTableAlias);
        }
        join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns, refColumns,joinType);
                return join;
    }

    /**
     * baseTableAlias names Component_Settings and referenceTableAlias names Form_Component, with
     * RECORD_OWNER as the base column.
     */
    public static com.adventnet.ds.query.Join getReversedRecordOwnerJoin(int joinType,java.lang.String baseTableAlias,java.lang.String referenceTableAlias)
    {
        java.lang.String[] refColumns = {"FORM_COMPONENT_ID"};
        java.lang.String[] baseColumns = {"RECORD_OWNER"};
        com.adventnet.ds.query.Table baseTable = null;
        com.adventnet.ds.query.Table referenceTable = null;
        com.adventnet.ds.query.Join join = null;
        if((referenceTableAlias == null) || (referenceTableAlias.isEmpty()))
        {
            referenceTable = new com.adventnet.ds.query.Table("Form_Component");
        }
        else
        {
            referenceTable = new com.adventnet.ds.query.Table("Form_Component",referenceTableAlias);
        }
        if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
        {
            baseTable = new com.adventnet.ds.query.Table("Component_Settings");
        }
        else
        {
            baseTable = new com.adventnet.ds.query.Table("Component_Settings",baseTableAlias);
        }
        join = new com.adventnet.ds.query.Join(baseTable,referenceTable,baseColumns, refColumns,joinType);
                return join;
    }


}
