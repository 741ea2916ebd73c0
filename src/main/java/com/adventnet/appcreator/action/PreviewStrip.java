/*
 * Struts action that looks up an application's saved layout, theme and color choices and hands
 * them to the view as request attributes before forwarding to "success". It loads the details for
 * the "appID" request attribute through LayoutUtil. When the result has an Application_To_Layout
 * table, it reads layout, color and either a custom theme id or a default theme value from their
 * component rows; otherwise it takes the layout type from the WebApplication row and uses 1 for
 * theme and color. A failure is logged, and whatever values were set before it are published,
 * starting from zeros.
 */
package com.adventnet.appcreator.action;

import com.adventnet.appcreator.styles.LayoutUtil;
import com.adventnet.persistence.DataObject;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class PreviewStrip extends DispatchAction{

	private static final Logger LOGGER = Logger.getLogger(PreviewStrip.class.getName());
	
	/**
	 * Execute method of Struts Framework
	 * @param ActionMapping mapping
	 *        ActionForm form
	 *        HttpServletRequest request
	 *        HttpServletResponse response
	 * @return ActionForward object
	 * @throws ServletException, IOException
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		DataObject dobj        = (DataObject) request.getAttribute("appDetails");
		Long appID             = (Long) request.getAttribute("appID");
		String appOwner        = (String)request.getAttribute("appOwner");
		String appLinkName     = (String)request.getAttribute("appLinkName");
		// These zero values are what the view receives for any field the lookup below does not
		// reach, for example when the details call throws.
		Integer selLayout 	= 0;
		Integer selTheme 	= 0;
		Long selThemeId 	= new Long(0);
		Integer selColor 	= 0;
		
		try {
			DataObject appDetails = LayoutUtil.getAppAndCustomDetailsForAppId(appID);
			if(appDetails.containsTable("Application_To_Layout")){
				selLayout = (Integer) appDetails.getRow("Default_Layout_Component").get("LAYOUT_VALUE");
				// A custom theme wins over the default one: only selThemeId is set then, and
				// selTheme keeps its value of 0.
				if(appDetails.containsTable("Custom_Theme_Component")){
					selThemeId = (Long) appDetails.getRow("Custom_Theme_Component").get("THEME_ID");
				}else{
					selTheme = (Integer) appDetails.getRow("Default_Theme_Component").get("THEME_VALUE");
				}
				selColor = (Integer) appDetails.getRow("Default_Color_Component").get("COLOR_VALUE");
			}else{
				// Applications without per-app layout rows take the layout from WebApplication and
				// get fixed theme and color values of 1.
				selLayout = (Integer)appDetails.getRow("WebApplication").get("LAYOUT_TYPE");
				selTheme = new Integer(1);
				selColor = new Integer(1);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception", e);
		}
		request.setAttribute("selLayout", selLayout);
		request.setAttribute("selTheme", selTheme);
		request.setAttribute("selThemeId", selThemeId);
		request.setAttribute("selColor", selColor);
		return mapping.findForward("success");
	}
}
