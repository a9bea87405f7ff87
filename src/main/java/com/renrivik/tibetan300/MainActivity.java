/*
 * Gson parses the asset data.json, read as GB2312, into lessonList, which feeds LessonAdapter
 * either whole or as a new narrowed copy built by the search listener. A tap on a row child always
 * runs stopVoice before any playVoice, so a new MediaPlayer is only created after the previous one
 * was released. The playing mark is kept both on the Lesson object and in playingLesson, which the
 * tap handler, playVoice, stopVoice and onDestroy share. Because the mark is on the object, it
 * follows the lesson when the list is refiltered.
 */
package com.renrivik.tibetan300;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every lesson, narrows the list to the search text and plays each one's audio; the drawer
 * menu opens the favorites.
 */
public class MainActivity extends AppCompatActivity {

    // Bound by MainActivity_ViewBinding.
    Toolbar toolbar;
    MaterialSearchView searchView;
    RecyclerView recyclerView;
    DrawerLayout drawerLayout;
    ListView lv_left_menu;

    // Not a position, which changes when the list is narrowed.
    private Lesson playingLesson;

    /**
     * A new player is created for each play and released in stopVoice; after release the old
     * instance stays referenced until the next play replaces it.
     */
    private MediaPlayer player;
    private LessonAdapter adapter;
    /**
     * This is the full parsed list: the search builds new lists from it and never removes from it,
     * so clearing the query can show every lesson again.
     */
    private List<Lesson> lessonList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This must run before any of the view fields below are used, since they are null until
        // bound.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // After setSupportActionBar, which takes over the navigation button.
        new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close).syncState();
        lv_left_menu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"我的收藏"}));
        // The menu holds a single entry, so position is not checked and any item click opens
        // FavListActivity.
        lv_left_menu.setOnItemClickListener((parent, view, position, id) -> startActivity(new Intent(this, FavListActivity.class)));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LessonAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Lesson lesson = adapter.getItem(i);
                // The flag is read before stopVoice clears it. A tap on the playing row therefore
                // only stops it, while a tap on another row stops the old track and starts this
                // one.
                boolean playing = lesson.isPlaying();
                stopVoice();
                if (!playing) {
                    playingLesson = lesson;
                    lesson.setPlaying(true);
                    playVoice(lesson.getUid());
                }
            }
        });
        // A lesson is kept when the query occurs in its title or in any content line, using
        // case-sensitive String.contains. For example, "thugs" keeps a lesson whose content holds
        // "thugs rje che".
        searchView.setOnQueryTextListener(newText -> {
            List<Lesson> list = new ArrayList<>();
            for (Lesson l : lessonList) {
                boolean found = l.getTitle().contains(newText);
                for (String s : l.getContent()) {
                    found |= s.contains(newText);
                }
                if (found) {
                    list.add(l);
                }
            }
            adapter.setNewData(list);
            return true;
        });

        // The file must be encoded in GB2312. A failure to open or read it ends onCreate with a
        // RuntimeException, so no empty list is shown.
        try (Reader reader = new InputStreamReader(getAssets().open("data.json"), "GB2312")) {
            lessonList = new Gson().fromJson(reader, new TypeToken<List<Lesson>>(){}.getType());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        adapter.setNewData(lessonList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        searchView.setMenuItem(menu.findItem(R.id.action_search));
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the search is open, Back only closes it and does not leave the activity.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Plays the asset min_<voiceName>.mp3, so uid 1 gives min_1.mp3. prepare is synchronous, so
     * start can follow at once.
     */
    private void playVoice(String voiceName) {
        player = new MediaPlayer();
        try {
            AssetFileDescriptor fd = getAssets().openFd("min_" + voiceName + ".mp3");
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // The descriptor may be closed once setDataSource has returned.
            fd.close();
            player.prepare();
            player.start();
            // When the track ends, stopVoice clears the mark and releases this player.
            player.setOnCompletionListener(mp -> stopVoice());
        } catch (IOException exception) {
            // stopVoice also clears the mark that the tap handler set, so the row does not stay
            // shown as playing.
            exception.printStackTrace();
            stopVoice();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopVoice();
    }

    /**
     * A non-null playingLesson is the only sign of a live player, so a second call does nothing
     * but refresh. For example, completion followed by a tap calls stopVoice twice. The refresh
     * runs every time so that rows redraw their play icons from the Lesson flags.
     */
    private void stopVoice() {
        if (playingLesson != null) {
            playingLesson.setPlaying(false);
            playingLesson = null;
            player.release();
        }
        adapter.notifyDataSetChanged();
    }
}
