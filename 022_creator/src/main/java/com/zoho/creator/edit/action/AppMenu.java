/*
 * Handles the app menu editor's HTTP requests for one application. The reads return the menu
 * structure or the components AppMenuBuilderUtil reports as unused for a device type; the writes
 * add, rename, re-icon, reorder and delete spaces, sections, separators and components, and a last
 * handler suggests icons through Zia. Every handler except getRecommendedIcons resolves the
 * application from getAppLinkName() through the MetaManagerBeanImpl singleton and reads its inputs
 * from the inherited request. Each writes one JSON object with a "status" key to the inherited
 * response. Handlers with a try block report any exception as status "error"; those declared to
 * throw Exception let failures escape without writing a status.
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

public class AppMenu extends ApplicationEditBean {

	/**
	 * Shared by the catch blocks below, which log each caught exception at SEVERE with its stack
	 * trace before answering with status "error".
	 */
	private static final Logger LOGGER = Logger.getLogger(AppMenu.class.getName());

	/**
	 * Returns, under "response", the menu layout for one device type, built by
	 * AppMenuBuilderUtil.generateMenuStructure from the resolved application object.
	 */
	public void getAppMenuStructureComponents() {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		try {

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();

			// The writer already exists here, so a missing or non-numeric deviceType throws
			// NumberFormatException into the catch, which can still print {"status":"error"}.
			int deviceType = Integer.parseInt(request.getParameter("deviceType"));

			JSONObject appMenuStructure = AppMenuBuilderUtil.generateMenuStructure(app, deviceType);

			actionResponse.put("status", "success");
			actionResponse.put("response", appMenuStructure);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

	/**
	 * Returns what AppMenuBuilderUtil.getUnusedComponents reports for one device type; unlike
	 * generateMenuStructure, that call is keyed by the application id rather than the application
	 * object.
	 */
	public void getUnusedComponents() {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		try {

			ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();

			int deviceType = Integer.parseInt(request.getParameter("deviceType"));

			JSONObject appMenuStructure = AppMenuBuilderUtil.getUnusedComponents(app.getApplicationId(), deviceType);

			actionResponse.put("status", "success");
			actionResponse.put("response", appMenuStructure);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

	/**
	 * Creates a space named appDeviceSpaceName at the given position for one device type and
	 * echoes the JSON object the bean returns for it. If deviceType or position fails to parse,
	 * the catch is reached before any bean call, so nothing is created.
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

			// The bean is looked up by the name "AppMenuBean" and cast on every request; each
			// handler repeats this lookup rather than holding it in a field.
			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject spaceObj = appmenuBean.addNewAppDeviceSpace(app.getApplicationId(), deviceType, appDeviceSpaceName, position);

			actionResponse.put("status", "success");
			actionResponse.put("response", spaceObj);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Places an existing section into a space at a given position by reusing
	 * reorderAppDeviceSection; nothing new is created. The device type is not read from the
	 * request but derived from the section itself, so it always matches the config the section
	 * belongs to.
	 */
	public void addSharedAnalyticsSection() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
			
		int deviceType;
		String appDeviceSpaceId = request.getParameter("appDeviceSpaceId");
		Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
		Integer position = Integer.parseInt(request.getParameter("position"));
		
		// Two lookups give the device type: the section id leads to its appDeviceConfigId, and
		// that config supplies the device type. With no try block, any failure here escapes to the
		// caller and no status is written.
		Long appDeviceConfigId = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId).getAppDeviceConfigId();
		deviceType = app.getAppDeviceConfigEntity(appDeviceConfigId).getDeviceType();
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		
		// appDeviceSpaceId stays a string until this call, so a non-numeric value fails only here,
		// after the config lookups have already run.
		boolean isReordered = appmenuBean.reorderAppDeviceSection(app.getApplicationId(), deviceType, appDeviceSectionId, Long.parseLong(appDeviceSpaceId), position);
		
		actionResponse.put("status", isReordered ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Creates a section of system components in a space. Status is "success" only when the bean
	 * returns a non-null object, and that same object is put under "response".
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

			// componentIds is optional: when absent the bean receives null; otherwise the text is
			// split on commas without parsing, e.g. "101,202" becomes ["101","202"]. String.split
			// drops trailing empty entries, so "101," gives just ["101"].
			Object[] componentIds = request.getParameter("componentIds") == null ? null : request.getParameter("componentIds").split(",");

			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject sectionObj = appmenuBean.addNewSystemSection(app.getApplicationId(), deviceType, Long.parseLong(appDeviceSpaceId), appDeviceSectionName, position, componentIds);

			actionResponse.put("status", sectionObj != null ? "success" : "error");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

	/**
	 * Creates a named section in a space at a position and reports "success" with the bean's
	 * object whenever no exception occurs; unlike addNewSystemSection, a null result is not
	 * checked.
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

			actionResponse.put("status", "success");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

	/**
	 * Adds a separator under a parent given by parentType and parentId, at a position in one
	 * device type's menu, and echoes the bean's object.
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

			// Starts empty so every other separator type sends "" rather than null. For types 2
			// and 4 the text comes straight from the request and is null if that parameter is
			// absent.
			String separatorText = "";
			// Only separator types 2 and 4 carry text
			if (separatorType == 2 || separatorType == 4) {
				separatorText = request.getParameter("separatorText");
			}

			int position = Integer.parseInt(request.getParameter("position"));

			AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
			JSONObject separatorObj = appmenuBean.addNewSeparator(app.getApplicationId(), deviceType, parentType, parentId, separatorType, separatorText, position);

			actionResponse.put("status", "success");
			actionResponse.put("response", separatorObj);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}
	
	/**
	 * Renames a space for one device type and echoes the bean's updated object. The name is
	 * forwarded as read, so a missing appDeviceSpaceName reaches the bean as null.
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

			actionResponse.put("status", "success");
			actionResponse.put("response", spaceObj);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

	/**
	 * Same flow as renameAppDeviceSpace but for a section, delegating to
	 * renameAppDeviceSpaceSection with the section id.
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

			actionResponse.put("status", "success");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

	/**
	 * Renames a component through one of two bean methods, chosen by componentType.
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
			// Pre-filled with an empty object: a componentType other than 1 or 2 matches neither
			// branch, and the reply is {"status":"success","response":{}} with nothing renamed.
			JSONObject sectionObj = new JSONObject();

			// Type 1 takes displayName and linkName but no deviceType, while type 2 below takes
			// deviceType and only displayName. linkName is read on every request but used only in
			// this branch.
			if (componentType == 1) {
				sectionObj = appmenuBean.renamePageComponent(app.getApplicationId(), componentId, displayName, linkName);
			}

			else if (componentType == 2) {
				sectionObj = appmenuBean.renameSystemComponent(app.getApplicationId(), deviceType, componentId, displayName);
			}

			actionResponse.put("status", "success");
			actionResponse.put("response", sectionObj);
			out.print(actionResponse);
		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

	/**
	 * Sets a space's icon. Unlike the create and rename handlers, the bean answers with a boolean
	 * that becomes the status directly, and no "response" key is sent.
	 */
	public void updateAppDeviceSpaceIcon() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();

		Integer deviceType = Integer.parseInt(request.getParameter("deviceType"));
		Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
		String appDeviceSpaceIcon = request.getParameter("appDeviceSpaceIcon");

		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.updateAppDeviceSpaceIcon(app.getApplicationId(), deviceType, appDeviceSpaceId, appDeviceSpaceIcon);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Same boolean-status pattern as updateAppDeviceSpaceIcon, applied to a section's icon.
	 */
	public void updateAppDeviceSectionIcon() throws Exception {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
		String appDeviceSectionIcon = request.getParameter("appDeviceSectionIcon");

		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.updateAppDeviceSectionIcon(app.getApplicationId(), deviceType, appDeviceSectionId, appDeviceSectionIcon);

		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Sets a component's icon. componentType is passed through to the bean as it is, rather than
	 * branched on here as renameComponent does.
	 */
	public void updateAppDeviceComponentIcon() throws Exception {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();

		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		int componentType = Integer.parseInt(request.getParameter("componentType"));

		Long componentId = Long.parseLong(request.getParameter("componentId"));
		String componentIcon = request.getParameter("componentIcon");

		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.updateAppDeviceComponentIcon(app.getApplicationId(), deviceType, componentType, componentId, componentIcon);

		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Saves device-wide icon settings in one call: an iconType plus three flags for spaces,
	 * sections and components.
	 */
	public void updateAppDeviceIconProps() throws Exception {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		int iconType = Integer.parseInt(request.getParameter("iconType"));
		// Boolean.parseBoolean yields true only for "true" in any letter case. An absent flag, or
		// a value such as "1" or "yes", reads as false, so the request must send every flag it
		// wants on.
		boolean isSpaceIconEnabled = Boolean.parseBoolean(request.getParameter("isSpaceIconEnabled"));
		boolean isSectionIconEnabled = Boolean.parseBoolean(request.getParameter("isSectionIconEnabled"));
		boolean isComponentIconEnabled = Boolean.parseBoolean(request.getParameter("isComponentIconEnabled"));

		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.updateAppDeviceIconProps(app.getApplicationId(), deviceType, iconType, isSpaceIconEnabled, isSectionIconEnabled, isComponentIconEnabled);

		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Changes a separator's text. The separator is identified by its sectionComponentId, not by
	 * parent and position as in addNewSeparator.
	 */
	public void renameSeparatorText() throws Exception {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());

		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		Long sectionComponentId = Long.parseLong(request.getParameter("sectionComponentId"));
		String separatorText = request.getParameter("separatorText");

		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.renameSeparatorText(app.getApplicationId(), deviceType, sectionComponentId, separatorText);

		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Moves a space to a new position within one device type's menu. The request parameter is
	 * named "position" but is carried here as targetPosition.
	 */
	public void reorderAppDeviceSpace() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
		int targetPosition = Integer.parseInt(request.getParameter("position"));
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.reorderAppDeviceSpace(
			app.getApplicationId(),
			deviceType,
			appDeviceSpaceId,
			targetPosition
		);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}
	
	/**
	 * Moves a section to a position in a space, taking all four inputs from the request. The same
	 * bean call backs addSharedAnalyticsSection and deleteSharedAnalyticsSection, which derive
	 * deviceType, and for delete also the target space and position, instead of reading them.
	 */
	public void reorderAppDeviceSection() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
		Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
		int position = Integer.parseInt(request.getParameter("position"));
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.reorderAppDeviceSection(app.getApplicationId(), deviceType, appDeviceSectionId, appDeviceSpaceId, position);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}
		
	/**
	 * Moves a component, given by componentType and componentId, into the container given by
	 * targetType and targetId at a position. All six parameters must parse; a missing one throws
	 * before the bean is called and escapes, since there is no try block.
	 */
	public void reorderComponent() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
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

		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}
	
	/**
	 * Removes one component, given by type and id, for a device type; the status mirrors the
	 * bean's boolean.
	 */
	public void removeComponent() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		int componentType = Integer.parseInt(request.getParameter("componentType"));
		Long componentId = Long.parseLong(request.getParameter("componentId"));
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.removeComponent(app.getApplicationId(), deviceType, componentType, componentId);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}
	
	/**
	 * Deletes a section by id for a device type, with the same boolean status pattern.
	 */
	public void deleteAppDeviceSection() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.deleteAppDeviceSection(app.getApplicationId(), deviceType, appDeviceSectionId);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Deletes a space by id for a device type, with the same boolean status pattern.
	 */
	public void deleteAppDeviceSpace() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		Long appDeviceSpaceId = Long.parseLong(request.getParameter("appDeviceSpaceId"));
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.deleteAppDeviceSpace(app.getApplicationId(), deviceType, appDeviceSpaceId);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}
	
	/**
	 * Handles removal of a shared analytics section by moving it to the end of its device config's
	 * inventory space through reorderAppDeviceSection; the section itself is not deleted.
	 */
	public void deleteSharedAnalyticsSection() throws Exception {
		
		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType;
		
		Long appDeviceSectionId = Long.parseLong(request.getParameter("appDeviceSectionId"));

		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		// The inventory space and the device type both come from the section's own config, so the
		// request needs only appDeviceSectionId.
		Long appDeviceConfigId = app.getAppDeviceSpaceSectionEntity(appDeviceSectionId).getAppDeviceConfigId();
		Long appDeviceInventorySpaceId = app.getAppDeviceInventorySpaceEntity(appDeviceConfigId).getAppDeviceSpaceId();
		// The target is one past the current last sequence number. For example, if the last
		// section sits at 4, position 5 places the moved section after every existing one.
		int position = AppMenuBuilderUtil.getLastDeviceSectionSeqNo(appDeviceInventorySpaceId) + 1;
		deviceType = app.getAppDeviceConfigEntity(appDeviceConfigId).getDeviceType();

		// Move the section to the end of the inventory space
		boolean isReordered = appmenuBean.reorderAppDeviceSection(app.getApplicationId(), deviceType, appDeviceSectionId, appDeviceInventorySpaceId, position);

		// A failed move throws here instead of answering with status "error", so the line after
		// this block is reached only after a successful move and writes "success".
		if(!isReordered) {
			throw new Exception("Error occured while reordering shared analytics section : " + appDeviceSectionId);
		}

		actionResponse.put("status", isReordered ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Applies several moves within one target container in a single bean call. reorderList must be
	 * JSON array text; malformed text throws JSONException before the bean runs. The element
	 * format is left to AppMenuBean.bulkReorder.
	 */
	public void bulkReorder() throws Exception {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		int targetType = Integer.parseInt(request.getParameter("targetType"));
		Long targetId = Long.parseLong(request.getParameter("targetId"));
		
		JSONArray reorderList = new JSONArray(request.getParameter("reorderList"));
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.bulkReorder(app.getApplicationId(), deviceType, targetType, targetId, reorderList);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}

	/**
	 * Deletes several items in one bean call from the JSON array in deleteList. As in bulkReorder,
	 * only the JSON syntax is checked here and the element format is left to the bean.
	 */
	public void bulkDelete() throws Exception {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;
		
		ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(getAppLinkName());
		
		response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
		out = response.getWriter();
		
		int deviceType = Integer.parseInt(request.getParameter("deviceType"));
		
		JSONArray deleteList = new JSONArray(request.getParameter("deleteList"));
		
		AppMenuBean appmenuBean = (AppMenuBean) BeanUtil.lookup("AppMenuBean");
		boolean isUpdated = appmenuBean.bulkDelete(app.getApplicationId(), deviceType, deleteList);
		
		actionResponse.put("status", isUpdated ? "success" : "error");
		out.print(actionResponse);
	}
	
	/**
	 * Suggests icons for a display name using Zia's component icon recommender. No application is
	 * resolved, so getAppLinkName() plays no part in this handler.
	 */
	public void getRecommendedIcons() {

		JSONObject actionResponse = new JSONObject();
		PrintWriter out = null;

		try {

			response.setContentType(ZohoCreatorUtil.ResponseContentTypes.APPLICATION_JSON_UTF8);
			out = response.getWriter();
			
			String displayName = request.getParameter("displayName");
			JSONArray recommendedIcons = new JSONArray();
			// The recommender takes a list and returns a map, so the single name is wrapped in a
			// one-element list and its result is read back under displayName.
			List<String> list = new ArrayList<String>();
			list.add(displayName);
			Map<String, List<String>> iconRecommendationMap = Zia.getComponentIconRecommender().getIconRecommendation(list);

			// An empty map, or an empty list for the name, leaves recommendedIcons as [] and still
			// reports "success". If the map is non-empty but has no entry for displayName, get
			// returns null and the size call throws, which the catch reports as status "error".
			if (!iconRecommendationMap.isEmpty() && iconRecommendationMap.get(displayName).size() > 0) {
				recommendedIcons = new JSONArray(iconRecommendationMap.get(displayName));
			}

			actionResponse.put("status", "success");
			actionResponse.put("response", recommendedIcons);
			out.print(actionResponse);

		}

		catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			actionResponse.put("status", "error");
			out.print(actionResponse);
		}
	}

}
