/*
 * Speaks text aloud through one shared Android TextToSpeech engine, which is created lazily on
 * first use and switched to Simplified Chinese once it reports ready.
 */
package team.cn.basicsmanage.util;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import team.cn.basicsmanage.ApplicationBase;

/**
 * 语音播报（Android TextToSpeech，中文）
 */
public class ToSpeechUtils {

    private static ToSpeechUtils instance;
    public TextToSpeech textToSpeech;

    private ToSpeechUtils() {
        // Engine setup runs asynchronously, so the language becomes Chinese only after onInit runs
        // with SUCCESS.
        textToSpeech = new TextToSpeech(ApplicationBase.getContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    textToSpeech.setLanguage(Locale.SIMPLIFIED_CHINESE);
                }
            }
        });
    }

    public static ToSpeechUtils getInstance() {
        if (instance == null) {
            instance = new ToSpeechUtils();
        }
        return instance;
    }

    /**
     * 播报文字
     */
    public static void startAuto(String data) {
        // QUEUE_ADD plays this after anything still being spoken, and the text doubles as the
        // utterance id.
        getInstance().textToSpeech.speak(data, TextToSpeech.QUEUE_ADD, null, data);
    }
}
