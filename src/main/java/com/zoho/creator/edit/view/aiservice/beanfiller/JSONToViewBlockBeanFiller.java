/*
 * Applies a JSON description of a view block to a ViewBlockBean and returns the bean, which is
 * either one passed in or a fresh one. fillValues reads each JSON key once. It builds data blocks
 * through JSONToDataBlockBeanFiller and action lists through fillContextActions, and keeps the
 * row, width, custom-layout and multi-block settings in locals. The layout type and the first data
 * block's row settings are set only after every key has been read, so the result does not depend
 * on key order. An empty JSON instead re-runs the filler on the existing first data block of a
 * non-detail block.
 */
package com.zoho.creator.edit.view.aiservice.beanfiller;

import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.view.bean.DataBlockBean;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewBlockBean;
import com.zoho.creator.edit.view.layout.Actions;
import com.zoho.creator.edit.view.layout.LayoutConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONToViewBlockBeanFiller {

    private ViewBlockBean viewBlockBean;
    private JSONObject viewBlockJSON;
    /**
     * True only when the second constructor created the bean; the empty-JSON branch then skips
     * re-filling, since a fresh bean has no data block to refresh.
     */
    private Boolean isAdd = false;
    private Boolean isDetailView;
    private ViewBean viewBean;
    private Integer deviceType;
    /**
     * When true, fillContextActions drops recognised delete and duplicate actions.
     */
    private Boolean isIntegReport;

    /**
     * Edit mode: the given bean keeps what the JSON does not mention, and its data blocks are
     * reused below when they can be matched.
     */
    public JSONToViewBlockBeanFiller(ViewBlockBean viewBlockBean, JSONObject viewBlockJSON,Boolean isDetailView,ViewBean viewBean,Integer deviceType,Boolean isIntegReport){
        this.viewBlockBean = viewBlockBean;
        this.viewBlockJSON = viewBlockJSON;
        this.isDetailView = isDetailView;
        this.viewBean = viewBean;
        this.deviceType = deviceType;
        this.isIntegReport = isIntegReport;
    }

    /**
     * Add mode: starts from an empty ViewBlockBean and sets isAdd, so an empty JSON adds no data
     * blocks.
     */
    public JSONToViewBlockBeanFiller(JSONObject viewBlockJSON,Boolean isDetailView,ViewBean viewBean,Integer deviceType,Boolean isIntegReport){
        this.viewBlockBean = new ViewBlockBean();
        this.viewBlockJSON = viewBlockJSON;
        this.isDetailView = isDetailView;
        this.isAdd = true;
        this.viewBean = viewBean;
        this.deviceType = deviceType;
        this.isIntegReport = isIntegReport;
    }
    /**
     * Mutates the bean in place and returns it. Keys come in whatever order the JSONObject yields
     * them, and keys not listed in the switch are ignored. A value of the wrong type for its cast
     * throws, for example a string record_width.
     */
    public ViewBlockBean fillValues() throws Exception {

        Iterator keys = viewBlockJSON.keys();
        String recordsPerRow = "";
        // Used only when records_per_row is "custom" and record_width is absent, so
        // {"records_per_row":"custom"} gives the first data block a width of 350.
        Integer recordWidth = 350;
        // Stays null unless custom_layout_name is present; any non-null value, even an empty
        // string, later forces layout type 0.
        String activeCustomLayoutTemplateName = null;
        Boolean isMultiBlock = false;
        // An empty JSON skips the loop and goes to the else branch.
        if (keys.hasNext()) {
            while (keys.hasNext()) {
                String propertyKey = (String) keys.next();
                Object value = viewBlockJSON.get(propertyKey);
                switch (propertyKey) {
                    case "records_per_row":
                        recordsPerRow = String.valueOf(value);
                        break;
                    case "record_width":
                        recordWidth = (Integer) value;
                        break;
                    // A single datablock replaces the whole list with one bean. The current first
                    // data block is updated if there is one; otherwise a new one is filled. The
                    // filler gets false here and true for the datablocks array.
                    case "datablock":
                        JSONObject dataBlockJSON = viewBlockJSON.getJSONObject(propertyKey);
                        List<DataBlockBean> dataBlockBeansList = new ArrayList();
                        DataBlockBean dataBlockBean =viewBlockBean.getFirstDataBlock();
                        if (dataBlockBean == null) {
                            dataBlockBean = new JSONToDataBlockBeanFiller(dataBlockJSON,Boolean.valueOf(false),viewBean,deviceType).fillValues();
                        }else{
                            dataBlockBean = new JSONToDataBlockBeanFiller(dataBlockBean,dataBlockJSON,Boolean.valueOf(false),viewBean,deviceType).fillValues();
                        }
                        dataBlockBeansList.add(dataBlockBean);
                        viewBlockBean.setDataBlockBeansList(dataBlockBeansList);
                        break;
                    // Each entry is matched to an existing data block by datablock_link_name, so
                    // an entry without that key throws. The new list holds only the listed blocks,
                    // in array order, and existing blocks that are not listed are dropped from the
                    // bean.
                    case "datablocks":
                        JSONArray dataBlocksArray = viewBlockJSON.getJSONArray(propertyKey);
                        dataBlockBeansList = new ArrayList();
                        for(int i =0;i<dataBlocksArray.length();i++){
                            JSONObject dataBlockJSON1 = dataBlocksArray.getJSONObject(i);
                            dataBlockBean = viewBlockBean.getDataBlock(dataBlockJSON1.getString("datablock_link_name"));
                            if(dataBlockBean == null){
                                dataBlockBean = new JSONToDataBlockBeanFiller(dataBlockJSON1,Boolean.valueOf(true),viewBean,deviceType).fillValues();
                            }else{
                                dataBlockBean = new JSONToDataBlockBeanFiller(dataBlockBean,dataBlockJSON1,Boolean.valueOf(true),viewBean,deviceType).fillValues();
                            }
                            dataBlockBeansList.add(dataBlockBean);
                        }
                        viewBlockBean.setDataBlockBeansList(dataBlockBeansList);
                        break;
                    case "is_multi_block_layout":
                        isMultiBlock = (Boolean) value;
                        break;
                    // The name is stored on the bean only when it is non-empty, but the local
                    // still drives the layout rule below.
                    case "custom_layout_name":
                        activeCustomLayoutTemplateName = (String) value;
                        if(activeCustomLayoutTemplateName!=null && !activeCustomLayoutTemplateName.isEmpty()){
                            viewBlockBean.setActiveCustomLayoutTemplateName(activeCustomLayoutTemplateName);
                        }
                        break;
                    case "detail_view_header_actions":
                        fillContextActions(ViewConstants.ActionContext.HEADERMENU,(JSONArray) value,isIntegReport);
                        break;
                    // Each entry pairs an action_context with an actions array. The four known
                    // contexts map to menu positions, and entries with any other context are
                    // skipped without error.
                    case "quick_view_actions":
                        ViewConstants.ActionContext actionContext = null;
                        JSONArray actionsArray = (JSONArray) value;
                        for (int i = 0; i < actionsArray.length(); i++) {
                            JSONObject eachContextAction = actionsArray.getJSONObject(i);
                            String actionContextStr = eachContextAction.getString("action_context");
                            if (actionContextStr.equals("multi_record_header_actions")) {
                                actionContext = ViewConstants.ActionContext.HEADERMENU;
                            } else if (actionContextStr.equals("single_record_actions")) {
                                actionContext = ViewConstants.ActionContext.BOTTOMMENU;
                            } else if (actionContextStr.equals("on_click_action")) {
                                actionContext = ViewConstants.ActionContext.ONCLICK;
                            } else if (actionContextStr.equals("right_click_actions")) {
                                actionContext = ViewConstants.ActionContext.ONRIGHTCLICK;
                            } else {
                                continue;
                            }
                            fillContextActions(actionContext,eachContextAction.getJSONArray("actions"),isIntegReport);
                        }
                        break;
                }
            }
        }else{
            //Special Handling for default datablock
            if(!isAdd && !isDetailView) {
                // Re-runs the data block filler on the existing first data block with no
                // properties, passing isDetailView, which is false in this branch.
                List<DataBlockBean> dataBlockBeansList = new ArrayList();
                DataBlockBean dataBlockBean = viewBlockBean.getFirstDataBlock();
                dataBlockBean = new JSONToDataBlockBeanFiller(dataBlockBean, new JSONObject(), isDetailView, viewBean,deviceType).fillValues();
                dataBlockBeansList.add(dataBlockBean);
                viewBlockBean.setDataBlockBeansList(dataBlockBeansList);
            }
        }
        // A detail view with more than one data block counts as multi-block even when
        // is_multi_block_layout was false or absent.
        if(isDetailView && viewBlockBean.getDataBlockBeansList().size() > 1){
            isMultiBlock = true;
        }
        //Set layout

        if (activeCustomLayoutTemplateName!=null) {
            // A custom layout name overrides the rules below: both the block and its first data
            // block get layout type 0.
            viewBlockBean.setLayoutType(0);
            viewBlockBean.getFirstDataBlock().setLayoutType(0);
        }
        else {
            // Device type 1 takes the block layout from the first data block's layout through
            // getBaseLayoutType. Detail views then replace it with 0 when that data block is at 0
            // and the bean holds a custom template, with 2 for multi-block, and otherwise with 1
            // while setting the data block to -2.
            if (this.deviceType.intValue() == 1) {
             viewBlockBean.setLayoutType(LayoutConstants.LayoutPatterns.getBaseLayoutType(viewBlockBean.getFirstDataBlock().getLayoutType()));
             if (isDetailView){
                 if(viewBlockBean.getFirstDataBlock().getLayoutType().intValue() == 0 && viewBlockBean.getActiveCustomLayoutTemplateName()!=null){
                     viewBlockBean.setLayoutType(0);
                 }else if(isMultiBlock) {
                     viewBlockBean.setLayoutType(2);
                 }
                 else {
                     viewBlockBean.setLayoutType(1);
                     viewBlockBean.getFirstDataBlock().setLayoutType(-2);
                 }
             }
            } else {
                // Other device types look up the first data block's layout in the
                // device-compatible table and cast the result to Integer.
                viewBlockBean.setLayoutType((Integer) LayoutConstants.getDeviceCompatibleBaseLayoutType().get(viewBlockBean.getFirstDataBlock().getLayoutType()));
            }
        }


        // The value "custom" applies recordWidth as a width. Any other value must parse as an
        // integer, so "3" sets three records per row and "two" throws NumberFormatException.
        if(!recordsPerRow.isEmpty()){
        if(recordsPerRow.equals("custom")){
            viewBlockBean.getFirstDataBlock().setWidth(recordWidth);
        }else{
            viewBlockBean.getFirstDataBlock().setRecordsPerRow(Integer.valueOf(recordsPerRow));
        }
        }

        return viewBlockBean;

    }

    /**
     * Turns each single-key object {name: displayName} into an Actions entry for the given
     * context. Names that getActionForName does not recognise become custom actions that keep the
     * given name as their base name. The list is added under the context even when it ends up
     * empty.
     */
    public void fillContextActions(ViewConstants.ActionContext actionContext,JSONArray actionsJsonArray,Boolean isIntegReport){
        List<Actions> actionsList = new ArrayList();
        for(int i = 0;i<actionsJsonArray.length();i++){
            JSONObject actionJson = actionsJsonArray.getJSONObject(i);
            // Only the first key is read, so any extra keys in one action object are ignored.
            String actionName = (String) actionJson.keys().next();
            String actionDisplayName = actionJson.getString(actionName);
            Actions action = new Actions();
            if (ViewConstants.Actions.getActionForName(actionName) == -1) {
                action.setType(ViewConstants.Actions.CUSTOM.getType());
            }else{
                if(isIntegReport && (ViewConstants.Actions.DELETE.getName().equals(actionName) || ViewConstants.Actions.DUPLICATE.getName().equals(actionName)))
                    continue;
                action.setType(ViewConstants.Actions.getActionForName(actionName));
            }
            action.setBaseActionName(actionName);
            action.setName(actionDisplayName);
            action.setContextType(actionContext.getContext());
            actionsList.add(action);
        }
        if(viewBlockBean!=null)
            viewBlockBean.addActions(actionContext.context,actionsList);
    }
}
