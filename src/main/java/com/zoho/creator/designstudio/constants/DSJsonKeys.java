/*
 * Collects the JSON keys used in page content: page-level and element-level keys first, then
 * nested classes that group the keys under an element's layout, style, data and events. Snake_case
 * fields name keys in the JSON, while each GlobalProperty class holds hyphenated CSS property
 * names. Layout and Style each carry an ALLOWED_KEYS set of their permitted top-level keys. The
 * Axis, Unit and Position enums supply fixed value strings. Every member is a static constant, and
 * the private constructor blocks instantiation.
 */
package com.zoho.creator.designstudio.constants;

import java.util.Set;

public final class DSJsonKeys {

    //Page-level
    public static final String PAGE_CONTENT = "page_content";
    public static final String SECTIONS = "sections";
    public static final String PAGE = "page";
    
    //Element-level 
    public static final String ELEMENT_ID = "elementId";
    /**
     * ELEMENT_ID above is camelCase while this key is snake_case. Keys are matched exactly, so
     * neither spelling can be normalised to the other.
     */
    public static final String ELEMENT_NAME ="element_name";
    /**
     * The element type key is plain "type", the same string as Search.TYPE and Gauge.TYPE under
     * Data.
     */
    public static final String ELEMENT_TYPE ="type";
    public static final String ELEMENT ="element";    
    public static final String ELEMENTS = "elements";
    
    
    public static final String CHILDREN = "children";
    public static final String STYLE = "style";
    public static final String LAYOUT = "layout";
    public static final String DATA = "data";
    public static final String EVENTS = "events";
    
    //Common-level 
    public static final String UNIT  = "unit";
    public static final String VALUE = "value";
    public static final String BANNER = "banner"; 
    
    private DSJsonKeys() {
        // Prevent instantiation
    }     
    
    /**
     * The four sides as lowercase strings, the same words CSS uses for sides, such as top and
     * left.
     */
    public enum Axis {
        TOP("top"),
        BOTTOM("bottom"),
        LEFT("left"),
        RIGHT("right");

        private final String value;

        Axis(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }
    }
    
    // Enum for unit types
    public enum Unit {
        /**
         * PERCENT stores the symbol "%" rather than a word, matching how CSS writes percentages,
         * as in 50%.
         */
        PX("px"),
        PERCENT("%"),
        AUTO("auto"),
        FILL_CONTENT("fill-content");

        private final String value;
        Unit(String value) {
            this.value = value;
        }
        public String getValue() {
            return this.value;
        }
    }
    
    public static final class Layout {
    	
        /**
         * WIDTH, HEIGHT and CONSTRAINTS make up ALLOWED_KEYS. Set.of builds an immutable set that
         * throws IllegalArgumentException at class load if an entry is repeated. It also throws
         * NullPointerException when contains is called with null.
         */
        public static final String WIDTH = "width";
        public static final String HEIGHT = "height";
        public static final String CONSTRAINTS = "constraints";  
        /**
         * This key is declared but left out of ALLOWED_KEYS, so a membership check against that
         * set does not find it.
         */
        public static final String POSITION = "position";
        
        // Immutable set of allowed layout keys
        public static final Set<String> ALLOWED_KEYS = Set.of(
        	    WIDTH,
        	    HEIGHT,
        	    CONSTRAINTS
        	);
        
        /**
         * The values are the CSS position keywords plus the CSS-wide keywords initial and inherit.
         */
        public enum Position {
        	STATIC("static"),
        	ABSOLUTE("absolute"),
        	FIXED("fixed"),
        	RELATIVE("relative"),
        	STICKY("sticky"),  	
        	INITIAL("initial"),
        	INHERIT("inherit");
        	  
        	private final String value;
            Position(String value) {
                this.value = value;
            }
            public String getValue() {
                return this.value;
            }
        }
        
        public static final class Constraint {

            public static final String IS_ENABLED = "is_enabled";
            /**
             * Same string as Layout.POSITION, so the object being read, not the key, decides which
             * meaning applies.
             */
            public static final String POSITION = "position";
            
        }
    	/**
    	 * Hyphenated CSS property names, unlike the snake_case JSON keys in Layout itself.
    	 */
    	public static final class GlobalProperty {	
    		public static final String MAX_WIDTH ="max-width";
    		public static final String MIN_WIDTH ="min-width";
    		public static final String MAX_HEIGHT ="max-height";
    		public static final String MIN_HEIGHT ="min-height";
    		public static final String TRANSFORM ="transform";
    	}      
    }
    
    
    
    public static final class Style {
    	
    	public static final String FONT ="font";
    	public static final String IMAGE ="image";
    	public static final String ALIGN ="align";
    	public static final String FLEX = "flex";
        public static final String BACKGROUND = "background";
        public static final String PADDING = "padding";
        public static final String CORNER_RADIUS = "corner_radius";
        public static final String BORDER = "border";
        public static final String SHADOW = "shadow";
        
        public static final String OPACITY = "opacity";
        public static final String HOVER = "hover";
        public static final String ACTIVE ="active";
        public static final String IS_ACTIVE ="is_active";
        
        /**
         * Contains every one of the thirteen top-level Style keys, FONT through IS_ACTIVE. A new
         * Style key must also be added here, or it will not be a member. A repeated entry makes
         * Set.of throw IllegalArgumentException when the class loads.
         */
        public static final Set<String> ALLOWED_KEYS = Set.of(
        	    FONT,
        	    IMAGE,
        	    ALIGN,
        	    FLEX,
        	    BACKGROUND,
        	    PADDING,
        	    CORNER_RADIUS,
        	    BORDER,
        	    SHADOW,
        	    OPACITY,
        	    HOVER,
        	    ACTIVE,
        	    IS_ACTIVE
        	);
        
        public static final class Font {
        	public static final String FAMILY ="family";
        	public static final String WEIGHT = "weight";
        	/**
        	 * Same string as DSJsonKeys.VALUE, so either constant reads the same key.
        	 */
        	public static final String VALUE = "value";
        	
        	public static final String SIZE = "size";
        	public static final String COLOR = "color";
        	public static final String AWESOME = "awesome";
        	
        	
        
        	/**
        	 * TEXT is the one entry that is not a CSS property name; the other entries are
        	 * standard font and text properties.
        	 */
        	public static final class GlobalProperty {
                public static final String TEXT = "text";
                public static final String TEXT_ALIGN = "text-align";
                public static final String FONT_SIZE = "font-size";
                public static final String FONT_STYLE ="font-style";
                public static final String FONT_FAMILY = "font-family";
                public static final String FONT_WEIGHT = "font-weight";                              
           }            
       }

        /**
         * SIZE and POSITION use the same strings as the size and position keys in
         * Background.Image.
         */
        public static final class Image {
        	
        	public static final String SIZE = "size";
        	
            public static final String POSITION = "position";
                      
        }
        
        public static final class Align {
        	public static final String HORIZONTAL ="horizontal";
        	public static final String VERTICAL ="vertical";
        	
        	
        }
        
        /**
         * The JSON keys here use underscores, such as align_items, while the CSS names in
         * Flex.GlobalProperty use hyphens, such as align-items.
         */
        public static final class Flex {
        	
        	public static final String ALIGN_ITEMS = "align_items";
        	public static final String GAP = "gap";
        	public static final String WRAP = "wrap";
        	
        	public static final String DIRECTION = "direction";
        	public static final String JUSTIFY_HITEM = "justify_hitem";
        	public static final String JUSTIFY_VITEM = "justify_vitem";
        	
        	
        	public static final class GlobalProperty {
                public static final String ALIGN_ITEMS = "align-items";
                public static final String JUSTIFY_CONTENT = "justify-content";
                public static final String FLEX_WRAP ="flex-wrap";                              
           } 
        }
        
        public static final class Background {
        	
        	public static final String COLOR ="color";
        	public static final String IMAGE ="image";
		
            public static final class Image {
            	/**
            	 * BUILDER_SRC and SRC are separate keys, the same pair that Data defines, so an
            	 * image can carry two source values.
            	 */
            	public static final String BUILDER_SRC = "builder_src";
            	public static final String SRC = "src";
            	public static final String POSITION ="position";
            	public static final String SIZE ="size";
            	public static final String PERCENTAGE ="percentage";
            	
            }
            
            public static final class GlobalProperty {
            	/**
            	 * Only the background colour has a CSS name here; the image keys have no
            	 * GlobalProperty entry.
            	 */
            	public static final String BACKGROUND_COLOR = "background-color";
            }
           
        }

        public static final class Padding {
        	
        	public static final String IS_EVEN ="is_even";
        	
        }

        public static final class CornerRadius {
        	
        	/**
        	 * CornerRadius and Shadow both use the key "preset".
        	 */
        	public static final String PRESET = "preset";
        	
        	public static final class GlobalProperty{
        		public static final String BORDER_RADIUS = "border-radius";
        	}
          
        }

        public static final class Border {
        	
        	public static final String COLOR = "color";
        	public static final String THICKNESS = "thickness";
        	
            public static final class GlobalProperty {
            	/**
            	 * Only the bottom edge has a CSS name here, so Border has no entry for the other
            	 * sides.
            	 */
            	public static final String BORDER_BOTTOM = "border-bottom";
            }
        }
        
        public static final class Shadow {
        	
        	public static final String COLOR = "color";

        	public static final String X_OFFSET = "x_offset";
        	public static final String Y_OFFSET ="y_offset";
        	
        	public static final String BLUR ="blur";
        	public static final String SCALE ="scale";
        	
        	public static final String PRESET = "preset";
        	
        	public static final class GlobalProperty{
        		public static final String BOX_SHADOW ="box-shadow";
        	}
          
        }

    }

    /**
     * Several keys repeat strings defined elsewhere. ELEMENT_NAME equals DSJsonKeys.ELEMENT_NAME,
     * CONTENT equals DSConstants.CONTENT, and SRC and BUILDER_SRC equal those in Background.Image.
     */
    public static final class Data {
    	public static final String CONTENT = "content";
    	public static final String SRC = "src";
    	public static final String BUILDER_SRC = "builder_src";
    	public static final String RESOLUTION = "resolution";
      
    	public static final String ELEMENT_NAME ="element_name";
    	
    	/**
    	 * Chart and Gauge share the strings "title" and "description". Search.TYPE and Gauge.TYPE
    	 * share "type" with the top-level ELEMENT_TYPE.
    	 */
    	public static final class Pages{
    		
    		public static final class Chart {
    	        
	            public static final String TITLE ="title";
	            public static final String CHART_TYPE ="chart_type";
	        	public static final String X_AXIS ="x_axis";
	        	public static final String Y_AXIS ="y_axis";
	        	public static final String DESCRIPTION ="description";
    		}
    		
    		public static final class Search {
    		    
	            public static final String TYPE ="type";
	            
    		}
    		
    		public static final class Gauge {
    	        public static final String TITLE ="title";
    	        public static final String DESCRIPTION ="description";
    	        public static final String TYPE = "type";
    		}
    		       
    	}
    	
    }

    public static final class Events {
        /**
         * ONCLICK and ONDBLCLICK match the lowercase HTML onclick and ondblclick attribute names.
         */
        public static final String ONCLICK = "onclick";
        public static final String ONDBLCLICK = "ondblclick";
        public static final String ACTION ="action";
        public static final String PARAMS = "params";
    }
    
}
