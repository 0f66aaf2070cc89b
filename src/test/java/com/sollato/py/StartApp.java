/*
 * Opens the app's launcher activity from the manifest under Robolectric, with native graphics on a
 * fixed 360x640dp xhdpi screen, then jumps the guide's pager to its last page and taps start to
 * reach the next screen. Each screen goes through show: it builds and sets up the activity, calls
 * waitForAnswers, and waits until no Glide request in the view tree is running. It then draws the
 * decor view into a bitmap, saves it as a PNG and prints the visible non-empty texts. loading and
 * printTexts both walk the view tree depth first.
 */
package com.sollato.py;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.Request;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stub shop server, then the manifest's launcher under Robolectric; saves
 * a PNG of each screen in target/start/ and prints the texts it shows. Run only on demand.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends ShopTestCase {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent is limited to this package, so launchers of other apps never match; get(0)
        // takes the first match, and an empty result throws IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Activity guide = show(Class.forName(launcher.activityInfo.name), main, "1-launcher");

        ViewPager pager = (ViewPager) guide.findViewById(R.id.activity_help_pager);
        // The last page is count minus one, the page a user reaches after swiping through the
        // whole guide.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        guide.findViewById(R.id.start_button).performClick();
        // Under Robolectric the tap only records the started intent; it is read back here and
        // built by show as the next screen.
        Intent next = shadowOf(guide).getNextStartedActivity();
        show(Class.forName(next.getComponent().getClassName()), next, "2-home");
    }

    private Activity show(Class<?> cls, Intent intent, String name) throws Exception {
        Activity activity = (Activity) Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
        waitForAnswers();
        View root = activity.getWindow().getDecorView();
        // Without this wait the PNG could catch placeholders instead of the images Glide is still
        // loading.
        waitFor(() -> !loading(root));
        // The bitmap takes the decor view's laid-out size, which setup gave it from the configured
        // qualifiers; 360x640dp at xhdpi, twice mdpi, is 720x1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // Creates target/start on the first run; the result is not checked, so an existing
        // directory does not matter.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + cls.getSimpleName() + " (" + file + ")");
        printTexts(root);
        return activity;
    }

    /** True while an image that Glide loads into a view of the tree is neither shown nor failed. */
    private static boolean loading(View view) {
        // Glide keeps its request in the view's tag; a tag of any other type, or none, is passed
        // over.
        if (view.getTag() instanceof Request && ((Request) view.getTag()).isRunning()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (loading(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden branch is
        // skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
