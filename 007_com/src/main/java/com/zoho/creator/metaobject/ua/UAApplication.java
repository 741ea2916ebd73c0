/*
 * Answers, for one application id, what the current user may reach in that application: app-level
 * access flags, plus lazily filtered iterators of pages, sections, page components and searchable
 * forms. The application metadata and the authorization model are fetched on first use and kept in
 * fields. Each access flag is cached after its first query, so a flag keeps its first answer for
 * the life of the instance. Page and section listings both go through getAccessiblePageComponents,
 * which picks the permission check by component type. The returned iterators filter as they are
 * consumed, so permission lookups run during iteration rather than when the method returns.
 */
package com.zoho.creator.metaobject.ua;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SortColumn;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.entitymodel.appcreator.Application_Page;
import com.zoho.creator.entitymodel.appcreator.Application_Section;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Tab_Layout;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.Transformer;

public class UAApplication {

    private static final Logger LOGGER = Logger.getLogger(UAApplication.class.getName());
    
	private AuthModel authModel;
	private Long appId;
	private ZCApplication zcapplication;
	/**
	 * Boxed so that null means not yet queried; the first call to the matching method fills it and
	 * later calls reuse that answer.
	 */
	private Boolean isAppAccessible;
	private Boolean isChatAllowed;
	private Boolean isAppEditModeAccessible;

	protected UAApplication(Long appId) throws Exception {
		this.appId = appId;
	}

	public static UAApplication getInstance(Long appId) throws Exception {
		return new UAApplication(appId);
	}

	private MetaManagerBean getMetaManagerBean() throws Exception {
		return MetaManagerBeanImpl.getInstance();
	}

	/**
	 * Loads the application metadata once per instance; every listing method reads it through
	 * here.
	 */
	private ZCApplication getZCApplication() throws Exception {
		if (zcapplication == null) {
			zcapplication = getMetaManagerBean().getApplication(appId);
		}
		return zcapplication;
	}

	private AuthModel getAuthModel() throws Exception {
		if (authModel == null) {
			authModel = AuthModel.getInstance(appId);
		}
		return authModel;
	}

	public boolean isAppAccessible() throws Exception {
		if (isAppAccessible == null) {
			isAppAccessible = getAuthModel().isAppAccessible();
		}
		return isAppAccessible;
	}

	public boolean isChatAllowed() throws Exception {
		if (isChatAllowed == null) {
			isChatAllowed = getAuthModel().isChatAllowed();
		}
		return isChatAllowed;
	}

	public boolean isAppEditModeAccessible() throws Exception {
		if (isAppEditModeAccessible == null) {
			isAppEditModeAccessible = getAuthModel().isAppEditModeAccessible();
		}
		return isAppEditModeAccessible;
	}

	/**
	 * Maps each ordered tab layout to its page. A page is kept only if it is not hidden and at
	 * least one of its components, in sequence order, passes getAccessiblePageComponents. An
	 * exception while checking a page is logged and the page is dropped, and iteration goes on.
	 */
	public Iterator<Application_Page> getApplicationPages() throws Exception {
		ZCApplication zcapplication = getZCApplication();
		return IteratorUtils.filteredIterator(
				IteratorUtils.transformedIterator(zcapplication.getOrderedTabLayouts(), new Transformer() {
					@Override
					public Object transform(Object arg0) {
						Tab_Layout layout = (Tab_Layout) arg0;
						Application_Page applicationPage = layout.getPageIdBean();
						return applicationPage;
					}
				}), new Predicate() {

					// Set through set(this) while the predicate is being created, before any
					// element is evaluated.
					private UAApplication uaApplication;

					@Override
					public boolean evaluate(Object paramObject) {
						try {
							Application_Page applicationPage = (Application_Page) paramObject;
							Iterator<Page_Component> pageComponents = applicationPage.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
							// hasNext on the filtered iterator stops at the first accessible
							// component, so a page with many components is usually decided without
							// checking them all.
							return !applicationPage.getIsHidden() && uaApplication.getAccessiblePageComponents(pageComponents).hasNext();
						} catch (Exception e) {
				            LOGGER.log(Level.SEVERE, "Exception while filter application page "+e.getMessage(),e);
						}
						return false;
					}

					public Predicate set(UAApplication uaApplication) throws Exception {
						this.uaApplication = uaApplication;
						return this;
					}
				}.set(this));
	}

	/**
	 * Fetches the page's components in ascending sequence order and hands them to the access
	 * filter.
	 */
	public Iterator<Page_Component> getPageComponents(Application_Page page) throws Exception {
		Iterator<Page_Component> pageComponents = page.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true)); // No I18N
		return getAccessiblePageComponents(pageComponents);
	}

	/**
	 * Filters components lazily by type. Types 3 and 4 use the view-record check when the id is a
	 * view and the page check otherwise; type 2 uses the form check, 5 the view-record check and 6
	 * the chat-agent check. Any other type, or an exception during a check, leaves the component
	 * out because isAuthorized stays false. Example: a type-4 component whose id is not a view is
	 * kept only if isPageAccessible returns true for it.
	 */
	public Iterator<Page_Component> getAccessiblePageComponents(Iterator<Page_Component> pageComponents) throws Exception {
		// Loads the application metadata before the predicate is built, so set then picks up the
		// cached object.
		getZCApplication();
		return IteratorUtils.filteredIterator(pageComponents, new Predicate() {
			
			private ZCApplication zcapplication;
			
			@Override
			public boolean evaluate(Object paramObject) {
				boolean isAuthorized = false ;
				try {
					Page_Component pageComponent = (Page_Component) paramObject;
					int pageComponentType = this.zcapplication.getPageComponentType(pageComponent.getPageComponentId());
					// type 4 is handled like type 3
					if(pageComponentType == 4) {
						pageComponentType = 3 ;
					}
					this.zcapplication.getApplicationId();
					switch (pageComponentType) {
					case 3:
						if(this.zcapplication.getAppComponentsDetails().isView(pageComponent.getPageComponentId())) {
							isAuthorized = getAuthModel().isViewRecordAllowed(pageComponent.getPageComponentId());
						}
						else {
							isAuthorized = getAuthModel().isPageAccessible(pageComponent.getPageComponentId());
						}
						break;
					case 2:
						isAuthorized =  getAuthModel().isFormAccessible(pageComponent.getPageComponentId());
						break;						
					case 5:
						isAuthorized =  getAuthModel().isViewRecordAllowed(pageComponent.getPageComponentId());
						break;						
					case 6:
						isAuthorized = getAuthModel().isChatAgentAccessible(pageComponent.getPageComponentId());
						break;
					}
				} catch (Exception e) {
		            LOGGER.log(Level.SEVERE, "Exception while filter page components "+e.getMessage(),e);
				}
				return isAuthorized ;
			}
			
			public Predicate set(UAApplication uaApplication) throws Exception {
				zcapplication = uaApplication.getZCApplication();
				return this ;
			}
		}.set(this));
	}

	public boolean isReport(Long componentId) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		return zcapplication.getAppComponentsDetails().isReport(componentId);
	}

	/**
	 * Uses the searchable forms list when the application has a custom layout, and all form
	 * entities otherwise. It keeps forms of type 1 whose UAForm allows record search and yields
	 * each form's id bean. Unlike the other filters, a failure here is rethrown as a
	 * RuntimeException, which ends the iteration at the caller.
	 */
	public Iterator<Page_Component> getSearchableForms() throws Exception {
		ZCApplication zcapplication = getZCApplication();
		// Captured as a final local so the anonymous predicate can pass it to UAForm for every
		// form.
		final Long applicationId = zcapplication.getApplicationId();
		return IteratorUtils.transformedIterator(IteratorUtils.filteredIterator(zcapplication.isCustomLayoutPresent() ? zcapplication.getSearchableFormsList().iterator() : zcapplication.getFormEntitiesList().iterator(), new Predicate() {
			@Override
			public boolean evaluate(Object paramObject) {
				try {
					Form form = (Form) paramObject;
					if(form.getFormType().intValue() != 1)
					{
						return false ;
					}
					UAForm uaform = UAForm.getInstance(form.getFormId(), applicationId);
					return uaform.isSearchRecordAllowed();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE,"Exception while filter searchable Forms "+e.getMessage(),e);
					throw new RuntimeException(e);
				}
			}
		}), new Transformer() {
			@Override
			public Object transform(Object arg0) {
				Form form = (Form) arg0;
				return form.getFormIdBean();
			}
		});
	}
	
	/**
	 * Keeps a section for the given device type only if it is not hidden and has at least one
	 * accessible component. An error is logged and drops that section.
	 */
	public Iterator<Application_Section> getApplicationSections(int deviceType) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		Iterator<Application_Section> sections = zcapplication.getApplicationSectionItr(deviceType);
		return IteratorUtils.filteredIterator(sections, paramObject -> {
			try {
				Application_Section applicationSection = (Application_Section) paramObject;
				return !applicationSection.getIsHidden() && getPageComponents(applicationSection).hasNext();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while filter application sections "+e.getMessage(),e);
			}
			return false;
		});
	}
	
	public Iterator<Page_Component> getPageComponents(Application_Section section) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		return getAccessiblePageComponents(zcapplication.getPageComponents(section));
	}
	
	/**
	 * Covers every page component in the application, whatever its page or section, through the
	 * same access filter.
	 */
	public Iterator<Page_Component> getPageComponents() throws Exception {
		ZCApplication zcapplication = getZCApplication();
		return getAccessiblePageComponents(zcapplication.getAppComponentsDetails().getPageComponentEntities());
	}
}
