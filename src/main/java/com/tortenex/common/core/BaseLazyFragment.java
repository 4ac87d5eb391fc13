/*
 * Delays a fragment's first load until it is both shown and has a view. Each of the three
 * lifecycle hooks calls tryLazyLoad. The first call that finds the view created, the user-visible
 * hint set and the fragment not hidden runs lazyLoad.
 */
package com.tortenex.common.core;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Runs lazyLoad once, the first time the fragment is shown with its view created.
 */
public abstract class BaseLazyFragment extends BaseFragment {

    /**
     * Never reset, so lazyLoad does not run again even if the view is recreated.
     */
    private boolean loaded;

    public abstract void lazyLoad();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLazyLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (!loaded && getView() != null && getUserVisibleHint() && !isHidden()) {
            loaded = true;
            lazyLoad();
        }
    }
}
