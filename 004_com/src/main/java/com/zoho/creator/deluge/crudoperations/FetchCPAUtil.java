/*
 * Turns Deluge query metadata into inputs for the CPA data layer and converts raw values to the
 * forms it expects. directPathsearch and its recursive helper subPathSearch walk the column
 * references collected by a ColumnReferencer across lookup and group components. They produce
 * FormFieldSet entries, each pairing a relationship path of hop component IDs with the fields to
 * read at the end of that path. getFetchSet combines criteria, sort and range into one DataManager
 * request. getHandledValueforCPA converts a single value by component type, and postprocessValue
 * shapes aggregate results before typecasting them.
 */
package com.zoho.creator.deluge.crudoperations;

import com.adventnet.appcreator.security.AppCreatorAuthUtil;
import com.adventnet.appcreator.wel.execute.DelugeImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.config.util.PropertiesUtil;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.query.Range;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.deluge.cpa.CPACriteriaBuilder;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.LinkComponentBean;
import com.zoho.creator.edit.form.bean.NumberComponentBean;
import com.zoho.creator.edit.util.BeanCreationUtil;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.analyzer.ColumnReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.CriteriaFormer;
import com.zoho.deluge.query.QueryFormer;
import com.zoho.workengine.parser.symbolTable.NView;
import com.zoho.workengine.parser.symbolTable.NViewComponent;
import com.zoho.workengine.parser.symbolTable.SymbolTable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FetchCPAUtil
{
	private static final Logger LOGGER = Logger.getLogger(FetchCPAUtil.class.getName());
	
	/**
	 * Public entry for reference-based field resolution; relPathIDs is the path already walked to
	 * reach refForm, usually empty at the top level.
	 */
	public static List<FormFieldSet> getFormFields(NView refForm , ColumnReferencer columnsList,List<Long> relPathIDs) throws Exception {
		List<FormFieldSet> formFields = directPathsearch(refForm, columnsList,relPathIDs);
		return formFields;

	}
	/**
	 * A query that neither marks all rows nor sets a range fetches only the first row; a set range
	 * is passed through; otherwise range stays null and all rows are requested.
	 */
	public static FetchSet getFetchSet(QueryFormer qryformer, DataManager dataMaganer,DelugeAppBean appBean,DelugeImpl external) throws Exception {
		NView formNview = qryformer.getForm();
		CriteriaFormer criteriaformer = qryformer.getCriteriaFormer();
		FieldCriteria fieldCriteria = CPACriteriaBuilder.getCPACriteria(qryformer.getForm(), criteriaformer,appBean, external);
		SortField[] sort = null;
		HashMap<Long, Boolean> sortFieldMap = qryformer.getSortFieldMap();
		int index = 0;
		// The sort array follows HashMap key iteration, so the order of several sort fields is not
		// tied to the order they were declared in.
		if(sortFieldMap != null) {
			sort = new SortField[sortFieldMap.size()];
			for(Long sortID : sortFieldMap.keySet()) {
				Boolean isAsc = sortFieldMap.get(sortID);
				SortField sortfield = new SortField(FormField.getInstance(sortID), isAsc);
				sort[index++] = sortfield;
			}
		}
		Range range = null;
		// Example: a single-record fetch with no range gets Range(0, 1), that is start 0 and one
		// object.
		if(!qryformer.isAllRowsMarkedToFetch() && !qryformer.hasRange()) {
			range = Range.getInstance(0, 1);
		} else if(qryformer.hasRange()){
			range = Range.getInstance(qryformer.getStartIndex(), qryformer.getNoOfObjects());
		}
		FetchSet fetchset = dataMaganer.getFetchSet(formNview.getFormID(), fieldCriteria, sort, range);

		return fetchset;
	}

	/**
	 * Each key of directPaths is a component referenced on refForm, and its list names what is
	 * read through it. An empty list means the component itself. A list entry equal to the key
	 * also means the key itself, while any other entry is a field of the looked-up form to follow
	 * further.
	 */
	private static List<FormFieldSet> directPathsearch(NView refForm, ColumnReferencer columnsList,List<Long> relPathIDs) throws Exception {
		List<FormFieldSet>  formFields = new ArrayList<FormFieldSet>();
		List<Long> formFieldIDs = null;
		HashMap<Long, List<Long>> directPaths = columnsList.getDirectReferrals();
		HashMap<String, List<Long>> subPaths = columnsList.getSubPathReferrals();

		// Keys that are not components of refForm are kept here and later matched against forms
		// reached by the paths already built.
		List<Long> eliminatedIds = new ArrayList<>();

		for (Iterator<Long> paths = directPaths.keySet().iterator(); paths.hasNext();) {
			Long directPath = paths.next();
			if (refForm.hasNViewComp(directPath)) {
				NViewComponent refComp = refForm.getNViewCompDetail(directPath);
				formFieldIDs = new ArrayList<Long>();
				// With no deeper references, a group component expands to one set per
				// subcomponent, and a plain component becomes a single set at the current path.
				if (directPaths.get(directPath).isEmpty()) { 
					if (refComp.isGroupComponent()) {
						HashMap subcomps = refComp.getRefNView().getNViewComponents();

						for (Object subcomp : subcomps.keySet()) {
							NViewComponent comp = (NViewComponent) subcomps.get(subcomp);
							Long subId = comp.getComponentID();
							formFieldIDs.add(subId);
							FormFieldSet formfield = getformfieldSet(relPathIDs, subId);
							formFields.add(formfield);
						}
					}else {
						formFieldIDs.add(directPath);
						FormFieldSet formfield = getformfieldSet(relPathIDs, directPath);
						formFields.add(formfield);
					}
				} else {
					if (refComp.isGroupComponent()) {
						HashMap subcomps = refComp.getRefNView().getNViewComponents();
						for (Object subcomp : subcomps.keySet()) {
							NViewComponent comp = (NViewComponent) subcomps.get(subcomp);
							Long subId = comp.getComponentID();
							formFieldIDs.add(subId);
							FormFieldSet formfield = getformfieldSet(relPathIDs, subId);
							formFields.add(formfield);
						}
					} else {
						// For a lookup with deeper references, the walk moves to the looked-up
						// form, and the lookup ID is appended to the path before each referenced
						// field.
						NView nextForm = refComp.getRefNView();
						List<Long> testrelPathIDs = new ArrayList<Long>();
						testrelPathIDs.addAll(relPathIDs);
						testrelPathIDs.add(directPath);
						List<Long> vals = directPaths.get(directPath);
						for (Long val : vals) {
							if (!val.equals(directPath)) {
								List<Long> newrelPathIDs = new ArrayList<Long>();
								newrelPathIDs.addAll(testrelPathIDs);
								newrelPathIDs.add(val);
								// subPaths keys are the chain of component IDs joined by
								// underscores, starting from the first field after the lookup,
								// e.g. "101" and then "101_202".
								String pathStr = ""+val;
								List<FormFieldSet> formfieldList = subPathSearch(nextForm, val, subPaths, newrelPathIDs,
										formFieldIDs, pathStr);
								formFields.addAll(formfieldList);
							} else {
								// The lookup field itself was requested, so it is read at the
								// current path and not through its own relation.
								formFieldIDs.add(val);
								FormFieldSet formfield = getformfieldSet(relPathIDs, directPath);
								formFields.add(formfield);
							}

						}
					}

				}
			}
			else {
				eliminatedIds.add(directPath);
			}

		}
		// Second pass for IDs not found on refForm: every set's path is replayed from refForm hop
		// by hop. Each eliminated ID is attached to the first form found that contains it, with
		// the path up to that hop. addedIds ensures each ID is added at most once.
		if(!eliminatedIds.isEmpty()) {
			List<FormFieldSet> newformfieldsets = new ArrayList<>();
			List<Long> addedIds = new ArrayList<>();
			for(FormFieldSet formfieldset : formFields) {
				NView mainform = refForm;
				RelationshipPath relpath = formfieldset.getRelationshipPath();
				if(relpath != null) {
					List<Long> rel = new ArrayList<>();
					for(Long relid : relpath.getPathCompIds()) {
						rel.add(relid);

						// mainform advances along the path, so after the loop it is the form that
						// owns the set's fields.
						mainform = mainform.getNViewCompDetail(relid).getRefNView();
						for(Long elimatedId : eliminatedIds) {
							if(!addedIds.contains(elimatedId) && mainform.hasNViewComp(elimatedId)) {
								addedIds.add(elimatedId);
								newformfieldsets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(rel.toArray(new Long[rel.size()])), elimatedId));
								// Only one eliminated ID is attached per hop, because of the
								// break; others may still match at later hops or later sets.
								break;
							}
						}
					}
				}
				// Fields of the set that refer to another form are also checked, and a match gets
				// the set's path extended by that field's ID.
				for(Long formid : formfieldset.getFormCompIds()) {
					NView subform = mainform.getNViewCompDetail(formid).getRefNView();
					if(subform != null) {
						for(Long elimatedId : eliminatedIds) {
							if(!addedIds.contains(elimatedId) && subform.hasNViewComp(elimatedId)) {
								List<Long> rel = new ArrayList<>();
								addedIds.add(elimatedId);
								if(relpath != null) {
									rel.addAll(Arrays.asList(relpath.getPathCompIds()));
								}
								rel.add(formid);
								newformfieldsets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(rel.toArray(new Long[rel.size()])), elimatedId));
								break;
							}
						}
					}
				}
			}
			// New sets are appended after the loop so that formFields is not modified while it is
			// being iterated.
			formFields.addAll(newformfieldsets);
		}
		return formFields;
	}


	/**
	 * Recursive step: refForm is the form reached so far, val is the component on it that pathStr
	 * ends with, and relPathIDs ends with val. formFieldIDs is shared and appended to across all
	 * recursion levels.
	 */
	private static List<FormFieldSet> subPathSearch(NView refForm, Long val, HashMap<String, List<Long>> subPaths,
			List<Long> relPathIDs, List<Long> formFieldIDs, String pathStr) throws Exception {
		List<FormFieldSet>  formfieldList = new ArrayList<FormFieldSet>();
		// subPaths must hold an entry for every pathStr reached, because the loop iterates over
		// this list directly.
		List<Long> subVals = subPaths.get(pathStr);
		List<Long> removedIds = new ArrayList<Long>();
		for (Long subVal : subVals) {
			// IDs already covered by an expanded group are skipped so they are not emitted a
			// second time.
			if(!removedIds.contains(subVal)) {
				refForm.loadNViewCompDetails();
				// The component looked up is val, the current hop, not subVal; its type decides
				// how every entry of subVals is handled.
				NViewComponent refComp = refForm.getNViewCompDetail(val);
				if(refComp.isGroupComponent()) {
					// For a group the last occurrence of val is removed from relPathIDs, which is
					// the caller's list, so the group's fields are read at the form that holds the
					// group.
					relPathIDs.remove(relPathIDs.lastIndexOf(val));
					HashMap subcomps = refComp.getRefNView().getNViewComponents();
					List<Long> groupIds = new ArrayList<Long>();
					for (Object subcomp : subcomps.keySet()) {
						NViewComponent comp = (NViewComponent) subcomps.get(subcomp);
						Long subId = comp.getComponentID();
						if (subVals.contains(subId)) {
							removedIds.add(subId);
						}
						formFieldIDs.add(subId);
						groupIds.add(subId);
					}
					RelationshipPath relationshipPath = RelationshipPath.getInstance(relPathIDs.toArray(new Long[relPathIDs.size()]));
					// The set is built from the group's subfield IDs only.
					FormFieldSet formfield = getformfieldSet(relPathIDs,groupIds.toArray(new Long[groupIds.size()]));
					formfieldList.add(formfield);
					// A group is emitted as one set, and the remaining entries of subVals are not
					// visited.
					break;
				}
				else {

					// subVal equal to val requests the lookup field itself, so it is read one hop
					// earlier, with val dropped from a copy of the path. Example: path [5, 101]
					// and val 101 give field 101 at path [5].
					if(subVal.equals(val)) {
						formFieldIDs.add(subVal);
						List<Long> selfPathIDs = new ArrayList<Long>(relPathIDs);
						selfPathIDs.remove(selfPathIDs.lastIndexOf(subVal));
						RelationshipPath relationshipPath = RelationshipPath.getInstance(selfPathIDs.toArray(new Long[selfPathIDs.size()]));
						FormFieldSet formField = getformfieldSet(selfPathIDs, subVal);
						formfieldList.add(formField);
					}
					else {
						// Otherwise the walk descends into the form that val refers to, extending
						// both the path and the subPaths key with subVal.
						NView nextForm = refComp.getRefNView();
						List<Long> newrelPathIDs = new ArrayList<Long>();
						newrelPathIDs.addAll(relPathIDs);
						newrelPathIDs.add(subVal);
						List<FormFieldSet> formfields = subPathSearch(nextForm, subVal, subPaths, newrelPathIDs, formFieldIDs,
								pathStr+"_"+subVal);
						formfieldList.addAll(formfields);
					}
				}
			}
			else {
				continue;
			}
		}
		return formfieldList;
	}
	/**
	 * A null or empty path yields a set read directly on the base form, without a
	 * RelationshipPath.
	 */
	private static FormFieldSet getformfieldSet(List<Long> relIds, Long... compIds) throws Exception 
	{
		FormFieldSet formfieldset;
		if(relIds == null || relIds.isEmpty()) {
			formfieldset = FormFieldSet.getInstance(compIds);
		}
		else {
			RelationshipPath relPath = RelationshipPath.getInstance(relIds.toArray(new Long[relIds.size()]));
			formfieldset = FormFieldSet.getInstance(relPath, compIds);
		}
		return formfieldset;
	}
	/**
	 * fcids is a chain of component IDs cast to Long, whose last element is the field. Example:
	 * [11, 22, 33] on non-group components gives path [11, 22] and field 33. An empty chain gives
	 * one set with no path and no fields.
	 */
	public static List<FormFieldSet> getFormFields(NView mainForm, List<Object> fcids) throws Exception {
		NView refForm = mainForm;
		List<FormFieldSet> formFieldSetlist = new ArrayList<FormFieldSet>();

		NViewComponent refComp = null;
		List<Long> relIds = new ArrayList<Long>();
		List<Long> compIds = new ArrayList<Long>();

		int fcidInd = 0;

		while(fcidInd < fcids.size()) {
			Long fcid = (Long) fcids.get(fcidInd);
			refForm.loadNViewCompDetails();
			refComp = refForm.getNViewCompDetail(fcid);
			// Every non-group ID before the last is a hop, so refForm moves to the form it refers
			// to.
			if(!refComp.isGroupComponent()) 
			{
				if (fcidInd == fcids.size()-1)
				{
					compIds.add(fcid);
				}
				else
				{
					relIds.add(fcid);
					refForm = refComp.getRefNView();
				}
			}
			else {
				// A group anywhere in the chain ends the walk, and its subcomponents become the
				// fields at the path built so far.
				HashMap subcomps = refComp.getRefNView().getNViewComponents();
				for (Object subcomp : subcomps.keySet()) {
					NViewComponent comp = (NViewComponent) subcomps.get(subcomp);
					compIds.add(comp.getComponentID());
				}
				break;
			}
			fcidInd++;
		}
		// The result always holds exactly one set.
		formFieldSetlist.add(getformfieldSet(relIds, compIds.toArray(new Long[compIds.size()])));
		return formFieldSetlist;
	}

	/**
	 * Null or blank values are returned unchanged. Conversion failures in most branches are logged
	 * and leave the value as it was before that step.
	 */
	public static Object getHandledValueforCPA(NViewComponent nviewComp, Object value, ExternalInterface external) {

		SystemProperties systemProps = external.getSystemProperties();
		String timezone = external.getTimeZone();
		if(value == null || value.toString().trim().isEmpty()) {
			return value;
		}
		
		switch (nviewComp.getComponentType()) {
		// number components
		case 5:
		case 6:
		case 7:
		case 19: {
			// A UniqueValueHolder becomes null, and a LocalValueObject is reduced to its first
			// lookup value, or to null if it has none.
			if(value instanceof UniqueValueHolder) {
				value = null;
			}
			else {
				
				if(value instanceof LocalValueObject) {
					List val = ((ValueInterface) value).getLookupFieldValues();
					if(val == null || val.isEmpty()) {
						value = null;
					}
					else {
						value = val.get(0);
					}
					
				}
				if(value != null) {
					
					NumberComponentBean numberComp = (NumberComponentBean) nviewComp;
					int decimalLength = numberComp.getDecimalLength();
					try {
						// The decimal length from the stored field metadata replaces the bean's
						// value, so the bean's own length matters only if this lookup throws.
						ZCFormField field =  BeanCreationUtil.getFormCompDetails(systemProps.getAdminZuID().toString(), nviewComp.getComponentID());
						decimalLength = field.getDecimalLength();
						BigDecimal val = new BigDecimal(value.toString());
						// Example: "2.345" with decimal length 2 becomes 2.35 by HALF_UP. With
						// length 0 or a BIGINT column, longValue drops the fraction, so "7.9"
						// becomes 7.
						if(decimalLength > 0 && !nviewComp.getDataType().equals("BIGINT") ) {
							
							val = val.setScale(decimalLength,RoundingMode.HALF_UP); 
							value = val;
						}
						else {
							value = val.longValue();
						}
					}
					catch (Exception e) {
						LOGGER.log(Level.INFO, "Error while scaling field to decimal length : {0} {1}", new Object[] {nviewComp.getColumnName(), e.getMessage()});  
					}
				}
			}
			break;
		}

		// date
		case 10: {
			// Parsed with the form's date format and no time zones, then narrowed to
			// java.sql.Date.
			String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
			String dateVal = value.toString();
			try {
				value = DataTypes.convertStringToDate(dateVal, userDateFormat, null, null);
				value = new Date(((java.util.Date)value).getTime());
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "Error while converting value to date : {0}", e.getMessage());
			}
			break;
		}
		case 15: {
			// A date-time value is shifted from the form's time zone to the caller's time zone and
			// becomes a Timestamp; a time value is parsed with Time.from; any other component
			// keeps the value.
			if(nviewComp.isDateTimeComponent()) {
				String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
				String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
				String dateVal = value.toString();
				try {
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, timezone);
					value = new Timestamp(((java.util.Date)value).getTime());
				} catch (Exception e) {
					LOGGER.log(Level.INFO, "Error while converting value to date time : {0}", e);
				}
			}
			else if (nviewComp.isTimeComponent()) {
				value = Time.from(value.toString());
			}
			break;
		}
		// time
		case 11:
		{
			value = Time.from(value.toString());
			break;
		}	
		// Same conversion as the date-time branch above, always applied to this type.
		case 22: {
			String userDateFormat = nviewComp.getNView().getSymbolTable().getDateFormat();
			String userTimeZone = nviewComp.getNView().getSymbolTable().getTimeZone();
			String dateVal = value.toString();
			try {
				value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, timezone);
				value = new Timestamp(((java.util.Date)value).getTime());
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "Error while converting value to date time : {0}", e.getMessage());
			}
			break;
		}
		// users
		case 30: {
			try {
				if(nviewComp.isMultiSelectUsersField()) {
					List<String> handledVals = new ArrayList<>();
					// Each list element must parse as a numeric user ID; one bad element throws
					// before the assignment, so the original list is kept.
					if(value instanceof List) {
						for(Object val : (List)value) {
							handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
						}
					}
					else if(value instanceof Long) {
						handledVals.add(AppCreatorAuthUtil.getUserName((Long) value));
					}
					value = handledVals;
				}
				else {
					// A single value that is not numeric raises NumberFormatException, and the
					// value is returned as given.
					value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
				}
			} catch (NumberFormatException ne) {
				//Value is already a User name
				LOGGER.log(Level.INFO, "Given value is already a username : {0,e} {1}", new Object[] {value, ne});
			} catch (DataAccessException de) {
				LOGGER.log(Level.INFO, "Error while getting username for the value : {0,e} {1}", new Object[] {value, de});
			}
			break;
		}
		// fields referring to another form's component
		case 12:
		case 13:
		case 32: {
			try
			{
				if(nviewComp.getRefNView() != null) {
					nviewComp.getRefNView().loadNViewCompDetails();
					// The value is converted by the type of the field this component refers to,
					// recursing if that field is itself a reference.
					value = getHandledValueforCPA(nviewComp.getRefNView().getNViewCompDetail(nviewComp.getRefNViewComp()),value, external);
				}
			}catch (Exception e) {
				LOGGER.log(Level.INFO, "Error while getting refNview : {0}", new Object[] {e});
			} 
			break;
		}
		// image
		case 20: {
			boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
			String imgValue = String.valueOf(value);
			// Only for new-live accounts: every "/sharedBy/" inside an image tag gets prefixed
			// with the https URL of the export server host.
			if (isNewLive && imgValue.indexOf("<img") != -1 && imgValue.indexOf("src") != -1 && imgValue.indexOf("/sharedBy/") != -1) {
				String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
				creatorExportUrl = "https://" + creatorExportUrl;
				imgValue = imgValue.replaceAll("/sharedBy/", creatorExportUrl + "/sharedBy/");
				value = imgValue;
			}
			break;
		}
		// link field
		case 39:
		{
			LinkComponentBean linkBean = (LinkComponentBean) nviewComp;
			switch (linkBean.getLinkFieldType())
			{
				// This link type returns the value untouched; other link types expect a picklist
				// option and keep the raw value if the cast fails.
				case 4:
				{
					return value;
				}
				default:
				{
					try
					{
						ZCMFormPicklistOption option = (ZCMFormPicklistOption)value;
						value = option.getOptionValue();
					}
					catch (Exception e) 
					{
						LOGGER.log(Level.INFO, "Error while getting OptionValue for LinkField : {0}", new Object[] {e});
					}
					break;
				}
				
			}
			break;
		}
		default:
			break;
		}
		return value;

	}

	/**
	 * Adjusts the raw result of the aggregate named by functionName, converts elements by
	 * component type, then casts numeric results to DECIMAL or BIGINT.
	 */
	public static Object postprocessValue(Object vals, NViewComponent nviewComp, String functionName,ExternalInterface external,SymbolTable appBean) throws Exception { 
		if(functionName.equals("MEDIAN")) {
			if(vals != null) {
				if(vals instanceof List) {
					if (nviewComp.getDataType().equals(DataTypes.DelugeType.DECIMAL.getTypeAsString())) {
						// For a list, the median is the mean of its first two elements. Decimals
						// are averaged as doubles; other types use BigInteger division, so 3 and 4
						// give 3.
						vals = (new BigDecimal((new BigDecimal(((List) vals).get(0).toString()).doubleValue()
								+ new BigDecimal(((List) vals).get(1).toString()).doubleValue())/2.0));
					} else {
						String str = new BigInteger(((List) vals).get(0).toString())
								.add(new BigInteger(((List) vals).get(1).toString())).divide(BigInteger.valueOf(2)).toString();
						if (str.contains("."))
							vals = (new BigDecimal(str));
						else
							vals = Long.parseLong(str);
					}
				}
				return getHandledValueforCPA(nviewComp, vals, external);
			}
		}
		// An empty SUM becomes 0 for DECIMAL or BIGINT columns, and an empty COUNT becomes 0,
		// instead of null.
		if(vals == null && functionName.equals("SUM")) {
			if (nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.DECIMAL.getTypeAsString())) {
				return 0D;
			} else if (nviewComp.getDataType().equalsIgnoreCase(DataTypes.DelugeType.BIGINT.getTypeAsString())) {
				return 0;
			}
		} else if (vals == null && functionName.equals("COUNT")) {
			return 0;
		}
		List<Object> values = new ArrayList<>();
		// For these functions, results are always normalised to a list, and each element is
		// converted as a single value.
		if (vals != null && (functionName.equals("MAXIMUM") || functionName.equals("MINIMUM") || functionName.equals("DISTINCT"))) {
			if(vals instanceof List) {
				for (int i = 0; i < ((List) vals).size(); i++) {
					values.add(i, getHandledValueforCPA(nviewComp, ((List) vals).get(i), external));
				}
			}
			else {
				values.add(getHandledValueforCPA(nviewComp,vals, external));
			}
			vals = values;
		}
		if (functionName.equals("DISTINCT")) {
			if (vals == null)
				return new ArrayList<>();
			((ArrayList) vals).removeAll(Collections.singleton(null));
			return vals;
		}
		// An empty list result becomes null.
		if (vals instanceof List && ((List) vals).isEmpty()) {
			return null;
		}
		// COUNT is never cast to DECIMAL, so a count stays integral.
		if (DataTypes.isDecimal(vals) && !functionName.equals("COUNT")) {
			vals = typeCast(vals, DataTypes.DelugeType.DECIMAL, external, appBean);
		}
		else if(DataTypes.isNumeric(vals)) {
			vals = typeCast(vals, DataTypes.DelugeType.BIGINT, external, appBean);
		}
		return vals;
	}

	public static Object typeCast(Object val,DataTypes.DelugeType delugeType,ExternalInterface external,SymbolTable appBean) throws Exception
	{
		// Without a symbol table, date format and form time zone are null and 24-hour format is
		// assumed; the caller's time zone always comes from external.
		return DataTypes.typeCast(val, delugeType,appBean != null ? appBean.getDateFormat() : null,external.getTimeZone(),appBean != null ? appBean.getTimeZone() : null,null, null,appBean != null ? appBean.is24HrFormat() : true);
	}
	

}
