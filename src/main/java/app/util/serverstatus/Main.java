/*
 * Hosts the app's screens in a drawer layout. onCreate builds one drawer group with an entry for
 * each string in R.array.drawer_item_array, and a child click passes its index to
 * selectDrawerItem. That method reuses or creates the Home, Settings or Info fragment, places it
 * in R.id.content_frame and marks the matching drawer entry as selected. drawerToggle is created
 * in onCreate and used by the configuration, options-menu and post-create callbacks, so those rely
 * on onCreate having run.
 */
package app.util.serverstatus;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import g.library.common.CommonUtil;
import app.util.view.MenuAdapter;
import app.util.view.MenuEntry;
import app.util.view.MenuGroup;

import java.util.ArrayList;
import java.util.List;

public class Main extends AppCompatActivity implements ExpandableListView.OnChildClickListener {
    protected final String logTag = "ServerStatus";
    private DrawerLayout drawerLayout;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle drawerToggle;
    private CharSequence title;

    private MenuAdapter drawerAdapter;
    private List<MenuGroup> drawerGroups;
    /**
     * Drawer titles from resources; indexes 0 to 2 must line up with the Home, Settings and Info
     * cases in selectDrawerItem.
     */
    private String[] drawerItems;
    private Global app;

    /**
     * Positions other than 0 to 2 leave fragment null, so no transaction happens and the selection
     * flags stay as they were.
     */
    private void selectDrawerItem(int position) {
        String fragmentName = "";
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragmentName = drawerItems[0];
                // The entry title is passed to findFragmentByTag, and a new fragment is built only
                // when that returns null, so an existing instance is reused.
                fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
                if (fragment == null) {
                    fragment = new HomeFragment();
                }

                break;
            case 1:
                fragmentName = drawerItems[1];
                fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
                if (fragment == null) {
                    fragment = new SettingsFragment();
                }

                break;
            case 2:
                fragmentName = drawerItems[2];
                fragment = getSupportFragmentManager().findFragmentByTag(fragmentName);
                if (fragment == null) {
                    fragment = new InfoFragment();
                }

                break;
            default:
        }

        if (fragment != null) {
            if (drawerGroups != null && drawerGroups.size() > 0) {
                // Selection is matched by title text, not position; every entry with that title is
                // marked and all others are cleared.
                for (MenuGroup group : drawerGroups) {
                    for (MenuEntry entry : group.getChildren()) {
                        if (entry.getTitle().equals(fragmentName)) {
                            entry.setSelected(true);
                        } else {
                            entry.setSelected(false);
                        }
                    }
                }
                drawerAdapter.notifyDataSetChanged();
            }

            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, fragmentName).commit();
        }
        drawerLayout.closeDrawer(drawerList);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Only the child index is used, and with the single group built in onCreate it equals the
        // drawer item index. Returning false leaves the click unconsumed.
        selectDrawerItem(childPosition);
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        title = getTitle();
        setTitle(title);
        // title keeps the name from before the version suffix is appended.
        setTitle(getTitle() + " v" + CommonUtil.getVersionName(this, Main.class));

        app = (Global) getApplicationContext();

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display size is recorded before the portrait lock; because Global stores long and
        // short sides, the current orientation does not matter.
        app.setDisplay(windowManager.getDefaultDisplay());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        drawerItems = getResources().getStringArray(R.array.drawer_item_array);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.left_drawer);

        drawerList.setGroupIndicator(null);

        // set a custom shadow that overlays the main content when the drawer opens
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        drawerGroups = new ArrayList<MenuGroup>();
        MenuGroup menuGroup = new MenuGroup();
        for (int i = 0; i < drawerItems.length; i++) {
            // Entry ids start at 100, so the third item gets 102.
            menuGroup.getChildren().add(new MenuEntry(100 + i, drawerItems[i], null));
        }

        drawerGroups.add(menuGroup);

        drawerAdapter = new MenuAdapter(this, drawerGroups);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnGroupClickListener(new GroupClickBlocker(this));
        drawerList.setOnChildClickListener(this);

        int count = drawerAdapter.getGroupCount();
        // Every group is expanded up front so the drawer entries show without opening a group.
        for (int i = 0; i < count; i++) {
            drawerList.expandGroup(i);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                // Both drawer callbacks pass true to setHomeButtonEnabled, the same value set
                // above.
                getSupportActionBar().setHomeButtonEnabled(true);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        };

        drawerLayout.setDrawerListener(drawerToggle);

        // Only on a fresh start; after recreation the restored fragment stays until onResume
        // selects item 0.
        if (savedInstanceState == null) {
            // on first time display view for first nav item
            selectDrawerItem(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean statusOk = false;
        // Items the toggle accepts are reported as handled; all others go to the superclass.
        if (drawerToggle.onOptionsItemSelected(item)) {
            statusOk = true;
        } else {
            statusOk = super.onOptionsItemSelected(item);
        }

        return statusOk;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this activity always switches to the first drawer
        // item.
        selectDrawerItem(0);
    }
}
