package com.zenvolio.core.fragment;

/**
 * A fragment that loads when the user first sees it (in a pager or as a hidden tab), by
 * {@link #onUserFirstVisible()}.
 */
public class EnterLoadFragment extends SuperFragment {

    private boolean seen;

    /** Called once, the first time the fragment is shown to the user. */
    protected void onUserFirstVisible() {
    }

    private void checkFirstVisible() {
        if (!seen && isResumed() && getUserVisibleHint() && !isHidden()) {
            seen = true;
            onUserFirstVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkFirstVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstVisible();
    }
}
