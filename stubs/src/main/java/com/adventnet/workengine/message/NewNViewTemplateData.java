// Stand-in for the script/workflow engine: NewNViewTemplateData (plain replacement written from its callers).
package com.adventnet.workengine.message;


public class NewNViewTemplateData {

}
