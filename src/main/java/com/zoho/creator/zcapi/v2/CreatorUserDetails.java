/*
 * Looks up a user's registration date and plan number for a space, preferring the user's
 * ZuidVsPlanNew record when it is present. Only the date falls back to the space's first
 * transaction row, and both methods return an empty string when nothing is found.
 */
package com.zoho.creator.zcapi.v2;

import com.adventnet.appcreator.util.ZuidVsPlanNew;
import com.adventnet.persistence.Row;
import com.zoho.creator.zcapi.bean.Api;
import com.zoho.creator.zcapi.bean.ApiBean;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class CreatorUserDetails extends UserDetailsAPI{
		
	@Override
	public String getRegisteredDate(Long spaceId,Long zuid) throws Exception{
		ApiBean apiBean = Api.getInstance(spaceId+"");
		String registeredDate = "";
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuid);
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
		if(zuidVsPlanNew!=null && zuidVsPlanNew.isPresent()){
			JSONObject allDetailJson = zuidVsPlanNew.getAllDetails();
			if(allDetailJson.has("SignupDate")){
				registeredDate = allDetailJson.getString("SignupDate");
				// Keeps only the text before the last space, so any trailing time part is dropped;
				// a value without a space is kept whole.
				registeredDate = registeredDate.lastIndexOf(" ")!=-1?registeredDate.substring(0,registeredDate.lastIndexOf(" ")):registeredDate;
			}
		}
		else{
			Row row = apiBean.getFirstTransactionRow();
			if(row!=null){
				 // The first transaction's LAST_PAYMENT_DATE serves as the registration date,
				 // formatted as dd-MMM-yyyy.
				 registeredDate = sdf.format((Timestamp)row.get("LAST_PAYMENT_DATE"));
			} 
		}
			
		return registeredDate;
		
	}
	
	@Override
	public String getPlanName(Long spaceId,Long zuid) throws Exception{
		
		ZuidVsPlanNew zuidVsPlanNew = ZuidVsPlanNew.getInstance(zuid);
		if (zuidVsPlanNew != null && zuidVsPlanNew.isPresent()){
			// The numeric plan is returned as a decimal string.
			return Integer.toString(zuidVsPlanNew.getPlan());
		}
		
		return "";
	}

}
