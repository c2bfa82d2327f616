/*
 * Supplies a pager with one detail fragment per image item, built from the item's path with the
 * flag set to true. A null list is replaced with an empty one, so the pager gets zero pages
 * instead of failing.
 */
package d.g.a.h0.imagechooser;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calvivik.m.widget.image_chooser.ImageChooserLocalImageDetail;

import java.util.ArrayList;

public class ImageItemPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<ImageItem> items;

    public ImageItemPagerAdapter(FragmentManager fm, ArrayList<ImageItem> items) {
        super(fm);
        this.items = items;

        if (items == null) {
            this.items = new ArrayList<>();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only delegates; the state-saving base adapter keeps the removed page's fragment state.
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created for the position on demand, so items must still hold that
        // position when the pager asks for it.
        return ImageChooserLocalImageDetail.newInstance(items.get(position).path, true);
    }
}
