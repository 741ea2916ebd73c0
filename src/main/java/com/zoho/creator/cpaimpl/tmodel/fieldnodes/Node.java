/*
 * Base tree node holding an immutable parent link. getPath is built lazily by appending each
 * node's own segment to its parent's path and is cached after the first call. getAlias picks how
 * to build a prefix from the node kind: record stores, groups and plain fields each combine
 * ancestor paths and aliases differently.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.metaobject.MissingMetaObjectException;

public abstract class Node
{
    private Node parentNode;
    protected String path;

    protected Node(Node parentNode) {
        path = null;
        this.parentNode = parentNode;
    }

    public Node getParentNode() {
        return parentNode;
    }

    /**
     * Computed once, then cached. The root contributes "", so root segment A under child segment B
     * gives AB. Segments must therefore not change after the first call.
     */
    protected String getPath() throws DataAccessException, MissingMetaObjectException {
        if(path == null) {
            path = getParentNode() == null ? "" : getParentNode().getPath();
            path += getCurrentNodePath();
        }
        return path;
    }

    /**
     * A record store under a relation field gets its grandparent's path plus the relation field's
     * alias segment; a root record store gets "". A group assumes both a parent and a grandparent
     * exist and recurses through the grandparent's alias. A field uses its parent's path.
     */
    public String getAlias() throws DataAccessException, MissingMetaObjectException {
        if (this instanceof RecordStoreNode) {
            Node parentRelatedFieldNode = getParentNode();
            if(parentRelatedFieldNode != null) {
                Node parentRecordStoreNode = parentRelatedFieldNode.getParentNode();
                return parentRecordStoreNode.getPath() + parentRelatedFieldNode.getCurrentNodeAlias();
            }
        }
        else if (this instanceof GroupNode) {
            Node parentCompositeFieldNode = getParentNode();
            Node parentFormNode = parentCompositeFieldNode.getParentNode();
            return parentFormNode.getAlias() + parentCompositeFieldNode.getCurrentNodeAlias();
        }
        else if(this instanceof FieldNode) {
            Node parentFieldCollectionNode = getParentNode();
            if(parentFieldCollectionNode != null) {
                return parentFieldCollectionNode.getPath();
            }
        }
        return "";
    }

    protected abstract String getCurrentNodePath() throws DataAccessException, MissingMetaObjectException;

    protected abstract String getCurrentNodeAlias() throws DataAccessException, MissingMetaObjectException;
}
