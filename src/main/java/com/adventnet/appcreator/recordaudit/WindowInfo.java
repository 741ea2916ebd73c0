/*
 * Base for audit windows: holds the immutable UUID timestamp and leaves the window id to
 * subclasses.
 */
package com.adventnet.appcreator.recordaudit;

import java.util.UUID;

public abstract class WindowInfo 
{
	private final UUID time;
	
	WindowInfo(UUID time)
	{
		this.time = time;
	}
	
	public abstract long getWindowId();
	
	public UUID getTime()
	{
		return time;
	}
}
