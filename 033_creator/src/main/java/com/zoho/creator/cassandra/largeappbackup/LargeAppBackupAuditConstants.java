/*
 * Constants shared by the large-app backup audit package. ContentType packs its components into an
 * int bitmask and a "+"-joined name. Status maps to the small ints 1 to 4. Both enums convert a
 * stored int back to a constant and throw INVALID_INPUT for any value they do not define. The
 * package-private constants set LOCAL_ONE consistency, the bucket width, the TTL and the page
 * size.
 */
package com.zoho.creator.cassandra.largeappbackup;

import com.site24x7.cassandra.query.Consistency;

public class LargeAppBackupAuditConstants {
	
	private LargeAppBackupAuditConstants() {
		
	}
	
	public enum ContentType {
		
		META(Component.META),
		META_AND_DATA(Component.META, Component.DATA),
		META_AND_DATA_AND_FILE(Component.META, Component.DATA, Component.FILE);

		private enum Component {
			META(0x00000001), DATA(0x00000002), FILE(0x00000004);
			private final int binaryValue;

			// Bit flags, OR-ed together into a ContentType's intValue
			Component(int binaryValue) {
				this.binaryValue = binaryValue;
			}
		}
		
		private int intValue;
		private String stringValue; 

		/**
		 * intValue starts at 0 and each listed component ORs in its bit. META_AND_DATA gives 1|2 =
		 * 3 and "META+DATA". META_AND_DATA_AND_FILE gives 7 and "META+DATA+FILE".
		 */
		private ContentType(Component... components) {
			for(Component component: components) {
				this.intValue |= component.binaryValue;
			}
			this.stringValue = initialiseStringValue(components);
		}

		private static String initialiseStringValue(Component components[]) {
			StringBuilder stringBuilder = new StringBuilder();
			for (Component component : components) {
				// A separator goes before every name except the first, so a single component
				// yields just "META".
				if (stringBuilder.length() > 0) {
					stringBuilder.append("+");
				}
				stringBuilder.append(component.name());
			}
			return stringBuilder.toString();
		}
		
		public String getStringValue() {
			return this.stringValue;
		}
		public int getIntValue() {
			return this.intValue;
		}
		
		/**
		 * Only 1, 3 and 7 match a constant. A valid bit on its own, such as 2 for DATA, has no
		 * ContentType and throws.
		 */
		public static ContentType getContentType(int intValue) {
			for(ContentType contentType: ContentType.values()) {
				if(contentType.getIntValue() == intValue) {
					return contentType;
				}
			}
			throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.INVALID_INPUT);
		}

	}

	public enum Status {
		SCHEDULED(1), RUNNING(2), COMPLETED(3), FAILED(4);

		private final int intValue;

		private Status(final int tinyIntValue) {
			this.intValue = tinyIntValue;
		}

		public int getIntValue() {
			return this.intValue;
		}

		/**
		 * The cases repeat the constructor values, so a new Status also needs a new case here.
		 */
		public static Status getStatus(int intValue) {
			switch (intValue) {
			case 1:
				return SCHEDULED;
			case 2:
				return RUNNING;
			case 3:
				return COMPLETED;
			case 4:
				return FAILED;
			default:
				throw new LargeAppBackupAuditException(LargeAppBackupAuditException.ErrorCode.INVALID_INPUT);
			}
		}
	}
	
	static final Consistency DEFAULT_READ_CONSISTENCY = Consistency.LOCAL_ONE;
	static final Consistency DEFAULT_WRITE_CONSISTENCY = Consistency.LOCAL_ONE;
	
	/**
	 * LargeAppBackupPredicate divides epoch millis by this width to get a bucket id.
	 */
	static final long BUCKET_LENGTH = 2592000000L; /* 30 DAYS */

	static final int TTL_IN_SECONDS = 432000; /* 5 DAYS */
	/**
	 * A page holding exactly this many audits is treated as full, and the page records a cursor
	 * for the next read.
	 */
	static final int FETCH_LIMIT = 50;
}
