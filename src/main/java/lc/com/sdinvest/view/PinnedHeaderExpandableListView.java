/*
 * An ExpandableListView that draws a header view for the group of the first visible row on top of
 * its children, and toggles that group when the header is tapped. refreshHeader runs after each
 * layout and scroll. It finds that group, places the header (pushing it up as the next group's row
 * arrives) and lets OnHeaderUpdateListener bind it. The list listens to its own scrolling and
 * forwards every scroll callback to the listener given through setOnScrollListener.
 */
package lc.com.sdinvest.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 顶部固定当前分组头的 ExpandableListView，点击固定头展开/收起该组。
 * 外部设置的 OnScrollListener 照常收到滚动事件。
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    private View mHeaderView;
    private OnHeaderUpdateListener mHeaderUpdateListener;
    private OnScrollListener mScrollListener;
    /**
     * Group shown in the header. It is -1 until refreshHeader runs, or when the first visible
     * position maps to no group; then neither drawing nor touch handling uses the header.
     */
    private int mGroup = -1;
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers with super directly, because the override below only stores outside listeners;
        // calling it here would lose the list's own scroll hook.
        super.setOnScrollListener(this);
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        mHeaderUpdateListener = listener;
        // getPinnedHeader is asked once per listener set; updatePinnedHeader later rebinds this
        // same view for each group.
        mHeaderView = listener == null ? null : listener.getPinnedHeader();
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child of the list, so it must be measured by hand before
            // refreshHeader lays it out.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        refreshHeader();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderView != null && mGroup > -1) {
            canvas.save();
            // The top can be negative while the header is being pushed up, so drawing follows it.
            canvas.translate(0, mHeaderView.getTop());
            mHeaderView.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Whether the whole gesture belongs to the header is decided once, on ACTION_DOWN;
            // later events reuse that decision.
            mHeaderTouched = mHeaderView != null && mGroup > -1 && ev.getY() < mHeaderView.getBottom();
        }
        if (!mHeaderTouched) {
            return super.dispatchTouchEvent(ev);
        }
        // The group toggles only if the finger is lifted still over the header.
        if (ev.getAction() == MotionEvent.ACTION_UP && ev.getY() < mHeaderView.getBottom()) {
            if (isGroupExpanded(mGroup)) {
                collapseGroup(mGroup);
            } else {
                expandGroup(mGroup);
            }
            // Scrolls so the toggled group's row sits at the top.
            setSelectedGroup(mGroup);
        }
        return true;
    }

    private void refreshHeader() {
        if (mHeaderView == null || mHeaderUpdateListener == null) {
            return;
        }
        int firstVisiblePos = getFirstVisiblePosition();
        mGroup = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos));
        int nextGroup = getPackedPositionGroup(getExpandableListPosition(firstVisiblePos + 1));
        int height = mHeaderView.getMeasuredHeight();
        int top = 0;
        // 下一组的组头顶上来时把固定头推上去
        View next = getChildAt(1);
        // Child 1 is the row after the first visible one. With a header 100 px tall and that row
        // at 60 px, top becomes -40, so the header ends where the next group's row begins.
        if (nextGroup == mGroup + 1 && next != null && next.getTop() < height) {
            top = next.getTop() - height;
        }
        mHeaderView.layout(0, top, mHeaderView.getMeasuredWidth(), top + height);
        mHeaderUpdateListener.updatePinnedHeader(mHeaderView, mGroup);
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount > 0) {
            refreshHeader();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface OnHeaderUpdateListener {
        View getPinnedHeader();

        void updatePinnedHeader(View headerView, int firstVisibleGroupPos);
    }
}
