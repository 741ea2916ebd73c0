/*
 * Holds the per-application lookup tables: root pages, view tables and form lists keyed by page
 * ID, and report entries. It also keeps an ApplicationOpt that receives page and common data
 * objects. The view, page-map and report tables start null, so initViewListHash, initPageMapHash
 * and initReportListHash must run before the matching setters and getters, or those calls throw
 * NullPointerException. Setters store a new outer table or list, so later additions to the
 * caller's container do not reach the stored entry.
 */
package com.adventnet.appcreator.components;

import com.adventnet.appcreator.wel.util.ApplicationOpt;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Hashtable;

public class ApplicationComponent
{
	public Hashtable rootPageHash = null;//root pages
	public Hashtable viewListHash = null;//component name
	public Hashtable pageMapHash = null;//page-form map
	public Hashtable reportListHash = null;
	public ApplicationOpt applicationOpt = new ApplicationOpt();
	
	public Hashtable getRootPageHash()
	{
		return rootPageHash;
	}
	public void setRootPageHash( Hashtable pageHash )
	{
		this.rootPageHash = pageHash;
	}

	public void initRootPageHash()
	{
		rootPageHash = new Hashtable();
	}

	public Hashtable getViewListHash( Long pageID )
	{
		return (Hashtable)viewListHash.get( pageID );
	}

	/**
	 * Only the outer table is new; its values are still the caller's objects. Hashtable rejects
	 * null keys, so a null pageID throws NullPointerException.
	 */
	public void setViewListHash( Long pageID, Hashtable pageHash )
	{
		Hashtable tempViewHash = new Hashtable();
		tempViewHash.putAll( pageHash );
		viewListHash.put( pageID, tempViewHash );
	}

	public void initViewListHash()
	{
		viewListHash = new Hashtable();
	}
	
	public ArrayList getPageMapHash( Long pageID )
	{
		return (ArrayList)pageMapHash.get( pageID );
	}

	/**
	 * The stored list is a copy, but createPageDO receives the caller's original formList. The
	 * call is skipped when the public applicationOpt field has been set to null.
	 */
	public void setPageMapHash( Long pageID, ArrayList formList )
	{
		ArrayList tempFormList = new ArrayList();
		tempFormList.addAll( formList );
		pageMapHash.put( pageID, tempFormList );
		if( applicationOpt != null )
		{
			applicationOpt.createPageDO( pageID, formList );
		}
	}

	public void initPageMapHash()
	{
		pageMapHash = new Hashtable();
	}

	public void initApplicationOpt()
	{
		applicationOpt = new ApplicationOpt();
	}

	public ApplicationOpt getApplicationOpt()
	{
		return applicationOpt;
	}

	public static void main(String[] args)
	{
		
	}

	/**
	 * Gives ApplicationOpt a clone instead of the caller's instance. A null dataObject throws
	 * NullPointerException.
	 */
	public void setApplicationOptDO(DataObject dataObject)
	{
		applicationOpt.setCommonDO( (DataObject)dataObject.clone() );
	}
	
	/**
	 * Merges into the existing table instead of replacing it, so earlier entries stay unless the
	 * same key is supplied again.
	 */
	public void setReportHash( Hashtable reportHash )
	{
		this.reportListHash.putAll(reportHash);
	}
	
	public Hashtable getReportHash(  )
	{
		return reportListHash;
	}
	
	public void initReportListHash(  )
	{
		this.reportListHash = new Hashtable();
	}
}
