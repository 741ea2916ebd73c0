/*
 * Builds a Criteria from a column, value and comparator, always passing false as the fourth
 * argument.
 */
package com.zoho.creator.cda.access.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;

public class CDACriteria {
	
	public static Criteria get(Column column, Object value, int comparator) {
		return new Criteria(column, value, comparator, false);
	}
}
