/*
 * Shows a source image, lets the user turn it in 90-degree steps, and writes the turned image as a
 * PNG to an output path chosen by the caller. Both paths arrive as intent extras, and initView
 * stops early when either one is empty. Otherwise loadPreview puts a Fresco preview into the
 * PhotoDraweeView, and loadImage decodes a second, editable copy into the bitmap field. The
 * rotation lives only on the view until saveImage applies it to that copy on an IO thread, writes
 * the file and returns RESULT_OK with the output path. Saving needs the decoded copy, so it does
 * nothing until loadImage has filled bitmap.
 */
package com.calbedor.insurance.module.img;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.cache.Logger;
import com.calbedor.insurance.R;
import com.calbedor.insurance.business.keys.ParamKeys;
import com.calbedor.views.base.BaseActivity;
import com.calbedor.views.base.BaseLayoutWithTitle;
import com.calbedor.views.photo.util.ScreenUtils;
import com.calbedor.views.photo.util.ImageFileUtils;
import com.calbedor.views.photodraweeview.PhotoDraweeView;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okio.Okio;
import okio.Sink;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.Exceptions;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ImageConfirmActivity extends BaseActivity {

    /**
     * Side length in dp. It is converted to pixels and passed as the resize options for both the
     * preview and the editable decode, so the saved image comes from that decode and not from the
     * original file.
     */
    public static final int MAX_SIDE = 200;

    /**
     * In this variant the fragment, not its activity, starts the screen, so the result is
     * delivered to the fragment's onActivityResult.
     */
    public static void startForResult(Fragment fragment, String sourceFile, String outputFile, int code) {
        Intent intent = new Intent(fragment.getActivity(), ImageConfirmActivity.class);
        intent.putExtra(ParamKeys.SOURCE_FILE_PARAM, sourceFile);
        intent.putExtra(ParamKeys.OUTPUT_FILE_PARAM, outputFile);
        fragment.startActivityForResult(intent, code);
    }

    public static void startForResult(Activity activity, String sourceFile, String outputFile, int code) {
        Intent intent = new Intent(activity, ImageConfirmActivity.class);
        intent.putExtra(ParamKeys.SOURCE_FILE_PARAM, sourceFile);
        intent.putExtra(ParamKeys.OUTPUT_FILE_PARAM, outputFile);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Builds a new filtered bitmap turned by angle degrees. createBitmap fits the output to the
     * turned bounds, so an angle of 90 or -90 swaps the width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // editable copy of the decoded image, written out on save
    Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_confirm;
    }

    PhotoDraweeView photoView;

    /**
     * Target file of saveImage, and also the path handed back to the caller in the result.
     */
    String outputPath;

    private String sourcePath;

    /**
     * Rotation adds up without wrapping: three right turns give 270, and one left turn from zero
     * gives -90. rotateBitmap treats both the same, because a matrix rotation repeats every 360
     * degrees.
     */
    final void rotateRight() {
        photoView.setRotation(photoView.getRotation() + 90);
    }

    /**
     * Only the view turns here; the bitmap field is rotated when the image is saved.
     */
    final void rotateLeft() {
        photoView.setRotation(photoView.getRotation() - 90);
    }

    /**
     * Decodes the image a second time, apart from the preview, to keep a mutable bitmap that
     * saveImage can rotate and write.
     */
    public void loadImage(Uri uri) {
        BaseDataSubscriber<CloseableReference<CloseableBitmap>> subscriber =
                new BaseDataSubscriber<CloseableReference<CloseableBitmap>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {
                // Acts only on the final result; partial results that arrive before the data
                // source finishes are skipped.
                if (dataSource.isFinished()) {
                    CloseableReference<CloseableBitmap> imgRef = dataSource.getResult();
                    if (imgRef != null) {
                        // The clone keeps the bitmap alive while it is read. Both references are
                        // closed in finally, and after that the pipeline may reuse the underlying
                        // bitmap, so an independent copy is taken first.
                        CloseableReference<CloseableBitmap> imgCopy = imgRef.clone();
                        try {
                            CloseableBitmap raw = imgCopy.get();
                            Bitmap b = raw.getUnderlyingBitmap();
                            if (b != null && !b.isRecycled()) {
                                //copy bitmap for edit
                                bitmap = b.copy(b.getConfig(), true);
                            }
                        } finally {
                            imgRef.close();
                            imgCopy.close();
                        }
                    }
                }
            }

            // A failed decode leaves bitmap null, so the OK action then does nothing.
            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableBitmap>> dataSource) {

            }
        };
        // loadPreview passes the same Uri, and the auto-rotation and resize options match the
        // preview, so the editable copy is oriented like the image on screen. CallerThreadExecutor
        // runs the callbacks on whatever thread delivers the result. The casts adapt the
        // CloseableBitmap subscriber to the CloseableImage source type.
        Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE),
                        ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE)))
                .build(), getApplicationContext())
                .subscribe((DataSubscriber<CloseableReference<CloseableImage>>) (DataSubscriber) subscriber, CallerThreadExecutor.getInstance());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        photoView = getViewFinder().findView(R.id.image);

        this.sourcePath = getIntent().getStringExtra(ParamKeys.SOURCE_FILE_PARAM);
        this.outputPath = getIntent().getStringExtra(ParamKeys.OUTPUT_FILE_PARAM);

        // Without both paths there is nothing to show or write, so the screen closes with the
        // default RESULT_CANCELED; the return skips the rest of setup.
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(outputPath)) {
            finish();
            return;
        }

        // Back closes without setting a result, so a caller that checks for RESULT_OK, as
        // TestActivity does, ignores it; the right-hand OK action saves.
        BaseLayoutWithTitle titleLayout = new BaseLayoutWithTitle(getApplicationContext());
        titleLayout.attach(this);
        titleLayout.getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.getTitleBar().setRightTitle(R.string.action_ok);
        titleLayout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImage();
            }
        });

        findViewById(R.id.rotateRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateRight();
            }
        });
        findViewById(R.id.rotateLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateLeft();
            }
        });

        loadPreview();
    }

    @Override
    protected void onDestroy() {
        // Recycles the editable copy held since loadImage and drops the references; the preview
        // bitmap belongs to Fresco and is not touched here.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        photoView = null;
        outputPath = null;
        sourcePath = null;
        super.onDestroy();
    }

    public void loadPreview() {
        showLoading();
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
        Uri uri = Uri.parse("file://" + sourcePath);
        controller.setImageRequest(ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(true).
                setResizeOptions(new ResizeOptions(ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE),
                        ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE))).build());
        // Lets Fresco reuse the view's existing controller instead of building a new one from
        // nothing.
        controller.setOldController(photoView.getController());
        controller.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                hideLoading();
                // photoView is checked because onDestroy clears it and this callback can arrive
                // afterwards. The view is updated with a quarter of the decoded size, so 800 by
                // 600 gives 200 by 150.
                if (imageInfo != null && photoView != null) {
                    photoView.update(imageInfo.getWidth() / 4, imageInfo.getHeight() / 4);
                }
            }
        });
        photoView.setController(controller.build());
        // Starts the separate editable decode; the loading indicator shown above is hidden by the
        // preview callback, not by this decode.
        loadImage(Uri.parse("file://" + sourcePath));
    }

    public void saveImage() {
        if (bitmap != null) {
            showLoading();
            // Observable.just(null) only triggers the work; the map function runs on an IO thread
            // and does the rotating, encoding and writing.
            Observable.just(null).subscribeOn(Schedulers.io()).map(new Func1() {
                @Override
                public Object call(Object input) {
                    // Applies the view's current rotation to a new bitmap and leaves the held copy
                    // unrotated, so a second save again starts from the original orientation.
                    Bitmap result = rotateBitmap(bitmap, photoView.getRotation());
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument 0 does not change the output.
                    result.compress(Bitmap.CompressFormat.PNG, 0, os);
                    Sink sink = null;
                    try {
                        sink = Okio.sink(new File(outputPath));
                        Okio.buffer(sink).write(os.toByteArray()).flush();
                    } catch (IOException e) {
                        // Wraps the checked IOException so that it reaches onError, which hides
                        // the loading indicator and keeps the screen open.
                        throw Exceptions.propagate(e);
                    } finally {
                        ImageFileUtils.closeQuietly(sink);
                        ImageFileUtils.closeQuietly(os);
                        // Only the rotated temporary is recycled; the held bitmap stays usable for
                        // another save.
                        result.recycle();
                    }
                    return true;
                }
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                    hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Logger.logDebug(e.getMessage());
                    hideLoading();
                }

                @Override
                public void onNext(Object o) {
                    // Returns the written path under OUTPUT_FILE_PARAM, which is where
                    // TestActivity reads it before uploading.
                    setResult(Activity.RESULT_OK, new Intent().putExtra(ParamKeys.OUTPUT_FILE_PARAM, outputPath));
                    finish();
                }
            });
        }
    }
}
