package com.zoho.creator.nlp;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * validate always returns FALSE, and the constructor and generate do nothing with their arguments.
 */
public class ZCNLPExport {

	public ZCNLPExport(HttpServletRequest request,HttpServletResponse response){}

	public Boolean validate(){
		return Boolean.FALSE;
	}

	public void generate(){}

}
