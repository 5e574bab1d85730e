/*
 * Supplies the navigation drawer's rows from a fixed DrawerItem array. getView inflates a new row
 * or reuses an old one, links the item to that row and to its text1 TextView, then sets the label
 * and left icon from the item's resource ids. The two audio items get extra handling once the
 * owning NavigationDrawer reports drawerReady. They show the off label and icon resolved from the
 * current theme, are dimmed to half opacity, and answer taps through a TtsOffClickListener.
 */
package de.torsatec.android.sdt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.torsatec.android.sdt.calendar.ThemeUtils;
import de.torsatec.android.util.pausing.ThemeResolver;
import de.torsatec.sdt.ad.R;

class DrawerAdapter extends BaseAdapter {

	/**
	 * The drawer whose readiness flag and activity decide how the audio rows are drawn;
	 * TtsOffClickListener also reaches the activity through it.
	 */
	final NavigationDrawer owner;
	
    final Context context;

    /**
     * May be null, in which case getCount reports zero rows and getItem returns null.
     */
    private final DrawerItem[] items;

    private final LayoutInflater inflater;

    /**
     * Inflated for every new row; it must contain a TextView with id android.R.id.text1, because
     * getView casts that lookup without checking.
     */
    private final int layoutResId;

    public DrawerAdapter(NavigationDrawer owner, 
    		                               Context context,
                                           int resource,
                                           DrawerItem[] objects) {
    	this.owner = owner;
        this.context = context;
        this.layoutResId = resource;
        this.items = objects;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View reuseView, ViewGroup parent) {
    	DrawerItem item;
        // A fresh or recycled row is tied to the item at this position through its tag.
        if (reuseView == null) {
        	item = (DrawerItem) getItem(position);
            reuseView = inflater.inflate(layoutResId, parent, false);
            reuseView.setTag(item);
            // A recycled row reassigns these fields to the new item, so an item shown earlier in
            // this row may still point at the view now showing another item.
            item.view = reuseView;
            item.textView = (TextView) reuseView.findViewById(android.R.id.text1);
        } else {
        	item = (DrawerItem) getItem(position);
            reuseView.setTag(item);
            item.view = reuseView;
            item.textView = (TextView) reuseView.findViewById(android.R.id.text1);
        }
        final TextView text = item.textView;
        text.setTag(item);
        // -1 is DrawerItem's unset default; an item without a label or icon keeps whatever a
        // recycled row showed before.
        if (item.textResId > -1) {
            text.setText(context.getString(item.textResId));
        }

        if (item.iconResId > -1) {
			final Drawable dr = context.getResources().getDrawable(item.iconResId);
			// setCompoundDrawables draws with the bounds already set on the drawable, so they are
			// set to the intrinsic size first.
			dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
			text.setCompoundDrawables(dr, null, null, null);
        }
        
        final int itemId = item.itemId;
        if (itemId == R.id.drawer_item_tts_on ||
        		itemId == R.id.drawer_item_tts_off) {
        	
        	// Before the drawer is ready, an audio row only loses any dimming left from an earlier
        	// pass and keeps the generic label and icon set above.
        	if (owner.drawerReady) {
    			// Both audio icons are drawable ids read from theme attributes through
    			// ThemeResolver, against the theme id for this context.
    			final int resId = ThemeUtils.getThemeResId(context);
        		final Integer on = ThemeResolver.
            			             resolveIntegerAttr(owner.activity, 
            			                                resId,  
            			                                R.attr.drawerItemAudioOn, 
            			                                android.R.attr.drawableLeft);
        		final Integer off = ThemeResolver.
    			                        resolveIntegerAttr(owner.activity, 
    			                                           resId,  
    			                                           R.attr.drawerItemAudioOff, 
    			                                           android.R.attr.drawableLeft);
        		Drawable dr = context.getResources().getDrawable(on);
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());

                // off
        		dr = context.getResources().getDrawable(off);
                dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());
    	        // Whichever audio item this is, the row ends up with the off icon and off label.
    	        text.setCompoundDrawables(dr, null, null, null);
            	text.setText(owner.activity.getString(R.string.drawer_item_tts_off));
            	
        	    // A zero-length animation with fillAfter leaves the text at half opacity as a
        	    // static dim; clearAnimation in the else branch removes it.
        	    final Animation alpha = new AlphaAnimation(1.0f, 0.5f);
        	    alpha.setDuration(0);
        	    alpha.setFillAfter(true);

        	    text.startAnimation(alpha);

        	    // The label itself now takes taps, sending them to TtsOffClickListener.
        	    text.setOnClickListener(new TtsOffClickListener(this));
        	    
        	} else {
        		text.clearAnimation();
        	}
        }

        return reuseView;
    }
    

	@Override
    public int getCount() {
        return items != null ? items.length : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items[position] : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow array order.
        return position;
    }
}
