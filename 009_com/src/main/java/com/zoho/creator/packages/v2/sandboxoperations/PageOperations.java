/*
 * Lists, tracks, renames, deletes and diffs page components of an application for sandbox
 * patching. getComponentsList and getMetaData walk the same page iterator and take one of two
 * paths. The PAGE type uses page IDs directly. Any other type looks up a per-page
 * Page_Device_Config row for one device type and uses that row's ID. Rename and delete pass the
 * target app ID and link names from the JSON to PagesADLMDependencyUtil. getDiffContent renders
 * the page script from the current app and from the matching published page in the target app, and
 * stores both in the content map inherited from PatchOperations.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.v2.sandboxinstall.SandboxInstallProcessor;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.content.PageDelugeContent;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.json.JSONObject;

public class PageOperations extends PatchOperations {
	private static Logger logger = Logger.getLogger(SandboxInstallProcessor.class.getName());

	@Override
	public List<Long> getComponentsList(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws DataAccessException {
		List<Long> componentIdList = new ArrayList<Long>();
		Iterator<ZCPages> newPages = app.getZCPagesEntities();
		// In the PAGE branch, every page of the app gives one ID, even if it has no device
		// configuration.
		if (packageComponentType.equals(PackageConstants.PackageComponentTypes.PAGE)) {
			while (newPages.hasNext()) {
				ZCPages page = newPages.next();
				componentIdList.add(page.getZcpagesId());
			}
		} else {
			// Device type 2 is used for PAGEMOBILECONFIGURATION and 3 for every other non-PAGE
			// type, so this code maps any such type to one of those two.
			Integer compType = packageComponentType.equals(PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION) ? 2 : 3;
			while (newPages.hasNext()) {
				ZCPages page = newPages.next();
				Long id = page.getZcpagesId();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
				Criteria criteria = CDACriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), id, 0);
				Criteria critreria1 = CDACriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType, 0);
				selectQuery.setCriteria(criteria.and(critreria1));
				// The query runs once per page and is filtered on both page ID and device type.
				// For pages 10 and 11, where only page 11 has a type-2 row with ID 500, the mobile
				// path returns [500].
				DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
				Row row = dataObj.getRow("Page_Device_Config");
				// Pages with no configuration row for this device type are skipped, so the list
				// can be shorter than the page count. Only the first matching row is read.
				if (row != null) {
					componentIdList.add((Long) row.get("DEVICE_CONFIG_ID"));
				}
			}
		}
		return componentIdList;
	}

	@Override
	public void rename(JSONObject jsonObj) throws Exception {
		// The JSON must carry targetAppID, oldLinkName and newLinkName; getLong or getString
		// throws if any of them is absent.
		PagesADLMDependencyUtil.renameSBPageLinkName(jsonObj.getLong("targetAppID"),jsonObj.getString("oldLinkName"),jsonObj.getString("newLinkName"));
	}

	@Override
	public void delete(JSONObject jsonObj) throws Exception {
		// The page is found by its link name in the target app, taken from the JSON keys
		// targetAppID and linkName.
		PagesADLMDependencyUtil.deleteSBPage(jsonObj.getLong("targetAppID"),jsonObj.getString("linkName"));
	}

	@Override
	public List<TrackingMetaObject> getMetaData(PackageConstants.PackageComponentTypes packageComponentType, ZCApplication app) throws Exception {
		List<TrackingMetaObject> componetslist = new  ArrayList<TrackingMetaObject>();
		Iterator<ZCPages> newPages = app.getZCPagesEntities();
		// This branch mirrors getComponentsList, so the component IDs here match the page IDs
		// listed there.
		if (packageComponentType.equals(PackageConstants.PackageComponentTypes.PAGE)) {
			while (newPages.hasNext()) {
				TrackingMetaObject trackingObject = new TrackingMetaObject();
				ZCPages page = newPages.next();
				// Created/modified values come from the page's Page_Component entity, looked up by
				// the same page ID.
				Page_Component page_comp  = app.getPageComponentEntity(page.getZcpagesId());
				trackingObject.setComponentID(page.getZcpagesId());
				trackingObject.setCreatedBy(page_comp.getCreatedBy());
				trackingObject.setModifiedBy(page_comp.getModifiedBy());
				trackingObject.setModifiedTime(page_comp.getModifiedDatetime());
				componetslist.add(trackingObject);
			}
			
		}else {
			// Uses the same device-type choice as getComponentsList, so both methods report the
			// same configuration rows.
			Integer compType = packageComponentType.equals(PackageConstants.PackageComponentTypes.PAGEMOBILECONFIGURATION) ? 2 : 3;
			while (newPages.hasNext()) {
				ZCPages page = newPages.next();
				Long id = page.getZcpagesId();
				SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Device_Config"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "DEVICE_CONFIG_ID"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "ZCPAGES_ID"));
				// The tracking columns must be selected here, because the values are read straight
				// from the returned row below.
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "CREATED_BY"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_BY"));
				selectQuery.addSelectColumn(new Column("Page_Device_Config", "MODIFIED_DATETIME"));
				Criteria criteria = CDACriteria.get(new Column("Page_Device_Config", "ZCPAGES_ID"), id, 0);
				Criteria critreria1 = CDACriteria.get(new Column("Page_Device_Config", "DEVICE_TYPE"), compType, 0);
				selectQuery.setCriteria(criteria.and(critreria1));
				DataObject dataObj = AppCreatorUtil.getPersistence().get(selectQuery);
				// As in getComponentsList, a page with no configuration row for this device type
				// adds no tracking entry.
				Row row = dataObj.getRow("Page_Device_Config");
				if (row != null) {
			 		TrackingMetaObject trackingObject = new TrackingMetaObject();
  					trackingObject.setComponentID((Long) row.get("DEVICE_CONFIG_ID"));
 					trackingObject.setCreatedBy((Long) row.get("CREATED_BY"));
 					trackingObject.setModifiedBy((Long) row.get("MODIFIED_BY"));
 					trackingObject.setModifiedTime((Long) row.get("MODIFIED_DATETIME"));
 					componetslist.add(trackingObject);

				}
			}

		}
		return componetslist;
	}

	@Override
	public Map<String, String> getDiffContent(JSONObject json)throws Exception {
		String newContent = "";
		String oldContent = "";
		// The casts need Long values under componentID, currentAppID and targetAppID; any other
		// number type stored in the JSON fails with a ClassCastException.
		Long id = (Long)json.get("componentID");
		Long currentAppID = (Long)json.get("currentAppID");
		Long targetAppID = (Long)json.get("targetAppID");
		ZCApplication currentApp = MetaManagerBeanImpl.getInstance().getApplication(currentAppID);
		ZCApplication targetApp =  MetaManagerBeanImpl.getInstance().getApplication( targetAppID);
		Long sharedBy = SecurityUtil.getCurrentSpaceId();
		SpaceUtil.getScreenNameFromZid(sharedBy);
		// The component ID is treated as a page ID in the current (source) app; its script becomes
		// newContent.
		ZCPage pageMeta = currentApp.getZCPage(id);
		newContent = PageDelugeContent.getDSString(pageMeta.getPageId(),"");
		// The published-component record links the current page to its link name, using the
		// inherited pType as the component type.
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(currentAppID).getPublishedComponentEntity(id, pType.getIntValue());
		// When the page has no published record, oldContent stays an empty string, so the diff
		// shows the whole page as new.
		if (pub != null) {
			String name = pub.getLinkName();
			// The target app's page is found by link name, not by ID, because IDs differ between
			// the two applications.
			pageMeta = targetApp.getZCPage(name);
			oldContent= PageDelugeContent.getDSString(pageMeta.getPageId(),"");
		} 
		// The map is the shared instance field and the same object is returned, so each call
		// overwrites both keys in it.
		content.put("newContent", newContent);
	    content.put("oldContent", oldContent);
		return content;
	}
}
