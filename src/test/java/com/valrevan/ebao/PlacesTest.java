/*
 * Robolectric tests for the place-finding screens. They cover the hospital, pharmacy and office
 * lists with their filter tabs and search, the office map's markers and info windows, and the
 * route screen that draws a walking or driving route and lists an office's business scope. A
 * position is supplied by granting fine location and setting the LocationManager's last known GPS
 * fix before a screen opens. Map content is checked by reading the map's private overlays list,
 * and the route screen's walkOverlay and driveOverlay fields, through reflection. The helpers tap
 * views with synthetic touch events, pick entries from the ExpandTabView popup and read
 * coordinates from the server's place records.
 */
package com.valrevan.ebao;

import static ebao.server.StubServer.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valrevan.ebao.hangzhou.R;
import com.valrevan.ebao.model.ConditionType;
import com.valrevan.ebao.model.PointEntity;
import com.valrevan.ebao.ui.index.BusinessScopeActivity;
import com.valrevan.ebao.ui.index.FindDrugStoreActivity;
import com.valrevan.ebao.ui.index.FindHospitalActivity;
import com.valrevan.ebao.ui.index.FindOrgActivity;
import com.valrevan.ebao.ui.index.MapNavigationActivity;
import com.valrevan.ebao.ui.map.FindOrgMapActivity;
import com.valrevan.ebao.view.AutoListView;
import com.valrevan.ebao.view.ExpandTabView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 18-21: hospitals, pharmacies, handling offices on a list and a map, the route to an office. */
public class PlacesTest extends AppTestCase {

    @Test
    public void hospitalsPageSearchByNameAndFilterByDistrictAndLevel() {
        FindHospitalActivity screen = launch(FindHospitalActivity.class, null);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // The first page holds 30 hospitals. The footer click loads the remaining 11 for 41 in
        // all, after which the footer reads "已加载全部".
        waitFor(() -> count(list) == 30);
        assertEquals("加载更多", footer(list).getText().toString());
        footer(list).performClick();
        waitFor(() -> count(list) == 41);
        assertEquals("杭州市第一人民医院", titles(list).get(0));
        // Row 30 matches the server's 31st hospital record, so the list keeps the server's order
        // across pages.
        assertEquals(str(server.list("hospitals").get(30).getAsJsonObject(), "hosp_name"), titles(list).get(30));
        assertEquals("已加载全部", footer(list).getText().toString());

        // Tab 0 filters by district and tab 1 by level, and each choice applies on top of the
        // current result: choosing the district gives 6, then adding the level gives 2.
        choose(screen, 0, "西湖区");
        waitFor(() -> count(list) == 6);
        choose(screen, 1, "社区医院");
        waitFor(() -> count(list) == 2);
        assertEquals("[西湖区北山街道社区卫生服务中心, 西湖区翠苑街道社区卫生服务中心]", titles(list).toString());
        // After the choices, the tab bar's text shows both picked entries, one per line.
        assertTrue(textOf(screen.findViewById(R.id.expandtab_view)).contains("西湖区\n社区医院"));

        choose(screen, 0, "全市");
        waitFor(() -> count(list) == 15);
        choose(screen, 1, "三级医院");
        waitFor(() -> count(list) == 11);
        // The name search narrows the 11 third-level hospitals to the 5 whose names contain the
        // search text.
        search(screen, "人民医院");
        waitFor(() -> count(list) == 5);
        for (String name : titles(list)) {
            assertTrue(name, name.contains("人民医院"));
        }
    }

    @Test
    public void pharmaciesPageSearchByNameAndFilterByDistrict() {
        FindDrugStoreActivity screen = launch(FindDrugStoreActivity.class, null);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        waitFor(() -> count(list) == 30);
        footer(list).performClick();
        // After the second page, the list shows every pharmacy the server holds.
        waitFor(() -> count(list) == server.list("pharmacies").size());
        assertEquals(str(server.list("pharmacies").get(30).getAsJsonObject(), "pharm_name"), titles(list).get(30));

        search(screen, "华东");
        // The search gives 4 pharmacies, and the district filter then leaves one.
        waitFor(() -> count(list) == 4);
        choose(screen, 0, "江干区");
        waitFor(() -> count(list) == 1);
        assertEquals("华东大药房(凯旋店)", titles(list).get(0));
    }

    @Test
    public void officesSearchByNameFilterByDistrictAndOpenTheMap() {
        FindOrgActivity screen = launch(FindOrgActivity.class, null);
        AutoListView list = (AutoListView) screen.findViewById(R.id.listview);
        // All offices appear without any footer click, so the office list needs only its first
        // load.
        waitFor(() -> count(list) == server.list("handles").size());
        assertEquals("杭州市医疗保险服务中心", titles(list).get(0));

        choose(screen, 0, "下城区");
        waitFor(() -> count(list) == 2);
        search(screen, "窗口");
        waitFor(() -> count(list) == 1);
        assertEquals("下城区医疗保险经办窗口", titles(list).get(0));

        // The right button in the title bar is shown with an icon, and it opens the office map.
        View map = screen.findViewById(R.id.rightBtn);
        assertEquals(View.VISIBLE, map.getVisibility());
        assertNotNull(((ImageButton) map).getDrawable());
        map.performClick();
        assertEquals(FindOrgMapActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void officeMapPutsEachOfficeAtItsOwnPlaceAndATapShowsItsWindow() {
        JsonObject office = server.find("handles", "handle_id", "J002");
        // Standing at office J002's coordinates puts that office at the middle of the map, where
        // tapCentre taps.
        FindOrgMapActivity screen = mapAt(lat(office), lng(office));
        MapView mapView = (MapView) screen.findViewById(R.id.bmapView);
        assertEquals("找经办机构", text(screen, R.id.tv_title));
        Set<String> placed = new HashSet<>();
        // Positions are compared as "lat,lng" string sets, so the check ignores marker order. It
        // requires one marker position for each distinct office position.
        for (Marker marker : markers(mapView)) {
            placed.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        Set<String> offices = new HashSet<>();
        for (JsonElement e : server.list("handles")) {
            offices.add(lat(e.getAsJsonObject()) + "," + lng(e.getAsJsonObject()));
        }
        assertEquals(offices, placed);

        // The tap on the office at the centre opens its info window. Tapping the phone field
        // starts an ACTION_DIAL intent whose data is "tel:" followed by phone1.
        View window = tapCentre(mapView);
        assertEquals("上城区医疗保险经办窗口", text(window, R.id.tv_name));
        assertEquals(str(office, "address"), text(window, R.id.tv_address));
        window.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + str(office, "phone1"), dial.getDataString());
    }

    @Test
    public void officeWithoutANumberSaysSoAndDialsNothing() {
        JsonObject office = server.find("handles", "handle_id", "J009");
        FindOrgMapActivity screen = mapAt(lat(office), lng(office));
        // Office J009 has no phone number: its window shows "暂无号码", and tapping it starts no
        // activity, so the next started activity is null.
        View window = tapCentre((MapView) screen.findViewById(R.id.bmapView));
        TextView phone = (TextView) window.findViewById(R.id.tv_phone);
        assertEquals("暂无号码", phone.getText().toString());
        phone.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void officeMapWithoutAPositionLoadsNothingAndSaysItIsLocating() {
        FindOrgMapActivity screen = launch(FindOrgMapActivity.class, null);
        // There is no event to wait for here, so the test lets 300 ms pass before checking that no
        // markers were added.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertTrue(markers((MapView) screen.findViewById(R.id.bmapView)).isEmpty());
        screen.findViewById(R.id.rl_location).performClick();
        // Pressing the location button while no position is known gives the "正在定位" toast.
        assertEquals("正在定位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void routeToANearOfficeIsWalkedToAFarOneDrivenAndItsBusinessScopeListed() {
        JsonObject office = server.find("handles", "handle_id", "J002");
        FindOrgMapActivity map = mapAt(lat(office), lng(office));
        // The route button in J002's window gives the intent that both route screens below are
        // launched with.
        tapCentre((MapView) map.findViewById(R.id.bmapView)).findViewById(R.id.tv_daozhe).performClick();
        Intent toOffice = shadowOf(map).getNextStartedActivity();

        // 0.005 degrees of latitude is about 555 m (one degree is about 111 km), and that distance
        // gets a walking route. 0.05 degrees, about 5.56 km, gets a driving route. Each screen
        // holds only one of the two overlays.
        MapNavigationActivity near = route(toOffice, lat(office) + 0.005, lng(office), "555m");
        assertNotNull(field(near, "walkOverlay"));
        assertNull(field(near, "driveOverlay"));
        MapNavigationActivity far = route(toOffice, lat(office) + 0.05, lng(office), "5.56km");
        assertNull(field(far, "walkOverlay"));
        assertNotNull(field(far, "driveOverlay"));

        // The popup used here is the far route screen's, which is still showing; its business-area
        // entry opens BusinessScopeActivity.
        popup().getContentView().findViewById(R.id.business_area).performClick();
        BusinessScopeActivity scope = open(far, BusinessScopeActivity.class);
        ViewGroup groups = (ViewGroup) scope.findViewById(R.id.layout);
        waitFor(() -> groups.getChildCount() == 5);
        String shown = textOf(groups);
        for (String group : new String[]{"参保登记", "医保待遇", "零星报销"}) {
            assertTrue(shown, shown.contains(group));
        }
        // The first group starts with 8 items, so the extra item is hidden. Its tBtn expands the
        // group to 9 items, which shows the hidden one.
        ListView items = (ListView) groups.getChildAt(0).findViewById(R.id.listView);
        assertEquals(8, items.getChildCount());
        assertTrue(shown.contains("单位参保登记"));
        assertFalse(shown.contains("大学生参保登记"));
        groups.getChildAt(0).findViewById(R.id.tBtn).performClick();
        waitFor(() -> items.getChildCount() == 9);
        assertTrue(textOf(items).contains("大学生参保登记"));
    }

    /** An office the server gives no position opens on the route screen too, its marker at 0,0. */
    @Test
    public void routeScreenTakesAnOfficeWithoutAPosition() {
        locateAt(30.25, 120.17);
        ArrayList<PointEntity.HandleListBean> offices = new ArrayList<>();
        // Empty strings are passed for the remaining fields, so the office's marker lands at
        // latitude 0. The test checks that exactly one marker is placed.
        offices.add(new PointEntity.HandleListBean("J100", "临时经办点", "", "", "", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapNavigationActivity.class).putExtra("list", offices);
        MapNavigationActivity screen = Robolectric.buildActivity(MapNavigationActivity.class, intent).setup().get();
        List<Marker> placed = markers((MapView) screen.findViewById(R.id.mSecurityMap));
        assertEquals(1, placed.size());
        assertEquals(0, placed.get(0).getPosition().latitude, 0);
    }

    /** Opens the route screen at the given position, taps the office's marker and asks for the route. */
    private static MapNavigationActivity route(Intent toOffice, double latitude, double longitude, String distance) {
        locateAt(latitude, longitude);
        MapNavigationActivity screen = Robolectric.buildActivity(MapNavigationActivity.class, toOffice).setup().get();
        // Idling the main looper runs the screen's posted work before the map is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        View map = screen.findViewById(R.id.mSecurityMap);
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
        View pop = popup().getContentView();
        assertEquals("上城区医疗保险经办窗口", text(pop, R.id.name));
        // The popup must show the office name and the expected distance text. After the go button
        // is clicked, that button hides, and the method waits until one of the two route overlays
        // exists.
        assertEquals(distance, text(pop, R.id.distance));
        pop.findViewById(R.id.go_image_view).performClick();
        assertEquals(View.GONE, pop.findViewById(R.id.go_image_view).getVisibility());
        waitFor(() -> field(screen, "walkOverlay") != null || field(screen, "driveOverlay") != null);
        return screen;
    }

    /** Stands at the place given and opens the office map; returns once the offices are marked. */
    private static FindOrgMapActivity mapAt(double latitude, double longitude) {
        locateAt(latitude, longitude);
        FindOrgMapActivity screen = launch(FindOrgMapActivity.class, null);
        MapView mapView = (MapView) screen.findViewById(R.id.bmapView);
        // The method returns only once the map has one marker per server office, so callers can
        // tap at once.
        waitFor(() -> markers(mapView).size() == server.list("handles").size());
        return screen;
    }

    /** Taps the middle of the map (where the person stands) and returns the info window shown. */
    private static View tapCentre(MapView mapView) {
        tap(mapView, mapView.getWidth() / 2f, mapView.getHeight() / 2f);
        // The info window is taken to be the MapView's last child, the view added by the tap.
        return mapView.getChildAt(mapView.getChildCount() - 1);
    }

    private static double lat(JsonObject place) {
        // The coordinate is parsed from its string form, so a blank or non-numeric value throws
        // NumberFormatException.
        return Double.parseDouble(str(place, "latitude"));
    }

    private static double lng(JsonObject place) {
        return Double.parseDouble(str(place, "longitude"));
    }

    /** Gives the device a last known position, which the location stand-in reports. */
    private static void locateAt(double latitude, double longitude) {
        // Fine-location permission is granted first so that the app is allowed to read the
        // position.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The fix is stamped with the current time so that it is not older than the moment the
        // screen starts.
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point, 50 ms apart, make a single tap; the meta state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The markers the map holds (the map stand-in keeps its overlays in BaiduMap.overlays). */
    private static List<Marker> markers(MapView view) {
        List<Marker> markers = new ArrayList<>();
        // The map object's private overlays field is read through reflection, and overlays other
        // than markers are skipped.
        for (Object overlay : (List<?>) field(view.getMap(), "overlays")) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField only searches the owner's own class, not its superclasses. Any
            // reflection failure becomes an AssertionError that carries the cause, so the test
            // fails rather than passing silently.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the filter tab and picks the entry shown as name. */
    private static void choose(Activity screen, int tab, String name) {
        ExpandTabView tabs = (ExpandTabView) screen.findViewById(R.id.expandtab_view);
        // Clicking tab `tab` opens a popup whose content is a ListView of ConditionType entries,
        // matched by getName.
        tabs.getChildAt(tab).performClick();
        ListView options = (ListView) popup().getContentView();
        for (int i = 0; i < options.getCount(); i++) {
            if (((ConditionType) options.getItemAtPosition(i)).getName().equals(name)) {
                // A fresh row view is built from the adapter so the click is delivered with the
                // right position and id (both i).
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                return;
            }
        }
        throw new AssertionError("no filter entry " + name);
    }
}
