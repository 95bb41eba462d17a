/*
 * Produces display-sized bitmaps. loadRotatedBitmap reads an image from a content Uri, keeps it
 * within a square limit and turns it by its EXIF rotation. fitBitmap rescales an existing bitmap
 * into a box, and dpToPixels converts dp to pixels. loadRotatedBitmap first decodes only the
 * bounds and gets a whole-number subsample factor from computeSampleSize. It then decodes at that
 * factor and uses computeScaledOptions for the exact remaining scale. Scale and rotation share one
 * Matrix, so a single createBitmap applies both. Out-of-memory and null-pointer failures return
 * null, and I/O errors are rethrown unchecked through sneakyThrow.
 */
package com.master.blur.tools.shape.dslrcamera.media;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.IOException;

public class BitmapUtils {
    /**
     * Scales so the longer side becomes exactly maxSize and rounds each side to the nearest pixel;
     * a square takes the width branch with the same result. The Options object only carries the
     * two sizes and never reaches a decoder. Example: 1500x1000 with maxSize 1000 gives scale
     * 0.6667, so 1000x667 (666.67 plus 0.5, truncated).
     */
    private static BitmapFactory.Options computeScaledOptions(int width, int height, int maxSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        float scale;
        if (width > height) {
            scale = maxSize / (float) width;
        } else if (height > width) {
            scale = maxSize / (float) height;
        } else {
            scale = maxSize / (float) width;
        }
        options.outWidth = (int) (width * scale + 0.5f);
        options.outHeight = (int) (height * scale + 0.5f);
        return options;
    }

    // Largest factor whose multiple of maxSize still fits into the longer side.
    private static int computeSampleSize(final int width, final int height, final int maxSize) {
        // Stops at the first candidate that overshoots the longer side and steps back one, giving
        // floor(max / maxSize). Example: 3000x2000 with maxSize 1000 reaches 4 (4000 > 3000) and
        // returns 3. A longer side below maxSize drops candidate to 0, so the default 1 is kept.
        final int max = Math.max(width, height);
        int sampleSize = 1;
        int candidate;
        for (candidate = 1; candidate < Integer.MAX_VALUE; ++candidate) {
            if (candidate * maxSize > max) {
                --candidate;
                break;
            }
        }
        if (candidate > 0) {
            sampleSize = candidate;
        }
        return sampleSize;
    }

    /**
     * Keeps the aspect ratio and enlarges small bitmaps as well as shrinking large ones. Each
     * branch fills one side and falls back to the other if that overflows. Example: 400x300 into
     * 1000x1000 exceeds neither side and its ratio 1.33 is above 0.75, so the height becomes 1000
     * * 0.75 = 750, giving 1000x750. Sizes truncate to int, filter false means no smoothing, and
     * null input returns null.
     */
    public static Bitmap fitBitmap(final Bitmap bitmap, final int maxWidth, final int maxHeight) {
        if (bitmap != null) {
            float targetWidth = maxWidth;
            float targetHeight = maxHeight;
            final float width = bitmap.getWidth();
            final float height = bitmap.getHeight();
            final float aspectRatio = width / height;
            final float inverseRatio = height / width;
            if (width > targetWidth) {
                final float scaledHeight = targetWidth * inverseRatio;
                if (scaledHeight > targetHeight) {
                    targetWidth = targetHeight * aspectRatio;
                }
                else {
                    targetHeight = scaledHeight;
                }
            }
            else if (height > targetHeight) {
                final float scaledWidth = targetHeight * aspectRatio;
                if (scaledWidth > targetWidth) {
                    targetHeight = targetWidth * inverseRatio;
                }
                else {
                    targetWidth = scaledWidth;
                }
            }
            else if (aspectRatio > 0.75f) {
                final float scaledHeight = targetWidth * inverseRatio;
                if (scaledHeight > targetHeight) {
                    targetWidth = targetHeight * aspectRatio;
                }
                else {
                    targetHeight = scaledHeight;
                }
            }
            else if (inverseRatio > 1.5f) {
                final float scaledWidth = targetHeight * aspectRatio;
                if (scaledWidth > targetWidth) {
                    targetHeight = targetWidth * inverseRatio;
                }
                else {
                    targetWidth = scaledWidth;
                }
            }
            else {
                final float scaledHeight = targetWidth * inverseRatio;
                if (scaledHeight > targetHeight) {
                    targetWidth = targetHeight * aspectRatio;
                }
                else {
                    targetHeight = scaledHeight;
                }
            }
            return Bitmap.createScaledBitmap(bitmap, (int)targetWidth, (int)targetHeight, false);
        }
        return null;
    }

    /**
     * Uses the system display density, not the context's, and truncates: 3 dp at density 1.5 is
     * 4.5 and gives 4.
     */
    public static int dpToPixels(final Context context, final int dp) {
        context.getResources();
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * usePhotoPath picks the rotation source: the path held by ImageHelper, or the Uri with its
     * file path as fallback.
     */
    public static Bitmap loadRotatedBitmap(final boolean usePhotoPath, final Context context, final Uri uri, final float maxWidth, final float maxHeight) {
        ParcelFileDescriptor openFileDescriptor = null;
        try {
            openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            final FileDescriptor fileDescriptor = openFileDescriptor.getFileDescriptor();
            final BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
            // sample factor is known before the real decode.
            boundsOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, boundsOptions);
            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            int maxSize;
            // Both limits collapse into one square bound, the larger of the two.
            if (maxWidth > maxHeight) {
                maxSize = (int)maxWidth;
            }
            else {
                maxSize = (int)maxHeight;
            }
            sampleOptions.inSampleSize = computeSampleSize(boundsOptions.outWidth, boundsOptions.outHeight, maxSize);
            final Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, sampleOptions);
            final Matrix matrix = new Matrix();
            // Subsampling only reaches whole factors, so an exact scale is added only while the
            // decoded bitmap still exceeds maxSize.
            if (bitmap.getWidth() > maxSize || bitmap.getHeight() > maxSize) {
                final BitmapFactory.Options scaledOptions = computeScaledOptions(bitmap.getWidth(), bitmap.getHeight(), maxSize);
                matrix.postScale(scaledOptions.outWidth / (float)bitmap.getWidth(), scaledOptions.outHeight / (float)bitmap.getHeight());
            }
            int exifRotation;
            if (usePhotoPath) {
                exifRotation = ImageUtils.getExifRotation(ImageHelper.getInstance().getPhotoPath());
            }
            else {
                final String realPathFromUri = ImageHelper.getInstance().getRealPathFromUri(context, uri);
                exifRotation = ImageHelper.getInstance().getExifOrientation(context, uri);
                // A 0 from the Uri lookup counts as no answer and triggers the path-based read.
                if (exifRotation == 0) {
                    exifRotation = ImageUtils.getExifRotation(realPathFromUri);
                }
            }
            if (exifRotation != 0) {
                // Added after postScale, so the bitmap is scaled first and rotated second.
                matrix.postRotate(exifRotation);
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            return null;
        }
        catch (NullPointerException ex) {
            // An undecodable stream ends here, because decodeFileDescriptor returns null and
            // bitmap.getWidth() throws.
            ex.printStackTrace();
            return null;
        }
        catch (IOException ex) {
            // sneakyThrow never returns normally; the throw keyword only ends this path for the
            // compiler, while the IOException escapes undeclared.
            throw sneakyThrow(ex);
        }
        finally {
            // The descriptor is closed on every path, a failed decode included.
            try {
                if (openFileDescriptor != null) {
                    openFileDescriptor.close();
                }
            }
            catch (IOException ex) {
                // A failing close is rethrown the same way and replaces any result or exception
                // from the try block.
                throw sneakyThrow(ex);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased, so the
        // checked exception passes through unchanged.
        throw (T) thrown;
    }
}
