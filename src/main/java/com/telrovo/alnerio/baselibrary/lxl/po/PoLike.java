/*
 * Holds five strings (a name, mode, content, layer name and type) that are set together through
 * the constructor and then read or replaced one at a time; it only stores values and can be
 * written with Java serialization.
 */
package com.telrovo.alnerio.baselibrary.lxl.po;

import java.io.Serializable;

public class PoLike implements Serializable {

    private String Name;
    private String mode;
    private String Content;
    private String LayerName;
    private String Type;

    public String getName() {
        return Name;
    }

    /**
     * The field Name and the parameter name differ only in case, so this assigns the field without
     * needing this; renaming the parameter to Name would make the line assign the parameter to
     * itself.
     */
    public void setName(String name) {
        Name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getLayerName() {
        return LayerName;
    }

    public void setLayerName(String layerName) {
        LayerName = layerName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so each instance needs
     * all five values up front; they are stored as given, null included.
     */
    public PoLike(String name, String mode, String content, String layerName, String type) {
        Name = name;
        this.mode = mode;
        Content = content;
        LayerName = layerName;
        Type = type;
    }
}
