/*
 * Receives dead-reckoning estimates of distance and azimuth, passes them to the manager's tracker
 * and map-matches them on the current floor. When the match succeeds, it stores the matched
 * position and a DrPoint on the shared IndoorManager and builds a BDLocation from the match array.
 * A copy of that location goes to the fusion handler if one is enabled, and otherwise is reported
 * directly. The original is then checked against the tracker, and dead reckoning is reset if they
 * disagree. All mutable state lives in the manager, and this method is synchronized on the
 * listener.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

import java.util.Date;

class DeadReckoningListener implements DeadReckoningEngine.Listener {

    final IndoorManager manager;

    DeadReckoningListener(IndoorManager mapManager) {
        manager = mapManager;
    }

    @Override
    public synchronized void onDeadReckoning(double distanceEst,
                                             double azimuthEst, double azimuthAvg, long timestamp) {
        // Estimates are dropped while the manager is not running, so nothing is tracked, matched
        // or reported.
        if (!manager.running)
            return;
        manager.searchRadius = 0.4;
        manager.drTracker.update(distanceEst, azimuthEst, azimuthAvg,
                    timestamp);
        double[] loc = com.baidu.location.indoor.mapversion.matching.MapMatcher.match(manager.floor, distanceEst, azimuthEst,
                azimuthAvg);
        // Work goes on only when a result exists and its first element is zero; loc[1] is read as
        // longitude and loc[2] as latitude.
        if (loc != null && loc[0] != -1d && loc[0] == 0) {
            manager.drLatitude = loc[2];
            manager.drLongitude = loc[1];
            // Caps the history: once it holds 51 entries, the next match clears it before adding,
            // leaving one entry.
            if (manager.drPoints.size() > 50) {
                manager.drPoints.clear();
            }
            manager.drPoints.add(manager.new DrPoint(manager.locationData.getTimestamp(),
                    distanceEst, azimuthAvg, azimuthEst));
            manager.drCount += 1;
            try {

                BDLocation fakeLoc = new BDLocation();
                fakeLoc.setLocType(161);
                fakeLoc.setLatitude(loc[2]);
                fakeLoc.setLongitude(loc[1]);
                fakeLoc.setDirection((float) azimuthAvg);
                Date date = new Date();
                fakeLoc.setTime(manager.dateFormat.format(date));
                fakeLoc.setFloor(manager.floor);
                fakeLoc.setBuildingID(manager.buildingId);
                fakeLoc.setBuildingName(manager.buildingName);
                fakeLoc.setParkAvailable(manager.parkAvailable);
                fakeLoc.setIndoorLocMode(true);
                if (manager.highAccuracy) {
                    fakeLoc.setRadius(8.0F);
                } else {
                    fakeLoc.setRadius(15.0F);
                }

                // Later indices of the match array supply radius (index 5), direction (index 6)
                // and speed (index 8), replacing the values set above.
                fakeLoc.setFusionLocInfo("res", loc);
                fakeLoc.setRadius((float) loc[5]);
                fakeLoc.setDirection((float) loc[6]);
                fakeLoc.setSpeed((float) loc[8]);
                fakeLoc.setNetworkLocationType("dr");

                // The delivered location is a copy tagged "dr2", so the "dr" original stays
                // unchanged for the consistency check below.
                BDLocation fakeLoc2 = new BDLocation(fakeLoc);
                fakeLoc2.setNetworkLocationType("dr2");
                if (manager.fusionHandler != null && manager.fusionHandler.isEnabled() == true) {
                    manager.fusionHandler.handle(fakeLoc2);
                } else {
                    manager.reportLocation(fakeLoc2,
                            21);
                }
                // Uses the matched radius from loc[5]; a failed check calls resetDeadReckoning on
                // the manager.
                if (!manager.drTracker.isConsistent(fakeLoc,
                        loc[5], "dr")) {
                    manager.resetDeadReckoning();
                }
            } catch (Exception e) {
            }
        }
    }

}
