/*
 * Finds the client spaces that received a deployed patch for a given package version and, where
 * the admin profile's field entries on the "STAFF" page component disagree with that component's
 * form fields, sets the admin profile's permission on it to "685". Task input supplies the
 * developer scope and package version id. The developer scope is set as the thread-local domain
 * for the patch query. Each patch's CLIENT_ID then becomes the domain for that client's queries. A
 * failure on one patch is logged and the loop moves on; the thread-local is cleared after every
 * patch and when the run ends.
 */
package com.zoho.creator.task;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.scheduler.system.SystemScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class  ProfileRectificationTask extends ZCSystemTask{
	private static Logger logger = Logger.getLogger(ProfileRectificationTask.class.getName());
	
	@Override
	public void execute(SystemScheduler zcSystemSchedule) throws Exception {
		String devScope = null;
		Long packageVersionId = null;
		try {
			// Each input row carries a KEY and a VALUE. Unknown keys are ignored, and a repeated
			// key keeps its last value. A null KEY or a non-numeric PACKAGEVERSIONID throws; the
			// outer catch logs it and the run ends.
			Iterator<Map<String, String>> taskInputIt = zcSystemSchedule.getTaskInput();
			while (taskInputIt.hasNext()) {
				Map<String, String> inputRow = taskInputIt.next();
				String varName = inputRow.get("KEY");
				String varValue = inputRow.get("VALUE");
				if (varName.equals("DEVELOPERSCOPEID")) {
					devScope = varValue;
				} else if (varName.equals("PACKAGEVERSIONID")) {
					packageVersionId = Long.parseLong(varValue);
				}

			}
			// The Patch table is read under the developer scope's domain, before any client domain
			// is set.
			SASThreadLocal.setThreadLocalForDomain(devScope);
			SelectQuery patchSelect = new SelectQueryImpl(new Table("Patch"));
			patchSelect.addSelectColumn(new Column(null, "*"));
			// Only patches of this package version whose STATUS is "Deployed" are selected.
			patchSelect.setCriteria(CDACriteria.get(new Column("Patch", "PACKAGE_VERSION_ID"), packageVersionId, 0).and(new Column("Patch", "STATUS"), "Deployed", 0));
			DataObject patchDobj =  DataAccess.get(patchSelect);
			Iterator<Row> patchItr = patchDobj.getRows("Patch");
			// Declared outside the loop so the catch and finally blocks can name the client in
			// their log lines.
			Long clientSpaceId = 0l;
			int count =0;
			while(patchItr.hasNext()){
				// Counted before next() is called, so patches that later fail still count toward
				// the pause below.
				count++;
				try {
					Row patchRow = patchItr.next();
					clientSpaceId = ((Long)patchRow.get("CLIENT_ID"));
					if(clientSpaceId!=null){
						// Switches the domain so the queries that follow read and update this
						// client's own tables.
						SASThreadLocal.setThreadLocalForDomain(clientSpaceId.toString());
						SelectQuery profileSelect = new SelectQueryImpl(new Table("Profiles"));
						profileSelect.addSelectColumn(new Column(null, "*"));
						profileSelect.setCriteria(CDACriteria.get(new Column("Profiles", "LINK_NAME"), "admin", 0));
						DataObject profileDobj =  DataAccess.get(profileSelect);
						// Only the first admin profile row is used; a missing row makes the lookup
						// throw, which is caught and logged per patch.
						Row profileRow = profileDobj.getRow("Profiles");
						Long profileId = (Long) profileRow.get("PROFILE_ID");
						
						SelectQuery pageComponentSelect = new SelectQueryImpl(new Table("Page_Component"));
						pageComponentSelect.addSelectColumn(new Column(null, "*"));
						pageComponentSelect.setCriteria(CDACriteria.get(new Column("Page_Component", "COMPONENT_NAME"), "STAFF", 0));
						DataObject pageComponentDobj =  DataAccess.get(pageComponentSelect);
						Row pageComponentRow = pageComponentDobj.getRow("Page_Component");
						Long pageComponentId = (Long) pageComponentRow.get("PAGE_COMPONENT_ID");
					
						SelectQuery formComponent = new SelectQueryImpl(new Table("Form_Component"));
						formComponent.addSelectColumn(new Column(null, "*"));
						// Form components are matched by FORM_ID against the STAFF page component
						// id.
						formComponent.setCriteria(CDACriteria.get(new Column("Form_Component", "FORM_ID"), pageComponentId, 0));
						DataObject formComponentDobj =  DataAccess.get(formComponent);
						int noOfFormComps = formComponentDobj.size("Form_Component");
						
						SelectQuery profileFields = new SelectQueryImpl(new Table("Profile_Fields"));
						profileFields.addSelectColumn(new Column(null, "*"));
						profileFields.setCriteria(CDACriteria.get(new Column("Profile_Fields", "PROFILE_ID"), profileId, 0).and(CDACriteria.get(new Column("Profile_Fields", "PAGE_COMPONENT_ID"), pageComponentId, 0)));
						DataObject profileFieldsDoj =  DataAccess.get(profileFields);
						int noOfProfileFields = profileFieldsDoj.size("Profile_Fields");
						
						SelectQuery profileComponentsSelect = new SelectQueryImpl(new Table("Profile_Components"));
						profileComponentsSelect.addSelectColumn(new Column(null, "*"));
						profileComponentsSelect.setCriteria(CDACriteria.get(new Column("Profile_Components", "PROFILE_ID"), profileId, 0).and(new Column("Profile_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0));
						DataObject profileComponentsDobj =  DataAccess.get(profileComponentsSelect);
						Row profileComponentRow = profileComponentsDobj.getRow("Profile_Components");
						String permissions = (String) profileComponentRow.get("PERMISSIONS");
						
						// Example: 10 form components, 8 profile fields and permission "681" lead
						// to an update to "685". Equal counts, or a permission already at "685",
						// leave the row untouched.
						if(noOfFormComps!=noOfProfileFields &&  !permissions.equals("685")){
							logger.log(Level.SEVERE,"UPDATING CORRUPTION IN PROFILES FOR THE USER :: {0}", new Object[]{clientSpaceId});
							UpdateQuery update = new UpdateQueryImpl("Profile_Components");
							update.setCriteria(CDACriteria.get(new Column("Profile_Components", "PROFILE_ID"), profileId, 0).and(new Column("Profile_Components", "PAGE_COMPONENT_ID"), pageComponentId, 0));
							update.setUpdateColumn("PERMISSIONS", "685");
							ZohoCreatorUtil.getPersistence().update(update);
						}
					}
				} catch (Exception e) {
					logger.log(Level.SEVERE,"ERROR WHILE CHECKING PROFILE CORRUPTION FOR THE USER :: {0}", new Object[]{clientSpaceId});
					logger.log(Level.SEVERE,"ERROR WHILE CHECKING PROFILE CORRUPTION FOR THE USER",e);
				} finally{
					try {
						// Clears the client domain so the next patch, or later work on this
						// thread, does not run against this client.
						SASThreadLocal.setThreadLocal(null);
					// At counts of 100, 200 and so on, the loop pauses for 5000 ms.
					if(count%100==0){
						Thread.sleep(5000);
					}	
					} catch (Exception e) {
						logger.log(Level.SEVERE,"ERROR WHILE SETTING NULL FOR THE USER :: " + clientSpaceId ,e);
					}
					
				}
			}
			

		} catch (Exception e) {
			logger.log(Level.SEVERE,"ERROR WHILE RUNNING SCHEDULE",e);

		} finally{
			// Also clears the developer scope domain when input parsing or the patch query fails.
			SASThreadLocal.setThreadLocal(null);
		}
	}
}
