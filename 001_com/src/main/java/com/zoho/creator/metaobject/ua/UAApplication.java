/*
 * Answers access questions for one application and narrows its pages, sections, page components
 * and searchable forms to those the access checks allow. The application metadata, its AuthModel
 * and three permission flags are loaded lazily on first use and cached for the life of the
 * instance. Every list is returned as a lazy commons-collections iterator, so the access checks
 * run only while the caller iterates. Filters log a failure and drop the item, except the
 * searchable-forms filter, which rethrows it.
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
	 * Boxed so that null means not yet fetched; once set, each flag is returned as-is by later
	 * calls on this instance.
	 */
	private Boolean isAppAccessible;
	private Boolean isChatAllowed;
	private Boolean isAppEditModeAccessible;

	/**
	 * Stores only the id; nothing is loaded until a method needs it.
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
	 * Maps ordered tab layouts to their pages, then keeps a page only when it is not hidden and at
	 * least one of its components passes the access filter.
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
					// Filled by set(this) below before the iterator is returned; set returns the
					// predicate itself, so creation and injection fit in one expression.
					private UAApplication uaApplication;

					@Override
					public boolean evaluate(Object paramObject) {
						try {
							Application_Page applicationPage = (Application_Page) paramObject;
							Iterator<Page_Component> pageComponents = applicationPage.getChildEntities("Page_Component",
									"PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
							// hasNext on the filtered iterator checks components only until the
							// first accessible one, so a page whose first of three components is
							// allowed costs one check.
							return !applicationPage.getIsHidden()
									&& uaApplication.getAccessiblePageComponents(pageComponents).hasNext();
						} catch (Exception e) {
							// A failed lookup or cast hides the page instead of breaking
							// iteration.
							LOGGER.log(Level.SEVERE, "Exception while filter application page " + e.getMessage(), e);
							return false;
						}
					}

					public Predicate set(UAApplication uaApplication) throws Exception {
						this.uaApplication = uaApplication;
						return this;
					}
				}.set(this));
	}

	/**
	 * Components come sorted on SEQUENCE_NUMBER and pass through the same access filter that page
	 * listing uses.
	 */
	public Iterator<Page_Component> getPageComponents(Application_Page page) throws Exception {
		Iterator<Page_Component> pageComponents = page.getChildEntities("Page_Component", "PAGE_ID",
				new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
		return getAccessiblePageComponents(pageComponents);
	}

	/**
	 * Each component is kept by a type-specific access check; the application is loaded first and
	 * copied into the predicate by set.
	 */
	private Iterator<Page_Component> getAccessiblePageComponents(Iterator<Page_Component> pageComponents)
			throws Exception {
		getZCApplication();

		return IteratorUtils.filteredIterator(pageComponents, new Predicate() {
			private ZCApplication zcapplication;

			@Override
			public boolean evaluate(Object paramObject) {
				// Starts false, so unknown types and any exception leave the component out.
				boolean isAuthorized = false;
				try {
					Page_Component pageComponent = (Page_Component) paramObject;
					int pageComponentType = this.zcapplication.getPageComponentType(pageComponent.getPageComponentId());

					if (pageComponentType == 4) {// type 4 is checked like type 3
						pageComponentType = 3;
					}
					Long applicationId = this.zcapplication.getApplicationId();
					switch (pageComponentType) {
					case 2:
						isAuthorized = UAForm.getInstance(pageComponent.getPageComponentId(), applicationId)
								.isFormAccessible();
						break;
					case 3:
						// Types 3 and 4 split here: a view id gets a report check through UAView,
						// any other id a page check through UAPage.
						if (this.zcapplication.getAppComponentsDetails().isView(pageComponent.getPageComponentId())) {
							isAuthorized = UAView.getInstance(pageComponent.getPageComponentId(), applicationId)
									.isReportAccessible();
						} else {
							isAuthorized = UAPage.getInstance(pageComponent.getPageComponentId(), applicationId)
									.isPageAccessible();
						}
						break;
					case 5:
						isAuthorized = UAReport.getInstance(pageComponent.getPageComponentId(), applicationId)
								.isReportAccessible();
						break;
					default:
						break;
					}
				} catch (Exception e) {
					// Logged only; the predicate still returns false.
					LOGGER.log(Level.SEVERE, "Exception while filter page components " + e.getMessage(), e);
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
	 * Uses the searchable-forms list when a custom layout exists, otherwise all form entities;
	 * keeps type 1 forms whose search is allowed and yields each one's getFormIdBean() value.
	 */
	public Iterator<Page_Component> getSearchableForms() throws Exception {
		ZCApplication zcapplication = getZCApplication();
		Long applicationId = zcapplication.getApplicationId();
		return IteratorUtils.transformedIterator(
				IteratorUtils.filteredIterator(
						zcapplication.isCustomLayoutPresent() ? zcapplication.getSearchableFormsList().iterator()
								: zcapplication.getFormEntitiesList().iterator(),
						new Predicate() {
							@Override
							public boolean evaluate(Object paramObject) {
								try {
									Form form = (Form) paramObject;
									// Other form types are rejected without an access lookup.
									if (form.getFormType() != 1) {
										return false;
									}
									return UAForm.getInstance(form.getFormId(), applicationId).isSearchRecordAllowed();
								} catch (Exception e) {
									LOGGER.log(Level.SEVERE,
											"Exception while filter searchable Forms " + e.getMessage(), e);
									// Rethrown unchecked, so the failure reaches the caller from
									// hasNext or next and ends the iteration.
									throw new RuntimeException(e);
								}
							}
						}),
				new Transformer() {

					@Override
					public Object transform(Object arg0) {
						Form form = (Form) arg0;
						return form.getFormIdBean();
					}
				});
	}

	/**
	 * Keeps visible sections of the given device type that contain at least one accessible
	 * component.
	 */
	public Iterator<Application_Section> getApplicationSections(int deviceType) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		Iterator<Application_Section> sections = zcapplication.getApplicationSectionItr(deviceType);
		return IteratorUtils.filteredIterator(sections, paramObject -> {
			try {
				Application_Section applicationSection = (Application_Section) paramObject;
				return !applicationSection.getIsHidden() && getPageComponents(applicationSection).hasNext();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while filter application sections " + e.getMessage(), e);
				return false;
			}
		});
	}

	/**
	 * Unlike the page overload, the section's components come from the application metadata.
	 */
	public Iterator<Page_Component> getPageComponents(Application_Section section) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		return getAccessiblePageComponents(zcapplication.getPageComponents(section));
	}

}
