/*
 * Read access to one deployed application version: its ids, file path, version text, component
 * count, and the installation and dependency flags from its package index. The nested Version
 * class orders dotted version strings by number.
 */
package com.zoho.creator.environment.metaobject;

import java.util.List;
import java.util.Map;

public interface DeploymentAppVersion {
	Long getAppVersionId();
	Long getApplicationId();
	Long getPackageId();
	String getFilePath();
	String getVersion();
	boolean hasFullDS();
	Integer getTotalComponents();
	Map<String, Boolean> getIndex() throws Exception;
	boolean hasInstallation_DS() throws Exception;
	boolean hasInstallation_JSON() throws Exception;
	boolean hasInstallation_Action_Rename() throws Exception;
	boolean hasInstallation_Action_Delete() throws Exception;
	boolean hasDependency() throws Exception;
	List<Long> getDependentApps();

	/**
	 * A dotted version number such as "1.2" or "2.0.1", compared part by part as numbers; a
	 * missing part counts as 0, so "2" equals "2.0".
	 */
	public static final class Version implements Comparable<Version> {
		private final String versionNo;
		private final int[] parts;

		public Version(String versionNo) {
			// Trims, splits on dots and parses each part; any part that is not an integer makes
			// the constructor throw NumberFormatException.
			this.versionNo = versionNo.trim();
			String[] tokens = this.versionNo.split("\\.");
			this.parts = new int[tokens.length];
			for (int i = 0; i < tokens.length; i++) {
				this.parts[i] = Integer.parseInt(tokens[i].trim());
			}
		}

		@Override
		public int compareTo(Version other) {
			// The shorter version is padded with zeros. Comparing "1.10" with "1.9" reaches 10
			// against 9 and returns a positive result, while "2" against "2.0" runs to the end and
			// returns 0.
			int length = Math.max(parts.length, other.parts.length);
			for (int i = 0; i < length; i++) {
				int mine = i < parts.length ? parts[i] : 0;
				int theirs = i < other.parts.length ? other.parts[i] : 0;
				if (mine != theirs) {
					return Integer.compare(mine, theirs);
				}
			}
			return 0;
		}

		public boolean isLowerThan(Version other) {
			return compareTo(other) < 0;
		}

		public boolean isHigherThan(Version other) {
			return compareTo(other) > 0;
		}

		@Override
		public boolean equals(Object obj) {
			return obj instanceof Version && compareTo((Version) obj) == 0;
		}

		@Override
		public int hashCode() {
			// Trailing zeros are dropped before hashing, so "2" and "2.0", which equals treats as
			// the same, also get the same hash code.
			int length = parts.length;
			while (length > 0 && parts[length - 1] == 0) {
				length--;
			}
			int hash = 1;
			for (int i = 0; i < length; i++) {
				hash = 31 * hash + parts[i];
			}
			return hash;
		}

		@Override
		public String toString() {
			return versionNo;
		}
	}
}
