/*
 * Specializes ClientJSONBuilder by answering getAllowedKeys with a fixed, hard-coded list of
 * RendererCons constants, and passes its RendererDao straight to the superclass constructor. The
 * class holds no fields of its own, so the key list is the only thing it adds, and that list does
 * not depend on the DAO it receives.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Has package-private access, so only code in com.zoho.creator.live.resource can name or construct
 * it directly.
 */
class ViewClientJSON extends ClientJSONBuilder {

	/**
	 * Does no checks on rendererDao, so whatever the superclass constructor does with a null or
	 * any other value applies unchanged.
	 */
	public ViewClientJSON(RendererDao rendererDao) {
		super(rendererDao);
	}
	@Override
	public List<RendererCons> getAllowedKeys() {	
		// The list grows only by appending, so the returned order is exactly the order of the add
		// calls below; nothing here sorts or filters it.
		List <RendererCons>  allowedKeys = new ArrayList<RendererCons>();
		// Only the constants named in these add calls are included. A constant newly declared in
		// RendererCons stays out of the result until a matching add call is written here.
		allowedKeys.add(RendererCons.SHAREDBYDISP);
		allowedKeys.add(RendererCons.SHAREDBY);
		allowedKeys.add(RendererCons.APPLINKNAME);
		allowedKeys.add(RendererCons.ACTUALAPPLINKNAME);
		allowedKeys.add(RendererCons.APPDISPLAYNAME);
		allowedKeys.add(RendererCons.APPID);
		allowedKeys.add(RendererCons.APPENVURLFRAGMENT);
		allowedKeys.add(RendererCons.FORMLINKNAME);
		allowedKeys.add(RendererCons.FORMDISPLAYNAME);
		allowedKeys.add(RendererCons.VIEWLINKNAME);
		allowedKeys.add(RendererCons.PARENTVIEWLINKNAME);
		allowedKeys.add(RendererCons.VIEWDISPLAYNAME);
		allowedKeys.add(RendererCons.RANDSTR);
		allowedKeys.add(RendererCons.VIEWTYPE);	
		allowedKeys.add(RendererCons.VIEWPROPMAP);	
		allowedKeys.add(RendererCons.VIEWVARIABLESMAP);
		allowedKeys.add(RendererCons.SEARCHCRITERIA);
		allowedKeys.add(RendererCons.DATAJSONARRAY);
		allowedKeys.add(RendererCons.DATALENGTH);
		allowedKeys.add(RendererCons.PAYMENTINFO);
		allowedKeys.add(RendererCons.COLUMNDEFS);
		allowedKeys.add(RendererCons.CONDITIONFORMATEARRAY);
		allowedKeys.add(RendererCons.ISNODATAAVAILABLE);		
		allowedKeys.add(RendererCons.EVENTS);		
		allowedKeys.add(RendererCons.EVENTSORTORDER);
		allowedKeys.add(RendererCons.EVENTCARDS);
		allowedKeys.add(RendererCons.HEADINGNAMELIST);
		allowedKeys.add(RendererCons.COLUMNDEFS);	
		allowedKeys.add(RendererCons.COLDETAILSMAP);
		allowedKeys.add(RendererCons.COLHEADERWIDTHLIST);
		allowedKeys.add(RendererCons.RESTRICTEDSEARCH);
		allowedKeys.add(RendererCons.RESTIRCTSEARCHVAL);
		allowedKeys.add(RendererCons.RECLINKIDARRAY);
		allowedKeys.add(RendererCons.ROWHEADERSARRAY);
		allowedKeys.add(RendererCons.LABLENAMEJSON);
		allowedKeys.add(RendererCons.CUSTOMACTIONOBJ);
		allowedKeys.add(RendererCons.ISDEFAULTTEMPLATE);
		// Constants are referenced exactly as RendererCons declares them, mixed-case names
		// included. Renaming or removing one there needs the same change here, or this class no
		// longer compiles.
		allowedKeys.add(RendererCons.showHTMLOnly);
		allowedKeys.add(RendererCons.isPrint);
		allowedKeys.add(RendererCons.isHTML);
		allowedKeys.add(RendererCons.COLUMNWIDTHLIST);
		allowedKeys.add(RendererCons.REPORTSTYLEARRAY);
		allowedKeys.add(RendererCons.CALENDARCONSTANTS);
		allowedKeys.add(RendererCons.SELECTFIELDSOBJ);
		allowedKeys.add(RendererCons.ISSUMMATIONENABLE);
		allowedKeys.add(RendererCons.ISPUBLIC);
		allowedKeys.add(RendererCons.PRIVATELINK);
		allowedKeys.add(RendererCons.SUBFORMDATAOBJ);
		allowedKeys.add(RendererCons.COLDETAILSARRAY);
		allowedKeys.add(RendererCons.MERGECELLSARRAY);
		allowedKeys.add(RendererCons.FORMATTINGFIELDS);
		allowedKeys.add(RendererCons.LINKEDFIELDS);
		allowedKeys.add(RendererCons.GEOLOCATION);
		allowedKeys.add(RendererCons.GEOLOCATION_MANDATORY);
		allowedKeys.add(RendererCons.DATAHTMLARRAY);
		allowedKeys.add(RendererCons.TEMPLATEMETA);
		allowedKeys.add(RendererCons.ISPREVIEWACTION);
		allowedKeys.add(RendererCons.ISREPORTEMBEDENHANCEMENT);
		allowedKeys.add(RendererCons.BASICVIEWCOMPDETAILS); 
		allowedKeys.add(RendererCons.RESOURCES);
		allowedKeys.add(RendererCons.RESOURCESCOLUMNS);
		allowedKeys.add(RendererCons.RESOURCEORDER);
		allowedKeys.add(RendererCons.RESOURCESKEYS);
		allowedKeys.add(RendererCons.CUSTACTIONRECIDOBJ);
		allowedKeys.add(RendererCons.fixedColumnsLeft);
		allowedKeys.add(RendererCons.manualColumnFreeze);
		allowedKeys.add(RendererCons.ISMAPDRAGORZOOM);
		allowedKeys.add(RendererCons.CURRENTLOCATION);
		allowedKeys.add(RendererCons.IS_24HR_FORMAT);
		allowedKeys.add(RendererCons.HASARFIELD);	
		allowedKeys.add(RendererCons.CUSTOMMESSAGESMAP);	 
		allowedKeys.add(RendererCons.DISPLAYCOMMENTSFORMAT);		
		allowedKeys.add(RendererCons.ISRECSUMMARY);
		allowedKeys.add(RendererCons.ENABLERECCOMMENTS);
		allowedKeys.add(RendererCons.ISREADONLYRECCOMMENTS);
		allowedKeys.add(RendererCons.DISPLAYCOMMENTSFORMAT);
		allowedKeys.add(RendererCons.CANVASJSON);
		allowedKeys.add(RendererCons.ISCANVAS);
		allowedKeys.add(RendererCons.RELATEDBLOCK_CANVAS_INFO);
		allowedKeys.add(RendererCons.ISREADONLYRECCOMMENTS);
		allowedKeys.add(RendererCons.NESTEDCOLUMNHEADER);
		allowedKeys.add(RendererCons.LAYOUT_INFO);
		allowedKeys.add(RendererCons.EXPORTEDCOLUMNS);
		allowedKeys.add(RendererCons.EXPORTEDCRITERIA);
		allowedKeys.add(RendererCons.EXPORTEDRECORDCOUNT);
		allowedKeys.add(RendererCons.ISCREATORFIVE);
		allowedKeys.add(RendererCons.ISMOBILE);
		allowedKeys.add(RendererCons.ISNEWCURRENCYFORMATENABLED);
		allowedKeys.add(RendererCons.ISAPPMODE);
		allowedKeys.add(RendererCons.EDITONLYVISIBLE);
		allowedKeys.add(RendererCons.LANGUAGE);
		allowedKeys.add(RendererCons.TRUNCATIONDETAILS);
		// Every call on every instance returns the same contents in the same order, since the
		// method reads no argument, field or DAO state.
		return allowedKeys;
	}


}
