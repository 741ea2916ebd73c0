/*
 * Builds a new form record from an insert: fillRecord writes each component's initial value into a
 * fresh entity, then the caller-supplied values, then system columns such as added and modified
 * user, time and IP address, and finally sets the record status to unlocked. Every fill step
 * appends the component IDs it wrote to one shared filledColumns list. Later steps read that list:
 * system fields keep a user-supplied added time or IP, and checkAllMandatoryFieldsFilled queries
 * Form_Component for mandatory components still missing from it. Each user value first goes
 * through getBackwardCompatibleValue, which turns subform, group and lookup references into plain
 * values, and then through validateAndGetValueforCPA, which converts it to what its component type
 * stores. The call order in fillRecord matters, because each step can overwrite values written by
 * the steps before it.
 */
package com.zoho.creator.deluge.crudoperations;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.ar.ARDetails;
import com.zoho.creator.cpa.exception.EARException;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaimpl.util.EARUtil;
import com.zoho.creator.delugecpa.interfaces.DelugeEntity;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.form.bean.UrlComponentBean;
import com.zoho.creator.edit.form.deluge.DelugeFormComponentBean;
import com.zoho.creator.edit.util.Fields;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.integration.IntegrationUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.creator.pricing.util.FeatureUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.collectionobject.TSCollection;
import com.zoho.deluge.error.ErrorUtil;
import com.zoho.deluge.error.ExecutionException;
import com.zoho.deluge.execute.ExecutionReferencer;
import com.zoho.deluge.livedata.Entity;
import com.zoho.deluge.livedata.EntitySet;
import com.zoho.deluge.livedata.ExternalValueObject;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.RunTimeForm;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.util.TransactionUtil;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.util.OperatorConstants;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Holds only static helpers; apart from the logger, no state is kept between calls, so callers
 * pass all context in as parameters.
 */
public class InsertCPAUtil {
	private static final Logger LOGGER = Logger.getLogger(InsertCPAUtil.class.getName());

	/**
	 * Passes -1L as the record ID so fillUserValues builds a new main entity instead of loading an
	 * existing record's runtime entity.
	 */
	public static void fillRecord(DelugeEntity freshEntity, NView formNview, HashMap<Long, Object> formComps, DelugeImpl external, ExecutionReferencer reference) throws Exception {
		// Shared by every fill step. An ID can appear twice when a component has both an initial
		// and a user value; the list is only used for containment checks and for the query in
		// checkAllMandatoryFieldsFilled, so duplicates do no harm.
		List<Long> filledColumns = new ArrayList();
		Long formID = formNview.getFormID();
		fillInitialValues(freshEntity, formNview, filledColumns, external);
		fillUserValues(freshEntity, formNview, formComps, filledColumns, external, reference, -1L);
		fillSystemFields(formNview, freshEntity, filledColumns, external);
		// Must run after all three fill steps so user and system columns count as filled; it
		// throws one error naming every mandatory component still missing.
		checkAllMandatoryFieldsFilled(formID, filledColumns);
		// Record_Status is written last, so an unlocked status replaces any initial or user value
		// given for that component.
		Long recStat = formNview.getNViewCompDetail("Record_Status").getComponentID();
		freshEntity.setValue(recStat, CPAEnums.RecordStatus.UNLOCKED);
	}

	/**
	 * Walks every component of the form view, resolves its initial value and writes the value into
	 * the fresh entity, recording its ID as filled; it returns once the component iterator is
	 * exhausted.
	 */
	public static void fillInitialValues(DelugeEntity freshEntity, NView formNview, List<Long> filledColumns, DelugeImpl external) throws Exception {
		MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		HashMap<String, NViewComponent> formCompList = formNview.getNViewComponents();
		Iterator<String> it = formCompList.keySet().iterator();

		// The outer loop writes one kept component per pass, while the inner do-while keeps
		// advancing past components it rejects.
		while (true) {
			String compName;
			NViewComponent nViewComp;
			ZCFormField formField;
			Object val;

			// Skip fields without a usable initial value, except image and file upload fields
			do {
				if (!it.hasNext()) {
					return;
				}

				compName = (String)it.next();
				nViewComp = (NViewComponent)formCompList.get(compName);
				formField = (ZCFormField)mmb.getFormField(nViewComp.getComponentID());
				val = null;
				// A field whose initial value uses system variables is formatted with the current
				// execution's system properties, passed under the key "deluge", and then
				// validated; any other field takes its stored initial value and only goes through
				// the handled-value conversion.
				if (formField.getHasSystemVariable()) {
					JSONObject configVals = new JSONObject();
					configVals.put("deluge", external.getSystemProperties());
					val = formField.getFormattedInitialValue(configVals);
					val = external.validateAndGetValue(nViewComp, val, true, true);
				} else {
					val = formField.getInitialValue();
					val = external.getHandledValue(nViewComp, val);
				}
			} while(formField.getFormComponentEntity().getComponentType() != 20 && formField.getFormComponentEntity().getComponentType() != 18 && (formField.isRelatedField() || val == null || val.equals("")));

			// Reached only for a kept component; for the two component types the loop exempts, val
			// may still be null or empty here and is written and counted as filled anyway.
			freshEntity.setValue(nViewComp.getComponentID(), val);
			filledColumns.add(nViewComp.getComponentID());
		}
	}

	/**
	 * Writes caller values, keyed by component ID, into the fresh entity and mirrors plain columns
	 * onto an Entity for the record, then reports that entity and the touched components to the
	 * execution result as an edit. A currentRecordID of -1 means there is no existing record to
	 * load.
	 */
	public static void fillUserValues(DelugeEntity freshEntity, NView formNview, HashMap<Long, Object> formComps, List<Long> filledColumns, DelugeImpl external, ExecutionReferencer reference, Long currentRecordID) throws Exception {
		Entity formEntity = null;
		Entity mainEntity = null;
		EntitySet entitySet = EntitySet.getInstance();
		Hashtable<Long, Set<Long>> pkVsComps = new Hashtable();
		Iterator<Long> formCompIDs = formComps.keySet().iterator();
		// For an existing record, its runtime entity is fetched so that group sub-entities can be
		// reached through it; the lookup may still give null, in which case a new entity is built
		// below.
		if (currentRecordID != -1) {
			mainEntity = reference.getRunTimeApp(formNview.getAppID()).getForm(formNview.getFormID()).getEntitySet().getEntity(currentRecordID);
		}

		if (mainEntity == null) {
			// The new entity gets the form's table and PK, whatever record-link value freshEntity
			// holds at this point, and currentRecordID as its PK, which is -1 when called from
			// fillRecord.
			mainEntity = new Entity(formNview.getTableName(), formNview.getPk());
			Long addCol = formNview.getNViewCompDetail(DataModelConstants.LABEL_RECORDLINKID).getComponentID();
			mainEntity.addOrUpdateColumn(DataModelConstants.COLUMN_RECORDLINKID, freshEntity.getValue(addCol));
			mainEntity.setPK(currentRecordID);
		}

		while(true) {
			while(formCompIDs.hasNext()) {
				Long formCompID = (Long)formCompIDs.next();
				// Each touched component maps to a set holding only the main entity's PK, which
				// tells the result which record every component belongs to.
				pkVsComps.put(formCompID, new HashSet(Arrays.asList(mainEntity.getPK())));
				NViewComponent nviewComp = formNview.getNViewCompDetail(formCompID);
				Object val;
				// A group field's value is either a map of sub-component ID to value, handled one
				// sub-component at a time, or a single value passed on whole, which
				// getBackwardCompatibleValue can expand into such a map.
				if (nviewComp.isGroupField()) {
					Object hashVal = formComps.get(formCompID);
					formEntity = null;
					if (currentRecordID != -1) {
						// For an existing record, the group's own entity is found by the ID stored
						// in the main entity's group column.
						formEntity = reference.getRunTimeApp(formNview.getAppID()).getForm(nviewComp.getGroupFormId()).getEntitySet().getEntity((Long)mainEntity.getValue(nviewComp.getColumnName()));
					}

					if (hashVal instanceof HashMap) {
						Iterator subCompIDs = ((HashMap)hashVal).keySet().iterator();

						while(subCompIDs.hasNext()) {
							Long subCompID = (Long)subCompIDs.next();
							val = ((HashMap)hashVal).get(subCompID);
							NViewComponent groupComponent = nviewComp.getGroupComponent(subCompID);
							fillUserValues(freshEntity, groupComponent, val, filledColumns, external, reference, mainEntity, formEntity);
							String columnName = groupComponent.getColumnName();
							// The sub-value is written to the group entity as given, before
							// conversion, and the group entity is added to the entity set again
							// after each sub-component.
							if (formEntity != null) {
								formEntity.addOrUpdateColumn(columnName, val);
								EntitySet entityset = EntitySet.getInstance();
								entityset.addEntity(formEntity);
							}
						}
						continue;
					}

					fillUserValues(freshEntity, nviewComp, hashVal, filledColumns, external, reference, mainEntity, formEntity);
					continue;
				}

				val = formComps.get(formCompID);
				fillUserValues(freshEntity, nviewComp, val, filledColumns, external, reference, mainEntity, formEntity);
			}

			// The main entity is added only after every component is processed, so all the columns
			// mirrored onto it above are included in what is reported under EDITRECORD.
			entitySet.addEntity(mainEntity, Boolean.TRUE);
			reference.getResultant().addRecordInfo("EDITRECORD", formNview, entitySet, pkVsComps);
			break;
		}
	}

	/**
	 * Turns reference-style values into plain stored values. Subform PK lists become PKs of newly
	 * inserted copies, group-field local values become a map of sub-component ID to value, and
	 * lookup local values become the referenced column's values; any other value is returned
	 * unchanged.
	 */
	private static Object getBackwardCompatibleValue(Object val, NViewComponent nviewComp, ExecutionReferencer reference, Entity formEntity) throws Exception {
		// Here val is the PK list built by the private fillUserValues. Each subform row is read
		// back as a component-to-value map and inserted again through the datasource, and the
		// returned IDs replace the list; for PKs [5, 9], two rows are inserted and val becomes
		// their two new IDs in the same order.
		if (val != null && nviewComp.isSubForm()) {
			NView refNView = reference.getSymbolTable().getNView(nviewComp.getRefNViewID());
			EntitySet es = reference.getRunTimeApp().getForm(refNView.getFormID()).getEntitySet();
			List<Long> ids = new ArrayList();
			Iterator subPKs = ((List)val).iterator();

			while(subPKs.hasNext()) {
				Long subpk = (Long)subPKs.next();
				Entity subformEntity = es.getEntity(subpk);
				HashMap<Long, Object> subformFormComp = getCompidVSvalue(refNView, subformEntity, reference);
				ids.add(reference.getDatasource().insertRecords(refNView.getFormID(), subformFormComp));
			}

			val = ids;
		} else if (val instanceof LocalValueObject) {
			if (((ValueInterface)val).getNViewComponent() != null && ((ValueInterface)val).getNViewComponent().isGroupField()) {
				NView nview = ((ValueInterface)val).getNViewComponent().getNView();
                // Component details are loaded before the view's form is looked up and its group
                // components are read.
                nview.loadNViewCompDetails();
				RunTimeForm runTimeFormObj = reference.getRunTimeApp(nview.getAppID()).getForm(nview.getFormID());
				List<Entity> entities = runTimeFormObj.getEntitySet().getEntity(((ValueInterface)val).getMainFormPKs());
				// Each sub-component keeps only the first value found across the group entities,
				// or null when there is none; when formEntity is given, the same values are also
				// copied into it.
				List<Entity> Group_Entities = reference.getExprEvaluator().getCompositeFieldEntities(entities, nviewComp, ((LocalValueObject)val).isCurrentEntity());
				HashMap<Long, Object> values = new HashMap();
				List<NViewComponent> groupComponents = nviewComp.getGroupComponents();
				Iterator groupIterator = groupComponents.iterator();

				while(groupIterator.hasNext()) {
					NViewComponent groupComponent = (NViewComponent)groupIterator.next();
					List<Object> subCompVals = reference.getExprEvaluator().getValue(Group_Entities, groupComponent.getColumnName(), true);
					Object eachval = null;
					if (subCompVals != null && subCompVals.size() > 0) {
						eachval = subCompVals.get(0);
					}

					values.put(groupComponent.getComponentID(), eachval);
					if (formEntity != null) {
						formEntity.addOrUpdateColumn(groupComponent.getColumnName(), eachval);
					}
				}

				val = values;
			} else if (((ValueInterface)val).getPKs() != null) {
				// A local value that carries PKs is resolved through the referenced form's entity
				// set. The column read is the referenced form's based-ID column or, for a
				// select-type lookup, the component that follows the referred one.
				EntitySet entitySet = TransactionUtil.getEntitySet(reference, ((ValueInterface)val).getReferenceForm(), (ValueInterface)val);
				NViewComponent lkpComponent = ((ValueInterface)val).getNViewComponent();
				String columnName = ((ValueInterface)val).getReferenceForm().getBasedIDColumn();
				if (lkpComponent != null && lkpComponent.isSelectComponent()) {
					columnName = lkpComponent.getNextComponent(lkpComponent.getRefNViewComp()).getColumnName();
				}

				val = entitySet.getValues(columnName);
				// A component that is not multi-select keeps only the first element: values [A, B]
				// give A, while an empty list stays an empty list.
				val = !nviewComp.isMultiSelectComponent() && val instanceof List && ((List)val).size() > 0 ? ((List)val).get(0) : val;
				LOGGER.log(Level.INFO, "---INSERT---VAL---111-----");
			} else {
				// A local value that is neither a group-field value nor carries PKs becomes null.
				val = null;
			}
		}

		return val;
	}

	/**
	 * Reads an entity back into a component-ID-to-value map, the shape getBackwardCompatibleValue
	 * passes to insertRecords when it copies a subform row.
	 */
	private static HashMap<Long, Object> getCompidVSvalue(NView refNView, Entity entity, ExecutionReferencer reference) {
		HashMap<Long, Object> formComps = new HashMap();
		Iterator formCompBeans = refNView.getNViewComponents().values().iterator();

		while(formCompBeans.hasNext()) {
			NViewComponent formComp = (NViewComponent)formCompBeans.next();
			// A plain component is read from its relation-table column when it has one, otherwise
			// from its own column, and is skipped when the entity lacks that column.
			if (!formComp.isLookup() && !formComp.isMultiSelectComponent()) {
				String columnName = formComp.getRelTableName() != null ? formComp.getRelTableName() : formComp.getColumnName();
				if (entity.hasColumn(columnName)) {
					// A group field stores the ID of a separate entity in the group form; that
					// entity's sub-columns are read into a nested map, with null for any column it
					// lacks.
					if (formComp.isGroupField()) {
						Entity expEntity = reference.getRunTimeApp(formComp.getNView().getAppID()).getForm(formComp.getGroupFormId()).getEntitySet().getEntity((Long)entity.getValue(columnName));
						HashMap<Long, Object> values = new HashMap();
						List<NViewComponent> groupComponents = formComp.getGroupComponents();
						Iterator groupIterator = groupComponents.iterator();

						while(groupIterator.hasNext()) {
							NViewComponent groupComponent = (NViewComponent)groupIterator.next();
							Object colValue = null;
							if (expEntity.hasColumn(groupComponent.getColumnName())) {
								colValue = expEntity.getValue(groupComponent.getColumnName());
							}

							values.put(groupComponent.getComponentID(), colValue);
						}

						formComps.put(formComp.getComponentID(), values);
					} else {
						formComps.put(formComp.getComponentID(), entity.getValue(columnName));
					}
				}
			} else if (formComp.getRelTableName() != null && entity.hasColumn(formComp.getRelTableName())) {
				// Lookups and multi-selects are resolved through their lookup entities, starting
				// from this single entity, and are added to the map only when the result is not
				// null.
				List<Entity> entities = new ArrayList();
				entities.add(entity);
				entities = reference.getExprEvaluator().getLookupEntity(formComp.getRefNView(), formComp, entities, false, false);
				Object val = reference.getExprEvaluator().getValue(entities, formComp.getColumnName());
				if (val != null) {
					formComps.put(formComp.getComponentID(), val);
				}
			}
		}

		return formComps;
	}

	/**
	 * Converts one component's value and writes it into the fresh entity. When mainEntity is
	 * given, plain scalar components are mirrored onto it as well.
	 */
	private static void fillUserValues(DelugeEntity freshEntity, NViewComponent nviewComp, Object val, List<Long> filledColumns, DelugeImpl external, ExecutionReferencer reference, Entity mainEntity, Entity formEntity) throws Exception {
		Long formCompID = nviewComp.getComponentID();
		// A subform value must be a collection of local values or a single local value, and is
		// flattened into one PK list: local values with PKs [1] and [2, 3] give [1, 2, 3].
		// Anything else raises error 109, and a collection holding no list returns without marking
		// the component filled.
		if (val != null && nviewComp.isSubForm()) {
			List valobjs;
			if (val instanceof TSCollection) {
				valobjs = (List)((TSCollection)val).getObj();
				if (valobjs == null) {
					return;
				}

				List<Long> pks = new ArrayList();
				Iterator valueObjects = valobjs.iterator();

				while(valueObjects.hasNext()) {
					Object valueObject = valueObjects.next();
					if (!(valueObject instanceof LocalValueObject)) {
						throw ExecutionException.getInstance(109, "insertsubformusingcpa", "insertsubformusingcpa", -1);
					}

					pks.addAll(((LocalValueObject)valueObject).getPKs());
				}

				val = pks;
			} else if (val instanceof LocalValueObject) {
				val = ((LocalValueObject)val).getPKs();
			} else {
				throw ExecutionException.getInstance(109, "insertsubformusingcpa", "insertsubformusingcpa", -1);
			}
		}

		val = getBackwardCompatibleValue(val, nviewComp, reference, formEntity);
		// An external value object that is still present after conversion is rejected, with
		// separate error keys for group fields and for all other components.
		if (val instanceof ExternalValueObject) {
			ExternalValueObject creatorvalob = (ExternalValueObject)val;
			if (creatorvalob.getNViewComponent() != null && creatorvalob.getNViewComponent().isGroupField()) {
				throw ExecutionException.getInstance(109, "insertgroupfieldusingcpa", "insertgroupfieldusingcpazx", -1);
			} else {
				throw ExecutionException.getInstance(109, "insertlkupusingcpa", "insertlkupusingcpa", -1);
			}
		} else {
			if (val instanceof TSCollection) {
				val = ((TSCollection)val).getObj();
			}

			// The mandatory check runs before type conversion, so a required component given null,
			// blank text or an empty list fails here.
			isMandatoryFieldEmpty(nviewComp, val);
			val = validateAndGetValueforCPA(nviewComp, val, external, mainEntity);
			// A map, such as the sub-values of a group field, is merged into the fresh entity by
			// its own keys; any other value is stored under this component's ID.
			if (val instanceof HashMap) {
				freshEntity.setValue((Map)val);
			} else {
				freshEntity.setValue(formCompID, val);
			}

			// The component counts as filled whatever the converted value is, null included.
			filledColumns.add(formCompID);
			// Group, integration, lookup, multi-select and multi-file components are not mirrored
			// as main-entity columns; the integration branch of validateAndGetValueforCPA sets its
			// own relation column instead.
			if (mainEntity != null && !nviewComp.isGroupField() && !nviewComp.isIntegrationComponent() && !nviewComp.isLookup() && !nviewComp.isMultiSelectComponent() && !nviewComp.isMultiFileComponent()) {
				mainEntity.addOrUpdateColumn(nviewComp.getColumnName(), val);
			}

		}
	}

	/**
	 * Converts a value to what its component type stores, switching on that type. Null is returned
	 * at once, and a type with no case is returned unchanged; mainEntity is only written by the
	 * integration branch.
	 */
	public static Object validateAndGetValueforCPA(NViewComponent nviewComp, Object value, DelugeImpl external, Entity mainEntity) throws Exception {
		ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
		if (value == null) {
			return value;
		} else {
			try {
				switch (nviewComp.getComponentType()) {
					case 1:
					case 3:
					case 8:
					case 24:
					case 29:
						// A date or timestamp given to a string-typed component is formatted with
						// the app's date format and its 24-hour setting, unless FeatureUtil
						// reports feature 346 enabled; every other value is stored as its toString
						// text.
						if ((value instanceof Date || value instanceof Timestamp) && nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.STRING.getDisplayType()) && !FeatureUtil.isFeatureEnabled(346)) {
							value = DataTypes.convertDateToString(value, nviewComp.getNView().getSymbolTable().getDateFormat(), nviewComp.getNView().getSymbolTable().is24HrFormat());
						} else {
							value = value.toString();
						}
						break;
					case 5:
					case 6:
					case 7:
					case 19: {
						NumberComponentBean numberComp = (NumberComponentBean)nviewComp;
						// The value's text must parse as a BigDecimal, so a Double, an Integer and
						// a numeric string are all handled the same way.
						BigDecimal val = new BigDecimal(value.toString());

						try {
							String valueInPlainString;
							// BIGINT columns need whole numbers: 12.0 becomes the Long 12, whereas
							// 12.5 truncates to 12, compares unequal as a double and raises the
							// decimalNumberToNumber error.
							if (nviewComp.getDataType().equals("BIGINT")) {
								Long longVal = val.longValue();
								BigDecimal roundedVal = new BigDecimal(longVal);
								if (roundedVal.doubleValue() != val.doubleValue()) {
									throw ExecutionException.getInstance(100, "invalidNumberExcep", "decimalNumberToNumber", new String[] { nviewComp.getLinkName() }, -1);
								}

								value = longVal;
							} else {
								// For other numeric columns, a value with a point has its trailing
								// zeros stripped when the component has decimal places, so 2.500
								// becomes 2.5. A result without a point then gets ".0" appended,
								// so 7 and 2.00 both end as x.0, unless the component is
								// encrypted, in which case the value is left as it stands at that
								// point.
								valueInPlainString = val.toPlainString();
								if (numberComp.getDecimalLength() > 0 && valueInPlainString.contains(".")) {
									ZCFormField formDecimalField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(numberComp.getComponentID());
									value = new BigDecimal(val.stripTrailingZeros().toPlainString());
									valueInPlainString = ((BigDecimal)value).toPlainString();
								}

								if (!valueInPlainString.contains(".")) {
									value = nviewComp.getIsEncrypted() ? value : new BigDecimal(valueInPlainString + ".0");
								}
							}
						} catch (NumberFormatException nfe) {
							throw ExecutionException.getInstance(100, "invalidNumberExcep", "invalidNumberDet", new String[]{nviewComp.getLinkName()}, -1, nfe);
						}
						break;
					}
					case 12:
					case 13:
					case 32:
						// For an integration component, an empty list clears the value. Otherwise
						// the value's text is persisted through IntegrationUtil and replaced by
						// the referred-ID column of the returned row, and the row's reference PK
						// goes into the main entity's relation column; a null row gives null for
						// both.
						if (nviewComp.isIntegrationComponent()) {
							if (value instanceof List && ((List)value).isEmpty()) {
								return null;
							}

							ZCFormField baseField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
							String referredIdFieldColName = baseField.getRefFieldColumnName();
							Row row = IntegrationUtil.persistDataForInsertTaskDS(nviewComp.getComponentID(), value.toString(), (com.zoho.creator.deluge.live.DelugeSystemProps) external.getSystemProperties());
							Object referredID = row != null ? row.get(referredIdFieldColName) : null;
							value = referredID;
							if (mainEntity != null) {
								mainEntity.addOrUpdateColumn(nviewComp.getRelTableName(), row != null ? row.get(nviewComp.getRefNViewPK()) : null);
							}
							break;
						}

						// A single select given a non-empty list keeps only its first element.
						value = nviewComp.isSingleSelectComponent() && value instanceof List && ((List)value).size() > 0 ? ((List)value).get(0) : value;
						NView refNView = nviewComp.getRefNView();
						if ("-Select-".equals(value)) {
							LOGGER.log(Level.SEVERE, ":::InsertCPAUtil:::validateAndGetValueforCPA:::value ::: {0} :: Field :: {1} ", new Object[]{value, nviewComp.getComponentType()});
						}

						if (nviewComp.isLookup()) {
							// A multi-select lookup given one Long wraps it in a one-element list.
							if (nviewComp.isMultiSelectComponent() && !(value instanceof List) && value instanceof Long) {
								value = List.of(value);
							}

							refNView.loadNViewCompDetails();
							NViewComponent refComp = refNView.getNViewCompDetail(nviewComp.getRefNViewComp());
							// For a lookup onto a string-typed component, the placeholder
							// "-Select-" or an empty string means no value.
							if (("-Select-".equals(value) || "".equals(value)) && refComp.getDataType().equals(DataTypes.DelugeType.STRING.getTypeAsString())) {
								return null;
							}

							// Date, date-time and system lookups are validated against the referred component
							if (refComp.isDateComponent() || refComp.isDateTimeComponent() || refComp.isSystemLookup()) {
								List temp;
								Object validatedValue;
								// A list is validated element by element against the referred
								// component, keeping its order.
								if (value instanceof List) {
									temp = new ArrayList();

									for(Iterator elements = ((List)value).iterator(); elements.hasNext(); temp.add(validatedValue)) {
										Object eachElement = elements.next();
										validatedValue = validateAndGetValueforCPA(refComp, eachElement, external, mainEntity);
									}

									value = temp;
								} else {
									value = validateAndGetValueforCPA(refComp, value, external, mainEntity);
								}
							}
						} else if (nviewComp.isMultiSelectComponent() && !(value instanceof List)) {
							// A non-lookup multi-select always ends up holding a list, so a single
							// value becomes a one-element list.
							value = List.of(value);
						}

						// For type 12, a placeholder, an empty string or an empty list clears the
						// field.
						if (nviewComp.getComponentType() == 12 && ("-Select-".equals(value) || "".equals(value) || value instanceof List && ((List)value).isEmpty())) {
							return null;
						}
						break;
					case 18:
					case 43:
					case 44:
					case 137:
					case 138:
						try {
							// Multi-file values are validated first; each file value is then
							// replaced by the path of a duplicate made through the file source.
							// Execution errors propagate as they are, and any other failure is
							// passed to ErrorUtil.fileError as error 116.
							if (nviewComp.isMultiFileComponent()) {
								external.validateMultiFileComponentValue(nviewComp, value);
							}

							value = external.getDelugeFileSource().getDuplicatedFilePath(value, nviewComp.getComponentType(), "Data Access", external.getSystemProperties().getAdminZuID());
						} catch (ExecutionException ee) {
							throw ee;
						} catch (Exception e) {
							ErrorUtil.fileError(ExecutionException.getInstance(116, "updateStatementErrorCause", "ErrorWhileUpdateFileUploadField", new String[]{nviewComp.getLinkName()}, -1));
						}
						break;
					case 20:
						// The file is duplicated only when FeatureStatusUtil reports the admin as
						// a new-live user; either way the stored value is turned into a String,
						// and a non-String value is logged first.
						boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(external.getSystemProperties().getAdminZuID()));
						if (isNewLive) {
							value = external.getDelugeFileSource().getDuplicatedFilePath(value, 20, "Data Access", external.getSystemProperties().getAdminZuID());
						}

						if (!(value instanceof String)) {
							LOGGER.log(Level.SEVERE, "Non String Value inserted for Image field::::: value = {0}", new Object[]{value});
							value = value.toString();
						}
						break;
					case 21:
						value = value.toString();
						// A plain URL is wrapped with the component's target, new or same window,
						// through parseUrlField; text that already starts with "<a" is kept as
						// given.
						if (!((String)value).startsWith("<a")) {
							HashMap<String, Object> urlDetails = new HashMap();
							urlDetails.put("zcurl-", value);
							String target = ((UrlComponentBean)nviewComp).getTarget() == Fields.TARGET_NEW_WINDOW ? "new" : "same";
							urlDetails.put("zctarg-", target);
							value = AppCreatorUtil.parseUrlField(urlDetails, "");
						}
						break;
					case 10: {
						// Timestamps and SQL dates become java.util.Date values and Longs are
						// taken as epoch milliseconds. Other values are parsed with the app's date
						// format; a parse failure is only logged, and the value is kept unchanged.
						String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
						String dateVal;
						if (value instanceof Timestamp || value instanceof java.sql.Date) {
							value = new Date(((Date)value).getTime());
							break;
						}

						if (value instanceof Long) {
							value = new Date((Long)value);
							break;
						}

						dateVal = value.toString();

						try {
							value = DataTypes.convertStringToDate(dateVal.toString(), userDateFormat, null, null);
							if (value != null) {
								value = (Date)value;
							}
						} catch (ParseException e) {
							LOGGER.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
						}
						break;
					}
					case 11:
						// A Timestamp's text is parsed with the SQL date format plus HH:mm:ss and
						// reduced to its HH:mm:ss part; any other value is handed to Time.from as
						// text.
						String newTime = value.toString();
						if (value instanceof Timestamp) {
							String format = TransactionUtil.sqlDateFormat + " " + "HH:mm:ss";
							Date date = (new SimpleDateFormat(format)).parse(newTime);
							newTime = (new SimpleDateFormat("HH:mm:ss")).format(date);
						}

						value = Time.from(newTime);
						break;
					case 22: {
						String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
						String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
						String dateVal;
						// A Long becomes a Timestamp directly, with no time-zone shift.
						if (value instanceof Long) {
							value = new Timestamp((Long)value);
							break;
						}

						// Text is parsed with the app's date format, and on failure the original
						// value is returned without a time-zone shift.
						if (!(value instanceof Timestamp) && !(value instanceof java.sql.Date)) {
							dateVal = value.toString();

							try {
								value = DataTypes.convertStringToDate(dateVal, userDateFormat);
							} catch (ParseException e) {
								LOGGER.log(Level.INFO, " ValidateAndGetValue date convertion failed : " + e.getMessage());
								return value;
							}
						}

						// Parsed values, Timestamps and SQL dates are converted between the app's
						// time zone and the execution's time zone.
						value = DataTypes.convertTimeZone(value instanceof Timestamp ? (Timestamp)value : new Timestamp(((Date)value).getTime()), userTimeZone, external.getTimeZone());
						break;
					}
					case 30:
						// A multi-select user field given a list maps each text entry to a user
						// ID, keeping order; any other value is converted as one entry.
						if (nviewComp.isMultiSelectUsersField() && value instanceof List) {
							List<Long> userfieldIDs = new ArrayList();
							Iterator userValues = ((List)value).iterator();

							while(userValues.hasNext()) {
								Object val = userValues.next();
								userfieldIDs.add(external.getUserIdFromUserValue((String)val, nviewComp.getUserTypeEmail(), nviewComp.getComponentID()));
							}

							value = userfieldIDs;
						} else {
							value = external.getUserIdFromUserValue((String)value, nviewComp.getUserTypeEmail(), nviewComp.getComponentID());
						}

						// A null or invalid user result raises invalidUserName only for a users
						// field; other component types keep the result as returned.
						if ((value == null || value.equals(OperatorConstants.INVALID_USER_NAME)) && nviewComp.isUsersField()) {
							throw ExecutionException.getInstance(1, "invalidUserName", "invalidUserNameErr", new String[]{nviewComp.getLinkName()}, -1);
						}
						break;
					case 39:
					case 46:
					case 47:
					case 48:
					case 49:
						LinkComponentBean linkBean = (LinkComponentBean)nviewComp;
						// Only link type 4 is accepted, its value replaced by the AR model ID
						// looked up from its text; every other link type is passed to
						// ErrorUtil.fileError as a systemFieldsNoUpd error.
						switch (linkBean.getLinkFieldType()) {
							case 4:
								ARDetails arDetails = ARDetails.getInstance();
								value = arDetails.getARModelID("" + value);
								break;
							default:
								ErrorUtil.fileError(ExecutionException.getInstance(116, "invalidState", "systemFieldsNoUpd", new String[]{nviewComp.getLinkName()}, -1));
						}
				}

				return value;
			} catch (Exception ex) {
				throw ex;
			}
		}
	}

	/**
	 * Raises error 109 naming the component when a mandatory component gets an empty list, null,
	 * or text that is blank after trimming, such as "  ". A value like 0 passes because its text
	 * is "0", and non-mandatory components accept anything.
	 */
	public static void isMandatoryFieldEmpty(NViewComponent nviewComp, Object val) {
		if (nviewComp.isMandatory()) {
			if (val instanceof List) {
				if (((List)val).isEmpty()) {
					throw ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()}, -1);
				}
			} else if (val == null || val.toString().trim().isEmpty()) {
				throw ExecutionException.getInstance(109, "MandatoryFieldEmptyCause", "MandatoryFieldEmptyDet", new String[]{nviewComp.getLinkName()}, -1);
			}
		}

	}

	public static void checkAllMandatoryFieldsFilled(Long formId, List<Long> columnsList) throws DataAccessException, ExecutionException {
		// The query reads Form_Component, the table holding each component's FORM_COMPONENT_ID,
		// IS_MANDATORY, FORM_ID and LABEL_NAME.
		SelectQuery query = new SelectQueryImpl(new Table("Form_Component"));
		query.addSelectColumn(new Column((String)null, "*"));
		// Mandatory components of the form that are not among the filled columns
		Criteria cr = new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"), columnsList.toArray(), 9);
		cr = cr.and(new Criteria(new Column("Form_Component", "IS_MANDATORY"), true, 0));
		cr = cr.and(new Criteria(new Column("Form_Component", "FORM_ID"), formId, 0));
		query.setCriteria(cr);
		DataObject dataObject = PopulationUtil.getPersistence().get(query);
		Iterator<Row> rows = dataObject.getRows("Form_Component");
		List<String> columns = new ArrayList();

		while(rows.hasNext()) {
			Row row = (Row)rows.next();
			String labelName = (String)row.get("LABEL_NAME");
			columns.add(labelName);
		}

		// When no row matches, the method returns quietly; otherwise one error lists every missing
		// label, for example [Name, Email] for two unfilled mandatory components.
		if (columns.size() > 0) {
			throw ExecutionException.getInstance(109, "insertStatementErrorCause", "mandatoryValueNull", new String[]{columns.toString()}, -1);
		}
	}

	/**
	 * Writes the added and modified user, time and IP columns into the fresh entity, after any
	 * encryption their components need.
	 */
	public static void fillSystemFields(NView refNView, DelugeEntity freshEntity, List<Long> filledColumns, DelugeImpl external) throws Exception {
		refNView.loadNViewCompDetails();
		refNView.getNViewComponents();
		Long addCol = refNView.getNViewCompDetail(DataModelConstants.LABEL_ADDEDUSER).getComponentID();
		Object addedUser = null;
		// A user-supplied added user is taken as the owner of the defaults, and a user name is
		// first turned into a user ID; without one, getDefaultColumnsinCPA falls back to the
		// logged-in user.
		if (filledColumns.contains(addCol)) {
			addedUser = freshEntity.getValue(addCol);
			if (addedUser instanceof String) {
				addedUser = AppCreatorAuthUtil.getUserIdForUserName((String)freshEntity.getValue(addCol));
			}
		}

		Map<String, Object> defaultCols = getDefaultColumnsinCPA(refNView, (Long)addedUser, external);
		Iterator systemComps = refNView.getSystemComponents(false).iterator();

		while(systemComps.hasNext()) {
			Object nviewComp = systemComps.next();
			DelugeFormComponentBean nviewComponent = (DelugeFormComponentBean)nviewComp;
			// Default values of encrypted system components are replaced by their encrypted form
			// before being written.
			if (nviewComponent != null && defaultCols.containsKey(nviewComponent.getLabelName())) {
				Object handledValue = getHandledSystemValue(nviewComponent, defaultCols.get(nviewComponent.getLabelName()));
				defaultCols.put(nviewComponent.getLabelName(), handledValue);
			}
		}

		Iterator iter = defaultCols.keySet().iterator();
		ZCFormField addedIPField = (ZCFormField)MetaManagerBeanImpl.getInstance().getForm(refNView.getFormID()).getFormField("Added_User_IP_Address");
		String addIPColName = addedIPField == null ? "" : addedIPField.getLabelName();

		while(true) {
			while(iter.hasNext()) {
				String labelName = (String)iter.next();
				// Each default is written under the component ID that its label resolves to in
				// this view.
				Long colId = refNView.getNViewCompDetail(labelName).getComponentID();
				Object value = defaultCols.get(labelName);
				// Added IP address and added time keep a value already supplied by the user
				if (!labelName.equals(addIPColName) && !labelName.equals(DataModelConstants.COLUMN_ADDEDTIME)) {
					freshEntity.setValue(colId, value);
				} else if (!filledColumns.contains(colId)) {
					freshEntity.setValue(colId, value);
				}
			}

			return;
		}
	}

	public static Map getDefaultColumnsinCPA(NView refNView, Long userID, DelugeImpl external) throws DataAccessException {
		Timestamp addedTime = new Timestamp(System.currentTimeMillis());
		// Round to the nearest second
		if (addedTime.getNanos() >= 500000000) {
			addedTime.setSeconds(addedTime.getSeconds() + 1);
		}

		// Clearing the nanoseconds finishes the rounding: 10.6 s becomes 11 s and 10.4 s becomes
		// 10 s.
		addedTime.setNanos(0);
		boolean isNewForm = FormUtil.isNewForm(refNView.getFormID());
		Map<String, Object> defaultColumnsMap = new HashMap();
		// Without a supplied owner, the user ID comes from the login name in the system
		// properties.
		userID = userID == null ? external.getUserId(external.getSystemProperties().getLoginName()) : userID;
		String addedUser = AppCreatorAuthUtil.getUserName(userID);
		// Migrated forms store the user ID under the label keys and the user name under the column
		// keys, new forms store only the user ID, and other forms store the user name under the
		// label keys. In the first two cases an invalid user ID is replaced by the public user ID.
		if (FormUtil.isMigratedForm(refNView.getFormID())) {
			if (userID.equals(OperatorConstants.INVALID_USER_NAME)) {
				userID = external.getPublicUserId();
			}

			defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, userID);
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
			defaultColumnsMap.put(DataModelConstants.COLUMN_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.COLUMN_MODIFIEDUSER, addedUser);
		} else if (isNewForm) {
			if (userID.equals(OperatorConstants.INVALID_USER_NAME)) {
				userID = external.getPublicUserId();
			}

			defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, userID);
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, userID);
		} else {
			defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDUSER, addedUser);
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDUSER, addedUser);
		}

		// IP-address defaults are added only for components that the view has, so forms without
		// them get no such key.
		if (refNView.hasNViewComp(DataModelConstants.LABEL_ADDED_IP_ADDRESS)) {
			defaultColumnsMap.put(DataModelConstants.LABEL_ADDED_IP_ADDRESS, external.getSystemProperties().getIPAddress());
		}

		if (refNView.hasNViewComp(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS)) {
			defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIED_IP_ADDRESS, external.getSystemProperties().getIPAddress());
		}

		// Added and modified time share the same rounded instant.
		defaultColumnsMap.put(DataModelConstants.LABEL_ADDEDTIME, addedTime);
		defaultColumnsMap.put(DataModelConstants.LABEL_MODIFIEDTIME, addedTime);
		return defaultColumnsMap;
	}

	/**
	 * Encrypts the value with its field metadata when the component is encrypted; null values and
	 * unencrypted components are returned unchanged.
	 */
	public static Object getHandledSystemValue(NViewComponent nviewComp, Object value) throws DataAccessException, MissingMetaObjectException, EARException {
		if (value == null) {
			return value;
		} else if (nviewComp != null && nviewComp.getIsEncrypted()) {
			ZCFormField formField = (ZCFormField)MetaManagerBeanImpl.getInstance().getFormField(nviewComp.getComponentID());
			return EARUtil.encrypt(formField, value);
		} else {
			return value;
		}
	}
}
