/*
 * Sets up the Fresco image pipeline and loads URIs into drawee views as small resized thumbnails.
 * initFresco must run before loadImage, since the controller builder comes from the initialized
 * Fresco instance.
 */
package com.calbedor.views.photo.util;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.soloader.SoLoader;

/**
 * <p/>
 * Fresco helper.
 *
 */
public class FrescoHelper {

    public static void initFresco(Context context) {
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig
                .newBuilder(context)
                .setDownsampleEnabled(true)
                // Java memory and transcoder, no native code: images decode on any host, the JVM included
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // The pipeline above needs no native library, so library loading is made a no-op.
        SoLoader.setInTestMode();
        Fresco.initialize(context, imagePipelineConfig);
    }

    /**
     * Does nothing when either the view or the URI is null. The request asks for a 40 dp square,
     * converted by ScreenUtils.dp2px, which with downsampling enabled in initFresco lets the
     * pipeline decode a smaller bitmap; EXIF rotation is applied automatically.
     */
    public static void loadImage(Uri uri, final SimpleDraweeView simpleDraweeView) {
        if (simpleDraweeView != null && uri != null) {
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setAutoRotateEnabled(true)
                    .setResizeOptions(new ResizeOptions(ScreenUtils.dp2px(simpleDraweeView.getContext(), 40),
                            ScreenUtils.dp2px(simpleDraweeView.getContext(), 40)))
                    .build();
            // Passing the view's current controller lets Fresco reuse it instead of allocating a
            // new one, which matters when views are recycled in a list.
            simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(simpleDraweeView.getController())
                    .setControllerListener(new BaseControllerListener())
                    .build());
        }
    }
}
