/*
 * Shows the lessons whose uid is in the saved favourite set, read from a bundled JSON asset, and
 * plays a lesson's audio clip when its play icon is tapped. onCreate binds the views, sets up the
 * toolbar and list, and installs the click handler, then calls loadData, which fills lessonList
 * and hands it to the adapter. The click handler, playVoice and its completion listener share
 * player, currentPlayingIndex and the playing flags on the Lesson items, and they redraw the list
 * by passing lessonList back to the adapter. playVoice releases the old MediaPlayer before
 * creating another, and onDestroy releases the last one.
 */
package com.renrivik.tibetan300;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FavListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Adapter position of the lesson last started; -1 means none has been started yet.
     */
    private int currentPlayingIndex = -1;

    private MediaPlayer player;
    private LessonAdapter adapter;
    private List<Lesson> lessonList;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav);
        ButterKnife.bind(this);

        toolbar.setTitle("我的收藏");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new LessonAdapter(this);
        recyclerView.setAdapter(adapter);
        // Taps on a row's play icon, which convert in the adapter registers, arrive here. Tapping
        // the row that is playing stops it. Tapping another row clears the previous row's flag and
        // starts the new clip: with row 2 playing, a tap on row 5 unflags row 2, sets
        // currentPlayingIndex to 5 and plays row 5's uid.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                if (adapter.getItem(i).isPlaying()) {
                    adapter.getItem(i).setPlaying(false);
                    player.release();
                } else{
                    if (currentPlayingIndex >= 0) {
                        adapter.getItem(currentPlayingIndex).setPlaying(false);
                    }
                    currentPlayingIndex = i;
                    adapter.getItem(i).setPlaying(true);
                    playVoice(adapter.getItem(i).getUid());
                }
                // Passing the same list back makes the adapter redraw its rows, so the play icons
                // match the flags.
                adapter.setNewData(lessonList);
            }
        });

        loadData();
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as GB2312. Gson then
     * maps it to Lesson objects, and only lessons whose uid Utils reports as favourited are kept.
     * Favourites changed later are not reflected until this runs again. An IO failure ends the app
     * with a RuntimeException. Malformed JSON is only logged, and the adapter is then given no
     * data.
     */
    private void loadData() {
        String Result;
        try{
            InputStream is = getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            Result = new String(buffer, "GB2312");
            lessonList = new ArrayList<>();
            // Parsing into a JSONArray first confirms the text is a JSON array before Gson maps
            // it.
            JSONArray result=new JSONArray(Result);
            Gson gson=new Gson();
            List<Lesson> data_list=gson.fromJson(result.toString(),new TypeToken<List<Lesson>>(){}.getType());
            for (Lesson l : data_list) {
                if (Utils.getInstance().ifFaved(l.getUid())) {
                    lessonList.add(l);
                }
            }
            adapter.setNewData(lessonList);
        }catch(IOException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call releases the previous player and builds a new one, so only the latest clip plays.
     * The asset name is "min_" + uid + ".mp3", so uid "12" opens min_12.mp3. prepare() is
     * synchronous, so the clip is loaded before start().
     */
    private void playVoice(String voiceName) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        AssetManager assetManager = getAssets();
        try{
            AssetFileDescriptor assetFileDescriptor = assetManager.openFd("min_" + voiceName + ".mp3");
            player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            assetFileDescriptor.close();
            player.prepare();
            player.start();
            // When the clip ends, the player is released and the row at currentPlayingIndex is
            // unflagged and redrawn.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    player.release();
                    adapter.getItem(currentPlayingIndex).setPlaying(false);
                    adapter.setNewData(lessonList);
                }
            });

        } catch(IOException exception) {
            // A missing or unreadable clip is logged and its row's playing flag is cleared.
            exception.printStackTrace();
            adapter.getItem(currentPlayingIndex).setPlaying(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
    }
}
