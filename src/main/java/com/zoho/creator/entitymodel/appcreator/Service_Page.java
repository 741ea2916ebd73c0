/*
 * Maps one row of the Service_Page database table to a Java object that holds seven nullable
 * column values and two resolved related objects. Values come in from a persistence Row by column
 * name or from an EntityRow by position. They go out through get, toString and a compact
 * Externalizable byte form. Inside an EntityDataSet, updateRelations uses the parent data set to
 * find the Platform_Service and Page_Component entities named by SERVICE_ID and PAGE_COMPONENT_ID,
 * and records those links in the set's relation index. Static helpers build BeanPredicate filters
 * and query Joins for these columns, and evaluate applies the same comparator codes to one
 * instance in memory. Equality, hashing and the primary key depend on SERVICE_PAGE_ID alone.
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
import org.apache.commons.lang.ArrayUtils;

/**
 * Entity for the Service_Page table. It is Externalizable, so the public no-arg constructor is
 * required for deserialization. Only the seven column fields take part in the byte form. The
 * parent data set, the two related beans and the cached hash are not written.
 */
@SuppressWarnings({"unused","unchecked"})
public class Service_Page implements Entity,Externalizable {
    static final long serialVersionUID = 1131357069;

    // Holds the cached hash, where -1 means not yet computed. hashCode fills it lazily from
    // servicePageId, and every constructor resets it to -1.
    private int hashCode = -1;
    // The data set that owns this entity. updateRelations reads it to look up related entities, so
    // it must be set before that call whenever either foreign key is non-null.
    private EntityDataSet parentDataSet;

    // Leaves every column field null and the parent data set unset. readExternal relies on this
    // constructor and then fills in the fields.
    public Service_Page() {
        this.hashCode = -1;
    }

    // Creates an empty entity tied to a data set. Columns stay null until update or the setters
    // fill them.
    public Service_Page(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    // Copy constructor behind getCopy. It copies the seven column values through the source's
    // getters and attaches the copy to the given data set. The related beans are not copied, so
    // the copy has none until updateRelations runs against its new parent. The hash starts
    // uncomputed.
    public Service_Page(EntityDataSet parentDataSet, Service_Page servicePage) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.servicePageId = servicePage.getServicePageId();
        this.serviceId = servicePage.getServiceId();
        this.pageLinkName = servicePage.getPageLinkName();
        this.pageComponentId = servicePage.getPageComponentId();
        this.pageType = servicePage.getPageType();
        this.isPublish = servicePage.getIsPublish();
        this.description = servicePage.getDescription();
    }

    // Lookup key for a data set, built from the primary key value alone. Two keys are equal
    // exactly when their ids match, so a key made from id 42 finds any entity whose id is 42.
    public static class ServicePageEntityKey implements Entity.EntityKey {

        /**
         * Computed once in the constructor because the id is final, so hashCode can simply return
         * it.
         */
        private final int hashCode;

        private final long servicePageId;

        /**
         * Takes a primitive long, so callers that pass a Long are unboxed here, and a null Long
         * throws NullPointerException before the key exists.
         */
        public ServicePageEntityKey(long servicePageId) {
            this.servicePageId = servicePageId;
            this.hashCode = Long.hashCode(servicePageId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            // The exact class check, rather than instanceof, keeps a subclass key from matching a
            // key of this class.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            ServicePageEntityKey passedEntityKey = (ServicePageEntityKey) object;
            if (servicePageId != passedEntityKey.servicePageId) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return hashCode;
        }

        /**
         * Prints the id in square brackets, for example [42] for id 42.
         */
        @Override
        public String toString() {
            return "[" + servicePageId + "]";
        }
    }

    // Returns a new Service_Page bound to the given data set, holding the same column values but
    // no related beans.
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Service_Page(parentDataSet,this);
    }

    // Returns the table name used for the Row check in update and the EntityRow check in its
    // overload, and as the prefix printed by toString.
    @Override
    public String getTableNameInDataBase() {
        return "Service_Page";
    }

    public EntityDataSet getParentDataSet() {
        return parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    // Wraps servicePageId in a key. If the id is still null, the unboxing into the key's long
    // constructor throws NullPointerException.
    public EntityKey getPrimaryKey() {
        return new ServicePageEntityKey(this.servicePageId);
    }

    // Builds a Row for this table carrying only the primary key column, which is enough to
    // identify this record in the persistence layer.
    public Row getRowWithPK() {
        Row row = new Row("Service_Page");
        row.set("SERVICE_PAGE_ID",this.servicePageId);
        return row; 
    }

    // Builds a single-column criteria on SERVICE_PAGE_ID against this entity's id. Comparator code
    // 0 is the same code servicePageIdEqual passes to BeanPredicate.
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column SERVICE_PAGE_IDColumn = new Column("Service_Page","SERVICE_PAGE_ID");
        pkCriteria = new Criteria(SERVICE_PAGE_IDColumn,this.servicePageId,0);

        return pkCriteria;
    }

    // The only primary key column. getPKColumnDetails hands out this same array, so writing into
    // the returned array changes what isPrimaryKey accepts.
    private static String pkColumns[] = {"SERVICE_PAGE_ID"};
    // Column values follow, one field per column and in the same order as the EntityRow positions
    // 0 to 6 that update reads. Every field may be null, and null is written as an absent marker
    // by writeExternal.
    private Long servicePageId;
    private Long serviceId;
    private String pageLinkName;
    private Long pageComponentId;
    private Integer pageType;
    private Boolean isPublish;
    private String description;
    // Filled by updateRelations from the parent data set when serviceId matches a
    // Platform_Service. It is not copied, serialized or compared.
    private Platform_Service serviceIdBean;
    // Filled by updateRelations from the parent data set when pageComponentId matches a
    // Page_Component. It is not copied, serialized or compared.
    private Page_Component pageComponentIdBean;

    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    // Returns true only when every given name appears in pkColumns. For example,
    // ("SERVICE_PAGE_ID") gives true and ("SERVICE_PAGE_ID","SERVICE_ID") gives false. With no
    // arguments the loop never runs and the result is true.
    public static boolean isPrimaryKey(String... keys) {
        for(int i =0;i<keys.length;i++) {
            if( ! ArrayUtils.contains(pkColumns, keys[i])) {
                return false;
            }
        }
        return true;
    }

    // Reads a column by its database name through the matching getter. Unknown names and null
    // columns both return null, so callers cannot tell them apart by the result.
    public Object get(String columnName) {
        if("SERVICE_PAGE_ID".equals(columnName)) {
            return getServicePageId();
        }
        else if("SERVICE_ID".equals(columnName)) {
            return getServiceId();
        }
        else if("PAGE_LINK_NAME".equals(columnName)) {
            return getPageLinkName();
        }
        else if("PAGE_COMPONENT_ID".equals(columnName)) {
            return getPageComponentId();
        }
        else if("PAGE_TYPE".equals(columnName)) {
            return getPageType();
        }
        else if("IS_PUBLISH".equals(columnName)) {
            return getIsPublish();
        }
        else if("DESCRIPTION".equals(columnName)) {
            return getDescription();
        }
        return null;
    }

    public void setServicePageId(Long servicePageId) {
        this.servicePageId = servicePageId;
    }

    public Long getServicePageId() {
        return this.servicePageId;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public Long getServiceId() {
        return this.serviceId;
    }

    public void setPageLinkName(String pageLinkName) {
        this.pageLinkName = pageLinkName;
    }

    public String getPageLinkName() {
        return this.pageLinkName;
    }

    public void setPageComponentId(Long pageComponentId) {
        this.pageComponentId = pageComponentId;
    }

    public Long getPageComponentId() {
        return this.pageComponentId;
    }

    public void setPageType(Integer pageType) {
        this.pageType = pageType;
    }

    public Integer getPageType() {
        return this.pageType;
    }

    public void setIsPublish(Boolean isPublish) {
        this.isPublish = isPublish;
    }

    public Boolean getIsPublish() {
        return this.isPublish;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return this.description;
    }

    public void setServiceIdBean(Platform_Service serviceIdBean) {
        this.serviceIdBean = serviceIdBean;
    }

    public Platform_Service getServiceIdBean() {
        return this.serviceIdBean;
    }

    public void setPageComponentIdBean(Page_Component pageComponentIdBean) {
        this.pageComponentIdBean = pageComponentIdBean;
    }

    public Page_Component getPageComponentIdBean() {
        return this.pageComponentIdBean;
    }

    // Wraps the single equality predicate in a commons-collections all-predicate. BeanPredicate
    // must be a commons Predicate for this array to compile. With one member, the combined
    // predicate matches exactly when that member does.
    public static org.apache.commons.collections.Predicate getPKPredicate(final Long servicePageId) {
        return PredicateUtils.allPredicate(new org.apache.commons.collections.Predicate[]{servicePageIdEqual(servicePageId)});
    }

    // Copies all seven columns from a persistence Row by column name, overwriting every field,
    // with null where the row holds null. A value of the wrong Java type throws ClassCastException
    // partway, leaving earlier fields already changed.
    public void update(Row row) throws DataAccessException ,IllegalArgumentException {
        // A null row is a no-op rather than an error, so the entity keeps its current values.
        if ( row == null ) {  
            return;
        }
        // Compares against the row's original table name. A row from any other table is refused
        // before any field changes.
        if ( ! row.getOriginalTableName().equals(getTableNameInDataBase()) )  {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        this.setServicePageId((Long)row.get("SERVICE_PAGE_ID"));
        this.setServiceId((Long)row.get("SERVICE_ID"));
        this.setPageLinkName((String)row.get("PAGE_LINK_NAME"));
        this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
        this.setPageType((Integer)row.get("PAGE_TYPE"));
        this.setIsPublish((Boolean)row.get("IS_PUBLISH"));
        this.setDescription((String)row.get("DESCRIPTION"));
    }

    // Copies columns from an EntityRow by position: 0 is SERVICE_PAGE_ID, 1 SERVICE_ID, 2
    // PAGE_LINK_NAME, 3 PAGE_COMPONENT_ID, 4 PAGE_TYPE, 5 IS_PUBLISH and 6 DESCRIPTION. These
    // positions must stay in step with the EntityRow's column order.
    public void update( EntityRow row ) throws SQLException {
        if ( row == null ) {  
            return;
        }

        if ( ! row.getTableName().equals(getTableNameInDataBase()) )  {
            throw new IllegalArgumentException("Table names do not match");
        }

        // A full row overwrites every field. A partial row changes only the positions it carries,
        // so a row holding just position 2 updates pageLinkName and leaves the other six fields as
        // they were.
        if (row.allColumnValuesPresent() ) {
            this.setServicePageId((Long)row.get(0));
            this.setServiceId((Long)row.get(1));
            this.setPageLinkName((String)row.get(2));
            this.setPageComponentId((Long)row.get(3));
            this.setPageType((Integer)row.get(4));
            this.setIsPublish((Boolean)row.get(5));
            this.setDescription((String)row.get(6));
        }
        else {
            if ( row.isColumnValuePresent(0) ) {
                this.setServicePageId((Long)row.get(0));
            }
            if ( row.isColumnValuePresent(1) ) {
                this.setServiceId((Long)row.get(1));
            }
            if ( row.isColumnValuePresent(2) ) {
                this.setPageLinkName((String)row.get(2));
            }
            if ( row.isColumnValuePresent(3) ) {
                this.setPageComponentId((Long)row.get(3));
            }
            if ( row.isColumnValuePresent(4) ) {
                this.setPageType((Integer)row.get(4));
            }
            if ( row.isColumnValuePresent(5) ) {
                this.setIsPublish((Boolean)row.get(5));
            }
            if ( row.isColumnValuePresent(6) ) {
                this.setDescription((String)row.get(6));
            }
        }
    }

    // Resolves the two foreign keys into related objects through the parent data set and registers
    // each link in its relation index under the column name. A null key, or a key with no matching
    // entity, leaves the corresponding bean and index untouched, so a bean set earlier stays in
    // place.
    public void updateRelations() {
        Platform_Service servicePageFkEntity = null;
        if(this.serviceId != null){
            // When SERVICE_ID is the referenced class's primary key, a direct key lookup is used.
            // Otherwise the set is searched with an equality predicate on that column.
            if(Platform_Service.isPrimaryKey("SERVICE_ID")) {
                Platform_Service.PlatformServiceEntityKey key = new Platform_Service.PlatformServiceEntityKey(serviceId);
                servicePageFkEntity = (Platform_Service ) parentDataSet.getEntity("Platform_Service", key);
            }
            else {
                BeanPredicate servicePageFkPredicate = Platform_Service.serviceIdEqual(this.serviceId);
                servicePageFkEntity = (Platform_Service ) parentDataSet.getEntity(servicePageFkPredicate);
            }
        }
        // Both the bean assignment and the index update happen only on a successful lookup. That
        // keeps the index from recording a link to nothing.
        if(servicePageFkEntity != null){
            this.setServiceIdBean(servicePageFkEntity);
            parentDataSet.updateRelationIndex(servicePageFkEntity,this,"SERVICE_ID");
        }

        // Same resolution as above, applied to PAGE_COMPONENT_ID and Page_Component, with results
        // recorded under that column name.
        Page_Component servicePageFk1Entity = null;
        if(this.pageComponentId != null){
            if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")) {
                Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
                servicePageFk1Entity = (Page_Component ) parentDataSet.getEntity("Page_Component", key);
            }
            else {
                BeanPredicate servicePageFk1Predicate = Page_Component.pageComponentIdEqual(this.pageComponentId);
                servicePageFk1Entity = (Page_Component ) parentDataSet.getEntity(servicePageFk1Predicate);
            }
        }
        if(servicePageFk1Entity != null){
            this.setPageComponentIdBean(servicePageFk1Entity);
            parentDataSet.updateRelationIndex(servicePageFk1Entity,this,"PAGE_COMPONENT_ID");
        }

    }

    // comparator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
    // 10 starts with, 11 ends with, 12 contains, 13 not contains
    public boolean evaluate(String columnName, Object value, int comparator) {
        // Dispatches first on column name, then on comparator code. An unknown column, or a code
        // not listed for that column, falls through to return false.
        if("SERVICE_PAGE_ID".equals(columnName)) {
            switch(comparator) {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getServicePageId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getServicePageId(),value);
                }
                case 4:
                {
                    // Ordering comparisons cast the value to the column's type. Passing, say, an
                    // Integer for this Long column throws ClassCastException instead of returning
                    // false. Equal and not-equal take the value uncast.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getServicePageId(),((Long)value));
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getServicePageId(),((Long)value));
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getServicePageId(),((Long)value));
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getServicePageId(),((Long)value));
                }
                case 8:
                {
                    // Codes 8 and 9 expect the value to be a Collection of candidates, matching
                    // the List that servicePageIdIn and servicePageIdNotIn supply.
                    return BeanPredicateUtil.in(this.getServicePageId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getServicePageId(),(Collection)value);
                }
                default:
                    break;
            }
        }
        else if("SERVICE_ID".equals(columnName)) {
            switch(comparator) {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getServiceId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getServiceId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(),((Long)value));
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getServiceId(),((Long)value));
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(),((Long)value));
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getServiceId(),((Long)value));
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getServiceId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getServiceId(),(Collection)value);
                }
                default:
                    break;
            }
        }
        else if("PAGE_LINK_NAME".equals(columnName)) {
            switch(comparator) {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getPageLinkName(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getPageLinkName(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPageLinkName(),((String)value));
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getPageLinkName(),((String)value));
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getPageLinkName(),((String)value));
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getPageLinkName(),((String)value));
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getPageLinkName(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getPageLinkName(),(Collection)value);
                }
                // Only the two text columns, PAGE_LINK_NAME and DESCRIPTION, accept the text codes
                // 10 to 13. For the numeric columns those codes reach default and yield false.
                case 10:
                {
                    return BeanPredicateUtil.startsWith(this.getPageLinkName(),((String)value));
                }
                case 11:
                {
                    return BeanPredicateUtil.endsWith(this.getPageLinkName(),((String)value));
                }
                case 12:
                {
                    return BeanPredicateUtil.contains(this.getPageLinkName(),((String)value));
                }
                case 13:
                {
                    return BeanPredicateUtil.notContains(this.getPageLinkName(),((String)value));
                }
                default:
                    break;
            }
        }
        else if("PAGE_COMPONENT_ID".equals(columnName)) {
            switch(comparator) {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getPageComponentId(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getPageComponentId(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPageComponentId(),((Long)value));
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getPageComponentId(),((Long)value));
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getPageComponentId(),((Long)value));
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getPageComponentId(),((Long)value));
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getPageComponentId(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getPageComponentId(),(Collection)value);
                }
                default:
                    break;
            }
        }
        else if("PAGE_TYPE".equals(columnName)) {
            switch(comparator) {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getPageType(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getPageType(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getPageType(),((Integer)value));
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getPageType(),((Integer)value));
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getPageType(),((Integer)value));
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getPageType(),((Integer)value));
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getPageType(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getPageType(),(Collection)value);
                }
                default:
                    break;
            }
        }
        else if("IS_PUBLISH".equals(columnName)) {
            // IS_PUBLISH supports only codes 0, 1, 8 and 9. An ordering or text code on it gives
            // false.
            switch(comparator) {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getIsPublish(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getIsPublish(),value);
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getIsPublish(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getIsPublish(),(Collection)value);
                }
                default:
                    break;
            }
        }
        else if("DESCRIPTION".equals(columnName)) {
            switch(comparator) {
                case 0:
                {
                    return BeanPredicateUtil.equal(this.getDescription(),value);
                }
                case 1:
                {
                    return BeanPredicateUtil.notEqual(this.getDescription(),value);
                }
                case 4:
                {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),((String)value));
                }
                case 5:
                {
                    return BeanPredicateUtil.greaterThan(this.getDescription(),((String)value));
                }
                case 6:
                {
                    return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),((String)value));
                }
                case 7:
                {
                    return BeanPredicateUtil.lessThan(this.getDescription(),((String)value));
                }
                case 8:
                {
                    return BeanPredicateUtil.in(this.getDescription(),(Collection)value);
                }
                case 9:
                {
                    return BeanPredicateUtil.notIn(this.getDescription(),(Collection)value);
                }
                case 10:
                {
                    return BeanPredicateUtil.startsWith(this.getDescription(),((String)value));
                }
                case 11:
                {
                    return BeanPredicateUtil.endsWith(this.getDescription(),((String)value));
                }
                case 12:
                {
                    return BeanPredicateUtil.contains(this.getDescription(),((String)value));
                }
                case 13:
                {
                    return BeanPredicateUtil.notContains(this.getDescription(),((String)value));
                }
                default:
                    break;
            }
        }
        // Reached for an unrecognised column name and for any comparator the chosen column does
        // not handle.
        return false;
    }

    // Two entities are equal when their servicePageId values are equal or both null. The other
    // columns are ignored, so two unsaved entities without ids count as equal.
    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }
        // instanceof rather than an exact class check, so a subclass instance with the same id
        // also counts as equal.
        if (!(object instanceof Service_Page)) {
            return false;
        }

        Service_Page passedService_Page = (Service_Page) object;
        boolean isPassedServicePageIdNull = (passedService_Page.getServicePageId() == null);
        boolean isThisServicePageIdNull = (this.servicePageId == null);
        if(!isPassedServicePageIdNull && !isThisServicePageIdNull) {
            if(!passedService_Page.getServicePageId().equals(this.servicePageId)) {
                return false; 
            } 
        } 
        else if(isPassedServicePageIdNull != isThisServicePageIdNull) {
            // Exactly one id is null, so the two entities cannot match.
            return false;
        }
        return true;
    }

    // Hash derived from servicePageId and cached in the hashCode field. For id 5 the first call
    // stores -1 + 5 = 4. A null id returns -1 without caching.
    @Override
    public int hashCode() {
        // The cached value is not recomputed once set, so changing the id after the entity sits in
        // a hashed collection leaves its old hash in place. An id whose hash is 0 yields -1, which
        // is simply recomputed on each call.
        if(this.hashCode == -1 && this.servicePageId != null) {
            this.hashCode = this.hashCode + this.servicePageId.hashCode();
        }
        return this.hashCode;
    }

    // Renders the table name and each column in fixed order. For example:
    // Service_Page={SERVICE_PAGE_ID=7,SERVICE_ID=3,PAGE_LINK_NAME=null,...}. Null columns print as
    // the text null.
    public String toString() {
        String EQUAL = "=";
        String COMMA = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(EQUAL);
        sb.append("{");
        sb.append("SERVICE_PAGE_ID");
        sb.append(EQUAL);
        sb.append(this.getServicePageId());
        sb.append(COMMA);
        sb.append("SERVICE_ID");
        sb.append(EQUAL);
        sb.append(this.getServiceId());
        sb.append(COMMA);
        sb.append("PAGE_LINK_NAME");
        sb.append(EQUAL);
        sb.append(this.getPageLinkName());
        sb.append(COMMA);
        sb.append("PAGE_COMPONENT_ID");
        sb.append(EQUAL);
        sb.append(this.getPageComponentId());
        sb.append(COMMA);
        sb.append("PAGE_TYPE");
        sb.append(EQUAL);
        sb.append(this.getPageType());
        sb.append(COMMA);
        sb.append("IS_PUBLISH");
        sb.append(EQUAL);
        sb.append(this.getIsPublish());
        sb.append(COMMA);
        sb.append("DESCRIPTION");
        sb.append(EQUAL);
        sb.append(this.getDescription());
        sb.append("}");

        return sb.toString();
    }

    // Writes each of the seven columns in a fixed order. Each column is one marker byte, 'p' for
    // null or 's' for present, followed by the value only when present. readExternal must read in
    // exactly this order. For example, a null id followed by serviceId 9 produces 'p', then 's'
    // and an eight-byte long.
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.servicePageId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.servicePageId);
        }

        if (this.serviceId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.serviceId);
        }

        if (this.pageLinkName == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
            // so very long link names or descriptions cannot be written this way.
            out.writeUTF(this.pageLinkName);
        }

        if (this.pageComponentId == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeLong(this.pageComponentId);
        }

        if (this.pageType == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeInt(this.pageType);
        }

        if (this.isPublish == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeBoolean(this.isPublish);
        }

        if (this.description == null) {
            out.writeByte('p');
        }
        else {
            out.writeByte('s');
            out.writeUTF(this.description);
        }
    }

    // Reads fields in the order writeExternal wrote them. Any marker other than 'p' is taken as a
    // value present. A null marker leaves the field untouched, which means null on an instance
    // made by the no-arg constructor. The parent data set and related beans stay unset afterwards.
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if(in.readByte()!='p') {
            this.servicePageId = in.readLong();
        }

        if(in.readByte()!='p') {
            this.serviceId = in.readLong();
        }

        if(in.readByte()!='p') {
            this.pageLinkName = in.readUTF();
        }

        if(in.readByte()!='p') {
            this.pageComponentId = in.readLong();
        }

        if(in.readByte()!='p') {
            this.pageType = in.readInt();
        }

        if(in.readByte()!='p') {
            this.isPublish = in.readBoolean();
        }

        if(in.readByte()!='p') {
            this.description = in.readUTF();
        }
    }

    // Each factory below builds a BeanPredicate naming this table, one column, the operand and the
    // comparator code that evaluate understands. Here, 0 means equal.
    public static BeanPredicate servicePageIdEqual(final Long servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,0);
    }
    public static BeanPredicate servicePageIdGreaterThanOrEqual(final Long servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,4);
    }
    public static BeanPredicate servicePageIdGreaterThan(final Long servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,5);
    }
    // In and not-in variants take a List of candidate values, which evaluate later treats as a
    // Collection under codes 8 and 9.
    public static BeanPredicate servicePageIdIn(final List<Long> servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,8);
    }
    public static BeanPredicate servicePageIdLessThanOrEqual(final Long servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,6);
    }
    public static BeanPredicate servicePageIdLessThan(final Long servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,7);
    }
    public static BeanPredicate servicePageIdNotEqual(final Long servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,1);
    }
    public static BeanPredicate servicePageIdNotIn(final List<Long> servicePageId) {
        return new BeanPredicate("Service_Page","SERVICE_PAGE_ID",servicePageId,9);
    }
    public static BeanPredicate serviceIdEqual(final Long serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,0);
    }
    public static BeanPredicate serviceIdGreaterThanOrEqual(final Long serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,4);
    }
    public static BeanPredicate serviceIdGreaterThan(final Long serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,5);
    }
    public static BeanPredicate serviceIdIn(final List<Long> serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,8);
    }
    public static BeanPredicate serviceIdLessThanOrEqual(final Long serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,6);
    }
    public static BeanPredicate serviceIdLessThan(final Long serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,7);
    }
    public static BeanPredicate serviceIdNotEqual(final Long serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,1);
    }
    public static BeanPredicate serviceIdNotIn(final List<Long> serviceId) {
        return new BeanPredicate("Service_Page","SERVICE_ID",serviceId,9);
    }
    // Text factories exist only for the string columns and use codes 10 to 13: starts with, ends
    // with, contains and not contains.
    public static BeanPredicate pageLinkNameContains(final String pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,12);
    }
    public static BeanPredicate pageLinkNameEndsWith(final String pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,11);
    }
    public static BeanPredicate pageLinkNameNotContains(final String pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,13);
    }
    public static BeanPredicate pageLinkNameStartsWith(final String pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,10);
    }
    public static BeanPredicate pageLinkNameEqual(final String pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,0);
    }
    public static BeanPredicate pageLinkNameIn(final List<String> pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,8);
    }
    public static BeanPredicate pageLinkNameNotEqual(final String pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,1);
    }
    public static BeanPredicate pageLinkNameNotIn(final List<String> pageLinkName) {
        return new BeanPredicate("Service_Page","PAGE_LINK_NAME",pageLinkName,9);
    }
    public static BeanPredicate pageComponentIdEqual(final Long pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,0);
    }
    public static BeanPredicate pageComponentIdGreaterThanOrEqual(final Long pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,4);
    }
    public static BeanPredicate pageComponentIdGreaterThan(final Long pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,5);
    }
    public static BeanPredicate pageComponentIdIn(final List<Long> pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,8);
    }
    public static BeanPredicate pageComponentIdLessThanOrEqual(final Long pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,6);
    }
    public static BeanPredicate pageComponentIdLessThan(final Long pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,7);
    }
    public static BeanPredicate pageComponentIdNotEqual(final Long pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,1);
    }
    public static BeanPredicate pageComponentIdNotIn(final List<Long> pageComponentId) {
        return new BeanPredicate("Service_Page","PAGE_COMPONENT_ID",pageComponentId,9);
    }
    public static BeanPredicate pageTypeEqual(final Integer pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,0);
    }
    public static BeanPredicate pageTypeGreaterThanOrEqual(final Integer pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,4);
    }
    public static BeanPredicate pageTypeGreaterThan(final Integer pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,5);
    }
    public static BeanPredicate pageTypeIn(final List<Integer> pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,8);
    }
    public static BeanPredicate pageTypeLessThanOrEqual(final Integer pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,6);
    }
    public static BeanPredicate pageTypeLessThan(final Integer pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,7);
    }
    public static BeanPredicate pageTypeNotEqual(final Integer pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,1);
    }
    public static BeanPredicate pageTypeNotIn(final List<Integer> pageType) {
        return new BeanPredicate("Service_Page","PAGE_TYPE",pageType,9);
    }
    // IS_PUBLISH offers only equal, not-equal, in and not-in, matching the four codes its branch
    // in evaluate accepts.
    public static BeanPredicate isPublishEqual(final Boolean isPublish) {
        return new BeanPredicate("Service_Page","IS_PUBLISH",isPublish,0);
    }
    public static BeanPredicate isPublishIn(final List<Boolean> isPublish) {
        return new BeanPredicate("Service_Page","IS_PUBLISH",isPublish,8);
    }
    public static BeanPredicate isPublishNotEqual(final Boolean isPublish) {
        return new BeanPredicate("Service_Page","IS_PUBLISH",isPublish,1);
    }
    public static BeanPredicate isPublishNotIn(final List<Boolean> isPublish) {
        return new BeanPredicate("Service_Page","IS_PUBLISH",isPublish,9);
    }
    public static BeanPredicate descriptionContains(final String description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,12);
    }
    public static BeanPredicate descriptionEndsWith(final String description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,11);
    }
    public static BeanPredicate descriptionNotContains(final String description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,13);
    }
    public static BeanPredicate descriptionStartsWith(final String description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,10);
    }
    public static BeanPredicate descriptionEqual(final String description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,0);
    }
    public static BeanPredicate descriptionIn(final List<String> description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,8);
    }
    public static BeanPredicate descriptionNotEqual(final String description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,1);
    }
    public static BeanPredicate descriptionNotIn(final List<String> description) {
        return new BeanPredicate("Service_Page","DESCRIPTION",description,9);
    }
    // Joins Platform_Service, as the base, to Service_Page, as the referencing table, on
    // SERVICE_ID in both. The join type is passed through unchanged.
    public static Join getServiceIdJoin(int joinType) {
        String[] baseColumns = { "SERVICE_ID" };
        String[] refColumns = { "SERVICE_ID" };
        return new Join("Platform_Service", "Service_Page", baseColumns, refColumns,joinType);
    }
    // Same column pair with the roles swapped, so Service_Page is the base and Platform_Service
    // the referenced table.
    public static Join getReversedServiceIdJoin(int joinType) {
        String[] refColumns = { "SERVICE_ID" };
        String[] baseColumns = { "SERVICE_ID" };
        return new Join("Service_Page", "Platform_Service", baseColumns, refColumns,joinType);
    }

    // Aliased form. A null or empty alias falls back to the plain table name. For example, aliases
    // ("ps", null) give Platform_Service as ps joined to an unaliased Service_Page.
    public static Join getServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = { "SERVICE_ID" };
        String[] refColumns = { "SERVICE_ID" };
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Platform_Service",baseTableAlias) : new Table("Platform_Service");
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Service_Page",refTableAlias) : new Table("Service_Page");
        return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    // In the reversed aliased form, baseTableAlias applies to Service_Page and refTableAlias to
    // Platform_Service, following the swapped roles.
    public static Join getReversedServiceIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] refColumns = { "SERVICE_ID" };
        String[] baseColumns = { "SERVICE_ID" };
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Platform_Service",refTableAlias) : new Table("Platform_Service");
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Service_Page",baseTableAlias) : new Table("Service_Page");
        return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    // Joins Page_Component, as the base, to Service_Page on PAGE_COMPONENT_ID in both, with the
    // same base and reference layout as the SERVICE_ID joins.
    public static Join getPageComponentIdJoin(int joinType) {
        String[] baseColumns = { "PAGE_COMPONENT_ID" };
        String[] refColumns = { "PAGE_COMPONENT_ID" };
        return new Join("Page_Component", "Service_Page", baseColumns, refColumns,joinType);
    }
    public static Join getReversedPageComponentIdJoin(int joinType) {
        String[] refColumns = { "PAGE_COMPONENT_ID" };
        String[] baseColumns = { "PAGE_COMPONENT_ID" };
        return new Join("Service_Page", "Page_Component", baseColumns, refColumns,joinType);
    }

    // A null or empty alias again means the unaliased table. Page_Component takes baseTableAlias
    // and Service_Page takes refTableAlias.
    public static Join getPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = { "PAGE_COMPONENT_ID" };
        String[] refColumns = { "PAGE_COMPONENT_ID" };
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Page_Component",baseTableAlias) : new Table("Page_Component");
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Service_Page",refTableAlias) : new Table("Service_Page");
        return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }

    // Roles swapped: baseTableAlias now names Service_Page and refTableAlias names Page_Component.
    public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] refColumns = { "PAGE_COMPONENT_ID" };
        String[] baseColumns = { "PAGE_COMPONENT_ID" };
        Table refTable = (refTableAlias != null && ! refTableAlias.isEmpty()) ? new Table("Page_Component",refTableAlias) : new Table("Page_Component");
        Table baseTable = (baseTableAlias != null && ! baseTableAlias.isEmpty()) ? new Table("Service_Page",baseTableAlias) : new Table("Service_Page");
        return new Join(baseTable, refTable, baseColumns, refColumns,joinType);
    }
}
