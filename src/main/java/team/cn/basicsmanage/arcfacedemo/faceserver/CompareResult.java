/*
 * Immutable pair holding the best-matching user name and its similarity score, as built by
 * FaceServer.getTopOfFaceLib; only the name has a getter.
 */
package team.cn.basicsmanage.arcfacedemo.faceserver;

/**
 * 人脸搜索结果：人脸库中最相似的人及相似度
 */
public class CompareResult {

    private String userName;
    private float similar;

    public CompareResult(String userName, float similar) {
        this.userName = userName;
        this.similar = similar;
    }

    public String getUserName() {
        return userName;
    }
}
