/*
 * Defines the fixed vocabularies that backup and restore code converts between enum constants and
 * the plain values found in storage, files and messages: message keys, frequency names, integer
 * codes, hexadecimal permission masks and byte-count limits. Most nested enums pair each constant
 * with one or two such values and offer a static lookup. That lookup scans values() in declaration
 * order and throws IllegalArgumentException when nothing matches, so declaration order decides the
 * winner when two constants could match. ContentType packs several constants into one integer as
 * bit flags, and the hex-string enums merge their masks into stored hex values with bitwise OR. No
 * state is shared between the enums and no call order is needed.
 */
package com.zoho.creator.dmo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class AppBackupRestoreEnums {

	public static enum Inclusion {USER_DETAILS,FIRST_LAST_NAME_IN_MYUSERS}
	
	public static enum BackupLogStatus{
		BACKUP_ONETIME_START("zc.backup.onetimestarted"),
		BACKUP_ONETIME_FAILED("zc.backup.onetimefailed"),
		BACKUP_ONETIME_COMPLETED("zc.backup.onetimecompleted"),
		BACKUP_DAILY_FAILED("zc.backup.dailyfailed"),
		BACKUP_DAILY_COMPLETED("zc.backup.dailycomplete"),
		BACKUP_WEEKLY_FAILED("zc.backup.weeklyfailed"),
		BACKUP_WEEKLY_COMPLETED("zc.backup.weeklycomplete"),
		BACKUP_MONTLY_FAILED("zc.backup.monthlyfailed"),
		BACKUP_MONTLY_COMPLETED("zc.backup.monthlycomplete"),
		BACKUP_YEARLY_FAILED("zc.backup.yearlyfailed"),
		BACKUP_YEARLY_COMPLETED("zc.backup.yearlycomplete"),
		RESTORE_STARTED("zc.backup.restorestart"),
		RESTORE_COMPLETED("zc.backup.restorecomplete"),
		RESTORE_FAILED("zc.backup.restorefail")
		
		;
		
		private String value;
		private BackupLogStatus(String value) {
			this.value = value;
		}
		public String getValue() {
			return value;
		}
		/**
		 * Reverse of getValue. It compares keys exactly, so case matters. A null or unknown key
		 * matches nothing and ends in IllegalArgumentException, never a null result.
		 */
		public static BackupLogStatus fromValue(String value){
			for(BackupLogStatus backupLogStatus : BackupLogStatus.values()){
				if(backupLogStatus.value.equals(value)){
					return backupLogStatus;
				}
			}
			throw new IllegalArgumentException("Invalid backup log status: " + value);
		}
	}
	
	public static enum BackupRepeatFrequency {
		
		/**
		 * The second argument is the retention limit that getMaxRetentionInDays reports. The l
		 * suffix is needed because the parameter is Long: an int literal such as 7 would box to
		 * Integer and not compile here.
		 */
		DAILY("Daily",7l), WEEKLY("Weekly",42l), MONTHLY("Monthly",180l), YEARLY("Yearly",720l);
		
		private String value;
		private Long maxRetentioninDays;
		private BackupRepeatFrequency(String value,Long maxRetentioninDays) {
			this.value = value;
			this.maxRetentioninDays = maxRetentioninDays;
		}
		
		/**
		 * Matches the display name ignoring case, so "weekly" and "WEEKLY" both give WEEKLY. Null
		 * or any other text falls through to IllegalArgumentException.
		 */
		public static BackupRepeatFrequency fromRepeatFrequency(String frequency){
			for(BackupRepeatFrequency repeatFrequency : BackupRepeatFrequency.values()){
				if(repeatFrequency.value.equalsIgnoreCase(frequency)){
					return repeatFrequency;
				}
			}
			throw new IllegalArgumentException("Invalid RepeatFrequency " + frequency);
		}
		
		public String getValue() {
			return value;
		}
		
		public Long getMaxRetentionInDays() {
			return maxRetentioninDays;
		}
		
		/**
		 * Each call builds a new formatter, so no SimpleDateFormat state is shared between
		 * callers. Quoted text is literal output. For MONTHLY and YEARLY the literal right after
		 * the day number is "%s", a placeholder that getFrequencyMsgTimeString fills with an
		 * ordinal suffix.
		 */
		private SimpleDateFormat getFrequencyMsgDateFormat() {
			
			switch (this) {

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
		 * The formatter takes the calendar's own time zone, so the hour shown is that zone's and
		 * not the JVM default. Trace for MONTHLY on day 3 at 14:05: the format gives "Every Month
		 * 3%s at 14:05 hrs", and String.format with "rd" turns it into "Every Month 3rd at 14:05
		 * hrs". DAILY and WEEKLY output has no placeholder and is returned as formatted. Weekday
		 * and month names follow the default locale.
		 */
		public String getFrequencyMsgTimeString(Calendar calendar) {
			
			DateFormat df = getFrequencyMsgDateFormat();
			df.setTimeZone(calendar.getTimeZone());
			String timeString = df.format(calendar.getTime());
			
			switch (this) {

			case DAILY:
				return timeString;
			case WEEKLY:
				return timeString;
			case MONTHLY:
			case YEARLY:
				return String.format(timeString, getOrdinal(calendar.get(Calendar.DAY_OF_MONTH)));
			default:
				return null;
			}
		}
		
		/**
		 * Picks the suffix by last digit, except that 11 to 19 within each hundred take "th". For
		 * example 1 gives "st", 12 gives "th" (m is 12, inside 11..19), 22 gives "nd" and 113
		 * gives "th" (m is 13). Day-of-month values 1 to 31 always index inside the ten-entry
		 * table.
		 */
		public static String getOrdinal(int num) {
			String[] suffix={"th","st","nd","rd","th","th","th","th","th","th"};
			int m = num%100;
			return suffix[(m>10 && m<20) ? 0 : (m%10)];
		}
		
		
	}
	public static enum StorageLocation {
		ZFS, STRATUS, DISK, EDISCOVERY;
		
		/**
		 * Matches the constant's own name ignoring case, so "disk" gives DISK. No separate stored
		 * string exists for these constants.
		 */
		public static StorageLocation fromValue(String value){
			for(StorageLocation storageLocation : StorageLocation.values()){
				if(storageLocation.toString().equalsIgnoreCase(value)){
					return storageLocation;
				}
			}
			throw new IllegalArgumentException("Invalid StorageLocation " + value);
		}
	}
	public static enum ContentType {
		/**
		 * The values 1, 2 and 4 are distinct single bits, so any combination fits in one integer.
		 * The sum, the range checks and the mask tests below all depend on each value being its
		 * own bit.
		 */
		META(1, "meta", "Schema", ".zds"), DATA(2, "data", "Data", ".zip"), FILE_DATA(4, "files", "Files", ".zip");

		private Integer value;
		private String displayString;
		private String fileSuffix;
		private String fileExtension;

		/**
		 * Parameter order is value, file suffix, display string, extension, which differs from the
		 * field order. In META(1, "meta", "Schema", ".zds"), "meta" is the suffix and "Schema" is
		 * the display text.
		 */
		private ContentType(Integer value, String fileSuffix, String displayString, String fileExtension) {
			this.value = value;
			this.fileSuffix = fileSuffix;
			this.displayString = displayString;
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

		/**
		 * The constant's value is the receiver of equals, so a null argument matches nothing and
		 * throws IllegalArgumentException.
		 */
		public static ContentType fromValue(Integer value) {
			for (ContentType contentType : ContentType.values()) {
				if (contentType.getValue().equals(value)) {
					return contentType;
				}
			}
			throw new IllegalArgumentException("Invalid content type " + value);
		}

		/**
		 * Adding equals bitwise OR here only because each value is a distinct bit and a Set cannot
		 * hold a constant twice. For example {META, FILE_DATA} gives 1 + 4 = 5. An empty set gives
		 * 0, which getContentTypesSet and getContentTypesString both reject.
		 */
		public static Integer getContentTypesInt(Set<ContentType> contentTypes) {
			Integer contentTypesInt = 0;

			for (Iterator<ContentType> itr = contentTypes.iterator(); itr.hasNext();) {
				contentTypesInt += itr.next().getValue();
			}

			return contentTypesInt;
		}

		public static Set<ContentType> getContentTypesSet(Integer contentTypes) {
			// The upper bound is the sum of all three values, 7, so any packed value from a
			// non-empty set passes. Zero, negatives and 8 or more throw. A null argument fails on
			// unboxing with NullPointerException.
			if (contentTypes < ContentType.META.getValue() || contentTypes > ContentType.DATA.getValue() + ContentType.FILE_DATA.getValue() + ContentType.META.getValue()) {
				throw new IllegalArgumentException("Invalid content type " + contentTypes);
			}

			// LinkedHashSet keeps declaration order, so 5 yields [META, FILE_DATA] in that order.
			Set<ContentType> contentTypesSet = new LinkedHashSet<ContentType>();

			for (ContentType contentType : ContentType.values()) {
				// Keeps a constant only when all of its bits are set. For 6: 6 & 2 = 2 adds DATA,
				// 6 & 1 = 0 skips META, and 6 & 4 = 4 adds FILE_DATA.
				if ((contentTypes & contentType.getValue()) == contentType.getValue()) {
					contentTypesSet.add(contentType);
				}
			}

			return contentTypesSet;
		}

		public static String getContentTypesString(Integer contentTypes) {
			if (contentTypes < ContentType.META.getValue() || contentTypes > ContentType.DATA.getValue() + ContentType.FILE_DATA.getValue() + ContentType.META.getValue()) {
				throw new IllegalArgumentException("Invalid content type " + contentTypes);
			}
			// Every match prepends a comma, and substring(1) cuts the first one. For 3 the loop
			// builds ",Schema,Data" and the method returns "Schema,Data". Every value from 1 to 7
			// has at least one of the three bits, so the string is never empty when substring
			// runs.
			String contentString = "";
			for (ContentType contentType : ContentType.values()) {
				if ((contentTypes & contentType.getValue()) == contentType.getValue()) {
					contentString += ("," + contentType.getDisplayString());
				}
			}
			return contentString.substring(1);
		}

	}
	
	public static enum BackupMethod {
		V0(0), V1(100), V3(300), V4(400), V4_1(401),
		SB1(10100);
		private int value;
		private BackupMethod(Integer value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
		
		/**
		 * The stored int is compared with ==, so the Integer argument is unboxed. Matching is
		 * therefore by numeric value, and null throws NullPointerException rather than
		 * IllegalArgumentException.
		 */
		public static BackupMethod fromValue(Integer value){
			for(BackupMethod backupMethod : BackupMethod.values()){
				if(backupMethod.value == value){
					return backupMethod;
				}
			}
			throw new IllegalArgumentException("Invalid BackupMethod : " + value);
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
		 * Same unboxed comparison as BackupMethod.fromValue: a null argument throws
		 * NullPointerException. Valid codes are 1, 101 to 108, 201 and 301.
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

	public static enum PreBackupStatus {
	    FOUND_ONETIME_JOB,
	    FOUND_SCHEDULE_JOB,
	    FAILURE, SUCCESS
	}

	public static enum BackupProcessStatus {
		SUCCESS, FAILED, IN_PROGRESS;
	}

	public static enum BackupSizeLimit {

		/**
		 * Each limit is a 1024-based multiple: 52428800 = 50 × 1024 × 1024, 104857600 = 100 × 1024
		 * × 1024, 1073741824 = 1024³ and 3221225472 = 3 × 1024³. The L suffix is required because
		 * the last one exceeds Integer.MAX_VALUE, and because an int literal cannot box to the
		 * Long parameter.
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
	
	public static enum DC {

		US(".com"), EU(".eu"), CN(".com.cn"),
		IN(".in"), AU(".com.au"), JP(".jp"),
		DEV(".internal.example"); 
		private String urlTail;
		private DC(String urlTail) {
		    this.urlTail = urlTail;
		}
		
		/**
		 * Compares the whole suffix exactly, including its leading dot. So ".eu" resolves to EU,
		 * while "eu" or ".EU" throws IllegalArgumentException.
		 */
		public static DC fromURLTail(String urlTail) {
		    for (DC dc : DC.values()) {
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
	
	public static enum AppProximity {
		WITHIN_ACCOUNT, ACROSS_ACCOUNT_INTRA_DC, INTER_DC
	}
	
	public static enum C5ReportPermission {
		VIEW(0, "2"),
		EDIT(1, "8"),
		DELETE(2, "10");
		
		private int intValue;
		private String hexString;
		private C5ReportPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Looks up only by the position index 0, 1 or 2. The paired hex string is reached only
		 * through getHexString, so the index says nothing about the mask.
		 */
		public static C5ReportPermission fromIntValue(int intValue) {
			for (C5ReportPermission c5ReportPermission : C5ReportPermission.values()) {
				if (c5ReportPermission.intValue == intValue) {
					return c5ReportPermission;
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
	
	public static enum C5FormPermission {
		ACCESS(0, "4"),
		VIEWALL(1, "20"),
		MODIFYALL(2, "40"),
		IMPORT(3, "200"),
		EXPORT(4, "400"),
		ALL_FIELDS_VISIBILITY(5, "80"),
		ALL_FIELDS_READONLY(6, "100"),
		READ_COMMENTS(7,"10000"),
		WRITE_COMMENTS(8,"20000"),
		CREATE_NEW_REPORT(9,"8000");
		
		private int intValue;
		private String hexString;
		
		private C5FormPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * The index runs 0 to 9 in declaration order, while the hex strings follow a separate
		 * scheme. Pass the index here, not a mask.
		 */
		public static C5FormPermission fromIntValue(int intValue) {
			for (C5FormPermission c5FormPermission : C5FormPermission.values()) {
				if (c5FormPermission.intValue == intValue) {
					return c5FormPermission;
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
	
	public static enum C4FormPermission {
		ACCESS(0, "1"),
		CREATE(1, "4"),
		VIEW(2, "2"),
		EDIT(3, "8"),
		DELETE(4, "10"),
		VIEWALL(5, "20"),
		MODIFYALL(6, "40"),
		SEARCH(7, "800"),
		IMPORT(8, "200"),
		EXPORT(9, "400"),
		ALL_FIELDS_VISIBILITY(10, "80"),
		ALL_FIELDS_READONLY(11, "100");

		private int intValue;
		private String hexString;
		
		private C4FormPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Index order and mask order differ: CREATE is index 1 with "4", but VIEW is index 2 with
		 * "2". Never derive one from the other; resolve by index here and read the mask with
		 * getHexString.
		 */
		public static C4FormPermission fromIntValue(int intValue) {
			for (C4FormPermission c4FormPermission : C4FormPermission.values()) {
				if (c4FormPermission.intValue == intValue) {
					return c4FormPermission;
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
	
	public static enum FieldPermission {
		VISIBILITY(0, "1"),
		READ_ONLY(1, "2");
		
		private int intValue;
		private String hexString;
		
		private FieldPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Only 0 and 1 are valid indexes. Anything else throws IllegalArgumentException.
		 */
		public static FieldPermission fromIntValue(int intValue) {
			for (FieldPermission fieldPermission : FieldPermission.values()) {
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
	
	public static enum PagePermission {
		ACCESS(0, "1");
		
		private int intValue;
		private String hexString;
		
		private PagePermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Only index 0 (ACCESS) exists, so every other int throws IllegalArgumentException.
		 */
		public static PagePermission fromIntValue(int intValue) {
			for (PagePermission pagePermission : PagePermission.values()) {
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
	
	public static enum ProfilePermission {
		CHAT(0, "1"),
		CUSTOM_PROFILE(1, "2"),
		API_ACCESS(2, "4"),
		PII_ACCESS(3, "8"),
		EPHI_ACCESS(4, "10");
		
		private int intValue;
		private String hexString;
		
		private ProfilePermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		/**
		 * Valid indexes are 0 to 4. Each constant's hex string is a different single-digit or
		 * two-digit value from getHexString.
		 */
		public static ProfilePermission fromIntValue(int intValue) {
			for (ProfilePermission profilePermission : ProfilePermission.values()) {
				if (profilePermission.intValue == intValue) {
					return profilePermission;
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
	
	public static enum PageComponentType {
		FORM("FORM"),
		REPORT("REPORT"),
		PAGE("PAGE");
		
		private String stringValue;
		private PageComponentType(String stringValue) {
			this.stringValue = stringValue;
		}
		
		/**
		 * Matches exactly and is case-sensitive, so "form" throws while "FORM" gives FORM.
		 */
		public static PageComponentType fromStringValue(String stringValue) {
			for (PageComponentType pageComponentType : PageComponentType.values()) {
				if (pageComponentType.stringValue.equals(stringValue)) {
					return pageComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid page component type " + stringValue);
		}
		
		public String getStringValue() {
			return stringValue;
		}
	}

	public static enum UniqueResourceType {
		ROLES(2,"Roles"), ROLES_AND_SUBORDINATES(3,"Roles and Subordinates"), USERS(4,"Users");
		private Integer dbValue;
		private String fileValue;
		
		private UniqueResourceType(Integer dbValue,String fileValue){
			this.dbValue = dbValue;
			this.fileValue = fileValue;
		}
		
		/**
		 * equals is called on the argument, so a null dbValue throws NullPointerException rather
		 * than IllegalArgumentException. An Integer of 3 gives ROLES_AND_SUBORDINATES.
		 */
		public static UniqueResourceType fromDBValue(Integer dbValue){
			for(UniqueResourceType uniqueResourceType : UniqueResourceType.values()){
				if(dbValue.equals(uniqueResourceType.dbValue)){
					return uniqueResourceType;
				}
			}
			throw new IllegalArgumentException("Invalid unique resource type: " + dbValue);
		}
		
		/**
		 * Also calls equals on the argument, so null throws NullPointerException. The text must
		 * match exactly, for example "Roles and Subordinates".
		 */
		public static UniqueResourceType fromFileValue(String fileValue){
			for(UniqueResourceType uniqueResourceType : UniqueResourceType.values()){
				if(fileValue.equals(uniqueResourceType.fileValue)){
					return uniqueResourceType;
				}
			}
			throw new IllegalArgumentException("Invalid unique resource type: " + fileValue);
		}
		
		public Integer getDBValue(){
			return dbValue;
		}
		
		public String getFileValue(){
			return fileValue;
		}
	}
	
	public static enum FileFieldName {
		RETAIN, CREATE_NEW, EMPTY
	}
	
		
	public static enum SharingRulePermissionsType {
		READ_ONLY("1","Read Only"),READ_WRITE("3","Read/Write");
		
		private String dbValue;
		private String fileValue;
		
		private SharingRulePermissionsType(String dbValue,String fileValue){
			this.dbValue = dbValue;
			this.fileValue = fileValue;
		}
		
		/**
		 * The stored string is the receiver of equals, so null gives IllegalArgumentException.
		 * Values are the strings "1" and "3", so "01" does not match.
		 */
		public static SharingRulePermissionsType fromDBValue(String dbValue){
			for(SharingRulePermissionsType sharingRulePermissionsType : SharingRulePermissionsType.values()){
				if(sharingRulePermissionsType.dbValue.equals(dbValue)){
					return sharingRulePermissionsType;
				}
			}
			throw new IllegalArgumentException("Invalid sharing rule permissions type: " + dbValue);
		}
		
		public static SharingRulePermissionsType fromFileValue(String fileValue){
			for(SharingRulePermissionsType sharingRulePermissionsType : SharingRulePermissionsType.values()){
				if(sharingRulePermissionsType.fileValue.equals(fileValue)){
					return sharingRulePermissionsType;
				}
			}
			throw new IllegalArgumentException("Invalid sharing rule permissions type: " + fileValue);
		}
		
		public String getDBValue(){
			return dbValue;
		}
		
		public String getFileValue(){
			return fileValue;
		}
	}
	
	
	public static enum DefaultAccessType {
		PUBLIC_READ_WRITE("Public Read/Write","3"), PUBLIC_READ_ONLY("Public Read Only","1"), PRIVATE("Private","0");
		
		private String fileValue;
		private String hexString;
		
		private DefaultAccessType(String fileValue, String hexString){
			this.fileValue = fileValue;
			this.hexString = hexString;
		}
		
		public static DefaultAccessType fromFileValue(String fileValue){
			for(DefaultAccessType defaultAccessType : DefaultAccessType.values()){
				if(defaultAccessType.fileValue.equals(fileValue)){
					return defaultAccessType;
				}
			}
			throw new IllegalArgumentException("Invalid Default Access Type: " + fileValue);
		}
		
		/**
		 * The first constant whose mask bits are all present wins, so declaration order matters.
		 * For example 3 gives PUBLIC_READ_WRITE, and 5 gives PUBLIC_READ_ONLY (5 & 3 = 1, which is
		 * not 3; 5 & 1 = 1). 2 matches neither of those and reaches PRIVATE, whose mask 0 matches
		 * every value, so every int resolves to some constant.
		 */
		public static DefaultAccessType fromDBValue(int dbValue){
			for(DefaultAccessType defaultAccessType : DefaultAccessType.values()){
				int intValue = Integer.parseInt(defaultAccessType.hexString, 16);
				if((dbValue & intValue) == intValue){
					return defaultAccessType;
				}
			}
			throw new IllegalArgumentException("Invalid DB value: " + dbValue);
		}
		
		
		public String getFileValue(){
			return fileValue;
		}
		
		public String getHexString(){
			return hexString;
		}
		
	}
	
	public static enum RoleHierarchyStatus {
		DISABLED("Disabled","8"), ENABLED("Enabled","0");
		
		private String fileValue;
		private String hexString;
		
		private RoleHierarchyStatus(String fileValue, String hexString) {
			this.fileValue = fileValue;
			this.hexString = hexString;
		}
		
		public static RoleHierarchyStatus fromFileValue(String fileValue){
			for(RoleHierarchyStatus roleHierarchyStatus : RoleHierarchyStatus.values()){
				if(roleHierarchyStatus.fileValue.equals(fileValue)){
					return roleHierarchyStatus;
				}
			}
			throw new IllegalArgumentException("Invalid Role Hierarchy Type: " + fileValue);
		}
		
		/**
		 * DISABLED is checked first with mask 8: 9 & 8 = 8 gives DISABLED. A value without that
		 * bit, such as 1, reaches ENABLED, whose mask 0 always matches.
		 */
		public static RoleHierarchyStatus fromDBValue(int dbValue){
			for(RoleHierarchyStatus roleHierarchyStatus : RoleHierarchyStatus.values()){
				int intValue = Integer.parseInt(roleHierarchyStatus.hexString, 16);
				if((dbValue & intValue) == intValue){
					return roleHierarchyStatus;
				}
			}
			throw new IllegalArgumentException("Invalid DB value: " + dbValue);
		}
		
		public String getFileValue(){
			return fileValue;
		}

		/**
		 * Parses the stored value as hex, ORs in this constant's mask and returns lowercase hex
		 * without leading zeros. DISABLED applied to "1" gives "9". ENABLED adds no bits, so "01"
		 * comes back as "1" and an already set 8 bit stays set. Null or non-hex input throws
		 * NumberFormatException.
		 */
		public String updateWithDBValue(String dbValue) {
			int dbValueInt = Integer.parseInt(dbValue, 16);
			dbValueInt |= Integer.parseInt(this.hexString, 16);
			return Integer.toHexString(dbValueInt);
		}
	}
	
	public static enum RestrictVisibilityPermission {
		/**
		 * ALL is the union of the seven single masks: 1 | 2 | 4 | 8 | 10 | 20 | 40 in hex equals
		 * 7f.
		 */
		ADD(0,"1"), EDIT(1,"2"), DELETE(2,"4"), EXPORT(3,"40"), IMPORT(4,"8"), BULK_EDIT(5,"20"), DUPLICATE(6, "10"),
		ALL(7,"7f");
		
		private int intValue;
		private String hexString;
		RestrictVisibilityPermission(int intValue, String hexString){
			this.intValue = intValue;
			this.hexString = hexString;
		}
		
		public static RestrictVisibilityPermission fromIntValue(int intValue){
			for(RestrictVisibilityPermission restrictVisibilityPermission : RestrictVisibilityPermission.values()){
				if(restrictVisibilityPermission.intValue == intValue){
					return restrictVisibilityPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type: " + intValue);
		}
		
		/**
		 * Compares strings exactly, so "7F" or "07f" throws IllegalArgumentException even though
		 * they denote the same mask.
		 */
		public static RestrictVisibilityPermission fromHexString(String hexString){
			for(RestrictVisibilityPermission restrictVisibilityPermission : RestrictVisibilityPermission.values()){
				if(restrictVisibilityPermission.hexString.equals(hexString)){
					return restrictVisibilityPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type: " + hexString);
		}
		public int getIntValue(){
			return intValue;
		}
		
		public String getHexString(){
			return hexString;
		}
	}
	
	public static enum VisibilityType {
		
		/**
		 * The int codes 1 to 3 identify the type. The hex string is what updateDBValue ORs in:
		 * only ALL_USERS sets a bit, and the other two carry 0.
		 */
		ALL_USERS(1, "All Users", "80"),ONLY_ME(2, "Only Me", "0"), SELECTED_USERS(3, "Selected Users", "0");
		
		private int dbValue;
		private String fileValue;
		private String hexString;
		
		VisibilityType(int dbValue,String fileValue, String hexString){
			this.dbValue = dbValue;
			this.fileValue = fileValue;
			this.hexString = hexString;
		}
		
		public static VisibilityType fromDBValue(int dbValue){
			for(VisibilityType visibilityType : VisibilityType.values()){
				if(visibilityType.dbValue == dbValue){
					return visibilityType;
				}
			}
			throw new IllegalArgumentException("Invalid visibility type: " + dbValue);
		}
		
		public static VisibilityType fromFileValue(String fileValue){
			for(VisibilityType visibilityType : VisibilityType.values()){
				if(visibilityType.fileValue.equals(fileValue)){
					return visibilityType;
				}
			}
			throw new IllegalArgumentException("Invalid visibility type: " + fileValue);
		}
		
		public String getFileValue(){
			return fileValue;
		}
		
		/**
		 * Parses hex, ORs in the mask and returns lowercase hex. ALL_USERS on "5" gives 0x5 | 0x80
		 * = 0x85, so it returns "85". ONLY_ME and SELECTED_USERS only re-encode the value, so
		 * "005" becomes "5".
		 */
		public String updateDBValue(String dbValue){
			int dbValueInt = Integer.parseInt(dbValue, 16);
			dbValueInt |= Integer.parseInt(this.hexString, 16);
			return Integer.toHexString(dbValueInt);
		}
	}
	
	public static enum DrivingFieldDerivedTable {
		FORM_COMPONENT("Form_Component"), FORM("Form"), WEB_APPLICATION("WebApplication");
		private String value;

		DrivingFieldDerivedTable(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Unlike the other lookups, an unknown or null value returns null instead of throwing, so
		 * callers must check the result.
		 */
		public static DrivingFieldDerivedTable fromValue(String value) {
			for (DrivingFieldDerivedTable drivingFieldDerivedTable : DrivingFieldDerivedTable.values()) {
				if (drivingFieldDerivedTable.getValue().equals(value)) {
					return drivingFieldDerivedTable;
				}
			}
			return null;
		}

	}
	
	public static enum RequestSource {
		NON_EDISCOVERY, EDISCOVERY_V1, EDISCOVERY_AGENT
	}
	
	public static enum AccountDeletionSource {
	    MANUAL_DELETION, EDISCOVERY_DELETION
	}
	
	public static enum DeletionSource {
		VIA_FORM_DELETION, VIA_APP_DELETION, VIA_ACCOUNT_DELETION
	}
}
