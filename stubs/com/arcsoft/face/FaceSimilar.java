/* Stand-in for ArcSoft's com.arcsoft.face.FaceSimilar (see FaceEngine): the score of one comparison. */
package com.arcsoft.face;

public class FaceSimilar {

    private float score;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
