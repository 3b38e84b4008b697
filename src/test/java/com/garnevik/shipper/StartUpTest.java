package com.garnevik.shipper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.garnevik.shipper.home.SelectCityActivity;
import com.garnevik.shipper.util.MyPreference;
import com.ixvivel.networkmodule.entity.AreaInfoEntity;
import com.ixvivel.networkmodule.entity.CityInfoEntity;
import com.ixvivel.networkmodule.entity.ProvinceInfoEntity;
import com.ixvivel.networkmodule.utils.AJsonObjectSerialization;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: splash, region lists, the tab shell, the update prompt and the located city. */
@Config(shadows = StartUpTest.HefeiGeocoder.class)
public class StartUpTest extends BackendTest {

    /** The geocoder of a device in Hefei. */
    @Implements(Geocoder.class)
    public static class HefeiGeocoder {
        /**
         * Ignores the coordinates and maxResults and returns a single address whose admin area is
         * 安徽省 and locality is 合肥市; startUpStoresTheLocatedProvinceAndCity expects exactly these
         * two strings under the keys prince and city.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("安徽省");
            address.setLocality("合肥市");
            return Collections.singletonList(address);
        }
    }

    @Test
    public void splashStoresTheRegionsThenOpensFourTabs() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MyPreference regions = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        // The next started activity is read only after all three lists are non-empty, because the
        // picker below needs every level to be present.
        waitFor(() -> !regions.getProvince().isEmpty() && !regions.getCity().isEmpty() && !regions.getArea().isEmpty());

        // Advances the main looper's clock by one second, so work the splash posted with a delay
        // up to then runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        // mTabHost is a static field of MainActivity, so it refers to the activity built most
        // recently; index 3 is the fourth tab.
        assertEquals(4, MainActivity.mTabHost.getTabWidget().getTabCount());
        TextView meTab = MainActivity.mTabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tabText);
        assertEquals("我的", meTab.getText().toString());

        // the stored regions are what the region picker offers: 江苏省 → 无锡市 → 梁溪区
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ShadowActivity shadowPicker = shadowOf(picker);
        tap(picker.findViewById(R.id.listview1), "江苏省");
        tap(picker.findViewById(R.id.listview2), "无锡市");
        tap(picker.findViewById(R.id.listview3), "梁溪区");
        picker.OnTitleRightButtonClick();
        Intent picked = shadowPicker.getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
        assertEquals(10, picked.getIntExtra("province_id", 0));
        assertEquals(81, picked.getIntExtra("city_id", 0));
        assertEquals("梁溪区", picked.getStringExtra("area_name"));
        assertEquals(810, picked.getIntExtra("area_id", 0));
    }

    @Test
    public void theRegionPickerReturnsTheTappedAreaOfTheChosenCity() {
        // 朝阳区 is in 北京市 and in 长春市; 北京市 has more areas than there are provinces
        MyPreference regions = MyPreference.getInstance(RuntimeEnvironment.getApplication());
        // Replaces the stored lists with two provinces, two cities and four areas, so the picker
        // works only from these.
        regions.setProvince(AJsonObjectSerialization.json2List(
                "[{\"province_id\":1,\"province_name\":\"北京市\"},{\"province_id\":22,\"province_name\":\"吉林省\"}]", ProvinceInfoEntity.class));
        regions.setCity(AJsonObjectSerialization.json2List("[{\"city_id\":1,\"city_name\":\"北京市\",\"province_id\":1},"
                + "{\"city_id\":220,\"city_name\":\"长春市\",\"province_id\":22}]", CityInfoEntity.class));
        regions.setArea(AJsonObjectSerialization.json2List("[{\"zone_id\":1,\"zone_name\":\"东城区\",\"city_id\":1},"
                + "{\"zone_id\":3,\"zone_name\":\"西城区\",\"city_id\":1},{\"zone_id\":2,\"zone_name\":\"朝阳区\",\"city_id\":1},"
                + "{\"zone_id\":2204,\"zone_name\":\"朝阳区\",\"city_id\":220}]", AreaInfoEntity.class));
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        tap(picker.findViewById(R.id.listview1), "北京市");
        tap(picker.findViewById(R.id.listview2), "北京市");
        tap(picker.findViewById(R.id.listview3), "朝阳区");
        picker.OnTitleRightButtonClick();
        Intent picked = shadowOf(picker).getResultIntent();
        // Area id 2 is the 朝阳区 with city_id 1; the 朝阳区 of 长春市 has id 2204, so a match on the area
        // name alone could return the wrong one.
        assertEquals(1, picked.getIntExtra("city_id", 0));
        assertEquals(2, picked.getIntExtra("area_id", 0));
    }

    @Test
    public void startUpOffersTheNewerVersion() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent prompt = shadowOf(main).getNextStartedActivity();
        assertEquals(SoftwareUpdateActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("新版本发布\n优化发货体验", prompt.getStringExtra("m_update_desc"));
        AppApplication app = (AppApplication) main.getApplication();
        // Only the path at the end of the stored URL is fixed; its start is not compared.
        assertTrue(app.getStringValue("apk_download_url").endsWith("/common/app/shipper-2.apk"));
    }

    @Test
    public void startUpStoresTheLocatedProvinceAndCity() {
        // Enables the GPS provider and feeds it a current fix before MainActivity is built;
        // HefeiGeocoder ignores the coordinates themselves.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.86);
        here.setLongitude(117.28);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(
                android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main looper's queued work so the located province and city are stored before
        // the values are read.
        shadowOf(Looper.getMainLooper()).idle();
        AppApplication app = (AppApplication) main.getApplication();
        assertEquals("安徽省", app.getStringValue("prince"));
        assertEquals("合肥市", app.getStringValue("city"));
    }
}
