/*
 * Supplies the My Jobs view pager with one fresh fragment per tab position; the pager calls
 * getItem when it needs a page and getCount to learn how many pages there are.
 */
package elegant.Bulgaria.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import elegant.Bulgaria.fragments.AppliedJobsFragment;
import elegant.Bulgaria.fragments.SavedJobsFragment;
import elegant.Bulgaria.fragments.SkippedJobsFragment;

/**
 * The pages of My Jobs, in tab order: applied, saved, skipped.
 */
public class JobsPagerAdapter extends FragmentStatePagerAdapter {
    private final int tabCount;

    public JobsPagerAdapter(FragmentManager fragmentManager, int tabCount) {
        // Only the page on screen reaches the resumed state; the pages beside it stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabCount = tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new AppliedJobsFragment();
            case 1:
                return new SavedJobsFragment();
            // Position 2, and any position past it, gives the skipped page.
            default:
                return new SkippedJobsFragment();
        }
    }

    @Override
    public int getCount() {
        return tabCount;
    }
}
