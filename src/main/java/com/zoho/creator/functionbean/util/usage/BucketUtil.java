/*
 * Works out which usage bucket a limit key counts against. Account-level keys map directly to the
 * ACCOUNT bucket. Every other key is tied to the application whose link name is held in
 * FunctionBeanConfig.CURRENT_APP_LINK_NAME. getUsageBucket returns only the bucket, while
 * getUsageKey pairs the bucket with the limit key in a UsageKey. Both need that link name to be
 * set before they are called for an app-level key, and otherwise throw FunctionBeanException.
 */
package com.zoho.creator.functionbean.util.usage;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.functionbean.exception.FunctionBeanException;
import com.zoho.creator.functionbean.util.FnBeanEnums;
import com.zoho.creator.functionbean.util.FunctionBeanConfig;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class BucketUtil {

       /**
        * For an app-level RECORD_COUNT key, the bucket is read from the WebApplication table by
        * link name. Any other app-level key uses the bucket held on the application object from
        * MetaManagerBeanImpl.
        */
       public static FnBeanEnums.UsageBucket getUsageBucket(FnBeanEnums.LimitKey limitKey) throws Exception {

               if (limitKey.isAccountBucketKey()) {
                       return FnBeanEnums.UsageBucket.ACCOUNT;

               }

               else {

                       // The link name is read from FunctionBeanConfig.CURRENT_APP_LINK_NAME and
                       // cast to String, so it must be set in the calling context before an
                       // app-level key is resolved.
                       String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
                       if (appLinkName != null) {

                               if (limitKey.equals(FnBeanEnums.LimitKey.RECORD_COUNT)) {
                                       SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("WebApplication"));
                                       selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
                                       selectQuery.addSelectColumn(new Column("WebApplication", "USAGE_BUCKET"));
                                       // Only APPLICATION_ID and USAGE_BUCKET are selected, from
                                       // rows whose LINK_NAME matches the current link name.
                                       selectQuery.setCriteria(CDACriteria.get(new Column("WebApplication", "LINK_NAME"), appLinkName, 0));

                                       DataObject dataObject = AppCreatorUtil.getNoTransactionPersistence().get(selectQuery);
                                       Row row = dataObject.getRow("WebApplication");
                                       // A null row means no application has this link name, which
                                       // is reported as NO_BUCKET_FOR_GIVEN_LINK_NAME with the
                                       // link name in the error info.
                                       if (row != null) {
                                               // USAGE_BUCKET holds an integer bucket id, which
                                               // fromBucketId turns into the enum value.
                                               return FnBeanEnums.UsageBucket.fromBucketId((Integer) row.get("USAGE_BUCKET"));
                                       }
                                       else {
                                               Map<String,Object> errorInfo = new HashMap<>();
                                               errorInfo.put("APP_LINK_NAME", appLinkName);
                                               throw new FunctionBeanException(FunctionBeanException.UsageBeanErrorCode.NO_BUCKET_FOR_GIVEN_LINK_NAME, errorInfo);
                                       }

                               }

                               else {
                                       return MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getUsageBucket();
                               }

                       }

                       else {
                               // The error info carries the limit key, since no link name is
                               // available to report.
                               Map<String, Object> errorInfo = new HashMap<>();
                               errorInfo.put("LIMIT_KEY", limitKey);
                               throw new FunctionBeanException(FunctionBeanException.UsageBeanErrorCode.CURRENT_APP_LINK_NAME_NOT_SET, errorInfo);
                       }

               }
       }

       /**
        * The choice between the account bucket and the app bucket is the same as in
        * getUsageBucket. For every app-level key, RECORD_COUNT included, the bucket id is taken
        * from the application's WebApplication entity.
        */
       public static UsageKey getUsageKey(FnBeanEnums.LimitKey limitKey) throws Exception {
               FnBeanEnums.UsageBucket usageBucket;
               if (limitKey.isAccountBucketKey()) {
                       usageBucket = FnBeanEnums.UsageBucket.ACCOUNT;
               }

               else {

                       String appLinkName = (String) FunctionBeanConfig.CURRENT_APP_LINK_NAME.get();
                       if (appLinkName != null) {
                               usageBucket = FnBeanEnums.UsageBucket.fromBucketId(MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getWebApplicationEntity().getUsageBucket());

                       } else {
                               // A missing link name here raises NO_BUCKET_FOR_GIVEN_LINK_NAME
                               // with an empty error map rather than
                               // CURRENT_APP_LINK_NAME_NOT_SET.
                               throw new FunctionBeanException(FunctionBeanException.UsageBeanErrorCode.NO_BUCKET_FOR_GIVEN_LINK_NAME, Collections.emptyMap());
                       }

               }
               UsageKey usageKey = new UsageKey(usageBucket, limitKey);
               return usageKey;

       }
}
