// Small in-process replacement of the IM SDK for this project (a stand-in, not the vendor's code).
package com.tencent.imsdk;

import android.graphics.BitmapFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * An image element built from a local file: setPath reads the image's size and lists an Original
 * ("file://" + path, its own size) and a Thumb (same file, scaled down to fit THUMB_MAX px).
 * A path that is not a readable image leaves the list empty, and TIMMessage.addElement refuses it.
 */
public class TIMImageElem extends TIMElem {
    static final int THUMB_MAX = 198;

    private final ArrayList<TIMImage> images = new ArrayList<>();

    public void setPath(String path) {
        images.clear();
        if (path == null || !new File(path).isFile()) {
            return;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        if (w <= 0 || h <= 0) {
            return;
        }
        String url = "file://" + path;
        double scale = Math.min(1.0, (double) THUMB_MAX / Math.max(w, h));
        images.add(new TIMImage(TIMImageType.Thumb, url,
                Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale))));
        images.add(new TIMImage(TIMImageType.Original, url, w, h));
    }

    public ArrayList<TIMImage> getImageList() {
        return images;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
