/*
 * Shows two swipeable pages under tabs: position 0 is a DirectoryListFragment and every other
 * position a WhatsappStatusFragment, each built by the pager adapter when first needed. One titles
 * array sets both the page count and the tab labels, so the tabs, the count and getItem must
 * change together.
 */
package quavidor.com.floating_videoplayer.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.brosi.status_player.R;

import quavidor.com.floating_videoplayer.fragment.DirectoryListFragment;
import quavidor.com.floating_videoplayer.fragment.WhatsappStatusFragment;

/**
 * The start: two pages, the folders that hold videos and the status videos.
 */
public class DirectoryList extends AppCompatActivity {
    /**
     * Bumped by every row and option tap in the lists.
     */
    public static int adCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_directory_list);

        // The length of this array is the page count, so adding a title without a new branch in
        // getItem gives the extra page another WhatsappStatusFragment.
        final String[] titles = {getString(R.string.videos), getString(R.string.status)};
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new DirectoryListFragment() : new WhatsappStatusFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
