/*
 * Assembles, caches and hands out the data object describing a view's components. On a cache miss
 * it starts from the view personality, collects the form component ids referenced by
 * SubView_Components and SubView_Path, and merges three further reads on those ids: the
 * Form_Select query with its joins, System_Lookup_Template rows and the form component headers.
 * The assembled object is made immutable and stored in the CreatorData cache group under a key
 * built from the view id. Every call, hit or miss, returns a new writable copy, so callers can
 * change their copy without altering the cached object.
 */
package com.adventnet.appcreator.util;

import com.adventnet.appcreator.persistence.CCDIUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.WritableDataObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CreatorCacheUtil {

	public static DataObject getActualViewComponents(Long viewID) throws Exception {
		// The key pairs a fixed prefix with the view id, so view 42 is cached as
		// "ACTUAL-VIEW-COMPONENTS_42".
		DataObject returnDOB = (DataObject) CCDIUtil.getFromCGCache("CreatorData", "ACTUAL-VIEW-COMPONENTS_" + viewID);
		if (returnDOB == null) {
			returnDOB = DataAccess.constructDataObject();
			returnDOB.merge(PersistenceUtil.getViewPersonality(viewID));

			List<Long> critIDList = new ArrayList<Long>();

			// Ids from both tables go into one list without de-duplication, and that same list
			// drives all three reads below.
			Iterator<Row> its = returnDOB.getRows("SubView_Components");
			while (its.hasNext()) {
				Row viewCompRow = its.next();
				Long FORM_COMPONENT_ID = (Long) viewCompRow.get("FORM_COMPONENT_ID");
				critIDList.add(FORM_COMPONENT_ID);
			}

			Iterator<Row> its1 = returnDOB.getRows("SubView_Path");
			while (its1.hasNext()) {
				Row subViewPathRow = its1.next();
				Long FORM_COMPONENT_ID = (Long) subViewPathRow.get("MAPPING_SELECT_COMPONENT");
				critIDList.add(FORM_COMPONENT_ID);
			}

			// Selects every column, starting from Form_Select and joining outward to its options,
			// referenced components, forms, select fields and field-type tables.
			SelectQuery query = new SelectQueryImpl(new Table("Form_Select"));
			query.addSelectColumn(new Column(null, "*"));

			String formIDs[] = {"FORM_ID"};
			String fcIDs[] = {"FORM_ID"};
			String formCompIDs[] = {"REF_FORM_COMPONENT_ID"};
			String refFormCompIDs[] = {"FORM_COMPONENT_ID"};
			String formSelCompIDs[] = {"FORM_COMPONENT_ID"};
			String formSelOpCompIDs[] = {"FORM_COMPONENT_ID"};
			String formSelFieldOptions[] = {"OPTION_ID"};
			String formSelOptions[] = {"OPTION_ID"};
			String formComponentIDs[] = {"FORM_COMPONENT_ID"};
			String formSelFieldComp[] = {"FORM_COMPONENT_ID"};
			String formIntegFields[] = {"FORM_COMPONENT_ID"};
			String formNumberFields[] = {"FORM_COMPONENT_ID"};
			String formCurrency[] = {"FORM_COMPONENT_ID"};
			query.addJoin(new Join("Form_Select", "Form_Select_Option", formSelCompIDs, formSelOpCompIDs, 1));
			query.addJoin(new Join("Form_Select_Option", "Form_Component", formCompIDs, refFormCompIDs, 1));
			query.addJoin(new Join("Form_Select_Option", "Form_Select_Fields", formSelOptions, formSelFieldOptions, 1));
			query.addJoin(new Join("Form_Component", "Form", fcIDs, formIDs, 1));
			// This join brings in Form_Component a second time under the alias REF_Form_Component,
			// and the number, currency and grouping joins that follow attach to that alias.
			query.addJoin(new Join("Form_Select_Fields", "Form_Component", formSelFieldComp, formComponentIDs, "Form_Select_Fields", "REF_Form_Component", 1));
			query.addJoin(new Join("Form_Select", "Form_Integ_Field", formSelCompIDs, formIntegFields, 1));
			query.addJoin(new Join("REF_Form_Component", "Form_Number_Field", formComponentIDs, formNumberFields, 1));
			query.addJoin(new Join("REF_Form_Component", "Form_Currency", formComponentIDs, formNumberFields, 1));
			query.addJoin(new Join("REF_Form_Component", "Form_Component_Group", formComponentIDs, new String[]{"GROUPED_FORM_COMPONENT_ID"}, 1));

			// 8: IN comparison over the collected component ids
			Criteria ct = new Criteria(new Column("Form_Select", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(critIDList), 8);

			query.setCriteria(ct);
			returnDOB.merge(AppCreatorUtil.getReadPersistence().get(query));

			// System_Lookup_Template rows are read separately, filtered on the same component ids.
			SelectQuery newQuery = new SelectQueryImpl(new Table("System_Lookup_Template"));
			newQuery.addSelectColumn(new Column(null, "*"));

			Criteria newCr = new Criteria(new Column("System_Lookup_Template", "FORM_COMPONENT_ID"), AppCreatorUtil.getPrimitiveLongArray(critIDList), 8);
			newQuery.setCriteria(newCr);
			returnDOB.merge(AppCreatorUtil.getReadPersistence().get(newQuery));

			returnDOB.merge(PersistenceUtil.getFormComponentHeaders(critIDList));

			// The cast requires DataAccess.constructDataObject to have returned a
			// WritableDataObject. Marking it immutable keeps the cached instance from being
			// changed after it is stored.
			WritableDataObject immutableDOBJ = (WritableDataObject) returnDOB;
			immutableDOBJ.makeImmutable();

			CCDIUtil.putToCGCache("CreatorData", "ACTUAL-VIEW-COMPONENTS_" + viewID, immutableDOBJ);
		}

		// The merge into a fresh WritableDataObject gives each caller its own writable object, so
		// changes to it do not reach the cached one.
		DataObject returnDO = new WritableDataObject();
		returnDO.merge(returnDOB);
		return returnDO;
	}//end of getActualViewComponents.
}//end of CreatorCacheUtil.
