/*
 * Converts a flex container's justify-content and align-items CSS values into a single layout
 * alignment value from StyleConstants.FlexAlign, plus an extra per-item alignment when items are
 * spread edge to edge. The public map method normalizes null inputs, sends them to mapHorizontal
 * or mapVertical depending on the flex direction, and then, only for the edge-to-edge result, asks
 * one of the two edge-to-edge helpers to turn align-items into a cross-axis position. The
 * horizontal and vertical mappers use the same nine-cell grid but swap which CSS property picks
 * the row and which picks the column. Unrecognized or missing values fall back step by step and
 * end at center.
 */
package com.zoho.creator.designstudio.aiservice.util;

import com.zoho.creator.designstudio.constants.StyleConstants;

import java.util.HashMap;

public class FlexPositionMapper {
    /**
     * Centralized constants for Flexbox alignment values
     * Contains all supported justify-content and align-items values
     */
    public static final class FlexAlignmentValues {
        /**
         * These fields are compile-time string constants, which is what lets them serve as case
         * labels in the string switch statements below.
         */
        public static final String FLEX_START = "flex-start";
        public static final String FLEX_END = "flex-end";
        public static final String CENTER = "center";
        public static final String SPACE_BETWEEN = "space-between";
        public static final String SPACE_EVEN = "space-evenly";
    }

    /**
     * Maps flex alignment properties to layout alignment keys
     * 
     * @param isHorizontal true for horizontal flex, false for vertical flex
     * @param alignItems align-items value
     * @param justifyContent justify-content value
     * @return HashMap containing align_items, justify_hitem, justify_vitem keys as available
     */
    public static HashMap map(boolean isHorizontal, String alignItems, String justifyContent) {
        // Nulls become empty strings because the mappers call isEmpty and equals on both values,
        // and a switch on a null String throws NullPointerException.
        justifyContent = justifyContent == null ? "" : justifyContent;
        alignItems = alignItems == null ? "" : alignItems;
        HashMap<String, Object> alignmentMap = new HashMap<>();
        String updatedAlignmentValue;
        // Both mappers take justify first and align second, which is the reverse of this method's
        // parameter order.
        if (isHorizontal) {updatedAlignmentValue = mapHorizontal(justifyContent, alignItems);
        } else {updatedAlignmentValue = mapVertical(justifyContent, alignItems);}
        // Only the space-between case carries a second key, since spreading items along the main
        // axis still leaves their cross-axis position open.
        if(updatedAlignmentValue.equals(StyleConstants.FlexAlign.EDGE_TO_EDGE.getValue())) {
        	if(isHorizontal) {
        		// Example: map(true, "flex-end", "space-between") gives align_items set to the
        		// edge-to-edge value and justify_hitem set to bottom.
        		alignmentMap.put("justify_hitem", mapHorizontalEdgeToEdgeAlignment(alignItems));
        	} else {
        		alignmentMap.put("justify_vitem", mapVerticalEdgeToEdgeAlignment(alignItems));
        	}
        }
        // The align_items key is set on every path, so callers can rely on it being present.
        alignmentMap.put("align_items", updatedAlignmentValue);
        return alignmentMap;
    }


	/**
	 * In a horizontal container align-items works vertically, so start, center and end become top,
	 * center and bottom; any other value, including an empty string, gives center.
	 */
	private static String mapHorizontalEdgeToEdgeAlignment(String alignItems) {
		switch (alignItems) {
            case FlexAlignmentValues.FLEX_START: return StyleConstants.FlexAlign.TOP.getValue();
            case FlexAlignmentValues.CENTER: return StyleConstants.FlexAlign.CENTER.getValue();
            case FlexAlignmentValues.FLEX_END: return StyleConstants.FlexAlign.BOTTOM.getValue();
            default: return StyleConstants.FlexAlign.CENTER.getValue();
        }
	}
	
	/**
	 * In a vertical container align-items works horizontally, so start, center and end become
	 * left, center and right.
	 */
	private static String mapVerticalEdgeToEdgeAlignment(String alignItems) {
		switch (alignItems) {
            case FlexAlignmentValues.FLEX_START: return StyleConstants.FlexAlign.LEFT.getValue();
            case FlexAlignmentValues.CENTER: return StyleConstants.FlexAlign.CENTER.getValue();
            case FlexAlignmentValues.FLEX_END: return StyleConstants.FlexAlign.RIGHT.getValue();
            default: return StyleConstants.FlexAlign.CENTER.getValue();
        }
	}

    
    /**
     * Maps horizontal flex alignment to appropriate layout value
     * @param justify justify-content value
     * @param align align-items value
     * @return appropriate horizontal alignment value
     */
    private static String mapHorizontal(String justify, String align) {
    	// The distribution values are checked before the grid because they replace any align-items
    	// position in align_items.
    	if (FlexAlignmentValues.SPACE_BETWEEN.equals(justify)) {
    	    return StyleConstants.FlexAlign.EDGE_TO_EDGE.getValue(); 
    	}
    	
    	if (FlexAlignmentValues.SPACE_EVEN.equals(justify)) {
    	    return StyleConstants.FlexAlign.EQUAL_SPLIT.getValue(); 
    	}
    	
        // The grid lookup runs only when both values are present; justify picks the column (start
        // is left, end is right) and align picks the row (start is top, end is bottom).
        if(!justify.isEmpty() && !align.isEmpty()) {
        	// Top alignments
            if (justify.equals(FlexAlignmentValues.FLEX_START) && align.equals(FlexAlignmentValues.FLEX_START)) {
                return StyleConstants.FlexAlign.TOP_LEFT.getValue();
            }
            if (justify.equals(FlexAlignmentValues.CENTER) && align.equals(FlexAlignmentValues.FLEX_START)) {
                return StyleConstants.FlexAlign.TOP.getValue();
            }
            if (justify.equals(FlexAlignmentValues.FLEX_END) && align.equals(FlexAlignmentValues.FLEX_START)) {
                return StyleConstants.FlexAlign.TOP_RIGHT.getValue();
            }
            
            // Center alignments
            if (justify.equals(FlexAlignmentValues.FLEX_START) && align.equals(FlexAlignmentValues.CENTER)) {
                return StyleConstants.FlexAlign.LEFT.getValue();
            }
            if (justify.equals(FlexAlignmentValues.CENTER) && align.equals(FlexAlignmentValues.CENTER)) {
                return StyleConstants.FlexAlign.CENTER.getValue();
            }
            if (justify.equals(FlexAlignmentValues.FLEX_END) && align.equals(FlexAlignmentValues.CENTER)) {
                return StyleConstants.FlexAlign.RIGHT.getValue();
            }
            
            // Bottom alignments
            if (justify.equals(FlexAlignmentValues.FLEX_START) && align.equals(FlexAlignmentValues.FLEX_END)) {
                return StyleConstants.FlexAlign.BOTTOM_LEFT.getValue();
            }
            if (justify.equals(FlexAlignmentValues.CENTER) && align.equals(FlexAlignmentValues.FLEX_END)) {
                return StyleConstants.FlexAlign.BOTTOM.getValue();
            }
            if (justify.equals(FlexAlignmentValues.FLEX_END) && align.equals(FlexAlignmentValues.FLEX_END)) {
                return StyleConstants.FlexAlign.BOTTOM_RIGHT.getValue();
            }
        }
        // Fallback scenarios
        if (!justify.isEmpty()) {
            // Reached when one value is empty or the pair is not on the grid, for example justify
            // "space-around" with align "flex-end": justify matches no case here, so align decides
            // below and gives bottom.
            switch (justify) {
                case FlexAlignmentValues.FLEX_START: return StyleConstants.FlexAlign.LEFT.getValue();
                case FlexAlignmentValues.CENTER: return StyleConstants.FlexAlign.CENTER.getValue();
                case FlexAlignmentValues.FLEX_END: return StyleConstants.FlexAlign.RIGHT.getValue();
                default: break;
            }
        }
        // Align-items alone sets only the vertical position, so it yields top, center or bottom.
        if (!align.isEmpty()) {
            switch (align) {
                case FlexAlignmentValues.FLEX_START: return StyleConstants.FlexAlign.TOP.getValue();
                case FlexAlignmentValues.CENTER: return StyleConstants.FlexAlign.CENTER.getValue();
                case FlexAlignmentValues.FLEX_END: return StyleConstants.FlexAlign.BOTTOM.getValue();
                default: break;
            }
        }
        // Reached when neither value is recognized, for example both empty after null
        // normalization.
        return StyleConstants.FlexAlign.CENTER.getValue(); // Default fallback
    }
    
    /**
     * Maps vertical flex alignment to appropriate layout value
     * @param justify justify-content value
     * @param align align-items value
     * @return appropriate vertical alignment value
     */
    private static String mapVertical(String justify, String align) {
    	// Handle space-between 
        if (FlexAlignmentValues.SPACE_BETWEEN.equals(justify)) {return StyleConstants.FlexAlign.EDGE_TO_EDGE.getValue();}
    	
    	// The same distribution checks as the horizontal mapper, since these values do not depend
    	// on direction.
    	if (FlexAlignmentValues.SPACE_EVEN.equals(justify)) {
    	    return StyleConstants.FlexAlign.EQUAL_SPLIT.getValue(); 
    	}
    	
        // The grid is transposed here: in a vertical container justify-content runs top to bottom
        // and picks the row, while align-items picks the column. Example: justify "flex-end" with
        // align "flex-start" gives bottom-left.
        if(!justify.isEmpty() && !align.isEmpty()) {
        	// Top alignments
            if (justify.equals(FlexAlignmentValues.FLEX_START) && align.equals(FlexAlignmentValues.FLEX_START)) {
                return StyleConstants.FlexAlign.TOP_LEFT.getValue();
            }
            if (justify.equals(FlexAlignmentValues.FLEX_START) && align.equals(FlexAlignmentValues.CENTER)) {
                return StyleConstants.FlexAlign.TOP.getValue();
            }
            if (justify.equals(FlexAlignmentValues.FLEX_START) && align.equals(FlexAlignmentValues.FLEX_END)) {
                return StyleConstants.FlexAlign.TOP_RIGHT.getValue();
            }
            
            // Center alignments
            if (justify.equals(FlexAlignmentValues.CENTER) && align.equals(FlexAlignmentValues.FLEX_START)) {
                return StyleConstants.FlexAlign.LEFT.getValue();
            }
            if (justify.equals(FlexAlignmentValues.CENTER) && align.equals(FlexAlignmentValues.CENTER)) {
                return StyleConstants.FlexAlign.CENTER.getValue();
            }
            if (justify.equals(FlexAlignmentValues.CENTER) && align.equals(FlexAlignmentValues.FLEX_END)) {
                return StyleConstants.FlexAlign.RIGHT.getValue();
            }
            
            // Bottom alignments
            if (justify.equals(FlexAlignmentValues.FLEX_END) && align.equals(FlexAlignmentValues.FLEX_START)) {
                return StyleConstants.FlexAlign.BOTTOM_LEFT.getValue();
            }
            if (justify.equals(FlexAlignmentValues.FLEX_END) && align.equals(FlexAlignmentValues.CENTER)) {
                return StyleConstants.FlexAlign.BOTTOM.getValue();
            }
            if (justify.equals(FlexAlignmentValues.FLEX_END) && align.equals(FlexAlignmentValues.FLEX_END)) {
                return StyleConstants.FlexAlign.BOTTOM_RIGHT.getValue();
            }
        }
        
        // Fallback scenarios
        if (!justify.isEmpty()) {
            // With only justify-content known in a vertical container, start and end map to top
            // and bottom, not left and right as in the horizontal fallback.
            switch (justify) {
                case FlexAlignmentValues.FLEX_START: return StyleConstants.FlexAlign.TOP.getValue();
                case FlexAlignmentValues.CENTER: return StyleConstants.FlexAlign.CENTER.getValue();
                case FlexAlignmentValues.FLEX_END: return StyleConstants.FlexAlign.BOTTOM.getValue();
                default: break;
            }
        }
        // With only align-items known, it sets the horizontal position, so start, center and end
        // become left, center and right.
        if (!align.isEmpty()) {
            switch (align) {
                case FlexAlignmentValues.FLEX_START: return StyleConstants.FlexAlign.LEFT.getValue();
                case FlexAlignmentValues.CENTER: return StyleConstants.FlexAlign.CENTER.getValue();
                case FlexAlignmentValues.FLEX_END: return StyleConstants.FlexAlign.RIGHT.getValue();
                default: break;
            }
        }
        // Center is also the result for values such as "stretch" or "baseline" that no branch
        // above handles.
        return StyleConstants.FlexAlign.CENTER.getValue(); // Default fallback
    }
}
