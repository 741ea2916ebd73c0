/*
 * Loads one form's metadata and serves it to callers. The constructor calls fetchAllQueries once.
 * That call fills a single EntityDataSet with the page component row and its joined form,
 * form-to-view, third-party form and service module rows, then with the form's sub views,
 * restrictions (with geofencing) and buttons (with button config). It also runs three one-row
 * probes that set the PII, ePHI and index-hint flags. Entity getters only read that dataset;
 * events, layout, key constraint, blueprint and custom message metadata and the application id are
 * built on first request under double-checked locking on this instance.
 */
package com.zoho.creator.metaobject.form;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Button_Config;
import com.zoho.creator.entitymodel.appcreator.Form;
import com.zoho.creator.entitymodel.appcreator.Form_Button;
import com.zoho.creator.entitymodel.appcreator.Form_Restriction;
import com.zoho.creator.entitymodel.appcreator.Form_To_View;
import com.zoho.creator.entitymodel.appcreator.GeoFencing;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Module;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.Third_Party_Form;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.keyconstraint.KeyConstraintMeta;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FormMetaImpl implements FormMeta {
	
	private EntityDataSet eds;
	private Long applicationId;
	/**
	 * These lazily built objects are volatile so that the unsynchronized first null check in each
	 * getter sees a fully constructed object once another thread has assigned it inside the
	 * synchronized block.
	 */
	private volatile FormEventsMeta formEventsMeta;
	private volatile FormLayoutMeta formLayoutMeta;
	private volatile KeyConstraintMeta keyConstraintMeta;
	private volatile FormBlueprintMeta formBlueprintMeta;
	private volatile FormCustomMessageMeta formCustomMessageMeta;
	/**
	 * Stored only to be handed to FormEventsMetaImpl.getInstance when events metadata is first
	 * requested.
	 */
	private Boolean isNewPopulation;
	/**
	 * The three flags start false and are only ever set to true, once, during construction.
	 */
	private Boolean hasPIIField = false;
	private Boolean hasEPHIField = false;
	private Boolean hasIndexHint = false;

	protected FormMetaImpl(Long formId,Boolean isNewPopulation) throws Exception {
		this.isNewPopulation=isNewPopulation;
		// Construction does all the querying up front and fails with MissingMetaObjectException
		// when no page component row matches formId.
		eds = fetchAllQueries(formId);
	}

	private EntityDataSet fetchAllQueries(Long formId) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		SelectQuery selectQuery =new SelectQueryImpl(new Table("Page_Component"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// The inner join on Form means every returned page component row carries a Form row, which
		// getFormEntity relies on.
		selectQuery.addJoin(Form.getFormIdJoin(Join.INNER_JOIN));
		selectQuery.addJoin(Form_To_View.getFormIdJoin(1));
		selectQuery.addJoin(Third_Party_Form.getThirdPartyFormIdJoin(1));
		selectQuery.addJoin(Third_Party_Form.getReversedServiceModuleIdJoin(1));
		// The form id is matched against PAGE_COMPONENT_ID, so the same id identifies both the
		// page component and its form.
		selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), formId, 0));
		eds.fill(selectQuery);
		// The existence check runs before the remaining queries so that a missing form costs only
		// this one query.
		if(!eds.getEntities("Page_Component").hasNext()) {
			throw new MissingMetaObjectException("Form Meta does not exist for the formId", "FormMetaImpl", String.valueOf(formId));
		}
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		selectQuery = new SelectQueryImpl(new Table("Sub_View"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery .setCriteria(CDACriteria.get(new Column("Sub_View", "FORM_ID"),formId,0));
		selectQueryList.add(selectQuery);
		selectQuery=new SelectQueryImpl(new Table("Form_Restriction"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(GeoFencing.getFormRestrictionIdJoin(Join.LEFT_JOIN));
		selectQuery.setCriteria(CDACriteria.get(new Column("Form_Restriction", "FORM_ID"),formId,0));
		selectQueryList.add(selectQuery);
		selectQuery=new SelectQueryImpl(new Table("Form_Button"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Button_Config.getButtonIdJoin(Join.LEFT_JOIN));
		// Buttons are stored in ascending SEQUENCE_NUMBER order, so getButtons iterates them in
		// that order.
		selectQuery.addSortColumn(new SortColumn("Form_Button", "SEQUENCE_NUMBER", true));
		selectQuery.setCriteria(CDACriteria.get(new Column("Form_Button", "FORM_ID"),formId,0));
		selectQueryList.add(selectQuery);
		// The three queries are filled together into the same dataset; later getters pick their
		// rows by table name or predicate.
		eds.fill(selectQueryList);
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		// Range(1, 1) caps the probe at one row because only the presence of a matching component
		// matters.
		selectQuery.setRange(new Range(1, 1));
		Criteria PIICriteria = CDACriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
		PIICriteria = PIICriteria.and(CDACriteria.get(new Column("Form_Component", "IS_PII"), Boolean.TRUE, 0));
		selectQuery.setCriteria(PIICriteria);
		// try-with-resources closes the data set even if next() throws; the same pattern is used
		// for the ePHI and index-hint probes.
		try(ZCDataSet dataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (dataSet.next()) {
				hasPIIField = Boolean.TRUE;
			}
		}
		selectQuery = new SelectQueryImpl(new Table("Form_Component"));
		selectQuery.addSelectColumn(new Column("Form_Component", "FORM_COMPONENT_ID"));
		selectQuery.setRange(new Range(1, 1));
		Criteria ePHICriteria = CDACriteria.get(new Column("Form_Component", "FORM_ID"), formId, 0);
		ePHICriteria = ePHICriteria.and(CDACriteria.get(new Column("Form_Component", "PROPERTIES"), 1L, 0));
		selectQuery.setCriteria(ePHICriteria);
		try(ZCDataSet ePHIDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (ePHIDataSet.next()) {
				hasEPHIField = Boolean.TRUE;
			}
		}

		// Any Form_Query_Hint row for this form sets hasIndexHint.
		selectQuery = new SelectQueryImpl(new Table("Form_Query_Hint"));
		selectQuery.addSelectColumn(new Column("Form_Query_Hint", "QUERY_HINT_ID"));
		selectQuery .setCriteria(CDACriteria.get(new Column("Form_Query_Hint", "FORM_ID"), formId, 0));
		selectQuery.setRange(new Range(1, 1));
		try(ZCDataSet indexHintDataSet = CreatorDataAccess.getZCDataSet(selectQuery)) {
			if (indexHintDataSet.next()) {
				hasIndexHint = Boolean.TRUE;
			}
		}

		return eds;
	}

	@Override
	public FormEventsMeta getFormEventsDetails() throws DataAccessException {
		if (formEventsMeta == null) {
			synchronized (this) {
				if (formEventsMeta == null) {
					// The instance is built into a local variable and only then assigned to the
					// volatile field, so other threads never see a partly set value.
					FormEventsMeta formEventsMeta = FormEventsMetaImpl.getInstance(getFormEntity(),isNewPopulation);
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
				if (formLayoutMeta == null) {
					FormLayoutMeta formLayoutMeta = FormLayoutMetaImpl.getInstance(getFormId());
					this.formLayoutMeta = formLayoutMeta;
				}
			}
		}
		return formLayoutMeta;
	}

	@Override
	public KeyConstraintMeta getKeyConstraintDetails() throws Exception {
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
	public FormBlueprintMeta getFormBlueprintDetails() throws Exception {
		if (formBlueprintMeta == null) {
			synchronized (this) {
				if (formBlueprintMeta == null) {
					FormBlueprintMeta formBlueprintMeta = new FormBlueprintMetaImpl(getFormId());
					this.formBlueprintMeta = formBlueprintMeta;
				}
			}
		}
		return formBlueprintMeta;
	}

	@Override
	public FormCustomMessageMeta getFormCustomMessageDetails() throws Exception {
		if (formCustomMessageMeta == null) {
			synchronized (this) {
				if (formCustomMessageMeta == null) {
					FormCustomMessageMeta formCustomMessageMeta = new FormCustomMessageMetaImpl(getFormId());
					this.formCustomMessageMeta = formCustomMessageMeta;
				}
			}
		}
		return formCustomMessageMeta;
	}

	@Override
	public FormSearchMeta getFormSearchDetails() throws DataAccessException {
		// Unlike the other detail getters, this is not cached here; each call goes through
		// FormSearchMetaImpl.getInstance again.
		return FormSearchMetaImpl.getInstance(getFormId());
	}

	@Override
	public Form getFormEntity() {
		// Iterator.next() throws NoSuchElementException if the dataset holds no Form row; the
		// constructor's checks and inner join make one expected.
		return (Form) eds.getEntities("Form").next();
	}

	@Override
	public Page_Component getPageComponentEntity() {
		return (Page_Component) eds.getEntities("Page_Component").next();
	}

	@Override
	public Long getFormId() {
		// The id comes from the loaded Form entity rather than from the constructor argument.
		return getFormEntity().getFormId();
	}

	@Override
	public Long getApplicationId() throws DataAccessException {
		// When the page id is 0 no query runs and the method returns whatever applicationId holds,
		// null unless it was set earlier.
		if(getPageComponentEntity().getPageId()!=0 && applicationId==null) {
			synchronized (this) {
				if(applicationId==null) {
					SelectQuery selectQuery=new SelectQueryImpl(new Table("Page_Component"));
					// The application is reached by going from the page to its Tab_Layout by
					// PAGE_ID, then to WebApplication by LAYOUT_ID.
					selectQuery.addJoin(new Join("Page_Component", "Tab_Layout", new String[]{"PAGE_ID"}, new String[]{"PAGE_ID"}, Join.INNER_JOIN));
					selectQuery.addJoin(new Join("Tab_Layout", "WebApplication", new String[]{"LAYOUT_ID"}, new String[]{"LAYOUT_ID"}, Join.INNER_JOIN));
					selectQuery.addSelectColumn(new Column("WebApplication", "APPLICATION_ID"));
					selectQuery.setCriteria(CDACriteria.get(new Column("Page_Component", "PAGE_COMPONENT_ID"), getFormId(), 0));
					DataObject dObj=DataAccess.get(selectQuery);
					// The result is kept in applicationId, so later calls with a non-zero page id
					// skip the query.
					applicationId=(Long) dObj.getRow("WebApplication").get("APPLICATION_ID");
				}
			}
		}
		return applicationId;
	}

	@Override
	public Form_To_View getFormToViewEntity() {
		// No hasNext check is done here, unlike the third-party and service module getters, so an
		// empty result surfaces as NoSuchElementException.
		return (Form_To_View) eds.getEntities("Form_To_View").next();
	}

	@Override
	public Third_Party_Form getThirdPartyFormEntity() {
		if(eds.getEntities("Third_Party_Form").hasNext()) {
			// getEntities is called twice, once to test and once to read, which is consistent with
			// it returning a fresh iterator per call.
			return (Third_Party_Form) eds.getEntities("Third_Party_Form").next();
		}
		return null;
	}

	@Override
	public Integration_Service_Module getIntegrationServiceModuleEntity() {
		Iterator<Integration_Service_Module> iterator = eds.getEntities("Integration_Service_Module");
		return (iterator.hasNext()?iterator.next():null);
	}

	@Override
	public Iterator<Sub_View> getSubViewEntities() {
		return eds.getEntities("Sub_View");
	}

	@Override
	public Iterator<Sub_View> getLocalSubViews() {
		// Returns only the loaded sub views whose view order equals 1.
		return eds.getEntities(Sub_View.viewOrderEqual(1));
	}

	@Override
	public Iterator<Form_Restriction> getFormRestrictionEntities(BeanPredicate predicate) {
		// The predicate filters the whole dataset, so the caller must pass one that selects
		// Form_Restriction beans to get the declared element type.
		return eds.getEntities(predicate);
	}

	@Override
	public Form_Restriction getFormRestrictionEntity(BeanPredicate predicate) {
		// Returns the first match and throws NoSuchElementException if the predicate matches
		// nothing.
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
		// Returns the first button with that sequence number, or null when none matches, for
		// example when asking for a number no button has.
		Iterator<Form_Button> formButtonIter = eds.getEntities(Form_Button.sequenceNumberEqual(sequenceNumber));
		return formButtonIter.hasNext()?formButtonIter.next():null;
	}

	@Override
	public Iterator<Button_Config> getButtonConfigEntities(BeanPredicate predicate) {
		return eds.getEntities(predicate);
	}

	@Override
	public Boolean hasPIIField() {
		// Reflects only the state at construction time; later changes to the form's components are
		// not seen by this instance.
		return hasPIIField;
	}

	@Override
	public Boolean hasEPHIField() { return hasEPHIField; }

	@Override
	public Boolean hasIndexHint() { return hasIndexHint; }
}
