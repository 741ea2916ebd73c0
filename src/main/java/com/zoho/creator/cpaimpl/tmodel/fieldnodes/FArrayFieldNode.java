/*
 * Models an array field of a form as a query tree node that owns a nested FormNode for the field's
 * nested form, plus a single join from the parent form table to the nested table. The constructor
 * builds the nested node first and then the join, because the join reads the nested node's table
 * name and alias. Sort columns order nested rows by parent key and then by sequence number.
 */
package com.zoho.creator.cpaimpl.tmodel.fieldnodes;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.metautil.ZCFormFieldUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.Arrays;
import java.util.List;

public class FArrayFieldNode extends FFieldNode implements ArrayEntity{
	/**
	 * Node for the nested form, created once in the constructor; the nested table name, alias and
	 * PK column all come from it.
	 */
	private final RecordStoreNode nestedRecordStoreNode;
	private Join[] joins;
	
	protected FArrayFieldNode(FormNode parentNode,ZCFormField arrayFormField) throws Exception 
	{
		super(parentNode, arrayFormField);
		nestedRecordStoreNode = new FormNode(this, ZCFormFieldUtil.getNestedFormId(arrayFormField),false);
		addJoins();
	}
	
	/**
	 * Sorting by the parent primary key column and then the sequence number column, both on the
	 * nested table alias, keeps each parent's nested rows together in sequence order.
	 */
	public List<SortColumn> getArrayFieldSortColumns() throws Exception{
		
		return Arrays.asList(
							 new SortColumn(new Column(nestedRecordStoreNode.getTableAlias(), ((FormNode)getParentNode()).getPKColumnName()), true) ,
		 					 new SortColumn(new Column(nestedRecordStoreNode.getTableAlias(), CPAEnums.SystemField.SEQUENCE_NUMBER.getColumnName()), true)
		 					);
	}
	
	@Override
	public RecordStoreNode getNestedRecordStoreNode(){
		return nestedRecordStoreNode;
	}
	@Override
	public String getNestedTableName() throws MissingMetaObjectException, DataAccessException{
		return nestedRecordStoreNode.getTableName();
	}
	@Override
	public String getNestedTablePKColumnName() throws Exception{
		return nestedRecordStoreNode.getPKColumnName();
	}
	@Override
	public String getNestedTableParentPKColumnName() throws Exception{
		// Taken from the parent node because the nested table carries the parent key under the
		// same column name, which addJoins also relies on.
		return ((RecordStoreNode)getParentNode()).getPKColumnName();
	}

	@Override
	public Join[] getJoins()
	{
		return this.joins;
	}
	@Override
	public int getNumberOfJoins() {
		return joins.length;
	}
	private void addJoins() throws Exception{
		Node parentNode = getParentNode();
		FormNode parentFormNode = (FormNode)parentNode;
		FormNode nestedFormNode = (FormNode)getNestedRecordStoreNode();
 		Table parentTable = new Table(parentFormNode.getTableName(),parentFormNode.getTableAlias());
 		String[] parentTablePk = {parentFormNode.getPKColumnName()};
 		Table nestedTable = new Table(nestedFormNode.getTableName(), nestedFormNode.getTableAlias());

 		// Exactly one join is built, so getNumberOfJoins returns 1. The parent PK column name is
 		// used on both sides of the join.
 		joins = new Join[1];
 		joins[0] = new Join(parentTable, nestedTable, parentTablePk, parentTablePk, 1 );
		
	}

}
