/*
 * Stand-in for the ArcSoft ArcFace engine (com.arcsoft.face.FaceEngine), a device-bound SDK (native libraries
 * activated per device) that no registry serves. Plain behaviour: the "feature" of a face image is its 8x8 grey
 * thumbnail; an image with no contrast has no face; two features compare by their mean grey difference.
 */
package com.arcsoft.face;

import android.graphics.Bitmap;
import android.graphics.Color;

public class FaceEngine {

    public static final int MOK = 0;
    public static final int MERR_FSDK_FACEFEATURE_UNKNOWN = 81921;

    /** Fills feature from the face in the image; MERR_FSDK_FACEFEATURE_UNKNOWN when it shows none. */
    public int extractFaceFeature(Bitmap bitmap, FaceFeature feature) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 8, 8, true);
        byte[] data = new byte[64];
        int min = 255, max = 0;
        for (int i = 0; i < 64; i++) {
            int c = small.getPixel(i % 8, i / 8);
            int grey = (Color.red(c) + Color.green(c) + Color.blue(c)) / 3;
            min = Math.min(min, grey);
            max = Math.max(max, grey);
            data[i] = (byte) grey;
        }
        if (max - min < 16) {
            return MERR_FSDK_FACEFEATURE_UNKNOWN;
        }
        feature.setFeatureData(data);
        return MOK;
    }

    /** Similarity 0..1 of two features. */
    public int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        byte[] a = feature1.getFeatureData();
        byte[] b = feature2.getFeatureData();
        long diff = 0;
        for (int i = 0; i < a.length; i++) {
            diff += Math.abs((a[i] & 0xff) - (b[i] & 0xff));
        }
        faceSimilar.setScore(1f - diff / (255f * a.length));
        return MOK;
    }
}
