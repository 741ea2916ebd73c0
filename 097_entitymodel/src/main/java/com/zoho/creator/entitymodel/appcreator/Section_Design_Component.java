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
 * Bean for one Section_Design_Component row, keyed by SECTION_COMPONENT_ID alone. Identity in
 * equals and hashCode depends only on that key, so two beans with the same key stand for the same
 * record whatever their other columns hold.
 */
public class Section_Design_Component implements Entity, Externalizable{
    
    static final long serialVersionUID = 1914455402L;
	/**
	 * The cached hash, where -1 means not yet computed. No constructor copies it, and readExternal
	 * leaves it as the no-arg constructor set it, so every new, copied or deserialized bean starts
	 * uncomputed.
	 */
	private int hashCode = -1;
    private EntityDataSet parentDataSet;

    /**
     * This method is a no-argument constructor
     * 
     * 
     */
    public Section_Design_Component()
    {
        hashCode = -1;
    }

    /**
     * This method is a one-argument constructor
     * 
     * @param parentDataSet parentDataSet
     */
    public Section_Design_Component(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
    }

    /**
     * This method is a two-argument constructor
     * 
     * @param parentDataSet parentDataSet
     * @param source the bean whose column values are copied
     */
    public Section_Design_Component(EntityDataSet parentDataSet, Section_Design_Component source)
    {
        this.parentDataSet = parentDataSet;
        hashCode = -1;
        // Only the three column values are copied. The related beans stay null until
        // updateRelations runs against the new parent data set.
        sectionComponentId = source.getSectionComponentId();
        appDeviceConfigId = source.getAppDeviceConfigId();
        type = source.getType();
    }

    /**
     * This method returns a copy of this bean attached to the given parent data set.
     * 
     * @return Entity representing the copy
     */
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // The copy shares no related beans with this one and is attached to the data set passed
        // in, not to this bean's parent.
        return new Section_Design_Component(parentDataSet, this);
    }

    /**
     * This method is used to get the table name in the database for Section_Design_Component bean.
     * 
     * @return String representing the table name
     */
    public String getTableNameInDataBase()
    {
        // Both update methods compare an incoming row's table name with this string using a
        // case-sensitive match, so it must equal the stored table name exactly.
        return "Section_Design_Component";
    }

    /**
     * This method gets the parent data set which contains this bean.
     * 
     * @return EntityDataSet
     */
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    /**
     * This method sets a parent data set container for this bean.
     * 
     * @param parentDataSet parentDataSet
     */
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * This method is used to construct an EntityKey object which has a reference to this bean.
     * 
     * @return EntityKey
     */
    public EntityKey getPrimaryKey()
    {
        EntityKey primaryKey = null;
        Object pkValue = sectionComponentId;
        // With no key set, this key wraps null. equals treats all keyless beans as one identity
        // too.
        primaryKey = new com.zoho.creator.entitymodel.EntityKey(pkValue);
        return primaryKey;
    }

    /**
     * Only the key column is set, so this row identifies the record but carries no
     * APP_DEVICE_CONFIG_ID or TYPE.
     */
    public Row getRowWithPK()
    {
        Row row = new Row("Section_Design_Component");
        row.set("SECTION_COMPONENT_ID", sectionComponentId);
        return row;
    }

    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column SECTION_COMPONENT_IDColumn = new Column("Section_Design_Component", "SECTION_COMPONENT_ID");
        // Operator 0 is the same code sectionComponentIdEqual passes for an equality match.
        pkCriteria = new Criteria(SECTION_COMPONENT_IDColumn, sectionComponentId, 0);
        return pkCriteria;
    }

    /**
     * Holds the one key column. getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all assume
     * the key is SECTION_COMPONENT_ID alone.
     */
    private static String pkColumns[] = {
        "SECTION_COMPONENT_ID"
    };
    private Long sectionComponentId;
    private Long appDeviceConfigId;
    private Integer type;
    /**
     * The related beans are filled only by updateRelations or their setters, never by update. They
     * are not serialized and play no part in equals.
     */
    private App_Device_Section_Component sectionComponentIdBean;
    private App_Device_Config appDeviceConfigIdBean;

    /**
     * This is a static method which returns the primary key column
     * 
     * @return String[] representing primary key column names
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * This is a static method which returns true if the passed columns are primary key fields
     * 
     * @param pks String[] representing the names of the fields
     * @return boolean representing the condition
     */
    public static boolean isPrimaryKey(String... pks)
    {
        // Every passed name must be a key column, and one miss returns false. With no names the
        // loop never runs and the result is true. A null array throws. Related classes call their
        // own version of this from updateRelations to choose between key lookup and predicate
        // search.
        for(int i = 0; i < pks.length; i++)
        {
            if(!ArrayUtils.contains(pkColumns, pks[i]))
                return false;
        }
    
        return true;
    }

    /**
     * This method is used to retrieve the content of a field by passing the name of the field
     * 
     * @param column String representing the name of the field
     * @return value of the field
     */
    public Object get(String column)
    {
        // Names match case-sensitively. An unknown name returns null, so a null result can mean
        // either an unknown column or an unset value.
        if("SECTION_COMPONENT_ID".equals(column))
            return getSectionComponentId();
        if("APP_DEVICE_CONFIG_ID".equals(column))
            return getAppDeviceConfigId();
        if("TYPE".equals(column))
            return getType();
        return null;
    }

    /**
     * This method is used to set a new value for SECTION_COMPONENT_ID field
     * 
     * @param sectionComponentIdNew new value
     */
    public void setSectionComponentId(Long sectionComponentIdNew)
    {
        sectionComponentId = sectionComponentIdNew;
    }

    /**
     * This method returns the value of SECTION_COMPONENT_ID field
     * 
     * @return Long
     */
    public Long getSectionComponentId()
    {
        return sectionComponentId;
    }

    /**
     * This method is used to set a new value for APP_DEVICE_CONFIG_ID field
     * 
     * @param appDeviceConfigIdNew new value
     */
    public void setAppDeviceConfigId(Long appDeviceConfigIdNew)
    {
        appDeviceConfigId = appDeviceConfigIdNew;
    }

    /**
     * This method returns the value of APP_DEVICE_CONFIG_ID field
     * 
     * @return Long
     */
    public Long getAppDeviceConfigId()
    {
        return appDeviceConfigId;
    }

    /**
     * This method is used to set a new value for TYPE field
     * 
     * @param typeNew new value
     */
    public void setType(Integer typeNew)
    {
        type = typeNew;
    }

    /**
     * This method returns the value of TYPE field
     * 
     * @return Integer
     */
    public Integer getType()
    {
        return type;
    }

    /**
     * This method is used to set a new value for sectionComponentIdBean field
     * 
     * @param sectionComponentIdBeanNew new value
     */
    public void setSectionComponentIdBean(App_Device_Section_Component sectionComponentIdBeanNew)
    {
        sectionComponentIdBean = sectionComponentIdBeanNew;
    }

    /**
     * This method returns the value of sectionComponentIdBean field
     * 
     * @return App_Device_Section_Component
     */
    public App_Device_Section_Component getSectionComponentIdBean()
    {
        return sectionComponentIdBean;
    }

    /**
     * This method is used to set a new value for appDeviceConfigIdBean field
     * 
     * @param appDeviceConfigIdBeanNew new value
     */
    public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBeanNew)
    {
        appDeviceConfigIdBean = appDeviceConfigIdBeanNew;
    }

    /**
     * This method returns the value of appDeviceConfigIdBean field
     * 
     * @return App_Device_Config
     */
    public App_Device_Config getAppDeviceConfigIdBean()
    {
        return appDeviceConfigIdBean;
    }

    /**
     * This is a static method to retrieve a predicate which will be satisfied by the Entity bean that contains the specified primary key.
     * 
     * @param sectionComponentId Long
     * @return Predicate
     */
    public static Predicate getPKPredicate(Long sectionComponentId)
    {
        // With a single key column the conjunction has one member and behaves like
        // sectionComponentIdEqual alone.
        return PredicateUtils.allPredicate(new Predicate[] {
            sectionComponentIdEqual(sectionComponentId)
        });
    }

    /**
     * This is a method is used to set the persistence row values to the bean
     * 
     * @param row Row for the table Section_Design_Component
     * @throws DataAccessException
     * @throws IllegalArgumentException
     */
    public void update(Row row)
        throws DataAccessException, IllegalArgumentException
    {
        // A null row is ignored and the fields are kept. A table mismatch throws before any field
        // is written. The casts require Long, Long and Integer, and if a later cast fails, the
        // setters before it have already applied.
        if(row == null)
            return;
        if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Tablenames do not match");
        setSectionComponentId((Long)row.get("SECTION_COMPONENT_ID"));
        setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
        setType((Integer)row.get("TYPE"));
    }

    /**
     * This method is used to set the values in the Section_Design_Component from an EntityRow
     * 
     * @param entityRow entityrow representing a row in Section_Design_Component
     * @throws SQLException
     */
    public void update(EntityRow entityRow)
        throws SQLException
    {
        // Positions 0, 1 and 2 are SECTION_COMPONENT_ID, APP_DEVICE_CONFIG_ID and TYPE, the same
        // order used by get, toString and writeExternal.
        if(entityRow == null)
            return;
        if(!entityRow.getTableName().equals(getTableNameInDataBase()))
            throw new IllegalArgumentException("Table names do not match");
        if(entityRow.allColumnValuesPresent())
        {
            setSectionComponentId((Long)entityRow.get(0));
            setAppDeviceConfigId((Long)entityRow.get(1));
            setType((Integer)entityRow.get(2));
        } else
        {
            // In a partial row, an absent column keeps the bean's current value rather than
            // becoming null. A column that is present with a null value does set null.
            if(entityRow.isColumnValuePresent(0))
                setSectionComponentId((Long)entityRow.get(0));
            if(entityRow.isColumnValuePresent(1))
                setAppDeviceConfigId((Long)entityRow.get(1));
            if(entityRow.isColumnValuePresent(2))
                setType((Integer)entityRow.get(2));
        }
    }

    /**
     * Resolves each foreign key to its related bean in the parent data set. A null id skips the
     * lookup. When nothing is found, a related bean set earlier is kept and no relation index is
     * touched. parentDataSet must be set whenever either id is non-null, including after
     * deserialization, because it is not serialized.
     */
    public void updateRelations()
    {
        {
            App_Device_Section_Component sectionDesignComponentFkEntity = null;
            if(sectionComponentId != null)
            {
                // A direct key lookup is used when the column is the related table's key.
                // Otherwise a predicate search over the data set is used.
                if(App_Device_Section_Component.isPrimaryKey("SECTION_COMPONENT_ID"))
                {
                    EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(sectionComponentId);
                    sectionDesignComponentFkEntity = (App_Device_Section_Component)parentDataSet.getEntity("App_Device_Section_Component", entityKey);
                } else
                {
                    BeanPredicate sectionDesignComponentFkPredicate = App_Device_Section_Component.sectionComponentIdEqual(sectionComponentId);
                    sectionDesignComponentFkEntity = (App_Device_Section_Component)parentDataSet.getEntity(sectionDesignComponentFkPredicate);
                }
            }
            if(sectionDesignComponentFkEntity != null)
            {
                setSectionComponentIdBean(sectionDesignComponentFkEntity);
                // Records in the data set that this bean refers to the found entity through this
                // column. It runs only after a match, so unmatched ids leave the index unchanged.
                parentDataSet.updateRelationIndex(sectionDesignComponentFkEntity, this, "SECTION_COMPONENT_ID");
            }
        }
        {
            App_Device_Config sectionDesignComponentFk2Entity = null;
            if(appDeviceConfigId != null)
            {
                if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID"))
                {
                    EntityKey entityKey = new com.zoho.creator.entitymodel.EntityKey(appDeviceConfigId);
                    sectionDesignComponentFk2Entity = (App_Device_Config)parentDataSet.getEntity("App_Device_Config", entityKey);
                } else
                {
                    BeanPredicate sectionDesignComponentFk2Predicate = App_Device_Config.appDeviceConfigIdEqual(appDeviceConfigId);
                    sectionDesignComponentFk2Entity = (App_Device_Config)parentDataSet.getEntity(sectionDesignComponentFk2Predicate);
                }
            }
            if(sectionDesignComponentFk2Entity != null)
            {
                setAppDeviceConfigIdBean(sectionDesignComponentFk2Entity);
                parentDataSet.updateRelationIndex(sectionDesignComponentFk2Entity, this, "APP_DEVICE_CONFIG_ID");
            }
        }
    }

    /**
     * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
     * less, 8 in, 9 not in. These match the static predicate factories below. Codes 2 and 3, any
     * other code, or an unknown field fall through and return false. Codes 4 to 7 need a Long, or
     * an Integer for TYPE, and codes 8 and 9 need a Collection, otherwise a ClassCastException is
     * thrown.
     */
    public boolean evaluate(String fieldName, Object value, int operator)
    {
        if("SECTION_COMPONENT_ID".equals(fieldName))
        {
            switch(operator)
            {
            case 0:
                return BeanPredicateUtil.equal(getSectionComponentId(), value);

            case 1:
                return BeanPredicateUtil.notEqual(getSectionComponentId(), value);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getSectionComponentId(), (Long)value);

            case 5:
                return BeanPredicateUtil.greaterThan(getSectionComponentId(), (Long)value);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getSectionComponentId(), (Long)value);

            case 7:
                return BeanPredicateUtil.lessThan(getSectionComponentId(), (Long)value);

            case 8:
                return BeanPredicateUtil.in(getSectionComponentId(), (Collection)value);

            case 9:
                return BeanPredicateUtil.notIn(getSectionComponentId(), (Collection)value);
            }
        } else
        if("APP_DEVICE_CONFIG_ID".equals(fieldName))
        {
            switch(operator)
            {
            case 0:
                return BeanPredicateUtil.equal(getAppDeviceConfigId(), value);

            case 1:
                return BeanPredicateUtil.notEqual(getAppDeviceConfigId(), value);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(), (Long)value);

            case 5:
                return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(), (Long)value);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(), (Long)value);

            case 7:
                return BeanPredicateUtil.lessThan(getAppDeviceConfigId(), (Long)value);

            case 8:
                return BeanPredicateUtil.in(getAppDeviceConfigId(), (Collection)value);

            case 9:
                return BeanPredicateUtil.notIn(getAppDeviceConfigId(), (Collection)value);
            }
        } else
        if("TYPE".equals(fieldName))
        {
            switch(operator)
            {
            case 0:
                return BeanPredicateUtil.equal(getType(), value);

            case 1:
                return BeanPredicateUtil.notEqual(getType(), value);

            case 4:
                return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer)value);

            case 5:
                return BeanPredicateUtil.greaterThan(getType(), (Integer)value);

            case 6:
                return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer)value);

            case 7:
                return BeanPredicateUtil.lessThan(getType(), (Integer)value);

            case 8:
                return BeanPredicateUtil.in(getType(), (Collection)value);

            case 9:
                return BeanPredicateUtil.notIn(getType(), (Collection)value);
            }
        }
        return false;
    }

    /**
     * This is a method is used for comparing a object with the current object
     * 
     * @param object The object to be compared with the current object
     */
    public boolean equals(Object object)
    {
        // Only the key is compared. APP_DEVICE_CONFIG_ID and TYPE are ignored, and two beans that
        // both lack a key are equal. This must stay consistent with hashCode.
        if(object == null)
            return false;
        if(this == object)
            return true;
        if(!(object instanceof Section_Design_Component))
            return false;
        Section_Design_Component passedSection_Design_Component = (Section_Design_Component)object;
        boolean isPassedSectionComponentIdNull = passedSection_Design_Component.getSectionComponentId() == null;
        boolean isThisSectionComponentIdNull = sectionComponentId == null;
        // Both keys are present, so their values decide. If exactly one is null the beans differ,
        // and if both are null they are equal.
        if(!isPassedSectionComponentIdNull && !isThisSectionComponentIdNull)
        {
            if(!passedSection_Design_Component.getSectionComponentId().equals(sectionComponentId))
                return false;
        } else
        if(isPassedSectionComponentIdNull != isThisSectionComponentIdNull)
            return false;
        return true;
    }

    /**
     * Computed once from the key and then cached. Key 5L has hash 5, giving -1 + 5 = 4. Without a
     * key the value stays -1 and is recomputed on every call. The same happens for key 0L, whose
     * hash is 0, and the result is still -1. The addition wraps on overflow, so a key hash of
     * Integer.MIN_VALUE gives Integer.MAX_VALUE.
     */
    public int hashCode()
    {
        // Once a value other than -1 is cached, later calls to setSectionComponentId do not change
        // it. The key has to be set before the bean goes into a hash-based collection.
        if(hashCode == -1)
        {
            if(sectionComponentId != null)
                hashCode += sectionComponentId.hashCode();
        }
        return hashCode;
    }

    /**
     * Unset columns print as "null", for example
     * Section_Design_Component={SECTION_COMPONENT_ID=5,APP_DEVICE_CONFIG_ID=null,TYPE=2}.
     */
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getTableNameInDataBase());
        stringBuilder.append(equal);
        stringBuilder.append("{");
        stringBuilder.append("SECTION_COMPONENT_ID");
        stringBuilder.append(equal);
        stringBuilder.append(getSectionComponentId());
        stringBuilder.append(comma);
        stringBuilder.append("APP_DEVICE_CONFIG_ID");
        stringBuilder.append(equal);
        stringBuilder.append(getAppDeviceConfigId());
        stringBuilder.append(comma);
        stringBuilder.append("TYPE");
        stringBuilder.append(equal);
        stringBuilder.append(getType());
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * Each column is written as a marker byte followed by its value. Marker 0x70 means null and no
     * value follows. Marker 0x73 is followed by an 8-byte long, or a 4-byte int for TYPE. The
     * column order must match readExternal exactly. parentDataSet, the related beans and the
     * cached hash are not written.
     */
    @Override
    public void writeExternal(ObjectOutput out)
        throws IOException
    {
        if(this.sectionComponentId == null)
        {
            out.writeByte(0x70);
        } else
        {
            out.writeByte(0x73);
            out.writeLong(this.sectionComponentId);
        }
        if(this.appDeviceConfigId == null)
        {
            out.writeByte(0x70);
        } else
        {
            out.writeByte(0x73);
            out.writeLong(this.appDeviceConfigId);
        }
        if(this.type == null)
        {
            out.writeByte(0x70);
        } else
        {
            out.writeByte(0x73);
            out.writeInt(this.type);
        }
    }

    /**
     * Markers are read in the same order writeExternal wrote them. Any marker other than 0x70 is
     * taken to mean a value follows. A null marker leaves the field untouched, which relies on the
     * fresh instance made by the public no-arg constructor that Externalizable requires.
     */
    @Override
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException
    {
        if(in.readByte() != 0x70)
            this.sectionComponentId = in.readLong();
        if(in.readByte() != 0x70)
            this.appDeviceConfigId = in.readLong();
        if(in.readByte() != 0x70)
            this.type = in.readInt();
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean with the specified SECTION_COMPONENT_ID
     * 
     * @param sectionComponentId Long
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdEqual(Long sectionComponentId)
    {
        // The operator code passed to each factory here and below is the one evaluate maps to the
        // same comparison.
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 0);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose SECTION_COMPONENT_ID is greater than or equal to the specified value
     * 
     * @param sectionComponentId Long
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdGreaterThanOrEqual(Long sectionComponentId)
    {
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 4);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose SECTION_COMPONENT_ID is greater than the specified value
     * 
     * @param sectionComponentId Long
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdGreaterThan(Long sectionComponentId)
    {
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 5);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose SECTION_COMPONENT_ID is in the specified list
     * 
     * @param sectionComponentId List<Long>
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdIn(List<Long> sectionComponentId)
    {
        // The In and NotIn factories take a List, which evaluate reads as a Collection. The same
        // holds for the APP_DEVICE_CONFIG_ID and TYPE variants.
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 8);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose SECTION_COMPONENT_ID is less than or equal to the specified value
     * 
     * @param sectionComponentId Long
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdLessThanOrEqual(Long sectionComponentId)
    {
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 6);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose SECTION_COMPONENT_ID is less than the specified value
     * 
     * @param sectionComponentId Long
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdLessThan(Long sectionComponentId)
    {
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 7);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose SECTION_COMPONENT_ID is not equal to the specified value
     * 
     * @param sectionComponentId Long
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdNotEqual(Long sectionComponentId)
    {
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 1);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose SECTION_COMPONENT_ID is not in the specified list
     * 
     * @param sectionComponentId List<Long>
     * @return BeanPredicate
     */
    public static BeanPredicate sectionComponentIdNotIn(List<Long> sectionComponentId)
    {
        return new BeanPredicate("Section_Design_Component", "SECTION_COMPONENT_ID", sectionComponentId, 9);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean with the specified APP_DEVICE_CONFIG_ID
     * 
     * @param appDeviceConfigId Long
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 0);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose APP_DEVICE_CONFIG_ID is greater than or equal to the specified value
     * 
     * @param appDeviceConfigId Long
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 4);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose APP_DEVICE_CONFIG_ID is greater than the specified value
     * 
     * @param appDeviceConfigId Long
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 5);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose APP_DEVICE_CONFIG_ID is in the specified list
     * 
     * @param appDeviceConfigId List<Long>
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 8);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose APP_DEVICE_CONFIG_ID is less than or equal to the specified value
     * 
     * @param appDeviceConfigId Long
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 6);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose APP_DEVICE_CONFIG_ID is less than the specified value
     * 
     * @param appDeviceConfigId Long
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 7);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose APP_DEVICE_CONFIG_ID is not equal to the specified value
     * 
     * @param appDeviceConfigId Long
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 1);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose APP_DEVICE_CONFIG_ID is not in the specified list
     * 
     * @param appDeviceConfigId List<Long>
     * @return BeanPredicate
     */
    public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId)
    {
        return new BeanPredicate("Section_Design_Component", "APP_DEVICE_CONFIG_ID", appDeviceConfigId, 9);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean with the specified TYPE
     * 
     * @param type Integer
     * @return BeanPredicate
     */
    public static BeanPredicate typeEqual(Integer type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 0);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose TYPE is greater than or equal to the specified value
     * 
     * @param type Integer
     * @return BeanPredicate
     */
    public static BeanPredicate typeGreaterThanOrEqual(Integer type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 4);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose TYPE is greater than the specified value
     * 
     * @param type Integer
     * @return BeanPredicate
     */
    public static BeanPredicate typeGreaterThan(Integer type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 5);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose TYPE is in the specified list
     * 
     * @param type List<Integer>
     * @return BeanPredicate
     */
    public static BeanPredicate typeIn(List<Integer> type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 8);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose TYPE is less than or equal to the specified value
     * 
     * @param type Integer
     * @return BeanPredicate
     */
    public static BeanPredicate typeLessThanOrEqual(Integer type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 6);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose TYPE is less than the specified value
     * 
     * @param type Integer
     * @return BeanPredicate
     */
    public static BeanPredicate typeLessThan(Integer type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 7);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose TYPE is not equal to the specified value
     * 
     * @param type Integer
     * @return BeanPredicate
     */
    public static BeanPredicate typeNotEqual(Integer type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 1);
    }

    /**
     * This is a predicate method which would be satisfied by the section_design_component bean whose TYPE is not in the specified list
     * 
     * @param type List<Integer>
     * @return BeanPredicate
     */
    public static BeanPredicate typeNotIn(List<Integer> type)
    {
        return new BeanPredicate("Section_Design_Component", "TYPE", type, 9);
    }

    /**
     * This is a static method to return join object for App_Device_Section_Component and Section_Design_Component
     * 
     * @param jointype int
     * @return Join
     */
    public static Join getSectionComponentIdJoin(int jointype)
    {
        // App_Device_Section_Component is the base table and this table is the referencing table,
        // joined on SECTION_COMPONENT_ID in both. jointype is passed through unchanged.
        String baseTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        String refTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        Join join = new Join("App_Device_Section_Component", "Section_Design_Component", baseTableColumns, refTableColumns, jointype);
        return join;
    }

    /**
     * This is a static method to return join object for Section_Design_Component and App_Device_Section_Component
     * 
     * @param jointype int
     * @return Join
     */
    public static Join getReversedSectionComponentIdJoin(int jointype)
    {
        String refTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        String baseTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        // In the reversed form this table is the base and App_Device_Section_Component is the
        // referencing table. The column arrays are the same because both sides use the same name.
        Join join = new Join("Section_Design_Component", "App_Device_Section_Component", baseTableColumns, refTableColumns, jointype);
        return join;
    }

    /**
     * This is a static method to return join object for App_Device_Section_Component and Section_Design_Component
     * 
     * @param jointype int
     * @param baseTableAlias String
     * @param refTableAlias String
     * @return Join
     */
    public static Join getSectionComponentIdJoin(int jointype, String baseTableAlias, String refTableAlias)
    {
        String baseTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        String refTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        Table baseTable = null;
        Table refTable = null;
        // A null or empty alias gives the table under its own name, and any other value aliases
        // it.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
            baseTable = new Table("App_Device_Section_Component", baseTableAlias);
        else
            baseTable = new Table("App_Device_Section_Component");
        if(refTableAlias != null && !refTableAlias.isEmpty())
            refTable = new Table("Section_Design_Component", refTableAlias);
        else
            refTable = new Table("Section_Design_Component");
        Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, jointype);
        return join;
    }

    /**
     * This is a static method to return join object for Section_Design_Component and App_Device_Section_Component
     * 
     * @param jointype int
     * @param baseTableAlias String
     * @param refTableAlias String
     * @return Join
     */
    public static Join getReversedSectionComponentIdJoin(int jointype, String baseTableAlias, String refTableAlias)
    {
        String refTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        String baseTableColumns[] = {
            "SECTION_COMPONENT_ID"
        };
        Table refTable = null;
        Table baseTable = null;
        // Here refTableAlias applies to App_Device_Section_Component and baseTableAlias applies to
        // this table, the opposite of the non-reversed overload.
        if(refTableAlias != null && !refTableAlias.isEmpty())
            refTable = new Table("App_Device_Section_Component", refTableAlias);
        else
            refTable = new Table("App_Device_Section_Component");
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
            baseTable = new Table("Section_Design_Component", baseTableAlias);
        else
            baseTable = new Table("Section_Design_Component");
        Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, jointype);
        return join;
    }

    /**
     * This is a static method to return join object for App_Device_Config and Section_Design_Component
     * 
     * @param jointype int
     * @return Join
     */
    public static Join getAppDeviceConfigIdJoin(int jointype)
    {
        String baseTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        String refTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        // App_Device_Config is the base table and this table is the referencing table, joined on
        // APP_DEVICE_CONFIG_ID.
        Join join = new Join("App_Device_Config", "Section_Design_Component", baseTableColumns, refTableColumns, jointype);
        return join;
    }

    /**
     * This is a static method to return join object for Section_Design_Component and App_Device_Config
     * 
     * @param jointype int
     * @return Join
     */
    public static Join getReversedAppDeviceConfigIdJoin(int jointype)
    {
        String refTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        String baseTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        // This table is the base. Swapping the table names is what separates this form from
        // getAppDeviceConfigIdJoin.
        Join join = new Join("Section_Design_Component", "App_Device_Config", baseTableColumns, refTableColumns, jointype);
        return join;
    }

    /**
     * This is a static method to return join object for App_Device_Config and Section_Design_Component
     * 
     * @param jointype int
     * @param baseTableAlias String
     * @param refTableAlias String
     * @return Join
     */
    public static Join getAppDeviceConfigIdJoin(int jointype, String baseTableAlias, String refTableAlias)
    {
        String baseTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        String refTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        Table baseTable = null;
        Table refTable = null;
        // Null and empty aliases are treated alike and give the unaliased table.
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
            baseTable = new Table("App_Device_Config", baseTableAlias);
        else
            baseTable = new Table("App_Device_Config");
        if(refTableAlias != null && !refTableAlias.isEmpty())
            refTable = new Table("Section_Design_Component", refTableAlias);
        else
            refTable = new Table("Section_Design_Component");
        Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, jointype);
        return join;
    }

    /**
     * This is a static method to return join object for Section_Design_Component and App_Device_Config
     * 
     * @param jointype int
     * @param baseTableAlias String
     * @param refTableAlias String
     * @return Join
     */
    public static Join getReversedAppDeviceConfigIdJoin(int jointype, String baseTableAlias, String refTableAlias)
    {
        String refTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        String baseTableColumns[] = {
            "APP_DEVICE_CONFIG_ID"
        };
        Table refTable = null;
        Table baseTable = null;
        // refTableAlias applies to App_Device_Config and baseTableAlias applies to this table,
        // matching the reversed roles.
        if(refTableAlias != null && !refTableAlias.isEmpty())
            refTable = new Table("App_Device_Config", refTableAlias);
        else
            refTable = new Table("App_Device_Config");
        if(baseTableAlias != null && !baseTableAlias.isEmpty())
            baseTable = new Table("Section_Design_Component", baseTableAlias);
        else
            baseTable = new Table("Section_Design_Component");
        Join join = new Join(baseTable, refTable, baseTableColumns, refTableColumns, jointype);
        return join;
    }
}
