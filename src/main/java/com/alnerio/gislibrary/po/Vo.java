/*
 * Label plus checked flag, set only from outside this class; the class exposes getters only.
 */
package com.alnerio.gislibrary.po;

/**
 * 字典项（弹窗选项）
 */
public class Vo {

    private String dictLabel;
    private boolean checked;

    public String getDictLabel() {
        return dictLabel;
    }

    public boolean isChecked() {
        return checked;
    }
}
