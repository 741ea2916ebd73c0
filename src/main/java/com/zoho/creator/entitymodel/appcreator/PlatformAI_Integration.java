/*
 * Maps one row of the PlatformAI_Integration table, keyed by ZC_ACCOUNT_ID, to an in-memory entity
 * with three nullable Long columns. Values come in from a persistence Row or a positional
 * EntityRow through the update methods, or from a stream through readExternal. updateRelations
 * then links the entity to its ZC_Account in the parent EntityDataSet, so the data set must be set
 * and loaded first. The static BeanPredicate factories build criteria whose operator codes are
 * matched in evaluate, and the Join factories relate the two tables on ZC_ACCOUNT_ID in either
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
 * Identity rests on ZC_ACCOUNT_ID alone: equals, hashCode, the key methods and getPKPredicate read
 * only that column, so two entities with the same account id count as the same row even if their
 * other columns differ.
 */
public class PlatformAI_Integration implements Entity, Externalizable {
    /**
     * Externalizable streams still check this id, so changing it makes bytes written by the other
     * value unreadable.
     */
    static final long serialVersionUID = -7392284L;
    /**
     * Holds -1 until hashCode() caches a value; every constructor resets it, so copies and
     * deserialized objects start uncached.
     */
    private int hashCode = -1;
    /**
     * The data set that owns this entity; updateRelations looks up the related ZC_Account here and
     * records the link in its relation index.
     */
    private EntityDataSet parentDataSet;

    public PlatformAI_Integration() {
        this.hashCode = -1;
    }

    public PlatformAI_Integration(EntityDataSet dataSet) {
        this.parentDataSet = dataSet;
        this.hashCode = -1;
    }

    /**
     * Copies only the three column values; the linked ZC_Account bean and any cached hash are not
     * carried over, so call updateRelations on the copy to restore the link.
     */
    public PlatformAI_Integration(EntityDataSet dataSet, PlatformAI_Integration platformAI_Integration) {
        this.parentDataSet = dataSet;
        this.hashCode = -1;
        this.zcAccountId = platformAI_Integration.getZcAccountId();
        this.platformAiPortalId = platformAI_Integration.getPlatformAiPortalId();
        this.featureProperty = platformAI_Integration.getFeatureProperty();
    }

    public Entity getCopy(EntityDataSet creatorDataSet) {
        return new PlatformAI_Integration(creatorDataSet, this);
    }

    public String getTableNameInDataBase() {
        return "PlatformAI_Integration";
    }

    public EntityDataSet getParentDataSet() {
        return this.parentDataSet;
    }

    public void setParentDataSet(EntityDataSet parentDataSet) {
        this.parentDataSet = parentDataSet;
    }

    /**
     * A null zcAccountId still yields a key, wrapping null, so key lookups for an unsaved entity
     * need a null-tolerant EntityKey.
     */
    public EntityKey getPrimaryKey() {
        Object primaryKeyObj = this.zcAccountId;
        return new com.zoho.creator.entitymodel.EntityKey(primaryKeyObj);
    }

    public Row getRowWithPK() {
        Row row = new Row(getTableNameInDataBase());
        row.set("ZC_ACCOUNT_ID", this.zcAccountId);
        return row;
    }

    /**
     * Uses comparator code 0, the same code the BeanPredicate factories below use for equality.
     */
    public Criteria getPrimaryKeyCriteria() {
        Column ZC_ACCOUNT_IDColumn = new Column("PlatformAI_Integration", "ZC_ACCOUNT_ID");
        return new Criteria(ZC_ACCOUNT_IDColumn, this.zcAccountId, 0);
    }

    /**
     * The single key column shared by getPKColumnDetails and isPrimaryKey; ZC_Account exposes the
     * same check, which updateRelations calls.
     */
    private static String[] pkColumns = new String[]{"ZC_ACCOUNT_ID"};
    private Long zcAccountId;
    private Long platformAiPortalId;
    private Long featureProperty;
    /**
     * Set only by updateRelations or setZcAccountIdBean; it is neither copied by the copy
     * constructor nor written by writeExternal.
     */
    private ZC_Account zcAccountIdBean;

    /**
     * Returns the same array instance on every call, so a caller that changes an element also
     * changes what isPrimaryKey accepts.
     */
    public static String[] getPKColumnDetails() {
        return pkColumns;
    }

    /**
     * True only when every given name is a key column, e.g. ("ZC_ACCOUNT_ID") is true but
     * ("ZC_ACCOUNT_ID", "FEATURE_PROPERTY") is false; with no arguments the loop never runs and
     * the result is true.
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
     * Column names must match exactly in upper case; an unknown name returns null, which callers
     * cannot tell apart from a stored null value.
     */
    public Object get(String columnName) {
        if ("ZC_ACCOUNT_ID".equals(columnName)) {
            return getZcAccountId();
        }
        if ("PLATFORM_AI_PORTAL_ID".equals(columnName)) {
            return getPlatformAiPortalId();
        }
        if ("FEATURE_PROPERTY".equals(columnName)) {
            return getFeatureProperty();
        }
        return null;
    }

    public void setZcAccountId(Long zcAccountIDValue) {
        this.zcAccountId = zcAccountIDValue;
    }

    public Long getZcAccountId() {
        return this.zcAccountId;
    }

    public void setPlatformAiPortalId(Long platformAiPortalIDValue) {
        this.platformAiPortalId = platformAiPortalIDValue;
    }

    public Long getPlatformAiPortalId() {
        return this.platformAiPortalId;
    }

    public void setFeatureProperty(Long featurePropertyValue) {
        this.featureProperty = featurePropertyValue;
    }

    public Long getFeatureProperty() {
        return this.featureProperty;
    }

    public void setZcAccountIdBean(ZC_Account zcAccountIDEntity) {
        this.zcAccountIdBean = zcAccountIDEntity;
    }

    public ZC_Account getZcAccountIdBean() {
        return this.zcAccountIdBean;
    }

    /**
     * Wraps the single equality predicate in an all-of predicate, so it matches exactly the
     * entities whose ZC_ACCOUNT_ID equals the given value.
     */
    public static Predicate getPKPredicate(Long zcAccountId) {
        return PredicateUtils.allPredicate(new Predicate[]{zcAccountIdEqual(zcAccountId)});
    }

    /**
     * A null row is ignored, and a row from another table raises IllegalArgumentException before
     * any field changes. All three columns are overwritten, absent ones with null, and each value
     * must be a Long or the cast throws ClassCastException.
     */
    public void update(Row row) throws DataAccessException, IllegalArgumentException {
        if (row == null) {
            return;
        }
        if (row.getOriginalTableName().equals(getTableNameInDataBase())) {
            setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
            setPlatformAiPortalId((Long) row.get("PLATFORM_AI_PORTAL_ID"));
            setFeatureProperty((Long) row.get("FEATURE_PROPERTY"));
            return;
        }
        throw new IllegalArgumentException("Tablenames do not match");
    }

    /**
     * Positions 0, 1 and 2 map to ZC_ACCOUNT_ID, PLATFORM_AI_PORTAL_ID and FEATURE_PROPERTY, so
     * the column order of the EntityRow must match. A null row is ignored; a row for another table
     * raises IllegalArgumentException.
     */
    public void update(EntityRow entityRow) throws SQLException {
        if (entityRow != null) {
            if (entityRow.getTableName().equals(getTableNameInDataBase())) {
                if (entityRow.allColumnValuesPresent()) {
                    setZcAccountId((Long) entityRow.get(0));
                    setPlatformAiPortalId((Long) entityRow.get(1));
                    setFeatureProperty((Long) entityRow.get(2));
                } else {
                    if (entityRow.isColumnValuePresent(0)) {
                        setZcAccountId((Long) entityRow.get(0));
                    }
                    if (entityRow.isColumnValuePresent(1)) {
                        setPlatformAiPortalId((Long) entityRow.get(1));
                    }
                    if (entityRow.isColumnValuePresent(2)) {
                        setFeatureProperty((Long) entityRow.get(2));
                    }
                }
            } else {
                throw new IllegalArgumentException("Table names do not match");
            }
        }
    }

    /**
     * Requires parentDataSet when zcAccountId is set, since both lookup paths call it. If no
     * matching ZC_Account is found, or the key is null, the existing bean and relation index are
     * left unchanged rather than cleared.
     */
    public void updateRelations() {
        ZC_Account zcAccountId = null;
        if (this.zcAccountId != null) {
            // When ZC_ACCOUNT_ID is ZC_Account's key, a direct key lookup is used; otherwise the
            // data set is searched with an equality predicate on that column.
            if (ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")) {
                zcAccountId = (ZC_Account) this.parentDataSet.getEntity("ZC_Account", new com.zoho.creator.entitymodel.EntityKey(this.zcAccountId));
            } else {
                zcAccountId = (ZC_Account) this.parentDataSet.getEntity(ZC_Account.zcAccountIdEqual(this.zcAccountId));
            }
        }
        if (zcAccountId != null) {
            setZcAccountIdBean(zcAccountId);
            // Registers this entity under the account in the data set's relation index, keyed by
            // the linking column name.
            this.parentDataSet.updateRelationIndex(zcAccountId, this, "ZC_ACCOUNT_ID");
        }
    }

    /**
     * Codes 0 and 1 test equal and not equal, 4 to 7 test greater-or-equal, greater, less-or-equal
     * and less, and 8 and 9 test membership. Codes 2 and 3, any other code, or an unknown column
     * all return false. Range codes need a Long and membership codes a Collection, otherwise the
     * cast throws ClassCastException.
     */
    public boolean evaluate(String columnName, Object criteriaValue, int criteriaType) {
        if ("ZC_ACCOUNT_ID".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getZcAccountId(), criteriaValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getZcAccountId(), criteriaValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(), (Long) criteriaValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getZcAccountId(), (Long) criteriaValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(), (Long) criteriaValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getZcAccountId(), (Long) criteriaValue);
                case 8:
                    return BeanPredicateUtil.in(getZcAccountId(), (Collection) criteriaValue);
                case 9:
                    return BeanPredicateUtil.notIn(getZcAccountId(), (Collection) criteriaValue);
            }
        } else if ("PLATFORM_AI_PORTAL_ID".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getPlatformAiPortalId(), criteriaValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getPlatformAiPortalId(), criteriaValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getPlatformAiPortalId(), (Long) criteriaValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getPlatformAiPortalId(), (Long) criteriaValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getPlatformAiPortalId(), (Long) criteriaValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getPlatformAiPortalId(), (Long) criteriaValue);
                case 8:
                    return BeanPredicateUtil.in(getPlatformAiPortalId(), (Collection) criteriaValue);
                case 9:
                    return BeanPredicateUtil.notIn(getPlatformAiPortalId(), (Collection) criteriaValue);
            }
        } else if ("FEATURE_PROPERTY".equals(columnName)) {
            switch (criteriaType) {
                case 0:
                    return BeanPredicateUtil.equal(getFeatureProperty(), criteriaValue);
                case 1:
                    return BeanPredicateUtil.notEqual(getFeatureProperty(), criteriaValue);
                case 4:
                    return BeanPredicateUtil.greaterThanOrEqual(getFeatureProperty(), (Long) criteriaValue);
                case 5:
                    return BeanPredicateUtil.greaterThan(getFeatureProperty(), (Long) criteriaValue);
                case 6:
                    return BeanPredicateUtil.lessThanOrEqual(getFeatureProperty(), (Long) criteriaValue);
                case 7:
                    return BeanPredicateUtil.lessThan(getFeatureProperty(), (Long) criteriaValue);
                case 8:
                    return BeanPredicateUtil.in(getFeatureProperty(), (Collection) criteriaValue);
                case 9:
                    return BeanPredicateUtil.notIn(getFeatureProperty(), (Collection) criteriaValue);
            }
        }
        return false;
    }

    /**
     * Compares only zcAccountId: two entities with null keys are equal, and a null key never
     * equals a non-null one.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlatformAI_Integration)) {
            return false;
        }
        PlatformAI_Integration otherPlatformAI_Integration = (PlatformAI_Integration) obj;
        boolean isOtherZcAccountIdAttrNull = otherPlatformAI_Integration.getZcAccountId() == null;
        boolean isZcAccountIdAttrNull = this.zcAccountId == null;
        if (isOtherZcAccountIdAttrNull || isZcAccountIdAttrNull) {
            if (isOtherZcAccountIdAttrNull != isZcAccountIdAttrNull) {
                return false;
            }
        } else if (!otherPlatformAI_Integration.getZcAccountId().equals(this.zcAccountId)) {
            return false;
        }
        return true;
    }

    /**
     * The cache starts at -1 and adds the key's hash, so key 5L gives -1 + 5 = 4. A null key adds
     * 0 and the result stays -1, so it is recomputed each call with the same result. Once cached,
     * the value is kept even if setZcAccountId later changes the key.
     */
    public int hashCode() {
        if (this.hashCode == -1) {
            int i = 0;
            if (this.zcAccountId != null) {
                i = 0 + this.zcAccountId.hashCode();
            }
            this.hashCode += i;
        }
        return this.hashCode;
    }

    /**
     * Produces, for example,
     * "PlatformAI_Integration={ZC_ACCOUNT_ID=5,PLATFORM_AI_PORTAL_ID=null,FEATURE_PROPERTY=7}",
     * printing null for unset columns.
     */
    public String toString() {
        String EQUALS = "=";
        String COMMA_SEP = ",";
        StringBuilder sb = new StringBuilder();
        sb.append(getTableNameInDataBase());
        sb.append(EQUALS);
        sb.append("{");
        sb.append("ZC_ACCOUNT_ID");
        sb.append(EQUALS);
        sb.append(getZcAccountId());
        sb.append(COMMA_SEP);
        sb.append("PLATFORM_AI_PORTAL_ID");
        sb.append(EQUALS);
        sb.append(getPlatformAiPortalId());
        sb.append(COMMA_SEP);
        sb.append("FEATURE_PROPERTY");
        sb.append(EQUALS);
        sb.append(getFeatureProperty());
        sb.append("}");
        return sb.toString();
    }

    /**
     * Each column is written in fixed order as a marker byte: 112 alone for null, or 115 followed
     * by the eight-byte long. readExternal must read in the same order. The parent data set and
     * the linked bean are not written.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        if (this.zcAccountId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.zcAccountId.longValue());
        }
        if (this.platformAiPortalId == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.platformAiPortalId.longValue());
        }
        if (this.featureProperty == null) {
            out.writeByte(112);
        } else {
            out.writeByte(115);
            out.writeLong(this.featureProperty.longValue());
        }
    }

    /**
     * Any marker other than 112 is taken as a value that follows. Fields whose marker is 112 are
     * left as they are, which on a freshly constructed object means null.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        if (in.readByte() != 112) {
            this.zcAccountId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != 112) {
            this.platformAiPortalId = Long.valueOf(in.readLong());
        }
        if (in.readByte() != 112) {
            this.featureProperty = Long.valueOf(in.readLong());
        }
    }

    /**
     * Each factory tags its predicate with an operator code that evaluate decodes; e.g.
     * zcAccountIdEqual(5L) matches entities whose key is 5.
     */
    public static BeanPredicate zcAccountIdEqual(Long zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 0);
    }

    public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 4);
    }

    public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 5);
    }

    /**
     * Takes a list for codes 8 and 9, which evaluate casts to Collection; passing a single Long
     * through these would fail there.
     */
    public static BeanPredicate zcAccountIdIn(List<Long> zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 8);
    }

    public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 6);
    }

    public static BeanPredicate zcAccountIdLessThan(Long zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 7);
    }

    public static BeanPredicate zcAccountIdNotEqual(Long zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 1);
    }

    public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "ZC_ACCOUNT_ID", zcAccountIdValue, 9);
    }

    public static BeanPredicate platformAiPortalIdEqual(Long platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 0);
    }

    public static BeanPredicate platformAiPortalIdGreaterThanOrEqual(Long platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 4);
    }

    public static BeanPredicate platformAiPortalIdGreaterThan(Long platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 5);
    }

    public static BeanPredicate platformAiPortalIdIn(List<Long> platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 8);
    }

    public static BeanPredicate platformAiPortalIdLessThanOrEqual(Long platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 6);
    }

    public static BeanPredicate platformAiPortalIdLessThan(Long platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 7);
    }

    public static BeanPredicate platformAiPortalIdNotEqual(Long platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 1);
    }

    public static BeanPredicate platformAiPortalIdNotIn(List<Long> platformAiPortalIdValue) {
        return new BeanPredicate("PlatformAI_Integration", "PLATFORM_AI_PORTAL_ID", platformAiPortalIdValue, 9);
    }

    public static BeanPredicate featurePropertyEqual(Long featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 0);
    }

    public static BeanPredicate featurePropertyGreaterThanOrEqual(Long featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 4);
    }

    public static BeanPredicate featurePropertyGreaterThan(Long featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 5);
    }

    public static BeanPredicate featurePropertyIn(List<Long> featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 8);
    }

    public static BeanPredicate featurePropertyLessThanOrEqual(Long featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 6);
    }

    public static BeanPredicate featurePropertyLessThan(Long featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 7);
    }

    public static BeanPredicate featurePropertyNotEqual(Long featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 1);
    }

    public static BeanPredicate featurePropertyNotIn(List<Long> featurePropertyValue) {
        return new BeanPredicate("PlatformAI_Integration", "FEATURE_PROPERTY", featurePropertyValue, 9);
    }

    /**
     * ZC_Account is the base table and PlatformAI_Integration the referenced one, joined on
     * ZC_ACCOUNT_ID on both sides; joinType is passed through to Join unchanged.
     */
    public static Join getZcAccountIdJoin(int joinType) {
        return new Join("ZC_Account", "PlatformAI_Integration", new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, joinType);
    }

    /**
     * Swaps the roles, making PlatformAI_Integration the base table, for queries that start from
     * this table.
     */
    public static Join getReversedZcAccountIdJoin(int joinType) {
        return new Join("PlatformAI_Integration", "ZC_Account", new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, joinType);
    }

    /**
     * A null or empty alias falls back to the plain table name, so aliases are needed only when
     * either table appears more than once in a query.
     */
    public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", baseTableAlias);
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("PlatformAI_Integration") : new Table("PlatformAI_Integration", refTableAlias);
        return new Join(baseTable, refTable, new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, joinType);
    }

    /**
     * Here baseTableAlias names PlatformAI_Integration and refTableAlias names ZC_Account, the
     * reverse of the unreversed alias method.
     */
    public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
        Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZC_Account") : new Table("ZC_Account", refTableAlias);
        Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("PlatformAI_Integration") : new Table("PlatformAI_Integration", baseTableAlias);
        return new Join(baseTable, refTable, new String[]{"ZC_ACCOUNT_ID"}, new String[]{"ZC_ACCOUNT_ID"}, joinType);
    }

	/**
	 * Passes its key values straight to EntityKey and adds no behavior of its own, giving a type
	 * specific to this table.
	 */
	public static class PlatformAIIntegrationEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public PlatformAIIntegrationEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
