/*
 * Redraws a loaded bitmap, unscaled and centred vertically, onto a new bitmap whose height is 9/16
 * of its width, then passes it, or null if none loaded, to owner.setArtwork with 0.
 */
package cast;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

final class BitmapCropListener implements BitmapCallback {

    private final MediaOwner owner;

    BitmapCropListener(MediaOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        Bitmap cropped = null;
        if (bitmap != null) {
            int srcWidth = bitmap.getWidth();
            int srcHeight = bitmap.getHeight();
            // Fit the image into a 16:9 frame of the same width, centered vertically
            int targetHeight = (int) (srcWidth * 9.0f / 16.0f + 0.5f);

            // Example: 1600x1200 gives targetHeight 900 and offsetY -150, cutting 150 rows from
            // top and bottom; a 600-high source gets offsetY 150, leaving empty bands above and
            // below.
            int offsetY = (targetHeight - srcHeight) / 2;

            RectF rect = new RectF(0.0f, offsetY, srcWidth, srcHeight + offsetY);
            Bitmap.Config config = bitmap.getConfig();
            if (config == null) config = Bitmap.Config.ARGB_8888;

            cropped = Bitmap.createBitmap(srcWidth, targetHeight, config);
            new Canvas(cropped).drawBitmap(bitmap, null, rect, null);
        }
        owner.setArtwork(cropped, 0);
    }
}
