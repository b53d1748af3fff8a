/*
 * Android activity that places a photo picked from the device gallery under a frame image, lets
 * the user drag, pinch-zoom and twist the photo, tint it with a brightness slider, add text
 * stickers and save the whole composition as a JPEG. onCreate reads the photo path and frame index
 * from the launching intent, decodes the photo into user_image and shows the frame. onClick
 * dispatches the five toolbar buttons by view id: each branch recolors the toolbar, then opens the
 * picker, the frame list, the slider or the text screen, or saves. Picking another photo
 * relaunches this activity with new extras instead of updating it in place. Touch gestures share
 * matrix, savedMatrix, mode and the pointer fields across calls, so each event builds on what the
 * previous ones stored.
 */
package com.zallerel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zallerel.AdapterClass.RecycleSareeAdapter;
import com.zallerel.AdapterClass.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class MainPAge extends Activity implements View.OnTouchListener {
    /**
     * Request code for the gallery pick; only this code is matched in onActivityResult's switch.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;

    /**
     * Decoded photo shown in user_image; stays null if both decode attempts in compressed fail.
     */
    private Bitmap bitmap_photo;
    Images frameImages;
    ImageView sareeImage;
    Bitmap userImageBitmap;
    RecyclerView galleryView;
    ImageView galleryIcon;
    ImageView frameIcon;
    ImageView brightnessIcon;
    ImageView textIcon;
    ImageView saveIcon;
    /**
     * Sticker that currently has edit mode on; onCreate seeds it with a StickerView that is never
     * added to the layout, so the first switch to a real sticker has an object to call
     * setInEdit(false) on.
     */
    private StickerView mCurrentView;
    private InterstitialAd mInterstitialAd;
    /**
     * Every added sticker, in insertion order; onTop moves a sticker to the end and onDeleteClick
     * removes it.
     */
    private ArrayList<View> mViews;
    private RelativeLayout mainlayout;
    TextView changePicLabel;
    TextView changeFrameLabel;
    TextView brightnessLabel;
    TextView textLabel;
    TextView saveLabel;
    /**
     * Index into frameImages.frames of the frame being shown, passed along when the activity
     * relaunches with a new photo.
     */
    private int number;
    private String photoPath;
    public RecycleSareeAdapter recycleImageAdapter;
    LinearLayout changePicButton, changeFrameButton,
            brightnessButton, textButton, saveButton;
    private SeekBar seekBar;
    private ImageView user_image;

    /**
     * Transform currently applied to user_image; each move event rebuilds it from savedMatrix, so
     * changes are measured from the gesture start and do not pile up event after event.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    /**
     * Gesture states for onTouch: NONE after a finger lifts, DRAG after the first finger goes
     * down, ZOOM once a second finger lands more than 10 px away.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private int mode = NONE;

    /**
     * start is the first finger's position at ACTION_DOWN, mid the point between two fingers that
     * scaling pivots on, oldDist their spacing when the second finger landed.
     */
    private PointF start = new PointF();
    private PointF mid = new PointF();
    private float oldDist = 1f;
    float rotationAngle = 0;
    int screenWidth, screenHeight;
    /**
     * Both fingers' coordinates saved at ACTION_POINTER_DOWN, or null when no two-finger gesture
     * is active; rotation in a two-finger move is only applied while it is non-null.
     */
    private float[] lastEvent = null;
    /**
     * Finger angle in degrees at the moment the second finger landed; later angles are taken
     * relative to it.
     */
    private float startRotation = 0f;

    /**
     * Wraps a bitmap in a new StickerView that covers all of mainlayout, records it in mViews and
     * gives it edit mode; the listener keeps mViews, the layout and mCurrentView in step with the
     * sticker's own delete, edit and bring-to-top actions.
     */
    private void addStickerView(Bitmap mBitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(mBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removed from both the list and the layout so it is neither drawn nor reordered
                // again.
                mViews.remove(stickerView);
                mainlayout.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode from the previous sticker to the one just touched, so only one
                // sticker is in edit mode at a time.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews; for [a, b, c], onTop(a) gives [b, c, a],
                // and onTop(c) returns early because c is already last.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // MATCH_PARENT on both axes makes the sticker view the same size as mainlayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mainlayout.addView(stickerView, layoutParams);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Decodes photoPath with RGB_565, two bytes per pixel instead of four for ARGB_8888, halving
     * the memory a large photo needs, then shows the result in user_image.
     */
    private void compressed() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        try {
            bitmap_photo = BitmapFactory.decodeFile(photoPath, options);
        } catch (Exception e) {
            // Retried with default options only when the first decode throws; if this one also
            // throws, bitmap_photo keeps its earlier value.
            try {
                bitmap_photo = BitmapFactory.decodeFile(photoPath);
            } catch (Exception ex) {
            }
        }
        user_image.setImageBitmap(bitmap_photo);
    }

    /**
     * Opens the system picker over external images; the chosen item comes back to onActivityResult
     * under PHOTO_PICKED_WITH_DATA.
     */
    private void getPictureFromPhoto() {
        Intent openPhotoAlbumIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(openPhotoAlbumIntent, PHOTO_PICKED_WITH_DATA);

    }

    /**
     * Midpoint of the first two pointers: fingers at (100, 200) and (300, 400) give (200, 300).
     * Needs at least two pointers in the event.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; a difference of
     * dx = 100, dy = 100 gives 45.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into a folder named after app_name on external
     * storage, creating the folder if needed, and returns whether compress succeeded; any
     * exception is logged and reported as false.
     */
    private boolean saveImage(Bitmap finalBitmap) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        String fname;

        // A readable folder gets a timestamped name so saves do not overwrite each other; if
        // listFiles returns null, the fixed name Image-1.jpg is used and an earlier file with that
        // name is replaced.
        if (myDir.listFiles() != null) {
            fname = "Image-" + System.currentTimeMillis() + ".jpg";
        } else {
            fname = "Image-1.jpg";
        }
        File file = new File(myDir, fname);
        // try-with-resources closes the stream on both the success and the exception path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            boolean saved = finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return saved;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps slider progress to a tint, with 100 as neutral: above it, white is laid over the image
     * at alpha (progress - 100) * 2, so 150 gives alpha 100; below it, black is applied with
     * SRC_ATOP, which keeps the photo's own transparency, at alpha (100 - progress) * 2, so 70
     * gives 60 and 0 gives 200.
     */
    public static PorterDuffColorFilter setBrightness(int progress) {
        if (progress >= 100) {
            int value = (progress - 100) * 200 / 100;
            return new PorterDuffColorFilter(Color.argb(value, 255, 255, 255), PorterDuff.Mode.SRC_OVER);
        } else {
            int value = (100 - progress) * 200 / 100;
            return new PorterDuffColorFilter(Color.argb(value, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * Turns edit mode off on the previous sticker, if any, before turning it on for the new one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Straight-line distance between the first two pointers: (0, 0) and (30, 40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Each call replaces the slider listener and resets the slider to 70, so a brightness chosen
     * before is overwritten when the button is pressed again.
     */
    public void brightness() {
        // The listener is set first, so moving the slider to 70 below tints the image (black at
        // alpha 60) from the first press on.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Runs for user drags and for setProgress calls alike, since the fromUser flag is
                // not checked.
                user_image.setColorFilter(setBrightness(i));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBar.setProgress(70);

    }

    public void gallery() {
        // Horizontal, non-reversed list of frame thumbnails.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(MainPAge.this, LinearLayoutManager.HORIZONTAL, false);
        galleryView.setLayoutManager(horizontalLayoutManagaer);
        // A new adapter is built each time the frame button is pressed, over the same
        // frameImages.frames array.
        recycleImageAdapter = new RecycleSareeAdapter(this, frameImages.frames);

        galleryView.setAdapter(recycleImageAdapter);
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the given size; createBitmap throws if width
     * or height is zero, as it is before the view has been laid out.
     */
    public Bitmap getBitmapByView(View v, int width, int height) {
        Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v.draw(canvas);
        return bm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Checked before and apart from requestCode. The text screen is started with request code
        // 561 and reports a finished sticker bitmap in TextFormat.textBitmap with result code 101.
        if(resultCode == 101){
            addStickerView(TextFormat.textBitmap);
        }

        // Only the gallery pick is handled by request code; the text screen's result is handled by
        // result code above.
        switch (requestCode) {

            case PHOTO_PICKED_WITH_DATA: { // 调用Gallery返回的

                try {
                    // If the picker is cancelled, data can be null; the exception from that is
                    // caught below and only logged, and the activity stays as it was.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};

                    // Reads the file-system path from the DATA column of the picked item; the
                    // cursor is closed by try-with-resources.
                    try (Cursor cursor = getContentResolver().query(uri, proj, null, null, null)) {
                        cursor.moveToFirst();

                        photoPath = cursor.getString(cursor.getColumnIndex(proj[0]));
                    }

                    // Starts a fresh copy of this activity with the new path and the same frame
                    // index, then finishes this one, so stickers, the photo's position and the
                    // brightness are not carried over.
                    Intent intent1 = new Intent(getApplicationContext(), MainPAge.class);
                    intent1.putExtra("photoPath", photoPath);
                    intent1.putExtra("number", number);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.slide_left_in,
                            R.anim.slide_left_out);
                    finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changepic: {

                galleryView.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                // The picker opens without waiting for the recoloring below; its result arrives
                // later in onActivityResult.
                getPictureFromPhoto();
                galleryIcon.setColorFilter(getResources().getColor(R.color.blue));
                frameIcon.setColorFilter(getResources().getColor(R.color.blue));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.blue));
                textIcon.setColorFilter(getResources().getColor(R.color.blue));
                saveIcon.setColorFilter(getResources().getColor(R.color.blue));
                changePicLabel.setTextColor(getResources().getColor(R.color.blue));
                changeFrameLabel.setTextColor(getResources().getColor(R.color.blue));
                brightnessLabel.setTextColor(getResources().getColor(R.color.blue));
                textLabel.setTextColor(getResources().getColor(R.color.blue));
                saveLabel.setTextColor(getResources().getColor(R.color.blue));
                galleryIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                changePicLabel.setTextColor(getResources().getColor(R.color.colorAccent));

                break;
            }
            case R.id.changeframe: {

                seekBar.setVisibility(View.GONE);
                // The frame list is made visible and then filled with a fresh adapter by gallery.
                galleryView.setVisibility(View.VISIBLE);
                gallery();
                galleryIcon.setColorFilter(getResources().getColor(R.color.blue));
                frameIcon.setColorFilter(getResources().getColor(R.color.blue));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.blue));
                textIcon.setColorFilter(getResources().getColor(R.color.blue));
                saveIcon.setColorFilter(getResources().getColor(R.color.blue));
                changePicLabel.setTextColor(getResources().getColor(R.color.blue));
                changeFrameLabel.setTextColor(getResources().getColor(R.color.blue));
                brightnessLabel.setTextColor(getResources().getColor(R.color.blue));
                textLabel.setTextColor(getResources().getColor(R.color.blue));
                saveLabel.setTextColor(getResources().getColor(R.color.blue));
                frameIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                changeFrameLabel.setTextColor(getResources().getColor(R.color.colorAccent));

                break;
            }
            case R.id.bright: {
                galleryView.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
                galleryIcon.setColorFilter(getResources().getColor(R.color.blue));
                frameIcon.setColorFilter(getResources().getColor(R.color.blue));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.blue));
                textIcon.setColorFilter(getResources().getColor(R.color.blue));
                saveIcon.setColorFilter(getResources().getColor(R.color.blue));
                changePicLabel.setTextColor(getResources().getColor(R.color.blue));
                changeFrameLabel.setTextColor(getResources().getColor(R.color.blue));
                brightnessLabel.setTextColor(getResources().getColor(R.color.blue));
                textLabel.setTextColor(getResources().getColor(R.color.blue));
                saveLabel.setTextColor(getResources().getColor(R.color.blue));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                brightnessLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                // Runs after the slider is made visible; it also resets the slider to 70, which
                // changes the tint right away.
                brightness();
                break;
            }
            case R.id.text: {

                seekBar.setVisibility(View.GONE);
                galleryView.setVisibility(View.GONE);
                galleryIcon.setColorFilter(getResources().getColor(R.color.blue));
                frameIcon.setColorFilter(getResources().getColor(R.color.blue));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.blue));
                textIcon.setColorFilter(getResources().getColor(R.color.blue));
                saveIcon.setColorFilter(getResources().getColor(R.color.blue));
                changePicLabel.setTextColor(getResources().getColor(R.color.blue));
                changeFrameLabel.setTextColor(getResources().getColor(R.color.blue));
                brightnessLabel.setTextColor(getResources().getColor(R.color.blue));
                textLabel.setTextColor(getResources().getColor(R.color.blue));
                saveLabel.setTextColor(getResources().getColor(R.color.blue));
                textIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                textLabel.setTextColor(getResources().getColor(R.color.colorAccent));
                // The text screen's answer comes back through the resultCode 101 check in
                // onActivityResult.
                startActivityForResult(new Intent(this,TextFormat.class),561);
                break;
            }
            case R.id.save: {

                seekBar.setVisibility(View.GONE);
                galleryView.setVisibility(View.GONE);
                galleryIcon.setColorFilter(getResources().getColor(R.color.blue));
                frameIcon.setColorFilter(getResources().getColor(R.color.blue));
                brightnessIcon.setColorFilter(getResources().getColor(R.color.blue));
                textIcon.setColorFilter(getResources().getColor(R.color.blue));
                saveIcon.setColorFilter(getResources().getColor(R.color.blue));
                changePicLabel.setTextColor(getResources().getColor(R.color.blue));
                changeFrameLabel.setTextColor(getResources().getColor(R.color.blue));
                brightnessLabel.setTextColor(getResources().getColor(R.color.blue));
                textLabel.setTextColor(getResources().getColor(R.color.blue));
                saveLabel.setTextColor(getResources().getColor(R.color.blue));

                saveIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                saveLabel.setTextColor(getResources().getColor(R.color.colorAccent));

                // Takes the active sticker out of edit mode before mainlayout is drawn into the
                // bitmap.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);

                }
                // Captures all of mainlayout at its current size: the photo, the frame and every
                // sticker.
                Bitmap bm = getBitmapByView(mainlayout,mainlayout.getWidth(),mainlayout.getHeight());
                // On a failed write the user stays on this screen and no ad is shown.
                if (!saveImage(bm)) {
                    Toast.makeText(this, "The picture could not be saved", Toast.LENGTH_SHORT).show();
                    break;
                }
                // With an ad ready, leaving for SavedActivity waits until the ad is closed;
                // otherwise the app moves there right away.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // A failed ad load builds a new InterstitialAd and requests again with
                            // the same unit id and test devices.
                            mInterstitialAd = new InterstitialAd(MainPAge.this);
                            mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertitialad));
                            mInterstitialAd.loadAd(new AdRequest.Builder().
                                    addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build());
                        }

                        @Override
                        public void onAdOpened() {
                        }

                        @Override
                        public void onAdClosed() {
                            // After the ad closes, the app opens SavedActivity, finishes this
                            // screen and loads a new ad into a fresh InterstitialAd.
                            Intent intent = new Intent(MainPAge.this, SavedActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.slide_right,
                                    R.anim.slide_right_out);
                           finish();
                            mInterstitialAd = new InterstitialAd(MainPAge.this);
                            mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertitialad));
                            mInterstitialAd.loadAd(new AdRequest.Builder().
                                    addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build());
                        }

                        @Override
                        public void onAdLeftApplication() {

                        }
                    });
                } else {
                    Intent intent = new Intent(MainPAge.this, SavedActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right,
                            R.anim.slide_right_out);

                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: the layout must be inflated before any findViewById, and compressed
        // needs both photoPath and user_image assigned first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page1);
        frameImages = new Images();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Screen size in pixels, used below to size mainlayout.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertitialad));

// Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").addTestDevice("").build();

// Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequest);
        // The frame index defaults to 0 and must be a valid index into frameImages.frames, used
        // below.
        number = getIntent().getIntExtra("number", 0);
        photoPath = getIntent().getStringExtra("photoPath");
        sareeImage = findViewById(R.id.g_image);
        // Detached sticker that only seeds mCurrentView; it is not added to mainlayout or mViews.
        mCurrentView = new StickerView(this);
        galleryIcon = findViewById(R.id.galery);
        frameIcon = findViewById(R.id.frame);
        brightnessIcon = findViewById(R.id.brightness);
        textIcon = findViewById(R.id.textchange);
        saveIcon = findViewById(R.id.saveimg);
        changePicLabel = findViewById(R.id.imagchane);
        changeFrameLabel = findViewById(R.id.framechane);
        brightnessLabel = findViewById(R.id.brightchange);
        textLabel = findViewById(R.id.texttext);
        saveLabel = findViewById(R.id.savetext);
        user_image = findViewById(R.id.u_image);
        mainlayout = findViewById(R.id.mainlayout);
        galleryView = findViewById(R.id.gview);
        seekBar = findViewById(R.id.sb_value);
        changePicButton = findViewById(R.id.changepic);
        changeFrameButton = findViewById(R.id.changeframe);
        brightnessButton = findViewById(R.id.bright);
        textButton = findViewById(R.id.text);
        saveButton = findViewById(R.id.save);
        // Only the photo view gets this touch listener, which is why onTouch can cast v to
        // ImageView.
        user_image.setOnTouchListener(this);
        compressed();
        mViews = new ArrayList<>();
        // mainlayout is sized to the full screen in pixels and centered in its parent, so a saved
        // image has the screen's dimensions.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mainlayout.setLayoutParams(layoutParams1);
        sareeImage.setImageResource(frameImages.frames[number]);
    }

    /**
     * Turns touches on the photo into pan, pinch-zoom and rotation by editing matrix, applies it,
     * then redraws the view into userImageBitmap after every event, gesture or not.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        user_image = (ImageView) v;

        if (mCurrentView != null) {
            // Any touch on the photo takes the active sticker out of edit mode.
            mCurrentView.setInEdit(false);
        }
        // ACTION_MASK removes the pointer index bits, so second-finger events match
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot of the transform and finger position that each DRAG move is measured
                // against.
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Zoom starts only when the fingers are more than 10 px apart, which avoids
                // dividing by a tiny oldDist; the rotation start is recorded either way.
                oldDist = spacing(event);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, event);
                    mode = ZOOM;
                }
                lastEvent = new float[4];
                lastEvent[0] = event.getX(0);
                lastEvent[1] = event.getX(1);
                lastEvent[2] = event.getY(0);
                lastEvent[3] = event.getY(1);
                startRotation = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:

                // Lifting any finger ends the gesture; a finger still down does nothing until a
                // new ACTION_DOWN or ACTION_POINTER_DOWN.
                mode = NONE;
                lastEvent = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Drag offset from the snapshot: a start at (100, 100) and a finger now at
                    // (130, 80) translate the photo by (30, -20).
                    matrix.set(savedMatrix);
                    float dx = event.getX() - start.x;
                    float dy = event.getY() - start.y;
                    matrix.postTranslate(dx, dy);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // Zoom ratio since the second finger landed: oldDist 200 and newDist 300
                        // scale by 1.5 about mid.
                        float scale = (newDist / oldDist);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                    // && binds tighter than ||, so this reads (lastEvent != null && two pointers)
                    // || three pointers. r is the total turn since the second finger landed: a
                    // start of 30 degrees and a current 75 give 45.
                    if (lastEvent != null && event.getPointerCount() == 2 || event.getPointerCount() == 3) {
                        rotationAngle = rotation(event);
                        float r = rotationAngle - startRotation;
                        float[] values = new float[9];
                        matrix.getValues(values);

                        // values[2] and values[5] are the matrix's x and y translation.
                        float tx = values[2];
                        float ty = values[5];

                        // values[0] (MSCALE_X) scales both half-width and half-height, and the
                        // rotation pivot is the translation plus these scaled half sizes.
                        float sx = values[0];
                        float xc = (user_image.getWidth() / 2) * sx;
                        float yc = (user_image.getHeight() / 2) * sx;

                        matrix.postRotate(r, tx + xc, ty + yc);
                    }
                }
                break;
        }
        // Applied on every event, including taps that leave the matrix unchanged.
        user_image.setImageMatrix(matrix);
        // Snapshot in RGB_565 at the view's current size; createBitmap throws if the view still
        // has zero width or height.
        userImageBitmap = Bitmap.createBitmap(user_image.getWidth(), user_image.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(userImageBitmap);
        user_image.draw(canvas);

        // Returning true consumes the event, so later events of the same gesture are delivered
        // here.
        return true;

    }

    /**
     * Shows the given drawable resource as the frame image without changing number.
     */
    public void setframe(int frame){
        sareeImage.setImageResource(frame);
    }
}
