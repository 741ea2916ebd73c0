/*
 * Describes each face template: its file name, the directory it is read from, the Java package it
 * belongs to, the named objects it receives and the functions it may call. Constants are grouped
 * into compile sets by FaceCompilerConfig, and the object and function lists are handed out
 * through objectEntities and functionEntities. Object lists are built with List.of and so are
 * immutable, while the empty function lists are plain ArrayLists that can be changed.
 */
package com.zoho.creator.designstudio.face.common;

import java.util.ArrayList;
import java.util.List;

public enum FaceTemplateDetails implements FaceTemplate {
	
			
			/**
			 * Editor content template; it receives the content map, the rendering mode string and
			 * the mobile-view flag, and only this entry and CONTENT_WRAPPER bind the i18n
			 * function.
			 */
			CONTENT("content.face","/designstudio/core/assets/v1/face", "com.zoho.creator.designstudio.face.templates.editor",List.of(
							ObjectEnumsForFaceTemplate.CONTENT,
							ObjectEnumsForFaceTemplate.RENDERING_MODE,
							ObjectEnumsForFaceTemplate.MOBILE_VIEW
							),List.of(
									FunctionEnumsforFaceTemplate.I18N
							)),
			/**
			 * Its directory is the assets root itself, without the "/face" segment that CONTENT
			 * uses.
			 */
			CONTENT_WRAPPER("content_wrapper.face","/designstudio/core/assets/v1", "com.zoho.creator.designstudio.face.templates.editor", List.of(
							ObjectEnumsForFaceTemplate.CONTENT_WRAPPER,
							ObjectEnumsForFaceTemplate.RENDERING_MODE
							),List.of(FunctionEnumsforFaceTemplate.I18N)),
			/**
			 * Portal sign-in CSS template; it is given a single element and its id instead of the
			 * full content map, and binds no functions.
			 */
			SIGNIN_CSS("contentsignincss.face","/designstudio/core/assets/v1/face", "com.zoho.creator.designstudio.face.templates.editor.portal", List.of(
							ObjectEnumsForFaceTemplate.ELEMENT,
							ObjectEnumsForFaceTemplate.ELEMENT_ID,
							ObjectEnumsForFaceTemplate.RENDERING_MODE,
							ObjectEnumsForFaceTemplate.MOBILE_VIEW
							),new ArrayList<FunctionEnumsforFaceTemplate>()),
			FORGOT_PASSWORD_CSS("contentforgotpasswordcss.face","/designstudio/core/assets/v1/face", "com.zoho.creator.designstudio.face.templates.editor.portal", List.of(
							ObjectEnumsForFaceTemplate.ELEMENT,
							ObjectEnumsForFaceTemplate.ELEMENT_ID,
							ObjectEnumsForFaceTemplate.RENDERING_MODE,
							ObjectEnumsForFaceTemplate.MOBILE_VIEW
							),new ArrayList<FunctionEnumsforFaceTemplate>()),
			/**
			 * Live web-view base template and the only one bound to theme data and both CSS
			 * strings; the mobile, tablet and admin-bar entries receive only the application and
			 * translation maps.
			 */
			APP_WEBVIEW("BaseTemplate.face","/designstudio/themes/face", "com.zoho.creator.designstudio.face.templates.live", List.of(
							ObjectEnumsForFaceTemplate.APPLICATION,
							ObjectEnumsForFaceTemplate.THEME,
							ObjectEnumsForFaceTemplate.COMPONENT_CSS,
							ObjectEnumsForFaceTemplate.WRAPPER_CSS,
							ObjectEnumsForFaceTemplate.I18N_TRANSLATE,
							ObjectEnumsForFaceTemplate.RENDERING_MODE
							),new ArrayList<FunctionEnumsforFaceTemplate>()),
			APP_ADMINBAR("appadminbar.face","/designstudio/themes/face", "com.zoho.creator.designstudio.face.templates.live", List.of(
							ObjectEnumsForFaceTemplate.APPLICATION,
							ObjectEnumsForFaceTemplate.I18N_TRANSLATE
							),new ArrayList<FunctionEnumsforFaceTemplate>()),
			APP_MOBILEVIEW("appmobileview.face","/designstudio/themes/face", "com.zoho.creator.designstudio.face.templates.live", List.of(
							ObjectEnumsForFaceTemplate.APPLICATION,
							ObjectEnumsForFaceTemplate.I18N_TRANSLATE
							),new ArrayList<FunctionEnumsforFaceTemplate>()),
			APP_TABLETVIEW("apptabletview.face","/designstudio/themes/face", "com.zoho.creator.designstudio.face.templates.live", List.of(
							ObjectEnumsForFaceTemplate.APPLICATION,
							ObjectEnumsForFaceTemplate.I18N_TRANSLATE
							),new ArrayList<FunctionEnumsforFaceTemplate>()),
			 ;	
	
	
	private final String fileName;
	private final String filePath;
	private final String packagePath;
	private final List<ObjectEnumsForFaceTemplate> objectKeysTemplate;
	private final List<FunctionEnumsforFaceTemplate> functionTemplate;
	
	private FaceTemplateDetails(String fileName, String filePath, String PackagePath, List<ObjectEnumsForFaceTemplate> objectKeysTemplate,List<com.zoho.creator.designstudio.face.common.FunctionEnumsforFaceTemplate> functionTemplate) {
		
		this.fileName = fileName;
		this.filePath = filePath;
		this.packagePath = PackagePath;
		this.objectKeysTemplate = objectKeysTemplate;
		this.functionTemplate = functionTemplate;
	}
	
	/**
	 * Returns the stored list itself, so callers share one instance per constant.
	 */
	public List<ObjectEnumsForFaceTemplate> objectEntities() {
		return this.objectKeysTemplate;
	}
	
	public String getFileName() {
		return this.fileName;
		
	}
	
	public String getFilePath() {
		return this.filePath;
		
	}
	
	public String getPackagePath() {
		return this.packagePath;
		
	}
	
	public List<FunctionEnumsforFaceTemplate> functionEntities() {
		return this.functionTemplate;
	}
	
	
}
