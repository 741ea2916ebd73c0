/*
 * Maps one Portal_Page table row to an in-memory bean. The bean has seven nullable column fields,
 * a primary key built from PAGE_ID, and links to the Customer_Portals and ZC_Account beans that
 * its PORTAL_ID and ZC_ACCOUNT_ID values refer to. Column values arrive through update(Row),
 * update(EntityRow) or readExternal. updateRelations then resolves the two referenced beans from
 * the owning EntityDataSet, so it has to run after the key fields and parentDataSet are set.
 * In-memory filtering goes through get and evaluate, which share column names and operator codes
 * with the static BeanPredicate factories, while the Join builders and getPrimaryKeyCriteria serve
 * database queries. Equality and hashing depend on PAGE_ID alone.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Entity bean whose column fields are all boxed, so a missing column value stays distinct from
 * zero. Serialization is written by hand through Externalizable, which needs the public
 * no-argument constructor below.
 */
public class Portal_Page implements Entity, Externalizable
{
    /**
     * Class version number that Java serialization still writes and checks for Externalizable
     * classes.
     */
    static final long serialVersionUID = -498567538;
    /**
     * Cached hash, where -1 means not yet computed. writeExternal does not write it, so a
     * deserialized bean starts again from the -1 set in its constructor.
     */
    private int hashCode = -1;

    /**
     * Key under which an EntityDataSet holds this entity, built from PAGE_ID only. The hash is
     * computed once in the constructor because both fields are final.
     */
    public static class PortalPageEntityKey implements EntityKey
    {
        private final int hashCode;
        private final long pageId;

        /**
         * Long.hashCode folds the high and low 32-bit halves with XOR. For example, pageId
         * 4294967297 has halves 1 and 1, so its hash is 0.
         */
        public PortalPageEntityKey(long pageId)
        {
            this.pageId = pageId;
            this.hashCode = Long.hashCode(pageId);
        }

        @Override
        public boolean equals(Object object)
        {
            if (this == object)
            {
                return true;
            }
            // Uses getClass rather than instanceof, so a key of a subclass never equals this one
            // and equals stays symmetric.
            if ((object == null) || (getClass() != object.getClass()))
            {
                return false;
            }
            PortalPageEntityKey passedEntityKey = (PortalPageEntityKey) object;
            if (this.pageId != passedEntityKey.pageId)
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
            // Prints the bare number in brackets; for example, pageId 42 gives [42].
            return "[" + pageId + "]";
        }

    }

    /**
     * Used by readExternal during deserialization, since Externalizable needs a public constructor
     * without arguments. parentDataSet stays null until setParentDataSet is called.
     */
    public Portal_Page()
    {
        this.hashCode = -1;
    }

    /**
     * Binds the bean to its owning data set up front, which updateRelations needs before it can
     * resolve any related bean.
     */
    public Portal_Page(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the seven column values. portalIdBean and zcAccountIdBean are not carried over
     * and the cached hash restarts at -1, so the copy needs updateRelations against its new data
     * set to get its related beans back.
     */
    public Portal_Page(EntityDataSet parentDataSet, Portal_Page portalPage)
    {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.pageId = portalPage.getPageId();
        this.portalId = portalPage.getPortalId();
        this.displayName = portalPage.getDisplayName();
        this.linkName = portalPage.getLinkName();
        this.type = portalPage.getType();
        this.zcAccountId = portalPage.getZcAccountId();
        this.referenceId = portalPage.getReferenceId();
    }

    /**
     * Returns a new bean bound to the given data set rather than to this bean's own, built by the
     * copy constructor.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
        return new Portal_Page(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase()
    {
        return "Portal_Page";
    }

    /**
     * Data set that owns this bean. updateRelations reads the related beans from it and records
     * each link in it.
     */
    private EntityDataSet parentDataSet;

    @Override
    public EntityDataSet getParentDataSet()
    {
        return parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet)
    {
        this.parentDataSet = parentDataSet;
    }

    /**
     * Wraps PAGE_ID in a new key on every call. The key constructor takes a primitive long, so a
     * null pageId throws NullPointerException on unboxing. PAGE_ID must therefore be set before
     * this bean is keyed.
     */
    @Override
    public EntityKey getPrimaryKey()
    {
        return new PortalPageEntityKey(pageId);
    }

    /**
     * Builds a Portal_Page row that carries only PAGE_ID, the single column listed in pkColumns.
     */
    @Override
    public Row getRowWithPK()
    {
        Row row = new Row("Portal_Page");
        row.set("PAGE_ID", pageId);
        return row;
    }

    /**
     * Criteria that compares the PAGE_ID column with this bean's pageId under operator code 0, the
     * same code that pageIdEqual uses for equality.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column PAGE_IDColumn = new Column("Portal_Page", "PAGE_ID");
        pkCriteria = new Criteria(PAGE_IDColumn, pageId, 0);
        return pkCriteria;
    }

    /**
     * Names of the primary key columns. getPKColumnDetails returns this array itself rather than a
     * copy, so a caller that writes into it changes what isPrimaryKey accepts.
     */
    private static String[] pkColumns = { "PAGE_ID" };

    /**
     * Column values, each possibly null when the row had no value. writeExternal records that null
     * with its own marker byte.
     */
    private Long pageId;
    private Long portalId;
    private String displayName;
    private String linkName;
    private Integer type;
    private Long zcAccountId;
    private String referenceId;

    /**
     * Related beans that updateRelations fills from portalId and zcAccountId. They stay null until
     * then and are not serialized.
     */
    private Customer_Portals portalIdBean;
    private ZC_Account zcAccountIdBean;

    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every given name is a primary key column. With no arguments the loop never
     * runs and the result is true. isPrimaryKey("PAGE_ID") is true, while isPrimaryKey("PAGE_ID",
     * "PORTAL_ID") is false because PORTAL_ID fails the check.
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
     * Reads a column by its exact upper-case database name through the matching getter. An unknown
     * name, a name in other casing, or null returns null, which cannot be told apart from a column
     * whose value is null.
     */
    @Override
    public Object get(String columnName)
    {
        if ("PAGE_ID".equals(columnName))
        {
            return getPageId();
        }
        if ("PORTAL_ID".equals(columnName))
        {
            return getPortalId();
        }
        if ("DISPLAY_NAME".equals(columnName))
        {
            return getDisplayName();
        }
        if ("LINK_NAME".equals(columnName))
        {
            return getLinkName();
        }
        if ("TYPE".equals(columnName))
        {
            return getType();
        }
        if ("ZC_ACCOUNT_ID".equals(columnName))
        {
            return getZcAccountId();
        }
        if ("REFERENCE_ID".equals(columnName))
        {
            return getReferenceId();
        }
        return null;
    }

    /**
     * Setters assign the value as given, with no checks. Changing portalId or zcAccountId does not
     * refresh the related bean until updateRelations runs again.
     */
    public void setPageId(Long pageId)
    {
        this.pageId = pageId;
    }

    public Long getPageId()
    {
        return this.pageId;
    }

    public void setPortalId(Long portalId)
    {
        this.portalId = portalId;
    }

    public Long getPortalId()
    {
        return this.portalId;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return this.displayName;
    }

    public void setLinkName(String linkName)
    {
        this.linkName = linkName;
    }

    public String getLinkName()
    {
        return this.linkName;
    }

    public void setType(Integer type)
    {
        this.type = type;
    }

    public Integer getType()
    {
        return this.type;
    }

    public void setZcAccountId(Long zcAccountId)
    {
        this.zcAccountId = zcAccountId;
    }

    public Long getZcAccountId()
    {
        return this.zcAccountId;
    }

    public void setReferenceId(String referenceId)
    {
        this.referenceId = referenceId;
    }

    public String getReferenceId()
    {
        return this.referenceId;
    }

    /**
     * updateRelations normally sets this field. Setting it by hand does not record the link in the
     * data set's relation index.
     */
    public void setPortalIdBean(Customer_Portals portalIdBean)
    {
        this.portalIdBean = portalIdBean;
    }

    public Customer_Portals getPortalIdBean()
    {
        return this.portalIdBean;
    }

    public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
    {
        this.zcAccountIdBean = zcAccountIdBean;
    }

    public ZC_Account getZcAccountIdBean()
    {
        return this.zcAccountIdBean;
    }

    /**
     * Wraps the single PAGE_ID equality predicate in allPredicate, so the result matches the same
     * beans as pageIdEqual alone.
     */
    public static Predicate getPKPredicate(Long pageId)
    {
        return PredicateUtils.allPredicate(new Predicate[] { pageIdEqual(pageId) });
    }

    /**
     * Copies all seven columns from a persistence Row, replacing every field, so a column whose
     * value is null clears its field. A null row is ignored. A row from another table throws
     * IllegalArgumentException before any field changes. A value of the wrong Java type throws
     * ClassCastException partway through, after the earlier fields are already set.
     */
    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match");
        }
        this.setPageId((Long) row.get("PAGE_ID"));
        this.setPortalId((Long) row.get("PORTAL_ID"));
        this.setDisplayName((String) row.get("DISPLAY_NAME"));
        this.setLinkName((String) row.get("LINK_NAME"));
        this.setType((Integer) row.get("TYPE"));
        this.setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
        this.setReferenceId((String) row.get("REFERENCE_ID"));
    }

    /**
     * Fills fields from an EntityRow by column position: 0 PAGE_ID, 1 PORTAL_ID, 2 DISPLAY_NAME, 3
     * LINK_NAME, 4 TYPE, 5 ZC_ACCOUNT_ID, 6 REFERENCE_ID. This is the same order that get,
     * toString and writeExternal use. As in update(Row), a null row is ignored and a row from
     * another table throws.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if (row == null)
        {
            return;
        }
        if (!row.getTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Table names do not match");
        }
        // A full row overwrites every field. Otherwise only the columns the row carries are
        // copied, so a partial row that holds just PAGE_ID and TYPE leaves the other five fields
        // as they were.
        if (row.allColumnValuesPresent())
        {
            this.setPageId((Long) row.get(0));
            this.setPortalId((Long) row.get(1));
            this.setDisplayName((String) row.get(2));
            this.setLinkName((String) row.get(3));
            this.setType((Integer) row.get(4));
            this.setZcAccountId((Long) row.get(5));
            this.setReferenceId((String) row.get(6));
        }
        else
        {
            // Each position is checked on its own, so a partial row can skip any column, including
            // PAGE_ID.
            if (row.isColumnValuePresent(0))
            {
                this.setPageId((Long) row.get(0));
            }
            if (row.isColumnValuePresent(1))
            {
                this.setPortalId((Long) row.get(1));
            }
            if (row.isColumnValuePresent(2))
            {
                this.setDisplayName((String) row.get(2));
            }
            if (row.isColumnValuePresent(3))
            {
                this.setLinkName((String) row.get(3));
            }
            if (row.isColumnValuePresent(4))
            {
                this.setType((Integer) row.get(4));
            }
            if (row.isColumnValuePresent(5))
            {
                this.setZcAccountId((Long) row.get(5));
            }
            if (row.isColumnValuePresent(6))
            {
                this.setReferenceId((String) row.get(6));
            }
        }
    }

    /**
     * Resolves the two foreign keys to beans in parentDataSet and records each link through
     * updateRelationIndex under its column name. parentDataSet must be set whenever portalId or
     * zcAccountId is non-null, or the lookup fails with NullPointerException. A null key, or a
     * target that is not found, leaves the matching bean field as it was rather than clearing it.
     */
    @Override
    public void updateRelations()
    {
        Customer_Portals portalPageFk1Entity = null;
        if (this.portalId != null)
        {
            // When PORTAL_ID is the primary key of Customer_Portals, the bean is fetched directly
            // by key. Otherwise the code falls back to a predicate lookup on that column.
            if (Customer_Portals.isPrimaryKey("PORTAL_ID"))
            {
                EntityKey key = new Customer_Portals.CustomerPortalsEntityKey(portalId);
                portalPageFk1Entity = (Customer_Portals) parentDataSet.getEntity("Customer_Portals", key);
            }
            else
            {
                BeanPredicate portalPageFk1Predicate = Customer_Portals.portalIdEqual(this.portalId);
                portalPageFk1Entity = (Customer_Portals) parentDataSet.getEntity(portalPageFk1Predicate);
            }
        }
        // The bean is set and the link recorded only for a bean that was found, so a dangling
        // PORTAL_ID leaves no entry in the relation index.
        if (portalPageFk1Entity != null)
        {
            this.setPortalIdBean(portalPageFk1Entity);
            parentDataSet.updateRelationIndex(portalPageFk1Entity, this, "PORTAL_ID");
        }
        ZC_Account portalPageFk2Entity = null;
        if (this.zcAccountId != null)
        {
            // Same choice for ZC_Account: a direct key lookup when ZC_ACCOUNT_ID is its primary
            // key, otherwise a predicate search.
            if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
            {
                EntityKey key = new ZC_Account.ZCAccountEntityKey(zcAccountId);
                portalPageFk2Entity = (ZC_Account) parentDataSet.getEntity("ZC_Account", key);
            }
            else
            {
                BeanPredicate portalPageFk2Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
                portalPageFk2Entity = (ZC_Account) parentDataSet.getEntity(portalPageFk2Predicate);
            }
        }
        if (portalPageFk2Entity != null)
        {
            this.setZcAccountIdBean(portalPageFk2Entity);
            parentDataSet.updateRelationIndex(portalPageFk2Entity, this, "ZC_ACCOUNT_ID");
        }
    }

    /**
     * Tests one column against a value in memory, using the operator codes that the static
     * factories below pass to BeanPredicate. The codes are 0 equal, 1 not equal, 4 greater or
     * equal, 5 greater, 6 less or equal, 7 less, and 8 and 9 for in and not in a Collection. For
     * the three text columns only, 10 to 13 are starts with, ends with, contains and not contains.
     */
    @Override
    public boolean evaluate(String columnName, Object value, int operator)
    {
        if ("PAGE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getPageId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPageId(), value);
                case 4:
                    // The range operators cast the value to the column's own type, so a value of
                    // another type throws ClassCastException instead of giving false. Equal and
                    // not equal accept any Object.
                    return BeanPredicateUtil.greaterThanOrEqual(getPageId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPageId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPageId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPageId(), (Long) value);
                case 8:
                    // In and not in cast the value to a raw Collection, so any other type throws
                    // ClassCastException.
                    return BeanPredicateUtil.in(getPageId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getPageId(), (Collection) value);
            }
        }
        else if ("PORTAL_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getPortalId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getPortalId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPortalId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPortalId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPortalId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getPortalId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getPortalId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getPortalId(), (Collection) value);
            }
        }
        else if ("DISPLAY_NAME".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getDisplayName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayName(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getDisplayName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayName(), (Collection) value);
                case 10:
                    // Only the text columns DISPLAY_NAME, LINK_NAME and REFERENCE_ID handle codes
                    // 10 to 13, and the value must be a String. On a number column these codes
                    // fall through to false.
                    return BeanPredicateUtil.startsWith(getDisplayName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getDisplayName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getDisplayName(), (String) value);
            }
        }
        else if ("LINK_NAME".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getLinkName(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getLinkName(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLinkName(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getLinkName(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getLinkName(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getLinkName(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getLinkName(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getLinkName(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getLinkName(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getLinkName(), (String) value);
            }
        }
        else if ("TYPE".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    // TYPE compares as Integer, so range values must be Integer; a Long value
                    // throws ClassCastException.
                    return BeanPredicateUtil.equal(getType(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getType(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getType(), (Integer) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getType(), (Integer) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getType(), (Integer) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getType(), (Integer) value);
                case 8:
                    return BeanPredicateUtil.in(getType(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getType(), (Collection) value);
            }
        }
        else if ("ZC_ACCOUNT_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) value);
                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) value);
            }
        }
        else if ("REFERENCE_ID".equals(columnName))
        {
            switch (operator)
            {
                case 0:
                    return BeanPredicateUtil.equal(getReferenceId(), value);
                case 1:
                    return BeanPredicateUtil.notEqual(getReferenceId(), value);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getReferenceId(), (String) value);
                case 5:
                    return BeanPredicateUtil.greaterThan(getReferenceId(), (String) value);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getReferenceId(), (String) value);
                case 7:
                    return BeanPredicateUtil.lessThan(getReferenceId(), (String) value);
                case 8:
                    return BeanPredicateUtil.in(getReferenceId(), (Collection) value);
                case 9:
                    return BeanPredicateUtil.notIn(getReferenceId(), (Collection) value);
                case 10:
                    return BeanPredicateUtil.startsWith(getReferenceId(), (String) value);
                case 11:
                    return BeanPredicateUtil.endsWith(getReferenceId(), (String) value);
                case 12:
                    return BeanPredicateUtil.contains(getReferenceId(), (String) value);
                case 13:
                    return BeanPredicateUtil.notContains(getReferenceId(), (String) value);
            }
        }
        // Reached for an unknown or null column name, and for any operator that the column's
        // switch has no case for, such as 2 or 3.
        return false;
    }

    /**
     * Equality depends only on PAGE_ID. Two beans with the same pageId are equal whatever their
     * other columns hold, and two beans whose pageId are both null are equal as well. instanceof
     * also lets an instance of a subclass compare equal.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null)
        {
            return false;
        }
        if (this == object)
        {
            return true;
        }
        if (!(object instanceof Portal_Page))
        {
            return false;
        }
        Portal_Page passedPortal_Page = (Portal_Page) object;
        boolean isPassedPageIdNull = (passedPortal_Page.getPageId() == null);
        boolean isThisPageIdNull = (this.pageId == null);
        if (!isPassedPageIdNull && !isThisPageIdNull)
        {
            if (!(passedPortal_Page.getPageId().equals(this.pageId)))
            {
                return false;
            }
        }
        else if (isPassedPageIdNull != isThisPageIdNull)
        {
            return false;
        }
        return true;
    }

    /**
     * Lazily caches -1 plus the hash of pageId, which matches equals. For pageId 5 the result is
     * -1 + 5 = 4. A null pageId leaves -1, so the hash is worked out again on each call. The same
     * happens for pageId 0, where -1 + 0 is again -1.
     */
    @Override
    public int hashCode()
    {
        if (this.hashCode == -1)
        {
            if (this.pageId != null)
            {
                this.hashCode += this.pageId.hashCode();
            }
        }
        return this.hashCode;
    }

    /**
     * Lists the table name and then every column in storage order, printing null values as null.
     * For example:
     * Portal_Page={PAGE_ID=5,PORTAL_ID=9,DISPLAY_NAME=Home,LINK_NAME=null,TYPE=1,ZC_ACCOUNT_ID=null,REFERENCE_ID=null}.
     */
    @Override
    public String toString()
    {
        String equal = "=";
        String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("PAGE_ID");
        sb.append(equal);
        sb.append(getPageId());
        sb.append(comma);
        sb.append("PORTAL_ID");
        sb.append(equal);
        sb.append(getPortalId());
        sb.append(comma);
        sb.append("DISPLAY_NAME");
        sb.append(equal);
        sb.append(getDisplayName());
        sb.append(comma);
        sb.append("LINK_NAME");
        sb.append(equal);
        sb.append(getLinkName());
        sb.append(comma);
        sb.append("TYPE");
        sb.append(equal);
        sb.append(getType());
        sb.append(comma);
        sb.append("ZC_ACCOUNT_ID");
        sb.append(equal);
        sb.append(getZcAccountId());
        sb.append(comma);
        sb.append("REFERENCE_ID");
        sb.append(equal);
        sb.append(getReferenceId());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Writes the seven columns in a fixed order, each as a marker byte followed by its value: 'p'
     * alone for null, or 's' and then the value. readExternal must read the same order and types.
     * Related beans, parentDataSet and the cached hash are not written. writeUTF throws
     * UTFDataFormatException for a string whose modified UTF-8 form is longer than 65535 bytes.
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
        if (pageId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(pageId);
        }
        if (portalId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(portalId);
        }
        if (displayName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(displayName);
        }
        if (linkName == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(linkName);
        }
        if (type == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeInt(type);
        }
        if (zcAccountId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeLong(zcAccountId);
        }
        if (referenceId == null)
        {
            out.writeByte('p');
        }
        else
        {
            out.writeByte('s');
            out.writeUTF(referenceId);
        }
    }

    /**
     * Reads the stream that writeExternal produced, in the same order, and treats any marker other
     * than 'p' as a value that follows. A field whose marker is 'p' is left untouched. On a fresh
     * instance from the no-argument constructor that means null, but on a bean that already holds
     * data it keeps the old value.
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
        byte identifier;
        identifier = in.readByte();
        if (identifier != 'p')
        {
            pageId = in.readLong();
        }
        identifier = in.readByte();
        if (identifier != 'p')
        {
            portalId = in.readLong();
        }
        identifier = in.readByte();
        if (identifier != 'p')
        {
            displayName = in.readUTF();
        }
        identifier = in.readByte();
        if (identifier != 'p')
        {
            linkName = in.readUTF();
        }
        identifier = in.readByte();
        if (identifier != 'p')
        {
            type = in.readInt();
        }
        identifier = in.readByte();
        if (identifier != 'p')
        {
            zcAccountId = in.readLong();
        }
        identifier = in.readByte();
        if (identifier != 'p')
        {
            referenceId = in.readUTF();
        }
    }

    /**
     * Static factories for single-column BeanPredicate filters. Each passes the table, the column
     * name, the value and the operator code that evaluate handles. The In and NotIn forms take a
     * List, which evaluate reads as a Collection.
     */
    public static BeanPredicate pageIdEqual(Long pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 0);
    }

    public static BeanPredicate pageIdGreaterThanOrEqual(Long pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 4);
    }

    public static BeanPredicate pageIdGreaterThan(Long pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 5);
    }

    public static BeanPredicate pageIdIn(List<Long> pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 8);
    }

    public static BeanPredicate pageIdLessThanOrEqual(Long pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 6);
    }

    public static BeanPredicate pageIdLessThan(Long pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 7);
    }

    public static BeanPredicate pageIdNotEqual(Long pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 1);
    }

    public static BeanPredicate pageIdNotIn(List<Long> pageId)
    {
        return new BeanPredicate("Portal_Page", "PAGE_ID", pageId, 9);
    }

    /**
     * PORTAL_ID filters, with the same operator codes as the PAGE_ID group. Customer_Portals has a
     * factory of the same name for its own column.
     */
    public static BeanPredicate portalIdEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 0);
    }

    public static BeanPredicate portalIdGreaterThanOrEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 4);
    }

    public static BeanPredicate portalIdGreaterThan(Long portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 5);
    }

    public static BeanPredicate portalIdIn(List<Long> portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 8);
    }

    public static BeanPredicate portalIdLessThanOrEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 6);
    }

    public static BeanPredicate portalIdLessThan(Long portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 7);
    }

    public static BeanPredicate portalIdNotEqual(Long portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 1);
    }

    public static BeanPredicate portalIdNotIn(List<Long> portalId)
    {
        return new BeanPredicate("Portal_Page", "PORTAL_ID", portalId, 9);
    }

    /**
     * DISPLAY_NAME filters. The text columns add codes 10 to 13, and no range factories are
     * generated for them here, although evaluate still accepts codes 4 to 7.
     */
    public static BeanPredicate displayNameContains(String displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 12);
    }

    public static BeanPredicate displayNameEndsWith(String displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 11);
    }

    public static BeanPredicate displayNameNotContains(String displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 13);
    }

    public static BeanPredicate displayNameStartsWith(String displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 10);
    }

    public static BeanPredicate displayNameEqual(String displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 0);
    }

    public static BeanPredicate displayNameIn(List<String> displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 8);
    }

    public static BeanPredicate displayNameNotEqual(String displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 1);
    }

    public static BeanPredicate displayNameNotIn(List<String> displayName)
    {
        return new BeanPredicate("Portal_Page", "DISPLAY_NAME", displayName, 9);
    }

    /**
     * LINK_NAME filters, built the same way as the DISPLAY_NAME group.
     */
    public static BeanPredicate linkNameContains(String linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 12);
    }

    public static BeanPredicate linkNameEndsWith(String linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 11);
    }

    public static BeanPredicate linkNameNotContains(String linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 13);
    }

    public static BeanPredicate linkNameStartsWith(String linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 10);
    }

    public static BeanPredicate linkNameEqual(String linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 0);
    }

    public static BeanPredicate linkNameIn(List<String> linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 8);
    }

    public static BeanPredicate linkNameNotEqual(String linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 1);
    }

    public static BeanPredicate linkNameNotIn(List<String> linkName)
    {
        return new BeanPredicate("Portal_Page", "LINK_NAME", linkName, 9);
    }

    /**
     * TYPE filters take Integer values, matching the Integer casts in evaluate.
     */
    public static BeanPredicate typeEqual(Integer type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 0);
    }

    public static BeanPredicate typeGreaterThanOrEqual(Integer type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 4);
    }

    public static BeanPredicate typeGreaterThan(Integer type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 5);
    }

    public static BeanPredicate typeIn(List<Integer> type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 8);
    }

    public static BeanPredicate typeLessThanOrEqual(Integer type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 6);
    }

    public static BeanPredicate typeLessThan(Integer type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 7);
    }

    public static BeanPredicate typeNotEqual(Integer type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 1);
    }

    public static BeanPredicate typeNotIn(List<Integer> type)
    {
        return new BeanPredicate("Portal_Page", "TYPE", type, 9);
    }

    /**
     * ZC_ACCOUNT_ID filters, with the same numeric operator set as PAGE_ID.
     */
    public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 0);
    }

    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 4);
    }

    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 5);
    }

    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 8);
    }

    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 6);
    }

    public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 7);
    }

    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 1);
    }

    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
    {
        return new BeanPredicate("Portal_Page", "ZC_ACCOUNT_ID", zcAccountId, 9);
    }

    /**
     * REFERENCE_ID filters, a text column with the same operator set as DISPLAY_NAME.
     */
    public static BeanPredicate referenceIdContains(String referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 12);
    }

    public static BeanPredicate referenceIdEndsWith(String referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 11);
    }

    public static BeanPredicate referenceIdNotContains(String referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 13);
    }

    public static BeanPredicate referenceIdStartsWith(String referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 10);
    }

    public static BeanPredicate referenceIdEqual(String referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 0);
    }

    public static BeanPredicate referenceIdIn(List<String> referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 8);
    }

    public static BeanPredicate referenceIdNotEqual(String referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 1);
    }

    public static BeanPredicate referenceIdNotIn(List<String> referenceId)
    {
        return new BeanPredicate("Portal_Page", "REFERENCE_ID", referenceId, 9);
    }

    /**
     * Join with Customer_Portals as the base table and Portal_Page as the referenced table,
     * matched on PORTAL_ID. joinType is passed straight through to Join.
     */
    public static Join getPortalIdJoin(int joinType)
    {
        String[] baseColumns = { "PORTAL_ID" };
        String[] refColumns = { "PORTAL_ID" };
        return new Join("Customer_Portals", "Portal_Page", baseColumns, refColumns, joinType);
    }

    /**
     * Same link with the roles swapped: Portal_Page is the base table and Customer_Portals the
     * referenced one.
     */
    public static Join getReversedPortalIdJoin(int joinType)
    {
        String[] refColumns = { "PORTAL_ID" };
        String[] baseColumns = { "PORTAL_ID" };
        return new Join("Portal_Page", "Customer_Portals", baseColumns, refColumns, joinType);
    }

    /**
     * Alias-aware form. A null or empty alias means that table is used under its plain name.
     * baseTableAlias applies to Customer_Portals and refTableAlias to Portal_Page.
     */
    public static Join getPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "PORTAL_ID" };
        String[] refColumns = { "PORTAL_ID" };
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Customer_Portals") : new Table("Customer_Portals", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Portal_Page") : new Table("Portal_Page", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Here baseTableAlias applies to Portal_Page and refTableAlias to Customer_Portals, following
     * the swapped roles. A null or empty alias again falls back to the plain table name.
     */
    public static Join getReversedPortalIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "PORTAL_ID" };
        String[] baseColumns = { "PORTAL_ID" };
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Customer_Portals") : new Table("Customer_Portals", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Portal_Page") : new Table("Portal_Page", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Join with ZC_Account as the base table and Portal_Page as the referenced table, matched on
     * ZC_ACCOUNT_ID.
     */
    public static Join getZcAccountIdJoin(int joinType)
    {
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        return new Join("ZC_Account", "Portal_Page", baseColumns, refColumns, joinType);
    }

    /**
     * Reversed ZC_ACCOUNT_ID link, with Portal_Page as the base table and ZC_Account as the
     * referenced one.
     */
    public static Join getReversedZcAccountIdJoin(int joinType)
    {
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        return new Join("Portal_Page", "ZC_Account", baseColumns, refColumns, joinType);
    }

    /**
     * Alias-aware form where baseTableAlias names ZC_Account and refTableAlias names Portal_Page.
     * Null or empty aliases fall back to the plain names.
     */
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Portal_Page") : new Table("Portal_Page", refTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    /**
     * Reversed alias-aware form where baseTableAlias belongs to Portal_Page and refTableAlias to
     * ZC_Account.
     */
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String[] refColumns = { "ZC_ACCOUNT_ID" };
        String[] baseColumns = { "ZC_ACCOUNT_ID" };
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Portal_Page") : new Table("Portal_Page", baseTableAlias);
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
