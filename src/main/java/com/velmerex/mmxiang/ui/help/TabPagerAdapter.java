package com.velmerex.mmxiang.ui.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.u;
import android.support.v4.app.w;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves pages from a fragment list that can be swapped as a whole; titles are optional.
 */
public class TabPagerAdapter extends u {
    private List<Fragment> fragments;
    private List<String> titles;
    private q fragmentManager;

    public TabPagerAdapter(q fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragments) {
        if (this.fragments != null) {
            w transaction = fragmentManager.a();
            for (Fragment f : this.fragments) {
                transaction.a(f);
            }
            transaction.b();
            fragmentManager.b();
        }
        this.fragments = fragments;
        c();
    }

    /**
     * Titles are copied out of the array, so later changes to it are not seen; a null array
     * throws.
     */
    public void setTitles(String[] titles) {
        if (this.titles != null) {
            this.titles.clear();
        } else {
            this.titles = new ArrayList<>();
        }
        for (String title : titles) {
            this.titles.add(title);
        }
    }

    @Override
    public int b() {
        // Before any list is set the adapter reports zero pages.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence c(int position) {
        // Positions beyond the given titles fall back to the superclass title.
        return titles != null && position < titles.size() ? titles.get(position) : super.c(position);
    }

    @Override
    public int a(Object object) {
        // POSITION_NONE: pages are always recreated
        return -2;
    }
}
