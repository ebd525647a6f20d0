package app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.app.job.JobInfo;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class CompatHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void collectionInfoIsOneRowOrOneColumn() {
        AccessibilityNodeInfo.CollectionInfo rows = AccessibilityHelper.createCollectionInfoRows(5);
        assertEquals(5, rows.getRowCount());
        assertEquals(1, rows.getColumnCount());
        assertFalse(rows.isHierarchical());
        AccessibilityNodeInfo.CollectionInfo columns = AccessibilityHelper.createCollectionInfoColumns(3);
        assertEquals(1, columns.getRowCount());
        assertEquals(3, columns.getColumnCount());

        AccessibilityNodeInfo.CollectionItemInfo row = AccessibilityHelper.createRowItemInfo(2, true);
        assertEquals(2, row.getRowIndex());
        assertEquals(0, row.getColumnIndex());
        assertEquals(1, row.getRowSpan());
        assertEquals(1, row.getColumnSpan());
        assertTrue(row.isHeading());
        AccessibilityNodeInfo.CollectionItemInfo column = AccessibilityHelper.createColumnItemInfo(4, false);
        assertEquals(0, column.getRowIndex());
        assertEquals(4, column.getColumnIndex());
        assertFalse(column.isHeading());
    }

    @Test
    public void historicalExitReasonsAreTheRecordedOnes() {
        ActivityManager manager = app.getSystemService(ActivityManager.class);
        shadowOf(manager).addApplicationExitInfo(app.getPackageName(), 11, ApplicationExitInfo.REASON_CRASH, 1);
        shadowOf(manager).addApplicationExitInfo(app.getPackageName(), 12, ApplicationExitInfo.REASON_LOW_MEMORY, 0);

        List reasons = AccessibilityHelper.getHistoricalExitReasons(manager);

        assertEquals(2, reasons.size());
    }

    @Test
    public void windowInsetsCallsReachTheFramework() {
        View view = new View(app);
        boolean[] prepared = {false};
        view.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
            @Override
            public void onPrepare(WindowInsetsAnimation animation) {
                prepared[0] = true;
            }

            @Override
            public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> animations) {
                return insets;
            }
        });
        AccessibilityHelper.clearWindowInsetsAnimationCallback(view);
        view.dispatchWindowInsetsAnimationPrepare(new WindowInsetsAnimation(WindowInsets.Type.ime(), null, 100));
        assertFalse(prepared[0]);

        WindowInsets.Builder builder = new WindowInsets.Builder();
        AccessibilityHelper.setWindowInsets(builder, WindowInsets.Type.systemBars(), Insets.of(1, 2, 3, 4));
        assertEquals(Insets.of(1, 2, 3, 4), builder.build().getInsets(WindowInsets.Type.systemBars()));
    }

    @Test
    public void audioFocusIsRequestedWithDelayedGainAndAbandoned() {
        AudioManager manager = app.getSystemService(AudioManager.class);
        AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build();
        AudioManager.OnAudioFocusChangeListener listener = focusChange -> { };
        AudioFocusRequest.Builder builder = AudioFocusHelper.createAudioFocusRequestBuilder();
        AudioFocusHelper.applyAudioAttributes(builder, attributes);
        AudioFocusHelper.enableDelayedFocusGain(builder);
        AudioFocusHelper.setFocusChangeListener(builder, listener, new Handler(Looper.getMainLooper()));
        AudioFocusRequest request = builder.build();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.getFocusGain());
        assertTrue(request.acceptsDelayedFocusGain());
        assertSame(attributes, request.getAudioAttributes());

        AudioFocusHelper.requestAudioFocus(manager, request);
        ShadowAudioManager.AudioFocusRequest requested = shadowOf(manager).getLastAudioFocusRequest();
        assertSame(request, requested.audioFocusRequest);
        assertSame(listener, requested.listener);
        AudioFocusHelper.abandonAudioFocus(manager, request);
        assertSame(request, shadowOf(manager).getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void frameworkOddsGiveTheNamedValues() {
        assertTrue(AudioFocusHelper.getSrgbColorSpace().isSrgb());
        assertEquals("en-us", AudioFocusHelper.createLanguageRange("en-US").getRange());
        View view = new View(app);
        AudioFocusHelper.setImportantForAutofillYes(view);
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_YES, view.getImportantForAutofill());
    }

    @Test
    public void taskAndJobSetupPassTheirValuesOn() throws Exception {
        ActivityManager.TaskDescription task = TaskJobHelper.createTaskDescription("Glucose", 0xFF112233);
        assertEquals("Glucose", task.getLabel());
        assertEquals(0xFF112233, task.getPrimaryColor());

        JobInfo.Builder job = new JobInfo.Builder(1, new ComponentName(app, "Job"));
        TaskJobHelper.markJobImportantWhileForeground(job);
        NetworkRequest network = new NetworkRequest.Builder().build();
        TaskJobHelper.setJobRequiredNetwork(job, network);
        JobInfo info = job.build();
        assertTrue(info.isImportantWhileForeground());
        assertEquals(network, info.getRequiredNetwork());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        int[] allocator = {-1};
        ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(png.toByteArray())), (decoder, imageInfo, source) -> {
            TaskJobHelper.useSoftwareAllocator(decoder);
            allocator[0] = decoder.getAllocator();
        });
        assertEquals(ImageDecoder.ALLOCATOR_SOFTWARE, allocator[0]);
    }
}
