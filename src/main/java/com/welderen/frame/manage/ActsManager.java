/*
 * Keeps a process-wide stack of live ParentActivity instances so any code can find the top one,
 * finish one, or close them all and end the process. Activities are pushed when added and leave
 * the stack only through removeActivity, finishActivity or exit, and the most recently added one
 * counts as current.
 */
package com.welderen.frame.manage;

import android.content.Context;

import com.welderen.frame.superclass.ParentActivity;

import java.util.Stack;

public class ActsManager {

	private static ActsManager instance ;
	/**
	 * The top of the stack is the most recently added activity; duplicates are allowed, and remove
	 * takes out only the first matching entry.
	 */
	private Stack<ParentActivity> activities = new Stack<ParentActivity>();
	
	public static ActsManager getInstance() {
		if(instance == null){
			instance = new ActsManager();
		}
		return instance;
	}
	
	private ActsManager(){}
	
	public void addActivity(ParentActivity activity) {
		if(activity != null){
			activities.add(activity);
		}
	}
	
	public void removeActivity(ParentActivity activity) {
		if(activity != null){
			activities.remove(activity);
		}
	}
	
	public void finishActivity(ParentActivity activity) {
		if(activity != null){
			activities.remove(activity);
			activity.finishActivity();
		}
	}

	public ParentActivity getCurrentActivity(){
		// Returns null on an empty stack, which finishCurrentActivity passes on to finishActivity,
		// where null is ignored.
		return activities.isEmpty() ? null : activities.lastElement();
	}
	
	public void finishCurrentActivity(){
		finishActivity(getCurrentActivity());
	}
	
	public void exit(Context context) {
		try {
			for (ParentActivity activity : activities) {
				if (activity != null)
					activity.finishActivity();
			}
			// The stack is cleared only after every tracked activity has been asked to finish, and
			// then the process ends with status 0.
			activities.clear();
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
