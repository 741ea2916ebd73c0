/*
 * Tracks one assistant request across attempts. It keeps an ordered list of DRE replies, the last
 * being the final one, a retry counter with a fixed maximum, and a nanoTime start mark that
 * calculateTimeTaken reads.
 */
package com.zoho.creator.deluge.ziabot.response;

import java.util.LinkedList;

public class ZiaDelugeResponse
{
	private long startTime;
	private final LinkedList<DREResponse> dreResponses = new LinkedList<DREResponse>();
	private int retries = 0;
	private final int maxRetries;
	
	
	public ZiaDelugeResponse(int maxRetries)
	{
		this.maxRetries = maxRetries;
	}
	
	public void startTimer()
	{
		// Must run before calculateTimeTaken, or the start mark stays 0.
		startTime = System.nanoTime();
	}
	
	public long getStartTime() 
	{
		return startTime;
	}
	
	public void incrementRetries()
	{
		retries++;
	}
	
	public int getRetriesCount()
	{
		return retries;
	}
	
	public int getMaxRetries() 
	{
		return maxRetries;
	}
	
	public DREResponse getFinalDREResponse()
	{
		// Returns null until a reply is added, and the shown callers dereference the result
		// directly.
		return !dreResponses.isEmpty() ? dreResponses.getLast() : null;
	}
	
	public LinkedList<DREResponse> getDREResponses() 
	{
		return dreResponses;
	}
	
	public void addDREResponse(DREResponse dreResponse)
	{
		dreResponses.add(dreResponse);
	}
}
