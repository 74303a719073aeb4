/*
 * A four-page introduction in a ViewPager. TutorialFragmentPagerAdapter makes a TutorialFragment
 * for positions 0 to 3 with 1-based page numbers, and each fragment inflates its own layout. A
 * fragment's next button moves the pager through getViewPager, and on the last page it records
 * that the tutorial was passed and starts StartupActivity. The activity keeps the indicator image
 * mark matching the page, updating it when a scroll settles, and saves the current page so
 * recreation starts with the right image.
 */
package jp.co.obdeto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import jp.co.obdeto.utils.PreferenceUtils;

public class TutorialActivity extends FragmentActivity {
    public static String TAG = "TutorialActivity";
    public Context context;
    /**
     * Set in setViews and cleared in onDestroy; getViewPager looks it up again if null.
     */
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private ImageView mark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        this.setContentView(R.layout.activity_tutorial);
        int index = 0;
        if (savedInstanceState != null) {
            // The saved page only picks the first indicator image here; it defaults to 0.
            index = savedInstanceState.getInt("page", 0);
        }
        setViews(index);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewPager != null) {
            outState.putInt("page", mViewPager.getCurrentItem());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewpagerのOnPageChangeListenerを外し、常駐しないようにします
        if (mViewPager != null && mViewPagerPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mViewPagerPageChangeListener);
            mViewPager.removeAllViews();
            mViewPager = null;
            mViewPagerPageChangeListener = null;
        }
    }

    /**
     * Used by the fragments' next buttons. After onDestroy has cleared the field, the view is
     * looked up again.
     */
    public ViewPager getViewPager() {
        if (mViewPager == null) {
            mViewPager = (ViewPager) findViewById(R.id.viewPager);
        }
        return mViewPager;
    }

    private void setViews(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        TutorialFragmentPagerAdapter viewPagerAdapter = new TutorialFragmentPagerAdapter(fragmentManager);
        mViewPager.setAdapter(viewPagerAdapter);
        mark = (ImageView) findViewById(R.id.mark_tutorial);
        // Reacts only to state 2, ViewPager.SCROLL_STATE_SETTLING. It then maps the current item,
        // 0 to 3, to that page's indicator image.
        mViewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
                if (arg0 == 2) {
                    int page = mViewPager.getCurrentItem();
                    switch (page) {
                        case 0:
                            mark.setImageResource(R.drawable.tutorial01_02);
                            break;
                        case 1:
                            mark.setImageResource(R.drawable.tutorial02_02);
                            break;
                        case 2:
                            mark.setImageResource(R.drawable.tutorial03_02);
                            break;
                        case 3:
                            mark.setImageResource(R.drawable.tutorial04_02);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        };
        mViewPager.addOnPageChangeListener(mViewPagerPageChangeListener);

        // The same mapping applied to the restored index; values outside 0 to 3 leave the layout's
        // own image.
        switch (index) {
            case 0:
                mark.setImageResource(R.drawable.tutorial01_02);
                break;
            case 1:
                mark.setImageResource(R.drawable.tutorial02_02);
                break;
            case 2:
                mark.setImageResource(R.drawable.tutorial03_02);
                break;
            case 3:
                mark.setImageResource(R.drawable.tutorial04_02);
                break;
            default:
                break;
        }
    }

    public static class TutorialFragment extends Fragment {

        /**
         * Stores the 1-based page number. This equals the 0-based position of the next page: page
         * 2 sits at position 1, and its button moves to position 2, which is page 3.
         */
        public static TutorialFragment newInstance(int index) {
            TutorialFragment f = new TutorialFragment();
            Bundle args = new Bundle();
            args.putInt("nextPageIndex", index);
            f.setArguments(args);
            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Without arguments the fragment shows page 1.
            int pageIndex = 1;
            if (getArguments() != null) {
                pageIndex = getArguments().getInt("nextPageIndex", 1);
            }
            int resId = -1;
            switch (pageIndex) {
                case 1:
                    resId = R.layout.page_tutorial1;
                    break;
                case 2:
                    resId = R.layout.page_tutorial2;
                    break;
                case 3:
                    resId = R.layout.page_tutorial3;
                    break;
                case 4:
                    resId = R.layout.page_tutorial4;
                    break;
                default:
                    resId = -1;
                    break;
            }
            View view = inflater.inflate(resId, null);
            final int nextPageIndex = pageIndex;
            View button = view.findViewById(R.id.btn_tutorial_next);
            button.setOnClickListener(v -> {
                // Pages 1 to 3 advance the pager, and page 4 leaves the tutorial. Each path checks
                // that the fragment is still attached to an activity.
                switch (nextPageIndex) {
                    case 1:
                    case 2:
                    case 3:
                        FragmentActivity activity = getActivity();
                        if (activity != null) {
                            ViewPager viewPager = ((TutorialActivity) activity).getViewPager();
                            if (viewPager != null) {
                                viewPager.setCurrentItem(nextPageIndex);
                            }
                        }
                        break;
                    case 4:
                        Activity activity1 = getActivity();
                        if (activity1 != null) {
                            // The passed flag is stored before StartupActivity starts. This
                            // activity is finished, so back does not return to it.
                            PreferenceUtils.putPassTutorial();
                            final Intent newIntent = new Intent(requireContext(), StartupActivity.class);
                            activity1.startActivity(newIntent);
                            activity1.finish();
                        }
                        break;
                }
            });
            return view;
        }
    }

    public static class TutorialFragmentPagerAdapter extends FragmentPagerAdapter {

        public TutorialFragmentPagerAdapter(@NonNull FragmentManager fm) {
            // Only the visible page's fragment is resumed; the others stay at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Converts the 0-based position to the 1-based page number the fragment expects.
            return TutorialFragment.newInstance(position + 1);
        }

        @Override
        public int getCount() {
            // Four pages, matching the four page layouts and the four indicator images.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A fixed prefix followed by the 1-based page number, e.g. position 0 gives the prefix
            // then 1.
            return "\u30da\u30fc\u30b8" + (position + 1);
        }
    }
}
