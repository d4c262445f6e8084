package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;

/**
 * 接口返回（字段未被读取）
 */
public class PoLayerVersionResponse implements Serializable {
}
