package com.zoho.creator.packages.util;

import com.adventnet.appcreator.util.SecurityUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.developer.util.DeveloperUtil;
import com.zoho.creator.edit.util.SandboxUtil;
import com.zoho.creator.entitymodel.appcreator.Package_Component_Versions;
import com.zoho.creator.entitymodel.appcreator.Package_Components;
import com.zoho.creator.entitymodel.appcreator.Package_Versions;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.service.util.PlatformUtil;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that check component names and usage, look up managed
 * applications, log null pointer details, and resolve production form IDs
 * from sandbox form IDs.
 */
public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());
	/**
	 * Returns false when labelName matches a subform component name or is a key of
	 * "fieldLinkNameChnages". Returns true when no more-information JSON is stored. Missing input
	 * keys throw JSONException.
	 */
	public static boolean isProperName(JSONObject json) throws JSONException, Exception {
		Long applicationId = json.getLong("applicationId");
		String labelName = json.getString("labelName");
		ZCUniqueComponents uniqueComponents = ZCUniqueComponents.getInstance(applicationId);
		String moreInfo = uniqueComponents.getUniqueComponentsEntity(
				json.getLong("componentId"),
				PackageConstants.PackageComponentType.FORMSUBFORMFIELD.getIntValue()).getMoreInformation();
		if (moreInfo != null) {
			JSONObject moreInfoJson = new JSONObject(moreInfo);
			if (moreInfoJson.has("subFormFormCompNames")) {
				JSONArray subformCompNameArray = moreInfoJson.getJSONArray("subFormFormCompNames");
				for (int i = 0; i < subformCompNameArray.length(); i++) {
					String subFormFieldName = subformCompNameArray.getString(i);
					if (subFormFieldName.equals(labelName)) {
						return false;
					}
				}
			}
			// Only the key set is checked here; the mapped values are not compared with labelName.
			if (moreInfoJson.has("fieldLinkNameChnages")) {
				JSONObject linkNamesList = moreInfoJson.getJSONObject("fieldLinkNameChnages");
				if (linkNamesList.has(labelName)) {
					return false;
				}
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Reports true if any package component version of a form in the app has this exact link name,
	 * not only the latest version.
	 */
	public static boolean isFormNameUsed(String appLinkName,String formLinkName) throws Exception{
		Long devAppId = MetaManagerBeanImpl.getInstance().getApplication(appLinkName).getApplicationId();
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Components"));
		selectQuery.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Components", "PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Component_Versions", "PACKAGE_COMPONENT_ID"));
		selectQuery.addJoin(new Join("Unique_Components", "Package_Components",
				new String[] { "UNIQUE_COMPONENT_ID" }, new String[] { "UNIQUE_COMPONENT_ID" }, 2));
		selectQuery.addJoin(new Join("Package_Components", "Package_Component_Versions",
				new String[] { "PACKAGE_COMPONENT_ID" }, new String[] { "PACKAGE_COMPONENT_ID" },2));
		Criteria criteria = ZCCriteria.get(new Column("Unique_Components", "APPLICATION_ID"), devAppId, 0);
		criteria = criteria.and(ZCCriteria.get(new Column("Unique_Components", "TYPE"),PackageConstants.PackageComponentType.FORM.getIntValue(), 0));
		criteria = criteria.and(ZCCriteria.get(new Column("Package_Component_Versions", "LINK_NAME"),formLinkName, 0));
		selectQuery.setCriteria(criteria);
		// try-with-resources closes the data set on every path, including the early returns.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE,"Exception in checking Form Name Used", e);
			return false;
			}
	}
	
	/**
	 * Returns an empty set when no application matches. Otherwise it holds one entry per matching
	 * application ID.
	 */
	public static Set<Long> getManagedAppIds() throws DataAccessException {
		Set<Long> managedAppIds = new HashSet<Long>();
		SelectQuery maQuery = new SelectQueryImpl(new Table("WebApplication"));
		maQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
		maQuery.addSelectColumn(new Column("WebApplication", "FEATURE_PROPERTY"));
		maQuery.setCriteria(ZCCriteria.get(new Column("WebApplication", "FEATURE_PROPERTY"), 8L,4));
		DataObject dataObject = DataAccess.get(maQuery);
		Iterator<Row> rows = dataObject.getRows("WebApplication");

		while (rows.hasNext()) {
			Row waRow = rows.next();
			// The bit test runs again on every fetched row, so only rows with the 8 bit set in
			// FEATURE_PROPERTY are added, whatever the query criteria let through.
			boolean isManagedApp = ( waRow.getLong("FEATURE_PROPERTY") & 8L ) != 0;
			if( isManagedApp ) {
				managedAppIds.add( waRow.getLong("APPLICATION_ID") );
			}
		}
		return managedAppIds;
	}

	public static void nullPointerExceptionLogger(Throwable exception,int stackTraceLevel){
		StringBuffer returnString=new StringBuffer();		
		if(exception instanceof NullPointerException){
			StackTraceElement[] stackTraceArray= exception.getStackTrace();
			// If the trace has fewer frames than stackTraceLevel, nothing is appended. A zero or
			// negative level appends only the header line.
			if(stackTraceArray.length >= stackTraceLevel){				
				returnString.append("Null Pointer Exception Thrown at : ");
				for(int i=0;i<stackTraceLevel;i++){
					returnString.append("\n Class ");
					returnString.append(stackTraceArray[i].getClassName());
					returnString.append(" method ");
					returnString.append(stackTraceArray[i].getMethodName());
					returnString.append(" at line number : ");
					returnString.append(stackTraceArray[i].getLineNumber());
				}				
			}
		}
		 // This logs every time, so non-NullPointerException input and short traces produce an
		 // empty SEVERE entry.
		 LOGGER.log(Level.SEVERE, returnString.toString());
	}
	
	public static Long getProductionAppFormIdUsingSandboxAppFormID(Long formId, Long appID) throws Exception
	{
		// Stays null for platform developer accounts, non-sandbox apps, ADDED components, and
		// production apps that have no form with that link name.
		Long productionAppFormID = null;
		if(!PlatformUtil.isPlatformDeveloperAccount(SecurityUtil.getCurrentSpaceId()))
		{
			MetaManagerBeanImpl.getInstance().getApplication(appID);
			if (SandboxUtil.isSandboxApp(appID)) 
			{
				Long packageId = DeveloperUtil.getApplicationPackageId(appID);
				ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
				ZCUniqueComponents zcUniqueComponents = MetaManagerBeanImpl.getInstance().getUniqueComponents(appID);
				
				Package_Components packageComponent = zcpackage.getPackageComponentsEntity(zcUniqueComponents.getUniqueComponentId(formId,PackageConstants.PackageComponentType.FORM.getIntValue()));
				
				// A form whose package component is still ADDED gets no production lookup, and the
				// method returns null for it.
				if(!(packageComponent.getStatus().equals(PackageConstants.PackageComponentStatus.ADDED.getStringValue()))){
					String latestVersion = zcpackage.getLatestVersion();
					Package_Versions latestpkgVersion = zcpackage.getPackageVersionEntity(latestVersion);
					Long latestpackageVersionId = latestpkgVersion.getPackageVersionId();
					
					Package_Component_Versions pkgcompversion = zcpackage.getPackageComponentVersionEntity(packageComponent.getPackageComponentId(), latestpackageVersionId);
					// The production form is looked up by the link name stored for the latest
					// package version, not by the sandbox form's current name.
					String formOldLinkName = pkgcompversion.getLinkName();
					Long productionAppId = SandboxUtil.getProductionAppId(appID);
					ZCForm form = MetaManagerBeanImpl.getInstance().getApplication(productionAppId).getForm(formOldLinkName);//ignore_query_check
					if(form!= null){
						productionAppFormID = form.getFormId();
					}
				}
			}
		}
		return productionAppFormID;
	}
	
	public static boolean isComponentAdded(Long componentId, Integer componentType) throws DataAccessException {
		SelectQuery selectQuery = new SelectQueryImpl(new Table("Unique_Components"));
		selectQuery.addSelectColumn(new Column("Unique_Components", "UNIQUE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Components", "PACKAGE_COMPONENT_ID"));
		selectQuery.addSelectColumn(new Column("Package_Components", "STATUS"));
		
		Criteria criteria = new Criteria(new Column("Unique_Components","COMPONENT_ID"),componentId,0);
		criteria = criteria.and(new Criteria(new Column("Unique_Components", "TYPE"), componentType, 0));
		selectQuery.setCriteria(criteria);
		selectQuery.addJoin(new Join("Unique_Components", "Package_Components",
				new String[] { "UNIQUE_COMPONENT_ID" }, new String[] { "UNIQUE_COMPONENT_ID" }, 2));
		
		DataObject dataObject = DataAccess.get(selectQuery);
		// Only the first Package_Components row joined to the component is checked.
		Row row = dataObject.getRow("Package_Components");
		String status = row.getString("STATUS");
		return status.equals(PackageConstants.PackageComponentStatus.ADDED.getStringValue());
	}

}
