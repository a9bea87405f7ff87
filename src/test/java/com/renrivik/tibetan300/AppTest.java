/*
 * Robolectric tests drive MainActivity and FavListActivity through their real views. The helpers
 * build an activity, tap a row child by sending a down and up touch at its center, read row text
 * and the resource id behind an icon, and advance the main looper in fake time. setUp rebuilds the
 * Utils singleton and makes every media source last 500 ms, so idle(600) lets any track finish.
 * Favorites are checked in the "fav" preferences under "favList". The assertions expect data.json
 * to hold three lessons.
 */
package com.renrivik.tibetan300;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    RecyclerView rv;

    @Before
    public void setUp() {
        // A static field keeps its value across tests, so it is nulled to make Utils be created
        // again against each test's application.
        ReflectionHelpers.setStaticField(Utils.class, "instance", null);
        // Every data source reports a 500 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static <T extends Activity> T start(Class<T> activity) {
        // setup() takes the activity through resume and makes it visible, so its rows are laid
        // out.
        return Robolectric.buildActivity(activity).setup().get();
    }

    static Set<String> favList() {
        // Returns an empty set when no favorite was ever saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("fav", Context.MODE_PRIVATE).getStringSet("favList", Set.of());
    }

    static void idle(long millis) {
        // Runs the main-looper tasks due within millis of fake time; idle(0) runs only the tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    View view(int row, int id) {
        // row is an index among the RecyclerView's attached child views, not an adapter position.
        return rv.getChildAt(row).findViewById(id);
    }

    String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    int icon(int row, int id) {
        return shadowOf(((ImageView) view(row, id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The tap goes through RecyclerView's item-touch listeners, which turn it into a child click;
     * idle(0) then runs posted work such as the row redraw.
     */
    void tap(int row, int id) {
        Rect r = new Rect();
        view(row, id).getDrawingRect(r);
        rv.offsetDescendantRectToMyCoords(view(row, id), r);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, r.exactCenterX(), r.exactCenterY(), 0));
        }
        idle(0);
    }

    static void clickNavigation(Toolbar toolbar) {
        // Clicks each ImageButton child of the toolbar, which is where the navigation icon sits.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle(1000);
    }

    @Test
    public void favScreenListsOnlyFavoritesAndBackArrowFinishes() {
        Utils.getInstance().fav("3");
        // Only lesson 3 was favored, so one row is expected.
        FavListActivity activity = start(FavListActivity.class);
        rv = activity.recyclerView;
        assertEquals("我的收藏", activity.toolbar.getTitle());
        assertEquals(1, rv.getChildCount());
        assertEquals("卡列沛\nka le phebs", text(0, R.id.textContent));
        clickNavigation(activity.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void favScreenPlaysStopsMovesTheMark() {
        Utils.getInstance().fav("1");
        Utils.getInstance().fav("2");
        ActivityController<FavListActivity> controller = Robolectric.buildActivity(FavListActivity.class).setup();
        rv = controller.get().recyclerView;
        tap(0, R.id.imgPlay);
        assertEquals(R.drawable.voice_on, icon(0, R.id.imgPlay));
        tap(0, R.id.imgPlay);
        assertEquals(R.drawable.voice, icon(0, R.id.imgPlay));
        tap(0, R.id.imgPlay);
        tap(1, R.id.imgPlay);
        assertEquals(R.drawable.voice, icon(0, R.id.imgPlay));
        assertEquals(R.drawable.voice_on, icon(1, R.id.imgPlay));
        // This passes the 500 ms duration set in setUp, so the completion listener clears the mark
        // on row 1.
        idle(600);
        assertEquals(R.drawable.voice, icon(1, R.id.imgPlay));
        // Starting a track gives destroy a live player to release, and END is the state a released
        // player reports.
        tap(0, R.id.imgPlay);
        controller.destroy();
        MediaPlayer player = ReflectionHelpers.getField(controller.get(), "player");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void favScreenTogglesFavorite() {
        Utils.getInstance().fav("1");
        rv = start(FavListActivity.class).recyclerView;
        // Tapping the mark on a favored row removes it, so the icon turns plain and the saved set
        // empties.
        tap(0, R.id.imgFav);
        assertEquals(R.drawable.fav, icon(0, R.id.imgFav));
        assertEquals(Set.of(), favList());
    }

    @Test
    public void mainScreenListsEveryLesson() {
        rv = start(MainActivity.class).recyclerView;
        assertEquals(3, rv.getChildCount());
        assertEquals("图几其\nthugs rje che", text(1, R.id.textContent));
    }

    @Test
    public void searchNarrowsByTitleOrContentAndBackShowsAll() {
        MainActivity activity = start(MainActivity.class);
        rv = activity.recyclerView;
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        EditText field = (EditText) activity.searchView.getChildAt(0);
        // Each setText calls the query listener synchronously, so the count changes without
        // idling.
        field.setText("再");
        assertEquals(1, rv.getAdapter().getItemCount());
        field.setText("thugs");
        // Reading row text needs the new rows laid out, unlike getItemCount.
        idle(0);
        assertEquals("谢谢", text(0, R.id.textTitle));
        field.setText("xyz");
        assertEquals(0, rv.getAdapter().getItemCount());
        // Closing the search empties the query, so all three lessons return.
        activity.onBackPressed();
        assertFalse(activity.searchView.isShown());
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void drawerMenuOpensFavorites() {
        MainActivity activity = start(MainActivity.class);
        clickNavigation(activity.toolbar);
        // The drawer slides as frames call computeScroll, which the host does not do by itself.
        activity.drawerLayout.computeScroll();
        idle(0);
        assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertEquals("我的收藏", activity.lv_left_menu.getAdapter().getItem(0));
        shadowOf(activity.lv_left_menu).performItemClick(0);
        // Robolectric records the started intent instead of launching the activity.
        assertEquals(FavListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenPlaysFavorsAndEndsPlayingInNarrowedList() {
        MainActivity activity = start(MainActivity.class);
        rv = activity.recyclerView;
        tap(0, R.id.imgFav);
        assertEquals(R.drawable.fav_on, icon(0, R.id.imgFav));
        assertEquals(Set.of("1"), favList());
        tap(0, R.id.imgPlay);
        assertEquals(R.drawable.voice_on, icon(0, R.id.imgPlay));
        activity.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        ((EditText) activity.searchView.getChildAt(0)).setText("谢");
        // The track ends while the list is narrowed to another lesson.
        idle(600);
        activity.onBackPressed();
        idle(0);
        // Row 0 shows the stopped icon again, because the mark was cleared on the Lesson object
        // and not on a list position.
        assertEquals(R.drawable.voice, icon(0, R.id.imgPlay));
    }
}
