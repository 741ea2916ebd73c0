/*
 * Loads one form's key and not-null constraint metadata from the Form_Key/Form_Key_Field and
 * Form_Constraint/Form_Not_Null_Constraint tables, then answers lookups from memory. The
 * constructor runs both queries once on the given connection and fills four maps. Later calls only
 * read those maps, apart from setNotNullMetaMap, which can add not-null entries. Keys are indexed
 * by name, and unique constraints are built for unique and master keys. The first master key seen
 * is kept separately, and each key is also indexed under its first (driving) field for
 * getDrivingTableKeyNames.
 */
package com.zoho.creator.cpaimpl.tmodel.migration;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.QueryConstructionException;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.google.common.base.Function;
import com.google.common.collect.Iterators;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Form_Key_Field;
import com.zoho.creator.entitymodel.appcreator.Form_Not_Null_Constraint;
import com.zoho.creator.metaobject.keyconstraint.KeyType;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMeta;
import com.zoho.creator.metaobject.keyconstraint.NotNullConstraintMetaImpl;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Holds metadata for all key-constraints created for a form
 */
public class KeyConstraintMeta {

    /**
     * Maps each distinct key NAME to its metadata; the fields from all of that key's rows are
     * collected into that one entry.
     */
    private final Map<String, KeyMeta> keyMetaMap = new HashMap<>();
    /**
     * Holds entries only for UNIQUE_KEY and MASTER_KEY names, each wrapping the same KeyMeta
     * instance that keyMetaMap holds.
     */
    private Map<String, UniqueConstraintMeta> uniqueConstraintMetaMap = new HashMap<>();
    /**
     * Maps a field id to the names of the keys whose first field it is.
     */
    private Map<Long, Set<String>> formCompVsDrivingKeysMap = new HashMap<>();
    /**
     * Maps a not-null constraint name to its component id; the NotNullConstraintMeta objects
     * handed out are built fresh from these pairs on each call.
     */
    private Map<String, Long> notNullMetaMap = new HashMap<>();
    /**
     * Master key meta for a form.
     */
    private MasterKeyConstraintMeta masterKey;


    /**
     * Sorting by KEY_ID and then SEQUENCE_NO keeps each key's rows together and in field order, so
     * the first row met for a name supplies the field given to its KeyMeta. Later rows add the
     * remaining fields. Any SQLException or QueryConstructionException from either query
     * propagates out of the constructor.
     */
    public KeyConstraintMeta(final Long formId, final RelationalAPI relationalAPI, Connection slaveConnection) throws SQLException, QueryConstructionException {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_Key"));
        selectQuery.addJoin(Form_Key_Field.getKeyIdJoin(2));
        selectQuery.addSelectColumn(new Column("Form_Key", "NAME"));
        selectQuery.addSelectColumn(new Column("Form_Key", "TABLE_KEY_NAME"));
        selectQuery.addSelectColumn(new Column("Form_Key", "TYPE"));
        selectQuery.addSelectColumn(new Column("Form_Key_Field", "SEQUENCE_NO"));
        selectQuery.addSelectColumn(new Column("Form_Key_Field", "FORM_COMPONENT_ID"));
        selectQuery.setCriteria(CDACriteria.get(new Column("Form_Key", "FORM_ID"), formId, 0));
        selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "KEY_ID", true));
        selectQuery.addSortColumn(new SortColumn("Form_Key_Field", "SEQUENCE_NO", true));
        try (DataSet dataSet = relationalAPI.executeQuery(selectQuery, slaveConnection)) {
            while (dataSet.next()) {
                String name = (String) dataSet.getValue("NAME");
                KeyType keyType = KeyType.fromValue((Integer) dataSet.getValue("TYPE"));
                Long fieldId = (Long) dataSet.getValue("FORM_COMPONENT_ID");
                if (!keyMetaMap.containsKey(name)) {
                    String tableKeyName = (String) dataSet.getValue("TABLE_KEY_NAME");
                    keyMetaMap.put(name, new KeyMeta(name, tableKeyName, keyType, fieldId));
                } else {
                    keyMetaMap.get(name).addField(fieldId);
                }
                // The containsKey check builds at most one UniqueConstraintMeta per key, even
                // though a key has one row per field.
                if ((KeyType.UNIQUE_KEY.equals(keyType) || KeyType.MASTER_KEY.equals(keyType)) && !uniqueConstraintMetaMap.containsKey(name)) {
                    uniqueConstraintMetaMap.put(name, new UniqueConstraintMeta(keyMetaMap.get(name)));
                }
                // Only the first master-key row sets masterKey; rows of any later master key are
                // still indexed in the other maps but are not kept here.
                if (KeyType.MASTER_KEY.equals(keyType) && masterKey == null) {
                    masterKey = new MasterKeyConstraintMeta(keyMetaMap.get(name));
                }
                // The driving field is the key's first listed field. Example: key K with fields 5
                // (sequence 1) and 7 (sequence 2) maps 5 to {K} on both rows. Field 7 gets no
                // entry, and adding K a second time leaves the set unchanged.
                Long drivingFormCompId = keyMetaMap.get(name).getFieldIds().get(0);
                if (!formCompVsDrivingKeysMap.containsKey(drivingFormCompId)) {
                    formCompVsDrivingKeysMap.put(drivingFormCompId, new HashSet<String>());
                }
                Set<String> keyNames = formCompVsDrivingKeysMap.get(drivingFormCompId);
                keyNames.add(name);
            }
        }

        selectQuery = new SelectQueryImpl(new Table("Form_Constraint"));
        selectQuery.addJoin(Form_Not_Null_Constraint.getConstraintIdJoin(2));
        selectQuery.addSelectColumn(new Column("Form_Constraint", "NAME"));
        selectQuery.addSelectColumn(new Column("Form_Not_Null_Constraint", "FORM_COMPONENT_ID"));
        Criteria formIdCriteria = CDACriteria.get(new Column("Form_Constraint", "FORM_ID"), formId, 0);
        selectQuery.setCriteria(formIdCriteria);

        try (DataSet notNullDataSet = relationalAPI.executeQuery(selectQuery, slaveConnection)) {
            while (notNullDataSet.next()) {
                // A later row with the same constraint name replaces the earlier component id.
                notNullMetaMap.put((String) notNullDataSet.getValue("NAME"), (Long) notNullDataSet.getValue("FORM_COMPONENT_ID"));
            }
        }
    }

    public boolean hasKey(String keyName) {
        return keyMetaMap.containsKey(keyName);
    }

    public int getKeyLength() {
        return keyMetaMap.size();
    }

    /**
     * Iterates the map's values directly, in HashMap order, which is unspecified.
     */
    public Iterator<KeyMeta> getKeys() {
        return keyMetaMap.values().iterator();
    }

    public KeyMeta getKey(String keyName) {
        return keyMetaMap.get(keyName);
    }

    public boolean hasUniqueConstraint(String uniqueConstraintName) {
        return uniqueConstraintMetaMap.containsKey(uniqueConstraintName);
    }

    public Iterator<UniqueConstraintMeta> getUniqueConstraints() {
        return uniqueConstraintMetaMap.values().iterator();
    }

    public UniqueConstraintMeta getUniqueConstraint(String constraintName) {
        return uniqueConstraintMetaMap.get(constraintName);
    }


    public boolean isMasterKey(String masterKeyConstraintName) {
        if (masterKey != null) {
            // Compares against the name held by the stored master key's KeyMeta, and returns false
            // when the form has no master key.
            return masterKey.getKeyMeta().getName().equals(masterKeyConstraintName);
        }
        return false;
    }

    public boolean hasMasterKey() {
        return masterKey != null;
    }


    public MasterKeyConstraintMeta getMasterKey() {
        return masterKey;
    }

    /**
     * Scans every not-null entry linearly; if several constraints name the same component, the one
     * returned depends on HashMap order. Returns null when nothing matches. formCompId must not be
     * null, because equals is called on it.
     */
    private NotNullConstraintMeta getNotNullConstraintMeta(Long formCompId) {
        NotNullConstraintMeta notNullConstraintMeta;
        for (Map.Entry<String, Long> entry : notNullMetaMap.entrySet()) {
            if (formCompId.equals(entry.getValue())) {
                notNullConstraintMeta = new NotNullConstraintMetaImpl(entry.getKey(), entry.getValue());
                return notNullConstraintMeta;
            }
        }
        return null;
    }

    public Iterator<NotNullConstraintMeta> getNotNullConstraints() {
        // Wraps each map entry lazily in a new NotNullConstraintMetaImpl as the caller advances
        // the iterator.
        Iterator<NotNullConstraintMeta> notNullMetaIterator = Iterators.transform(notNullMetaMap.entrySet().iterator(), new Function<Map.Entry<String, Long>, NotNullConstraintMeta>(){
            @Override
            public NotNullConstraintMeta apply(Map.Entry<String, Long> entry) {
                return  new NotNullConstraintMetaImpl(entry.getKey(), entry.getValue());
            }
        });
        return notNullMetaIterator;
    }

    public NotNullConstraintMeta getNotNullConstraint(String notNullConstraintName) {
        NotNullConstraintMeta notNullConstraintMeta;
        // An unknown name yields null rather than an object.
        if(notNullMetaMap.containsKey(notNullConstraintName)) {
            notNullConstraintMeta = new NotNullConstraintMetaImpl(notNullConstraintName, notNullMetaMap.get(notNullConstraintName));
            return notNullConstraintMeta;
        }
        return null;
    }
    public NotNullConstraintMeta getNotNullConstraint(Long formCompId) {
        return getNotNullConstraintMeta(formCompId);
    }

    public boolean hasNotNullConstraint(Long formCompId) {
        // containsValue scans every entry, so this check takes time linear in the number of
        // not-null constraints.
        return notNullMetaMap.containsValue(formCompId);
    }

    public boolean hasNotNullConstraint(String notNullConstraintName) {
        return notNullMetaMap.containsKey(notNullConstraintName);
    }

    public Set<String> getDrivingTableKeyNames(Long formCompId) {
        // A field that drives no key yields an empty set. Key names are converted to table key
        // names, so two keys sharing a table key name collapse into a single entry.
        Set<String> drivingKeyNames = formCompVsDrivingKeysMap.getOrDefault(formCompId, Collections.emptySet());
        Set<String> drivingFieldTableKeyNames = drivingKeyNames.stream().map(keyName -> getKey(keyName).getTableKeyName()).collect(Collectors.toSet());
        return Collections.unmodifiableSet(drivingFieldTableKeyNames);
    }

    /**
     * putIfAbsent keeps an existing name's component id, so entries loaded by the constructor are
     * never overwritten here.
     */
    protected void setNotNullMetaMap(String notNullKeyName, Long formCompId) {
        notNullMetaMap.putIfAbsent(notNullKeyName, formCompId);
    }
}
