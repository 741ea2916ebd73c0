/*
 * Binds a test form to an integration service module. The constructor builds the form's link name
 * by looking up the module's SERVICE_MODULE_ID by its link name and putting "ZC_" in front of it.
 * init later finds the form's PAGE_COMPONENT_ID in Page_Component by that link name together with
 * the application id.
 */
package com.zoho.creator.cpaunittest.app;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.metaobject.ZCApplication;

public class UTIntegrationForm extends UTForm{
	
	private static final String HIDDEN_FORM_LINK_NAME_PREFIX = "ZC_";

	public UTIntegrationForm(String serviceModuleLinkName) throws Exception {
		super(getFormLinkName(serviceModuleLinkName));
	}
	
	@Override
	public void init(ZCApplication app) throws Exception {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Page_Component"));
		selectQuery.addSelectColumn(Column.getColumn("Page_Component", "PAGE_COMPONENT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Page_Component", "COMPONENT_NAME"),
				getLinkName(), 0)
				.and(ZCCriteria.get(Column.getColumn("Page_Component", "APPLICATION_ID"),
						app.getApplicationId(), 0)));
		
		// The data set is closed by try-with-resources. If no row matches, setId is never called.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				setId((Long) dataSet.getValue("PAGE_COMPONENT_ID"));
			}
		}
	}
	
	/**
	 * A module id of 42 gives "ZC_42". If no module matches, the method returns null, and that
	 * null goes to the superclass constructor as the link name.
	 */
	private static String getFormLinkName(String serviceModuleLinkName) throws ZCLSQLException {
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("Integration_Service_Module"));
		selectQuery.addSelectColumn(Column.getColumn("Integration_Service_Module", "SERVICE_MODULE_ID"));
		selectQuery.setCriteria(ZCCriteria.get(Column.getColumn("Integration_Service_Module", "LINK_NAME"),
				serviceModuleLinkName, 0));

		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				return HIDDEN_FORM_LINK_NAME_PREFIX + dataSet.getValue("SERVICE_MODULE_ID");
			} else {
				return null;
			}
		}
	}
}
