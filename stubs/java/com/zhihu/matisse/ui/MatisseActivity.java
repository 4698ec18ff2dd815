/*
 * Stand-in for Matisse's picker screen, com.zhihu.matisse.ui.MatisseActivity (not served by any
 * registry), in its plainest working form: it opens the system's image chooser (with the camera
 * beside it when capture is on, writing through the CaptureStrategy's FileProvider), copies each
 * chosen image into the app's cache, applies the Filters, crops it to cropOutPutX x cropOutPutY when
 * isCrop is set, and hands the file paths back under EXTRA_RESULT_SELECTION_PATH.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Matisse, which shows its own album grid with a selection count and a preview, this stub
 * hands the picking to the system chooser and finishes as soon as the chooser returns.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final int REQUEST_CODE_CHOOSE = 1;
    private static final String STATE_CAPTURE_PATH = "capture_path";

    private SelectionSpec spec;
    private String capturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(STATE_CAPTURE_PATH);
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        if (spec.mimeTypeSet != null) {
            List<String> types = new ArrayList<>();
            for (MimeType type : spec.mimeTypeSet) {
                types.add(type.toString());
            }
            pick.putExtra(Intent.EXTRA_MIME_TYPES, types.toArray(new String[0]));
        }
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, spec.maxSelectable > 1);
        Intent chooser = Intent.createChooser(pick, null);
        if (spec.capture && spec.captureStrategy != null) {
            File dir = spec.captureStrategy.isPublic ? getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES) : null;
            File photo = new File(dir != null ? dir : getCacheDir(), "capture_" + System.currentTimeMillis() + ".jpg");
            capturePath = photo.getAbsolutePath();
            Uri output = FileProvider.getUriForFile(this, spec.captureStrategy.authority, photo);
            Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{capture});
        }
        startActivityForResult(chooser, REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_CAPTURE_PATH, capturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CHOOSE) {
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        if (resultCode == RESULT_OK) {
            for (Uri uri : chosenUris(data)) {
                // The system chooser does not cap how many images are picked, so any past
                // maxSelectable are dropped without a word, whereas Matisse's own grid refuses the
                // extra pick and shows a message.
                if (paths.size() >= spec.maxSelectable) {
                    break;
                }
                String path = accept(uri);
                if (path != null) {
                    paths.add(path);
                }
            }
        }
        if (paths.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            // Matisse also returns the picked content Uris under EXTRA_RESULT_SELECTION. This stub
            // returns only paths, and they point at copies in the app's cache, not at the images'
            // own files.
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, paths));
        }
        finish();
    }

    private List<Uri> chosenUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data != null ? data.getClipData() : null;
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        } else if (capturePath != null && new File(capturePath).length() > 0) {
            uris.add(Uri.fromFile(new File(capturePath)));
        }
        return uris;
    }

    /** Copies the image into the cache, applies the filters and the crop; null when turned down. */
    private String accept(Uri uri) {
        File copy = new File(getCacheDir(), "matisse_" + System.nanoTime());
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy.getAbsolutePath(), bounds);
        Item item = new Item(uri, bounds.outMimeType != null ? bounds.outMimeType : getContentResolver().getType(uri),
                copy.length(), bounds.outWidth, bounds.outHeight);
        for (Filter filter : spec.filters) {
            IncapableCause cause = filter.filter(this, item);
            if (cause != null) {
                Toast.makeText(this, cause.getMessage(), Toast.LENGTH_SHORT).show();
                copy.delete();
                return null;
            }
        }
        if (spec.isCrop && spec.cropOutPutX > 0 && spec.cropOutPutY > 0) {
            return crop(copy);
        }
        return copy.getAbsolutePath();
    }

    /** Cuts the largest centred rectangle of the asked aspect out of the image, scaled to the asked size. */
    private String crop(File source) {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath());
        if (bitmap == null) {
            return null;
        }
        int outX = spec.cropOutPutX;
        int outY = spec.cropOutPutY;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropW = width;
        int cropH = (int) ((long) width * outY / outX);
        if (cropH > height) {
            cropH = height;
            cropW = (int) ((long) height * outX / outY);
        }
        int left = (width - cropW) / 2;
        int top = (height - cropH) / 2;
        Bitmap cropped = Bitmap.createBitmap(outX, outY, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, new Rect(left, top, left + cropW, top + cropH),
                new RectF(0, 0, outX, outY), null);
        bitmap.recycle();
        File out = new File(getCacheDir(), "crop_" + System.nanoTime() + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (IOException e) {
            return null;
        } finally {
            cropped.recycle();
        }
        source.delete();
        return out.getAbsolutePath();
    }
}
