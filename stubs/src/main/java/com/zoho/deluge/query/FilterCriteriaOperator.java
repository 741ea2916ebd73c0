// Stand-in for the script/workflow engine: FilterCriteriaOperator (plain replacement written from its callers).
package com.zoho.deluge.query;


public enum FilterCriteriaOperator implements CriteriaOperator {
	LAST_DAYS, NEXT_DAYS, DAYS_AGO,
	LAST_WEEK, THIS_WEEK, NEXT_WEEK, LAST_WEEKS, NEXT_WEEKS, WEEKS_AGO,
	LAST_MONTH, THIS_MONTH, NEXT_MONTH, LAST_MONTHS, NEXT_MONTHS, MONTHS_AGO,
	LAST_YEAR, THIS_YEAR, NEXT_YEAR, LAST_YEARS, NEXT_YEARS, YEARS_AGO;

	// The script words of the operator: LAST_DAYS is written "last days".
	@Override
	public String getCriteriaString() {
		return name().toLowerCase().replace('_', ' ');
	}
}
