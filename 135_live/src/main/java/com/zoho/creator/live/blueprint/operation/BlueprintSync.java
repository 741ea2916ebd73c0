/*
 * Registers blueprint jobs for form records. For each record it builds a candidate list of the
 * form's blueprints, rotated to start at the last executed one and with completed ones removed. It
 * then creates a job for the first enabled blueprint whose start stage is not an end stage and
 * whose criteria, if any, the record meets. evaluateJobCreation first drops records that already
 * have a job and then hands the rest to createBlueprintJobs.
 */
package com.zoho.creator.live.blueprint.operation;

import com.zoho.creator.live.blueprint.BlueprintLiveUtil;
import com.zoho.creator.live.blueprint.metaWrapper.ZCBlueprint;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class BlueprintSync {
	private static final Logger LOGGER = Logger.getLogger(BlueprintSync.class.getName());

	public static BlueprintSync getInstance() {
		return new BlueprintSync();
	}

	/**
	 * At most one job is created per record per call, because the inner loop breaks after the
	 * first registration; a record with no qualifying blueprint gets none.
	 */
	public void createBlueprintJobs(List<Long> recordIds, Long formId) throws Exception {
		ZCForm mainForm = MetaManagerBeanImpl.getInstance().getForm(formId);
		Iterator<Long> recordItr = recordIds.iterator();
		while (recordItr.hasNext()) {
			Long recordId = recordItr.next();
			BlueprintJob blueprintJob = BlueprintJobImpl.getInstance(mainForm, recordId);
			List<Long> completedBlueprintIdList = blueprintJob.getCompletedBlueprints();
			Long lastExecutedBlueprintId = blueprintJob.getLastExecutedBlueprint();
			List<Long> blueprintList = getBlueprintList(mainForm, completedBlueprintIdList, lastExecutedBlueprintId);
			Iterator<Long> blueprintItr = blueprintList.iterator();
			while (blueprintItr.hasNext()) {
				Long blueprintId = blueprintItr.next();
				ZCBlueprint blueprint = ZCBlueprint.getInstance(blueprintId);

				// Blueprints with no start stage or a false status are skipped without evaluating
				// criteria.
				if (blueprint.getStartStage() != null && blueprint.getStatus()) {
					Long startStageOptionId = blueprint.getStartStage().getBlueprintStage().getStageId();

					if (blueprint.isEndStage(startStageOptionId))
						continue;
					boolean isRegisterBlueprint = true;
					if (blueprint.hasCriteria()) {
						Long blueprintCriteriaId = blueprint.getCriteriaId();
						isRegisterBlueprint = BlueprintLiveUtil.evaluateCriteria(mainForm, recordId,
								blueprintCriteriaId);
					}

					if (isRegisterBlueprint) {
						blueprintJob.createJob(blueprintId);
						break;
					}
				}

			}
		}
	}

	public void evaluateJobCreation(Long formId, List<Long> recordIds) throws Exception {
		ZCForm mainForm = MetaManagerBeanImpl.getInstance().getForm(formId);
		List<Long> matchingRecordIds = BlueprintLiveUtil.fetchRecordsWithJob(mainForm, recordIds);
		// This changes the caller's list in place, so recordIds must support removal; records that
		// already have a job are left out of job creation.
		recordIds.removeAll(matchingRecordIds);
		createBlueprintJobs(recordIds, formId);
	}

	private List<Long> getBlueprintList(ZCForm mainForm, List<Long> executedBlueprintList, Long lastExecutedBlueprint)
			throws Exception {
		List<Long> getBlueprintsForForm = BlueprintLiveUtil.getBlueprintList(mainForm);

		if (lastExecutedBlueprint != null) {
			int indexOfcurrentBlueprint = getBlueprintsForForm.indexOf(lastExecutedBlueprint);
			// Rotation puts the last executed blueprint first and keeps the order after it. For
			// example, [A,B,C,D] with C last gives [C,D,A,B]. If it is absent, the order is left
			// as it is.
			if (indexOfcurrentBlueprint >= 0)
				Collections.rotate(getBlueprintsForForm, -indexOfcurrentBlueprint);
		}
		// Completed blueprints are removed after the rotation, so if the last executed one is also
		// completed, the list starts at the next remaining blueprint. Both calls modify the list
		// returned by BlueprintLiveUtil in place, so that list must be mutable.
		getBlueprintsForForm.removeAll(executedBlueprintList);
		return getBlueprintsForForm;
	}
}
