/*
 * Serves the app-menu editor's JSON actions. Each public method reads request parameters and
 * resolves the current application from the inherited link name. It then either builds menu data
 * through AppMenuBuilderUtil or changes spaces, sections, separators, components and icons through
 * the AppMenuBean looked up by name. Every handler follows the same path: set a UTF-8 JSON content
 * type, get the writer, parse parameters, call the bean or utility, then print an object whose
 * status is success or error, sometimes with a response payload. Exceptions raised after the
 * writer is obtained, including a missing or non-numeric parameter, are logged and reported as
 * status error rather than as an HTTP failure.
 */
package com.zoho.creator.edit.action;

import com.adventnet.mfw.bean.BeanUtil;
import com.zoho.creator.appmenu.bean.AppMenuBean;
import com.zoho.creator.edit.util.AppMenuBuilderUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.ml.consumer.vertical.Zia;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Action bean whose public no-argument void methods each handle one request. They write their
 * result to the response body instead of returning it, and they keep no state of their own between
 * calls.
 */
public class AppMenu extends ApplicationEditBean {
	
	/**
	 * Shared by every handler's catch block, which logs the exception's message and stack trace at
	 * SEVERE before answering with status error.
	 */
	private static final Logger LOGGER = Logger.getLogger(AppMenu.class.getName());
	
	/**
	 * Sets nothing up. The request, response and getAppLinkName used by the handlers are
	 * inherited.
	 */
	public AppMenu() {
		
	}
	
	/**
	 * Returns the menu structure for one device type. It passes the application object itself, not
	 * only its id, to AppMenuBuilderUtil.generateMenuStructure and nests the resulting JSON under
	 * the response key.
	 */
	public void getAppMenuStructureComponents() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			// deviceType must be a decimal integer: "2" parses to 2. A missing parameter makes
			// Integer.parseInt throw NumberFormatException, and the reply becomes status error.
			JSONObject appMenuStructure = AppMenuBuilderUtil.generateMenuStructure(app, Integer.parseInt(request.getParameter("deviceType")));
			actionResponse.put("status","success");
			actionResponse.put("response", appMenuStructure);
			out.print(actionResponse);
		}
		catch (Exception e) {
			// JSONObject.put overwrites any status already set, so the printed object reports
			// error even if success had been stored before the failure.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Fetches what AppMenuBuilderUtil.getUnusedComponents returns for this application and device
	 * type and nests it under the response key. Unlike the structure call, only the application id
	 * is passed.
	 */
	public void getUnusedComponents() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			JSONObject appMenuStructure = AppMenuBuilderUtil.getUnusedComponents(app.getApplicationId(), Integer.parseInt(request.getParameter("deviceType")));
			actionResponse.put("status","success");
			actionResponse.put("response", appMenuStructure);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Creates a space through the bean at the given position and echoes the bean's JSON for it.
	 * The name is forwarded as read, so a missing name reaches the bean as null. deviceType and
	 * position must both parse as integers, or the bean is never called.
	 */
	public void addNewAppDeviceSpace() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			int position = Integer.parseInt(request.getParameter("position"));
			String appDeviceSpaceName = request.getParameter("appDeviceSpaceName");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject spaceObj = appmenuBean.addNewAppDeviceSpace(app.getApplicationId(), deviceType, appDeviceSpaceName, position);
			actionResponse.put("status","success");
			actionResponse.put("response", spaceObj);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Places an existing section into the given space at the given position through the bean's
	 * reorderAppDeviceSection. The boolean that call returns is reported as the status, and no
	 * payload is sent back.
	 */
	public void addSharedAnalyticsSection() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			String appDeviceSpaceId = request.getParameter("appDeviceSpaceId");
			Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
			Integer position = Integer.parseInt(request.getParameter("position"));
			
			
			// The device type is not read from the request. It is derived by going from the
			// section id to its device config id, then reading that config's device type, so the
			// client sends no deviceType for this action.
			Long appDeviceConfigId = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId).getAppDeviceConfigId();
			int deviceType = app.getAppDeviceConfigEntity(appDeviceConfigId).getDeviceType();
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			// The space id stays a string until here, where Long.parseLong converts it. A
			// non-numeric value throws and yields status error before the bean changes anything.
			boolean isReordered = appmenuBean.reorderAppDeviceSection(app.getApplicationId(), deviceType, appDeviceSectionId, Long.parseLong(appDeviceSpaceId), position);
			
			actionResponse.put("status",isReordered ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Creates a section that can be seeded with components when it is created. The status depends
	 * on whether the bean returned a section object.
	 */
	public void addNewSystemSection() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			String appDeviceSpaceId = request.getParameter("appDeviceSpaceId");
			String appDeviceSectionName = request.getParameter("appDeviceSectionName");
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Integer position = Integer.parseInt(request.getParameter("position"));
			// componentIds is a comma-separated list: "11,12,13" becomes a three-element String
			// array passed as Object[]. An absent parameter passes null. An empty string yields
			// one empty element, because String.split keeps a lone empty token. Elements are not
			// parsed to numbers here.
			Object[] componentIds = request.getParameter("componentIds") == null ? null : request.getParameter("componentIds").split(",");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject sectionObj = appmenuBean.addNewSystemSection(app.getApplicationId(), deviceType, Long.parseLong(appDeviceSpaceId), appDeviceSectionName, position, componentIds);
			
			// A null section object maps to status error. JSONObject.put with a null value removes
			// the key, so in that case no response key appears in the printed object.
			actionResponse.put("status",sectionObj != null ? "success":"error");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Creates a section in a space without a component list. Unlike addNewSystemSection, it
	 * reports success whenever no exception occurs, and it calls addNewSpaceSection with the fixed
	 * value 1 between the name and the position.
	 */
	public void addNewAppDeviceSection() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			String appDeviceSpaceId = request.getParameter("appDeviceSpaceId");
			String appDeviceSectionName = request.getParameter("appDeviceSectionName");
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Integer position = Integer.parseInt(request.getParameter("position"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject sectionObj = appmenuBean.addNewSpaceSection(app.getApplicationId(), deviceType, Long.parseLong(appDeviceSpaceId), appDeviceSectionName, 1, position);
			
			actionResponse.put("status","success");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Adds a separator under a parent identified by the pair parentType and parentId. The same
	 * call therefore serves whatever parent kinds the bean accepts for that type code.
	 */
	public void addNewSeparator() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			
			out = response.getWriter();
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			int parentType = Integer.parseInt(request.getParameter("parentType"));
			Long parentId = Long.parseLong(request.getParameter("parentId"));
			Integer separatorType = Integer.parseInt(request.getParameter("separatorType"));
			// Defaults to an empty string so that types other than 2 and 4 never forward text. For
			// separatorType 1 the bean receives "" even if separatorText was sent. For 2 or 4 it
			// receives the parameter as is, which is null when absent.
			String separatorText = "";
			// only these separator types carry text
			if(separatorType.intValue() == 2 || separatorType.intValue() == 4 )
			{
				separatorText = request.getParameter("separatorText");
			}
			// position is read after the optional text. A missing position still aborts with
			// status error before the bean is touched.
			int position = Integer.parseInt(request.getParameter("position"));

			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject separatorObj = appmenuBean.addNewSeparator(app.getApplicationId(), deviceType, parentType, parentId, separatorType, separatorText, position);
			actionResponse.put("status", "success");
			actionResponse.put("response", separatorObj);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Renames a space and returns the bean's JSON for it. The new name is not checked here, so
	 * empty or missing names are left to the bean. Status is success whenever no exception is
	 * raised.
	 */
	public void renameAppDeviceSpace() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
			String appDeviceSpaceName = request.getParameter("appDeviceSpaceName");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject spaceObj = appmenuBean.renameAppDeviceSpace(app.getApplicationId(), deviceType, appDeviceSpaceId, appDeviceSpaceName);
			actionResponse.put("status","success");
			actionResponse.put("response", spaceObj);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Renames a section through the bean's renameAppDeviceSpaceSection and echoes the returned
	 * object. As with the space rename, status is success whenever no exception is raised,
	 * whatever the bean returns.
	 */
	public void renameAppDeviceSection() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
			String appDeviceSectionName = request.getParameter("appDeviceSectionName");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject sectionObj = appmenuBean.renameAppDeviceSpaceSection(app.getApplicationId(), deviceType, appDeviceSectionId, appDeviceSectionName);
			actionResponse.put("status","success");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Dispatches on componentType to one of two bean rename calls that take different arguments.
	 * All five parameters are parsed before the dispatch, so a bad componentId fails even for an
	 * unhandled type.
	 */
	public void renameComponent() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long componentId = Long.parseLong(request.getParameter("componentId"));
			int componentType = Integer.parseInt(request.getParameter("componentType"));
			String displayName = request.getParameter("displayName");
			String linkName = request.getParameter("linkName");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			// Starts as an empty object, so an unrecognised componentType such as 3 still prints
			// status success with an empty response and calls no rename.
			JSONObject sectionObj = new JSONObject();
			if(componentType == 1)
			{
				// Type 1 passes displayName and linkName to renamePageComponent, without the
				// device type.
				sectionObj = appmenuBean.renamePageComponent(app.getApplicationId(), componentId, displayName, linkName);
			}
			else if(componentType == 2)
			{
				// Type 2 passes the device type with displayName only to renameSystemComponent.
				sectionObj = appmenuBean.renameSystemComponent(app.getApplicationId(), deviceType, componentId, displayName);
			}
			actionResponse.put("status","success");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Sets a space's icon to the raw string from the request and reports the bean's boolean as the
	 * status. No payload is returned, so the client keeps its own copy of the icon value.
	 */
	public void updateAppDeviceSpaceIcon() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
			String appDeviceSpaceIcon = request.getParameter("appDeviceSpaceIcon");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.updateAppDeviceSpaceIcon(app.getApplicationId(),deviceType,appDeviceSpaceId,appDeviceSpaceIcon);
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Same flow as the space icon update, addressed by section id. The icon string is forwarded
	 * unchecked, and a missing value reaches the bean as null.
	 */
	public void updateAppDeviceSectionIcon() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
			String appDeviceSectionIcon = request.getParameter("appDeviceSectionIcon");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.updateAppDeviceSectionIcon(app.getApplicationId(),deviceType,appDeviceSectionId,appDeviceSectionIcon);
			
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Component icons need both componentType and componentId, since the bean is given the type
	 * alongside the id. All three numeric parameters must parse before the bean is called.
	 */
	public void updateAppDeviceComponentIcon() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			int componentType = Integer.parseInt(request.getParameter("componentType"));
			Long componentId = Long.parseLong(request.getParameter("componentId"));
			String componentIcon = request.getParameter("componentIcon");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.updateAppDeviceComponentIcon(app.getApplicationId(),deviceType,componentType,componentId,componentIcon);
			
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Updates the device's icon settings in one call: an icon type plus three on/off flags for
	 * spaces, sections and components.
	 */
	public void updateAppDeviceIconProps() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			int iconType = Integer.parseInt(request.getParameter("iconType"));
			// Boolean.parseBoolean is true only for "true" in any letter case. A missing flag, "1"
			// or "yes" all read as false, so every flag the client omits is passed to the bean as
			// false.
			boolean isSpaceIconEnabled = Boolean.parseBoolean(request.getParameter("isSpaceIconEnabled"));
			boolean isSectionIconEnabled = Boolean.parseBoolean(request.getParameter("isSectionIconEnabled"));
			boolean isComponentIconEnabled = Boolean.parseBoolean(request.getParameter("isComponentIconEnabled"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.updateAppDeviceIconProps(app.getApplicationId(), deviceType, iconType, isSpaceIconEnabled, isSectionIconEnabled, isComponentIconEnabled);
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Changes a separator's text, addressed by sectionComponentId. The text is forwarded without
	 * the type-based filtering that addNewSeparator applies.
	 */
	public void renameSeparatorText() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long sectionComponentId = Long.parseLong(request.getParameter("sectionComponentId"));
			String separatorText = request.getParameter("separatorText");
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.renameSeparatorText(app.getApplicationId(), deviceType, sectionComponentId, separatorText);
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Moves a space to a target position among the device's spaces. The request key is position,
	 * although the local variable is targetPosition.
	 */
	public void reorderAppDeviceSpace() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
			int targetPosition = Integer.parseInt(request.getParameter("position"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.reorderAppDeviceSpace(app.getApplicationId(),deviceType,appDeviceSpaceId,targetPosition);
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Makes the same bean call as addSharedAnalyticsSection, but here the device type comes from
	 * the request. The writer is obtained before the application is resolved.
	 */
	public void reorderAppDeviceSection() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
			Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
			int position = Integer.parseInt(request.getParameter("position"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.reorderAppDeviceSection(app.getApplicationId(),deviceType,appDeviceSectionId, appDeviceSpaceId, position);
			
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Moves a component, identified by componentType and componentId, under a target container
	 * identified by targetType and targetId, at the given position. All six numeric parameters
	 * must parse, or the bean is never called.
	 */
	public void reorderComponent() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			int componentType = Integer.parseInt(request.getParameter("componentType"));
			Long componentId = Long.parseLong(request.getParameter("componentId"));
			int targetType = Integer.parseInt(request.getParameter("targetType"));
			Long targetId = Long.parseLong(request.getParameter("targetId"));
			int position = Integer.parseInt(request.getParameter("position"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.reorderComponent(app.getApplicationId(), deviceType, componentType, componentId, targetType, targetId, position);
			
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Forwards the component's type and id to the bean's removeComponent for this device type and
	 * reports the boolean it returns.
	 */
	public void removeComponent() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			int componentType = Integer.parseInt(request.getParameter("componentType"));
			Long componentId = Long.parseLong(request.getParameter("componentId"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.removeComponent(app.getApplicationId(), deviceType, componentType, componentId);

			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Deletes one section by id for the device type. The bean's boolean decides the status, and no
	 * payload is sent.
	 */
	public void deleteAppDeviceSection() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.deleteAppDeviceSection(app.getApplicationId(), deviceType, appDeviceSectionId);

			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Deletes one space by id for the device type. Like the section delete, it returns only the
	 * bean's boolean as status.
	 */
	public void deleteAppDeviceSpace() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.deleteAppDeviceSpace(app.getApplicationId(), deviceType, appDeviceSpaceId);

			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Does not go through the bean. It moves the section to the end of its device config's
	 * inventory space using AppMenuBuilderUtil directly, and only the section id is read from the
	 * request.
	 */
	public void deleteSharedAnalyticsSection() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			// Resolves the chain from section id to device config id to inventory space id. The
			// inventory space is found from the config id, not from a request parameter.
			Long appDeviceConfigId = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId).getAppDeviceConfigId();
			Long appDeviceInventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
			
			// Appends after the last section: if getLastDeviceSectionSeqNo returns 4, the section
			// is placed at position 5.
			int position = AppMenuBuilderUtil.getLastDeviceSectionSeqNo(appDeviceInventorySpaceId) + 1;
			int deviceType = app.getAppDeviceConfigEntity(appDeviceConfigId).getDeviceType();

			boolean isReordered = AppMenuBuilderUtil.reorderAppDeviceSection(app.getApplicationId(), deviceType, appDeviceSectionId, appDeviceInventorySpaceId, position);
			if(!isReordered) {
				// A false result is turned into an exception so it follows the same log-and-error
				// path as other failures, with the section id in the logged message.
				throw new Exception("Error occured while reordering shared analytics section : "+ appDeviceSectionId);
			}
			actionResponse.put("status", isReordered ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Reorders several items in one bean call under a single target container identified by
	 * targetType and targetId.
	 */
	public void bulkReorder() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			int targetType = Integer.parseInt(request.getParameter("targetType"));
			Long targetId = Long.parseLong(request.getParameter("targetId"));
			// reorderList must be JSON array text. Malformed text makes the JSONArray constructor
			// throw JSONException, a runtime exception, which gives status error before the bean
			// runs.
			JSONArray reorderList = new JSONArray(request.getParameter("reorderList"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.bulkReorder(app.getApplicationId(), deviceType, targetType, targetId, reorderList);
			
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Deletes several items in one bean call. This handler only checks that deleteList parses as a
	 * JSON array; the element format is left to the bean.
	 */
	public void bulkDelete() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));
			JSONArray deleteList = new JSONArray(request.getParameter("deleteList"));
			
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			boolean isUpdated = appmenuBean.bulkDelete(app.getApplicationId(), deviceType, deleteList);
			
			actionResponse.put("status", isUpdated ? "success":"error");
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Asks the component icon recommender for icons matching one display name. It is the only
	 * handler that never resolves the application.
	 */
	public void getRecommendedIcons() {
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		try {
			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			String displayName = request.getParameter("displayName");
			JSONArray recommendedIcons = new JSONArray(); 
			// The recommender takes a list and returns a map keyed by input name, so a one-element
			// list is built and the same name is used to read the result back.
			List<String> list = new ArrayList<String>();
			list.add(displayName);
			Map<String, List<String>> iconRecommendationMap = 
					Zia.getComponentIconRecommender().getIconRecommendation(list);
			// An empty map or an empty list for the name leaves recommendedIcons as the empty
			// array, so the reply is still success with [].
			if(!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(displayName).size() > 0) {
				recommendedIcons = new JSONArray(iconRecommendationMap.get(displayName));
			}
			
			actionResponse.put("status","success");
			actionResponse.put("response", recommendedIcons);
			out.print(actionResponse);
		}
		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status","error");
			out.print(actionResponse);
		}
	}
}
