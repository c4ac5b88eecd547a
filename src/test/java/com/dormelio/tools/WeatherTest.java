/*
 * Robolectric tests of the weather screens: the detail pager over the located city and the saved
 * cities, the page limit with many saved cities, and adding and deleting a city in the list.
 * Cities are seeded directly into the Weather table through BaseDao. The expected temperatures
 * come from temp(), which repeats the day-of-year formula, so the assertions hold on any day.
 */
package com.dormelio.tools;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormelio.AppTest;
import com.dormelio.R;
import com.dormelio.activity.WeatherCityAct;
import com.dormelio.activity.WeatherCityAddAct;
import com.dormelio.activity.WeatherDetailAct;
import com.entity.Weather;

import basic.dao.BaseDao;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class WeatherTest extends AppTest {

    private BaseDao<Weather> dao() {
        return new BaseDao<Weather>(app);
    }

    private List<Weather> stored(String where) {
        return dao().findAllByWhere(Weather.class, where);
    }

    private void save(String city) {
        Weather w = new Weather();
        w.setCityName(city);
        w.setWeateher("晴");
        dao().save(w);
    }

    /** Today's range from the city's seeds in core.json, as the server computes it. */
    private static String temp(int low, int high) {
        // Worked example: on day 100, k % 3 is 1 and k % 4 is 0, so temp(-2, 9) gives -1℃~9℃.
        int k = LocalDate.now().getDayOfYear();
        return (low + k % 3) + "℃~" + (high + k % 4) + "℃";
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The pager's page whose city label is city, after selecting page i; null if none. */
    private View page(ViewPager pager, int i, String city) {
        // ViewPager keeps only the pages near the current one as children, so the page is selected
        // first and then found by its city label rather than by child index.
        pager.setCurrentItem(i);
        for (int c = 0; c < pager.getChildCount(); c++) {
            if (city.equals(text(pager.getChildAt(c), R.id.tv_city))) {
                return pager.getChildAt(c);
            }
        }
        return null;
    }

    @Test
    public void weatherPagesShowEachCitysOwnForecast() {
        save("上海");
        save("拉萨");
        save("广州");
        WeatherDetailAct act = open(WeatherDetailAct.class, new Intent().putExtra("city", "北京"));
        // Three seeds plus the located 北京 make four rows. Exactly one of them, 拉萨, keeps the temp
        // -----, and the pager shows no page labelled 拉萨.
        waitFor(() -> stored("temp='-----'").size() == 1);
        assertEquals(4, stored("").size());
        assertEquals("拉萨", stored("temp='-----'").get(0).getCityName());
        ViewPager pager = act.findViewById(R.id.whatsnew_viewpager);
        assertEquals(temp(-2, 9), text(page(pager, 0, "北京"), R.id.tv_temp));
        assertEquals(temp(8, 16), text(page(pager, 1, "上海"), R.id.tv_temp));
        assertNull(page(pager, 2, "拉萨"));
        assertEquals(temp(16, 25), text(page(pager, 3, "广州"), R.id.tv_temp));
    }

    @Test
    public void pagerWithNoSavedCityShowsLocatedCity() {
        WeatherDetailAct act = open(WeatherDetailAct.class, new Intent().putExtra("city", "北京"));
        // With no saved city, only the located city is stored, which makes one row.
        waitFor(() -> stored("").size() == 1);
        assertEquals(temp(-2, 9), text(page(act.findViewById(R.id.whatsnew_viewpager), 0, "北京"), R.id.tv_temp));
    }

    @Test
    public void fifteenSavedCitiesAndTheLocatedOneFillFifteenPages() {
        // Fifteen saved cities plus the located one would make sixteen, but the pager has 15
        // pages, 15 rows stay stored and 北京 is still on page 0.
        for (String c : "上海 广州 深圳 天津 重庆 杭州 南京 武汉 成都 西安 沈阳 长沙 郑州 济南 青岛".split(" ")) {
            save(c);
        }
        WeatherDetailAct act = open(WeatherDetailAct.class, new Intent().putExtra("city", "北京"));
        ViewPager pager = act.findViewById(R.id.whatsnew_viewpager);
        assertEquals(15, pager.getAdapter().getCount());
        waitFor(() -> stored("").size() == 15);
        assertEquals(temp(-2, 9), text(page(pager, 0, "北京"), R.id.tv_temp));
    }

    /**
     * Picks an entry by its text from a dialog whose content view is a bare ListView. It throws
     * with the missing item's name when the entry is absent, so a wrong list fails at once.
     */
    private void pick(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(lv.getAdapter().getItem(i))) {
                lv.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item);
    }

    @Test
    public void addedCityIsListedWithItsWeatherAndASavedOneIsRefused() {
        // 广州 is already saved, so choosing 广州市 gives the 此城市已经添加 toast. Choosing 深圳市 then starts
        // the next screen with city 深圳, without the 市 suffix.
        save("广州");
        WeatherCityAddAct add = open(WeatherCityAddAct.class, null);
        add.findViewById(R.id.tv_province).performClick();
        pick("广东省");
        add.findViewById(R.id.tv_city).performClick();
        pick("广州市");
        assertEquals("此城市已经添加", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_city).performClick();
        pick("深圳市");
        Intent next = nextStarted();
        assertEquals("深圳", next.getStringExtra("city"));

        WeatherCityAct list = open(WeatherCityAct.class, next);
        ListView lv = list.findViewById(R.id.lv_list);
        // The list holds the saved 广州 and the new 深圳 as row 1, with 深圳's forecast.
        waitFor(() -> lv.getAdapter().getCount() == 2);
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("深圳", text(row, R.id.tv_city));
        assertEquals(temp(17, 26), text(row, R.id.tv_temp));

        // In edit mode the row's left icon and then iv_delete remove 深圳, which leaves only 广州
        // stored.
        list.findViewById(R.id.iv_weather_edit).performClick();
        row = lv.getAdapter().getView(1, null, lv);
        row.findViewById(R.id.iv_weather_left_icon).performClick();
        row.findViewById(R.id.iv_delete).performClick();
        assertEquals(1, stored("").size());
        assertEquals("广州", stored("").get(0).getCityName());
    }
}
