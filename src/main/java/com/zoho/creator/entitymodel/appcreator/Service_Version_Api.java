/*
 * Holds one row of the Service_Version_Api table as a mutable bean with twelve column fields,
 * keyed by API_ID and linked through VERSION_ID to a Service_Version entity. Rows come in through
 * the two update methods, by column name or by position. They go out through get, toString and the
 * Externalizable pair, and all of these use the same column order. Once a bean belongs to an
 * EntityDataSet, updateRelations uses that set to find the referenced Service_Version and record
 * the link, so parentDataSet must be set first. The static factories build BeanPredicate filters
 * whose operator codes are the ones evaluate answers, and the Join helpers pair the two tables on
 * VERSION_ID.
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
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * Equality and hashing rest on apiId alone; the other eleven columns are plain mutable state.
 * parentDataSet and versionIdBean stay outside the serialized form, the copy constructor and
 * equals.
 */
public class Service_Version_Api  implements Entity, Externalizable
{
    /**
     * Java serialization still compares this value when reading a stream for an Externalizable
     * class, so changing it makes streams written with the old value unreadable.
     */
    static final long serialVersionUID = -1548818603L;
    /**
     * Owning data set, used by updateRelations for getEntity and updateRelationIndex, so it must
     * be non-null before that call whenever versionId is set. writeExternal does not write it, so
     * a deserialized bean starts with it null until setParentDataSet is called.
     */
    private EntityDataSet parentDataSet;
    /**
     * Cached hash, where -1 means not yet computed; hashCode fills it on first use with a non-null
     * apiId and then keeps it.
     */
    private int hashCode = -1; //NO I18n

    /**
     * Public no-argument constructor that Externalizable requires: deserialization creates the
     * bean through it and then fills the columns with readExternal, so every column starts null
     * and the hash cache starts at -1.
     */
    public Service_Version_Api()
    {
    }

    /**
     * Creates an empty bean already attached to a data set; every column stays null until update
     * or a setter fills it.
     */
    public Service_Version_Api(EntityDataSet ParentDataSetArg)
    {
        this.parentDataSet = ParentDataSetArg;
    }

    /**
     * Copies the twelve column values from e into a bean owned by ParentDataSetArg. The resolved
     * versionIdBean and the cached hash are not copied, so the copy needs its own updateRelations
     * call to regain its Service_Version link. The values are Long, Integer, Boolean and String
     * objects, which are immutable, so sharing them does not tie the two beans together.
     */
    public Service_Version_Api(EntityDataSet ParentDataSetArg, Service_Version_Api e)
    {
        this.parentDataSet = ParentDataSetArg;
        this.apiId = e.getApiId();
        this.versionId = e.getVersionId();
        this.displayName = e.getDisplayName();
        this.linkName = e.getLinkName();
        this.apiUrl = e.getApiUrl();
        this.methodType = e.getMethodType();
        this.isPublicApi = e.getIsPublicApi();
        this.isProxyEnabled = e.getIsProxyEnabled();
        this.createdDatetime = e.getCreatedDatetime();
        this.modifiedDatetime = e.getModifiedDatetime();
        this.createdBy = e.getCreatedBy();
        this.modifiedBy = e.getModifiedBy();
    }

    /**
     * Immutable key for the table's single key column, in the form getEntity on a data set
     * accepts, as updateRelations shows with the matching Service_Version key type.
     */
    public static class ServiceVersionApiEntityKey implements Entity.EntityKey
    {
        /**
         * Takes a primitive long, so passing a null Long, as getPrimaryKey would with an unset
         * apiId, throws NullPointerException on unboxing. The hash is computed once here with
         * Long.hashCode, so key 5 hashes to 5; this differs from the bean's own hashCode, which
         * gives 4 for the same id.
         */
        public ServiceVersionApiEntityKey(long apiIdArg)
        {
            apiId = apiIdArg;
            hashCode = Long.hashCode(apiId);
        }

        private final int hashCode;
        private final long apiId;
    
        @Override public boolean equals(Object o) 
        {
            if(this == o)
            { 
                return true; 
            }
            // Comparing getClass rather than using instanceof means an instance of a subclass
            // never equals this key, which keeps equals symmetric.
            if(o == null || getClass() != o.getClass())
            {
                return false;
            }
            ServiceVersionApiEntityKey passedEntityKey = (ServiceVersionApiEntityKey)o;
            if(this.apiId != passedEntityKey.apiId)
            {
                return false ;
            }
            return true;
        }

        @Override public int hashCode() 
        {
            return hashCode;
        }

        @Override
        public String toString() 
        {
            // Prints the key in brackets, for example [42], for log and error output.
            return "["+apiId+"]"; //NO I18n
        }       
    }

    /**
     * Delegates to the copy constructor, so the returned entity carries the twelve columns but no
     * versionIdBean and is owned by parentDataSetArg.
     */
    @Override
    public Entity getCopy(EntityDataSet parentDataSetArg)
    {
        return new Service_Version_Api(parentDataSetArg, this);
    }

    /**
     * The same literal table name appears in the update checks, getRowWithPK,
     * getPrimaryKeyCriteria, every predicate factory and the joins. Renaming the table means
     * changing each of those places.
     */
    @Override
    public String getTableNameInDataBase()
    {
        return "Service_Version_Api"; //NO I18n
    }

    @Override
    public EntityDataSet getParentDataSet()
    {
        return this.parentDataSet;
    }

    /**
     * Needed after readExternal, or when a bean moves to another data set, before updateRelations
     * can run.
     */
    @Override
    public void setParentDataSet(EntityDataSet parentDataSetArg)
    {
        this.parentDataSet = parentDataSetArg;
    }

    /**
     * Builds a fresh key on every call from the current apiId. apiId must be non-null, because the
     * key constructor unboxes it to a primitive long.
     */
    @Override
    public Entity.EntityKey getPrimaryKey()
    {
        return new ServiceVersionApiEntityKey(this.apiId);
    }

    /**
     * Returns a row that carries only the key column API_ID; the other eleven columns are left
     * unset in it.
     */
    @Override
    public com.adventnet.persistence.Row getRowWithPK()
    {
        Row row = new Row("Service_Version_Api"); //NO I18n
        row.set("API_ID", this.apiId); //NO I18n
        return row;
    }

    /**
     * Builds a single-column criterion from API_ID, the only entry in pkColumns, using this bean's
     * current apiId. A bean whose apiId was changed after loading therefore targets the new id,
     * not the one it was read with.
     */
    @Override
    public Criteria getPrimaryKeyCriteria()
    {
        Criteria pkCriteria = null;
        Column API_IDColumn = new Column("Service_Version_Api", "API_ID"); //NO18n
        pkCriteria = new Criteria (API_IDColumn, this.apiId, 0);
        return pkCriteria;
    }

    /**
     * The table's key column names, shared by getPKColumnDetails and isPrimaryKey; other tables'
     * classes, such as Service_Version, are asked the same question in updateRelations.
     */
    private static String[] pkColumns={"API_ID"};
    /**
     * Key column; equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria all read
     * it.
     */
    private Long apiId;
    /**
     * Foreign key to Service_Version; updateRelations resolves it into versionIdBean.
     */
    private Long versionId;
    private String displayName;
    private String linkName;
    private String apiUrl;
    private Integer methodType;
    private Boolean isPublicApi;
    private Boolean isProxyEnabled;
    private Long createdDatetime;
    private Long modifiedDatetime;
    private Long createdBy;
    private Long modifiedBy;

    /**
     * The Service_Version entity that versionId points at. Only updateRelations or
     * setVersionIdBean fill it, and it is not compared, copied, printed or serialized.
     */
    private Service_Version versionIdBean;

    /**
     * Returns the static array itself, not a copy, so a caller that writes into it changes what
     * isPrimaryKey accepts for every bean of this class.
     */
    public static String[] getPKColumnDetails()
    {
        return pkColumns;
    }

    /**
     * True only when every name given is a key column. With no arguments the loop never runs and
     * the result is true. isPrimaryKey("API_ID") is true, while isPrimaryKey("API_ID",
     * "VERSION_ID") stops at the second name and returns false. Matching is exact and
     * case-sensitive through ArrayUtils.contains.
     */
    public static boolean isPrimaryKey(String...columns)
    {
        for(int i =0; i< columns.length; i++)
        {
            if( !ArrayUtils.contains(pkColumns,columns[i] ) )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads a column by its database name through the getters. Names must match exactly, so
     * "api_id" or an unknown name returns null, which cannot be told apart from a column whose
     * value is null.
     */
    public Object get(String columnName)
    {
        if("API_ID".equals(columnName)) //NO I18n
        {
            return getApiId();
        }
        if("VERSION_ID".equals(columnName)) //NO I18n
        {
            return getVersionId();
        }
        if("DISPLAY_NAME".equals(columnName)) //NO I18n
        {
            return getDisplayName();
        }
        if("LINK_NAME".equals(columnName)) //NO I18n
        {
            return getLinkName();
        }
        if("API_URL".equals(columnName)) //NO I18n
        {
            return getApiUrl();
        }
        if("METHOD_TYPE".equals(columnName)) //NO I18n
        {
            return getMethodType();
        }
        if("IS_PUBLIC_API".equals(columnName)) //NO I18n
        {
            return getIsPublicApi();
        }
        if("IS_PROXY_ENABLED".equals(columnName)) //NO I18n
        {
            return getIsProxyEnabled();
        }
        if("CREATED_DATETIME".equals(columnName)) //NO I18n
        {
            return getCreatedDatetime();
        }
        if("MODIFIED_DATETIME".equals(columnName)) //NO I18n
        {
            return getModifiedDatetime();
        }
        if("CREATED_BY".equals(columnName)) //NO I18n
        {
            return getCreatedBy();
        }
        if("MODIFIED_BY".equals(columnName)) //NO I18n
        {
            return getModifiedBy();
        }
        return null;
    }


    /**
     * equals sees the new apiId at once, but a hash already cached by hashCode is not refreshed.
     * Keep this in mind for a bean that is held in a hash-based collection.
     */
    public void setApiId(Long apiIdArg)
    {
        this.apiId = apiIdArg;
    }

    public Long getApiId()
    {
        return this.apiId;
    }

    /**
     * Changing versionId leaves versionIdBean pointing at the old entity until updateRelations
     * runs again.
     */
    public void setVersionId(Long versionIdArg)
    {
        this.versionId = versionIdArg;
    }

    public Long getVersionId()
    {
        return this.versionId;
    }

    public void setDisplayName(String displayNameArg)
    {
        this.displayName = displayNameArg;
    }

    public String getDisplayName()
    {
        return this.displayName;
    }

    public void setLinkName(String linkNameArg)
    {
        this.linkName = linkNameArg;
    }

    public String getLinkName()
    {
        return this.linkName;
    }

    public void setApiUrl(String apiUrlArg)
    {
        this.apiUrl = apiUrlArg;
    }

    public String getApiUrl()
    {
        return this.apiUrl;
    }

    public void setMethodType(Integer methodTypeArg)
    {
        this.methodType = methodTypeArg;
    }

    public Integer getMethodType()
    {
        return this.methodType;
    }

    public void setIsPublicApi(Boolean isPublicApiArg)
    {
        this.isPublicApi = isPublicApiArg;
    }

    public Boolean getIsPublicApi()
    {
        return this.isPublicApi;
    }

    public void setIsProxyEnabled(Boolean isProxyEnabledArg)
    {
        this.isProxyEnabled = isProxyEnabledArg;
    }

    public Boolean getIsProxyEnabled()
    {
        return this.isProxyEnabled;
    }

    public void setCreatedDatetime(Long createdDatetimeArg)
    {
        this.createdDatetime = createdDatetimeArg;
    }

    public Long getCreatedDatetime()
    {
        return this.createdDatetime;
    }

    public void setModifiedDatetime(Long modifiedDatetimeArg)
    {
        this.modifiedDatetime = modifiedDatetimeArg;
    }

    public Long getModifiedDatetime()
    {
        return this.modifiedDatetime;
    }

    public void setCreatedBy(Long createdByArg)
    {
        this.createdBy = createdByArg;
    }

    public Long getCreatedBy()
    {
        return this.createdBy;
    }

    public void setModifiedBy(Long modifiedByArg)
    {
        this.modifiedBy = modifiedByArg;
    }

    public Long getModifiedBy()
    {
        return this.modifiedBy;
    }

    /**
     * Normally filled by updateRelations. Setting it by hand does not change versionId or the data
     * set's relation index.
     */
    public void setVersionIdBean(Service_Version versionIdArg)
    {
        this.versionIdBean = versionIdArg;
    }

    public Service_Version getVersionIdBean()
    {
        return this.versionIdBean;
    }

 /**
  * Wraps apiIdEqual in an all-of predicate. With a single member, an object matches exactly when
  * apiIdEqual matches it.
  */
 public static Predicate getPKPredicate(Long apiId)
   {
    return PredicateUtils.allPredicate(new Predicate[]{
                    apiIdEqual(apiId)
                });
   }

    /**
     * Assigns all twelve columns from a row addressed by column name; the EntityRow overload, by
     * contrast, can leave absent columns alone. A null row is ignored, and a row from another
     * table throws IllegalArgumentException before any field changes.
     */
    public void update(Row row) throws DataAccessException,IllegalArgumentException
    {
        if(row == null)
        {
            return;
        }
        if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
        {
            throw new IllegalArgumentException("Tablenames do not match"); //NO I18n
        }
        // Each cast throws ClassCastException if the row holds a different type for that column.
        // Columns assigned before the failing one have already changed by then.
        setApiId((Long)row.get("API_ID")); //NO I18n
        setVersionId((Long)row.get("VERSION_ID")); //NO I18n
        setDisplayName((String)row.get("DISPLAY_NAME")); //NO I18n
        setLinkName((String)row.get("LINK_NAME")); //NO I18n
        setApiUrl((String)row.get("API_URL")); //NO I18n
        setMethodType((Integer)row.get("METHOD_TYPE")); //NO I18n
        setIsPublicApi((Boolean)row.get("IS_PUBLIC_API")); //NO I18n
        setIsProxyEnabled((Boolean)row.get("IS_PROXY_ENABLED")); //NO I18n
        setCreatedDatetime((Long)row.get("CREATED_DATETIME")); //NO I18n
        setModifiedDatetime((Long)row.get("MODIFIED_DATETIME")); //NO I18n
        setCreatedBy((Long)row.get("CREATED_BY")); //NO I18n
        setModifiedBy((Long)row.get("MODIFIED_BY")); //NO I18n
    }

    /**
     * Reads a positional row whose indexes 0 to 11 follow the column order used by get, toString
     * and writeExternal. It checks getTableName here, whereas the Row overload checks
     * getOriginalTableName. A null row is ignored, and a mismatched table changes nothing.
     */
    @Override
    public void update(EntityRow row) throws SQLException
    {
        if(row == null)
        {
            return;
        }
        if( ! row.getTableName().equals( this.getTableNameInDataBase() ))
        {
            throw new IllegalArgumentException ("Table names do not match");
        }
        // When every column is present, the values are copied straight across. Otherwise only the
        // present indexes are applied and the rest keep their current values. For example, a row
        // with only indexes 2 and 9 present changes displayName and modifiedDatetime and nothing
        // else.
        if(row.allColumnValuesPresent())
        {
            setApiId((Long)row.get(0));
            setVersionId((Long)row.get(1));
            setDisplayName((String)row.get(2));
            setLinkName((String)row.get(3));
            setApiUrl((String)row.get(4));
            setMethodType((Integer)row.get(5));
            setIsPublicApi((Boolean)row.get(6));
            setIsProxyEnabled((Boolean)row.get(7));
            setCreatedDatetime((Long)row.get(8));
            setModifiedDatetime((Long)row.get(9));
            setCreatedBy((Long)row.get(10));
            setModifiedBy((Long)row.get(11));
        }
        else
        {
            if(row.isColumnValuePresent(0))
            {
                setApiId((Long)row.get(0));
            }
            if(row.isColumnValuePresent(1))
            {
                setVersionId((Long)row.get(1));
            }
            if(row.isColumnValuePresent(2))
            {
                setDisplayName((String)row.get(2));
            }
            if(row.isColumnValuePresent(3))
            {
                setLinkName((String)row.get(3));
            }
            if(row.isColumnValuePresent(4))
            {
                setApiUrl((String)row.get(4));
            }
            if(row.isColumnValuePresent(5))
            {
                setMethodType((Integer)row.get(5));
            }
            if(row.isColumnValuePresent(6))
            {
                setIsPublicApi((Boolean)row.get(6));
            }
            if(row.isColumnValuePresent(7))
            {
                setIsProxyEnabled((Boolean)row.get(7));
            }
            if(row.isColumnValuePresent(8))
            {
                setCreatedDatetime((Long)row.get(8));
            }
            if(row.isColumnValuePresent(9))
            {
                setModifiedDatetime((Long)row.get(9));
            }
            if(row.isColumnValuePresent(10))
            {
                setCreatedBy((Long)row.get(10));
            }
            if(row.isColumnValuePresent(11))
            {
                setModifiedBy((Long)row.get(11));
            }
        }
    }

    /**
     * Resolves versionId to its Service_Version entity through parentDataSet and records the link.
     * With a null versionId, or when no matching entity is found, nothing changes, and an earlier
     * versionIdBean stays in place.
     */
    @Override
    public void updateRelations()
    {
        Service_Version serviceVersionApiFkEntity = null;
        if(this.versionId != null)
        {                    
            // If VERSION_ID is Service_Version's key column, a direct key lookup is used.
            // Otherwise the data set is searched with an equality predicate on Service_Version's
            // VERSION_ID column.
            if(com.zoho.creator.entitymodel.appcreator.Service_Version.isPrimaryKey("VERSION_ID")) //NO I18n
            {
                // The key constructor unboxes versionId, which the null check above has already
                // ruled out.
                Entity.EntityKey serviceVersionApiFkPk = new Service_Version.ServiceVersionEntityKey(versionId);
                serviceVersionApiFkEntity = (Service_Version) this.parentDataSet.getEntity("Service_Version", serviceVersionApiFkPk); //NO I18n
            }
            else
            {
                // This is Service_Version's own versionIdEqual, which filters that table, not this
                // class's factory of the same name.
                BeanPredicate serviceVersionApiFkPredicate = Service_Version.versionIdEqual(versionId);
                serviceVersionApiFkEntity = (Service_Version)this.parentDataSet.getEntity(serviceVersionApiFkPredicate);
            }
        }
        if(serviceVersionApiFkEntity != null)
        {
            this.setVersionIdBean(serviceVersionApiFkEntity);
            // After the bean reference is set, the pair is recorded in the data set's relation
            // index under the column name VERSION_ID.
            this.parentDataSet.updateRelationIndex(serviceVersionApiFkEntity, this, "VERSION_ID");
        }
    }
    // operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in and not in, 10-13 string matches
    public boolean evaluate(String columnNameArg,Object obj, int operationValue)
    {
        // Each column block switches on the operator code. A code that the column does not list
        // falls out of the switch, matches no later column name, and reaches the final return
        // false. Codes 2 and 3 appear nowhere, and codes 10 to 13 exist only for the three text
        // columns.
        if("API_ID".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    // The equal and notEqual cases pass obj uncast, so any type reaches
                    // BeanPredicateUtil. The ordering cases cast it and throw ClassCastException
                    // on a mismatch, for example a String given for API_ID with code 4.
                    return BeanPredicateUtil.equal(getApiId(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getApiId(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getApiId(),(Long)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getApiId(),(Long)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApiId(),(Long)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getApiId(),(Long)obj);
                case 8:
                    // Generics are erased at runtime, so this cast checks only that obj is a
                    // Collection, not its element type.
                    return BeanPredicateUtil.in(getApiId(),(Collection<Long>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getApiId(),(Collection<Long>)obj);
            }
        }
        if("VERSION_ID".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getVersionId(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getVersionId(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getVersionId(),(Long)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getVersionId(),(Long)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getVersionId(),(Long)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getVersionId(),(Long)obj);
                case 8:
                    return BeanPredicateUtil.in(getVersionId(),(Collection<Long>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getVersionId(),(Collection<Long>)obj);
            }
        }
        // Text columns accept the numeric set of codes plus 10 to 13 for prefix, suffix and
        // substring tests. The comparisons themselves are done inside BeanPredicateUtil.
        if("DISPLAY_NAME".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getDisplayName(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getDisplayName(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getDisplayName(),(String)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getDisplayName(),(String)obj);
                case 8:
                    return BeanPredicateUtil.in(getDisplayName(),(Collection<String>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getDisplayName(),(Collection<String>)obj);
                case 10:
                    return BeanPredicateUtil.startsWith(getDisplayName(),(String)obj);
                case 11:
                    return BeanPredicateUtil.endsWith(getDisplayName(),(String)obj);
                case 12:
                    return BeanPredicateUtil.contains(getDisplayName(),(String)obj);
                case 13:
                    return BeanPredicateUtil.notContains(getDisplayName(),(String)obj);
            }
        }
        if("LINK_NAME".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getLinkName(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getLinkName(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getLinkName(),(String)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getLinkName(),(String)obj);
                case 8:
                    return BeanPredicateUtil.in(getLinkName(),(Collection<String>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getLinkName(),(Collection<String>)obj);
                case 10:
                    return BeanPredicateUtil.startsWith(getLinkName(),(String)obj);
                case 11:
                    return BeanPredicateUtil.endsWith(getLinkName(),(String)obj);
                case 12:
                    return BeanPredicateUtil.contains(getLinkName(),(String)obj);
                case 13:
                    return BeanPredicateUtil.notContains(getLinkName(),(String)obj);
            }
        }
        if("API_URL".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getApiUrl(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getApiUrl(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getApiUrl(),(String)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getApiUrl(),(String)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getApiUrl(),(String)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getApiUrl(),(String)obj);
                case 8:
                    return BeanPredicateUtil.in(getApiUrl(),(Collection<String>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getApiUrl(),(Collection<String>)obj);
                case 10:
                    return BeanPredicateUtil.startsWith(getApiUrl(),(String)obj);
                case 11:
                    return BeanPredicateUtil.endsWith(getApiUrl(),(String)obj);
                case 12:
                    return BeanPredicateUtil.contains(getApiUrl(),(String)obj);
                case 13:
                    return BeanPredicateUtil.notContains(getApiUrl(),(String)obj);
            }
        }
        // METHOD_TYPE casts to Integer, so a Long value passed with an ordering or membership code
        // fails the cast.
        if("METHOD_TYPE".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getMethodType(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getMethodType(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getMethodType(),(Integer)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getMethodType(),(Integer)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getMethodType(),(Integer)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getMethodType(),(Integer)obj);
                case 8:
                    return BeanPredicateUtil.in(getMethodType(),(Collection<Integer>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getMethodType(),(Collection<Integer>)obj);
            }
        }
        // Boolean columns offer only equality and membership. For example,
        // evaluate("IS_PUBLIC_API", true, 4) falls through every block and returns false.
        if("IS_PUBLIC_API".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getIsPublicApi(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getIsPublicApi(),obj);
                case 8:
                    return BeanPredicateUtil.in(getIsPublicApi(),(Collection<Boolean>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getIsPublicApi(),(Collection<Boolean>)obj);
            }
        }
        if("IS_PROXY_ENABLED".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getIsProxyEnabled(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getIsProxyEnabled(),obj);
                case 8:
                    return BeanPredicateUtil.in(getIsProxyEnabled(),(Collection<Boolean>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getIsProxyEnabled(),(Collection<Boolean>)obj);
            }
        }
        if("CREATED_DATETIME".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getCreatedDatetime(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedDatetime(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedDatetime(),(Long)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedDatetime(),(Long)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedDatetime(),(Long)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedDatetime(),(Long)obj);
                case 8:
                    return BeanPredicateUtil.in(getCreatedDatetime(),(Collection<Long>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedDatetime(),(Collection<Long>)obj);
            }
        }
        if("MODIFIED_DATETIME".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedDatetime(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedDatetime(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedDatetime(),(Long)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedDatetime(),(Long)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedDatetime(),(Long)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedDatetime(),(Long)obj);
                case 8:
                    return BeanPredicateUtil.in(getModifiedDatetime(),(Collection<Long>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedDatetime(),(Collection<Long>)obj);
            }
        }
        if("CREATED_BY".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getCreatedBy(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getCreatedBy(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getCreatedBy(),(Long)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getCreatedBy(),(Long)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getCreatedBy(),(Long)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getCreatedBy(),(Long)obj);
                case 8:
                    return BeanPredicateUtil.in(getCreatedBy(),(Collection<Long>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getCreatedBy(),(Collection<Long>)obj);
            }
        }
        if("MODIFIED_BY".equals(columnNameArg)) //NO I18n
        {
            switch(operationValue)
            {
                case 0:
                    return BeanPredicateUtil.equal(getModifiedBy(),obj);
                case 1:
                    return BeanPredicateUtil.notEqual(getModifiedBy(),obj);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getModifiedBy(),(Long)obj);
                case 5:
                    return BeanPredicateUtil.greaterThan(getModifiedBy(),(Long)obj);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getModifiedBy(),(Long)obj);
                case 7:
                    return BeanPredicateUtil.lessThan(getModifiedBy(),(Long)obj);
                case 8:
                    return BeanPredicateUtil.in(getModifiedBy(),(Collection<Long>)obj);
                case 9:
                    return BeanPredicateUtil.notIn(getModifiedBy(),(Collection<Long>)obj);
            }
        }
        // Reached for an unknown or differently cased column name, as well as for any code the
        // column does not support.
        return false;
    }
    /**
     * Equality rests only on apiId: beans with the same apiId are equal whatever their other
     * columns hold. Two beans that both have a null apiId are also equal, while a null apiId
     * paired with a non-null one is not. instanceof lets an instance of a subclass compare equal
     * to an instance of this class.
     */
    public boolean equals(Object obj) 
    {
        if (obj == null)    
        {                
            return false;
        }
        if (this == obj) 
        {
            return true;
        }
        if (! (obj instanceof Service_Version_Api)) 
        {
            return false;
        }
        boolean isPassedApiIdNull;
        boolean isThisApiIdNull;

        Service_Version_Api passedService_Version_Api = (Service_Version_Api) obj;

        isPassedApiIdNull = passedService_Version_Api.getApiId() == null; 
        isThisApiIdNull = this.apiId == null; 
        // Both ids present: compare their values. Exactly one null: unequal. Both null: fall
        // through to true.
        if( ! ( isPassedApiIdNull || isThisApiIdNull ) ) 
        {
            if( !passedService_Version_Api.getApiId().equals(this.apiId) ) 
            {
                return false;
            }
        }
        else if( isPassedApiIdNull != isThisApiIdNull ) 
        { 
            return false;
        }
        return true;
    }

    /**
     * Starts from the -1 sentinel and adds apiId's hash once, so apiId 5 gives -1 + 5 = 4. A null
     * apiId returns -1 without caching anything. An apiId of 0 also yields -1, so its result is
     * recomputed on each call, always to the same value. Once cached, the value stays even if
     * setApiId later changes the key.
     */
    public int hashCode()
    {
        if(this.hashCode ==-1 && this.apiId != null ) 
        {
            this.hashCode += this.apiId.hashCode(); 
        }
        return this.hashCode;
    }

    /**
     * Produces one line such as Service_Version_Api={API_ID=5,VERSION_ID=2,...,MODIFIED_BY=7},
     * printing null for unset columns. versionIdBean and parentDataSet are left out.
     */
    public String toString()
    {
        String equal = "="; //NO I18n
        String comma = ","; //NO I18n

        StringBuilder sb = new StringBuilder();
        sb.append(this.getTableNameInDataBase());
        sb.append(equal);
        sb.append("{"); //NO I18n
        sb.append("API_ID"); //NO I18n
        sb.append(equal);
        sb.append(this.getApiId());
        sb.append(comma);
        sb.append("VERSION_ID"); //NO I18n
        sb.append(equal);
        sb.append(this.getVersionId());
        sb.append(comma);
        sb.append("DISPLAY_NAME"); //NO I18n
        sb.append(equal);
        sb.append(this.getDisplayName());
        sb.append(comma);
        sb.append("LINK_NAME"); //NO I18n
        sb.append(equal);
        sb.append(this.getLinkName());
        sb.append(comma);
        sb.append("API_URL"); //NO I18n
        sb.append(equal);
        sb.append(this.getApiUrl());
        sb.append(comma);
        sb.append("METHOD_TYPE"); //NO I18n
        sb.append(equal);
        sb.append(this.getMethodType());
        sb.append(comma);
        sb.append("IS_PUBLIC_API"); //NO I18n
        sb.append(equal);
        sb.append(this.getIsPublicApi());
        sb.append(comma);
        sb.append("IS_PROXY_ENABLED"); //NO I18n
        sb.append(equal);
        sb.append(this.getIsProxyEnabled());
        sb.append(comma);
        sb.append("CREATED_DATETIME"); //NO I18n
        sb.append(equal);
        sb.append(this.getCreatedDatetime());
        sb.append(comma);
        sb.append("MODIFIED_DATETIME"); //NO I18n
        sb.append(equal);
        sb.append(this.getModifiedDatetime());
        sb.append(comma);
        sb.append("CREATED_BY"); //NO I18n
        sb.append(equal);
        sb.append(this.getCreatedBy());
        sb.append(comma);
        sb.append("MODIFIED_BY"); //NO I18n
        sb.append(equal);
        sb.append(this.getModifiedBy());
        sb.append("}"); //NO I18n
        return sb.toString();
    }

    /**
     * Writes the twelve columns in a fixed order, each as a marker byte followed by its value: 'p'
     * alone for null, or 's' and then the value. For example, apiId 5 takes nine bytes ('s' plus
     * an eight-byte long), and a null displayName takes one byte. readExternal must use the same
     * order and types, so adding, removing or reordering a column here needs the same change
     * there.
     */
    @Override
    public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
    {
        if(this.apiId == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeLong( this.apiId);
        }
        if(this.versionId == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeLong( this.versionId);
        }
        if(this.displayName == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            // writeUTF throws UTFDataFormatException when the modified UTF-8 encoding of the text
            // exceeds 65535 bytes. The same limit applies to linkName and apiUrl below.
            out.writeUTF( this.displayName);
        }
        if(this.linkName == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeUTF( this.linkName);
        }
        if(this.apiUrl == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeUTF( this.apiUrl);
        }
        if(this.methodType == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            // methodType goes out as a four-byte int and the two flags as one byte each, so
            // readExternal must use readInt and readBoolean for them.
            out.writeInt( this.methodType);
        }
        if(this.isPublicApi == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean( this.isPublicApi);
        }
        if(this.isProxyEnabled == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeBoolean( this.isProxyEnabled);
        }
        if(this.createdDatetime == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeLong( this.createdDatetime);
        }
        if(this.modifiedDatetime == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeLong( this.modifiedDatetime);
        }
        if(this.createdBy == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeLong( this.createdBy);
        }
        if(this.modifiedBy == null)
        {
            out.writeByte('p');        
        }
        else
        {
            out.writeByte('s');
            out.writeLong( this.modifiedBy);
        }
    }

    /**
     * Mirrors writeExternal field by field, reading one marker byte before each column. Any marker
     * other than 'p' is taken to mean that a value follows. After a 'p', the field keeps what the
     * no-argument constructor left, which is null. parentDataSet, versionIdBean and the hash cache
     * are not restored.
     */
    @Override
    public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
    {
        // A read whose type differs from what writeExternal wrote shifts the byte position for
        // every later field, so later markers and values come out wrong.
        if(  in.readByte() != 'p' ) 
        {
            this.apiId= in.readLong();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.versionId= in.readLong();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.displayName= in.readUTF();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.linkName= in.readUTF();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.apiUrl= in.readUTF();
        }
        if(  in.readByte() != 'p' ) 
        {
            // The primitive read back is auto-boxed into the wrapper field, so a restored value is
            // never null.
            this.methodType= in.readInt();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.isPublicApi= in.readBoolean();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.isProxyEnabled= in.readBoolean();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.createdDatetime= in.readLong();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.modifiedDatetime= in.readLong();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.createdBy= in.readLong();
        }
        if(  in.readByte() != 'p' ) 
        {
            this.modifiedBy= in.readLong();
        }
    }

    /**
     * Each factory below packs the table name, column name, value and operator code into a
     * BeanPredicate. The codes are the cases evaluate answers for that column, here 0 for equal.
     */
    public static BeanPredicate apiIdEqual(Long apiId)
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,0); //NO I18n
    }

    public static BeanPredicate apiIdGreaterThanOrEqual(Long apiId) 
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,4); //NO I18n
    }

    public static BeanPredicate apiIdGreaterThan(Long apiId)
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,5); //NO I18n
    }

    /**
     * The In and NotIn factories take a List, which evaluate receives through a Collection cast
     * for codes 8 and 9.
     */
    public static BeanPredicate apiIdIn(List<Long> apiId)
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,8); //NO I18n
    }

    public static BeanPredicate apiIdLessThanOrEqual(Long apiId)
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,6); //NO I18n
    }

    public static BeanPredicate apiIdLessThan(Long apiId)
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,7); //NO I18n
    }

    public static BeanPredicate apiIdNotEqual(Long apiId)
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,1); //NO I18n
    }

    public static BeanPredicate apiIdNotIn(List<Long> apiId)
    {
        return new BeanPredicate("Service_Version_Api","API_ID",apiId,9); //NO I18n
    }

    /**
     * These predicates filter this table by its link column. updateRelations does not use them; it
     * uses Service_Version's own factory for the reverse lookup.
     */
    public static BeanPredicate versionIdEqual(Long versionId)
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,0); //NO I18n
    }

    public static BeanPredicate versionIdGreaterThanOrEqual(Long versionId) 
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,4); //NO I18n
    }

    public static BeanPredicate versionIdGreaterThan(Long versionId)
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,5); //NO I18n
    }

    public static BeanPredicate versionIdIn(List<Long> versionId)
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,8); //NO I18n
    }

    public static BeanPredicate versionIdLessThanOrEqual(Long versionId)
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,6); //NO I18n
    }

    public static BeanPredicate versionIdLessThan(Long versionId)
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,7); //NO I18n
    }

    public static BeanPredicate versionIdNotEqual(Long versionId)
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,1); //NO I18n
    }

    public static BeanPredicate versionIdNotIn(List<Long> versionId)
    {
        return new BeanPredicate("Service_Version_Api","VERSION_ID",versionId,9); //NO I18n
    }

    /**
     * The contains, endsWith, notContains and startsWith factories use codes 12, 11, 13 and 10.
     * evaluate answers these only for DISPLAY_NAME, LINK_NAME and API_URL.
     */
    public static BeanPredicate displayNameContains(String displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,12); //NO I18n
    }

    public static BeanPredicate displayNameEndsWith(String displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,11); //NO I18n
    }

    public static BeanPredicate displayNameNotContains(String displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,13); //NO I18n
    }

    public static BeanPredicate displayNameStartsWith(String displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,10); //NO I18n
    }

    public static BeanPredicate displayNameEqual(String displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,0); //NO I18n
    }

    public static BeanPredicate displayNameIn(List<String> displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,8); //NO I18n
    }

    public static BeanPredicate displayNameNotEqual(String displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,1); //NO I18n
    }

    public static BeanPredicate displayNameNotIn(List<String> displayName)
    {
        return new BeanPredicate("Service_Version_Api","DISPLAY_NAME",displayName,9); //NO I18n
    }

    /**
     * Same eight operators as DISPLAY_NAME, applied to the LINK_NAME column.
     */
    public static BeanPredicate linkNameContains(String linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,12); //NO I18n
    }

    public static BeanPredicate linkNameEndsWith(String linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,11); //NO I18n
    }

    public static BeanPredicate linkNameNotContains(String linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,13); //NO I18n
    }

    public static BeanPredicate linkNameStartsWith(String linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,10); //NO I18n
    }

    public static BeanPredicate linkNameEqual(String linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,0); //NO I18n
    }

    public static BeanPredicate linkNameIn(List<String> linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,8); //NO I18n
    }

    public static BeanPredicate linkNameNotEqual(String linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,1); //NO I18n
    }

    public static BeanPredicate linkNameNotIn(List<String> linkName)
    {
        return new BeanPredicate("Service_Version_Api","LINK_NAME",linkName,9); //NO I18n
    }

    /**
     * Same eight operators again, applied to the API_URL column.
     */
    public static BeanPredicate apiUrlContains(String apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,12); //NO I18n
    }

    public static BeanPredicate apiUrlEndsWith(String apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,11); //NO I18n
    }

    public static BeanPredicate apiUrlNotContains(String apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,13); //NO I18n
    }

    public static BeanPredicate apiUrlStartsWith(String apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,10); //NO I18n
    }

    public static BeanPredicate apiUrlEqual(String apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,0); //NO I18n
    }

    public static BeanPredicate apiUrlIn(List<String> apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,8); //NO I18n
    }

    public static BeanPredicate apiUrlNotEqual(String apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,1); //NO I18n
    }

    public static BeanPredicate apiUrlNotIn(List<String> apiUrl)
    {
        return new BeanPredicate("Service_Version_Api","API_URL",apiUrl,9); //NO I18n
    }

    /**
     * METHOD_TYPE takes Integer values, matching the Integer casts evaluate applies to this
     * column.
     */
    public static BeanPredicate methodTypeEqual(Integer methodType)
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,0); //NO I18n
    }

    public static BeanPredicate methodTypeGreaterThanOrEqual(Integer methodType) 
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,4); //NO I18n
    }

    public static BeanPredicate methodTypeGreaterThan(Integer methodType)
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,5); //NO I18n
    }

    public static BeanPredicate methodTypeIn(List<Integer> methodType)
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,8); //NO I18n
    }

    public static BeanPredicate methodTypeLessThanOrEqual(Integer methodType)
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,6); //NO I18n
    }

    public static BeanPredicate methodTypeLessThan(Integer methodType)
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,7); //NO I18n
    }

    public static BeanPredicate methodTypeNotEqual(Integer methodType)
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,1); //NO I18n
    }

    public static BeanPredicate methodTypeNotIn(List<Integer> methodType)
    {
        return new BeanPredicate("Service_Version_Api","METHOD_TYPE",methodType,9); //NO I18n
    }

    /**
     * Boolean columns get only four factories, matching the codes evaluate supports for them: 0,
     * 1, 8 and 9.
     */
    public static BeanPredicate isPublicApiEqual(Boolean isPublicApi)
    {
        return new BeanPredicate("Service_Version_Api","IS_PUBLIC_API",isPublicApi,0); //NO I18n
    }

    public static BeanPredicate isPublicApiIn(List<Boolean> isPublicApi)
    {
        return new BeanPredicate("Service_Version_Api","IS_PUBLIC_API",isPublicApi,8); //NO I18n
    }

    public static BeanPredicate isPublicApiNotEqual(Boolean isPublicApi)
    {
        return new BeanPredicate("Service_Version_Api","IS_PUBLIC_API",isPublicApi,1); //NO I18n
    }

    public static BeanPredicate isPublicApiNotIn(List<Boolean> isPublicApi)
    {
        return new BeanPredicate("Service_Version_Api","IS_PUBLIC_API",isPublicApi,9); //NO I18n
    }

    public static BeanPredicate isProxyEnabledEqual(Boolean isProxyEnabled)
    {
        return new BeanPredicate("Service_Version_Api","IS_PROXY_ENABLED",isProxyEnabled,0); //NO I18n
    }

    public static BeanPredicate isProxyEnabledIn(List<Boolean> isProxyEnabled)
    {
        return new BeanPredicate("Service_Version_Api","IS_PROXY_ENABLED",isProxyEnabled,8); //NO I18n
    }

    public static BeanPredicate isProxyEnabledNotEqual(Boolean isProxyEnabled)
    {
        return new BeanPredicate("Service_Version_Api","IS_PROXY_ENABLED",isProxyEnabled,1); //NO I18n
    }

    public static BeanPredicate isProxyEnabledNotIn(List<Boolean> isProxyEnabled)
    {
        return new BeanPredicate("Service_Version_Api","IS_PROXY_ENABLED",isProxyEnabled,9); //NO I18n
    }

    /**
     * The datetime and user columns hold Long values and get the full numeric set of eight
     * factories, like API_ID.
     */
    public static BeanPredicate createdDatetimeEqual(Long createdDatetime)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,0); //NO I18n
    }

    public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) 
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,4); //NO I18n
    }

    public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,5); //NO I18n
    }

    public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,8); //NO I18n
    }

    public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,6); //NO I18n
    }

    public static BeanPredicate createdDatetimeLessThan(Long createdDatetime)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,7); //NO I18n
    }

    public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,1); //NO I18n
    }

    public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_DATETIME",createdDatetime,9); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,0); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) 
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,4); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,5); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,8); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,6); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,7); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,1); //NO I18n
    }

    public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_DATETIME",modifiedDatetime,9); //NO I18n
    }

    public static BeanPredicate createdByEqual(Long createdBy)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,0); //NO I18n
    }

    public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) 
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,4); //NO I18n
    }

    public static BeanPredicate createdByGreaterThan(Long createdBy)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,5); //NO I18n
    }

    public static BeanPredicate createdByIn(List<Long> createdBy)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,8); //NO I18n
    }

    public static BeanPredicate createdByLessThanOrEqual(Long createdBy)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,6); //NO I18n
    }

    public static BeanPredicate createdByLessThan(Long createdBy)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,7); //NO I18n
    }

    public static BeanPredicate createdByNotEqual(Long createdBy)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,1); //NO I18n
    }

    public static BeanPredicate createdByNotIn(List<Long> createdBy)
    {
        return new BeanPredicate("Service_Version_Api","CREATED_BY",createdBy,9); //NO I18n
    }

    /**
     * The last column in the order shared by get, update and writeExternal, with the same numeric
     * operators.
     */
    public static BeanPredicate modifiedByEqual(Long modifiedBy)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,0); //NO I18n
    }

    public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) 
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,4); //NO I18n
    }

    public static BeanPredicate modifiedByGreaterThan(Long modifiedBy)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,5); //NO I18n
    }

    public static BeanPredicate modifiedByIn(List<Long> modifiedBy)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,8); //NO I18n
    }

    public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,6); //NO I18n
    }

    public static BeanPredicate modifiedByLessThan(Long modifiedBy)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,7); //NO I18n
    }

    public static BeanPredicate modifiedByNotEqual(Long modifiedBy)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,1); //NO I18n
    }

    public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy)
    {
        return new BeanPredicate("Service_Version_Api","MODIFIED_BY",modifiedBy,9); //NO I18n
    }

    /**
     * Joins Service_Version as the base table to Service_Version_Api on VERSION_ID = VERSION_ID.
     * joinType is passed to Join unchanged.
     */
    public static Join getVersionIdJoin(int joinType)
    {
        String [] baseColumns = new String[]{"VERSION_ID"};
        String [] refColumns = new String[]{"VERSION_ID"};
        return new Join("Service_Version","Service_Version_Api", baseColumns, refColumns, joinType); //NO I18n
    }

    /**
     * Same column pair with the tables' roles swapped, so Service_Version_Api becomes the base
     * table.
     */
    public static Join getReversedVersionIdJoin(int joinType)
    {
        String [] refColumns = new String[]{"VERSION_ID"};
        String [] baseColumns = new String[]{"VERSION_ID"};
        return new Join("Service_Version_Api","Service_Version", baseColumns, refColumns, joinType); //NO I18n
    }

    /**
     * A null or empty alias leaves that table unaliased. baseTableAlias applies to Service_Version
     * and refTableAlias to Service_Version_Api.
     */
    public static Join getVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
    {
        String [] baseColumns = new String[]{"VERSION_ID"};
        String [] refColumns = new String[]{"VERSION_ID"};
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Version", baseTableAlias) : new Table("Service_Version");
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Version_Api", refTableAlias) : new Table("Service_Version_Api");
        return new Join(baseTable,refTable, baseColumns, refColumns, joinType); //NO I18n
    }

    /**
     * Here baseTableAlias names the Service_Version_Api side and refTableAlias the Service_Version
     * side, because the alias parameters follow the base and reference roles, not the table names.
     */
    public static Join getReversedVersionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
    {
        String [] refColumns = new String[]{"VERSION_ID"};
        String [] baseColumns = new String[]{"VERSION_ID"};
        Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Service_Version", refTableAlias) : new Table("Service_Version");
        Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Service_Version_Api", baseTableAlias) : new Table("Service_Version_Api");
        return new Join(baseTable,refTable, baseColumns, refColumns, joinType); //NO I18n
    }
}
