/*
 * Reads the newest row of the ZCTransactionDetails table and returns its plan, profile, period,
 * status and payment dates as an insertion-ordered string map, with the plan number also resolved
 * to a plan name through PricingUtil.
 */
package com.zoho.creator.pricing.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;

public class PricingMigUtil {

    /**
     * Fetches at most one row and copies its fields into the map in a fixed key order; ZCTRANS_ID
     * and TRANSACTION_TIME are selected but never put in the map.
     */
    public static LinkedHashMap<String, String> getTransactionDetailsMap() throws Exception {
        SelectQuery planQuery = new SelectQueryImpl(new Table("ZCTransactionDetails"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "ZCTRANS_ID"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANNAME"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "PROFILEID"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "PLANPERIOD"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "STATUS"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "LAST_PAYMENT_DATE"));
        planQuery.addSelectColumn(new Column("ZCTransactionDetails", "NEXT_PAYMENT_DATE"));
        // Range(1, 1) together with the descending TRANSACTION_TIME sort limits the result to the
        // latest transaction.
        planQuery.setRange(new Range(1, 1));
        planQuery.addSortColumn(new SortColumn(new Column("ZCTransactionDetails", "TRANSACTION_TIME"), false));

        DataObject dObj = DataAccess.get(planQuery);
        Row transRow = dObj.getRow("ZCTransactionDetails");

        // Dates become day, abbreviated month name and four-digit year, with the month name
        // following the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
        LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
        // With no transaction rows the method returns an empty map rather than null.
        if (transRow != null) {
            String planNo = (String) transRow.get("PLANNAME");
            String profileId = (String) transRow.get("PROFILEID");
            String planPeriod = (String) transRow.get("PLANPERIOD");
            String status = (String) transRow.get("STATUS");
            Timestamp lastDate = (Timestamp) transRow.get("LAST_PAYMENT_DATE");
            // Both payment dates must be non-null here, since SimpleDateFormat.format does not
            // accept null.
            String lastPay = sdf.format(lastDate);
            Timestamp nextDate = (Timestamp) transRow.get("NEXT_PAYMENT_DATE");
            String nextPay = sdf.format(nextDate);

            resultMap.put("planno", planNo);
            // PLANNAME must parse as an int, or NumberFormatException reaches the caller.
            resultMap.put("planname", PricingUtil.getPlanName(Integer.parseInt(planNo)));
            resultMap.put("profileid", profileId);
            resultMap.put("planperiod", planPeriod);
            resultMap.put("lastpay", lastPay);
            resultMap.put("nextpay", nextPay);
            resultMap.put("status", status);

        }
        return resultMap;
    }
}
