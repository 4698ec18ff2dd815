/*
 * Stand-in for the Sunmi scanner SDK's decoder (com.sunmi.scan), a device SDK that no registry
 * serves. Called members only. It decodes the cropped grey frame with ZXing core, trying each
 * format ZXing reads; scanImage returns the number of codes found.
 */
package com.sunmi.scan;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ImageScanner {

    private final MultiFormatReader reader = new MultiFormatReader();
    private final List<Symbol> results = new ArrayList<>();

    public ImageScanner() {
        Map<DecodeHintType, Object> hints = Collections.<DecodeHintType, Object>singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /** The SDK's symbology switches; ZXing tries every format it knows. */
    public void setConfig(int symbology, int config, int value) {
    }

    public int scanImage(Image image) {
        results.clear();
        if (image.data == null || image.data.length < image.width * image.height) {
            return 0;
        }
        int left = clamp(image.cropLeft, 0, image.width - 1);
        int top = clamp(image.cropTop, 0, image.height - 1);
        int width = clamp(image.cropWidth, 1, image.width - left);
        int height = clamp(image.cropHeight, 1, image.height - top);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height,
                left, top, width, height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            results.add(new Symbol(result.getText()));
        } catch (NotFoundException e) {
            return 0;
        } finally {
            reader.reset();
        }
        return results.size();
    }

    public Iterable<Symbol> getResults() {
        return new ArrayList<>(results);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
