/*
 * Builds choice metadata for the lookup fields of a live form, storing an ISSATURATED flag and a
 * FIELDCHOICES list per field through addToJSON. fill walks the form's lookup fields and, for
 * those with dynamic choices, loads the choices only when the field displays as radio or checkbox.
 * For subform fields it walks the subform's lookup fields again, once per subform row, with a key
 * built from that row. isDynamicChoicesPresent uses the shared context's access type to decide
 * which fields qualify.
 */
package com.zoho.creator.live.form;

import com.adventnet.persistence.DataAccessException;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveFormUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ua.UAFormField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class LookupDynamicMeta extends DynamicMeta {

	private static final Logger LOGGER = Logger.getLogger(LookupDynamicMeta.class.getName());

	private FormLiveContext context;

	public LookupDynamicMeta(FormLiveContext context) {
		this.context = context;
	}

	@Override
	public void fill() throws Exception {
		long start = System.currentTimeMillis();
		Iterator<ZCFormField> fieldItr = getRelatedSelectFields(context.getForm());
		while (fieldItr.hasNext()) {
			ZCFormField field = fieldItr.next();
			if (isDynamicChoicesPresent(field)) {
				List<JSONObject> choiceList = new ArrayList<JSONObject>();
				if (isRadioOrCheckBox(field)) {
					choiceList = getLookupChoices(field, context.getLiveRecord());
					// True only when fewer than 200 choices came back: 150 choices gives true, 200
					// gives false. Other display types get false and an empty list.
					addToJSON(field.getLabelName(), RendererCons.ISSATURATED.name(), (choiceList.size() < 200) ? true : false);
				} else {
					addToJSON(field.getLabelName(), RendererCons.ISSATURATED.name(), false);
				}
				addToJSON(field.getLabelName(), RendererCons.FIELDCHOICES.name(), choiceList);
			} else if (field.isSubForm()) {
				Iterator<ZCFormField> sffieldItr = getRelatedSelectFields(field.getRefForm());
				while (sffieldItr.hasNext()) {
					ZCFormField sffield = sffieldItr.next();
					if (isDynamicChoicesPresent(sffield)) {
						// A null or empty row list skips this subform field without adding any
						// entries.
						Object val = context.getLiveRecord().getData(field.getLabelName());
						@SuppressWarnings("unchecked")
						List<FormLiveRecord> sfrecords = (List<FormLiveRecord>)val;
						if (sfrecords == null || sfrecords.isEmpty()) {
							continue;
						}
						// The first row's parent field supplies the label prefix used for every
						// row.
						String parentLabelName = sfrecords.get(0).getParentField().getLabelName();
						Iterator sfRecordsItr = sfrecords.iterator();
						while (sfRecordsItr.hasNext()) {
							FormLiveRecord sfRecord = (FormLiveRecord) sfRecordsItr.next();
							List<JSONObject> choiceList = new ArrayList<JSONObject>();
							// Each row gets its own key: parent label "Items", ID 5, RowCount 2
							// and field "Product" give "Items.5_2.Product".
							String labelName = parentLabelName + "." + sfRecord.getData("ID") + "_" + sfRecord.getData("RowCount") + "." + sffield.getLabelName();
							if (isRadioOrCheckBox(sffield)) {
								choiceList = getLookupChoices(sffield, sfRecord);
								addToJSON(labelName, RendererCons.ISSATURATED.name(), (choiceList.size() < 200) ? true : false);
							} else {
								addToJSON(labelName, RendererCons.ISSATURATED.name(), false);
							}
							addToJSON(labelName, RendererCons.FIELDCHOICES.name(), choiceList);
						}
					}
				}
			}
		}
		// Logs elapsed milliseconds for the whole fill pass.
		LOGGER.log(Level.INFO,"Time taken for LookupDynamicMeta -------- "+(System.currentTimeMillis()-start));
	}

	/**
	 * Passes the record's parent-form flag, its parent field and its records map to LookupData.
	 * Any exception is logged and gives an empty immutable list, so the caller then marks the
	 * field saturated with no choices.
	 */
	private List<JSONObject> getLookupChoices(ZCFormField field, FormLiveRecord liveRecord) {
		Map<String, Object> configMap = new HashMap<>();
		configMap.put("isParentForm", liveRecord.isParentForm());
		configMap.put("parentField", liveRecord.getParentField());
		LookupData lookupData = new LookupData(field);
		try {
			return lookupData.getChoiceJSON(configMap, liveRecord.getRecordsMap());
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception while fetching lookup choices", e);
		}
		return Collections.emptyList();
	}

	private Iterator<ZCFormField> getRelatedSelectFields(ZCForm form) throws DataAccessException, MissingMetaObjectException {
		Collection<ZCFormField> fieldsList = MetaManagerBeanImpl.getInstance().getFormFields(form.getFormId());
		// The iterator reads the stream lazily, keeping only fields that report themselves as
		// lookups.
		return fieldsList.stream().filter(field -> field.isLookupField()).iterator();
	}

	private boolean isDynamicChoicesPresent(ZCFormField field) throws Exception {
		boolean isDynamicLookup = LiveFormUtil.isDynamicLookup(field);
		LiveUtil.AccessType accessType = context.getFormAttr().getAccessType();
		// Dynamic lookups are excluded in bulk edit. Live-variable-criteria lookups can still
		// qualify in that mode.
		if (isDynamicLookup && accessType.equals(LiveUtil.AccessType.BULK_EDIT)) {
			return false;
		}
		// Access is checked only when the form's page id is nonzero.
		return (isDynamicLookup || LiveFormUtil.isLiveVariableCriteriaLookup(field)) && (field.getForm().getPageId() == 0 || UAFormField.getInstance(field.getFormComponentId()).isFieldAccessible());
	}

	private boolean isRadioOrCheckBox(ZCFormField field) throws Exception {
		// Searchable lookups never count as radio or checkbox, so no choices are loaded for them.
		if (field.getIsSearchableLookup()) {
			return false;
		}
		return field.getDisplayType() == 103 || field.getDisplayType() == 1101 || field.getDisplayType() == 101;
	}

}
