// Stand-in for android-image-cropper's crop screen (not served by the registry): shows the picture
// cut to the asked aspect ratio around its centre (the whole picture when none was asked); its
// button (android.R.id.button1) writes that to a JPEG file and returns the file's Uri. A picture
// that cannot be read returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getCharSequenceExtra(CropImage.TITLE));
        try (InputStream in = getContentResolver().openInputStream((Uri) getIntent().getParcelableExtra(CropImage.SOURCE))) {
            Bitmap source = BitmapFactory.decodeStream(in);
            if (source == null) {
                throw new IOException("The picture cannot be read");
            }
            int width = source.getWidth();
            int height = source.getHeight();
            int[] aspect = getIntent().getIntArrayExtra(CropImage.ASPECT);
            if (aspect != null && aspect[0] > 0 && aspect[1] > 0) {
                width = Math.min(width, height * aspect[0] / aspect[1]);
                height = width * aspect[1] / aspect[0];
            }
            // The cut is fixed around the picture's centre and cannot be moved or resized here,
            // whereas the library's crop screen lets the user drag and resize the crop window
            // before cropping.
            cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        } catch (Exception e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
            return;
        }
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        Button crop = new Button(this);
        crop.setId(android.R.id.button1);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    finishWith(RESULT_OK, Uri.fromFile(file), null);
                } catch (IOException e) {
                    finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
                }
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(crop);
        layout.addView(preview);
        setContentView(layout);
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        setResult(resultCode, new Intent().putExtra(CropImage.RESULT, uri).putExtra(CropImage.ERROR, error));
        finish();
    }
}
