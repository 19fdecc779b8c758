// Stand-in for overscroll-decor's OverScrollDecoratorHelper, taking android.support views instead of AndroidX;
// the bounce itself is done by that library's own decorators.
package me.everything.android.ui.overscroll;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter;

/**
 * Adds the iOS-like bounce to a ScrollView or a support RecyclerView.
 */
public class OverScrollDecoratorHelper {

    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    public static IOverScrollDecor setUpOverScroll(ScrollView scrollView) {
        return new VerticalOverScrollBounceEffectDecorator(new ScrollViewOverScrollDecorAdapter(scrollView));
    }

    public static IOverScrollDecor setUpOverScroll(RecyclerView recyclerView, int orientation) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            return new HorizontalOverScrollBounceEffectDecorator(new SupportRecyclerViewAdapter(recyclerView, false));
        }
        return new VerticalOverScrollBounceEffectDecorator(new SupportRecyclerViewAdapter(recyclerView, true));
    }

    /**
     * Tells the decorator when a support RecyclerView sits at its first or last scroll position.
     */
    private static class SupportRecyclerViewAdapter implements IOverScrollDecoratorAdapter {

        private final RecyclerView mRecyclerView;
        private final boolean mVertical;

        SupportRecyclerViewAdapter(RecyclerView recyclerView, boolean vertical) {
            mRecyclerView = recyclerView;
            mVertical = vertical;
        }

        @Override
        public View getView() {
            return mRecyclerView;
        }

        @Override
        public boolean isInAbsoluteStart() {
            return mVertical ? !mRecyclerView.canScrollVertically(-1) : !mRecyclerView.canScrollHorizontally(-1);
        }

        @Override
        public boolean isInAbsoluteEnd() {
            return mVertical ? !mRecyclerView.canScrollVertically(1) : !mRecyclerView.canScrollHorizontally(1);
        }
    }

    private OverScrollDecoratorHelper() {
    }
}
