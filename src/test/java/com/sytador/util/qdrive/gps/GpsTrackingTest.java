/*
 * Runs GPS tracking end to end for signed-in driver D001. GPSTrackerManager asks the platform to
 * start GPSTrackerService, and the test builds that service from the recorded intent. It then
 * feeds one GPS fix through the shadow LocationManager and waits until the stub server's positions
 * table holds exactly one row for the driver. Stopping also takes two steps, the manager's stop
 * request and then the service's destroy, after which no location listener may remain.
 */
package com.sytador.util.qdrive.gps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.sytador.util.qdrive.quick.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GpsTrackingTest {

    @Test
    public void whileTrackingAFixUploadsOnePositionOfTheDriverUntilTheServiceStops() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
        Application app = (Application) TestSupport.context();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled so the service has a provider to request updates from.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        GPSTrackerManager manager = new GPSTrackerManager(app);
        manager.GPSTrackerStart();
        // The platform's part: the started service runs.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<GPSTrackerService> service = Robolectric.buildService(GPSTrackerService.class, started).create().startCommand(0, 1);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(1.35);
        fix.setLongitude(103.82);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);

        // Polls until the row arrives rather than assuming the upload has finished when the fix is
        // delivered.
        TestSupport.waitFor(() -> StubServer.table("positions").size() == 1);
        Map<String, String> position = StubServer.table("positions").get(0);
        assertEquals("D001", position.get("opId"));
        assertEquals("1.35", position.get("lat"));
        assertEquals("GPS_PROVIDER", position.get("provider"));

        manager.stopFusedProviderService();
        assertEquals(GPSTrackerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The manager's call only records a stop request; destroying the controller runs the
        // service's teardown, which must remove its location listener.
        service.destroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }
}
