/*
 * Wraps Glide image loading behind ImageEngine plus a set of extra loaders; each one builds a
 * single request through GlideApp with a target size, placeholder, error image and priority, then
 * binds the result to an ImageView. Most target sizes are a fraction of the screen width from
 * Function, minus a margin of a tenth or a fifth of that fraction. Three loaders take a second
 * path and, when the first load fails, post a new load of that path to the view's message queue.
 * Several loaders report to LoadImageListener when loading ends, whether it succeeded or failed.
 * loadImage also resizes the view's height from the bitmap's aspect ratio through
 * getHeightImageFromBitmap.
 */
package com.draverel.savefile.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draverel.savefile.R;
import com.draverel.savefile.custom.matisse.engine.ImageEngine;
import com.draverel.savefile.util.Function;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * Holds no fields, so every call starts an independent request and any instance behaves the same.
 */
public class Glide4Engine extends AppGlideModule implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Decoding as a Bitmap gives a still image. override fixes a resize-by-resize square, and
        // centerCrop fills that square by cropping whatever overflows it.
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap on an animated GIF decodes only its first frame, so the thumbnail stays still.
        // Apart from that, this matches loadThumbnail.
        GlideApp.with(context)
                .asBitmap()
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize)
                        .placeholder(placeholder)
                        .centerCrop())
                .into(imageView);
    }

    @Override
    public void loadImage(final Context context, final int resizeX, final int resizeY, final ImageView imageView, final Uri uri) {
        // Without asBitmap the result type is a Drawable, so an animated source can still play.
        // The fixed placeholder resource is used here instead of a caller-supplied one.
        GlideApp.with(context)
                .load(uri)
                .apply(new RequestOptions().placeholder(R.drawable.placeholder)
                        .override(resizeX, resizeY)
                        .priority(Priority.HIGH))
                .into(imageView);
    }

    @Override
    public void loadGifImage(final Context context, final int resizeX, final int resizeY,
                             final ImageView imageView, final Uri uri) {
        // asGif makes the load fail for data that is not a GIF instead of falling back to a still
        // image. PREFER_ARGB_8888 keeps full colour depth for the frames.
        GlideApp.with(context)
                .asGif()
                .load(uri)
                .apply(new RequestOptions().override(resizeX, resizeY)
                        .priority(Priority.HIGH)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL)
                )
                .into(imageView);
    }

    /**
     * Same GIF settings as above, but the source is a drawable resource id, shown at its original
     * size.
     */
    public void loadGifImage(final Context context, final ImageView imageView, @DrawableRes int id) {
        GlideApp.with(context)
                .asGif()
                .load(id)
                .apply(new RequestOptions()
                        .priority(Priority.HIGH)
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL))
                .into(imageView);
    }

    public void loadImageFile(final Context context, final ImageView imageView, @DrawableRes int id) {
        // The width is half the screen less a tenth of that half; with a 1080 px screen: 540 - 54
        // = 486. resizeY repeats the formula, so the box is square.
        final int resizeX = (Function.getScreenWidth() / 2) - ((Function.getScreenWidth() / 2) / 10);
        final int resizeY = (Function.getScreenWidth() / 2) - ((Function.getScreenWidth() / 2) / 10);
        // thumbnail(0.1f) first shows a tenth-size version of the same load. RoundedCorners(40)
        // rounds the corners with a 40 px radius after scaling.
        GlideApp.with(context)
                .load(id)
                .thumbnail(0.1f)
                .apply(
                        new RequestOptions()
                                .override(resizeX, resizeY)
                                .error(R.drawable.placeholder)
                                .placeholder(R.drawable.placeholder)
                                .transform(new RoundedCorners(40))

                )
                .into(imageView)
        ;
    }

    public void loadImageGallery(final Context context, final ImageView imageView, Object path) {
        // A quarter of the screen less a tenth of that quarter: 1080 px gives 270 - 27 = 243
        // square. Errors show the logo rather than the placeholder.
        final int resizeX = (Function.getScreenWidth() / 4) - ((Function.getScreenWidth() / 4) / 10);
        final int resizeY = (Function.getScreenWidth() / 4) - ((Function.getScreenWidth() / 4) / 10);
        GlideApp.with(context)
                .load(path)
                .apply(
                        new RequestOptions()
                                .override(resizeX, resizeY)
                                .error(R.drawable.ic_logo)
                                .placeholder(R.drawable.placeholder)
                                .priority(Priority.HIGH)
                )
                .into(imageView)
        ;
    }

    public void loadThumbnailVideo(final Context context, final ImageView imageView, Object path) {
        // Passes a null listener; every callback below checks for null before firing.
        loadThumbnailVideo(context, imageView, path, null);
    }


    public void loadThumbnailVideo(final Context context, final ImageView imageView, Object path, final LoadImageListener loadImageListener) {
        // The width follows the loadImageFile formula (486 on a 1080 px screen). The height is a
        // fixed 104 dp converted to pixels, so it scales with density, not screen width.
        final int resizeX = (Function.getScreenWidth() / 2) - ((Function.getScreenWidth() / 2) / 10);
        final int resizeY = (int) Function.dpToPx(context, 104f);
        GlideApp
                .with(context)
                .asBitmap()
                .load(path)
                .thumbnail(0.1f)
                .override(resizeX, resizeY)
                .error(R.drawable.ic_video)
                .placeholder(R.drawable.ic_video)
                .priority(Priority.HIGH)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The listener fires on failure as well as success, so the caller learns
                        // only that loading ended, not how.
                        if (loadImageListener != null) {
                            loadImageListener.OnLoaded();
                        }
                        // Returning false lets Glide go on and place the error drawable into the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (loadImageListener != null) {
                            loadImageListener.OnLoaded();
                        }
                        // false here lets Glide set the bitmap into the view as usual.
                        return false;
                    }
                })
                .into(imageView)
        ;
    }

    public void loadOriginalThumbnailVideo(final Context context, final ImageView imageView, Object path, final LoadImageListener loadImageListener) {
        // With no override, Glide sizes the bitmap to the ImageView's own measured dimensions.
        GlideApp
                .with(context)
                .asBitmap()
                .load(path)
                .apply(
                        new RequestOptions()
                                .error(R.drawable.ic_video)
                                .placeholder(R.drawable.ic_video)
                                .priority(Priority.HIGH)
                )
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (loadImageListener != null) {
                            loadImageListener.OnLoaded();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (loadImageListener != null) {
                            loadImageListener.OnLoaded();
                        }
                        return false;
                    }
                })
                .into(imageView)
        ;
    }

    public void loadImage(final Context context, final ImageView imageView, Object path, final Object secondPath) {
        // On a 1080 by 1920 screen the box is 486 wide (540 - 54) and 768 high (960 - 192).
        final int resizeX = (Function.getScreenWidth() / 2) - ((Function.getScreenWidth() / 2) / 10);
        final int resizeY = (Function.getScreenHeight() / 2) - ((Function.getScreenHeight() / 2) / 5);
        GlideApp
                .with(context)
                .asBitmap()
                .load(path)
                .thumbnail(0.1f)
                .override(resizeX, resizeY)
                .error(R.drawable.placeholder)
                .placeholder(R.drawable.placeholder)
                .transform(new RoundedCorners(40))
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The identity comparison means the retry is skipped only when secondPath
                        // is the very same object. The retry passes secondPath as both arguments,
                        // so a second failure cannot trigger another retry. Glide refuses a new load
                        // from inside its own callback, so the retry is posted.
                        if (secondPath != null && secondPath != path) {
                            imageView.post(() -> loadImage(context, imageView, secondPath, secondPath));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(@Nullable Bitmap resource) {
                        // ImageViewTarget passes null when a load starts or is cleared; returning
                        // here leaves the placeholder or error drawable in place.
                        if (resource == null) {
                            return;
                        }
                        // minimum height
                        int minHeight = resizeX - (resizeX / 4);
                        // maximum height
                        int maxHeight = (int) (resizeX * 2.5);
                        // get height real
                        int height = getHeightImageFromBitmap(resource);
                        // The height is clamped to the range from minHeight to maxHeight. With
                        // resizeX 486: min = 486 - 121 = 365, max = (int)(486 * 2.5) = 1215. A
                        // 1000x2000 bitmap gives 972 and keeps it; a 500x100 bitmap gives 97,
                        // which is raised to 365.
                        if (height < minHeight) {
                            height = minHeight;
                        } else if (height > maxHeight) {
                            height = maxHeight;
                        }
                        // FIT_XY stretches the bitmap to the view's width and the clamped height,
                        // so the image's proportions change only when clamping applied.
                        imageView.setImageBitmap(resource);
                        // This requires the view to already have layout params. requestLayout then
                        // makes the new height take effect.
                        imageView.getLayoutParams().height = height;
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.requestLayout();
                    }
                });
    }

    public void loadImageApp(final Context context, final ImageView imageView, Object path) {
        // A fifth of the screen less a fifth of that fifth: a 1000 px screen gives 200 - 40 = 160
        // square.
        final int resizeX = (Function.getScreenWidth() / 5) - ((Function.getScreenWidth() / 5) / 5);
        final int resizeY = (Function.getScreenWidth() / 5) - ((Function.getScreenWidth() / 5) / 5);
        GlideApp
                .with(context)
                .load(path)
                .apply(
                        new RequestOptions()
                                .override(resizeX, resizeY)
                                .error(R.drawable.placeholder)
                                .placeholder(R.drawable.placeholder)
                                .priority(Priority.HIGH)
                )
                .into(imageView)
        ;
    }


    /**
     * dontAnimate shows the bitmap at once, with no crossfade from the placeholder. With no
     * override, the size follows the view.
     */
    public void loadImageOriginal(final Context context, final ImageView imageView, Object path, final Object secondPath, final LoadImageListener loadImageListener) {
        GlideApp
                .with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions()
                        .error(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .dontAnimate()
                        .priority(Priority.HIGH)
                )
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // The retry is posted, as Glide refuses a load from its own callback. When a
                        // fallback happens, the listener therefore fires once for this failure and
                        // again when the retry ends.
                        if (secondPath != null && secondPath != path) {
                            imageView.post(() -> loadImageOriginal(context, imageView, secondPath, secondPath, loadImageListener));
                        }
                        if (loadImageListener != null) {
                            loadImageListener.OnLoaded();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (loadImageListener != null) {
                            loadImageListener.OnLoaded();
                        }
                        return false;
                    }
                })
                .into(imageView)
        ;
    }


    public void loadSmallIcon(final Context context, final ImageView imageView, @NonNull Object path, @Nullable final Object secondPath) {
        // A third of the screen less a fifth of that third, with a height twice the width. A 1080
        // px screen gives 360 - 72 = 288 by 576, a 1:2 box that centerCrop fills.
        final int resizeX = (Function.getScreenWidth() / 3) - ((Function.getScreenWidth() / 3) / 5);
        final int resizeY = 2 * ((Function.getScreenWidth() / 3) - ((Function.getScreenWidth() / 3) / 5));
        // Without asBitmap the request yields a Drawable, which is why the listener below is typed
        // to Drawable.
        GlideApp
                .with(context)
                .load(path)
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .centerCrop()
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Posted, as Glide refuses a new load from inside its own callback.
                        if (secondPath != null && secondPath != path) {
                            imageView.post(() -> loadSmallIcon(context, imageView, secondPath, secondPath));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView)
        ;
    }

    /**
     * fw is the same width as resizeX in loadImage. The result is the height the bitmap would have
     * at width fw with its aspect ratio kept.
     */
    private int getHeightImageFromBitmap(Bitmap bitmap) {
        float fw = Function.getScreenWidth() / 2 - ((Function.getScreenWidth() / 2) / 10);
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        // A square bitmap needs no division: its height equals fw, 486 on a 1080 px screen.
        if (h == w) {
            return (int) fw;
        }
        // Example with fw 486: a 1000x2000 bitmap gives 2000 / (1000 / 486) = 972, and a 2000x1000
        // bitmap gives 243.
        if (h - w > 0) {
            // Dividing by w / fw gives h * fw / w, whether the bitmap is wider or narrower than fw.
            return (int) (h / (w / fw));
        }
        return (int) (h / (w / fw));
    }

    @Override
    public boolean supportAnimatedGif() {
        // Returns true with no check of any source.
        return true;
    }

    /**
     * OnLoaded takes no arguments, so the receiver cannot tell a successful load from a failed
     * one.
     */
    public interface LoadImageListener {
        void OnLoaded();
    }
}
