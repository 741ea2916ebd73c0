/*
 * Chain filter that hands the record link ids of a live update to blueprint sync. For adds it
 * creates blueprint jobs, and for updates it asks sync to decide whether jobs should be created.
 * It does nothing when the context has no report-sync record details, or for any other action, and
 * it returns false on every path, so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;

public class BlueprintTask implements Filter {

  @SuppressWarnings({ "deprecation", "unused" })
  @Override
  public boolean execute(Context context) throws Exception {
    
    LiveUpdateContext mainContext = (LiveUpdateContext) context;
    
    JSONArray json = mainContext.getRecordDetailsForReportSync();
    
    Long formId = mainContext.getFormId();
    
    FormRecordContext.Action action = mainContext.getRecordAction();
    
    // The report-sync details serve only as this guard; their content is never read.
    if(json == null) {
      return false;
    }
    
    if(action == FormRecordContext.Action.ADD) {
      
      Iterator<FormRecordContext> recordIterator = mainContext.getRecordContextIterator();
      
      List<Long> recordIds = new ArrayList<Long>();
      
      // Ids are collected in iterator order, one per record context.
      while(recordIterator.hasNext()) {
        
        FormRecordContext formRecordContext = recordIterator.next();
        recordIds.add((Long) formRecordContext.getRecordLinkId());
      }
      
      BlueprintSync.getInstance().createBlueprintJobs(recordIds, formId);         
    }
    else if(action == FormRecordContext.Action.UPDATE) {
      
      Iterator<FormRecordContext> recordIterator = mainContext.getRecordContextIterator();
      
      List<Long> recordIds = new ArrayList<Long>();
      
      while(recordIterator.hasNext()) {

        FormRecordContext formRecordContext = recordIterator.next();
        recordIds.add((Long) formRecordContext.getRecordLinkId());
      }
      BlueprintSync.getInstance().evaluateJobCreation(formId, recordIds);      
    }

    return false;
  }

  @Override
  public boolean postprocess(Context arg0, Exception arg1) {
    return false;
  }
}
