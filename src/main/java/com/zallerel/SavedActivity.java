/*
 * Lists the folder named by app_name on external storage, keeps the file with the latest
 * modification time and shows it decoded in saved_image.
 */
package com.zallerel;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the picture just saved: the newest file in the folder that MainPAge.saveImage writes.
 */
public class SavedActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.saved);
        File[] files = new File(Environment.getExternalStorageDirectory(),
                getResources().getString(R.string.app_name)).listFiles();
        File newest = null;
        // listFiles gives null when the folder is missing; the image is then left empty.
        if (files != null) {
            for (File file : files) {
                // Strict comparison keeps the first listed file on a tie.
                if (newest == null || file.lastModified() > newest.lastModified()) {
                    newest = file;
                }
            }
        }
        if (newest != null) {
            ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(newest.getPath()));
        }
    }
}
