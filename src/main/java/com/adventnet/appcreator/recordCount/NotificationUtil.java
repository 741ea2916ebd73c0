/*
 * Emails a usage-limit warning when usage first crosses one of the listed percentages. notifyUser
 * turns counts into before and after percentages and picks one threshold. notify then sends at
 * most one mail per limit and percentage each day, recording the send time in the
 * Current_Usage_Notification table.
 */
package com.adventnet.appcreator.recordCount;

import com.adventnet.appcreator.limit.LimitConstants;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.UsageLimitNotificationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.pricing.Limit;

import java.sql.Timestamp;
import java.util.Date;
import java.util.logging.Logger;

public class NotificationUtil {
  
  private static final Logger LOGGER = Logger.getLogger(NotificationUtil.class.getName());
  /**
   * Scanned from the highest value down, so a jump across several thresholds reports only the
   * highest. For example, going from 85 to 96 crosses 95, 90 and 80, and 95 is the one chosen.
   */
  private static final int[] NOTIFYING_PERCENTAGE = {100, 97, 95, 90, 80};
  private static final String LIMIT = "Records";
  /**
   * 86,400,000 ms, which still fits in int arithmetic before widening to long.
   */
  private static final long NOTIFICATION_INTERVAL = 24 * 60 * 60 * 1000; //one day
  /* notifying usage limit reach at some percentage through mail*/
  public static void notifyUser(int limit, Long incrementCount, Long currentCount, Long maxCount) throws Exception {
    // Example: current 900, increment 60 and max 1000 give prev 90.0 and current 96.0, which
    // notifies at 95. A maxCount of zero gives Infinity or NaN rather than an exception.
    double prevPercentage = currentCount.doubleValue() * 100.0 / maxCount.doubleValue();
    double currentPercentage = (incrementCount.doubleValue() + currentCount.doubleValue()) * 100.0 / maxCount.doubleValue();
    notifyUser(limit, currentPercentage, prevPercentage);
  }
  /* notifying usage limit reach at some percentage through mail*/
  public static void notifyUser(int limit, double currentPercentage, double prevPercentage) throws Exception {
    
    for(int percentage : NOTIFYING_PERCENTAGE) {
      // A threshold fires only when it is newly crossed, so usage that stays above it does not
      // fire again. The break limits each call to one mail.
      if(prevPercentage < percentage &&  currentPercentage >= percentage) {
        notify(limit, percentage);
        break;
      }
    }
  }
  
  private static void notify(int limit, int notifyingPercentage) throws Exception {
    
    // Looks up the stored row for this usage key and this percentage.
    Criteria criteria = new Criteria(Column.getColumn("Current_Usage_Notification", "USAGE_KEY"), limit, 0);
    criteria = criteria.and(new Criteria(Column.getColumn("Current_Usage_Notification", "PERCENTAGE"), notifyingPercentage, 0));
    DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get("Current_Usage_Notification", criteria);
    // With no stored row, the mail has never been sent, so it goes out now.
    Boolean notifyUser = Boolean.TRUE; // sending initial notification mail
    if(!dataObject.isEmpty()) {
      Row row = dataObject.getRow("Current_Usage_Notification");
      Date date = (Date)row.get("TIME");
      // With a stored row, the mail is resent only if more than one day has passed since its TIME.
      notifyUser = (System.currentTimeMillis() - date.getTime()) > (NOTIFICATION_INTERVAL);
    }
    if(notifyUser) {
      String mailLimitValue = Limit.getLimit(limit).getLimitName();
      // The record-count key is labelled "Records" in the mail instead of using the limit's own
      // name.
      if(limit == (LimitConstants.UsageKey.RECORD_COUNT.getIntValue())) {
        mailLimitValue = LIMIT;
      }
      // At 100 the percentage prefix is left blank; otherwise it reads, for example, "95% of".
      UsageLimitNotificationUtil.notifyUsageLimitMail(notifyingPercentage == 100 ? "" : notifyingPercentage +"% of", mailLimitValue, FnBeanEnums.UsageBucket.ACCOUNT.getBucketName());
      // Inserts a row the first time, or refreshes TIME on the existing row; either way the
      // one-day window starts again from now.
      if(dataObject.isEmpty()) {
        Row row = new Row("Current_Usage_Notification");
        row.set("ACCOUNT_ID", MetaManagerBeanImpl.getInstance().getAccount().getAccountId());
        row.set("USAGE_KEY", limit);
        row.set("PERCENTAGE", notifyingPercentage);
        row.set("TIME", new Timestamp(System.currentTimeMillis()));
        dataObject.addRow(row);
      } else {
        Row row = dataObject.getRow("Current_Usage_Notification");
        row.set("TIME", new Timestamp(System.currentTimeMillis()));
        dataObject.updateRow(row);
      }
      AppCreatorUtil.getNoTransactionPersistence().update(dataObject);
    } 
  }
}
