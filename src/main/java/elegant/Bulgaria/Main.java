/*
 * Walk-through screen for signed-out users: a ViewPager filled by WalkThroughAdapter, with a row
 * of three dot TextViews under it that updateDots rebuilds on every page selection. It also has
 * buttons that open sign-in, job search or registration. onCreate first checks SessionManager, and
 * for a logged-in user it opens Home and finishes this activity.
 */
package elegant.Bulgaria;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.Register;
import elegant.Bulgaria.activities.SingleJob;
import elegant.Bulgaria.adapters.WalkThroughAdapter;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Pakistan.R;

public class Main extends AppCompatActivity {
    ViewPager viewPager;
    WalkThroughAdapter walkAdapter;
    LinearLayout dotsLayout;
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The dots follow the page that was selected, not the scroll progress, which is why
            // the other two callbacks stay empty.
            updateDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Clears and recreates all three dots on each call, then gives the dot at page_position the
     * selected-page glyph. page_position must be 0 to 2 or the array index throws. For example,
     * page 1 leaves dots 0 and 2 with the plain glyph and marks dot 1.
     */
    public void updateDots(int page_position) {
        TextView[] dots = new TextView[3];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#9675;"));
            dots[i].setTextSize(22);
            dots[i].setTextColor(getResources().getColor(R.color.white));
            dotsLayout.addView(dots[i]);
        }
        if (dots.length > 0) {
            dots[page_position].setText(Html.fromHtml("&#9679;"));
        }
    }

    /**
     * Any view id other than the three buttons returns before startActivity, so no intent is
     * started with i unset.
     */
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.sign_in:
                i = new Intent(this, Login.class);
                break;

            case R.id.search_jobs:
                i = new Intent(this, SingleJob.class);
                break;

            case R.id.sign_up:
                i = new Intent(this, Register.class);
                break;

            default:
                return;
        }

        startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //check if user logged in
        SessionManager session = new SessionManager(this);
        if (session.isLoggedIn()) {
            startActivity(new Intent(this, Home.class));
            finish();
        }

        viewPager = findViewById(R.id.viewPager);
        dotsLayout = findViewById(R.id.dotsLayout);
        walkAdapter = new WalkThroughAdapter(this);
        viewPager.setAdapter(walkAdapter);
        // Draws the dots for page 0 before the listener is attached, because onPageSelected only
        // fires on later page changes.
        updateDots(0);
        viewPager.addOnPageChangeListener(pageChangeListener);
    }
}
