/*
 * One adapter drives four picker grids, chosen by the integer mode whichadapter: 1 shows colour
 * swatches, 2 shows font samples, 3 shows shadow colour swatches and 4 shows texture-filled text.
 * The constructor sets the colours and the mode, and each setter swaps in a data array and a mode,
 * then rebinds the list. Every cell holds both an image view and a label, and binding shows the
 * one that the current mode needs. A click sends the cell position to the hosting TextFormat
 * through setcolor, SetFont, setShodow or setTexture.
 */
package com.zallerel.AdapterClass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallerel.R;
import com.zallerel.TextFormat;

public class AllAdapter extends RecyclerView.Adapter<AllAdapter.Myvieholder> {

    private Context context;
    /**
     * The colour strings go to Color.parseColor, so each must be in a form it accepts, such as
     * "#RRGGBB". The textFonts entries are asset paths for Typeface.createFromAsset.
     */
    private String[] colors,textFonts;
    /**
     * Drawable resource ids, decoded into bitmaps for mode 4.
     */
    private int [ ]shadeitems;
    /**
     * Every holder constructor overwrites this with the screen width in pixels.
     */
    private int width;
    private int whichadapter,itemscount;

    public AllAdapter(Context context, String[] colors, int whichadapter) {
        this.context = context;
        this.colors = colors;
        this.whichadapter = whichadapter;
    }

    @Override
    public int getItemCount() {
        // Modes 1 and 3 count colors, mode 2 counts textFonts and mode 4 counts shadeitems. Any
        // other mode returns the last stored itemscount, which starts at 0. The constructor leaves
        // textFonts and shadeitems null, so settextFont or settextShader must run before mode 2 or
        // mode 4 is used.
        if (whichadapter==1)
            itemscount=colors.length;
        else if (whichadapter==2)
            return textFonts.length;
        else if (whichadapter==3)
            itemscount=colors.length;
        else if (whichadapter==4)
            return shadeitems.length;
        return itemscount;
    }

    @Override
    public void onBindViewHolder(Myvieholder myvieholder, final int position) {
        switch (whichadapter) {
            case 1:
                // The click casts context to TextFormat, so the adapter must be built with a
                // TextFormat context or the click throws ClassCastException.
                myvieholder.gridLabel.setVisibility(View.GONE);
                myvieholder.colorView.setVisibility(View.VISIBLE);
                myvieholder.colorView.setBackgroundColor(Color.parseColor(colors[position]));
                myvieholder.colorView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ((TextFormat) context).setcolor(position);
                    }
                });

                break;
            case 2:
                myvieholder.gridLabel.setVisibility(View.VISIBLE);
                myvieholder.colorView.setVisibility(View.GONE);
                myvieholder.gridLabel.setText("FONT");
                // Holders are recycled across modes, so the texture shader that mode 4 leaves on
                // the paint is cleared here. Otherwise the font sample would be drawn with the
                // texture.
                myvieholder.gridLabel.getPaint().setShader(null);
                // A new Typeface is loaded from assets on every bind.
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), textFonts[position]);
                myvieholder.gridLabel.setTypeface(typeface);
                myvieholder.gridLabel.setTextColor(Color.WHITE);
                myvieholder.gridLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((TextFormat) context).SetFont(position);
                    }
                });
                break;
            case 3:
                // Mode 3 draws the same swatch as mode 1, but its click goes to setShodow instead.
                myvieholder.gridLabel.setVisibility(View.GONE);
                myvieholder.colorView.setVisibility(View.VISIBLE);
                myvieholder.colorView.setBackgroundColor(Color.parseColor(colors[position]));
                myvieholder.colorView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ((TextFormat) context).setShodow(position);
                    }
                });
                break;
            case 4:
                myvieholder.gridLabel.setVisibility(View.VISIBLE);
                myvieholder.colorView.setVisibility(View.GONE);
                myvieholder.gridLabel.setText("ABC");
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shadeitems[position]);
                // REPEAT on both axes tiles the bitmap, so the text is filled even when it is
                // larger than the image.
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // text shaders are drawn on a software layer
                myvieholder.gridLabel.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                myvieholder.gridLabel.getPaint().setShader(shader);
                myvieholder.gridLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((TextFormat) context).setTexture(position);
                    }
                });
                break;
        }

    }

    public Myvieholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyler_color,null);
        return new Myvieholder(view);
    }

    public class Myvieholder extends RecyclerView.ViewHolder {
     ImageView colorView;
     TextView gridLabel;
        public  Myvieholder(View itemView) {
            super(itemView);
            gridLabel= itemView.findViewById(R.id.grid_item_label);
            colorView= itemView.findViewById(R.id.color_picker_view);
            colorView.setVisibility(View.VISIBLE);
            // Both views share one square params object with a side of width/5, so a 720 px wide
            // screen gives 144 px cells.
            width = context.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 5, width / 5);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            colorView.setLayoutParams(params);
            gridLabel.setLayoutParams(params);

        }
    }

    /**
     * Each setter replaces the data and the mode, then calls notifyDataSetChanged so that
     * getItemCount and every bind run again under the new mode.
     */
    public void settextFont(String[] textfonts ,int flag){
        this.textFonts=textfonts;
        whichadapter=flag;
        notifyDataSetChanged();
    }

    public void settextShader(int[] textures ,int flag){
        this.shadeitems=textures;
        whichadapter=flag;
        notifyDataSetChanged();
    }

    public void setwhichitems(String[] colors,int flag){
        this.colors=colors;
        whichadapter=flag;
        notifyDataSetChanged();
    }
}
