/*
 * Robolectric tests that start MainPAge from the package's launch intent, press its views and
 * check each editing job through the pictures shown, pixels drawn, image matrices, colour filters,
 * results and started intents. start drives an activity through setup and drains the main looper,
 * so posted work is done before checks; touch and drag build the gesture events, and pixel draws a
 * view to read one pixel. Gallery, registered under the authority gallery, answers the photo query
 * so a picked content Uri resolves to a file path. Tests that follow one activity into the next
 * start it from the captured intent.
 */
package com.zallerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zallerel.AdapterClass.AllAdapter;
import com.zallerel.AdapterClass.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Each job of the editor, run from MainPAge as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainPAgeTest {
    /**
     * The colours expected at pixel (4, 4) of the first and second frame drawables.
     */
    private static final int FRAME1 = Color.parseColor("#8D6E63");
    private static final int FRAME2 = Color.parseColor("#1565C0");

    /** Stands in for the gallery: answers a content Uri with the file path it carries. */
    public static class Gallery extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{uri.getPath()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through creation to a visible, resumed state; idle then runs
        // what was posted to the main looper.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    private static MainPAge launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.zallerel");
        // Checks that the manifest's launcher activity is MainPAge, so every test starts where a
        // user would.
        assertEquals(MainPAge.class.getName(), intent.getComponent().getClassName());
        return start(MainPAge.class, intent);
    }

    private static Bitmap shown(Activity activity, int id) {
        // Expects the view's drawable to be a BitmapDrawable; the cast fails for other drawable
        // types.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static int pixel(View view, float x, float y) {
        // Draws the whole view into a fresh bitmap of the view's size, so the view must have been
        // laid out; coordinates are truncated to whole pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel((int) x, (int) y);
    }

    /** A touch event with one pointer per x, y pair; the pointer index goes into the action. */
    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta and button state, device, edge flags, source and flags are
        // all 0, with precision 1.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * One MOVE carries the whole distance, so a view moves by exactly the difference between the
     * two points.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, fromX, fromY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, toX, toY));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, toX, toY));
    }

    @Test
    public void startShowsTheFirstFrameAndNoPhoto() {
        MainPAge activity = launch();
        assertEquals(FRAME1, shown(activity, R.id.g_image).getPixel(4, 4));
        // getBitmap is called on what u_image holds, so this passes only when it holds a
        // BitmapDrawable with no bitmap.
        assertNull(shown(activity, R.id.u_image));
    }

    /** A red 40x30 photo file. */
    private static File photo() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    @Test
    public void changePicPicksFromTheGalleryAndShowsThePhoto() throws Exception {
        File photo = photo();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        MainPAge activity = launch();
        activity.findViewById(R.id.changepic).performClick();
        IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The request code the editor uses for picking a photo; the pending start is cleared so
        // later checks see only new starts.
        assertEquals(3021, pick.requestCode);
        shadowOf(activity).clearNextStartedActivities();

        // A cancelled pick starts nothing and keeps the editor open.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery" + photo.getPath())));
        assertTrue(activity.isFinishing());
        // Picking finishes the editor and starts a new one with the path in photoPath, which then
        // shows the 40-pixel-wide red photo.
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(photo.getPath(), restart.getStringExtra("photoPath"));
        Bitmap shown = shown(start(MainPAge.class, restart), R.id.u_image);
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(20, 15));
    }

    @Test
    public void touchDragsPinchesAndTurnsThePhoto() throws Exception {
        Intent withPhoto = new Intent(RuntimeEnvironment.getApplication(), MainPAge.class).putExtra("photoPath", photo().getPath());
        ImageView photo = start(MainPAge.class, withPhoto).findViewById(R.id.u_image);
        float[] values = new float[9];
        // A drag of (30, 40) from an untouched photo must leave exactly that translation in the
        // image matrix.
        drag(photo, 50, 50, 80, 90);
        photo.getImageMatrix().getValues(values);
        assertEquals(30, values[2], 0.01);
        assertEquals(40, values[5], 0.01);

        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Second pointer down: pointer index 1 is shifted into the action, starting a pinch with
        // the fingers 100 pixels apart.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 100, 200, 100));
        // The fingers move to 200 pixels apart on the same line, so the scale is 2 and the skew
        // term stays 0.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        photo.getImageMatrix().getValues(values);
        assertEquals(2, values[0], 0.01);
        assertEquals(0, values[1], 0.01);

        // Same 200-pixel spacing but the line between the fingers is now vertical, a 90-degree
        // turn, which must show in the skew term.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 0, 150, 200));
        photo.getImageMatrix().getValues(values);
        assertNotEquals(0, values[1], 0.5);
    }

    @Test
    public void frameStripShowsEveryFrameAndATapSetsIt() {
        MainPAge activity = launch();
        activity.findViewById(R.id.changeframe).performClick();
        shadowOf(activity.getMainLooper()).idle();
        RecyclerView strip = activity.findViewById(R.id.gview);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip shows as many items as Images lists, and the second item's picture must be the
        // second frame.
        assertEquals(new Images().frames.length, strip.getChildCount());
        ImageView second = strip.getChildAt(1).findViewById(R.id.imagesview);
        assertEquals(FRAME2, ((BitmapDrawable) second.getDrawable()).getBitmap().getPixel(4, 4));
        second.performClick();
        assertEquals(FRAME2, shown(activity, R.id.g_image).getPixel(4, 4));
    }

    @Test
    public void brightnessSliderTintsThePhotoFromTheFirstPress() {
        MainPAge activity = launch();
        activity.findViewById(R.id.bright).performClick();
        SeekBar slider = activity.findViewById(R.id.sb_value);
        ImageView photo = activity.findViewById(R.id.u_image);
        assertEquals(View.VISIBLE, slider.getVisibility());
        // The filter is set by the first press, before the slider moves.
        assertEquals(new PorterDuffColorFilter(Color.argb(60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP), photo.getColorFilter());
        slider.setProgress(150);
        // Progress 150 gives a white overlay of alpha 100 and progress 100 one of alpha 0.
        assertEquals(new PorterDuffColorFilter(Color.argb(100, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
        slider.setProgress(100);
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 255, 255, 255), PorterDuff.Mode.SRC_OVER), photo.getColorFilter());
    }

    @Test
    public void saveWritesTheLayoutAsJpegAndSavedActivityShowsIt() {
        MainPAge activity = launch();
        View layout = activity.findViewById(R.id.mainlayout);
        activity.findViewById(R.id.save).performClick();
        // The save must leave one JPEG in the Photo Frame folder, the size of mainlayout.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Frame").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(layout.getWidth(), picture.getWidth());
        assertEquals(layout.getHeight(), picture.getHeight());
        int corner = picture.getPixel(4, 4);
        // JPEG compression shifts colours slightly, so the frame colour is checked per channel
        // within 8.
        assertEquals(Color.red(FRAME1), Color.red(corner), 8);
        assertEquals(Color.blue(FRAME1), Color.blue(corner), 8);

        // Saving starts SavedActivity and finishes the editor; SavedActivity must then show the
        // same picture.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SavedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        Bitmap shown = shown(start(SavedActivity.class, next), R.id.saved_image);
        assertEquals(picture.getWidth(), shown.getWidth());
        assertEquals(picture.getPixel(4, 4), shown.getPixel(4, 4));
    }

    @Test
    public void saveThatCannotWriteStaysOnTheEditorAndSaysSo() throws Exception {
        // A file where the save folder should be: the JPEG can't be written.
        new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "Photo Frame")).close();
        MainPAge activity = launch();
        activity.findViewById(R.id.save).performClick();
        // A failed write starts nothing, keeps the editor open and shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void textScreenStylesTheTextAndReturnsItAsABitmap() {
        MainPAge main = launch();
        main.findViewById(R.id.text).performClick();
        IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(TextFormat.class.getName(), opened.intent.getComponent().getClassName());
        // Text opens TextFormat for a result with request code 561.
        assertEquals(561, opened.requestCode);

        TextFormat empty = start(TextFormat.class, opened.intent);
        // Done with no text must only toast and stay open.
        empty.findViewById(R.id.done).performClick();
        assertFalse(empty.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());

        TextFormat screen = start(TextFormat.class, opened.intent);
        EditText text = screen.findViewById(R.id.textinput);
        RecyclerView items = screen.findViewById(R.id.items);
        text.setText("Hi");
        // Item 2 of the colour list is #E53935, so the text takes that colour.
        items.getChildAt(2).findViewById(R.id.color_picker_view).performClick();
        assertEquals(Color.parseColor("#E53935"), text.getCurrentTextColor());
        screen.findViewById(R.id.font).performClick();
        shadowOf(screen.getMainLooper()).idle();
        Typeface before = text.getTypeface();
        // Font item 2 is the third font asset, which must replace the typeface.
        items.getChildAt(2).findViewById(R.id.grid_item_label).performClick();
        assertNotEquals(before, text.getTypeface());
        screen.findViewById(R.id.shadow).performClick();
        shadowOf(screen.getMainLooper()).idle();
        // Item 3 of the shadow list is #FDD835.
        items.getChildAt(3).findViewById(R.id.color_picker_view).performClick();
        assertEquals(Color.parseColor("#FDD835"), text.getShadowColor());
        screen.findViewById(R.id.texture).performClick();
        shadowOf(screen.getMainLooper()).idle();
        items.getChildAt(0).findViewById(R.id.grid_item_label).performClick();
        assertNotNull(text.getPaint().getShader());

        screen.findViewById(R.id.done).performClick();
        assertTrue(screen.isFinishing());
        // Done returns result 101, and the middle row of textBitmap must hold at least one
        // non-transparent pixel.
        assertEquals(101, shadowOf(screen).getResultCode());
        Bitmap b = TextFormat.textBitmap;
        boolean inked = false;
        for (int x = 0; x < b.getWidth(); x++) {
            inked |= b.getPixel(x, b.getHeight() / 2) != 0;
        }
        assertTrue(inked);
    }

    @Test
    public void allAdapterCountsTheItemsOfEachMode() {
        // Each setter swaps the list and mode, and the count follows the new list's length.
        String[] colors = {"#000000", "#FFFFFF"};
        AllAdapter adapter = new AllAdapter(RuntimeEnvironment.getApplication(), colors, 1);
        assertEquals(2, adapter.getItemCount());
        adapter.settextFont(new String[]{"fonts/DejaVuSans.ttf"}, 2);
        assertEquals(1, adapter.getItemCount());
        adapter.setwhichitems(new String[]{"#000000", "#FFFFFF", "#E53935"}, 3);
        assertEquals(3, adapter.getItemCount());
        adapter.settextShader(new int[]{R.drawable.texture1, R.drawable.texture2, R.drawable.texture3, R.drawable.texture1}, 4);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void stickerIsPlacedMovedScaledLeftAndDeleted() {
        MainPAge activity = launch();
        ViewGroup layout = activity.findViewById(R.id.mainlayout);
        int children = layout.getChildCount();
        // The sticker's bitmap is placed in TextFormat.textBitmap before the result arrives, as
        // done would leave it.
        TextFormat.textBitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        TextFormat.textBitmap.eraseColor(Color.RED);
        activity.findViewById(R.id.text).performClick();
        // Result 101 with no data adds one StickerView as the last child of mainlayout.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 101, null);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(children + 1, layout.getChildCount());
        StickerView sticker = (StickerView) layout.getChildAt(children);
        float cx = sticker.getWidth() / 2f, cy = sticker.getHeight() / 2f;
        int deleteControl = Color.parseColor("#D32F2F");
        // The 100x40 bitmap sits centred, its top-left corner at (cx - 50, cy - 20), so a point 10
        // pixels further up and left lies in the delete control, which shows from the start.
        assertEquals(deleteControl, pixel(sticker, cx - 60, cy - 30));

        // Dragged through the layout, the sticker moves by (30, 20), which the next checks add to
        // the centre.
        drag(layout, cx, cy, cx + 30, cy + 20);
        cx += 30;
        cy += 20;
        assertEquals(Color.RED, pixel(sticker, cx + 30, cy));
        assertEquals(0, pixel(sticker, cx - 75, cy - 2));

        // From the bottom-right corner at (cx + 50, cy + 20) to (cx + 100, cy + 40) the distance
        // from the centre doubles and the angle stays, so the bitmap doubles to 200x80 and reaches
        // cx + 80.
        assertEquals(0, pixel(sticker, cx + 80, cy));
        drag(layout, cx + 50, cy + 20, cx + 100, cy + 40);
        assertEquals(Color.RED, pixel(sticker, cx + 80, cy));

        // A tap off the sticker leaves its controls undrawn, and a tap on it draws them again at
        // the scaled top-left corner (cx - 100, cy - 40).
        drag(layout, 2, 2, 2, 2);
        assertEquals(0, pixel(sticker, cx - 110, cy - 50));
        drag(layout, cx, cy, cx, cy);
        assertEquals(deleteControl, pixel(sticker, cx - 110, cy - 50));

        // A press on that corner hits the delete control and the sticker is taken out of the
        // layout.
        layout.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, cx - 100, cy - 40));
        assertEquals(children, layout.getChildCount());
    }
}
