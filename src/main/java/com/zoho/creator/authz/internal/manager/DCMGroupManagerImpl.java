/*
 * Links the workspace to each personal group on setup and unlinks it on rollback. Both directions
 * page through personal group ids 50 at a time from offset 1 and stop after a page shorter than
 * 50. Setup inserts and counts one group at a time, while cleanup removes a whole page in one call
 * and counts it at once.
 */
package com.zoho.creator.authz.internal.manager;

import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.authz.common.counter.BatchLimitCounter;
import com.zoho.creator.authz.common.counter.Counter;
import com.zoho.creator.authz.manager.DCMGroupManager;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DCMGroupManagerImpl extends DCMGroupManager {

	private static final Logger LOGGER = Logger.getLogger(DCMGroupManagerImpl.class.getName());

	@Override
	public void initializeGroups(long workspaceId) throws Exception {

		populatePersonalGroups(workspaceId);
	}

	@Override
	public void cleanupGroups(long workspaceId) throws Exception {

		cleanupPersonalGroups(workspaceId);
	}

	/* Populate Personal Groups - Configuration Steps */
	private void populatePersonalGroups(long workspaceId) throws Exception {

		// The limit of 50 is both the page size passed to the DAO and the count that signals
		// another page; 120 groups take pages of 50, 50 and 20.
		BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 50);
		int offset = 1;
		while (true) {
			try {

				/* Fetch Personal Group Ids */
				List<Long> personalGroupIds = zohoGroupDao.getPersonalGroupIds(offset, counter.getUpperLimit());

				personalGroupIds.forEach(LuckyLambdas.rethrow(personalGroupId -> {

					/* Insert Workspace for Group */
					sharedWorkspacesFnBean.insertWorkspaceForGroup(personalGroupId, workspaceId);

					// Counted after each insert, so the logged currentValue shows how many groups
					// of the failing page were linked.
					counter.increment();
				}));
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"Exception Occurred - #populatePersonalGroups : [offset={0}, currentValue={1}]",
						new Object[] { offset, counter.getCurrentValue(), e });
				throw e;
			}

			/* A full batch means more Personal Groups may follow */
			boolean hasMorePersonalGroups = counter.isUpperLimitReached();
			if (hasMorePersonalGroups) {
				offset++;
			}

			counter.reset();
			if (hasMorePersonalGroups == false) {
				break;
			}
		}
	}

	/* Cleanup Personal Groups - Rollback Steps */
	private void cleanupPersonalGroups(long workspaceId) throws Exception {

		BatchLimitCounter counter = Counter.newBatchLimitCounter(0, 50);
		int offset = 1;
		while (true) {
			try {

				/* Fetch Personal Group Ids */
				List<Long> personalGroupIds = zohoGroupDao.getPersonalGroupIds(offset, counter.getUpperLimit());
				// An empty page makes no removal call, and its count of zero ends the loop.
				if (!personalGroupIds.isEmpty()) {

					/* Remove Workspace for Group */
					sharedWorkspacesFnBean.removeWorkspaceForGroups(personalGroupIds, workspaceId);
				}

				counter.increment(personalGroupIds.size());
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE,
						"Exception Occurred - #cleanupPersonalGroups : [offset={0}, currentValue={1}]",
						new Object[] { offset, counter.getCurrentValue(), e });
				throw e;
			}

			/* A full batch means more Personal Groups may follow */
			boolean hasMorePersonalGroups = counter.isUpperLimitReached();
			if (hasMorePersonalGroups) {
				offset++;
			}

			counter.reset();
			if (hasMorePersonalGroups == false) {
				break;
			}
		}
	}
}
