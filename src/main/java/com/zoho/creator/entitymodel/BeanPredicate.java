package com.zoho.creator.entitymodel;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;


/**
 * A condition on the entities of one table: either a single column condition, evaluated by the
 * entity itself through Entity.evaluate(columnName, value, operator), or an AND / OR of other
 * bean predicates. The operator codes are those of the entity beans' evaluate methods (0 equal,
 * 1 not equal, 4 &gt;=, 5 &gt;, 6 &lt;=, 7 &lt;, 8 in, 9 not in, 10 starts with, 11 ends with,
 * 12 contains, 13 not contains). Objects that are not entities never match. It serves as a
 * predicate of both commons-collections versions the beans use.
 */
public class BeanPredicate implements org.apache.commons.collections.Predicate, org.apache.commons.collections4.Predicate<Object>
{
	private static final int SINGLE = 0;
	private static final int ALL = 1;
	private static final int ANY = 2;

	private final String tableName;
	private final String columnName;
	private final Object value;
	private final int operator;
	private final int kind;
	private final List<BeanPredicate> predicates;

	public BeanPredicate(String tableName, String columnName, Object value, int operator)
	{
		this.tableName = tableName;
		this.columnName = columnName;
		this.value = value;
		this.operator = operator;
		this.kind = SINGLE;
		this.predicates = Collections.emptyList();
	}

	/**
	 * A combined predicate takes its table name from the first of its parts.
	 */
	private BeanPredicate(int kind, BeanPredicate[] predicates)
	{
		this.tableName = predicates.length > 0 ? predicates[0].getTableName() : null;
		this.columnName = null;
		this.value = null;
		this.operator = -1;
		this.kind = kind;
		this.predicates = Collections.unmodifiableList(Arrays.asList(predicates.clone()));
	}

	/**
	 * Matches when every part matches; with no parts it matches everything.
	 */
	public static BeanPredicate allPredicate(BeanPredicate... predicates)
	{
		return new BeanPredicate(ALL, predicates);
	}

	/**
	 * Matches when at least one part matches; with no parts it matches nothing.
	 */
	public static BeanPredicate anyPredicate(BeanPredicate... predicates)
	{
		return new BeanPredicate(ANY, predicates);
	}

	public static BeanPredicate orPredicate(BeanPredicate first, BeanPredicate second)
	{
		return new BeanPredicate(ANY, new BeanPredicate[] { first, second });
	}

	public String getTableName()
	{
		return tableName;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public Object getValue()
	{
		return value;
	}

	public int getOperator()
	{
		return operator;
	}

	@Override
	public boolean evaluate(Object object)
	{
		if (!(object instanceof Entity)) {
			return false;
		}
		switch (kind) {
		case ALL:
			for (BeanPredicate predicate : predicates) {
				if (!predicate.evaluate(object)) {
					return false;
				}
			}
			return true;
		case ANY:
			for (BeanPredicate predicate : predicates) {
				if (predicate.evaluate(object)) {
					return true;
				}
			}
			return false;
		default:
			return ((Entity) object).evaluate(columnName, value, operator);
		}
	}

	@Override
	public String toString()
	{
		if (kind == SINGLE) {
			return tableName + "." + columnName + " [" + operator + "] " + value;
		}
		return (kind == ALL ? "ALL" : "ANY") + predicates;
	}
}
