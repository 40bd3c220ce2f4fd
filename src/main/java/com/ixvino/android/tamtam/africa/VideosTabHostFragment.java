/*
 * Shows the video list as two tabs of VideosListFragment, one for all videos and one for the
 * starred selection, which differ only by a boolean in each tab's argument bundle. onCreateView
 * reads the starred flag and cursor position from saved state or arguments, builds both tabs,
 * picks the opening tab and, if a preference is on, marks old unstarred videos as deleted through
 * the content provider. The tab listener keeps the static staredMode, currentTabTag and the cached
 * list fragment in step with the visible tab. onPostExecute passes async-task completion on to
 * that cached list fragment.
 */
package com.ixvino.android.tamtam.africa;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ixvino.android.AndroidUtils;
import com.ixvino.android.tamtam.africa.contentprovider.TamTamContentProvider;
import com.ixvino.android.xml.AsyncTaskLauncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideosTabHostFragment extends Fragment implements AsyncTaskLauncher {

	/**
	 * Item IDs built as offsets from Menu.FIRST; none of them is handled by this class's own
	 * onOptionsItemSelected.
	 */
	protected static final int DELETE_ID = Menu.FIRST + 2;
	protected static final int EDIT_ID = Menu.FIRST + 1;
	protected static final int ADD_TO_SELECTION_ID = Menu.FIRST + 3;
	protected static final int MARK_AS_UNVIEWED_ID = Menu.FIRST + 4;
	protected static final int MARK_AS_VIEWED_ID = Menu.FIRST + 5;
	/**
	 * Static, so one map is shared by every instance and outlives any single fragment.
	 */
	protected static final Map<String, Bitmap> picsMap = new HashMap<String, Bitmap>();

	/**
	 * Only read here, in onSaveInstanceState, where a null adapter means no cursor position is
	 * saved.
	 */
	private static SimpleCursorAdapter adapter;
	
	/**
	 * True while the starred tab is shown; set from the bundle in onCreateView and by the tab
	 * listener, and static so a new fragment instance sees the last value.
	 */
	private static boolean staredMode = false;
	/**
	 * -1 means no remembered index, so onCreateView falls back to staredMode to choose the tab.
	 */
	private static int currentTabIndex = -1;
	// addTab selects the first tab before the tab listener exists, so this starts as its tag and
	// onPostExecute finds the list shown at startup.
	private static String currentTabTag = VideosTabHostFragment.VIDEOS_FRAGMENT_TAG;
	private FragmentTabHost mTabHost;
	
	private static boolean updateIsOngoing = false;
	
	/**
	 * List fragment of the current tab; replaced by the tab listener and looked up lazily in
	 * onPostExecute when still null.
	 */
	private VideosListFragment currentListFrag = null;
	
	protected static final boolean INVERT_SORTING = false;
	
	private static MenuItem updateMenuItem;

	/**
	 * When false, onCreateView makes no tab choice of its own and leaves the tab that addTab
	 * selected.
	 */
	protected boolean hasTabs = true;
	private static final String STARED_FRAGMENT_TAG = "com.ixvino.android.tamtam.africa.fragment.tag.video.stared";
	private static final String VIDEOS_FRAGMENT_TAG = "com.ixvino.android.tamtam.africa.fragment.tag.video";
	private FragmentActivity hostActivity;
	
	/**
	 * Taken from the bundle only while it is still 0, so a position already held in this static
	 * field is kept.
	 */
	private static int currentCursorPosition = 0;
	private static long currentItemId = 0;
	
	private static final int SHARE_ID = Menu.FIRST + 3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Registers the listed device as an ads test device before any ad request; WebViewActivity
		// runs the same setup.
		List<String> testDeviceIds = new ArrayList<String>();
		testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
		RequestConfiguration configuration =
		        new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
		MobileAds.setRequestConfiguration(configuration);
		
		hostActivity = getActivity();
		
		View v = inflater.inflate(R.layout.videos_list_container_fragment, container, false);

		// Saved state takes precedence, and the arguments are read only on first creation; on a
		// restore with no saved flag, getBoolean returns false.
		Bundle bndl = savedInstanceState;
		if(bndl == null)
			bndl = this.getArguments();
		
		if(bndl != null)
		{
			staredMode = bndl.getBoolean("com.ixvino.android.tamtam.africa/key.videos.mode.stared");
			if(currentCursorPosition == 0)
				currentCursorPosition  = bndl.getInt("com.ixvino.android.tamtam.africa/key.videos._currentCursorPos");
		}
		
		mTabHost = v.findViewById(android.R.id.tabhost);
		// setup must run before addTab; each tab's fragment is placed in R.id.videostabcontent.
		mTabHost.setup(hostActivity, getFragmentManager(), R.id.videostabcontent);
		
		// Each tab's tag is also its fragment's tag, which is how the listener and onPostExecute
		// find the fragment with findFragmentByTag.
		TabHost.TabSpec  tSpec = mTabHost.newTabSpec(VIDEOS_FRAGMENT_TAG).setIndicator(getString(R.string.videos));
		Bundle bundle = new Bundle();
		bundle.putBoolean("com.ixvino.android.tamtam.africa/key.videos.mode.stared", false);
		mTabHost.addTab(tSpec, VideosListFragment.class, bundle);
		
		tSpec = mTabHost.newTabSpec(STARED_FRAGMENT_TAG).setIndicator(getString(R.string.my_selection));
		bundle = new Bundle();
		bundle.putBoolean("com.ixvino.android.tamtam.africa/key.videos.mode.stared", true);
		mTabHost.addTab(tSpec, VideosListFragment.class, bundle);
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{

			
			@Override
			public void onTabChanged(String tabId) 
			{
				
				if(VIDEOS_FRAGMENT_TAG.equals(tabId))
				{
					staredMode = false;
				}
				else if(STARED_FRAGMENT_TAG.equals(tabId))
				{
					staredMode = true;
				}
				
				// Comparing against the stored tag means re-selecting the current tab keeps the
				// cached fragment instead of fetching it again.
				if(!currentTabTag.equals(tabId))
				{
					currentTabTag  = tabId;
					currentListFrag = (VideosListFragment) getFragmentManager().findFragmentByTag(currentTabTag);
				}
			}
		});
		
		if(hasTabs)
		{
			// A remembered index wins; otherwise staredMode decides, e.g. a restored bundle with
			// the starred flag true and index -1 opens the starred tab.
			if(currentTabIndex != -1)
				mTabHost.setCurrentTab(currentTabIndex);
			else if(staredMode)
				mTabHost.setCurrentTabByTag(STARED_FRAGMENT_TAG);
			else
				mTabHost.setCurrentTabByTag(VIDEOS_FRAGMENT_TAG);    
		}
		
		// Gives every tab indicator the same computed height.
		for(int i=0; i<mTabHost.getTabWidget().getTabCount(); i++)
	      {
	           mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = AndroidUtils.computeTabHeight(getContext());
	      }
		
		boolean deleteOldItems = AndroidUtils.retrieveBooleanPreference(hostActivity,
                                 							R.string.pref_key_videos_delete_old_items, 
                                 							false);
		if(deleteOldItems)
			deleteOldItems();
			
		return v;
	}
	
	
		/**
		 * Soft-deletes by setting deleted=1, and only on rows not already deleted and not starred.
		 * With an interval of "30", a video modified 31 days ago gives 31 >= 30 and is marked; one
		 * modified 10 days ago is kept. If the interval preference is null, no age condition is
		 * added and every unstarred live row is marked. The interval text is placed directly into
		 * the SQL.
		 */
		private void deleteOldItems()
		{
			ContentValues  values = new ContentValues();
			
			String interval = AndroidUtils.retrieveStringPreference(hostActivity, R.string.pref_key_old_items_days);
			String whereClause = "deleted" + "=0" + " AND " + "stared" + "=0" ;
			
			values.put("deleted", 1);
			
			
			if(interval!=null)
				whereClause +=  " AND ( julianday('now') - julianday(" + "modified_dt" + ") >= " + interval + " )";
			
			// update returns how many rows were marked, which is logged.
			int deletedItems = hostActivity.getContentResolver().update(TamTamContentProvider.CONTENT_URI_VIDEOS,
					                                                    values,
					                                                    whereClause, 
					                                                    null);
			
			Log.i(getClass().getName(), deletedItems + " old items deleted");
		}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.i(getClass().getName(), "Entering onCreate");
		super.onCreate(savedInstanceState);
		
		// Without this, the fragment's onCreateOptionsMenu and onOptionsItemSelected would not be
		// called.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		// Same keys that onCreateView reads back.
		outState.putBoolean("com.ixvino.android.tamtam.africa/key.videos.mode.stared", staredMode);
		
		if(adapter != null)
		{
			int i = adapter.getCursor().getPosition();
			outState.putInt("com.ixvino.android.tamtam.africa/key.videos._currentCursorPos", i);
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
	{
		 inflater.inflate(R.menu.main_videos_menu, menu);
		   
		   super.onCreateOptionsMenu(menu, inflater);
	}
	   
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Each handled item starts an activity, sets RESULT_OK on the host and returns true; any
		// other ID goes to the superclass.
		switch(item.getItemId())
		{  
			case R.id.menu_settings_button:  
					startActivity(new Intent(hostActivity, PreferencesActivity.class));
					hostActivity.setResult(FragmentActivity.RESULT_OK);
					return true; 

			case R.id.videos_list_go_home_button:
				// The host is finished before MainTabActivity starts, so Back from the home screen
				// does not return to this list.
				Intent i = new Intent(hostActivity, MainTabActivity.class);
				hostActivity.finish();
				startActivity(i);
				hostActivity.setResult(FragmentActivity.RESULT_OK);
				return true;
				
				
			// Opens the same activity as view_videos_by_sources_button.
			case R.id.goto_video_sources_button:  
				startActivity(new Intent(hostActivity, VideosSourceItemsGridActivity.class));
				hostActivity.setResult(FragmentActivity.RESULT_OK);
				return true;
			
			case R.id.goto_categories_button:  
				startActivity(new Intent(hostActivity, CategoriesActivity.class));
				hostActivity.setResult(FragmentActivity.RESULT_OK);
				return true;
				
			case R.id.view_videos_by_sources_button:  
				Intent myIntent = new Intent(hostActivity, VideosSourceItemsGridActivity.class);
				startActivity(myIntent);
				hostActivity.setResult(FragmentActivity.RESULT_OK);
				return true;
				
			                            
		}
		
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Callback from AsyncTaskLauncher; it does nothing when the fragment is detached (no
	 * FragmentManager) or no list fragment is found for the current tab.
	 */
	@Override
	public void onPostExecute() 
	{
		FragmentManager fragmentManager = getFragmentManager();
		
		if(fragmentManager != null)
		{
			if(currentListFrag == null)
				currentListFrag = (VideosListFragment) fragmentManager.findFragmentByTag(currentTabTag);
	
			if(currentListFrag != null)
				currentListFrag.onPostExecute();
		}
	}
}
