/*
 * Turns a filter on a multi-select field into a criteria on the base form's primary key. The
 * field's mapping table links base records to referenced records, and each requested value is
 * matched through a join of that table to the referenced form's table. The base keys found are
 * intersected across all values, and for operators marked toBeNegated the keys returned by a
 * second query over the whole value list are removed. getCriteria then applies the operator's base
 * criteria operator to the surviving keys.
 */
package com.zoho.creator.live.report.operation;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cpaimpl.util.QueryUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class MultiSelectFinder {

	private ZCFormField field;
	private Object valueArray;
	private CriteriaOperator criteriaOperator;
	private Table relTable;
	private Table refTable;
	private Column basePkCol;
	private Column refFieldCol;
	private String refPk[];

	/**
	 * Both the base primary-key column and the referenced column are qualified by table, and the
	 * join matches the referenced form's primary-key column name in the mapping and referenced
	 * tables.
	 */
	private MultiSelectFinder(ZCFormField field, Object valueArray, int operator) throws Exception {
		this.field = field;
		this.valueArray = valueArray;
		this.criteriaOperator = CriteriaOperator.getCriteriaOperator(operator);
		String relTableName = field.getMappingTableName();
		this.relTable = Table.getTable(relTableName);
		this.basePkCol = Column.getColumn(relTableName, field.getForm().getPKColumnName());

		String refTableName = field.getRefFormTableName();
		this.refTable = Table.getTable(refTableName);
		this.refFieldCol = Column.getColumn(refTableName, field.getRefFieldColumnName());
		this.refPk = new String[] {field.getRefFormPKColumnName()};
	}
	
	public static MultiSelectFinder getInstance(ZCFormField field, Object valueArray, int operator) throws Exception {
		return new MultiSelectFinder(field, valueArray, operator);
	}
	
	/**
	 * Each constant pairs an incoming operator code with the operator used to fetch keys for one
	 * value, the operator used in the final base-key criteria, and whether the second query's keys
	 * are removed.
	 */
	private enum CriteriaOperator {
                    //operator, fetchOps, granularOp, toBeNegated
		EQUALS(18, 0, 8, true),
		NOT_EQUALS(19, 0, 9, true),
		CONTAINS(26, 12, 8, false),
		NOT_CONTAINS(27, 12, 9, false),
		DEFAULT(18, 0, 8, true);
		
		private int keyOperator;
		private int pkFetchOperator;
		private int baseCriteriaOperator;
		private boolean toBeNegated;
		
		private CriteriaOperator(int keyOperator, int pkFetchOperator, int baseCriteriaOperator, boolean toBeNegated) {
			this.keyOperator = keyOperator;
			this.pkFetchOperator = pkFetchOperator;
			this.baseCriteriaOperator = baseCriteriaOperator;
			this.toBeNegated = toBeNegated;
		}
		
		/**
		 * An unknown code returns DEFAULT, which carries the same settings as EQUALS.
		 */
		private static CriteriaOperator getCriteriaOperator(int keyOperator) {
			for(CriteriaOperator oper : values()) {
				if (oper.keyOperator == keyOperator) {
					return oper;
				}
			}
			return DEFAULT;
		}
	}

	/**
	 * Only a JSONArray of Strings is handled; any other input gives null. Each value's query is
	 * limited to the keys found so far, so the set narrows to keys matching every value. For
	 * example, if "A" matches {1,2,3} and "B" within those matches {2}, the result is {2}. The
	 * loop stops as soon as the set is empty.
	 */
	private Set<Long> getPKValues() throws Exception {
		if (valueArray instanceof JSONArray) {
                                	    
			JSONArray valueArry = (JSONArray)valueArray;
			Set<Long> pkValues = new HashSet<Long>();
                                	    
			for (int i = 0; i < valueArry.length(); i ++) {
				String value = (String) valueArry.get(i);
				pkValues = getContainsPKValues(value, pkValues);
                                                   
				if (pkValues.isEmpty()) {
					break;
				}
			}
                                	    
			if ((!pkValues.isEmpty()) && criteriaOperator.toBeNegated) {
				pkValues.removeAll(getNegationPKValues(toList(valueArry)));
			}
			return pkValues;
		}
		return null;
	}
	
	/**
	 * A null or empty key set still produces a criteria, built on the single key 0 with the same
	 * base operator.
	 */
	public Criteria getCriteria() throws Exception {
		Set<Long> pkValues = getPKValues();
		Criteria crit = (pkValues != null && !pkValues.isEmpty()) ?
							new Criteria(new Column(field.getForm().getTableName(), field.getForm().getPKColumnName()), pkValues.toArray(), criteriaOperator.baseCriteriaOperator) :
                                                                         new Criteria(new Column(field.getForm().getTableName(), field.getForm().getPKColumnName()), new Long[] {0L}, criteriaOperator.baseCriteriaOperator);
		return crit;
	}
	
	/**
	 * Converts each element with toString.
	 */
	private static List<String> toList(JSONArray valueArray) throws Exception{
		List<String> valuesList = new ArrayList<String>();

		for(int i=0;i<valueArray.length();i++){
			valuesList.add(valueArray.get(i).toString());
		}
		
		return valuesList;
	}
	
	/**
	 * Collects distinct base keys from mapping rows joined to the referenced table where the
	 * referenced column matches the whole list under operator 9. The dataset and connection are
	 * closed in finally even when the query throws.
	 */
	private Set<Long> getNegationPKValues(List<String> values) throws Exception {
		
		Set<Long> pkValues = new HashSet<>();
		           
		SelectQuery selQuery = new SelectQueryImpl(relTable);
		selQuery.addSelectColumn(this.basePkCol.distinct());
		
		Criteria criteria = new Criteria(refFieldCol, values.toArray(), 9);
		selQuery.setCriteria(criteria);
		
		Join join = new Join(relTable, refTable, refPk, refPk, 2);
		selQuery.addJoin(join);
		
		RelationalAPI relAPI = RelationalAPI.getInstance();
		Connection connection = relAPI.getConnection();
		DataSet dataSet = null;
		
		try {
			dataSet = relAPI.executeQuery(selQuery, connection);
			while (dataSet.next()) {
				pkValues.add((Long) dataSet.getValue(1));
			}
		}
		finally {
			QueryUtil.safeClose(dataSet, connection);
		}
		return pkValues;
	}
	
	/**
	 * Fetches base keys whose referenced column matches one value under the operator's fetch code.
	 * Previously found keys, when there are any, restrict the query, which is how getPKValues
	 * intersects. A new set is returned and critPKs is left unchanged.
	 */
	private Set<Long> getContainsPKValues(String value, Set<Long> critPKs) throws Exception {
		SelectQuery selQuery = new SelectQueryImpl(relTable);
		selQuery.addSelectColumn(this.basePkCol);
		Criteria criteria = new Criteria(refFieldCol, value, criteriaOperator.pkFetchOperator);
		
		if(!critPKs.isEmpty()){
			criteria = criteria.and(new Criteria(basePkCol, critPKs.toArray(), 8));
		}
		
		selQuery.setCriteria(criteria);
		
		Join join = new Join(relTable, refTable, refPk, refPk, 2);
		selQuery.addJoin(join);
		
		RelationalAPI relAPI = RelationalAPI.getInstance();
		Connection connection = relAPI.getConnection();
		DataSet dataSet = null;
		Set<Long> pkValues = new HashSet<>();
		try {
			dataSet = relAPI.executeQuery(selQuery, connection);
			while (dataSet.next()) {
				pkValues.add((Long) dataSet.getValue(1));
			}
		}
		finally {
			QueryUtil.safeClose(dataSet, connection);
		}
		return pkValues;
	}
}
