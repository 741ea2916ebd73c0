/*
 * Groups face templates into three compile sets, each an unmodifiable list of FaceTemplateDetails
 * paired with a classes directory. The last segments of each directory match the package path
 * declared by its templates, for example ".../face/templates/live" for the live templates in
 * com.zoho.creator.designstudio.face.templates.live. Each list is copied into a new ArrayList
 * before wrapping, so the returned lists reject changes.
 */
package com.zoho.creator.designstudio.face.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum FaceCompilerConfig {

	LIVE_TEMPLATES(
			Collections.unmodifiableList(new ArrayList<FaceTemplateDetails>(Arrays.asList(FaceTemplateDetails.APP_WEBVIEW,
					FaceTemplateDetails.APP_MOBILEVIEW, FaceTemplateDetails.APP_TABLETVIEW, FaceTemplateDetails.APP_ADMINBAR))),
			"/designstudio/classes/com/zoho/creator/designstudio/face/templates/live"), 
	DSEDITOR_TEMPLATES(
			Collections
					.unmodifiableList(new ArrayList<FaceTemplateDetails>(Arrays.asList(FaceTemplateDetails.CONTENT, FaceTemplateDetails.CONTENT_WRAPPER))),
			"/designstudio/classes/com/zoho/creator/designstudio/face/templates/editor"), 
	/**
	 * Both portal entries declare the package
	 * com.zoho.creator.designstudio.face.templates.editor.portal, matching this directory's
	 * "/editor/portal" ending.
	 */
	PORTAL_TEMPLATES(
			Collections.unmodifiableList(new ArrayList<FaceTemplateDetails>(Arrays.asList(FaceTemplateDetails.SIGNIN_CSS, FaceTemplateDetails.FORGOT_PASSWORD_CSS))),
			"/designstudio/classes/com/zoho/creator/designstudio/face/templates/editor/portal");

	private final List<FaceTemplateDetails> templateList;
	private final String jarPath;

	private <T> FaceCompilerConfig(List<FaceTemplateDetails> templateList, String jarPath) {
		this.templateList = templateList;
		this.jarPath = jarPath;
	}

	public List<FaceTemplateDetails> getTemplateList() {
		return templateList;
	}

	public String getJarPath() {
		return jarPath;
	}

}
