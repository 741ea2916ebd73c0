/*
 * Collects the in-memory description of one table for a form id: its columns, index constraint
 * actions and an optional primary key. Parts are added through the add and set methods and read
 * back through getters, and both add methods drop duplicates silently rather than failing.
 */
package com.zoho.creator.cpa.ddl.process.imobject;

import com.zoho.creator.cpa.ddl.impl.IMPrimaryKey;
import com.zoho.creator.cpa.keyconstraint.IndexConstraintAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class IMTable {
	private final String tableName;
	private final Long formId;
	/**
	 * Keyed by column name, and LinkedHashMap keeps columns in the order they were first added.
	 */
	private Map<String, IMColumn> columnMap;
	private List<IndexConstraintAction> indexConstraintActions;
	private IMPrimaryKey imPrimaryKey;

	public IMTable(String tableName, Long formId) {
		this.tableName = tableName;
		this.formId = formId;
		this.columnMap = new LinkedHashMap<>();
		this.indexConstraintActions = new ArrayList<>();
	}

	public void addColumn(IMColumn imColumn) {
		// The first column with a given name wins, and a later one with the same name is ignored.
		if(!this.columnMap.containsKey(imColumn.getName())) {
			this.columnMap.put(imColumn.getName(), imColumn);
		}
	}

	public void addIndexConstraintAction(IndexConstraintAction indexConstraintAction) {
		// skip actions whose key name is already present
		if(this.indexConstraintActions.stream().noneMatch(existing -> Objects.equals(existing.getKeyName(), indexConstraintAction.getKeyName()))) {
			this.indexConstraintActions.add(indexConstraintAction);
		}
	}

	public void setImPrimaryKey(IMPrimaryKey imPrimaryKey) {
		this.imPrimaryKey = imPrimaryKey;
	}

	public String getTableName() {
		return tableName;
	}

	public Long getFormId() {
		return formId;
	}

	public Iterable<IMColumn> getColumns() {
		return this.columnMap.values();
	}

	public List<IndexConstraintAction> getIndexConstraintActions() {
		return Collections.unmodifiableList(this.indexConstraintActions);
	}

	public IMPrimaryKey getImPrimaryKey() {
		return this.imPrimaryKey;
	}
}
