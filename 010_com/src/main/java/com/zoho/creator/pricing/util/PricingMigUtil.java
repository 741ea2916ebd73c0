/*
 * Reads the latest transaction row for the account and returns its plan, profile, period, status
 * and payment dates as strings. The query reads from the slave data source. Both payment dates are
 * formatted with one day-month-year pattern, and the plan number is turned into a plan name
 * through PricingUtil. If no row exists, the map comes back empty.
 */
package com.zoho.creator.pricing.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.DataSource;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.options.SelectQueryOptions;
import com.zoho.creator.cda.CreatorDataAccess;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class PricingMigUtil {
	//fetch last payment details
	public static LinkedHashMap<String,String> getTransactionDetailsMap() throws Exception
	{
		SelectQuery planQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","ZCTRANS_ID"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","PLANNAME"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","PROFILEID"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","PLANPERIOD"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","STATUS"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","LAST_PAYMENT_DATE"));
		planQuery.addSelectColumn(new Column("ZCTransactionDetails","NEXT_PAYMENT_DATE"));
		// Limiting the range to one row after the descending TRANSACTION_TIME sort returns only
		// the most recent transaction.
		planQuery.setRange(new Range(1,1) );
		planQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails","TRANSACTION_TIME"),false));

		// Formats dates as a two-digit day, a short month name and a four-digit year, using the
		// default locale and time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		LinkedHashMap<String,String> resultMap = new LinkedHashMap<String, String>();

		// Try-with-resources closes the data set even when a value read or conversion throws.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(planQuery, new SelectQueryOptions().setDataSource(DataSource._SLAVE))) {
			if (dataSet.next()) {
				String planNo = (String) dataSet.getValue("PLANNAME");
				String profileId = (String) dataSet.getValue("PROFILEID");
				String planPeriod = (String) dataSet.getValue("PLANPERIOD");
				String status = (String) dataSet.getValue("STATUS");
				Timestamp lastDate = (Timestamp) dataSet.getValue("LAST_PAYMENT_DATE");
				String lastPay = sdf.format(lastDate);
				Timestamp nextDate = (Timestamp) dataSet.getValue("NEXT_PAYMENT_DATE");
				String nextPay = sdf.format(nextDate);
				resultMap.put("planno", planNo);
				// PLANNAME holds the plan number as text; a non-numeric value makes
				// Integer.parseInt throw NumberFormatException.
				resultMap.put("planname", PricingUtil.getPlanName(Integer.parseInt(planNo)));
				resultMap.put("profileid", profileId);
				resultMap.put("planperiod", planPeriod);
				resultMap.put("lastpay", lastPay);
				resultMap.put("nextpay", nextPay);
				// Being a LinkedHashMap, the result keeps keys in insertion order, with planno
				// first and status last.
				resultMap.put("status", status);				
			}
		}
		return resultMap;
		
	}
}
