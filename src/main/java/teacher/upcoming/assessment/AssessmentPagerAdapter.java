/*
 * Supplies a ViewPager with fragments and tab titles kept in two private lists indexed alike;
 * addFragment is their only writer and appends to both, so page count, titles and pages stay
 * aligned.
 */
package teacher.upcoming.assessment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AssessmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments=new ArrayList<>();
    private final List<String> titles=new ArrayList<>();
    public AssessmentPagerAdapter(FragmentManager fm){
        super(fm);
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position){
        return titles.get(position);
    }
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Pages appear in the order of these calls, each fragment at the same index as its title.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }
}
