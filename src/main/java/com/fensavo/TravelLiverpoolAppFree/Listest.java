/*
 * Shows the guide's table of contents as a two-level expandable list, built from parallel arrays
 * of group titles, group icons, child titles and page file names. Tapping a child looks up the
 * file name at the same group and child position. It then opens either a page viewer or, for the
 * marker entry, a map screen, choosing a large-screen or portrait activity class through
 * myApplication.isLargeScreen. Bottom-bar buttons and the options menu open the A–Z index, maps,
 * the nearby view, favorites, and the about and how-to pages. onCreate binds to LocationService
 * and onDestroy releases it, with mIsBound shared between them. onResume records the activity in
 * myApplication's static instance lists, acts on kill flags from the launching intent and logs a
 * page view.
 */
package com.fensavo.TravelLiverpoolAppFree;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Listest extends ExpandableListActivity {
	/**
	 * Request code passed to every startActivityForResult call in this class.
	 */
	private static final int RESULT_QUIT = 0;
	LayoutInflater layoutInflater;
	static AssetManager assetManager;
	ServiceConnection mConnection;
	/**
	 * One icon per group, read by group position in getGroupView, so it must match groups in
	 * length and order.
	 */
	private int[] groupsIMGID = {R.drawable.toc_essentials, R.drawable.toc_general, R.drawable.toc_transport, 
			R.drawable.toc_attractions, R.drawable.toc_culture, R.drawable.toc_byarea, R.drawable.toc_other_city, 
			R.drawable.toc_europe, R.drawable.toc_reference_map, R.drawable.toc_appendix};
	/**
	 * Group titles; their count sets the number of top-level rows through createGroupList.
	 */
	private String[] groups = {"Essentials", "General", "Transport", "Attractions", "Culture", "By Area", 
			"Other Cities", "England", "Reference Maps", "Appendix"};
	/**
	 * children[i] holds the rows shown under groups[i]. Each row must be as long as
	 * childrenURL[i], because onChildClick reads childrenURL with the clicked child position.
	 */
	private String[][] children = {
			{"Eat", "Drink", "Sleep", "Respect",  "Contact", "Stay Safe", "Driving in the UK"}, 
			{"General", "Geography & Climate", "History", "Governance", "Economy", "Talk"},
			{"Transport", "Get in", "Get around", "Lime Street Railway Station"},
			{"Nearby Attractions on GPS Map", "Top 10", "Itinerary", "See", "Do", "Buy", "Buildings", "Churches", "Streets & Areas"}, 
			{"Culture", "Architecture", "Museums",  
				"Theatres & Concert Venues", "Mathew Street Music Festival", "Sports"}, 
				{"Areas", "Merseyside", "Get out"}, 
				{"Birkenhead", "Chester", "Crosby", "Formby", "Southport", "St Helens", "Wirral"},
				{"England" , "Regions", "Geography", "History", 
					"Culture", "Cuisine", "Get in & Get around", "See & Do", "Buy"}, 
					{"Liverpool", "Centre", "City Council Wards", "Metropolitan Merseyside County", "Regions  of England", "UK"}, 
					{"How to Use This Travel Guide", "Useful Websites", "About"}
	};
	/**
	 * Page file for each child title at the same [group][child] position. For example, group 3,
	 * child 0 ("Nearby Attractions on GPS Map") holds the marker "[[[nearby]]]", which opens the
	 * map instead of a page.
	 */
	private String[][] childrenURL = {
			{"about_eat.htm", "about_drink.htm", "about_sleep.htm", "England_respect.htm", "England_contact.htm",
				"about_stay.htm", "driving_in_UK_0index.htm"}, 
				{"Liverpool.htm", "Liverpool_geo.htm", "Liverpool_hist.htm", "Liverpool_Governance.htm", "Liverpool_economy.htm", "England_talk.htm"},
				{"trans.htm", "trans_get_in.htm", "trans_get_around.htm", "trans_Lime_Street_railway_station.htm"},
				{"[[[nearby]]]", "attractions.htm", "attractions_itinerary.htm", "land.htm", "attractions_do.htm", 
					"attractions_buy.htm", "land_build.htm", "land_churches.htm", "land_street.htm"}, 
					{"Culture.htm", "culture_Architecture.htm", "culture_museums.htm", 
						"culture_theaters.htm", "culture_Mathew_Street_Festival.htm", "culture_sport.htm"}, 
						{"by_area.htm", "by_area_Merseyside1.htm", "by_area_out.htm"}, 
						{"out_Birkenhead.htm", "out_Chester.htm", "out_Crosby.htm", "out_Formby.htm", "out_Southport.htm", 
							"out_St_Helens.htm", "out_Wirral.htm"},
							{"England1.htm" , "England_reg.htm", "England_geo.htm", "England_hist.htm", 
								"England_cult.htm", "English_cuisine.htm", "England_get.htm", "England_seeDo.htm", "England_buy.htm"}, 
								{"map_Liverpool.htm", "map_center.htm", "map_wards.htm", "map_Merseyside_county.htm", "map_England_regions.htm", "map_UK.htm"}, 
								{"iiTravelInstructionsApps.htm", "iiWebsites.htm", "iiAboutApp.htm"}
	};
	/**
	 * Lets the anonymous button listener and dialogs refer to this activity directly.
	 */
	private final Context context = this;
	/**
	 * Tells doUnbindService whether a binding was requested, so unbindService is called at most
	 * once.
	 */
	boolean mIsBound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		TextView tv = (TextView) findViewById(R.id.topbarTitle);
		tv.setText(getString(R.string.app_name));
		layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);	  
		// The from/to arrays bind each group map's "groupname" key to R.id.groupname in group_row,
		// and each child map's "childname" key to R.id.childname in child_row. The anonymous
		// subclass adds the group icon.
		SimpleExpandableListAdapter expListAdapter =
				new SimpleExpandableListAdapter(
						this,
						createGroupList(),
						R.layout.group_row,
						new String[] { "groupname" },
						new int[] { R.id.groupname
						},
						createChildList(),
						R.layout.child_row,
						new String[] { "childname" },
						new int[] { R.id.childname,
						}
				)
				{				
			@Override
		    public View getGroupView(int groupPosition, boolean isExpanded,
		            View convertView, ViewGroup parent)
		    {
		        // this is what we inflate in getView
		        View v = super.getGroupView(groupPosition, isExpanded,
		                convertView, parent);

		        // Sets the title again straight from groups by position, after the base adapter
		        // has bound it from the map.
		        TextView tv = (TextView) v.findViewById(R.id.groupname) ;
		        tv.setText(groups[groupPosition]);
		        // Uses the icon at the same position as the title, for example position 2 gives
		        // toc_transport for "Transport".
		        ImageView iv = (ImageView) v.findViewById(R.id.image);
		        iv.setImageDrawable(getResources().getDrawable(groupsIMGID[groupPosition]));			        
		        return v;
		    }

		    @Override
		    public View newGroupView(boolean isLastChild, ViewGroup parent)
		    {
		        // The base adapter calls this when it has no view to reuse. Inflating with a null
		        // root keeps the new row detached until the list adds it.
		        return layoutInflater.inflate(R.layout.group_row, null, false);
		    }
		}		
				;

		setListAdapter( expListAdapter );

		// The start hint is shown only while the flag is set, and the flag is cleared at once, so
		// later creations of this screen skip it.
		if(((myApplication)getApplication()).getFirstLaunch()){
			Toast.makeText(context, getString(R.string.toc_start_message), Toast.LENGTH_LONG).show();
			((myApplication)getApplication()).setFirstLaunch(false);
		}
		// A code of 1 selects the filesystem message and 2 the favorites message. Any other
		// positive value still shows the dialog, with an empty message.
		int loading = ((myApplication)getApplication()).getloadingErrorCode();
		String message = "";
		if(loading > 0){
			switch(loading){
			case 1 : message = getString(R.string.toc_wrong_filesystem);
			break;
			case 2 : message = getString(R.string.toc_wrong_loading_favorites);
			break;
			}

			// The dialog cannot be cancelled, so only OK closes it; its handler does nothing else.
			new AlertDialog.Builder(context)
			.setMessage(message)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {}})
				.setCancelable(false)
				.create().show();			
		}

		mConnection = new ServiceConnection() {

			public void onServiceConnected(ComponentName className, IBinder service) {
			}

			public void onServiceDisconnected(ComponentName className) {
			}
		};

		// All five buttons share buttonListener, which dispatches on the view id.
		findViewById(R.id.button1).setOnClickListener(buttonListener);
		findViewById(R.id.button2).setOnClickListener(buttonListener);
		findViewById(R.id.button3).setOnClickListener(buttonListener);
		findViewById(R.id.button4).setOnClickListener(buttonListener);
		findViewById(R.id.button5).setOnClickListener(buttonListener);		
		// Runs after mConnection is assigned, because bindService needs the connection object.
		doBindService();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,int childPosition,long id) {	
		// For example, group 2, child 3 gives "trans_Lime_Street_railway_station.htm".
		String url = childrenURL[groupPosition][childPosition];
		Intent intent = new Intent();
		if(url.equals("[[[map]]]")){
			if(myApplication.isLargeScreen(this.getApplicationContext())){
				intent = new Intent(this, MapScreen.class);
			}else{
				intent = new Intent(this, MapScreenPortrait.class);
			}
			intent.putExtra("type", "map");
			((myApplication)getApplication()).setId("");
			startActivity(intent);
		}else if(url.equals("[[[nearby]]]")){
			if(myApplication.isLargeScreen(this.getApplicationContext())){
				intent = new Intent(this, MapScreen.class);
			}else{
				intent = new Intent(this, MapScreenPortrait.class);
			}
			intent.putExtra("type", "nearby");
			((myApplication)getApplication()).setId("nearby");
			startActivity(intent);
		}else{

			if(myApplication.isLargeScreen(this.getApplicationContext())){
				intent = new Intent(this, TravelApp.class);
			}else{
				intent = new Intent(this, TravelAppPortrait.class);
			}
			String anchor = "";
			// For "page.htm#sec", split gives {"page.htm", "sec"}. The viewer gets url "page.htm",
			// and "sec" goes both in the extra and in myApplication.setAnchor.
			if(url.contains("#")){
				String[] arUrl = url.split("#");
				url = arUrl[0];
				anchor = arUrl[1];
				intent.putExtra("anchor", anchor);
				((myApplication)getApplication()).setAnchor(anchor);
			}
			intent.putExtra("url", url);
			startActivityForResult(intent, RESULT_QUIT);
		}

		// Returning true marks the click as handled, so the list takes no default action.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After any configuration change the screen is fixed to portrait orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Builds one map per group, keyed "groupname" to match the adapter's group from-array.
	 */
	private List<HashMap<String, String>> createGroupList() {
		ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
		for( int i = 0 ; i < groups.length ; ++i ) {
			HashMap<String, String> m = new HashMap<String, String>();
			m.put( "groupname", groups[i] );
			result.add( m );
		}
		return result;
	}

	/**
	 * Builds a list of lists that mirrors children, one map per child keyed "childname".
	 */
	private List<ArrayList<HashMap<String, String>>> createChildList() {
		ArrayList<ArrayList<HashMap<String, String>>> result = new ArrayList<ArrayList<HashMap<String, String>>>();

		for( int i = 0 ; i < children.length ; ++i ) {
			// Second-level lists
			ArrayList<HashMap<String, String>> secList = new ArrayList<HashMap<String, String>>();
			for( int n = 0 ; n < children[i].length ; ++n ) {
				HashMap<String, String> child = new HashMap<String, String>();
				child.put( "childname", children[i][n] );
				secList.add( child );
			}
			result.add( secList );	      
		}
		return result;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Only a header title is set here; this method adds no items.
		menu.setHeaderTitle(getString(R.string.toc_app_menu));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean retval = false;
		ExpandableListView.ExpandableListContextMenuInfo info = 
				(ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();
		// The long-pressed row view is cast straight to TextView to read its title, so the row
		// layout's root must be a TextView.
		TextView tv = (TextView)info.targetView;
		String title = tv.getText().toString();

		// The packed position encodes the type, group and child. A type other than child or group
		// leaves retval false, so the event continues.
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			int childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
			Toast.makeText(this, title + ": Child " + childPos + " clicked in group " + groupPos,
					Toast.LENGTH_SHORT).show();    
			retval = true;
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			int groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			Toast.makeText(this, title + ": Group " + groupPos + " clicked", 
					Toast.LENGTH_SHORT).show();
			retval = true;
		}
		return retval;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		Intent intent;
		// About and how-to open fixed pages in the viewer, choosing the class the same way as a
		// child click.
		if (item.getItemId() == R.id.about) {
			String url = "iiAboutApp.htm";
			if(myApplication.isLargeScreen(this.getApplicationContext())){
				intent = new Intent(this, TravelApp.class);
			}else{
				intent = new Intent(this, TravelAppPortrait.class);
			}
			intent.putExtra("url", url);
			startActivityForResult(intent, RESULT_QUIT);
		}else if(item.getItemId() == R.id.exit){
			// This is the button to exit the application
			((myApplication)getApplication()).killApp();
			// Reached only if myApplication.killApp returns.
			retval = super.onOptionsItemSelected(item);
		}else if(item.getItemId() == R.id.howto){			
			String url = "iiTravelInstructionsApps.htm";
			if(myApplication.isLargeScreen(this.getApplicationContext())){
				intent = new Intent(this, TravelApp.class);
			}else{
				intent = new Intent(this, TravelAppPortrait.class);
			}
			intent.putExtra("url", url);
			startActivityForResult(intent, RESULT_QUIT);
		}else{
			retval = super.onOptionsItemSelected(item);
		}	

		return retval;
	}

	private View.OnClickListener buttonListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {		
			case R.id.button1 : {
			}
			break;
			case R.id.button2 : {
				Intent intent;
				if(myApplication.isLargeScreen(getApplicationContext())){
					intent = new Intent(Listest.this, IndexScreen.class);
				}else{
					intent = new Intent(Listest.this, IndexScreenPortrait.class);
				}
				// The index page's file name comes from myApplication.getIndexAZFile.
				intent.putExtra("url", ((myApplication)getApplication()).getIndexAZFile());
				context.startActivity(intent);
			}				
			break;
			case R.id.button3 : {
				Intent intent;
				if(myApplication.isLargeScreen(getApplicationContext())){
					intent = new Intent(Listest.this, MapScreen.class);
				}else{
					intent = new Intent(Listest.this, MapScreenPortrait.class);
				}
				// Same extras and shared id as the "[[[map]]]" branch of onChildClick.
				intent.putExtra("type", "map");
				((myApplication)getApplication()).setId("");
				context.startActivity(intent);
			}
			break;
			case R.id.button4 : {
				Intent intent;
				if(myApplication.isLargeScreen(getApplicationContext())){
					intent = new Intent(Listest.this, MapScreen.class);
				}else{
					intent = new Intent(Listest.this, MapScreenPortrait.class);
				}
				// Same extras and shared id as the "[[[nearby]]]" branch of onChildClick.
				intent.putExtra("type", "nearby");
				((myApplication)getApplication()).setId("nearby");
				context.startActivity(intent);
			}
			break;
			case R.id.button5 : {
				Intent intent;
				if(myApplication.isLargeScreen(getApplicationContext())){				
					intent =  new Intent(Listest.this, Favorites.class);
				}else{
					intent =  new Intent(Listest.this, FavoritesPortrait.class);
				}
				context.startActivity(intent);
			}
			break;
			}
		}		
	};	


	void doBindService() {
		// Establish a connection with the location service.
		Log.d(null, "dobindservice()");
		// BIND_AUTO_CREATE starts LocationService if needed and keeps it alive while this binding
		// exists.
		bindService(new Intent(Listest.this, 
				LocationService.class), mConnection, Context.BIND_AUTO_CREATE);
		// Set so that doUnbindService, called from onDestroy, releases the connection.
		mIsBound = true;		
	}

	/**
	 * Does nothing when no binding was recorded. It clears the flag after unbinding, so a repeat
	 * call is a no-op.
	 */
	void doUnbindService() {
		if (mIsBound) {
			// Detach our existing connection.
			unbindService(mConnection);
			mIsBound = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) { 
		boolean retval;
		// The search key opens the A–Z index page in the viewer, with "findOnPage" set to true.
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			Intent intent;
			if(myApplication.isLargeScreen(getApplicationContext())){
				intent = new Intent(this, TravelApp.class);
			}else{
				intent = new Intent(this, TravelAppPortrait.class);
			}
			intent.putExtra("findOnPage", true);
			intent.putExtra("url", ((myApplication)getApplication()).getIndexAZFile());
			startActivityForResult(intent, RESULT_QUIT);
			retval = true;
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent setIntent = new Intent(Intent.ACTION_MAIN);
			setIntent.addCategory(Intent.CATEGORY_HOME);
			setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setIntent);
			retval = super.onKeyDown(keyCode, msg);
		}else{
			retval = super.onKeyDown(keyCode, msg);
		}
		return retval;
	}

	@Override
	protected void onStart() {
		super.onStart();
		((myApplication)getApplication()).setIsInForeground(true);	
	}

	@Override
	protected void onResume() {
		super.onResume();

		// instances is appended to when it is empty, or when its last entry is non-null and
		// belongs to a different component. This avoids a second Listest entry in a row, and
		// nothing is added when the last entry is null. allInstances is appended to on every
		// resume.
		if(myApplication.instances.size() == 0){
			myApplication.instances.add(this);
		}else if(myApplication.instances.get(myApplication.instances.size()-1) != null
				&& !myApplication.instances.get(myApplication.instances.size()-1).getComponentName().equals(getComponentName())){
			myApplication.instances.add(this);
		}
		myApplication.allInstances.add(this);
		((myApplication)getApplication()).setSomeVariable("");
		((myApplication)getApplication()).setIsInForeground(true);
		// Defaults to DownloadService.killService, but any extras on the intent replace it with
		// "killservice", or false if that key is absent.
		boolean killservice = DownloadService.killService;

		boolean killapp = false;
		Bundle extras = getIntent().getExtras(); 
		if(extras !=null){
			killservice = extras.getBoolean("killservice", false);
			killapp = extras.getBoolean("exit", false);
		}
		// killApp ends the process through System.exit, so the lines after it do not run in that
		// case.
		if(killapp){
			killApp();
		}	

		if(killservice){
			stopService(new Intent(this, DownloadService.class));
		}
		// The tracker is fetched again on each resume, and the page view is skipped when it is
		// null.
		tracker = ((myApplication)getApplication()).getTracker();
		if(tracker != null) tracker.trackPageView("/TOC");		
	}

	GoogleAnalyticsTracker tracker;
	/**
	 * Clears the download notification, stops DownloadService, requests that finalizers run at
	 * exit, then ends the VM with status 0.
	 */
	private void killApp(){
		DownloadService.killNotif();
		stopService(new Intent(Listest.this, DownloadService.class));
		System.runFinalizersOnExit(true);
		System.exit(0);

	}

	@Override
	protected void onPause() {
		super.onPause();
		((myApplication)getApplication()).setIsInForeground(false);

		if (this.isFinishing()) { 
			Log.d("Listest onPause", "isFinishing");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unbinds before super.onDestroy, while the activity is still valid for unbindService.
		doUnbindService();
		super.onDestroy();
	}

}
