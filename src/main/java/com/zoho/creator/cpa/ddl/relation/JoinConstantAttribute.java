/*
 * Relation attribute holding column-to-value constants for a table's join.
 */
package com.zoho.creator.cpa.ddl.relation;

import com.zoho.creator.cpa.ddl.table.TableIdentifier;

import java.util.HashMap;
import java.util.Map;

public class JoinConstantAttribute extends RelationAttribute {
	private Map<String, Object> joinConstantMap = new HashMap<>();

	public JoinConstantAttribute(TableIdentifier tableIdentifier) {
		super(tableIdentifier);
	}

	/**
	 * Adding the same column again replaces its value, and HashMap gives no iteration order.
	 */
	public void addJoinConstant(String columnName, Object value) {
		this.joinConstantMap.put(columnName, value);
	}

	public Map<String,Object> getJoinConstants() {
		return this.joinConstantMap;
	}
}
