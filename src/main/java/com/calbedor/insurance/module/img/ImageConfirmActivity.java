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

import com.calbedor.core.util.IoUtils;
import com.calbedor.cache.Logger;
import com.calbedor.insurance.R;
import com.calbedor.views.base.BaseActivity;
import com.calbedor.views.base.BaseLayoutWithTitle;
import com.calbedor.views.photo.util.ScreenUtils;
import com.calbedor.views.photodraweeview.PhotoDraweeView;
import com.facebook.c.c.j;
import com.facebook.d.g;
import com.facebook.drawee.a.a.b_2;
import com.facebook.imagepipeline.h.c_2;
import com.facebook.imagepipeline.h.d_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import c.o;
import c.u;

import rx.aa;
import rx.d.p;
import rx.h_2;
import rx.schedulers.Schedulers;

public class ImageConfirmActivity extends BaseActivity {

    public static final int MAX_SIDE = 200;

    public static void startForResult(Fragment fragment, String sourceFile, String ouputFile, int code) {
        Intent intent = new Intent(fragment.r(), ImageConfirmActivity.class);
        intent.putExtra("source_file", sourceFile);
        intent.putExtra("output_file", ouputFile);
        fragment.a(intent, code);
    }

    public static void startForResult(Activity activity, String sourceFile, String ouputFile, int code) {
        Intent intent = new Intent(activity, ImageConfirmActivity.class);
        intent.putExtra("source_file", sourceFile);
        intent.putExtra("output_file", ouputFile);
        activity.startActivityForResult(intent, code);
    }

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

    String outputPath;

    private String sourcePath;

    final void rotateRight() {
        photoView.setRotation(photoView.getRotation() + 90);
    }

    final void rotateLeft() {
        photoView.setRotation(photoView.getRotation() - 90);
    }

    public void loadImage(Uri uri) {
        com.facebook.d.d_2<com.facebook.c.i.a_2<c_2>> subscriber =
                new com.facebook.d.d_2<com.facebook.c.i.a_2<c_2>>() {
            @Override
            protected void a_(com.facebook.d.e_2<com.facebook.c.i.a_2<c_2>> dataSource) {
                if (dataSource.b()) {
                    com.facebook.c.i.a_2<c_2> imgRef = dataSource.d();
                    if (imgRef != null) {
                        com.facebook.c.i.a_2<c_2> imgCopy = imgRef.b();
                        try {
                            c_2 raw = imgCopy.a();
                            Bitmap b = raw.d();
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

            @Override
            protected void b_(com.facebook.d.e_2<com.facebook.c.i.a_2<c_2>> dataSource) {

            }
        };
        b_2.d().c(com.facebook.imagepipeline.l.f.a(uri)
                .a(true)
                .a(new com.facebook.imagepipeline.d.d_2(ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE),
                        ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE)))
                .l(), getApplicationContext())
                .a((g<com.facebook.c.i.a_2<d_2>>) (g) subscriber, j.c());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        photoView = (PhotoDraweeView) getViewHolder().getView(R.id.image);

        this.sourcePath = getIntent().getStringExtra("source_file");
        this.outputPath = getIntent().getStringExtra("output_file");

        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(outputPath)) {
            finish();
            return;
        }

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
        com.facebook.drawee.a.a.d_2 controller = b_2.b();
        Uri uri = Uri.parse("file://" + sourcePath);
        controller.b(com.facebook.imagepipeline.l.f.a(uri).a(true).
                a(new com.facebook.imagepipeline.d.d_2(ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE),
                        ScreenUtils.dp2px(getApplicationContext(), MAX_SIDE))).l());
        controller.a(photoView.g());
        controller.a(new com.facebook.drawee.c.d_2<com.facebook.imagepipeline.h.g>() {
            @Override
            public void a(String id, com.facebook.imagepipeline.h.g imageInfo, Animatable anim) {
                super.a(id, imageInfo, anim);
                hideLoading();
                if (imageInfo != null && photoView != null) {
                    photoView.update(imageInfo.f() / 4, imageInfo.g() / 4);
                }
            }
        });
        photoView.a(controller.p());
        loadImage(Uri.parse("file://" + sourcePath));
    }

    public void saveImage() {
        if (bitmap != null) {
            showLoading();
            h_2.a((Object) null).d(Schedulers.io()).p(new p() {
                @Override
                public Object call(Object input) {
                    Bitmap result = rotateBitmap(bitmap, photoView.getRotation());
                    ByteArrayOutputStream os = new ByteArrayOutputStream();
                    result.compress(Bitmap.CompressFormat.PNG, 0, os);
                    u sink = null;
                    try {
                        sink = o.b(new java.io.File(outputPath));
                        o.a(sink).d(os.toByteArray()).flush();
                    } catch (IOException e) {
                        h_2.a(e);
                    } finally {
                        IoUtils.closeQuietly(sink);
                        IoUtils.closeQuietly(os);
                        result.recycle();
                    }
                    return true;
                }
            }).d(rx.a.b.a_2.a()).b(new aa() {
                @Override
                public void onCompleted() {
                    hideLoading();
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    Logger.logDebug(e.getMessage());
                }

                @Override
                public void onNext(Object o) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("output_file", outputPath));
                    finish();
                }
            });
        }
    }
}
