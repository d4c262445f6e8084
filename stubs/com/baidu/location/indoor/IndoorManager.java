package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location SDK's internal IndoorManager: the state the committed
 * DeadReckoningListener reads and writes (floor, building, dead-reckoning points and count) and
 * the places it hands a fix to. Nothing in the app starts indoor location; this only lets that
 * file compile and run as written.
 */
public class IndoorManager {

    boolean running;
    double searchRadius;
    String floor;
    String buildingId;
    String buildingName;
    int parkAvailable;
    boolean highAccuracy;
    double drLatitude;
    double drLongitude;
    int drCount;
    final List<DrPoint> drPoints = new ArrayList<>();
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    final DrTracker drTracker = new DrTracker();
    final LocationData locationData = new LocationData();
    FusionHandler fusionHandler;
    BDLocation lastReported;

    class DrPoint {
        final long timestamp;
        final double distance;
        final double azimuthAvg;
        final double azimuth;

        DrPoint(long timestamp, double distance, double azimuthAvg, double azimuth) {
            this.timestamp = timestamp;
            this.distance = distance;
            this.azimuthAvg = azimuthAvg;
            this.azimuth = azimuth;
        }
    }

    /** Keeps the last step; every dead-reckoned fix counts as consistent. */
    static class DrTracker {
        double distance;
        double azimuth;
        long timestamp;

        void update(double distanceEst, double azimuthEst, double azimuthAvg, long timestamp) {
            this.distance = distanceEst;
            this.azimuth = azimuthAvg;
            this.timestamp = timestamp;
        }

        boolean isConsistent(BDLocation location, double radius, String tag) {
            return true;
        }
    }

    static class LocationData {
        long getTimestamp() {
            return System.currentTimeMillis();
        }
    }

    interface FusionHandler {
        boolean isEnabled();

        void handle(BDLocation location);
    }

    void reportLocation(BDLocation location, int source) {
        lastReported = location;
    }

    void resetDeadReckoning() {
        drPoints.clear();
        drCount = 0;
    }
}
