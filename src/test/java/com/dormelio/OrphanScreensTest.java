/*
 * Smoke tests for activities nothing in the app starts. Each test opens one screen with the extras
 * it reads and checks one visible result: a field's text, a grid or pager count, a tab, or a set
 * content view. Two helpers read a TextView's text and a GridView adapter's size.
 */
package com.dormelio;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dormelio.activity.*;
import com.entity.Incoice;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens that nothing in the app starts: each opens with the extras its code reads. ApplyOverAct,
 * LifeToolAct, MemberPlanAct, NewRegistAct, PersionAct, PointsServiceAct and RegisteredAct are
 * opened and driven by the account, core and points tests, InsuranceAct by the insurance tests.
 */
public class OrphanScreensTest extends AppTest {

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private int cells(Activity a, int id) {
        return ((GridView) a.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void afinalDemo() {
        Activity a = open(com.example.afinal.MainActivity.class, null);
        assertNotNull(a.findViewById(R.id.button1));
        // Only checks that opening the options menu raises no exception.
        a.openOptionsMenu();
    }

    @Test
    public void events() {
        assertNotNull(shadowOf(open(EventsAct.class, null).getTabHost()).getSpecByTag("tab2"));
    }

    @Test
    public void invoiceConfirm() {
        Incoice inv = new Incoice();
        inv.setNumber("NO123");
        // The entity extra carries an Incoice whose number the screen is expected to show in
        // tv_num.
        Intent i = new Intent().putExtra("condition", "1").putExtra("picPath", "/sdcard/myImage/a.jpg").putExtra("entity", inv);
        assertEquals("NO123", text(open(InvoiceConfirmAct.class, i), R.id.tv_num));
    }

    @Test
    public void modelDetail() {
        Intent i = new Intent().putExtra("id", "m1").putExtra("name", "星辰S1").putExtra("carTypeName", "S1")
                .putExtra("sn", "S1-16MT").putExtra("price", "89800");
        ModelsDeatialAct a = open(ModelsDeatialAct.class, i);
        ViewGroup rows = a.findViewById(R.id.rl_content);
        // Rows are added asynchronously, so the test waits until at least one exists before
        // reading the name.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("星辰S1", text(a, R.id.tv_name));
    }

    @Test
    public void parkingNearInfo() {
        // Exactly one child under the content root shows that the screen set its layout.
        assertEquals(1, ((ViewGroup) open(ParkingNearInfoAct.class, null).findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void providerService() {
        // Five grid cells are expected with no server data prepared.
        assertEquals(5, cells(open(ProviderServiceAct.class, null), R.id.gv_providerservice));
    }

    @Test
    public void specialOffersInfo() {
        assertEquals("优惠信息", text(open(SpecialOffersInfoAct.class, new Intent().putExtra("salerid", "101")), R.id.tv_title));
    }

    @Test
    public void welcomeGlide() {
        ViewPager p = open(WelcomeGlideAct.class, null).findViewById(R.id.whatsnew_viewpager);
        assertEquals(3, p.getAdapter().getCount());
    }
}
