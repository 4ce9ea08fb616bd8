/*
 * FragmentPagerAdapter whose fragment list and titles can be replaced at runtime. setFragments
 * removes the previous fragments from the FragmentManager before swapping lists, and returning
 * POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.velmerex.mmxiang.ui.help;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragments) {
        if (this.fragments != null) {
            // FragmentPagerAdapter reuses fragments it finds already added under its position
            // tags; removing the old ones makes it call getItem for the new list.
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                transaction.remove(f);
            }
            transaction.commit();
            // Runs the removal now, so it has finished before notifyDataSetChanged rebuilds the
            // pages.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    public void setTitles(String[] titles) {
        if (this.titles != null) {
            // Reuses the existing list object; titles are then copied from the array in order.
            this.titles.clear();
        } else {
            this.titles = new ArrayList<>();
        }
        for (String title : titles) {
            this.titles.add(title);
        }
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions with no matching title fall back to super.
        return titles != null && position < titles.size() ? titles.get(position) : super.getPageTitle(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are always recreated
        return POSITION_NONE;
    }
}
