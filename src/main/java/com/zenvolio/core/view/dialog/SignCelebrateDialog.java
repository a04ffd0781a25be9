/*
 * Shows a full-screen celebration dialog that plays one of two GIFs and closes when tapped. The
 * constructor inflates the layout and wires the close tap. onCreate stretches the window to match
 * the parent in both directions. setType stores the kind and starts the Glide load at once, so
 * nothing is loaded until setType is called.
 */
package com.zenvolio.core.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.zenvolio.core.R;
import com.zenvolio.core.util.DeviceUtils;

public class SignCelebrateDialog extends Dialog {

    private ImageView gifIv;
    private View contentView;
    /**
     * Picks the GIF in loadAnimation: 1 and 2 each map to an image, and any other value loads
     * nothing.
     */
    private int type = 1;

    public SignCelebrateDialog(Context context) {
        super(context, R.style.MyDialog);
        initView(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(attributes);
    }

    public void setType(int type) {
        this.type = type;
        loadAnimation();
    }

    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sign_celebrate, null);
        gifIv = contentView.findViewById(R.id.gifIv);
        gifIv.setOnClickListener(view -> {
            dismiss();
        });
        setContentView(contentView);
        // Taps outside the window close it too, not just taps on the GIF.
        setCanceledOnTouchOutside(true);
    }

    private void loadAnimation() {
        if (type == 1) {
            int screenWidth = DeviceUtils.getScreenWidth();
            // Height keeps a 220:327 ratio to the full screen width, so a 1080 px screen gives
            // 220×1080/327 = 726.6, cut to 726 px. The target's loop count of 1 plays the GIF
            // once. SOURCE caches the original file on disk.
            Glide.with(getContext()).load(R.drawable.route_sign_remind_gif)
                    .crossFade(100)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(screenWidth, (int) (220f * screenWidth / 327f))
                    .into(new GlideDrawableImageViewTarget(gifIv, 1));
        } else if (type == 2) {
            int screenWidth = DeviceUtils.getScreenWidth();
            // Same load with a 320:240 ratio, so the image is taller than wide: a 1080 px screen
            // gives 320×1080/240 = 1440 px.
            Glide.with(getContext()).load(R.drawable.route_sign_all_finish_remind_gif)
                    .crossFade(100)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .override(screenWidth, (int) (320f * screenWidth / 240f))
                    .into(new GlideDrawableImageViewTarget(gifIv, 1));
        }
    }

}
