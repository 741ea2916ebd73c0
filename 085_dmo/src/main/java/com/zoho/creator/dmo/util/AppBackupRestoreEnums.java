/*
 * Defines the enumerations used around app backup and restore, each tying its constants to fixed
 * codes such as numbers, display or file labels, hexadecimal strings or message keys. Most enums
 * offer static lookups that scan values() in declaration order and throw IllegalArgumentException
 * when nothing matches; DrivingFieldDerivedTable returns null instead. BackupType uses
 * power-of-two values so a set of types packs into one integer and unpacks again.
 * DefaultAccessType, RoleHierarchyStatus and VisibilityType parse hex strings to test or set bits
 * in a stored value. No state is shared: each constant's fields are set once by its constructor
 * and only read afterwards.
 */
package com.zoho.creator.dmo.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds only nested enums and has no fields or methods of its own, so it serves purely as a
 * grouping namespace.
 */
public class AppBackupRestoreEnums {

	public enum Inclusion {
		USER_DETAILS,
		FIRST_LAST_NAME_IN_MYUSERS;
	}
	
	/**
	 * Values 1, 2 and 4 are distinct powers of two, so every non-empty subset of the three types
	 * maps to a unique number from 1 to 7.
	 */
	public static enum BackupType {
		META(Integer.valueOf(1), "Schema", ".zds"), 
		DATA(Integer.valueOf(2), "Data", ".zip"), 
		FILES(Integer.valueOf(4), "Files", ".zip");

		private Integer value; // 0001, 0010, 0100, 1000, 0011, 0101, 1001, 0110, 1010, 1100, 0111

		private String displayString;
		
		private String fileExtension;

		BackupType(Integer value, String displayString, String fileExtension) {
			this.value = value;
			this.displayString = displayString;
			this.fileExtension = fileExtension;
		}

		public Integer getValue() {
			return this.value;
		}

		public String getDisplayString() {
			return displayString;
		}
		
		public String getFileExtension() {
			return fileExtension;
		}

		/**
		 * Sums the values of the given types; a Set holds no duplicates, so the sum equals their
		 * bitwise OR, e.g. {META, FILES} gives 1 + 4 = 5. An empty set gives 0, which
		 * getBackupTypes and getStringFromBackupTypesInt both reject, and a null set fails on
		 * iterator().
		 */
		public static Integer getBackupTypesInt(Set<BackupType> backupTypes) {
			Integer backupTypesInt = Integer.valueOf(0);
			Iterator<BackupType> itr = backupTypes.iterator();
			while (itr.hasNext()) {
				backupTypesInt += itr.next().getValue();
			}
			return backupTypesInt;
		}

		/**
		 * Inverse of getBackupTypesInt: for 5 it returns {META, FILES}. The LinkedHashSet keeps
		 * declaration order, so results always list META, then DATA, then FILES for whichever are
		 * present.
		 */
		public static Set<BackupType> getBackupTypes(Integer backupTypesInt) {
			// Values outside 1..7 either select no type or carry bits no constant owns, so they
			// are rejected before decoding; a null argument fails with NullPointerException when
			// unboxed here.
			if (backupTypesInt < 1 || backupTypesInt > 7) {
				throw new IllegalArgumentException("Invalid content type " + backupTypesInt);
			}
			Set<BackupType> backupTypes = new LinkedHashSet<BackupType>();
			for (BackupType backupType : BackupType.values()) {
				// A type is included when all bits of its value are set in the packed number; with
				// single-bit values this is a plain bit test, e.g. 6 & 2 == 2 includes DATA.
				if ((backupTypesInt & backupType.getValue()) == backupType.getValue())
					backupTypes.add(backupType);
			}
			return backupTypes;
		}

		public static String getStringFromBackupTypesInt(Integer backupTypesInt) {
			// The range check guarantees at least one bit among 1, 2 and 4 is set, so
			// contentString gains at least one entry and substring(1) below never runs on an empty
			// string.
			if (backupTypesInt < 1 || backupTypesInt > 7) {
				throw new IllegalArgumentException("Invalid content type " + backupTypesInt);
			}
			String contentString = "";

			// Builds the list in declaration order; for 6 this yields ",Data,Files", returned as
			// "Data,Files".
			for (BackupType backupType : BackupType.values()) {
				if ((backupTypesInt & backupType.getValue()) == backupType.getValue())
					contentString = contentString + "," + backupType.getDisplayString();
			}
			// To ignore comma prepended to string
			return contentString.substring(1);
		}
	}

	public enum PreBackupStatus {
		FOUND_ONETIME_JOB, FOUND_SCHEDULE_JOB, FAILURE, SUCCESS;
	}

	/**
	 * Each location carries a lowercase-style string code; the constant name and its code differ
	 * in case for every constant.
	 */
	public static enum StorageLocation {
		ZFS("zfs"), 
		STRATUS("stratus"), 
		DISK("disk"), 
		EDISCOVERY("eDiscovery");
		
		private String value;

		StorageLocation(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Matches ignoring case, so "DISK" and "disk" both give DISK. A null location matches
		 * nothing, because equalsIgnoreCase returns false for null, and ends in the
		 * IllegalArgumentException.
		 */
		public static StorageLocation fromValue(String location) {
			for (StorageLocation storageLocation : values()) {
				if (storageLocation.value.equalsIgnoreCase(location)) {
					return storageLocation;
				}
			}
			throw new IllegalArgumentException("Invalid StorageLocation " + location);
		}
	}
	
	/**
	 * Each schedule frequency carries a display value and a maximum retention in days, rising from
	 * 7 for DAILY to 720 for YEARLY.
	 */
	public static enum BackupRepeatFrequency {
		DAILY("Daily", 7l), 
		WEEKLY("Weekly", 42l), 
		MONTHLY("Monthly", 180l), 
		YEARLY("Yearly", 720l);

		private String value;
		
		private Long maxRetentioninDays;

		private BackupRepeatFrequency(String value, Long maxRetentioninDays) {
			this.value = value;
			this.maxRetentioninDays = maxRetentioninDays;
		}

		/**
		 * Case-insensitive lookup on the display value, so "weekly" returns WEEKLY; unknown or
		 * null text throws IllegalArgumentException.
		 */
		public static BackupRepeatFrequency fromRepeatFrequency(String frequency) {
			for (BackupRepeatFrequency repeatFrequency : values()) {
				if (repeatFrequency.value.equalsIgnoreCase(frequency)) {
					return repeatFrequency;
				}
			}
			throw new IllegalArgumentException("Invalid RepeatFrequency " + frequency);
		}

		public String getValue() {
			return value;
		}
		
        public Long getMaxRetentionInDays() {
        	return this.maxRetentioninDays;
        }
        
        /**
         * Builds a new formatter on every call, so no SimpleDateFormat instance, which is not
         * thread-safe, is shared between callers. Quoted text is literal, and month and weekday
         * names follow the JVM default locale.
         */
        private SimpleDateFormat getFrequencyMsgDateFormat() {
            switch(this) {
                case DAILY:
                    return new SimpleDateFormat("'Everyday' 'at' HH:mm 'hrs'");
                    
                case WEEKLY:
                    return new SimpleDateFormat("'Every' EEEE 'at' HH:mm 'hrs'");
                    
                case MONTHLY:
                    // The literal %s right after the day number is left in the formatted text as a
                    // placeholder that getFrequencyMsgTimeString later fills with the ordinal
                    // suffix.
                    return new SimpleDateFormat("'Every Month' d'%s at' HH:mm 'hrs'");
                    
                case YEARLY:
                    return new SimpleDateFormat("'Every' MMMM d'%s at' HH:mm 'hrs'");
                    
            }
            // Java does not treat a switch over enum constants as exhaustive, so a return is
            // required after it; with the four constants shown it is not reached.
            return null;
        }
        
        /**
         * Formats the calendar's instant into the frequency's sentence, e.g. a calendar at 3 March
         * 14:05 gives "Everyday at 14:05 hrs" for DAILY and "Every March 3rd at 14:05 hrs" for
         * YEARLY.
         */
        public String getFrequencyMsgTimeString(Calendar calendar) {
            DateFormat df = getFrequencyMsgDateFormat();
            // Without this the formatter would use the JVM default time zone, and HH:mm could
            // differ from the hour and minute held by the calendar.
            df.setTimeZone(calendar.getTimeZone());
            String timeString = df.format(calendar.getTime());
            
            switch(this) {
                case DAILY:
                	return timeString;

                case WEEKLY:
                	return timeString;
                    
                case MONTHLY:
                case YEARLY:
                    // Replaces the single %s with the day's suffix: "Every Month 3%s at 14:05 hrs"
                    // becomes "Every Month 3rd at 14:05 hrs". DAILY and WEEKLY patterns carry no
                    // placeholder and are returned unchanged above.
                    return String.format(timeString, getOrdinal(calendar.get(Calendar.DAY_OF_MONTH)));
                    
            }
            return null;

        }
        
        /**
         * Returns only the English suffix, not the number: 1 gives "st", 2 "nd", 3 "rd", 12 "th",
         * 22 "nd", 113 "th". num must be non-negative; a negative value gives a negative index and
         * an ArrayIndexOutOfBoundsException.
         */
        public static String getOrdinal(int num) {
            String[] suffix = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};
            // Reducing modulo 100 first lets 11 to 19, and likewise 111 to 119, take "th" from
            // index 0 instead of following their last digit; 10 and 20 reach index 0 through m %
            // 10.
            int m = num % 100;
            return suffix[(m > 10 && m < 20) ? 0 : (m % 10)];
        }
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
		 * Matching is exact and case-sensitive, so ".COM" does not resolve to US; a null tail
		 * matches nothing and throws IllegalArgumentException.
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
	
	public enum AppProximity {
		WITHIN_ACCOUNT, ACROSS_ACCOUNT_INTRA_DC, INTER_DC;
	}

	/**
	 * Each constant's string code equals its own name, which fromValue searches and
	 * getIStringValue returns.
	 */
	public enum ColumnDataType {
		BOOLEAN("BOOLEAN"), INTEGER("INTEGER"), TINYINT("TINYINT"), BIGINT("BIGINT"), DOUBLE("DOUBLE"), DATE("DATE"), DATETIME("DATETIME"),
		CHAR("CHAR"), TIME("TIME");
		
		private String value;
		
		ColumnDataType(String value)
		{
			this.value = value;
		}
		
		/**
		 * Exact, case-sensitive lookup: "DATE" gives DATE while "date" or null throws
		 * IllegalArgumentException.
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

	/**
	 * intValue is the lookup key, running 0 to 4, while hexString is stored and returned as text;
	 * no method in this enum parses it.
	 */
	public enum ProfilePermission {
		CHAT(0, "1"), CUSTOM_PROFILE(1, "2"), API_ACCESS(2, "4"), PII_ACCESS(3, "8"), EPHI_ACCESS(4, "10");

		private int intValue;
		private String hexString;

		ProfilePermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}

		public static ProfilePermission fromIntValue(int intValue) {
			for (ProfilePermission profilePermission : values()) {
				if (profilePermission.intValue == intValue) {
					return profilePermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}

		public int getIntValue() {
			return this.intValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}

	/**
	 * intValue follows declaration order, but hexString does not rise with it, e.g. CREATE is
	 * index 1 with "4" while VIEW is index 2 with "2", so fromIntValue resolves by index, never by
	 * hex code.
	 */
	public enum C4FormPermission {
		ACCESS(0, "1"), CREATE(1, "4"), VIEW(2, "2"), EDIT(3, "8"), DELETE(4, "10"), VIEWALL(5, "20"), MODIFYALL(6, "40"), SEARCH(7, "800"), IMPORT(8,
				"200"), EXPORT(9, "400"), ALL_FIELDS_VISIBILITY(10, "80"), ALL_FIELDS_READONLY(11, "100");

		private int intValue;
		private String hexString;

		C4FormPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}

		public static C4FormPermission fromIntValue(int intValue) {
			for (C4FormPermission c4FormPermission : values()) {
				if (c4FormPermission.intValue == intValue) {
					return c4FormPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}

		public int getIntValue() {
			return this.intValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}

	/**
	 * Same index-and-hex pairing as C4FormPermission, with indexes 0 to 9; several names also
	 * appear there but with their own indexes, e.g. EXPORT is 4 here and 9 in C4FormPermission.
	 */
	public enum C5FormPermission {
		ACCESS(0, "4"), VIEWALL(1, "20"), MODIFYALL(2, "40"), IMPORT(3, "200"), EXPORT(4, "400"), ALL_FIELDS_VISIBILITY(5, "80"), ALL_FIELDS_READONLY(6,
				"100"), READ_COMMENTS(7, "10000"), WRITE_COMMENTS(8, "20000"), CREATE_NEW_REPORT(9, "8000");

		private int intValue;
		private String hexString;

		C5FormPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}

		public static C5FormPermission fromIntValue(int intValue) {
			for (C5FormPermission c5FormPermission : values()) {
				if (c5FormPermission.intValue == intValue) {
					return c5FormPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}

		public int getIntValue() {
			return this.intValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}

	/**
	 * Indexes 0 to 2 pair with hex codes "2", "8" and "10", the same codes the C4FormPermission
	 * VIEW, EDIT and DELETE constants carry.
	 */
	public enum C5ReportPermission {
		VIEW(0, "2"), EDIT(1, "8"), DELETE(2, "10");

		private int intValue;
		private String hexString;

		C5ReportPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}

		public static C5ReportPermission fromIntValue(int intValue) {
			for (C5ReportPermission c5ReportPermission : values()) {
				if (c5ReportPermission.intValue == intValue) {
					return c5ReportPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}

		public int getIntValue() {
			return this.intValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}

	/**
	 * A single constant, so fromIntValue succeeds only for 0 and throws for every other index.
	 */
	public enum PagePermission {
		ACCESS(0, "1");

		private int intValue;
		private String hexString;

		PagePermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}

		public static PagePermission fromIntValue(int intValue) {
			for (PagePermission pagePermission : values()) {
				if (pagePermission.intValue == intValue) {
					return pagePermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}

		public int getIntValue() {
			return this.intValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}

	/**
	 * Indexes 0 and 1 pair with hex codes "1" and "2"; fromIntValue throws for any other index.
	 */
	public enum FieldPermission {
		VISIBILITY(0, "1"), READ_ONLY(1, "2");

		private int intValue;
		private String hexString;

		FieldPermission(int intValue, String hexString) {
			this.intValue = intValue;
			this.hexString = hexString;
		}

		public static FieldPermission fromIntValue(int intValue) {
			for (FieldPermission fieldPermission : values()) {
				if (fieldPermission.intValue == intValue) {
					return fieldPermission;
				}
			}
			throw new IllegalArgumentException("Invalid permission type " + intValue);
		}

		public int getIntValue() {
			return this.intValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}
	
	/**
	 * The string code equals the constant name, and fromStringValue matches it exactly and
	 * case-sensitively.
	 */
	public enum PageComponentType {
		FORM("FORM"), REPORT("REPORT"), PAGE("PAGE");

		private String stringValue;

		PageComponentType(String stringValue) {
			this.stringValue = stringValue;
		}

		public static PageComponentType fromStringValue(String stringValue) {
			for (PageComponentType pageComponentType : values()) {
				if (pageComponentType.stringValue.equals(stringValue)) {
					return pageComponentType;
				}
			}
			throw new IllegalArgumentException("Invalid page component type " + stringValue);
		}

		public String getStringValue() {
			return this.stringValue;
		}
	}

	/**
	 * Each type has a numeric database code (2, 3 or 4; there is no 1) and a display label, and
	 * can be looked up by either.
	 */
	public enum UniqueResourceType {
		ROLES(2, "Roles"), ROLES_AND_SUBORDINATES(3, "Roles and Subordinates"), USERS(4, "Users");

		private Integer dbValue;
		private String fileValue;

		UniqueResourceType(Integer dbValue, String fileValue) {
			this.dbValue = dbValue;
			this.fileValue = fileValue;
		}

		/**
		 * Calls equals on the argument, so a null dbValue throws NullPointerException rather than
		 * IllegalArgumentException; fromFileValue behaves the same for a null label.
		 */
		public static UniqueResourceType fromDBValue(Integer dbValue) {
			for (UniqueResourceType uniqueResourceType : values()) {
				if (dbValue.equals(uniqueResourceType.dbValue)) {
					return uniqueResourceType;
				}
			}
			throw new IllegalArgumentException("Invalid unique resource type: " + dbValue);
		}

		public static UniqueResourceType fromFileValue(String fileValue) {
			for (UniqueResourceType uniqueResourceType : values()) {
				if (fileValue.equals(uniqueResourceType.fileValue)) {
					return uniqueResourceType;
				}
			}
			throw new IllegalArgumentException("Invalid unique resource type: " + fileValue);
		}

		public Integer getDBValue() {
			return this.dbValue;
		}

		public String getFileValue() {
			return this.fileValue;
		}
	}

	/**
	 * Both codes are strings, and the database code is compared as text, so "01" does not match
	 * READ_ONLY's "1".
	 */
	public enum SharingRulePermissionsType {
		READ_ONLY("1", "Read Only"), READ_WRITE("3", "Read/Write");

		private String dbValue;
		private String fileValue;

		SharingRulePermissionsType(String dbValue, String fileValue) {
			this.dbValue = dbValue;
			this.fileValue = fileValue;
		}

		/**
		 * Calls equals on the constant's own code, so a null argument matches nothing and ends in
		 * IllegalArgumentException instead of a NullPointerException.
		 */
		public static SharingRulePermissionsType fromDBValue(String dbValue) {
			for (SharingRulePermissionsType sharingRulePermissionsType : values()) {
				if (sharingRulePermissionsType.dbValue.equals(dbValue)) {
					return sharingRulePermissionsType;
				}
			}
			throw new IllegalArgumentException("Invalid sharing rule permissions type: " + dbValue);
		}

		public static SharingRulePermissionsType fromFileValue(String fileValue) {
			for (SharingRulePermissionsType sharingRulePermissionsType : values()) {
				if (sharingRulePermissionsType.fileValue.equals(fileValue)) {
					return sharingRulePermissionsType;
				}
			}
			throw new IllegalArgumentException("Invalid sharing rule permissions type: " + fileValue);
		}

		public String getDBValue() {
			return this.dbValue;
		}

		public String getFileValue() {
			return this.fileValue;
		}
	}

	/**
	 * Each access type pairs a display label with a hex mask that fromDBValue tests against a
	 * stored integer.
	 */
	public enum DefaultAccessType {
		PUBLIC_READ_WRITE("Public Read/Write", "3"), PUBLIC_READ_ONLY("Public Read Only", "1"), PRIVATE("Private", "0");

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
		 * Checks masks in declaration order, so the wider mask 3 must come before 1 or a stored 3
		 * would resolve as read-only. Tracing: 3 gives PUBLIC_READ_WRITE, 1 or 5 gives
		 * PUBLIC_READ_ONLY, 2 gives PRIVATE, because PRIVATE's mask 0 satisfies the test for any
		 * value.
		 */
		public static DefaultAccessType fromDBValue(int dbValue) {
			for (DefaultAccessType defaultAccessType : values()) {
				// The hex code is parsed on every iteration, so "3" becomes the integer mask 3
				// before the bit test.
				int intValue = Integer.parseInt(defaultAccessType.hexString, 16);
				if ((dbValue & intValue) == intValue) {
					return defaultAccessType;
				}
			}
			throw new IllegalArgumentException("Invalid DB value: " + dbValue);
		}

		public String getFileValue() {
			return this.fileValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}

	/**
	 * The status lives in bit 0x8 of a stored value: DISABLED's mask is 8 and ENABLED's is 0.
	 */
	public enum RoleHierarchyStatus {
		DISABLED("Disabled", "8"), ENABLED("Enabled", "0");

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
		 * DISABLED is checked first because ENABLED's zero mask matches anything; e.g. 26 (0x1a)
		 * has bit 8 set and gives DISABLED, while 18 (0x12) gives ENABLED.
		 */
		public static RoleHierarchyStatus fromDBValue(int dbValue) {
			for (RoleHierarchyStatus roleHierarchyStatus : values()) {
				int intValue = Integer.parseInt(roleHierarchyStatus.hexString, 16);
				if ((dbValue & intValue) == intValue) {
					return roleHierarchyStatus;
				}
			}
			throw new IllegalArgumentException("Invalid DB value: " + dbValue);
		}

		public String getFileValue() {
			return this.fileValue;
		}

		/**
		 * Parses the stored hex text, ORs in this status's mask and returns lowercase hex without
		 * leading zeros: DISABLED turns "3" into "b", ENABLED leaves "1A" as "1a". Text that is
		 * not hex throws NumberFormatException.
		 */
		public String updateWithDBValue(String dbValue) {
			int dbValueInt = Integer.parseInt(dbValue, 16);
			dbValueInt |= Integer.parseInt(hexString, 16);
			return Integer.toHexString(dbValueInt);
		}
	}

	public enum RestrictVisibilityPermission {
		/**
		 * ALL's "7f" is the OR of the other seven codes, 1 | 2 | 4 | 8 | 10 | 20 | 40 in hex.
		 */
		ADD(0, "1"), EDIT(1, "2"), DELETE(2, "4"), EXPORT(3, "40"), IMPORT(4, "8"), BULK_EDIT(5, "20"), DUPLICATE(6, "10"), ALL(7, "7f");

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
			throw new IllegalArgumentException("Invalid permission type: " + intValue);
		}

		/**
		 * Exact string match, so "7F" or "07f" does not resolve to ALL and throws
		 * IllegalArgumentException.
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
			return this.intValue;
		}

		public String getHexString() {
			return this.hexString;
		}
	}

	/**
	 * Each visibility has a numeric database code, a display label and a hex mask; ONLY_ME and
	 * SELECTED_USERS share mask "0", so only dbValue tells those two apart.
	 */
	public enum VisibilityType {
		ALL_USERS(1, "All Users", "80"), ONLY_ME(2, "Only Me", "0"), SELECTED_USERS(3, "Selected Users", "0");

		private int dbValue;
		private String fileValue;
		private String hexString;

		VisibilityType(int dbValue, String fileValue, String hexString) {
			this.dbValue = dbValue;
			this.fileValue = fileValue;
			this.hexString = hexString;
		}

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
			return this.fileValue;
		}

		/**
		 * ORs this visibility's mask into the stored hex value: ALL_USERS turns "1" into "81",
		 * while the zero-mask constants return the value unchanged apart from lowercasing and
		 * dropped leading zeros, e.g. "0A" becomes "a".
		 */
		public String updateDBValue(String dbValue) {
			int dbValueInt = Integer.parseInt(dbValue, 16);
			dbValueInt |= Integer.parseInt(hexString, 16);
			return Integer.toHexString(dbValueInt);
		}
	}
	
	// Message keys for backup and restore log entries
	public enum BackupLogStatus {
		BACKUP_ONETIME_START("zc.backup.onetimestarted"), BACKUP_ONETIME_FAILED("zc.backup.onetimefailed"), BACKUP_ONETIME_COMPLETED("zc.backup.onetimecompleted"),
		BACKUP_DAILY_FAILED("zc.backup.dailyfailed"), BACKUP_DAILY_COMPLETED("zc.backup.dailycomplete"),
		BACKUP_WEEKLY_FAILED("zc.backup.weeklyfailed"), BACKUP_WEEKLY_COMPLETED("zc.backup.weeklycomplete"), 
		BACKUP_MONTLY_FAILED("zc.backup.monthlyfailed"), BACKUP_MONTLY_COMPLETED("zc.backup.monthlycomplete"), 
		BACKUP_YEARLY_FAILED("zc.backup.yearlyfailed"), BACKUP_YEARLY_COMPLETED("zc.backup.yearlycomplete"),
		RESTORE_STARTED("zc.backup.restorestart"),
		RESTORE_COMPLETED("zc.backup.restorecomplete"), RESTORE_FAILED("zc.backup.restorefail");

		private String value;

		BackupLogStatus(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Reverse lookup from a stored message key back to its constant, exact and case-sensitive,
		 * throwing for unknown keys.
		 */
		public static BackupLogStatus fromValue(String value) {
			for (BackupLogStatus backupLogStatus : values()) {
				if (backupLogStatus.value.equals(value)) {
					return backupLogStatus;
				}
			}
			throw new IllegalArgumentException("Invalid backup log status: " + value);
		}
	}
	
	// This enum should be used in logging messages for meta,data and files separately
	public enum BackupSizeLimitException {
		/**
		 * The three constants share their names with the BackupType constants, but this enum only
		 * holds a fixed message key per constant and has no lookup.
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
	
	public enum DrivingFieldDerivedTable {
		FORM_COMPONENT("Form_Component"), FORM("Form"), WEB_APPLICATION("WebApplication");

		private String value;

		DrivingFieldDerivedTable(String value) {
			this.value = value;
		}

		public String getValue() {
			return this.value;
		}

		/**
		 * Unlike the other lookups here, an unknown or null value returns null instead of
		 * throwing, so callers must check the result.
		 */
		public static DrivingFieldDerivedTable fromValue(String value) {
			for (DrivingFieldDerivedTable drivingFieldDerivedTable : values()) {
				if (drivingFieldDerivedTable.getValue().equals(value)) {
					return drivingFieldDerivedTable;
				}
			}
			return null;
		}
	}
	
	public enum BackupMethod {
		/**
		 * Declared from highest to lowest value, so values() and ordinal() run opposite to the
		 * numeric value.
		 */
		V4(4), V3(3), V1(1), V0(0);

		private int value;

		BackupMethod(Integer value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * The comparison unboxes the Integer, so a null value throws NullPointerException; an
		 * unmatched number such as 2 throws IllegalArgumentException.
		 */
		public static BackupMethod fromValue(Integer value) {
			for (BackupMethod backupMethod : values()) {
				if (backupMethod.value == value) {
					return backupMethod;
				}
			}
			throw new IllegalArgumentException("Invalid BackupMethod : " + value);
		}
	}

	public enum RequestSource{
		NON_EDISCOVERY, EDISCOVERY_V1, EDISCOVERY_AGENT;
	}
}
