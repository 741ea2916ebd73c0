/*
 * Holds the state of one mock DCM run: the source scope, the mock scope it runs in, timings, who
 * started it, current status and stage, cleanup state and its job ids. Setters return the object,
 * so a record can be built in one chain. The nested enums turn stored integers back into constants
 * through fromValue, which throws on any unknown number. Job ids are kept in the order they were
 * added, and that order alone decides which id is reported as the export job and which as the
 * import job.
 */
package com.zoho.creator.dmo.mockdcm;

import com.adventnet.iam.IAMProxy;
import com.zoho.commons.ds.collection.ValueList;

import java.util.Date;
import java.util.Iterator;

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
	 * Every new instance starts as true until setLive changes it.
	 */
	private boolean isLive = true;
	
	/**
	 * Job ids in the order they were added; getProcessIdsAsJSON reads the first as export and the
	 * second as import.
	 */
	private final ValueList<Long> jobIds= new ValueList<Long>(2);
				
	public MockDCM(Long scopeId) {
		this.scopeId = scopeId;
	}

	public Long getScopeId() 
	{
		return scopeId;
	}

	public MockDCM setScopeId(Long scopeId) {
		this.scopeId = scopeId;
		return this;
	}

	public Long getMockScopeId() {
		return mockScopeId;
	}

	public MockDCM setMockScopeId(Long mockScopeId) {
		this.mockScopeId = mockScopeId;
		return this;
	}

	public Long getInitiatedTime() {
		return initiatedTime;
	}

	public MockDCM setInitiatedTime(Long initiatedTime) {
		this.initiatedTime = initiatedTime;
		return this;
	}

	public String getFilePathPrefix() {
		return filePathPrefix;
	}

	public MockDCM setFilePathPrefix(String filePathPrefix) {
		this.filePathPrefix = filePathPrefix;
		return this;
	}

	public Status getStatus() {
		return status;
	}

	public MockDCM setStatus(Status status) {
		this.status = status;
		return this;
	}

	public Stage getStage() {
		return stage;
	}

	public MockDCM setStage(Stage stage) {
		this.stage = stage;
		return this;
	}

	public Long getInitiatedBy() {
		return initiatedBy;
	}

	public MockDCM setInitiatedBy(Long initiatedBy) {
		this.initiatedBy = initiatedBy;
		return this;
	}

	public String getExceptionMessage() {
		return exceptionMessage;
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
	 * Unboxes initiatedTime, so a record with no initiated time throws NullPointerException here;
	 * the same holds for getModifiedDate with lastModifiedTime.
	 */
	public Date getInitiatedDate() {
		return new Date(initiatedTime);
	}
	
	public Date getModifiedDate() {
		return new Date(lastModifiedTime);
	}
	
	/**
	 * Resolves the display name through the IAM user API using the initiator's id as a string;
	 * throws if initiatedBy is null or the lookup fails.
	 */
	public String getInitiatedUserName() throws Exception {
		return IAMProxy.getInstance().getUserAPI().getUserFromZUID(initiatedBy.toString()).getDisplayName();
	}

	public CleanupStatus getCleanupStatus() {
		return cleanupStatus;
	}

	public MockDCM setCleanupStatus(CleanupStatus cleanupStatus) {
		this.cleanupStatus = cleanupStatus;
		return this;
	}

	public boolean isLive() {
		return isLive;
	}

	public MockDCM setLive(boolean isLive) {
		this.isLive = isLive;
		return this;
	}

	public Iterator<Long> getJobIds() {
		return jobIds.iterator();
	}

	/**
	 * Appends and never replaces, so an id added after two others is never read by
	 * getProcessIdsAsJSON.
	 */
	public void addProcessId(Long processId) {
		this.jobIds.add(processId);
	}	

	// First job id is the export job, second one the import job
	public JSONObject getProcessIdsAsJSON() {
		// With one id only EXPORT is set, and with none the returned object is empty.
		JSONObject processIds = new JSONObject();
		Iterator<Long> jobsIds = getJobIds();
		if(jobsIds.hasNext()) {
			processIds.put("EXPORT",jobsIds.next());
		}
		
		if(jobsIds.hasNext()) {
			processIds.put("IMPORT", jobsIds.next());
		}
		return processIds;
	}
	
	/**
	 * Adds EXPORT before IMPORT so a round trip through getProcessIdsAsJSON keeps each id in its
	 * position; ids already held stay ahead of these.
	 */
	public MockDCM setProcessIdsFromJSON(JSONObject jobIds) {
		if(jobIds.has("EXPORT")) {
			this.jobIds.add(jobIds.getLong("EXPORT"));
		}
		
		if(jobIds.has("IMPORT")) {
			this.jobIds.add(jobIds.getLong("IMPORT"));
		}
		return this;
	}

	public static enum Status {
		RUNNING(1),
		IN_PROGRESS(2),
		FAILED(3),
		COMPLETED(4),
		;
		
		private final int value;
		
		private Status(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		/**
		 * Scans the constants in order, e.g. 3 gives FAILED and 5 throws.
		 */
		public static Status fromValue(int value) throws Exception {
			for(Status status : Status.values()) {
				if(status.value == value) {
					return status;
				}
			}
			throw new Exception("Invalid Mock DCM Status value :: "+value);
		}
	}
	
	public static enum CleanupStatus {
		/**
		 * NOT_REQUIRED is -1, so stored cleanup values run from -1 to 3 rather than starting at 0.
		 */
		NOT_REQUIRED(-1),
		TO_BE_INITIATED(0),
		IN_PROGRESS(1),
		FAILED(2),
		SUCCESS(3),
		;
		
		private final int value;
		
		private CleanupStatus(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		public static CleanupStatus fromValue(int value) throws Exception {
			for(CleanupStatus status : CleanupStatus.values()) {
				if(status.value == value) {
					return status;
				}
			}
			throw new Exception("Invalid Mock DCM Cleanup Status value :: "+value);
		}
		
	}
	
	public static enum Stage {
		EXPORT(1,"Export"),
		SIGNUP(2,"Signup"),
		IMPORT(3,"Import"),
		CLEANUP(4,"Cleanup"),
		;
		
		private final int value;
		
		/**
		 * Display label such as "Export", separate from the constant name returned by Enum.name();
		 * fromName matches this label exactly and case-sensitively, so "EXPORT" throws.
		 */
		private final String name;
		
		private Stage(int value,String name) {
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
			for(Stage stage : Stage.values()) {
				if(stage.value == value) {
					return stage;
				}
			}
			throw new Exception("Invalid Mock DCM Stage value :: "+value);
		}
		
		public static Stage fromName(String name) throws Exception {
			for(Stage stage : Stage.values()) {
				if(stage.name.equals(name)) {
					return stage;
				}
			}
			throw new Exception("Invalid Mock DCM Stage Name :: "+name);
		}
		
	}
}
