/*
 * Holds the string keys, action names, element type names and name patterns used when building and
 * reading page JSON for the AI page flow. Nothing here has behavior. Every value is a compile-time
 * constant except PAGE_LINK_NAME_PATTERN, which is computed when the class is initialized.
 */
package com.zoho.creator.page.aiservice.property;

import com.zoho.creator.common.RegexConstants;

public class DashboardConstants {

    //page json properties
    public static final String PAGE = "page";
    public static final String DSP = "dsp";
    public static final String ELEMENTS = "elements";
    public static final String PAGE_ELEMENT = "pageElement";
    public static final String PAGE_ELEMENTS_STRUCTURE = "pageElementsStructure";
    public static final String PAGE_LINK_NAME = "pageLinkName";
    public static final String PAGE_NAME = "pageName";
    public static final String PAGE_CONTENT = "pageContent";
    /**
     * Built at class load by passing a template with a {{MIN_MAX}} placeholder and the bounds 0
     * and 48 to RegexConstants.getRegex. Because it is not a compile-time constant, other classes
     * read it at run time rather than having it inlined.
     */
    public static final String PAGE_LINK_NAME_PATTERN = RegexConstants.getRegex("^[a-zA-Z][a-zA-Z0-9_]{{MIN_MAX}}[a-zA-Z0-9]$", 0,48);
    /**
     * Accepts 1 to 50 characters: an alphanumeric first character, then optionally up to 48
     * letters, digits, spaces, underscores, hyphens, dots or parentheses, then a closing
     * alphanumeric character. For example 'My Page_1' matches, while ' Sales' fails on its first
     * character and 'Sales.' fails on its last.
     */
    public static final String PAGE_DISPLAY_NAME_PATTERN = "^[a-zA-Z0-9]([a-zA-Z0-9 _\\-\\.\\(\\)]{0,48}[a-zA-Z0-9])?$";
    public static final String PAGE_DISPLAY_NAME = "displayName";
    public static final String PAGE_ELEMENT_LINK_NAME = "pageElementLinkName";
    public static final String PAGE_ELEMENT_NAME = "pageElementName";
    public static final String ELEMENT_PROPERTIES = "Element_Properties";
    public static final String ADDED_ELEMENTS = "added_elements";
    public static final String UPDATED_ELEMENTS = "updated_elements";
    public static final String IS_NEW_PAGE_ELEMENT = "isNewPageElement";
    public static final String IS_NEW_PAGE = "isNewPage";
    public static final String IS_ADD = "isAdd";
	public static final String ACTION = "action";
	public static final String ACTION_ADD_OR_UPDATE_PAGE = "addOrUpdatePage";
	public static final String ACTION_ADD_OR_UPDATE_PAGE_ELEMENT = "addOrUpdatePageElement";
	public static final String ACTION_GENERATE_PAGE_STRUCTURE = "generatePageStructureFromTheProvidedElements";
	public static final String TYPE = "type";
	public static final String COMPONENT_TYPE = "componentType";

	public static final String AGGREGATE = "aggregate";
	public static final String BOARD = "board";
	public static final String CHART = "chart";
	public static final String FORM_EMBED = "formEmbed";
	public static final String GAUGE = "gauge";
	public static final String HTML_SNIPPET = "htmlSnippet";
	public static final String GENERATED_SCRIPT = "generatedScript";
	public static final String LINK = "link";
	public static final String QUICK_LINKS = "quickLinks";
	public static final String REPORT_EMBED = "reportEmbed";
	public static final String SEARCH = "search";
	public static final String WELCOME_MESSAGE = "welcomeMessage";

	public static final String PAGE_SNIPPET_MAPPING = "pageSnippetMapping";
	public static final String HTML_SNIPPET_ELEMENT_IDS = "htmlSnippetElementIds";

}
