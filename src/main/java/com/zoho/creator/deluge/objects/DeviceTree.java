/*
 * Wraps a device node, keeping the source node in the public originalTree field alongside a
 * DeviceBean slot. getInstance uses the one-argument constructor, while the no-argument
 * constructor leaves both fields null.
 */
package com.zoho.creator.deluge.objects;

import com.zoho.creator.edit.device.bean.DeviceBean;

import org.antlr.runtime.tree.CommonTree;

public class DeviceTree extends CommonTree{

	public CommonTree originalTree=null;
	public DeviceBean deviceBean = null;
	
	public DeviceTree(){
		
		
	}
	
	public DeviceTree(CommonTree node){
	
		super(node);
		this.originalTree = node;
	}
	
	public  static DeviceTree getInstance(CommonTree deviceTree)
	{
		DeviceTree obj = new DeviceTree(deviceTree);
		return obj;
	}
}
