/*
 * Maps a CRUDApiType to the API class that handles it and builds that class with the given
 * context. The argument is cast to CRUDApiType, so any other type throws ClassCastException, and a
 * null apiType throws NullPointerException at the switch.
 */
package com.zoho.creator.zcapi.v2.crud;

import com.zoho.creator.zcapi.framework.bean.API;
import com.zoho.creator.zcapi.framework.bean.ApiContext;
import com.zoho.creator.zcapi.framework.factory.ApiFactory;

public class CRUDApiFactory implements ApiFactory{
   public CRUDApiFactory() {
   }
 
   @Override
   public API getApiInstance(Object apiType, ApiContext apiContext) throws Exception {
      // A constant without a case falls through to the default and returns null, so new enum
      // values need a case here.
      switch ((CRUDApiType)apiType) {
         case ADD:
            return new AddRecordsAPI(apiContext);
         case UPDATE:
            return new UpdateRecordsAPI(apiContext);
         case DELETE:
            return new DeleteRecordsAPI(apiContext);
         case GET_BY_RANGE:
            return new GetRecordsAPIWithRange(apiContext);
         case GET_BY_CURSOR:
            return new GetRecordsAPIWithCursor(apiContext);
         case BULK_ADD:
        	return new BulkAddRecordsAPI(apiContext);
         default:
            return null;
      }
   }

 
   public static enum CRUDApiType {
      ADD,
      BULK_ADD,
      UPDATE,
      DELETE,
      GET_BY_RANGE,
      GET_BY_CURSOR;
   }
}
