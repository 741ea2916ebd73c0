/*
 * Builds filters over a form's components and turns them into ordered, access-checked field lists.
 * A FieldFilter is a mutable list of BeanPredicate conditions, and each with* method appends one
 * or more conditions and returns the same instance for chaining. The nested factory collapses that
 * list into one predicate and asks the form for its components sorted by sequence number. It maps
 * each component to its ZCFormField by label and wraps the list in a lazy Commons Collections
 * filtered iterator. That iterator drops fields by component type and by the current user's
 * access, read from AuthUtil.variables.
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

public class FieldFilter {
	
	/**
	 * Conditions only accumulate and are never removed; getBeanPredicate merges all of them
	 * through BeanPredicate.allPredicate when the filter is used.
	 */
	private List<BeanPredicate> predicates = new ArrayList<BeanPredicate>();  
	public FieldFilter() {
	}
	
	/**
	 * Wraps one ready-made predicate, as appendOR does with its OR of two filters; later with*
	 * calls are combined alongside it.
	 */
	public FieldFilter(BeanPredicate predicate) {
		this.predicates.add(predicate);
	}
	
	/**
	 * Copies the other filter's predicate references into this instance's own list, so adding
	 * conditions to the copy leaves the source filter unchanged; the predicate objects themselves
	 * are shared.
	 */
	public FieldFilter(FieldFilter filter){
		this.predicates.addAll(filter.getPredicates());
	}
	
	
	public FieldFilter withFirstColumnOnly(){
		this.predicates.add(Form_Component.displayColumnEqual(1));
		return this;
	}
	
	public FieldFilter withSecondColumnOnly(){
		this.predicates.add(Form_Component.displayColumnEqual(2));
		return this;
	}
	
	public FieldFilter withComponentTypes(List<Integer> compTypeList){
		this.predicates.add(Form_Component.componentTypeIn(compTypeList));
		return this;
	}
	
	/**
	 * Matches sequence numbers above zero, while withSystemFields matches below zero, so a
	 * component numbered 0 passes neither.
	 */
	public FieldFilter withUserFields() {
		this.predicates.add(Form_Component.sequenceNumberGreaterThan(0));
		return this;
	}
	
	public FieldFilter withSelectedFields(List<Long> fieldComponentIdList) {
		this.predicates.add(Form_Component.formComponentIdIn(fieldComponentIdList));
		return this;
	}
	
	public FieldFilter withSystemFields() {
		this.predicates.add(Form_Component.sequenceNumberLessThan(0));
		return this;
	}

	public FieldFilter withAdminOnlyFields() {
		this.predicates.add(Form_Component.isHiddenEqual(true));
		return this;
	}
	
	public FieldFilter withMandatoryFields() {
		this.predicates.add(Form_Component.isMandatoryEqual(true));
		return this;
	}
	
	/**
	 * Excludes component type 13 only; withoutSingleSelectFields and withoutComponentType do the
	 * same for other type codes.
	 */
	public FieldFilter withoutMultiSelectFields() {
		this.predicates.add(Form_Component.componentTypeNotEqual(13));
		return this;
	}
	
	public FieldFilter withoutSingleSelectFields() {
		this.predicates.add(Form_Component.componentTypeNotEqual(12));
		return this;
	}
	
	public FieldFilter withoutComponentType(Integer componentType) {
		this.predicates.add(Form_Component.componentTypeNotEqual(componentType ));
		return this;
	}

	public FieldFilter withConjuctionFields() {
		this.predicates.add(Form_Component.isTwocolumnEqual(true));
		return this;
	}
	
	public FieldFilter withFormCompID(Long formCompID) {
		this.predicates.add(Form_Component.formComponentIdEqual(formCompID));
		return this;
	}
	
	/**
	 * Both bounds are strict: for (2, 6) sequence numbers 3, 4 and 5 pass, whereas
	 * withSeqNumberWithin(2, 6) also keeps 2 and 6.
	 */
	public FieldFilter withSeqNumberBetween(int from, int to) {
		this.predicates.add(Form_Component.sequenceNumberGreaterThan(from));
		this.predicates.add(Form_Component.sequenceNumberLessThan(to));
		return this;
	}
	public FieldFilter withSeqNumberWithin(int from, int to) {
		this.predicates.add(Form_Component.sequenceNumberGreaterThanOrEqual(from));
		this.predicates.add(Form_Component.sequenceNumberLessThanOrEqual(to));
		return this;
	}
	
	public FieldFilter withSeqNumberGreater(int seqNo) {
		this.predicates.add(Form_Component.sequenceNumberGreaterThan(seqNo));
		return this;
	}
	
	public FieldFilter withSeqNumberLessThan(int seqNo) {
		this.predicates.add(Form_Component.sequenceNumberLessThan(seqNo));
		return this;
	}
	public FieldFilter withSeqNumberEqual(int seqNo) {
		this.predicates.add(Form_Component.sequenceNumberEqual(seqNo));
		return this;
	}
	
	/**
	 * The bound applies to the sequence number, and the second condition restricts matches to
	 * display column 2.
	 */
	public FieldFilter withSecondColumnLessThan(int seqNo) {
		this.predicates.add(Form_Component.sequenceNumberLessThan(seqNo));
		this.predicates.add(Form_Component.displayColumnEqual(2)) ;
		return this;
	}
	
	/**
	 * Strict sequence bounds as in withSeqNumberBetween plus display column 1;
	 * withSecondColumnBetween is the same with column 2.
	 */
	public FieldFilter withFirstColumnBetween(int from, int to) {
		this.predicates.add(Form_Component.sequenceNumberGreaterThan(from));
		this.predicates.add(Form_Component.sequenceNumberLessThan(to));
		this.predicates.add(Form_Component.displayColumnEqual(1)) ;
		return this;
	}
	
	public FieldFilter withSecondColumnBetween(int from, int to) {
		this.predicates.add(Form_Component.sequenceNumberGreaterThan(from));
		this.predicates.add(Form_Component.sequenceNumberLessThan(to));
		this.predicates.add(Form_Component.displayColumnEqual(2)) ;
		return this;
	}
	
	/**
	 * Returns the live list rather than a copy, so a caller that adds to it changes this filter.
	 */
	public List<BeanPredicate> getPredicates(){
		return predicates;
	}
	
	/**
	 * Stateless helpers. Each field-returning entry point runs getFilteredIterator for the
	 * component conditions, then applies an in-memory Predicate for type and access rules.
	 */
	public static class FieldFilterFactory {

		protected static Logger logger = Logger.getLogger(FieldFilterFactory.class.getName());

		/**
		 * Reports whether at least one component matches by testing only for a first element of
		 * the sorted result.
		 */
		public static boolean hasResult(ZCForm form, FieldFilter filter, boolean isSortSeq)
					throws DataAccessException,MissingMetaObjectException {
			Iterator<Form_Component> filterMicroIterator = getFilteredIterator(form, filter);
			if( filterMicroIterator.hasNext()) 
				return true;
			return false;
		}
		
		/**
		 * Each filter is first collapsed to one predicate, with an empty filter becoming the
		 * fallback from getBeanPredicate. The two are ORed and a fresh single-predicate filter is
		 * returned, leaving both inputs unmodified.
		 */
		public static FieldFilter appendOR(FieldFilter filter1, FieldFilter filter2) {
			BeanPredicate predicate = BeanPredicate.orPredicate(getBeanPredicate(filter1), getBeanPredicate(filter2));
			return new FieldFilter(predicate);
		}
		
		/**
		 * Same pipeline as filter, but with getSubformFieldFilterPredicate, which checks
		 * permissions against parentField and drops the types and lookups it excludes.
		 */
		public static Iterator<ZCFormField> filterSubformFields(FormAttribute formAttr, FieldFilter filter, ZCFormField parentField) throws Exception {
			ZCForm form = formAttr.getMeta();
			List<ZCFormField> formFields = new ArrayList<ZCFormField>();
			Iterator<Form_Component> formCompItr = getFilteredIterator(form, filter);
			while(formCompItr.hasNext()){
				formFields.add(form.getFormField(formCompItr.next().getLabelName()));
			}
			
			// Public access needs both a public component and a public domain; in that case
			// permissions are skipped and no group id is looked up, leaving loginGroupId null.
			boolean isPublish = ((Variables)AuthUtil.variables.get()).isPublicComponent() && ((Variables)AuthUtil.variables.get()).isPublicDomain();
			

			Long loginZuid = ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid();
			Long loginGroupId = isPublish? null : ShareUtil.getCurrentUserGroupId(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			// The returned iterator is lazy: the predicate runs as the caller advances it, using
			// the user values captured here.
			return IteratorUtils.filteredIterator(formFields.iterator(), getSubformFieldFilterPredicate(loginZuid,loginGroupId, parentField, isPublish));
		}
		
		/**
		 * Resolves matching components to fields in sequence order and returns a lazy iterator
		 * that skips fields getFieldFilterPredicate rejects for the current user.
		 */
		public static Iterator<ZCFormField> filter(FormAttribute formAttr, FieldFilter filter) throws Exception {
			
			ZCForm form = formAttr.getMeta();
			List<ZCFormField> formFields = new ArrayList<ZCFormField>();
			Iterator<Form_Component> formCompItr = getFilteredIterator(form, filter);
			while(formCompItr.hasNext()){
				formFields.add(form.getFormField(formCompItr.next().getLabelName()));
			}
			
			boolean isPublish = ((Variables)AuthUtil.variables.get()).isPublicComponent() && ((Variables)AuthUtil.variables.get()).isPublicDomain();
			
			Long loginZuid = ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid();
			Long loginGroupId = isPublish? null : ShareUtil.getCurrentUserGroupId(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			return IteratorUtils.filteredIterator(formFields.iterator(), getFieldFilterPredicate(loginZuid,loginGroupId, isPublish));
		}
		
		/**
		 * Checks run by component type in order: 31 is always dropped, 15 needs isFormulaVisible
		 * plus public access or permission, and 14 is always kept. Type 35 is decided by
		 * isVisibleSection, and any other type is permission-checked only when a user id is known
		 * and access is not public.
		 */
		public static Predicate getFieldFilterPredicate(final Long loginZuid, final Long loginGroupId, final boolean isPublish) {
			Predicate fieldFilter = new Predicate() {
				
				@Override
				public boolean evaluate(Object field) {
					try {
						ZCFormField formField = (ZCFormField)field;
						int compType = formField.getComponentType().getIntValue();
						if(compType == 31) {
							return false;
						}
						else if (compType == 15) {
							return formField.isFormulaVisible() && ( isPublish || formField.isPermitted(loginZuid, loginGroupId));
						}
						else if (compType == 14) {
							return true;
						}
						else if (compType == 35) {
							try {
								return FieldFilterFactory.isVisibleSection(formField, isPublish);
							} catch(Exception e) {
								logger.log(Level.SEVERE, e.getMessage(), e);
								return true;
							}

						}
						else if (loginZuid!=null && !isPublish) {
							return formField.isPermitted(loginZuid, loginGroupId);
						}
						else {
							return true;
						}
					} catch(Exception e) {
						// Any other exception, including one from an element that is not a
						// ZCFormField, is logged and the field is left out.
						logger.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}
				}
			};
			return fieldFilter;
		}
		
		/**
		 * Variant for fields shown inside a subform: types 31, 35 and 14 and nested subforms are
		 * always dropped, and permissions are checked with parentField as extra context.
		 */
		public static Predicate getSubformFieldFilterPredicate(final Long loginZuid, final Long loginGroupId, final ZCFormField parentField, final boolean isPublish) {
			Predicate subformFieldFilter = new Predicate() {
				
				@Override
				public boolean evaluate(Object field) {
					try {
						ZCFormField formField = (ZCFormField)field;
						int compType = formField.getComponentType().getIntValue();
						
						if (compType == 31 || compType == 35 || compType == 14 || formField.isSubForm()) {
							return false;
						}
						else if (compType == 15) {
							return formField.isFormulaVisible() && ( isPublish || formField.isPermitted(loginZuid, loginGroupId, parentField));
						}
						else if(formField.isLookupField() && formField.getOtherSideComponent()!=null && formField.getOtherSideComponent().getForm().getFormId().equals(parentField.getForm().getFormId())) {
							return false;
						}

						else if (loginZuid!=null && !isPublish) {
							return formField.isPermitted(loginZuid, loginGroupId, parentField);
						}
						else {
							return true;
						}
					} catch(Exception e) {
						logger.log(Level.SEVERE, e.getMessage(), e);
						return false;
					}
				}
			};
			
			return subformFieldFilter;
		}
		
		/**
		 * With BULK_EDIT access, fields flagged by isZiaField, subforms, dynamic lookups, unique
		 * fields, hidden fields and the listed types are dropped first. Then type 31 is dropped
		 * and type 15 follows its script entity's visibility. Any other field must be permitted
		 * and not read-only whenever a user id is present.
		 */
		public static Iterator<ZCFormField> getBulkEditFilter(FormAttribute formAttr, FieldFilter filter) throws Exception{
			ZCForm form = formAttr.getMeta();
			final Long loginZuid = ((Variables)AuthUtil.variables.get()).getLogin().getLoginZuid();
			List<ZCFormField> formFields = new ArrayList<ZCFormField>();
			Iterator<Form_Component> formCompItr = getFilteredIterator(form, filter);
			while(formCompItr.hasNext()){
				formFields.add(form.getFormField(formCompItr.next().getLabelName()));
			}
			final LiveUtil.AccessType accessType = formAttr.getAccessType();
			// Component types always excluded when the access type is BULK_EDIT.
			List<Integer> bulkEditIgnoreList = new ArrayList<Integer>();
			bulkEditIgnoreList.add(15);
			bulkEditIgnoreList.add(35);
			bulkEditIgnoreList.add(18);
			bulkEditIgnoreList.add(26);
			bulkEditIgnoreList.add(14);
			bulkEditIgnoreList.add(36);
			
			// In org scope, admin status means app owner or administrator; outside org scope it is
			// the plain isAdmin flag. It feeds FormUtil.getIsHidden.
			final  boolean isAdmin = ((Variables)AuthUtil.variables.get()).getScope().isOrg() ? ((((Variables)AuthUtil.variables.get()).isAppOwner()) || (((Variables)AuthUtil.variables.get()).isAdministrator())) : ((Variables)AuthUtil.variables.get()).isAdmin();
			
			// Unlike filter, this path has no public-access check, so the group id is always
			// looked up.
			final Long loginGroupId = ShareUtil.getCurrentUserGroupId(((Variables)AuthUtil.variables.get()).getApplication().getAppId());
			
			return IteratorUtils.filteredIterator(formFields.iterator(), new Predicate() {
				@Override
				public boolean evaluate(Object field) {
					ZCFormField formField = (ZCFormField)field;
					int compType = formField.getComponentType().getIntValue();
					if(accessType==LiveUtil.AccessType.BULK_EDIT ) {
						// Which dynamic-lookup test applies depends on
						// BusinessUtil.isNewPopulation at the moment each field is evaluated.
						boolean isDynamicLookup = BusinessUtil.isNewPopulation() ? formField.isDynamicLookupCriteriaField() : formField.isDynamicLookupField();
						// isDeveloper is read from AuthUtil.variables while iterating, not when
						// the iterator is built. Exceptions from these checks are not caught here
						// and reach the caller advancing the iterator.
						if(formField.isZiaField() || formField.isSubForm() || isDynamicLookup || formField.isUnique() || FormUtil.getIsHidden(formField.getFormComponentEntity(),isAdmin,((Variables)AuthUtil.variables.get()).isDeveloper()) || bulkEditIgnoreList.contains(compType)) {
							return false;
						}
					}
					if(compType==31) {
						return false;
					}
					else if (compType==15) {
						// Type 15 visibility comes from the script entity alone, with no
						// permission or read-only check.
						return formField.getFormScripFieldEntity().getIsVisible();
					}
					else {
						try {
							// Without a logged-in user id, every remaining field is kept.
							if(loginZuid == null) {
								return true;
							} 
							return formField.isPermitted(loginZuid, loginGroupId) && !UAFormField.getInstance(formField.getFormComponentId()).isFieldReadOnly();
						} catch(Exception e) {
							logger.log(Level.SEVERE, e.getMessage(), e);
							return false;
						}
					}
				}
			});

		}
		
		/**
		 * Two or more conditions go through allPredicate, and one is used as is. None yields
		 * formComponentIdNotEqual(0L), so the form query always receives a predicate.
		 */
		private static BeanPredicate getBeanPredicate(FieldFilter filter) {
			if(filter.getPredicates().size() > 1) {
				return BeanPredicate.allPredicate(filter.getPredicates().toArray(new BeanPredicate[filter.getPredicates().size()]));
			}else if(filter.getPredicates().size() > 0 ){
				return filter.getPredicates().get(0);
			}
			return Form_Component.formComponentIdNotEqual(0L);
		}
		/**
		 * Components come back in the order getSeqNumSortedFormComp produces, which every field
		 * iterator in this factory keeps.
		 */
		public static Iterator<Form_Component> getFilteredIterator(ZCForm form, FieldFilter filter)
				throws DataAccessException,MissingMetaObjectException {
			BeanPredicate predicate = getBeanPredicate(filter);
			return form.getSeqNumSortedFormComp(predicate).iterator();
		}
		
		/**
		 * Scans the fields in the section's row and returns true at the first one the user may
		 * see. That is type 14, any field when public, a type 15 field that is formula-visible and
		 * public or accessible, or any other field UAFormField reports accessible. Example: a row
		 * of [31, hidden 15] returns false, while [31, 14] returns true at the 14.
		 */
		public static boolean isVisibleSection(ZCFormField sectionField, boolean isPublish) {
			boolean visible = true;
			 // A section without a position, or one whose row has no fields, stays visible because
			 // visible starts as true.
			 if (sectionField.getPosition() != null) {
				 try {
					 List<ZCFormField> rowFields = sectionField.getForm().getRowFieldsList(sectionField.getPosition().getRow());
					 for(ZCFormField rowField : rowFields) {
							 int componentType = rowField.getComponentType().getIntValue();
							 if (componentType == 31) {
								 visible = false;
							 } else if (componentType == 15) {
								 visible = false ;
								 if(rowField.isFormulaVisible() && (isPublish || UAFormField.getInstance(rowField.getFormComponentId()).isFieldAccessible())) {
										return true;
								}
							} else if (componentType == 14 
										|| isPublish 
										|| UAFormField.getInstance(rowField.getFormComponentId()).isFieldAccessible()) {
								return true;
							} else {
								visible = false ;
							}
						}
				 	} catch(Exception e) {
						// Errors while reading the row make the section visible rather than
						// hidden.
						logger.log(Level.SEVERE, e.getMessage(), e);
						return true;
				 	}
			 }
			 return visible;
		}
	}
}
