/*
 * Fills a ViewBlockBean, either a new one or one passed in, from a JSON object of block layout
 * properties. fillValues walks every key and looks it up in ViewBlockProperty.PROPERTIES, throwing
 * on an unknown key. A property with a method name is passed on to
 * JSONToViewBeanFiller.fillMethod, and the rest are handled in a switch. Data blocks are built
 * with JSONToDataBlockBeanFiller, and action arrays are turned by fillContextActions into Actions
 * registered on the bean under a context. Record sizing and the detail-view layout type depend on
 * several keys, so they are applied only after the loop ends.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.aiservice.viewblock.ViewBlockProperty;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.LayoutConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class used to fill a view block bean based on the layout properties provided as JSON.
 */
public class JSONToViewBlockBeanFiller {

    /**
    * Contains view block related information will be store in the bean.    
    */
    private ViewBlockBean viewBlockBean;

    /**
     * Contains view block related information as JSON.
     */
    private JSONObject viewBlockJSON;

    /**
     * Kind of view the block belongs to, e.g. "detail_view".
     */
    private String qvDvString;

    /**
     * True only when the filler created its own empty bean rather than receiving one.
     */
    private Boolean isAdd = false;

    /**
     * Starts from a fresh ViewBlockBean, so only the keys present in the JSON end up set.
     */
    public JSONToViewBlockBeanFiller(JSONObject viewBlockJSON, String qvDvString){
        this.viewBlockBean = new ViewBlockBean();
        this.viewBlockJSON = viewBlockJSON;
        this.qvDvString = qvDvString;
        isAdd = true;
    }

    /**
     * Writes into the given bean in place, overwriting only the properties whose keys appear in
     * the JSON.
     */
    public JSONToViewBlockBeanFiller(ViewBlockBean viewBlockBean, JSONObject viewBlockJSON,String qvDvString){
        this.viewBlockBean = viewBlockBean;
        this.viewBlockJSON = viewBlockJSON;
        this.qvDvString = qvDvString;
    }

    /**
     * Iterating all the properties related to the view json and fill it into view bean 
     */
    public ViewBlockBean fillValues() throws Exception {
        // Keys of an org.json JSONObject come in no guaranteed order, so values that depend on
        // other keys are collected here and used after the loop.
        Iterator<String> keys = viewBlockJSON.keys();
        // An empty string means the key was not supplied.
        String recordsPerRow = "";
        String recordWidth = "";
        // Set both by the datablocks count and by is_multi_block_layout, so whichever of the two
        // keys is processed later decides the value.
        Boolean isMultiBlock = false;
        while(keys.hasNext()) {
            String propertyKey = keys.next();
            Object value = this.viewBlockJSON.get(propertyKey);
            ViewBlockProperty viewBlockProperty = (ViewBlockProperty) ViewBlockProperty.PROPERTIES.get(propertyKey);
            // The first unknown key aborts the whole fill, and an existing bean may already hold
            // changes from earlier keys.
            if(viewBlockProperty == null){
                throw new RuntimeException("Unknown Key is provided:" + propertyKey);
            }
            String methodName = viewBlockProperty.getMethodName();
            if(methodName != null) {
                // The raw value is passed as its string form along with the property's declared
                // data type.
                JSONToViewBeanFiller.fillMethod(viewBlockBean, methodName, viewBlockProperty.getDataType(), value.toString());
            } else {
                switch (propertyKey) {
                    case "records_per_row":
                        recordsPerRow = String.valueOf(value);
                        break;
                    case "record_width":
                        recordWidth = String.valueOf(value);
                        break;
                    case "datablocks":
                        JSONArray dataBlocksArray = this.viewBlockJSON.getJSONArray(propertyKey);
                        List<DataBlockBean> dataBlockBeansList = new ArrayList<>();
                        for (int i = 0;i < dataBlocksArray.length();i++) {
                            JSONToDataBlockBeanFiller filterBeanFiller = new JSONToDataBlockBeanFiller(dataBlocksArray.getJSONObject(i));
                            DataBlockBean dataBlockBean = filterBeanFiller.fillValues();
                            dataBlockBeansList.add(dataBlockBean);
                            // Only the first data block decides the block's layout type, reduced
                            // to its base pattern by getBaseLayoutType.
                            if (i == 0) {
                                viewBlockBean.setLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(
                                    dataBlockBean.getLayoutType()));
                            }
                        }
                        if (dataBlockBeansList.size() > 1) {
                            isMultiBlock = true;
                        }
                        viewBlockBean.setDataBlockBeansList(dataBlockBeansList);
                        break;
                    case "is_multi_block_layout":
                        // The cast throws ClassCastException if the JSON value is not a boolean.
                        isMultiBlock = (Boolean) value;
                        break;
                    case "multiple_records_actions","single_record_actions","web_click_action","web_right_click_actions","phone_tap_actions","phone_long_press_actions","phone_left_swipe_action","phone_right_swipe_action":
                        JSONArray actionsArray = null;
                        ViewConstants.ActionContext actionContext = null;
                        // web_click_action may be a single object or an array, and only the first
                        // array element is kept. An empty array or an object with no keys leaves
                        // actionsArray empty, and that empty list is still registered.
                        if (propertyKey.equals("web_click_action")) {
                            actionsArray = new JSONArray();
                            if (value instanceof JSONArray && ((JSONArray)value).length() > 0) {
                                value = ((JSONArray)value).get(0);
                                actionsArray.put((JSONObject)value);
                            } else if (value instanceof JSONObject && ((JSONObject)value).keys().hasNext()) {
                                actionsArray.put((JSONObject)value);
                            }  
                        } else {
                            // The other action keys must be arrays. An empty one makes continue
                            // skip to the next key of the while loop, so nothing is registered for
                            // it.
                            if (((JSONArray)value).length() == 0) {
                                continue;
                            }
                            actionsArray = (JSONArray)value;    
                        }
                        // Each JSON key maps to exactly one ActionContext, which tells the bean
                        // where the actions appear.
                        if (propertyKey.equals("multiple_records_actions")) {
                            actionContext = ViewConstants.ActionContext.HEADERMENU;
                        } else if (propertyKey.equals("single_record_actions")) {
                            actionContext = ViewConstants.ActionContext.BOTTOMMENU;   
                        } else if (propertyKey.equals("web_click_action")) {
                            actionContext = ViewConstants.ActionContext.ONCLICK;  
                        } else if (propertyKey.equals("web_right_click_actions")) {
                            actionContext = ViewConstants.ActionContext.ONRIGHTCLICK;    
                        } else if (propertyKey.equals("phone_tap_actions")) {
                            actionContext = ViewConstants.ActionContext.ONTAP;  
                        } else if (propertyKey.equals("phone_long_press_actions")) {
                            actionContext = ViewConstants.ActionContext.ONLONGPRESS;    
                        } else if (propertyKey.equals("phone_left_swipe_action")) {
                            actionContext = ViewConstants.ActionContext.ONLEFTSWIPE;   
                        } else if (propertyKey.equals("phone_right_swipe_action")) {
                            actionContext = ViewConstants.ActionContext.ONRIGHTSWIPE; 
                        }      
                        fillContextActions(actionContext, actionsArray);    
                }  
            }
        }
        // This runs only when records_per_row was supplied, so a record_width given alone has no
        // effect.
        if (!recordsPerRow.isEmpty() && !recordsPerRow.isEmpty()) {
            if (recordsPerRow.equals("custom")) {
                if (!recordWidth.isEmpty()) {
                    // A custom width such as "320 px" is split on " px" to give "320" and then
                    // parsed to 320. A non-numeric width throws NumberFormatException.
                    viewBlockBean.getFirstDataBlock().setWidth(Integer.valueOf(recordWidth.split(" px")[0]));
                }
            } else {
                // Any value other than "custom" must parse as an integer: "3" becomes 3.
                viewBlockBean.getFirstDataBlock().setRecordsPerRow(Integer.valueOf(recordsPerRow));   
            }
        }
        // For a detail view this overrides the layout type taken from the first data block: 2 for
        // multi-block and 1 otherwise.
        if (qvDvString.equals("detail_view")) {
            if (isMultiBlock) {
                viewBlockBean.setLayoutType(2);
            } else {
                viewBlockBean.setLayoutType(1);
            }
        }
        return this.viewBlockBean;
    }

    /**
     * Builds one Actions object per JSON entry and adds the list to the bean under the context's
     * key. Each entry must have action_link_name, because getString throws when it is missing.
     */
    public void fillContextActions(ViewConstants.ActionContext actionContext, JSONArray actionsArray) throws Exception {
        List<Actions> actionsList = new ArrayList<>();
        for (int i=0;i<actionsArray.length();i++) {
            JSONObject actionJSON = actionsArray.getJSONObject(i);
            String actionName = actionJSON.getString("action_link_name");
            Actions action = new Actions();
            // A link name that getActionForName does not know (it returns -1) becomes a CUSTOM
            // action. The link name is still kept as the base name.
            if (ViewConstants.Actions.getActionForName(actionName) == -1) {
                action.setType(ViewConstants.Actions.CUSTOM.getType());
            } else {
                action.setType(ViewConstants.Actions.getActionForName(actionName));
            }
            action.setBaseActionName(actionName);
            // The display name defaults to the link name, and action_display_name replaces it when
            // present.
            action.setName(actionName);
            if (actionJSON.has("action_display_name")) {
                action.setName(actionJSON.getString("action_display_name"));
            }
            action.setContextType(actionContext.getContext());
            actionsList.add(action);
        }
        if (viewBlockBean != null ) {
            viewBlockBean.addActions(actionContext.context, actionsList);
        }
    }
}
