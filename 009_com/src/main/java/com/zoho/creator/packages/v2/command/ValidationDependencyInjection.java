/*
 * A commons-chain filter step that, unless the context reports the component limit as reached,
 * walks the selected patches of each application named in the context's input set and attaches
 * dependency data to them. A patch with DELETED status gets a DependencyHolder, filled by querying
 * the published components that reference the deleted component's published entry. Every other
 * patch is handed to the PatchOperations registered for its component type. The step returns false
 * so the chain goes on, and postprocess handles nothing.
 */
package com.zoho.creator.packages.v2.command;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.appcreator.Published_Component;
import com.zoho.creator.environment.metaobject.ZCPublishedComponent;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.packages.v2.patchObjects.Patch;
import com.zoho.creator.packages.v2.sandboxoperations.PatchOperations;
import com.zoho.creator.packages.v2.sandboxoperations.SandboxOperations;
import com.zoho.creator.packages.v2.util.DependencyHolder;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.chain.Context;
import org.apache.commons.chain.Filter;
import org.json.JSONObject;

public class ValidationDependencyInjection implements Filter
{
	private static Logger  logger = Logger.getLogger(ValidationDependencyInjection.class.getName());
	@Override
	public boolean execute(Context context) throws Exception
	{
		ValidatorContext mainContext = (ValidatorContext) context;
		
		// When the limit flag is set, no dependency is filled for any patch, yet the chain still
		// continues.
		if(!mainContext.getMaxComponentLimitReached()){
		
		for (Map.Entry<String, JSONObject> list : mainContext.inputSet.entrySet())
		{
			String appName = list.getKey();

			 // The inputSet key is used both to resolve the application and to index
			 // selectedPatches, so both maps must be keyed by the same application name.
			 Long appId = MetaManagerBeanImpl.getInstance().getApplication(appName).getApplicationId();
			
			 ZCPublishedComponent zcPubComp = MetaManagerBeanImpl.getInstance().getPublishedComponents(appId);
			 SandboxOperations sandboxOperations = SandboxOperations.getInstance();
				for (Patch patch : mainContext.selectedPatches.get(appName))
				{
					if (patch.getStatus().equals(PackageConstants.PatchStatus.DELETED))
		    		{
						// The holder is built before the lookup so it is still attached to the
						// patch when the published entity is missing.
						DependencyHolder dependencyHolderObj = DependencyHolder.getInstance(appId,patch.componentId);
		    			
						try {
			    			Published_Component pub = zcPubComp.getPublishedComponentEntity(patch.componentId, patch.getComponentType());
							
				        		// Published components that reference the deleted component
				        		SelectQuery query1 =  new SelectQueryImpl(new Table("Published_Component_Reference"));
				    			// Only the Published_Component columns are read later; the
				    			// reference column is selected so the criteria and join can use
				    			// it.
				    			query1.addSelectColumn(new Column("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID"));
				    			query1.addSelectColumn(new Column("Published_Component", "PUBLISHED_COMPONENT_ID"));
							    query1.addSelectColumn(new Column("Published_Component", "COMPONENT_ID"));
							    query1.addSelectColumn(new Column("Published_Component", "APPLICATION_ID"));
				                query1.addSelectColumn(new Column("Published_Component", "COMPONENT_TYPE"));
				                // Keeps only reference rows pointing at the deleted component's
				                // published id, so each joined Published_Component row is a
				                // component that depends on it.
				                Criteria   crit1 = CDACriteria.get((Column.getColumn("Published_Component_Reference", "REF_PUBLISHED_COMPONENT_ID")),pub.getPublishedComponentId(),0);
				    			query1.setCriteria(crit1);
				    			query1.addJoin(new Join("Published_Component_Reference","Published_Component",new String[]{"PUBLISHED_COMPONENT_ID"}, new String[]{"PUBLISHED_COMPONENT_ID"},2));
				    			DataObject dob1 = DataAccess.get(query1);
				    			// Rows come from the Published_Component table of the result, one
				    			// per referencing component.
				    			Iterator<Row>  published_comp_ref = dob1.getRows("Published_Component");
				    			while(published_comp_ref.hasNext())
				    			{
				    			    Row published_comp_ref_row = published_comp_ref.next();
				    			    Long compid = (Long)published_comp_ref_row.get("COMPONENT_ID");
				    			    Integer compType = (Integer)published_comp_ref_row.get("COMPONENT_TYPE");
				    			    Long appID = (Long)published_comp_ref_row.get("APPLICATION_ID");
				    			    PackageConstants.PackageComponentTypes ptype = PackageConstants.PackageComponentTypes.fromValue(compType.intValue()); 
				    			    // Shares the context's modifiedApps array with the holder
				    			    // before each addition, so additions can see the apps
				    			    // collected so far.
				    			    dependencyHolderObj.modifiedApps = mainContext.modifiedApps;
				    			    dependencyHolderObj.addDeletionDependencyComponent(appID,ptype,compid);
				    			}
		    			} catch(MissingMetaObjectException e) {
		    				// Logs the missing entity and carries on, so the patch still gets an
		    				// empty holder instead of failing the chain.
		    				logger.log(Level.SEVERE,"DELETION_DEPENDENCY NOT AVAILABLE::PATCH_COMPONENT_TYPE::: {0} :: PATCH_COMPONENTID:::{1}",new Object[] {patch.packageComponentTypes,patch.componentId});
		    				logger.log(Level.SEVERE,e.getMessage());
		    			}
		    			patch.setDependencyHolder(dependencyHolderObj);
		        	
		        	
		    		}
					else
					{
						// The operations object is chosen by the patch's component type, and it
						// fills dependencies with the same modifiedApps array from the context.
						PatchOperations patchOperations = sandboxOperations.operationsObject.get(patch.packageComponentTypes);
						patchOperations.fillDependency(appId, patch,mainContext.getModifiedApps(),false);
					}
					
				}
		}
		
		}
		// Returning false tells commons chain that processing is not complete, so later commands
		// still run.
		return false;
	}

	@Override
	public boolean postprocess(Context arg0, Exception arg1)
	{
		// Returning false marks any exception as not handled by this filter.
		return false;
	}

}
