/*
 * Runs a scheduled system task that migrates the current space to the C6 dev zone. It reads
 * KEY/VALUE rows from the schedule's task input and collects comma-separated app ids for two keys
 * into sets. It then passes both sets to the migration utility inside a MangoBean biter keyed by
 * the space id. Any throwable is logged rather than rethrown, and the finally block deletes the
 * task input and logs the outcome whether or not the migration succeeded.
 */
package com.zoho.creator.devzone.migration.c5toc6.task;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;
import com.zoho.creator.devzone.migration.c5toc6.util.C5ToC6DevZoneMigrationUtil;
import com.zoho.creator.devzone.util.DevZoneWorkspaceUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;
import com.zoho.creator.task.ZCSystemTask;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class C5ToC6DevZoneMigrationTask extends ZCSystemTask {

	private static final Logger LOGGER = Logger.getLogger(C5ToC6DevZoneMigrationTask.class.getName());

	private boolean isSuccess = false;
	private Long spaceId = null;

	/**
	 * Because these are fields, they can be reassigned while the input is parsed and still be read
	 * inside the lambda below; both stay empty unless their key appears.
	 */
	private Set<Long> unpublishedPrivateShareAppIds = new HashSet<>();
	private Set<Long> unpublishedMarketplaceAppIds = new HashSet<>();

	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		try {
			spaceId = DevZoneWorkspaceUtil.getCurrentSpaceId();
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] C5ToC6DevZoneMigrationTask started for Space ID: {0,number,#}", new Object[] { spaceId });

			Iterator<Map<String, String>> iterator = zcSystemSchedule.getTaskInput();
			while (iterator.hasNext()) {
				Map<String, String> inputRow = iterator.next();

				String key = inputRow.get("KEY");
				String value = inputRow.get("VALUE");

				// A row whose KEY is null makes this switch throw NullPointerException, which the
				// outer catch logs, so the task ends without migrating.
				switch (key) {
				case "PRIVATE_SHARE_APP_IDS":
					if (value != null && !value.isBlank()) {
						// For example, "1, ,3" yields {1, 3} once the blank part is dropped. A
						// later row with the same key replaces the set, and a non-numeric id
						// throws NumberFormatException.
						unpublishedPrivateShareAppIds = Arrays.stream(value.split(",")).filter(e -> !e.isBlank()).map(Long::valueOf).collect(Collectors.toSet());
					}
					break;
				case "MARKETPLACE_APP_IDS":
					if (value != null && !value.isBlank()) {
						unpublishedMarketplaceAppIds = Arrays.stream(value.split(",")).filter(e -> !e.isBlank()).map(Long::valueOf).collect(Collectors.toSet());
					}
					break;
				default:
					break;
				}
			}

			// The lambda is cast to ThrowingRunnable. Checked exceptions pass through unchanged,
			// and any other Throwable is wrapped in an Exception.
			MangoBean.newBiter(String.valueOf(spaceId)).sourBite((LuckyLambdas.ThrowingRunnable) () -> {
				try {
					C5ToC6DevZoneMigrationUtil.migrateToC6DevZone(unpublishedPrivateShareAppIds, unpublishedMarketplaceAppIds);
				} catch (Exception exception) {
					throw exception;
				} catch (Throwable throwable) {
					throw new Exception(throwable);
				}
			});

			// Reached only if the migration returned without throwing.
			isSuccess = true;
		} catch (Throwable throwable) {
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Exception in C5ToC6DevZoneMigrationTask for Space ID: " + spaceId, throwable);
		} finally {
			try {
				// A failure here is only logged, so the end log line still runs.
				zcSystemSchedule.deleteTaskInput();
			} catch (Exception exception) {
				LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] Exception in deleting scheduled task", exception);
			}
			LOGGER.log(Level.SEVERE, "[C5_TO_C6_DEVZONE_MIGRATION] C5ToC6DevZoneMigrationTask ended for Space ID: {0,number,#}, Success: {1}", new Object[] { spaceId, isSuccess });
		}
	}
}
