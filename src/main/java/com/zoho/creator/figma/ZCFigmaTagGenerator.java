/*
 * Chooses the HTML tag for one Figma node: a Creator component type, when given, decides first,
 * otherwise the Figma element type does.
 */
package com.zoho.creator.figma;

import com.zoho.creator.figma.ZCFigmaConstants.CreatorComponentType;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaElementType;
import com.zoho.creator.figma.ZCFigmaConstants.FigmaHTMLTag;

import org.json.JSONObject;

public class ZCFigmaTagGenerator {
	
	public static FigmaHTMLTag getTag(JSONObject child, JSONObject parent, FigmaElementType figmaElementType, CreatorComponentType creatorComponentType, String inputType) {

		Boolean isCreatorComponent = (creatorComponentType != null);
		// Form controls become INPUT, slider and select container DIV, select option LABEL, and
		// any other component SVG for image vectors, else DIV.
		if (isCreatorComponent) {
			switch (creatorComponentType) {
				case INPUT:
				case RADIO:
				case CHECKBOX:
					return FigmaHTMLTag.INPUT;
				case SLIDER:
					return FigmaHTMLTag.DIV;
				case SELECT_CONTAINER:
					return FigmaHTMLTag.DIV;
				case SELECT_OPTION:
					return FigmaHTMLTag.LABEL;
				default:
					if (FigmaElementType.isImgVector(figmaElementType)) {
						return FigmaHTMLTag.SVG;
					}
					return FigmaHTMLTag.DIV;
			}
		}
		
		if (FigmaElementType.isImgVector(figmaElementType)) {
			return FigmaHTMLTag.SVG;
		} 
		// Text nodes become SPAN; everything else falls back to DIV.
		if (figmaElementType == FigmaElementType.TEXT) {
			return FigmaHTMLTag.SPAN;
		}
		
		return FigmaHTMLTag.DIV;
	
	}

}
