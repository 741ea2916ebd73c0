// Stand-in for the maker's data-discovery constants: request kinds, sub kinds and how a request was started.
package com.zoho.accounts.ediscovery.common;

public class EDUtil {
	public enum RequestType {
		LEGAL("legal", 2), TAKEOUT("takeout", 3), DCM("dcm", 1);

		private final String key;
		private final int type;

		RequestType(String key, int type) {
			this.key = key;
			this.type = type;
		}

		/** Numeric code of the kind (DCM 1, LEGAL 2, TAKEOUT 3). */
		public int getType() {
			return type;
		}

		public static RequestType fromType(String type) {
			for (RequestType t : values()) {
				if (t.key.equalsIgnoreCase(type) || t.name().equalsIgnoreCase(type) || String.valueOf(t.type).equals(type)) {
					return t;
				}
			}
			return null;
		}
	}

	/** Sub kind of a request (DCMType for data-centre moves). */
	public interface RequestSubType {
		String getType();

		boolean isExport();

		boolean isImportSideRequest();
	}

	public enum DCMType implements RequestSubType {
		EXPORT("export", true, false), IMPORT("import", false, true), SOURCE_CLEANUP("source_cleanup", false, false),
		DEST_CALLBACK("dest_callback", false, true), DEST_REVERT("dest_revert", false, true), IMPORT_REINITIATE("import_reinitiate", false, true);

		private final String type;
		private final boolean export;
		private final boolean importSide;

		DCMType(String type, boolean export, boolean importSide) {
			this.type = type;
			this.export = export;
			this.importSide = importSide;
		}

		@Override
		public String getType() {
			return type;
		}

		@Override
		public boolean isExport() {
			return export;
		}

		@Override
		public boolean isImportSideRequest() {
			return importSide;
		}

		public static DCMType fromType(String type) {
			for (DCMType t : values()) {
				if (t.type.equalsIgnoreCase(type) || t.name().equalsIgnoreCase(type)) {
					return t;
				}
			}
			return null;
		}
	}

	public enum InitiateType {
		NORMAL_REQUEST, RE_INITIATE
	}
}
