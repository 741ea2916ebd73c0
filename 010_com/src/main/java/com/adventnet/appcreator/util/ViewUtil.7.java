package com.adventnet.appcreator.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class ViewUtil {


    /**
     * Operator codes here are the same codes getSearchOperString turns into labels, grouped by
     * field type. The date group is left empty. New maps are built on every call, so callers may
     * change the result.
     */
    public static HashMap getSearchOpValHash() throws Exception {
        HashMap searchOpValHash   = new HashMap();
        HashMap stringOpValHash   = new HashMap(); 
        HashMap numOpValHash      = new HashMap();
        HashMap dateOpValHash     = new HashMap();
        HashMap chkBoxOpValHash   = new HashMap();
        HashMap genOpValHash      = new HashMap();
       
        genOpValHash.put((Integer)18,"Is");
        genOpValHash.put((Integer)19,"Is Not");
        genOpValHash.put((Integer)29,"Is empty");
        genOpValHash.put((Integer)30,"Is not empty");
             
        chkBoxOpValHash.put((Integer)49,"True");
        chkBoxOpValHash.put((Integer)50,"False");
        
        stringOpValHash.put((Integer)24,"Starts with");
        stringOpValHash.put((Integer)25,"Ends with");
        stringOpValHash.put((Integer)28,"Like");
        stringOpValHash.put((Integer)26,"Contains");
        stringOpValHash.put((Integer)27,"Not contains");
             
        numOpValHash.put((Integer)20,"Less than");
        numOpValHash.put((Integer)21,"Greater than");
        numOpValHash.put((Integer)22,"Less than and equal to");
        numOpValHash.put((Integer)23,"Greater than and equal to");
        
        searchOpValHash.put("genOpValHash",genOpValHash);
        searchOpValHash.put("string", stringOpValHash);
        searchOpValHash.put("number", numOpValHash);
        searchOpValHash.put("date", dateOpValHash);
        searchOpValHash.put("checkbox", chkBoxOpValHash);
        
        return searchOpValHash;
    }

    /**
     * The replacements run in this order: quote entity, then the hash placeholder token, then the
     * ampersand constant. A value that is null, "undefined" or empty after them becomes "All".
     */
    public static String getFilterVal(String filterVal) throws Exception {
        filterVal = AppCreatorUtil.findReplace(filterVal,"&quot;","\"");
        filterVal = AppCreatorUtil.findReplace(filterVal,"zohohash","#");
        if(filterVal != null && filterVal.indexOf(DataModelConstants.FILTER_AMPERSAND_CONSTANT) != -1){
            filterVal = AppCreatorUtil.findReplace(filterVal,DataModelConstants.FILTER_AMPERSAND_CONSTANT,"&");
        }
        if(filterVal == null || filterVal.equals("undefined") || filterVal.equals("")){
            filterVal = "All";
        }
        return filterVal;
    }
    /**
     * Months are zero-based (0 to 11) and wrap around: 11 gives 0 going forward and 0 gives 11
     * going back.
     */
    public static int getPrevNextMonth(int currMonth,boolean isNext) throws Exception{
        return isNext ? (currMonth== 11 ? 0 : currMonth + 1) : (currMonth == 0 ? 11 :currMonth -1);
    }
    /**
     * Pass the same currMonth given to getPrevNextMonth, before it is updated. With currMonth 11
     * and isNext true the year goes up by one. With currMonth 0 and isNext false it goes down by
     * one. Any other month keeps the year.
     */
    public static int getYearOfPrevNextMonth(int currMonth, int currYear, boolean isNext) throws Exception {
        return isNext ? (currMonth == 11 ? (currYear+1) : currYear) : (currMonth == 0 ? (currYear-1) : currYear);
    }

    /**
     * Passes a null critVal, so use this overload only for codes that take no count.
     */
    public static String getSearchOperString(int operator, HttpServletRequest request) throws Exception{
        return getSearchOperString(operator,request,null);
    }
    /**
     * Codes 64 to 71 are the "last or next N" ranges. For those, critVal is the N filled into the
     * message, and the request locale is used directly. Code 58 and any unknown code fall through
     * to the "equals" label.
     */
    public static String getSearchOperString(int operator, HttpServletRequest request,String critVal) throws Exception{
        switch(operator){
            case 18 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isequalto");
            case 19 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isnotequalto");
            case 20 : return AppCreatorUtil.getMessage(request,"zc.viewlive.islessthan");
            case 21 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isgreaterthan");
            case 22 : return AppCreatorUtil.getMessage(request,"zc.viewlive.islessthanorequalto");
            case 23 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isgreaterthanorequalto");
            case 24 : return AppCreatorUtil.getMessage(request,"zc.viewlive.startswithtext");
            case 25 : return AppCreatorUtil.getMessage(request,"zc.viewlive.endswithtext");
            case 26 : return AppCreatorUtil.getMessage(request,"zc.viewlive.containstext");
            case 27 : return AppCreatorUtil.getMessage(request,"zc.viewlive.doesnotcontain");
            case 28 : return AppCreatorUtil.getMessage(request,"zc.viewlive.liketext");
             
            case 29 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isemptytext");
            case 30 : return AppCreatorUtil.getMessage(request,"zc.viewlive.isnotemptytext");
            case 31 : return AppCreatorUtil.getMessage(request,"zc.viewlive.yesterdaydate");
            case 32 : return AppCreatorUtil.getMessage(request,"zc.viewlive.todaydate");
            case 33 : return AppCreatorUtil.getMessage(request,"zc.viewlive.tomorrowdate");
            case 34 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last7daysdate");
            case 35 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last30daysdate");
            case 36 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last60daysdate");
            case 37 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last90daysdate");
            case 38 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last120daysdate");
            case 39 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next7daysdate");
            case 40 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next30daysdate");
            case 41 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next60daysdate");
            case 42 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next90daysdate");
            case 43 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next120daysdate");
            case 44 : return AppCreatorUtil.getMessage(request,"zc.viewlive.lastmonthdate");
            case 45 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thismonthdate");
            case 46 : return AppCreatorUtil.getMessage(request,"zc.viewlive.nextmonthdate");
            case 47 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandpreviousm");
            case 48 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandnextm");
            case 49 : return AppCreatorUtil.getMessage(request,"zc.viewlive.true");
            case 50 : return AppCreatorUtil.getMessage(request,"zc.viewlive.false");
            case 51 : return AppCreatorUtil.getMessage(request,"zc.viewlive.lastyeardate");
            case 52 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentyeardate");
            case 53 : return AppCreatorUtil.getMessage(request,"zc.viewlive.nextyeardate");
            case 54 : return AppCreatorUtil.getMessage(request,"zc.viewlive.last2yearsdate");
            case 55 : return AppCreatorUtil.getMessage(request,"zc.viewlive.next2yearsdate");
            case 56 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandpreviousy");
            case 57 : return AppCreatorUtil.getMessage(request,"zc.viewlive.currentandnexty");
                
            case 59 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thisweekdate");
            case 60 : return AppCreatorUtil.getMessage(request,"zc.viewlive.lastweekdate");
            case 61 : return AppCreatorUtil.getMessage(request,"zc.viewlive.nextweekdate");
            case 62 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thisandprevweekdate");
            case 63 : return AppCreatorUtil.getMessage(request,"zc.viewlive.thisandnextweekdate");
            case 64 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastndaysdate",new String[]{critVal});
            case 65 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextndaysdate",new String[]{critVal});
            case 66 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnweekdate",new String[]{critVal});
            case 67 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnweekdate",new String[]{critVal});
            case 68 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnmonthdate",new String[]{critVal});
            case 69 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnmonthdate",new String[]{critVal});
            case 70 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.lastnyeardate",new String[]{critVal});
            case 71 : return AppCreatorUtil.getMessage(request.getLocale(),"zc.viewlive.nextnyeardate",new String[]{critVal});
                
            default : return  AppCreatorUtil.getMessage(request,"zc.viewlive.equals");
        }
    }
    
    /**
     * Splits a dotted name at its first dot: the prefix is the label of a component on this form
     * and the suffix is a field label, matched either inside that component's group or on the form
     * it references. Returns four entries in order: the prefix component's ID, the matched
     * component's ID, its type and the criteria used. IDs stay -1 and the type stays 0 when
     * nothing matches, so callers should test for -1 rather than null.
     */
    public static List getFormCompDetailsFromDelugeName(String delugeName,DataObject formDetailsDO,Long formID) throws Exception{
        Long mappingCompFCID = -1L, formCompId = -1L;
        int formCompType = 0;
        // Built from the full name, dot included, before the split. It is still the lookup used
        // when the prefix component is missing or no grouped component matches the suffix.
        Criteria formCompCrit = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0);
        formCompCrit = formCompCrit.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
        if(delugeName.indexOf(".") != -1){
            String mappingCompName = delugeName.substring(0,delugeName.indexOf("."));
            delugeName = delugeName.substring((delugeName.indexOf(".") + 1));
            Criteria mappingCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              mappingCompName,0);
            mappingCompCri = mappingCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
            Row mappingCompFCRow = formDetailsDO.getRow("Form_Component",mappingCompCri);
            if(mappingCompFCRow != null){
                mappingCompFCID = (Long) mappingCompFCRow.get("FORM_COMPONENT_ID");
                Integer mappingFCType = (Integer) mappingCompFCRow.get("COMPONENT_TYPE");
                // Types 33 and 34 hold their fields as grouped components. Any other prefix type
                // is resolved through the form its select option references.
                if(mappingFCType == 33 || mappingFCType == 34){
                    Row compositeRow = null;
                    Iterator<Row> formCompGroupItr = formDetailsDO.getRows("Form_Component_Group",
                              new Criteria(new Column("Form_Component_Group","FORM_COMPONENT_ID"),mappingCompFCID,0));
                    while(formCompGroupItr.hasNext()){
                        Row formCompGroupRow = formCompGroupItr.next();
                        compositeRow = formDetailsDO.getRow("Form_Component",
                                  new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),formCompGroupRow.get("GROUPED_FORM_COMPONENT_ID"),0)
                                  .and(new Criteria(new Column("Form_Component", "LABEL_NAME"),delugeName,0)));
                        // Takes the first grouped component whose label equals the suffix; later
                        // matches are ignored.
                        if(compositeRow != null){
                            formCompCrit = new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),compositeRow.get("FORM_COMPONENT_ID"),0);
                            break;
                        }
                    }
                }
                else{
                    Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option",
                              new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),mappingCompFCID,0));
                    Long refFCID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
                    Row refFCRow = GetRow.formComponent(formDetailsDO, refFCID);
                    Long refFormID = (Long) refFCRow.get("FORM_ID");
                    // From here the suffix is searched on the referenced form, not on formID.
                    formCompCrit = new Criteria(new Column("Form_Component","FORM_ID"),refFormID,0); //NO I18N
                    formCompCrit = formCompCrit.and(new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0));
                }
            }
        }
        Row formCompRow = formDetailsDO.getRow("Form_Component",formCompCrit);
        if(formCompRow != null){
            formCompId = (Long) formCompRow.get("FORM_COMPONENT_ID");
            formCompType = (Integer) formCompRow.get("COMPONENT_TYPE");
        }
        List returnList = new ArrayList();
        returnList.add(mappingCompFCID);
        returnList.add(formCompId);
        returnList.add((Integer)formCompType);
        returnList.add(formCompCrit);
        return returnList;
    }

    /**
     * Builds the same lookup as getFormCompDetailsFromDelugeName, but every dotted name goes
     * through the prefix's select option, with no grouped-component branch. The prefix component
     * and its select option row are used without a null check.
     */
    public static Criteria getFormCompCriFromDelugeName(String delugeName,DataObject formDetailsDO,Long formID) throws Exception{
        Criteria formCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0);
        formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
        if(delugeName.indexOf(".") != -1){
            String mappingCompName = delugeName.substring(0,delugeName.indexOf("."));
            delugeName = delugeName.substring((delugeName.indexOf(".") + 1));
            Criteria mappingCompCri = new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              mappingCompName,0);
            mappingCompCri = mappingCompCri.and(new Criteria(new Column("Form_Component", "FORM_ID"),
                              formID,0));
            Row mappingCompFCRow = formDetailsDO.getRow("Form_Component",mappingCompCri);
            Long mappingCompFCID = (Long) mappingCompFCRow.get("FORM_COMPONENT_ID");
            Row formSelOptionRow = formDetailsDO.getRow("Form_Select_Option",
                      new Criteria(new Column("Form_Select_Option","FORM_COMPONENT_ID"),mappingCompFCID,0));
            Long refFCID = (Long) formSelOptionRow.get("REF_FORM_COMPONENT_ID");
            Row refFCRow = formDetailsDO.getRow("Form_Component",
                      new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),refFCID,0));
            Long refFormID = (Long) refFCRow.get("FORM_ID");
            formCompCri = new Criteria(new Column("Form_Component","FORM_ID"),refFormID,0); //NO I18N
            formCompCri = formCompCri.and(new Criteria(new Column("Form_Component", "LABEL_NAME"),
                              delugeName,0));
        }
        return formCompCri;
    }

    /**
     * Reads through the cached persistence handle.
     */
    public static DataObject getViewDimensionDetails(Long viewID,boolean needColumnWidth) throws DataAccessException{
        return getViewDimensionDetails(viewID,needColumnWidth,true);
    } 
    
    /**
     * getFromCache selects the cached persistence handle. Pass false to read through the uncached
     * persistence handle instead. Both joins hang off the view, so column width configs come back
     * with its components in one DataObject.
     */
    public static DataObject getViewDimensionDetails(Long viewID,boolean needColumnWidth,boolean getFromCache) throws DataAccessException{
		DataObject dobj = null;
		SelectQuery viewDimQuery = new SelectQueryImpl(new Table("AppCreator_Views"));
		viewDimQuery.addSelectColumn(new Column(null,"*"));
		viewDimQuery.addJoin(new Join("AppCreator_Views","View_Component",
				new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
        viewDimQuery.addJoin(new Join("View_Component","View_Column_Width_Config",
                              new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},1));
		viewDimQuery.setCriteria(new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewID, 0));
		if(getFromCache){
			dobj = AppCreatorUtil.getCachedPer().get(viewDimQuery);
		}
		else{
			dobj = AppCreatorUtil.getPersistence().get(viewDimQuery);
		}
		return dobj;
	}

    /**
     * mergeCompMap and c5DetailViewCompMap are created here and never returned. Callers that need
     * what ends up in them must call the longer overload with their own maps.
     */
    public static List getViewCompPropsList(HttpServletRequest request,
              DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO,
              Long formID, List dispNameList, List formCompIDList, List formCompTypeList,
              List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices,
              LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap viewPropsMap) throws Exception{
        HashMap mergeCompMap = new HashMap();
        HashMap c5DetailViewCompMap = new HashMap();
        return getViewCompPropsList(request,viewDetailsDO,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,
                  hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompMap,c5DetailViewCompMap);
    }

    public static List getViewCompPropsList(HttpServletRequest request,
              DataObject viewDetailsDO, Long viewID, DataObject formDetailsDO,
              Long formID, List dispNameList, List formCompIDList, List formCompTypeList,
              List svcIDList, HashMap hiddenColsMap, List groupByIDs, List groupByColIndices,
              LinkedHashMap autoFilterFieldsMap, HashMap autoFilterOptionMap, HashMap viewPropsMap,
              HashMap mergeCompMap, HashMap c5DetailViewCompMap) throws Exception{
        // Same as above: the two field sequence lists are local, so use the full overload to read
        // them back.
        List c5FieldSeq = new ArrayList();
        List c5GroupFieldSeq = new ArrayList();
        return getViewCompPropsList(request,viewDetailsDO,viewID,formDetailsDO,formID,dispNameList,formCompIDList,formCompTypeList,svcIDList,
                  hiddenColsMap,groupByIDs,groupByColIndices,autoFilterFieldsMap,autoFilterOptionMap,viewPropsMap,mergeCompMap,c5DetailViewCompMap,
                  c5FieldSeq,c5GroupFieldSeq);
    }

}
