// Stand-in for the maker's suite-bundle constants: the bundle services, each with a bit-flag type.
package com.adventnet.zoho.zohoone;

public class ZohoOneConstants {

	public enum BundleServices {
		ZOHO_ONE(1),
		ZOHO_DIRECTORY(2);

		private final int type;

		BundleServices(int type) {
			this.type = type;
		}

		public int type() {
			return type;
		}
	}
}
