/*
 * Packages a service API, a Service_API row tied to a version row and a function, so it can be
 * moved between applications. generate reads the source rows and stores endpoint, method, response
 * format, version and the function's name and namespace as JSON in content. It also keeps version,
 * functionName and nameSpace in fields that getComponentJson exports, and on the installing side
 * fillPatchVariables reloads them from componentJson. install then adds, updates or deletes rows
 * by status, finding existing APIs by application, version and endpoint, and updateLinkName
 * applies an endpoint rename.
 */
package com.zoho.creator.packages.patch;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Custom_Workflow;
import com.zoho.creator.entitymodel.appcreator.Unique_Components;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCUniqueComponents;
import com.zoho.creator.packages.error.PatchException;
import com.zoho.creator.packages.util.PackageConstants;
import com.zoho.creator.packages.util.PackageUtil;
import com.zoho.creator.service.util.ServiceCreatorUtils;

import org.json.JSONObject;

public class ApiPatch extends Patch {
	
	/**
	 * Version string of the API, filled by generate or fillPatchVariables. install and
	 * updateLinkName use it to find the target row, so it must be set before either runs.
	 */
	private String version;
	private String functionName;
	private String nameSpace;
	private Long functionId;
	
	protected ApiPatch(PackageConstants.PackageComponentType packageComponentType, Long componentId) {
		super(packageComponentType, componentId);
	}
	
	public static ApiPatch getInstance(Long componentId) {
		return new ApiPatch(PackageConstants.PackageComponentType.API,componentId);
	}

	@Override
	public void generate() throws Exception {

		
		//generate the content
		JSONObject apijson=new JSONObject();	
		//Step1: Query the service api entry in DB
		DataObject dataObject = getServiceApiDO(componentId,null,null);
		// getRow returns the first row of each table. If componentId has no match in the current
		// application, both rows are null.
		Row serviceApiRow = dataObject.getRow("Service_API");
		Row serviceApiVersionRow = dataObject.getRow("Service_API_Version");
		long functionId=(Long) serviceApiRow.get("FUNCTION_ID");
		
		// The function is resolved by id in the source application so that its name and namespace
		// travel in the content. install later resolves the function in the target application by
		// that name and namespace.
		Custom_Workflow cusWorkflowRow =  MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId())
	    .getAppWorkflowDetails().getFunctionRow(functionId);
		
		apijson.put("version", (String) serviceApiVersionRow.get("VERSION"));
		apijson.put("endPoint", (String) serviceApiRow.get("END_POINT"));
		apijson.put("responseFormat", ((Integer) serviceApiRow.get("RESPONSE_FORMAT")).intValue());
		apijson.put("method", ((Integer) serviceApiRow.get("METHOD")).intValue());
		apijson.put("functionName", (String) cusWorkflowRow.getFunctionName());
		apijson.put("nameSpace", MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId())
	    .getFunctionNameSpace(cusWorkflowRow.getNamespaceId()));
		
		// The same values are kept in fields so that getComponentJson and fillRefPatches can use
		// them without parsing content again.
		version=(String) serviceApiVersionRow.get("VERSION");
		functionName=(String) cusWorkflowRow.getFunctionName();
		nameSpace=MetaManagerBeanImpl.getInstance().getApplication(mainContext.getApplicationId())
	    .getFunctionNameSpace(cusWorkflowRow.getNamespaceId());
		this.functionId = functionId;
		//Step2: Generate the content
		
		content=apijson.toString();
		
	}
	
	@Override
	public void validate() throws Exception {
		//NA
	}

	@Override
	public void fillRefPatches() throws Exception {
		//reference the function if it belongs to the current application
		if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId))
		{
			addRefPatchKey(PatchKey.get(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId));
		}
	}

	@Override
	public void fillPatchVariables() throws Exception {
		// Only install-type actions read the exported fields back. For DELETED patches, version is
		// instead taken from the unique-components record in install.
		if( (mainContext.getAction().equals(PackageConstants.Action.INSTALL) 
				|| mainContext.getAction().equals(PackageConstants.Action.SYNCSERVICE)
				|| mainContext.getAction().equals(PackageConstants.Action.NONDSCOMPONENTS_INSTALL))
			&& !status.equals(PackageConstants.PackageComponentStatus.DELETED)) {	
			version=componentJson.getString("version");
			functionName=componentJson.getString("functionName");
			nameSpace=componentJson.getString("nameSpace");
		} 
	}

	@Override
	public void preInstall() throws Exception {
	}

	@Override
	public void install() throws Exception {
		//Step1: create/update or delete the entries in DB
		if(status.equals(PackageConstants.PackageComponentStatus.ADDED)) {
			JSONObject apijson = new JSONObject(content);		
			ZCApplication zcapp=MetaManagerBeanImpl.getInstance().getApplication(mainContext.getAppLinkName());
			// The function row looked up by this name and namespace must already exist in the
			// target application when this runs; a missing key passes null for that part.
			String functionName = apijson.has("functionName")? apijson.getString("functionName"):null;
			String nameSpace = apijson.has("nameSpace")?apijson.getString("nameSpace"):null;
			Long functionId=zcapp.getFunctionRow(functionName, nameSpace).getFunctionId();
			String endPoint=apijson.getString("endPoint");		
			Integer responseFormat=(Integer) apijson.getInt("responseFormat");
			Integer method=(Integer) apijson.getInt("method");
			
			// Reuses the version row for this application and version if one exists, and otherwise
			// creates it, so several APIs of one version share one Service_API_Version row.
			long serviceApiVersionId=0;
			long applicationId=zcapp.getApplicationId();
			SelectQuery sq = new SelectQueryImpl(new Table("Service_API_Version"));
			sq.addSelectColumn(new Column(null, "*"));
			Join join=new Join("Service_API_Version","Service_API",new String[] {"SERVICE_API_VERSION_ID"},new String[]{"SERVICE_API_VERSION_ID"},1);			
			sq.addJoin(join);
			sq.setCriteria(CDACriteria.get(new Column("Service_API_Version", "APPLICATION_ID"), applicationId, 0).and(CDACriteria.get(new Column("Service_API_Version", "VERSION"), version, 0)));
			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
			Row serviceApiVersionRow = dataObject.getRow("Service_API_Version");
			if(serviceApiVersionRow != null) {
				serviceApiVersionId=(Long) serviceApiVersionRow.get("SERVICE_API_VERSION_ID");
			}
			else {
				DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
				Row newServiceApiVersionRow = new Row("Service_API_Version");
				newServiceApiVersionRow.set("VERSION", version);
				newServiceApiVersionRow.set("APPLICATION_ID",applicationId );
				dobj.addRow(newServiceApiVersionRow);
				ZohoCreatorUtil.getPersistence().update(dobj);
				// The generated id is read from the row after update has stored it.
				serviceApiVersionId=(Long) newServiceApiVersionRow.get("SERVICE_API_VERSION_ID");
			}
			DataObject dobj = ZohoCreatorUtil.getPersistence().constructDataObject();
			Row newServiceApiRow = new Row("Service_API");
			newServiceApiRow.set("SERVICE_API_VERSION_ID", serviceApiVersionId);
			newServiceApiRow.set("FUNCTION_ID", functionId);
			newServiceApiRow.set("METHOD",method);
			newServiceApiRow.set("RESPONSE_FORMAT", responseFormat);
			newServiceApiRow.set("END_POINT", endPoint);
			ServiceCreatorUtils.addTrackingDetails(true, true, newServiceApiRow);
			dobj.addRow(newServiceApiRow);
			ZohoCreatorUtil.getPersistence().update(dobj);			
			// Records the id assigned in this application as newComponentId.
			newComponentId=(Long) newServiceApiRow.get("SERVICE_API_ID");
		 } else if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED)) {
			JSONObject apijson = new JSONObject(content);		
			// Looks up the API by application, version and endpoint, matching componentName
			// against END_POINT rather than using componentId.
			DataObject dataObject = getServiceApiDO(null,version,componentName);
			Row serviceApiRow = dataObject.getRow("Service_API");
			Long apiId = (Long) serviceApiRow.get("SERVICE_API_ID");
			UpdateQuery updateQuery = new UpdateQueryImpl("Service_API");		
			updateQuery.setCriteria(CDACriteria.get(new Column("Service_API", "SERVICE_API_ID"), apiId, 0));
			updateQuery.setUpdateColumn("END_POINT", apijson.getString("endPoint"));
			// method and responseFormat are written in their string forms; for example, the int 2
			// becomes "2".
			updateQuery.setUpdateColumn("METHOD", apijson.get("method").toString());
			updateQuery.setUpdateColumn("RESPONSE_FORMAT", apijson.get("responseFormat").toString());
			ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
			ZohoCreatorUtil.getPersistence().update((UpdateQuery) updateQuery);
			// The existing id is reported as newComponentId only during inter-DC sync. Otherwise
			// newComponentId is left as it was.
			if(PackageConstants.isInterDCSync.get()) {
				newComponentId = apiId;
			} 
	       } else if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
	    	    ZCUniqueComponents zcuniqueComponents = mainContext.getZCUniqueComponents();
	    	    // version comes from the stored MORE_INFORMATION JSON when that JSON has it, and
	    	    // otherwise the value set earlier is kept. It selects which version's API with
	    	    // this endpoint gets deleted.
	    	    Unique_Components uc = zcuniqueComponents.getUniqueComponentsEntity(componentId, this.getComponentType());
	    	    String moreInfo=(String) uc.get("MORE_INFORMATION");
				if(moreInfo!=null) {
					JSONObject json =new JSONObject(moreInfo);
					if(json.has("version")) {
						version = json.getString("version");	
					}
				}
			DataObject dataObject = getServiceApiDO(null,version,componentName);
			Row serviceApiRow = dataObject.getRow("Service_API");
			Long apiId = (Long) serviceApiRow.get("SERVICE_API_ID");
			Criteria delCriteria =  CDACriteria.get(new Column("Service_API", "SERVICE_API_ID"), apiId, 0);
			ZohoCreatorUtil.getPersistence().delete(delCriteria);
	         }   
	}

	@Override
	public void postInstall() throws Exception {
	}

	@Override
	public String getDisplayName() throws Exception {
		// For DELETED, the name comes from stored package data. Otherwise the display name is the
		// endpoint of the row with componentId.
		if(status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			displayName = PackageUtil.getDisplayNameForDeletedPatches(mainContext.getZCApplication().getApplicationId(),
					componentId,getComponentType());
		} else {
			SelectQuery sq = new SelectQueryImpl(new Table("Service_API"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.setCriteria(CDACriteria.get(new Column("Service_API", "SERVICE_API_ID"),componentId, 0));

			DataObject dataObject = ZohoCreatorUtil.getPersistence().get(sq);
			Row serviceApiRow = dataObject.getRow("Service_API");
			displayName = (String) serviceApiRow.get("END_POINT");
		}
		return displayName;
	}
		
	/**
	 * Renames the endpoint of an existing API when the link name changed. For example, oldLinkName
	 * "orders" and newLinkName "orders2" update the row found by version and "orders". Equal or
	 * null names, and statuses other than MODIFIED and DELETED, leave the database unchanged.
	 * Returns true in every case.
	 */
	public boolean updateLinkName() throws Exception {  
    	//This will update linkname if Modified or Delete
		if(status.equals(PackageConstants.PackageComponentStatus.MODIFIED) || status.equals(PackageConstants.PackageComponentStatus.DELETED)) {
			if(oldLinkName!=null && newLinkName!=null && !oldLinkName.equals(newLinkName) ) {		
				DataObject dataObject = getServiceApiDO(null,version,oldLinkName);
				Row serviceApiRow = dataObject.getRow("Service_API");
				Long serviceApiId=(Long) serviceApiRow.get("SERVICE_API_ID");
				
				UpdateQuery updateQuery = new UpdateQueryImpl("Service_API");		
				updateQuery.setCriteria(CDACriteria.get(new Column("Service_API", "SERVICE_API_ID"), serviceApiId, 0));
				updateQuery.setUpdateColumn("END_POINT", newLinkName);
				ServiceCreatorUtils.addTrackingDetails(false, false, updateQuery);
				ZohoCreatorUtil.getPersistence().update((UpdateQuery) updateQuery);
			}
		}

	    return true;
	}

	
	@Override
	public JSONObject getComponentJson() throws Exception {
		// Adds the three fields to the base JSON; fillPatchVariables reads these keys back with
		// getString.
		return super.getComponentJson().put("version", version).put("functionName", functionName).put("nameSpace", nameSpace);
	}

	
	/**
	 * Looks up by componentId when it is non-null, and otherwise by version and endpoint name.
	 * Both queries also filter on the current application's id, so rows of other applications
	 * never match.
	 */
	private DataObject getServiceApiDO(Long componentId,String version,String componentName) throws DataAccessException {
		DataObject dataObject;
		if(componentId!=null) {
			SelectQuery sq = new SelectQueryImpl(new Table("Service_API_Version"));
			sq.addSelectColumn(new Column(null, "*"));
			sq.addJoin(new Join("Service_API_Version", "Service_API",
					new String[] { "SERVICE_API_VERSION_ID" }, new String[] { "SERVICE_API_VERSION_ID" }, 2));
			Criteria c1 = new Criteria(new Column("Service_API_Version", "APPLICATION_ID"), mainContext.getApplicationId(), 0);
			Criteria c2=new Criteria(new Column("Service_API","SERVICE_API_ID"),componentId,0);
			sq.setCriteria(c1.and(c2));

			dataObject = ZohoCreatorUtil.getPersistence().get(sq);
		
		}       	else {
				SelectQuery sq = new SelectQueryImpl(new Table("Service_API_Version"));
				sq.addSelectColumn(new Column(null, "*"));
				sq.addJoin(new Join("Service_API_Version", "Service_API",
						new String[] { "SERVICE_API_VERSION_ID" }, new String[] { "SERVICE_API_VERSION_ID" }, 2));
				Criteria c1 = new Criteria(new Column("Service_API_Version", "APPLICATION_ID"), mainContext.getApplicationId(), 0);
				Criteria c2=new Criteria(new Column("Service_API_Version", "VERSION"),version,0);
				Criteria c3=new Criteria(new Column("Service_API","END_POINT"),componentName,0);
				Criteria c4=c1.and(c2);
			  	sq.setCriteria(c3.and(c4));
			  	
				dataObject = ZohoCreatorUtil.getPersistence().get(sq);		
			}
		return dataObject;
	}
 

	
	@SuppressWarnings("unused")
	private void validateFunction() throws PatchException{
		if(!mainContext.hasPatchKey(PackageConstants.PackageComponentType.FUNCTION.getIntValue(), functionId ) )
		{
			if(PackageUtil.getCurrentAppFunctions(mainContext.getZCApplication().getApplicationId()).contains(functionId))
			{
				Long includedBy = componentId;
				Integer includedByType = getComponentType();
				PackageConstants.PackageComponentStatus includedByStatus = status;
			
				if( includedByPatch != null )
				{
					includedBy = includedByPatch.componentId;
					includedByType = includedByPatch.getComponentType();
					includedByStatus = includedByPatch.status;
				}
				throw new PatchException(PatchException.ErrorCode.DEPENDENT_COMPONENT_NOT_FOUND).setComponentType(PackageConstants.PackageComponentType.FUNCTION.getIntValue()).setComponentId(functionId)
						.setIncludedBy(includedBy).setIncludedByType(includedByType).setIncludedByStatus(includedByStatus);
			} 	
		}	
	}
}
