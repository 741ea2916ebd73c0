/*
 * Chain filter that creates blueprint jobs for records just added or updated. It groups the record
 * link ids of the synced records by form id. Then, for each form whose blueprint iterator is
 * non-empty, it asks BlueprintSync to create jobs for those records. A null record list and any
 * other action do nothing, and it returns false so the chain continues.
 */
package com.zoho.creator.chain.liveupdate.command.task;

import com.adventnet.persistence.Row;
import com.zoho.creator.chain.liveupdate.context.FormRecordContext;
import com.zoho.creator.chain.liveupdate.context.LiveUpdateContext;
import com.zoho.creator.live.blueprint.operation.BlueprintSync;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONArray;
import org.json.JSONObject;

public class BlueprintTask implements Filter {


	@Override
	public boolean execute(Context paramContext) throws Exception {
		LiveUpdateContext liveUpdateContext = (LiveUpdateContext) paramContext;
		JSONArray recordDetailsArray = liveUpdateContext.getRecordDetailsForReportSync();
		FormRecordContext.Action action = liveUpdateContext.getRecordAction();

		if (recordDetailsArray == null) {
			return false;
		}
			
		if (action == FormRecordContext.Action.ADD || action == FormRecordContext.Action.UPDATE) {
			// Grouping gives one createBlueprintJobs call per form. For example, records (form 10,
			// link 1), (10, 2) and (20, 3) become {10:[1,2], 20:[3]}.
			HashMap<Long,ArrayList<Long>> recordIdsMap = new HashMap<Long,ArrayList<Long>>();
			for (int i = 0; i < recordDetailsArray.length(); i++) {
				JSONObject recordDetails = recordDetailsArray.getJSONObject(i);
				Row dataRow = (Row) recordDetails.get(("row"));
				Long recordFormId = (Long) recordDetails.get(("formId"));
				if(recordIdsMap.get(recordFormId) == null) {
					recordIdsMap.put(recordFormId, new ArrayList<Long>());
				}
				ArrayList<Long> formRecordIds = recordIdsMap.get(recordFormId);
				// The value is parsed through its string form, so any numeric type stored in the
				// row gives a Long.
				formRecordIds.add(Long.parseLong(dataRow.get("RECORD_LINK_ID").toString()));
			}
			ZCApplication app = liveUpdateContext.getForm().getApplication();
			for(Map.Entry<Long,ArrayList<Long>> entry : recordIdsMap.entrySet()) {
				Long formId = entry.getKey();
				ArrayList<Long> recordIds = entry.getValue();
				// Forms whose blueprint iterator is empty are skipped, and their records get no
				// job.
				if(app.getForm(formId).getFormBlueprintDetails().getBlueprints(true).hasNext()) {
					BlueprintSync.getInstance().createBlueprintJobs(formId,recordIds);
				}
			}
		}	
		return false;
	}
	
	
	@Override
	public boolean postprocess(Context arg0, Exception arg1) {
		return false;
	}
}
