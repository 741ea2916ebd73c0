package com.adventnet.appcreator.action;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;

/**
 * Helper methods that fill a map of view properties for iCal feeds, export feeds and summary views,
 * and set the related-field data for sheet views.
 */
public class LiveViewHeader extends LiveViewInterceptor {

    private static void handleForIcalFeed(DataObject viewDetailsDO, HashMap viewPropsMap) throws Exception{
        
        // This flag is always true here.
        boolean isIcalFeedFeatureAllowed = true;
        viewPropsMap.put("isIcalFeedFeatureAllowed", isIcalFeedFeatureAllowed);
        boolean isIcalEnable = false;
        // feed type 1: iCal feed
        Criteria icalFeedCri=new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(1), 0);
        Row icalFeedRow = viewDetailsDO.getRow("View_Feeds",icalFeedCri);
        // The iCal feed counts as enabled if at least one matching View_Feeds row exists.
        if(icalFeedRow != null){
            isIcalEnable = true;
        }
        viewPropsMap.put("isIcalEnable", isIcalEnable);
    }
    
    private static void handleForExportFeed(DataObject viewDetailsDO, HashMap viewPropsMap) throws Exception{
        
        boolean isViewExportFeatureAllowed = true;
        viewPropsMap.put("isViewExportFeatureAllowed", isViewExportFeatureAllowed);
        boolean isExportEnable = false;
        // feed type 2: export feed
        Criteria exportFeedCri=new Criteria(new Column("View_Feeds", "FEED_TYPE"), Integer.valueOf(2), 0);
        Row exportFeedRow = viewDetailsDO.getRow("View_Feeds",exportFeedCri);
        // Same check as for iCal, but on feed type 2.
        if(exportFeedRow != null){
            isExportEnable = true;
        }
        viewPropsMap.put("isExportEnable", isExportEnable);
    }

    private static void handleForSummaryView(DataObject viewDetailsDO, HashMap viewPropsMap) throws Exception{
       
      int colSize= 2;
      int label_width =-1;
      int labelwidthsel = 2;
      
      Row flatViewConfigRow = viewDetailsDO.getRow("Flat_View_Configuration");
      // Without a Flat_View_Configuration row the defaults stay: 2 columns, label width -1, width
      // selection 2. A null in any of these columns fails on unboxing with a NullPointerException.
      if(flatViewConfigRow!=null){                    
          colSize = (Integer)flatViewConfigRow.get("COLUMN_SIZE");
          label_width = (Integer)flatViewConfigRow.get("LABEL_WIDTH");
          labelwidthsel = (Integer)flatViewConfigRow.get("LABEL_WIDTHSEL");
      }
      viewPropsMap.put("colSize", colSize);
          // The label width goes in under the key "sumwidthval", not under its own name.
          viewPropsMap.put("sumwidthval", label_width);
          viewPropsMap.put("labelwidthsel", labelwidthsel);
       
    }
    
    private static void handleForSheetView(HttpServletRequest request, DataObject appDetails, DataObject formDetailsDO, Long formID, String sharedBy, String loginUser) throws Exception{
               
       HashMap relFieldsDataMap = new HashMap();
       HashMap relFieldsValueMap = new HashMap();
       // Merging into a clone of appDetails keeps the merge from being applied to the appDetails
       // object that was passed in.
       DataObject clonedAppDetails = (DataObject) appDetails.clone();
       clonedAppDetails.merge((DataObject) formDetailsDO.clone());
       HashMap<String, HashMap> relFieldsDataAndValueMap = new HashMap();
       // The "data" and "value" entries are the same map objects later set on the request, so
       // whatever getDataForRelatedFields fills in shows up in those attributes.
       relFieldsDataAndValueMap.put("data", relFieldsDataMap);
       relFieldsDataAndValueMap.put("value", relFieldsValueMap);
       relFieldsDataAndValueMap.put("dynamicrelcache", new HashMap());
       relFieldsDataAndValueMap.put("relcache", new HashMap());
       FormUtil.getDataForRelatedFields(request,sharedBy, loginUser, clonedAppDetails,formID, relFieldsDataAndValueMap,null,false,true);
       
       request.setAttribute("relFieldsDataMap", relFieldsDataMap);
       request.setAttribute("relFieldsValueMap", relFieldsValueMap);
                 
    }

}
