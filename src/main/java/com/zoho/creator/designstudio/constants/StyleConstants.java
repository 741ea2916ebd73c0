/*
 * Maps loosely formatted style strings onto fixed enum presets, and lists the accepted tokens of
 * several presets as pipe-separated strings. Each lookup is a static fromValue or fromRadius
 * method that compares the input case-insensitively with each constant's stored token. On null or
 * unknown input it falls back to a fixed default instead of throwing, so callers always get a
 * constant back. FontWeight and CornerRadius also accept numbers and snap them to the nearest
 * preset. The enums share no state and can be used in any order.
 */
package com.zoho.creator.designstudio.constants;

public class StyleConstants {

    public enum FontWeight {
        THIN("thin", "300"),
        REGULAR("regular", "400"),
        SEMI_BOLD("semibold", "600"), 
        BOLD("bold", "700"),
        EXTRA_BOLD("extrabold", "800");

        private final String value;
        /**
         * Parsed once from the string given to the constructor, so a non-numeric weight would fail
         * as soon as the enum class is first loaded.
         */
        private final int weight;

        FontWeight(String value, String weight) {
            this.value = value;
            this.weight = Integer.parseInt(weight);
        }
        
        public int getWeight() { return weight; }
        public String getValue() { return value; }

        /**
         * Tries a name match first, then treats the input as a numeric weight and picks the
         * nearest constant. A null or non-numeric string ends in REGULAR, because Integer.parseInt
         * throws NumberFormatException for both.
         */
        public static FontWeight fromValue(String value) {
            for (FontWeight fw : values()) {
                if (fw.value.equalsIgnoreCase(value)) return fw;
            }

            try {
                int targetWeight = Integer.parseInt(value);
                FontWeight closest = null;
                int minDiff = Integer.MAX_VALUE;

                // Ties keep the earlier constant because the test is strictly less-than: "500" is
                // 100 away from both REGULAR and SEMI_BOLD and yields REGULAR, and "350" yields
                // THIN.
                for (FontWeight fw : values()) {
                    int diff = Math.abs(fw.weight - targetWeight);
                    if (diff < minDiff) {
                        minDiff = diff;
                        closest = fw;
                    }
                }
                return (closest != null) ? closest : REGULAR;

            } catch (NumberFormatException e) {
                return REGULAR;
            }
        }

        /**
         * Joins the numeric weights, not the names, in declaration order, giving
         * "300|400|600|700|800".
         */
        public static String getAvailableFontWeights() {
        
            StringBuilder sb = new StringBuilder();
            for (FontWeight fw : values()) {
                
                // The separator goes before every entry except the first, so the result has no
                // leading or trailing pipe.
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(fw.getWeight());
            }

            return sb.toString();
        }
    }

    public enum FontSize {
        EXTRA_SMALL("extrasmall", "12"),
        SMALL("small", "15"),
        MEDIUM("medium", "18"),
        LARGE("large", "26"),
        EXTRA_LARGE("extralarge", "36");

        private final String value;
        private final String sizePx;

        FontSize(String value, String sizePx) {
            this.value = value;
            this.sizePx = sizePx;
        }

        public String getValue() {
            return value;
        }

        public String getSizePx() {
            return sizePx;
        }

        /**
         * Matches only the size names, so a pixel string such as "18" is not recognised. Like null
         * or any unknown name, it yields SMALL.
         */
        public static FontSize fromValue(String value) {
            for (FontSize fs : values()) {
                if (fs.value.equalsIgnoreCase(value)) {
                    return fs;
                }
            }
            return SMALL;
        }
    }

    public enum WebFont {

        LATO("'Lato',sans-serif", "Lato"),
        BARLOW("'Barlow',sans-serif", "Barlow"),
        COMFORTAA("'Comfortaa',sans-serif", "Comfortaa"),
        MONTSERRAT("'Montserrat',sans-serif", "Montserrat"),
        NUNITO("'Nunito',sans-serif", "Nunito"),
        OPEN_SANS("'Opensans',sans-serif", "Open Sans"),
        POPPINS("'Poppins',sans-serif", "Poppins"),
        QUICKSAND("'Quicksand',sans-serif", "Quicksand"),
        RALEWAY("'Raleway',sans-serif", "Raleway"),
        RUBIK("'Rubik',sans-serif", "Rubik"),
        SOURCE_SANS_PRO("'SourceSansPro',sans-serif", "Source Sans Pro");

        private final String value; 
        private final String label;  

        WebFont(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Takes the first family in a CSS font-family list and compares it with the first family
         * of each constant's value after quotes are removed: "Poppins, sans-serif" gives "Poppins"
         * and returns POPPINS. The label is not consulted, so "Opensans" matches OPEN_SANS while
         * "Open Sans" falls back to LATO.
         */
        public static WebFont fromValue(String value) {
            
            if(value == null) { return LATO; }
            
            // Quotes are stripped only on the constant side, so the input family has to be
            // unquoted to match.
            String fontFamily = value.split(",")[0].trim();
        
            for (WebFont font : WebFont.values()) {

                String availableFontFamily = font.value.replaceAll("['\"]", "").split(",")[0];

                if (availableFontFamily.equalsIgnoreCase(fontFamily)) {
                    return font;
                }
            }

            return LATO;
        }
    }    

    public enum ImageSize {
        FILL("fill"),
        FIT("fit"),
        STRETCH("stretch"),
        TILE("tile");

        private final String value;

        ImageSize(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Null and unknown tokens both give FILL.
         */
        public static ImageSize fromValue(String value) {
            
            if(value == null) { return FILL; }
            
            for (ImageSize imageSize : values()) {
                if (imageSize.value.equalsIgnoreCase(value)) {
                    return imageSize;
                }
            }

            return FILL;
        }
    }

    public enum ImagePosition {
        TOP("top"),
        BOTTOM("bottom"),
        LEFT("left"),
        RIGHT("right"),
        CENTER("center"),
        TOP_LEFT("topLeft"),
        TOP_RIGHT("topRight"),
        BOTTOM_LEFT("bottomLeft"),
        BOTTOM_RIGHT("bottomRight");

        private final String value;

        ImagePosition(String value) {
            this.value = value;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Matching ignores case, so "topleft" and "TopLeft" both give TOP_LEFT; null or an unknown
         * token gives CENTER.
         */
        public static ImagePosition fromValue(String value) {
            if (value == null) return CENTER; 

            for (ImagePosition p : values()) {
                if (p.value.equalsIgnoreCase(value)) {
                    return p;
                }
            }

            return CENTER; 
        }

        /**
         * Lists the stored camel-case tokens in declaration order, from "top" to "bottomRight",
         * which are exactly the strings fromValue accepts.
         */
        public static String getAvailableValues() {
            
            StringBuilder sb = new StringBuilder();
            
            for(ImagePosition imgPos : values()) {
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(imgPos.value);
            }

            return sb.toString();
        }
    }
        
    public enum HorizontalAlign {
        LEFT("left"),
        CENTER("center"),
        RIGHT("right");

        private final String value;

        HorizontalAlign(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Null input defaults to CENTER, but a non-null unrecognised value such as "middle"
         * defaults to LEFT.
         */
        public static HorizontalAlign fromValue(String value) {

            if(value == null) { return CENTER; }

            for (HorizontalAlign alignment : values()) {
                if (alignment.value.equalsIgnoreCase(value)) {
                    return alignment;
                }
            }
            return LEFT;
        }

        public static String getAvailableValues() {

            StringBuilder sb = new StringBuilder();
            for (HorizontalAlign fw : values()) {

                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(fw.value);
            }
            return sb.toString();
        }
    }
    
    public enum VerticalAlign {
        FLEX_START("flex-start"),
        CENTER("center"),
        FLEX_END("flex-end");

        private final String value;

        VerticalAlign(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * The tokens are CSS flex alignment keywords; null or any unknown token gives CENTER.
         */
        public static VerticalAlign fromValue(String value) {

            if(value == null) { return CENTER; } 

            for (VerticalAlign alignment : values()) {
                if (alignment.value.equalsIgnoreCase(value)) {
                    return alignment;
                }
            }
            return CENTER;
        }

        public static String getAvailableValues() {
            
            StringBuilder sb = new StringBuilder();
            
            for (VerticalAlign fw : values()) {
                
                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(fw.value);
            }

            return sb.toString();
        }
    }
    
    /**
     * Has no reverse lookup; getType returns the stored CSS flex-direction keyword.
     */
    public enum FlexDirection {

        COLUMN("column"),
        ROW("row");

        private final String value;
        
        FlexDirection(String value) { this.value = value; }

        public String getType() { return value; }
    }
    
    /**
     * Has no reverse lookup; getType returns the stored CSS flex-wrap keyword, such as
     * "wrap-reverse".
     */
    public enum FlexWrap {
        
        NOWRAP("nowrap"), 
        WRAP("wrap"), 
        WRAP_REVERSE("wrap-reverse");

        private final String value;

        FlexWrap(String value) { this.value = value; }

        public String getType() { return value; }
    }
    
    public enum FlexAlign {
        
        TOP_LEFT("topLeft"),
        TOP("top"),
        TOP_RIGHT("topRight"),
        LEFT("left"),
        CENTER("center"),
        RIGHT("right"),
        BOTTOM_LEFT("bottomLeft"),
        BOTTOM("bottom"),
        BOTTOM_RIGHT("bottomRight"),
        EDGE_TO_EDGE("edgeToEdge"),
        EDGE_TO_EDGE_TOP("edgeToEdgeTop"),
        EDGE_TO_EDGE_BOTTOM("edgeToEdgeBottom"),
        EQUAL_SPLIT("equalSplit");

        private final String value;

        FlexAlign(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Matching ignores case, so "edgetoedge" gives EDGE_TO_EDGE; unknown tokens fall back to
         * LEFT as well.
         */
        public static FlexAlign fromValue(String value) {

            if(value == null) { return LEFT; } //Default to left align

            for (FlexAlign flexAlign : values()) {
                if (flexAlign.value.equalsIgnoreCase(value)) {
                    return flexAlign;
                }
            }
            return LEFT;
        }

        public static String getAvailableValues() {

            StringBuilder sb = new StringBuilder();

            for (FlexAlign fa : values()) {

                if (sb.length() > 0) {
                    sb.append("|");
                }
                sb.append(fa.value);
            }

            return sb.toString();
        }
    }

    /**
     * Six radius presets with pixel sizes. PRESET_6 holds Integer.MAX_VALUE and is returned only
     * for the "round" keyword.
     */
    public enum CornerRadius {

        PRESET_1("preset1", 0),
        PRESET_2("preset2", 6),
        PRESET_3("preset3", 12),
        PRESET_4("preset4", 16),
        PRESET_5("preset5", 24),
        PRESET_6("preset6", Integer.MAX_VALUE);

        private final String value;
        private final int px;

        CornerRadius(String value, int px) {
            this.value = value;
            this.px = px;
        }

        public String getValue() {
            return value;
        }

        /**
         * Null, blank and unparsable input give PRESET_1, and "round" gives PRESET_6. Numbers of
         * 75 or more cap at PRESET_5. Any other number snaps to the nearest of PRESET_1 to
         * PRESET_5.
         */
        public static CornerRadius fromRadius(String radius) {

            if (radius == null || radius.isBlank()) {
                return PRESET_1;
            }

            if ("round".equalsIgnoreCase(radius)) {
                return PRESET_6;
            }

            int inputPx;

            try {
                // Removes "px" wherever it occurs and then trims, so "12px" and " 12 " both parse
                // to 12. Decimals such as "1.5px" or other units such as "1em" fail and return
                // PRESET_1.
                inputPx = Integer.parseInt(radius.replace("px", "").trim());
            } catch (NumberFormatException e) {
                return PRESET_1; // fallback
            }

            // Any value above 20 ends at PRESET_5 either way, since 24 is then the closest preset;
            // this check simply returns early for large values.
            if (inputPx >= 75) {
                return PRESET_5;
            }

            CornerRadius nearest = PRESET_1;
            int minDiff = Integer.MAX_VALUE;

            for (CornerRadius cr : values()) {
                // Left out of the distance matching so that only the "round" keyword can select
                // it.
                if (cr == PRESET_6) {
                    continue;
                }

                int diff = Math.abs(cr.px - inputPx);

                // Strict less-than keeps the smaller preset on ties: "9px" is 3 away from both 6
                // and 12 and gives PRESET_2, and "20" gives PRESET_4.
                if (diff < minDiff) {
                    minDiff = diff;
                    nearest = cr;
                }
            }

            //Avoid returning PRESET_1 for small non-zero values like 1px
            if (nearest == PRESET_1 && inputPx > 0) {
                // Applies to inputs from 1 to 3. For example, "3px" ties PRESET_1 and PRESET_2,
                // keeps PRESET_1, and is then raised here; zero and negative values stay PRESET_1.
                nearest = PRESET_2; // 6px
            }

            return nearest;
        }

        /**
         * Produces "0px|6px|12px|16px|24px|round", and fromRadius maps each of these tokens back
         * to its own preset.
         */
        public static String getAvailableValues() {

            StringBuilder sb = new StringBuilder();

            for (CornerRadius cornerRadius : values()) {

                if (sb.length() > 0) {
                    sb.append("|");
                }
                
                if (cornerRadius.equals(PRESET_6)) {
                    sb.append("round");
                } else {
                    sb.append(cornerRadius.px + "px");
                }

            }

            return sb.toString();
        }
    }
        
}
