/*
 * Persists one System_Component record built from a SystemComponentBean and writes the resulting
 * ids back into that bean. The constructor captures the bean and an empty DataObject, then add()
 * fills a row, hands it to commitToDB(), and copies the application id and component id onto the
 * bean. commitToDB() saves the DataObject through the app owner's persistence and reads
 * SYSTEM_COMPONENT_ID back from it by link name, storing it in the shared systemComponentId field
 * that add() then reads.
 */
package com.zoho.creator.edit.systemcomponent;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.systemcomponent.bean.SystemComponentBean;
import com.zoho.creator.edit.util.PopulationUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SystemComponent {

	private static Logger logger = Logger.getLogger(SystemComponent.class.getName());
	/**
	 * Starts as the bean's own id and is replaced by the value read back after the save, so add()
	 * must run commitToDB() before using it.
	 */
	private Object systemComponentId = null;
	/**
	 * Holds the single row that add() builds and that commitToDB() later saves and queries.
	 */
	private DataObject systemCompDataObject = null;
	private SystemComponentBean systemComponentBean = null; 


	public SystemComponent(SystemComponentBean systemComponentBean)  throws Exception {
		this.systemComponentBean = systemComponentBean;
		systemComponentId = systemComponentBean.getSystemComponentId();
		systemCompDataObject = DataAccess.constructDataObject();

	}

	public void add() throws Exception {
		try {

			Row systemCompRow = new Row("System_Component");

			systemCompRow.set("APPLICATION_ID", systemComponentBean.getAppBean().getAppID()); 
			systemCompRow.set("TYPE", systemComponentBean.getType());
			systemCompRow.set("DISPLAY_NAME", systemComponentBean.getDisplayName());
			systemCompRow.set("LINK_NAME", systemComponentBean.getLinkName());

			systemCompDataObject.addRow(systemCompRow);

			// Must run before the bean updates below, since it sets systemComponentId.
			commitToDB();
			systemComponentBean.setApplicationId(systemComponentBean.getAppBean().getAppID());
			// Throws ClassCastException if the stored id is not a Long.
			systemComponentBean.setSystemComponentId(((Long)systemComponentId));

		} catch(Exception e) {
			// Logs and rethrows, so the caller still sees the original exception.
			logger.log(Level.SEVERE, "Exception occurred while populating form : " + systemComponentBean.getLinkName(), e);
			throw e;
		}
	}


	/**
	 * A DataAccessException propagates to the caller as is. Any other exception is logged and
	 * rethrown wrapped in a RuntimeException.
	 */
	private void commitToDB() throws DataAccessException {

		try {

			//Persist System Component into DB
			PopulationUtil.getPersistence(systemComponentBean.getAppBean().getOwnerZUID()).update(systemCompDataObject);
			Criteria systemCompCri = ZCCriteria.get(new Column("System_Component", "LINK_NAME"), systemComponentBean.getLinkName(), 0);
			// The row is looked up by LINK_NAME.
			systemComponentId   = systemCompDataObject.getRow("System_Component", systemCompCri).get("SYSTEM_COMPONENT_ID");
		}
		catch(DataAccessException dex) {
			logger.log(Level.SEVERE, "SystemComponent: DataAccessException while commitingToDB", dex);
			throw(dex);
		}
		catch(Exception ex) {
			logger.log(Level.SEVERE, "SystemComponent: Exception while commitingToDB", ex);
			throw new RuntimeException(ex);
		}		

	}

}
