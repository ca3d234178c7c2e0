/*
 * Loads images into SimpleDraweeView widgets through the Fresco pipeline. Network, file and
 * resource URIs go straight to setImageURI, while the animated and blurred loaders build an
 * ImageRequest and wrap it in a controller that reuses the view's current controller. Every
 * animated overload ends in the Uri variant, which can round the view into a circle, forwards each
 * controller event to an optional caller listener and, on failure, hands the same URI to Universal
 * Image Loader. The blur loader falls back at most once to an alternative URL, pauseLoadingImage
 * toggles the whole pipeline, and preload fills the cache and runs a callback when a bitmap
 * arrives.
 */
package com.dordeno.vivashow.library.commonutils;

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
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.concurrent.Executor;

/**
 * 网络相关操作
 */
public class NetImageUtil {

    /**
     * 加载网络图片
     *
     * @param simpleDraweeView
     * @param url
     */
    public static void loadNetImage(final SimpleDraweeView simpleDraweeView, String url) {
        // The string is handed over as given; no scheme is added, so it must already be a full
        // URI.
        simpleDraweeView.setImageURI(url);
    }

    /**
     * 加载本地图片
     *
     * @param simpleDraweeView
     * @param path
     */
    public static void loadLocaPathImage(final SimpleDraweeView simpleDraweeView, String path) {
        simpleDraweeView.setImageURI("file://" + path);
    }


    /**
     * 加载本地资源图片
     *
     * @param simpleDraweeView
     * @param id
     */
    public static void loadLocalResImage(final SimpleDraweeView simpleDraweeView, int id) {
        String imageUri = "res://" + simpleDraweeView.getContext().getPackageName() + "/" + id;
        simpleDraweeView.setImageURI(Uri.parse(imageUri));
    }

    /**
     * 加载本地动图资源
     *
     * @param simpleDraweeView
     * @param id
     */
    public static void loadLocalAnimateImage(final SimpleDraweeView simpleDraweeView, int id) {
        String imageUri = "res://" + simpleDraweeView.getContext().getPackageName() + "/" + id;
        // Uses the defaults -1 for overlay colour (the sentinel the Uri overload skips), no circle
        // rounding, autoplay on and no listener.
        loadAnimateImage(Uri.parse(imageUri), -1, false, true, simpleDraweeView, null);
    }

    /**
     * Goes through the String overload, so an empty or null url returns without touching the view.
     */
    public static void loadAnimateImage(String url, final SimpleDraweeView simpleDraweeView) {
        loadAnimateImage(url, -1, false, true, simpleDraweeView, null);
    }

    /**
     * Same defaults as above, but the caller's listener receives every controller event.
     */
    public static void loadAnimateImage(String url, final SimpleDraweeView simpleDraweeView, final ControllerListener l) {
        loadAnimateImage(url, -1, false, true, simpleDraweeView, l);
    }

    /**
     * Pause and resume act on the process-wide pipeline rather than on one view, so each
     * pause(true) needs a later pause(false) before loads continue.
     */
    public static void pauseLoadingImage(boolean pause) {
        if (pause) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }

    /**
     * 加载动图
     *
     * @param uri
     * @param overlayColor
     * @param isCircle
     * @param autoPlayAnimations
     * @param simpleDraweeView
     * @param l
     */
    public static void loadAnimateImage(Uri uri, @ColorInt int overlayColor, boolean isCircle, boolean autoPlayAnimations, final SimpleDraweeView simpleDraweeView,
                                        final ControllerListener l) {
        // A null Uri returns early, so the view keeps whatever it showed before.
        if (uri == null) {
            return;
        }
        // Rounding is set on the view's own hierarchy, so the circle shape stays in place for
        // later loads into the same view.
        if (isCircle) {
            GenericDraweeHierarchy hierarchy = simpleDraweeView.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            // Existing RoundingParams are reused and only switched to a circle, so settings
            // already on them are kept; a fresh circle is created only when the hierarchy has
            // none.
            if (roundingParams == null) {
                roundingParams = RoundingParams.asCircle();
            } else {
                roundingParams.setRoundAsCircle(true);
            }
            // -1 means no overlay. Because -1 as a ColorInt is opaque white, that colour can't be
            // chosen as an overlay here.
            if (overlayColor != -1) {
                roundingParams.setOverlayColor(overlayColor);
            }
            // The params are set back on the hierarchy so that it applies the changed rounding.
            hierarchy.setRoundingParams(roundingParams);
        }
        String scheme = uri.getScheme();
        TextUtils.isEmpty(scheme);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .build();

        // setOldController lets the builder reuse the view's existing controller; autoplay starts
        // an animated image as soon as its final frame set is ready.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(autoPlayAnimations);
        // The listener below captures this copy of the uri for the fallback load.
        final Uri uri1 = uri;
        PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder
                .setControllerListener(new ControllerListener<ImageInfo>() {
                    @Override
                    public void onSubmit(String id, Object callerContext) {
                        if (l != null) {
                            l.onSubmit(id, callerContext);
                        }
                    }

                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                        if (l != null) {
                            l.onFinalImageSet(id, imageInfo, anim);
                        }
                    }

                    @Override
                    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                        if (l != null) {
                            l.onIntermediateImageSet(id, imageInfo);
                        }
                    }

                    @Override
                    public void onIntermediateImageFailed(String id, Throwable throwable) {
                        if (l != null) {
                            l.onIntermediateImageFailed(id, throwable);
                        }
                    }

                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        // The caller hears about the failure before the fallback load begins.
                        if (l != null) {
                            l.onFailure(id, throwable);
                        }
                        // 加载失败时改用 ImageLoader 加载
                        ImageLoader.getInstance().displayImage(uri1.toString(), simpleDraweeView);
                    }

                    @Override
                    public void onRelease(String id) {
                        if (l != null) {
                            l.onRelease(id);
                        }
                    }
                })
                .build();

        // Setting the controller starts the request and attaches the listener.
        simpleDraweeView.setController(controller);
    }

    public static void loadAnimateImage(String url, @ColorInt int overlayColor, boolean isCircle, boolean autoPlayAnimations, final SimpleDraweeView simpleDraweeView,
                                        final ControllerListener l) {
        // Null or empty URLs return before Uri.parse, so the view keeps its current image.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        loadAnimateImage(Uri.parse(url), overlayColor, isCircle, autoPlayAnimations, simpleDraweeView, l);
    }

    /**
     * 加载模糊图片
     *
     * @param url
     */
    public static void loadBlurImage(final SimpleDraweeView simpleDraweeView, String url, final String alternativeUrl, final int iterations, final int radius) {
        //模糊效果
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(new IterativeBoxBlurPostProcessor(iterations, radius))
                .build();

        // The request above blurs the decoded image with iterations box-blur passes of the given
        // radius before display, and reuses the view's existing controller as the animated loader
        // does.
        PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(simpleDraweeView.getController());

        PipelineDraweeController controller = (PipelineDraweeController) controllerBuilder
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFailure(String id, Throwable throwable) {
                        super.onFailure(id, throwable);
                        // The retry passes null as its own alternative, so there is at most one
                        // fallback load; if it also fails, the view is left as the failed
                        // controller set it.
                        if (alternativeUrl != null) {
                            loadBlurImage(simpleDraweeView, alternativeUrl, null, iterations, radius);
                        }
                    }
                })
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * 预加载图片到缓存中
     *
     * @param url
     */
    public static void preload(String url, final Runnable onImageLoadSuccess) {
        // FULL_FETCH as the lowest permitted level lets the request go all the way to the network
        // when the image is not already cached.
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                        .build();
        // The url doubles as the caller context that the pipeline attaches to this fetch.
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, url);

        // Results are delivered on the custom executor below, which runs each command inline on
        // the thread that delivers it. onImageLoadSuccess therefore runs off the main thread
        // unless the pipeline delivers there.
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {
                    @Override
                    protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                        onImageLoadSuccess.run();
                    }

                    @Override
                    protected void onFailureImpl(
                            DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                },
                new Executor() {
                    @Override
                    public void execute(@NonNull Runnable command) {
                        FLog.e("FrescoImageHelper ", "command");
                        command.run();
                    }
                });
    }
}
