/*
 * Read access to an application's scheduled events, listed or looked up by id.
 */
package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.ZC_Event;

import java.util.Iterator;

public interface AppScheduleMeta {

	Iterator<ZC_Event> getSchedules();

	ZC_Event getEvent(Long eventID);

	Boolean hasSchedules();

}
