/*
 * Wraps one application id and answers which of its pages, sections, components and searchable
 * forms the current user may reach. The application metadata, the authorization model and three
 * yes/no access flags are loaded on first use and kept in fields, so repeated questions on one
 * instance do not reload them. Listings are lazy Commons Collections iterators: a page or section
 * survives only if it is not hidden and still yields at least one accessible component, and each
 * component is judged by the access object for its type. Checks therefore run, and their
 * exceptions arise, while the caller iterates rather than when the method returns.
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
	 * Boxed flags use null to mean not yet computed, so a computed false is cached too and is not
	 * asked again.
	 */
	private Boolean isAppAccessible;
	private Boolean isChatAllowed;
	private Boolean isAppEditModeAccessible;

	/**
	 * Only stores the id; nothing is fetched until a getter needs it.
	 */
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
	 * Loaded once per instance and reused by every listing method, so all filters see the same
	 * application metadata.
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

	/**
	 * The first call asks the authorization model; later calls return the cached answer even if
	 * permissions change meanwhile.
	 */
	public boolean isAppAccessible() throws Exception {
		if(isAppAccessible == null) {
			isAppAccessible = getAuthModel().isAppAccessible();	
		}
		return isAppAccessible;
	}
	
	public boolean isChatAllowed() throws Exception {
		if(isChatAllowed == null) {
			isChatAllowed = getAuthModel().isChatAllowed();	
		}
		return isChatAllowed;
	}
	
	public boolean isAppEditModeAccessible() throws Exception {
		if(isAppEditModeAccessible == null) {
			isAppEditModeAccessible = getAuthModel().isAppEditModeAccessible();	
		}
		return isAppEditModeAccessible;
	}
	
	/**
	 * Pages follow the application's ordered tab layouts; each layout is mapped to its page bean
	 * before filtering, so filtering keeps that order.
	 */
	public Iterator<Application_Page> getApplicationPages() throws Exception {
		ZCApplication zcapplication = getZCApplication();
		
		return IteratorUtils.filteredIterator(IteratorUtils.transformedIterator(zcapplication.getOrderedTabLayouts(),
				new Transformer() {
			public Object transform(Object object) {
				Tab_Layout layout =  (Tab_Layout)object;
				Application_Page applicationPage = layout.getPageIdBean();
				return applicationPage;
			}
		}), new Predicate() {
			// Holds the outer instance, injected through set(this) below, so page filtering reuses
			// this instance's cached application.
			private UAApplication uaApplication;
			public boolean evaluate(Object object) {
				try {
					Application_Page applicationPage = (Application_Page)object;
					// Components come sorted ascending by SEQUENCE_NUMBER; here only whether one
					// accessible component exists matters.
					Iterator<Page_Component> pageComponents = applicationPage.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"),true));
					// The hidden check runs first and short-circuits, so hidden pages never
					// trigger component access checks.
					return !applicationPage.getIsHidden() && uaApplication.getAccessiblePageComponents(pageComponents).hasNext();
				} catch (Exception e) {
					// A failure is logged and the page is dropped rather than stopping the
					// iteration.
					LOGGER.log(Level.SEVERE, "Exception while filter application page "+e.getMessage(), e);
				}
				return false;
			}
			
			public Predicate set(UAApplication uaApplication) throws Exception {
				this.uaApplication = uaApplication;
				return this;
			}
		}.set(this));
	}

	public Iterator<Page_Component> getPageComponents(Application_Page page) throws Exception {
		Iterator<Page_Component> pageComponents = page.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"),true));
		return getAccessiblePageComponents(pageComponents);
	}

	public Iterator<Page_Component> getAccessiblePageComponents(Iterator<Page_Component> pageComponents) throws Exception {
		// Loads the application up front; set below captures it into the predicate.
		getZCApplication();
		return IteratorUtils.filteredIterator(pageComponents, new Predicate() {
			private ZCApplication zcapplication;
			public boolean evaluate(Object object) {
				boolean isAuthorized = false;
				try {
					Page_Component pageComponent = (Page_Component)object;
					int pageComponentType = zcapplication.getPageComponentType(pageComponent.getPageComponentId());
					// Type 4 is handled exactly as type 3, going through the view-or-page branch.
					if(pageComponentType == 4) {
						pageComponentType = 3;
					}
					Long applicationId = zcapplication.getApplicationId();
					switch (pageComponentType) {
					case 2:
						isAuthorized = UAForm.getInstance(pageComponent.getPageComponentId(), applicationId).isFormAccessible();
						break;
					case 3:
						// Type 3 ids may be views or pages; the application's component details
						// decide which access object is consulted.
						if(zcapplication.getAppComponentsDetails().isView(pageComponent.getPageComponentId())) {
							isAuthorized = UAView.getInstance(pageComponent.getPageComponentId(), applicationId).isReportAccessible();
						} else {
							isAuthorized = UAPage.getInstance(pageComponent.getPageComponentId(), applicationId).isPageAccessible();
						}
						break;
					case 5:
						isAuthorized = UAReport.getInstance(pageComponent.getPageComponentId(), applicationId).isReportAccessible();
						break;
					// Any other type leaves isAuthorized false, so that component is never listed.
					default:
						break;
					}			
				} catch (Exception e) {
					// On failure the component is excluded, since isAuthorized is still false.
					LOGGER.log(Level.SEVERE, "Exception while filter page components "+e.getMessage(), e);
				}
				return isAuthorized;
			}
			public Predicate set(UAApplication uaApplication) throws Exception {
				this.zcapplication = uaApplication.getZCApplication();
				return this;
			}
		}.set(this));
	}

	public boolean isReport(Long componentId) throws Exception {
		return getZCApplication().getAppComponentsDetails().isReport(componentId);
	}

	/**
	 * Forms come from the searchable list when a custom layout exists, otherwise from all form
	 * entities; only type 1 forms whose search-record permission is granted are kept, then each is
	 * mapped to its form id bean.
	 */
	public Iterator<Page_Component> getSearchableForms() throws Exception {
		ZCApplication zcapplication = getZCApplication();
		final Long applicationId = zcapplication.getApplicationId();
		return IteratorUtils.transformedIterator(IteratorUtils.filteredIterator(zcapplication.isCustomLayoutPresent() ? zcapplication.getSearchableFormsList().iterator():zcapplication.getFormEntitiesList().iterator(), new Predicate() {
			public boolean evaluate(Object object) {
				try {
					Form form = (Form)object;
					if(form.getFormType() != 1) {
						return false;
					}
					return UAForm.getInstance(form.getFormId(),applicationId).isSearchRecordAllowed();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while filter searchable Forms "+e.getMessage(), e);
					// Unlike the other filters, a failure here is rethrown unchecked out of the
					// iterator's hasNext or next, ending the iteration for the caller.
					throw new RuntimeException(e);
				} 
			}
		}), new Transformer() {
			public Object transform(Object object) {
				Form form = (Form)object;
				return form.getFormIdBean();
			}
		});
	}

	/**
	 * Sections for the given device type are kept only if not hidden and at least one of their
	 * components passes the access filter below.
	 */
	public Iterator<Application_Section> getApplicationSections(int deviceType) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		Iterator<Application_Section> sections = zcapplication.getApplicationSectionItr(deviceType);
		return IteratorUtils.filteredIterator(sections, object -> {
			try {
				com.zoho.creator.entitymodel.appcreator.Application_Section applicationSection = (com.zoho.creator.entitymodel.appcreator.Application_Section)object;
				return !applicationSection.getIsHidden() && getPageComponents(applicationSection).hasNext();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while filter application sections "+e.getMessage(), e);
			}
			return false;
		});
	}

	/**
	 * Section components come from application metadata instead of a child-entity query, then pass
	 * through the same per-type access filter as page components.
	 */
	public Iterator<Page_Component> getPageComponents(Application_Section section) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		return getAccessiblePageComponents(zcapplication.getPageComponents(section));
	}
}
