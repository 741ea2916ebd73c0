/*
 * Applies role changes from a RolesUpdateContext through the default persistence. Create, update
 * and their external variants write the context's DataObject. A plain create also records the new
 * ROLE_ID, while a create triggered from DS assigns each role a hierarchical LEVEL string and
 * writes again. Delete writes the pending DataObject before removing the role by id, and on
 * connect accounts it moves the app's default role to the transfer role when needed. External
 * delete removes roles by name within the application.
 */
package com.zoho.creator.chain.edit.command;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.ApplicationProperties;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.zoho.creator.chain.edit.context.RolesUpdateContext;

import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;

public class UpdateRolesInDB implements Filter {

	private static Logger logger=Logger.getLogger(UpdateRolesInDB.class.getName());

	public boolean execute(Context paramContext) throws Exception {
		logger.log(Level.INFO, new StringBuilder().append("executing ").append(getClass()
				.getName()).toString());

		RolesUpdateContext mainContext=(RolesUpdateContext) paramContext;
		if (mainContext.getErrors().isEmpty()) {
			switch (mainContext.getAction()) {
				case CREATEFROMEXTERNAL :
				case UPDATEFROMEXTERNAL :
				case UPDATE : {
					// These three actions only persist the prepared DataObject; no id is read
					// back.
					AppCreatorUtil.getPersistence()
							.update(mainContext.getDataObject());
					break;
				}
				case CREATE : {
					DataObject dob = AppCreatorUtil.getPersistence()
							.update(mainContext.getDataObject());
					// A normal create records the first ROLE_ID in the written DataObject as the
					// context's role id.
					if (!mainContext.getIsTriggeredFrmDS()) {
						mainContext.setRoleId((Long) dob.getFirstValue("Roles", "ROLE_ID"));
					} else {
						// LEVEL is computed from rows in this DataObject only, with no database
						// lookup: a role with no parent gets "1", and a child gets the parent's
						// level plus "|" plus the first free sibling number.
						Iterator<Row> rolesItr = dob.getRows("Roles");
						while (rolesItr.hasNext()) {
							Row roleRow = rolesItr.next();
							String rolelevel = null;
							Long parentRoleId = (Long) roleRow.get("PARENT_ROLE_ID");
							if (parentRoleId == null) {
								rolelevel = "1";
							} else {
								// If the parent row is not in this DataObject, the parent level
								// defaults to "1".
								String parentLevel = "1";
								Integer siblingsCount = 0;
								Row parentrow = dob.getRow("Roles",
										new Criteria(new Column("Roles", "ROLE_ID"), parentRoleId, 0));
								if (parentrow != null) {
									parentLevel = (String) parentrow.get("LEVEL");
								}
								// find the first free level below the parent
								boolean flag = false;
								// Example: the parent level is "1" and "1|1" and "1|2" exist, so
								// the probe finds both, misses "1|3", and the role gets "1|3".
								while (flag != true) {
									siblingsCount++;
									Criteria criteria = new Criteria(new Column("Roles", "LEVEL"),
											parentLevel + "|" + siblingsCount, 0);
									Row row = dob.getRow("Roles", criteria);
									if (row == null) {
										flag = true;
									}
								}
								rolelevel = parentLevel + "|" + siblingsCount;
							}
							roleRow.set("LEVEL", rolelevel);
							dob.updateRow(roleRow);
						}
						// The first update assigned the row ids; this second write stores the
						// LEVEL values set on those rows.
						AppCreatorUtil.getPersistence().update(dob);

					}
					break;
				}
				case DELETE : {
					Persistence pers = AppCreatorUtil.getPersistence();
					// The context's pending DataObject changes are written before the role row is
					// deleted by id.
					pers.update(mainContext.getDataObject());
					Criteria cr = new Criteria(new Column("Roles", "ROLE_ID"), mainContext.getRoleId(), 0);
					pers.delete(cr);
					if(SpaceUtil.isConnectAccount()) {
						Long appId=mainContext.getAppId();
						Properties applicationProperties =ApplicationProperties.getAppProperties(null, appId);
						// 1206: the application's default role
						String defaultRoleIdValue=(String)applicationProperties.get(1206);
						Long defaultRoleId=defaultRoleIdValue!=null ? Long.valueOf(defaultRoleIdValue) : null;
						// Example: property 1206 is "7" and role 7 is deleted, so the property is
						// overwritten with the transfer-to role id.
						if(defaultRoleId!=null && defaultRoleId.equals(mainContext.getRoleId())) {
							ApplicationProperties.addOrUpdateAppProperty(null, appId, 1206, String.valueOf(mainContext.getTransferToRoleId()));
						}
					}
					break;
				}
				case DELETEFROMEXTERNAL : {
					// Matches every name in the role link name list, and the APPLICATION_ID clause
					// limits the delete to this application.
					Criteria criteria = new Criteria(new Column("Roles", "NAME"),
							mainContext.getRoleLinkNameList().toArray(), 8);
					criteria = criteria.and(new Criteria(new Column("Roles", "APPLICATION_ID"),
							mainContext.getAppId(), 0));
					AppCreatorUtil.getPersistence().delete(criteria);
					break;
				}
			}
		}
		return false;
	}

	public boolean postprocess(Context paramContext, Exception paramException) {
		logger.log(Level.INFO, new StringBuilder().append("executing postprocess in ").append(getClass()
				.getName()).toString());
		return false;
	}
}
