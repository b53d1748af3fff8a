/*
 * Shows a grid of drawable images from an array of resource ids, one image per cell. A click hands
 * that cell's resource id, not its position, to the hosting MainPAge through setframe. Each holder
 * sizes the cell's RelativeLayout container to a square and stores the screen width in the shared
 * width field.
 */
package com.zallerel.AdapterClass;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallerel.MainPAge;
import com.zallerel.R;

public class RecycleSareeAdapter extends RecyclerView.Adapter<RecycleSareeAdapter.Myvieholder> {

    private Context context;
    private int [] sarees;
    private int width;

    public RecycleSareeAdapter(Context context, int[] sarees) {
        this.context = context;
        this.sarees = sarees;
    }

    public RecycleSareeAdapter.Myvieholder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gallerylayout,null);
        return new RecycleSareeAdapter.Myvieholder(view);
    }

    public void onBindViewHolder(RecycleSareeAdapter.Myvieholder myvieholder, final int i) {
        myvieholder.imageView.setVisibility(View.VISIBLE);
        // Each entry must be a valid drawable resource id, or setImageResource cannot load it.
        myvieholder.imageView.setImageResource(sarees[i]);
        myvieholder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainPAge)context).setframe(sarees[i]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count is the length of sarees, so a null array passed to the constructor throws
        // here.
        return sarees.length;
    }

    public class Myvieholder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public  Myvieholder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imagesview);
            imageView.setVisibility(View.VISIBLE);

            width = context.getResources().getDisplayMetrics().widthPixels;

            RelativeLayout re = itemView.findViewById(R.id.relative);

            // Square cell one fifth of the screen width, so 1080 px gives 216 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width / 5, width / 5);

            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            // The square size is set on the container found by R.id.relative, not on the image
            // view itself.
            re.setLayoutParams(params);
        }
    }
}
