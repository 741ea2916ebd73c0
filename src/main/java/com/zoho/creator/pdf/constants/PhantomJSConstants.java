/*
 * Orientation values that PhantomPDFBean.setOrientation turns into the plain string passed to the
 * script, plus two key-name literals.
 */
package com.zoho.creator.pdf.constants;

public class PhantomJSConstants {
	public enum Orientation_Type {
		portrait("portrait"), landscape("landscape");

		private String value;

		Orientation_Type(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}
	}

	public static final String CONTENT = "content";
	public static final String ORIENTATION = "orientation";
}
