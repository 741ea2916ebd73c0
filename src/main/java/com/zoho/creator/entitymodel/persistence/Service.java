/*
 * Represents one row of the Service table as a bean holding five column values, a cached hash and
 * a link back to the EntityDataSet that holds it. Values arrive through update(Row) or
 * update(EntityRow), or through readExternal on an instance made by the no-arg constructor.
 * updateRelations then resolves MODULE_ID into a Module bean through the parent data set.
 * Identity, equals, hashCode and the nested key all rest on SERVICE_ID alone. Static factories
 * build BeanPredicate filters and Join objects, and evaluate applies the same integer operator
 * codes to an instance's own values, so the codes in the factories and in evaluate must stay in
 * step.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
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

public class Service implements Entity, Externalizable
{
    /**
     * Checked by Java serialization to confirm that the writing and reading sides agree on the
     * class, even though the byte layout itself comes from writeExternal.
     */
    static final long serialVersionUID = -1937334761L;

    /**
     * Cached hash, where -1 means not yet computed; hashCode adds the SERVICE_ID hash to this
     * starting value.
     */
    private int hashCode = -1;

    private EntityDataSet parentDataSet;

    /**
     * Externalizable deserialization creates the instance through this public no-arg constructor
     * before calling readExternal, so parentDataSet stays null until setParentDataSet is called.
     */
    public Service()
    {
        this.hashCode = -1;
    }

    public Service(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies the five column values from e into a bean owned by another data set; moduleIdBean is
     * not copied, so updateRelations must run against the new parent to restore the Module link,
     * and the cached hash starts over.
     */
    public Service(EntityDataSet parentDataSet, Service e)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.serviceId = e.getServiceId();
        this.orderId = e.getOrderId();
        this.moduleId = e.getModuleId();
        this.serviceName = e.getServiceName();
        this.classname = e.getClassname();
    }

    /**
     * Value key for finding a Service in a data set by SERVICE_ID; the hash is computed once in
     * the constructor because the id is final.
     */
    public static class ServiceEntityKey implements EntityKey
    {
        private final int hashCode;

        private final long serviceId;

        public ServiceEntityKey(long serviceId)
        {
            this.serviceId = serviceId;
            // Long.hashCode folds the high and low 32 bits together with XOR, so an id of 5 hashes
            // to 5.
            this.hashCode = Long.hashCode(serviceId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            else if (object == null || getClass() != object.getClass())
            {
                return false;
            }

            ServiceEntityKey passedEntityKey = (ServiceEntityKey) object;

            // Two keys are equal exactly when their primitive ids match, which agrees with the
            // hash taken from the same id.
            if (this.serviceId != passedEntityKey.serviceId)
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
            // Prints the id in brackets, for example [5].
            return "[" + this.serviceId + "]";
        }

    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        // Delegates to the copy constructor, so the copy has no moduleIdBean until updateRelations
        // runs on it.
        return new Service(parentDataSet, this);
    }

    /**
     * This name is checked by both update methods against incoming rows, and toString prints it
     * first.
     */
    public String getTableNameInDataBase()
    {
        return "Service";
    }

    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    public EntityKey getPrimaryKey()
    {
        // Unboxes serviceId into the key's long, so this throws NullPointerException when
        // SERVICE_ID has not been set.
        return new ServiceEntityKey(this.serviceId);
    }

    public Row getRowWithPK()
    {
        // Builds a row that carries only the key column, which is enough to identify this record
        // without its other values.
        Row row = new Row("Service");
        row.set("SERVICE_ID", this.serviceId);
        return row;
    }

    public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
    {
        com.adventnet.ds.query.Criteria pkCriteria = null;
        Column SERVICE_IDColumn = new Column("Service", "SERVICE_ID");
        // Matches SERVICE_ID against this bean's id using operator code 0, the same code that
        // evaluate treats as equality.
        pkCriteria = new com.adventnet.ds.query.Criteria(SERVICE_IDColumn, this.serviceId, 0);
        return pkCriteria;
    }

    /**
     * Single-column primary key that both isPrimaryKey and getPKColumnDetails read.
     */
    private static String[] pkColumns = {"SERVICE_ID"};

    /**
     * SERVICE_ID, the primary key; it is null until set and is the only field that equals and
     * hashCode use.
     */
    private Long serviceId;

    private Integer orderId;

    private Long moduleId;

    private String serviceName;

    private String classname;

    /**
     * Module resolved from moduleId by updateRelations; it is neither serialized nor copied, so it
     * is null after readExternal or the copy constructor until relations are rebuilt.
     */
    private Module moduleIdBean;

    public static String[] getPKColumnDetails()
    {
        // Returns the array itself, so a caller that writes into it changes what isPrimaryKey
        // accepts.
        return pkColumns;
    }

    /**
     * True only if every given name is a key column: ("SERVICE_ID") is true, ("SERVICE_ID",
     * "ORDER_ID") is false, and a call with no arguments returns true because the loop never runs.
     */
    public static boolean isPrimaryKey(String... keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up a value by database column name; an unknown name returns null, which cannot be told
     * apart from a column whose value is null.
     */
    public Object get(String columnName)
    {
        if ("SERVICE_ID".equals(columnName))
        {
            return getServiceId();
        }
        if ("ORDER_ID".equals(columnName))
        {
            return getOrderId();
        }
        if ("MODULE_ID".equals(columnName))
        {
            return getModuleId();
        }
        if ("SERVICE_NAME".equals(columnName))
        {
            return getServiceName();
        }
        if ("CLASSNAME".equals(columnName))
        {
            return getClassname();
        }
        return null;
    }

    public void setServiceId(Long serviceId)
    {
        this.serviceId = serviceId;
    }

    public Long getServiceId()
    {
        return this.serviceId;
    }

    public void setOrderId(Integer orderId)
    {
        this.orderId = orderId;
    }

    public Integer getOrderId()
    {
        return this.orderId;
    }

    public void setModuleId(Long moduleId)
    {
        this.moduleId = moduleId;
    }

    public Long getModuleId()
    {
        return this.moduleId;
    }

    public void setServiceName(String serviceName)
    {
        this.serviceName = serviceName;
    }

    public String getServiceName()
    {
        return this.serviceName;
    }

    public void setClassname(String classname)
    {
        this.classname = classname;
    }

    public String getClassname()
    {
        return this.classname;
    }

    public void setModuleIdBean(Module moduleIdBean)
    {
        this.moduleIdBean = moduleIdBean;
    }

    public Module getModuleIdBean()
    {
        return this.moduleIdBean;
    }

    /**
     * Wraps the single SERVICE_ID equality predicate in an all-of predicate, so it matches only
     * beans whose id equals serviceId.
     */
    public static Predicate getPKPredicate(Long serviceId)
    {
        return PredicateUtils.allPredicate(new Predicate[]
        {
            serviceIdEqual(serviceId)
        });
    }

    /**
     * Overwrites all five fields from a persistence Row, writing null for any column the row
     * leaves empty; a null row is ignored, and a row from another table is rejected before any
     * field changes.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        // The casts expect Long, Integer and String values for these columns; any other type
        // raises ClassCastException partway through and leaves the earlier fields already updated.
        setServiceId((Long) row.get("SERVICE_ID"));
        setOrderId((Integer) row.get("ORDER_ID"));
        setModuleId((Long) row.get("MODULE_ID"));
        setServiceName((String) row.get("SERVICE_NAME"));
        setClassname((String) row.get("CLASSNAME"));
    }

    /**
     * Positional counterpart of update(Row): indexes 0 to 4 follow the column order SERVICE_ID,
     * ORDER_ID, MODULE_ID, SERVICE_NAME, CLASSNAME, so reordering columns means changing every
     * index here.
     */
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
        {
            return;
        }

        if (!row.getTableName().equals(getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }

        // A full row replaces every field in one pass; otherwise only the columns the row reports
        // as present are written, so a partial row holding just index 3 changes serviceName and
        // keeps the other four values.
        if (row.allColumnValuesPresent())
        {
            setServiceId((Long) row.get(0));
            setOrderId((Integer) row.get(1));
            setModuleId((Long) row.get(2));
            setServiceName((String) row.get(3));
            setClassname((String) row.get(4));
        }
        else
        {
            if (row.isColumnValuePresent(0))
            {
                setServiceId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                setOrderId((Integer) row.get(1));
            }
            if (row.isColumnValuePresent(2))
            {
                setModuleId((Long) row.get(2));
            }
            if (row.isColumnValuePresent(3))
            {
                setServiceName((String) row.get(3));
            }
            if (row.isColumnValuePresent(4))
            {
                setClassname((String) row.get(4));
            }
        }
    }

    /**
     * Resolves MODULE_ID to a Module held in the parent data set and records the link in that
     * set's relation index; parentDataSet must be set whenever moduleId is non-null.
     */
    public void updateRelations()
    {
        Module serviceFkEntity = null;
        if (this.moduleId != null)
        {
            // When Module reports MODULE_ID as its key, a direct key lookup is used; otherwise the
            // set is searched with an equality predicate that Module builds.
            if (Module.isPrimaryKey("MODULE_ID"))
            {
                Module.ModuleEntityKey key = new Module.ModuleEntityKey(this.moduleId);
                serviceFkEntity = (Module) this.parentDataSet.getEntity("Module", key);
            }
            else
            {
                BeanPredicate serviceFkPredicate = Module.moduleIdEqual(this.moduleId);
                serviceFkEntity = (Module) this.parentDataSet.getEntity(serviceFkPredicate);
            }
        }
        // If moduleId is null or no Module is found, moduleIdBean keeps whatever it held before
        // and no index entry is made.
        if (serviceFkEntity != null)
        {
            setModuleIdBean(serviceFkEntity);
            this.parentDataSet.updateRelationIndex(serviceFkEntity, this, "MODULE_ID");
        }
    }

    /**
     * Applies one comparison to this bean's own value, using the codes the static factories pass
     * to BeanPredicate: 0 equal, 1 not equal, 4 to 7 for greater-or-equal, greater, less-or-equal
     * and less, 8 and 9 for in and not in, and 10 to 13 for text tests on the two String columns.
     */
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("SERVICE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0: return BeanPredicateUtil.equal(getServiceId(), value);
                case 1: return BeanPredicateUtil.notEqual(getServiceId(), value);
                // Ordered comparisons cast value to Long, so passing an Integer here raises
                // ClassCastException, while the equality cases above pass value through uncast.
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getServiceId(), (Long)value);
                case 5: return BeanPredicateUtil.greaterThan(getServiceId(), (Long)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getServiceId(), (Long)value);
                case 7: return BeanPredicateUtil.lessThan(getServiceId(), (Long)value);
                // For in and not in, value must be a Collection, such as the List that serviceIdIn
                // accepts.
                case 8: return BeanPredicateUtil.in(getServiceId(), (Collection)value);
                case 9: return BeanPredicateUtil.notIn(getServiceId(), (Collection)value);
            }
        }
        else if ("ORDER_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0: return BeanPredicateUtil.equal(getOrderId(), value);
                case 1: return BeanPredicateUtil.notEqual(getOrderId(), value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getOrderId(), (Integer)value);
                case 5: return BeanPredicateUtil.greaterThan(getOrderId(), (Integer)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getOrderId(), (Integer)value);
                case 7: return BeanPredicateUtil.lessThan(getOrderId(), (Integer)value);
                case 8: return BeanPredicateUtil.in(getOrderId(), (Collection)value);
                case 9: return BeanPredicateUtil.notIn(getOrderId(), (Collection)value);
            }
        }
        else if ("MODULE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0: return BeanPredicateUtil.equal(getModuleId(), value);
                case 1: return BeanPredicateUtil.notEqual(getModuleId(), value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getModuleId(), (Long)value);
                case 5: return BeanPredicateUtil.greaterThan(getModuleId(), (Long)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getModuleId(), (Long)value);
                case 7: return BeanPredicateUtil.lessThan(getModuleId(), (Long)value);
                case 8: return BeanPredicateUtil.in(getModuleId(), (Collection)value);
                case 9: return BeanPredicateUtil.notIn(getModuleId(), (Collection)value);
            }
        }
        else if ("SERVICE_NAME".equals(columnName))
        {
            switch (operator)
            {
                case 0: return BeanPredicateUtil.equal(getServiceName(), value);
                case 1: return BeanPredicateUtil.notEqual(getServiceName(), value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getServiceName(), (String)value);
                case 5: return BeanPredicateUtil.greaterThan(getServiceName(), (String)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getServiceName(), (String)value);
                case 7: return BeanPredicateUtil.lessThan(getServiceName(), (String)value);
                case 8: return BeanPredicateUtil.in(getServiceName(), (Collection)value);
                case 9: return BeanPredicateUtil.notIn(getServiceName(), (Collection)value);
                // The text codes 10 to 13 exist only for the String columns; on the numeric
                // columns these codes fall through to false.
                case 10: return BeanPredicateUtil.startsWith(getServiceName(), (String)value);
                case 11: return BeanPredicateUtil.endsWith(getServiceName(), (String)value);
                case 12: return BeanPredicateUtil.contains(getServiceName(), (String)value);
                case 13: return BeanPredicateUtil.notContains(getServiceName(), (String)value);
            }
        }
        else if ("CLASSNAME".equals(columnName))
        {
            switch (operator)
            {
                case 0: return BeanPredicateUtil.equal(getClassname(), value);
                case 1: return BeanPredicateUtil.notEqual(getClassname(), value);
                case 4: return BeanPredicateUtil.greaterThanOrEqual(getClassname(), (String)value);
                case 5: return BeanPredicateUtil.greaterThan(getClassname(), (String)value);
                case 6: return BeanPredicateUtil.lessThanOrEqual(getClassname(), (String)value);
                case 7: return BeanPredicateUtil.lessThan(getClassname(), (String)value);
                case 8: return BeanPredicateUtil.in(getClassname(), (Collection)value);
                case 9: return BeanPredicateUtil.notIn(getClassname(), (Collection)value);
                case 10: return BeanPredicateUtil.startsWith(getClassname(), (String)value);
                case 11: return BeanPredicateUtil.endsWith(getClassname(), (String)value);
                case 12: return BeanPredicateUtil.contains(getClassname(), (String)value);
                case 13: return BeanPredicateUtil.notContains(getClassname(), (String)value);
            }
        }
        // This is reached for an unknown column or for a code the column has no case for, such as
        // 2 or 3, so those never match.
        return false;
    }

    /**
     * Two beans are equal when both SERVICE_IDs are null, or when both are non-null and equal;
     * other columns are ignored, so beans with the same id but different names compare equal.
     */
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        else if (this == object)
        {
            return true;
        }
        else if (!(object instanceof Service))
        {
            return false;
        }

        Service passedService = (Service) object;
        boolean isPassedServiceIdNull = passedService.getServiceId() == null;
        boolean isThisServiceIdNull = this.serviceId == null;
        if (!isPassedServiceIdNull && !isThisServiceIdNull)
        {
            if (!passedService.getServiceId().equals(this.serviceId))
            {
                return false;
            }
        }
        else if (isPassedServiceIdNull != isThisServiceIdNull)
        {
            return false;
        }

        return true;
    }

    /**
     * Computed lazily from SERVICE_ID: an id of 5 moves the cache from -1 to 4, and a null id
     * leaves -1, so two null-id beans agree with equals. The cache is kept after setServiceId, so
     * the id must be set before the bean is placed in a hashed collection.
     */
    public int hashCode()
    {
        if (this.hashCode == -1)
        {
            if (this.serviceId != null)
            {
                this.hashCode += this.serviceId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Produces, for example,
     * Service={SERVICE_ID=5,ORDER_ID=1,MODULE_ID=null,SERVICE_NAME=a,CLASSNAME=b}, where null
     * fields print as null.
     */
    public String toString()
    {
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();

        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("SERVICE_ID");
        sb.append(equal);
        sb.append(getServiceId());
        sb.append(comma);
        sb.append("ORDER_ID");
        sb.append(equal);
        sb.append(getOrderId());
        sb.append(comma);
        sb.append("MODULE_ID");
        sb.append(equal);
        sb.append(getModuleId());
        sb.append(comma);
        sb.append("SERVICE_NAME");
        sb.append(equal);
        sb.append(getServiceName());
        sb.append(comma);
        sb.append("CLASSNAME");
        sb.append(equal);
        sb.append(getClassname());
        sb.append("}");

        return sb.toString();
    }

    // Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
    public void writeExternal(ObjectOutput out) throws java.io.IOException
    {
        // Fields are written in a fixed order that readExternal must mirror exactly;
        // parentDataSet, moduleIdBean and the cached hash are not written.
        if (serviceId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(serviceId);
        }
        if (orderId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(orderId);
        }
        if (moduleId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(moduleId);
        }
        if (serviceName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 form of the string is
            // longer than 65535 bytes.
            out.writeUTF(serviceName);
        }
        if (classname == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(classname);
        }
    }

    /**
     * Reads fields in the order writeExternal wrote them; any marker other than 'p' is taken to
     * mean a value follows, and a 'p' leaves the field untouched rather than clearing it, which
     * yields null only on a fresh instance.
     */
    public void readExternal(ObjectInput in) throws java.io.IOException, ClassNotFoundException
    {
        // Each marker byte must be consumed even for a null field, or every later read would be
        // misaligned.
        if (in.readByte() != (byte) 'p')
        {
            this.serviceId = in.readLong();
        }
        if (in.readByte() != (byte) 'p')
        {
            this.orderId = in.readInt();
        }
        if (in.readByte() != (byte) 'p')
        {
            this.moduleId = in.readLong();
        }
        if (in.readByte() != (byte) 'p')
        {
            this.serviceName = in.readUTF();
        }
        if (in.readByte() != (byte) 'p')
        {
            this.classname = in.readUTF();
        }
    }

    /**
     * Each factory below pairs a column with the code that evaluate uses for that test;
     * serviceIdGreaterThan(10L), for example, carries code 5 and matches beans whose id is above
     * 10.
     */
    public static BeanPredicate serviceIdEqual(Long serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 0);
    }

    public static BeanPredicate serviceIdGreaterThanOrEqual(Long serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 4);
    }

    public static BeanPredicate serviceIdGreaterThan(Long serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 5);
    }

    /**
     * The in and not-in factories take a List, which evaluate reads as a Collection for codes 8
     * and 9.
     */
    public static BeanPredicate serviceIdIn(List<Long> serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 8);
    }

    public static BeanPredicate serviceIdLessThanOrEqual(Long serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 6);
    }

    public static BeanPredicate serviceIdLessThan(Long serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 7);
    }

    public static BeanPredicate serviceIdNotEqual(Long serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 1);
    }

    public static BeanPredicate serviceIdNotIn(List<Long> serviceId)
    {
        return new BeanPredicate("Service", "SERVICE_ID", serviceId, 9);
    }

    public static BeanPredicate orderIdEqual(Integer orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 0);
    }

    public static BeanPredicate orderIdGreaterThanOrEqual(Integer orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 4);
    }

    public static BeanPredicate orderIdGreaterThan(Integer orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 5);
    }

    public static BeanPredicate orderIdIn(List<Integer> orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 8);
    }

    public static BeanPredicate orderIdLessThanOrEqual(Integer orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 6);
    }

    public static BeanPredicate orderIdLessThan(Integer orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 7);
    }

    public static BeanPredicate orderIdNotEqual(Integer orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 1);
    }

    public static BeanPredicate orderIdNotIn(List<Integer> orderId)
    {
        return new BeanPredicate("Service", "ORDER_ID", orderId, 9);
    }

    /**
     * MODULE_ID filters test only the foreign key value, so they work whether or not moduleIdBean
     * has been resolved.
     */
    public static BeanPredicate moduleIdEqual(Long moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 0);
    }

    public static BeanPredicate moduleIdGreaterThanOrEqual(Long moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 4);
    }

    public static BeanPredicate moduleIdGreaterThan(Long moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 5);
    }

    public static BeanPredicate moduleIdIn(List<Long> moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 8);
    }

    public static BeanPredicate moduleIdLessThanOrEqual(Long moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 6);
    }

    public static BeanPredicate moduleIdLessThan(Long moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 7);
    }

    public static BeanPredicate moduleIdNotEqual(Long moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 1);
    }

    public static BeanPredicate moduleIdNotIn(List<Long> moduleId)
    {
        return new BeanPredicate("Service", "MODULE_ID", moduleId, 9);
    }

    /**
     * Text factories exist only for SERVICE_NAME and CLASSNAME, the two String columns, and match
     * codes 10 to 13 in evaluate; contains is code 12.
     */
    public static BeanPredicate serviceNameContains(String serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 12);
    }

    public static BeanPredicate serviceNameEndsWith(String serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 11);
    }

    public static BeanPredicate serviceNameNotContains(String serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 13);
    }

    public static BeanPredicate serviceNameStartsWith(String serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 10);
    }

    public static BeanPredicate serviceNameEqual(String serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 0);
    }

    public static BeanPredicate serviceNameIn(List<String> serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 8);
    }

    public static BeanPredicate serviceNameNotEqual(String serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 1);
    }

    public static BeanPredicate serviceNameNotIn(List<String> serviceName)
    {
        return new BeanPredicate("Service", "SERVICE_NAME", serviceName, 9);
    }

    /**
     * These use the same codes as the SERVICE_NAME text factories, applied to CLASSNAME.
     */
    public static BeanPredicate classnameContains(String classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 12);
    }

    public static BeanPredicate classnameEndsWith(String classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 11);
    }

    public static BeanPredicate classnameNotContains(String classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 13);
    }

    public static BeanPredicate classnameStartsWith(String classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 10);
    }

    public static BeanPredicate classnameEqual(String classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 0);
    }

    public static BeanPredicate classnameIn(List<String> classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 8);
    }

    public static BeanPredicate classnameNotEqual(String classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 1);
    }

    public static BeanPredicate classnameNotIn(List<String> classname)
    {
        return new BeanPredicate("Service", "CLASSNAME", classname, 9);
    }

    /**
     * Joins Module to Service on MODULE_ID, with Module as the first table and Service as the
     * second; joinType is passed on unchanged.
     */
    public static Join getModuleIdJoin(int joinType)
    {

        String[] baseColumns =
        {
            "MODULE_ID"
        };

        String[] refColumns =
        {
            "MODULE_ID"
        };



        return new Join("Module", "Service", baseColumns, refColumns, joinType);


    }

    /**
     * The same MODULE_ID join with the table order swapped, so Service comes first and Module
     * second.
     */
    public static Join getReversedModuleIdJoin(int joinType)
    {

        String[] refColumns =
        {
            "MODULE_ID"
        };

        String[] baseColumns =
        {
            "MODULE_ID"
        };



        return new Join("Service", "Module", baseColumns, refColumns, joinType);


    }

    public static Join getModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {

        String[] baseColumns =
        {
            "MODULE_ID"
        };

        String[] refColumns =
        {
            "MODULE_ID"
        };



        // A null or empty alias falls back to the plain table name, so passing "" behaves the same
        // as passing null.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Module", baseTableAlias) : new Table("Module");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service", refTableAlias) : new Table("Service");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);


    }

    /**
     * Here baseTableAlias applies to Service and refTableAlias to Module, the reverse of the
     * aliased getModuleIdJoin.
     */
    public static Join getReversedModuleIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {

        String[] refColumns =
        {
            "MODULE_ID"
        };

        String[] baseColumns =
        {
            "MODULE_ID"
        };



        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Module", refTableAlias) : new Table("Module");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service", baseTableAlias) : new Table("Service");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);


    }

}
