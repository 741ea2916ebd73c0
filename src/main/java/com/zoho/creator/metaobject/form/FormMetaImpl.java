/*
 * Loads and holds the stored metadata for one form, identified by its page component id. The
 * constructor runs every query at once: it reads the page component joined with its form rows into
 * one in-memory entity set, then its sub-views, restrictions and buttons, then three existence
 * checks that set boolean flags. Getters then read only from that set and those flags, so they
 * never touch the database again. The events, layout, blueprint, custom-message and key-constraint
 * metas are built on first request and cached on the instance.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Cassandra_Window_Interval;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_Title;
import com.zoho.creator.entitymodel.appcreator.Form_To_View;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.entitymodel.appcreator.Visual_Form;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class FormMetaImpl implements FormMeta {
	/**
	 * Named after the FormMeta interface, not this class, so its output goes under that logger
	 * name.
	 */
	public static final Logger LOGGER = Logger.getLogger(FormMeta.class.getName());
	/**
	 * Filled once in the constructor and never replaced; every entity getter reads from it.
	 */
	private final EntityDataSet eds;
	/**
	 * Set lazily by getApplicationId, and only for the form categories that method lists.
	 */
	private volatile Long applicationId;
	/**
	 * The lazily built helper metas are volatile so the unlocked first null check in each getter
	 * sees a value published under the lock.
	 */
	private volatile FormEventsMeta formEventsMeta;
	private volatile FormLayoutMeta formLayoutMeta;
	private volatile KeyConstraintMeta keyConstraintMeta;
	private volatile FormBlueprintMeta formBlueprintMeta;
	private volatile FormCustomMessageMeta formCustomMessageMeta;

	/**
	 * Passed on only when the events meta is built.
	 */
	private final Boolean isNewPopulation;

	/**
	 * These three flags default to false and are set to true in fetchAllQueries only when the
	 * matching lookup returns a row.
	 */
	private Boolean hasPIIField = false;
	private Boolean hasEPHIField = false;
	private Boolean hasIndexHint = false;

	/**
	 * The flag is assigned before fetching, though fetching does not read it. A missing page
	 * component makes the constructor throw, so no instance exists for an unknown id.
	 */
	protected FormMetaImpl(Long formId, Boolean isNewPopulation) throws Exception {
		this.isNewPopulation = isNewPopulation;
		this.eds = fetchAllQueries(formId);
	}

	/**
	 * Runs the queries in a fixed order: the main joined query first, since its emptiness check
	 * stops the rest, then the batched child queries, then the three flag lookups.
	 */
	private EntityDataSet fetchAllQueries(Long formId) throws Exception {
		EntityDataSet eds = new EntityDataSet();

		SelectQuery selectQuery = new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Form.getFormIdJoin(2));
		selectQuery.addJoin(Form_To_View.getFormIdJoin(1));
		selectQuery.addJoin(Third_Party_Form.getThirdPartyFormIdJoin(1));
		selectQuery.addJoin(Third_Party_Form.getReversedServiceModuleIdJoin(1));
		selectQuery.addJoin(Form_Title.getFormIdJoin(1));
		selectQuery.addJoin(Visual_Form.getVisualFormIdJoin(1));
		selectQuery.addJoin(Form_Cassandra_Window_Interval.getFormIdJoin(1));
		// The form id is matched against PAGE_COMPONENT_ID, so the form's id and its page
		// component's id are the same value.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
		eds.fill(selectQuery);
		// Only Page_Component is checked; the joined tables may hold no rows, which is why several
		// getters below return null when their iterator is empty.
		if(!eds.getEntities("Page_Component").hasNext()) {
			throw new MissingMetaObjectException("Form Meta does not exist for the formId", "FormMetaImpl" , String.valueOf(formId));
		}

		// These three queries are filled into the same entity set in one call, after the form is
		// known to exist.
		List<SelectQuery> selectQueryList = new ArrayList<>();
		selectQuery = new SelectQueryImpl(new Table("Sub_View"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Sub_View", "FORM_ID"), formId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Form_Restriction"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(GeoFencing.getFormRestrictionIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Restriction", "FORM_ID"), formId, 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Form_Button"));
		selectQuery.addSelectColumn(new Column(null,"*"));
		selectQuery.addJoin(Button_Config.getButtonIdJoin(1));
		// Buttons are stored in SEQUENCE_NUMBER order, which is the order getButtons returns them
		// in.
		selectQuery.addSortColumn(new SortColumn("Form_Button","SEQUENCE_NUMBER",true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Button", "FORM_ID"), formId, 0));
		selectQueryList.add(selectQuery);
		eds.fill(selectQueryList);

		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
		selectQuery.setRange(new Range(1,1));
		// Only whether any row comes back matters; the selected column is never read.
		Criteria PIICriteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
		PIICriteria = PIICriteria.and(ZCCriteria.get(new Column("Form_Component", "IS_PII"), Boolean.TRUE, 0));
		selectQuery.setCriteria(PIICriteria);
		// Try-with-resources closes the data set even when next() throws.
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()) {
				hasPIIField = Boolean.TRUE;
			}
		}

		// a field whose PROPERTIES value is 1 counts as an ePHI field
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Component","FORM_COMPONENT_ID"));
		selectQuery.setRange(new Range(1,1));
		Criteria ePHICriteria = ZCCriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
		ePHICriteria = ePHICriteria.and(ZCCriteria.get(new Column("Form_Component", "PROPERTIES"), 1L, 0));
		selectQuery.setCriteria(ePHICriteria);
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if(dataSet.next()) {
				hasEPHIField = Boolean.TRUE;
			}
		}

		// A single hint row is enough to set hasIndexHint; the hint itself is not loaded here.
		selectQuery = new SelectQueryImpl(new Table("Form_Query_Hint"));
		selectQuery.addSelectColumn(new Column("Form_Query_Hint","QUERY_HINT_ID"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Form_Query_Hint", "FORM_ID"), formId, 0));
		selectQuery.setRange(new Range(1, 1));
		try (ZCDataSet dataSet = CreatorDataAccess.getDBAccess().getDataSet(selectQuery)) {
			if (dataSet.next()) {
				hasIndexHint = Boolean.TRUE;
			}
		}
		return eds;
	}

	@Override
	public FormEventsMeta getFormEventsDetails() throws DataAccessException {
		// Double-checked locking: the outer check skips the lock once the value is set, and the
		// inner check stops two threads that both saw null from building it twice.
		if (formEventsMeta == null) {
			synchronized (this) {
				if (formEventsMeta == null) {
					// Built from the form entity already in memory rather than from the id.
					FormEventsMeta formEventsMeta = FormEventsMetaImpl.getInstance(getFormEntity(), isNewPopulation);
					this.formEventsMeta = formEventsMeta;
				}
			}
		}
		return formEventsMeta;
	}

	@Override
	public FormLayoutMeta getFormLayoutDetails() throws DataAccessException {
		if (formLayoutMeta == null) {
			synchronized (this) {
				if(formLayoutMeta == null) {
					FormLayoutMeta formLayoutMeta = FormLayoutMetaImpl.getInstance(getFormId());
					this.formLayoutMeta = formLayoutMeta;
				}
			}
		}
		return formLayoutMeta;
	}

	@Override
	public FormBlueprintMeta getFormBlueprintDetails() throws Exception{
		if (formBlueprintMeta == null) {
			synchronized (this) {
				if(formBlueprintMeta == null) {
					FormBlueprintMeta formBlueprintMeta = new FormBlueprintMetaImpl(getFormId());
					this.formBlueprintMeta = formBlueprintMeta;
				}
			}
		}
		return formBlueprintMeta;
	}

	@Override
	public FormCustomMessageMeta getFormCustomMessageDetails() throws Exception{
		if (formCustomMessageMeta == null) {
			synchronized (this) {
				if(formCustomMessageMeta == null) {
					FormCustomMessageMeta formCustomMessageMeta = new FormCustomMessageMetaImpl(getFormId());
					this.formCustomMessageMeta = formCustomMessageMeta;
				}
			}
		}
		return formCustomMessageMeta;
	}

	@Override
	public FormSearchMeta getFormSearchDetails() throws DataAccessException {
		// Not cached here, so each call goes to FormSearchMetaImpl.getInstance again.
		return FormSearchMetaImpl.getInstance(getFormId());
	}

	@Override
	public KeyConstraintMeta getKeyConstraintDetails() throws Exception{
		if (keyConstraintMeta == null) {
			synchronized (this) {
				if (keyConstraintMeta == null) {
					KeyConstraintMeta keyConstraintMeta = KeyConstraintMeta.getInstance(getFormId());
					this.keyConstraintMeta = keyConstraintMeta;
				}
			}
		}
		return keyConstraintMeta;
	}

	@Override
	public Boolean hasPIIField() {
		return hasPIIField;
	}

	@Override
	public Boolean hasEPHIField() {
		return hasEPHIField;
	}

	@Override
	public Boolean hasIndexHint() {
		return hasIndexHint;
	}

	@Override
	public Form getFormEntity() {
		// Takes the first Form row; the joins pair one form with one page component.
		return (Form) eds.getEntities("Form").next();
	}

	@Override
	public Page_Component getPageComponentEntity() {
		return (Page_Component) eds.getEntities("Page_Component").next();
	}
	
	@Override
	public Long getFormId() {
		// Comes from the Form row, not from the id given to the constructor, though the query
		// matches the two.
		return getFormEntity().getFormId();
	}

	@Override
	public Long getApplicationId() throws DataAccessException {
		// Only normal, third-party, blueprint and nested forms read the application id from the
		// page component. For any other category the field is never set, so the method returns
		// null.
		Integer formCategory = getFormEntity().getCategory();
		if (FormMeta.FormCategory.NORMAL_FORM.getIntValue().equals(formCategory) ||
				FormMeta.FormCategory.THIRD_PARTY_FORM.getIntValue().equals(formCategory) ||
				FormMeta.FormCategory.BLUEPRINT_FORM.getIntValue().equals(formCategory) ||
				FormMeta.FormCategory.NESTED_FORM.getIntValue().equals(formCategory)) {
			if (this.applicationId == null) {
				synchronized (this) {
					if (this.applicationId == null) {
						// The value is read from the in-memory entity, so the lock only guards a
						// single assignment.
						this.applicationId = getPageComponentEntity().getApplicationId();
					}
				}
			}
		}
		return this.applicationId;
	}

	@Override
	public Form_To_View getFormToViewEntity() {
		// Unlike the neighbouring getters, this calls next() without a hasNext check, so it
		// assumes a Form_To_View row was joined.
		return (Form_To_View) eds.getEntities("Form_To_View").next();
	}

	@Override
	public Third_Party_Form getThirdPartyFormEntity() {
		if(eds.getEntities("Third_Party_Form").hasNext()) {
			return (Third_Party_Form) eds.getEntities("Third_Party_Form").next();
		}
		return null;
	}
	
	@Override
	public Integration_Service_Module getIntegrationServiceModuleEntity() {
		Iterator<Integration_Service_Module> iterator = eds.getEntities("Integration_Service_Module");
		// Null when the reversed service-module join found no row, for example on forms with no
		// third-party link.
		return iterator.hasNext() ? iterator.next() : null; 
	}

	@Override
	public Iterator<Sub_View> getSubViewEntities() {
		return eds.getEntities("Sub_View");
	}

	@Override
	public Iterator<Sub_View> getLocalSubViews() {
		// Keeps only the sub-views whose view order equals 1, out of all sub-views loaded for the
		// form.
		return eds.getEntities(Sub_View.viewOrderEqual(1));
	}
	
	@Override
	public Iterator<Form_Restriction> getFormRestrictionEntities(BeanPredicate predicate) {
		// The predicate chooses both the table and the rows; these predicate getters differ only
		// in the cast type they return.
		return eds.getEntities(predicate);
	}
	
	@Override
	public Form_Restriction getFormRestrictionEntity(BeanPredicate predicate) {
		// Returns the first match and assumes at least one exists; there is no hasNext check.
		return (Form_Restriction) eds.getEntities(predicate).next();
	}

	@Override
	public Iterator<GeoFencing> getGeoFencingEntities() {
		return eds.getEntities("GeoFencing");
	}

	@Override
	public Iterator<GeoFencing> getGeoFencingEntities(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

	@Override
	public Iterator<Form_Button> getButtons() {
		return eds.getEntities("Form_Button");
	}

	@Override
	public Iterator<Form_Button> getFormButtonEntities(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

	@Override
	public Form_Button getFormButton(int sequenceNumber) {
		// Returns null when no button has that sequence number.
		Iterator<Form_Button> formButtonIter = eds.getEntities(Form_Button.sequenceNumberEqual(sequenceNumber));
		return formButtonIter.hasNext() ? formButtonIter.next() : null;
	}

	@Override
	public Iterator<Button_Config> getButtonConfigEntities(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}
	
	@Override
	public Form_Title getFormTitleEntity() {
		Iterator<Form_Title> formTitleIterator = eds.getEntities("Form_Title");
		return formTitleIterator.hasNext() ? formTitleIterator.next() : null;
	}
	
	@Override
	public Visual_Form getVisualFormEntity() {
		Iterator<Visual_Form> iterator = eds.getEntities("Visual_Form");
		return iterator.hasNext() ? iterator.next() : null; 
	}

	@Override
	public Form_Cassandra_Window_Interval getFormCassandraWindowIntervalEntity(FormCassandraWindowFeature feature){
		// A null feature gives null with no lookup. Otherwise the row is fetched by the composite
		// key of this form's id and the feature's id.
		return feature != null ? (Form_Cassandra_Window_Interval) eds.getEntity("Form_Cassandra_Window_Interval",
				new Form_Cassandra_Window_Interval.FormCassandraWindowIntervalEntityKey(getFormId(), feature.getFeatureId()))
				: null;
	}
}
