/*
 * Defines the fixed vocabularies for backup and restore: storage locations, schedule frequencies
 * with their allowed retention periods, log message keys with status codes, backup modes and delta
 * record types, size limits, content-type bit flags and the hex-mask permission and access enums.
 * Most nested enums pair each constant with one or more stored values and give a static lookup.
 * That lookup scans values() in declaration order and usually throws IllegalArgumentException on
 * no match, so order decides ties. BackupRepeatFrequency reads an on-premise flag from
 * PropertiesUtil while the enum initialises, which can change its retention sets. Apart from that,
 * no state is shared and no call order is required.
 */
package com.zoho.creator.dmo.util;

import com.zoho.creator.config.util.PropertiesUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class AppBackupRestoreEnums {
	
	public enum StorageLocation {
		STRATUS(1),
		EDISCOVERY(2),
		ZFS(3),
		DISK(4);
		
		private Integer value;
		
		private StorageLocation(Integer value) {
			this.value = value;
		}
		
		public Integer getValue() {
			return value;
		}
		
		/**
		 * The constant's Integer is the receiver of equals, so null matches nothing and throws
		 * IllegalArgumentException. Codes run from 1 to 4; for example 3 gives ZFS.
		 */
		public static StorageLocation fromValue(Integer value) {
			for(StorageLocation storageLocation : StorageLocation.values()) {
				if(storageLocation.value.equals(value)) {
					return storageLocation;
				}
			}
			throw new IllegalArgumentException("Invalid StorageLocation "+value);
		}
	}
	
	/**
	 * Enum for backup job repeat frequency
	 *
	 */
	public static enum BackupRepeatFrequency {
		/**
		 * Each set is copied from Arrays.asList into a LinkedHashSet because the fixed-size list
		 * cannot take the -1 the constructor may add. Insertion order is kept, so the last listed
		 * period (7, 42, 180 or 720) is the largest listed.
		 */
		DAILY(1,"Daily",new LinkedHashSet<>(Arrays.asList(1,2,3,4,5,6,7))),
		WEEKLY(2,"Weekly",new LinkedHashSet<>(Arrays.asList(7,14,21,28,35,42))),
		MONTHLY(3,"Monthly",new LinkedHashSet<>(Arrays.asList(30,60,90,120,150,180))),
		YEARLY(4,"Yearly",new LinkedHashSet<>(Arrays.asList(720)));
		
		private final int intValue;
		private final String stringValue;
		private final Set<Integer> allowedRetentionPeriods;
		
		private BackupRepeatFrequency(int intValue, String stringValue, Set<Integer> allowedRetentionPeriods) {
			this.intValue = intValue;
			this.stringValue = stringValue;
			// Runs once per constant while the enum class initialises, so the on-premise answer is
			// fixed for as long as the class stays loaded. When it returns true, -1 is appended
			// after the listed periods.
			if(PropertiesUtil.ZCProperties.isOnPremiseVersion())
            {
				allowedRetentionPeriods.add(-1);
			}
			// The set is wrapped only after the optional add. From then on, add or remove through
			// getAllowedRetentionPeriods throws UnsupportedOperationException.
			this.allowedRetentionPeriods = Collections.unmodifiableSet(allowedRetentionPeriods);
		}
		
		/**
		 * Matches the display name ignoring case, so "monthly" gives MONTHLY. Null or unknown text
		 * throws IllegalArgumentException.
		 */
		public static BackupRepeatFrequency fromValue(String value) {
			for(BackupRepeatFrequency repeatFrequency : BackupRepeatFrequency.values()) {
				if(repeatFrequency.stringValue.equalsIgnoreCase(value)) {
					return repeatFrequency;
				}
			}
			throw new IllegalArgumentException("Invalid RepeatFrequency "+value);
		}
		
		public static BackupRepeatFrequency fromRepeatFrequency(String frequency) {
			return fromValue(frequency);
		}
		
		/**
		 * Looks up by the int code 1 to 4 that getIntValue returns, for example 4 gives YEARLY.
		 */
		public static BackupRepeatFrequency fromValue(int intValue) {
			for(BackupRepeatFrequency repeatFrequency : BackupRepeatFrequency.values()) {
				if(repeatFrequency.intValue == intValue) {
					return repeatFrequency;
				}
			}
			throw new IllegalArgumentException("Invalid RepeatFrequency "+intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public String getStringValue() {
			return stringValue;
		}
		
		/**
		 * Returns the last element in insertion order. WEEKLY normally gives 42. When the
		 * on-premise branch appended -1, that -1 is last and is what this returns. Every set has
		 * at least one entry, so the index size()-1 is never negative.
		 */
		public Integer getMaxRetentionPeriod() {
			return (Integer)allowedRetentionPeriods.toArray()[allowedRetentionPeriods.size()-1];
		}
		
		public Set<Integer> getAllowedRetentionPeriods() {
			return allowedRetentionPeriods;
		}
		
		/**
		 * A new formatter per call, so no SimpleDateFormat state is shared. For MONTHLY and
		 * YEARLY, "%s" sits inside the quoted literal right after the day number and is filled
		 * later with an ordinal suffix.
		 */
		private SimpleDateFormat getFrequencyMsgDateFormat() {
			switch(this) {
				case DAILY:
					return new SimpleDateFormat("'Everyday' 'at' HH:mm 'hrs'");
				case WEEKLY:
					return new SimpleDateFormat("'Every' EEEE 'at' HH:mm 'hrs'");
				case MONTHLY:
					return new SimpleDateFormat("'Every Month' d'%s at' HH:mm 'hrs'");
				case YEARLY:
					return new SimpleDateFormat("'Every' MMMM d'%s at' HH:mm 'hrs'");
				default:
					return null;
			}
		}

		/**
		 * Formats in the calendar's time zone, then fills the ordinal for MONTHLY and YEARLY. For
		 * example, YEARLY on 21 March at 08:00 gives "Every March 21%s at 08:00 hrs", which
		 * becomes "Every March 21st at 08:00 hrs". Month and weekday names follow the default
		 * locale.
		 */
		public String getFrequencyMsgTimeString(Calendar calendar) {
			DateFormat df = getFrequencyMsgDateFormat();
			df.setTimeZone(calendar.getTimeZone());
			String timeString = df.format(calendar.getTime());
			switch(this) {
			case DAILY:
				return timeString;
			case WEEKLY:
				return timeString;
			case MONTHLY:
				return String.format(timeString, getOrdinal(calendar.get(Calendar.DAY_OF_MONTH)));
			case YEARLY:
				return String.format(timeString, getOrdinal(calendar.get(Calendar.DAY_OF_MONTH)));
			default:
				return null; 
		}
		}
		
		/**
		 * Uses the last two digits, with 11 to 19 forced to "th". So 2 gives "nd", 13 gives "th"
		 * and 23 gives "rd". Days 1 to 31 always index inside the table.
		 */
		public static String getOrdinal(int num) {
			String[] suffix = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
			int m = num % 100;
			return suffix[(m > 10 && m < 20) ? 0 : (m % 10)];
		}
	}
	
	
	public static enum BackupLogStatus {
		/**
		 * The second value is a status code: 1 on every STARTED constant, 2 on COMPLETED, 3 on
		 * FAILED and FAILURE, and 4 only on BACKUP_IN_PROGRESS.
		 */
		BACKUP_ONETIME_STARTED("zc.backup.onetimestarted",1), 			//No I18N
		BACKUP_ONETIME_COMPLETED("zc.backup.onetimecompleted",2),		//No I18N
		BACKUP_ONETIME_FAILED("zc.backup.onetimefailed",3),			//No I18N
		BACKUP_DAILY_STARTED("zc.backup.dailystarted",1),				//No I18N
		BACKUP_DAILY_COMPLETED("zc.backup.dailycomplete",2),			//No I18N
		BACKUP_DAILY_FAILED("zc.backup.dailyfailed",3),				//No I18N
		BACKUP_WEEKLY_STARTED("zc.backup.weeklystarted",1),			//No I18N
		BACKUP_WEEKLY_COMPLETED("zc.backup.weeklycomplete",2),			//No I18N
		BACKUP_WEEKLY_FAILED("zc.backup.weeklyfailed",3),				//No I18N
		BACKUP_MONTHLY_STARTED("zc.backup.monthlystarted",1),			//No I18N
		BACKUP_MONTHLY_COMPLETED("zc.backup.monthlycomplete",2),		//No I18N
		BACKUP_MONTHLY_FAILED("zc.backup.monthlyfailed",3),			//No I18N
		BACKUP_YEARLY_STARTED("zc.backup.yearlystarted",1),			//No I18N
		BACKUP_YEARLY_COMPLETED("zc.backup.yearlycomplete",2),			//No I18N
		BACKUP_YEARLY_FAILED("zc.backup.yearlyfailed",3),				//No I18N
		BACKUP_IN_PROGRESS("zc.backup.percentage.inprogress",4),		//No I18N
		RESTORE_STARTED("zc.backup.restorestart",1),					//No I18N
		RESTORE_COMPLETED("zc.backup.restorecomplete",2),				//No I18N
		RESTORE_FAILED("zc.backup.restorefail",3),						//No I18N
		BACKUP_INCREMENTAL_STARTED("zc.backup.incrementalstarted",1),			//No I18N
		BACKUP_INCREMENTAL_COMPLETED("zc.backup.incrementalcomplete",2),		//No I18N
		/**
		 * Uses the same key as BACKUP_GENERAL_FAILURE. Because fromValue returns the first match
		 * in declaration order, that key always resolves to BACKUP_INCREMENTAL_FAILED.
		 */
		BACKUP_INCREMENTAL_FAILED("zc.c6.backup.message.general",3),				//No I18N
		BACKUP_APP_LOCKED_FAILURE("zc.c6.backup.message.applocked",3),			//No I18N
		BACKUP_PUBLISH_IN_PROGRESS_FAILURE("zc.c6.backup.message.publishing",3),	//No I18N
		BACKUP_SIZE_LIMIT_FAILURE("zc.c6.backup.message.sizelimit",3),			//No I18N
		BACKUP_META_MODIFIED_FAILURE("zc.c6.backup.message.metamodified",3),		//No I18N
		BACKUP_GENERAL_FAILURE("zc.c6.backup.message.general",3),					//No I18N	
		;
		
		private final String value;
		private final Integer statusCode;
		
		private BackupLogStatus(String value, Integer statusCode) {
			this.value = value;
			this.statusCode = statusCode;
		}
		
		public String getValue() {
			return value;
		}
		
		/**
		 * Matches exactly and is case-sensitive. Null or unknown keys throw
		 * IllegalArgumentException.
		 */
		public static BackupLogStatus fromValue(String value){
			for(BackupLogStatus backupLogStatus : BackupLogStatus.values()){
				if(backupLogStatus.value.equals(value)){
					return backupLogStatus;
				}
			}
			throw new IllegalArgumentException("Invalid backup log status: "+value);
		}
		
		public Integer getStatusCode() {
			return statusCode;
		}
		
		/**
		 * True for exactly the twelve constants whose status code is 3. The check lists constants
		 * and does not read statusCode, so a new failure constant must be added here as well.
		 */
		public boolean isFailure() {
			return this == BACKUP_ONETIME_FAILED || this == BACKUP_DAILY_FAILED || this == BACKUP_WEEKLY_FAILED || this == BACKUP_MONTHLY_FAILED 
					|| this == BACKUP_YEARLY_FAILED || this == BACKUP_INCREMENTAL_FAILED || this == RESTORE_FAILED
					|| this == BACKUP_APP_LOCKED_FAILURE || this == BACKUP_PUBLISH_IN_PROGRESS_FAILURE || this == BACKUP_SIZE_LIMIT_FAILURE
					|| this == BACKUP_META_MODIFIED_FAILURE || this == BACKUP_GENERAL_FAILURE;
		}
	}
	
	public static enum DrivingFieldDerivedTable {
		FORM_COMPONENT("Form_Component"), 			//No I18N
		FORM("Form"),								//No I18N
		WEB_APPLICATION("WebApplication");			//No I18N
		
		private String value;
		
		DrivingFieldDerivedTable(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
		
		/**
		 * Returns null for an unknown or null value instead of throwing, so callers must test the
		 * result.
		 */
		public static DrivingFieldDerivedTable fromValue(String value) {
			for(DrivingFieldDerivedTable drivingFieldDerivedTable : DrivingFieldDerivedTable.values()) {
				if(drivingFieldDerivedTable.getValue().equals(value)) {
					return drivingFieldDerivedTable;
				}
			}
			return null;
		}
	}
	
	public static enum PageComponentType {
		FORM("FORM"),			//No I18N
		REPORT("REPORT"),		//No I18N
		PAGE("PAGE");			//No I18N
		
		private String stringValue;
		
		PageComponentType(String stringValue) {
			this.stringValue = stringValue;
		}
		
		/**
		 * Exact, case-sensitive match: "REPORT" resolves, while "report" throws
		 * IllegalArgumentException.
		 */
		public static PageComponentType fromStringValue(String stringValue) {
			for (PageComponentType pageComponentType : PageComponentType.values()) {
				if (pageComponentType.stringValue.equals(stringValue)) {
					return pageComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid page component type "+stringValue);
		}

		public String getStringValue() {
			return stringValue;
		}
	}
	
	public static enum BackupMethod {

		V0(0), V1(100), V3(300), V4(400), V4_1(401),  SB1(10100);
		
		private int value;
		
		private BackupMethod(Integer value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		/**
		 * Calls intValue on the argument, so null throws NullPointerException. A known code such
		 * as 401 gives V4_1.
		 */
		public static BackupMethod fromValue(Integer value) {
			for(BackupMethod backupMethod : BackupMethod.values()) {
				if(backupMethod.value == value.intValue()) {
					return backupMethod;
				}
			}
			throw new IllegalArgumentException("Invalid BackupMethod : "+value);
		}
	}
	
	public static enum RequestSource {
		NON_EDISCOVERY,
		EDISCOVERY_V1,
		EDISCOVERY_AGENT
	}
	
	public static enum DeletionSource {
		VIA_FORM_DELETION,
		VIA_APP_DELETION,
		VIA_INSTATNT_APP_DELETION,
		VIA_ACCOUNT_DELETION
	}
	
	public enum AccountDeletionSource {
		MANUAL_DELETION,
		EDISCOVERY_DELETION
	}
	
	public static enum BRProcessStatus {
		SUCCESS,
		FAILED,
		IN_PROGRESS
	}
	
	public static enum FileFieldName {
		RETAIN,
		CREATE_NEW,
		EMPTY
	}
	
	public static enum BackupDeletionSource {
		UI(1),
		ADMIN_TOOL(2);
		
		private int value;
		
		private BackupDeletionSource(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return this.value;
		}
		
		/**
		 * Only 1 (UI) and 2 (ADMIN_TOOL) resolve; any other int throws IllegalArgumentException.
		 */
		public static BackupDeletionSource fromValue(int value) {
			for(BackupDeletionSource backupDeletionSource : BackupDeletionSource.values()) {
				if(backupDeletionSource.value == value) {
					return backupDeletionSource;
				}
			}
			throw new IllegalArgumentException("Invalid BackupDeletionSource : "+value);
		}
	}
	
	public static enum BackupScheduleJobType {
		ONETIME("OneTimeJob"),
		CALENDAR("Calendar");
		
		private String value;
		
		private BackupScheduleJobType(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return this.value;
		}
		
		/**
		 * Matches the exact text, such as "OneTimeJob" or "Calendar". Other casing throws.
		 */
		public static BackupScheduleJobType fromValue(String value) {
			for(BackupScheduleJobType backupScheduleJobType : BackupScheduleJobType.values()) {
				if(backupScheduleJobType.value.equals(value)) {
					return backupScheduleJobType;
				}
			}
			throw new IllegalArgumentException("Invalid Schedule Type : "+value);
		}
	}
	
	public static enum BackupType{
		MANUAL,
		SCHEDULED;
	}
	
	public static enum BackupMode {
		/**
		 * FULL_BACKUP carries a null manifest label, so getManifestLabel can return null and
		 * callers must allow for it.
		 */
		FULL_BACKUP(0, null),
		TIME_BOUND_FULL_BACKUP(1, "Base"),
		DELTA_BACKUP(2, "Delta");

		private final int value;
		private final String manifestLabel;

		private BackupMode(int value, String manifestLabel) {
			this.value = value;
			this.manifestLabel = manifestLabel;
		}

		public int getValue() {
			return value;
		}

		public String getManifestLabel() {
			return manifestLabel;
		}

		/**
		 * The early return keeps a null argument away from the loop, where unboxing it for ==
		 * would throw NullPointerException. Null in gives null out.
		 */
		public static BackupMode fromValue(Integer value) {
			if (value == null) return null;
			
			for (BackupMode mode : BackupMode.values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			throw new IllegalArgumentException("Invalid BackupMode value: " + value);
		}
		// Utility methods
        public static boolean isDeltaBackup(BackupMode backupMode) {
            // Reference comparison, so null gives false.
            return backupMode == DELTA_BACKUP;
        }

        /**
         * True for both TIME_BOUND_FULL_BACKUP and DELTA_BACKUP. FULL_BACKUP and null give false.
         */
        public static boolean isTimeBoundBackup(BackupMode backupMode) {
            return backupMode == TIME_BOUND_FULL_BACKUP || backupMode == DELTA_BACKUP;
        }
    }
	
	public enum DeltaType {
		ADDED(1, "#added"), //No I18N
        MODIFIED(2, "#modified"), //No I18N
        DELETED(3, "#deleted"); //No I18N

        private final int intValue;
        private final String fileNameSuffix;

        DeltaType(int intValue, String fileNameSuffix) {
            this.intValue = intValue;
            this.fileNameSuffix = fileNameSuffix;
        }

        public String getFileNameSuffix() {
            return fileNameSuffix;
        }

        public int getIntValue() {
        	return intValue;
        }

        /**
         * The suffix must include its leading '#': "#added" gives ADDED, while "added" throws
         * IllegalArgumentException.
         */
        public static DeltaType fromFileNameSuffix(String fileNameSuffix) {
            for (DeltaType recordType : DeltaType.values()) {
                if (recordType.getFileNameSuffix().equals(fileNameSuffix)) {
                    return recordType;
                }
            }
            throw new IllegalArgumentException("Invalid Delta Record Type: " + fileNameSuffix);
        }
        
        public static DeltaType fromIntValue(int intValue) {
            for (DeltaType recordType : DeltaType.values()) {
                if (recordType.getIntValue() == intValue) {
                    return recordType;
                }
            }
            throw new IllegalArgumentException("Invalid Delta Record Type: " + intValue);
        }
    }
	
	public enum BackupContentSizeLimit {
		/**
		 * SYNC_DATA passes its own message key through the two-argument constructor. Its limit is
		 * 10 × 1024 × 1024 = 10485760. The other constants pass one long and receive
		 * DEFAULT_LOG_MESSAGE.
		 */
		SYNC_DATA(10L * 1024L * 1024L, "zc.c6.backup.message.general"), //No I18N
		META(50L * 1024L * 1024L),
		META_WITH_WIDGETS(100L * 1024L * 1024L),
        DATA(1L * 1024L * 1024L * 1024L),
        FILE_DATA(3L * 1024L * 1024L * 1024L);

        /**
         * Java lets an enum constructor read a static field only when it is a constant variable.
         * This must stay a static final String set from a literal, or the delegating constructor
         * below will not compile.
         */
        private static final String DEFAULT_LOG_MESSAGE = "zc.c6.backup.message.sizelimit";

        
        private final String logMessage;
        private final Long maxLimit;

        /**
         * Delegates with the default key, so every constant except SYNC_DATA reports the same log
         * message.
         */
        private BackupContentSizeLimit(long maxLimit) {
            this(maxLimit, DEFAULT_LOG_MESSAGE);
        }

        private BackupContentSizeLimit(Long maxLimit, String logMessage) {
            this.maxLimit = maxLimit;
            this.logMessage = logMessage;
        }

        public String getLogMessage() {
            return logMessage;
        }

        public Long getMaxLimit() {
            return maxLimit;
        }
    }
	
	public enum DownloadScope {
		BASE("base"),
		DELTA("delta"),
		BASE_WITH_DELTA("base_with_delta");
		
		private final String paramValue;

		private DownloadScope(String paramValue) {
			this.paramValue = paramValue;
		}

		public String getParamValue() {
			return paramValue;
		}
		
		/**
		 * Exact, case-sensitive match: "base_with_delta" gives BASE_WITH_DELTA.
		 */
		public static DownloadScope fromParamValue(String paramValue) {
	        for (DownloadScope scope : values()) {
	            if (scope.getParamValue().equals(paramValue)) {
	                return scope;
	            }
	        }
	        throw new IllegalArgumentException("Invalid Download Scope: " + paramValue);
	    }
	}
	
	public enum PreBackupStatus {
		FOUND_ONETIME_JOB,
		FOUND_SCHEDULE_JOB,
		FAILURE,
		SUCCESS;
	}
	
	public enum BackupContentType {
		SCHEMA,
		SCHEMA_DATA,
		SCHEMA_DATA_FILES,
		DATA;
	}
	
	public enum AppProximity {
		WITHIN_ACCOUNT,
		ACROSS_ACCOUNT_INTRA_DC,
		INTER_DC,
	}
	
	public static enum ContentType {
		META(1,"meta","Schema",".zds"), //No I18N
		DATA(2,"data","Data",".zip"), //No I18N
		FILE_DATA(4,"files","Files",".zip"), //No I18N
		/**
		 * SYNC_DATA uses bit 8 and has an empty display string. The range checks below stop at 7,
		 * so getContentTypesSet and getContentTypesString never return it. getContentTypesInt does
		 * add its 8, for example {META, SYNC_DATA} gives 9, which the other two methods then
		 * reject.
		 */
		SYNC_DATA(8,"sync","",".zip"); //No I18N
		
		private Integer value;
		private String displayString;
		private String fileSuffix;
		private String fileExtension;
		
		private ContentType (Integer value, String fileSuffix, String displayString, String fileExtension) {
			this.value=value;
			this.fileSuffix=fileSuffix;
			this.displayString =displayString;
			this.fileExtension = fileExtension;
		}
		
		public Integer getValue() {
			return value;
		}
		
		public String getDisplayString() {
			return displayString;
		}
		
		public String getFileSuffix() {
			return fileSuffix;
		}
		
		public String getFileExtension() {
			return fileExtension;
		}
		
		public static ContentType fromValue(Integer value) {
			for(ContentType contentType : ContentType.values()) {
				if(contentType.getValue().equals(value)) {
					return contentType;
				}
			}
			throw new IllegalArgumentException("Invalid content type "+value);
		}
		
		/**
		 * Summing equals OR because each value is a distinct bit and a Set holds each constant
		 * once. For example {DATA, FILE_DATA} gives 6. An empty set gives 0, and a null set throws
		 * NullPointerException.
		 */
		public static Integer getContentTypesInt(Set<ContentType> contentTypes) {
			Integer contentTypesInt = 0;
			for(Iterator<ContentType> itr = contentTypes.iterator();itr.hasNext();) {
				contentTypesInt+=itr.next().getValue();
			}
			return contentTypesInt;
		}
		
		public static Set<ContentType> getContentTypesSet(Integer contentTypes) {
			// The fixed bounds allow only combinations of META, DATA and FILE_DATA. Zero,
			// negatives and anything from 8 up throw, and null fails on unboxing.
			if(contentTypes < 1 || contentTypes > 7){
				throw new IllegalArgumentException("Invalid content type "+contentTypes);
			}
			// LinkedHashSet keeps declaration order, so 7 yields [META, DATA, FILE_DATA].
			Set<ContentType> contentTypesSet= new LinkedHashSet<>();
			for (ContentType contentType : ContentType.values()) {
				if((contentTypes & contentType.getValue()) == contentType.getValue()){
				    contentTypesSet.add(contentType);
				}
			}
			return contentTypesSet;
		}
		
		public static String getContentTypesString(Integer contentTypes) {
			if(contentTypes < 1 || contentTypes > 7){
				throw new IllegalArgumentException("Invalid content type "+contentTypes);
			}
			// Each match prepends a comma, and substring(1) removes the first. For 5 the loop
			// builds ",Schema,Files" and the method returns "Schema,Files". The range check
			// ensures at least one match.
			String contentString = "";
			for (ContentType contentType : ContentType.values()) {
				if((contentTypes & contentType.getValue()) == contentType.getValue()){
				    contentString+=(","+contentType.getDisplayString());
				}
			}
			return contentString.substring(1);
		}
	}
	
	public enum UniqueResourceType {
		ROLES(2,"Roles"), //No I18N
		ROLES_AND_SUBORDINATES(3,"Roles and Subordinates"), //No I18N
		USERS(4,"Users"); //No I18N

		private Integer dbValue;
		private String fileValue;

		UniqueResourceType(Integer dbValue, String fileValue) {
			this.dbValue = dbValue;
			this.fileValue = fileValue;
		}

		/**
		 * equals is called on the argument, so null throws NullPointerException. For example 4
		 * gives USERS.
		 */
		public static UniqueResourceType fromDBValue(Integer dbValue)
		{
			for (UniqueResourceType uniqueResourceType : UniqueResourceType.values())
			{
				if (dbValue.equals(uniqueResourceType.dbValue))
				{
					return uniqueResourceType;
				}
			}
			throw new IllegalArgumentException("Invalid unique resource type: "+dbValue);
		}

		/**
		 * The file text must match exactly, for example "Roles"; null throws NullPointerException.
		 */
		public static UniqueResourceType fromFileValue(String fileValue)
		{
			for (UniqueResourceType uniqueResourceType : UniqueResourceType.values())
			{
				if (fileValue.equals(uniqueResourceType.fileValue))
				{
					return uniqueResourceType;
				}
			}
			throw new IllegalArgumentException("Invalid unique resource type: "+fileValue);
		}

		public Integer getDBValue()
		{
			return dbValue;
		}

		public String getFileValue()
		{
			return fileValue;
		}
	}

	public enum SharingRulePermissionsType {
		READ_ONLY("1","Read Only"), //No I18N
		READ_WRITE("3","Read/Write"); //No I18N

		private String dbValue;
		private String fileValue;

		SharingRulePermissionsType(String dbValue, String fileValue) {
			this.dbValue = dbValue;
			this.fileValue = fileValue;
		}

		/**
		 * Values are the strings "1" and "3". A null or other string throws
		 * IllegalArgumentException.
		 */
		public static SharingRulePermissionsType fromDBValue(String dbValue)
		{
			for (SharingRulePermissionsType sharingRulePermissionsType : SharingRulePermissionsType.values())
			{
				if (sharingRulePermissionsType.dbValue.equals(dbValue))
				{
					return sharingRulePermissionsType;
				}
			}
			throw new IllegalArgumentException("Invalid sharing rule permissions type: "+dbValue);
		}

		public static SharingRulePermissionsType fromFileValue(String fileValue)
		{
			for (SharingRulePermissionsType sharingRulePermissionsType : SharingRulePermissionsType.values())
			{
				if (sharingRulePermissionsType.fileValue.equals(fileValue))
				{
					return sharingRulePermissionsType;
				}
			}
			throw new IllegalArgumentException("Invalid sharing rule permissions type: "+fileValue);
		}

		public String getDBValue()
		{
			return dbValue;
		}

		public String getFileValue()
		{
			return fileValue;
		}
	}

	public enum DefaultAccessType {
		PUBLIC_READ_WRITE("Public Read/Write", "3"), //No I18N
		PUBLIC_READ_ONLY("Public Read Only", "1"), //No I18N
		PRIVATE("Private", "0"); //No I18N

		private String fileValue;
		private String hexString;

		DefaultAccessType(String fileValue, String hexString) {
			this.fileValue = fileValue;
			this.hexString = hexString;
		}

		public static DefaultAccessType fromFileValue(String fileValue) {
			for (DefaultAccessType defaultAccessType : values()) {
				if (defaultAccessType.fileValue.equals(fileValue)) {
					return defaultAccessType;
				}
			}
			throw new IllegalArgumentException("Invalid Default Access Type: " + fileValue);
		}

		/**
		 * The first constant whose mask bits are all set wins: 3 gives PUBLIC_READ_WRITE, and 1
		 * gives PUBLIC_READ_ONLY. PRIVATE has mask 0 and matches any remaining value, so for
		 * example 2 resolves to PRIVATE.
		 */
		public static DefaultAccessType fromDBValue(int dbValue) {
			for (DefaultAccessType defaultAccessType : values()) {
				int intValue = Integer.parseInt(defaultAccessType.hexString, 16);
				if((dbValue & intValue) == intValue){
					return defaultAccessType;
				}
			}
			throw new IllegalArgumentException("Invalid DB value: " + dbValue);
		}

		public String getFileValue() {
			return fileValue;
		}

		public String getHexString() {
			return hexString;
		}
	}

	public enum RoleHierarchyStatus {
		DISABLED("Disabled", "8"), //No I18N
		ENABLED("Enabled", "0"); //No I18N

		private String fileValue;
		private String hexString;

		RoleHierarchyStatus(String fileValue, String hexString) {
			this.fileValue = fileValue;
			this.hexString = hexString;
		}

		public static RoleHierarchyStatus fromFileValue(String fileValue) {
			for (RoleHierarchyStatus roleHierarchyStatus : values()) {
				if (roleHierarchyStatus.fileValue.equals(fileValue)) {
					return roleHierarchyStatus;
				}
			}
			throw new IllegalArgumentException("Invalid Role Hierarchy Type: " + fileValue);
		}

		/**
		 * DISABLED (mask 8) is tested first: 12 & 8 = 8 gives DISABLED. Without that bit,
		 * ENABLED's mask 0 matches.
		 */
		public static RoleHierarchyStatus fromDBValue(int dbValue) {
			for (RoleHierarchyStatus roleHierarchyStatus : values()) {
				int intValue = Integer.parseInt(roleHierarchyStatus.hexString, 16);
				if((dbValue & intValue) == intValue){
					return roleHierarchyStatus;
				}
			}
			throw new IllegalArgumentException("Invalid DB value: " + dbValue);
		}

		public String getFileValue() {
			return fileValue;
		}

		/**
		 * ORs the mask into the parsed hex value and returns lowercase hex without leading zeros.
		 * DISABLED on "4" gives "c". ENABLED leaves the bits unchanged. Null or non-hex input
		 * throws NumberFormatException.
		 */
		public String updateWithDBValue(String dbValue) {
			int dbValueInt = Integer.parseInt(dbValue, 16);
			dbValueInt|=Integer.parseInt(hexString, 16);
			return Integer.toHexString(dbValueInt);
		}
	}

	public enum RestrictVisibilityPermission {
		ADD(0, "1"), //No I18N
		EDIT(1, "2"), //No I18N
		DELETE(2, "4"), //No I18N
		EXPORT(3, "40"), //No I18N
		IMPORT(4, "8"), //No I18N
		BULK_EDIT(5, "20"), //No I18N
		DUPLICATE(6, "10"), //No I18N
		/**
		 * ALL is the OR of the seven single masks above: 1, 2, 4, 8, 10, 20 and 40 in hex combine
		 * to 7f.
		 */
		ALL(7, "7f"); //No I18N

		private int intValue;
		private String hexString;

		RestrictVisibilityPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		public static RestrictVisibilityPermission fromIntValue(int intValue) {
			for (RestrictVisibilityPermission restrictVisibilityPermission : values()) {
				if (restrictVisibilityPermission.intValue == intValue) {
					return restrictVisibilityPermission;
				}
			}
			throw new IllegalArgumentException(
					"Invalid permission type: " + intValue);
		}

		/**
		 * Exact string comparison, so "7F" or "0x7f" throws IllegalArgumentException.
		 */
		public static RestrictVisibilityPermission fromHexString(String hexString) {
			for (RestrictVisibilityPermission restrictVisibilityPermission : values()) {
				if (restrictVisibilityPermission.hexString.equals(hexString)) {
					return restrictVisibilityPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type: " + hexString);
		}

		
		public int getIntValue() {
			return intValue;
		}
		
		public String getHexString() {
			return hexString;
		}
	}
	
	public enum FieldPermission {
		VISIBILITY(0, "1"), //No I18N
		READ_ONLY(1, "2"); //No I18N

		private int intValue;
		private String hexString;

		FieldPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Only indexes 0 and 1 resolve; the mask comes from getHexString.
		 */
		public static FieldPermission fromIntValue(int intValue) {
			for (FieldPermission fieldPermission : values()) {
				if (fieldPermission.intValue == intValue) {
					return fieldPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public String getHexString() {
			return hexString;
		}
	}
	
	public enum PagePermission {
		ACCESS(0, "1"); //No I18N
		
		private int intValue;
		private String hexString;

		PagePermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * The only valid index is 0.
		 */
		public static PagePermission fromIntValue(int intValue) {
			for (PagePermission pagePermission : values()) {
				if (pagePermission.intValue == intValue) {
					return pagePermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public String getHexString() {
			return hexString;
		}
	}
	
	public enum VisibilityType {
		ALL_USERS(1, "All Users", "80"), //No I18N
		ONLY_ME(2, "Only Me", "0"), //No I18N
		SELECTED_USERS(3, "Selected Users", "0"); //No I18N

		private int dbValue;
		private String fileValue,hexString;

		VisibilityType(int dbValue, String fileValue, String hexString) {
			this.dbValue = dbValue;
			this.fileValue = fileValue;
			this.hexString = hexString;
		}

		/**
		 * Codes 1 to 3 map by int. The hex masks are used only by updateDBValue.
		 */
		public static VisibilityType fromDBValue(int dbValue) {
			for (VisibilityType visibilityType : values()) {
				if (visibilityType.dbValue == dbValue) {
					return visibilityType;
				}
			}
			throw new IllegalArgumentException("Invalid visibility type: " + dbValue);
		}
		
		public static VisibilityType fromFileValue(String fileValue) {
			for (VisibilityType visibilityType : values()) {
				if (visibilityType.fileValue.equals(fileValue)) {
					return visibilityType;
				}
			}
			throw new IllegalArgumentException("Invalid visibility type: " + fileValue);
		}

		public String getFileValue() {
			return fileValue;
		}

		/**
		 * ALL_USERS on "5" gives 0x5 | 0x80 = 0x85, so it returns "85". ONLY_ME and SELECTED_USERS
		 * add nothing and only re-encode the value.
		 */
		public String updateDBValue(String dbValue) {
			int dbValueInt = Integer.parseInt(dbValue, 16);
			dbValueInt|=Integer.parseInt(hexString, 16);
			return Integer.toHexString(dbValueInt);
		}
	}
	
	public enum C4FormPermission {
		ACCESS(0, "1"), //No I18N
		CREATE(1, "4"), //No I18N
		VIEW(2, "2"), //No I18N
		EDIT(3, "8"), //No I18N
		DELETE(4, "10"), //No I18N
		VIEWALL(5, "20"), //No I18N
		MODIFYALL(6, "40"), //No I18N
		SEARCH(7, "800"), //No I18N
		IMPORT(8, "200"), //No I18N
		EXPORT(9, "400"), //No I18N
		ALL_FIELDS_VISIBILITY(10, "80"), //No I18N
		ALL_FIELDS_READONLY(11, "100"); //No I18N

		private int intValue;
		private String hexString;

		C4FormPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Resolves by index, and index order does not follow mask order: VIEW is index 2 with "2",
		 * while CREATE is index 1 with "4".
		 */
		public static C4FormPermission fromIntValue(int intValue) {
			for (C4FormPermission permissionType : values()) {
				if (permissionType.intValue == intValue) {
					return permissionType;
				}
			}
			throw new IllegalArgumentException(
					"Invalid permission type " + intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public String getHexString() {
			return hexString;
		}
	}
	
	public enum C5FormPermission {
		ACCESS(0, "4"), //No I18N
		VIEWALL(1, "20"), //No I18N
		MODIFYALL(2, "40"), //No I18N
		IMPORT(3, "200"), //No I18N
		EXPORT(4, "400"), //No I18N
		ALL_FIELDS_VISIBILITY(5, "80"), //No I18N
		ALL_FIELDS_READONLY(6, "100"), //No I18N
		READ_COMMENTS(7, "10000"), //No I18N
		WRITE_COMMENTS(8, "20000"), //No I18N
		CREATE_NEW_REPORT(9, "8000"); //No I18N

		private int intValue;
		private String hexString;

		C5FormPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Indexes 0 to 9 follow declaration order; the mask is obtained separately with
		 * getHexString.
		 */
		public static C5FormPermission fromIntValue(int intValue) {
			for (C5FormPermission permissionType : values()) {
				if (permissionType.intValue == intValue) {
					return permissionType;
				}
			}
			throw new IllegalArgumentException(
					"Invalid permission type " + intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public String getHexString() {
			return hexString;
		}
	}
	
	public enum C5ReportPermission {
		VIEW(0, "2"), //No I18N
		EDIT(1, "8"), //No I18N
		DELETE(2, "10"); //No I18N

		private int intValue;
		private String hexString;

		C5ReportPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Only 0, 1 and 2 resolve; other ints throw IllegalArgumentException.
		 */
		public static C5ReportPermission fromIntValue(int intValue) {
			for (C5ReportPermission permissionType : values()) {
				if (permissionType.intValue == intValue) {
					return permissionType;
				}
			}
			throw new IllegalArgumentException(
					"Invalid permission type " + intValue);
		}
		
		public int getIntValue() {
			return intValue;
		}
		
		public String getHexString() {
			return hexString;
		}
	}
	
	public enum ProfilePermission {
		CHAT(0,"1"), //No I18N
		CUSTOM_PROFILE(1,"2"), //No I18N
		API_ACCESS(2,"4"), //No  I18N
		PII_ACCESS(3,"8"), //No I18N
		EPHI_ACCESS(4,"10"); //No I18N
		
		private int intValue;
		private String hexString;
		
		private ProfilePermission(int intValue,String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
			
		}
		
		/**
		 * Indexes 0 to 4 resolve in declaration order.
		 */
		public static ProfilePermission fromIntValue(int intValue){
			for(ProfilePermission profilePermission : ProfilePermission.values()){
				if(profilePermission.intValue == intValue){
					return profilePermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type "+intValue);
		}

		public int getIntValue() {
			return intValue;
		}
		
		public String getHexString() {
			return hexString;
		}
	}

	public enum Inclusion {
		USER_DETAILS,
		FIRST_LAST_NAME_IN_MYUSERS;
	}
	
	public static enum DC {
		US(".com"), 
		EU(".eu"), 
		CN(".com.cn"), 
		IN(".in"), 
		AU(".com.au"), 
		JP(".jp"), 
		DEV(".zohocorpin.com");

		private String urlTail;

		private DC(String urlTail) {
			this.urlTail = urlTail;
		}

		/**
		 * Compares the whole suffix exactly, including the leading dot, so ".in" gives IN and "in"
		 * throws.
		 */
		public static DC fromURLTail(String urlTail) {
			for (DC dc : values()) {
				if (dc.urlTail.equals(urlTail)) {
					return dc;
				}
			}
			throw new IllegalArgumentException("Invalid url tail " + urlTail);
		}

		public String getURLTail() {
			return urlTail;
		}
	}
	
	public enum ColumnDataType {
		BOOLEAN("BOOLEAN"), INTEGER("INTEGER"), TINYINT("TINYINT"), BIGINT("BIGINT"), DOUBLE("DOUBLE"), DATE("DATE"), DATETIME("DATETIME"),
		CHAR("CHAR"), TIME("TIME");
		
		private String value;
		
		ColumnDataType(String value)
		{
			this.value = value;
		}
		
		/**
		 * Each value equals the constant's name and matching is case-sensitive, so "BIGINT"
		 * resolves while "bigint" throws.
		 */
		public static ColumnDataType fromValue(String value)
		{
			for (ColumnDataType columnDataType : values())
			{
				if (columnDataType.value.equals(value))
					return columnDataType;
			}
			throw new IllegalArgumentException("Invalid column type " + value);
		}
		
		public String getIStringValue()
		{
			return this.value;
		}
	}
	
	// This enum should be used in logging messages for meta,data and files separately
	public enum BackupSizeLimitException {
		/**
		 * A plain enum, not a Throwable; it only supplies separate message keys.
		 */
		META("zc.backup.schemalimitexceeded"),DATA("zc.backup.datalimitexceeded"),
		FILES("zc.backup.fileslimitexceeded");
		
		private String logMessage;

		BackupSizeLimitException(String logMessage) {
			this.logMessage = logMessage;
		}
		
		public String getLogMessage() {
			return this.logMessage;
		}
	}
	
	public static enum BackupComponent {
		META(1), FORM(101), SELECTION_FIELD_CHOICE(102), SELECTION_FIELD_SS_REL(103), 
		SELECTION_FIELD_MS_REL(104), MULTI_USER(105), MULTI_LINK(106), SINGLE_SELECT_REL(107), MULTI_SELECT_REL(108),COMMENT(201),
		FILE_DATA_FIELD(301);
		private int value;
		private BackupComponent(Integer value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * == against the int field unboxes the argument, so null throws NullPointerException
		 * instead of IllegalArgumentException.
		 */
		public static BackupComponent fromValue(Integer value) {
			for (BackupComponent backupComponent : BackupComponent.values()) {
				if (backupComponent.value == value) {
					return backupComponent;
				}
			}
			throw new IllegalArgumentException("Invalid BackupComponent : " + value);
		}

	}
	
	public static enum BackupProcessStatus {
		SUCCESS, FAILED, IN_PROGRESS;
	}
	
	public static enum BackupSizeLimit {

		/**
		 * The limits are 50 × 1024 × 1024, 100 × 1024 × 1024, 1024³ and 3 × 1024³. The last
		 * exceeds Integer.MAX_VALUE, so these must be long literals to box to the Long parameter.
		 */
		META(52428800L, "zc.backup.schemalimitexceeded"), META_WITH_WIDGETS(104857600L, "zc.backup.schemawithwidgetlimitexceeded"),
		DATA(1073741824L, "zc.backup.datalimitexceeded"),
		FILE_DATA(3221225472L, "zc.backup.fileslimitexceeded");
		private Long maxLimit;
		private String logMessage;

		private BackupSizeLimit(Long maxLimit, String logMessage) {
			this.maxLimit = maxLimit;
			this.logMessage = logMessage;
		}

		public String getLogMessage() {
			return logMessage;
		}

		public Long getMaxLimit() {
			return maxLimit;
		}

	}
}
