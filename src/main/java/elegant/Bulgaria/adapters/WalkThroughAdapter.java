/*
 * Supplies three fixed walkthrough pages to a ViewPager, each inflated from the same layout and
 * filled with the image, heading and description at its position. A page is added to the container
 * when created and removed when destroyed, and isViewFromObject can compare by identity because
 * instantiateItem returns the page view itself as the key.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import elegant.Pakistan.R;

public class WalkThroughAdapter extends PagerAdapter {

    private Context context;

    public WalkThroughAdapter(Context context) {
        this.context = context;
    }

    public int[] wizardImages = new int[]{R.drawable.wizard_1, R.drawable.wizard_2, R.drawable.wizard_3};
    private String[] headings = {"Agay Barho", "", ""};
    private String[] descriptions = {"Exciting career opportunities await you", "Get job recommendations best suited for you", "Build and share powerful profile in just a few taps"};

    @Override
    public int getCount() {
        // Position indexes all three arrays, so each must hold at least this many entries.
        return 3;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.walk_through_layout, null);
        ImageView image = view.findViewById(R.id.background);
        TextView heading = view.findViewById(R.id.heading);
        TextView description = view.findViewById(R.id.description);
        image.setImageResource(wizardImages[position]);
        heading.setText(headings[position]);
        description.setText(descriptions[position]);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires walk_through_layout's root to be a RelativeLayout; otherwise this
        // throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
