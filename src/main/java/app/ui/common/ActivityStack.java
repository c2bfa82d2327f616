/*
 * Keeps a process-wide list of open activities. push appends even if the activity is already
 * present, while add skips duplicates. pop and remove both drop the first matching entry.
 * finishAllElement empties the list and finishes every activity it held that is not already
 * finishing.
 */
package app.ui.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

	public List<Activity> activities = new ArrayList<Activity>();
	
	public static ActivityStack instance = new ActivityStack();
	
	public static ActivityStack getInstance() {
		return instance;
	}
	
	public void push(Activity activity) {
		activities.add(activity);
	}
	
	public void pop(Activity activity) {
		activities.remove(activity);
	}

	public void add(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every activity on the stack and empties it. */
	public void finishAllElement() {
		// Iterating over a copy and clearing first means any removal triggered while finishing
		// can't change the list being looped over.
		List<Activity> copy = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : copy) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
