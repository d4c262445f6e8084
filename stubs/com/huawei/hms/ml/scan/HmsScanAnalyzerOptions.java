package com.huawei.hms.ml.scan;

/**
 * Stand-in for HMS Scan Kit's HmsScanAnalyzerOptions: which code types to look for and whether
 * a picture from the gallery may be scanned. The stand-in scan screen reads no code, so the
 * choices are taken and not kept.
 */
public class HmsScanAnalyzerOptions {

    public static class Creator {

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            return this;
        }

        public Creator setPhotoMode(boolean photoMode) {
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions();
        }
    }
}
