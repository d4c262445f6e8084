/*
 * Serializable holder for one location fix: latitude, longitude, address text, fix time and speed,
 * all set through a constructor or setters.
 */
package shy.cn.webmanage.po;

import java.io.Serializable;

public class PoMyLocationMsg implements Serializable {

    /**
     * 百度地图详细信息：经纬度、地址、定位时间
     * BD_Latitude
     * BD_Longitude
     * BD_Address
     * BD_Time
     * BD_Speed
     */
    private double BD_Latitude;
    private double BD_Longitude;
    private String BD_Address;
    private String BD_Time;
    /**
     * The constructor does not set speed, so it stays null until setBD_Speed is called.
     */
    private String BD_Speed;

    public double getBD_Latitude() {
        return BD_Latitude;
    }

    public void setBD_Latitude(double BD_Latitude) {
        this.BD_Latitude = BD_Latitude;
    }

    public double getBD_Longitude() {
        return BD_Longitude;
    }

    public void setBD_Longitude(double BD_Longitude) {
        this.BD_Longitude = BD_Longitude;
    }

    public String getBD_Address() {
        return BD_Address;
    }

    public void setBD_Address(String BD_Address) {
        this.BD_Address = BD_Address;
    }

    public String getBD_Time() {
        return BD_Time;
    }

    public void setBD_Time(String BD_Time) {
        this.BD_Time = BD_Time;
    }

    public String getBD_Speed() {
        return BD_Speed;
    }

    public void setBD_Speed(String BD_Speed) {
        this.BD_Speed = BD_Speed;
    }

    /**
     * Time and address are stored as given strings, with no parsing or checking of the
     * coordinates.
     */
    public PoMyLocationMsg(double BD_Latitude, double BD_Longitude, String BD_Address, String BD_Time) {
        this.BD_Latitude = BD_Latitude;
        this.BD_Longitude = BD_Longitude;
        this.BD_Address = BD_Address;
        this.BD_Time = BD_Time;
    }
}
