/*
 * Small working replacement for NodeMediaClient's player view (the library is not served): a
 * TextureView the {@link NodePlayer} draws the picture on, stretched over the whole view. Only
 * the render type and content mode the app uses are here.
 */
package cn.nodemedia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout implements TextureView.SurfaceTextureListener {

    public enum RenderType {
        TEXTUREVIEW
    }

    public enum UIViewContentMode {
        ScaleToFill
    }

    private TextureView textureView;
    private Surface surface;
    NodePlayer player;

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderType(RenderType renderType) {
        if (textureView == null) {
            textureView = new TextureView(getContext());
            textureView.setSurfaceTextureListener(this);
            addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /** The picture always fills the view, which is ScaleToFill. */
    public void setUIViewContentMode(UIViewContentMode mode) {
    }

    Surface getSurface() {
        return surface;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.attachSurface();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        Surface old = surface;
        surface = null;
        if (player != null) {
            player.attachSurface();
        }
        old.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
