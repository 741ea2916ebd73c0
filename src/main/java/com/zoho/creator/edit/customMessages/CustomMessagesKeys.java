/*
 * Builds the list of message keys for one platform: the web-app or mobile keys followed by the
 * keys both share. The platform is set at construction and read by liveKeysList.
 */
package com.zoho.creator.edit.customMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CustomMessagesKeys {
	
	public static enum PlatformKey {
		WEB_APP,MOBILE;
	}
	
	PlatformKey platform;
	
	public CustomMessagesKeys(PlatformKey platform){
		this.platform = platform;
	}
	
	public CustomMessagesKeys() {
	}

	/**
	 * Needs a platform: after the no-argument constructor it is null and the switch throws a
	 * NullPointerException. Platform keys come first, then the 16 common ones, so WEB_APP yields 7
	 * plus 16 = 23 keys and MOBILE 12 plus 16 = 28.
	 */
	public List<String> liveKeysList(){
		List<String> returnList = null;
		switch(platform){  
		  case WEB_APP:
			  returnList = Stream.of(getWebAppKeys(),getCommonKeys()) .flatMap(list -> list.stream()) .collect(Collectors.toList());
		      break;  
		  case MOBILE:  
			  returnList = Stream.of(getMobileKeys(),getCommonKeys()) .flatMap(list -> list.stream()) .collect(Collectors.toList());
			  break;
		  default:  
			  returnList = Stream.of(getWebAppKeys(), getCommonKeys()) .flatMap(list -> list.stream()) .collect(Collectors.toList());
			  break;
		}
		return returnList;
	}
	/**
	 * Each key getter builds a new ArrayList, so a caller may change the returned list without
	 * affecting later calls.
	 */
	private static final List<String> getWebAppKeys() {
		return new ArrayList<String>(Arrays.asList("zc.viewlive.addarecord", "zc.viewlive.haventaddedrecordsyet", "zc.viewlive.norecordsmatchingcriteria", "zc.viewlive.unabletodelete1000recs", "zc.viewlive.unabletodup1000recs", "zc.viewlive.printassummary", "zc.viewlive.nodataavailable"));
	}
	private static final List<String> getMobileKeys() {
		return new ArrayList<String>(Arrays.asList("zc.mobile.reportembed.loadmorerecords", "zc.mobile.export.selectedrecords", "zc.mobile.kanbanreport.updaterecordfailledondrag", "zc.mobile.offline.download", "zc.mobile.offline.download.singular", "zc.mobile.offline.download.confirmmsg", "zc.mobile.offline.download.confirmmsg.singular", "zc.mobile.offline.prepare.plural", "zc.mobile.offline.prepare", "zc.mobile.offline.downloading", "zc.mobile.bulkaction.recordsel", "zc.mobile.bulkaction.recordssel"));
	}
	private static final List<String> getCommonKeys() {
		return new ArrayList<String>(Arrays.asList("zc.alertmsg.recdeleted", "zc.alertmsg.recordsdeleted", "zc.viewlive.duplicatemsg", "zc.viewlive.recsduplicated", "zc.viewlive.exportallrecords", "zc.viewlive.exportdata", "zc.viewlive.norecords", "zc.viewedit.norecordselect", "zc.viewlive.duplicateinfomsg", "zc.viewlive.deleteinfo", "zc.viewlive.deleteselrecsconf","zc.viewlive.deleteselrecconf","zc.viewlive.dupselrecsconf", "zc.viewlive.dupselrecconf","zc.viewedit.updaterecord","zc.viewedit.updaterecords"));
	}
}
