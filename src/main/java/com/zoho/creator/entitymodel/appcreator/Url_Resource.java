/*
 * Holds one row of the Url_Resource table (RESOURCE_ID, METHOD, URL) as an in-memory entity that
 * belongs to an EntityDataSet. Values come in from a persistence Row or an EntityRow through the
 * update methods. updateRelations then links the entity to its Resource through the shared
 * RESOURCE_ID and records that link in the parent data set. Identity rests on RESOURCE_ID alone:
 * equals, hashCode, the primary-key helpers and UrlResourceEntityKey all look only at it. Static
 * factories build BeanPredicates and Joins so callers can filter these entities in memory or join
 * the table to Resource in queries.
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

public class Url_Resource implements Entity, Externalizable {
    static final long serialVersionUID = 66630290L;
    /**
     * Cached hash, where -1 means not yet computed; every constructor resets it so a new or copied
     * instance starts uncached.
     */
    private int hashCode = -1;
   /**
    * The data set this entity belongs to; updateRelations looks up the related Resource in it and
    * registers the link there.
    */
   private EntityDataSet parentDataSet;

    public Url_Resource() {
        this.hashCode = -1;
    }

    public Url_Resource(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the three column values; the linked Resource bean is not carried over, so
     * updateRelations must run again against the new parent set.
     */
    public Url_Resource(EntityDataSet parentDataSet, Url_Resource urlResource) {
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
        this.resourceId = urlResource.getResourceId();
        this.method = urlResource.getMethod();
        this.url = urlResource.getUrl();
    }

    @Override
    public Entity getCopy(EntityDataSet parentDataSet) {
        return new Url_Resource(parentDataSet, this);
    }

    @Override
    public String getTableNameInDataBase() {
        return "Url_Resource";
    }

    @Override
    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    @Override
    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    @Override
    public EntityKey getPrimaryKey() {
        // Unboxes resourceId into the key's primitive long, so resourceId must be set first or
        // this throws NullPointerException.
        return new UrlResourceEntityKey(this.resourceId);
    }

    @Override
    public Row getRowWithPK() {
        Row row = new Row("Url_Resource");
        row.set("RESOURCE_ID", this.resourceId);
        return row;
    }

    @Override
    public Criteria getPrimaryKeyCriteria() {
        Criteria pkCriteria = null;
        Column RESOURCE_IDColumn = new Column("Url_Resource", "RESOURCE_ID");
        // Comparator 0 is the same code the equality predicates below pass, so the criteria
        // matches the row whose RESOURCE_ID equals this entity's.
        pkCriteria = new Criteria(RESOURCE_IDColumn, this.resourceId, 0);
        return pkCriteria;
    }

    private static String pkColumns[] = {"RESOURCE_ID"};



    //memberVariables
    private Long resourceId;
    private Integer method;
    private String url;



    /**
     * Filled only by updateRelations; it stays null until a Resource with the same RESOURCE_ID is
     * found in the parent data set.
     */
    private Resource resourceIdBean;

    public static String[] getPKColumnDetails() {
        return Url_Resource.pkColumns;
    }

    /**
     * Returns true only if every given name is a key column: ("RESOURCE_ID") gives true,
     * ("RESOURCE_ID", "URL") gives false. An empty argument list also returns true because the
     * loop never runs.
     */
    public static boolean isPrimaryKey(String... columnNames) {
        for (int i = 0; i < columnNames.length; i++) {
            if (!ArrayUtils.contains(pkColumns, columnNames[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks up values by exact, case-sensitive column name; any other name returns null, which
     * cannot be told apart from a column whose value is null.
     */
    @Override
    public Object get(String columnName) {
        if ("RESOURCE_ID".equals(columnName)) {
            return this.getResourceId();
        }        else if ("METHOD".equals(columnName)) {
            return this.getMethod();
        }        else if ("URL".equals(columnName)) {
            return this.getUrl();
        }
       return null;
    }
    public void setResourceId(Long resourceId){
        this.resourceId=resourceId;
    }

     public Long getResourceId() {
        return this.resourceId;
    }
    public void setMethod(Integer method){
        this.method=method;
    }

     public Integer getMethod() {
        return this.method;
    }
    public void setUrl(String url){
        this.url=url;
    }

     public String getUrl() {
        return this.url;
    }

    public void setResourceIdBean(Resource resourceIdBean) {
        this.resourceIdBean = resourceIdBean;
    }

    public Resource getResourceIdBean() {
        return this.resourceIdBean;
    }

    public static Predicate getPKPredicate(Long resourceId) {
        // Wraps the single RESOURCE_ID equality predicate in an all-of predicate, so the result
        // matches only entities with that id.
        return PredicateUtils.allPredicate(new Predicate[]{resourceIdEqual(resourceId)});
    }

    @Override
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        // A null row leaves the entity unchanged and is not an error.
        if (row == null) {
            return;
        }

        // Rejects rows from any other table before any field is touched, so a mismatched row never
        // leaves the entity half-updated.
        if (!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Tablenames do not match");
        }

        // The casts need the row to hold Long, Integer and String values; any other type throws
        // ClassCastException after earlier fields may already be set.
        this.setResourceId((Long)row.get("RESOURCE_ID"));
 this.setMethod((Integer)row.get("METHOD"));
 this.setUrl((String)row.get("URL"));
    }

    @Override
    public void update(EntityRow row) throws SQLException {
        if (row == null) {
            return;
        }

        if (!row.getTableName().equals(this.getTableNameInDataBase())) {
            throw new IllegalArgumentException("Table names do not match");
        }

        // Columns are read by position: 0 is RESOURCE_ID, 1 is METHOD, 2 is URL. A full row
        // overwrites all three fields.
        if (row.allColumnValuesPresent()) {
                     this.setResourceId((Long)row.get(0));
 this.setMethod((Integer)row.get(1));
 this.setUrl((String)row.get(2));
                 } else {
                 // For a partial row, only columns that are present are copied. A row with just
                 // column 2 changes the URL and keeps the current id and method.
                 if (row.isColumnValuePresent(0)) {
                           this.setResourceId((Long)row.get(0));
 }
 if (row.isColumnValuePresent(1)) {
                           this.setMethod((Integer)row.get(1));
 }
 if (row.isColumnValuePresent(2)) {
                           this.setUrl((String)row.get(2));
 }
         }
    }

    @Override
    public void updateRelations() {
        Resource urlResourceFk1Entity = null;
        // With no RESOURCE_ID there is nothing to match, so the link is left as it was. A non-null
        // id requires parentDataSet to be set.
        if (this.resourceId != null) {
             //fk column Name exists in current Entity
            if (Resource.isPrimaryKey("RESOURCE_ID")) {
                EntityKey key = new Resource.ResourceEntityKey(this.resourceId);
                urlResourceFk1Entity = (Resource) parentDataSet.getEntity("Resource", key);
            } else {
                BeanPredicate urlResourceFk1Predicate = Resource.resourceIdEqual(this.resourceId);
                urlResourceFk1Entity = (Resource) parentDataSet.getEntity(urlResourceFk1Predicate);
            }
        }

        // Links only when a matching Resource was found. A missing parent leaves resourceIdBean as
        // it was and adds nothing to the relation index.
        if (urlResourceFk1Entity != null) {
            this.setResourceIdBean(urlResourceFk1Entity);
            parentDataSet.updateRelationIndex(urlResourceFk1Entity, this, "RESOURCE_ID");
        }
    }

    @Override
    public boolean evaluate(String columnName, Object columnValue, int columnComparator) {
        if ("RESOURCE_ID".equals(columnName)) {
            switch(columnComparator) {

                case 0: {
                    return BeanPredicateUtil.equal(this.getResourceId(), columnValue);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getResourceId(), columnValue);
                }

                case 4: {
                    // The ordered comparisons cast columnValue to the column's type, so a value of
                    // the wrong type throws ClassCastException instead of returning false. Codes 8
                    // and 9 need a Collection.
                    return BeanPredicateUtil.greaterThanOrEqual(this.getResourceId(), (Long)columnValue);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getResourceId(), (Long)columnValue);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getResourceId(), (Long)columnValue);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getResourceId(), (Long)columnValue);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getResourceId(), (Collection)columnValue);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getResourceId(), (Collection)columnValue);
                }
            }
        } else if ("METHOD".equals(columnName)) {
            switch(columnComparator) {

                case 0: {
                    return BeanPredicateUtil.equal(this.getMethod(), columnValue);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getMethod(), columnValue);
                }

                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getMethod(), (Integer)columnValue);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getMethod(), (Integer)columnValue);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getMethod(), (Integer)columnValue);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getMethod(), (Integer)columnValue);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getMethod(), (Collection)columnValue);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getMethod(), (Collection)columnValue);
                }
            }
        } else if ("URL".equals(columnName)) {
            switch(columnComparator) {

                case 0: {
                    return BeanPredicateUtil.equal(this.getUrl(), columnValue);
                }
                case 1: {
                    return BeanPredicateUtil.notEqual(this.getUrl(), columnValue);
                }

                case 4: {
                    return BeanPredicateUtil.greaterThanOrEqual(this.getUrl(), (String)columnValue);
                }
                case 5: {
                    return BeanPredicateUtil.greaterThan(this.getUrl(), (String)columnValue);
                }
                case 6: {
                    return BeanPredicateUtil.lessThanOrEqual(this.getUrl(), (String)columnValue);
                }
                case 7: {
                    return BeanPredicateUtil.lessThan(this.getUrl(), (String)columnValue);
                }
                case 8: {
                    return BeanPredicateUtil.in(this.getUrl(), (Collection)columnValue);
                }
                case 9: {
                    return BeanPredicateUtil.notIn(this.getUrl(), (Collection)columnValue);
                }
                case 10: {
                    return BeanPredicateUtil.startsWith(this.getUrl(), (String)columnValue);
                }
                case 11: {
                    return BeanPredicateUtil.endsWith(this.getUrl(), (String)columnValue);
                }
                case 12: {
                    return BeanPredicateUtil.contains(this.getUrl(), (String)columnValue);
                }
                case 13: {
                    return BeanPredicateUtil.notContains(this.getUrl(), (String)columnValue);
                }
            }
        }

       return false;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        if (this == object) {
            return true;
        }

        if (!(object instanceof Url_Resource)) {
            return false;
        }

        // Two instances are equal when both ids are null or both ids are equal. METHOD, URL and
        // the linked bean are ignored.
        Url_Resource passedUrl_Resource = (Url_Resource)object;
        boolean isPassedResourceIdNull = passedUrl_Resource.getResourceId() == null;
        boolean isThisResourceIdNull = this.resourceId == null;
        if (!isPassedResourceIdNull && !isThisResourceIdNull) {
            if (!passedUrl_Resource.getResourceId().equals(this.resourceId)) {
                return false;
            }

        } else {
            if (isPassedResourceIdNull != isThisResourceIdNull) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Computed as -1 plus the id's hash. Id 5 gives -1 + 5 = 4, and later calls return the
        // stored 4. A null id leaves -1, so the check runs again on each call. The stored value
        // does not follow later setResourceId calls.
        if (this.hashCode == -1) {
            if (this.resourceId != null) {
                this.hashCode += this.resourceId.hashCode();
            }
        }

        return this.hashCode;
    }

    @Override
    public String toString() {
        // Produces text such as Url_Resource={RESOURCE_ID=5,METHOD=1,URL=null}; null fields print
        // as the text null.
        final String equal = "=";
        final String comma = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(equal);
        sb.append("{");
        sb.append("RESOURCE_ID");
        sb.append(equal);
        sb.append(this.getResourceId());
        sb.append(comma);
        sb.append("METHOD");
        sb.append(equal);
        sb.append(this.getMethod());
        sb.append(comma);
        sb.append("URL");
        sb.append(equal);
        sb.append(this.getUrl());
        sb.append("}");

        return sb.toString();
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Writes each field in a fixed order (id, method, url), each preceded by a marker byte.
        // Marker 112 means the field is null and no value follows; otherwise the marker is 115 and
        // the value comes next.
        if (this.resourceId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
             out.writeLong(resourceId);
        }
        if (this.method == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
             out.writeInt(method);
        }
        if (this.url == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
             // writeUTF throws UTFDataFormatException when the encoded URL is longer than 65535
             // bytes.
             out.writeUTF(url);
        }
    }
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads the fields in the same order writeExternal wrote them. Any marker other than 112
        // means a value follows. A field whose marker is 112 is left untouched, which keeps a null
        // from a fresh instance.
        if (in.readByte() != 112) {
            this.resourceId = in.readLong();
        }

        if (in.readByte() != 112) {
            this.method = in.readInt();
        }

        if (in.readByte() != 112) {
            this.url = in.readUTF();
        }

    }
    /**
     * Each factory below sets the same comparator code that evaluate uses for that column, so the
     * predicates and evaluate must be kept in step.
     */
    public static BeanPredicate resourceIdEqual(Long resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 0);
    }

    public static BeanPredicate resourceIdGreaterThanOrEqual(Long resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 4);
    }

    public static BeanPredicate resourceIdGreaterThan(Long resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 5);
    }

    /**
     * The in and not-in factories pass the whole list as the value; evaluate then treats it as a
     * Collection for codes 8 and 9.
     */
    public static BeanPredicate resourceIdIn(List<Long> resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 8);
    }

    public static BeanPredicate resourceIdLessThanOrEqual(Long resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 6);
    }

    public static BeanPredicate resourceIdLessThan(Long resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 7);
    }

    public static BeanPredicate resourceIdNotEqual(Long resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 1);
    }

    public static BeanPredicate resourceIdNotIn(List<Long> resourceId) {
        return new BeanPredicate("Url_Resource", "RESOURCE_ID", resourceId, 9);
    }
    public static BeanPredicate methodEqual(Integer method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 0);
    }

    public static BeanPredicate methodGreaterThanOrEqual(Integer method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 4);
    }

    public static BeanPredicate methodGreaterThan(Integer method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 5);
    }

    public static BeanPredicate methodIn(List<Integer> method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 8);
    }

    public static BeanPredicate methodLessThanOrEqual(Integer method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 6);
    }

    public static BeanPredicate methodLessThan(Integer method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 7);
    }

    public static BeanPredicate methodNotEqual(Integer method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 1);
    }

    public static BeanPredicate methodNotIn(List<Integer> method) {
        return new BeanPredicate("Url_Resource", "METHOD", method, 9);
    }
    /**
     * Only URL gets the text-matching codes 10 to 13, since evaluate handles them only for that
     * column.
     */
    public static BeanPredicate urlContains(String url) {
        return new BeanPredicate("Url_Resource", "URL", url, 12);
    }

    public static BeanPredicate urlEndsWith(String url) {
        return new BeanPredicate("Url_Resource", "URL", url, 11);
    }

    public static BeanPredicate urlNotContains(String url) {
        return new BeanPredicate("Url_Resource", "URL", url, 13);
    }

    public static BeanPredicate urlStartsWith(String url) {
        return new BeanPredicate("Url_Resource", "URL", url, 10);
    }

    public static BeanPredicate urlEqual(String url) {
        return new BeanPredicate("Url_Resource", "URL", url, 0);
    }

    public static BeanPredicate urlIn(List<String> url) {
        return new BeanPredicate("Url_Resource", "URL", url, 8);
    }

    public static BeanPredicate urlNotEqual(String url) {
        return new BeanPredicate("Url_Resource", "URL", url, 1);
    }

    public static BeanPredicate urlNotIn(List<String> url) {
        return new BeanPredicate("Url_Resource", "URL", url, 9);
    }

    /**
     * A lookup key made from the primitive id. The hash is computed once with Long.hashCode, which
     * matches the hash of a boxed Long with the same value.
     */
    public static class UrlResourceEntityKey implements EntityKey {
        private final int hashCode;
        private final long resourceId;

        public UrlResourceEntityKey(long resourceId) {
            this.resourceId = resourceId;
            this.hashCode = Long.hashCode(resourceId);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }

            // Uses an exact class check, so an instance of a subclass never equals a plain key
            // even when the ids match.
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            UrlResourceEntityKey passedEntityKey = (UrlResourceEntityKey)object;
            if (this.resourceId != passedEntityKey.resourceId) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public String toString() {
            return "[" + this.resourceId + "]";
        }
    }

    /**
     * Makes Resource the base table and Url_Resource the referencing table, joined on RESOURCE_ID
     * in both.
     */
    public static Join getResourceIdJoin(int joinType) {
        String[] baseColumns = {"RESOURCE_ID"};
        String[] refColumns = {"RESOURCE_ID"};
        return new Join("Resource", "Url_Resource", baseColumns, refColumns, joinType);
    }

    /**
     * Swaps the roles, so Url_Resource is the base table and Resource is the referenced one.
     */
    public static Join getReversedResourceIdJoin(int joinType) {
        String[] refColumns = {"RESOURCE_ID"};
        String[] baseColumns = {"RESOURCE_ID"};
        return new Join("Url_Resource", "Resource", baseColumns, refColumns, joinType);
    }

    public static Join getResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] baseColumns = {"RESOURCE_ID"};
        String[] refColumns = {"RESOURCE_ID"};
        // A null or empty alias gives an unaliased table, so passing "" behaves the same as the
        // overload without aliases.
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Resource", baseTableAlias) : new Table("Resource");
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Url_Resource", refTableAlias) : new Table("Url_Resource");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }

    public static Join getReversedResourceIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        String[] refColumns = {"RESOURCE_ID"};
        String[] baseColumns = {"RESOURCE_ID"};
        // As in the forward join, a null or empty alias gives the plain table name. Here the base
        // alias goes with Url_Resource and the reference alias with Resource.
        Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Resource", refTableAlias) : new Table("Resource");
        Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Url_Resource", baseTableAlias) : new Table("Url_Resource");
        return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
    }
}
