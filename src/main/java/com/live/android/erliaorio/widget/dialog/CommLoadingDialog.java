/*
 * Shows a transparent, undimmed loading dialog whose only content is an animated spinner that
 * Fresco loads from the app's assets. The constructor builds the window and sets a controller
 * whose listener captures the spinner's Animatable once the final image arrives, starting it at
 * that point. showDialog and closeDialog then start and stop that shared Animatable around show
 * and dismiss. Until the image has loaded it is null, so those calls only show or dismiss.
 */
package com.live.android.erliaorio.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.live.android.erliaorio.R;

public class CommLoadingDialog extends Dialog {

    private SimpleDraweeView                     animation_view;
    /**
     * Set by the controller listener when the final image is ready, and null until then or if
     * loading never succeeds; each use checks for null first.
     */
    private Animatable myAnimatable;

    public CommLoadingDialog(Context context) {
        super(context, R.style.TranDialogStyle);
        try {
            LayoutInflater inflater = LayoutInflater.from(context);
            @SuppressLint("InflateParams")  View v = inflater.inflate(R.layout.love_loading_flower_dialog, null);
            animation_view = (SimpleDraweeView) v.findViewById(R.id.animation_view);
            setCancelable(true);
            Window dialogWindow = getWindow();
            if(dialogWindow !=null) {
                dialogWindow.setContentView(v);
                // A dim amount of 0 leaves the screen behind the dialog at full brightness.
                dialogWindow.setDimAmount(0);
                // Removing the decor view's default padding lets the spinner layout reach the
                // window edges.
                dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            }
            // With setCancelable(true), a back press cancels the dialog, and this listener then
            // dismisses the dialog it receives; the null check guards that callback argument.
            setOnCancelListener(new OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog1) {
                    if (null != dialog1) {
                        dialog1.dismiss();
                    }
                }
            });

        } catch (Exception e) {

        }
        Uri uri = Uri.parse("asset:///spinner.webp");
        DraweeController init_load_controller =
                Fresco.newDraweeControllerBuilder()
                        .setUri(uri)
                        .setAutoPlayAnimations(false)
                        .setControllerListener(new ControllerListener() {
                            @Override
                            public void onFailure(String id, Throwable throwable) {

                            }

                            @Override
                            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                                // Only the final image starts playback; intermediate images are
                                // forwarded to onImageSet, which is empty.
                                startAnimation(id, (ImageInfo) imageInfo, anim);
                            }

                            public void onImageSet(String id, ImageInfo imageInfo) {

                            }

                            @Override
                            public void onRelease(String id) {

                            }

                            @Override
                            public void onSubmit(String id, Object callerContext) {

                            }

                            @Override
                            public void onIntermediateImageSet(String id, Object imageInfo) {
                                onImageSet(id, (ImageInfo) imageInfo);
                            }

                            @Override
                            public void onIntermediateImageFailed(String id, Throwable throwable) {

                            }

                            public void startAnimation(String id, ImageInfo imageInfo, Animatable anim) {
                                myAnimatable = anim;
                                if (myAnimatable != null) {
                                    myAnimatable.start();
                                }

                            }
                        })
                        .build();
        animation_view.setController(init_load_controller);
    }

    @SuppressLint("InflateParams")
    public void showDialog(String text, int gravity) {
        try {
            // Restarts the spinner if it has already loaded, for example after closeDialog stopped
            // it.
            if(myAnimatable !=null) myAnimatable.start();
            Window window = getWindow();
            if(window!=null) window.getDecorView().setPadding(0, 0, 0, 0);
            show();
        } catch (OutOfMemoryError e) {
            System.gc();
        } catch (Exception e) {
        }
    }

    public void closeDialog() {
        try {
            // The animation is stopped before dismissing so it does not keep running while hidden;
            // a failure in either step is only printed.
            if(myAnimatable !=null) myAnimatable.stop();
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
