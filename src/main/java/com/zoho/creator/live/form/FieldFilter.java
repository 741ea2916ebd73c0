/*
 * Builds a list of bean predicates over form components through chainable with/without calls, then
 * runs them as one query that returns a form's components sorted by sequence number. Each builder
 * call appends one to three predicates and returns the same instance, and the nested factory ANDs
 * the list together through allPredicate; appendOR is the one place two filters join with OR. The
 * factory's filter, filterSubformFields and getBulkEditFilter methods resolve the matching
 * components to form fields. They then wrap those fields in a filtering iterator whose predicate
 * decides per field, from the current user's Variables in AuthUtil.variables, whether the field is
 * shown.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ShareUtil;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.Predicate;

/**
 * FieldFilter class should contain couple of filter methods for
 * easy use and to avoid BeanPredicate for various purpose.
 */

public class FieldFilter {

	/**
	 * Shared mutable state of the builder: every with/without call appends here and nothing
	 * removes, so a filter reused after more calls keeps narrowing.
	 */
	private List<BeanPredicate> predicates = new ArrayList<BeanPredicate>();

	public FieldFilter() {
	}

	/**
	 * Starts the list with one predicate; appendOR uses this to wrap its OR result so that later
	 * with calls AND onto it.
	 */
	public FieldFilter(BeanPredicate beanPredicate) {
		this.predicates.add(beanPredicate);
	}
	/**
	 * Copies the other filter's predicates into this new list, so later calls on either filter do
	 * not change the other; the predicate objects themselves are shared.
	 */
	public FieldFilter(FieldFilter fieldFilter) {
		this.predicates.addAll(fieldFilter.getPredicates());
	}

	public FieldFilter withFirstColumnOnly() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.displayColumnEqual(1));
		return this;
	}
	
	public FieldFilter withSecondColumnOnly() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.displayColumnEqual(2));
		return this;
	}
	
	/**
	 * Matches a component whose type is any entry of the list.
	 */
	public FieldFilter withComponentTypes(List<Integer> compTypeList){
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.componentTypeIn(compTypeList));
		return this;
	}
	
	/**
	 * Sequence numbers above zero select user fields here and below zero select system fields in
	 * withSystemFields, so a component numbered zero matches neither.
	 */
	public FieldFilter withUserFields() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberGreaterThan(0));
		return this;
	}
	
	public FieldFilter withSelectedFields(List<Long> fieldComponentIdList) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdIn(fieldComponentIdList));
		return this;
	}
	
	public FieldFilter withSystemFields() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberLessThan(0));
		return this;
	}
	
	public FieldFilter withAdminOnlyFields() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.isHiddenEqual(true));
		return this;
	}
	
	public FieldFilter withMandatoryFields() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.isMandatoryEqual(true));
		return this;
	}
	
	/**
	 * Each without call adds its own not-equal predicate, so chaining several excludes every
	 * listed type.
	 */
	public FieldFilter withoutMultiSelectFields() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.componentTypeNotEqual(13));
		return this;
	}
	
	public FieldFilter withoutSingleSelectFields() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.componentTypeNotEqual(12));
		return this;
	}
	
	public FieldFilter withoutComponentType(Integer componentType){
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.componentTypeNotEqual(componentType));
		return this;
	}
	
	public FieldFilter withConjuctionFields() {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.isTwocolumnEqual(true));
		return this;
	}

	public FieldFilter withFormCompID(Long compID) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdEqual(compID));
		return this;
	}
	
	/**
	 * Both bounds are exclusive: start 2 and end 5 keep sequence numbers 3 and 4.
	 */
	public FieldFilter withSeqNumberBetween(int start, int end) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberGreaterThan(start));
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberLessThan(end));
		return this;
	}
	
	/**
	 * Inclusive counterpart of withSeqNumberBetween: start 2 and end 5 keep 2 through 5.
	 */
	public FieldFilter withSeqNumberWithin(int start, int end) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberGreaterThanOrEqual(start));
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberLessThanOrEqual(end));
		return this;
	}

	public FieldFilter withSeqNumberGreater(int value) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberGreaterThan(value));
		return this;
	}
	
	public FieldFilter withSeqNumberLessThan(int value) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberLessThan(value));
		return this;
	}
	
	public FieldFilter withSeqNumberEqual(int sequenceNumber) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberEqual(sequenceNumber));
		return this;
	}
	
	/**
	 * Adds two ANDed predicates, sequence number below value and display column 2: value 10 keeps
	 * second-column components numbered 9 or less.
	 */
	public FieldFilter withSecondColumnLessThan(int value) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberLessThan(value));
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.displayColumnEqual(2));
		return this;
	}
	
	/**
	 * Exclusive sequence bounds plus display column 1: start 0 and end 4 keep first-column
	 * components numbered 1 to 3.
	 */
	public FieldFilter withFirstColumnBetween(int start, int end) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberGreaterThan(start));
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberLessThan(end));
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.displayColumnEqual(1));
		return this;
	}

	public FieldFilter withSecondColumnBetween(int start, int end) {
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberGreaterThan(start));
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.sequenceNumberLessThan(end));
		predicates.add(com.zoho.creator.entitymodel.appcreator.Form_Component.displayColumnEqual(2));
		return this;
	}

	/**
	 * Returns the live list, so a caller that adds to it changes this filter.
	 */
	public List<BeanPredicate> getPredicates() {
		return predicates;
	}
	


	public static class FieldFilterFactory {
		
		protected static Logger logger = Logger.getLogger(FieldFilterFactory.class.getName());
		
		/**
		 * Returns true when the component query yields at least one component; it looks only at
		 * the component predicates, not at the per-field visibility checks the other factory
		 * methods apply.
		 */
		public static boolean hasResult(ZCForm form, FieldFilter filter, boolean isBasedOnPermission)
		throws DataAccessException, MissingMetaObjectException {

			Iterator<Form_Component> resultItr = getFilteredIterator(form, filter);
			if (resultItr.hasNext()) {
				return true;
			}
			return false;
		}
		
		
		/**
		 * Collapses each filter to one predicate (an AND of its list, or match-all when empty) and
		 * ORs the two. For example, a first-column filter and a second-column filter together keep
		 * components in either column. The inputs stay unchanged.
		 */
		public static FieldFilter appendOR(FieldFilter filter1, FieldFilter filter2) {
			BeanPredicate beanPredicate = BeanPredicate.orPredicate(getBeanPredicate(filter1), getBeanPredicate(filter2));
			return new FieldFilter(beanPredicate);
		}
		

		/**
		 * Same steps as filter, but the per-field predicate also takes the parent subform field,
		 * which its subform-type rule, lookup check and permission checks depend on.
		 */
		public static Iterator<ZCFormField> filterSubformFields(FormAttribute formAttr, FieldFilter filter,
			final ZCFormField parentField) throws Exception {

			final ZCForm form = formAttr.getMeta();
			List<ZCFormField> formFields = new ArrayList<ZCFormField>();
			Iterator<Form_Component> formCompItr = getFilteredIterator(form, filter);
			
			while (formCompItr.hasNext()) {
				Form_Component component = formCompItr.next();
				// Components are resolved to fields by label name, so the list keeps the
				// sequence-number order from getSeqNumSortedFormComp.
				ZCFormField formfld = form.getFormField(component.getLabelName());
				((List<ZCFormField>) formFields).add(formfld);
			}
			// A request counts as published only when both the component and the domain are
			// public; then no group id is looked up and loginGroupId stays null.
			final boolean isPublish = (((Variables) AuthUtil.variables.get()).isPublicComponent()
				&& ((Variables) AuthUtil.variables.get()).isPublicDomain());
			final Long loginZuid = ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
			final Long loginGroupId = isPublish ? null : ShareUtil
				.getCurrentUserGroupId(((Variables) AuthUtil.variables.get()).getApplication().getAppId());

			return IteratorUtils.filteredIterator(formFields.iterator(),
				getSubformFieldFilterPredicate(loginZuid, loginGroupId, parentField, isPublish));

		}
		
		/**
		 * Runs the component query, maps each component to its form field in sequence order, and
		 * returns an iterator that skips the fields getFieldFilterPredicate rejects for the
		 * current user.
		 */
		public static Iterator<ZCFormField> filter(FormAttribute formAttr, FieldFilter filter) throws Exception {
			final ZCForm form = formAttr.getMeta();
			List<ZCFormField> formFields = new ArrayList<ZCFormField>();
			Iterator<Form_Component> formCompItr = getFilteredIterator(form, filter);
			while (formCompItr.hasNext()) {
				Form_Component component = formCompItr.next();
				ZCFormField formfld = form.getFormField(component.getLabelName());
				((List<ZCFormField>) formFields).add(formfld);
			}
			final boolean isPublish = (((Variables) AuthUtil.variables.get()).isPublicComponent() && ((Variables) AuthUtil.variables.get()).isPublicDomain()) ;
			final Long loginZuid = ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
			final Long loginGroupId = isPublish ? null : ShareUtil.getCurrentUserGroupId(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			return IteratorUtils.filteredIterator(formFields.iterator(), getFieldFilterPredicate(loginZuid, loginGroupId, isPublish));
		}

		/**
		 * Rules are checked in order. Type 31 is hidden. Type 15 needs formula visibility plus
		 * permission, unless the request is published. Type 14 is shown, and type 35 defers to
		 * isVisibleSection. Any other type is shown for a null login or a published request, and
		 * otherwise isPermitted decides. An exception is logged and hides the field, except one
		 * from isVisibleSection, which shows it.
		 */
		public static Predicate getFieldFilterPredicate(final Long loginZuid, final Long loginGroupId, final boolean isPublish) {
			return new Predicate() {
				public boolean evaluate(Object field) {
					try {
						ZCFormField formField = (ZCFormField)field;
						
						int compType = formField.getComponentType().getIntValue();
						if (compType == 31) {
							return false;
						}
						else if (compType == 15) {
							// With isPublish true the permission lookup is skipped, so formula
							// visibility alone decides.
							return (formField.isFormulaVisible() && (isPublish ? true : formField.isPermitted(loginZuid, loginGroupId))) ? true : false;
						}
						else if (compType == 14) {
							return true;
						}
						else if(compType == 35){
						    try {
						        return isVisibleSection(formField,isPublish);
						    }catch(Exception e){
						        logger.log(Level.SEVERE,e.getMessage(),e);
						        return true;
						    }
						}
						else if (loginZuid == null || isPublish) {
							return true;
						}
						return formField.isPermitted(loginZuid, loginGroupId);
						
						
					} catch (Exception e) {
						logger.log(Level.SEVERE,e.getMessage(),e);
					}
					return false;
				}
			};
		}
		
		/**
		 * Follows the same order as getFieldFilterPredicate, with two extra rejections and
		 * parentField passed to isPermitted. If parentField is null when the subform-type or
		 * lookup check is reached, the exception is caught and the field is hidden.
		 */
		public static Predicate getSubformFieldFilterPredicate(final Long loginZuid, final Long loginGroupId,
			final ZCFormField parentField, final boolean isPublish) {
			return new Predicate() {
				public boolean evaluate(Object field) {
					try {
						ZCFormField formField = (ZCFormField) field;
						
						int compType = formField.getComponentType().getIntValue();
						if (compType == 31) {
							return false;
						}
						else if (((compType == 35)||(compType == 14)||formField.isSubForm())
							&& parentField.getFormSubFormFieldEntity().getSubformType().intValue() != 2) {
							return false;  //Only subforms of type 2 may contain these fields
						}
						else if (compType == 15) {
							return (formField.isFormulaVisible() && (isPublish ? true : formField.isPermitted(loginZuid, loginGroupId, parentField)))
								? true : false;
						}
                        else if (formField.isLookupField() && formField.getOtherSideComponent() != null && formField.getOtherSideComponent().getForm().getFormId().equals(parentField.getForm().getFormId())) {
                            // Hides a lookup whose other side belongs to the same form as the
                            // parent field.
                            return false;
                        }
						else if (loginZuid == null || isPublish) {
							return true;
						}
						return formField.isPermitted(loginZuid, loginGroupId, parentField);
						
					} catch (Exception e) {
						logger.log(Level.SEVERE,e.getMessage(),e);
					}
					return false;
				}
			};
		}
		
		/**
		 * Builds the field list like filter, then applies a bulk-edit predicate. For BULK_EDIT
		 * access, extra exclusions drop fields first. After that, type 31 is hidden and type 15
		 * follows its script entity's visibility flag. Any other field is shown with no login, or
		 * else needs permission and must not be read-only for the user. Unlike filter, the group
		 * id is always looked up here.
		 */
		public static Iterator<ZCFormField> getBulkEditFilter(FormAttribute formAttr, FieldFilter filter) throws Exception {
			final ZCForm form = formAttr.getMeta();
			
			final Long loginZuid = ((Variables) AuthUtil.variables.get()).getLogin().getLoginZuid();
			List<ZCFormField> formFields = new ArrayList<ZCFormField>();
			Iterator<Form_Component> formCompItr = getFilteredIterator(form, filter);
			while (formCompItr.hasNext()) {
				Form_Component component = formCompItr.next();
				ZCFormField formfld = form.getFormField(component.getLabelName());
				((List<ZCFormField>) formFields).add(formfld);
			}
			final LiveUtil.AccessType accessType = formAttr.getAccessType();
			// Component types excluded from editing; only consulted when the access type is
			// BULK_EDIT.
			final List<Integer> bulkEditIgnoreList = new ArrayList<Integer>();
			bulkEditIgnoreList.add(15);
			bulkEditIgnoreList.add(35);
			bulkEditIgnoreList.add(18);
			bulkEditIgnoreList.add(26);
			bulkEditIgnoreList.add(14);
			bulkEditIgnoreList.add(36);
			// In org scope admin rights come from app ownership, otherwise from the admin flag;
			// the value feeds the hidden-field check in the predicate.
			final boolean isAdmin =  ((Variables) AuthUtil.variables.get()).getScope().isOrg() ?  ((Variables) AuthUtil.variables.get()).isAppOwner() :  ((Variables) AuthUtil.variables.get()).isAdmin();
			final Long loginGroupId =  ShareUtil.getCurrentUserGroupId(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			return IteratorUtils.filteredIterator(formFields.iterator(), new Predicate() {

				@Override
				public boolean evaluate(Object field) {
					ZCFormField formField = (ZCFormField) field;
					
					int compType = formField.getComponentType().getIntValue();
					if (accessType == LiveUtil.AccessType.BULK_EDIT) {
						// Which dynamic lookup check applies depends on
						// BusinessUtil.isNewPopulation.
						boolean isDynamicLookup = BusinessUtil.isNewPopulation() ? formField.isDynamicLookupCriteriaField() :formField.isDynamicLookupField();
						// Any one of these conditions drops the field from bulk edit; the
						// developer flag is read per field while the admin flag was computed once.
						if (formField.isZiaField() || formField.isSubForm() || isDynamicLookup|| formField.isUnique() || 
							FormUtil.getIsHidden(formField.getFormComponentEntity(), isAdmin, ((Variables) AuthUtil.variables.get()).isDeveloper())
							|| bulkEditIgnoreList.contains(compType)) {
							return false;
							
						}
						
					}
					
					if (compType == 31) {
						return false;
					}
					else if (compType == 15) {
						return formField.getFormScripFieldEntity().getIsVisible();
					}
					else {
						try {
							if (loginZuid == null) {
								return true;
							}
							// An exception from the permission or read-only lookup is logged and
							// hides the field.
							return (formField.isPermitted(loginZuid, loginGroupId) && !UAFormField.getInstance(formField.getFormComponentId()).isFieldReadOnly());
						} catch (Exception e) {
							logger.log(Level.SEVERE,e.getMessage(),e);
						}
						return false;
					}
				}
				
			});
		}

		/**
		 * Several predicates are ANDed through allPredicate and a single one is returned as is:
		 * withFirstColumnOnly().withMandatoryFields() gives an AND of two.
		 */
		private static BeanPredicate getBeanPredicate(FieldFilter filter) {
			BeanPredicate beanPredicate; 
			if (filter.getPredicates().size() > 1) {
				beanPredicate = (BeanPredicate) BeanPredicate.allPredicate(
						filter.getPredicates().toArray(new BeanPredicate[filter.getPredicates().size()]));
			}
			else if (filter.getPredicates().size() > 0) {
				beanPredicate = (BeanPredicate) filter.getPredicates().get(0);
			}
			else {
				// This is to select all the records
				beanPredicate = com.zoho.creator.entitymodel.appcreator.Form_Component.formComponentIdNotEqual(0l);
			}
			return beanPredicate;
		}

		/**
		 * Single entry point for the component query; sorting by sequence number here fixes the
		 * order of every caller's field list.
		 */
		public static Iterator<Form_Component> getFilteredIterator(ZCForm form, FieldFilter filter)
		throws DataAccessException, MissingMetaObjectException {
			BeanPredicate predicate = getBeanPredicate(filter);
			List<Form_Component> formCompList = form.getSeqNumSortedFormComp(predicate);
			return formCompList.iterator();
		}
		/**
		 * Scans the fields on the section's row and returns true at the first visible one: type
		 * 14, a visible type 15 that is accessible or published, or any other field that is
		 * accessible or published. A type 31 field or a failed check marks the row hidden and the
		 * scan goes on. A section with no position, or whose row lookup throws, is shown.
		 */
		public static boolean isVisibleSection(ZCFormField sectionField, boolean isPublish) {
		    boolean isVisible = true;
		    if (sectionField.getPosition() != null) {
		        try {
		            // An empty row leaves isVisible true, so the section is shown.
		            List<ZCFormField> rowFields = sectionField.getForm().getRowFieldsList(sectionField.getPosition().getRow());
		            for (ZCFormField rowField : rowFields) {
		                int componentType = rowField.getComponentType().getIntValue();
		                if (componentType == 31) {
		                    isVisible = false;
		                    continue;
		                }
		                else if (componentType == 15) {
		                    isVisible = false;
		                    // The isPublish short-circuit skips the per-user access lookup on
		                    // published requests.
		                    if (rowField.isFormulaVisible() && (isPublish ? true : (!isPublish && UAFormField.getInstance(rowField.getFormComponentId()).isFieldAccessible()))) {
		                        return true;
		                    }
		                    continue;
		                }
		                else if (componentType == 14) {
		                    return true;
		                }
		                else if (isPublish || UAFormField.getInstance(rowField.getFormComponentId()).isFieldAccessible()) {
		                    return true;
		                }
		                else {
		                    isVisible = false;
		                    continue;
		                }
		            }
		        }catch(Exception e){
		            logger.log(Level.SEVERE,e.getMessage(),e);
		            return true;
		        }
		    }
		    return isVisible;
		}
	}



}
