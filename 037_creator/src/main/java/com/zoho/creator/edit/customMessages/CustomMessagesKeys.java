/*
 * Supplies the message keys that can be customised for a platform: liveKeysList joins the keys
 * specific to the chosen platform with keys shared by both. Each key getter builds a new list on
 * every call, so callers may change the result freely.
 */
package com.zoho.creator.edit.customMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CustomMessagesKeys
{
	public enum PlatformKey
	{
		WEB_APP,
	    MOBILE
	}
	/**
	 * Stays null when the no-argument constructor is used, and switching on a null enum throws
	 * NullPointerException in liveKeysList.
	 */
	PlatformKey platform;

	public CustomMessagesKeys(PlatformKey platform)
	{
		this.platform = platform;
	}

	public CustomMessagesKeys()
	{
	}

	/**
	 * Platform keys come first, then the 16 common ones: web app yields 6 + 16 = 22 keys, mobile
	 * 12 + 16 = 28. The default branch gives the web app list.
	 */
	public List<String> liveKeysList(){
		switch(platform)
        {
            case WEB_APP:
                return Stream.of(getWebAppKeys(), getCommonKeys()).flatMap(list -> list.stream()).collect(Collectors.toList());
            case MOBILE:
                return Stream.of(getMobileKeys(), getCommonKeys()).flatMap(list -> list.stream()).collect(Collectors.toList());
            default:
            	return Stream.of(getWebAppKeys(), getCommonKeys()).flatMap(list -> list.stream()).collect(Collectors.toList());
        }
	}

	/**
	 * Wrapping Arrays.asList in a new ArrayList makes the returned list resizable and independent
	 * of other calls.
	 */
	private static final List <String> getWebAppKeys()
	{
		return new ArrayList<>(
			    Arrays.asList("zc.viewlive.addarecord",
			    		"zc.viewlive.haventaddedrecordsyet",
			    		"zc.viewlive.norecordsmatchingcriteria",
			    		"zc.viewlive.unabletodelete1000recs",
			    		"zc.viewlive.unabletodup1000recs",
			    		"zc.viewlive.printassummary"
			));
	}

	private static final List <String> getMobileKeys()
	{
		return new ArrayList<>(
			    Arrays.asList("zc.mobile.reportembed.loadmorerecords",
			    		"zc.mobile.export.selectedrecords",
			    		"zc.mobile.kanbanreport.updaterecordfailledondrag",
			    		"zc.mobile.offline.download",
			    		"zc.mobile.offline.download.singular",
			    		"zc.mobile.offline.download.confirmmsg",
			    		"zc.mobile.offline.download.confirmmsg.singular",
			    		"zc.mobile.offline.prepare.plural",
			    		"zc.mobile.offline.prepare",
			    		"zc.mobile.offline.downloading",
			    		"zc.mobile.bulkaction.recordsel",
			    		"zc.mobile.bulkaction.recordssel"
			));
	}

	private static final List <String> getCommonKeys()
	{
		return new ArrayList<>(
			    Arrays.asList("zc.alertmsg.recdeleted",
			    		"zc.alertmsg.recordsdeleted",
			    		"zc.viewlive.duplicatemsg",
			    		"zc.viewlive.recsduplicated",
			    		"zc.viewlive.exportallrecords",
			    		"zc.viewlive.exportdata",
			    		"zc.viewlive.norecords",
			    		"zc.viewedit.norecordselect",
			    		"zc.viewlive.duplicateinfomsg",
			    		"zc.viewlive.deleteinfo",
			    		"zc.viewlive.deleteselrecsconf",
			    		"zc.viewlive.deleteselrecconf",
			    		"zc.viewlive.dupselrecsconf",
			    		"zc.viewlive.dupselrecconf",
			    		"zc.viewedit.updaterecord",
			    		"zc.viewedit.updaterecords"
			));
	}

}
