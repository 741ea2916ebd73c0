package com.zoho.creator.metaobject.application;

import com.zoho.creator.entitymodel.appcreator.AppCreator_Reports;
import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Search;
import com.zoho.creator.entitymodel.appcreator.Approval;
import com.zoho.creator.entitymodel.appcreator.Chat_Component;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Html_Page;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.Shared_Analytics;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Workflow_Page;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;
import com.zoho.creator.entitymodel.appcreator.ZCPages;
import com.zoho.creator.metaobject.MetaException;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Represents a meta object scoped to a specific application. This interface is
 * designed to abstract access to individual components within the application.
 * <p>
 * Implementations of this interface should provide efficient, scoped access to
 * various components associated with the corresponding application.
 */
public interface AppComponentsMeta {

	/**
	 * The numeric values 1 to 3 are the persisted identifiers for the component kinds, so they
	 * must not be renumbered.
	 */
	public enum ComponentType {
		PAGE_COMPONENT(1), SYSTEM_COMPONENT(2), DESIGN_COMPONENT(3);
		private final Integer intValue;

		private ComponentType(Integer intValue) {
			this.intValue = intValue;
		}

		/**
		 * Objects.equals lets a null argument fall through to the exception instead of throwing a
		 * NullPointerException.
		 */
		public static ComponentType getType(Integer intValue) {
			for (ComponentType type : ComponentType.values()) {
				if (Objects.equals(type.intValue, intValue)) {
					return type;
				}
			}
			throw new IllegalArgumentException("Invalid Identifier value: " + intValue);
		}

		/**
		 * Returns a boxed Integer that is never null for any constant.
		 */
		public Integer getIntValue() {
			return this.intValue;
		}
	}

	/**
	 * Returns the page component entity associated with the specified component
	 * ID.
	 * 
	 * @param compId The ID of the component.
	 * @return The page component entity.
	 */
	Page_Component getPageComponentEntity(Long compId);
	
	/**
	 * Overload of getPageComponentEntity(Long) that looks the component up by its link name.
	 */
	Page_Component getPageComponentEntity(String compLinkName);

	/**
	 * Returns an iterator over the page components belonging to the specified page.
	 *
	 * @param pageComponentId the ID of the page to fetch components for
	 * @return an iterator over the {@link Page_Component} entities associated with
	 *         the given page
	 */
	Iterator<Page_Component> getPageComponentEntities(Long pageComponentId);

	/**
	 * Returns an iterator over the ordered page components belonging to the
	 * specified page, in their defined display order.
	 *
	 * @param pageId the ID of the page whose ordered components are to be fetched
	 * @return an iterator over the ordered {@link Page_Component} entities
	 *         associated with the given page
	 */
	Iterator<Page_Component> getOrderedPageComponents(Long pageId);

	/**
	 * No-argument overload that takes no page filter and covers every page component in scope.
	 */
	Iterator<Page_Component> getPageComponentEntities();

	List<Long> getApprovalFormIds();

	/**
	 * Returns a {@link Page_Component_Link} entity based on the component ID.
	 *
	 * @param reportCompId The ID of the report component.
	 * @return The {@link Page_Component_Link} entity associated with the specified
	 *         component ID.
	 */
	Page_Component_Link getPageComponentLink(Long reportCompId);

	/**
	 * Counterpart of getPageComponentLink(Long) that iterates over all links rather than one.
	 */
	Iterator<Page_Component_Link> getPageComponentLinks();

	/**
	 * Returns an {@link AppCreator_Views} entity based on the view ID.
	 *
	 * @param viewId The ID of the view.
	 * @return The {@link AppCreator_Views} entity associated with the specified
	 *         view ID.
	 */
	AppCreator_Views getAppCreatorViewsEntity(Long viewId);

	/**
	 * Checks if the specified view exists within the application.
	 *
	 * @param viewId The ID of the view.
	 * @return {@code true} if the view exists; {@code false} otherwise.
	 */
	boolean isView(Long viewId);

	/**
	 * Takes a report ID. isThirdPartyForm below takes a form ID instead.
	 */
	boolean isThirdPartyReport(Long reportId);

	/**
	 * Checks if the specified report is a shared analytics report.
	 *
	 * @param reportId The ID of the report.
	 * @return {@code true} if the report is a shared analytics report; {@code false}
	 *         otherwise.
	 */
	Boolean isSharedAnalyticsReport(Long reportId);

	/**
	 * Returns an iterator over {@link AppCreator_Views} entities based on the
	 * specified list of view IDs.
	 *
	 * @param viewIdList The list of view IDs.
	 * @return An iterator over the {@link AppCreator_Views} entities associated
	 *         with the view IDs.
	 */
	Iterator<AppCreator_Views> getViews(List<Long> viewIdList);

	/**
	 * Covers every view, unlike getViews(List) which takes specific IDs.
	 */
	Iterator<AppCreator_Views> getViewEntities();

	/**
	 * Returns a new {@link AppCreator_Reports} instance with minimal properties.
	 * <p>
	 * The following properties will be set: REPORT_ID, DISPLAY_NAME, LINK_NAME,
	 * TABLE_NAME, REPORT_TYPE, REPORT_TABLE_ID.
	 * </p>
	 * 
	 * @param reportId The ID of the report.
	 * @return A new instance of {@link AppCreator_Reports} with minimal properties.
	 */
	AppCreator_Reports getAppCreatorReportsEntity(Long reportId);

	/**
	 * Checks if the specified report exists within the application.
	 *
	 * @param reportId The ID of the report.
	 * @return {@code true} if the report exists; {@code false} otherwise.
	 */
	boolean isReport(Long reportId);

	/**
	 * Filters reports by their REPORT_TABLE_ID rather than by report ID.
	 */
	Iterator<AppCreator_Reports> getReportsBasedOnTable(Long reportTableId);

	Iterator<AppCreator_Reports> getReportEntities();
	
	/**
	 * Returns an iterator over the {@link Shared_Analytics} entities.
	 *
	 * @return An iterator over the {@link Shared_Analytics} entities.
	 */
	Iterator<Shared_Analytics> getSharedAnalytics();

	/**
	 * Returns a {@link Shared_Analytics} entity based on the report ID.
	 *
	 * @param reportId The ID of the report.
	 * @return The {@link Shared_Analytics} entity associated with the specified
	 *         report ID.
	 */
	Shared_Analytics getSharedAnalyticsReport(Long reportId);

	/**
	 * Returns a {@link ZCComp_Vs_ReportsTable} entity based on the component ID.
	 *
	 * @param id The ID of the component.
	 * @return The {@link ZCComp_Vs_ReportsTable} entity associated with the
	 *         specified component ID.
	 */
	ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity(Long id);

	/**
	 * Retrieves a {@link ZCComp_Vs_ReportsTable} entity based on the given page
	 * component ID.
	 *
	 * @param pageComponentId the ID of the page component
	 * @return the {@link ZCComp_Vs_ReportsTable} entity associated with the given
	 *         page component ID, or {@code null} if none is found
	 */
	ZCComp_Vs_ReportsTable getZCCompVsReportsTableFromPageCompId(Long pageComponentId);

	Iterator<ZCComp_Vs_ReportsTable> getZCCompVsReportsTableEntities();

	/**
	 * Returns a {@link Form} entity based on the form ID.
	 *
	 * @param formId The ID of the form.
	 * @return The {@link Form} entity associated with the specified form ID.
	 */
	Form getForm(Long formId);

	/**
	 * Checks if the specified form exists within the application.
	 *
	 * @param formId The ID of the form.
	 * @return {@code true} if the form exists; {@code false} otherwise.
	 */
	boolean isForm(Long formId);

	boolean isThirdPartyForm(Long formId);

	/**
	 * Checks whether a form with the given form ID is stateless.
	 *
	 * @param formId the unique identifier of the form to check
	 * @return {@code true} if the form is found and is of type
	 *         {@code StatelessForm}; {@code false} otherwise
	 */
	boolean isStatelessForm(Long formId);

	/**
	 * Returns an iterator over forms that match the specified form type.
	 *
	 * @param formType the type code of the forms to filter
	 * @return an {@link Iterator} over {@link Form} entities of the given type
	 */
	Iterator<Form> getFormsOfType(Integer formType);

	Iterator<Form> getFormEntities();

	Third_Party_Form getThirdPartyForm(Long formId);

	Iterator<Third_Party_Form> getThirdPartyForms();

	/**
	 * Resolves one blueprint form by its link name. The two methods below expose all of them,
	 * either as IDs or as a link-name-to-ID map.
	 */
	Long getBlueprintFormId(String formLinkName) throws MetaException;

	Iterator<Long> getBlueprintFormIds() throws MetaException;

	Map<String, Long> getBlueprintFormLinkNameToIdMap() throws MetaException;

	Iterator<Application_Search> getApplicationSearchEntities();

	/**
	 * Returns a {@link Form_Title} entity based on the form ID.
	 *
	 * @param formCompId The ID of the form.
	 * @return The {@link Form_Title} entity associated with the specified form ID.
	 */
	Form_Title getFormTitleEntity(Long formCompId);

	/**
	 * Checks if the specified component is a page within the application.
	 *
	 * @param pageId The ID of the component.
	 * @return {@code true} if the component is a page; {@code false} otherwise.
	 */
	boolean isPage(Long pageId);

	/**
	 * Checks if the specified component is an HTML page within the application.
	 *
	 * @param pageId The ID of the component.
	 * @return {@code true} if the component is an HTML page; {@code false}
	 *         otherwise.
	 */
	boolean isHtmlPage(Long pageId);
	
	/**
	 * Checks if the specified view id is a html view.
	 */
	Boolean isNewPage(Long viewId);
	
	/**
	 * Checks if the specified view id is a new html view.
	 */
	boolean isNewHtmlView(Long viewId);

	/**
	 * Returns the file ID associated with an HTML page component.
	 *
	 * @param componentId The ID of the HTML page component.
	 * @return The file ID associated with the HTML page component.
	 */
	Long getHtmlPageFileId(Long componentId);

	/**
	 * Returns an iterator over {@link Workflow_Page} entities associated with the
	 * specific application.
	 *
	 * @return An iterator over the {@link Workflow_Page} entities.
	 */
	Iterator<Workflow_Page> getWorkflowPageEntities();

	Iterator<Html_Page> getHtmlPageEntities();

	Iterator<ZCPages> getZCPageEntities();

	/**
	 * Returns a {@link Chat_Component} entity based on the component ID.
	 *
	 * @param componentId The ID of the chat component.
	 * @return The {@link Chat_Component} entity associated with the specified
	 *         component ID.
	 */
	Chat_Component getChatComponentEntity(Long componentId);

	/**
	 * Checks if the specified component is a chat component within the application.
	 *
	 * @param componentId The ID of the component.
	 * @return {@code true} if the component is a chat component; {@code false}
	 *         otherwise.
	 */
	boolean isChatComponent(Long componentId);

	/**
	 * Returns an iterator over {@link Chat_Component} entities associated with the
	 * specific application.
	 *
	 * @return An iterator over the {@link Chat_Component} entities.
	 * @see #getChatComponentEntity(Long)
	 */
	Iterator<Chat_Component> getChatComponentEntities();

	/**
	 * Returns an iterator over {@link Tab_Layout} entities associated with the
	 * specific application.
	 *
	 * @return An iterator over the {@link Tab_Layout} entities.
	 */
	Iterator<Tab_Layout> getOrderedTabLayouts();

	/**
	 * Returns an {@link Application_Page} entity based on the component ID.
	 *
	 * @param componentId The ID of the component.
	 * @return The {@link Application_Page} entity associated with the specified
	 *         component ID.
	 */
	Application_Page getApplicationPageEntity(Long componentId);

	/**
	 * Overload of getApplicationPageEntity(Long) that looks the page up by its link name.
	 */
	Application_Page getApplicationPageEntity(String compLinkName);

	/**
	 * Returns an iterator over {@link Application_Page} entities associated with
	 * the specific application.
	 *
	 * @return An iterator over the {@link Application_Page} entities.
	 * @see #getApplicationPageEntity(Long)
	 */
	Iterator<Application_Page> getApplicationPageEntities();

	/**
	 * Returns an iterator over {@link Approval} entities associated with the
	 * specific application.
	 *
	 * @return An iterator over the {@link Approval} entities.
	 */
	Iterator<Approval> getApprovalEntities();

	/**
	 * The view and report lookups below declare MetaException, unlike most getters in this
	 * interface.
	 */
	Long getBaseFormIdForView(Long viewId) throws MetaException;

	Long getBaseFormIdForReport(Long reportId) throws MetaException;

	Iterator<Long> getViewIds(Long formId) throws MetaException;

	/**
	 * Each entry pairs an ID with its base form ID, the same value that getBaseFormIdForView
	 * returns for a single view.
	 */
	Iterator<Map.Entry<Long, Long>> getViewBaseFormIds() throws MetaException;

	Iterator<Map.Entry<Long, Long>> getReportBaseFormIds() throws MetaException;

	/**
	 * Hidden component kinds accepted by getHiddenPageComponents; the text is the link name of the
	 * hidden page holding them.
	 */
	public static enum HiddenPageComponentType {
		BLUEPRINT_COMPONENTS("Blueprint_Components"), INTEGRATION_COMPONENTS("Integration_Components");

		private final String stringValue;

		private HiddenPageComponentType(String value) {
			this.stringValue = value;
		}

		public String getStringValue() {
			return this.stringValue;
		}
	}

	/**
	 * The page components of the app's hidden page of the given kind.
	 */
	Iterator<Page_Component> getHiddenPageComponents(HiddenPageComponentType hiddenPageComponentType);
}
