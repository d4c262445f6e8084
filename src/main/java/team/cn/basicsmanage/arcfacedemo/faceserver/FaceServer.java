/*
 * Stores and searches a face library on disk under ROOT_PATH. Registering saves a JPEG of the
 * picture and its raw feature bytes, each in a file named after the user. Searching extracts a
 * feature from a new picture and compares it with every saved feature file. init must be called
 * before the other methods, since it sets ROOT_PATH, creates both folders and creates the shared
 * FaceEngine. Registering the same user name twice overwrites both files.
 */
package team.cn.basicsmanage.arcfacedemo.faceserver;

import android.content.Context;
import android.graphics.Bitmap;

import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceFeature;
import com.arcsoft.face.FaceSimilar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 人脸库：注册人脸（保存头像与特征），在库中搜索最相似的人脸
 */
public class FaceServer {

    /** 人脸库根目录，init 时设为应用的外部文件目录 */
    public static String ROOT_PATH;
    /** 注册头像目录：ROOT_PATH/register/imgs/<userName>.jpg */
    public static final String SAVE_IMG_DIR = "register" + File.separator + "imgs";
    /** 注册特征目录：ROOT_PATH/register/features/<userName> */
    public static final String SAVE_FEATURE_DIR = "register" + File.separator + "features";
    /** 相似度达到此值才算识别成功 */
    private static final float SIMILAR_THRESHOLD = 0.8f;

    private static FaceEngine faceEngine;

    public static void init(Context context) {
        ROOT_PATH = context.getExternalFilesDir(null).getAbsolutePath();
        new File(ROOT_PATH + File.separator + SAVE_IMG_DIR).mkdirs();
        new File(ROOT_PATH + File.separator + SAVE_FEATURE_DIR).mkdirs();
        // The engine is created once and kept across later init calls, such as each time the
        // recognize screen is opened again.
        if (faceEngine == null) {
            faceEngine = new FaceEngine();
        }
    }

    /**
     * 注册一张人脸图片，图片中没有人脸时返回 false
     */
    public static boolean registerBitmap(String userName, Bitmap bitmap) {
        FaceFeature faceFeature = new FaceFeature();
        // Any code other than MOK, for example when the picture has no face, returns before any
        // file is written.
        if (faceEngine.extractFaceFeature(bitmap, faceFeature) != FaceEngine.MOK) {
            return false;
        }
        // The feature file has no extension, so its file name is exactly the user name that
        // getTopOfFaceLib later returns; an IOException on either stream returns false.
        try (FileOutputStream img = new FileOutputStream(ROOT_PATH + File.separator + SAVE_IMG_DIR + File.separator + userName + ".jpg");
             FileOutputStream feature = new FileOutputStream(ROOT_PATH + File.separator + SAVE_FEATURE_DIR + File.separator + userName)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, img);
            feature.write(faceFeature.getFeatureData());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 在人脸库中搜索最相似的人，没有人脸或相似度不够时返回 null
     */
    public static CompareResult getTopOfFaceLib(Bitmap bitmap) {
        FaceFeature faceFeature = new FaceFeature();
        if (faceEngine.extractFaceFeature(bitmap, faceFeature) != FaceEngine.MOK) {
            return null;
        }
        File[] features = new File(ROOT_PATH + File.separator + SAVE_FEATURE_DIR).listFiles();
        CompareResult result = null;
        float maxSimilar = 0;
        // A missing features folder counts as an empty library, which ends with null.
        for (File file : features == null ? new File[0] : features) {
            // Each feature file is read whole into a buffer of its length; a file that cannot be
            // opened or read is skipped.
            byte[] data = new byte[(int) file.length()];
            try (FileInputStream in = new FileInputStream(file)) {
                in.read(data);
            } catch (IOException e) {
                continue;
            }
            FaceSimilar faceSimilar = new FaceSimilar();
            faceEngine.compareFaceFeature(faceFeature, new FaceFeature(data), faceSimilar);
            // The comparison is strictly greater, so on a tie the first file listed wins; because
            // the maximum starts at 0, scores of 0 or below never produce a result.
            if (faceSimilar.getScore() > maxSimilar) {
                maxSimilar = faceSimilar.getScore();
                result = new CompareResult(file.getName(), maxSimilar);
            }
        }
        // Only the best score is checked against 0.8; for example, a best of 0.75 returns null
        // even though a candidate was found.
        return maxSimilar >= SIMILAR_THRESHOLD ? result : null;
    }
}
