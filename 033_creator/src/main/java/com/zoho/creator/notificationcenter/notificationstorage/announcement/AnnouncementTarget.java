/*
 * Describes who an announcement is aimed at: a target kind plus a set of numeric ids. The
 * constructor caps the set's size according to the kind. The nested Type enum maps each kind to an
 * integer code and back.
 */
package com.zoho.creator.notificationcenter.notificationstorage.announcement;

import java.util.Set;

public class AnnouncementTarget
{
	private Type type;
	private Set<Long> values;

	private static final int MAX_TARGET_VALUES_FOR_PLAN = 3;
	private static final int MAX_TARGET_VALUES_FOR_ZUID = 10000;

	public AnnouncementTarget(Type type, Set<Long> values)
	{
		// PLAN allows at most 3 ids and ZUID at most 10000, so a PLAN target with 4 ids throws and
		// one with 3 passes. A null type matches neither check, so its set is stored unchecked. A
		// null set with either type throws NullPointerException at size().
		if(type == Type.PLAN && values.size() > MAX_TARGET_VALUES_FOR_PLAN)
		{
			throw new RuntimeException("Target values should be of size lesser than or equal to "+MAX_TARGET_VALUES_FOR_PLAN +
					" for type "+type.name());
		}

		if (type == Type.ZUID && values.size() > MAX_TARGET_VALUES_FOR_ZUID)
		{
			throw new RuntimeException("Target values should be of size lesser than or equal to "+MAX_TARGET_VALUES_FOR_ZUID +
					" for type "+type.name());
		}

		this.type = type;
		// The caller's set is kept as given, so later changes to it show through here and are
		// never re-checked against the limit.
		this.values = values;
	}
	
	public Type getTargetType()
	{
		return type;
	}

	public Set<Long> getTargetValues()
	{
		return values;
	}
	
	public static enum Type
	{
		PLAN(1), ZUID(2);

		private int value;
		/**
		 * Cached once, because values() builds a new array on every call.
		 */
		private static final Type types[] = values();
		
		private Type(int value)
		{
			this.value = value;
		}
		
		public int getValue()
		{
			return this.value;
		}
		
		public static Type getType(int type)
		{
			// Relies on constant order matching the codes: 1 gives PLAN at index 0 and 2 gives
			// ZUID at index 1. 0, 3 or negatives return null instead of throwing.
			if (type > types.length || type < 1)
			{
				return null;
			}
			return types[type - 1];
		}
	}
}
