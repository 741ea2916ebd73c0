/*
 * Records design-time changes to an application's components in the tracking tables that packaging
 * and sandboxes read: Unique_Components, Package_Components, App_Property_Tracking,
 * deleted-component and transfer tracking, form component order, and the WebApplication
 * modification date. Each instance holds an application id and sandbox, developer (has packages)
 * and installed flags; the getInstance factories set at most one of these flags. The flags decide
 * whether component changes are tracked at all. The central updateModifiedTime overload normalizes
 * a status and inserts, updates or deletes the unique component row and its package links. It then
 * calls itself on fresh instances for section order, field order and phone or tablet report
 * copies. updatePermissionTable calls updateDeletedComponents before it reads back the tracking id
 * that its transfer row needs.
 */
package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Transfer_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdateManager
{
	private static final Logger LOGGER = Logger.getLogger(AppUpdateManager.class.getName());
	/**
	 * Application whose components are tracked; when null, the main updateModifiedTime overload
	 * returns at once.
	 */
	private Long applicationId;
	private boolean isSandboxApp = false;
	private boolean isDeveloperApp = false;
	private boolean isInstalledApp = false;
	/**
	 * Fallback user id, set through setUserID and read by updateComponentOrderTable only when
	 * there is no current IAM user.
	 */
	private Long userId ;
	
	/**
	 * Takes the flags as given and does not check them against each other; the factories below are
	 * what keep at most one set.
	 */
	public AppUpdateManager(Long applicationId, boolean isSandboxApp, boolean isDeveloperApp, boolean isInstalledApp)
	{
		this.applicationId = applicationId;
		this.isSandboxApp = isSandboxApp;
		this.isDeveloperApp = isDeveloperApp;	
		this.isInstalledApp = isInstalledApp;	
	}
	
	/**
	 * Reads the application from the per-thread current app id. A null id leaves every flag false,
	 * so getIsUpdateNeeded returns false. The sandbox test depends on the new-sandbox feature
	 * flag. An app counts as developer only when it is not a sandbox and has packages, and as
	 * installed only when it is neither.
	 */
	public static AppUpdateManager getInstance() 
	{
		Long applicationId = AppScriptUtil.currentAppId.get();
		boolean isSandboxApp;
		if (FeatureStatusUtil.isNewSandboxEnabled())
		{
			isSandboxApp=applicationId!=null?EnvironmentUtil.isIdeApp(applicationId):false;
		}
		else {
			isSandboxApp = applicationId != null ? SandboxUtil.isSandboxApp(applicationId) : false;
		}
		boolean isDeveloperApp = isSandboxApp ? false : (applicationId != null ? PackageUtil.hasPackages(applicationId) : false);
		boolean isInstalledApp = false;
		if (!isSandboxApp && !isDeveloperApp) {
			if(applicationId !=null) {
				isInstalledApp = PackageUtil.isInstalledApp(applicationId);
			}
		}
		
		return new AppUpdateManager(applicationId, isSandboxApp, isDeveloperApp, isInstalledApp);
	}
	/**
	 * Works like the no-argument factory with an explicit id. Here only the installed check is
	 * guarded against a null id.
	 */
	public static AppUpdateManager getInstance(Long applicationId)
	{
		boolean isSandboxApp;
		if(FeatureStatusUtil.isNewSandboxEnabled())
		{
			isSandboxApp = EnvironmentUtil.isIdeApp(applicationId);
		}
		else 
		{
			isSandboxApp = SandboxUtil.isSandboxApp(applicationId);
		}
		
		boolean isDeveloperApp = isSandboxApp ? false : PackageUtil.hasPackages(applicationId);
		boolean isInstalledApp = false;
		if (!isSandboxApp && !isDeveloperApp){
			if(applicationId !=null) {
				isInstalledApp = PackageUtil.isInstalledApp(applicationId);
			}
		}		
		return new AppUpdateManager(applicationId, isSandboxApp, isDeveloperApp, isInstalledApp);
	}
	
	/**
	 * Skips every lookup: the caller states whether the app is a developer app, and sandbox and
	 * installed are forced to false.
	 */
	public static AppUpdateManager getInstance(Long applicationId, boolean isDeveloperApp)
	{
		return new AppUpdateManager(applicationId, false, isDeveloperApp, false);
	}
	
	/**
	 * Changes only the id; the three flags keep the values computed for the previous application.
	 */
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	/**
	 * True for a sandbox, developer or installed app, unless a package publish is running on this
	 * thread. That per-thread flag suppresses tracking while publishing.
	 */
	public boolean getIsUpdateNeeded()
	{
		return (isSandboxApp || isDeveloperApp || isInstalledApp) && !AppScriptUtil.isPackagePublish.get();
	}
	
	/**
	 * Maps true to status 2 and false to 1, which the int overload turns into "Modified" or
	 * "Added".
	 */
	public void updateModifiedTime(Integer componentType, Long componentId, boolean isModified)
	{
		updateModifiedTime(componentType, componentId, (isModified ? 2 : 1));
	}
	
	public void updateModifiedTime(Integer componentType, Long componentId, boolean isModified, Long newComponentId)
	{
		updateModifiedTime(componentType, componentId, (isModified ? 2 : 1), newComponentId);
	}
	
	public void updateModifiedTime(Integer componentType, Long componentId, int status)
	{
		updateModifiedTime(componentType, componentId, status, null);
	}
	
	/**
	 * Any status other than 2 becomes "Added", so 1 or 3 both give "Added". These int-based
	 * overloads cannot produce "Deleted".
	 */
	public void updateModifiedTime(Integer componentType, Long componentId, int status, Long newComponentId)
	{
		updateModifiedTime(PackageConstants.PackageComponentType.fromValue(componentType), componentId, (status == 2 ? "Modified" : "Added"), newComponentId);
	}
	
	public void updateModifiedTime(PackageConstants.PackageComponentType packageComponentType, Long componentId, String status)
	{
		updateModifiedTime(packageComponentType, componentId, status, null);
	}
	
	public void updateModifiedTime(PackageConstants.PackageComponentType packageComponentType, Long componentId, String status, Long newComponentId)
	{
		updateModifiedTime(packageComponentType, componentId, status, newComponentId, null);
	}
	
	/**
	 * Core tracking routine; every exception is logged and swallowed, so callers never see a
	 * failure. The string status is expected to be "Added", "Modified" or "Deleted". moreInfo is a
	 * JSON string that is merged with the stored MORE_INFORMATION for subform fields.
	 */
	public void updateModifiedTime(PackageConstants.PackageComponentType packageComponentType, Long componentId, String status, Long newComponentId,String moreInfo)
	{
		try {
			// With the new sandbox enabled, none of this table tracking runs.
			if(FeatureStatusUtil.isNewSandboxEnabled()) {
				return;
			}
			if(componentId == null)
			{
				return;
			}
			if(applicationId == null)
			{
				return;
			}
			// An inter-DC sync bypasses the sandbox, developer and publish checks, but installed
			// apps are still skipped by the next check.
			if(!PackageConstants.isInterDCSync.get() && !getIsUpdateNeeded())
			{
				return;
			}
			if(isInstalledApp)
			{
				return;
			}
			LOGGER.log(Level.SEVERE, "updating PackageComponentType--"+packageComponentType+" of componentId--"+componentId+" status--"+status+" newComponentId--"+newComponentId);
			
			int componentType = packageComponentType.getIntValue();
			
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			// Desktop, phone and tablet reports are tracked only once they sit on a page, unless
			// they are being deleted. A meta lookup failure is logged and tracking carries on.
			if(componentType == PackageConstants.PackageComponentType.REPORT.getIntValue() || componentType == PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue() || componentType == PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue()) {
				if( !status.equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue())) {
					try {
						 if(zcapp.getPageComponentEntity(componentId) == null || zcapp.getPageComponentEntity(componentId).getPageId() == 0) {
							 return;//return for report which are not added in any page
						 }
					}
					catch (Exception e) {
						LOGGER.log(Level.SEVERE, "Exception occurred while fetching meta for report in AppUpdateManager :: componentid "+componentId+" status :: "+status);
					}
				}
			}
			
			
			ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId);
			ZCAccount zcacc = MetaManagerBeanImpl.getInstance().getAccount();
			// The login ZUID string is parsed to a long; a parse failure lands in the outer catch
			// and nothing is tracked.
			Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			
			// A replacement id repoints the existing unique component row to newComponentId and
			// marks it Released, or Deleted when the status says so. MORE_INFORMATION is
			// overwritten, with null when moreInfo is null.
			if(newComponentId != null)
			{
				LOGGER.log(Level.SEVERE, "Updating unique component entry for component id {0}", componentId);
				
				Long uniqueComponentId = zcUniqueComponents.getUniqueComponentId(componentId, componentType);
				UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
				updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
				updateQuery.setUpdateColumn("COMPONENT_ID", newComponentId);
				updateQuery.setUpdateColumn("STATUS", "Released");
				updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
				updateQuery.setUpdateColumn("MORE_INFORMATION", moreInfo);
				if(status.equals("Deleted"))
				{
					updateQuery.setUpdateColumn("STATUS", "Deleted");
				}
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			else
			{
				boolean hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId, componentType); 
				boolean ischangeFromLookupToBidirLookup = false;
				boolean ischangeFromBidirLookupToLookup = false; 
				// Handles a field whose lookup kind changed. A bidirectional lookup with no row of
				// its own is matched against a plain lookup row, and the reverse. The stored type
				// is used for the id lookup, and the TYPE column is rewritten further down.
				if(componentType == PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() && !hasUniqueComponent)
				{
					hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId, PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue());
					if(hasUniqueComponent)
					{
						ischangeFromLookupToBidirLookup = true;
						componentType = PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue();
					}
				}
				if(componentType == PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue() && !hasUniqueComponent)
				{
					hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId, PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
					if(hasUniqueComponent)
					{
						ischangeFromBidirLookupToLookup = true;
						componentType = PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue();
					}
				}
				// A component with no unique row gets one only when it is not being deleted;
				// deleting an untracked component writes nothing here.
				if(!hasUniqueComponent)
				{
					if( !status.equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
					{
						DataObject dobj = DataAccess.constructDataObject();
						Row uniqueComponentRow = new Row("Unique_Components");
						uniqueComponentRow.set("COMPONENT_ID", componentId);
						uniqueComponentRow.set("TYPE", componentType);
						uniqueComponentRow.set("APPLICATION_ID", applicationId);
						uniqueComponentRow.set("STATUS", "Released");
						uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
						uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
						dobj.addRow(uniqueComponentRow);
						
						LOGGER.log(Level.SEVERE, "Created unique component entry for Componet Id {0}", componentId);
						
						// A sandbox links the new row to the first package of the app only, with
						// status ADDED. Both rows sit in one DataObject written by the single
						// update below, and the link reads its UNIQUE_COMPONENT_ID from the unique
						// row.
						if(isSandboxApp)
						{
							LOGGER.log(Level.SEVERE, "updating SandboxApp app--"+applicationId+" PackageComponentType--"+packageComponentType+" of componentId--"+componentId+" status--"+status+" newComponentId--"+newComponentId);
							
							List<Packages> appPackages =  zcacc.getAppPackagesMap().get(applicationId);						
							Long packageId = appPackages.get(0).getPackageId();
							
							Row packageComponentRow = new Row("Package_Components");
							packageComponentRow.set("PACKAGE_ID", packageId);
							packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
							packageComponentRow.set("ADDED_BY", loginUserId);
							packageComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.ADDED.getStringValue());
							packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
							
							dobj.addRow(packageComponentRow);
						}
						else {
							if(isDeveloperApp)
							{
								// A developer app links only form field, lookup, subform, formula
								// and button types, adding one ADDED row per package of the app.
								// Other types get just the unique component row.
								if(componentType == PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue()
								||componentType == PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue()
								||componentType == PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue()
								||componentType == PackageConstants.PackageComponentType.FORMFIELD.getIntValue()
								||componentType == PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue()
								||componentType == PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() 
								||componentType == PackageConstants.PackageComponentType.FORMBUTTON.getIntValue())
								{
									LOGGER.log(Level.SEVERE, "updating Developer app--"+applicationId+" PackageComponentType--"+packageComponentType+" of componentId--"+componentId+" status--"+status+" newComponentId--"+newComponentId);
									
									List<Packages> appPackages =  zcacc.getAppPackagesMap().get(applicationId);
									for(Packages pkg : appPackages)
									{
										Long packageId = pkg.getPackageId();
										
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", packageId);
										packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("ADDED_BY", loginUserId);
										packageComponentRow.set("STATUS", PackageConstants.PackageComponentStatus.ADDED.getStringValue());
										packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
										
										dobj.addRow(packageComponentRow);
									}
								}									
							}									
						}
						ZohoCreatorUtil.getPersistence().update(dobj);
						
					}							
				}
				else
				{
					// Existing row: a deletion may remove tracking entirely, and anything else
					// falls through to the update query below.
					Long uniqueComponentId = zcUniqueComponents.getUniqueComponentId(componentId, componentType);
					if(PackageConstants.PackageComponentStatus.DELETED.getStringValue().equals(status))
					{
						// In a sandbox, a component that was added and never released is removed
						// from Unique_Components outright. The method then returns before the
						// section, field-order and report follow-ups run.
						if(isSandboxApp)
						{
							Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
							ZCPackage pkg = MetaManagerBeanImpl.getInstance().getPackage(packageId);
							Package_Components pkgcomponent = pkg.getPackageComponentsEntity(pkg.getPackageComponentId(uniqueComponentId),true);
							
							if(PackageConstants.PackageComponentStatus.ADDED.getStringValue().equals(pkgcomponent.getStatus()))
							{
								ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
								return;
							}
						}
						else
						{
							if(isDeveloperApp)
							{
								// Goes through every package of a developer app. A NONE link in
								// any package keeps the unique row, and ADDED links are collected
								// for removal. Example: links NONE in package A and ADDED in
								// package B delete only B's link and then mark the row Deleted.
								// ADDED links alone delete the whole unique row and return.
								boolean needDeleteInUC = true;
								List<Long>	packageComponentIds = new ArrayList<Long>();						 
								List<Packages> appPackages = zcacc.getAppPackagesMap().get(applicationId);
								for(Packages pkg : appPackages)
								{
									Long packageId = pkg.getPackageId();										
									ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
									Package_Components pkgcomponent = zcpackage.getPackageComponentsEntity(zcpackage.getPackageComponentId(uniqueComponentId),true);
									if(pkgcomponent == null) {
										continue;
									}
									if(PackageConstants.PackageComponentStatus.NONE.getStringValue().equals(pkgcomponent.getStatus()))
									{
										needDeleteInUC = false;
										continue;
									}
									if(PackageConstants.PackageComponentStatus.ADDED.getStringValue().equals(pkgcomponent.getStatus()))
									{						 
										packageComponentIds.add(pkgcomponent.getPackageComponentId());
									}										
								}
								LOGGER.log(Level.SEVERE, "AppUpdate Manager Developer Account - Delete, needDeleteInUC "+ needDeleteInUC + "packageComponentIds "+ packageComponentIds);
								if(needDeleteInUC)
								{
									ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
									return;
								}
								if(!packageComponentIds.isEmpty())
								{
									ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Package_Components", "PACKAGE_COMPONENT_ID"), packageComponentIds.toArray(), 8));
								}
							}
						}
					}
					// Every surviving path stamps MODIFIED_DATE on the unique row and applies the
					// TYPE switch detected above.
					UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
					updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
					updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
					if(ischangeFromLookupToBidirLookup)
					{
						updateQuery.setUpdateColumn("TYPE", PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
					}
					if(ischangeFromBidirLookupToLookup)
					{
						updateQuery.setUpdateColumn("TYPE", PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue());
					}
					// "Modified" with null moreInfo leaves STATUS and MORE_INFORMATION untouched.
					// Non-subform types store moreInfo as given.
					if(status.equals("Modified")) {
						if(moreInfo !=null) {
							JSONObject json =null;
							JSONObject json2= null;
							JSONArray jsonarray = null;
							JSONObject json3 =null;
							
							JSONObject newMoreInfojson = new JSONObject(moreInfo); 
								// Subform fields merge new details into the stored JSON so that
								// earlier name and link-name changes are kept.
								if(packageComponentType.equals(PackageConstants.PackageComponentType.FORMSUBFORMFIELD)) {
									String oldMoreInfo = zcUniqueComponents.getUniqueComponentsEntity(componentId,componentType).getMoreInformation();
									// Subform name change: the new JSON carries a one-entry
									// subFormFormCompNames array plus a subFormFormCompNameTime
									// string that Timestamp.valueOf must parse. The first package
									// of the app decides, through isTrackingNeededForComponent,
									// whether to record it.
									if(newMoreInfojson.has("subFormFormCompNames"))
									{
										Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
										ZCPackage pkg = MetaManagerBeanImpl.getInstance().getPackage(packageId);
										if(oldMoreInfo !=null)
										{
											json = new JSONObject(oldMoreInfo);
											// Appends the single new name to any stored array and
											// drops the time key. Example: stored ["a"] and new
											// ["b"] become ["a","b"].
											if(newMoreInfojson.has("subFormFormCompNames") && PackageUtil.isTrackingNeededForComponent(pkg, pkg.getPackageComponentId(uniqueComponentId),  Timestamp.valueOf((String) newMoreInfojson.get("subFormFormCompNameTime"))))
											{
												newMoreInfojson.remove("subFormFormCompNameTime");
												if(json.has("subFormFormCompNames"))
												{
													 jsonarray = json.getJSONArray("subFormFormCompNames");
													 jsonarray.put((String) newMoreInfojson.getJSONArray("subFormFormCompNames").get(0));
													 json.put("subFormFormCompNames", jsonarray);
												}
												else
												{
													json.put("subFormFormCompNames", newMoreInfojson.getJSONArray("subFormFormCompNames"));
												}
												
												moreInfo = json.toString();
											}
											
										}
										else
										{
											// With nothing stored, the new JSON is kept without
											// its time key when tracking is needed; otherwise
											// MORE_INFORMATION is set to null.
											if(PackageUtil.isTrackingNeededForComponent(pkg, pkg.getPackageComponentId(uniqueComponentId), Timestamp.valueOf((String)newMoreInfojson.get("subFormFormCompNameTime"))))
											{
												newMoreInfojson.remove("subFormFormCompNameTime");
												moreInfo = newMoreInfojson.toString();
											}
											else
											{
												moreInfo = null;
											}
											
										}
									}
									else if (!newMoreInfojson.has("subFormFormCompNames") && !newMoreInfojson.has("linkName"))
									{
										if(oldMoreInfo !=null)
										{
											json2 = new JSONObject(oldMoreInfo);
											if(json2.has("fieldLinkNameChnages"))
											{
												 json3 = new JSONObject(json2.get("fieldLinkNameChnages").toString());
												 json3.put(newMoreInfojson.keys().next(), newMoreInfojson.getString(newMoreInfojson.keys().next()));
												 json2.put("fieldLinkNameChnages", json3);
											}												
											else
											{
												json2.put("fieldLinkNameChnages", new JSONObject(moreInfo));
											}
											moreInfo = json2.toString();
										}
										else
										{
												json2 = new JSONObject();
												json2.put("fieldLinkNameChnages", new JSONObject(moreInfo));
												moreInfo = json2.toString();											
										}
									}
									else
									{
										// When the new JSON has linkName, stored link-name changes
										// and subform names are carried into it. If neither is
										// stored, moreInfo stays as passed in.
										if(oldMoreInfo != null) {
											json = new JSONObject(oldMoreInfo);
											if(json.has("fieldLinkNameChnages"))
											{
												newMoreInfojson.put("fieldLinkNameChnages", json.getJSONObject("fieldLinkNameChnages"));
												moreInfo = newMoreInfojson.toString();
											}
											if(json.has("subFormFormCompNames"))
											{
												newMoreInfojson.put("subFormFormCompNames", json.getJSONArray("subFormFormCompNames"));
												moreInfo = newMoreInfojson.toString();
											}
										}
										
									}
									
								}
								updateQuery.setUpdateColumn("MORE_INFORMATION", moreInfo);
							
						}
						
					}
					else if(status.equals("Deleted")) 
					{
						updateQuery.setUpdateColumn("STATUS", "Deleted");
						updateQuery.setUpdateColumn("MORE_INFORMATION", moreInfo);
					}
					else
					{
						// Any other status, normally "Added", marks the row Released and clears
						// MORE_INFORMATION.
						updateQuery.setUpdateColumn("STATUS", "Released");
						updateQuery.setUpdateColumn("MORE_INFORMATION",(String)null);
					}
					ZohoCreatorUtil.getPersistence().update(updateQuery);
				}
			}
		
			//For both section and csection
			if(packageComponentType.equals(PackageConstants.PackageComponentType.SECTION) || packageComponentType.equals(PackageConstants.PackageComponentType.SECTIONC5))
			{
				if(status.equals(PackageConstants.PackageComponentStatus.ADDED.getStringValue()) || 
						status.equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
				{
					// Adding or removing a section also records a section order change, keyed by
					// the application id and passed as modified. The call uses a fresh instance
					// whose flags are recomputed for the application.
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue(), applicationId, true);
				}
			}	
			if(PackageUtil.isFormFieldType(packageComponentType.getIntValue()))
			{
				if(status.equals(PackageConstants.PackageComponentStatus.ADDED.getStringValue()) || 
					status.equals(PackageConstants.PackageComponentStatus.DELETED.getStringValue()))
				{
					// Adding or removing a form field likewise records a field order change for
					// the whole application.
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue(), applicationId, true);
				}
			}
			if(packageComponentType.equals(PackageConstants.PackageComponentType.REPORT))
			{
				// A desktop report's change is copied to its phone and tablet versions when those
				// have unique rows, with the same status and moreInfo.
				if(zcUniqueComponents.hasUniqueComponent(componentId, PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue()))
				{
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.PHONE_REPORT, componentId, status, null, moreInfo);
				}
						
				if(zcUniqueComponents.hasUniqueComponent(componentId, PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue()))
				{
					AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.TABLET_REPORT, componentId, status, null, moreInfo);
				}
			}
		}
		catch(Exception ex)
		{
			LOGGER.log(Level.SEVERE, "Exception while updating modified time componentType:::"+packageComponentType.getIntValue()+"componentId :::"+componentId+"\n"+ex.getMessage(), ex);
		}
	}
	
	/**
	 * Upserts one App_Property_Tracking row per application and component type. An existing row
	 * gets a new modified time and user; a missing row is inserted with equal created and modified
	 * values. Times are epoch milliseconds, not Timestamps. Errors are logged and swallowed.
	 */
	public void updateModifiedTime(CreatorComponentType packageComponentType, Long componentId)
	{
		try
		{
			Long loginuserid = CreatorIAMUtil.getCurrentUser().getZUID();
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			Long userId = zohoBean.getUserIdFromZuid(loginuserid);
			
			ZCAppPropertyTracking zcapppropertytracking = null;			
			zcapppropertytracking = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(applicationId);
			boolean hasAppPropertyTracking = zcapppropertytracking.hasAppPropertyTracking(packageComponentType.getIntValue());
			if (hasAppPropertyTracking) 
			{
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Property_Tracking");
				updateQuery.setCriteria(ZCCriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), applicationId, 0)
						.and(ZCCriteria.get(new Column("App_Property_Tracking", "COMPONENT_TYPE"), packageComponentType.getIntValue(), 0)));
				updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
				updateQuery.setUpdateColumn("MODIFIED_BY", userId);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			else 
			{
				DataObject dobj = DataAccess.constructDataObject();
				Row row = new Row("App_Property_Tracking");
				row.set("APPLICATION_ID", applicationId);
				row.set("COMPONENT_TYPE", packageComponentType.getIntValue());
				row.set("CREATED_DATETIME", System.currentTimeMillis());
				row.set("MODIFIED_DATETIME", System.currentTimeMillis());			
				row.set("CREATED_BY", userId);
				row.set("MODIFIED_BY", userId);
			
				dobj.addRow(row);			
				ZohoCreatorUtil.getPersistence().update(dobj);
			}			
		}
		catch(Exception e)
		{
			LOGGER.log(Level.SEVERE, "Updating Modified time", e);	
		}			
	}

	/**
	 * Records the deletion of a published component, with the deleting user and time, plus an
	 * optional parent link. Unpublished components are ignored. Any failure is logged and
	 * rethrown, unlike updateModifiedTime.
	 */
	public void updateDeletedComponents(CreatorComponentType creatorCompType, Long componentId, Long parentID) throws Exception {
		try {
			Long loginuserid = CreatorIAMUtil.getCurrentUser().getZUID();
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			Long userId = zohoBean.getUserIdFromZuid(loginuserid);
			
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(applicationId);
			Published_Component pub = zcPub.getPublishedComponentEntity(componentId,creatorCompType.getIntValue());
			if(pub == null) {
				return;
			}
			
			DataObject dobj = DataAccess.constructDataObject();
			Row row = new Row("Deleted_Component_Tracking");
			row.set("APPLICATION_ID", applicationId);
			row.set("COMPONENT_ID", componentId);
			row.set("COMPONENT_TYPE", creatorCompType.getIntValue());
			row.set("DELETED_BY", userId);
			row.set("DELETED_DATETIME", System.currentTimeMillis());
			dobj.addRow(row);
			
			// For a data sharing rule whose parent id is not a published form, the published
			// reference entries are searched. The first form-type entry becomes the parent, and
			// parentID stays as given if none is found.
			if(creatorCompType.equals(CreatorComponentType.DATASHARINGRULE)) {
				Published_Component parentPublishedComp = zcPub
						.getPublishedComponentEntity(parentID,
								CreatorComponentType.FORM.getIntValue());
				if (parentPublishedComp == null) {
					Iterator<Published_Component> iter = zcPub.getPublishedComponentRefEntriesForPublishedCompID(componentId, creatorCompType);
					while(iter.hasNext()) {
						Published_Component pubComp = iter.next();
						if(pubComp.getComponentType().equals(CreatorComponentType.FORM.getIntValue())) {
							parentID = pubComp.getComponentId();//setting the parentID as formId instead of dataSharingSummaryID
							break;
						}
					}
				}
			}
		
			if (parentID != null) {
				Row row1 = new Row("Deleted_Component_Parent_Tracking");
				// The parent row reads the tracking id from the row added above, so both rows are
				// written together by one update call.
				row1.set("DELETED_COMPONENT_TRACKING_ID", dobj.getRow("Deleted_Component_Tracking").get("DELETED_COMPONENT_TRACKING_ID"));
				row1.set("PARENT_COMPONENT_ID", parentID);
				dobj.addRow(row1);
			}

			ZohoCreatorUtil.getPersistence().update(dobj);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Updating Deletion Tracking", e);
			throw e;
		}
	}

	/**
	 * Records where a deleted component's permissions were transferred. Exceptions propagate to
	 * the caller.
	 */
	public void updatePermissionTable(CreatorComponentType packageComponentType, Long componentId, Long parentID, Long transferToCompId) throws Exception {
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(applicationId).getPublishedComponentEntity(componentId,packageComponentType.getIntValue());
		// An unpublished component is not recorded as deleted. Instead, every deletion record that
		// transferred to it is repointed to transferToCompId, and the method returns.
		if(pub == null ) {
			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationId);
			Iterator<Deleted_Component_Transfer_Tracking> iter = zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(componentId);
			List<Long> deletedCompIDs = new ArrayList<Long>(); 
			while(iter.hasNext()) {
				Deleted_Component_Transfer_Tracking transferTrackingEntry = iter.next();
				deletedCompIDs.add(transferTrackingEntry.getDeletedComponentTrackingId());
			}
			UpdateQuery updateQuery = new UpdateQueryImpl("Deleted_Component_Transfer_Tracking");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID"), deletedCompIDs.toArray(), 8));
			updateQuery.setUpdateColumn("TRANSFER_TO_COMPONENT_ID", transferToCompId);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			
			return;
		}
		// When the mapped profile of this component was deleted, transfer rows that point at this
		// component are moved to the new target first.
		if(com.zoho.creator.packages.v2.util.PackageUtil.isMappedProfileDeleted(componentId, applicationId, packageComponentType)) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Deleted_Component_Transfer_Tracking");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID"), componentId , 0));
			updateQuery.setUpdateColumn("TRANSFER_TO_COMPONENT_ID", transferToCompId);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
		//Updating the delete Info in the Deleted_Component_Tracking Table
		updateDeletedComponents(packageComponentType, componentId, parentID);
		
		//Updating the transfer component of the Deleted Component
		DataObject dobj = DataAccess.constructDataObject();
		// This lookup runs after updateDeletedComponents so a tracking row for this component can
		// exist. When none is found, the transfer row is written with a null tracking id.
		ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationId);
		Deleted_Component_Tracking deletedCompTracking = zcDeletedCompTracking.getDeletedComponentTrackingEntity(componentId, packageComponentType.getIntValue());
		Long id = null;
		if(deletedCompTracking != null) {
			id = deletedCompTracking.getDeletedComponentTrackingId();
		}		
		// With no transfer target the DataObject stays empty, and the update below writes nothing
		// new.
		if(transferToCompId != null) {
			Row row1 = new Row("Deleted_Component_Transfer_Tracking");
			row1.set("DELETED_COMPONENT_TRACKING_ID", id);
			row1.set("TRANSFER_TO_COMPONENT_ID", transferToCompId);
			dobj.addRow(row1);
		}
		ZohoCreatorUtil.getPersistence().update(dobj);
	}
	
	/**
	 * Upserts the Form_Component_Order_Tracking row keyed by form id and component type. The user
	 * comes from the current IAM user, or from setUserID when there is none, so callers outside a
	 * request must set it first.
	 */
	public void updateComponentOrderTable(CreatorComponentType packageComponentType, Long componentId) throws MissingMetaObjectException, Exception {
		Long userId = null;
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		if(CreatorIAMUtil.getCurrentUser() != null) {
			userId = zohoBean.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZUID());
		}
		else {
			userId = getUserID();
		}		
		DataObject dobj = DataAccess.constructDataObject();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(applicationId);
		Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, packageComponentType.getIntValue());
		// On the update path the DataObject stays empty, so the final update call adds no rows.
		if (formCompOrderTracking != null)
		{
			UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component_Order_Tracking");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Form_Component_Order_Tracking", "FORM_ID"), componentId, 0)
					.and(ZCCriteria.get(new Column("Form_Component_Order_Tracking", "COMPONENT_TYPE"), packageComponentType.getIntValue(), 0)));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", userId);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
		else {
			Row row1 = new Row("Form_Component_Order_Tracking");
			row1.set("FORM_ID", componentId);
			row1.set("APPLICATION_ID", applicationId);
			row1.set("COMPONENT_TYPE", packageComponentType.getIntValue());
			row1.set("CREATED_DATETIME", System.currentTimeMillis());
			row1.set("MODIFIED_DATETIME", System.currentTimeMillis());
			row1.set("CREATED_BY", userId);
			row1.set("MODIFIED_BY", userId);
			dobj.addRow(row1);
		}
		ZohoCreatorUtil.getPersistence().update(dobj);
	}
	
	/**
	 * Stamps the WebApplication row of the given appID, not of this instance's applicationId, with
	 * the current time.
	 */
	public void updateWebAppModifiedTime(Long appID) throws DataAccessException {
		UpdateQuery s = new UpdateQueryImpl("WebApplication");
		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		s.setCriteria(c);
		s.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
		ZohoCreatorUtil.getPersistence().update(s);
	}
	
	/**
	 * Supplies the user id that updateComponentOrderTable falls back to.
	 */
	public void setUserID(Long userID) {
		userId = userID;
	}
	
	public Long getUserID() {
		return userId;
	}
}
