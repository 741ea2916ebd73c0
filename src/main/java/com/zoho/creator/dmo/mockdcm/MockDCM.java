/*
 * Holds the state of one mock DCM run: source scope, the mock scope it creates, timestamps,
 * status, stage, cleanup status and a job id per stage. Setters return the same instance, so a
 * record can be built or loaded in one chain. Each nested enum carries an integer code, and its
 * fromValue turns a stored code back into a constant or throws on an unknown code. Job ids sit in
 * a map keyed by Stage.name(), which the JSON helpers copy to and from a JSONObject.
 */
package com.zoho.creator.dmo.mockdcm;

import com.adventnet.iam.IAMProxy;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MockDCM {
	
	private Long scopeId;
	private Long mockScopeId;
	private Long initiatedTime;
	private Long lastModifiedTime;
	private String filePathPrefix;
	private Status status;
	private Stage stage;
	private Long initiatedBy;
	private String exceptionMessage;
	private CleanupStatus cleanupStatus;
	/**
	 * Every new record starts live; only setLive changes this.
	 */
	private boolean isLive = true;
	/**
	 * Keyed by Stage.name(), such as "EXPORT", not by Stage.getName(), so the JSON helpers below
	 * find the same keys.
	 */
	private final Map<String, Long> jobIds = new HashMap<>(2);
	
	public MockDCM(Long scopeId) {
		this.scopeId = scopeId;
	}
	
	// Getters & Setters
	public Long getScopeId() {
		return this.scopeId;
	}
	
	public MockDCM setScopeId(Long scopeId) {
		this.scopeId = scopeId;
		return this;
	}
	
	public Long getMockScopeId() {
		return this.mockScopeId;
	}
	
	public MockDCM setMockScopeId(Long mockScopeId) {
		this.mockScopeId = mockScopeId;
		return this;
	}
	
	public Long getInitiatedTime() {
		return this.initiatedTime;
	}
	
	public MockDCM setInitiatedTime(Long initiatedTime) {
		this.initiatedTime = initiatedTime;
		return this;
	}
	
	public String getFilePathPrefix() {
		return this.filePathPrefix;
	}
	
	public MockDCM setFilePathPrefix(String filePathPrefix) {
		this.filePathPrefix = filePathPrefix;
		return this;
	}
	
	public Status getStatus() {
		return this.status;
	}
	
	public MockDCM setStatus(Status status) {
		this.status = status;
		return this;
	}
	
	public Stage getStage() {
		return this.stage;
	}
	
	public MockDCM setStage(Stage stage) {
		this.stage = stage;
		return this;
	}
	
	public Long getInitiatedBy() {
		return this.initiatedBy;
	}
	
	public MockDCM setInitiatedBy(Long initiatedBy) {
		this.initiatedBy = initiatedBy;
		return this;
	}
	
	public String getExceptionMessage() {
		return this.exceptionMessage;
	}
	
	public MockDCM setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
		return this;
	}

	public Long getLastModifiedTime() {
		return lastModifiedTime;
	}

	public MockDCM setLastModifiedTime(Long lastModifiedTime) {
		this.lastModifiedTime = lastModifiedTime;
		return this;
	}
	
	/**
	 * Unboxes initiatedTime, so a record without it throws NullPointerException here;
	 * getModifiedDate does the same with lastModifiedTime.
	 */
	public Date getInitiatedDate() {
		return new Date(this.initiatedTime);
	}

	public Date getModifiedDate() {
		return new Date(this.lastModifiedTime);
	}	
	
	/**
	 * Looks up the initiatedBy id through IAMProxy and returns that user's display name;
	 * initiatedBy must be set.
	 */
	public String getInitiatedUserName() throws Exception {
		return IAMProxy.getInstance().getUserAPI().getUserFromZUID(this.initiatedBy.toString()).getDisplayName();
	}
	
	public CleanupStatus getCleanupStatus() {
		return this.cleanupStatus;
	}
	
	public MockDCM setCleanupStatus(CleanupStatus cleanupStatus) {
		this.cleanupStatus = cleanupStatus;
		return this;
	}

	public boolean isLive() {
		return this.isLive;
	}
	
	public boolean isRetained() {
		return this.status == Status.RETAINED;
	}
	
	public MockDCM setLive(boolean live) {
		this.isLive = live;
		return this;
	} 
			
	/**
	 * Returns the backing map itself, so changes made through it change this record.
	 */
	public Map<String, Long> getJobIds() {
		return this.jobIds;
	}
	
	public void addProcessId(String process, Long processId) {
		this.jobIds.put(process, processId);
	}
	
	/**
	 * Each key added through addProcessId becomes one property of the returned JSON.
	 */
	public JSONObject getProcessIdsAsJSON() {
		return new JSONObject(this.jobIds);
	}
	
	/**
	 * Reads only the EXPORT and IMPORT keys when present and keeps existing entries; {"EXPORT":
	 * 42, "X": 7} puts EXPORT=42 and ignores X. getLong throws if a present value is not numeric.
	 */
	public MockDCM setProcessIdsFromJSON(JSONObject jsonObject) {
		if(jsonObject.has(Stage.EXPORT.name())) {
			this.jobIds.put(Stage.EXPORT.name(), jsonObject.getLong(Stage.EXPORT.name()));
		}
		if(jsonObject.has(Stage.IMPORT.name())) {
			this.jobIds.put(Stage.IMPORT.name(), jsonObject.getLong(Stage.IMPORT.name()));
		}
		return this;
	}
	
	public enum Status {
		
		RUNNING(1),
		IN_PROGRESS(2),
		FAILED(3),
		COMPLETED(4),
		RETAINED(5);
		
		private final int value;
		
		private Status(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		/**
		 * Scans the constants for a matching code: fromValue(5) gives RETAINED, while fromValue(0)
		 * throws.
		 */
		public static Status fromValue(int value) throws Exception {
			for (final Status status:Status.values()) {
				if (status.value == value) {
					return status;
				}
			}
			throw new Exception("Invalid Mock DCM Status value :: "+value);
		}
	}
	
	public enum CleanupStatus {
		
		NOT_REQUIRED(-1),
		TO_BE_INITIATED(0),
		IN_PROGRESS(1),
		FAILED(2),
		SUCCESS(3);

		/**
		 * The earlier name of SUCCESS (code 3), for the callers written against it.
		 */
		public static final CleanupStatus COMPLETED = SUCCESS;
		
		private final int value;
		
		private CleanupStatus(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		/**
		 * COMPLETED is a field, not a constant, so values() yields five entries and fromValue(3)
		 * returns SUCCESS; comparing with COMPLETED still matches it.
		 */
		public static CleanupStatus fromValue(int value) throws Exception {
			for (final CleanupStatus cuState:CleanupStatus.values()) {
				if (cuState.value == value) {
					return cuState;
				}
			}
			throw new Exception("Invalid Mock DCM Cleanup Status value :: "+value);
		}
	}
	
	public enum Stage {
		
		EXPORT(1, "Export"),
		SIGNUP(2, "Signup"),
		IMPORT(3, "Import"),
		CLEANUP(4, "Cleanup");
		
		private final int value;
		/**
		 * This field shadows Enum.name(): getName() gives "Export" while name() gives "EXPORT",
		 * and only the latter keys the job id map.
		 */
		private final String name;
		
		private Stage(int value, String name) {
			this.value = value;
			this.name = name;
		}
		
		public int getValue() {
			return this.value;
		}
		
		public String getName() {
			return this.name;
		}
		
		public static Stage fromValue(int value) throws Exception {
			for (final Stage stage:Stage.values()) {
				if (stage.value == value) {
					return stage;
				}
			}
			throw new Exception("Invalid Mock DCM Stage value :: "+value);
		}
		
		/**
		 * Matches the display name exactly and case-sensitively: fromName("Import") gives IMPORT,
		 * but fromName("IMPORT") throws.
		 */
		public static Stage fromName(String name)throws Exception {
			for (final Stage stage:Stage.values()) {
				if (stage.name.equals(name)) {
					return stage;
				}
			}
			throw new Exception("Invalid Mock DCM Stage Name :: "+name);
		}
	}
}
