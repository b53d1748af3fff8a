/*
 * Styles an EditText preview with colour, font, shadow and texture pickers that AllAdapter lists
 * in one horizontal strip, switched by onClick with mode numbers 1 to 4. The setters take a
 * position into the same arrays the adapter was given, so both must list items in the same order.
 * done draws the styled text alone into a bitmap just large enough for it and its shadow, stores
 * it in the static textBitmap and finishes with result 101.
 */
package com.zallerel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zallerel.AdapterClass.AllAdapter;

/**
 * Text screen: the typed text is styled through AllAdapter's pickers, and Done hands it to
 * MainPAge as a bitmap in textBitmap with result code 101.
 */
public class TextFormat extends Activity {
    /**
     * Static so the calling activity can read it after the result; it keeps the last bitmap until
     * replaced.
     */
    public static Bitmap textBitmap;

    /**
     * Serves both the text colour picker and the shadow colour picker.
     */
    private final String[] colors = {"#FFFFFF", "#000000", "#E53935", "#FDD835", "#43A047", "#1E88E5"};
    private final String[] fonts = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf", "fonts/DejaVuSansMono.ttf"};
    private final int[] textures = {R.drawable.texture1, R.drawable.texture2, R.drawable.texture3};
    private EditText text;
    private AllAdapter allAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textformat);
        text = findViewById(R.id.textinput);
        RecyclerView items = findViewById(R.id.items);
        items.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        allAdapter = new AllAdapter(this, colors, 1);
        items.setAdapter(allAdapter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.colour:
                allAdapter.setwhichitems(colors, 1);
                break;
            case R.id.font:
                allAdapter.settextFont(fonts, 2);
                break;
            case R.id.shadow:
                allAdapter.setwhichitems(colors, 3);
                break;
            case R.id.texture:
                allAdapter.settextShader(textures, 4);
                break;
            case R.id.done:
                done();
                break;
        }
    }

    public void setcolor(int position) {
        // A plain colour replaces any texture, which would otherwise hide it.
        text.getPaint().setShader(null);
        text.setTextColor(Color.parseColor(colors[position]));
    }

    public void SetFont(int position) {
        text.setTypeface(Typeface.createFromAsset(getAssets(), fonts[position]));
    }

    public void setShodow(int position) {
        text.setShadowLayer(6, 3, 3, Color.parseColor(colors[position]));
    }

    public void setTexture(int position) {
        Bitmap tile = BitmapFactory.decodeResource(getResources(), textures[position]);
        text.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        text.getPaint().setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        text.invalidate();
    }

    private void done() {
        String typed = text.getText().toString();
        if (typed.isEmpty()) {
            Toast.makeText(this, "Type a text first", Toast.LENGTH_SHORT).show();
            return;
        }
        // The text alone, in the preview's paint, with room for its shadow on every side.
        TextPaint paint = new TextPaint(text.getPaint());
        // Sets the current text colour on the copy; a texture shader, if any, is copied too and
        // paints the glyphs instead.
        paint.setColor(text.getCurrentTextColor());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Example: shadow radius 6 with offsets 3 and 3 gives 6 + 3 + 1 = 10 pixels on each side;
        // with no shadow the margin is 1.
        int margin = (int) (text.getShadowRadius() + Math.max(Math.abs(text.getShadowDx()), Math.abs(text.getShadowDy()))) + 1;
        // Height runs from the font's top to bottom metrics, the full extent any glyph may reach.
        textBitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(typed)) + 2 * margin,
                (int) Math.ceil(metrics.bottom - metrics.top) + 2 * margin, Bitmap.Config.ARGB_8888);
        // The baseline goes at margin - top, since top is negative; with top -40 and margin 10 the
        // baseline is at y 50, so the highest glyph part starts 10 pixels down.
        new Canvas(textBitmap).drawText(typed, margin, margin - metrics.top, paint);
        setResult(101);
        finish();
    }
}
