/*
 * Keeps a user's per-category opt-outs as bits in one int: record mentions 1, approval 2,
 * blueprint transitions 4, where a set bit means disabled. Any other category makes the
 * per-category methods throw NotificationException.
 */
package com.zoho.creator.notificationcenter.notificationstorage.notification;

import com.zoho.creator.notificationcenter.NotificationConstants.Category;

public class NotificationPreference 
{
	/**
	 * 7 is 1 | 2 | 4, every category bit set.
	 */
	private static final int ALL_DISABLED = 7;
	private int preference;
	
	private enum NotificationCategory
	{
		RECORD_MENTIONS(1),
		APPROVAL(2),
		BLUEPRINT_TRANSITIONS(4); 

		private final int binaryEquivalent;

		NotificationCategory(int binary)
		{
			this.binaryEquivalent = binary;
		}

		public static int getBinaryEquivalent( Category category ) throws NotificationException 
		{
			switch (category) {
			case RECORD_MENTIONS:
				return RECORD_MENTIONS.binaryEquivalent;
			case APPROVAL:
				return APPROVAL.binaryEquivalent;
			case BLUEPRINT_TRANSITIONS:
				return BLUEPRINT_TRANSITIONS.binaryEquivalent;
			default:
				throw new NotificationException(NotificationException.ErrorCode.PREFERENCE_NOT_SUPPORTED_FOR_THIS_CATEGORY);
			}
		}
	}

	NotificationPreference(int preference)
	{
		this.preference = preference;
	}

	int getPreference()
	{
		return preference;
	}

	public void disable( Category category) throws Exception
	{
		int binaryEquivalent = NotificationCategory.getBinaryEquivalent(category);
		// OR sets the bit and leaves it set if already there, e.g. preference 2 with mentions
		// disabled becomes 3.
		preference = (int) binaryEquivalent | preference ;
	}
	
	public void disableAll()
	{
		preference = ALL_DISABLED;
	}

	public void enable( Category category) throws Exception 
	{
		int binaryEquivalent = NotificationCategory.getBinaryEquivalent(category);
		// XOR runs only after the bit is found set, so it always clears rather than toggles, e.g.
		// 3 with approval enabled becomes 1.
		if (this.hasDisabled(category))
		{
			preference = binaryEquivalent ^ preference;
		}
	}

	public boolean hasDisabled(Category category) throws Exception
	{
		int binaryValue = NotificationCategory.getBinaryEquivalent(category);
		return (preference & binaryValue) == binaryValue;
	}
	
	public boolean hasDisabledAll() 
	{
		// Exact comparison with 7, so a value with some bits clear returns false.
		return (preference == ALL_DISABLED);
	}
}
