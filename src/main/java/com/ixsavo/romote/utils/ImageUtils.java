/*
 * Turns album art, video frames and local image files into Bitmaps scaled toward a requested size,
 * shrinks large photos into compressed bytes, and draws Drawables onto Bitmaps. The file-based
 * loaders first check the path with FileUtils.isExist. They then decode twice: a bounds-only pass
 * fills outWidth and outHeight, calculateInSampleSize turns those into a sample factor, and a
 * second pass decodes the pixels. Album art is opened through the content resolver of
 * RomoteApplication.NScreenApplication_context. compressImage uses its own width and height limits
 * and then lowers quality until the output fits MAX_SIZE.
 */
package com.ixsavo.romote.utils;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;

import com.ixsavo.romote.RomoteApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * <p>
 * 功能: 生成图片的帮助类
 */
public class ImageUtils {
    /**
     * Used only by compressImage: a portrait image taller than this, or a landscape image wider
     * than MAX_WIDTH, gets sampled down.
     */
    private static final int MAX_HEIGHT = 1920;
    // 图片不能超过1M
    private static final int MAX_SIZE = 1024 * 1024;
    private static final int MAX_WIDTH = 1080;
    /**
     * Album art lives under this content URI, with the album id appended as the last path segment.
     */
    private static final Uri CONTENT_ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    /**
     * 通过专辑id获取专辑封面
     *
     * @param albumId ｛@link MediaStore.Audio.Albums.ALBUM_ID
     */
    public static Bitmap getAudioImage(long albumId) {
        // Defaults to the small variant, which targets 400x400.
        return getAudioImage(albumId, true);
    }

    /**
     * 通过专辑id获取专辑封面
     *
     * @param albumId ｛@link MediaStore.Audio.Albums.ALBUM_ID
     */
    public static Bitmap getAudioImage(long albumId, boolean isSamll) {
        // Negative ids return null without opening anything.
        if (albumId < 0) return null;
        Bitmap image = null;
        BitmapFactory.Options options;
        Uri uri = ContentUris.withAppendedId(CONTENT_ALBUM_ART, albumId);
        ParcelFileDescriptor fd;
        try {
            options = new BitmapFactory.Options();
            fd = RomoteApplication.NScreenApplication_context
                    .getContentResolver().openFileDescriptor(uri, "r");
            if (fd != null) {
                FileDescriptor desc = fd.getFileDescriptor();
                if (desc != null) {
                    options.inSampleSize = 1;
                    // Bounds-only decode: it fills outWidth and outHeight without allocating
                    // pixels, so the real decode below can use a sample size chosen from the true
                    // dimensions.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFileDescriptor(desc, null, options);
                    // Small covers aim at 400x400 and large ones at 800x800; neither is an exact
                    // output size, only the basis for the sample factor.
                    if (isSamll) {
                        options.inSampleSize = calculateInSampleSize(options, 400, 400);
                    } else {
                        options.inSampleSize = calculateInSampleSize(options, 800, 800);
                    }
                    // Must be reset before the second decode, or it would again return null with
                    // only the bounds filled in.
                    options.inJustDecodeBounds = false;
                    options.inDither = false;
                    image = BitmapFactory.decodeFileDescriptor(desc, null, options);
                }
                fd.close();
            }
        } catch (FileNotFoundException e) {
            // A missing album art file returns null; a failed close keeps the decoded image.
            Log.e("ImageUtils", "albumId:" + albumId + " is not image file!");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * 获得一张视频封面的缩略图
     */
    public static Bitmap getVideoCoverImage(String path, int w, int h) {
        // Non-positive target sizes return null before the file is touched.
        if (w <= 0 || h <= 0) return null;
        if (!FileUtils.isExist(path)) return null;
        // The MINI_KIND frame is then centre-cropped and scaled by extractThumbnail to exactly w
        // by h.
        Bitmap bitMap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);

        bitMap = ThumbnailUtils.extractThumbnail(bitMap, w, h);

        return bitMap;
    }

    /**
     * 获得一张视频封面的缩略图
     */
    public static Bitmap getVideoCoverImage(String path) {
        // No resizing here, so the result keeps the MINI_KIND thumbnail size.
        if (!FileUtils.isExist(path)) return null;
        Bitmap bitMap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);

        return bitMap;
    }


    /**
     * 把一个本地文件转成bitmap的过程
     *
     * @param path 本地文件的路径
     * @param w    生成的bitmap的宽度
     * @param h    生成的bitmap的高度
     */
    public static Bitmap getBitmapFromPath(String path, int w, int h) {
        // Non-positive sizes or a missing file return null. The result is only subsampled toward w
        // by h, so it can be larger than requested.
        if (w <= 0 || h <= 0) return null;
        if (!FileUtils.isExist(path)) return null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        options.inJustDecodeBounds = true;
        //先加载bitmap，并获取bitmap的信息，获得w,h
        BitmapFactory.decodeFile(path, options);


        //根据bitmap的原始信息和需要达到的大小，计算需要压缩的比例
        options.inSampleSize = calculateInSampleSize(options, w, h);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        // Full 32-bit colour with alpha for the decoded thumbnail.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        //压缩bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap;
    }

    /**
     * 根据bitmap的原始信息和需要达到的大小，计算需要压缩的比例
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at 1, so an image already within the requested box decodes at full size.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽度和目标宽度的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Takes the smaller of the two rounded ratios so that neither side ends up far below
            // the request. For example, 2000x1000 against 400x400 gives a width ratio of 5 and a
            // height ratio of 2.5, which rounds to 3, so the factor is 3. BitmapFactory rounds the
            // factor down to a power of two, here 2.
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    /**
     * Returns null when no downsampling is needed. The factor stays 0 for a square image or one
     * within the limits, and a factor of 1 also returns null: 1500x1000 gives 1500/1080, which
     * rounds to 1. A 2400x1600 image gives a factor of 2, is decoded at 1200x800, and is then
     * compressed. Throws IOException if the file cannot be opened.
     */
    public static byte[] compressImage(@NonNull File file, Bitmap.CompressFormat format) throws IOException {
        ByteArrayOutputStream baos;
        FileInputStream fis = new FileInputStream(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(fis, null, options);
        options.inJustDecodeBounds = false;
        int be = 0;
//压缩过程 IamgeView加载的太大的照片也会造成OOM，是因为生产的bitmap太大造成的，所以不能直接用这个bitmap
//此处较大比例地加载，使用了缩小来解决时间慢的问题。还会有图片失真的情况，计算的方法有待优化。
        if (options.outWidth > options.outHeight && options.outWidth > MAX_WIDTH) {//横图按宽度缩放
            // Landscape images are scaled by width and portrait images by height, each rounded to
            // the nearest whole factor.
            be = Math.round((float) options.outWidth / (float) (MAX_WIDTH));
        } else if (options.outWidth < options.outHeight && options.outHeight > MAX_HEIGHT) {//竖图按高度缩放
            be = Math.round((float) options.outHeight / (float) (MAX_HEIGHT));
        }
        if (be <= 1) {
            fis.close();
            return null;
        }
        options.inSampleSize = be;
        fis.close();
        // The bounds pass consumed the first stream, so a fresh stream is opened for the pixel
        // decode.
        fis = new FileInputStream(file);
        Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);//压缩一次
        baos = new ByteArrayOutputStream();
        if (bitmap != null) {
            // The first attempt uses quality 100. If the result exceeds MAX_SIZE, the loop retries
            // at 90, 75, 60, 45, 30 and 15, stopping once the bytes fit or the quality falls to 0.
            bitmap.compress(format, 100, baos);
            int options2 = 90;
            int length = baos.toByteArray().length;

            while (length > MAX_SIZE && options2 > 0) {
                baos.reset();// 重置baos即让下一次的写入覆盖之前的内容，用于对同一图片的多次压缩
                // Quality drops by 15 only after a successful compress; a failed compress ends the
                // loop.
                if (bitmap.compress(format, options2, baos)) {
                    options2 -= 15;
                } else {
                    break;
                }
                length = baos.toByteArray().length;
            }
            // The Bitmap is recycled once its bytes have been captured, so it must not be used
            // after this method.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        fis.close();

        // If decoding failed, nothing was written and an empty array is returned, not null.
        return baos.toByteArray();
    }

    /**
     * Drawable --> Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {

        // The drawable needs a positive intrinsic width and height, because createBitmap rejects
        // non-positive dimensions.
        int width = drawable.getIntrinsicWidth();   // 取drawable的长宽
        int height = drawable.getIntrinsicHeight();

        // An opaque drawable needs no alpha, so RGB_565 at 2 bytes per pixel is enough; any other
        // opacity keeps ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;        // 取drawable的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);     // 建立对应bitmap
        Canvas canvas = new Canvas(bitmap);         // 建立对应bitmap的画布
        // Without these bounds the drawable would draw into whatever bounds it already had instead
        // of filling the new bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);      // 把drawable内容画到画布中
        return bitmap;
    }
}
