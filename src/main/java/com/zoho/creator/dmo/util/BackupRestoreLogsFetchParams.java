/*
 * Carries the filters for one fetch of backup/restore logs: the page-boundary times, the paging
 * direction and an optional list of app ids. A caller starts from newInstance() and chains the
 * setter-style methods, since each one returns the same object. The getters then read the values
 * back. Nothing here checks the fields against each other, so a caller may set either time, both
 * or neither.
 */
package com.zoho.creator.dmo.util;

import java.util.List;

public class BackupRestoreLogsFetchParams {
	
	private Long prevPageStartTime;
	private Long currPageEndTime;
	/**
	 * Defaults to NONE, so a params object built without any direction call reports no paging
	 * direction.
	 */
	private PaginationDirection direction = PaginationDirection.NONE;
	private List<Long> appIdsFilter;

	private BackupRestoreLogsFetchParams() {	}

	public static BackupRestoreLogsFetchParams newInstance() {
		return new BackupRestoreLogsFetchParams();
	}

	public BackupRestoreLogsFetchParams prevPageStartTime(Long prevPageStartTime) {
		this.prevPageStartTime = prevPageStartTime;
		return this;
	}

	public BackupRestoreLogsFetchParams currPageEndTime(Long currPageEndTime) {
		this.currPageEndTime = currPageEndTime;
		return this;
	}
	
	/**
	 * Converts a text action through fromAction before storing it. A null action stores NONE. Any
	 * unrecognised action throws, and the earlier direction is left as it was.
	 */
	public BackupRestoreLogsFetchParams direction(String action) {
		this.direction = PaginationDirection.fromAction(action);
		return this;
	}

	public BackupRestoreLogsFetchParams direction(PaginationDirection direction) {
		this.direction = direction;
		return this;
	}

	public BackupRestoreLogsFetchParams appIdsFilter(List<Long> appIds) {
		this.appIdsFilter = appIds;
		return this;
	}

	public Long getPrevPageStartTime() {
		return prevPageStartTime;
	}

	public Long getCurrPageEndTime() {
		return currPageEndTime;
	}

	public PaginationDirection getDirection() {
		return direction;
	}

	public List<Long> getAppIdsFilter() {
		return appIdsFilter;
	}

	@Override
	public String toString() {
		// The output labels prevPageStartTime as fromTime and currPageEndTime as toTime, so log
		// lines use names that differ from the fields.
		return "BackupRestoreLogsFetchParams{" +
				"fromTime=" + prevPageStartTime +
				", toTime=" + currPageEndTime +
				", direction=" + direction +
				", appIds=" + appIdsFilter +
				'}';
	}

	public enum PaginationDirection {
		NEXT,
		PREVIOUS,
		NONE;

		public static PaginationDirection fromAction(String action) {
			if (action == null) {
				return NONE;
			}
			// Trimming and lower-casing make matching lenient: " Next " becomes "next" and gives
			// NEXT. Only the exact word "prev" gives PREVIOUS, so "previous" falls to the default
			// branch and throws.
			return switch (action.trim().toLowerCase()) {
				case "next" -> NEXT;
				case "prev" -> PREVIOUS;
				default -> throw new IllegalArgumentException("Invalid action for PaginationDirection: " + action);
			};
		}
	}
	
}
