/*
 * Lists the blueprints attached to one form of an application as JSON resource objects. fetchAll
 * loads the app from the numeric "webapps" identifier, finds the form given by filter_form_id, and
 * builds one entry per blueprint. Errors are logged and return null.
 */
package com.zoho.creator.framework.handlers.orgs.webapps;

import com.zoho.creator.entitymodel.appcreator.Blueprint;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.iam.rest.ICRESTResourceHandler;
import com.zoho.iam.rest.ICRESTUri;
import com.zoho.iam.rest.exception.ICRESTException;
import com.zoho.iam.rest.representation.DefaultResourceObject;
import com.zoho.iam.rest.representation.ResourceObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class BlueprintsResource extends ICRESTResourceHandler  {
    private static final Logger LOGGER = Logger.getLogger(ComponentsResource.class.getName());

  
    public List<ResourceObject> fetchAll(ICRESTUri restURI) throws ICRESTException {

        try {
            List<ResourceObject> resourceObjectList = new ArrayList<ResourceObject>();
            String identifier = String.valueOf(restURI.getResourceIdentifer("webapps"));
            LOGGER.log(Level.SEVERE, "[C6 Blueprint Listing] fetchAll {0} ", identifier);
            
            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(Long.valueOf(Long.parseLong(identifier)));
            // filter_form_id is required; a missing or non-numeric value throws
            // NumberFormatException and the call returns null.
            Long formId = Long.parseLong(restURI.filter("filter_form_id"));
            Iterator<Blueprint> blueprints = app.getForm(formId).getFormBlueprintDetails().getBlueprints();
            
            // Entries keep the order of the form's blueprint iterator, and no sorting is applied.
            while(blueprints.hasNext()) {
                Blueprint blueprint = blueprints.next();
                JSONObject blueprintObj = new JSONObject();
                // The date pattern matches the component listing, so both listings show
                // creation_time in the same text form.
                SimpleDateFormat createTimeFormat = new SimpleDateFormat("dd-MMM-yyyy 'at' hh:mm a");
                blueprintObj.put("display_name", blueprint.getDisplayName());
                blueprintObj.put("comp_name", blueprint.getLinkName());
                // This uses the key comp_id instead of page_comp_id, and the blueprint id is
                // stored as a string.
                blueprintObj.put("comp_id", String.valueOf(blueprint.getBlueprintId()));
                blueprintObj.put("comp_type", "blueprint");
                blueprintObj.put("creation_time", createTimeFormat.format(blueprint.getCreatedDatetime()));

                resourceObjectList.add(new DefaultResourceObject(blueprintObj));
            }
            return resourceObjectList;
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "[C6 Blueprint Listing] Error occured while fetching Blueprints", e);
            return null;
        }
    }
    
}
