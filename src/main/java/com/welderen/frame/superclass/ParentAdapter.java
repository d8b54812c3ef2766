/*
 * Base list adapter that holds the owning ParentActivity and a shared ImageCache, inflates item
 * layouts, and leaves refresh and load-more behaviour to subclasses, with a request flag reported
 * through isRequest.
 */
package com.welderen.frame.superclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import com.welderen.frame.imgcache.ImageCache;

public abstract class ParentAdapter extends BaseAdapter {

    // activity的Context对象
    protected ParentActivity mContext;

    // 是否正在异步加载数据
    protected boolean isReuqest;

    protected ImageCache mImageCache;

    public ParentAdapter(ParentActivity mContext, ImageCache mImageCache) {
        super();
        this.mContext = mContext;
        isReuqest = false;
        this.mImageCache = mImageCache;
    }

    /**
     * 生成item的适配convertView
     *
     * @param resource 生成用户的布局
     * @return convertView
     */
    public View getConvertView(int resource) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent, the item root's layout_ attributes are not applied at inflate time.
        return inflater.inflate(resource, null);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports id 0.
        return 0;
    }

    /**
     * 是否正处于网络数据请求阶段
     *
     * @return true为正在请求，false为没有正在请求
     */
    public boolean isRequest() {
        // Set false in the constructor; any other change comes from subclasses.
        return isReuqest;
    }

    /**
     * 加载刷新后更新数据
     */
    public abstract void refresh();

    /**
     * 加载更多的数据
     */
    public abstract void loadMore();
}
