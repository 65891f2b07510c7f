/*
 * Robolectric tests for three features: the floating widget service that shows over the foreground
 * app, the sticker keyboard activity that shares stickers, and the device-pictures page. The
 * running helper feeds a process list to the shadow ActivityManager, and the widget service reads
 * it to decide whether to show its widget. The static
 * HiArtCheckRunningAppService.widgetIsInPackage is shared by the service and the keyboard, so
 * setUp resets it and some tests preset it. The widget, page and sharedTo helpers reach the widget
 * view, a laid-out keyboard grid and the shared ACTION_SEND intent.
 */
package com.belviren.belviren.pack4.sticker_keyboard;

import static com.belviren.belviren.AppTestSupport.openLanding;
import static com.belviren.belviren.AppTestSupport.pack;
import static com.belviren.belviren.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.belviren.belviren.AppTestSupport;
import com.belviren.belviren.HiArtApplicationClass;
import com.belviren.belviren.R;
import com.belviren.belviren.pack3.mainscreen.editkeyboard.E1_KeyboardTutorialActivity;
import com.belviren.belviren.pack4.sticker_keyboard.service.HiArtCheckRunningAppService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/** The floating widget, the sticker keyboard and device pictures. */
@RunWith(RobolectricTestRunner.class)
public class StickerKeyboardTest {

    /**
     * The application context, used to fetch the system services whose shadows the tests program.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        // The field is static, so a value left by one test would carry into the next without this
        // reset.
        HiArtCheckRunningAppService.widgetIsInPackage = null;
    }

    /** The apps running now, the one on top first. */
    private void running(String... processes) {
        // Each process gets pid 1 and a package list holding only its own name; the list keeps the
        // argument order, so the first name is the app on top.
        List<ActivityManager.RunningAppProcessInfo> infos = new ArrayList<>();
        for (String p : processes)
            infos.add(new ActivityManager.RunningAppProcessInfo(p, 1, new String[]{p}));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(infos);
    }

    private static ImageView widget(HiArtCheckRunningAppService service) throws Exception {
        // The service exposes no getter for its widget, so the private field is read by
        // reflection; renaming chatHead makes this throw NoSuchFieldException.
        Field chatHead = HiArtCheckRunningAppService.class.getDeclaredField("chatHead");
        chatHead.setAccessible(true);
        return (ImageView) chatHead.get(service);
    }

    @Test
    public void widgetFollowsChatAppAndItsTapOpensKeyboardClosingAppScreens() throws Exception {
        // The activity is started first so the test can later check that a widget tap finishes it.
        Activity appScreen = Robolectric.setupActivity(E1_KeyboardTutorialActivity.class);
        running("com.example.notes");
        ServiceController<HiArtCheckRunningAppService> controller = Robolectric.buildService(HiArtCheckRunningAppService.class).create();
        HiArtCheckRunningAppService service = controller.get();
        try {
            watchWidget(service, widget(service), appScreen);
        } finally {
            // The service is destroyed in finally so it stops even when an assertion in
            // watchWidget fails.
            controller.destroy();
        }
        // With the service destroyed, the chat app comes on top again, and after a wait the widget
        // must still be detached.
        running("com.whatsapp");
        Thread.sleep(1500);
        waitFor(() -> true);
        assertFalse("a stopped service shows no widget", widget(service).isAttachedToWindow());
    }

    private void watchWidget(HiArtCheckRunningAppService service, ImageView widget, Activity appScreen) throws Exception {
        // The sleep lets real time pass for the service's periodic check; the notes package is not
        // listed, so no widget is attached.
        Thread.sleep(1500);
        waitFor(() -> true);
        assertFalse("no widget over an app that is not listed", widget.isAttachedToWindow());

        running("com.whatsapp");
        waitFor(() -> widget.isAttachedToWindow());
        // The service records which listed package the widget is showing over.
        assertEquals("com.whatsapp", HiArtCheckRunningAppService.widgetIsInPackage);

        long t = SystemClock.uptimeMillis();
        // A down at x 0, then a move to x 40, makes the following click count as a drag, so no
        // activity starts.
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 0, 0));
        widget.performClick();
        assertNull("a drag is no tap", shadowOf(service).getNextStartedActivity());

        // A down with no move before the click counts as a tap: the keyboard activity starts and
        // the app's own open screen is finished.
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        widget.performClick();
        assertEquals(Act1_StickerKeyBoardActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        assertTrue(appScreen.isFinishing());

        waitFor(() -> widget.isAttachedToWindow());
        // With a launcher on top, the widget is detached again.
        running("com.example.launcher");
        waitFor(() -> !widget.isAttachedToWindow());
    }

    /**
     * Selects the pager page, then waits for a GridView among the pager's kept pages whose adapter
     * has exactly count items and which has laid out at least one child; the count tells the
     * wanted page from its neighbours.
     */
    private GridView page(Activity keyboard, int position, int count) throws Exception {
        ViewPager pager = keyboard.findViewById(R.id.emojis_pager);
        pager.setCurrentItem(position);
        // A one-slot array, because the lambda can only capture effectively final locals.
        final GridView[] grid = new GridView[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                GridView g = pager.getChildAt(i).findViewById(R.id.Emoji_GridView);
                if (g != null && g.getAdapter() != null && g.getAdapter().getCount() == count && g.getChildCount() > 0) {
                    grid[0] = g;
                    return true;
                }
            }
            return false;
        });
        return grid[0];
    }

    /**
     * The keyboard starts a chooser, and the ACTION_SEND intent is wrapped in the chooser's
     * EXTRA_INTENT; the send intent must be addressed to the chat app's package.
     */
    private static Intent sharedTo(Activity keyboard) throws Exception {
        final Intent[] chooser = new Intent[1];
        // getNextStartedActivity consumes the intent, so the assignment inside the condition keeps
        // the first non-null one.
        waitFor(() -> (chooser[0] = shadowOf(keyboard).getNextStartedActivity()) != null);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        return send;
    }

    @Test
    public void stickersAreWatermarkedOrSentAsGifToTheChatApp() throws Exception {
        // Signs in by email, adds pack 21 to the keyboard, and puts this app on top with the chat
        // app behind it.
        openLanding("{\"login_type\":\"email\",\"email\":\"fay@example.com\"}");
        HiArtApplicationClass.addThisPackgeToKeybord(pack(HiArtApplicationClass.getmAllPacksData(), 21), app, "test");
        running(app.getPackageName(), "com.whatsapp");
        HiArtCheckRunningAppService.widgetIsInPackage = "com.whatsapp";

        Activity keyboard = Robolectric.setupActivity(Act1_StickerKeyBoardActivity.class);
        // Page 1 holds the pack's 8 stickers.
        GridView stickers = page(keyboard, 1, 8);
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
        // The first sticker is shared as a PNG file; the side is 64 + 100 + 10 = 174 px, as the
        // assertion message states.
        File png = new File(((Uri) sharedTo(keyboard).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        BufferedImage saved = ImageIO.read(png);
        assertEquals("64 px sticker + 100 px watermark + 10 px space", 174, saved.getWidth());
        assertEquals(174, saved.getHeight());
        assertTrue(keyboard.isFinishing());

        Activity again = Robolectric.setupActivity(Act1_StickerKeyBoardActivity.class);
        GridView grid = page(again, 1, 8);
        // The second sticker is shared as a GIF, checked by the file's first three bytes.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        File gif = new File(((Uri) sharedTo(again).getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        byte[] head = new byte[3];
        new FileInputStream(gif).read(head);
        assertEquals("GIF", new String(head));

        // With no active network, a click only shows the connection toast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = Robolectric.setupActivity(Act1_StickerKeyBoardActivity.class);
        ((Act1_StickerKeyBoardActivity) offline).onStickerClicked("http://localhost:8787/stickers/21/2101.png");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerThatFailsToDownloadSaysSoAndClosesTheDialog() throws Exception {
        Activity keyboard = Robolectric.setupActivity(Act1_StickerKeyBoardActivity.class);
        ((Act1_StickerKeyBoardActivity) keyboard).onStickerClicked("http://localhost:8787/missing/2101.png");
        waitFor(() -> "Error downloading file !!!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The media store: two pictures, each a JPEG file on external storage. */
    public static class MediaStoreImages extends AppTestSupport.QueryOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            images.addRow(new Object[]{picture("42").getPath(), "42"});
            images.addRow(new Object[]{picture("43").getPath(), "43"});
            return images;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The id is the last path segment, so a URI ending in 43 opens DCIM/43.jpg read-only.
            return ParcelFileDescriptor.open(picture(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        private static File picture(String id) {
            // Each call rewrites a black 40 × 30 JPEG under the external storage DCIM folder,
            // creating the folder first.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + id + ".jpg");
            try {
                file.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", file);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return file;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void devicePicturesAreListedAndSharedToTheChatApp() throws Exception {
        // Registered under the MediaStore authority, so the app's media queries reach this
        // provider.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        HiArtCheckRunningAppService.widgetIsInPackage = "com.whatsapp";
        Activity keyboard = Robolectric.setupActivity(Act1_StickerKeyBoardActivity.class);
        // Page 1 lists the two provider rows.
        GridView pictures = page(keyboard, 1, 2);
        // Tapping the second picture opens a dialog whose first content view previews it at the
        // JPEG's 40 px width.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        waitFor(() -> true);
        View content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ImageView picture = (ImageView) ((android.view.ViewGroup) content).getChildAt(0);
        assertEquals(40, picture.getDrawable().getIntrinsicWidth());
        // Tapping the preview shares the media content URI for id 43 with the type that getType
        // gives.
        picture.performClick();
        Intent send = sharedTo(keyboard);
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "43"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/jpeg", send.getType());
    }
}
