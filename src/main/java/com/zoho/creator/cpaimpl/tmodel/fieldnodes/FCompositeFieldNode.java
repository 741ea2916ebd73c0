/*
 * Models a composite form field whose parts are stored in a separate group table. The constructor
 * creates the GroupNode first, then builds a single join from the base form's column for this
 * field to the group table's primary key. Components are added as children of the group node with
 * a default reference option.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpa.exception.DataValidationException;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FCompositeFieldNode extends FFieldNode implements JoinEntity {

    private GroupNode groupNode;
    private Join join;


    public FCompositeFieldNode(Node parentNode, ZCFormField compositeField) throws Exception {
        super(parentNode, compositeField);
        setGroupNode(new GroupNode(this));
        // addJoin reads the group node, so it must be set before this call.
        addJoin();
    }

    public GroupNode getGroupNode() {
        return groupNode;
    }

    public void setGroupNode(GroupNode groupNode) {
        // The join is built from the group node that is current when addJoin runs; replacing the
        // group later leaves the join pointing at the old table until addJoin is called again.
        this.groupNode = groupNode;
    }

    public FieldNode addCompositeComponent(ZCFormField compositeComponent) throws Exception {
        return groupNode.addChild(compositeComponent.getFormComponentId(), new RefRecordStoreOption());
    }

    public void addJoin() throws Exception {
        Node parentNode = getParentNode();
        if (parentNode instanceof FormNode) {
            FormNode baseFormNode = (FormNode)parentNode;
            GroupNode refGroupNode = this.getGroupNode();

            Table baseFormTable = new Table(baseFormNode.getTableName(), baseFormNode.getTableAlias());
            String[] baseFormColumn = new String[] {this.formField.getColumnName()};

            Table refGroupTable = new Table(refGroupNode.getTableName(), refGroupNode.getTableAlias());
            String[] refGroupTablePk = new String[] {refGroupNode.getPKColumnName()};

           this.join = new Join(baseFormTable, refGroupTable, baseFormColumn, refGroupTablePk, 1);
        } else {
            // A composite field can only hang off a FormNode; any other parent type is reported as
            // an invalid value together with its class name.
            throw new DataValidationException(DataValidationException.InternalErrorCode.INVALID_VALUE_IS_GIVEN, new Object[]{"instance of Parent Node", parentNode.getClass().getName()});
        }
    }

    @Override
    public Join[] getJoins() {
        return new Join[] {join};
    }

    @Override
    public int getNumberOfJoins() {
        return 1;
    }
}
