/*
 * Adds pull-to-refresh to one content child: a header container sits first and is hidden by a
 * negative leading padding equal to the header's measured size, and a drag at the content's start
 * edge shrinks that padding so the header slides in. onInterceptTouchEvent takes the gesture once
 * it passes the touch slop, onTouchEvent moves the padding and advances refreshStatus, and
 * updateStatusView swaps the arrow image to match. Handler posts end the animations and call the
 * listener, and finishRefresh must follow onRefresh to hide the header again.
 */
package com.solranor.refreshloadmorelayout;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ListViewCompat;

import com.solranor.imgs.R;

import holder.RefreshViewHolder;
import refresh.RefreshHeader;

/**
 * Both orientations are handled: horizontal uses left padding and x coordinates, vertical uses top
 * padding and y coordinates.
 */
public class RefreshLayout extends LinearLayout {

    /**
     * Negative header size, the padding at which the header is fully hidden; a 100 px header gives
     * -100.
     */
    public int headerOffset;

    public View header;

    public LinearLayout headerContainer;

    /**
     * Local coordinate where the current drag started; -1 means unset, and the first MOVE fills it
     * in when the DOWN went to the child.
     */
    public int lastTouchPosition=-1;

    /**
     * Raw screen coordinate of the DOWN, used only for the slop test when intercepting.
     */
    public float downPosition=-1;

    /**
     * Set to 40% of the header size, so 40 for a 100 px header.
     */
    public int triggerDistance;

    /**
     * Starts at STATUS_NORMAL.
     */
    public int refreshStatus=1;

    public View contentView;

    /**
     * Created in the constructor, so its delayed posts run on the looper of the thread that built
     * the view.
     */
    public Handler handler;

    public final int touchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop();

    /**
     * initHeaderView and updateStatusView cast this to RefreshHeader, so any replacement must be
     * that type.
     */
    public RefreshViewHolder refreshViewHolder=new RefreshHeader(getContext(), true);

    public boolean loadEnabled=true;

    public boolean refreshEnable=true;

    public RefreshListener refreshListener;

    // 从handler中移除自身
    public final Runnable removeCallbacksRunnable=new Runnable() {
        @Override
        public void run() {
            RefreshLayout.this.handler.removeCallbacks(RefreshLayout.this.removeCallbacksRunnable);
        }
    };

    public interface RefreshListener{

        //当开始刷新/加载时回调
        public void onRefresh(RefreshLayout refreshLayout);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The constructor already added headerContainer as child 0, so exactly one inflated child
        // must follow, and it becomes contentView.
        if(getChildCount()!=2){
            throw new RuntimeException("RefreshLayoutmust have only one child");
        }
        contentView =getChildAt(1);
        initHeaderView();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // LinearLayout's own constructor may call setOrientation from XML before headerContainer
        // exists, hence the null check.
        if(headerContainer!=null){
            updateOrientation();
        }
    }

    public void setRefreshViewHolder(RefreshViewHolder refreshViewHolder){
        // Drops the old header so initHeaderView does not leave two headers in the container.
        if(header!=null){
            headerContainer.removeView(header);
        }
        this.refreshViewHolder=refreshViewHolder;
        initHeaderView();
    }

    public void setRefreshEnable(boolean enable){
        refreshEnable=enable;
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container is created, given layout params for the current orientation and added
        // before the XML children, which keeps it at index 0.
        headerContainer =new LinearLayout(getContext());
        updateOrientation();
        addView(headerContainer);
        handler=new Handler();
    }

    /**
     * The container fills the cross axis and wraps along the scroll axis; the holder's orientation
     * decides whether initHeaderView measures width or height.
     */
    public final void updateOrientation(){
        final int orientation=getOrientation();
        if(orientation== HORIZONTAL){
            headerContainer.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT));
        }else{
            headerContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        }
        headerContainer.setOrientation(orientation);
        refreshViewHolder.orientation=orientation;
    }

    public final void initHeaderView(){
        RefreshHeader refreshHeader=(RefreshHeader) refreshViewHolder;
        // The pull header is inflated once per holder and reused on later calls.
        if(refreshHeader.pullHeader==null){
            refreshHeader.pullHeader=LayoutInflater.from(headerContainer.getContext()).inflate(R.layout.listview_pull_header, headerContainer, false);
            refreshHeader.pullHeader.setBackgroundColor(0);
            refreshHeader.arrowView=(ImageView) refreshHeader.pullHeader.findViewById(R.id.arrow);
            refreshHeader.arrowView.setBackground(null);
        }
        // The header draws its frames on these views.
        refreshHeader.headerView = refreshHeader.pullHeader;
        refreshHeader.imageView = refreshHeader.arrowView;
        header =refreshHeader.pullHeader;
        if(header !=null){
            int headerSize=0;
            if(header !=null){
                // An UNSPECIFIED measure gives the header's natural size before any layout pass.
                header.measure(MeasureSpec.UNSPECIFIED,MeasureSpec.UNSPECIFIED);
                if(refreshViewHolder.orientation==HORIZONTAL){
                    headerSize= header.getMeasuredWidth();
                }else{
                    headerSize= header.getMeasuredHeight();
                }
            }
            // A header 100 px tall gives padding -100, hiding it completely, and a trigger
            // distance of 40.
            headerOffset =-headerSize;
            triggerDistance=(int)(headerSize*0.4F);
            if(getOrientation()==HORIZONTAL){
                headerContainer.setPadding(headerOffset,0,0,0);
            }else{
                headerContainer.setPadding(0, headerOffset,0,0);
            }
            // addView fails for a view that still has a parent, so the header is detached first.
            if(header.getParent() instanceof ViewGroup){
                ((ViewGroup) header.getParent()).removeView(header);
            }
            headerContainer.addView(header,0);
        }
    }

    /**
     * True only when refresh is enabled, nothing is loading, a header exists and the content
     * cannot scroll toward its start (-1 means up or left).
     */
    public final boolean isContentAtTop(){
        if(!refreshEnable || refreshStatus==STATUS_LOADING || header ==null){
            return false;
        }
        boolean canScrollUp;
        if(getOrientation()==HORIZONTAL){
            canScrollUp= contentView.canScrollHorizontally(-1);
        }else{
            if(contentView instanceof ListView){
                canScrollUp=ListViewCompat.canScrollList(((ListView) contentView),-1);
            }else{
                canScrollUp= contentView.canScrollVertically(-1);
            }
        }
        return !canScrollUp;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(getOrientation()==HORIZONTAL){
                    downPosition = ev.getRawX();
                }else{
                    downPosition = ev.getRawY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(refreshStatus!=STATUS_LOADING){
                    float currentPostion;
                    if(getOrientation()==HORIZONTAL){
                        currentPostion =ev.getRawX();
                    }else{
                        currentPostion =ev.getRawY();
                    }
                    // Only motion toward the end (down or right) counts, so dragging the other way
                    // is never intercepted.
                    boolean offsetEnough= currentPostion - downPosition >touchSlop;
                    if(offsetEnough && isContentAtTop()){
                        // Returning true takes the gesture from the child; later events go to
                        // onTouchEvent, which sees lastTouchPosition still at -1.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.onInterceptTouchEvent(ev);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downPosition =-1;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Only NORMAL, RELEASE_TO_REFRESH and LOADING change the arrow image; every other status keeps
     * the current one.
     */
    public final void updateStatusView(){
        switch (refreshStatus){
            case STATUS_PULLING:
                // 下拉准备刷新
                break;
            case STATUS_NORMAL: {
                //普通状态
                RefreshHeader refreshHeader=(RefreshHeader) refreshViewHolder;
                refreshHeader.arrowView.setImageResource(refreshHeader.pullFrames[0]);
                break;
            }
            case STATUS_RELEASE_TO_REFRESH: {
                //可以释放
                RefreshHeader refreshHeader=(RefreshHeader) refreshViewHolder;
                AnimationDrawable drawable=(AnimationDrawable) ContextCompat.getDrawable(refreshHeader.context, R.drawable.release_refresh);
                if(drawable==null){
                    break;
                }
                refreshHeader.arrowView.setImageDrawable(drawable);
                // As a one-shot animation it plays once and stays on its last frame.
                drawable.setOneShot(true);
                drawable.start();
                break;
            }
            case STATUS_LOADING: {
                //刷新加载符
                RefreshHeader refreshHeader=(RefreshHeader) refreshViewHolder;
                AnimationDrawable drawable=(AnimationDrawable) ContextCompat.getDrawable(refreshHeader.context, R.drawable.waiting);
                if(drawable==null){
                    break;
                }
                refreshHeader.arrowView.setImageDrawable(drawable);
                drawable.start();
                break;
            }
        }
    }

    /**
     * Starts a refresh from code: it runs only in NORMAL with the content at its start, slides the
     * padding to 0 over 400 ms and calls the listener after the same delay.
     */
    public void startLoadMore(){
        if(refreshStatus!=STATUS_NORMAL || !isContentAtTop()){
            return;
        }
        refreshStatus=STATUS_LOADING;
        updateStatusView();
        final ValueAnimator valueAnimator=ValueAnimator.ofInt(getOrientation()==LinearLayout.HORIZONTAL ? headerContainer.getPaddingLeft():headerContainer.getPaddingTop(), 0);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value=(int)animation.getAnimatedValue();
                if(getOrientation()==LinearLayout.HORIZONTAL){
                    headerContainer.setPadding(value,0,0,0);
                }else{
                    headerContainer.setPadding(0,value,0,0);
                }
            }
        });
        valueAnimator.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshListener!=null){
                    refreshListener.onRefresh(RefreshLayout.this);
                }
            }
        },400);
    }

    /**
     * Ignored unless loading; otherwise the header slides back, and settleHeader returns the
     * status to NORMAL.
     */
    public void finishRefresh(){
        if(refreshStatus==STATUS_LOADING){
            refreshStatus=STATUS_REFRESH_FINISHED;
            updateStatusView();
            settleHeader();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(header ==null){
            return super.onTouchEvent(event);
        }
        boolean isConsumed=false;
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if(getOrientation()==HORIZONTAL){
                    lastTouchPosition=(int)event.getX();
                }else{
                    lastTouchPosition=(int)event.getY();
                }
                // Claiming DOWN means later events reach this view when no child consumed the
                // DOWN.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header stays put while loading or while it slides back.
                if(refreshStatus==STATUS_LOADING || refreshStatus==STATUS_REFRESH_FINISHED){
                    break;
                }
                if(lastTouchPosition==-1){
                    if(getOrientation()==HORIZONTAL){
                        lastTouchPosition=(int)event.getX();
                    }else{
                        lastTouchPosition=(int)event.getY();
                    }
                }
                int offset;
                if(getOrientation()==HORIZONTAL){
                    offset=(int)event.getX()-lastTouchPosition;
                }else{
                    offset=(int)event.getY()-lastTouchPosition;
                }
                // 拖动阻尼
                offset=(int)(offset/1.8F);
                // Only forward drags with the content at its start move the header; everything
                // else goes to the default handling.
                if(offset>0 && isContentAtTop()){
                    // With a 100 px header, 50 damped px gives -50 (pulling, half shown) and 150
                    // gives 50 (header fully shown, release will refresh).
                    offset+= headerOffset;
                    if(offset>0){
                        if(refreshStatus!=STATUS_DRAG_TO_REFRESH){
                            refreshStatus=STATUS_DRAG_TO_REFRESH;
                            updateStatusView();
                        }
                        if(getOrientation()==HORIZONTAL){
                            if(headerContainer.getPaddingLeft()!=0){
                                headerContainer.setPadding(0,0,0,0);
                            }
                        }else{
                            if(headerContainer.getPaddingTop()!=0){
                                headerContainer.setPadding(0,0,0,0);
                            }
                        }
                        refreshViewHolder.onStateChange(refreshStatus,offset);
                    }else if (offset<0){
                        if(refreshStatus!=STATUS_PULLING){
                            boolean needUpdate=refreshStatus!=STATUS_NORMAL;
                            refreshStatus=STATUS_PULLING;
                            if(needUpdate){
                                updateStatusView();
                            }
                        }
                        offset=Math.min(offset,triggerDistance);
                        if(getOrientation()==HORIZONTAL){
                            headerContainer.setPadding(offset,0,0,0);
                        }else{
                            headerContainer.setPadding(0,offset,0,0);
                        }
                        refreshViewHolder.onStateChange(refreshStatus,offset);
                    }
                    // The move is consumed even when the sum is exactly 0 and neither branch ran.
                    isConsumed=true;
                }
                if(isConsumed){
                    return true;
                }
                return super.onTouchEvent(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                final boolean dragRefresh;
                if(getOrientation()==HORIZONTAL){
                    // Any padding other than the hidden value means the header was dragged, so the
                    // UP is consumed.
                    dragRefresh= headerContainer.getPaddingLeft()!= headerOffset;
                }else{
                    dragRefresh= headerContainer.getPaddingTop()!= headerOffset;
                }
                // Released before the whole header was shown, so it slides back without
                // refreshing.
                if(refreshStatus==STATUS_PULLING ||refreshStatus==STATUS_NORMAL){
                    refreshStatus=STATUS_REFRESH_FINISHED;
                    updateStatusView();
                    settleHeader();
                }else if(refreshStatus==STATUS_DRAG_TO_REFRESH){
                    // Released after the header was fully shown.
                    startRefreshing();
                }
                lastTouchPosition=-1;
                if(dragRefresh){
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Animates the padding from its current value to headerOffset over 400 ms; a post with the
     * same delay then sets the exact final padding and STATUS_NORMAL, which puts the first pull
     * frame back on the arrow.
     */
    public final void settleHeader(){
        ValueAnimator valueAnimator=ValueAnimator.ofInt(getOrientation()==LinearLayout.HORIZONTAL ? headerContainer.getPaddingLeft():headerContainer.getPaddingTop(), headerOffset);
        valueAnimator.setDuration(400);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value=(int)animation.getAnimatedValue();
                if(getOrientation()==LinearLayout.HORIZONTAL){
                    headerContainer.setPadding(value,0,0,0);
                }else{
                    headerContainer.setPadding(0,value,0,0);
                }
            }
        });
        valueAnimator.start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getOrientation()==LinearLayout.HORIZONTAL){
                    headerContainer.setPadding(headerOffset,0,0,0);
                }else{
                    headerContainer.setPadding(0, headerOffset,0,0);
                }
                refreshStatus=STATUS_NORMAL;
                updateStatusView();
            }
        },400);
    }

    /**
     * Shows the release animation, then after 825 ms switches to LOADING and calls onRefresh; the
     * status check skips both if loading has already started.
     */
    public final void startRefreshing(){
        if(refreshStatus!=STATUS_RELEASE_TO_REFRESH){
            refreshStatus=STATUS_RELEASE_TO_REFRESH;
            updateStatusView();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(refreshStatus!=STATUS_LOADING){
                    refreshStatus=STATUS_LOADING;
                    updateStatusView();
                    if(refreshListener!=null){
                        refreshListener.onRefresh(RefreshLayout.this);
                    }
                }
            }
        }, 825);
    }

    //normal
    private static final int STATUS_NORMAL=1;
    //pull down to refresh
    private static final int STATUS_PULLING=2;
    //refresh finished, header slides back
    private static final int STATUS_REFRESH_FINISHED=3;
    //loosen to refresh
    private static final int STATUS_RELEASE_TO_REFRESH=5;
    //drag down to refresh,also finger still move (slidng!!)
    private static final int STATUS_DRAG_TO_REFRESH=4;
    //loading
    private static final int STATUS_LOADING=6;
}
