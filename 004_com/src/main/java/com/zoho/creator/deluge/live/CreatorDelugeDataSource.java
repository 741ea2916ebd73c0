/*
 * Pairs the runtime app with the file source that script execution reads files through, so both
 * can be passed around as one object. The one-argument constructor creates a new
 * CreatorDelugeFileSource with an empty detail cache, while the other takes a file source supplied
 * by the caller.
 */
package com.zoho.creator.deluge.live;

import com.zoho.creator.deluge.livedata.DelugeFileSource;
import com.zoho.deluge.livedata.RunTimeApp;

public class CreatorDelugeDataSource 
{
	private DelugeFileSource delugeFileSource;
	private RunTimeApp runTimeApp;

	public CreatorDelugeDataSource(RunTimeApp runTimeApp)	
	{
		this.runTimeApp = runTimeApp;
		this.delugeFileSource = new CreatorDelugeFileSource();
	}

	public CreatorDelugeDataSource(RunTimeApp runTimeApp, DelugeFileSource delugeDataSource) 
	{
		this.runTimeApp = runTimeApp;
		this.delugeFileSource = delugeDataSource;
	}

	public DelugeFileSource getDelugFileSource() 
	{
		return delugeFileSource; 
	}
	
	/**
	 * Accepts only the concrete CreatorDelugeFileSource, although the field and the getter are
	 * typed as the DelugeFileSource interface.
	 */
	public void setDelugeFileSource(CreatorDelugeFileSource creatorDelugeFileSource) 
	{
		this.delugeFileSource = creatorDelugeFileSource;
	}
	
	public RunTimeApp getRunTimeApp() 
	{
		return this.runTimeApp;
	}
	
	public void setRunTimeApp(RunTimeApp runTimeApp) 
	{
		this.runTimeApp = runTimeApp;
	}
}
