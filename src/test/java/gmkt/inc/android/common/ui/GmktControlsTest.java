/*
 * Tests the shared image controls against GMKT_ImageDownloader's static mImageCache, which setUp
 * clears so each test starts uncached. Cases: a download is cached and reused, and a view rebound
 * to a cached image keeps it when its earlier download finishes later. Also covered:
 * RecycleImageButton and SYTADOR_ImageRoundedView keep usable bitmaps, and
 * GMKT_SegmentedRadioGroup gives each child a background by its position.
 */
package gmkt.inc.android.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.sytador.util.qdrive.quick.TestSupport;

import gmkt.inc.android.common.network.download.image.GMKT_ImageDownloader;
import gmkt.inc.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GmktControlsTest {

    private static final String URL = "http://service.example/images/parcel.png";

    private final Context context = TestSupport.context();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        GMKT_ImageDownloader.mImageCache.clear();
    }

    private static Bitmap shown(ImageView view) {
        // Null while nothing is shown. The cast assumes the drawable is a BitmapDrawable.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void anImageIsDownloadedOnceThenTakenFromTheCache() throws Exception {
        ImageView first = new ImageView(context);
        GMKT_ImageDownloader.download(URL, first, 0);
        TestSupport.waitFor(() -> shown(first) != null);
        assertEquals(40, shown(first).getWidth());
        // The bitmap on screen is the same object the cache holds under URL.
        assertSame(shown(first), GMKT_ImageDownloader.mImageCache.get(URL));

        ImageView second = new ImageView(context);
        GMKT_ImageDownloader.download(URL, second, 0);
        // No wait here: the second view gets the cached bitmap at once, as the same object.
        assertSame(shown(first), shown(second));
    }

    @Test
    public void aViewReboundToACachedImageKeepsItWhenItsEarlierDownloadEnds() throws Exception {
        // Background work goes to a paused executor, so the first download stays queued until
        // runAll while the view is rebound to an image already cached.
        PausedExecutorService downloads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(downloads);
        ImageView view = new ImageView(context);
        GMKT_ImageDownloader.download(URL, view, 0);

        Bitmap cached = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        GMKT_ImageDownloader.mImageCache.put("http://service.example/images/other.png", cached);
        GMKT_ImageDownloader.download("http://service.example/images/other.png", view, 0);
        // runAll finishes the earlier download and idle delivers its result on the main thread.
        // That late result must not replace the cached bitmap the view now shows.
        downloads.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        downloads.shutdown();
        assertSame(cached, shown(view));
    }

    @Test
    public void theRecycleButtonKeepsItsImageWhenItsBackgroundChanges() {
        RecycleImageButton button = new RecycleImageButton(context);
        Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        button.setImageBitmap(image);
        // Changing the background after setImageBitmap must leave the image in place.
        button.setBackgroundColor(Color.WHITE);
        assertSame(image, shown(button));
    }

    @Test
    public void theRoundedViewDrawsTheDownloadedImageAndLeavesTheCachedBitmapUsable() throws Exception {
        SYTADOR_ImageRoundedView rounded = new SYTADOR_ImageRoundedView(context);
        rounded.setRoundPixel(8);
        GMKT_ImageDownloader.download(URL, rounded, 0);
        TestSupport.waitFor(() -> shown(rounded) != null);

        // An exact 20 by 20 measure and layout gives the view a size, so draw renders the 8-pixel
        // rounded corners. The cached bitmap must not be recycled by that drawing.
        rounded.measure(View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20, View.MeasureSpec.EXACTLY));
        rounded.layout(0, 0, 20, 20);
        rounded.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
        assertFalse(GMKT_ImageDownloader.mImageCache.get(URL).isRecycled());
    }

    @Test
    public void theSegmentedGroupGivesItsChildrenTheirBackgrounds() {
        GMKT_SegmentedRadioGroup group = new GMKT_SegmentedRadioGroup(context, Robolectric.buildAttributeSet().build());
        for (int i = 0; i < 3; i++) {
            group.addView(new RadioButton(context));
        }
        // Called by hand because the group is built in code, not inflated. With three children it
        // sets left, middle and right backgrounds.
        group.onFinishInflate();

        assertEquals(R.drawable.segment_radio_left, shadowOf(group.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.segment_radio_middle, shadowOf(group.getChildAt(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.segment_radio_right, shadowOf(group.getChildAt(2).getBackground()).getCreatedFromResId());
    }
}
