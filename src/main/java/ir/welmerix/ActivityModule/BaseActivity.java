/*
 * Base class for the app's screens. On creation it reports one analytics screen view. When a
 * layout is set, it wires the toolbar and, unless `hasBackButton` returns true, a right-side
 * navigation drawer whose menu is chosen by the current user's role. Drawer and toolbar clicks are
 * routed through `onNavigationMenuItemSelect` and `onToolbarMenuItemSelectListener`, which mostly
 * open other screens. The drawer is rebuilt on every resume and after logout so its header follows
 * the login state. The permission helpers show a confirmation dialog before the system prompt,
 * store the caller's callback, and answer it later from `onRequestPermissionsResult`.
 */
package ir.welmerix.ActivityModule;

import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import ir.welmerix.Activity.ActivityAdsList;
import ir.welmerix.Activity.ActivityAuthentication;
import ir.welmerix.Activity.ActivityBrandList;
import ir.welmerix.Activity.ActivityCarPrice;
import ir.welmerix.Activity.ActivityGalleryInformation;
import ir.welmerix.Activity.ActivityGalleryList;
import ir.welmerix.Activity.ActivityGalleryPanel;
import ir.welmerix.Activity.ActivityGalleryReport;
import ir.welmerix.Activity.ActivityInsertAds;
import ir.welmerix.Activity.ActivityInsertAdsAlert;
import ir.welmerix.Activity.ActivityInsertGallery;
import ir.welmerix.Activity.ActivityInsertPublisher;
import ir.welmerix.Activity.ActivityPublisherFilter;
import ir.welmerix.Activity.ActivityPublisherInformation;
import ir.welmerix.Activity.ActivityPublisherServiceList;
import ir.welmerix.Activity.ActivityPublisherTypeList;
import ir.welmerix.Activity.ActivitySeriesCompare;
import ir.welmerix.Activity.ActivityTariff;
import ir.welmerix.Activity.ActivityUserInformation;
import ir.welmerix.Activity.ActivityUserPanel;
import ir.welmerix.Activity.ActivityVideoList;
import ir.welmerix.Adapter.RecyclerViewDynamicAdapter;
import ir.welmerix.AdapterListener.OnNavigationMenuItemSelectListener;
import ir.welmerix.AppController.Application;
import ir.welmerix.Dialog.BuilderDialog;
import ir.welmerix.Dialog.OnDialogButtonClickListener;
import ir.welmerix.Helper.IntentHelper;
import ir.welmerix.Helper.ManagerDisplay;
import ir.welmerix.Model.FrameworkModel.GroupNavigationItem;
import ir.welmerix.Model.FrameworkModel.MenuItem;
import ir.welmerix.Model.FrameworkModel.NavigationMenuItem;
import ir.welmerix.ModelHelper.RoleManager;
import ir.welmerix.R;

import java.util.ArrayList;

/**
 * Subclasses customize behaviour by overriding `hasBackButton`, `getToolbarMenuResourceId` and the
 * empty loading and connection hooks. The toolbar and drawer are found only after
 * `setContentView(int)` has inflated the layout.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Assigned once in `onCreate` from the Application's default tracker and kept for the
	 * activity's lifetime.
	 */
	private Tracker tracker;
	/**
	 * Stays null until `initializingNavigationDrawer` finds `R.id.drawer_layout`. Callers outside
	 * the drawer's own click listener check it for null before use.
	 */
	private DrawerLayout drawerLayout;
	/**
	 * A value of 0 means no extra toolbar buttons; `initializeToolbar` compares the menu resource
	 * id against 0.
	 */
	public static final int DEFAULT_TOOLBAR            = 0;
	private Toolbar toolbar;
	private TextView txtTitle;
	/**
	 * Both views are set by `initializeToolbar`; `setToolbarTitle` hides the logo and shows the
	 * title text.
	 */
	private ImageView imgLogoType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every creation, so a recreated activity (for example after rotation) sends
		// another screen view.
		initializeTracker();
	}

	private void initializeTracker () {
		// If the local class name is "Activity.ActivityCarPrice", the two replacements below leave
		// "ActivityCarPrice" as the reported screen name.
		String screenName = getLocalClassName(); // Set screen name.
		this.getTitle().toString();

		screenName = screenName.replace("Activity.","");
		screenName = screenName.replace("ActivityModule.","");
		// Send a screen view.
		Application application = (Application) getApplication();
		tracker = application.getDefaultTracker();
		// Advertising ID collection is switched on before the hit is sent, so the first screen
		// view already carries it.
		tracker.enableAdvertisingIdCollection(true);
		tracker.setScreenName(screenName);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void setContentView(int layoutResID) {
		// The layout must be inflated first; the drawer and toolbar setup below both locate their
		// views with `findViewById`.
		super.setContentView(layoutResID);
		// Back-button screens skip the drawer here. `onResume` still calls
		// `initializingNavigationDrawer`, so a drawer in their layout would be wired then.
		if(!hasBackButton()){
			this.initializingNavigationDrawer();
		}
		initializeToolbar();
	}

	// Navigation menu depends on the current user's role type
	public int getNavigationMenuResourceId () {
		// Role ids other than 2, 4 and 6 fall through to the visitor menu, which is also what
		// `default` keeps.
		int menuResourceId = R.menu.menu_navigation_visitor;
		switch (RoleManager.with(this).getUserRoleTypeId()) {
			case 2 : {
				menuResourceId = R.menu.menu_navigation_user;
				break;
			}
			case 4 : {
				menuResourceId = R.menu.menu_navigation_gallery;
				break;
			}
			case 6 : {
				menuResourceId = R.menu.menu_navigation_publisher;
				break;
			}
			default : break;
		}
		return menuResourceId;
	}

	/**
	 * Subclasses return a menu resource whose items become toolbar image buttons; returning
	 * `DEFAULT_TOOLBAR` adds none.
	 */
	public int getToolbarMenuResourceId () {
		return DEFAULT_TOOLBAR;
	}

	/**
	 * Returning true turns the right toolbar image into a back arrow that calls `onBackPressed`,
	 * and makes `setContentView` skip drawer setup.
	 */
	public boolean hasBackButton () {
		return false;
	}


	/**
	 * Reached from the drawer adapter's listener with the id of an inflated menu item. Ids not
	 * listed here are ignored.
	 */
	public void onNavigationMenuItemSelect (NavigationMenuItem navigationMenuItem) {
		switch (navigationMenuItem.getId()) {
			case R.id.panel : {
				// Role 4 opens the gallery panel; any other role, including a visitor, opens the
				// user panel.
				if(RoleManager.with(this).getUserRoleTypeId() == 4){
					IntentHelper.openActivity(this,ActivityGalleryPanel.class);
				}
				else {
					IntentHelper.openActivity(this,ActivityUserPanel.class);
				}

				break;
			}
			case R.id.userInformation : {
				IntentHelper.openActivity(this,ActivityUserInformation.class);
				break;
			}
			case R.id.galleryReport : {
				IntentHelper.openActivity(this,ActivityGalleryReport.class);
				break;
			}
			case R.id.galleryInformation : {
				IntentHelper.openActivity(this,ActivityGalleryInformation.class);
				break;
			}
			// The `break` sits after this block rather than inside it, so the case still ends
			// here.
			case R.id.insertAds : {
				IntentHelper.openActivity(this, ActivityInsertAds.class);
			}
			break;
			case R.id.galleries : {
				IntentHelper.openActivity(this,ActivityGalleryList.class);
				break;
			}
			case R.id.publisherCategories : {
				IntentHelper.openActivity(this,ActivityPublisherTypeList.class);
				break;
			}
			case R.id.publisherFilter : {
				IntentHelper.openActivity(this,ActivityPublisherFilter.class);
				break;
			}
			case R.id.seriesDetails : {
				IntentHelper.openActivity(this,ActivityBrandList.class);
				break;
			}
			case R.id.carPrice : {
				IntentHelper.openActivity(this,ActivityCarPrice.class);
				break;
			}
			case R.id.seriesCompare : {
				IntentHelper.openActivity(this,ActivitySeriesCompare.class);
				break;
			}
			case R.id.adsAlert : {
				IntentHelper.openActivity(this,ActivityInsertAdsAlert.class);
				break;
			}
			case R.id.videos : {
				IntentHelper.openActivity(this,ActivityVideoList.class);
				break;
			}
			case R.id.guide : {
				// The guide and about items both open `ActivityDescription`, passing the title and
				// the description string resource under the keys ARG_TITLE and ARG_DESCRIPTION.
				Bundle bundle = new Bundle();
				String title        = "راهنما کاربر";
				String description  = getString(R.string.userGuide);

				bundle.putString("ARG_TITLE", title);
				bundle.putString("ARG_DESCRIPTION", description);

				IntentHelper.openActivity(this,ActivityDescription.class, bundle);
				break;
			}
			case R.id.shareApp : {
				IntentHelper.shareApplication(this);
				break;
			}
			case R.id.aboutBak : {
				Bundle bundle = new Bundle();
				String title        = "درباره ما";
				String description  = getString(R.string.aboutUs);

				bundle.putString("ARG_TITLE", title);
				bundle.putString("ARG_DESCRIPTION", description);
				IntentHelper.openActivity(this,ActivityDescription.class, bundle);
				break;
			}
			// Unlike the description items, this shows a dialog on the current screen instead of
			// opening another activity.
			case R.id.callUs : {
				String title        = "تماس با ما";
				String description  = getString(R.string.callUs);
				new BuilderDialog()
						.context(this)
						.currentMode(0)
						.title(title)
						.description(description)
						.build()
						.show();
				break;
			}
			case R.id.tariff : {
				IntentHelper.openActivity(this,ActivityTariff.class);
				break;
			}
			case R.id.publisherInformation : {
				IntentHelper.openActivity(this,ActivityPublisherInformation.class);
				break;
			}
			case R.id.publisherServices : {
				IntentHelper.openActivity(this,ActivityPublisherServiceList.class);
				break;
			}
			case R.id.publisherInsert : {
				IntentHelper.openActivity(this, ActivityInsertPublisher.class);
				break;
			}
			case R.id.galleryInsert : {
				IntentHelper.openActivity(this, ActivityInsertGallery.class);
				break;
			}
			case R.id.support : {
				// Only a toast is shown; no screen is opened.
				Toast.makeText(this, "پشتیبانی", Toast.LENGTH_SHORT).show();
				break;
			}
			default : break;
		}
	}

	/**
	 * Receives clicks from the right action image and from every toolbar button built in
	 * `initializeToolbar`, all dispatched by view id.
	 */
	public void onToolbarMenuItemSelectListener (int id) {
		switch (id) {
			case R.id.imgRightAction : {
				// The back behaviour takes precedence. The drawer toggle runs only for screens
				// without a back button and with a drawer found.
				if(hasBackButton()){
					onBackPressed();
				}
				else if (drawerLayout != null) {
					// The drawer is anchored at `Gravity.RIGHT`; a click opens it when closed and
					// closes it when open.
					if (!drawerLayout.isDrawerOpen(Gravity.RIGHT))        drawerLayout.openDrawer (Gravity.RIGHT);
					else                                                  drawerLayout.closeDrawers();
				}
				break;
			}
			case R.id.search : {
				// Only a toast is shown for the search id.
				Toast.makeText(this, "Search", Toast.LENGTH_SHORT).show();
				break;
			}
			default : break;
		}
	}

	public void initializeToolbar () {
		// A layout without `R.id.toolbar` skips all toolbar setup, leaving `txtTitle` and
		// `imgLogoType` unset.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setBackgroundColor(ContextCompat.getColor(BaseActivity.this, R.color.colorPrimary));
			setSupportActionBar(toolbar);
			// The toolbar layout is expected to contain the action container, right action, logo
			// and title views by these ids.
			LinearLayout lnlActionButtonContainer = (LinearLayout) toolbar.findViewById(R.id.lnlActionButtonContainer);
			ImageView imgRightAction    = (ImageView) toolbar.findViewById(R.id.imgRightAction);
			imgLogoType                 = (ImageView) toolbar.findViewById(R.id.imgLogoType);
			txtTitle                    = (TextView)  toolbar.findViewById(R.id.txtTitle);

			if(hasBackButton()){
				imgRightAction.setImageResource(R.drawable.ic_action_back);
			}

			// A single listener is shared by the right action and the generated buttons, so all of
			// them reach `onToolbarMenuItemSelectListener` with their own ids.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onToolbarMenuItemSelectListener(v.getId());
				}
			};

			imgRightAction.setOnClickListener(onClickListener);
			this.getTitle().toString();

			if (this.getToolbarMenuResourceId() != 0) {
				ArrayList<MenuItem> menuItems = menuToMenuItems(this.getToolbarMenuResourceId());

				// Each button takes its menu item's id, so its click arrives in
				// `onToolbarMenuItemSelectListener` under the same id as in the menu resource.
				for (MenuItem menuItem : menuItems) {
					ImageView imageView = new ImageView(this);
					imageView.setId(menuItem.getId());
					imageView.setImageDrawable(menuItem.getIcon());

					// Reads the theme's `selectableItemBackground` for touch feedback. The
					// `TypedArray` is recycled once the drawable has been taken from it.
					int attrs[] = new int[] { android.R.attr.selectableItemBackground };
					TypedArray typedArray = this.obtainStyledAttributes(attrs);
					Drawable drawableFromTheme = typedArray.getDrawable(0);
					typedArray.recycle();

					// `setBackground` exists from API 16; older versions fall back to the
					// deprecated `setBackgroundDrawable`.
					if (Build.VERSION.SDK_INT >= 16) imageView.setBackground(drawableFromTheme);
					else                             imageView.setBackgroundDrawable(drawableFromTheme);

					// A 16dp padding inside a 56dp square leaves 56 - 2×16 = 24dp for the icon.
					int padding = ManagerDisplay.dpToPx(this, 16);
					int size = ManagerDisplay.dpToPx(this, 56);

					imageView.setPadding(padding, padding, padding, padding);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
					// Buttons sit on the left of the container, vertically centred.
					layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

					imageView.setLayoutParams(layoutParams);

					imageView.setOnClickListener(onClickListener);
					lnlActionButtonContainer.addView(imageView);
				}
			}
		}
	}

	/**
	 * The `PopupMenu` is never shown. It only supplies a `Menu` to inflate the resource into. Only
	 * top-level items are read, in resource order.
	 */
	private ArrayList<MenuItem> menuToMenuItems (int menuResourceId) {
		PopupMenu popupMenu = new PopupMenu(this, null);
		Menu menu = popupMenu.getMenu();
		this.getMenuInflater().inflate(menuResourceId, menu);

		ArrayList<MenuItem> menuItems = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem menuItem = new MenuItem();
			menuItem.setId(menu.getItem(i).getItemId());
			menuItem.setTitle(menu.getItem(i).getTitle().toString());
			menuItem.setIcon (menu.getItem(i).getIcon());
			menuItems.add(menuItem);
		}
		return menuItems;
	}

	/**
	 * Same flattening as `menuToMenuItems`, but it produces `NavigationMenuItem` objects.
	 */
	private ArrayList<NavigationMenuItem> menuToNavigationMenuItem (int menuResourceId) {
		PopupMenu popupMenu = new PopupMenu(this, null);
		Menu menu = popupMenu.getMenu();
		this.getMenuInflater().inflate(menuResourceId, menu);

		ArrayList<NavigationMenuItem> navigationMenuItems = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			NavigationMenuItem navigationMenuItem = new NavigationMenuItem();
			navigationMenuItem.setId(menu.getItem(i).getItemId());
			navigationMenuItem.setTitle(menu.getItem(i).getTitle().toString());
			navigationMenuItem.setIcon (menu.getItem(i).getIcon());
			navigationMenuItems.add(navigationMenuItem);
		}
		return navigationMenuItems;
	}

	/**
	 * Called from `setContentView`, `onResume` and `onUserLogOut`. Each call builds a new adapter
	 * and sets the header text and listeners again, so the drawer reflects the role and login
	 * state at that moment.
	 */
	public void initializingNavigationDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawerLayout != null) {
			ArrayList<GroupNavigationItem> groupNavigationItems = menuToGroupNavigationItem(getNavigationMenuResourceId());

			// A `LinearLayoutManager` lists the groups vertically, and the fixed-size hint tells
			// the `RecyclerView` its own size does not depend on the adapter's contents.
			RecyclerView recyclerView = (RecyclerView) drawerLayout.findViewById(R.id.navigationRecycler);
			recyclerView.setHasFixedSize(true);
			RecyclerView.LayoutManager layoutManager = new LinearLayoutManager (this);
			recyclerView.setLayoutManager(layoutManager);

			// Selections are forwarded to this activity's `onNavigationMenuItemSelect`, so a
			// subclass override of that method receives drawer clicks too.
			RecyclerViewDynamicAdapter adapter = new RecyclerViewDynamicAdapter(this, drawerLayout, groupNavigationItems, new OnNavigationMenuItemSelectListener() {
				@Override
				public void onNavigationMenuItemSelect (NavigationMenuItem navigationMenuItem) {
					BaseActivity.this.onNavigationMenuItemSelect(navigationMenuItem);
				}
			});

			recyclerView.setAdapter(adapter);

			TextView txtUserName            = (TextView) drawerLayout.findViewById(R.id.txtUserName);
			TextView txtAction              = (TextView) drawerLayout.findViewById(R.id.txtAction);

			// A logged-in user's name is shown, otherwise a fixed guest label. The role's display
			// name from `RoleManager` is appended in parentheses.
			String username = RoleManager.with(this).isUserLoggedIn() ? RoleManager.with(this).getUser().getName() : "کاربر میهمان";
			txtUserName.setText(username + " ( "+  RoleManager.with(this).getUserRolePersiaName() +" )" );
			txtAction.setText(RoleManager.with(this).isUserLoggedIn() ? "خروج از حساب کاربری" : "ورود / ثبت نام" );

			LinearLayout lnlTopContainer = (LinearLayout) drawerLayout.findViewById(R.id.lnlTopContainer);
			// The same listener is attached to three views, but only clicks on `txtAction` are
			// handled; clicks on the container or the name fall to `default` and do nothing.
			View.OnClickListener onClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.txtAction : {
							// The drawer is closed before logging out or opening authentication.
							drawerLayout.closeDrawers();
							if(RoleManager.with(BaseActivity.this).isUserLoggedIn()) {
								onUserLogOut();
							}
							else {
								IntentHelper.openActivity(BaseActivity.this, ActivityAuthentication.class);
							}
							break;
						}

						default : break;
					}
				}
			};
			lnlTopContainer.setOnClickListener(onClickListener);
			txtAction.setOnClickListener(onClickListener);
			txtUserName.setOnClickListener(onClickListener);
		}
	}

	/**
	 * After logout the drawer is rebuilt, so its menu and header are recomputed from
	 * `RoleManager`'s new state.
	 */
	public void onUserLogOut () {
		Toast.makeText(this, "شما از حساب کاربری خود خارج شدید.", Toast.LENGTH_SHORT).show();
		RoleManager.with(this).logout();
		this.initializingNavigationDrawer();
	}

	public void startHomePage () {
		// Opens the ads list as the only screen in the task, clearing the screens behind it.
		IntentHelper.openActivityAndClearTask(this,ActivityAdsList.class);
	}

	/**
	 * Only items that have a submenu become groups; plain top-level items are dropped. For
	 * example, two submenus of 3 and 2 items plus one plain item yield 2 groups holding 3 and 2
	 * items.
	 */
	private ArrayList<GroupNavigationItem> menuToGroupNavigationItem(int menuResourceId) {

		PopupMenu popupMenu           = new PopupMenu(this, null);
		Menu menu           = popupMenu.getMenu();
		this.getMenuInflater().inflate(menuResourceId, menu);

		ArrayList<GroupNavigationItem> groupNavigationItems = new ArrayList<>();

		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).hasSubMenu()) {
				SubMenu subMenu = menu.getItem(i).getSubMenu();
				ArrayList<NavigationMenuItem> m = new ArrayList<>();

				for (int j = 0; j < subMenu.size(); j++) {
					NavigationMenuItem navigationMenuItem = new NavigationMenuItem();
					navigationMenuItem.setId   (subMenu.getItem(j).getItemId());
					navigationMenuItem.setTitle(subMenu.getItem(j).getTitle().toString());
					navigationMenuItem.setIcon (subMenu.getItem(j).getIcon ());

					m.add(navigationMenuItem);
				}

				GroupNavigationItem groupNavigationItem = new GroupNavigationItem ();
				groupNavigationItem.setNavigationMenuItems(m);
				groupNavigationItems.add(groupNavigationItem);
			}
		}
		return groupNavigationItems;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open drawer; only a second press leaves the screen.
		if(drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)){
			drawerLayout.closeDrawers();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on each resume refreshes the header after returning from authentication or
		// another screen.
		initializingNavigationDrawer();
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	public DrawerLayout getDrawerLayout() {
		return drawerLayout;
	}

	/**
	 * A null or empty title, or the app name, is ignored and the logo stays visible. Otherwise the
	 * title replaces the logo, provided a toolbar was found.
	 */
	public void setToolbarTitle(String title) {
		String appName = getString(R.string.app_name);
		if(title != null && !title.equals("") && !title.equals(appName)) {
			if (toolbar != null) {
				txtTitle.setText(title);
				imgLogoType.setVisibility(View.GONE);
				txtTitle.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Every `setTitle` call also updates the custom toolbar title through `setToolbarTitle`.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		this.setToolbarTitle(title.toString());
	}

	public void hideKeyboard () {
		// Sets the window's soft input mode to keep the keyboard hidden.
		this.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}


	/**
	 * Empty hooks that subclasses override to show or hide their loading state.
	 */
	public void startLoading () {}
	public void stopLoading () {}

	public void onInternetConnectionError () {}
	/**
	 * Opens `ActivityInternetNotFound` with the current task cleared, so back does not return
	 * here.
	 */
	public void onInternetNotFound () {
		// remove all tasks and open internetNotFound Activity
		IntentHelper.openActivityAndClearTask(this,ActivityInternetNotFound.class);
	}

	public void hideStatusBar () {
		// Android requires `requestWindowFeature` to be called before content is added, so this
		// must run before `setContentView`.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}


	//--------------------- Runtime permission requests ---------------------//
	private OnPermissionRequestResult          onPermissionRequestResult;
	/**
	 * Callbacks are kept in fields because the system answers later through
	 * `onRequestPermissionsResult`, not through the call that asked.
	 */
	private OnMultiplePermissionRequestResult onMultiplePermissionRequestResult;

	/**
	 * Request codes that tell the single and multiple flows apart in `onRequestPermissionsResult`.
	 */
	private final int SINGLE_PERMISSION_REQUEST_CODE     = 2004 ;
	private final int MULTIPLE_PERMISSION_REQUEST_CODE   = 2005 ;

	public boolean hasPermission (String permission) {
		int hasPermission = ContextCompat.checkSelfPermission(this, permission);
		return hasPermission == PackageManager.PERMISSION_GRANTED;
	}

	public boolean shouldShowRequestPermissionRationaleCompat (String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
	}

	/**
	 * If the permission is already held, the callback is told "granted" at once and no dialog
	 * appears. Otherwise the dialog decides: declining reports a denial without showing the system
	 * prompt.
	 */
	public void requestPermission (final String permission, String description, final OnPermissionRequestResult onPermissionRequestResult) {
		if (!hasPermission(permission)) {
			new BuilderDialog()
					.context(this)
					.title("درخواست مجوز")
					.currentMode(2)
					.description(description)
					.positiveLabel("مشکلی نداره")
					.negativeLabel("فعلا نه")
					.onPositiveButtonClickListener(new OnDialogButtonClickListener() {
						@Override
						public void onButtonClick() {
							// The callback is stored only when the user agrees, right before the
							// system prompt, so a declined dialog never touches the field.
							BaseActivity.this.onPermissionRequestResult = onPermissionRequestResult;
							ActivityCompat.requestPermissions(BaseActivity.this, new String[] {permission}, SINGLE_PERMISSION_REQUEST_CODE);
						}
					})
					.onNegativeButtonClickListener(new OnDialogButtonClickListener() {
						@Override
						public void onButtonClick() {
							if(onPermissionRequestResult != null)
								onPermissionRequestResult.onPermissionDeny();
						}
					})
					.build()
					.show();
		}

		else if (onPermissionRequestResult != null) onPermissionRequestResult.onPermissionGrant();
	}

	/**
	 * The callback is stored before any check. Only permissions not yet held are asked for: with
	 * three requested and one already granted, the dialog and system prompt cover the other two.
	 */
	public void requestPermissions (String[] permissions, String description, final OnMultiplePermissionRequestResult onMultiplePermissionRequestResult) {
		this.onMultiplePermissionRequestResult = onMultiplePermissionRequestResult;

		ArrayList<String> permissionArrayList = new ArrayList<>();
		for (String permission : permissions) {
			if (!hasPermission(permission))  permissionArrayList.add(permission);
		}

		// When every permission is already held, the callback is told "granted" with no dialog.
		if (permissionArrayList.size() == 0) {
			if (onMultiplePermissionRequestResult != null)    onMultiplePermissionRequestResult.onPermissionGrant();
		}
		else {
			final String[] permissionList = new String[permissionArrayList.size()];
			for (int i = 0; i < permissionArrayList.size(); i++) {
				permissionList[i] = permissionArrayList.get(i);
			}

			new BuilderDialog()
					.context(this)
					.title("درخواست مجوز")
					.currentMode(2)
					.description(description)
					.positiveLabel("مشکلی نداره")
					.negativeLabel("فعلا نه")
					.onPositiveButtonClickListener(new OnDialogButtonClickListener() {
						@Override
						public void onButtonClick() {
							ActivityCompat.requestPermissions(BaseActivity.this, permissionList, MULTIPLE_PERMISSION_REQUEST_CODE);
						}
					})
					.onNegativeButtonClickListener(new OnDialogButtonClickListener() {
						@Override
						public void onButtonClick() {
							if(onMultiplePermissionRequestResult != null)
								onMultiplePermissionRequestResult.onPermissionDeny();
						}
					})
					.build()
					.show();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Other request codes are not handled here and only reach the superclass call.
		switch (requestCode) {
			case SINGLE_PERMISSION_REQUEST_CODE     : {
				// An interrupted request delivers empty results; treat it as denied
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if(onPermissionRequestResult != null)
						onPermissionRequestResult.onPermissionGrant();
				}
				else {
					if(onPermissionRequestResult != null)
						onPermissionRequestResult.onPermissionDeny();
				}
				break;
			}

			case MULTIPLE_PERMISSION_REQUEST_CODE   : {
				// Each permission is checked again with `hasPermission` instead of reading
				// `grantResults`. If camera and storage were asked for and only camera was
				// granted, the remaining array holds just storage.
				ArrayList<String> permissionArrayList = new ArrayList<>();
				for (String permission : permissions) {
					if (!hasPermission(permission))  permissionArrayList.add(permission);
				}

				if (permissionArrayList.size() == 0) {
					if (onMultiplePermissionRequestResult != null)    onMultiplePermissionRequestResult.onPermissionGrant();
				}
				else {
					final String[] remainPermissionList = new String[permissionArrayList.size()];
					for (int i = 0; i < permissionArrayList.size(); i++) {
						remainPermissionList[i] = permissionArrayList.get(i);
					}

					if(onMultiplePermissionRequestResult != null)
						onMultiplePermissionRequestResult.onPermissionRemain(remainPermissionList);
				}
				break;
			}
		}
		// The superclass receives every result, whatever its request code.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	//-------------------------------------------------------------------------------//

	public void openNavigationDrawer() {
		// Does nothing when no drawer was found or when it is already open.
		if( drawerLayout!=null ) {
			Log.e("DrawerLog","drawerLayout != null");
			if (!drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				Log.e("DrawerLog", "!drawerLayout.isDrawerOpen(Gravity.RIGHT) : " + !drawerLayout.isDrawerOpen(Gravity.RIGHT));
				drawerLayout.openDrawer(Gravity.RIGHT);
			}
		}
	}
}
