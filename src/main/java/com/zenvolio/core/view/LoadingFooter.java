package com.zenvolio.core.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenvolio.core.R;

/**
 * The footer of a paged list: blank while idle, a spinner while the next page loads, and a
 * closing line once there is nothing more. Callers add getView() as the list's footer view.
 */
public class LoadingFooter {

    public enum State {
        /** Nothing to show; the next page may be loaded. */
        Idle,
        /** The next page is loading. */
        Loading,
        /** All pages are loaded. */
        TheEnd
    }

    private final View view;
    private final View progressBar;
    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.Idle;

    public LoadingFooter(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_loading_footer, null);
        progressBar = view.findViewById(R.id.loading_footer_progress);
        textView = (TextView) view.findViewById(R.id.loading_footer_text);
        show(state);
    }

    public View getView() {
        return view;
    }

    public State getState() {
        return state;
    }

    /**
     * Sets the state now, dropping a delayed one still waiting.
     */
    public void setState(State state) {
        handler.removeCallbacksAndMessages(null);
        this.state = state;
        show(state);
    }

    /**
     * Sets the state after delayMs, so that the current one stays on screen a moment; until then
     * getState still gives the current one. A later setState replaces it.
     */
    public void setState(final State state, long delayMs) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            LoadingFooter.this.state = state;
            show(state);
        }, delayMs);
    }

    private void show(State state) {
        switch (state) {
            case Loading:
                progressBar.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading_footer_loading);
                break;
            case TheEnd:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                textView.setText(R.string.loading_footer_the_end);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                textView.setVisibility(View.GONE);
                break;
        }
    }
}
