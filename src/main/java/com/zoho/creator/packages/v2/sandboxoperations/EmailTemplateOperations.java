/*
 * Handles the email templates of an application's service in the package patch flow, and only
 * listing and install do any work. Listing reads the Service_Template rows for the service tied to
 * the application, and install hands the content to EmailTemplatePatch. Every other override does
 * nothing: getDiffContent and getMetaData return null, and isComponentModified always returns
 * false.
 */
package com.zoho.creator.packages.v2.sandboxoperations;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.command.PatchObjectContext;
import com.zoho.creator.packages.v2.util.FillDependencyInputObject;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.platform.metaobject.ZCService;
import com.zoho.creator.service.patches.EmailTemplatePatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class EmailTemplateOperations extends PatchOperations {
	
	public static final Logger LOGGER = Logger.getLogger(EmailTemplateOperations.class.getName());
	
	/**
	 * Logs a SEVERE message on each call. It then returns the SERVICE_TEMPLATE_ID of every
	 * Service_Template row for the service found from the app's ID.
	 */
	@Override
	public List<Long> getComponentsList(ZCApplication app) throws Exception {
		
		LOGGER.log(Level.SEVERE,"[ZCP] Clean up :: Method is in use!!");
		List<Long> list = new ArrayList();
		ZCService zcservice = MetaManagerBeanImpl.getInstance().getService(app.getApplicationId());
		SelectQuery sq = new SelectQueryImpl(new Table("Service_Template"));
		sq.addSelectColumn(new Column("Service_Template", "SERVICE_TEMPLATE_ID"));
		sq.addSelectColumn(new Column("Service_Template", "SERVICE_ID"));
		sq.setCriteria(ZCCriteria.get(new Column("Service_Template", "SERVICE_ID"), zcservice.getServiceId(), 0));
		DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
		Iterator<Row> rows = dataObject.getRows("Service_Template");
		while(rows.hasNext()) {
			Row row = rows.next();
			Long id = (Long) row.get("SERVICE_TEMPLATE_ID");
			list.add(id);
		}
		
		return list;
	}
	
	/**
	 * Stores the component type in the inherited creatorComponentType field.
	 */
	public EmailTemplateOperations(PackageConstants.CreatorComponentType creatorComponentType) {
		this.creatorComponentType = creatorComponentType;
	}
	
	/**
	 * Applies template content to the app with appId by delegating to EmailTemplatePatch.install.
	 */
	public void install(Long appId , String content ) throws Exception{
		EmailTemplatePatch.install(appId, content);
	}
	
	@Override
	public void rename(JSONObject jsonObj) throws Exception {
	}
	
	@Override
	public void delete(JSONObject jsonObj) throws Exception {
	}

	/**
	 * Callers get null here rather than a map, so they must check the result before reading keys.
	 */
	@Override
	public Map<String, String> getDiffContent(JSONObject json, ZCPublishedComponent zcPub) throws Exception {
		return null;
	}
	
	@Override
	public TrackingInputObject getMetaData(ZCApplication app) throws Exception {
		return null;
	}

	/**
	 * Always reports the template as unchanged, so templates are never flagged as modified by this
	 * check.
	 */
	@Override
	public boolean isComponentModified(Long componentID, ZCApplication zcApp, ZCPublishedComponent zcPub)
			throws Exception {
		return false;
	}

	@Override
	public void fillListingJSON(HashMap<String, Object> contentValues, PatchObjectContext patchObjectContext) throws Exception {
	}

	@Override
	public void fillDependency(FillDependencyInputObject fillDepInput) throws Exception {
	}

}
