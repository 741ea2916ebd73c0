/*
 * Marker type for write options, with SelectionFieldOption as its enum implementation.
 */
package com.zoho.creator.cpa.moderator;

public interface PersistenceOption {

	public static enum SelectionFieldOption implements PersistenceOption {
		ALLOW_OTHER_OPTION,
		DO_NOT_ALLOW_OTHER_OPTION;
	}
}
