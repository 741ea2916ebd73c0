/*
 * Builds storage path strings for portal images purely by concatenation. The portal section is the
 * modules section from DSImagePaths followed by "pl", and the nested enums append a subsection or
 * template folder to it. Each template holds two names: a short folder used in its path and a
 * build folder name that getFullPath does not use.
 */
package com.zoho.creator.designstudio.modules.portal.constants;

import com.zoho.creator.designstudio.constants.DSImagePaths;

public enum PortalPageImagePaths {
    PORTAL("pl");

    private final String value;

    PortalPageImagePaths(String value) {
        this.value = value;
    }

    /**
     * No separator is added, so any slash between the modules section and "pl" has to come from
     * DSImagePaths.
     */
    public String getSection() {
        return DSImagePaths.MODULES.getSection() + value;
    }

    public enum SubSection {
        COMPONENTS("/cmp");

        private final String folder;

        SubSection(String folder) {
            this.folder = folder;
        }

        public String getFolder() {
            return folder;
        }

        /**
         * Yields the modules section, then "pl", then "/cmp", all joined with nothing in between.
         */
        public String getFullPath() {
            return PortalPageImagePaths.PORTAL.getSection() + folder;
        }

        public enum Templates {
            Default("/td", "Default"),
            ZP_00001("/t1", "ZP_00001"),
            ZP_00002("/t2", "ZP_00002"),
            ZP_00003("/t3", "ZP_00003"),
            ZP_00004("/t4", "ZP_00004"),
            ZP_00005("/t5", "ZP_00005"),
            ZP_00006("/t6", "ZP_00006");

            private final String cdnFolder;
            private final String buildFolder;

            Templates(String cdnFolder, String buildFolder) {
                this.cdnFolder = cdnFolder;
                this.buildFolder = buildFolder;
            }

            public String getCdnFolder() {
                return cdnFolder;
            }

            public String getBuildFolder() {
                return buildFolder;
            }

            /**
             * For ZP_00003 this returns the portal section followed by "/t3"; the name "ZP_00003"
             * is reachable only through getBuildFolder.
             */
            public String getFullPath() {
                return PortalPageImagePaths.PORTAL.getSection() + cdnFolder;
            }
        }
    }
}
