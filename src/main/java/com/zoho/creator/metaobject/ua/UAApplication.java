/*
 * Works out which parts of an application the current user's AuthModel lets them reach, and
 * returns lazily filtered iterators over pages, page components, sections and searchable forms.
 * The application metadata (ZCApplication) and the AuthModel are each fetched once per instance
 * and reused. A page or section is kept only if it is not hidden and getAccessiblePageComponents
 * yields at least one component for it. That method routes each component by type to UAForm,
 * UAView, UAPage or UAReport. The filters run while the caller iterates, so a failure there is
 * logged and counts as not accessible rather than being thrown.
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

import java.util.Collection;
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
	 * Null means not yet asked. After the first call each flag keeps its answer for this instance.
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
	
	private ZCApplication getZCApplication() throws Exception {
		if(zcapplication == null) {
			zcapplication = getMetaManagerBean().getApplication(appId);
		}
		return zcapplication;
	}
	
	private AuthModel getAuthModel() throws Exception {
		if(authModel == null) {
			authModel = AuthModel.getInstance(appId);
		}
		return authModel;
	}
	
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
	 * Each ordered tab layout is mapped to its page, and the page is kept only if the predicate
	 * below passes. Nothing is evaluated until the caller advances the iterator.
	 */
	public Iterator<Application_Page> getApplicationPages() throws Exception {	
		ZCApplication zcapplication = getZCApplication();
		return IteratorUtils.filteredIterator(IteratorUtils.transformedIterator(zcapplication.getOrderedTabLayouts(), new Transformer() {
			     public Object transform(Object arg0) {
			    	 Tab_Layout layout = (Tab_Layout) arg0;
			    	 Application_Page applicationPage = layout.getPageIdBean();
					return applicationPage;
			     }
		}), new Predicate() {
			
			// Filled in by set(this) as soon as the predicate is built, so evaluate can reuse this
			// instance's cached metadata and component checks.
			private UAApplication uaApplication;
			
			@Override						
			public boolean evaluate(Object paramObject) {
				try {
					Application_Page applicationPage = (Application_Page) paramObject;
					Iterator<Page_Component> pageComponentsItr = applicationPage.getChildEntities("Page_Component", "PAGE_ID", new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
					// Calling hasNext on the filtered component iterator checks components only up
					// to the first accessible one. For example, if a page's first component
					// passes, only one permission check runs for that page.
					return !applicationPage.getIsHidden() && uaApplication.getAccessiblePageComponents(pageComponentsItr).hasNext();
				}
				catch(Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while filter application page " + e.getMessage(), e);
					// A page whose check throws is dropped from the result instead of ending the
					// iteration.
					return false;				
				}
			}
			
			public Predicate set(UAApplication uaApplication) throws Exception{
				this.uaApplication = uaApplication;
				return this;
			}
		}.set(this));
	}

	/**
	 * Reads the page's components sorted on SEQUENCE_NUMBER, then applies the same access filter
	 * that pages and sections use.
	 */
	public Iterator<Page_Component> getPageComponents(Application_Page page) throws Exception {
		Iterator<Page_Component> pageComponentsItr = page.getChildEntities("Page_Component", "PAGE_ID",
				new SortColumn(new Column("Page_Component", "SEQUENCE_NUMBER"), true));
		return getAccessiblePageComponents(pageComponentsItr);
	}

	@SuppressWarnings("unchecked")
	public Iterator<Page_Component> getAccessiblePageComponents(Iterator<Page_Component> pageComponentsItr) throws Exception {
		getZCApplication();
		return IteratorUtils.filteredIterator(pageComponentsItr, new Predicate() {
            private ZCApplication zcapplication;
						
			@Override					
            public boolean evaluate( Object paramObject ) {
				// Stays false for any type other than 2, 3, 4 or 5, and for any component whose
				// check throws.
				boolean isAuthorized = false;
            	try {
                    Page_Component pageComponent = (Page_Component) paramObject;
		            int pageComponentType = zcapplication.getPageComponentType(pageComponent.getPageComponentId());
                    // type 4 is checked the same way as type 3
                    if(pageComponentType == 4)
                    {
                        pageComponentType = 3;
                    }
                    Long applicationId = zcapplication.getApplicationId();
                    switch (pageComponentType) {
					case 2:
						isAuthorized = UAForm.getInstance(pageComponent.getPageComponentId()).isFormAccessible();
						break;
					case 3:
						// Metadata decides between a view and a page. A view is checked through
						// UAView, using the already-known application id so no lookup is needed. A
						// page goes through UAPage, which looks the page up to find its
						// application.
						isAuthorized = zcapplication.getAppComponentsDetails().isView(pageComponent.getPageComponentId()) ? UAView.getInstance(pageComponent.getPageComponentId(),applicationId).isReportAccessible() : UAPage.getInstance(pageComponent.getPageComponentId()).isPageAccessible();
						break;
					case 5:
						// Checked through UAReport, which looks up the analytics report to find
						// its application id.
						isAuthorized = UAReport.getInstance(pageComponent.getPageComponentId()).isReportAccessible();
						break;
					default:
						break;
					}
                }
                catch(Exception e)
                {
                	// The error is logged, and the component stays unauthorized because
                	// isAuthorized is still false.
                	LOGGER.log(Level.SEVERE, "Exception while filter page components " + e.getMessage(), e);                    
                }
                return isAuthorized;
            }

			public Predicate set(UAApplication uaApplication) throws Exception {
				// Takes the same cached ZCApplication that this instance holds, so every component
				// check shares one metadata object.
				this.zcapplication = uaApplication.getZCApplication();
				return this;
			}

        }.set(this));
	}
	
    public boolean isReport(Long componentId) throws Exception
    {
        ZCApplication zcapplication = getZCApplication();
        return zcapplication.getAppComponentsDetails().isReport(componentId);
    }

	/**
	 * This method will return all the searchable forms
	 */
	public Iterator<Page_Component> getSearchableForms() throws Exception {
		ZCApplication zcapplication = getZCApplication();

		// When a custom layout is present, only the application's searchable-forms list is used.
		// Otherwise every form entity is a candidate.
		Collection formEntitiesList = zcapplication.isCustomLayoutPresent() ? zcapplication.getSearchableFormsList() : zcapplication.getFormEntitiesList();
		Iterator<Form> formsItr = formEntitiesList.iterator();
		formsItr = IteratorUtils.filteredIterator(formsItr, new Predicate() {
			@Override
			public boolean evaluate(Object paramObject) {
				try {
					Form form = (Form) paramObject;
					// Forms whose type is not 1 are rejected before any permission check is made.
					if (form.getFormType().intValue() != 1) {
						return false;
					}
					return UAForm.getInstance(form.getFormId()).isSearchRecordAllowed();
				} catch (Exception e) {
					LOGGER.log(Level.SEVERE, "Exception while filter searchable Forms " + e.getMessage(), e);
					return false;
				}
			}
		});

		// Each form that passes is mapped to the bean returned by getFormIdBean. The mapping
		// happens lazily, as the caller iterates.
		return (Iterator<Page_Component>) IteratorUtils.transformedIterator(formsItr, new Transformer() {
			@Override
			public Object transform(Object arg0) {
				Form form = (Form) arg0;
				return form.getFormIdBean();
			}
		});
	}

	/**
	 * deviceType is passed unchanged to the metadata lookup that selects which sections are
	 * returned.
	 */
	public Iterator<Application_Section> getApplicationSections(int deviceType) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		Iterator sectionsItr = zcapplication.getApplicationSectionItr(deviceType);
		return IteratorUtils.filteredIterator(sectionsItr, (paramObject) -> {
			try {
				Application_Section applicationSection = (Application_Section) paramObject;
				// Because applicationSection is typed as Application_Section, this call goes to
				// the section overload below, not the page one.
				return !applicationSection.getIsHidden() && getPageComponents(applicationSection).hasNext();
			} catch (Exception e) {
				LOGGER.log(Level.SEVERE, "Exception while filter application sections " + e.getMessage(), e);
				return false;
			}
		});
	}

	public Iterator<Page_Component> getPageComponents(Application_Section section) throws Exception {
		ZCApplication zcapplication = getZCApplication();
		// Unlike the page overload, the components come from the metadata for this section, in
		// whatever order it returns them.
		Iterator<Page_Component> pageComponentsItr = zcapplication.getPageComponents(section);
		return getAccessiblePageComponents(pageComponentsItr);
	}

}
