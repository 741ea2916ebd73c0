/*
 * Records changes to an application's components in the package-tracking tables so that sandbox
 * and developer apps can later work out what was added, modified or deleted. A manager is built by
 * getInstance, which sorts the app into at most one of three kinds: sandbox, developer or
 * installed. That kind then decides which rows the main updateModifiedTime writes: a
 * Unique_Components row for every tracked component, plus Package_Components rows for sandbox and
 * developer apps. All the integer and boolean overloads funnel into the five-argument
 * updateModifiedTime, which can call itself again through a fresh instance to record section
 * order, field order and phone or tablet report deletions. The remaining methods write
 * App_Property_Tracking, deletion, transfer, form-order and WebApplication rows;
 * updatePermissionTable relies on updateDeletedComponents having written its row first.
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
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.EnvironmentUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Deleted_Component_Tracking;
import com.zoho.creator.entitymodel.appcreator.Form_Component_Order_Tracking;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Packages;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCAppPropertyTracking;
import com.zoho.creator.environment.metaobject.ZCDeletedComponentTracking;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCAccount;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentStatus;
import com.zoho.creator.packages.util.PackageConstants.PackageComponentType;
import com.zoho.creator.packages.v2.util.PackageConstants.PackageComponentTypes;
import com.zoho.creator.pricing.util.FeatureStatusUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdateManager {
	private static final Logger LOGGER = Logger.getLogger(AppUpdateManager.class.getName());
	/**
	 * Fixed at construction; setApplicationId changes only this id and does not recompute the
	 * three flags below.
	 */
	private Long applicationId;
	private boolean isSandboxApp = false;
	private boolean isDeveloperApp = false;
	private boolean isInstalledApp = false;
	public AppUpdateManager(Long applicationId,boolean isSandboxApp,boolean isDeveloperApp, boolean isInstalledApp) {
		this.applicationId = applicationId;
		this.isSandboxApp = isSandboxApp;
		this.isDeveloperApp = isDeveloperApp;
		this.isInstalledApp = isInstalledApp;
	}

	/**
	 * Reads the app id from the thread-local current app. A null id leaves all three flags false.
	 * The sandbox test depends on the feature flag: under the new sandbox it checks for an IDE
	 * app, otherwise it uses the legacy sandbox check. Developer is tested only when the app is
	 * not a sandbox, and installed only when it is neither, so at most one flag is ever true.
	 */
	public static AppUpdateManager getInstance() {
		Long applicationId = AppScriptUtil.currentAppId.get();
		boolean isSandboxApp;
		if(FeatureStatusUtil.isNewSandboxEnabled()) {
			isSandboxApp = applicationId != null ? EnvironmentUtil.isIdeApp(applicationId) : false;
		}else {
			isSandboxApp = applicationId != null ? SandboxUtil.isSandboxApp(applicationId) : false;
		}
		boolean isDeveloperApp = isSandboxApp ? false : (applicationId != null ? PackageUtil.hasPackages(applicationId) : false);
		boolean isInstalledApp = false;
		if(isSandboxApp == false && isDeveloperApp == false && applicationId != null) {
			isInstalledApp = PackageUtil.isInstalledApp(applicationId);
		}
		return new AppUpdateManager(applicationId,isSandboxApp,isDeveloperApp,isInstalledApp);
	}
	/**
	 * Applies the same precedence as the no-argument version to an explicit id, but the sandbox
	 * and package checks run even when the id is null.
	 */
	public static AppUpdateManager getInstance(Long applicationId) {
		boolean isSandboxApp;
		if(FeatureStatusUtil.isNewSandboxEnabled()) {
			 isSandboxApp = EnvironmentUtil.isIdeApp(applicationId);
		}else {
			 isSandboxApp = SandboxUtil.isSandboxApp(applicationId);
		}
		boolean isDeveloperApp = isSandboxApp ? false : PackageUtil.hasPackages(applicationId);
		boolean isInstalledApp = false;
		if(isSandboxApp == false && isDeveloperApp == false && applicationId != null) {
			isInstalledApp = PackageUtil.isInstalledApp(applicationId);
		}
		return new AppUpdateManager(applicationId,isSandboxApp,isDeveloperApp,isInstalledApp);
	}
	/**
	 * Trusts the caller's developer flag and skips the sandbox and installed lookups, so both of
	 * those flags stay false.
	 */
	public static AppUpdateManager getInstance(Long applicationId, boolean isDeveloperApp) {
		return new AppUpdateManager(applicationId,false,isDeveloperApp,false);
	}
	/**
	 * Only the id changes here; the flags keep describing the app this instance was built for.
	 */
	public void setApplicationId(Long applicationId) {
		this.applicationId = applicationId;
	}
	/**
	 * True when the app is any tracked kind, unless the current thread is in the middle of a
	 * package publish.
	 */
	public boolean getIsUpdateNeeded() {
		return (isSandboxApp || isDeveloperApp || isInstalledApp) && !AppScriptUtil.isPackagePublish.get();
	}
	/**
	 * Maps true to status 2 ("Modified") and false to 1 ("Added").
	 */
	public void updateModifiedTime(Integer componentType,Long componentId,boolean isModified){
		updateModifiedTime(componentType, componentId, isModified ? 2 : 1);		
	}
	public void updateModifiedTime(Integer componentType,Long componentId,boolean isModified,Long newComponentId){
		updateModifiedTime(componentType, componentId, isModified ? 2 : 1,newComponentId);		
	}
	public void updateModifiedTime(Integer componentType,Long componentId,int status) {	
		updateModifiedTime(componentType,componentId,status,null);
	}
	/**
	 * Only 2 becomes "Modified"; every other value, such as 1 or 3, becomes "Added". The integer
	 * type is converted through PackageComponentType.fromValue.
	 */
	public void updateModifiedTime(Integer componentType,Long componentId,int status, Long newComponentId) {
		updateModifiedTime(PackageComponentType.fromValue(componentType),componentId,status == 2 ? "Modified" : "Added",newComponentId);
	}
	public void updateModifiedTime(PackageComponentType packageComponentType,Long componentId,String status) {
		updateModifiedTime(packageComponentType,componentId,status,null);
	}
	public void updateModifiedTime(PackageComponentType packageComponentType,Long componentId,String status,Long newComponentId) {
		updateModifiedTime(packageComponentType,componentId,status,newComponentId,null);
	}
	/**
	 * Upserts or removes the Unique_Components row for one component and, for new components,
	 * links it to the app's packages. The status strings used here are "Added", "Modified" and
	 * "Deleted". Every exception is caught and logged, so callers never see a failure.
	 */
	public void updateModifiedTime(PackageComponentType packageComponentType,Long componentId,String status,Long newComponentId, String moreInfo){
		try {
			
			// When the new sandbox feature is enabled, the whole method does nothing.
			if(!FeatureStatusUtil.isNewSandboxEnabled()) {
				if (componentId == null) {
					return;
				}
				if (applicationId == null) {
					return;
				}
				// An inter-DC sync runs even when getIsUpdateNeeded is false, but an installed app
				// is still excluded.
				if(PackageConstants.isInterDCSync.get() || this.getIsUpdateNeeded()) {
					if(isInstalledApp) {
						return;
					}
					LOGGER.log(Level.SEVERE,"updating PackageComponentType--"+packageComponentType+" of componentId--"+componentId+" status--"+status+" newComponentId--"+newComponentId);
					int componentType = packageComponentType.getIntValue();
					ZCApplication zcapp = MetaManagerBeanImpl.getInstance().getApplication(applicationId);
					/** Reports that are not being deleted are skipped when they are not placed on a page. */
					if((componentType == PackageComponentType.REPORT.getIntValue() || componentType == PackageComponentType.PHONE_REPORT.getIntValue() || componentType == PackageComponentType.TABLET_REPORT.getIntValue()) && !status.equals(PackageComponentStatus.DELETED.getStringValue())) {
						/**
						 * Fetching the page component may throw if the component does not exist.
						 * */
						try {
							// A report that is not being deleted, and has no page component or a
							// page id of 0, is not tracked. If the lookup itself throws, the error
							// is logged and tracking continues.
							if(zcapp.getPageComponentEntity(componentId)==null || zcapp.getPageComponentEntity(componentId).getPageId()==0) {
								return;
							}
						}catch (Exception e) {
							LOGGER.log(Level.SEVERE,"Exception occurred while fetching meta for report in AppUpdateManager :: componentid "+componentId+" status :: "+status);
						}
					}
					ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(applicationId);
					ZCAccount zcacc = MetaManagerBeanImpl.getInstance().getAccount();
					
					// Converts the login ZUID string to the account user id that is stored as
					// ADDED_BY. A non-numeric ZUID throws and ends up in the outer catch.
					Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(Long.parseLong(AppCreatorUtil.getLoginUserZuid()));
					
					// With a replacement id, the existing unique component row is repointed to
					// newComponentId and its status reset to Released, or to Deleted for a delete.
					// MORE_INFORMATION is overwritten even when moreInfo is null, and the lookup
					// type swap below is not applied.
					if(newComponentId !=null) {
						LOGGER.log(Level.SEVERE,"Updating unique component entry for component id {0}",componentId);
						Long uniqueComponentId = zcUniqueComponents.getUniqueComponentId(componentId, componentType);
						UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
						updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
						updateQuery.setUpdateColumn("COMPONENT_ID", newComponentId);
						updateQuery.setUpdateColumn("STATUS", "Released");
						updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
						updateQuery.setUpdateColumn("MORE_INFORMATION", moreInfo);
						if(status.equals("Deleted")) {
							updateQuery.setUpdateColumn("STATUS", "Deleted");
						}
						
						ZohoCreatorUtil.getPersistence().update(updateQuery);
					
					}else {
						boolean hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId,componentType);
						boolean ischangeFromLookupToBidirLookup = false;
						boolean ischangeFromBidirLookupToLookup = false;
						// A field stored as a plain lookup can come back typed as a bidirectional
						// lookup. Here the search is retried under the lookup type, and
						// componentType is switched so that the existing id is found. The TYPE
						// column is then rewritten further down. Once this succeeds, the reverse
						// check below is skipped because hasUniqueComponent is already true.
						if(componentType==PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() && !hasUniqueComponent) {
							hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId,PackageComponentType.FORMLOOKUPFIELD.getIntValue());
							if(hasUniqueComponent) {
								//Means user has changed lookup field to bidirectional lookup
								ischangeFromLookupToBidirLookup = true;
								componentType = PackageComponentType.FORMLOOKUPFIELD.getIntValue();
							}
						}
						/**
						 *  If the user change the bi-directional lookup to single lookup, the type is PackageComponentType.FORMLOOKUPFIELD.getIntValue() 
						 *  but it is mapped whith bi-directional lookup. 
						 */
						if(componentType==PackageComponentType.FORMLOOKUPFIELD.getIntValue() && !hasUniqueComponent) {
							hasUniqueComponent = zcUniqueComponents.hasUniqueComponent(componentId,PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
							if(hasUniqueComponent) {
								//Means user has changed bidirectional lookup field to lookup
								ischangeFromBidirLookupToLookup = true;
								componentType = PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue();
							}
						}
						// Deleting a component that was never tracked writes nothing.
						if(!hasUniqueComponent) {
							if(!status.equals(PackageComponentStatus.DELETED.getStringValue())) {
								DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
								Row uniqueComponentRow = new Row("Unique_Components");
								uniqueComponentRow.set("COMPONENT_ID", componentId);
								uniqueComponentRow.set("TYPE", componentType);
								uniqueComponentRow.set("APPLICATION_ID", applicationId);
								uniqueComponentRow.set("STATUS", "Released");
								uniqueComponentRow.set("ADDED_DATE", new Timestamp(System.currentTimeMillis()));
								uniqueComponentRow.set("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
								// The package rows below are added to this same DataObject, so
								// they persist in one update together with the new unique
								// component row.
								dobj.addRow(uniqueComponentRow);
								LOGGER.log(Level.SEVERE,"Created unique component entry for Componet Id {0}",componentId);
								if(isSandboxApp) {
									LOGGER.log(Level.SEVERE,"updating SandboxApp app--"+applicationId+" PackageComponentType--"+packageComponentType+" of componentId--"+componentId+" status--"+status+" newComponentId--"+newComponentId);
									// A sandbox links the new component only to the first package
									// in the app's package list.
									Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
									Row packageComponentRow = new Row("Package_Components");
									packageComponentRow.set("PACKAGE_ID", packageId);
									// The id is read from the unique component row held in the
									// same DataObject, which ties the two rows together before
									// either is written.
									packageComponentRow.set("UNIQUE_COMPONENT_ID",uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
									packageComponentRow.set("ADDED_BY", loginUserId);
									packageComponentRow.set("STATUS", PackageComponentStatus.ADDED.getStringValue());
									packageComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
									dobj.addRow(packageComponentRow);
								}else if(isDeveloperApp && (componentType == PackageComponentType.FORMFORMULAFIELD.getIntValue() || componentType == PackageComponentType.FORMLOOKUPFIELD.getIntValue() || 
										componentType == PackageComponentType.FORMSUBFORMFIELD.getIntValue() || componentType == PackageComponentType.FORMFIELD.getIntValue() || componentType == PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue() || componentType == PackageComponentType.FORMSUBFORMLOOKUPFIELD.getIntValue() || componentType == PackageComponentType.FORMBUTTON.getIntValue())) {
									LOGGER.log(Level.SEVERE,"updating Developer app--"+applicationId+" PackageComponentType--"+packageComponentType+" of componentId--"+componentId+" status--"+status+" newComponentId--"+newComponentId);
									// For a developer app, only the listed form field and button
									// types get package rows, one row per package of the app.
									// Other types get only the unique component row.
									List<Packages> appPackages = zcacc.getAppPackagesMap().get(applicationId);
									for (Packages pkg : appPackages) {
										Long packageId = pkg.getPackageId();
										Row packageComponentRow = new Row("Package_Components");
										packageComponentRow.set("PACKAGE_ID", packageId);
										packageComponentRow.set("UNIQUE_COMPONENT_ID",uniqueComponentRow.get("UNIQUE_COMPONENT_ID"));
										packageComponentRow.set("ADDED_BY", loginUserId);
										packageComponentRow.set("STATUS", PackageComponentStatus.ADDED.getStringValue());
										packageComponentRow.set("ADDED_DATE",new Timestamp(System.currentTimeMillis()));
										dobj.addRow(packageComponentRow);
									}
								}
								ZohoCreatorUtil.getPersistence().update(dobj);
							}
						}else {
							// An existing entry is handled in this branch. Deletes may remove rows
							// and return early, which also skips the follow-up calls at the end of
							// the method.
							Long uniqueComponentId = zcUniqueComponents.getUniqueComponentId(componentId, componentType);
							if(PackageComponentStatus.DELETED.getStringValue().equals(status)) {
								if(isSandboxApp) {
									// In a sandbox, a component whose package row is still "Added"
									// is removed from Unique_Components outright instead of being
									// marked deleted.
									Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
									ZCPackage pkg = MetaManagerBeanImpl.getInstance().getPackage(packageId);
									Package_Components pkgcomponent = pkg.getPackageComponentsEntity(pkg.getPackageComponentId(uniqueComponentId),true);
									if(PackageComponentStatus.ADDED.getStringValue().equals(pkgcomponent.getStatus())) {
										ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
										return;
									}
								}else if(isDeveloperApp) {
									// Starts true; any package whose row has status "None" keeps
									// the unique component alive. Packages with no row for this
									// component are skipped, and rows still "Added" are collected
									// for removal.
									boolean needDeleteInUC = true;
									List<Long> packageComponentIds = new ArrayList<Long>();
									List<Packages> appPackages = zcacc.getAppPackagesMap().get(applicationId);
									for (Packages pkg : appPackages) {
										Long packageId = pkg.getPackageId();
										ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
										Package_Components pkgcomponent = zcpackage.getPackageComponentsEntity(zcpackage.getPackageComponentId(uniqueComponentId),true);
										if(pkgcomponent == null) {
											continue;
										}
										if(PackageComponentStatus.NONE.getStringValue().equals(pkgcomponent.getStatus())){
											needDeleteInUC = false;
											continue;
										}
										if(PackageComponentStatus.ADDED.getStringValue().equals(pkgcomponent.getStatus())) {
											packageComponentIds.add(pkgcomponent.getPackageComponentId());
										}
									}
									LOGGER.log(Level.SEVERE,"AppUpdate Manager Developer Account - Delete, needDeleteInUC "+needDeleteInUC +"packageComponentIds "+packageComponentIds);
									// Example: package A holds an "Added" row and package B a
									// "None" row. Only A's row is deleted, and the unique
									// component is then marked Deleted below. With no "None" row
									// at all, including when no package has a row, the unique
									// component is deleted outright.
									if(needDeleteInUC) {
										ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
										return;
									}else {
										if(!packageComponentIds.isEmpty()) {
											ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column("Package_Components", "PACKAGE_COMPONENT_ID"), packageComponentIds.toArray(), 8));
										}
									}
								}
							}
							// Every remaining case refreshes MODIFIED_DATE, and rewrites TYPE when
							// a lookup switched kind.
							UpdateQuery updateQuery = new UpdateQueryImpl("Unique_Components");
							updateQuery.setCriteria(new Criteria(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"), uniqueComponentId, 0));
							updateQuery.setUpdateColumn("MODIFIED_DATE", new Timestamp(System.currentTimeMillis()));
							if(ischangeFromLookupToBidirLookup) {
								updateQuery.setUpdateColumn("TYPE", PackageComponentType.FORMBIDIRECTIONALLOOKUPFIELD.getIntValue());
							}
							if(ischangeFromBidirLookupToLookup) {
								updateQuery.setUpdateColumn("TYPE", PackageComponentType.FORMLOOKUPFIELD.getIntValue());
							}
							/*** Starts modifying moreinformaion and status ***/
							if(status.equals("Modified")) {
								if(moreInfo != null) {
									JSONObject newMoreInfojson = new JSONObject(moreInfo);
									if(packageComponentType.equals(PackageComponentType.FORMSUBFORMFIELD)){
										String oldMoreInfo =zcUniqueComponents.getUniqueComponentsEntity(componentId, componentType).getMoreInformation();
										// A new subform-to-form name is kept only if
										// PackageUtil.isTrackingNeededForComponent accepts
										// subFormFormCompNameTime. That string must be in the
										// format Timestamp.valueOf accepts, otherwise the outer
										// catch receives the error.
										if(newMoreInfojson.has("subFormFormCompNames")) {
											Long packageId = zcacc.getAppPackagesMap().get(applicationId).get(0).getPackageId();
											ZCPackage pkg = MetaManagerBeanImpl.getInstance().getPackage(packageId);
											if(oldMoreInfo != null) {
												JSONObject json = new JSONObject(oldMoreInfo);
												if(newMoreInfojson.has("subFormFormCompNames") && PackageUtil.isTrackingNeededForComponent(pkg, pkg.getPackageComponentId(uniqueComponentId), Timestamp.valueOf((String)newMoreInfojson.get("subFormFormCompNameTime")))) {
													newMoreInfojson.remove("subFormFormCompNameTime");
													if(json.has("subFormFormCompNames")) {
														JSONArray jsonarray = json.getJSONArray("subFormFormCompNames");
														// Only the first name of the incoming array is
														// appended to the stored array; the time key is
														// dropped before anything is saved.
														jsonarray.put((String)newMoreInfojson.getJSONArray("subFormFormCompNames").get(0));
														json.put("subFormFormCompNames",jsonarray);
													}else {
														json.put("subFormFormCompNames", newMoreInfojson.getJSONArray("subFormFormCompNames"));
													}
													moreInfo = json.toString();
												}
											}
											else {
												// With no stored info, a rejected timestamp clears
												// MORE_INFORMATION, while an accepted one stores the
												// incoming object without its time key.
												if(!PackageUtil.isTrackingNeededForComponent(pkg, pkg.getPackageComponentId(uniqueComponentId), Timestamp.valueOf((String)newMoreInfojson.get("subFormFormCompNameTime")))) {
													moreInfo = null;
												}
												else {
													newMoreInfojson.remove("subFormFormCompNameTime");
													moreInfo = newMoreInfojson.toString();
												}
											}
										}
										/*When linkName is changed alone*/
										else if (!newMoreInfojson.has("subFormFormCompNames") && !newMoreInfojson.has("linkName")) {
											if(oldMoreInfo != null) {
												JSONObject json = new JSONObject(oldMoreInfo);
												if(json.has("fieldLinkNameChnages")) {
													JSONObject json3 = new JSONObject(json.get("fieldLinkNameChnages").toString());
													json3.put(newMoreInfojson.keys().next(), newMoreInfojson.getString(newMoreInfojson.keys().next()));
													json.put("fieldLinkNameChnages",json3);
												}else {
													json.put("fieldLinkNameChnages",new JSONObject(moreInfo));
												}
												moreInfo = json.toString();
											}
											else {
												JSONObject json  = new JSONObject();
												json.put("fieldLinkNameChnages",new JSONObject(moreInfo));
												moreInfo = json.toString();
											}
										}
										/*Otherwise keep the previously tracked field link name changes and subform-to-form names*/
										else if(oldMoreInfo != null ) {
											JSONObject json = new JSONObject(oldMoreInfo);
											if(json.has("fieldLinkNameChnages")) {
												newMoreInfojson.put("fieldLinkNameChnages", json.getJSONObject("fieldLinkNameChnages"));
												moreInfo = newMoreInfojson.toString();
											}
											if(json.has("subFormFormCompNames")){
												newMoreInfojson.put("subFormFormCompNames", json.getJSONArray("subFormFormCompNames"));
												moreInfo = newMoreInfojson.toString();
											}
										}
									}
									updateQuery.setUpdateColumn("MORE_INFORMATION", moreInfo);
								}
							}
							else if(status.equals("Deleted")) {
								updateQuery.setUpdateColumn("STATUS", "Deleted");
								updateQuery.setUpdateColumn("MORE_INFORMATION", moreInfo);
							}
							else {
								updateQuery.setUpdateColumn("STATUS", "Released");
								updateQuery.setUpdateColumn("MORE_INFORMATION", null);
							}
							/*** Ends modifying moreinformaion and status ***/
							ZohoCreatorUtil.getPersistence().update(updateQuery);
						}
					}
					/***	For Handling SectionC5 same as section ***/ 
					if((packageComponentType.equals(PackageComponentType.SECTION) || packageComponentType.equals(PackageComponentType.SECTIONC5)) && (status.equals(PackageComponentStatus.ADDED.getStringValue()) || status.equals(PackageComponentStatus.DELETED.getStringValue()))) {
						getInstance(applicationId).updateModifiedTime(PackageComponentType.SECTIONORDER.getIntValue(), applicationId, true);
					}
					// Adding or deleting a form field records a FORMFIELDORDERPATCH change for the
					// app in the same way.
					if(PackageUtil.isFormFieldType(packageComponentType.getIntValue()) && (status.equals(PackageComponentStatus.ADDED.getStringValue()) || status.equals(PackageComponentStatus.DELETED.getStringValue()))) {
						getInstance(applicationId).updateModifiedTime(PackageComponentType.FORMFIELDORDERPATCH.getIntValue(), applicationId, true);
					}
					// When a report is deleted, its phone and tablet reports are marked deleted as well.
					if(packageComponentType.equals(PackageComponentType.REPORT) && status.equals(PackageComponentStatus.DELETED.getStringValue())) {
						// The phone and tablet entries share the report's component id. Because
						// their status is Deleted, they skip the page check made for reports.
						getInstance(applicationId).updateModifiedTime(PackageComponentType.PHONE_REPORT, componentId, PackageComponentStatus.DELETED.getStringValue(),null,moreInfo);
						getInstance(applicationId).updateModifiedTime(PackageComponentType.TABLET_REPORT, componentId, PackageComponentStatus.DELETED.getStringValue(),null,moreInfo);
					}
				}
				
			}
	} catch (Exception ex) {
		LOGGER.log(Level.SEVERE,"Exception while updating modified time componentType:::"+packageComponentType.getIntValue()+"componentId :::"+componentId+"\n"+ex.getMessage(),ex);
		}
	}
	
	/**
	 * Upserts the App_Property_Tracking row for one component type of this app. Times are stored
	 * as epoch milliseconds. The update path refreshes the modified time and user, while the
	 * insert path sets created and modified to the same time and user. Failures are logged, not
	 * thrown.
	 */
	public void updateModifiedTime(PackageComponentTypes packageComponentType, Long componentId) {
		try {
			Long loginuserid = CreatorIAMUtil.getCurrentUser().getZUID();
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			Long userId = zohoBean.getUserIdFromZuid(loginuserid);
			
			ZCAppPropertyTracking zcapppropertytracking = null;
			zcapppropertytracking= MetaManagerBeanImpl.getInstance().getAppPropertyTracking(applicationId);
			
			boolean hasAppPropertyTracking = zcapppropertytracking
					.hasAppPropertyTracking(packageComponentType.getIntValue());
			if (hasAppPropertyTracking) {
				Long id = zcapppropertytracking.getAppPropertyTrackingId(packageComponentType.getIntValue());
				UpdateQuery updateQuery = new UpdateQueryImpl("App_Property_Tracking");
				updateQuery.setCriteria(
						CDACriteria.get(new Column("App_Property_Tracking", "APPLICATION_ID"), id, 0)
								.and(CDACriteria.get(new Column("App_Property_Tracking", "COMPONENT_TYPE"),
										packageComponentType.getIntValue(), 0)));
				updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
				updateQuery.setUpdateColumn("MODIFIED_BY", userId);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			} else {
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				Row row = new Row("App_Property_Tracking");
				row.set("APPLICATION_ID", applicationId);
				row.set("COMPONENT_TYPE", packageComponentType.getIntValue());
				row.set("CREATED_DATETIME", (System.currentTimeMillis()));
				row.set("MODIFIED_DATETIME", (System.currentTimeMillis()));
				row.set("CREATED_BY", userId);
				row.set("MODIFIED_BY", userId);
				dobj.addRow(row);
				ZohoCreatorUtil.getPersistence().update(dobj);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Updating Modified time",e);
		}
	}
	
	/**
	 * Writes a deletion record only for components that have been published; an unpublished
	 * component leaves no trace. Errors are logged and swallowed.
	 */
	public void updateDeletedComponents(PackageComponentTypes packageComponentType, Long componentId,Long parentID) {
		try {
			Long loginuserid = CreatorIAMUtil.getCurrentUser().getZUID();
			ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
			Long userId = zohoBean.getUserIdFromZuid(loginuserid);
			
			Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(applicationId).getPublishedComponentEntity(componentId,packageComponentType.getIntValue());
			if(pub != null) {
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				Row row = new Row("Deleted_Component_Tracking");
				row.set("APPLICATION_ID", applicationId);
				row.set("COMPONENT_ID", componentId);
				row.set("COMPONENT_TYPE", packageComponentType.getIntValue());
				row.set("DELETED_BY", userId);
				row.set("DELETED_DATETIME", (System.currentTimeMillis()));
				dobj.addRow(row);
				if(parentID != null) {
					Row row1 = new Row("Deleted_Component_Parent_Tracking");
					// The parent row takes its tracking id from the deletion row built in the same
					// DataObject, so both rows are written together.
					row1.set("DELETED_COMPONENT_TRACKING_ID", dobj.getRow("Deleted_Component_Tracking").get("DELETED_COMPONENT_TRACKING_ID"));
					row1.set("PARENT_COMPONENT_ID", parentID);
					dobj.addRow(row1);
				}
				ZohoCreatorUtil.getPersistence().update(dobj);
			}
			
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Updating Deletion Tracking",e);
		}
	}

	/**
	 * Handles a published component's deletion, optionally recording the component that its
	 * references move to. Unlike the tracking methods above, exceptions propagate to the caller.
	 */
	public void updatePermissionTable(PackageComponentTypes packageComponentType, Long componentId,
			Long parentID, Long transferToCompId) throws Exception {
		Published_Component pub = MetaManagerBeanImpl.getInstance().getPublishedComponents(applicationId).getPublishedComponentEntity(componentId,packageComponentType.getIntValue());
		if(pub != null) {
			// When the mapped profile was deleted, transfer rows that pointed at this component
			// are moved to point at transferToCompId.
			if(com.zoho.creator.packages.v2.util.PackageUtil.isMappedProfileDeleted(componentId, applicationId, packageComponentType)) {
				UpdateQuery updateQuery = new UpdateQueryImpl("Deleted_Component_Transfer_Tracking");
				updateQuery.setCriteria(CDACriteria.get(new Column("Deleted_Component_Transfer_Tracking", "TRANSFER_TO_COMPONENT_ID"), componentId, 0));
				updateQuery.setUpdateColumn("TRANSFER_TO_COMPONENT_ID", transferToCompId);
				ZohoCreatorUtil.getPersistence().update(updateQuery);
			}
			// This call must run before the lookup below, which reads back the deletion tracking
			// row it writes. If that row is not found, id stays null and the transfer row is
			// written with a null tracking id.
			updateDeletedComponents(packageComponentType, componentId, parentID);
			
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			ZCDeletedComponentTracking zcDeletedCompTracking = MetaManagerBeanImpl.getInstance().getDeletedComponentTracking(applicationId);
			Deleted_Component_Tracking deletedCompTracking = zcDeletedCompTracking.getDeletedComponentTrackingEntity(componentId,packageComponentType.getIntValue());
			Long id = null;
			if(deletedCompTracking !=null) {
				id = deletedCompTracking.getDeletedComponentTrackingId();
			}
			// Without a transfer target, the DataObject stays empty and the update below adds
			// nothing.
			if(transferToCompId!=null) {
				Row row1 = new Row("Deleted_Component_Transfer_Tracking");
				row1.set("DELETED_COMPONENT_TRACKING_ID", id);
				row1.set("TRANSFER_TO_COMPONENT_ID", transferToCompId);
				dobj.addRow(row1);
			}
			ZohoCreatorUtil.getPersistence().update(dobj);
		}
		
	}
	
	/**
	 * Upserts the order-tracking row keyed by form id and component type, using the current user
	 * for modified and created. On the update path the DataObject stays empty, so the final update
	 * adds no rows. Exceptions propagate.
	 */
	public void updateComponentOrderTable(PackageComponentTypes packageComponentType, Long componentId) throws MissingMetaObjectException, Exception {
		Long loginuserid = CreatorIAMUtil.getCurrentUser().getZUID();
		ZohoCreatorBean zohoBean = AppCreatorUtil.getZohoCreatorBean();
		Long userId = zohoBean.getUserIdFromZuid(loginuserid);
		
		DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
		
		ZCAppPropertyTracking zcApp = MetaManagerBeanImpl.getInstance().getAppPropertyTracking(applicationId);
		Form_Component_Order_Tracking formCompOrderTracking = zcApp.getFormComponentOrderEntity(componentId, packageComponentType.getIntValue());
		if(formCompOrderTracking!=null) {
			UpdateQuery updateQuery = new UpdateQueryImpl("Form_Component_Order_Tracking");
			updateQuery.setCriteria(CDACriteria.get(new Column("Form_Component_Order_Tracking", "FORM_ID"), componentId, 0)
					.and(CDACriteria.get(new Column("Form_Component_Order_Tracking", "COMPONENT_TYPE"), packageComponentType.getIntValue(), 0)));
			updateQuery.setUpdateColumn("MODIFIED_DATETIME", System.currentTimeMillis());
			updateQuery.setUpdateColumn("MODIFIED_BY", userId);
			ZohoCreatorUtil.getPersistence().update(updateQuery);
		}else {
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
	 * Updates the modification date of the given application.
	 * @param appID
	 * @throws DataAccessException 
	 */
	public void updateOtherAppModifiedTime(Long appID) throws DataAccessException {
		// Acts on the passed appID rather than the manager's own applicationId, and does not check
		// the package flags or the feature flag.
		UpdateQuery s = new UpdateQueryImpl("WebApplication");
		Criteria c = new Criteria(new Column("WebApplication", "APPLICATION_ID"), appID, 0);
		s.setCriteria(c);
		s.setUpdateColumn("MODIFICATION_DATE", new Timestamp(System.currentTimeMillis()));
		ZohoCreatorUtil.getPersistence().update(s);
	}

}
