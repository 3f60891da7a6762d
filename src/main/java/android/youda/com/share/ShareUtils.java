package android.youda.com.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens YoudaShareActivity, passing content, url and image path as extras. Empty values are left
 * out.
 */
public class ShareUtils {

    public static void shareImage(Activity activity, String content, String url, String imagePath) {
        share(activity, content, url, imagePath, null);
    }


    public static void shareImage(Activity activity, String content, String url, Bitmap bitmap) {
        share(activity, content, url, null, bitmap);
    }

    private static void share(Context context, String content, String url, String imagePath, Bitmap bitmap) {
        Intent intent = new Intent(context, YoudaShareActivity.class);
        if (!TextUtils.isEmpty(content)) {
            intent.putExtra("content", content);
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        if (!TextUtils.isEmpty(imagePath)) {
            intent.putExtra("imagePath", imagePath);
        }
        // A bitmap is written to a file because the share screen reads the image by path. It
        // replaces any imagePath extra; a bitmap that could not be written passes no image.
        if (bitmap != null) {
            File imageFile = saveBitmap(context.getExternalFilesDir("share").getAbsolutePath(), bitmap);
            if (imageFile != null) {
                intent.putExtra("imagePath", imageFile.getAbsolutePath());
            }
        }
        context.startActivity(intent);
    }

    private static File saveBitmap(String dirPath, Bitmap bitmap) {
        // Fixed name, so each bitmap share overwrites the previous file. Null when writing failed.
        File file = new File(dirPath, "1.png");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 70 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 70, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }
}
