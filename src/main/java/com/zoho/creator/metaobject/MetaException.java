// The checked exception of the meta-object layer (applications, forms, fields).
package com.zoho.creator.metaobject;

public class MetaException extends Exception {

	private static final long serialVersionUID = 1L;

	public MetaException(String message) {
		super(message);
	}

	public MetaException(Throwable cause) {
		super(cause);
	}

	public MetaException(String message, Throwable cause) {
		super(message, cause);
	}

	/** Rethrows a failure of the layer below unchecked, with a MetaException as its cause. */
	public static void wrapException(Throwable cause) {
		throw new IllegalStateException(cause == null ? null : cause.getMessage(), new MetaException(cause));
	}
}
