/*
 * Checks that every visible clickable view on a screen has a nonzero size and, unless it is inside
 * a scroll view, ends within the first 470 px. unreachable measures and lays out the content root
 * at a fixed phone size. walk then descends the view tree, carrying each view's offset from the
 * top and whether an ancestor scrolls.
 */
package com.dormelio.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dormelio.R;
import com.dormelio.activity.BxserviceAct;
import com.dormelio.activity.SetupAct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Every entry the code makes clickable shows at a size a finger can hit. */
public class EntrySizeTest extends CoreAppTest {

    /**
     * Lays the screen out on a 320x470 px phone and names each shown view the code made clickable
     * that has no size, or that lies below the screen with no scroll view to bring it up.
     */
    private List<String> unreachable(Activity a) {
        View root = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 470);
        List<String> out = new ArrayList<>();
        walk(root, 0, false, out);
        return out;
    }

    private void walk(View v, int top, boolean scrolls, List<String> out) {
        // A hidden view is skipped together with its whole subtree, so entries inside a hidden
        // container are never checked.
        if (v.getVisibility() != View.VISIBLE) return;
        // top is the sum of the ancestors' tops and getBottom is relative to the parent, so this
        // is the bottom on screen: a child with bottom 440 in a group at top 50 gives 490, past
        // 470.
        int bottom = top + v.getBottom();
        if (v.hasOnClickListeners() && (v.getWidth() == 0 || v.getHeight() == 0 || !scrolls && bottom > 470)) {
            out.add(v.getResources().getResourceEntryName(v.getId()) + " " + v.getWidth() + "x" + v.getHeight());
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                // The flag includes v itself when it is a ScrollView, so its children may extend
                // below the screen.
                walk(((ViewGroup) v).getChildAt(k), top + v.getTop(), scrolls || v instanceof ScrollView, out);
            }
        }
    }

    @Test
    public void settingsAndOwnerServicesEntriesHaveSize() {
        SetupAct setup = open(SetupAct.class, null);
        BxserviceAct hub = open(BxserviceAct.class, null);
        // Makes sure the hub has at least one clickable entry, so an empty result cannot pass
        // trivially.
        assertTrue(hub.findViewById(R.id.img_jxscx).hasOnClickListeners());
        assertEquals(List.of(), unreachable(setup));
        assertEquals(List.of(), unreachable(hub));
        assertEquals(List.of(), unreachable(open(com.dormelio.activity.MainAct.class, null)));
    }
}
