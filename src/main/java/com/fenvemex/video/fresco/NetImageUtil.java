/*
 * Loads images into Fresco drawee views from network URLs, local files, app resources or animated
 * sources, and also does blurred loads and background preloading. Most loaders build a string or
 * Uri and let the view or a new controller fetch it; the controller-based paths pass the view's
 * current controller as the old one so Fresco can reuse it. Every animated variant ends in the Uri
 * overload of loadAnimateImage, which is also the one path that falls back to Universal Image
 * Loader when Fresco reports a failure.
 */
package com.fenvemex.video.fresco;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Executor;

public class NetImageUtil {

    public static void loadNetImage(SimpleDraweeView imageView, String url) {
        imageView.setImageURI(url);
    }

    public static void loadLocaPathImage(SimpleDraweeView imageView, String path) {
        imageView.setImageURI("file://" + path);
    }

    public static void loadLocalResImage(SimpleDraweeView imageView, int resID) {
        imageView.setImageURI(Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + resID));
    }

    /**
     * Animated resource load with no overlay color, no circle crop and autoplay on.
     */
    public static void loadLocalAnimateImage(SimpleDraweeView imageView, int resID) {
        loadAnimateImage(Uri.parse("res://" + imageView.getContext().getPackageName() + "/" + resID), -1, false, true, imageView, null);
    }

    public static void loadAnimateImage(String url, SimpleDraweeView imageView) {
        loadAnimateImage(url, -1, false, true, imageView, null);
    }

    public static void loadAnimateImage(String url, SimpleDraweeView imageView, ControllerListener listener) {
        loadAnimateImage(url, -1, false, true, imageView, listener);
    }

    /**
     * Pauses or resumes the process-wide Fresco pipeline, so it affects every view, not just one.
     */
    public static void pauseLoadingImage(boolean paused){
        if(paused){
            Fresco.getImagePipeline().pause();
        }else{
            Fresco.getImagePipeline().resume();
        }
    }

    /**
     * Loads uri into imageView, with autoPlay controlling animation and an optional circle crop
     * with overlay color; a null uri leaves the view untouched.
     */
    public static void loadAnimateImage(final Uri uri, @ColorInt int colorRes, boolean isCircle, boolean autoPlay, SimpleDraweeView imageView, final ControllerListener listener) {
        if (uri == null)
            return;
        if (isCircle) {
            RoundingParams roundingParams;
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();

            roundingParams = hierarchy.getRoundingParams();
            // Reuse any existing params so that a border configured earlier survives the switch to
            // a circle.
            if (roundingParams == null) {
                roundingParams = RoundingParams.asCircle();
            } else {
                roundingParams.setRoundAsCircle(true);
            }
            // -1 means no overlay color, and every shorter overload passes it.
            if (colorRes != -1)
                roundingParams.setOverlayColor(colorRes);

            hierarchy.setRoundingParams(roundingParams);
        }

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .build();
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(imageView.getController())
                .setAutoPlayAnimations(autoPlay);
        // Each callback forwards to the optional caller listener, so passing null is allowed and
        // only the fallback in onFailure still runs.
        DraweeController controller = builder.setControllerListener(new ControllerListener<ImageInfo>() {
            @Override
            public void onSubmit(String id, Object callerContext) {
                if (listener != null)
                    listener.onSubmit(id, callerContext);
            }

            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (listener != null)
                    listener.onFinalImageSet(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                if (listener != null)
                    listener.onIntermediateImageSet(id, imageInfo);
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {
                if (listener != null)
                    listener.onIntermediateImageFailed(id, throwable);
            }

            // After notifying the caller, the same uri string is handed to Universal Image Loader
            // to display in the same view, so the caller sees the Fresco failure even if the
            // fallback later succeeds.
            @Override
            public void onFailure(String id, Throwable throwable) {
                if (listener != null)
                    listener.onFailure(id, throwable);
                // Fall back to Universal Image Loader when Fresco fails
                ImageLoader.getInstance().displayImage(uri.toString(), imageView);
            }

            @Override
            public void onRelease(String id) {
                if (listener != null)
                    listener.onRelease(id);
            }
        }).build();

        imageView.setController(controller);
    }

    /**
     * Null or empty strings return early; otherwise the string is parsed and handed to the Uri
     * overload.
     */
    public static void loadAnimateImage(String uriString, @ColorInt int colorRes, boolean isCircle, boolean autoPlay, SimpleDraweeView imageView, final ControllerListener listener) {
        if (TextUtils.isEmpty(uriString))
            return;
        Uri uri = Uri.parse(uriString);
        loadAnimateImage(uri, colorRes, isCircle, autoPlay, imageView, listener);
    }

    /**
     * Loads url through an iterative box blur, with it as the iteration count and delta as the
     * blur radius; if that fails and url2 is set, the whole load repeats with url2.
     */
    public static void loadBlurImage(final SimpleDraweeView imageView, String url, final String url2, final int it, final int delta) {
        ImageRequest imageRequest;
        AbstractDraweeController controller;
        DraweeController oldController = imageView.getController();
        imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(it, delta))
                .build();
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(oldController)
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // The retry passes null as its own fallback: if url fails, url2 is tried,
                        // and a failure of url2 ends the chain.
                        super.onFailure(id, throwable);
                        // Retry once with the fallback url
                        if (url2 != null)
                            loadBlurImage(imageView, url2, null, it, delta);
                    }
                })
                .build();
        imageView.setController(controller);
    }

    /**
     * Fetches and decodes url into Fresco's cache without a view and runs onImageLoadSuccess when
     * a result arrives; FULL_FETCH as the lowest level lets the request go to the network instead
     * of only checking caches.
     */
    public static void preload(String url, final Runnable onImageLoadSuccess){
        ImageRequest imageRequest;
        imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(imageRequest, url);

        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        // The bitmap is not inspected, so the callback runs even if it is null.
                        onImageLoadSuccess.run();
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                },
                new Executor() {
                    @Override
                    public void execute(@NonNull Runnable command) {
                        FLog.e("FrescoImageHelper ","command");
                        command.run();
                    }
                }
        );

    }

}
