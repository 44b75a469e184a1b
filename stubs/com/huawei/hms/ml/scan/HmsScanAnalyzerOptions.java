// Stand-in for Huawei ScanKit's HmsScanAnalyzerOptions: what the scanner is launched with.
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    public final int scanTypes;
    public final int viewType;
    public final boolean errorCheck;
    public final boolean showGuide;

    private HmsScanAnalyzerOptions(Creator creator) {
        scanTypes = creator.scanTypes;
        viewType = creator.viewType;
        errorCheck = creator.errorCheck;
        showGuide = creator.showGuide;
    }

    public static class Creator {
        private int scanTypes;
        private int viewType;
        private boolean errorCheck;
        private boolean showGuide;

        /** Sets the given types in place of those set before. */
        public Creator setHmsScanTypes(int type) {
            // This stub takes one mask only. ScanKit's setHmsScanTypes also accepts further types
            // as varargs and combines them.
            scanTypes = type;
            return this;
        }

        public Creator setViewType(int viewType) {
            this.viewType = viewType;
            return this;
        }

        public Creator setErrorCheck(boolean errorCheck) {
            this.errorCheck = errorCheck;
            return this;
        }

        public Creator setShowGuide(boolean showGuide) {
            this.showGuide = showGuide;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(this);
        }
    }
}
