/*
 * Connects Deluge query metadata to the CPA data layer and converts field values into the forms
 * that layer uses. getFetchSet turns a QueryFormer's sort map, row limits and criteria into a
 * DataManager fetch for one form. directPathsearch and subPathSearch walk referenced column IDs
 * recursively and build FormFieldSet objects, each with an optional RelationshipPath of IDs
 * leading from the starting form; the two getFormFields-style helpers do the same for a flat ID
 * list. All of these builders go through getformfieldSet. getHandledValueforCPA normalises a
 * single value by component type, and postprocessValue applies it to aggregate results before
 * typeCast.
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
import com.zoho.creator.deluge.execute.ZCDelugeApp;
import com.zoho.creator.deluge.execute.ZCDelugeField;
import com.zoho.creator.deluge.execute.ZCDelugeForm;
import com.zoho.creator.delugecpa.DataManager;
import com.zoho.creator.delugecpa.FetchSet;
import com.zoho.creator.metaobject.module.modcompvalue.ZCMFormPicklistOption;
import com.zoho.creator.pricing.util.FeatureStatusUtil;
import com.zoho.deluge.DataTypes;
import com.zoho.deluge.DataTypes.DelugeType;
import com.zoho.deluge.analyzer.ColumnReferencer;
import com.zoho.deluge.livedata.ExternalInterface;
import com.zoho.deluge.livedata.LocalValueObject;
import com.zoho.deluge.livedata.SystemProperties;
import com.zoho.deluge.livedata.ValueInterface;
import com.zoho.deluge.query.QueryFormer;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FetchCPAUtil {
	private static final Logger LOGGER = Logger.getLogger(FetchCPAUtil.class.getName());
	/**
	 * relPathIDs is the prefix of every relationship path built; an empty list yields top-level
	 * sets with no path.
	 */
	public static List<FormFieldSet> getFormFields(ZCDelugeForm refForm, ColumnReferencer columnsList, List<Long> relPathIDs) throws Exception {
		return directPathsearch(refForm, columnsList, relPathIDs);
	}
	/**
	 * Passes a null fieldCriteria, so the criteria always come from the query former.
	 */
	public static FetchSet getFetchSet(QueryFormer qryformer, DataManager dataMaganer,ZCDelugeApp appBean,DelugeImpl external) throws Exception {
		return getFetchSet(qryformer, null, dataMaganer, appBean, external);
	}


	/**
	 * Overloaded method which will take fieldCriteria parameter as well.
	 * When fieldCriteria is null, the criteria is built from the query former.
	 * @param qryformer
	 * @param fieldCriteria
	 * @param dataMaganer
	 * @param appBean
	 * @param external
	 * @return FetchSet
	 * @throws Exception
	 */
	public static FetchSet getFetchSet(QueryFormer qryformer, FieldCriteria fieldCriteria, DataManager dataMaganer,ZCDelugeApp appBean,DelugeImpl external) throws Exception {
		ZCDelugeForm form = appBean.getForm(qryformer.getFormID());

		LinkedHashMap<Long, Boolean> sortFieldMap = qryformer.getSortFieldMap();
		SortField[] sort = null;
		int inde = 0;
		// Sort keys follow the LinkedHashMap's insertion order, so the first entry is the primary
		// key; a null map leaves sort null.
		if(sortFieldMap != null) {
			sort = new SortField[sortFieldMap.size()];
			for(Long sortID : sortFieldMap.keySet()) {
				Boolean isAsc = sortFieldMap.get(sortID);
				SortField sortfield = new SortField(FormField.getInstance(sortID), isAsc);
				sort[inde++] = sortfield;
			}
		}
		Range range = null;
		// With neither "all rows" nor an explicit range, only one object from index 0 is
		// requested. An explicit range such as start 10, count 5 becomes Range(10,5); "all rows"
		// without a range passes a null range.
		if(!qryformer.isAllRowsMarkedToFetch() && !qryformer.hasRange()) {
			range = Range.getInstance(0,1);
		}
		else if(qryformer.hasRange()){
			range = Range.getInstance(qryformer.getStartIndex(),qryformer.getNoOfObjects());
		}
		// A caller-supplied fieldCriteria takes precedence over criteria built from the query
		// former.
		FetchSet fetchset = dataMaganer.getFetchSet(form.getFormID(), fieldCriteria != null ? fieldCriteria : CPACriteriaBuilder.getCPACriteria(form, qryformer.getCriteriaFormer(), appBean, external), sort, range);
		return fetchset;
	}

	/**
	 * directPaths maps each referenced field ID to the IDs reached through it: an empty list means
	 * the field itself, and an entry equal to the key also means the field itself. Other entries
	 * are sub-path starts resolved by subPathSearch. Keys not found on refForm are resolved in the
	 * second pass below.
	 */
	private static List<FormFieldSet> directPathsearch(ZCDelugeForm refForm, ColumnReferencer columnsList, List<Long> relPathIDs) throws Exception {
		List<FormFieldSet> formFields = new ArrayList<FormFieldSet>();
		List<Long> formFieldIDs = null;
		HashMap<Long, List<Long>> directPaths = columnsList.getDirectReferrals();
		HashMap<String, List<Long>> subPaths = columnsList.getSubPathReferrals();
		List<Long> eliminatedIds = new ArrayList<Long>();
		Iterator<Long> paths = directPaths.keySet().iterator();
		while(paths.hasNext()) 
		{
			Long directPath = paths.next();
			// IDs absent from this form are collected instead of failing here, so they can be
			// matched later against forms reached by the built sets.
			if(!refForm.hasField(directPath)) {
				eliminatedIds.add(directPath);
				continue;
			}
			ZCDelugeField refComp = refForm.getFormField(directPath);
			formFieldIDs = new ArrayList<Long>(); 
			if(directPaths.get(directPath).isEmpty()) 
			{
				// A group field is never returned as itself; each of its components becomes its
				// own set at the current path.
				if(refComp.isGroupField()) {
					for(ZCDelugeField groupComponent : refComp.getGroupComponents()) {
						Long subId = groupComponent.getComponentID();
						formFieldIDs.add(subId);
						FormFieldSet formfield = getformfieldSet(relPathIDs, subId);
						formFields.add(formfield);
					}
				} else {
					formFieldIDs.add(directPath);
					FormFieldSet formfield = getformfieldSet(relPathIDs, directPath);
					formFields.add(formfield);
				}
			} else {
				// Group fields expand the same way even when referrals exist; the referral list is
				// not read in this branch.
				if(refComp.isGroupField()) {
					for(ZCDelugeField groupComponent : refComp.getGroupComponents()) {
						Long subId = groupComponent.getComponentID();
						formFieldIDs.add(subId);
						FormFieldSet formfield = getformfieldSet(relPathIDs, subId);
						formFields.add(formfield);
					}
				} else {
					// Example: relPathIDs [], directPath 7, vals [7, 42] gives a set for 7 with no
					// path, then a subPathSearch on 7's referenced form with path [7, 42] and
					// sub-path key "42".
					ZCDelugeForm nextForm = refComp.getReferencedForm();
					List<Long> testrelPathIDs = new ArrayList<Long>();
					testrelPathIDs.addAll(relPathIDs);	
					testrelPathIDs.add(directPath);
					List<Long> vals = directPaths.get(directPath);
					for(Long val : vals) {
						if(!val.equals(directPath)) {
							List<Long> newrelPathIDs = new ArrayList<Long>();
							newrelPathIDs.addAll(testrelPathIDs);
							newrelPathIDs.add(val);
							String pathStr = "" + val;
							List<FormFieldSet> formfieldList = subPathSearch(nextForm, val, subPaths, newrelPathIDs, formFieldIDs,pathStr);
							formFields.addAll(formfieldList);
						} else {
							formFieldIDs.add(val);
							FormFieldSet formfield = getformfieldSet(relPathIDs, directPath);
							formFields.add(formfield);
						}
					}
				}
			}
		}
		// Each eliminated ID is placed at most once, tracked by addedIds, at the first form found
		// that holds it. The candidate forms are those along a built set's path and the forms
		// behind its components.
		if(!eliminatedIds.isEmpty()) {
			List<FormFieldSet> newformfieldsets = new ArrayList<FormFieldSet>();
			List<Long> addedIds = new ArrayList<Long>();
			for(FormFieldSet formfieldset :formFields) {
				ZCDelugeForm mainform = refForm;
				RelationshipPath relpath = formfieldset.getRelationshipPath();
				if(relpath != null) 
				{
					List<Long> rel = new ArrayList<Long>();
					for(Long relid :relpath.getPathCompIds()) {
						rel.add(relid);
						// mainform moves one referenced form per path step, so after this loop it
						// is the form holding the set's components, which the next loop relies on.
						mainform = mainform.getFormField(relid).getReferencedForm();
						for(Long elimatedId :eliminatedIds) {
							if(!addedIds.contains(elimatedId) && mainform.hasField(elimatedId)) {
								addedIds.add(elimatedId);
								newformfieldsets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(rel.toArray(new Long[rel.size()])), elimatedId));
								// The break limits each path step to at most one newly placed ID.
								break;
							}
						}
					}
				}
				for(Long formid :formfieldset.getFormCompIds()) {
					// For each component with a getRefNView form, an eliminated ID found there
					// gets the set's path extended by that component.
					ZCDelugeForm subform = mainform.getFormField(formid).getRefNView();
					if(subform != null) 
					{
						for(Long elimatedId :eliminatedIds) {
							if(!addedIds.contains(elimatedId) && subform.hasField(elimatedId)) {
								List<Long> rel = new ArrayList<Long>();
								addedIds.add(elimatedId);
								if(relpath != null) {
									rel.addAll(Arrays.asList(relpath.getPathCompIds()));
								}
								rel.add(formid);
								newformfieldsets.add(FormFieldSet.getInstance(RelationshipPath.getInstance(rel.toArray(new Long[rel.size()])),elimatedId));
								break;
							}
						}
					}
				}
			}
			// The extra sets are appended after all sets found directly.
			formFields.addAll(newformfieldsets);
		}
		return formFields;

	}

	/**
	 * refForm holds val, and relPathIDs already ends with val. subPaths is keyed by the sub-path
	 * IDs joined with underscores, for example "42" and then "42_9". formFieldIDs is shared with
	 * the caller and with nested calls.
	 */
	private static List<FormFieldSet> subPathSearch(ZCDelugeForm refForm, Long val, HashMap<String, List<Long>> subPaths, List<Long> relPathIDs, List<Long> formFieldIDs, String pathStr) throws Exception {
		List<FormFieldSet> formfieldList = new ArrayList<FormFieldSet>();
		List<Long> subVals = subPaths.get(pathStr);
		List<Long> removedIds = new ArrayList<Long>();
		for(Long subVal : subVals) {
			// Skips IDs already covered by an earlier group expansion in this loop.
			if(removedIds.contains(subVal)) {
				continue;
			}
			ZCDelugeField refComp = refForm.getFormField(val);
			if(refComp.isGroupField()) {
				// The group's components are addressed at the path without val; the last
				// occurrence of val is removed from the list the caller passed in.
				relPathIDs.remove(relPathIDs.lastIndexOf(val));
				List<Long> groupIds = new ArrayList<Long>();
				for(ZCDelugeField groupComponent : refComp.getGroupComponents()) {
					Long subId = groupComponent.getComponentID();
					// Example: subVals [3, 4] that are both components of the group produce one
					// set in the first iteration; the second iteration is skipped.
					if(subVals.contains(subId)) {
						removedIds.add(subId);
					}
					formFieldIDs.add(subId);
					groupIds.add(subId);
				}
				RelationshipPath.getInstance(relPathIDs.toArray(new Long[relPathIDs.size()]));
				// The set carries this group's components; formFieldIDs, shared with the caller
				// and across recursive calls, also records them.
				FormFieldSet formfield = getformfieldSet(relPathIDs, groupIds.toArray(new Long[groupIds.size()]));
				formfieldList.add(formfield);
			} else {
				// subVal equal to val denotes the field's own value, so it is read from the form
				// that holds it. Example: path [7, 42] with subVal 42 gives outer path [7] and
				// component 42.
				if(subVal.equals(val))
				{
					formFieldIDs.add(subVal);
					List<Long> outerPathIDs = new ArrayList<Long>(relPathIDs);
					outerPathIDs.remove(outerPathIDs.lastIndexOf(subVal));
					RelationshipPath.getInstance(relPathIDs.toArray(new Long[relPathIDs.size()]));	
					FormFieldSet formField = getformfieldSet(outerPathIDs, subVal);
					formfieldList.add(formField);
				} else {
					// Otherwise the search descends into val's getRefNView form: the path gains
					// subVal and the key grows, for example "42" becomes "42_9".
					ZCDelugeForm nextForm = refComp.getRefNView();
					List<Long> newrelPathIDs = new ArrayList<Long>();
					newrelPathIDs.addAll(relPathIDs);	
					newrelPathIDs.add(subVal);
					List<FormFieldSet> formfields = subPathSearch(nextForm, subVal, subPaths, newrelPathIDs, formFieldIDs,pathStr+"_"+subVal);
					formfieldList.addAll(formfields);
				} 
			}
		}
		return formfieldList;
	}

	/**
	 * A null or empty relIds gives a set with no relationship path; otherwise the path keeps the
	 * list's order.
	 */
	private static FormFieldSet getformfieldSet(List<Long> relIds, Long ... compIds) throws Exception
	{
		FormFieldSet formfieldset;
		if(relIds == null || relIds.isEmpty()) {
			formfieldset = FormFieldSet.getInstance(compIds);
		}
		else 
		{
			RelationshipPath relPath = RelationshipPath.getInstance(relIds.toArray(new Long[relIds.size()]));
			formfieldset = FormFieldSet.getInstance(relPath, compIds);
		}
		return formfieldset;
	}


	/**
	 * Every ID is resolved on mainForm itself, with group fields expanded, and all of them go into
	 * one set with no path. Elements of fcids must be Long, or the cast fails.
	 */
	public static List<FormFieldSet> getUpdateFormFields(ZCDelugeForm mainForm, List<Object> fcids) throws Exception {
		List<FormFieldSet> formFieldSetlist = new ArrayList<FormFieldSet>();
		List<Long> relIds = new ArrayList<Long>();
		List<Long> compIds = new ArrayList<>();
		Long fcid;
		for (int fcidInd = 0; fcidInd < fcids.size(); fcidInd++) 
		{
			fcid = (Long)fcids.get(fcidInd);
			ZCDelugeField refComp = mainForm.getNViewCompDetail(fcid);
			if(refComp.isGroupField()) {
				refComp.getGroupComponents().stream().map(ZCDelugeField::getComponentID).forEach(compIds::add);
			} else {
				compIds.add(fcid);
			}
		}
		formFieldSetlist.add(getformfieldSet(relIds, compIds.toArray(new Long[compIds.size()])));
		return formFieldSetlist;
	}

	/**
	 * fcids is read as a chain. Each non-group ID before the last is a hop: it is added to the
	 * path and refForm moves to its getRefNView form. Example: [7, 42, 9] gives path [7, 42] with
	 * component 9. A group ID adds its components at the current form without moving.
	 */
	public static List<FormFieldSet> getFormFields(ZCDelugeForm mainForm, List<Object> fcids) throws Exception {
		ZCDelugeForm refForm = mainForm;
		List<FormFieldSet> formFieldSetlist = new ArrayList<FormFieldSet>();
		List<Long> relIds = new ArrayList<Long>();
		List<Long> compIds = new ArrayList<>();
		Long fcid;
		for (int fcidInd = 0; fcidInd < fcids.size(); fcidInd++) 
		{
			fcid = (Long)fcids.get(fcidInd);
			ZCDelugeField refComp = refForm.getNViewCompDetail(fcid);
			if(refComp.isGroupField()) {
				for(ZCDelugeField groupComponent : refComp.getGroupComponents()) {
					compIds.add(groupComponent.getComponentID());
				}
			} else if(fcidInd == fcids.size() -1) {
				compIds.add(fcid);
			} else {
				relIds.add(fcid);
				refForm = refComp.getRefNView();
			}
		}
		formFieldSetlist.add(getformfieldSet(relIds, compIds.toArray(new Long[compIds.size()])));
		return formFieldSetlist;
	}
	
	/**
	 * Null or blank values, and component types not listed below, come back unchanged. A
	 * conversion that throws inside the try blocks is logged at INFO and leaves the value as it
	 * was.
	 */
	public static Object getHandledValueforCPA(ZCDelugeField field,Object value,ExternalInterface external)
	{
		SystemProperties systemProps = external.getSystemProperties();
		String timezone = external.getTimeZone();
	
		if(value == null || value.toString().trim().isEmpty())
			return value;
		
		switch (field.getComponentType()) 
		{
		
		case 5 : 
		case 6 :
		case 7 : 
		case 19 :
			
			// A UniqueValueHolder becomes null.
			if(value instanceof UniqueValueHolder) {
				return null;
			}
			
			// For a LocalValueObject only the first lookup value is used; a null or empty list
			// gives null.
			if(value instanceof LocalValueObject) 
			{
				List val = ((ValueInterface)value).getLookupFieldValues();
				if(val == null || val.isEmpty()) 
					return null;
				value = val.get(0);
			}
			
			try
			{
				int decimalLength = field.getZCField().getDecimalLength();
				BigDecimal val = new BigDecimal(value.toString());
				// With a positive decimal length on a non-BIGINT column, the value is rounded
				// HALF_UP, so "2.345" at length 2 becomes 2.35. Otherwise longValue drops the
				// fraction, so "2.9" becomes 2.
				if(decimalLength>0 && !field.getDataType().equals("BIGINT")) 
				{ 
					value = val.setScale(decimalLength,RoundingMode.HALF_UP);
				}
				else 
					value =val.longValue(); 
			}	
			catch(Exception e)
			{
				LOGGER.log(Level.INFO,"Error while scaling field to decimal length : {0} {1}",new Object[] { field.getColumnName(), e.getMessage()});
			}
			break;

		case 10 :
		
			String userDateFormat = field.getNView().getSymbolTable().getDateFormat();
			String dateVal = value.toString();
			
			try
			{
				// The value is parsed with the form's date format and no time zones, then wrapped
				// as java.sql.Date with the same millisecond value.
				value = DataTypes.convertStringToDate(dateVal,userDateFormat,null,null);
				value = new java.sql.Date(((java.util.Date)value).getTime());
			}
			catch(Exception e)
			{
				LOGGER.log(Level.INFO,"Error while converting value to date : {0}",e.getMessage());
			}
			break;
			
		case 11 :
		
			value = Time.from(value.toString());
			break;
		
		case 12 : 
		case 13 : 
		case 32 :
			
			try 
			{
				// The value is handled recursively as the getRefNViewComp component of the
				// getRefNView form; without that form it is unchanged.
				if(field.getRefNView()!=null)						
					value = getHandledValueforCPA(field.getRefNView().getNViewCompDetail(field.getRefNViewComp()),value,external);						
			}
			catch(Exception e)
			{
				LOGGER.log(Level.INFO,"Error while getting refNview : {0}",new Object[] {e});
			}
			break;
				
		case 15 :
		
			// Only date-time and time components are converted; any other component of this type
			// is returned unchanged.
			if(field.isDateTimeComponent()) {
				
				userDateFormat = field.getNView().getSymbolTable().getDateFormat();
	    		String userTimeZone = field.getNView().getSymbolTable().getTimeZone();
				dateVal = value.toString();
				
				try
				{
					// Both the form's time zone and the execution time zone are given to the
					// parser before the result is wrapped as a Timestamp.
					value = DataTypes.convertStringToDate(dateVal, userDateFormat, userTimeZone, timezone);
					value = new java.sql.Timestamp(((java.util.Date)value).getTime());
				}
				catch(Exception e)
				{
					LOGGER.log(Level.INFO,"Error while converting value to date time : {0}",e);
				}
			} else if(field.isTimeComponent()) {
				value = Time.from(value.toString());
			}
			break;
			
		case 20 :
			
			// Only for admins flagged by FeatureStatusUtil: image HTML with a src gets each
			// "/sharedBy/" prefixed with an https host read from properties. replaceAll takes a
			// regex, but this pattern has no special characters.
			boolean isNewLive = FeatureStatusUtil.isNewLiveUser(Long.toString(systemProps.getAdminZuID()));
			String imgValue = String.valueOf(value);
			if(isNewLive)
			{
				if(imgValue.indexOf(("<img"))!=-1 && imgValue.indexOf(("src"))!=-1) 
				{
					if(imgValue.indexOf(("/sharedBy/"))!=-1) 
					{
						String creatorExportUrl = PropertiesUtil.ZCProperties.getQualifiedDomainName("creatorexportserver");
						imgValue = imgValue.replaceAll("/sharedBy/", "https://"+creatorExportUrl+"/sharedBy/");
						value =imgValue;
					}
				}
			}
			break;	
		
		case 22 : 
			
			userDateFormat = field.getNView().getSymbolTable().getDateFormat();
			String userTimeZone = field.getNView().getSymbolTable().getTimeZone();
			
			dateVal = value.toString();
			try
			{
				value = DataTypes.convertStringToDate(dateVal,userDateFormat,userTimeZone, timezone);
				value = new java.sql.Timestamp(((java.util.Date)value).getTime());
			}
			catch(Exception e)
			{
				LOGGER.log(Level.INFO,"Error while converting value to date time : {0}",e.getMessage());
			}
			break;
		
		case 30 :
		{			
			try 
			{
				// For multi-user fields, each list element is parsed as a user ID and mapped to
				// its name, a single Long maps to a one-name list, and any other type gives an
				// empty list. In the single-user case, a non-numeric value raises
				// NumberFormatException and is left as it is.
				if(field.isMultiSelectUsersField()) 
				{
					List<String> handledVals = new ArrayList<String>();
					if(value instanceof List)
					{
						for (Object val : (List)value) 
						{
							handledVals.add(AppCreatorAuthUtil.getUserName(Long.valueOf(Long.parseLong(val.toString()))));
						}
					}
					else if(value instanceof Long)
					{
						handledVals.add(AppCreatorAuthUtil.getUserName((Long) value));
					}
					value = handledVals;
				} 
				else 
				{
					value = AppCreatorAuthUtil.getUserName(Long.parseLong(value.toString()));
				}
			}
			catch(NumberFormatException ne) 
			{
				LOGGER.log(Level.INFO,"Given value is already a username : {0,e} {1}",new Object[] {value,ne});
			}
			catch(DataAccessException de) 
			{
				LOGGER.log(Level.INFO,"Error while getting username for the value : {0,e} {1}",new Object[] {value,de});
			}
			break;
		}
		case 39 :
		case 46 :
		case 47 :
		case 48 :
		case 49 :
		{
			// AR fields are returned untouched; other values must be ZCMFormPicklistOption, and
			// any other type fails the cast, is logged and stays unchanged.
			if(field.isARField()) 
			{
				return value;
			}
			try 
			{
				ZCMFormPicklistOption option = (ZCMFormPicklistOption )value;
				value = option.getOptionValue();
			}
			catch(Exception e) 
			{
				LOGGER.log(Level.INFO,"Error while getting OptionValue for LinkField : {0}",new Object[] {e});
			}
		}
		}
		
		return value;
	}
	
	public static Object postprocessValue(Object vals,ZCDelugeField nviewComp,String functionName,ExternalInterface external, ZCDelugeApp appBean) throws Exception
	{
		// MEDIAN results that come as a list are averaged from their first two elements. For
		// DECIMAL, [2, 3] gives 2.5; otherwise BigInteger division truncates, so [2, 3] gives 2 as
		// a Long.
		if(functionName.equals("MEDIAN") && vals!=null) 
		{
			if(vals instanceof List) 
			{
				if(nviewComp.getDataType().equals(DelugeType.DECIMAL.getTypeAsString())) 
				{
					double med = (new BigDecimal(((List)vals).get(0).toString()).doubleValue()+new BigDecimal(((List)vals).get(1).toString()).doubleValue())/2.00d;
					vals = new BigDecimal(med);
				}	
				else 
				{
					String str = new BigInteger(((List)vals).get(0).toString()).add(new BigInteger(((List)vals).get(1).toString())).divide(BigInteger.valueOf(2)).toString();
					if(str.contains(".")) 
					{
						vals = new BigDecimal(str);
					}
					else 
					{
						vals = Long.parseLong(str);
					}
				}
			}
			return getHandledValueforCPA(nviewComp, vals, external);
		}
		// A null SUM becomes 0.0 or 0 depending on the data type; other types fall through with
		// null. A null COUNT becomes 0.
		if(vals==null && functionName.equals("SUM")) 
		{
			if(nviewComp.getDataType().equalsIgnoreCase(DelugeType.DECIMAL.getTypeAsString())) 
			{
				return 0.0;
			}
			else if(nviewComp.getDataType().equalsIgnoreCase(DelugeType.BIGINT.getTypeAsString())) 
			{
				return 0;
			}
		}
		else if(vals==null && functionName.equals("COUNT")) 
		{
			return 0;
		}
		
		List<Object> values = new ArrayList<>();// To handle min or max
		// Each MAXIMUM, MINIMUM or DISTINCT value is normalised, and a single value is wrapped so
		// a list always results.
		if(vals!=null && ((functionName.equals("MAXIMUM") || functionName.equals("MINIMUM") || functionName.equals("DISTINCT"))) ) 
		{
			if(vals instanceof List) 
			{
				for(int i=0;i<((List) vals).size();i++) 
				{
					values.add(i, getHandledValueforCPA(nviewComp,((List) vals).get(i),external));
				}
			}
			else 
			{
				values.add(getHandledValueforCPA(nviewComp,vals,external));
			}
			vals=values;
		}

		// DISTINCT drops nulls, including values that normalisation turned into null, and a null
		// input becomes an empty list.
		if(functionName.equals("DISTINCT")) 
		{
			if(vals==null)
				return new ArrayList<>(); 
			((ArrayList)vals).removeAll(Collections.singleton(null));//To remove null values
			return vals;
		}
		if(vals instanceof List && ((List)vals).isEmpty())//to return null when no values are fetched
		{
			return null;
		}
		// Decimal results are cast to DECIMAL except under COUNT; other numeric results go to
		// BIGINT.
		if(DataTypes.isDecimal(vals) && !functionName.equals("COUNT")){
			vals = typeCast(vals,DelugeType.DECIMAL,external,appBean);
		}
		else if(DataTypes.isNumeric(vals)){
			vals = typeCast(vals,DelugeType.BIGINT,external,appBean);
		}
		return vals;
}

	/**
	 * With a null appBean, the date format and app time zone are null and 24-hour format is
	 * assumed. external must be non-null because its time zone is always read.
	 */
	public static Object typeCast(Object val, DelugeType delugeType,ExternalInterface external, ZCDelugeApp appBean) throws Exception
	{
		return DataTypes.typeCast(val, delugeType, appBean != null ? appBean.getDateFormat() : null,external.getTimeZone(),appBean != null ? appBean.getTimeZone() : null,null,null,appBean != null ? appBean.is24HrFormat() : true);
	}
	
}
