/*
 * Runs a one-time database migration after installation. It first sets IS_VISIBLE on every
 * Integration_Service_Auth_Params row whose PARAM_TYPE is 1, then adds two integration services,
 * each with its category mapping, version, meta details, auth params and contexts. postInstall
 * runs the three steps in a fixed order. An exception from the first or last step propagates and
 * stops the run, while the middle step logs its failures and returns. Both service additions do
 * nothing when a service with the same SERVICE_NAME already exists, and two helpers supply a free
 * LINK_NAME and the ZC_ACCOUNT_ID stamped on the new rows.
 */
package com.zoho.creator.sp.migration.db;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Migrations104 implements DBMigrator
{
	public static final Logger LOGGER = Logger.getLogger(Migrations104.class.getName());
	
	/**
	 * Value of PARAM_TYPE that populateIsVisisbleValues selects on; the service additions write
	 * the same value as the literal 1 for their visible, mandatory params.
	 */
	private static final int SERVICE_AUTH_PARAM_PARAM_TYPE_STRING_VALUE = 1;
	
	/**
	 * Nothing has to run before installation; all migration work is in postInstall.
	 */
	@Override
    public void preInstall() throws Exception
    {
    }
	
	@Override
    public void postInstall() throws Exception
    {
		// Runs first and rethrows on failure, so a failed update stops postInstall before any
		// service is added.
		populateIsVisisbleValues();
		// Catches every exception itself, so the next step still runs even when this one fails
		// partway.
		twilioServiceAdditionMigration();
		sdpConnectorAdditionMigration();
    }

	//Marks every string-type auth param as visible
	public void populateIsVisisbleValues() throws DataAccessException
	{ 
		try
		{
			LOGGER.log(Level.INFO,"### IS VISIBLE COLUMN VALUE POPULATION MIGRATION STARTS ###");
			// A single bulk UPDATE changes all matching rows at once; rows with any other
			// PARAM_TYPE, or a null one, keep their IS_VISIBLE value.
			UpdateQuery query = new UpdateQueryImpl("Integration_Service_Auth_Params");
			Criteria criteria = new Criteria(new Column("Integration_Service_Auth_Params","PARAM_TYPE") , SERVICE_AUTH_PARAM_PARAM_TYPE_STRING_VALUE, QueryConstants.EQUAL);
			query.setCriteria(criteria);
			query.setUpdateColumn("IS_VISIBLE", true);
			DataAccess.update(query);
			LOGGER.log(Level.INFO,"### IS VISIBLE COLUMN VALUE POPULATION MIGRATION ENDS ###");
		}  
		catch(DataAccessException e)
		{
			LOGGER.log(Level.SEVERE, "IS VISIBLE COLUMN VALUE POPULATION MIGRATION ERROR :: ", e);
			// Rethrown after logging so postInstall aborts instead of adding services after an
			// incomplete update.
			throw e;
		}
	}
	
	public void twilioServiceAdditionMigration() {
		try {
			// Collects the category mapping and auth param rows so they go out in one update,
			// after the service, version and meta rows they refer to have been written.
			DataObject dobj = DataAccess.constructDataObject(); // adding rows to many tables at once
			//Add twilio service
			String serviceName = "Twilio";
			// Shared by the service row and its version row, so both carry the same link name, for
			// example twilio1 when twilio is taken.
			String linkName = getServiceLinkName("twilio",0);
			String iconclassname = "ipaas/images/twilio.png";
			// May be null when ZC_Account has no rows; that null is then written to ZC_ACCOUNT_ID
			// on the service and version rows.
			Long accountId = getZCAccountId();
			SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
			services.addSelectColumn(new Column(null, "*"));
			Criteria serviceCri = new Criteria(new Column("Integration_Service", "SERVICE_NAME"), serviceName, QueryConstants.EQUAL);
			services.setCriteria(serviceCri);
			DataObject servicesDObj=  DataAccess.get(services);
			Row serviceRow = servicesDObj.getRow("Integration_Service");
			// Everything below runs only when no service with this SERVICE_NAME exists, which
			// keeps a repeated run from adding the service twice.
			if(serviceRow == null) {
				serviceRow=  new Row("Integration_Service");
				serviceRow.set("SERVICE_NAME",serviceName);
				serviceRow.set("LINK_NAME", linkName);
				serviceRow.set("CATEGORY", "SMS");
				serviceRow.set("LOGO",iconclassname);
				serviceRow.set("ZC_ACCOUNT_ID",accountId);
				
				servicesDObj.addRow(serviceRow);
				// Written at once, ahead of the other rows, because SERVICE_ID is read back from
				// this row to link the mapping and version rows.
				DataAccess.update(servicesDObj);
				
				Long serviceId = (Long) serviceRow.getLong("SERVICE_ID");
				Row categoryMappingRow = new Row("Integration_Service_Category_Mapping");
				categoryMappingRow.set("CATEGORY_ID",7);
				categoryMappingRow.set("SERVICE_ID", serviceId);
				dobj.addRow(categoryMappingRow);
				
				SelectQuery serviceVersionQry = new SelectQueryImpl(new Table("Service_Version"));
				serviceVersionQry.addSelectColumn(new Column(null,"*"));
				Criteria serviceVersionCri = new Criteria(new Column("Service_Version","SERVICE_ID"),serviceId, QueryConstants.EQUAL);
				serviceVersionQry.setCriteria(serviceVersionCri);
				DataObject serviceVersionDObj = DataAccess.get(serviceVersionQry);
				Row versionRow = serviceVersionDObj.getRow("Service_Version");
				// Chooses between updateRow and addRow below: an existing version row for this
				// service is overwritten field by field, otherwise a new row is inserted.
				boolean isServiceVersionUpdate = true;
				if(versionRow == null) {
					isServiceVersionUpdate = false;
					versionRow = new Row("Service_Version");
				}
				versionRow.set("SERVICE_ID",serviceId);
				versionRow.set("VERSION_NAME",serviceName);
				versionRow.set("IS_DEFAULT",1);
				versionRow.set("LINK_NAME",linkName);
				versionRow.set("IS_INTERNAL",false);
				versionRow.set("IS_HIDDEN",false);
				versionRow.set("STATUS",1);
				versionRow.set("TYPE",20);
				versionRow.set("ZC_ACCOUNT_ID",accountId);
				
				if(isServiceVersionUpdate) {
				serviceVersionDObj.updateRow(versionRow);
				} else {
					serviceVersionDObj.addRow(versionRow);
				}
				DataAccess.update(serviceVersionDObj);
				// Read only after the version row is written, since the meta, auth param and
				// context rows all key on it.
				Long versionID = (Long)versionRow.getLong("VERSION_ID");
				
				SelectQuery serviceMetaQry = new SelectQueryImpl(new Table("Service_Meta_Details"));
				serviceMetaQry.addSelectColumn(new Column(null,"*"));
				Criteria serviceMetaCri = new Criteria(new Column("Service_Meta_Details","VERSION_ID"),versionID, QueryConstants.EQUAL);
				serviceMetaQry.setCriteria(serviceMetaCri);
				DataObject serviceMetaDObj = DataAccess.get(serviceMetaQry);
				Row serviceMetaRow = serviceMetaDObj.getRow("Service_Meta_Details");
				// Same update-or-insert choice as for the version row, keyed on VERSION_ID.
				boolean isServiceMetaUpdate = true;
				if(serviceMetaRow == null) {
					isServiceMetaUpdate = false;
					serviceMetaRow = new Row("Service_Meta_Details");
				}
				serviceMetaRow.set("VERSION_ID",versionID);
				serviceMetaRow.set("AUTHENTICATION_TYPE",23);
				serviceMetaRow.set("PARAMS_TYPE",2);
				
				if(isServiceMetaUpdate) {
					serviceMetaDObj.updateRow(serviceMetaRow);
				} else {
				serviceMetaDObj.addRow(serviceMetaRow);
				}
				DataAccess.update(serviceMetaDObj);
				
				// Three visible, mandatory params of PARAM_TYPE 1 follow, then a To param of
				// PARAM_TYPE 2 with IS_VISIBLE 0 and no display name, mandatory flag or data type.
				Row paramRow = new Row("Integration_Service_Auth_Params");
				paramRow.set("VERSION_ID",versionID);
				paramRow.set("DISPLAY_NAME","AuthToken");
				paramRow.set("LINK_NAME","AuthToken");
				paramRow.set("PARAM_TYPE",1);
				paramRow.set("IS_VISIBLE",1);
				paramRow.set("IS_MANDATORY",1);
				paramRow.set("DATATYPE",1);
				dobj.addRow(paramRow);
				
				paramRow = new Row("Integration_Service_Auth_Params");
				paramRow.set("VERSION_ID",versionID);
				paramRow.set("DISPLAY_NAME","Account Sid");
				paramRow.set("LINK_NAME","AccountSid");
				paramRow.set("PARAM_TYPE",1);
				paramRow.set("IS_VISIBLE",1);
				paramRow.set("IS_MANDATORY",1);
				paramRow.set("DATATYPE",1);
				dobj.addRow(paramRow);
				
				paramRow = new Row("Integration_Service_Auth_Params");
				paramRow.set("VERSION_ID",versionID);
				paramRow.set("DISPLAY_NAME","From");
				paramRow.set("LINK_NAME","From");
				paramRow.set("PARAM_TYPE",1);
				paramRow.set("IS_VISIBLE",1);
				paramRow.set("IS_MANDATORY",1);
				paramRow.set("DATATYPE",1);
				dobj.addRow(paramRow);
				
				paramRow = new Row("Integration_Service_Auth_Params");
				paramRow.set("VERSION_ID",versionID);
				paramRow.set("LINK_NAME","To");
				paramRow.set("PARAM_TYPE",2);
				paramRow.set("IS_VISIBLE",0);
				dobj.addRow(paramRow);
				
				// One write for the category mapping and all four auth params collected in dobj.
				DataAccess.update(dobj);
				
				SelectQuery serContxtQry = new SelectQueryImpl(new Table("Integration_Service_Context"));
				serContxtQry.addSelectColumn(new Column(null,"*"));
				Criteria serContxtCri = new Criteria(new Column("Integration_Service_Context","VERSION_ID"),versionID, QueryConstants.EQUAL);
				serContxtQry.setCriteria(serContxtCri);
				DataObject serContextDObj = DataAccess.get(serContxtQry);
				Row serviceContextRow = serContextDObj.getRow("Integration_Service_Context");
				// Contexts are added only when the version has none; if any context row already
				// exists, neither context 3 nor context 5 is added.
				if(serviceContextRow == null) {
					serviceContextRow = new Row("Integration_Service_Context");
					serviceContextRow.set("CONTEXT_ID",3);
					serviceContextRow.set("VERSION_ID",versionID);
					serContextDObj.addRow(serviceContextRow);
					
					serviceContextRow = new Row("Integration_Service_Context");
					serviceContextRow.set("CONTEXT_ID",5);
					serviceContextRow.set("VERSION_ID",versionID);
					serContextDObj.addRow(serviceContextRow);
					DataAccess.update(serContextDObj);
				}
				
			}
		}catch(Exception e) {
			// Logged only; the method returns normally, so the caller cannot tell a failed run
			// from a skipped one.
			LOGGER.log(Level.SEVERE,"Exception occurred during twilio migration :: 104 :: ",e);
		}
	}
	
	public void sdpConnectorAdditionMigration() throws Exception {
		try {
			// Every new row here goes into this one DataObject and is written by the single update
			// call at the end of the block.
			DataObject dobj = DataAccess.constructDataObject(); // adding rows to many tables at once
			//Add ServiceDesk Plus service
			String serviceName = "ServiceDesk Plus";
			String linkName = getServiceLinkName("servicedesk_plus",0);
			String iconclassname = "ipaas/images/servicedesk-plus.png";
			Long accountId = getZCAccountId();
			SelectQuery services = new SelectQueryImpl(new Table("Integration_Service"));
			services.addSelectColumn(new Column(null, "*"));
			Criteria serviceCri = new Criteria(new Column("Integration_Service", "SERVICE_NAME"), serviceName, QueryConstants.EQUAL);
			services.setCriteria(serviceCri);
			DataObject servicesDObj=  DataAccess.get(services);
			Row serviceRow = servicesDObj.getRow("Integration_Service");
			// Same guard as the other service: the whole block runs only when no service with this
			// SERVICE_NAME exists.
			if(serviceRow == null) {
				serviceRow=  new Row("Integration_Service");
				serviceRow.set("SERVICE_NAME",serviceName);
				serviceRow.set("LINK_NAME", linkName);
				serviceRow.set("LOGO",iconclassname);
				serviceRow.set("ZC_ACCOUNT_ID",accountId);
				// Added to dobj rather than written at once; the rows below copy SERVICE_ID and
				// VERSION_ID from these unsaved rows.
				dobj.addRow(serviceRow);
				
				Row categoryMappingRow = new Row("Integration_Service_Category_Mapping");
				categoryMappingRow.set("CATEGORY_ID",17);
				categoryMappingRow.set("SERVICE_ID", serviceRow.get("SERVICE_ID"));
				dobj.addRow(categoryMappingRow);
				
				Row versionRow = new Row("Service_Version");
				versionRow.set("SERVICE_ID",serviceRow.get("SERVICE_ID"));
				versionRow.set("VERSION_NAME",serviceName);
				versionRow.set("IS_DEFAULT",1);
				versionRow.set("LINK_NAME",linkName);
				versionRow.set("IS_INTERNAL",false);
				versionRow.set("IS_HIDDEN",false);
				versionRow.set("STATUS",1);
				versionRow.set("TYPE",20);
				versionRow.set("ZC_ACCOUNT_ID",accountId);
				dobj.addRow(versionRow);
				
				Row serviceMetaRow = new Row("Service_Meta_Details");
				serviceMetaRow.set("VERSION_ID",versionRow.get("VERSION_ID"));
				serviceMetaRow.set("AUTHENTICATION_TYPE",24);
				serviceMetaRow.set("PARAMS_TYPE",2);
				dobj.addRow(serviceMetaRow);
				
				// Two visible, mandatory params of PARAM_TYPE 1, each of which also sets
				// API_LINK_NAME.
				Row paramRow = new Row("Integration_Service_Auth_Params");
				paramRow.set("VERSION_ID",versionRow.get("VERSION_ID"));
				paramRow.set("DISPLAY_NAME","Server URL");
				paramRow.set("LINK_NAME","serverurl");
				paramRow.set("API_LINK_NAME","serverurl");
				paramRow.set("PARAM_TYPE",1);
				paramRow.set("IS_VISIBLE",1);
				paramRow.set("IS_MANDATORY",1);
				paramRow.set("DATATYPE",1);
				dobj.addRow(paramRow);
				
				paramRow = new Row("Integration_Service_Auth_Params");
				paramRow.set("VERSION_ID",versionRow.get("VERSION_ID"));
				paramRow.set("DISPLAY_NAME","AuthToken");
				paramRow.set("LINK_NAME","auth_token");
				paramRow.set("API_LINK_NAME","authtoken");
				paramRow.set("PARAM_TYPE",1);
				paramRow.set("IS_VISIBLE",1);
				paramRow.set("IS_MANDATORY",1);
				paramRow.set("DATATYPE",1);
				dobj.addRow(paramRow);
				
				// Only context 3 is added, and no existing meta or context row is looked up
				// because this block runs only for a newly added service.
				Row serviceContextRow = new Row("Integration_Service_Context");
				serviceContextRow.set("CONTEXT_ID",3);
				serviceContextRow.set("VERSION_ID",versionRow.get("VERSION_ID"));
				dobj.addRow(serviceContextRow);
				
				DataAccess.update(dobj);
			}
		}catch(Exception e) {
			LOGGER.log(Level.SEVERE,"Exception occurred during servicedesk plus migration :: 104 :: ",e);
			// Rethrown after logging, so postInstall fails when this step fails.
			throw e;
		}
	}
	
	//Returns the first link name not yet used by a service, appending a counter when taken
	private String getServiceLinkName(String linkName, int count) throws DataAccessException {
		// Count 0 tries the bare name; any higher count is appended, giving twilio, then twilio1,
		// then twilio2.
		String temp = count > 0 ? linkName + count : linkName;
		Criteria cri = new Criteria(new Column("Integration_Service", "LINK_NAME"), temp, QueryConstants.EQUAL);
		DataObject dObj = DataAccess.get("Integration_Service", cri);
		Row serviceRow = dObj.getRow("Integration_Service");
		// A name is free when no Integration_Service row has it as LINK_NAME.
		if(serviceRow == null) {
			return temp;
		} else {
			// Recurses with the next count, one query per call; with twilio and twilio1 taken,
			// calls with counts 0, 1 and 2 return twilio2.
			count++;
			return getServiceLinkName(linkName, count);
		}
	}
	/**
	 * Reads ZC_ACCOUNT_ID from ZC_Account with no criteria and returns the value from the row that
	 * getRow picks, or null when the table is empty.
	 */
	private static Long getZCAccountId() throws Exception {
        SelectQuery selectQuery = new SelectQueryImpl(new Table("ZC_Account"));
        selectQuery.addSelectColumn(new Column("ZC_Account","ZC_ACCOUNT_ID"));
        Row accountRow = DataAccess.get(selectQuery).getRow("ZC_Account");
        if(accountRow != null) {
        	return (Long) accountRow.get("ZC_ACCOUNT_ID");
        }
		return null;
    }
}
