/* Stand-in for ArcSoft's com.arcsoft.face.FaceFeature (see FaceEngine): the feature bytes of one face. */
package com.arcsoft.face;

public class FaceFeature {

    private byte[] featureData;

    public FaceFeature() {
    }

    public FaceFeature(byte[] featureData) {
        this.featureData = featureData;
    }

    public byte[] getFeatureData() {
        return featureData;
    }

    public void setFeatureData(byte[] featureData) {
        this.featureData = featureData;
    }
}
