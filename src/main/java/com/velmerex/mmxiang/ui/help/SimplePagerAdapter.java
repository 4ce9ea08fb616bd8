/*
 * PagerAdapter that builds each page view, either by inflating a layout resource or through an
 * overridden createView, then binds the page's item with convert and adds the view to the
 * container. Subclasses pick the mode and layouts by setting the protected fields useLayoutRes,
 * singleLayout, layoutResId, layoutResIds and titles.
 */
package com.velmerex.mmxiang.ui.help;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class SimplePagerAdapter<T> extends PagerAdapter {

    protected List<T> data;
    protected List<String> titles;
    protected List<Integer> layoutResIds;
    protected boolean useLayoutRes;
    protected boolean singleLayout;
    protected int layoutResId;

    public SimplePagerAdapter(List<T> data) {
        // A null list becomes an empty one, so getCount returns 0.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (useLayoutRes) {
            // Several layouts are used in turn: with 3 ids, position 5 uses index 2.
            int resId = singleLayout ? layoutResId : layoutResIds.get(position % layoutResIds.size());
            view = LayoutInflater.from(container.getContext()).inflate(resId, container, false);
        } else {
            view = createView(container, position);
        }
        // getItem yields null past the end of data, so convert has to accept a null item.
        convert(view, getItem(position), position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    protected View createView(ViewGroup container, int position) {
        // Reached only when useLayoutRes is false and the subclass does not override this method.
        throw new RuntimeException("如果没有设置layoutResId，则必须重写getView()");
    }

    protected abstract void convert(View view, T item, int position);

    public T getItem(int position) {
        return data != null && position < data.size() ? data.get(position) : null;
    }

    public String getTitle(int position) {
        // Gives null when no titles were set.
        return titles == null ? null : titles.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }
}
