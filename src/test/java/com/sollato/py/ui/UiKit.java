/*
 * Helpers that drive the screens in Robolectric tests as a user would, and that read back what the
 * screens show. Some reach into library internals by reflection, such as the refresh listeners and
 * a pager child's position, and turn a reflection failure into an AssertionError so the test fails
 * plainly. started and open both read the application's queue of started intents, so each call
 * consumes the next intent. Shares is a Robolectric shadow that a test class enables through
 * Config shadows.
 */
package com.sollato.py.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.umeng.socialize.ShareAction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What a user does on the screens: pull a list, pick a row or a tab, follow to the next screen. */
public final class UiKit {
    private UiKit() {
    }

    /** Records the text, title and link the app hands to the share service (the stand-in keeps none). */
    @Implements(ShareAction.class)
    public static class Shares {
        /**
         * Static so tests can read it without the shadow instance; entries are appended in the
         * order the app calls the three methods and stay across tests until a test clears the
         * list.
         */
        public static final List<String> handed = new ArrayList<>();
        @RealObject
        private ShareAction real;

        @Implementation
        protected ShareAction withText(String text) {
            handed.add(text);
            // Returning the real object keeps the app's builder chain working for its next call.
            return real;
        }

        @Implementation
        protected ShareAction withTitle(String title) {
            handed.add(title);
            return real;
        }

        @Implementation
        protected ShareAction withTargetUrl(String url) {
            handed.add(url);
            return real;
        }
    }

    /**
     * A pull on the list's edge (BOTTOM loads more, TOP reloads): its listener gets the direction
     * (a SwipeRefreshLayout is pulled from the top only).
     */
    public static void pull(View swipy, SwipyRefreshLayoutDirection direction) {
        try {
            boolean top = swipy instanceof SwipeRefreshLayout;
            // The listener is read from the non-public field and called directly, which skips the
            // touch gesture and the refresh animation.
            Field f = (top ? SwipeRefreshLayout.class : SwipyRefreshLayout.class).getDeclaredField("mListener");
            f.setAccessible(true);
            // SwipeRefreshLayout's listener takes no direction, so direction is ignored for it.
            if (top) {
                ((SwipeRefreshLayout.OnRefreshListener) f.get(swipy)).onRefresh();
            } else {
                ((SwipyRefreshLayout.OnRefreshListener) f.get(swipy)).onRefresh(direction);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static int rows(RecyclerView list) {
        // A list with no adapter yet counts as 0 rows, so a wait can poll it before the first
        // answer arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Row i of the list, laid out in a space large enough to hold every row. */
    public static View row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
        // next line would then throw; a 20000 px square is used so that every row gets laid out.
        int spec = View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY);
        list.measure(spec, spec);
        list.layout(0, 0, 20000, 20000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The first view of the given class in the screen's tree. */
    public static <T extends View> T find(View root, Class<T> cls) {
        if (cls.isInstance(root)) {
            return cls.cast(root);
        }
        // Depth first, children in index order, so the first match in that order wins; null when
        // nothing in the tree matches.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The window the screen opened last (a popup or an overlay). */
    public static View lastWindow(Activity activity) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // The last view the window manager added; an empty list throws.
        return views.get(views.size() - 1);
    }

    /** The address a web screen loaded. */
    public static String loadedUrl(Activity web) {
        return shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Page i of the pager, once the pager holds it (the selected page and its neighbours). */
    public static View page(ViewPager pager, int i) {
        try {
            // ViewPager.LayoutParams.position is not public; it holds the adapter position the
            // pager gave the child, which the child order need not follow.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (position.getInt(pager.getChildAt(c).getLayoutParams()) == i) {
                    return pager.getChildAt(c);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Pages beyond the offscreen limit of the current page are not children, so asking for one
        // fails here.
        throw new AssertionError("no page " + i);
    }

    /** A tap on tab i (a second tap on the selected tab reselects it). */
    public static void tab(TabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
    }

    /** The screen started last, which must be of the given class. */
    public static Intent started(Class<?> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Comparing class names gives a readable failure; when nothing was started the intent is
        // null and this throws NullPointerException instead.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen started last, as the system would. */
    public static <T extends Activity> T open(Class<T> cls) {
        // The intent's extras reach the activity, and setup runs it through create, start and
        // resume.
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }
}
