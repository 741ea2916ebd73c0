/*
 * Abstract tree node that owns child field nodes, keyed by field id, and builds them from
 * component field descriptions. Both concrete addChild methods cast this node to RecordStoreNode,
 * so only record store subclasses can use them. When a relationship path is given, they first walk
 * its relations, adding or reusing one connection node per relation and stepping into that
 * connection's record store node. The requested fields are then added at the end of the path. For
 * a field set, each connection field that is reached, except multi-user ones, is given default
 * value and display fields taken from the QueryJoinAssist. Subclasses supply the table name,
 * alias, primary key column and the id-based addChild.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.field.ComponentField;
import com.zoho.creator.cpa.field.ComponentFieldSet;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.Relation;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.interfaces.QueryJoinAssist;
import com.zoho.creator.cpa.query.FormRecordStore;
import com.zoho.creator.cpa.query.ModuleRecordStore;
import com.zoho.creator.cpa.query.RecordStore;
import com.zoho.creator.cpaimpl.tmodel.process.TreeProcessor;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCRecordStore;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.module.ZCModule;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public abstract class FieldCollectionNode extends Node {
    /**
     * Child nodes keyed by field id, filled and read by subclasses; getFieldMap and getFieldNodes
     * hand out this live map and its live values view, so changes through them affect the tree.
     */
    protected Map<Long, FieldNode> fieldMap = new HashMap<Long, FieldNode>();

    protected FieldCollectionNode(Node parentNode) {
        super(parentNode);
    }

    @Override
    protected String getCurrentNodePath() {
        // A collection node has no path text of its own, so it yields an empty string rather than
        // null.
        return "";
    }

    @Override
    protected String getCurrentNodeAlias() {
        return "";
    }

    public abstract String getTableName() throws Exception;

    public abstract String getTableAlias() throws Exception;

    public abstract String getPKColumnName() throws Exception;

    public abstract FieldNode addChild(Long fieldId, RefRecordStoreOption refRecordStoreOption) throws Exception;

    /**
     * Adds every field of the set, reached through its optional relationship path, and sets up
     * default fields on the connection nodes involved; the added nodes are not returned.
     */
    public void addChild(ComponentFieldSet componentFieldSet, QueryJoinAssist queryJoinAssist) throws Exception {
        RelationshipPath relPath = componentFieldSet.getRelationshipPath();
        // Throws ClassCastException unless the concrete node is a RecordStoreNode, since the walk
        // below needs addChild by relation, id and name.
        RecordStoreNode recordStoreNode = (RecordStoreNode) this;
        TreeProcessor treeProcessor = TreeProcessor.getInstance();
        // Without a path, fields are added straight onto this node and the path block is skipped.
        if (relPath != null) {
            ConnectionEntity connectionEntity = null;
            Relation[] relations = relPath.getRelations();
            // Each step adds or reuses the connection for the relation and moves into its record
            // store node, so after the loop recordStoreNode is the store at the far end of the
            // path.
            for (Relation relation : relations) {
                FieldNode fieldNode = recordStoreNode.addChild(relation, new RefRecordStoreOption());
                connectionEntity = (ConnectionEntity) fieldNode;
                recordStoreNode = connectionEntity.getRecordStoreNode();
            }
            // value field
            RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
            // Relies on the path holding at least one relation; otherwise connectionEntity is
            // still null here.
            ZCRecordStore zcRecordStore = ((FieldNode) connectionEntity).getZCRecordStore();
            // A form-backed store becomes a FormRecordStore by form id; any other store is cast to
            // ZCModule and becomes a ModuleRecordStore by module id.
            RecordStore baseRecordStore = zcRecordStore instanceof ZCForm ?
                    new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) :
                    new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
            // The value and display fields for the last relation become the default fields of a
            // fresh option, which is then applied to the last connection through update.
            List<ComponentField> valueAndDisplayFields = queryJoinAssist.getValueAndDisplayFields(baseRecordStore, treeProcessor.getRelationForJoinField(connectionEntity));

            refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
            connectionEntity.update(refRecordStoreOption);
        }
        //A FormFieldSet with form component ids adds the fields by id; otherwise the fields are added by name.
        if (componentFieldSet instanceof FormFieldSet && (((FormFieldSet) componentFieldSet).getFormCompIds() != null)) {
            // Ids are added to the store at the end of the path, not to this node, when a path was
            // walked.
            for (Long fieldId : ((FormFieldSet) componentFieldSet).getFormCompIds()) {
                FieldNode fieldNode = recordStoreNode.addChild(fieldId, new RefRecordStoreOption(false, true));
                // Multi-user nodes are skipped because they have no record store node and ignore
                // any option set on them.
                if (fieldNode instanceof ConnectionEntity && !(fieldNode instanceof FMSUserFieldNode)) {
                    ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
                    // value field
                    RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
                    ZCRecordStore zcRecordStore = ((FieldNode) connectionEntity).getZCRecordStore();
                    RecordStore baseRecordStore = zcRecordStore instanceof ZCForm ?
                            new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) :
                            new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
                    List<ComponentField> valueAndDisplayFields = queryJoinAssist.getValueAndDisplayFields(baseRecordStore, treeProcessor.getRelationForJoinField(connectionEntity));

                    refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
                    connectionEntity.update(refRecordStoreOption);
                }
            }
        } else {
            // Fallback for other field sets, or for a form field set with no component ids: fields
            // are resolved by name, with the same default-field setup for each connection reached.
            for (String fieldName : componentFieldSet.getFieldNames()) {
                FieldNode fieldNode = recordStoreNode.addChild(fieldName, new RefRecordStoreOption(false, true));
                if (fieldNode instanceof ConnectionEntity && !(fieldNode instanceof FMSUserFieldNode)) {
                    ConnectionEntity connectionEntity = (ConnectionEntity) fieldNode;
                    RefRecordStoreOption refRecordStoreOption = new RefRecordStoreOption(false, true);
                    ZCRecordStore zcRecordStore = ((FieldNode) connectionEntity).getZCRecordStore();
                    RecordStore baseRecordStore = zcRecordStore instanceof ZCForm ?
                            new FormRecordStore(((ZCForm) zcRecordStore).getFormId()) :
                            new ModuleRecordStore(((ZCModule) zcRecordStore).getModuleId());
                    List<ComponentField> valueAndDisplayFields = queryJoinAssist.getValueAndDisplayFields(baseRecordStore, treeProcessor.getRelationForJoinField(connectionEntity));

                    refRecordStoreOption.setDefaultFields(valueAndDisplayFields);
                    connectionEntity.update(refRecordStoreOption);
                }
            }
        }
    }

    /**
     * Adds one field, walking its relationship path first, and returns the node for the final
     * field rather than for any connection along the way.
     */
    public FieldNode addChild(ComponentField compField) throws Exception {
        RelationshipPath relPath = compField.getRelationshipPath();
        RecordStoreNode recordStoreNode = (RecordStoreNode) this;
        if (relPath != null) {
            Relation[] relations = relPath.getRelations();
            for (Relation relation : relations) {
                RefRecordStoreOption refRecStoreOption = new RefRecordStoreOption();
                FieldNode fieldNode = recordStoreNode.addChild(relation, refRecStoreOption);
                ConnectionEntity connEntity = (ConnectionEntity) fieldNode;
                // A connection that already existed keeps its old option unless updated here; a
                // newly built one was constructed with this option and needs no update.
                if (!connEntity.isNewlyCreated()) {
                    connEntity.update(refRecStoreOption);
                }
                recordStoreNode = connEntity.getRecordStoreNode();
            }
        }
        // A FormField with a component id is added by id; every other field, including a FormField
        // whose id is null, is added by its name.
        if (compField instanceof FormField && ((FormField) compField).getFormCompId() != null) {
            return recordStoreNode.addChild(((FormField) compField).getFormCompId(), new RefRecordStoreOption());
        } else {
            return recordStoreNode.addChild(compField.getFieldName(), new RefRecordStoreOption());
        }
    }

    public Map<Long, FieldNode> getFieldMap() {
        // The same map this node writes to, not a copy.
        return fieldMap;
    }

    public Collection<FieldNode> getFieldNodes() {
        return fieldMap.values();
    }

    public abstract RecordStoreNode getParentRecordStoreNode();

    /**
     * Splits the node path on underscores, e.g. a path of "12_34" gives {"12", "34"}; a null,
     * empty or whitespace-only path gives an empty array.
     */
    public String[] getPathFormCompIds() throws DataAccessException, MissingMetaObjectException {
        String path = getPath();
        if (StringUtils.isNotBlank(path)) {
            return path.split("_");
        }
        return new String[0];
    }

}
