package com.zoho.creator.dmo.job;

import com.zoho.creator.dmo.util.JsonSerializable;

//marker interface for job inputs
public interface JobInput extends JsonSerializable {
	
}
