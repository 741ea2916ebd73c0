/*
 * Records changes to an application's components in tracking tables, so later steps can tell what
 * was added, modified or deleted. A getInstance factory classifies the app once as a sandbox app,
 * a developer app (one that has packages) or an installed app. The updateModifiedTime chain then
 * uses those flags to insert, update or delete Unique_Components and Package_Components rows, or
 * to skip the change. Other methods, keyed by CreatorComponentType, maintain
 * App_Property_Tracking, Deleted_Component_Tracking with its parent and transfer rows, and
 * Form_Component_Order_Tracking; overloads taking PackageComponentTypes convert and delegate to
 * them. The updateModifiedTime methods log and swallow exceptions, while the deletion, permission
 * and order methods mostly let them propagate.
 */
package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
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
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.CreatorComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one application id and three classification flags. The factories set the flags so that at
 * most one is true, but the constructor accepts any combination.
 */
public class AppUpdateManager 
{
	
	private static final Logger LOGGER = Logger.getLogger(AppUpdateManager.class.getName());
	
	/**
	 * Used as APPLICATION_ID on written rows and as the key for every metadata lookup. When it is
	 * null, the package-tracking updateModifiedTime returns without writing.
	 */
	private Long applicationId;
	private boolean isSandboxApp = false;
	private boolean isDeveloperApp = false;
	private boolean isInstalledApp = false;
	/**
	 * Used only as the MODIFIED_BY and CREATED_BY fallback in updateComponentOrderTable when there
	 * is no current IAM user.
	 */
	private Long userId;
	/**
	 * When set, the lookup-field checks read this application's unique components, and new
	 * Unique_Components rows get this id as APPLICATION_ID instead of applicationId.
	 */
	private Long appIdifOtherAppForBidirectionaLookup = null;
	
	public AppUpdateManager(Long applicationId,boolean isSandboxApp,boolean isDeveloperApp,boolean isInstalledApp) 
	{
		this.applicationId = applicationId;
		this.isSandboxApp = isSandboxApp;
		this.isDeveloperApp = isDeveloperApp;
		this.isInstalledApp = isInstalledApp;
	}
	
	/**
	 * Builds a manager for the app id held in AppScriptUtil.currentAppId. A null id leaves all
	 * three flags false, so getIsUpdateNeeded is false and the package-tracking method skips that
	 * change unless inter-DC sync is on.
	 */
	public static AppUpdateManager getInstance()
	{
		Long appId = AppScriptUtil.currentAppId.get();
		
		boolean isSandboxApp;
		// The feature flag picks the sandbox test: EnvironmentUtil.isIdeApp when the new sandbox
		// is enabled, otherwise SandboxUtil.isSandboxApp.
		if(FeatureStatusUtil.isNewSandboxEnabled())
		{
			isSandboxApp = appId != null ? EnvironmentUtil.isIdeApp(appId) : false;
		}
		else
		{
			isSandboxApp = appId != null ?  SandboxUtil.isSandboxApp(appId) : false;
		}
		
		// The checks run in priority order: sandbox first, then developer (has packages), then
		// installed. A sandbox app never reaches the package checks, which keeps the flags
		// exclusive.
		boolean isDeveloperApp = isSandboxApp ? false : appId != null ? PackageUtil.hasPackages(appId) : false;
		
		boolean isInstalledApp = false;
		if(!isSandboxApp && !isDeveloperApp)
		{
			isInstalledApp = appId != null ? PackageUtil.isInstalledApp(appId) : false;
		}
		
		AppUpdateManager appUpdateManager = new AppUpdateManager(appId, isSandboxApp, isDeveloperApp, isInstalledApp);
		
		return appUpdateManager;
	}
	
	/**
	 * Classifies the given app the same way as the no-argument factory. Here the sandbox and
	 * package checks receive appId without a null guard; only the installed check has one.
	 */
	public static AppUpdateManager getInstance(Long appId)
	{
		boolean isSandboxApp;
		if(FeatureStatusUtil.isNewSandboxEnabled())
		{
			isSandboxApp = EnvironmentUtil.isIdeApp(appId);
		}
		else
		{
			isSandboxApp = SandboxUtil.isSandboxApp(appId);
		}
		
		boolean isDeveloperApp = isSandboxApp ? false : PackageUtil.hasPackages(appId);
		
		boolean isInstalledApp = false;
		if(!isSandboxApp && !isDeveloperApp)
		{
			isInstalledApp = appId != null ? PackageUtil.isInstalledApp(appId) : false;
		}
		
		
		AppUpdateManager appUpdateManager = new AppUpdateManager(appId, isSandboxApp, isDeveloperApp,isInstalledApp);
		
		return appUpdateManager;
	}
	
	/**
	 * Skips all lookups: the sandbox and installed flags are forced false, and the developer flag
	 * comes from the caller.
	 */
	public static AppUpdateManager getInstance(Long appId,boolean isDeveloperApp)
	{
		AppUpdateManager appUpdateManager = new AppUpdateManager(appId,false,isDeveloperApp,false);
		return appUpdateManager;
	}
	
	/**
	 * Changes only the id; the three flags keep the classification made for the previous id.
	 */
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	/**
	 * True when the app has any flag and no package publish is running. For example, a developer
	 * app during AppScriptUtil.isPackagePublish yields false, so its changes are not tracked.
	 */
	public boolean getIsUpdateNeeded()
	{
		return (isSandboxApp || isDeveloperApp || isInstalledApp) && !AppScriptUtil.isPackagePublish.get();
	}
	
	public void setAppIdifOtherAppForBidirectionaLookup(Long appIdifOtherAppForBidirectionaLookup)
	{
		this.appIdifOtherAppForBidirectionaLookup = appIdifOtherAppForBidirectionaLookup;
	}
	
	public Long getAppIdifOtherAppForBidirectionaLookup()
	{
		return appIdifOtherAppForBidirectionaLookup;
	}
	
	/**
	 * true maps to status 2 and so to "Modified"; false maps to 1 and so to "Added".
	 */
	public void updateModifiedTime(Integer componentType,Long componentId, boolean isModified) {
		updateModifiedTime(componentType, componentId, isModified?2:1);
	}

	public void updateModifiedTime(Integer componentType,Long componentId, boolean isModified,Long newComponentId) {
		updateModifiedTime(componentType, componentId, isModified?2:1,newComponentId);
	}
	
	public void updateModifiedTime(Integer componentType,Long componentId, int status) 
	{
		updateModifiedTime(componentType, componentId, status,null);
	}
	
	/**
	 * Only 2 becomes "Modified"; any other number, such as 1 or 3, becomes "Added". A deletion can
	 * therefore only be recorded through the String-status overloads.
	 */
	public void updateModifiedTime(Integer componentType,Long componentId, int status,Long newComponentId) 
	{
		PackageConstants.PackageComponentType packageComponentType = PackageConstants.PackageComponentType.fromValue(componentType);
		updateModifiedTime(packageComponentType, componentId, status==2?"Modified":"Added",newComponentId);
	}
	
	public void updateModifiedTime(PackageComponentType packageComponentType,Long componentId, String status) 
	{
		updateModifiedTime(packageComponentType, componentId, status, null);
	}
	
	public void updateModifiedTime(PackageComponentType packageComponentType,Long componentId, String status,Long newComponentId)
	{
		updateModifiedTime(packageComponentType, componentId, status, newComponentId, null);
	}
	/**
	 * Records one component change. When newComponentId is given, the existing unique row is
	 * re-pointed to the new id. Otherwise the method inserts, updates or deletes rows depending on
	 * whether a unique entry exists and on the status ("Added", "Modified" or "Deleted"). After
	 * that, section and field additions or deletions re-mark the order components, and desktop
	 * reports propagate to their phone and tablet entries. Any exception is logged and the change
	 * is dropped.
	 */
	public void updateModifiedTime(PackageComponentType packageComponentType,Long componentId, String status,Long newComponentId,String moreInfo) 
	{
		try
		{
			
			// With the new sandbox feature enabled, this tracking is switched off entirely and
			// nothing is written.
			if(FeatureStatusUtil.isNewSandboxEnabled())
			{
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
			
			// Inter-DC sync bypasses getIsUpdateNeeded, so a sync can record changes during
			// package publish or for unflagged apps. Installed apps still stop at the next check.
			if(!PackageConstants.isInterDCSync.get() && !getIsUpdateNeeded())
			{
			  return;
		    }
			
			// Installed apps never record here, even when getIsUpdateNeeded is true.
			if(isInstalledApp)
			{
				return;
			}
			LOGGER.log(Level.SEVERE, "updating PackageComponentType--"+packageComponentType+" of componentId--" + componentId +" status--"+status+" newComponentId--"+newComponentId);
			int componentType = packageComponentType.getIntValue();
			ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
			// For report types that are not being deleted, tracking is skipped when the report has
			// no page component, or when it sits on page 0 while the app menu is disabled. A
			// failure reading this metadata is only logged, and tracking continues.
			if((componentType == PackageConstants.PackageComponentType.REPORT.getIntValue())
					|| (componentType == PackageConstants.PackageComponentType.PHONE_REPORT.getIntValue())
					|| (componentType == PackageConstants.PackageComponentType.TABLET_REPORT.getIntValue()))
			{
				if(!status.equals(PackageComponentStatus.DELETED.getStringValue()))
				{
					try
					{
						if (zcapp.getPageComponentEntity(componentId)== null  || (!zcapp.getAppLayoutDetails().isAppMenuEnabled() && zcapp.getPageComponentEntity(componentId).getPageId()==0L))
						{
						   return ;
						}
				    }
					catch (Exception e)
					{
						LOGGER.log(Level.SEVERE, "Exception occurred while fetching meta for report in AppUpdateManager :: componentid "+componentId+" status :: "+status);
					}
				}
			}
			ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId);
			ZCAccount zcacc = MetaManagerBeanImpl.getInstance().getAccount();	
			// The login zuid is parsed as a long and mapped to an account user id, which becomes
			// ADDED_BY on Package_Components rows. A non-numeric zuid throws into the outer catch,
			// so nothing is recorded.
			Long loginUserId =  ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
			// Re-pointing branch: the existing unique row takes the new component id, status
			// Released and the passed moreInfo. The second STATUS assignment overrides the first,
			// so only "Deleted" keeps the row marked deleted.
			if(newComponentId != null)
			{
				LOGGER.log(Level.SEVERE, "Updating unique component entry for component id {0}", componentId);
				Long uniqueComponentId = zcUniqueComponents.getUniqueComponentId(componentId, componentType);
				UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
				updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, QueryConstants.EQUAL));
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
				// A field whose type switched between lookup, bidirectional lookup and subform
				// lookup keeps its original unique entry. Example: a FORMBIDIRECTIONALLOOKUPFIELD
				// change with no entry of that type but a FORMLOOKUPFIELD entry sets
				// ischangeFromLookupToBidirLookup and switches componentType to FORMLOOKUPFIELD so
				// the existing id is found; TYPE is rewritten later.
				boolean hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId, componentType);
				
				boolean ischangeFromLookupToBidirLookup = false;
				boolean ischangeFromBidirLookupToLookup = false;
				boolean ischangeFromSubformLkpToLookup = false;
				if(componentType == PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() && !hasUniqueComponent)
				{
					if(getAppIdifOtherAppForBidirectionaLookup() != null)
					{
						// Replacing zcUniqueComponents here means every later lookup in this call,
						// including getUniqueComponentId and the report cascade, reads the other
						// application's set.
						zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(getAppIdifOtherAppForBidirectionaLookup());
					}
					hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId, PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue());
					if(hasUniqueComponent)
					{
						ischangeFromLookupToBidirLookup = true;
						componentType = PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue();
					}
				}
				// Skipped when the block above already found an entry, because hasUniqueComponent
				// is then true. A plain lookup checks bidirectional first, then subform lookup.
				if(componentType == PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue() && !hasUniqueComponent)
				{
					if(getAppIdifOtherAppForBidirectionaLookup() != null)
					{
						zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(getAppIdifOtherAppForBidirectionaLookup());
					}
					hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId, PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
					if(hasUniqueComponent)
					{
						ischangeFromBidirLookupToLookup = true;
						componentType = PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue();
					}
					else
					{
							hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId, PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue());
							if(hasUniqueComponent)
							{
								ischangeFromSubformLkpToLookup = true;
								componentType = PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue();
							}
					}
				}
				// No existing entry: a new row is inserted, except that a deletion of an untracked
				// component is ignored.
				if (!hasUniqueComponent) {
					if(!status.equals(PackageComponentStatus.DELETED.getStringValue()))
					{
						
						DataObject dobj = DataAccess.constructDataObject();
						// The Package_Components rows below copy UNIQUE_COMPONENT_ID from this row
						// before anything is persisted, so all rows go into one DataObject and are
						// written by one update.
						Row uniqueComponentRow = new Row("Unique_Components");
						uniqueComponentRow.set("COMPONENT_ID", componentId);
						uniqueComponentRow.set("TYPE", componentType);
						uniqueComponentRow.set("APPLICATION_ID", applicationId);
						if(getAppIdifOtherAppForBidirectionaLookup() != null)
						{
							uniqueComponentRow.set("APPLICATION_ID", getAppIdifOtherAppForBidirectionaLookup());
						}
						uniqueComponentRow.set("STATUS", "Released");
						uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
						uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
						dobj.addRow(uniqueComponentRow);
						
						LOGGER.log(Level.SEVERE, "Created unique component entry for Componet Id {0}", componentId);
						
						
						// A sandbox app links the new entry to the first package only. A developer
						// app links it to every package of the app, but only for form field and
						// button types; other types get only the Unique_Components row.
						if(isSandboxApp)
						{
							LOGGER.log(Level.SEVERE, "updating SandboxApp app--"+applicationId+" PackageComponentType--"+packageComponentType+" of componentId--" + componentId +" status--"+status+" newComponentId--"+newComponentId);
							// Needs the account's package map to hold at least one package for
							// this app. A missing or empty list throws into the outer catch, and
							// no row is persisted.
							Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
							Row packageComponentRow = new Row("Package_Components");
							packageComponentRow.set("PACKAGE_ID", packageId);
							packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
							packageComponentRow.set("ADDED_BY", loginUserId);
							packageComponentRow.set("STATUS", PackageComponentStatus.ADDED.getStringValue());
							packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
							dobj.addRow(packageComponentRow);
						}
						else if(isDeveloperApp && (componentType == PackageConstants.PackageComponentType.FORMFORMULAFIELD.getIntValue() || componentType == PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue() ||
								componentType == PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue() || componentType == PackageConstants.PackageComponentType.FORMFIELD.getIntValue() ||
								componentType == PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() ||
								componentType == PackageConstants.PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() ||
								componentType == PackageConstants.PackageComponentType.FORMBUTTON.getIntValue()))
						{
							LOGGER.log(Level.SEVERE, "updating Developer app--"+applicationId+" PackageComponentType--"+packageComponentType+" of componentId--" + componentId +" status--"+status+" newComponentId--"+newComponentId);
							List<Packages> appPackages = zcacc.getAppPackagesMap().get(applicationId);
							for(Packages pkg : appPackages)
							{
								Long packageId = pkg.getPackageId();
								Row packageComponentRow = new Row("Package_Components");
								packageComponentRow.set("PACKAGE_ID", packageId);
								packageComponentRow.set("UNIQUE_COMPONENT_ID", uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
								packageComponentRow.set("ADDED_BY", loginUserId);
								packageComponentRow.set("STATUS", PackageComponentStatus.ADDED.getStringValue());
								packageComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
								dobj.addRow(packageComponentRow);
							}
						}
						
						ZohoCreatorUtil.getPersistence().update(dobj);
					}
				}
				else
				{
					Long uniqueComponentId = zcUniqueComponents.getUniqueComponentId(componentId, componentType);
					// A deletion of a component that was only ever added removes its rows
					// outright, instead of marking it Deleted.
					if(PackageComponentStatus.DELETED.getStringValue().equals(status))
					{	
						// Sandbox app: if the first package's link has status ADDED, the unique
						// row is deleted and the method returns, skipping the section, field and
						// report cascades. Otherwise the row falls through and is marked Deleted
						// below.
						if(isSandboxApp)
						{
							Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
							ZCPackage pkg = MetaManagerBeanImpl.getInstance().getPackage(packageId);
							Package_Components pkgcomponent =  pkg.getPackageComponentsEntity(pkg.getPackageComponentId(uniqueComponentId),true);
							if(PackageComponentStatus.ADDED.getStringValue().equals(pkgcomponent.getStatus()))
							{
								ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, QueryConstants.EQUAL));
								return;
							}
					   }
					   else if(isDeveloperApp)
					   {
						 	// Checks every package. Example: package A has the link as ADDED and
						 	// package B as NONE, so needDeleteInUC is false, A's link is deleted
						 	// and the unique row is marked Deleted below. If every package has it
						 	// as ADDED or has no link, the unique row is deleted and the method
						 	// returns.
						 	boolean needDeleteInUC = true;
						 	List<Long> packageComponentIds = new ArrayList<Long>();
							List<Packages> appPackages = zcacc.getAppPackagesMap().get(applicationId);
							for(Packages pkg : appPackages)
							{
								Long packageId = pkg.getPackageId();
								ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
								Package_Components pkgcomponent =  zcpackage.getPackageComponentsEntity(zcpackage.getPackageComponentId(uniqueComponentId),true);
								if(pkgcomponent == null)
								{
									continue;
								}
								if(PackageComponentStatus.NONE.getStringValue().equals(pkgcomponent.getStatus()))
								{
									needDeleteInUC = false;
									continue;
								}
								if(PackageComponentStatus.ADDED.getStringValue().equals(pkgcomponent.getStatus()))
								{
									packageComponentIds.add(pkgcomponent.getPackageComponentId());
								}
							}
							LOGGER.log(Level.SEVERE, "AppUpdate Manager Developer Account - Delete, needDeleteInUC " + needDeleteInUC + "packageComponentIds " + packageComponentIds);
							if(needDeleteInUC)
							{
								ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, QueryConstants.EQUAL));
								return;
							}
				                    // Reached only when some package holds the link as NONE; this
				                    // removes just the ADDED links.
				                    if(!packageComponentIds.isEmpty()){
				                        ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Package_Components", "PACKAGE_COMPONENT_ID"), packageComponentIds.toArray(), QueryConstants.IN));
				                    }
						}
					}
					// An existing entry always gets a fresh MODIFIED_DATE. When a lookup type
					// switch was detected, TYPE is rewritten to the incoming type: bidirectional,
					// or lookup for both bidirectional-to-lookup and subform-to-lookup.
					UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
					updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, QueryConstants.EQUAL));
					updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
					if(ischangeFromLookupToBidirLookup)
					{
						updateQuery.setUpdateColumn("TYPE", PackageConstants.PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
					}
					if(ischangeFromBidirLookupToLookup || ischangeFromSubformLkpToLookup)
					{
						updateQuery.setUpdateColumn("TYPE", PackageConstants.PackageComponentType.FORMLOOKUPFIELD.getIntValue());
					}
					// "Modified" leaves STATUS unchanged and writes MORE_INFORMATION only when
					// moreInfo is given, so a null moreInfo keeps the stored value.
					if(status.equals("Modified"))
					{
						if(moreInfo != null)
						{
							JSONObject newMoreInfojson = new JSONObject(moreInfo);
							// For subform fields, new details are merged into the stored JSON
							// instead of replacing it. There are three payload shapes:
							// subFormFormCompNames with subFormFormCompNameTime; creationTime with
							// linknameChanges (no linkName); or anything else, which carries over
							// the stored keys.
							if(packageComponentType.equals(PackageComponentType.FORMSUBFORMFIELD))
							{
								// The tracking-needed checks below use the app's first package and
								// this component's link in it.
								Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
								ZCPackage pkg = MetaManagerBeanImpl.getInstance().getPackage(packageId);
								String oldMoreInfo = zcUniqueComponents.getUniqueComponentsEntity(componentId, componentType).getMoreInformation();
								if(newMoreInfojson.has("subFormFormCompNames"))
								{
									// moreInfo is first reset to the stored text, so a change that
									// needs no tracking leaves the column as it was. When tracking
									// is needed, the time key is dropped and the names are merged.
									if (oldMoreInfo != null) 
									{
										JSONObject json = new JSONObject(oldMoreInfo);
										moreInfo = oldMoreInfo.toString();
										if (newMoreInfojson.has("subFormFormCompNames") && PackageUtil.isTrackingNeededForComponent(pkg, pkg.getPackageComponentId(uniqueComponentId), Timestamp.valueOf((String)newMoreInfojson.get("subFormFormCompNameTime")))) 
										{
											newMoreInfojson.remove("subFormFormCompNameTime");
											if (json.has("subFormFormCompNames")) 
											{
												JSONArray jsonarray = json.getJSONArray("subFormFormCompNames");
												// Only the first element of the new array is
												// appended. Example: stored ["a"] and new ["b"] give
												// ["a","b"].
												jsonarray.put((String) ((JSONArray) newMoreInfojson.getJSONArray("subFormFormCompNames")).get(0));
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
										// With nothing stored, the new JSON minus the time key is
										// written if tracking is needed; otherwise
										// MORE_INFORMATION is set to null.
										if(!PackageUtil.isTrackingNeededForComponent(pkg, pkg.getPackageComponentId(uniqueComponentId), Timestamp.valueOf((String)newMoreInfojson.get("subFormFormCompNameTime")))) 
										{
											moreInfo=null;
										}
										else 
										{
											newMoreInfojson.remove("subFormFormCompNameTime");
											moreInfo=newMoreInfojson.toString();
										}
									}
								}
								else if(!newMoreInfojson.has("subFormFormCompNames") && !newMoreInfojson.has("linkName"))
								{
									// creationTime must be in the form Timestamp.valueOf accepts,
									// yyyy-[m]m-[d]d hh:mm:ss[.f...]. Any other form throws into
									// the outer catch.
									Timestamp creationDate = Timestamp.valueOf(newMoreInfojson.getString("creationTime"));
									if(PackageUtil.isTrackingNeededForComponent(pkg, pkg.getPackageComponentId(uniqueComponentId), creationDate))
									{
										if(oldMoreInfo != null)
										{
											JSONObject json = new JSONObject(oldMoreInfo);
											if(json.has("fieldLinkNameChnages"))
											{
												// Only the first key of linknameChanges is copied
												// into the stored fieldLinkNameChnages map,
												// replacing a same-named key. Example: stored
												// {"x":"y"} and new {"y":"z"} give
												// {"x":"y","y":"z"}.
												JSONObject json3 = new JSONObject(json.get("fieldLinkNameChnages").toString());
												JSONObject linkNameChangesJSON = (JSONObject)newMoreInfojson.get("linknameChanges");
												json3.put((String)linkNameChangesJSON.keys().next(), linkNameChangesJSON.getString((String)linkNameChangesJSON.keys().next()));
												json.put("fieldLinkNameChnages", json3);
											}
											else
											{
												JSONObject linkNameChangesJSON = (JSONObject)newMoreInfojson.get("linknameChanges");
												json.put("fieldLinkNameChnages", linkNameChangesJSON);
											}
											moreInfo=json.toString();
										}
										else
										{
											JSONObject json = new JSONObject();
											json.put("fieldLinkNameChnages", (JSONObject)newMoreInfojson.get("linknameChanges"));
											moreInfo = json.toString();
										}
									}
									else
									{
										moreInfo=oldMoreInfo.toString();
									}
								}
								else
								{
									// Any other payload replaces the stored JSON, but stored
									// fieldLinkNameChnages and subFormFormCompNames values are
									// copied into it. When the stored JSON has neither key,
									// moreInfo is written as passed.
									if (oldMoreInfo != null)
									{
										JSONObject json = new JSONObject(oldMoreInfo);
										if (json.has("fieldLinkNameChnages")) 
										{
											newMoreInfojson.put("fieldLinkNameChnages", json.getJSONObject("fieldLinkNameChnages"));
											moreInfo = newMoreInfojson.toString();
										}
										if (json.has("subFormFormCompNames")) 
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
						// Marks the row deleted and overwrites MORE_INFORMATION with the passed
						// value, even when that value is null.
						updateQuery.setUpdateColumn("STATUS", "Deleted");
						updateQuery.setUpdateColumn("MORE_INFORMATION", moreInfo);
					}
					else
					{
						// "Added" on an existing row re-releases it and clears MORE_INFORMATION.
						updateQuery.setUpdateColumn("STATUS", "Released");
						updateQuery.setUpdateColumn("MORE_INFORMATION", null);
					}
					
					ZohoCreatorUtil.getPersistence().update(updateQuery);
				}
			}
			
			// The cascade uses a freshly classified manager, tracks SECTIONORDER with
			// applicationId as its component id, and passes true, which maps to "Modified".
			// Deletions that returned early above never reach this point.
			if((packageComponentType.equals(PackageConstants.PackageComponentType.SECTION) || packageComponentType.equals(PackageConstants.PackageComponentType.SECTIONC5)) &&
					(status.equals(PackageComponentStatus.ADDED.getStringValue()) || status.equals(PackageComponentStatus.DELETED.getStringValue())))
			{
				//Adding or deleting a section also changes the section order
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.SECTIONORDER.getIntValue(), applicationId,true);
			}
			
			// Same cascade for form fields, re-marking FORMFIELDORDERPATCH as modified for the
			// app.
			if(PackageUtil.isFormFieldType(packageComponentType.getIntValue()) && (status.equals(PackageComponentStatus.ADDED.getStringValue()) || status.equals(PackageComponentStatus.DELETED.getStringValue())))
			{
				//Adding or deleting a field also changes the field order
				AppUpdateManager.getInstance(applicationId).updateModifiedTime(PackageConstants.PackageComponentType.FORMFIELDORDERPATCH.getIntValue(),applicationId,true);
			}
			// The recursive calls carry PHONE_REPORT or TABLET_REPORT, so each gets its own
			// page-component check and, not being REPORT, recurses no further. They receive the
			// same status and moreInfo.
			if(packageComponentType.equals(PackageComponentType.REPORT))
			{
				// If the reports have phone or tablet views, track them as well along with desktop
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
		catch (Exception ex) 
		{
			LOGGER.log(Level.SEVERE, "Exception while updating modified time componentType:::"+packageComponentType.getIntValue() + "componentId :::"+componentId+"\n" + ex.getMessage(), ex);
		}
	}
	
	/**
	 * Keeps one App_Property_Tracking row per application and component type. It refreshes
	 * modified time and user when a row exists; otherwise it inserts one with created and modified
	 * both set to now. Times are epoch milliseconds, unlike the Timestamps used for unique
	 * components. No feature or app-type check applies here, and exceptions are logged and
	 * swallowed.
	 */
	public void updateModifiedTime(CreatorComponentType packageComponentType,Long componentId) 
	{
		try
		{
			// Requires a current IAM user; without one the call throws, the error is logged and
			// nothing is written.
			Long loginuserid = CreatorIAMUtil.getCurrentUser().getZuid();
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			Long userId = zohoBean.getUserIdFromZuid(loginuserid);
			ZCAppPropertyTracking zcapppropertytracking = null;
			zcapppropertytracking = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(applicationId);
			boolean hasAppPropertyTracking = zcapppropertytracking.hasAppPropertyTracking(packageComponentType.getIntValue());
			if(hasAppPropertyTracking)
			{
				Long id = zcapppropertytracking.getAppPropertyTrackingId(packageComponentType.getIntValue());
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Property_Tracking");
				updateQuery.setCriteria(ZCCriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), id, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("App_Property_Tracking", "COMPONENT_TYPE"), packageComponentType.getIntValue(), QueryConstants.EQUAL)));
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
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Updating Modified time", e);
		}
	}
	
	/**
	 * Records a deletion only for components present in the app's published components;
	 * unpublished ones are ignored. The tracking row and an optional parent row are written in one
	 * update. Exceptions are logged and rethrown.
	 */
	public void updateDeletedComponents(CreatorComponentType creatorCompType,Long componentId,Long parentID) throws Exception
	{
		try
		{
			Long loginuserid = CreatorIAMUtil.getCurrentUser().getZuid();
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			Long userId = zohoBean.getUserIdFromZuid(loginuserid);
			
			ZCPublishedComponent zcPub = MetaManagerBeanImpl.getInstance().getPublishedComponents(applicationId);
			
			Published_Component pub = zcPub.getPublishedComponentEntity(componentId, creatorCompType.getIntValue());
			if (pub!=null)
			{
				DataObject dobj = DataAccess.constructDataObject();
				Row row = new Row("Deleted_Component_Tracking");
				row.set("APPLICATION_ID", applicationId);
				row.set("COMPONENT_ID", componentId);
				row.set("COMPONENT_TYPE", creatorCompType.getIntValue());
				row.set("DELETED_BY", userId);
				row.set("DELETED_DATETIME", System.currentTimeMillis());
				dobj.addRow(row);
				
				// For a data sharing rule whose given parent is not a published form, the first
				// FORM among the rule's published reference entries becomes the parent. If none is
				// found, the caller's parentID is kept.
				if(creatorCompType.equals(CreatorComponentType.DATASHARINGRULE))
				{
					Published_Component parentPublishedComp = zcPub.getPublishedComponentEntity(parentID, CreatorComponentType.FORM.getIntValue());
					if(parentPublishedComp == null)
					{
						Iterator<Published_Component> iter =  zcPub.getPublishedComponentRefEntriesForPublishedCompID(componentId, creatorCompType);
						while(iter.hasNext())
						{
							Published_Component pubComp = iter.next();
							if(pubComp.getComponentType().equals(CreatorComponentType.FORM.getIntValue()))
							{
								parentID = pubComp.getComponentId();
								break;
							}
						}
					}
				}
				
				if(parentID != null)
				{
					Row row1 = new Row("Deleted_Component_Parent_Tracking");
					// The parent row copies DELETED_COMPONENT_TRACKING_ID from the tracking row in
					// the same DataObject, so both must be written by the single update below.
					row1.set("DELETED_COMPONENT_TRACKING_ID", dobj.getRow("Deleted_Component_Tracking").get("DELETED_COMPONENT_TRACKING_ID"));
					row1.set("PARENT_COMPONENT_ID", parentID);
					dobj.addRow(row1);
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
			}
		}
		catch (Exception e) 
		{
			LOGGER.log(Level.SEVERE, "Updating Deletion Tracking", e);
			throw e;
		}
	}
	
	/**
	 * Makes one call per id and stops at the first exception, leaving earlier records persisted.
	 * An empty list writes nothing.
	 */
	public void bulkUpdateDeletedComponents(CreatorComponentType creatorCompType,List<Long> componentIds,Long parentID) throws Exception
	{	
		for(Long id : componentIds)
		{
			updateDeletedComponents(creatorCompType,id,parentID);
		}
	}
	
	/**
	 * For a published component, this records the deletion through updateDeletedComponents, reads
	 * the tracking entry back and adds a transfer row pointing it at transferToCompId. For an
	 * unpublished component, every transfer row that targets componentId is re-pointed to
	 * transferToCompId. Exceptions propagate.
	 */
	public void updatePermissionTable(CreatorComponentType packageComponentType,Long componentId,Long parentID,Long transferToCompId) throws Exception
	{

		ZCPublishedComponent publishedComp = MetaManagerBeanImpl.getInstance().getPublishedComponents(applicationId);
		Published_Component pub = publishedComp.getPublishedComponentEntity(componentId, packageComponentType.getIntValue());
		if(pub != null)
		{
			if(com.zoho.creator.packages.v2.util.PackageUtil.isMappedProfileDeleted(componentId, applicationId, packageComponentType))
			{
				UpdateQuery updateQuery = new UpdateQueryImpl("Deleted_Component_Transfer_Tracking");
				updateQuery.setCriteria(ZCCriteria.get(new Column("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID"), componentId, QueryConstants.EQUAL));
				updateQuery.setUpdateColumn("TRANSFER_TO_COMPONENT_ID",transferToCompId);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			updateDeletedComponents(packageComponentType,componentId,parentID);
			DataObject dobj = DataAccess.constructDataObject();
			// Reads the entry back from the metadata after updateDeletedComponents. If none is
			// found, id stays null and the transfer row is written with a null tracking id.
			ZCDeletedComponentTracking zcDeletedCompTracking =  MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationId);
			Deleted_Component_Tracking deletedCompTracking =  zcDeletedCompTracking.getDeletedComponentTrackingEntity(componentId, packageComponentType.getIntValue());
			Long id = null;
			if(deletedCompTracking != null)
			{
				id = deletedCompTracking.getDeletedComponentTrackingId();
			}
			if(transferToCompId != null)
			{
				Row row1 = new Row("Deleted_Component_Transfer_Tracking");
				row1.set("DELETED_COMPONENT_TRACKING_ID", id);	
				row1.set("TRANSFER_TO_COMPONENT_ID", transferToCompId);
				dobj.addRow(row1);
			}
			// With a null transferToCompId, the DataObject holds no rows.
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
		else 
		{
			ZCDeletedComponentTracking zcDeletedCompTracking =  MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationId);
			Iterator<Deleted_Component_Transfer_Tracking> iter =  zcDeletedCompTracking.getDeletedComponentTransferTrackingEntityWithTransferID(componentId);
			// Collects the tracking ids of all transfer rows whose target is componentId, and
			// retargets them in one IN update.
			List<Long> deletedCompIDs = new ArrayList<Long>();
			while(iter.hasNext())
			{
				Deleted_Component_Transfer_Tracking transferTrackingEntry = iter.next();
				deletedCompIDs.add(transferTrackingEntry.getDeletedComponentTrackingId());
			}
			UpdateQuery updateQuery = new UpdateQueryImpl("Deleted_Component_Transfer_Tracking");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Deleted_Component_Transfer_Tracking", "DELETED_COMPONENT_TRACKING_ID"), deletedCompIDs.toArray(), QueryConstants.IN));
			updateQuery.setUpdateColumn("TRANSFER_TO_COMPONENT_ID",transferToCompId);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}
	}
	
	/**
	 * Refreshes or inserts the Form_Component_Order_Tracking row for one form and component type.
	 * The user comes from the current IAM user or, without one, from setUserID, and may be null.
	 * Exceptions propagate.
	 */
	public void updateComponentOrderTable(CreatorComponentType packageComponentType,Long componentId) throws MissingMetaObjectException, Exception
	{
		Long userId = null;
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		if(CreatorIAMUtil.getCurrentUser() != null)
		{
			 userId = zohoBean.getUserIdFromZuid(CreatorIAMUtil.getCurrentUser().getZuid());
		}
		else
		{
			userId = getUserID();
		}
		
		DataObject dobj = DataAccess.constructDataObject();
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(applicationId);
		Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, packageComponentType.getIntValue());
		if(formCompOrderTracking!= null)
		{	
			UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component_Order_Tracking");
			updateQuery.setCriteria(ZCCriteria.get(new Column("Form_Component_Order_Tracking", "FORM_ID"), componentId, QueryConstants.EQUAL).and(ZCCriteria.get(new Column("Form_Component_Order_Tracking", "COMPONENT_TYPE"), packageComponentType.getIntValue(), QueryConstants.EQUAL)));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", userId);
			ZohoCreatorUtil.getPersistence().update(updateQuery);	
				
		}
		else
		{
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
		// In the update branch the DataObject is empty, so this write only persists the inserted
		// row.
		ZohoCreatorUtil.getPersistence().update(dobj);
	}
	
	/**
	 * The same updates for callers that still name the older PackageComponentTypes; each maps to
	 * the CreatorComponentType of the same code.
	 */
	public void updateModifiedTime(PackageComponentTypes packageComponentType,Long componentId)
	{
		updateModifiedTime(packageComponentType.toCreatorComponentType(), componentId);
	}

	/**
	 * Unlike the CreatorComponentType overload, this one logs and swallows the exception, so
	 * callers are not told the record failed.
	 */
	public void updateDeletedComponents(PackageComponentTypes packageComponentType,Long componentId,Long parentID)
	{
		try
		{
			updateDeletedComponents(packageComponentType.toCreatorComponentType(), componentId, parentID);
		}
		catch (Exception e)
		{
			LOGGER.log(Level.SEVERE, "Updating Deletion Tracking", e);
		}
	}

	public void updatePermissionTable(PackageComponentTypes packageComponentType,Long componentId,Long parentID,Long transferToCompId) throws Exception
	{
		updatePermissionTable(packageComponentType.toCreatorComponentType(), componentId, parentID, transferToCompId);
	}

	public void updateComponentOrderTable(PackageComponentTypes packageComponentType,Long componentId) throws MissingMetaObjectException, Exception
	{
		updateComponentOrderTable(packageComponentType.toCreatorComponentType(), componentId);
	}

	/**
	 * Stamps every listed application in one IN update, with one shared timestamp.
	 */
	public static void  bulkUpdateWebAppModifiedTime(List<Long> appIds) throws Exception
	{
		UpdateQuery s=new UpdateQueryImpl("WebApplication");
		Criteria c = ZCCriteria.get(new Column("WebApplication", "APPLICATION_ID"), appIds.toArray(), QueryConstants.IN);
		s.setCriteria(c);
		s.setUpdateColumn("MODIFICATION_DATE",new Timestamp(System.currentTimeMillis()));
		ZohoCreatorUtil.getPersistence().update(s);
	}
	
	/**
	 * Uses the argument, not applicationId, to pick the WebApplication row.
	 */
	public void updateWebAppModifiedTime(Long appID) throws DataAccessException
	{
		UpdateQuery s=new UpdateQueryImpl("WebApplication");
		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, QueryConstants.EQUAL);
		s.setCriteria(c);
		s.setUpdateColumn("MODIFICATION_DATE",new Timestamp(System.currentTimeMillis()));
        ZohoCreatorUtil.getPersistence().update(s);
	}
	
	/**
	 * Sets the fallback user that updateComponentOrderTable uses when no IAM user is present.
	 */
	public void setUserID(Long userID)
    {
      this.userId=userID;
    }
	public Long getUserID()
    {
        return this.userId;
    }
}
