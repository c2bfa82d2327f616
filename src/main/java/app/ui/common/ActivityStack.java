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
	

}
